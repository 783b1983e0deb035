/*
 * Gson maps each JSON key of the reply onto the package-private field of the same name. Absent
 * keys leave object fields null, while sex, an int, defaults to 0, and privilege arrives as a
 * string array.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// WeChat sns/userinfo reply
public class Weixin_UserInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("openid")
	String openid;
	@SerializedName("nickname")
	String nickname;
	@SerializedName("sex")
	int sex;
	@SerializedName("province")
	String province;
	@SerializedName("city")
	String city;
	@SerializedName("country")
	String country;
	@SerializedName("headimgurl")
	String headimgurl;
	@SerializedName("privilege")
	String[] privilege;
	@SerializedName("unionid")
	String unionid;
}
