/*
 * Runs the launch sequence. It reads any push payload, registers a device key on first run and
 * reports the start, then loads app info and video programs before opening MasterActivityNew. The
 * loads are chained through mHandler. The category result stores appInfoVO and starts the video
 * program task. The video program result compares app versions and then does one of three things:
 * shows an update dialog, opens the push URL in a Custom Tab, or goes straight on. Pushed and
 * loaded data sit in static fields, which setBundleData and onActivityResult read once the
 * asynchronous steps are done.
 */
package tw.com.sylenia.gonews;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.dorrivex.modules.ipc.app.AppStateTask;
import com.dorrivex.modules.ipc.app.UploadIPCIDTask;
import com.dorrivex.modules.ipc.app.WMDevices;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.fcm.FcmRegisterAwsApiService;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.MyApp;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.task.GetCategoryTask;
import tw.com.sylenia.gonews.task.GetVideoProgramTask;
import tw.com.sylenia.gonews.task.PostJSONRegAppInfoTask;
import tw.com.sylenia.gonews.task.PostJSON_UserReloadDataTask;
import tw.com.sylenia.gonews.vo.AppInfoVO;
import tw.com.sylenia.gonews.vo.RegAppInfoVO;
import tw.com.sylenia.gonews.vo.VideoProgramVO;

public class SplashActivityNew extends Activity {
    /**
     * Static, so the loaded data outlives this activity instance; the video branch of mHandler,
     * onActivityResult and goToCustomTabs all pass it on to setBundleData.
     */
    public static VideoProgramVO mVideoProgramVO;
    public static AppInfoVO appInfoVO;

    /**
     * Request code for the Custom Tab; onActivityResult uses it to continue to the main screen
     * once the tab is closed.
     */
    private static final int REQUEST_CODE_PUSH_OPEN_URL = 3;
    /**
     * Request code given to the Play services error dialog shown by checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    String memberId;
    /**
     * Push payload filled by getPushIntent; static, and overwritten on each launch and on each new
     * intent.
     */
    public static String mPushTitle;
    public static String mPushMessage;
    public static String mPushUrl;
    public static String mPushNewsId;
    public static String mPushNewsType;
    public static String mPushDate;

