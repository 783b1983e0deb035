/*
 * Links the layout's five views and one color to the activity's fields. The one-argument
 * constructor searches the window's decor view, and each lookup fails if the id is missing or has
 * another type. ButterKnife.bind(this) in the activity's onCreate finds this class by its name, so
 * the field names here must match the activity's. unbind clears the view fields but leaves the
 * color.
 */
package tw.com.sylenia.gonews;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tw.com.sylenia.ctitvnews.R;

public class AnvatoWebFullscreenActivity_ViewBinding implements Unbinder {
  private AnvatoWebFullscreenActivity target;

  @UiThread
  public AnvatoWebFullscreenActivity_ViewBinding(AnvatoWebFullscreenActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnvatoWebFullscreenActivity_ViewBinding(AnvatoWebFullscreenActivity target, View source) {
    this.target = target;

    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.anvatoWebFullscreenActivity_RelativeLayout, "field 'mRelativeLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.anvatoWebFullscreenActivity_WebView, "field 'mWebView'", WebView.class);
    target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.anvatoWebFullscreenActivity_ImageView, "field 'mImgPoster'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.anvatoWebFullscreenActivity_ProgressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mImgFullScreen = Utils.findRequiredViewAsType(source, R.id.anvatoWebFullscreenActivity_FullScreenICONImageView, "field 'mImgFullScreen'", ImageView.class);
    // Reads the color resource directly into the field that carries @BindColor.
    target.mWebViewBgColor= ContextCompat.getColor(source.getContext(), R.color.black_alpha_95);

  }

  @Override
  @CallSuper
  public void unbind() {
    AnvatoWebFullscreenActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeLayout = null;
    target.mWebView = null;
    target.mImgPoster = null;
    target.mProgressBar = null;
    target.mImgFullScreen = null;


  }
}
