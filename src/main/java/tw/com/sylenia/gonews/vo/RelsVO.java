/*
 * A read-only related item read by Gson. Its image list comes from the imgContents key into
 * aLsit_imgContents, and every field is null when its key is missing.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RelsVO implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("id")
	String id;
	@SerializedName("type")
	String type;
	@SerializedName("title")
	String title;
	@SerializedName("srclink")
	String srclink;
	@SerializedName("imgContents")
	List<ContentVO> aLsit_imgContents;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getSrclink() {
		return srclink;
	}

	public List<ContentVO> getaLsit_imgContents() {
		return aLsit_imgContents;
	}
}
