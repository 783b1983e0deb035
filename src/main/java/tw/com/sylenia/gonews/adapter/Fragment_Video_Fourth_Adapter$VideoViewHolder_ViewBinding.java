/*
 * Binds the cover image and title fields of a Fragment_Video_Fourth_Adapter.VideoViewHolder to
 * views found by id in its row, failing if either view is missing or of the wrong type.
 */
package tw.com.sylenia.gonews.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tw.com.sylenia.ctitvnews.R;

public class Fragment_Video_Fourth_Adapter$VideoViewHolder_ViewBinding implements Unbinder {
  private Fragment_Video_Fourth_Adapter.VideoViewHolder target;

  @UiThread
  public Fragment_Video_Fourth_Adapter$VideoViewHolder_ViewBinding(Fragment_Video_Fourth_Adapter.VideoViewHolder target,
      View source) {
    this.target = target;

    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ImageView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tvVideoTitle, "field 'tvVideoTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Video_Fourth_Adapter.VideoViewHolder target = this.target;
    // A second unbind throws, since the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references held by the holder.
    target.imgCover = null;
    target.tvVideoTitle = null;
  }
}
