/*
 * Shows one video page inside a pager. onCreate picks this page's item from a list passed in the
 * arguments. onViewCreated starts two background tasks, one for the video detail and one for the
 * first page of comments, and each reports back through a Handler that fills the views. Scrolling
 * to the very bottom of the NestedScrollView asks for the next comment page. Login, new-comment,
 * emotion-vote and sub-comment screens return through onActivityResult, which starts posting tasks
 * and then refreshes the view. video_oneVO, treeCommentInfo and commentTime are shared across all
 * of these callbacks, and most click listeners read video_oneVO, so they expect the video to have
 * loaded first.
 */
package tw.com.sylenia.gonews.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.ImageLoader;
import com.comscore.Analytics;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.share.widget.ShareDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.ctitvnews.weibo.WeiboShareMessageActivity;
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
import tw.com.sylenia.gonews.mvc.FacebookControl;
import tw.com.sylenia.gonews.mvc.MyApp;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.mvc.ViewControl;
import tw.com.sylenia.gonews.mvc.WeiboControl;
import tw.com.sylenia.gonews.mvc.WeixinControl;
import tw.com.sylenia.gonews.task.GetMainTreeCommentTask;
import tw.com.sylenia.gonews.task.GetVideoTask;
import tw.com.sylenia.gonews.task.PostJSONAddMainTreeCommentTask;
import tw.com.sylenia.gonews.task.PostJSON_EmotionVotedTask;
import tw.com.sylenia.gonews.util.CircleImageView;
import tw.com.sylenia.gonews.util.CustomVolleyRequest;
import tw.com.sylenia.gonews.util.DialogUtils;
import tw.com.sylenia.gonews.util.PercentUtil;
import tw.com.sylenia.gonews.vo.Master_listVO;
import tw.com.sylenia.gonews.vo.RelsVO;
import tw.com.sylenia.gonews.vo.TreeCommentInfoVO;
import tw.com.sylenia.gonews.vo.TreeCommentVO;
import tw.com.sylenia.gonews.vo.Video_OneVO;

/**
 * The host must be a VideoActivity_Third_New, because onResume casts getActivity() to that type to
 * reach its youtubePlayer.
 */
public class Fragment_Video_Third_New_ViewPagerFragment extends Fragment {

    /**
     * These views are injected by ButterKnife.bind in onCreateView and are null before that call.
     * Task handlers that arrive later write to them.
     */
    @BindView(R.id.imgEmotion)
    ImageView imgEmotion;
    @BindView(R.id.img_Intro)
    ImageView img_Intro;
    @BindView(R.id.tvIntro)
    TextView tvIntro;
    @BindView(R.id.tvAuthors)
    TextView tvAuthors;
    @BindView(R.id.tvHomeSite)
    TextView tvHomeSite;
    @BindView(R.id.linearListComment)
    LinearLayout linearListComment;
    @BindView(R.id.relativeLayout) public RelativeLayout relativeLayout;
    @BindView(R.id.recyclerView_More)RecyclerView recyclerView_More;
    /**
     * This id is taken from the com.rey.material R class, not the app's own R, so the inflated
     * layout must contain a view with that id.
     */
    @BindView(com.rey.material.R.id.scrollView) NestedScrollView scrollView;

    private String categoryName;
    /**
     * Read once in onCreate from App settings. It is sent with the video URL requests and the
     * emotion-vote request.
     */
    private String mUUID;
    /**
     * Indexes aList_MasterVO_filterlist to pick this page's item, whose getId() builds both the
     * video and the comment URLs. It falls back to 1 when the fragment has no arguments.
     */
    private int mNum;
    private String textSize;
    private boolean isFirstTime;
    //Data內容
    private TreeCommentInfoVO treeCommentInfo;
    /**
     * Null until the GetVideoTask handler stores the result. After a successful emotion vote,
     * requestGetVideoTask replaces it with a fresh copy.
     */
    private Video_OneVO video_oneVO;
    /**
     * Comes from the arguments as a Serializable. Every URL built in this class reads the element
     * at mNum, so that element must exist.
     */
    private ArrayList<Master_listVO> aList_MasterVO_filterlist;
    /**
     * Starts empty when the adapter is created. Related videos arrive later through
     * adapter.refreshData with a new list.
     */
    private ArrayList<RelsVO> aList_RelsVO;
    private Fragment_Video_Third_Adapter adapter;

