/*
 * Stores and restores only the token string of a Weibo OAuth2 token in a private SharedPreferences
 * file, so a read rebuilds a token object that carries just that string.
 */
package tw.com.sylenia.ctitvnews.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in SharedPreferences.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null token leaves any saved value in place instead of clearing it.
        if (token == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(KEY_ACCESS_TOKEN, token.getToken()).apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        // Never returns null; if nothing was saved, the token gets the default given here.
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        return token;
    }
}
