/*
 * Loads a single video entry and reports it to a Handler, with logging keyed by an optional title.
 * If the task is already cancelled, doInBackground does no work. Otherwise it downloads params[0],
 * takes the first object of the returned JSON array and maps it with Gson into video_oneVO, or
 * returns an AppException. onPostExecute always dispatches a message tagged AppState.GetVideoTask,
 * carrying the video only when no exception came back, while onCancelled just logs.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.vo.Video_OneVO;

public class GetVideoTask extends AbstractAsyncTask<String, Void> {

    private Video_OneVO video_oneVO;
    private Context context;
    private Handler handler;
    /**
     * Used only in log lines; a null or empty title logs as an empty string.
     */
    private String title;

    public GetVideoTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public GetVideoTask(Context context, Handler handler, String title) {
        this.context = context;
        this.handler = handler;
        this.title = title;
    }

    @Override
    protected AppException doInBackground(String... params) {
        final String url = params[0].toString();

        // When cancelled first, no request is made and null is returned, so video_oneVO stays
        // null.
        if (!isCancelled()) {
            Log.d("Alex_Watch", "GetVideoTask: ......<<<< start loading >>>>...... ");
            Log.d("Alex_Watch", "GetVideoTask: title = " + (!TextUtils.isEmpty(title) ? title : ""));
            Log.d("Alex_Watch", "GetVideoTask: url = " + url);

            try {
                String strResult = super.doOKHttpGet(url);

                // A null body becomes code 102 before it can reach the JSON parser.
                if (strResult == null) {
                    return new AppException(102);
                }

                JSONArray jsonArray = new JSONArray(strResult);
                // Only element 0 is used; an empty array or a non-array body throws JSONException,
                // which becomes code 503.
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                Gson gson = new Gson();
                video_oneVO = gson.fromJson(jsonObject.toString(), Video_OneVO.class);

                Log.d("Alex_Watch", "GetVideoTask: response = " + strResult);
                Log.d("Alex_Watch", "GetVideoTask: video_oneVO = " + video_oneVO.getTitle() + " Finish!");

            } catch (AppException e) {
                AppException me = new AppException(e.getCode(), e.getMessage());
                return me;
            } catch (JSONException e) {
                return new AppException(503);
            }
        }

		return null;
	}

    @Override
    protected void onCancelled() {
	    super.onCancelled();
        Log.d("Alex_Watch", "GetVideoTask: ......<<<< cancel loading>>>>...... ");
        Log.d("Alex_Watch", "GetVideoTask: onCancelled() title = " + (!TextUtils.isEmpty(title) ? title : ""));

    }
	
	@Override
	protected void onPostExecute(AppException e) {
		super.onPostExecute(e);
        Message msg = handler.obtainMessage();
        msg.what = AppState.GetVideoTask;

        // On an error the message is still dispatched but obj is left unset, so the handler must
        // read a null obj as failure.
        if(e == null) {
            msg.obj = video_oneVO;
        }

        handler.dispatchMessage(msg);
	}
}
