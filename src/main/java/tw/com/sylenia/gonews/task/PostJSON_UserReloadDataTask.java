/*
 * Posts args[0] and args[1] through postOKHttp_for_UserDataReload, builds a new UserVO from the
 * JSON reply and saves it with MyAppDao. A progress dialog is shown unless the context is
 * SplashActivityNew. onPostExecute then sends the Handler a message tagged
 * AppState.PostJSON_UserReloadDataTask that carries no obj, so the saved UserVO is not passed
 * along. The dialog and the scroll view are both optional, and onPostExecute null-checks each
 * before use.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.SplashActivityNew;
import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.vo.UserVO;

public class PostJSON_UserReloadDataTask extends AbstractAsyncTask<String, Void> {

    private Context context;
    private Handler handler;
    private UserVO mUserVO;
    private AlertDialog mAlertDialog;

    private String data;


    private ScrollView scrollView;


    public PostJSON_UserReloadDataTask(Context context) {
        this.context = context;
    }

    /**
     * Without a scroll view, error results show nothing, because the Snackbar branch is skipped
     * when scrollView is null.
     */
    public PostJSON_UserReloadDataTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.mUserVO = new UserVO();
    }

    public PostJSON_UserReloadDataTask(Context context, Handler handler, ScrollView scrollView) {
        this.context = context;
        this.handler = handler;
        this.mUserVO = new UserVO();
        this.scrollView = scrollView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // No progress dialog while on the splash screen
        if (context instanceof SplashActivityNew) {
            // A null dialog here is why onPostExecute checks mAlertDialog before dismissing.
            mAlertDialog = null;
        } else {
            // This branch uses the AlertDialog_for_Task style and does not request
            // FEATURE_NO_TITLE.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog_for_Task);
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.custom_progress_dialog, null);
            builder.setView(layout);

            mAlertDialog = builder.create();
            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mAlertDialog.setCancelable(false);

            mAlertDialog.show();
        }
    }

    @Override
    protected AppException doInBackground(String... args) {
        String who = args[0].toString();
        try {
            String response = super.postOKHttp_for_UserDataReload(who, args[1]);
            if (response == null) {
                return null;
            }

            // 將 String 轉換為 JSONObject
            JSONObject jsonObject = new JSONObject(response);
            // A new local UserVO is filled and saved, and this task leaves the mUserVO field
            // untouched.
            UserVO newUserVO  = new UserVO();

            // 使用 MYAppDao 記錄使用者資料
            newUserVO = (UserVO) newUserVO.formJSONObject(jsonObject);
            MyAppDao.getInstance().createOrUpdate_User(newUserVO);

        } catch (AppException e) {
            e.printStackTrace();
            return new AppException(e.getCode(), e.getMessage());
        } catch (JSONException e) {
            // JSON and ParseException failures are only logged and fall through to return null, so
            // onPostExecute takes the success branch.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(AppException result) {
        super.onPostExecute(result);
        if (result == null) {

            Message message = handler.obtainMessage();
            // The message carries only its what code.
            message.what = AppState.PostJSON_UserReloadDataTask;

            handler.dispatchMessage(message);

        } else if (result.getCode() != 200) {
            if (scrollView != null) {
                Snackbar snackbar = Snackbar.make((View)scrollView, result.getMessage(), Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                TextView textView = (TextView)snackBarView.findViewById(R.id.snackbar_text);
                int colorInt = Color.parseColor("#e51c23");
                textView.setTextColor(colorInt);
                snackbar.show();
            }
        }

        // mAlertDialog is null when onPreExecute ran for the splash screen.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }
}
