/*
 * A read-only comment read by Gson. created and childCommentCount are primitives, so they are 0
 * when missing, while the string fields are null.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TreeCommentVO implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("commentId")
	String commentId;
	@SerializedName("content")
	String content;
	@SerializedName("created")
	long created;
	@SerializedName("ownerName")
	String ownerName;
	@SerializedName("ownerPhotoUrl")
	String ownerPhotoUrl;
	@SerializedName("childCommentCount")
	int childCommentCount;

	public String getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}

	public long getCreated() {
		return created;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getOwnerPhotoUrl() {
		return ownerPhotoUrl;
	}

	public int getChildCommentCount() {
		return childCommentCount;
	}
}
