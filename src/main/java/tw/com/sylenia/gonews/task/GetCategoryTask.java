/*
 * Fetches app info from the URL in params[0], saves it and its category tree through MyAppDao on
 * the worker thread, then reports to a Handler with what set to AppState.GetCategoryTask. On
 * success msg.obj is the parsed AppInfoVO. On failure obj stays null and the error code only
 * affects logging, where 901 is the one case logged.
 */
package tw.com.sylenia.gonews.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;
import tw.com.sylenia.gonews.mvc.MyAppDao;
import tw.com.sylenia.gonews.vo.AppInfoVO;
import tw.com.sylenia.gonews.vo.CategoryDetailVO;
import tw.com.sylenia.gonews.vo.CategoryMasterVO;

public class GetCategoryTask extends AbstractAsyncTask<String, Void> {

    private Context context;
    private Handler handler;
    private AppInfoVO appInfoVO;

    /**
     * handler must not be null, because onPostExecute uses it without a check.
     */
    public GetCategoryTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AppException doInBackground(String... params) {
        String url = params[0].toString();
        try {
            String responseBody = super.doOKHttpGet_AppInfo(url);
            Log.i(" -- ", responseBody);
            appInfoVO = new Gson().fromJson(responseBody, AppInfoVO.class);
            MyAppDao.getInstance().createOrUpdate_AppInfo(appInfoVO);
            // Each detail is given its master's name and code before saving, so stored details
            // carry their parent category.
            for (CategoryMasterVO c : appInfoVO.getCatlist()) {
                MyAppDao.getInstance().createOrUpdate_CategoryMaster(c);
                for (CategoryDetailVO d : c.getCats()) {
                    d.setFirstName(c.getName());
                    d.setFirstCode(c.getCode());
                    MyAppDao.getInstance().createOrUpdate_CategoryDetail(d);
                }
            }
        } catch (AppException e) {
            return new AppException(e.getCode(), e.getMessage());
        }

        return null;
    }

    @Override
    protected void onPostExecute(AppException result) {
        super.onPostExecute(result);
        Message msg = handler.obtainMessage();

        msg.what = AppState.GetCategoryTask;

        if (result == null) {
            msg.obj = appInfoVO;
        } else {
            switch (result.getCode()) {
                case 500:
                    break;
                case 100:
                    break;
                case 901:
                    Log.d("Alex_Watch",
                          "執行" + this.getClass().getSimpleName() + ": onPostExecute() , code=" +
                          result.getCode() + ", error=" + result.getMessage());
                    break;
            }
        }

        // dispatchMessage calls the handler right away on this thread, the UI thread, rather than
        // queueing the message.
        handler.dispatchMessage(msg);
    }

}
