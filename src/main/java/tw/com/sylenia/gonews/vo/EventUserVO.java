/*
 * A serializable record that Gson maps to the keys actId, type, uuid, name, phone, email, zipCode,
 * address and fbShowName.
 */
package tw.com.sylenia.gonews.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventUserVO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * actId, type and uuid have setters but no getters, so they can be set on this class but never
	 * read through it.
	 */
	@SerializedName("actId")
	String actId;
	@SerializedName("type")
	String type;
	@SerializedName("uuid")
	String uuid;
	@SerializedName("name")
	String name;
	@SerializedName("phone")
	String phone;
	@SerializedName("email")
	String email;
	@SerializedName("zipCode")
	String zipCode;
	@SerializedName("address")
	String address;
	/**
	 * fbShowName and the contact fields can be both read and written.
	 */
	@SerializedName("fbShowName")
	String fbShowName;

	public void setActId(String actId) {
		this.actId = actId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFbShowName() {
		return fbShowName;
	}

	public void setFbShowName(String fbShowName) {
		this.fbShowName = fbShowName;
	}
}
