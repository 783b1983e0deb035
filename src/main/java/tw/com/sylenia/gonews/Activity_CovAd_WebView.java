/*
 * Shows a cover advertisement, passed in the launching intent as a serialized CovAdVO under
 * "COVADVO", as inline HTML in a WebView: an optional video iframe followed by an optional linked
 * image. When the object is missing or has neither a video nor an image, the activity closes at
 * once. Otherwise it loads the page and reports an exposure by running GetCovAdTask on the URL
 * built by AppController.getCoinURL with "SHOWED". The home button and the early exits close
 * through finishForResult, which returns RESULT_OK with COVAD_ISOPEN set to true. The WebView
 * client lets only the ad's target URL load in the view.
 */
package tw.com.sylenia.gonews;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.task.GetCovAdTask;
import tw.com.sylenia.gonews.vo.CovAdVO;

public class Activity_CovAd_WebView extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Goes into the page head; .videoWrapper has zero height and a bottom padding of 56.25% of its
     * width (9 / 16 = 0.5625), so the absolutely placed iframe keeps a 16:9 box at any screen
     * width.
     */
    private String strCss = "<style type='text/css'>#wrap {width: 100%;margin: 2px auto;overflow-x: hidden;}; #container {text-align:center;}; .videoWrapper {position: relative;padding-bottom: 56.25%; /* 16:9 */padding-top: 50px;height: 0;}; .videoWrapper iframe {position: absolute;top: 0;left: 0;width: 100%;height: 100%;}; .imgWrapper a img {max-width: 100%;width: auto\\9;height: auto;margin: 0;}%n</style>";
    private CovAdVO covAdVO;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_covad_webview);
        // Binding needs the inflated layout, so it must follow setContentView.
        ButterKnife.bind(this);

        startActivityAnimation();
        initToolBar();
        initWebView();

        // Touches outside the window's bounds do not finish the activity.
        setFinishOnTouchOutside(false);

        covAdVO = (CovAdVO) getIntent().getExtras().getSerializable("COVADVO");
        if (covAdVO == null) {
            finishForResult();
            return;
        }

        // The meta tags turn off page caching and fix the viewport at device width with scaling
        // disabled.
        String content = "<html><head><meta http-equiv='cache-control' content='no-cache' /><meta http-equiv='pragma' content='no-cache' /><meta http-equiv='expires' content='0' /><meta name='viewport' content='width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0' /><meta http-equiv='Content-Type' content='text/html; charset=utf-8' />" + strCss + "</head><body style='margin:0'><div id='wrap'><div id='container'>";
        String imgHTML = "";
        String videoHTML = "";
        if (!TextUtils.isEmpty(covAdVO.getVideo())) {
            videoHTML = String.format("<div class='videoWrapper'><iframe width='320' height='180' src='%1$s' frameborder='0' allowfullscreen></iframe></div>", covAdVO.getVideo());
        }
        if (!TextUtils.isEmpty(covAdVO.getImg())) {
            // A line break separates the image from a video above it; with only an image, no break
            // is added.
            if (!TextUtils.isEmpty(videoHTML)) {
                imgHTML += "" + "<br>";
            }
            imgHTML += String.format("<div class='imgWrapper'><a href='%1$s'><img src='%2$s' /></a><div>", covAdVO.getTarget(), covAdVO.getImg());
        }
        // Neither part present means there is nothing to show, so the activity closes before
        // loading the page or reporting an exposure.
        if (TextUtils.isEmpty(imgHTML) && TextUtils.isEmpty(videoHTML)) {
            finishForResult();
            return;
        }
        content += videoHTML + imgHTML + "</div></div></body></html>";

        // With a null base URL the page is loaded from the string itself, and relative links have
        // nothing to resolve against.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        webView.setWebViewClient(new MyWebViewClient());

        //---AD Type : EXPOSURE
        new GetCovAdTask().execute(AppController.getCoinURL(covAdVO.getAdid(), "SHOWED"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes with the COVAD_ISOPEN result; the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finishForResult();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Every finish, including the one from the error dialog, plays the same slide animation as
        // on opening.
        super.finish();
        startActivityAnimation();
    }

    private void initToolBar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.icon_close);
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Before API 19, image loading starts off and is switched on in onPageFinished once the
        // page has loaded.
        webView.getSettings().setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
        webView.requestFocus();
    }

    private void finishForResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("COVAD_ISOPEN", true);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void startActivityAnimation() {
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Both shouldOverrideUrlLoading overloads go through handleUrl; the request-based one is used
     * on API 24 and later, the string one on older versions.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(view, url);
        }

        private boolean handleUrl(WebView view, String url) {
            if (url.equals(covAdVO.getTarget())) {
                Log.i(" -- ", "Target URL = " + url);
                view.loadUrl(url);
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This turns image loading on after the first load when initWebView left it off.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error shows a dialog whose only button closes the activity through finish,
            // so no result is set on this path.
            new AlertDialog.Builder(Activity_CovAd_WebView.this)
                    .setTitle("系統提示")
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage(R.string.network_failure)
                    .setNegativeButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Activity_CovAd_WebView.this.finish();
                        }
                    })
                    .show();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
