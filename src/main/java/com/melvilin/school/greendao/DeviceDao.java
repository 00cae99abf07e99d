/*
 * Maps Device objects to rows of the DEVICE table through greenDAO's AbstractDao, keyed by a
 * caller-supplied String DEVICE_ID instead of a row id that SQLite generates. createTable and
 * dropTable build or remove the table, which has no index beyond its primary key. bindValues fills
 * statement slots at ordinal + 1 and readEntity reads cursor columns at offset + ordinal, both in
 * the order of Properties. Absent strings are stored as NULL, and the three int fields are always
 * written. Because the key comes from the entity, an insert leaves the key as it was and ignores
 * SQLite's internal row id.
 */
package com.melvilin.school.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melvilin.school.db.Device;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE".
 */
public class DeviceDao extends AbstractDao<Device, String> {

    /**
     * The DDL below writes the table name literally, so a rename must change it too.
     */
    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is a String mapped to a TEXT PRIMARY KEY NOT NULL column, so every
         * Device needs its id set before it is stored.
         */
        public final static Property Device_id = new Property(0, String.class, "device_id", true, "DEVICE_ID");
        public final static Property Org_id = new Property(1, String.class, "org_id", false, "ORG_ID");
        public final static Property Device_factory_id = new Property(2, String.class, "device_factory_id", false, "DEVICE_FACTORY_ID");
        public final static Property Device_name = new Property(3, String.class, "device_name", false, "DEVICE_NAME");
        public final static Property Device_code = new Property(4, String.class, "device_code", false, "DEVICE_CODE");
        public final static Property Device_model = new Property(5, String.class, "device_model", false, "DEVICE_MODEL");
        /**
         * Device_level, Use_status and Use_method are the only int properties, and each maps to a
         * NOT NULL INTEGER column.
         */
        public final static Property Device_level = new Property(6, int.class, "device_level", false, "DEVICE_LEVEL");
        public final static Property Guarantee = new Property(7, String.class, "guarantee", false, "GUARANTEE");
        public final static Property Use_status = new Property(8, int.class, "use_status", false, "USE_STATUS");
        public final static Property Use_method = new Property(9, int.class, "use_method", false, "USE_METHOD");
    }


    public DeviceDao(DaoConfig config) {
        super(config);
    }

    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the CREATE does nothing on an existing table; with false, it
        // fails there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DEVICE_ID is declared NOT NULL, which SQLite would not enforce on a plain TEXT primary
        // key.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" + //
                "\"DEVICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: device_id
                "\"ORG_ID\" TEXT," + // 1: org_id
                "\"DEVICE_FACTORY_ID\" TEXT," + // 2: device_factory_id
                "\"DEVICE_NAME\" TEXT," + // 3: device_name
                "\"DEVICE_CODE\" TEXT," + // 4: device_code
                "\"DEVICE_MODEL\" TEXT," + // 5: device_model
                "\"DEVICE_LEVEL\" INTEGER NOT NULL ," + // 6: device_level
                "\"GUARANTEE\" TEXT," + // 7: guarantee
                "\"USE_STATUS\" INTEGER NOT NULL ," + // 8: use_status
                "\"USE_METHOD\" INTEGER NOT NULL );"); // 9: use_method
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values in
        // slots that are left unbound for null fields.
        stmt.clearBindings();

        // A null device_id leaves slot 1 unbound, and the NOT NULL primary key then makes the
        // insert fail with a constraint error.
        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(1, device_id);
        }

        String org_id = entity.getOrg_id();
        if (org_id != null) {
            stmt.bindString(2, org_id);
        }

        String device_factory_id = entity.getDevice_factory_id();
        if (device_factory_id != null) {
            stmt.bindString(3, device_factory_id);
        }

        String device_name = entity.getDevice_name();
        if (device_name != null) {
            stmt.bindString(4, device_name);
        }

        String device_code = entity.getDevice_code();
        if (device_code != null) {
            stmt.bindString(5, device_code);
        }

        String device_model = entity.getDevice_model();
        if (device_model != null) {
            stmt.bindString(6, device_model);
        }
        // Int fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(7, entity.getDevice_level());

        String guarantee = entity.getGuarantee();
        if (guarantee != null) {
            stmt.bindString(8, guarantee);
        }
        stmt.bindLong(9, entity.getUse_status());
        // Slot 10 is use_method, ordinal 9 plus one, and the last of the ten columns.
        stmt.bindLong(10, entity.getUse_method());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so column changes
        // must be made in both.
        stmt.clearBindings();

        String device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindString(1, device_id);
        }

        String org_id = entity.getOrg_id();
        if (org_id != null) {
            stmt.bindString(2, org_id);
        }

        String device_factory_id = entity.getDevice_factory_id();
        if (device_factory_id != null) {
            stmt.bindString(3, device_factory_id);
        }

        String device_name = entity.getDevice_name();
        if (device_name != null) {
            stmt.bindString(4, device_name);
        }

        String device_code = entity.getDevice_code();
        if (device_code != null) {
            stmt.bindString(5, device_code);
        }

        String device_model = entity.getDevice_model();
        if (device_model != null) {
            stmt.bindString(6, device_model);
        }
        stmt.bindLong(7, entity.getDevice_level());

        String guarantee = entity.getGuarantee();
        if (guarantee != null) {
            stmt.bindString(8, guarantee);
        }
        stmt.bindLong(9, entity.getUse_status());
        stmt.bindLong(10, entity.getUse_method());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a String from the first of this entity's columns, which begins at
        // offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // A new Device is filled by the three-argument overload, so both read paths share one
        // mapping.
        Device entity = new Device();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Columns are read at offset + ordinal: with offset 2, for example, use_method (ordinal 9)
        // comes from column 11.
        entity.setDevice_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrg_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevice_factory_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevice_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDevice_code(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDevice_model(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Int columns are read without a null check because the table declares them NOT NULL.
        entity.setDevice_level(cursor.getInt(offset + 6));
        entity.setGuarantee(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUse_status(cursor.getInt(offset + 8));
        entity.setUse_method(cursor.getInt(offset + 9));
    }

    @Override
    protected final String updateKeyAfterInsert(Device entity, long rowId) {
        // rowId is ignored because the key is the string already in the entity; the entity needs
        // no change after insert.
        return entity.getDevice_id();
    }

    @Override
    public String getKey(Device entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getDevice_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Device entity) {
        // Needs a non-null entity; a Device without an id counts as having no key.
        return entity.getDevice_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows to be updated by their DEVICE_ID.
        return true;
    }

}
