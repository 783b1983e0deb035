/*
 * Marks a Serializable type that can fill itself from an org.json object and return the result.
 */
package tw.com.sylenia.gonews.vo;

import java.io.Serializable;
import java.text.ParseException;

import org.json.JSONObject;

public interface JsonSerializable extends Serializable {
	public Object formJSONObject(JSONObject json_obj) throws ParseException;

}
