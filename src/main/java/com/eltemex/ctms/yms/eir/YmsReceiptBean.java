/*
 * Reads and writes equipment receipt rows in YMS_EQUIPMENT_RECEIPT, and looks up related
 * container, pass, damage, vehicle and company data. Each public method gets its own connection
 * from DBBean, runs one or more SQL statements, and closes the connection in a finally block. A
 * SQLException reaches callers as a UserException keyed "sql" plus the vendor error code, and any
 * other exception reaches them as "err001". insertNew assigns a new request number; updateRecord
 * then calls setVCompanyByVehicle, which refreshes V_COMPANY on a second connection. Only
 * doConfirm turns off auto-commit and groups its statements into one transaction.
 */
package com.eltemex.ctms.yms.eir;

import com.eltemex.ctms.gen.codeseq.GenCodeSeqBean;
import com.eltemex.ctms.gen.container.GenContainerDO;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.DateUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

public class YmsReceiptBean {
  /**
   * This logger is the only instance field, so an instance holds no per-call state. Statements
   * that write data are logged at the WRITESQL level, and most of them are prefixed with "BY " and
   * the acting user id.
   */
  private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.yms.eir");

  /**
   * Binds the elements of params in order as strings, so element i fills placeholder i+1. Each
   * element must be a String or the cast fails. getRecords calls this twice with the same Vector,
   * so the placeholders in its page query and its count query must appear in the same order.
   */
  private static void setParams(PreparedStatement ps, Vector params) throws SQLException {
    for (int i = 0; i < params.size(); i++) {
      ps.setString(i + 1, (String) params.get(i));
    }
  }

