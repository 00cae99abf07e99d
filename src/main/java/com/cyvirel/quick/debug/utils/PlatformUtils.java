/*
 * Reports whether a package is installed by asking the package manager for its info; a
 * NameNotFoundException means it is absent.
 */
package com.cyvirel.quick.debug.utils;

import android.content.pm.PackageManager;

import com.cyvirel.quick.base_library.ContextHolder;

/**
 * 第三方平台相关工具类
 */
public final class PlatformUtils {

    public static boolean isInstallApp(String packageName) {
        try {
            ContextHolder.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
