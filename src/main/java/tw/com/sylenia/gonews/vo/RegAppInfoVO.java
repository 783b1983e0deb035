/*
 * Serializable holder for an app's name and version and for the device's token, name, model and
 * version, each read and written through a plain getter and setter.
 */
package tw.com.sylenia.gonews.vo;

import java.io.Serializable;

public class RegAppInfoVO implements Serializable {

	private static final long serialVersionUID = -5196523516325196871L;
	
	/**
	 * The fields have package access, so classes in this package can set them without the setters;
	 * declaring some of them after the accessors has no effect on that.
	 */
	String AppName;
	public String getAppName() {
		return AppName;
	}
	public void setAppName(String appName) {
		AppName = appName;
	}
	public String getAppVersion() {
		return AppVersion;
	}
	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}
	public String getDeviceToken() {
		return DeviceToken;
	}
	public void setDeviceToken(String deviceToken) {
		DeviceToken = deviceToken;
	}
	public String getDeviceName() {
		return DeviceName;
	}
	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}
	public String getDeviceModel() {
		return DeviceModel;
	}
	public void setDeviceModel(String deviceModel) {
		DeviceModel = deviceModel;
	}
	public String getDeviceVersion() {
		return DeviceVersion;
	}
	public void setDeviceVersion(String deviceVersion) {
		DeviceVersion = deviceVersion;
	}
	String AppVersion;
	
	String DeviceToken;
	String DeviceName;
	String DeviceModel;
	String DeviceVersion;
	
	
	
}
