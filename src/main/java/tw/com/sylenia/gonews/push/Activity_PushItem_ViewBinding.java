/*
 * Binds six view fields of Activity_PushItem to views looked up by id under a root view, and
 * clears them again in unbind(). The one-argument constructor uses the activity's window decor
 * view as that root. Each lookup is required, so a missing id or a view of another class fails
 * while the binding is built rather than at first use.
 */
package tw.com.sylenia.gonews.push;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tw.com.sylenia.ctitvnews.R;

public class Activity_PushItem_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards marks the binding as cleared.
   */
  private Activity_PushItem target;

  @UiThread
  public Activity_PushItem_ViewBinding(Activity_PushItem target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_PushItem_ViewBinding(Activity_PushItem target, View source) {
    this.target = target;

    target.layoutPushItem = Utils.findRequiredViewAsType(source, R.id.layout_push_item, "field 'layoutPushItem'", LinearLayout.class);
    target.layoutTitleBar = Utils.findRequiredViewAsType(source, R.id.layout_title_bar, "field 'layoutTitleBar'", RelativeLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_push_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_push_title, "field 'tvTitle'", TextView.class);
    target.mWebBrowser = Utils.findRequiredViewAsType(source, R.id.wvBrowser, "field 'mWebBrowser'", WebView.class);
    target.mProgressLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.loadingIndicator, "field 'mProgressLoadingIndicator'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_PushItem target = this.target;
    // A second unbind() fails here because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be released even if this binding object lives
    // on.
    target.layoutPushItem = null;
    target.layoutTitleBar = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.mWebBrowser = null;
    target.mProgressLoadingIndicator = null;
  }
}
