/*
 * Opens the drawer's settings page and checks two things. Picking the fourth entry of the text
 * size dialog stores the size and shows its label, and the next article opened from the news list
 * draws its text at the matching dimension. The rate item starts an ACTION_VIEW intent for the
 * store page of the app's package. The row helper finds the clickable view that holds a given
 * text.
 */
package tw.com.sylenia.gonews;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.App;

import static org.junit.Assert.assertEquals;

/** The drawer's 設定 item: the text size kept and used by the next article; the rating intent. */
public class SettingsTest extends AppTestBase {

    private MasterActivityNew openSettings() {
        final MasterActivityNew master = launch();
        ((NavigationView) master.findViewById(R.id.navView)).getMenu().performIdentifierAction(99, 0);
        // The settings page is ready once its text size row exists.
        waitUntil(() -> master.findViewById(R.id.relatvieTextSetttins) != null);
        return master;
    }

    @Test
    public void chosenTextSizeIsKeptAndUsedByTheNextArticle() {
        final MasterActivityNew master = openSettings();
        master.findViewById(R.id.relatvieTextSetttins).performClick();
        ListView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Position 3 is the fourth entry, which stores the label 特大.
        sizes.performItemClick(null, 3, 0);
        assertEquals("特大", App.getSharedPre_TextSize(master));
        assertEquals("特大", ((TextView) master.findViewById(R.id.tvTextSize)).getText().toString());

        // Back returns from the settings page to the news list in the content frame.
        master.onBackPressed();
        View content = master.findViewById(R.id.frameLayout_content);
        // The row is searched again on each poll until the list shows the article.
        waitUntil(() -> row(content, "颱風外圍環流影響 北部山區嚴防豪雨") != null);
        row(content, "颱風外圍環流影響 北部山區嚴防豪雨").performClick();
        final Activity_NewDetail_New detail = Robolectric.buildActivity(Activity_NewDetail_New.class, nextStarted(master)).setup().get();
        final TextView[] section = new TextView[1];
        waitUntil(() -> (section[0] = detail.findViewById(R.id.tv)) != null);
        // Compares the text size in pixels with the dimension resource, with a small tolerance for
        // floats.
        assertEquals(master.getResources().getDimension(R.dimen.new_content_text_morelarge_size), section[0].getTextSize(), 0.01);
    }

    @Test
    public void rateTheAppOpensTheStorePage() {
        MasterActivityNew master = openSettings();
        master.findViewById(R.id.relatvieGoToGoogleStore).performClick();
        Intent rating = nextStarted(master);
        assertEquals(Intent.ACTION_VIEW, rating.getAction());
        assertEquals("market://details?id=tw.com.sylenia.ctitvnews", rating.getDataString());
    }

    /** The clickable view (a list row) holding the text. */
    private static View row(View v, String text) {
        // For a TextView showing the text, walks up from the view itself to the first ancestor
        // with a click listener.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) return p;
            }
        }
        // Otherwise searches the children depth first, in order, so the first match wins; null
        // means no view holds the text.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
