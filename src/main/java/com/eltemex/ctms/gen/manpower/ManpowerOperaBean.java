/*
 * Performs create, read, update and delete on the GEN_OPA_MANPOWER table, moving the data in
 * GenOpaManpowerDO objects. Each public method builds one SQL string by concatenating values,
 * opens its own connection from DBBean, runs the SQL with a plain Statement and closes the
 * connection in finally, logging start, finish and SQL text along the way. Failures surface only
 * as UserException: an SQLException becomes a code of "sql" plus the vendor error code, and any
 * other exception becomes "err001" with the cause attached. The logger is the only state kept
 * between calls.
 */
package com.eltemex.ctms.gen.manpower;

import com.eltemex.ctms.gen.codeseq.GenCodeSeqBean;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

public class ManpowerOperaBean {

    /**
     * Logger named after the package; every method logs through it, including the full SQL text at
     * INFO level.
     */
    private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.gen.manpower");

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private static String escapeQuotes(String value) {
        // A null value comes back as null, and callers that wrap the result in quotes then get the
        // text 'null' in the SQL through Java string concatenation.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Generates a key, stores it in the caller's object, then inserts the row; on return the
     * caller can read the new PERSON_ID from dao.
     */
    public void insertNew(GenOpaManpowerDO dao) throws UserException {
        this.myLog.log(LogLevel.FINER, "ManpowerOperaBean insertNew method Start...");
        Connection conn = null;
        try {
            conn = DBBean.getConnection();

                    // The OPA position is what gets passed to GenCodeSeqBean.getPK, together with
                    // 4 and the open connection; its result becomes PERSON_ID and replaces any
                    // value the caller set.
                    String personId = dao.getOpaPosition();
            dao.setPersonId(GenCodeSeqBean.getPK(personId, 4, conn, this.myLog));

            String sql = "INSERT INTO GEN_OPA_MANPOWER(";
                    sql += "PERSON_ID, ";
                    sql += "NAME, ";
                    sql += "GENDER, ";
                    sql += "OPA_POSITION, ";
                    sql += "STATUS, ";
                    sql += "REMARKS, ";
                    sql += "REG_DATE, ";
                    sql += "REG_USER_ID ";
                    sql += ") VALUES(";
                    sql += StringUtil.toSQLchar(dao.getPersonId()) + ", ";
                    sql += StringUtil.toSQLchar(dao.getName()) + ", ";
                    sql += StringUtil.toSQLchar(dao.getGender()) + ", ";
                    sql += StringUtil.toSQLchar(dao.getOpaPosition()) + ", ";
                    sql += StringUtil.toSQLchar(dao.getStatus()) + ", ";
                    sql += StringUtil.toSQLchar(dao.getRemarks()) + ", ";
                    // REG_DATE comes from the database's SYSDATE, so dao's regDate is ignored, and
                    // the LAST_MODI columns are not written at all.
                    sql += "SYSDATE, ";
                    sql += StringUtil.toSQLchar(dao.getRegUserId());
                    sql += ")";
            Statement stmt = conn.createStatement();
            this.myLog.log(LogLevel.INFO, sql);
            stmt.executeUpdate(sql);
            stmt.close();
            this.myLog.log(LogLevel.FINER, "ManpowerOperaBean insertNew method Finish.");
        }
        catch (SQLException sqle) {
            // Logs the message, vendor code and SQLState, then rethrows with a code of "sql"
            // followed by the vendor code, e.g. "sql1" for error code 1.
            String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
            errMsg += "\nSQL statement:" + sqle.getSQLState();
            this.myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        }
        catch (Exception e) {
            this.myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
        finally {
            // conn stays null when getConnection fails, so the check skips the close; a close
            // failure is only logged, so it never replaces the result or exception above.
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (Exception e) {
                    this.myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
        }
    }

    /**
     * Overwrites the editable columns of the row whose PERSON_ID equals dao's personId; REG_DATE
     * and REG_USER_ID are left untouched and LAST_MODI_DATE is set by SYSDATE. The SQL is built
     * before the try, so a null dao throws NullPointerException directly instead of becoming a
     * UserException.
     */
    public void updateRecord(GenOpaManpowerDO dao) throws UserException {
        this.myLog.log(LogLevel.FINER, "ManpowerOperaBean updateRecord method Start...");
        Connection conn = null;
        String personId = dao.getPersonId();
        String sql = "UPDATE GEN_OPA_MANPOWER SET ";
                    sql += "NAME = " + StringUtil.toSQLchar(dao.getName()) + ", ";
                    sql += "GENDER = " + StringUtil.toSQLchar(dao.getGender()) + ", ";
                    sql += "OPA_POSITION = " + StringUtil.toSQLchar(dao.getOpaPosition()) + ", ";
                    sql += "STATUS = " + StringUtil.toSQLchar(dao.getStatus()) + ", ";
                    sql += "REMARKS = " + StringUtil.toSQLchar(dao.getRemarks()) + ", ";
                    sql += "LAST_MODI_DATE = SYSDATE, ";
                    sql += "LAST_MODI_USER_ID = " + StringUtil.toSQLchar(dao.getLastModiUserId());
                    sql += " WHERE PERSON_ID = " + StringUtil.toSQLchar(personId);
        try {
            conn = DBBean.getConnection();
            Statement stmt = conn.createStatement();
            this.myLog.log(LogLevel.INFO, sql);
            // The update count is ignored, so a personId that matches no row finishes without
            // error.
            stmt.executeUpdate(sql);
            // The WRITESQL audit entry, tagged with the modifying user, is written only after
            // executeUpdate returns, so a failed update leaves no audit entry here.
            this.myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + dao.getLastModiUserId() + " \n"+sql));
            stmt.close();
            this.myLog.log(LogLevel.FINER, "ManpowerOperaBean updateRecord method Finish.");
        }
        catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
            errMsg += "\nSQL statement:" + sqle.getSQLState();
            this.myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        }
        catch (Exception e) {
            this.myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
        finally {
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (Exception e) {
                    this.myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
        }
    }

    /**
     * Removes the row with exactly this PERSON_ID, quoted through escapeQuotes, so a'b becomes
     * 'a''b'. The row count is ignored, so deleting an id that does not exist succeeds silently.
     */
    public void deleteRecord(String personId) throws UserException {
        this.myLog.log(LogLevel.FINER, "ManpowerOperaBean deleteRecord method Start...");
        Connection conn = null;
        String sql = "DELETE GEN_OPA_MANPOWER WHERE PERSON_ID = \'" + escapeQuotes(personId) + "\'";
        try {
            conn = DBBean.getConnection();
            Statement stmt = conn.createStatement();
            this.myLog.log(LogLevel.INFO, sql);
            stmt.executeUpdate(sql);
            // The audit line carries no user name, since only the id is passed in.
            this.myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY  \n" + sql));
            stmt.close();
            this.myLog.log(LogLevel.FINER, "ManpowerOperaBean deleteRecord method Finish.");
        }
        catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
            errMsg += "\nSQL statement:" + sqle.getSQLState();
            this.myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        }
        catch (Exception e) {
            this.myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
        finally {
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (Exception e) {
                    this.myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
        }
    }

    /**
     * Searches with optional filters from ht and returns one page of matches followed by the total
     * page count. The keys personId, name and remarks match as substrings with LIKE '%…%', while
     * gender, opaPosition and status must match exactly; missing or empty values are skipped and
     * the rest are joined with AND. A non-String filter value throws ClassCastException before the
     * try block, while a non-Integer page becomes "err001".
     */
    public Collection getRecords(Hashtable ht) throws UserException {
      this.myLog.log(LogLevel.FINER, "ManpowerOperaBean getRecords method Start...");
      Vector v = new Vector();
      Connection conn = null;
      String sql = "";
      int i, p;
      Integer page;
      String tmp;

      tmp = (String) ht.get("personId");
      if (tmp != null && !tmp.equals("")) {
            sql += "PERSON_ID LIKE \'%" + escapeQuotes(tmp) + "%\'";
      }
      tmp = (String) ht.get("name");
      if (tmp != null && !tmp.equals("")) {
            // Adds " AND " only when a condition already exists, so the first filter present
            // starts the clause, whichever key it came from.
            sql += sql.equals("") ? "" : " AND ";
            sql += "NAME LIKE \'%" + escapeQuotes(tmp) + "%\'";
      }
      tmp = (String) ht.get("gender");
      if (tmp != null && !tmp.equals("")) {
            sql += sql.equals("") ? "" : " AND ";
            sql += "GENDER = \'" + escapeQuotes(tmp) + "\'";
      }
      tmp = (String) ht.get("opaPosition");
      if (tmp != null && !tmp.equals("")) {
            sql += sql.equals("") ? "" : " AND ";
            sql += "OPA_POSITION = \'" + escapeQuotes(tmp) + "\'";
      }
      tmp = (String) ht.get("status");
      if (tmp != null && !tmp.equals("")) {
            sql += sql.equals("") ? "" : " AND ";
            sql += "STATUS = \'" + escapeQuotes(tmp) + "\'";
      }
      tmp = (String) ht.get("remarks");
      if (tmp != null && !tmp.equals("")) {
            sql += sql.equals("") ? "" : " AND ";
            sql += "REMARKS LIKE \'%" + escapeQuotes(tmp) + "%\'";
      }
      // With no filters, the whole table is read.
      if (sql.equals("")) {
            sql = "SELECT * FROM GEN_OPA_MANPOWER";
      }
      else {
            sql = "SELECT * FROM GEN_OPA_MANPOWER WHERE " + sql;
      }
      try {
            conn = DBBean.getConnection();
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);
            // A missing, zero or negative page selects the unpaged mode below; p is later reused,
            // first as the row offset and then as the page count.
            page = (Integer) ht.get("page");
            p = 0;
            if (page != null && page.intValue() > 0) {
                p = page.intValue();
            }
            i = 0;
            if (p == 0) {
                // Unpaged mode returns up to 5000 rows; i is tested first, so the 5001st row is
                // not consumed here and is counted by the trailing loop instead.
                while (i < 5000 && rs.next()) {
                    i++;
                    GenOpaManpowerDO dao = new GenOpaManpowerDO();
                    dao.setPersonId(rs.getString("PERSON_ID"));
                    dao.setName(rs.getString("NAME"));
                    dao.setGender(rs.getString("GENDER"));
                    dao.setOpaPosition(rs.getString("OPA_POSITION"));
                    dao.setStatus(rs.getString("STATUS"));
                    dao.setRemarks(rs.getString("REMARKS"));
                    dao.setRegDate(rs.getTimestamp("REG_DATE"));
                    dao.setRegUserId(rs.getString("REG_USER_ID"));
                    dao.setLastModiDate(rs.getTimestamp("LAST_MODI_DATE"));
                    dao.setLastModiUserId(rs.getString("LAST_MODI_USER_ID"));
                    v.add(dao);
                }
            }
            else {
                // Paged mode uses 15 rows per page: page 3 gives an offset of 30, so rows 1 to 30
                // are skipped and rows 31 to 45 are returned.
                p = (p - 1) * 15;
                while (i < p && rs.next()) {
                    i++;
                }
                while (i < p + 15 && rs.next()) {
                    i++;
                    GenOpaManpowerDO dao = new GenOpaManpowerDO();
                    dao.setPersonId(rs.getString("PERSON_ID"));
                    dao.setName(rs.getString("NAME"));
                    dao.setGender(rs.getString("GENDER"));
                    dao.setOpaPosition(rs.getString("OPA_POSITION"));
                    dao.setStatus(rs.getString("STATUS"));
                    dao.setRemarks(rs.getString("REMARKS"));
                    dao.setRegDate(rs.getTimestamp("REG_DATE"));
                    dao.setRegUserId(rs.getString("REG_USER_ID"));
                    dao.setLastModiDate(rs.getTimestamp("LAST_MODI_DATE"));
                    dao.setLastModiUserId(rs.getString("LAST_MODI_USER_ID"));
                    v.add(dao);
                }
            }
            // Counts the remaining rows, so that in either mode i ends as the total number of
            // matches.
            while (rs.next()) {
                i++;
            }
            // The page count is the total divided by 15, rounded up: 31 matches give 31/15 + 1 = 3
            // pages, 30 give exactly 2, and 0 give 0.
            if (i % 15 == 0) {
                p = i / 15;
            }
            else {
                p = i / 15 + 1;
            }
            // The count is appended as the last element, so callers must treat the final entry as
            // an Integer, not a GenOpaManpowerDO.
            v.addElement(new Integer(p));
            rs.close();
            stmt.close();
            // A size of 1 means only the count is present; both no matches and a page past the end
            // raise "inf021".
            if (v.size() <= 1) {
                throw new UserException("inf021");
            }
            this.myLog.log(LogLevel.FINER, "ManpowerOperaBean getRecords method Finish.");
            return v;
        }
        catch (UserException ue) {
            throw ue;
        }
        catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
            errMsg += "\nSQL statement:" + sqle.getSQLState();
            this.myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        }
        catch (Exception e) {
            this.myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
        finally {
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (Exception e) {
                    this.myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
        }
    }

    /**
     * Looks up one row by exact PERSON_ID. When none matches, it returns the fresh object with
     * every field null instead of throwing; if several rows matched, each would overwrite the one
     * before, so the last row read wins.
     */
    public GenOpaManpowerDO getDetail(String personId) throws UserException {
        this.myLog.log(LogLevel.FINER, "ManpowerOperaBean getDetail method Start...");
        GenOpaManpowerDO dao = new GenOpaManpowerDO();
        Connection conn = null;
        String sql = "SELECT * FROM GEN_OPA_MANPOWER WHERE PERSON_ID = \'" + escapeQuotes(personId) + "\'";
        try {
            conn = DBBean.getConnection();
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);
            while (rs.next()) {
                dao.setPersonId(rs.getString("PERSON_ID"));
                dao.setName(rs.getString("NAME"));
                dao.setGender(rs.getString("GENDER"));
                dao.setOpaPosition(rs.getString("OPA_POSITION"));
                dao.setStatus(rs.getString("STATUS"));
                dao.setRemarks(rs.getString("REMARKS"));
                dao.setRegDate(rs.getTimestamp("REG_DATE"));
                dao.setRegUserId(rs.getString("REG_USER_ID"));
                dao.setLastModiDate(rs.getTimestamp("LAST_MODI_DATE"));
                dao.setLastModiUserId(rs.getString("LAST_MODI_USER_ID"));
            }
            rs.close();
            stmt.close();
            this.myLog.log(LogLevel.FINER, "ManpowerOperaBean getDetail method Finish.");
            return dao;
        }
        catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
            errMsg += "\nSQL statement:" + sqle.getSQLState();
            this.myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        }
        catch (Exception e) {
            this.myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
        finally {
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (Exception e) {
                    this.myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
        }
    }
}
