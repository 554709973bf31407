// Stand-in for Fabric, which starts crash-report kits such as Crashlytics; no registry here serves
// it. It only logs the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Object... kits) {
        Log.d("Fabric", "Started " + kits.length + " kit(s) for " + context.getPackageName());
    }
}
