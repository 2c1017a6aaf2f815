// Stand-in for xUtils 2 (com.lidroid.xutils): a one-condition WHERE clause with its value as a parameter.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

    final String column;
    final String op;
    final Object value;

    private WhereBuilder(String column, String op, Object value) {
        this.column = column;
        this.op = op;
        this.value = value;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName, op, value);
    }

    public String toSql() {
        return "\"" + column + "\" " + op + " ?";
    }

    public String[] args() {
        return new String[] { String.valueOf(value) };
    }
}
