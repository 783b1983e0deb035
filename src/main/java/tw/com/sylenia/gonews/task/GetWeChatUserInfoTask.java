/*
 * Fetches WeChat user info from the URL in params[0], maps the body with Gson into
 * mWeixin_userInfoVO, and delivers it in a Handler message tagged AppState.GetWeChatUserInfoTask.
 * doInBackground returns null both for a null body and after parsing, so a null body produces a
 * message with a null obj. When the request throws, the AppException is copied and returned, and
 * onPostExecute sends no message at all.
 */
package tw.com.sylenia.gonews.task;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.vo.Weixin_UserInfoVO;

public class GetWeChatUserInfoTask extends AbstractAsyncTask<String, Void> {

    private Handler handler;
    private Weixin_UserInfoVO mWeixin_userInfoVO;


    public GetWeChatUserInfoTask(Handler handler){
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AppException doInBackground(String... params) {
        final String url = params[0].toString();
        try {
            String strResult = super.doOKHttpGet_for_WeChat(url);
            if (strResult == null) {
                return null;
            }

            Gson gson = new Gson();
            mWeixin_userInfoVO = gson.fromJson(strResult, Weixin_UserInfoVO.class);

        } catch (AppException e) {
            e.printStackTrace();
            AppException me = new AppException(e.getCode(), e.getMessage());
            return me;
        }
        return null;
    }

    @Override
    protected void onPostExecute(AppException e) {
        super.onPostExecute(e);

        if (e == null) {
            Message msg = handler.obtainMessage();
            msg.what = AppState.GetWeChatUserInfoTask;
            msg.obj = mWeixin_userInfoVO;
            handler.dispatchMessage(msg);
        }
    }
}
