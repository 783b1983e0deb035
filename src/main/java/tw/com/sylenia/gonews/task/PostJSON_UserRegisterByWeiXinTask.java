/*
 * Posts user data in the background, stores the UserVO built from the JSON reply through MyAppDao,
 * and reports back only through the Handler. It has no onPreExecute and holds no view. On success
 * the Handler gets the parsed UserVO as the message obj. On any error the task shows a toast and
 * sends the same what code with no obj.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.vo.UserVO;

public class PostJSON_UserRegisterByWeiXinTask extends AbstractAsyncTask<String, Void> {

    private Context context;
    private Handler handler;
    private UserVO mUserVO;
    private AlertDialog mAlertDialog;

    private String data;

    public PostJSON_UserRegisterByWeiXinTask(Context context) {
        this.context = context;
    }

    /**
     * onPostExecute needs handler on both branches, and doInBackground needs mUserVO, so this is
     * the usable constructor.
     */
    public PostJSON_UserRegisterByWeiXinTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.mUserVO = new UserVO();
    }

    @Override
    protected AppException doInBackground(String... args) {
        String who = args[0].toString();
        try {
            String response = super.postOKHttp_for_data(who, args[1]);
            // A null reply returns null, so the handler gets the blank UserVO created in the
            // constructor.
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
            // Parse failures are logged and then reported as a registration failure.
            e.printStackTrace();
            return new AppException(503);
        } catch (ParseException e) {
            e.printStackTrace();
            // ParseException takes the same 503 path as JSONException.
            return new AppException(503);
        }
        return null;
    }

    @Override
    protected void onPostExecute(AppException result) {
        super.onPostExecute(result);
        if (result == null) {

            Message message = handler.obtainMessage();
            message.what = AppState.PostJSON_UserRegisterByWeiXinTask;
            message.obj = mUserVO;

            handler.dispatchMessage(message);

        } else {
            // Every non-null result lands here, including one with code 200, so each of them shows
            // this toast.
            Toast.makeText(context, "註冊失敗!", Toast.LENGTH_SHORT).show();
            // The same message without a member tells the caller that registration ended.
            handler.dispatchMessage(handler.obtainMessage(AppState.PostJSON_UserRegisterByWeiXinTask));

        }
    }
}
