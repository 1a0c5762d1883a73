/*
 * Holds an in-memory result table: a map of field definitions plus a singly linked list of
 * records, each a map from lower-cased field name to value. newRecord appends a record and makes
 * it current, so setValue fills it, and getValue and getStringValue read from the current record.
 * Reading starts with isEmpty, which rewinds the cursor, followed by a loop of next. Without that
 * rewind, next does not return to the first record. DBTranscation builds these sets from queries
 * and walks them to bind statement parameters.
 */
package com.eltemex.util.db;

import com.eltemex.util.DateUtil;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;

public class DBSets implements Serializable {

    /**
     * Linked-list node; idx is the record's position when it was created, taken from size.
     */
    private class Record implements Serializable {
        int idx;
        Hashtable data;
        Record next;
        Record(int index) {
            data = new Hashtable();
            idx = index;
            next = null;
        }
    }
    private Hashtable fieldModules; // field definitions keyed by field name
    private Record firstRecord, currRecord;
    private int size = 0;
    private boolean fresh; // set by isEmpty() so that next() starts at the first record

    public DBSets() {
        fieldModules = new Hashtable();
        firstRecord = null;
    }

    /**
     * Returns false for a null definition or one without a name. A field with the same lower-cased
     * name replaces the earlier definition, as in every addField variant.
     */
    public boolean addField(DBField df) {

        if (df == null || df.getName() == null) {
            return false;
        }
        fieldModules.put(df.getName(), df);
        return true;
    }

    public void addField(String name, int dataType,int len) {
        DBField df = new DBField();
        df.setName(name);
        df.dataType = dataType;
        df.length = len;
        fieldModules.put(df.getName(), df);
    }

    public void addPkField(String name, int dataType) {
        DBField df = new DBField();
        df.setName(name);
        df.dataType = dataType;
        df.isPK = true;
        fieldModules.put(df.getName(), df);
    }

    public void addField(String name, int dataType) {
        DBField df = new DBField();
        df.setName(name);
        df.dataType = dataType;
        fieldModules.put(df.getName(), df);
    }

    public void addField(String name, int dataType,boolean isPK,boolean readOnly,String sqlStr) {
        DBField df = new DBField();
        df.setName(name);
        df.dataType = dataType;
        df.isPK = isPK;
        df.readOnly = readOnly;
        df.sqlStr = sqlStr;
        fieldModules.put(df.getName(), df);
    }

    /**
     * Marks a field that was already added as a primary key. An unknown name is logged at SEVERE
     * and ignored, as in readOnly, needUpdate and setSqlStr.
     */
    public void isPK(String name) {
        DBField df = getField(name);
        if (df == null) {
            MyLogger.SysLog(LogLevel.SEVERE, new StringBuffer("In DBSets Miss PK field:").append(name).toString());
            return;
        }
        df.isPK(true);
    }

    public void readOnly(String name) {
        DBField df = getField(name);
        if (df == null) {
            MyLogger.SysLog(LogLevel.SEVERE, new StringBuffer("In DBSets Miss field:").append(name).toString());
            return;
        }
        df.setReadOnly(true);
    }

    /**
     * Clears the read-only flag so the insert and update builders include the field again.
     */
    public void needUpdate(String name) {
        DBField df = getField(name);
        if (df == null) {
            MyLogger.SysLog(LogLevel.SEVERE, new StringBuffer("In DBSets Miss field:").append(name).toString());
            return;
        }
        df.setReadOnly(false);
    }

    public void setSqlStr(String name, String sqlStr) {
        DBField df = getField(name);
        if (df == null) {
            MyLogger.SysLog(LogLevel.SEVERE, new StringBuffer("In DBSets Miss field:").append(name).toString());
            return;
        }
        df.sqlStr = sqlStr;
    }

    /**
     * The name is lower-cased, matching how the field map is keyed.
     */
    public DBField getField(String name) {
        return (DBField) fieldModules.get(name.toLowerCase());
    }

    public Enumeration getFieldNames() {
        return fieldModules.keys();
    }

    public int countField() {
        return fieldModules.size();
    }

