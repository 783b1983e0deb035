/*
 * Logs a user in on a profile screen by one of four routes: email and password, a forgot-password
 * request, Facebook, or WeChat. Email login and forgot-password post JSON through background
 * tasks. The Facebook route first fetches the user's profile from the Graph API and then posts it
 * as a registration. All three tasks report back through the shared handler, whose success cases
 * call setLoginFragment. WeChat login is started here, but its result is only picked up in
 * onResume, when a stored WeChat member id is found. Validators both show errors and store the
 * trimmed values that the request builders later read, so a validator must run before its value is
 * used.
 */
package tw.com.sylenia.gonews.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.text.ParseException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.Activity_User_Register;
import tw.com.sylenia.gonews.MasterActivityNew;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.MyApp;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.mvc.WeixinControl;
import tw.com.sylenia.gonews.task.PostJSON_UserForgetPassworkTask;
import tw.com.sylenia.gonews.task.PostJSON_UserLoginTask;
import tw.com.sylenia.gonews.task.PostJSON_UserRegisterByFacebookTask;
import tw.com.sylenia.gonews.util.DialogUtils;
import tw.com.sylenia.gonews.vo.FacebookUserVO;
import tw.com.sylenia.gonews.vo.UserVO;

/**
 * Implements View.OnClickListener so one switch on view id serves the views wired in onCreateView
 * and the WeChat icon bound through ButterKnife.
 */
public class Fragment_ProfileNew extends Fragment implements View.OnClickListener {

    /**
     * Bound by ButterKnife rather than findViewById; it anchors every Snackbar here and is passed
     * to each posting task.
     */
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    private TextInputLayout textInputLayout_Email;
    private TextInputLayout textInputLayout_Password;
    private EditText etEmail;
    private EditText etPassword;
    private ToggleButton tgbtnShowPassword;
    private Button btnLogin;
    private Button btnRegister;
    private TextView tvForgetPassword;
    private ImageView imgFacebook;
    /**
     * Receives Facebook login results only when onActivityResult forwards them to it.
     */
    private CallbackManager callbackManager;
    /**
     * Static, so one reference is shared by every instance of this fragment; each onCreate
     * reassigns it.
     */
    public static LoginManager manager;
    /**
     * userEmail and userPassword are filled only by the validators after a successful check, and
     * submitForm reads them to build the request.
     */
    private String userEmail;
    private String userPassword;
    /**
     * Written by validateForgetPasswordEmail before it checks the text, so it can hold an invalid
     * address; the positive action reads it only after validation passes.
     */
    private String forgetPassword_Email;

