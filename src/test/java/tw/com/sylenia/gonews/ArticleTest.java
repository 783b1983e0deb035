/*
 * Checks article screens against the stub server's content: the pager opened from a list row, a
 * detail opened straight by id, related rows, Facebook video links, the image gallery and the text
 * size setting. Each test builds screens by hand from the intents that earlier screens start, and
 * waitUntil pumps the looper until the expected views or texts appear. Facebook links are checked
 * by making the package manager report the Facebook app as installed. The test then asks a web
 * view's client to handle an app link and reads the intent that it starts.
 */
package tw.com.sylenia.gonews;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.fragment.NewsDetailFragment;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.vo.Master_listVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading an article from a list row or by id. */
public class ArticleTest extends AppTestBase {
    /**
     * The address that an intent started for article 1002's Facebook video must carry, whichever
     * screen shows that video.
     */
    private static final String FB_1002 = "fb://video/?id=%7B1002%7D";
    /**
     * The first section of the row-1 article is its title plus "。" followed by this paragraph, so
     * tests build the expected section text from it.
     */
    private static final String P0 = "記者今日在現場採訪，多位民眾表示事前已做好準備，相關單位也持續關注最新狀況。";

    @Test
    public void listRowShowsServerTitleAndSections() {
        Activity_NewDetail_New pager = openRow(1);
        final View page = pager.getWindow().getDecorView();
        // containsAll passes only when the title and all three sections are visible TextViews at
        // the same time, since texts skips hidden views.
        waitUntil(() -> texts(page).containsAll(Arrays.asList("颱風外圍環流影響 北部山區嚴防豪雨", "颱風外圍環流影響 北部山區嚴防豪雨。" + P0,
                "專家指出，類似情況近年越來越常見，建議民眾隨時留意官方發布的訊息，並做好因應。",
                "相關單位表示，後續將視情況滾動調整，並在第一時間對外說明最新進度。")));
        pager.viewPager.setCurrentItem(1); // the next article, 1002, carries a Facebook video
        // fbView searches the whole window, so it finds the Facebook web view of whichever page
        // has loaded one.
        waitUntil(() -> fbView(page) != null);
        assertEquals(FB_1002, fbLink(pager, fbView(page)));
    }

    @Test
    public void relatedRowOpensThatItem() {
        Intent intent = firstRelatedOf1001();
        // The related row's intent is built into a ReadMoreActivity by hand, as the system would
        // start it.
        final ReadMoreActivity more = Robolectric.buildActivity(ReadMoreActivity.class, intent).setup().get();
        waitUntil(() -> texts(more.getWindow().getDecorView()).contains("捷運新路線通車首日 搭乘人次創新高"));
        // The related item must be shown by a NewsDetailFragment in ReadMoreActivity's frame, and
        // its video must give the same Facebook address as in the pager.
        assertTrue(more.getSupportFragmentManager().findFragmentById(R.id.readMore_frameLayout) instanceof NewsDetailFragment);
        assertEquals(FB_1002, fbLink(more, fbView(more.getWindow().getDecorView())));
    }

    @Test
    public void relatedItemThatFailsToLoadIsToldAndClosed() {
        Intent intent = firstRelatedOf1001();
        // Stopping the server after the tap but before ReadMoreActivity starts makes its load
        // fail; the screen must toast and finish instead of staying open.
        server.stop();
        final ReadMoreActivity more = Robolectric.buildActivity(ReadMoreActivity.class, intent).setup().get();
        waitUntil(more::isFinishing);
        assertEquals("網路不穩定,請重新操作!", ShadowToast.getTextOfLatestToast());
    }

    /** A Facebook link in the video's page (Robolectric runs no page, so the test asks the view's client) opens the app on that video. */
    @Test
    public void facebookVideoOpensTheAppOnThatVideo() throws Exception {
        final Activity_NewDetail detail = byId("1002");
        // Article 1002 opened straight by id must also carry the Facebook video.
        waitUntil(() -> fbView(detail.getWindow().getDecorView()) != null);
        WebView web = fbView(detail.getWindow().getDecorView());
        assertEquals(FB_1002, fbLink(detail, web));
        // A touch down on the video's web view starts PageVideoActivity, which nextStarted picks
        // up below.
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        PageVideoActivity video = Robolectric.buildActivity(PageVideoActivity.class, nextStarted(detail)).setup().get();
        final WebView player = video.findViewById(R.id.mediaItemHolder_WebView);
        assertEquals(FB_1002, fbLink(video, player));
        // The player asks for the login page on a WebView thread: a Custom Tab opens it, the player gets an empty page.
        final String login = "https://m.facebook.com/login/?next=video";
        final WebResourceResponse[] answer = new WebResourceResponse[1];
        // shouldInterceptRequest is called from a separate thread, as a WebView thread would call
        // it; join makes the answer visible to this thread before the asserts.
        Thread webViewThread = new Thread(() -> answer[0] = shadowOf(player).getWebViewClient().shouldInterceptRequest(player, login));
        webViewThread.start();
        webViewThread.join();
        // The response body must be empty so that no login page reaches the player, and the login
        // address must go to a newly started activity.
        assertEquals(0, answer[0].getData().available());
        assertEquals(login, nextStarted(video).getDataString());
    }

