/*
 * Provides static debug-logging helpers on top of android.util.Log. They cover leveled messages
 * with optional String.format arguments and an optional call-site prefix, plus dumps of JSON, XML,
 * bundles, intents, exceptions, cursors, view geometry, measure specs, display metrics,
 * configuration, context and memory. The filtered entry points (v, d, i, w, e, logJson4Str and the
 * dump helpers) read the shared isDebug flag, then ask checkLogout whether the class that called
 * them contains any substring in the shared filter list. Only after both checks do they hand off
 * to an unfiltered second stage such as v2 or e2, which formats and writes. Most dump helpers end
 * at verbose level through v2, and the filter list changes only through addUnLogoutPackage and
 * removeUnLogoutPackage, under the list's own lock.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Log {


    /**
     * 是否开启debug
     */
    public static boolean isDebug = ContextHolder.DEBUG;

    /**
     * 是否显示栈信息
     * 开启后请注意堆栈信息中是否包含干扰信息。
     */
    public static boolean isAppendStackTrace = false;

    /**
     * json打印的缩进
     */
    public static int JSON_INDENT = 2;

    /**
     * Replaces the flag read by every debug guard in this class; its starting value comes from
     * ContextHolder.DEBUG, and because each call reads the field afresh, the change applies to the
     * next log call.
     */
    public static void init(boolean isDebug) {
        Log.isDebug = isDebug;
    }


    /**
     * Send a verbose message.
     */
    public static void v(String tag, String text, Object... objects) {

        // Cheapest test first: when debugging is off, no stack trace is captured and no filter is
        // scanned.
        if (!isDebug) {
            return;
        }

        // checkLogout must be called straight from this public method, because it reads stack
        // frame index 2 as the caller to filter; putting a wrapper between them would make it test
        // the wrong class.
        if (checkLogout()) {
            v2(tag, text, objects);
        }
    }

    /**
     * Second stage shared by the level methods and most dump helpers: it formats, optionally
     * prefixes the call site, and writes at verbose level without consulting the filter list.
     */
    private static void v2(String tag, String text, Object... objects) {

        if (!isDebug) {
            return;
        }

        // String.format runs only when arguments are passed, so "100%" with no arguments is
        // written as is, while v(tag, "%d rows", 3) becomes "3 rows"; a pattern that does not
        // match its arguments throws from here.
        if (objects != null && objects.length > 0) {
            text = String.format(text, objects);
        }
        // getStackTrace(1, 1) skips its own frame and this one, so the prefix is the thread name
        // followed by the single frame that called this method.
        if (isAppendStackTrace) {
            text = getStackTrace(1, 1) + " " + text;
        }
        android.util.Log.v(tag, text);

    }

    /**
     * Send a debug message.
     */
    public static void d(String tag, String text, Object... objects) {

        if (!isDebug) {
            return;
        }

        if (checkLogout()) {
            d2(tag, text, objects);
        }
    }

    /**
     * Send a debug message.
     */
    public static void d2(String tag, String text, Object... objects) {

        // Checked again because this method is public and may be called directly, which skips the
        // package filter but must still respect the debug flag.
        if (!isDebug) {
            return;
        }


        if (objects != null && objects.length > 0) {
            text = String.format(text, objects);
        }
        if (isAppendStackTrace) {
            text = getStackTrace(1, 1) + " " + text;
        }
        android.util.Log.d(tag, text);

    }

    /**
     * Send an info message.
     */
    public static void i(String tag, String text, Object... objects) {

        if (!isDebug) {
            return;
        }

        if (checkLogout()) {
            i2(tag, text, objects);
        }
    }

    /**
     * Send an info message.
     */
    public static void i2(String tag, String text, Object... objects) {

        if (!isDebug) {
            return;
        }


        if (objects != null && objects.length > 0) {
            text = String.format(text, objects);
        }
        if (isAppendStackTrace) {
            text = getStackTrace(1, 1) + " " + text;
        }
        android.util.Log.i(tag, text);

    }

    /**
     * Send a warn message.
     */
    public static void w(String tag, String text, Object... objects) {

        if (!isDebug) {
            return;
        }

        if (checkLogout()) {
            w2(tag, text, objects);
        }
    }


    /**
     * Send a warn message.
     */
    public static void w2(String tag, String text, Object... objects) {

        if (!isDebug) {
            return;
        }


        if (objects != null && objects.length > 0) {
            text = String.format(text, objects);
        }
        if (isAppendStackTrace) {
            text = getStackTrace(1, 1) + " " + text;
        }
        android.util.Log.w(tag, text);

    }


    /**
     * Send an error message.
     */
    public static final void e(String tag, String text, Object... objects) {

        if (!isDebug) {
            return;
        }

        if (checkLogout()) {
            e2(tag, text, objects);
        }
    }


    /**
     * Send an error message.
     */
    public static final void e2(String tag, String text, Object... objects) {
        if (!isDebug) {
            return;
        }

        if (objects != null && objects.length > 0) {
            text = String.format(text, objects);
        }
        if (isAppendStackTrace) {
            text = getStackTrace(1, 1) + " " + text;
        }
        android.util.Log.e(tag, text);

    }

    /**
     * 格式化并打印 json
     * @param tag  tag
     * @param text  json String
     */
    public static void logJson4Str(String tag, String text) {

        if (!isDebug) {
            return;
        }

        // Calls the unfiltered second stage, since the filter has already run against the real
        // caller.
        if (checkLogout()) {
            logJson4Str2(tag, text);
        }
    }

    /**
     * 格式化并打印 json
     * @param tag  tag
     * @param text  json String
     */
    public static void logJson4Str2(String tag, String text) {

        if (!isDebug) {
            return;
        }

        // Text is reindented with four spaces only if it begins exactly with '{' or '['; leading
        // whitespace, other text or a parse failure leaves it unchanged, and the dropped
        // JSONException means the raw text is still logged.
        try {
            if (text.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(text);
                text = jsonObject.toString(4);//最重要的方法，就一行，返回格式化的json字符串，其中的数字4是缩进字符数
            } else if (text.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(text);
                text = jsonArray.toString(4);
            }
        } catch (JSONException e) {

        }
        // A fixed line of escaped characters is logged before and after the body so the block
        // stands out; each line is a separate verbose entry.
        v2(tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        // Prefixing a separator makes split return an empty first element, so a three-line JSON
        // text is logged as four lines, the first holding only the left marker; trailing empty
        // lines are dropped by split.
        String[] lines = (System.getProperty("line.separator") + text).split(System.getProperty("line.separator"));
        for (String line : lines) {
            // Each line goes out without format arguments, so '%' inside JSON values is not
            // interpreted.
            v2(tag, "║ " + line);
        }
        v2(tag, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");


    }

    /**
     * 添加 不用日志打印的包
     * @param unLogoutPackage 包名或类名
     */
    public static void addUnLogoutPackage(String unLogoutPackage) {

        // While debugging is off the entry is not stored, so filters registered before init(true)
        // are lost.
        if (!isDebug) {
            return;
        }

        // There is no duplicate check; adding the same entry twice needs two removals before that
        // caller logs again.
        synchronized (mUnLogoutPackages) {
            mUnLogoutPackages.add(unLogoutPackage);
        }
    }

    /**
     * 从 不用日志打印的列表中移除 包
     * @param unLogoutPackage 包名或类名
     */
    public static void removeUnLogoutPackage(String unLogoutPackage) {
        if (!isDebug) {
            return;
        }

        // remove drops only the first equal entry.
        synchronized (mUnLogoutPackages) {
            mUnLogoutPackages.remove(unLogoutPackage);
        }

    }

    /**
     * Substrings matched against the fully qualified class name of whoever called a filtered entry
     * point; shared by all threads and accessed only while holding this list's lock.
     */
    private static List<String> mUnLogoutPackages = new ArrayList<>();

    /**
     * Returns false when the caller's class name contains any registered substring. Matching is
     * plain contains, so an entry "ui" silences a class whose name includes "build" as well as one
     * in a ui package.
     */
    private static boolean checkLogout() {

        //new一个Throwable，获取当前堆栈信息
        final Throwable stack = new Throwable().fillInStackTrace();
        // Index 0 is this method, 1 the public Log method that called it, and 2 that method's
        // caller.
        StackTraceElement[] trace = stack.getStackTrace();
        // With fewer than three frames there is no caller to test, and logging is allowed.
        if (trace.length > 2) {
            //获取上上级方法
            String invokeName = trace[2].getClassName();
            synchronized (mUnLogoutPackages) {
                for (String unLogPackage : mUnLogoutPackages) {
                    if (invokeName.contains(unLogPackage)) {
                        return false;
                    }
                }
            }
        }
        // An empty filter list always reaches here.
        return true;

    }

    /**
     * 获取堆栈信息
     *
     * @param start 代表第几个起始位置
     * @param count 显示几行
     * @return 组装成的栈信息
     */
    public static String getStackTrace(int start, int count) {
        //new一个Throwable，获取当前堆栈信息
        start += 1; //累加1 代表执行getStackTrace这个方法  不需要显示(代表自身 最内部的部分 内部类 内部方法等)
        // Frames are counted from this method: index 0 is getStackTrace itself, so a start of 0
        // becomes index 1, the direct caller.
        final Throwable stack = new Throwable().fillInStackTrace();
        StackTraceElement[] trace = stack.getStackTrace();
        // A start beyond the deepest frame yields a fixed message instead of throwing.
        if (start > trace.length - 1) {
            return " start position error.";
        }
        // Output stops at end or at the bottom of the stack, whichever comes first; start 1 with
        // count 3 on a ten-frame stack prints array indices 2, 3 and 4.
        int end = start + count;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Thread.currentThread().getName());
        stringBuilder.append(" ");

        for (int flag = start; flag < trace.length && flag < end; flag++) {
            String className = trace[flag].getClassName();
            // Keeps only the simple class name, and nested classes keep their $ suffix; with no
            // '.', lastIndexOf returns -1 and the whole name is kept.
            className = className.substring(className.lastIndexOf('.') + 1);
            stringBuilder.append(className + "."
                    + trace[flag].getMethodName() + "(" + trace[flag].getLineNumber() + ")" + " <--- ");
        }
        return stringBuilder.toString();

    }


    public static void logMeasureSpec(String tag, int measureSpec) {

        if (!isDebug) {
            return;
        }

        if (!checkLogout()) {
            return;
        }


        StringBuilder stringBuilder = new StringBuilder();
        // Unpacks mode and size from the spec, so an EXACTLY spec of 300 logs "EXACTLY:300".
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case View.MeasureSpec.UNSPECIFIED:
                stringBuilder.append("UNSPECIFIED:");
                break;
            case View.MeasureSpec.AT_MOST:
                stringBuilder.append("AT_MOST:");
                break;
            case View.MeasureSpec.EXACTLY:
                stringBuilder.append("EXACTLY:");
                break;
            // The mode uses two bits, so one of the four bit patterns has no named constant and
            // lands here.
            default:
                stringBuilder.append("unkonw:");
                break;

        }
        stringBuilder.append(size);
        v2(tag, stringBuilder.toString());
    }

    /**
     * 普通打印json
     * @param tag tag
     * @param obj 实例
     */
    public static void logJson4Obj(String tag, Object obj) {

        if (!isDebug) {
            return;
        }

        if (!checkLogout()) {
            return;
        }


        try {
            // Calls the unfiltered stage, since the filter already ran against this method's
            // caller.
            logJson4Str2(tag, JsonUtils.write(obj));
        } catch (Exception e) {
            // Fallback path: the written text goes through jsonFormat and is logged as one verbose
            // entry without the frame lines.
            v2(tag, jsonFormat(JsonUtils.write(obj)));
        }
    }

    /**
     * 打印 intent extra
     * @param tag tag
     * @param intent intent
     */
    public static void logIntentExtra(String tag, Intent intent) {

        if (!isDebug) {
            return;
        }

        if (!checkLogout()) {
            return;
        }

        // The extras bundle, which may be null, goes to logBundle, and logBundle runs the debug
        // and filter checks again.
        logBundle(tag, intent.getExtras());
    }

    /**
     * 打印 bundle
     *
     * @param tag tag
     * @param bundle bundle
     */
    public static void logBundle(String tag, Bundle bundle) {

        if (!isDebug) {
            return;
        }

        if (!checkLogout()) {
            return;
        }

        // Null and empty bundles are reported through w, a separate filtered warning entry, not
        // through v2.
        if (bundle == null) {
            Log.w(tag, "bundle==null");
            return;
        }
        Set<String> keys = bundle.keySet();


        if (keys == null || keys.isEmpty()) {
            Log.w(tag, "bundle is empty");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : keys) {
                Object value = bundle.get(key);
                // Each value is stored as its toString form, so nested bundles or arrays show that
                // form. A null value passed to JSONObject.put removes the key, so null extras do
                // not appear.
                jsonObject.put(key, value == null ? null : value.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Written as one line without indentation.
        v2(tag, jsonObject.toString());

    }

    /**
     * 打印 exception
     * @param tag tag
     * @param e exception
     * @return exception 信息
     */
    public static String logException(String tag, Throwable e) {
        if (!isDebug) {
            return null;
        }

        if (!checkLogout()) {
            return null;
        }

        // The stack trace is printed into an in-memory buffer so it can be both logged and
        // returned.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(outputStream);
        e.printStackTrace(printStream);
        printStream.flush();
        // Bytes are turned back into text with the platform default charset.
        String msg = outputStream.toString();
        FileUtils.close(outputStream);

        // Passed as the format text with no arguments, so '%' in exception messages is not
        // interpreted.
        e2(tag, msg);
        // Callers get null when debugging is off or the caller is filtered, so the return value
        // must be null-checked.
        return msg;
    }

    /**
     * 打印空的参数
     * @param tag tag
     * @param m 参数列表
     */
    public static void logNullParameter(String tag, Object... m) {

        if (!isDebug) {
            return;
        }

        if (!checkLogout()) {
            return;
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("Null parameters are：");
        int i = 0;
        // Indices are zero-based over the varargs: logNullParameter(tag, a, null, b, null) logs
        // "[1] [3] " after the label, and with no nulls only the label is logged.
        for (Object obj : m) {
            if (obj == null) {
                stringBuffer.append("[" + i + "] ");
            }
            i++;
        }
        v2(tag, stringBuffer.toString());
    }


    /**
     * view 信息 log
     * @param tag tag
     * @param view view
     */
    public static void logLocation(String tag, View view) {

        if (!isDebug) {
            return;
        }

        if (!checkLogout()) {
            return;
        }


        //获取View可见区域的大小 由于View可能会因为滚动被移动部分甚至全部移到屏幕之外, 所以这个可能为空
        Rect outRect = new Rect();
        // The window frame is the visible display area of the view's window, not of the view
        // itself.
        view.getWindowVisibleDisplayFrame(outRect); //可见区域

        Rect outGlobalRect = new Rect();
        view.getGlobalVisibleRect(outGlobalRect);//获得在整个窗口中的可见区域。

        Rect outLocalRect = new Rect();
        view.getLocalVisibleRect(outLocalRect); //获得在本view中的可见区域，非root view本view显示范围不超过rootview显示范围


        //获取View的位置坐标(相对于它上一层的View, 而不是DecordView)
        //这个方法需要在View绘制完成之后才能获取到正确数据，否则会始终返回0
        int[] location = new int[2];
        // Both location calls fill two-element arrays as x then y.
        view.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标。
        int[] locationInWindow = new int[2];
        view.getLocationInWindow(locationInWindow);//获取在当前窗口内的绝对坐标，也可以理解为当前View在Activity最外层容器（DecorView）的绝对坐标。


        // Ten %s slots match the ten arguments below and are filled in v2.
        String msg = "view id:%s" +
                "\nwindowRect:%s" +
                "\nglobalRect:%s" +
                "\nlocalRect:%s" +
                "\nlocationScreen:%s" +
                "\nlocationWindow:%s" +
                "\n" +
                "[l,t,r,b]:[%s,%s,%s,%s]";

        v2(tag, msg,
                ResourceUtils.getResName(view.getId()),
                outRect.toShortString(),
                outGlobalRect.toShortString(),
                outLocalRect.toShortString(),
                "[" + location[0] + "," + location[1] + "]",
                "[" + locationInWindow[0] + "," + locationInWindow[1] + "]",
                //View四个点的位置LTRB，相对于父布局
                view.getLeft(),
                view.getTop(),
                view.getRight(),
                view.getBottom()
        );
    }

    /**
     * 打印 cursor
     * @param tag tag
     * @param cursor cursor
     */
    public static void logCursor(String tag, Cursor cursor) {

        if (!isDebug) {
            return;
        }

        if (!checkLogout()) {
            return;
        }


        // moveToFirst is part of the emptiness test, so whenever logging continues, the cursor
        // sits on the first row.
        boolean isEmpty = cursor == null || cursor.getCount() == 0 || !cursor.moveToFirst();
        if (isEmpty) {
            Log.i(tag, "cursor is empty");
            return;
        }

        int columnCount = cursor.getColumnCount();
        SparseArray<String> names = new SparseArray<String>();
        for (int i = 0; i < columnCount; i++) {
            names.put(i, cursor.getColumnName(i));
        }

        List<Map<String, Object>> list = new ArrayList<>();
        do {
            Map<String, Object> map = new HashMap<>();
            // Each row becomes a map from column name to value; a repeated column name keeps only
            // the last value.
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String key = cursor.getColumnName(i);
                Object value = "null";
                try {
                    // Integers come out as long and floats as double; a NULL cell keeps the string
                    // "null".
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            value = cursor.getLong(i);
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            value = cursor.getBlob(i);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            value = cursor.getDouble(i);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            value = cursor.getString(i);
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            break;
                        // continue moves to the next column, leaving an unrecognised type out of
                        // the row map.
                        default:
                            // 未知类型不记录
                            continue;
                    }
                } catch (Exception e) {
                    // Any read failure stores this marker instead of stopping the dump.
                    value = "unkonw type";
                }
                map.put(key, value);
            }
            list.add(map);
        } while (cursor.moveToNext());

        // All rows are serialized in one call, so a large cursor produces one long entry.
        v2(tag, JsonUtils.write(list));
        // The cursor is left on the first row, not on the position it had before the call.
        cursor.moveToFirst();
    }

    /**
     * 打印DisplayMetrics
     * @param tag tag
     * @param metrics metrics
     */
    public static void logDisplayMetrics(String tag, DisplayMetrics metrics) {

        if (!isDebug) {
            return;
        }

        if (!checkLogout()) {
            return;
        }

        // Sizes in dp are px divided by density and truncated, so 1080x1920 at density 3.0 logs
        // 360x640. The hash code tells separate DisplayMetrics instances apart.
        v2(tag, "DisplayMetrics(%s):\n" +
                        "width x height(包含状态栏,不包含导航栏) =%s \n" +
                        "width x height(dp单位,包含状态栏，不包含导航栏) =%s \n" +
                        "density(像素密度比 px/dp=density)=%s \n" +
                        "densityDpi(像素密度dpi=density*160 【120|160|240|320|480|640】)=%s \n" +
                        "scaledDensity(像素密度比 px/sp=scaledDensity)=%s \n" +
                        "xdpi(在x轴上每英寸包含的像素点)=%s \n" +
                        "ydpi(在y轴上每英寸包含的像素点)=%s \n"
                , metrics.hashCode()
                , metrics.widthPixels + "x" + metrics.heightPixels
                , ((int) (metrics.widthPixels / metrics.density)) + "x" + (int) (metrics.heightPixels / metrics.density)
                , metrics.density
                , metrics.densityDpi
                , metrics.scaledDensity
                , metrics.xdpi
                , metrics.ydpi
        );
    }

    /**
     * 打印DisplayMetrics
     * @param tag tag
     * @param metrics metrics
     */
    public static void logSimpleDisplayMetrics(String tag, DisplayMetrics metrics) {

        if (!isDebug) {
            return;
        }

        if (!checkLogout()) {
            return;
        }

        // The text is formatted before v2, so v2 gets no arguments and skips its own formatting.
        v2(tag, String.format("DisplayMetrics(%s)--> %s x %s ,density=%s",
                metrics.hashCode(),
                ((int) (metrics.widthPixels / metrics.density)),
                (int) (metrics.heightPixels / metrics.density),
                metrics.density
                ));

    }

    /**
     * 打印配置信息
     * @param tag tag
     * @param configuration configuration
     */
    public static void logConfiguration(String tag, Configuration configuration) {
        if (!isDebug) {
            return;
        }

        if (!checkLogout()) {
            return;
        }

        // API 24 and up reads the first entry of the locale list; older releases use the single
        // locale field.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? configuration.getLocales().get(0)
                : configuration.locale;

        // orientation is logged as its raw int, followed by the full Configuration string.
        v2(tag, "config(%s)=[%s(%s x %s 扣除了状态栏和导航栏),%s] %s",
                configuration.hashCode(),
                configuration.orientation,//横竖屏 1:竖屏  2:横屏
                configuration.screenWidthDp,
                configuration.screenHeightDp,
                locale.toString(),
                configuration.toString()
        );
    }


    /**
     * 打印context信息，
     * 获取当前context 包含的 res，resource包含的 config和metric
     * @param tag
     * @param context
     */
    public static void logContext(String tag, Context context) {

        if (!isDebug) {
            return;
        }

        if (!checkLogout()) {
            return;
        }

        // Metrics and configuration come from this context's own resources, so different contexts
        // can report different values.
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources == null ? null : resources.getDisplayMetrics();
        Configuration config = resources == null ? null : resources.getConfiguration();
        // Same API-level choice of locale as in logConfiguration, made only when resources exist.
        Locale locale = resources == null ? null : Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? config.getLocales().get(0)
                : config.locale;
        // Dimensions use the same truncated px/density calculation as logSimpleDisplayMetrics.
        v2(tag, String.format("context(%s):\nres(%s)\ndisplayMetrics(%s)\nconfig%s\nlocale(%s)\nlanguage(%s)\n",
                context.hashCode(),
                resources == null ? "null" : resources.hashCode(),
                metrics == null ? "null" : metrics.hashCode() + " --> " + ((int) (metrics.widthPixels / metrics.density)) + " x " + ((int) (metrics.heightPixels / metrics.density)) + " , " + metrics.density,
                config == null ? "null" : "(" + config.hashCode() + ") " + config.toString(),
                locale.hashCode(),
                locale.getLanguage()
        ));
    }

    /**
     * 打印剩余内存信息
     */
    public static void logMemory() {

        if (!isDebug) {
            return;
        }

        if (!checkLogout()) {
            return;
        }
        // Uses the application-wide context from ContextHolder, so the method takes no context
        // argument.
        Context context = ContextHolder.getInstance().getContext();

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Logged under the fixed tag "Memory"; formatFileSize turns byte counts into short
        // readable sizes.
        v2("Memory", "System Memory:\nRemaining Memory：%s\n系统是否处于低内存运行：%s\n当系统剩余内存低于 %s 时就看成低内存运行",
                Formatter.formatFileSize(context, mi.availMem),
                mi.lowMemory,
                Formatter.formatFileSize(context, mi.threshold)
        );//剩余的可用内存
    }


    /**
     * 格式化json字符串
     *
     * @return 格式化后的json字符串
     */
    public static String jsonFormat(@Nullable String json) {
        // Null or empty input returns null rather than an empty string.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Unlike logJson4Str2, this trims surrounding whitespace first, and the trimmed text
            // is returned when it is not JSON or fails to parse.
            json = json.trim();
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                json = jsonObject.toString(JSON_INDENT);//返回格式化的json字符串，缩进字符数为 JSON_INDENT
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                json = jsonArray.toString(JSON_INDENT);
            }
        } catch (Exception e) {
            return json;
        }
        return json;
    }

    /**
     * 格式化xml字符串
     *
     * @return 格式化后的xml字符串
     */
    public static String xmlFormat(@Nullable String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        Source xmlInput = new StreamSource(new StringReader(xml));
        StreamResult xmlOutput = new StreamResult(new StringWriter());
        try {
            TransformerFactory factory = TransformerFactory.newInstance();
            try {
                // 开启安全处理，避免解析外部实体
                factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            } catch (Exception ignored) {
                // 当前实现不支持该特性
            }
            // newTransformer() with no stylesheet gives an identity transform, which copies the
            // input while applying the output properties below.
            Transformer transformer = factory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Sets a two-space indent through the Apache xslt key, which is read by transformers
            // that support it.
            transformer.setOutputProperty(
                    "{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);
            // Adds a line break after the first '>', which ends the XML declaration when the
            // transformer emits one, so the root element starts on its own line.
            return xmlOutput.getWriter().toString().replaceFirst(">", ">\n");
        } catch (Exception e) {
            // Malformed XML or any transformer failure returns the input unchanged.
            return xml;
        }

    }



}
