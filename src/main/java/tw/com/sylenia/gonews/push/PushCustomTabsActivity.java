/*
 * Reads push extras from the launching intent, opens the push URL in a Custom Tab with the app's
 * primary toolbar color, and closes itself without a transition. onCreate or onNewIntent load the
 * extras into fields. onResume runs after either of them, launches the tab only for a non-empty
 * URL, always calls finish(), and shows a short toast if no app can open the tab.
 */
package tw.com.sylenia.gonews.push;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import tw.com.sylenia.ctitvnews.R;

/**
 * Opens the URL of a push in CustomTabs and finishes itself
 */

public class PushCustomTabsActivity extends AppCompatActivity {
    private static final String LOGTAG = PushCustomTabsActivity.class.getSimpleName();

  //intent data of the push
  private String mPushTitle;
  private String mPushMessage;
  private String mPushUrl;
   private String mPushNewsId;
   private String mPushNewsType;
   private String mPushDate;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getPushIntent();
  }

  @Override
  protected void onNewIntent(Intent intent){
    super.onNewIntent(intent);
    Log.e("onNewIntent","is on onNewIntent");
    // Replacing the stored intent first lets getPushIntent read the new push instead of the one
    // that started the activity.
    setIntent(intent);
    getPushIntent();
    onResume();
  }

  private void getPushIntent() {
    // Extras absent from the intent leave their fields null; of these fields, onResume reads only
    // mPushUrl.
    if (getIntent() != null) {
      mPushTitle = getIntent().getStringExtra("BUNDLE_STRING_PUSH_TITLE");
      mPushMessage = getIntent().getStringExtra("BUNDLE_STRING_PUSH_MESSAGE");
      mPushUrl = getIntent().getStringExtra("BUNDLE_STRING_PUSH_URL");
      mPushNewsId = getIntent().getStringExtra("BUNDLE_STRING_PUSH_NEWS_ID");
      mPushNewsType = getIntent().getStringExtra("BUNDLE_STRING_PUSH_NEWS_TYPE");
      mPushDate = getIntent().getStringExtra("BUNDLE_STRING_PUSH_DATE");
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // isEmpty covers both null and "", so a push without a URL just finishes.
    if (!TextUtils.isEmpty(mPushUrl)) {
      try {
        // On closing the tab, 0 gives the screen underneath no animation while the tab fades out.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setShowTitle(true)
            .setStartAnimations(this, android.R.anim.fade_in, android.R.anim.fade_out)
            .setExitAnimations(this, 0, android.R.anim.fade_out)
            .build();
        customTabsIntent.launchUrl(this, Uri.parse(mPushUrl));
      } catch (ActivityNotFoundException e) {
        Toast.makeText(this, getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
      }
    }
    finish();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Warms up the browser of the named package before any launch; the returned success flag is
    // ignored.
    CustomTabsClient.connectAndInitialize(this, "com.android.chrome");
  }

  @Override
  public void finish() {
    super.finish();
    // Zero resources suppress the default close transition, so only the tab's own fades are seen.
    overridePendingTransition(0, 0);
  }
}
