package tw.com.sylenia.gonews;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayInputStream;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.mvc.MyApp;
import tw.com.sylenia.gonews.mvc.ViewControl;

public class PageVideoActivity extends AppCompatActivity {
    /**
     * Stays 0 until the first onPageFinished, which reloads the HTML and sets it to 1, so later
     * finishes never reload again.
     */
    int FbLoadTimes = 0;
    String mFbId;
    String data, str_videotype;//facebook影片的html原始碼

    @BindView(R.id.img_back)
    ImageView image_back = null;
    @BindView(R.id.itemView)
    View itemView = null;
    @BindView(R.id.mediaItemHolder_WebView)
    WebView mWebView = null;
    @BindView(R.id.mediaItemHolder_ImageView)
    ImageView mImageView = null;//預設圖
    @BindView(R.id.mediaItemHolder_ProgressBar)
    ProgressBar mProgressBar = null;//進度條

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//取消標題
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//設定全螢幕
        setContentView(R.layout.activity_page_video);
        ButterKnife.bind(this);

        image_back.bringToFront();

        data = getIntent().getStringExtra("Data");
        // the video id ends the last https link in the markup (the section's Facebook video link)
        mFbId = Uri.parse(data.replaceAll("(?s).*(https://[^'\"]*).*", "$1")).getLastPathSegment();
        // Settings are applied before the client is attached and the HTML is loaded, so JavaScript
        // is already on for the first load.
        setWebviewconfig();
        mWebView.setWebViewClient(mWebViewClient);

        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The facebook.com base URL gives the inline HTML that origin, and relative URLs in it
        // resolve against it.
        mWebView.loadDataWithBaseURL("https://www.facebook.com", data, "text/html", "utf-8", null);
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Supplies the poster the WebView draws before a video starts.
            @Override
            public Bitmap getDefaultVideoPoster() {
                Bitmap bitmap = super.getDefaultVideoPoster();

                if (bitmap == null) {
                    // 沒有預設海報時改用 1x1 的空白圖
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
                }
                return bitmap;
            }
        });
    }

    /**
     * CustomTabs Intent運行Url
     */
    private void setCustomTabsIntent(String url) {
        // Opens the URL in a Custom Tab with a colorPrimary toolbar, the page title and fade
        // animations. ActivityNotFoundException means no app can handle the URL.
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary))
                    .setShowTitle(true)
                    .setStartAnimations(itemView.getContext(), android.R.anim.fade_in, android.R.anim.fade_out)
                    .setExitAnimations(itemView.getContext(), 0, android.R.anim.fade_out);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(itemView.getContext(), Uri.parse(url));
        } catch (ActivityNotFoundException e) {
            // When the app's notifications are turned off, a Snackbar on the root view is used
            // instead of a toast, which may not show in that case.
            if (NotificationManagerCompat.from(itemView.getContext()).areNotificationsEnabled()) {
                Toast.makeText(itemView.getContext(), "您未安裝任何瀏覽器,無法開啟內容", Toast.LENGTH_SHORT).show();
            } else {
                Snackbar.make(itemView.getRootView(), "您未安裝任何瀏覽器,無法開啟內容", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Created with the activity and attached to mWebView in onCreate.
     */
    WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL naming the Facebook app package is consumed by returning true, so the
            // WebView never navigates to it, whether or not the app is installed.
            if (url.contains("com.facebook.katana")) {
                Log.d("Facebook Dafault Url", url);
                if (ViewControl.getInstance().appInstalledOrNot(MyApp.getAppContext().getApplicationContext(), "com.facebook.katana")) {
                    String facebookUrl;

                    if (url.startsWith("intent://video/?id=")) {
                        facebookUrl = url.replace("intent", "fb");
                        int index = facebookUrl.lastIndexOf("#Intent");
                        if (index > 0) {
                            facebookUrl = facebookUrl.substring(0, index);
                            Log.d("facebookUrl", facebookUrl);
                        }
                    } else {
                        facebookUrl = "fb://video/?id=%7B" + mFbId + "%7D";
                        Log.d("facebookUrl", facebookUrl);
                    }

                    if (facebookUrl != null) {
                        itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
                    }
                } else {
                    Toast.makeText(MyApp.getAppContext(), "您尚未安裝Facebook App，請先安裝！", Toast.LENGTH_SHORT).show();
                }

                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
            if (url.contains("https://m.facebook.com/login/")) {
                // Called on a WebView thread: the Custom Tab opens on the UI thread, and the page
                // gets an empty answer instead of the login page.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCustomTabsIntent(url);//運行Customtabs Intent
                    }
                });

                return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(new byte[0]));
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

        @SuppressLint({"LongLogTag", "LogNotTimber"})
        @Override
        public void onPageFinished(WebView view, String url) {
            // A finished load shows the WebView and swaps the placeholder and progress bar out.
            // This also happens on the finish that follows the one-time reload below.
            super.onPageFinished(view, url);
            view.setVisibility(View.VISIBLE);
            view.getSettings().setLoadsImagesAutomatically(true);
            if (mImageView.getVisibility() == View.VISIBLE) {
                mImageView.setVisibility(View.GONE);
            }
            mProgressBar.setVisibility(View.GONE);
            if (FbLoadTimes==0){
                view.loadDataWithBaseURL("https://www.facebook.com", data, "text/html", "utf-8", null);
                FbLoadTimes++;
            }

            // Runs on every finish. It calls play() only on iframe elements that expose it as a
            // function, so the others are skipped without a script error.
            view.loadUrl("javascript:(function() { " +
                    "var videos = document.getElementsByTagName('iframe'); " +
                    "for(var i=0;i<videos.length;i++){" +
                    "if(typeof videos[i].play==='function'){videos[i].play();}}})()");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            if (error != null) {
                // WebResourceError.getDescription needs API 23, so the message is only logged from
                // Marshmallow on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.d("onReceivedError Msg", String.valueOf(error.getDescription()));
                }
            }

            // Any resource error hides the progress bar and brings back the placeholder image,
            // even when the page later finishes.
            mProgressBar.setVisibility(View.GONE);
            if (mImageView.getVisibility() == View.GONE) {
                mImageView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // getReasonPhrase needs API 21, hence the guard before logging.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.d("onReceivedHttpError Msg", errorResponse.getReasonPhrase());
            }

            mProgressBar.setVisibility(View.GONE);
            if (mImageView.getVisibility() == View.GONE) {
                mImageView.setVisibility(View.VISIBLE);
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The WebView's cache, form data and history are wiped on every exit path, because both
        // the back icon and the back key end here.
        mWebView.clearCache(true);
        mWebView.clearFormData();
        mWebView.clearHistory();

        // Selects the fade-out animation for this activity's closing.
        overridePendingTransition(0, android.R.anim.fade_out);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finish instead of the default handling, so the WebView cleanup
        // and the fade always run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * WebView Settings
     */
    private void setWebviewconfig() {
        // JavaScript must stay enabled, both for the embed and for the javascript: play script run
        // in onPageFinished. The cache and history are cleared first, so each visit starts without
        // leftovers in the WebView.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.setFocusable(false);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }
}
