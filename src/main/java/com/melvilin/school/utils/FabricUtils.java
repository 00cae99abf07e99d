/*
 * Wraps Crashlytics crash reporting: init registers the Crashlytics kit with Fabric for the
 * application, and the helpers tag the session, record breadcrumb messages and report handled
 * throwables.
 */
package com.melvilin.school.utils;

import android.app.Activity;
import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.android.LogUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.melvilin.school.manager.SessionManager;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class FabricUtils {


    public static void init(Application activity) {
        Fabric.with(activity, new Crashlytics());

    }


    public static void onCreateActivity(Activity activity) {
        Fabric.with(activity);
    }


    /**
     * The same string serves as both the session-token value and the user identifier.
     */
    public static void initSeesion(String user) {
        addParameters("session-token", user);
        setUserIdentifier(user);
    }

    /**
     * Debug builds also log the exception. When the session catches crashes the exception is
     * written to a file; otherwise debug builds save the stack trace plus a separator line to the
     * log file. Every call then reports the throwable to Crashlytics.
     */
    public static void log(Throwable throwable) {
        if (ContextHolder.DEBUG)
            LogUtils.logException(throwable);

        if (SessionManager.getInstance().isCatchCrash()) {
            FileUtils.writeExceptionToFile(throwable);
        } else if (ContextHolder.DEBUG) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintStream pout = new PrintStream(out);
            throwable.printStackTrace(pout);
            String log = out.toString() + "\n=====================================";

            FileUtils.writeLogToFile(log);
        }

        Crashlytics.logException(throwable);
    }

    public static void setUserIdentifier(String user) {
        Crashlytics.setUserIdentifier(user);
    }

    public static void addParameters(String key, String value) {
        Crashlytics.setString(key, value);
    }

    public static void log(String message) {
        Crashlytics.log(message);
    }
}
