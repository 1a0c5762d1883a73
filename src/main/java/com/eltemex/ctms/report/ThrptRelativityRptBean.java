/*
 * Builds the figures for a throughput correlation report from the bill-of-lading, container and
 * manifest-header tables, and stores one row per report type, year and month in
 * REPORT_DATA_COLLECT. getGoodsInfo ties the rest together: it opens a connection, reads the
 * stored row for the period, and if none is found it computes one through getCtRecordsInfo,
 * getPinCtNum and getItSteelsWt and inserts it. It then adds voyage and bill counts and loads the
 * previous year's row and the year-to-date rows. Every query runs through prepare, with dates
 * given as 'YYYY-MM-DD' strings compared against day-truncated AR_DATE or ST_DATE. Helpers use the
 * caller's connection and leave it open. Failures are logged and rethrown as UserException.
 */
package com.eltemex.ctms.report;

import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * 相关性报表
 */
public class ThrptRelativityRptBean {
	/**
	 * Shared by every method. Each query's SQL text is logged at INFO around its execution, and
	 * most failures are logged at WARNING.
	 */
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");

	/**
	 * Binds params[i] to placeholder i+1 with setString, so the array must list values in the
	 * exact order the '?' marks appear in sql, one per mark. Every value reaches the database as a
	 * string; dates are turned into dates by the TO_DATE calls written into each query.
	 */
	private PreparedStatement prepare(Connection conn, String sql, String[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setString(i + 1, params[i]);
		}
		// The caller owns the returned statement and must close it.
		return ps;
	}
	

