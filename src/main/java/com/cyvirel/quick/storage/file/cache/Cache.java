/*
 * Gives string-keyed file caches a shared base: the constructor resolves the subclass's directory
 * and passes it to init, and clear deletes that whole directory.
 */
package com.cyvirel.quick.storage.file.cache;

import com.cyvirel.quick.base_library.utils.config.DirEnum;
import com.cyvirel.quick.base_library.utils.java.FileUtils;

import java.io.File;

public abstract class Cache<T> {
    protected String mTag = getClass().getSimpleName();
    protected DirEnum mCacheDir = getCacheDir();

    /**
     * init runs inside this constructor, before subclass field initializers, so a subclass field
     * with an initializer would overwrite what init assigned.
     */
    public Cache() {
        init(FileUtils.getDir(mCacheDir));
    }

    protected abstract void init(File cacheDir);
    protected abstract DirEnum getCacheDir();

    public abstract boolean put(String key,T content);
    public abstract T get(String key);
    public abstract boolean isExpiry(String key);
    public abstract boolean remove(String key);

    public abstract boolean contains(String key);
    public abstract boolean contains(T content);


    public boolean clear() {
        return FileUtils.delete(FileUtils.getDir(mCacheDir));
    }

    public void setCacheDir(DirEnum cacheDir) {
        this.mCacheDir = cacheDir;
    }
}
