// Stand-in for Fabric, the crash-report SDK's loader, which is not served here: it starts the
// given Crashlytics stand-ins, which then write to the Android log. Nothing reaches a server.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public final class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Crashlytics... kits) {
        for (Crashlytics kit : kits) {
            Crashlytics.start(kit);
        }
        return new Fabric();
    }
}
