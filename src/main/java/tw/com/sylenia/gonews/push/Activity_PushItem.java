/*
 * Shows the web page of one push notification entry in a WebView, with a title bar and a back
 * button. onCreate reads the PushListVO from the intent extras and returns RESULT_OK with the
 * incoming intent. It then has init configure the WebView and procEvent start a
 * RefreshBrowserTask, which loads the entry's URL once the network check passes. Page callbacks
 * drive the loading indicator and hold back images until the page is nearly done, and load or
 * network errors show a dialog whose OK closes the activity. The task is kept in a static field
 * shared by all instances, and clearWebBrowser nulls the WebView and indicator, so later callbacks
 * check those fields first.
 */
package tw.com.sylenia.gonews.push;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.mvc.MyApp;
import tw.com.sylenia.gonews.vo.PushListVO;

public class Activity_PushItem extends AppCompatActivity implements View.OnClickListener
{
	private Context mContext;
	private PushListVO mPushListVO;
	@BindView(R.id.wvBrowser) WebView mWebBrowser;
	@BindView(R.id.img_push_back) ImageView imgBack;
	@BindView(R.id.tv_push_title) TextView tvTitle;
	@BindView(R.id.loadingIndicator) ProgressBar mProgressLoadingIndicator;
	@BindView(R.id.layout_push_item) LinearLayout layoutPushItem;
	@BindView(R.id.layout_title_bar) RelativeLayout layoutTitleBar;

	/**
	 * The first URL loaded; onBackPressed treats it as the start of in-page history.
	 */
	private String mWebUrl;
	private Handler mHandler;
	/**
	 * Default font size that init applies to the WebView.
	 */
	private int mFontSize = 12;
	
