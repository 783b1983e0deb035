/*
 * Opens an article from the main list and waits for a load_screen event that names that article's
 * screen. FirebaseAnalytics.logEvent is replaced by a shadow that stores each call as a
 * name:screen_name string in a static list, and the test checks that list.
 */
package tw.com.sylenia.gonews;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** An article's screen view reaches Firebase Analytics (its logEvent recorded by a shadow). */
@Config(shadows = AnalyticsTest.ShadowFirebaseAnalytics.class)
public class AnalyticsTest extends AppTestBase {

    @Implements(FirebaseAnalytics.class)
    public static class ShadowFirebaseAnalytics {
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Only the screen_name parameter is kept; an event logged without it is stored with
            // "null" after the colon.
            events.add(name + ":" + params.getString("screen_name"));
        }
    }

    /** The first clickable view holding the text. */
    private static View row(View v, String text) {
        // A view counts only when it has a click listener, so text-only children are skipped and
        // the tappable row itself is returned.
        if (v.hasOnClickListeners() && texts(v).contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void articleScreenViewReachesAnalytics() {
        final MasterActivityNew master = launch();
        final String title = "颱風外圍環流影響 北部山區嚴防豪雨";
        waitUntil(() -> row(master.getWindow().getDecorView(), title) != null);
        row(master.getWindow().getDecorView(), title).performClick();
        Robolectric.buildActivity(Activity_NewDetail_New.class, nextStarted(master)).setup();
        // The expected event joins load_screen, the article page prefix and the tapped title, so a
        // screen name built from any other field fails the wait.
        waitUntil(() -> ShadowFirebaseAnalytics.events.contains("load_screen:新聞內頁_" + title));
    }
}