    /**
     * Handles the two chained loads in order. The category result must come first, because the
     * video branch reads appInfoVO, which is set there.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // category / app info result
            if (msg.what == AppState.GetCategoryTask) {
                // A null result means no app info was loaded. The dialog cannot be cancelled, and
                // its only button closes this screen.
                if (msg.obj != null) {
                    SplashActivityNew.appInfoVO = (AppInfoVO) msg.obj;
                    getVideoAreaTask();

                } else {
                    AlertDialog.Builder serviceMaintainDialog = new AlertDialog.Builder(SplashActivityNew.this, R.style.AppCompatAlertDialogStyle);
                    serviceMaintainDialog.setMessage(R.string.service_maintain);
                    serviceMaintainDialog.setCancelable(false);
                    serviceMaintainDialog.setPositiveButton(R.string.splashactivitynew_posbtn_getcategory, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    serviceMaintainDialog.show();
                }
            }
            // video program result
            if (msg.what == AppState.GetVideoProgramTask) {
                if (msg.obj != null) {
                    // A null program result keeps whatever mVideoProgramVO already holds, possibly
                    // from an earlier launch since it is static, and the flow still continues.
                    mVideoProgramVO = (VideoProgramVO) msg.obj;
                }
                String CurrentServerAppInfo;
                // A missing server version counts as "0", so any local version passes the check.
                if (appInfoVO.getVer() != null) {
                    CurrentServerAppInfo = appInfoVO.getVer();
                } else
                    CurrentServerAppInfo = "0";
                // Versions are compared by dropping the dots and reading the digits as one
                // integer. Local "2.1.5" becomes 215 and server "2.2.0" becomes 220; since 215 <
                // 220, the update dialog is shown. A version name with non-digit characters makes
                // Integer.valueOf throw.
                int my_App_Ver = Integer.valueOf(MyAppDao.getAppVersionName(getApplicationContext()).replace(".", ""));
                int now_server_App_Ver = Integer.valueOf(CurrentServerAppInfo.replace(".", ""));
                if (my_App_Ver >= now_server_App_Ver) {
                    // With a push URL the page is shown first. onActivityResult, or the error path
                    // in goToCustomTabs, then moves on to the main screen.
                    if (!TextUtils.isEmpty(mPushUrl)) {
                        goToCustomTabs();
                    } else {
                        setBundleData(appInfoVO, mVideoProgramVO);
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivityNew.this, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle(R.string.splashactivitynew_title_checkappver);
                    builder.setMessage(R.string.splashactivitynew_message_checkappver);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.splashactivitynew_posbtn_checkappver,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                    builder.setNegativeButton(R.string.splashactivitynew_negbtn_checkappver,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // This button calls MyAppDao.openAppRating and then closes the
                                    // splash, just like the other button.
                                    MyAppDao.getInstance().openAppRating(getApplicationContext());
                                    finish();
                                }
                            });
                    builder.show();
                }
            }

            return false;
        }
    });

    /**
     * Builds the main screen's extras from three sources in order. First the launch intent's
     * extras, then the push fields, which win on the same keys, then the loaded app info and video
     * programs. The splash finishes after starting MasterActivityNew, so it is not left on the
     * back stack.
     */
    private void setBundleData(AppInfoVO appInfoVO, VideoProgramVO mVideoProgramVO) {
        Intent it = new Intent(SplashActivityNew.this, MasterActivityNew.class);
        Bundle bundle = new Bundle();
        if (getIntent().getExtras() != null) {
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("id"))) {
                bundle.putString("id", getIntent().getExtras().getString("id"));
            }
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("newsType"))) {
                bundle.putString("newsType", getIntent().getExtras().getString("newsType"));
            }
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("CATEGORY_NAME"))) {
                bundle.putString("CATEGORY_NAME", getIntent().getExtras().getString("CATEGORY_NAME"));
            }
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("PUSH_TITLE"))) {
                bundle.putString("PUSH_TITLE", getIntent().getExtras().getString("PUSH_TITLE"));
            }
        }
        // An FCM push brings its article or video under its own keys.
        if (!TextUtils.isEmpty(mPushNewsId)) bundle.putString("id", mPushNewsId);
        if (!TextUtils.isEmpty(mPushNewsType)) bundle.putString("newsType", mPushNewsType);
        if (!TextUtils.isEmpty(mPushTitle)) bundle.putString("PUSH_TITLE", mPushTitle);
        // The cast throws if the list returned by getCatlist is not Serializable.
        bundle.putSerializable("CATEGORYMASTER_LIST", (Serializable) appInfoVO.getCatlist());

        bundle.putString("APPINFO_CY", appInfoVO.getCy());
        // The cy value is also kept in MyApp, outside this bundle.
        MyApp.setAppinfo_cy(appInfoVO.getCy());

        // These two extras are added only when present, so the main screen must treat COVADVO and
        // VIDEOPROGRAMVO as optional.
        if (appInfoVO.getInitCovAdVO() != null) {
            bundle.putSerializable("COVADVO", appInfoVO.getInitCovAdVO());
        }
        if (mVideoProgramVO != null) {
            bundle.putSerializable("VIDEOPROGRAMVO", mVideoProgramVO);
        }
        it.putExtras(bundle);
        startActivity(it);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash collection is switched on before any other start-up work runs.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        setContentView(R.layout.splashactivitynew);
        // Push fields are read first, because the video branch of mHandler chooses between the
        // Custom Tab and the main screen from mPushUrl.
        getPushIntent();
        // The device key goes into every list request: made on the first run, then registered.
        if (TextUtils.isEmpty(WMDevices.getWMAppKEY())) {
            WMDevices.saveWMAppKey(WMDevices.generateWMAppKEY());
            RegAppInfoVO regAppInfoVO = new RegAppInfoVO();
            regAppInfoVO.setAppName(getString(R.string.app_name));
            regAppInfoVO.setAppVersion(MyAppDao.getAppVersionName(this));
            regAppInfoVO.setDeviceToken(WMDevices.getWMAppKEY());
            regAppInfoVO.setDeviceName(Build.MANUFACTURER);
            regAppInfoVO.setDeviceModel(Build.MODEL);
            regAppInfoVO.setDeviceVersion(Build.VERSION.RELEASE);
            // The request body is RegAppInfoVO serialized to JSON by Gson; it is sent only on the
            // start that created the key.
            new PostJSONRegAppInfoTask().execute(AppController.getRegAppInfoURL(), new Gson().toJson(regAppInfoVO));
        }
        // The app-start log and the device record go to the device-log server on every start.
        new AppStateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getString(R.string.app_name), WMDevices.getWMAppKEY(), Build.MODEL);
        // Both report tasks run on the shared thread pool, so they do not queue behind the serial
        // executor that plain execute() calls share, such as the registration and the loads.
        new UploadIPCIDTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getString(R.string.app_name), MyAppDao.getAppVersionName(this), WMDevices.getWMAppKEY(), Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE);
        // Only the category load starts the chain; the login reload and FCM setup run alongside it
        // and do not wait for it.
        getCatergoryTask();
        getLoginStatus();
        initFCM();
    }

    private void getPushIntent() {
        if (getIntent() != null) {
            // getStringExtra gives null for any absent key, so a launch without a push clears
            // values left by an earlier push.
            mPushTitle = getIntent().getStringExtra("BUNDLE_STRING_PUSH_TITLE");
            mPushMessage = getIntent().getStringExtra("BUNDLE_STRING_PUSH_MESSAGE");
            mPushUrl = getIntent().getStringExtra("BUNDLE_STRING_PUSH_URL");
            mPushNewsId = getIntent().getStringExtra("BUNDLE_STRING_PUSH_NEWS_ID");
            mPushNewsType = getIntent().getStringExtra("BUNDLE_STRING_PUSH_NEWS_TYPE");
            mPushDate = getIntent().getStringExtra("BUNDLE_STRING_PUSH_DATE");

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("onNewIntent", "is on onNewIntent");
        // setIntent makes getIntent return the new intent, so setBundleData copies its extras
        // instead of the first launch's.
        setIntent(intent);
        getPushIntent();
        onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only the Custom Tab's return continues the launch; other request codes, such as the Play
        // services dialog's, do nothing here.
        if (requestCode == REQUEST_CODE_PUSH_OPEN_URL) {
            setBundleData(appInfoVO, mVideoProgramVO);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void getCatergoryTask() {
        if (App.isNetworkAvailable()) {
            new GetCategoryTask(getApplicationContext(), mHandler).execute(AppController.getCategoryNewURL());
        } else {
            // When offline, a dialog that cannot be cancelled offers two choices. Retry runs this
            // method again together with the login reload and FCM setup; the other button closes
            // the screen.
            AlertDialog.Builder networkFailureDialog = new AlertDialog.Builder(SplashActivityNew.this, R.style.AppCompatAlertDialogStyle);
            networkFailureDialog.setMessage(R.string.network_failure);
            networkFailureDialog.setCancelable(false);
            networkFailureDialog.setNegativeButton(R.string.splashactivitynew_nebtn_getcategory, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getCatergoryTask();
                    getLoginStatus();
                    initFCM();
                }
            });
            networkFailureDialog.setPositiveButton(R.string.splashactivitynew_posbtn_getcategory, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            networkFailureDialog.show();
        }
    }


    private void getVideoAreaTask() {
        if (App.isNetworkAvailable()) {
            // Started only from the category branch of mHandler, so appInfoVO is already set when
            // this result arrives.
            new GetVideoProgramTask(getApplicationContext(), mHandler).execute(AppController.getVideoAreaURL());
        } else {
            AlertDialog.Builder networkFailureDialog = new AlertDialog.Builder(SplashActivityNew.this, R.style.AppCompatAlertDialogStyle);
            networkFailureDialog.setMessage(R.string.network_failure);
            networkFailureDialog.setCancelable(false);
            // Retry repeats only this load, not the category load, since appInfoVO is already
            // held.
            networkFailureDialog.setNegativeButton(R.string.splashactivitynew_nebtn_getcategory, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getVideoAreaTask();
                    getLoginStatus();
                    initFCM();
                }
            });
            networkFailureDialog.setPositiveButton(R.string.splashactivitynew_posbtn_getcategory, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            networkFailureDialog.show();
        }
    }

    private void getLoginStatus() {
        // The file path is the app data directory's shared_prefs folder. If Login.xml is missing,
        // the stored login state is reset to logged out with an empty member id.
        File f = new File(this.getApplicationContext().getFilesDir().getParentFile().getPath() + "/shared_prefs", "Login.xml");
        if (f.exists()) {
            if (App.isNetworkAvailable()) {
                memberId = App.getLoginState_to_memberId(getApplicationContext());
                // An empty member id sends nothing, and offline nothing is sent either. Otherwise
                // the body is built by concatenation, so id 123 gives {"memberId":"123"}.
                if (!"".equals(memberId)) {
                    String activityAPIURL = AppController.getUserReloadDataURL();
                    String params = "{\"memberId\":\"" + memberId + "\"}";
                    new PostJSON_UserReloadDataTask(SplashActivityNew.this, mHandler)
                            .execute(activityAPIURL, params);
                }
            }
        } else {
            App.setLoginState_MemberId(false, "");
        }
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability gapi = GoogleApiAvailability.getInstance();
        // Any result other than SUCCESS returns false; a dialog is shown only when Play services
        // reports that the user can resolve the error.
        int resultCode = gapi.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (gapi.isUserResolvableError(resultCode)) {
                gapi.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    private void initFCM() {
        // The FCM registration service starts only when both Play services and the network are
        // available; otherwise only a debug line is logged.
        boolean isPlayServicesAvailable = checkPlayServices();
        if (isPlayServicesAvailable) {
            if (App.isNetworkAvailable()) {

                Intent intent = new Intent(this, FcmRegisterAwsApiService.class);
                startService(intent);

            } else {
                Log.d("Debug_Watch", "initGCM: Fauile");
            }
        }
    }

    /**
     * Opens mPushUrl in a Custom Tab with the primary-color toolbar, a shown title and fade
     * animations, and waits for its return under REQUEST_CODE_PUSH_OPEN_URL.
     */
    public void goToCustomTabs() {
        try {
            CustomTabsIntent.Builder inAppCustomTabs = new CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .setShowTitle(true)
                    .setStartAnimations(this, android.R.anim.fade_in, android.R.anim.fade_out)
                    .setExitAnimations(this, 0, android.R.anim.fade_out);
            CustomTabsIntent customTabsIntent = inAppCustomTabs.build();
            customTabsIntent.intent.setData(Uri.parse(mPushUrl));
            startActivityForResult(customTabsIntent.intent, REQUEST_CODE_PUSH_OPEN_URL);
        } catch (ActivityNotFoundException e) {
            // With notifications turned off the message is shown as a Snackbar instead of a Toast.
            // Either way the launch then continues to the main screen without the push page.
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                Toast.makeText(this, "您未安裝任何瀏覽器,無法開啟內容", Toast.LENGTH_SHORT).show();
            } else {
                Snackbar.make(findViewById(R.id.splashActivity_FrameLayout), "您未安裝任何瀏覽器,無法開啟內容", Snackbar.LENGTH_SHORT).show();
            }
            setBundleData(appInfoVO, mVideoProgramVO);
        }
    }
}
