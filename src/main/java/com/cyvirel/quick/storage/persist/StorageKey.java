package com.cyvirel.quick.storage.persist;

/**
 * Key under which a StorageManager stores one model.
 */
public interface StorageKey<K> {
    /**
     * @return the key actually used for storing
     */
    K getUniqueKey();
}
