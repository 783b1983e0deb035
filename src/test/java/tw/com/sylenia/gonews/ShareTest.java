/*
 * Opens the first article, or a video, taps the share button and checks what each target in the
 * sheet receives. Each target gets the title and the shared-news link, or the shared-video link
 * for a video, and a toast appears when the target app is missing. The LINE and Facebook packages
 * are made present by installing them in the shadow package manager. WeChat and Weibo sends are
 * recorded in the static installed, sent and registered fields of WXAPIFactory and WeiboShareSDK,
 * so each test sets installed and clears sent before sharing. Two tests stop the server and clear
 * the image loader caches, so the share image cannot load, and the share must still go out.
 */
package tw.com.sylenia.gonews;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.ctitvnews.weibo.WeiboShareMessageActivity;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.WeiboControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet of an article (or a video) hands its title and link to each target app. */
public class ShareTest extends AppTestBase {
    /**
     * The title of article 1001, which openArticle opens; sheet also finds the article's fragment
     * by this text.
     */
    private static final String TITLE = "颱風外圍環流影響 北部山區嚴防豪雨";

    @Test
    public void lineGetsTheTitleAndLink() {
        // Installed before the article opens, so the share target is present when it is tapped.
        install("jp.naver.line.android");
        Activity_NewDetail_New pager = openArticle();
        sheet(pager).findViewById(R.id.linearLine).performClick();
        Intent line = started(pager, "jp.naver.line.android");
        assertEquals(Intent.ACTION_SEND, line.getAction());
        String text = line.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the assertion message, so a failure shows it; it must start with
        // the title and contain the shared link for id 1001.
        assertTrue(text, text.startsWith(TITLE) && text.contains(AppController.getSharedNewURL() + "1001"));
    }

