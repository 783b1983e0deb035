/*
 * Shows one news article inside a swipeable pager, together with its comment thread, mood vote and
 * share menu. newInstance packs the pager position, the article list and a category label into
 * arguments. onCreate reads them back, onCreateView binds the widgets, and onViewCreated starts
 * two background requests: one for the article body and one for the first comment page. Their
 * handlers fill the view on the main thread. The loaded article is kept in new_oneVO and the
 * comment state in treeCommentInfo, commentTime and isLoading; the scroll listener, the activity
 * results and the share options all read these fields.
 */
package tw.com.sylenia.gonews.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.comscore.Analytics;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.ctitvnews.weibo.WeiboShareMessageActivity;
import tw.com.sylenia.gonews.Activity_NewDetail;
import tw.com.sylenia.gonews.Activity_NewDetail_New;
import tw.com.sylenia.gonews.Activity_NewDetail_WebView;
import tw.com.sylenia.gonews.EmotionActivity;
import tw.com.sylenia.gonews.LoginForResultActivity;
import tw.com.sylenia.gonews.PieChartActivity;
import tw.com.sylenia.gonews.SendCommentActivity;
import tw.com.sylenia.gonews.SubCommentActivity;
import tw.com.sylenia.gonews.ZoomImageActivity;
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
import tw.com.sylenia.gonews.task.GetOneNewTask;
import tw.com.sylenia.gonews.task.PostJSONAddMainTreeCommentTask;
import tw.com.sylenia.gonews.task.PostJSON_EmotionVotedTask;
import tw.com.sylenia.gonews.util.CircleImageView;
import tw.com.sylenia.gonews.util.DialogUtils;
import tw.com.sylenia.gonews.util.PercentUtil;
import tw.com.sylenia.gonews.util.TagCloudView;
import tw.com.sylenia.gonews.util.VolleyLruCache;
import tw.com.sylenia.gonews.vo.ContentVO;
import tw.com.sylenia.gonews.vo.Master_listVO;
import tw.com.sylenia.gonews.vo.New_OneVO;
import tw.com.sylenia.gonews.vo.RelsVO;
import tw.com.sylenia.gonews.vo.TreeCommentInfoVO;
import tw.com.sylenia.gonews.vo.TreeCommentVO;

/**
 * viewpager中的fragment
 */
public class Fragment_Activity_NewDetail_ViewPagerFragment extends Fragment implements OnClickListener {
    /**
     * Root view built in onCreateView. setHTagsView, setReadMoreView, layoutEmotion, layoutComment
     * and the other lookups search it, so they only work after onCreateView has run.
     */
    private View v;
    /************************************************/
    private LinearLayout linearContainer, linearListComment;
    /**
     * imageView: 刪除鈕, 分享鈕, 登入狀態, 封面圖, 心情鈕
     */
    private ImageView imgDelete, imgSend, imgCheckLoginStatus, imgCover, imgEmotion;
    /**
     * 內文中的 created, srctitle, srclink, 原文link的分隔線
     */
    private TextView tvCreated, tvSrctitle, tvSrclink, tvDivider;
    /**
     * Clicks on this field open the login or comment-entry screen through onClick, and imgDelete
     * clears its text.
     */
    private EditText etComment;
    /************************************************/
    private Toolbar toolbar;
    /************************************************/
    private String mUUID, textSize, categoryName;
    /**
     * Inflater from the host activity, set in onCreate. It builds every body block, read-more row
     * and comment row, so it must exist before any handler draws content.
     */
    private LayoutInflater inflater = null;
    /************************************************/
    private ArrayList<ContentVO> aList_ContentVO, aList_ContentVO_Image;
    /************************************************/
    private View progressView;
    /**
     * Replaced with a new Volley ImageLoader on every displayImg call and for every comment row,
     * so it only holds the most recent loader.
     */
    private ImageLoader imageLoader = null;
    /************************************************/
    private int mNum;
    /**
     * Article list passed in through the arguments; this page only uses the entry at mNum.
     */
    private ArrayList<Master_listVO> aList_NewnVO;
    /**
     * Latest full article returned by the server. It is null until the first GetOneNewTask
     * answers, and it is replaced after a mood vote by requestGetNextVewTask. Most click handlers
     * read it and expect it to be loaded.
     */
    private New_OneVO new_oneVO;
    private TextView tvTitle;
    /**
     * Two separate loading dialogs. loadingDialog covers vote and comment posts and is dismissed
     * by their handlers. loadingaDialog covers leaving for the source link or a share target and
     * is dismissed in onPause.
     */
    private Dialog loadingDialog, loadingaDialog;
    private boolean isFirstTime;
    /**
     * Comment thread gathered so far. It is null before the first page arrives; after that it
     * holds all fetched comments plus the page info of the last page fetched.
     */
    private TreeCommentInfoVO treeCommentInfo;
    /**
     * True while a next-page comment request is pending. The scroll listener sets it, and the page
     * handler clears it.
     */
    private boolean isLoading = false;
    /**
     * Time anchor in milliseconds sent with every comment page request, so all pages are counted
     * from one fixed moment. It is set to the current time in onViewCreated and to the first
     * returned comment's created time after a post.
     */
    private long commentTime;
    /**
     * Spinner row appended to linearListComment while a page request runs. The page handler
     * removes it and sets this back to null.
     */
    private View loadingView;
    private IWXAPI mIWXAPI;// 微信
    private ShareDialog shareDialog;
    /**
     * Body text size converted in onCreate from the stored preference and applied to each section
     * view.
     */
    private float textSizeFloat;

    /**
     * Public no-argument constructor, which the framework uses to re-create the fragment. All
     * state arrives through the arguments set in newInstance.
     */
    public Fragment_Activity_NewDetail_ViewPagerFragment() {
    }

