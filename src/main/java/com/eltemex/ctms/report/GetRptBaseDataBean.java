/*
 * Builds monthly per-port statistics from the manifest, bill, cargo and container tables and
 * stores them as rows of REPORT_BASE_DATA, keyed by year, month, port and a type code.
 * getMonthRptBaseData drives a run. It opens a connection, may clear the whole month, and asks the
 * two port-list methods for the ports in each trade category. It then hands each port to the
 * container-count, transfer-count and goods-weight methods on that same connection. Each write
 * deletes the existing row for its key before inserting, so rerunning a month replaces rows
 * instead of adding copies. getNInBRenew separately stores one row whose values are supplied by
 * the caller.
 */
package com.eltemex.ctms.report;

import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Holds no state besides the logger, and every method either receives a connection or opens its
 * own, so one instance can be reused for several months in turn.
 */
public class GetRptBaseDataBean {

	/**
	 * Shared by all methods: each logs its start and its normal end at FINER, and the SQL of its
	 * writes at WRITESQL.
	 */
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");

	/**
	 * Counts the containers for one port and month, writes the counts into d's Num5 to Num10, and
	 * stores d as one REPORT_BASE_DATA row. The caller must first set Num1 to Num4 to year, month,
	 * port and type. Num3 filters the query, Num4 chooses the code set, and all four key the
	 * delete and the insert. The year and month arguments only build the date filter; the row key
	 * comes from d.
	 */
	public void getImportCtBaseNum(String year, String month, TransDO d, Connection conn) throws UserException {

		myLog.log(LogLevel.FINER, "GetRptBeseDate getImportCtBaseNum method Start...");

		try {
			String sqlStr = null;
			// Joins year and month with a hyphen, so "2004" and "06" give "2004-06", which TO_DATE
			// parses with the 'YYYY-MM' mask. The same text is passed on to getPinCtNum so the
			// correction covers the same month.
			String tmp = new StringBuffer(String.valueOf(year)).append("-").append(month).toString();
			String type = d.getNum4();
			// Only the exact code "IWCTIP" selects the IW column set. Any other value, null
			// included, falls to the IN set below, and the same test later picks the reading loop.
			if (type != null && type.equals("IWCTIP")) {
				// Each DECODE builds a key from manifest type, container size and DT_TYPE, so "IW"
				// + "40" + "E" gives "IW40E", and adds 1 for every joined row that matches its
				// literal. The six sums come back as 20F, 20E, 40F, 40E, 45F, 45E. The inline view
				// keeps manifests that arrived in the month from port Num3 and leaves out
				// TRADE_TYPE '4', which getTurnIpCtNum counts. A container listed on several bills
				// of one manifest is counted once per listing here.
				sqlStr = new StringBuffer("SELECT")
						        		  .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IW20F', 1, 0)) as iw20F,")
						        		  .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IW20E', 1, 0)) AS iw20E,")
						        		  .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IW40F', 1, 0)) AS iw40F,")
						        		  .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IW40E', 1, 0)) AS iw40E,")
						        		  .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IW45F', 1, 0)) AS iw45F,")
						        		  .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IW45E', 1, 0)) AS iw45E")
						        		  .append(" FROM BMS_BILL_LADING B, BMS_BL_CONTAINERS_DT BC, GEN_CONTAINER C,")
						        		  .append(" (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE FROM BMS_MANIFEST_HD")
						        		  .append(" WHERE TRUNC(AR_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
						        		  .append(" AND ST_PORT_ID = ").append(StringUtil.toSQLchar(d.getNum3()))
						        		  .append(" AND TRADE_TYPE <> '4') HD")
						        		  .append(" WHERE BC.BL_NO = B.BL_NO AND BC.CONTAINER_NO = C.CONTAINER_NO")
						        		  .append(" AND B.MANIFEST_NO = HD.MANIFEST_NO").toString();
			} else {
				// Same query with IN literals. Rows from IW manifests build keys that match none
				// of these literals and add zero.
				sqlStr = new StringBuffer("SELECT")
						       			   .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IN20F', 1, 0)) AS in20F,")
						       			   .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IN20E', 1, 0)) AS in20E,")
						       			   .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IN40F', 1, 0)) AS in40F,")
						       			   .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IN40E', 1, 0)) AS in40E,")
						       			   .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IN45F', 1, 0)) AS in45F,")
						       			   .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IN45E', 1, 0)) AS in45E")
						       			   .append(" FROM BMS_BILL_LADING B, BMS_BL_CONTAINERS_DT BC, GEN_CONTAINER C,")
						       			   .append(" (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE FROM BMS_MANIFEST_HD")
						       			   .append(" WHERE TRUNC(AR_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
						       			   .append(" AND ST_PORT_ID = ").append(StringUtil.toSQLchar(d.getNum3()))
						       			   .append(" AND TRADE_TYPE <> '4') HD")
						       			   .append(" WHERE BC.BL_NO = B.BL_NO AND BC.CONTAINER_NO = C.CONTAINER_NO")
						       			   .append(" AND B.MANIFEST_NO = HD.MANIFEST_NO").toString();	
			}

			// One Statement serves the query and then the delete and the insert. The ResultSet is
			// closed before the Statement is reused, since executing a Statement again closes its
			// current ResultSet in JDBC.
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sqlStr);
			
			if (type != null && type.equals("IWCTIP")) {
				// An aggregate query without GROUP BY returns exactly one row, so this body runs
				// once. When nothing matches, the sums are SQL NULL: getInt then yields 0 and
				// getString yields null.
				while (rs.next()) {	
					
					// Full-container counts are corrected by getPinCtNum, which returns the number
					// of repeated listings of a container within a manifest. Example: one
					// container on three bills of one IW manifest gives a1 = 3 and getPinCtNum
					// returns 3 - 1 = 2, so Num5 becomes "1". A zero count skips the extra query.
					int a1 = rs.getInt(1);
					if (a1 == 0) {
						d.setNum5(String.valueOf(a1));
					} else {
						d.setNum5(String.valueOf(a1 - getPinCtNum(conn, "IW", "20", tmp, d.getNum3())));
					}
					// Empty-container sums are stored as read, with no correction. Num6 stays null
					// when the query matched no rows, and that later suppresses the insert.
					d.setNum6(rs.getString(2));
					
					int a2 = rs.getInt(3);
					if (a2 == 0) {
						d.setNum7(String.valueOf(a2));
					} else {
						d.setNum7(String.valueOf(a2 - getPinCtNum(conn, "IW", "40", tmp, d.getNum3())));
					}
					d.setNum8(rs.getString(4));
					
					// The 45 size follows the same pattern: the corrected full count goes into
					// Num9 and the empty sum into Num10.
					int a3 = rs.getInt(5);
					if (a3 == 0) {
						d.setNum9(String.valueOf(a3));
					} else {
						d.setNum9(String.valueOf(a3 - getPinCtNum(conn, "IW", "45", tmp, d.getNum3())));
					}
					d.setNum10(rs.getString(6));
				}
			} else {
				// Mirrors the loop above but passes "IN" to getPinCtNum, so repeats are counted
				// only among IN manifests.
				while (rs.next()) {		
					int a1 = rs.getInt(1);
					if (a1 == 0) {
						d.setNum5(String.valueOf(a1));
					} else {
						d.setNum5(String.valueOf(a1 - getPinCtNum(conn, "IN", "20", tmp, d.getNum3())));
					}
					d.setNum6(rs.getString(2));
					
					int a2 = rs.getInt(3);
					if (a2 == 0) {
						d.setNum7(String.valueOf(a2));
					} else {
						d.setNum7(String.valueOf(a2 - getPinCtNum(conn, "IN", "40", tmp, d.getNum3())));
					}
					d.setNum8(rs.getString(4));
					
					int a3 = rs.getInt(5);
					if (a3 == 0) {
						d.setNum9(String.valueOf(a3));
					} else {
						d.setNum9(String.valueOf(a3 - getPinCtNum(conn, "IN", "45", tmp, d.getNum3())));
					}
					d.setNum10(rs.getString(6));
				}
			}
			rs.close();
			
			// Removes any earlier row for the same year, month, port and type, so a rerun leaves
			// one row per key. The delete runs even when no insert follows, which clears the key
			// for a port whose query matched nothing.
			sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(d.getNum1()))
							   .append(" AND MONTH = ").append(StringUtil.toSQLchar(d.getNum2()))
							   .append(" AND PORT_ID = ").append(StringUtil.toSQLchar(d.getNum3()))
							   .append(" AND TYPE = ").append(StringUtil.toSQLchar(d.getNum4())).toString();
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			
			// Num6 is null only when the aggregate matched no rows. A zero sum arrives as the
			// string "0" and is still inserted.
			if (d.getNum6() != null && !d.getNum6().equals("")) {
				// Maps d's Num5 to Num10 onto the table's NUM1 to NUM6 columns in order: 20F, 20E,
				// 40F, 40E, 45F, 45E. Num1 to Num4 fill the key columns.
				sqlStr = new StringBuffer("INSERT INTO REPORT_BASE_DATA")
										   .append("(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6)")
										   .append(" VALUES( ")
										   .append(StringUtil.toSQLchar(d.getNum1())).append(",").append(" ")
										   .append(StringUtil.toSQLchar(d.getNum2())).append(",").append(" ")
										   .append(StringUtil.toSQLchar(d.getNum3())).append(",").append(" ")
										   .append(StringUtil.toSQLchar(d.getNum4())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum5())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum6())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum7())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum8())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum9())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum10())).append(")").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}

			stmt.close();

			myLog.log(LogLevel.FINER, "GetRptBeseDate getImportCtBaseNum method End...");

		} catch (SQLException sqle) {
			// Builds a log line from the message, the vendor error code and the SQLState. The
			// value appended after the "SQL statement" label is the SQLState, not the query text.
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:")
					.append(sqle.getErrorCode()).toString();
			errMsg = new StringBuffer(String.valueOf(errMsg)).append("\nSQL statement:").append(sqle.getSQLState())
					.toString();
			myLog.log(LogLevel.INFO, errMsg);
			// Callers only see "sql" followed by the vendor error code, so error code 1 gives
			// "sql1". The message and the SQLState reach only the log.
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			// Any other exception is logged at WARNING and passed to UserException together with
			// the code "err001".
			throw new UserException("err001", e);
		}
	}
	/**
	 * Export counterpart of getImportCtBaseNum, with the same contract on d. "EWCTEP" selects the
	 * EW column set, manifests are filtered by the ST_DATE month and by AR_PORT_ID, and the method
	 * returns the same d it filled.
	 */
	public TransDO getExportCtBaseNum(String year, String month, TransDO d, Connection conn) throws UserException {

		myLog.log(LogLevel.FINER, "GetRptBeseDate getExportCtBaseNum method Start...");

		try {
			String sqlStr = null;
			String tmp = new StringBuffer(String.valueOf(year)).append("-").append(month).toString();
			String type = d.getNum4();
			// Only "EWCTEP" selects the EW literals. Every other code, null included, uses the EN
			// set, and the same test picks the reading loop below.
			if (type != null && type.equals("EWCTEP")) {
				
				// Export manifests are selected by the month of ST_DATE and by AR_PORT_ID, the
				// reverse of the import query. TRADE_TYPE '4' is left to getTurnEpCtNum. Sums come
				// back as 20F, 20E, 40F, 40E, 45F, 45E.
				sqlStr = new StringBuffer("SELECT")
											.append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EW20F', 1, 0)) as ew20F,")
											.append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EW20E', 1, 0)) AS ew20E,")
											.append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EW40F', 1, 0)) AS ew40F,")
											.append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EW40E', 1, 0)) AS ew40E,")
											.append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EW45F', 1, 0)) AS ew45F,")
											.append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EW45E', 1, 0)) AS ew45E")
											.append(" FROM BMS_BILL_LADING B, BMS_BL_CONTAINERS_DT BC, GEN_CONTAINER C,")
											.append(" (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE FROM BMS_MANIFEST_HD")
											.append(" WHERE TRUNC(ST_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
											.append(" AND AR_PORT_ID = ").append(StringUtil.toSQLchar(d.getNum3()))
											.append(" AND TRADE_TYPE <> '4') HD")
											.append(" WHERE BC.BL_NO = B.BL_NO AND BC.CONTAINER_NO = C.CONTAINER_NO")
											.append(" AND B.MANIFEST_NO = HD.MANIFEST_NO").toString();
			} else {
				
				// EN literals; rows from EW manifests add zero to every sum.
				sqlStr = new StringBuffer("SELECT")
												.append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EN20F', 1, 0)) AS en20F,")
												.append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EN20E', 1, 0)) AS en20E,")
												.append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EN40F', 1, 0)) AS en40F,")
												.append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EN40E', 1, 0)) AS en40E,")
												.append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EN45F', 1, 0)) AS en45F,")
												.append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EN45E', 1, 0)) AS en45E")
												.append(" FROM BMS_BILL_LADING B, BMS_BL_CONTAINERS_DT BC, GEN_CONTAINER C,")
												.append(" (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE FROM BMS_MANIFEST_HD")
												.append(" WHERE TRUNC(ST_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
												.append(" AND AR_PORT_ID = ").append(StringUtil.toSQLchar(d.getNum3()))
												.append(" AND TRADE_TYPE <> '4') HD")
												.append(" WHERE BC.BL_NO = B.BL_NO AND BC.CONTAINER_NO = C.CONTAINER_NO")
												.append(" AND B.MANIFEST_NO = HD.MANIFEST_NO").toString();
			}

			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sqlStr);
			if (type != null && type.equals("EWCTEP")) {
				// Runs once for the single aggregate row. Only the full counts in columns 1, 3 and
				// 5 are reduced by getPinCtNum, here with "EW". Because "EW" contains E,
				// getPinCtNum filters on ST_DATE and AR_PORT_ID just as this query does.
				while (rs.next()) {
					int a1 = rs.getInt(1);
					if (a1 == 0) {
						d.setNum5(String.valueOf(a1));
					} else {
						d.setNum5(String.valueOf(a1 - getPinCtNum(conn, "EW", "20", tmp, d.getNum3())));
					}
					d.setNum6(rs.getString(2));
					
					int a2 = rs.getInt(3);
					if (a2 == 0) {
						d.setNum7(String.valueOf(a2));
					} else {
						d.setNum7(String.valueOf(a2 - getPinCtNum(conn, "EW", "40", tmp, d.getNum3())));
					}
					d.setNum8(rs.getString(4));
					
					int a3 = rs.getInt(5);
					if (a3 == 0) {
						d.setNum9(String.valueOf(a3));
					} else {
						d.setNum9(String.valueOf(a3 - getPinCtNum(conn, "EW", "45", tmp, d.getNum3())));
					}
					d.setNum10(rs.getString(6));
				}
			} else {
				// EN variant. "EN" also contains E, so getPinCtNum uses the export date and port
				// columns.
				while (rs.next()) {
					int a1 = rs.getInt(1);
					if (a1 == 0) {
						d.setNum5(String.valueOf(a1));
					} else {
						d.setNum5(String.valueOf(a1 - getPinCtNum(conn, "EN", "20", tmp, d.getNum3())));
					}
					d.setNum6(rs.getString(2));
					
					int a2 = rs.getInt(3);
					if (a2 == 0) {
						d.setNum7(String.valueOf(a2));
					} else {
						d.setNum7(String.valueOf(a2 - getPinCtNum(conn, "EN", "40", tmp, d.getNum3())));
					}
					d.setNum8(rs.getString(4));
					
					int a3 = rs.getInt(5);
					if (a3 == 0) {
						d.setNum9(String.valueOf(a3));
					} else {
						d.setNum9(String.valueOf(a3 - getPinCtNum(conn, "EN", "45", tmp, d.getNum3())));
					}
					d.setNum10(rs.getString(6));
				}
			}
			
			rs.close();

			// Same delete-then-insert keyed on d's Num1 to Num4 as in the import method, so a port
			// with no match has its old row cleared.
			sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(d.getNum1()))
						   .append(" AND MONTH = ").append(StringUtil.toSQLchar(d.getNum2()))
						   .append(" AND PORT_ID = ").append(StringUtil.toSQLchar(d.getNum3()))
						   .append(" AND TYPE = ").append(StringUtil.toSQLchar(d.getNum4())).toString();
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

			// Inserts only when the 20E sum is non-null, that is, when the query joined at least
			// one row.
			if (d.getNum6() != null && !d.getNum6().equals("")) {
				sqlStr = new StringBuffer("INSERT INTO REPORT_BASE_DATA")
										   .append("(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6)")
										   .append(" VALUES( ")
										   .append(StringUtil.toSQLchar(d.getNum1())).append(",").append(" ")
										   .append(StringUtil.toSQLchar(d.getNum2())).append(",").append(" ")
										   .append(StringUtil.toSQLchar(d.getNum3())).append(",").append(" ")
										   .append(StringUtil.toSQLchar(d.getNum4())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum5())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum6())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum7())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum8())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum9())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum10())).append(")").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}

			stmt.close();

			myLog.log(LogLevel.FINER, "GetRptBeseDate getExportCtBaseNum method End...");
			// Returns the argument object itself; getMonthRptBaseData does not use the return
			// value.
			return d;
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:")
					.append(sqle.getErrorCode()).toString();
			errMsg = new StringBuffer(String.valueOf(errMsg)).append("\nSQL statement:").append(sqle.getSQLState())
					.toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}
	
	/**
	 * Counts the containers of TRADE_TYPE '4' manifests for portId in the month and stores them as
	 * one row of type "CTIPT". Unlike getImportCtBaseNum, it builds its own TransDO, does not call
	 * getPinCtNum, and inserts after the delete without checking for nulls.
	 */
	public void getTurnIpCtNum(String year, String month, String portId, Connection conn) throws UserException {

		myLog.log(LogLevel.FINER, "GetRptBeseDate getTurnIpCtNum method Start...");		

		String tmp = new StringBuffer(String.valueOf(year)).append("-").append(month).toString();

		// Only the first letter of MANIFEST_TYPE enters the key, so IW and IN manifests are
		// counted together: "I" + "20" + "F" gives "I20F". TRADE_TYPE is carried out of the inline
		// view and filtered to '4' in the outer WHERE.
		String sqlStr = new StringBuffer("SELECT")
									   	   .append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'I20F', 1, 0)) AS i20F,")
									   	   .append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'I20E', 1, 0)) AS i20E,")
									       .append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'I40F', 1, 0)) AS i40F,")
									       .append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'I40E', 1, 0)) AS i40E,")
									       .append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'I45F', 1, 0)) AS i45F,")
									       .append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'I45E', 1, 0)) AS i45E")
									       .append(" FROM GEN_CONTAINER CT, BMS_BILL_LADING B, BMS_BL_CONTAINERS_DT BT,")
									       .append(" (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE, TRADE_TYPE FROM BMS_MANIFEST_HD")
									       .append(" WHERE TRUNC(AR_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
									       .append(" AND ST_PORT_ID = ").append(StringUtil.toSQLchar(portId)).append(") M")
									       .append(" WHERE M.TRADE_TYPE = '4' AND B.MANIFEST_NO = M.MANIFEST_NO")
									       .append(" AND BT.BL_NO = B.BL_NO AND CT.CONTAINER_NO = BT.CONTAINER_NO").toString();
		
		try {

			TransDO d = new TransDO();
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sqlStr);

			// The single aggregate row fills the key and all six counts. Since such a query always
			// returns one row, Num1 to Num4 are set before the delete below reads them. Sums over
			// no matching rows arrive as null strings.
			while (rs.next()) {
				d.setNum1(year);
				d.setNum2(month);
				d.setNum3(portId);
				d.setNum4("CTIPT");
				d.setNum5(rs.getString(1));
				d.setNum6(rs.getString(2));
				d.setNum7(rs.getString(3));
				d.setNum8(rs.getString(4));
				d.setNum9(rs.getString(5));
				d.setNum10(rs.getString(6));
			}
			rs.close();

			// Clears the previous "CTIPT" row for this port and month before the new one is
			// written.
			sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(d.getNum1()))
							   .append(" AND MONTH = ").append(StringUtil.toSQLchar(d.getNum2()))
							   .append(" AND PORT_ID = ").append(StringUtil.toSQLchar(d.getNum3()))
							   .append(" AND TYPE = ").append(StringUtil.toSQLchar(d.getNum4())).toString();
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

			// Written without a null check, so a port with no matching containers still gets a
			// row, with null strings passed to StringUtil.toInteger.
			sqlStr = new StringBuffer("INSERT INTO REPORT_BASE_DATA")
										   .append("(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6)")
										   .append(" VALUES( ")
										   .append(StringUtil.toSQLchar(d.getNum1())).append(",").append(" ")
										   .append(StringUtil.toSQLchar(d.getNum2())).append(",").append(" ")
										   .append(StringUtil.toSQLchar(d.getNum3())).append(",").append(" ")
										   .append(StringUtil.toSQLchar(d.getNum4())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum5())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum6())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum7())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum8())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum9())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum10())).append(")").toString();
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

			stmt.close();

			myLog.log(LogLevel.FINER, "GetRptBeseDate getTurnIpCtNum method End...");
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:")
					.append(sqle.getErrorCode()).toString();
			errMsg = new StringBuffer(String.valueOf(errMsg)).append("\nSQL statement:").append(sqle.getSQLState())
					.toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}
	
	/**
	 * Export twin of getTurnIpCtNum. It builds E-prefixed keys, filters on the ST_DATE month and
	 * AR_PORT_ID, and stores the row under type "CTEPT".
	 */
	public void getTurnEpCtNum(String year, String month, String portId, Connection conn) throws UserException {

		myLog.log(LogLevel.FINER, "GetRptBeseDate getTurnEpCtNum method Start...");

		String tmp = new StringBuffer(String.valueOf(year)).append("-").append(month).toString();

		// SUBSTR takes the E of EW or EN, so both export manifest types count together; "E" + "45"
		// + "E" gives "E45E".
		String sqlStr = new StringBuffer("SELECT")
									   	   .append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'E20F', 1, 0)) AS e20F,")
									   	   .append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'E20E', 1, 0)) AS e20E,")
									   	   .append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'E40F', 1, 0)) AS e40F,")
									   	   .append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'E40E', 1, 0)) AS e40E,")
									   	   .append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'E45F', 1, 0)) AS e45F,")
									   	   .append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'E45E', 1, 0)) AS e45E")
									   	   .append(" FROM GEN_CONTAINER CT, BMS_BILL_LADING B, BMS_BL_CONTAINERS_DT BT,")
									   	   .append(" (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE, TRADE_TYPE FROM BMS_MANIFEST_HD")
									   	   .append(" WHERE TRUNC(ST_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
									   	   .append(" AND AR_PORT_ID = ").append(StringUtil.toSQLchar(portId)).append(") M")
									   	   .append(" WHERE M.TRADE_TYPE = '4' AND B.MANIFEST_NO = M.MANIFEST_NO")
									       .append(" AND BT.BL_NO = B.BL_NO AND CT.CONTAINER_NO = BT.CONTAINER_NO").toString();
		try {
			
			TransDO d = new TransDO();
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sqlStr);

			// Runs once for the aggregate row, setting the key and the counts before the delete
			// and the insert use them.
			while (rs.next()) {
				d.setNum1(year);
				d.setNum2(month);
				d.setNum3(portId);
				d.setNum4("CTEPT");
				d.setNum5(rs.getString(1));
				d.setNum6(rs.getString(2));
				d.setNum7(rs.getString(3));
				d.setNum8(rs.getString(4));
				d.setNum9(rs.getString(5));
				d.setNum10(rs.getString(6));
			}
			rs.close();

			sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(d.getNum1()))
							   .append(" AND MONTH = ").append(StringUtil.toSQLchar(d.getNum2()))
							   .append(" AND PORT_ID = ").append(StringUtil.toSQLchar(d.getNum3()))
							   .append(" AND TYPE = ").append(StringUtil.toSQLchar(d.getNum4())).toString();
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

			sqlStr = new StringBuffer("INSERT INTO REPORT_BASE_DATA")
										   .append("(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6)")
										   .append(" VALUES( ")
										   .append(StringUtil.toSQLchar(d.getNum1())).append(",").append(" ")
										   .append(StringUtil.toSQLchar(d.getNum2())).append(",").append(" ")
										   .append(StringUtil.toSQLchar(d.getNum3())).append(",").append(" ")
										   .append(StringUtil.toSQLchar(d.getNum4())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum5())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum6())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum7())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum8())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum9())).append(",").append(" ")
										   .append(StringUtil.toInteger(d.getNum10())).append(")").toString();
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			stmt.close();

			myLog.log(LogLevel.FINER, "GetRptBeseDate getTurnEpCtNum method End...");
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:")
					.append(sqle.getErrorCode()).toString();
			errMsg = new StringBuffer(String.valueOf(errMsg)).append("\nSQL statement:").append(sqle.getSQLState())
					.toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}
	
	/**
	 * Totals cargo gross weight per goods kind for import manifests in the month, split into F
	 * rows and O rows. Each side is stored as one row whose NUM columns hold one value per kind.
	 * The number of kinds comes from getGoodsKind, so the arrays and the insert column list grow
	 * with GEN_DEFINE. The type code is chosen from the manifest type of the last row read.
	 */
	public void getImportGoodsBaseNum(String year, String month, String portId, Connection conn) throws UserException {

		myLog.log(LogLevel.FINER, "GetRptBeseDate getImportGoodsBaseNum method Start...");

		String tmp = new StringBuffer(String.valueOf(year)).append("-").append(month).toString();

		try {
			// Groups by stat number, manifest type and DT_TYPE, leaves out DT_TYPE 'E', and sorts
			// by the numeric stat number; the fill loops below rely on this ascending order. A
			// port with both IW and IN manifests yields separate rows for each type under the same
			// stat number.
			String sqlStr = new StringBuffer("SELECT SUM(t1.TOTAL_GW), t2.STAT_NO, t3.MANIFEST_TYPE, t1.DT_TYPE")
						   			   .append(" FROM BMS_BILL_LADING t1, BMS_BL_CARGO_DT t2, BMS_MANIFEST_HD t3 WHERE")
						   			   .append(" t2.BL_NO = t1.BL_NO and t1.MANIFEST_NO = t3.MANIFEST_NO AND t1.DT_TYPE <> 'E'")
						   			   .append(" AND TRUNC(t3.AR_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
						   			   .append(" AND t3.MANIFEST_TYPE LIKE 'I%' AND t3.ST_PORT_ID = ").append(StringUtil.toSQLchar(portId))
						   			   .append(" GROUP BY t2.STAT_NO, t3.MANIFEST_TYPE, t1.DT_TYPE ORDER BY TO_NUMBER(t2.STAT_NO) ASC").toString();
			Statement stmt = conn.createStatement();
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			ResultSet rs = stmt.executeQuery(sqlStr);
			// x is the number of goods kinds. Slot i of each array holds kind i + 1, so stat
			// number "1" lands in index 0, and slot x - 1 also collects rows without a stat
			// number. Both arrays start all null.
			int x = getGoodsKind(conn);
			String[] ctGoods = new String[x];
			String[] bGoods = new String[x];
			// Overwritten by every row, so after the loop it holds the type of the last row. That
			// one value chooses between the IW and IN codes for both arrays, and it stays null
			// when the query returned no rows.
			String manifestType = null;
			// y and z are the next slots not yet written in ctGoods and bGoods. Each fill loop
			// starts there, zero-fills the kinds it skips, and stops at the row's slot.
			int y = 0;
			int z = 0;
			// Weights per goods kind in tonnes; rows without a stat number go to the last slot
			while (rs.next()) {
				float totalGw = rs.getFloat(1);
				String statNo = rs.getString(2);
				manifestType = rs.getString(3);
				String dtType = rs.getString(4);
				
				if (statNo != null) {
					if (dtType != null && dtType.equals("F")) {
						// Trace with F rows for stat numbers 3 and then 5. The first row writes
						// "0" to slots 0 and 1 and stores its tonnes in slot 2, leaving y at 3
						// (two increments inside the loop, one after it). The second row starts at
						// 3, writes "0" there, stores slot 4 and leaves y at 5. Weight is divided
						// by 1000 and rounded, so 1499 gives 1 and 1500 gives 2.
						for (int i = y; i < x; i++) {
							if (Integer.parseInt(statNo) - 1 == i) {
								ctGoods[i] = String.valueOf(Math.round(totalGw/1000.00F));
								break;
							}
							if (Integer.parseInt(statNo) - 1 != i) {
								ctGoods[i] = "0";
							}
							y++;
						}
						// Moves y past the slot just written, so the next F row starts after it.
						y++;
					} else if (dtType != null && dtType.equals("O")) {
						// Same walk for O rows over bGoods, tracked by z independently of y.
						for (int i = z; i < x; i++) { 
							if (Integer.parseInt(statNo) - 1 == i) {
								bGoods[i] = String.valueOf(Math.round(totalGw/1000.00F));
								break;
							}
							if (Integer.parseInt(statNo) - 1 != i) {
								bGoods[i] = "0";
							}
							z++;
						}
						z++;
					}
				} else if (statNo == null || statNo.equals("")) {
					if (dtType != null && dtType.equals("F")) {
						if (ctGoods[x-1] == null) {
							ctGoods[x-1] = "0";
						}
						ctGoods[x-1] = String.valueOf((Integer.parseInt(ctGoods[x-1]) + Math.round(totalGw/1000.00F)));
					} else if (dtType != null && dtType.equals("O")) {
						if (bGoods[x-1] == null) {
							bGoods[x-1] = "0";
						}
						bGoods[x-1] = String.valueOf((Integer.parseInt(bGoods[x-1]) + Math.round(totalGw/1000.00F)));
					}
				}

			}
			rs.close();
			sqlStr = null;
			// Slot 0 is set once any F row with a stat number has been processed, because the
			// first fill starts at index 0; only then is the container-goods row rewritten. Here
			// the key comes from the method arguments.
			if (ctGoods[0] != null && manifestType.equals("IW")) {
				sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
										   .append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
										   .append(" AND PORT_ID = ").append(StringUtil.toSQLchar(portId))
										   .append(" AND TYPE = ").append(StringUtil.toSQLchar("IWCTGOODS")).toString();
			} else if (ctGoods[0] != null && manifestType.equals("IN")) {
				sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
										   .append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
										   .append(" AND PORT_ID = ").append(StringUtil.toSQLchar(portId))
										   .append(" AND TYPE = ").append(StringUtil.toSQLchar("INCTGOODS")).toString();
			}
			
			// sqlStr stays null when no F row had a stat number, or when the last manifest type is
			// neither IW nor IN. In that case this side gets neither a delete nor an insert.
			if (sqlStr != null) {
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
				// Builds the column list NUM1 to NUMx. For x = 3 it reads "(YEAR, MONTH, PORT_ID,
				// TYPE, NUM1, NUM2, NUM3)", so REPORT_BASE_DATA needs at least x NUM columns.
				sqlStr = "INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE,";
				for (int i = 0; i < x-1; i++) {
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" NUM").append(i+1).append(",").toString();
				}
				sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" NUM").append(x).append(")").toString();
				sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" VALUES(").append(StringUtil.toSQLchar(year))
										   .append(",").append(" ").append(StringUtil.toSQLchar(month))
										   .append(",").append(" ").append(StringUtil.toSQLchar(portId))
										   .append(",").toString();
				// The delete branch has already required IW or IN, so the else here means IN.
				if (manifestType.equals("IW")) {
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" 'IWCTGOODS',").toString();
				} else {
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" 'INCTGOODS',").toString();
				}
				// Kinds never written, such as those after the last stat number seen, are sent as
				// 0. The last slot is appended separately so it can close the value list.
				for (int i = 0; i < x-1; i++) {
					if (ctGoods[i] == null) {
						ctGoods[i] = "0";
					}
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" ").append(StringUtil.toInteger(ctGoods[i])).append(",").toString();
				}
				if (ctGoods[x-1] == null) {
					ctGoods[x-1] = "0";
				}
				// Closes the value list, which now has x NUM values matching the x columns named
				// above.
				sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" ").append(StringUtil.toInteger(ctGoods[x-1])).append(")").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}
			
			sqlStr = null;
			// Same gate and rewrite for the O side, using bGoods and the IWBGOODS or INBGOODS
			// code.
			if (bGoods[0] != null && manifestType.equals("IW")) {
				sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
										   .append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
										   .append(" AND PORT_ID = ").append(StringUtil.toSQLchar(portId))
										   .append(" AND TYPE = ").append(StringUtil.toSQLchar("IWBGOODS")).toString();
			} else if (bGoods[0] != null && manifestType.equals("IN")) {
				sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
										   .append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
										   .append(" AND PORT_ID = ").append(StringUtil.toSQLchar(portId))
										   .append(" AND TYPE = ").append(StringUtil.toSQLchar("INBGOODS")).toString();
			}
			
			if (sqlStr != null) {
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
				sqlStr = "INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE,";
				for (int i = 0; i < x-1; i++) {
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" NUM").append(i+1).append(",").toString();
				}
				sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" NUM").append(x).append(")").toString();
				sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" VALUES(").append(StringUtil.toSQLchar(year))
										   .append(",").append(" ").append(StringUtil.toSQLchar(month))
										   .append(",").append(" ").append(StringUtil.toSQLchar(portId))
										   .append(",").toString();
				if (manifestType.equals("IW")) {
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" 'IWBGOODS',").toString();
				} else {
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" 'INBGOODS',").toString();
				}
				for (int i = 0; i < x-1; i++) {
					if (bGoods[i] == null) {
						bGoods[i] = "0";
					}
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" ").append(StringUtil.toInteger(bGoods[i])).append(",").toString();
				}
				if (bGoods[x-1] == null) {
					bGoods[x-1] = "0";
				}
				sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" ").append(StringUtil.toInteger(bGoods[x-1])).append(")").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}

			stmt.close();
			myLog.log(LogLevel.FINER, "GetRptBeseDate getImportGoodsBaseNum method End...");
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:")
					.append(sqle.getErrorCode()).toString();
			errMsg = new StringBuffer(String.valueOf(errMsg)).append("\nSQL statement:").append(sqle.getSQLState())
					.toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}
	
	/**
	 * Export counterpart of getImportGoodsBaseNum. It fills the same tonnes-per-kind arrays,
	 * filtered on the ST_DATE month and AR_PORT_ID for E manifests, and writes them under
	 * EWCTGOODS, ENCTGOODS, EWBGOODS or ENBGOODS.
	 */
	public Vector getExportGoodsBaseNum(String year, String month, String portId, Connection conn) throws UserException {

		myLog.log(LogLevel.FINER, "GetRptBeseDate getExportGoodsBaseNum method Start...");
		
		Vector v = new Vector();

		String tmp = new StringBuffer(String.valueOf(year)).append("-").append(month).toString();

		try {
			// Same grouping and the same ascending numeric stat order as the import query, which
			// the fill loops rely on.
			String sqlStr = new StringBuffer("SELECT SUM(t1.TOTAL_GW), t2.STAT_NO, t3.MANIFEST_TYPE, t1.DT_TYPE")
						   			   .append(" FROM BMS_BILL_LADING t1, BMS_BL_CARGO_DT t2, BMS_MANIFEST_HD t3 WHERE")
						   			   .append(" t2.BL_NO = t1.BL_NO and t1.MANIFEST_NO = t3.MANIFEST_NO AND t1.DT_TYPE <> 'E'")
						   			   .append(" AND TRUNC(t3.ST_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
						   			   .append(" AND t3.MANIFEST_TYPE LIKE 'E%' AND t3.AR_PORT_ID = ").append(StringUtil.toSQLchar(portId))
						   			   .append(" GROUP BY t2.STAT_NO, t3.MANIFEST_TYPE, t1.DT_TYPE ORDER BY TO_NUMBER(t2.STAT_NO) ASC").toString();
			
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sqlStr);
			// The kind count from GEN_DEFINE sizes both arrays and the NUM column list, as on the
			// import side.
			int x = getGoodsKind(conn);
			String[] ctGoods = new String[x];
			String[] bGoods = new String[x];
			String manifestType = null;
			int y = 0;
			int z = 0;
			
			// Weights per goods kind in tonnes; rows without a stat number go to the last slot
			while (rs.next()) {			
				float totalGw = rs.getFloat(1);
				String statNo = rs.getString(2);
				manifestType = rs.getString(3);
				String dtType = rs.getString(4);
				if (statNo != null) {
					if (dtType != null && dtType.equals("F")) {
						// Same forward walk as in the import method: starting at y, it zero-fills
						// up to slot statNo - 1 and stores the rounded tonnes there.
						for (int i = y; i < x; i++) {
							if (Integer.parseInt(statNo) - 1 == i) {
								ctGoods[i] = String.valueOf(Math.round(totalGw/1000.00F));
								break;
							}
							if (Integer.parseInt(statNo) - 1 != i) {
								ctGoods[i] = "0";
							}
							y++;
						}
						y++;
					} else if (dtType != null && dtType.equals("O")) {
						for (int i = z; i < x; i++) { 
							if (Integer.parseInt(statNo) - 1 == i) {
								bGoods[i] = String.valueOf(Math.round(totalGw/1000.00F));
								break;
							}
							if (Integer.parseInt(statNo) - 1 != i) {
								bGoods[i] = "0";
							}
							z++;
						}
						z++;
					}
				} else if (statNo == null || statNo.equals("")) {
					// Only null stat numbers get here; their tonnes accumulate in slot x - 1.
					if (dtType != null && dtType.equals("F")) {
						if (ctGoods[x-1] == null) {
							ctGoods[x-1] = "0";
						}
						ctGoods[x-1] = String.valueOf((Integer.parseInt(ctGoods[x-1]) + Math.round(totalGw/1000.00F)));
					} else if (dtType != null && dtType.equals("O")) {
						if (bGoods[x-1] == null) {
							bGoods[x-1] = "0";
						}
						bGoods[x-1] = String.valueOf((Integer.parseInt(bGoods[x-1]) + Math.round(totalGw/1000.00F)));
					}
				}

			}
			rs.close();
			sqlStr = null;
			
			// Rewrites the container-goods row only if an F row with a stat number has set slot 0.
			// The manifest type of the last row chooses EW or EN.
			if (ctGoods[0] != null && manifestType.equals("EW")) {
				sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
										   .append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
										   .append(" AND PORT_ID = ").append(StringUtil.toSQLchar(portId))
										   .append(" AND TYPE = ").append(StringUtil.toSQLchar("EWCTGOODS")).toString();
			} else if (ctGoods[0] != null && manifestType.equals("EN")) {
				sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
										   .append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
										   .append(" AND PORT_ID = ").append(StringUtil.toSQLchar(portId))
										   .append(" AND TYPE = ").append(StringUtil.toSQLchar("ENCTGOODS")).toString();
			}
			
			if (sqlStr != null) {
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
				sqlStr = "INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE,";
				// Column list NUM1 to NUMx, one per goods kind.
				for (int i = 0; i < x-1; i++) {
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" NUM").append(i+1).append(",").toString();
				}
				sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" NUM").append(x).append(")").toString();
				sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" VALUES(").append(StringUtil.toSQLchar(year))
										   .append(",").append(" ").append(StringUtil.toSQLchar(month))
										   .append(",").append(" ").append(StringUtil.toSQLchar(portId))
										   .append(",").toString();
				if (manifestType.equals("EW")) {
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" 'EWCTGOODS',").toString();
				} else {
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" 'ENCTGOODS',").toString();
				}
				// Kinds never written become 0 before they are appended.
				for (int i = 0; i < x-1; i++) {
					if (ctGoods[i] == null) {
						ctGoods[i] = "0";
					}
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" ").append(StringUtil.toInteger(ctGoods[i])).append(",").toString();
				}
				if (ctGoods[x-1] == null) {
					ctGoods[x-1] = "0";
				}
				sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" ").append(StringUtil.toInteger(ctGoods[x-1])).append(")").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}
			sqlStr = null;
			// O side: same gate on bGoods slot 0, with EWBGOODS or ENBGOODS.
			if (bGoods[0] != null && manifestType.equals("EW")) {
				sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
										   .append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
										   .append(" AND PORT_ID = ").append(StringUtil.toSQLchar(portId))
										   .append(" AND TYPE = ").append(StringUtil.toSQLchar("EWBGOODS")).toString();
			} else if (bGoods[0] != null && manifestType.equals("EN")) {
				sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
										   .append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
										   .append(" AND PORT_ID = ").append(StringUtil.toSQLchar(portId))
										   .append(" AND TYPE = ").append(StringUtil.toSQLchar("ENBGOODS")).toString();
			}
			
			if (sqlStr != null) {
				stmt.executeUpdate(sqlStr);
				sqlStr = "INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE,";
				for (int i = 0; i < x-1; i++) {
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" NUM").append(i+1).append(",").toString();
				}
				sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" NUM").append(x).append(")").toString();
				sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" VALUES(").append(StringUtil.toSQLchar(year))
										   .append(",").append(" ").append(StringUtil.toSQLchar(month))
										   .append(",").append(" ").append(StringUtil.toSQLchar(portId))
										   .append(",").toString();
				if (manifestType.equals("EW")) {
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" 'EWBGOODS',").toString();
				} else {
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" 'ENBGOODS',").toString();
				}
				for (int i = 0; i < x-1; i++) {
					if (bGoods[i] == null) {
						bGoods[i] = "0";
					}
					sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" ").append(StringUtil.toInteger(bGoods[i])).append(",").toString();
				}
				if (bGoods[x-1] == null) {
					bGoods[x-1] = "0";
				}
				sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" ").append(StringUtil.toInteger(bGoods[x-1])).append(")").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}

			stmt.close();
			myLog.log(LogLevel.FINER, "GetRptBeseDate getExportGoodsBaseNum method End...");
			return v;
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:")
					.append(sqle.getErrorCode()).toString();
			errMsg = new StringBuffer(String.valueOf(errMsg)).append("\nSQL statement:").append(sqle.getSQLState())
					.toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}

	/**
	 * Lists the distinct ST_PORT_ID values of import manifests whose AR_DATE falls in the month,
	 * one TransDO per port with the id in Num1, sorted ascending. "4" gives any I-prefixed
	 * manifest with TRADE_TYPE '4'. "W" and "N" give IW or IN manifests with TRADE_TYPE '2'. Any
	 * other value, such as the "AN" used by getMonthRptBaseData, gives every IN manifest whatever
	 * its trade type.
	 */
	public Vector getImportPortId(String year, String month, String tradeType, Connection conn) throws UserException {

		myLog.log(LogLevel.FINER, "GetRptBeseDate getImportPortId method Start...");
		Vector v = new Vector();
		String sqlStr = null;
		String tmp = new StringBuffer(String.valueOf(year)).append("-").append(month).toString();
		
		try {
			// Exact match on "4"; null or unknown codes fall through to the last branch.
			if (tradeType != null && tradeType.equals("4")) {
				sqlStr = new StringBuffer("SELECT DISTINCT ST_PORT_ID FROM BMS_MANIFEST_HD WHERE")
						    	   .append(" TRUNC(AR_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
					        	   .append(" AND MANIFEST_TYPE LIKE 'I%' AND TRADE_TYPE = '4'")
					        	   .append(" ORDER BY ST_PORT_ID ASC").toString();
			} else if (tradeType != null && tradeType.equals("W")) {
				sqlStr = new StringBuffer("SELECT DISTINCT ST_PORT_ID FROM BMS_MANIFEST_HD WHERE")
					        	   .append(" TRUNC(AR_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
					        	   .append(" AND MANIFEST_TYPE = 'IW' AND TRADE_TYPE = '2'")
					        	   .append(" ORDER BY ST_PORT_ID ASC").toString();
			} else if (tradeType != null && tradeType.equals("N")) {
				sqlStr = new StringBuffer("SELECT DISTINCT ST_PORT_ID FROM BMS_MANIFEST_HD WHERE")
							       .append(" TRUNC(AR_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
							       .append(" AND MANIFEST_TYPE = 'IN' AND TRADE_TYPE = '2'")
							       .append(" ORDER BY ST_PORT_ID ASC").toString();
			} else {
				sqlStr = new StringBuffer("SELECT DISTINCT ST_PORT_ID FROM BMS_MANIFEST_HD WHERE")
					        	 .append(" TRUNC(AR_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
					        	 .append(" AND MANIFEST_TYPE = 'IN'")
					        	 .append(" ORDER BY ST_PORT_ID ASC").toString();
			}
						
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sqlStr);

			// Each row becomes its own TransDO. A month with no matches returns an empty Vector
			// rather than null.
			while (rs.next()) {
				TransDO d = new TransDO();
				d.setNum1(rs.getString(1));
				v.addElement(d);
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "GetRptBeseDate getImportPortId method End...");
			return v;
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:")
					.append(sqle.getErrorCode()).toString();
			errMsg = new StringBuffer(String.valueOf(errMsg)).append("\nSQL statement:").append(sqle.getSQLState())
					.toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}	
	
	/**
	 * Export counterpart. It lists the distinct AR_PORT_ID values of manifests whose ST_DATE falls
	 * in the month, applying the same tradeType choices to E-prefixed, EW and EN manifest types.
	 */
	public Vector getExportPortId(String year, String month, String tradeType, Connection conn) throws UserException {

		myLog.log(LogLevel.FINER, "GetRptBeseDate getExportPortId method Start...");
		Vector v = new Vector();
		String sqlStr = null;
		String tmp = new StringBuffer(String.valueOf(year)).append("-").append(month).toString();
		
		try {

			if (tradeType != null && tradeType.equals("4")) {
				sqlStr = new StringBuffer("SELECT DISTINCT AR_PORT_ID FROM BMS_MANIFEST_HD WHERE")
						    	   .append(" TRUNC(ST_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
					        	   .append(" AND MANIFEST_TYPE LIKE 'E%' AND TRADE_TYPE = '4'")
					        	   .append(" ORDER BY AR_PORT_ID ASC").toString();
				
			} else if (tradeType != null && tradeType.equals("W")) {
				sqlStr = new StringBuffer("SELECT DISTINCT AR_PORT_ID FROM BMS_MANIFEST_HD WHERE")
					        	   .append(" TRUNC(ST_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
					        	   .append(" AND MANIFEST_TYPE = 'EW' AND TRADE_TYPE = '2'")
					        	   .append(" ORDER BY AR_PORT_ID ASC").toString();
			} else if (tradeType != null && tradeType.equals("N")) {
				sqlStr = new StringBuffer("SELECT DISTINCT AR_PORT_ID FROM BMS_MANIFEST_HD WHERE")
							       .append(" TRUNC(ST_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
							       .append(" AND MANIFEST_TYPE = 'EN' AND TRADE_TYPE = '2'")
							       .append(" ORDER BY AR_PORT_ID ASC").toString();
			} else {
				// Fallback for "AN" and any other code: every EN manifest of the month, whatever
				// its trade type.
				sqlStr = new StringBuffer("SELECT DISTINCT AR_PORT_ID FROM BMS_MANIFEST_HD WHERE")
					        	 .append(" TRUNC(ST_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(tmp)).append(", 'YYYY-MM')")
					        	 .append(" AND MANIFEST_TYPE = 'EN'")
					        	 .append(" ORDER BY AR_PORT_ID ASC").toString();
			}
			
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sqlStr);

			while (rs.next()) {
				TransDO d = new TransDO();
				d.setNum1(rs.getString(1));
				v.addElement(d);
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "GetRptBeseDate getExportPortId method End...");
			return v;
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:")
					.append(sqle.getErrorCode()).toString();
			errMsg = new StringBuffer(String.valueOf(errMsg)).append("\nSQL statement:").append(sqle.getSQLState())
					.toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}
	
	/**
	 * Rebuilds the REPORT_BASE_DATA rows for one month on a connection it opens and closes itself.
	 * The order is fixed. First comes the optional month-wide delete. Then the import passes run
	 * for W ports, N ports, trade-type-4 ports and all ports from the fallback list, followed by
	 * the same four export passes. A failure in any helper stops the run at that point and
	 * surfaces as a UserException.
	 */
	public void getMonthRptBaseData(String year, String month) throws UserException {

		myLog.log(LogLevel.FINER, "GetRptBeseDate getMonthRptBaseData method Start...");
		
		Connection conn = null;
		
		try {		
			// The connection comes from DBBean and is shared by every helper below. On their
			// normal path, the helpers create and close their own Statements on it.
			conn = DBBean.getConnection();

			Statement stmt = conn.createStatement();
			// The strings are joined before parsing, so the width of the month matters. "2004" and
			// "6" give 20046 and "2004" and "06" give 200406; both pass the check, so the month is
			// cleared. "2004" and "5" give 20045 and skip it. A non-numeric year or month throws
			// NumberFormatException, which is reported as "err001".
			int yearMonth = Integer.parseInt(new StringBuffer(String.valueOf(year)).append(month).toString());
			if (yearMonth >= 20046) {
				// Drops every row of the month across all ports and types, including the row
				// written by getNInBRenew.
				String sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE")
										  .append(" YEAR = ").append(StringUtil.toSQLchar(year))
										  .append(" AND MONTH = ").append(StringUtil.toSQLchar(month)).toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}
			
			// W ports get container counts under IWCTIP and then goods weights. Each port gets a
			// fresh TransDO keyed by year, month, port and type, as getImportCtBaseNum requires.
			Vector ipPortV = getImportPortId(year, month, "W", conn);
			if (ipPortV != null && ipPortV.size() > 0) {
				TransDO dao, d;
				Iterator ipPort = ipPortV.iterator();
				while (ipPort.hasNext()) {
					dao = (TransDO)ipPort.next();
					d = new TransDO();
					d.setNum1(year);
					d.setNum2(month);
					d.setNum3(dao.getNum1());
					d.setNum4("IWCTIP");
					getImportCtBaseNum(year, month, d, conn);
					getImportGoodsBaseNum(year, month, dao.getNum1(), conn);
				}
			}
			
			// N ports get container counts only, under INCTIP.
			Vector ipNPortV = getImportPortId(year, month, "N", conn);
			if (ipNPortV != null && ipNPortV.size() > 0) {
				TransDO dao, d;
				Iterator ipPort = ipNPortV.iterator();
				while (ipPort.hasNext()) {
					dao = (TransDO)ipPort.next();
					d = new TransDO();
					d.setNum1(year);
					d.setNum2(month);
					d.setNum3(dao.getNum1());
					d.setNum4("INCTIP");
					getImportCtBaseNum(year, month, d, conn);
				}
			}
			
			// Ports with TRADE_TYPE '4' import manifests get the combined CTIPT counts.
			Vector ipTPortV = getImportPortId(year, month, "4", conn);
			if (ipTPortV != null && ipTPortV.size() > 0) {
				TransDO dao;
				Iterator ipTPort = ipTPortV.iterator();
				while (ipTPort.hasNext()) {
					dao = (TransDO)ipTPort.next();
					getTurnIpCtNum(year, month, dao.getNum1(), conn);
				}
			}	
			
			// Goods weights for every port with an IN manifest in the month. A port already
			// reached in the W pass is processed again, and the delete inside
			// getImportGoodsBaseNum replaces the rows it wrote before.
			Vector ipANPortV = getImportPortId(year, month, "AN", conn);
			if (ipANPortV != null && ipANPortV.size() > 0) {
				TransDO dao;
				Iterator ipPort = ipANPortV.iterator();
				while (ipPort.hasNext()) {
					dao = (TransDO)ipPort.next();
					getImportGoodsBaseNum(year, month, dao.getNum1(), conn);
				}
			}
			
			// The export passes mirror the import ones: W ports get EWCTEP counts and goods
			// weights.
			Vector epPortV = getExportPortId(year, month, "W", conn);
			if (epPortV != null && epPortV.size() > 0) {
				TransDO dao, d;
				Iterator epPort = epPortV.iterator();
				while (epPort.hasNext()) {
					dao = (TransDO)epPort.next();
					d = new TransDO();
					d.setNum1(year);
					d.setNum2(month);
					d.setNum3(dao.getNum1());
					d.setNum4("EWCTEP");
					getExportCtBaseNum(year, month, d, conn);
					getExportGoodsBaseNum(year, month, dao.getNum1(), conn);
				}
			}
			
			// N ports get ENCTEP counts only.
			Vector epNPortV = getExportPortId(year, month, "N", conn);
			if (epNPortV != null && epNPortV.size() > 0) {
				TransDO dao, d;
				Iterator epPort = epNPortV.iterator();
				while (epPort.hasNext()) {
					dao = (TransDO)epPort.next();
					d = new TransDO();
					d.setNum1(year);
					d.setNum2(month);
					d.setNum3(dao.getNum1());
					d.setNum4("ENCTEP");
					getExportCtBaseNum(year, month, d, conn);
				}
			}
			
			// Ports with TRADE_TYPE '4' export manifests get the CTEPT counts.
			Vector epTPortV = getExportPortId(year, month, "4", conn);
			if (epTPortV != null && epTPortV.size() > 0) {
				TransDO dao;
				Iterator epTPort = epTPortV.iterator();
				while (epTPort.hasNext()) {
					dao = (TransDO)epTPort.next();
					getTurnEpCtNum(year, month, dao.getNum1(), conn);
				}
			}
	
			// Goods weights for every port with an EN manifest in the month, taken from the
			// fallback branch of getExportPortId.
			Vector epANPortV = getExportPortId(year, month, "AN", conn);
			if (epANPortV != null && epANPortV.size() > 0) {
				TransDO dao;
				Iterator epPort = epANPortV.iterator();
				while (epPort.hasNext()) {
					dao = (TransDO)epPort.next();
					getExportGoodsBaseNum(year, month, dao.getNum1(), conn);
				}
			}
			
			myLog.log(LogLevel.FINER, "GetRptBeseDate getMonthRptBaseData method End...");
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:")
					.append(sqle.getErrorCode()).append("\nSQL statement:")
					.append(sqle.getSQLState()).toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			// Closes the connection on success and on failure. A close error is only logged, so it
			// does not replace an exception already being thrown.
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
	 * Returns the number of goods kinds, counted as the GEN_DEFINE rows of DEF_TYPE 'statNo' with
	 * a non-null SIGNAL. The goods methods use this count as both the array length and the number
	 * of NUM columns.
	 */
	public int getGoodsKind(Connection conn) throws UserException {

		myLog.log(LogLevel.FINER, "GetRptBeseDate getGoodsKind method Start...");
		
		try {
			int i = 0;
			String sqlStr = "SELECT COUNT(SIGNAL) FROM GEN_DEFINE WHERE DEF_TYPE = 'statNo'";						

			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sqlStr);

			// COUNT returns one row even when nothing matches, giving 0.
			while (rs.next()) {	
				i = rs.getInt(1);
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "GetRptBeseDate getGoodsKind method End...");
			return i;
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:")
					.append(sqle.getErrorCode()).toString();
			errMsg = new StringBuffer(String.valueOf(errMsg)).append("\nSQL statement:").append(sqle.getSQLState())
					.toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}

	// Sums, per manifest, the full-container rows minus the distinct containers of the given size
	private int getPinCtNum(Connection conn, String manifestType, String ctSize, String date, String portId) throws UserException {

		// Called only from the two count methods. manifestType is one of IW, IN, EW or EN, ctSize
		// is "20", "40" or "45", and date is the year-month text. The result is subtracted from
		// the raw full-container count for that size.
		myLog.log(LogLevel.FINER, "GetRptBeseDate getPinCtNum method Start...");
		
		// Stays 0 when no manifest qualifies: the SUM is then SQL NULL, and getInt maps NULL to 0.
		int tmp = 0;
		
		String sqlStr = "SELECT SUM(AC - BC) FROM" +
	        " (SELECT H.MANIFEST_NO, COUNT(D.CONTAINER_NO) AS AC" +
	        " FROM BMS_BILL_LADING B, BMS_BL_CONTAINERS_DT D," +
	        " (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE" +       
	        " FROM BMS_MANIFEST_HD WHERE";
		// A manifest type containing E uses the ST_DATE month and AR_PORT_ID, matching
		// getExportCtBaseNum; the others use AR_DATE and ST_PORT_ID, matching the import query.
		// The same test is repeated for subquery B, so both sides see the same manifests.
		if (manifestType.indexOf("E") > -1) {
			sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" TRUNC(ST_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(date))
					                         .append(", 'YYYY-MM')").toString();
			sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" AND AR_PORT_ID = ").append(StringUtil.toSQLchar(portId)).toString();
		} else {
			sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" TRUNC(AR_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(date))
					                         .append(", 'YYYY-MM')").toString();
			sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" AND ST_PORT_ID = ").append(StringUtil.toSQLchar(portId)).toString();
		}
		// Restricts subquery A to F bills of the requested manifest type and container size.
		// TRADE_TYPE '4' is left out as in the count queries, so the correction covers the same
		// rows.
		sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" AND TRADE_TYPE <> '4' ) H, GEN_CONTAINER G" + 
	        " WHERE B.BL_NO = D.BL_NO AND B.DT_TYPE = 'F' AND B.MANIFEST_NO = H.MANIFEST_NO")
	        .append(" AND H.MANIFEST_TYPE = ").append(StringUtil.toSQLchar(manifestType))
				.append(" AND D.CONTAINER_NO = G.CONTAINER_NO").append(" AND G.CT_SIZE = ").append(StringUtil.toSQLchar(ctSize)).toString();
		// Subquery B lists distinct manifest and container pairs under the same filters and counts
		// them per manifest. Example: container X on bills 1 and 2 plus container Y on bill 1
		// gives AC = 3 and BC = 2, so that manifest adds 1.
		sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" GROUP BY H.MANIFEST_NO) A,")
					    .append(" (SELECT MANIFEST_NO, COUNT(*) AS BC FROM")
				        .append(" (SELECT DISTINCT H.MANIFEST_NO, D.CONTAINER_NO FROM BMS_BILL_LADING B,")
				        .append(" BMS_BL_CONTAINERS_DT D, (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE").toString();
		sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" FROM BMS_MANIFEST_HD WHERE").toString();
		if (manifestType.indexOf("E") > -1) {
			sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" TRUNC(ST_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(date)).append(", 'YYYY-MM')").toString();
			sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" AND AR_PORT_ID = ").append(StringUtil.toSQLchar(portId)).toString();
		} else {
			sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" TRUNC(AR_DATE, 'MONTH') = TO_DATE(").append(StringUtil.toSQLchar(date)).append(", 'YYYY-MM')").toString();
			sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" AND ST_PORT_ID = ").append(StringUtil.toSQLchar(portId)).toString();
		}
		// A and B are joined on manifest number. Since both use the same filters, B holds the same
		// manifests as A.
		sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" AND TRADE_TYPE <> '4' ) H, GEN_CONTAINER G WHERE B.BL_NO = D.BL_NO AND B.DT_TYPE = 'F'")
												   .append(" AND B.MANIFEST_NO = H.MANIFEST_NO")
											       .append(" AND H.MANIFEST_TYPE = ").append(StringUtil.toSQLchar(manifestType))
												   .append(" AND D.CONTAINER_NO = G.CONTAINER_NO")
												   .append(" AND G.CT_SIZE = ").append(StringUtil.toSQLchar(ctSize)).append(")")
												   .append(" GROUP BY MANIFEST_NO) B")
												   .append(" WHERE A.MANIFEST_NO = B.MANIFEST_NO").toString();
		
		try {
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sqlStr);
			// Single aggregate row, holding the total number of repeated listings.
			while (rs.next()) {	
				tmp = rs.getInt(1);				
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "GetRptBeseDate getPinCtNum method End.");
			return tmp;
			
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}						
	}

	/**
	 * Stores one caller-supplied row for port 'BR' and type 'NIPBGOODSR' for the month, replacing
	 * any earlier one. The five arguments go into NUM1 to NUM5 in parameter order: voyNo, stWt,
	 * goodsTypeId, otherWt, pileUpNum, each passed through StringUtil.toInteger. The method opens
	 * and closes its own connection.
	 */
	public void getNInBRenew(String year, String month, String voyNo, String stWt, String goodsTypeId, String otherWt, String pileUpNum) throws UserException {
		
		myLog.log(LogLevel.FINER, "GetRptBeseDate getNInBRenew method Start...");
		
		Connection conn = null;
		
		try {		
			conn = DBBean.getConnection();
			
			Statement stmt = conn.createStatement();
			
			// Deleting first means repeated saves for the same month leave a single row.
			String sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
										  .append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
										  .append(" AND PORT_ID = 'BR' AND TYPE = 'NIPBGOODSR'").toString();
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			
			// Port and type are literals here, not parameters, so only this one key is ever
			// written.
			sqlStr = new StringBuffer("INSERT INTO REPORT_BASE_DATA").append("(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5)")
										  .append(" VALUES(").append(StringUtil.toSQLchar(year))
										  .append(", ").append(StringUtil.toSQLchar(month))
										  .append(",").append(" 'BR', 'NIPBGOODSR', ")
										  .append(StringUtil.toInteger(voyNo))
										  .append(", ").append(StringUtil.toInteger(stWt))
										  .append(",").append(" ").append(StringUtil.toInteger(goodsTypeId))
										  .append(", ").append(StringUtil.toInteger(otherWt))
										  .append(",").append(" ").append(StringUtil.toInteger(pileUpNum))
										  .append(")").toString();
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
						
			stmt.close();
			myLog.log(LogLevel.FINER, "GetRptBeseDate getNInBRenew method End.");
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:")
					.append(sqle.getErrorCode()).append("\nSQL statement:")
					.append(sqle.getSQLState()).toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			// Closes the connection whatever the outcome; a close failure is only logged.
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}
}
