/*
 * Gson fills these package-private fields from the same-named JSON keys. There are no getters, so
 * only same-package code reads them, and absent keys leave the fields null.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// WeChat sns/oauth2/access_token reply
public class Weixin_AccessTokenVO implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("access_token")
	String access_token;
	@SerializedName("expires_in")
	Integer expires_in;
	@SerializedName("refresh_token")
	String refresh_token;
	@SerializedName("openid")
	String openid;
	@SerializedName("scope")
	String scope;
	@SerializedName("unionid")
	String unionid;
}
