/*
 * Posts a reply under an existing comment and reports the result to a Handler. doInBackground
 * sends the URL in params[0] and params[1] to params[4] through postOKHttpForSubTreeComment, then
 * maps the reply with Gson into treeCommentInfoVO. onPostExecute dispatches that object with what
 * 4606018, the same value PostJSONAddMainTreeCommentTask uses, so a handler cannot tell the two
 * apart by what. After an AppException whose code is not 200 it shows the message as a short Toast
 * instead.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.vo.TreeCommentInfoVO;

public class PostJSONAddSubTreeCommentTask extends AbstractAsyncTask<String, Void> {

    private Context context;
    private Handler handler;
    private TreeCommentInfoVO treeCommentInfoVO;

    public PostJSONAddSubTreeCommentTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected AppException doInBackground(String... params) {
        final String url = params[0];
        try {
            Log.e("AddSubTreeCommentTask", url);
            // Five parameters are required here; a shorter array throws
            // ArrayIndexOutOfBoundsException, which the AppException catch does not handle.
            String strResult = super.postOKHttpForSubTreeComment(url, params[1], params[2], params[3], params[4]);
            Log.e("AddSubTreeCommentTask", String.valueOf(strResult));

            Gson gson = new Gson();
            treeCommentInfoVO = gson.fromJson(strResult, TreeCommentInfoVO.class);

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
            msg.what = 4606018;
            msg.obj = treeCommentInfoVO;
            handler.dispatchMessage(msg);
        } else {
            final int errorCode = e.getCode();
            if (errorCode != 200){
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
