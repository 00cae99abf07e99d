package com.cyvirel.quick.storage.persist;

/**
 * Holder of a value that is never serialized or copied along with its model.
 */
public class UnSerializable<T> {
    private transient T mValue;

    public UnSerializable(T value) {
        this.mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        this.mValue = value;
    }
}
