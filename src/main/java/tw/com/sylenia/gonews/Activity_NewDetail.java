/*
 * Shows one news article and its comments. onCreate builds the article URL, adding the member id
 * when logged in, and runs GetOneNewTask. The handler field receives the New_OneVO and splits its
 * content into a cover image and body items, then fills the header, body, tags, related reading,
 * comments and emotion views. Video sections load into one shared WebView driven by
 * mWebViewClient, and a tap on it opens a full-screen player. Comment posting, sub-comments, login
 * and emotion votes return through onActivityResult, which starts tasks whose handlers rebuild
 * linearListComment or replace new_oneVO. Comment paging starts from a scroll listener set in
 * layoutComment and is guarded by isLoading.
 */
package tw.com.sylenia.gonews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.view.View.OnClickListener;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tw.com.sylenia.ctitvnews.R;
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
import tw.com.sylenia.gonews.util.VolleyLruCache;
import tw.com.sylenia.gonews.vo.ContentVO;
import tw.com.sylenia.gonews.vo.New_OneVO;
import tw.com.sylenia.gonews.vo.RelsVO;
import tw.com.sylenia.gonews.vo.TreeCommentInfoVO;
import tw.com.sylenia.gonews.vo.TreeCommentVO;

@SuppressLint("InflateParams")
public class Activity_NewDetail extends AbstractActivity implements OnClickListener
{


	private Toolbar toolbar;
	
	/**
	 * Set in initialComponent; every set*View method inflates through it, so it must be assigned
	 * before the first article arrives.
	 */
	private LayoutInflater inflater=null;
	/**
	 * Written only by setAppLayoutParams, and kept between calls, so a call that matches no branch
	 * returns whatever an earlier call left (null at first).
	 */
	private LinearLayout.LayoutParams params = null;
	
	/**
	 * Body items to lay out: a copy of the article content with the first image removed, rebuilt
	 * by parserContents on each load.
	 */
	private ArrayList<ContentVO> aList_ContentVO;
	/**
	 * Every image item in content order, including the cover at index 0; handed whole to
	 * ZoomImageActivity so the zoom screen can page through all images.
	 */
	private ArrayList<ContentVO> aList_ContentVO_Image;
	
	private Context context;
	/**
	 * Read once in onCreate and sent with the article, refetch and emotion-vote requests.
	 */
	private String mUUID;
	
	NestedScrollView scrollView;
	RelativeLayout linearNewDetail;
	private LinearLayout linearContainer, linearListComment;
	/**
	 * loadingView is the placeholder row appended to the comment list while a next page loads;
	 * isLoading is true from the request until its handler runs, so scroll events in that window
	 * start no second request.
	 */
	private View loadingView;
	private boolean isLoading = false;

	private ImageView imgCover, imgEmotion, imgCheckLoginStatus
			, imgDelete , imgSend;
	private EditText etComment;
	private TextView tvCreated, tvSrctitle, tvSrclink, tvDivider  ;
	private View itemView , progressView ;
	private ImageView mImageView;
	private ProgressBar mProgressBar;
	/**
	 * When true, the article handler scrolls back to the top after laying out, and
	 * refreshViewGoTop flips it back.
	 */
	private boolean isReadMore = false;
	/**
	 * Null until GetOneNewTask returns; onClick checks it before the emotion actions, and
	 * requestGetNextVewTask replaces it after a vote.
	 */
	private New_OneVO new_oneVO;
	/**
	 * Comments shown in linearListComment; later pages are appended to its list, while
	 * setCommentView and a posted comment replace it outright.
	 */
	private TreeCommentInfoVO treeCommentInfo;
	/**
	 * Created time of the first comment returned after posting, sent as the anchor for later page
	 * requests; it stays 0 until a comment is posted.
	 */
	private long commentTime;
	/**
	 * Pixel sizes computed in onCreate from the stored text-size preference and applied with
	 * COMPLEX_UNIT_PX to the title, body text and image captions.
	 */
	private float titleTextSize , textSizeFloat ,imageTextSize;
	/** WebView 顯示頁面用 */
	private WebView mWebView;
	/**
	 * Set true by any video section in setViewData and never set back to false there, so one video
	 * section anywhere keeps the media holder visible.
	 */
	private Boolean b_havevideo = false;

	AppBarLayout appBarLayout;
	/**
	 * The local variable named data in setSectionView shadows this field; only
	 * shouldInterceptRequest reads the field.
	 */
	String data;
	String mFbId;
	/**
	 * Raised from 0 to 1 on the first finished page and left at 1 after that.
	 */
	int FbLoadTimes = 0;
	
