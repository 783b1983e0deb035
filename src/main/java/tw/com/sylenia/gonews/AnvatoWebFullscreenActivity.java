/*
 * Plays one program video full screen in landscape by loading a player page into a WebView, with
 * the page URL built from an aid and cid taken from the launching intent. A load counter ties the
 * parts together. It stays 0 until the first real page finish, which reloads the page once and
 * sets it to 1. onResume, onPause and the play and pause helpers read the counter to choose
 * between loading the URL and calling page script. The WebViewClient hides the poster and spinner
 * when a page finishes, shows the poster on errors and sends outside links to a Custom Tab. The
 * parsed ids and URLs are static fields, so every instance of this activity shares them.
 */
package tw.com.sylenia.gonews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.mvc.AppController;

public class AnvatoWebFullscreenActivity extends Activity {

    /**
     * Intent extra key for the source link, which onCreate expects in the form aid-cid.
     */
    public final static String                BUNDLE_SRC_LINK = "BUNDLE_SRC_LINK";

    /**
     * Static, so onCreate's values outlive the instance and are shared by all instances; onCreate
     * assigns them only when the extra is non-empty.
     */
    public static String                      cid;
    public static String                      aid;
    public static String                      mAnvatoWebUrl;
    public static String                      mSrcLink;

    /**
     * Non-null while a page-requested custom view is held; onShowCustomView turns away a second
     * one while this is set, and onHideCustomView clears it.
     */
    View                                      mCustomView     = null;
    WebChromeClient.CustomViewCallback        mCustomViewCallback;

    /**
     * Filled from the color resource by the binding class; onResume paints the WebView with it
     * before the first load.
     */
    @BindColor(R.color.black_alpha_95)
    int mWebViewBgColor;

    @BindView(R.id.anvatoWebFullscreenActivity_RelativeLayout)
    RelativeLayout                            mRelativeLayout = null;
    @BindView(R.id.anvatoWebFullscreenActivity_WebView)
    WebView                                   mWebView        = null;
    @BindView(R.id.anvatoWebFullscreenActivity_ImageView)
    ImageView                                 mImgPoster      = null;
    @BindView(R.id.anvatoWebFullscreenActivity_ProgressBar)
    ProgressBar                               mProgressBar    = null;
    @BindView(R.id.anvatoWebFullscreenActivity_FullScreenICONImageView)
    ImageView                                 mImgFullScreen  = null;

    /**
     * Load counter: 0 means onResume must load the player page fresh, and 1 or more means the page
     * has loaded and playback is driven by script calls. Opening an outside link resets it to 0.
     */
    int                                       mVideoLoadTimes = 0;

    WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only links outside the player page, the ad host, googleapis and the "about:blank"
            // placeholder go to a Custom Tab. The WebView is then sent to the placeholder, and the
            // counter is reset so the next onResume loads the player page from scratch.
            if (!TextUtils.isEmpty(url) && !url.contains("pubads.g.doubleclick.net") && !url.contains(mAnvatoWebUrl) && !url.contains("googleapis.com") && !url.contains("about:blank")) {//點點內容連到別人的連結
                setCustomTabsIntent(url);
                mVideoLoadTimes = 0;
                view.loadUrl("about:blank");
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        @SuppressLint({ "LongLogTag", "LogNotTimber" })
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Shows the page and turns image loading back on, since onCreate switches it off below
            // API 19.
            view.setVisibility(View.VISIBLE);
            view.getSettings().setLoadsImagesAutomatically(true);
            if (mImgPoster.getVisibility() == View.VISIBLE) mImgPoster.setVisibility(View.GONE);

            mProgressBar.setVisibility(View.GONE);

            // The close icon appears only once the counter is at least 1, that is, on page
            // finishes after the first reload.
            if (mVideoLoadTimes > 0) {

                mImgFullScreen.setVisibility(View.VISIBLE);

            }

            // The first page finish that is not the "about:blank" placeholder reloads the page once
            // and raises the counter to 1. From then on, onResume and onPause drive playback through
            // page script calls instead of loading the URL again.
            if (mVideoLoadTimes == 0 && !"about:blank".equals(url)) {//reload two times

                view.reload();
                mVideoLoadTimes++;
            }

        }

