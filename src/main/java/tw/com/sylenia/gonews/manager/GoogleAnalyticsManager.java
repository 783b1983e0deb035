/*
 * Wraps one Google Analytics Tracker behind a lazily created shared object and turns app
 * navigation into screen-view and event hits. initGoogleAnalytics must run before any send method,
 * because the tracker is a static field that stays null until then and every send path
 * dereferences it. Screen-view helpers build a name from a screen constant, an underscore and a
 * tab name or id, set it on the tracker and send a screen-view hit. Event helpers pass a category
 * constant, with an id or title as the action, into one four-argument method; that method skips
 * empty fields and hands the builder to the overload that sends it.
 */
package tw.com.sylenia.gonews.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import tw.com.sylenia.ctitvnews.R;

/**
 * There is no private constructor, so other instances can be created, but each one sends through
 * the same static tracker.
 */
public class GoogleAnalyticsManager {

  // ----------------------------- 螢幕流覽追蹤(Screen Tracking) -----------------------------
  public static final String SCREEN_NEWS_LIST = "新聞列表";
  /**
   * Screen names passed to sendScreenView; the list and detail names get an underscore and a
   * suffix appended, the others are sent as they are.
   */
  public static final String SCREEN_VIDEO_LIST = "視頻列表";
  public static final String SCREEN_PUSH_NOTIFICATION = "推播通知";
  public static final String SCREEN_PUSH_LIST = "推播列表頁";
  public static final String SCREEN_NEWS_DETAIL = "新聞內頁";
  public static final String SCREEN_VIDEO_DETAIL = "視頻內頁";
  public static final String SCREEN_EVENT_LIST = "活動列表";
  public static final String SCREEN_EVENT_LIST_RECORD = "活動記錄列表";


  // ----------------------------- 活動事件追蹤(Event Tracking) -----------------------------
  public static final String SCREEN_PUSH_LIST_ITEM_CONTENT = "推播內容頁-";
  /**
   * Joins a screen constant to its suffix; sendNewsDetailScreenView("42") sends SCREEN_NEWS_DETAIL
   * followed by "_42".
   */
  public static final String UNDER_LINE = "_";

  // 類型
  public static final String CATEGORY_NEWS_CLICK_HOT_RECOMMEND = "新聞列表_點擊熱推新聞";
  /**
   * Each category constant becomes the event category, while the clicked item's id or title
   * becomes the event action.
   */
  public static final String CATEGORY_NEWS_CLICK_LIST = "新聞列表_點擊一般新聞";
  public static final String CATEGORY_NEWS_CLICK_FURTHER_READING = "新聞內頁_點擊延伸閱讀";
  public static final String CATEGORY_NEWS_CLICK_ORIGINAL = "新聞內頁_點擊原文";
  public static final String CATEGORY_NEWS_FORM_HOT_RECOMMEND = "新聞內頁_從熱推列表";
  public static final String CATEGORY_NEWS_FORM_LIST = "新聞內頁_從一般列表";
  public static final String CATEGORY_NEWS_FORM_FURTHER_READING = "新聞內頁_從延伸閱讀";
  public static final String CATEGORY_NEWS_FORM_SCROLL = "新聞內頁_從新聞左右滑動";
  public static final String CATEGORY_NEWS_FORM_PUSH_NOTIFICATION = "新聞內頁_從推播通知";
  public static final String CATEGORY_NEWS_FORM_PUSH_LIST = "新聞內頁_從推播列表";
  public static final String CATEGORY_NEWS_FORM_PUSH_SCROLL = "新聞內頁_從推播左右滑動";
  public static final String CATEGORY_NEWS_SEND_EMOTION = "新聞內頁_送出心情";
  public static final String CATEGORY_NEWS_SEND_COMMEND = "新聞內頁_送出留言";

