/*
 * Unchecked exception that carries only a message string, so callers need not declare it.
 */
package com.cyvirel.quick.base_library.exception.runtime;

public class AbstractException extends RuntimeException {
    public AbstractException(String message) {
        super(message);
    }
}
