/*
 * Keeps one shared host-name verifier, built once in the static initializer and returned by the
 * static getter; the private constructor blocks any other instance.
 */
package com.fenleria.huerestore.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

// Accepts every host name.
final class TrustAllHostnameVerifier implements HostnameVerifier {

	private static final TrustAllHostnameVerifier instance;

	static {
		instance = new TrustAllHostnameVerifier();
	}

	private TrustAllHostnameVerifier() {}

	public static HostnameVerifier getInstance() {
		return instance;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		// Neither argument is read, so the result is the same for every host and session.
		return true;
	}
}