  /**
   * Video categories follow the same pattern as the news ones: click constants go with a screen
   * name, the others are sent without one.
   */
  public static final String CATEGORY_VIDEO_CLICK_LIST = "視頻列表_點擊";
  public static final String CATEGORY_VIDEO_CLICK_RECOMMEND = "視頻內頁_點擊推薦視頻";
  public static final String CATEGORY_VIDEO_FORM_NEWS_HOT_RECOMMEND = "視頻內頁_從新聞熱推列表";
  public static final String CATEGORY_VIDEO_FORM_NEWS_LIST = "視頻內頁_從新聞一般列表";
  public static final String CATEGORY_VIDEO_FORM_VIDEO_LIST = "視頻內頁_從視頻列表";
  public static final String CATEGORY_VIDEO_FORM_RECOMMEND = "視頻內頁_從推薦視頻";
  public static final String CATEGORY_VIDEO_FORM_FURTHER_READING = "視頻內頁_從延伸閱讀";
  public static final String CATEGORY_VIDEO_FORM_NEWS_SCROLL = "視頻內頁_從新聞左右滑動";
  public static final String CATEGORY_VIDEO_FORM_SCROLL = "視頻內頁_從視頻左右滑動";
  public static final String CATEGORY_VIDEO_FORM_PUSH_NOTIFICATION = "視頻內頁_從推播通知";
  public static final String CATEGORY_VIDEO_FORM_PUSH_LIST = "視頻內頁_從推播列表";
  public static final String CATEGORY_VIDEO_FORM_PUSH_SCROLL = "視頻內頁_從推播左右滑動";
  public static final String CATEGORY_VIDEO_SEND_EMOTION = "視頻內頁_送出心情";
  public static final String CATEGORY_VIDEO_SEND_COMMEND = "視頻內頁_送出留言";

  /**
   * Push categories; the action carries the push title rather than an id.
   */
  public static final String CATEGORY_PUSH_CLICK_LIST = "推播列表_點擊";
  public static final String CATEGORY_PUSH_CLICK_NOTIFICATION = "推播通知_按下通知";

  /**
   * The action passed with these categories is whatever id the caller supplies.
   */
  public static final String CATEGORY_EVENT_CLICK_LIST = "活動列表_點擊";
  public static final String CATEGORY_EVENT_FORM_EVENT_LIST = "活動內頁_從活動列表";
  public static final String CATEGORY_EVENT_RECORD_CLICK_LIST = "活動記錄列表_點擊";
  public static final String CATEGORY_EVENT_FORM_EVENT_LIST_RECORD = "活動內頁_從活動記錄列表";

  // ----------------------------- Google Analytics init -----------------------------
  private static Tracker tracker;
  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static GoogleAnalyticsManager instance;

  /**
   * Every call after the first returns the same object; the tracker itself is only set by
   * initGoogleAnalytics.
   */
  public static GoogleAnalyticsManager getInstance() {
    if (instance == null) {
      instance = new GoogleAnalyticsManager();
    }

    return instance;
  }

  /**
   * Each call replaces the static tracker with a new one built from the tracker_config XML
   * resource, so repeated calls drop the previous tracker's screen name.
   */
  public void initGoogleAnalytics(Context context) {

    GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
    tracker = googleAnalytics.newTracker(R.xml.tracker_config);
    // Turns on advertising id collection for every hit this tracker sends.
    tracker.enableAdvertisingIdCollection(true);
  }

  /**
   * Returns null until initGoogleAnalytics has run.
   */
  public Tracker getTracker() {
    return tracker;
  }

