/*
 * Drives UrlActivity with ACTION_SEND and ACTION_VIEW intents and checks the device key WMDevices
 * holds and which screen starts next. The last test launches the app and checks the test server's
 * app-state log for entries carrying that key.
 */
package tw.com.sylenia.gonews;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import com.dorrivex.modules.ipc.activity.UrlActivity;
import com.dorrivex.modules.ipc.app.WMDevices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import tw.com.sylenia.gonews.framework.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device key from a sibling app or a link, and the app-start log and device record sent on start. */
public class DeviceKeyTest extends AppTestBase {

    /**
     * Builds a text/plain ACTION_SEND with the key in the "uuid" extra; setup() takes UrlActivity
     * through create, start and resume before returning it.
     */
    private static Activity send(String uuid) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra("uuid", uuid);
        return Robolectric.buildActivity(UrlActivity.class, send).setup().get();
    }

    @Test
    public void siblingKeyIsSavedAndStartsTheApp() {
        Activity url = send("sibling-key");
        assertEquals("sibling-key", WMDevices.getWMAppKEY());
        assertEquals(SplashActivityNew.class.getName(), shadowOf(url).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyKeyIsReplacedByANewOne() {
        send("");
        // An empty uuid is not kept: the new key is 36 characters of lower-case hex and dashes,
        // the shape of a UUID string such as 123e4567-e89b-12d3-a456-426614174000.
        assertTrue(WMDevices.getWMAppKEY().matches("[0-9a-f-]{36}"));
    }

    @Test
    public void linkSendsTheKeyToASameSignatureSibling() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        Signature[] sig = {new Signature("01020304")};
        // The host package and the sibling get the same Signature array, so a signature check
        // between them matches.
        pm.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = sig;
        PackageInfo sibling = new PackageInfo();
        sibling.packageName = "com.example.sibling";
        sibling.signatures = sig;
        pm.installPackage(sibling);
        WMDevices.saveWMAppKey("my-key");
        Intent view = new Intent(Intent.ACTION_VIEW).putExtra("packageName", "com.example.sibling");
        // Only the packageName extra names the target; the intent sent must be ACTION_SEND to the
        // sibling's UrlActivity with the key saved above.
        Intent sent = shadowOf(Robolectric.buildActivity(UrlActivity.class, view).setup().get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.sibling/" + UrlActivity.class.getName(), sent.getComponent().flattenToString());
        assertEquals("my-key", sent.getStringExtra("uuid"));
    }

    @Test
    public void browserLinkWithoutExtrasClosesTheScreen() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("wmapp008://key"));
        Activity url = Robolectric.buildActivity(UrlActivity.class, view).setup().get();
        // With a data URI but no extras, the screen finishes and starts nothing.
        assertTrue(url.isFinishing());
        assertNull(shadowOf(url).getNextStartedActivity());
    }

    @Test
    public void startLogAndDeviceRecordReachTheLogServer() {
        launch();
        // Read after launch() so it is the key this run uses; both log entries must carry it, and
        // UPLOAD_SUCCESS must then read true.
        final String key = WMDevices.getWMAppKEY();
        waitUntil(() -> server.appStateLogs().contains("AddAppStateLog:" + key) && server.appStateLogs().contains("UploadIPCID:" + key));
        assertTrue(App.getBooleanSetting(App.UPLOAD_SUCCESS, false));
    }
}
