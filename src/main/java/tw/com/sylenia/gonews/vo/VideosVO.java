/*
 * Fills a video list item from an org.json object using the JsonEvaluator helpers, in the same
 * pattern as NewsVO. Unlike NewsVO, it keeps the JSON type in type and also reads mtime, src and
 * copr. Scalar values are copied before a try block that turns the htags, authors and imgContents
 * arrays into strings, and the method returns the filled instance.
 */
package tw.com.sylenia.gonews.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class VideosVO extends JsonEvaluator implements JsonSerializable {

	private static final long serialVersionUID = 1L;

	/**
	 * now, next and contents_detailType are never set by formJSONObject; only their setters change
	 * them.
	 */
	public Long now;
	public Long next;
	public String id;
	public String type;
	public Long created;
	public Long mtime;
	public String title;
	public String intro;
	public String htags;
	public String authors;
	public String src;
	public String copr;
	public Integer bcopr;
	public Integer hit;
	public String srclink;
	public String srctitle;
	public String imagepath;
	public String contents_detailType;

	@Override
	public Object formJSONObject(JSONObject jsonObject) {
		// These lookups sit outside the try block, so these fields are filled even when the array
		// handling below fails.
		id = getStringValue(jsonObject, "id");
		type = getStringValue(jsonObject, "type");
		created = getLongValue(jsonObject, "created");
		mtime = getLongValue(jsonObject, "mtime");
		title = getStringValue(jsonObject, "title");
		intro = getStringValue(jsonObject, "intro");
		src = getStringValue(jsonObject, "src");
		copr = getStringValue(jsonObject, "copr");
		bcopr = getIntValue(jsonObject, "bcopr");
		hit = getIntValue(jsonObject, "hit");
		srclink = getStringValue(jsonObject, "srclink");
		srctitle = getStringValue(jsonObject, "srctitle");

		try {
			// Each array is stored as its toString text, or as null when the key yields no array.
			if (getJsonArrayValue(jsonObject, "htags") == null)
				htags = null;
			else
				htags = getJsonArrayValue(jsonObject, "htags").toString();
			if (getJsonArrayValue(jsonObject, "authors") == null)
				authors = null;
			else
				authors = getJsonArrayValue(jsonObject, "authors").toString();
			// A missing imgContents gives an empty string here, where NewsVO uses null, so code
			// shared by both types must test for both.
			if (getJsonArrayValue(jsonObject, "imgContents") == null)
				imagepath = "";
			else
				imagepath = getStringValue(getJsonArrayValue(jsonObject,
						"imgContents").getJSONObject(0), "url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns this, so a second call on the same instance overwrites its fields.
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

	public Integer getBcopr() {
		return bcopr;
	}

	public void setBcopr(Integer bcopr) {
		this.bcopr = bcopr;
	}

	public Integer getHit() {
		return hit;
	}

	public void setHit(Integer hit) {
		this.hit = hit;
	}

	public String getSrclink() {
		return srclink;
	}

	public void setSrclink(String srclink) {
		this.srclink = srclink;
	}

	public String getSrctitle() {
		return srctitle;
	}

	public void setSrctitle(String srctitle) {
		this.srctitle = srctitle;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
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

	public String getContents_detailType() {
		return contents_detailType;
	}

	public void setContents_detailType(String contents_detailType) {
		this.contents_detailType = contents_detailType;
	}
}
