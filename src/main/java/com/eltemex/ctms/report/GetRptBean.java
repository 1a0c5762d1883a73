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

/**
 * Builds the monthly goods summary of type "TYPE1" from REPORT_BASE_DATA rows. For qualifying
 * months it also stores that summary back into the same table as a PORT_ID 'RPT' row, so the table
 * holds both the base rows and the derived row.
 */
public class GetRptBean
{
  private ThrptRelativityRptBean rptBean = new ThrptRelativityRptBean();

  private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");


  /**
   * Returns true when at least one base row exists for the given year and month. Rows with PORT_ID
   * 'RPT' are excluded, so a stored summary row on its own does not count as data and a month
   * cannot be rebuilt from its own output. The connection belongs to the caller and is left open
   * here. Year and month are embedded through StringUtil.toSQLchar, so they must be passed in the
   * same text form as the YEAR and MONTH columns hold.
   */
  public boolean checkData(String year, String month, Connection conn)
    throws UserException
  {
    boolean checkData = false;
    try
    {
      StringBuffer sqlStr = new StringBuffer();
      sqlStr.append("SELECT * FROM REPORT_BASE_DATA WHERE YEAR = ");
      sqlStr.append(StringUtil.toSQLchar(year));
      sqlStr.append(" AND MONTH = ");
      sqlStr.append(StringUtil.toSQLchar(month));
      sqlStr.append(" AND PORT_ID <> 'RPT'");

      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(sqlStr.toString());

      // Only the existence of a first row matters; none of its columns are read.
      if (rs.next())
        checkData = true;

      return checkData;
    }
    catch (SQLException sqle)
    {
      // Any SQL failure becomes a UserException keyed "sql" plus the driver's error code, so code
      // 17 gives "sql17". The message and state go only to the log, at INFO level.
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg = errMsg + "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);

      throw new UserException("sql" + sqle.getErrorCode());
    }
    catch (Exception e)
    {
      // Anything else, including runtime exceptions, is wrapped as "err001" with the original
      // cause attached.
      this.myLog.log(LogLevel.WARNING, e.toString());

      throw new UserException("err001", e);
    }
  }

