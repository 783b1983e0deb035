/*
 * Binds the views and click handlers of a Fragment_NewsDetail_Video to its inflated layout. The
 * constructor writes eight view fields on the target and routes clicks from five views to the
 * target's onClick, and unbind undoes both. unbind may be called only once after construction, and
 * the target's view fields are null after it.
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

public class Fragment_NewsDetail_Video_ViewBinding implements Unbinder {
  private Fragment_NewsDetail_Video target;

  /**
   * The five click views are kept so that unbind can detach their listeners; they are not needed
   * for anything else.
   */
  private View viewA;

  private View viewB;

  private View viewC;

  private View viewD;

  private View viewE;

  @UiThread
  public Fragment_NewsDetail_Video_ViewBinding(final Fragment_NewsDetail_Video target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has a different
    // type, so a layout change surfaces here rather than later as a null field.
    target.linearListComment = Utils.findRequiredViewAsType(source, R.id.linearListComment, "field 'linearListComment'", LinearLayout.class);
    target.recyclerView_More = Utils.findRequiredViewAsType(source, R.id.recyclerView_More, "field 'recyclerView_More'", RecyclerView.class);
    target.img_Intro = Utils.findRequiredViewAsType(source, R.id.img_Intro, "field 'img_Intro'", ImageView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
    target.tvAuthors = Utils.findRequiredViewAsType(source, R.id.tvAuthors, "field 'tvAuthors'", TextView.class);
    target.tvHomeSite = Utils.findRequiredViewAsType(source, R.id.tvHomeSite, "field 'tvHomeSite'", TextView.class);
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    // Unlike the other ids, scrollView's id is taken from a library's R class, so the layout must
    // use that library's id for this view.
    target.scrollView = Utils.findRequiredViewAsType(source, com.rey.material.R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.etComment, "method 'onClick'");
    viewA = view;
    // The debouncing listener ignores further clicks that arrive before the posted reset runs, so
    // a double tap triggers onClick once. All five views share the same target method, which tells
    // them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearTitle, "method 'onClick'");
    viewB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgEmotion, "method 'onClick'");
    viewC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSend, "method 'onClick'");
    viewD = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    viewE = view;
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
    Fragment_NewsDetail_Video target = this.target;
    // A second call finds target already null and throws, so callers must track that they unbind
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearListComment = null;
    target.recyclerView_More = null;
    target.img_Intro = null;
    target.tvIntro = null;
    target.tvAuthors = null;
    target.tvHomeSite = null;
    target.tvToolBarTitle = null;
    target.scrollView = null;

    // Removing the listeners drops the last references from these views to the target, so a view
    // that outlives the fragment does not keep it alive.
    viewA.setOnClickListener(null);
    viewA = null;
    viewB.setOnClickListener(null);
    viewB = null;
    viewC.setOnClickListener(null);
    viewC = null;
    viewD.setOnClickListener(null);
    viewD = null;
    viewE.setOnClickListener(null);
    viewE = null;
  }
}
