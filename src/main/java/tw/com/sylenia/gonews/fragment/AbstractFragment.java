/*
 * Base class for content fragments. It turns visibility changes into the subclass hooks, runs two
 * loading dialogs and a shared loading view, and fills detail widgets that news and video items
 * have in common. setUserVisibleHint calls initailViewData when the fragment becomes visible and
 * stopLoadingData when it is hidden, and every subclass must supply both. onResume and onPause
 * report foreground changes to comScore Analytics and dismiss the dialogs. The layout helpers take
 * a root view and a New_OneVO or Video_OneVO, find fixed view ids inside it, and fill in the
 * emotion percentages, the mood icon and the comment count, whose tap scrolls to the comments.
 */
package tw.com.sylenia.gonews.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.comscore.Analytics;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.EmotionActivity;
import tw.com.sylenia.gonews.PieChartActivity;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.mvc.MyApp;
import tw.com.sylenia.gonews.util.DialogUtils;
import tw.com.sylenia.gonews.util.PercentUtil;
import tw.com.sylenia.gonews.util.VolleyLruCache;
import tw.com.sylenia.gonews.vo.New_OneVO;
import tw.com.sylenia.gonews.vo.TreeCommentInfoVO;
import tw.com.sylenia.gonews.vo.Video_OneVO;

public abstract class AbstractFragment extends Fragment {


	protected boolean isFirstTime;
	/**
	 * Holds the latest getUserVisibleHint value and is refreshed on every setUserVisibleHint call,
	 * so subclasses can check visibility outside the hooks.
	 */
	protected boolean isUserVisibleHint;

	protected String categoryName;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		isUserVisibleHint = getUserVisibleHint();

		if (getUserVisibleHint()) {
			onUserVisibleHint();
		} else {
			onUserInvisible();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reports this screen as foreground to comScore on every resume, paired with
		// notifyExitForeground in onPause.
		Analytics.notifyEnterForeground();

		// Only the second dialog is dismissed on resume, so a loadingDialog shown before a pause
		// has already been dismissed by onPause.
		hideLoadingaDialog();
	}

