/*
 * Shows one news article and lets the reader react to it. onCreate reads the article id from the
 * arguments and starts an async fetch. When the answer arrives, the handler clears the container,
 * then splits the content into a cover image and body blocks. layoutContent then builds the
 * header, title, images, text, up to four embedded video WebViews, tags, related stories,
 * comments, emotion percentages and the comment and share controls. The handler uses views cached
 * in onCreateView, so that step must come first. Emotion votes, logins, new comments and
 * sub-comment counts come back through onActivityResult and update the shared fields newOneVO and
 * treeCommentInfo. If the article carries an ad, a Timer opens the ad screen every minute; onPause
 * cancels the task and onDestroyView cancels the Timer.
 */
package tw.com.sylenia.gonews.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.comscore.Analytics;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.Activity_CovAd_WebView;
import tw.com.sylenia.gonews.Activity_NewDetail_WebView;
import tw.com.sylenia.gonews.EmotionActivity;
import tw.com.sylenia.gonews.LoginForResultActivity;
import tw.com.sylenia.gonews.PageVideoActivity;
import tw.com.sylenia.gonews.PieChartActivity;
import tw.com.sylenia.gonews.ReadMoreActivity;
import tw.com.sylenia.gonews.SendCommentActivity;
import tw.com.sylenia.gonews.SubCommentActivity;
import tw.com.sylenia.gonews.YouTubePlayerViewFullscreenActivity;
import tw.com.sylenia.gonews.ZoomImageActivity;
import tw.com.sylenia.gonews.activity.base.BaseFragment;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.MyApp;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.mvc.ViewControl;
import tw.com.sylenia.gonews.task.GetMainTreeCommentTask;
import tw.com.sylenia.gonews.task.GetOneNewTask;
import tw.com.sylenia.gonews.task.PostJSONAddMainTreeCommentTask;
import tw.com.sylenia.gonews.task.PostJSON_EmotionVotedTask;
import tw.com.sylenia.gonews.util.CircleImageView;
import tw.com.sylenia.gonews.util.PercentUtil;
import tw.com.sylenia.gonews.util.TagCloudView;
import tw.com.sylenia.gonews.util.VolleyLruCache;
import tw.com.sylenia.gonews.vo.ContentVO;
import tw.com.sylenia.gonews.vo.New_OneVO;
import tw.com.sylenia.gonews.vo.RelsVO;
import tw.com.sylenia.gonews.vo.TreeCommentInfoVO;
import tw.com.sylenia.gonews.vo.TreeCommentVO;
import tw.com.sylenia.gonews.vo.Video_OneVO;

public class NewsDetailFragment extends BaseFragment {

	/**
	 * Read from the arguments key "BUNDLE_STRING_NEWS_ID", defaulting to an empty string. It keys
	 * the article fetch, every comment page request and every posted comment.
	 */
	private String newsId;
	/**
	 * Spinner row added to the comment list while the next page is requested. The page handler
	 * removes it and sets it back to null, so a non-null value means the row is still in the list.
	 */
	private View loadingView;
	/**
	 * Null until the first fetch answers; the vote refresh replaces it later. Click handlers,
	 * sharing and the ad timer read it when they fire, so they always see the latest copy.
	 */
	private New_OneVO newOneVO;
	/**
	 * The first paged answer becomes this object; later pages append their comments and overwrite
	 * its page info. A newly posted comment replaces it entirely. The article's own first page,
	 * drawn by layoutCommentView, is never stored here.
	 */
	private TreeCommentInfoVO treeCommentInfo;
	/**
	 * Creation time of the newest comment, set only after posting one. It is sent with every later
	 * page request and stays 0 until then.
	 */
	private long commentTime;
	/**
	 * True from the moment a page request is sent until its handler runs; the scroll listener
	 * checks it before asking again.
	 */
	private boolean isLoading = false;
	/**
	 * Pixel sizes worked out in onCreate from the saved text-size preference; body, title and
	 * image captions each use their own value.
	 */
	private float textSizeFloat, titleTextSize, imageTextSize;
	/**
	 * Becomes true once any section holds a video, and nothing inside the layout loop sets it back
	 * to false.
	 */
	private Boolean b_havevideo = false;
	private View v;
	String data;
	/**
	 * Last path segment of the most recently laid-out video page URL. The WebViewClient uses it to
	 * build an app link when the clicked URL is not an intent URL, so with several such videos it
	 * holds the last one.
	 */
	String mFbId;
	int FbLoadTimes = 0;
	/**
	 * Containers for the four video slots; setSectionView makes one visible when it places a video
	 * in it. itemView also supplies the Context for app and Custom Tabs launches.
	 */
	private View itemView, itemView1, itemView2, itemView3;
	/**
	 * Container of the slot the layout loop is currently filling, passed to setSectionView
	 * together with webViewbigmodel.
	 */
	View itemViewall;

	// 建立WebView、ImageView元件
	private WebView mWebView, mWebView1, mWebView2, mWebView3;
	/**
	 * The shared WebViewClient only toggles mProgressBar and mImageView, the first slot's views,
	 * whichever slot's page fires the callback.
	 */
	private ProgressBar mProgressBar, mProgressBar1, mProgressBar2, mProgressBar3;
	private ImageView mImageView, mImageView1, mImageView2, mImageView3;

	/**
	 * contentList holds the body blocks with the first image removed, and contentImages holds
	 * every image including that first one. parserContents fills both before layout.
	 */
	private ArrayList<ContentVO> contentList;
	private ArrayList<ContentVO> contentImages;
	/**
	 * WebView of the slot the layout loop is currently filling.
	 */
	WebView webViewbigmodel;

	/**
	 * Created only when the article has an ad, and set back to null in onDestroyView.
	 * startLockAdTimer does nothing while it is null.
	 */
	Timer mTimer;
	TimerTask mTimerTask;

	/**
	 * Inflates the page and caches the four slot views, which the fetch handler later fills.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_activity_newdetail_viewpagerfragment, container, false);
		initialComponent(v);
		return v;
	}

	/**
	 * Fragment lifecycle calls onCreate before onCreateView. The fetch started here is
	 * asynchronous, so its handler runs after the views exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The id must be set before the request URL is built below.
		getExtras();

		showLoading();

		textSizeFloat = ViewControl.getInstance().setTextSizeFloat2(getActivity(), App.getSharedPre_TextSize(getActivity()));
		titleTextSize = ViewControl.getInstance().setTitleTextSizeFloat(getActivity(), App.getSharedPre_TextSize(getActivity()));
		imageTextSize = ViewControl.getInstance().setImageTextSizeFloat(getActivity(), App.getSharedPre_TextSize(getActivity()));
		requestGetOneNewTask();
	}

	/**
	 * Requires arguments to be set; getArguments returning null would throw here.
	 */
	private void getExtras() {
		newsId = getArguments().getString("BUNDLE_STRING_NEWS_ID", "");
	}

