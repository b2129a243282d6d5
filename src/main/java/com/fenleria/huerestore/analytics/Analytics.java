/*
 * Singleton that sends each named event, with optional string parameters, to two analytics
 * services: Crashlytics Answers as a custom event and Firebase Analytics as an event with a
 * Bundle. init must run with the Application before any logging, because it creates the Firebase
 * client that logFirebaseEvent uses. Both services receive the same name and key/value pairs,
 * Answers first and then Firebase.
 */
package com.fenleria.huerestore.analytics;

import android.app.Application;
import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class Analytics {

	private static Analytics instance;
	/**
	 * Null until init runs.
	 */
	private FirebaseAnalytics firebaseAnalytics;
	private boolean initialized;

	private Analytics() {
	}

	public static Analytics getInstance() {
		if (instance == null)
			instance = new Analytics();
		return instance;
	}

	public void init(Application application) {

		initialized = true;
		firebaseAnalytics = FirebaseAnalytics.getInstance(application);

	}

	public void logEvent(String eventName) {
		logAnswersEvent(eventName, null);
		logFirebaseEvent(eventName, null);
	}

	public void logEvent(String eventName, Map<String, String> params) {
		if (!initialized)
			throw new IllegalStateException("init() was not called");
		logAnswersEvent(eventName, params);
		logFirebaseEvent(eventName, params);
	}

	/**
	 * A null map sends the event with no attributes; the Firebase path below handles null the same
	 * way with an empty Bundle.
	 */
	private void logAnswersEvent(String eventName, Map<String, String> params) {
		CustomEvent event = new CustomEvent(eventName);
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet())
				event.putCustomAttribute(entry.getKey(), entry.getValue());
		}
		Answers.getInstance().logCustom(event);
	}

	private void logFirebaseEvent(String eventName, Map<String, String> params) {
		final Bundle bundle = new Bundle();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet())
				bundle.putString(entry.getKey(), entry.getValue());
		}
		firebaseAnalytics.logEvent(eventName, bundle);
	}
}
