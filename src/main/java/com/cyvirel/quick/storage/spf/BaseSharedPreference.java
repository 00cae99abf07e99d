/*
 * Wraps one named SharedPreferences file and routes all typed reads and writes through a
 * PreferenceOperator built on it. The constructor obtains the file from initPreference, by default
 * the file named by getName in private mode through ContextHolder. getValue falls back to the
 * key's default on a type mismatch, setValue insists the value's runtime class equals the key's
 * class, and clear removes only the keys a subclass lists in getAllkeyWhenClean.
 */
package com.cyvirel.quick.storage.spf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.exception.runtime.IllegalParamException;
import com.cyvirel.quick.base_library.exception.runtime.InitializationException;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.storage.persist.spf.PreferenceKey;

import java.util.Map;

/**
 * 基础的 SharedPreference 管理器 <br/>
 */

public abstract class BaseSharedPreference {

    protected SharedPreferences mSharedPreferences;
    private PreferenceOperator mOperator;

    public BaseSharedPreference() {
        // initPreference and getName run inside this constructor, before subclass fields are
        // initialized, so overrides must not rely on subclass instance state.
        mSharedPreferences = initPreference();
        // Failing here means every constructed instance has a non-null mOperator.
        if (mSharedPreferences == null) {
            throw new InitializationException("init mSharedPreferences must not be null");
        } else {
            mOperator = new PreferenceOperator(mSharedPreferences);
        }
    }

    protected SharedPreferences initPreference() {
        return ContextHolder.getInstance().getContext().getSharedPreferences(getName(), Context.MODE_PRIVATE);
    }

    protected abstract String getName();

    /**
     * 获取数据 <br/>
     * 类型不匹配时返回key的默认值
     * @param key
     * @param <C>
     * @return
     */
    public <C> C getValue(PreferenceKey<C> key) {
        Object object = null;
        try {
            // A ClassCastException comes from the operator's casts or a typed getter meeting a
            // stored value of another type, e.g. a String entry read through an Integer key; the
            // key's default is returned instead.
            object = mOperator.getValue(key.getClazz(), key.getKey(), key.getDefaultValue());
        } catch (ClassCastException e) {
            object = key.getDefaultValue();
        }
        return (C) object;
    }

    public <E> boolean setValue(PreferenceKey<E> key, @NonNull E value) {
        if (CheckUtils.checkParameterHasNull(key, value)) {
            return false;
        }

        Class<?> clazz = value.getClass();

        // Exact class equality: an Integer key given a Long, or a HashSet key given a
        // LinkedHashSet, raises IllegalParamException.
        if (!clazz.equals(key.getClazz())) {
            throw new IllegalParamException("param type is illegal key class:" + key.getClazz() + " value:" + clazz);
        }
        return mOperator.setValue(key.getKey(), value);
    }

    public Map<String, ?> getAll() {
        return mOperator.getAll();
    }

    /**
     * 删除key对应的值
     * @param key
     * @return
     */
    public boolean remove(PreferenceKey key) {
        if (key == null) {
            return false;
        } else {
            // The removal is committed immediately and the commit result returned.
            return mOperator.remove(key.getKey(), key.getDefaultValue());
        }
    }

    public boolean remove(PreferenceKey... keys) {
        // A null or empty array returns false without touching the file.
        return mOperator.remove(keys);

    }

    public boolean clear() {
        // Only the listed keys are removed; entries written under other keys in this file remain.
        return mOperator.remove(getAllkeyWhenClean());
    }

    /**
     * 子类需要什么进行清理，需要提供所有的需要清楚的key,<br/>
     * <font color="red">否则无法调用 {@link BaseSharedPreference#clear()} 进行清理操作</font>
     * @return
     */
    protected abstract PreferenceKey[] getAllkeyWhenClean();

    public void registerOnChangedListener(SharedPreferences.OnSharedPreferenceChangeListener onChangeListener) {
        mSharedPreferences.registerOnSharedPreferenceChangeListener(onChangeListener);
    }

    public void unregisterOnChangedListener(SharedPreferences.OnSharedPreferenceChangeListener onChangeListener) {
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(onChangeListener);
    }

}
