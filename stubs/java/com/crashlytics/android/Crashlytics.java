// Stand-in for the crash-reporting and analytics SDK (Fabric / Crashlytics / Answers), which
// can't be had here. It only records, in memory, what the app logs; nothing goes over the network.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Kit;

/**
 * Records logged exceptions and messages.
 */
public class Crashlytics extends Kit {

    private static final List<Throwable> exceptions = new ArrayList<>();
    private static final List<Message> messages = new ArrayList<>();

    private final CrashlyticsCore core;

    public Crashlytics() {
        this(null);
    }

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }

    /** One message given to log. */
    public static class Message {
        private final int priority;
        private final String tag;
        private final String msg;

        Message(int priority, String tag, String msg) {
            this.priority = priority;
            this.tag = tag;
            this.msg = msg;
        }

        public int getPriority() { return priority; }
        public String getTag() { return tag; }
        public String getMessage() { return msg; }
    }

    public static synchronized void logException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public static synchronized void log(int priority, String tag, String msg) {
        messages.add(new Message(priority, tag, msg));
    }

    /** Exceptions logged so far. */
    public static synchronized List<Throwable> exceptions() {
        return new ArrayList<>(exceptions);
    }

    /** Messages logged so far. */
    public static synchronized List<Message> messages() {
        return new ArrayList<>(messages);
    }
}