    /**
     * Assigned only in the dialog's onBuildDone, so it is null until the forgot-password dialog
     * has been built.
     */
    private com.rey.material.widget.EditText etForgetPassword_Email;
    /**
     * Replaced by each showLoadingaDialog call, so hideLoadingaDialog dismisses only the latest
     * one.
     */
    private Dialog loadingaDialog;
    private IWXAPI mIWXAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before CallbackManager and LoginManager are used below.
        FacebookSdk.sdkInitialize(getActivity());
        callbackManager = CallbackManager.Factory.create();
        manager = LoginManager.getInstance();
        // Success hands off to parserLoginResult; a cancel does nothing and an error is only
        // logged, so the user stays on this screen.
        manager.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        parserLoginResult(loginResult);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d("Debug_Watch", "FacebookException:"+error.toString());
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profilenew3, container, false);
        // The binding sets nestedScrollView and the WeChat click; every other view is looked up by
        // id below.
        ButterKnife.bind(this, view);
        textInputLayout_Email = (TextInputLayout) view.findViewById(R.id.textInputLayout_Email);
        textInputLayout_Password = (TextInputLayout) view.findViewById(R.id.textInputLayout_Password);
        btnLogin = (Button) view.findViewById(R.id.btnLogin);
        btnRegister = (Button) view.findViewById(R.id.btnRegister);
        tvForgetPassword = (TextView) view.findViewById(R.id.tvForgetPassword);
        tvForgetPassword.setOnClickListener(this);
        imgFacebook = (ImageView) view.findViewById(R.id.imgFacebook);
        imgFacebook.setOnClickListener(this);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etPassword = (EditText) view.findViewById(R.id.etPassword);
        // Each field is revalidated after every edit, so errors appear and clear while the user
        // types.
        etEmail.addTextChangedListener(new ValidateTextWatch(etEmail));
        etPassword.addTextChangedListener(new ValidateTextWatch(etPassword));
        tgbtnShowPassword = (ToggleButton) view.findViewById(R.id.tgbtnShowPassword);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tgbtnShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }

            }
        });
        return view;
    }

    /**
     * The WeChat icon reaches this method through the ButterKnife binding, while the other views
     * are registered in onCreateView; both paths share this one switch.
     */
    @OnClick(R.id.imgWeChat)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // submitForm validates and posts; focus and keyboard are cleared afterwards
                // whether or not validation passed.
                submitForm();
                etEmail.clearFocus();
                etPassword.clearFocus();
                MyAppDao.getInstance().hideKeyboard(etEmail);
                MyAppDao.getInstance().hideKeyboard(etPassword);
                break;
            case R.id.btnRegister:
                etEmail.clearFocus();
                etPassword.clearFocus();
                MyAppDao.getInstance().hideKeyboard(etEmail);
                MyAppDao.getInstance().hideKeyboard(etPassword);
                // Registration happens in a separate activity, and nothing here waits for its
                // result.
                startActivity(new Intent(getActivity(), Activity_User_Register.class));
                break;

            case R.id.tvForgetPassword:
                // Builds a dialog around a custom email field, overriding its hooks to validate
                // input and send the reset request.
                SimpleDialog.Builder builder = new SimpleDialog.Builder(
                        R.style.SimpleDialogLight) {
                    @Override
                    protected void onBuildDone(com.rey.material.app.Dialog dialog) {
                        // Customize dialog ui before dialog attach to window here.
                        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // This view exists only once the content layout is attached, so the field
                        // is captured here.
                        etForgetPassword_Email = (com.rey.material.widget.EditText) dialog
                                .findViewById(R.id.custom_et_password);
                        etForgetPassword_Email.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,
                                                          int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before,
                                                      int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Live validation also refreshes forgetPassword_Email on each
                                // keystroke.
                                validateForgetPasswordEmail();
                            }
                        });
                    }

                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        /***
                         * 網路連線通過(YES)、email有效(YES)才執行.
                         * 忘記密碼輸入的email有效性.
                         */
                        if (!validateForgetPasswordEmail()) {
                            return;
                        }

                        if (forgetPassword_Email != null) {
                            if (App.isNetworkAvailable()) {
                                // The body carries the account and a fixed by value; the task's
                                // reply reaches handler as a PostJSON_UserForgetPassworkTask
                                // message.
                                String RequestString =
                                        "{\"account\":\""
                                                + forgetPassword_Email
                                                + "\",\"by\":\"www.newsplatform.example\"}";
                                new PostJSON_UserForgetPassworkTask(getActivity(), handler,
                                        nestedScrollView).execute(AppController
                                        .getUserForgetPasswordURL(), RequestString);
                            } else {
                                Toast.makeText(getActivity(), R.string.network_failure,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        etForgetPassword_Email.clearFocus();
                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        etForgetPassword_Email.clearFocus();
                        super.onNegativeActionClicked(fragment);
                    }
                };
                // The content layout must contain custom_et_password, which onBuildDone looks up.
                builder.style(R.style.LightEditText)
                        .title("忘記密碼")
                        .positiveAction("確認")
                        .negativeAction("取消")
                        .contentView(R.layout.fragment_profilenew_forgetpassword);

                DialogFragment fragment = DialogFragment.newInstance(builder);
                fragment.show(getFragmentManager(), null);
                break;

            case R.id.imgFacebook:
                // Logs out any current Facebook session so the login below starts anew.
                if (manager != null)
                    manager.logOut();
                // The result comes back through onActivityResult and callbackManager and ends in
                // parserLoginResult.
                manager.logInWithReadPermissions(Fragment_ProfileNew.this,
                        Arrays.asList("public_profile", "email", "user_birthday"));
                break;
            case R.id.imgWeChat:
                loginWeixin();
                break;

        }
    }

    /**
     * Runs after a successful Facebook login. It asks the Graph API for the user's profile, turns
     * it into a FacebookUserVO and posts it as a registration. The reply reaches handler as a
     * PostJSON_UserRegisterByFacebookTask message.
     */
    public void parserLoginResult(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object,
                                            GraphResponse response) {
                        FacebookUserVO facebookUserVO = new FacebookUserVO();
                        try {
                            Log.d("Debug_Watch", "Facebook Project Key:" + getActivity().getResources().getString(R.string.facebook_app_id));
                            Log.d("Debug_Watch", "Facebook UserID:" + object.getString("id"));
                            // formJSONObject maps the Graph reply onto the VO; a parse or JSON
                            // error is only printed, and the code below still runs.
                            facebookUserVO = (FacebookUserVO) facebookUserVO.formJSONObject(object);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (facebookUserVO != null) {
                            // Network is checked only when the Graph reply arrives, not when the
                            // Facebook login starts.
                            if (App.isNetworkAvailable()) {
                                new PostJSON_UserRegisterByFacebookTask(getActivity(),
                                        handler, nestedScrollView)
                                        .execute(
                                                AppController
                                                        .getUserRegisterByFacebookURL(),
                                                AppController
                                                        .getRequestString_Register3rd(facebookUserVO));

                                Log.d("Debug_Watch", "PostJSON_UserRegisterByFacebookTask: url=" + AppController.getUserRegisterByFacebookURL());
                                Log.d("Debug_Watch", "PostJSON_UserRegisterByFacebookTask: RequestString=" + AppController.getRequestString_Register3rd(facebookUserVO));

                            } else {
                                Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });


        Bundle parameters = new Bundle();
        // Names the profile fields the Graph request asks for.
        parameters.putString("fields", "id,name,email,gender,birthday,age_range");
        request.setParameters(parameters);
        // Asynchronous: this method returns before onCompleted runs.
        request.executeAsync();


    }

    /**
     * One watcher class serves both login fields by remembering which view it watches and
     * dispatching on its id in afterTextChanged.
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
            // Views with other ids are ignored.
            switch (view.getId()) {
                case R.id.etEmail:
                    validateEmail();
                    break;

                case R.id.etPassword:
                    validatePassword();
                    break;
            }
        }
    }

    // 用戶按下登入
    private void submitForm() {
        // validate
        if (!validateEmail()) {
            // The password is not checked when the email fails, so only the email error shows.
            return;
        }

        if (!validatePassword()) {
            return;
        }

        // Both validators have passed here, so userEmail and userPassword hold the trimmed input;
        // they are set only on success, which is why validation must come first.
        if (App.isNetworkAvailable()) {
            // Login URL, POST JSON String
            String RequestString =
                    "{\"account\":" + JSONObject.quote(userEmail) + ",\"password\":" + JSONObject.quote(userPassword)
                            + ",\"by\":\"www.newsplatform.example\"}";

            // JSONObject.quote escapes quotes and backslashes, so an input such as a"b stays a
            // single JSON string; the reply reaches handler as a PostJSON_UserLoginTask message.
            new PostJSON_UserLoginTask(getActivity(), handler, nestedScrollView).execute(
                    AppController.getUserLoginURL(), RequestString);

        } else {
            Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // fragment返回
        if (!TextUtils.isEmpty(MyApp.getWeixinUserVO_MemberID())) {
            // A non-empty stored WeChat member id is taken as a finished WeChat login, and the
            // signed-in screen replaces this one.
            setLoginFragment(MyApp.getWeixinUserVO_MemberID());
        }
        // Clears the loading dialog and overlay that loginWeixin shows, whether or not a login
        // finished.
        hideLoadingaDialog();
        hideLoading();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Dropping focus and the keyboard as the fragment pauses keeps the keyboard from staying
        // up over the next screen.
        etEmail.clearFocus();
        etPassword.clearFocus();
        MyAppDao.getInstance().hideKeyboard(etEmail);
        MyAppDao.getInstance().hideKeyboard(etPassword);
        hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login results must pass through callbackManager, or the callback registered in
        // onCreate never fires.
        if (callbackManager.onActivityResult(requestCode, resultCode, data))
            return;
    }




    // 檢查使用者email合法性.
    private boolean validateEmail() {
        String email = etEmail.getText().toString().trim();
        if (email.isEmpty() || !MyAppDao.getInstance().isValidEmail(email)) {
            textInputLayout_Email.setError(getString(R.string.err_msg_email));
            return false;
        } else {
            // Disabling the error slot, as well as clearing its text, removes the space the error
            // took.
            textInputLayout_Email.setErrorEnabled(false);
            textInputLayout_Email.setError(null);
        }
        userEmail = etEmail.getText().toString().trim();
        return true;
    }

    // 檢查使用者password合法性.
    private boolean validatePassword() {
        // Whitespace-only input counts as empty.
        if (etPassword.getText().toString().trim().isEmpty()) {
            textInputLayout_Password.setError(getString(R.string.err_msg_password));
            // The show-password toggle is hidden while the field is empty and shown again once it
            // has text.
            tgbtnShowPassword.setVisibility(View.GONE);
            return false;
        } else {
            textInputLayout_Password.setErrorEnabled(false);
            textInputLayout_Password.setError(null);
        }
        // Stored trimmed, so leading and trailing spaces are not sent in the login request.
        userPassword = etPassword.getText().toString().trim();
        btnLogin.setEnabled(true);
        tgbtnShowPassword.setVisibility(View.VISIBLE);
        return true;
    }

    // 檢查忘記密碼dialog帶入的email合法性.
    private boolean validateForgetPasswordEmail() {
        // Stored before checking, so the field follows every edit, valid or not.
        forgetPassword_Email = etForgetPassword_Email.getText().toString().trim();
        // Empty input gets its own message; otherwise the address is checked with isValidEmail.
        if (forgetPassword_Email.isEmpty()) {
            etForgetPassword_Email.setError("尚未輸入聯絡信箱!");
            return false;
        }

        if (forgetPassword_Email.isEmpty() || !MyAppDao.getInstance().isValidEmail(forgetPassword_Email)) {
            etForgetPassword_Email.setError(getString(R.string.err_msg_email));
            return false;
        } else {
            etForgetPassword_Email.setError(null);
        }
        return true;
    }

    private void requestFocus(View view) {
        // Forces the soft keyboard open only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    private void showLoading() {
        // The two guards make this a no-op when the fragment is detached or the host layout has no
        // loading view.
        if (getActivity() == null) return;
        View loading = getActivity().findViewById(R.id.loading);
        if (loading == null) return;
        loading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (getActivity() == null) return;
        View loading = getActivity().findViewById(R.id.loading);
        if (loading == null) return;
        loading.setVisibility(View.GONE);
    }


    public void hideLoadingaDialog(){
        if(loadingaDialog == null) return;
        loadingaDialog.dismiss();
    }
    /**
     * Creates a new cancelable dialog on each call and keeps only the newest reference.
     */
    public void showLoadingaDialog() {
        loadingaDialog = DialogUtils.createLoadingaDialog(getActivity());
        loadingaDialog.show();
        loadingaDialog.setCancelable(true);
    }

    /**
     * Switches the content area to Fragment_PersonMaster and records the login; the host must be a
     * MasterActivityNew, since it is cast without a check.
     */
    public void setLoginFragment(String memberId){
        Fragment_PersonMaster fragment = new Fragment_PersonMaster();
        FragmentManager fm = ((MasterActivityNew) getActivity()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frameLayout_content, fragment, fragment.getClass().getSimpleName());
        ft.addToBackStack(fragment.getClass().getSimpleName());
        ((MasterActivityNew) getActivity()).getSupportFragmentManager()
                .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // popBackStack was queued before this commit, so the whole back stack is cleared first and
        // the new screen becomes its only entry.
        ft.commit();
        App.setLoginState_MemberId(true, memberId);
        ((MasterActivityNew) getActivity()).checkLoginStateToChangeDrawerCover(); // 更新滑出選單
        Snackbar.make(nestedScrollView, "登入成功！", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Starts WeChat login; the result does not come back here but is detected in onResume through
     * the stored member id.
     */
    public void loginWeixin(){

        mIWXAPI = MyApp.getIWXAPIInstance();

        // Without the WeChat app installed, a toast is shown and no loading UI appears.
        if (!mIWXAPI.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "您尚未安裝微信App！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The overlay is hidden again in onPause or onResume, the dialog only in onResume.
        showLoading();
        showLoadingaDialog();
        WeixinControl.getInstance().loginWeixin();

    }

    /**
     * Receives the results of the three posting tasks, told apart by msg.what.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // login succeeded
            if (msg.what == AppState.PostJSON_UserLoginTask
                    && msg.obj != null) {
                // A null msg.obj is ignored, so nothing changes on screen; otherwise it must be a
                // UserVO.
                setLoginFragment(((UserVO) msg.obj).getMemberId());
                Log.d("Debug_Watch", "PostJSON_UserLoginTask: ResponseVO=" + new Gson().toJson((UserVO) msg.obj));
            }

            // new password sent by mail
            if (msg.what == AppState.PostJSON_UserForgetPassworkTask
                    ) {
                // Shown for every message with this what, whatever msg.obj holds.
                Snackbar.make(nestedScrollView, "新密碼已送至您的信箱，請使用新密碼重新登入！", Snackbar.LENGTH_LONG).show();
            }

            // Facebook registration succeeded
            if (msg.what == AppState.PostJSON_UserRegisterByFacebookTask
                    && msg.obj != null) {
                setLoginFragment(((UserVO) msg.obj).getMemberId());
                Log.d("Debug_Watch", "PostJSON_UserRegisterByFacebookTask: ResponseVO=" + new Gson().toJson((UserVO)msg.obj));
            }
            // Returning false lets the Handler's own handleMessage run too, which the base Handler
            // leaves empty.
            return false;
        }
    });
}
