/*
 * Downloads a comment tree from a URL via doOKHttpGet and maps the JSON onto a TreeCommentInfoVO
 * with plain Gson. It works like GetMainTreeCommentTask but tags its message with
 * AppState.GetTreeCommentTask, so a shared handler can tell the two apart by what.
 */
package tw.com.sylenia.gonews.task;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.vo.TreeCommentInfoVO;

public class GetTreeCommentTask extends AbstractAsyncTask<String  , Void> {

    private Handler handler;
    private TreeCommentInfoVO treeCommentInfoVO;

    public GetTreeCommentTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected AppException doInBackground(String... param) {
        String url  = param[0];
        try {
            String response = super.doOKHttpGet(url);

            Gson gson = new Gson();
            // An empty or null body makes fromJson return null, so a success message may still
            // carry a null obj.
            treeCommentInfoVO = gson.fromJson(response, TreeCommentInfoVO.class);

        } catch (AppException e) {
            // The failure is printed, then rewrapped with the same code and message.
            e.printStackTrace();
            return new AppException(e.getCode(), e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(AppException e) {
        super.onPostExecute(e);

        // On failure the message carries a null obj, so the handler can drop its loading row.
        if (e == null) {
            Message m = handler.obtainMessage();
            m.what = AppState.GetTreeCommentTask;
            m.obj = treeCommentInfoVO;
            handler.dispatchMessage(m);
        } else {
            handler.dispatchMessage(handler.obtainMessage(AppState.GetTreeCommentTask));
        }
    }
}
