package com.cyvirel.quick.storage.persist;

/**
 * Backend that stores models by key.
 */
public interface StorageManager<K extends StorageKey, V> {
    V get(K key);

    boolean save(K key, V model);

    boolean clean(K key);

    boolean cleanAll();
}
