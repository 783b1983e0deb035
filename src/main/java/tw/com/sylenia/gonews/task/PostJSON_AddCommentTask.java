/*
 * Posts a comment and turns the server's reply, a JSON array, into a list of CommentVO for a
 * Handler. doInBackground sends params[0] to params[4] through postOKHttp_for_Comment and converts
 * each array element with formJSONObject into aList_CommentVO. When no AppException came back,
 * onPostExecute dispatches that list under AppState.PostJSON_AddCommentTask. Otherwise it shows
 * the error text in a Toast unless the code is 200.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.vo.CommentVO;

public class PostJSON_AddCommentTask extends AbstractAsyncTask<String, Void> {

	private Context context;
	private Handler handler;
	private ArrayList<CommentVO> aList_CommentVO;
	
	/**
	 * Sets only context; doInBackground and onPostExecute both use handler and aList_CommentVO,
	 * which only the two-argument constructor prepares.
	 */
	public PostJSON_AddCommentTask(Context context){
		this.context = context;
	}
	
	public PostJSON_AddCommentTask(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
		aList_CommentVO = new ArrayList<CommentVO>();
	}

	@Override
	protected AppException doInBackground(String... params) {
        final String url = params[0].toString();
		try {
			String strResult = super.postOKHttp_for_Comment(url, 
															params[1], 
															params[2], 
															params[3], 
															params[4]);
			// A null reply returns early, so the handler receives the still-empty list.
			if (strResult == null) {
				return null;
			}

			JSONArray jsonArray = new JSONArray(strResult);
			for (int i = 0, size = jsonArray.length(); i < size; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				CommentVO vo = new CommentVO();
				aList_CommentVO.add((CommentVO) vo.formJSONObject(jsonObject));
			}
			
		} catch (AppException e) {
			e.printStackTrace();
			 AppException me = new AppException(e.getCode(), e.getMessage());
			 return me;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(AppException e) {
		super.onPostExecute(e);
		
		if (e == null) {
			Message msg = handler.obtainMessage();
			msg.what = AppState.PostJSON_AddCommentTask;
			msg.obj = aList_CommentVO;
			handler.dispatchMessage(msg);
		} else {
		    final int errorCode = e.getCode();
			if (errorCode != 200){
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
