/*
 * Static checks for null or empty strings, parameter lists, collections, maps, files and
 * activities, plus a check that external storage can be written, taken from ExternalStorageUtils.
 */
package com.cyvirel.quick.base_library.utils.java;

import android.app.Activity;

import com.cyvirel.quick.base_library.utils.android.ExternalStorageUtils;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * 常用检查工具类
 */
public final class CheckUtils {

    /**
     * @return true if any of the strings is null or empty
     */
    public static boolean checkStrHasEmpty(String... strs) {
        // A null varargs array counts as empty, while a call with no arguments returns false.
        if (strs == null) {
            return true;
        }
        for (String str : strs) {
            if (str == null || str.length() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if any of the parameters is null
     */
    public static boolean checkParameterHasNull(Object... params) {
        // A null array itself counts as holding a null, so checkParameterHasNull((Object[]) null)
        // is true, while a call with no arguments returns false.
        if (params == null) {
            return true;
        }
        for (Object param : params) {
            if (param == null) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkCollectionIsEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean checkMapIsEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean checkFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * @return true if the activity is null, finishing or destroyed
     */
    public static boolean checkActivityIsDestory(Activity activity) {
        // Activity.isDestroyed needs API 17 or higher.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean checkExternalStoreWriteable() {
        return ExternalStorageUtils.getInstance().isCanWrite();
    }
}
