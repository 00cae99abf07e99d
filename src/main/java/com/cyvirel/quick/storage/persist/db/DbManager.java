/*
 * Stores StorageObject models as database rows. It turns each DbObjectKey's table URI, selection,
 * arguments and sort order into a DbUtils query, insert-or-update or delete. A single shared
 * instance is created lazily under a class lock.
 */
package com.cyvirel.quick.storage.persist.db;

import com.cyvirel.quick.base_library.exception.runtime.AbstractException;
import com.cyvirel.quick.base_library.exception.runtime.ImplementsException;
import com.cyvirel.quick.storage.persist.StorageManager;
import com.cyvirel.quick.storage.persist.StorageObject;
import com.cyvirel.quick.storage.utils.DbUtils;

public class DbManager implements StorageManager<DbObjectKey,StorageObject> {
    private static DbManager mInstance;

    public static DbManager getInstance() {
        synchronized (DbManager.class) {
            if (null == mInstance) {
                mInstance = new DbManager();
            }
        }
        return mInstance;
    }

    @Override
    public StorageObject get(DbObjectKey key) {
        return (StorageObject) DbUtils.queryItem(key.getTableUri(),key.getObjClazz(),key.getSelection(),key.getSelectionArgs(),key.getSortOrder());
    }

    @Override
    public boolean save(DbObjectKey key, StorageObject model) {
        // Only DbModel implementations can be written; any other model raises ImplementsException
        // instead of returning false.
        if (!(model instanceof DbModel)) {
            throw new ImplementsException(model.getClass().getSimpleName() + " must be implement DbModel");
        }
        return DbUtils.insertOrUpdate(key.getTableUri(),(DbModel)model,key.getSelection(),key.getSelectionArgs());
    }

    @Override
    public boolean clean(DbObjectKey key) {
        // True only when at least one row was deleted; a selection matching nothing gives false.
        return DbUtils.delete(key.getTableUri(),key.getSelection(),key.getSelectionArgs()) > 0;
    }

    @Override
    public boolean cleanAll() {
        // Always throws, so callers cannot rely on bulk clearing here.
        throw new AbstractException("This method of not calling the parent class requires you to implement it yourself.");
    }
}
