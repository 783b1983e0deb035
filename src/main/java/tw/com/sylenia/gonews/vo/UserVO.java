/*
 * Gets its data in two ways. formJSONObject reads eleven string fields through the inherited
 * getStringValue and returns this same object. The setters fill the fields used when sending. Some
 * fields can only be written and some only read, so not every field is usable in both directions.
 */
package tw.com.sylenia.gonews.vo;

import java.text.ParseException;

import org.json.JSONObject;

/**
 * The member. Filled from the server's user JSON; Gson writes it as the register/update request
 * body, so null fields are left out.
 */
public class UserVO extends JsonEvaluator implements JsonSerializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A public field with a setter and no getter; callers read it directly.
	 */
	public String account;
	/**
	 * password and by have setters only and are never read by formJSONObject.
	 */
	String password;
	String realname;
	String by;
	String memberId;
	String email;
	String birthday;
	String address;
	String zipCode;
	String mobile;
	String sex;
	/**
	 * emailAuth and mark have getters but no setters, so only formJSONObject fills them.
	 */
	String emailAuth;
	String mark;

	public UserVO() {
	}

	@Override
	public Object formJSONObject(JSONObject json_obj) throws ParseException {
		memberId = getStringValue(json_obj, "memberId");
		account = getStringValue(json_obj, "account");
		realname = getStringValue(json_obj, "realname");
		email = getStringValue(json_obj, "email");
		emailAuth = getStringValue(json_obj, "emailAuth");
		mark = getStringValue(json_obj, "mark");
		sex = getStringValue(json_obj, "sex");
		birthday = getStringValue(json_obj, "birthday");
		address = getStringValue(json_obj, "address");
		zipCode = getStringValue(json_obj, "zipCode");
		mobile = getStringValue(json_obj, "mobile");
		return this;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setBy(String by) {
		this.by = by;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmailAuth() {
		return emailAuth;
	}

	public String getMark() {
		return mark;
	}
}
