/*
 * Runs one database unit of work on a single connection. The constructor switches off auto-commit.
 * The insert, update and delete methods each build one prepared statement from a DBSets field map
 * and execute it once per record, while getDBSets loads a query result into a new DBSets. Nothing
 * is committed until commit is called, and commit and rollback both close the connection
 * afterwards, so an instance serves one transaction. SQL failures are logged with the statement
 * text and rethrown as UserException carrying "sql" followed by the driver's error code.
 */
package com.eltemex.util.db;

import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

public class DBTranscation {
    /**
     * The connection this instance works on; commit or rollback closes it.
     */
    Connection conn = null;
    public DBTranscation(Connection con) throws SQLException {
        conn = con;
        conn.setAutoCommit(false);
    }

    public static DBTranscation getInstance() throws UserException,
        SQLException {
        // Takes a new connection from DBTools; the caller must finish with commit or rollback to
        // release it.
        return new DBTranscation(com.eltemex.util.db.DBTools.getConnection());
    }

    public static DBTranscation getInstance(Connection conn) throws
        UserException, SQLException {
        return new DBTranscation(conn);
    }

    public Connection getConn() throws UserException, SQLException {
        return conn;
    }

    /**
     * The finally block restores auto-commit and closes the connection whether or not the commit
     * succeeded, so a failed commit still ends the instance. The failure is logged and reported as
     * UserException.
     */
    public void commit() throws UserException {
        try {
            conn.commit();
            MyLogger.SysLog(LogLevel.FINER,
                            "com.eltemex.util.db.DBTranscation commit!");
        } catch (Exception ex) {
            MyLogger.
                SysLog(LogLevel.SEVERE,
                       new StringBuffer(
                           "com.eltemex.util.db.DBTranscation commit Exception:").
                       append(ex.getMessage()).toString());
            throw new UserException("err127");
        } finally {
            try {
                if (conn != null) {
                    conn.setAutoCommit(true);
                    conn.close();
                    MyLogger.SysLog(LogLevel.FINER,
                                    "com.eltemex.util.db.DBTranscation close!");
                }
            } catch (Exception ex) {
                MyLogger.
                    SysLog(LogLevel.SEVERE,
                           new StringBuffer(
                               "com.eltemex.util.db.DBTranscation connection close Exception:").
                           append(ex.getMessage()).toString());

            }
        }
    }

        /**
         * Auto-commit is restored only after a successful rollback, because switching it on while
         * changes are pending commits them under JDBC. The connection is closed in either case.
         */
        public void rollback() throws UserException {
        boolean rolledBack = false;
        try {
            conn.rollback();
            rolledBack = true;
            MyLogger.SysLog(LogLevel.FINER,
                            "com.eltemex.util.db.DBTranscation rollback!");
        } catch (Exception ex) {
            MyLogger.
                SysLog(LogLevel.SEVERE,
                       new StringBuffer(
                           "com.eltemex.util.db.DBTranscation rollback Exception:").
                       append(ex.getMessage()).toString());
            throw new UserException("err128");
        } finally {
            try {
                if (conn != null) {
                    if (rolledBack) {
                        conn.setAutoCommit(true);
                    }
                    conn.close();
                    MyLogger.SysLog(LogLevel.FINER,
                                    "com.eltemex.util.db.DBTranscation close!");
                }
            } catch (Exception ex) {
                MyLogger.
                    SysLog(LogLevel.SEVERE,
                           new StringBuffer(
                               "com.eltemex.util.db.DBTranscation connection close Exception:").
                           append(ex.getMessage()).toString());

            }
        }
    }

