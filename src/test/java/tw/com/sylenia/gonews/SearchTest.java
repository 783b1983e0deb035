/*
 * Checks the search screens opened by the toolbar's search icon. The search helper taps the icon,
 * asserts which screen was started, builds that screen and submits a keyword. It returns without
 * waiting for results, so each test waits for its own outcome. The tests cover a keyword with two
 * matches, a video search from the video section, a keyword without a match that shows a toast,
 * and searches after server.stop(). In those last cases the screen must end its progress view or
 * re-enable its search button.
 */
package tw.com.sylenia.gonews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.fragment.Fragment_First_Video;

import static org.junit.Assert.assertEquals;

/** The toolbar's search icon opens the news search, or the video search in the video section. */
public class SearchTest extends AppTestBase {

    /** Taps the main screen's search icon and searches the keyword in the screen it opens. */
    private <T extends Activity> T search(MasterActivityNew master, Class<T> screen, String keyword) {
        master.findViewById(R.id.imgSearch).performClick();
        Intent next = nextStarted(master);
        // The started screen depends on the section that is shown, so a wrong target fails here.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T search = Robolectric.buildActivity(screen, next).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText(keyword);
        // tvSearch submits the keyword.
        search.findViewById(R.id.tvSearch).performClick();
        return search;
    }

    @Test
    public void keywordListsBothMatchesAndTapOpensArticle() {
        SearchActivity search = search(launch(), SearchActivity.class, "連假");
        final RecyclerView list = search.findViewById(R.id.recycler_view);
        waitUntil(() -> texts(list).containsAll(Arrays.asList("高鐵連假加開班次 明起開放訂票", "新年連假天氣 北部濕冷南部晴朗")));
        // Exactly two rows, so both matches are listed and nothing else is.
        assertEquals(2, list.getAdapter().getItemCount());
        // Child 1 is the second match, whose article id is 1010.
        list.getChildAt(1).performClick();
        Intent detail = nextStarted(search);
        assertEquals(Activity_NewDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1010", detail.getStringExtra("id"));
    }

    @Test
    public void videoSectionSearchOpensTheVideo() {
        final MasterActivityNew master = launch();
        ((NavigationView) master.findViewById(R.id.navView)).getMenu().performIdentifierAction(2, 0);
        // Waits until the content frame shows the video fragment, because the search icon opens
        // SearchActivity_Video only then.
        waitUntil(() -> master.getSupportFragmentManager().findFragmentById(R.id.frameLayout_content) instanceof Fragment_First_Video);
        SearchActivity_Video search = search(master, SearchActivity_Video.class, "颱風");
        final RecyclerView list = search.findViewById(R.id.recycler_view);
        waitUntil(() -> texts(list).contains("颱風過後 農民搶收高麗菜"));
        // Child 0 is the first video found, whose id is 2009.
        list.getChildAt(0).performClick();
        Intent video = nextStarted(search);
        assertEquals(VideoActivity_Fourthn.class.getName(), video.getComponent().getClassName());
        assertEquals("2009", video.getStringExtra("id"));
    }

    @Test
    public void keywordWithoutMatchIsTold() {
        search(launch(), SearchActivity.class, "無此關鍵字");
        // A keyword without a match produces this toast rather than an empty list.
        waitUntil(() -> "查無資料，請重新輸入!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedSearchEndsProgressAndAllowsAnother() {
        MasterActivityNew master = launch();
        // The server is stopped after launch, so only the search request fails.
        server.stop();
        final SearchActivity search = search(master, SearchActivity.class, "連假");
        // Both conditions must hold: the progress view is gone and the search button is enabled
        // again, so another search is possible.
        waitUntil(() -> search.findViewById(R.id.progressView).getVisibility() == View.GONE && search.findViewById(R.id.tvSearch).isEnabled());
    }

    @Test
    public void failedVideoSearchAllowsAnother() {
        final MasterActivityNew master = launch();
        ((NavigationView) master.findViewById(R.id.navView)).getMenu().performIdentifierAction(2, 0);
        waitUntil(() -> master.getSupportFragmentManager().findFragmentById(R.id.frameLayout_content) instanceof Fragment_First_Video);
        server.stop();
        final SearchActivity_Video search = search(master, SearchActivity_Video.class, "颱風");
        // For the video search, only the re-enabled search button is checked.
        waitUntil(() -> search.findViewById(R.id.tvSearch).isEnabled());
    }
}
