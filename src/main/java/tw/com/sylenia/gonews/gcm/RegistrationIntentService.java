/*
 * Gets the Firebase instance id token on the IntentService worker thread and, when the network is
 * available, posts it to the server along with the app URL scheme and member id.
 * MyInstanceIDListenerService starts it whenever the token is refreshed. The outcome is kept in
 * the default SharedPreferences: a boolean under SENT_TOKEN_TO_SERVER and the token itself under
 * SENT_TOKEN_KEY. After the token request has been started, it sends a local REGISTRATION_COMPLETE
 * broadcast.
 */
package tw.com.sylenia.gonews.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;

import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.task.PostJSON_UpdatePushNotificationMappingTask;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    /**
     * subscribeTopics prefixes each name with "/topics/", so "global" becomes "/topics/global".
     */
    private static final String[] TOPICS = {"global"};

    /**
     * The system creates the service through this no-argument constructor; IntentService uses the
     * name for its worker thread.
     */
    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Declared final so the anonymous listeners below can use it.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // getInstanceId returns a Task, and the listeners run later, on the main thread by
            // default, possibly after onHandleIntent has returned.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            // 取得token
                            String token = instanceIdResult.getToken();
                            Log.d("Dev_Watch", "GCM - RegistrationIntentService : Registration Token received");

                            // sent reflects only the network check at this moment; the outcome of
                            // the posting task is not recorded here.
                            boolean sent = App.isNetworkAvailable();
                            if (sent) {
                                sendRegistrationToServer(token);
                            }

                            // Record whether the token was sent and remember it.
                            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, sent).apply();
                            // The token is stored whether or not it was posted.
                            sharedPreferences.edit().putString(QuickstartPreferences.SENT_TOKEN_KEY, token).apply();
                        }

                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.d("Dev_Watch", "GCM - RegistrationIntentService : Failed to complete token refresh", e);
                            // Clearing the flag lets code that reads it see that no token reached
                            // the server.
                            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while starting the request land here; failures of the request
            // itself go to onFailure above.
            Log.d("Dev_Watch", "GCM - RegistrationIntentService : Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }

        // Notify that registration has completed.
        Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
        // Sent right after the request is started, whatever its result turns out to be.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

    }

    /**
     * Sends the token together with the app URL scheme and the member id to the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // TextUtils.isEmpty treats null as empty, so appurl and memberID are passed as "" rather
        // than null when the setting or login state is missing.
        String appurl = "";
        if (!TextUtils.isEmpty(App.getStrSetting(App.APPURL_SCHEME_MYAPP))) {
            appurl = App.getStrSetting(App.APPURL_SCHEME_MYAPP);
        }

        String memberID = "";
        if (!TextUtils.isEmpty(App.getLoginState_to_memberId(getApplicationContext()))) {
            memberID = App.getLoginState_to_memberId(getApplicationContext());
        }

        // The arguments go in this order: endpoint URL, app URL scheme, member id, token.
        new PostJSON_UpdatePushNotificationMappingTask(getApplicationContext()).execute(AppController.postPushUpdateURL(), appurl, memberID, token);

    }

    /**
     * Subscribes the token to each name in TOPICS; any IOException from subscribe is passed to the
     * caller.
     */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