    @Test
    public void facebookGetsTheLinkAndTitle() {
        install("com.facebook.katana");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication()); // a device's FacebookInitProvider; Robolectric starts no providers
        // The share goes through FacebookActivity, which is given the INTERNET permission here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Activity_NewDetail_New pager = openArticle();
        sheet(pager).findViewById(R.id.linearFacebook).performClick();
        Intent fb = started(pager, FacebookActivity.class.getName());
        // The share parameters travel in a params bundle inside the protocol's METHOD_ARGS bundle.
        Bundle params = fb.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals(AppController.getSharedNewURL() + "1001", params.getString("link"));
        assertEquals(TITLE, params.getString("quote"));
    }

    @Test
    public void wechatChatAndTimelineGetTheTitleAndLink() {
        WXAPIFactory.installed = true;
        WXAPIFactory.sent.clear();
        Activity_NewDetail_New pager = openArticle();
        sheet(pager).findViewById(R.id.rbtnWXSceneSession).performClick();
        // Each tap is awaited before the next, so index 0 of sent holds the chat send and index 1
        // holds the timeline send.
        waitUntil(() -> WXAPIFactory.sent.size() == 1);
        sheet(pager).findViewById(R.id.rbtnWXSceneTimeline).performClick();
        waitUntil(() -> WXAPIFactory.sent.size() == 2);
        for (int scene = 0; scene < 2; scene++) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(scene);
            // The scene value must equal the index: 0 for the chat and 1 for the timeline.
            assertEquals(scene, req.scene);
            assertEquals(TITLE, req.message.title);
            assertEquals(AppController.getSharedNewURL() + "1001", req.message.mediaObject.webpageUrl);
        }
    }

    @Test
    public void aVideoSharesItsVideoLink() {
        WXAPIFactory.installed = true;
        WXAPIFactory.sent.clear();
        // The video screen is built directly with id 2001, and its title shows once the video has
        // loaded.
        final VideoActivity_Fourthn video = Robolectric.buildActivity(VideoActivity_Fourthn.class, new Intent().putExtra("id", "2001")).setup().get();
        waitUntil(() -> texts(video.getWindow().getDecorView()).contains("港口夜景空拍 城市燈火璀璨"));
        video.findViewById(R.id.imgSend).performClick();
        // The video's share button opens the dialog directly, so the test reads the latest dialog
        // instead of calling sheet.
        latestDialog().findViewById(R.id.rbtnWXSceneSession).performClick();
        waitUntil(() -> WXAPIFactory.sent.size() == 1);
        assertEquals(AppController.getSharedVideoURL() + "2001", ((SendMessageToWX.Req) WXAPIFactory.sent.get(0)).message.mediaObject.webpageUrl);
    }

    @Test
    public void weiboGetsTheTitleAndLink() {
        WeiboShareSDK.installed = true;
        WeiboShareSDK.sent.clear();
        Activity_NewDetail_New pager = openArticle();
        sheet(pager).findViewById(R.id.linearWeibo).performClick();
        // The Weibo share runs in its own activity, which is built from the intent the article
        // started.
        Robolectric.buildActivity(WeiboShareMessageActivity.class, started(pager, WeiboShareMessageActivity.class.getName())).setup();
        waitUntil(() -> WeiboShareSDK.sent.size() == 1);
        WeiboMultiMessage message = WeiboShareSDK.sent.get(0).multiMessage;
        assertTrue(message.textObject.text.startsWith(TITLE));
        assertEquals(TITLE, message.mediaObject.description);
        assertEquals(AppController.getSharedNewURL() + "1001", message.mediaObject.actionUrl);
        // The last key registered with the SDK must be the app's Weibo key.
        assertEquals(WeiboControl.WEIBO_APPKEY, WeiboShareSDK.registered.get(WeiboShareSDK.registered.size() - 1));
    }

    @Test
    public void weiboSharesTheTextWhenTheImageFails() {
        WeiboShareSDK.installed = true;
        WeiboShareSDK.sent.clear();
        Activity_NewDetail_New pager = openArticle();
        sheet(pager).findViewById(R.id.linearWeibo).performClick();
        Intent weibo = started(pager, WeiboShareMessageActivity.class.getName());
        // The server stops after the Weibo intent is started but before that activity is built,
        // and the caches are cleared, so the image cannot be fetched.
        server.stop();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        Robolectric.buildActivity(WeiboShareMessageActivity.class, weibo).setup();
        waitUntil(() -> WeiboShareSDK.sent.size() == 1);
        assertTrue(WeiboShareSDK.sent.get(0).multiMessage.textObject.text.startsWith(TITLE));
    }

    @Test
    public void wechatSharesWhenTheImageFails() {
        WXAPIFactory.installed = true;
        WXAPIFactory.sent.clear();
        Activity_NewDetail_New pager = openArticle();
        // The server stops before the tap, and the caches are cleared, so the WeChat send must go
        // out without the image.
        server.stop();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        sheet(pager).findViewById(R.id.rbtnWXSceneSession).performClick();
        waitUntil(() -> WXAPIFactory.sent.size() == 1);
    }

    @Test
    public void aMissingAppIsTold() {
        // No LINE package is installed in this test, so the tap must show this toast instead of
        // starting anything.
        sheet(openArticle()).findViewById(R.id.linearLine).performClick();
        assertEquals("您尚未安裝LINE App,無法進行分享!", ShadowToast.getTextOfLatestToast());
    }

    private static void install(String pkg) {
        // The PackageInfo carries only the package name, which is enough for the shadow package
        // manager to report the app as present.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps the share button of the article's page and returns the share sheet. */
    private static View sheet(Activity_NewDetail_New pager) {
        // A one-element array lets the polled lambda keep the share button it finds.
        final View[] send = new View[1];
        waitUntil(() -> {
            // Looks for the pager's fragment whose view shows the title; if several match, the
            // last one wins.
            for (Fragment f : pager.getSupportFragmentManager().getFragments())
                if (f.getView() != null && texts(f.getView()).contains(TITLE)) send[0] = f.getView().findViewById(R.id.imgSend);
            return send[0] != null;
        });
        // Tapping the share button opens a dialog, and the latest dialog's decor view is returned
        // as the sheet.
        send[0].performClick();
        return latestDialog();
    }

    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** The next intent the activity starts for the package or class (the article also starts its cover ad). */
    private static Intent started(Activity from, String target) {
        Intent intent;
        while (!(intent = nextStarted(from)).getComponent().getClassName().equals(target) && !intent.getComponent().getPackageName().equals(target)) ;
        return intent;
    }

    /** From the start, taps the first article row (1001) of the news list (row 0 is the slider). */
    private Activity_NewDetail_New openArticle() {
        final MasterActivityNew master = launch();
        final RecyclerView[] list = new RecyclerView[1];
        // Waits for more than one child, because child 0 is the slider.
        waitUntil(() -> (list[0] = master.findViewById(R.id.recycler_view)) != null && list[0].getChildCount() > 1);
        list[0].getChildAt(1).performClick();
        // started skips the cover ad that the tap also starts.
        return Robolectric.buildActivity(Activity_NewDetail_New.class, started(master, Activity_NewDetail_New.class.getName())).setup().get();
    }
}
