/*
 * Shows a bidding web page in a WebView after checking that the page can be reached.
 * onViewCreated, or a tap on the network banner, starts GetWebContentTask with mHandler. The
 * handler then either configures and loads the WebView, shows a maintenance or network message, or
 * shows a toast. Views come from ButterKnife, bound in onCreateView and cleared in onDestroyView,
 * so the handler checks webView for null before using any view. A back key press inside the
 * WebView asks for confirmation before leaving, and builder doubles as a flag that the dialog is
 * open.
 */
package tw.com.sylenia.gonews.fragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.comscore.Analytics;
import com.google.android.material.appbar.AppBarLayout;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.manager.GTManager;
import tw.com.sylenia.gonews.mvc.AppController;
import tw.com.sylenia.gonews.task.GetWebContentTask;
import tw.com.sylenia.gonews.util.NumberProgressBar;

public class Fragment_Bidding extends Fragment implements View.OnClickListener {

    /**
     * Filled by ButterKnife in onCreateView and set to null again on unbind.
     */
    @BindView(R.id.webview_bidding)
    WebView webView;
    @BindView(R.id.numberProgressBar)
    NumberProgressBar numberProgressBar;
    @BindView(R.id.llNetwork)
    LinearLayout llNetwork;
    @BindView(R.id.tvNetwork)
    TextView tvNetwork;
    private Unbinder unbinder;
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    private String masterCategory_Name;

