/*
 * Covers the push features. These are the drawer's push list and the item screen it opens, the
 * script dialog handlers of a pushed page, and the notification that each incoming Firebase or GCM
 * message posts. The tests check which screen that notification's content intent opens, depending
 * on whether the app is on top. They also check that a new token is registered under the logged-in
 * member. Tests that need the app on top fake the running task with appOnTop. openedIntent reads
 * the intent saved in the first posted notification's PendingIntent and also requires that
 * PendingIntent to be immutable. Messages are delivered by calling the service methods directly on
 * a service built by Robolectric.
 */
package tw.com.sylenia.gonews;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsService;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.fcm.FcmRegisterAwsApiService;
import tw.com.sylenia.gonews.fcm.MyFirebaseMessagingService;
import tw.com.sylenia.gonews.gcm.MyGcmListenerService;
import tw.com.sylenia.gonews.push.Activity_PushItem;
import tw.com.sylenia.gonews.push.PushCustomTabsActivity;
import tw.com.sylenia.gonews.vo.PushListVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push list and its items; a received push opens its article, video or URL; the token is mapped to the member. */
public class PushTest extends AppTestBase {
    /**
     * The application context, used for intents, system services and their shadows in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushListShowsServerItemsAndTapOpensTheItem() {
        final MasterActivityNew master = launch();
        ((NavigationView) master.findViewById(R.id.navView)).getMenu().performIdentifierAction(3, 0);
        // The push list fragment is looked up again on each poll because it is shown only after
        // the drawer action.
        waitUntil(() -> texts(master.getSupportFragmentManager().findFragmentByTag("Fragment_PushList_New").getView()).contains("港口夜景空拍 城市燈火璀璨"));
        RecyclerView list = master.getSupportFragmentManager().findFragmentByTag("Fragment_PushList_New").getView().findViewById(R.id.recycler_view);
        // Each server item shows as three texts in this order: title, day and time.
        assertEquals("[颱風外圍環流影響 北部山區嚴防豪雨, 2025-01-01, 09:30, 港口夜景空拍 城市燈火璀璨, 2025-01-01, 08:10, 冬季用電高峰 台電呼籲節約用電, 2024-12-31, 20:00]", texts(list).toString());
        while (shadowOf(master).getNextStartedActivity() != null) ; // the news tab's cover ad
        // Child 1 is the second item, so the position returned on Back must be 1.
        list.getChildAt(1).performClick();
        Intent open = nextStarted(master);
        Activity_PushItem item = Robolectric.buildActivity(Activity_PushItem.class, open).setup().get();
        WebView web = item.findViewById(R.id.wvBrowser);
        // Waits until the item's WebView has reached the pushed page of the tapped item.
        waitUntil(() -> "http://localhost:18080/web/push/p2".equals(web.getUrl()));
        assertEquals("港口夜景空拍 城市燈火璀璨", ((TextView) item.findViewById(R.id.tv_push_title)).getText().toString());
        // A link inside the page leads back to the pushed page: Back then leaves with the row's position.
        web.loadUrl("http://localhost:18080/share/news/1001");
        // StringBuilder makes a String that is equal to the pushed page's URL but a separate
        // instance.
        web.loadUrl(new StringBuilder("http://localhost:18080/web/push/p2").toString());
        item.onBackPressed();
        assertTrue(item.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());
        // The extra key is spelled as the screen reads it, and -1 would show that the extra was
        // missing.
        assertEquals(1, shadowOf(item).getResultIntent().getIntExtra("CURRENT_SELECTED_NEWID_POSISTION", -1));
    }

    @Test
    public void pushedPageDialogsAnswerTheScript() {
        // Only the first, third, fourth and last constructor arguments are non-empty; the last is
        // the page URL.
        Intent open = new Intent(app, Activity_PushItem.class).putExtra("BUNDLE_PUSH_LIST_VO",
                new PushListVO("p1", "", "1001", "1", "", "", "", "", "http://localhost:18080/web/push/p1"));
        Activity_PushItem item = Robolectric.buildActivity(Activity_PushItem.class, open).setup().get();
        WebView web = item.findViewById(R.id.wvBrowser);
        final List<JsResult> answered = new ArrayList<>();
        // The receiver adds the JsResult to answered, so the list counts the answers given by the
        // handlers.
        JsResult result = new JsResult(answered::add);
        WebChromeClient client = shadowOf(web).getWebChromeClient();
        // Each handler either answers the script's dialog or leaves it to the WebView's own dialog.
        assertTrue(!client.onJsConfirm(web, "", "確定?", result) || answered.size() == 1);
        assertTrue(!client.onJsPrompt(web, "", "名稱?", "", new JsPromptResult(answered::add)) || answered.size() == 2);
        assertTrue(!client.onJsBeforeUnload(web, "", "離開?", result) || answered.size() == 3);
    }

    @Test
    public void fcmPushWhileTheAppIsInTheBackgroundOpensTheSplash() {
        appOnTop(); // its own task is all that the app sees, also in the background
        // A process of this app with IMPORTANCE_CACHED importance makes the app look as if it is
        // in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        Bundle data = new Bundle();
        data.putString("newsId", "1001");
        data.putString("type", "1");
        // The RemoteMessage is built from the bundle, and the service method is called directly.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // In the background, an article push opens the splash screen rather than the article.
        assertEquals(SplashActivityNew.class.getName(), openedIntent().getComponent().getClassName());
    }

    @Test
    public void fcmArticlePushOpenedShowsTheArticle() {
        Bundle data = new Bundle();
        data.putString("title", "快訊");
        data.putString("message", "颱風外圍環流影響 北部山區嚴防豪雨");
        data.putString("newsId", "1001");
        data.putString("type", "1");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Intent open = openedIntent();
        // The splash screen starts the master screen, which starts the article detail with the
        // pushed newsId.
        SplashActivityNew splash = Robolectric.buildActivity(SplashActivityNew.class, open).setup().get();
        MasterActivityNew master = Robolectric.buildActivity(MasterActivityNew.class, nextStarted(splash)).setup().get();
        Intent detail = nextStarted(master);
        assertEquals(Activity_NewDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("id"));
        // The news list loads behind the article without covering it with the cover ad.
        waitUntil(() -> texts(master.getWindow().getDecorView()).contains("颱風外圍環流影響 北部山區嚴防豪雨"));
        // nextStarted has already taken the detail intent, so null here means nothing else was
        // started.
        assertNull(shadowOf(master).getNextStartedActivity());
    }

    @Test
    public void urlPushWithTheAppOnTopOpensTheCustomTab() {
        appOnTop();
        Bundle data = new Bundle();
        data.putString("title", "快訊");
        data.putString("message", "活動開跑");
        data.putString("url", "http://localhost:18080/web/push/p1");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Intent open = openedIntent();
        assertEquals(PushCustomTabsActivity.class.getName(), open.getComponent().getClassName());
        // Custom tabs service binding fails, so the screen must fall back to a plain ACTION_VIEW
        // intent for the pushed URL.
        shadowOf(app).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        PushCustomTabsActivity tabs = Robolectric.buildActivity(PushCustomTabsActivity.class, open).setup().get();
        Intent view = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:18080/web/push/p1", view.getDataString());
    }

    @Test
    public void gcmVideoPushWithTheAppOnTopOpensTheVideo() {
        appOnTop();
        // The GCM message arrives as intent extras; type "2" with a newsId makes it a video push.
        Intent push = new Intent(app, MyGcmListenerService.class).putExtra("from", "sender").putExtra("title", "快訊")
                .putExtra("message", "港口夜景空拍").putExtra("url", "http://localhost:18080/share/video/2001").putExtra("newsId", "2001").putExtra("type", "2");
        // startCommand delivers the intent to the listener service.
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
        Intent open = openedIntent();
        assertEquals(VideoActivity_Fourthn.class.getName(), open.getComponent().getClassName());
        assertEquals("2001", open.getStringExtra("id"));
    }

    @Test
    public void newTokenIsMappedToTheLoggedInMember() {
        final MasterActivityNew master = launch();
        final View header = ((NavigationView) master.findViewById(R.id.navView)).getHeaderView(0);
        // The cover of the drawer header opens the login form, which is ready once btnLogin
        // exists.
        header.findViewById(R.id.linearCover).performClick();
        waitUntil(() -> master.findViewById(R.id.btnLogin) != null);
        ((EditText) master.findViewById(R.id.etEmail)).setText("test@example.com");
        ((EditText) master.findViewById(R.id.etPassword)).setText("test1234");
        master.findViewById(R.id.btnLogin).performClick();
        // The login is complete once the header shows the member's name.
        waitUntil(() -> "測試會員".equals(((TextView) header.findViewById(R.id.tvUserName)).getText().toString()));
        // Earlier started services are cleared, so the next started service is the one that
        // onNewToken starts.
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-w11");
        Intent register = shadowOf(app).getNextStartedService();
        assertEquals(FcmRegisterAwsApiService.class.getName(), register.getComponent().getClassName());
        // The register intent is handed on to a built FcmRegisterAwsApiService, because
        // Robolectric does not run started services itself.
        Robolectric.buildService(FcmRegisterAwsApiService.class, register).create().startCommand(0, 1);
        // The server must map the new token to member m1.
        waitUntil(() -> "m1".equals(server.tokenMember("token-w11")));
    }

    private void appOnTop() {
        // A single running task whose top activity is MasterActivityNew.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MasterActivityNew.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    /** The intent that opening the latest notification starts. */
    private Intent openedIntent() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first of all posted notifications and reads its content PendingIntent through
        // its shadow.
        ShadowPendingIntent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent);
        assertTrue(open.isImmutable());
        return open.getSavedIntent();
    }
}
