/*
 * Binds mBackImg of YouTubePlayerViewFullscreenActivity to its back image by id, searching the
 * window's decor view unless a source view is given. unbind clears the field and target, so a
 * second unbind call throws.
 */
package tw.com.sylenia.gonews;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tw.com.sylenia.ctitvnews.R;

public class YouTubePlayerViewFullscreenActivity_ViewBinding implements Unbinder
{
    private YouTubePlayerViewFullscreenActivity target;

    @UiThread
    public YouTubePlayerViewFullscreenActivity_ViewBinding( YouTubePlayerViewFullscreenActivity target )
    {
        this( target, target.getWindow().getDecorView() );
    }

    @UiThread
    public YouTubePlayerViewFullscreenActivity_ViewBinding( YouTubePlayerViewFullscreenActivity target, View source )
    {
        this.target = target;

        // Throws with the field name if the id is missing from the layout or is not an ImageView.
        target.mBackImg = Utils.findRequiredViewAsType( source, R.id.anvatoNativeFullscreenActivity_BackImg, "field 'mBackImg'", ImageView.class );
    }

    @Override
    @CallSuper
    public void unbind()
    {
        YouTubePlayerViewFullscreenActivity target = this.target;
        if ( target == null )
        {
            // Signals a repeated unbind.
            throw new IllegalStateException( "Bindings already cleared." );
        }
        this.target = null;

        target.mBackImg = null;
    }
}
