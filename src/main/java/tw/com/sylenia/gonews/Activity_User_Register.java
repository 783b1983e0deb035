/*
 * Runs a sign-up screen where the user enters a name, email, password and password confirmation,
 * and must tick a policy checkbox before registering. ValidateTextWatch checks each field as it is
 * typed, using the same validate methods that submitForm runs in turn when the register button is
 * pressed. Those validators update the error labels and also store the trimmed values in userName,
 * userEmail and userPassword. submitForm copies these into mUserVO, turns it into JSON and posts
 * it with PostJSON_UserRegisterTask. A message tagged with that task's code arriving at handler
 * shows its text in a snackbar and closes the screen once the snackbar is dismissed.
 */
package tw.com.sylenia.gonews;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.task.PostJSON_UserRegisterTask;
import tw.com.sylenia.gonews.vo.UserVO;

public class Activity_User_Register extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * These two toggles are public and set by ButterKnife.bind in initialComponent rather than by
     * findViewById, so they stay null until that call runs.
     */
    @BindView(R.id.tgbtnShowPassword)
    public ToggleButton tgbtnShowPassword;
    @BindView(R.id.tgbtnShowConfirmPassword)
    public ToggleButton tgbtnShowConfirmPassword;
    private ImageView imgDelete_Name;
    private Button btnRegister, btnCancelRegister;
    private EditText etName, etEmail, etPassword, etConfirmPassword;
    private TextView tvNameError, tvEmailError, tvCheckPassword, tvCheckConfirmPassword, tvPolicy;
    public CoordinatorLayout rootLayout;
    private CheckBox userCheck;
    private String userName, userEmail, userPassword;
    /**
     * Created once in onCreate and reused for every submit, so each attempt overwrites its fields
     * rather than building a new object.
     */
    private UserVO mUserVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserVO = new UserVO();

        // initialComponent sets the content view, so every view field stays null until it returns.
        initialComponent();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only losing focus matters here: the field that lost focus has its focus cleared, while
        // gaining focus and other views do nothing.
        switch (v.getId()) {
            case R.id.etName:
                if (!hasFocus) {
                    etName.clearFocus();
                }
                break;
            case R.id.etEmail:
                if (!hasFocus) {
                    etEmail.clearFocus();
                }
                break;
            case R.id.etPassword:
                if (!hasFocus) {
                    etPassword.clearFocus();
                }
                break;
            case R.id.etConfirmPassword:
                if (!hasFocus) {
                    etConfirmPassword.clearFocus();
                }
                break;
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnCancelRegister
                    :
                finish();
                break;
            // Hides the keyboard from all four fields, then runs the full check-and-send path.
            case R.id.btnRegister:
                MyAppDao.getInstance().hideKeyboard(etName);
                MyAppDao.getInstance().hideKeyboard(etEmail);
                MyAppDao.getInstance().hideKeyboard(etPassword);
                MyAppDao.getInstance().hideKeyboard(etConfirmPassword);
                submitForm();
                break;
            case R.id.imgDelete_Name:
                // Setting empty text fires the name watcher, which runs validateName and shows the
                // empty-name error; the next line then hides that error again, so the net result
                // is an empty field with no error and an invisible delete icon.
                etName.setText("");
                tvNameError.setVisibility(View.GONE);
                MyAppDao.getInstance().hideKeyboard(etName);
                break;
        }

    }

    /**
     * Checks run in the order email, password, confirmation, name, checkbox, and stop at the first
     * failure, so only that field's message is refreshed. Each passing validator stores its
     * trimmed value, which has to happen before the values are copied into mUserVO below.
     */
    private void submitForm() {

        if (!validateEmail()) {
            return;
        }

        if (!validatePassword()) {
            return;
        }

        if (!validateConfirmPassword()) {
            return;
        }

        if (!validateName()) {
            return;
        }

        if (!validateCheck()) {
            return;
        }

        mUserVO.setAccount(userEmail);
        mUserVO.setPassword(userPassword);
        mUserVO.setRealname(userName);
        mUserVO.setBy("www.news-app.example");

        // Without a network nothing is sent, and the same failure text appears both as a toast and
        // as a snackbar.
        if (App.isNetworkAvailable()) {

            String json_UserVO = new Gson().toJson(mUserVO);

            // The task receives the URL as the first parameter and the JSON body as the second.
            final String[] params = new String[]{AppController.getUserRegisterURL(), json_UserVO};

            PostJSON_UserRegisterTask myTask = new PostJSON_UserRegisterTask(this, handler, rootLayout);
            myTask.execute(params);
        } else {
            Toast.makeText(getApplicationContext(), R.string.network_failure, Toast.LENGTH_SHORT).show();
            Snackbar snackbar = Snackbar.make(rootLayout, R.string.network_failure, Snackbar.LENGTH_SHORT);
            snackbar.show();
        }

    }

    /**
     * Created while the activity is built, so the Handler uses that thread's Looper and its
     * callback runs there.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Only messages with the register task's code and non-null text are handled. The text
            // is shown as-is, and the activity finishes when the snackbar is dismissed, whatever
            // the text says.
            if (msg.what == AppState.PostJSON_UserRegisterTask && msg.obj != null) {

                Snackbar snackbar = Snackbar.make(rootLayout, (String) msg.obj,
                        Snackbar.LENGTH_SHORT).setCallback(new Snackbar.Callback() {

                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        finish();
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }

                });
                snackbar.show();

            }
            // Returning false means the message is not marked handled, so the Handler's own
            // handleMessage also runs after this callback.
            return false;
        }
    });

    // Name驗證
    private boolean validateName() {
        // Whitespace-only input counts as empty: "  " trims to "" and fails. The delete icon is
        // visible only while a name is present.
        if (etName.getText().toString().trim().isEmpty()) {
            imgDelete_Name.setVisibility(View.INVISIBLE);
            tvNameError.setVisibility(View.VISIBLE);
            tvNameError.setText("尚未輸入名稱");
            return false;
        } else {
            imgDelete_Name.setVisibility(View.VISIBLE);
            tvNameError.setVisibility(View.GONE);
        }
        userName = etName.getText().toString().trim();
        return true;
    }

    // Email驗證
    private boolean validateEmail() {

        String email_txt = etEmail.getText().toString().trim();

        // An empty string fails here before the format check sees it.
        if (email_txt.isEmpty() || !MyAppDao.getInstance().isValidEmail(email_txt)) {
            tvEmailError.setVisibility(View.VISIBLE);
            tvEmailError.setText(R.string.err_msg_email);
            return false;
        } else {
            tvEmailError.setVisibility(View.GONE);
        }

        userEmail = etEmail.getText().toString().trim();

        return true;
    }

    // Password驗證
    private boolean validatePassword() {

        // Three checks run in order: empty, fewer than 8 characters after trimming, then isAlNum.
        // For example, "abc1234" (7 characters) fails on length before the character test is
        // reached. The show-password toggle is hidden only when the field is empty.
        String password_txt = etPassword.getText().toString().trim();
        if (password_txt.isEmpty()) {
            tgbtnShowPassword.setVisibility(View.GONE);
            tvCheckPassword.setVisibility(View.VISIBLE);
            tvCheckPassword.setText("尚未輸入密碼!");
            return false;
        } else if (password_txt.length() < 8) {
            tgbtnShowPassword.setVisibility(View.VISIBLE);
            tvCheckPassword.setVisibility(View.VISIBLE);
            tvCheckPassword.setText("至少需要8個字!");
            return false;
        } else if (!MyAppDao.getInstance().isAlNum(password_txt)) {
            tgbtnShowPassword.setVisibility(View.VISIBLE);
            tvCheckPassword.setVisibility(View.VISIBLE);
            tvCheckPassword.setText("需要英文及數字組合!");
            return false;
        } else {//隱藏提示文字
            tgbtnShowPassword.setVisibility(View.VISIBLE);
            tvCheckPassword.setVisibility(View.GONE);
        }

        // Stores the trimmed password and enables the confirmation field once the password passes
        // all checks.
        userPassword = etPassword.getText().toString().trim();
        etConfirmPassword.setEnabled(true);

        return true;
    }

    // Confirm Password驗證
    private boolean validateConfirmPassword() {
        String confirmPassword_txt = etConfirmPassword.getText().toString().trim();
        if (confirmPassword_txt.isEmpty()) {
            tgbtnShowConfirmPassword.setVisibility(View.GONE);
            tvCheckConfirmPassword.setVisibility(View.VISIBLE);
            tvCheckConfirmPassword.setText("尚未輸入確認密碼");
            return false;
        }

        // Compares against the password field's current text, not userPassword, so it works even
        // if validatePassword has not stored a value yet. Both sides are trimmed, so "abcd1234 "
        // matches "abcd1234".
        if (!confirmPassword_txt.equals(etPassword.getText().toString().trim())) {
            tgbtnShowConfirmPassword.setVisibility(View.VISIBLE);
            tvCheckConfirmPassword.setVisibility(View.VISIBLE);
            tvCheckConfirmPassword.setText("密碼確認不一致,請重新檢查！");
            return false;
        }
        tgbtnShowConfirmPassword.setVisibility(View.VISIBLE);
        tvCheckConfirmPassword.setVisibility(View.GONE);
        return true;

    }

    private boolean validateCheck() {

        // The box must be ticked; pressing OK in the policy dialog also ticks it.
        if (!userCheck.isChecked()) {
            Toast.makeText(getApplicationContext(), "您尚未接受隱私條款", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }

    private void initialComponent() {
        setContentView(R.layout.activity_user_register);
        // Must run after setContentView so the two toggles can be found; the toggles get listeners
        // later in this method.
        ButterKnife.bind(this);

        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);

        ImageView imgBack = (ImageView) toolbar.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        userCheck = (CheckBox) findViewById(R.id.userCheck);

        userCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userCheck.setChecked(userCheck.isChecked());
            }
        });

        tvPolicy = (TextView) findViewById(R.id.tvPolicy);
        // ORs the underline flag into the existing paint flags instead of replacing them.
        tvPolicy.setPaintFlags(tvPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog and WebView are built on every tap of the policy text.
                final View dialogView = getLayoutInflater().inflate(R.layout.activity_user_register_policy_dialog, null);

                final AlertDialog alertDialog = new AlertDialog.Builder(Activity_User_Register.this)
                        .setView(dialogView)
                        .create();

                WebView webView = dialogView.findViewById(R.id.webView);

                // Shows the policy HTML read from the raw resource, treated as UTF-8, with an
                // empty base URL.
                webView.loadDataWithBaseURL("", MyAppDao.getInstance().readRaw_Policy(getApplicationContext(), R.raw.policy), "text/html", "utf-8", "");

                Button btnDialogOK = (Button) dialogView.findViewById(R.id.btnDialogOK);

                btnDialogOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // OK counts as accepting the policy, so the checkbox is ticked as the
                        // dialog closes.
                        userCheck.setChecked(true);
                    }
                });

                alertDialog.show();

            }
        });


        etName = findViewById(R.id.etName);
        // Each field gets its own watcher holding that field, so the watcher can tell which
        // validator to run.
        etName.addTextChangedListener(new ValidateTextWatch(etName));
        etName.setOnFocusChangeListener(this);

        imgDelete_Name = findViewById(R.id.imgDelete_Name);
        imgDelete_Name.setOnClickListener(this);

        tvNameError = (TextView) findViewById(R.id.tvNameError);


        etEmail = (EditText) findViewById(R.id.etEmail);
        etEmail.addTextChangedListener(new ValidateTextWatch(etEmail));
        etEmail.setOnFocusChangeListener(this);

        tvEmailError = (TextView) findViewById(R.id.tvEmailError);


        etPassword = (EditText) findViewById(R.id.etPassword);
        etPassword.addTextChangedListener(new ValidateTextWatch(etPassword));
        etPassword.setOnFocusChangeListener(this);

        tvCheckPassword = (TextView) findViewById(R.id.tvCheckPassword);

        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
        etConfirmPassword.addTextChangedListener(new ValidateTextWatch(etConfirmPassword));
        etConfirmPassword.setOnFocusChangeListener(this);


        tvCheckConfirmPassword = (TextView) findViewById(R.id.tvCheckConfirmPassword);

        // Checked shows the password as plain text; unchecked masks it again.
        tgbtnShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
            }
        });

        tgbtnShowConfirmPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });


        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(this);

        btnCancelRegister = (Button) findViewById(R.id.btnCancelRegister);
        btnCancelRegister.setOnClickListener(this);

    }

    /**
     * Runs the matching field's validator after every edit, so error labels update while typing;
     * the before and on-change callbacks do nothing.
     */
    private class ValidateTextWatch implements TextWatcher {

        private View view;

        public ValidateTextWatch(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Chooses the validator by the id of the view this watcher was created with.
            switch (view.getId()) {
                case R.id.etName:
                    validateName();
                    break;
                case R.id.etEmail:
                    validateEmail();
                    break;
                case R.id.etPassword:
                    validatePassword();
                    break;
                case R.id.etConfirmPassword:
                    validateConfirmPassword();
            }


        }

    }

}
