/*
 * Relays a stored device key between apps signed with the same certificate. An ACTION_VIEW launch
 * reads the target package from the "packageName" extra, checks its signature against this app,
 * and sends the local key to that package's UrlActivity as a "uuid" extra on an ACTION_SEND
 * intent. An ACTION_SEND launch with type text/plain stores the received key, or a fresh one when
 * it is unusable, then opens the splash screen. Both handled paths end with finish(), so the
 * activity never stays on screen.
 */
package com.dorrivex.modules.ipc.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dorrivex.modules.ipc.app.WMDevices;

import tw.com.sylenia.gonews.SplashActivityNew;

public class UrlActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		
		// 瀏覽器點選URL時，將本機的 key 傳給指定的 App
		if (action.equals(Intent.ACTION_VIEW)) {
			// The key sent is whatever is currently saved under the app URL scheme setting; it is
			// read here even when the request is then rejected.
			String myKey = WMDevices.getWMAppKEY();
			
			// 取 package name
			Bundle bd = intent.getExtras();
			String  packageName = bd != null ? bd.getString("packageName") : null;
			
			// 僅傳給與本 App 使用相同簽章的 App
			if (packageName == null
					|| getPackageManager().checkSignatures(getPackageName(), packageName) != PackageManager.SIGNATURE_MATCH) {
				finish();
				return;
			}
			
			Intent send = new Intent();
			send.setAction(Intent.ACTION_SEND);
			// The explicit class name targets the receiving app's own UrlActivity, so the peer
			// must declare an activity with this same fully qualified name.
			send.setClassName(packageName, UrlActivity.class.getName());
			
			send.setType("text/plain");
			
			Bundle bd2 = new Bundle();
			bd2.putString("uuid", myKey);
			send.putExtras(bd2);
			
			// NEW_TASK is needed to start another app's activity in its own task; REORDER_TO_FRONT
			// brings an existing instance forward instead of stacking a new one.
			send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(send);

			finish();
		}
		// 收到傳來的 uuid 就儲存並啟動 App
		else if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				Bundle bd = intent.getExtras();
				String deviceID = bd.getString("uuid");
				// An absent or empty value, or one containing the text "null", is replaced by a
				// new random UUID, so a key is always stored.
				if (deviceID == null || deviceID.length() == 0 || deviceID.contains("null")){
					deviceID = WMDevices.generateWMAppKEY();
				}
				
				WMDevices.saveWMAppKey(deviceID);
				
				// 啟動 App
				Intent installIntent = new Intent(this, SplashActivityNew.class);
				startActivity(installIntent);
				finish();	
			}
		}
	}
}
