package tw.com.sylenia.gonews;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts stubs/server on the app's configured port and drives screens from the program's start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(18080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, its clock (frames, delayed posts) and the tasks' threads until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                for (View root : WindowManagerGlobal.getInstance().getWindowViews()) layoutWindow(root);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Boolean ok;
                try {
                    ok = condition.call();
                } catch (Exception e) {
                    ok = false;
                }
                if (ok != null && ok) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The cover ad opens with a scene transition, which holds the main window's layout until the ad screen returns;
     * the tests never run that screen, so the decor's children are laid out again at their own bounds.
     */
    private static void layoutWindow(View root) {
        if (!(root instanceof ViewGroup) || !root.isLayoutRequested()) return;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = ((ViewGroup) root).getChildAt(i);
            v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        }
    }

    /** Waits until the activity starts another one and returns that intent. */
    protected static Intent nextStarted(final Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Follows the launcher to the main screen. */
    protected MasterActivityNew launch() {
        SplashActivityNew splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        Intent main = nextStarted(splash);
        return Robolectric.buildActivity(MasterActivityNew.class, main).setup().get();
    }

    /** The texts of the visible TextViews under the view. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
