// Stand-in for Fabric (crash-report service, not served): Fabric.with keeps the kits in this
// process; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {

    private static final Map<Class<? extends Kit>, Kit> sKits = new HashMap<>();
    private static final Fabric sInstance = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        synchronized (sKits) {
            for (Kit kit : kits) {
                sKits.put(kit.getClass(), kit);
            }
        }
        return sInstance;
    }

    public static <T extends Kit> T getKit(Class<T> type) {
        synchronized (sKits) {
            return type.cast(sKits.get(type));
        }
    }
}
