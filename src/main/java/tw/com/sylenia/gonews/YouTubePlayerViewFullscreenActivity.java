/*
 * Plays one YouTube video in a landscape, title-less activity, using the android-youtube-player
 * view in place of the Google player API. The video id arrives as an Intent extra and is loaded
 * from 0 seconds once the view reports the player ready. The back image closes the activity, and
 * onDestroy releases the player view.
 */
package tw.com.sylenia.gonews;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import tw.com.sylenia.ctitvnews.R;

public class YouTubePlayerViewFullscreenActivity extends Activity
{

    /**
     * Callers must put the video id under this key as a String extra.
     */
    public static final String BUNDLE_STRING_VIDEO_STREAM = "BUNDLE_STRING_VIDEO_STREAM";
    String videoId;
    YouTubePlayerView youTubePlayerView;

    @BindView(R.id.anvatoNativeFullscreenActivity_BackImg)
    ImageView mBackImg = null;

    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // SENSOR_LANDSCAPE lets the device's sensor choose between the two landscape directions.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // requestWindowFeature has to come before setContentView, or Android rejects it.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( R.layout.activity_you_tube_player_view_fullscreen );
        ButterKnife.bind( YouTubePlayerViewFullscreenActivity.this );

        youTubePlayerView = findViewById( R.id.youtube_player_view );

        // Read before the listener below is added, since onReady uses videoId.
        videoId = getIntent().getStringExtra(BUNDLE_STRING_VIDEO_STREAM);

        mBackImg.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( final View v )
            {
                finish();
            }
        } );

        youTubePlayerView.addYouTubePlayerListener( new AbstractYouTubePlayerListener()
        {
            @Override
            public void onReady( @NonNull final YouTubePlayer youTubePlayer )
            {
                // The second argument is the start time in seconds, so playback begins at the
                // start.
                youTubePlayer.loadVideo( videoId, 0 );
            }
        } );

    }

    @Override
    protected void onDestroy()
    {
        if ( youTubePlayerView != null )
        {
            // Released before super.onDestroy so the player is freed while the activity is still
            // being torn down.
            youTubePlayerView.release();
        }
        super.onDestroy();
    }
}
