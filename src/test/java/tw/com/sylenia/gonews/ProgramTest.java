/*
 * Opens a programme from the navigation drawer, taps its second video row, and checks that the
 * player page gets the programme and video ids joined by a dash, loads the matching program video
 * URL, and answers a navigation to another URL inside its WebView by loading a blank page.
 */
package tw.com.sylenia.gonews;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.mvc.AppController;

import static org.junit.Assert.assertEquals;

/** A programme of the drawer lists its videos; a tap opens the player page. */
public class ProgramTest extends AppTestBase {

    @Test
    public void programmeListsItsVideosAndTapOpensPlayerPage() {
        MasterActivityNew master = launch();
        ((NavigationView) master.findViewById(R.id.navView)).getMenu().performIdentifierAction(101, 0);
        // The list is looked up again on each poll because the programme fragment and its view may
        // not exist yet.
        final RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> texts(list[0] = master.getSupportFragmentManager().findFragmentByTag("Fragment_First_Program")
                .getView().findViewById(R.id.recycler_view)).contains("少子化與教育現場"));
        list[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = nextStarted(master);
        // "12345-679" is the programme id and video id joined by a dash; the next assertion passes
        // the same two parts to getProgramVideoURL.
        assertEquals("12345-679", play.getStringExtra(AnvatoWebFullscreenActivity.BUNDLE_SRC_LINK));

        AnvatoWebFullscreenActivity page = Robolectric.buildActivity(AnvatoWebFullscreenActivity.class, play).setup().get();
        ShadowWebView web = Shadows.shadowOf(page.mWebView);
        assertEquals(AppController.getProgramVideoURL("12345", "679"), web.getLastLoadedUrl());
        // Calls the WebView client directly with a foreign URL, and the client must answer by
        // loading about:blank.
        web.getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "https://example.com/ad");
        assertEquals("about:blank", web.getLastLoadedUrl());
    }
}
