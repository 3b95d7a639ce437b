/*
 * Creates fresh state objects and fills them from JSON, falling back to the given default when the
 * JSON is null, parsing reports false or anything throws.
 */
package net.dralafen.entry;

import org.json.JSONObject;

abstract public class StateProvider {
	
	protected abstract JsonState createState();
	
	final JsonState resolveState(JSONObject jo, JsonState def) {
		JsonState ret = def;
			try {
				
				if (jo == null)
					return ret;
				
				JsonState s = createState();
				
				boolean v = s.fromJson(jo);
				if (v)
					ret = s;
				
			} catch (Throwable t) {}
		
		return ret;
	}
}
