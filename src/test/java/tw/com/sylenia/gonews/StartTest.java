package tw.com.sylenia.gonews;

import android.app.Dialog;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import tw.com.sylenia.ctitvnews.R;

import static org.junit.Assert.assertEquals;

/** The launcher reaches the main screen with the server's categories and first rows; the version gate. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsDrawerAndFirstNewsRows() {
        final MasterActivityNew master = launch();
        Menu menu = ((NavigationView) master.findViewById(R.id.navView)).getMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) items.add(String.valueOf(menu.getItem(i).getTitle()));
        assertEquals("[新聞, 影音, 推播, 活動, 競標, 節目, 新聞深一度, 週末話題, 設定]", items.toString());
        waitUntil(() -> texts(master.getWindow().getDecorView()).contains("颱風外圍環流影響 北部山區嚴防豪雨"));
    }

    @Test
    public void higherServerVersionGivesForceUpdateDialog() {
        server.appVersion("9.9.9");
        Robolectric.buildActivity(SplashActivityNew.class).setup();
        // The splash may also show Play services' own dialog: the update dialog is found by its message.
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(android.R.id.message);
                if (message != null && message.getText().toString()
                        .equals(dialog.getContext().getString(R.string.splashactivitynew_message_checkappver))) return true;
            }
            return false;
        });
    }
}
