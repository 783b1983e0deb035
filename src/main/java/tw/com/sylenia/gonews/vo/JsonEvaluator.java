/*
 * Provides typed lookups on an org.json JSONObject, which the VO classes inherit and call from
 * formJSONObject. Each method takes one or more candidate keys and tries them in order, then
 * converts the first key that is present. It returns null when no key is present or when that
 * conversion throws JSONException.
 */
package tw.com.sylenia.gonews.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonEvaluator {
	public String getStringValue(JSONObject json, String... key) {
		for (String k : key) {
			// Only the first present key is converted, and there is no fallback to later keys. For
			// example, with keys (a, b), if a is present but unreadable the result is null even
			// when b holds a valid value.
			if (json.has(k)) {
				try {
					return json.getString(k);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return null;
	}

	public Integer getIntValue(JSONObject json, String... key) {
		for (String k : key) {
			if (json.has(k)) {
				try {
					// The int and boolean lookups return null on a conversion error without
					// printing the stack trace, unlike the other lookups.
					return json.getInt(k);
				} catch (JSONException e) {
					return null;
				}
			}
		}
		return null;
	}

	public Boolean getBooleanValue(JSONObject json, String... key) {
		for (String k : key) {
			if (json.has(k)) {
				try {
					return json.getBoolean(k);
				} catch (JSONException e) {
					return null;
				}
			}
		}
		return null;
	}

	public Long getLongValue(JSONObject json, String... key) {
		for (String k : key) {
			if (json.has(k)) {
				try {
					return json.getLong(k);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return null;
	}

	public Double getDoubleValue(JSONObject json, String... key) {
		for (String k : key) {
			if (json.has(k)) {
				try {
					return json.getDouble(k);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return null;
	}

	public JSONObject getJsonValue(JSONObject json, String... key) {
		for (String k : key) {
			if (json.has(k)) {
				try {
					return json.getJSONObject(k);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return null;
	}

	public JSONArray getJsonArrayValue(JSONObject json, String... key) {
		for (String k : key) {
			if (json.has(k)) {
				try {
					return json.getJSONArray(k);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return null;
	}

}
