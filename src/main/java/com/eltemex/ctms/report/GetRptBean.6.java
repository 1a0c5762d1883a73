package com.eltemex.ctms.report;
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
 * Reads one REPORT_BASE_DATA row for the given year and month, or sums container and package
 * counts. Any SQLException becomes a UserException coded "sql" plus the vendor error code. Any
 * other exception becomes "err001".
 */
public class GetRptBean {
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");

	// get old year report data from REPORT_BASE_DATA
	public TransDO getOldYearRpt(Connection conn, String type,
			String oldYear, String currMonth, TransDO d) throws UserException {
		String sqlStr = null;
		try {
			Statement stmt = conn.createStatement();
			// A type other than "5", "6" or "ZJ" leaves sqlStr null. A null type throws inside the
			// try and surfaces as "err001".
			if (type.equals("5")) {
				// The position of each column in this list fixes which setter receives it. For
				// example, NUM16 is fifth, so it goes to setNum5. Reordering the list shifts every
				// later field.
				sqlStr = new StringBuffer(
					"SELECT NUM1, NUM2, NUM3, NUM4, NUM16, NUM17, NUM23, NUM24, NUM25, NUM26, " +
					"NUM38, NUM39, NUM50, NUM52, NUM65, NUM67 FROM REPORT_BASE_DATA " +
					"WHERE YEAR = ").append(StringUtil.toSQLchar(oldYear)).
					append(" AND MONTH = ").append(StringUtil.toSQLchar(currMonth)).
					append(" AND PORT_ID = 'RPT' AND TYPE = 'TYPE5'").toString();
			} else if (type.equals("6")) {
				// Year figures for type 6 come from the odd columns NUM1 to NUM29. getOldMonthRpt
				// reads the even ones.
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

			// Only the first matching row is used. If no row matches, d is returned with its
			// fields as passed in.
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
			// String.valueOf keeps a null message from failing the append. The label "SQL
			// statement" is followed by the SQL state, not the query text.
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).
				append("\nErrCode:").append(sqle.getErrorCode()).
				append("\nSQL statement:").append(sqle.getSQLState()).toString();
			myLog.log(LogLevel.INFO, errMsg);
			// For example, vendor error code 942 is rethrown as "sql942". The cause is not
			// attached.
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}

	// get report data of a past month of the current year from REPORT_BASE_DATA
	public TransDO getOldMonthRpt(Connection conn, String type,
			String currYear, String oldMonth, TransDO d) throws UserException {
		String sqlStr = null;
		try {
			Statement stmt = conn.createStatement();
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
				// Monthly ZJ figures are the even columns NUM2 to NUM18. They are copied into
				// setNum1 to setNum9.
				sqlStr = new StringBuffer(
					"SELECT NUM2, NUM4, NUM6, NUM8, NUM10, NUM12, NUM14, NUM16, " +
					"NUM18 FROM REPORT_BASE_DATA " +
					"WHERE YEAR = ").append(StringUtil.toSQLchar(currYear)).
					append(" AND MONTH = ").append(StringUtil.toSQLchar(oldMonth)).
					append(" AND PORT_ID = 'ZJRPT' AND TYPE = 'ZJTYPE'").toString();
			}
				
			ResultSet rs = stmt.executeQuery(sqlStr);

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
					// This branch reads by column name, so the order of the ZJ SELECT list does
					// not matter here.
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
		// Builds "year-month" to match the 'YYYY-MM' mask below. Month carries no padding here, so
		// callers supply it as it should parse.
		String date = new StringBuffer(String.valueOf(year)).append("-").append(month).toString();
		String sqlStr = null;

		try {
			// DISTINCT on manifest and container counts a container once per manifest, even when
			// several bills in that manifest share it. TRUNC to MONTH matches any day in the
			// month, by arrival or by start date. Bills whose DT_TYPE is null fail both != 'O' and
			// = 'O', so they are counted by neither query.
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

			// COUNT(*) always yields one row, so tmp is set even when nothing matches.
			if (rs.next()) {
				tmp = rs.getInt(1);
			}

			rs.close();

			// For 'O' bills, packages are added instead of containers. For example, 120 containers
			// plus 35 packages returns 155.
			sqlStr = new StringBuffer(
				"SELECT SUM(TOTAL_PKGS) FROM BMS_BILL_LADING " +
				"WHERE DT_TYPE = 'O' AND MANIFEST_NO IN (SELECT MANIFEST_NO FROM BMS_MANIFEST_HD " +
				"WHERE TRUNC(AR_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(date)).
				append(", 'YYYY-MM')").
				append(" OR TRUNC(ST_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(date)).
				append(", 'YYYY-MM'))").
				toString();
			// The same statement runs the second query after the first result set is closed.
			ResultSet rs1 = stmt.executeQuery(sqlStr);

			if (rs1.next()) {
				// SUM over no rows is SQL NULL, and getInt returns 0 for it, so the total stays at
				// the container count.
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

}