    /**
     * Root of the inflated layout, used by the helper methods for findViewById. Several listeners
     * and methods declare their own local v, which hides this field inside them.
     */
    private View v;
    /**
     * This is the fragment layout's R.id.loading view. It is hidden as soon as the video response
     * arrives, even when that response is null.
     */
    private View progressView;
    private ImageLoader imageLoader = null;
    private LayoutInflater inflater = null;
    /**
     * Filled by the REQUEST_SEND_CURRENTVIDEO_YOUTUBEID result. onResume loads it into the host
     * player and then resets it to empty, so each returned id is played once.
     */
    private String currenVideo_YoutubeId ="";
    /**
     * Every comment-page request sends this timestamp, so all later pages use the same point in
     * time as the first page. It starts as the time the view was created and is moved to the
     * newest comment's created value after a post.
     */
    private long commentTime;
    /**
     * Set to true by the scroll listener when it requests a page, and cleared in that request's
     * handler. While it is true, further scroll events do not start another request.
     */
    private boolean isLoading = false;   //是否正在載入下一頁留言
    /**
     * The row is appended to linearListComment before the request. The page handler removes it and
     * sets this field back to null.
     */
    private View loadingView;  //載入下一頁留言時顯示的項目

    //Facebook
    private ShareDialog shareDialog;

    //Wechat
    private IWXAPI mIWXAPI;

    /**
     * Toggled on each click of linearTitle. A click while false hides tvIntro and sets the flag to
     * true; a click while true shows tvIntro again. So the flag is true while the intro is hidden.
     */
    private boolean isExpanded = false;
    Animation mAnimation;

    //Dialog
    private Dialog loadingDialog;

    /**
     * Set from the saved text-size label in onCreate and applied to tvIntro in setVideoData.
     */
    private float textSizeFloat;

    /**
     * Reads the page index, item list and flags from the arguments. It also turns the app's
     * text-size setting into a point size for the intro.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the index defaults to 1 and the list to null.
        mNum = getArguments() != null ? getArguments().getInt("VIDEO_VIEWPAGER_CURRENT_POSITION") : 1;
        aList_MasterVO_filterlist = getArguments() != null ? (ArrayList<Master_listVO>) getArguments().getSerializable("VIDEO_VIEWPAGER_ALISTFILTER") : null;

        App.getInstance();
        mUUID = App.getStrSetting(App.APPURL_SCHEME_MYAPP);
        isFirstTime = getArguments().getBoolean("IsFirstTime",false);   //如果是ture，為第一次開啟app
        categoryName = getArguments().getString("CATEGORY_NAME"); //按到新聞裡的categoryName

        inflater = LayoutInflater.from(getActivity());
        textSize=App.getSharedPre_TextSize(getActivity());//現在app的字體大小
        // Each size label maps to a fixed point size. For example, "大" gives 22. Any label not
        // listed gets 18, the same size as "中".
        switch (textSize){
            case "小":textSizeFloat=16;
                break;
            case "中":textSizeFloat=18;
                break;
            case "大":textSizeFloat=22;
                break;
            case "特大":textSizeFloat=24;
                break;
            default:textSizeFloat=18;
        }
    }

    /**
     * Inflates the layout and binds the views. initialComponent must run after ButterKnife.bind,
     * because it configures recyclerView_More, which is null before binding.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragement_video_third_new_viewpagerfragment_new, container, false);
        ButterKnife.bind(this,v);
        initialComponent(v);
        return v;
    }

    /**
     * Creates the related-video adapter over an empty list, then starts the video and
     * first-comment-page requests only if the network is available. Without a network it shows a
     * toast and requests nothing.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aList_RelsVO = new ArrayList<RelsVO>();
        adapter = new Fragment_Video_Third_Adapter(getActivity(), Fragment_Video_Third_New_ViewPagerFragment.this, aList_RelsVO, "");
        recyclerView_More.setAdapter(adapter);

        if (App.isNetworkAvailable()) {
            String url="";
            // When logged in, the stored user's memberId is added to the video URL.
            if (App.getLoginState(getActivity())) {
                url=AppController.getVideoURL_with_memberId(aList_MasterVO_filterlist.get(mNum).getId(), "android", mUUID
                        , MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId());
            }else{
                url=AppController.getVideoURL(aList_MasterVO_filterlist.get(mNum).getId(), "android", mUUID);
            }
            Log.d("Alex_Watch","GetVideoTask: url=" + url);
            // Its result is delivered to the handler field, whose GetVideoTask case calls
            // setVideoData.
            GetVideoTask task=new GetVideoTask(getActivity(), handler);
            task.execute(url);

//         留言
            treeCommentInfo=null;
            // With treeCommentInfo reset to null and the rows cleared, the first response is
            // stored whole instead of being appended to an older list.
            if (linearListComment!=null){
                linearListComment.removeAllViews();
            }
            // The first request asks for page 0 at the current time. Later pages reuse this same
            // commentTime.
            commentTime=new Date().getTime();
            requestGetMainTreeCommentTask(0,commentTime);
        } else {
            Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If a YouTube id came back from an activity result and the host player exists, that id is
     * loaded and then cleared. An empty id does nothing.
     */
    @Override
    public void onResume() {
        Analytics.notifyEnterForeground();  //comscore
//      YouTubePlayer播放video
        if (((VideoActivity_Third_New) getActivity()).youtubePlayer != null) {
            if (TextUtils.isEmpty(currenVideo_YoutubeId)){
                //do nothing
            }else{
                ((VideoActivity_Third_New) getActivity()).youtubePlayer.loadVideo(currenVideo_YoutubeId);
                currenVideo_YoutubeId = "";
            }
        }
        super.onResume();
    }