    /**
     * Non-null while the leave-confirmation dialog is open. It stops repeated back presses from
     * stacking dialogs.
     */
    private AlertDialog.Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set. A missing key leaves the name null, and it is later passed to
        // sendScreenView.
        masterCategory_Name = getArguments().getString("MASTERCATEGORY_NAME");
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.notifyEnterForeground();
    }

    @Override
    public void onPause() {
        super.onPause();

        Analytics.notifyExitForeground();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The app bar and toolbar belong to the host activity and can be null. isAppBarCollapsed
        // allows for that, but setExpanded in the handler needs the app bar to be present.
        mAppBarLayout = getActivity().findViewById(R.id.appBarLayout);
        mToolbar = getActivity().findViewById(R.id.app_bar);

        View view = inflater.inflate(R.layout.fragment_bidding, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The network banner doubles as a retry button and is handled in onClick.
        llNetwork.setOnClickListener(this);

        return view;
    }

    /**
     * The Handler is tied to the Looper of the thread that constructs the fragment, so the task's
     * result arrives on that thread and can touch the views directly.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // An answer after the views were unbound (the user left) has nothing to show in.
            if (webView == null)
                return false;

            if (msg.obj != null) {

                // msg.obj must be an Integer. 200 takes the load path, any other non-null value
                // shows the maintenance text, and null falls to the toast branch.
                if ((Integer) msg.obj == 200) {
                    // Expands the app bar fully unless it is already collapsed down to the
                    // toolbar.
                    if (!isAppBarCollapsed()) {
                        mAppBarLayout.setExpanded(true);
                    }
                    // Settings must be applied before loadUrl below so that the first load uses
                    // them: no cache, JavaScript and DOM storage on.
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.getSettings().setDefaultTextEncodingName("utf-8");
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setLoadWithOverviewMode(true);

                    webView.getSettings().setDomStorageEnabled(true);
                    // On API 19 and above images load automatically. On older versions the WebView
                    // is told not to load them.
                    if (Build.VERSION.SDK_INT >= 19) {
                        webView.getSettings().setLoadsImagesAutomatically(true);// 讓網頁圖片自動顯示
                    } else {
                        webView.getSettings().setLoadsImagesAutomatically(false);
                    }
                    webView.requestFocus();

                    WebChromeClient webChromeClient = new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, final int newProgress) {

                            // Progress callbacks are posted to the UI thread only while an
                            // activity is attached. For example, 45 shows the bar at 45, and 100
                            // shows it and then hides it in the same run.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        numberProgressBar.setVisibility(View.VISIBLE);
                                        numberProgressBar.setProgress(newProgress);

                                        if (newProgress == 100) {
                                            numberProgressBar.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }

                            super.onProgressChanged(view, newProgress);
                        }

                        @Override
                        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                            if (message != null) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            result.cancel();
                            return true;
                        }
                    };

                    webView.setWebChromeClient(webChromeClient);
                    webView.setWebViewClient(new WebViewClient() {

                        // The request-based overload is used from API 24, and the string overload
                        // before that. Both go through handleUrl.
                        @TargetApi(Build.VERSION_CODES.N)
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            final Uri uri = request.getUrl();
                            final String url = uri.toString();
                            return handleUrl(view, url);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return handleUrl(view, url);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }

                        // Returning false lets the WebView load every navigation itself instead of
                        // passing it to another app.
                        private boolean handleUrl(WebView view, String url) {
                            return false;
                        }
                    });
                    // Loads the same URL that GetWebContentTask fetched.
                    webView.loadUrl(AppController.getWebviewBiddingURL());
                    /* 设置webView为焦点 */
                    webView.setFocusableInTouchMode(true);
                    webView.requestFocus();
                    /*监听 android 物理键back*/
                    webView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // onKey fires for both key down and key up. The first back event opens
                            // the dialog, and later ones are swallowed while builder is non-null.
                            // Every back event returns true, so the WebView never goes back
                            // through its own history.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (builder == null) {
                                    builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
                                    builder.setMessage(R.string.bidding_message_goback);
                                    builder.setPositiveButton(R.string.bidding_posbtn_goback, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirming passes the back press to the host
                                            // activity to leave the screen.
                                            getActivity().onBackPressed();
                                        }
                                    });
                                    builder.setNegativeButton(R.string.bidding_negbtn_goback, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Clearing builder on dismiss or cancel lets the next
                                            // back press show the dialog again.
                                            builder = null;
                                        }
                                    });
                                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            dialog.dismiss();
                                            builder = null;
                                        }
                                    });
                                    builder.show();
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                } else {
                    // Any non-200 result hides the progress bar and shows the maintenance message
                    // in the banner.
                    numberProgressBar.setVisibility(View.GONE);
                    llNetwork.setVisibility(View.VISIBLE);
                    tvNetwork.setText(getString(R.string.service_maintain));
                }
                // The screen view is sent for any non-null result, whether the page loaded or the
                // maintenance message is shown.
                GTManager.getInstance().sendScreenView(masterCategory_Name);
            } else {
                // A null result shows a toast only while the fragment still has a context.
                if (getContext() != null)
                    Toast.makeText(getContext(), "網路不穩定,請重新操作!", Toast.LENGTH_SHORT).show();
            }

            // Returning false also lets Handler.handleMessage run, which here has no override.
            return false;
        }
    });

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no network the progress bar is hidden and the banner shows a message instead of
        // starting the task.
        if (App.isNetworkAvailable()) {
            new GetWebContentTask(getContext(), mHandler).execute(AppController.getWebviewBiddingURL());
        } else {
            numberProgressBar.setVisibility(View.GONE);
            llNetwork.setVisibility(View.VISIBLE);
            tvNetwork.setText("網路不給力...");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null, which is what the handler's webView check relies
        // on. It must run only once per bind, because a second unbind throws.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llNetwork:
                // Network state is checked again on each tap. When it is available the bar shows,
                // the banner hides and the task restarts. Otherwise the banner stays visible with
                // retry text.
                numberProgressBar.setVisibility(App.isNetworkAvailable() ? View.VISIBLE : View.GONE);
                llNetwork.setVisibility(!App.isNetworkAvailable() ? View.VISIBLE : View.GONE);
                if (App.isNetworkAvailable()) {
                    new GetWebContentTask(getContext(), mHandler).execute(AppController.getWebviewBiddingURL());
                } else {
                    Toast.makeText(getActivity(), R.string.network_failure, Toast.LENGTH_SHORT).show();
                    tvNetwork.setText("網路不給力...點擊重試");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Treats the app bar as collapsed when its bottom edge lines up with the toolbar height. For
     * example, a height of 400 at y -280 gives a bottom of 120, which is collapsed if the toolbar
     * is 120 tall.
     */
    private boolean isAppBarCollapsed() {

        // Returns false when either is missing.
        if (mAppBarLayout == null || mToolbar == null)
            return false;

        int totalHeight = (int) (mAppBarLayout.getY() + mAppBarLayout.getHeight());

        if (totalHeight == mToolbar.getHeight())
            return true;
        else
            return false;
    }
}
