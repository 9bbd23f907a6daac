/*
 * Implements every ILogger method with an empty body, so opening, closing and logging at any level
 * through this class do nothing.
 */
package com.ralvalor.commonutils.log;

public class PrintToFileLogger implements ILogger {
    @Override
    public void open() {

    }

    @Override
    public void close() {

    }

    @Override
    public void println(int type,String tag, String msg) {
    }

    @Override
    public void d(String tag, String msg) {
    }

    @Override
    public void e(String tag, String msg) {
    }

    @Override
    public void i(String tag, String msg) {
    }

    @Override
    public void v(String tag, String msg) {
    }

    @Override
    public void w(String tag, String msg) {
    }
}