    /**
     * Dismisses any loading dialog, so it is not left showing after the page pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        Analytics.notifyExitForeground();  //comscore
        hideLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A single handler for the four bound views: the share button, the comment field, the emotion
     * icon and the intro title bar.
     */
    @OnClick({R.id.imgSend,R.id.etComment,R.id.imgEmotion,R.id.linearTitle})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.imgSend:showSharedAppDialogWithListView();
                break;
            case R.id.linearTitle:{
                // The intro text is shown or hidden according to isExpanded, and the flag is
                // flipped afterwards.
                if (isExpanded){
                    img_Intro.setImageResource(R.mipmap.video_expand_up_42);
                    tvIntro.setVisibility(View.VISIBLE);
                    tvIntro.setAnimation(mAnimation);
                }else{
                    img_Intro.setImageResource(R.mipmap.video_expand_down_42);
                    YoYo.with(Techniques.SlideInUp).
                            duration(350).
                            playOn(tvIntro);
                    tvIntro.setVisibility(View.GONE);
                }
                isExpanded=!isExpanded;
            }break;
            case R.id.etComment:{
                // A logged-out user is sent to the login screen first. The REQUEST_CODE_LOGIN
                // result opens the comment screen only when the login returns RESULT_OK.
                if (!App.getLoginState(getActivity())){
                    Intent loginIntent=new Intent(getActivity(), LoginForResultActivity.class);
                    startActivityForResult(loginIntent,AppState.REQUEST_CODE_LOGIN);
                }else{
                    Intent intent=new Intent(getActivity(), SendCommentActivity.class);
                    startActivityForResult(intent, AppState.REQUEST_CODE_SEND_COMMENT);
                }
            }break;
            case R.id.imgEmotion:
//                判定video_oneVO！=null
                if (video_oneVO == null) {
                    return;
                }

//              如果沒有feelingId，則由於還沒有投過票，直接送到投票頁面
                if (video_oneVO.getFeelingId() != null) {
                    Intent intent = new Intent(getActivity(), PieChartActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("BUNDLE_INT_FEEL_SUM", video_oneVO.getFeelsum()); //video_oneVO feelsum
                    bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) video_oneVO.getaList_FeelScaleVO());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), EmotionActivity.class);
                    startActivityForResult(intent, AppState.REQUEST_CODE_EMOTION);
                }
                break;
        }
    }

    /**
     * Copies the loaded video into the views: date, title, author or home site, intro, related
     * videos, emotion icon and percentages. It reveals relativeLayout only at the end.
     */
    private void setVideoData(Video_OneVO video){
        TextView text;

        // Found through the root view v, so this runs only after onCreateView has set v.
        text=((TextView)v.findViewById(R.id.tvCreated));
        if (video.getCreated() != null) {
            text.setText(MyAppDao.getInstance().getTimeFormat(video.getCreated()));
        }else{
            text.setText("");
        }

//      Title
        text=((TextView)v.findViewById(R.id.tvTitle));
        if (video.getTitle() != null) {
            text.setText(video.getTitle());
        }else{
            text.setText("");
        }

//      author & homesite
        tvAuthors.setVisibility(video.getHomesite()!=null?View.INVISIBLE:View.VISIBLE);
        tvAuthors.setText(video.getAuthors() != null && video.getAuthors().length > 0 ? video.getAuthors()[0] : "");
        tvHomeSite.setVisibility(video.getHomesite()!=null?View.VISIBLE:View.INVISIBLE);
        if (video.getHomesite() != null) {
            tvHomeSite.setText(MyAppDao.getInstance().getSpannableString(video.getAuthors()!=null&&video.getAuthors().length>0?video.getAuthors()[0]:""));
            tvHomeSite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

//      Intro
        text=((TextView)v.findViewById(R.id.tvIntro));
        if (video.getIntro() != null) {
            text.setText(video.getIntro());
        }else{
            text.setText("");
        }
        // tvIntro is the same view as R.id.tvIntro above, so the text and the size apply to one
        // view.
        tvIntro.setTextSize(textSizeFloat);

//      YoutubeVideo_more
        if (video.getaList_RelsVO() != null) {
            // Returning here when detached also skips the emotion icon, the percentages and the
            // reveal of relativeLayout.
            if (getActivity() == null) {
                return;
            }
            adapter.refreshData(new ArrayList<>(video.getaList_RelsVO()), MyAppDao.getInstance().getSrcLinkString_for_YoutubeVideioID(video_oneVO.getSrclink()));
        }

//      表情符號圖片
        if (video.getFeelingId()!=null){
            int i = (video.getFeelingId()).intValue();
            layoutImageEmotion(i);
        }else{
            layoutImageEmotion(0);
        }

//      Emotion
        layoutEmotion();

        relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the results of the screens started from this fragment, one request code each. A
     * missing data Intent or missing extras ends handling silently.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppState.REQUEST_CODE_EMOTION:
                // resultCode is not checked here. Any result that carries a non-empty selection
                // starts a vote.
                if (data == null || data.getExtras() == null) {
                    return;
                }
                String feelingId = data.getExtras().getString("BUNDLE_STRING_SELECT_POSITION"); //使用者回傳的表情符號參數
                if (TextUtils.isEmpty(feelingId)) {
                    return;
                }
//              API 對接
                showLoadingDialog();
                requestEmotionVotedTask(feelingId);
                break;
            case AppState.REQUEST_CODE_SUB_COMMENT:
                if (data == null || data.getExtras() == null) {
                    return;
                }
                // The position sent back is the sPosition handed to SubCommentActivity when the
                // row was opened. It is used directly as a child index in linearListComment; if no
                // child exists there, nothing changes.
                int subCommentPosition = data.getExtras().getInt("BUNDLE_INT_MAIN_COMMENT_POSITION");
                long totalCount = data.getExtras().getLong("BUNDLE_LONG_TOTAL_COMMENT_COUNT");
                if (linearListComment == null) {
                    return;
                }
//      取出留言的View
                View view = linearListComment.getChildAt(subCommentPosition);
                if (view == null) {
                    return;
                }
                TextView textView = (TextView) view.findViewById(R.id.mainComment_subCommentCount);
                if (textView != null) {
                    textView.setText(String.valueOf(totalCount));
                }
                break;
            case AppState.REQUEST_CODE_SEND_COMMENT:
                if (data == null || data.getExtras() == null) {
                    return;
                }
                // The comment is posted only when the network is available. Otherwise a toast is
                // shown and the text is dropped.
                String comment = data.getExtras().getString("BUNDLE_STRING_COMMENT_CONTENT"); //使用者輸入的留言內容
                if (App.isNetworkAvailable()) {
                    showLoadingDialog();
                    requestAddMainTreeCommentTask(comment);
                } else {
                    Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
                }
                break;
            case AppState.REQUEST_CODE_LOGIN:
                // Only a successful login goes on to the comment screen. Any other result does
                // nothing.
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(getActivity(), SendCommentActivity.class);
                    startActivityForResult(intent, AppState.REQUEST_CODE_SEND_COMMENT);
                }
                break;
            // Only stores the id here. The video is played in onResume, which runs after this
            // result is delivered.
            case AppState.REQUEST_SEND_CURRENTVIDEO_YOUTUBEID:  /** 接收用 */
                if (data == null || data.getExtras() == null) {
                    return;
                }else
                    this.currenVideo_YoutubeId = data.getExtras().getString("CURRENTVIDEO_YOUTUBEID");
                break;
        }
    }

    /**
     * Builds the share dialog. Each target checks that its app is installed, shares video_oneVO or
     * shows a toast, and then dismisses the dialog in both cases.
     */
    @SuppressWarnings("deprecation")
    private void showSharedAppDialogWithListView() {
        // This local v holds the dialog layout and hides the fragment's root view inside this
        // method.
        View v = inflater.inflate(R.layout.alertdialog_sharedapp_new, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle_Transparent).setView(v).create();

//      Line
        v.findViewById(R.id.linearLine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.getInstance();
                // Checks the package name through ViewControl before building the share Intent.
                if (ViewControl.getInstance().appInstalledOrNot(getActivity(), "jp.naver.line.android")) {
                    Intent intent = ViewControl.getInstance().setSharedLineAppIntent(video_oneVO);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "您尚未安裝LINE App,無法進行分享", Toast.LENGTH_SHORT).show();
                }
                alertDialog.dismiss();
            }
        });