  /**
   * Inserts one receipt built from dao and returns the generated request number, which is also
   * stored on dao. All values are spliced into the SQL text as literals, so each StringUtil helper
   * decides the quoting and null form of its column.
   */
  public String insertNew(YmsReceiptDO dao) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean insertNew method Start...");
    Connection conn = null;
    String sqlStr = null;
    Statement stmt = null;
    String pk = null;
    try {
      conn = DBBean.getConnection();
      // The prefix is "E" followed by today's date as yyMMdd, so it changes every day.
      // GenCodeSeqBean.getPK gets this prefix, the width 4 and this connection, and its result
      // becomes REQ_NO.
      pk = "E" + DateUtil.getNowStr("yyMMdd");
      pk = GenCodeSeqBean.getPK(pk, 4, conn, myLog);
      // The number must be set on dao before the VALUES list is built, because that list reads
      // dao.getReqNo(). The caller's object also carries the new number after the call.
      dao.setReqNo(pk);
      sqlStr = "INSERT INTO YMS_EQUIPMENT_RECEIPT(";
      sqlStr += "REQ_NO, ";
      sqlStr += "BL_NO, ";
      sqlStr += "BOOKING_NO, ";
      sqlStr += "CONTAINER_NO, ";
      sqlStr += "GOODS_DESC, ";
      sqlStr += "GOODS_GW, ";
      sqlStr += "GOODS_QUANTITY, ";
      sqlStr += "PRE_LDG_TIME, ";
      sqlStr += "PRE_BK_TIME, ";
      sqlStr += "CARRIER_NO, ";
      sqlStr += "VEHICLE1_NO, ";
      sqlStr += "VEHICLE2_NO, ";
      sqlStr += "DRIVER1, ";
      sqlStr += "DRIVER2, ";
      sqlStr += "CT_IN_STATUS, ";
      sqlStr += "CT_OUT_STATUS, ";
      sqlStr += "STATUS, ";
      sqlStr += "OPTIONAL1, ";
      sqlStr += "SELF, ";
      sqlStr += "CONSIGNER, ";
      sqlStr += "COMPANY_ID, ";
      sqlStr += "C_CONTACT, ";
      sqlStr += "C_PHONE, ";
      sqlStr += "CONSIGNEE, ";
      sqlStr += "CS_CONTACT, ";
      sqlStr += "CS_PHONE, ";
      sqlStr += "REMARKS, ";
      sqlStr += "FARE_AREA, ";
      sqlStr += "C_FARE, ";
      sqlStr += "ER_TYPE, ";
      sqlStr += "REQ_USER_ID, ";
      sqlStr += "REQ_TYPE, ";
      sqlStr += "REQ_DATE";
      sqlStr += ") VALUES(";
      // The values must follow the column list above exactly, 33 in all. toSQLchar is used for
      // text, toInteger for GOODS_GW and COMPANY_ID, and toSQLdatetime for the two planned times.
      // Inserting or moving a column means editing both lists in step.
      sqlStr += StringUtil.toSQLchar(dao.getReqNo()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getBlNo()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getBookingNo()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getContainerNo()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getGoodsDesc()) + ", ";
      sqlStr += StringUtil.toInteger(dao.getGoodsGw()) + ", ";
      // GOODS_QUANTITY is appended without a helper, so the value's string form goes into the SQL
      // unquoted.
      sqlStr += dao.getGoodsQuantity() + ", ";
      sqlStr += StringUtil.toSQLdatetime(dao.getPreLdgTime()) + ", ";
      sqlStr += StringUtil.toSQLdatetime(dao.getPreBkTime()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getCarrierNo()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getVehicle1No()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getVehicle2No()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getDriver1()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getDriver2()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getCtInStatus()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getCtOutStatus()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getStatus()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getOptional1()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getSelf()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getConsigner()) + ", ";
      sqlStr += StringUtil.toInteger(dao.getCompanyId()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getCContact()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getCPhone()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getConsignee()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getCsContact()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getCsPhone()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getRemarks()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getFareArea()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getC_fare()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getErType()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getReqUserId()) + ", ";
      sqlStr += StringUtil.toSQLchar(dao.getReqType()) + ", ";
      // REQ_DATE comes from the database clock (SYSDATE), not from the application server's time.
      sqlStr += "SYSDATE";
      sqlStr += ")";
      stmt = conn.createStatement();
      stmt.executeUpdate(sqlStr);
      myLog
          .log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + dao.getReqUserId()
              + " \n" + sqlStr));
      stmt.close();
      myLog.log(LogLevel.FINER, "YmsReceiptBean insertNew method Finish.");
    } catch (SQLException sqle) {
      // Vendor message, error code and SQLState are logged at INFO. The caller sees only the code,
      // so for example vendor code 1 becomes the key "sql1".
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      // This covers failures outside JDBC, including anything getPK throws. The original exception
      // is kept as the cause of err001.
      throw new UserException("err001", e);
    } finally {
      // The connection is closed on every path. A failure while closing is only logged, so it
      // cannot replace the result or the exception already under way.
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
    return pk;
  }

  /**
   * Overwrites the editable columns of the row whose REQ_NO equals dao.getReqNo(). STATUS,
   * ER_TYPE, REQ_USER_ID, REQ_DATE and the confirm columns are left unchanged, and the modifier id
   * and SYSDATE are stamped. Only REQ_NO is bound as a parameter; all other values are spliced as
   * literals.
   */
  public void updateRecord(YmsReceiptDO dao) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean updateRecord method Start...");
    Connection conn = null;
    String sqlStr = null;
    PreparedStatement stmt = null;
    // The key is read once so that the same value feeds both the WHERE placeholder and the later
    // V_COMPANY refresh.
    String reqNo = dao.getReqNo();
    sqlStr = "UPDATE YMS_EQUIPMENT_RECEIPT SET ";
    sqlStr += "REQ_TYPE = " + StringUtil.toSQLchar(dao.getReqType()) + ", ";
    sqlStr += "BL_NO = " + StringUtil.toSQLchar(dao.getBlNo()) + ", ";
    sqlStr += "BOOKING_NO = " + StringUtil.toSQLchar(dao.getBookingNo()) + ", ";
    sqlStr += "CONTAINER_NO = " + StringUtil.toSQLchar(dao.getContainerNo()) + ", ";
    sqlStr += "GOODS_DESC = " + StringUtil.toSQLchar(dao.getGoodsDesc()) + ", ";
    sqlStr += "GOODS_GW = " + StringUtil.toInteger(dao.getGoodsGw()) + ", ";
    sqlStr += "GOODS_QUANTITY = " + dao.getGoodsQuantity() + ", ";
    sqlStr += "PRE_LDG_TIME = " + StringUtil.toSQLdatetime(dao.getPreLdgTime()) + ", ";
    sqlStr += "PRE_BK_TIME = " + StringUtil.toSQLdatetime(dao.getPreBkTime()) + ", ";
    sqlStr += "CARRIER_NO = " + StringUtil.toSQLchar(dao.getCarrierNo()) + ", ";
    sqlStr += "VEHICLE1_NO = " + StringUtil.toSQLchar(dao.getVehicle1No()) + ", ";
    sqlStr += "VEHICLE2_NO = " + StringUtil.toSQLchar(dao.getVehicle2No()) + ", ";
    sqlStr += "DRIVER1 = " + StringUtil.toSQLchar(dao.getDriver1()) + ", ";
    sqlStr += "DRIVER2 = " + StringUtil.toSQLchar(dao.getDriver2()) + ", ";
    sqlStr += "CT_IN_STATUS = " + StringUtil.toSQLchar(dao.getCtInStatus()) + ", ";
    sqlStr += "CT_OUT_STATUS = " + StringUtil.toSQLchar(dao.getCtOutStatus()) + ", ";
    sqlStr += "OPTIONAL1 = " + StringUtil.toSQLchar(dao.getOptional1()) + ", ";
    sqlStr += "SELF = " + StringUtil.toSQLchar(dao.getSelf()) + ", ";
    sqlStr += "CONSIGNER = " + StringUtil.toSQLchar(dao.getConsigner()) + ", ";
    sqlStr += "COMPANY_ID = " + StringUtil.toInteger(dao.getCompanyId()) + ", ";
    sqlStr += "C_CONTACT = " + StringUtil.toSQLchar(dao.getCContact()) + ", ";
    sqlStr += "C_PHONE = " + StringUtil.toSQLchar(dao.getCPhone()) + ", ";
    sqlStr += "CONSIGNEE = " + StringUtil.toSQLchar(dao.getConsignee()) + ", ";
    sqlStr += "CS_CONTACT = " + StringUtil.toSQLchar(dao.getCsContact()) + ", ";
    sqlStr += "CS_PHONE = " + StringUtil.toSQLchar(dao.getCsPhone()) + ", ";
    sqlStr += "REMARKS = " + StringUtil.toSQLchar(dao.getRemarks()) + ", ";
    sqlStr += "FARE_AREA = " + StringUtil.toSQLchar(dao.getFareArea()) + ", ";
    sqlStr += "C_FARE = " + StringUtil.toSQLchar(dao.getC_fare()) + ", ";
    sqlStr += "EXP_MODI_USER_ID = " + StringUtil.toSQLchar(dao.getExpModiUserId()) + ", ";
    sqlStr += "EXP_MODI_DATE = " + "SYSDATE ";
    sqlStr += "WHERE REQ_NO = ?";
    try {
      conn = DBBean.getConnection();
      stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, reqNo);
      // The update count is ignored. An unknown REQ_NO changes no row and the method still goes on
      // to the V_COMPANY step.
      stmt.executeUpdate();
      myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
      stmt.close();
      // setVCompanyByVehicle opens its own connection and reads VEHICLE1_NO from the table, so it
      // sees the vehicle written here. It has no UserException handler of its own, so a
      // UserException it raises lands in the generic catch below and reaches the caller as err001,
      // after this update has already run.
      myLog.log(LogLevel.FINER, "YmsReceiptBean updateRecord method Finish.");
      //当修改车牌号时修改车牌所属
      setVCompanyByVehicle(reqNo);
    } catch (SQLException sqle) {
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
  }

  /**
   * Removes a receipt by request number. The destination bean's deleteRecord is called first, on
   * the same connection, and the receipt row is deleted afterwards. No row matching reqNo is not
   * treated as an error.
   */
  public void deleteRecord(String reqNo) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean deleteRecord method Start...");
    Connection conn = null;
    String sqlStr = null;
    PreparedStatement stmt = null;
    // Oracle accepts DELETE without FROM, and REQ_NO is the only bound value.
    sqlStr = "DELETE YMS_EQUIPMENT_RECEIPT WHERE REQ_NO = ?";
    try {
      conn = DBBean.getConnection();
      YmsDestinationBean dtBean = new YmsDestinationBean();
      dtBean.deleteRecord(reqNo, conn);
      stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, reqNo);
      stmt.executeUpdate();
      myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
      stmt.close();
      myLog.log(LogLevel.FINER, "YmsReceiptBean deleteRecord method Finish.");
    } catch (SQLException sqle) {
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
  }

  /**
   * Searches receipts with optional criteria taken from ht. Each non-empty string adds one
   * condition joined with AND and pushes its bind values in the same order. The returned Vector
   * holds the YmsReceiptDO rows of the requested page, newest REQ_NO first, with an Integer total
   * page count as its last element. If the page has no rows, inf021 is thrown instead.
   */
  public Collection getRecords(Hashtable ht) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean getRecords method Start...");
    Vector v = new Vector();
    Connection conn = null;
    String sqlStr = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sql = "";
    String tmp = null;
    // This holds the bind values in the exact order of the ? marks in sql. The page query and the
    // count query share the same WHERE text, so one list serves both.
    Vector params = new Vector();
    tmp = (String) ht.get("reqNo");
    if (tmp != null && !tmp.equals("")) {
      // Request number is a prefix match: "ABC" becomes "ABC%".
      sql += "REQ_NO LIKE ?";
      params.add(tmp + "%");
    }
    tmp = (String) ht.get("reqType");
    if (tmp != null && !tmp.equals("")) {
      // A receipt whose REQ_TYPE is null matches any requested type.
      sql += ((sql.equals("")) ? "" : " AND ") + "(REQ_TYPE = ? OR REQ_TYPE IS NULL)";
      params.add(tmp);
    }
    tmp = (String) ht.get("blNo");
    if (tmp != null && !tmp.equals("")) {
      // The value is matched as a substring of either BL_NO or REMARKS. There are two
      // placeholders, so the wrapped value is added twice.
      sql += ((sql.equals("")) ? "" : " AND ") + "(BL_NO like ? OR remarks like ?)";
      params.add("%" + tmp + "%");
      params.add("%" + tmp + "%");
    }
    tmp = (String) ht.get("bookingNo");
    if (tmp != null && !tmp.equals("")) {
      sql += ((sql.equals("")) ? "" : " AND ") + "BOOKING_NO like ?";
      params.add("%" + tmp + "%");
    }
    tmp = (String) ht.get("containerNo");
    if (tmp != null && !tmp.equals("")) {
      // a container number starting with a digit is matched anywhere in CONTAINER_NO
      if ("0123456789".indexOf(tmp.substring(0, 1)) > -1) {
        sql += ((sql.equals("")) ? "" : " AND ") + "CONTAINER_NO LIKE ?";
        params.add("%" + tmp + "%");
      } else {
        // A value starting with a letter is a prefix match: "ABCU12" becomes "ABCU12%". The
        // substring(0, 1) call above cannot fail here, because empty values were excluded.
        sql += ((sql.equals("")) ? "" : " AND ") + "CONTAINER_NO LIKE ?";
        params.add(tmp + "%");
      }
    }
    tmp = (String) ht.get("ctInStatus");
    if (tmp != null && !tmp.equals("")) {
      sql += ((sql.equals("")) ? "" : " AND ") + "CT_IN_STATUS = ?";
      params.add(tmp);
    }
    tmp = (String) ht.get("ctOutStatus");
    if (tmp != null && !tmp.equals("")) {
      sql += ((sql.equals("")) ? "" : " AND ") + "CT_OUT_STATUS = ?";
      params.add(tmp);
    }
    tmp = (String) ht.get("status");
    if (tmp != null && !tmp.equals("")) {
      sql += ((sql.equals("")) ? "" : " AND ") + "STATUS = ?";
      params.add(tmp);
    }
    tmp = (String) ht.get("goodsDesc");
    if (tmp != null && !tmp.equals("")) {
      // The goods description must match exactly, unlike the LIKE filters around it.
      sql += ((sql.equals("")) ? "" : " AND ") + "GOODS_DESC = ?";
      params.add(tmp);
    }
    tmp = (String) ht.get("plDate1");
    if (tmp != null && !tmp.equals("")) {
      // Dates are expected as YYYY-MM-DD and TO_DATE yields midnight of that day. The lower bound
      // therefore includes the whole first day.
      sql += ((sql.equals("")) ? "" : " AND ") + "PRE_LDG_TIME >= "
          + "TO_DATE(?,'" + "YYYY-MM-DD" + "')";
      params.add(tmp);
    }
    tmp = (String) ht.get("plDate2");
    if (tmp != null && !tmp.equals("")) {
      // The upper bound is midnight at the start of plDate2. A planned time at 10:00 on that day
      // is later than the bound and is excluded.
      sql += ((sql.equals("")) ? "" : " AND ") + "PRE_LDG_TIME <= " + "TO_DATE(?,'"
          + "YYYY-MM-DD" + "')";
      params.add(tmp);
    }
    tmp = (String) ht.get("carrierNo");
    if (tmp != null && !tmp.equals("")) {
      sql += ((sql.equals("")) ? "" : " AND ") + "CARRIER_NO = ?";
      params.add(tmp);
    }
    tmp = (String) ht.get("vehicle1No");
    if (tmp != null && !tmp.equals("")) {
      sql += ((sql.equals("")) ? "" : " AND ") + "VEHICLE1_NO = ?";
      params.add(tmp);
    }
    tmp = (String) ht.get("vehicle2No");
    if (tmp != null && !tmp.equals("")) {
      sql += ((sql.equals("")) ? "" : " AND ") + "VEHICLE2_NO = ?";
      params.add(tmp);
    }
    tmp = (String) ht.get("driver1");
    if (tmp != null && !tmp.equals("")) {
      sql += ((sql.equals("")) ? "" : " AND ") + "DRIVER1 = ?";
      params.add(tmp);
    }
    tmp = (String) ht.get("driver2");
    if (tmp != null && !tmp.equals("")) {
      sql += ((sql.equals("")) ? "" : " AND ") + "DRIVER2 = ?";
      params.add(tmp);
    }
    tmp = (String) ht.get("reqUserId");
    if (tmp != null && !tmp.equals("")) {
      sql += ((sql.equals("")) ? "" : " AND ") + "REQ_USER_ID = ?";
      params.add(tmp);
    }
    tmp = (String) ht.get("companyId");
    if (tmp != null && !tmp.equals("")) {
      sql += ((sql.equals("")) ? "" : " AND ") + "COMPANY_ID LIKE ?";
      // The last character of companyId is dropped before the prefix match. "12340" becomes
      // "1234%", and a one-character value such as "7" becomes "%", which matches every non-null
      // COMPANY_ID.
      params.add(tmp.substring(0, tmp.length() - 1) + "%");
    }
    tmp = (String) ht.get("reqDate1");
    if (tmp != null && !tmp.equals("")) {
      sql += ((sql.equals("")) ? "" : " AND ") + "REQ_DATE >= " + "TO_DATE(?,'"
          + "YYYY-MM-DD" + "')";
      params.add(tmp);
    }
    tmp = (String) ht.get("reqDate2");
    if (tmp != null && !tmp.equals("")) {
      // As with plDate2, a receipt made later on the reqDate2 day is after midnight and falls
      // outside the range.
      sql += ((sql.equals("")) ? "" : " AND ") + "REQ_DATE <= " + "TO_DATE(?,'"
          + "YYYY-MM-DD" + "')";
      params.add(tmp);
    }
    tmp = (String) ht.get("self");
    if (tmp != null && !tmp.equals("")) {
      sql += ((sql.equals("")) ? "" : " AND ") + "SELF = ?";
      params.add(tmp);
    }
    tmp = (String) ht.get("erType");
    if (tmp != null && !tmp.equals("")) {
      sql += ((sql.equals("")) ? "" : " AND ") + "ER_TYPE = ?";
      params.add(tmp);
    }
    // The count query must be built here, from the bare WHERE text, because sql is overwritten
    // just below with the full paged query.
    sqlStr = "SELECT COUNT(*) FROM YMS_EQUIPMENT_RECEIPT";
    if (sql != null && !sql.equals("")) {
      sqlStr += " WHERE " + sql;
    }
    // ht must hold "page" as an Integer; without it the unboxing fails and the caller gets err001.
    // Page 0 means the first 5000 rows in one list. Any other p means a 15-row page.
    Integer page = (Integer) ht.get("page");
    int p = 0;
    p = page.intValue();
    if (p == 0) {
      if (sql.equals("")) {
        // ROWNUM is assigned over the already ordered inner select and filtered in the outer one,
        // so ROWIDX follows REQ_NO descending and a range like "> 30" can match.
        sql = "SELECT * FROM (SELECT ROWNUM AS ROWIDX, T.* FROM ";
        sql += "(SELECT * FROM YMS_EQUIPMENT_RECEIPT ORDER BY REQ_NO DESC) T)";
        sql += "WHERE ROWIDX > 0 AND ROWIDX <= " + 5000;
      } else {
        sql = "SELECT * FROM (SELECT ROWNUM AS ROWIDX, T.* FROM (SELECT * FROM YMS_EQUIPMENT_RECEIPT WHERE " + sql + " ";
        sql += "ORDER BY REQ_NO DESC) T)";
        sql += "WHERE ROWIDX > 0 AND ROWIDX <= " + 5000;
      }
    } else {
      if (sql.equals("")) {
        sql = "SELECT * FROM (SELECT ROWNUM AS ROWIDX, T.* FROM ";
        sql += "(SELECT * FROM YMS_EQUIPMENT_RECEIPT ORDER BY REQ_NO DESC) T) ";
        // Page p covers ROWIDX from (p-1)*15+1 to p*15. For example, p = 3 selects rows 31 to 45.
        sql += "WHERE ROWIDX > " + ((p - 1) * 15);
        sql += " AND ROWIDX <= " + p * 15;
      } else {
        sql = "SELECT * FROM (SELECT ROWNUM AS ROWIDX, T.* FROM (SELECT * FROM YMS_EQUIPMENT_RECEIPT WHERE " + sql + " ";
        sql += "ORDER BY REQ_NO DESC) T)";
        sql += "WHERE ROWIDX > " + ((p - 1) * 15);
        sql += " AND ROWIDX <= " + p * 15;
      }
    }
    try {
      conn = DBBean.getConnection();
      stmt = conn.prepareStatement(sql);
      setParams(stmt, params);
      rs = stmt.executeQuery();
      while (rs.next()) {
        YmsReceiptDO dao = new YmsReceiptDO();
        dao.setReqNo(rs.getString("REQ_NO"));
        dao.setReqType(rs.getString("REQ_TYPE"));
        dao.setBlNo(rs.getString("BL_NO"));
        dao.setContainerNo(rs.getString("CONTAINER_NO"));
        dao.setGoodsDesc(rs.getString("GOODS_DESC"));
        dao.setGoodsGw(rs.getString("GOODS_GW"));
        dao.setGoodsQuantity(StringUtil.toInteger(rs.getString("GOODS_QUANTITY")));
        dao.setPreLdgTime(rs.getTimestamp("PRE_LDG_TIME"));
        dao.setPreBkTime(rs.getTimestamp("PRE_BK_TIME"));
        dao.setCarrierNo(rs.getString("CARRIER_NO"));
        dao.setVehicle1No(rs.getString("VEHICLE1_NO"));
        dao.setVehicle2No(rs.getString("VEHICLE2_NO"));
        dao.setDriver1(rs.getString("DRIVER1"));
        dao.setDriver2(rs.getString("DRIVER2"));
        dao.setCtInStatus(rs.getString("CT_IN_STATUS"));
        dao.setCtOutStatus(rs.getString("CT_OUT_STATUS"));
        dao.setStatus(rs.getString("STATUS"));
        dao.setOptional1(rs.getString("OPTIONAL1"));
        dao.setSelf(rs.getString("SELF"));
        dao.setConsigner(rs.getString("CONSIGNER"));
        dao.setCompanyId(rs.getString("COMPANY_ID"));
        dao.setCContact(rs.getString("C_CONTACT"));
        dao.setCPhone(rs.getString("C_PHONE"));
        dao.setConsignee(rs.getString("CONSIGNEE"));
        dao.setCsContact(rs.getString("CS_CONTACT"));
        dao.setCsPhone(rs.getString("CS_PHONE"));
        dao.setRemarks(rs.getString("REMARKS"));
        dao.setFareArea(rs.getString("FARE_AREA"));// 費用區分代碼
        dao.setReqUserId(rs.getString("REQ_USER_ID"));
        dao.setReqDate(rs.getTimestamp("REQ_DATE"));
        dao.setExpModiUserId(rs.getString("EXP_MODI_USER_ID"));
        dao.setExpModiDate(rs.getTimestamp("EXP_MODI_DATE"));
        dao.setConfirmUserId(rs.getString("CONFIRM_USER_ID"));
        dao.setConfirmDate(rs.getTimestamp("CONFIRM_DATE"));
        dao.setErType(rs.getString("ER_TYPE"));
        dao.setBookingNo(rs.getString("BOOKING_NO"));
        v.add(dao);
      }
      rs.close();
      stmt.close();
      // The count query reuses params, whose placeholders appear in the same order as in the page
      // query.
      PreparedStatement stmt1 = conn.prepareStatement(sqlStr);
      setParams(stmt1, params);
      ResultSet rs1 = stmt1.executeQuery();
      String allPage = "0";
      if (rs1.next()) {
        int i = rs1.getInt(1);
        // This is ceiling division. 31 rows give m = 2.07 and n = 2, so n becomes 3. 30 rows give
        // m = n = 2, which stays 2. 0 rows give 0.
        float m = i / 15f;
        float n = i / 15;
        if (m > n) {
          n = n + 1;
        }
        allPage = String.valueOf((int) n);
      }
      v.addElement(new Integer(allPage));
      // The page count is always appended, so size 1 means the page itself was empty. That also
      // covers a page number past the last page.
      if (v.size() <= 1) {
        throw new UserException("inf021");
      }
      myLog.log(LogLevel.FINER, "YmsReceiptBean getRecords method Finish.");

    } catch (UserException ue) {
      throw ue;
    } catch (SQLException sqle) {
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
    return v;
  }

  /**
   * Loads one receipt by request number. The (+) outer join to GEN_OPA_MANPOWER on DRIVER1 keeps
   * the receipt even when no person matches. If no receipt exists, a new empty YmsReceiptDO is
   * returned rather than null. If several rows come back, the last one fills the object.
   */
  public YmsReceiptDO getDetail(String reqNo) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean getDetail method Start...");
    YmsReceiptDO dao = new YmsReceiptDO();
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sql = "SELECT T1.REQ_NO, T1.BL_NO,"
        + "T1.CONTAINER_NO, T1.GOODS_DESC, T1.GOODS_GW, T1.GOODS_QUANTITY, "
        + "T1.PRE_LDG_TIME, T1.PRE_BK_TIME, T1.CARRIER_NO, T1.VEHICLE1_NO, "
        + "T1.VEHICLE2_NO, T1.DRIVER1, T1.DRIVER2, T1.CT_IN_STATUS, "
        + "T1.CT_OUT_STATUS, T1.STATUS, T1.OPTIONAL1, T1.SELF, T1.CONSIGNER, "
        + "T1.COMPANY_ID, T1.C_CONTACT, T1.C_PHONE, T1.CONSIGNEE, "
        + "T1.CS_CONTACT, T1.CS_PHONE, T1.REMARKS, T1.REQ_USER_ID, "
        + "T1.REQ_DATE, T1.EXP_MODI_USER_ID, T1.EXP_MODI_DATE, T1.REQ_TYPE, "
        + "T1.CONFIRM_USER_ID, T1.CONFIRM_DATE, T2.NAME, T1.FARE_AREA, T1.ER_TYPE "
        + ",T1.BOOKING_NO ,T1.F_STATUS ,T1.C_FARE " + "FROM YMS_EQUIPMENT_RECEIPT T1, "
        + "GEN_OPA_MANPOWER T2 " + "WHERE T1.REQ_NO = ? "
        + "AND T1.DRIVER1 = T2.PERSON_ID(+)";
    try {
      conn = DBBean.getConnection();
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, reqNo);
      rs = stmt.executeQuery();
      while (rs.next()) {
        // Columns 1 to 34 are read by position, so they must follow the select list: 31 is
        // REQ_TYPE, 32 and 33 are the confirm columns, and 34 is T2.NAME. The columns after them
        // are read by name.
        dao.setReqNo(rs.getString(1));
        dao.setBlNo(rs.getString(2));
        dao.setContainerNo(rs.getString(3));
        dao.setGoodsDesc(rs.getString(4));
        dao.setGoodsGw(rs.getString(5));
        dao.setGoodsQuantity(StringUtil.toInteger(rs.getString(6)));
        dao.setPreLdgTime(rs.getTimestamp(7));
        dao.setPreBkTime(rs.getTimestamp(8));
        dao.setCarrierNo(rs.getString(9));
        dao.setVehicle1No(rs.getString(10));
        dao.setVehicle2No(rs.getString(11));
        dao.setDriver1(rs.getString(12));
        dao.setDriver2(rs.getString(13));
        dao.setCtInStatus(rs.getString(14));
        dao.setCtOutStatus(rs.getString(15));
        dao.setStatus(rs.getString(16));
        dao.setOptional1(rs.getString(17));
        dao.setSelf(rs.getString(18));
        dao.setConsigner(rs.getString(19));
        dao.setCompanyId(rs.getString(20));
        dao.setCContact(rs.getString(21));
        dao.setCPhone(rs.getString(22));
        dao.setConsignee(rs.getString(23));
        dao.setCsContact(rs.getString(24));
        dao.setCsPhone(rs.getString(25));
        dao.setRemarks(rs.getString(26));
        dao.setReqUserId(rs.getString(27));
        dao.setReqDate(rs.getTimestamp(28));
        dao.setExpModiUserId(rs.getString(29));
        dao.setExpModiDate(rs.getTimestamp(30));
        dao.setReqType(rs.getString(31));
        dao.setConfirmUserId(rs.getString(32));
        dao.setConfirmDate(rs.getTimestamp(33));
        // optional2 receives the driver's NAME from the joined table. It is null when DRIVER1 has
        // no matching person.
        dao.setOptional2(rs.getString(34));
        dao.setFareArea(rs.getString("FARE_AREA"));
        dao.setErType(rs.getString("ER_TYPE"));
        dao.setBookingNo(rs.getString("BOOKING_NO"));
        dao.setF_status(rs.getString("F_STATUS"));
        dao.setC_fare(rs.getString("c_fare"));
      }
      rs.close();
      stmt.close();
      myLog.log(LogLevel.FINER, "YmsReceiptBean getDetail method Finish.");
    } catch (SQLException sqle) {
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
    return dao;
  }

  /**
   * Finds every receipt whose container number contains the given text and returns them as a
   * Vector, which may be empty. Unlike getRecords, it adds no page-count element.
   */
  public Collection getDetailByCtNo(String containerNo) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean getDetailByCtNo method Start...");
    Vector v = new Vector();
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    // The paired < / > tests exclude 'F' and 'L', and they also exclude rows whose STATUS is null,
    // because a comparison with null is not true.
    String sql = "SELECT * FROM YMS_EQUIPMENT_RECEIPT "
        + "WHERE CONTAINER_NO LIKE ?"
        + " AND (STATUS < 'F' OR STATUS > 'F') AND (STATUS < 'L' OR STATUS > 'L')";
    try {
      conn = DBBean.getConnection();
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, "%" + containerNo + "%");
      rs = stmt.executeQuery();
      while (rs.next()) {
        YmsReceiptDO dao = new YmsReceiptDO();
        dao.setReqNo(rs.getString("REQ_NO"));
        dao.setBlNo(rs.getString("BL_NO"));
        dao.setContainerNo(rs.getString("CONTAINER_NO"));
        dao.setGoodsDesc(rs.getString("GOODS_DESC"));
        dao.setGoodsGw(rs.getString("GOODS_GW"));
        dao.setGoodsQuantity(StringUtil.toInteger(rs.getString("GOODS_QUANTITY")));
        dao.setPreLdgTime(rs.getTimestamp("PRE_LDG_TIME"));
        dao.setPreBkTime(rs.getTimestamp("PRE_BK_TIME"));
        dao.setCarrierNo(rs.getString("CARRIER_NO"));
        dao.setVehicle1No(rs.getString("VEHICLE1_NO"));
        dao.setVehicle2No(rs.getString("VEHICLE2_NO"));
        dao.setDriver1(rs.getString("DRIVER1"));
        dao.setDriver2(rs.getString("DRIVER2"));
        dao.setCtInStatus(rs.getString("CT_IN_STATUS"));
        dao.setCtOutStatus(rs.getString("CT_OUT_STATUS"));
        dao.setStatus(rs.getString("STATUS"));
        dao.setOptional1(rs.getString("OPTIONAL1"));
        dao.setSelf(rs.getString("SELF"));
        dao.setConsigner(rs.getString("CONSIGNER"));
        dao.setCompanyId(rs.getString("COMPANY_ID"));
        dao.setCContact(rs.getString("C_CONTACT"));
        dao.setCPhone(rs.getString("C_PHONE"));
        dao.setConsignee(rs.getString("CONSIGNEE"));
        dao.setCsContact(rs.getString("CS_CONTACT"));
        dao.setCsPhone(rs.getString("CS_PHONE"));
        dao.setRemarks(rs.getString("REMARKS"));
        dao.setReqUserId(rs.getString("REQ_USER_ID"));
        dao.setReqDate(rs.getTimestamp("REQ_DATE"));
        dao.setExpModiUserId(rs.getString("EXP_MODI_USER_ID"));
        dao.setExpModiDate(rs.getTimestamp("EXP_MODI_DATE"));
        dao.setReqType(rs.getString("REQ_TYPE"));
        dao.setConfirmUserId(rs.getString("CONFIRM_USER_ID"));
        dao.setConfirmDate(rs.getTimestamp("CONFIRM_DATE"));
        dao.setFareArea(rs.getString("FARE_AREA"));// 費用區分代碼
        dao.setC_fare(rs.getString("C_FARE"));
        dao.setErType(rs.getString("ER_TYPE"));
        dao.setBookingNo(rs.getString("BOOKING_NO"));
        v.add(dao);
      }
      rs.close();
      stmt.close();
      myLog.log(LogLevel.FINER, "YmsReceiptBean getDetailByCtNo method Finish.");
    } catch (SQLException sqle) {
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
    return v;
  }

  /**
   * Sets STATUS and the modifier for one receipt from the keys "status", "userId" and "reqNo", all
   * spliced as literals. The update count is ignored, so an unknown reqNo passes silently.
   */
  public void doSubmit(Hashtable submitHs) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean doSubmit method Start...");
    Connection conn = null;
    String sqlStr = null;
    Statement stmt = null;
    sqlStr = "UPDATE YMS_EQUIPMENT_RECEIPT SET ";
    sqlStr += "STATUS = " + StringUtil.toSQLchar((String) submitHs.get("status")) + ", ";
    sqlStr += "EXP_MODI_USER_ID = " + StringUtil.toSQLchar((String) submitHs.get("userId")) + ", ";
    sqlStr += "EXP_MODI_DATE = " + "SYSDATE ";
    sqlStr += "WHERE REQ_NO = " + StringUtil.toSQLchar((String) submitHs.get("reqNo"));
    try {
      conn = DBBean.getConnection();
      stmt = conn.createStatement();
      stmt.executeUpdate(sqlStr);
      myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY "
          + (String) submitHs.get("userId") + " \n" + sqlStr));
      myLog.log(LogLevel.FINER, "YmsReceiptBean doSubmit method Finish.");
    } catch (SQLException sqle) {
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
  }

  /**
   * Confirms a receipt in one transaction with three writes. It sets the vehicle, driver, carrier,
   * status, V_COMPANY, DOUBLE_EIR and confirm stamp on the receipt. It then sets
   * GEN_VEHICLES.STATUS to 'H' for the vehicle, and for the carrier when one is given. All three
   * are committed together.
   */
  public void doConfirm(Hashtable confirmHs) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean doConfirm method Start...");
    Connection conn = null;
    String sqlStr = null;
    Statement stmt = null;
    try {
      conn = DBBean.getConnection();
      conn.setAutoCommit(false);
      stmt = conn.createStatement();
      sqlStr = "UPDATE YMS_EQUIPMENT_RECEIPT SET ";
      sqlStr += "SELF = " + StringUtil.toSQLchar((String) confirmHs.get("self")) + ", ";
      // The single "vehicleNo" value fills both vehicle columns, and "driver" fills both driver
      // columns below.
      sqlStr += "VEHICLE1_NO = " + StringUtil.toSQLchar((String) confirmHs.get("vehicleNo")) + ", ";
      sqlStr += "VEHICLE2_NO = " + StringUtil.toSQLchar((String) confirmHs.get("vehicleNo")) + ", ";
      sqlStr += "DRIVER1 = " + StringUtil.toSQLchar((String) confirmHs.get("driver")) + ", ";
      sqlStr += "DRIVER2 = " + StringUtil.toSQLchar((String) confirmHs.get("driver")) + ", ";
      sqlStr += "CARRIER_NO = " + StringUtil.toSQLchar((String) confirmHs.get("carrierNo")) + ", ";
      sqlStr += "OPTIONAL1 = " + StringUtil.toSQLchar((String) confirmHs.get("optional1")) + ", ";
      sqlStr += "STATUS = " + StringUtil.toSQLchar((String) confirmHs.get("status")) + ", ";
      sqlStr += "V_COMPANY = " + StringUtil.toSQLchar((String) confirmHs.get("vCompany")) + ", ";
      sqlStr += "DOUBLE_EIR = " + StringUtil.toSQLchar((String) confirmHs.get("doubleEir")) + ", ";
      sqlStr += "CONFIRM_USER_ID = " + StringUtil.toSQLchar((String) confirmHs.get("userId"))
          + ", ";
      sqlStr += "CONFIRM_DATE = " + "SYSDATE ";
      sqlStr += "WHERE REQ_NO = " + StringUtil.toSQLchar((String) confirmHs.get("reqNo"));
      stmt.executeUpdate(sqlStr);
      myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY "
          + (String) confirmHs.get("userId") + " \n" + sqlStr));

      // set the status of the vehicle (and the carrier, if any) in GEN_VEHICLES to 'H'
      sqlStr = "UPDATE GEN_VEHICLES SET ";
      sqlStr += "STATUS = " + StringUtil.toSQLchar("H");
      sqlStr += " WHERE VEHICLE_NO = "
          + StringUtil.toSQLchar((String) confirmHs.get("vehicleNo"));
      stmt.executeUpdate(sqlStr);
      myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY "
          + (String) confirmHs.get("userId") + " \n" + sqlStr));
      // Only the carrier update is guarded. The vehicle update above runs even when "vehicleNo" is
      // empty or missing.
      if ((String) confirmHs.get("carrierNo") != null
          && !((String) confirmHs.get("carrierNo")).equals("")) {
        sqlStr = "UPDATE GEN_VEHICLES SET ";
        sqlStr += "STATUS = " + StringUtil.toSQLchar("H");
        sqlStr += " WHERE VEHICLE_NO = "
            + StringUtil.toSQLchar((String) confirmHs.get("carrierNo"));
        stmt.executeUpdate(sqlStr);
        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY "
            + (String) confirmHs.get("userId") + " \n" + sqlStr));
      }
      stmt.close();
      conn.commit();
      myLog.log(LogLevel.FINER, "YmsReceiptBean doConfirm method Finish.");
    } catch (SQLException sqle) {
      // On a SQLException, every update made so far in this transaction is rolled back before the
      // error is mapped.
      try {
        conn.rollback();
      } catch (Exception e) {
        myLog.log(LogLevel.WARNING, "Connection RollBack Exception!");
      }
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          // Auto-commit is switched back on before closing, so the connection is not handed back
          // in manual-commit mode.
          conn.setAutoCommit(true);
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
  }

  /**
   * Lists the containers on a bill of lading that are not yet on a receipt for that bill with a
   * status other than 'L'. Each entry carries size, type and seal number. blNo fills two
   * placeholders, one for the main join and one for the NOT IN subquery.
   */
  public Vector getContainer(String blNo) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean getContainer method Start...");
    Vector v = new Vector();
    Connection conn = null;
    String sqlStr = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    // The outer join to damage records with status 'N' puts 'N' in the fifth column when an open
    // damage record exists, and null when none does. DISTINCT removes duplicates that several
    // damage rows would cause.
    sqlStr = "SELECT DISTINCT T1.CONTAINER_NO, T1.CT_SIZE, T1.CT_TYPE, "
        + "T2.SEAL_NO, T3.STATUS "
        + "FROM GEN_CONTAINER T1, BMS_BL_CONTAINERS_DT T2, "
        + "(SELECT CONTAINER_NO, STATUS FROM YMS_CONTAINER_DAMAGED_HD "
        + "WHERE STATUS = 'N') T3 "
        + "WHERE T1.CONTAINER_NO = T2.CONTAINER_NO "
        + "AND T2.BL_NO = ?"
        + " AND T3.CONTAINER_NO(+) = T2.CONTAINER_NO "
        + "AND T1.CONTAINER_NO NOT IN"
        + " (SELECT CONTAINER_NO FROM YMS_EQUIPMENT_RECEIPT WHERE STATUS!='L' "
        + "AND BL_NO = ?)";
    try {
      conn = DBBean.getConnection();
      stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, blNo);
      stmt.setString(2, blNo);
      rs = stmt.executeQuery();
      while (rs.next()) {
        GenContainerDO dao = new GenContainerDO();
        dao.setContainerNo(rs.getString(1));
        dao.setCtSize(rs.getString(2));
        dao.setCtType(rs.getString(3));
        dao.setSealNo(rs.getString(4));
        // optionalDesc carries that damage status, 'N' or null, not a description.
        dao.setOptionalDesc(rs.getString(5));
        v.addElement(dao);
      }
      myLog.log(LogLevel.FINER, "YmsReceiptBean getContainer method Finish.");
    } catch (SQLException sqle) {
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
    return v;
  }

  /**
   * Lists receipts for a control view, joined to GEN_CONTAINER for CT_SIZE. Because this is an
   * inner join, receipts whose container is missing from GEN_CONTAINER are left out. Rows are
   * ordered by REMARKS, then oldest request first. Each row gets its destination addresses through
   * one extra query per row.
   */
  public Collection getControlNeedInfo(Hashtable ht) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean getControlNeedInfo method Start...");
    Vector v = new Vector();
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sql = "";
    String tmp = null;
    Vector params = new Vector();
    sql = "SELECT T1.REQ_NO, T1.REQ_DATE, T1.PRE_LDG_TIME, T1.PRE_BK_TIME, ";
    sql += "T1.CONTAINER_NO, T2.CT_SIZE, T1.STATUS, T1.REMARKS ";
    sql += ", T1.OPTIONAL1 ";
    sql += "FROM YMS_EQUIPMENT_RECEIPT T1, GEN_CONTAINER T2 ";
    sql += "WHERE T1.CONTAINER_NO = T2.CONTAINER_NO ";

    tmp = (String) ht.get("status");
    if (tmp != null && !tmp.equals("")) {
      // No leading space is needed here, because the base WHERE clause above ends with a space.
      // The later filters add their own leading space.
      sql += "AND T1.STATUS = ?";
      params.add(tmp);
    }
    tmp = (String) ht.get("reqNo");
    if (tmp != null && !tmp.equals("")) {
      sql += " AND T1.REQ_NO LIKE ?";
      params.add("%" + tmp + "%");
    }
    tmp = (String) ht.get("companyId");
    if (tmp != null && !tmp.equals("")) {
      sql += " AND T1.COMPANY_ID LIKE ?";
      // As in getRecords, the last character is dropped: "12340" becomes "1234%".
      params.add(tmp.substring(0, tmp.length() - 1) + "%");
    }
    tmp = (String) ht.get("self");
    if (tmp != null && !tmp.equals("")) {
      sql += " AND T1.SELF = ?";
      params.add(tmp);
    }
    tmp = (String) ht.get("reqDate");
    if (tmp != null && !tmp.equals("")) {
      // TRUNC compares days only, so a request made at 15:00 on the given day is included.
      sql += " AND TRUNC(T1.REQ_DATE) >= " + "TO_DATE(?, '" + "YYYY-MM-DD" + "')";
      params.add(tmp);
    }
    tmp = (String) ht.get("reqType");
    if (tmp != null && !tmp.equals("")) {
      sql += " AND (T1.REQ_TYPE = ? OR T1.REQ_TYPE IS NULL)";
      params.add(tmp);
    }
    tmp = (String) ht.get("containerNo");
    if (tmp != null && !tmp.equals("")) {
      // A container filter also drops receipts with status 'D' or 'F'.
      sql += " AND (T1.CONTAINER_NO LIKE ? AND T1.STATUS != 'D' AND T1.STATUS != 'F')";
      params.add("%" + tmp + "%");
    }
    sql += " ORDER BY T1.REMARKS, T1.REQ_DATE ASC";
    try {
      conn = DBBean.getConnection();
      stmt = conn.prepareStatement(sql);
      setParams(stmt, params);
      rs = stmt.executeQuery();
      while (rs.next()) {
        YmsReceiptDO dao = new YmsReceiptDO();
        dao.setReqNo(rs.getString(1));
        dao.setReqDate(rs.getTimestamp(2));
        dao.setPreLdgTime(rs.getTimestamp(3));
        dao.setPreBkTime(rs.getTimestamp(4));
        dao.setContainerNo(rs.getString(5));
        dao.setCtSize(rs.getString(6));
        dao.setStatus(rs.getString(7));
        dao.setRemarks(rs.getString(8));
        dao.setOptional1(rs.getString(9));

        // The addresses are joined with ";" in query order: two rows "A" and "B" give "A;B". With
        // no destination row, address stays null. This inner query runs on the same connection
        // while the outer result set is still open.
        String address = null;
        String addressSql = "SELECT ADDRESS FROM YMS_ER_DESTINATION WHERE REQ_NO = ?";
        PreparedStatement stmtO = conn.prepareStatement(addressSql);
        stmtO.setString(1, dao.getReqNo());
        ResultSet rsO = stmtO.executeQuery();
        while (rsO.next()) {
          if (address == null) {
            address = rsO.getString("ADDRESS");
          } else {
            address += ";" + rsO.getString("ADDRESS");
          }
        }
        rsO.close();
        stmtO.close();
        dao.setAddress(address);

        v.addElement(dao);
      }
      rs.close();
      stmt.close();
      myLog.log(LogLevel.FINER, "YmsReceiptBean getControlNeedInfo method Finish.");
    } catch (SQLException sqle) {
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
    return v;
  }

  /**
   * Writes the vehicles, drivers, status and modifier for one receipt, all spliced as literals.
   * There is no transaction, and the update count is ignored.
   */
  public void doGatePass(Hashtable passHs) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean doPassIn method Start...");
    Connection conn = null;
    String sqlStr = null;
    Statement stmt = null;
    sqlStr = "UPDATE YMS_EQUIPMENT_RECEIPT SET ";
    sqlStr += "VEHICLE1_NO = " + StringUtil.toSQLchar((String) passHs.get("vehicle1No")) + ", ";
    sqlStr += "VEHICLE2_NO = " + StringUtil.toSQLchar((String) passHs.get("vehicle2No")) + ", ";
    sqlStr += "DRIVER1 = " + StringUtil.toSQLchar((String) passHs.get("driver1")) + ", ";
    sqlStr += "DRIVER2 = " + StringUtil.toSQLchar((String) passHs.get("driver2")) + ", ";
    sqlStr += "STATUS = " + StringUtil.toSQLchar((String) passHs.get("status")) + ", ";
    sqlStr += "EXP_MODI_USER_ID = " + StringUtil.toSQLchar((String) passHs.get("userId")) + ", ";
    sqlStr += "EXP_MODI_DATE = " + "SYSDATE ";
    sqlStr += "WHERE REQ_NO = " + StringUtil.toSQLchar((String) passHs.get("reqNo"));
    try {
      conn = DBBean.getConnection();
      stmt = conn.createStatement();
      stmt.executeUpdate(sqlStr);
      myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY "
          + (String) passHs.get("userId") + " \n" + sqlStr));
      stmt.close();
      myLog.log(LogLevel.FINER, "YmsReceiptBean doPassIn method Finish.");
    } catch (SQLException sqle) {
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
  }

  /**
   * Returns size, then type, then "/" and FE_STATUS as one string: size "S", type "T" and status
   * "X" give "ST/X". With no current-yard row, the outer join leaves the status null and Java
   * concatenation yields "ST/null". An unknown container returns null, and several current rows
   * leave the last one.
   */
  public String getContainerInfo(String containerNo) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean getContainerInfo method Start...");
    String tmp = null;
    Connection conn = null;
    String sqlStr = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    sqlStr = "SELECT C.CT_SIZE, C.CT_TYPE, Y.FE_STATUS" + " FROM GEN_CONTAINER C,"
        + "YMS_CONTAINER_CURRENT Y" + " WHERE C.CONTAINER_NO = ?"
        + " AND C.CONTAINER_NO=Y.CONTAINER_NO(+)";
    try {
      conn = DBBean.getConnection();
      stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, containerNo);
      rs = stmt.executeQuery();
      while (rs.next()) {
        tmp = rs.getString(1) + rs.getString(2) + "/" + rs.getString(3);
      }
      myLog.log(LogLevel.FINER, "YmsReceiptBean getContainerInfo method Finish.");
    } catch (SQLException sqle) {
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
    return tmp;
  }

  /**
   * Counts the rows for the container and request type whose status is not 'F', 'L' or 'C' by
   * stepping through the result. Rows with a null STATUS are not counted, because != against null
   * is never true.
   */
  public int checkReq(String containerNo, String reqType) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean checkReq method Start...");
    int i = 0;
    Connection conn = null;
    String sqlStr = null;
    Statement stmt = null;
    ResultSet rs = null;
    try {
      sqlStr = "SELECT REQ_NO FROM YMS_EQUIPMENT_RECEIPT WHERE CONTAINER_NO = "
          + StringUtil.toSQLchar(containerNo) + " AND REQ_TYPE = "
          + StringUtil.toSQLchar(reqType)
          + " AND (STATUS != 'F' AND STATUS != 'L' AND STATUS != 'C')";
      conn = DBBean.getConnection();
      stmt = conn.createStatement();
      rs = stmt.executeQuery(sqlStr);
      while (rs.next()) {
        i++;
      }
      myLog.log(LogLevel.FINER, "YmsReceiptBean checkReq method End.");
    } catch (SQLException sqle) {
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
    return i;
  }

  /**
   * Returns true as soon as one damage record with status 'N' exists for the container, and false
   * otherwise.
   */
  public boolean checkCtDmg(String containerNo) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean checkCtDmg method Start...");
    boolean check = false;
    Connection conn = null;
    String sqlStr = null;
    Statement stmt = null;
    ResultSet rs = null;
    try {
      sqlStr = "SELECT CONTAINER_NO FROM YMS_CONTAINER_DAMAGED_HD WHERE CONTAINER_NO = "
          + StringUtil.toSQLchar(containerNo) + " AND STATUS = 'N'";
      conn = DBBean.getConnection();
      stmt = conn.createStatement();
      rs = stmt.executeQuery(sqlStr);
      if (rs.next()) {
        check = true;
      }
      myLog.log(LogLevel.FINER, "YmsReceiptBean checkCtDmg method End.");
    } catch (SQLException sqle) {
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
    return check;
  }

  /**
   * Returns true only when the matching BMS_BL_CONTAINERS_DT row has a non-empty PASS_NO. With a
   * reqNo, the import ('I') receipt is read by key and its container replaces the containerNo
   * argument. Without one, the first import receipt for containerNo with status other than 'F' or
   * 'D' is used. If no receipt is found, blNo stays null and the result is false.
   */
  public boolean checkPass(String reqNo, String containerNo) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean checkPass method Start...");
    boolean pass = false;
    Connection conn = null;
    String sqlStr = null;
    String blNo = null;
    String passNo = null;
    Statement stmt = null;
    ResultSet rs = null;
    ResultSet rs1 = null;
    try {
      conn = DBBean.getConnection();
      stmt = conn.createStatement();
      if (reqNo != null && !reqNo.equals("")) {
        sqlStr = "SELECT CONTAINER_NO, BL_NO FROM YMS_EQUIPMENT_RECEIPT WHERE REQ_TYPE = 'I' AND REQ_NO = "
            + StringUtil.toSQLchar(reqNo);
      } else {
        sqlStr = "SELECT CONTAINER_NO, BL_NO FROM YMS_EQUIPMENT_RECEIPT WHERE CONTAINER_NO = "
            + StringUtil.toSQLchar(containerNo)
            + " AND REQ_TYPE = 'I'"
            + " AND (STATUS != 'F' AND STATUS != 'D')";
      }
      rs = stmt.executeQuery(sqlStr);
      if (rs.next()) {
        containerNo = rs.getString(1);
        blNo = rs.getString(2);
      }
      if (containerNo != null && !containerNo.equals("") && blNo != null && !blNo.equals("")) {
        sqlStr = "SELECT PASS_NO FROM BMS_BL_CONTAINERS_DT WHERE CONTAINER_NO = "
            + StringUtil.toSQLchar(containerNo) + " AND BL_NO = " + StringUtil.toSQLchar(blNo);
        // Running the second query on the same Statement closes rs, which is no longer needed at
        // this point.
        rs1 = stmt.executeQuery(sqlStr);
        if (rs1.next()) {
          passNo = rs1.getString(1);
          if (passNo == null || passNo.equals("")) {
            pass = false;
          } else {
            pass = true;
          }
        }
      }
      myLog.log(LogLevel.FINER, "YmsReceiptBean checkPass method End.");
    } catch (SQLException sqle) {
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
    return pass;
  }

  /**
   * Sets a receipt to 'L' unless its status is '2', '3' or 'F'. When no row changes, the method
   * throws err110. That covers an unknown reqNo, a blocked status and a null status, since NOT IN
   * against null is never true.
   */
  public void cancelRecord(String reqNo, String userId) throws UserException {
    myLog.log(LogLevel.FINER, "YmsReceiptBean cancelRecord method Start...");
    Connection conn = null;
    String sqlStr = null;
    PreparedStatement stmt = null;
    sqlStr = "UPDATE YMS_EQUIPMENT_RECEIPT SET " + "STATUS = 'L', "
        + "EXP_MODI_USER_ID = " + StringUtil.toSQLchar(userId) + "," + " EXP_MODI_DATE = "
        + "SYSDATE " + "WHERE REQ_NO = ? " + "AND status not in ('2','3','F')";
    try {
      conn = DBBean.getConnection();
      stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, reqNo);
      if (stmt.executeUpdate() == 0) {
        throw new UserException("err110");
      }
      myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + userId + " \n"
          + sqlStr));
      stmt.close();
      myLog.log(LogLevel.FINER, "YmsReceiptBean cancelRecord method Finish.");
    } catch (UserException ue) {
      throw ue;
    } catch (SQLException sqle) {
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
  }

  /**
   * Returns the company name (CHN_NAME) of the company owning the receipt's VEHICLE1_NO vehicle.
   * It returns an empty string when no row joins, and null when the name column is null. Errors
   * are not logged before they are mapped.
   */
  public String getVCompanyByVehicle(String req_no) throws UserException {
    Connection conn = null;
    PreparedStatement stmt = null;
    String sqlStr = "";
    String vcompany = "";
    try {
      conn = DBBean.getConnection();
      sqlStr = "select chn_name as v_company from gen_company GC,gen_vehicles GV,yms_equipment_receipt YER where GC.company_id=GV.company_id and GV.vehicle_no=YER.vehicle1_no and YER.req_no=?";
      stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, req_no);
      ResultSet rst = stmt.executeQuery();
      if (rst.next()) {
        vcompany = rst.getString("v_company");
      }
      stmt.close();
      myLog.log(LogLevel.FINER, "YmsReceiptBean getVCompanyByVehicle method Finish.");
    } catch (SQLException sqlEx) {
      throw new UserException("sql" + sqlEx.getErrorCode());
    } catch (Exception e) {
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
    }
    return vcompany;

  }

  /**
   * Runs the same company lookup as getVCompanyByVehicle and writes the name into V_COMPANY. When
   * the name is empty or null, nothing is written. updateRecord calls this after saving a receipt.
   */
  public void setVCompanyByVehicle(String req_no) throws UserException {
    Connection conn = null;
    PreparedStatement stmt = null;
    String sqlStr = "";
    String vcompany = "";
    try {
      conn = DBBean.getConnection();
      sqlStr = "select chn_name as v_company from gen_company GC,gen_vehicles GV,yms_equipment_receipt YER where GC.company_id=GV.company_id and GV.vehicle_no=YER.vehicle1_no and YER.req_no=?";
      stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, req_no);
      ResultSet rst = stmt.executeQuery();
      if (rst.next()) {
        vcompany = rst.getString("v_company");
      }
      if (vcompany != null && !vcompany.equalsIgnoreCase("")) {

        sqlStr = "UPDATE YMS_EQUIPMENT_RECEIPT SET " + "V_COMPANY=?" + " WHERE REQ_NO = ?";
        PreparedStatement updStmt = conn.prepareStatement(sqlStr);
        updStmt.setString(1, vcompany);
        updStmt.setString(2, req_no);
        // The row was just found by the lookup, so zero updated rows is not expected. If it
        // happens, err110 has no dedicated handler in this method, so it reaches the caller as
        // err001.
        if (updStmt.executeUpdate() == 0) {
          throw new UserException("err110");
        }
        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
        updStmt.close();
      }
      stmt.close();
      myLog.log(LogLevel.FINER, "YmsReceiptBean setVCompanyByVehicle method Finish.");
    } catch (SQLException sqlEx) {
      throw new UserException("sql" + sqlEx.getErrorCode());
    } catch (Exception e) {
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception ex) {
        }
      }
    }
  }

  /**
   * Lists the export receipts (not cancelled) of containers in the given zone that were
   * discharged and not yet taken out, newest request first.
   *
   * @param zone_no prefix of the yard position (CY_NO)
   * @return Vector of YmsReceiptDO with container number and booking number
   * @throws UserException
   */
  public Vector getLastCtbkNo(String zone_no) throws UserException {
    // The inline view H keeps history rows with a null EX_OPA_NO for containers whose current
    // CY_NO starts with zone_no. Each matching history row yields its own output row, so one
    // container can appear more than once.
    myLog.log(LogLevel.FINER, "YmsReceiptBean getLastCtbkNo method Start...");
    Vector v = new Vector();
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String sql = "";
    sql = "SELECT E.CONTAINER_NO,E.BOOKING_NO FROM YMS_EQUIPMENT_RECEIPT E,";

    sql += "(select H.container_no,H.discharge_date from YMS_CONTAINER_CURRENT C,";
    sql += "YMS_CONTAINER_HISTORY H WHERE C.CONTAINER_NO=H.CONTAINER_NO AND H.EX_OPA_NO IS NULL ";
    sql += "AND C.cy_no like ?";
    sql += ") H";
    sql += " WHERE (E.STATUS < 'L' OR E.STATUS > 'L') AND E.REQ_TYPE='E' AND E.CONTAINER_NO=H.CONTAINER_NO";
    // NVL uses the modify date when set, otherwise the request date, and both sides are truncated
    // to days. A container discharged at 23:00 on one day still matches a receipt requested at
    // 08:00 that same day.
    sql += " AND TRUNC(NVL(E.EXP_MODI_DATE,E.REQ_DATE))>=TRUNC(H.DISCHARGE_DATE)";
    sql += " ORDER BY REQ_DATE DESC";
    try {
      YmsReceiptDO d = null;
      conn = DBBean.getConnection();
      stmt = conn.prepareStatement(sql);
      // zone_no is used as a prefix: "A1" becomes "A1%".
      stmt.setString(1, zone_no + "%");
      rs = stmt.executeQuery();
      while (rs.next()) {
        d = new YmsReceiptDO();
        d.setContainerNo(rs.getString("container_no"));
        if (rs.getString("booking_no") != null
            && !rs.getString("booking_no").equalsIgnoreCase("")) {
          d.setBookingNo(rs.getString("booking_no"));
        } else {
          // A null or empty booking number is replaced by this fixed text, so every returned entry
          // has a non-empty booking number.
          d.setBookingNo("空定舱单号");
        }
        v.addElement(d);
      }
      stmt.close();
      myLog.log(LogLevel.FINER, "YmsReceiptBean getLastCtbkNo method Finish.");
    } catch (SQLException sqle) {
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
    return v;
  }

}
