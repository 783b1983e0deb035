/*
 * A serializable top-level category read by Gson from id, name, code and cats.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryMasterVO implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("id")
	int id;
	@SerializedName("name")
	String name;
	@SerializedName("code")
	String code;
	/**
	 * The nested sub-categories; null when the key is missing from the JSON.
	 */
	@SerializedName("cats")
	List<CategoryDetailVO> cats;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<CategoryDetailVO> getCats() {
		return cats;
	}

	public void setCats(List<CategoryDetailVO> cats) {
		this.cats = cats;
	}
}
