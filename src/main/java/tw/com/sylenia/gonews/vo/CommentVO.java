/*
 * Builds one comment record from an org.json object in formJSONObject, using the lookup helpers
 * inherited from JsonEvaluator. Each string field falls back to an empty string when its key is
 * absent or unreadable, but time is left null, so after parsing only the timestamp can be null.
 * The method fills this instance in place and returns it.
 */
package tw.com.sylenia.gonews.vo;

import java.text.ParseException;

import org.json.JSONObject;

public class CommentVO extends JsonEvaluator implements JsonSerializable {

	private static final long serialVersionUID = -2300024895088223459L;

	public String content;
	public String imgUrl;
	public String memberId;
	public String realname;
	public Long time;
	/**
	 * Each key is looked up twice, once for the null test and once for the value, and a key the
	 * helper cannot read counts as absent.
	 */
	@Override
	public Object formJSONObject(JSONObject json_obj) throws ParseException {
		if (getStringValue(json_obj, "memberId") != null) {
			memberId = getStringValue(json_obj, "memberId");
		} else {
			memberId ="";
		}
		if (getLongValue(json_obj, "time") != null) {
			time = getLongValue(json_obj, "time");
		} else {
			time = null;
		}
		if (getStringValue(json_obj, "content") != null) {
			content = getStringValue(json_obj, "content");
		} else {
			content ="";
		}
		if (getStringValue(json_obj, "realname") != null) {
			realname = getStringValue(json_obj, "realname");
		} else {
			realname = "";
		}
		if (getStringValue(json_obj, "imgUrl") != null) {
			imgUrl = getStringValue(json_obj, "imgUrl");
		} else {
			imgUrl = "";
		}
	 
		return this;
	}
	
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public Long getTime() {
		return time;
	}
	public void setTime(Long time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
 
}
