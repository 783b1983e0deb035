/*
 * Requests a WeChat access token from the URL in params[0] and passes the Gson-parsed
 * Weixin_AccessTokenVO to a Handler. A null response body and a successful parse both return null
 * from doInBackground, so a null body yields a message whose obj is still null. A caught
 * AppException is printed and returned as a copy, and onPostExecute then dispatches nothing, so
 * the caller gets no callback on failure.
 */
package tw.com.sylenia.gonews.task;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.vo.Weixin_AccessTokenVO;

public class GetWeChatAcessTokenTask extends AbstractAsyncTask<String, Void> {

    private Handler handler;
    private Weixin_AccessTokenVO mWeixin_accessTokenVO;

    public GetWeChatAcessTokenTask(Handler handler){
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
            mWeixin_accessTokenVO = gson.fromJson(strResult, Weixin_AccessTokenVO.class);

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
            msg.what = AppState.GetWeChatAcessTokenTask;
            msg.obj = mWeixin_accessTokenVO;
            handler.dispatchMessage(msg);
        }
    }

}
