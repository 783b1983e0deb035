/*
 * Gson-mapped page of a comment thread: a comments list of TreeCommentVO plus a pageInfo object,
 * each left null when its key is missing from the JSON.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TreeCommentInfoVO implements Serializable{

	private static final long serialVersionUID = -2814581559517034569L;

	@SerializedName("comments")
	private List<TreeCommentVO> comments;
	
	@SerializedName("pageInfo")
	private PageInfoVO pageInfo;
	
	public List<TreeCommentVO> getComments() {
		return comments;
	}

	public void setComments(List<TreeCommentVO> comments) {
		this.comments = comments;
	}
	
	public PageInfoVO getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfoVO pageInfo) {
		this.pageInfo = pageInfo;
	}
	
}
