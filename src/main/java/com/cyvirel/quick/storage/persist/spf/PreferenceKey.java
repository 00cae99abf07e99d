/*
 * Describes a typed key for SharedPreferences storage, pairing the stored key string with the
 * value's Java class and an optional default. When no default is given, getDefaultValue picks one
 * from the public static DEFAULT_ fields by exact class and keeps it in the instance.
 * BaseSharedPreference reads getKey, getClazz and getDefaultValue to choose the matching typed
 * getter, while getUniqueKey returns the key itself unless a subclass overrides it.
 */
package com.cyvirel.quick.storage.persist.spf;

import android.support.annotation.NonNull;

import com.cyvirel.quick.storage.persist.StorageKey;

import java.util.Arrays;
import java.util.HashSet;

/**
 * 针对 SharedPreference 的存储的Key
 * @param <D>
 */
public class PreferenceKey<D> implements StorageKey<PreferenceKey<D>>{

    //--------------------------------------存储到 SharedPreference时使用的值----------------------------
    public static String DEFAULT_STRING;
    /**
     * These statics are public and non-final, so changing one affects every key whose default has
     * not been resolved and stored yet.
     */
    public static int DEFAULT_INTEGER = 0;
    public static boolean DEFAULT_BOOLEAN = false;
    public static long DEFAULT_LONG = 0L;
    public static float DEFAULT_FLOAT = 0F;
    /**
     * Left unassigned like DEFAULT_STRING, so String and HashSet keys without an explicit default
     * resolve to null.
     */
    public static HashSet DEFAULT_SET;
    //--------------------------------------存储到 SharedPreference时使用的值------------------------------

    private String mKey;
    private Class<D> mClazz;
    /**
     * Holds the explicit default, or after the first getDefaultValue call the resolved static
     * default.
     */
    private Object mDefaultValue;

    public PreferenceKey(@NonNull String key, @NonNull Class<D> clazz) {
        // Passes a null default so getDefaultValue later resolves one from the class.
        this(key, clazz, null);
    }

    public PreferenceKey(@NonNull String key, @NonNull Class<D> clazz, D defaultValue) {
        this.mKey = key;
        this.mClazz = clazz;
        this.mDefaultValue = defaultValue;
    }

    /**
     * 获取key
     * @return
     */
    public String getKey() {
        return mKey;
    }

    /**
     * 设置存储key
     * @param key
     * @return
     */
    public PreferenceKey<D> setKey(String key) {
        // Mutates this instance in place and returns it for chaining, so every holder of the same
        // key object sees the new key.
        this.mKey = key;
        return this;
    }

    /**
     * 获取对应的clazz
     * @return
     */
    public Class<D> getClazz() {
        return mClazz;
    }

    /**
     * 根据key类型 获取默认值，取自对应的 DEFAULT_ 静态字段<br/>
     * 还可以通过重写该方法配置自己的默认值
     * @return
     */
    public D getDefaultValue() {
        if (mDefaultValue != null) {
            return (D)mDefaultValue;
        }

        // Classes are compared by identity: a primitive class such as int.class or a HashSet
        // subclass matches no branch and the default stays null.
        if (getClazz() == Boolean.class) {
            mDefaultValue = DEFAULT_BOOLEAN;
        } else if (getClazz() == Integer.class) {
            mDefaultValue = DEFAULT_INTEGER;
        }else if (getClazz() == String.class) {
            mDefaultValue = DEFAULT_STRING;
        }else if (getClazz() == Long.class) {
            mDefaultValue = DEFAULT_LONG;
        }else if (getClazz() == Float.class) {
            mDefaultValue = DEFAULT_FLOAT;
        } else if (getClazz() == HashSet.class) {
            mDefaultValue = DEFAULT_SET;
        }
        // The resolved value is written back, so a Boolean key returns false from then on even if
        // DEFAULT_BOOLEAN later changes; null results are looked up again on each call.
        return (D)mDefaultValue;
    }

    /**
     * 重写该方法可以同一处理所有值的存储位置<br/>
     * 可以将值单独存储到自己的 PreferenceKey里<br/>
     * @return 对应该值存储在自己的PreferenceKey里
     */
    @Override
    public PreferenceKey<D> getUniqueKey() {
        return this;
    }

    /**
     * Sums all lengths, copies first padded with nulls, then fills each rest array in order; e.g.
     * lengths 2, 3 and 1 give a 6-element array with rest starting at offsets 2 and 5.
     */
    public static <T> T[] concatArray(T[] first, T[]... rest) {
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }

        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

}
