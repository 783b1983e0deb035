/*
 * Connects a video page fragment's layout to its fields and forwards clicks on four views (emotion
 * icon, comment box, title row and send icon) to the fragment's single onClick. The constructor
 * must run on the UI thread with the inflated layout as source. Every lookup is required, so a
 * missing or mistyped view stops binding with an exception. The four clickable views are also kept
 * in this object's fields. unbind can then null the target's fields and detach each listener, and
 * a second unbind throws.
 */
package tw.com.sylenia.gonews.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tw.com.sylenia.ctitvnews.R;

public class Fragment_Video_Third_New_ViewPagerFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and that null value is what makes a repeated unbind fail.
   */
  private Fragment_Video_Third_New_ViewPagerFragment target;

  private View viewImgEmotion;

  private View viewEtComment;

  private View viewLinearTitle;

  private View viewImgSend;

  @UiThread
  public Fragment_Video_Third_New_ViewPagerFragment_ViewBinding(
      final Fragment_Video_Third_New_ViewPagerFragment target, View source) {
    this.target = target;

    View view;
    target.linearListComment = Utils.findRequiredViewAsType(source, R.id.linearListComment, "field 'linearListComment'", LinearLayout.class);
    target.recyclerView_More = Utils.findRequiredViewAsType(source, R.id.recyclerView_More, "field 'recyclerView_More'", RecyclerView.class);
    // The emotion icon is both a field and a click target. It is fetched once as a plain View and
    // then cast for the field, so the target field and viewImgEmotion hold the same object.
    view = Utils.findRequiredView(source, R.id.imgEmotion, "field 'imgEmotion' and method 'onClick'");
    target.imgEmotion = Utils.castView(view, R.id.imgEmotion, "field 'imgEmotion'", ImageView.class);
    viewImgEmotion = view;
    // The debouncing listener lets only the first of several rapid clicks through to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_Intro = Utils.findRequiredViewAsType(source, R.id.img_Intro, "field 'img_Intro'", ImageView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
    target.tvAuthors = Utils.findRequiredViewAsType(source, R.id.tvAuthors, "field 'tvAuthors'", TextView.class);
    target.tvHomeSite = Utils.findRequiredViewAsType(source, R.id.tvHomeSite, "field 'tvHomeSite'", TextView.class);
    // The scroll view id is taken from a library's resource class rather than the app's own R, so
    // the layout must use that id.
    target.scrollView = Utils.findRequiredViewAsType(source, com.rey.material.R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // relativeLayout is only stored on the target and gets no click listener.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.etComment, "method 'onClick'");
    viewEtComment = view;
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
    Fragment_Video_Third_New_ViewPagerFragment target = this.target;
    // Fails loudly on a repeated call instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearListComment = null;
    target.recyclerView_More = null;
    target.imgEmotion = null;
    target.img_Intro = null;
    target.tvIntro = null;
    target.tvAuthors = null;
    target.tvHomeSite = null;
    target.scrollView = null;
    target.relativeLayout = null;

    // Detaching the listeners stops the views from keeping the fragment reachable after unbinding.
    viewImgEmotion.setOnClickListener(null);
    viewImgEmotion = null;
    viewEtComment.setOnClickListener(null);
    viewEtComment = null;
    viewLinearTitle.setOnClickListener(null);
    viewLinearTitle = null;
    viewImgSend.setOnClickListener(null);
    viewImgSend = null;
  }
}
