/*
 * Fills the ButterKnife-annotated view fields of VideoActivity_Third_New by id from a source view,
 * and unbind clears them again. The one-argument constructor searches the activity's whole window,
 * and unbind may run once; a second call throws because target was nulled by the first.
 */
package tw.com.sylenia.gonews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tw.com.sylenia.ctitvnews.R;

public class VideoActivity_Third_New_ViewBinding implements Unbinder {
  private VideoActivity_Third_New target;

  @UiThread
  public VideoActivity_Third_New_ViewBinding(VideoActivity_Third_New target) {
    // Uses the window's decor view so that any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_Third_New_ViewBinding(VideoActivity_Third_New target, View source) {
    this.target = target;

    // The findRequired helpers throw with the quoted field name when the id is absent or the view
    // has the wrong type, so a layout change fails at bind time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.viewMask = Utils.findRequiredView(source, R.id.viewMask, "field 'viewMask'");
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvToolBarTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.youtube_layout = Utils.findRequiredViewAsType(source, R.id.youtube_layout, "field 'youtube_layout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity_Third_New target = this.target;
    // target doubles as the "still bound" flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewMask = null;
    target.tvToolBarTitle = null;
    target.imgBack = null;
    target.youtube_layout = null;
  }
}
