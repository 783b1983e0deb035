/*
 * Binds the five views PageVideoActivity uses into its fields by resource id and sets them back to
 * null on unbind. ButterKnife.bind(this) in that activity creates this class.
 */
package tw.com.sylenia.gonews;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tw.com.sylenia.ctitvnews.R;

public class PageVideoActivity_ViewBinding implements Unbinder {
  private PageVideoActivity target;

  @UiThread
  public PageVideoActivity_ViewBinding(PageVideoActivity target) {
    // With only the activity given, views are searched in its window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PageVideoActivity_ViewBinding(PageVideoActivity target, View source) {
    this.target = target;

    // findRequiredView throws with the quoted field name if the id is missing from the layout,
    // instead of leaving the field null.
    target.image_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'image_back'", ImageView.class);
    target.itemView = Utils.findRequiredView(source, R.id.itemView, "field 'itemView'");
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.mediaItemHolder_WebView, "field 'mWebView'", WebView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.mediaItemHolder_ImageView, "field 'mImageView'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mediaItemHolder_ProgressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageVideoActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_back = null;
    target.itemView = null;
    target.mWebView = null;
    target.mImageView = null;
    target.mProgressBar = null;
  }
}
