/*
 * flatMap step in LightCache.cacheGroupLights. It turns one light id into an Observable that
 * fetches that light with the saved username. It then tags the result with the id, so storeLight
 * can key it.
 */
package com.fenleria.huerestore.cache;

import com.fenleria.huerestore.api.ApiClient;
import com.fenleria.huerestore.data.AppPreferences;

import rx.functions.Func1;

final class FetchLightStateFunc implements Func1 {

	private static final FetchLightStateFunc instance = new FetchLightStateFunc();

	private FetchLightStateFunc() {}

	public static Func1 getInstance() {
		return instance;
	}

	@Override
	public Object call(Object o) {
		// The item must be a String light id.
		String identifier = (String) o;
		return ApiClient.getInstance().getService()
				.getLight(AppPreferences.getInstance().getLastUsername(), identifier)
				.map(SetIdentifierFunc.ofIdentifier(identifier));
	}
}
