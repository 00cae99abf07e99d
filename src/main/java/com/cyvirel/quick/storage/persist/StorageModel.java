package com.cyvirel.quick.storage.persist;

/**
 * Model that saves and restores itself through its StorageManager under its key.
 */
public interface StorageModel<T extends StorageKey, SELF> {
    SELF restore();

    boolean save();

    boolean clean();

    boolean isRestoreStae();

    T getKey();

    StorageManager<T, SELF> getStorageManager();
}
