package com.cyvirel.quick.base_library.utils.java;

import com.cyvirel.quick.base_library.utils.android.Log;

import java.lang.reflect.Field;

/**
 * 反射读写字段的工具类（字段须声明在 clazz 本身）
 */
public final class ReflectionUtils {

    private static final String TAG = "ReflectionUtils";

    /**
     * @return the field's value, null when it cannot be read
     */
    public static Object getFieldValue(Class<?> clazz, String fieldName, Object target) {
        try {
            return getField(clazz, fieldName).get(target);
        } catch (Exception e) {
            Log.logException(TAG, e);
            return null;
        }
    }

    /**
     * Sets the field; a failure (e.g. a static final field or a wrong type) is only logged.
     */
    public static void setFieldValue(Class<?> clazz, String fieldName, Object target, Object value) {
        try {
            setFieldValueThrowException(clazz, fieldName, value, target);
        } catch (Exception e) {
            Log.logException(TAG, e);
        }
    }

    /**
     * Sets the field and throws when that is impossible, e.g. when the value has the wrong type.
     */
    public static void setFieldValueThrowException(Class<?> clazz, String fieldName, Object value, Object target)
            throws NoSuchFieldException, IllegalAccessException {
        getField(clazz, fieldName).set(target, value);
    }

    private static Field getField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field;
    }
}
