/*
 * Calls each network task of the data layer directly against stubs/server and checks what it
 * reports. A task reports success as a Message on a main-looper Handler and failure as the
 * AppException returned from the task. run starts a task, waits for it to finish and returns that
 * exception; obj then takes the single message the task posted and checks its what. Because obj
 * removes what it takes, each test can check message counts step by step, and got.size() == 0
 * shows that nothing was posted. Some tests also check what a task stored in MyAppDao or showed as
 * a toast.
 */
package tw.com.sylenia.gonews.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.dorrivex.modules.ipc.app.WMDevices;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import tw.com.sylenia.gonews.AppTestBase;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.vo.AppInfoVO;
import tw.com.sylenia.gonews.vo.CategoryMasterVO;
import tw.com.sylenia.gonews.vo.EventUserVO;
import tw.com.sylenia.gonews.vo.EventVO;
import tw.com.sylenia.gonews.vo.MasterVO;
import tw.com.sylenia.gonews.vo.Master_listVO;
import tw.com.sylenia.gonews.vo.NewsVO;
import tw.com.sylenia.gonews.vo.New_OneVO;
import tw.com.sylenia.gonews.vo.PushListVO;
import tw.com.sylenia.gonews.vo.TreeCommentInfoVO;
import tw.com.sylenia.gonews.vo.UserVO;
import tw.com.sylenia.gonews.vo.VideoProgramVO;
import tw.com.sylenia.gonews.vo.Video_OneVO;
import tw.com.sylenia.gonews.vo.VideosVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The data layer: each endpoint group through the app's own tasks against stubs/server. */
public class TasksTest extends AppTestBase {
    /**
     * Copies of every message the handler received, in order; obj consumes them from the front.
     */
    private final List<Message> got = new ArrayList<>();
    private Handler handler;
    private AppCompatActivity activity;

