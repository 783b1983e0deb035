/*
 * Holds one program's id and name, filled by Gson from the matching JSON keys; each getter returns
 * null when its key is absent.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoProgramDetailVO implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("id")
	String id;
	@SerializedName("name")
	String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
