/*
 * Returns a new mutable list with the one default group name, so callers can change it without
 * affecting later calls.
 */
package com.fenleria.huerestore.data;

import java.util.ArrayList;
import java.util.List;

public class DefaultGroups {

	public static List<String> getDefaultGroups() {
		final List<String> defaultGroups = new ArrayList<>();
		defaultGroups.add("hs_group_control");
		return defaultGroups;
	}
}
