package com.cyvirel.quick.base_library.utils.action;

/**
 * Progress callback of FileUtils.readFromFile / readFromInputStream.
 */
public interface FileReadListener<T> {
    void start(int available);

    void progress(int available, int read);

    /**
     * @param data the bytes read, null for an empty stream
     */
    T parseResult(byte[] data);

    void finish(T result);

    void error(Exception e);
}
