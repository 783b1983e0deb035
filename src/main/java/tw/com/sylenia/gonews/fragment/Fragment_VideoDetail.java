/*
 * Shows one video's detail page inside a pager. Once its view exists and it is visible, it fetches
 * the video whose id is at position mNum of the list passed in arguments, then fills in the title,
 * source, intro, related videos, comments and emotion views from the result. Each background task
 * reports back through a Handler callback, which updates the shared fields video_oneVO and
 * treeCommentInfo before redrawing. Comments arrive in pages: layoutComment installs a scroll
 * listener that asks for the next page when the scroll view reaches its bottom. Results from the
 * login, comment, emotion and sub-comment screens come back through onActivityResult, which posts
 * votes or comments and refreshes the affected views.
 */
package tw.com.sylenia.gonews.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.comscore.Analytics;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.Activity_NewDetail_WebView;
import tw.com.sylenia.gonews.EmotionActivity;
import tw.com.sylenia.gonews.LoginForResultActivity;
import tw.com.sylenia.gonews.PieChartActivity;
import tw.com.sylenia.gonews.SendCommentActivity;
import tw.com.sylenia.gonews.SubCommentActivity;
import tw.com.sylenia.gonews.VideoActivity_Third_New;
import tw.com.sylenia.gonews.adapter.Fragment_Video_Third_Adapter;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.mvc.ViewControl;
import tw.com.sylenia.gonews.task.GetMainTreeCommentTask;
import tw.com.sylenia.gonews.task.GetVideoTask;
import tw.com.sylenia.gonews.task.PostJSONAddMainTreeCommentTask;
import tw.com.sylenia.gonews.task.PostJSON_EmotionVotedTask;
import tw.com.sylenia.gonews.util.CircleImageView;
import tw.com.sylenia.gonews.vo.Master_listVO;
import tw.com.sylenia.gonews.vo.RelsVO;
import tw.com.sylenia.gonews.vo.TreeCommentInfoVO;
import tw.com.sylenia.gonews.vo.TreeCommentVO;
import tw.com.sylenia.gonews.vo.Video_OneVO;
import tw.com.sylenia.gonews.widget.GridItemDecoration;

/**
 * This page loads lazily: the overrides initailViewData and stopLoadingData are gated by
 * isCreateViewPrepared and the inherited isUserVisibleHint, so the network fetch starts only once
 * both are true.
 */