    /**
     * Binds one record's values to the placeholders in the order of fields, starting at index 1,
     * so fields must be listed in the same order as the ? marks in the statement. Returns a
     * "name=value;" trace that is used only for logging.
     */
    private String bindValues(PreparedStatement ps, Vector fields, DBSets dSet)
        throws SQLException {
        StringBuffer values = new StringBuffer();
        int idx = 1;
        for (Enumeration e = fields.elements(); e.hasMoreElements(); idx++) {
            DBField f = (DBField) e.nextElement();
            Object val;
            // Type family comes from the tens digit, as in DBSets.getStringValue.
            switch (f.dataType / 10) {
            case 1: {
                // Numbers go through their formatted string, so MONEY is already rounded to two
                // places (3.145 binds as 3.15) and INTEGER or FLOAT use the value's toString. When
                // the helper yields null, SQL NULL is bound.
                String num = StringUtil.noEmptyString(dSet.getStringValue(f.getName()));
                if (num == null) {
                    val = null;
                    ps.setNull(idx, Types.NUMERIC);
                } else {
                    try {
                        val = new BigDecimal(num.trim());
                    } catch (NumberFormatException ex) {
                        // A value that is not a valid decimal becomes an SQLException with error
                        // code 0, which the callers turn into UserException "sql0".
                        throw new SQLException("Invalid number for " + f.getName() + ": " + num);
                    }
                    ps.setBigDecimal(idx, (BigDecimal) val);
                }
                break;
            }
            case 2:
                // Date values are bound as stored and must be Timestamp instances.
                val = dSet.getValue(f.getName());
                if (val == null) {
                    ps.setNull(idx, Types.TIMESTAMP);
                } else {
                    ps.setTimestamp(idx, (Timestamp) val);
                }
                break;
            default:
                // Text and unknown types bind the formatted string. A missing value binds as an
                // empty string, not NULL, because getStringValue returns "".
                val = dSet.getStringValue(f.getName());
                ps.setString(idx, (String) val);
            }
            values.append(f.getName()).append("=").append(val).append(";");
        }
        return values.toString();
    }

