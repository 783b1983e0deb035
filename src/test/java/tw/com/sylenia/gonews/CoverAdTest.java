package tw.com.sylenia.gonews;

import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.fragment.Fragment_Second_News_NoSlider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J15: the cover ad opens once from the first news tab and its impression reaches the server. */
public class CoverAdTest extends AppTestBase {

    @Test
    public void coverAdOpensOnceAndItsImpressionIsPosted() {
        MasterActivityNew master = launch();
        Intent ad = nextStarted(master);
        assertEquals(Activity_CovAd_WebView.class.getName(), ad.getComponent().getClassName());
        ShadowActivity shown = shadowOf(Robolectric.buildActivity(Activity_CovAd_WebView.class, ad).setup().get());
        waitUntil(() -> server.coinCount("ad1") == 1);

        shown.clickMenuItem(android.R.id.home);
        shadowOf(master).receiveResult(ad, shown.getResultCode(), shown.getResultIntent());
        Fragment_Second_News_NoSlider tab = NewsListTest.firstTab(master);
        SwipeRefreshLayout pull = tab.getView().findViewById(R.id.swipe_refresh);
        tab.onRefresh();
        waitUntil(() -> !pull.isRefreshing());
        assertNull(shadowOf(master).getNextStartedActivity());
    }
}
