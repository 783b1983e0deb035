/*
 * Walks the member flows from the drawer header against the test server: registering, logging in,
 * wrong passwords and bad emails, editing the profile and birthday, uploading an avatar, changing
 * the password, and signing in through Facebook and WeChat. The helpers tap views, wait for the
 * content fragment or the next activity, and build each started activity from its intent, so the
 * tests read as a user's taps. Each test then checks what the screens show and what the server
 * stored for the member. Facebook's Graph request is replaced by a Robolectric shadow whose answer
 * the test sets, and WeChat is driven through WXAPIFactory's static fields, which forgetWeChat
 * resets after every test.
 */
package tw.com.sylenia.gonews;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.login.LoginResult;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.Collections;

import javax.imageio.ImageIO;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.ctitvnews.wxapi.WXEntryActivity;
import tw.com.sylenia.gonews.fragment.Fragment_PersonMaster;
import tw.com.sylenia.gonews.fragment.Fragment_ProfileNew;
import tw.com.sylenia.gonews.mvc.MyApp;
import tw.com.sylenia.gonews.mvc.MyAppDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer header leads to login, register, profile, avatar, password, logout, Facebook and WeChat. */
@Config(shadows = MemberTest.ShadowGraphRequest.class)
public class MemberTest extends AppTestBase {

    /** Facebook's Graph service is the host's part: the "me" request answers with the JSON the test sets. */
    @Implements(GraphRequest.class)
    public static class ShadowGraphRequest {
        /**
         * Set by a test before the login it feeds; being static, it stays set for any later test.
         */
        static JSONObject answer;
        /**
         * Captured by newMeRequest and called by executeAsync, so a request must be built before
         * it is executed.
         */
        static GraphRequest.GraphJSONObjectCallback callback;

        /**
         * Under Robolectric this replaces GraphRequest.newMeRequest; the token is ignored and a
         * bare request is returned.
         */
        @Implementation
        protected static GraphRequest newMeRequest(AccessToken token, GraphRequest.GraphJSONObjectCallback cb) {
            callback = cb;
            return new GraphRequest();
        }

        @Implementation
        protected GraphRequestAsyncTask executeAsync() {
            // Answers at once on the calling thread with the test's JSON and a null response, and
            // returns no task.
            callback.onCompleted(answer, null);
            return null;
        }
    }

    /** The WeChat member id and stand-in live in statics, which outlast a test. */
    @After
    public void forgetWeChat() {
        // Clears the WeChat member id and the installed flag, so weChatAnswerLogsTheMemberIn
        // leaves neither behind for the next test.
        MyApp.setWeixinUserVO_MemberID("");
        WXAPIFactory.installed = false;
    }

    private static Fragment content(MasterActivityNew master) {
        // The fragment now in the content frame, or null while it is empty.
        return master.getSupportFragmentManager().findFragmentById(R.id.frameLayout_content);
    }

    /** Taps the drawer header and waits for the member screen it opens. */
    private static <T extends Fragment> T header(final MasterActivityNew master, final Class<T> screen) {
        ((NavigationView) master.findViewById(R.id.navView)).getHeaderView(0).findViewById(R.id.linearCover).performClick();
        // The header opens whichever member screen suits the login state; the test names the one
        // it expects and gets it back cast to that type.
        waitUntil(() -> screen.isInstance(content(master)));
        return screen.cast(content(master));
    }

    private static String headerName(MasterActivityNew master) {
        // Reads the name master shows in its drawer header.
        return master.tvUserName.getText().toString();
    }