    /**
     * isEmpty both rejects an empty set and rewinds the cursor for the record loop below.
     * Read-only fields are left out of the column list, and no commit happens here.
     */
    public void insertDB(DBSets dSet, String table ,String user) throws
        UserException, Exception {
        PreparedStatement stmt = null;
        String sqlStr = null;
        try {
            if (dSet.isEmpty()) {
                throw new UserException("err121");
            }
            if (StringUtil.noEmptyString(table) == null) {
                throw new UserException("err122");
            }
            DBField f;
            Vector params = new Vector();
            StringBuffer sql = new StringBuffer();

            sql.append("INSERT INTO ").append(table).append("(");
            int fn = 0;

            for (Enumeration e = dSet.getFieldNames(); e.hasMoreElements(); ) {
                f = dSet.getField(e.nextElement().toString());
                if (f.readOnly) {
                    continue;
                }
                sql.append(f.getName()).append(",");
                fn++;
            }

            if (fn == 0) {
                throw new UserException("err123");
            }
            // Drops the trailing comma before the column list is closed.
            sql.deleteCharAt(sql.length() - 1).
                append(") VALUES(");
            // Both passes enumerate the same unchanged field map, so columns and values line up.
            // Only ? fields enter params, which keeps bind positions aligned: with fields a and b,
            // where b has sqlStr expr, the SQL is INSERT INTO t(a,b) VALUES(?,expr) and params is
            // [a].
            for (Enumeration e = dSet.getFieldNames(); e.hasMoreElements(); ) {
                f = dSet.getField(e.nextElement().toString());
                if (f.readOnly) {
                    continue;
                }
                if (f.sqlStr != null) {
                    sql.append(f.sqlStr);
                } else {
                    sql.append("?");
                    params.addElement(f);
                }
                sql.append(",");
            }
            sql.deleteCharAt(sql.length() - 1).
                append(")");
            sqlStr = sql.toString();
            stmt = conn.prepareStatement(sqlStr);
            // One execution per record with the same prepared statement; each record's bound
            // values are logged at WRITESQL together with the user and the SQL.
            while (dSet.next()) {
                String values = bindValues(stmt, params, dSet);
                stmt.executeUpdate();
                MyLogger.SysLog(LogLevel.WRITESQL,
                                new StringBuffer("BY ").append(user).append(" \n").
                                append(sqlStr).append(" \n").append(values).toString());
            }
            stmt.close();
        } catch (UserException nEx) {
            throw nEx;
        } catch (java.sql.SQLException sqlEx) {
            String errMsg = sqlEx.getMessage() + "\nErrCode:" +
                sqlEx.getErrorCode();
            errMsg += "\nSQL statement:" + sqlStr;
            MyLogger.SysLog(LogLevel.WARNING, errMsg);
            throw new UserException(new StringBuffer("sql").
                                    append(sqlEx.getErrorCode()).
                                    toString());
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                }
            }
        }
    }


     /**
      * Primary-key fields go only into the WHERE clause, even when they are also read-only. The
      * remaining fields that are not read-only form the SET list, and a UserException is thrown if
      * either list is empty.
      */
     public void updateDB(DBSets dSet, String table,String user) throws
         UserException, Exception {
         PreparedStatement stmt = null;
         String sqlStr = null;
         try {
             if (dSet.isEmpty()) {
                 throw new UserException("err121");
             }
             if (StringUtil.noEmptyString(table) == null) {
                 throw new UserException("err124");
             }
             DBField f;
             Vector dfs = new Vector();
             Vector pks = new Vector();
             for (Enumeration e = dSet.getFieldNames(); e.hasMoreElements(); ) {
                 f = dSet.getField(e.nextElement().toString());
                 if (f.isPK) {
                     pks.addElement(f);
                     continue;
                 }
                 if (f.readOnly) {
                     continue;
                 }
                 dfs.addElement(f);
             }
             if (dfs.size() == 0) {
                 throw new UserException("err125");
             }
             if (pks.size() == 0) {
                 throw new UserException("err126");
             }
             Vector params = new Vector();
             StringBuffer sql = new StringBuffer();
             sql.append("UPDATE ").append(table).append(" SET ");

             // SET entries enter params first and WHERE entries after them, matching placeholder
             // order: SET a=?,b=? WHERE id=? binds [a,b,id].
             for (Enumeration e = dfs.elements(); e.hasMoreElements(); ) {
                 f = (DBField) e.nextElement();
                 sql.append(f.getName()).append("=");
                 if (f.sqlStr != null) {
                     sql.append(f.sqlStr);
                 } else {
                     sql.append("?");
                     params.addElement(f);
                 }
                 sql.append(",");
             }
             sql.deleteCharAt(sql.length() - 1).
                 append(" WHERE ");

             for (Enumeration e = pks.elements(); e.hasMoreElements(); ) {
                 f = (DBField) e.nextElement();
                 // A key with sqlStr contributes that text as the whole condition, without the
                 // "name=" prefix that SET entries get.
                 if (f.sqlStr != null) {
                     sql.append(f.sqlStr);
                 } else {
                     sql.append(f.getName()).append("=?");
                     params.addElement(f);
                 }
                 sql.append(" AND ");
             }
             // Removes the final " AND ", which is five characters long.
             sql.delete(sql.length() - 5, sql.length());

             sqlStr = sql.toString();
             stmt = conn.prepareStatement(sqlStr);
             while (dSet.next()) {
                 String values = bindValues(stmt, params, dSet);
                 stmt.executeUpdate();
                 MyLogger.SysLog(LogLevel.WRITESQL,
                                 new StringBuffer("BY ").append(user).append(" \n").
                                 append(sqlStr).append(" \n").append(values).toString());
             }
             stmt.close();
         } catch (UserException nEx) {
             throw nEx;
         } catch (java.sql.SQLException sqlEx) {
             String errMsg = sqlEx.getMessage() + "\nErrCode:" +
                 sqlEx.getErrorCode();
             errMsg += "\nSQL statement:" + sqlStr;
             MyLogger.SysLog(LogLevel.WARNING, errMsg);
             throw new UserException(new StringBuffer("sql").
                                     append(sqlEx.getErrorCode()).
                                     toString());
         } finally {
             if (stmt != null) {
                 try {
                     stmt.close();
                 } catch (SQLException ex) {
                 }
             }
         }
     }

     /**
      * Builds a statement from the key conditions only and executes it once per record; fields
      * that are not keys play no part in it.
      */
     public void deleteDB(DBSets dSet, String table,String user) throws
         UserException, Exception {
         PreparedStatement stmt = null;
         String sqlStr = null;
         try {
             if (dSet.isEmpty()) {
                 throw new UserException("err121");
             }
             if (StringUtil.noEmptyString(table) == null) {
                 throw new UserException("err124");
             }
             DBField f;
             Vector pks = new Vector();
             for (Enumeration e = dSet.getFieldNames(); e.hasMoreElements(); ) {
                 f = dSet.getField(e.nextElement().toString());
                 if (f.isPK) {
                     pks.addElement(f);
                     continue;
                 }
                 if (f.readOnly) {
                     continue;
                 }
             }
             if (pks.size() == 0) {
                 throw new UserException("err126");
             }
             Vector params = new Vector();
             StringBuffer sql = new StringBuffer();
             sql.append("DELETE ").append(table).append(" WHERE ");
             // Key conditions are built the same way as in updateDB, and only ? keys are bound.
             for (Enumeration e = pks.elements(); e.hasMoreElements(); ) {
                 f = (DBField) e.nextElement();
                 if (f.sqlStr != null) {
                     sql.append(f.sqlStr);
                 } else {
                     sql.append(f.getName()).append("=?");
                     params.addElement(f);
                 }
                 sql.append(" AND ");
             }
             sql.delete(sql.length() - 5, sql.length());

             sqlStr = sql.toString();
             stmt = conn.prepareStatement(sqlStr);
             while (dSet.next()) {
                 String values = bindValues(stmt, params, dSet);
                 stmt.executeUpdate();
                 MyLogger.SysLog(LogLevel.WRITESQL,
                                 new StringBuffer("BY ").append(user).append(" \n").
                                 append(sqlStr).append(" \n").append(values).toString());
             }
             stmt.close();
         } catch (UserException nEx) {
             throw nEx;
         } catch (java.sql.SQLException sqlEx) {
             String errMsg = sqlEx.getMessage() + "\nErrCode:" +
                 sqlEx.getErrorCode();
             errMsg += "\nSQL statement:" + sqlStr;
             MyLogger.SysLog(LogLevel.WARNING, errMsg);
             throw new UserException(new StringBuffer("sql").
                                     append(sqlEx.getErrorCode()).
                                     toString());
         } finally {
             if (stmt != null) {
                 try {
                     stmt.close();
                 } catch (SQLException ex) {
                 }
             }
         }
     }

    /**
     * Runs sqlStr as given, with no parameters, and copies every row into a new DBSets that no
     * longer depends on the connection.
     */
    public DBSets getDBSets(String user, String sqlStr) throws UserException {
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            ResultSet rst = stmt.executeQuery(sqlStr);
            DBSets dSet = new DBSets();
            ResultSetMetaData rmd = rst.getMetaData();
            // Column names become field names (lower-cased by DBField), types come from
            // DataType.getDataType with the column's scale, and length comes from its precision; a
            // NUMERIC column with scale 0 becomes INTEGER.
            for (int i = 1; i <= rmd.getColumnCount(); i++) {
                dSet.addField(rmd.getColumnName(i),
                              DataType.getDataType(rmd.getColumnType(i),
                                                   rmd.getScale(i)), rmd.getPrecision(i));
            }
            // Each row becomes a new current record, and SQL NULL values are not stored because
            // setValue refuses nulls. On return the cursor sits on the last record, so callers
            // start with isEmpty before calling next.
            while (rst.next()) {
                dSet.newRecord();
                for (int i = 1; i <= rmd.getColumnCount(); i++) {
                    dSet.setValue(rmd.getColumnName(i),rst.getObject(i));
                }
            }
            // Closing the statement also closes its result set under JDBC.
            stmt.close();
            return dSet;
        } catch (java.sql.SQLException sqlEx) {
            String errMsg = sqlEx.getMessage() + "\nErrCode:" +
                sqlEx.getErrorCode();
            errMsg += "\nSQL statement:" + sqlStr;
            MyLogger.SysLog(LogLevel.WARNING, errMsg);
            sqlEx.printStackTrace();
            throw new UserException(new StringBuffer("sql").
                                    append(sqlEx.getErrorCode()).
                                    toString());
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                }
            }
        }
    }
}
