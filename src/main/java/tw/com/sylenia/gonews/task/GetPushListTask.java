/*
 * Fetches the URL in value[0] with doOKHttpGet and parses the reply into a MasterVO through Gson
 * with NewnVO_Deserializer registered. onPostExecute dispatches a message with what
 * AppState.GetPushListTask after every run. GetPushListNewTask uses the same what value, so a
 * handler that receives both must check the obj type, which is a MasterVO here and not a list.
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

public class GetPushListTask extends AbstractAsyncTask<String, Void> {

    Context context;

    private Handler handler;
    private MasterVO masterVO;

    public GetPushListTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected AppException doInBackground(String... value) {
        String url = value[0].toString();
        String response = "";
        try {
            response = super.doOKHttpGet(url);
            if (response == null) {
                // A missing body becomes code 102, which onPostExecute turns into a message with a
                // null obj.
                return new AppException(102);
            }

            GsonBuilder gsonBuilder = new GsonBuilder();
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
        m.what = AppState.GetPushListTask;
        if (e == null) {
            m.obj = masterVO;
        }
        handler.dispatchMessage(m);
    }
}
