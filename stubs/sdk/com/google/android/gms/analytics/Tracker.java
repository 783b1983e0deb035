// Stand-in for Google Analytics v4 (play-services-analytics, whose impl is not served): records each hit sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /** Hits sent by any tracker, in order ("&t" hit type, "&cd" screen, "&ec"/"&ea"/"&el" event fields). */
    public static final List<Map<String, String>> sent = new ArrayList<>();
    public boolean advertisingIdCollection;
    private String screenName;

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) hit.put("&cd", screenName);
        sent.add(hit);
    }
}