  public void sendScreenView(String screenName) {
    // The screen name stays set on the tracker, so later events sent without a screen name are
    // reported under this screen.
    tracker.setScreenName(screenName);
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  public void sendTrackerEvent(String category, String action) {
    // Empty screen name and label mean the tracker keeps its last screen name and the event
    // carries no label.
    sendTrackerEvent("", category, action, "");
  }

  public void sendTrackerEvent(String screenName, String category,
      String action, String label) {

    // TextUtils.isEmpty treats null and "" alike, so either one leaves the previously set screen
    // name in place.
    if (!TextUtils.isEmpty(screenName)) {
      tracker.setScreenName(screenName);
    }

    // A fresh builder for each call, so no category, action or label carries over from an earlier
    // event.
    final HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();

    // Null or empty fields are left off the hit rather than sent as blank values.
    if (!TextUtils.isEmpty(category)) {
      eventBuilder.setCategory(category);
    }

    if (!TextUtils.isEmpty(action)) {
      eventBuilder.setAction(action);
    }

    if (!TextUtils.isEmpty(label)) {
      eventBuilder.setLabel(label);
    }

    sendTrackerEvent(eventBuilder);
  }

  /**
   * Every event path ends here; callers may also pass a builder they filled themselves.
   */
  public void sendTrackerEvent(HitBuilders.EventBuilder eventBuilder) {
    tracker.send(eventBuilder.build());
  }

  public void sendNewsListScreenView(String tabName) {
    // String concatenation turns a null tabName into the literal suffix "null", e.g. the news list
    // name followed by "_null".
    sendScreenView(SCREEN_NEWS_LIST + UNDER_LINE + tabName);
  }

  public void sendVideoListScreenView(String tabName) {
    sendScreenView(SCREEN_VIDEO_LIST + UNDER_LINE + tabName);
  }

  public void sendPushNotificationScreenView() {
    sendScreenView(SCREEN_PUSH_NOTIFICATION);
  }

  public void sendPushListScreenView() {
    sendScreenView(SCREEN_PUSH_LIST);
  }

  public void sendNewsDetailScreenView(String newsId) {
    // Each news item is reported as its own screen, keyed by its id.
    sendScreenView(SCREEN_NEWS_DETAIL + UNDER_LINE + newsId);
  }

  public void sendVideoDetailScreenView(String videoId) {
    sendScreenView(SCREEN_VIDEO_DETAIL + UNDER_LINE + videoId);
  }

  // ----------------------------- 活動事件追蹤(Event Tracking) -----------------------------

  public void sendNewsClickHotRecommendListEvent(String screenName, String newsId) {
    // Sets the screen name first, so this click is reported under the list screen passed in.
    sendTrackerEvent(screenName, GoogleAnalyticsManager.CATEGORY_NEWS_CLICK_HOT_RECOMMEND, newsId,
        "");
  }

  public void sendNewsClickListEvent(String screenName, String newsId) {
    sendTrackerEvent(screenName, GoogleAnalyticsManager.CATEGORY_NEWS_CLICK_LIST, newsId, "");
  }

  /**
   * Uses the two-argument form, so the event is reported under whatever screen name was set last.
   */
  public void sendNewsClickFurtherReadingEvent(String newsId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_NEWS_CLICK_FURTHER_READING, newsId);
  }

