/*
 * Builds monthly port throughput reports from the summary table REPORT_BASE_DATA. For months that
 * pass a year-and-month threshold, each finished report is written back into that table under
 * PORT_ID values starting with RPT or ZJRPT. Each public report method opens a connection from
 * DBBean and some call checkData first. They gather figures through getCtDataByType,
 * getGoodsDataByType, getCtDataByPort, getGoodsDataByPort and getTurnData on that one connection,
 * and close it in finally. Later reports read rows saved earlier: prior-month and prior-year rows
 * feed running totals and percentages, and getZJRpt reads rows saved by getGoodsRpt1Data and
 * getCtRpt1Data.
 */
package com.eltemex.ctms.report;

import com.eltemex.ctms.report.util.ReportUtil;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;
import java.sql.PreparedStatement;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;


/**
 * Keeps no per-report state in fields. Every figure lives in locals and in TransDO objects created
 * during the call. The only fields are the helper bean used by getRpt5Data and the logger shared
 * by all error paths.
 */
public class GetRptBean
{
  /**
   * Supplies the voyage counts and the bill count that getRpt5Data places in its output. It is
   * created once per GetRptBean and reused for every call of that method.
   */
  private ThrptRelativityRptBean rptBean = new ThrptRelativityRptBean();
	//日志类
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");


  /**
   * Returns true when at least one row exists for the given year and month whose PORT_ID differs
   * from 'RPT', and false otherwise. Report methods call it before any report query so that a
   * month with no source rows fails with inf028. The caller owns conn, and this method does not
   * close it.
   */
  public boolean checkData(String year, String month, Connection conn)
    throws UserException
  {
    // Stays false unless the query below yields a row; no other path changes it before the return.
    boolean checkData = false;
    try
    {
      StringBuffer sqlStr = new StringBuffer();
      sqlStr.append("SELECT * FROM REPORT_BASE_DATA WHERE YEAR = ");
      sqlStr.append(StringUtil.toSQLchar(year));
      sqlStr.append(" AND MONTH = ");
      sqlStr.append(StringUtil.toSQLchar(month));
      // Only the exact value 'RPT' is excluded. Rows saved by this class under other ids, such as
      // RPT0, RPTI plus a port or ZJRPT, still count as data for the month. Under SQL comparison
      // rules, a row with a NULL PORT_ID never satisfies the <> test and is not counted.
      sqlStr.append(" AND PORT_ID <> 'RPT'");

      // Executes on the caller's connection, so the check sees the same database state as the
      // report queries that follow it.
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(sqlStr.toString());

      // Only whether a first row exists matters; none of its columns are read, which is why SELECT
      // * costs nothing extra here beyond the fetch.
      if (rs.next())
        checkData = true;

      return checkData;
    }
    catch (SQLException sqle)
    {
      // The message, vendor error code and SQLState go only to the log. The caller gets just a
      // code built from the vendor error number, so error 1234 becomes the UserException code
      // sql1234.
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg = errMsg + "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);

      // The code string is the only detail the caller receives; callers that rethrow UserException
      // unchanged pass it straight up to the report layer.
      throw new UserException("sql" + sqle.getErrorCode());
    }
    catch (Exception e)
    {
      // Any other failure is logged as a warning and wrapped with the generic code err001, keeping
      // the original exception as the cause.
      this.myLog.log(LogLevel.WARNING, e.toString());

      throw new UserException("err001", e);
    }
  }

