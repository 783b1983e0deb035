/*
 * Fetches a zip code string from params[0] and delivers it to a Handler in a message tagged
 * AppState.GetZipCodeTask. doInBackground returns null on every path, including after catching an
 * AppException, so onPostExecute always takes its first branch.
 */
package tw.com.sylenia.gonews.task;

import android.os.Handler;
import android.os.Message;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;

public class GetZipCodeTask extends AbstractAsyncTask<String, Void> {

    private Handler handler;
    String zipCode;

    public GetZipCodeTask() {
    }

    public GetZipCodeTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected AppException doInBackground(String... params) {
        final String url = params[0].toString();
        try {
            String strResult = super.doOKHttpGet_for_ZipCode(url);
            // A null body or a failed request leaves zipCode null, and the handler then receives a
            // message whose obj is null.
            if (strResult == null) {
                return null;
            }
            zipCode = strResult;

        } catch (AppException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(AppException e) {
        super.onPostExecute(e);

        if (e == null) {
            Message msg = handler.obtainMessage();
            msg.what = AppState.GetZipCodeTask;
            msg.obj = zipCode;
            handler.dispatchMessage(msg);
        } else {
            e.getCode();
        }
    }
}