	/**
	 * Static, so a newer activity overwrites the reference an older one set; owner() tells them
	 * apart.
	 */
	public static RefreshBrowserTask mRefreshBrowserTask;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_push_item);
		ButterKnife.bind(this);
		mContext = this;
		// If the extras exist but have nothing under this key, this is null, and procEvent then
		// stops the browser instead of loading a page.
		mPushListVO = (PushListVO)getIntent().getExtras().getSerializable("BUNDLE_PUSH_LIST_VO");
		// The list's row position comes back to Fragment_PushList_New (request 10).
		setResult(RESULT_OK, getIntent());

		init();
		procEvent();
	}


	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.img_push_back:
				// The WebView is torn down before finishing, so its page stops loading at once.
				clearWebBrowser();
				finish();
				break;
		}
	}


	public void onBackPressed()
	{
		// Example: after following two links from the start URL, Back steps back twice inside the
		// WebView. Once the current URL equals mWebUrl, or there is no history, Back tears the
		// browser down and closes the activity.
		if ((this.mWebBrowser.canGoBack()) && (!this.mWebBrowser.getUrl().equals(this.mWebUrl)))
		{
			this.mWebBrowser.goBack();
		}
		else
		{
			clearWebBrowser();
			super.onBackPressed();
			finish();
		}
	}


	@Override
	protected void onDestroy()
	{
		// A newer Activity_PushItem may have replaced the static task, so only the task this
		// instance created is cancelled and cleared.
		if ((mRefreshBrowserTask != null) && (mRefreshBrowserTask.owner() == this))
		{
			mRefreshBrowserTask.cancel(true);
			mRefreshBrowserTask = null;
		}
		super.onDestroy();
	}


	private void requestFocus(View paramView)
	{
		// The soft input mode changes only when the view actually takes focus.
		if (paramView.requestFocus())
			getWindow().setSoftInputMode(5);
	}


	private void init()
	{
		mHandler = new Handler();

		this.mWebBrowser.getSettings().setSupportZoom(true);
		this.mWebBrowser.getSettings().setUseWideViewPort(true);
		this.mWebBrowser.getSettings().setBuiltInZoomControls(true);
		this.mWebBrowser.getSettings().setDomStorageEnabled(true);
		// JavaScript and DOM storage are on, and pages may open windows without a user gesture;
		// web dialogs go through mWebChromeClient.
		this.mWebBrowser.getSettings().setJavaScriptEnabled(true);
		this.mWebBrowser.getSettings().setDisplayZoomControls(false);
		this.mWebBrowser.getSettings().setLoadWithOverviewMode(true);
		this.mWebBrowser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.mWebBrowser.getSettings().setDefaultTextEncodingName("utf-8");
		this.mWebBrowser.getSettings().setDomStorageEnabled(true);
		this.mWebBrowser.getSettings().setLoadsImagesAutomatically(true);
		this.mWebBrowser.getSettings().setAllowFileAccess(true);

		// Both clients are set here, so navigation stays in this WebView and JavaScript alerts get
		// native dialogs.
		this.mWebBrowser.setWebViewClient(new mWebClient());
		this.mWebBrowser.setWebChromeClient(new mWebChromeClient());
		this.mWebBrowser.getSettings().setDefaultFontSize(this.mFontSize);

		// From here the indicator follows the page callbacks: onPageStarted shows it, and
		// onPageFinished and onReceivedError hide it.
		this.mProgressLoadingIndicator.setVisibility(4);
	}
	
	
	private void procEvent()
	{
		imgBack.setOnClickListener(this);

		if (this.mPushListVO != null)
		{
			this.mWebUrl = this.mPushListVO.getUrl();
			tvTitle.setText(this.mPushListVO.getTitle());
			mRefreshBrowserTask = new RefreshBrowserTask();
			mRefreshBrowserTask.execute(this.mWebUrl);
		}
		else
		{
			// Cancels whatever task the static field holds, which may belong to another instance.
			if (mRefreshBrowserTask != null)
				mRefreshBrowserTask.cancel(true);

			stopWebBrowser();
		}
	}


	private class mWebClient extends WebViewClient
	{
		public boolean shouldOverrideUrlLoading(WebView paramWebView, String url)
		{
			// Every link loads in this same WebView; returning true marks the navigation as
			// handled here.
			paramWebView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// The null checks cover callbacks that arrive after clearWebBrowser has destroyed and
			// nulled the fields.
			if (mWebBrowser != null)
				mWebBrowser.getSettings().setLoadsImagesAutomatically(true);

			if(mProgressLoadingIndicator != null)
			{
				mProgressLoadingIndicator.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// Images are held back when a page starts and turned on again at finish or at progress
			// above 97, so text can appear before images.
			if (mWebBrowser != null)
				mWebBrowser.getSettings().setLoadsImagesAutomatically(false);

			if(mProgressLoadingIndicator != null)
			{
				mProgressLoadingIndicator.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);

			if(mProgressLoadingIndicator != null)
			{
				mProgressLoadingIndicator.setVisibility(View.INVISIBLE);
			}

			// The dialog's OK finishes the activity, so any page load error ends this screen.
			String title = mContext.getResources().getString(R.string.title_network_err);
			String msg = mContext.getResources().getString(R.string.msg_request_failure_err);
			openInfoDialog(mContext, title, msg);
		}
	}


	private class mWebChromeClient extends WebChromeClient
	{
		  @Override
		  public boolean onJsAlert(WebView view, String url, String message, final JsResult finalRes)
		  {
		      Log.v("JsAlert", "" + message);

			  // The dialog cannot be cancelled, so the page's alert waits until OK calls confirm;
			  // returning true tells the WebView the alert is handled here.
			  new AlertDialog.Builder(view.getContext())
					  .setMessage(message)
					  .setPositiveButton (android.R.string.ok,
					  new DialogInterface.OnClickListener()
					  {
						  public void onClick(DialogInterface dialog, int which)
						  {
							  finalRes.confirm();
							  dialog.dismiss();
						  }
					  })
					  .setCancelable(false)
					  .create()
					  .show();
			  
			  return true;
		  }
	  
	
		  @Override
		  public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
		  {
			  Log.v("JsConfirm", "" + message);
			  // Returning false after logging leaves confirm, prompt and before-unload dialogs to
			  // the WebView's default handling.
			  return false;
		  }
	  
	
		  @Override
		  public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result)
		  {
			  Log.v("JsPrompt", "" + message);
			  return false;
		  }
		  
		  
		  @Override
		  public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result)
		  {
			  Log.v("JsBeforeUnload", "" + message);
			  return false;
		  }
		  
		  
		  @Override
		  public boolean onConsoleMessage(ConsoleMessage cm)
		  {
	          String msg = cm.message();
	          int lineNumber = cm.lineNumber();
	          String sourceID = cm.sourceId();
	          
	          // The first placeholder takes cm.message() and the last takes msg, which holds the
	          // same value, so the message is logged twice.
	          Log.i("[WebView]", String.format("[%s] sourceID: %s lineNumber: %d message: %s", cm.message(), sourceID, lineNumber, msg));

		      return super.onConsoleMessage(cm);
		  }
	

	      @Override
	      public void onConsoleMessage(String message, int lineNumber, String sourceID)
	      {		      
	          // Older form of the console callback, with the parts passed separately.
	          Log.i("[WebView]", String.format("sourceID: %s lineNumber: %d message: %s", sourceID, lineNumber, message));		                    
	          super.onConsoleMessage(message, lineNumber, sourceID);
	      }
	      
	      
	      @Override
	      public void onReceivedTitle(WebView view, String title)
	      {
	          // The page title is only logged; tvTitle keeps the push entry's title.
	          Log.v("title", "" + title);
	      }
	      
	      
		  @Override
		  public void onProgressChanged(WebView view, int newProgress)
		  {
			  // Progress from 98 to 100 turns image loading back on, so images can start before
			  // onPageFinished is called.
			  if ((newProgress > 97) && (newProgress <= 100))
			  {
				  if (mWebBrowser != null)
					  mWebBrowser.getSettings().setLoadsImagesAutomatically(true);
			  }
		  }
	}


	/**
	 * Resets the page to about:blank and clears history but keeps the WebView usable, unlike
	 * clearWebBrowser.
	 */
	public void stopWebBrowser()
	{
		if (this.mWebBrowser != null)
		{
			this.mWebBrowser.stopLoading();
			this.mWebBrowser.loadUrl("about:blank");
			this.mWebBrowser.clearHistory();
			this.mWebBrowser.removeAllViews();
			this.mWebBrowser.destroyDrawingCache();
		}

		if ((this.mProgressLoadingIndicator != null) && (this.mProgressLoadingIndicator.isShown()))
			this.mProgressLoadingIndicator.setVisibility(4);
	}


	public void clearWebBrowser()
	{
		if (this.mWebBrowser != null)
		{
			this.mWebBrowser.stopLoading();
			this.mWebBrowser.loadUrl("about:blank");
			this.mWebBrowser.clearHistory();
			this.mWebBrowser.removeAllViews();
			this.mWebBrowser.destroyDrawingCache();
			// After destroy the WebView must not be used again; the null field makes the callbacks
			// and the task skip it.
			this.mWebBrowser.destroy();
			this.mWebBrowser = null;
		}

		if (this.mProgressLoadingIndicator != null)
		{
			if (this.mProgressLoadingIndicator.isShown())
				this.mProgressLoadingIndicator.setVisibility(4);

			this.mProgressLoadingIndicator = null;
		}
	}


	public class RefreshBrowserTask extends AsyncTask<String, Void, String>
	{
		PushListVO mPushListVO;

		@Override
		protected String doInBackground(String... params)
		{
			// No work is done in the background; the URL passes straight through to onPostExecute
			// on the main thread.
			String mWebUrl = params[0];

			return mWebUrl;
		}

		@Override
		protected void onPostExecute(String paramString)
		{
			// Without a network the error dialog is shown, and its OK closes the activity; a null
			// or empty URL loads nothing.
			if (MyApp.isNetworkAvailable())
			{
				if ((paramString != null) && (!"".equals(paramString)))
				{
					if (mWebBrowser != null)
					{
						mWebBrowser.loadUrl(paramString);
					}
					else
					{
						// The WebView has already been destroyed by clearWebBrowser, so the task
						// is cancelled and nothing is loaded.
						mRefreshBrowserTask.cancel(true);
					}
				}
			}
			else
			{
				String title = mContext.getResources().getString(R.string.title_network_err);
				String msg = mContext.getResources().getString(R.string.msg_network_err);
				openInfoDialog(mContext, title, msg);
				mRefreshBrowserTask.cancel(true);
			}
		}

		/**
		 * onDestroy compares this value with itself to decide whether the static task belongs to
		 * it.
		 */
		private Activity_PushItem owner()
		{
			return Activity_PushItem.this;
		}
	}// end class RefreshBrowserTask
	

	public Dialog openInfoDialog(Context paramContext, String title, String msg)
	{
		// A null context shows nothing and returns null; otherwise the dialog is shown at once and
		// also returned.
		if (paramContext != null)
			return new AlertDialog.Builder(paramContext)
			.setTitle(title)
			.setMessage(msg)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// OK both closes the dialog and finishes the activity, and since the dialog
					// cannot be cancelled, OK is the only way out.
					dialog.cancel();
					finish();
				}
			})
			.setCancelable(false)
			.show();
		else
			return null;
	}

}
