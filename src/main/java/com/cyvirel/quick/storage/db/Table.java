/*
 * Base for one table in a DataBase. A subclass gives the table name and a UriMatcher code and
 * creates its schema in onCreate. The table derives its authority, path and content Uri from its
 * DataBase, and DbContentProvider uses these to route requests.
 */
package com.cyvirel.quick.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.cyvirel.quick.base_library.exception.runtime.InitializationException;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;

/**
 * 类名：Table
 */
public abstract class Table {
    public static final String COLUMN_ID = "_id";

    protected String mTag = getClass().getSimpleName();
    private DataBase mDataBase;

    /**
     * 获取表格名字
     * @return 表格名字
     */
    public abstract String getTableName();

    /**
     * 获取表格Code
     * @return 表格Code
     */
    public abstract int getTableCode();

    protected abstract void onCreate(SQLiteDatabase db,String dbName);

    /**
     * getTableName runs inside this constructor, before subclass fields are set, so it must return
     * a value that does not depend on them.
     */
    public Table(DataBase dataBase){
        if (dataBase == null){
            throw new InitializationException("db must not be null");
        }
        mDataBase = dataBase;

        if (CheckUtils.checkStrHasEmpty(getTableName())) {
            throw new InitializationException("table name must not be null");
        }
    }

    /**
     * DataBase.onUpgrade calls this once for each version step; the default only logs, so
     * subclasses override it to migrate.
     */
    protected void onUpgrade(SQLiteDatabase db,int upgradeVersion,String dbName){
        Log.i(mTag,"on upgrade table " + getTableName() + " db:" + db + ",upgradeVersion =" + upgradeVersion);
    }

    /**
     * 查询结果返回的 COntentType
     * @return COntentType
     */
    public final String getQueryResutlType(){
        return "vnd.android.cursor.dir/"+getTableName();
    }

    public final Uri getTableUri(){
        return Uri.parse("content://" + mDataBase.getAauthorities() + "/" + getPath());
    }

    public final String getAauthorities(){
        return mDataBase.getAauthorities();
    }

    public final String getPath(){
        return mDataBase.getDbName()+"/"+getTableName();
    }

    protected void dropTable(SQLiteDatabase db){
        // IF EXISTS makes dropping a missing table a no-op instead of an error.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
    }

}
