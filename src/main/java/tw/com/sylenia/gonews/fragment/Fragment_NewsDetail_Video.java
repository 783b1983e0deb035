/*
 * Shows one video news item from a pager and its comments and emotion votes. onCreate reads the
 * item position and the filtered item list from the arguments. Once the view exists and the page
 * is visible, initailViewData starts GetVideoTask; its result reaches the handler field, and
 * setVideoData spreads it over the YouTube child fragment, the texts, the related-video grid, the
 * comment list and the emotion views. Scrolling to the bottom requests the next comment page,
 * which is merged into treeCommentInfo before the whole list is drawn again. Votes, new comments
 * and video picks are started with startActivityForResult and continue in onActivityResult.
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
import tw.com.sylenia.gonews.Activity_NewDetail_New;
import tw.com.sylenia.gonews.Activity_NewDetail_WebView;
import tw.com.sylenia.gonews.EmotionActivity;
import tw.com.sylenia.gonews.LoginForResultActivity;
import tw.com.sylenia.gonews.PieChartActivity;
import tw.com.sylenia.gonews.SendCommentActivity;
import tw.com.sylenia.gonews.SubCommentActivity;
import tw.com.sylenia.gonews.adapter.Fragment_NewsDetail_Video_ReadMore_Adapter;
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

public class Fragment_NewsDetail_Video extends AbstractFragment {
	/**
	 * Request codes passed to startActivityForResult and switched on in onActivityResult. They
	 * only need to differ from each other.
	 */
	private static final int REQUEST_EMOTION = 3333;
	private static final int REQUEST_COMMENT_ITEM = 6666;
	private static final int REQUEST_LOGIN_COMMENT = 7777;
	private static final int REQUEST_SEND_COMMENT = 9595;
	private static final int REQUEST_SELECT_VIDEO = 12333;

	@BindView(R.id.tvToolBarTitle) TextView tvToolBarTitle;
	@BindView(R.id.recyclerView_More) RecyclerView recyclerView_More;
	@BindView(R.id.tvAuthors) TextView tvAuthors;
	@BindView(R.id.tvHomeSite) TextView tvHomeSite;
	@BindView(R.id.img_Intro) ImageView img_Intro;
	@BindView(R.id.tvIntro) TextView tvIntro;
	@BindView(R.id.scrollView) NestedScrollView scrollView;
	@BindView(R.id.linearListComment) LinearLayout linearListComment;
	/**
	 * Index into aList_MasterVO_filterlist of the item this page shows. It falls back to 1 when
	 * the fragment has no arguments.
	 */
	private int mNum;
	private GetVideoTask getVideoTask;
	private ArrayList<Master_listVO> aList_MasterVO_filterlist;
	/**
	 * v is the inflated root. The layout helpers look up views that are not bound fields through
	 * it.
	 */
	private View v, progressView;
	private ArrayList<RelsVO> aList_RelsVO;
	private Fragment_NewsDetail_Video_ReadMore_Adapter adapter;
	private Video_OneVO video_oneVO;
	private String mUUID;
	/**
	 * Set once onCreateView has bound the views. initailViewData and stopLoadingData check it so
	 * that no work touches views that do not exist yet.
	 */
	private boolean isCreateViewPrepared;
	/**
	 * The comment data now on screen. It is replaced by the video load and by a posted comment,
	 * and it is extended in place by each loaded page.
	 */
	private TreeCommentInfoVO treeCommentInfo;
	/**
	 * Taken from the activity in onCreate and used for the comment rows and the loading row.
	 * onCreateView's parameter of the same name shadows it there.
	 */
	private LayoutInflater inflater = null;
	private View loadingView;
	private String currenVideo_YoutubeId = "";
	private YoutubeFragment youtubeFragment;
	/**
	 * isLoading stops a second page request while one is in flight. isExpanded drives the intro
	 * toggle in onClick.
	 */
	private boolean isLoading = false, isExpanded = false;
	private float titleTextSize, textSizeFloat;
	Animation mAnimation;
	/**
	 * Created time of the newest comment after a post, sent with every page request. It stays 0,
	 * the default for a long field, until a comment is posted from this page.
	 */
	private long commentTime;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Hiding the page takes the player fragment down. setVideoData creates a new one when data
		// is applied again.
		if (!isVisibleToUser) {
			removeYoutubeFramgnet();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The item index and the list travel in the arguments under these keys. The list comes
		// back through an unchecked cast from Serializable.
		mNum = getArguments() != null ? getArguments().getInt("VIDEO_VIEWPAGER_CURRENT_POSITION") : 1;
		aList_MasterVO_filterlist = (getArguments() != null) ? (ArrayList<Master_listVO>) getArguments().getSerializable("VIDEO_VIEWPAGER_ALISTFILTER") : null;
		// Device identifier from the app settings. It is sent with the video request and the
		// emotion vote.
		mUUID = App.getInstance().getStrSetting(App.APPURL_SCHEME_MYAPP);

		isFirstTime = getArguments().getBoolean("IsFirstTime", false);
		categoryName = getArguments().getString("CATEGORY_NAME");

		inflater = LayoutInflater.from(getActivity());

		//set Text Size
		textSizeFloat = ViewControl.getInstance().setTextSizeFloat2(getActivity(), App.getSharedPre_TextSize(getActivity()));
		titleTextSize = ViewControl.getInstance().setTitleTextSizeFloat(getActivity(), App.getSharedPre_TextSize(getActivity()));
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // The comScore foreground and background calls are paired across onResume and onPause.
	    Analytics.notifyEnterForeground();
	}

	@Override
	public void onPause() {
	    super.onPause();
	    Analytics.notifyExitForeground();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_newsdetail_video, container, false);
		// Binding has to come first, because initialComponent uses recyclerView_More. The flag is
		// set before initailViewData because that method checks it.
		ButterKnife.bind(this, v);
		initialComponent(v);
		isCreateViewPrepared = true;
		initailViewData();
		return v;
	}

	@Override
	protected void initailViewData() {
		// Loads only when the view is built and the page is the visible one. Otherwise the method
		// returns without showing loading or starting a request.
		if (isCreateViewPrepared && isUserVisibleHint) {
			showLoading();
			if (App.isNetworkAvailable()) {
				// A logged-in user gets the member-id variant of the URL. The member id is looked
				// up through MyAppDao from the stored login id.
				final String videoURL = App.getLoginState(getActivity()) ? AppController.getVideoURL_with_memberId(aList_MasterVO_filterlist.get(mNum).getId(), "android", mUUID, MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId())
						: AppController.getVideoURL(aList_MasterVO_filterlist.get(mNum).getId(), "android", mUUID);
				// The task reports back to the handler field with what equal to
				// AppState.GetVideoTask.
				getVideoTask = new GetVideoTask(getActivity(), handler, aList_MasterVO_filterlist.get(mNum).getTitle());
				getVideoTask.execute(videoURL);
			} else {
				// When offline, the toast and the hand-back to the first news page happen only
				// inside Activity_NewDetail_New. The host activity is closed whichever activity it
				// is.
				if (getActivity() instanceof Activity_NewDetail_New) {
					Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
					((Activity_NewDetail_New) getActivity()).sendSelectedNewToFirstNewPage();
				}
				getActivity().finish();
			}
		} else {
			return;
		}
	}

	@Override
	protected void stopLoadingData() {
		// A page hidden while its video request is still running has that request cancelled.
		// showLoading is called so the page shows as loading again.
		if (isCreateViewPrepared && !isUserVisibleHint) {
			if (getVideoTask != null && !getVideoTask.isCancelled() && getVideoTask.getStatus() == AsyncTask.Status.RUNNING) {
				getVideoTask.cancel(true);
				showLoading();
			}
		} else {
			return;
		}
	}

	private void setCommentView(Video_OneVO video_oneVO) {
		// layoutComment only appends rows, so the old rows must go first or they would be
		// duplicated.
		if (linearListComment != null) linearListComment.removeAllViews();	// remove全部的main comment view

		// Keeps the comments from the video response as the base that later pages are appended to.
		treeCommentInfo = video_oneVO.getTreeCommentInfoVO();
		layoutComment(treeCommentInfo);
		layoutTotalCommentCountTextView(v, treeCommentInfo);
	}

	/**
	 * Builds the player from the item's source link, with MyAppDao extracting the YouTube ID. The
	 * String overload below is used when the result of a video pick supplies the ID directly. Both
	 * replace whatever sits in youtube_layout, and commitAllowingStateLoss lets the swap go
	 * through even after the state has been saved.
	 */
	private void replaceYoutubeFragment(Video_OneVO video_oneVO) {
		youtubeFragment = new YoutubeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("YOUTUBE_VIDEOID", MyAppDao.getSrcLinkString_for_YoutubeVideioID(video_oneVO.getSrclink()));
		youtubeFragment.setArguments(bundle);

		getChildFragmentManager().beginTransaction().replace(R.id.youtube_layout, youtubeFragment).addToBackStack(null).commitAllowingStateLoss();
	}

	private void replaceYoutubeFragment(String videoID) {
		youtubeFragment = new YoutubeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("YOUTUBE_VIDEOID", videoID);
		youtubeFragment.setArguments(bundle);

		getChildFragmentManager().beginTransaction().replace(R.id.youtube_layout, youtubeFragment).addToBackStack(null).commitAllowingStateLoss();
	}

	private void removeYoutubeFramgnet() {
		// Nothing to remove when no player has been created yet.
		if (youtubeFragment == null) return;
		getChildFragmentManager().beginTransaction().remove(youtubeFragment).commit();
	}

	private void setVideoData(final Video_OneVO video_oneVO) {
		replaceYoutubeFragment(video_oneVO);
		// A built-in title is used when the response has none.
		tvToolBarTitle.setText(video_oneVO.getTitle() != null ? video_oneVO.getTitle() : "快點報報");

		//***setup Date & Title
		((TextView) v.findViewById(R.id.tvCreated)).setText(video_oneVO.getCreated() != null ? MyAppDao.getInstance().getTimeFormat(video_oneVO.getCreated()) : "");
		((TextView) v.findViewById(R.id.tvTitle)).setText(video_oneVO.getTitle() != null ? video_oneVO.getTitle() : "");
		((TextView) v.findViewById(R.id.tvTitle)).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

		//***setup Authors
		tvAuthors.setVisibility(video_oneVO.getHomesite() != null ? View.INVISIBLE : View.VISIBLE);
		// tvAuthors and tvHomeSite are exclusive: authors show only when homesite is null. Both
		// display the first author, or an empty string when there are no authors. Tapping authors
		// opens srclink in the web view.
		tvAuthors.setText(MyAppDao.getInstance().getSpannableString(video_oneVO.getAuthors() != null && video_oneVO.getAuthors().length > 0 ? video_oneVO.getAuthors()[0] : ""));
		tvAuthors.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Activity_NewDetail_WebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("SOURCELINK", video_oneVO.getSrclink());
				bundle.putString("SOURCELINK_TITLE", video_oneVO.getAuthors() != null && video_oneVO.getAuthors().length > 0 ? video_oneVO.getAuthors()[0] : "");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		//***setup homesite
		tvHomeSite.setVisibility(video_oneVO.getHomesite() != null ? View.VISIBLE : View.INVISIBLE);
		// Tapping the homesite opens the homesite URL and uses the first author as the page title.
		if (video_oneVO.getHomesite() != null) {
			tvHomeSite.setText(MyAppDao.getInstance().getSpannableString(video_oneVO.getAuthors() != null && video_oneVO.getAuthors().length > 0 ? video_oneVO.getAuthors()[0] : ""));
			tvHomeSite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), Activity_NewDetail_WebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("SOURCELINK", video_oneVO.getHomesite());
					bundle.putString("SOURCELINK_TITLE", video_oneVO.getAuthors() != null && video_oneVO.getAuthors().length > 0 ? video_oneVO.getAuthors()[0] : "");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}

		//***setup Intro
		tvIntro.setText(video_oneVO.getIntro() != null ? video_oneVO.getIntro() : "");
		tvIntro.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeFloat);

		//***setup Read More
		if (video_oneVO.getaList_RelsVO() != null) {
			// Stops here when the fragment is no longer attached. In that case the comment and
			// emotion setup below are skipped too.
			if (getActivity() == null) return;
			// The related list is copied into a new ArrayList before it goes to the adapter. The
			// YouTube ID comes from the video_oneVO field, which the handler sets to the same
			// object before calling this method.
			adapter.refreshData(new ArrayList<RelsVO>(video_oneVO.getaList_RelsVO()), MyAppDao.getInstance().getSrcLinkString_for_YoutubeVideioID(Fragment_NewsDetail_Video.this.video_oneVO.getSrclink()));
		}

		//setup main comment list view
		setCommentView(video_oneVO);

		//***setup _綜合情緒圖片
		layoutImageEmotion(v, video_oneVO);

		//***setup _情緒
		layoutEmotion(v, video_oneVO);
	}

	@OnClick ({ R.id.imgBack, R.id.linearTitle, R.id.imgSend, R.id.imgEmotion, R.id.etComment })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack://返回
			if (getActivity() instanceof Activity_NewDetail_New)
				((Activity_NewDetail_New) getActivity()).sendSelectedNewToFirstNewPage();
			getActivity().finish();
			break;
		case R.id.imgEmotion://情緒
			// Ignored until the video has loaded.
			if (video_oneVO == null) return;

			// With a feelingId present, the pie chart of feelsum and the feel scales opens.
			// Without one, EmotionActivity is started to pick an emotion, and the pick returns as
			// REQUEST_EMOTION.
			if (video_oneVO.getFeelingId() != null) {
				Intent intent = new Intent(getActivity(), PieChartActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("BUNDLE_INT_FEEL_SUM", video_oneVO.getFeelsum());
				bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) video_oneVO.getaList_FeelScaleVO());
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				startActivityForResult(new Intent(getActivity(), EmotionActivity.class), REQUEST_EMOTION);
			}
			break;
		case R.id.imgSend://分享
			ViewControl.getInstance().showSharedAppDialogWithListView(getActivity(), this, video_oneVO);
			break;
		case R.id.etComment:
			// A guest is sent to log in first. REQUEST_LOGIN_COMMENT then opens the comment editor
			// on RESULT_OK.
			if (App.getLoginState(getActivity())) {
				startActivityForResult(new Intent(getActivity(), SendCommentActivity.class), REQUEST_SEND_COMMENT);
			} else {
				startActivityForResult(new Intent(getActivity(), LoginForResultActivity.class), REQUEST_LOGIN_COMMENT);
			}
			break;
		case R.id.linearTitle:
			// isExpanded starts false, so the first tap hides the intro and shows the down arrow.
			// The next tap shows the intro again with the up arrow.
			if (isExpanded) {
				img_Intro.setImageResource(R.mipmap.video_expand_up_42);
				tvIntro.setVisibility(View.VISIBLE);
				tvIntro.setAnimation(mAnimation);
			} else {
				img_Intro.setImageResource(R.mipmap.video_expand_down_42);
				YoYo.with(Techniques.SlideInUp).duration(350).playOn(tvIntro);
				tvIntro.setVisibility(View.GONE);
			}
			isExpanded = !(isExpanded);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_EMOTION:
			if (data != null && data.getExtras() != null) {
				final String position = data.getExtras().getString("BUNDLE_STRING_SELECT_POSITION");
				// An empty or missing selection sends no vote.
				if (TextUtils.isEmpty(position)) return;
				showLoadingDialog();
				requestEmotionVotedTask(position);
			}
			break;
		case REQUEST_COMMENT_ITEM:
			if (data != null && data.getExtras() != null) {
				// The position is the child index given to SubCommentActivity by layoutComment.
				// Only that row's reply count is updated, with no reload of the list.
				int position = data.getExtras().getInt("BUNDLE_INT_MAIN_COMMENT_POSITION");
				long subCommentCount = data.getExtras().getLong("BUNDLE_LONG_TOTAL_COMMENT_COUNT");

				if (linearListComment == null) return;
				View itemView = linearListComment.getChildAt(position);
				if (itemView == null) return;
				TextView subCommentCountTextView = (TextView) itemView.findViewById(R.id.mainComment_subCommentCount);
				if (subCommentCountTextView != null) subCommentCountTextView.setText(String.valueOf(subCommentCount));
			}
			break;
		case REQUEST_LOGIN_COMMENT:
			if (resultCode == Activity.RESULT_OK) {
				startActivityForResult(new Intent(getActivity(), SendCommentActivity.class), REQUEST_SEND_COMMENT);
			}
			break;
		case REQUEST_SELECT_VIDEO:
			if (data != null && data.getExtras() != null) {
				// A picked related video swaps only the player. The texts and comments keep
				// showing the current item.
				currenVideo_YoutubeId = data.getExtras().getString("CURRENTVIDEO_YOUTUBEID");
				replaceYoutubeFragment(currenVideo_YoutubeId);
			}
			break;
		case REQUEST_SEND_COMMENT:
			if (data != null && data.getExtras() != null) {
				String strContent = data.getExtras().getString("BUNDLE_STRING_COMMENT_CONTENT");

				// The typed comment is dropped when there is no network, apart from the toast.
				if (App.isNetworkAvailable()) {
					showLoadingDialog();
					requestAddMainTreeCommentTask(strContent);
				} else {
					Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	/**
	 * Fetches one comment page for the current item. The response is merged into treeCommentInfo
	 * and drawn, and that drawing registers the next scroll trigger.
	 */
	private void requestGetMainTreeCommentTask(int pageIndex, long commentTime) {
		GetMainTreeCommentTask getMainTreeCommentTask = new GetMainTreeCommentTask(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// The loading row goes on failure (null obj) too.
				isLoading = false;
				// The loading row and the isLoading guard are cleared on success and on failure,
				// so paging can be tried again.
				if (loadingView != null) {
					linearListComment.removeView(loadingView);
					loadingView = null;
				}
				if (msg.obj != null) {
					// With no comments yet, the response is used as it is. Otherwise a non-empty
					// page is appended and its pageInfo replaces the old one. An empty page
					// changes nothing, but the list is still redrawn.
					if (treeCommentInfo == null){
						treeCommentInfo = (TreeCommentInfoVO) msg.obj;
					} else {
						if (((TreeCommentInfoVO)msg.obj).getComments().size() > 0) {
							TreeCommentInfoVO newTreeCommentInfoVO = (TreeCommentInfoVO) msg.obj;
							treeCommentInfo.getComments().addAll(newTreeCommentInfoVO.getComments());
							treeCommentInfo.setPageInfo(newTreeCommentInfoVO.getPageInfo());
						}
					}
					// the merged list is laid out again on an emptied list
					linearListComment.removeAllViews();
					layoutComment(treeCommentInfo);
					layoutTotalCommentCountTextView(v, treeCommentInfo);
				}
				return false;
			}
		}));
		
		getMainTreeCommentTask.execute(AppController.getMainTreeCommentList(aList_MasterVO_filterlist.get(mNum).getId(), pageIndex, commentTime));
	}

	private void requestEmotionVotedTask(String position) {
		// A guest votes with an empty member id.
		String newsId = video_oneVO.getId();
		String memberId = TextUtils.isEmpty(App.getLoginState_to_memberId(getActivity())) ? "" :
				MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId();

		new PostJSON_EmotionVotedTask(getActivity(), new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// On success the video is fetched again so the emotion data is fresh. That request
				// hides the loading dialog, so it is hidden here only on failure.
				if (msg.obj != null) {// 回傳資料
					requestGetVideoTask();
					layoutImageEmotion(v, video_oneVO);//***setup _綜合情緒圖片
					GTManager.getInstance().sendVideoDetailScreenView(video_oneVO.getTitle());
				} else {// service拿不到資料
					hideLoadingDialog();
					Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		})).execute(AppController.getPostEmotionVotedURL(), newsId, memberId, mUUID, position);
	}

	private void requestAddMainTreeCommentTask(String strContent) {
		new PostJSONAddMainTreeCommentTask(getActivity(), new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				hideLoadingDialog();
				if (msg.obj != null) {// 回傳資料
					// The response replaces the whole list. Its first comment's created time
					// becomes commentTime, which anchors later page requests.
					treeCommentInfo = (TreeCommentInfoVO) msg.obj;
					if (treeCommentInfo.getComments().size() > 0) commentTime = ((TreeCommentVO) treeCommentInfo.getComments().get(0)).getCreated();

					linearListComment.removeAllViews();
					layoutComment(treeCommentInfo);
					layoutTotalCommentCountTextView(v, treeCommentInfo);
					// Scrolling waits for the next layout pass, so that the new rows have
					// positions. The listener removes itself so the scroll happens only once.
					linearListComment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							linearListComment.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							smoothToCommentTop(v, treeCommentInfo);
						}
					});

					GTManager.getInstance().sendVideoDetailScreenView(video_oneVO.getTitle());
				} else {// service拿不到資料
					Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		})).execute(AppController.postTreeComment(), video_oneVO.getId(), MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId(), strContent);
	}
	
	//***索取單獨一篇文章資料
	private void requestGetVideoTask() {
		// Reloads the current video after a vote. The result updates the emotion views and then
		// opens the pie chart with the new sums.
		String newsId = video_oneVO.getId();
		String memberId = TextUtils.isEmpty(App.getLoginState_to_memberId(getActivity())) ? "" :
				MyAppDao.getInstance().getUser_by_memberId(App.getLoginState_to_memberId(getActivity())).getMemberId();

		new GetVideoTask(getActivity(), new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				hideLoadingDialog();
				if (msg.obj != null) {// 回傳資料
					// The refreshed response replaces video_oneVO, but only the emotion views are
					// redrawn from it.
					video_oneVO = (Video_OneVO) msg.obj;

					layoutImageEmotion(v, video_oneVO);//***setup _綜合情緒圖片
					layoutEmotion(v, video_oneVO);//***setup _情緒

					Intent intent = new Intent(getActivity(), PieChartActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("BUNDLE_INT_FEEL_SUM", video_oneVO.getFeelsum());
					bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) video_oneVO.getaList_FeelScaleVO());
					intent.putExtras(bundle);

					startActivity(intent);
				} else {// service拿不到資料
					Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		})).execute(AppController.getVideoURL_with_memberId(newsId, "android", mUUID, memberId));
	}

	/**
	 * Draws every comment in treeCommentInfoVO as a row in linearListComment. It also replaces the
	 * scroll listener, so the latest page info drives paging. For an empty or null list it only
	 * swaps the title for the empty text.
	 */
	private void layoutComment(final TreeCommentInfoVO treeCommentInfoVO) {
		//******Setup comment
		if (treeCommentInfoVO != null && treeCommentInfoVO.getComments().size() > 0) {
			v.findViewById(R.id.commentTitleTextView).setVisibility(View.VISIBLE);
			v.findViewById(R.id.commentEmptyTextView).setVisibility(View.GONE);
			// pageIndex counts from zero. With pageCount 3 and pageIndex 0, more pages exist and
			// page 1 is requested next. At pageIndex 2, 3 > 3 fails and paging stops.
			final boolean isLoadingNextPage = (treeCommentInfoVO.getPageInfo().getPageCount() > treeCommentInfoVO.getPageInfo().getPageIndex() + 1);
			final long currentPage = treeCommentInfoVO.getPageInfo().getPageIndex() + 1;

			scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
				@Override
				public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					if (isLoadingNextPage && !isLoading) {// 是否最後一頁 ; 是否正在讀取
						final View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
						// The distance between the content bottom and the bottom of the viewport.
						// The next page is requested only when it is exactly 0.
						int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

						if (diff == 0) {// 有沒有到底
							//add load View
							loadingView = inflater.inflate(R.layout.loading_item, null, true);
							linearListComment.addView(loadingView);
							// Set before the request so that further scroll events do not start a
							// second load. It is cleared when the response (or a failure) arrives.
							isLoading = true;
							
							requestGetMainTreeCommentTask((int)currentPage, commentTime);
						}
					}
				}
			});

			List<TreeCommentVO> aListMainTreeCommentVOs = treeCommentInfoVO.getComments();
			// The whole merged list is laid out, so row positions start at 0. The same number comes
			// back with REQUEST_COMMENT_ITEM and is used with getChildAt, so it has to match the
			// child index in linearListComment.
			int commentIPosition = 0;
			// Each click listener captures its own final copy of the row index.
			for (final TreeCommentVO commentInfoVO : aListMainTreeCommentVOs) {
				final int position = commentIPosition;
				commentIPosition++;
				View itemView = inflater.inflate(R.layout.main_comment, null, true);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(), SubCommentActivity.class);
						intent.putExtra("BUNDLE_STRING_SCREEN_NAME", "視頻內頁");
						intent.putExtra("BUNDLE_STRING_TITLE", video_oneVO.getTitle());
						intent.putExtra("BUNDLE_STRING_NEWS_ID", video_oneVO.getId());
						intent.putExtra("BUNDLE_STRING_COMMENT_DATA", commentInfoVO);
						intent.putExtra("BUNDLE_INT_MAIN_COMMENT_POSITION", position);
						startActivityForResult(intent, REQUEST_COMMENT_ITEM);
					}
				});

				// Comments without a photo URL show the default headshot.
				if (commentInfoVO.getOwnerPhotoUrl() != null && !TextUtils.isEmpty(commentInfoVO.getOwnerPhotoUrl())) {
					MyAppDao.getInstance().loadImage_by_Volley(getActivity(), (CircleImageView) itemView.findViewById(R.id.mainComment_customerImageView), commentInfoVO.getOwnerPhotoUrl());
				} else {
					((CircleImageView)itemView.findViewById(R.id.mainComment_customerImageView)).setImageResource(R.mipmap.member_headshot_364);
				}
				((TextView) itemView.findViewById(R.id.mainComment_customerName)).setText(commentInfoVO.getOwnerName());
				((TextView) itemView.findViewById(R.id.mainComment_commentContent)).setText(commentInfoVO.getContent());
				((TextView) itemView.findViewById(R.id.mainComment_commentTimeTextView)).setText(MyAppDao.getInstance().getTimeFormat(commentInfoVO.getCreated()));
				((TextView) itemView.findViewById(R.id.mainComment_subCommentCount)).setText(String.valueOf(commentInfoVO.getChildCommentCount()));

				linearListComment.addView(itemView);
			}
		} else {
			v.findViewById(R.id.commentTitleTextView).setVisibility(View.GONE);
			v.findViewById(R.id.commentEmptyTextView).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Related videos show in a two-column grid with dividers. The adapter starts empty and is
	 * filled by setVideoData through refreshData. Nested scrolling is off, so the grid scrolls
	 * with the outer NestedScrollView.
	 */
	private void initialReadMore() {
		aList_RelsVO = new ArrayList<RelsVO>();
		adapter = new Fragment_NewsDetail_Video_ReadMore_Adapter(getActivity(), this, aList_RelsVO, "");
		recyclerView_More.setAdapter(adapter);
		recyclerView_More.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		recyclerView_More.setNestedScrollingEnabled(false);
		recyclerView_More.addItemDecoration(new GridItemDecoration(getResources().getDimensionPixelSize(R.dimen.video_recycler_divider_size), 2));
	}

	private void initialComponent(View v) {
		progressView = v.findViewById(R.id.loading);
		// The spinner stays until a successful video response hides it.
		progressView.setVisibility(View.VISIBLE);

		initialReadMore();
	}

	/**
	 * Receives the first video load. Success hides the spinner and applies the data, and analytics
	 * is sent only while this page is the visible one. Failure closes the host activity, with a
	 * toast only inside Activity_NewDetail_New.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		@SuppressLint("SetTextI18n")
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case AppState.GetVideoTask:
				if (msg.obj != null) {
					progressView.setVisibility(View.GONE);
					video_oneVO = (Video_OneVO) msg.obj;
					setVideoData(video_oneVO);

					if (isUserVisibleHint) sendGoogleAnalytics(video_oneVO);// 使用者當下的可視頁面才會送出Google Analytics
				} else {//拿不到資料
					if (getActivity() != null && getActivity() instanceof Activity_NewDetail_New) {
						Toast.makeText(getActivity(), "網路不穩定,請重新操作!", Toast.LENGTH_SHORT).show();
					}
					if (getActivity() != null) getActivity().finish();
				}
				break;
			}
			return false;
		}
	});
}
