/*
 * Builds a URL-encoded query string of key=value pairs joined by "&", either all at once from a
 * map or step by step through add(). toString returns the text without a leading "?".
 */
package com.dorrivex.modules.ipc.app;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QueryString {
	private String query = "";
 
	public QueryString() {
		query = "";
	}
	
	public QueryString(Object key, Object value) {
	    query = URLEncoder.encode(key.toString()) + "=" + URLEncoder.encode(value.toString());
    }
	
	public QueryString(HashMap<String, String> map) {
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		
		// Separators go only between entries, so {a=1, b=2} yields "a=1&b=2", in the map's
		// iteration order, and an empty map yields "".
		while(iterator.hasNext()) {
			Map.Entry<String, String> paris = iterator.next();
			query += URLEncoder.encode(paris.getKey()) + "=" + URLEncoder.encode(paris.getValue());
			
			if (iterator.hasNext()) {
				query += "&";
			}
		}
	}
	
	public synchronized void add(Object key, Object value) {
		// An "&" is inserted only when something is already present, so add on an empty instance
		// produces "k=v" with no leading separator.
		if(!query.trim().equals("")) {
			query += "&";
		}
		
	    query += URLEncoder.encode(key.toString()) + "=" + URLEncoder.encode(value.toString());
    }
	
	@Override
	public String toString() {
        return query;
    }
}
