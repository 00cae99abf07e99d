/*
 * Reads Android system properties through reflection on the android.os.SystemProperties class. The
 * static initializer looks up the class and its get(String) method once, and stores the method in
 * a shared field. Every public call first checks that field. If the lookup failed, the call
 * returns "" or the caller's default instead of throwing. Each returned value is trimmed of
 * surrounding whitespace.
 */
package com.cyvirel.quick.base_library.utils.android.permission_other;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemProperties {
    /**
     * Stays null when the class or the method could not be found, so each get call must check it
     * first.
     */
    private static final Method getStringProperty;
    static {
        Class<?> systemProperties = getClass("android.os.SystemProperties");
        getStringProperty = getMethod(systemProperties);
    }

    private static Class<?> getClass(String className) {
        try {
            Class<?> pcls =  Class.forName(className);
            if (pcls == null) {
                throw new ClassNotFoundException();
            }
            return pcls;
        } catch (ClassNotFoundException e) {
            // If Class.forName fails, the system class loader is tried as a fallback, and null is
            // returned only when both fail.
            try {
                return ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException ei) {}
            return null;
        }
    }

    private static Method getMethod(Class<?> clz) {
        if (clz == null) {
            return null;
        }
        try {
            // Any lookup failure yields null, which later turns every get into its fallback value.
            return clz.getMethod("get", String.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String get(String key) {
        if (getStringProperty == null) {
            return "";
        }

        try {
            // The receiver is null because get is invoked as a static method.
            Object value = getStringProperty.invoke(null, key);
            if (value == null) {
                return "";
            }
            return trimToEmpty(value.toString());
        } catch (Exception e) {
            return "";
        }
    }

    public static String get(String key, String def) {
        if (getStringProperty == null) {
            return def;
        }
        try {
            // For example, a value of "  " trims to null, so the caller's def is returned. A
            // non-String result fails the cast and also falls through to def.
            String value = trimToNull((String) getStringProperty.invoke(null, key));
            return defaultString(value, def);
        } catch (Exception e) {}
        return def;
    }

    private static String trimToNull(String str) {
        String ts = trim(str);
        return TextUtils.isEmpty(ts) ? null : ts;
    }


    private static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    private static String trim(String str) {
        return str == null ? null : str.trim();
    }

    private static String defaultString(String str, String defaultStr) {
        return str == null ? defaultStr : str;
    }
}
