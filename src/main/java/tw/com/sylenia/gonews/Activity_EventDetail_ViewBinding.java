/*
 * Binds the eight view fields of Activity_EventDetail to views found by id in a source view, by
 * default the activity window's decor view, and sets them back to null on unbind. Each lookup is
 * required and typed, so the layout must contain every id with a compatible view type, or the
 * constructor throws. The form inputs that Activity_EventDetail assigns itself are not touched
 * here. Unbinding clears target before the fields, so a second call throws IllegalStateException
 * instead of running twice.
 */
package tw.com.sylenia.gonews;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import tw.com.sylenia.ctitvnews.R;

public class Activity_EventDetail_ViewBinding implements Unbinder {
    private Activity_EventDetail target;

    @UiThread
    public Activity_EventDetail_ViewBinding(Activity_EventDetail target) {
        // Lookups start at the decor view, so they cover the whole window and need setContentView
        // to have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_EventDetail_ViewBinding(Activity_EventDetail target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        // The toolbar field is bound to the app_bar id, not an id named after the field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ImageView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        // tvInfo is bound to the tv_intro id, which is where the event's intro text is shown.
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvInfo'", TextView.class);
        target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tvMemo'", TextView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_EventDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.appBarLayout = null;
        target.toolbar = null;
        target.imgCover = null;
        target.imgBack = null;
        target.tvInfo = null;
        target.tvMemo = null;
        target.progressView = null;
    }
}
