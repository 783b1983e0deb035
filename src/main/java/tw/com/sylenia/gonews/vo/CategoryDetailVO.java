/*
 * A serializable sub-category. Gson fills id and name from the keys of the same names, and
 * firstName and firstCode are set through their setters. Each getter returns the field as stored,
 * and fields never set stay null or 0.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryDetailVO implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("id")
	int id;
	@SerializedName("name")
	String name;
	// client side: copied from the master category (GetCategoryTask)
	String firstName;
	String firstCode;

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

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getFirstCode() {
		return firstCode;
	}

	public void setFirstCode(String firstCode) {
		this.firstCode = firstCode;
	}
}
