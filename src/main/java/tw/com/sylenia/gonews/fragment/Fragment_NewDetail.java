/*
 * Shows one news article as a page of a swipeable list. Once the page has a view and is visible,
 * it fetches the article with GetOneNewTask, and the handler rebuilds the layout from the result.
 * parserContents splits the content into an image list and a body list without the cover image.
 * setViewData then fills the header, title, text, images, up to four embedded video slots, tags,
 * related stories, comments and emotion widgets. Comment paging, comment posting and emotion
 * voting run as further tasks whose handlers update the shared new_oneVO and treeCommentInfo. For
 * an article with an ad, a Timer posts a message every minute that opens the cover ad; pausing or
 * a visibility change cancels that task and resuming schedules it again.
 */
package tw.com.sylenia.gonews.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.comscore.Analytics;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.Activity_CovAd_WebView;
import tw.com.sylenia.gonews.Activity_NewDetail_New;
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
import tw.com.sylenia.gonews.util.TagCloudView;
import tw.com.sylenia.gonews.vo.ContentVO;
import tw.com.sylenia.gonews.vo.Master_listVO;
import tw.com.sylenia.gonews.vo.New_OneVO;
import tw.com.sylenia.gonews.vo.RelsVO;
import tw.com.sylenia.gonews.vo.TreeCommentInfoVO;
import tw.com.sylenia.gonews.vo.TreeCommentVO;

/**
 * Serves as the click listener for the back button, comment box, share, emotion and login-status
 * icons wired up in initialComponent.
 */
public class Fragment_NewDetail extends AbstractFragment implements View.OnClickListener{

	/**
	 * Index of this article in aList_NewnVO; it is 1 when the fragment has no arguments.
	 */
	private int mNum;
	/**
	 * Setting value sent with the article and emotion-vote requests.
	 */
	private String mUUID;
	private LayoutInflater inflater = null;
	/**
	 * v is the inflated root; later methods look up the tag, related-story, comment and scroll
	 * views through it, so they must run after onCreateView.
	 */
	private View progressView,v;
	/**
	 * The video slot (container and WebView) that setViewData picks for the current section; it is
	 * passed on to setSectionView.
	 */
	View itemViewall;
	private Toolbar toolbar;
	private LinearLayout linearContainer,linearListComment;
	private LayoutParams params = null;
	private ImageView imgCover, imgDelete, imgSend, imgCheckLoginStatus;
	private ImageView imgEmotion;
	private TextView tvTitle;
	String mFbId;
	String data;
	private ArrayList<ContentVO> aList_ContentVO;
	private ArrayList<Master_listVO> aList_NewnVO;
	private ArrayList<ContentVO> aList_ContentVO_Image;
	private TextView tvCreated, tvSrctitle, tvSrclink, tvDivider;
	private EditText etComment;
	private GetOneNewTask getOneNewTask;
	/**
	 * Pixel text sizes computed once in onCreate from the saved text-size preference and applied
	 * to the body, title and image captions.
	 */
	private float textSizeFloat, titleTextSize, imageTextSize;
	private New_OneVO new_oneVO;
	/**
	 * Set once onCreateView has found all views; initailViewData and stopLoadingData do nothing
	 * before that.
	 */
	private boolean isCreateViewPrepared;
	private View loadingView;
	/**
	 * Set while a comment page request is in flight, so scrolling to the bottom again does not
	 * start a second one.
	 */
	private boolean isLoading=false;
	/**
	 * Creation time of the newest comment, taken from the response after posting; it stays 0 until
	 * a comment is posted here and is sent with every comment page request.
	 */
	private long commentTime;
	/**
	 * Comments shown so far; later pages are appended to its list and their page info replaces the
	 * stored one.
	 */
	private TreeCommentInfoVO treeCommentInfo;
	private View itemView,itemView1,itemView2,itemView3;
	private ImageView mImageView,mImageView1,mImageView2,mImageView3;
	private ProgressBar mProgressBar,mProgressBar1,mProgressBar2,mProgressBar3;
	private WebView mWebView,mWebView1,mWebView2,mWebView3;
	WebView webViewbigmodel;
	/**
	 * Raised from 0 to 1 by the first onPageFinished and never beyond.
	 */
	int FbLoadTimes=0;
    /**
     * Non-null only after an article with an ad has loaded and before onDestroyView cancels it.
     */
    Timer mTimer;
	TimerTask mTimerTask;
	private Boolean b_havevideo=false;

	/**
	 * Builds a new fragment whose arguments carry the article index, the article list, the
	 * category and the first-time flag that onCreate reads back.
	 */
	public Fragment_NewDetail newInstance(int i, ArrayList<Master_listVO> arrylist, String category, boolean isFirstTime) {
		Fragment_NewDetail fragment = new Fragment_NewDetail();
		Bundle args = new Bundle();
		args.putInt("num", i);
		args.putSerializable("ALIST", arrylist);
		args.putBoolean("IsFirstTime", isFirstTime);
		args.putString("CATEGORY_NAME", category);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the index falls back to 1 and the list to null.
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		aList_NewnVO = getArguments() != null ? (ArrayList) getArguments().getSerializable("ALIST") : null;
		mUUID = App.getStrSetting(App.APPURL_SCHEME_MYAPP);
	    categoryName = getArguments().getString("CATEGORY_NAME");
	    isFirstTime = getArguments().getBoolean("IsFirstTime",false);
	    inflater = LayoutInflater.from(getActivity());
	    // All three sizes come from the same stored preference, scaled differently for body, title
	    // and caption.
	    this.textSizeFloat = ViewControl.getInstance().setTextSizeFloat2(getActivity(), App.getSharedPre_TextSize(getActivity()));
		this.titleTextSize = ViewControl.getInstance().setTitleTextSizeFloat(getActivity(), App.getSharedPre_TextSize(getActivity()));
		this.imageTextSize = ViewControl.getInstance().setImageTextSizeFloat(getActivity(), App.getSharedPre_TextSize(getActivity()));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	    // Analytics are sent on becoming visible only when the article has already loaded;
	    // otherwise the load handler sends them.
	    if(isVisibleToUser && new_oneVO!=null){
			sendGoogleAnalytics(new_oneVO);
	    }
		// Any visibility change stops the pending ad tick; onResume or a fresh load schedules it
		// again.
		if(mTimerTask != null)
		{
			mTimerTask.cancel();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_activity_newdetail_viewpagerfragment, container, false);
		initialComponent(v);
		isCreateViewPrepared = true;
		initailViewData();
		return v;
	}
	
