// Stand-in for the YouTube Android Player API (not served by any registry): records each request and answers as the caller expects.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    /** Video ids loaded by any player, in order. */
    public static final List<String> loaded = new ArrayList<>();
    private YouTubePlayer.OnInitializedListener listener;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /**
     * Only stores the listener; success comes on the next onStart with a new Player and failure
     * never, unlike the real fragment, which connects to the YouTube service first.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onInitializationSuccess(this, new Player(), false);
            listener = null;
        }
    }

    public static class Player implements YouTubePlayer {
        public String videoId;
        public boolean playing, fullscreen, released;
        public PlayerStyle style;
        private OnFullscreenListener fullscreenListener;

        private void check() {
            if (released) throw new IllegalStateException("This YouTubePlayer has been released");
        }

        public void loadVideo(String videoId) {
            check();
            this.videoId = videoId;
            playing = true;
            loaded.add(videoId);
        }

        public void play() {
            check();
            playing = true;
        }

        public void pause() {
            check();
            playing = false;
        }

        public void release() {
            released = true;
            playing = false;
        }

        public void setFullscreen(boolean fullscreen) {
            check();
            if (this.fullscreen == fullscreen) return;
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        public void setPlayerStyle(PlayerStyle style) {
            check();
            this.style = style;
        }

        public void setOnFullscreenListener(OnFullscreenListener listener) {
            check();
            fullscreenListener = listener;
        }

        /**
         * Drops the listener, so no state callbacks ever fire, unlike the real player.
         */
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            check();
        }
    }
}
