/*
 * Posts user data in the background and saves the UserVO built from the JSON reply, behind a
 * non-cancelable progress dialog. doInBackground sends args[0] and args[1] through
 * postOKHttp_for_data, fills mUserVO with formJSONObject and stores it with MyAppDao.
 * onPostExecute passes that UserVO to the Handler under
 * AppState.PostJSON_UserRegisterByFacebookTask, or shows a Snackbar for a non-200 error, and then
 * closes the dialog.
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
import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.vo.UserVO;

public class PostJSON_UserRegisterByFacebookTask extends AbstractAsyncTask<String, Void> {

    private Context context;
    private Handler handler;
    private UserVO mUserVO;
    private AlertDialog mAlertDialog;

    private String data;


    NestedScrollView nestedScrollView;


    /**
     * This constructor leaves handler, mUserVO and nestedScrollView null, but doInBackground and
     * onPostExecute dereference them, so callers use the three-argument constructor.
     */
    public PostJSON_UserRegisterByFacebookTask(Context context) {
        this.context = context;
    }

    public PostJSON_UserRegisterByFacebookTask(Context context, Handler handler, NestedScrollView nestedScrollView) {
        this.context = context;
        this.handler = handler;
        // formJSONObject is called on this instance, and its return value replaces it.
        this.mUserVO = new UserVO();
        this.nestedScrollView = nestedScrollView;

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
            String response = super.postOKHttp_for_data(who, args[1]);
            // A null reply skips parsing and storing, and onPostExecute still takes the success
            // path with the blank UserVO.
            if (response == null) {
                return null;
            }

            // 將 String 轉換為 JSONObject
            JSONObject jsonObject = new JSONObject(response);

            // 使用 MYAppDao 記錄使用者資料
            mUserVO = (UserVO) mUserVO.formJSONObject(jsonObject);
            // Saving happens before onPostExecute runs, so the handler receives a UserVO that is
            // already in MyAppDao.
            MyAppDao.getInstance().createOrUpdate_User(mUserVO);

        } catch (AppException e) {
            e.printStackTrace();
            return new AppException(e.getCode(), e.getMessage());
        } catch (JSONException e) {
            // Malformed JSON is logged and reported as an error, so the handler is not told
            // it succeeded.
            e.printStackTrace();
            return new AppException(503);
        } catch (ParseException e) {
            e.printStackTrace();
            // ParseException gets the same 503 code as a JSON failure.
            return new AppException(503);
        }
        return null;
    }

    @Override
    protected void onPostExecute(AppException result) {
        super.onPostExecute(result);
        if (result == null) {

            Message message = handler.obtainMessage();
            message.what = AppState.PostJSON_UserRegisterByFacebookTask;
            message.obj = mUserVO;

            handler.dispatchMessage(message);



        } else if (result.getCode() != 200) {
            // Only codes other than 200 reach this Snackbar; a 200 result shows nothing and sends
            // nothing.
            Snackbar snackbar = Snackbar.make((View)nestedScrollView, result.getMessage(), Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView textView = (TextView)snackBarView.findViewById(R.id.snackbar_text);
            int colorInt = Color.parseColor("#e51c23");
            textView.setTextColor(colorInt);
            snackbar.show();
        }

        // The dialog is closed after either branch, so the screen is released whether the call
        // worked or not.
        mAlertDialog.dismiss();
    }
}
