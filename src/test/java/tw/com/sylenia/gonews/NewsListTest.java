/*
 * Drives the first news tab of the main screen in Robolectric and checks two things: scrolling to
 * the end appends the next page exactly once, and the article pager started from a row receives a
 * list of ids. firstTab finds the tab's fragment and its RecyclerView, and both tests call it
 * before they scroll. In the first test the server mixes ads into every page, so the adapter grows
 * to 15 rows while the pager gets 13 ids. The second test flings at the end twice while a page
 * loads and expects a single extra page.
 */
package tw.com.sylenia.gonews;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import tw.com.sylenia.gonews.fragment.Fragment_Second_News_NoSlider;
import tw.com.sylenia.gonews.vo.Master_listVO;

import static org.junit.Assert.assertEquals;

/** The news tab lists the server's first page, pages on at the end, and hands the pager no ad items. */
public class NewsListTest extends AppTestBase {

    /** The first news tab (精選, detail category 1) of the main screen. */
    static Fragment_Second_News_NoSlider firstTab(MasterActivityNew master) {
        // A one-element array lets the polled lambda store the fragment it finds, because locals
        // captured by a lambda must be effectively final.
        final Fragment[] tab = new Fragment[1];
        waitUntil(() -> {
            // The tabs are child fragments of the Fragment_First_News fragment, and each is
            // matched by its DETAILCATEGORY_ID argument.
            for (Fragment f : master.getSupportFragmentManager().findFragmentByTag("Fragment_First_News").getChildFragmentManager().getFragments())
                if (f.getArguments().getInt("DETAILCATEGORY_ID") == 1) tab[0] = f;
            // The tab counts as found only once its recycleView field is non-null, because callers
            // read that field as soon as this returns.
            return tab[0] != null && ((Fragment_Second_News_NoSlider) tab[0]).recycleView != null;
        });
        return (Fragment_Second_News_NoSlider) tab[0];
    }

    @Test
    public void scrollingToTheEndAddsTheNextPageAndThePagerGetsNoAds() {
        server.adsOnEveryPage(true);
        MasterActivityNew master = launch();
        RecyclerView list = firstTab(master).recycleView;
        // Waits for the first page's text before any scrolling, so that the later insertions can
        // only come from the next page.
        waitUntil(() -> texts(list).contains("颱風外圍環流影響 北部山區嚴防豪雨"));

        List<String> inserted = new ArrayList<>();
        // The observer is registered after the first page, so it records only later insertions,
        // each as "start+count".
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // More than 8 rows means the next page has arrived, and the idle state means the smooth
        // scroll has finished.
        waitUntil(() -> list.getAdapter().getItemCount() > 8 && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        // A plain jump to the new last row puts the appended rows on screen, so their text shows
        // and the last view holder exists for the click below.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(list).contains("職棒總冠軍賽開打 首戰門票秒殺"));
        // "[8+7]" is one insertion of 7 rows at position 8, so a single page was appended and no
        // second request added rows.
        assertEquals("[8+7]", inserted.toString());

        while (Shadows.shadowOf(master).getNextStartedActivity() != null) ; // the cover ad
        // Taps the last row, position 14 of the 15 rows.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent pager = nextStarted(master);
        assertEquals(Activity_NewDetail_New.class.getName(), pager.getComponent().getClassName());
        List<String> ids = new ArrayList<>();
        for (Master_listVO vo : (ArrayList<Master_listVO>) pager.getSerializableExtra("FIST_NEWS_PAGE_FILTER_LIST")) ids.add(vo.getId());
        // The 15 rows reach the pager as these 13 ids.
        assertEquals("[1001, 1002, 1003, 1001, 1002, 2101, 1003, 1004, 1005, 2102, 1006, 1007, 1008]", ids.toString());
    }

    @Test
    public void theEndOfTheListAsksForOnePageWhileOneIsLoading() {
        MasterActivityNew master = launch();
        RecyclerView list = firstTab(master).recycleView;
        // Jumps to row 7 and waits for its text, so the flings below start near the end of the
        // first page.
        list.scrollToPosition(7);
        waitUntil(() -> texts(list).contains("全台最大親子公園開幕 週末湧入人潮"));
        for (int i = 0; i < 2; i++) { // two flings at the end, each stopped by a touch
            list.fling(0, 8000);
            list.stopScroll();
        }
        // After the count reaches 13, the test waits one more second, so a late second page would
        // push the count above 13 and fail the assert.
        waitUntil(() -> list.getAdapter().getItemCount() >= 13);
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(13, list.getAdapter().getItemCount());
    }
}
