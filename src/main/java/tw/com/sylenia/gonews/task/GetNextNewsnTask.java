/*
 * Loads the next page of news from the URL in value[0] via doOKHttpGet and parses it into a
 * MasterVO with NewnVO_Deserializer registered. Only a successful run reaches the Handler, as a
 * message with what AppState.GetNextNewsnTask. A returned AppException produces no message at all.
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

public class GetNextNewsnTask extends AbstractAsyncTask<String, Void> {

	Context context;

	private Handler handler;
	private MasterVO masterVO;

	public GetNextNewsnTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected AppException doInBackground(String... value) {

		String url = value[0].toString();

		String response = "";
		try {
			response = super.doOKHttpGet(url);
			// A null response ends the task as a success with masterVO still null, so the handler
			// then receives a null obj.
			if (response == null) {
				return null;
			}
			
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(MasterVO.class, new NewnVO_Deserializer());
			Gson gson = gsonBuilder.create();
			masterVO = gson.fromJson(response, MasterVO.class);
			
		} catch (AppException e) {
			e.printStackTrace();
			return new AppException(e.getCode(), e.getMessage());
		}

		return null;
	}

	@Override
	protected void onPostExecute(AppException e) {
		super.onPostExecute(e);
		if (e == null) {
			Message m = handler.obtainMessage();
			m.what = AppState.GetNextNewsnTask;
			m.obj = masterVO;
			handler.dispatchMessage(m);
		}
	}
}
