/*
 * Defines the integer type codes used by DBField, DBSets and DBTranscation, and maps them to and
 * from names and JDBC types. The tens digit carries the family that callers branch on with code /
 * 10: 0 for text, 1 for numbers and 2 for dates and times, with BLOB at 33 outside all three.
 */
package com.eltemex.util.db;

import java.sql.Types;

public class DataType {
    public final static int STRING = 0;
    public final static int CHAR = 1;
    public final static int INTEGER = 10;
    public final static int FLOAT = 11;
    public final static int MONEY = 12;
    public final static int DATE = 20;
    public final static int TIME = 21;
    public final static int BLOB = 33;

    /**
     * Codes that are not listed, including -1, give UNDEFINE.
     */
    public static String getName(int k) {
        switch (k) {
            case STRING:
                return "STRING";
            case CHAR:
                return "CHAR";
            case INTEGER:
                return "INTEGER";
            case FLOAT:
                return "FLOAT";
            case MONEY:
                return "MONEY";
            case DATE:
                return "DATE";
            case TIME:
                return "TIME";
            case BLOB:
                return "BLOB";
        }
        return "UNDEFINE";
    }

    /**
     * Case-insensitive inverse of getName: "money" gives 12, while null or an unknown name gives
     * -1.
     */
    public static int getDataType(String name) {
        if (name != null) {
            if (name.equalsIgnoreCase("STRING")) {
                return STRING;
            }
            if (name.equalsIgnoreCase("CHAR")) {
                return CHAR;
            }
            if (name.equalsIgnoreCase("INTEGER")) {
                return INTEGER;
            }
            if (name.equalsIgnoreCase("FLOAT")) {
                return FLOAT;
            }
            if (name.equalsIgnoreCase("MONEY")) {
                return MONEY;
            }
            if (name.equalsIgnoreCase("DATE")) {
                return DATE;
            }
            if (name.equalsIgnoreCase("TIME")) {
                return TIME;
            }
            if (name.equalsIgnoreCase("BLOB")) {
                return BLOB;
            }
        }
        return -1;
    }

    /**
     * TIMESTAMP shares DATE, so DBSets formats it as a date. NUMERIC depends on scale: scale 0, as
     * in NUMERIC(10,0), is INTEGER and any other scale is FLOAT, while DECIMAL is always FLOAT.
     * Any other JDBC type returns -1, which DBSets formats with toString and DBTranscation binds
     * as a string.
     */
    public static int getDataType(int sqlType, int scale) {
        switch (sqlType) {
            case Types.CHAR:
                return CHAR;
            case Types.VARCHAR:
                return STRING;
            case Types.BLOB:
                return BLOB;
            case Types.DATE:
                return DATE;
            case Types.TIME:
                return TIME;
            case Types.TIMESTAMP:
                return DATE;
            case Types.NUMERIC:
                if (scale == 0) {
                    return INTEGER;
                } else {
                    return FLOAT;
                }
            case Types.DECIMAL:
                return FLOAT;
            case Types.INTEGER:
                return INTEGER;
            case Types.FLOAT:
                return FLOAT;
            case Types.DOUBLE:
                return FLOAT;

        }
        return -1;
    }
}
