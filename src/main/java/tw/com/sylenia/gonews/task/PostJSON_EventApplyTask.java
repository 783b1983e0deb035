/*
 * Submits an event application while a non-cancelable progress dialog covers the screen.
 * onPreExecute builds and shows the dialog from custom_progress_dialog, and doInBackground posts
 * params[1] to the URL in params[0] and parses the reply with Gson into eventVO. onPostExecute
 * dispatches eventVO to the Handler when no AppException came back, then dismisses the dialog in
 * either case.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.vo.EventVO;

public class PostJSON_EventApplyTask extends AbstractAsyncTask<String, Void> {
	
	private Context context;
	private Handler handler;
	private EventVO eventVO;
	private RelativeLayout rootLayout;
	private AlertDialog mAlertDialog;
	
	public PostJSON_EventApplyTask(Context context){
		this.context = context;
	}
	
	public PostJSON_EventApplyTask(Context context, Handler handler, RelativeLayout rootLayout) {
		this.context = context;
		this.handler = handler;
		this.rootLayout = rootLayout;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog, null));

        mAlertDialog = builder.create();
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout shows, without
        // the dialog's own frame.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();

	}

	@Override
	protected AppException doInBackground(String... params) {
        final String url = params[0].toString();
		try {
			String strResult = super.postOKHttp_for_data(url, params[1]);
			// A null reply or a JsonParseException leaves eventVO null, and that null is still
			// dispatched as a success.
			if (strResult != null){
				Gson gson = new Gson();
				try {
					eventVO = gson.fromJson(strResult, EventVO.class);
				} catch (JsonParseException je) {
					je.printStackTrace();
					eventVO = null;
				}
			}
		} catch (AppException e) {
			e.printStackTrace();
			 AppException me = new AppException(e.getCode(), e.getMessage());
			 return me;
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(AppException e) {
		super.onPostExecute(e);
		
		if (e == null) {
			Message msg = handler.obtainMessage();
			// what is not set, so the handler sees whatever value obtainMessage starts with.
			msg.obj = eventVO;
			handler.dispatchMessage(msg);
		}

        // Also runs after an error, closing the dialog that onPreExecute always creates.
        mAlertDialog.dismiss();
	}

}
