/*
 * Sends a GET to params[0] and logs the URL and raw reply; the task result is null whenever the
 * call completes, whatever the HTTP status.
 */
package tw.com.sylenia.gonews.task;

import android.util.Log;

import tw.com.sylenia.gonews.framework.AppException;

public class GetAddAppStateLogTask extends AbstractAsyncTask<String, Void> {
    @Override
    protected AppException doInBackground(String... params) {
        String url = params[0].toString();
        try {
            String response = super.doOKHttpGet_for_UUID(url);
            if(response == null){
                return null;
            }else{
                Log.d("Alex_Watch", "GetAddAppStateLogTask: url = " + url);
                Log.d("Alex_Watch", "GetAddAppStateLogTask: response =  " + response);
                return null;
            }


        } catch (AppException e) {
            e.printStackTrace();
            // After an I/O failure, a copy of the helper's exception, with code 503, becomes the
            // task result.
            return new AppException(e.getCode(), e.getMessage());
        }
    }
}