    @Before
    public void setUpHandler() {
        // Each message is copied with Message.obtain because the Looper recycles the original
        // after dispatch, which would clear its fields. Returning true (from add) marks the
        // message as handled.
        handler = new Handler(Looper.getMainLooper(), msg -> got.add(Message.obtain(msg)));
        // A real, set-up activity, since tasks receive one and may show toasts or dialogs through
        // it.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Runs the task to its end and returns its result (null, or the AppException it reported). */
    private static AppException run(AbstractAsyncTask<String, Void> task, String... args) throws Exception {
        // The args are passed to execute unchanged: the URL first, then any extra values the task
        // reads.
        task.execute(args);
        waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // get() does not block here, because the task is already FINISHED; it returns null on
        // success, or the AppException the task reported.
        return task.get();
    }

    /** The obj of the only message the task posted, after checking its what. */
    private Object obj(int what) {
        // Exactly one message is required, so a task that posts twice, or a leftover message from
        // an earlier step, fails here.
        assertEquals(1, got.size());
        Message m = got.remove(0);
        assertEquals(what, m.what);
        return m.obj;
    }

    private static List<String> ids(List<Master_listVO> l) {
        List<String> r = new ArrayList<>();
        for (Master_listVO v : l) r.add(v.getId());
        return r;
    }

    @Test
    public void categoriesComeAsAppInfoAndAreStored() throws Exception {
        // Success means a null result plus one message whose obj is the parsed AppInfoVO.
        assertNull(run(new GetCategoryTask(activity, handler), AppController.getCategoryNewURL()));
        AppInfoVO info = (AppInfoVO) obj(46060042);
        assertEquals("TW", info.getCy());
        List<String> names = new ArrayList<>();
        for (CategoryMasterVO c : MyAppDao.getInstance().getCategoryMasterVOList()) names.add(c.getId() + c.getName());
        // The stored categories keep the server's order (1, 2, 3, 6, 4), not id order.
        assertEquals("[1新聞, 2影音, 3推播, 6活動, 4競標]", names.toString());
        assertEquals("TW", MyAppDao.getInstance().getAppInfoVO().getCy());
    }

    @Test
    public void errorEnvelopeBecomesAppExceptionWithItsCode() throws Exception {
        server.failAppInfo(true);
        AppException e = run(new GetCategoryTask(activity, handler), AppController.getCategoryNewURL());
        assertEquals(500, e.getCode());
        assertEquals("系統維護中", e.getMessage());
        // With an error envelope the task returns the exception and still posts its what, but with
        // a null obj.
        assertNull(obj(46060042));
        // an error envelope without data keeps its code
        assertEquals(400, run(new GetCategoryTask(activity, handler), AppController.postEventQueryURL()).getCode());
        assertNull(obj(46060042));
        // an HTTP error status and a dead server become their own codes
        assertEquals(404, run(new GetNextNewsnTask(activity, handler), AppController.getSharedNewURL() + "none").getCode());
        // Port 1 on localhost refuses the connection; that failure is reported as code 100, as an
        // unknown path is reported as 404.
        assertEquals(100, run(new GetNextNewsnTask(activity, handler), "http://localhost:1/api/news/next").getCode());
        // Neither transport failure posted a message, unlike the envelope errors above.
        assertEquals(0, got.size());
    }

    @Test
    public void latestNewsThenNextPageByPastCursor() throws Exception {
        run(new GetLatestnewsnTask(activity, handler), AppController.getLatestnews("android", "u1", 1));
        MasterVO first = (MasterVO) obj(46060011);
        // The first news page mixes article ids, a video id (2101) and ad rows, in server order.
        assertEquals("[1001, 1002, ad-4, 2101, ad-5, 1003, 1004]", ids(first.getaList_MasterVO_list()).toString());
        // The next page is requested with the first page's past value as the cursor.
        run(new GetNextNewsnTask(activity, handler), AppController.getNextnews("android", "u1", first.getPast(), 1));
        MasterVO next = (MasterVO) obj(46060021);
        assertEquals("[1005, 2102, 1006, 1007, 1008]", ids(next.getaList_MasterVO_list()).toString());
    }

    @Test
    public void videosPagedProgrammesAndOneVideo() throws Exception {
        run(new GetLatestVideonTask(activity, handler), AppController.getLatestVideoURL("android", "u1", 21));
        MasterVO first = (MasterVO) obj(46060061);
        assertEquals("[2001, 2002, 2003, 2004, 2005]", ids(first.getaList_MasterVO_list()).toString());
        // The past-video page is fetched with the first page's past value, just as for news.
        run(new GetPastVideonTask(handler), AppController.getPastVideoURL("android", "u1", first.getPast(), 21));
        assertEquals("[2006, 2007, 2008, 2009]", ids(((MasterVO) obj(46060071)).getaList_MasterVO_list()).toString());
        run(new GetVideoProgramTask(activity, handler), AppController.getVideoAreaURL());
        assertEquals("101", ((VideoProgramVO) obj(46060043)).getPrograms().get(0).getId());
        run(new GetVideoTask(activity, handler), AppController.getVideoURL("2001", "android", "u1"));
        Video_OneVO video = (Video_OneVO) obj(4606008);
        // Title and comment total are joined so that both are checked in one assertion.
        assertEquals("港口夜景空拍 城市燈火璀璨 3", video.getTitle() + " " + video.getTreeCommentInfoVO().getPageInfo().getTotalCount());
    }

    @Test
    public void commentsPagedPostedAndReplied() throws Exception {
        // The current time is passed as the request's time argument.
        long now = System.currentTimeMillis();
        run(new GetMainTreeCommentTask(handler), AppController.getMainTreeCommentList("1001", 1, now));
        TreeCommentInfoVO page2 = (TreeCommentInfoVO) obj(4606010);
        assertEquals(5, page2.getComments().size());
        // Five comments are returned on this page, out of 35 in all.
        assertEquals(35, page2.getPageInfo().getTotalCount());

        // Extra args after the URL: article id, member id and comment text.
        run(new PostJSONAddMainTreeCommentTask(activity, handler), AppController.postTreeComment(), "1001", "m1", "說得好");
        TreeCommentInfoVO posted = (TreeCommentInfoVO) obj(4606018);
        assertEquals("測試會員:說得好", posted.getComments().get(0).getOwnerName() + ":" + posted.getComments().get(0).getContent());
        // The id of the comment just posted becomes the parent of the reply below.
        String parent = posted.getComments().get(0).getCommentId();
        run(new PostJSONAddSubTreeCommentTask(activity, handler), AppController.postTreeComment(), "1001", "m1", parent, "補充");
        obj(4606018);
        // The reply list is requested for that parent, starting at 0, and its first entry must be
        // the reply.
        run(new GetTreeCommentTask(handler), AppController.getTreeCommentList("1001", parent, 0, System.currentTimeMillis()));
        assertEquals("補充", ((TreeCommentInfoVO) obj(4606011)).getComments().get(0).getContent());

        // a guest's post is refused with the server's text
        assertEquals(403, run(new PostJSONAddMainTreeCommentTask(activity, handler), AppController.postTreeComment(), "1001", "", "嗨").getCode());
        assertEquals("請先登入會員", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feelingVoteIsCountedInTheArticle() throws Exception {
        // Args: article id, member id, device id and feeling 3; success posts an empty list.
        run(new PostJSON_EmotionVotedTask(activity, handler), AppController.getPostEmotionVotedURL(), "1001", "m1", "u1", "3");
        assertEquals(0, ((List<?>) obj(4606018)).size());
        // Reading the article with the same member id shows the vote: feelingId 3, a total of 13,
        // and a count of 2 at scale index 2.
        run(new GetOneNewTask(activity, handler), AppController.getNewURL_with_memberId("1001", "android", "u1", 1, "m1"));
        New_OneVO one = (New_OneVO) obj(46060031);
        assertEquals(3, one.getFeelingId().intValue());
        assertEquals(13, one.getFeelsum().intValue());
        assertEquals(2, one.getaList_FeelScaleVO().get(2).getCount());
    }

    @Test
    public void searchFindsNewsAndVideosByKeyword() throws Exception {
        run(new GetSearchNewsTask(activity, handler), AppController.getSerachNewsURL("颱風"));
        List<?> news = (List<?>) obj(4606021);
        assertEquals(1, news.size());
        assertEquals("颱風外圍環流影響 北部山區嚴防豪雨", ((NewsVO) news.get(0)).getTitle());
        run(new GetSearchVideoTask(activity, handler), AppController.getSerachVideoURL("颱風"));
        List<?> videos = (List<?>) obj(4606022);
        assertEquals("颱風過後 農民搶收高麗菜", ((VideosVO) videos.get(0)).getTitle());
    }

    @Test
    public void pushListComesAsItems() throws Exception {
        run(new GetPushListNewTask(activity, handler), AppController.getPushListUrl());
        List<String> titles = new ArrayList<>();
        for (Object p : (List<?>) obj(4606009)) titles.add(((PushListVO) p).getArticleID() + ((PushListVO) p).getTitle());
        assertEquals("[1001颱風外圍環流影響 北部山區嚴防豪雨, 2001港口夜景空拍 城市燈火璀璨, 1009冬季用電高峰 台電呼籲節約用電]", titles.toString());
    }

    @Test
    public void eventsListedAppliedAndRecorded() throws Exception {
        // The device key is saved before the event calls and is reused below as the applicant's
        // uuid.
        WMDevices.saveWMAppKey("dev-1");
        run(new GetEventListTask(activity, handler), AppController.postEventListURL());
        // The event tasks post with what 0.
        List<?> events = (List<?>) obj(0);
        assertEquals("INIT", ((EventVO) events.get(0)).getStatus());
        EventUserVO actor = new EventUserVO();
        actor.setActId("E01");
        actor.setType("android");
        actor.setUuid("dev-1");
        actor.setName("王小明");
        run(new PostJSON_EventApplyTask(activity, handler, new RelativeLayout(activity)), AppController.postEventApplyURL(), new Gson().toJson(actor));
        assertEquals("A0001", ((EventVO) obj(0)).getSequenceNo());
        // The same task class serves several event URLs; with the record URL and the event id, obj
        // is a single EventVO rather than a list.
        run(new GetEventListTask(activity, handler), AppController.postEventQueryRecordURL(), "E01");
        EventVO record = (EventVO) obj(0);
        assertEquals("DONE 王小明", record.getStatus() + " " + record.getEventUserVO().getName());
        run(new GetEventListTask(activity, handler), AppController.postEventListRecordURL());
        // After one application, the record list holds exactly one entry.
        assertEquals(1, ((List<?>) obj(0)).size());
    }

    @Test
    public void registerThenLoginStoresTheMember() throws Exception {
        UserVO vo = new UserVO();
        vo.setAccount("new@example.com");
        vo.setPassword("pass5678");
        vo.setRealname("新會員");
        String body = new Gson().toJson(vo);
        run(new PostJSON_UserRegisterTask(activity, handler, new CoordinatorLayout(activity)), AppController.getUserRegisterURL(), body);
        assertEquals("帳號註冊成功，請至您的信箱驗證郵件後即可啟用帳號", obj(4606010));
        // Registering the same body a second time is refused with code 4030201.
        assertEquals(4030201, run(new PostJSON_UserRegisterTask(activity, handler, new CoordinatorLayout(activity)), AppController.getUserRegisterURL(), body).getCode());

        NestedScrollView view = new NestedScrollView(activity);
        AppException wrong = run(new PostJSON_UserLoginTask(activity, handler, view), AppController.getUserLoginURL(),
                "{\"account\":\"new@example.com\",\"password\":\"nope\"}");
        assertEquals(4030101, wrong.getCode());
        // a reply whose data is no member is an error, not a login
        assertEquals(503, run(new PostJSON_UserLoginTask(activity, handler, view), AppController.postEventListURL(), "{}").getCode());
        assertEquals(0, got.size());
        assertEquals(4030701, run(new PostJSON_UserForgetPassworkTask(activity, handler, view), AppController.getUserForgetPasswordURL(),
                "{\"account\":\"nobody@example.com\"}").getCode());
        // Logging in with the registration body succeeds and stores the member in MyAppDao under
        // its memberId.
        run(new PostJSON_UserLoginTask(activity, handler, view), AppController.getUserLoginURL(), body);
        String mid = ((UserVO) obj(4606011)).getMemberId();
        assertEquals("新會員", MyAppDao.getInstance().getUser_by_memberId(mid).getRealname());
    }

    @Test
    public void weChatCodeGivesTokenThenUserThenMember() throws Exception {
        Gson gson = new Gson();
        // An empty code is refused with 40029.
        assertEquals(40029, run(new GetWeChatAcessTokenTask(handler), AppController.getWeChatAccessTokenURL("")).getCode());
        run(new GetWeChatAcessTokenTask(handler), AppController.getWeChatAccessTokenURL("c1"));
        // The token obj is turned into a JsonObject through Gson, so its fields are read by key
        // whatever class the task posted.
        JsonObject token = gson.toJsonTree(obj(4606024)).getAsJsonObject();
        run(new GetWeChatUserInfoTask(handler), AppController.getWeChatUserInfoURL(token.get("access_token").getAsString(), token.get("openid").getAsString()));
        // The user-info obj is serialised back to JSON and sent as the WeChat registration body;
        // the stored member's name is then checked.
        run(new PostJSON_UserRegisterByWeiXinTask(activity, handler), AppController.getUserRegisterByWeiXinURL(), gson.toJson(obj(4606025)));
        UserVO member = (UserVO) obj(46060163);
        assertEquals("微信用戶", MyAppDao.getInstance().getUser_by_memberId(member.getMemberId()).getRealname());
    }

    @Test
    public void updatePhotoAndReloadRefreshTheStoredMember() throws Exception {
        UserVO vo = new UserVO();
        vo.setMemberId("m1");
        vo.setRealname("改名會員");
        run(new PostJSON_UserUpdateDataTask(activity, handler, new CoordinatorLayout(activity)), AppController.getUserUpdateDataURL(), new Gson().toJson(vo));
        assertEquals("會員資料修改成功", obj(4606012));
        File photo = File.createTempFile("avatar", ".png");
        // The file holds only the four PNG signature bytes, not a full image.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        run(new PostJSON_UserUpdatePhotoTask(activity, handler, "m1", photo), AppController.getUserUploadPhotoURL());
        // The mark string returned by the upload is kept to compare with the stored member after
        // the reload.
        String mark = (String) obj(4606019);
        run(new PostJSON_UserReloadDataTask(activity, handler, new ScrollView(activity)), AppController.getUserReloadDataURL(), "{\"memberId\":\"m1\"}");
        obj(4606013);
        UserVO stored = MyAppDao.getInstance().getUser_by_memberId("m1");
        // After the reload, the stored member shows both the new name from the update and the mark
        // from the upload.
        assertEquals("改名會員 " + mark, stored.getRealname() + " " + stored.getMark());
    }

    @Test
    public void zipCodeLookedUpFromAddress() throws Exception {
        run(new GetZipCodeTask(handler), AppController.getZipCodeURL("台北市大安區復興南路一段1號"));
        // The task posts the zip code for the address as a String.
        assertEquals("106", obj(4606020));
    }

    @Test
    public void freshInstallSendsItsUuidWithTheFirstNewsRequest() {
        launch();
        waitUntil(() -> server.newsUuid() != null);
        // The uuid kept in the app's settings under APPURL_SCHEME_MYAPP must be non-empty and
        // equal to the one the server saw with the news request.
        String uuid = App.getStrSetting(App.APPURL_SCHEME_MYAPP);
        assertFalse(uuid == null || uuid.isEmpty());
        assertEquals(uuid, server.newsUuid());
    }
}
