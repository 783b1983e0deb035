/*
 * Turns each incoming push message into a system notification. onMessageReceived reads title,
 * message, url, newsId and type from the message bundle and passes them to sendNotification.
 * sendNotification drops the message if title, message, type or url is empty, then picks a target
 * from type. Type "1" opens a news detail screen and type "2" opens a video screen; either goes
 * through SplashActivityNew instead when isAppRunning reports the app is not in the foreground.
 * Any other type opens the url with ACTION_VIEW, and the result is shown on one fixed notification
 * id.
 */
package tw.com.sylenia.gonews.gcm;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import java.util.List;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.Activity_NewDetail;
import tw.com.sylenia.gonews.SplashActivityNew;
import tw.com.sylenia.gonews.VideoActivity_Fourthn;
import tw.com.sylenia.gonews.manager.GTManager;

public class MyGcmListenerService extends GcmListenerService {

    /**
     * The builder and the channel created on Android O and later share this id; a channel stays
     * registered with the system under the id it was created with.
     */
    private static final String CHANNEL_ID = "push_notifications";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Any of these is null when the sender omits the key; sendNotification checks all of them
        // except newsId.
        String title = data.getString("title");
        String message = data.getString("message");
        String url = data.getString("url");
        String newsId = data.getString("newsId");
        String type = data.getString("type");
        sendNotification(title, message, url, newsId, type);
    }

    private void sendNotification(String title, String message, String url, String newsId, String type) {
        Bundle bundle = new Bundle();
        // The url is required even for types "1" and "2", which do not read it; a missing newsId
        // is not checked and reaches the target screen as a null extra.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message) || TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent;
        // Switching on a null String throws, so the isEmpty guard above must run first.
        switch (type) {
            case "1":
                // Example: type "1" while this app's activity is on top opens Activity_NewDetail
                // directly; otherwise SplashActivityNew gets the same extras.
                intent = new Intent(this, isAppRunning() ? Activity_NewDetail.class : SplashActivityNew.class);

                bundle.putString("id", newsId);
                bundle.putString("newsType", type);
                // CATEGORY_NAME labels the push as the source for analytics; PUSH_TITLE carries
                // the message text.
                bundle.putString("CATEGORY_NAME", GTManager.CATEGORY_NEWS_FORM_PUSH_NOTIFICATION);
                bundle.putString("PUSH_TITLE",message);

                intent.putExtras(bundle);
                break;
            case "2":
                intent = new Intent(this, isAppRunning() ? VideoActivity_Fourthn.class : SplashActivityNew.class);

                bundle.putString("id", newsId);
                bundle.putString("newsType", type);
                bundle.putString("CATEGORY_NAME", GTManager.CATEGORY_VIDEO_FORM_PUSH_NOTIFICATION);
                bundle.putString("PUSH_TITLE",message);

                intent.putExtras(bundle);
                break;
            default:
                // Any type other than "1" or "2", for example "3", hands the url to whatever app
                // handles it, and the bundle extras are not attached.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                break;
        }

        // Request code 0 is reused for every push, so FLAG_UPDATE_CURRENT replaces the extras of
        // the existing pending intent with this message's; FLAG_IMMUTABLE stops other apps from
        // changing the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.push_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating a channel that already exists does nothing, so
        // repeating it for each message has no further effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Push notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // With the fixed id 0, a new push replaces the notification on screen instead of adding
        // another one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * 用來判斷Android APP 是否在執行中
     *
     * @desc 若最上層的 Activity 屬於本 APP, 就會顯示true; 若APP 在背景執行或是完全被
     * 關掉就會顯示false
     */
    private boolean isAppRunning() {
        // getRunningTasks(1) asks only for the top task, and getMyMemoryState fills processInfo
        // with this process's importance.
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> mTasks = mActivityManager.getRunningTasks(1);
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        // The size check comes first so get(0) is never called on an empty list; both the
        // foreground importance and the package match must hold.
        return mTasks.size() > 0 && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                && mTasks.get(0).topActivity.getPackageName().equals(getApplication().getPackageName());
    }
}
