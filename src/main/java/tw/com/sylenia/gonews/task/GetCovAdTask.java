/*
 * Sends a GET to params[0] through doOKHttpGet_for_Coin only for the request itself; the task
 * result is null on every path, so no failure reaches onPostExecute.
 */
package tw.com.sylenia.gonews.task;

import tw.com.sylenia.gonews.framework.AppException;

public class GetCovAdTask extends AbstractAsyncTask<String, Void> {
    @Override
    protected AppException doInBackground(String... params) {
        String url = params[0];
        try {
            String responseBody = super.doOKHttpGet_for_Coin(url);
            if(responseBody == null){
                return null;
            }else{
                return null;
            }

        } catch (AppException e) {
            e.printStackTrace();
        }
        return null;
    }

}
