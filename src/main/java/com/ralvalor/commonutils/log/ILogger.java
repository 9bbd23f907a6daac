/*
 * Declares a logger with open and close calls, a println that takes a numeric type, and one
 * tag-and-message method per level.
 */
package com.ralvalor.commonutils.log;

public interface ILogger {
    public void open();

    public void close();

    public void println(int type, String tag, String msg);

    public void d(String tag, String msg);

    public void e(String tag, String msg);

    public void i(String tag, String msg);

    public void v(String tag, String msg);

    public void w(String tag, String msg);
}
