/*
 * Shows a swipeable list of news videos, each page backed by a detail fragment, with one shared
 * YouTube player above the pager that plays the video of the selected page. onCreate reads the
 * list, the start video id and the category name from the launching Intent, finds the start index,
 * builds the adapter and player fragment, and then attaches the pager. The player is only assigned
 * once the asynchronous initialize callback fires; after that, page changes load new videos into
 * it. fullScreen and selectedPosition are shared by the listeners, onBackPressed and onResume, and
 * on exit the selected video's id is returned as the activity result.
 */
package tw.com.sylenia.gonews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.adapter.Activity_Video_Third_New_ViewPagerAdapter;
import tw.com.sylenia.gonews.fragment.Fragment_VideoDetail;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.vo.Master_listVO;

public class VideoActivity_Third_New extends AppCompatActivity {

    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    @BindView(R.id.viewMask)
    public View viewMask;

    @BindView(R.id.tvToolBarTitle)
    public TextView tvToolBarTitle;

    @BindView(R.id.imgBack)
    ImageView imgBack;

    /**
     * Id of the video the previous screen opened, matched against each item's getId().
     */
    private String previousVideoId;
    private ArrayList<Master_listVO> aList_MasterVO_filterlist;
    private String categoryName;

    @BindView(R.id.youtube_layout)
    FrameLayout youtube_layout;

    private YouTubePlayerSupportFragment youtubePlayerSupportFragment;//youtube框架 Fragment
    public YouTubePlayer youtubePlayer;//youtube影片展示環境
    /**
     * Last fullscreen state reported by the player; onBackPressed and onResume read it.
     */
    private boolean fullScreen;

    public Activity_Video_Third_New_ViewPagerAdapter adapter;

    private String youtubeVidoID_from_aListFilter_with_matchPosition;

    /**
     * Index of the page last reported by onPageSelected; it stays 0 until the first page change,
     * which matches a start at index 0.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化布局。
        initialComponent();
        //取得上一頁傳遞值。
        getIntentBundleToInitial();
        //取得上一頁影片在列表中的位置。
        int position_from_aListFilter_with_previouVideoId = this.getPosition_from_aListFilter_with_previouVideoId(this.previousVideoId, aList_MasterVO_filterlist);

        this.adapter = new Activity_Video_Third_New_ViewPagerAdapter(getSupportFragmentManager(),
                this.aList_MasterVO_filterlist,
                this.categoryName,
                position_from_aListFilter_with_previouVideoId);


        // The raw srclink of the start video is kept.
        this.youtubeVidoID_from_aListFilter_with_matchPosition = aList_MasterVO_filterlist
                .get(position_from_aListFilter_with_previouVideoId)
                .getSrclink();

        // The srclink goes through MyAppDao before it reaches the player, the same conversion used
        // on page change and in onResume.
        initialYoutubeFragment(MyAppDao.getInstance().getSrcLinkString_for_YoutubeVideioID(youtubeVidoID_from_aListFilter_with_matchPosition));

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                youtube_layout.setVisibility(View.VISIBLE);

                // The player is null until onInitializationSuccess runs, so page changes made
                // before then leave the video to the startup call.
                if (youtubePlayer != null){
                    youtubePlayer.loadVideo(MyAppDao.getInstance().getSrcLinkString_for_YoutubeVideioID(aList_MasterVO_filterlist.get(position).getSrclink()));
                }
                // The null check covers positions for which the adapter returns no fragment.
                Fragment_VideoDetail fragment = ((Activity_Video_Third_New_ViewPagerAdapter) viewPager.getAdapter()).getFragment(position);
                if (fragment != null) {
                    fragment.onResume();
                }
                selectedPosition = position;
                tvToolBarTitle.setText(aList_MasterVO_filterlist.get(position).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //將listFilter之影片頁面呈現。
        this.viewPager.setAdapter(this.adapter);
        //一次只保留選中頁面前後各1個頁面。
        this.viewPager.setOffscreenPageLimit(1);
        // Both branches give the title at the start position, e.g. start 3 shows item 3's title
        // and start 0 shows item 0's.
        this.tvToolBarTitle.setText(position_from_aListFilter_with_previouVideoId != 0 ? aList_MasterVO_filterlist.get(position_from_aListFilter_with_previouVideoId).getTitle() : aList_MasterVO_filterlist.get(0).getTitle());
        // setCurrentItem runs after setAdapter, so the listener added above sees the jump to the
        // start page.
        this.viewPager.setCurrentItem(position_from_aListFilter_with_previouVideoId == 0 ? 0 : position_from_aListFilter_with_previouVideoId);
    }

    /**
     * 取得上一頁傳遞之值
     */
    private void getIntentBundleToInitial() {
        Bundle bundle = getIntent().getExtras();
        // The key strings must match the ones the launching screen puts into the extras.
        this.previousVideoId = bundle.getString("FIST_VIDEO_PAGE_VIDEO_ID");
        this.aList_MasterVO_filterlist = (ArrayList<Master_listVO>) bundle.getSerializable("FIST_VIDEO_PAGE_VIDEOLIST");
        this.categoryName = bundle.getString("CATEGORY_NAME");
    }

