/*
 * Uploads device and app details to a device-log service and, when the service confirms, saves the
 * device token as the local key. doInBackground reads six strings in order (app name, app version,
 * device token, device name, device model, device version), posts them as a one-element JSON array
 * and returns the raw reply. onPostExecute parses that reply on the UI thread and acts on its
 * "Result" field. The devToken field carries the token between the two methods.
 */
package com.dorrivex.modules.ipc.app;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.sylenia.gonews.framework.App;

public class UploadIPCIDTask extends AsyncTask<String, Void, String>{
	// Debug
	private static final String LOGTAG = "UploadIPCIDTask";
	
	private static final String UploadIPCIDURL = "http://devicelog.example/WS/DeviceLogService.asmx/UploadIPCID";
	
	private final String APPNAME= "AppName"; 
	private final String APPVER = "AppVersion"; 
	private final String DEVTOKEN = "DeviceToken"; 
	private final String DEVNAME = "DeviceName"; 
	private final String DEVMODEL = "DeviceModel"; 
	private final String DEVVER = "DeviceVersion"; 
	
	// Parameter
	private String devToken;
	
	@SuppressLint("NewApi")
	@Override
	protected String doInBackground(String... params) {
		String result = "";
		
		String appName = params[0]; 
		String appVersion= params[1];
		devToken = params[2];
		String devName = params[3];
		String devModel= params[4]; 
		String devVersion = params[5];
				
		// App version and device name are not checked; JSONObject.put with a null value removes
		// the key, so those fields are then left out.
		if (appName != null && devToken != null && devModel != null && devVersion != null) {
			try {
				JSONObject jObject  = new JSONObject();
				jObject.put(APPNAME, appName);
				jObject.put(APPVER, appVersion);
				jObject.put(DEVTOKEN, devToken);
				jObject.put(DEVNAME, devName);
				jObject.put(DEVMODEL, devModel);
				jObject.put(DEVVER, devVersion);
				
				JSONArray jArray = new JSONArray();
				// The service receives an array, e.g. [{"AppName":"x",...}], not a bare object.
				jArray.put(jObject);
				
				// http post, JSON array
				HttpURLConnection conn = (HttpURLConnection) new URL(UploadIPCIDURL).openConnection();
				try {
					// setDoOutput switches the connection to POST; the body is written and closed
					// before getInputStream sends the request and reads the reply.
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json");
					OutputStream os = conn.getOutputStream();
					try {
						os.write(jArray.toString().getBytes("UTF-8"));
					} finally {
						os.close();
					}
					result = new ConvertInputStreamToString().getString(conn.getInputStream());
				} finally {
					conn.disconnect();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			// Missing required values return the same shape as a refusal from the service, so
			// onPostExecute takes the not-saved branch.
			result = "{\"Result\":false}";
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			JSONObject jObject = new JSONObject(result); 
			// Throws JSONException when "Result" is absent, which the catch below logs without
			// saving anything.
			boolean myResult = jObject.getBoolean("Result");
			Log.d(LOGTAG, myResult + "");
			
			// 儲存有回傳server資訊
			if (myResult == true) {
				WMDevices.saveWMAppKey(devToken);
				// Both saves happen only when Result is true; this one records the success flag
				// under the "upload success" setting.
				App.saveSetting("upload success", myResult);
				Log.d(LOGTAG, "has key and upload sucess");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
}