	/**
	 * Created during construction, so its callback runs on the main thread. It receives the
	 * GetOneNewTask result. linearContainer is emptied first so a reload does not repeat the body.
	 * parserContents must run before setViewData, because setViewData and setNewPageHeader read
	 * the two lists it fills. A null result shows a toast and closes the activity.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if( msg.what==AppState.GetOneNewTask) {
				linearContainer.removeAllViews();
				if( msg.obj!=null) {
					new_oneVO = (New_OneVO) msg.obj;
					// 先解析content部分, 切割圖片隔離
					parserContents(new_oneVO.getaList_ContentVO());
					setViewData(new_oneVO);
					progressView.setVisibility(View.GONE);

					if (isReadMore) {

						refreshViewGoTop();

					}

					sendGoogleAnalytics(new_oneVO);
				}else{
					Toast.makeText(getApplicationContext(), "網路不穩定,請重新操作!", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			// Returning false lets Handler fall through to its own handleMessage, which does
			// nothing for a plain Handler.
			return false;
		}
	});

	/**
	 * 展開AppBar並捲動到內容頂端
	 * */
	private void refreshViewGoTop() {

		// The AppBar is expanded and the scroll view moved to the top of the body. The loading
		// dialog is hidden 1.5 seconds later, which gives the new layout time to settle behind it.
		appBarLayout.setExpanded(true);
		scrollView.scrollTo( 0, linearContainer.getTop() );
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				hideLoadingaDialog();
			}
		}, 1500);
		isReadMore = !isReadMore;
	}

	WebViewClient mWebViewClient =new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("com.facebook.katana"))
				{
					Log.d("Facebook Dafault Url",url);

					if (ViewControl.getInstance()
							.appInstalledOrNot(
									MyApp.getAppContext().getApplicationContext(),
									"com.facebook.katana"))
					{
						String facebookUrl;
						if (url.startsWith("intent://video/?id="))
						{
							facebookUrl = url.replace("intent", "fb");
							int i = facebookUrl.lastIndexOf("#Intent");
							if (i > 0)
							{
								facebookUrl = facebookUrl.substring(0, i);
								Log.d("facebookUrl", facebookUrl);
							}
						} else
						{
							facebookUrl = "fb://video/?id=%7B"
									+ mFbId + "%7D";
							Log.d("facebookUrl", facebookUrl);
						}

						if (facebookUrl != null)
						{
							itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
						}
					} else
					{
						Toast.makeText(MyApp.getAppContext(), "您尚未安裝Facebook App，請先安裝！", Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@SuppressWarnings("deprecation")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// Facebook login pages are opened in a Custom Tab through setCustomTabsIntent, and
				// the request is then passed on to the default handling with the data field in
				// place of the URL. WebView calls this method off the main thread.
				if (url.contains("https://m.facebook.com/login/"))
				{
					setCustomTabsIntent(url);
					return super.shouldInterceptRequest(view, data);
				}
				return super.shouldInterceptRequest(view, url);
			}

			@SuppressLint({"LongLogTag", "LogNotTimber"})
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
					view.setVisibility(View.VISIBLE);
					view.getSettings().setLoadsImagesAutomatically(true);
					if (mImageView.getVisibility() == View.VISIBLE) {
						mImageView.setVisibility(View.GONE);
					}

					mProgressBar.setVisibility(View.GONE);

				if (FbLoadTimes == 0 ){
					FbLoadTimes++;
				}

				// A javascript: URL runs in the page that has just finished, not as a navigation.
				view.loadUrl("javascript:(function() { " +
						"var videos = document.getElementsByTagName('iframe'); " +
						"for(var i=0;i<videos.length;i++){" +
						"if(typeof videos[i].play==='function'){videos[i].play();}" +
						"}})()");
			}
			// This overload exists from API 23; the description is logged only on M and above.
			// Failure hides the spinner and brings back the placeholder image in place of the
			// video.
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				if (error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Log.d("onReceivedError Msg", String.valueOf(error.getDescription()));
				}
				mProgressBar.setVisibility(View.GONE);
				if (mImageView.getVisibility() == View.GONE)
					mImageView.setVisibility(View.VISIBLE);
			}

		// Same fallback as onReceivedError but for HTTP error status codes: the spinner is hidden
		// and the placeholder image shown again.
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Log.d("onReceivedHttpError Msg", errorResponse.getReasonPhrase());
			}
			mProgressBar.setVisibility(View.GONE);
			if (mImageView.getVisibility() == View.GONE)
				mImageView.setVisibility(View.VISIBLE);
			super.onReceivedHttpError(view, request, errorResponse);
		}

	};

	/**
	 * Order matters. The text sizes come first, then the intent extras, then initialComponent sets
	 * the layout and finds every view before the task starts, because the handler writes into
	 * those views. The "id" extra is required, since getExtras() returning null would throw here.
	 * Without a network only a toast is shown and nothing loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getApplicationContext();
		mUUID = App.getInstance().getStrSetting(App.APPURL_SCHEME_MYAPP);
		textSizeFloat = ViewControl.getInstance()
				.setTextSizeFloat2(getApplicationContext(), App.getSharedPre_TextSize(getApplicationContext()));

		titleTextSize = ViewControl.getInstance()
				.setTitleTextSizeFloat(getApplicationContext(), App.getSharedPre_TextSize(getApplicationContext()));

		imageTextSize = ViewControl.getInstance()
				.setImageTextSizeFloat(getApplicationContext(), App.getSharedPre_TextSize(getApplicationContext()));

		getIntentBundleToInitial();
		initialComponent(savedInstanceState);
		if (App.isNetworkAvailable()) {
			// When logged in, the stored user is looked up by the login member id and its member
			// id is added to the article URL; otherwise the plain URL is used. The last argument
			// is 1 in both forms.
			String newsUrl = App.getLoginState(this)?
					AppController.getNewURL_with_memberId(
							getIntent().getExtras().getString("id")
							, "android", mUUID, 1
							, MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(Activity_NewDetail.this)).getMemberId())
					:
					AppController.getNewURL(
							getIntent().getExtras().getString("id")
							,"android", mUUID, 1)
			;
			
			new GetOneNewTask(this, handler).execute(newsUrl);
		}else{
			Toast.makeText(this, R.string.network_failure, Toast.LENGTH_SHORT).show();	
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with notifyExitForeground in onPause so the Analytics library sees this screen's
		// foreground time.
		Analytics.notifyEnterForeground();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.notifyExitForeground();
	}	

	private void getIntentBundleToInitial(){
		// A non-empty PUSH_TITLE extra marks a launch from a push notification, which is reported
		// as its own screen view.
		categoryName = getIntent().getStringExtra("CATEGORY_NAME");

		if (!TextUtils.isEmpty(getIntent().getStringExtra("PUSH_TITLE")))
		{
			GTManager.getInstance().sendPushNotificationScreenView();
		}

	}
	
	@Override
	public void onClick(View v) {
		// imgCover is registered with this listener but has no case here, so taps on it do nothing
		// until setNewPageHeader gives it its own listener.
		switch(v.getId()){	
		case R.id.imgBack:
			finish();
			break;
		case R.id.imgSend:
			ViewControl.getInstance().showSharedAppDialogWithListView(this , null , new_oneVO);
			break;
		case R.id.imgDelete:
			etComment.setText("");
			break;
		case R.id.etComment:
			
			// A guest goes to login first. A successful login result in onActivityResult then
			// opens SendCommentActivity directly, so both paths end at the same comment request.
			if (!App.getLoginState(Activity_NewDetail.this)) {
				startActivityForResult(new Intent(this, LoginForResultActivity.class), AppState.REQUEST_CODE_LOGIN);
			} else {
				startActivityForResult(new Intent(this, SendCommentActivity.class), AppState.REQUEST_CODE_SEND_COMMENT);
			}
			
			break;
		case R.id.imgEmotion:

			if( new_oneVO==null) return;

			// A null feeling id means no emotion has been chosen yet, so the picker opens.
			// Otherwise the pie chart opens with the vote total and the per-emotion scales.
			if( new_oneVO.getFeelingId()==null ){
				
				startActivityForResult(new Intent(context, EmotionActivity.class), AppState.REQUEST_CODE_EMOTION);
							
			}else{
				
				Intent intent = new Intent(context, PieChartActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("BUNDLE_INT_FEEL_SUM", new_oneVO.getFeelsum());
				bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) new_oneVO.getaList_FeelScaleVO());
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
			
			break;
		case R.id.imgCheckLoginStatus:
			Toast.makeText(context, R.string.login_non, Toast.LENGTH_SHORT).show();
			break;
		}		
	}	
	
	/**
	 * Works on a copy, so the content list inside new_oneVO is left unchanged. Example: [jpeg A,
	 * section S, png B] gives images [A, B] and body [S, B]; A becomes the cover. The loops read
	 * the original list and remove from the copy, so removal during iteration does not disturb
	 * them. remove(item) takes out the first element equal to item.
	 */
	private void parserContents(List<ContentVO> aList_ContentVO) {
		this.aList_ContentVO = new ArrayList<ContentVO>(aList_ContentVO);
		this.aList_ContentVO_Image = new ArrayList<ContentVO>();
		boolean b_havejpeg = false;
		// A switch on a String throws NullPointerException if getType() returns null.
		for (ContentVO item : aList_ContentVO) {
			// 先將圖片類型的內容抓出來, 存到另一個arraylist
			switch (item.getType()) {
			case "png":
			case "jpeg":
			case "gif":
				aList_ContentVO_Image.add(item);
				break;
			}
		}
		// 第一張圖片作為封面, 從內文列表移除
		for (ContentVO item : aList_ContentVO) {
			switch (item.getType()) {
			case "png":
			case "jpeg":
			case "gif":
				if( !b_havejpeg) {
					this.aList_ContentVO.remove(item);
					b_havejpeg = true;
				}
				break;
			}
		}
	}

	/**
	 * Lays the article out in display order: cover and header, title, body items, tags, related
	 * reading, comments and emotions. Each body view is appended to linearContainer, so the
	 * handler must have emptied it before this runs.
	 */
	private void setViewData(New_OneVO new_oneVO) {

		setNewPageHeader(new_oneVO);
		// set title
		setTitleView(new_oneVO);

		int position=0;
		for( ContentVO item : aList_ContentVO){
			// Missing url, title or content become empty strings, so the image and section
			// builders never receive null.
			String url = item.getUrl()!=null ?
					item.getUrl() : "";
			String title= item.getTitle()!=null?
					item.getTitle():"";
			String content= item.getContent()!=null?
					item.getContent():"";

			switch (item.getType()) {
			case "gif":
				setGifView(url,title);
			break;
			case "png":
			case "jpeg":
				setJpegView(url,title);
				break;
			case "section" :
			    if( content.length()==0) break;
			    // The content text carries a video marker; setSectionView drops its first eight
			    // characters to get the embed URL. The "\n....." suffix is added only when bcopr
			    // is not 1 and this is the last body item. Example: with three items, position 2
			    // makes position+1 equal 3. position counts image items too, so the suffix shows
			    // only when the last item is a section.
			    if( content.contains("videoyt")){
					setSectionView(content.trim()+(new_oneVO.getBcopr()!=1&&position+1==aList_ContentVO.size()?"\n.....":""), true, "yt" );
			    	b_havevideo = true;
				}else if( content.contains("videofb")){
					setSectionView(content.trim()+(new_oneVO.getBcopr()!=1&&position+1==aList_ContentVO.size()?"\n.....":""), true, "fb" );
					b_havevideo = true;
				}else{
					setSectionView(content.trim()+(new_oneVO.getBcopr()!=1&&position+1==aList_ContentVO.size()?"\n.....":""), false, "none" );
					if(b_havevideo == true){
						b_havevideo =true;
					}else{
						b_havevideo = false;
					}
				}
				Log.e("data", b_havevideo.toString());
				break;
			}
			position++;
		}
		// Decided after the loop because a text section hides the media views as it is laid out;
		// this restores them when any video was seen.
		if(b_havevideo){
			itemView.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		}else if(b_havevideo == false){
			itemView.setVisibility(View.GONE);
			mWebView.setVisibility(View.GONE);
			mImageView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
		}
		//set Keywords
		setHTagsView(new_oneVO.getHtags());
		//set 延伸閱讀
		setReadMoreView(new_oneVO.getaList_RelsVO());
		// set Comment 區塊顯示
		setCommentView(new_oneVO);
		// set 情緒選擇
		layoutEmotion(this, new_oneVO);
		layoutImageEmotion(this, new_oneVO);
	}

	/**
	 * Replaces treeCommentInfo with the article's own first page, so pages merged by earlier
	 * scrolling are dropped, and rebuilds the list and total count from it.
	 */
	private void setCommentView(New_OneVO vo) {

		// remove old view
		if( this.linearListComment!=null )
			this.linearListComment.removeAllViews();

		this.treeCommentInfo = vo.getTreeCommentInfoVO();

		// init view
		layoutComment(this.treeCommentInfo);
		layoutTotalCommentCountTextView(treeCommentInfo);
	}

	private void setNewPageHeader(New_OneVO new_oneVO) {

		// INVISIBLE rather than GONE keeps the divider and link taking space in the layout when
		// there is no source link.
		this.tvCreated.setText(new_oneVO.getCreated()!=null?
				MyAppDao.getInstance().getTimeFormat(new_oneVO.getCreated()):"");
		this.tvSrctitle.setText(!TextUtils.isEmpty(new_oneVO.getSrctitle())?
				new_oneVO.getSrctitle():"");

		final String srcLink = new_oneVO.getSrclink()!=null?
				new_oneVO.getSrclink():"";

		this.tvDivider.setVisibility(!TextUtils.isEmpty(srcLink)?
				 View.VISIBLE : View.INVISIBLE );

		this.tvSrclink.setVisibility(!TextUtils.isEmpty(srcLink)?
				 View.VISIBLE : View.INVISIBLE );

		if( !TextUtils.isEmpty(srcLink) ){
			SpannableString str = new SpannableString("查看原文");
			str.setSpan(new UnderlineSpan(), 0, str.length(), 0);
			tvSrclink.setText(str);
			// The link is trimmed and opened in Activity_NewDetail_WebView with the article title;
			// srcLink is final so the listener can capture it.
			this.tvSrclink.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Activity_NewDetail_WebView.class);
					Bundle bundel = new Bundle();
					bundel.putString("SOURCELINK", srcLink.trim());
					bundel.putString("SOURCELINK_TITLE", new_oneVO.getTitle());
					intent.putExtras(bundel);
					Activity_NewDetail.this.startActivity(intent);
				}
			});
		}

		// The cover always comes from the first image item: png and jpeg through Volley, gif
		// through Glide. Another type leaves the cover unchanged but still gets the zoom listener,
		// which opens the gallery at that first image.
		if( aList_ContentVO_Image.size()!=0 ) {
			
			String contentType = aList_ContentVO_Image.get(0).getType();
			String url =  aList_ContentVO_Image.get(0).getUrl();
			
			switch (contentType) {
			case "png":
			case "jpeg":	
				MyAppDao.getInstance().loadImage_by_Volley(this, this.imgCover, url);
				break;
			case "gif":
				Glide.with(this.context).load(Uri.parse(url)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.imgCover);
				imgCover.invalidate();
				break;
			}
			
			

			imgCover.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ZoomImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("SELECT_URL", aList_ContentVO_Image.get(0).getUrl());
					bundle.putSerializable("image_arrlist", aList_ContentVO_Image);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
		
		
	}

	private void setTitleView(New_OneVO new_oneVO) {
		
			// Inflated with no parent, so the layout_ attributes of the root element are ignored.
			// Because linearContainer was just emptied, the title becomes its first child.
			View view = inflater.inflate(R.layout.activity_newdetail_title, null, false);
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize);
		tvTitle.setText(new_oneVO.getTitle());
			linearContainer.addView(view);
	}

	/**
	 * The first tag is removed from the list passed in, which is new_oneVO's own list, before
	 * display. Example: [a, b, c] shows b and c; [a] or an empty or null list hides the whole tag
	 * block.
	 */
	private void setHTagsView(List<String> arrlistHtags){
		if( arrlistHtags!=null && arrlistHtags.size()> 0)
			arrlistHtags.remove(0);
		
		if( arrlistHtags==null || arrlistHtags.size()<=0 ) {
			findViewById(R.id.htags_mainLayout).setVisibility(View.GONE);
			return;
		}
		
		TagCloudView tagCloudView = (TagCloudView)findViewById(R.id.tagView);
		tagCloudView.setTags(arrlistHtags);
	}
	
	/**
	 * Hidden when there are no related items; otherwise the list is emptied and rebuilt. An item
	 * whose first image URL is non-empty uses the image layout, others the text-only layout. A tap
	 * opens ReadMoreActivity with the id and type, plus a YouTube id derived from srclink when
	 * there is one. The play icon appears only for type "2" and only where the layout has one.
	 */
	private void setReadMoreView(List<RelsVO> readMoreArray) {
		if( readMoreArray==null || readMoreArray.size()<=0 ){
			findViewById(R.id.readMore_mainLayout).setVisibility(View.GONE);
			return;
		}
		
		final LinearLayout linearReadMore = (LinearLayout) findViewById(R.id.linearReadMore);
		linearReadMore.removeAllViews();
		
		for (final RelsVO readMore : readMoreArray) {
			
			String url = readMore.getaLsit_imgContents()!=null && readMore.getaLsit_imgContents().size()>0 ?
					readMore.getaLsit_imgContents().get(0).getUrl() : "";
					
			View view;
			if( !TextUtils.isEmpty(url) ){
				view = inflater.inflate(R.layout.activity_newdetail_readmore_item3, linearReadMore, false);
				((TextView) view.findViewById(R.id.tvTitle)).setText(readMore.getTitle());
				ImageLoader.getInstance().displayImage(url, (ImageView) view.findViewById(R.id.img) , MyAppDao.getInstance().initImageLoader_DisplayOption());
			}else{
				view = inflater.inflate(R.layout.activity_newdetail_readmore_item_noimage3, linearReadMore, false);
				((TextView) view.findViewById(R.id.tvTitle)).setText(readMore.getTitle());
			}

			view.findViewById(R.id.linearReadMoreItem).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), ReadMoreActivity.class);
					Bundle bundle = new Bundle();
					
					bundle.putString("BUNDLE_STRING_NEWS_ID", readMore.getId());
					bundle.putString("BUNDLE_STRING_NEWS_TYPE", readMore.getType());
					
					if( !TextUtils.isEmpty(readMore.getSrclink()) ){
						bundle.putString("BUNDLE_STRING_YOUTUBE_ID", MyAppDao.getInstance().getSrcLinkString_for_YoutubeVideioID(readMore.getSrclink()) );
					}
					
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			if( view.findViewById(R.id.imgVideoPlay)!=null ){
				if( readMore.getType()!=null ){
					view.findViewById(R.id.imgVideoPlay).setVisibility(readMore.getType().equals("2")?View.VISIBLE:View.GONE);
				}else{
					view.findViewById(R.id.imgVideoPlay).setVisibility(View.GONE);
				}
			}
			
			// The inflated view is not attached yet, so getRootView() returns the view itself.
			linearReadMore.addView(view.getRootView());
		}
	}

	/**
	 * Assigned in setTitleView on each article layout.
	 */
	private TextView tvTitle;
	/** 內容區塊: 影片(YouTube / Facebook)或文字段落 */
	private void setSectionView(String contentData , Boolean isVideo, String Source) {
		View view = inflater.inflate(R.layout.activity_newdetail_section, null, false);

		TextView tvSection = (TextView) view.findViewById(R.id.tv);

		if (isVideo && Source.equals("yt")){
			final String videourl = contentData.substring(8);
			String data = "<html><body><iframe height='190' src=\"" + TextUtils.htmlEncode(videourl) + "\" frameborder=\"0\" " +
					"style=\"overflow: hidden; " +
					"       width: 100%; position: relative;\" allowfullscreen></iframe></body></html>";
			// Example: "a/embed/abc" splits into ["a", "abc"], so the full-screen player gets
			// "abc". A URL without "/embed/" has no index 1, which throws only when the view is
			// touched.
			final String[] videoId = videourl.split("/embed/");
			setWebviewconfig();
			mWebView.setWebViewClient(mWebViewClient);
			mWebView.loadData(data, "text/html", "utf-8");
			// When the platform supplies no default poster, a 1x1 bitmap is returned, so the
			// WebView always has a poster to show.
			mWebView.setWebChromeClient(new WebChromeClient(){
				@Override
				public Bitmap getDefaultVideoPoster() {
					Bitmap result = super.getDefaultVideoPoster();
					if( result == null ){
						return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565 );
					}
					return result;
				}
			});
			// Every touch is consumed by returning true, so the embedded player never gets it;
			// ACTION_DOWN opens the full-screen player instead.
			mWebView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						Log.e("videourl",videourl);
						Log.e("videoid",videoId[1]);
						Intent video = new Intent(
								Activity_NewDetail.this,
								YouTubePlayerViewFullscreenActivity.class);
						video.putExtra("BUNDLE_STRING_VIDEO_STREAM", videoId[1]);
						startActivity(video);
					}
					return true;
				}
			});
		}else if (isVideo && Source.equals("fb")) {
			// The base URL gives the page an https Facebook origin, and relative URLs resolve
			// against it. The id kept in mFbId is the last path segment of the embed URL.
			mFbId = Uri.parse(contentData.substring(8)).getLastPathSegment();
			final String DATA = "<iframe" +
					" style='border:none;width:100%;height:100%;padding:0px;margin:0px;position:relative;'" +
					" type='text/html' " +
					"src='" + TextUtils.htmlEncode(contentData.substring(8)) + "'" +
					" width='100%'　height='100%'" +
					" frameborder='0'" +
					" allowfullscreen=true>" +
					"</iframe>";
			setWebviewconfig();
			mWebView.setWebViewClient(mWebViewClient);
			mWebView.loadDataWithBaseURL("https://www.facebook.com",DATA, "text/html", "utf-8" , null);
			mWebView.setWebChromeClient(new WebChromeClient(){
				@Override
				public Bitmap getDefaultVideoPoster() {
					Bitmap result = super.getDefaultVideoPoster();
					if( result == null ){
						return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565 );
					}
					return result;
				}
			});
			mWebView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							Intent video = new Intent(
									Activity_NewDetail.this,
									PageVideoActivity.class);
							// PageVideoActivity receives the full iframe markup, not the URL.
							video.putExtra("Data", DATA);
							startActivity(video);
					}
					return true;
				}
			});
		}else{
			// Hides the media views for a text section; setViewData sets their final visibility
			// after all sections are laid out.
			itemView.setVisibility(View.GONE);
			mWebView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			mImageView.setVisibility(View.GONE);
			tvSection.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSizeFloat);
			tvSection.setText(contentData);
			linearContainer.addView(view.getRootView());
		}

	}

	private void setJpegView(final String data , final String title) {

		// With a null root the attach flag has no effect. imgJpeg.getRootView() is the detached
		// inflated layout, so the caption is added along with the image.
		View view = inflater.inflate(R.layout.activity_newdetail_jpeg, null, true);
		ImageView imgJpeg = (ImageView)view.findViewById(R.id.img);
		TextView tv = (TextView)view.findViewById(R.id.tvImageTitle);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, imageTextSize);
		tv.setText(title);
		displayImg(imgJpeg, data);

		// Opens the zoom screen at this image's URL, with the full image list including the cover.
		imgJpeg.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ZoomImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("SELECT_URL", data);
				bundle.putSerializable("image_arrlist", aList_ContentVO_Image);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});

		linearContainer.addView(imgJpeg.getRootView());
	}

	private void setGifView(final String data , final String title) {

		View view = inflater.inflate(R.layout.activity_newdetail_jpeg, null, true);
		ImageView imgGif = (ImageView)view.findViewById(R.id.img);
		TextView tv = (TextView)view.findViewById(R.id.tvImageTitle);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, imageTextSize);
		tv.setText(title);
		// DiskCacheStrategy.SOURCE keeps the original GIF data on disk rather than resized frames.
		Glide.with(this.context).load(Uri.parse(data)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgGif);

		imgGif.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ZoomImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("SELECT_URL", data);
				bundle.putSerializable("image_arrlist", aList_ContentVO_Image);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});


		linearContainer.addView(imgGif.getRootView());
	}

	/**
	 * At density 2.0 or more, a height is set from heightDPi only for device sizes 2 and 3. Below
	 * 2.0 the height comes from heightDP. Example: density 3.0 with size 1 sets nothing and
	 * returns the earlier params, which is null on the first call.
	 */
	private LinearLayout.LayoutParams setAppLayoutParams(int heightDPi , int heightDP) {
		
		if (App.getDeviceDensity() >= 2.0 ) {
			// 高畫質且為平板尺寸
			if (App.getDeviceSize() == 2
					|| App.getDeviceSize() == 3 ) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyApp.getHeightDP(heightDPi));
			}
		} else {

			// 中畫質 或 低畫質
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyApp.getHeightDP(heightDP));

				
		}

		return params;
	}


	@Override
	public void onBackPressed() {
		// Ends the activity directly, with no further back-stack handling.
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case AppState.REQUEST_CODE_EMOTION:

			// An empty position means the picker closed without a choice, so no vote is sent.
			// Otherwise the loading dialog stays up until the refetch in requestGetNextVewTask
			// finishes or the vote fails.
			if (data != null && data.getExtras() != null) {
				String position = data.getExtras().getString(
						"BUNDLE_STRING_SELECT_POSITION");
				/** 防止沒有選情緒按到X就關閉了!!!! */
				if (TextUtils.isEmpty(position))
					return;

				showLoadingDialog();

				requestEmotionVotedTask(position);



			}
			return;
		case AppState.REQUEST_CODE_SUB_COMMENT:
			if (data != null && data.getExtras() != null) {

				// The returned position is the child index the row had when it was laid out, and
				// the row's sub-comment count is updated in place. A missing list or an index with
				// no child is ignored.
				final int position = data.getExtras().getInt(
						"BUNDLE_INT_MAIN_COMMENT_POSITION");
				long totalCommentCount = data.getExtras().getLong("BUNDLE_LONG_TOTAL_COMMENT_COUNT");

				if( this.linearListComment==null ) return;
				View v = this.linearListComment.getChildAt(position);
				if( v==null ) return;

				TextView tv = (TextView)v.findViewById(R.id.commentItem_subCommentCount);
				if( tv!=null )
					tv.setText(String.valueOf(totalCommentCount));

			}
			return;
		case AppState.REQUEST_CODE_LOGIN:

			// After a successful login the comment screen opens directly, the same result a
			// logged-in tap on etComment gives.
			if (resultCode == Activity.RESULT_OK) {
				Intent intenDirect = new Intent(Activity_NewDetail.this, SendCommentActivity.class);
				startActivityForResult(intenDirect, AppState.REQUEST_CODE_SEND_COMMENT);
			}

			break;
		case AppState.REQUEST_CODE_SEND_COMMENT:

			if (data != null && data.getExtras() != null) {

				final String comment = data.getExtras().getString(
						"BUNDLE_STRING_COMMENT_CONTENT");

				// A null comment extra is still posted; no network gives only a toast.
				if (App.isNetworkAvailable()) {

					showLoadingDialog();
					requestAddMainTreeCommentTask(comment);

				} else {
					Toast.makeText(this, R.string.network_failure, Toast.LENGTH_SHORT).show();
				}

			}

			break;
		}
	}

	private void requestGetMainTreeCommentTask(int pageIndex, long commentTime) {

		// The URL uses the article id from the intent, the page to fetch, and commentTime as the
		// anchor.
		String data = AppController.getMainTreeCommentList(
				getIntent().getExtras().getString("id")
				,pageIndex
				,commentTime
						);


		new GetMainTreeCommentTask(new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// This runs before the null check, so the loading indicator and loading row go on
				// failure too.
				hideLoading();
				isLoading = false;
				if( loadingView!=null ) {
					linearListComment.removeView(loadingView);
					loadingView = null;
				}
				if( msg.obj!=null ) {

					// When comments exist, the new page is appended and its page info replaces the
					// old one, so the next layoutComment computes the page after it. An empty page
					// leaves the page info unchanged.
					if( treeCommentInfo==null )
						treeCommentInfo = (TreeCommentInfoVO) msg.obj;
					else{
						// setData
						if( ((TreeCommentInfoVO)msg.obj).getComments().size()>0 ) {
							TreeCommentInfoVO vo = (TreeCommentInfoVO) msg.obj;
							treeCommentInfo.getComments().addAll(vo.getComments());
							treeCommentInfo.setPageInfo(vo.getPageInfo());
						}
					}
					// init view: the merged list is laid out again on an emptied list
					linearListComment.removeAllViews();
                    layoutComment(treeCommentInfo);
                    
                    layoutTotalCommentCountTextView(treeCommentInfo);

				}
				return false;
			}
		})).execute(data);
	}

	private void requestEmotionVotedTask(String position){

		// A guest votes with an empty user id; otherwise the stored user's member id is used.
		String id = new_oneVO.getId();
		String userId = TextUtils.isEmpty(App.getLoginState_to_memberId(this)) ?
				""
				: MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(this)).getMemberId();

		new PostJSON_EmotionVotedTask(this, new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				if( msg.obj!=null ){

					// The dialog is left up on success because requestGetNextVewTask's handler
					// hides it. The layoutImageEmotion call runs before that refetch returns, so
					// it gets the feeling id of the current new_oneVO.
					requestGetNextVewTask();
					layoutImageEmotion(Activity_NewDetail.this, new_oneVO.getFeelingId());

				}else{
					hideLoadingDialog();
					Toast.makeText(Activity_NewDetail.this, "Server Error!!", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		})).execute(AppController.getPostEmotionVotedURL() , id , userId , mUUID , position );

	}

	/**
	 * Needs a logged-in user, since the member id is looked up from the login state. The server's
	 * reply replaces treeCommentInfo entirely. commentTime is taken from the first comment to
	 * anchor later page requests, and the list is rebuilt.
	 */
	private void requestAddMainTreeCommentTask(String comment){

		new PostJSONAddMainTreeCommentTask(this, new Handler(new Handler.Callback(){

			@Override
			public boolean handleMessage(Message msg) {
				hideLoadingDialog();
				if (msg.obj != null) {

					treeCommentInfo = (TreeCommentInfoVO) msg.obj;
					if( treeCommentInfo.getComments().size()>0 ){
						commentTime = treeCommentInfo.getComments().get(0).getCreated();
					}

					linearListComment.removeAllViews();
					layoutComment(treeCommentInfo);
					
					layoutTotalCommentCountTextView(treeCommentInfo);

					// Scrolling waits for the next layout pass, so the rebuilt rows have
					// positions. The listener removes itself, so the scroll happens once.
					linearListComment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							linearListComment.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							smoothToCommentTop(treeCommentInfo);
						}
					});

				} else {

					Toast.makeText(Activity_NewDetail.this, "Server Error!!", Toast.LENGTH_SHORT).show();

				}
				return false;
			}})).execute(
					AppController.postTreeComment()
					, new_oneVO.getId()
					, MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(this)).getMemberId()
					, comment
					);

	}

	/**
	 * Refetches the article with the user id, so the emotion counts include the new vote. It then
	 * redraws both emotion views and opens the pie chart with the fresh total and scales. The
	 * loading dialog shown before the vote is hidden here in both outcomes.
	 */
	private void requestGetNextVewTask(){
		String id = new_oneVO.getId();
		String userId = TextUtils.isEmpty(App.getLoginState_to_memberId(this)) ?
				""
				: MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(this)).getMemberId();

		new GetOneNewTask(this.context, new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				hideLoadingDialog();
				if (msg.obj != null) {

					new_oneVO = (New_OneVO) msg.obj;
					layoutImageEmotion(Activity_NewDetail.this,new_oneVO);
					layoutEmotion(Activity_NewDetail.this, new_oneVO);

					Intent intent = new Intent(context, PieChartActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("BUNDLE_INT_FEEL_SUM", new_oneVO.getFeelsum());
					bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) new_oneVO.getaList_FeelScaleVO());
					intent.putExtras(bundle);
					startActivity(intent);

				} else {

					Toast.makeText(Activity_NewDetail.this, "Server Error!!", Toast.LENGTH_SHORT).show();

				}
				return false;
			}
		})).execute(AppController.getNewURL_with_memberId(id,"android", mUUID, 1,userId));
	}

	/** 設定是否有顯示留言Title , 然後留言列表填入資料 */
	private void layoutComment(TreeCommentInfoVO treeCommentInfoVO) {

		// With no comments the empty message is shown and the method returns before a scroll
		// listener is set, so any earlier listener stays in place.
		if( treeCommentInfoVO==null || !(treeCommentInfoVO.getComments().size()>0)) {
			findViewById(R.id.commentTitleTextView).setVisibility(View.GONE);
			findViewById(R.id.commentEmptyTextView).setVisibility(View.VISIBLE);
			return;
		}else{
			findViewById(R.id.commentTitleTextView).setVisibility(View.VISIBLE);
			findViewById(R.id.commentEmptyTextView).setVisibility(View.GONE);
		}

		// More pages exist when the page count exceeds the current index plus one. Example: count
		// 3, index 0 means more pages, and page 1 is requested next; at index 2, 3 is not greater
		// than 3, so no more pages.
		final boolean isLoadingNextPage = treeCommentInfoVO.getPageInfo().getPageCount() > treeCommentInfoVO.getPageInfo().getPageIndex()+1;
		final long pageIndex = treeCommentInfoVO.getPageInfo().getPageIndex()+1;

		NestedScrollView scrollView = (NestedScrollView) findViewById(com.rey.material.R.id.scrollView);

		// Each layout replaces the listener, so it always carries the page index of the latest
		// layout.
		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

				if( isLoadingNextPage&&!isLoading) {
					NestedScrollView scrollView = (NestedScrollView) v;
					View view = (View) scrollView.getChildAt(scrollView.getChildCount() - 1);
					// Paging starts only when the last child's bottom lines up exactly with the
					// visible bottom (diff 0); any other scroll position does nothing.
					int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
							.getScrollY()));

					// 捲動到底部時載入下一頁留言
					if (diff == 0) {

						// The loading row is appended and isLoading set before the request, so
						// scroll events until the handler runs send no repeat request.
						loadingView = inflater.inflate(R.layout.loading_item, null,	true);
						linearListComment.addView(loadingView);
						isLoading = true;
						requestGetMainTreeCommentTask((int) pageIndex, commentTime);
					}

				}

			}
		});

		/** get list arraylist data */
		List<TreeCommentVO> treeCommentArr = treeCommentInfoVO.getComments();

		// init view
		View view = null;

		// The whole merged list is laid out, so positions start at 0. The position is sent to
		// SubCommentActivity and comes back through request 6666, where it is used as a child index
		// in linearListComment.
		int i = 0;

		for ( final TreeCommentVO commentInfo : treeCommentArr) {

			final int position = i++;

			view = inflater.inflate(R.layout.comment_item, null,
					true);

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Activity_NewDetail.this, SubCommentActivity.class);
					intent.putExtra("BUNDLE_STRING_SCREEN_NAME", "新聞內頁");
					intent.putExtra("BUNDLE_STRING_TITLE", new_oneVO.getTitle());
					intent.putExtra("BUNDLE_STRING_NEWS_ID", new_oneVO.getId());
					intent.putExtra("BUNDLE_STRING_COMMENT_DATA", commentInfo);
					intent.putExtra("BUNDLE_INT_MAIN_COMMENT_POSITION", position);

					startActivityForResult(intent, AppState.REQUEST_CODE_SUB_COMMENT);
				}
			});

			// A non-empty photo URL loads through Volley; otherwise the default headshot is shown.
			if (commentInfo.getOwnerPhotoUrl() != null && !TextUtils.isEmpty(commentInfo.getOwnerPhotoUrl())) {
				MyAppDao.getInstance().loadImage_by_Volley(
						this.getApplicationContext(),
						((CircleImageView) view.findViewById(R.id.commentItem_customerImageView)),
						commentInfo.getOwnerPhotoUrl()
				);
			} else {
				((CircleImageView) view.findViewById(R.id.commentItem_customerImageView))
					.setImageResource(R.mipmap.member_headshot_364);
			}

			((TextView) view.findViewById(R.id.commentItem_customerName)).setText(commentInfo.getOwnerName());
			((TextView) view.findViewById(R.id.commentItem_commentContent)).setText(commentInfo.getContent());
			((TextView) view.findViewById(R.id.commentItem_commentTimeTextView)).setText(MyAppDao.getInstance().getTimeFormat(commentInfo.getCreated()));
			((TextView) view.findViewById(R.id.commentItem_subCommentCount)).setText(String.valueOf(commentInfo.getChildCommentCount()));

			this.linearListComment.addView(view);

		}

	}

	private void displayImg(ImageView img , String url){
		// Each call builds a new ImageLoader with its own VolleyLruCache on the shared request
		// queue. The same placeholder appears while loading and on error.
		com.android.volley.toolbox.ImageLoader imageLoader =
				new com.android.volley.toolbox.ImageLoader(MyApp.getmQueue(this.getApplicationContext()), new VolleyLruCache());
		com.android.volley.toolbox.ImageLoader.ImageListener listener =
				com.android.volley.toolbox.ImageLoader.getImageListener(img, R.mipmap.bg_news_pic, R.mipmap.bg_news_pic);
		imageLoader.get(url, listener);
	}

	/**
	 * Must run before any article or comment view is filled. It sets the layout, finds each view
	 * and wires clicks. The final layoutImageEmotion call gets new_oneVO while it is still null,
	 * since onCreate calls this before the article loads.
	 */
	public void initialComponent(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_newdetail);

		inflater = LayoutInflater.from(this);

		appBarLayout = (AppBarLayout)findViewById(R.id.appBarLayout);

		progressView = findViewById(R.id.loading);
		
		toolbar = (Toolbar) findViewById(R.id.app_bar);
		toolbar.findViewById(R.id.imgBack).setOnClickListener(this);

		scrollView = (NestedScrollView)findViewById(com.rey.material.R.id.scrollView);
		linearNewDetail = (RelativeLayout)findViewById(R.id.linearNewDetail);

		linearContainer = (LinearLayout)findViewById(R.id.linearContainer);
		linearListComment = (LinearLayout)findViewById(R.id.linearListComment);

		itemView = findViewById(R.id.itemView);
		/** 宣告WebView */
		mWebView = (WebView)findViewById(R.id.mediaItemHolder_WebView);
		mImageView = (ImageView) findViewById(R.id.mediaItemHolder_ImageView);
		mProgressBar = (ProgressBar) findViewById(R.id.mediaItemHolder_ProgressBar);

		imgCover = (ImageView) findViewById(R.id.imgCover);// 页面封面
		imgCover.setOnClickListener(this);
		imgDelete = (ImageView) findViewById(R.id.imgDelete);
		imgDelete.setOnClickListener(this);
		imgSend = (ImageView) findViewById(R.id.imgSend);
		imgSend.setOnClickListener(this);
		imgCheckLoginStatus = (ImageView) findViewById(R.id.imgCheckLoginStatus);
		imgCheckLoginStatus.setOnClickListener(this);
		/** 发布日期 */
		tvCreated = (TextView) findViewById(R.id.tvCreated);

		tvSrctitle = (TextView) findViewById(R.id.tvSrctitle);
		tvSrclink = (TextView) findViewById(R.id.tvSrclink);

		tvDivider = (TextView) findViewById(R.id.tvDivider);
		/** 留言 */
		etComment = (EditText) findViewById(R.id.etComment);
		etComment.setOnClickListener(this);

		imgEmotion = (ImageView) findViewById(R.id.imgEmotion);
		imgEmotion.setOnClickListener(this);

		layoutImageEmotion(this,new_oneVO);
	}
	/**
	 * Opens the URL in a Custom Tab with the primary colour toolbar and fade animations. With no
	 * browser, a toast is shown when notifications are enabled and a Snackbar otherwise.
	 */
	private void setCustomTabsIntent(String url) {
		try {
			CustomTabsIntent.Builder customTabs = new CustomTabsIntent.Builder()
					.setToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary))
					.setShowTitle(true)
					.setStartAnimations(itemView.getContext(),
							android.R.anim.fade_in,
							android.R.anim.fade_out)
					.setExitAnimations(itemView.getContext(),
							0,
							android.R.anim.fade_out);
			customTabs.build().launchUrl(itemView.getContext(), Uri.parse(url));

		} catch (ActivityNotFoundException ex) {
			if (NotificationManagerCompat.from(itemView.getContext()).areNotificationsEnabled()) {
				Toast.makeText(itemView.getContext(), "您未安裝任何瀏覽器,無法開啟內容", Toast.LENGTH_SHORT).show();
			}else{
				Snackbar.make(
						itemView.getRootView(),
						"您未安裝任何瀏覽器,無法開啟內容",
						Snackbar.LENGTH_SHORT
				).show();
			}
		}

	}
	/**
	 * Runs before each video load. It clears cache and history, and turns on JavaScript, which the
	 * embedded players and the play script injected in onPageFinished need. Single-column layout
	 * with overview mode fits the iframe to the view width.
	 */
	private void setWebviewconfig(){
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mWebView.setFocusable(false);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

	}

}
