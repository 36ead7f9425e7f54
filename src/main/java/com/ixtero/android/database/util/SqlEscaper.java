/*
 * Static helper with no instances that makes a string fit inside a single-quoted SQL literal.
 */
package com.ixtero.android.database.util;

/**
 * Escapes values for the SQL that is built by string concatenation.
 */
public final class SqlEscaper {

    private SqlEscaper() {
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal; null gives "".
     */
    public static String escape(String value) {
        if (value == null) {
            return "";
        }
        // Example: O'Brien becomes O''Brien, which SQL reads back as O'Brien between quotes.
        return value.replace("'", "''");
    }
}
