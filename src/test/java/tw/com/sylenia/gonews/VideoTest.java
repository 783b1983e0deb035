/*
 * Drives the video screens through AppTestBase's launch, server, waitUntil, texts and nextStarted.
 * It covers the drawer's video item, paging of the first video tab as it scrolls, a tap that
 * starts VideoActivity_Third_New, and VideoActivity_Fourthn opened from an id extra. videoList is
 * the shared first step. Each paging test then scrolls that list and polls the adapter's count,
 * because rows arrive asynchronously from stubs/server.
 */
package tw.com.sylenia.gonews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.fragment.Fragment_VideoDetail;
import tw.com.sylenia.gonews.vo.Master_listVO;

import static org.junit.Assert.assertEquals;

/** The drawer's video tabs, the video pager and a video opened by id. */
public class VideoTest extends AppTestBase {

    /** Selects the drawer's video item and returns the first tab's list once it shows the server's first page. */
    private RecyclerView videoList(MasterActivityNew master) {
        ((NavigationView) master.findViewById(R.id.navView)).getMenu().performIdentifierAction(2, 0);
        // A one-element array lets the lambda store the list it finds, since a lambda may only
        // capture effectively final locals; the list found on the last poll is the one returned.
        final RecyclerView[] list = new RecyclerView[1];
        // The whole lookup is redone on every poll, so the returned list is the tab's list as it
        // stands when the first page's title shows.
        waitUntil(() -> texts(list[0] = master.getSupportFragmentManager().findFragmentByTag("Fragment_First_Video")
                .getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view))
                .contains("港口夜景空拍 城市燈火璀璨"));
        return list[0];
    }

    @Test
    public void videoTabPagesOnAndTapOpensPagerOnThatVideo() {
        server.relsMax(8);
        MasterActivityNew master = launch();
        RecyclerView list = videoList(master);
        list.smoothScrollToPosition(4);
        // 9 rows means a second page was appended: 5 videos on the first page plus 4 on the next
        // (2001–2005, then 2006–2009, as TasksTest reads them).
        waitUntil(() -> list.getAdapter().getItemCount() == 9);
        // The jump and the wait are needed because a view holder exists only after the list has
        // laid that row out; clicking earlier would dereference null.
        list.scrollToPosition(6);
        waitUntil(() -> list.findViewHolderForAdapterPosition(6) != null);
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        Intent pager = nextStarted(master);
        assertEquals(VideoActivity_Third_New.class.getName(), pager.getComponent().getClassName());
        // With no other rows in this list, position 6 of 2001…2009 is 2007.
        assertEquals("2007", pager.getStringExtra("FIST_VIDEO_PAGE_VIDEO_ID"));

        VideoActivity_Third_New third = Robolectric.buildActivity(VideoActivity_Third_New.class, pager).setup().get();
        // Of the Fragment_VideoDetail pages the pager holds, the one with the user-visible hint is
        // the page on screen, so its related list is the one checked.
        RecyclerView related = third.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Fragment_VideoDetail && f.getUserVisibleHint()).findFirst().get()
                .getView().findViewById(R.id.recyclerView_More);
        waitUntil(() -> related.getAdapter().getItemCount() > 0);
        assertEquals("跨年煙火排練曝光 今年秒數最長", third.tvToolBarTitle.getText().toString());
        // Six related rows are expected even though relsMax is set to 8.
        assertEquals(6, related.getAdapter().getItemCount());
    }

    @Test
    public void nextPageIsInsertedAndOnlyItsVideosJoinThePlaylist() {
        server.adsOnEveryPage(true);
        MasterActivityNew master = launch();
        RecyclerView list = videoList(master);
        final int[] inserted = new int[2];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        list.smoothScrollToPosition(6);
        // 13 rows after one page load; the observer below records how that page arrived.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        // [7, 6] means the new page came as a single insertion of 6 rows at position 7, after the
        // first page's 7 rows (7 + 6 = 13), not as a full refresh.
        assertEquals("[7, 6]", Arrays.toString(inserted));
        list.scrollToPosition(8);
        waitUntil(() -> list.findViewHolderForAdapterPosition(8) != null);
        list.findViewHolderForAdapterPosition(8).itemView.performClick();
        Intent pager = nextStarted(master);
        assertEquals("2007", pager.getStringExtra("FIST_VIDEO_PAGE_VIDEO_ID"));
        // Every entry of the playlist extra must have type "2"; a row of any other type in it
        // fails the test.
        for (Master_listVO video : (ArrayList<Master_listVO>) pager.getSerializableExtra("FIST_VIDEO_PAGE_VIDEOLIST"))
            assertEquals("2", video.getType());
    }

    @Test
    public void endReachedOfflineStillPagesOnceOnline() {
        MasterActivityNew master = launch();
        RecyclerView list = videoList(master);
        ShadowConnectivityManager cm = Shadows.shadowOf((ConnectivityManager) master.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The live NetworkInfo is kept so that it can be restored after the offline part.
        NetworkInfo online = ((ConnectivityManager) master.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        cm.setActiveNetworkInfo(null);
        list.smoothScrollToPosition(4);
        // Scrolling stopped and no further downward scroll is possible: the end has been reached
        // while offline.
        waitUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !list.canScrollVertically(1));
        cm.setActiveNetworkInfo(online);
        // Returning to the top first makes the next scroll down a fresh arrival at the end, now
        // with a network.
        list.smoothScrollToPosition(0);
        waitUntil(() -> !list.canScrollVertically(-1));
        list.smoothScrollToPosition(4);
        // Reaching 9 rows (5 + 4) shows that the page skipped while offline still loads once
        // online.
        waitUntil(() -> list.getAdapter().getItemCount() == 9);
    }

    @Test
    public void videoOpenedByIdShowsTitleAndSixRelated() {
        server.relsMax(8);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity_Fourthn.class).putExtra("id", "2001");
        VideoActivity_Fourthn video = Robolectric.buildActivity(VideoActivity_Fourthn.class, intent).setup().get();
        RecyclerView related = video.findViewById(R.id.recyclerView_More);
        // Both conditions are awaited together because the title and the related rows can arrive
        // in either order.
        waitUntil(() -> texts(video.findViewById(R.id.tvTitle)).contains("港口夜景空拍 城市燈火璀璨")
                && texts(related).contains("一分鐘看懂今日財經重點"));
        assertEquals(6, related.getAdapter().getItemCount());
    }
}
