// Stand-in for Google Cloud Messaging (removed from Play services, not served): records each request and answers as the caller expects.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class GcmPubSub {
    /** Topics subscribed, in order. */
    public static final List<String> subscribed = new ArrayList<>();
    private static final GcmPubSub INSTANCE = new GcmPubSub();

    public static GcmPubSub getInstance(Context context) {
        return INSTANCE;
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) {
        subscribed.add(topic);
    }
}
