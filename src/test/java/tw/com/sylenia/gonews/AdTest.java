package tw.com.sylenia.gonews;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.fragment.Fragment_Second_News_NoSlider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: the cover ad opens once from the first news tab and its impression reaches the server; ad rows load. */
public class AdTest extends AppTestBase {

    /** Follows the launcher until the first news tab starts the cover ad, and shows it. */
    private Activity_CovAd_WebView coverAd(MasterActivityNew master) {
        Intent ad = nextStarted(master);
        assertEquals(Activity_CovAd_WebView.class.getName(), ad.getComponent().getClassName());
        return Robolectric.buildActivity(Activity_CovAd_WebView.class, ad).setup().get();
    }

    @Test
    public void coverAdOpensOnceAndItsImpressionIsPosted() {
        MasterActivityNew master = launch();
        Activity_CovAd_WebView ad = coverAd(master);
        waitUntil(() -> server.coinCount("ad1") == 1);

        ShadowActivity shown = shadowOf(ad);
        shown.clickMenuItem(android.R.id.home);
        shadowOf(master).receiveResult(ad.getIntent(), shown.getResultCode(), shown.getResultIntent());
        Fragment_Second_News_NoSlider tab = NewsListTest.firstTab(master);
        SwipeRefreshLayout pull = tab.getView().findViewById(R.id.swipe_refresh);
        tab.onRefresh();
        waitUntil(() -> !pull.isRefreshing());
        assertNull(shadowOf(master).getNextStartedActivity());
    }

    @Test
    public void coverAdPlaysItsOwnVideo() {
        server.coverAdMedia("", "https://www.youtube.com/embed/cov-ad-video");
        WebView page = coverAd(launch()).findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("src='https://www.youtube.com/embed/cov-ad-video'"));
    }

    @Test
    public void coverAdWithNothingToShowClosesWithoutAnImpression() {
        server.coverAdMedia("", "");
        Activity_CovAd_WebView ad = coverAd(launch());
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertTrue(ad.isFinishing());
        assertEquals(0, server.coinCount("ad1"));
    }

    @Test
    public void adRowsShowALoadingBanner() {
        RecyclerView list = NewsListTest.firstTab(launch()).recycleView;
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        list.scrollToPosition(3);
        waitUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(3).itemView;
        assertTrue(((AdView) row.getChildAt(0)).isLoading());
    }
}
