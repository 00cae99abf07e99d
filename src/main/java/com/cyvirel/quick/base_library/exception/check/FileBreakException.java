/*
 * Checked exception that carries only a message string, so callers must catch or declare it.
 */
package com.cyvirel.quick.base_library.exception.check;

public class FileBreakException extends Exception {
    public FileBreakException(String message) {
        super(message);
    }
}