	@Override
	protected void initailViewData() {
		// The request runs only when the view exists and the page is marked visible, so a hidden
		// page does no network work.
		if (!isCreateViewPrepared || !isUserVisibleHint) {
			return;
		}
		showLoading();
		String url;
		if (App.isNetworkAvailable()) {
			Log.i(" -- ", "Fragment_NewDetail, id=" + aList_NewnVO.get(mNum).getId());
			// Logged-in users get the URL that includes their member id, looked up through
			// MyAppDao; guests get the plain article URL.
			if (App.getLoginState(getActivity())) {
				url = AppController.getNewURL_with_memberId(aList_NewnVO.get(mNum).getId(), "android", mUUID, 1,
						MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity()))
								.getMemberId());
			} else {
				url = AppController.getNewURL(aList_NewnVO.get(mNum).getId(), "android", mUUID, 1);
			}
			// The result comes back to handler as a message with what set to
			// AppState.GetOneNewTask.
			getOneNewTask = new GetOneNewTask(getActivity(), handler, aList_NewnVO.get(mNum).getTitle());
			getOneNewTask.execute(url);
			
		} else {
			// With no network the page cannot show anything: a toast is shown, the host activity
			// reports the selected article if it is Activity_NewDetail_New, and the activity
			// closes.
			Toast.makeText(getActivity(), "網路不穩定，請確定網路狀態!", Toast.LENGTH_SHORT).show();
			if (getActivity() instanceof Activity_NewDetail_New) {
				((Activity_NewDetail_New) getActivity()).sendSelectedNewToFirstNewPage();
			}
			getActivity().finish();
		}
		
	}
	
	@Override
	protected void stopLoadingData() {
		// Works only for a page whose view exists and that is no longer visible.
		if(!isCreateViewPrepared || isUserVisibleHint){
			return;
		}

		// cancel(true) interrupts only a task that is still running and not already cancelled.
		if (getOneNewTask != null && !getOneNewTask.isCancelled() && getOneNewTask.getStatus() == AsyncTask.Status.RUNNING) {
			getOneNewTask.cancel(true);
		}
		if(mTimerTask != null)
		{
			mTimerTask.cancel();
		}
		
	}

	/**
	 * Handles two message kinds: the article load result and the ad timer tick posted from the
	 * timer thread.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message message) {
			// result of the news detail request
			if (message.what == AppState.GetOneNewTask) {
				if (message.obj != null) {
					// parserContents must run before setViewData, because setViewData and
					// setNewPageHeader read the lists it builds.
					progressView.setVisibility(View.GONE);
					// Clearing the container first keeps a reload from stacking a second copy of
					// the title and body.
					linearContainer.removeAllViews();
					new_oneVO = (New_OneVO) message.obj;
					parserContents(new_oneVO.getaList_ContentVO());
					setViewData(new_oneVO);
					if(getUserVisibleHint()){
						sendGoogleAnalytics(new_oneVO);
					}
				} else {
					// A null result means the load failed; the activity is closed, with a toast
					// only for the Activity_NewDetail_New host.
					if (getActivity() != null) {
						if (getActivity() instanceof Activity_NewDetail_New) {
							Toast.makeText(getActivity(), "網路不穩定,請重新操作!", Toast.LENGTH_SHORT).show();
						}
						getActivity().finish();
					}
				}
			}

			// cover ad timer tick
			if(message.what == AppState.MSG_NEW_COVAD_TIMER){
					// Opens the cover ad each time the minute timer fires.
					sendToCovAd(new_oneVO);
			}
			// Returning false lets the Handler's own handleMessage run as well, as
			// Handler.Callback specifies.
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			// Back reports the selected article to an Activity_NewDetail_New host before closing
			// it.
			if (getActivity() instanceof Activity_NewDetail_New) {
				((Activity_NewDetail_New) getActivity()).sendSelectedNewToFirstNewPage();
			}
			getActivity().finish();
			break;
		case R.id.etComment:
			// Guests are sent to login first; a RESULT_OK from there opens the comment editor
			// through onActivityResult.
			if (!App.getLoginState(getActivity())) {
				Intent  intent = new Intent(getActivity(),LoginForResultActivity.class);
		          startActivityForResult(intent, AppState.REQUEST_CODE_LOGIN);
			} else {
				Intent intent = new Intent(getActivity(), SendCommentActivity.class);
				startActivityForResult(intent, AppState.REQUEST_CODE_SEND_COMMENT);
			}
			break;
		case R.id.imgDelete:
			etComment.setText("");
			break;
		case R.id.imgSend:
			// Opens the share dialog for the loaded article.
			ViewControl.getInstance().showSharedAppDialogWithListView(getActivity(),this, new_oneVO);
			break;
		case R.id.imgEmotion:
			// Ignored until the article has loaded.
			if (new_oneVO == null) {
				return;
			}
			// With a feeling id the pie chart of vote shares opens directly; without one the user
			// picks an emotion, and onActivityResult sends the vote.
			if(new_oneVO.getFeelingId()!=null){
				Intent intent = new Intent(getActivity(),PieChartActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("BUNDLE_INT_FEEL_SUM", new_oneVO.getFeelsum());
				bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) new_oneVO.getaList_FeelScaleVO());
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), EmotionActivity.class);
				startActivityForResult(intent, AppState.REQUEST_CODE_EMOTION);
			}
			break;
		case R.id.imgCheckLoginStatus:
			Toast.makeText(getActivity(), R.string.login_non, Toast.LENGTH_SHORT).show();
			break;
		}

	}

	private void parserContents(List<ContentVO> list) {
		// aList_ContentVO is a copy, so removing the cover below leaves the caller's list
		// untouched.
		aList_ContentVO = new ArrayList<ContentVO>(list);
		aList_ContentVO_Image = new ArrayList<ContentVO>();
		// Collects every jpeg, png and gif item; the zoom screen pages through this list.
		for (ContentVO vo : list) {
			switch (vo.getType()) {
			case "jpeg":
			case "png":
			case "gif":
				aList_ContentVO_Image.add(vo);
				break;
			}
		}
		// the first image is shown as the cover, so it is taken out of the content list
		boolean isRemove = false;
		// Removes only the first image, which the header shows as the cover. For [section, png A,
		// jpeg B] the body list becomes [section, jpeg B] and the image list stays [png A, jpeg
		// B].
		for (ContentVO vo : list) {
			if (isRemove)
				continue;
			if (vo.getType().equals("png") || vo.getType().equals("jpeg") || vo.getType().equals("gif")) {
				aList_ContentVO.remove(vo);
				isRemove = true;
			}
		}

	}

	/**
	 * Appends title, text and images to linearContainer in content order, fills video sections
	 * into the four fixed slots, then sets up tags, related stories, comments, emotions and the ad
	 * timer.
	 */
	private void setViewData(New_OneVO vo) {
		setNewPageHeader(vo);
		setTitleView(vo);
		int itemIndex=0;

		for(int i=0;i<aList_ContentVO.size();i++){
			String type = aList_ContentVO.get(i).getType();
			// Missing url, title or content become empty strings, so the branches below never see
			// null.
			String url = aList_ContentVO.get(i).getUrl()!=null ? aList_ContentVO.get(i).getUrl() : "";
			String title = (aList_ContentVO.get(i).getTitle()!=null ? aList_ContentVO.get(i).getTitle() : "");
			String section = (aList_ContentVO.get(i).getContent()!=null ? aList_ContentVO.get(i).getContent() : "");

            // itemIndex picks the slot for the next video: 0 to 3 map to the four fixed WebViews.
            // After four videos itemIndex is 4, none of these match, and the fourth slot stays
            // selected.
            if(itemIndex==0){
                webViewbigmodel = mWebView;
                itemViewall = itemView;
			}

            if(itemIndex==1){
				webViewbigmodel = mWebView1;
				itemViewall = itemView1;
			}
            if(itemIndex==2){
				webViewbigmodel = mWebView2;
				itemViewall = itemView2;
			}
            if(itemIndex==3){
				webViewbigmodel = mWebView3;
				itemViewall = itemView3;
			}

			switch (type) {
			case "jpeg":
			case "png":
				setJpegView(url, title);
				break;
			case "gif":
				setGifView(url, title);
				break;
			case "section":
				// An empty section is skipped entirely; continue moves on to the next item of the
				// for loop.
				if(section.length() ==0){
					continue;
				}
				else{
					String videoValue = null;
					boolean isVideo = false;	
					// A section containing "videoyt" goes to the YouTube branch of setSectionView,
					// one containing "videofb" to the Facebook branch, and the break leaves the
					// switch without reaching the plain-text call below.
					if(section.contains("videoyt")){
						videoValue = "yt";
						isVideo = true;
						String sectionModify = section.trim();
						// When getBcopr is not 1, the last content item gets a trailing line of
						// dots.
						if (vo.getBcopr().intValue() != 1 && (i + 1 == aList_ContentVO.size())) {
							sectionModify = sectionModify + "\n.....";
						}
						setSectionView(sectionModify, isVideo,videoValue, webViewbigmodel, itemViewall,i);
						// Only video sections advance the slot index, so text between videos does
						// not use up a slot.
						if ( itemIndex<=3)
							itemIndex++;
						break;
					} else if(section.contains("videofb")){
						videoValue = "fb";
						isVideo = true;
						String sectionModify = section.trim();
						if (vo.getBcopr().intValue() != 1 && (i + 1 == aList_ContentVO.size())) {
							sectionModify = sectionModify + "\n.....";
						}
						setSectionView(sectionModify, isVideo,videoValue, webViewbigmodel, itemViewall,i);
						if ( itemIndex<=3)
							itemIndex++;

						break;

					}else {
						videoValue = "none";
						isVideo = false;
					  section = section.trim();
					}

					if (vo.getBcopr().intValue() != 1 && (i + 1 == aList_ContentVO.size())) {
						section = section + "\n.....";
					}
					setSectionView(section, isVideo,videoValue,webViewbigmodel, itemViewall,i);
			}
		}
		}
		
		// Tags, related stories and comments go into views fixed in the layout, not into
		// linearContainer.
		setHTagsView(vo.getHtags());

		setReadMoreView(vo.getaList_RelsVO());
		setCommentView(vo);

		layoutEmotion(v,vo);
		layoutImageEmotion(v, vo);
            	// The timer must exist before startLockAdTimer runs, since that method returns
            	// without scheduling while mTimer is null. A new Timer is created on every
            	// successful load of an article with an ad.

			if(vo.getAd()!=null){
				mTimer = new Timer();
				startLockAdTimer();
			}
	}


	/**
	 * Rebuilds the comment list from the comments embedded in the article response.
	 */
	private void setCommentView(New_OneVO vo) {
		if (linearListComment != null) {
			linearListComment.removeAllViews();
		}
		treeCommentInfo = vo.getTreeCommentInfoVO();
		layoutComment(treeCommentInfo);
		layoutTotalCommentCountTextView(v, treeCommentInfo);
	}

	private void setNewPageHeader(final New_OneVO vo) {
		// Each missing header field shows as empty text.
		tvCreated.setText(vo.getCreated() != null ? MyAppDao.getInstance().getTimeFormat(vo.getCreated()) : "");
		tvSrctitle.setText(!TextUtils.isEmpty(vo.getSrctitle()) ? vo.getSrctitle() : "");

		final String srclink = vo.getSrclink() != null ? vo.getSrclink() : "";
		// INVISIBLE rather than GONE keeps the header's spacing when there is no source link.
		tvDivider.setVisibility(!TextUtils.isEmpty(srclink) ? View.VISIBLE : View.INVISIBLE);
		tvSrclink.setVisibility(!TextUtils.isEmpty(srclink) ? View.VISIBLE : View.INVISIBLE);
		// The "view original" link opens the source URL, trimmed, in the in-app web view activity.
		if (!TextUtils.isEmpty(srclink)) {
			SpannableString ss = new SpannableString("查看原文");
			ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
			tvSrclink.setText(ss);
			tvSrclink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Activity_NewDetail_WebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("SOURCELINK", srclink.trim());
					bundle.putString("SOURCELINK_TITLE",vo.getTitle());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}

		// The first image becomes the cover; tapping it opens the zoom screen at that image with
		// the full image list.
		if (aList_ContentVO_Image.size() != 0) {
			String type = aList_ContentVO_Image.get(0).getType();
			String url = aList_ContentVO_Image.get(0).getUrl();

			switch (type) {
			case "jpeg":
			case "png":
				displayImg(this.imgCover, url);
				break;
			case "gif":
				int height;
				// On density 2 or higher with size 2 or 3 (the values of Configuration's normal
				// and large constants) the GIF is limited to 250dp height; any other case uses
				// 350dp.
				if (App.getDeviceDensity() >= 2) {
					if (App.getDeviceSize() == 2 || App.getDeviceSize() == 3) {
						height = MyApp.getHeightDP(250);
					} else {
						height = MyApp.getHeightDP(350);
					}
				} else {
					height = MyApp.getHeightDP(350);
				}
				Glide.with(getActivity()).load(Uri.parse(url)).asGif().override(imgCover.getWidth(), height)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.imgCover);
				this.imgCover.invalidate();
				break;
			}

			// This replaces the fragment-wide click listener that initialComponent put on the
			// cover.
			this.imgCover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("SELECT_URL", aList_ContentVO_Image.get(0).getUrl());
					bundle.putSerializable("image_arrlist", aList_ContentVO_Image);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Runs after the container is cleared, so the title is its first child.
	 */
	private void setTitleView(New_OneVO vo) {
		View child = inflater.inflate(R.layout.activity_newdetail_title, null, false);
		tvTitle = (TextView) child.findViewById(R.id.tvTitle);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
		tvTitle.setText(vo.getTitle());
		linearContainer.addView(child);
	}

	/**
	 * The first tag is removed before display. For ["a","b","c"] the cloud shows b and c; for
	 * ["a"] nothing remains and the tag section is hidden.
	 */
	private void setHTagsView(List<String> list) {
		// the first tag is dropped
		if(list != null && list.size()>0) {
			list.remove(0);
		}
		if (list != null && list.size() > 0) {
			TagCloudView tag = (TagCloudView) v.findViewById(R.id.tagView);
			tag.setTags(list);
		} else {
			v.findViewById(R.id.htags_mainLayout).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns a fixed HTML page holding one full-size video iframe.
	 */
	public String getHTML() {
		String data = "";
	    data += "<html><body>";       
	    data += "<iframe style=\"border: 0; width: 100%; height: 100%; padding:0px; margin:0px\" " +
	    		"src=\"https://www.facebook.com/plugins/video.php?href=https%3A%2F%2Fwww.facebook.com%2Ffacebook%2Fvideos%2F10153231379946729%2F&width=500&show_text=false&height=281&appId\" " +
	    		"frameborder=\"0\">";
	    
	    data += "</iframe>";
	    data += "</body></html>";

	    return data;
	}
	
	/**
	 * Adds one row per related story, or hides the section when there are none.
	 */
	private void setReadMoreView(List<RelsVO> list) {
		if (list != null && list.size() > 0) {

			LinearLayout linearReadMore = (LinearLayout) v.findViewById(R.id.linearReadMore);
			linearReadMore.removeAllViews();
			for (final RelsVO o : list) {
				// The row uses the image layout only when the story's first image has a URL.
				String url = o.getaLsit_imgContents() != null && o.getaLsit_imgContents().size() > 0 ? o.getaLsit_imgContents().get(0).getUrl() : "";

				View child;
				if (!TextUtils.isEmpty(url)) {
					child = inflater.inflate(R.layout.activity_newdetail_readmore_item3,linearReadMore, false);
					((TextView) child.findViewById(R.id.tvTitle)).setText(o.getTitle());
					displayImg((ImageView) child.findViewById(R.id.img), url);
				} else {
					child = inflater.inflate(R.layout.activity_newdetail_readmore_item_noimage3,linearReadMore, false);
					((TextView) child.findViewById(R.id.tvTitle)).setText(o.getTitle());
				}
				child.findViewById(R.id.linearReadMoreItem).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ReadMoreActivity.class);
						Bundle bundle = new Bundle();
						// The related story is opened by id and type, plus a YouTube id taken from
						// its source link when it has one.
						bundle.putString("BUNDLE_STRING_NEWS_ID", o.getId());
						bundle.putString("BUNDLE_STRING_NEWS_TYPE", o.getType());
						if(!TextUtils.isEmpty(o.getSrclink())){
							bundle.putString("BUNDLE_STRING_YOUTUBE_ID",
									MyAppDao.getInstance().getSrcLinkString_for_YoutubeVideioID(o.getSrclink()));
						}
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

				// The play icon shows only for type "2"; a null type hides it.
				if (child.findViewById(R.id.imgVideoPlay) != null) {
					if (o.getType() != null) {
						child.findViewById(R.id.imgVideoPlay).setVisibility(o.getType().equals("2") ? View.VISIBLE : View.GONE);
					} else {
						child.findViewById(R.id.imgVideoPlay).setVisibility(View.GONE);
					}
				}
				// The row is not attached to a parent, so getRootView returns the inflated row
				// itself.
				linearReadMore.addView(child.getRootView());
			}
		} else {
			v.findViewById(R.id.readMore_mainLayout).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Video sections are loaded into the given slot's WebView and the slot is made visible; only
	 * plain text is inflated and added to linearContainer.
	 */
	private void   setSectionView(String data,   Boolean bool_isVideo ,String bool_isVideoType ,final WebView  webview, View  itemviewall, final int  position){
		View child = inflater.inflate(R.layout.activity_newdetail_section, null, false);

		final TextView tv = (TextView) child.findViewById(R.id.tv);
		webview.clearCache(true);
		webview.clearHistory();
		webview.setFocusable(false);

		if (bool_isVideo && bool_isVideoType.equals("fb")) {
			itemviewall.setVisibility(View.VISIBLE);
			// The first 8 characters are dropped and the rest is used as the video URL, which is
			// HTML-escaped into the embed markup.
			final String data_ab = data.substring(8);
			// mFbId is read by mWebViewClient to build the Facebook app link when no intent URL is
			// given.
			mFbId = Uri.parse(data_ab).getLastPathSegment();
			final String finalData =
"<html>\n" +
"<head>\n" +
"  <title>Your Website Title</title>\n" +
"</head>\n" +
"<body>\n" +
"\n" +
"  <!-- Load Facebook SDK for JavaScript -->\n" +
"  <div id=\"fb-root\"></div>\n" +
"  <script>\n" +
"    window.fbAsyncInit = function() {\n" +
"      FB.init({\n" +
"        appId      : '{your-app-id}',\n" +
"        xfbml      : true,\n" +
"        version    : 'v2.5'\n" +
"      });\n" +
"\n" +
"      // Get Embedded Video Player API Instance\n" +
"      var my_video_player;\n" +
"      FB.Event.subscribe('xfbml.ready', function(msg) {\n" +
"        if (msg.type === 'video') {\n" +
"          my_video_player = msg.instance;\n" +
"        }\n" +
"      });\n" +
"    };\n" +
"\n" +
"    (function(d, s, id){\n" +
"       var js, fjs = d.getElementsByTagName(s)[0];\n" +
"       if (d.getElementById(id)) {return;}\n" +
"       js = d.createElement(s); js.id = id;\n" +
"       js.src = \"//connect.facebook.net/en_US/sdk.js\";\n" +
"       fjs.parentNode.insertBefore(js, fjs);\n" +
"     }(document, 'script', 'facebook-jssdk'));\n" +
"  </script>\n" +
"\n" +
"  <!-- Your embedded video player code -->\n" +
"  <div  \n" +
"    class=\"fb-video\" \n" +
"    data-href=\"" + TextUtils.htmlEncode(data_ab) + "\" \n" +
"    data-width=\"500\" \n" +
"    data-allowfullscreen=\"true\"></div>\n" +
"\n" +
"</body>\n" +
"</html>";

			setWebviewconfig(webview);

				webview.setWebViewClient(mWebViewClient);

			// The Facebook base URL lets the protocol-relative SDK script resolve as https.
			webview.loadDataWithBaseURL("https://www.facebook.com",finalData,"text/html","utf-8",null);

			// When WebView has no default poster, a 1x1 bitmap is returned instead of null.
			webview.setWebChromeClient(new WebChromeClient(){
				public Bitmap getDefaultVideoPoster() {
					Bitmap bitmap = super.getDefaultVideoPoster();
					if (bitmap == null) {
						// 1x1 placeholder poster instead of the default one
						bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
						return bitmap;
					}
					return bitmap;
				}			
			});

			// Returning true consumes every touch, so the inline player gets no taps; lifting the
			// finger opens PageVideoActivity with the same HTML.
			webview.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
							Intent intent = new Intent(getActivity(), PageVideoActivity.class);
							intent.putExtra("Data",finalData);
							startActivity(intent);
							break;
					}
					return true;
				}

			});

 } else if (bool_isVideo && bool_isVideoType.equals("yt")) {
            itemviewall.setVisibility(View.VISIBLE);
		   // As with Facebook, everything after the first 8 characters is the embed URL.
		   final String videourl=data.substring(8);

		   final String ytvedioHTML = "<html><body>"+
				   "<iframe height=\'190\' src=\"" + TextUtils.htmlEncode(videourl) + "\" "
				   +"frameborder=\"0\" style=\"overflow: hidden;        width: 100%; position: relative;\" allowfullscreen></iframe>"
				   + "</body></html>";

		   final String[] str_videoId = videourl.split("/embed/");

			setWebviewconfig(webview);
		    webview.setWebViewClient(mWebViewClient);
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(msg.what==1){

                        webview.loadData(ytvedioHTML,"text/html","utf-8");
                    }
                }
            };
		    // The embed page is loaded without a base URL, unlike the Facebook branch.
		    webview.loadData(ytvedioHTML,"text/html","utf-8");
					webview.setWebChromeClient(new WebChromeClient(){
							public Bitmap getDefaultVideoPoster() {
							Bitmap bitmap = super.getDefaultVideoPoster();
							if (bitmap == null) {
							// 1x1 placeholder poster instead of the default one
							bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
							return bitmap;
							}
							return bitmap;
							}
							});

   	     // Touches are consumed here too; lifting the finger opens the full-screen player with the
   	     // id from the split above.
   	     webview.setOnTouchListener(new View.OnTouchListener(){
   	   		@Override
   	   		public boolean onTouch(View v, MotionEvent event) {

   	   			switch (event.getAction()) {
   				case MotionEvent.ACTION_UP:
   			   		Log.e("videourl", videourl);
		   			Log.e("videoid", str_videoId[1]);
   					Intent intent = new Intent(getActivity(), YouTubePlayerViewFullscreenActivity.class);
	   				intent.putExtra("BUNDLE_STRING_VIDEO_STREAM", str_videoId[1]);
   					startActivity(intent);

   				break;
   			}
   				return true;
   	   		}
			
   	   	});

	}
			else {
				// Plain sections use the body text size from the preference.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSizeFloat);
				tv.setText(data);
				linearContainer.addView(child);

			}


	}
	
	/**
	 * Shows a still image with its caption; tapping opens the zoom screen at this URL.
	 */
	private void setJpegView(final String data, String title) {
		View child = inflater.inflate(R.layout.activity_newdetail_jpeg, null, true);
		ImageView img = (ImageView) child.findViewById(R.id.img);

		TextView tvImageTitle = (TextView) child.findViewById(R.id.tvImageTitle);
		tvImageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.imageTextSize);
		tvImageTitle.setText(title);
		displayImg(img, data);

		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("SELECT_URL", data);
				bundle.putSerializable("image_arrlist", aList_ContentVO_Image);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// The inflated item has no parent, so img.getRootView is the whole item, image and
		// caption.
		linearContainer.addView(img.getRootView());
	}

	/**
	 * Same as setJpegView, but Glide decodes the URL as an animated GIF and keeps the source bytes
	 * in its disk cache.
	 */
	private void setGifView(final String data, String title) {
		View child = inflater.inflate(R.layout.activity_newdetail_jpeg, null, true);

		ImageView img = (ImageView) child.findViewById(R.id.img);
		TextView tvImageTitle = (TextView) child.findViewById(R.id.tvImageTitle);
		tvImageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.imageTextSize);
		tvImageTitle.setText(title);
		Glide.with(getActivity()).load(Uri.parse(data)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);

		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("SELECT_URL", data);
				bundle.putSerializable("image_arrlist", aList_ContentVO_Image);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		linearContainer.addView(img.getRootView());
	}

	/**
	 * Returns a full-width layout with height dp, or SizeL on extra-large screens, and also stores
	 * it in params.
	 */
	private LayoutParams setAppLayoutParams(int dp, int SizeL) {
		switch (App.getDeviceSize()) {
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			params = new LayoutParams(LayoutParams.MATCH_PARENT, MyApp.getHeightDP(dp));
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			params = new LayoutParams(LayoutParams.MATCH_PARENT, MyApp.getHeightDP(SizeL));
			break;
		default:
			params = new LayoutParams(LayoutParams.MATCH_PARENT, MyApp.getHeightDP(dp));
			break;
		}
		return params;
	}

	/**
	 * Completes the flows started from onClick and from comment rows.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case AppState.REQUEST_CODE_EMOTION:
			if (data != null && data.getExtras() != null) {
				// An empty choice from the emotion screen sends no vote.
				String position = data.getExtras().getString("BUNDLE_STRING_SELECT_POSITION");
				if (TextUtils.isEmpty(position)) {
					return;
				}
				showLoadingDialog();
				requestEmotionVotedTask(position);
			}
			break;
		case AppState.REQUEST_CODE_SUB_COMMENT:
			if (data != null && data.getExtras() != null) {
				// The position is the value the comment row passed to SubCommentActivity, used
				// here as a child index.
				int mainCommentPosition = data.getExtras().getInt("BUNDLE_INT_MAIN_COMMENT_POSITION");
				long totalSubCommentCount = data.getExtras().getLong("BUNDLE_LONG_TOTAL_COMMENT_COUNT");
				if (linearListComment == null)
					return;
				// No matching child (for example, after the list was rebuilt) leaves the counts
				// unchanged.
				View commentChild = linearListComment.getChildAt(mainCommentPosition);
				if (commentChild == null)
					return;
				TextView tvSubCommentCount = (TextView) commentChild.findViewById(R.id.commentItem_subCommentCount);
				if (tvSubCommentCount != null) {
					tvSubCommentCount.setText(String.valueOf(totalSubCommentCount));
				}
			}
			break;
		case AppState.REQUEST_CODE_SEND_COMMENT:
			if (data != null && data.getExtras() != null) {
				String content = data.getExtras().getString("BUNDLE_STRING_COMMENT_CONTENT");
				// The loading dialog opened here is closed by the post task's handler.
				if (App.isNetworkAvailable()) {
					showLoadingDialog();
					requestAddMainTreeCommentTask(content);
				} else {
					Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case AppState.REQUEST_CODE_LOGIN:
			// Only a successful login continues to the comment editor; cancelling ends the flow.
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			Intent intent = new Intent(getActivity(), SendCommentActivity.class);
			startActivityForResult(intent, AppState.REQUEST_CODE_SEND_COMMENT);
			break;
		}
	}

	/**
	 * Posts the vote, then on success refetches the article so the emotion data is current before
	 * the chart opens.
	 */
	private void requestEmotionVotedTask(String selectPosition) {
		String newIdtring = new_oneVO.getId();
		// Guests vote with an empty member id.
		String memberIdString = (TextUtils.isEmpty(App.getLoginState_to_memberId(getActivity()))) ? ""
				: MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId();

		new PostJSON_EmotionVotedTask(getActivity(), new Handler(new Handler.Callback() {
			public boolean handleMessage(final Message message) {
				if (message.obj != null) {
					// The loading dialog stays open; requestGetNextVewTask closes it when the
					// refetch returns.
					requestGetNextVewTask();
					layoutImageEmotion(v, new_oneVO);
					GTManager.getInstance().sendNewsDetailScreenView(new_oneVO.getTitle());
				} else {
					hideLoadingDialog();
					Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
				}
				return false;
			}

		})).execute(AppController.getPostEmotionVotedURL(), newIdtring, memberIdString, mUUID, selectPosition);

	}

	private void requestGetNextVewTask() {
		String newIdtring = new_oneVO.getId();
		String memberIdString = (TextUtils.isEmpty(App.getLoginState_to_memberId(getActivity()))) ? ""
				: MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId();

		new GetOneNewTask(getActivity(), new Handler(new Handler.Callback() {
			public boolean handleMessage(final Message message) {
				// Closes the dialog opened in onActivityResult, whether the refetch worked or
				// failed.
				hideLoadingDialog();
				if (message.obj != null) {
					new_oneVO = (New_OneVO) message.obj;
					layoutImageEmotion(v, new_oneVO);
					// Both emotion views are redrawn from the fresh article before the chart opens
					// with its vote sum and shares.
					layoutEmotion(v,new_oneVO);
					Intent intent = new Intent(getActivity(), PieChartActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("BUNDLE_INT_FEEL_SUM", new_oneVO.getFeelsum());
					bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) new_oneVO.getaList_FeelScaleVO());
					intent.putExtras(bundle);
					startActivity(intent);

				} else {
					Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		})).execute(AppController.getNewURL_with_memberId(newIdtring, "android", mUUID, 1, memberIdString));
	}

	/**
	 * Fetches one page of top-level comments and appends it below those already shown.
	 */
	private void requestGetMainTreeCommentTask(int pageIndex, long commentTime) {
		new GetMainTreeCommentTask(new Handler(new Handler.Callback() {
			public boolean handleMessage(final Message message) {
				hideLoading();
				// The loading row goes on failure (null obj) too.
				isLoading = false;
				if(loadingView!=null){
					linearListComment.removeView(loadingView);						
					loadingView = null;
				}
				if (message.obj != null) {
					
					// The first page received becomes treeCommentInfo; later non-empty pages are
					// merged in, and their page info drives the next scroll trigger.
					if(treeCommentInfo==null){
						treeCommentInfo = (TreeCommentInfoVO) message.obj;
					} else {
						if(((TreeCommentInfoVO) message.obj).getComments().size()>0){
							TreeCommentInfoVO obj = (TreeCommentInfoVO) message.obj;
							treeCommentInfo.getComments().addAll(obj.getComments());
							treeCommentInfo.setPageInfo(obj.getPageInfo());
						}
					}
					
					// Only the new page's comments are laid out, since layoutComment adds rows
					// without clearing; an empty later page adds nothing.
					if(treeCommentInfo == message.obj || ((TreeCommentInfoVO) message.obj).getComments().size()>0)
						layoutComment((TreeCommentInfoVO) message.obj);
					layoutTotalCommentCountTextView(v, treeCommentInfo);
				} 
				return false;
			}
		})).execute(AppController.getMainTreeCommentList(aList_NewnVO.get(mNum).getId(), pageIndex, commentTime));
	}

	/**
	 * Posts a new top-level comment; the response replaces the whole comment list on screen.
	 */
	private void requestAddMainTreeCommentTask(String content) {
		new PostJSONAddMainTreeCommentTask(getActivity(), new Handler(new Handler.Callback() {
			public boolean handleMessage(final Message message) {
				hideLoadingDialog();
				if (message.obj != null) {
					treeCommentInfo = (TreeCommentInfoVO) message.obj;
					// The newest comment's time becomes the cutoff sent with later page requests.
					if (treeCommentInfo.getComments().size() > 0)
						commentTime = treeCommentInfo.getComments().get(0).getCreated();

					linearListComment.removeAllViews();
					layoutComment(treeCommentInfo);
					layoutTotalCommentCountTextView(v, treeCommentInfo);
					// Waits until the rebuilt list is laid out before scrolling to it, then
					// removes itself so it runs once.
					linearListComment.getViewTreeObserver()
							.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									linearListComment.getViewTreeObserver().removeOnGlobalLayoutListener(this);
									smoothToCommentTop(v, treeCommentInfo);
								}
							});
					GTManager.getInstance().sendNewsDetailScreenView(new_oneVO.getTitle());
				} else {
					Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}))
				.execute(AppController.postTreeComment(),
						aList_NewnVO.get(mNum).getId(), MyAppDao.getInstance()
								.getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId(),
						content);
	}

	/**
	 * Appends one row per comment and sets the scroll trigger for the next page; with no comments
	 * it shows the empty text instead.
	 */
	private void layoutComment(TreeCommentInfoVO obj) {
		if (obj == null || obj.getComments().size() <= 0) {
			v.findViewById(R.id.commentTitleTextView).setVisibility(View.GONE);
			v.findViewById(R.id.commentEmptyTextView).setVisibility(View.VISIBLE);
			return;
		} else {
			v.findViewById(R.id.commentTitleTextView).setVisibility(View.VISIBLE);
			v.findViewById(R.id.commentEmptyTextView).setVisibility(View.GONE);
		}
		// With pageCount 3 and pageIndex 0 a next page exists and 1 is requested; at pageIndex 2,
		// 3 > 3 is false and scrolling loads no more.
		final boolean isLoadingNextPage = (obj.getPageInfo().getPageCount() > (obj.getPageInfo().getPageIndex() + 1))
				? true : false;
		final long pageIndex = obj.getPageInfo().getPageIndex() + 1;

		final NestedScrollView scrollView = (NestedScrollView) v.findViewById(R.id.scrollView);
		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				if (isLoadingNextPage == false || isLoading) {
					return;
				}

				// The page counts as at the bottom only when the last child's bottom exactly
				// equals the visible height plus the scroll offset.
				boolean isBottom = (scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom()
						- (scrollView.getHeight() + scrollView.getScrollY())) == 0 ? true : false;

				// load the next comment page when scrolled to the bottom
				if (isBottom) {
					// The loading row is removed by the page request's handler, on success or
					// failure.
					loadingView = inflater.inflate(R.layout.loading_item, null, true);

					linearListComment.addView(loadingView);
					
					isLoading = true;
					
					requestGetMainTreeCommentTask((int) pageIndex, commentTime);
				}
				
			}
		});

		List<TreeCommentVO> aList = obj.getComments();
		// Positions assume 30 comments per page: page index 2 numbers its rows from 60.
		int index = (int) (30 * obj.getPageInfo().getPageIndex());
		for (final TreeCommentVO vo : aList) {
			final int position = index++;
			View child = inflater.inflate(R.layout.comment_item, null, true);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), SubCommentActivity.class);
					intent.putExtra("BUNDLE_STRING_SCREEN_NAME", "新聞內頁");
					intent.putExtra("BUNDLE_STRING_TITLE", new_oneVO.getTitle());
					intent.putExtra("BUNDLE_STRING_NEWS_ID", new_oneVO.getId());
					intent.putExtra("BUNDLE_STRING_COMMENT_DATA", vo);
					intent.putExtra("BUNDLE_INT_MAIN_COMMENT_POSITION", position);
					startActivityForResult(intent, AppState.REQUEST_CODE_SUB_COMMENT);
				}
			});

			// Rows without a photo URL get the default headshot.
			if (vo.getOwnerPhotoUrl() != null && !TextUtils.isEmpty(vo.getOwnerPhotoUrl())) {
				MyAppDao.getInstance().loadImage_by_Volley(getActivity(),
						child.findViewById(R.id.commentItem_customerImageView), vo.getOwnerPhotoUrl());
			} else {
				((CircleImageView) child.findViewById(R.id.commentItem_customerImageView))
						.setImageResource(R.mipmap.member_headshot_364);
			}

			((TextView) child.findViewById(R.id.commentItem_customerName)).setText(vo.getOwnerName());
			((TextView) child.findViewById(R.id.commentItem_commentContent)).setText(vo.getContent());
			((TextView) child.findViewById(R.id.commentItem_commentTimeTextView))
					.setText(MyAppDao.getInstance().getTimeFormat(vo.getCreated()));
			((TextView) child.findViewById(R.id.commentItem_subCommentCount))
					.setText(String.valueOf(vo.getChildCommentCount()));
			linearListComment.addView(child);
		}
	}

	/**
	 * Does nothing until setViewData has created mTimer for an article with an ad.
	 */
	public void startLockAdTimer	(){

		if(mTimer != null){
			if(mTimerTask != null){
				mTimerTask.cancel();
			}

			// A new TimerTask is built each time because a cancelled TimerTask cannot be scheduled
			// again.
			mTimerTask = new TimerTask() {
				public void run() {

					// run executes on the Timer's thread, so it only posts a message and leaves
					// the UI work to handler.
					Message msg = handler.obtainMessage();
					msg.what = AppState.MSG_NEW_COVAD_TIMER;
					handler.sendMessage(msg);
				}
			};

			// shows the cover ad every minute
			mTimer.schedule(mTimerTask, 60000L, 60000L);
		}
	}
	
	private void sendToCovAd(New_OneVO vo){

		    Intent CovAdintent = new Intent(getActivity(), Activity_CovAd_WebView.class);
		    Bundle bundle = new Bundle();
		    bundle.putSerializable("COVADVO", vo.getAd());
		    CovAdintent.putExtras(bundle);
			startActivity(CovAdintent);

	}


	@Override
	public void onResume() {
        super.onResume();
		// Keeps comScore's foreground state in step with this page.
		Analytics.notifyEnterForeground();
		// This reschedules whenever mTimer exists, which is only for an article with an ad.
		startLockAdTimer();
	}
	
	@Override
	public void onPause() {
		// Cancelling the task stops ad ticks while paused; onResume schedules a new one.
		Analytics.notifyExitForeground();

		if (mTimerTask != null) {
			mTimerTask.cancel();
		}

		super.onPause();
		
	}

	@Override
	public void onDestroyView() {
		// A cancelled Timer cannot schedule again, so it is set to null and startLockAdTimer stays
		// idle until a new load creates one.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		super.onDestroyView();
		
	}

	
	/**
	 * Finds every view the other methods use; it must run before any of them.
	 */
	private void initialComponent(View v) {
		progressView = v.findViewById(R.id.loading);
		toolbar = (Toolbar) v.findViewById(R.id.app_bar);
		// The back button sits inside the toolbar.
		toolbar.findViewById(R.id.imgBack).setOnClickListener(this);
		linearContainer = (LinearLayout) v.findViewById(R.id.linearContainer);
		linearListComment = (LinearLayout) v.findViewById(R.id.linearListComment);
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

		imgCover = (ImageView) v.findViewById(R.id.imgCover);
		// Once an article with images loads, setNewPageHeader replaces this listener.
		imgCover.setOnClickListener(this);
		imgDelete = (ImageView) v.findViewById(R.id.imgDelete);
		imgDelete.setOnClickListener(this);
		imgSend = (ImageView) v.findViewById(R.id.imgSend);
		imgSend.setOnClickListener(this);
		imgCheckLoginStatus = (ImageView) v.findViewById(R.id.imgCheckLoginStatus);
		imgCheckLoginStatus.setOnClickListener(this);
		imgEmotion = (ImageView) v.findViewById(R.id.imgEmotion);
		imgEmotion.setOnClickListener(this);
		tvCreated = (TextView) v.findViewById(R.id.tvCreated);
		tvSrctitle = (TextView) v.findViewById(R.id.tvSrctitle);
		tvSrclink = (TextView) v.findViewById(R.id.tvSrclink);
		tvDivider = (TextView) v.findViewById(R.id.tvDivider);
		
		etComment = (EditText) v.findViewById(R.id.etComment);
		etComment.setOnClickListener(this);
	}
	
	  /**
	   * Opens the URL in a Custom Tab coloured with the app's primary colour.
	   */
	  private void setCustomTabsIntent(String url){

			  try {
				  new CustomTabsIntent.Builder()

						  .setToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary))
						  .setShowTitle(true)
						  .setStartAnimations(itemView.getContext(), android.R.anim.fade_in, android.R.anim.fade_out)
						  .setExitAnimations(itemView.getContext(), 0, android.R.anim.fade_out)
						  .build().launchUrl(itemView.getContext(), Uri.parse(url));
			  }catch(ActivityNotFoundException e) {
				  // Without an app that can open the link, a Toast is shown if notifications are
				  // enabled and a Snackbar otherwise.
				  boolean areNotificationsEnabled = NotificationManagerCompat.from(itemView.getContext()).areNotificationsEnabled();
				  if (areNotificationsEnabled) {
					  Toast.makeText(itemView.getContext(), "您未安裝任何瀏覽器,無法開啟內容", Toast.LENGTH_SHORT).show();
				  } else {
					  Snackbar.make(itemView.getRootView(), "您未安裝任何瀏覽器,無法開啟內容", Snackbar.LENGTH_SHORT).show();
				  }
	  	  }

	  }


	  /**
	   * Gives a video WebView JavaScript, window opening, plugins, automatic images and
	   * single-column overview layout.
	   */
	  private void setWebviewconfig(WebView webview){
		  webview.clearCache(true);
		  webview.clearHistory();
		  webview.setFocusable(false);
		  webview.getSettings().setAppCacheEnabled(true);
		  webview.getSettings().setAllowFileAccess(true);
	      webview.getSettings().setJavaScriptEnabled(true);

	      webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	      webview.getSettings().setPluginState(WebSettings.PluginState.ON);
	      webview.getSettings().setLoadsImagesAutomatically(true);
	      webview.getSettings().setLoadWithOverviewMode(true);
	      webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

	  }

     /**
      * Shared client for all video WebViews; its load callbacks update the placeholders and
      * progress bars of the first two slots.
      */
     WebViewClient mWebViewClient = new WebViewClient(){

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {

			 // Facebook video links are opened in the Facebook app
			 if(url.contains("com.facebook.katana")){
				 Log.d("Facebook Dafault Url", url);

				 // Facebook links are handed to the Facebook app only when it is installed;
				 // otherwise a toast asks the user to install it.
				 if (ViewControl.getInstance().appInstalledOrNot(MyApp.getAppContext().getApplicationContext(), "com.facebook.katana")) {
					 String facebookUrl = null;
					 if (url.startsWith("intent://video/?id=")) {
						 facebookUrl = url.replace("intent", "fb");
						 int Index = facebookUrl.lastIndexOf("#Intent");
						 if (Index > 0) {
							 facebookUrl = facebookUrl.substring(0, Index);
							 Log.d("facebookUrl", facebookUrl);
						 }
					 } else {
						 // Other Facebook links fall back to the id parsed from the last embedded
						 // Facebook video.
						 facebookUrl = "fb://video/?id=%7B" + mFbId + "%7D";
						 Log.d("facebookUrl", facebookUrl);
					 }

					 if (facebookUrl != null) {
						 itemView.getContext()
								 .startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
						 itemView1.getContext()
								 .startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));

					 }
				 } else {
					 Toast.makeText(MyApp.getAppContext(), "您尚未安裝Facebook App，請先安裝！", Toast.LENGTH_SHORT).show();
				 }
				 // Returning true stops the WebView from loading the URL itself.
				 return  true;

			 }
				 return super.shouldOverrideUrlLoading(view, url);

         }

		 @Override
		 public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			 // the Facebook login page is opened in a custom tab
			 if (url.contains("https://m.facebook.com/login/")) {
				 setCustomTabsIntent(url);

				 return super.shouldInterceptRequest(view, data);
			 }
			 return super.shouldInterceptRequest(view, url);
		 }

         @SuppressLint({ "LongLogTag", "LogNotTimber" })
         @Override
         public void onPageFinished(WebView view, String url) {
             super.onPageFinished(view, url);
      view.setVisibility(View.VISIBLE);
      view.getSettings().setLoadsImagesAutomatically(true);
		  if(mImageView.getVisibility() == View.VISIBLE){
			  mImageView.setVisibility(View.GONE);
		  }

		 if(mImageView1.getVisibility() == View.VISIBLE){
			 mImageView1.setVisibility(View.GONE);
		 }

      mProgressBar.setVisibility(View.GONE);
		 mProgressBar1.setVisibility(View.GONE);
       if(FbLoadTimes==0){
    	   FbLoadTimes= FbLoadTimes +1;
    	   }
      // Calls play() on each video element in the loaded page.
      String javascript = "javascript:(function() { " +
 "var videos = document.getElementsByTagName('video'); " +
 "for(var i=0;i<videos.length;i++){" +
 "videos[i].play();" +
 "}" +
 "})()";

              view.loadUrl(javascript);

         }

		 // Load errors hide the spinners and bring back the placeholder images of the first two
		 // slots.
		 @Override
		 public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			 super.onReceivedError(view, request, error);
			 // WebResourceError.getDescription exists only from API 23, hence the version check.
			 if (error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				 Log.d("onReceivedError Msg", String.valueOf(error.getDescription()));
			 }
			 mProgressBar.setVisibility(View.GONE);
			 if(mImageView.getVisibility() == View.GONE){
				 mImageView.setVisibility(View.VISIBLE);
			 }

			 mProgressBar1.setVisibility(View.GONE);
			 if(mImageView1.getVisibility() == View.GONE){
				 mImageView1.setVisibility(View.VISIBLE);
			 }
		 }

		 // HTTP errors get the same placeholder treatment as load errors.
		 @Override
		 public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				 Log.d("onReceivedHttpError Msg", errorResponse.getReasonPhrase());
			 }
			 mProgressBar.setVisibility(View.GONE);
			 if(mImageView.getVisibility() == View.GONE){
				 mImageView.setVisibility(View.VISIBLE);
			 }

			 mProgressBar1.setVisibility(View.GONE);
			 if(mImageView1.getVisibility() == View.GONE){
				 mImageView1.setVisibility(View.VISIBLE);
			 }
			 super.onReceivedHttpError(view, request, errorResponse);
		 }

     };

}