	@Override
	public void onPause() {
		super.onPause();

		Analytics.notifyExitForeground();

		// Both dialogs are dismissed on pause so neither stays on screen once the fragment is no
		// longer in the foreground.
		hideLoadingDialog();

		hideLoadingaDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void onUserVisibleHint() {
		initailViewData();
	}

	protected void onUserInvisible() {
		stopLoadingData();
	}

	/**
	 * Second loading dialog, made by createLoadingaDialog. It is dismissed in both onResume and
	 * onPause.
	 */
	private Dialog loadingaDialog;

	protected Dialog loadingDialog;
	protected void showLoadingDialog() {
		// Each call creates a new dialog and keeps only the latest one in loadingDialog, and that
		// is the one hideLoadingDialog dismisses.
		loadingDialog = DialogUtils.createLoadingDialog(getActivity());

		// The factory may return null, for example when no activity is attached, and then nothing
		// is shown.
		if (loadingDialog == null)
			return;

		loadingDialog.show();
		loadingDialog.setCancelable(true);
	}

	protected void hideLoadingDialog() {
		if (loadingDialog == null)
			return;

		loadingDialog.dismiss();
	}

	public void showLoadingaDialog() {
		loadingaDialog = DialogUtils.createLoadingaDialog(getActivity());

		loadingaDialog.show();
		loadingaDialog.setCancelable(true);
	}

	protected void hideLoadingaDialog() {
		if (loadingaDialog == null)
			return;

		loadingaDialog.dismiss();
	}

	/**
	 * Looks up R.id.loading in the host activity rather than in this fragment's view. It does
	 * nothing when the fragment is detached or the activity layout has no such view.
	 */
	protected void showLoading() {
		if(getActivity() == null)
			return;
		
		View loading = getActivity().findViewById(R.id.loading);

		if(loading == null)
			return;
        
        loading.setVisibility(View.VISIBLE);
	}

	protected void hideLoading() {
		
		if(getActivity() == null)
			return;
		
		View loading = getActivity().findViewById(R.id.loading);
		if(loading == null)
        	return;
        
		loading.setVisibility(View.GONE);
	}

	/**
	 * @param view view containing the emotion layout
	 * @param object (时事 and 影集)
	 */
	@SuppressLint("SetTextI18n")
	protected void layoutEmotion(View view, final Object object) {

		// Six slots, one per emotion text view. If the object is neither item type, every label
		// shows "0.0%" because the array stays zeroed.
		float[] feelScale = new float[6];

		if (object instanceof New_OneVO) {
			final New_OneVO newOneVO = (New_OneVO) object;

			// With no feel-scale list the method returns before touching the labels, so they keep
			// whatever text they had and no click listener is set.
			if (newOneVO.getaList_FeelScaleVO() == null)
				return;

			view.findViewById(R.id.emotion_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A non-null feelingId sends the user to PieChartActivity with the sum and
					// scales as extras. A null feelingId opens EmotionActivity for a result under
					// REQUEST_CODE_EMOTION, which the host must handle.
					if (newOneVO.getFeelingId() != null) {
						Intent intent = new Intent(getActivity(), PieChartActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("BUNDLE_INT_FEEL_SUM", newOneVO.getFeelsum());
						bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) newOneVO.getaList_FeelScaleVO());
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), EmotionActivity.class);
						startActivityForResult(intent, AppState.REQUEST_CODE_EMOTION);
					}
				}
			});

			// PercentUtil turns the total and the per-emotion list into six percentages. A value
			// such as 25.0f is rendered below as "25.0%", because float concatenation keeps one
			// decimal.
			feelScale = PercentUtil.getFeelScaleArray(newOneVO.getFeelsum(), (ArrayList) newOneVO.getaList_FeelScaleVO());
			
		} else if (object instanceof Video_OneVO) {
			final Video_OneVO video_oneVO = (Video_OneVO) object;

			if (video_oneVO.getaList_FeelScaleVO() == null)
				return;

			view.findViewById(R.id.emotion_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (video_oneVO.getFeelingId() != null) {
						Intent intent = new Intent(getActivity(), PieChartActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("BUNDLE_INT_FEEL_SUM", video_oneVO.getFeelsum());
						bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) video_oneVO.getaList_FeelScaleVO());
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), EmotionActivity.class);
						startActivityForResult(intent, AppState.REQUEST_CODE_EMOTION);
					}
				}
			});

			feelScale = PercentUtil.getFeelScaleArray(video_oneVO.getFeelsum(), (ArrayList) video_oneVO.getaList_FeelScaleVO());
		}
		
		// All six text views must exist in the given view, or setText below fails.
		TextView emotionTextView1 = (TextView) view.findViewById(R.id.emotionLayout_emotionTextView1);
		TextView emotionTextView2 = (TextView) view.findViewById(R.id.emotionLayout_emotionTextView2);
		TextView emotionTextView3 = (TextView) view.findViewById(R.id.emotionLayout_emotionTextView3);
		TextView emotionTextView4 = (TextView) view.findViewById(R.id.emotionLayout_emotionTextView4);
		TextView emotionTextView5 = (TextView) view.findViewById(R.id.emotionLayout_emotionTextView5);
		TextView emotionTextView6 = (TextView) view.findViewById(R.id.emotionLayout_emotionTextView6);
		
		emotionTextView1.setText(feelScale[0] + "%");
		emotionTextView2.setText(feelScale[1] + "%");
		emotionTextView3.setText(feelScale[2] + "%");
		emotionTextView4.setText(feelScale[3] + "%");
		emotionTextView5.setText(feelScale[4] + "%");
		emotionTextView6.setText(feelScale[5] + "%");
	}

	/**
	 * @param view view containing imgEmotion
	 * @param object (時事 and 影集)
	 */
	protected void layoutImageEmotion(View view, Object object) {
		String feelingId = null;
		ImageView imgEmotion;
		
		if (object instanceof New_OneVO) {

			New_OneVO newOneVO = (New_OneVO) object;
			// A null feelingId becomes 0, giving "0", which matches no branch below and keeps the
			// default icon.
			Integer integer = newOneVO.getFeelingId() != null ? newOneVO.getFeelingId() : 0;
			feelingId = String.valueOf(integer);

		} else if (object instanceof Video_OneVO) {

			Video_OneVO video_OneVO = (Video_OneVO) object;
			Integer integer = video_OneVO.getFeelingId() != null ? video_OneVO.getFeelingId() : 0;
			feelingId = String.valueOf(integer);
		}

		// Ids "1" to "6" choose icon_mood_select1 to icon_mood_select6. Any other value leaves
		// icon_mood_default.
		int resId = R.mipmap.icon_mood_default;
		
		// feelingId is set only for the two item types, so callers must pass one of them.
		if (feelingId.equalsIgnoreCase("1")) {
			resId = R.mipmap.icon_mood_select1;
		} else if (feelingId.equalsIgnoreCase("2")) {
			resId = R.mipmap.icon_mood_select2;
		} else if (feelingId.equalsIgnoreCase("3")) {
			resId = R.mipmap.icon_mood_select3;
		} else if (feelingId.equalsIgnoreCase("4")) {
			resId = R.mipmap.icon_mood_select4;
		} else if (feelingId.equalsIgnoreCase("5")) {
			resId = R.mipmap.icon_mood_select5;
		} else if (feelingId.equalsIgnoreCase("6")) {
			resId = R.mipmap.icon_mood_select6;
		}
		
		imgEmotion = (ImageView) view.findViewById(R.id.imgEmotion);
		imgEmotion.setImageResource(resId);
	}

	/**
	 * @param view view containing the comment bottom bar
	 * @param treeCommentInfoVO (時事 and 影集)
	 */
	protected void layoutTotalCommentCountTextView(final View view, final TreeCommentInfoVO treeCommentInfoVO) {
		TextView commentCountTextView = (TextView) view.findViewById(R.id.mainCommentBottomView_commentCountTextView);
		// Shows the total from the page info. A total of 0 shows "0", and tapping it then does
		// nothing because smoothToCommentTop returns early.
		commentCountTextView.setText(String.valueOf(treeCommentInfoVO.getPageInfo().getTotalCount()));
		commentCountTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smoothToCommentTop(view, treeCommentInfoVO);
			}
		});
	}

	protected void smoothToCommentTop(View view, TreeCommentInfoVO treeCommentInfoVO) {

		// Scrolls only when there is at least one comment.
		if (treeCommentInfoVO.getPageInfo().getTotalCount() <= 0)
			return;

		NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(com.rey.material.R.id.scrollView);
		// Scrolls the NestedScrollView to the comment title's x and y, which are relative to the
		// title's parent, so the title must sit directly in the scrolled content for this to land
		// on it.
		nestedScrollView.smoothScrollTo((int) view.findViewById(R.id.commentTitleTextView).getX(), (int) view.findViewById(R.id.commentTitleTextView).getY());

		AppBarLayout appBarLayout = (AppBarLayout)view.findViewById(R.id.appBarLayout);

		// the layout may not contain an app bar
		if(appBarLayout != null)
			appBarLayout.setExpanded(false);
	}

	private void smoothToCommentTop_for_News(View view, TreeCommentInfoVO treeCommentInfoVO) {

		if (treeCommentInfoVO.getPageInfo().getTotalCount() <= 0)
			return;

		// Same scroll as smoothToCommentTop, but this variant assumes the layout always contains
		// appBarLayout.
		NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(com.rey.material.R.id.scrollView);
		nestedScrollView.smoothScrollTo((int) view.findViewById(R.id.commentTitleTextView).getX(), (int) view.findViewById(R.id.commentTitleTextView).getY());


		AppBarLayout appBarLayout = (AppBarLayout)view.findViewById(R.id.appBarLayout);
		appBarLayout.setExpanded(false);
	}

	protected void displayImg(ImageView imageview, String strThumbnailPath) {

		// A new cache and ImageLoader are built on every call, using the app-wide request queue
		// from MyApp.
		VolleyLruCache volleyLruCache = new VolleyLruCache();

		ImageLoader mImageLoader = new ImageLoader(MyApp.getmQueue(getActivity()), volleyLruCache);
					  
		// bg_news_pic is shown while the image loads and is kept if the load fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageview, R.mipmap.bg_news_pic,
																		  R.mipmap.bg_news_pic);

		mImageLoader.get(strThumbnailPath, listener);
	}

	protected void sendGoogleAnalytics(New_OneVO vo) {
		// Screen views are sent only while the fragment is added, not hidden and attached to a
		// window, so off-screen pages do not report.
		if(!isVisible())
			return;
        
        GTManager.getInstance().sendNewsDetailScreenView(vo.getTitle());
    }

    protected void sendGoogleAnalytics(Video_OneVO vo) {
    	if(!isVisible())
    		return ;
    	
    	GTManager.getInstance().sendVideoDetailScreenView(vo.getTitle());
    	
    }
	/**
	 * Called each time the fragment becomes visible to the user, so implementations must cope with
	 * repeated calls.
	 */
	protected abstract void initailViewData();


	/**
	 * Called each time the fragment stops being visible to the user.
	 */
	protected abstract void stopLoadingData();
	
}