    @Test
    public void videoPageOfTheNewsPagerShowsSixRelated() {
        // With the stub server's relsMax set to 8, the video page must still show only six related
        // rows.
        server.relsMax(8);
        // as a list row of a video (type 2) starts the pager
        ArrayList<Master_listVO> rows = new ArrayList<>(Collections.singletonList(new Gson().fromJson("{\"id\":\"2001\",\"type\":\"2\"}", Master_listVO.class)));
        // The pager is started with the same extras a list row gives it: the news id, a one-row
        // list that holds that video, and a category name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_NewDetail_New.class)
                .putExtra("NEW_ID", "2001").putExtra("FIST_NEWS_PAGE_FILTER_LIST", rows).putExtra("CATEGORY_NAME", "影音");
        Activity_NewDetail_New pager = Robolectric.buildActivity(Activity_NewDetail_New.class, intent).setup().get();
        final RecyclerView related = pager.findViewById(R.id.recyclerView_More);
        // The wait ends at the first non-empty state, so all six rows must be present at that
        // moment.
        waitUntil(() -> related.getAdapter().getItemCount() > 0);
        assertEquals(6, related.getAdapter().getItemCount());
    }

    @Test
    public void galleryOpensOnTheTappedImage() {
        final Activity_NewDetail detail = byId("1003");
        // findViewById under linearContainer returns the first img in it, and that is the image
        // tapped below.
        waitUntil(() -> detail.findViewById(R.id.linearContainer).findViewById(R.id.img) != null);
        detail.findViewById(R.id.linearContainer).findViewById(R.id.img).performClick();
        Intent intent = nextStarted(detail);
        // The tapped image's address goes in SELECT_URL. The page index 1 (zero-based) and its
        // caption show that the gallery opened on that image, not on its first page.
        assertEquals("http://localhost:18080/img/b1003.png", intent.getStringExtra("SELECT_URL"));
        ZoomImageActivity zoom = Robolectric.buildActivity(ZoomImageActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) zoom.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("圖說二：央行理監事會議登場 利率維持不變", ((TextView) zoom.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void sectionsTakeTheTextSizeFromTheSettings() {
        // The setting is stored before any screen starts, so the article already has the large
        // size when it first lays out its sections.
        App.setSharedPre_TextSize("大");
        final View page = openRow(1).getWindow().getDecorView();
        final TextView[] section = new TextView[1];
        waitUntil(() -> (section[0] = find(page, "颱風外圍環流影響 北部山區嚴防豪雨。" + P0)) != null);
        // The section's pixel size must match the large dimension within 0.01.
        assertEquals(page.getResources().getDimension(R.dimen.new_content_text_large_size), section[0].getTextSize(), 0.01f);
    }

    /** From the start, taps a row of the first news list (row 0 is the slider) and returns the article pager that opens. */
    private Activity_NewDetail_New openRow(int row) {
        final MasterActivityNew master = launch();
        final RecyclerView[] list = new RecyclerView[1];
        // getChildCount counts laid-out rows, not adapter items, so row is an index among the rows
        // on screen.
        waitUntil(() -> (list[0] = master.findViewById(R.id.recycler_view)) != null && list[0].getChildCount() > row);
        list[0].getChildAt(row).performClick();
        // The loop below skips any other starts, such as the cover ad, until the pager's intent
        // appears; if it never does, nextStarted fails after 15 s.
        Intent intent;
        while (!(intent = nextStarted(master)).getComponent().getClassName().equals(Activity_NewDetail_New.class.getName())) ;
        return Robolectric.buildActivity(Activity_NewDetail_New.class, intent).setup().get();
    }

    /** Opens 1001 by id and taps its first related row (1002); returns the intent that starts. */
    private Intent firstRelatedOf1001() {
        final Activity_NewDetail detail = byId("1001");
        // Three children in linearReadMore mean the related rows have been added; findViewById
        // then returns the first linearReadMoreItem.
        waitUntil(() -> ((ViewGroup) detail.findViewById(R.id.linearReadMore)).getChildCount() == 3);
        detail.findViewById(R.id.linearReadMore).findViewById(R.id.linearReadMoreItem).performClick();
        return nextStarted(detail);
    }

    /** With the Facebook app installed, a Facebook app link the view's page opens gives the intent's address. */
    private static String fbLink(Activity activity, WebView web) {
        // Registering a package under the Facebook app's name makes the package manager report
        // that app as installed.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://page/gonews#Intent;package=com.facebook.katana;end");
        return nextStarted(activity).getDataString();
    }

    private static WebView fbView(View v) {
        // Only a web view whose last loadDataWithBaseURL HTML contains a Facebook video page path
        // matches; pages loaded by URL are never found.
        if (v instanceof WebView && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null
                && shadowOf((WebView) v).getLastLoadDataWithBaseURL().data.contains("facebook.com/gonews/videos")) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = fbView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    private Activity_NewDetail byId(String id) {
        // Starts the detail screen straight from an intent that holds only the id, skipping the
        // launcher and the main screen.
        return Robolectric.buildActivity(Activity_NewDetail.class, new Intent().putExtra("id", id)).setup().get();
    }

    private static TextView find(View v, String text) {
        // Matches the exact text on any TextView, hidden or not, unlike texts, which skips views
        // that are not visible.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }
}
