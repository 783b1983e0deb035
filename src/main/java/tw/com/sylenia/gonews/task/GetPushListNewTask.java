/*
 * Fetches a JSON array from a URL with its own OkHttp call, re-serializes it through Gson's
 * JsonParser and maps it to a list of PushListVO. doOKHttpGetJsonString throws AppException on an
 * unsuccessful HTTP status or an I/O failure, and doInBackground passes that back. onPostExecute
 * then sends a message with what AppState.GetPushListTask, carrying the list on success or a null
 * obj on error.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.vo.PushListVO;

public class GetPushListNewTask extends AbstractAsyncTask<String, Void> {
    Context context;

    private Handler handler;

    private PushListVO mPushListVO;
    private List<PushListVO> list_PushListVO;

    public GetPushListNewTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected AppException doInBackground(String... value) {
        String url = value[0].toString();
        String response = "";

        try {

            response = doOKHttpGetJsonString(url);
            if (response == null) {
                return new AppException(102);
            }

            list_PushListVO = new ArrayList<PushListVO>();
            // This JSONArray only confirms that the text is an array; the list itself comes from
            // Gson with a TypeToken for List<PushListVO>.
            JSONArray json = new JSONArray(response);

            for (int i = 0; i < json.length(); i++) {
                Type listType = new TypeToken<List<PushListVO>>() {}.getType();
                list_PushListVO = new Gson().fromJson(response, listType);
            }
        } catch (AppException e) {
            return new AppException(e.getCode(), e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return null;
    }

    // Fetches the url and returns its body re-serialized as a JSON array
    protected String doOKHttpGetJsonString(String url) throws AppException {
        try {
            // The request is executed synchronously on the background thread through the shared
            // mOkHttpClient.
            Request request = new Request.Builder().url(url).build();
            Response response = mOkHttpClient.newCall(request).execute();

            // A non-2xx status closes the response to free the connection and throws the HTTP
            // status as the AppException code, e.g. 404.
            if (!response.isSuccessful()) {
                response.close();
                throw new AppException(response.code());
            }

            // The body is read once with string(), parsed, and written back as compact array text
            // for the JSONArray and Gson steps in doInBackground.
            JsonArray jsonArray = new JsonParser().parse(response.body().string()).getAsJsonArray();

            if (jsonArray == null) {
                throw new AppException(100);
            }
            return jsonArray.toString();

        } catch (IOException e) {
            // Network and read failures come out as code 100, the same code used when no array is
            // obtained.
            throw new AppException(100);
        }
    }

    @Override
    protected void onPostExecute(AppException e) {
        super.onPostExecute(e);
        Message m = handler.obtainMessage();
        m.what = AppState.GetPushListTask;
        if (e == null) {
            m.obj = list_PushListVO;
        }
        handler.dispatchMessage(m);
    }
}
