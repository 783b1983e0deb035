/*
 * Sends this device's Firebase push token to a backend URL from an IntentService. onHandleIntent
 * takes the token from the "FcmToken" extra, or asks Firebase for the current one when it is
 * missing or empty, and then calls requestPostPushAWSAPI. That method posts the token as a form
 * together with the platform, a saved uuid and the member id. Both branches save the token and a
 * sent flag in the default shared preferences. The flag reflects only whether the network looked
 * available, not the result of the asynchronous post.
 */
package tw.com.sylenia.gonews.fcm;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.mvc.AppController;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FcmRegisterAwsApiService extends IntentService {


    private static final String TAG = "FcmRegisterAwsApiService";
    /**
     * Not cleared between intents, so an intent without the extra reuses a token left from an
     * earlier intent handled by the same instance.
     */
    private String mFcmToken;

    public FcmRegisterAwsApiService()
    {
        super("FcmRegisterAwsApiService");
    }



    @SuppressLint("LongLogTag")
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // getExtras returns null when the intent carries no extras, and the check below handles
        // that case.
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            if(bundle.getString("FcmToken") != null){
                mFcmToken = bundle.getString("FcmToken");
            }
        }

        // The Firebase lookup is asynchronous, so onHandleIntent may return, and the service may
        // stop, before the listeners run.
        if(TextUtils.isEmpty(mFcmToken))
        {
            // 沒有傳入 token 時，向 Firebase 取得目前的 token
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>()
            {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult)
                {
                    mFcmToken = instanceIdResult.getToken();
                    // The network check happens when the token arrives, not when the intent was
                    // handled.
                    boolean sent = App.isNetworkAvailable();
                    if(sent)
                    {
                        requestPostPushAWSAPI(mFcmToken);
                    }
                    // The token is stored even when the network check failed; the flag tells
                    // whether it was posted.
                    sharedPreferences.edit().putBoolean("sentTokenToServer", sent).apply();
                    sharedPreferences.edit().putString("sentTokenKEY", mFcmToken).apply();
                }
            }).addOnFailureListener(new OnFailureListener()
            {
                @Override
                public void onFailure(Exception e)
                {
                    // A failed lookup only clears the flag; any previously saved token is left in
                    // place.
                    sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
                }
            });
        }
        else
        {
            boolean sent = App.isNetworkAvailable();
            if (sent)
            {
                requestPostPushAWSAPI(mFcmToken);
            }
            sharedPreferences.edit().putBoolean("sentTokenToServer", sent).apply();
            sharedPreferences.edit().putString("sentTokenKEY", mFcmToken).apply();
        }
    }

    @SuppressLint("LongLogTag")
    private void requestPostPushAWSAPI(String fcmToken)
    {
        // An empty token is never posted.
        if(TextUtils.isEmpty(fcmToken))
        {
            return;
        }
        Log.v(TAG, "FcmToken received");

        String strMemberUrl_getUserFavorite = AppController.postPushUpdateURL();
        //最新 guId
        String guId = "";
        // Without a saved value, the uuid field is sent as an empty string.
        if (!TextUtils.isEmpty(App.getStrSetting(App.APPURL_SCHEME_MYAPP))) {
            guId = App.getStrSetting(App.APPURL_SCHEME_MYAPP);
        }

        // No request is made when the URL is null or the network is down, and nothing is retried
        // here.
        if (strMemberUrl_getUserFavorite != null && App.isNetworkAvailable()) {

            // Despite the map's name, these four pairs become form fields in the POST body, not
            // HTTP headers. HashMap iteration order decides their order in the body.
            HashMap<String, String> headers = new HashMap<>();
            headers.put("type","android");
            headers.put("uuid", guId);
            headers.put("memberId", App.getLoginState_to_memberId(this));
            headers.put("token", fcmToken);

            FormBody.Builder uploadBuilder = new FormBody.Builder();
            Set<String> keys = headers.keySet();
            String val;
            for(String key: keys){
                val = headers.get(key);
                uploadBuilder.add(key, val);
            }
            FormBody formBody = uploadBuilder.build();

            //建立 Request 物件
            Request request = new Request.Builder()
                    .url(strMemberUrl_getUserFavorite)
                    .post(formBody)
                    .build();

            // A one-element array lets the callback store a value while the captured local stays
            // effectively final.
            final String[] mAwsResponseStr = {null};

            //在 OkHttp 時，是非同步的，建立 client 物件與接收事件物件以及設定事件監聽
            OkHttpClient client = new OkHttpClient();
            // enqueue returns at once and runs the call on an OkHttp thread, so this method
            // finishes before any response arrives.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    mAwsResponseStr[0] = response.body().string();
                }
            });
        }
    }
}