	/**
	 * Builds the article URL and fetches it. A logged-in user's member id is added to the URL so
	 * the answer can carry that member's own feeling id. Offline, only a toast is shown and no
	 * request is sent.
	 */
	private void requestGetOneNewTask() {
		if (App.isNetworkAvailable()) {
			String newURL = "";
			String type = "android";
			int loadImage = 1;
			String size = App.getStrSetting(App.APPURL_SCHEME_MYAPP);

			if (App.getLoginState(getActivity())) {
				// try get member id
				newURL = AppController.getNewURL_with_memberId(newsId, type, size, loadImage,
						MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId());
			} else {
				// no login
				newURL = AppController.getNewURL(newsId, type, size, loadImage);
			}

			// The answer is delivered on the thread that built this Handler. hideLoading runs
			// before the detach check so the spinner goes away even when nothing is drawn.
			new GetOneNewTask(getActivity(), new Handler(new Callback() {
				@Override
				public boolean handleMessage(Message msg) {

					hideLoading();

					if (getActivity() == null)
						return false;

					((LinearLayout) getActivity().findViewById(R.id.linearContainer)).removeAllViews();

					if (msg.obj != null) {
						// 更新資料
						newOneVO = (New_OneVO) msg.obj;
						// 處理 content 整理出文章文字與圖片
						parserContents(newOneVO.getaList_ContentVO());
						// parserContents has to run first: layoutContent walks contentList, and
						// the header reads contentImages for the cover.
						layoutContent(newOneVO);

						GTManager.getInstance().sendNewsDetailScreenView(newOneVO.getTitle());

					} else {
						// A null result means the fetch failed, so the toast is shown and the
						// whole hosting activity closes.
						Toast.makeText(getActivity(), "網路不穩定,請重新操作!", Toast.LENGTH_SHORT).show();
						getActivity().finish();
					}
					return false;
				}
			}), "").execute(newURL);
		} else {
			Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requests one more comment page for the scroll listener. Example: with treeCommentInfo
	 * already holding page 0, the answer for page 1 adds its comments and page info to it.
	 * layoutComment then receives page 1 alone, so only the new rows are appended under the old
	 * ones.
	 */
	private void requestGetMainTreeCommentTask(int pageIndex, long commentTime) {
		new GetMainTreeCommentTask(new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// isLoading is cleared before the detach check so that a later screen can page
				// again.
				hideLoading();
				isLoading = false;
				// An answer after the user has left the screen has nothing to show in.
				if (getActivity() == null)
					return false;

				// The spinner row is taken out before new rows are added, so the rows keep their
				// index positions for onActivityResult.
				if (loadingView != null) {
					LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.linearListComment);
					linearLayout.removeView(loadingView);
					loadingView = null;
				}
				if (msg.obj != null) {
					if (treeCommentInfo == null) {
						treeCommentInfo = (TreeCommentInfoVO) msg.obj;
					} else {
						// An empty page leaves the stored comments and page info unchanged.
						if (((TreeCommentInfoVO) msg.obj).getComments().size() > 0) {
							TreeCommentInfoVO obj = (TreeCommentInfoVO) msg.obj;
							treeCommentInfo.getComments().addAll(obj.getComments());
							treeCommentInfo.setPageInfo(obj.getPageInfo());
						}
					}

					// layoutComment also re-registers the scroll listener using this page's index,
					// which moves paging on to the next page.
					if (((TreeCommentInfoVO) msg.obj).getComments().size() > 0)
						layoutComment((TreeCommentInfoVO) msg.obj);
					// The count comes from the accumulated object, whose page info is the latest
					// page's.
					layoutTotalCommentCountTextView(getView(), treeCommentInfo);
				}
				return false;
			}
		})).execute(AppController.getMainTreeCommentList(newsId, pageIndex, commentTime));
	}

	/**
	 * Posts the chosen feeling for this article, with an empty member id when nobody is logged in.
	 * On success it refetches the article so the percentages and the user's feeling id are
	 * current.
	 */
	private void requestEmotionVotedTask(String feelId) {
		String contentId = newOneVO.getId();
		String size = App.getStrSetting(App.APPURL_SCHEME_MYAPP);
		String memberId = "";

		// Only a non-empty stored member id is looked up in the local user store.
		if (!TextUtils.isEmpty(App.getLoginState_to_memberId(getActivity()))) {
			memberId = MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId();
		}

		new PostJSON_EmotionVotedTask(getActivity(), new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				hideLoadingDialog();
				if (msg.obj != null) {
					requestGetNextVewTask();
					// Still uses the article as loaded before the vote; the refresh started just
					// above redraws the icon with the new feeling id when it answers.
					layoutImageEmotion(newOneVO.getFeelingId());
					GTManager.getInstance().sendNewsDetailScreenView(newOneVO.getTitle());
				} else {
					hideLoadingDialog();
					Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		})).execute(AppController.getPostEmotionVotedURL(), contentId, memberId, size, feelId);
	}

	/**
	 * Refetches the current article by its id, always using the member-id URL form even when the
	 * member id is empty. On success it redraws the emotion icon and percentages, then opens the
	 * pie chart with the new totals.
	 */
	private void requestGetNextVewTask() {
		String newURL = "";
		String type = "android";
		String contentId = newOneVO.getId();
		int loadImage = 1;
		String size = App.getStrSetting(App.APPURL_SCHEME_MYAPP);

		String memberId = "";

		if (!TextUtils.isEmpty(App.getLoginState_to_memberId(getActivity()))) {
			memberId = MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId();
		}
		newURL = AppController.getNewURL_with_memberId(contentId, type, size, loadImage, memberId);

		new GetOneNewTask(getActivity(), new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				hideLoadingDialog();
				if (msg.obj != null) {
					newOneVO = (New_OneVO) msg.obj;
					layoutImageEmotion(newOneVO.getFeelingId());
					layoutEmotion(getView(), newOneVO);

					Intent intent = new Intent(getActivity(), PieChartActivity.class);
					Bundle b = new Bundle();
					b.putInt("BUNDLE_INT_FEEL_SUM", newOneVO.getFeelsum());
					// The cast requires the scale list to be a real ArrayList, or it throws
					// ClassCastException.
					b.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) newOneVO.getaList_FeelScaleVO());
					intent.putExtras(b);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		})).execute(newURL);
	}

	/**
	 * Posts a top-level comment. The answer is taken as the full new comment list, replacing
	 * treeCommentInfo and the drawn rows. The member id is looked up from the login state, which
	 * the login step before the composer provides.
	 */
	private void requestAddMainTreeCommentTask(String commentContent) {
		new PostJSONAddMainTreeCommentTask(getActivity(), new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				hideLoadingDialog();
				if (msg.obj != null) {
					treeCommentInfo = (TreeCommentInfoVO) msg.obj;

					// The first returned comment's time is kept, so later page requests are made
					// relative to it.
					if (treeCommentInfo.getComments().size() > 0)
						commentTime = treeCommentInfo.getComments().get(0).getCreated();

					LinearLayout linearListComment = (LinearLayout) getActivity().findViewById(R.id.linearListComment);
					linearListComment.removeAllViews();
					layoutComment(treeCommentInfo);
					layoutTotalCommentCountTextView(getView(), treeCommentInfo);

					final LinearLayout finalLinearListComment = linearListComment;
					// The heading's Y position is only valid after the new rows are laid out, so
					// the scroll waits for the next layout pass. The listener removes itself first
					// so that it runs only once.
					finalLinearListComment.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
						public void onGlobalLayout() {

							finalLinearListComment.getViewTreeObserver().removeOnGlobalLayoutListener(this);

							smoothToCommentTop(getView(), treeCommentInfo);
						}
					});

					GTManager.getInstance().sendNewsDetailScreenView(newOneVO.getTitle());
				} else {
					Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		})).execute(AppController.postTreeComment(), newsId, MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId(), commentContent);
	}

	/***
	 * Content layout Start *******************************************************************************************************************************
	 *****/
	private void layoutContent(final New_OneVO vo) {

		// title header
		getActivity().findViewById(R.id.imgBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// The header reads contentImages, so parserContents must already have run.
		setNewPageHeader(vo);

		// title text
		layoutTitleView(vo);

		/***
		 * send content text & image
		 *****/

		int webview_id = 0;
		// i is the block's position in contentList and is used to spot the last block. webview_id
		// picks the next free video slot and advances only for video sections.
		int i = 0;
		String type, url, title, content, contentHMTL;

		// A switch on a null String throws NullPointerException, so every block must have a
		// non-null type.
		for (ContentVO contentVO : contentList) {
			type = contentVO.getType();
			url = (contentVO.getUrl() != null) ? contentVO.getUrl() : "";
			title = (contentVO.getTitle() != null) ? contentVO.getTitle() : "";
			content = (contentVO.getContent() != null) ? contentVO.getContent() : "";

			// Once four videos are placed, webview_id stays at 4 and no branch matches. A fifth
			// video then keeps the slot-3 WebView and container from the previous pass.
			if (webview_id == 0) {
				webViewbigmodel = mWebView;
				itemViewall = itemView;
			} else if (webview_id == 1) {
				webViewbigmodel = mWebView1;
				itemViewall = itemView1;
			} else if (webview_id == 2) {
				webViewbigmodel = mWebView2;
				itemViewall = itemView2;
			} else if (webview_id == 3) {
				webViewbigmodel = mWebView3;
				itemViewall = itemView3;
			}

			switch (type) {
			case "png":
			case "jpeg":
				setJpegView(url, title);
				break;

			case "gif":
				setGifView(url, title);
				break;

			case "section":
				if (content.length() != 0) {
					if (content.contains("videoyt")) {
						// The "\n....." suffix goes only on the last block, and only when getBcopr
						// is not 1. Example: with five blocks and bcopr 0, it is added only at i =
						// 4.
						setSectionView(content.trim() + ((vo.getBcopr() == 1 || (i + 1) != contentList.size()) ? "" : "\n....."), true, "yt", webViewbigmodel, itemViewall);
						b_havevideo = true;
						// Text-only sections take no slot, so the four slots go to the first four
						// videos in order.
						if (webview_id <= 3) {
							webview_id = webview_id + 1;
						}
					} else if (content.contains("videofb")) {
						setSectionView(content.trim() + ((vo.getBcopr() == 1 || (i + 1) != contentList.size()) ? "" : "\n....."), true, "fb", webViewbigmodel, itemViewall);
						b_havevideo = true;
						if (webview_id <= 3) {
							webview_id = webview_id + 1;
						}
					} else {
						setSectionView(content.trim() + ((vo.getBcopr() == 1 || (i + 1) != contentList.size()) ? "" : "\n....."), false, "none", webViewbigmodel, itemViewall);
						if (b_havevideo == true) {
							b_havevideo = true;
						} else {
							b_havevideo = false;
						}
					}
					Log.e("data", b_havevideo.toString());
				}
				break;
			default:
				break;
			}
			i++;
		}

		// html tags
		setHTagsView(vo.getHtags());

		// read more
		setReadMoreView(vo.getaList_RelsVO());

		// comment bottom view
		layoutCommentView(vo);

		// Emotion View TextView
		layoutEmotion(getView(), vo);

		// Emotion View ImageView
		layoutImageEmotion(vo.getFeelingId() != null ? vo.getFeelingId() : 0);

		// et comment bottom view
		layoutEtComment();

		// img send bottom view
		layoutImageShare();

		// 建立Timer
		if (vo.getAd() != null) {
			// The Timer exists only for articles with an ad, and startLockAdTimer needs it before
			// it schedules anything.
			mTimer = new Timer();
			startLockAdTimer();
		}

	}

	/**
	 * Fills the header: formatted time, source title, and a "view source" link that appears only
	 * when a source link exists. INVISIBLE keeps the link's space in the header. The cover is the
	 * first image, which parserContents left out of the body.
	 */
	private void setNewPageHeader(final New_OneVO vo) {
		// created time
		String created = (vo.getCreated() != null) ? MyAppDao.getInstance().getTimeFormat(vo.getCreated()) : "";
		((TextView) getActivity().findViewById(R.id.tvCreated)).setText(created);

		// srctitle
		String srcTitle = (!TextUtils.isEmpty(vo.getSrctitle())) ? vo.getSrctitle() : "";
		((TextView) getActivity().findViewById(R.id.tvSrctitle)).setText(srcTitle);

		// srclink
		final String srcLink = (vo.getSrclink() != null) ? vo.getSrclink() : "";

		((TextView) getActivity().findViewById(R.id.tvDivider)).setVisibility(!TextUtils.isEmpty(srcLink) ? View.VISIBLE : View.INVISIBLE);

		// Without a source link, the divider and link views stay INVISIBLE and no click listener
		// is set.
		TextView tvSrcLink = ((TextView) getActivity().findViewById(R.id.tvSrclink));
		tvSrcLink.setVisibility(!TextUtils.isEmpty(srcLink) ? View.VISIBLE : View.INVISIBLE);

		if (!TextUtils.isEmpty(srcLink)) {
			// srctitle link
			final SpannableString spannableString = new SpannableString("查看原文");
			UnderlineSpan underlineSpan = new UnderlineSpan();
			spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);

			tvSrcLink.setText(spannableString);

			tvSrcLink.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Activity_NewDetail_WebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("SOURCELINK", srcLink.trim());
					bundle.putString("SOURCELINK_TITLE", vo.getTitle());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}

		// Image cover : 如果內文有圖片mark起來不顯示
		ImageView imgCover = (ImageView) getActivity().findViewById(R.id.imgCover);

		// With no images at all, the cover view gets no picture and no click handler.
		if (contentImages.size() != 0) {
			String type = contentImages.get(0).getType();
			String url = contentImages.get(0).getUrl();

			switch (type) {
			case "png":
			case "jpeg":
				displayImg(imgCover, url);
				break;

			case "gif":

				// Animated GIFs go through Glide as a GIF, with the SOURCE strategy caching the
				// original bytes on disk.
				Glide.with(getActivity()).load(Uri.parse(url)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgCover);
				imgCover.invalidate();
				break;
			default:
				break;
			}
			// Image cover onClick
			imgCover.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
					Bundle b = new Bundle();
					b.putString("SELECT_URL", contentImages.get(0).getUrl());
					b.putSerializable("image_arrlist", contentImages);
					intent.putExtras(b);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * The title is added first to the container, which the fetch handler has just cleared.
	 */
	private void layoutTitleView(final New_OneVO vo) {
		// title text
		View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_newdetail_title, null, false);
		TextView titleText = (TextView) titleView.findViewById(R.id.tvTitle);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		titleText.setText(vo.getTitle());
		((LinearLayout) getActivity().findViewById(R.id.linearContainer)).addView(titleView);
	}

	/**
	 * Adds one still image with its caption to the container. With a null parent the attach flag
	 * has no effect, so getRootView on the unattached image returns the inflated layout, and that
	 * whole layout is added.
	 */
	private void setJpegView(final String url, String text) {
		View jpegView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_newdetail_jpeg, null, true);
		ImageView imageView = (ImageView) jpegView.findViewById(R.id.img);
		TextView textView = (TextView) jpegView.findViewById(R.id.tvImageTitle);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, imageTextSize);
		textView.setText(text);
		// Loads the picture through Volley, showing the loading placeholder until it is ready.
		displayImg(imageView, url);

		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
				Bundle b = new Bundle();
				b.putString("SELECT_URL", url);
				b.putSerializable("image_arrlist", contentImages);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		((LinearLayout) getActivity().findViewById(R.id.linearContainer)).addView(imageView.getRootView());
	}

	/**
	 * Works the same way as setJpegView, but Glide draws the picture as an animated GIF.
	 */
	private void setGifView(final String url, String text) {
		View gifView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_newdetail_jpeg, null, true);
		ImageView imageView = (ImageView) gifView.findViewById(R.id.img);
		TextView textView = (TextView) gifView.findViewById(R.id.tvImageTitle);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, imageTextSize);
		textView.setText(text);

		Glide.with(getActivity()).load(Uri.parse(url)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);

		// Clicking opens the zoom viewer at this GIF's URL, with every content image available to
		// browse.
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
				Bundle b = new Bundle();
				b.putString("SELECT_URL", url);
				b.putSerializable("image_arrlist", contentImages);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		((LinearLayout) getActivity().findViewById(R.id.linearContainer)).addView(imageView.getRootView());
	}

	/**
	 * Draws one section in one of three ways: a YouTube iframe, a Facebook video page, or plain
	 * text. In both video branches the first eight characters of s are dropped and the rest is
	 * taken as the video URL. In those branches the slot container is shown and the text view is
	 * never added.
	 */
	private void setSectionView(String s, Boolean havevideo, final String VideoType, WebView webview_, View item) {
		View sectionView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_newdetail_section, null, false);
		TextView textView = (TextView) sectionView.findViewById(R.id.tv);
		webview_.clearCache(true);
		webview_.clearHistory();
		webview_.setFocusable(false);

		if (havevideo && VideoType.equals("yt")) {

			item.setVisibility(View.VISIBLE);
			// s must be at least eight characters long or substring throws.
			final String videourl = s.substring(8);
			// The URL is HTML-escaped before it goes into the src attribute, and the iframe takes
			// the full width at a fixed height.
			final String finalData = "<html><body>" + "<iframe height='190' src=\"" + TextUtils.htmlEncode(videourl) + "\" " + "frameborder=\"0\" style=\"overflow: hidden; "
					+ "       width: 100%; position: relative;\" allowfullscreen></iframe>" + "</body></html>";
			final String[] str_videoId = videourl.split("/embed/");

			setWebviewconfig(webview_);
			webview_.setWebViewClient(mWebViewClient);
			webview_.loadData(finalData, "text/html", "utf-8");
			// A 1×1 bitmap is returned when the default poster is null, so the WebView always
			// receives a bitmap.
			webview_.setWebChromeClient(new WebChromeClient() {
				@Override
				public Bitmap getDefaultVideoPoster() {
					Bitmap bitmap = super.getDefaultVideoPoster();
					if (bitmap == null) {
						return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
					}
					return bitmap;
				}
			});
			// Returning true consumes every touch before the WebView sees it, so the page itself
			// never reacts. Lifting a finger opens the fullscreen player with the video id.
			webview_.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:

						Log.e("videourl", videourl);
						Log.e("videoid", str_videoId[1]);
						Intent iVideo = new Intent(getActivity(), YouTubePlayerViewFullscreenActivity.class);
						iVideo.putExtra("BUNDLE_STRING_VIDEO_STREAM", str_videoId[1]);
						startActivity(iVideo);
						break;
					}
					return true;
				}
			});

		} else if (havevideo && VideoType.equals("fb")) {

			item.setVisibility(View.VISIBLE);
			// The last path segment is kept for the WebViewClient's fallback app link.
			mFbId = Uri.parse(s.substring(8)).getLastPathSegment();
			// The data-href value is HTML-escaped, and the SDK script turns the fb-video element
			// into a player.
			final String finalData = "<html>\n" + "<head>\n" + "  <title>Your Website Title</title>\n" + "</head>\n" + "<body>\n\n"
					+ "  <!-- Load Facebook SDK for JavaScript -->\n" + "  <div id=\"fb-root\"></div>\n" + "  <script>\n" + "    window.fbAsyncInit = function() {\n"
					+ "      FB.init({\n" + "        appId      : '{your-app-id}',\n" + "        xfbml      : true,\n" + "        version    : 'v2.5'\n"
					+ "      });\n\n" + "      // Get Embedded Video Player API Instance\n" + "      var my_video_player;\n"
					+ "      FB.Event.subscribe('xfbml.ready', function(msg) {\n" + "        if (msg.type === 'video') {\n"
					+ "          my_video_player = msg.instance;\n" + "        }\n" + "      });\n" + "    };\n\n" + "    (function(d, s, id){\n"
					+ "       var js, fjs = d.getElementsByTagName(s)[0];\n" + "       if (d.getElementById(id)) {return;}\n"
					+ "       js = d.createElement(s); js.id = id;\n" + "       js.src = \"//connect.facebook.net/en_US/sdk.js\";\n"
					+ "       fjs.parentNode.insertBefore(js, fjs);\n" + "     }(document, 'script', 'facebook-jssdk'));\n" + "  </script>\n\n"
					+ "  <!-- Your embedded video player code -->\n" + "  <div  \n" + "    class=\"fb-video\" \n" + "    data-href=\"" + TextUtils.htmlEncode(s.substring(8)) + "\" \n"
					+ "    data-width=\"500\" \n" + "    data-allowfullscreen=\"true\"></div>\n\n" + "</body>\n" + "</html>";

			setWebviewconfig(webview_);
			webview_.setWebViewClient(mWebViewClient);
			// With the https base URL, the protocol-relative "//connect..." script source resolves
			// to https.
			webview_.loadDataWithBaseURL("https://www.facebook.com", finalData, "text/html", "utf-8", null);
			webview_.setWebChromeClient(new WebChromeClient() {
				@Override
				public Bitmap getDefaultVideoPoster() {
					Bitmap bitmap = super.getDefaultVideoPoster();
					if (bitmap == null) {
						return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
					}
					return bitmap;
				}
			});
			// Every touch is consumed here too; lifting a finger hands the whole generated page to
			// PageVideoActivity.
			webview_.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						Intent iFB = new Intent(getActivity(), PageVideoActivity.class);
						iFB.putExtra("Data", finalData);
						startActivity(iFB);
						break;
					}
					return true;
				}
			});
		} else {
			// Plain sections use the body text size, and the inflated section layout is what gets
			// added.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeFloat);
			textView.setText(s);
			((LinearLayout) getActivity().findViewById(R.id.linearContainer)).addView(textView.getRootView());
		}
	}

	/**
	 * Turns on JavaScript, pop-up windows, file access, app cache, plugins and single-column
	 * layout for embedded players. It is called before loading, so the page runs with these
	 * settings.
	 */
	private void setWebviewconfig(WebView webview_) {
		webview_.clearCache(true);
		webview_.clearHistory();
		webview_.setFocusable(false);
		webview_.getSettings().setAppCacheEnabled(true);
		webview_.getSettings().setAllowFileAccess(true);
		webview_.getSettings().setJavaScriptEnabled(true);
		webview_.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview_.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview_.getSettings().setLoadsImagesAutomatically(true);
		webview_.getSettings().setLoadWithOverviewMode(true);
		webview_.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	/**
	 * Drops the first tag from the passed list itself, then hides the tag area if nothing is left.
	 * Example: ["a","b"] shows only "b", and ["a"] hides the area. Calling it twice on the same
	 * list would drop another tag.
	 */
	private void setHTagsView(final List<String> hTags) {
		if (hTags != null && hTags.size() > 0) {
			hTags.remove(0);
		}
		if (hTags == null || hTags.size() <= 0) {
			(getActivity().findViewById(R.id.htags_mainLayout)).setVisibility(View.GONE);
		} else {
			((TagCloudView) getActivity().findViewById(R.id.tagView)).setTags(hTags);
		}
	}

	/**
	 * Lists related stories, with or without a thumbnail taken from each story's first image. A
	 * null or empty list hides the whole section.
	 */
	private void setReadMoreView(List<RelsVO> arrayList) {

		if (arrayList == null || arrayList.size() <= 0) {
			(getActivity().findViewById(R.id.readMore_mainLayout)).setVisibility(View.GONE);
		} else {
			final LinearLayout readMoreLinearLayout = (LinearLayout) getActivity().findViewById(R.id.linearReadMore);
			readMoreLinearLayout.removeAllViews();

			Iterator<RelsVO> iterator = arrayList.iterator();
			while (iterator.hasNext()) {
				final RelsVO o = iterator.next();
				View view = null;
				String imgUrl = "";
				if (o.getaLsit_imgContents() != null && o.getaLsit_imgContents().size() > 0) {
					imgUrl = o.getaLsit_imgContents().get(0).getUrl();
				}

				if (!TextUtils.isEmpty(imgUrl)) {
					view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_newdetail_readmore_item3, readMoreLinearLayout, false);
					((TextView) view.findViewById(R.id.tvTitle)).setText(o.getTitle());
					ImageLoader.getInstance().displayImage(imgUrl, ((ImageView) view.findViewById(R.id.img)), MyAppDao.getInstance().initImageLoader_DisplayOption());
				} else {
					view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_newdetail_readmore_item_noimage3, readMoreLinearLayout, false);
					((TextView) view.findViewById(R.id.tvTitle)).setText(o.getTitle());
				}

				// The click does something only when hosted in ReadMoreActivity. There it swaps in
				// the chosen story, turning its source link into a YouTube id when one is present.
				view.findViewById(R.id.linearReadMoreItem).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getActivity() instanceof ReadMoreActivity) {
							String srcLink = "";
							if (!TextUtils.isEmpty(o.getSrclink())) {
								srcLink = MyAppDao.getInstance().getSrcLinkString_for_YoutubeVideioID(o.getSrclink());
							}
							((ReadMoreActivity) getActivity()).replaceFragment(o.getId(), o.getType(), srcLink);
						}
					}
				});

				// The play badge exists only in some layouts; it is shown for type "2" and hidden
				// otherwise, including a null type.
				if (view.findViewById(R.id.imgVideoPlay) != null) {
					if (o.getType() != null) {
						view.findViewById(R.id.imgVideoPlay).setVisibility(o.getType().equals("2") ? View.VISIBLE : View.GONE);
					} else {
						view.findViewById(R.id.imgVideoPlay).setVisibility(View.GONE);
					}
				}
				// Inflated with the attach flag false, so getRootView returns the item layout
				// itself.
				readMoreLinearLayout.addView(view.getRootView());
			}
		}
	}

	/**
	 * Draws the first comment page embedded in the article and its total count. treeCommentInfo is
	 * not set here, so the first paged answer starts it.
	 */
	private void layoutCommentView(New_OneVO vo) {

		LinearLayout commentLayout = (LinearLayout) getActivity().findViewById(R.id.linearListComment);

		if (commentLayout != null) {
			commentLayout.removeAllViews();
		}

		TreeCommentInfoVO treeCommentInfoVO = vo.getTreeCommentInfoVO();

		layoutComment(treeCommentInfoVO);
		layoutTotalCommentCountTextView(getView(), treeCommentInfoVO);
	}

	private void layoutComment(final TreeCommentInfoVO treeCommentInfoVO) {
		// A null or empty page shows the empty label and registers no scroll listener.
		if (treeCommentInfoVO == null || treeCommentInfoVO.getComments().size() <= 0) {
			getActivity().findViewById(R.id.commentTitleTextView).setVisibility(View.GONE);
			getActivity().findViewById(R.id.commentEmptyTextView).setVisibility(View.VISIBLE);
		} else {
			getActivity().findViewById(R.id.commentTitleTextView).setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.commentEmptyTextView).setVisibility(View.GONE);

			// Example: pageIndex 0 and pageCount 3 give true, and the next request asks for page
			// 1. With pageIndex 2 and pageCount 3, paging stops.
			boolean isLoadingNextPage = treeCommentInfoVO.getPageInfo().getPageCount() > (treeCommentInfoVO.getPageInfo().getPageIndex() + 1);
			final long pageIndex = treeCommentInfoVO.getPageInfo().getPageIndex() + 1;

			final NestedScrollView scrollView = (NestedScrollView) getActivity().findViewById(R.id.scrollView);
			// setOnScrollChangeListener keeps only one listener, so each call replaces the
			// previous page's listener with one holding the newer index.
			scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
				@Override
				public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

					if (isLoadingNextPage) {
						// isLoading blocks a second request while one is in flight. It is cleared
						// when the page request answers, whatever the result.
						if (!isLoading) {
							// At the bottom, the last child's bottom equals the view height plus
							// scrollY exactly, so a difference of 0 triggers the next page.
							boolean isScrollToBottom = (scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom() - (scrollView.getHeight() + scrollView.getScrollY())) == 0;

							if (isScrollToBottom) {
								loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_item, null, true);

								LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearListComment);
								linearLayout.addView(loadingView);

								isLoading = true;
								requestGetMainTreeCommentTask((int) pageIndex, commentTime);
							}
						}
					}
				}
			});

			// Each row's position is pageIndex × 30 plus its offset: page 1 gives 30, 31 and so
			// on. onActivityResult uses it as a child index, which matches only when every earlier
			// page added exactly 30 rows.
			int subCommentFirstIndex = (int) (treeCommentInfoVO.getPageInfo().getPageIndex() * 30);
			List<TreeCommentVO> comments = treeCommentInfoVO.getComments();

			for (final TreeCommentVO commentInfo : comments) {
				int position = subCommentFirstIndex++;
				View itemLayout = LayoutInflater.from(getActivity()).inflate(R.layout.comment_item, null, true);
				itemLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is copied into the click handler and sent to
						// SubCommentActivity, which returns it with the new reply count.
						final int subCommentFirstIndex = position;
						Intent intent = new Intent(getActivity(), SubCommentActivity.class);
						intent.putExtra("BUNDLE_STRING_SCREEN_NAME", "新聞內頁");
						intent.putExtra("BUNDLE_STRING_TITLE", newOneVO.getTitle());
						intent.putExtra("BUNDLE_STRING_NEWS_ID", newOneVO.getId());
						intent.putExtra("BUNDLE_STRING_COMMENT_DATA", commentInfo);
						intent.putExtra("BUNDLE_INT_MAIN_COMMENT_POSITION", subCommentFirstIndex);
						startActivityForResult(intent, AppState.REQUEST_CODE_SUB_COMMENT);
					}
				});

				// Loads the author photo through Volley; with no URL the default headshot is shown
				// instead.
				if (commentInfo.getOwnerPhotoUrl() != null && !TextUtils.isEmpty(commentInfo.getOwnerPhotoUrl())) {
					MyAppDao.getInstance().loadImage_by_Volley(getActivity(), itemLayout.findViewById(R.id.commentItem_customerImageView),
							commentInfo.getOwnerPhotoUrl());
				} else {
					((CircleImageView) itemLayout.findViewById(R.id.commentItem_customerImageView)).setImageResource(R.mipmap.member_headshot_364);
				}

				((TextView) itemLayout.findViewById(R.id.commentItem_customerName)).setText(commentInfo.getOwnerName());
				((TextView) itemLayout.findViewById(R.id.commentItem_commentContent)).setText(commentInfo.getContent());
				((TextView) itemLayout.findViewById(R.id.commentItem_commentTimeTextView)).setText(MyAppDao.getInstance().getTimeFormat(commentInfo.getCreated()));
				((TextView) itemLayout.findViewById(R.id.commentItem_subCommentCount)).setText(String.valueOf(commentInfo.getChildCommentCount()));

				((LinearLayout) getActivity().findViewById(R.id.linearListComment)).addView(itemLayout);
			}

		}

	}

	/**
	 * Shows the total from the page info, and tapping the number scrolls to the comments. A null
	 * info object throws here, unlike layoutComment.
	 */
	private void layoutTotalCommentCountTextView(final View view, final TreeCommentInfoVO treeCommentInfoVO) {
		TextView commentCountTextView = (TextView) view.findViewById(R.id.mainCommentBottomView_commentCountTextView);
		commentCountTextView.setText(String.valueOf(treeCommentInfoVO.getPageInfo().getTotalCount()));
		commentCountTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				smoothToCommentTop(view, treeCommentInfoVO);
			}
		});
	}

	/* 情緒 */
	protected void layoutEmotion(View view, Object averageData) {
		// Accepts either a New_OneVO or a Video_OneVO; any other type leaves all six values at
		// zero. A null scale list returns early without touching the labels.
		float[] emotionValueArray = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
		if (averageData instanceof New_OneVO) {
			final New_OneVO newOneVO = (New_OneVO) averageData;
			if (newOneVO.getaList_FeelScaleVO() == null) {
				return;
			}

			// Someone who already has a feeling id sees the pie chart; otherwise the picker opens
			// and its result comes back to onActivityResult.
			view.findViewById(R.id.emotion_layout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (newOneVO.getFeelingId() != null) {
						Intent intent = new Intent(getActivity(), PieChartActivity.class);
						Bundle b = new Bundle();
						b.putInt("BUNDLE_INT_FEEL_SUM", newOneVO.getFeelsum());
						b.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) newOneVO.getaList_FeelScaleVO());
						intent.putExtras(b);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), EmotionActivity.class);
						startActivityForResult(intent, AppState.REQUEST_CODE_EMOTION);
					}
				}
			});
			// PercentUtil turns the vote total and the per-feeling scales into six percentages,
			// one per label.
			emotionValueArray = PercentUtil.getFeelScaleArray(newOneVO.getFeelsum(), (ArrayList) newOneVO.getaList_FeelScaleVO());
		} else if (averageData instanceof Video_OneVO) {
			final Video_OneVO videoOneVO = (Video_OneVO) averageData;
			if (videoOneVO.getaList_FeelScaleVO() == null) {
				return;
			}

			view.findViewById(R.id.emotion_layout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (videoOneVO.getFeelingId() != null) {
						Intent intent = new Intent(getActivity(), PieChartActivity.class);
						Bundle b = new Bundle();
						b.putInt("BUNDLE_INT_FEEL_SUM", videoOneVO.getFeelsum());
						b.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) videoOneVO.getaList_FeelScaleVO());
						intent.putExtras(b);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), EmotionActivity.class);
						startActivityForResult(intent, AppState.REQUEST_CODE_EMOTION);
					}
				}
			});
			emotionValueArray = PercentUtil.getFeelScaleArray(videoOneVO.getFeelsum(), (ArrayList) videoOneVO.getaList_FeelScaleVO());
		}

		TextView emotion1, emotion2, emotion3, emotion4, emotion5, emotion6;

		emotion1 = (TextView) view.findViewById(R.id.emotionLayout_emotionTextView1);
		emotion2 = (TextView) view.findViewById(R.id.emotionLayout_emotionTextView2);
		emotion3 = (TextView) view.findViewById(R.id.emotionLayout_emotionTextView3);
		emotion4 = (TextView) view.findViewById(R.id.emotionLayout_emotionTextView4);
		emotion5 = (TextView) view.findViewById(R.id.emotionLayout_emotionTextView5);
		emotion6 = (TextView) view.findViewById(R.id.emotionLayout_emotionTextView6);

		// The float prints with its decimal part: 12.5 shows "12.5%" and zero shows "0.0%".
		emotion1.setText(emotionValueArray[0] + "%");
		emotion2.setText(emotionValueArray[1] + "%");
		emotion3.setText(emotionValueArray[2] + "%");
		emotion4.setText(emotionValueArray[3] + "%");
		emotion5.setText(emotionValueArray[4] + "%");
		emotion6.setText(emotionValueArray[5] + "%");
	}

	/**
	 * Sets the mood icon and its click action. The click reads newOneVO when it fires, so it
	 * follows later refreshes. The id is compared as a string, so null becomes "null" and any
	 * value outside 1 to 6 keeps the default icon.
	 */
	private void layoutImageEmotion(Integer feeldId) {
		ImageView imgEmotion = (ImageView) getActivity().findViewById(R.id.imgEmotion);
		imgEmotion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (newOneVO == null) {
					return;
				}
				if (newOneVO.getFeelingId() != null) {
					Intent intent = new Intent(getActivity(), PieChartActivity.class);
					Bundle b = new Bundle();
					b.putInt("BUNDLE_INT_FEEL_SUM", newOneVO.getFeelsum());
					b.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) newOneVO.getaList_FeelScaleVO());
					intent.putExtras(b);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), EmotionActivity.class);
					startActivityForResult(intent, AppState.REQUEST_CODE_EMOTION);
				}
			}
		});

		int res = R.mipmap.icon_mood_default;
		// Until an article is loaded, the default icon is shown whatever id is passed.
		if (newOneVO != null) {
			String id = String.valueOf(feeldId);
			if (id.equalsIgnoreCase("1")) {
				res = R.mipmap.icon_mood_select1;
			} else if (id.equalsIgnoreCase("2")) {
				res = R.mipmap.icon_mood_select2;
			} else if (id.equalsIgnoreCase("3")) {
				res = R.mipmap.icon_mood_select3;
			} else if (id.equalsIgnoreCase("4")) {
				res = R.mipmap.icon_mood_select4;
			} else if (id.equalsIgnoreCase("5")) {
				res = R.mipmap.icon_mood_select5;
			} else if (id.equalsIgnoreCase("6")) {
				res = R.mipmap.icon_mood_select6;
			}
		}

		imgEmotion.setImageResource(res);
	}

	/**
	 * Logged-out users go to login first; a RESULT_OK from login then opens the composer in
	 * onActivityResult.
	 */
	private void layoutEtComment() {
		EditText etComment = (EditText) getActivity().findViewById(R.id.etComment);
		etComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!App.getLoginState(getActivity())) {
					startActivityForResult(new Intent(getActivity(), LoginForResultActivity.class), AppState.REQUEST_CODE_LOGIN);
					return;
				}
				startActivityForResult(new Intent(getActivity(), SendCommentActivity.class), AppState.REQUEST_CODE_SEND_COMMENT);
			}
		});
	}

	private void layoutImageShare() {
		((ImageView) getActivity().findViewById(R.id.imgSend)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share dialog receives this fragment and the current article.
				ViewControl.getInstance().showSharedAppDialogWithListView(getActivity(), NewsDetailFragment.this, newOneVO);

			}
		});
	}

	/**
	 * Handles four results: a chosen emotion starts a vote, a sub-comment screen returns its new
	 * reply count, a finished comment is posted, and a successful login opens the composer.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case AppState.REQUEST_CODE_EMOTION:
			if (data != null && data.getExtras() != null) {
				String selectedEmotionIndex = data.getExtras().getString("BUNDLE_STRING_SELECT_POSITION");
				// A missing or empty choice means nothing was picked, so no vote is sent.
				if (TextUtils.isEmpty(selectedEmotionIndex)) {
					return;
				}

				showLoadingDialog();
				requestEmotionVotedTask(selectedEmotionIndex);
			}
			break;

		case AppState.REQUEST_CODE_SUB_COMMENT:
			if (data != null && data.getExtras() != null) {
				int mainCommentPosition = data.getExtras().getInt("BUNDLE_INT_MAIN_COMMENT_POSITION");
				long totalCommentCount = data.getExtras().getLong("BUNDLE_LONG_TOTAL_COMMENT_COUNT");

				LinearLayout commentLayout = (LinearLayout) getActivity().findViewById(R.id.linearListComment);
				if (commentLayout == null) {
					return;
				}
				// The row is found by the position sent out earlier. A missing row or a missing
				// count view is ignored.
				View commentItem = commentLayout.getChildAt(mainCommentPosition);
				if (commentItem == null) {
					return;
				}
				TextView textView = (TextView) commentItem.findViewById(R.id.commentItem_subCommentCount);
				if (textView != null) {
					textView.setText(String.valueOf(totalCommentCount));
				}
			}
			break;

		case AppState.REQUEST_CODE_SEND_COMMENT:
			if (data != null && data.getExtras() != null) {
				String commentContent = data.getExtras().getString("BUNDLE_STRING_COMMENT_CONTENT");
				// Without a network the comment is not sent, and only a toast is shown.
				if (App.isNetworkAvailable()) {
					showLoadingDialog();
					requestAddMainTreeCommentTask(commentContent);
				} else {
					Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case AppState.REQUEST_CODE_LOGIN:
			// A cancelled login does nothing, so the user has to tap the comment field again.
			if (resultCode == Activity.RESULT_OK) {
				startActivityForResult(new Intent(getActivity(), SendCommentActivity.class), AppState.REQUEST_CODE_SEND_COMMENT);
			}
			break;
		}
	}

	/**
	 * Does nothing when there are no comments. Otherwise it scrolls to the comment heading's
	 * position within its parent and collapses the app bar so the heading is visible.
	 */
	private void smoothToCommentTop(final View view, TreeCommentInfoVO treeCommentInfoVO) {
		if (treeCommentInfoVO.getPageInfo().getTotalCount() <= 0) {
			return;
		}

		NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
		nestedScrollView.smoothScrollTo((int) view.findViewById(R.id.commentTitleTextView).getX(), (int) view.findViewById(R.id.commentTitleTextView).getY());

		AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
		if (appBarLayout != null) {
			appBarLayout.setExpanded(false);
		}
	}

	/**
	 * Example: [section, jpeg A, gif B] gives contentImages [A, B] and contentList [section, B].
	 * Only the first image found is removed, because isMark stops the check after it.
	 */
	private void parserContents(List<ContentVO> contents) {
		contentList = new ArrayList<>(contents);
		contentImages = new ArrayList<>();
		String type;

		for (ContentVO vo : contents) {
			type = vo.getType();
			switch (type) {
			case "png":
			case "jpeg":
			case "gif":
				contentImages.add(vo);
				break;
			default:
				break;
			}
		}

		// the first image is shown as the cover, so it is left out of the body
		boolean isMark = false;
		for (ContentVO vo : contents) {
			// media type: png, jpeg, gif
			if (!isMark && (vo.getType().equals("png") || vo.getType().equals("jpeg") || vo.getType().equals("gif"))) {
				// The removal works on the copy while the loop walks the original list, so it does
				// not disturb the iteration.
				contentList.remove(vo);
				isMark = true;
			}
		}
	}

	/**
	 * Device size 4 gets the large height; 2, 3 and any other value fall through to the small
	 * height, because default shares that case.
	 */
	private LinearLayout.LayoutParams setAppLayoutParams(int smallHeight, int largeHeight) {

		LinearLayout.LayoutParams layoutParams = null;

		switch (App.getDeviceSize()) {
		default:
		case 2:
		case 3:
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyApp.getHeightDP(smallHeight));
			break;

		case 4:
			layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyApp.getHeightDP(largeHeight));
			break;
		}

		return layoutParams;
	}

	/***
	 * Content layout End *******************************************************************************************************************************
	 *****/

	private void displayImg(ImageView imgView, String url) {
		// Each call builds a new ImageLoader with its own new LruCache, so only the request queue
		// is shared between calls. The same placeholder is shown while loading and on error.
		com.android.volley.toolbox.ImageLoader imageLoader = new com.android.volley.toolbox.ImageLoader(MyApp.getmQueue(getActivity()), new VolleyLruCache());
		com.android.volley.toolbox.ImageLoader.ImageListener listener = com.android.volley.toolbox.ImageLoader.getImageListener(imgView, R.mipmap.image_loading, R.mipmap.image_loading);
		imageLoader.get(url, listener);
	}

	/**
	 * 開始動態鎖屏廣告timer
	 */
	public void startLockAdTimer() {
		// Any earlier task is cancelled first, so only one repeating task runs at a time. A
		// cancelled TimerTask cannot be scheduled again, so a new one is built each time.
		if (mTimer != null) {
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					Message message = handler.obtainMessage();
					message.what = AppState.MSG_NEW_COVAD_TIMER;
					handler.sendMessage(message);
				}
			};
			// The first run comes after 60 × 1000 = 60000 ms and then every 60000 ms; each resume
			// starts the count again.
			mTimer.schedule(mTimerTask, 1000 * 60, 1000 * 60);
		}
	}

	/**
	 * The timer task runs on the Timer's own thread, so it only posts a message. This handler runs
	 * it on the looper of the thread that created the fragment.
	 */
	Handler handler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case AppState.MSG_NEW_COVAD_TIMER:
				sendToCovAd(newOneVO);
				break;
			}

			return false;
		}
	});

	/**
	 * Opens the ad screen with the article's ad object.
	 */
	private void sendToCovAd(New_OneVO newOneVO) {
		Intent intent = new Intent(getActivity(), Activity_CovAd_WebView.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("COVADVO", newOneVO.getAd());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// WebViewClient
	WebViewClient mWebViewClient = new WebViewClient() {
		// 如果點選連結
		// FB絕對網址
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("com.facebook.katana")) {
				Log.d("Facebook Dafault Url", url);
				if (ViewControl.getInstance().appInstalledOrNot(MyApp.getAppContext().getApplicationContext(), "com.facebook.katana")) {
					String facebookUrl = null;

					if (url.startsWith("intent://video/?id=")) {

						String replaceIntent = url.replace("intent", "fb");
						facebookUrl = replaceIntent;
						int suffixStart = replaceIntent.lastIndexOf("#Intent");

						if (suffixStart > 0) {
							facebookUrl = replaceIntent.substring(0, suffixStart);
							Log.d("facebookUrl", facebookUrl);
						}

					} else {
						// Other Facebook links fall back to the last stored video id, wrapped in
						// URL-encoded braces.
						facebookUrl = "fb://video/?id=" + "%7B" + mFbId + "%7D";
						Log.d("facebookUrl", facebookUrl);
					}

					if (facebookUrl != null)
						itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));

				} else {
					Toast.makeText(MyApp.getAppContext(), "您尚未安裝Facebook App，請先安裝！", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// The login page is opened in a Custom Tab in addition to going through the normal
			// request path.
			if (url.contains("https://m.facebook.com/login/")) {
				setCustomTabsIntent(url);
				return super.shouldInterceptRequest(view, data);
			} else {
				return super.shouldInterceptRequest(view, url);
			}
		}

		@Override
		@SuppressLint({ "LongLogTag", "LogNotTimber" })
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Shows the finished page and hides the first slot's placeholder and spinner.
			view.setVisibility(View.VISIBLE);
			view.getSettings().setLoadsImagesAutomatically(true);
			if (mImageView.getVisibility() == View.VISIBLE) {
				mImageView.setVisibility(View.GONE);

			}
			mProgressBar.setVisibility(View.GONE);
			if (FbLoadTimes == 0) {
				FbLoadTimes += 1;
			}
			// Runs script that calls play() on every iframe that has such a function.
			view.loadUrl("javascript:(function() { " + "var videos = document.getElementsByTagName('iframe'); " + "for(var i=0;i<videos.length;i++){" + "if(typeof videos[i].play==='function'){videos[i].play();}"
					+ "}" + "})()");

		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			// WebResourceError.getDescription exists only from API 23, so it is logged only there.
			if (error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Log.d("onReceivedError Msg", String.valueOf(error.getDescription()));
			}
			// On a load error the spinner hides and the placeholder image returns.
			mProgressBar.setVisibility(View.GONE);
			if (mImageView.getVisibility() == View.GONE) {
				mImageView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Log.d("onReceivedHttpError Msg", errorResponse.getReasonPhrase());
			}
			// An HTTP error gets the same treatment: the spinner hides and the placeholder image
			// returns.
			mProgressBar.setVisibility(View.GONE);
			if (mImageView.getVisibility() == View.GONE) {
				mImageView.setVisibility(View.VISIBLE);
			}
			super.onReceivedHttpError(view, request, errorResponse);
		}

	};

	public void onResume() {
		super.onResume();
		Analytics.notifyEnterForeground();

		// Restarts the repeating task whenever a Timer exists, that is when the article has an
		// ad.
		startLockAdTimer();
	}

	/**
	 * Only the task is cancelled here; the Timer is kept so onResume can schedule a fresh task.
	 */
	public void onPause() {
		Analytics.notifyExitForeground();
		// 先取消Timer
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}

		super.onPause();
	}

	/**
	 * Cancelling the Timer drops its tasks, and setting it to null makes later startLockAdTimer
	 * calls do nothing.
	 */
	public void onDestroyView() {
		// 先取消Timer
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		super.onDestroyView();
	}

	/**
	 * Caches the four slots' container, WebView, placeholder image and spinner for layoutContent
	 * and the WebViewClient.
	 */
	private void initialComponent(View v) {
		itemView = v.findViewById(R.id.itemView);
		mWebView = (WebView) v.findViewById(R.id.mediaItemHolder_WebView);
		mImageView = (ImageView) v.findViewById(R.id.mediaItemHolder_ImageView);
		mProgressBar = (ProgressBar) v.findViewById(R.id.mediaItemHolder_ProgressBar);

		itemView1 = v.findViewById(R.id.itemView1);
		mWebView1 = (WebView) v.findViewById(R.id.mediaItemHolder_WebView1);
		mImageView1 = (ImageView) v.findViewById(R.id.mediaItemHolder_ImageView1);
		mProgressBar1 = (ProgressBar) v.findViewById(R.id.mediaItemHolder_ProgressBar1);

		itemView2 = v.findViewById(R.id.itemView2);
		mWebView2 = (WebView) v.findViewById(R.id.mediaItemHolder_WebView2);
		mImageView2 = (ImageView) v.findViewById(R.id.mediaItemHolder_ImageView2);
		mProgressBar2 = (ProgressBar) v.findViewById(R.id.mediaItemHolder_ProgressBar2);

		itemView3 = v.findViewById(R.id.itemView3);
		mWebView3 = (WebView) v.findViewById(R.id.mediaItemHolder_WebView3);
		mImageView3 = (ImageView) v.findViewById(R.id.mediaItemHolder_ImageView3);
		mProgressBar3 = (ProgressBar) v.findViewById(R.id.mediaItemHolder_ProgressBar3);

	}

	/**
	 * Opens the URL in a Custom Tab with the app's colour, its title and fade animations. When no
	 * browser can handle it, a toast is shown if notifications are enabled and a Snackbar
	 * otherwise.
	 */
	private void setCustomTabsIntent(String url) {
		try {
			CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
					.setToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary)).setShowTitle(true)
					.setStartAnimations(itemView.getContext(), android.R.anim.fade_in, android.R.anim.fade_out)
					.setExitAnimations(itemView.getContext(), 0, android.R.anim.fade_out).build();

			customTabsIntent.launchUrl(itemView.getContext(), Uri.parse(url));
		} catch (ActivityNotFoundException e) {
			if (NotificationManagerCompat.from(itemView.getContext()).areNotificationsEnabled()) {
				Toast.makeText(itemView.getContext(), "您未安裝任何瀏覽器,無法開啟內容", Toast.LENGTH_SHORT).show();
			} else {
				Snackbar.make(itemView.getRootView(), "您未安裝任何瀏覽器,無法開啟內容", Snackbar.LENGTH_SHORT).show();
			}
		}
	}

}
