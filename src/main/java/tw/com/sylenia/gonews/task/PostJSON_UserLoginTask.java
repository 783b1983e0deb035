/*
 * Logs a user in behind a blocking progress dialog and stores the returned account through
 * MyAppDao. onPreExecute shows a non-cancelable dialog. doInBackground posts args[0] and args[1]
 * with postOKHttp_for_data, parses the reply as JSON into a UserVO and saves it. onPostExecute
 * either hands that UserVO to the Handler or shows a Snackbar, then dismisses the dialog. mUserVO
 * carries the account from the background step to the result step, and mAlertDialog links the
 * first step to the last.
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

public class PostJSON_UserLoginTask extends AbstractAsyncTask<String, Void> {

    private Context context;
    private Handler handler;
    private UserVO mUserVO;
    private AlertDialog mAlertDialog;

    private String data;

    NestedScrollView nestedScrollView;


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
        // Because the dialog is not cancelable, it stays up until onPostExecute dismisses it.
        mAlertDialog.setCancelable(false);

        mAlertDialog.show();
    }

    public PostJSON_UserLoginTask(Context context) {
        this.context = context;
    }

    public PostJSON_UserLoginTask(Context context, Handler handler, NestedScrollView nestedScrollView) {
        this.context = context;
        this.handler = handler;
        // A fresh UserVO is needed here because doInBackground calls formJSONObject on it; the
        // one-argument constructor leaves it null.
        this.mUserVO = new UserVO();
        this.nestedScrollView = nestedScrollView;
    }

    @Override
    protected AppException doInBackground(String... args) {
        String who = args[0].toString();
        try {
            String response = super.postOKHttp_for_data(who, args[1]);
            // A null reply returns null without parsing, so the handler receives the empty UserVO
            // made in the constructor.
            if (response == null) {
                return null;
            }
            // 將 String 轉換為 JSONObject
            JSONObject jsonObject = new JSONObject(response);

            // 使用 MYAppDao 記錄使用者資料
            mUserVO = (UserVO) mUserVO.formJSONObject(jsonObject);
            MyAppDao.getInstance().createOrUpdate_User(mUserVO);

        } catch (AppException e) {
            e.printStackTrace();
            return new AppException(e.getCode(), e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            // JSON and ParseException failures both become AppException(503), which is not 200, so
            // onPostExecute shows the Snackbar instead of sending a UserVO.
            return new AppException(503);
        } catch (ParseException e) {
            e.printStackTrace();
            return new AppException(503);
        }
        return null;
    }

    @Override
    protected void onPostExecute(AppException result) {
        super.onPostExecute(result);
        if (result == null) {
            Message message = handler.obtainMessage();
            message.what = AppState.PostJSON_UserLoginTask;
            message.obj = mUserVO;
            handler.dispatchMessage(message);
        } else if (result.getCode() != 200) {
            Snackbar snackbar = Snackbar.make((View)nestedScrollView, result.getMessage(), Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView textView = (TextView)snackBarView.findViewById(R.id.snackbar_text);
            int colorInt = Color.parseColor("#e51c23");
            textView.setTextColor(colorInt);
            snackbar.show();
        }

        // Dismissal comes after both branches and also after a 200 result, so the dialog from
        // onPreExecute closes on each path.
        mAlertDialog.dismiss();
    }
}
