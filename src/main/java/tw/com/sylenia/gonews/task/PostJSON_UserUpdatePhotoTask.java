/*
 * Runs one photo upload behind a progress dialog. onPreExecute shows the dialog. doInBackground
 * passes the first execute argument, mid and imageFile to the inherited postOKHttp_for_UploadPhoto
 * and keeps the returned string in message. onPostExecute either hands that string to the handler
 * or shows the error, and always dismisses the dialog.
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;

/**
 * Uploads the camera photo as the member avatar and passes the server message to the handler.
 */
public class PostJSON_UserUpdatePhotoTask extends AbstractAsyncTask<String, Void> {

    private Context context;
    private Handler handler;

    /**
     * Created in onPreExecute and dismissed in onPostExecute, so onPostExecute depends on
     * onPreExecute having run first.
     */
    private AlertDialog mAlertDialog;

    private File imageFile;

    /**
     * Written only on a successful upload and sent as the obj of the handler message.
     */
    private String message;

    private String mid;

    public PostJSON_UserUpdatePhotoTask(Context context, Handler handler, String mid, File file) {
        this.context = context;
        this.handler = handler;
        this.mid = mid;
        this.imageFile = file;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog, null);
        builder.setView(layout);

        mAlertDialog = builder.create();
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back press cannot close the dialog; only onPostExecute dismisses it.
        mAlertDialog.setCancelable(false);

        mAlertDialog.show();
    }

    @Override
    protected AppException doInBackground(String... args) {
        try {
            message = super.postOKHttp_for_UploadPhoto(args[0], this.mid, this.imageFile);
        } catch (AppException e) {
            e.printStackTrace();
            // A non-null return tells onPostExecute that the upload failed; it carries the same
            // code and message.
            return new AppException(e.getCode(), e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(AppException result) {
        super.onPostExecute(result);
        if (result == null) {
            Message message = handler.obtainMessage();
            message.what = AppState.PostJSON_UserUpdatePhotoTask;
            message.obj = this.message;
            // dispatchMessage calls the handler at once on this thread instead of queueing the
            // message.
            handler.dispatchMessage(message);
        } else if (result.getCode() != 200) {
            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
        mAlertDialog.dismiss();
    }
}
