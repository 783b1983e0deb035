/*
 * Application class that publishes itself and its context through static accessors and gathers
 * app-wide helpers. These cover SharedPreferences reads and writes, network and screen queries,
 * the cache path, ad slot numbering and source icons. onCreate must run before any static helper
 * is used, because getAppContext falls back to getInstance, which is null until then. General
 * settings go to the Preference file, login state and text size go to the Login file, and rating
 * prompts go to the AppRating file. Every write uses commit, so it finishes before the method
 * returns.
 */
package tw.com.sylenia.gonews.framework;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.multidex.MultiDex;

import java.util.Random;

import tw.com.sylenia.ctitvnews.R;

public class App extends Application {
	private static final String LOGTAG = App.class.getSimpleName();
	/**
	 * Set in onCreate and read by getAppContext and getCacheDirPath.
	 */
	private static App instance = null;
	private static Context context;
	
	public static String APPURL_SCHEME_MYAPP = "wmapp008";
	public static String APPURL_HOST_REGISTER = "wmappregister";
	public static String APPURL_HOST_APPID = "wmappid";
	public static final String APPID_BUGLY = "YOUR_BUGLY_APP_ID";

	private static String deviceID = null;
	public static final String UUID = "uuid";
	/**
	 * validateCache uses this as the number of entries kept in each cache subfolder and compares
	 * counts only, not file ages.
	 */
	public static final int CACHE_DAYS = 1;
	
	//視覺化文字大小SharedPreference
	public static final String Login_SharedPreference_FileName = "Login";
	//中文字大小str(中:18,大:22,特大:24)
	public static final String TEXT_SIZE_SMALL_NAME = "小";
	/**
	 * The name constants pair in order with the float sizes below, so the medium name goes with
	 * 18.
	 */
	public static final String TEXT_SIZE_MEDIUM_NAME = "中";
	public static final String TEXT_SIZE_LARGE_NAME = "大";
	public static final String TEXT_SIZE_MORELARGE_NAME = "特大";

	public static final float TEXT_SIZE_SMALL = 16f;
	public static final float TEXT_SIZE_MEDIUM = 18f;
	public static final float TEXT_SIZE_LARGE = 22f;
	public static final float TEXT_SIZE_MORELARGE = 24f;
	
	public static final String ALEX_WATCH = "Alex_Watch";
	
	//上傳成功
	public static final String UPLOAD_SUCCESS = "upload success";
	
