/*
 * Checked exception that carries only a message string, so callers must catch or declare it.
 */
package com.cyvirel.quick.base_library.exception.check;

public class ResolveException extends Exception {
    public ResolveException(String message) {
        super(message);
    }
}
