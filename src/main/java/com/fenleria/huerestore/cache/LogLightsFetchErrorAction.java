/*
 * Error handler for LightCache.refreshLightCache. It logs, with the stack trace, a failure of the
 * all-lights request. No retry follows, and the cache keeps its earlier contents.
 */
package com.fenleria.huerestore.cache;

import rx.functions.Action1;
import timber.log.Timber;

final class LogLightsFetchErrorAction implements Action1 {

	private static final LogLightsFetchErrorAction instance = new LogLightsFetchErrorAction();

	private LogLightsFetchErrorAction() {}

	public static Action1 getInstance() {
		return instance;
	}

	@Override
	public void call(Object o) {
		Throwable throwable = (Throwable) o;
		Timber.e(throwable, "Error getting all lights for cache");
	}
}
