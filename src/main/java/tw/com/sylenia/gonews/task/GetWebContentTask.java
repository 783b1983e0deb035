/*
 * Performs a GET on params[0] and forwards whatever doOKHttpGet_statusCode returns to the Handler
 * as msg.obj, leaving msg.what unset.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import tw.com.sylenia.gonews.framework.AppException;

public class GetWebContentTask extends AbstractAsyncTask<String, Void> {

	Context context;
	private Handler handler;
	private Message msg;
	
	public GetWebContentTask(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
		
	}
	
	@Override
	protected AppException doInBackground(String... params) {
        final String url = params[0].toString();
		// The message is kept in a field so onPostExecute can send it; after an AppException obj
		// is never assigned, yet the message is still dispatched.
		msg = handler.obtainMessage();
		try {
			msg.obj = super.doOKHttpGet_statusCode(url);
		} catch (AppException e) {
			 AppException me = new AppException(e.getCode(), e.getMessage());
			 return me;
		}
		return null;
		
	}

	@Override
	protected void onPostExecute(AppException e) {
		super.onPostExecute(e);
		handler.dispatchMessage(msg);
	}
}
