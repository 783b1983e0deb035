/*
 * Posts a JSON body to the URL in value[0] on a background thread and turns the reply into a
 * result. With an activity id as a second argument the reply becomes one EventVO; otherwise it
 * becomes a list of EventVO. Every body carries the type "android" and a uuid read from the app
 * settings. doInBackground keeps the parsed result in a field and returns an AppException only on
 * failure. onPostExecute then hands whichever result is set to the caller's Handler, leaving what
 * unset.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.vo.EventVO;

public class GetEventListTask extends AbstractAsyncTask<String  , Void> {

    Context context;

    private Handler handler;

    private EventVO eventVO;
    private List<EventVO> listEventVO;

    public GetEventListTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected AppException doInBackground(String... value) {
        // value[0] is the endpoint URL; value[1], when present, is the activity id placed into the
        // body as actId.
        String url = value[0].toString();
        String response = "";
        String strRequestBody = "";
        // With an activity id a single event is requested, otherwise the whole list
        if(value.length > 1){
            // The body is assembled by concatenation, e.g. with actId 42 it reads
            // {"type":"android","uuid":"<setting>","actId":"42"}.
            strRequestBody = "{\"type\":\"android\",\"uuid\":\"" + App.getInstance().getStrSetting(App.APPURL_SCHEME_MYAPP) + "\",\"actId\":\"" + value[1] + "\"}";
            try {
                response = super.postOKHttp_for_data(url, strRequestBody);
                if (response == null) {
                    return new AppException(102);
                }
                Gson gson = new Gson();
                try {
                    eventVO = gson.fromJson(response, EventVO.class);
                } catch (JsonParseException je) {
                    je.printStackTrace();
                }

            } catch (AppException e) {
                return new AppException(e.getCode(), e.getMessage());
            }
        }else {
            strRequestBody = "{\"type\":\"android\",\"uuid\":\"" + App.getInstance().getStrSetting(App.APPURL_SCHEME_MYAPP) + "\"}";
            try {
                response = super.postOKHttp_for_data(url, strRequestBody);
                Log.i(" -- ", String.valueOf(response));
                if (response == null) {
                    return new AppException(102);
                }
                listEventVO = new ArrayList<EventVO>();
                // Building a JSONArray only confirms that the reply is an array text; the list
                // itself comes from Gson with a TypeToken for List<EventVO>.
                JSONArray json = new JSONArray(response);

                for (int i = 0; i < json.length(); i++) {
                    Type listType = new TypeToken<List<EventVO>>() {}.getType();
                    listEventVO = new Gson().fromJson(response, listType);
                }
            } catch (AppException e) {
                return new AppException(e.getCode(), e.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(AppException e) {
        super.onPostExecute(e);

        Message m = handler.obtainMessage();
        if (e == null) {
            // A non-null eventVO means the single-event branch parsed a reply. Otherwise
            // listEventVO is sent, and it stays null in the single-event branch.
            if (eventVO == null)
                m.obj = listEventVO;
            else
                m.obj = eventVO;
        }
        // dispatchMessage delivers the message at once on the calling thread instead of queueing
        // it. On failure obj stays null.
        handler.dispatchMessage(m);
    }
}
