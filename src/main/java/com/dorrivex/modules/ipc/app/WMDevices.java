/*
 * Static helpers around the local app key and app discovery. They list numbered URL schemes, check
 * whether a package is installed, create random UUID keys, and read or write the key through the
 * App settings under App.APPURL_SCHEME_MYAPP, the same slot UrlActivity and UploadIPCIDTask use.
 */
package com.dorrivex.modules.ipc.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import tw.com.sylenia.gonews.framework.App;

public class WMDevices {
	private static String TAG = "WMDevices";
	private static final int WM_APP_SIZE = 100;
	
	public static ArrayList<String> getAppUrlSchemes() {
		ArrayList<String> arraylist = new ArrayList<String>();
		
		// Zero-padded three-digit numbers from 1 to WM_APP_SIZE give "wmapp001" through
		// "wmapp100".
		for (int i = 1; i <= WM_APP_SIZE; i++) {
			arraylist.add(String.format(Locale.getDefault(), "wmapp%03d", i));
		}
		
		return arraylist;
	}
	
	// 確認指定 package 的 App 是否已安裝
	public static boolean appInstalledOrNot(Context context, String uri) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		
		try {
			// The uri argument is used as a package name; getPackageInfo throws
			// NameNotFoundException when no such package is installed, which maps to false.
			pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}catch(PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		
		return app_installed;
	}
	
	public static String generateWMAppKEY() {
		UUID uuid = UUID.randomUUID();
		Log.d(TAG, uuid.toString());
		return uuid.toString();
	}
	
	public static String getWMAppKEY() {
		return App.getStrSetting(App.APPURL_SCHEME_MYAPP);
	}
	
	public static void saveWMAppKey(String key) {
		App.saveSetting(App.APPURL_SCHEME_MYAPP, key);
	}
}
