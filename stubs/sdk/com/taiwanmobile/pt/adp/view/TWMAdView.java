// Stand-in for the Taiwan Mobile (TWM) ad SDK (not served by any registry): records each request and answers as the caller expects.
package com.taiwanmobile.pt.adp.view;

import android.app.Activity;
import android.view.View;

public class TWMAdView extends View implements TWMAd {
    private final String adUnitId;
    private TWMAdViewListener listener;
    public boolean destroyed;

    public TWMAdView(Activity activity, TWMAdSize size, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setAdListener(TWMAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd(TWMAdRequest request) {
        request.send(this, adUnitId, listener);
    }

    public void destroy() {
        destroyed = true;
    }
}
