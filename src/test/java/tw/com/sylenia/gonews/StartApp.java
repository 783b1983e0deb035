package tw.com.sylenia.gonews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not a test; mvn -B test -Pstart): stubs/server, then the manifest's launcher, followed until the main
 * screen shows the news list. Each screen is saved under target/screens/ and its texts are printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        show(splash);
        Intent main = nextStarted(splash);
        final MasterActivityNew master = Robolectric.buildActivity(MasterActivityNew.class, main).setup().get();
        waitUntil(() -> texts(master.getWindow().getDecorView()).size() > 8);
        show(master);
    }

    private static void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, a.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + a.getClass().getSimpleName() + " (" + png + ")");
        for (String t : texts(root)) System.out.println("   " + t);
    }
}
