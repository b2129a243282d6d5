/*
 * onNext handler for LightCache.refreshLightCache that passes the id-to-Light map from getLights
 * to LightCache.storeLights. Any other item type fails with ClassCastException.
 */
package com.fenleria.huerestore.cache;

import com.fenleria.huerestore.models.Light;

import java.util.Map;

import rx.functions.Action1;

final class CacheLightsAction implements Action1 {

	private static final CacheLightsAction instance = new CacheLightsAction();

	private CacheLightsAction() {}

	public static Action1 getInstance() {
		return instance;
	}

	@Override
	public void call(Object o) {
		LightCache.storeLights((Map<String, Light>) o);
	}
}
