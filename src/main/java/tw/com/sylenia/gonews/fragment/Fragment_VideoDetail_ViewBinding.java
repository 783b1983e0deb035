/*
 * Connects the video detail fragment's layout to its fields and sends clicks on the comment box,
 * the title row, the emotion icon and the send icon to the fragment's single onClick. The
 * constructor runs on the UI thread after the layout is inflated. It looks up each view in source,
 * stores it on the target and keeps the four clickable views in its own fields. unbind reverses
 * this by nulling the target's fields and detaching the listeners, and it may be called only once.
 */
package tw.com.sylenia.gonews.fragment;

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

public class Fragment_VideoDetail_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  private Fragment_VideoDetail target;

  /**
   * The clickable views are held here rather than on the target so that unbind can still reach
   * them to detach their listeners.
   */
  private View viewEtComment;

  private View viewLinearTitle;

  private View viewImgEmotion;

  private View viewImgSend;

  @UiThread
  public Fragment_VideoDetail_ViewBinding(final Fragment_VideoDetail target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.linearListComment = Utils.findRequiredViewAsType(source, R.id.linearListComment, "field 'linearListComment'", LinearLayout.class);
    target.recyclerView_More = Utils.findRequiredViewAsType(source, R.id.recyclerView_More, "field 'recyclerView_More'", RecyclerView.class);
    target.img_Intro = Utils.findRequiredViewAsType(source, R.id.img_Intro, "field 'img_Intro'", ImageView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
    target.tvAuthors = Utils.findRequiredViewAsType(source, R.id.tvAuthors, "field 'tvAuthors'", TextView.class);
    target.tvHomeSite = Utils.findRequiredViewAsType(source, R.id.tvHomeSite, "field 'tvHomeSite'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.rey.material.R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.etComment, "method 'onClick'");
    viewEtComment = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a single tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearTitle, "method 'onClick'");
    viewLinearTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgEmotion, "method 'onClick'");
    viewImgEmotion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSend, "method 'onClick'");
    viewImgSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_VideoDetail target = this.target;
    // A second unbind throws, because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearListComment = null;
    target.recyclerView_More = null;
    target.img_Intro = null;
    target.tvIntro = null;
    target.tvAuthors = null;
    target.tvHomeSite = null;
    target.scrollView = null;

    // Removing the listeners stops these views from holding a reference back to the fragment.
    viewEtComment.setOnClickListener(null);
    viewEtComment = null;
    viewLinearTitle.setOnClickListener(null);
    viewLinearTitle = null;
    viewImgEmotion.setOnClickListener(null);
    viewImgEmotion = null;
    viewImgSend.setOnClickListener(null);
    viewImgSend = null;
  }
}
