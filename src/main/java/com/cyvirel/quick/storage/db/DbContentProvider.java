/*
 * Exposes the tables of several DataBase objects through one ContentProvider. Subclasses list the
 * databases, and the constructor indexes them by name and registers each table's path with the
 * UriMatcher under its table code. Every request reads the database name from the first path
 * segment and the table name from the second, gets a SqliteDatabaseHelper for that database and
 * runs the SQL on it. The helper calls back onDataBaseCreate or onDataBaseUpgrade, which forward
 * to the matching DataBase.
 */
package com.cyvirel.quick.storage.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyvirel.quick.base_library.utils.android.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：数据库的中转~~
 * 类名：DbContentProvider
 */
public abstract class DbContentProvider extends ContentProvider implements SqliteDatabaseHelper.InitializeListener {

    protected String mTag = getClass().getSimpleName();

    //数据库相关
    private Map<String,DataBase> mDataBaseMap = new HashMap<>();
    private List<DataBase> mDataBaseList = new ArrayList<>();

    //查询处理
    private UriMatcher mUriMatcher;

    /**
     * Called from the constructor before subclass fields are initialized, so the list must be
     * filled without relying on subclass instance state.
     */
    protected abstract void provideDataBase(List<DataBase> dataBaseList) ;

    /**
     * Wrapper class to manage SQL selections.
     */
    private static class SqlSelection {
        /**
         * Joins clauses with AND and wraps each one in parentheses, so an OR inside one clause
         * cannot widen another.
         */
        private StringBuilder mWhereClause = new StringBuilder();
        private List<String> mParameters = new ArrayList<String>();
        public static SqlSelection create(String selection, String[] selectionArgs) {
            SqlSelection sel = new SqlSelection();
            sel.appendClause(selection, selectionArgs);
            return sel;
        }
        /**
         * An empty clause is ignored together with its parameters. For example, create("age > ?",
         * {"3"}) followed by appendClause("_id = ?", "5") gives "(age > ?) AND (_id = ?)" with
         * parameters {"3", "5"}.
         */
        public <T> void appendClause(String newClause, final T... parameters) {
            if (TextUtils.isEmpty(newClause)) {
                return;
            }
            if (mWhereClause.length() != 0) {
                mWhereClause.append(" AND ");
            }
            mWhereClause.append("(");
            mWhereClause.append(newClause);
            mWhereClause.append(")");
            if (parameters != null && parameters.length > 0) {
                for (T parameter : parameters) {
                    // Each parameter is stored as its toString, so every element must be non-null.
                    mParameters.add(parameter.toString());
                }
            }
        }
        public String getSelection() {
            return mWhereClause.toString();
        }
        public String[] getParameters() {
            // Returns an empty array when no parameters were given.
            String[] array = new String[mParameters.size()];
            return mParameters.toArray(array);
        }
    }

    /**
     * Registration happens in the constructor rather than in onCreate, so the databases, tables
     * and matcher exist as soon as the provider object is built.
     */
    public DbContentProvider() {
        initDataBase();
        // 每个表按 authority + 路径(数据库名/表名) 注册，匹配码为表的 TableCode
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        for (DataBase dataBase : mDataBaseList) {
            // 用于匹配URI路径 返回匹配码
            for (Table table : dataBase.getTableList()) {
                // A URI matches only the exact path dbName/tableName under the table's authority;
                // a URI with an extra id segment gives NO_MATCH.
                mUriMatcher.addURI(table.getAauthorities(), table.getPath(), table.getTableCode());
            }
        }
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here; a database helper is obtained per request through getDbHelper.
        return true;
    }

    /**
     * 初始化数据库及table
     */
    private void initDataBase(){
        provideDataBase(mDataBaseList);
        for (DataBase dataBase : mDataBaseList) {
            mDataBaseMap.put(dataBase.getDbName(),dataBase);
        }
    }

    @Override
    public void onDataBaseCreate(SQLiteDatabase db,String dbName) {
        // dbName is the name the helper was opened with, which getDbHelper takes from
        // DataBase.getDbName; an unknown name is only logged.
        DataBase dataBase = mDataBaseMap.get(dbName);
        if (dataBase != null){
            dataBase.onCreate(db,dbName);
        }else{
            Log.e(mTag,"init db fail %s" , dbName);
        }
    }

