/*
 * Posts args[0] and args[1] through postOKHttp_for_UserUpdateData behind a progress dialog and
 * passes the raw reply text to the caller. The message field carries the reply from doInBackground
 * to onPostExecute. onPostExecute sends it to the Handler under
 * AppState.PostJSON_UserUpdateDataTask, or shows a non-200 error in a Snackbar on the
 * CoordinatorLayout, and then dismisses the dialog.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;

public class PostJSON_UserUpdateDataTask extends AbstractAsyncTask<String, Void> {

    private Context context;
    private Handler handler;

    private AlertDialog mAlertDialog;

    private String message;

    private CoordinatorLayout rootLayout;


    public PostJSON_UserUpdateDataTask(Context context) {
        this.context = context;
    }

    /**
     * The rootView argument becomes rootLayout, the Snackbar anchor; onPostExecute also needs
     * handler, so the one-argument constructor is not enough.
     */
    public PostJSON_UserUpdateDataTask(Context context, Handler handler, CoordinatorLayout rootView) {
        this.context = context;
        this.handler = handler;
        this.rootLayout = rootView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Built with the AlertDialog_for_Task style; FEATURE_NO_TITLE is not requested here.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog_for_Task);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.custom_progress_dialog, null);
        builder.setView(layout);

        mAlertDialog = builder.create();
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.setCancelable(false);

        mAlertDialog.show();
    }

    @Override
    protected AppException doInBackground(String... args) {
        String who = args[0].toString();
        try {
            String response = super.postOKHttp_for_UserUpdateData(who, args[1]);
            // A null reply leaves message null, and onPostExecute still dispatches it as a
            // success.
            if (response == null) {
                return null;
            }
            // The reply is forwarded as-is, with no parsing.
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
            Message message = handler.obtainMessage();
            message.what = AppState.PostJSON_UserUpdateDataTask;
            message.obj = this.message;
            handler.dispatchMessage(message);
        } else if (result.getCode() != 200) {
            // The Snackbar is reached for any code other than 200; a 200 result shows nothing and
            // sends no message.
            Snackbar snackbar = Snackbar.make((View)rootLayout, result.getMessage(), Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView textView = (TextView)snackBarView.findViewById(R.id.snackbar_text);
            int colorInt = Color.parseColor("#e51c23");
            textView.setTextColor(colorInt);
            snackbar.show();
        }

        // The dialog is closed after both branches.
        mAlertDialog.dismiss();

    }
}
