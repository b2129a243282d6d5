// Stand-in for the crash-reporting and analytics SDK (Fabric / Crashlytics / Answers), which
// can't be had here. It only records, in memory, what the app logs; nothing goes over the network.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Records the kits the app starts.
 */
public class Fabric {

    private static final List<Kit> kits = new ArrayList<>();

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... started) {
        kits.addAll(Arrays.asList(started));
        return new Fabric();
    }

    /** Kits started so far. */
    public static synchronized List<Kit> kits() {
        return new ArrayList<>(kits);
    }

    /** Forgets the started kits. */
    public static synchronized void reset() {
        kits.clear();
    }
}
