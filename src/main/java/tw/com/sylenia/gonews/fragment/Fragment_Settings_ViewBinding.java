/*
 * ButterKnife binder for Fragment_Settings. It assigns the two TextViews and gives each of the
 * three rows a debouncing click listener that forwards to target.onClick. It keeps the row
 * references so unbind can detach the listeners. Required lookups fail when a view id is missing
 * from the layout.
 */
package tw.com.sylenia.gonews.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tw.com.sylenia.ctitvnews.R;

public class Fragment_Settings_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private Fragment_Settings target;

  private View relatvieTextSetttinsView;
  private View relatvieAppOperationView;
  private View relatvieGoToGoogleStoreView;

  @UiThread
  public Fragment_Settings_ViewBinding(final Fragment_Settings target, View source) {
    this.target = target;

    target.tvTextSize = Utils.findRequiredViewAsType(source, R.id.tvTextSize, "field 'tvTextSize'", TextView.class);
    target.tvAppInfo = Utils.findRequiredViewAsType(source, R.id.tvAppInfo, "field 'tvAppInfo'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.relatvieTextSetttins, "method 'onClick'");
    relatvieTextSetttinsView = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relatvieAppOperation, "method 'onClick'");
    relatvieAppOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relatvieGoToGoogleStore, "method 'onClick'");
    relatvieGoToGoogleStoreView = view;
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
    Fragment_Settings target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTextSize = null;
    target.tvAppInfo = null;

    // Listeners are removed so the rows no longer point to the fragment.
    relatvieTextSetttinsView.setOnClickListener(null);
    relatvieTextSetttinsView = null;
    relatvieAppOperationView.setOnClickListener(null);
    relatvieAppOperationView = null;
    relatvieGoToGoogleStoreView.setOnClickListener(null);
    relatvieGoToGoogleStoreView = null;
  }
}
