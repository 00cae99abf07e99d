/*
 * Gives a model object save, restore and clean, backed by a StorageManager chosen by the subclass
 * and addressed by getKey(). Restore copies the stored model's fields onto this instance by
 * reflection, and reset copies them from a freshly constructed instance instead. Both skip fields
 * whose type is UnSerializable, such as the restore flag and the manager. isRestoreStae reports
 * the flag that a successful restore sets and that a reset or a failed restore clears.
 */
package com.cyvirel.quick.storage.persist;

import com.google.gson.annotations.Until;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.java.ReflectionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public abstract class StorageObject<T extends StorageKey,SELF extends StorageObject> implements StorageModel<T,SELF> {
    protected String mTag = getClass().getSimpleName();
    @Until(0)
    private UnSerializable<Boolean> mIsRestoreState = new UnSerializable<>(false);

    @Until(0)
    private UnSerializable<StorageManager<T,SELF>> mStorageManager = new UnSerializable<StorageManager<T,SELF>>(getStorageManager());


    @Override
    public final synchronized SELF restore() {
        try {
            SELF model = restoreState();
            if (null == model) {
                // Nothing is stored, so the fields fall back to constructor defaults; the flag is
                // set after initObj because initObj clears it.
                initObj();
                mIsRestoreState.set(true);
                Log.v(mTag,"StorageObject[%s model] restore=%b,but save model is null",this.getClass().getSimpleName(),true);
                return (SELF)this;
            }
            Class<? extends StorageObject> clazz = this.getClass();
            // getDeclaredFields covers only the concrete class, so fields declared in this base or
            // in intermediate superclasses are not copied.
            for (Field field : clazz.getDeclaredFields()) {
                if (!UnSerializable.class.isAssignableFrom(field.getType())) {
                    ReflectionUtils.setFieldValue(clazz,field.getName(),this,ReflectionUtils.getFieldValue(clazz,field.getName(),model));
                }
            }
            Log.v(mTag,"StorageObject[%s model] restore=%b",this.getClass().getSimpleName(),true);
            mIsRestoreState.set(true);
            return (SELF)this;
        } catch (Exception e) {
            mIsRestoreState.set(false);
            Log.logException(mTag,e);
            Log.v(mTag,"StorageObject[%s model] restore=%b",this.getClass().getSimpleName(),false);
            return (SELF)this;
        }
    }

    @Override
    public synchronized  boolean save() {
        boolean isSave = saveState();
        Log.v(mTag,"StorageObject[%s model] save=%b ================",this.getClass().getSimpleName(),isSave);
        return isSave;
    }

    @Override
    public boolean clean() {
        boolean isClean = cleanState();
        Log.v(mTag,"StorageObject[%s model] clean=%b ================",this.getClass().getSimpleName(),isClean);
        // Fields are reset even when nothing was deleted, which also clears the restore flag.
        initObj();
        return isClean;
    }


    @Override
    public boolean isRestoreStae() {
        return mIsRestoreState.get();
    }

    // Resets the serializable fields to the values of a freshly constructed instance
    private void initObj() {
        try {
            Class<? extends StorageObject> clazz = this.getClass();
            // Needs a declared no-arg constructor; without one the exception is logged and the
            // fields keep their current values.
            Constructor<? extends StorageObject> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            StorageObject obj = constructor.newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                if (!UnSerializable.class.isAssignableFrom(field.getType())) {
                    ReflectionUtils.setFieldValue(clazz,field.getName(),this,ReflectionUtils.getFieldValue(clazz,field.getName(),obj));
                }
            }
            mIsRestoreState.set(false);
        } catch (Exception e) {
            Log.logException(mTag,e);
        }
    }

    private SELF restoreState() {
        return (SELF)(mStorageManager.get().get(getKey()));
    }

    private boolean saveState() {
        return ((StorageManager) mStorageManager.get()).save(getKey(),this);
    }

    private boolean cleanState() {
        return mStorageManager.get().clean(getKey());
    }
}
