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
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Builds report data from REPORT_BASE_DATA and stores the finished monthly row back into the same
 * table.
 */
public class GetRptBean {
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");
	
	// Builds the type 6 report: element 0 holds the current figures, element 1 the comparison with the previous year.
	public Vector getRpt6Data(String year, String month) throws UserException {
		Vector v = new Vector();
		// The size is fixed at two so that set(0) and set(1) below work; set on an empty Vector
		// throws.
		v.setSize(2);
		TransDO d = new TransDO();
		
		String sqlStr = null;
		Connection conn = null;
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			
			// All four stay 0 when no matching row exists.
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
			
			TransDO d1 = getCtDataByType(conn, year, month, "IWCTIP");
			d1 = getGoodsDataByType(conn, year, month, "IWCTIP", d1);
			
			TransDO d2 = getCtDataByType(conn, year, month, "EWCTEP");
			d2 = getGoodsDataByType(conn, year, month, "EWCTEP", d2);
			
			TransDO d3 = getCtDataByType(conn, year, month, "INCTIP");
			// Container figures and goods figures for d3 are read under different type codes; d4
			// follows the same pattern.
			d3 = getGoodsDataByType(conn, year, month, "INIP", d3);
			
			TransDO d4 = getCtDataByType(conn, year, month, "ENCTEP");
			d4 = getGoodsDataByType(conn, year, month, "ENEP", d4);
			
			// d5 and d6 carry goods figures only, so they start from an empty TransDO.
			TransDO d5 = new TransDO();
			d5 = getGoodsDataByType(conn, year, month, "IWBIP", d5);
			
			TransDO d6 = new TransDO();
			d6 = getGoodsDataByType(conn, year, month, "EWBEP", d6);
			
			TransDO d7 = getTurnData(conn, year, month, "IP");
			
			TransDO d8 = getTurnData(conn, year, month, "EP");
			
			// The stWt and otherWt weights from the base-data row are added onto d3's goods
			// figures, so Num11 for d3 below already includes them.
			d3.setNum11(String.valueOf(Integer.parseInt(d3.getNum11()) + stWt + otherWt));
			d3.setNum12(String.valueOf(Integer.parseInt(d3.getNum12()) + stWt + otherWt));
			
			// Num1 to Num9 are summed from d2, d4 and d6, and Num11 to Num19 from d1, d3 and d5;
			// Num3 and Num13 leave out d4 and d3.
			d.setNum1(String.valueOf(Integer.parseInt(d2.getNum11()) + Integer.parseInt(d6.getNum11()) + Integer.parseInt(d4.getNum11()) ));
			d.setNum3(String.valueOf(Integer.parseInt(d2.getNum11()) + Integer.parseInt(d6.getNum11())));
			d.setNum5(String.valueOf(Float.parseFloat(d2.getNum2()) + Float.parseFloat(d4.getNum2())));
			d.setNum7(String.valueOf(Float.parseFloat(d2.getNum7()) + Float.parseFloat(d4.getNum7())));
			d.setNum9(String.valueOf(Float.parseFloat(d2.getNum3()) + Float.parseFloat(d4.getNum3())));
			
			d.setNum11(String.valueOf(Integer.parseInt(d1.getNum11()) + Integer.parseInt(d5.getNum11()) + Integer.parseInt(d3.getNum11()) ));
			d.setNum13(String.valueOf(Integer.parseInt(d1.getNum11()) + Integer.parseInt(d5.getNum11())));
			d.setNum15(String.valueOf(Float.parseFloat(d1.getNum2()) + Float.parseFloat(d3.getNum2())));
			d.setNum17(String.valueOf(Float.parseFloat(d1.getNum7()) + Float.parseFloat(d3.getNum7())));
			d.setNum19(String.valueOf(Float.parseFloat(d1.getNum3()) + Float.parseFloat(d3.getNum3())));
			
			// Num21 to Num29 add the two groups above, field by field.
			d.setNum21(String.valueOf(Integer.parseInt(d.getNum1()) + Integer.parseInt(d.getNum11())));
			d.setNum23(String.valueOf(Integer.parseInt(d.getNum3()) + Integer.parseInt(d.getNum13())));
			d.setNum25(String.valueOf(Float.parseFloat(d.getNum5()) + Float.parseFloat(d.getNum15())));
			d.setNum27(String.valueOf(Float.parseFloat(d.getNum7()) + Float.parseFloat(d.getNum17())));
			d.setNum29(String.valueOf(Float.parseFloat(d.getNum9()) + Float.parseFloat(d.getNum19())));
			
			// Num31 to Num42 are month-only figures taken from the turn data of d7 and d8 or
			// summed from d1/d3 and d2/d4; they get no running total.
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
			
			String oldYear = String.valueOf(Integer.parseInt(year) - 1);
			TransDO oldYD = new TransDO();
			// Previous-year figures are only loaded when that year is 2003 or later; otherwise
			// oldYD stays an empty TransDO for the comparison.
			if(Integer.parseInt(oldYear)>=2003) {
				oldYD = getOldYearRpt(conn, "6", oldYear, month, oldYD);
			}
			
			String oldMonth = null;
			// Month is compared as a string, so it must arrive without a leading zero for January
			// to be recognised.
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
				d.setNum2(String.valueOf(Integer.parseInt(d.getNum1()) + Integer.parseInt(oldMD.getNum1())));
				d.setNum4(String.valueOf(Integer.parseInt(d.getNum3()) + Integer.parseInt(oldMD.getNum2())));
				d.setNum6(String.valueOf(Float.parseFloat(d.getNum5()) + Float.parseFloat(oldMD.getNum3())/100));
				d.setNum8(String.valueOf(Float.parseFloat(d.getNum7()) + Float.parseFloat(oldMD.getNum4())/100));
				d.setNum10(String.valueOf(Float.parseFloat(d.getNum9()) + Float.parseFloat(oldMD.getNum5())/100));
				
				d.setNum12(String.valueOf(Integer.parseInt(d.getNum11()) + Integer.parseInt(oldMD.getNum6())));
				d.setNum14(String.valueOf(Integer.parseInt(d.getNum13()) + Integer.parseInt(oldMD.getNum7())));
				d.setNum16(String.valueOf(Float.parseFloat(d.getNum15()) + Float.parseFloat(oldMD.getNum8())/100));
				d.setNum18(String.valueOf(Float.parseFloat(d.getNum17()) + Float.parseFloat(oldMD.getNum9())/100));
				d.setNum20(String.valueOf(Float.parseFloat(d.getNum19()) + Float.parseFloat(oldMD.getNum10())/100));
				
				d.setNum22(String.valueOf(Integer.parseInt(d.getNum21()) + Integer.parseInt(oldMD.getNum11())));
				d.setNum24(String.valueOf(Integer.parseInt(d.getNum23()) + Integer.parseInt(oldMD.getNum12())));
				d.setNum26(String.valueOf(Float.parseFloat(d.getNum25()) + Float.parseFloat(oldMD.getNum13())/100));
				d.setNum28(String.valueOf(Float.parseFloat(d.getNum27()) + Float.parseFloat(oldMD.getNum14())/100));
				d.setNum30(String.valueOf(Float.parseFloat(d.getNum29()) + Float.parseFloat(oldMD.getNum15())/100));
			}
			