//      Facebook
        v.findViewById(R.id.linearFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.getInstance();
                if (ViewControl.getInstance().appInstalledOrNot(getActivity(), "com.facebook.katana")) {
                    //Facebook
                    shareDialog = new ShareDialog(getActivity());
                    shareDialog.show(FacebookControl.getInstance().getShareLinkContent(video_oneVO));
                }else {
                    Toast.makeText(getActivity(), "您尚未安裝Facebook App,無法進行分享", Toast.LENGTH_SHORT).show();
                }
                alertDialog.dismiss();
            }
        });

        /** Weixin */
        mIWXAPI = MyApp.getIWXAPIInstance();

//      Weixin_朋友
        v.findViewById(R.id.rbtnWXSceneSession).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIWXAPI.isWXAppInstalled()) {
                    // This button and the next share the same call and differ only in the last
                    // argument, 0 here and 1 below.
                    WeixinControl.getInstance().shareWeixinMessage(getActivity(), video_oneVO, 0);
                } else {
                    Toast.makeText(getActivity(), "您尚未安裝微信App,無法進行分享", Toast.LENGTH_SHORT).show();
                }
                alertDialog.dismiss();
            }
        });

//      Weixin_朋友圈
        v.findViewById(R.id.rbtnWXSceneTimeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIWXAPI.isWXAppInstalled()) {
                    WeixinControl.getInstance().shareWeixinMessage(getActivity(), video_oneVO, 1);
                } else {
                    Toast.makeText(getActivity(), "您尚未安裝微信App,無法進行分享", Toast.LENGTH_SHORT).show();
                }
                alertDialog.dismiss();
            }
        });

