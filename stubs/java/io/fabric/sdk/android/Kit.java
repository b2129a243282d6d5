// Stand-in for the crash-reporting and analytics SDK (Fabric / Crashlytics / Answers), which
// can't be had here. It only records, in memory, what the app logs; nothing goes over the network.
package io.fabric.sdk.android;

/**
 * Base type of the kits handed to Fabric.with.
 */
public abstract class Kit {
}
