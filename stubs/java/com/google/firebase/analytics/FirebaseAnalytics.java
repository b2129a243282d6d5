// Stand-in for the Firebase analytics SDK, which can't be had here. It only records, in memory,
// the events the app logs; nothing goes over the network.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Records logged event names with their parameters.
 */
public class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    private final List<Event> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    /** One logged event. */
    public static class Event {
        private final String name;
        private final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        public String getName() { return name; }
        public Bundle getParams() { return params; }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        events.add(new Event(name, params == null ? null : new Bundle(params)));
    }

    /** Events logged so far. */
    public synchronized List<Event> events() {
        return new ArrayList<>(events);
    }

    /** Forgets the logged events. */
    public synchronized void reset() {
        events.clear();
    }
}
