package com.cyvirel.quick.base_library.utils.android;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Thin wrapper over the orhanobut Logger. Every call is a no-op unless ContextHolder.DEBUG is set.
 * Log.init does not affect this class.
 */
public final class LogUtils {

    /**
     * 初始化日志打印
     * @param globalTag 全局日志标记
     * @param showThreadInfo 未使用，始终显示线程信息
     */
    public static void init(String globalTag, boolean showThreadInfo) {

        // With debug off, the Logger adapters are left untouched.
        if (!ContextHolder.DEBUG) {
            return;
        }

        // Cleared first so that calling init again does not add a second adapter and print every
        // entry twice.
        Logger.clearLogAdapters();
        // methodOffset(1) skips one frame, this wrapper's own method, so the printed stack starts
        // at the caller. Thread info is always shown, whatever showThreadInfo says.
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(3)
                .methodOffset(1)
                .tag(globalTag)
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {

                // Read on every call, so changing ContextHolder.DEBUG later still silences output.
                return ContextHolder.DEBUG;
            }
        });
    }

    private LogUtils() {
    }



    /**
     * 设置日志标记
     * @param tag 标记
     */
    public static void setTag(String tag) {
        // The tag applies to the next Logger call on this thread only, not permanently. It is set
        // even when debug is off.
        Logger.t(tag);
    }

    /**
     * Logs a verbose message with optional format args.
     *
     * @param message 日志内容
     */
    public static void v(String message, Object... args) {

        if (!ContextHolder.DEBUG) {
            return;
        }

        Logger.v(message, args);
    }

    /**
     * Logs a debug message with optional format args.
     *
     * @param message 日志内容
     */
    public static void d(String message, Object... args) {

        if (!ContextHolder.DEBUG) {
            return;
        }

        Logger.d(message, args);
    }

    /**
     * Logs an info message with optional format args.
     * @param message 日志内容
     */
    public static void i(String message, Object... args) {

        if (!ContextHolder.DEBUG) {
            return;
        }

        Logger.i(message, args);
    }

    /**
     * Logs a warning message with optional format args.
     * @param message 日志内容
     */
    public static void w(String message, Object... args) {

        if (!ContextHolder.DEBUG) {
            return;
        }

        Logger.w(message, args);
    }

    /**
     * Logs an error message with optional format args.
     * @param message 日志内容
     */
    public static void e(String message, Object... args) {

        if (!ContextHolder.DEBUG) {
            return;
        }

        Logger.e(message, args);
    }

    /**
     * Logs an error message with a throwable and optional format args.
     * @param message 日志内容
     */
    public static void e(Throwable throwable, String message, Object... args) {

        if (!ContextHolder.DEBUG) {
            return;
        }

        Logger.e(throwable,message,args);
    }

    /**
     * Logs an assert that should never happen message with optional format args.
     * @param message 日志内容
     */
    public static void wtf(String message, Object... args) {

        if (!ContextHolder.DEBUG) {
            return;
        }

        Logger.wtf(message, args);
    }

    /**
     * Formats the json content and print it
     * @param json 日志内容
     */
    public static void logJson(String json) {

        if (!ContextHolder.DEBUG) {
            return;
        }

        Logger.json(json);
    }

    /**
     * 打印 exception
     * @param e exception
     */
    public static void logException(Throwable e) {
        if (!ContextHolder.DEBUG) {
            return;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(outputStream);
        e.printStackTrace(printStream);
        printStream.flush();
        String msg = outputStream.toString();
        // The trace is passed as the message with no arguments.
        LogUtils.e(msg);
        // Closed after logging. The text has already been copied into msg.
        FileUtils.close(outputStream);
    }

}