//      Weibo
        v.findViewById(R.id.linearWeibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through setWeiboShareMessage, which opens a separate activity to do the
                // sharing.
                if (WeiboControl.getIWeiboShareAPIInstance(getActivity()).isWeiboAppInstalled()) {
                    setWeiboShareMessage();
                } else {
                    Toast.makeText(getActivity(), "您尚未安裝微信App,無法進行分享", Toast.LENGTH_SHORT).show();
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Passes the video and its content list to WeiboShareMessageActivity as Serializable extras.
     * The list is copied into an ArrayList so it can be stored with putSerializable.
     */
    private void setWeiboShareMessage() {
        Intent intent = new Intent(getActivity(), WeiboShareMessageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("WEIBO_SHAREOBJECT", video_oneVO);
        bundle.putSerializable("WEIBO_SHAREIMAGELIST", new ArrayList<>(video_oneVO.getaList_ContentVO()));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //==========================================================================================================================================================//
    /** API 對接 */
    Handler handler = new Handler(new Handler.Callback() {
        // Receives the GetVideoTask result started in onViewCreated. The Handler uses the Looper
        // of the thread that builds the fragment, and the callback returns false.
        @SuppressLint("SetTextI18n")
        @Override
        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Only the GetVideoTask message code is handled. Any other code falls through
                // without effect.
                case AppState.GetVideoTask:
                    progressView.setVisibility(View.GONE);
                    if (msg.obj != null) {
                        video_oneVO = (Video_OneVO) msg.obj;

//                  UI初始化
                        setVideoData(video_oneVO);

                        // Analytics are sent here only if the page is already the visible one. If
                        // the page becomes visible later, setUserVisibleHint sends them once
                        // video_oneVO is set.
                        if (getUserVisibleHint()){
                            sendGoogleAnalytics();
                        }
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Requests the comment page at index, anchored to time. The handler stores the first response
     * whole and appends later non-empty pages to treeCommentInfo. Either way the new rows are
     * appended to linearListComment and the total count is refreshed.
     */
    private void requestGetMainTreeCommentTask(int index,long time) {
        String url= AppController.getMainTreeCommentList(aList_MasterVO_filterlist.get(mNum).getId(),index,time);
        GetMainTreeCommentTask task = new GetMainTreeCommentTask(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                // Runs first on every response, including a null one, so the loading row and the
                // isLoading flag are always reset.
                hideLoading();
                isLoading=false;
                if (loadingView!=null) {
                    linearListComment.removeView(loadingView);
                    loadingView = null;
                }
                if (msg.obj != null) {

                    // For example, a first response with 30 comments becomes treeCommentInfo. A
                    // later page with 12 comments brings the stored list to 42, replaces pageInfo
                    // with the new page's, and lays out only those 12 rows.
                    if (treeCommentInfo == null) {
                        treeCommentInfo = (TreeCommentInfoVO) msg.obj;
                        layoutComment(treeCommentInfo);
                    }else{
                        if (((TreeCommentInfoVO)msg.obj).getComments().size()>0){
                            TreeCommentInfoVO treeCommentVO = (TreeCommentInfoVO) msg.obj;
                            treeCommentInfo.getComments().addAll(treeCommentVO.getComments());
                            treeCommentInfo.setPageInfo(treeCommentVO.getPageInfo());
                            layoutComment(treeCommentVO);
                        }
                    }
                    layoutTotalCommentCountTextView();
                }
                return false;
            }
        }));
        task.execute(url);
    }

    /**
     * Posts the chosen feelingId for this video. The memberId is "" when nobody is logged in. On
     * success the video is fetched again, so the new feeling and totals are shown.
     */
    private void requestEmotionVotedTask(String feelingId) {
        String newsId = video_oneVO.getId();
        String memberId = TextUtils.isEmpty(App.getLoginState_to_memberId(getActivity())) ? "" : MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId();
        PostJSON_EmotionVotedTask task = new PostJSON_EmotionVotedTask(getActivity(), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                if (msg.obj != null) {
                    requestGetVideoTask();
                    // At this point video_oneVO still holds the data from before the vote. The
                    // refetch handler sets the icon again from the new data.
                    layoutImageEmotion(video_oneVO.getFeelingId());
                    GTManager.getInstance().sendVideoDetailScreenView(video_oneVO.getTitle());
                } else {
                    hideLoadingDialog();
                    Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }));
        // Arguments are passed in this order: URL, news id, member id, UUID, feelingId.
        task.execute(AppController.getPostEmotionVotedURL(), newsId, memberId, mUUID, feelingId);
    }

    /**
     * Posts a new main comment. The response replaces the whole comment tree, the rows are rebuilt
     * from it, and the view scrolls to the comment header.
     */
    private void requestAddMainTreeCommentTask(String commentContent) {
        PostJSONAddMainTreeCommentTask task = new PostJSONAddMainTreeCommentTask(getActivity(), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                hideLoadingDialog();
                if (msg.obj != null) {
                    treeCommentInfo = (TreeCommentInfoVO) msg.obj;
                    if (treeCommentInfo.getComments().size()>0){
                        // The first returned comment's created time becomes the new anchor for
                        // later page requests. If the list is empty, commentTime stays as it was.
                        commentTime = treeCommentInfo.getComments().get(0).getCreated();
                    }
                    linearListComment.removeAllViews();
                    layoutComment(treeCommentInfo);
                    layoutTotalCommentCountTextView();
                    // The scroll waits for the next layout pass so the rebuilt rows have
                    // positions. The listener removes itself so it runs only once.
                    linearListComment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            linearListComment.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            smoothToCommentTop();
                        }
                    });
                    GTManager.getInstance().sendVideoDetailScreenView(video_oneVO.getTitle());
                } else {
                    Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }));
        // This point is reached only from SendCommentActivity, which is launched only when the
        // user is logged in or after a RESULT_OK login. So a stored user is expected for the
        // member id.
        task.execute(AppController.postTreeComment(), video_oneVO.getId(),MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId(),commentContent);
    }

    /**
     * Fetches the video again with the member id and replaces video_oneVO. It refreshes the icon
     * and percentages, then opens the pie chart with the new feelsum and scales, so a successful
     * vote ends on the chart.
     */
    private void requestGetVideoTask() {
        String videoId = video_oneVO.getId();
        String memberId = TextUtils.isEmpty(App.getLoginState_to_memberId(getActivity())) ? "" : MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId();
        GetVideoTask task = new GetVideoTask(getActivity(), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                hideLoadingDialog();
                if (msg.obj != null) {
                    video_oneVO = (Video_OneVO) msg.obj;
                    layoutImageEmotion(video_oneVO.getFeelingId());
                    layoutEmotion();
                    Intent intent = new Intent(getActivity(), PieChartActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("BUNDLE_INT_FEEL_SUM", video_oneVO.getFeelsum()); //video_oneVO feelsum
                    bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) video_oneVO.getaList_FeelScaleVO());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }));
        task.execute(AppController.getVideoURL_with_memberId(videoId,"android",mUUID,memberId));
    }
    //==========================================================================================================================================================//


    /** 表情圖示及各表情百分比 */
    @SuppressLint("SetTextI18n")
    private void layoutEmotion() {

        if (video_oneVO.getaList_FeelScaleVO() == null) {
            return;
        }

//        點擊表情區塊：已投票顯示圓餅圖，否則進入投票頁面
        v.findViewById(R.id.emotion_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video_oneVO.getFeelingId() != null) {
                    Intent intent = new Intent(getActivity(), PieChartActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("BUNDLE_INT_FEEL_SUM", video_oneVO.getFeelsum()); //video_oneVO feelsum
                    bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) video_oneVO.getaList_FeelScaleVO());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), EmotionActivity.class);
                    startActivityForResult(intent, AppState.REQUEST_CODE_EMOTION);
                }
            }
        });

        // The six TextViews read indices 0 to 5, so the array must have at least six entries.
        // Float concatenation prints 12.5 as "12.5%".
        float[] percentArray = PercentUtil.getFeelScaleArray(video_oneVO.getFeelsum(), (ArrayList) video_oneVO.getaList_FeelScaleVO());
        TextView textView1 = (TextView) v.findViewById(R.id.emotionLayout_emotionTextView1);
        TextView textView2 = (TextView) v.findViewById(R.id.emotionLayout_emotionTextView2);
        TextView textView3 = (TextView) v.findViewById(R.id.emotionLayout_emotionTextView3);
        TextView textView4 = (TextView) v.findViewById(R.id.emotionLayout_emotionTextView4);
        TextView textView5 = (TextView) v.findViewById(R.id.emotionLayout_emotionTextView5);
        TextView textView6 = (TextView) v.findViewById(R.id.emotionLayout_emotionTextView6);

        textView1.setText(percentArray[0] + "%");
        textView2.setText(percentArray[1] + "%");
        textView3.setText(percentArray[2] + "%");
        textView4.setText(percentArray[3] + "%");
        textView5.setText(percentArray[4] + "%");
        textView6.setText(percentArray[5] + "%");
    }

    /**
     * Turns the Integer into a String and compares it with "1" to "6". For example, 3 gives
     * icon_mood_select3, while 0, null (which becomes "null") or any other value gives the default
     * icon. The default is also used whenever video_oneVO is null.
     */
    private void layoutImageEmotion(Integer integer) {
        //        相關變數定義
        int isEmotion = R.mipmap.icon_mood_default;
        if (video_oneVO != null) {
            String feelingId = String.valueOf(integer);
            if (feelingId.equalsIgnoreCase("1")) {
                isEmotion = R.mipmap.icon_mood_select1;
            } else if (feelingId.equalsIgnoreCase("2")) {
                isEmotion = R.mipmap.icon_mood_select2;
            } else if (feelingId.equalsIgnoreCase("3")) {
                isEmotion = R.mipmap.icon_mood_select3;
            } else if (feelingId.equalsIgnoreCase("4")) {
                isEmotion = R.mipmap.icon_mood_select4;
            } else if (feelingId.equalsIgnoreCase("5")) {
                isEmotion = R.mipmap.icon_mood_select5;
            } else if (feelingId.equalsIgnoreCase("6")) {
                isEmotion = R.mipmap.icon_mood_select6;
            }else{
                isEmotion = R.mipmap.icon_mood_default;
            }
        }
        imgEmotion.setImageResource(isEmotion);
    }

    /**
     * Appends one row per comment in the given page and installs a scroll listener for the next
     * page. Each call replaces the previous listener, so only the latest page's values decide
     * whether the next request is made. An empty or null page shows the empty-state text instead.
     */
    private void layoutComment(TreeCommentInfoVO treeCommentInfo) {
        if (treeCommentInfo != null && treeCommentInfo.getComments().size() > 0) {
            v.findViewById(R.id.commentTitleTextView).setVisibility(View.VISIBLE);
            v.findViewById(R.id.commentEmptyTextView).setVisibility(View.GONE);
            // For example, pageCount 3 and pageIndex 0 give isLoadingNextPage true with the next
            // index 1. pageCount 1 and pageIndex 0 give false, so no more pages are requested.
            boolean isLoadingNextPage = treeCommentInfo.getPageInfo().getPageCount() > treeCommentInfo.getPageInfo().getPageIndex() + 1?true:false;
            long pageIndex = treeCommentInfo.getPageInfo().getPageIndex() + 1;
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView scrollView, int i, int i1, int i3, int i4)
                {
                    if (isLoadingNextPage&&!isLoading){
                        // The bottom is reached only when the last child's bottom exactly equals
                        // the visible height plus scrollY.
                        boolean isChange = (Fragment_Video_Third_New_ViewPagerFragment.this.scrollView.getChildAt(
                                Fragment_Video_Third_New_ViewPagerFragment.this.scrollView.getChildCount() - 1)
                                .getBottom() - (Fragment_Video_Third_New_ViewPagerFragment.this.scrollView.getHeight()
                                + Fragment_Video_Third_New_ViewPagerFragment.this.scrollView.getScrollY())) == 0;
                        if (isChange) {
                            // The loading row is added and the flag is set before the request, so
                            // scroll events during the fetch do not request the same page again.
                            loadingView = inflater.inflate(R.layout.loading_item, null, true);
                            linearListComment.addView(loadingView);
                            isLoading=true;
                            requestGetMainTreeCommentTask((int)pageIndex,commentTime);
                        }
                    }
                }
            });
            List<TreeCommentVO> comments = treeCommentInfo.getComments();
            // Row numbering starts at pageIndex times 30. For example, the first row of page 1
            // gets 30 and the next one 31. The number goes to SubCommentActivity and comes back as
            // the position in REQUEST_CODE_SUB_COMMENT.
            int position = (int) (treeCommentInfo.getPageInfo().getPageIndex()*30);
            for (final TreeCommentVO commentInfo : comments) {
                final int sPosition = position;
                position++;
                View v = inflater.inflate(R.layout.main_comment, null, true);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SubCommentActivity.class);
                        intent.putExtra("BUNDLE_STRING_SCREEN_NAME", "視頻內頁");
                        intent.putExtra("BUNDLE_STRING_TITLE", video_oneVO.getTitle());    //需帶入留言的新聞標題
                        intent.putExtra("BUNDLE_STRING_NEWS_ID", video_oneVO.getId());    //留言的新聞ID
                        intent.putExtra("BUNDLE_STRING_COMMENT_DATA", commentInfo);
                        intent.putExtra("BUNDLE_INT_MAIN_COMMENT_POSITION", sPosition);
                        startActivityForResult(intent, AppState.REQUEST_CODE_SUB_COMMENT);
                    }
                });

