/*
 * Wires the view fields of Activity_PersonSettings to views found under a given root using
 * ButterKnife helpers, and clears them again on unbind. The one-argument constructor uses the
 * activity window's decor view as the root. Each lookup requires the view to exist with the
 * expected type.
 */
package tw.com.sylenia.gonews;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rey.material.R;

public class Activity_PersonSettings_ViewBinding implements Unbinder {
  private Activity_PersonSettings target;

  @UiThread
  public Activity_PersonSettings_ViewBinding(Activity_PersonSettings target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_PersonSettings_ViewBinding(Activity_PersonSettings target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tvEmailAuthError = Utils.findRequiredViewAsType(source, tw.com.sylenia.ctitvnews.R.id.tvEmailAuthError, "field 'tvEmailAuthError'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, tw.com.sylenia.ctitvnews.R.id.rootLayout, "field 'rootLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_PersonSettings target = this.target;
    // Clearing target marks the binding as used, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.tvEmailAuthError = null;
    target.rootLayout = null;
  }
}