    /**
     * Builds and returns a new fragment rather than configuring this one. Because the method is
     * not static, a caller needs an existing instance to call it. The four keys written here are
     * the ones onCreate reads back.
     */
    public Fragment_Activity_NewDetail_ViewPagerFragment newInstance(int num, ArrayList<Master_listVO> aList_NewnVO, String categoryName, boolean isFirstTime) {
        Fragment_Activity_NewDetail_ViewPagerFragment fragment = new Fragment_Activity_NewDetail_ViewPagerFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("num", num);
        bundle.putSerializable("ALIST", aList_NewnVO);
        bundle.putBoolean("IsFirstTime", isFirstTime);
        bundle.putString("CATEGORY_NAME", categoryName);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /************************************************/
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        aList_NewnVO = getArguments() != null ? (ArrayList<Master_listVO>) getArguments().getSerializable("ALIST") : null;
        // Stored setting read under App.APPURL_SCHEME_MYAPP and kept as mUUID. It is sent as an
        // argument with the article, refresh and vote requests.
        mUUID = App.getStrSetting(App.APPURL_SCHEME_MYAPP);
        /************************************************/
        isFirstTime = getArguments().getBoolean("IsFirstTime", false);
        /************************************************/
        categoryName = getArguments().getString("CATEGORY_NAME");
        /************************************************/
        inflater = LayoutInflater.from(getActivity());
        /************************************************/
        textSizeFloat = ViewControl.getInstance().setTextSizeFloat(App.getSharedPre_TextSize(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the analytics library the screen is in the foreground; onPause sends the matching
        // exit call.
        Analytics.notifyEnterForeground();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_activity_newdetail_viewpagerfragment, container, false);
        /************************************************/
        initialComponent(v);

        return v;
    }

    /**
     * Receives the result of the first article load. The handler is built while the fragment is
     * constructed, so its callback runs on that thread's looper, normally the main thread, where
     * touching views is allowed.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case AppState.GetOneNewTask:
                    // Hides the spinner and empties the container before rebuilding, so a repeated
                    // answer does not stack duplicate blocks. A null result leaves the container
                    // empty.
                    progressView.setVisibility(View.GONE);
                    /************************************************/
                    linearContainer.removeAllViews();
                    /************************************************/
                    if (message.obj != null) {
                        new_oneVO = (New_OneVO) message.obj;

                        // Parsing must come first. It fills aList_ContentVO_Image, which
                        // setNewPageHeader uses for the cover, and it removes the cover from the
                        // body list that setViewData walks.
                        parserContents(new_oneVO.getaList_ContentVO());
                        /************************************************/
                        setViewData(new_oneVO);
                        /************************************************/
                        if (getUserVisibleHint()) sendGoogleAnalytics();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /************************************************/
        if (App.isNetworkAvailable()) {
            /** 會員用 memberId API, 非會員用一般 API */
            String mURL = App.getLoginState(getActivity())
                    ? AppController.getNewURL_with_memberId(aList_NewnVO.get(mNum).getId(), "android", mUUID, 1,
                    MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId())
                    : AppController.getNewURL(aList_NewnVO.get(mNum).getId(), "android", mUUID, 1);
            // Logged-in users get the URL that includes their member id; others get the plain one.
            // The answer arrives in handler above.
            new GetOneNewTask(getActivity(), handler).execute(mURL);
            /************************************************/
            /** start new comment area **/
            treeCommentInfo = null;
            if (linearListComment != null) linearListComment.removeAllViews();
            commentTime = (new Date()).getTime();
            // First page is index 0, anchored at the current time. Later pages reuse the same
            // commentTime.
            requestGetMainTreeCommentTask(0, commentTime);
            /************************************************/
        } else Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // Only an Activity_NewDetail_New host is told which article was selected; any host
                // is then finished.
                if (getActivity() instanceof Activity_NewDetail_New) {
                    ((Activity_NewDetail_New) getActivity()).sendSelectedNewToFirstNewPage();
                }
                getActivity().finish();
                break;
            case R.id.imgCheckLoginStatus:
                Toast.makeText(getActivity(), R.string.login_non, Toast.LENGTH_SHORT).show();
                break;
            case R.id.etComment:
                // Without a login, the login screen opens first. On RESULT_OK, onActivityResult
                // continues to the comment-entry screen, so the user reaches it either way.
                if (!App.getLoginState(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), LoginForResultActivity.class), AppState.REQUEST_CODE_LOGIN);
                } else {
                    startActivityForResult(new Intent(getActivity(), SendCommentActivity.class), AppState.REQUEST_CODE_SEND_COMMENT);
                }

