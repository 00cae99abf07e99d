/*
 * Keeps one SQLiteOpenHelper per database name in a static map and hands table creation and
 * upgrades to a listener the caller supplies. getInstance builds a helper on the first request for
 * a name; later calls with that name return it unchanged and ignore their version and listener.
 * The data methods open the database on demand and delegate to SQLiteDatabase, and bulkInsert
 * groups its rows in one transaction.
 */
package com.cyvirel.quick.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：数据库帮助类，每个数据库名一个实例；建表与升级交给 InitializeListener
 */
public class SqliteDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Keyed by database name; it is read and written only under the class lock that getInstance
     * holds.
     */
    private static final Map<String, SqliteDatabaseHelper> mHelperMap = new HashMap<>();

    private InitializeListener mInitializeListener;

    public interface InitializeListener {
        void onDataBaseCreate(SQLiteDatabase db, String dbName);

        void onDataBaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, String dbName);
    }

    private SqliteDatabaseHelper(Context context, String dbName, int dbVersion, InitializeListener listener) {
        super(context, dbName, null, dbVersion);
        this.mInitializeListener = listener;
    }

    public static synchronized SqliteDatabaseHelper getInstance(Context context, String dbName, int dbVersion, InitializeListener listener) {
        SqliteDatabaseHelper helper = mHelperMap.get(dbName);
        if (helper == null) {
            // The application context is stored, so the cached helper does not hold on to an
            // activity.
            helper = new SqliteDatabaseHelper(context.getApplicationContext(), dbName, dbVersion, listener);
            mHelperMap.put(dbName, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs on the first open of a database file that does not yet exist, triggered by
        // getReadableDatabase or getWritableDatabase.
        mInitializeListener.onDataBaseCreate(db, getDatabaseName());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs on open when the stored version is lower than the dbVersion given at construction.
        mInitializeListener.onDataBaseUpgrade(db, oldVersion, newVersion, getDatabaseName());
    }

    public Cursor query(String table, String[] projection, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return getReadableDatabase().query(table, projection, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * @return the new row id, -1 on failure
     */
    public long insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    /**
     * Inserts all rows in one transaction.
     *
     * @return the number of rows inserted
     */
    public int bulkInsert(String table, ContentValues[] valuesArray) {
        SQLiteDatabase db = getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues values : valuesArray) {
                // insert returns -1 on failure without throwing, so failed rows are skipped and
                // left out of the count while the rest still commit.
                if (db.insert(table, null, values) != -1) {
                    count++;
                }
            }
            // Reached only if no exception left the loop; endTransaction then commits, and
            // otherwise it rolls back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        return getWritableDatabase().update(table, values, where, whereArgs);
    }

    public int delete(String table, String where, String[] whereArgs) {
        return getWritableDatabase().delete(table, where, whereArgs);
    }
}
