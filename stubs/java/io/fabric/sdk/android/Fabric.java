// Stand-in for the crash-reporting and analytics SDK (Fabric / Crashlytics / Answers), which
// can't be had here. Starting kits does nothing: the kits themselves record what the app logs.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
