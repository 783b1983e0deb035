/*
 * Drives comment and feeling flows against the stub server's seeded comments. It covers opening
 * articles and videos by push extras, comment pages loaded on scroll, posting comments and replies
 * through login, votes, and the loading rows left behind by failed pages. Screens started for a
 * result are built by hand with started and answered with giveBack, which keep the shadows' start
 * queues and request codes in step as the system would. rows reads comment texts from
 * linearListComment, so counts and duplicate checks ignore loading rows.
 */
package tw.com.sylenia.gonews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import tw.com.sylenia.ctitvnews.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Comments and feelings: under an article or video opened by id (a push to the main screen) and on the lists' rows. */
public class CommentsTest extends AppTestBase {

    /** Follows the launcher with push extras (as a tapped notification does) to the article or video. */
    private <T extends Activity> T open(Class<T> screen, String id, String newsType, final int firstRows) {
        // Push extras are added to the launcher's intent before the main screen is built, so they
        // are in its intent from creation.
        Intent main = nextStarted(Robolectric.buildActivity(SplashActivityNew.class).setup().get());
        main.putExtra("id", id).putExtra("newsType", newsType);
        MasterActivityNew master = Robolectric.buildActivity(MasterActivityNew.class, main).setup().get();
        // The main screen may start other screens first, such as the cover ad; each start is taken
        // in turn until one is of the wanted class, or nextStarted fails after 15 s.
        Intent next = nextStarted(master);
        while (!next.getComponent().getClassName().equals(screen.getName())) next = nextStarted(master);
        final T detail = Robolectric.buildActivity(screen, next).setup().get();
        // Waiting for exactly firstRows comment rows means the first page has loaded and the
        // screen is ready.
        waitUntil(() -> rows(detail).size() == firstRows);
        return detail;
    }

    /** Article 1001 with its first comment page. */
    private Activity_NewDetail article() {
        // Article 1001 is opened with news type "1", and its first page holds 30 comment rows.
        return open(Activity_NewDetail.class, "1001", "1", 30);
    }

    /** The comment texts of the list's rows. */
    private static List<String> rows(Activity activity) {
        return rows(activity.getWindow().getDecorView());
    }

