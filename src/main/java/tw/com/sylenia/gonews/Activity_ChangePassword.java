/*
 * Checks three password fields on submit, then posts the old and new passwords with the stored
 * member id to the change-password endpoint in a background task. Each field's TextInputLayout
 * shows its own error, and the first field that fails stops the submit. The task answers through
 * handler, which shows the text it returns and closes the screen.
 */
package tw.com.sylenia.gonews;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.task.PostJSON_UserChangePasswordTask;

/**
 * Changes the logged-in member's password: old password, new password (8 letters or digits) and its
 * confirmation.
 */
public class Activity_ChangePassword extends AppCompatActivity {

    private TextInputLayout textInputLayout_OldPassword;
    private TextInputLayout textInputLayout_NewPassword;
    private TextInputLayout textInputLayout_ConfirmPassword;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textInputLayout_OldPassword = (TextInputLayout) findViewById(R.id.textInputLayout_OldPassword);
        textInputLayout_NewPassword = (TextInputLayout) findViewById(R.id.textInputLayout_NewPassword);
        textInputLayout_ConfirmPassword = (TextInputLayout) findViewById(R.id.textInputLayout_ConfirmPassword);
        etOldPassword = (EditText) findViewById(R.id.etOldPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    private void submitForm() {
        // Both passwords are trimmed, so leading or trailing spaces never reach the server.
        String oldPassword = etOldPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        // The checks run in order and the first hit wins: "" gets the not-entered error, "abc12"
        // gets the at-least-8 error, and only 8 or more characters reach isAlNum; null means
        // valid.
        String newPasswordError = newPassword.isEmpty() ? "尚未輸入密碼!"
                : newPassword.length() < 8 ? "至少需要8個字!"
                : !MyAppDao.getInstance().isAlNum(newPassword) ? "需要英文及數字組合!" : null;
        // The || chain stops at the first failing field, so the fields after it keep whatever
        // error they showed before. The confirmation compares trimmed text with the trimmed new
        // password.
        if (!check(textInputLayout_OldPassword, oldPassword.isEmpty() ? "尚未輸入舊密碼!" : null)
                || !check(textInputLayout_NewPassword, newPasswordError)
                || !check(textInputLayout_ConfirmPassword, newPassword.equals(etConfirmPassword.getText().toString().trim()) ? null : "密碼確認不一致,請重新檢查！")) {
            return;
        }

        if (App.isNetworkAvailable()) {
            // JSONObject.quote wraps each value in quotes and escapes it, so quotes or backslashes
            // in a password keep the JSON well formed.
            String requestString = "{\"memberId\":" + JSONObject.quote(App.getLoginState_to_memberId(this))
                    + ",\"oldPassword\":" + JSONObject.quote(oldPassword) + ",\"newPassword\":" + JSONObject.quote(newPassword)
                    + ",\"by\":\"www.newsplatform.example\"}";
            new PostJSON_UserChangePasswordTask(this, handler, (LinearLayout) findViewById(R.id.linearRoot))
                    .execute(AppController.getUserChangePasswordURL(), requestString);
        } else {
            Toast.makeText(this, R.string.network_failure, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the error text, or clears it with null, and reports whether the field passed.
     */
    private boolean check(TextInputLayout layout, String error) {
        layout.setError(error);
        return error == null;
    }

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any reply from this task shows its text and closes the screen, whatever the server
            // answered; msg.obj must be a String.
            if (msg.what == AppState.PostJSON_UserChangePasswordTask) {
                Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                finish();
            }
            return false;
        }
    });
}
