/*
 * ButterKnife view binding for Fragment_PushList_New: the constructor finds the progress view,
 * RecyclerView and SwipeRefreshLayout under the root view it is given and assigns them to the
 * fragment, and unbind nulls those fields.
 */
package tw.com.sylenia.gonews.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.util.ProgressBarCircularIndeterminate;

public class Fragment_PushList_New_ViewBinding implements Unbinder {
  private Fragment_PushList_New target;

  @UiThread
  public Fragment_PushList_New_ViewBinding(Fragment_PushList_New target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view has another type, so the layout needs
    // all three views.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ProgressBarCircularIndeterminate.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_PushList_New target = this.target;
    // target is cleared before the fields, so a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.recycler_view = null;
    target.swipeRefreshLayout = null;
  }
}
