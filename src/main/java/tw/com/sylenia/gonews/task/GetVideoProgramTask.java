/*
 * Fetches a video program listing from the URL in params[0] and hands it to the caller's Handler.
 * doInBackground parses the body with Gson into mVideoProgramVO, or returns a copy of any
 * AppException. onPostExecute then dispatches a message tagged AppState.GetVideoProgramTask,
 * attaching the parsed object only on success.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.vo.VideoProgramVO;

public class GetVideoProgramTask extends AbstractAsyncTask<String, Void> {
	
	private VideoProgramVO mVideoProgramVO;
	private Context context;
	private Handler handler;
	
	public GetVideoProgramTask(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
	}

	@Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
	
	@Override
	protected AppException doInBackground(String... params) {
        final String url = params[0].toString();
		try {
			String strResult = super.doOKHttpGet_AppInfo(url);
			Log.i(" -- ", strResult);
			
			Gson gson = new Gson();
			mVideoProgramVO = gson.fromJson(strResult, VideoProgramVO.class);

		} catch (AppException e) {
			 AppException me = new AppException(e.getCode(), e.getMessage());
			 return me;
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(AppException e) {
		super.onPostExecute(e);
		Message msg = handler.obtainMessage();
		msg.what = AppState.GetVideoProgramTask;
		if (e == null) {
			msg.obj = mVideoProgramVO;
		} else {
			final int code = e.getCode();
			// The last test requires 901, so the two inequalities add nothing: this log is written
			// only for code 901.
			if (code != 100 && code != 500 && code == 901) {
				Log.d("Alex_Watch", "執行" + getClass().getSimpleName() + ": onPostExecute() , code=" + e.getCode() + ", error=" + e.getMessage());
			}
		}
		// dispatchMessage calls the handler at once on this thread rather than queueing; on
		// failure the message still arrives, with obj unset.
		handler.dispatchMessage(msg);
	}
}
