/*
 * Represents an image news item with many public fields, but formJSONObject fills only id, title,
 * srclink and imagepath from the JSON, and every other field is left to setters or direct
 * assignment. The image path is the url key of the first element in the contents array. Unlike
 * CommentVO and FacebookUserVO, this formJSONObject declares no ParseException. It catches
 * JSONException itself and prints the stack trace.
 */
package tw.com.sylenia.gonews.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageNewsVO extends JsonEvaluator implements JsonSerializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public Long created;
	public Long mtime;
	public String title;
	public String intro;
	public String htags;
	public String authors;
	public String src;
	public String copr;
	public String imagepath;
	public String srclink;
	public Integer cats_id;
	public String cats_code;
	public String cats_name;
	public Integer bcopr;
	public Long now;
	public Long next;
	public String type;
	@Override
	public Object formJSONObject(JSONObject json_obj)  {
 		// id, title and srclink are stored as the helper returns them, so an absent key leaves
 		// them null rather than empty.
 		id = getStringValue(json_obj, "id");
		title =getStringValue(json_obj, "title");
		srclink =getStringValue(json_obj, "srclink");
		try {
			// The contents array is fetched up to three times, and a null or empty array gives an
			// empty path. If the first element has no url, the path becomes null. If that element
			// is not an object, getJSONObject throws, the catch prints the error, and imagepath
			// keeps its previous value.
			if (getJsonArrayValue(json_obj, "contents") != null && getJsonArrayValue(json_obj, "contents").length() != 0) {
				imagepath = getStringValue(getJsonArrayValue(json_obj, "contents").getJSONObject(0), "url");
			} else {
				imagepath = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return this;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Long getCreated() {
		return created;
	}
	public void setCreated(Long created) {
		this.created = created;
	}
	public Long getMtime() {
		return mtime;
	}
	public void setMtime(Long mtime) {
		this.mtime = mtime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getHtags() {
		return htags;
	}
	public void setHtags(String htags) {
		this.htags = htags;
	}
	public String getAuthors() {
		return authors;
	}
	public void setAuthors(String authors) {
		this.authors = authors;
	}
	public String getSrc() {
		return src;
	}
	public void setSrc(String src) {
		this.src = src;
	}
	public String getCopr() {
		return copr;
	}
	public void setCopr(String copr) {
		this.copr = copr;
	}
	public String getImagepath() {
		return imagepath;
	}
	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}
	public String getSrclink() {
		return srclink;
	}
	public void setSrclink(String srclink) {
		this.srclink = srclink;
	}
	public Integer getCats_id() {
		return cats_id;
	}
	public void setCats_id(Integer cats_id) {
		this.cats_id = cats_id;
	}
	public String getCats_code() {
		return cats_code;
	}
	public void setCats_code(String cats_code) {
		this.cats_code = cats_code;
	}
	public String getCats_name() {
		return cats_name;
	}
	public void setCats_name(String cats_name) {
		this.cats_name = cats_name;
	}
	public Long getNow() {
		return now;
	}
	public void setNow(Long now) {
		this.now = now;
	}
	public Long getNext() {
		return next;
	}
	public void setNext(Long next) {
		this.next = next;
	}
		
}
