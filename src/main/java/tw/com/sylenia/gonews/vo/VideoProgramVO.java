/*
 * Wraps the JSON programs array as a list of VideoProgramDetailVO; getPrograms returns null when
 * the key is absent, so callers must check it.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoProgramVO implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("programs")
	List<VideoProgramDetailVO> programs;

	public List<VideoProgramDetailVO> getPrograms() {
		return programs;
	}
}