	    /**
		 * 统计箱量
		 * @param frmDate
		 * @param toDate
		 * @return
		 * @throws UserException
		 */
		public Hashtable getCtRecordsInfo(String frmDate, String toDate,Connection conn) throws UserException {
			
			// Holds every result as a decimal String under keys such as "IW-20-F". getGoodsInfo
			// reads the values back by these exact keys, and its null checks would skip a key that
			// was renamed here.
			Hashtable hs = new Hashtable();
			try {
				//IP标记
				int iw20F = 0;//IW+20GP+重箱
				// Counter names are the manifest type (iw, ew, in, en), the container size, then F
				// or E for the DT_TYPE value that the matching SQL label ends with.
				int iw20E = 0;//IW+20GP+空箱
				int iw40F = 0;
				int iw40E = 0;
				int iw45F = 0;
				int iw45E = 0;
				int ew20F = 0;
				int ew20E = 0;
				int ew40F = 0;
				int ew40E = 0;
				int ew45F = 0;
				int ew45E = 0;
				//在港箱
				int in20F = 0;
				int in20E = 0;
				int in40F = 0;
				int in40E = 0;
				int in45F = 0;
				int in45E = 0;
				int en20F = 0;
				int en20E = 0;
				int en40F = 0;
				int en40E = 0;
				int en45F = 0;
				int en45E = 0;
				
				//过境
				int tpI20F = 0;
				int tpI20E = 0;
				int tpI40F = 0;
				int tpI40E = 0;
				int tpI45F = 0;
				int tpI45E = 0;
				int tpE20F = 0;
				int tpE20E = 0;
				int tpE40F = 0;
				int tpE40E = 0;
				int tpE45F = 0;
				int tpE45E = 0;
				
				
				//普通货
				int ipNGw = 0;
				// Bulk weight sums: ip uses import manifest types and AR_DATE, ep uses export
				// types and ST_DATE; Ct marks the DT_TYPE 'F' variants.
				int epNGw = 0;
				//危险品
				int ipWGw = 0;
				int epWGw = 0;
				//普通货-CY
				int ipCtNGw = 0;
				int epCtNGw = 0;
				//危险品-CY
				int ipCtWGw = 0;
				int epCtWGw = 0;
				
				// DECODE yields 1 only when MANIFEST_TYPE||CT_SIZE||DT_TYPE exactly equals the
				// label, so each SUM counts joined bill-container rows for one combination. For
				// example, type 'IW', size '40' and DT_TYPE 'E' form 'IW40E', which adds 1 to the
				// fourth column only. A container listed on several bills of one manifest is
				// counted once per bill. HD keeps manifests whose day-truncated ST_DATE or AR_DATE
				// lies inside the inclusive window.
				String sqlStr = 
					 new StringBuffer("SELECT")
					 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IW20F', 1, 0)) as iw20F,")
	                 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IW20E', 1, 0)) AS iw20E,")
	                 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IW40F', 1, 0)) AS iw40F,")
	                 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IW40E', 1, 0)) AS iw40E,")
	                 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IW45F', 1, 0)) AS iw45F,")
	                 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IW45E', 1, 0)) AS iw45E,")
	                 
	                 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EW20F', 1, 0)) AS ew20F,")
	                 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EW20E', 1, 0)) AS ew20E,")
	                 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EW40F', 1, 0)) AS ew40F,")
	                 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EW40E', 1, 0)) AS ew40E,")
					 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EW45F', 1, 0)) AS ew45F,")
					 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EW45E', 1, 0)) AS ew45E,")
					 
					 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IN20F', 1, 0)) AS in20F,")
					 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IN20E', 1, 0)) AS in20E,")
					 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IN40F', 1, 0)) AS in40F,")
					 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IN40E', 1, 0)) AS in40E,")
					 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IN45F', 1, 0)) AS in45F,")
					 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'IN45E', 1, 0)) AS in45E,")
					 
					 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EN20F', 1, 0)) AS en20F,")
					 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EN20E', 1, 0)) AS en20E,")
					 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EN40F', 1, 0)) AS en40F,")
	                 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EN40E', 1, 0)) AS en40E,")
					 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EN45F', 1, 0)) AS en45F,")
					 .append(" SUM(DECODE(HD.MANIFEST_TYPE || C.CT_SIZE || B.DT_TYPE, 'EN45E', 1, 0)) AS en45E")
			         .append(" FROM BMS_BILL_LADING B, BMS_BL_CONTAINERS_DT BC, GEN_CONTAINER C,")
					 .append(" (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE")
					 .append(" FROM BMS_MANIFEST_HD")
			         .append(" WHERE (TRUNC(ST_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
			         .append(" AND TRUNC(ST_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append("))")
			         .append(" OR (TRUNC(AR_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
			         .append(" AND TRUNC(AR_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append("))) HD")
			         .append(" WHERE BC.BL_NO = B.BL_NO")
			         .append(" AND BC.CONTAINER_NO = C.CONTAINER_NO")
			         .append(" AND B.MANIFEST_NO = HD.MANIFEST_NO")
			         .toString();


				// Four binds in placeholder order: the ST_DATE bounds first, then the AR_DATE
				// bounds.
				PreparedStatement stmt = prepare(conn, sqlStr, new String[] {frmDate, toDate, frmDate, toDate});
				
				// The SQL is logged after it is prepared and before it runs, so a statement that
				// fails to prepare is never logged.
				myLog.log(LogLevel.INFO,sqlStr);
				// With no GROUP BY, the aggregate returns exactly one row even when nothing
				// matches. Each SUM is then NULL, and getInt reads NULL as 0, so the counters stay
				// at 0.
				ResultSet rs = stmt.executeQuery();
				
				// Indexes follow the select order: 1-6 IW, 7-12 EW, 13-18 IN and 19-24 EN, with F
				// before E within each size. Adding or moving a SUM means renumbering these reads.
				while (rs.next()) {
					iw20F = rs.getInt(1);
					iw20E = rs.getInt(2);
					iw40F = rs.getInt(3);
					iw40E = rs.getInt(4);
					iw45F = rs.getInt(5);
					iw45E = rs.getInt(6);
					
					ew20F = rs.getInt(7);
					ew20E = rs.getInt(8);
					ew40F = rs.getInt(9);
					ew40E = rs.getInt(10);
					ew45F = rs.getInt(11);
					ew45E = rs.getInt(12);
					
					in20F = rs.getInt(13);
					in20E = rs.getInt(14);
					in40F = rs.getInt(15);
					in40E = rs.getInt(16);
					in45F = rs.getInt(17);
					in45E = rs.getInt(18);
					
					en20F = rs.getInt(19);
					en20E = rs.getInt(20);
					en40F = rs.getInt(21);
					en40E = rs.getInt(22);
					en45F = rs.getInt(23);
					en45E = rs.getInt(24);
				}
				// Only the result set is closed here. The statement is closed just before stmt is
				// reassigned to the next query.
				rs.close();
				//散货量(普通货);
				sqlStr = 	
					 new StringBuffer("SELECT SUM(B.TOTAL_GW) AS ipNGw")
					 .append(" FROM BMS_BILL_LADING B, (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE")
	                 .append(" FROM BMS_MANIFEST_HD WHERE (TRUNC(AR_DATE) >= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(")").append(" AND TRUNC(AR_DATE) <= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(")))" )
	                 .append(" HD WHERE B.MANIFEST_NO = HD.MANIFEST_NO AND B.DT_TYPE <> 'E' AND HD.MANIFEST_TYPE = 'IN'")
					 .toString();
				
				// Bulk weight for manifest type 'IN' in the AR_DATE window, over bills whose
				// DT_TYPE is anything but 'E'. Unlike the container query, each weight query uses
				// only one of the two date columns.
				myLog.log(LogLevel.INFO,sqlStr);
				// stmt is closed before every reassignment, so at most one statement from this
				// method is open on the shared connection at a time.
				stmt.close();
				// Two binds: window start, then window end.
				stmt = prepare(conn, sqlStr, new String[] {frmDate, toDate});
				ResultSet rs1 = stmt.executeQuery();
				
				// SUM over no bills is NULL and is read as 0, so a period with no bulk cargo gives
				// "0" rather than failing.
				while (rs1.next()) {
					ipNGw = rs1.getInt(1);
				}
				// Each query has its own ResultSet variable, but all follow the same pattern: one
				// aggregate row is read, then closed.
				rs1.close();
				
				sqlStr = 
					 new StringBuffer("SELECT SUM(B.TOTAL_GW) AS epNGw")
					 .append(" FROM BMS_BILL_LADING B, (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE")
	                 .append(" FROM BMS_MANIFEST_HD WHERE (TRUNC(ST_DATE) >= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(") ").append("AND TRUNC(ST_DATE) <= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(")))" )
	                 .append(" HD WHERE B.MANIFEST_NO = HD.MANIFEST_NO AND B.DT_TYPE <> 'E' AND HD.MANIFEST_TYPE = 'EN'")
					 .toString();
				
				// Export counterpart for type 'EN'. It filters on ST_DATE instead of AR_DATE and
				// keeps the same DT_TYPE <> 'E' rule.
				myLog.log(LogLevel.INFO,sqlStr);
				stmt.close();
				stmt = prepare(conn, sqlStr, new String[] {frmDate, toDate});
				ResultSet rs2 = stmt.executeQuery();
				
				while (rs2.next()) {
					epNGw = rs2.getInt(1);
				}
				rs2.close();
				
				//散货量(危险品);
				sqlStr = 	
					 new StringBuffer("SELECT SUM(B.TOTAL_GW) AS ipWGw")
					 .append(" FROM BMS_BILL_LADING B, (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE")
	                  .append(" FROM BMS_MANIFEST_HD WHERE (TRUNC(AR_DATE) >= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(")").append(" AND TRUNC(AR_DATE) <= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(")))" )	                 
	                 .append(" HD WHERE B.MANIFEST_NO = HD.MANIFEST_NO AND B.DT_TYPE <> 'E' AND HD.MANIFEST_TYPE = 'IW'")
					 .toString();
				
				// Same shape as the 'IN' weight query, for manifest type 'IW'.
				myLog.log(LogLevel.INFO,sqlStr);
				stmt.close();
				stmt = prepare(conn, sqlStr, new String[] {frmDate, toDate});
				ResultSet rs3 = stmt.executeQuery();
				
				while (rs3.next()) {
					ipWGw = rs3.getInt(1);
				}
				rs3.close();
				
				sqlStr = 
					 new StringBuffer("SELECT SUM(B.TOTAL_GW) AS epWGw")
					 .append(" FROM BMS_BILL_LADING B, (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE")
	                 .append(" FROM BMS_MANIFEST_HD WHERE (TRUNC(ST_DATE) >= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(") ").append("AND TRUNC(ST_DATE) <= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(")))" )
	                 .append(" HD WHERE B.MANIFEST_NO = HD.MANIFEST_NO AND B.DT_TYPE <> 'E' AND HD.MANIFEST_TYPE = 'EW'")
					 .toString();
				
				// Same shape for manifest type 'EW', windowed on ST_DATE.
				myLog.log(LogLevel.INFO,sqlStr);
				stmt.close();
				stmt = prepare(conn, sqlStr, new String[] {frmDate, toDate});
				ResultSet rs4 = stmt.executeQuery();
				
				while (rs4.next()) {
					epWGw = rs4.getInt(1);
				}
				rs4.close();
				
				//散货量(普通货-CY);
				sqlStr = 	
					 new StringBuffer("SELECT SUM(B.TOTAL_GW) AS ipCtNGw")
					 .append(" FROM BMS_BILL_LADING B, (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE")
	                 .append(" FROM BMS_MANIFEST_HD WHERE (TRUNC(AR_DATE) >= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(")").append(" AND TRUNC(AR_DATE) <= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(")))" )
	                 .append(" HD WHERE B.MANIFEST_NO = HD.MANIFEST_NO AND B.DT_TYPE = 'F' AND HD.MANIFEST_TYPE = 'IN'")
					 .toString();
				
				// The CT variants narrow DT_TYPE from "not 'E'" to exactly 'F'. Each one therefore
				// sums a subset of the bills behind the matching non-CT weight for the same
				// manifest type and window.
				myLog.log(LogLevel.INFO,sqlStr);
				stmt.close();
				stmt = prepare(conn, sqlStr, new String[] {frmDate, toDate});
				ResultSet rs5 = stmt.executeQuery();
				
				while (rs5.next()) {
					ipCtNGw = rs5.getInt(1);
				}
				rs5.close();
				
				sqlStr = 
					 new StringBuffer("SELECT SUM(B.TOTAL_GW) AS epCtNGw")
					 .append(" FROM BMS_BILL_LADING B, (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE")
	                 .append(" FROM BMS_MANIFEST_HD WHERE (TRUNC(ST_DATE) >= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(") ").append("AND TRUNC(ST_DATE) <= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(")))" )
	                 .append(" HD WHERE B.MANIFEST_NO = HD.MANIFEST_NO AND B.DT_TYPE = 'F' AND HD.MANIFEST_TYPE = 'EN'")
					 .toString();
				
				// CT variant for 'EN' on ST_DATE.
				myLog.log(LogLevel.INFO,sqlStr);
				stmt.close();
				stmt = prepare(conn, sqlStr, new String[] {frmDate, toDate});
				ResultSet rs6 = stmt.executeQuery();
				
				while (rs6.next()) {
					epCtNGw = rs6.getInt(1);
				}
				rs6.close();
				
				//散货量(危险品-CY);
				sqlStr = 	
					 new StringBuffer("SELECT SUM(B.TOTAL_GW) AS ipCtWGw")
					 .append(" FROM BMS_BILL_LADING B, (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE")
	                 .append(" FROM BMS_MANIFEST_HD WHERE (TRUNC(AR_DATE) >= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(")").append(" AND TRUNC(AR_DATE) <= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(")))" )
	                 .append(" HD WHERE B.MANIFEST_NO = HD.MANIFEST_NO AND B.DT_TYPE = 'F' AND HD.MANIFEST_TYPE = 'IW'")
					 .toString();
				
				// CT variant for 'IW' on AR_DATE.
				myLog.log(LogLevel.INFO,sqlStr);
				stmt.close();
				stmt = prepare(conn, sqlStr, new String[] {frmDate, toDate});
				ResultSet rs7 = stmt.executeQuery();
				
				while (rs7.next()) {
					ipCtWGw = rs7.getInt(1);
				}
				rs7.close();
				
				sqlStr = 
					 new StringBuffer("SELECT SUM(B.TOTAL_GW) AS epCtWGw")
					 .append(" FROM BMS_BILL_LADING B, (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE")
	                 .append(" FROM BMS_MANIFEST_HD WHERE (TRUNC(ST_DATE) >= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(")").append(" AND TRUNC(ST_DATE) <= TO_DATE(").append("?").append(", " ).append("'YYYY-MM-DD'").append(")))" )
	                 .append(" HD WHERE B.MANIFEST_NO = HD.MANIFEST_NO AND B.DT_TYPE = 'F' AND HD.MANIFEST_TYPE = 'EW'")
					 .toString();
				
				// CT variant for 'EW' on ST_DATE.
				myLog.log(LogLevel.INFO,sqlStr);
				stmt.close();
				stmt = prepare(conn, sqlStr, new String[] {frmDate, toDate});
				ResultSet rs8 = stmt.executeQuery();
				
				while (rs8.next()) {
					epCtWGw = rs8.getInt(1);
				}
				rs8.close();
				
				//过境箱量
				sqlStr = 
					new StringBuffer("SELECT")
					.append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'I20E', 1, 0)) AS i20E,")
					.append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'I20F', 1, 0)) AS i20F,")
					.append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'I40E', 1, 0)) AS i40E,")
					.append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'I40F', 1, 0)) AS i40F,")
					.append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'I45E', 1, 0)) AS i45E,")
					.append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'I45F', 1, 0)) AS i45F,")
					
					.append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'E20E', 1, 0)) AS e20E,")
					.append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'E20F', 1, 0)) AS e20F,")
					.append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'E40E', 1, 0)) AS e40E,")
					.append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'E40F', 1, 0)) AS e40F,")
					.append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'E45E', 1, 0)) AS e45E,")
					.append(" SUM(DECODE(SUBSTR(M.MANIFEST_TYPE, 1, 1) || CT.CT_SIZE || B.DT_TYPE, 'E45F', 1, 0)) AS e45F")
					.append(" FROM GEN_CONTAINER CT, BMS_BILL_LADING B, BMS_BL_CONTAINERS_DT BT,")
					.append(" (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE, TRADE_TYPE")
					.append(" FROM BMS_MANIFEST_HD WHERE (TRUNC(ST_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
			        .append(" AND TRUNC(ST_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append("))")
			        .append(" OR (TRUNC(AR_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
			        .append(" AND TRUNC(AR_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append("))) M")
			        .append(" WHERE M.TRADE_TYPE = '").append("4").append("'")
			        .append(" AND B.MANIFEST_NO = M.MANIFEST_NO")
			        .append(" AND BT.BL_NO = B.BL_NO")
					.append(" AND CT.CONTAINER_NO = BT.CONTAINER_NO")
					.toString();
				
				
				myLog.log(LogLevel.INFO,sqlStr);
				stmt.close();
				// Four binds, ST_DATE bounds then AR_DATE bounds, as in the first container query.
				stmt = prepare(conn, sqlStr, new String[] {frmDate, toDate, frmDate, toDate});
				ResultSet rs9 = stmt.executeQuery();
				
				while (rs9.next()) {
					// Index 1 is i20E, not i20F: these reads follow this query's own column order.
					tpI20E = rs9.getInt(1);
					tpI20F = rs9.getInt(2);
					tpI40E = rs9.getInt(3);
					tpI40F = rs9.getInt(4);
					tpI45E = rs9.getInt(5);
					tpI45F = rs9.getInt(6);
					
					tpE20E = rs9.getInt(7);
					tpE20F = rs9.getInt(8);
					tpE40E = rs9.getInt(9);
					tpE40F = rs9.getInt(10);
					tpE45E = rs9.getInt(11);
					tpE45F = rs9.getInt(12);
				}
				rs9.close();
				// This closes the method's last statement. The getPinCtNum calls below prepare and
				// close their own.
				stmt.close();
				
				//空箱-进口-20
				int pinIw20F = getPinCtNum(conn, "IW", "20", frmDate, toDate);
				// The full count minus getPinCtNum's excess of container rows over distinct
				// containers per manifest. For example, 120 rows for 20-foot IW full bills with 15
				// repeated entries stores "105" under "IW-20-F". Empty counts are stored
				// unadjusted.
				iw20F = iw20F - pinIw20F;
				hs.put("IW-20-F", String.valueOf(iw20F));
				hs.put("IW-20-E", String.valueOf(iw20E));
				//空箱-进口-40
				int pinIw40F = getPinCtNum(conn, "IW", "40", frmDate, toDate);
				iw40F = iw40F - pinIw40F;
				hs.put("IW-40-F", String.valueOf(iw40F));
				hs.put("IW-40-E", String.valueOf(iw40E));
				//空箱-进口-45
				int pinIw45F = getPinCtNum(conn, "IW", "45", frmDate, toDate);
				iw45F = iw45F - pinIw45F;
				hs.put("IW-45-F", String.valueOf(iw45F));
				hs.put("IW-45-E", String.valueOf(iw45E));
				//空箱-出口-20
				int pinEw20F = getPinCtNum(conn, "EW", "20", frmDate, toDate);
				// 'EW' contains 'E', so getPinCtNum measures its repeats in the ST_DATE window,
				// matching the date this manifest type is counted on.
				ew20F = ew20F - pinEw20F;
				hs.put("EW-20-F", String.valueOf(ew20F));
				hs.put("EW-20-E", String.valueOf(ew20E));
				//空箱-出口-40
				int pinEw40F = getPinCtNum(conn, "EW", "40", frmDate, toDate);
				ew40F = ew40F - pinEw40F;
				hs.put("EW-40-F", String.valueOf(ew40F));
				hs.put("EW-40-E", String.valueOf(ew40E));
				//空箱-出口-45
				int pinEw45F = getPinCtNum(conn, "EW", "45", frmDate, toDate);
				ew45F = ew45F - pinEw45F;
				hs.put("EW-45-F", String.valueOf(ew45F));
				hs.put("EW-45-E", String.valueOf(ew45E));
				//在港箱
				//空箱-在港箱-20
				int pinIn20F = getPinCtNum(conn, "IN", "20", frmDate, toDate);
				// 'IN' has no 'E', so its repeats are measured on AR_DATE, like 'IW'.
				in20F = in20F - pinIn20F;
				hs.put("IN-20-F", String.valueOf(in20F));
				hs.put("IN-20-E", String.valueOf(in20E));
				//空箱-在港箱-40
				int pinIn40F = getPinCtNum(conn, "IN", "40", frmDate, toDate);
				in40F = in40F - pinIn40F;
				hs.put("IN-40-F", String.valueOf(in40F));
				hs.put("IN-40-E", String.valueOf(in40E));
				//空箱-在港箱-45
				int pinIn45F = getPinCtNum(conn, "IN", "45", frmDate, toDate);
				in45F = in45F - pinIn45F;
				hs.put("IN-45-F", String.valueOf(in45F));
				hs.put("IN-45-E", String.valueOf(in45E));
				//空箱-在港箱-20
				int pinEn20F = getPinCtNum(conn, "EN", "20", frmDate, toDate);
				// 'EN' contains 'E', so this adjustment uses the ST_DATE window.
				en20F = en20F - pinEn20F;
				hs.put("EN-20-F", String.valueOf(en20F));
				hs.put("EN-20-E", String.valueOf(en20E));
				//空箱-在港箱-40
				int pinEn40F = getPinCtNum(conn, "EN", "40", frmDate, toDate);
				en40F = en40F - pinEn40F;
				hs.put("EN-40-F", String.valueOf(en40F));
				hs.put("EN-40-E", String.valueOf(en40E));
				//空箱-在港箱-45
				int pinEn45F = getPinCtNum(conn, "EN", "45", frmDate, toDate);
				en45F = en45F - pinEn45F;
				hs.put("EN-45-F", String.valueOf(en45F));
				hs.put("EN-45-E", String.valueOf(en45E));
				
				//散货重量
				//散货量(普通货);
				hs.put("IP-N", String.valueOf(ipNGw));
				// Weights are stored as raw sums. getGoodsInfo divides them by 1000 when copying
				// them into the record.
				hs.put("EP-N", String.valueOf(epNGw));
				//散货量(危险品);
				hs.put("IP-W", String.valueOf(ipWGw));				
				hs.put("EP-W", String.valueOf(epWGw));
				//散货量(普通货-CY);
				hs.put("IP-N-CT", String.valueOf(ipCtNGw));
				hs.put("EP-N-CT", String.valueOf(epCtNGw));
				//散货量(危险品-CY);
				hs.put("IP-W-CT", String.valueOf(ipCtWGw));
				hs.put("EP-W-CT", String.valueOf(epCtWGw));
				
				//过境量
				hs.put("I-20-F", String.valueOf(tpI20F));
				// Transit keys drop the second letter of the manifest type. They are not adjusted
				// by getPinCtNum.
				hs.put("I-20-E", String.valueOf(tpI20E));
				hs.put("I-40-F", String.valueOf(tpI40F));
				hs.put("I-40-E", String.valueOf(tpI40E));
				hs.put("I-45-F", String.valueOf(tpI45F));
				hs.put("I-45-E", String.valueOf(tpI45E));
				hs.put("E-20-F", String.valueOf(tpE20F));
				hs.put("E-20-E", String.valueOf(tpE20E));
				hs.put("E-40-F", String.valueOf(tpE40F));
				hs.put("E-40-E", String.valueOf(tpE40E));
				hs.put("E-45-F", String.valueOf(tpE45F));
				hs.put("E-45-E", String.valueOf(tpE45E));
				
				// On success the table always holds the same 44 keys: 24 box counts, 8 weights and
				// 12 transit counts.
				return hs;

			} catch (SQLException sqle) {
				// The log message combines the driver message, vendor error code and SQLState. The
				// caller sees only a UserException whose key is "sql" followed by the error code,
				// for example "sql1" for code 1.
				String errMsg = sqle.getMessage()
						+ "\nErrCode:"
						+ sqle.getErrorCode()
						+ "\nSQL statement:" + sqle.getSQLState();
				myLog.log(LogLevel.INFO,errMsg);
				throw new UserException("sql" + sqle.getErrorCode());
			}catch (Exception e) {
				// Any other failure is logged at WARNING and rethrown under key "err001" with the
				// cause attached.
				myLog.log(LogLevel.WARNING,e.toString());
				throw new UserException("err001", e);
		    }
			
		}

		/**
		 * 统计其它数据
		 * @param frmDate
		 * @param toDate
		 * @param type
		 * @param year
		 * @param month
		 * @return
		 * @throws UserException
		 */
		public Vector getGoodsInfo(String frmDate, String toDate, String type, String year, String month) throws UserException {
			// Result slots: 0 is the current period's record, 1 is the same month of the previous
			// year, and 2 is a Vector of this year's records for months up to the requested one.
			Vector v = new Vector();
			Hashtable hs = new Hashtable();
			Connection conn = null;
			String sqlStr = null;
			
			try {
				// This connection is passed to every helper and closed in finally. The helpers
				// never close it.
				conn = DBBean.getConnection();
				ThrptRelativityRptDO d = new ThrptRelativityRptDO();
				
				//从数据库中看看要报表的数据是否存在,如不存在,则进行统计并保存,否则直接从数据库中取出
				d = null;
				// getRecord always returns an object. A matching stored row sets the report type
				// from the table, so a null report type is taken to mean nothing is stored for
				// this type, year and month yet.
				d = getRecord(conn, type, year, month);
				// Compute path: fill d from the source tables, derive totals, then insert it so
				// that the next call for the same period reads the stored row.
				if (d == null || d.getReportType() == null) {
					hs = getCtRecordsInfo(frmDate, toDate, conn);
					d.setReportType(type);
					d.setYear(year);
					d.setMonth(month);
					
					// Each key is copied only when present. getCtRecordsInfo either writes all 44
					// keys or throws, so in practice every setter below runs.
					String tmp = null;				
					//IP标记
					tmp = (String)hs.get("IW-20-F");
					if (tmp != null) {
						d.setFIp20(tmp);
					}
					tmp = (String)hs.get("IW-20-E");
					if (tmp != null) {
						d.setEIp20(tmp);
					}
					tmp = (String)hs.get("IW-40-F");
					if (tmp != null) {
						d.setFIp40(tmp);
					}
					tmp = (String)hs.get("IW-40-E");
					if (tmp != null) {
						d.setEIp40(tmp);
					}
					tmp = (String)hs.get("IW-45-F");
					if (tmp != null) {
						d.setFIp45(tmp);
					}
					tmp = (String)hs.get("IW-45-E");
					if (tmp != null) {
						d.setEIp45(tmp);
					}
					
					tmp = (String)hs.get("EW-20-F");
					if (tmp != null) {
						d.setFEp20(tmp);
					}
					tmp = (String)hs.get("EW-20-E");
					if (tmp != null) {
						d.setEEp20(tmp);
					}
					tmp = (String)hs.get("EW-40-F");
					if (tmp != null) {
						d.setFEp40(tmp);
					}
					tmp = (String)hs.get("EW-40-E");
					if (tmp != null) {
						d.setEEp40(tmp);
					}
					tmp = (String)hs.get("EW-45-F");
					if (tmp != null) {
						d.setFEp45(tmp);
					}
					tmp = (String)hs.get("EW-45-E");
					if (tmp != null) {
						d.setEEp45(tmp);
					}
					
					//在港箱
					tmp = (String)hs.get("IN-20-F");
					// In-port keys ("IN-...", "EN-...") go to the N setters, such as FIpN20 and
					// EEpN45.
					if (tmp != null) {
						d.setFIpN20(tmp);
					}
					tmp = (String)hs.get("IN-20-E");
					if (tmp != null) {
						d.setEIpN20(tmp);
					}
					tmp = (String)hs.get("IN-40-F");
					if (tmp != null) {
						d.setFIpN40(tmp);
					}
					tmp = (String)hs.get("IN-40-E");
					if (tmp != null) {
						d.setEIpN40(tmp);
					}
					tmp = (String)hs.get("IN-45-F");
					if (tmp != null) {
						d.setFIpN45(tmp);
					}
					tmp = (String)hs.get("IN-45-E");
					if (tmp != null) {
						d.setEIpN45(tmp);
					}
					
					tmp = (String)hs.get("EN-20-F");
					if (tmp != null) {
						d.setFEpN20(tmp);
					}
					tmp = (String)hs.get("EN-20-E");
					if (tmp != null) {
						d.setEEpN20(tmp);
					}
					tmp = (String)hs.get("EN-40-F");
					if (tmp != null) {
						d.setFEpN40(tmp);
					}
					tmp = (String)hs.get("EN-40-E");
					if (tmp != null) {
						d.setEEpN40(tmp);
					}
					tmp = (String)hs.get("EN-45-F");
					if (tmp != null) {
						d.setFEpN45(tmp);
					}
					tmp = (String)hs.get("EN-45-E");
					if (tmp != null) {
						d.setEEpN45(tmp);
					}
					
					//过境量
					tmp = (String)hs.get("I-20-F");
					// Transit keys go to the FTp and ETp setters and are stored as they are,
					// without any unit change.
					if (tmp != null) {
						d.setFTpI20(tmp);
					}
					tmp = (String)hs.get("I-20-E");
					if (tmp != null) {
						d.setETpI20(tmp);
					}
					tmp = (String)hs.get("I-40-F");
					if (tmp != null) {
						d.setFTpI40(tmp);
					}
					tmp = (String)hs.get("I-40-E");
					if (tmp != null) {
						d.setETpI40(tmp);
					}
					tmp = (String)hs.get("I-45-F");
					if (tmp != null) {
						d.setFTpI45(tmp);
					}
					tmp = (String)hs.get("I-45-E");
					if (tmp != null) {
						d.setETpI45(tmp);
					}
					
					tmp = (String)hs.get("E-20-F");
					if (tmp != null) {
						d.setFTpE20(tmp);
					}
					tmp = (String)hs.get("E-20-E");
					if (tmp != null) {
						d.setETpE20(tmp);
					}
					tmp = (String)hs.get("E-40-F");
					if (tmp != null) {
						d.setFTpE40(tmp);
					}
					tmp = (String)hs.get("E-40-E");
					if (tmp != null) {
						d.setETpE40(tmp);
					}
					tmp = (String)hs.get("E-45-F");
					if (tmp != null) {
						d.setFTpE45(tmp);
					}
					tmp = (String)hs.get("E-45-E");
					if (tmp != null) {
						d.setETpE45(tmp);
					}
					
				   //散货重量
					//散货量(普通货);
					tmp = (String)hs.get("IP-N");
					if (tmp != null) {
						// Raw weight sums are integer-divided by 1000, which drops the remainder:
						// 123456 becomes "123" and 999 becomes "0".
						d.setIpNGw(String.valueOf(Integer.parseInt(tmp)/1000));
					}
					tmp = (String)hs.get("EP-N");
					if (tmp != null) {
						d.setEpNGw(String.valueOf(Integer.parseInt(tmp)/1000));
					}
					//散货量(危险品);
					tmp = (String)hs.get("IP-W");
					if (tmp != null) {
						d.setIpWGw(String.valueOf(Integer.parseInt(tmp)/1000));
					}
					tmp = (String)hs.get("EP-W");
					if (tmp != null) {
						d.setEpWGw(String.valueOf(Integer.parseInt(tmp)/1000));
					}
					//散货量(普通货-CY);
					tmp = (String)hs.get("IP-N-CT");
					if (tmp != null) {
						d.setIpCtNGw(String.valueOf(Integer.parseInt(tmp)/1000));
					}
					tmp = (String)hs.get("EP-N-CT");
					if (tmp != null) {
						d.setEpCtNGw(String.valueOf(Integer.parseInt(tmp)/1000));
					}
					//散货量(危险品-CY);
					tmp = (String)hs.get("IP-W-CT");
					if (tmp != null) {
						d.setIpCtWGw(String.valueOf(Integer.parseInt(tmp)/1000));
					}
					tmp = (String)hs.get("EP-W-CT");
					if (tmp != null) {
						d.setEpCtWGw(String.valueOf(Integer.parseInt(tmp)/1000));
					}
					
				    //整个码头零散件量
					d.setNum7(getItSteelsWt(conn, "IN", "O", frmDate, toDate));
					// getItSteelsWt with DT_TYPE 'O' gives Num7 for 'IN' and Num8 for 'EN'. It
					// returns "0" when no bill matches.
					d.setNum8(getItSteelsWt(conn, "EN", "O", frmDate, toDate));
					
					//总的装卸量
					int ct20Wt = 
						Integer.parseInt(d.getEEp20())
						+ Integer.parseInt(d.getFEp20())
						+ Integer.parseInt(d.getEIp20())
						+ Integer.parseInt(d.getFIp20())
						+ Integer.parseInt(d.getEEpN20())
						+ Integer.parseInt(d.getFEpN20())
						+ Integer.parseInt(d.getEIpN20())
						+ Integer.parseInt(d.getFIpN20());
					// Each ctNNWt adds the full and empty counts of IW, EW, IN and EN at one size;
					// transit counts are not included. parseInt needs every getter used here to
					// hold a decimal string, which the copy above provides.
					int ct40Wt =
						Integer.parseInt(d.getEEp40())
						+ Integer.parseInt(d.getFEp40())
						+ Integer.parseInt(d.getEIp40())
						+ Integer.parseInt(d.getFIp40())
						+ Integer.parseInt(d.getEEpN40())
						+ Integer.parseInt(d.getFEpN40())
						+ Integer.parseInt(d.getEIpN40())
						+ Integer.parseInt(d.getFIpN40());
					int ct45Wt = 
						Integer.parseInt(d.getEEp45())
						+ Integer.parseInt(d.getFEp45())
						+ Integer.parseInt(d.getEIp45())
						+ Integer.parseInt(d.getFIp45())
						+ Integer.parseInt(d.getEEpN45())
						+ Integer.parseInt(d.getFEpN45())
						+ Integer.parseInt(d.getEIpN45())
						+ Integer.parseInt(d.getFIpN45());
					// Only the non-CT weights for normal and dangerous cargo are added, already
					// scaled by 1000. The CT subsets are left out, so nothing is counted twice.
					int goodsWt = Integer.parseInt(d.getIpNGw()) + Integer.parseInt(d.getEpNGw()) + Integer.parseInt(d.ipWGw) + Integer.parseInt(d.epWGw);
					// Num9 = ((ct20 + 2*ct40 + 2*ct45) * 2 + goodsWt) * 2. Example: ct20 10, ct40
					// 5, ct45 1 and goodsWt 100 give 22, then 44, then 144, then 288. The argument
					// is an int, so Math.round takes its float overload and returns values up to
					// 16,777,216 unchanged.
					d.setNum9(String.valueOf(Math.round((((ct20Wt + ct40Wt * 2 + ct45Wt * 2) * 2) + goodsWt) * 2)));
					
					// The insert happens before the voyage and bill counts are set, and its column
					// list has no place for them. Num1-Num6 and Num12 are therefore never stored
					// and are recomputed on every call.
					insertRecords(d, type, year, month, conn);
				}
				
				//航次数
				d.setNum1(getFtNumOfVoyages(conn, "IW", "CT", frmDate, toDate));
				// Voyage counts: "CT" counts manifests with F or E bills and "O" counts those with
				// O bills. Import types use the AR_DATE window and export types the ST_DATE
				// window.
				d.setNum2(getFtNumOfVoyages(conn, "IW", "O", frmDate, toDate));
				d.setNum3(getFtNumOfVoyages(conn, "EW", "CT", frmDate, toDate));
				d.setNum4(getFtNumOfVoyages(conn, "EW", "O", frmDate, toDate));
				d.setNum5(getItNumOfVoyages(conn, "IN", frmDate, toDate));
				d.setNum6(getItNumOfVoyages(conn, "EN", frmDate, toDate));
				
				//放舱单数总计数
				d.setNum12(String.valueOf(getBlNum(conn, frmDate, toDate)));

				// setSize(3) creates three null slots so setElementAt can fill them by index. On
				// an empty Vector, setElementAt would throw.
				v.setSize(3);
				v.setElementAt(d, 0);
					
				// year is parsed and decremented, so a non-numeric year ends in UserException
				// "err001".
				String oldYear = String.valueOf((Integer.parseInt(year) - 1)) ;
				// The previous year's record is only read, never computed. When no row is stored
				// for it, slot 1 holds the empty object from getRecord.
				d = getRecord(conn, type, oldYear, month);
				
				v.setElementAt(d, 1);
				
				Vector recordsV = new Vector();
				// Rows for this year whose MONTH is the requested month or any earlier one, in the
				// order the database returns them.
				recordsV = getRecords(conn, type, year, month); 
				v.setElementAt(recordsV, 2);
				
			} catch (Exception e) {
				// Failures are logged at WARNING and rethrown as UserException "err001" with the
				// cause; the connection is still closed in finally.
				myLog.log(LogLevel.WARNING,e.toString());
				throw new UserException("err001", e);
		    } finally {
				if (conn != null) {
					try {
						// A close failure is only logged, so it neither replaces an exception
						// already being thrown nor blocks the return.
						conn.close();
					} catch(Exception e) {
						myLog.log(LogLevel.WARNING,"Connection Close Exception!");
					}
				}
			}
			
			// Reached only when every step succeeded; all three slots are set by then.
			return v;
		 
		}

		/**
		 * 拖箱总航次数
		 * @param conn
		 * @param manifestType
		 * @param goodsType
		 * @param frmDate
		 * @param toDate
		 * @return
		 * @throws UserException
		 */
		public String getFtNumOfVoyages(Connection conn,
				                        String manifestType,
				                        String goodsType,   
				                        String frmDate,     
				                        String toDate) throws UserException {
			// tmp stays null only if the query returns no row, which COUNT does not do.
			PreparedStatement stmt = null;
			ResultSet rs = null;
			String tmp = null;
			
			// Counts distinct manifests of the given type that have at least one bill passing the
			// DT_TYPE and date filters appended below.
			String sqlStr = new StringBuffer("SELECT COUNT(DISTINCT M.MANIFEST_NO)")
					 .append(" FROM BMS_BILL_LADING B, BMS_MANIFEST_HD M")
					 .append(" WHERE M.MANIFEST_TYPE = ")
			         .append("?")
			         .append(" AND B.MANIFEST_NO = M.MANIFEST_NO")
			         .toString();
			// These are substring tests, not equality checks. Any goodsType containing "CT"
			// selects DT_TYPE 'F' or 'E', and anything else, for example "O", selects 'O'. Both
			// values are literals in the SQL, so the bind positions are unchanged.
			if (goodsType.indexOf("CT") > -1) {
				sqlStr = new StringBuffer(sqlStr)
						.append(" AND (B.DT_TYPE = '").append("F").append("' OR B.DT_TYPE = '").append("E").append("') ").toString();
			} else {
				sqlStr = new StringBuffer(sqlStr)
						.append(" AND B.DT_TYPE = '").append("O").append("' ").toString();
			}
			// A manifest type containing "I" uses AR_DATE and any other uses ST_DATE. So "IW" is
			// windowed on AR_DATE and "EW" on ST_DATE.
			if (manifestType.indexOf("I") > -1) {
				sqlStr = new StringBuffer(sqlStr)
						 .append(" AND TRUNC(M.AR_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
	                     .append(" AND TRUNC(M.AR_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
	                     .toString();								
			} else {
				sqlStr = new StringBuffer(sqlStr)
				 .append(" AND TRUNC(M.ST_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
	             .append(" AND TRUNC(M.ST_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
	             .toString();					
			}
			
			try {
				// Binds follow the placeholder order: the MANIFEST_TYPE mark in the base text
				// comes first, then the two date bounds.
				stmt = prepare(conn, sqlStr, new String[] {manifestType, frmDate, toDate});
				
				myLog.log(LogLevel.INFO, sqlStr);
				rs = stmt.executeQuery();
				
				// COUNT returns one row, so tmp ends as a decimal string, "0" when no manifest
				// matches.
				while (rs.next()) {
					tmp = rs.getString(1);
				}
				
				rs.close();
				stmt.close();
			} catch(Exception s) {
				myLog.log(LogLevel.WARNING,s.toString());
				throw new UserException("err001", s);
			}
			
			// The count is returned as a String and is stored directly into the record's Num
			// fields.
			return tmp;
		}

        /**
		 * 件杂货总航次数
		 * @param conn
		 * @param manifestType
		 * @param frmDate
		 * @param toDate
		 * @return
		 * @throws UserException
		 */
		public String getItNumOfVoyages(Connection conn,
				                        String manifestType,
				                        String frmDate,     
				                        String toDate) throws UserException {
			// Same pattern as getFtNumOfVoyages: one statement and one aggregate row.
			PreparedStatement stmt = null;
			ResultSet rs = null;
			String tmp = null;
			
			// Same count as getFtNumOfVoyages but without a DT_TYPE condition, so every manifest
			// of the type with a bill in the window is counted.
			String sqlStr = new StringBuffer("SELECT COUNT(DISTINCT M.MANIFEST_NO)")
					 .append(" FROM BMS_BILL_LADING B, BMS_MANIFEST_HD M")
					 .append(" WHERE M.MANIFEST_TYPE = ")
			         .append("?")
			         .append(" AND B.MANIFEST_NO = M.MANIFEST_NO")
			         .toString();

			// The date column is chosen by the same "contains I" test: AR_DATE for "IN", ST_DATE
			// for "EN".
			if (manifestType.indexOf("I") > -1) {
				sqlStr = new StringBuffer(sqlStr)
						 .append(" AND TRUNC(M.AR_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
	                     .append(" AND TRUNC(M.AR_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
	                     .toString();								
			} else {
				sqlStr = new StringBuffer(sqlStr)
				 .append(" AND TRUNC(M.ST_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
	             .append(" AND TRUNC(M.ST_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
	             .toString();					
			}
			
			try {
				// Three binds: manifest type, then window start and end.
				stmt = prepare(conn, sqlStr, new String[] {manifestType, frmDate, toDate});
				
				myLog.log(LogLevel.INFO, sqlStr);
				rs = stmt.executeQuery();
				
				// The single COUNT row gives a decimal string, "0" when nothing matches.
				while (rs.next()) {
					tmp = rs.getString(1);
				}
				
				rs.close();
				stmt.close();
			} catch(Exception s) {
				myLog.log(LogLevel.WARNING,s.toString());
				throw new UserException("err001", s);
			}
			
			return tmp;
		}

		/**
		 * 查询出当前年月的记录
		 * @param conn 数据库连接
		 * @param reportType 报表类型
		 * @return ThrptRelativityRptDO
		 * @throws UserException
		 */
		public ThrptRelativityRptDO getRecord(Connection conn, String reportType, String year, String month) throws UserException {
			// Returned even when no row matches, holding only what its constructor sets. Callers
			// test getReportType() to tell a stored row from an empty one.
			ThrptRelativityRptDO d = new ThrptRelativityRptDO();
			// The order of this column list must match insertRecords' column list and getRecords'
			// select, because each reads or writes by position.
			String sqlStr = new StringBuffer("SELECT REPORT_TYPE, YEAR, MONTH, IT_IP_GOODS_TOP_PKG, IT_EP_GOODS_TOP_PKG, FT_IP_GOODS_TOP_PKG, FT_EP_GOODS_TOP_PKG, F20_IP_CT_TOP_NUM, F40_IP_CT_TOP_NUM, F45_IP_CT_TOP_NUM, E20_IP_CT_TOP_NUM, E40_IP_CT_TOP_NUM, E45_IP_CT_TOP_NUM, F20_EP_CT_TOP_NUM, F40_EP_CT_TOP_NUM, F45_EP_CT_TOP_NUM, E20_EP_CT_TOP_NUM, E40_EP_CT_TOP_NUM, E45_EP_CT_TOP_NUM, IT_IP_CT_GOODS_WT, IT_EP_CT_GOODS_WT, FT_IP_CT_GOODS_WT, FT_EP_CT_GOODS_WT, F20_IP_IT_CT_NUM, F40_IP_IT_CT_NUM, F45_IP_IT_CT_NUM, E20_IP_IT_CT_NUM, E40_IP_IT_CT_NUM, E45_IP_IT_CT_NUM, F20_EP_IT_CT_NUM, F40_EP_IT_CT_NUM, F45_IP_ET_CT_NUM, E20_EP_IT_CT_NUM, E40_EP_IT_CT_NUM, E45_IP_ET_CT_NUM, NUM01, NUM02, NUM03, NUM04, F20_TP_IP_CT_NUM, F40_TP_IP_CT_NUM, F45_TP_IP_CT_NUM, E20_TP_IP_CT_NUM, E40_TP_IP_CT_NUM, E45_TP_IP_CT_NUM, F20_TP_EP_CT_NUM, F40_TP_EP_CT_NUM, F45_TP_EP_CT_NUM, E20_TP_EP_CT_NUM, E40_TP_EP_CT_NUM, E45_TP_EP_CT_NUM")
					 .append(" FROM REPORT_DATA_COLLECT")
					 .append(" WHERE REPORT_TYPE = ")
			         .append("?")
			         .append(" AND YEAR = ").append("?")
			         .append(" AND MONTH = ").append("?")
			         .toString();

			PreparedStatement stmt = null;
			ResultSet rs = null;
		    
			try {
				// Three binds, in order: report type, year, month.
				stmt = prepare(conn, sqlStr, new String[] {reportType, year, month});
				
				myLog.log(LogLevel.INFO, sqlStr);
				rs = stmt.executeQuery();
				
				// If several rows share the same type, year and month, each overwrites the last,
				// so the final row returned wins.
				while (rs.next()) {
					// Some positions map to differently named fields. *_GOODS_TOP_PKG in 4-7 holds
					// the bulk weights, *_CT_GOODS_WT in 20-23 holds the CT weights, and
					// NUM01-NUM04 in 36-39 come back as Num7-Num10.
					d.setReportType(rs.getString(1));
					d.setYear(rs.getString(2));
					d.setMonth(rs.getString(3));
					//清单
					d.setIpNGw(rs.getString(4));
					d.setEpNGw(rs.getString(5));
					d.setIpWGw(rs.getString(6));
					d.setEpWGw(rs.getString(7));
					
					//箱量统计
					//F满箱-20-IP
					d.setFIp20(rs.getString(8));
					//F满箱-40-IP
					d.setFIp40(rs.getString(9));
					//F满箱-45-IP
					d.setFIp45(rs.getString(10));
					//空箱-20-IP
					d.setEIp20(rs.getString(11));
					//空箱-40-IP
					d.setEIp40(rs.getString(12));
					//空箱-45-IP
					d.setEIp45(rs.getString(13));
					
					//F满箱-20-EP
					d.setFEp20(rs.getString(14));
					//F满箱-40-EP
					d.setFEp40(rs.getString(15));
					//F满箱-45-EP
					d.setFEp45(rs.getString(16));
					//空箱-20-EP
					d.setEEp20(rs.getString(17));
					//空箱-40-EP
					d.setEEp40(rs.getString(18));
					//空箱-45-EP
					d.setEEp45(rs.getString(19));
					
					//IP-N-CT
					d.setIpCtNGw(rs.getString(20));
					//EP-N-CT
					d.setEpCtNGw(rs.getString(21));
					//IP-W-CT
					d.setIpCtWGw(rs.getString(22));
					//EP-W-CT
					d.setEpCtWGw(rs.getString(23));
					
					//F满箱-20-IP-在港箱
					d.setFIpN20(rs.getString(24));
					//F满箱-40-IP-在港箱
					d.setFIpN40(rs.getString(25));
					//F满箱-45-IP-在港箱
					d.setFIpN45(rs.getString(26));
					//空箱-20-IP-在港箱
					d.setEIpN20(rs.getString(27));
					//空箱-40-IP-在港箱
					d.setEIpN40(rs.getString(28));
					//空箱-45-IP-在港箱
					d.setEIpN45(rs.getString(29));
					
					//F满箱-20-EP-在港箱
					d.setFEpN20(rs.getString(30));
					//F满箱-40-EP-在港箱
					d.setFEpN40(rs.getString(31));
					//F满箱-45-EP-在港箱
					d.setFEpN45(rs.getString(32));
					//空箱-20-EP-在港箱
					d.setEEpN20(rs.getString(33));
					//空箱-40-EP-在港箱
					d.setEEpN40(rs.getString(34));
					//空箱-45-EP-在港箱
					d.setEEpN45(rs.getString(35));
					
					//整个码头零散件量
					d.setNum7(rs.getString(36));
					//整个码头大件量
					d.setNum8(rs.getString(37));
					
					//总的装卸量
					d.setNum9(rs.getString(38));
					//总的成交量
					d.setNum10(rs.getString(39));
					
					//过境量
					//I-20-F
					d.setFTpI20(rs.getString(40));
					//I-40-F
					d.setFTpI40(rs.getString(41));
					//I-45-F
					d.setFTpI45(rs.getString(42));
					//I-20-E
					d.setETpI20(rs.getString(43));
					//I-40-E
					d.setETpI40(rs.getString(44));
					//I-45-E
					d.setETpI45(rs.getString(45));
					//E-20-F
					d.setFTpE20(rs.getString(46));
					//E-40-F
					d.setFTpE40(rs.getString(47));
					//E-45-F
					d.setFTpE45(rs.getString(48));
					//E-20-E
					d.setETpE20(rs.getString(49));
					//E-40-E
					d.setETpE40(rs.getString(50));
					//E-45-E
					d.setETpE45(rs.getString(51));
				}
				
				rs.close();
				stmt.close();
			} catch(Exception s) {
				myLog.log(LogLevel.WARNING,s.toString());
				throw new UserException("err001", s);
			}
			
			// Returned with every field null when no row matched, apart from any defaults set by
			// the constructor.
			return d;
		}

		
		/**
		 * 把结果插到数据库里
		 * @param d
		 * @param reportType
		 * @param year
		 * @param month
		 * @param conn
		 * @throws UserException
		 */
		public void insertRecords(ThrptRelativityRptDO d, String reportType, String year, String month, Connection conn) throws UserException {
			// Only report type, year and month are bind parameters. The other 48 values are
			// written into the SQL text as StringUtil.toInteger's output, in the same column order
			// that getRecord reads back.
			String sqlStr = new StringBuffer("INSERT")
					 .append(" INTO REPORT_DATA_COLLECT")
					 .append(" (REPORT_TYPE, YEAR, MONTH, IT_IP_GOODS_TOP_PKG, IT_EP_GOODS_TOP_PKG, FT_IP_GOODS_TOP_PKG, FT_EP_GOODS_TOP_PKG, F20_IP_CT_TOP_NUM, F40_IP_CT_TOP_NUM, F45_IP_CT_TOP_NUM, E20_IP_CT_TOP_NUM, E40_IP_CT_TOP_NUM, E45_IP_CT_TOP_NUM, F20_EP_CT_TOP_NUM, F40_EP_CT_TOP_NUM, F45_EP_CT_TOP_NUM, E20_EP_CT_TOP_NUM, E40_EP_CT_TOP_NUM, E45_EP_CT_TOP_NUM, IT_IP_CT_GOODS_WT, IT_EP_CT_GOODS_WT, FT_IP_CT_GOODS_WT, FT_EP_CT_GOODS_WT, F20_IP_IT_CT_NUM, F40_IP_IT_CT_NUM, F45_IP_IT_CT_NUM, E20_IP_IT_CT_NUM, E40_IP_IT_CT_NUM, E45_IP_IT_CT_NUM, F20_EP_IT_CT_NUM, F40_EP_IT_CT_NUM, F45_IP_ET_CT_NUM, E20_EP_IT_CT_NUM, E40_EP_IT_CT_NUM, E45_IP_ET_CT_NUM, NUM01, NUM02, NUM03, NUM04, F20_TP_IP_CT_NUM, F40_TP_IP_CT_NUM, F45_TP_IP_CT_NUM, E20_TP_IP_CT_NUM, E40_TP_IP_CT_NUM, E45_TP_IP_CT_NUM, F20_TP_EP_CT_NUM, F40_TP_EP_CT_NUM, F45_TP_EP_CT_NUM, E20_TP_EP_CT_NUM, E40_TP_EP_CT_NUM, E45_TP_EP_CT_NUM)")
			         .append(" VALUES (")
			         .append("?")
			         .append(", ").append("?")
			         .append(", ").append("?")
			         .append(", ").append(StringUtil.toInteger(d.getIpNGw()))
			         .append(", ").append(StringUtil.toInteger(d.getEpNGw()))
			         .append(", ").append(StringUtil.toInteger(d.getIpWGw()))
			         .append(", ").append(StringUtil.toInteger(d.getEpWGw()))
			         
			         .append(", ").append(StringUtil.toInteger(d.getFIp20()))
			         .append(", ").append(StringUtil.toInteger(d.getFIp40()))
			         .append(", ").append(StringUtil.toInteger(d.getFIp45()))
			         .append(", ").append(StringUtil.toInteger(d.getEIp20()))
			         .append(", ").append(StringUtil.toInteger(d.getEIp40()))
			         .append(", ").append(StringUtil.toInteger(d.getEIp45()))
			         
			         .append(", ").append(StringUtil.toInteger(d.getFEp20()))
			         .append(", ").append(StringUtil.toInteger(d.getFEp40()))
			         .append(", ").append(StringUtil.toInteger(d.getFEp45()))
			         .append(", ").append(StringUtil.toInteger(d.getEEp20()))
			         .append(", ").append(StringUtil.toInteger(d.getEEp40()))
			         .append(", ").append(StringUtil.toInteger(d.getEEp45()))
			         
			         .append(", ").append(StringUtil.toInteger(d.getIpCtNGw()))
			         .append(", ").append(StringUtil.toInteger(d.getEpCtNGw()))
			         .append(", ").append(StringUtil.toInteger(d.getIpCtWGw()))
			         .append(", ").append(StringUtil.toInteger(d.getEpCtWGw()))
			         
			         .append(", ").append(StringUtil.toInteger(d.getFIpN20()))
			         .append(", ").append(StringUtil.toInteger(d.getFIpN40()))
			         .append(", ").append(StringUtil.toInteger(d.getFIpN45()))
			         .append(", ").append(StringUtil.toInteger(d.getEIpN20()))
			         .append(", ").append(StringUtil.toInteger(d.getEIpN40()))
			         .append(", ").append(StringUtil.toInteger(d.getEIpN45()))
			         
			         .append(", ").append(StringUtil.toInteger(d.getFEpN20()))
			         .append(", ").append(StringUtil.toInteger(d.getFEpN40()))
			         .append(", ").append(StringUtil.toInteger(d.getFEpN45()))
			         .append(", ").append(StringUtil.toInteger(d.getEEpN20()))
			         .append(", ").append(StringUtil.toInteger(d.getEEpN40()))
			         .append(", ").append(StringUtil.toInteger(d.getEEpN45()))
			         
			         .append(", ").append(StringUtil.toInteger(d.getNum7()))
			         .append(", ").append(StringUtil.toInteger(d.getNum8()))
			         .append(", ").append(StringUtil.toInteger(d.getNum9()))
			         .append(", ").append(StringUtil.toInteger(d.getNum10()))
			         
			         .append(", ").append(StringUtil.toInteger(d.getFTpI20()))
			         .append(", ").append(StringUtil.toInteger(d.getFTpI40()))
			         .append(", ").append(StringUtil.toInteger(d.getFTpI45()))
			         .append(", ").append(StringUtil.toInteger(d.getETpI20()))
			         .append(", ").append(StringUtil.toInteger(d.getETpI40()))
			         .append(", ").append(StringUtil.toInteger(d.getETpI45()))
			         
			         .append(", ").append(StringUtil.toInteger(d.getFTpE20()))
			         .append(", ").append(StringUtil.toInteger(d.getFTpE40()))
			         .append(", ").append(StringUtil.toInteger(d.getFTpE45()))
			         .append(", ").append(StringUtil.toInteger(d.getETpE20()))
			         .append(", ").append(StringUtil.toInteger(d.getETpE40()))
			         .append(", ").append(StringUtil.toInteger(d.getETpE45()))
			         
			         .append(")")
			         .toString();

			// Declared outside try so that finally can close it.
			PreparedStatement stmt = null;
		    
			try {
				// Three binds, matching the three '?' marks at the start of VALUES.
				stmt = prepare(conn, sqlStr, new String[] {reportType, year, month});
				
				myLog.log(LogLevel.INFO, sqlStr);
				// The update count is not checked.
				stmt.executeUpdate();
				// After a successful insert, the statement is also logged at WRITESQL level in the
				// form MyLogger.getSQLStr produces.
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			} catch(Exception s) {
				myLog.log(LogLevel.WARNING,s.toString());
				throw new UserException("err001", s);
			} finally {
				// The statement is closed in finally whether the insert succeeded or not. The
				// connection stays open for the caller.
				if (stmt != null) {
					try {
						stmt.close();
					} catch(Exception e) {
						myLog.log(LogLevel.WARNING,"Statement Close Exception!");
					}
				}
			}
		}    
		
		
		/**
		 * 取得所要的关系表数据
		 * @param conn 数据库连接
		 * @param reportType 报表类型
		 * @param year 年
		 * @param month 月
		 * @return
		 * @throws UserException
		 */
		public Vector getRecords(Connection conn, String reportType, String year, String month) throws UserException {
			// Empty when no rows match; it is never null.
			Vector v = new Vector();
			
			// Selects the same 51 columns in the same order as getRecord, so the positional
			// mapping below is identical.
			String sqlStr = new StringBuffer("SELECT REPORT_TYPE, YEAR, MONTH, IT_IP_GOODS_TOP_PKG, IT_EP_GOODS_TOP_PKG, FT_IP_GOODS_TOP_PKG, FT_EP_GOODS_TOP_PKG, F20_IP_CT_TOP_NUM, F40_IP_CT_TOP_NUM, F45_IP_CT_TOP_NUM, E20_IP_CT_TOP_NUM, E40_IP_CT_TOP_NUM, E45_IP_CT_TOP_NUM, F20_EP_CT_TOP_NUM, F40_EP_CT_TOP_NUM, F45_EP_CT_TOP_NUM, E20_EP_CT_TOP_NUM, E40_EP_CT_TOP_NUM, E45_EP_CT_TOP_NUM, IT_IP_CT_GOODS_WT, IT_EP_CT_GOODS_WT, FT_IP_CT_GOODS_WT, FT_EP_CT_GOODS_WT, F20_IP_IT_CT_NUM, F40_IP_IT_CT_NUM, F45_IP_IT_CT_NUM, E20_IP_IT_CT_NUM, E40_IP_IT_CT_NUM, E45_IP_IT_CT_NUM, F20_EP_IT_CT_NUM, F40_EP_IT_CT_NUM, F45_IP_ET_CT_NUM, E20_EP_IT_CT_NUM, E40_EP_IT_CT_NUM, E45_IP_ET_CT_NUM, NUM01, NUM02, NUM03, NUM04, F20_TP_IP_CT_NUM, F40_TP_IP_CT_NUM, F45_TP_IP_CT_NUM, E20_TP_IP_CT_NUM, E40_TP_IP_CT_NUM, E45_TP_IP_CT_NUM, F20_TP_EP_CT_NUM, F40_TP_EP_CT_NUM, F45_TP_EP_CT_NUM, E20_TP_EP_CT_NUM, E40_TP_EP_CT_NUM, E45_TP_EP_CT_NUM")
					 .append(" FROM REPORT_DATA_COLLECT")
					 .append(" WHERE REPORT_TYPE = ")
			         .append("?")
			         .append(" AND YEAR = ").append("?")
			         .append(" AND (MONTH = ").append("?").toString();
			// Parameters are collected alongside the SQL so that each appended '?' gets its value
			// in the matching position.
			Vector params = new Vector();
			params.addElement(reportType);
			params.addElement(year);
			params.addElement(month);
			
			// Adds one "OR MONTH = ?" for each earlier month. For month "3" the filter ends
			// "(MONTH = ? OR MONTH = ? OR MONTH = ?)", with params type, year, "3", "1", "2".
			// Month "1" adds none. Earlier months are bound as String.valueOf(i), without zero
			// padding. A non-numeric month throws NumberFormatException here, outside the try, so
			// it is not wrapped.
			for (int i = 1; i < Integer.parseInt(month); i++) {
				sqlStr = new StringBuffer(sqlStr).append(" OR MONTH = ").append("?").toString();
				params.addElement(String.valueOf(i));
			}
			
				// This closes the parenthesis, keeping the OR chain grouped under the REPORT_TYPE
				// and YEAR conditions.
				sqlStr = new StringBuffer(sqlStr).append(")").toString();
			
			
			PreparedStatement stmt = null;
			ResultSet rs = null;
		
			try {
				// toArray with a typed array gives the String[] that prepare needs.
				stmt = prepare(conn, sqlStr, (String[]) params.toArray(new String[params.size()]));
				
				myLog.log(LogLevel.INFO, sqlStr);
				rs = stmt.executeQuery();
				
				// There is no ORDER BY, so month order in the result is whatever the database
				// returns.
				while (rs.next()) {
					
					 // A new object for each row, so the entries are independent.
					 ThrptRelativityRptDO d = new  ThrptRelativityRptDO();
					d.setReportType(rs.getString(1));
					d.setYear(rs.getString(2));
					d.setMonth(rs.getString(3));
					//清单
					d.setIpNGw(rs.getString(4));
					d.setEpNGw(rs.getString(5));
					d.setIpWGw(rs.getString(6));
					d.setEpWGw(rs.getString(7));
					
					//箱量统计
					//F满箱-20-IP
					d.setFIp20(rs.getString(8));
					//F满箱-40-IP
					d.setFIp40(rs.getString(9));
					//F满箱-45-IP
					d.setFIp45(rs.getString(10));
					//空箱-20-IP
					d.setEIp20(rs.getString(11));
					//空箱-40-IP
					d.setEIp40(rs.getString(12));
					//空箱-45-IP
					d.setEIp45(rs.getString(13));
					
					//F满箱-20-EP
					d.setFEp20(rs.getString(14));
					//F满箱-40-EP
					d.setFEp40(rs.getString(15));
					//F满箱-45-EP
					d.setFEp45(rs.getString(16));
					//空箱-20-EP
					d.setEEp20(rs.getString(17));
					//空箱-40-EP
					d.setEEp40(rs.getString(18));
					//空箱-45-EP
					d.setEEp45(rs.getString(19));
					
					//IP-N-CT
					d.setIpCtNGw(rs.getString(20));
					//EP-N-CT
					d.setEpCtNGw(rs.getString(21));
					//IP-W-CT
					d.setIpCtWGw(rs.getString(22));
					//EP-W-CT
					d.setEpCtWGw(rs.getString(23));
					
					//F满箱-20-IP-在港箱
					d.setFIpN20(rs.getString(24));
					//F满箱-40-IP-在港箱
					d.setFIpN40(rs.getString(25));
					//F满箱-45-IP-在港箱
					d.setFIpN45(rs.getString(26));
					//空箱-20-IP-在港箱
					d.setEIpN20(rs.getString(27));
					//空箱-40-IP-在港箱
					d.setEIpN40(rs.getString(28));
					//空箱-45-IP-在港箱
					d.setEIpN45(rs.getString(29));
					
					//F满箱-20-EP-在港箱
					d.setFEpN20(rs.getString(30));
					//F满箱-40-EP-在港箱
					d.setFEpN40(rs.getString(31));
					//F满箱-45-EP-在港箱
					d.setFEpN45(rs.getString(32));
					//空箱-20-EP-在港箱
					d.setEEpN20(rs.getString(33));
					//空箱-40-EP-在港箱
					d.setEEpN40(rs.getString(34));
					//空箱-45-EP-在港箱
					d.setEEpN45(rs.getString(35));
					
					//整个码头零散件量
					d.setNum7(rs.getString(36));
					//整个码头大件量
					d.setNum8(rs.getString(37));
					
					//总的装卸量
					d.setNum9(rs.getString(38));
					//总的成交量
					d.setNum10(rs.getString(39));
					
					//过境量
					//I-20-F
					d.setFTpI20(rs.getString(40));
					//I-40-F
					d.setFTpI40(rs.getString(41));
					//I-45-F
					d.setFTpI45(rs.getString(42));
					//I-20-E
					d.setETpI20(rs.getString(43));
					//I-40-E
					d.setETpI40(rs.getString(44));
					//I-45-E
					d.setETpI45(rs.getString(45));
					//E-20-F
					d.setFTpE20(rs.getString(46));
					//E-40-F
					d.setFTpE40(rs.getString(47));
					//E-45-F
					d.setFTpE45(rs.getString(48));
					//E-20-E
					d.setETpE20(rs.getString(49));
					//E-40-E
					d.setETpE40(rs.getString(50));
					//E-45-E
					d.setETpE45(rs.getString(51));
					
					// The vector's order is the result set's order.
					v.addElement(d);
				}
				
				rs.close();
				stmt.close();
			} catch(Exception s) {
				myLog.log(LogLevel.WARNING,s.toString());
				throw new UserException("err001", s);
			}
			
			// Each element is a ThrptRelativityRptDO.
			return v;
		}

		/**
		 * 统计指定舱单类型和货物类型的货物总重量(STAT_NO为'5'的货物)
		 * @param conn
		 * @param manifestType 舱单类型
		 * @param dtType 货物类型
		 * @param frmDate
		 * @param toDate
		 * @return 无数据时为"0"
		 * @throws UserException
		 */
		public String getItSteelsWt(Connection conn,
				String manifestType,
				String dtType,   
				String frmDate,     
				String toDate) throws UserException {
			
			// Stays null when no row is read or the SUM is NULL; it is normalized to "0" below.
			String tmp = null;
			// Sums TOTAL_GW over bills joined to cargo-detail rows with STAT_NO '5'. A bill with
			// two such cargo rows adds its TOTAL_GW twice. The window always uses AR_DATE,
			// whatever the manifest type, so "EN" is also filtered on AR_DATE.
			String sqlStr =  new StringBuffer("SELECT SUM(B.TOTAL_GW)")
				 .append(" FROM BMS_BILL_LADING B, BMS_MANIFEST_HD M, BMS_BL_CARGO_DT C")
				 .append(" WHERE B.DT_TYPE = ").append("?")
				 .append(" AND M.MANIFEST_TYPE = ").append("?")
	             .append(" AND C.BL_NO = B.BL_NO")
	             .append(" AND C.STAT_NO = '").append("5").append("'")
	             .append(" AND B.MANIFEST_NO = M.MANIFEST_NO")
	             .append(" AND TRUNC(M.AR_DATE) >= TO_DATE(")
	             .append("?").append(", ").append("'YYYY-MM-DD'").append(")")
	             .append(" AND TRUNC(M.AR_DATE) <= TO_DATE(")
	             .append("?").append(", ").append("'YYYY-MM-DD'").append(")")
	             .toString();
			
			PreparedStatement stmt = null;
			ResultSet rs = null;
			
			try {
				// Bind order follows the placeholders: DT_TYPE, MANIFEST_TYPE, then the two dates.
				stmt = prepare(conn, sqlStr, new String[] {dtType, manifestType, frmDate, toDate});
				
				myLog.log(LogLevel.INFO, sqlStr);
				rs = stmt.executeQuery();
				
				// The aggregate gives one row. getString returns null for a NULL sum.
				while (rs.next()) {
					tmp = rs.getString(1);
				}
				
				rs.close();
				stmt.close();
			} catch(Exception s) {
				myLog.log(LogLevel.WARNING,s.toString());
				throw new UserException("err001", s);
			}
			
			// A NULL or empty sum is reported as "0", so callers can store or parse it without a
			// null check.
			if (tmp == null || tmp.equals("")) {
				tmp = "0";
			}
			return tmp;
		}
		
		/**
		 * 满箱->满箱
		 * 空提箱数(指正箱中,有多少箱是从堆场提取的)
		 * @param conn
		 * @param manifestType
		 * @param ctSize
		 * @param frmDate
		 * @param toDate
		 * @return
		 * @throws UserException
		 */
		public int getPinCtNum(Connection conn,
				                         String manifestType,
				                         String ctSize,
				                         String frmDate,
										 String toDate) throws UserException {
			// Stays 0 when the SUM is NULL, because getInt maps NULL to 0.
			int tmp = 0;
			
			// The outer query sums, per manifest, container rows minus distinct containers on full
			// bills of one manifest type and size. A counts every bill-container row and B counts
			// distinct containers. Example: container X on three full bills of one manifest and Y
			// on one bill gives AC 4 and BC 2, adding 2.
			String sqlStr =  "SELECT SUM(AC - BC)"
							+ " FROM (SELECT H.MANIFEST_NO, COUNT(D.CONTAINER_NO) AS AC"
							+ " FROM BMS_BILL_LADING B, BMS_BL_CONTAINERS_DT D, (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE FROM BMS_MANIFEST_HD WHERE";
			//新箱
			if (manifestType.indexOf("E") > -1) {
				sqlStr = new StringBuffer(sqlStr)
						.append(" (TRUNC(ST_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
						.append(" AND TRUNC(ST_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append("))")
						.toString();
				
			} else {
				sqlStr = new StringBuffer(sqlStr)
				.append(" (TRUNC(AR_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
				.append(" AND TRUNC(AR_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append("))")
				.toString();
			}				
							// This closes A's manifest subquery and keeps only DT_TYPE 'F' bills
							// of the given manifest type whose GEN_CONTAINER size matches ctSize.
							sqlStr = new StringBuffer(sqlStr)
							.append(" ) H, GEN_CONTAINER G WHERE B.BL_NO = D.BL_NO AND B.DT_TYPE = '").append("F").append("'")
							.append(" AND B.MANIFEST_NO = H.MANIFEST_NO AND H.MANIFEST_TYPE = ").append("?")
							.append(" AND D.CONTAINER_NO = G.CONTAINER_NO AND G.CT_SIZE = ").append("?")
							.append(" GROUP BY H.MANIFEST_NO) A,")
							//老箱
							.append(" (SELECT MANIFEST_NO, COUNT(*) AS BC FROM")
							.append(" (SELECT DISTINCT H.MANIFEST_NO, D.CONTAINER_NO FROM BMS_BILL_LADING B, BMS_BL_CONTAINERS_DT D,")
							.append(" (SELECT DISTINCT MANIFEST_NO, MANIFEST_TYPE FROM BMS_MANIFEST_HD WHERE")
							.toString();
			
			// B repeats the same date choice so that both halves cover the same manifests; a
			// mismatch would pair counts from different windows.
			if (manifestType.indexOf("E") > -1) {
				sqlStr = new StringBuffer(sqlStr)
						.append(" (TRUNC(ST_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
						.append(" AND TRUNC(ST_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append("))")
						.toString();
				
			} else {
				sqlStr = new StringBuffer(sqlStr)
				.append(" (TRUNC(AR_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
				.append(" AND TRUNC(AR_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append("))")
				.toString();
			}				
							// B applies A's filters to DISTINCT (manifest, container) pairs and
							// joins back to A by MANIFEST_NO. The outer alias B is separate from
							// the bill-table alias B inside the subqueries.
							sqlStr = new StringBuffer(sqlStr)
							.append(" ) H, GEN_CONTAINER G WHERE B.BL_NO = D.BL_NO AND B.DT_TYPE = '").append("F").append("'")
			                .append(" AND B.MANIFEST_NO = H.MANIFEST_NO AND H.MANIFEST_TYPE = ").append("?")
							.append(" AND D.CONTAINER_NO = G.CONTAINER_NO AND G.CT_SIZE = ").append("?")
							.append(")")
							.append(" GROUP BY MANIFEST_NO) B")
							.append(" WHERE A.MANIFEST_NO = B.MANIFEST_NO")
							.toString();
							
			PreparedStatement stmt = null;
			ResultSet rs = null;
			
			try {
				// Eight binds, four per half in placeholder order: the two dates, manifest type
				// and container size, then the same four again.
				stmt = prepare(conn, sqlStr, new String[] {frmDate, toDate, manifestType, ctSize, frmDate, toDate, manifestType, ctSize});
				
				myLog.log(LogLevel.INFO, sqlStr);
				rs = stmt.executeQuery();
				
				// One aggregate row. When no manifest matches, the value is NULL and reads as 0,
				// which leaves the caller's full count unchanged.
				while (rs.next()) {
					tmp = rs.getInt(1);
				}
				
				rs.close();
				stmt.close();
			} catch(Exception s) {
				myLog.log(LogLevel.WARNING,s.toString());
				throw new UserException("err001", s);
			}
						
			return tmp;
		}

		

		
		/**
		 * 拖箱货量的总包数（件）
		 * @param conn
		 * @param frmDate
		 * @param toDate
		 * @return
		 * @throws UserException
		 */
		public int getGoodsPkgNum(Connection conn, 
								  String frmDate,
								  String toDate) throws UserException {
			// Stays 0 unless a row is read; COUNT returns one row, 0 when nothing matches.
			int tmp = 0;
			
			// Counts bill-container rows for manifests whose AR_DATE or ST_DATE falls in the
			// window. BMS_MANIFEST_HD is joined directly rather than through a DISTINCT subquery,
			// so a container row counts once for each matching header row of its manifest.
			String sqlStr =  new StringBuffer("SELECT COUNT(C.CONTAINER_NO)")
							 .append(" FROM BMS_BILL_LADING B, BMS_MANIFEST_HD M, BMS_BL_CONTAINERS_DT C")
			
					 		 .append(" WHERE (")
			         		 .append(" (TRUNC(M.AR_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
			
					 		 .append(" AND TRUNC(M.AR_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append("))")
			
					 		 .append(" OR (TRUNC(M.ST_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
					 		 .append(" AND TRUNC(M.ST_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")))")
			
			         		 .append(" AND B.MANIFEST_NO = M.MANIFEST_NO AND C.BL_NO = B.BL_NO")
							.toString();

			PreparedStatement stmt = null;
			ResultSet rs = null;
			
			try {
				// Four binds, AR_DATE bounds then ST_DATE bounds, matching the placeholder order.
				stmt = prepare(conn, sqlStr, new String[] {frmDate, toDate, frmDate, toDate});
				
				myLog.log(LogLevel.INFO, sqlStr);
				rs = stmt.executeQuery();
				
				// The single COUNT row is read as an int.
				while (rs.next()) {
					tmp = rs.getInt(1);
				}
				
				rs.close();
				stmt.close();
			} catch(Exception s) {
				myLog.log(LogLevel.WARNING,s.toString());
				throw new UserException("err001", s);
			}
						
			return tmp;
		}
	     /**
		  * 取得所放舱单的总记录数
		  * @param conn
		  * @param frmDate
		  * @param toDate
		  * @return
		  * @throws UserException
		  */
		    public int getBlNum(Connection conn,	 
			        	            String frmDate, 
			        	            String toDate) throws UserException {		        	
				// The returned count goes into Num12 through getGoodsInfo.
				int tmp = 0;
				
				// Counts bills whose manifest has any header row with AR_DATE or ST_DATE in the
				// window. The IN subquery means each bill counts once, however many header rows
				// match.
				String sqlStr =  new StringBuffer("SELECT COUNT(BL_NO)")
                                 .append(" FROM BMS_BILL_LADING")
					             .append(" WHERE MANIFEST_NO IN")
								 .append(" (SELECT DISTINCT MANIFEST_NO")
			         			 .append(" FROM BMS_MANIFEST_HD")
			         		     .append(" WHERE (TRUNC(AR_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
					 		     .append(" AND TRUNC(AR_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append("))")				         		     
			         		     .append(" OR (TRUNC(ST_DATE) >= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append(")")
					 		     .append(" AND TRUNC(ST_DATE) <= TO_DATE(").append("?").append(", ").append("'YYYY-MM-DD'").append("))")
			         		     .append(")")
								.toString();
				
				PreparedStatement stmt = null;
				ResultSet rs = null;
				
				try {
					// Four binds: AR_DATE bounds first, then ST_DATE bounds. This is the reverse
					// of getCtRecordsInfo's order, and it follows this query's own placeholders.
					stmt = prepare(conn, sqlStr, new String[] {frmDate, toDate, frmDate, toDate});
					
					myLog.log(LogLevel.INFO, sqlStr);
					rs = stmt.executeQuery();
					
					// COUNT gives one row, so tmp is 0 when no bill matches.
					while (rs.next()) {
						tmp = rs.getInt(1);
					}
					
					rs.close();
					stmt.close();
				} catch(Exception s) {
					myLog.log(LogLevel.WARNING,s.toString());
					throw new UserException("err001", s);
				}
							
				// Returned as an int; getGoodsInfo converts it to a String before storing it.
				return tmp;
			}
		}
