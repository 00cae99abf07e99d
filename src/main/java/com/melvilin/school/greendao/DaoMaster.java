/*
 * Ties the six DAO classes to schema version 5. The static helpers create or drop every table, and
 * the constructor registers each DAO class so the base class builds its configuration into
 * daoConfigMap; newSession then hands that map to a DaoSession. OpenHelper creates all tables when
 * the database is first made. DevOpenHelper goes further and answers any version change by
 * dropping and recreating every table, which erases all stored rows.
 */
package com.melvilin.school.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers. Raising it makes existing databases run onUpgrade, and with
     * DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 5;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE fails if its table already exists, and the tables
        // created before the failure are kept.
        LessonDao.createTable(db, ifNotExists);
        Lesson4MemberDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        CourseDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        MemberDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        LessonDao.dropTable(db, ifExists);
        Lesson4MemberDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        CourseDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        MemberDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a new database, so false makes an unexpected existing table
            // fail loudly instead of being skipped.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens the file, creating or upgrading it through the helper's callbacks
        // before the master is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps Android's SQLiteDatabase in greenDAO's StandardDatabase adapter so both
        // constructors share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO must be registered here, because DaoSession looks each class up in
        // daoConfigMap and cannot build one that is missing.
        registerDaoClass(LessonDao.class);
        registerDaoClass(Lesson4MemberDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(CourseDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(MemberDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session identity scope makes loads of the same key return the same cached object
        // within that session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} and drops all tables on upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps a missing table from aborting the drop; onCreate then rebuilds
            // all tables at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