    /**
     * Must be called before iterating: on a non-empty set it clears the cursor and raises fresh,
     * so the next call to next() lands on the first record.
     */
    public boolean isEmpty() {
        if (firstRecord == null) {
            return true;
        } else {
            currRecord = null;
            fresh = true;
            return false;
        }
    }

    /**
     * Three cases: with no current record and fresh set, it moves to the first record; with no
     * current record and fresh cleared, the cursor stays null and it returns false; otherwise it
     * advances one link. At the end of the list it returns false and leaves the cursor null.
     */
    public boolean next() {
        if (currRecord == null) {
            if (fresh) {
                currRecord = firstRecord;
                fresh = false;
            }
        } else {
            currRecord = currRecord.next;
        }
        if (currRecord == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Moves the cursor to the final record, walking from the current record, or from the first one
     * when the cursor is null; returns false only when there are no records.
     */
    public boolean last() {
        if (firstRecord == null) {
            return false;
        }
        if (currRecord == null) {
            currRecord = firstRecord;
        }
        while (currRecord.next != null) {
            currRecord = currRecord.next;
        }
        return true;
    }

    /**
     * Appends after the record found by last(), or starts the list, then makes the new record
     * current. Example: in an empty set the first call creates idx 0 and size becomes 1.
     */
    public void newRecord() {
        Record r = new Record(size);
        if (last()) {
            currRecord.next = r;
        } else {
            firstRecord = r;
        }
        size++;
        currRecord = r;
    }

    /**
     * The key is lower-cased, matching how setValue stored it.
     */
    public Object getValue(String fName) {
        if (currRecord != null) {
            return currRecord.data.get(fName.toLowerCase());
        } else {
            return null;
        }
    }

    /**
     * Null names and null values are refused with false, so a null column value is absent from the
     * record and later reads get null or an empty string.
     */
    public boolean setValue(String fName, Object value) {
        if (currRecord != null && fName != null&&value != null) {
            currRecord.data.put(fName.toLowerCase(), value);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the field's declared type. An undeclared field passes -1, which the formatter treats
     * like text.
     */
    public String getStringValue(String fName) {
        DBField f = getField(fName);
        if(f!=null)
            return getStringValue(fName, f.dataType);
        else
            return getStringValue(fName, -1);
    }

    public String getStringValue(String fName, int dataType) {
        return getStringValue(fName, dataType, null);
    }

    /**
     * Dispatches on the tens digit of the type code: 10 to 19 are numeric, 20 to 29 are date and
     * time, and everything else uses toString. That includes -1, because -1/10 is 0 in integer
     * division, and BLOB, because 33/10 is 3. A missing value or no current record yields an empty
     * string.
     */
    public String getStringValue(String fName, int dataType, String format) {
        Object val = null;
        if (currRecord != null) {
            val = currRecord.data.get(fName.toLowerCase());
        }
        if (val == null) {
            return "";
        }
        switch (dataType / 10) {
            case 1:
                // format is read as a count of decimal places: "3" turns 2.71828 into 2.718. If
                // parsing or the BigDecimal cast throws, the exception is swallowed and the
                // type-based formatting below is used instead.
                if (format != null) {
                    try {
                        return ((BigDecimal) val).setScale(Integer.parseInt(
                            format), BigDecimal.ROUND_HALF_UP).toString();
                    } catch (Exception dex) {}
                }
                switch (dataType) {
                    // Money always shows two places with half-up rounding: 3.145 becomes 3.15 and
                    // 7 becomes 7.00.
                    case DataType.MONEY:
                        return ( (BigDecimal) val).setScale(2,
                            BigDecimal.ROUND_HALF_UP).toString();

                    default:
                        return val.toString();
                }
            case 2:
                // For dates, format is a pattern handed to DateUtil together with the value cast
                // to Timestamp.
                if (format != null) {
                    return DateUtil.getDateFormat( (Timestamp) val,
                                                  format);
                }
                switch (dataType) {
                    case DataType.DATE:
                        return DateUtil.getDefDateFormat( (Timestamp) val);
                    case DataType.TIME:
                        return DateUtil.getDateFormat( (Timestamp) val,
                                                      "yyyy-MM-dd HH:mm");

                    default:
                        return val.toString();
                }

            default:
                return val.toString();
        }
    }
}
