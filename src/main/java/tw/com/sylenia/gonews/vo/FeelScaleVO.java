/*
 * The count for one feeling. Both fields are read-only after Gson fills them, and PercentUtil
 * turns count into a share of the total, stored by feelingId.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeelScaleVO implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("feelingId")
	int feelingId;
	@SerializedName("count")
	int count;

	public int getFeelingId() {
		return feelingId;
	}

	public int getCount() {
		return count;
	}
}
