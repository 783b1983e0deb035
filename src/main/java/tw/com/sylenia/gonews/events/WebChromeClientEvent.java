/*
 * Carries a full-screen flag, a view and a WebChromeClient as a plain mutable value object: the
 * constructor sets all three fields, and each getter and setter reads or writes one of them
 * directly with no null checks.
 */
package tw.com.sylenia.gonews.events;

import android.view.View;
import android.webkit.WebChromeClient;

public class WebChromeClientEvent {

    private boolean mIsFullScreen;
    private View view;
    private WebChromeClient mWebChromeClient = null;

    public WebChromeClientEvent(boolean isFullscreen, View view, WebChromeClient callbackClient) {
        this.mIsFullScreen = isFullscreen;
        this.view = view;
        this.mWebChromeClient = callbackClient;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void setFullScreen(boolean mIsFullScreen) {
        this.mIsFullScreen = mIsFullScreen;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    public void setWebChromeClient(WebChromeClient mWebChromeClient) {
        this.mWebChromeClient = mWebChromeClient;
    }
}
