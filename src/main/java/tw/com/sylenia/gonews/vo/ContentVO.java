/*
 * One content entry read by Gson from type, url, title and content. Only url has a setter, so it
 * is the only field that can change after parsing.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentVO implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("type")
	String type;
	@SerializedName("url")
	String url;
	@SerializedName("title")
	String title;
	@SerializedName("content")
	String content;

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
