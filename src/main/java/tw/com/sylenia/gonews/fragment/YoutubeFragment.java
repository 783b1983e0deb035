/*
 * Hosts a YouTube player in a nested child fragment and ties its playback to this fragment's
 * lifecycle. onCreate reads the video id from the arguments and casts the parent fragment.
 * onCreateView adds a YouTubePlayerSupportFragment and starts its asynchronous initialization, and
 * the success callback stores the player and loads the video. onResume, onPause and onDestroy then
 * play, pause or release that player, and each skips the call while no player has been delivered.
 */
package tw.com.sylenia.gonews.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import tw.com.sylenia.ctitvnews.R;

public class YoutubeFragment extends Fragment {

    String youtubeID;
    public YouTubePlayer youtubePlayer;
    Context context;
    Fragment_NewsDetail_Video mFragment_newsDetail_video;


    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Requires an arguments bundle carrying the YOUTUBE_VIDEOID string, and throws when no
        // bundle was set.
        youtubeID=getArguments().getString("YOUTUBE_VIDEOID");

        context=getActivity();

        // The parent must be a Fragment_NewsDetail_Video or absent, because any other parent
        // fragment makes this cast throw.
        this.mFragment_newsDetail_video =(Fragment_NewsDetail_Video)getParentFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_youtube, container, false);

        YouTubePlayerSupportFragment youtubeFragment= YouTubePlayerSupportFragment.newInstance();
        FragmentTransaction transaction=getChildFragmentManager().beginTransaction();
        // Adding the player through the child fragment manager keeps it inside this fragment's
        // layout and lifecycle.
        transaction.add(R.id.youtube_layout, youtubeFragment).commit();

        youtubeFragment.initialize("YOUR_YOUTUBE_API_KEY", new  YouTubePlayer.OnInitializedListener(){
            @Override
            public void onInitializationSuccess( YouTubePlayer.Provider provider,  YouTubePlayer youTubePlayer, boolean b) {
                // Stored so the lifecycle methods can reach the player. It stays null when
                // initialization fails, since the failure callback does nothing.
                youtubePlayer = youTubePlayer;
                youtubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                // Loads the id read in onCreate into the freshly initialized player.
                youtubePlayer.loadVideo(youtubeID);

                youtubePlayer.setOnFullscreenListener( new YouTubePlayer.OnFullscreenListener() {
                    @Override
                    public void onFullscreen(boolean b) {
                    }
                });
            }

            @Override
            public void onInitializationFailure( YouTubePlayer.Provider provider,  YouTubeInitializationResult youTubeInitializationResult) {

            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Initialization is asynchronous, so the player can still be null on the first resume.
        if(youtubePlayer!=null){
            youtubePlayer.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(youtubePlayer!=null){
            youtubePlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(youtubePlayer!=null){
            youtubePlayer.release();
        }
    }
}
