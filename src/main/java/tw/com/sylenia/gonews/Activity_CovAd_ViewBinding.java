/*
 * Binds the three view fields of Activity_CovAd to views found by id in a source view, by default
 * the window's decor view, and sets them back to null on unbind. Each lookup is required and
 * typed, so a missing id or an incompatible view type makes the constructor throw. Unbinding
 * clears target before the fields, so a second unbind throws IllegalStateException.
 */
package tw.com.sylenia.gonews;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.util.SelectableRoundedImageView;

public class Activity_CovAd_ViewBinding implements Unbinder {
    private Activity_CovAd target;

    @UiThread
    public Activity_CovAd_ViewBinding(Activity_CovAd target) {
        // Lookups start at the decor view, so the activity's content must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_CovAd_ViewBinding(Activity_CovAd target, View source) {
        this.target = target;

        target.youtube_layout = Utils.findRequiredViewAsType(source, R.id.youtube_layout, "field 'youtube_layout'", FrameLayout.class);
        target.imgAd = Utils.findRequiredViewAsType(source, R.id.imgAd, "field 'imgAd'", SelectableRoundedImageView.class);
        target.viewMask = Utils.findRequiredView(source, R.id.viewMask, "field 'viewMask'");
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_CovAd target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.youtube_layout = null;
        target.imgAd = null;
        target.viewMask = null;
    }
}
