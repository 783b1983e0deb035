/*
 * Turns a user profile JSON object into id, name, email, gender and birthday strings in
 * formJSONObject, using the JsonEvaluator helpers, and returns the filled instance. Name and email
 * default to an empty string, and gender and birthday are normalized. The id is copied as the
 * helper returns it, so it can be null.
 */
package tw.com.sylenia.gonews.vo;

import java.text.ParseException;

import org.json.JSONObject;

public class FacebookUserVO extends JsonEvaluator implements JsonSerializable {

	private static final long serialVersionUID = 1L;
	String id;
	String name;
	String email;
	String gender;
	String birthday;
	 
	@Override
	public Object formJSONObject(JSONObject json_obj) throws ParseException {
		id = getStringValue(json_obj, "id");
		if (getStringValue(json_obj, "name") != null) {
			name = getStringValue(json_obj, "name");
		} else {
			name = "";
		}
		if (getStringValue(json_obj, "email") != null) {
			email = getStringValue(json_obj, "email");
		} else {
			email = "";
		}
		// The value male becomes M, female becomes F, and any other value becomes an empty string.
		// When the key is absent, gender keeps its earlier value, which is null on a fresh object.
		if (getStringValue(json_obj, "gender") != null) {
			if (getStringValue(json_obj, "gender").equals("male") ) {
				gender = "M";
			} else if (getStringValue(json_obj, "gender").equals("female")) {
				gender = "F";
			} else {
				gender = "";
			}
		}
		if (getStringValue(json_obj, "birthday") != null) {
			// MM/dd/yyyy -> yyyy-MM-dd; a birthday without a year (MM/dd) is left out
			String [] split = getStringValue(json_obj, "birthday").split("/");
			// For example, 07/04/1990 splits into 07, 04 and 1990 and becomes 1990-07-04.
			birthday = split.length == 3 ? split[2]+"-"+split[0]+"-"+split[1] : "";
		} else {
			birthday = "";
		}
		return this;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
 

}