	//上次已接受評分
	public static final String APPRATING_SHAREDPREFERENCE_FILENAME = "AppRating";
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex installs here, before onCreate, so that classes in the secondary dex files can
		// load.
		MultiDex.install(this);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = this.getApplicationContext();
        int screenlayout=getResources().getConfiguration().screenLayout;
	}
	
	public static App getInstance(){
        return instance;
    }
    
    public static Context getAppContext(){
    	if(context==null) context = getInstance().getApplicationContext();    	
        return context;
    }
    
    public static String getDeviceID(){
    	// Looked up on the first call and cached in deviceID for the rest of the process.
    	if(deviceID==null)
    		deviceID = Settings.System.getString(App.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    	return deviceID;
    }
    
    /*
	 * 網路是否可用
	 */
    public static boolean isNetworkAvailable(){
		ConnectivityManager conMgr = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		// No active network yields false, and a network that is still connecting counts as
		// available.
		return netInfo == null ? false : netInfo.isConnectedOrConnecting();
    }
    
    private static String cacheDir = null; 
    public static String getCacheDirPath(){
    	// The trailing slash matters, because AbstractAppDAO appends folder names directly to this
    	// path.
    	if(cacheDir==null)
    		cacheDir=getInstance().getCacheDir().getAbsolutePath()+"/appcache/";	
    	return cacheDir;
    }
    
    public String getVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns null when the package lookup fails.
			return null;
		}
		String versionName = info.versionName;
		return versionName;
	}
    
    public static boolean saveSetting(String key, String str){
    	Context context = App.getAppContext();
    	SharedPreferences userSettings = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
    	// commit writes synchronously and returns whether the write succeeded.
    	return userSettings.edit().putString(key, str).commit();
    }
    
    public static boolean saveSetting(String key, boolean val){
    	Context context = App.getAppContext();
    	SharedPreferences userSettings = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
    	return userSettings.edit().putBoolean(key, val).commit();
    }
    
    public static String getStrSetting(String key){
    	Context context = App.getAppContext();
    	SharedPreferences userSettings = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
    	// Returns null for a key that was never saved.
    	return userSettings.getString(key, null);
    }
    
	public static boolean getBooleanSetting(String key, boolean def) {
    	Context context = App.getAppContext();
    	SharedPreferences userSettings = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
		return userSettings.getBoolean(key, def);
    }
    
    @SuppressLint("CommitPrefEdits")
	public static boolean isPreferenceKeyExist(String key){
    	Context context = App.getAppContext();
    	SharedPreferences userSettings = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
    	// A present key with a non-null string counts as existing and its value is logged.
    	// Otherwise the key is removed and the method returns false.
    	if(userSettings.contains(key)){
    		if(userSettings.getString(key, null)!=null){
    			Log.d(LOGTAG, "UUID:"+userSettings.getString(key, null));
    			return true;
    		} else {
    			Log.d(LOGTAG, "bull UUID, removing!");
    			userSettings.edit().remove(key).commit();
    		}
    	}
    	return false;
    }
    
    @SuppressLint("CommitPrefEdits")
	public static void setLoginState(boolean status,String account){
    	Context context = App.getAppContext();
    	SharedPreferences preferences = context.getSharedPreferences(Login_SharedPreference_FileName, Context.MODE_PRIVATE);
    	preferences.edit()
    	           .putBoolean("status", status)
    	           .putString("account", account)
    	           .commit();
    	
    }
    @SuppressLint("CommitPrefEdits")
	public static void setLoginState_MemberId(boolean status, String memberId){
    	Context context = App.getAppContext();
    	SharedPreferences preferences = context.getSharedPreferences(Login_SharedPreference_FileName, Context.MODE_PRIVATE);
    	preferences.edit()
    	           .putBoolean("status", status)
    	           .putString("memberId", memberId)
    	           .commit();
    }
    
    public static boolean getLoginState(Context context){
    	// The argument is replaced here, so the application context is always the one used.
    	context = App.getAppContext();
    	SharedPreferences preferences = context.getSharedPreferences(Login_SharedPreference_FileName, Context.MODE_PRIVATE);
    	return preferences.getBoolean("status", false);
    }
    
    public static String getLoginState_to_memberId(Context context){
    	context = App.getAppContext();
    	SharedPreferences preferences = context.getSharedPreferences(Login_SharedPreference_FileName, Context.MODE_PRIVATE);
    	// Returns an empty string rather than null when no member id is stored.
    	return preferences.getString("memberId", "");
    }
    
    public static String getSharedPre_TextSize(Context context){
    	context = App.getAppContext();
    	SharedPreferences preferences = context.getSharedPreferences(Login_SharedPreference_FileName, Context.MODE_PRIVATE);
    	// Defaults to the medium name, which pairs with size 18.
    	return preferences.getString("textSize", TEXT_SIZE_MEDIUM_NAME);
    }
    
    @SuppressLint("CommitPrefEdits")
	public static void setSharedPre_TextSize(String size){
    	Context context = App.getAppContext();
    	SharedPreferences preferences = context.getSharedPreferences(Login_SharedPreference_FileName, Context.MODE_PRIVATE);
    	preferences.edit()
    			   .putString("textSize", size)
    			   .commit();
    }
    
    @SuppressLint("CommitPrefEdits")
	public static void setAppRatingCounter(int count, boolean bl){
    	Context context = App.getAppContext();
    	SharedPreferences preferences = context.getSharedPreferences(APPRATING_SHAREDPREFERENCE_FILENAME, Context.MODE_PRIVATE);
    	// Counter and cancel flag are written in a single commit, while setAppRatingStatus changes
    	// only the flag.
    	preferences.edit()
    			   .putInt("AppRatingCounter", count)
    			   .putBoolean("AppRatingCancel", bl)
    			   .commit();
    }
    
    public static int getAppRatingCounter(){
    	Context context = App.getAppContext();
    	SharedPreferences preferences = context.getSharedPreferences(APPRATING_SHAREDPREFERENCE_FILENAME, Context.MODE_PRIVATE);
    	return preferences.getInt("AppRatingCounter", 0);
    }
    
    @SuppressLint("CommitPrefEdits")
    public static void setAppRatingStatus(boolean bl){
    	Context context = App.getAppContext();
    	SharedPreferences preferences = context.getSharedPreferences(APPRATING_SHAREDPREFERENCE_FILENAME, Context.MODE_PRIVATE);
    	preferences.edit().putBoolean("AppRatingCancel", bl).commit();
    }
    
    public static boolean getAppRatingStatus(){
    	Context context = App.getAppContext();
    	SharedPreferences preferences = context.getSharedPreferences(APPRATING_SHAREDPREFERENCE_FILENAME, MODE_PRIVATE);
    	return preferences.getBoolean("AppRatingCancel", false);
    }
    
    public static float getDeviceDensity(){ //正常密度: 1.0
    	return App.getAppContext().getResources().getDisplayMetrics().density;
    }
    
    public static int getHeightDP(int dp){
    	// Converts dp to pixels with the display density and truncates the result, so 10 dp at
    	// density 1.5 gives 15.
    	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, App.getAppContext().getResources().getDisplayMetrics());
    }
    
    /*
     * 回傳 device size值的定義
     * 0:Unknown
     * 1:Small
     * 2:Normal
     * 3:Large
     * 4:X-Large
     */
    public static int getDeviceSize(){
    	// The mask keeps the low four bits of screenLayout, which hold the size class. Any value
    	// outside 1 to 4 falls through to 0.
    	int sizeValue = App.getAppContext().getResources().getConfiguration().screenLayout & 0x0F;
    	switch(sizeValue){
			case 4:
				return 4;
			case 3:
				return 3;
			case 2:
				return 2;
			case 1:
				return 1;
    	}
    	//unknow
    	return 0;
    }
    
    /*
     * 圖文版最新消息廣告一,二區
     */
    private int numAd = 0; //default
    /**
     * Cycles 1, 2, 1, 2 on a per-instance counter. Starting from 0, the first call gives 1, the
     * second gives 2, and the third reaches 3 and resets to 1.
     */
    public int getAdNumber() {
    	numAd++;
    	if(numAd>2) numAd=1;
		return numAd;
	}
    public int getRandomAdNumber(){
    	Random rand = new Random();
    	// nextInt(2) yields 0 or 1, so the result is 1 or 2 and does not depend on getAdNumber.
    	return rand.nextInt(2)+1;
    }
    
    public void setImgSrc(ImageView imgSoucre, String str){
    	// Keywords are checked in order and the first match picks the icon, while text matching
    	// none of them gets the default icon. A null str throws here.
    	if(str.contains("快點")){
   		 imgSoucre.setImageResource(R.mipmap.airplay_42);
   	 } else if(str.contains("中時") || str.contains("中國時報")){
   		 imgSoucre.setImageResource(R.mipmap.coffee_42);
   	 } else if(str.contains("中天") || str.contains("中視")){
   		 imgSoucre.setImageResource(R.mipmap.television_42);
   	 } else if (str.contains("廣告")){
   		 imgSoucre.setImageResource(R.mipmap.cash_42);
   	 } else {
   		 imgSoucre.setImageResource(R.mipmap.mixcloud_42);
   	 }
    }
}
