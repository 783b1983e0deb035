/*
 * Lets Volley's ImageLoader keep bitmaps by URL in an LruCache whose size is counted in bytes.
 */
package tw.com.sylenia.gonews.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley image cache in memory, up to an eighth of the heap.
 */
public class VolleyLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public VolleyLruCache() {
        // The limit is in bytes: a heap of 256 MB gives 32 MB.
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Counting bytes matches the byte limit; without this override each bitmap would count as
        // one entry.
        return value.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
