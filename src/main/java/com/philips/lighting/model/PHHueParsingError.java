package com.philips.lighting.model;

import org.json.a.c_2;

/**
 * Parsing error that can also carry the JSON value being parsed when it failed.
 */
public class PHHueParsingError extends PHHueError {

	private c_2 jsonContext;

	public PHHueParsingError(int code, String description, String resourceId) {
		// The resource id is kept as the parent's address, which is what getResourceId and
		// setResourceId read and write.
		super(code, resourceId, description);
	}
	public PHHueParsingError(int code, String description, String resourceId, c_2 jsonContext) {
		this(code, description, resourceId);
		this.jsonContext = jsonContext;
	}

	public c_2 getJSONContext() {
		return jsonContext;
	}

	public String getResourceId() {
		return getAddress();
	}

	public void setJSONContext(c_2 jsonContext) {
		this.jsonContext = jsonContext;
	}

	public void setResourceId(String resourceId) {
		this.setAddress(resourceId);
	}
	
}
