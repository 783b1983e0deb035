/*
 * Receives Firebase Cloud Messaging events for the app. onNewToken hands a refreshed token to
 * FcmRegisterAwsApiService in a "FcmToken" extra, the key that service reads. onMessageReceived
 * reads title, message, url, newsId, type and date from the data payload and, when notifications
 * are enabled, passes them to sendNotification. sendNotification uses isAppRunning to pick the
 * activity opened on tap, makes sure the channel exists through initChannels, and posts a
 * high-priority notification under a random id.
 */
package tw.com.sylenia.gonews.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Random;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.SplashActivityNew;
import tw.com.sylenia.gonews.push.PushCustomTabsActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    private static int count = 0;
    private Context mContext;
    private String TAG = MyFirebaseMessagingService.class.getSimpleName();
    public static PendingIntent pendingIntent;

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onNewToken(String token) {
    Log.e("NEW_TOKEN", "token refreshed");

        // The token travels as an intent extra so the service can register it on its own worker
        // thread.
        Intent intent = new Intent(this, FcmRegisterAwsApiService.class);
        Bundle bundle = new Bundle();
        bundle.putString("FcmToken", token);
        intent.putExtras(bundle);

        startService(intent);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        mContext = MyFirebaseMessagingService.this;

        // Keys missing from the data map give null, which is passed on unchanged.
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        String url = remoteMessage.getData().get("url");
        String newsId = remoteMessage.getData().get("newsId");
        String type = remoteMessage.getData().get("type");
        String date = remoteMessage.getData().get("date");
        String from = remoteMessage.getData().get("from");

        // When notifications are blocked for the app, the message is dropped before anything is
        // built.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled())
            return;

        sendNotification(mContext, title, message, url, newsId, type, date);
    }


    private void sendNotification(Context mContext, String title, String message, String urlString, String newsId, String type, String date) {

        Intent notificationintent = null;

        Bundle bundle = new Bundle();

        // In the foreground a tap goes straight to PushCustomTabsActivity. Otherwise it starts
        // from the splash screen, where CLEAR_TOP with SINGLE_TOP reuses an existing splash
        // instance and closes the activities above it instead of stacking a new one.
        if (isAppRunning()) {
            notificationintent = new Intent(getApplicationContext(), PushCustomTabsActivity.class);
        } else {
            notificationintent = new Intent(getApplicationContext(), SplashActivityNew.class);
            //清除 OPEN 其他的 activity
            notificationintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }


        bundle.putString("BUNDLE_STRING_PUSH_TITLE", title);
        bundle.putString("BUNDLE_STRING_PUSH_MESSAGE", message);
        bundle.putString("BUNDLE_STRING_PUSH_URL", urlString);
        bundle.putString("BUNDLE_STRING_PUSH_NEWS_ID", newsId);
        bundle.putString("BUNDLE_STRING_PUSH_NEWS_TYPE", type);
        bundle.putString("BUNDLE_STRING_PUSH_DATE", date);

        notificationintent.putExtras(bundle);
        // A unique action makes each intent distinct for PendingIntent matching. With request code
        // 0 and FLAG_UPDATE_CURRENT, a new push therefore does not overwrite the extras behind an
        // earlier notification still on screen.
        notificationintent.setAction(Long.toString(System.currentTimeMillis()));

        if (pendingIntent != null)
            pendingIntent.cancel();

        // Newer Android releases require PendingIntents to state their mutability, which
        // FLAG_IMMUTABLE does.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The app name serves as both the channel id and the channel name.
        String Channel_id = mContext.getString(R.string.app_name);
        initChannels(this, Channel_id);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, Channel_id);

        //notification 震動
        builder.setDefaults(Notification.DEFAULT_VIBRATE);

        //建立大圖示
        Bitmap icon = null;
        // The app's own icon is decoded as the large icon, with ic_launcher as the fallback when
        // no icon id is set.
        int iconid = mContext.getApplicationInfo().icon;
        if (iconid > 0) {
            icon = BitmapFactory.decodeResource(getResources(), iconid);
        } else {
            icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }

        // setPriority(2) is PRIORITY_MAX, which controls heads-up display before API 26; from API
        // 26 the channel's importance applies instead.
        builder.setAutoCancel(true).setSmallIcon(R.mipmap.push_icon).setLargeIcon(icon).setWhen(System.currentTimeMillis())
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(2)
                .setContentIntent(contentIntent);     //intent

        NotificationManager nm = (NotificationManager) (getSystemService(Context.NOTIFICATION_SERVICE));
        Notification notification = builder.build();
        Random random = new Random();
        // A random id keeps each push as its own notification; only a repeated id would replace an
        // earlier one.
        int notifyId = random.nextInt();
        nm.notify(notifyId, notification);
    }

    public void initChannels(Context context, String Channel_ID) {

        // Notification channels exist only from API 26, so earlier versions rely on the builder's
        // priority and defaults.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(Channel_ID, Channel_ID, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("");
        channel.enableVibration(true);

        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // This runs for every push, and creating a channel whose id already exists does not reset
        // the user's settings for it.
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Checks whether the top activity of the most recent task belongs to this app's package and
     * this app's process is in the foreground.
     */
    private boolean isAppRunning() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested, and its top activity is compared with this app's
        // package.
        List<ActivityManager.RunningTaskInfo> runningTask = activityManager.getRunningTasks(1);
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);

        if (runningTask.size() > 0 && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            if (runningTask.get(0).topActivity.getPackageName().equals(getApplication().getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
