/*
 * Hosts one detail fragment chosen from the intent extras. Type "2" gets a VideoDetailFragment
 * that also receives the YouTube id. Any other type, or none, gets a NewsDetailFragment. Every
 * fragment receives the news id. Back presses go to the video fragment when it is the one shown.
 * The back key instead returns RESULT_OK with the CURRENTVIDEO_YOUTUBEID extra copied from the
 * incoming intent, then finishes.
 */
package tw.com.sylenia.gonews;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.activity.base.BaseActivity;
import tw.com.sylenia.gonews.fragment.NewsDetailFragment;
import tw.com.sylenia.gonews.fragment.VideoDetailFragment;

public class ReadMoreActivity extends BaseActivity {
    public static final String BUNDLE_STRING_NEWS_ID = "BUNDLE_STRING_NEWS_ID";
    public static final String BUNDLE_STRING_NEWS_TYPE = "BUNDLE_STRING_NEWS_TYPE";
    public static final String BUNDLE_STRING_YOUTUBE_ID = "BUNDLE_STRING_YOUTUBE_ID";

    private String newsId, newsType, youTubeId;
    /**
     * Holds the fragment placed by the latest replaceFragment, so onBackPressed can tell which
     * kind is on screen.
     */
    private Fragment fragment = null;

    // *****************************************************
    // * LifeCycles
    // *****************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_more);

        getExtras();
        // The extras must be read first, since they choose the fragment.
        replaceFragment(newsId, newsType,youTubeId);
    }

    // *****************************************************
    // * Private Methods
    // *****************************************************
    private void getExtras() {
        newsId = getIntent().getStringExtra(BUNDLE_STRING_NEWS_ID);
        newsType = getIntent().getStringExtra(BUNDLE_STRING_NEWS_TYPE);
        youTubeId = getIntent().getStringExtra(BUNDLE_STRING_YOUTUBE_ID);
    }

    // *****************************************************
    // * Implement Methods
    // *****************************************************
    public void replaceFragment(String newId, String newsType,String youTubeId) {
        android.os.Bundle args = new android.os.Bundle();
        args.putString(BUNDLE_STRING_NEWS_ID, newId);

        // A switch on a null String throws, so a missing type is handled before the switch and
        // falls back to the news fragment.
        if (newsType != null) {
            switch (newsType) {
                // 新聞
                case "1":
                    fragment = new NewsDetailFragment();
                    break;
                // 影音
                case "2":
                    // Only the video fragment gets the YouTube id. Both kinds get the news id.
                    args.putString(BUNDLE_STRING_YOUTUBE_ID,youTubeId);
                    fragment = new VideoDetailFragment();
                    break;
                default:
                    fragment = new NewsDetailFragment();
                    break;
            }
        } else {
            fragment = new NewsDetailFragment();
        }

        if (fragment != null && fragment.getArguments() == null) {
            fragment.setArguments(args);
        }

        FragmentManager fragmentManager;
        FragmentTransaction ft;

        fragmentManager = getSupportFragmentManager();
        ft = fragmentManager.beginTransaction();

        // Replaces whatever is in the frame layout without adding to the back stack, so back never
        // pops back to an earlier fragment. commit schedules the change rather than running it at
        // once.
        ft.replace(R.id.readMore_frameLayout, fragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // A video fragment gets the back press in place of the activity's default finish.
        if (fragment != null && fragment instanceof VideoDetailFragment) {
            ((VideoDetailFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the result is set here instead of through the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendPreviousVideoYoutubeID_Back();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 點返回鈕執行
     */
    private void sendPreviousVideoYoutubeID_Back() {
        Intent returnIntent = new Intent();
        Bundle extras = new Bundle();
        // The incoming intent must have extras, or this throws. A missing CURRENTVIDEO_YOUTUBEID
        // key is passed back as null.
        String youtubeID = getIntent().getExtras().getString("CURRENTVIDEO_YOUTUBEID");

        extras.putString("CURRENTVIDEO_YOUTUBEID", youtubeID);
        returnIntent.putExtras(extras);
        // Reaches the caller only if it started this activity for a result.
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
