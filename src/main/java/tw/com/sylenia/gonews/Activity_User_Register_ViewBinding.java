/*
 * Looks up the two password-visibility toggles of Activity_User_Register in a view tree and
 * assigns them to its public fields, then sets those fields back to null on unbind.
 */
package tw.com.sylenia.gonews;

import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tw.com.sylenia.ctitvnews.R;

public class Activity_User_Register_ViewBinding implements Unbinder {
  private Activity_User_Register target;

  @UiThread
  public Activity_User_Register_ViewBinding(Activity_User_Register target) {
    // The one-argument form searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_User_Register_ViewBinding(Activity_User_Register target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a ToggleButton; the
    // text names the field in that error.
    target.tgbtnShowConfirmPassword = Utils.findRequiredViewAsType(source, R.id.tgbtnShowConfirmPassword, "field 'tgbtnShowConfirmPassword'", ToggleButton.class);
    target.tgbtnShowPassword = Utils.findRequiredViewAsType(source, R.id.tgbtnShowPassword, "field 'tgbtnShowPassword'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_User_Register target = this.target;
    // target is set to null on the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tgbtnShowConfirmPassword = null;
    target.tgbtnShowPassword = null;
  }
}
