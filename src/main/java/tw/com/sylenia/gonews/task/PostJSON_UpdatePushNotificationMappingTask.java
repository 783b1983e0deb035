/*
 * Posts a push-notification mapping update with the URL in params[0] and three more fields, and
 * only logs the outcome. doInBackground returns null on every path, so onPostExecute receives no
 * error and no message is dispatched.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import tw.com.sylenia.gonews.framework.AppException;

public class PostJSON_UpdatePushNotificationMappingTask extends AbstractAsyncTask<String, Void> {

	private Context context;
	private Handler handler;
	
	public PostJSON_UpdatePushNotificationMappingTask(Context context){
		this.context = context;
	}
	
	public PostJSON_UpdatePushNotificationMappingTask(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	protected AppException doInBackground(String... params) {
		String strResult;
		try {
			strResult = super.postOKHttp_for_UpdatePushNotificationMapping(params[0].toString(), 
																		   params[1], params[2], params[3]);
			// A null reply is the case logged as success; a non-null reply falls through to return
			// null without any log.
			if (strResult == null) {
				Log.d("Alex_Watch", "PostJSON_UpdatePushNotificationMappingTask: Success!");
				return null;
			}
			
		} catch (AppException e) {
            Log.d("Alex_Watch", "PostJSON_UpdatePushNotificationMappingTask: Failure=" + e.getMessage());
		}
		return null;
	}

	@Override
	protected void onPostExecute(AppException e) {
		super.onPostExecute(e);
	}
}