  public void sendNewsClickOriginalEvent(String newsId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_NEWS_CLICK_ORIGINAL, newsId);
  }

  /**
   * The Form constants record how the user reached a detail page; the caller sends the one
   * matching the entry route.
   */
  public void sendNewsFormHotRecommendListEvent(String newsId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_NEWS_FORM_HOT_RECOMMEND, newsId);
  }

  public void sendNewsFormListEvent(String newsId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_NEWS_FORM_LIST, newsId);
  }

  public void sendNewsFormFurtherReadingEvent(String newsId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_NEWS_FORM_FURTHER_READING, newsId);
  }

  public void sendNewsFormScrollEvent(String newsId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_NEWS_FORM_SCROLL, newsId);
  }

  public void sendNewsFormPushNotificationEvent(String newsId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_NEWS_FORM_PUSH_NOTIFICATION, newsId);
  }

  public void sendNewsFormPushListEvent(String newsId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_NEWS_FORM_PUSH_LIST, newsId);
  }

  public void sendNewsFormPushScrollEvent(String newsId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_NEWS_FORM_PUSH_SCROLL, newsId);
  }

  /**
   * Sent when an emotion is submitted on a news detail page, with the news id as action.
   */
  public void sendNewsFormSendEmotion(String newsId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_NEWS_SEND_EMOTION, newsId);
  }

  public void sendNewsFormSendComment(String newsId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_NEWS_SEND_COMMEND, newsId);
  }

  // ---------------------------------------------------------------------------------------------

  public void sendVideoClickListEvent(String screenName, String videoId) {
    // Click events on lists take an explicit screen name; the detail-entry events below do not.
    sendTrackerEvent(screenName, GoogleAnalyticsManager.CATEGORY_VIDEO_CLICK_LIST, videoId, "");
  }

  public void sendVideoClickRecommendEvent(String screenName, String videoId) {
    sendTrackerEvent(screenName, GoogleAnalyticsManager.CATEGORY_VIDEO_CLICK_RECOMMEND, videoId, "");
  }

  public void sendVideoFormNewsHotRecommendEvent(String videoId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_VIDEO_FORM_NEWS_HOT_RECOMMEND, videoId);
  }

  public void sendVideoFormNewsListEvent(String videoId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_VIDEO_FORM_NEWS_LIST, videoId);
  }

  public void sendVideoFormVideoListEvent(String videoId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_VIDEO_FORM_VIDEO_LIST, videoId);
  }

  public void sendVideoFormRecommendEvent(String videoId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_VIDEO_FORM_RECOMMEND, videoId);
  }

  public void sendVideoFormScrollEvent(String videoId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_VIDEO_FORM_SCROLL, videoId);
  }

  public void sendVideoFormPushNotificationEvent(String videoId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_VIDEO_FORM_PUSH_NOTIFICATION, videoId);
  }

  public void sendVideoFormPushListEvent(String videoId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_VIDEO_FORM_PUSH_LIST, videoId);
  }

  public void sendVideoFormFurtherReadingEvent(String videoId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_VIDEO_FORM_FURTHER_READING, videoId);
  }

  /**
   * Sends the news-scroll entry category for a video detail page.
   */
  public void sendVideoFormNewsEvent(String videoId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_VIDEO_FORM_NEWS_SCROLL, videoId);
  }

  public void sendVideoFormPushScrollEvent(String videoId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_VIDEO_FORM_PUSH_SCROLL, videoId);
  }

  /**
   * Same shape as the news emotion and comment events, using the video categories.
   */
  public void sendVideoFormSendEmotion(String videoId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_VIDEO_SEND_EMOTION, videoId);
  }

  public void sendVideoFormSendComment(String videoId) {
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_VIDEO_SEND_COMMEND, videoId);
  }

  // ---------------------------------------------------------------------------------------------

  public void sendPushClickListEvent(String screenName, String pushTitle) {
    // The push title is sent as the action, so events for the same push share one action value.
    sendTrackerEvent(screenName, GoogleAnalyticsManager.CATEGORY_PUSH_CLICK_LIST, pushTitle, "");
  }

  public void sendPushClickNotificationEvent(String pushTitle) {
    // No screen name is set here, so the hit uses the tracker's current screen name.
    sendTrackerEvent(GoogleAnalyticsManager.CATEGORY_PUSH_CLICK_NOTIFICATION, pushTitle);
  }

  // ---------------------------------------------------------------------------------------------

  public void sendEventListScreenView() {
    // Fixed names with no suffix, unlike the news and video list screens.
    sendScreenView(SCREEN_EVENT_LIST);
  }

  public void sendEventListRecordScreenView() {
    sendScreenView(SCREEN_EVENT_LIST_RECORD);
  }

  public void sendEventClickListEvent(String screenName, String videoId) {
    // The id argument becomes the action under the event-list click category.
    sendTrackerEvent(screenName, GoogleAnalyticsManager.CATEGORY_EVENT_CLICK_LIST, videoId, "");
  }

  public void sendEventRecordClickListEvent(String screenName, String videoId) {
    // Same four-argument path as the event-list click, differing only in category.
    sendTrackerEvent(screenName, CATEGORY_EVENT_RECORD_CLICK_LIST, videoId, "");
  }
}
