/*
 * Uploads an image file for a member id behind a progress dialog and returns the server reply to
 * the caller's Handler. The constructors fix mid and imageFile. doInBackground sends args[0] with
 * those two fields through postOKHttp_for_UploadPhoto. onPostExecute passes the reply text under
 * AppState.PostJSON_UserUpdatePhotoGalleryTask, or shows a short toast for a non-200 AppException,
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.vo.UserVO;

public class PostJSON_UserUpdatePhotoGalleryTask extends AbstractAsyncTask<String, Void> {

    private Context context;
    private Handler handler;

    private AlertDialog mAlertDialog;

    private File imageFile;

    private String message;

    private String mid;

    private String jstring;

    private String filePath;

    private UserVO userVO;

    /**
     * This constructor leaves handler, mid and imageFile null, though doInBackground and
     * onPostExecute both use them.
     */
    public PostJSON_UserUpdatePhotoGalleryTask(Context context) {
        this.context = context;
    }

    /**
     * mid and imageFile are the values the upload sends.
     */
    public PostJSON_UserUpdatePhotoGalleryTask(Context context, Handler handler, String mid, File file) {
        this.context = context;
        this.handler = handler;

        this.mid = mid;

        this.imageFile = file;
    }

    /**
     * Uploads the file at filePath for the user's member id.
     */
    public PostJSON_UserUpdatePhotoGalleryTask(Context context, Handler handler, UserVO userVO, String filePath) {
        this.context = context;
        this.handler = handler;
        this.userVO = userVO;
        this.filePath = filePath;
        // userVO must be non-null here, and mid is read once now, so later changes to userVO do
        // not change the upload.
        this.mid = userVO.getMemberId();
        // filePath must be non-null; the File only wraps the path and is not checked for existence
        // here.
        this.imageFile = new File(filePath);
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
        // Only args[0] is read; the upload content comes from the mid and imageFile fields set by
        // the constructor.
        String who = args[0].toString();
        try {
            String response = super.postOKHttp_for_UploadPhoto(who, this.mid, this.imageFile);

            if (response == null) {
                // A null reply returns null, so the handler gets a message whose obj is null.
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
            Message message = handler.obtainMessage();
            message.what = AppState.PostJSON_UserUpdatePhotoGalleryTask;
            message.obj = this.message;
            handler.dispatchMessage(message);
        } else if (result.getCode() != 200) {
            // Failures show a toast rather than a Snackbar because this task holds no view.
            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
        }

        mAlertDialog.dismiss();
    }
}
