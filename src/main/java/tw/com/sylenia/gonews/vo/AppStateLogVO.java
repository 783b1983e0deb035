/*
 * Carries four strings as a Serializable record: app name, device token, device model and usage.
 * The fields are package-private and capitalized, and the setters store values without checks, so
 * null passes straight through.
 */
package tw.com.sylenia.gonews.vo;

import java.io.Serializable;

public class AppStateLogVO implements Serializable {

	private static final long serialVersionUID = 3841262054292915299L;
	String AppName;
	String DeviceToken;
	String DeviceModel;
	String Usage;
	
	public String getAppName() {
		return AppName;
	}
	public void setAppName(String appName) {
		AppName = appName;
	}
	public String getDeviceToken() {
		return DeviceToken;
	}
	public void setDeviceToken(String deviceToken) {
		DeviceToken = deviceToken;
	}
	public String getDeviceModel() {
		return DeviceModel;
	}
	public void setDeviceModel(String deviceModel) {
		DeviceModel = deviceModel;
	}
	public String getUsage() {
		return Usage;
	}
	public void setUsage(String usage) {
		Usage = usage;
	}
 
	 

}
