/*
 * Describes one column for DBSets: a name, a type code from DataType, a length, and flags that
 * DBTranscation reads to decide whether the column is written, used as a key, or replaced by
 * literal SQL.
 */
package com.eltemex.util.db;

import java.io.Serializable;

public class DBField implements Serializable {
    String name;
    int dataType;
    boolean readOnly = false;
    boolean isPK = false;
    /**
     * When not null, DBTranscation writes this text into the generated statement instead of a ?
     * placeholder, and binds no value for the field.
     */
    String sqlStr = null;
    int length;

    public DBField() {
    }

    public DBField(String fieldName, int type) {
        // Names are lower-cased here and in setName, so they match the lower-cased lookups in
        // DBSets whatever case the caller used.
        name = fieldName.toLowerCase();
        dataType = type;
    }

    public int getDataType() {
        return dataType;
    }

    public String getName() {
        return name;
    }

    public boolean isPK() {
        return isPK;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setDataType(int newType) {
        dataType = newType;
    }

    public void setName(String fieldName) {
        name = fieldName.toLowerCase();
    }

    public void isPK(boolean pk) {
        isPK = pk;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public int getLength() {
        return this.length;
    }
    public void setLength(int len) {
        this.length = len;
    }
}
