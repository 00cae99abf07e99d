/*
 * Process-wide singleton that can put itself in front of the default uncaught-exception handler.
 * catchCrash(true) remembers the current handler and installs this one; uncaughtException writes
 * the throwable through FileUtils and then passes it on to the remembered handler;
 * catchCrash(false) restores that handler.
 */
package com.cyvirel.quick.base_library.utils.android;

import com.cyvirel.quick.base_library.utils.java.FileUtils;

/**
 * Crash 拦截：启用后未捕获的异常先写入崩溃日志（DirEnum.EXTERNAL_SD_CRASH），再交给原来的处理器
 */
public class UnCrashHandlerUtils implements Thread.UncaughtExceptionHandler {

    /**
     * The handler that was the default before enabling; it may be null.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Lazy holder: the instance is created on the first getInstance call, guarded by class
     * initialisation.
     */
    private static class HolderClass {
        private static final UnCrashHandlerUtils instance = new UnCrashHandlerUtils();
    }

    public static UnCrashHandlerUtils getInstance() {
        return HolderClass.instance;
    }

    private UnCrashHandlerUtils() {
    }

    /**
     * Installs this handler as the default uncaught-exception handler (true) or puts the previous
     * one back (false).
     */
    public synchronized void catchCrash(boolean enable) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Comparing with this stops a second enable from remembering itself and then forwarding to
        // itself without end.
        if (enable && current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        } else if (!enable && current == this) {
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        FileUtils.writeExceptionToFile(throwable);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
