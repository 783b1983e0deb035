/*
 * Shows a comment box and returns the typed text to the caller as an activity result. The result
 * starts as canceled. Tapping outside the box or the keyboard closing ends the page without text.
 * Only a send from the button or from the keyboard's send action sets RESULT_OK, with the trimmed
 * text under BUNDLE_STRING_COMMENT_CONTENT.
 */
package tw.com.sylenia.gonews;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.activity.base.BaseActivity;
import tw.com.sylenia.gonews.mvc.MyAppDao;

public class SendCommentActivity extends BaseActivity {


    /**
     * Key under which the trimmed comment is put in the result Intent's extras; the caller reads
     * it from there.
     */
    public static final String BUNDLE_STRING_COMMENT_CONTENT = "BUNDLE_STRING_COMMENT_CONTENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_comment);
        setResult(RESULT_CANCELED);

        layoutContentView();
    }

    private void layoutContentView() {

        final View mainLayout = findViewById(R.id.sendComment_mainLayout);
        mainLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before finishing, so it does not stay open over the
                // screen underneath.
                hideKeyboard();
                finish();
            }
        });

        EditText editText = (EditText) findViewById(R.id.sendComment_commentEditText);
        // Focus is requested as soon as the layout is set, so the field is ready for typing when
        // the page appears.
        editText.requestFocus();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
                if (actionID == EditorInfo.IME_ACTION_SEND) {
                    onSendButtonClick();
                    return true;
                }
                return false;
            }
        });

        // Runs on every layout pass, including the passes when the keyboard opens or closes. Each
        // pass starts its own 400 ms timer, so the height check runs on the settled layout, and
        // several checks may be pending at once.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // close the page once the keyboard is no longer shown
                new CountDownTimer(400, 400) {

                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {

                        int rootViewHeight = mainLayout.getRootView().getHeight();
                        int viewHeight = mainLayout.getHeight();
                        // Example: root 1920 px and view 1000 px gives 920, which is not below
                        // 500, so the page stays. A view of 1800 px gives 120, which is below 900,
                        // so the page closes.
                        if (rootViewHeight - viewHeight < viewHeight / 2) {
                            finish();
                        }
                    }
                }.start();
            }
        });

        ImageView sendButton = (ImageView) findViewById(R.id.sendComment_sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSendButtonClick();
            }
        });
    }

    private void onSendButtonClick() {
        // Reads the field itself instead of taking a parameter, so the send button and the
        // keyboard send action share one path.
        if (isCanSendComment()) {
            EditText editText = (EditText) findViewById(R.id.sendComment_commentEditText);
            editText.clearFocus();
            MyAppDao.getInstance().hideKeyboard(editText);

            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_STRING_COMMENT_CONTENT, editText.getText().toString().trim());
            data.putExtras(bundle);
            // RESULT_OK replaces the canceled result set in onCreate, and finish delivers it to
            // the caller.
            setResult(RESULT_OK, data);

            finish();
        } else {
            // Reached when the field is empty or holds only whitespace.
            Toast.makeText(this, "請輸入留言", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isCanSendComment() {
        boolean result = false;

        EditText editText = (EditText) findViewById(R.id.sendComment_commentEditText);
        // Text of "  hi " trims to "hi" and passes; "   " trims to empty and fails.
        if (editText.getText() != null) {
            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                result = true;
            }
        }

        return result;
    }

}
