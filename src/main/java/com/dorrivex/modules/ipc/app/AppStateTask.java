/*
 * Reports an app start to a device-log web service in the background. doInBackground takes app
 * name, device token and device model in that order, adds Usage=START, and issues an HTTP GET with
 * them as a query string through NetHelper. onPostExecute only logs the response.
 */
package com.dorrivex.modules.ipc.app;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import tw.com.sylenia.gonews.framework.AppException;

public class AppStateTask extends AsyncTask<String, Void, String> {
	// Debug
	private static final String LOGTAG = "AppStateTask";
	
	private static final String AppStateURL = "http://devicelog.example/WS/DeviceLogService.asmx/AddAppStateLog";

	private static final String APPNAME  = "AppName"; 
	private static final String DEVICE_TOKEN = "DeviceToken"; 
	private static final String DEVICE_MODEL  = "DeviceModel"; 
	private static final String USAGE= "Usage";
	
	@Override
	protected String doInBackground(String... params) {
		// string 數值放置的順序
		// AppName, DeviceToken, DeviceModel
		
		String appName = params[0]; 
		String deviceToken = params[1];
		String deviceModel= params[2];
				
		// An empty value for any of the three skips the network call and returns a literal
		// {"Result":false}.
		if (appName.isEmpty()||deviceToken.isEmpty()||deviceModel.isEmpty()){
			return "{\"Result\":false}";
		}
		
		HashMap<String,String> hm = new HashMap<String,String>();
		hm.put(APPNAME, appName);
		hm.put(DEVICE_TOKEN, deviceToken);
		hm.put(DEVICE_MODEL, deviceModel);
		hm.put(USAGE, "START");
		
		String result = "";
		
		try {			
			// http get
			NetHelper netHelper = new NetHelper();
			
			// with query string
			result = netHelper.doHttpGet(AppStateURL + "?" + new QueryString(hm));
		} catch (AppException e) {
			e.printStackTrace();
			// On failure the exception text becomes the result, so onPostExecute logs it just like
			// a server response.
			result = e.toString();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(String result){
		Log.d(LOGTAG, "result: " + result);
	}
}
