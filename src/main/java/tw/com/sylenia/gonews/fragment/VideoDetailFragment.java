/*
 * Shows one video inside ReadMoreActivity. onCreateView starts the video request, and handler
 * fills the player, the text, the related list, the feeling views and the first comment page.
 * Further comment pages load when the scroll view reaches its bottom and are appended to
 * linearListComment. A feeling vote posts the choice and then requests the video again, and
 * handler tells this reload from the first load because video_oneVO is already set. Sending a
 * comment replaces the list with the server's fresh first page. State shared across these
 * callbacks: video_oneVO, treeCommentInfo, isLoading and commentTime.
 */
package tw.com.sylenia.gonews.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.EmotionActivity;
import tw.com.sylenia.gonews.LoginForResultActivity;
import tw.com.sylenia.gonews.PieChartActivity;
import tw.com.sylenia.gonews.ReadMoreActivity;
import tw.com.sylenia.gonews.SendCommentActivity;
import tw.com.sylenia.gonews.SubCommentActivity;
import tw.com.sylenia.gonews.adapter.VideoReadMoreAdapter;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppState;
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

/**
 * One video inside ReadMoreActivity (arguments BUNDLE_STRING_NEWS_ID = video id, BUNDLE_STRING_YOUTUBE_ID):
 * player, title, date, author, intro, related videos, feelings and paged comments.
 */
public class VideoDetailFragment extends AbstractFragment implements View.OnClickListener {

