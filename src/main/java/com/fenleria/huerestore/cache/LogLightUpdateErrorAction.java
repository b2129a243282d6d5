/*
 * Error handler for LightCache.cacheGroupLights. It logs, with the stack trace, a failure in
 * fetching or storing a group's lights. The stream then ends, so lights not yet handled are
 * skipped.
 */
package com.fenleria.huerestore.cache;

import rx.functions.Action1;
import timber.log.Timber;

final class LogLightUpdateErrorAction implements Action1 {

	private static final LogLightUpdateErrorAction instance = new LogLightUpdateErrorAction();

	private LogLightUpdateErrorAction() {}

	public static Action1 getInstance() {
		return instance;
	}

	@Override
	public void call(Object o) {
		Throwable throwable = (Throwable) o;
		Timber.e(throwable, "Error updating light cache");
	}
}
