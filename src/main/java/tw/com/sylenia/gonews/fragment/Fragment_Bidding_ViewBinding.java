/*
 * ButterKnife view binding for Fragment_Bidding. The constructor finds the four views in source
 * and assigns them to the fragment's fields, failing if an id is missing or has the wrong type.
 * unbind sets those fields back to null and clears the target.
 */
package tw.com.sylenia.gonews.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.util.NumberProgressBar;

public class Fragment_Bidding_ViewBinding implements Unbinder {
  private Fragment_Bidding target;

  @UiThread
  public Fragment_Bidding_ViewBinding(Fragment_Bidding target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_bidding, "field 'webView'", WebView.class);
    target.numberProgressBar = Utils.findRequiredViewAsType(source, R.id.numberProgressBar, "field 'numberProgressBar'", NumberProgressBar.class);
    target.llNetwork = Utils.findRequiredViewAsType(source, R.id.llNetwork, "field 'llNetwork'", LinearLayout.class);
    target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.tvNetwork, "field 'tvNetwork'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Bidding target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.numberProgressBar = null;
    target.llNetwork = null;
    target.tvNetwork = null;
  }
}
