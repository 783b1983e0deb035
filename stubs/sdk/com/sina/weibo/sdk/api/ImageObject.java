// Stand-in for the Sina Weibo SDK (not served by any registry): records each request and answers as the caller expects.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
