// Stand-in for Crashlytics (crash-report service, not served): records go to android.util.Log
// only; nothing is sent anywhere.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        check();
        Log.e(TAG, "non-fatal", throwable);
    }

    public static void setUserIdentifier(String identifier) {
        check();
        Log.i(TAG, "user=" + identifier);
    }

    public static void setString(String key, String value) {
        check();
        Log.i(TAG, key + "=" + value);
    }

    public static void log(String message) {
        check();
        Log.i(TAG, message);
    }

    /** The kit must have been registered with Fabric.with first. */
    private static void check() {
        if (Fabric.getKit(Crashlytics.class) == null) {
            throw new IllegalStateException("Fabric.with(context, new Crashlytics()) has not been called");
        }
    }
}
