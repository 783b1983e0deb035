/*
 * Shows one event, passed as a serialized EventVO under "EVENT_VO": a cover image loaded through
 * Volley that opens ZoomImageActivity when tapped, the intro and memo texts, and a central area
 * whose content depends on the event status. For status INIT, refreshEventContent inflates a
 * sign-up form and looks up its inputs; for any other status it shows either the no-win text or
 * the sequence number. Submitting runs six validators in form order, stopping at the first
 * failure, stores the trimmed values and posts them as JSON with PostJSON_EventApplyTask. The
 * handler passed to that task takes an EventVO from a message, replaces the current one and
 * redraws the central area.
 */
package tw.com.sylenia.gonews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.MyApp;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.task.PostJSON_EventApplyTask;
import tw.com.sylenia.gonews.util.VolleyLruCache;
import tw.com.sylenia.gonews.vo.ContentVO;
import tw.com.sylenia.gonews.vo.EventUserVO;
import tw.com.sylenia.gonews.vo.EventVO;

public class Activity_EventDetail extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.app_bar)
    Toolbar toolbar;
    @BindView(R.id.imgCover)
    ImageView imgCover;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tv_intro)
    TextView tvInfo;
    @BindView(R.id.tv_memo)
    TextView tvMemo;
    @BindView(R.id.loading)
    RelativeLayout progressView;

    /**
     * Container whose single child refreshEventContent replaces each time the status is redrawn.
     */
    private FrameLayout eventContent;
    /**
     * Set from the intent in onCreate and replaced by handler when a message carries a new
     * EventVO.
     */
    private EventVO eventVO;

    /**
     * Copied from the first EventVO in initialComponent; it is not updated when handler replaces
     * eventVO.
     */
    private String actId;
    /**
     * These hold the last values that passed validation; only the validate methods write them, and
     * submitForm reads them.
     */
    private String name;
    private String tel;
    private String email;
    private String zipCode;
    private String address;
    private String fbName;

    /**
     * Assigned only when refreshEventContent inflates the INIT form; for any other status they
     * stay null.
     */
    TextInputLayout tilName, tilTel, tilEmail, tilZipCode, tilAddress, tilFbName;
    EditText etName, etTel, etEmail, etZipCode, etAddress, etFbName;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventdetail);
        ButterKnife.bind(this);

        eventVO = (EventVO) getIntent().getExtras().getSerializable("EVENT_VO");

        initialComponent();

        appBarLayout.setExpanded(true);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.etName:
                if (!hasFocus) {
                    etName.clearFocus();
                }
                break;
            case R.id.etTel:
                if (!hasFocus) {
                    etTel.clearFocus();
                }
                break;
            case R.id.etEmail:
                if (!hasFocus) {
                    etEmail.clearFocus();
                }
                break;
            case R.id.etZipCode:
                if (!hasFocus) {
                    etZipCode.clearFocus();
                }
                break;
            case R.id.etAddress:
                if (!hasFocus) {
                    etAddress.clearFocus();
                }
                break;
            case R.id.etFbName:
                if (!hasFocus) {
                    etFbName.clearFocus();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            // The keyboard is hidden for each input before validation, which may then request
            // focus again on a failing field.
            case R.id.btn_submit:
                MyAppDao.getInstance().hideKeyboard(etName);
                MyAppDao.getInstance().hideKeyboard(etTel);
                MyAppDao.getInstance().hideKeyboard(etEmail);
                MyAppDao.getInstance().hideKeyboard(etZipCode);
                MyAppDao.getInstance().hideKeyboard(etAddress);
                MyAppDao.getInstance().hideKeyboard(etFbName);
                submitForm();
                break;
        }
    }

    private boolean isAppBarCollapsed() {
        // When neither view is bound there is nothing to measure, so the bar counts as expanded.
        if (appBarLayout == null && toolbar == null) {
            return false;
        } else {
            // Collapsed means the bar's bottom edge (y plus height) sits at the toolbar's height;
            // with height 600, toolbar 150 and y -449.6, the sum 150.4 truncates to 150 and
            // matches.
            return (int) (appBarLayout.getY() + appBarLayout.getHeight()) == toolbar.getHeight();
        }
    }

    private void submitForm() {
        // Validators run in form order and stop at the first failure, so only that field gets a
        // new error and focus, and later fields keep their earlier error state.
        if (!validateName()) {
            return;
        }
        if (!validateTel()) {
            return;
        }
        if (!validateEmail()) {
            return;
        }
        if (!validateZipCode()) {
            return;
        }
        if (!validateAddress()) {
            return;
        }
        if (!validateFbName()) {
            return;
        }
        EventUserVO eventUserVO = new EventUserVO();
        eventUserVO.setActId(actId);
        eventUserVO.setType("android");
        eventUserVO.setUuid(App.getStrSetting(App.APPURL_SCHEME_MYAPP));
        eventUserVO.setName(name);
        eventUserVO.setPhone(tel);
        eventUserVO.setEmail(email);
        eventUserVO.setZipCode(zipCode);
        eventUserVO.setAddress(address);
        eventUserVO.setFbShowName(fbName);

        // When offline, only a toast is shown and nothing is posted; the validated values stay in
        // the fields for the next try.
        if (App.isNetworkAvailable()) {
            // Gson serializes the whole EventUserVO, and the JSON string is the second argument to
            // the task, after the post URL.
            String postData = new Gson().toJson(eventUserVO);
            new PostJSON_EventApplyTask(this, handler, rootLayout).execute(AppController.postEventApplyURL(), postData);
        } else {
            Toast.makeText(getApplicationContext(), R.string.network_failure, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean validateName() {
        // Whitespace-only input counts as empty; on success the error is cleared and the trimmed
        // text stored, so "  A  " becomes "A".
        if (etName.getText().toString().trim().isEmpty()) {
            tilName.setError(getString(R.string.err_msg_name));
            requestFocus(etName);
            return false;
        } else {
            tilName.setErrorEnabled(false);
        }
        name = etName.getText().toString().trim();
        return true;
    }

    private boolean validateTel() {
        if (etTel.getText().toString().trim().isEmpty()) {
            tilTel.setError(getString(R.string.err_msg_tel));
            requestFocus(etTel);
            return false;
        } else {
            tilTel.setErrorEnabled(false);
        }
        tel = etTel.getText().toString().trim();
        return true;
    }

    private boolean validateEmail() {
        // The local shadows the field of the same name; the field is assigned only after both the
        // empty check and isValidEmail pass.
        String email = etEmail.getText().toString().trim();
        if (email.isEmpty() || !MyAppDao.getInstance().isValidEmail(email)) {
            tilEmail.setError(getString(R.string.err_msg_email));
            requestFocus(etEmail);
            return false;
        } else {
            tilEmail.setErrorEnabled(false);
        }
        this.email = email;
        return true;
    }

    private boolean validateZipCode() {
        // Only length is checked: after trimming, "10" is rejected and "100" or "1000" pass, with
        // no check for digits.
        if (etZipCode.getText().toString().trim().length() < 3) {
            tilZipCode.setError(getString(R.string.err_msg_zip_code));
            requestFocus(etZipCode);
            return false;
        } else {
            tilZipCode.setErrorEnabled(false);
        }
        zipCode = etZipCode.getText().toString().trim();
        return true;
    }

    private boolean validateAddress() {
        if (etAddress.getText().toString().trim().isEmpty()) {
            tilAddress.setError(getString(R.string.err_msg_address));
            requestFocus(etAddress);
            return false;
        } else {
            tilAddress.setErrorEnabled(false);
        }
        address = etAddress.getText().toString().trim();
        return true;
    }

    private boolean validateFbName() {
        if (etFbName.getText().toString().trim().isEmpty()) {
            tilFbName.setError(getString(R.string.err_msg_fb_name));
            requestFocus(etFbName);
            return false;
        } else {
            tilFbName.setErrorEnabled(false);
        }
        fbName = etFbName.getText().toString().trim();
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void initialComponent() {
        // Must run after eventVO is read from the intent, since it reads the event's id and photo
        // URL.
        eventContent = (FrameLayout) findViewById(R.id.fl_detail_center);
        actId = eventVO.getActid();

        final String url = eventVO.getEventPhotoVO().getUrl();
        // A new ImageLoader with its own VolleyLruCache is built here, and the loading image is
        // shown both while waiting and on error.
        ImageLoader mImageLoader = new ImageLoader(MyApp.getmQueue(this), new VolleyLruCache());
        mImageLoader.get(url, ImageLoader.getImageListener(imgCover, R.mipmap.image_loading, R.mipmap.image_loading));

        // The zoom screen receives the cover URL as the selection and a one-item list holding a
        // ContentVO with the same URL; the ArrayList satisfies the Serializable cast.
        imgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_EventDetail.this, ZoomImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SELECT_URL", url);

                List<ContentVO> contentVOList = new ArrayList<>();
                ContentVO contentVO = new ContentVO();
                contentVO.setUrl(url);
                contentVOList.add(contentVO);

                bundle.putSerializable("image_arrlist", (Serializable) contentVOList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        imgBack.setOnClickListener(this);

        // This must come before the prefill below, because it is what assigns the form's EditText
        // fields when the status is INIT.
        refreshEventContent();

        tvInfo.setText(eventVO.getIntroText());
        tvMemo.setText(eventVO.getMemoText());

        EventUserVO eventUserVO = eventVO.getEventUserVO();
        // The input fields exist only when the form layout was inflated
        if (eventUserVO != null && etName != null) {
            etName.setText(eventUserVO.getName());
            etTel.setText(eventUserVO.getPhone());
            etEmail.setText(eventUserVO.getEmail());
            etZipCode.setText(eventUserVO.getZipCode());
            etAddress.setText(eventUserVO.getAddress());
            etFbName.setText(eventUserVO.getFbShowName());
        }
    }

    /**
     * Messages with a null obj are ignored; returning false lets the Handler's own handleMessage
     * run after this callback.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj != null) {
                eventVO = (EventVO) msg.obj;
                refreshEventContent();
            }
            return false;
        }
    });

    private void refreshEventContent() {
        // Removing the previous child first keeps the container down to one layout; a redraw into
        // INIT inflates a fresh, empty form that is not prefilled.
        eventContent.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // The status must be non-null, because switching on a null String throws
        // NullPointerException.
        String status = eventVO.getStatus();
        switch (status) {
            case "INIT":
                LinearLayout eContentInput = (LinearLayout) inflater.inflate(R.layout.event_content_input, null, false);
                eventContent.addView(eContentInput);

                // The inflated form has just been added to the window's hierarchy, so the
                // activity's findViewById reaches these ids.
                tilName = (TextInputLayout) findViewById(R.id.tilName);
                etName = (EditText) findViewById(R.id.etName);
                tilTel = (TextInputLayout) findViewById(R.id.tilTel);
                etTel = (EditText) findViewById(R.id.etTel);
                tilEmail = (TextInputLayout) findViewById(R.id.tilEmail);
                etEmail = (EditText) findViewById(R.id.etEmail);
                tilZipCode = (TextInputLayout) findViewById(R.id.tilZipCode);
                etZipCode = (EditText) findViewById(R.id.etZipCode);
                tilAddress = (TextInputLayout) findViewById(R.id.tilAddress);
                etAddress = (EditText) findViewById(R.id.etAddress);
                tilFbName = (TextInputLayout) findViewById(R.id.tilFbName);
                etFbName = (EditText) findViewById(R.id.etFbName);
                btnSubmit = (Button) findViewById(R.id.btn_submit);

                etName.setOnFocusChangeListener(this);
                etTel.setOnFocusChangeListener(this);
                etEmail.setOnFocusChangeListener(this);
                etZipCode.setOnFocusChangeListener(this);
                etAddress.setOnFocusChangeListener(this);
                etFbName.setOnFocusChangeListener(this);
                btnSubmit.setOnClickListener(this);

                break;
            default:
                LinearLayout eContentMessage = (LinearLayout) inflater.inflate(R.layout.event_content_message, null, false);
                TextView tvMsg = (TextView) eContentMessage.findViewById(R.id.tv_msg);
                // A sequence number of "0" shows the event's no-bingo text; any other value, such
                // as "123", shows a fixed label, a line break and then 123.
                if (eventVO.getSequenceNo().equals("0")) {
                    tvMsg.setText(eventVO.getNoBingoText());
                } else {
                    tvMsg.setText("您的活動序號為：\n" + eventVO.getSequenceNo());
                }
                eventContent.addView(eContentMessage);
                break;
        }
    }

    private class ValidateTextWatch implements TextWatcher {
        private View view;

        public ValidateTextWatch(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
