// Stands in for ThinkAndroid's TANoSuchCommandException (com.ta): thrown when no command is
// registered under the key. Own code, written from the callers.
package com.ta.exception;

public class TANoSuchCommandException extends Exception {

    public TANoSuchCommandException(String message) {
        super(message);
    }
}
