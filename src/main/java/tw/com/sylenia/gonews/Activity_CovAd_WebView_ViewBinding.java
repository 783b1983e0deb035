/*
 * ButterKnife view binding for Activity_CovAd_WebView: the constructor writes the toolbar and the
 * WebView into the activity's fields, and unbind clears them once.
 */
package tw.com.sylenia.gonews;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tw.com.sylenia.ctitvnews.R;

public class Activity_CovAd_WebView_ViewBinding implements Unbinder {
  private Activity_CovAd_WebView target;

  @UiThread
  public Activity_CovAd_WebView_ViewBinding(Activity_CovAd_WebView target) {
    // Uses the window's decor view as the root to search, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_CovAd_WebView_ViewBinding(Activity_CovAd_WebView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_CovAd_WebView target = this.target;
    // A second unbind throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
  }
}
