/*
 * Unchecked exception that carries only a message string, so callers need not declare it.
 */
package com.cyvirel.quick.base_library.exception.runtime;

public class IllegalReturnValueException extends RuntimeException {
    public IllegalReturnValueException(String message) {
        super(message);
    }
}
