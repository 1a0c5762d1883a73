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
 * Builds the quarterly or yearly report from REPORT_BASE_DATA, compares it with last year, and
 * saves the result as a TYPE6 row.
 */
public class GetSeasonYearRptBean {

	// Initialize logger
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");

	/**
	 * 
	 * @param year
	 *            年份
	 * @param season
	 *            季度，为空时取年报
	 * @return 第0项为本期数据，第1项为与去年同期的比较结果
	 * @throws UserException
	 */
	public Vector getRpt6Data(String year, String season) throws UserException {

		Vector v = new Vector();
		// Sizing to 2 is needed because set(0) and set(1) fail on an empty Vector.
		v.setSize(2);
		TransDO d = new TransDO();
		String sqlStr = null;
		String errMsg = null;
		Connection conn = null;
		try {

			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();

			// 季报
			if (season != null && !season.equals("")) {
				// 处理TYPE1
				sqlStr = "SELECT NUM3, NUM6, NUM2, NUM5, NUM1, NUM4 FROM REPORT_BASE_DATA WHERE YEAR = "
						+ StringUtil.toSQLchar(year) + " AND TYPE = 'TYPE1'";
				// A season other than "1".."4" adds no MONTH filter, so the first row of any month
				// is taken.
				if (season.equals("4")) {
					sqlStr += " AND MONTH = 'S4'";
				} else if (season.equals("1")) {
					sqlStr += " AND MONTH = 'S1'";
				} else if (season.equals("2")) {
					sqlStr += " AND MONTH = 'S2'";
				} else if (season.equals("3")) {
					sqlStr += " AND MONTH = 'S3'";
				}
				sqlStr += " AND PORT_ID = 'SRPT'";

				// 执行sql
				ResultSet rs1 = stmt.executeQuery(sqlStr);
				// Only the first matching row is read. With no row, these fields stay unset.
				if (rs1.next()) {
					d.setNum2(rs1.getString(1));
					d.setNum4(rs1.getString(2));
					d.setNum12(rs1.getString(3));
					d.setNum14(rs1.getString(4));
					d.setNum22(rs1.getString(5));
					d.setNum24(rs1.getString(6));
				}
				rs1.close();

				// 处理TYPE4-4
				sqlStr = "SELECT NUM1, NUM6, NUM2 FROM REPORT_BASE_DATA WHERE YEAR = "
						+ StringUtil.toSQLchar(year) + " AND TYPE = 'TYPE4-4'";
				if (season.equals("4")) {
					sqlStr += " AND MONTH = 'S4'";
				} else if (season.equals("1")) {
					sqlStr += " AND MONTH = 'S1'";
				} else if (season.equals("2")) {
					sqlStr += " AND MONTH = 'S2'";
				} else if (season.equals("3")) {
					sqlStr += " AND MONTH = 'S3'";
				}
				sqlStr += " AND PORT_ID = 'SRPT4'";
				ResultSet rs4 = stmt.executeQuery(sqlStr);
				if (rs4.next()) {
					// The stored value is in hundredths, e.g. 1234 becomes "12.34". If no row
					// matches, these fields are never set, yet the parseFloat calls further down
					// expect a number in each one.
					d.setNum6(String.valueOf(rs4.getFloat(1) / 100.0f));
					d.setNum8(String.valueOf(rs4.getFloat(2) / 100.0f));
					d.setNum10(String.valueOf(rs4.getFloat(3) / 100.0f));
				}
				rs4.close();

				// 处理TYPE4-1
				sqlStr = "SELECT NUM1, NUM6, NUM2 FROM REPORT_BASE_DATA WHERE YEAR = "
						+ StringUtil.toSQLchar(year) + " AND TYPE = 'TYPE4-1'";
				if (season.equals("4")) {
					sqlStr += " AND MONTH = 'S4'";
				} else if (season.equals("1")) {
					sqlStr += " AND MONTH = 'S1'";
				} else if (season.equals("2")) {
					sqlStr += " AND MONTH = 'S2'";
				} else if (season.equals("3")) {
					sqlStr += " AND MONTH = 'S3'";
				}
				sqlStr += " AND PORT_ID = 'SRPT1'";
				ResultSet rs5 = stmt.executeQuery(sqlStr);
				if (rs5.next()) {
					d.setNum16(String.valueOf(rs5.getFloat(1) / 100.0f));
					d.setNum18(String.valueOf(rs5.getFloat(2) / 100.0f));
					d.setNum20(String.valueOf(rs5.getFloat(3) / 100.0f));
				}
				rs5.close();

				// 处理TYPE4-0
				sqlStr = "SELECT NUM1, NUM6, NUM2 FROM REPORT_BASE_DATA WHERE YEAR = "
						+ StringUtil.toSQLchar(year) + " AND TYPE = 'TYPE4-0'";
				if (season.equals("4")) {
					sqlStr += " AND MONTH = 'S4'";
				} else if (season.equals("1")) {
					sqlStr += " AND MONTH = 'S1'";
				} else if (season.equals("2")) {
					sqlStr += " AND MONTH = 'S2'";
				} else if (season.equals("3")) {
					sqlStr += " AND MONTH = 'S3'";
				}
				sqlStr += " AND PORT_ID = 'SRPT0'";
				ResultSet rs6 = stmt.executeQuery(sqlStr);
				if (rs6.next()) {
					d.setNum26(String.valueOf(rs6.getFloat(1) / 100.0f));
					d.setNum28(String.valueOf(rs6.getFloat(2) / 100.0f));
					d.setNum30(String.valueOf(rs6.getFloat(3) / 100.0f));
				}
				rs6.close();
			}

			// 年报
			else {

				// 处理TYPE6，取本年最大月份的数据
				sqlStr = "SELECT NUM2, NUM4, NUM6, NUM8, NUM10, NUM12, NUM14, NUM16, "
						+ "NUM18, NUM20, NUM22, NUM24, NUM26, NUM28, NUM30 FROM REPORT_BASE_DATA "
						+ "WHERE YEAR = "
						+ StringUtil.toSQLchar(year)
						+ " AND PORT_ID = 'RPT' AND TYPE = 'TYPE6' AND MONTH IN"
						+ " (SELECT MAX(TO_NUMBER(MONTH)) FROM REPORT_BASE_DATA WHERE YEAR = "
						+ StringUtil.toSQLchar(year)
						+ " AND PORT_ID = 'RPT' AND TYPE = 'TYPE6')";

				// 执行sql
				ResultSet rs = stmt.executeQuery(sqlStr);
				if (rs.next()) {
					d.setNum2(rs.getString(1));
					d.setNum4(rs.getString(2));
					d.setNum6(String.valueOf(rs.getFloat(3) / 100.0f));
					d.setNum8(String.valueOf(rs.getFloat(4) / 100.0f));
					d.setNum10(String.valueOf(rs.getFloat(5) / 100.0f));
					d.setNum12(rs.getString(6));
					d.setNum14(rs.getString(7));
					d.setNum16(String.valueOf(rs.getFloat(8) / 100.0f));
					d.setNum18(String.valueOf(rs.getFloat(9) / 100.0f));
					d.setNum20(String.valueOf(rs.getFloat(10) / 100.0f));
					d.setNum22(rs.getString(11));
					d.setNum24(rs.getString(12));
					d.setNum26(String.valueOf(rs.getFloat(13) / 100.0f));
					d.setNum28(String.valueOf(rs.getFloat(14) / 100.0f));
					d.setNum30(String.valueOf(rs.getFloat(15) / 100.0f));
				}
			}

			// 汇总TYPE6的NUM31至NUM42
			sqlStr = "SELECT SUM(NUM31), SUM(NUM32), SUM(NUM33), SUM(NUM34), SUM(NUM35), SUM(NUM36), "
					+ "SUM(NUM37), SUM(NUM38), SUM(NUM39), SUM(NUM40), SUM(NUM41), SUM(NUM42) "
					+ "FROM REPORT_BASE_DATA "
					+ "WHERE YEAR = "
					+ StringUtil.toSQLchar(year)
					+ " AND PORT_ID = 'RPT' AND TYPE = 'TYPE6'";
			// With no season, the sum covers every TYPE6 month of the year. MONTH is compared as
			// the text '1'..'12', without leading zeros.
			if (season != null && !season.equals("")) {
				if (season.equals("4")) {
					sqlStr += " AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')";
				} else if (season.equals("1")) {
					sqlStr += " AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')";
				} else if (season.equals("2")) {
					sqlStr += " AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')";
				} else if (season.equals("3")) {
					sqlStr += " AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')";
				}
			}
			// SUM without GROUP BY always returns one row, with nulls when nothing matches, so
			// these fields may be set to null.
			ResultSet rs2 = stmt.executeQuery(sqlStr);
			if (rs2.next()) {
				d.setNum31(rs2.getString(1));
				d.setNum32(rs2.getString(2));
				d.setNum33(rs2.getString(3));
				d.setNum34(rs2.getString(4));
				d.setNum35(rs2.getString(5));
				d.setNum36(rs2.getString(6));
				d.setNum37(rs2.getString(7));
				d.setNum38(rs2.getString(8));
				d.setNum39(rs2.getString(9));
				d.setNum40(rs2.getString(10));
				d.setNum41(rs2.getString(11));
				d.setNum42(rs2.getString(12));
			}
			rs2.close();

			// 得到本期的数据
			v.set(0, d);

			// 查询去年的数据
			String oldYear = String.valueOf(Integer.parseInt(year) - 1);
			TransDO oldYD = new TransDO();
			if (season != null && !season.equals("")) {
				// Reads back the SRPT/TYPE6 row that the insert below saves, so NUM1..NUM15 here
				// line up with d's NUM2, NUM4 ... NUM30 in that order. A quarter's comparison
				// therefore depends on last year's same quarter having been saved.
				sqlStr = "SELECT NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, "
						+ "NUM11, NUM12, NUM13, NUM14, NUM15 FROM REPORT_BASE_DATA WHERE YEAR = "
						+ StringUtil.toSQLchar(oldYear)
						+ " AND PORT_ID = 'SRPT' AND TYPE = 'TYPE6'";
				if (season.equals("4")) {
					sqlStr += " AND MONTH = 'S4'";
				} else if (season.equals("2")) {
					sqlStr += " AND MONTH = 'S2'";
				} else if (season.equals("3")) {
					sqlStr += " AND MONTH = 'S3'";
				} else if (season.equals("1")) {
					sqlStr += " AND MONTH = 'S1'";
				}
			} else {
				// The month subquery uses the current year, so last year's row is taken at the
				// latest month reported this year, giving the same period to compare against.
				sqlStr = "SELECT NUM2, NUM4, NUM6, NUM8, NUM10, NUM12, NUM14, NUM16, "
						+ "NUM18, NUM20, NUM22, NUM24, NUM26, NUM28, NUM30 FROM REPORT_BASE_DATA "
						+ "WHERE YEAR = "
						+ StringUtil.toSQLchar(oldYear)
						+ " AND PORT_ID = 'RPT' AND TYPE = 'TYPE6' AND MONTH IN"
						+ " (SELECT MAX(TO_NUMBER(MONTH)) FROM REPORT_BASE_DATA WHERE YEAR = "
						+ StringUtil.toSQLchar(year)
						+ " AND PORT_ID = 'RPT' AND TYPE = 'TYPE6')";
			}

			// 执行sql
			ResultSet rs3 = stmt.executeQuery(sqlStr);
			if (rs3.next()) {
				oldYD.setNum1(rs3.getString(1));
				oldYD.setNum2(rs3.getString(2));
				oldYD.setNum3(rs3.getString(3));
				oldYD.setNum4(rs3.getString(4));
				oldYD.setNum5(rs3.getString(5));
				oldYD.setNum6(rs3.getString(6));
				oldYD.setNum7(rs3.getString(7));
				oldYD.setNum8(rs3.getString(8));
				oldYD.setNum9(rs3.getString(9));
				oldYD.setNum10(rs3.getString(10));
				oldYD.setNum11(rs3.getString(11));
				oldYD.setNum12(rs3.getString(12));
				oldYD.setNum13(rs3.getString(13));
				oldYD.setNum14(rs3.getString(14));
				oldYD.setNum15(rs3.getString(15));
			}
			rs3.close();

			// 将本期数据与去年数据进行比较
			TransDO compareD = new TransDO();
			compareD.setNum1(ReportUtil.getPercent(d.getNum2(), oldYD.getNum1()));
			compareD.setNum2(ReportUtil.getPercent(d.getNum4(), oldYD.getNum2()));
			// Current-period percentage fields were divided by 100 when loaded, so they are scaled
			// back here to match last year's stored raw values. For example, stored 1234 becomes
			// "12.34", then "1234.0" for the comparison.
			compareD.setNum3(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum6()) * 100.0f), oldYD
					.getNum3()));
			compareD.setNum4(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum8()) * 100.0f), oldYD
					.getNum4()));
			compareD.setNum5(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum10()) * 100.0f), oldYD
					.getNum5()));
			compareD.setNum6(ReportUtil.getPercent(d.getNum12(), oldYD.getNum6()));
			compareD.setNum7(ReportUtil.getPercent(d.getNum14(), oldYD.getNum7()));
			compareD.setNum8(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum16()) * 100.0f), oldYD
					.getNum8()));
			compareD.setNum9(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum18()) * 100.0f), oldYD
					.getNum9()));
			compareD.setNum10(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum20()) * 100.0f), oldYD
					.getNum10()));
			compareD.setNum11(ReportUtil.getPercent(d.getNum22(), oldYD.getNum11()));
			compareD.setNum12(ReportUtil.getPercent(d.getNum24(), oldYD.getNum12()));
			compareD.setNum13(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum26()) * 100.0f), oldYD
					.getNum13()));
			compareD.setNum14(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum28()) * 100.0f), oldYD
					.getNum14()));
			compareD.setNum15(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum30()) * 100.0f), oldYD
					.getNum15()));

			v.set(1, compareD);

			//------------------------------------------------------------------
			// 将以上查询到的信息存入REPORT_BASE_DATA当中
			// 年报在2003年以后保存，季报从2004年第2季度起保存
			//------------------------------------------------------------------
			if ((Integer.parseInt(year) > 2003 && season == null)
					|| (season != null && Integer.parseInt(year + season) >= 20042)) {
				String month = null;
				String portId = null;
				if (season != null && !season.equals("")) {
					if (season.equals("1")) {
						month = "S1";
					} else if (season.equals("2")) {
						month = "S2";
					} else if (season.equals("3")) {
						month = "S3";
					} else if (season.equals("4")) {
						month = "S4";
					}
					portId = "SRPT";
				} else {
					// Year reports are saved under YR/YRPT, while year reads above use RPT, so
					// saved year rows are not read back by this method.
					month = "YR";
					portId = "YRPT";
				}

				// 先删除原有数据
				sqlStr = "DELETE REPORT_BASE_DATA WHERE YEAR = " + StringUtil.toSQLchar(year)
						+ " AND MONTH = " + StringUtil.toSQLchar(month) + " AND PORT_ID = "
						+ StringUtil.toSQLchar(portId) + " AND TYPE = 'TYPE6'";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

				// 再插入现有数据
				sqlStr = "INSERT INTO REPORT_BASE_DATA("
						+ "YEAR, MONTH, PORT_ID, TYPE, "
						+ "NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, "
						+ "NUM8, NUM9, NUM10, NUM11, NUM12, NUM13, NUM14, NUM15"
						+ ") VALUES("
						+ StringUtil.toSQLchar(year)
						+ ", "
						+ StringUtil.toSQLchar(month)
						+ ","
						+ " "
						+ StringUtil.toSQLchar(portId)
						+ ", 'TYPE6',"
						+ " "
						+ StringUtil.toInteger(d.getNum2())
						+ ", "
						+ StringUtil.toInteger(d.getNum4())
						+ ","
						+ " "
						+ Math.round(Float.parseFloat(d.getNum6()) * 100.0f)
						+ ", "
						+ Math.round(Float.parseFloat(d.getNum8()) * 100.0f)
						+ ","
						+ " "
						+ Math.round(Float.parseFloat(d.getNum10()) * 100.0f)
						+ ", "
						+ " "
						+ StringUtil.toInteger(d.getNum12())
						+ ", "
						+ StringUtil.toInteger(d.getNum14())
						+ ","
						+ " "
						+ Math.round(Float.parseFloat(d.getNum16()) * 100.0f)
						+ ", "
						+ Math.round(Float.parseFloat(d.getNum18()) * 100.0f)
						+ ","
						+ " "
						+ Math.round(Float.parseFloat(d.getNum20()) * 100.0f)
						+ ", "
						+ " "
						+ StringUtil.toInteger(d.getNum22())
						+ ", "
						+ StringUtil.toInteger(d.getNum24())
						+ ","
						+ " "
						+ Math.round(Float.parseFloat(d.getNum26()) * 100.0f)
						+ ", "
						+ Math.round(Float.parseFloat(d.getNum28()) * 100.0f)
						+ ","
						+ " "
						+ Math.round(Float.parseFloat(d.getNum30()) * 100.0f)
						+ ")";

				// 执行插入语句
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}

			// 释放资源
			stmt.close();

		} catch (SQLException sqle) {
			errMsg = "" + sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode() + "\nSQL statement:"
					+ sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			// Callers only see "sql" plus the vendor error code, while the details go to the log.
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