//              大頭貼
                if (commentInfo.getOwnerPhotoUrl()!=null){
                    // A null photo URL shows the default headshot. An empty URL returns inside
                    // loadImage_by_Volley and leaves the image unchanged.
                    loadImage_by_Volley((CircleImageView) v.findViewById(R.id.mainComment_customerImageView), commentInfo.getOwnerPhotoUrl());
                }else{
                    ((CircleImageView) v.findViewById(R.id.mainComment_customerImageView)).setImageResource(R.mipmap.member_headshot_364);
                }

//              名字、內容、時間、回覆則數
                ((TextView) v.findViewById(R.id.mainComment_customerName)).setText(commentInfo.getOwnerName() );
                ((TextView) v.findViewById(R.id.mainComment_commentContent)).setText(commentInfo.getContent());
                ((TextView) v.findViewById(R.id.mainComment_commentTimeTextView)).setText(MyAppDao.getInstance().getTimeFormat(commentInfo.getCreated()));
                ((TextView) v.findViewById(R.id.mainComment_subCommentCount)).setText( String.valueOf(commentInfo.getChildCommentCount()));

                linearListComment.addView(v);
            }
        } else {
            // Later pages reach layoutComment only when they have comments, so the empty state is
            // shown only when the first page is empty.
            v.findViewById(R.id.commentTitleTextView).setVisibility(View.GONE);
            v.findViewById(R.id.commentEmptyTextView).setVisibility(View.VISIBLE);
        }
    }

    /** 留言數View */
    private void layoutTotalCommentCountTextView() {
        TextView textView = (TextView) v.findViewById(R.id.mainCommentBottomView_commentCountTextView);
        textView.setText(String.valueOf(treeCommentInfo.getPageInfo().getTotalCount()));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothToCommentTop();
            }
        });
    }

    /** 定位置留言最上面(有留言，smooth效果)*/
    private void smoothToCommentTop() {
        if (treeCommentInfo.getPageInfo().getTotalCount() <= 0) {
            return;
        }
        scrollView.smoothScrollTo((int) v.findViewById(R.id.commentTitleTextView).getX(), (int)v.findViewById(R.id.commentTitleTextView).getY());
    }

    //==========================================================================================================================================================//
    private void showLoadingDialog() {
        loadingDialog = DialogUtils.createLoadingDialog(getActivity());
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.show();
        loadingDialog.setCancelable(true);
    }

    /**
     * A no-op until a dialog has been created.
     */
    private void hideLoadingDialog() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
    }

    private void showLoading() {
        if (getActivity() == null) {
            return;
        }
        View loading = getActivity().findViewById(R.id.loading);
        if (loading == null) {
            return;
        }
        loading.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up R.id.loading in the host activity's whole view tree. It does nothing if the
     * fragment is detached or the view is missing.
     */
    private void hideLoading() {
        if (getActivity() == null) {
            return;
        }
        View loading = getActivity().findViewById(R.id.loading);
        if (loading == null) {
            return;
        }
        loading.setVisibility(View.GONE);
    }

    /**
     * Ignores an empty URL. It uses the shared ImageLoader from CustomVolleyRequest, with the same
     * headshot as both the placeholder and the error image.
     */
    private void loadImage_by_Volley(CircleImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        imageLoader = CustomVolleyRequest.getInstance(getActivity()).getImageLoader();
        imageLoader.get(url, ImageLoader.getImageListener(imageView,R.mipmap.member_headshot_364,R.mipmap.member_headshot_364));
    }

    /**
     * Sets up the related-video grid with two columns. Nested scrolling is turned off so the grid
     * scrolls with the outer NestedScrollView rather than on its own.
     */
    private void initialComponent(View v) {
        progressView = v.findViewById(R.id.loading);
        recyclerView_More.setLayoutManager(new GridLayoutManager(getActivity(),2));
        recyclerView_More.setNestedScrollingEnabled(false);
    }

    /**
     * Sends the video-detail screen view with the title, but only while the fragment is visible.
     */
    private void sendGoogleAnalytics(){
        if (!isVisible()){
            return;
        }
        GTManager.getInstance().sendVideoDetailScreenView(video_oneVO.getTitle());
    }

    /**
     * Called when the pager changes the visible page. The screen view is sent here only if
     * video_oneVO has already loaded; otherwise the GetVideoTask handler sends it once the data
     * arrives.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (video_oneVO!=null){
                sendGoogleAnalytics();
            }
        }
    }
}
