/*
 * Wraps Firebase Analytics in a lazily created singleton that logs each screen view as a
 * "load_screen" event carrying a "screen_name" parameter. initGTM must run first, because every
 * send returns silently while the shared FirebaseAnalytics field is null. The screen helpers build
 * names by joining a SCREEN_ constant and a suffix with "_"; the program and push item helpers
 * rely on the "-" already at the end of their constants. The event helpers go through
 * sendTrackerEvent, which logs only its category argument as a screen view. The CATEGORY_
 * constants also serve as source labels that MyGcmListenerService puts into its intent extras.
 */
package tw.com.sylenia.gonews.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends screen views to Firebase Analytics.
 */

public class GTManager {

    private static GTManager instance;
    /**
     * Static, so it is shared by every caller; null until initGTM runs.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    public static GTManager getInstance() {
        // The first call creates the instance and later calls return the same one.
        if (instance == null) {
            instance = new GTManager();
        }

        return instance;
    }

    /**
     * Must run before any send, otherwise events are dropped without notice.
     */
    public void initGTM(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void sendScreenView(String screenName) {

        if (mFirebaseAnalytics == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        // Logged as the custom event "load_screen", not as Firebase's built-in screen_view event.
        mFirebaseAnalytics.logEvent("load_screen", bundle);
    }

    public void sendTrackerEvent(String category, String action, String label, String value) {

        // Only the category reaches analytics, as a screen name; action, label and value are not
        // sent, and a null or empty category logs nothing.
        if (!TextUtils.isEmpty(category))
            sendScreenView(category);
    }

    public static final String UNDER_LINE = "_";

    public static final String SCREEN_NEWS_LIST = "新聞列表";
    public static final String SCREEN_VIDEO_LIST = "視頻列表";
    public static final String SCREEN_PUSH_NOTIFICATION = "推播通知";
    public static final String SCREEN_PUSH_LIST = "推播列表頁";
    public static final String SCREEN_NEWS_DETAIL = "新聞內頁";
    public static final String SCREEN_VIDEO_DETAIL = "視頻內頁";
    public static final String SCREEN_EVENT_LIST = "活動列表";
    public static final String SCREEN_EVENT_LIST_RECORD = "活動記錄列表";
    public static final String SCREEN_EVENT_DETAIL = "活動內頁";

    public void sendNewsListScreenView(String screen) {
        // Example: a screen of "Sports" is logged as "新聞列表_Sports"; a null screen becomes
        // "新聞列表_null" through string concatenation.
        sendScreenView(SCREEN_NEWS_LIST + UNDER_LINE + screen);
    }

    public void sendVideoListScreenView(String screen) {
        sendScreenView(SCREEN_VIDEO_LIST + UNDER_LINE + screen);
    }

    public void sendPushNotificationScreenView() {
        sendScreenView(SCREEN_PUSH_NOTIFICATION);
    }

    public void sendPushListScreenView() {
        sendScreenView(SCREEN_PUSH_LIST);
    }

    public void sendNewsDetailScreenView(String metricType) {
        sendScreenView(SCREEN_NEWS_DETAIL + UNDER_LINE + metricType);
    }

    public void sendVideoDetailScreenView(String metricType) {
        sendScreenView(SCREEN_VIDEO_DETAIL + UNDER_LINE + metricType);
    }

    public void sendEventListScreenView() {
        sendScreenView(SCREEN_EVENT_LIST);
    }

    public void sendEventListRecordScreenView() {
        sendScreenView(SCREEN_EVENT_LIST_RECORD);
    }

    public static final String CATEGORY_NEWS_CLICK_HOT_RECOMMEND = "新聞列表_點擊熱推新聞";

    public void sendNewsClickHotRecommendListEvent(String screen, String action) {
        // The screen argument fills the category slot, so the logged screen name is the caller's
        // screen; the CATEGORY_ constant goes into action and is dropped.
        sendTrackerEvent(screen, CATEGORY_NEWS_CLICK_HOT_RECOMMEND, action, "");
    }

    public static final String CATEGORY_NEWS_CLICK_LIST = "新聞列表_點擊一般新聞";

    public void sendNewsClickListEvent(String screen, String action) {
        sendTrackerEvent(screen, CATEGORY_NEWS_CLICK_LIST, action, "");
    }

    public static final String CATEGORY_VIDEO_CLICK_LIST = "視頻列表_點擊";

    public void sendVideoClickListEvent(String screen, String action) {
        sendTrackerEvent(screen, CATEGORY_VIDEO_CLICK_LIST, action, "");
    }

    public static final String CATEGORY_VIDEO_CLICK_RECOMMEND = "視頻內頁_點擊推薦視頻";

    public void sendVideoClickRecommendEvent(String screen, String action) {
        sendTrackerEvent(screen, CATEGORY_VIDEO_CLICK_RECOMMEND, action, "");
    }

    public static final String CATEGORY_PUSH_CLICK_LIST = "推播列表_點擊";

    public void sendPushClickListEvent(String screen, String action) {
        sendTrackerEvent(screen, CATEGORY_PUSH_CLICK_LIST, action, "");
    }

    public static final String CATEGORY_PUSH_CLICK_NOTIFICATION = "推播通知_按下通知";

    public static final String CATEGORY_EVENT_CLICK_LIST = "活動列表_點擊";

    public void sendEventClickListEvent(String screen, String action) {
        sendTrackerEvent(screen, CATEGORY_EVENT_CLICK_LIST, action, "");
    }

    public static final String CATEGORY_EVENT_RECORD_CLICK_LIST = "活動記錄列表_點擊";

    public void sendEventRecordClickListEvent(String screen, String action) {
        sendTrackerEvent(screen, CATEGORY_EVENT_RECORD_CLICK_LIST, action, "");
    }

    /**
     * The _FORM_ constants label where a detail screen was opened from.
     */
    public static final String CATEGORY_NEWS_FORM_SCROLL = "新聞內頁_從新聞左右滑動";

    public static final String CATEGORY_NEWS_FORM_LIST = "新聞內頁_從一般列表";

    public static final String CATEGORY_NEWS_FORM_PUSH_LIST = "新聞內頁_從推播列表";

    public static final String CATEGORY_NEWS_FORM_PUSH_SCROLL = "新聞內頁_從推播左右滑動";

    public static final String CATEGORY_NEWS_FORM_HOT_RECOMMEND = "新聞內頁_從熱推列表";

    /**
     * MyGcmListenerService stores this under CATEGORY_NAME for type "1" pushes.
     */
    public static final String CATEGORY_NEWS_FORM_PUSH_NOTIFICATION = "新聞內頁_從推播通知";

    public static final String CATEGORY_NEWS_FORM_FURTHER_READING = "新聞內頁_從延伸閱讀";

    public static final String CATEGORY_NEWS_CLICK_FURTHER_READING = "新聞內頁_點擊延伸閱讀";

    public static final String CATEGORY_NEWS_CLICK_ORIGINAL = "新聞內頁_點擊原文";

    public static final String CATEGORY_NEWS_SEND_EMOTION = "新聞內頁_送出心情";

    public static final String CATEGORY_NEWS_SEND_COMMEND = "新聞內頁_送出留言";

    public static final String CATEGORY_VIDEO_FORM_SCROLL = "視頻內頁_從視頻左右滑動";

    public static final String CATEGORY_VIDEO_FORM_VIDEO_LIST = "視頻內頁_從視頻列表";

    public static final String CATEGORY_VIDEO_FORM_RECOMMEND = "視頻內頁_從推薦視頻";

    public static final String CATEGORY_VIDEO_FORM_PUSH_LIST = "視頻內頁_從推播列表";

    public static final String CATEGORY_VIDEO_FORM_PUSH_SCROLL = "視頻內頁_從推播左右滑動";

    public static final String CATEGORY_VIDEO_FORM_NEWS_LIST = "視頻內頁_從新聞一般列表";

    public static final String CATEGORY_VIDEO_FORM_NEWS_SCROLL = "視頻內頁_從新聞左右滑動";

    public static final String CATEGORY_VIDEO_FORM_NEWS_HOT_RECOMMEND = "視頻內頁_從新聞熱推列表";

    /**
     * MyGcmListenerService stores this under CATEGORY_NAME for type "2" pushes.
     */
    public static final String CATEGORY_VIDEO_FORM_PUSH_NOTIFICATION = "視頻內頁_從推播通知";

    public static final String CATEGORY_VIDEO_FORM_FURTHER_READING = "視頻內頁_從延伸閱讀";

    public static final String CATEGORY_VIDEO_SEND_EMOTION = "視頻內頁_送出心情";

    public static final String CATEGORY_VIDEO_SEND_COMMEND = "視頻內頁_送出留言";

    public static final String CATEGORY_EVENT_FORM_EVENT_LIST = "活動內頁_從活動列表";

    public static final String CATEGORY_EVENT_FORM_EVENT_LIST_RECORD = "活動內頁_從活動記錄列表";

    /**
     * The trailing "-" is part of the constant, so sendProgramItemScreenView appends the screen
     * with no UNDER_LINE.
     */
    public static final String SCREEN_PROGRAM_ITEM = "難以抗劇-";

    public void sendProgramItemScreenView(String screen) {
        sendScreenView(SCREEN_PROGRAM_ITEM + screen);
    }

    /**
     * As with SCREEN_PROGRAM_ITEM, the separator is built in, so a screen "A" is logged as
     * "推播內容頁-A".
     */
    public static final String SCREEN_PUSH_LIST_ITEM_CONTENT = "推播內容頁-";

    public void sendPushListItemClickScreenView(String screen) {
        sendScreenView(SCREEN_PUSH_LIST_ITEM_CONTENT + screen);
    }
}
