/*
 * Runs a video search request behind a cancelable progress dialog and flattens the JSON reply into
 * an ArrayList of VideosVO. Items from the imgNewsList array under the first list entry come
 * before items from its list array. Each item is stamped with the reply's now and past values and
 * with a type naming its source. onPreExecute shows the dialog, doInBackground parses, and
 * onPostExecute notifies the Handler and then dismisses the dialog.
 */
package tw.com.sylenia.gonews.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.vo.VideosVO;

public class GetSearchVideoTask extends AbstractAsyncTask<String, Void> {

	Context context;

	private Handler handler;
	private ArrayList<VideosVO> arrayList;
	private ProgressDialog mDialog;
	private long next;

	public GetSearchVideoTask(Context context) {
		this.context = context;
	}

	public GetSearchVideoTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		arrayList = new ArrayList<VideosVO>();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is built from the Context given to the constructor, which must be one that
		// can show windows, such as an Activity.
		mDialog = new ProgressDialog(context);
		mDialog.setMessage("Loading...");
		// Being cancelable lets the back key dismiss the dialog only; no cancel listener is set,
		// so the request keeps running.
		mDialog.setCancelable(true);
		mDialog.show();
	}

	@Override
	protected AppException doInBackground(String... value) {
		String url = value[0].toString();
		String response = "";
		try {
			response = super.doOKHttpGet(url);
			if (response == null) {
				return null;
			}

			// A missing or empty top-level "list" array throws JSONException, reported as code
			// 503.
			JSONObject json_list_VO = new JSONObject(response);

			if(json_list_VO.getJSONArray("list").getJSONObject(0).has("imgNewsList")){
				JSONArray array = new JSONObject(response).getJSONArray("list").getJSONObject(0).getJSONArray("imgNewsList");
				int length_im = array.length();
				for (int d = 0; d < length_im; d++) {
					JSONObject arr_listVO = array.getJSONObject(d);
					VideosVO bean = new VideosVO();
					bean.setNow(new JSONObject(response).getLong("now"));
					// Every item gets the same now and past values from the top of the reply, with
					// past stored as next.
					bean.setNext(new JSONObject(response).getLong("past"));
					bean.setType("imgNewsList");
					arrayList.add((VideosVO) bean.formJSONObject(arr_listVO));
				}
			}

			if(json_list_VO.getJSONArray("list").getJSONObject(0).has("list")){
				JSONArray array = new JSONObject(response).getJSONArray("list").getJSONObject(0).getJSONArray("list");
				int length_im = array.length();
				for (int d = 0; d < length_im; d++) {
					JSONObject arr_listVO = array.getJSONObject(d);
					VideosVO bean = new VideosVO();
					bean.setNow(new JSONObject(response).getLong("now"));
					bean.setNext(new JSONObject(response).getLong("past"));
					bean.setType("list");
					arrayList.add((VideosVO) bean.formJSONObject(arr_listVO));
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
			m.what = AppState.GetSearchVideoTask;
			m.obj = arrayList;
			handler.dispatchMessage(m);
		} else {
			// A failed search is posted with what 0, so the screen can end its progress and allow a new search.
			handler.sendEmptyMessage(0);
		}

		// Dismissal comes after dispatch, so the handler runs while the dialog is still showing.
		mDialog.dismiss();
	}
}