    private static List<String> rows(View screen) {
        LinearLayout list = screen.findViewById(R.id.linearListComment);
        List<String> out = new ArrayList<>();
        // A missing list gives an empty result rather than an error, so waitUntil keeps polling
        // until the layout exists.
        if (list == null) return out;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows use one of two layouts, so the content is looked up under either id; a row with
            // neither, such as a loading row, is left out.
            TextView content = list.getChildAt(i).findViewById(R.id.commentItem_commentContent);
            if (content == null) content = list.getChildAt(i).findViewById(R.id.mainComment_commentContent);
            if (content != null) out.add(content.getText().toString());
        }
        return out;
    }

    /** Starts the activity the caller started for a result, as the system would. */
    private static <T extends Activity> T started(Activity from, Class<T> screen, int requestCode) {
        // Takes the caller's oldest start-for-result, so calls must follow the order in which the
        // screens were started.
        ShadowActivity.IntentForResult next = Shadows.shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        if (requestCode > 0) assertEquals(requestCode, next.requestCode); // a fragment's request code is the registry's
        // The same start also sits in the plain start queue; taking it out keeps a later
        // nextStarted from returning this screen again.
        Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(screen, next.intent).setup().get();
    }

    /** Hands the finished screen's result back to the caller. */
    private static void giveBack(final Activity screen, Activity to) {
        // Waits until the screen has finished, so its result code and data are final before they
        // are read.
        waitUntil(screen::isFinishing);
        // A new intent naming the finished screen's class tells receiveResult which earlier
        // request the result answers.
        Shadows.shadowOf(to).receiveResult(new Intent(to, screen.getClass()), Shadows.shadowOf(screen).getResultCode(),
                Shadows.shadowOf(screen).getResultIntent());
    }

    /** Taps the comment box as a guest, logs in (7777) and returns the comment screen (9595). */
    private SendCommentActivity login(Activity_NewDetail detail) {
        // As a guest, tapping the comment box starts login for a result instead of the comment
        // screen.
        detail.findViewById(R.id.etComment).performClick();
        LoginForResultActivity login = started(detail, LoginForResultActivity.class, 7777);
        ((EditText) login.findViewById(R.id.etEmail)).setText("test@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("test1234");
        // The login button ends the login screen; once its result reaches the detail, the detail
        // starts the comment screen with 9595.
        login.findViewById(R.id.btnLogin).performClick();
        giveBack(login, detail);
        return started(detail, SendCommentActivity.class, 9595);
    }

    @Test
    public void loggedInCommentIsListedWithTheTotalRaised() {
        final Activity_NewDetail detail = article();
        final TextView total = detail.findViewById(R.id.mainCommentBottomView_commentCountTextView);
        assertEquals("35", total.getText().toString());
        SendCommentActivity send = login(detail);
        ((EditText) send.findViewById(R.id.sendComment_commentEditText)).setText("  颱風天請注意安全  ");
        // The text has spaces at both ends, and the first row must show it trimmed.
        send.findViewById(R.id.sendComment_sendButton).performClick();
        giveBack(send, detail);
        // The total rises from 35 to 36 after the result is handed back, while the list keeps 30
        // rows with the new comment at the top.
        waitUntil(() -> "36".equals(total.getText().toString()));
        assertEquals("颱風天請注意安全", rows(detail).get(0));
        assertEquals(30, rows(detail).size());
    }

    @Test
    public void emptyCommentIsRefused() {
        SendCommentActivity send = login(article());
        ((EditText) send.findViewById(R.id.sendComment_commentEditText)).setText("   ");
        send.findViewById(R.id.sendComment_sendButton).performClick();
        // A comment of spaces only must be refused with a toast, leaving the screen open and no
        // result set.
        assertEquals("請輸入留言", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        assertNull(Shadows.shadowOf(send).getResultIntent());
    }

    /** Scrolls the screen to its end, where the next comment page is asked for. */
    private static void scrollToEnd(Activity detail) {
        scrollToEnd(detail.getWindow().getDecorView());
    }

    private static void scrollToEnd(View detail) {
        NestedScrollView scroll = detail.findViewById(R.id.scrollView);
        // Scrolling by the content's full height reaches the bottom whatever the screen height,
        // and that asks for the next comment page.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    /** Taps a comment row and posts a reply in its SubCommentActivity (6666), logging in from there. */
    private SubCommentActivity reply(Activity detail, int row, String text) {
        // The detail screen must start the replies screen with request code 6666.
        return reply(detail, detail.findViewById(R.id.linearListComment), row, 6666, text);
    }

    private SubCommentActivity reply(Activity detail, LinearLayout comments, int row, int requestCode, String text) {
        // Tapping a comment row opens its replies screen for a result.
        comments.getChildAt(row).performClick();
        final SubCommentActivity sub = started(detail, SubCommentActivity.class, requestCode);
        final RecyclerView list = sub.findViewById(R.id.subCommentActivity_recyclerView);
        // Waits for the replies list to get its adapter before the comment box is tapped.
        waitUntil(() -> list.getAdapter() != null);
        sub.findViewById(R.id.commentBottomView_commentEditText).performClick();
        // From the replies screen, login is a plain start taken with nextStarted, and its result
        // is never handed back; only its finishing is awaited.
        LoginForResultActivity login = Robolectric.buildActivity(LoginForResultActivity.class, nextStarted(sub)).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText("test@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("test1234");
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(login::isFinishing);
        // A second tap on the box, now logged in, must start the comment screen with 9595.
        sub.findViewById(R.id.commentBottomView_commentEditText).performClick();
        SendCommentActivity send = started(sub, SendCommentActivity.class, 9595);
        ((EditText) send.findViewById(R.id.sendComment_commentEditText)).setText(text);
        send.findViewById(R.id.sendComment_sendButton).performClick();
        // The sent reply's result goes back to the replies screen, whose count the callers then
        // check.
        giveBack(send, sub);
        return sub;
    }

    @Test
    public void secondCommentPageIsAddedWithoutRepeats() {
        final Activity_NewDetail detail = article();
        scrollToEnd(detail);
        // Matching the child count to the comment rows ensures no loading row is left before
        // counting. The 35 rows are 30 from the first page and 5 from the second.
        waitUntil(() -> rows(detail).size() >= 35 && ((LinearLayout) detail.findViewById(R.id.linearListComment)).getChildCount() == rows(detail).size());
        assertEquals(35, rows(detail).size());
        // A set of 35 distinct texts shows that no first-page comment was added again.
        assertEquals(35, new HashSet<>(rows(detail)).size());
    }

    @Test
    public void failedCommentPageTakesItsLoadingRowAway() {
        failedPageTakesItsLoadingRowAway(article().getWindow().getDecorView());
    }

    @Test
    public void leavingARelatedArticleWhileItsNextCommentPageLoadsIsQuiet() {
        // ReadMoreActivity for 1001 is started directly from its extras, without a list row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadMoreActivity.class)
                .putExtra("BUNDLE_STRING_NEWS_ID", "1001").putExtra("BUNDLE_STRING_NEWS_TYPE", "1");
        final ActivityController<ReadMoreActivity> more = Robolectric.buildActivity(ReadMoreActivity.class, intent).setup();
        waitUntil(() -> rows(more.get()).size() == 30);
        scrollToEnd(more.get());
        // The screen is paused, stopped and destroyed right after the scroll asks for the next
        // page, so it is gone before that page's answer is handled.
        more.pause().stop().destroy();
        // The test passes if a further second of looper work raises nothing.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
    }

    @Test
    public void failedRepliesEndTheSpinnerAndAreTold() {
        Activity_NewDetail detail = article();
        // With the server stopped after the article loaded, the replies screen's request fails.
        server.stop();
        ((LinearLayout) detail.findViewById(R.id.linearListComment)).getChildAt(0).performClick();
        final SubCommentActivity sub = started(detail, SubCommentActivity.class, 6666);
        // Once the request has failed, the loading spinner must be hidden and a server error toast
        // shown.
        waitUntil(() -> sub.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("Server Error!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyAfterTheSecondPageIsCountedOnItsRow() {
        final Activity_NewDetail detail = article();
        scrollToEnd(detail);
        // The second page is loaded first, so the reply must still be counted on the right row
        // after the list has grown.
        waitUntil(() -> rows(detail).size() >= 35);
        SubCommentActivity sub = reply(detail, 0, "注意安全");
        final TextView count = sub.findViewById(R.id.commentBottomView_commentCountTextView);
        // The replies screen must show 32 once the new reply is counted.
        waitUntil(() -> "32".equals(count.getText().toString()));
        // Back ends the replies screen; after its result reaches the detail, the tapped row's
        // reply count must read 32 as well.
        sub.onBackPressed();
        giveBack(sub, detail);
        TextView row = ((LinearLayout) detail.findViewById(R.id.linearListComment)).getChildAt(0).findViewById(R.id.commentItem_subCommentCount);
        assertEquals("32", row.getText().toString());
    }

    @Test
    public void repliesStillPageOnceAfterAReply() {
        SubCommentActivity sub = reply(article(), 0, "注意安全");
        final TextView count = sub.findViewById(R.id.commentBottomView_commentCountTextView);
        waitUntil(() -> "32".equals(count.getText().toString()));
        final RecyclerView list = sub.findViewById(R.id.subCommentActivity_recyclerView);
        // Scrolling near the end asks for the next page of replies.
        list.scrollToPosition(30);
        // Waits for at least 33 items with the last item of view type 1.
        waitUntil(() -> list.getAdapter().getItemCount() >= 33 && list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) == 1);
        // One more looper round gives a second, repeated page load time to add items before the
        // count is checked.
        waitUntil(() -> true);
        // Exactly 33 items means the replies were paged only once after the reply.
        assertEquals(33, list.getAdapter().getItemCount());
    }

    @Test
    public void voteIsShownInThePieChart() {
        Activity_NewDetail detail = article();
        // The feeling button must open EmotionActivity for a result with request code 3333.
        detail.findViewById(R.id.imgEmotion).performClick();
        EmotionActivity emotion = started(detail, EmotionActivity.class, 3333);
        final View choice2 = emotion.findViewById(R.id.emotion_select2);
        // The choice is clicked only after it becomes visible.
        waitUntil(() -> choice2.getVisibility() == View.VISIBLE);
        choice2.performClick();
        giveBack(emotion, detail);
        // After the vote's result is handed back, the detail starts the pie chart. 5 of 13 is
        // 38.46%, shown as 38.5%, and 3 of 13 is 23.08%, shown as 23.1%.
        PieChartActivity pie = Robolectric.buildActivity(PieChartActivity.class, nextStarted(detail)).setup().get();
        // seed 5,2,1,3,0,1 of 12; the vote for feeling 2 makes 5,3,1,3,0,1 of 13
        assertEquals("[心情統計, 38.5%, 23.1%, 7.7%, 23.1%, 0.0%, 7.7%]", texts(pie.findViewById(R.id.mainLayout)).toString());
    }

    @Test
    public void videoSecondCommentPageIsAddedWithoutRepeats() {
        // Video 2002 opens with 30 comment rows, and its second page adds one more for 31 in all.
        final VideoActivity_Fourthn video = open(VideoActivity_Fourthn.class, "2002", "2", 30);
        scrollToEnd(video);
        waitUntil(() -> rows(video).size() >= 31 && ((LinearLayout) video.findViewById(R.id.linearListComment)).getChildCount() == rows(video).size());
        assertEquals(31, new HashSet<>(rows(video)).size());
        assertEquals(31, rows(video).size());
    }

    @Test
    public void videoReplyIsCountedOnItsRow() {
        // Video 2001 has three comment rows, and the reply goes to row 1.
        VideoActivity_Fourthn video = open(VideoActivity_Fourthn.class, "2001", "2", 3);
        SubCommentActivity sub = reply(video, 1, "好美");
        final TextView count = sub.findViewById(R.id.commentBottomView_commentCountTextView);
        waitUntil(() -> "1".equals(count.getText().toString()));
        sub.onBackPressed();
        giveBack(sub, video);
        LinearLayout list = video.findViewById(R.id.linearListComment);
        // Only the replied row's count may change: row 0 stays at 0 and row 1 becomes 1.
        assertEquals("0", ((TextView) list.getChildAt(0).findViewById(R.id.mainComment_subCommentCount)).getText().toString());
        assertEquals("1", ((TextView) list.getChildAt(1).findViewById(R.id.mainComment_subCommentCount)).getText().toString());
    }

    /** Taps the row of the first news tab with the title (near the position) and returns its pager page once it shows 30 comments. */
    private Fragment newsRowPage(int position, String title) {
        MasterActivityNew master = launch();
        RecyclerView list = NewsListTest.firstTab(master).recycleView;
        // The adapter must hold more items than the position before the list can scroll to it.
        waitUntil(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitUntil(() -> texts(list).contains(title));
        while (Shadows.shadowOf(master).getNextStartedActivity() != null) ; // the cover ad
        // The cover ad's starts were drained just above, so nextStarted below returns the pager.
        // Every child that shows the title is clicked, because the loop does not stop at the first
        // match.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(title)) list.getChildAt(i).performClick();
        return visiblePage(Robolectric.buildActivity(Activity_NewDetail_New.class, nextStarted(master)).setup().get());
    }

    /** The visible page of a pager activity once its comment list shows its first 30 rows. */
    private static Fragment visiblePage(final FragmentActivity pager) {
        final Fragment[] page = new Fragment[1];
        // A pager can hold several pages at once. Only a page with the user-visible hint, a view
        // and 30 comment rows counts, and the last such match is kept.
        waitUntil(() -> {
            for (Fragment f : pager.getSupportFragmentManager().getFragments())
                if (f.getUserVisibleHint() && f.getView() != null && rows(f.getView()).size() == 30) page[0] = f;
            return page[0] != null;
        });
        return page[0];
    }

    /** With the server down, the end of the list shows a loading row that goes when the page fails. */
    private void failedPageTakesItsLoadingRowAway(View page) {
        final LinearLayout list = page.findViewById(R.id.linearListComment);
        // The server is stopped before the scroll so that the next comment page fails.
        server.stop();
        scrollToEnd(page);
        // The scroll appends the loading row at once, giving 31 children, and the failure must
        // take it away again, back to 30.
        assertEquals(31, list.getChildCount());
        waitUntil(() -> list.getChildCount() == 30);
    }

    @Test
    public void videoRowOfTheNewsListPagesItsCommentsWithoutRepeatsAndCountsAReply() {
        // Position 5 of the first news tab is a video row with the given title.
        Fragment page = newsRowPage(5, "【影音】夜市美食大評比 在地人推薦這五攤");
        final View view = page.getView();
        scrollToEnd(view);
        waitUntil(() -> rows(view).size() >= 31 && ((LinearLayout) view.findViewById(R.id.linearListComment)).getChildCount() == rows(view).size());
        // The second page must add exactly one row to the first 30.
        assertEquals(31, rows(view).size());
        // A request code of -1 makes started skip its request code check for this fragment-started
        // screen.
        SubCommentActivity sub = reply(page.getActivity(), view.findViewById(R.id.linearListComment), 0, -1, "好吃");
        final TextView count = sub.findViewById(R.id.commentBottomView_commentCountTextView);
        waitUntil(() -> "1".equals(count.getText().toString()));
        sub.onBackPressed();
        giveBack(sub, page.getActivity());
        LinearLayout comments = view.findViewById(R.id.linearListComment);
        // After the result reaches the pager, row 0 of the page must show one reply.
        assertEquals("1", ((TextView) comments.getChildAt(0).findViewById(R.id.mainComment_subCommentCount)).getText().toString());
    }

    @Test
    public void failedCommentPageOfAVideoByIdTakesItsLoadingRowAway() {
        failedPageTakesItsLoadingRowAway(open(VideoActivity_Fourthn.class, "2002", "2", 30).getWindow().getDecorView());
    }

    @Test
    public void failedCommentPageOfAVideoRowTakesItsLoadingRowAway() {
        failedPageTakesItsLoadingRowAway(newsRowPage(5, "【影音】夜市美食大評比 在地人推薦這五攤").getView());
    }

    @Test
    public void failedCommentPageOfAnArticleRowTakesItsLoadingRowAway() {
        failedPageTakesItsLoadingRowAway(newsRowPage(0, "颱風外圍環流影響 北部山區嚴防豪雨").getView());
    }

    @Test
    public void failedCommentPageOfAVideoListRowTakesItsLoadingRowAway() {
        // Drawer item 2 opens the fragment tagged Fragment_First_Video, whose first child fragment
        // holds the list.
        final MasterActivityNew master = launch();
        ((NavigationView) master.findViewById(R.id.navView)).getMenu().performIdentifierAction(2, 0);
        final RecyclerView[] list = new RecyclerView[1];
        // Until the child fragment and its view exist, this lookup throws, and waitUntil treats
        // that as not yet.
        waitUntil(() -> texts(list[0] = master.getSupportFragmentManager().findFragmentByTag("Fragment_First_Video")
                .getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view))
                .contains("一分鐘看懂今日財經重點"));
        // Tapping adapter position 1 opens VideoActivity_Third_New, and the next comment page of
        // its visible page is then made to fail.
        list[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        failedPageTakesItsLoadingRowAway(visiblePage(Robolectric.buildActivity(VideoActivity_Third_New.class, nextStarted(master)).setup().get()).getView());
    }
}
