// Stand-in for SQLCipher's SQLiteOpenHelper (its native library does not load on the JVM): opens
// the database through a plain android.database.sqlite.SQLiteOpenHelper. It does NOT encrypt:
// the password is ignored. Only what greenDAO's DatabaseOpenHelper calls is here.
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper mHelper;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        mHelper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(wrap(db));
            }
        };
    }

    private static SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        return new SQLiteDatabase(db);
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }

    public SQLiteDatabase getWritableDatabase(String password) {
        // Each call wraps the platform database in a new object, so two calls never return the
        // same instance, unlike SQLCipher's helper, which returns its cached database.
        return wrap(mHelper.getWritableDatabase());
    }

    public SQLiteDatabase getWritableDatabase(char[] password) {
        return wrap(mHelper.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase(String password) {
        return wrap(mHelper.getReadableDatabase());
    }

    public SQLiteDatabase getReadableDatabase(char[] password) {
        return wrap(mHelper.getReadableDatabase());
    }
}
