/*
 * Contract for a state object that writes itself to JSON and reads itself back, reporting success.
 */
package net.dralafen.entry;

import org.json.JSONObject;

public interface JsonState {

	public  JSONObject toJson();
	
	public  boolean fromJson(JSONObject jo);
	
}