    @Override
    public void onDataBaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion,String dbName) {
        DataBase dataBase = mDataBaseMap.get(dbName);
        if (dataBase != null){
            dataBase.onUpgrade(db,oldVersion,newVersion,dbName);
        }else{
            Log.e(mTag,"upgrade db fail %s" , dbName);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        int match = mUriMatcher.match(uri);
        // query rejects unregistered URIs, while insert, delete and bulkInsert read the path
        // segments directly.
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        SqlSelection sqlSelection = SqlSelection.create(selection, selectionArgs);
        logVerboseQueryInfo(projection, selection, selectionArgs, sortOrder);
        String tableName = getTableName4Uri(uri);
        SqliteDatabaseHelper db = getDbHelper(uri);

        // There is no group-by or having; the selection is the parenthesised form built by
        // SqlSelection.
        cursor = db.query(tableName, projection, sqlSelection.getSelection(), sqlSelection.getParameters(), null, null, sortOrder);

        if (cursor == null) {
            Log.w(mTag, "Query failed in database");
        }

        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        Table table = getTable4Uri(uri);
        if (table != null){
            // Every table reports the directory type; for table user this is
            // "vnd.android.cursor.dir/user".
            return table.getQueryResutlType();
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        String tableName = getTableName4Uri(uri);
        SqliteDatabaseHelper db = getDbHelper(uri);
        long rowId = db.insert(tableName, values);
        // A row id of -1 counts as failure. Otherwise the id is appended to the URI, so
        // .../db/user with row 7 gives .../db/user/7.
        if (rowId == -1) {
            Log.w(mTag, "Couldn't insert into " + tableName + " database");
            return null;
        } else {
            return ContentUris.withAppendedId(uri, rowId);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        String tableName = getTableName4Uri(uri);
        SqlSelection sqlsel = SqlSelection.create(selection, selectionArgs);
        SqliteDatabaseHelper db = getDbHelper(uri);

        // 获取被删除的行数
        int count = db.delete(tableName, sqlsel.getSelection(), sqlsel.getParameters());

        // A count of zero is only logged, and the caller still receives 0.
        if (count == 0) {
            Log.w(mTag, "Couldn't delete URI " + uri);
        }
        // 返回删除行数
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SqlSelection sqlsel = SqlSelection.create(selection, selectionArgs);
        int match = mUriMatcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            sqlsel.appendClause("_id = ?", getId4Uri(uri));
        }
        SqliteDatabaseHelper db = getDbHelper(uri);
        int count = db.update(getTableName4Uri(uri),values,sqlsel.getSelection(),sqlsel.getParameters());
        if (count == 0) {
            Log.w(mTag, "Couldn't update URI " + uri);
        }
        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String tableName = getTableName4Uri(uri);
        SqliteDatabaseHelper db = getDbHelper(uri);
        // The helper returns the number of rows it inserted, and the provider returns that count
        // unchanged.
        int count = db.bulkInsert(tableName, values);

        if (count == 0) {
            Log.w(mTag, "Couldn't bulkInsert URI " + uri);
        }
        return count;
    }

    /**
     * 通知界面数据发生变化
     * @param uri Uri
     */
    private void notifyContentChanged(Uri uri) {
        // Notifies observers of uri; the null observer argument means no observer is left out.
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * 获取Uri对应数据库的帮助类实例
     * @return 数据库帮助类
     */
    private SqliteDatabaseHelper getDbHelper(Uri uri) {
        String dbName = getDbName4Uri(uri);
        DataBase dataBase = mDataBaseMap.get(dbName);
        // The first path segment must name a provided database. The helper is requested with that
        // database's name and version, with this provider as the listener for create and upgrade.
        SqliteDatabaseHelper dbHelper = SqliteDatabaseHelper.getInstance(getContext(), dataBase.getDbName(), dataBase.getDbVersion() ,this);
        return dbHelper;
    }

    private DataBase  getDatabase4Uri(Uri uri){
        String dbName = getDbName4Uri(uri);
        return mDataBaseMap.get(dbName);
    }

    private Table getTable4Uri(Uri uri){
        // Looks up the table by both segments and returns null for an unknown table name.
        return getDatabase4Uri(uri).getTable(getTableName4Uri(uri));
    }

    private String getDbName4Uri(Uri uri){
        // The path layout is dbName/tableName with an optional id, matching Table.getPath.
        return uri.getPathSegments().get(0);
    }

    private String getTableName4Uri(Uri uri){
        return uri.getPathSegments().get(1);
    }

    private String getId4Uri(Uri uri){
        return uri.getPathSegments().get(2);
    }

    /**
     * Builds one debug line naming every column, the selection, each argument and the sort order,
     * and reports null and empty arrays separately.
     */
    private void logVerboseQueryInfo(String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        StringBuilder logs = new StringBuilder();
        logs.append(mTag + " starting query,");
        if (projection == null) {
            logs.append("clumns is null; ");
        } else if (projection.length == 0) {
            logs.append("clumns is empty; ");
        } else {
            for (int i = 0; i < projection.length; i++) {
                logs.append("clumns[");
                logs.append(i);
                logs.append("] is ");
                logs.append(projection[i]);
                logs.append("; ");
            }
        }
        logs.append("selection is ");
        logs.append(selection);
        logs.append("; ");
        if (selectionArgs == null) {
            logs.append("selectionArgs is null; ");
        } else if (selectionArgs.length ==  0) {
            logs.append("selectionArgs is empty; ");
        } else {
            for (int i = 0; i < selectionArgs.length; i++) {
                logs.append("selectionArgs[");
                logs.append(i);
                logs.append("] is ");
                logs.append(selectionArgs[i]);
                logs.append("; ");
            }
        }
        logs.append("sort is ")
                .append(sortOrder)
                .append(".");
        Log.d(mTag, logs.toString());
    }

}
