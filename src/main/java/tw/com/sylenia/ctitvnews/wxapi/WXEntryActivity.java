/*
 * Receives WeChat SDK callbacks and, for a successful sign-in response, chains three background
 * tasks through one Handler. Each task posts its result back, handleMessage picks the next step by
 * msg.what, and the last step stores the member id and closes the activity. Requests, failed or
 * cancelled responses and any null task result just finish, so no member id is stored in those
 * cases.
 */
package tw.com.sylenia.ctitvnews.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;

import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.MyApp;
import tw.com.sylenia.gonews.task.GetWeChatAcessTokenTask;
import tw.com.sylenia.gonews.task.GetWeChatUserInfoTask;
import tw.com.sylenia.gonews.task.PostJSON_UserRegisterByWeiXinTask;
import tw.com.sylenia.gonews.vo.UserVO;

/**
 * WeChat SDK callback. A granted sign-in runs code → access token → user info → member registration,
 * then leaves the member id in MyApp for Fragment_ProfileNew.onResume and finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the launching intent to the shared WeChat API, which calls back onReq or onResp on
        // this activity.
        MyApp.getIWXAPIInstance().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A nonzero error code, or a response that is not an auth response, ends the flow here.
        if (resp.errCode != 0 || !(resp instanceof SendAuth.Resp)) {
            finish();
            return;
        }
        // The auth code from WeChat becomes the token request URL, and the task's result arrives
        // in handler.
        new GetWeChatAcessTokenTask(handler).execute(AppController.getWeChatAccessTokenURL(((SendAuth.Resp) resp).code));
    }

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj == null) {
                finish();
                return false;
            }
            // The WeChat VOs hold their JSON keys as fields without getters.
            JsonObject vo = new Gson().toJsonTree(msg.obj).getAsJsonObject();
            switch (msg.what) {
                case AppState.GetWeChatAcessTokenTask:
                    // access_token and openid must both be in the token result: a missing key
                    // gives null, and getAsString on it would throw.
                    new GetWeChatUserInfoTask(handler).execute(AppController.getWeChatUserInfoURL(vo.get("access_token").getAsString(), vo.get("openid").getAsString()));
                    break;
                case AppState.GetWeChatUserInfoTask:
                    JsonObject body = new JsonObject();
                    // Copies the four user-info keys into the registration body; Gson stores a key
                    // missing from the result as JSON null.
                    for (String key : new String[] { "openid", "nickname", "sex", "headimgurl" })
                        body.add(key, vo.get(key));
                    body.addProperty("by", "www.newsplatform.example");
                    new PostJSON_UserRegisterByWeiXinTask(WXEntryActivity.this, handler).execute(AppController.getUserRegisterByWeiXinURL(), body.toString());
                    break;
                case AppState.PostJSON_UserRegisterByWeiXinTask:
                    // Only this step reads msg.obj as a UserVO; the two earlier steps read it
                    // through the Gson tree.
                    MyApp.setWeixinUserVO_MemberID(((UserVO) msg.obj).getMemberId());
                    finish();
                    break;
            }
            return false;
        }
    });
}