	/**
	 * Root view of the fragment; it is set in onCreateView and used by every later lookup.
	 */
	private View v;
	private LinearLayout linearListComment;
	/**
	 * Spinner row appended while another comment page loads; it is removed when that page arrives.
	 */
	private View loadingView;
	/**
	 * mUUID comes from a stored setting and is sent with the video and vote requests.
	 */
	private String videoId, youTubeId, mUUID;
	/**
	 * Null until the first video load succeeds; handler uses this to tell a first load from a
	 * reload.
	 */
	private Video_OneVO video_oneVO;
	/**
	 * Comments shown so far; later pages are added to its list.
	 */
	private TreeCommentInfoVO treeCommentInfo;
	private YoutubeFragment youtubeFragment;
	/**
	 * True while a comment page request is running, so scrolling does not start a second one.
	 */
	private boolean isLoading;
	/**
	 * Creation time of the newest comment after the last post; it is zero until the member sends
	 * one and goes with each page request.
	 */
	private long commentTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are required. youTubeId may be empty, and then setVideoData takes it from the
		// video's source link.
		videoId = getArguments().getString(ReadMoreActivity.BUNDLE_STRING_NEWS_ID);
		youTubeId = getArguments().getString(ReadMoreActivity.BUNDLE_STRING_YOUTUBE_ID);
		mUUID = App.getStrSetting(App.APPURL_SCHEME_MYAPP);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_newsdetail_video, container, false);
		linearListComment = (LinearLayout) v.findViewById(R.id.linearListComment);
		// Routes the five tappable views to onClick below.
		for (int id : new int[] { R.id.imgBack, R.id.imgEmotion, R.id.imgSend, R.id.etComment, R.id.linearTitle })
			v.findViewById(id).setOnClickListener(this);
		RecyclerView recyclerView_More = (RecyclerView) v.findViewById(R.id.recyclerView_More);
		// Related videos show two per row; with nested scrolling off, the outer scroll view moves
		// them along with the page.
		recyclerView_More.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		recyclerView_More.setNestedScrollingEnabled(false);
		// Starts the first load at once, now that v is set.
		initailViewData();
		return v;
	}

	@Override
	public void onDestroyView() {
		// The player lives in the activity's fragment manager (see setVideoData), so it is removed here.
		if (youtubeFragment != null && !getParentFragmentManager().isDestroyed())
			getParentFragmentManager().beginTransaction().remove(youtubeFragment).commitAllowingStateLoss();
		super.onDestroyView();
	}

	@Override
	protected void initailViewData() {
		// When offline, nothing is requested and the spinner is never shown, so the screen stays
		// empty.
		if (!App.isNetworkAvailable()) {
			Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
			return;
		}
		v.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		new GetVideoTask(getActivity(), handler).execute(getVideoURL());
	}

	@Override
	protected void stopLoadingData() {
	}

	private String getVideoURL() {
		String memberId = App.getLoginState_to_memberId(getActivity());
		// An empty or null member id picks the URL without a member; otherwise the member id is
		// added to the request.
		return TextUtils.isEmpty(memberId) ? AppController.getVideoURL(videoId, "android", mUUID)
				: AppController.getVideoURL_with_memberId(videoId, "android", mUUID, memberId);
	}

	/**
	 * Gets the first load and the reload after a vote; the reload opens the pie chart.
	 */
	private final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// This handler serves both the first load and the reload after a vote, so the dialog
			// is hidden in either case.
			hideLoadingDialog();
			// The fragment may be detached by the time the task returns; in that case the result
			// is dropped.
			if (getActivity() == null)
				return false;
			if (msg.obj == null) {
				Toast.makeText(getActivity(), "網路不穩定,請重新操作!", Toast.LENGTH_SHORT).show();
				// A failed first load closes the activity, since there is nothing to show; a
				// failed reload keeps the current page.
				if (video_oneVO == null)
					getActivity().finish();
				return false;
			}
			// This must be read before the next line overwrites video_oneVO.
			boolean isReload = video_oneVO != null;
			video_oneVO = (Video_OneVO) msg.obj;
			// The feeling views are refreshed on both loads, so a new vote shows its new counts.
			layoutImageEmotion(v, video_oneVO);
			layoutEmotion(v, video_oneVO);
			if (isReload) {
				// After a vote, the reload's fresh totals go straight into the pie chart.
				showPieChart();
			} else {
				setVideoData();
				sendGoogleAnalytics(video_oneVO);
			}
			return false;
		}
	});

	private void setVideoData() {
		v.findViewById(R.id.loading).setVisibility(View.GONE);
		// The id is taken from the video's source link only when the caller gave none.
		if (TextUtils.isEmpty(youTubeId))
			youTubeId = MyAppDao.getSrcLinkString_for_YoutubeVideioID(video_oneVO.getSrclink());
		// Each first load puts a new player into youtube_layout, replacing whatever was there.
		youtubeFragment = new YoutubeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("YOUTUBE_VIDEOID", youTubeId);
		youtubeFragment.setArguments(bundle);
		// Not the child manager: YoutubeFragment casts a parent fragment to Fragment_NewsDetail_Video.
		getParentFragmentManager().beginTransaction().replace(R.id.youtube_layout, youtubeFragment).commitAllowingStateLoss();

		((TextView) v.findViewById(R.id.tvToolBarTitle)).setText(video_oneVO.getTitle());
		((TextView) v.findViewById(R.id.tvTitle)).setText(video_oneVO.getTitle());
		((TextView) v.findViewById(R.id.tvCreated)).setText(video_oneVO.getCreated() != null ? MyAppDao.getInstance().getTimeFormat(video_oneVO.getCreated()) : "");
		((TextView) v.findViewById(R.id.tvAuthors)).setText(video_oneVO.getAuthors() != null && video_oneVO.getAuthors().length > 0 ? video_oneVO.getAuthors()[0] : "");
		((TextView) v.findViewById(R.id.tvIntro)).setText(video_oneVO.getIntro());

		// rels is captured by the click listener, so a position indexes this same list.
		final List<RelsVO> rels = video_oneVO.getaList_RelsVO();
		((RecyclerView) v.findViewById(R.id.recyclerView_More)).setAdapter(new VideoReadMoreAdapter(getActivity(), rels, new VideoReadMoreAdapter.OnFindThingsProductItemClickListener() {
			@Override
			public void OnVideoReadMoreItemClickListener(View view, int position) {
				// Switches ReadMoreActivity to the tapped item; its YouTube id comes from its
				// source link, or is left empty when it has none.
				RelsVO rel = rels.get(position);
				((ReadMoreActivity) getActivity()).replaceFragment(rel.getId(), rel.getType(),
						TextUtils.isEmpty(rel.getSrclink()) ? "" : MyAppDao.getSrcLinkString_for_YoutubeVideioID(rel.getSrclink()));
			}
		}));

		// The paged comment state starts from the comments that come with the video.
		treeCommentInfo = video_oneVO.getTreeCommentInfoVO();
		// The list is cleared first, so the first page is not added twice if this runs again.
		linearListComment.removeAllViews();
		layoutComment(treeCommentInfo);
		layoutTotalCommentCountTextView(v, treeCommentInfo);
	}

	private void layoutComment(final TreeCommentInfoVO info) {
		// If info is null or has no comments, only the empty-text view shows and no paging
		// listener is set; when info is non-null, getComments must not be null.
		boolean hasComments = info != null && info.getComments().size() > 0;
		v.findViewById(R.id.commentTitleTextView).setVisibility(hasComments ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.commentEmptyTextView).setVisibility(hasComments ? View.GONE : View.VISIBLE);
		if (!hasComments)
			return;

		// Scrolled to the bottom with more pages left: the next page is appended.
		((NestedScrollView) v.findViewById(com.rey.material.R.id.scrollView)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView sv, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Example: with pageCount 3 and pageIndex 0, 3 > 1, so page 1 loads; at pageIndex
				// 2, 3 > 3 fails and paging stops. The bottom test compares the last child's
				// bottom with the visible height plus the scroll offset.
				if (!isLoading && info.getPageInfo().getPageCount() > info.getPageInfo().getPageIndex() + 1
						&& sv.getChildAt(sv.getChildCount() - 1).getBottom() == sv.getHeight() + sv.getScrollY()) {
					// Set before the request, so further scroll events wait until it is done.
					isLoading = true;
					loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_item, linearListComment, false);
					linearListComment.addView(loadingView);
					requestGetMainTreeCommentTask((int) (info.getPageInfo().getPageIndex() + 1));
				}
			}
		});

		// Rows are numbered 30 a page; SubCommentActivity returns the number to update the row's reply count.
		int position = (int) (info.getPageInfo().getPageIndex() * 30);
		for (final TreeCommentVO comment : info.getComments()) {
			// For page index 1 the rows are numbered 30, 31 and on, and SubCommentActivity hands
			// the number back in onActivityResult.
			final int itemPosition = position++;
			View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.main_comment, linearListComment, false);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), SubCommentActivity.class);
					intent.putExtra("BUNDLE_STRING_SCREEN_NAME", "視頻內頁");
					intent.putExtra("BUNDLE_STRING_TITLE", video_oneVO.getTitle());
					intent.putExtra("BUNDLE_STRING_NEWS_ID", video_oneVO.getId());
					intent.putExtra("BUNDLE_STRING_COMMENT_DATA", comment);
					intent.putExtra("BUNDLE_INT_MAIN_COMMENT_POSITION", itemPosition);
					startActivityForResult(intent, AppState.REQUEST_CODE_SUB_COMMENT);
				}
			});
			CircleImageView avatar = (CircleImageView) itemView.findViewById(R.id.mainComment_customerImageView);
			// Without a photo URL the default headshot is shown; otherwise the image loads through
			// Volley.
			if (TextUtils.isEmpty(comment.getOwnerPhotoUrl()))
				avatar.setImageResource(R.mipmap.member_headshot_364);
			else
				MyAppDao.getInstance().loadImage_by_Volley(getActivity(), avatar, comment.getOwnerPhotoUrl());
			((TextView) itemView.findViewById(R.id.mainComment_customerName)).setText(comment.getOwnerName());
			((TextView) itemView.findViewById(R.id.mainComment_commentContent)).setText(comment.getContent());
			((TextView) itemView.findViewById(R.id.mainComment_commentTimeTextView)).setText(MyAppDao.getInstance().getTimeFormat(comment.getCreated()));
			((TextView) itemView.findViewById(R.id.mainComment_subCommentCount)).setText(String.valueOf(comment.getChildCommentCount()));
			linearListComment.addView(itemView);
		}
	}

	private void requestGetMainTreeCommentTask(int pageIndex) {
		new GetMainTreeCommentTask(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Cleared even when the request fails, so the next scroll can try again.
				isLoading = false;
				// The spinner row is removed before the new rows are added, keeping them in order.
				linearListComment.removeView(loadingView);
				if (msg.obj == null || getActivity() == null)
					return false;
				TreeCommentInfoVO page = (TreeCommentInfoVO) msg.obj;
				// Only a non-empty page is merged into treeCommentInfo and drawn.
				if (page.getComments().size() > 0) {
					treeCommentInfo.getComments().addAll(page.getComments());
					treeCommentInfo.setPageInfo(page.getPageInfo());
					// Appends rows numbered from this page's index and swaps in a scroll listener
					// that watches this page's page info.
					layoutComment(page);
				}
				// The total is refreshed even when the page was empty.
				layoutTotalCommentCountTextView(v, treeCommentInfo);
				return false;
			}
		})).execute(AppController.getMainTreeCommentList(videoId, pageIndex, commentTime));
	}

	private void showPieChart() {
		Intent intent = new Intent(getActivity(), PieChartActivity.class);
		intent.putExtra("BUNDLE_INT_FEEL_SUM", video_oneVO.getFeelsum());
		// The feeling list must be an ArrayList, or the cast throws.
		intent.putExtra("BUNDLE_STRING_FEEL_SCALES", (ArrayList) video_oneVO.getaList_FeelScaleVO());
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBack:
			onBackPressed();
			break;
		case R.id.imgEmotion:
			// Before the first load there is nothing to vote on, so the tap is ignored.
			if (video_oneVO == null)
				return;
			// A member who has voted sees the results; otherwise the feeling picker opens.
			if (video_oneVO.getFeelingId() != null)
				showPieChart();
			else
				startActivityForResult(new Intent(getActivity(), EmotionActivity.class), AppState.REQUEST_CODE_EMOTION);
			break;
		case R.id.imgSend:
			if (video_oneVO != null)
				ViewControl.getInstance().showSharedAppDialogWithListView(getActivity(), this, video_oneVO);
			break;
		case R.id.etComment:
			// Commenting needs a login; RESULT_OK from the login screen opens the comment screen
			// in onActivityResult.
			if (App.getLoginState(getActivity()))
				startActivityForResult(new Intent(getActivity(), SendCommentActivity.class), AppState.REQUEST_CODE_SEND_COMMENT);
			else
				startActivityForResult(new Intent(getActivity(), LoginForResultActivity.class), AppState.REQUEST_CODE_LOGIN);
			break;
		case R.id.linearTitle:
			View tvIntro = v.findViewById(R.id.tvIntro);
			// Toggles the intro, and the arrow icon follows the new state.
			boolean show = tvIntro.getVisibility() != View.VISIBLE;
			tvIntro.setVisibility(show ? View.VISIBLE : View.GONE);
			((ImageView) v.findViewById(R.id.img_Intro)).setImageResource(show ? R.mipmap.video_expand_up_42 : R.mipmap.video_expand_down_42);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login is handled before the data check because LoginForResultActivity returns no data
		// intent.
		if (requestCode == AppState.REQUEST_CODE_LOGIN) {
			if (resultCode == Activity.RESULT_OK)
				startActivityForResult(new Intent(getActivity(), SendCommentActivity.class), AppState.REQUEST_CODE_SEND_COMMENT);
			return;
		}
		// The other results need returned data and a loaded video.
		if (data == null || video_oneVO == null)
			return;
		String memberId = App.getLoginState_to_memberId(getActivity());
		switch (requestCode) {
		case AppState.REQUEST_CODE_EMOTION:
			String feelingId = data.getStringExtra("BUNDLE_STRING_SELECT_POSITION");
			// The chosen feeling arrives as a string; empty or missing means no choice was made,
			// so nothing is posted.
			if (TextUtils.isEmpty(feelingId))
				return;
			showLoadingDialog();
			new PostJSON_EmotionVotedTask(getActivity(), new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (msg.obj != null) {
						// A successful vote requests the video again through the main handler,
						// which finds video_oneVO set and opens the pie chart.
						new GetVideoTask(getActivity(), handler).execute(getVideoURL());
					} else {
						hideLoadingDialog();
						Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
					}
					return false;
				}
			})).execute(AppController.getPostEmotionVotedURL(), videoId, memberId, mUUID, feelingId);
			break;
		case AppState.REQUEST_CODE_SUB_COMMENT:
			// Row number from SubCommentActivity, -1 when missing; getChildAt returns null for an
			// index out of range, so nothing changes then.
			View item = linearListComment.getChildAt(data.getIntExtra("BUNDLE_INT_MAIN_COMMENT_POSITION", -1));
			if (item != null)
				((TextView) item.findViewById(R.id.mainComment_subCommentCount)).setText(String.valueOf(data.getLongExtra("BUNDLE_LONG_TOTAL_COMMENT_COUNT", 0)));
			break;
		case AppState.REQUEST_CODE_SEND_COMMENT:
			// When offline, the written comment is dropped with a toast.
			if (!App.isNetworkAvailable()) {
				Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
				return;
			}
			showLoadingDialog();
			new PostJSONAddMainTreeCommentTask(getActivity(), new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					hideLoadingDialog();
					if (msg.obj == null) {
						Toast.makeText(getActivity(), "Server Error!!", Toast.LENGTH_SHORT).show();
						return false;
					}
					// The reply is the refreshed first page; its newest comment anchors later pages.
					treeCommentInfo = (TreeCommentInfoVO) msg.obj;
					// If the reply holds no comments, commentTime keeps its previous value.
					if (treeCommentInfo.getComments().size() > 0)
						commentTime = treeCommentInfo.getComments().get(0).getCreated();
					// The list is rebuilt from the first page, dropping any pages appended before.
					linearListComment.removeAllViews();
					layoutComment(treeCommentInfo);
					layoutTotalCommentCountTextView(v, treeCommentInfo);
					// Posted so the scroll runs after the new rows have been laid out and have
					// positions.
					v.post(new Runnable() {
						@Override
						public void run() {
							smoothToCommentTop(v, treeCommentInfo);
						}
					});
					return false;
				}
			})).execute(AppController.postTreeComment(), videoId, memberId, data.getStringExtra("BUNDLE_STRING_COMMENT_CONTENT"));
			break;
		}
	}

	/**
	 * Like ReadMoreActivity's back key: returns the caller's CURRENTVIDEO_YOUTUBEID and finishes.
	 */
	public void onBackPressed() {
		Intent intent = new Intent();
		// Hands back the CURRENTVIDEO_YOUTUBEID this activity was started with, unchanged, not the
		// id of the video shown here.
		intent.putExtra("CURRENTVIDEO_YOUTUBEID", getActivity().getIntent().getStringExtra("CURRENTVIDEO_YOUTUBEID"));
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
}
