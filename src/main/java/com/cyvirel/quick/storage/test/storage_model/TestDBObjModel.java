/*
 * A database model for tests: its storage manager is the shared DbManager instance, it supplies no
 * where clause (null) and an empty selection-argument array, and its row id is always 0.
 */
package com.cyvirel.quick.storage.test.storage_model;

import com.cyvirel.quick.storage.persist.StorageManager;
import com.cyvirel.quick.storage.persist.StorageObject;
import com.cyvirel.quick.storage.persist.db.DbManager;
import com.cyvirel.quick.storage.persist.db.DbModel;
import com.cyvirel.quick.storage.persist.db.DbObjectKey;

public class TestDBObjModel extends StorageObject<DbObjectKey,StorageObject> implements DbModel {

    @Override
    public DbObjectKey getKey() {
        new DbObjectKey();
        return null;
    }

    @Override
    public StorageManager<DbObjectKey, StorageObject> getStorageManager() {
        return DbManager.getInstance();
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[0];
    }

    @Override
    public String getWhere() {
        return null;
    }

    @Override
    public long get_Id() {
        return 0;
    }

    /**
     * The argument is not stored and 0 is returned, so get_Id still reads 0 after DbUtils.insert
     * passes in the new row id.
     */
    @Override
    public long set_Id(long _id) {
        return 0;
    }
}
