package com.cyvirel.quick.base_library.utils.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Intent 相关工具类
 */
public final class IntentUtils {

    /**
     * @return true if at least one activity can handle the intent
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
