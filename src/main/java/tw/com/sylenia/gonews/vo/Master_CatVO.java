/*
 * A read-only category id and name; id is an Integer, so it is null when the key is missing.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Master_CatVO implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("id")
	Integer id;
	@SerializedName("name")
	String name;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
