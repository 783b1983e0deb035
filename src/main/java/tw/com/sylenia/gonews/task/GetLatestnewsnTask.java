/*
 * Fetches the URL in value[0] through the base class's doOKHttpGet_Latest and parses the reply
 * into a MasterVO. Gson is built with NewnVO_Deserializer registered for that type. onPostExecute
 * dispatches a message with what AppState.GetLatestnewsnTask after every run. Its obj holds the
 * MasterVO on success and stays null when doInBackground returned an AppException.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.vo.MasterVO;
import tw.com.sylenia.gonews.vo.NewnVO_Deserializer;

public class GetLatestnewsnTask extends AbstractAsyncTask<String, Void> {

	Context context;

	private Handler handler;
	private MasterVO masterVO;

	public GetLatestnewsnTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected AppException doInBackground(String... value) {
		String url = value[0].toString();
		String response = "";
		try {
			response = super.doOKHttpGet_Latest(url);
			
			GsonBuilder gsonBuilder = new GsonBuilder();
			// With this adapter registered, fromJson for MasterVO runs NewnVO_Deserializer rather
			// than Gson's reflective field mapping.
			gsonBuilder.registerTypeAdapter(MasterVO.class, new NewnVO_Deserializer());
			Gson gson = gsonBuilder.create();
			masterVO = gson.fromJson(response, MasterVO.class);
			
		} catch (AppException e) {
			return new AppException(e.getCode(), e.getMessage());
		}

		return null;
	}

	@Override
	protected void onPostExecute(AppException e) {
		super.onPostExecute(e);
		Message m = handler.obtainMessage();
		m.what = AppState.GetLatestnewsnTask;
		if (e == null) {
			m.obj = masterVO;
		}
		handler.dispatchMessage(m);
	}

}
