// Stand-in for the Taiwan Mobile (TWM) ad SDK (not served by any registry): records each request and answers as the caller expects.
package com.taiwanmobile.pt.adp.view;

import android.app.Activity;

import org.json.JSONObject;

public class TWMNativeAd implements TWMAd {
    /** Clicks handed to any native ad. */
    public static int clicks;
    private final String adUnitId;
    private TWMAdViewListener listener;
    private JSONObject content;

    public TWMNativeAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(TWMAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd(TWMAdRequest request) {
        content = request.send(this, adUnitId, listener);
    }

    public JSONObject getNativeAdContent() {
        return content;
    }

    public void handleClick() {
        clicks++;
    }
}
