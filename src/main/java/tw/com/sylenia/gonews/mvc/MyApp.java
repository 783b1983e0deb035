/*
 * Sets up the application process. On creation it starts Firebase, registers the app with WeChat,
 * creates one Volley request queue, configures the image loader, and starts analytics and the tag
 * manager. It then keeps these objects and two strings in static fields for the rest of the app,
 * and every static stays null until onCreate has run.
 */
package tw.com.sylenia.gonews.mvc;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.google.firebase.FirebaseApp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.manager.GTManager;

/**
 * The application: App plus the WeChat API, the Volley queue and the start-up of the SDKs.
 */
public class MyApp extends App {
    public static final String COMSCORE_PUBLISHER_ID = "YOUR_COMSCORE_PUBLISHER_ID";

    /**
     * These are static so any class can reach the WeChat API and the queue without a context;
     * onCreate sets them once.
     */
    private static IWXAPI iwxapi;
    private static RequestQueue mQueue;
    private static String appinfo_cy;
    private static String weixinUserVO_MemberID;

    @Override
    public void onCreate() {
        super.onCreate();
        // Without the google_app_id resource this only logs a warning and returns null.
        FirebaseApp.initializeApp(this);
        // The WeChat API object is created and registered with the same app id before any WeChat
        // call can use it.
        iwxapi = WXAPIFactory.createWXAPI(this, WeixinControl.WEIXIN_APPID);
        iwxapi.registerApp(WeixinControl.WEIXIN_APPID);
        mQueue = Volley.newRequestQueue(this);
        MyAppDao.getInstance().initImageLoader(this);
        Analytics.getConfiguration().addClient(new PublisherConfiguration.Builder().publisherId(COMSCORE_PUBLISHER_ID).build());
        Analytics.start(this);
        GTManager.getInstance().initGTM(this);
    }

    public static IWXAPI getIWXAPIInstance() {
        return iwxapi;
    }

    public static RequestQueue getmQueue(Context context) {
        return mQueue;
    }

    public static String getAppinfo_cy() {
        return appinfo_cy;
    }

    public static void setAppinfo_cy(String cy) {
        appinfo_cy = cy;
    }

    public static String getWeixinUserVO_MemberID() {
        return weixinUserVO_MemberID;
    }

    public static void setWeixinUserVO_MemberID(String memberId) {
        weixinUserVO_MemberID = memberId;
    }
}