			v.set(0, d);
			
			TransDO compareD = new TransDO();
			compareD.setNum1(ReportUtil.getPercent(d.getNum1(), oldYD.getNum1()));
			compareD.setNum2(ReportUtil.getPercent(d.getNum3(), oldYD.getNum2()));
			// Fractional figures are scaled by 100 before comparing, because stored rows keep them
			// as rounded hundredths; 12.34 becomes 1234.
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
			
			// The check concatenates the strings, so year 2004 and month 6 give 20046; a two-digit
			// month yields a six-digit number, which always passes this threshold.
			if(Integer.parseInt((new StringBuffer(String.valueOf(year))).append(month).toString()) >= 20046) {
				// Deleting first lets a rerun for the same month replace its stored row instead of
				// adding a second one.
				sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year)).append(" AND MONTH = ").append(StringUtil.toSQLchar(month)).append(" AND PORT_ID = 'RPT' AND TYPE = 'TYPE6'").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
				
				// Integer figures go through StringUtil.toInteger, while fractional ones are
				// stored as Math.round(value * 100), the scale that later months divide back by
				// 100.
				sqlStr = new StringBuffer("INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, NUM11, NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18, NUM19, NUM20, NUM21, NUM22, NUM23, NUM24, NUM25, NUM26, NUM27, NUM28, NUM29, NUM30, NUM31, NUM32, NUM33, NUM34, NUM35, NUM36, NUM37, NUM38, NUM39, NUM40, NUM41, NUM42) VALUES(").append(StringUtil.toSQLchar(year)).append(", ").append(StringUtil.toSQLchar(month)).append(",").append(" 'RPT', 'TYPE6',").append(" ").append(StringUtil.toInteger(d.getNum1())).append(", ").append(StringUtil.toInteger(d.getNum2())).append(",").append(" ").append(StringUtil.toInteger(d.getNum3())).append(", ").append(StringUtil.toInteger(d.getNum4())).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum5()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum6()) * 100)).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum7()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum8()) * 100)).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum9()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum10()) * 100)).append(",").append(" ").append(StringUtil.toInteger(d.getNum11())).append(", ").append(StringUtil.toInteger(d.getNum12())).append(",").append(" ").append(StringUtil.toInteger(d.getNum13())).append(", ").append(StringUtil.toInteger(d.getNum14())).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum15()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum16()) * 100)).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum17()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum18()) * 100)).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum19()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum20()) * 100)).append(",").append(" ").append(StringUtil.toInteger(d.getNum21())).append(", ").append(StringUtil.toInteger(d.getNum22())).append(",").append(" ").append(StringUtil.toInteger(d.getNum23())).append(", ").append(StringUtil.toInteger(d.getNum24())).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum25()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum26()) * 100)).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum27()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum28()) * 100)).append(",").append(" ").append(Math.round(Float.parseFloat(d.getNum29()) * 100)).append(", ").append(Math.round(Float.parseFloat(d.getNum30()) * 100)).append(",").append(" ").append(StringUtil.toInteger(d.getNum31())).append(", ").append(StringUtil.toInteger(d.getNum32())).append(",").append(" ").append(StringUtil.toInteger(d.getNum33())).append(", ").append(StringUtil.toInteger(d.getNum34())).append(",").append(" ").append(StringUtil.toInteger(d.getNum35())).append(", ").append(StringUtil.toInteger(d.getNum36())).append(",").append(" ").append(StringUtil.toInteger(d.getNum37())).append(", ").append(StringUtil.toInteger(d.getNum38())).append(",").append(" ").append(StringUtil.toInteger(d.getNum39())).append(", ").append(StringUtil.toInteger(d.getNum40())).append(",").append(" ").append(StringUtil.toInteger(d.getNum41())).append(", ").append(StringUtil.toInteger(d.getNum42())).append(")").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}
			
			stmt.close();
		}
		catch(SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:").append(sqle.getErrorCode()).append("\nSQL statement:").append(sqle.getSQLState()).toString();
			myLog.log(LogLevel.INFO, errMsg);
			// The caller only sees "sql" plus the vendor error code, for example "sql942"; the
			// full message goes to the log.
			throw new UserException((new StringBuffer("sql")).append(sqle.getErrorCode()).toString());
		}
		catch(Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			// Any non-numeric figure makes parseInt or parseFloat throw, which ends here as
			// err001, and nothing is written.
			throw new UserException("err001", e);
		}
		finally {
			// The connection is closed on every path, including after a failure.
			if(conn != null) {
				try {
					conn.close();
				}
				catch(Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
		
		return v;
	}
	
}
