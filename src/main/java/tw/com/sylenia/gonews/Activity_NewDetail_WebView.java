/*
 * Shows a web page inside a WebView, taking its URL and title from intent extras, with a number
 * progress bar and an error overlay. onCreate reads the extras, binds the views, configures the
 * WebView settings, then starts the load and attaches two clients. The chrome client drives the
 * progress bar. MyWebViewClient keeps link navigation inside the WebView, shows or hides the bar
 * around page loads, and on a load error shows the overlay and a dialog that closes the activity.
 * The back key walks the WebView history before leaving the activity.
 */
package tw.com.sylenia.gonews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.util.NumberProgressBar;

public class Activity_NewDetail_WebView extends Activity {

    private WebView webView;
    private String urlString;
    private String bundleTitleString;
    private FrameLayout errorFrameLayout;
    private NumberProgressBar numberProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newdetail_webview);

        // Remote debugging of the page content is turned on only on KitKat or later, and only when
        // the app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Order matters: the title extra must be read before initailComponet puts it into tvTitle,
        // and webView must be found before initialWebView configures it.
        getBundleData();
        initailComponet();
        initialWebView();


        webView.loadUrl(urlString);
        webView.setWebViewClient(new MyWebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                // The bar update is posted to the UI thread, and the bar is hidden once progress
                // reaches 100.
                Activity_NewDetail_WebView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        numberProgressBar.setProgress(newProgress);
                        if(newProgress == 100){
                            numberProgressBar.setVisibility(View.GONE);
                        }
                    }
                });
                super.onProgressChanged(view,newProgress);
            }

        });
    }

    private void getBundleData() {
        urlString = getIntent().getExtras().getString("SOURCELINK");
        // A missing title falls back to an empty string, so the title view never receives null.
        bundleTitleString = getIntent().getExtras().getString("SOURCELINK_TITLE") !=null ? getIntent().getExtras().getString("SOURCELINK_TITLE"): "";

    }

    private void initailComponet() {
        errorFrameLayout = (FrameLayout) findViewById(R.id.errorFrameLayout);
        numberProgressBar = (NumberProgressBar) findViewById(R.id.numberProgressBar);
        webView = (WebView) findViewById(R.id.webView);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tvTitle)).setText(bundleTitleString);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initialWebView(){

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Images load automatically from the start only on KitKat and later; on older versions
        // they stay off until onPageFinished turns them on.
        webView.getSettings().setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ;
        webView.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page in the WebView's history when there is one; otherwise the
        // default handling applies, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //瀏覽網頁物件返回上一頁
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if(!numberProgressBar.isShown()){
                numberProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every clicked URL is loaded in this same WebView, and returning true stops the
            // system from handing it to another app.
            numberProgressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            //自動重新加載圖片
            if(!webView.getSettings().getLoadsImagesAutomatically()){
                webView.getSettings().setLoadsImagesAutomatically(true);
            }

            if(numberProgressBar.isShown()){
                numberProgressBar.setVisibility(View.GONE);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The overlay covers the page, and the dialog's only button finishes the activity.
            errorFrameLayout.setVisibility(View.VISIBLE);
            new AlertDialog.Builder(Activity_NewDetail_WebView.this).setTitle("系統提示")
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage(R.string.network_failure)
                    .setNegativeButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).show();

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