    /** The text of the Snackbar shown in the activity. */
    private static String snackbar(Activity a) {
        // Looks up the Snackbar's text view from the decor view, since a Snackbar is not part of
        // the activity's layout.
        return String.valueOf(((TextView) a.getWindow().getDecorView().findViewById(R.id.snackbar_text)).getText());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in on the login screen and waits for the member page. */
    private static void logIn(final MasterActivityNew master, String email, String password) {
        type(master, R.id.etEmail, email);
        type(master, R.id.etPassword, password);
        master.findViewById(R.id.btnLogin).performClick();
        // Done once the content frame holds the member page; a refused login never gets there, so
        // the wait would not end.
        waitUntil(() -> content(master) instanceof Fragment_PersonMaster);
    }

    /**
     * Clicks the button, checks that the next started intent targets the expected screen, then
     * builds that screen from it to a resumed state.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps 生日 and checks the date the picker opens on, as the field shows it. */
    private static DatePickerDialog birthdayPicker(final Activity settings, String opensOn) {
        settings.findViewById(R.id.tvBirthday).performClick();
        // The picker is found through the framework fragment manager under the tag
        // "Datepickerdialog".
        waitUntil(() -> settings.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) settings.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // setDateFormat takes a zero-based month like Calendar's, so year 1990, month 4, day 17
        // shows as 1990-05-17.
        assertEquals(opensOn, MyAppDao.getInstance().setDateFormat(picker.getSelectedDay().getYear(),
                picker.getSelectedDay().getMonth(), picker.getSelectedDay().getDay()));
        return picker;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void registerThenLogInShowsTheNameAndSavingTheProfileAddsNoGender() {
        final MasterActivityNew master = launch();
        header(master, Fragment_ProfileNew.class);
        final Activity_User_Register register = open(master, R.id.btnRegister, Activity_User_Register.class);
        type(register, R.id.etEmail, "new@example.com");
        type(register, R.id.etPassword, "abcd1234");
        type(register, R.id.etConfirmPassword, "abcd1234");
        type(register, R.id.etName, "新會員");
        // userCheck must be ticked before the register button is used.
        register.findViewById(R.id.userCheck).performClick();
        register.findViewById(R.id.btnRegister).performClick();
        // The register screen finishes after a successful registration, and the login screen is
        // still showing underneath.
        waitUntil(register::isFinishing);
        logIn(master, "new@example.com", "abcd1234");
        assertEquals("新會員", headerName(master));
        assertEquals("新會員", server.member("new@example.com").get("realname").getAsString());
        Activity_PersonSettings settings = open(master, R.id.btnMemberSettings, Activity_PersonSettings.class);
        settings.findViewById(R.id.btnOK).performClick();
        waitUntil(settings::isFinishing);
        // Saving without choosing a gender stores an empty sex, not a default value.
        assertEquals("", server.member("new@example.com").get("sex").getAsString());
    }

    @Test
    public void wrongPasswordIsToldAndInvalidEmailRefused() {
        final MasterActivityNew master = launch();
        Fragment_ProfileNew login = header(master, Fragment_ProfileNew.class);
        type(master, R.id.etEmail, "test@example.com");
        type(master, R.id.etPassword, "wrong999");
        master.findViewById(R.id.btnLogin).performClick();
        // The server's refusal comes back as this Snackbar text.
        waitUntil(() -> "您輸入的密碼有誤，請重新登入".equals(snackbar(master)));
        type(master, R.id.etEmail, "not-an-email");
        master.findViewById(R.id.btnLogin).performClick();
        // A malformed email is refused on its field, and the same login fragment stays in place.
        assertEquals(master.getString(R.string.err_msg_email),
                String.valueOf(((TextInputLayout) master.findViewById(R.id.textInputLayout_Email)).getError()));
        assertTrue(content(master) == login);
    }

    @Test
    public void profileUpdateIsStoredWithTheZipCodeOfTheAddressAndThePickedBirthday() {
        final MasterActivityNew master = launch();
        header(master, Fragment_ProfileNew.class);
        logIn(master, "test@example.com", "test1234");
        final Activity_PersonSettings settings = open(master, R.id.btnMemberSettings, Activity_PersonSettings.class);
        Calendar today = Calendar.getInstance();
        // With no birthday stored yet, the picker opens on today.
        DatePickerDialog picker = birthdayPicker(settings, MyAppDao.getInstance().setDateFormat(
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)));
        // Month 4 is May, since months count from zero here, so the field must read 1990-05-17
        // after OK.
        picker.onDayOfMonthSelected(1990, 4, 17);
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        assertEquals("1990-05-17", text(settings, R.id.tvBirthday));
        type(settings, R.id.etName, "改過的名字");
        type(settings, R.id.etAddress, "台北市大安區復興南路一段1號");
        // The app fills the zip code from the typed address; saving before 106 appears would store
        // a different zip code.
        waitUntil(() -> "106".equals(((EditText) settings.findViewById(R.id.etZipCode)).getText().toString()));
        settings.findViewById(R.id.btnOK).performClick();
        waitUntil(settings::isFinishing);
        assertEquals("改過的名字", server.member("test@example.com").get("realname").getAsString());
        assertEquals("106", server.member("test@example.com").get("zipCode").getAsString());
        assertEquals("1990-05-17", server.member("test@example.com").get("birthday").getAsString());
        // The saved name also reaches the local member record kept under id m1.
        assertEquals("改過的名字", MyAppDao.getInstance().getUser_by_memberId("m1").getRealname());
        Activity_PersonSettings again = open(master, R.id.btnMemberSettings, Activity_PersonSettings.class);
        assertEquals("1990-05-17", text(again, R.id.tvBirthday));
        // Reopening settings shows the stored birthday, and the picker opens on it instead of
        // today.
        birthdayPicker(again, "1990-05-17");
    }

    @Test
    public void galleryAvatarUploadIsStored() throws Exception {
        final MasterActivityNew master = launch();
        header(master, Fragment_ProfileNew.class);
        logIn(master, "test@example.com", "test1234");
        // The storage read permission is granted before settings opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        final Activity_PersonSettings settings = open(master, R.id.btnMemberSettings, Activity_PersonSettings.class);
        settings.findViewById(R.id.imgUserAvatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent pick = nextStarted(settings);
        File photo = File.createTempFile("avatar", ".jpg");
        // A real 40 by 40 JPEG is written so the chosen file decodes as an image.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Returns the file's URI as the result of the pick.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> "會員頭像更換成功".equals(snackbar(settings)));
        // The server keeps the avatar under a path ending in photos/m1.jpg.
        assertTrue(server.member("test@example.com").get("mark").getAsString().endsWith("photos/m1.jpg"));
    }

    @Test
    public void changedPasswordLogsInAfterLogout() {
        final MasterActivityNew master = launch();
        header(master, Fragment_ProfileNew.class);
        logIn(master, "test@example.com", "test1234");
        final Activity_ChangePassword change = open(master, R.id.btnMemberChangePassword, Activity_ChangePassword.class);
        type(change, R.id.etOldPassword, "test1234");
        type(change, R.id.etNewPassword, "newpass99");
        type(change, R.id.etConfirmPassword, "newpass99");
        change.findViewById(R.id.btnSubmit).performClick();
        waitUntil(change::isFinishing);
        master.findViewById(R.id.btnLogout).performClick();
        // Logging out brings the login screen back and resets the header to 會員登入.
        waitUntil(() -> content(master) instanceof Fragment_ProfileNew);
        assertEquals("會員登入", headerName(master));
        // Only the new password is tried after logout, and the member's name comes back in the
        // header.
        logIn(master, "test@example.com", "newpass99");
        assertEquals("測試會員", headerName(master));
    }

    @Test
    public void facebookAnswerLogsTheMemberIn() throws Exception {
        final MasterActivityNew master = launch();
        Fragment_ProfileNew login = header(master, Fragment_ProfileNew.class);
        ShadowGraphRequest.answer = new JSONObject("{\"id\":\"fb42\",\"name\":\"臉書用戶\",\"email\":\"fb@example.com\",\"gender\":\"female\",\"birthday\":\"07/23/1988\"}");
        // Uses the app's own Facebook app id from resources; the other token fields stay null.
        AccessToken token = new AccessToken("tok", master.getString(R.string.facebook_app_id), "fb42",
                null, null, null, null, null, null, null);
        // Calls the login fragment's result handler directly, skipping Facebook's login screens;
        // the shadow above supplies the profile JSON.
        login.parserLoginResult(new LoginResult(token, Collections.singleton("email"), Collections.<String>emptySet()));
        waitUntil(() -> content(master) instanceof Fragment_PersonMaster);
        assertEquals("臉書用戶", headerName(master));
        // The member is stored under the Facebook id; gender female becomes F and 07/23/1988
        // becomes 1988-07-23.
        assertEquals("F", server.member("fb42").get("sex").getAsString());
        assertEquals("1988-07-23", server.member("fb42").get("birthday").getAsString());
        birthdayPicker(open(master, R.id.btnMemberSettings, Activity_PersonSettings.class), "1988-07-23");
    }

    @Test
    public void weChatAnswerLogsTheMemberIn() {
        SplashActivityNew splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        // Starts from the splash screen and builds master from the intent it started, keeping the
        // controller so master can be paused and resumed.
        ActivityController<MasterActivityNew> controller = Robolectric.buildActivity(MasterActivityNew.class, nextStarted(splash)).setup();
        final MasterActivityNew master = controller.get();
        header(master, Fragment_ProfileNew.class);
        // Marks WeChat as installed before the WeChat button is tapped.
        WXAPIFactory.installed = true;
        master.findViewById(R.id.imgWeChat).performClick();
        // The last request sent to WeChat must be a SendAuth.Req.
        assertTrue(WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1) instanceof SendAuth.Req);
        // Master is paused while WXEntryActivity handles the auth answer, then resumed once that
        // finishes.
        controller.pause();
        // Delivers a SendAuth answer carrying the code c1.
        final WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()
                .putExtra(WXAPIFactory.EXTRA_TYPE, SendAuth.TYPE).putExtra(WXAPIFactory.EXTRA_CODE, "c1")).setup().get();
        waitUntil(entry::isFinishing);
        controller.resume();
        waitUntil(() -> content(master) instanceof Fragment_PersonMaster);
        assertEquals("微信用戶", headerName(master));
        // The server's member for code c1 has the WeChat member id the app saved in MyApp.
        assertEquals(MyApp.getWeixinUserVO_MemberID(), server.member("wxo-c1").get("memberId").getAsString());
    }
}
