/*
 * Connects Fragment_ProfileNew to its inflated view for ButterKnife. The constructor sets
 * nestedScrollView and routes WeChat icon clicks to onClick, and unbind undoes both.
 */
package tw.com.sylenia.gonews.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tw.com.sylenia.ctitvnews.R;

public class Fragment_ProfileNew_ViewBinding implements Unbinder {
  private Fragment_ProfileNew target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View view7f090147;

  @UiThread
  public Fragment_ProfileNew_ViewBinding(final Fragment_ProfileNew target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, if the layout lacks this id.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.imgWeChat, "method 'onClick'");
    view7f090147 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two WeChat
    // logins.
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
    Fragment_ProfileNew target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;

    view7f090147.setOnClickListener(null);
    view7f090147 = null;
  }
}
