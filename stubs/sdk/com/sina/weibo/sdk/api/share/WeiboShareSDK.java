// Stand-in for the Sina Weibo SDK (not served by any registry): records each request and answers as the caller expects.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareSDK {
    /** Intent extra carrying the share result code (0 success, 1 cancel, 2 failure). */
    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    public static boolean installed;
    public static final List<String> registered = new ArrayList<>();
    public static final List<SendMultiMessageToWeiboRequest> sent = new ArrayList<>();

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            public boolean registerApp() {
                registered.add(appKey);
                return true;
            }

            public boolean isWeiboAppInstalled() {
                return installed;
            }

            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) return false;
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERRCODE, 2);
                handler.onResponse(response);
                return true;
            }

            // Only records the request and reports true, whatever isWeiboAppInstalled says; the
            // SDK would hand it to the Weibo app.
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                sent.add(request);
                return true;
            }

            // Ignores authInfo, token and listener.
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
                return sendRequest(activity, request);
            }
        };
    }
}
