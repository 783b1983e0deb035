/*
 * Performs a blocking HTTP GET and returns the response body as text. Malformed URLs and I/O
 * errors are logged and turned into AppException with code 501, and the finally block releases the
 * reader and connection on every path.
 */
package com.dorrivex.modules.ipc.app;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import tw.com.sylenia.gonews.framework.AppException;

public class NetHelper {
	// debug
	private static final String LOGTAG = "NetHelper";
	
	public static String doHttpGet(String urlstring) throws AppException{
		HttpURLConnection  httpUrlConnection = null;
		BufferedReader sr = null;
		StringBuffer sbBuff = new StringBuffer();
		
		try {
			Log.d(LOGTAG, "=========> Http GET - " + urlstring);
			
			URL url = new URL(urlstring);
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			
			httpUrlConnection.setUseCaches(true);
			// 10*1000 ms gives a 10-second limit on establishing the connection only; reading uses
			// the default read timeout.
			httpUrlConnection.setConnectTimeout(10*1000);
			httpUrlConnection.connect();

			// getInputStream throws an IOException for HTTP status 400 and above, which the catch
			// below maps to "Server Response Error".
			sr = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
			
			String result;
			// Each line gets the platform separator appended, including the last, so a one-line
			// body "ok" comes back as "ok\n" on Android.
			String sLBR = System.getProperty("line.separator");
			while((result = sr.readLine()) != null) {
				sbBuff.append(result + sLBR);
			}
			
			Log.d(LOGTAG, "Http GET result " + sbBuff.toString());
		}
		catch (MalformedURLException ex) {
			Log.d(LOGTAG, "MalformedURLException - " + ex.getMessage());
			throw new AppException(501, "Server Coonect Error");
		}
		catch (IOException ex) {
			Log.d(LOGTAG, "IOException - " + ex.getMessage());
			throw new AppException(501, "Server Response Error");
		}
		finally {
			if(sr != null) {
				try {
					sr.close();
				} catch(IOException e) {}
			}
			
			if(httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
		}
		
	    return sbBuff.toString();
	}
}
