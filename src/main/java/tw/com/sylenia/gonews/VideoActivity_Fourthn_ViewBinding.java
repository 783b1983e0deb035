/*
 * Connects VideoActivity_Fourthn's views and clicks to its layout in the same Unbinder form as the
 * Fourth binding, but it has no progress view, and imgEmotion is only a click target, not a field.
 * The constructor fills nine typed fields from source and points five views' clicks at the
 * activity's single onClick through debouncing listeners. unbind clears the fields and removes
 * those listeners once, and a repeat call throws.
 */
package tw.com.sylenia.gonews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tw.com.sylenia.ctitvnews.R;

public class VideoActivity_Fourthn_ViewBinding implements Unbinder {
  private VideoActivity_Fourthn target;

  /**
   * These views are held only so that unbind can remove their click listeners.
   */
  private View etCommentView;

  private View imgBackView;

  private View imgEmotionView;

  private View imgSendView;

  private View linearTitleView;

  @UiThread
  public VideoActivity_Fourthn_ViewBinding(VideoActivity_Fourthn target) {
    // The decor view serves as the lookup root whenever no other source view is supplied.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_Fourthn_ViewBinding(final VideoActivity_Fourthn target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, if the layout lacks that id, so a
    // layout change that drops an id fails here at bind time.
    target.recyclerView_More = Utils.findRequiredViewAsType(source, R.id.recyclerView_More, "field 'recyclerView_More'", RecyclerView.class);
    target.linearListComment = Utils.findRequiredViewAsType(source, R.id.linearListComment, "field 'linearListComment'", LinearLayout.class);
    target.img_Intro = Utils.findRequiredViewAsType(source, R.id.img_Intro, "field 'img_Intro'", ImageView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
    target.tvAuthors = Utils.findRequiredViewAsType(source, R.id.tvAuthors, "field 'tvAuthors'", TextView.class);
    target.tvHomeSite = Utils.findRequiredViewAsType(source, R.id.tvHomeSite, "field 'tvHomeSite'", TextView.class);
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    // The scroll view id is resolved from com.rey.material's R class, not from the app's.
    target.scrollView = Utils.findRequiredViewAsType(source, com.rey.material.R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.linearYoutube = Utils.findRequiredViewAsType(source, R.id.linearYoutube, "field 'linearYoutube'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.etComment, "method 'onClick'");
    etCommentView = view;
    // Each debounced listener passes the clicked view on, so the activity's onClick has to tell
    // the five views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike the Fourth binding, imgEmotion is not stored on the activity here, only wired for
    // clicks.
    view = Utils.findRequiredView(source, R.id.imgEmotion, "method 'onClick'");
    imgEmotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSend, "method 'onClick'");
    imgSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearTitle, "method 'onClick'");
    linearTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity_Fourthn target = this.target;
    // Clearing target marks the binding as released, so a second unbind throws instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_More = null;
    target.linearListComment = null;
    target.img_Intro = null;
    target.tvIntro = null;
    target.tvAuthors = null;
    target.tvHomeSite = null;
    target.tvToolBarTitle = null;
    target.scrollView = null;
    target.linearYoutube = null;

    // Removing the listeners breaks their hold on the activity after the views are released.
    etCommentView.setOnClickListener(null);
    etCommentView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgEmotionView.setOnClickListener(null);
    imgEmotionView = null;
    imgSendView.setOnClickListener(null);
    imgSendView = null;
    linearTitleView.setOnClickListener(null);
    linearTitleView = null;
  }
}