    /**
     * YoutubeBanner初始化
     */
    public void initialYoutubeFragment(final String youtubeID) {
        this.youtubePlayerSupportFragment = new YouTubePlayerSupportFragment();

        // The listener captures youtubeID, so the video to play is fixed when this fragment is
        // built.
        this.youtubePlayerSupportFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer _youtubePlayer, boolean b) {
                youtubePlayer = _youtubePlayer;
                youtubePlayer.loadVideo(youtubeID);
                youtubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                    @Override
                    public void onFullscreen(boolean b) {
                        // The mask is visible only while the player is fullscreen.
                        if (b) {
                            viewMask.setVisibility(View.VISIBLE);
                        } else {
                            viewMask.setVisibility(View.INVISIBLE);
                        }

                        fullScreen = b;
                    }
                });

                youtubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onLoaded(String s) {

                    }

                    @Override
                    public void onAdStarted() {

                    }

                    @Override
                    public void onVideoStarted() {

                    }

                    @Override
                    public void onVideoEnded() {

                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {

                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youtubeInitializationResult) {

            }
        });

        // replace swaps out any earlier player fragment in youtube_layout, which lets onResume
        // call this method again to rebuild the player.
        getSupportFragmentManager().beginTransaction().replace(R.id.youtube_layout, this.youtubePlayerSupportFragment).commit();
    }

    /**
     * Linear scan that returns the first index whose id equals previousVideoId, or 0 when nothing
     * matches; e.g. ids [a, b, c] with "c" gives 2.
     */
    private int getPosition_from_aListFilter_with_previouVideoId(String previousVideoId, ArrayList<Master_listVO> aList_MasterVO_with_filter) {

        int returnInt = 0;
        int length = aList_MasterVO_with_filter.size();

        for (int i = 0; i < length; i++) {

            if (previousVideoId.equals(aList_MasterVO_with_filter.get(i).getId())) {
                returnInt = i;
                break;
            }
        }

        return returnInt;
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen; a second press returns the result and
        // closes.
        if (fullScreen) {
            youtubePlayer.setFullscreen(false);
        } else {
            sendSeletedVideoIdToFirstVideoPage();
            finish();
        }
    }

    /**
     * Must run before finish so the caller receives the id at selectedPosition under
     * CURRENT_SELECTED_VIDEOID with RESULT_OK.
     */
    public void sendSeletedVideoIdToFirstVideoPage() {
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putString("CURRENT_SELECTED_VIDEOID", aList_MasterVO_filterlist.get(selectedPosition).getId());
        i.putExtras(b);
        this.setResult(RESULT_OK, i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved full-screen state and mask. If the player can no longer be used,
        // setFullscreen throws IllegalStateException and a new fragment is built, loading the
        // current page's video.
        if (youtubePlayer != null) {
            try {
                youtubePlayer.setFullscreen(fullScreen);
                viewMask.setVisibility(fullScreen ? View.VISIBLE : View.INVISIBLE);
            } catch (java.lang.IllegalStateException e) {
                initialYoutubeFragment(MyAppDao.getInstance().getSrcLinkString_for_YoutubeVideioID(aList_MasterVO_filterlist.get(selectedPosition).getSrclink()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (youtubePlayer != null) {
            // Frees the player created in the initialize callback; it is skipped when
            // initialization never succeeded.
            youtubePlayer.release();
        }
    }

    private void initialComponent() {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.activity_video_third_new);
        ButterKnife.bind(this);

        // The back icon takes the same path as a non-fullscreen back press.
        this.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSeletedVideoIdToFirstVideoPage();
                finish();
            }
        });


    }

}