public class Fragment_VideoDetail extends AbstractFragment {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.recyclerView_More)
    RecyclerView recyclerView_More;

    @BindView(R.id.linearListComment)
    LinearLayout linearListComment;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.tvAuthors)
    TextView tvAuthors;

    @BindView(R.id.tvHomeSite)
    TextView tvHomeSite;

    @BindView(R.id.tvIntro)
    TextView tvIntro;

    @BindView(R.id.img_Intro)
    ImageView img_Intro;
    Animation mAnimation;
    /**
     * Index into aList_MasterVO_filterlist of the video this page shows; it is 1 when no arguments
     * were passed.
     */
    private int mNum;
    /**
     * App setting read in onCreate and sent with the video fetch and the emotion vote requests.
     */
    private String mUUID;
    private Video_OneVO video_oneVO;
    /**
     * Filtered video list passed in by the pager; only entry mNum is used, for its id and its
     * title.
     */
    private ArrayList<Master_listVO> aList_MasterVO_filterlist;

    private View progressView;
    /**
     * Set true once onCreateView has bound the views; until then initailViewData and
     * stopLoadingData return without doing anything.
     */
    private boolean isCreateViewPrepared;

    /**
     * Root view of this page; setVideoData, layoutComment and the count and emotion helpers look
     * up their views through it.
     */
    private View v;

    /**
     * Kept so that stopLoadingData can cancel the fetch while it is still running.
     */
    private GetVideoTask getVideoTask;
    private ArrayList<RelsVO> aList_RelsVO;
    private Fragment_Video_Third_Adapter adapter;

    private LayoutInflater inflater = null;
    /**
     * Id delivered with REQUEST_SEND_CURRENTVIDEO_YOUTUBEID; onResume loads it into the player
     * once and then resets it to empty.
     */
    private String currenVideo_YoutubeId = "";

    /**
     * True while a next comment page is being fetched; it stops the scroll listener from sending a
     * second request for the same page.
     */
    private boolean isLoading = false;

    /**
     * Pixel sizes for the intro and the title, computed in onCreate from the saved text-size
     * preference and applied with COMPLEX_UNIT_PX.
     */
    private float textSizeFloat;

    /**
     * Read by the title tap: when false the tap hides the intro, when true it shows it again; the
     * value flips after every tap.
     */
    private boolean isExpanded = false;

    /**
     * Comments shown so far. It is set from the video result, grown by each later page, and
     * replaced as a whole after a new comment is posted.
     */
    private TreeCommentInfoVO treeCommentInfo;
    /**
     * Loading row added below the comments while a page request runs; it is null when no such row
     * is shown.
     */
    private View loadingView;
    /**
     * Stays 0 until a comment is posted, then holds the created time of the first comment in the
     * reply; it is passed with every next-page request.
     */
    private long commentTime;
    private float titleTextSize;

    /**
     * Receives the GetVideoTask result on the looper of the thread that creates the fragment. A
     * null obj means the fetch failed: the page shows a toast, tells a VideoActivity_Third_New
     * host the selected video id, and then finishes the activity.
     */
    Handler handler = new Handler(new Handler.Callback()
    {
        @SuppressLint("SetTextI18n")
        @Override
        public boolean handleMessage(Message msg)
        {
            if(msg.what == AppState.GetVideoTask)
            {
                if(msg.obj != null)
                {
                    // The spinner is hidden only on success; on failure the activity is closed
                    // instead.
                    progressView.setVisibility(View.GONE);
                    video_oneVO = (Video_OneVO)msg.obj;

                    setVideoData(video_oneVO);
                    // Checked again when the result arrives, because the user may have swiped to
                    // another page while the fetch was running.
                    if(isUserVisibleHint) {
                        sendGoogleAnalytics(video_oneVO);
                    }

                }
                else
                {
                    if(getActivity() != null && getActivity() instanceof VideoActivity_Third_New)
                    {
                        Toast.makeText(getActivity(), "網路不穩定,請重新操作!", Toast.LENGTH_SHORT).show();
                        ((VideoActivity_Third_New)getActivity()).sendSeletedVideoIdToFirstVideoPage();
                    }
                    if(getActivity() != null)
                    {
                        getActivity().finish();
                    }
                }
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // here.
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // Pager position and filtered list both come from the arguments; initailViewData needs the
        // two together to pick the video to fetch.
        mNum = (getArguments() != null) ? getArguments().getInt("VIDEO_VIEWPAGER_CURRENT_POSITION") : 1;
        aList_MasterVO_filterlist = getArguments() != null ? (ArrayList<Master_listVO>) getArguments().getSerializable("VIDEO_VIEWPAGER_ALISTFILTER") : null;

        App.getInstance();
        mUUID = App.getStrSetting(App.APPURL_SCHEME_MYAPP);
        // isFirstTime and categoryName are fields inherited from AbstractFragment.
        isFirstTime = getArguments().getBoolean("IsFirstTime", false);
        categoryName = getArguments().getString("CATEGORY_NAME");

        // Inflater kept for building comment rows and the loading row later, outside onCreateView.
        inflater = LayoutInflater.from(getActivity());

        textSizeFloat = ViewControl.getInstance().setTextSizeFloat2(getActivity(), App.getSharedPre_TextSize(getActivity()));
        titleTextSize = ViewControl.getInstance().setTitleTextSizeFloat(getActivity(), App.getSharedPre_TextSize(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Order matters: the views must be bound, and the spinner and grid set up, before
        // isCreateViewPrepared is raised and initailViewData may start a fetch whose result fills
        // them.
        v = inflater.inflate(R.layout.fragement_video_third_new_viewpagerfragment_new, container, false);
        ButterKnife.bind(this,v);
        initialComponent(v);
        isCreateViewPrepared = true;
        initailViewData();
        return v;
    }

    @Override
    protected void initailViewData()
    {
        // If either gate is closed, nothing is fetched yet.
        if(!isCreateViewPrepared || !isUserVisibleHint)
        {
            return;
        }

        // showLoading is inherited; the spinner stays visible until the shared handler receives a
        // result.
        showLoading();
        if (App.isNetworkAvailable())
        {	// create Task

            String videoUrl = "";
            // Logged-in users get a URL that also carries their member id, which MyAppDao looks up
            // from the stored login.
            if(App.getLoginState(getActivity()))
            {
                videoUrl = AppController.getVideoURL_with_memberId(aList_MasterVO_filterlist.get(mNum).getId(), "android", mUUID, MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId());

            }
            else
            {
                videoUrl = AppController.getVideoURL(aList_MasterVO_filterlist.get(mNum).getId(), "android", mUUID);
            }

            // The task receives the shared handler above and the title of the listed video; its
            // result arrives there with msg.what equal to GetVideoTask.
            getVideoTask = new GetVideoTask(getActivity(), handler, aList_MasterVO_filterlist.get(mNum).getTitle());
            getVideoTask.execute(videoUrl);
        }
        else
        {
            // When offline, a VideoActivity_Third_New host is told the selected video id, and the
            // page closes at once in every case.
            if(getActivity() instanceof VideoActivity_Third_New)
            {
                Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
                ((VideoActivity_Third_New)getActivity()).sendSeletedVideoIdToFirstVideoPage();
            }
            getActivity().finish();
        }
    }

    @Override
    protected void stopLoadingData()
    {
        // Runs only for a page whose view is built and that is no longer visible; a visible page
        // keeps its fetch.
        if(!isCreateViewPrepared || isUserVisibleHint)
        {
            return;
        }
        // Only a task that is still RUNNING is cancelled; showLoading puts the spinner back for
        // when the page is shown again.
        if(getVideoTask != null && !getVideoTask.isCancelled()
                && getVideoTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            getVideoTask.cancel(true);
            showLoading();

        }
    }

    /**
     * Rebuilds the comment section from the comment page embedded in the video result. It clears
     * the old rows, stores the page in treeCommentInfo for later paging, lays out its rows and
     * updates the total count.
     */
    private void setCommentView(final Video_OneVO video_oneVO)
    {
        if (linearListComment != null)
        {
            linearListComment.removeAllViews();
        }

        treeCommentInfo = video_oneVO.getTreeCommentInfoVO();
        layoutComment(treeCommentInfo);

        layoutTotalCommentCountTextView(v, treeCommentInfo);
    }

    private void setVideoData(final Video_OneVO vo)
    {
        final TextView tvCreated = ((TextView)v.findViewById(R.id.tvCreated));
        // MyAppDao formats the created time; a missing time shows as empty text.
        tvCreated.setText((vo.getCreated() != null)? MyAppDao.getInstance().getTimeFormat(vo.getCreated()) :"");

        ((TextView)v.findViewById(R.id.tvTitle)).setText((vo.getTitle() != null)? vo.getTitle() :"");
        ((TextView)v.findViewById(R.id.tvTitle)).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);


        // Only one of tvAuthors and tvHomeSite is visible: tvHomeSite when a homesite exists,
        // otherwise tvAuthors. INVISIBLE keeps the hidden label's space in the layout.
        tvAuthors.setVisibility((vo.getHomesite() != null)? View.INVISIBLE : View.VISIBLE);
        // Both labels show the first author, or empty text when the video has no authors.
        tvAuthors.setText(MyAppDao.getInstance().getSpannableString((vo.getAuthors() != null && vo.getAuthors().length > 0)? vo.getAuthors()[0] :""));
        tvAuthors.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the video's source link in the in-app web view, titled with the first
                // author.
                Intent intent = new Intent(getActivity(), Activity_NewDetail_WebView.class);
                Bundle bundle = new Bundle();
                bundle.putString("SOURCELINK", vo.getSrclink());
                bundle.putString("SOURCELINK_TITLE", (vo.getAuthors() != null && vo.getAuthors().length > 0)? vo.getAuthors()[0] :"");
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        tvHomeSite.setVisibility((vo.getHomesite() != null)? View.VISIBLE : View.INVISIBLE);
        // The listener is attached only when a homesite exists, and its tap opens the homesite
        // rather than the source link.
        if(vo.getHomesite() != null)
        {
            tvHomeSite.setText(MyAppDao.getInstance().getSpannableString((vo.getAuthors() != null && vo.getAuthors().length > 0)? vo.getAuthors()[0] :""));
            tvHomeSite.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getActivity(), Activity_NewDetail_WebView.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("SOURCELINK", vo.getHomesite());
                    bundle.putString("SOURCELINK_TITLE", (vo.getAuthors() != null && vo.getAuthors().length > 0)? vo.getAuthors()[0] :"");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }


        // Intro
        tvIntro.setText((vo.getIntro() != null)? vo.getIntro() :"");
        tvIntro.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeFloat);

        // More
        if(vo.getaList_RelsVO() != null)
        {
            // When the fragment is detached, the method stops here, so comments and emotions are
            // not laid out either.
            if(getActivity() == null)
            {
                return;
            }
            // The adapter gets a copy of the related list and the id that MyAppDao derives from
            // the source link. This reads the field video_oneVO, which the handler set to this
            // same object just before calling setVideoData.
            adapter.refreshData(new ArrayList<>(vo.getaList_RelsVO()), MyAppDao.getSrcLinkString_for_YoutubeVideioID(video_oneVO.getSrclink()));
        }

        // Comment
        setCommentView(vo);

        // Both emotion helpers are inherited from AbstractFragment and draw from the given video.
        layoutImageEmotion(v, vo);
        layoutEmotion(v, vo);
    }

    @Override
    public void onResume()
    {
        // Reports entering the foreground to the analytics library before super.onResume runs.
        Analytics.notifyEnterForeground();
        // A pending id sent back from another screen is loaded into the host's player once, then
        // cleared so that later resumes do not load it again.
        if(getActivity() instanceof VideoActivity_Third_New
                && ((VideoActivity_Third_New)getActivity()).youtubePlayer != null
                && !TextUtils.isEmpty(currenVideo_YoutubeId))
        {
            ((VideoActivity_Third_New)getActivity()).youtubePlayer.loadVideo(currenVideo_YoutubeId);
            currenVideo_YoutubeId = "";
        }
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Analytics.notifyExitForeground();
    }


    /**
     * ButterKnife routes taps on these four views here. The comment field needs a login first; a
     * successful login then opens the comment screen through onActivityResult.
     */
    @OnClick({R.id.etComment, R.id.imgSend, R.id.linearTitle, R.id.imgEmotion})
    public void onClick(View v){

        int id = v.getId();
        switch (id){
            case R.id.etComment:
                if(!App.getLoginState(getActivity())){
                    startActivityForResult(new Intent(getActivity(), LoginForResultActivity.class), AppState.REQUEST_CODE_LOGIN);
                    return;
                }
                Intent intent = new Intent(getActivity(), SendCommentActivity.class);
                startActivityForResult(intent, AppState.REQUEST_CODE_SEND_COMMENT);
                break;
            case R.id.imgSend:
                ViewControl.getInstance().showSharedAppDialogWithListView(getActivity(), this, video_oneVO);
                break;
            case R.id.linearTitle:
                // When isExpanded is true, the intro is shown with the up arrow; when false,
                // SlideInUp is started on it and it is hidden with the down arrow.
                if(isExpanded)
                {
                    img_Intro.setImageResource(R.mipmap.video_expand_up_42);
                    tvIntro.setVisibility(View.VISIBLE);
                    tvIntro.setAnimation(mAnimation);
                }
                else
                {
                    img_Intro.setImageResource(R.mipmap.video_expand_down_42);
                    YoYo.with(Techniques.SlideInUp).duration(350).playOn(tvIntro);
                    tvIntro.setVisibility(View.GONE);
                }
                isExpanded = !isExpanded;
                break;
            case R.id.imgEmotion:
                // Nothing is shown before the video data has arrived.
                if(video_oneVO == null)
                {
                    return;
                }
                // If a feeling id is present, the pie chart opens with the current feel sum and
                // scales. Without one, the emotion picker opens and its choice comes back as
                // REQUEST_CODE_EMOTION.
                if(video_oneVO.getFeelingId() != null)
                {
                    Intent in = new Intent(getActivity(), PieChartActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("BUNDLE_INT_FEEL_SUM", video_oneVO.getFeelsum());
                    extras.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) video_oneVO.getaList_FeelScaleVO());
                    in.putExtras(extras);
                    startActivity(in);

                }
                else
                {

                    Intent emotionIntent = new Intent(getActivity(), EmotionActivity.class);
                    startActivityForResult(emotionIntent, AppState.REQUEST_CODE_EMOTION);
                }
                break;


        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every branch except login ignores results that carry no extras; the login branch checks
        // only RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case AppState.REQUEST_CODE_EMOTION:
                if(data != null && data.getExtras() != null)
                {
                    // Id of the selected emotion; an empty value means the picker closed without a
                    // choice.
                    String userVotedId = data.getExtras().getString("BUNDLE_STRING_SELECT_POSITION");
                    if(TextUtils.isEmpty(userVotedId))
                    {
                        return;
                    }
                    // The dialog is hidden by the vote callback on failure, or by the video
                    // refetch after a successful vote.
                    showLoadingDialog();
                    requestEmotionVotedTask(userVotedId);
                }
                break;

            case AppState.REQUEST_CODE_SUB_COMMENT:
                if(data != null && data.getExtras() != null)
                {
                    // position is the row number that layoutComment gave the row, used directly as
                    // the child index in linearListComment. Only that row's sub-comment count is
                    // rewritten; nothing is reloaded.
                    int position = data.getExtras().getInt("BUNDLE_INT_MAIN_COMMENT_POSITION");
                    long commentCount = data.getExtras().getLong("BUNDLE_LONG_TOTAL_COMMENT_COUNT");
                    // Main Comment
                    if(linearListComment == null)
                    {
                        return;
                    }
                    View childAt = linearListComment.getChildAt(position);
                    if(childAt == null)
                    {
                        return;
                    }
                    TextView subCommentCount = (TextView)childAt.findViewById(R.id.mainComment_subCommentCount);
                    if(subCommentCount != null)
                    {
                        subCommentCount.setText(String.valueOf(commentCount));
                    }

                }
                break;
            case AppState.REQUEST_CODE_LOGIN:
                // After a successful login, the comment screen opens as if the comment field had
                // been tapped again.
                if(resultCode == Activity.RESULT_OK)
                {
                    Intent intent = new Intent(getActivity(), SendCommentActivity.class);
                    startActivityForResult(intent, AppState.REQUEST_CODE_SEND_COMMENT);
                }
                break;
            case AppState.REQUEST_CODE_SEND_COMMENT:
                if(data != null && data.getExtras() != null)
                {
                    String comment = data.getExtras().getString("BUNDLE_STRING_COMMENT_CONTENT");
                    // The comment is posted only when the network is available; otherwise only a
                    // toast is shown and the text is dropped.
                    if(App.isNetworkAvailable())
                    {
                        showLoadingDialog();
                        requestAddMainTreeCommentTask(comment);
                    }
                    else
                    {
                        Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case AppState.REQUEST_SEND_CURRENTVIDEO_YOUTUBEID:
                if(data != null && data.getExtras() != null)
                {
                    // The id is only stored here; onResume applies it once this screen is shown
                    // again.
                    currenVideo_YoutubeId = data.getExtras().getString("CURRENTVIDEO_YOUTUBEID");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Fetches comment page pageIndex of the listed video, sending commentTime with the request;
     * the private handler below merges the reply into treeCommentInfo.
     */
    private void requestGetMainTreeCommentTask(int pageIndex, long commentTime)
    {
        // Handles one page of comments. isLoading and the loading row are reset on a failure (null
        // obj) too, so the next scroll to the end asks again.
        Handler handler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                isLoading = false;
                if(loadingView != null){
                    linearListComment.removeView(loadingView);
                    loadingView = null;
                }
                if(msg.obj != null)
                {

                    // The first page is kept as is. Later pages are appended to the kept
                    // list and take over its page info, so the next-page math uses the newest
                    // page.
                    if(treeCommentInfo == null){
                        treeCommentInfo = (TreeCommentInfoVO)msg.obj;
                    }else{
                        TreeCommentInfoVO newTreeCommentInfo = (TreeCommentInfoVO)msg.obj;
                        treeCommentInfo.getComments().addAll(newTreeCommentInfo.getComments());
                        treeCommentInfo.setPageInfo(newTreeCommentInfo.getPageInfo());
                    }

                    // Only the newly received page is laid out. Its rows are appended below the
                    // existing ones rather than re-rendering everything. An empty later page
                    // stops further page requests.
                    if(treeCommentInfo == msg.obj || ((TreeCommentInfoVO)msg.obj).getComments().size() > 0){
                        layoutComment((TreeCommentInfoVO)msg.obj);
                    }else{
                        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
                    }
                    layoutTotalCommentCountTextView(v, treeCommentInfo);
                }
                return false;
            }
        });
        // The task uses this method's own handler, not the shared video handler.
        GetMainTreeCommentTask getMainTreeCommentTask = new GetMainTreeCommentTask(handler);
        getMainTreeCommentTask.execute(AppController.getMainTreeCommentList(aList_MasterVO_filterlist.get(mNum).getId(), pageIndex, commentTime));
    }

    /**
     * Posts the chosen emotion with the video id, the member id (empty when logged out) and mUUID.
     * On success it refetches the video so the pie chart shows new totals; on failure it hides the
     * dialog and shows a toast.
     */
    private void requestEmotionVotedTask(String userVotedId) {
        String newsID = video_oneVO.getId();
        String userId = "";
        if(!TextUtils.isEmpty(App.getLoginState_to_memberId(getActivity())))
        {
            userId = MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId();
        }
        PostJSON_EmotionVotedTask task = new PostJSON_EmotionVotedTask(getActivity(), new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if(msg.obj != null)
                {
                    requestGetVideoTask();
                    // This redraws from the video as it was before the vote; requestGetVideoTask
                    // redraws again once the new data arrives.
                    layoutImageEmotion(v, video_oneVO);
                    GTManager.getInstance().sendVideoDetailScreenView(video_oneVO.getTitle());
                }
                else
                {
                    hideLoadingDialog();
                    Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

        }));
        task.execute(AppController.getPostEmotionVotedURL(), newsID, userId, mUUID, userVotedId);
    }

    /**
     * Posts a new top-level comment. The reply replaces treeCommentInfo, all comment rows are
     * rebuilt, and commentTime takes the created time of the first returned comment for later page
     * requests.
     */
    private void requestAddMainTreeCommentTask(String commentContent) {
        PostJSONAddMainTreeCommentTask task = new PostJSONAddMainTreeCommentTask(getActivity(), new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                hideLoadingDialog();
                if(msg.obj != null) {
                    treeCommentInfo = (TreeCommentInfoVO)msg.obj;
                    if(treeCommentInfo.getComments().size() > 0){
                        commentTime = treeCommentInfo.getComments().get(0).getCreated();
                    }
                    linearListComment.removeAllViews();
                    layoutComment(treeCommentInfo);
                    layoutTotalCommentCountTextView(v, treeCommentInfo);

                    // Scrolling to the comment section has to wait until the rebuilt rows are laid
                    // out; the listener removes itself so it runs only once.
                    linearListComment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            linearListComment.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            smoothToCommentTop(v, treeCommentInfo);
                        }
                    });
                    GTManager.getInstance().sendVideoDetailScreenView(video_oneVO.getTitle());

                }
                else {
                    Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
                }

                return false;
            }

        }));
        String newsId = video_oneVO.getId();
        // The member id comes from the stored login; this path is reached only after the login
        // check in onClick or the login result in onActivityResult.
        String userId = MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId();
        task.execute(AppController.postTreeComment(), newsId, userId, commentContent);
    }

    /**
     * 重新取得影片資料並顯示心情統計
     */
    private void requestGetVideoTask() {
        // Fetches the video again with the member id (empty when logged out), redraws both emotion
        // views from the new data, and opens the pie chart with the new feel sum and scales. It is
        // called only after a successful vote and hides the loading dialog shown for that vote.
        String videoId = video_oneVO.getId();
        String memberId = "";
        if(!TextUtils.isEmpty(App.getLoginState_to_memberId(getActivity())))
        {
            memberId = MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId();
        }
        GetVideoTask task2 = new GetVideoTask(getActivity(), new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                hideLoadingDialog();
                if(msg.obj != null){
                    video_oneVO = (Video_OneVO)msg.obj;
                    layoutImageEmotion(v, video_oneVO);
                    layoutEmotion(v, video_oneVO);

                    Intent in = new Intent(getActivity(), PieChartActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("BUNDLE_INT_FEEL_SUM", video_oneVO.getFeelsum());
                    extras.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) video_oneVO.getaList_FeelScaleVO());
                    in.putExtras(extras);
                    startActivity(in);
                }else{
                    Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        }));

        task2.execute(AppController.getVideoURL_with_memberId(videoId, "android", mUUID, memberId));
    }


    /**
     * 留言加入 layout
     */
    private void layoutComment(TreeCommentInfoVO treeCommentInfo){

        // Appends the rows of one comment page and installs the paging listener. With a null or
        // empty page, only the empty-state text is shown, and rows already in the list stay.
        if(treeCommentInfo != null && treeCommentInfo.getComments().size() > 0)
        {
            v.findViewById(R.id.commentTitleTextView).setVisibility(View.VISIBLE);
            v.findViewById(R.id.commentEmptyTextView).setVisibility(View.GONE);

            // 主留言
            List<TreeCommentVO> aList_MainCommentVO = treeCommentInfo.getComments();
            // 主留言第幾頁
            int mainPosition = (int)(treeCommentInfo.getPageInfo().getPageIndex() * 30);

            // Rows are numbered from pageIndex times 30, so page index 2 starts at position 60.
            // More pages exist while pageCount is greater than pageIndex plus 1: with pageCount 3
            // and pageIndex 1 this is true and page 2 is requested; at pageIndex 2 it is false and
            // the listener does nothing.
            final boolean isLoadingNextPage = treeCommentInfo.getPageInfo().getPageCount() > treeCommentInfo.getPageInfo().getPageIndex() + 1;
            final long pageIndex = treeCommentInfo.getPageInfo().getPageIndex()  + 1;
            // Each laid-out page replaces the previous listener, so the values it captured always
            // belong to the newest page.
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView advancedscrollview, int scrollX,
                                           int scrollY, int oldScrollX, int oldScrollY) {
                    if(isLoadingNextPage && !isLoading)
                    {
                        View view = ((View) scrollView.getChildAt(scrollView.getChildCount() - 1));
                        // diff is 0 only when the bottom of the scroll view's last child is
                        // exactly at the bottom of the visible area, that is, when the view is
                        // scrolled all the way down.
                        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                        if (diff == 0) {
                            // scrolled to the bottom: load the next comment page
                            loadingView = inflater.inflate(R.layout.loading_item, null, true);
                            linearListComment.addView(loadingView);
                            // isLoading is set before the request so that further scroll events
                            // are ignored until the page handler clears it.
                            isLoading = true;
                            requestGetMainTreeCommentTask((int)pageIndex, commentTime);
                        }
                    }
                }
            });

            for (final TreeCommentVO commentInfo : aList_MainCommentVO) {
                // position is captured for each row and passed to the sub-comment screen, which
                // sends it back so this row can be found again.
                final int position = mainPosition;
                mainPosition++;
                View mainCommentView = inflater.inflate(R.layout.main_comment, null, true);
                mainCommentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SubCommentActivity.class);
                        intent.putExtra("BUNDLE_STRING_SCREEN_NAME", "視頻內頁");
                        intent.putExtra("BUNDLE_STRING_TITLE", video_oneVO.getTitle());
                        intent.putExtra("BUNDLE_STRING_NEWS_ID", video_oneVO.getId());
                        intent.putExtra("BUNDLE_STRING_COMMENT_DATA", commentInfo);
                        intent.putExtra("BUNDLE_INT_MAIN_COMMENT_POSITION", position);
                        startActivityForResult(intent, AppState.REQUEST_CODE_SUB_COMMENT);
                    }
                });
                // 頭像
                if(commentInfo.getOwnerPhotoUrl() == null || TextUtils.isEmpty(commentInfo.getOwnerPhotoUrl()))
                {
                    ((CircleImageView)mainCommentView.findViewById(R.id.mainComment_customerImageView)).setImageResource(R.mipmap.member_headshot_364);
                }
                else
                {
                    // The photo is loaded with Volley through MyAppDao; rows without a photo URL
                    // get the default headshot instead.
                    MyAppDao.getInstance().loadImage_by_Volley(getActivity(), ((CircleImageView)mainCommentView.findViewById(R.id.mainComment_customerImageView)), commentInfo.getOwnerPhotoUrl());
                }

                // 名字
                ((TextView)mainCommentView.findViewById(R.id.mainComment_customerName)).setText(commentInfo.getOwnerName());
                // 主留言内容
                ((TextView)mainCommentView.findViewById(R.id.mainComment_commentContent)).setText(commentInfo.getContent());
                // 留言时间
                ((TextView)mainCommentView.findViewById(R.id.mainComment_commentTimeTextView)).setText(MyAppDao.getInstance().getTimeFormat(commentInfo.getCreated()));
                // 子留言总数
                ((TextView)mainCommentView.findViewById(R.id.mainComment_subCommentCount)).setText(String.valueOf(commentInfo.getChildCommentCount()));

                // Rows are appended, so a later page lands below the rows of earlier pages.
                linearListComment.addView(mainCommentView);
            }
        }
        else
        {
            v.findViewById(R.id.commentTitleTextView).setVisibility(View.GONE);
            v.findViewById(R.id.commentEmptyTextView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the related-videos grid once for each view. It gives the grid an empty list and an
     * adapter that setVideoData refreshes later, two columns with matching item spacing, and
     * nested scrolling turned off so the enclosing NestedScrollView does the scrolling.
     */
    private void initialReadMore(){

        aList_RelsVO = new ArrayList<>();
        adapter = new Fragment_Video_Third_Adapter(getActivity(), this, aList_RelsVO, "");
        recyclerView_More.setAdapter(adapter);
        recyclerView_More.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        recyclerView_More.setNestedScrollingEnabled(false);

        GridItemDecoration decoration = new GridItemDecoration(getResources().getDimensionPixelSize(R.dimen.video_recycler_divider_size), 2);	// divider size + grid columns size
        recyclerView_More.addItemDecoration(decoration);
    }

    /**
     * The spinner is shown from view creation until the video result arrives.
     */
    private void initialComponent(View v) {
        progressView = v.findViewById(R.id.loading);
        progressView.setVisibility(View.VISIBLE);
        initialReadMore();
    }


}
