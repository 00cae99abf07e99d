/*
 * Declares the carinfo_table table for the DataBase and Table framework with table code 1.
 * onCreate assembles a CREATE TABLE IF NOT EXISTS statement from the column name constants, logs
 * it and executes it on the given database.
 */
package com.cyvirel.quick.storage.test.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.storage.db.DataBase;
import com.cyvirel.quick.storage.db.Table;

public class TestTable extends Table {

    /**
     * Column names used in the DDL below and available to callers building queries on this table.
     */
    public static final String MSG_ID = "msg_id";
    public static final String CAR_NAME = "car_name";
    public static final String PRICE = "price";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String WEIXIN_NUMBER = "weixin";
    public static final String DESCRIBE = "car_desc";
    public static final String FLAG = "falg";

    public TestTable(DataBase dataBase) {
        super(dataBase);
    }

    @Override
    protected void onCreate(SQLiteDatabase database, String databaseName) {
        StringBuilder builder = new StringBuilder();
        // IF NOT EXISTS makes running onCreate again against an existing table a no-op.
        builder.append("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append(" ").append("(");
        // Auto-incrementing integer primary key, separate from the msg_id column.
        builder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        builder.append(MSG_ID).append(" INTEGER,");
        builder.append(CAR_NAME).append(" NVARCHAR,");
        builder.append(PRICE).append(" NVARCHAR,");
        builder.append(PHONE_NUMBER).append(" VARCHAR,");
        builder.append(WEIXIN_NUMBER).append(" VARCHAR,");
        builder.append(DESCRIBE).append(" NTEXT,");
        builder.append(FLAG).append(" INTEGER");
        builder.append(");");
        Log.i(mTag, builder.toString());
        // A SQLException is logged and swallowed, so onCreate returns normally even when the table
        // was not created.
        try {
            database.execSQL(builder.toString());
        } catch (SQLException e) {
            Log.e(mTag, "couldn't create table " + getTableName());
        }

    }

    @Override
    public String getTableName() {
        // Used both in the CREATE statement and in the failure log message.
        return "carinfo_table";
    }

    @Override
    public int getTableCode() {
        //需要每个表都唯一
        return 1;
    }
}
