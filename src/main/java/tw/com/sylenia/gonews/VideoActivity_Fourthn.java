/*
 * Shows one video item. onCreate reads the item id from the launching intent, inflates and binds
 * the layout, and starts GetVideoTask. The shared handler passes the result to setVideoData, which
 * fills in the title, the author or home-site link, the intro, the YouTube player fragment, the
 * related-items grid, the comments and the emotion views. Comment pages load as the scroll view
 * reaches its bottom. Posting a comment or voting an emotion runs a task whose handler redraws the
 * comment list or reloads the item. Back, by button or key, returns the YouTube id received at
 * launch as the activity result.
 */
package tw.com.sylenia.gonews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.adapter.Fragment_Video_Fourth_Adapter;
import tw.com.sylenia.gonews.fragment.YoutubeFragment;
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
import tw.com.sylenia.gonews.vo.RelsVO;
import tw.com.sylenia.gonews.vo.TreeCommentInfoVO;
import tw.com.sylenia.gonews.vo.TreeCommentVO;
import tw.com.sylenia.gonews.vo.Video_OneVO;
import tw.com.sylenia.gonews.widget.GridItemDecoration;

public class VideoActivity_Fourthn extends AbstractActivity {

	@BindView(R.id.linearYoutube)
	LinearLayout linearYoutube;
	@BindView(R.id.scrollView)
	NestedScrollView scrollView;

	@BindView(R.id.tvToolBarTitle)
    TextView tvToolBarTitle;
	@BindView(R.id.tvHomeSite)
    TextView tvHomeSite;
	@BindView(R.id.tvAuthors)
    TextView tvAuthors;
	@BindView(R.id.tvIntro)
    TextView tvIntro;
	@BindView(R.id.img_Intro)
    ImageView img_Intro;
	@BindView(R.id.recyclerView_More)
    RecyclerView recyclerView_More;
	@BindView(R.id.linearListComment) LinearLayout linearListComment;
	
	/**
	 * Application context, used for the login and member lookups that build request URLs.
	 */
	private Context context;
	/**
	 * Read from App settings in onCreate and sent with every video and emotion-vote request.
	 */
	private String mUUID;
	/**
	 * Current item id. It is replaced when a related item is tapped, and comment-page requests use
	 * it.
	 */
	private String id;
	/**
	 * Spinner row that the scroll listener appends to the comment list. It is non-null only while
	 * a page request is pending, and the page handler removes it.
	 */
	private View loadingView;
	private YoutubeFragment youtubeFragment;
	private Video_OneVO video_oneVO;
	/**
	 * Comments currently laid out. A page response appends to it, while a post response or a new
	 * item replaces it.
	 */
	private TreeCommentInfoVO treeCommentInfo;
	/**
	 * Creation time of the newest comment after a post, sent as pageTime with page requests. It
	 * stays 0 until a comment is posted here.
	 */
	private long commentTime;

	private float textSizeFloat;
	private float titleTextSize;

	/**
	 * Keeps the scroll listener to one page request at a time. It is set when the spinner is added
	 * and cleared by the page handler, even when that request fails.
	 */
	private boolean isLoading = false;
	/**
	 * Starts false, so the first tap on the title hides the intro and the next tap shows it again.
	 */
	private boolean isExpanded = false;
	/**
	 * Set by a related-item tap so the video handler scrolls back to the player. refreshViewGoTop
	 * flips it back to false.
	 */
	private boolean isReadMore = false;

	/**
	 * Handed to the adapter at construction. The item click reads the tapped id from it by
	 * position.
	 */
	private ArrayList<RelsVO> aList_RelsVO;
	private Fragment_Video_Fourth_Adapter adapter;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The application context is kept here so later lookups do not hold on to the activity.
		context = getApplicationContext();
		App.getInstance();
		mUUID = App.getStrSetting(App.APPURL_SCHEME_MYAPP);
		// Both sizes come from the saved text-size setting. The intro uses the first and the title
		// the second, both applied in pixels.
		textSizeFloat = ViewControl.getInstance().setTextSizeFloat2(getApplicationContext(), App.getSharedPre_TextSize(getApplicationContext()));
		titleTextSize = ViewControl.getInstance().setTitleTextSizeFloat(getApplicationContext(), App.getSharedPre_TextSize(getApplicationContext()));

