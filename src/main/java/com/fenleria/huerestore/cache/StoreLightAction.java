/*
 * onNext handler for LightCache.cacheGroupLights that writes each fetched Light, already tagged
 * with its id, through LightCache.storeLight.
 */
package com.fenleria.huerestore.cache;

import com.fenleria.huerestore.models.Light;

import rx.functions.Action1;

final class StoreLightAction implements Action1 {

	private static final StoreLightAction instance = new StoreLightAction();

	private StoreLightAction() {}

	public static Action1 getInstance() {
		return instance;
	}

	@Override
	public void call(Object o) {
		LightCache.storeLight((Light) o);
	}
}
