// Stand-in for the Google Instance ID listener of GCM (removed from Play services, not served): calls onTokenRefresh for each delivered intent.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Each delivered intent means the token changed: calls onTokenRefresh. */
public abstract class InstanceIDListenerService extends Service {
    public abstract void onTokenRefresh();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
