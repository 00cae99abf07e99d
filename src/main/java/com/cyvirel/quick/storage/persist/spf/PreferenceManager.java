/*
 * Routes each PreferenceKey to a BaseSharedPreference that a subclass returns from
 * getSharedPreference, then delegates reads, writes and removals to it. Models travel as String
 * values: save serializes a Serializable model through SerializeUtils and stores it with setValue,
 * and get reads that string back and deserializes it. The no-argument cleanAll throws until
 * overridden, while the varargs cleanAll clears each distinct backing preference once.
 */
package com.cyvirel.quick.storage.persist.spf;

import android.support.annotation.NonNull;

import com.cyvirel.quick.base_library.exception.runtime.AbstractException;
import com.cyvirel.quick.base_library.exception.runtime.ImplementsException;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.SerializeUtils;
import com.cyvirel.quick.storage.persist.StorageManager;
import com.cyvirel.quick.storage.spf.BaseSharedPreference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static android.R.attr.value;

/**
 * 基于 SharedPreference 存取小值的控制类
 */

public abstract class PreferenceManager implements StorageManager<PreferenceKey<String>, PreferenceModel> {

    /**
     * 获取key对应的 SharedPreference 管理器
     */
    public abstract BaseSharedPreference getSharedPreference(PreferenceKey preferenceKey);

    //下面是提供给外部的自由操作的API list

    /**
     * 获取key对应的值
     * @param key
     * @param <T>
     * @return
     */
    public <T> T getValue(PreferenceKey<T> key) {
        // getSharedPreference runs before the null check, so subclass implementations can receive
        // a null key.
        BaseSharedPreference sharedPreference = getSharedPreference(key);
        // A null here is indistinguishable from a stored value or default that is itself null.
        if (CheckUtils.checkParameterHasNull(key, sharedPreference)) {
            return null;
        }

        return sharedPreference.getValue(key);
    }

    public <E> boolean setValue(PreferenceKey<E> key, @NonNull E value) {
        BaseSharedPreference sharedPreference = getSharedPreference(key);
        if (CheckUtils.checkParameterHasNull(key, value, sharedPreference)) {
            return false;
        }

        return sharedPreference.setValue(key, value);
    }

    public boolean remove(PreferenceKey key) {
        BaseSharedPreference sharedPreference = getSharedPreference(key);
        if (CheckUtils.checkParameterHasNull(key, value, sharedPreference)) {
            return false;
        }

        return sharedPreference.remove(key);
    }

    /**
     * 获取对应的PreferenceModel Model必须实现 Serializable
     * @param key
     * @return
     */
    @Override
    public PreferenceModel get(PreferenceKey<String> key) {
        // The string read through getValue is deserialized and cast, so whatever was stored under
        // this key must be a serialized PreferenceModel.
        return (PreferenceModel) SerializeUtils.deSerialization(getValue(key));
    }

    /**
     * 存储对应的PreferenceModel Model必须实现 Serializable
     * @param key
     * @param model
     * @return
     */
    @Override
    public boolean save(PreferenceKey<String> key, PreferenceModel model) {
        // Checked before serializing so a model that is not Serializable raises
        // ImplementsException instead of being written.
        if (!(model instanceof Serializable)) {
            throw new ImplementsException(model.getClass().getSimpleName() + "must be implements Serializable.");
        }
        return setValue(key, SerializeUtils.serialize((Serializable) model));
    }

    /**
     * 默认情况下，该方法设计成为不存在，需要自己根据需求进行重写<br/>
     * 不需要调用super.cleanAll()
     * @return
     */
    @Override
    public boolean cleanAll() {
        // Always throws, so subclasses must override it without calling super.
        throw new AbstractException("This method of not calling the parent class requires you to implement it yourself.");
    }

    /**
     * A null array returns false; an empty array returns true because the loop never runs.
     */
    public boolean cleanAll(PreferenceKey... keys) {
        if (keys == null) {
            return false;
        }

        List<BaseSharedPreference> filterBaseSharedPreference = new ArrayList<>();

        boolean result = true;
        for (PreferenceKey key : keys) {
            BaseSharedPreference baseSharedPreference = getSharedPreference(key);

            // contains uses equals, so keys sharing one preference clear it once; e.g. keys A and
            // B in P and C in Q give P.clear() then Q.clear().
            if (!filterBaseSharedPreference.contains(baseSharedPreference)) {
                // With &&, once one clear returns false the remaining distinct preferences are
                // recorded but not cleared, and the result stays false.
                result = result && baseSharedPreference.clear();
                filterBaseSharedPreference.add(baseSharedPreference);
            }
        }

        return result;
    }

    @Override
    public boolean clean(PreferenceKey<String> key) {
        // Removes the stored entry for this key rather than clearing a whole preference file.
        return remove(key);
    }

}
