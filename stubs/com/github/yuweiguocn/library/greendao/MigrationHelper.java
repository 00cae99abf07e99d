// Stand-in for GreenDaoUpgradeHelper's MigrationHelper (library not served): keeps the rows of the
// given DAOs' tables across a schema upgrade that drops and recreates all tables.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    /**
     * Copies each given table to a temporary one, lets the listener drop and create all tables,
     * then copies back the columns the old and new tables share. New NOT NULL columns without a
     * default get 0 (or '' for text).
     */
    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
            boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            cursor.close();
            if (exists) {
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
                tables.add(table);
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : tables) {
            Cursor old = db.rawQuery("SELECT * FROM \"" + table + "_TEMP\" LIMIT 0", null);
            List<String> oldColumns = Arrays.asList(old.getColumnNames());
            old.close();
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            Cursor info = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            while (info.moveToNext()) {
                String column = info.getString(info.getColumnIndex("name"));
                String value;
                if (oldColumns.contains(column)) {
                    value = "\"" + column + "\"";
                } else if (info.getInt(info.getColumnIndex("notnull")) == 1 && info.isNull(info.getColumnIndex("dflt_value"))) {
                    value = "TEXT".equalsIgnoreCase(info.getString(info.getColumnIndex("type"))) ? "''" : "0";
                } else {
                    continue;
                }
                into.append(into.length() == 0 ? "" : ", ").append('"').append(column).append('"');
                select.append(select.length() == 0 ? "" : ", ").append(value);
            }
            info.close();
            if (into.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + table + "_TEMP\"");
            }
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }
}
