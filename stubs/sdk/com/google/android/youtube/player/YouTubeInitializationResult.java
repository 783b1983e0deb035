// Stand-in for the YouTube Android Player API (not served by any registry): records each request and answers as the caller expects.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