		// The intent is read first so id is set before the URL is built. The layout is bound
		// before the task starts because the handler writes into the bound views.
		getIntentBundleToInitial();
		initialComponent();
		
		if (App.isNetworkAvailable()) {
			String videoUrl;
			// A logged-in user gets the URL variant carrying the member id. Otherwise only id,
			// platform and mUUID are sent.
			if (App.getLoginState(this)) {
				videoUrl = AppController.getVideoURL_with_memberId(id, "android", mUUID, MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(context)).getMemberId());
			} else {
				videoUrl = AppController.getVideoURL(id, "android", mUUID);
			}
			// The result comes back through the handler field under AppState.GetVideoTask.
			new GetVideoTask(this, handler).execute(videoUrl);
		} else {
			// Without a network the loading view shown by initialComponent stays up, because only
			// setVideoData hides it.
			Toast.makeText(this, R.string.network_failure, Toast.LENGTH_SHORT).show();
		}
	}

	private void getIntentBundleToInitial() {
		// Assumes the intent has extras. Only a non-empty PUSH_TITLE extra triggers the push
		// screen-view report.
		id = getIntent().getExtras().getString("id");
		categoryName=getIntent().getExtras().getString("CATEGORY_NAME");
		if (!TextUtils.isEmpty(getIntent().getStringExtra("PUSH_TITLE"))) {
			GTManager.getInstance().sendPushNotificationScreenView();
		}
	}

	/**
	 * One click method serves the back, share, emotion, title and comment-box views, switching on
	 * the view id.
	 */
	@OnClick({R.id.imgBack, R.id.imgSend, R.id.imgEmotion, R.id.linearTitle, R.id.etComment})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBack:
				// Sets the result with the launch YouTube id before the activity closes.
				sendPreviousVideoYoutubeID_Back();
				finish();
				break;
			case R.id.imgSend:
				ViewControl.getInstance().showSharedAppDialogWithListView(this, null, video_oneVO );
				break;
			case R.id.imgEmotion:
				if (video_oneVO == null)
					return;
				// A non-null feeling id opens the pie chart with the feeling total and scales.
				// Otherwise the picker opens, and its choice returns through REQUEST_CODE_EMOTION.
				if (video_oneVO.getFeelingId()!=null) {
					Intent intent = new Intent(this, PieChartActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("BUNDLE_INT_FEEL_SUM", this.video_oneVO.getFeelsum());
					bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) this.video_oneVO.getaList_FeelScaleVO());
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					startActivityForResult(new Intent(this, EmotionActivity.class), AppState.REQUEST_CODE_EMOTION);
				}
				break;
			case R.id.linearTitle:
				// Swaps the arrow icon and the intro visibility, then flips the flag so the next
				// tap does the opposite.
				if (isExpanded){
					img_Intro.setImageResource(R.mipmap.video_expand_up_42);
					tvIntro.setVisibility(View.VISIBLE);
				} else {
					img_Intro.setImageResource(R.mipmap.video_expand_down_42);
					YoYo.with(Techniques.SlideInUp).duration(350).playOn(tvIntro);
					tvIntro.setVisibility(View.GONE);
				}
				isExpanded = (!isExpanded);
				break;
			case R.id.etComment:
				// A user who is not logged in goes to login first. A successful login result then
				// opens the comment composer from onActivityResult.
				if (!App.getLoginState(this)) {
					startActivityForResult(new Intent(this, LoginForResultActivity.class), AppState.REQUEST_CODE_LOGIN);
				} else {
					startActivityForResult(new Intent(this, SendCommentActivity.class), AppState.REQUEST_CODE_SEND_COMMENT);
				}
				break;
		}
	}

	/**
	 * Fills every section for one item. It runs on first load and again for each related item
	 * tapped, so each step replaces what the previous item left.
	 */
	private void setVideoData(final Video_OneVO vo) {
		if (vo==null){
			finish();
		}

		tvToolBarTitle.setText(vo.getTitle());

		((TextView) findViewById(R.id.tvCreated)).setText(vo.getCreated() != null ? MyAppDao.getInstance().getTimeFormat(vo.getCreated()) : "");

		((TextView) findViewById(R.id.tvTitle)).setText(vo.getTitle() != null ? vo.getTitle() : "");
		((TextView) findViewById(R.id.tvTitle)).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

		// The author line and the home-site link are exclusive. With a home site the first author
		// shows as a link opening that site in the web view, and without one it shows as plain
		// text. An empty authors array gives an empty string.
		tvAuthors.setVisibility(vo.getHomesite() != null ? View.INVISIBLE : View.VISIBLE);
		tvAuthors.setText(vo.getAuthors() != null && vo.getAuthors().length > 0 ? vo.getAuthors()[0] : "");
		tvHomeSite.setVisibility(vo.getHomesite() != null ? View.VISIBLE : View.INVISIBLE);
		if (vo.getHomesite() != null) {
			tvHomeSite.setText(
					MyAppDao.getInstance().getSpannableString(vo.getAuthors() != null && vo.getAuthors().length > 0 ? vo.getAuthors()[0] : ""));
			tvHomeSite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), Activity_NewDetail_WebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("SOURCELINK", vo.getHomesite());
					bundle.putString("SOURCELINK_TITLE", vo.getTitle());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}

		tvIntro.setText(vo.getIntro() != null ? vo.getIntro() : "");
		tvIntro.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeFloat);

		replaceYoutubeFragment(vo);

		// Passes the adapter a fresh copy of the related list. A null list leaves the grid as it
		// was.
		if (vo.getaList_RelsVO()!=null)
			adapter.refreshData(new ArrayList<>(vo.getaList_RelsVO()));

		setCommentView(vo);

		layoutImageEmotion(VideoActivity_Fourthn.this, vo);
		layoutEmotion(VideoActivity_Fourthn.this, vo);

		// Hides both the initial loading view and the dialog shown on a related-item tap.
		hideLoading();
		hideLoadingaDialog();
	}

	private void setCommentView(Video_OneVO vo) {
		if (linearListComment != null) {
			// Clears the previous item's rows so a reload does not stack comment lists.
			linearListComment.removeAllViews();
		}

		// Replaces the comment state with the new item's. Later pages then append to this.
		treeCommentInfo = vo.getTreeCommentInfoVO();
		layoutComment(treeCommentInfo);
		layoutTotalCommentCountTextView(treeCommentInfo);
	}

	private void sendPreviousVideoYoutubeID_Back() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Passes back the YouTube id the launcher sent, unchanged.
		bundle.putString("CURRENTVIDEO_YOUTUBEID",
				getIntent().getExtras().getString("CURRENTVIDEO_YOUTUBEID"));
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case guards against missing data before acting. The sub-comment case ignores the
		// result code and relies only on the extras.
		switch (requestCode) {
			case AppState.REQUEST_CODE_EMOTION:
				if (data != null && data.getExtras() != null) {
					String selectPosition = data.getExtras().getString("BUNDLE_STRING_SELECT_POSITION");
					// An empty selection means no vote. Otherwise the dialog stays up until the
					// vote and reload handlers hide it.
					if (TextUtils.isEmpty(selectPosition)) {
						return;
					}
					showLoadingDialog();
					requestEmotionVotedTask(selectPosition);
				}
				break;
			case AppState.REQUEST_CODE_SUB_COMMENT:
				if (data != null && data.getExtras() != null) {
					// The position is the row's child index, set by layoutComment, so the matching
					// row's reply count can be updated in place.
					int position = data.getExtras().getInt("BUNDLE_INT_MAIN_COMMENT_POSITION");
					long totalCommentCount = data.getExtras().getLong("BUNDLE_LONG_TOTAL_COMMENT_COUNT");
					if (linearListComment == null) {
						return;
					}

					View view = linearListComment.getChildAt(position);
					if (view == null) {
						return;
					}

					TextView commentCountTextView = (TextView) view.findViewById(R.id.mainComment_subCommentCount);
					if (commentCountTextView != null) {
						commentCountTextView.setText(String.valueOf(totalCommentCount));
					}
				}
				break;
			case AppState.REQUEST_CODE_LOGIN:
				// Continues the flow the comment box started: after a successful login the
				// composer opens.
				if (resultCode == RESULT_OK) {
					startActivityForResult(new Intent(this, SendCommentActivity.class), AppState.REQUEST_CODE_SEND_COMMENT);
				}
				break;
			case AppState.REQUEST_CODE_SEND_COMMENT:
				if (data != null && data.getExtras() != null) {
					String content = data.getExtras().getString("BUNDLE_STRING_COMMENT_CONTENT");
					// The composed text is posted only with a network. The dialog is hidden by the
					// post handler.
					if (App.isNetworkAvailable()) {
						showLoadingDialog();
						requestAddMainTreeCommentTask(content);
					} else {
						Toast.makeText(this, R.string.network_failure, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the back button and reports the event as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendPreviousVideoYoutubeID_Back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void replaceYoutubeFragment(Video_OneVO vo) {
		// Builds a new player each time, with the video id extracted from the item's source link.
		youtubeFragment = new YoutubeFragment();

		Bundle bundle = new Bundle();
		bundle.putString("YOUTUBE_VIDEOID", MyAppDao.getSrcLinkString_for_YoutubeVideioID(vo.getSrclink()));
		youtubeFragment.setArguments(bundle);

		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.youtube_layout, youtubeFragment)
				.commitAllowingStateLoss();
	}

	/**
	 * Removes the old player before a related item loads. It does nothing if no player was added.
	 */
	private void removeYoutubeFramgnet() {
		if (youtubeFragment == null)
			return;

		getSupportFragmentManager().beginTransaction().remove(youtubeFragment).commit();
	}

	private void requestGetMainTreeCommentTask(int pageIndex, long pageTime) {
		GetMainTreeCommentTask task = new GetMainTreeCommentTask(getTree_HandlerWithPostBack());
		// Requests the given page together with commentTime. The per-request handler merges the
		// result.
		task.execute(AppController.getMainTreeCommentList(id, pageIndex, pageTime));
	}

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		@SuppressLint("SetTextI18n")
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case AppState.GetVideoTask:
					// A null result shows a network message and closes the activity. Otherwise the
					// item is stored and laid out, the view scrolls to the top after a related
					// tap, and analytics is sent.
					if(msg.obj != null){
						video_oneVO = (Video_OneVO) msg.obj;
						setVideoData(video_oneVO);
						if (isReadMore){
							refreshViewGoTop();
						}
						sendGoogleAnalytics(video_oneVO);
					} else {
						Toast.makeText(getApplicationContext(), "網路不穩定,請重新操作!", Toast.LENGTH_SHORT).show();
						finish();
					}
					break;
			}
			return false;
		}
	});

	private Handler getTree_HandlerWithPostBack() {
		return new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Runs for success and failure alike, so the spinner and the isLoading flag are
				// always reset.
				hideLoading();

				isLoading = false;
				// The spinner row was added at the end of the list by the scroll listener, so
				// it has to come out before new comment rows are laid out, or on failure.
				if (loadingView != null) {
					linearListComment.removeView(loadingView);
					loadingView = null;
				}
				if(msg.obj != null){

					// With no comment state the response is taken whole. Otherwise only a
					// non-empty page is appended and its page info adopted. For example, 10 rows
					// plus a 10-comment page gives 20 rows laid out again from index 0.
					if (treeCommentInfo == null) {
						treeCommentInfo = (TreeCommentInfoVO) msg.obj;
					} else {
						if (((TreeCommentInfoVO) msg.obj).getComments().size() > 0) {
							TreeCommentInfoVO targetInfoVO = (TreeCommentInfoVO) msg.obj;
							treeCommentInfo.getComments().addAll(targetInfoVO.getComments());
							treeCommentInfo.setPageInfo(targetInfoVO.getPageInfo());
						}
					}

					// the merged list is laid out again on an emptied list
					linearListComment.removeAllViews();
					layoutComment(treeCommentInfo);
					layoutTotalCommentCountTextView(treeCommentInfo);
				}
				return false;
			}
		});
	}

	private void requestEmotionVotedTask(String selectPosition) {
		// The member id is empty when not logged in. On success the item is reloaded, and that
		// handler opens the pie chart.
		String newsId = video_oneVO.getId();
		String memberId = TextUtils.isEmpty(App.getLoginState_to_memberId(this)) ? "" : MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(this)).getMemberId();
		new PostJSON_EmotionVotedTask(this, new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.obj != null) {
					requestGetVideoTask();
					// Runs against the item as held before the reload finishes; the reload handler
					// lays the views out again.
					layoutImageEmotion(VideoActivity_Fourthn.this, video_oneVO);
				} else {
					hideLoadingDialog();
					Toast.makeText(VideoActivity_Fourthn.this, "Server Error!!", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		})).execute(AppController.getPostEmotionVotedURL(), newsId, memberId, mUUID, selectPosition);
	}

	private void requestAddMainTreeCommentTask(String content) {
		// Requires a logged-in member, whose id is looked up for the request. The response
		// replaces the whole comment state.
		new PostJSONAddMainTreeCommentTask(this, new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				hideLoadingDialog();

				if (msg.obj != null) {
					treeCommentInfo = (TreeCommentInfoVO) msg.obj;
					// The first comment's time becomes commentTime, which later page requests send
					// as pageTime.
					if (treeCommentInfo.getComments().size() > 0)
						commentTime = treeCommentInfo.getComments().get(0).getCreated();
					linearListComment.removeAllViews();
					layoutComment(treeCommentInfo);
					layoutTotalCommentCountTextView(treeCommentInfo);
					// Waits for the new rows to be laid out before scrolling to the comments. The
					// listener removes itself so the scroll happens once.
					linearListComment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							linearListComment.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							smoothToCommentTop(treeCommentInfo);
						}
					});
				} else {
					Toast.makeText(VideoActivity_Fourthn.this, "Server Error!!", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		})).execute(AppController.postTreeComment(), video_oneVO.getId(), MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(this)).getMemberId(), content);
	}

	private void requestGetVideoTask() {
		// Reloads the item after a vote to get updated feeling totals. Only the emotion views are
		// redrawn, and then the pie chart opens with the new numbers.
		String id = video_oneVO.getId();
		String memberId = TextUtils.isEmpty(App.getLoginState_to_memberId(this)) ? "" : MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(this)).getMemberId();
		new GetVideoTask(this, new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				hideLoadingDialog();

				if (msg.obj != null) {
					video_oneVO = (Video_OneVO) msg.obj;

					layoutImageEmotion(VideoActivity_Fourthn.this, video_oneVO);
					layoutEmotion(VideoActivity_Fourthn.this, video_oneVO);

					Intent intent = new Intent(VideoActivity_Fourthn.this, PieChartActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("BUNDLE_INT_FEEL_SUM", VideoActivity_Fourthn.this.video_oneVO.getFeelsum());
					bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) VideoActivity_Fourthn.this.video_oneVO.getaList_FeelScaleVO());
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast.makeText(VideoActivity_Fourthn.this, "Server Error!!", Toast.LENGTH_SHORT).show();
				}

				return false;
			}
		})).execute(AppController.getVideoURL_with_memberId(id, "android", mUUID, memberId));
	}

	private void layoutComment(final TreeCommentInfoVO treeCommentInfoVO) {
		// A null info or empty comment list shows the empty-state text and installs no scroll
		// listener.
		if (treeCommentInfoVO == null || treeCommentInfoVO.getComments().size() <= 0) {
			findViewById(R.id.commentTitleTextView).setVisibility(View.GONE);
			findViewById(R.id.commentEmptyTextView).setVisibility(View.VISIBLE);
			return;
		}

		findViewById(R.id.commentTitleTextView).setVisibility(View.VISIBLE);
		findViewById(R.id.commentEmptyTextView).setVisibility(View.GONE);

		final NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollView);
		// Page indexes count from 0. With pageCount 3 and pageIndex 0 another page exists and page
		// 1 is requested next. With pageCount 1 there is none.
		final boolean isLoadingNextPage = treeCommentInfoVO.getPageInfo().getPageCount() > (treeCommentInfoVO.getPageInfo().getPageIndex() + 1);
		final long pageIndex = treeCommentInfoVO.getPageInfo().getPageIndex() + 1;

		// Each layout replaces the listener, so its captured flag and next index always follow the
		// latest page info.
		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				if (!isLoadingNextPage || isLoading)
					return;

				// Fetch the next comment page once scrolled to the very bottom
				int diff = (scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom()
						- (scrollView.getHeight() + scrollView
						.getScrollY()));

				// Loads only when the content bottom exactly meets the viewport bottom, that is,
				// when the view is scrolled fully down.
				if (diff == 0) {
					loadingView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.loading_item, null, true);
					linearListComment.addView(loadingView);
					isLoading = true;
					requestGetMainTreeCommentTask((int) pageIndex, commentTime);
				}
			}
		});

		List<TreeCommentVO> aList_comments = treeCommentInfoVO.getComments();
		// The whole merged list is laid out, so each row's position is its child index from 0.
		int position = 0;
		// Each row opens the reply screen with its comment and index. The returned count is
		// applied through REQUEST_CODE_SUB_COMMENT.
		for (final TreeCommentVO commentVO : aList_comments) {
			final int mainCommentPosition = position++;
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.main_comment, null, true);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(VideoActivity_Fourthn.this, SubCommentActivity.class);
					intent.putExtra("BUNDLE_STRING_SCREEN_NAME", "視頻內頁");
					intent.putExtra("BUNDLE_STRING_TITLE", video_oneVO.getTitle());
					intent.putExtra("BUNDLE_STRING_NEWS_ID", video_oneVO.getId());
					intent.putExtra("BUNDLE_STRING_COMMENT_DATA", commentVO);
					intent.putExtra("BUNDLE_INT_MAIN_COMMENT_POSITION", mainCommentPosition);
					startActivityForResult(intent, AppState.REQUEST_CODE_SUB_COMMENT);
				}
			});

			// A null or empty photo URL gets the default headshot. Otherwise the image is fetched
			// into the circular view.
			if (commentVO.getOwnerPhotoUrl() == null || TextUtils.isEmpty(commentVO.getOwnerPhotoUrl())) {
				CircleImageView customerImageView = (CircleImageView) view.findViewById(R.id.mainComment_customerImageView);
				customerImageView.setImageResource(R.mipmap.member_headshot_364);
			} else {
				MyAppDao.getInstance().loadImage_by_Volley(
						getApplicationContext(),
						(CircleImageView) view.findViewById(R.id.mainComment_customerImageView), commentVO.getOwnerPhotoUrl());
			}
			((TextView) view.findViewById(R.id.mainComment_customerName)).setText(commentVO.getOwnerName());
			((TextView) view.findViewById(R.id.mainComment_commentContent)).setText(commentVO.getContent());
			((TextView) view.findViewById(R.id.mainComment_commentTimeTextView)).setText(MyAppDao.getInstance().getTimeFormat(commentVO.getCreated()));
			((TextView) view.findViewById(R.id.mainComment_subCommentCount)).setText(String.valueOf(commentVO.getChildCommentCount()));

			linearListComment.addView(view);
		}
	}

	private void initialComponent() {
		// The content view must be set before ButterKnife binds the fields. The loading view shown
		// here is hidden by setVideoData.
		setContentView(R.layout.activity_fourthn);
		ButterKnife.bind(this);

		showLoading();
		initialReadMore();
	}

	private void initialReadMore() {

		aList_RelsVO = new ArrayList<>();
		adapter = new Fragment_Video_Fourth_Adapter(getApplicationContext(),
				new Fragment_Video_Fourth_Adapter.OnItemClickListener() {
					
					@Override
					public void onItemClick(View view, int position) {
						
						isReadMore=true;
						id = aList_RelsVO.get(position).getId();

						if (App.isNetworkAvailable()) {
							String videoUrl;
							if (App.getLoginState(getApplicationContext())) {
								videoUrl = AppController.getVideoURL_with_memberId(id, "android", mUUID, MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getApplicationContext())).getMemberId());
							} else {
								videoUrl = AppController.getVideoURL(id, "android", mUUID);
							}
							new GetVideoTask(VideoActivity_Fourthn.this, handler).execute(videoUrl);
							showLoadingaDialog();
							// The old player goes now, and setVideoData adds the new item's player
							// when the data arrives.
							removeYoutubeFramgnet();
						} else {
							Toast.makeText(getApplicationContext(), R.string.network_failure, Toast.LENGTH_SHORT).show();
						}
					}
				}, aList_RelsVO);
		recyclerView_More.setAdapter(adapter);

		GridLayoutManager gridLayoutManager=
				new GridLayoutManager(getApplicationContext(), 2);
		recyclerView_More.setLayoutManager(gridLayoutManager);
		// The grid has two columns. Nested scrolling is off so the grid scrolls with the outer
		// NestedScrollView instead of on its own.
		recyclerView_More.setNestedScrollingEnabled(false);

		int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.video_recycler_divider_size);
		recyclerView_More.addItemDecoration(new GridItemDecoration(spacingInPixels, 2));
	}

	private void refreshViewGoTop() {

		// Posted so the scroll runs after the new item's views have been laid out and
		// linearYoutube's top is current.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, linearYoutube.getTop());
			}
		});

		// It is called only while the flag is true, so this resets it to false for the next load.
		isReadMore = (!isReadMore);
	}
}
