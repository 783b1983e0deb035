/*
 * Fills a news list item from an org.json object through the JsonEvaluator helpers and returns the
 * filled instance itself. Plain values are copied first. Array-derived and optional values follow
 * inside one try block, whose JSONException is only printed.
 */
package tw.com.sylenia.gonews.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsVO extends JsonEvaluator implements JsonSerializable
{ 
	private static final long serialVersionUID = 1L;
	
    /**
     * formJSONObject never sets next, now or type; they change only through their setters.
     */
    public Long next;
    public Long now;
    public String id;
    public String type;
    public Long created;
    public String title;
    public String intro;
    public Integer bcopr;
    public String srclink;
    public String imagepath;
    public String authors;
    public String htags;
    public Integer hit;
    public String srctitle;
    public String typeAD;

 @Override
 public Object formJSONObject (JSONObject jsonObject)
 {
	 	id = getStringValue(jsonObject,"id");
	 	created = getLongValue(jsonObject,"created");
	 	title = getStringValue(jsonObject,"title");
	 	intro = getStringValue(jsonObject,"intro");
	 	bcopr = getIntValue(jsonObject,"bcopr");
	 	srclink = getStringValue(jsonObject,"srclink");
	 	try {
	 		// The JSON type key is stored in typeAD, not type, and typeAD falls back to "1" when
	 		// getStringValue yields null.
	 		if(getStringValue(jsonObject,"type")!=null)
	 			typeAD = getStringValue(jsonObject,"type");
	 		else
	 			typeAD = "1";
	 		if(getStringValue(jsonObject,"srctitle")!=null)
	 			srctitle = getStringValue(jsonObject,"srctitle");
	 		else
	 			srctitle = null;
	 		if(getIntValue(jsonObject,"hit")!=null)
	 			hit = getIntValue(jsonObject,"hit");
	 		else
	 			hit = null;
	 		// htags and authors keep the array's toString text rather than a list, so readers must
	 		// parse that string themselves.
	 		if(getJsonArrayValue(jsonObject, "htags")!= null)
	 				htags = getJsonArrayValue(jsonObject, "htags").toString();
	 		else
	 			htags =null;
	 		if(getJsonArrayValue(jsonObject, "authors")!= null)
	 				authors = getJsonArrayValue(jsonObject,"authors").toString();
	 		else
	 			authors = null;
	 		// imagepath takes the url of the first imgContents element, or null when the key
	 		// yields no array.
	 		if(getJsonArrayValue(jsonObject, "imgContents") == null)
				imagepath = null;
			else
				imagepath = getStringValue(getJsonArrayValue(jsonObject,"imgContents").getJSONObject(0), "url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	// Returns this rather than a new object, so repeated calls overwrite the same instance.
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
 public Integer getBcopr() {
	return bcopr;
 }
 public void setBcopr(Integer bcopr) {
	this.bcopr = bcopr;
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
public Integer getHit() {
	return hit;
}
public void setHit(Integer hit) {
	this.hit = hit;
}
public String getSrctitle() {
	return srctitle;
}
public void setSrctitle(String srctitle) {
	this.srctitle = srctitle;
}
public String getTypeAD() {
	return typeAD;
}
public void setTypeAD(String typeAD) {
	this.typeAD = typeAD;
}
}
