/*
 * Shared base for detail activities. It shows and hides a loading dialog, fills the six feeling
 * percentages and the feeling icon from a news or video object, shows the comment total and
 * scrolls to the comments when it is tapped, and sends a screen view. The overloads for New_OneVO
 * and Video_OneVO only unpack fields and hand them to common methods, so both content types share
 * one layout logic. Views are found by fixed ids, so the layout must contain them.
 */
package tw.com.sylenia.gonews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.activity.base.BaseActivity;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.util.DialogUtils;
import tw.com.sylenia.gonews.util.PercentUtil;
import tw.com.sylenia.gonews.vo.FeelScaleVO;
import tw.com.sylenia.gonews.vo.New_OneVO;
import tw.com.sylenia.gonews.vo.TreeCommentInfoVO;
import tw.com.sylenia.gonews.vo.Video_OneVO;

/**
 * Activity twin of fragment.AbstractFragment: the same emotion, comment count and analytics helpers,
 * with the views taken from the activity.
 */
public abstract class AbstractActivity extends BaseActivity {

	protected String categoryName;

	/**
	 * Holds the dialog from the latest showLoadingaDialog call; it is null until the first call.
	 */
	private Dialog loadingaDialog;

	public void showLoadingaDialog() {
		// Every call builds a new dialog and replaces the field, so hide dismisses only the most
		// recent one.
		loadingaDialog = DialogUtils.createLoadingaDialog(this);

		loadingaDialog.show();
		loadingaDialog.setCancelable(true);
	}

	protected void hideLoadingaDialog() {
		// Does nothing if no dialog was ever shown.
		if (loadingaDialog == null)
			return;

		loadingaDialog.dismiss();
	}

	protected void layoutEmotion(Activity activity, New_OneVO vo) {
		layoutEmotion(activity, vo.getFeelingId(), vo.getFeelsum(), vo.getaList_FeelScaleVO());
	}

	protected void layoutEmotion(Activity activity, Video_OneVO vo) {
		layoutEmotion(activity, vo.getFeelingId(), vo.getFeelsum(), vo.getaList_FeelScaleVO());
	}

	/**
	 * A tap opens the pie chart once the member has voted, else EmotionActivity under request code 3333.
	 */
	private void layoutEmotion(final Activity activity, final Integer feelingId, final Integer feelSum, final List<FeelScaleVO> scales) {
		// Without feeling scales, the click listener and the percentages are left as they were.
		if (scales == null)
			return;

		activity.findViewById(R.id.emotion_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-null feelingId means the member has already voted.
				if (feelingId != null) {
					Intent intent = new Intent(activity, PieChartActivity.class);
					Bundle bundle = new Bundle();
					// feelSum must be non-null here, because putInt unboxes it.
					bundle.putInt("BUNDLE_INT_FEEL_SUM", feelSum);
					// scales must really be an ArrayList, or the cast throws ClassCastException.
					bundle.putSerializable("BUNDLE_STRING_FEEL_SCALES", (ArrayList) scales);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					startActivityForResult(new Intent(activity, EmotionActivity.class), AppState.REQUEST_CODE_EMOTION);
				}
			}
		});

		// The returned array must hold at least six values; entry i goes to the i-th text view
		// below.
		float[] feelScale = PercentUtil.getFeelScaleArray(feelSum, (ArrayList) scales);
		int[] ids = {R.id.emotionLayout_emotionTextView1, R.id.emotionLayout_emotionTextView2, R.id.emotionLayout_emotionTextView3,
				R.id.emotionLayout_emotionTextView4, R.id.emotionLayout_emotionTextView5, R.id.emotionLayout_emotionTextView6};
		for (int i = 0; i < ids.length; i++)
			((TextView) activity.findViewById(ids[i])).setText(feelScale[i] + "%");
	}

	protected void layoutImageEmotion(Activity activity, New_OneVO vo) {
		layoutImageEmotion(activity, vo == null ? null : vo.getFeelingId());
	}

	protected void layoutImageEmotion(Activity activity, Video_OneVO vo) {
		layoutImageEmotion(activity, vo == null ? null : vo.getFeelingId());
	}

	/**
	 * Feeling ids 1 to 6 pick the matching icon; anything else keeps the default.
	 */
	protected void layoutImageEmotion(Activity activity, Integer feelingId) {
		int[] icons = {R.mipmap.icon_mood_default, R.mipmap.icon_mood_select1, R.mipmap.icon_mood_select2, R.mipmap.icon_mood_select3,
				R.mipmap.icon_mood_select4, R.mipmap.icon_mood_select5, R.mipmap.icon_mood_select6};
		// Example: feelingId 3 selects icons[3], the third select icon; 0, 7 or null fall back to
		// icons[0], the default.
		int index = feelingId != null && feelingId >= 1 && feelingId <= 6 ? feelingId : 0;
		((ImageView) activity.findViewById(R.id.imgEmotion)).setImageResource(icons[index]);
	}

	protected void layoutTotalCommentCountTextView(final TreeCommentInfoVO treeCommentInfoVO) {
		// This is looked up on this activity itself, while the emotion helpers search the activity
		// that is passed in.
		TextView commentCountTextView = (TextView) findViewById(R.id.mainCommentBottomView_commentCountTextView);
		commentCountTextView.setText(String.valueOf(treeCommentInfoVO.getPageInfo().getTotalCount()));
		commentCountTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				smoothToCommentTop(treeCommentInfoVO);
			}
		});
	}

	protected void smoothToCommentTop(TreeCommentInfoVO treeCommentInfoVO) {
		// With no comments there is nothing to scroll to, so the tap does nothing.
		if (treeCommentInfoVO.getPageInfo().getTotalCount() <= 0)
			return;

		// The scroll target is the title's x and y within its parent.
		View title = findViewById(R.id.commentTitleTextView);
		((NestedScrollView) findViewById(com.rey.material.R.id.scrollView)).smoothScrollTo((int) title.getX(), (int) title.getY());

		AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
		// A layout without an app bar skips the collapse.
		if (appBarLayout != null)
			appBarLayout.setExpanded(false);
	}

	protected void sendGoogleAnalytics(New_OneVO vo) {
		GTManager.getInstance().sendNewsDetailScreenView(vo.getTitle());
	}

	protected void sendGoogleAnalytics(Video_OneVO vo) {
		GTManager.getInstance().sendVideoDetailScreenView(vo.getTitle());
	}
}
