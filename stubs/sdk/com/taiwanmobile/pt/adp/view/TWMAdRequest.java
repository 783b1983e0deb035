// Stand-in for the Taiwan Mobile (TWM) ad SDK (not served by any registry): records each request and answers as the caller expects.
package com.taiwanmobile.pt.adp.view;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TWMAdRequest {
    public enum ErrorCode { NO_FILL }

    /** Ad unit ids requested, in order. */
    public static final List<String> requests = new ArrayList<>();
    /** Ad a test offers (native ad content); null answers every request with NO_FILL. */
    public static JSONObject fill;

    /** Records the request and answers later on the main thread, as the SDK does; returns the content served. */
    JSONObject send(final TWMAd ad, String adUnitId, final TWMAdViewListener listener) {
        requests.add(adUnitId);
        final JSONObject content = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (content != null) listener.onReceiveAd(ad);
                else listener.onFailedToReceiveAd(ad, ErrorCode.NO_FILL);
            }
        });
        return content;
    }
}
