/*
 * Holds one ImageLoader for the whole app, backed by MyApp's request queue and a VolleyLruCache.
 */
package tw.com.sylenia.gonews.util;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;

import tw.com.sylenia.gonews.mvc.MyApp;

/**
 * One Volley image loader over the app's request queue.
 */
public class CustomVolleyRequest {

    private static CustomVolleyRequest instance;
    private final ImageLoader imageLoader;

    private CustomVolleyRequest(Context context) {
        imageLoader = new ImageLoader(MyApp.getmQueue(context), new VolleyLruCache());
    }

    /**
     * Synchronized so two threads cannot create two instances. Only the first call's context is
     * used, and later calls return the same loader whatever context they pass.
     */
    public static synchronized CustomVolleyRequest getInstance(Context context) {
        if (instance == null) instance = new CustomVolleyRequest(context);
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
