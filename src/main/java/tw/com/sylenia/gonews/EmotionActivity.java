/*
 * Shows six emotion choices that animate in one after another and returns the tapped one to the
 * caller as a string from 1 to 6. After the root layout's first pass, a 200 ms timer starts the
 * entry animations, each delayed by 100 ms times its position. Tapping a choice sets the result
 * and closes at once. Tapping elsewhere runs exit animations staggered by 50 ms per position and
 * closes 650 ms later. An OK result for the login request code also returns the current selection.
 */
package tw.com.sylenia.gonews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.AppState;

public class EmotionActivity extends Activity {

    public static final String BUNDLE_STRING_SELECT_POSITION = "BUNDLE_STRING_SELECT_POSITION";

    /**
     * Stays -1 until a choice is tapped; positions run from 1 to 6.
     */
    private int selectPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emotion);

        layoutMainLayout();

    }

    private void layoutMainLayout() {

        final View mainLayout = findViewById(R.id.emotion_mainLayout);

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Waits for the first layout and removes the listener at once, so it fires only one time.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                new CountDownTimer(200, 200) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        layoutEmotion();
                    }
                }.start();
            }
        });
    }


    private void layoutEmotion() {


        startAnimation(findViewById(R.id.emotion_select1), 1);
        startAnimation(findViewById(R.id.emotion_select2), 2);
        startAnimation(findViewById(R.id.emotion_select3), 3);
        startAnimation(findViewById(R.id.emotion_select4), 4);
        startAnimation(findViewById(R.id.emotion_select5), 5);
        startAnimation(findViewById(R.id.emotion_select6), 6);

    }


    private void startAnimation(final View view, final int position) {

        // The delay grows with position; for example, position 3 starts after 300 ms, so the
        // choices appear in order.
        final long time = 100 * position;

        new CountDownTimer(time, time) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

                // A choice becomes clickable only once its entry timer has fired.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPosition = position;
                        finishForResult();
                    }
                });


                view.setVisibility(View.VISIBLE);

                Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.emotion_anime);

                view.startAnimation(animation);


            }
        }.start();

    }


    private void finishAnimation(final View view, final int position) {

        // For example, position 6 leaves after 300 ms, well within the 650 ms wait in finish.
        final long time = 50 * position;

        new CountDownTimer(time, time) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

                Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.emotion_leave_anime);

                view.startAnimation(animation);

                view.setVisibility(View.INVISIBLE);


            }
        }.start();

    }

    private void exitAnimation() {

        finishAnimation(findViewById(R.id.emotion_select1), 1);
        finishAnimation(findViewById(R.id.emotion_select2), 2);
        finishAnimation(findViewById(R.id.emotion_select3), 3);
        finishAnimation(findViewById(R.id.emotion_select4), 4);
        finishAnimation(findViewById(R.id.emotion_select5), 5);
        finishAnimation(findViewById(R.id.emotion_select6), 6);

    }

    private void finishForResult() {

        Intent intent = new Intent();

        Bundle bundle = new Bundle();

        // The position is stored as a string, for example "4" for the fourth choice, or "-1" if
        // none was tapped.
        bundle.putString(BUNDLE_STRING_SELECT_POSITION, String.valueOf(selectPosition));

        intent.putExtras(bundle);

        EmotionActivity.this.setResult(RESULT_OK, intent);

        // Skips the overridden finish, so no exit animation or delay runs.
        superFinish();
    }

    private void superFinish() {
        super.finish();
    }

    @Override
    public void finish() {

        // If the first choice is INVISIBLE, as after an exit animation, the call is ignored, so
        // repeated closes do not restart the exit.
        if (findViewById(R.id.emotion_select1).getVisibility() == View.INVISIBLE) return;

        exitAnimation();

        // Waits 650 ms on a background thread, giving the staggered exit animations time to play
        // before the real finish.
        new Thread() {
            public void run() {
                try {
                    synchronized (this) {
                        wait(650);
                    }
                } catch (InterruptedException ex) {
                }

                superFinish();
            }
        }.start();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AppState.REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {

            finishForResult();

        }
    }

}
