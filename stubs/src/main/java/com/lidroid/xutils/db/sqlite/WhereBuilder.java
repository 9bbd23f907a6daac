/*
 * Stands in for xUtils 2's WhereBuilder (com.lidroid.xutils, not served by any registry): one
 * "column op ?" condition with its value bound, as Selector.where and DbUtils.delete use it.
 */
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

    private final String sql;
    private final Object[] bindArgs;

    private WhereBuilder(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /** A condition on one column; "=" with a null value matches NULL columns. */
    public static WhereBuilder b(String columnName, String op, Object value) {
        String column = "\"" + columnName + "\"";
        if (value == null && "=".equals(op)) {
            return new WhereBuilder(column + " IS NULL");
        }
        return new WhereBuilder(column + " " + op + " ?", value);
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs;
    }
}
