/*
 * Builds, as strings, the request addresses the app uses. Each public method passes a fixed path
 * and its parameters to url, which puts a base address read from a string resource in front and
 * appends a URL-encoded query string. Most methods use the API server base; the two WeChat methods
 * use the WeChat base. No state is kept, so the methods can be called in any order, but the
 * resources are read through MyApp's application context, which must already exist. One method
 * builds a JSON request body instead of an address.
 */
package tw.com.sylenia.gonews.mvc;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import tw.com.sylenia.ctitvnews.R;
import tw.com.sylenia.gonews.vo.FacebookUserVO;

/**
 * Addresses of the API server (string resource api_base_url) and of the WeChat API
 * (weixin_api_base_url).
 */
public class AppController {

	// base + path, then "?k1=v1&k2=v2..." from alternating keys and URL-encoded values
	private static String url(int baseRes, String path, Object... keyValues) {
		// The path is appended with no separator, so the base resource must end with the slash
		// that the paths leave out.
		StringBuilder sb = new StringBuilder(MyApp.getAppContext().getString(baseRes)).append(path);
		try {
			// keyValues is read in pairs, key then value. An odd count throws
			// ArrayIndexOutOfBoundsException on the last key's missing value. With no pairs the
			// loop never runs and no '?' is added.
			for (int i = 0; i < keyValues.length; i += 2) {
				// Only values are encoded; keys go in raw. String.valueOf turns a null value into
				// the text null and numbers into their decimal text. Example: type "a b", uuid "u"
				// and catId 3 on api/news/latest give base +
				// api/news/latest?type=a+b&uuid=u&catId=3, because URLEncoder writes a space as +.
				sb.append(i == 0 ? '?' : '&').append(keyValues[i]).append('=')
						.append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this wrapping is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String api(String path, Object... keyValues) {
		return url(R.string.api_base_url, path, keyValues);
	}

	public static String getCategoryNewURL() {
		return api("api/appinfo");
	}

	public static String getVideoAreaURL() {
		return api("api/videoarea");
	}

	public static String getLatestnews(String type, String uuid, int catId) {
		return api("api/news/latest", "type", type, "uuid", uuid, "catId", catId);
	}

	public static String getNextnews(String type, String uuid, long past, int catId) {
		return api("api/news/next", "type", type, "uuid", uuid, "past", past, "catId", catId);
	}

	public static String getLatestVideoURL(String type, String uuid, int catId) {
		return api("api/video/latest", "type", type, "uuid", uuid, "catId", catId);
	}

	public static String getPastVideoURL(String type, String uuid, long past, int catId) {
		return api("api/video/past", "type", type, "uuid", uuid, "past", past, "catId", catId);
	}

	public static String getLatestProgramURL(String programId, String uuid) {
		return api("api/program/latest", "programId", programId, "uuid", uuid);
	}

	public static String getNewURL(String id, String type, String uuid, int loadImage) {
		return api("api/news/one", "id", id, "type", type, "uuid", uuid, "loadImage", loadImage);
	}

	/**
	 * Same path and parameters as getNewURL, with memberId appended last.
	 */
	public static String getNewURL_with_memberId(String id, String type, String uuid, int loadImage, String memberId) {
		return api("api/news/one", "id", id, "type", type, "uuid", uuid, "loadImage", loadImage, "memberId", memberId);
	}

	public static String getVideoURL(String id, String type, String uuid) {
		return api("api/video/one", "id", id, "type", type, "uuid", uuid);
	}

	public static String getVideoURL_with_memberId(String id, String type, String uuid, String memberId) {
		return api("api/video/one", "id", id, "type", type, "uuid", uuid, "memberId", memberId);
	}

	public static String getMainTreeCommentList(String newsId, int pageIndex, long time) {
		return api("api/comment/list", "newsId", newsId, "pageIndex", pageIndex, "time", time);
	}

	public static String getTreeCommentList(String newsId, String parentCommentId, int pageIndex, long time) {
		return api("api/comment/replies", "newsId", newsId, "parentCommentId", parentCommentId, "pageIndex", pageIndex, "time", time);
	}

	public static String postTreeComment() {
		return api("api/comment/post");
	}

	public static String getPostEmotionVotedURL() {
		return api("api/feeling/vote");
	}

	public static String getSerachNewsURL(String kw) {
		return api("api/search/news", "kw", kw);
	}

	public static String getSerachVideoURL(String kw) {
		return api("api/search/video", "kw", kw);
	}

	public static String getPushListUrl() {
		return api("api/push/list");
	}

	public static String getPushListURL_Old() {
		return api("api/push/list_old");
	}

	public static String getUserLoginURL() {
		return api("api/member/login");
	}

	public static String getUserRegisterURL() {
		return api("api/member/register");
	}

	public static String getUserRegisterByFacebookURL() {
		return api("api/member/register_fb");
	}

	public static String getUserRegisterByWeiXinURL() {
		return api("api/member/register_wx");
	}

	public static String getUserForgetPasswordURL() {
		return api("api/member/forget_password");
	}

	public static String getUserChangePasswordURL() {
		return api("api/member/change_password");
	}

	public static String getUserReloadDataURL() {
		return api("api/member/reload");
	}

	public static String getUserUpdateDataURL() {
		return api("api/member/update");
	}

	public static String getUserUploadPhotoURL() {
		return api("api/member/photo");
	}

	public static String getZipCodeURL(String address) {
		return api("api/zipcode", "address", address);
	}

	// JSON body of the Facebook register request
	public static String getRequestString_Register3rd(FacebookUserVO vo) {
		JsonObject o = new JsonObject();
		o.addProperty("id", vo.getId());
		o.addProperty("name", vo.getName());
		o.addProperty("email", vo.getEmail());
		o.addProperty("gender", vo.getGender());
		o.addProperty("birthday", vo.getBirthday());
		// Besides the five profile fields, every body carries this fixed by value.
		o.addProperty("by", "www.newsplatform.example");
		return o.toString();
	}

	public static String postEventListURL() {
		return api("api/event/list");
	}

	public static String postEventListRecordURL() {
		return api("api/event/records");
	}

	public static String postEventQueryURL() {
		return api("api/event/query");
	}

	public static String postEventQueryRecordURL() {
		return api("api/event/query_record");
	}

	public static String postEventApplyURL() {
		return api("api/event/apply");
	}

	public static String postPushUpdateURL() {
		return api("api/push/token");
	}

	public static String getCoinURL(String adid, String action) {
		return api("api/ad/coin", "adid", adid, "action", action);
	}

	public static String getWebviewBiddingURL() {
		return api("web/bidding");
	}

	public static String getProgramVideoURL(String aid, String cid) {
		return api("web/program_video", "aid", aid, "cid", cid);
	}

	/**
	 * The path ends in a slash so a caller can append the item id directly, as FacebookControl
	 * does.
	 */
	public static String getSharedNewURL() {
		return api("share/news/");
	}

	public static String getSharedVideoURL() {
		return api("share/video/");
	}

	public static String getRegAppInfoURL() {
		return api("api/regappinfo");
	}

	/**
	 * OAuth 2.0 authorization-code exchange: the one-time code from WeChat sign-in is traded for
	 * an access token, with the app id and app secret from WeixinControl sent as query values.
	 */
	public static String getWeChatAccessTokenURL(String code) {
		return url(R.string.weixin_api_base_url, "sns/oauth2/access_token", "appid", WeixinControl.WEIXIN_APPID,
				"secret", WeixinControl.WEIXIN_APPSECRET, "code", code, "grant_type", "authorization_code");
	}

	/**
	 * Needs the access token and openid obtained before it, so this request follows the token
	 * request.
	 */
	public static String getWeChatUserInfoURL(String accessToken, String openid) {
		return url(R.string.weixin_api_base_url, "sns/userinfo", "access_token", accessToken, "openid", openid);
	}
}
