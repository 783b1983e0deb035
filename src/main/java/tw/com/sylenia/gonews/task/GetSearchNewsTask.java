/*
 * Runs a news search request and flattens the JSON reply into an ArrayList of NewsVO. The reply is
 * an object whose "list" array has a first element that may hold an imgNewsList array and a list
 * array. Items from imgNewsList are added first. Each item is stamped with the top-level now and
 * past values and with a type naming its source array. Success is dispatched with what
 * AppState.GetSearchNewsTask and the list in obj.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.vo.NewsVO;

public class GetSearchNewsTask extends AbstractAsyncTask<String, Void> {

	Context context;

	private Handler handler;
	private ArrayList<NewsVO> arrayList;
	private long next;

	public GetSearchNewsTask(Context context) {
		this.context = context;
	}

	public GetSearchNewsTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// The result list is created once per task, and doInBackground appends to it.
		arrayList = new ArrayList<NewsVO>();

	}

	@Override
	protected AppException doInBackground(String... value) {
		String url = value[0].toString();
		String response = "";
		try {
			response = super.doOKHttpGet(url);
			// A null response returns success with the list still empty, so the handler receives
			// an empty list.
			if (response == null) {
				return null;
			}

			JSONObject json_list_VO = new JSONObject(response);

			// getJSONArray and getJSONObject(0) throw JSONException if "list" is missing or empty,
			// and that becomes code 503.
			if(json_list_VO.getJSONArray("list").getJSONObject(0).has("imgNewsList")){
				JSONArray array = new JSONObject(response).getJSONArray("list").getJSONObject(0).getJSONArray("imgNewsList");
				int length_im = array.length();
				for (int d = 0; d < length_im; d++) {
					JSONObject arr_listVO = array.getJSONObject(d);
					NewsVO bean = new NewsVO();
					bean.setNow(new JSONObject(response).getLong("now"));
					// setNext gets the top-level past value, e.g. a reply with past 1500 gives
					// every item next 1500.
					bean.setNext(new JSONObject(response).getLong("past"));
					bean.setType("imgNewsList");
					arrayList.add((NewsVO) bean.formJSONObject(arr_listVO));
				}
			}

			if(json_list_VO.getJSONArray("list").getJSONObject(0).has("list")){
				JSONArray array = new JSONObject(response).getJSONArray("list").getJSONObject(0).getJSONArray("list");
				int length_im = array.length();
				for (int d = 0; d < length_im; d++) {
					JSONObject arr_listVO = array.getJSONObject(d);
					NewsVO bean = new NewsVO();
					bean.setNow(new JSONObject(response).getLong("now"));
					bean.setNext(new JSONObject(response).getLong("past"));
					bean.setType("list");
					arrayList.add((NewsVO) bean.formJSONObject(arr_listVO));
				}
			}


		} catch (AppException e) {
			e.printStackTrace();
			return new AppException(e.getCode(), e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			return new AppException(503);
		}
		return null;
	}

	@Override
	protected void onPostExecute(AppException e) {
		super.onPostExecute(e);
		if (e == null) {
			Message m = handler.obtainMessage();
			m.what = AppState.GetSearchNewsTask;
			m.obj = arrayList;
			handler.dispatchMessage(m);
		} else {
			// A failed search is posted with what 0, so the screen can end its progress and allow a new search.
			handler.sendEmptyMessage(0);
		}
	}

}
