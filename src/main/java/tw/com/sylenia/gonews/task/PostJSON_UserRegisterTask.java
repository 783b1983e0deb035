/*
 * Posts a registration request behind a progress dialog and, on success, gives the caller a fixed
 * confirmation text rather than the server reply. onPreExecute shows a non-cancelable dialog.
 * doInBackground posts args[0] and args[1] through postOKHttp and sets the message field.
 * onPostExecute sends that text to the Handler, or shows a non-200 error on the CoordinatorLayout,
 * and then dismisses the dialog.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;

public class PostJSON_UserRegisterTask extends AbstractAsyncTask<String, Void> {

    private Context context;
    private Handler handler;

    private AlertDialog mAlertDialog;

    private String message;

    private CoordinatorLayout rootLayout;


    public PostJSON_UserRegisterTask(Context context) {
        this.context = context;
    }

    /**
     * rootLayout is the view the error Snackbar attaches to; the one-argument constructor leaves
     * it and handler null.
     */
    public PostJSON_UserRegisterTask(Context context, Handler handler, CoordinatorLayout rootLayout) {
        this.context = context;
        this.handler = handler;
        this.rootLayout = rootLayout;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.custom_progress_dialog, null);
        builder.setView(layout);

        mAlertDialog = builder.create();
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.setCancelable(false);

        mAlertDialog.show();
    }

    @Override
    protected AppException doInBackground(String... args) {
        String who = args[0].toString();
        try {
            String response = super.postOKHttp(who, args[1]);
            // The reply's content is never read, and a null reply skips setting message, so the
            // handler then receives a null obj.
            if (response == null) {
                return null;
            }
            // Only a non-null reply sets this fixed text.
            message = "帳號註冊成功，請至您的信箱驗證郵件後即可啟用帳號";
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
            Message message = handler.obtainMessage();
            message.what = AppState.PostJSON_UserRegisterTask;
            // this.message is the String field; the local Message above shadows that name.
            message.obj = this.message;
            handler.dispatchMessage(message);
        } else if (result.getCode() != 200) {
            Snackbar snackbar = Snackbar.make((View)rootLayout, result.getMessage(), Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView textView = (TextView)snackBarView.findViewById(R.id.snackbar_text);
            int colorInt = Color.parseColor("#e51c23");
            textView.setTextColor(colorInt);
            snackbar.show();
        }

        // This runs after both branches, closing the dialog shown in onPreExecute.
        mAlertDialog.dismiss();

    }
}