  /**
   * Builds the TYPE1 goods report for one year and month and returns it as a TransDO with 142 num
   * fields. It throws UserException "inf028" when checkData finds no base rows. It reads eight
   * GOODS accumulators, one 'BR' row and four CT sums, and derives 21 items, each split into
   * import, export and "W" parts. For qualifying months it replaces the stored 'RPT'/'TYPE1' row
   * with these figures. All item sums are int and wrap silently past Integer.MAX_VALUE.
   */
  public TransDO getGoodsRpt1Data(String year, String month)
    throws UserException
  {
    TransDO d = new TransDO();
    StringBuffer sqlStr = null;
    Connection conn = null;
    try
    {
      // This method owns the connection opened here, and the finally block closes it on every
      // path.
      conn = DBBean.getConnection();

      // One Statement serves every query and update below. JDBC closes a Statement's open
      // ResultSet when that Statement runs its next query, so each result set must be read
      // completely before the next executeQuery.
      Statement stmt = conn.createStatement();

      // The check runs before any other read or write, so a month with no base data fails with
      // "inf028" and nothing is deleted or inserted.
      boolean checkData = checkData(year, month, conn);
      if (!checkData) {
        throw new UserException("inf028");
      }

      sqlStr = new StringBuffer();
      // Reads two extra weights from the 'BR' / 'NIPBGOODSR' row. NUM2 is later added to item 5
      // and NUM4 to item 21, both on the import side only.
      sqlStr.append("SELECT NUM2, NUM4 FROM REPORT_BASE_DATA WHERE YEAR = ");
      sqlStr.append(StringUtil.toSQLchar(year));
      sqlStr.append(" AND MONTH = ");
      sqlStr.append(StringUtil.toSQLchar(month));
      sqlStr.append(" AND PORT_ID = 'BR' AND TYPE = 'NIPBGOODSR'");
      ResultSet rs2 = stmt.executeQuery(sqlStr.toString());
      int stWt = 0; int otherWt = 0;
      // If several rows match, each row overwrites the previous values, so the last row read wins.
      // With no matching row both weights stay 0. getInt yields 0 for SQL NULL.
      while (rs2.next())
      {
        stWt = rs2.getInt(1);
        otherWt = rs2.getInt(2);
      }
      rs2.close();

      sqlStr = new StringBuffer();
      // Column order matters here. Index 1 is TYPE and NUM1..NUM21 follow at indexes 2..22, so
      // rs.getInt(k + 1) feeds field numK in every branch below.
      sqlStr.append("SELECT TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, NUM11, NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18, NUM19, NUM20, NUM21 FROM REPORT_BASE_DATA WHERE YEAR = ");
      sqlStr.append(StringUtil.toSQLchar(year));
      sqlStr.append(" AND MONTH = ");
      sqlStr.append(StringUtil.toSQLchar(month));
      // '%GOODS' matches any TYPE ending in GOODS, but only the eight exact types tested in the
      // loop are used. Other types are read and skipped. 'NIPBGOODSR' ends in R and is not
      // matched.
      sqlStr.append(" AND TYPE LIKE '%GOODS'");
      ResultSet rs = stmt.executeQuery(sqlStr.toString());

      // One accumulator per TYPE. Each field is held as a string in the TransDO, starts unset, and
      // is read back through ReportUtil.getZero before each addition.
      TransDO iwCtGoodsDo = new TransDO();
      TransDO iwBGoodsDo = new TransDO();
      TransDO inCtGoodsDo = new TransDO();
      TransDO inBGoodsDo = new TransDO();
      TransDO ewCtGoodsDo = new TransDO();
      TransDO ewBGoodsDo = new TransDO();
      TransDO enCtGoodsDo = new TransDO();
      TransDO enBGoodsDo = new TransDO();
      String type;
      // Several rows of the same TYPE are summed field by field, so row order does not affect the
      // result. For example, two IWCTGOODS rows with NUM1 of 5 and 7 leave iwCtGoodsDo num1 at
      // "12".
      while (rs.next()) {
        type = rs.getString(1);
        // Checking for null first keeps a row with NULL TYPE from throwing. Such a row matches no
        // branch and is ignored.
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
      rs.close();

      // Import totals per item add the four import-side accumulators iwCt, iwB, inCt and inB.
      // Items 2, 9, 17 and 19 also include items 3, 10, 18 and 20. For example, num2 of 40 and
      // num3 of 15 across the four give ipGoods2Wt = 55 and ipGoods3Wt = 15. Every block below
      // uses the same pairings.
      int ipGoods1Wt = ReportUtil.getZero(iwCtGoodsDo.getNum1()) + ReportUtil.getZero(iwBGoodsDo.getNum1()) + ReportUtil.getZero(inCtGoodsDo.getNum1()) + ReportUtil.getZero(inBGoodsDo.getNum1());
      int ipGoods2Wt = ReportUtil.getZero(iwCtGoodsDo.getNum2()) + ReportUtil.getZero(iwBGoodsDo.getNum2()) + ReportUtil.getZero(inCtGoodsDo.getNum2()) + ReportUtil.getZero(inBGoodsDo.getNum2()) + ReportUtil.getZero(iwCtGoodsDo.getNum3()) + ReportUtil.getZero(iwBGoodsDo.getNum3()) + ReportUtil.getZero(inCtGoodsDo.getNum3()) + ReportUtil.getZero(inBGoodsDo.getNum3());
      int ipGoods3Wt = ReportUtil.getZero(iwCtGoodsDo.getNum3()) + ReportUtil.getZero(iwBGoodsDo.getNum3()) + ReportUtil.getZero(inCtGoodsDo.getNum3()) + ReportUtil.getZero(inBGoodsDo.getNum3());
      int ipGoods4Wt = ReportUtil.getZero(iwCtGoodsDo.getNum4()) + ReportUtil.getZero(iwBGoodsDo.getNum4()) + ReportUtil.getZero(inCtGoodsDo.getNum4()) + ReportUtil.getZero(inBGoodsDo.getNum4());
      // stWt from the 'BR' row is added to item 5 only here. The W-only, export and Ct breakdowns
      // never include it.
      int ipGoods5Wt = ReportUtil.getZero(iwCtGoodsDo.getNum5()) + ReportUtil.getZero(iwBGoodsDo.getNum5()) + ReportUtil.getZero(inCtGoodsDo.getNum5()) + ReportUtil.getZero(inBGoodsDo.getNum5()) + stWt;
      int ipGoods6Wt = ReportUtil.getZero(iwCtGoodsDo.getNum6()) + ReportUtil.getZero(iwBGoodsDo.getNum6()) + ReportUtil.getZero(inCtGoodsDo.getNum6()) + ReportUtil.getZero(inBGoodsDo.getNum6());
      int ipGoods7Wt = ReportUtil.getZero(iwCtGoodsDo.getNum7()) + ReportUtil.getZero(iwBGoodsDo.getNum7()) + ReportUtil.getZero(inCtGoodsDo.getNum7()) + ReportUtil.getZero(inBGoodsDo.getNum7());
      int ipGoods8Wt = ReportUtil.getZero(iwCtGoodsDo.getNum8()) + ReportUtil.getZero(iwBGoodsDo.getNum8()) + ReportUtil.getZero(inCtGoodsDo.getNum8()) + ReportUtil.getZero(inBGoodsDo.getNum8());
      int ipGoods9Wt = ReportUtil.getZero(iwCtGoodsDo.getNum9()) + ReportUtil.getZero(iwBGoodsDo.getNum9()) + ReportUtil.getZero(inCtGoodsDo.getNum9()) + ReportUtil.getZero(inBGoodsDo.getNum9()) + ReportUtil.getZero(iwCtGoodsDo.getNum10()) + ReportUtil.getZero(iwBGoodsDo.getNum10()) + ReportUtil.getZero(inCtGoodsDo.getNum10()) + ReportUtil.getZero(inBGoodsDo.getNum10());
      int ipGoods10Wt = ReportUtil.getZero(iwCtGoodsDo.getNum10()) + ReportUtil.getZero(iwBGoodsDo.getNum10()) + ReportUtil.getZero(inCtGoodsDo.getNum10()) + ReportUtil.getZero(inBGoodsDo.getNum10());
      int ipGoods11Wt = ReportUtil.getZero(iwCtGoodsDo.getNum11()) + ReportUtil.getZero(iwBGoodsDo.getNum11()) + ReportUtil.getZero(inCtGoodsDo.getNum11()) + ReportUtil.getZero(inBGoodsDo.getNum11());
      int ipGoods12Wt = ReportUtil.getZero(iwCtGoodsDo.getNum12()) + ReportUtil.getZero(iwBGoodsDo.getNum12()) + ReportUtil.getZero(inCtGoodsDo.getNum12()) + ReportUtil.getZero(inBGoodsDo.getNum12());
      int ipGoods13Wt = ReportUtil.getZero(iwCtGoodsDo.getNum13()) + ReportUtil.getZero(iwBGoodsDo.getNum13()) + ReportUtil.getZero(inCtGoodsDo.getNum13()) + ReportUtil.getZero(inBGoodsDo.getNum13());
      int ipGoods14Wt = ReportUtil.getZero(iwCtGoodsDo.getNum14()) + ReportUtil.getZero(iwBGoodsDo.getNum14()) + ReportUtil.getZero(inCtGoodsDo.getNum14()) + ReportUtil.getZero(inBGoodsDo.getNum14());
      int ipGoods15Wt = ReportUtil.getZero(iwCtGoodsDo.getNum15()) + ReportUtil.getZero(iwBGoodsDo.getNum15()) + ReportUtil.getZero(inCtGoodsDo.getNum15()) + ReportUtil.getZero(inBGoodsDo.getNum15());
      int ipGoods16Wt = ReportUtil.getZero(iwCtGoodsDo.getNum16()) + ReportUtil.getZero(iwBGoodsDo.getNum16()) + ReportUtil.getZero(inCtGoodsDo.getNum16()) + ReportUtil.getZero(inBGoodsDo.getNum16());
      int ipGoods17Wt = ReportUtil.getZero(iwCtGoodsDo.getNum17()) + ReportUtil.getZero(iwBGoodsDo.getNum17()) + ReportUtil.getZero(inCtGoodsDo.getNum17()) + ReportUtil.getZero(inBGoodsDo.getNum17()) + ReportUtil.getZero(iwCtGoodsDo.getNum18()) + ReportUtil.getZero(iwBGoodsDo.getNum18()) + ReportUtil.getZero(inCtGoodsDo.getNum18()) + ReportUtil.getZero(inBGoodsDo.getNum18());
      int ipGoods18Wt = ReportUtil.getZero(iwCtGoodsDo.getNum18()) + ReportUtil.getZero(iwBGoodsDo.getNum18()) + ReportUtil.getZero(inCtGoodsDo.getNum18()) + ReportUtil.getZero(inBGoodsDo.getNum18());
      int ipGoods19Wt = ReportUtil.getZero(iwCtGoodsDo.getNum19()) + ReportUtil.getZero(iwBGoodsDo.getNum19()) + ReportUtil.getZero(inCtGoodsDo.getNum19()) + ReportUtil.getZero(inBGoodsDo.getNum19()) + ReportUtil.getZero(iwCtGoodsDo.getNum20()) + ReportUtil.getZero(iwBGoodsDo.getNum20()) + ReportUtil.getZero(inCtGoodsDo.getNum20()) + ReportUtil.getZero(inBGoodsDo.getNum20());
      int ipGoods20Wt = ReportUtil.getZero(iwCtGoodsDo.getNum20()) + ReportUtil.getZero(iwBGoodsDo.getNum20()) + ReportUtil.getZero(inCtGoodsDo.getNum20()) + ReportUtil.getZero(inBGoodsDo.getNum20());
      // otherWt is likewise added only to the import total of item 21. The CT weight is added to
      // the same item further down.
      int ipGoods21Wt = ReportUtil.getZero(iwCtGoodsDo.getNum21()) + ReportUtil.getZero(iwBGoodsDo.getNum21()) + ReportUtil.getZero(inCtGoodsDo.getNum21()) + ReportUtil.getZero(inBGoodsDo.getNum21()) + otherWt;

      // "W" import subset built from iwCt and iwB only, with the same 2/3, 9/10, 17/18 and 19/20
      // pairings.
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

      // Export counterpart built from ewCt, ewB, enCt and enB, with the same item pairings as the
      // import block. No 'BR' weights are added on this side.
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

      // "W" export subset built from ewCt and ewB only.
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

      // Ct-only import sums. The B accumulators are left out, so these feed only the CT totals at
      // the end.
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
      // The Top total skips items 3, 10, 18 and 20 because their values already sit inside items
      // 2, 9, 17 and 19; adding them again would count them twice. Every Top sum below uses this
      // same 17-item list. A change to the pairings must be mirrored in all of them.
      int ipCtGoodsTopWt = ipCtGoods1Wt + ipCtGoods2Wt + ipCtGoods4Wt + ipCtGoods5Wt + ipCtGoods6Wt + ipCtGoods7Wt + ipCtGoods8Wt + ipCtGoods9Wt + ipCtGoods11Wt + ipCtGoods12Wt + ipCtGoods13Wt + ipCtGoods14Wt + ipCtGoods15Wt + ipCtGoods16Wt + ipCtGoods17Wt + ipCtGoods19Wt + ipCtGoods21Wt;

      // Single-accumulator variant using iwCtGoodsDo alone, with the same pairings.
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
      // Same 17-item list as ipCtGoodsTopWt.
      int ipWCtGoodsTopWt = ipWCtGoods1Wt + ipWCtGoods2Wt + ipWCtGoods4Wt + ipWCtGoods5Wt + ipWCtGoods6Wt + ipWCtGoods7Wt + ipWCtGoods8Wt + ipWCtGoods9Wt + ipWCtGoods11Wt + ipWCtGoods12Wt + ipWCtGoods13Wt + ipWCtGoods14Wt + ipWCtGoods15Wt + ipWCtGoods16Wt + ipWCtGoods17Wt + ipWCtGoods19Wt + ipWCtGoods21Wt;

      // Ct-only export sums from ewCt and enCt.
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
      // Same 17-item list, so items 3, 10, 18 and 20 are again counted only through their partner
      // items.
      int epCtGoodsTopWt = epCtGoods1Wt + epCtGoods2Wt + epCtGoods4Wt + epCtGoods5Wt + epCtGoods6Wt + epCtGoods7Wt + epCtGoods8Wt + epCtGoods9Wt + epCtGoods11Wt + epCtGoods12Wt + epCtGoods13Wt + epCtGoods14Wt + epCtGoods15Wt + epCtGoods16Wt + epCtGoods17Wt + epCtGoods19Wt + epCtGoods21Wt;

      // Single-accumulator export variant using ewCtGoodsDo alone.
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

      // Float accumulators for the CT rows. These are the only non-integer values in the method,
      // and each is turned into an int weight below.
      float ipCtT = 0.0F;
      float epCtT = 0.0F;
      float ipWCtT = 0.0F;
      float epWCtT = 0.0F;
      sqlStr = new StringBuffer();
      // Without GROUP BY, an aggregate query always returns exactly one row. When nothing matches,
      // every SUM is NULL, getFloat returns 0, and the total stays 0.
      sqlStr.append("SELECT SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6) FROM REPORT_BASE_DATA WHERE YEAR = ");
      sqlStr.append(StringUtil.toSQLchar(year));
      sqlStr.append(" AND MONTH = ");
      sqlStr.append(StringUtil.toSQLchar(month));
      // '%CTIP%' matches every TYPE containing CTIP, including 'IWCTIP'. So ipCtT covers all CTIP
      // rows while ipWCtT below covers only 'IWCTIP'.
      sqlStr.append(" AND TYPE LIKE '%CTIP%'");
      ResultSet rs1 = stmt.executeQuery(sqlStr.toString());
      if (rs1.next()) {
        float num1 = rs1.getFloat(1);
        float num2 = rs1.getFloat(2);
        float num3 = rs1.getFloat(3);
        float num4 = rs1.getFloat(4);
        float num5 = rs1.getFloat(5);
        float num6 = rs1.getFloat(6);

        // NUM1 and NUM2 count once and NUM3..NUM6 count twice. For example, sums of 3, 1, 2, 0, 0
        // and 1 give 3 + 1 + 4 + 2 = 10.
        ipCtT = ipCtT + num1 + num2 + num3 * 2.0F + num4 * 2.0F + num5 * 2.0F + num6 * 2.0F;
      }
      rs1.close();

      sqlStr = new StringBuffer();
      sqlStr.append("SELECT SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6) FROM REPORT_BASE_DATA WHERE YEAR = ");
      sqlStr.append(StringUtil.toSQLchar(year));
      sqlStr.append(" AND MONTH = ");
      sqlStr.append(StringUtil.toSQLchar(month));
      // Exact match, so this is the W subset of the '%CTIP%' rows read above and cannot exceed
      // them when the columns are non-negative.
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
      // Export counterpart. Every TYPE containing CTEP counts here, and 'EWCTEP' alone counts in
      // epWCtT below.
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
      // Exact match giving the W subset of the '%CTEP%' rows.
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

      // The weighted CT count is doubled and rounded to the nearest int. A weighted sum of 10.0
      // gives 20, and 2.25 gives 4.5, which Math.round rounds up to 5.
      int ipCtWt = Math.round(ipCtT * 2.0F);
      int epCtWt = Math.round(epCtT * 2.0F);
      int topCtWt = ipCtWt + epCtWt;

      // Same doubling and rounding for the W-only CT rows.
      int ipWCtWt = Math.round(ipWCtT * 2.0F);
      int epWCtWt = Math.round(epWCtT * 2.0F);
      int topWCtWt = ipWCtWt + epWCtWt;

      // The CT weights are folded into item 21 after the item sums are built and before the grand
      // totals. Item 21 and every total that includes it therefore carry the CT part. Moving these
      // four lines below the totals would drop the CT part from them.
      ipGoods21Wt += ipCtWt;

      epGoods21Wt += epCtWt;

      ipWGoods21Wt += ipWCtWt;

      epWGoods21Wt += epWCtWt;

      // Per-item totals combine the import and export sides, including the 'BR' weights and the CT
      // weight already folded in.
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

      // W totals per item combine the W import and W export subsets.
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

      // The grand total skips items 3, 10, 18 and 20 for the reason given above. Item 21 already
      // carries ipCtWt and epCtWt, so topGoods includes the CT weight without adding topCtWt
      // separately.
      int topGoods = top1Wt + top2Wt + top4Wt + top5Wt + top6Wt + top7Wt + top8Wt + top9Wt + top11Wt + top12Wt + top13Wt + top14Wt + top15Wt + top16Wt + top17Wt + top19Wt + top21Wt;

      // Same 17-item list applied to the W totals.
      int iwTopGoods = iwTop1Wt + iwTop2Wt + iwTop4Wt + iwTop5Wt + iwTop6Wt + iwTop7Wt + iwTop8Wt + iwTop9Wt + iwTop11Wt + iwTop12Wt + iwTop13Wt + iwTop14Wt + iwTop15Wt + iwTop16Wt + iwTop17Wt + iwTop19Wt + iwTop21Wt;

      // Import and export grand totals use the same list. Their sum equals topGoods because each
      // topK is ipGoodsK plus epGoodsK.
      int ipTopGoods = ipGoods1Wt + ipGoods2Wt + ipGoods4Wt + ipGoods5Wt + ipGoods6Wt + ipGoods7Wt + ipGoods8Wt + ipGoods9Wt + ipGoods11Wt + ipGoods12Wt + ipGoods13Wt + ipGoods14Wt + ipGoods15Wt + ipGoods16Wt + ipGoods17Wt + ipGoods19Wt + ipGoods21Wt;

      int iwIpTopGoods = ipWGoods1Wt + ipWGoods2Wt + ipWGoods4Wt + ipWGoods5Wt + ipWGoods6Wt + ipWGoods7Wt + ipWGoods8Wt + ipWGoods9Wt + ipWGoods11Wt + ipWGoods12Wt + ipWGoods13Wt + ipWGoods14Wt + ipWGoods15Wt + ipWGoods16Wt + ipWGoods17Wt + ipWGoods19Wt + ipWGoods21Wt;

      int epTopGoods = epGoods1Wt + epGoods2Wt + epGoods4Wt + epGoods5Wt + epGoods6Wt + epGoods7Wt + epGoods8Wt + epGoods9Wt + epGoods11Wt + epGoods12Wt + epGoods13Wt + epGoods14Wt + epGoods15Wt + epGoods16Wt + epGoods17Wt + epGoods19Wt + epGoods21Wt;

      int iwEpTopGoods = epWGoods1Wt + epWGoods2Wt + epWGoods4Wt + epWGoods5Wt + epWGoods6Wt + epWGoods7Wt + epWGoods8Wt + epWGoods9Wt + epWGoods11Wt + epWGoods12Wt + epWGoods13Wt + epWGoods14Wt + epWGoods15Wt + epWGoods16Wt + epWGoods17Wt + epWGoods19Wt + epWGoods21Wt;

      // CT totals add the computed CT weight to all Ct-typed goods items. For example, ipCtWt of
      // 20 and ipCtGoodsTopWt of 100 give ipTopCtGoods = 120.
      int topCtGoods = topCtWt + ipCtGoodsTopWt + epCtGoodsTopWt;
      int ipTopCtGoods = ipCtWt + ipCtGoodsTopWt;
      int epTopCtGoods = epCtWt + epCtGoodsTopWt;
      // W variant of the CT totals, built from the 'IWCTIP' and 'EWCTEP' weights and the
      // single-accumulator Ct sums.
      int iwTopCtGoods = topWCtWt + ipWCtGoodsTopWt + epWCtGoodsTopWt;
      int iwIpTopCtGoods = ipWCtWt + ipWCtGoodsTopWt;
      int iwEpTopCtGoods = epWCtWt + epWCtGoodsTopWt;

      // Layout of d. num1 is the year, num2 the month, and num3 and num4 are fixed labels.
      // num5..num10 hold the six grand totals. Then come six fields per item in the order total,
      // import, export, W total, W import, W export. Item k starts at num(11 + 6 * (k - 1)), so
      // item 2 fills num17..num22 and item 21 fills num131..num136. num137..num142 hold the six CT
      // totals.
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
      d.setNum137(String.valueOf(topCtGoods));
      d.setNum138(String.valueOf(ipTopCtGoods));
      d.setNum139(String.valueOf(epTopCtGoods));
      d.setNum140(String.valueOf(iwTopCtGoods));
      d.setNum141(String.valueOf(iwIpTopCtGoods));
      d.setNum142(String.valueOf(iwEpTopCtGoods));

      // Year and month are joined as text before parsing. "2004" and "6" give 20046 and qualify;
      // "2004" and "5" give 20045 and store nothing, though d is still returned. Non-numeric input
      // throws NumberFormatException, which the generic catch turns into "err001".
      if (Integer.parseInt(year + month) >= 20046) {
        sqlStr = new StringBuffer();
        // Deleting first keeps at most one 'RPT'/'TYPE1' row per year and month, so recomputing a
        // month replaces the stored summary instead of adding a second one. The delete and insert
        // are separate statements on the same connection; whether they commit together depends on
        // that connection's auto-commit setting.
        sqlStr.append("DELETE REPORT_BASE_DATA WHERE YEAR = ");
        sqlStr.append(StringUtil.toSQLchar(year));
        sqlStr.append(" AND MONTH = ");
        sqlStr.append(StringUtil.toSQLchar(month));
        sqlStr.append(" AND PORT_ID = 'RPT' AND TYPE = 'TYPE1'");
        stmt.executeUpdate(sqlStr.toString());
        this.myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr.toString()));

        sqlStr = new StringBuffer();
        // Column NUMk of the stored row receives d's num(k + 4). NUM1 gets topGoods from num5, and
        // NUM138 gets the last CT total from num142. The year, month and the two literals fill the
        // first four columns. This column list and the value list must stay in step: 142 columns
        // and 142 values.
        sqlStr.append("INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, NUM11, NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18, NUM19, NUM20, NUM21, NUM22, NUM23, NUM24, NUM25, NUM26, NUM27, NUM28, NUM29, NUM30, NUM31, NUM32, NUM33, NUM34, NUM35, NUM36, NUM37, NUM38, NUM39, NUM40, NUM41, NUM42, NUM43, NUM44, NUM45, NUM46, NUM47, NUM48, NUM49, NUM50, NUM51, NUM52, NUM53, NUM54, NUM55, NUM56, NUM57, NUM58, NUM59, NUM60, NUM61, NUM62, NUM63, NUM64, NUM65, NUM66, NUM67, NUM68, NUM69, NUM70, NUM71, NUM72, NUM73, NUM74, NUM75, NUM76, NUM77, NUM78, NUM79, NUM80, NUM81, NUM82, NUM83, NUM84, NUM85, NUM86, NUM87, NUM88, NUM89, NUM90, NUM91, NUM92, NUM93, NUM94, NUM95, NUM96, NUM97, NUM98, NUM99, NUM100, NUM101, NUM102, NUM103, NUM104, NUM105, NUM106, NUM107, NUM108, NUM109, NUM110, NUM111, NUM112, NUM113, NUM114, NUM115, NUM116, NUM117, NUM118, NUM119, NUM120, NUM121, NUM122, NUM123, NUM124, NUM125, NUM126, NUM127, NUM128, NUM129, NUM130, NUM131, NUM132, NUM133, NUM134, NUM135, NUM136, NUM137, NUM138) ");
        sqlStr.append("VALUES(");
        sqlStr.append(StringUtil.toSQLchar(year));
        sqlStr.append(", ");
        sqlStr.append(StringUtil.toSQLchar(month));
        sqlStr.append(",");
        sqlStr.append(" 'RPT', 'TYPE1',");
        sqlStr.append(" ");
        // Values are appended from num5 onward with no gaps, each through StringUtil.toInteger.
        // Skipping or reordering one shifts every later column.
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

        // The statement text is sent to the log only after the insert has run, so a failed insert
        // leaves no WRITESQL entry.
        stmt.executeUpdate(sqlStr.toString());

        this.myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr.toString()));
      }

      stmt.close();

      // d is returned for every month, whether or not it was stored.
      return d;
    } catch (UserException userEx) {
      // Rethrown unchanged so that "inf028" and the "sql"/"err001" codes raised in checkData reach
      // the caller as they are. Without this catch the generic Exception handler below would
      // rewrap them as "err001".
      throw userEx;
    }
    catch (SQLException sqle)
    {
      // Same mapping as in checkData: the caller sees "sql" plus the driver error code, and the
      // details go only to the log.
      String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
      errMsg = errMsg + "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);

      throw new UserException("sql" + sqle.getErrorCode());
    }
    catch (Exception e)
    {
      // Covers runtime failures such as NumberFormatException from the month check, keeping the
      // cause inside "err001".
      this.myLog.log(LogLevel.WARNING, e.toString());

      throw new UserException("err001", e);
    }
    finally
    {
      // The connection is closed on success and on every error path. A failure while closing is
      // only logged, so it cannot replace the returned result or an exception already being
      // thrown.
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {
          this.myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
    }
  }
}
