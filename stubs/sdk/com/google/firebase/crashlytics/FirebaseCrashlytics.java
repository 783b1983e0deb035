// Stand-in for Firebase Crashlytics: 18.x cannot link beside the messaging/iid 20.x that the code needs (it requires
// firebase-common 20.3 and firebase-sessions). It keeps the collection switch and sends nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    public boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
