/*
 * Stands in for xUtils 2's SqlInfo (com.lidroid.xutils, not served by any registry): an SQL text
 * with the values bound to its ? placeholders, in order.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SqlInfo {

    private String sql;
    private final List<Object> bindArgs = new ArrayList<Object>();

    public SqlInfo() {
    }

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        addBindArgs(bindArgs);
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public void addBindArgs(Object... bindArgs) {
        if (bindArgs != null) {
            Collections.addAll(this.bindArgs, bindArgs);
        }
    }

    public Object[] getBindArgs() {
        return bindArgs.toArray();
    }
}
