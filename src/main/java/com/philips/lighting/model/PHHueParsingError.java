/*
 * Parsing error from the Hue model that can carry the JSON object being parsed. The resource id is
 * kept in the superclass address, so getResourceId and setResourceId just read and write it.
 */
package com.philips.lighting.model;

import org.json.JSONObject;

public class PHHueParsingError extends PHHueError {

	private JSONObject jsonContext;

	public PHHueParsingError(int code, String description, String resourceId) {
		super(code, resourceId, description);
	}
	public PHHueParsingError(int code, String description, String resourceId, JSONObject jsonContext) {
		this(code, description, resourceId);
		this.jsonContext = jsonContext;
	}

	public JSONObject getJSONContext() {
		return jsonContext;
	}

	public String getResourceId() {
		return getAddress();
	}

	public void setJSONContext(JSONObject jsonContext) {
		this.jsonContext = jsonContext;
	}

	public void setResourceId(String resourceId) {
		this.setAddress(resourceId);
	}
	
}
