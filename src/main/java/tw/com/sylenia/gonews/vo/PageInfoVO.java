package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Paging counters read by Gson, each 0 when the key is missing.
 */
public class PageInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("pageIndex")
	long pageIndex;
	@SerializedName("pageCount")
	long pageCount;
	@SerializedName("totalCount")
	long totalCount;

	public long getPageIndex() {
		return pageIndex;
	}

	public long getPageCount() {
		return pageCount;
	}

	public long getTotalCount() {
		return totalCount;
	}
}
