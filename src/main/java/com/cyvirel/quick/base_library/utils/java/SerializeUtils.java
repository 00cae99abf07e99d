/*
 * Turns a Serializable object into a text string and back. Java object serialization writes the
 * bytes, ISO-8859-1 maps each byte to one char, and URL encoding makes the string plain ASCII;
 * deserialization undoes these steps in reverse order. Both methods return null on null or empty
 * input and on any failure, logging a warning.
 */
package com.cyvirel.quick.base_library.utils.java;

import com.cyvirel.quick.base_library.utils.android.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 序列化工具类
 */

public final class SerializeUtils {

    /**
     * 序列化对象为 字符串
     *
     * @param object 序列化对象
     * @return 序列化后的 字符串
     */
    public static <T extends Serializable> String serialize(T object) {
        if (object == null) {
            return null;
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // ISO-8859-1 maps each byte value 0 to 255 to exactly one char, so no byte is lost;
            // for example, byte 0xFF becomes char U+00FF.
            String serializeStr = byteArrayOutputStream.toString("ISO-8859-1");
            // U+00FF is UTF-8 encoded as two bytes, giving "%C3%BF".
            serializeStr = URLEncoder.encode(serializeStr, "UTF-8");
            byteArrayOutputStream.close();
            objectOutputStream.close();
            return serializeStr;
        } catch (Exception e) {
            Log.w("SerializeUtils" , "serialize %s object Fail:%s", object.getClass().getSimpleName(), e);
            return null;
        }
    }

    /**
     * 反序列化对象
     *
     * @param data 字符串
     * @param <T>  序列化对象类型
     * @return 反序列化的 序列化对象
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T deSerialization(String data) {

        try {
            if (data == null || data.length() == 0) {
                return null;
            }

            String redStr = URLDecoder.decode(data, "UTF-8");
            // Decoding must use the same two charsets as serialize, or the bytes change and
            // readObject fails.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The cast is unchecked here, so a wrong T fails with ClassCastException at the
            // caller, outside this catch.
            T result = (T) objectInputStream.readObject();
            byteArrayInputStream.close();
            objectInputStream.close();
            return result;
        } catch (Exception e) {
            Log.w("SerializeUtils" ,"deSerialization fail:%s", e);
        }
        return null;
    }
}
