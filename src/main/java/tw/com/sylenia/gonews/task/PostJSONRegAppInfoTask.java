/*
 * Registers app info by posting params[1] to params[0], then stores the key taken from the reply
 * and records the upload in settings; it reports nothing to any caller.
 */
package tw.com.sylenia.gonews.task;

import android.util.Log;

import com.google.gson.Gson;
import com.dorrivex.modules.ipc.app.WMDevices;

import tw.com.sylenia.gonews.framework.App;
import tw.com.sylenia.gonews.framework.AppException;

public class PostJSONRegAppInfoTask extends AbstractAsyncTask<String, Void> {

	@Override
	protected AppException doInBackground(String... params) {
        final String url = params[0].toString();
		try {
			String strResult = super.postOKHttp_for_UUID(url, params[1]);
			if (strResult == null) {
				return null;
			}

			// The key is everything after the last colon: a reply of "id:ab12" gives "ab12", and a
			// reply with no colon gives lastIndexOf -1, so the whole string is kept.
			String key = strResult.substring(strResult.lastIndexOf(":")+1);
			WMDevices.saveWMAppKey(key);
			App.saveSetting("upload success", true);

			Log.d("Alex_Watch", "PostJSONRegAppInfoTask: url=" + url + "\nRegAppInfoVO:" + new Gson().toJson(params[1]));
			Log.d("Alex_Watch", "PostJSONRegAppInfoTask: WMAppKey saved");
			Log.d("Alex_Watch", "PostJSONRegAppInfoTask: UPLOAD_SUCCESS = true");


		} catch (AppException e) {
			e.printStackTrace();
			
		}
		return null;
	}
}
