/*
 * Base for one SQLite database served by a DbContentProvider. A subclass names the database, gives
 * its version and supplies its Table objects. The constructor builds the content authority from
 * the provider class and indexes the tables by name. The provider later calls onCreate and
 * onUpgrade, which forward to every table in list order.
 */
package com.cyvirel.quick.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.exception.runtime.InitializationException;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：数据库
 * 类名：DataBase
 */
public abstract class DataBase{
    protected String mTag = getClass().getSimpleName();

    private String  mAauthorities;
    private Map<String, Table> mTableMap = new HashMap<>();
    private List<Table> mTableList = new ArrayList<>();

    /**
     * getDbName and provideTables run inside this constructor, before any subclass field
     * initializers, so they must not depend on subclass instance state.
     */
    public DataBase(Class<? extends DbContentProvider> providerClazz){
        if (providerClazz== null){
            throw new InitializationException("providerClazz must not be null");
        }
        // For a provider class named AppProvider, the authority is the application id followed by
        // ".AppProvider"; each table builds its URI from it.
        mAauthorities=ContextHolder.APPLICATION_ID + "." + providerClazz.getSimpleName();
        if (CheckUtils.checkStrHasEmpty(getDbName())) {
            throw new InitializationException("db name must not be null");
        }
        initTables();
    }

    /**
     * 初始化数据表
     */
    private void initTables(){
        provideTables(mTableList);
        for (Table table : mTableList) {
            // A duplicate table name overwrites the map entry, while the list keeps both tables.
            mTableMap.put(table.getTableName(),table);
        }
    }

    public String getAauthorities() {
        return mAauthorities;
    }

    public Table getTable(String tableName){
        return mTableMap.get(tableName);
    }

    public List<Table> getTableList() {
        return mTableList;
    }

    public abstract void  provideTables(List<Table> tableList);

    /**
     * 获取数据库名字
     * @return 数据库名字
     */
    public abstract String getDbName();

    /**
     * 获取数据库版本
     * @return 数据库版本
     */
    public abstract int getDbVersion();


    public final void onCreate(SQLiteDatabase db, String dbName) {
        for (Table table : mTableList) {
            table.onCreate(db,dbName);
        }
    }

    /**
     * 数据库升级~
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion,String dbName) {
        // Upgrades one version at a time. From version 2 to 4, every table gets onUpgrade with 3
        // and then with 4; if oldVersion equals newVersion, nothing runs.
        for(int upgradeVersion=oldVersion+1;upgradeVersion<=newVersion;upgradeVersion++) {
            for (Table table : mTableList) {
                table.onUpgrade(db,upgradeVersion,dbName);
            }
        }
    }

}
