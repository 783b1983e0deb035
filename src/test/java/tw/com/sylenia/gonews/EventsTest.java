/*
 * Launches the app, opens the drawer's events list and fills an event's form against the test
 * server. A valid application gets a sequence number and then shows alone in the member's records,
 * and an invalid email is refused on its field. Backing out right after asking for the records
 * must not crash. The pull-to-refresh spinner colours are read by reflection and compared with the
 * app's primary colour.
 */
package tw.com.sylenia.gonews;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Arrays;

import tw.com.sylenia.ctitvnews.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The drawer's events, applying on an event's form, and the member's records. */
public class EventsTest extends AppTestBase {

    /** The drawer's events item lists the server's events; tapping E01 queries it and opens its page. */
    private static Activity_EventDetail openE01(MasterActivityNew master) {
        // The first screen master starts after launch is Activity_CovAd_WebView; it is checked
        // before the drawer is used, ahead of the event page's intent read below.
        assertEquals(Activity_CovAd_WebView.class.getName(), nextStarted(master).getComponent().getClassName());
        ((NavigationView) master.findViewById(R.id.navView)).getMenu().performIdentifierAction(6, 0);
        final View root = master.getWindow().getDecorView();
        waitUntil(() -> texts(root).containsAll(Arrays.asList("新春好禮大放送", "週年慶抽獎")));
        RecyclerView list = master.findViewById(R.id.recycler_view);
        // Clicks the first row of the list, then builds the detail page from the intent that click
        // started.
        list.getChildAt(0).performClick();
        Intent detail = nextStarted(master);
        return Robolectric.buildActivity(Activity_EventDetail.class, detail).setup().get();
    }

    private static void apply(Activity_EventDetail detail, String email) {
        detail.etName.setText("王小明");
        detail.etTel.setText("0912345678");
        detail.etEmail.setText(email);
        detail.etZipCode.setText("100");
        detail.etAddress.setText("台北市中正區重慶南路一段");
        detail.etFbName.setText("小明");
        detail.btnSubmit.performClick();
    }

    /** The pull-to-refresh spinner's colours. */
    private static int[] spinnerColours(MasterActivityNew master) throws Exception {
        // The spinner drawable sits in SwipeRefreshLayout's private mProgress field;
        // getDeclaredField throws NoSuchFieldException if the library renames it.
        Field progress = SwipeRefreshLayout.class.getDeclaredField("mProgress");
        progress.setAccessible(true);
        SwipeRefreshLayout swipe = master.findViewById(R.id.swipe_refresh);
        return ((CircularProgressDrawable) progress.get(swipe)).getColorSchemeColors();
    }

    @Test
    public void applicationGetsItsSequenceNumberAndShowsInTheRecords() throws Exception {
        final MasterActivityNew master = launch();
        final Activity_EventDetail detail = openE01(master);
        int[] primary = {ContextCompat.getColor(master, R.color.primaryColor)};
        // The spinner shows only the primary colour, compared as text so a length mismatch fails
        // too.
        assertEquals(Arrays.toString(primary), Arrays.toString(spinnerColours(master)));
        apply(detail, "ming@example.com");
        // The number follows a line break; the first application here gets A0001.
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("您的活動序號為：\nA0001"));
        detail.finish();

        Shadows.shadowOf(master).clickMenuItem(R.id.action_event_history);
        final View root = master.getWindow().getDecorView();
        // The records screen counts as ready when its fragment is attached and it lists the
        // applied event but not the other one.
        waitUntil(() -> master.getSupportFragmentManager().findFragmentByTag("Fragment_EventListRecord") != null
                && texts(root).contains("新春好禮大放送") && !texts(root).contains("週年慶抽獎"));
        assertEquals(Arrays.toString(primary), Arrays.toString(spinnerColours(master)));
    }

    @Test
    public void backRightAfterAskingForTheRecordsLeavesQuietly() {
        final MasterActivityNew master = launch();
        ((NavigationView) master.findViewById(R.id.navView)).getMenu().performIdentifierAction(6, 0);
        waitUntil(() -> texts(master.getWindow().getDecorView()).contains("週年慶抽獎"));
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        // Throwables left uncaught by threads without their own handler land in crash instead of
        // ending the run; the earlier handler comes back in finally so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            Shadows.shadowOf(master).clickMenuItem(R.id.action_event_history);
            master.onBackPressed();
            // A fixed one-second wall-clock wait gives late answers to the records request time to
            // arrive after the back press.
            long settled = System.currentTimeMillis() + 1000;
            waitUntil(() -> System.currentTimeMillis() > settled);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
        assertNull(crash[0]);
        // Backing out must leave no records fragment attached.
        assertNull(master.getSupportFragmentManager().findFragmentByTag("Fragment_EventListRecord"));
    }

    @Test
    public void invalidEmailIsRefusedOnItsField() {
        Activity_EventDetail detail = openE01(launch());
        // ming@example has no dot in its domain part; the form shows err_msg_email on tilEmail and
        // moves focus to the email field.
        apply(detail, "ming@example");
        TextInputLayout email = detail.findViewById(R.id.tilEmail);
        assertEquals(detail.getString(R.string.err_msg_email), String.valueOf(email.getError()));
        assertTrue(detail.etEmail.hasFocus());
    }
}