        @Override
        @SuppressLint("LongLogTag")
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // WebResourceError.getDescription needs API 23, so older devices skip the log line.
            if (error != null && Build.VERSION.SDK_INT >= 23) {
                String description = String.valueOf(error.getDescription());
                if (!TextUtils.isEmpty(description)) Log.e("AnvatoWebFullscreenActivity onReceivedError", description);
            }

            mProgressBar.setVisibility(View.GONE);
            if (mImgPoster.getVisibility() == View.GONE) mImgPoster.setVisibility(View.VISIBLE);
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            // On API 21+, only a 403 on the main page triggers a reload while the network is up;
            // below that, any HTTP error reloads. In both cases the poster is shown over the player.
            if (Build.VERSION.SDK_INT >= 21) {

                Log.e("AnvatoWebFullscreenActivity onReceivedHttpError", response.getReasonPhrase());
                if (response.getStatusCode() == 403 && request.isForMainFrame() && App.isNetworkAvailable()) mWebView.reload();

            } else {

                if (App.isNetworkAvailable()) mWebView.reload();

            }

            mProgressBar.setVisibility(View.GONE);
            if (mImgPoster.getVisibility() == View.GONE) mImgPoster.setVisibility(View.VISIBLE);
            super.onReceivedHttpError(view, request, response);
        }

    };

    WebChromeClient mWebChromeClient = new WebChromeClient() {

        // Always returns a bitmap: when the platform default is null, a 1x1 RGB_565 bitmap is
        // returned instead.
        @Override
        public Bitmap getDefaultVideoPoster() {

            Bitmap mBitmap = super.getDefaultVideoPoster();

            if (mBitmap == null) {

                return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
            }

            return mBitmap;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // Only one custom view is held at a time, and a second request is dismissed at once
            // through its own callback.
            if (mCustomView != null) {

                callback.onCustomViewHidden();
                return;
            }

            mCustomView         = view;
            mCustomViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Stops the callback from being called when no custom view was accepted.
            if (mCustomView == null) return;

            mCustomViewCallback.onCustomViewHidden();

            mCustomView = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Progress from 98 to 100 counts as loaded: images are switched back on and the
            // spinner becomes INVISIBLE, keeping its space, before onPageFinished sets it GONE.
            if (newProgress > 97 && newProgress <= 100) {

                if (view != null) view.getSettings().setLoadsImagesAutomatically(true); //Loading images from network

                if (mProgressBar != null) mProgressBar.setVisibility(View.INVISIBLE);

            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            String message    = consoleMessage.message();
            int    lineNumber = consoleMessage.lineNumber();
            String sourceID   = consoleMessage.sourceId();

            // Writes the player page's console output to the log under the [WebView] tag.
            Log.i("[WebView]", String.format("[%s] sourceID: %s lineNumber: %d message: %s", consoleMessage.message(), sourceID, lineNumber, message));

            return super.onConsoleMessage(consoleMessage);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Allows either landscape side, following the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_anvato_web_fullscreen);
        // Fills the bound view fields and the color; every later use of those views in this class
        // depends on this call.
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mSrcLink = getIntent().getStringExtra(BUNDLE_SRC_LINK);

        if (!TextUtils.isEmpty(mSrcLink)) {

            // For example, "12-345" gives aid "12" and cid "345"; any text after a second dash is
            // dropped.
            String[] srcArray = mSrcLink.split("-");

            aid = srcArray[0];
            cid = srcArray[1];

            // When the extra is empty, this is skipped and the URL keeps whatever value the static
            // field already holds, possibly null.
            mAnvatoWebUrl = AppController.getProgramVideoURL(aid, cid);

        }

        // mWebView 設定
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.setFocusable(false);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT < 19) mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // This overrides the earlier true setting, so images stay off below API 19 until the
        // progress or page-finish handlers turn them on.
        mWebView.getSettings().setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= 19);
        CookieManager.getInstance().setAcceptCookie(true);
        // Mixed content and third-party cookie settings need API 21. They let the player page load
        // HTTP resources under HTTPS and accept cookies from other hosts, such as the ad host.
        if (Build.VERSION.SDK_INT >= 21) {

            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);

        }

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        // The close icon just finishes the activity, and it stays hidden until onPageFinished
        // shows it after the reload.
        mImgFullScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();

            }
        });

        mImgFullScreen.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A counter of 0 means a first start, or a reset by an outside link, so the page loads
        // fresh with the spinner showing. Otherwise the paused WebView is resumed and playback
        // restarts through setAnvatoPlay.
        if (mVideoLoadTimes == 0) {

            // Load webView
            if (mProgressBar.getVisibility() == View.GONE) mProgressBar.setVisibility(View.VISIBLE);

            mWebView.setBackgroundColor(mWebViewBgColor);

            // With no URL built, nothing loads and the spinner stays visible.
            if (!TextUtils.isEmpty(mAnvatoWebUrl)) mWebView.loadUrl(mAnvatoWebUrl);

        } else {

            mWebView.onResume();
            setAnvatoPlay();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The script pause is queued before the WebView itself is paused.
        setAnvatoPause();
        mWebView.onPause();
    }

    /**
     * Hides the poster and resumes playback, but only once the counter shows the first load is
     * done. Up to API 21 (LOLLIPOP) the page is reloaded; above that, anvato_play() is called in
     * page script.
     */
    public void setAnvatoPlay() {

        if (mImgPoster != null && mImgPoster.getVisibility() == View.VISIBLE) mImgPoster.setVisibility(View.GONE);

        if (mWebView != null && mVideoLoadTimes > 0) {

            if (Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {

                if (!TextUtils.isEmpty(mAnvatoWebUrl)) mWebView.reload();

            } else {

                if (!TextUtils.isEmpty(mAnvatoWebUrl)) mWebView.loadUrl("javascript:anvato_play()");

            }

        }

    }

    /**
     * Hides the poster and calls anvato_pause() in page script once the page has loaded; unlike
     * play, it has no version branch.
     */
    public void setAnvatoPause() {

        if (mImgPoster != null && mImgPoster.getVisibility() == View.VISIBLE) mImgPoster.setVisibility(View.GONE);

        if (mWebView != null && mVideoLoadTimes > 0) {

            if (!TextUtils.isEmpty(mAnvatoWebUrl)) mWebView.loadUrl("javascript:anvato_pause()");

        }

    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView from its parent before destroy, then nulls the field.
        if (mWebView != null) {

            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;

        }

        super.onDestroy();

    }

    @Override
    public void finish() {
        super.finish();
        // Swaps the closing animation for a fade-out; it must follow super.finish to apply.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back walks the WebView history first and closes the activity only when no history is
            // left; returning true consumes the key either way.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }

            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Opens the link in a Custom Tab using the app colors. When no browser can handle it, the
     * message is shown as a Toast if notifications are enabled, or as a Snackbar on the root
     * layout otherwise.
     */
    private void setCustomTabsIntent(String webLinksStr) {

        try {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .setShowTitle(true)
                    .setStartAnimations(this, android.R.anim.fade_in, android.R.anim.fade_out)
                    .setExitAnimations(this, 0, android.R.anim.fade_out).build();
            customTabsIntent.launchUrl(this, Uri.parse(webLinksStr));
        } catch (ActivityNotFoundException anfe) {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                Toast.makeText(this, "您未安裝任何瀏覽器,無法開啟內容", Toast.LENGTH_SHORT).show();
            } else {
                Snackbar.make(mRelativeLayout, "您未安裝任何瀏覽器,無法開啟內容", Snackbar.LENGTH_SHORT).show();
            }
        }

    }

}
