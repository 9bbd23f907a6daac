/*
 * Stands in for xUtils 2's DbException (com.lidroid.xutils, not served by any registry): the
 * checked exception every DbUtils call throws when SQLite or the bean mapping fails.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
