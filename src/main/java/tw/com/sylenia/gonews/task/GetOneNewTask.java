/*
 * Fetches one news article by URL and maps it to a New_OneVO with Gson. The reply is expected to
 * be a JSON array whose first element is the article. The optional title is used only in the debug
 * logs that track start, finish and cancellation. onPostExecute dispatches a message with what
 * AppState.GetOneNewTask, holding the article in obj on success and null after any error.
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
import tw.com.sylenia.gonews.vo.New_OneVO;

public class GetOneNewTask extends AbstractAsyncTask<String, Void> {

    private Context context;
    private Handler handler;
    private New_OneVO new_oneVO;
    private String title;

    public GetOneNewTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public GetOneNewTask(Context context, Handler handler, String title) {
        this.context = context;
        this.handler = handler;
        this.title = title;

    }

    @Override
    protected AppException doInBackground(String... value) {
        String url = value[0].toString();
        String response = "";
        // A task cancelled before this step starts skips the request entirely and returns null.
        if (!isCancelled()) {

            Log.d("Dev_Watch", "GetOneNewTask: ......<<<< start loading >>>>...... ");
            Log.d("Dev_Watch", "GetOneNewTask: title = "+ (TextUtils.isEmpty(title) ? "":title));
            Log.d("Dev_Watch", "GetOneNewTask: url = "+ url);
            try {

                response = super.doOKHttpGet(url);
                if (response == null) {
                    return new AppException(102);
                }

                JSONArray jsonArray = new JSONArray(response);
                // Only index 0 is read. An empty array makes getJSONObject throw JSONException,
                // which becomes code 503 below.
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                Gson gson = new Gson();
                new_oneVO = gson.fromJson(jsonObject.toString(), New_OneVO.class);

                Log.d("Dev_Watch", "GetOneNewTask: response = "+ response);
                // Reading getTitle here assumes Gson produced an object from the first array
                // element.
                Log.d("Dev_Watch", "GetOneNewTask: new_oneVO = "+ new_oneVO.getTitle() + " Finish!");

            } catch (AppException e) {
                return new AppException(e.getCode(), e.getMessage());
            }catch (JSONException e){
                // Malformed JSON, or an array without a first element, maps to code 503, so
                // onPostExecute sends a null obj.
                return new AppException(503);
            }
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.d("Dev_Watch", "GetOneNewTask: ......<<<< cancel loading>>>>...... ");
        Log.d("Dev_Watch", "GetOneNewTask: onCancelled() title = "+ (TextUtils.isEmpty(title) ? "":title));
    }

    @Override
    protected void onPostExecute(AppException e) {
        super.onPostExecute(e);
        Message m = handler.obtainMessage();
        m.what = AppState.GetOneNewTask;
        if (e == null) {
            m.obj = new_oneVO;
        }
        handler.dispatchMessage(m);
    }
}
