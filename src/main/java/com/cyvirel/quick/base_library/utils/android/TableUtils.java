/*
 * Closes a database cursor only when it exists and is still open, so repeated or null calls do
 * nothing.
 */
package com.cyvirel.quick.base_library.utils.android;

import android.database.Cursor;

/**
 * 数据表相关工具类
 */
public final class TableUtils {

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
