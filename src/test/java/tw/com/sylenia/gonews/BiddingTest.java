/*
 * Opens the bidding page from the main screen's drawer by menu item id 4 and checks three outcomes
 * against the stub server. The page's URL must load and back must ask for confirmation. Leaving
 * before the server answers must raise nothing, and a 503 answer must show the maintenance text.
 */
package tw.com.sylenia.gonews;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.mvc.AppController;

import static org.junit.Assert.assertEquals;

/** The drawer's 競標 item: the bidding page, its confirm dialog on back, and the maintenance text. */
public class BiddingTest extends AppTestBase {

    private MasterActivityNew openBidding() {
        MasterActivityNew master = launch();
        ((NavigationView) master.findViewById(R.id.navView)).getMenu().performIdentifierAction(4, 0);
        return master;
    }

    @Test
    public void biddingPageLoadsAndBackAsksToConfirm() {
        final MasterActivityNew master = openBidding();
        // The web view's last loaded URL must equal AppController's bidding address, which shows
        // that the drawer item loaded the page.
        waitUntil(() -> AppController.getWebviewBiddingURL().equals(
                Shadows.shadowOf((WebView) master.findViewById(R.id.webview_bidding)).getLastLoadedUrl()));
        // On a device the focused page's engine hands back to the view's OnKeyListener; Robolectric's engine drops keys.
        View page = master.findViewById(R.id.webview_bidding);
        // The view's OnKeyListener is held in View's private mListenerInfo, so it is read by
        // reflection and called directly with a back key-down.
        View.OnKeyListener onKey = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mListenerInfo"), "mOnKeyListener");
        onKey.onKey(page, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The confirm dialog is the latest one shown, and its message view must hold the go-back
        // string.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(master.getString(R.string.bidding_message_goback),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void leavingBeforeThePageAnswersIsQuiet() {
        final MasterActivityNew master = launch();
        synchronized (server) { // the server answers once the user has left
            ((NavigationView) master.findViewById(R.id.navView)).getMenu().performIdentifierAction(4, 0);
            // Back is pressed as soon as the bidding web view exists, before the page's answer has
            // come in.
            waitUntil(() -> master.findViewById(R.id.webview_bidding) != null);
            master.onBackPressed();
        }
        // The test passes only if a second of looper work after leaving raises no exception from
        // the late answer.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
    }

    @Test
    public void pageDownShowsMaintenanceText() {
        // A 503 status for the bidding page must switch tvNetwork to the service maintenance
        // string.
        server.setBiddingStatus(503);
        final MasterActivityNew master = openBidding();
        waitUntil(() -> master.getString(R.string.service_maintain).equals(
                ((TextView) master.findViewById(R.id.tvNetwork)).getText().toString()));
    }
}
