/*
 * Gson exclusion rule, installed by ApiClient, that drops any field carrying @GsonExclude from
 * both output and parsing; no whole class is ever excluded.
 */
package com.fenleria.huerestore.api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class ExcludeAnnotationStrategy implements ExclusionStrategy {

	@Override
	public boolean shouldSkipField(FieldAttributes f) {
		return f.getAnnotation(GsonExclude.class) != null;
	}

	@Override
	public boolean shouldSkipClass(Class<?> aClass) {
		return false;
	}
}
