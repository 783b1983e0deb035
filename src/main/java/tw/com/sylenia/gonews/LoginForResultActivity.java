/*
 * Checks the email and password, posts them to the login endpoint in a background task and, on a
 * non-null UserVO reply, stores the login state with the member id and finishes with RESULT_OK.
 * Callers such as VideoDetailFragment start it for a result and open the comment screen on
 * RESULT_OK. Leaving through the toolbar finishes without setting a result, so the caller gets the
 * default cancelled result.
 */
package tw.com.sylenia.gonews;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.task.PostJSON_UserLoginTask;
import tw.com.sylenia.gonews.vo.UserVO;

/**
 * Logs the member in with email and password, then returns RESULT_OK to the caller.
 */
public class LoginForResultActivity extends AppCompatActivity {

    private TextInputLayout textInputLayout_Email;
    private TextInputLayout textInputLayout_Password;
    private EditText etEmail;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_for_result);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textInputLayout_Email = (TextInputLayout) findViewById(R.id.textInputLayout_Email);
        textInputLayout_Password = (TextInputLayout) findViewById(R.id.textInputLayout_Password);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    private void submitForm() {
        // Both values are trimmed before they are checked and sent.
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // The email must be non-empty and pass isValidEmail; while it fails, the short-circuit
        // leaves the password field's error as it was.
        if (!check(textInputLayout_Email, !email.isEmpty() && MyAppDao.getInstance().isValidEmail(email), R.string.err_msg_email)
                || !check(textInputLayout_Password, !password.isEmpty(), R.string.err_msg_password)) {
            return;
        }

        if (App.isNetworkAvailable()) {
            // JSONObject.quote escapes each value, so quotes in the input keep the JSON valid.
            String requestString = "{\"account\":" + JSONObject.quote(email) + ",\"password\":" + JSONObject.quote(password)
                    + ",\"by\":\"www.newsplatform.example\"}";
            // The task gets this screen's handler and its scroll view.
            new PostJSON_UserLoginTask(this, handler, (NestedScrollView) findViewById(R.id.nestedScrollView))
                    .execute(AppController.getUserLoginURL(), requestString);
        } else {
            Toast.makeText(this, R.string.network_failure, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the given string resource when the field is invalid, clears the error when it is
     * valid, and returns the result.
     */
    private boolean check(TextInputLayout layout, boolean valid, int errorResId) {
        layout.setError(valid ? null : getString(errorResId));
        return valid;
    }

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A null result leaves the screen open for another try.
            if (msg.what == AppState.PostJSON_UserLoginTask && msg.obj != null) {
                App.setLoginState_MemberId(true, ((UserVO) msg.obj).getMemberId());
                setResult(RESULT_OK);
                finish();
            }
            return false;
        }
    });
}