  /**
   * Builds report TYPE1 for one month and returns it in a single TransDO. Num1 to Num4 hold year,
   * month and two fixed labels, and Num5 to Num10 hold six grand totals. Row k holds its six
   * figures in Num(6k+5) to Num(6k+10), so row 1 uses Num11 to Num16 and row 21 uses Num131 to
   * Num136. Num137 to Num142 hold container-related totals. It throws inf028 when checkData finds
   * no source rows.
   */
  public TransDO getGoodsRpt1Data(String year, String month)
    throws UserException
  {
    TransDO d = new TransDO();
    StringBuffer sqlStr = null;
    Connection conn = null;
    try
    {
      // The connection opened here is closed in finally on every exit path once it exists. The
      // single Statement created next is reused for every query and both writes.
      conn = DBBean.getConnection();

      Statement stmt = conn.createStatement();

      // Runs before any report query, so an empty month stops with inf028 instead of producing an
      // all-zero report and, for later months, overwriting a saved TYPE1 row with zeros.
      boolean checkData = checkData(year, month, conn);
      if (!checkData) {
        throw new UserException("inf028");
      }

      sqlStr = new StringBuffer();
      // Reads the single BR row of TYPE NIPBGOODSR. NUM2 becomes stWt and NUM4 becomes otherWt,
      // which are added later to the combined import figures of rows 5 and 21. With no such row
      // both stay 0; with several, the loop keeps the last one read.
      sqlStr.append("SELECT NUM2, NUM4 FROM REPORT_BASE_DATA WHERE YEAR = ");
      sqlStr.append(StringUtil.toSQLchar(year));
      sqlStr.append(" AND MONTH = ");
      sqlStr.append(StringUtil.toSQLchar(month));
      sqlStr.append(" AND PORT_ID = 'BR' AND TYPE = 'NIPBGOODSR'");
      ResultSet rs2 = stmt.executeQuery(sqlStr.toString());
      int stWt = 0; int otherWt = 0;
      while (rs2.next())
      {
        stWt = rs2.getInt(1);
        otherWt = rs2.getInt(2);
      }
      // Closed before the next executeQuery on the same Statement; re-executing a Statement closes
      // its open ResultSet in any case, so rs2 must be fully read first.
      rs2.close();

      sqlStr = new StringBuffer();
      // Result column 1 is TYPE and columns 2 to 22 are NUM1 to NUM21. The accumulation below
      // depends on that offset: column k+1 feeds Num k.
      sqlStr.append("SELECT TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, NUM11, NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18, NUM19, NUM20, NUM21 FROM REPORT_BASE_DATA WHERE YEAR = ");
      sqlStr.append(StringUtil.toSQLchar(year));
      sqlStr.append(" AND MONTH = ");
      sqlStr.append(StringUtil.toSQLchar(month));
      // The pattern '%GOODS' requires TYPE to end in GOODS. The BR row of TYPE NIPBGOODSR ends in
      // R and is left out here; its figures enter only through stWt and otherWt. A matching TYPE
      // other than the eight tested below is read but ignored.
      sqlStr.append(" AND TYPE LIKE '%GOODS'");
      ResultSet rs = stmt.executeQuery(sqlStr.toString());

      // One accumulator per exact TYPE value. Their Num1 to Num21 start unset and are summed
      // across all rows of that TYPE, so several rows of one type, for example one per port, add
      // up into a single figure per column.
      TransDO iwCtGoodsDo = new TransDO();
      TransDO iwBGoodsDo = new TransDO();
      TransDO inCtGoodsDo = new TransDO();
      TransDO inBGoodsDo = new TransDO();
      TransDO ewCtGoodsDo = new TransDO();
      TransDO ewBGoodsDo = new TransDO();
      TransDO enCtGoodsDo = new TransDO();
      TransDO enBGoodsDo = new TransDO();
      String type;
      // Each field is read back through ReportUtil.getZero, added to rs.getInt of the matching
      // column, and stored again as a decimal string. getInt returns 0 for a SQL NULL. Example:
      // two IWCTGOODS rows with NUM5 of 30 and 12 leave iwCtGoodsDo.Num5 as "42".
      while (rs.next()) {
        type = rs.getString(1);
        // A row whose TYPE is null fails every test in this chain and contributes nothing. The
        // eight branches differ only in the accumulator they update.
        if ((type != null) && (type.equals("IWCTGOODS"))) {
          iwCtGoodsDo.setNum1(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum1()) + rs.getInt(2)));
          iwCtGoodsDo.setNum2(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum2()) + rs.getInt(3)));
          iwCtGoodsDo.setNum3(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum3()) + rs.getInt(4)));
          iwCtGoodsDo.setNum4(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum4()) + rs.getInt(5)));
          iwCtGoodsDo.setNum5(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum5()) + rs.getInt(6)));
          iwCtGoodsDo.setNum6(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum6()) + rs.getInt(7)));
          iwCtGoodsDo.setNum7(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum7()) + rs.getInt(8)));
          iwCtGoodsDo.setNum8(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum8()) + rs.getInt(9)));
          iwCtGoodsDo.setNum9(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum9()) + rs.getInt(10)));
          iwCtGoodsDo.setNum10(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum10()) + rs.getInt(11)));
          iwCtGoodsDo.setNum11(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum11()) + rs.getInt(12)));
          iwCtGoodsDo.setNum12(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum12()) + rs.getInt(13)));
          iwCtGoodsDo.setNum13(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum13()) + rs.getInt(14)));
          iwCtGoodsDo.setNum14(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum14()) + rs.getInt(15)));
          iwCtGoodsDo.setNum15(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum15()) + rs.getInt(16)));
          iwCtGoodsDo.setNum16(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum16()) + rs.getInt(17)));
          iwCtGoodsDo.setNum17(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum17()) + rs.getInt(18)));
          iwCtGoodsDo.setNum18(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum18()) + rs.getInt(19)));
          iwCtGoodsDo.setNum19(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum19()) + rs.getInt(20)));
          iwCtGoodsDo.setNum20(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum20()) + rs.getInt(21)));
          iwCtGoodsDo.setNum21(String.valueOf(ReportUtil.getZero(iwCtGoodsDo.getNum21()) + rs.getInt(22)));
        }
        else if ((type != null) && (type.equals("IWBGOODS"))) {
          iwBGoodsDo.setNum1(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum1()) + rs.getInt(2)));
          iwBGoodsDo.setNum2(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum2()) + rs.getInt(3)));
          iwBGoodsDo.setNum3(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum3()) + rs.getInt(4)));
          iwBGoodsDo.setNum4(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum4()) + rs.getInt(5)));
          iwBGoodsDo.setNum5(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum5()) + rs.getInt(6)));
          iwBGoodsDo.setNum6(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum6()) + rs.getInt(7)));
          iwBGoodsDo.setNum7(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum7()) + rs.getInt(8)));
          iwBGoodsDo.setNum8(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum8()) + rs.getInt(9)));
          iwBGoodsDo.setNum9(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum9()) + rs.getInt(10)));
          iwBGoodsDo.setNum10(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum10()) + rs.getInt(11)));
          iwBGoodsDo.setNum11(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum11()) + rs.getInt(12)));
          iwBGoodsDo.setNum12(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum12()) + rs.getInt(13)));
          iwBGoodsDo.setNum13(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum13()) + rs.getInt(14)));
          iwBGoodsDo.setNum14(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum14()) + rs.getInt(15)));
          iwBGoodsDo.setNum15(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum15()) + rs.getInt(16)));
          iwBGoodsDo.setNum16(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum16()) + rs.getInt(17)));
          iwBGoodsDo.setNum17(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum17()) + rs.getInt(18)));
          iwBGoodsDo.setNum18(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum18()) + rs.getInt(19)));
          iwBGoodsDo.setNum19(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum19()) + rs.getInt(20)));
          iwBGoodsDo.setNum20(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum20()) + rs.getInt(21)));
          iwBGoodsDo.setNum21(String.valueOf(ReportUtil.getZero(iwBGoodsDo.getNum21()) + rs.getInt(22)));
        }
        else if ((type != null) && (type.equals("INCTGOODS"))) {
          inCtGoodsDo.setNum1(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum1()) + rs.getInt(2)));
          inCtGoodsDo.setNum2(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum2()) + rs.getInt(3)));
          inCtGoodsDo.setNum3(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum3()) + rs.getInt(4)));
          inCtGoodsDo.setNum4(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum4()) + rs.getInt(5)));
          inCtGoodsDo.setNum5(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum5()) + rs.getInt(6)));
          inCtGoodsDo.setNum6(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum6()) + rs.getInt(7)));
          inCtGoodsDo.setNum7(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum7()) + rs.getInt(8)));
          inCtGoodsDo.setNum8(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum8()) + rs.getInt(9)));
          inCtGoodsDo.setNum9(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum9()) + rs.getInt(10)));
          inCtGoodsDo.setNum10(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum10()) + rs.getInt(11)));
          inCtGoodsDo.setNum11(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum11()) + rs.getInt(12)));
          inCtGoodsDo.setNum12(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum12()) + rs.getInt(13)));
          inCtGoodsDo.setNum13(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum13()) + rs.getInt(14)));
          inCtGoodsDo.setNum14(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum14()) + rs.getInt(15)));
          inCtGoodsDo.setNum15(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum15()) + rs.getInt(16)));
          inCtGoodsDo.setNum16(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum16()) + rs.getInt(17)));
          inCtGoodsDo.setNum17(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum17()) + rs.getInt(18)));
          inCtGoodsDo.setNum18(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum18()) + rs.getInt(19)));
          inCtGoodsDo.setNum19(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum19()) + rs.getInt(20)));
          inCtGoodsDo.setNum20(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum20()) + rs.getInt(21)));
          inCtGoodsDo.setNum21(String.valueOf(ReportUtil.getZero(inCtGoodsDo.getNum21()) + rs.getInt(22)));
        }
        else if ((type != null) && (type.equals("INBGOODS"))) {
          inBGoodsDo.setNum1(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum1()) + rs.getInt(2)));
          inBGoodsDo.setNum2(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum2()) + rs.getInt(3)));
          inBGoodsDo.setNum3(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum3()) + rs.getInt(4)));
          inBGoodsDo.setNum4(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum4()) + rs.getInt(5)));
          inBGoodsDo.setNum5(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum5()) + rs.getInt(6)));
          inBGoodsDo.setNum6(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum6()) + rs.getInt(7)));
          inBGoodsDo.setNum7(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum7()) + rs.getInt(8)));
          inBGoodsDo.setNum8(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum8()) + rs.getInt(9)));
          inBGoodsDo.setNum9(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum9()) + rs.getInt(10)));
          inBGoodsDo.setNum10(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum10()) + rs.getInt(11)));
          inBGoodsDo.setNum11(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum11()) + rs.getInt(12)));
          inBGoodsDo.setNum12(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum12()) + rs.getInt(13)));
          inBGoodsDo.setNum13(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum13()) + rs.getInt(14)));
          inBGoodsDo.setNum14(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum14()) + rs.getInt(15)));
          inBGoodsDo.setNum15(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum15()) + rs.getInt(16)));
          inBGoodsDo.setNum16(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum16()) + rs.getInt(17)));
          inBGoodsDo.setNum17(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum17()) + rs.getInt(18)));
          inBGoodsDo.setNum18(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum18()) + rs.getInt(19)));
          inBGoodsDo.setNum19(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum19()) + rs.getInt(20)));
          inBGoodsDo.setNum20(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum20()) + rs.getInt(21)));
          inBGoodsDo.setNum21(String.valueOf(ReportUtil.getZero(inBGoodsDo.getNum21()) + rs.getInt(22)));
        }
        else if ((type != null) && (type.equals("EWCTGOODS"))) {
          ewCtGoodsDo.setNum1(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum1()) + rs.getInt(2)));
          ewCtGoodsDo.setNum2(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum2()) + rs.getInt(3)));
          ewCtGoodsDo.setNum3(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum3()) + rs.getInt(4)));
          ewCtGoodsDo.setNum4(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum4()) + rs.getInt(5)));
          ewCtGoodsDo.setNum5(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum5()) + rs.getInt(6)));
          ewCtGoodsDo.setNum6(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum6()) + rs.getInt(7)));
          ewCtGoodsDo.setNum7(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum7()) + rs.getInt(8)));
          ewCtGoodsDo.setNum8(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum8()) + rs.getInt(9)));
          ewCtGoodsDo.setNum9(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum9()) + rs.getInt(10)));
          ewCtGoodsDo.setNum10(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum10()) + rs.getInt(11)));
          ewCtGoodsDo.setNum11(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum11()) + rs.getInt(12)));
          ewCtGoodsDo.setNum12(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum12()) + rs.getInt(13)));
          ewCtGoodsDo.setNum13(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum13()) + rs.getInt(14)));
          ewCtGoodsDo.setNum14(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum14()) + rs.getInt(15)));
          ewCtGoodsDo.setNum15(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum15()) + rs.getInt(16)));
          ewCtGoodsDo.setNum16(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum16()) + rs.getInt(17)));
          ewCtGoodsDo.setNum17(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum17()) + rs.getInt(18)));
          ewCtGoodsDo.setNum18(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum18()) + rs.getInt(19)));
          ewCtGoodsDo.setNum19(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum19()) + rs.getInt(20)));
          ewCtGoodsDo.setNum20(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum20()) + rs.getInt(21)));
          ewCtGoodsDo.setNum21(String.valueOf(ReportUtil.getZero(ewCtGoodsDo.getNum21()) + rs.getInt(22)));
        }
        else if ((type != null) && (type.equals("EWBGOODS"))) {
          ewBGoodsDo.setNum1(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum1()) + rs.getInt(2)));
          ewBGoodsDo.setNum2(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum2()) + rs.getInt(3)));
          ewBGoodsDo.setNum3(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum3()) + rs.getInt(4)));
          ewBGoodsDo.setNum4(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum4()) + rs.getInt(5)));
          ewBGoodsDo.setNum5(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum5()) + rs.getInt(6)));
          ewBGoodsDo.setNum6(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum6()) + rs.getInt(7)));
          ewBGoodsDo.setNum7(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum7()) + rs.getInt(8)));
          ewBGoodsDo.setNum8(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum8()) + rs.getInt(9)));
          ewBGoodsDo.setNum9(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum9()) + rs.getInt(10)));
          ewBGoodsDo.setNum10(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum10()) + rs.getInt(11)));
          ewBGoodsDo.setNum11(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum11()) + rs.getInt(12)));
          ewBGoodsDo.setNum12(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum12()) + rs.getInt(13)));
          ewBGoodsDo.setNum13(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum13()) + rs.getInt(14)));
          ewBGoodsDo.setNum14(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum14()) + rs.getInt(15)));
          ewBGoodsDo.setNum15(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum15()) + rs.getInt(16)));
          ewBGoodsDo.setNum16(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum16()) + rs.getInt(17)));
          ewBGoodsDo.setNum17(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum17()) + rs.getInt(18)));
          ewBGoodsDo.setNum18(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum18()) + rs.getInt(19)));
          ewBGoodsDo.setNum19(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum19()) + rs.getInt(20)));
          ewBGoodsDo.setNum20(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum20()) + rs.getInt(21)));
          ewBGoodsDo.setNum21(String.valueOf(ReportUtil.getZero(ewBGoodsDo.getNum21()) + rs.getInt(22)));
        }
        else if ((type != null) && (type.equals("ENCTGOODS"))) {
          enCtGoodsDo.setNum1(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum1()) + rs.getInt(2)));
          enCtGoodsDo.setNum2(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum2()) + rs.getInt(3)));
          enCtGoodsDo.setNum3(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum3()) + rs.getInt(4)));
          enCtGoodsDo.setNum4(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum4()) + rs.getInt(5)));
          enCtGoodsDo.setNum5(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum5()) + rs.getInt(6)));
          enCtGoodsDo.setNum6(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum6()) + rs.getInt(7)));
          enCtGoodsDo.setNum7(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum7()) + rs.getInt(8)));
          enCtGoodsDo.setNum8(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum8()) + rs.getInt(9)));
          enCtGoodsDo.setNum9(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum9()) + rs.getInt(10)));
          enCtGoodsDo.setNum10(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum10()) + rs.getInt(11)));
          enCtGoodsDo.setNum11(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum11()) + rs.getInt(12)));
          enCtGoodsDo.setNum12(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum12()) + rs.getInt(13)));
          enCtGoodsDo.setNum13(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum13()) + rs.getInt(14)));
          enCtGoodsDo.setNum14(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum14()) + rs.getInt(15)));
          enCtGoodsDo.setNum15(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum15()) + rs.getInt(16)));
          enCtGoodsDo.setNum16(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum16()) + rs.getInt(17)));
          enCtGoodsDo.setNum17(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum17()) + rs.getInt(18)));
          enCtGoodsDo.setNum18(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum18()) + rs.getInt(19)));
          enCtGoodsDo.setNum19(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum19()) + rs.getInt(20)));
          enCtGoodsDo.setNum20(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum20()) + rs.getInt(21)));
          enCtGoodsDo.setNum21(String.valueOf(ReportUtil.getZero(enCtGoodsDo.getNum21()) + rs.getInt(22)));
        }
        else if ((type != null) && (type.equals("ENBGOODS"))) {
          enBGoodsDo.setNum1(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum1()) + rs.getInt(2)));
          enBGoodsDo.setNum2(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum2()) + rs.getInt(3)));
          enBGoodsDo.setNum3(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum3()) + rs.getInt(4)));
          enBGoodsDo.setNum4(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum4()) + rs.getInt(5)));
          enBGoodsDo.setNum5(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum5()) + rs.getInt(6)));
          enBGoodsDo.setNum6(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum6()) + rs.getInt(7)));
          enBGoodsDo.setNum7(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum7()) + rs.getInt(8)));
          enBGoodsDo.setNum8(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum8()) + rs.getInt(9)));
          enBGoodsDo.setNum9(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum9()) + rs.getInt(10)));
          enBGoodsDo.setNum10(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum10()) + rs.getInt(11)));
          enBGoodsDo.setNum11(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum11()) + rs.getInt(12)));
          enBGoodsDo.setNum12(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum12()) + rs.getInt(13)));
          enBGoodsDo.setNum13(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum13()) + rs.getInt(14)));
          enBGoodsDo.setNum14(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum14()) + rs.getInt(15)));
          enBGoodsDo.setNum15(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum15()) + rs.getInt(16)));
          enBGoodsDo.setNum16(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum16()) + rs.getInt(17)));
          enBGoodsDo.setNum17(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum17()) + rs.getInt(18)));
          enBGoodsDo.setNum18(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum18()) + rs.getInt(19)));
          enBGoodsDo.setNum19(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum19()) + rs.getInt(20)));
          enBGoodsDo.setNum20(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum20()) + rs.getInt(21)));
          enBGoodsDo.setNum21(String.valueOf(ReportUtil.getZero(enBGoodsDo.getNum21()) + rs.getInt(22)));
        }
      }
      // All goods rows are now folded into the eight accumulators, and from here on only their Num
      // fields are read.
      rs.close();

      // Combined import figure for goods row 1, from the four import accumulators iwCtGoodsDo,
      // iwBGoodsDo, inCtGoodsDo and inBGoodsDo. The same pattern repeats for rows 1 to 21 with two
      // kinds of adjustment: paired rows include the next column, and rows 5 and 21 add the BR
      // figures.
      int ipGoods1Wt = ReportUtil.getZero(iwCtGoodsDo.getNum1()) + ReportUtil.getZero(iwBGoodsDo.getNum1()) + ReportUtil.getZero(inCtGoodsDo.getNum1()) + ReportUtil.getZero(inBGoodsDo.getNum1());
      // Row 2 is the sum of source columns NUM2 and NUM3, so column 3 is shown on its own as row 3
      // and again inside row 2. Example: import NUM2 of 100 and NUM3 of 40 give ipGoods2Wt = 140
      // and ipGoods3Wt = 40. Grand totals later leave row 3 out to avoid counting it twice.
      int ipGoods2Wt = ReportUtil.getZero(iwCtGoodsDo.getNum2()) + ReportUtil.getZero(iwBGoodsDo.getNum2()) + ReportUtil.getZero(inCtGoodsDo.getNum2()) + ReportUtil.getZero(inBGoodsDo.getNum2()) + ReportUtil.getZero(iwCtGoodsDo.getNum3()) + ReportUtil.getZero(iwBGoodsDo.getNum3()) + ReportUtil.getZero(inCtGoodsDo.getNum3()) + ReportUtil.getZero(inBGoodsDo.getNum3());
      int ipGoods3Wt = ReportUtil.getZero(iwCtGoodsDo.getNum3()) + ReportUtil.getZero(iwBGoodsDo.getNum3()) + ReportUtil.getZero(inCtGoodsDo.getNum3()) + ReportUtil.getZero(inBGoodsDo.getNum3());
      int ipGoods4Wt = ReportUtil.getZero(iwCtGoodsDo.getNum4()) + ReportUtil.getZero(iwBGoodsDo.getNum4()) + ReportUtil.getZero(inCtGoodsDo.getNum4()) + ReportUtil.getZero(inBGoodsDo.getNum4());
      // Only the combined import figure of row 5 includes stWt. The foreign-only and
      // container-only row 5 figures below do not, so the import total and its parts differ by
      // stWt here.
      int ipGoods5Wt = ReportUtil.getZero(iwCtGoodsDo.getNum5()) + ReportUtil.getZero(iwBGoodsDo.getNum5()) + ReportUtil.getZero(inCtGoodsDo.getNum5()) + ReportUtil.getZero(inBGoodsDo.getNum5()) + stWt;
      int ipGoods6Wt = ReportUtil.getZero(iwCtGoodsDo.getNum6()) + ReportUtil.getZero(iwBGoodsDo.getNum6()) + ReportUtil.getZero(inCtGoodsDo.getNum6()) + ReportUtil.getZero(inBGoodsDo.getNum6());
      int ipGoods7Wt = ReportUtil.getZero(iwCtGoodsDo.getNum7()) + ReportUtil.getZero(iwBGoodsDo.getNum7()) + ReportUtil.getZero(inCtGoodsDo.getNum7()) + ReportUtil.getZero(inBGoodsDo.getNum7());
      int ipGoods8Wt = ReportUtil.getZero(iwCtGoodsDo.getNum8()) + ReportUtil.getZero(iwBGoodsDo.getNum8()) + ReportUtil.getZero(inCtGoodsDo.getNum8()) + ReportUtil.getZero(inBGoodsDo.getNum8());
      // Row 9 folds in column 10 the same way row 2 folds in column 3.
      int ipGoods9Wt = ReportUtil.getZero(iwCtGoodsDo.getNum9()) + ReportUtil.getZero(iwBGoodsDo.getNum9()) + ReportUtil.getZero(inCtGoodsDo.getNum9()) + ReportUtil.getZero(inBGoodsDo.getNum9()) + ReportUtil.getZero(iwCtGoodsDo.getNum10()) + ReportUtil.getZero(iwBGoodsDo.getNum10()) + ReportUtil.getZero(inCtGoodsDo.getNum10()) + ReportUtil.getZero(inBGoodsDo.getNum10());
      int ipGoods10Wt = ReportUtil.getZero(iwCtGoodsDo.getNum10()) + ReportUtil.getZero(iwBGoodsDo.getNum10()) + ReportUtil.getZero(inCtGoodsDo.getNum10()) + ReportUtil.getZero(inBGoodsDo.getNum10());
      int ipGoods11Wt = ReportUtil.getZero(iwCtGoodsDo.getNum11()) + ReportUtil.getZero(iwBGoodsDo.getNum11()) + ReportUtil.getZero(inCtGoodsDo.getNum11()) + ReportUtil.getZero(inBGoodsDo.getNum11());
      int ipGoods12Wt = ReportUtil.getZero(iwCtGoodsDo.getNum12()) + ReportUtil.getZero(iwBGoodsDo.getNum12()) + ReportUtil.getZero(inCtGoodsDo.getNum12()) + ReportUtil.getZero(inBGoodsDo.getNum12());
      int ipGoods13Wt = ReportUtil.getZero(iwCtGoodsDo.getNum13()) + ReportUtil.getZero(iwBGoodsDo.getNum13()) + ReportUtil.getZero(inCtGoodsDo.getNum13()) + ReportUtil.getZero(inBGoodsDo.getNum13());
      int ipGoods14Wt = ReportUtil.getZero(iwCtGoodsDo.getNum14()) + ReportUtil.getZero(iwBGoodsDo.getNum14()) + ReportUtil.getZero(inCtGoodsDo.getNum14()) + ReportUtil.getZero(inBGoodsDo.getNum14());
      int ipGoods15Wt = ReportUtil.getZero(iwCtGoodsDo.getNum15()) + ReportUtil.getZero(iwBGoodsDo.getNum15()) + ReportUtil.getZero(inCtGoodsDo.getNum15()) + ReportUtil.getZero(inBGoodsDo.getNum15());
      int ipGoods16Wt = ReportUtil.getZero(iwCtGoodsDo.getNum16()) + ReportUtil.getZero(iwBGoodsDo.getNum16()) + ReportUtil.getZero(inCtGoodsDo.getNum16()) + ReportUtil.getZero(inBGoodsDo.getNum16());
      // Row 17 folds in column 18, and row 19 just below folds in column 20. Each inner row keeps
      // its own separate figure as well.
      int ipGoods17Wt = ReportUtil.getZero(iwCtGoodsDo.getNum17()) + ReportUtil.getZero(iwBGoodsDo.getNum17()) + ReportUtil.getZero(inCtGoodsDo.getNum17()) + ReportUtil.getZero(inBGoodsDo.getNum17()) + ReportUtil.getZero(iwCtGoodsDo.getNum18()) + ReportUtil.getZero(iwBGoodsDo.getNum18()) + ReportUtil.getZero(inCtGoodsDo.getNum18()) + ReportUtil.getZero(inBGoodsDo.getNum18());
      int ipGoods18Wt = ReportUtil.getZero(iwCtGoodsDo.getNum18()) + ReportUtil.getZero(iwBGoodsDo.getNum18()) + ReportUtil.getZero(inCtGoodsDo.getNum18()) + ReportUtil.getZero(inBGoodsDo.getNum18());
      int ipGoods19Wt = ReportUtil.getZero(iwCtGoodsDo.getNum19()) + ReportUtil.getZero(iwBGoodsDo.getNum19()) + ReportUtil.getZero(inCtGoodsDo.getNum19()) + ReportUtil.getZero(inBGoodsDo.getNum19()) + ReportUtil.getZero(iwCtGoodsDo.getNum20()) + ReportUtil.getZero(iwBGoodsDo.getNum20()) + ReportUtil.getZero(inCtGoodsDo.getNum20()) + ReportUtil.getZero(inBGoodsDo.getNum20());
      int ipGoods20Wt = ReportUtil.getZero(iwCtGoodsDo.getNum20()) + ReportUtil.getZero(iwBGoodsDo.getNum20()) + ReportUtil.getZero(inCtGoodsDo.getNum20()) + ReportUtil.getZero(inBGoodsDo.getNum20());
      // otherWt from the BR row is added only to the combined import row 21. Container weights are
      // added to row 21 further down, after the container-cargo totals have been taken.
      int ipGoods21Wt = ReportUtil.getZero(iwCtGoodsDo.getNum21()) + ReportUtil.getZero(iwBGoodsDo.getNum21()) + ReportUtil.getZero(inCtGoodsDo.getNum21()) + ReportUtil.getZero(inBGoodsDo.getNum21()) + otherWt;

      // Foreign-only import figures use just the two IW accumulators. They never include stWt or
      // otherWt, so they can be smaller than the combined figures even for rows where no IN data
      // exists.
      int ipWGoods1Wt = ReportUtil.getZero(iwCtGoodsDo.getNum1()) + ReportUtil.getZero(iwBGoodsDo.getNum1());
      int ipWGoods2Wt = ReportUtil.getZero(iwCtGoodsDo.getNum2()) + ReportUtil.getZero(iwBGoodsDo.getNum2()) + ReportUtil.getZero(iwCtGoodsDo.getNum3()) + ReportUtil.getZero(iwBGoodsDo.getNum3());
      int ipWGoods3Wt = ReportUtil.getZero(iwCtGoodsDo.getNum3()) + ReportUtil.getZero(iwBGoodsDo.getNum3());
      int ipWGoods4Wt = ReportUtil.getZero(iwCtGoodsDo.getNum4()) + ReportUtil.getZero(iwBGoodsDo.getNum4());
      int ipWGoods5Wt = ReportUtil.getZero(iwCtGoodsDo.getNum5()) + ReportUtil.getZero(iwBGoodsDo.getNum5());
      int ipWGoods6Wt = ReportUtil.getZero(iwCtGoodsDo.getNum6()) + ReportUtil.getZero(iwBGoodsDo.getNum6());
      int ipWGoods7Wt = ReportUtil.getZero(iwCtGoodsDo.getNum7()) + ReportUtil.getZero(iwBGoodsDo.getNum7());
      int ipWGoods8Wt = ReportUtil.getZero(iwCtGoodsDo.getNum8()) + ReportUtil.getZero(iwBGoodsDo.getNum8());
      int ipWGoods9Wt = ReportUtil.getZero(iwCtGoodsDo.getNum9()) + ReportUtil.getZero(iwBGoodsDo.getNum9()) + ReportUtil.getZero(iwCtGoodsDo.getNum10()) + ReportUtil.getZero(iwBGoodsDo.getNum10());
      int ipWGoods10Wt = ReportUtil.getZero(iwCtGoodsDo.getNum10()) + ReportUtil.getZero(iwBGoodsDo.getNum10());
      int ipWGoods11Wt = ReportUtil.getZero(iwCtGoodsDo.getNum11()) + ReportUtil.getZero(iwBGoodsDo.getNum11());
      int ipWGoods12Wt = ReportUtil.getZero(iwCtGoodsDo.getNum12()) + ReportUtil.getZero(iwBGoodsDo.getNum12());
      int ipWGoods13Wt = ReportUtil.getZero(iwCtGoodsDo.getNum13()) + ReportUtil.getZero(iwBGoodsDo.getNum13());
      int ipWGoods14Wt = ReportUtil.getZero(iwCtGoodsDo.getNum14()) + ReportUtil.getZero(iwBGoodsDo.getNum14());
      int ipWGoods15Wt = ReportUtil.getZero(iwCtGoodsDo.getNum15()) + ReportUtil.getZero(iwBGoodsDo.getNum15());
      int ipWGoods16Wt = ReportUtil.getZero(iwCtGoodsDo.getNum16()) + ReportUtil.getZero(iwBGoodsDo.getNum16());
      int ipWGoods17Wt = ReportUtil.getZero(iwCtGoodsDo.getNum17()) + ReportUtil.getZero(iwBGoodsDo.getNum17()) + ReportUtil.getZero(iwCtGoodsDo.getNum18()) + ReportUtil.getZero(iwBGoodsDo.getNum18());
      int ipWGoods18Wt = ReportUtil.getZero(iwCtGoodsDo.getNum18()) + ReportUtil.getZero(iwBGoodsDo.getNum18());
      int ipWGoods19Wt = ReportUtil.getZero(iwCtGoodsDo.getNum19()) + ReportUtil.getZero(iwBGoodsDo.getNum19()) + ReportUtil.getZero(iwCtGoodsDo.getNum20()) + ReportUtil.getZero(iwBGoodsDo.getNum20());
      int ipWGoods20Wt = ReportUtil.getZero(iwCtGoodsDo.getNum20()) + ReportUtil.getZero(iwBGoodsDo.getNum20());
      int ipWGoods21Wt = ReportUtil.getZero(iwCtGoodsDo.getNum21()) + ReportUtil.getZero(iwBGoodsDo.getNum21());

      // Export figures mirror the import ones with the four export accumulators and the same row
      // pairing, but without any BR adjustment.
      int epGoods1Wt = ReportUtil.getZero(ewCtGoodsDo.getNum1()) + ReportUtil.getZero(ewBGoodsDo.getNum1()) + ReportUtil.getZero(enCtGoodsDo.getNum1()) + ReportUtil.getZero(enBGoodsDo.getNum1());
      int epGoods2Wt = ReportUtil.getZero(ewCtGoodsDo.getNum2()) + ReportUtil.getZero(ewBGoodsDo.getNum2()) + ReportUtil.getZero(enCtGoodsDo.getNum2()) + ReportUtil.getZero(enBGoodsDo.getNum2()) + ReportUtil.getZero(ewCtGoodsDo.getNum3()) + ReportUtil.getZero(ewBGoodsDo.getNum3()) + ReportUtil.getZero(enCtGoodsDo.getNum3()) + ReportUtil.getZero(enBGoodsDo.getNum3());
      int epGoods3Wt = ReportUtil.getZero(ewCtGoodsDo.getNum3()) + ReportUtil.getZero(ewBGoodsDo.getNum3()) + ReportUtil.getZero(enCtGoodsDo.getNum3()) + ReportUtil.getZero(enBGoodsDo.getNum3());
      int epGoods4Wt = ReportUtil.getZero(ewCtGoodsDo.getNum4()) + ReportUtil.getZero(ewBGoodsDo.getNum4()) + ReportUtil.getZero(enCtGoodsDo.getNum4()) + ReportUtil.getZero(enBGoodsDo.getNum4());
      int epGoods5Wt = ReportUtil.getZero(ewCtGoodsDo.getNum5()) + ReportUtil.getZero(ewBGoodsDo.getNum5()) + ReportUtil.getZero(enCtGoodsDo.getNum5()) + ReportUtil.getZero(enBGoodsDo.getNum5());
      int epGoods6Wt = ReportUtil.getZero(ewCtGoodsDo.getNum6()) + ReportUtil.getZero(ewBGoodsDo.getNum6()) + ReportUtil.getZero(enCtGoodsDo.getNum6()) + ReportUtil.getZero(enBGoodsDo.getNum6());
      int epGoods7Wt = ReportUtil.getZero(ewCtGoodsDo.getNum7()) + ReportUtil.getZero(ewBGoodsDo.getNum7()) + ReportUtil.getZero(enCtGoodsDo.getNum7()) + ReportUtil.getZero(enBGoodsDo.getNum7());
      int epGoods8Wt = ReportUtil.getZero(ewCtGoodsDo.getNum8()) + ReportUtil.getZero(ewBGoodsDo.getNum8()) + ReportUtil.getZero(enCtGoodsDo.getNum8()) + ReportUtil.getZero(enBGoodsDo.getNum8());
      int epGoods9Wt = ReportUtil.getZero(ewCtGoodsDo.getNum9()) + ReportUtil.getZero(ewBGoodsDo.getNum9()) + ReportUtil.getZero(enCtGoodsDo.getNum9()) + ReportUtil.getZero(enBGoodsDo.getNum9()) + ReportUtil.getZero(ewCtGoodsDo.getNum10()) + ReportUtil.getZero(ewBGoodsDo.getNum10()) + ReportUtil.getZero(enCtGoodsDo.getNum10()) + ReportUtil.getZero(enBGoodsDo.getNum10());
      int epGoods10Wt = ReportUtil.getZero(ewCtGoodsDo.getNum10()) + ReportUtil.getZero(ewBGoodsDo.getNum10()) + ReportUtil.getZero(enCtGoodsDo.getNum10()) + ReportUtil.getZero(enBGoodsDo.getNum10());
      int epGoods11Wt = ReportUtil.getZero(ewCtGoodsDo.getNum11()) + ReportUtil.getZero(ewBGoodsDo.getNum11()) + ReportUtil.getZero(enCtGoodsDo.getNum11()) + ReportUtil.getZero(enBGoodsDo.getNum11());
      int epGoods12Wt = ReportUtil.getZero(ewCtGoodsDo.getNum12()) + ReportUtil.getZero(ewBGoodsDo.getNum12()) + ReportUtil.getZero(enCtGoodsDo.getNum12()) + ReportUtil.getZero(enBGoodsDo.getNum12());
      int epGoods13Wt = ReportUtil.getZero(ewCtGoodsDo.getNum13()) + ReportUtil.getZero(ewBGoodsDo.getNum13()) + ReportUtil.getZero(enCtGoodsDo.getNum13()) + ReportUtil.getZero(enBGoodsDo.getNum13());
      int epGoods14Wt = ReportUtil.getZero(ewCtGoodsDo.getNum14()) + ReportUtil.getZero(ewBGoodsDo.getNum14()) + ReportUtil.getZero(enCtGoodsDo.getNum14()) + ReportUtil.getZero(enBGoodsDo.getNum14());
      int epGoods15Wt = ReportUtil.getZero(ewCtGoodsDo.getNum15()) + ReportUtil.getZero(ewBGoodsDo.getNum15()) + ReportUtil.getZero(enCtGoodsDo.getNum15()) + ReportUtil.getZero(enBGoodsDo.getNum15());
      int epGoods16Wt = ReportUtil.getZero(ewCtGoodsDo.getNum16()) + ReportUtil.getZero(ewBGoodsDo.getNum16()) + ReportUtil.getZero(enCtGoodsDo.getNum16()) + ReportUtil.getZero(enBGoodsDo.getNum16());
      int epGoods17Wt = ReportUtil.getZero(ewCtGoodsDo.getNum17()) + ReportUtil.getZero(ewBGoodsDo.getNum17()) + ReportUtil.getZero(enCtGoodsDo.getNum17()) + ReportUtil.getZero(enBGoodsDo.getNum17()) + ReportUtil.getZero(ewCtGoodsDo.getNum18()) + ReportUtil.getZero(ewBGoodsDo.getNum18()) + ReportUtil.getZero(enCtGoodsDo.getNum18()) + ReportUtil.getZero(enBGoodsDo.getNum18());
      int epGoods18Wt = ReportUtil.getZero(ewCtGoodsDo.getNum18()) + ReportUtil.getZero(ewBGoodsDo.getNum18()) + ReportUtil.getZero(enCtGoodsDo.getNum18()) + ReportUtil.getZero(enBGoodsDo.getNum18());
      int epGoods19Wt = ReportUtil.getZero(ewCtGoodsDo.getNum19()) + ReportUtil.getZero(ewBGoodsDo.getNum19()) + ReportUtil.getZero(enCtGoodsDo.getNum19()) + ReportUtil.getZero(enBGoodsDo.getNum19()) + ReportUtil.getZero(ewCtGoodsDo.getNum20()) + ReportUtil.getZero(ewBGoodsDo.getNum20()) + ReportUtil.getZero(enCtGoodsDo.getNum20()) + ReportUtil.getZero(enBGoodsDo.getNum20());
      int epGoods20Wt = ReportUtil.getZero(ewCtGoodsDo.getNum20()) + ReportUtil.getZero(ewBGoodsDo.getNum20()) + ReportUtil.getZero(enCtGoodsDo.getNum20()) + ReportUtil.getZero(enBGoodsDo.getNum20());
      int epGoods21Wt = ReportUtil.getZero(ewCtGoodsDo.getNum21()) + ReportUtil.getZero(ewBGoodsDo.getNum21()) + ReportUtil.getZero(enCtGoodsDo.getNum21()) + ReportUtil.getZero(enBGoodsDo.getNum21());

      // Foreign-only export figures from the ewCtGoodsDo and ewBGoodsDo accumulators, with the
      // same row pairing.
      int epWGoods1Wt = ReportUtil.getZero(ewCtGoodsDo.getNum1()) + ReportUtil.getZero(ewBGoodsDo.getNum1());
      int epWGoods2Wt = ReportUtil.getZero(ewCtGoodsDo.getNum2()) + ReportUtil.getZero(ewBGoodsDo.getNum2()) + ReportUtil.getZero(ewCtGoodsDo.getNum3()) + ReportUtil.getZero(ewBGoodsDo.getNum3());
      int epWGoods3Wt = ReportUtil.getZero(ewCtGoodsDo.getNum3()) + ReportUtil.getZero(ewBGoodsDo.getNum3());
      int epWGoods4Wt = ReportUtil.getZero(ewCtGoodsDo.getNum4()) + ReportUtil.getZero(ewBGoodsDo.getNum4());
      int epWGoods5Wt = ReportUtil.getZero(ewCtGoodsDo.getNum5()) + ReportUtil.getZero(ewBGoodsDo.getNum5());
      int epWGoods6Wt = ReportUtil.getZero(ewCtGoodsDo.getNum6()) + ReportUtil.getZero(ewBGoodsDo.getNum6());
      int epWGoods7Wt = ReportUtil.getZero(ewCtGoodsDo.getNum7()) + ReportUtil.getZero(ewBGoodsDo.getNum7());
      int epWGoods8Wt = ReportUtil.getZero(ewCtGoodsDo.getNum8()) + ReportUtil.getZero(ewBGoodsDo.getNum8());
      int epWGoods9Wt = ReportUtil.getZero(ewCtGoodsDo.getNum9()) + ReportUtil.getZero(ewBGoodsDo.getNum9()) + ReportUtil.getZero(ewCtGoodsDo.getNum10()) + ReportUtil.getZero(ewBGoodsDo.getNum10());
      int epWGoods10Wt = ReportUtil.getZero(ewCtGoodsDo.getNum10()) + ReportUtil.getZero(ewBGoodsDo.getNum10());
      int epWGoods11Wt = ReportUtil.getZero(ewCtGoodsDo.getNum11()) + ReportUtil.getZero(ewBGoodsDo.getNum11());
      int epWGoods12Wt = ReportUtil.getZero(ewCtGoodsDo.getNum12()) + ReportUtil.getZero(ewBGoodsDo.getNum12());
      int epWGoods13Wt = ReportUtil.getZero(ewCtGoodsDo.getNum13()) + ReportUtil.getZero(ewBGoodsDo.getNum13());
      int epWGoods14Wt = ReportUtil.getZero(ewCtGoodsDo.getNum14()) + ReportUtil.getZero(ewBGoodsDo.getNum14());
      int epWGoods15Wt = ReportUtil.getZero(ewCtGoodsDo.getNum15()) + ReportUtil.getZero(ewBGoodsDo.getNum15());
      int epWGoods16Wt = ReportUtil.getZero(ewCtGoodsDo.getNum16()) + ReportUtil.getZero(ewBGoodsDo.getNum16());
      int epWGoods17Wt = ReportUtil.getZero(ewCtGoodsDo.getNum17()) + ReportUtil.getZero(ewBGoodsDo.getNum17()) + ReportUtil.getZero(ewCtGoodsDo.getNum18()) + ReportUtil.getZero(ewBGoodsDo.getNum18());
      int epWGoods18Wt = ReportUtil.getZero(ewCtGoodsDo.getNum18()) + ReportUtil.getZero(ewBGoodsDo.getNum18());
      int epWGoods19Wt = ReportUtil.getZero(ewCtGoodsDo.getNum19()) + ReportUtil.getZero(ewBGoodsDo.getNum19()) + ReportUtil.getZero(ewCtGoodsDo.getNum20()) + ReportUtil.getZero(ewBGoodsDo.getNum20());
      int epWGoods20Wt = ReportUtil.getZero(ewCtGoodsDo.getNum20()) + ReportUtil.getZero(ewBGoodsDo.getNum20());
      int epWGoods21Wt = ReportUtil.getZero(ewCtGoodsDo.getNum21()) + ReportUtil.getZero(ewBGoodsDo.getNum21());

      // Container-cargo import figures combine only the CT accumulators of both import types, so
      // bulk types are excluded. They use the same row pairing as the combined figures.
      int ipCtGoods1Wt = ReportUtil.getZero(iwCtGoodsDo.getNum1()) + ReportUtil.getZero(inCtGoodsDo.getNum1());
      int ipCtGoods2Wt = ReportUtil.getZero(iwCtGoodsDo.getNum2()) + ReportUtil.getZero(inCtGoodsDo.getNum2()) + ReportUtil.getZero(iwCtGoodsDo.getNum3()) + ReportUtil.getZero(inCtGoodsDo.getNum3());
      int ipCtGoods3Wt = ReportUtil.getZero(iwCtGoodsDo.getNum3()) + ReportUtil.getZero(inCtGoodsDo.getNum3());
      int ipCtGoods4Wt = ReportUtil.getZero(iwCtGoodsDo.getNum4()) + ReportUtil.getZero(inCtGoodsDo.getNum4());
      int ipCtGoods5Wt = ReportUtil.getZero(iwCtGoodsDo.getNum5()) + ReportUtil.getZero(inCtGoodsDo.getNum5());
      int ipCtGoods6Wt = ReportUtil.getZero(iwCtGoodsDo.getNum6()) + ReportUtil.getZero(inCtGoodsDo.getNum6());
      int ipCtGoods7Wt = ReportUtil.getZero(iwCtGoodsDo.getNum7()) + ReportUtil.getZero(inCtGoodsDo.getNum7());
      int ipCtGoods8Wt = ReportUtil.getZero(iwCtGoodsDo.getNum8()) + ReportUtil.getZero(inCtGoodsDo.getNum8());
      int ipCtGoods9Wt = ReportUtil.getZero(iwCtGoodsDo.getNum9()) + ReportUtil.getZero(inCtGoodsDo.getNum9()) + ReportUtil.getZero(iwCtGoodsDo.getNum10()) + ReportUtil.getZero(inCtGoodsDo.getNum10());
      int ipCtGoods10Wt = ReportUtil.getZero(iwCtGoodsDo.getNum10()) + ReportUtil.getZero(inCtGoodsDo.getNum10());
      int ipCtGoods11Wt = ReportUtil.getZero(iwCtGoodsDo.getNum11()) + ReportUtil.getZero(inCtGoodsDo.getNum11());
      int ipCtGoods12Wt = ReportUtil.getZero(iwCtGoodsDo.getNum12()) + ReportUtil.getZero(inCtGoodsDo.getNum12());
      int ipCtGoods13Wt = ReportUtil.getZero(iwCtGoodsDo.getNum13()) + ReportUtil.getZero(inCtGoodsDo.getNum13());
      int ipCtGoods14Wt = ReportUtil.getZero(iwCtGoodsDo.getNum14()) + ReportUtil.getZero(inCtGoodsDo.getNum14());
      int ipCtGoods15Wt = ReportUtil.getZero(iwCtGoodsDo.getNum15()) + ReportUtil.getZero(inCtGoodsDo.getNum15());
      int ipCtGoods16Wt = ReportUtil.getZero(iwCtGoodsDo.getNum16()) + ReportUtil.getZero(inCtGoodsDo.getNum16());
      int ipCtGoods17Wt = ReportUtil.getZero(iwCtGoodsDo.getNum17()) + ReportUtil.getZero(inCtGoodsDo.getNum17()) + ReportUtil.getZero(iwCtGoodsDo.getNum18()) + ReportUtil.getZero(inCtGoodsDo.getNum18());
      int ipCtGoods18Wt = ReportUtil.getZero(iwCtGoodsDo.getNum18()) + ReportUtil.getZero(inCtGoodsDo.getNum18());
      int ipCtGoods19Wt = ReportUtil.getZero(iwCtGoodsDo.getNum19()) + ReportUtil.getZero(inCtGoodsDo.getNum19()) + ReportUtil.getZero(iwCtGoodsDo.getNum20()) + ReportUtil.getZero(inCtGoodsDo.getNum20());
      int ipCtGoods20Wt = ReportUtil.getZero(iwCtGoodsDo.getNum20()) + ReportUtil.getZero(inCtGoodsDo.getNum20());
      int ipCtGoods21Wt = ReportUtil.getZero(iwCtGoodsDo.getNum21()) + ReportUtil.getZero(inCtGoodsDo.getNum21());
      // Adds rows 1, 2, 4 to 9, 11 to 17, 19 and 21. Rows 3, 10, 18 and 20 are left out because
      // rows 2, 9, 17 and 19 already contain them. Every Top total in this method uses this same
      // row set.
      int ipCtGoodsTopWt = ipCtGoods1Wt + ipCtGoods2Wt + ipCtGoods4Wt + ipCtGoods5Wt + ipCtGoods6Wt + ipCtGoods7Wt + ipCtGoods8Wt + ipCtGoods9Wt + ipCtGoods11Wt + ipCtGoods12Wt + ipCtGoods13Wt + ipCtGoods14Wt + ipCtGoods15Wt + ipCtGoods16Wt + ipCtGoods17Wt + ipCtGoods19Wt + ipCtGoods21Wt;

      // Foreign container-cargo import figures, taken from iwCtGoodsDo alone, with the same
      // pairing of rows 2, 9, 17 and 19.
      int ipWCtGoods1Wt = ReportUtil.getZero(iwCtGoodsDo.getNum1());
      int ipWCtGoods2Wt = ReportUtil.getZero(iwCtGoodsDo.getNum2()) + ReportUtil.getZero(iwCtGoodsDo.getNum3());
      int ipWCtGoods3Wt = ReportUtil.getZero(iwCtGoodsDo.getNum3());
      int ipWCtGoods4Wt = ReportUtil.getZero(iwCtGoodsDo.getNum4());
      int ipWCtGoods5Wt = ReportUtil.getZero(iwCtGoodsDo.getNum5());
      int ipWCtGoods6Wt = ReportUtil.getZero(iwCtGoodsDo.getNum6());
      int ipWCtGoods7Wt = ReportUtil.getZero(iwCtGoodsDo.getNum7());
      int ipWCtGoods8Wt = ReportUtil.getZero(iwCtGoodsDo.getNum8());
      int ipWCtGoods9Wt = ReportUtil.getZero(iwCtGoodsDo.getNum9()) + ReportUtil.getZero(iwCtGoodsDo.getNum10());
      int ipWCtGoods10Wt = ReportUtil.getZero(iwCtGoodsDo.getNum10());
      int ipWCtGoods11Wt = ReportUtil.getZero(iwCtGoodsDo.getNum11());
      int ipWCtGoods12Wt = ReportUtil.getZero(iwCtGoodsDo.getNum12());
      int ipWCtGoods13Wt = ReportUtil.getZero(iwCtGoodsDo.getNum13());
      int ipWCtGoods14Wt = ReportUtil.getZero(iwCtGoodsDo.getNum14());
      int ipWCtGoods15Wt = ReportUtil.getZero(iwCtGoodsDo.getNum15());
      int ipWCtGoods16Wt = ReportUtil.getZero(iwCtGoodsDo.getNum16());
      int ipWCtGoods17Wt = ReportUtil.getZero(iwCtGoodsDo.getNum17()) + ReportUtil.getZero(iwCtGoodsDo.getNum18());
      int ipWCtGoods18Wt = ReportUtil.getZero(iwCtGoodsDo.getNum18());
      int ipWCtGoods19Wt = ReportUtil.getZero(iwCtGoodsDo.getNum19()) + ReportUtil.getZero(iwCtGoodsDo.getNum20());
      int ipWCtGoods20Wt = ReportUtil.getZero(iwCtGoodsDo.getNum20());
      int ipWCtGoods21Wt = ReportUtil.getZero(iwCtGoodsDo.getNum21());
      // Same row set as ipCtGoodsTopWt, restricted to the foreign container accumulator.
      int ipWCtGoodsTopWt = ipWCtGoods1Wt + ipWCtGoods2Wt + ipWCtGoods4Wt + ipWCtGoods5Wt + ipWCtGoods6Wt + ipWCtGoods7Wt + ipWCtGoods8Wt + ipWCtGoods9Wt + ipWCtGoods11Wt + ipWCtGoods12Wt + ipWCtGoods13Wt + ipWCtGoods14Wt + ipWCtGoods15Wt + ipWCtGoods16Wt + ipWCtGoods17Wt + ipWCtGoods19Wt + ipWCtGoods21Wt;

      // Container-cargo export figures from ewCtGoodsDo and enCtGoodsDo, with the same pairing.
      int epCtGoods1Wt = ReportUtil.getZero(ewCtGoodsDo.getNum1()) + ReportUtil.getZero(enCtGoodsDo.getNum1());
      int epCtGoods2Wt = ReportUtil.getZero(ewCtGoodsDo.getNum2()) + ReportUtil.getZero(enCtGoodsDo.getNum2()) + ReportUtil.getZero(ewCtGoodsDo.getNum3()) + ReportUtil.getZero(enCtGoodsDo.getNum3());
      int epCtGoods3Wt = ReportUtil.getZero(ewCtGoodsDo.getNum3()) + ReportUtil.getZero(enCtGoodsDo.getNum3());
      int epCtGoods4Wt = ReportUtil.getZero(ewCtGoodsDo.getNum4()) + ReportUtil.getZero(enCtGoodsDo.getNum4());
      int epCtGoods5Wt = ReportUtil.getZero(ewCtGoodsDo.getNum5()) + ReportUtil.getZero(enCtGoodsDo.getNum5());
      int epCtGoods6Wt = ReportUtil.getZero(ewCtGoodsDo.getNum6()) + ReportUtil.getZero(enCtGoodsDo.getNum6());
      int epCtGoods7Wt = ReportUtil.getZero(ewCtGoodsDo.getNum7()) + ReportUtil.getZero(enCtGoodsDo.getNum7());
      int epCtGoods8Wt = ReportUtil.getZero(ewCtGoodsDo.getNum8()) + ReportUtil.getZero(enCtGoodsDo.getNum8());
      int epCtGoods9Wt = ReportUtil.getZero(ewCtGoodsDo.getNum9()) + ReportUtil.getZero(enCtGoodsDo.getNum9()) + ReportUtil.getZero(ewCtGoodsDo.getNum10()) + ReportUtil.getZero(enCtGoodsDo.getNum10());
      int epCtGoods10Wt = ReportUtil.getZero(ewCtGoodsDo.getNum10()) + ReportUtil.getZero(enCtGoodsDo.getNum10());
      int epCtGoods11Wt = ReportUtil.getZero(ewCtGoodsDo.getNum11()) + ReportUtil.getZero(enCtGoodsDo.getNum11());
      int epCtGoods12Wt = ReportUtil.getZero(ewCtGoodsDo.getNum12()) + ReportUtil.getZero(enCtGoodsDo.getNum12());
      int epCtGoods13Wt = ReportUtil.getZero(ewCtGoodsDo.getNum13()) + ReportUtil.getZero(enCtGoodsDo.getNum13());
      int epCtGoods14Wt = ReportUtil.getZero(ewCtGoodsDo.getNum14()) + ReportUtil.getZero(enCtGoodsDo.getNum14());
      int epCtGoods15Wt = ReportUtil.getZero(ewCtGoodsDo.getNum15()) + ReportUtil.getZero(enCtGoodsDo.getNum15());
      int epCtGoods16Wt = ReportUtil.getZero(ewCtGoodsDo.getNum16()) + ReportUtil.getZero(enCtGoodsDo.getNum16());
      int epCtGoods17Wt = ReportUtil.getZero(ewCtGoodsDo.getNum17()) + ReportUtil.getZero(enCtGoodsDo.getNum17()) + ReportUtil.getZero(ewCtGoodsDo.getNum18()) + ReportUtil.getZero(enCtGoodsDo.getNum18());
      int epCtGoods18Wt = ReportUtil.getZero(ewCtGoodsDo.getNum18()) + ReportUtil.getZero(enCtGoodsDo.getNum18());
      int epCtGoods19Wt = ReportUtil.getZero(ewCtGoodsDo.getNum19()) + ReportUtil.getZero(enCtGoodsDo.getNum19()) + ReportUtil.getZero(ewCtGoodsDo.getNum20()) + ReportUtil.getZero(enCtGoodsDo.getNum20());
      int epCtGoods20Wt = ReportUtil.getZero(ewCtGoodsDo.getNum20()) + ReportUtil.getZero(enCtGoodsDo.getNum20());
      int epCtGoods21Wt = ReportUtil.getZero(ewCtGoodsDo.getNum21()) + ReportUtil.getZero(enCtGoodsDo.getNum21());
      int epCtGoodsTopWt = epCtGoods1Wt + epCtGoods2Wt + epCtGoods4Wt + epCtGoods5Wt + epCtGoods6Wt + epCtGoods7Wt + epCtGoods8Wt + epCtGoods9Wt + epCtGoods11Wt + epCtGoods12Wt + epCtGoods13Wt + epCtGoods14Wt + epCtGoods15Wt + epCtGoods16Wt + epCtGoods17Wt + epCtGoods19Wt + epCtGoods21Wt;

      // Foreign container-cargo export figures from ewCtGoodsDo alone, totalled below with the
      // usual row set.
      int epWCtGoods1Wt = ReportUtil.getZero(ewCtGoodsDo.getNum1());
      int epWCtGoods2Wt = ReportUtil.getZero(ewCtGoodsDo.getNum2()) + ReportUtil.getZero(ewCtGoodsDo.getNum3());
      int epWCtGoods3Wt = ReportUtil.getZero(ewCtGoodsDo.getNum3());
      int epWCtGoods4Wt = ReportUtil.getZero(ewCtGoodsDo.getNum4());
      int epWCtGoods5Wt = ReportUtil.getZero(ewCtGoodsDo.getNum5());
      int epWCtGoods6Wt = ReportUtil.getZero(ewCtGoodsDo.getNum6());
      int epWCtGoods7Wt = ReportUtil.getZero(ewCtGoodsDo.getNum7());
      int epWCtGoods8Wt = ReportUtil.getZero(ewCtGoodsDo.getNum8());
      int epWCtGoods9Wt = ReportUtil.getZero(ewCtGoodsDo.getNum9()) + ReportUtil.getZero(ewCtGoodsDo.getNum10());
      int epWCtGoods10Wt = ReportUtil.getZero(ewCtGoodsDo.getNum10());
      int epWCtGoods11Wt = ReportUtil.getZero(ewCtGoodsDo.getNum11());
      int epWCtGoods12Wt = ReportUtil.getZero(ewCtGoodsDo.getNum12());
      int epWCtGoods13Wt = ReportUtil.getZero(ewCtGoodsDo.getNum13());
      int epWCtGoods14Wt = ReportUtil.getZero(ewCtGoodsDo.getNum14());
      int epWCtGoods15Wt = ReportUtil.getZero(ewCtGoodsDo.getNum15());
      int epWCtGoods16Wt = ReportUtil.getZero(ewCtGoodsDo.getNum16());
      int epWCtGoods17Wt = ReportUtil.getZero(ewCtGoodsDo.getNum17()) + ReportUtil.getZero(ewCtGoodsDo.getNum18());
      int epWCtGoods18Wt = ReportUtil.getZero(ewCtGoodsDo.getNum18());
      int epWCtGoods19Wt = ReportUtil.getZero(ewCtGoodsDo.getNum19()) + ReportUtil.getZero(ewCtGoodsDo.getNum20());
      int epWCtGoods20Wt = ReportUtil.getZero(ewCtGoodsDo.getNum20());
      int epWCtGoods21Wt = ReportUtil.getZero(ewCtGoodsDo.getNum21());
      int epWCtGoodsTopWt = epWCtGoods1Wt + epWCtGoods2Wt + epWCtGoods4Wt + epWCtGoods5Wt + epWCtGoods6Wt + epWCtGoods7Wt + epWCtGoods8Wt + epWCtGoods9Wt + epWCtGoods11Wt + epWCtGoods12Wt + epWCtGoods13Wt + epWCtGoods14Wt + epWCtGoods15Wt + epWCtGoods16Wt + epWCtGoods17Wt + epWCtGoods19Wt + epWCtGoods21Wt;

      // Container counts become a weight in two steps. Each query's six sums are combined as NUM1
      // + NUM2 + 2 × (NUM3 + NUM4 + NUM5 + NUM6), and the result is doubled and rounded further
      // down. An aggregate without GROUP BY returns one row even when nothing matches, and
      // getFloat of that NULL sum gives 0, so these stay 0 for an empty scope.
      float ipCtT = 0.0F;
      float epCtT = 0.0F;
      float ipWCtT = 0.0F;
      float epWCtT = 0.0F;
      sqlStr = new StringBuffer();
      sqlStr.append("SELECT SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6) FROM REPORT_BASE_DATA WHERE YEAR = ");
      sqlStr.append(StringUtil.toSQLchar(year));
      sqlStr.append(" AND MONTH = ");
      sqlStr.append(StringUtil.toSQLchar(month));
      // The pattern '%CTIP%' takes every import container type, IWCTIP included, so ipCtT is the
      // total of which ipWCtT is a part.
      sqlStr.append(" AND TYPE LIKE '%CTIP%'");
      ResultSet rs1 = stmt.executeQuery(sqlStr.toString());
      if (rs1.next()) {
        float num1 = rs1.getFloat(1);
        float num2 = rs1.getFloat(2);
        float num3 = rs1.getFloat(3);
        float num4 = rs1.getFloat(4);
        float num5 = rs1.getFloat(5);
        float num6 = rs1.getFloat(6);

        // Example: sums of 10, 5, 3, 0, 1 and 0 give 10 + 5 + 6 + 0 + 2 + 0 = 23. Doubling it
        // later gives a container weight of 46.
        ipCtT = ipCtT + num1 + num2 + num3 * 2.0F + num4 * 2.0F + num5 * 2.0F + num6 * 2.0F;
      }
      rs1.close();

      sqlStr = new StringBuffer();
      sqlStr.append("SELECT SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6) FROM REPORT_BASE_DATA WHERE YEAR = ");
      sqlStr.append(StringUtil.toSQLchar(year));
      sqlStr.append(" AND MONTH = ");
      sqlStr.append(StringUtil.toSQLchar(month));
      // Foreign import containers only, from the exact TYPE IWCTIP.
      sqlStr.append(" AND TYPE = 'IWCTIP'");
      ResultSet rs3 = stmt.executeQuery(sqlStr.toString());
      if (rs3.next()) {
        float num1 = rs3.getFloat(1);
        float num2 = rs3.getFloat(2);
        float num3 = rs3.getFloat(3);
        float num4 = rs3.getFloat(4);
        float num5 = rs3.getFloat(5);
        float num6 = rs3.getFloat(6);

        ipWCtT = ipWCtT + num1 + num2 + num3 * 2.0F + num4 * 2.0F + num5 * 2.0F + num6 * 2.0F;
      }
      rs3.close();

      sqlStr = new StringBuffer();
      sqlStr.append("SELECT SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6) FROM REPORT_BASE_DATA WHERE YEAR = ");
      sqlStr.append(StringUtil.toSQLchar(year));
      sqlStr.append(" AND MONTH = ");
      sqlStr.append(StringUtil.toSQLchar(month));
      // Every export container type, the counterpart of '%CTIP%' above.
      sqlStr.append(" AND TYPE LIKE '%CTEP%'");
      ResultSet rs4 = stmt.executeQuery(sqlStr.toString());
      if (rs4.next()) {
        float num1 = rs4.getFloat(1);
        float num2 = rs4.getFloat(2);
        float num3 = rs4.getFloat(3);
        float num4 = rs4.getFloat(4);
        float num5 = rs4.getFloat(5);
        float num6 = rs4.getFloat(6);

        epCtT = epCtT + num1 + num2 + num3 * 2.0F + num4 * 2.0F + num5 * 2.0F + num6 * 2.0F;
      }
      rs4.close();

      sqlStr = new StringBuffer();
      sqlStr.append("SELECT SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6) FROM REPORT_BASE_DATA WHERE YEAR = ");
      sqlStr.append(StringUtil.toSQLchar(year));
      sqlStr.append(" AND MONTH = ");
      sqlStr.append(StringUtil.toSQLchar(month));
      // Foreign export containers only, from the exact TYPE EWCTEP.
      sqlStr.append(" AND TYPE = 'EWCTEP'");
      ResultSet rs5 = stmt.executeQuery(sqlStr.toString());
      if (rs5.next()) {
        float num1 = rs5.getFloat(1);
        float num2 = rs5.getFloat(2);
        float num3 = rs5.getFloat(3);
        float num4 = rs5.getFloat(4);
        float num5 = rs5.getFloat(5);
        float num6 = rs5.getFloat(6);

        epWCtT = epWCtT + num1 + num2 + num3 * 2.0F + num4 * 2.0F + num5 * 2.0F + num6 * 2.0F;
      }
      rs5.close();

      // Doubling and rounding turns the combined float figure into the integer weight. Math.round
      // rounds halves upward, so 11.25 × 2 = 22.5 becomes 23 and 11.2 × 2 = 22.4 becomes 22.
      int ipCtWt = Math.round(ipCtT * 2.0F);
      int epCtWt = Math.round(epCtT * 2.0F);
      // Total container weight across both directions, used in the container-related totals.
      int topCtWt = ipCtWt + epCtWt;

      int ipWCtWt = Math.round(ipWCtT * 2.0F);
      int epWCtWt = Math.round(epWCtT * 2.0F);
      int topWCtWt = ipWCtWt + epWCtWt;

      // Container weights are booked into goods row 21 only after the container-cargo totals above
      // were taken, so ipCtGoodsTopWt and its siblings exclude them. The container-related totals
      // further down add the container weights explicitly instead.
      ipGoods21Wt += ipCtWt;

      epGoods21Wt += epCtWt;

      ipWGoods21Wt += ipWCtWt;

      epWGoods21Wt += epWCtWt;

      // Combined import plus export figure per row. Row 21 now includes the container weight of
      // both directions.
      int top1Wt = ipGoods1Wt + epGoods1Wt;
      int top2Wt = ipGoods2Wt + epGoods2Wt;
      int top3Wt = ipGoods3Wt + epGoods3Wt;
      int top4Wt = ipGoods4Wt + epGoods4Wt;
      int top5Wt = ipGoods5Wt + epGoods5Wt;
      int top6Wt = ipGoods6Wt + epGoods6Wt;
      int top7Wt = ipGoods7Wt + epGoods7Wt;
      int top8Wt = ipGoods8Wt + epGoods8Wt;
      int top9Wt = ipGoods9Wt + epGoods9Wt;
      int top10Wt = ipGoods10Wt + epGoods10Wt;
      int top11Wt = ipGoods11Wt + epGoods11Wt;
      int top12Wt = ipGoods12Wt + epGoods12Wt;
      int top13Wt = ipGoods13Wt + epGoods13Wt;
      int top14Wt = ipGoods14Wt + epGoods14Wt;
      int top15Wt = ipGoods15Wt + epGoods15Wt;
      int top16Wt = ipGoods16Wt + epGoods16Wt;
      int top17Wt = ipGoods17Wt + epGoods17Wt;
      int top18Wt = ipGoods18Wt + epGoods18Wt;
      int top19Wt = ipGoods19Wt + epGoods19Wt;
      int top20Wt = ipGoods20Wt + epGoods20Wt;
      int top21Wt = ipGoods21Wt + epGoods21Wt;

      // Same sums for the foreign-only figures of both directions.
      int iwTop1Wt = ipWGoods1Wt + epWGoods1Wt;
      int iwTop2Wt = ipWGoods2Wt + epWGoods2Wt;
      int iwTop3Wt = ipWGoods3Wt + epWGoods3Wt;
      int iwTop4Wt = ipWGoods4Wt + epWGoods4Wt;
      int iwTop5Wt = ipWGoods5Wt + epWGoods5Wt;
      int iwTop6Wt = ipWGoods6Wt + epWGoods6Wt;
      int iwTop7Wt = ipWGoods7Wt + epWGoods7Wt;
      int iwTop8Wt = ipWGoods8Wt + epWGoods8Wt;
      int iwTop9Wt = ipWGoods9Wt + epWGoods9Wt;
      int iwTop10Wt = ipWGoods10Wt + epWGoods10Wt;
      int iwTop11Wt = ipWGoods11Wt + epWGoods11Wt;
      int iwTop12Wt = ipWGoods12Wt + epWGoods12Wt;
      int iwTop13Wt = ipWGoods13Wt + epWGoods13Wt;
      int iwTop14Wt = ipWGoods14Wt + epWGoods14Wt;
      int iwTop15Wt = ipWGoods15Wt + epWGoods15Wt;
      int iwTop16Wt = ipWGoods16Wt + epWGoods16Wt;
      int iwTop17Wt = ipWGoods17Wt + epWGoods17Wt;
      int iwTop18Wt = ipWGoods18Wt + epWGoods18Wt;
      int iwTop19Wt = ipWGoods19Wt + epWGoods19Wt;
      int iwTop20Wt = ipWGoods20Wt + epWGoods20Wt;
      int iwTop21Wt = ipWGoods21Wt + epWGoods21Wt;

      // Grand totals use the same row set as the container-cargo totals, skipping rows 3, 10, 18
      // and 20. They include row 21 with its container weight.
      int topGoods = top1Wt + top2Wt + top4Wt + top5Wt + top6Wt + top7Wt + top8Wt + top9Wt + top11Wt + top12Wt + top13Wt + top14Wt + top15Wt + top16Wt + top17Wt + top19Wt + top21Wt;

      int iwTopGoods = iwTop1Wt + iwTop2Wt + iwTop4Wt + iwTop5Wt + iwTop6Wt + iwTop7Wt + iwTop8Wt + iwTop9Wt + iwTop11Wt + iwTop12Wt + iwTop13Wt + iwTop14Wt + iwTop15Wt + iwTop16Wt + iwTop17Wt + iwTop19Wt + iwTop21Wt;

      int ipTopGoods = ipGoods1Wt + ipGoods2Wt + ipGoods4Wt + ipGoods5Wt + ipGoods6Wt + ipGoods7Wt + ipGoods8Wt + ipGoods9Wt + ipGoods11Wt + ipGoods12Wt + ipGoods13Wt + ipGoods14Wt + ipGoods15Wt + ipGoods16Wt + ipGoods17Wt + ipGoods19Wt + ipGoods21Wt;

      int iwIpTopGoods = ipWGoods1Wt + ipWGoods2Wt + ipWGoods4Wt + ipWGoods5Wt + ipWGoods6Wt + ipWGoods7Wt + ipWGoods8Wt + ipWGoods9Wt + ipWGoods11Wt + ipWGoods12Wt + ipWGoods13Wt + ipWGoods14Wt + ipWGoods15Wt + ipWGoods16Wt + ipWGoods17Wt + ipWGoods19Wt + ipWGoods21Wt;

      int epTopGoods = epGoods1Wt + epGoods2Wt + epGoods4Wt + epGoods5Wt + epGoods6Wt + epGoods7Wt + epGoods8Wt + epGoods9Wt + epGoods11Wt + epGoods12Wt + epGoods13Wt + epGoods14Wt + epGoods15Wt + epGoods16Wt + epGoods17Wt + epGoods19Wt + epGoods21Wt;

      int iwEpTopGoods = epWGoods1Wt + epWGoods2Wt + epWGoods4Wt + epWGoods5Wt + epWGoods6Wt + epWGoods7Wt + epWGoods8Wt + epWGoods9Wt + epWGoods11Wt + epWGoods12Wt + epWGoods13Wt + epWGoods14Wt + epWGoods15Wt + epWGoods16Wt + epWGoods17Wt + epWGoods19Wt + epWGoods21Wt;

      // Container-related totals add container weight to the container-cargo goods of the same
      // scope. Example: container weight 46 plus container-cargo total 900 gives 946.
      int topCtGoods = topCtWt + ipCtGoodsTopWt + epCtGoodsTopWt;
      int ipTopCtGoods = ipCtWt + ipCtGoodsTopWt;
      int epTopCtGoods = epCtWt + epCtGoodsTopWt;
      // Foreign-only versions of the three totals above. getZJRpt later reads these three back
      // from the saved row as NUM136 to NUM138.
      int iwTopCtGoods = topWCtWt + ipWCtGoodsTopWt + epWCtGoodsTopWt;
      int iwIpTopCtGoods = ipWCtWt + ipWCtGoodsTopWt;
      int iwEpTopCtGoods = epWCtWt + epWCtGoodsTopWt;

      // Num1 to Num4 are year, month and two fixed labels. The labels are never written to the
      // database; the insert below starts with Num5.
      d.setNum1(year);
      d.setNum2(month);
      d.setNum3("Report");
      d.setNum4("TYPE1");
      d.setNum5(String.valueOf(topGoods));
      d.setNum6(String.valueOf(ipTopGoods));
      d.setNum7(String.valueOf(epTopGoods));
      d.setNum8(String.valueOf(iwTopGoods));
      d.setNum9(String.valueOf(iwIpTopGoods));
      d.setNum10(String.valueOf(iwEpTopGoods));
      // For each row the six fields follow the same order as Num5 to Num10: combined, import,
      // export, foreign combined, foreign import, foreign export.
      d.setNum11(String.valueOf(top1Wt));
      d.setNum12(String.valueOf(ipGoods1Wt));
      d.setNum13(String.valueOf(epGoods1Wt));
      d.setNum14(String.valueOf(iwTop1Wt));
      d.setNum15(String.valueOf(ipWGoods1Wt));
      d.setNum16(String.valueOf(epWGoods1Wt));
      d.setNum17(String.valueOf(top2Wt));
      d.setNum18(String.valueOf(ipGoods2Wt));
      d.setNum19(String.valueOf(epGoods2Wt));
      d.setNum20(String.valueOf(iwTop2Wt));
      d.setNum21(String.valueOf(ipWGoods2Wt));
      d.setNum22(String.valueOf(epWGoods2Wt));
      d.setNum23(String.valueOf(top3Wt));
      d.setNum24(String.valueOf(ipGoods3Wt));
      d.setNum25(String.valueOf(epGoods3Wt));
      d.setNum26(String.valueOf(iwTop3Wt));
      d.setNum27(String.valueOf(ipWGoods3Wt));
      d.setNum28(String.valueOf(epWGoods3Wt));
      d.setNum29(String.valueOf(top4Wt));
      d.setNum30(String.valueOf(ipGoods4Wt));
      d.setNum31(String.valueOf(epGoods4Wt));
      d.setNum32(String.valueOf(iwTop4Wt));
      d.setNum33(String.valueOf(ipWGoods4Wt));
      d.setNum34(String.valueOf(epWGoods4Wt));
      d.setNum35(String.valueOf(top5Wt));
      d.setNum36(String.valueOf(ipGoods5Wt));
      d.setNum37(String.valueOf(epGoods5Wt));
      d.setNum38(String.valueOf(iwTop5Wt));
      d.setNum39(String.valueOf(ipWGoods5Wt));
      d.setNum40(String.valueOf(epWGoods5Wt));
      d.setNum41(String.valueOf(top6Wt));
      d.setNum42(String.valueOf(ipGoods6Wt));
      d.setNum43(String.valueOf(epGoods6Wt));
      d.setNum44(String.valueOf(iwTop6Wt));
      d.setNum45(String.valueOf(ipWGoods6Wt));
      d.setNum46(String.valueOf(epWGoods6Wt));
      d.setNum47(String.valueOf(top7Wt));
      d.setNum48(String.valueOf(ipGoods7Wt));
      d.setNum49(String.valueOf(epGoods7Wt));
      d.setNum50(String.valueOf(iwTop7Wt));
      d.setNum51(String.valueOf(ipWGoods7Wt));
      d.setNum52(String.valueOf(epWGoods7Wt));
      d.setNum53(String.valueOf(top8Wt));
      d.setNum54(String.valueOf(ipGoods8Wt));
      d.setNum55(String.valueOf(epGoods8Wt));
      d.setNum56(String.valueOf(iwTop8Wt));
      d.setNum57(String.valueOf(ipWGoods8Wt));
      d.setNum58(String.valueOf(epWGoods8Wt));
      d.setNum59(String.valueOf(top9Wt));
      d.setNum60(String.valueOf(ipGoods9Wt));
      d.setNum61(String.valueOf(epGoods9Wt));
      d.setNum62(String.valueOf(iwTop9Wt));
      d.setNum63(String.valueOf(ipWGoods9Wt));
      d.setNum64(String.valueOf(epWGoods9Wt));
      d.setNum65(String.valueOf(top10Wt));
      d.setNum66(String.valueOf(ipGoods10Wt));
      d.setNum67(String.valueOf(epGoods10Wt));
      d.setNum68(String.valueOf(iwTop10Wt));
      d.setNum69(String.valueOf(ipWGoods10Wt));
      d.setNum70(String.valueOf(epWGoods10Wt));
      d.setNum71(String.valueOf(top11Wt));
      d.setNum72(String.valueOf(ipGoods11Wt));
      d.setNum73(String.valueOf(epGoods11Wt));
      d.setNum74(String.valueOf(iwTop11Wt));
      d.setNum75(String.valueOf(ipWGoods11Wt));
      d.setNum76(String.valueOf(epWGoods11Wt));
      d.setNum77(String.valueOf(top12Wt));
      d.setNum78(String.valueOf(ipGoods12Wt));
      d.setNum79(String.valueOf(epGoods12Wt));
      d.setNum80(String.valueOf(iwTop12Wt));
      d.setNum81(String.valueOf(ipWGoods12Wt));
      d.setNum82(String.valueOf(epWGoods12Wt));
      d.setNum83(String.valueOf(top13Wt));
      d.setNum84(String.valueOf(ipGoods13Wt));
      d.setNum85(String.valueOf(epGoods13Wt));
      d.setNum86(String.valueOf(iwTop13Wt));
      d.setNum87(String.valueOf(ipWGoods13Wt));
      d.setNum88(String.valueOf(epWGoods13Wt));
      d.setNum89(String.valueOf(top14Wt));
      d.setNum90(String.valueOf(ipGoods14Wt));
      d.setNum91(String.valueOf(epGoods14Wt));
      d.setNum92(String.valueOf(iwTop14Wt));
      d.setNum93(String.valueOf(ipWGoods14Wt));
      d.setNum94(String.valueOf(epWGoods14Wt));
      d.setNum95(String.valueOf(top15Wt));
      d.setNum96(String.valueOf(ipGoods15Wt));
      d.setNum97(String.valueOf(epGoods15Wt));
      d.setNum98(String.valueOf(iwTop15Wt));
      d.setNum99(String.valueOf(ipWGoods15Wt));
      d.setNum100(String.valueOf(epWGoods15Wt));
      d.setNum101(String.valueOf(top16Wt));
      d.setNum102(String.valueOf(ipGoods16Wt));
      d.setNum103(String.valueOf(epGoods16Wt));
      d.setNum104(String.valueOf(iwTop16Wt));
      d.setNum105(String.valueOf(ipWGoods16Wt));
      d.setNum106(String.valueOf(epWGoods16Wt));
      d.setNum107(String.valueOf(top17Wt));
      d.setNum108(String.valueOf(ipGoods17Wt));
      d.setNum109(String.valueOf(epGoods17Wt));
      d.setNum110(String.valueOf(iwTop17Wt));
      d.setNum111(String.valueOf(ipWGoods17Wt));
      d.setNum112(String.valueOf(epWGoods17Wt));
      d.setNum113(String.valueOf(top18Wt));
      d.setNum114(String.valueOf(ipGoods18Wt));
      d.setNum115(String.valueOf(epGoods18Wt));
      d.setNum116(String.valueOf(iwTop18Wt));
      d.setNum117(String.valueOf(ipWGoods18Wt));
      d.setNum118(String.valueOf(epWGoods18Wt));
      d.setNum119(String.valueOf(top19Wt));
      d.setNum120(String.valueOf(ipGoods19Wt));
      d.setNum121(String.valueOf(epGoods19Wt));
      d.setNum122(String.valueOf(iwTop19Wt));
      d.setNum123(String.valueOf(ipWGoods19Wt));
      d.setNum124(String.valueOf(epWGoods19Wt));
      d.setNum125(String.valueOf(top20Wt));
      d.setNum126(String.valueOf(ipGoods20Wt));
      d.setNum127(String.valueOf(epGoods20Wt));
      d.setNum128(String.valueOf(iwTop20Wt));
      d.setNum129(String.valueOf(ipWGoods20Wt));
      d.setNum130(String.valueOf(epWGoods20Wt));
      d.setNum131(String.valueOf(top21Wt));
      d.setNum132(String.valueOf(ipGoods21Wt));
      d.setNum133(String.valueOf(epGoods21Wt));
      d.setNum134(String.valueOf(iwTop21Wt));
      d.setNum135(String.valueOf(ipWGoods21Wt));
      d.setNum136(String.valueOf(epWGoods21Wt));
      // The six container-related totals keep the order of Num5 to Num10.
      d.setNum137(String.valueOf(topCtGoods));
      d.setNum138(String.valueOf(ipTopCtGoods));
      d.setNum139(String.valueOf(epTopCtGoods));
      d.setNum140(String.valueOf(iwTopCtGoods));
      d.setNum141(String.valueOf(iwIpTopCtGoods));
      d.setNum142(String.valueOf(iwEpTopCtGoods));

      // year + month is string concatenation, so the test parses the year digits followed by the
      // month digits, without padding, and compares the result with 20046. A four-digit year with
      // a two-digit month gives a six-digit number, which always passes. Non-numeric input throws
      // NumberFormatException, which the generic catch turns into err001.
      if (Integer.parseInt(year + month) >= 20046) {
        sqlStr = new StringBuffer();
        // Deletes any TYPE1 row already saved for this month first. Running the report again then
        // replaces the row instead of adding a second one that later readers could pick up.
        sqlStr.append("DELETE REPORT_BASE_DATA WHERE YEAR = ");
        sqlStr.append(StringUtil.toSQLchar(year));
        sqlStr.append(" AND MONTH = ");
        sqlStr.append(StringUtil.toSQLchar(month));
        sqlStr.append(" AND PORT_ID = 'RPT' AND TYPE = 'TYPE1'");
        stmt.executeUpdate(sqlStr.toString());
        this.myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr.toString()));

        sqlStr = new StringBuffer();
        // The saved row maps d.Num5 to d.Num142 onto columns NUM1 to NUM138 in order, so column
        // NUMk holds d.Num(k+4). getZJRpt later reads NUM1 to NUM6, the six grand totals, and
        // NUM136 to NUM138, the foreign container-related totals.
        sqlStr.append("INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, NUM11, NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18, NUM19, NUM20, NUM21, NUM22, NUM23, NUM24, NUM25, NUM26, NUM27, NUM28, NUM29, NUM30, NUM31, NUM32, NUM33, NUM34, NUM35, NUM36, NUM37, NUM38, NUM39, NUM40, NUM41, NUM42, NUM43, NUM44, NUM45, NUM46, NUM47, NUM48, NUM49, NUM50, NUM51, NUM52, NUM53, NUM54, NUM55, NUM56, NUM57, NUM58, NUM59, NUM60, NUM61, NUM62, NUM63, NUM64, NUM65, NUM66, NUM67, NUM68, NUM69, NUM70, NUM71, NUM72, NUM73, NUM74, NUM75, NUM76, NUM77, NUM78, NUM79, NUM80, NUM81, NUM82, NUM83, NUM84, NUM85, NUM86, NUM87, NUM88, NUM89, NUM90, NUM91, NUM92, NUM93, NUM94, NUM95, NUM96, NUM97, NUM98, NUM99, NUM100, NUM101, NUM102, NUM103, NUM104, NUM105, NUM106, NUM107, NUM108, NUM109, NUM110, NUM111, NUM112, NUM113, NUM114, NUM115, NUM116, NUM117, NUM118, NUM119, NUM120, NUM121, NUM122, NUM123, NUM124, NUM125, NUM126, NUM127, NUM128, NUM129, NUM130, NUM131, NUM132, NUM133, NUM134, NUM135, NUM136, NUM137, NUM138) ");
        sqlStr.append("VALUES(");
        sqlStr.append(StringUtil.toSQLchar(year));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toSQLchar(month));
        sqlStr.append(",");
        sqlStr.append(" 'RPT', 'TYPE1',");
        sqlStr.append(" ");
        // Each value goes through StringUtil.toInteger before entering the SQL text; every Num
        // here was built with String.valueOf of an int.
        sqlStr.append(StringUtil.toInteger(d.getNum5()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum6()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum7()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum8()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum9()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum10()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum11()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum12()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum13()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum14()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum15()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum16()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum17()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum18()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum19()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum20()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum21()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum22()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum23()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum24()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum25()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum26()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum27()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum28()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum29()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum30()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum31()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum32()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum33()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum34()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum35()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum36()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum37()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum38()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum39()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum40()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum41()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum42()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum43()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum44()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum45()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum46()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum47()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum48()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum49()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum50()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum51()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum52()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum53()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum54()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum55()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum56()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum57()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum58()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum59()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum60()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum61()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum62()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum63()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum64()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum65()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum66()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum67()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum68()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum69()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum70()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum71()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum72()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum73()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum74()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum75()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum76()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum77()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum78()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum79()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum80()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum81()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum82()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum83()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum84()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum85()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum86()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum87()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum88()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum89()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum90()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum91()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum92()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum93()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum94()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum95()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum96()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum97()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum98()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum99()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum100()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum101()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum102()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum103()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum104()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum105()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum106()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum107()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum108()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum109()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum110()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum111()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum112()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum113()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum114()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum115()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum116()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum117()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum118()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum119()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum120()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum121()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum122()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum123()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum124()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum125()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum126()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum127()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum128()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum129()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum130()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum131()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum132()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum133()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum134()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum135()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum136()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum137()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum138()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum139()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum140()));
        sqlStr.append(",");
        sqlStr.append(" ");
        sqlStr.append(StringUtil.toInteger(d.getNum141()));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toInteger(d.getNum142()));
        sqlStr.append(")");

        // The delete and this insert run as two separate statements on the same connection. This
        // code does not start or commit any transaction of its own.
        stmt.executeUpdate(sqlStr.toString());

        this.myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr.toString()));
      }

      // The Statement is closed only on this success path; the connection itself is closed in
      // finally.
      stmt.close();

      return d;
    } catch (UserException userEx) {
      // inf028 from the data check, and any other UserException, passes through with its code
      // unchanged. Without this catch, the generic Exception handler below would replace its code
      // with err001.
      throw userEx;
    }
    catch (SQLException sqle)
    {
      // SQL failures are logged in full and reported to the caller only as sql followed by the
      // vendor error code.
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg = errMsg + "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);

      throw new UserException("sql" + sqle.getErrorCode());
    }
    catch (Exception e)
    {
      this.myLog.log(LogLevel.WARNING, e.toString());

      throw new UserException("err001", e);
    }
    finally
    {
      // Runs on success and on every error path. A failure while closing is only logged, so it
      // never replaces the result or the exception already in flight.
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {
          this.myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
    }
  }

	/**
	 * Builds report TYPE2, one TransDO per port whose export total is nonzero, in ascending port
	 * order. Each row combines export goods sums of types EWCTGOODS, EWBGOODS, ENCTGOODS and
	 * ENBGOODS with that port's export container weight. Ports 5201 and 5202 are merged under
	 * 5200. For months past the threshold the rows are also saved. It throws inf028 when the month
	 * has no source data.
	 */
	public Vector getGoodsRpt2Data(String year, String month) 
		throws UserException
	{
		// Result rows, in the order the distinct port query returns the ports.
		Vector v = new Vector();
		// Maps a port id to that port's export container weight, stored as a decimal string of the
		// doubled and rounded figure.
		Hashtable ctHs = new Hashtable();

		Connection conn = null;
		
		// Reused for each query and write in turn; every statement is built as a full string
		// before it runs.
		String sqlStr = null;
		try
		{
		//
		// get export container data
		sqlStr = new StringBuffer("SELECT PORT_ID, TYPE, NUM1, NUM2, ")
							.append("NUM3, NUM4, NUM5, NUM6 FROM ")
							.append("REPORT_BASE_DATA")
							.append(" WHERE YEAR = ")
							.append(StringUtil.toSQLchar(year))
							.append(" AND MONTH = ")
							.append(StringUtil.toSQLchar(month))
							.append(" AND TYPE LIKE '%CTEP%' ORDER BY PORT_ID ASC")
							.toString();
		
		conn = DBBean.getConnection();

		// This Statement first iterates the distinct port list; the per-port goods queries use a
		// second Statement because of that.
		Statement stmt = conn.createStatement();
		
		// The check runs after the first query text is built but before any query executes, so an
		// empty month stops without reading or writing report data.
		boolean checkData = checkData(year, month, conn);
		if (!checkData)
		{
			throw new UserException("inf028");
		}		
		
		// Returns one row per export container row of the month, ordered by PORT_ID. Several rows
		// of one port are merged through ctHs.
		ResultSet rs1 = stmt.executeQuery(sqlStr);
		
		while (rs1.next())
		{
			// Result column 1 is PORT_ID, column 2 is TYPE, and columns 3 to 8 are NUM1 to NUM6.
			String portId = rs1.getString(1);
			// 5201 and 5202 are keyed as 5200 so that rows of all three ids fall into one hash
			// entry.
			if (portId != null && (portId.equals("5201") || portId.equals("5202"))) portId = "5200";
			// Uses the same container formula as getGoodsRpt1Data: NUM1 + NUM2 + 2 × (NUM3 + NUM4
			// + NUM5 + NUM6).
			float ctWt = rs1.getFloat(3)
									 + rs1.getFloat(4)
									 + (rs1.getFloat(5) + rs1.getFloat(6)) * 2
									 + (rs1.getFloat(7) + rs1.getFloat(8)) * 2;

			// The stored value is already doubled, so it is halved before adding and the sum is
			// doubled again. Example: a first row of 3.5 stores "7"; a second row of 1.25 gives
			// 1.25 + 7 / 2 = 4.75, stored as round(9.5) = "10".
			if (ctHs.containsKey(portId))
			{
				ctWt += Float.parseFloat((String)ctHs.get(portId)) / 2;
			}
			// Rounding happens on every store, so the entry always holds an integer string that
			// ReportUtil.procStr2Int reads back further down.
			ctHs.put(portId, String.valueOf(Math.round(ctWt * 2)));
		}
		
		// The container map is complete here; the loop below only reads it.
		rs1.close();
		
		// 
		// get data from report_baes_data table
		sqlStr = new StringBuffer("SELECT DISTINCT DECODE(PORT_ID,'5200','5200','5201','5200','5202','5200',PORT_ID) AS PORT_ID FROM ")
							.append("REPORT_BASE_DATA")
							.append(" WHERE YEAR = ")
							.append(StringUtil.toSQLchar(year))
							.append(" AND MONTH = ")
							.append(StringUtil.toSQLchar(month))
							.append(" ORDER BY PORT_ID ASC")
							.toString();
							
	  // Lists every distinct PORT_ID of the month, including rows saved by reports. DECODE maps
	  // 5201 and 5202 to 5200, so the merged id appears once. Ids without export goods or
	  // containers end up with a zero total below and are dropped there.
	  ResultSet rs = stmt.executeQuery(sqlStr);
	  
	  String checkPortId = null;
	  while (rs.next())
	  {
	  	String portId = rs.getString(1);
	  	
	  	if (checkPortId != null && checkPortId.substring(0, 2).equals("520") && portId.substring(0, 2).equals("520"))
	  	{
	  		continue;
	  	}
	  	System.out.println(new StringBuffer("+++++++++++++++++++").append(portId).toString());
		// Result column 1 is the total of NUM1 to NUM21 over the port's export goods rows. Columns
		// 2 to 22 are the per-column sums SUM(NUM1) to SUM(NUM21).
		sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21), ")
							.append("SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6), ")
							.append("SUM(NUM7), SUM(NUM8), SUM(NUM9), SUM(NUM10), SUM(NUM11), ")
							.append("SUM(NUM12), SUM(NUM13), SUM(NUM14), SUM(NUM15), SUM(NUM16), ")
							.append("SUM(NUM17), SUM(NUM18), SUM(NUM19), SUM(NUM20), SUM(NUM21) ")
							.append("FROM ")
							.append("REPORT_BASE_DATA")
							.append(" WHERE YEAR = ")
							.append(StringUtil.toSQLchar(year))
							.append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
							.toString();
		// For the merged port the query takes rows of all three ids at once. Any other port is
		// matched exactly.
		if (portId != null && (portId.equals("5200") || portId.equals("5201") || portId.equals("5202"))) 
			sqlStr = new StringBuffer(sqlStr)
									.append(" AND (PORT_ID = '5200' OR PORT_ID = '5201' OR PORT_ID = '5202')")
									.toString();
		else
			sqlStr = new StringBuffer(sqlStr)
									.append(" AND PORT_ID = ").append(StringUtil.toSQLchar(portId))
									.toString();
		
		// Only the four export goods types enter these sums; import types and saved report rows
		// are excluded by this filter.
		sqlStr = new StringBuffer(sqlStr)
							.append(" AND (TYPE = 'EWCTGOODS' OR TYPE = 'EWBGOODS' OR TYPE = 'ENCTGOODS' OR TYPE = 'ENBGOODS') ORDER BY PORT_ID ASC")
							.toString();
							
		// A second Statement is required because rs from stmt is still being iterated. Executing
		// another query on stmt would close rs and end the port loop.
		Statement stmt0 = conn.createStatement();
		ResultSet rs0 = stmt0.executeQuery(sqlStr);						
		
		// The id is normalised again before the hash lookup, so a 5201 or 5202 reaching here finds
		// the 5200 entry built above.
		if (portId != null && (portId.equals("5201") || portId.equals("5202"))) portId = "5200";	  							
		
		// Stays 0 when the port had no export container rows.
		int ctWt = 0;
		if (ctHs.containsKey(portId))
		{
			ctWt =  ReportUtil.procStr2Int((String)ctHs.get(portId));
		}
		  
		// The aggregate query returns one row even with no matches. getInt of a NULL total yields
		// 0, so a port with neither goods nor containers gets num2 "0" and is skipped below.
		if (rs0.next())
		{
			// 得到数据放入 TransDO
			TransDO d = new TransDO();

			// num2 is the port total including containers. The other locals hold the per-column
			// sums with an offset: numK holds SUM(NUM(K−2)), so num3 is SUM(NUM1) and num23 is
			// SUM(NUM21).
			String num2 = String.valueOf(rs0.getInt(1) + ctWt);
			// Each per-column sum passes through ReportUtil.procStr2Int and back to a string
			// before use.
			String num3 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(2)));
			String num4 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(3)));
			String num5 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(4)));
			String num6 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(5)));
			String num7 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(6)));
			String num8 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(7)));
			String num9 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(8)));
			String num10 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(9)));
			String num11 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(10)));
			String num12 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(11)));					
			String num13 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(12)));	
			String num14 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(13)));	
			String num15 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(14)));
			String num16 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(15)));
			String num17 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(16)));
			String num18 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(17)));
			String num19 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(18)));
			String num20 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(19)));					
			String num21 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(20)));
			String num22 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(21)));					
			String num23 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(22)));
							
				// Ports whose total is zero are not added. This drops ids with no export activity,
				// including saved report rows listed by the distinct query.
				if ((num2 != null) && !num2.equals("") && !num2.equals("0")) {
					d.setNum1(portId);
					d.setNum2(num2);
					d.setNum3(num3);
					// Num4, Num11, Num19 and Num21 merge the column pairs NUM2+NUM3, NUM9+NUM10,
					// NUM17+NUM18 and NUM19+NUM20, matching the row pairing of report TYPE1. Num5,
					// Num12, Num20 and Num22 still show the second column of each pair on its own.
					d.setNum4(String.valueOf((ReportUtil.procStr2Int(num4)) + (ReportUtil.procStr2Int(num5))));
					d.setNum5(num5);
					d.setNum6(num6);
					d.setNum7(num7);
					d.setNum8(num8);
					d.setNum9(num9);
					d.setNum10(num10);
					d.setNum11(String.valueOf((ReportUtil.procStr2Int(num11)) + (ReportUtil.procStr2Int(num12))));
					d.setNum12(num12);
					d.setNum13(num13);
					d.setNum14(String.valueOf(num14));
					d.setNum15(num15);
					d.setNum16(num16);
					d.setNum17(num17);
					d.setNum18(num18);
					d.setNum19(String.valueOf((ReportUtil.procStr2Int(num19)) + (ReportUtil.procStr2Int(num20))));
					d.setNum20(num20);
					d.setNum21(String.valueOf((ReportUtil.procStr2Int(num21)) + (ReportUtil.procStr2Int(num22))));
					d.setNum22(num22);
					// The container weight is added to the NUM21 figure, just as TYPE1 adds
					// container weight to row 21. The same weight is already part of Num2.
					d.setNum23(String.valueOf((ReportUtil.procStr2Int(num23)) + ctWt));
						
					// Rows accumulate in port order because the distinct query is ordered by
					// PORT_ID.
					v.add(d);
				}
			}
			
			// Closed for each port, so only one per-port result set is open at a time.
			rs0.close();
			stmt0.close();	  	
			checkPortId = portId;
		}
  	
	  	// The distinct port list is fully read; stmt is free again for the writes below.
	  	rs.close();
	  
	  	//
  		// 从2004年6月的报表开始，需要把部分的基础数据保存在REPORT_BASE_DATA中
  		
		int datumDate = Integer.parseInt(new StringBuffer(String.valueOf(year)).append(month).toString());
		
  		// Same year-and-month digit test as getGoodsRpt1Data, built here with a StringBuffer.
  		if (datumDate >= 20046)
  		{
	  		// Saving needs at least one port row, so a month whose ports are all zero keeps any
	  		// rows saved for it earlier.
	  		if (v != null && v.size() > 0)
	  		{
				// 删除
				sqlStr = new StringBuffer("DELETE ").append("REPORT_BASE_DATA")
						.append(" WHERE YEAR = ")
						.append(StringUtil.toSQLchar(year))
						.append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
						.append(" AND PORT_ID LIKE 'RPT%' AND TYPE LIKE 'TYPE2-%'")
						.toString();
				// Removes every TYPE2-n row of the month before inserting. The number of ports,
				// and with it the largest n, can differ between runs, so deleting by pattern
				// leaves no stale rows.
				stmt.executeUpdate(sqlStr);
				
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));			
				
				// 插入 
				Iterator it = v.iterator();
				// n counts the rows of v from 1 in port order, so TYPE2-1 belongs to the lowest
				// port id.
				int i = 0;
				String portId = null;
				String type = null;
				while (it.hasNext())
				{
					i++;
					TransDO d = (TransDO)it.next();
					
					// PORT_ID becomes RPT followed by the port id, for example RPT5200. The LIKE
					// 'RPT%' delete above matches these ids.
					portId = new StringBuffer("RPT").append(d.getNum1()).toString();
					type = new StringBuffer("TYPE2-").append(i).toString();
					
					// A row with an empty port id is not saved, but it still uses up its n.
					if (d.getNum1() != null && !d.getNum1().equals(""))
					{
						// Columns NUM1 to NUM22 take d.Num2 to d.Num23 in order, so NUMk holds
						// d.Num(k+1).
						sqlStr = new StringBuffer("INSERT INTO ")
											.append("REPORT_BASE_DATA")
											.append("(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, ")
											.append("NUM7, NUM8, NUM9, NUM10, NUM11, NUM12, NUM13, NUM14, NUM15, NUM16, ")
											.append("NUM17, NUM18, NUM19, NUM20, NUM21, NUM22) ")
											.append("VALUES(").append(StringUtil.toSQLchar(year)).append(", ")
											.append(StringUtil.toSQLchar(month)).append(",")
											.append(" ").append(StringUtil.toSQLchar(portId)).append(", ")
											.append(StringUtil.toSQLchar(type)).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum2())).append(", ")
											.append(StringUtil.toInteger(d.getNum3())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum4())).append(", ")
											.append(StringUtil.toInteger(d.getNum5())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum6())).append(", ")
											.append(StringUtil.toInteger(d.getNum7())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum8())).append(", ")
											.append(StringUtil.toInteger(d.getNum9())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum10())).append(", ")
											.append(StringUtil.toInteger(d.getNum11())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum12())).append(", ")
											.append(StringUtil.toInteger(d.getNum13())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum14())).append(", ")
											.append(StringUtil.toInteger(d.getNum15())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum16())).append(", ")
											.append(StringUtil.toInteger(d.getNum17())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum18())).append(", ")
											.append(StringUtil.toInteger(d.getNum19())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum20())).append(", ")
											.append(StringUtil.toInteger(d.getNum21())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum22())).append(", ")
											.append(StringUtil.toInteger(d.getNum23())).append(")")
											.toString();
						// One INSERT per port, each on the same Statement.
						stmt.executeUpdate(sqlStr);
						
						myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));			
					}
				}
			}
  		}

	  	// Closed only on success; the connection is closed in finally either way.
	  	stmt.close();
		}
		catch (UserException userEx)
		{
			// Keeps inf028 and helper error codes intact instead of letting the generic handler
			// wrap them as err001.
			throw userEx;
		}
		catch (SQLException sqle)
		{
			// Built with String.valueOf so that a null message still produces text in the log.
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage()))
										.append("\nErrCode:")
										.append(sqle.getErrorCode())
										.append("\nSQL statement:")
										.append(sqle.getSQLState())
										.toString();
			myLog.log(LogLevel.INFO, errMsg);

			throw new UserException(new StringBuffer("sql")
										.append(sqle.getErrorCode())
										.toString());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());

			throw new UserException("err001", e);
		}
		finally
		{
			// Closes the connection whether the rows were built, saved or abandoned by an
			// exception.
			if (conn != null)
			{
				try
				{
					conn.close();
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}

		// Returns the rows even for months below the save threshold; rows were written only when
		// that test passed.
		return v;
	}


	/**
	 * Returns total gross weight divided by 1000 and rounded. The weight is summed over bills of
	 * lading joined to cargo lines whose goods description contains goodsDesc and whose STAT_NO
	 * equals statNo. Bills count only when their manifest is of type IW and its arrival day lies
	 * between frmDate and toDate inclusive. Both dates are expected in YYYY-MM-DD form.
	 */
	public int getPaperWt(String frmDate, String toDate, String statNo, String goodsDesc) 
		throws UserException
	{
		myLog.log(LogLevel.INFO, "GetRptBeseDate getPinCtNum method Start...");

		// Stays 0 unless the query returns a row.
		int tmp = 0;

		Connection conn = null;
		
		// goods description and date range are bound as parameters
		String sqlStr = new StringBuffer("SELECT SUM(B.TOTAL_GW) FROM BMS_BILL_LADING B, BMS_BL_CARGO_DT C ")
			.append("WHERE GOODS_DESC LIKE ? ")
			.append("AND STAT_NO = ").append(StringUtil.toSQLchar(statNo)).append(" ")
			.append("AND C.BL_NO = B.BL_NO ")
			.append("AND B.MANIFEST_NO IN (SELECT MANIFEST_NO FROM BMS_MANIFEST_HD WHERE MANIFEST_TYPE = 'IW' ")
			.append("AND (TRUNC(AR_DATE) >= TO_DATE(?, '").append("YYYY-MM-DD").append("') ")
			.append("AND TRUNC(AR_DATE) <= TO_DATE(?, '").append("YYYY-MM-DD").append("')))")
			.toString();
					
		try
		{		
			// The connection is opened after the SQL text is built and closed in finally.
			conn = DBBean.getConnection();

			// Only the description and the two dates are bound as parameters; statNo is written
			// into the SQL text through StringUtil.toSQLchar.
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			// The description is wrapped in % on both sides for a contains match. A % or _ inside
			// goodsDesc also acts as a LIKE wildcard.
			stmt.setString(1, new StringBuffer("%").append(goodsDesc).append("%").toString());
			stmt.setString(2, frmDate);
			stmt.setString(3, toDate);

			ResultSet rs = stmt.executeQuery();

			// SUM without GROUP BY returns exactly one row, so the loop body runs once.
			while (rs.next())
			{
				// Divides by 1000 and rounds, so a sum of 12345.6 becomes 12. getFloat reads a
				// NULL sum as 0, so no matching bills give 0.
				tmp = Math.round(rs.getFloat(1) / 1000);
			}

			rs.close();
			stmt.close();


			myLog.log(LogLevel.INFO, "GetRptBeseDate getPinCtNum method End.");

			// Returned from inside try, so the finally block still closes the connection.
			return tmp;
		}
		catch (SQLException sqle)
		{
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage()))
										.append("\nErrCode:")
										.append(sqle.getErrorCode())
										.append("\nSQL statement:")
										.append(sqle.getSQLState())
										.toString();
			myLog.log(LogLevel.INFO, errMsg);

			throw new UserException(new StringBuffer("sql")
										.append(sqle.getErrorCode())
										.toString());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());

			throw new UserException("err001", e);
		}
		finally
		{
			if (conn != null)
			{
				try
				{
					conn.close();
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}

	/**
	 * Builds report TYPE4, container throughput for one month. Container figures come first from
	 * getCtDataByType and getCtDataByPort; getGoodsDataByType and getGoodsDataByPort then write
	 * goods totals into Num11 and Num12 of the same objects. Elements 0 to 8 of the result hold
	 * the total, import, foreign import and other import rows, the per-port import Vector, and the
	 * matching five export entries. Rows are saved only when type is "SAVE".
	 */
	public Vector getCtRpt1Data(String year, String month, String type) throws UserException
	{
		Vector v = new Vector();

		String sqlStr = null;

		Connection conn = null;

		try
		{
		// Every helper below receives this connection and none of them closes it; it is closed in
		// finally.
		conn = DBBean.getConnection();
		
		// Stops with inf028 before any helper runs when the month has no source rows.
		boolean checkData = checkData(year, month, conn);
		if (!checkData)
		{
			throw new UserException("inf028");
		}
		
		TransDO dTop;
		dTop = new TransDO();
		// CT takes every CTIP and CTEP type, CTIP every import type, IWCTIP one exact type, and
		// INCTIP the import types other than IWCTIP.
		dTop = getCtDataByType(conn, year, month, "CT");
		TransDO dIpTop;
		dIpTop = new TransDO();
		dIpTop = getCtDataByType(conn, year, month, "CTIP");
		TransDO dIpWTop;
		dIpWTop = new TransDO();
		dIpWTop = getCtDataByType(conn, year, month, "IWCTIP");
		TransDO dIpNTop;
		dIpNTop = new TransDO();
		dIpNTop = getCtDataByType(conn, year, month, "INCTIP");
		Vector vIp = new Vector();
		// Per-port import rows, one element per port, with 5201 and 5202 merged into 5200.
		vIp = getCtDataByPort(conn, year, month, "CTIP");
		
		TransDO dEpTop;
		dEpTop = new TransDO();
		dEpTop = getCtDataByType(conn, year, month, "CTEP");
		TransDO dEpWTop;
		dEpWTop = new TransDO();
		dEpWTop = getCtDataByType(conn, year, month, "EWCTEP");
		TransDO dEpNTop;
		dEpNTop = new TransDO();
		dEpNTop = getCtDataByType(conn, year, month, "ENCTEP");
		Vector vEp = new Vector();
		// Per-port export rows built the same way.
		vEp = getCtDataByPort(conn, year, month, "CTEP");			

		// The goods pass must follow the container pass. It reads Num2, set by getCtDataByType, to
		// compute Num11 = round(Num2 × 2) + goods total.
		dTop = getGoodsDataByType(conn, year, month, "CT", dTop);
		
		dIpTop = getGoodsDataByType(conn, year, month, "CTIP", dIpTop);
			
		dIpWTop = getGoodsDataByType(conn, year, month, "IWCTIP", dIpWTop);
		
		dIpNTop = getGoodsDataByType(conn, year, month, "INCTIP", dIpNTop);
			
		// getGoodsDataByPort returns a Vector of the same objects in the same order, so vIp still
		// holds the elements already filled by the container pass.
		vIp = getGoodsDataByPort(conn, year, month, "CTIP", vIp);
		
		dEpTop = getGoodsDataByType(conn, year, month, "CTEP", dEpTop);
		
		dEpWTop = getGoodsDataByType(conn, year, month, "EWCTEP", dEpWTop);
		
		dEpNTop = getGoodsDataByType(conn, year, month, "ENCTEP", dEpNTop);
		
		// After this pass every object, per-port ones included, has Num11 and Num12 set.
		vEp = getGoodsDataByPort(conn, year, month, "CTEP", vEp);
		
		// 总计的NUM11取进口与出口之和
		dTop.setNum11(String.valueOf(Integer.parseInt(dIpTop.getNum11())+Integer.parseInt(dEpTop.getNum11())));
			
		// dTop.Num11 has just been replaced by import plus export, so the total equals its parts
		// even though each part is rounded separately. Import and export Num2 of 10.25 each round
		// to 21 + 21 = 42, while a combined 20.5 gives round(41.0) = 41. After setSize(9), each
		// add(index, ...) inserts and shifts the rest, so indices 0 to 8 end up holding the nine
		// objects in the order added.
		v.setSize(9);
		v.add(0,dTop);
		v.add(1,dIpTop);
		v.add(2,dIpWTop);
		v.add(3,dIpNTop);
		v.add(4,vIp);
		v.add(5,dEpTop);
		v.add(6,dEpWTop);
		v.add(7,dEpNTop);
		v.add(8,vEp);
		
		//
		// 从2004年6月的报表开始，需要把部分的基础数据保存在REPORT_BASE_DATA中
  		int datumDate = Integer.parseInt(new StringBuffer(String.valueOf(year)).append(month).toString());
  		// Same year-and-month digit threshold as the other reports.
  		if (datumDate >= 20046)
  		{
  			if (v != null && v.size() > 0)
  			{
  				// Saving also requires type "SAVE"; any other type only returns the figures.
  				if (type.equals("SAVE"))			
  				{			
					// 删除
					sqlStr = new StringBuffer("DELETE ").append("REPORT_BASE_DATA")
							.append(" WHERE YEAR = ")
							.append(StringUtil.toSQLchar(year))
							.append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
							.append(" AND PORT_ID LIKE 'RPT%' AND TYPE LIKE 'TYPE4-%'")
							.toString();
					// Removes every TYPE4-n row of the month before inserting, because the number
					// of per-port rows, and so the largest n, can change between runs.
					Statement stmt = conn.createStatement();
					stmt.executeUpdate(sqlStr);
					
					myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));						

					// 总计	
					int i = 0;
					// n runs from 0 to 6 for the seven total rows. insertRpt4 saves them under
					// PORT_ID RPT0 to RPT6 because their Num1 is unset. n advances even when
					// insertRpt4 skips a row, so getZJRpt can rely on RPT0, RPT1 and RPT4 being
					// the total, import and export rows.
					insertRpt4(conn, year, month, dTop, i);					
					i += 1;										
					// 进口
					insertRpt4(conn, year, month, dIpTop, i);	
					i += 1;									
					// 进口外资
					insertRpt4(conn, year, month, dIpWTop, i);
					i += 1;										
					// 进口内资
					insertRpt4(conn, year, month, dIpNTop, i);
					i += 1;										
					// 出口
					insertRpt4(conn, year, month, dEpTop, i);	
					i += 1;									
					// 出口外资
					insertRpt4(conn, year, month, dEpWTop, i);											
					i += 1;					
					// 出口内资
					insertRpt4(conn, year, month, dEpNTop, i);					
					i += 1;
					// 进口分口岸
					Iterator itI = vIp.iterator();		
					// Per-port import rows follow the totals, continuing the numbering from 7.
					while (itI.hasNext())
					{
						TransDO d = (TransDO)itI.next();
						// Per-port rows with a zero or missing Num2 are not saved and do not use
						// up an n, so the saved numbering stays continuous.
						if (d.getNum2() != null && !d.getNum2().equals("") && !d.getNum2().equals("0"))
						{
							insertRpt4(conn, year, month, d, i);
							i += 1;						
						}
					}
					// 出口分口岸					
					Iterator itE = vEp.iterator();	
					while (itE.hasNext())
					{					
						TransDO d = (TransDO)itE.next();
						// Export per-port rows continue the same counter after the import ones.
						if (d.getNum2() != null && !d.getNum2().equals("") && !d.getNum2().equals("0"))
						{
							insertRpt4(conn, year, month, d, i);
							i += 1;						
						}
					}  					
  				}
  			}
  		}		
  		
		// Returned from inside try; the finally block still closes the connection.
		return v;
		}
		catch (UserException userEx)
		{
			// Lets inf028 and the codes produced by the helpers pass through unchanged.
			throw userEx;
		}
		catch (SQLException sqle)
		{
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage()))
										.append("\nErrCode:")
										.append(sqle.getErrorCode())
										.append("\nSQL statement:")
										.append(sqle.getSQLState())
										.toString();
			myLog.log(LogLevel.INFO, errMsg);

			throw new UserException(new StringBuffer("sql")
										.append(sqle.getErrorCode())
										.toString());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());

			throw new UserException("err001", e);
		}
		finally
		{
			// Closes the shared connection after all helpers and inserts have run or failed.
			if (conn != null)
			{
				try
				{
					conn.close();
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}

    /**
     * Insert one row of report 4 into REPORT_BASE_DATA
     * @param conn a DB Connection object
     * @param rptYear Report year
     * @param rptMonth Report month
     * @param d the wrapper object of the row data
     * @param i the row index, used for the type and for rows without a port
     * @throws UserException
     */
    public void insertRpt4(Connection conn, String rptYear,
        String rptMonth, TransDO d, int i) throws UserException {
        // Stays null until the row is known to be saved; the catch blocks do not read it.
        String sqlStr = null;

        try {
            // A per-port row gets RPTI or RPTE followed by its port id. The choice depends on
            // whether Num13, which getCtDataByPort fills with the row's TYPE, contains CTIP.
            String portId = d.getNum1();
            if (portId != null) {
                if (d.getNum13().indexOf("CTIP") > -1)
                    portId = "RPTI" + portId;
                else
                    portId = "RPTE" + portId;
            } else {
                // A total row has no port in Num1, so it gets RPT followed by n, for example RPT4.
                // getZJRpt reads these ids back.
                portId = "RPT" + i;
            }
            // TYPE carries the same n, so getCtRpt1Data's delete of TYPE4-% clears every row this
            // method writes.
            String type = "TYPE4-" + i;

            // Rows without a value in NUM2 are skipped
            if (d.getNum2() != null && !d.getNum2().equals("")) {
                // Three fractional figures are stored as whole numbers scaled by 100: NUM1 is
                // round(Num2 × 100), NUM2 is round(Num3 × 100) and NUM6 is round(Num7 × 100), so
                // 123.45 is saved as 12345. The other columns take their values through
                // StringUtil.toInteger. Overall, column NUMk holds Num(k+1).
                sqlStr = new StringBuffer("INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, NUM11) VALUES(")
                    .append(StringUtil.toSQLchar(rptYear)).append(", ")
                    .append(StringUtil.toSQLchar(rptMonth)).append(", ")
                    .append(StringUtil.toSQLchar(portId)).append(", ")
                    .append(StringUtil.toSQLchar(type)).append(", ")
                    .append(Math.round(Float.parseFloat(d.getNum2()) * 100.0F)).append(", ")
                    .append(Math.round(Float.parseFloat(d.getNum3()) * 100.0F)).append(", ")
                    .append(StringUtil.toInteger(d.getNum4())).append(", ")
                    .append(StringUtil.toInteger(d.getNum5())).append(", ")
                    .append(StringUtil.toInteger(d.getNum6())).append(", ")
                    .append(Math.round(Float.parseFloat(d.getNum7()) * 100.0F)).append(", ")
                    .append(StringUtil.toInteger(d.getNum8())).append(", ")
                    .append(StringUtil.toInteger(d.getNum9())).append(", ")
                    .append(StringUtil.toInteger(d.getNum10())).append(", ")
                    .append(StringUtil.toInteger(d.getNum11())).append(", ")
                    .append(StringUtil.toInteger(d.getNum12())).append(")")
                    .toString();
                // A fresh Statement per row; the caller's connection stays open for the next row.
                Statement stmt = conn.createStatement();
                stmt.executeUpdate(sqlStr);
                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
                stmt.close();
            }
        }
        catch (SQLException sqle) {
            // Errors are converted here. The calling report method's UserException catch then
            // rethrows the code as it is, so the caller still sees sql plus the vendor code.
            String errMsg = sqle.getMessage() + "\n" + 
                "ErrCode:" + sqle.getErrorCode() + "\n" + 
                "SQL statement:" + sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        }
        catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
    }

    /**
     * Get the report data for CT in total
     * @param conn a DB Connection object
     * @param rptYear Report year
     * @param rptMonth Report month
     * @param type the variance type for CT operation
     * @return the wrapper object of output data 
     * @throws UserException
     */
    public TransDO getCtDataByType(Connection conn, String rptYear, 
        String rptMonth, String type) throws UserException {
        String sqlStr = null;
        ResultSet rs;

        try {
            // The caller owns conn; only this Statement is closed here, on success.
            Statement stmt = conn.createStatement();
            // Every branch selects the same nine sums and differs only in the TYPE filter. CT
            // takes every CTEP and CTIP type; CTIP and CTEP take one direction; IWCTIP and EWCTEP
            // take one exact type; INCTIP and ENCTEP take a direction minus that exact type. An
            // unknown type leaves sqlStr null.
            if (type.equals("CT"))
                sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), SUM(NUM2+(NUM4*2)+(NUM6*2)), SUM(NUM6), SUM(NUM4), SUM(NUM2), SUM(NUM1+(NUM3*2)+(NUM5*2)), SUM(NUM5), SUM(NUM3), SUM(NUM1) FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("(TYPE LIKE '%CTEP%' OR TYPE LIKE '%CTIP%')")
                    .toString();
            else if (type.equals("CTIP"))
                sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), SUM(NUM2+(NUM4*2)+(NUM6*2)), SUM(NUM6), SUM(NUM4), SUM(NUM2), SUM(NUM1+(NUM3*2)+(NUM5*2)), SUM(NUM5), SUM(NUM3), SUM(NUM1) FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("TYPE LIKE '%CTIP%'")
                    .toString();
            else if (type.equals("IWCTIP"))
                sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), SUM(NUM2+(NUM4*2)+(NUM6*2)), SUM(NUM6), SUM(NUM4), SUM(NUM2), SUM(NUM1+(NUM3*2)+(NUM5*2)), SUM(NUM5), SUM(NUM3), SUM(NUM1) FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("TYPE = 'IWCTIP'")
                    .toString();
            else if (type.equals("INCTIP"))
                sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), SUM(NUM2+(NUM4*2)+(NUM6*2)), SUM(NUM6), SUM(NUM4), SUM(NUM2), SUM(NUM1+(NUM3*2)+(NUM5*2)), SUM(NUM5), SUM(NUM3), SUM(NUM1) FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("(TYPE LIKE '%CTIP%' AND TYPE <> 'IWCTIP')")
                    .toString();
            else if (type.equals("CTEP"))
                sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), SUM(NUM2+(NUM4*2)+(NUM6*2)), SUM(NUM6), SUM(NUM4), SUM(NUM2), SUM(NUM1+(NUM3*2)+(NUM5*2)), SUM(NUM5), SUM(NUM3), SUM(NUM1) FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("TYPE LIKE '%CTEP%'")
                    .toString();
            else if (type.equals("EWCTEP"))
                sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), SUM(NUM2+(NUM4*2)+(NUM6*2)), SUM(NUM6), SUM(NUM4), SUM(NUM2), SUM(NUM1+(NUM3*2)+(NUM5*2)), SUM(NUM5), SUM(NUM3), SUM(NUM1) FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("TYPE = 'EWCTEP'")
                    .toString();
            else if (type.equals("ENCTEP"))
                sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), SUM(NUM2+(NUM4*2)+(NUM6*2)), SUM(NUM6), SUM(NUM4), SUM(NUM2), SUM(NUM1+(NUM3*2)+(NUM5*2)), SUM(NUM5), SUM(NUM3), SUM(NUM1) FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("(TYPE LIKE '%CTEP%' AND TYPE <> 'EWCTEP')")
                    .toString();

            // The SUM columns fill Num2 to Num10 of the returned object; nothing else in it is set
            // here.
            rs = stmt.executeQuery(sqlStr);
            TransDO d = new TransDO();
            // Num2 is NUM1 + NUM2 + 2 × (NUM3 to NUM6). Num3 is NUM2 + 2 × (NUM4 + NUM6) and Num7
            // is NUM1 + 2 × (NUM3 + NUM5), so the two split Num2. Num4, Num5, Num6, Num8, Num9 and
            // Num10 are NUM6, NUM4, NUM2, NUM5, NUM3 and NUM1. With no matching rows every SUM is
            // NULL and all nine fields are null.
            while (rs.next()) {
                d.setNum2(rs.getString(1));
                d.setNum3(rs.getString(2));
                d.setNum4(rs.getString(3));
                d.setNum5(rs.getString(4));
                d.setNum6(rs.getString(5));
                d.setNum7(rs.getString(6));
                d.setNum8(rs.getString(7));
                d.setNum9(rs.getString(8));
                d.setNum10(rs.getString(9));
            }
            rs.close();
            stmt.close();
            
            // Num1 is never set, which insertRpt4 relies on to treat these objects as total rows.
            return d;
        }
        catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\n" + 
                "ErrCode:" + sqle.getErrorCode() + "\n" + 
                "SQL statement:" + sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        }
        catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
    }

    /**
     * Get the report data for CT group by port
     * @param conn a DB Connection object
     * @param rptYear Report year
     * @param rptMonth Report month
     * @param type the variance type for CT operation
     * @return the wrapper object of output data 
     * @throws UserException
     */
    public Vector getCtDataByPort(Connection conn, String rptYear, 
        String rptMonth, String type) throws UserException {
        String sqlStr = null;
        ResultSet rs;
        
        try {
            Statement stmt = conn.createStatement();
            // Uses the same nine expressions as getCtDataByType, computed per row rather than
            // summed. PORT_ID comes first and TYPE last, and ordering by port brings all rows of
            // one port together for the merge below.
            if (type.equals("CTIP"))
                sqlStr = new StringBuffer("SELECT PORT_ID, (NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), (NUM2+(NUM4*2)+(NUM6*2)), NUM6, NUM4, NUM2, (NUM1+(NUM3*2)+(NUM5*2)), NUM5, NUM3, NUM1, TYPE FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("TYPE LIKE '%CTIP%'")
                    .append(" ORDER BY PORT_ID ASC")
                    .toString();
            else if (type.equals("CTEP"))
                sqlStr = new StringBuffer("SELECT PORT_ID, (NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), (NUM2+(NUM4*2)+(NUM6*2)), NUM6, NUM4, NUM2, (NUM1+(NUM3*2)+(NUM5*2)), NUM5, NUM3, NUM1, TYPE FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("TYPE LIKE '%CTEP%'")
                    .append(" ORDER BY PORT_ID ASC")
                    .toString();
                            
            // An unknown type leaves sqlStr null and nothing is queried successfully.
            rs = stmt.executeQuery(sqlStr);
            Vector v = new Vector();
            // Id of the group currently at the end of v, already normalised to 5200 for the merged
            // ports.
            String portId = null;
            TransDO d;

            /**
             * Ports 5201 and 5202 are combined into 5200,
             * and rows of the same port are summed into one
             */
            while (rs.next()) {
                // A 5201 or 5202 row that follows a 5200 group is added into that group's last
                // element. Numeric fields are summed from the current row and the stored string;
                // float fields pass through ReportUtil.getZeroNumber.
                if (portId != null && portId.equals("5200") && 
                    (rs.getString(1).equals("5201") || 
                     rs.getString(1).equals("5202"))) {
                    // A new TransDO built from the last element replaces it at the end of v,
                    // instead of the element being updated where it is.
                    d = new TransDO((TransDO) v.lastElement());
                    d.setNum2(ReportUtil.getZeroNumber(
                        String.valueOf(rs.getFloat(2) + 
                            Float.parseFloat(d.getNum2()))));
                    d.setNum3(ReportUtil.getZeroNumber(
                        String.valueOf(rs.getFloat(3) + 
                            Float.parseFloat(d.getNum3()))));
                    // Integer fields are summed with rs.getInt, which reads NULL as 0, so a merged
                    // row with a missing count adds nothing.
                    d.setNum4(String.valueOf(
                        rs.getInt(4) + Integer.parseInt(d.getNum4())));
                    d.setNum5(String.valueOf(
                        rs.getInt(5) + Integer.parseInt(d.getNum5())));
                    d.setNum6(String.valueOf(
                        rs.getInt(6) + Integer.parseInt(d.getNum6())));
                    d.setNum7(ReportUtil.getZeroNumber(
                        String.valueOf(rs.getFloat(7) + 
                            Float.parseFloat(d.getNum7()))));
                    d.setNum8(String.valueOf(
                        rs.getInt(8) + Integer.parseInt(d.getNum8())));
                    d.setNum9(String.valueOf(
                        rs.getInt(9) + Integer.parseInt(d.getNum9())));
                    d.setNum10(String.valueOf(
                        rs.getInt(10) + Integer.parseInt(d.getNum10())));
                    // Num13 keeps the TYPE of the latest row of the group; insertRpt4 only checks
                    // it for CTIP, which every row of one call shares.
                    d.setNum13(rs.getString(11));
                    // Removing the last element before adding the merged one keeps exactly one
                    // element per port.
                    v.remove(v.size() - 1);
                    v.addElement(d);
                } else if (portId != null && portId.equals(rs.getString(1))) {
                    // A further row of the same port, such as one row per import TYPE, is
                    // accumulated the same way as the merged ports above.
                    d = new TransDO((TransDO) v.lastElement());
                    d.setNum2(ReportUtil.getZeroNumber(
                        String.valueOf(rs.getFloat(2) + 
                            Float.parseFloat(d.getNum2()))));
                    d.setNum3(ReportUtil.getZeroNumber(
                        String.valueOf(rs.getFloat(3) + 
                            Float.parseFloat(d.getNum3()))));
                    d.setNum4(String.valueOf(
                        rs.getInt(4) + Integer.parseInt(d.getNum4())));
                    d.setNum5(String.valueOf(
                        rs.getInt(5) + Integer.parseInt(d.getNum5())));
                    d.setNum6(String.valueOf(
                        rs.getInt(6) + Integer.parseInt(d.getNum6())));
                    d.setNum7(ReportUtil.getZeroNumber(
                        String.valueOf(rs.getFloat(7) + 
                            Float.parseFloat(d.getNum7()))));
                    d.setNum8(String.valueOf(
                        rs.getInt(8) + Integer.parseInt(d.getNum8())));
                    d.setNum9(String.valueOf(
                        rs.getInt(9) + Integer.parseInt(d.getNum9())));
                    d.setNum10(String.valueOf(
                        rs.getInt(10) + Integer.parseInt(d.getNum10())));
                    d.setNum13(rs.getString(11));
                    v.remove(v.size() - 1);
                    v.addElement(d);
                } else {
                    // A new port starts a new element, with its fields taken straight from the row
                    // as strings.
                    d = new TransDO();
                    portId = rs.getString(1);
                    // 5201 and 5202 are renamed 5200 even without a preceding 5200 row, so a
                    // following 5201 or 5202 merges through the first branch. Example: rows 5100,
                    // 5201 and 5202 give two elements, 5100 and 5200.
                    if (portId.equals("5200") || portId.equals("5201") || 
                        portId.equals("5202")) portId = "5200";
                    d.setNum1(portId);
                    d.setNum2(rs.getString(2));
                    d.setNum3(rs.getString(3));
                    d.setNum4(rs.getString(4));
                    d.setNum5(rs.getString(5));
                    d.setNum6(rs.getString(6));
                    d.setNum7(rs.getString(7));
                    d.setNum8(rs.getString(8));
                    d.setNum9(rs.getString(9));
                    d.setNum10(rs.getString(10));
                    d.setNum13(rs.getString(11));
                    v.addElement(d);
                }
            }
            rs.close();
            stmt.close();

            // One element per port in ascending order; getGoodsDataByPort later fills Num11 and
            // Num12 of these same objects.
            return v;
        }
        catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\n" + 
                "ErrCode:" + sqle.getErrorCode() + "\n" + 
                "SQL statement:" + sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        }
        catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
    }

	/**
	 * Adds goods throughput to a TransDO whose Num2 may already hold a container figure, and
	 * returns the same object. Num12 becomes the total of NUM1 to NUM21 over the goods rows
	 * selected by type. Num11 becomes round(Num2 × 2) plus that total. A null Num2 is first set to
	 * "0", so an object without container data ends with Num11 equal to Num12.
	 */
	public TransDO getGoodsDataByType(Connection conn,String year,String month,String type,TransDO d) throws UserException
	{
		String sqlStr = null;		
		try
		{
			Statement stmt = conn.createStatement();
			// Type keys here only partly match getCtDataByType. BIP, IWBIP, INIP, BEP, EWBEP and
			// ENEP select bulk or mixed goods types. CTEP matches EWCTGOODS and ENCTGOODS as
			// prefixes, while CTIP uses exact names. CT takes every TYPE containing CTGOODS.
			if ( type.equals("CT") )
			{
				//所有货物吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE LIKE '%CTGOODS%'").toString();
			}
			else if ( type.equals("CTIP") )
			{
				//内外贸进出口吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE = 'IWCTGOODS' OR TYPE = 'INCTGOODS')").toString();
			}
			else if ( type.equals("BIP") )
			{
				//散杂货进出口吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE = 'IWBGOODS' OR TYPE = 'INBGOODS')").toString();
			}
			else if ( type.equals("IWCTIP") )
			{
				// Foreign import container goods only, paired with the IWCTIP container figure by
				// the callers.
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'IWCTGOODS'").toString();
			}
			else if ( type.equals("IWBIP") )
			{
				//外贸散杂货吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'IWBGOODS'").toString();
			}
			else if ( type.equals("INIP") )
			{
				//国内贸易货物进出口吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE = 'INCTGOODS' OR TYPE = 'INBGOODS')").toString();
			}
			else if ( type.equals("INCTIP") )
			{
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'INCTGOODS'").toString();
			}
			else if ( type.equals("CTEP") )
			{
				//内外贸货物吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE LIKE 'EWCTGOODS%' OR TYPE LIKE 'ENCTGOODS%')").toString();
			}
			else if ( type.equals("BEP") )
			{
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE = 'EWBGOODS' OR TYPE = 'ENBGOODS')").toString();
			}
			else if ( type.equals("EWCTEP") )
			{
				//外贸货物集装箱进出口吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'EWCTGOODS'").toString();
			}
			else if ( type.equals("EWBEP") )
			{
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'EWBGOODS'").toString();
			}
			else if ( type.equals("ENEP") )
			{
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE = 'ENCTGOODS' OR TYPE = 'ENBGOODS')").toString();
			}
			else if ( type.equals("ENCTEP") )
			{
				// Export container goods excluding EWCTGOODS, for the ENCTEP container figure.
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'ENCTGOODS'").toString();
			}
			// An aggregate query always yields one row, so the first block runs, and getInt reads
			// a NULL total as 0. Example: Num2 of "150.4" and a goods total of 500 give Num11 =
			// round(300.8) + 500 = 801 and Num12 = 500.
			ResultSet rs = stmt.executeQuery(sqlStr);
			int iTop = 0;
			if( rs.next() )
			{	
				iTop = rs.getInt(1);
				// Callers such as getRpt5Data pass empty objects, so Num2 must get a value before
				// it can be parsed.
				if( d.getNum2() == null )
					d.setNum2("0");					
				float x = Float.parseFloat(d.getNum2()) * 2;
				//计算合计数'总计'
				int i = Math.round(x) + iTop;
				// Num11 − Num12 gives back the rounded container part, which getRpt5Data relies
				// on.
				d.setNum11(String.valueOf(i));
				d.setNum12(String.valueOf(iTop));
			}
			// Fallback for a query that returned no row: Num11 is the container part alone and
			// Num12 is 0.
			if( d.getNum11() == null )
			{
				if( d.getNum2() == null )
					d.setNum2("0");					
				d.setNum11(String.valueOf(String.valueOf(Math.round(Float.parseFloat(d.getNum2())*2))));    
				d.setNum12(String.valueOf("0"));
			}
			stmt.close();
			// The object passed in is changed in place and returned, so callers may ignore or
			// reassign the return value.
			return d;
		}
		catch(SQLException sqle)
		{
			String errMsg = sqle.getMessage() + "\nErrCode:"+sqle.getErrorCode() +"\nSQL statement:"+ sqle.getSQLState(); 
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}
		catch(Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
	}
	
	/**
	 * For each TransDO in oldV, whose Num1 holds a port id, sets Num11 to round(Num2 * 2) plus
	 * the sum of that port's row values and Num12 to that sum. The returned Vector holds the same objects
	 * in the same order as oldV.
	 */
	public Vector getGoodsDataByPort(Connection conn,String year,String month,String type,Vector oldV) throws UserException
	{
		String sqlStr = null;		
		try
		{
			// One Statement serves every per-port query in the loop below.
			Statement stmt = conn.createStatement();
			// Rows are selected one by one with their own total of NUM1 to NUM21, and the per-port
			// summing happens in Java below.
			if ( type.equals("CTIP") )
			{
				//内外贸进出口吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
				    append("PORT_ID, ").
					append("(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE LIKE 'IWCTGOODS%' OR TYPE LIKE 'INCTGOODS%')").toString() +
					" ORDER BY PORT_ID ASC";
			}
			else if ( type.equals("CTEP") )
			{
				// Export counterpart of the CTIP query, using prefix matches on the two export
				// container goods types.
				sqlStr = (new StringBuffer("SELECT ")).
				    append("PORT_ID, ").
					append("(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE LIKE 'EWCTGOODS%' OR TYPE LIKE 'ENCTGOODS%')").toString() +
					" ORDER BY PORT_ID ASC";
			}
			// Only types "CTIP" and "CTEP" build a query. Unlike getGoodsDataByType, the query here
			// does not sum the rows.
			Vector v = new Vector();
			//以下的循环类似于左连接操作
			for( Iterator it=oldV.iterator(); it.hasNext( ); )
			{
				// For each port element the whole query runs again and every row is scanned, so
				// the work grows with the number of ports times the number of rows.
				TransDO d = (TransDO)it.next();
				String portId = d.getNum1();
				// Ensures Num2 can be parsed even for an element without a container figure.
				if( d.getNum2() == null )
					d.setNum2("0");
				// x is the doubled container figure, rounded again each time a matching row
				// updates Num11.
				float x = Float.parseFloat(d.getNum2()) * 2;
				int portWt = 0;
				// The previous result set was closed at the end of the last pass, so re-executing
				// the Statement is the only open use of it.
				ResultSet rs = stmt.executeQuery(sqlStr);
				while( rs.next() )
				{
					String tmp = rs.getString(1);
					if ( tmp != null )
					{
						// Rows for ports 5201 and 5202 are both counted as port 5200, so their
						// weights are added together.
						if ( tmp.equals("5201") || tmp.equals("5202") )
							tmp = "5200";
					}
					// getInt reads a NULL row total as 0, so such a row adds nothing to portWt.
					int wt = rs.getInt(2);						
					// When several rows match the same portId, their weights are summed into
					// Num11 and Num12.
					if ( tmp != null && tmp.equals(portId) )
					{
						//计算合计数
						portWt += wt;
						int i = Math.round(x) + portWt;
						d.setNum11(String.valueOf(i));
						d.setNum12(String.valueOf(portWt));
					}
				}
				rs.close();
				// With no matching goods row, Num11 is still unset, so it gets the rounded
				// container part and Num12 gets 0. A Num11 set before this call would also skip
				// this fallback and keep its old value.
				if( d.getNum11() == null )
				{
					d.setNum11(String.valueOf(Math.round(x)));    
					d.setNum12("0");
				}
				// The same object is appended, so the result keeps the input order and identity.
				v.addElement(d);
			}
			stmt.close();
			
			// Returns a new Vector holding the same element objects as oldV.
			return v;
		}
		catch(SQLException sqle)
		{
			String errMsg = sqle.getMessage() + "\nErrCode:"+sqle.getErrorCode() +"\nSQL statement:"+ sqle.getSQLState(); 
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}
		catch(Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
	}
	/**
	 * Reads the turnover rows of TYPE CTIPT for type "IP" or CTEPT for type "EP". It returns the
	 * same nine sums in the same Num2 to Num10 layout as getCtDataByType. Any other type leaves
	 * sqlStr null.
	 */
	public TransDO getTurnData(Connection conn,String year,String month,String type) throws UserException
	{
		String sqlStr = null;		
		try
		{
			Statement stmt = conn.createStatement();
			// Both branches differ only in the TYPE value in the filter.
			if ( type.equals("IP") )
			{
				//内外贸进出口周转量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), ").
					append("SUM(NUM2+(NUM4*2)+(NUM6*2)), ").
					append("SUM(NUM6), ").
                    append("SUM(NUM4), ").
                    append("SUM(NUM2), ").
                    append("SUM(NUM1+(NUM3*2)+(NUM5*2)), ").
                    append("SUM(NUM5), ").
					append("SUM(NUM3), ").
					append("SUM(NUM1)").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'CTIPT'").toString();
			}
			else if ( type.equals("EP") )
			{
				//货物集装箱进出口周转量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), ").
					append("SUM(NUM2+(NUM4*2)+(NUM6*2)), ").
					append("SUM(NUM6), ").
                    append("SUM(NUM4), ").
                    append("SUM(NUM2), ").
                    append("SUM(NUM1+(NUM3*2)+(NUM5*2)), ").
                    append("SUM(NUM5), ").
					append("SUM(NUM3), ").
					append("SUM(NUM1)").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'CTEPT'").toString();
			}
			// The aggregate query returns one row; with no matching rows all nine values are SQL
			// NULL and getString gives null.
			ResultSet rs = stmt.executeQuery(sqlStr);
			TransDO d = new TransDO();			
			// The returned object never has Num1 set; only Num2 to Num10 are filled.
			if( rs.next() )
			{	
				d.setNum2(rs.getString(1));
				d.setNum3(rs.getString(2));
				d.setNum4(rs.getString(3));
				d.setNum5(rs.getString(4));
				d.setNum6(rs.getString(5));
				d.setNum7(rs.getString(6));
				d.setNum8(rs.getString(7));
				d.setNum9(rs.getString(8));
				d.setNum10(rs.getString(9));
			}
			//如果查询不到任何记录，给其赋0值
			if( d.getNum2() == null )
			{
				// Every field is zeroed together, keyed on Num2, so callers can parse Num2 to
				// Num10 without null checks.
				d.setNum2("0");
				d.setNum3("0");
				d.setNum4("0");
				d.setNum5("0");
				d.setNum6("0");
				d.setNum7("0");
				d.setNum8("0");
				d.setNum9("0");
				d.setNum10("0");
			}
				
			rs.close();
			stmt.close();
			return d;
		}
		catch(SQLException sqle)
		{
			String errMsg = sqle.getMessage() + "\nErrCode:"+sqle.getErrorCode() +"\nSQL statement:"+ sqle.getSQLState(); 
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}
		catch(Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
	}

	//产生报表5的数据：将数据保存在数据库中
	public Vector getRpt5Data(String year,String month,String frmDate,String toDate) throws UserException{

		// Builds report TYPE5 as a two-element Vector. Element 0 holds the month's figures and
		// their year-to-date totals, and element 1 the percentages against the same month of the
		// previous year. Voyage and bill counts come from rptBean over frmDate to toDate, and
		// throughput comes from the shared helpers. Running totals add the previous month's saved
		// TYPE5 row.
		Vector v = new Vector();
		// setSize(2) creates two empty slots that set(0, …) and set(1, …) later fill in place.
		v.setSize(2);
		TransDO d=new TransDO();//初始化新实体类对象

		Connection conn=null;
		String sqlStr=null;
		try{
			conn=DBBean.getConnection();
			Statement stmt = conn.createStatement();

			// Voyage counts come back as strings and are stored in the report as they are, apart
			// from num49, which is parsed as an int further down.
			String num5 =rptBean.getFtNumOfVoyages(conn,"IW","CT",frmDate,toDate);
			String num12=rptBean.getFtNumOfVoyages(conn,"IW","B",frmDate,toDate);
			String num27=rptBean.getFtNumOfVoyages(conn,"EW","CT",frmDate,toDate);
			String num34=rptBean.getFtNumOfVoyages(conn,"EW","B",frmDate,toDate);
			// Import and export voyage counts of the IN and EN kinds, taken over the same date
			// range as the others.
			String num49=rptBean.getItNumOfVoyages(conn,"IN",frmDate,toDate);
			String num64=rptBean.getItNumOfVoyages(conn,"EN",frmDate,toDate);

			// These stay 0 when the BR row is missing, so the adjustments below add nothing.
			int i =0,stWt=0,otherWt=0, pileUpNum = 0;

			// The BR row of TYPE NIPBGOODSR supplies four figures. NUM1 is added to the voyage
			// count num49, and NUM2 and NUM4 (stWt and otherWt) are added to d3's goods weights.
			// NUM5 becomes pileUpNum, reported in Num71.
			sqlStr=new StringBuffer("SELECT ").append("NUM1, NUM2, NUM4, NUM5 FROM REPORT_BASE_DATA ")
										.append("WHERE YEAR = ").append(StringUtil.toSQLchar(year))
										.append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
										.append(" AND PORT_ID = 'BR' AND TYPE = 'NIPBGOODSR'").toString();

			ResultSet rs=stmt.executeQuery(sqlStr);
			if (rs.next()){
			   i=rs.getInt(1);
			   stWt=rs.getInt(2);
			   otherWt=rs.getInt(3);
			   pileUpNum=rs.getInt(4);
			}//end if
			rs.close();

			// Year and month joined by a dash without padding. TO_DATE with 'YYYY-MM' parses it,
			// and it is compared with each arrival date truncated to its month.
			String tmpDate = new StringBuffer().append(year).append("-").append(month).toString();

			int stWt1 = 0;

			// Sums gross weight, divided by 1000, of STAT_NO '5' cargo lines on 'O' bills. Only
			// bills whose manifest is of type IN with TRADE_TYPE '2' and arrived in the report
			// month count. The rounded value is added to stWt in Num54 and Num55.
			sqlStr=new StringBuffer("SELECT (SUM(D.GROSS_WEIGHT)/1000) FROM BMS_BILL_LADING B, BMS_BL_CARGO_DT D ")
											.append("WHERE B.MANIFEST_NO IN (SELECT MANIFEST_NO FROM BMS_MANIFEST_HD ")
											.append("WHERE MANIFEST_TYPE = 'IN' AND TRADE_TYPE = '2' AND TRUNC(AR_DATE, 'MONTH') = TO_DATE(")
											.append(StringUtil.toSQLchar(tmpDate)).append(", 'YYYY-MM'))")
											.append(" AND B.DT_TYPE = 'O' AND D.BL_NO = B.BL_NO AND D.STAT_NO = '5'").toString();

			ResultSet rs1 = stmt.executeQuery(sqlStr);
			// The aggregate returns one row; getFloat of a NULL sum gives 0.
			if(rs1.next()){
				stWt1 = Math.round( rs1.getFloat(1) );
			}//end if
			rs1.close();

			// Parses the voyage count from rptBean, so a non-numeric count ends as err001.
			num49=String.valueOf(Integer.parseInt(num49)+i);

			// Each pair runs a container query then a goods query on one object. d1 is foreign
			// import containers with IWCTGOODS; d2 is foreign export containers with EWCTGOODS.
			TransDO d1 = getCtDataByType(conn,year,month,"IWCTIP");
			d1 = getGoodsDataByType(conn,year,month,"IWCTIP",d1);
			TransDO d2 = getCtDataByType(conn,year,month,"EWCTEP");
			d2 = getGoodsDataByType(conn,year,month,"EWCTEP",d2);
			TransDO d3 = getCtDataByType(conn,year,month,"INCTIP");
			// d3 uses the import containers other than IWCTIP with goods of both INCTGOODS and
			// INBGOODS; d4 does the same for export with ENCTGOODS and ENBGOODS.
			d3 = getGoodsDataByType(conn,year,month,"INIP",d3);
			TransDO d4 = getCtDataByType(conn,year,month,"ENCTEP");
			d4 = getGoodsDataByType(conn,year,month,"ENEP",d4);

			// d5 and d6 start empty, so their Num2 becomes "0" and Num11 equals Num12, the
			// IWBGOODS and EWBGOODS totals respectively.
			TransDO d5 = new TransDO();
			d5 = getGoodsDataByType(conn,year,month,"IWBIP",d5);

			TransDO d6 = new TransDO();
			d6 = getGoodsDataByType(conn,year,month,"EWBEP",d6);

			// d7 and d8 carry the import and export turnover sums, with every field defaulting to
			// "0".
			TransDO d7 = getTurnData(conn,year,month,"IP");
			TransDO d8 = getTurnData(conn,year,month,"EP");

			// stWt and otherWt are added after getGoodsDataByType, to both d3's total (Num11) and
			// its goods part (Num12). Num11 − Num12 therefore still gives the container part
			// alone.
			d3.setNum11(String.valueOf(Integer.parseInt(d3.getNum11())+stWt+otherWt));
			d3.setNum12(String.valueOf(Integer.parseInt(d3.getNum12())+stWt+otherWt));

			// Works on the year as a number, so year must be numeric.
			String oldYear = String.valueOf( Integer.parseInt(year)-1 );
			TransDO oldYD = new TransDO();
			// Previous-year figures are read only when that year is 2003 or later. Otherwise oldYD
			// stays empty and every percentage below is computed against null.
			if( Integer.parseInt(oldYear)>=2003 ){
				oldYD = getOldYearRpt(conn,"5",oldYear,month,oldYD);
			}//end if

			// Only the string "1" counts as January. For January no previous month is read, so
			// oldMD stays empty and every year-to-date field equals the month's own figure.
			String oldMonth = null;
			if( !month.equals("1") ){
				oldMonth = String.valueOf( Integer.parseInt(month)-1 );
			}

			// Stays an empty TransDO when the previous month has no saved TYPE5 row, so each
			// year-to-date field falls back to the month's own value.
			TransDO oldMD = new TransDO();
			if(oldMonth != null){
				oldMD = getOldMonthRpt(conn,"5",year,oldMonth,oldMD);
			}//end if

			//将所有数据存入实体类。
			d.setNum1 (d1.getNum9());
			// Num1 to Num4 take SUM(NUM3), SUM(NUM1), SUM(NUM4) and SUM(NUM2) of the foreign
			// import container rows, through d1's Num9, Num10, Num5 and Num6.
			d.setNum2 (d1.getNum10());
			d.setNum3 (d1.getNum5());
			d.setNum4 (d1.getNum6());
			d.setNum5 (num5);
			d.setNum6 (d1.getNum12());
			// Num7 = Num11 − Num12 gives back the rounded container part, e.g. 801 − 500 = 301.
			// Num6 is the goods part and Num8 the total.
			d.setNum7 (String.valueOf( Integer.parseInt(d1.getNum11()) - Integer.parseInt(d1.getNum12()) ));
			d.setNum8 (d1.getNum11());
			// Num9 is the year-to-date form of Num8: oldMD.Num1 is last month's saved NUM9, so the
			// figure carries forward month by month. Example: 801 this month and 1200 saved last
			// month give 2001. Every other oldMD addition below follows the same chain.
			if(oldMD.getNum1() != null)
				d.setNum9 (String.valueOf( Integer.parseInt(d1.getNum11()) + Integer.parseInt(oldMD.getNum1()) ));
			else
				d.setNum9 (d1.getNum11());

			// Num10 and Num11 take SUM(NUM5) and SUM(NUM6) of the foreign import container rows.
			d.setNum10(d1.getNum8());
			d.setNum11(d1.getNum4());
			d.setNum12(num12);
			// Num13 and Num14 both take d5's IWBGOODS total.
			d.setNum13(d5.getNum12());
			d.setNum14(d5.getNum12());
			if(oldMD.getNum2() != null)
				d.setNum15(String.valueOf( Integer.parseInt(d5.getNum12()) + Integer.parseInt(oldMD.getNum2()) ));
			else
				d.setNum15(d5.getNum12());

			// Num16 adds d1's goods part and d5's bulk total; Num17 adds d1's full total and d5's
			// bulk total.
			d.setNum16(String.valueOf( Integer.parseInt(d1.getNum12()) + Integer.parseInt(d5.getNum12()) ));
			d.setNum17(String.valueOf( Integer.parseInt(d1.getNum11()) + Integer.parseInt(d5.getNum12()) ));
			// Year-to-date form of Num17, extended by last month's NUM18.
			if(oldMD.getNum3() != null)
				d.setNum18(String.valueOf( Integer.parseInt(d1.getNum11()) + Integer.parseInt(d5.getNum12()) + Integer.parseInt(oldMD.getNum3()) ));
			else
				d.setNum18(String.valueOf( Integer.parseInt(d1.getNum11()) + Integer.parseInt(d5.getNum12())  ));
			// Num19 to Num22 are the year-to-date forms of Num1 to Num4, using last month's NUM19
			// to NUM22.
			if(oldMD.getNum4() != null)
				d.setNum19(String.valueOf( Integer.parseInt( d1.getNum9()) + Integer.parseInt((oldMD.getNum4())) ));
			else
				d.setNum19(String.valueOf( Integer.parseInt( d1.getNum9()) ));
			if(oldMD.getNum5() != null)
				d.setNum20(String.valueOf( Integer.parseInt(d1.getNum10()) + Integer.parseInt(oldMD.getNum5()) ));
			else
				d.setNum20(String.valueOf( Integer.parseInt(d1.getNum10()) ));
			if(oldMD.getNum6() != null)
				d.setNum21(String.valueOf( Integer.parseInt( d1.getNum5()) + Integer.parseInt(oldMD.getNum6()) ));
			else
				d.setNum21(String.valueOf( Integer.parseInt( d1.getNum5()) ));
			if(oldMD.getNum7() != null)
				d.setNum22(String.valueOf( Integer.parseInt( d1.getNum6()) + Integer.parseInt(oldMD.getNum7()) ));
			else
				d.setNum22(String.valueOf( Integer.parseInt( d1.getNum6()) ));

			// Num23 to Num44 repeat the foreign import layout for foreign export, using d2, num27,
			// num34 and d6.
			d.setNum23(d2.getNum9());
			d.setNum24(d2.getNum10());
			d.setNum25(d2.getNum5());
			d.setNum26(d2.getNum6());
			d.setNum27(num27);
			d.setNum28(d2.getNum12());
			// Container part of the foreign export total, obtained the same way as Num7.
			d.setNum29(String.valueOf( Integer.parseInt(d2.getNum11())-Integer.parseInt(d2.getNum12()) ));
			d.setNum30(d2.getNum11());
			if(oldMD.getNum8() != null)
				d.setNum31(String.valueOf( Integer.parseInt(d2.getNum11()) + Integer.parseInt(oldMD.getNum8()) ));
			else
				d.setNum31(d2.getNum11());
			// Num32 and Num33 take SUM(NUM6) and SUM(NUM5) of the foreign export container rows,
			// in the opposite order to Num10 and Num11.
			d.setNum32(d2.getNum4());
			d.setNum33(d2.getNum8());
			d.setNum34(num34);
			d.setNum35(d6.getNum12());
			d.setNum36(d6.getNum12());
			if(oldMD.getNum9() != null)
				d.setNum37(String.valueOf( Integer.parseInt(d6.getNum12()) + Integer.parseInt(oldMD.getNum9())));
			else
				d.setNum37(d6.getNum12());

			// Num38 and Num39 are the export counterparts of Num16 and Num17 and are compared with
			// last year in compareD.Num11 and Num12.
			d.setNum38(String.valueOf( Integer.parseInt(d2.getNum12()) + Integer.parseInt(d6.getNum12()) ));
			d.setNum39(String.valueOf( Integer.parseInt(d2.getNum11()) + Integer.parseInt(d6.getNum12()) ));
			if(oldMD.getNum10() != null)
				d.setNum40(String.valueOf( Integer.parseInt(d2.getNum11()) + Integer.parseInt(d6.getNum12()) + Integer.parseInt(oldMD.getNum10()) ));
			else
				d.setNum40(String.valueOf( Integer.parseInt(d2.getNum11()) + Integer.parseInt(d6.getNum12()) ));
			if(oldMD.getNum11() != null)
				d.setNum41(String.valueOf( Integer.parseInt(d2.getNum9()) + Integer.parseInt(oldMD.getNum11()) ));
			else
				d.setNum41(String.valueOf( Integer.parseInt(d2.getNum9()) ));
			if(oldMD.getNum12() != null)
				d.setNum42(String.valueOf( Integer.parseInt(d2.getNum10()) + Integer.parseInt(oldMD.getNum12()) ));
			else
				d.setNum42(String.valueOf( Integer.parseInt(d2.getNum10()) ));
			if(oldMD.getNum13() != null)
				d.setNum43(String.valueOf( Integer.parseInt(d2.getNum5()) + Integer.parseInt(oldMD.getNum13()) ));
			else
				d.setNum43(String.valueOf( Integer.parseInt(d2.getNum5()) ));
			if(oldMD.getNum14() != null)
				d.setNum44(String.valueOf( Integer.parseInt(d2.getNum6()) + Integer.parseInt(oldMD.getNum14()) ));
			else
				d.setNum44(String.valueOf( Integer.parseInt(d2.getNum6()) ));

			// Num45 to Num53 hold the other-import figures from d3, whose goods include bulk and
			// the BR adjustments.
			d.setNum45(d3.getNum9());
			d.setNum46(d3.getNum10());
			d.setNum47(d3.getNum5());
			d.setNum48(d3.getNum6());
			d.setNum49(num49);
			d.setNum50(String.valueOf( Integer.parseInt(d3.getNum12()) ));
			d.setNum51(String.valueOf( Integer.parseInt(d3.getNum11()) - Integer.parseInt(d3.getNum12()) ));
			d.setNum52(String.valueOf( Integer.parseInt(d3.getNum11()) ));
			if(oldMD.getNum15() != null)
				d.setNum53(String.valueOf( Integer.parseInt(d3.getNum11()) + Integer.parseInt(oldMD.getNum15())));
			else
				d.setNum53(d3.getNum11());

			// Num54 adds the BR row's stWt to the bill-based weight stWt1.
			d.setNum54(String.valueOf( stWt + stWt1 ));
			if(oldMD.getNum16() != null)
				d.setNum55(String.valueOf( stWt + stWt1 + Integer.parseInt(oldMD.getNum16())));
			else
				d.setNum55(String.valueOf(stWt + stWt1));

			// Num56 and Num57 show d3's SUM(NUM6) and SUM(NUM5).
			d.setNum56(d3.getNum4());
			d.setNum57(d3.getNum8());
			// Num58 to Num68 cover other export from d4 in the same layout as the import group.
			d.setNum58(d4.getNum4());
			d.setNum59(d4.getNum8());
			d.setNum60(d4.getNum9());
			d.setNum61(d4.getNum10());
			d.setNum62(d4.getNum5());
			d.setNum63(d4.getNum6());
			d.setNum64(num64);
			d.setNum65(d4.getNum12());
			d.setNum66(String.valueOf( Integer.parseInt(d4.getNum11()) - Integer.parseInt(d4.getNum12()) ));
			d.setNum67(d4.getNum11());
			if(oldMD.getNum17() != null)
				d.setNum68(String.valueOf( Integer.parseInt(d4.getNum11()) + Integer.parseInt(oldMD.getNum17())));
			else
				d.setNum68(d4.getNum11());

			// Adds all six totals and doubles the result. Each Num11 is an int string, so the
			// float holds a whole number for moderate sizes and Math.round returns it unchanged.
			// Example: totals 801, 300, 400, 200, 50 and 60 add to 1811 and give 3622.
			float opaNum =(Integer.parseInt(d1.getNum11()) +  Integer.parseInt(d2.getNum11()) + Integer.parseInt(d3.getNum11()) + Integer.parseInt(d4.getNum11())+ Integer.parseInt(d5.getNum11()) + Integer.parseInt(d6.getNum11()))*2  ;
			d.setNum69(String.valueOf(Math.round( opaNum ) ));
			if(oldMD.getNum18() != null)
				d.setNum70(String.valueOf( Math.round( opaNum ) + Integer.parseInt(oldMD.getNum18())) );
			else
				d.setNum70(String.valueOf( Math.round( opaNum )));

			// Taken directly from NUM5 of the BR row, 0 when that row is missing.
			d.setNum71(String.valueOf(pileUpNum));
			if(oldMD.getNum19() != null)
				d.setNum72(String.valueOf( (pileUpNum + Integer.parseInt(oldMD.getNum19()) ) ));
			else
				d.setNum72(String.valueOf( pileUpNum ));

			// Turnover fields from d7. Num73 is SUM(NUM5) + SUM(NUM3), Num74 is SUM(NUM1), Num75
			// is SUM(NUM6) + SUM(NUM4) and Num76 is SUM(NUM2).
			d.setNum73(String.valueOf( Integer.parseInt(d7.getNum8()) + Integer.parseInt(d7.getNum9()) ));
			d.setNum74(d7.getNum10());
			d.setNum75(String.valueOf( Integer.parseInt(d7.getNum4()) + Integer.parseInt(d7.getNum5()) ));
			d.setNum76(d7.getNum6());
			// Num77 and Num78 both hold the doubled and rounded combined turnover figure, the same
			// rule used for container weight elsewhere.
			d.setNum77(String.valueOf( Math.round( Float.parseFloat(d7.getNum2()) * 2 ) ));
			d.setNum78(String.valueOf( Math.round( Float.parseFloat(d7.getNum2()) * 2 ) ));
			// Last month's whole-number NUM79 is added before rounding, so it does not change the
			// rounding of the fractional part.
			if(oldMD.getNum20() != null)
				d.setNum79(String.valueOf(Math.round( Float.parseFloat(d7.getNum2()) * 2 + Integer.parseInt(oldMD.getNum20()) )));
			else
				d.setNum79(String.valueOf(Math.round( Float.parseFloat(d7.getNum2()) * 2 )));

			// Num80 to Num86 repeat the turnover layout for export from d8.
			d.setNum80(String.valueOf( Integer.parseInt(d8.getNum8()) + Integer.parseInt(d8.getNum9()) ));
			d.setNum81(d8.getNum10());
			d.setNum82(String.valueOf( Integer.parseInt(d8.getNum4()) + Integer.parseInt(d8.getNum5()) ));
			d.setNum83(d8.getNum6());
			d.setNum84(String.valueOf( Math.round( Float.parseFloat(d8.getNum2()) * 2 ) ));
			d.setNum85(String.valueOf( Math.round( Float.parseFloat(d8.getNum2()) * 2 ) ));
			if(oldMD.getNum21() != null)
				d.setNum86(String.valueOf( Math.round( Float.parseFloat(d8.getNum2()) * 2 + Integer.parseInt(oldMD.getNum21()) ) ));
			else
				d.setNum86(String.valueOf( Math.round( Float.parseFloat(d8.getNum2()) * 2 ) ));

			// Num87 counts packages through getGoodsPkgNum for the report month. Num88 takes the
			// bill count from rptBean over the date range.
			d.setNum87(String.valueOf( getGoodsPkgNum(conn,year,month) ));//货物件数
			d.setNum88(String.valueOf( rptBean.getBlNum(conn,frmDate,toDate) ));//提单数

			// The figures are placed in slot 0 before the comparison row is built from them.
			v.set(0,d);
			TransDO compareD  = new TransDO();

			// Each percentage pairs a field of this month with the same column of last year's
			// saved TYPE5 row, as getOldYearRpt selects them in order.
			compareD.setNum1(ReportUtil.getPercent(d.getNum1(),oldYD.getNum1()));
			compareD.setNum2(ReportUtil.getPercent(d.getNum2(),oldYD.getNum2()));
			compareD.setNum3(ReportUtil.getPercent(d.getNum3(),oldYD.getNum3()));
			compareD.setNum4(ReportUtil.getPercent(d.getNum4(),oldYD.getNum4()));
			// compareD.Num5 and Num6 compare Num16 and Num17 with last year's NUM16 and NUM17.
			compareD.setNum5(ReportUtil.getPercent(d.getNum16(),oldYD.getNum5()));
			compareD.setNum6(ReportUtil.getPercent(d.getNum17(),oldYD.getNum6()));
			compareD.setNum7(ReportUtil.getPercent(d.getNum23(),oldYD.getNum7()));
			compareD.setNum8(ReportUtil.getPercent(d.getNum24(),oldYD.getNum8()));
			compareD.setNum9(ReportUtil.getPercent(d.getNum25(),oldYD.getNum9()));
			compareD.setNum10(ReportUtil.getPercent(d.getNum26(),oldYD.getNum10()));
			compareD.setNum11(ReportUtil.getPercent(d.getNum38(),oldYD.getNum11()));
			compareD.setNum12(ReportUtil.getPercent(d.getNum39(),oldYD.getNum12()));
			compareD.setNum13(ReportUtil.getPercent(d.getNum50(),oldYD.getNum13()));
			compareD.setNum14(ReportUtil.getPercent(d.getNum52(),oldYD.getNum14()));
			compareD.setNum15(ReportUtil.getPercent(d.getNum65(),oldYD.getNum15()));
			compareD.setNum16(ReportUtil.getPercent(d.getNum67(),oldYD.getNum16()));

			// Slot 1 holds the comparison row, filled even when last year's data was not read.
			v.set(1,compareD);

			//年份与月份拼接后的数值不小于20046时，重新写入报表数据
			if( Integer.parseInt( new StringBuffer().append(year).append(month).toString() ) >= 20046 )
			{
			    // Replaces any earlier TYPE5 row for the month, under the same year-and-month
			    // threshold as the other reports.
			    sqlStr=new StringBuffer("DELETE REPORT_BASE_DATA ").append("WHERE YEAR = ")
			                  .append(StringUtil.toSQLchar(year)).append(" AND MONTH = ")
			                  .append(StringUtil.toSQLchar(month)).append(" AND PORT_ID = 'RPT' AND TYPE = 'TYPE5'").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

				// Num1 to Num88 go into NUM1 to NUM88 unchanged. Later months read the
				// year-to-date columns back, and next year reads the compared columns.
				sqlStr=new StringBuffer("INSERT INTO REPORT_BASE_DATA")
						.append("(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, ")
						.append("NUM11, NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18, NUM19, NUM20, NUM21, NUM22, ")
						.append("NUM23, NUM24, NUM25, NUM26, NUM27, NUM28, NUM29, NUM30, NUM31, NUM32, NUM33, NUM34, ")
						.append("NUM35, NUM36, NUM37, NUM38, NUM39, NUM40, NUM41, NUM42, NUM43, NUM44, NUM45, NUM46, ")
						.append("NUM47, NUM48, NUM49, NUM50, NUM51, NUM52, NUM53, NUM54, NUM55, NUM56, NUM57, NUM58, ")
						.append("NUM59, NUM60, NUM61, NUM62, NUM63, NUM64, NUM65, NUM66, NUM67, NUM68, NUM69, NUM70, ")
						.append("NUM71, NUM72, NUM73, NUM74, NUM75, NUM76, NUM77, NUM78, NUM79, NUM80, NUM81, NUM82, ")
						.append("NUM83, NUM84, NUM85, NUM86, NUM87, NUM88) VALUES")
						.append("(").append(StringUtil.toSQLchar(year))
						.append(", ").append(StringUtil.toSQLchar(month)).append(",")
						.append(" 'RPT', 'TYPE5',")
						.append(" ").append(StringUtil.toInteger(d.getNum1())).append(", ").append(StringUtil.toInteger(d.getNum2())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum3())).append(", ").append(StringUtil.toInteger(d.getNum4())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum5())).append(", ").append(StringUtil.toInteger(d.getNum6())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum7())).append(", ").append(StringUtil.toInteger(d.getNum8())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum9())).append(", ").append(StringUtil.toInteger(d.getNum10())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum11())).append(", ").append(StringUtil.toInteger(d.getNum12())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum13())).append(", ").append(StringUtil.toInteger(d.getNum14())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum15())).append(", ").append(StringUtil.toInteger(d.getNum16())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum17())).append(", ").append(StringUtil.toInteger(d.getNum18())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum19())).append(", ").append(StringUtil.toInteger(d.getNum20())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum21())).append(", ").append(StringUtil.toInteger(d.getNum22())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum23())).append(", ").append(StringUtil.toInteger(d.getNum24())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum25())).append(", ").append(StringUtil.toInteger(d.getNum26())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum27())).append(", ").append(StringUtil.toInteger(d.getNum28())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum29())).append(", ").append(StringUtil.toInteger(d.getNum30())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum31())).append(", ").append(StringUtil.toInteger(d.getNum32())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum33())).append(", ").append(StringUtil.toInteger(d.getNum34())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum35())).append(", ").append(StringUtil.toInteger(d.getNum36())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum37())).append(", ").append(StringUtil.toInteger(d.getNum38())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum39())).append(", ").append(StringUtil.toInteger(d.getNum40())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum41())).append(", ").append(StringUtil.toInteger(d.getNum42())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum43())).append(", ").append(StringUtil.toInteger(d.getNum44())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum45())).append(", ").append(StringUtil.toInteger(d.getNum46())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum47())).append(", ").append(StringUtil.toInteger(d.getNum48())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum49())).append(", ").append(StringUtil.toInteger(d.getNum50())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum51())).append(", ").append(StringUtil.toInteger(d.getNum52())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum53())).append(", ").append(StringUtil.toInteger(d.getNum54())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum55())).append(", ").append(StringUtil.toInteger(d.getNum56())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum57())).append(", ").append(StringUtil.toInteger(d.getNum58())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum59())).append(", ").append(StringUtil.toInteger(d.getNum60())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum61())).append(", ").append(StringUtil.toInteger(d.getNum62())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum63())).append(", ").append(StringUtil.toInteger(d.getNum64())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum65())).append(", ").append(StringUtil.toInteger(d.getNum66())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum67())).append(", ").append(StringUtil.toInteger(d.getNum68())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum69())).append(", ").append(StringUtil.toInteger(d.getNum70())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum71())).append(", ").append(StringUtil.toInteger(d.getNum72())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum73())).append(", ").append(StringUtil.toInteger(d.getNum74())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum75())).append(", ").append(StringUtil.toInteger(d.getNum76())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum77())).append(", ").append(StringUtil.toInteger(d.getNum78())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum79())).append(", ").append(StringUtil.toInteger(d.getNum80())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum81())).append(", ").append(StringUtil.toInteger(d.getNum82())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum83())).append(", ").append(StringUtil.toInteger(d.getNum84())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum85())).append(", ").append(StringUtil.toInteger(d.getNum86())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum87())).append(", ").append(StringUtil.toInteger(d.getNum88()))
						.append(")").toString();

				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}
        }catch(SQLException sqle){
        	// A null message is logged as the text null instead of failing while building the log
        	// line.
        	String errMsg = new StringBuffer( String.valueOf(sqle.getMessage()) ).append( "\nErrCode:" ).append( sqle.getErrorCode() ).append( "\nSQL statement:" ).append( sqle.getSQLState() ).toString();
            myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
        }catch(Exception e){
        	myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001",e);
		}finally{
			 // Closes the connection whether the report completed, failed or stopped at the save.
			 if (conn != null) {
	            try {
	                conn.close();
	            } catch (Exception e) {
	            	 myLog.log(LogLevel.WARNING,"Connection Close Exception!");
	            }
	        }//end if
		}//end try

		// Reached only after a successful run; every failure leaves through an exception.
		return v;
	}

	// get old year report data from REPORT_BASE_DATA
	public TransDO getOldYearRpt(Connection conn, String type,
			String oldYear, String currMonth, TransDO d) throws UserException {
		// Fills d from last year's saved row for the same month and returns it. Type "5" reads the
		// sixteen TYPE5 columns compared by getRpt5Data into Num1 to Num16. Type "6" reads the odd
		// columns NUM1 to NUM29 of TYPE6 into Num1 to Num15. Type "ZJ" reads NUM1 to NUM18 of the
		// ZJRPT row into Num1 to Num18.
		String sqlStr = null;
		try {
			Statement stmt = conn.createStatement();
			// Each type selects only the columns its caller compares, in the order the caller
			// reads them back.
			if (type.equals("5")) {
				sqlStr = new StringBuffer(
					"SELECT NUM1, NUM2, NUM3, NUM4, NUM16, NUM17, NUM23, NUM24, NUM25, NUM26, " +
					"NUM38, NUM39, NUM50, NUM52, NUM65, NUM67 FROM REPORT_BASE_DATA " +
					"WHERE YEAR = ").append(StringUtil.toSQLchar(oldYear)).
					append(" AND MONTH = ").append(StringUtil.toSQLchar(currMonth)).
					append(" AND PORT_ID = 'RPT' AND TYPE = 'TYPE5'").toString();
			} else if (type.equals("6")) {
				sqlStr = new StringBuffer(
					"SELECT NUM1, NUM3, NUM5, NUM7, NUM9, NUM11, NUM13, NUM15, NUM17, NUM19, " +
					"NUM21, NUM23, NUM25, NUM27, NUM29 FROM REPORT_BASE_DATA " +
					"WHERE YEAR = ").append(StringUtil.toSQLchar(oldYear)).
					append(" AND MONTH = ").append(StringUtil.toSQLchar(currMonth)).
					append(" AND PORT_ID = 'RPT' AND TYPE = 'TYPE6'").toString();
			} else if ( type.equals("ZJ") ) {
				sqlStr = new StringBuffer(
					"SELECT NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, NUM11, " +
					"NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18 FROM REPORT_BASE_DATA " +
					"WHERE YEAR = ").append(StringUtil.toSQLchar(oldYear)).
					append(" AND MONTH = ").append(StringUtil.toSQLchar(currMonth)).
					append(" AND PORT_ID = 'ZJRPT' AND TYPE = 'ZJTYPE'").toString();
			}

			ResultSet rs = stmt.executeQuery(sqlStr);

			// Only the first matching row is used. With no saved row, d is returned untouched.
			if (rs.next()) {
				if (type.equals("5")) {
					d.setNum1(rs.getString(1));
					d.setNum2(rs.getString(2));
					d.setNum3(rs.getString(3));
					d.setNum4(rs.getString(4));
					d.setNum5(rs.getString(5));
					d.setNum6(rs.getString(6));
					d.setNum7(rs.getString(7));
					d.setNum8(rs.getString(8));
					d.setNum9(rs.getString(9));
					d.setNum10(rs.getString(10));
					d.setNum11(rs.getString(11));
					d.setNum12(rs.getString(12));
					d.setNum13(rs.getString(13));
					d.setNum14(rs.getString(14));
					d.setNum15(rs.getString(15));
					d.setNum16(rs.getString(16));
				} else if (type.equals("6")) {
					d.setNum1(rs.getString(1));
					d.setNum2(rs.getString(2));
					d.setNum3(rs.getString(3));
					d.setNum4(rs.getString(4));
					d.setNum5(rs.getString(5));
					d.setNum6(rs.getString(6));
					d.setNum7(rs.getString(7));
					d.setNum8(rs.getString(8));
					d.setNum9(rs.getString(9));
					d.setNum10(rs.getString(10));
					d.setNum11(rs.getString(11));
					d.setNum12(rs.getString(12));
					d.setNum13(rs.getString(13));
					d.setNum14(rs.getString(14));
					d.setNum15(rs.getString(15));
				} else if ( type.equals("ZJ") ) {
					d.setNum1(rs.getString(1));
					d.setNum2(rs.getString(2));
					d.setNum3(rs.getString(3));
					d.setNum4(rs.getString(4));
					d.setNum5(rs.getString(5));
					d.setNum6(rs.getString(6));
					d.setNum7(rs.getString(7));
					d.setNum8(rs.getString(8));
					d.setNum9(rs.getString(9));
					d.setNum10(rs.getString(10));
					d.setNum11(rs.getString(11));
					d.setNum12(rs.getString(12));
					d.setNum13(rs.getString(13));
					d.setNum14(rs.getString(14));
					d.setNum15(rs.getString(15));
					d.setNum16(rs.getString(16));
					d.setNum17(rs.getString(17));
					d.setNum18(rs.getString(18));
				}
			}

			rs.close();
			stmt.close();

			return d;
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).
				append("\nErrCode:").append(sqle.getErrorCode()).
				append("\nSQL statement:").append(sqle.getSQLState()).toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}

	// get report data of a past month of the current year from REPORT_BASE_DATA
	public TransDO getOldMonthRpt(Connection conn, String type,
			String currYear, String oldMonth, TransDO d) throws UserException {
		// Reads the year-to-date columns of last month's saved row. Type "5" takes the 21 columns
		// that getRpt5Data extends, from NUM9 to NUM86. Type "6" takes the even columns NUM2 to
		// NUM30, and type "ZJ" the even columns NUM2 to NUM18. Field k of d receives the k-th
		// selected column.
		String sqlStr = null;
		try {
			Statement stmt = conn.createStatement();
			// The select lists match the year-to-date fields each report writes, so adding
			// oldMD.Numk to a current figure extends that same column.
			if (type.equals("5")) {
				sqlStr = new StringBuffer(
					"SELECT NUM9, NUM15, NUM18, NUM19, NUM20, NUM21, NUM22, NUM31, " +
					"NUM37, NUM40, NUM41, NUM42, NUM43, NUM44, NUM53, NUM55, NUM68, " +
					"NUM70, NUM72, NUM79, NUM86 FROM REPORT_BASE_DATA " +
					"WHERE YEAR = ").append(StringUtil.toSQLchar(currYear)).
					append(" AND MONTH = ").append(StringUtil.toSQLchar(oldMonth)).
					append(" AND PORT_ID = 'RPT' AND TYPE = 'TYPE5'").toString();
			} else if (type.equals("6")) {
				sqlStr = new StringBuffer(
					"SELECT NUM2, NUM4, NUM6, NUM8, NUM10, NUM12, NUM14, NUM16, " +
					"NUM18, NUM20, NUM22, NUM24, NUM26, NUM28, NUM30 FROM REPORT_BASE_DATA " +
					"WHERE YEAR = ").append(StringUtil.toSQLchar(currYear)).
					append(" AND MONTH = ").append(StringUtil.toSQLchar(oldMonth)).
					append(" AND PORT_ID = 'RPT' AND TYPE = 'TYPE6'").toString();
			} else if ( type.equals("ZJ") ) {
				sqlStr = new StringBuffer(
					"SELECT NUM2, NUM4, NUM6, NUM8, NUM10, NUM12, NUM14, NUM16, " +
					"NUM18 FROM REPORT_BASE_DATA " +
					"WHERE YEAR = ").append(StringUtil.toSQLchar(currYear)).
					append(" AND MONTH = ").append(StringUtil.toSQLchar(oldMonth)).
					append(" AND PORT_ID = 'ZJRPT' AND TYPE = 'ZJTYPE'").toString();
			}
				
			ResultSet rs = stmt.executeQuery(sqlStr);

			// With no saved row for that month, d keeps its null fields and callers fall back to
			// the current figures.
			if (rs.next()) {
				if (type.equals("5")) {
					d.setNum1(rs.getString(1));
					d.setNum2(rs.getString(2));
					d.setNum3(rs.getString(3));
					d.setNum4(rs.getString(4));
					d.setNum5(rs.getString(5));
					d.setNum6(rs.getString(6));
					d.setNum7(rs.getString(7));
					d.setNum8(rs.getString(8));
					d.setNum9(rs.getString(9));
					d.setNum10(rs.getString(10));
					d.setNum11(rs.getString(11));
					d.setNum12(rs.getString(12));				
					d.setNum13(rs.getString(13));
					d.setNum14(rs.getString(14));
					d.setNum15(rs.getString(15));
					d.setNum16(rs.getString(16));
					d.setNum17(rs.getString(17));
					d.setNum18(rs.getString(18));	
					d.setNum19(rs.getString(19));	
					d.setNum20(rs.getString(20));	
					d.setNum21(rs.getString(21));		
				} else if (type.equals("6")) {
					d.setNum1(rs.getString(1));
					d.setNum2(rs.getString(2));
					d.setNum3(rs.getString(3));
					d.setNum4(rs.getString(4));
					d.setNum5(rs.getString(5));
					d.setNum6(rs.getString(6));
					d.setNum7(rs.getString(7));
					d.setNum8(rs.getString(8));
					d.setNum9(rs.getString(9));
					d.setNum10(rs.getString(10));
					d.setNum11(rs.getString(11));
					d.setNum12(rs.getString(12));
					d.setNum13(rs.getString(13));
					d.setNum14(rs.getString(14));
					d.setNum15(rs.getString(15));
				} else if (type.equals("ZJ")) {
					// These are read by column name rather than position; the mapping is the same
					// as the select order.
					d.setNum1(rs.getString("NUM2"));
					d.setNum2(rs.getString("NUM4"));
					d.setNum3(rs.getString("NUM6"));
					d.setNum4(rs.getString("NUM8"));
					d.setNum5(rs.getString("NUM10"));
					d.setNum6(rs.getString("NUM12"));
					d.setNum7(rs.getString("NUM14"));
					d.setNum8(rs.getString("NUM16"));
					d.setNum9(rs.getString("NUM18"));
				}
			}

			rs.close();
			stmt.close();

			return d;
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).
				append("\nErrCode:").append(sqle.getErrorCode()).
				append("\nSQL statement:").append(sqle.getSQLState()).toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}


	// containers of non-'O' bills plus packages of 'O' bills, for manifests arriving or starting in the month
	public int getGoodsPkgNum(Connection conn, String year, String month)
		throws UserException {
		int tmp = 0;
		// Year and month joined by a dash without padding, matched against the month of each
		// manifest's AR_DATE or ST_DATE.
		String date = new StringBuffer(String.valueOf(year)).append("-").append(month).toString();
		String sqlStr = null;

		try {
			// The first term counts distinct pairs of manifest and container on bills whose
			// DT_TYPE is not 'O'. A container listed on several bills of one manifest is counted
			// once.
			sqlStr = new StringBuffer(
				"SELECT COUNT(*) FROM (SELECT DISTINCT M.MANIFEST_NO, C.CONTAINER_NO " +
				"FROM BMS_BILL_LADING B, BMS_MANIFEST_HD M, BMS_BL_CONTAINERS_DT C " +
				"WHERE (TRUNC(M.AR_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(date)).
				append(", 'YYYY-MM')").
				append(" OR TRUNC(M.ST_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(date)).
				append(", 'YYYY-MM'))").
				append(" AND B.MANIFEST_NO = M.MANIFEST_NO AND C.BL_NO = B.BL_NO AND B.DT_TYPE != 'O')").
				toString();
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sqlStr);

			if (rs.next()) {
				tmp = rs.getInt(1);
			}

			rs.close();

			// The second term adds the declared package totals of 'O' bills. Its OR sits inside
			// the subquery, so manifests with either date in the month qualify.
			sqlStr = new StringBuffer(
				"SELECT SUM(TOTAL_PKGS) FROM BMS_BILL_LADING " +
				"WHERE DT_TYPE = 'O' AND MANIFEST_NO IN (SELECT MANIFEST_NO FROM BMS_MANIFEST_HD " +
				"WHERE TRUNC(AR_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(date)).
				append(", 'YYYY-MM')").
				append(" OR TRUNC(ST_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(date)).
				append(", 'YYYY-MM'))").
				toString();
			ResultSet rs1 = stmt.executeQuery(sqlStr);

			if (rs1.next()) {
				// getInt of a NULL sum gives 0, so a month without 'O' bills adds nothing.
				tmp += rs1.getInt(1);
			}

			rs1.close();
			stmt.close();

			return tmp;
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).
				append("\nErrCode:").append(sqle.getErrorCode()).
				append("\nSQL statement:").append(sqle.getSQLState()).toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}
	
	// Builds the type 6 report: element 0 holds the current figures, element 1 the comparison with the previous year.
	public Vector getRpt6Data(String year, String month) throws UserException {
		Vector v = new Vector();
		// setSize(2) creates the two slots filled later with set(0, …) and set(1, …).
		v.setSize(2);
		TransDO d = new TransDO();
		
		String sqlStr = null;
		Connection conn = null;
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			
			// Reads the BR row as getRpt5Data does, though only stWt and otherWt are used below.
			int i = 0, stWt = 0, otherWt = 0, pileUpNum = 0;
			sqlStr = new StringBuffer("SELECT NUM1, NUM2, NUM4, NUM5 FROM REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year)).append(" AND MONTH = ").append(StringUtil.toSQLchar(month)).append(" AND PORT_ID = 'BR' AND TYPE = 'NIPBGOODSR'").toString();
			ResultSet rs = stmt.executeQuery(sqlStr);
			if (rs.next()) {
				i = rs.getInt(1);
				stWt = rs.getInt(2);
				otherWt = rs.getInt(3);
				pileUpNum = rs.getInt(4);
			}
			rs.close();
			
			// Uses the same six throughput objects as getRpt5Data, built on the shared connection.
			TransDO d1 = getCtDataByType(conn, year, month, "IWCTIP");
			d1 = getGoodsDataByType(conn, year, month, "IWCTIP", d1);
			
			TransDO d2 = getCtDataByType(conn, year, month, "EWCTEP");
			d2 = getGoodsDataByType(conn, year, month, "EWCTEP", d2);
			
			TransDO d3 = getCtDataByType(conn, year, month, "INCTIP");
			d3 = getGoodsDataByType(conn, year, month, "INIP", d3);
			
			TransDO d4 = getCtDataByType(conn, year, month, "ENCTEP");
			d4 = getGoodsDataByType(conn, year, month, "ENEP", d4);
			
			TransDO d5 = new TransDO();
			d5 = getGoodsDataByType(conn, year, month, "IWBIP", d5);
			
			TransDO d6 = new TransDO();
			d6 = getGoodsDataByType(conn, year, month, "EWBEP", d6);
			
			// Import and export turnover sums, each field "0" when no turnover row exists.
			TransDO d7 = getTurnData(conn, year, month, "IP");
			
			TransDO d8 = getTurnData(conn, year, month, "EP");
			
			// Same BR adjustment as getRpt5Data: both the total and the goods part grow, so the
			// container part is unchanged.
			d3.setNum11(String.valueOf(Integer.parseInt(d3.getNum11()) + stWt + otherWt));
			d3.setNum12(String.valueOf(Integer.parseInt(d3.getNum12()) + stWt + otherWt));
			
			// Odd fields 1 to 29 hold this month's figures and even fields 2 to 30 their
			// year-to-date totals. Num1 adds the export totals of d2, d6 and d4, and Num3 the
			// foreign export ones.
			d.setNum1(String.valueOf(Integer.parseInt(d2.getNum11()) + Integer.parseInt(d6.getNum11()) + Integer.parseInt(d4.getNum11()) ));
			d.setNum3(String.valueOf(Integer.parseInt(d2.getNum11()) + Integer.parseInt(d6.getNum11())));
			// Num5, Num7 and Num9 add the float container figures Num2, Num7 and Num3 of d2 and
			// d4. They are kept as float strings, e.g. "12.5".
			d.setNum5(String.valueOf(Float.parseFloat(d2.getNum2()) + Float.parseFloat(d4.getNum2())));
			d.setNum7(String.valueOf(Float.parseFloat(d2.getNum7()) + Float.parseFloat(d4.getNum7())));
			d.setNum9(String.valueOf(Float.parseFloat(d2.getNum3()) + Float.parseFloat(d4.getNum3())));
			
			// Num11 to Num19 repeat this for import from d1, d5 and d3.
			d.setNum11(String.valueOf(Integer.parseInt(d1.getNum11()) + Integer.parseInt(d5.getNum11()) + Integer.parseInt(d3.getNum11()) ));
			d.setNum13(String.valueOf(Integer.parseInt(d1.getNum11()) + Integer.parseInt(d5.getNum11())));
			d.setNum15(String.valueOf(Float.parseFloat(d1.getNum2()) + Float.parseFloat(d3.getNum2())));
			d.setNum17(String.valueOf(Float.parseFloat(d1.getNum7()) + Float.parseFloat(d3.getNum7())));
			d.setNum19(String.valueOf(Float.parseFloat(d1.getNum3()) + Float.parseFloat(d3.getNum3())));
			
			// Num21 to Num29 add the export and import figures field by field.
			d.setNum21(String.valueOf(Integer.parseInt(d.getNum1()) + Integer.parseInt(d.getNum11())));
			d.setNum23(String.valueOf(Integer.parseInt(d.getNum3()) + Integer.parseInt(d.getNum13())));
			d.setNum25(String.valueOf(Float.parseFloat(d.getNum5()) + Float.parseFloat(d.getNum15())));
			d.setNum27(String.valueOf(Float.parseFloat(d.getNum7()) + Float.parseFloat(d.getNum17())));
			d.setNum29(String.valueOf(Float.parseFloat(d.getNum9()) + Float.parseFloat(d.getNum19())));
			
			// Num31 to Num42 list turnover counts from d7 and d8 next to the matching container
			// counts from the throughput objects.
			d.setNum31(d7.getNum5());
			d.setNum32(String.valueOf(Integer.parseInt(d1.getNum8()) + Integer.parseInt(d3.getNum8())));
			d.setNum33(d7.getNum6());
			d.setNum34(d7.getNum9());
			d.setNum35(String.valueOf(Integer.parseInt(d1.getNum4()) + Integer.parseInt(d3.getNum4())));
			d.setNum36(d7.getNum10());
			d.setNum37(d8.getNum5());
			d.setNum38(String.valueOf(Integer.parseInt(d2.getNum8()) + Integer.parseInt(d4.getNum8())));
			d.setNum39(d8.getNum6());
			d.setNum40(d8.getNum9());
			d.setNum41(String.valueOf(Integer.parseInt(d2.getNum4()) + Integer.parseInt(d4.getNum4())));
			d.setNum42(d8.getNum10());
			
			// The previous year is read only when it is 2003 or later, as in getRpt5Data.
			String oldYear = String.valueOf(Integer.parseInt(year) - 1);
			TransDO oldYD = new TransDO();
			if(Integer.parseInt(oldYear)>=2003) {
				oldYD = getOldYearRpt(conn, "6", oldYear, month, oldYD);
			}
			
			String oldMonth = null;
			// Only the string "1" counts as January, so no previous month is read for it.
			if(month.equals("1"))
				oldMonth = null;
			else
				oldMonth = String.valueOf(Integer.parseInt(month) - 1);
			
			TransDO oldMD = new TransDO();
			if(oldMonth != null) {
				oldMD = getOldMonthRpt(conn, "6", year, oldMonth, oldMD);
			}
			
			// Running totals: January starts fresh, later months add the stored previous month (kept as value * 100).
			if(month.equals("1")) {
				// In January, String.valueOf of the parsed value only normalises the text of the
				// current figure.
				d.setNum2(String.valueOf(Integer.parseInt(d.getNum1())));
				d.setNum4(String.valueOf(Integer.parseInt(d.getNum3())));
				d.setNum6(String.valueOf(Float.parseFloat(d.getNum5())));
				d.setNum8(String.valueOf(Float.parseFloat(d.getNum7())));
				d.setNum10(String.valueOf(Float.parseFloat(d.getNum9())));
				
				d.setNum12(String.valueOf(Integer.parseInt(d.getNum11())));
				d.setNum14(String.valueOf(Integer.parseInt(d.getNum13())));
				d.setNum16(String.valueOf(Float.parseFloat(d.getNum15())));
				d.setNum18(String.valueOf(Float.parseFloat(d.getNum17())));
				d.setNum20(String.valueOf(Float.parseFloat(d.getNum19())));
				
				d.setNum22(String.valueOf(Integer.parseInt(d.getNum21())));
				d.setNum24(String.valueOf(Integer.parseInt(d.getNum23())));
				d.setNum26(String.valueOf(Float.parseFloat(d.getNum25())));
				d.setNum28(String.valueOf(Float.parseFloat(d.getNum27())));
				d.setNum30(String.valueOf(Float.parseFloat(d.getNum29())));
			}
			else {
				// Integer running totals add last month's saved column through ReportUtil.getZero.
				d.setNum2(String.valueOf(Integer.parseInt(d.getNum1()) + ReportUtil.getZero(oldMD.getNum1())));
				d.setNum4(String.valueOf(Integer.parseInt(d.getNum3()) + ReportUtil.getZero(oldMD.getNum2())));
				// Example: a current Num5 of 12.5 and last month's saved NUM6 of 3050 give 12.5 +
				// 30.5 = 43.0.
				d.setNum6(String.valueOf(Float.parseFloat(d.getNum5()) + (float)ReportUtil.procStr2Double(oldMD.getNum3())/100));
				d.setNum8(String.valueOf(Float.parseFloat(d.getNum7()) + (float)ReportUtil.procStr2Double(oldMD.getNum4())/100));
				d.setNum10(String.valueOf(Float.parseFloat(d.getNum9()) + (float)ReportUtil.procStr2Double(oldMD.getNum5())/100));
				
				// Import running totals follow the same rules, using last month's NUM12 to NUM20.
				d.setNum12(String.valueOf(Integer.parseInt(d.getNum11()) + ReportUtil.getZero(oldMD.getNum6())));
				d.setNum14(String.valueOf(Integer.parseInt(d.getNum13()) + ReportUtil.getZero(oldMD.getNum7())));
				d.setNum16(String.valueOf(Float.parseFloat(d.getNum15()) + (float)ReportUtil.procStr2Double(oldMD.getNum8())/100));
				d.setNum18(String.valueOf(Float.parseFloat(d.getNum17()) + (float)ReportUtil.procStr2Double(oldMD.getNum9())/100));
				d.setNum20(String.valueOf(Float.parseFloat(d.getNum19()) + (float)ReportUtil.procStr2Double(oldMD.getNum10())/100));
				
				d.setNum22(String.valueOf(Integer.parseInt(d.getNum21()) + ReportUtil.getZero(oldMD.getNum11())));
				d.setNum24(String.valueOf(Integer.parseInt(d.getNum23()) + ReportUtil.getZero(oldMD.getNum12())));
				d.setNum26(String.valueOf(Float.parseFloat(d.getNum25()) + (float)ReportUtil.procStr2Double(oldMD.getNum13())/100));
				d.setNum28(String.valueOf(Float.parseFloat(d.getNum27()) + (float)ReportUtil.procStr2Double(oldMD.getNum14())/100));
				d.setNum30(String.valueOf(Float.parseFloat(d.getNum29()) + (float)ReportUtil.procStr2Double(oldMD.getNum15())/100));
			}
			
			// Slot 0 is filled before the comparison, which only reads from d.
			v.set(0, d);
			
			TransDO compareD = new TransDO();
			// Last year's float columns were saved scaled by 100, so the current float figures are
			// multiplied by 100 before comparison. Integer figures are compared directly.
			compareD.setNum1(ReportUtil.getPercent(d.getNum1(), oldYD.getNum1()));
			compareD.setNum2(ReportUtil.getPercent(d.getNum3(), oldYD.getNum2()));
			// Example: Num5 of 12.5 is compared as 1250.0 against last year's saved NUM5.
			compareD.setNum3(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum5())*100), oldYD.getNum3()));
			compareD.setNum4(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum7())*100), oldYD.getNum4()));
			compareD.setNum5(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum9())*100), oldYD.getNum5()));
			compareD.setNum6(ReportUtil.getPercent(d.getNum11(), oldYD.getNum6()));
			compareD.setNum7(ReportUtil.getPercent(d.getNum13(), oldYD.getNum7()));
			compareD.setNum8(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum15())*100), oldYD.getNum8()));
			compareD.setNum9(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum17())*100), oldYD.getNum9()));
			compareD.setNum10(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum19())*100), oldYD.getNum10()));
			compareD.setNum11(ReportUtil.getPercent(d.getNum21(), oldYD.getNum11()));
			compareD.setNum12(ReportUtil.getPercent(d.getNum23(), oldYD.getNum12()));
			compareD.setNum13(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum25())*100), oldYD.getNum13()));
			compareD.setNum14(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum27())*100), oldYD.getNum14()));
			compareD.setNum15(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum29())*100), oldYD.getNum15()));
			
			v.set(1, compareD);
			
			// Same year-and-month threshold as the other reports; the month's TYPE6 row is
			// replaced.
			if(Integer.parseInt((new StringBuffer(String.valueOf(year))).append(month).toString()) >= 20046) {
				// The delete runs first so that repeated runs leave exactly one TYPE6 row per
				// month.
				sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year)).append(" AND MONTH = ").append(StringUtil.toSQLchar(month)).append(" AND PORT_ID = 'RPT' AND TYPE = 'TYPE6'").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
				
				// Num1 to Num42 go into NUM1 to NUM42. Num5 to Num10, Num15 to Num20 and Num25 to
				// Num30 are multiplied by 100 and rounded, which is the scaling that
				// getOldMonthRpt's readers undo.
				sqlStr = new StringBuffer("INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, NUM11, NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18, NUM19, NUM20, NUM21, NUM22, NUM23, NUM24, NUM25, NUM26, NUM27, NUM28, NUM29, NUM30, NUM31, NUM32, NUM33, NUM34, NUM35, NUM36, NUM37, NUM38, NUM39, NUM40, NUM41, NUM42) VALUES(").append(StringUtil.toSQLchar(year)).append(", ").append(StringUtil.toSQLchar(month)).append(",").append(" 'RPT', 'TYPE6',").append(" ").append(StringUtil.toInteger(d.getNum1())).append(", ").append(StringUtil.toInteger(d.getNum2())).append(",").append(" ").append(StringUtil.toInteger(d.getNum3())).append(", ").append(StringUtil.toInteger(d.getNum4())).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum5()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum6()) * 100)).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum7()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum8()) * 100)).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum9()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum10()) * 100)).append(",").append(" ").append(StringUtil.toInteger(d.getNum11())).append(", ").append(StringUtil.toInteger(d.getNum12())).append(",").append(" ").append(StringUtil.toInteger(d.getNum13())).append(", ").append(StringUtil.toInteger(d.getNum14())).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum15()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum16()) * 100)).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum17()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum18()) * 100)).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum19()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum20()) * 100)).append(",").append(" ").append(StringUtil.toInteger(d.getNum21())).append(", ").append(StringUtil.toInteger(d.getNum22())).append(",").append(" ").append(StringUtil.toInteger(d.getNum23())).append(", ").append(StringUtil.toInteger(d.getNum24())).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum25()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum26()) * 100)).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum27()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum28()) * 100)).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum29()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum30()) * 100)).append(",").append(" ").append(StringUtil.toInteger(d.getNum31())).append(", ").append(StringUtil.toInteger(d.getNum32())).append(",").append(" ").append(StringUtil.toInteger(d.getNum33())).append(", ").append(StringUtil.toInteger(d.getNum34())).append(",").append(" ").append(StringUtil.toInteger(d.getNum35())).append(", ").append(StringUtil.toInteger(d.getNum36())).append(",").append(" ").append(StringUtil.toInteger(d.getNum37())).append(", ").append(StringUtil.toInteger(d.getNum38())).append(",").append(" ").append(StringUtil.toInteger(d.getNum39())).append(", ").append(StringUtil.toInteger(d.getNum40())).append(",").append(" ").append(StringUtil.toInteger(d.getNum41())).append(", ").append(StringUtil.toInteger(d.getNum42())).append(")").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}
			
			stmt.close();
		}
		catch(SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:").append(sqle.getErrorCode()).append("\nSQL statement:").append(sqle.getSQLState()).toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException((new StringBuffer("sql")).append(sqle.getErrorCode()).toString());
		}
		catch(Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if(conn != null) {
				try {
					conn.close();
				}
				catch(Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
		
		// Reached only after a successful run, as every failure is rethrown.
		return v;
	}

	/**
	 * Builds report ZJTYPE from rows that other reports saved for the same month. It reads the
	 * TYPE1 row of getGoodsRpt1Data and the TYPE4 rows RPT0, RPT1 and RPT4 of getCtRpt1Data. Odd
	 * fields hold the month's figures and even fields their year-to-date totals. Element 0 of the
	 * result holds them and element 1 the percentages against last year's ZJRPT row. Unlike most
	 * reports it does not call checkData.
	 */
	public Vector getZJRpt(String year, String month) throws UserException{
		Vector v = new Vector();
	    // setSize(2) makes the two slots that set(1, …) and set(0, …) fill in that order.
	    v.setSize(2);
		TransDO d = new TransDO();
		TransDO compareD = new TransDO();

	    Connection conn = null;
	    String sqlStr = null;
	    
	    try {
	    	conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			
			//财务收支情况
			sqlStr = new StringBuffer("SELECT NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM136, NUM137, NUM138 FROM REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
				.append(" AND MONTH = ").append(StringUtil.toSQLchar(month)).append(" AND PORT_ID = 'RPT' AND TYPE = 'TYPE1'").toString();
			// Given the insert in getGoodsRpt1Data, NUM1 to NUM6 are that report's six grand
			// totals. NUM136 to NUM138 are its foreign container-related totals, there d.Num140 to
			// d.Num142.
			ResultSet rs = stmt.executeQuery(sqlStr);
	
			// With no saved TYPE1 row, Num1, Num3 and the differences stay unset.
			if(rs.next()) {
				d.setNum1(rs.getString("NUM1"));//通信收入
				d.setNum3(rs.getString("NUM2"));//保护自动化
				d.setNum5(rs.getString("NUM3"));//2+1系统
	
				// Each difference subtracts a foreign container-related total from the matching
				// foreign total of TYPE1. Example: NUM4 of 5000 and NUM136 of 1800 give 3200.
				int tmp = rs.getInt("NUM4") - rs.getInt("NUM136");
				d.setNum13(String.valueOf(tmp));//我公司入股所得收益
				tmp = rs.getInt("NUM5") - rs.getInt("NUM137");
				d.setNum15(String.valueOf(tmp));//金华润溪站投融资
				tmp = rs.getInt("NUM6") - rs.getInt("NUM138");
				d.setNum17(String.valueOf(tmp));//金华疏港支线投融资
			}
			rs.close();
			
			// Default to "0" when the matching TYPE4 row was never saved.
			String tmp0 = "0";
			String tmp1 = "0";
			String tmp2 = "0";
								
			//费用类科目余额（发生额累计）
			sqlStr = new StringBuffer("SELECT NUM1, PORT_ID FROM REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
				.append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
				.append(" AND (PORT_ID = 'RPT0' OR PORT_ID = 'RPT1' OR PORT_ID = 'RPT4')")
				.append(" AND (TYPE = 'TYPE4-0' OR TYPE = 'TYPE4-1' OR TYPE = 'TYPE4-4')")
				.append(" ORDER BY PORT_ID ASC").toString();
			// Given insertRpt4, NUM1 of these rows is round(Num2 × 100) of the total, import and
			// export container rows of report TYPE4. All three values are therefore scaled by 100.
			ResultSet rs0 = stmt.executeQuery(sqlStr);
			
			// Each row fills the slot of its own PORT_ID (RPT0, RPT1, RPT4).
			while(rs0.next()) {
				String costPort = rs0.getString(2);
				if("RPT0".equals(costPort)){
					tmp0 = rs0.getString(1);
				}else if("RPT1".equals(costPort)){
					tmp1 = rs0.getString(1);
				}else if("RPT4".equals(costPort)){
					tmp2 = rs0.getString(1);
				}
			}
			rs0.close();
			// The three cost figures are still scaled by 100 at this point.
			d.setNum7(tmp0);//运维成本
			d.setNum9(tmp1);//代投运维成本
			d.setNum11(tmp2);//综合管理费
			
			TransDO oldMD = new TransDO();
			// After January, the previous month's ZJTYPE row supplies the year-to-date bases; its
			// even columns arrive as oldMD.Num1 to Num9.
			if(month != null && !month.equals("1")) {
				String oldMonth = String.valueOf(Integer.parseInt(month) - 1);		
				oldMD = getOldMonthRpt(conn, "ZJ", year, oldMonth, oldMD);
				//上月合计+本月合计
				d.setNum2(String.valueOf(Integer.parseInt(d.getNum1()) + ReportUtil.getZero(oldMD.getNum1())));//通信收入
				// Every running total below adds the same saved column of last month, read through
				// ReportUtil.getZero.
				d.setNum4(String.valueOf(Integer.parseInt(d.getNum3()) + ReportUtil.getZero(oldMD.getNum2())));//保护自动化
				d.setNum6(String.valueOf(Integer.parseInt(d.getNum5()) + ReportUtil.getZero(oldMD.getNum3())));//2+1系统
				d.setNum8(String.valueOf(Integer.parseInt(d.getNum7()) + ReportUtil.getZero(oldMD.getNum4())));//运维成本
				d.setNum10(String.valueOf(Integer.parseInt(d.getNum9()) + ReportUtil.getZero(oldMD.getNum5())));//代投运维成本
				d.setNum12(String.valueOf(Integer.parseInt(d.getNum11()) + ReportUtil.getZero(oldMD.getNum6())));//综合管理费
				d.setNum14(String.valueOf(Integer.parseInt(d.getNum13()) + ReportUtil.getZero(oldMD.getNum7())));//我公司入股所得收益
				d.setNum16(String.valueOf(Integer.parseInt(d.getNum15()) + ReportUtil.getZero(oldMD.getNum8())));//金华润溪站投融资
				d.setNum18(String.valueOf(Integer.parseInt(d.getNum17()) + ReportUtil.getZero(oldMD.getNum9())));//金华疏港支线投融资
			}else {
				// In January, or when month is null, each running total equals the month's own
				// figure.
				d.setNum2(String.valueOf(Integer.parseInt(d.getNum1())));
				d.setNum4(String.valueOf(Integer.parseInt(d.getNum3())));
				d.setNum6(String.valueOf(Integer.parseInt(d.getNum5())));
				d.setNum8(String.valueOf(Integer.parseInt(d.getNum7())));
				d.setNum10(String.valueOf(Integer.parseInt(d.getNum9())));
				d.setNum12(String.valueOf(Integer.parseInt(d.getNum11())));
				d.setNum14(String.valueOf(Integer.parseInt(d.getNum13())));
				d.setNum16(String.valueOf(Integer.parseInt(d.getNum15())));
				d.setNum18(String.valueOf(Integer.parseInt(d.getNum17())));
			}
			 
			// Stays empty when last year is not read, so the percentages are taken against null
			// fields.
			TransDO oldYD = new TransDO();
			String oldYear = String.valueOf(Integer.parseInt(year) - 1);
			
			// Last year's row is read only for years from 2003 on.
			if(Integer.parseInt(oldYear) >= 2003) {
				oldYD = getOldYearRpt(conn, "ZJ", oldYear, month, oldYD);
			}
			
			// Percentages are taken while Num7 to Num12 are still scaled by 100. Last year's saved
			// columns were stored with the same scaling, so both sides match.
			compareD.setNum1(ReportUtil.getPercent(d.getNum1(), oldYD.getNum1()));//通信收入
			compareD.setNum2(ReportUtil.getPercent(d.getNum2(), oldYD.getNum2()));
			compareD.setNum3(ReportUtil.getPercent(d.getNum3(), oldYD.getNum3()));//保护自动化
			compareD.setNum4(ReportUtil.getPercent(d.getNum4(), oldYD.getNum4()));
			compareD.setNum5(ReportUtil.getPercent(d.getNum5(), oldYD.getNum5()));//2+1系统
			compareD.setNum6(ReportUtil.getPercent(d.getNum6(), oldYD.getNum6()));
			compareD.setNum7(ReportUtil.getPercent(d.getNum7(), oldYD.getNum7()));//运维成本
			compareD.setNum8(ReportUtil.getPercent(d.getNum8(), oldYD.getNum8()));
			compareD.setNum9(ReportUtil.getPercent(d.getNum9(), oldYD.getNum9()));//代投运维成本
			compareD.setNum10(ReportUtil.getPercent(d.getNum10(), oldYD.getNum10()));
			compareD.setNum11(ReportUtil.getPercent(d.getNum11(), oldYD.getNum11()));//综合管理费
			compareD.setNum12(ReportUtil.getPercent(d.getNum12(), oldYD.getNum12()));
			compareD.setNum13(ReportUtil.getPercent(d.getNum13(), oldYD.getNum13()));//我公司入股所得收益
			compareD.setNum14(ReportUtil.getPercent(d.getNum14(), oldYD.getNum14()));
			compareD.setNum15(ReportUtil.getPercent(d.getNum15(), oldYD.getNum15()));//金华润溪站投融资
			compareD.setNum16(ReportUtil.getPercent(d.getNum16(), oldYD.getNum16()));
			compareD.setNum17(ReportUtil.getPercent(d.getNum17(), oldYD.getNum17()));//金华疏港支线投融资
			compareD.setNum18(ReportUtil.getPercent(d.getNum18(), oldYD.getNum18()));
			
			// The comparison row is stored before the division below, so it keeps its values.
			v.set(1, compareD);
		
			// Only after the comparison are the cost figures divided by 100 for display, e.g.
			// 12345 becomes 123.45.
			d.setNum7(String.valueOf(Float.parseFloat(d.getNum7())/100.0f));//运维成本比率
			d.setNum8(String.valueOf(Float.parseFloat(d.getNum8())/100.0f));//运维成本比率
			d.setNum9(String.valueOf(Float.parseFloat(d.getNum9())/100.0f));//代投运维成本比率
			d.setNum10(String.valueOf(Float.parseFloat(d.getNum10())/100.0f));//代投运维成本比率
			d.setNum11(String.valueOf(Float.parseFloat(d.getNum11())/100.0f));//综合管理费比率
			d.setNum12(String.valueOf(Float.parseFloat(d.getNum12())/100.0f));//综合管理费比率
			// Slot 0 holds the display values, with the cost figures no longer scaled.
			v.set(0, d);
	
			// Same year-and-month threshold as the other reports; the month's ZJTYPE row is
			// replaced.
			if(Integer.parseInt(year + month) >= 20046) {
				sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
					.append(" AND MONTH = ").append(StringUtil.toSQLchar(month)).append(" AND PORT_ID = 'ZJRPT' AND TYPE = 'ZJTYPE'").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
	
				// Num7 to Num12 are multiplied by 100 and rounded back, so the saved row keeps the
				// scaled values that next month and next year read.
				sqlStr = new StringBuffer("INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, NUM11, NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18) ")
					.append("VALUES(").append(StringUtil.toSQLchar(year)).append(", ").append(StringUtil.toSQLchar(month)).append(",")
					.append(" 'ZJRPT', 'ZJTYPE',").append(" ").append(StringUtil.toInteger(d.getNum1())).append(", ").append(StringUtil.toInteger(d.getNum2())).append(",")
					.append(" ").append(StringUtil.toInteger(d.getNum3())).append(", ").append(StringUtil.toInteger(d.getNum4())).append(",")
					.append(" ").append(StringUtil.toInteger(d.getNum5())).append(", ").append(StringUtil.toInteger(d.getNum6())).append(",")
					.append(" ").append(Math.round(Float.parseFloat(d.getNum7())*100.0f)).append(", ").append(Math.round(Float.parseFloat(d.getNum8())*100.0f)).append(",")
					.append(" ").append(Math.round(Float.parseFloat(d.getNum9())*100.0f)).append(", ").append(Math.round(Float.parseFloat(d.getNum10())*100.0f)).append(",")
					.append(" ").append(Math.round(Float.parseFloat(d.getNum11())*100.0f)).append(", ").append(Math.round(Float.parseFloat(d.getNum12())*100.0f)).append(",")
					.append(" ").append(StringUtil.toInteger(d.getNum13())).append(", ").append(StringUtil.toInteger(d.getNum14())).append(",")
					.append(" ").append(StringUtil.toInteger(d.getNum15())).append(", ").append(StringUtil.toInteger(d.getNum16())).append(",")
					.append(" ").append(StringUtil.toInteger(d.getNum17())).append(", ").append(StringUtil.toInteger(d.getNum18())).append(")").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}
			
			// Closed only on success; the connection is closed in finally.
			stmt.close();
			
	    	// Returned from inside try; the finally block still closes the connection.
	    	return v;
    	}catch(SQLException sqle){
			// Same conversion as elsewhere: the caller receives sql followed by the vendor error
			// code.
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:").append(sqle.getErrorCode()).append("\nSQL statement:").append(sqle.getSQLState()).toString();
			
			myLog.log(LogLevel.INFO, errMsg);
			
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
    	}catch(Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			
    	    throw new UserException("err001", e);
    	}finally {
    	    if(conn != null) {
	    	    try {
					conn.close();
	    	    }catch(Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
	    	    }
    	    }
    	}
	}

}
