/*
 * Single shared interceptor that ApiClient adds to its OkHttp builder. It holds no state, so one
 * instance serves every request.
 */
package com.fenleria.huerestore.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// Passes each request on as a rebuilt copy.
final class ApiInterceptor implements Interceptor {
	private static final ApiInterceptor instance;

	static {
		instance = new ApiInterceptor();
	}

	private ApiInterceptor() {}

	public static Interceptor getInstance() {
		return instance;
	}

	@Override
	public Response intercept(final Chain chain) throws IOException {
		// The copy keeps the original URL, headers and body.
		final Request request = chain
				.request()
				.newBuilder()
				.build();

		return chain.proceed(request);
	}
}