                break;
            case R.id.imgDelete:
                etComment.setText("");
                break;
            case R.id.imgSend:
                /** start share out */
                showSharedAppDialogWithListView();
                break;
            case R.id.imgEmotion:
                /**
                 * FeelingId is null 的時候要去意見調查
                 */
                if (new_oneVO == null) return;
                // A non-null feeling id sends the user to the results chart with the sum and scale
                // list. A null id opens the vote screen, whose answer returns under
                // REQUEST_CODE_EMOTION.
                if (new_oneVO.getFeelingId() != null) {
                    Intent intent = new Intent(getActivity(), PieChartActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("BUNDLE_INT_FEEL_SUM", new_oneVO.getFeelsum());
                    bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) new_oneVO.getaList_FeelScaleVO());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intentPieChart = new Intent(getActivity(), EmotionActivity.class);
                    startActivityForResult(intentPieChart, AppState.REQUEST_CODE_EMOTION);
                }

                break;
            default:
                break;
        }
    }

    /**
     * contents 內container 解析
     */
    private void parserContents(List<ContentVO> aList_ContentVO) {
        // Copying keeps the article's own list unchanged when the cover image is removed from the
        // body below.
        this.aList_ContentVO = new ArrayList<ContentVO>(aList_ContentVO);
        aList_ContentVO_Image = new ArrayList<>();
        /************************************************/
        /** image type */
        for (ContentVO cVO : aList_ContentVO) {
            switch (cVO.getType()) {
                case "jpeg":
                case "png":
                case "gif":
                    aList_ContentVO_Image.add(cVO);
                    break;
                default:
                    break;
            }// end of switch
        }// end of for
        /** remove first image from list */
        boolean isFirstImage = false;
        // Removes only the first image from the field copy. For example, [section, png, section,
        // gif] becomes [section, section, gif], and the png shows as the cover. Iterating the
        // parameter while removing from the copy keeps the loop undisturbed.
        for (ContentVO cVO : aList_ContentVO) {
            if (!isFirstImage && (cVO.getType().equals("png") || cVO.getType().equals("jpeg") || cVO.getType().equals("gif"))) {
                this.aList_ContentVO.remove(cVO);
                isFirstImage = true;
            }
        }
    }

    /**
     * 實際Data 顯示
     */
    private void setViewData(New_OneVO new_oneVO) {
        /** header */
        setNewPageHeader(new_oneVO);
        /************************************************/
        /** title */
        setTitleView(new_oneVO);
        /************************************************/
        /** content */
        String sectionStr = "";
        // Adds one view per entry to linearContainer after the title, in list order. Types other
        // than section, png, jpeg and gif add nothing.
        for (int i = 0; i < aList_ContentVO.size(); i++) {
            ContentVO cVO = aList_ContentVO.get(i);

            String type = cVO.getType();
            String url = cVO.getUrl() != null ? cVO.getUrl() : "";
            /************************************************/
            String title = cVO.getTitle() != null ? cVO.getTitle() : "";
            /************************************************/
            String content = cVO.getContent() != null ? cVO.getContent() : "";
            /************************************************/
            switch (type) {
                case "section":
                    // Empty sections add no view.
                    if (content.length() == 0) break;
                    sectionStr = content.trim();
                    // When bcopr is not 1 and this section is the last entry, a line of dots is
                    // appended. With 4 entries, the marker is added only if entry 3 is a section;
                    // if the list ends with an image, no marker appears.
                    if (new_oneVO.getBcopr().intValue() != 1 && i + 1 == aList_ContentVO.size()) {
                        sectionStr += "\n.....";
                    }
                    setSectionView(sectionStr);
                    break;
                case "png":
                case "jpeg":
                    /** use image url to show in Detail list */
                    setJpegView(url, title);
                    break;
                case "gif":
                    setGifView(url, title);
                    break;
            }// end of switch
        }
        /************************************************/
        /** hashtag */
        setHTagsView(new_oneVO.getHtags());
        /************************************************/
        /** read more */
        setReadMoreView(new_oneVO.getaList_RelsVO());
        /************************************************/
        /** EMOTION */
        layoutEmotion();
        /************************************************/
        /** Image EMOTION */
        layoutImageEmotion(new_oneVO.getFeelingId() != null ? new_oneVO.getFeelingId() : 0);
        /************************************************/
    }

    /**
     * new page header 實際顯示
     */
    private void setNewPageHeader(New_OneVO new_oneVO) {
        /** created */
        tvCreated.setText(new_oneVO.getCreated() != null ? MyAppDao.getInstance().getTimeFormat(new_oneVO.getCreated()) : "");
        /************************************************/
        /** srctitle */
        tvSrctitle.setText(TextUtils.isEmpty(new_oneVO.getSrctitle()) ? "" : new_oneVO.getSrctitle());
        /************************************************/
        /** srclink */
        String srclink = new_oneVO.getSrclink() != null ? new_oneVO.getSrclink() : "";
        // INVISIBLE rather than GONE keeps the space of the divider and link when there is no
        // source link.
        tvDivider.setVisibility(TextUtils.isEmpty(srclink) ? View.INVISIBLE : View.VISIBLE);
        tvSrclink.setVisibility(TextUtils.isEmpty(srclink) ? View.INVISIBLE : View.VISIBLE);
        if (!TextUtils.isEmpty(srclink)) {
            // The fixed link label is underlined across its whole length.
            SpannableString spannableString = new SpannableString("查看原文");
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);

            tvSrclink.setText(spannableString);
            tvSrclink.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the link shows the second loading dialog and opens the source
                    // link in the app's web view, as the other article screens do. onPause
                    // dismisses that dialog.
                    showLoadingaDialog();
                    Intent intent = new Intent(getActivity(), Activity_NewDetail_WebView.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("SOURCELINK", srclink.trim());
                    bundle.putString("SOURCELINK_TITLE", new_oneVO.getTitle());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        /************************************************/
        /* cover */
        if (aList_ContentVO_Image.size() != 0) {
            String type = aList_ContentVO_Image.get(0).getType();
            String url = aList_ContentVO_Image.get(0).getUrl();
            switch (type) {
                case "jpeg":
                case "png":
                    // Static images load through Volley via displayImg. GIFs load through Glide,
                    // which caches the source data on disk.
                    displayImg(imgCover, url);
                    break;
                case "gif":
                    /************************************************/
                    /** load gif with Glide */
                    Glide.with(getActivity())
                            .load(Uri.parse(url))
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imgCover);

                    imgCover.invalidate();
            }
            // Opens the zoom screen with the cover URL selected and the full image list, cover
            // included, for paging.
            imgCover.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("SELECT_URL", aList_ContentVO_Image.get(0).getUrl());
                    /**
                     * image arrList
                     */
                    bundle.putSerializable("image_arrlist", aList_ContentVO_Image);

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * title 實際顯示
     */
    private void setTitleView(New_OneVO new_oneVO) {
        // The title row is added to the container right after the handler cleared it, so the title
        // comes before every body block.
        View v = inflater.inflate(R.layout.activity_newdetail_title, null, false);
        tvTitle = (TextView) v.findViewById(R.id.tvTitle);

        tvTitle.setText(new_oneVO.getTitle());
        /************************************************/
        linearContainer.addView(v);
    }

    /**
     * hashtag 實際顯示
     */
    private void setHTagsView(List<String> htagStr) {
        // Drops the first tag from the article's own list, then hides the tag section if none
        // remain. For example, ["a","b"] shows only "b", while ["a"] hides the section.
        if (htagStr != null && htagStr.size() > 0) htagStr.remove(0);

        if (htagStr == null || htagStr.size() <= 0) v.findViewById(R.id.htags_mainLayout).setVisibility(View.GONE);
        else ((TagCloudView) v.findViewById(R.id.tagView)).setTags(htagStr);
    }

    /**
     * read more 實際顯示
     */
    private void setReadMoreView(List<RelsVO> aList_RelsVO) {
        // A null or empty related list hides the whole read-more section.
        if (aList_RelsVO == null || aList_RelsVO.size() <= 0)
            v.findViewById(R.id.readMore_mainLayout).setVisibility(View.GONE);
        else {
            LinearLayout linearReadMore = (LinearLayout) v.findViewById(R.id.linearReadMore);
            // Old rows are cleared first, so rebuilding does not stack them.
            linearReadMore.removeAllViews();
            for (final RelsVO rel : aList_RelsVO) {
                View view = inflater.inflate(R.layout.activity_newdetail_readmore_item, null, false);
                /************************************************/
                ((TextView) view.findViewById(R.id.tvTitle)).setText(rel.getTitle());
                /************************************************/
                String url = rel.getaLsit_imgContents() != null && rel.getaLsit_imgContents().size() > 0 ? ((ContentVO) rel.getaLsit_imgContents().get(0)).getUrl() : "";
                if (!TextUtils.isEmpty(url)) {
                    // Related thumbnails use Universal Image Loader, unlike the Volley loads used
                    // elsewhere in this fragment.
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, (ImageView) view.findViewById(R.id.img), MyAppDao.getInstance().initImageLoader_DisplayOption());
                }
                // linerItem OnClick
                view.findViewById(R.id.linearReadMoreItem).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the related article by its id in Activity_NewDetail, with a fixed
                        // category label marking that the visit came from this list.
                        Intent intent = new Intent(getActivity(), Activity_NewDetail.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", rel.getId());
                        bundle.putString("CATEGORY_NAME", "新聞內頁_從延伸閱讀");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                /************************************************/
                linearReadMore.addView(view.getRootView());
            }
        }
    }

    /**
     * section 實際本文顯示
     */
    private void setSectionView(String sectionStr) {
        View v = inflater.inflate(R.layout.activity_newdetail_section, null, false);
        TextView tvList = (TextView) v.findViewById(R.id.tv);

        // Applies the size converted in onCreate, so every paragraph uses the same size.
        tvList.setTextSize(textSizeFloat);
        tvList.setText(sectionStr);
        /************************************************/
        linearContainer.addView(v.getRootView());
    }

    /**
     * jpeg 圖片顯示
     */
    private void setJpegView(String pathStr, String tvImageTitleStr) {
        View v = inflater.inflate(R.layout.activity_newdetail_jpeg, null, true);
        ImageView img = (ImageView) v.findViewById(R.id.img);
        ((TextView) v.findViewById(R.id.tvImageTitle)).setText(tvImageTitleStr);
        /************************************************/
        displayImg(img, pathStr);
        /**
         * 點選圖片放大圖片功能(multi picture)
         */
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
                Bundle bundle = new Bundle();
                // The zoom screen opens on this image's URL within the full image list.
                bundle.putString("SELECT_URL", pathStr);
                /**
                 * image arrList
                 */
                bundle.putSerializable("image_arrlist", aList_ContentVO_Image);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        /************************************************/
        linearContainer.addView(v.getRootView());
    }

    /**
     * gif 圖片顯示
     */
    private void setGifView(String pathStr, String tvImageTitleStr) {
        View v = inflater.inflate(R.layout.activity_newdetail_jpeg, null, true);
        ImageView img = (ImageView) v.findViewById(R.id.img);
        ((TextView) v.findViewById(R.id.tvImageTitle)).setText(tvImageTitleStr);
        /************************************************/
        /** load gif with Glide */
        Glide.with(getActivity())
                .load(Uri.parse(pathStr))
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img);

        /**
         * 點選圖片放大圖片功能(multi picture)
         */
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SELECT_URL", pathStr);
                /**
                 * image arrList
                 */
                bundle.putSerializable("image_arrlist", aList_ContentVO_Image);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        /************************************************/
        linearContainer.addView(v.getRootView());
    }

    /**
     * emotion   實際顯示
     */
    @SuppressLint("SetTextI18n")
    private void layoutEmotion() {
        // The click listener is set before the early return, so vote or results stay reachable
        // even without scale data. The branch matches the imgEmotion case in onClick.
        v.findViewById(R.id.emotion_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * FeelingId is null 的時候要去意見調查
                 */
                if (new_oneVO.getFeelingId() != null) {
                    Intent intent = new Intent(getActivity(), PieChartActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("BUNDLE_INT_FEEL_SUM", new_oneVO.getFeelsum());
                    bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) new_oneVO.getaList_FeelScaleVO());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intentPieChart = new Intent(getActivity(), EmotionActivity.class);
                    startActivityForResult(intentPieChart, AppState.REQUEST_CODE_EMOTION);
                }
            }
        });

        // With no scale entries, the six percentage labels keep whatever text they already had.
        if (new_oneVO.getaList_FeelScaleVO().size() == 0) return;

        // PercentUtil turns the sum and scale list into percentages. The six labels read indexes 0
        // to 5, so the array needs at least six entries. Each label shows the float plus "%", for
        // example 12.5 gives "12.5%".
        float[] float_FeelScaleArray = PercentUtil.getFeelScaleArray(new_oneVO.getFeelsum(), (ArrayList) new_oneVO.getaList_FeelScaleVO());

        TextView tvEmotionStatus1 = (TextView) v.findViewById(R.id.emotionLayout_emotionTextView1);
        TextView tvEmotionStatus2 = (TextView) v.findViewById(R.id.emotionLayout_emotionTextView2);
        TextView tvEmotionStatus3 = (TextView) v.findViewById(R.id.emotionLayout_emotionTextView3);
        TextView tvEmotionStatus4 = (TextView) v.findViewById(R.id.emotionLayout_emotionTextView4);
        TextView tvEmotionStatus5 = (TextView) v.findViewById(R.id.emotionLayout_emotionTextView5);
        TextView tvEmotionStatus6 = (TextView) v.findViewById(R.id.emotionLayout_emotionTextView6);

        tvEmotionStatus1.setText(float_FeelScaleArray[0] + "%");
        tvEmotionStatus2.setText(float_FeelScaleArray[1] + "%");
        tvEmotionStatus3.setText(float_FeelScaleArray[2] + "%");
        tvEmotionStatus4.setText(float_FeelScaleArray[3] + "%");
        tvEmotionStatus5.setText(float_FeelScaleArray[4] + "%");
        tvEmotionStatus6.setText(float_FeelScaleArray[5] + "%");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case AppState.REQUEST_CODE_EMOTION:
                // An empty selection means no vote. Otherwise the loading dialog opens and the
                // vote is posted. The dialog closes in the refresh handler or on a vote error.
                if (data != null && data.getExtras() != null) {
                    String selectPosition = data.getExtras().getString("BUNDLE_STRING_SELECT_POSITION");
                    if (TextUtils.isEmpty(selectPosition)) return;
                    else {
                        showLoadingDialog();
                        requestEmotionVotedTask(selectPosition);
                    }
                }
                break;
            case AppState.REQUEST_CODE_SUB_COMMENT:
                if (data != null && data.getExtras() != null) {
                    // The position is the row number sent when SubCommentActivity opened. It is
                    // used as a child index in linearListComment, so rows must still be in the
                    // order they were added. A spinner row at the end does not shift them.
                    int position = data.getExtras().getInt("BUNDLE_INT_MAIN_COMMENT_POSITION");
                    long totalCount = data.getExtras().getLong("BUNDLE_LONG_TOTAL_COMMENT_COUNT");
                    /************************************************/
                    /** change the sub comment count returned from SubCommentActivity */
                    LinearLayout linearContainer = linearListComment;
                    if (linearContainer == null) return;
                    View mView = linearContainer.getChildAt(position);
                    if (mView == null) return;
                    TextView subCommentCount = (TextView) mView.findViewById(R.id.commentItem_subCommentCount);
                    if (subCommentCount != null) subCommentCount.setText(String.valueOf(totalCount));
                }
                break;
            case AppState.REQUEST_CODE_LOGIN:
                /** 登入頁 回來 */
                if (resultCode == Activity.RESULT_OK) {
                    startActivityForResult(new Intent(getActivity(), SendCommentActivity.class), AppState.REQUEST_CODE_SEND_COMMENT);
                }
                break;
            case AppState.REQUEST_CODE_SEND_COMMENT:
                if (data != null && data.getExtras() != null) {
                    // The text from the entry screen is posted as is, and only when the network is
                    // available.
                    String commentStr = data.getExtras().getString("BUNDLE_STRING_COMMENT_CONTENT");
                    if (App.isNetworkAvailable()) {
                        showLoadingDialog();
                        requestAddMainTreeCommentTask(commentStr);
                    } else Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.notifyExitForeground();
        // Dismisses the dialog shown before leaving for the source link or a share target, once
        // this page stops being active.
        hideLoadingaDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 點選分享鈕顯示的   Dialog pop up
     */
    private void showSharedAppDialogWithListView() {
        // Builds the share menu. Each option checks that its target app is installed, shares
        // new_oneVO, and dismisses the menu whether or not it shared.
        View view = inflater.inflate(R.layout.alertdialog_sharedapp_new, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle_Transparent).setView(view).create();

        view.findViewById(R.id.linearLine).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Installed check by package name. When it fails, a toast appears instead of an
                // intent.
                if (ViewControl.appInstalledOrNot(getActivity(), "jp.naver.line.android"))
                    startActivity(ViewControl.getInstance().setSharedLineAppIntent(new_oneVO));
                else
                    Toast.makeText(getActivity(), "您尚未安裝LINE App,無法進行分享", Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.linearFacebook).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (ViewControl.appInstalledOrNot(getActivity(), "com.facebook.katana")) {
                    // A new ShareDialog is created on each click, with link content built from the
                    // current article.
                    shareDialog = new ShareDialog(getActivity());
                    shareDialog.show(FacebookControl.getInstance().getShareLinkContent(new_oneVO));
                } else {
                    Toast.makeText(getActivity(), "您尚未安裝Facebook App,無法進行分享", Toast.LENGTH_SHORT).show();
                }
                alertDialog.dismiss();
            }
        });

        // Shared API instance taken from MyApp and used by both scene options below.
        mIWXAPI = MyApp.getIWXAPIInstance();// 取得微信靜態實體

        view.findViewById(R.id.rbtnWXSceneSession).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mIWXAPI.isWXAppInstalled()) {
                    // 0: 分享到微信對話
                    WeixinControl.getInstance().shareWeixinMessage(getActivity(), new_oneVO, 0);

                    // The second loading dialog covers the hand-off to the other app; onPause
                    // dismisses it.
                    showLoadingaDialog();
                } else {
                    Toast.makeText(getActivity(), "您尚未安裝微信App,無法進行分享", Toast.LENGTH_SHORT).show();
                }
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.rbtnWXSceneTimeline).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mIWXAPI.isWXAppInstalled()) {
                    // 1: 分享到微信朋友圈
                    WeixinControl.getInstance().shareWeixinMessage(getActivity(), new_oneVO, 1);

                    showLoadingaDialog();
                } else {
                    Toast.makeText(getActivity(), "您尚未安裝微信App,無法進行分享", Toast.LENGTH_SHORT).show();
                }
                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.linearWeibo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When the Weibo app is installed, setWeiboShareMessage opens the sharing
                // activity.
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
     * weibo sharing
     */
    private void setWeiboShareMessage() {
        // Passes the whole article and its image list to the sharing activity.
        Intent intent = new Intent(getActivity(), WeiboShareMessageActivity.class);
        Bundle bundle = new Bundle();
        /************************************************/
        bundle.putSerializable("WEIBO_SHAREOBJECT", new_oneVO);
        bundle.putSerializable("WEIBO_SHAREIMAGELIST", aList_ContentVO_Image);
        /************************************************/
        intent.putExtras(bundle);

        startActivity(intent);
    }

    private void requestEmotionVotedTask(String feelPosition) {
        String newsId = new_oneVO.getId();
        // Member id is the empty string when no login member id is stored, so votes are also
        // posted without login.
        String memberId = TextUtils.isEmpty(App.getLoginState_to_memberId(getActivity())) ? "" : MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId();
        Handler newsEmotionHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                // On success the article is refetched so the new counts show. The icon is set now
                // from the current new_oneVO and set again when the refresh answers. On failure
                // the dialog closes and an error toast shows.
                if (message.obj != null) {
                    /**
                     * 重新取得單則新聞api
                     */
                    requestGetNextVewTask();
                    /************************************************/
                    layoutImageEmotion(new_oneVO.getFeelingId());
                    /************************************************/
                    GTManager.getInstance().sendNewsDetailScreenView(new_oneVO.getTitle());
                } else {
                    hideLoadingDialog();
                    Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        // Posts the vote URL, article id, member id, mUUID and the selected position, in that
        // order.
        new PostJSON_EmotionVotedTask(getActivity(), newsEmotionHandler).execute(AppController.getPostEmotionVotedURL(), newsId, memberId, mUUID, feelPosition);
    }

    /**
     * Refetches the article with the member-id URL even when the member id is empty. Only the mood
     * area is redrawn afterwards, not the body.
     */
    private void requestGetNextVewTask() {
        String newsId = new_oneVO.getId();
        String memberId = TextUtils.isEmpty(App.getLoginState_to_memberId(getActivity())) ? "" : MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId();
        Handler newsHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // The vote's loading dialog closes first, whatever the outcome.
                hideLoadingDialog();
                if (message.obj != null) {
                    // Replaces new_oneVO, redraws the icon and percentages, then opens the results
                    // chart with the fresh numbers.
                    new_oneVO = (New_OneVO) message.obj;
                    layoutImageEmotion(new_oneVO.getFeelingId());
                    layoutEmotion();
                    /************************************************/
                    /** go PieChart */
                    Intent intent = new Intent(getActivity(), PieChartActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("BUNDLE_INT_FEEL_SUM", new_oneVO.getFeelsum());
                    bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) new_oneVO.getaList_FeelScaleVO());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        /** 取得單則新聞api */
        new GetOneNewTask(getActivity(), newsHandler).execute(AppController.getNewURL_with_memberId(newsId, "android", mUUID, 1, memberId));
    }

    /**
     * Fetches one page of main comments. nextPageIndex is zero-based, and the answer either
     * becomes the base thread or is appended to it.
     */
    private void requestGetMainTreeCommentTask(final int nextPageIndex, final long commentTime) {
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // isLoading is cleared on every answer, including a null one, so reaching the
                // bottom again can retry.
                hideLoading();
                isLoading = false;
                /** remove loadingView */
                if (loadingView != null) {
                    linearListComment.removeView(loadingView);
                    loadingView = null;
                }
                if (message.obj != null) {
                    /************************************************/
                    if (treeCommentInfo == null) {
                        treeCommentInfo = (TreeCommentInfoVO) message.obj;
                        layoutComment(treeCommentInfo);
                    } else {
                        // Later pages append their comments and page info and draw only the new
                        // rows. An empty page leaves both the state and the view unchanged.
                        if (((TreeCommentInfoVO) message.obj).getComments().size() > 0) {
                            TreeCommentInfoVO oldInfo = treeCommentInfo;
                            TreeCommentInfoVO newInfo = (TreeCommentInfoVO) message.obj;
                            /** update data. */
                            oldInfo.getComments().addAll(newInfo.getComments());
                            oldInfo.setPageInfo(newInfo.getPageInfo());
                            layoutComment(newInfo);
                        }
                    }
                    /************************************************/
                    layoutTotalCommentCountTextView();
                }
                return false;
            }
        });

        new GetMainTreeCommentTask(handler).execute(AppController.getMainTreeCommentList(aList_NewnVO.get(mNum).getId(), nextPageIndex, commentTime));
    }

    /**
     * Posts a new main comment and then redraws the whole thread from the server's answer.
     */
    private void requestAddMainTreeCommentTask(String commentStr) {
        Handler addTreeCommentHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                hideLoadingDialog();
                if (message.obj != null) {
                    /** treeCommentInfo same as  json's data */
                    treeCommentInfo = (TreeCommentInfoVO) message.obj;
                    /************************************************/
                    /** TreeCommentVO commentTime is the latest time for request next page commet */
                    if (treeCommentInfo.getComments().size() > 0) {
                        // The first returned comment's created time becomes the anchor for later
                        // page requests.
                        commentTime = ((TreeCommentVO) treeCommentInfo.getComments().get(0)).getCreated();
                    }
                    /************************************************/
                    linearListComment.removeAllViews();
                    layoutComment(treeCommentInfo);
                    /************************************************/
                    /** total comment count */
                    layoutTotalCommentCountTextView();
                    /************************************************/
                    /** smooth to comment top */
                    linearListComment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            linearListComment.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            smoothToCommentTop();
                        }
                    });
                    /************************************************/
                    GTManager.getInstance().sendNewsDetailScreenView(new_oneVO.getTitle());
                } else Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        // Sends the article id, the logged-in member id and the text. This path is only reached
        // after the login check in onClick or onActivityResult.
        new PostJSONAddMainTreeCommentTask(getActivity(), addTreeCommentHandler).execute(AppController.postTreeComment(),
                aList_NewnVO.get(mNum).getId(),
                MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId(),
                commentStr);
    }

    /**
     * Looks up and re-binds imgEmotion on each call. The feeling id is compared as text with "1"
     * to "6" to pick an icon. Any other value, such as 0 or a null id that becomes "null", and any
     * call before the article loads, shows the default icon.
     */
    private void layoutImageEmotion(Integer feelingId) {
        imgEmotion = (ImageView) v.findViewById(R.id.imgEmotion);
        imgEmotion.setOnClickListener(this);
        /**
         * 檢查使用者有沒 feeling response
         */
        int emotionResId = R.mipmap.icon_mood_default;
        if (new_oneVO != null) {
            String feelingIdStr = String.valueOf(feelingId);
            if (feelingIdStr.equalsIgnoreCase("1")) emotionResId = R.mipmap.icon_mood_select1;
            else if (feelingIdStr.equalsIgnoreCase("2")) emotionResId = R.mipmap.icon_mood_select2;
            else if (feelingIdStr.equalsIgnoreCase("3")) emotionResId = R.mipmap.icon_mood_select3;
            else if (feelingIdStr.equalsIgnoreCase("4")) emotionResId = R.mipmap.icon_mood_select4;
            else if (feelingIdStr.equalsIgnoreCase("5")) emotionResId = R.mipmap.icon_mood_select5;
            else if (feelingIdStr.equalsIgnoreCase("6")) emotionResId = R.mipmap.icon_mood_select6;
        }
        imgEmotion.setImageResource(emotionResId);
    }

    private void layoutComment(TreeCommentInfoVO treeCommentInfo) {
        // A null or empty thread hides the comment title and shows the empty-state text.
        if (treeCommentInfo == null || treeCommentInfo.getComments().size() <= 0) {
            v.findViewById(R.id.commentTitleTextView).setVisibility(View.GONE);
            v.findViewById(R.id.commentEmptyTextView).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.commentTitleTextView).setVisibility(View.VISIBLE);
            v.findViewById(R.id.commentEmptyTextView).setVisibility(View.GONE);

            // More pages exist when pageCount is greater than pageIndex + 1. For example,
            // pageCount 3 and pageIndex 1 gives 3 > 2, so page 2 is next; at pageIndex 2 there is
            // nothing more to load.
            final boolean isLoadingNextPage = treeCommentInfo.getPageInfo().getPageCount() > treeCommentInfo.getPageInfo().getPageIndex() + 1;
            final long pageIndex = treeCommentInfo.getPageInfo().getPageIndex() + 1;
            // The listener replaces any earlier one, so only the values of the page drawn last
            // take effect.
            final NestedScrollView scrollView = ((NestedScrollView) v.findViewById(R.id.scrollView));
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (!isLoadingNextPage) return;

                    // isLoading keeps repeated scroll events at the bottom from starting a second
                    // page request while one is pending. It is cleared when the page request
                    // answers, whatever the result.
                    if (isLoading) return;

                    // The bottom is reached when the last child's bottom equals height plus
                    // scrollY. For example, bottom 2400, height 800 and scrollY 1600 gives 0.
                    boolean isBottom = scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) == 0;
                    if (isBottom) {
                        /** show lodingView */
                        loadingView = inflater.inflate(R.layout.loading_item, null, true);
                        linearListComment.addView(loadingView);
                        /************************************************/
                        isLoading = true;
                        requestGetMainTreeCommentTask((int) pageIndex, commentTime);
                    }
                }
            });

            List<TreeCommentVO> aList_Comments = treeCommentInfo.getComments();
            // 每頁 30 則留言
            int mainCommentPosition = (int) (treeCommentInfo.getPageInfo().getPageIndex() * 30L);
            for (final TreeCommentVO comment : aList_Comments) {
                View v = inflater.inflate(R.layout.comment_item, null, true);
                final int position = mainCommentPosition;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), SubCommentActivity.class);
                        intent.putExtra("BUNDLE_STRING_SCREEN_NAME", "新聞內頁");
                        intent.putExtra("BUNDLE_STRING_TITLE", new_oneVO.getTitle());
                        intent.putExtra("BUNDLE_STRING_NEWS_ID", new_oneVO.getId());
                        intent.putExtra("BUNDLE_STRING_COMMENT_DATA", comment);
                        intent.putExtra("BUNDLE_INT_MAIN_COMMENT_POSITION", position);
                        startActivityForResult(intent, AppState.REQUEST_CODE_SUB_COMMENT);
                    }
                });
                /************************************************/
                imageLoader = new ImageLoader(MyApp.getmQueue(getActivity()), new VolleyLruCache());
                ImageLoader.ImageListener imgListener = ImageLoader.getImageListener((CircleImageView) v.findViewById(R.id.commentItem_customerImageView), R.mipmap.member_headshot_364, R.mipmap.member_headshot_364);
                imageLoader.get(comment.getOwnerPhotoUrl(), imgListener);
                ((TextView) v.findViewById(R.id.commentItem_customerName)).setText(comment.getOwnerName());
                ((TextView) v.findViewById(R.id.commentItem_commentContent)).setText(comment.getContent());
                ((TextView) v.findViewById(R.id.commentItem_commentTimeTextView)).setText(MyAppDao.getInstance().getTimeFormat(comment.getCreated()));
                ((TextView) v.findViewById(R.id.commentItem_subCommentCount)).setText(String.valueOf(comment.getChildCommentCount()));
                linearListComment.addView(v);
                // Each added row advances the number for the next row.
                mainCommentPosition++;
            }// end of for

        }
    }

    private void layoutTotalCommentCountTextView() {
        TextView total = (TextView) v.findViewById(R.id.mainCommentBottomView_commentCountTextView);
        // Reads the total from treeCommentInfo, so it must be non-null here. Both callers ensure
        // this before calling.
        total.setText(String.valueOf(treeCommentInfo.getPageInfo().getTotalCount()));
        total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smoothToCommentTop();
            }
        });
    }

    private void smoothToCommentTop() {
        // Does nothing when the article has no comments.
        if (treeCommentInfo.getPageInfo().getTotalCount() <= 0) return;
        ((NestedScrollView) v.findViewById(R.id.scrollView)).smoothScrollTo((int) v.findViewById(R.id.commentTitleTextView).getX(), (int) v.findViewById(R.id.commentTitleTextView).getY());
        ((AppBarLayout) v.findViewById(R.id.appBarLayout)).setExpanded(false);
    }

    private void showLoadingDialog() {
        // Each call builds a new dialog and replaces the reference. A null return skips showing
        // it.
        loadingDialog = DialogUtils.createLoadingDialog(getActivity());
        if (loadingDialog == null) return;
        loadingDialog.show();
        loadingDialog.setCancelable(true);
    }

    private void hideLoadingDialog() {
        // Dismisses only the dialog built by the most recent show call.
        if (loadingDialog == null) return;
        loadingDialog.dismiss();
    }

    private void showLoadingaDialog() {
        loadingaDialog = DialogUtils.createLoadingaDialog(getActivity());
        if (loadingaDialog == null) return;
        loadingaDialog.show();
        loadingaDialog.setCancelable(true);
    }

    private void hideLoadingaDialog() {
        if (loadingaDialog == null) return;
        loadingaDialog.dismiss();
    }

    private void showLoading() {
        if (getActivity() == null) return;
        // Looks up R.id.loading in the host activity, not in this fragment's own view that
        // progressView points to.
        View loadingView = getActivity().findViewById(R.id.loading);
        if (loadingView == null) return;
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (getActivity() == null) return;
        View loadingView = getActivity().findViewById(R.id.loading);
        if (loadingView == null) return;
        loadingView.setVisibility(View.GONE);
    }

    public void displayImg(ImageView img, String url) {
        // Requests the image with the loading placeholder, which is also shown if the load fails.
        imageLoader = new ImageLoader(MyApp.getmQueue(getActivity()), new VolleyLruCache());
        ImageLoader.ImageListener imgListener = ImageLoader.getImageListener(img, R.mipmap.image_loading, R.mipmap.image_loading);
        imageLoader.get(url, imgListener);
    }

    private void initialComponent(View v) {
        progressView = v.findViewById(R.id.loading);
        /************************************************/
        toolbar = (Toolbar) v.findViewById(R.id.app_bar);
        toolbar.findViewById(R.id.imgBack).setOnClickListener(this);
        /************************************************/
        linearContainer = (LinearLayout) v.findViewById(R.id.linearContainer);
        linearListComment = (LinearLayout) v.findViewById(R.id.linearListComment);
        imgCover = (ImageView) v.findViewById(R.id.imgCover);
        // onClick has no case for imgCover, so this listener does nothing until setNewPageHeader
        // replaces it with the zoom listener.
        imgCover.setOnClickListener(this);
        imgDelete = (ImageView) v.findViewById(R.id.imgDelete);
        imgDelete.setOnClickListener(this);
        imgSend = (ImageView) v.findViewById(R.id.imgSend);
        imgSend.setOnClickListener(this);
        /************************************************/
        imgCheckLoginStatus = (ImageView) v.findViewById(R.id.imgCheckLoginStatus);
        imgCheckLoginStatus.setOnClickListener(this);
        /************************************************/
        tvCreated = (TextView) v.findViewById(R.id.tvCreated);
        tvSrctitle = (TextView) v.findViewById(R.id.tvSrctitle);
        tvSrclink = (TextView) v.findViewById(R.id.tvSrclink);
        tvDivider = (TextView) v.findViewById(R.id.tvDivider);
        /************************************************/
        etComment = (EditText) v.findViewById(R.id.etComment);
        etComment.setOnClickListener(this);
        /************************************************/
        layoutImageEmotion(new_oneVO != null ? new_oneVO.getFeelingId() : 0);
    }

    /**
     * send Google Analytics
     */
    private void sendGoogleAnalytics() {
        // Also requires the fragment to be added, shown and attached to a window, on top of the
        // user-visible hint.
        if (!isVisible()) return;
        GTManager.getInstance().sendNewsDetailScreenView(new_oneVO.getTitle());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends analytics when the page becomes user-visible after the article has loaded.
        // Together with the check in handler, the screen view is sent whichever of the two happens
        // last.
        if (isVisibleToUser && new_oneVO != null) {
            sendGoogleAnalytics();
        }
    }
}// end of class
