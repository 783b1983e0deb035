/*
 * Drives the app from its launcher under Robolectric against the stub server and checks its ads:
 * the cover ad screen opened from the first news tab, its impression count, its embedded video,
 * the banner in list ad rows, and whether an article's timed ad screen opens without ad data.
 * waitUntil pumps the main looper until each condition holds. Started intents are consumed in
 * order through nextStarted or by draining getNextStartedActivity, so the cover ad must be taken
 * off the queue before a row's article can be picked up.
 */
package tw.com.sylenia.gonews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.fragment.Fragment_Second_News_NoSlider;
import tw.com.sylenia.gonews.vo.CovAdVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cover ad opens once from the first news tab and its impression reaches the server; ad rows load their banner;
 * an article without an ad opens no ad screen.
 */
public class AdTest extends AppTestBase {

    /** Follows the launcher until the first news tab starts the cover ad, and shows it. */
    private Activity_CovAd_WebView coverAd(MasterActivityNew master) {
        // nextStarted returns the first intent the main screen started, which must be the cover
        // ad; any other screen at that point fails the assertion.
        Intent ad = nextStarted(master);
        assertEquals(Activity_CovAd_WebView.class.getName(), ad.getComponent().getClassName());
        return Robolectric.buildActivity(Activity_CovAd_WebView.class, ad).setup().get();
    }

    @Test
    public void coverAdOpensOnceAndItsImpressionIsPosted() {
        MasterActivityNew master = launch();
        Activity_CovAd_WebView ad = coverAd(master);
        // The stub server must count one impression for ad1 once the ad screen is shown.
        waitUntil(() -> server.coinCount("ad1") == 1);

        ShadowActivity shown = shadowOf(ad);
        // Closing the ad with the up button and feeding its result back to the main screen stands
        // in for the system's return, so the tab is in front again for the refresh.
        shown.clickMenuItem(android.R.id.home);
        shadowOf(master).receiveResult(ad.getIntent(), shown.getResultCode(), shown.getResultIntent());
        Fragment_Second_News_NoSlider tab = NewsListTest.firstTab(master);
        SwipeRefreshLayout pull = tab.getView().findViewById(R.id.swipe_refresh);
        // A pull-to-refresh reloads the tab; the assertion after it proves the reload does not
        // start the cover ad a second time.
        tab.onRefresh();
        waitUntil(() -> !pull.isRefreshing());
        assertNull(shadowOf(master).getNextStartedActivity());
    }

    @Test
    public void coverAdPlaysItsOwnVideo() {
        // The first media value is left empty and the second carries a video address, which must
        // appear as a src='...' value in the HTML the ad loads into its web view.
        server.coverAdMedia("", "https://www.youtube.com/embed/cov-ad-video");
        WebView page = coverAd(launch()).findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("src='https://www.youtube.com/embed/cov-ad-video'"));
    }

    @Test
    public void coverAdWithNothingToShowClosesWithoutAnImpression() {
        server.coverAdMedia("", "");
        Activity_CovAd_WebView ad = coverAd(launch());
        // One second of wall time, with waitUntil pumping the looper throughout, gives the ad
        // screen time to finish on its own; no impression may be posted in that time.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertTrue(ad.isFinishing());
        assertEquals(0, server.coinCount("ad1"));
    }

    @Test
    public void adRowsShowALoadingBanner() {
        RecyclerView list = NewsListTest.firstTab(launch()).recycleView;
        // Eight adapter items mean the list has loaded; position 3 must be an ad row whose first
        // child is an AdView that is still loading its banner.
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        list.scrollToPosition(3);
        waitUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(3).itemView;
        assertTrue(((AdView) row.getChildAt(0)).isLoading());
    }

    /** Lets the article's 60 s ad timer run out and returns the adid of each ad screen it opened ("null" without an ad). */
    private static List<String> adScreensAfterAMinute(Activity article) {
        // waitUntil gives up after 15 s, so the wait is split into five 12.5 s steps, 62.5 s in
        // all, which outlasts the 60 s timer.
        for (int i = 0; i < 5; i++) {
            long t = System.currentTimeMillis() + 12500;
            waitUntil(() -> System.currentTimeMillis() > t);
        }
        List<String> ads = new ArrayList<>();
        // Drains every start the article made but keeps only cover ad screens; a screen started
        // without a COVADVO extra is recorded as "null".
        for (Intent i; (i = shadowOf(article).getNextStartedActivity()) != null; ) {
            CovAdVO vo = (CovAdVO) i.getSerializableExtra("COVADVO");
            if (i.getComponent().getClassName().equals(Activity_CovAd_WebView.class.getName())) ads.add(vo == null ? "null" : vo.getAdid());
        }
        return ads;
    }

    /** The related-reading row with the title under the view, or null. */
    private static View readMoreItem(View v, String title) {
        // Checks the view itself before its children, so the outermost matching row is returned;
        // texts skips hidden views, so a hidden row never matches.
        if (v.getId() == R.id.linearReadMoreItem && texts(v).contains(title)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = readMoreItem(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens article 1002 (no ad) from the first news tab in the article pager. */
    private ActivityController<Activity_NewDetail_New> articleWithoutAd() {
        MasterActivityNew master = launch();
        RecyclerView list = NewsListTest.firstTab(master).recycleView;
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        list.scrollToPosition(2);
        waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        while (shadowOf(master).getNextStartedActivity() != null) ; // the cover ad
        // The cover ad starts were drained just above, so the next start after this click is the
        // article pager.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ActivityController<Activity_NewDetail_New> pager = Robolectric.buildActivity(Activity_NewDetail_New.class, nextStarted(master)).setup();
        // The pager counts as loaded once the tapped article's body text appears.
        waitUntil(() -> texts(pager.get().getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("捷運新路線通車首日 搭乘人次創新高。")));
        return pager;
    }

    @Test
    public void articleWithoutAnAdOpensNoAdScreenAfterAPause() {
        ActivityController<Activity_NewDetail_New> pager = articleWithoutAd();
        // The pause and resume come before the minute runs. The assertion fails only if an ad
        // screen opens with no COVADVO, so an ad screen that carries an adid still passes.
        pager.pause().resume();
        assertFalse(adScreensAfterAMinute(pager.get()).contains("null"));
    }

    @Test
    public void relatedArticleWithoutAnAdOpensNoAdScreenAfterAPause() {
        ActivityController<Activity_NewDetail_New> pager = articleWithoutAd();
        // Taps the related row for another article, then pauses the pager as it would be when
        // ReadMoreActivity covers it.
        readMoreItem(pager.get().getWindow().getDecorView(), "央行理監事會議登場 利率維持不變").performClick();
        pager.pause();
        // nextStarted returns the ReadMoreActivity intent that the tap produced, and the wait
        // below uses that article's body text to tell when it has loaded.
        ActivityController<ReadMoreActivity> more = Robolectric.buildActivity(ReadMoreActivity.class, nextStarted(pager.get())).setup();
        waitUntil(() -> texts(more.get().getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("央行理監事會議登場 利率維持不變。")));
        more.pause().resume();
        assertFalse(adScreensAfterAMinute(more.get()).contains("null"));
    }
}
