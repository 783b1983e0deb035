/*
 * Sends a forgotten-password request in the background and reports the outcome to a caller's
 * Handler or in a Snackbar. doInBackground posts args[0] and args[1] through the inherited
 * postOKHttp and stores the reply in the message field. onPostExecute later reads that field, so
 * the two steps must run in that order. A non-200 AppException shows its message on the scroll
 * view instead.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.Snackbar;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;

public class PostJSON_UserForgetPassworkTask extends AbstractAsyncTask<String, Void> {
    private Context context;
    private Handler handler;
    private String message;
    NestedScrollView nestedScrollView;


    public PostJSON_UserForgetPassworkTask(Context context) {
        this.context = context;
    }

    /**
     * onPostExecute needs this constructor, because the one-argument form leaves handler and
     * nestedScrollView null.
     */
    public PostJSON_UserForgetPassworkTask(Context context, Handler handler, NestedScrollView nestedScrollView) {
        this.context = context;
        this.handler = handler;
        this.nestedScrollView = nestedScrollView;
    }

    @Override
    protected AppException doInBackground(String... args) {
        String who = args[0].toString();
        try {
            String response = super.postOKHttp(who, args[1]);
            // A null reply also returns null, so the handler still gets its message, with obj left
            // null.
            if (response == null) {
                return null;
            }
            message = response;
        } catch (AppException e) {
            e.printStackTrace();
            return new AppException(e.getCode(), e.getMessage());
        }

        return null;
    }

    @Override
    protected void onPostExecute(AppException result) {
        super.onPostExecute(result);
        if (result == null) {
            // This local Message hides the String field of the same name, so the response text is
            // read through this.
            Message message = handler.obtainMessage();
            message.what = AppState.PostJSON_UserForgetPassworkTask;
            message.obj = this.message;
            handler.dispatchMessage(message);
        } else if (result.getCode() != 200) {
            Snackbar snackbar = Snackbar.make((View)nestedScrollView, result.getMessage(), Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView textView = (TextView)snackBarView.findViewById(R.id.snackbar_text);
            int colorInt = Color.parseColor("#e51c23");
            textView.setTextColor(colorInt);
            snackbar.show();
        }
    }

}
