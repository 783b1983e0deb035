/*
 * Loads older videos from the URL in value[0] with doOKHttpGet and parses the reply into a
 * MasterVO using NewnVO_Deserializer. Only success reaches the Handler, as a message with what
 * AppState.GetPastVideonTask. On an AppException the code is read and no message is sent.
 */
package tw.com.sylenia.gonews.task;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.vo.MasterVO;
import tw.com.sylenia.gonews.vo.NewnVO_Deserializer;

public class GetPastVideonTask extends AbstractAsyncTask<String, Void> {

    private Handler handler;
    MasterVO masterVO;

    public GetPastVideonTask() {

    }

    /**
     * The handler passed here is the only receiver of results, and onPostExecute calls it directly
     * on success, so it must be non-null.
     */
    public GetPastVideonTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected AppException doInBackground(String... value) {
        String url = value[0].toString();
        String response = "";
        try {
            response = super.doOKHttpGet(url);
            // A null response counts as success: masterVO stays null and the handler gets a
            // message whose obj is null.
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
            m.what = AppState.GetPastVideonTask;
            m.obj = masterVO;
            handler.dispatchMessage(m);
        } else {
            int error = e.getCode();
        }
    }

}
