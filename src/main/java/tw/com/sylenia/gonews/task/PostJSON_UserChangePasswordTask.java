/*
 * Changes the user's password while a progress dialog is shown for the length of the request.
 * onPreExecute shows a non-cancelable dialog with a transparent background, and doInBackground
 * posts params[1] to the URL in params[0]. onPostExecute either hands a success message to the
 * Handler under AppState.PostJSON_UserChangePasswordTask or shows the error in a long Snackbar on
 * linearRoot, then dismisses the dialog.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;

public class PostJSON_UserChangePasswordTask extends AbstractAsyncTask<String, Void> {

    private Context context;
    private Handler handler;
    private LinearLayout linearRoot;
    private AlertDialog mAlertDialog;
    private String message;

    /**
     * Sets only context; onPostExecute reads handler and linearRoot, which this form leaves null.
     */
    public PostJSON_UserChangePasswordTask(Context context) {
        this.context = context;
    }

    public PostJSON_UserChangePasswordTask(Context context, Handler handler, LinearLayout linearRoot) {
        this.context = context;
        this.handler = handler;
        this.linearRoot = linearRoot;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog_for_Task);
        builder.setView(LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog, null));

        mAlertDialog = builder.create();
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
    }

    @Override
    protected AppException doInBackground(String... params) {
        final String url = params[0].toString();
        try {
            String strResult = super.postOKHttp(url, params[1]);
            // A null reply returns before message is set, so the handler then receives a null obj
            // although no exception occurred.
            if (strResult == null) {
                return null;
            }

            // Only this fixed text is passed on; the reply body itself is not kept.
            message = "變更密碼成功";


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
            msg.what = AppState.PostJSON_UserChangePasswordTask;
            msg.obj = message;
            handler.dispatchMessage(msg);
        } else {
            final int errorCode = e.getCode();
            // Errors with code 200 show nothing; any other code shows the exception message as a
            // Snackbar whose R.id.snackbar_text view is tinted #e51c23.
            if (errorCode != 200) {
                Snackbar snackbar = Snackbar.make(linearRoot, e.getMessage(), Snackbar.LENGTH_LONG);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.parseColor("#e51c23"));
                snackbar.show();
            }
        }

        // Runs on both branches so the dialog opened in onPreExecute is closed whatever the
        // outcome.
        mAlertDialog.dismiss();
    }
}
