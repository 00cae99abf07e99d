// Stand-in for SQLCipher's SQLiteDatabase (its native library does not load on the JVM): passes
// everything to a plain android.database.sqlite database. It does NOT encrypt: the password is
// ignored and the file is ordinary SQLite. Only what greenDAO's EncryptedDatabase calls is here.
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;

public class SQLiteDatabase {

    /** Type only: greenDAO passes null. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase mDb;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        mDb = db;
    }

    /** No native library to load. */
    public static void loadLibs(Context context) {
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new PlainCursor(mDb.rawQuery(sql, selectionArgs));
    }

    public void execSQL(String sql) {
        mDb.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        mDb.execSQL(sql, bindArgs);
    }

    public void beginTransaction() {
        mDb.beginTransaction();
    }

    public void endTransaction() {
        mDb.endTransaction();
    }

    public boolean inTransaction() {
        return mDb.inTransaction();
    }

    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(mDb.compileStatement(sql));
    }

    public boolean isDbLockedByCurrentThread() {
        return mDb.isDbLockedByCurrentThread();
    }

    public void close() {
        mDb.close();
    }

    private static final class PlainCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        PlainCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
