/*
 * Checked exception that carries only a message string, so callers must catch or declare it.
 */
package com.cyvirel.quick.base_library.exception.check;

public class BreakActionException extends Exception {
    public BreakActionException(String message) {
        super(message);
    }
}
