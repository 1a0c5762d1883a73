/*
 * Builds container-throughput and cargo-weight report data per shipping line (start port to
 * arrival port) for a date range, read from manifest, bill-of-lading, container-detail and
 * cargo-detail tables. getThruputData first calls getSQLResult for container counts and getTotalGw
 * for cargo weights. It then passes each side, export and import, to getPortLineData, which works
 * out per-size counts, TEU, weight and column totals. Finally it adds the two sides into one grand
 * total. The two-argument methods split rows by start-port id, while the three-argument ones
 * filter dates by lineType and split by the second character of the manifest type. Each query
 * method opens and closes its own DBBean connection, and the logger is the only shared state.
 */
package com.eltemex.ctms.report;

import com.eltemex.ctms.report.util.ReportUtil;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.TreeMap;

import java.util.logging.Logger;

/**
 * The Container Ship Information System ---
 *                    <code>Container Thruput Stat Bean.<code><br>
 */
public class RptCtThruputIntBean{
	/**
	 * Shared by every method here for SQL text, start/finish traces and error details; the bean
	 * keeps no other instance state, so calls do not depend on one another.
	 */
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");

	/**
	 * 执行箱量查询的方法
	 * @parameter
	 *                frmDate: 开始日期
	 *                toDate: 终止日期
	 * @return rtnData: 输出口或输入口航线箱量的Hashtable 
	 * @exception UserException
	 */
	public Hashtable getSQLResult(String frmDate, String toDate)
			throws UserException {
		// Line tables map "stPort-arPort" to the line description, and value tables map
		// "stPort-arPort-dtType-ctSize" to a container count stored as a String; getPortLineData
		// later rebuilds these exact key shapes, so the separators and order must not change.
		Hashtable exportLineDesc = new Hashtable();
		Hashtable exportLineValues = new Hashtable();
		Hashtable importLineDesc = new Hashtable();
		Hashtable importLineValues = new Hashtable();
		Hashtable rtnData = new Hashtable();

		myLog.log(LogLevel.FINER, "RptContInterBean dispRpt method Start..."); 

		// Kept outside the try so the finally block can close whatever connection was obtained,
		// even when the query or row handling throws.
		Connection conn = null;
		try {
			conn = DBBean.getConnection();
			ResultSet rs = null;

			// The inner DISTINCT makes one row per manifest, port pair, container, dt_type and
			// size, so a container listed on several bills of the same manifest is counted once.
			// The outer query then counts those rows per line, type and size. Export manifests
			// (type starting with E) are picked by ST_DATE and import ones (type starting with I)
			// by AR_DATE. Both ends of the range are inclusive because dates are truncated to the
			// day.
			String sql = new StringBuffer("select ST_PORT_ID,AR_PORT_ID,")
					.append("(st_port_name||'-'||ar_port_name) as line_desc,dt_type,ct_size,count(*) ct_count ")
					.append("from ")
					.append("(select distinct m.manifest_no,m.ST_PORT_ID,m.AR_PORT_ID,d.container_no,b.dt_type,c.ct_size,")
					.append("p.chn_desc as st_port_name,q.chn_desc as ar_port_name ")
					.append("from bms_bill_lading b,bms_bl_containers_dt d,bms_manifest_hd m ,gen_container c,(SELECT * FROM GEN_DEFINE WHERE DEF_TYPE='export' OR DEF_TYPE='selfport') p,(SELECT * FROM GEN_DEFINE WHERE DEF_TYPE='export' OR DEF_TYPE='selfport') q where b.BL_NO = d.BL_NO and ")
					.append("b.MANIFEST_NO = m.MANIFEST_NO and d.container_no = c.container_no and m.st_port_id = p.signal and m.ar_port_id = q.signal and ((trunc(m.ST_DATE) >= to_date(")
					.append("?")
					.append(",'YYYY-MM-DD') ")
					.append("and trunc(m.ST_DATE) <= to_date(")
					.append("?")
					.append(",'YYYY-MM-DD') and m.MANIFEST_TYPE like 'E%') ")
					.append("or ")
					.append("(trunc(m.AR_DATE) >= to_date(")
					.append("?")
					.append(",'YYYY-MM-DD') ")
					.append("and trunc(m.AR_DATE) <= to_date(")
					.append("?")
					.append(",'YYYY-MM-DD') and m.MANIFEST_TYPE like 'I%') ")
					.append(") ")
					.append(")group by st_port_id,ar_port_id,st_port_name,ar_port_name,dt_type,ct_size ")
					.append("order by st_port_name,ar_port_name,dt_type,ct_size")
					.toString();

			// The dates are bound rather than concatenated; they must be in YYYY-MM-DD form, or
			// to_date fails in the database and the call ends in the SQLException branch.
			PreparedStatement stmt = conn.prepareStatement(sql);
			// Placeholders 1 and 2 bound the ST_DATE range for export manifests and 3 and 4 bound
			// the AR_DATE range for import manifests, so the same two dates are bound twice.
			stmt.setString(1, frmDate);
			stmt.setString(2, toDate);
			stmt.setString(3, frmDate);
			stmt.setString(4, toDate);

			// Only the SQL text with its placeholders is logged, not the bound dates.
			myLog.log(LogLevel.INFO, sql); 

			rs = stmt.executeQuery();

			int count = 0; 
			// Rows arrive ordered by port names, type and size, but the Hashtables do not keep
			// that order; getPortLineData sorts lines again by key.
			while (rs.next()) {
				// Rows whose start-port id is exactly "51890" go to the export tables and every
				// other start port goes to import; a null st_port_id throws here and ends as
				// UserException "err001".
				if (rs.getString("st_port_id").equals("51890")) {
					// One description per line key; every row of the same line puts the same
					// line_desc again, so the repeats are harmless.
					exportLineDesc.put(new StringBuffer(String.valueOf(rs
							.getString("st_port_id"))).append("-").append(
							rs.getString("ar_port_id")).toString(), rs
							.getString("line_desc"));
					// Example key: start port "A", arrival "B", dt_type "F", size 40 give
					// "A-B-F-40" mapped to the count as a String such as "12".
					exportLineValues.put(new StringBuffer(String.valueOf(rs
							.getString("st_port_id"))).append("-").append(
							rs.getString("ar_port_id")).append("-").append(
							rs.getString("dt_type")).append("-").append(
							rs.getInt("ct_size")).toString(), String
							.valueOf(rs.getInt("ct_count")));
				} else {
					// Same key shapes as the export branch, so getPortLineData can treat either
					// side alike.
					importLineDesc.put(new StringBuffer(String.valueOf(rs
							.getString("st_port_id"))).append("-").append(
							rs.getString("ar_port_id")).toString(), rs
							.getString("line_desc"));
					importLineValues.put(new StringBuffer(String.valueOf(rs
							.getString("st_port_id"))).append("-").append(
							rs.getString("ar_port_id")).append("-").append(
							rs.getString("dt_type")).append("-").append(
							rs.getInt("ct_size")).toString(), String
							.valueOf(rs.getInt("ct_count")));
				}
				count++;
			}
			// All four tables are always present in the result, though they may be empty, which
			// lets getThruputData cast them without null checks.
			rtnData.put("exportLineDesc", exportLineDesc);
			rtnData.put("exportLineValues", exportLineValues);
			rtnData.put("importLineDesc", importLineDesc);
			rtnData.put("importLineValues", importLineValues);

			// Closed only on this normal path; the connection itself is closed in finally on every
			// path.
			rs.close();
			stmt.close();

			myLog.log(LogLevel.FINER, "RptContInterBean dispRpt method Finish."); 

			// The finally block still runs before the caller receives this table, closing the
			// connection.
			return rtnData;
		} catch (SQLException sqle) {
			// Builds a log entry from the driver message, vendor error code and SQLState (labelled
			// "SQL statement"); only the log receives these details.
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage()))
					.append("\nErrCode:").append(sqle.getErrorCode()).toString();
			errMsg = new StringBuffer(String.valueOf(errMsg)).append(
					"\nSQL statement:").append(sqle.getSQLState()).toString();
			myLog.log(LogLevel.INFO, errMsg);
			// Callers see just "sql" plus the vendor code, for example code 942 gives "sql942";
			// the original SQLException is not attached.
			throw new UserException(new StringBuffer("sql").append(
					sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			// Any other failure, such as a null column value reaching equals, is wrapped with code
			// "err001" and keeps the cause.
			throw new UserException("err001", e);
		} finally {
			// A failure while closing is logged and swallowed so it cannot replace the result or
			// the exception already in flight.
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
	 * 执行货重查询的方法
	 * @parameter
	 *                frmDate: 开始日期
	 *                toDate: 终止日期
	 * @return rtnData: 输出口或输入口航线货重(吨)的Hashtable 
	 * @exception UserException
	 */
	public Hashtable getTotalGw(String frmDate, String toDate)
			throws UserException {
		// Per-line weight tables map "stPort-arPort" to whole tonnes as a String, using the same
		// keys as getSQLResult's line tables so getPortLineData can look them up directly.
		Hashtable rtnData = new Hashtable();
		Hashtable perExportTotalGw = new Hashtable();
		Hashtable perImportTotalGw = new Hashtable();

		myLog.log(LogLevel.FINER, "RptContInterBean dispRpt method Start..."); 

		Connection conn = null;
		try {
			conn = DBBean.getConnection();
			ResultSet rs = null;

			// The inner DISTINCT on bl_no collapses the per-container join back to one row per
			// bill, so each bill's cargo rows are summed once rather than once per container.
			// Manifests with status 'N' and bills with dt_type 'E' are left out. The date and
			// manifest-type filter matches getSQLResult.
			String sql = new StringBuffer(
					"select st_port_id,ar_port_id,st_port_desc,ar_port_desc,sum(gross_weight) as total_gw ")
					.append("from (select distinct b.bl_no,st_port_id,ar_port_id,p.chn_desc as st_port_desc,q.chn_desc as ar_port_desc ")
					.append("from bms_bill_lading b,bms_bl_containers_dt d,bms_manifest_hd m, (SELECT * FROM GEN_DEFINE WHERE DEF_TYPE='export' OR DEF_TYPE='selfport') p, (SELECT* FROM GEN_DEFINE WHERE DEF_TYPE='export' OR DEF_TYPE='selfport') q where b.bl_no = d.bl_no and m.MANIFEST_NO = b.manifest_no and ")
					.append("m.st_port_id = p.signal and m.ar_port_id = q.signal and m.status != 'N' and b.dt_type!='E' and ")
					.append("( (trunc(m.ST_DATE) >= to_date(").append("?")
					.append(",'YYYY-MM-DD') ").append("and trunc(m.ST_DATE) <= to_date(")
					.append("?")
					.append(",'YYYY-MM-DD') and m.MANIFEST_TYPE like 'E%') ")
					.append("or (trunc(m.AR_DATE) >= to_date(").append("?")
					.append(",'YYYY-MM-DD') ").append("and trunc(m.AR_DATE) <= to_date(")
					.append("?")
					.append(",'YYYY-MM-DD') and m.MANIFEST_TYPE like 'I%') ) ")
					.append(")bb,bms_bl_cargo_dt dt ").append("where bb.bl_no = dt.bl_no ")
					.append("group by st_port_id,ar_port_id,st_port_desc,ar_port_desc")
					.toString();

			// Bound in the same order as getSQLResult: export ST_DATE range first, then import
			// AR_DATE range.
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, frmDate);
			stmt.setString(2, toDate);
			stmt.setString(3, frmDate);
			stmt.setString(4, toDate);

			myLog.log(LogLevel.INFO, sql); 

			rs = stmt.executeQuery();

			while (rs.next()) {
				// Uses the same start-port test as getSQLResult, so weight keys land on the same
				// side as their container counts.
				if (rs.getString("st_port_id").equals("51890")) {
					// total_gw is divided by 1000 and rounded half up with Math.round: "12499"
					// gives "12" and "12500" gives "13"; a null sum, when no cargo row has a
					// weight, is stored as "0".
					perExportTotalGw
							.put(
									new StringBuffer(
											String.valueOf(rs
													.getString("st_port_id")))
											.append("-").append(
													rs.getString("ar_port_id"))
											.toString(),
									rs.getString("total_gw") == null ? "0"
											: String
													.valueOf(Math.round(Double
															.parseDouble(rs
																	.getString("total_gw")) / 1000)));
				} else {
					// Import-side weights, keyed and rounded exactly like the export branch.
					perImportTotalGw
							.put(
									new StringBuffer(
											String.valueOf(rs
													.getString("st_port_id")))
											.append("-").append(
													rs.getString("ar_port_id"))
											.toString(),
									rs.getString("total_gw") == null ? "0"
											: String
													.valueOf(Math.round(Double
															.parseDouble(rs
																	.getString("total_gw")) / 1000)));
				}

			}
			// The returned object is filled in the finally block below, which runs before the
			// caller gets the reference, so the caller still receives both weight tables.
			return rtnData;
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage()))
					.append("\nErrCode:").append(sqle.getErrorCode()).toString();
			errMsg = new StringBuffer(String.valueOf(errMsg)).append(
					"\nSQL statement:").append(sqle.getSQLState()).toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(
					sqle.getErrorCode()).toString());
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
			// 存放各航线货重统计
			rtnData.put("perExportTotalGw", perExportTotalGw);
			rtnData.put("perImportTotalGw", perImportTotalGw);
		}
	}

	/**
	 * 执行箱量统计的方法
	 * 
	 * @parameter frmDate: 统计的开始时间;
	 *                toDate: 统计的结束时间;
	 * @return rtnData: 出口、进口航线箱量明细及合计的Hashtable
	 * @exception UserException
	 */
	public Hashtable getThruputData(String frmDate, String toDate)
			throws UserException {
		// Result holds up to seven entries: export and import line details, line descriptions,
		// per-side totals and the combined sumTotal.
		Hashtable rtnData = new Hashtable();
		Hashtable listCtThruput = new Hashtable();

		// Must run before the totals are built; it throws UserException on any query failure, so
		// no partial report is produced.
		listCtThruput = getSQLResult(frmDate, toDate);

		Hashtable exportLineDesc = new Hashtable();
		Hashtable exportLineValues = new Hashtable();
		Hashtable importLineDesc = new Hashtable();
		Hashtable importLineValues = new Hashtable();
		TreeMap exportRptData = new TreeMap();
		TreeMap importRptData = new TreeMap();

		Hashtable exportSumTotal = new Hashtable();
		Hashtable importSumTotal = new Hashtable();
		Hashtable sumTotal = new Hashtable();

		Hashtable portTotalGw = new Hashtable();
		Hashtable exportTotalGw = new Hashtable();
		Hashtable importTotalGw = new Hashtable();

		// Runs a separate query and connection; its per-line keys must match the line-description
		// keys so each line finds its weight.
		portTotalGw = getTotalGw(frmDate, toDate);
		exportTotalGw = (Hashtable) portTotalGw.get("perExportTotalGw");
		importTotalGw = (Hashtable) portTotalGw.get("perImportTotalGw");

		// These casts rely on getSQLResult always putting all four tables, even when empty.
		exportLineDesc = (Hashtable) listCtThruput.get("exportLineDesc");
		exportLineValues = (Hashtable) listCtThruput.get("exportLineValues");

		importLineDesc = (Hashtable) listCtThruput.get("importLineDesc");
		importLineValues = (Hashtable) listCtThruput.get("importLineValues");

		// getPortLineData returns an empty table when a side has no lines, so this lookup yields
		// null and the report entry is skipped further down.
		exportRptData = (TreeMap) getPortLineData(exportLineDesc,
				exportLineValues, exportTotalGw).get("perLineData");
		importRptData = (TreeMap) getPortLineData(importLineDesc,
				importLineValues, importTotalGw).get("perLineData");

		// getPortLineData is run again on the same inputs to take its totals; both runs give
		// identical figures, and sumTotal is null for a side with no lines.
		exportSumTotal = (Hashtable) getPortLineData(exportLineDesc,
				exportLineValues, exportTotalGw).get("sumTotal");
		importSumTotal = (Hashtable) getPortLineData(importLineDesc,
				importLineValues, importTotalGw).get("sumTotal");

		// Four cases cover which sides have data: both, export only, import only, or neither. The
		// combined keys are always written, so report pages can read sumTotal without checks.
		if (exportSumTotal != null && importSumTotal != null) {
			// Each total is stored as the String of a double by getPortLineData and is parsed back
			// with ReportUtil before adding, for example "3.0" plus "2.0" gives "5.0".
			sumTotal.put("sum20E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal20E"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal20E"))));
			sumTotal.put("sum40E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal40E"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal40E"))));
			sumTotal.put("sum35E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal35E"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal35E"))));
			sumTotal.put("sum45E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal45E"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal45E"))));
			// TEU totals can be fractional because 35-foot containers count as 1.75 TEU.
			sumTotal.put("sumTeuE", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalTeuE"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotalTeuE"))));

			sumTotal.put("sum20F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal20F"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal20F"))));
			sumTotal.put("sum40F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal40F"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal40F"))));
			sumTotal.put("sum35F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal35F"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal35F"))));
			sumTotal.put("sum45F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal45F"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal45F"))));
			sumTotal.put("sumTeuF", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalTeuF"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotalTeuF"))));

			// The grand TEU is the export total plus the import total, each already the sum of its
			// E and F TEU.
			sumTotal.put("sumTotalTeu", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalTeu"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotalTeu"))));

			// Adds the weights in whole tonnes that getTotalGw rounded per line.
			sumTotal.put("sumTotalGw", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalGw"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotalGw"))));

			// The lookup key is spelled "portaintTotalWeight" and must match the key
			// getPortLineData writes exactly, or the total silently reads as missing.
			sumTotal.put("sumTotalWeight", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portaintTotalWeight"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portaintTotalWeight"))));
		} else if (exportSumTotal != null && importSumTotal == null) {
			// Only the export side has lines, so its totals are copied unchanged, turned back into
			// Strings through ReportUtil parsing.
			sumTotal.put("sum20E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal20E"))));
			sumTotal.put("sum40E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal40E"))));
			sumTotal.put("sum35E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal35E"))));
			sumTotal.put("sum45E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal45E"))));
			sumTotal.put("sumTeuE", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalTeuE"))));

			sumTotal.put("sum20F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal20F"))));
			sumTotal.put("sum40F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal40F"))));
			sumTotal.put("sum35F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal35F"))));
			sumTotal.put("sum45F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal45F"))));
			sumTotal.put("sumTeuF", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalTeuF"))));

			sumTotal.put("sumTotalTeu", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalTeu"))));

			sumTotal.put("sumTotalGw", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalGw"))));

			sumTotal.put("sumTotalWeight", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portaintTotalWeight"))));
		} else if (exportSumTotal == null && importSumTotal != null) {
			// Only the import side has lines; its totals fill the combined keys.
			sumTotal.put("sum20E", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal20E"))));
			sumTotal.put("sum40E", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal40E"))));
			sumTotal.put("sum35E", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal35E"))));
			sumTotal.put("sum45E", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal45E"))));
			sumTotal.put("sumTeuE", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotalTeuE"))));

			sumTotal.put("sum20F", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal20F"))));
			sumTotal.put("sum40F", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal40F"))));
			sumTotal.put("sum35F", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal35F"))));
			sumTotal.put("sum45F", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal45F"))));
			sumTotal.put("sumTeuF", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotalTeuF"))));

			sumTotal.put("sumTotalTeu", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotalTeu"))));

			sumTotal.put("sumTotalGw", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotalGw"))));

			sumTotal.put("sumTotalWeight", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portaintTotalWeight"))));
		} else {
			// 总箱量统计全为零，exportSumTotal,importSumTotal均为null
			sumTotal.put("sum20E", "0");
			// Neither side had any line, so every combined figure is the literal "0" rather than a
			// parsed "0.0".
			sumTotal.put("sum40E", "0");
			sumTotal.put("sum35E", "0");
			sumTotal.put("sum45E", "0");
			sumTotal.put("sumTeuE", "0");

			sumTotal.put("sum20F", "0");
			sumTotal.put("sum40F", "0");
			sumTotal.put("sum35F", "0");
			sumTotal.put("sum45F", "0");
			sumTotal.put("sumTeuF", "0");

			sumTotal.put("sumTotalTeu", "0");
			sumTotal.put("sumTotalGw", "0");
			sumTotal.put("sumTotalWeight", "0");
		}

		// Absent keys rather than empty maps signal a side with no lines to whoever reads rtnData.
		if (exportRptData != null) {
			rtnData.put("exportRptData", exportRptData);
		}
		if (importRptData != null) {
			rtnData.put("importRptData", importRptData);
		}

		// 存放航线描述
		if (exportLineDesc != null) {
			// The description tables are never null here because getSQLResult always supplies
			// them, so both are always stored, possibly empty.
			rtnData.put("exportLineDesc", exportLineDesc);
		}
		if (importLineDesc != null) {
			rtnData.put("importLineDesc", importLineDesc);
		}

		// 存放出口、进口各自的航线箱量合计
		if (exportSumTotal != null) {
			// Per-side totals are stored only for sides that had at least one line.
			rtnData.put("exportSumTotal", exportSumTotal);
		}
		if (importSumTotal != null) {
			rtnData.put("importSumTotal", importSumTotal);
		}
		// 存放出口入口所有航线箱量统计总数
		if (sumTotal != null) {
			// sumTotal is always created above, so this entry is always present.
			rtnData.put("sumTotal", sumTotal);
		}
		// All values in the nested tables are Strings, so readers must parse them for any
		// arithmetic.
		return rtnData;
	}

	/**
	 * 按航线计算各箱型箱量、TEU、货重及合计
	 * @parameter
	 *                portLineDesc: 航线描述
	 *                portLineValues: 航线箱量
	 *                hTotalGw: 航线货重
	 * @return rtnData: 各航线明细(perLineData)及合计(sumTotal)的Hashtable，无航线时为空
	 */
	public Hashtable getPortLineData(Hashtable portLineDesc,
			Hashtable portLineValues, Hashtable hTotalGw) {
		// Stays empty when portLineDesc has no keys; callers rely on that to get null for both
		// perLineData and sumTotal.
		Hashtable rtnData = new Hashtable();
		// A TreeMap so lines come out in ascending order of their key string, for example "A-B"
		// before "A-C", whatever order the Hashtable gives.
		TreeMap perLineData = new TreeMap();
		// Holds the column totals across all lines of this side.
		Hashtable totalData = new Hashtable();

		// 声明航线描述keys的数组
		Object[] keys = portLineDesc.keySet().toArray();

		// 声明各箱型箱量、TEU及货重的累计值
		double portraitTotal20E = 0;
		// Counts per size and status are summed over every line; TEU totals use the size weights
		// applied below.
		double portraitTotal35E = 0;
		double portraitTotal40E = 0;
		double portraitTotal45E = 0;
		double portraitTotalTeuE = 0;

		double portraitTotal20F = 0;
		double portraitTotal35F = 0;
		double portraitTotal40F = 0;
		double portraitTotal45F = 0;
		double portraitTotalTeuF = 0;

		double portraitTotalTeu = 0;
		double portraitTotalGw = 0;
		double portaintTotalWeight = 0;

		// A null portLineDesc throws here; getThruputData never passes null because getSQLResult
		// always fills its tables.
		if (!portLineDesc.keySet().isEmpty()) {
			for (int i = 0; i < keys.length; i++) {
				// skey is a line key such as "A-B", or "A-B-EW" in the three-argument flow, and
				// every value lookup appends "-status-size" to it.
				String skey = (String) keys[i];
				Hashtable portraitData = new Hashtable();
				// Each line's map starts with its description and then gains fixed suffix keys for
				// counts, TEU, total TEU, gross weight and weight.
				portraitData.put("line_desc", portLineDesc.get(skey));

				// e_sizeCount is reused for each size in turn, while total_e_sizeCount adds up
				// container counts over the four E sizes.
				int e_sizeCount = 0;
				int total_e_sizeCount = 0;

				// A double because the 35-foot size contributes 1.75 TEU per container.
				double total_e_TEU_SizeCount = 0;

				// A missing count means no such containers on this line; the else branch then
				// writes "0" so every line carries all sixteen count and TEU keys.
				if (portLineValues.get(new StringBuffer(String.valueOf(skey))
						.append("-E-20").toString()) != null) {
					// Counts were stored as Strings by the query methods and are parsed back to
					// int through ReportUtil.
					e_sizeCount = ReportUtil.procStr2Int(portLineValues.get(
							new StringBuffer(String.valueOf(skey)).append(
									"-E-20").toString()).toString());
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-20").toString(), String
							.valueOf(e_sizeCount));
					// A 20-foot container counts as 1 TEU, so the TEU figure equals the count.
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-20-TEU").toString(), String
							.valueOf(e_sizeCount * 1));
				} else {
					// When the key is missing, e_sizeCount is still 0 from its reset, so the
					// additions below contribute nothing.
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-20").toString(), "0");
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-20-TEU").toString(), "0");
				}
				// The additions happen after either branch, so the totals stay correct whether or
				// not this size was present.
				total_e_sizeCount += e_sizeCount;
				total_e_TEU_SizeCount += e_sizeCount * 1;
				portraitTotal20E += e_sizeCount;
				// The reset is required: without it the next size would add this size's count
				// again when its own key is missing.
				e_sizeCount = 0;

				if (portLineValues.get(new StringBuffer(String.valueOf(skey))
						.append("-E-40").toString()) != null) {
					e_sizeCount = ReportUtil.procStr2Int(portLineValues.get(
							new StringBuffer(String.valueOf(skey)).append(
									"-E-40").toString()).toString());
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-40").toString(), String
							.valueOf(e_sizeCount));
					// A 40-foot container counts as 2 TEU, so 3 containers give "6".
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-40-TEU").toString(), String
							.valueOf(e_sizeCount * 2));
				} else {
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-40").toString(), "0");
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-40-TEU").toString(), "0");
				}
				total_e_sizeCount += e_sizeCount;
				total_e_TEU_SizeCount += e_sizeCount * 2;
				portraitTotal40E += e_sizeCount;
				e_sizeCount = 0;

				if (portLineValues.get(new StringBuffer(String.valueOf(skey))
						.append("-E-35").toString()) != null) {
					e_sizeCount = ReportUtil.procStr2Int(portLineValues.get(
							new StringBuffer(String.valueOf(skey)).append(
									"-E-35").toString()).toString());
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-35").toString(), String
							.valueOf(e_sizeCount));
					// A 35-foot container counts as 1.75 TEU, so 4 containers give "7.0", written
					// as a double String unlike the integer sizes.
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-35-TEU").toString(), String
							.valueOf(e_sizeCount * 1.75));
				} else {
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-35").toString(), "0");
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-35-TEU").toString(), "0");
				}
				total_e_sizeCount += e_sizeCount;
				// Adds the fractional TEU to the line total; 4 containers of 35 feet add 7.0.
				total_e_TEU_SizeCount += e_sizeCount * 1.75;
				portraitTotal35E += e_sizeCount;
				e_sizeCount = 0;

				if (portLineValues.get(new StringBuffer(String.valueOf(skey))
						.append("-E-45").toString()) != null) {
					e_sizeCount = ReportUtil.procStr2Int(portLineValues.get(
							new StringBuffer(String.valueOf(skey)).append(
									"-E-45").toString()).toString());
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-45").toString(), String
							.valueOf(e_sizeCount));
					// A 45-foot container counts as 2 TEU, the same weight as 40 feet.
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-45-TEU").toString(), String
							.valueOf(e_sizeCount * 2));
				} else {
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-45").toString(), "0");
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-E-45-TEU").toString(), "0");
				}
				total_e_sizeCount += e_sizeCount;
				total_e_TEU_SizeCount += e_sizeCount * 2;
				portraitTotal45E += e_sizeCount;
				e_sizeCount = 0;
				// Example: 3 of 20 feet and 2 of 40 feet with no others give 3 plus 4, so E-TEU
				// "7.0".
				portraitData.put(new StringBuffer(String.valueOf(skey))
						.append("-E-TEU").toString(), String
						.valueOf(total_e_TEU_SizeCount));
				portraitTotalTeuE += total_e_TEU_SizeCount;

				// The F block repeats the E logic with its own counters and the same size weights,
				// so E and F figures stay independent.
				int f_sizeCount = 0;
				int total_f_sizeCount = 0;
				double total_f_TEU_SizeCount = 0;

				if (portLineValues.get(new StringBuffer(String.valueOf(skey))
						.append("-F-20").toString()) != null) {
					f_sizeCount = ReportUtil.procStr2Int(portLineValues.get(
							new StringBuffer(String.valueOf(skey)).append(
									"-F-20").toString()).toString());
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-20").toString(), String
							.valueOf(f_sizeCount));
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-20-TEU").toString(), String
							.valueOf(f_sizeCount * 1));
				} else {
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-20").toString(), "0");
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-20-TEU").toString(), "0");
				}
				total_f_sizeCount += f_sizeCount;
				total_f_TEU_SizeCount += f_sizeCount * 1;
				portraitTotal20F += f_sizeCount;
				f_sizeCount = 0;

				if (portLineValues.get(new StringBuffer(String.valueOf(skey))
						.append("-F-40").toString()) != null) {
					f_sizeCount = ReportUtil.procStr2Int(portLineValues.get(
							new StringBuffer(String.valueOf(skey)).append(
									"-F-40").toString()).toString());
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-40").toString(), String
							.valueOf(f_sizeCount));
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-40-TEU").toString(), String
							.valueOf(f_sizeCount * 2));
				} else {
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-40").toString(), "0");
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-40-TEU").toString(), "0");
				}
				total_f_sizeCount += f_sizeCount;
				total_f_TEU_SizeCount += f_sizeCount * 2;
				portraitTotal40F += f_sizeCount;
				f_sizeCount = 0;

				if (portLineValues.get(new StringBuffer(String.valueOf(skey))
						.append("-F-35").toString()) != null) {
					f_sizeCount = ReportUtil.procStr2Int(portLineValues.get(
							new StringBuffer(String.valueOf(skey)).append(
									"-F-35").toString()).toString());
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-35").toString(), String
							.valueOf(f_sizeCount));
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-35-TEU").toString(), String
							.valueOf(f_sizeCount * 1.75));
				} else {
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-35").toString(), "0");
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-35-TEU").toString(), "0");
				}
				total_f_sizeCount += f_sizeCount;
				total_f_TEU_SizeCount += f_sizeCount * 1.75;
				portraitTotal35F += f_sizeCount;
				f_sizeCount = 0;

				if (portLineValues.get(new StringBuffer(String.valueOf(skey))
						.append("-F-45").toString()) != null) {
					f_sizeCount = ReportUtil.procStr2Int(portLineValues.get(
							new StringBuffer(String.valueOf(skey)).append(
									"-F-45").toString()).toString());
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-45").toString(), String
							.valueOf(f_sizeCount));
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-45-TEU").toString(), String
							.valueOf(f_sizeCount * 2));
				} else {
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-45").toString(), "0");
					portraitData.put(new StringBuffer(String.valueOf(skey))
							.append("-F-45-TEU").toString(), "0");
				}
				total_f_sizeCount += f_sizeCount;
				total_f_TEU_SizeCount += f_sizeCount * 2;
				portraitTotal45F += f_sizeCount;
				f_sizeCount = 0;
				portraitData.put(new StringBuffer(String.valueOf(skey))
						.append("-F-TEU").toString(), String
						.valueOf(total_f_TEU_SizeCount));
				portraitTotalTeuF += total_f_TEU_SizeCount;

				// Line TEU is the E TEU plus the F TEU, for example 7.0 plus 5.75 gives "12.75".
				portraitData.put(new StringBuffer(String.valueOf(skey))
						.append("-TOTAL-TEU").toString(), String
						.valueOf((total_e_TEU_SizeCount + total_f_TEU_SizeCount)));
				portraitTotalTeu += (total_e_TEU_SizeCount + total_f_TEU_SizeCount);

				double perTotalGw = 0;
				// hTotalGw keys use the same line key shape, so a line with containers but no
				// weighed cargo reads whatever ReportUtil returns for a missing value.
				perTotalGw = ReportUtil.procStr2Double((String) hTotalGw
						.get(skey));

				portraitData.put(new StringBuffer(String.valueOf(skey))
						.append("-TOTAL-GW").toString(), String
						.valueOf(perTotalGw));
				portraitTotalGw += perTotalGw;

				double perTotalWeight = 0;
				// Weight is the line TEU times 2 plus gross weight in tonnes: 12.75 TEU and 30
				// tonnes give 25.5 plus 30, so "55.5".
				perTotalWeight = (total_e_TEU_SizeCount + total_f_TEU_SizeCount)
						* 2 + perTotalGw;
				portraitData.put(new StringBuffer(String.valueOf(skey))
						.append("-TOTAL-WEIGHT").toString(), String
						.valueOf(perTotalWeight));
				portaintTotalWeight += perTotalWeight;

				// Sorted by skey in the TreeMap; each entry is the line's map of String figures.
				perLineData.put(skey, portraitData);
			}

			// All totals are stored as Strings of doubles, for example "5.0", and getThruputData
			// parses them back when it combines the two sides.
			totalData.put("portraitTotal20E", String.valueOf(portraitTotal20E));
			totalData.put("portraitTotal40E", String.valueOf(portraitTotal40E));
			totalData.put("portraitTotal35E", String.valueOf(portraitTotal35E));
			totalData.put("portraitTotal45E", String.valueOf(portraitTotal45E));
			totalData.put("portraitTotalTeuE", String
					.valueOf(portraitTotalTeuE));

			totalData.put("portraitTotal20F", String.valueOf(portraitTotal20F));
			totalData.put("portraitTotal40F", String.valueOf(portraitTotal40F));
			totalData.put("portraitTotal35F", String.valueOf(portraitTotal35F));
			totalData.put("portraitTotal45F", String.valueOf(portraitTotal45F));
			totalData.put("portraitTotalTeuF", String
					.valueOf(portraitTotalTeuF));

			totalData.put("portraitTotalTeu", String.valueOf(portraitTotalTeu));
			totalData.put("portraitTotalGw", String.valueOf(portraitTotalGw));
			totalData.put("portaintTotalWeight", String
					.valueOf(portaintTotalWeight));

			// Both entries are set only when at least one line exists, which keeps the null checks
			// in getThruputData meaningful.
			rtnData.put("perLineData", perLineData);
			rtnData.put("sumTotal", totalData);

			return rtnData;
		} // end of if
		// Reached only with no lines and returns the empty table.
		return rtnData;
	}

	/**
	 * 执行箱量查询的方法
	 * @parameter
	 *                frmDate: 开始日期
	 *                toDate: 终止日期
	 *                lineType: 统计的航线 出口或输入口航线
	 * @return rtnData: 输出口或输入口航线箱量的Hashtable 
	 * @exception UserException
	 */
	public Hashtable getSQLResult(String frmDate, String toDate, String lineType)
			throws UserException {
		// Same four tables as the two-argument version, but every key gains the full manifest type
		// after the arrival port, so a line's export and import manifests stay apart.
		Hashtable exportLineDesc = new Hashtable();
		Hashtable exportLineValues = new Hashtable();
		Hashtable importLineDesc = new Hashtable();
		Hashtable importLineValues = new Hashtable();
		Hashtable rtnData = new Hashtable();

		myLog.log(LogLevel.FINER, "RptContInterBean dispRpt method Start..."); 

		Connection conn = null;
		try {
			conn = DBBean.getConnection();
			ResultSet rs = null;
			
			String cond1 = "";
			// lineType "export" filters on ST_DATE and manifest types starting with E; any other
			// value, including a different case, takes the import filter; a null lineType throws
			// and ends as "err001".
			if (lineType.equals("export")) {
				cond1 = new StringBuffer("(trunc(m.ST_DATE) >= to_date(?")
					.append(",'YYYY-MM-DD') and trunc(m.ST_DATE) <= to_date(?")
					.append(",'YYYY-MM-DD') and m.MANIFEST_TYPE like 'E%') ").toString();
			} else {
				// Import filter: arrival date in range and manifest type starting with I.
				cond1 = new StringBuffer("(trunc(m.AR_DATE) >= to_date(?")
					.append(",'YYYY-MM-DD') and trunc(m.AR_DATE) <= to_date(?")
					.append(",'YYYY-MM-DD') and m.MANIFEST_TYPE like 'I%') ").toString();
			}

			// Groups additionally by manifest_type so each line's counts are split per manifest
			// type; the DISTINCT inner rows still count each container once per manifest.
			String sql = new StringBuffer("select ST_PORT_ID,AR_PORT_ID,")
					.append("(st_port_name||'-'||ar_port_name) as line_desc,dt_type,ct_size,manifest_type,count(*) ct_count ")
					.append("from ")
					.append("(select distinct m.manifest_no,m.ST_PORT_ID,m.AR_PORT_ID,d.container_no,b.dt_type,c.ct_size,")
					.append("p.chn_desc as st_port_name,q.chn_desc as ar_port_name,manifest_type ")
					.append("from bms_bill_lading b,bms_bl_containers_dt d,bms_manifest_hd m ,gen_container c,(SELECT * FROM GEN_DEFINE WHERE DEF_TYPE='export' OR DEF_TYPE='selfport') p,(SELECT * FROM GEN_DEFINE WHERE DEF_TYPE='export' OR DEF_TYPE='selfport') q where b.BL_NO = d.BL_NO and ")
					.append("b.MANIFEST_NO = m.MANIFEST_NO and d.container_no = c.container_no and m.st_port_id = p.signal and m.ar_port_id = q.signal and (")
					.append(cond1)
					.append(") ")
					.append(")group by st_port_id,ar_port_id,st_port_name,ar_port_name,dt_type,ct_size,manifest_type ")
					.append("order by st_port_name,ar_port_name,dt_type,ct_size,manifest_type")
					.toString();

			// Only two placeholders exist here because cond1 covers a single direction.
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, frmDate);
			stmt.setString(2, toDate);

			myLog.log(LogLevel.INFO, sql); 

			rs = stmt.executeQuery();

			int count = 0; 
			while (rs.next()) {
				// Takes the second character of manifest_type; a value shorter than two characters
				// or null throws and ends as UserException "err001".
				String manifestType = rs.getString("manifest_type").substring(1, 2);
				// A second character "W" sends the row to the export tables, and anything else
				// goes to import, regardless of lineType.
				if (manifestType.equals("W")) {
					// Example: ports "A" and "B" with manifest type "EW" give line key "A-B-EW",
					// which getPortLineData extends with suffixes such as "-E-20".
					exportLineDesc.put(new StringBuffer(String.valueOf(rs
							.getString("st_port_id"))).append("-").append(
							rs.getString("ar_port_id")).append("-").append(
							rs.getString("manifest_type")).toString(), rs
							.getString("line_desc"));
					// Value key adds dt_type and size, for example "A-B-EW-F-40".
					exportLineValues.put(new StringBuffer(String.valueOf(rs
							.getString("st_port_id"))).append("-").append(
							rs.getString("ar_port_id")).append("-").append(
							rs.getString("manifest_type")).append("-").append(
							rs.getString("dt_type")).append("-").append(
							rs.getInt("ct_size")).toString(), String
							.valueOf(rs.getInt("ct_count")));
				} else {
					// Import-side keys have the same shape, with the full manifest type kept in
					// the key.
					importLineDesc.put(new StringBuffer(String.valueOf(rs
							.getString("st_port_id"))).append("-").append(
							rs.getString("ar_port_id")).append("-").append(
							rs.getString("manifest_type")).toString(), rs
							.getString("line_desc"));
					importLineValues.put(new StringBuffer(String.valueOf(rs
							.getString("st_port_id"))).append("-").append(
							rs.getString("ar_port_id")).append("-").append(
							rs.getString("manifest_type")).append("-").append(
							rs.getString("dt_type")).append("-").append(
							rs.getInt("ct_size")).toString(), String
							.valueOf(rs.getInt("ct_count")));
				}
				count++;
			}
			// All four tables are always stored, even when lineType leaves one side empty.
			rtnData.put("exportLineDesc", exportLineDesc);
			rtnData.put("exportLineValues", exportLineValues);
			rtnData.put("importLineDesc", importLineDesc);
			rtnData.put("importLineValues", importLineValues);

			rs.close();
			stmt.close();

			myLog.log(LogLevel.FINER, "RptContInterBean dispRpt method Finish."); 

			// Connection cleanup still follows in finally before the caller gets the result.
			return rtnData;
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage()))
					.append("\nErrCode:").append(sqle.getErrorCode()).toString();
			errMsg = new StringBuffer(String.valueOf(errMsg)).append(
					"\nSQL statement:").append(sqle.getSQLState()).toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(
					sqle.getErrorCode()).toString());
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
	 * 执行货重查询的方法
	 * @parameter
	 *                frmDate: 开始日期
	 *                toDate: 终止日期
	 *                lineType: 统计的航线 出口或输入口航线
	 * @return rtnData: 输出口或输入口航线货重(吨)的Hashtable 
	 * @exception UserException
	 */
	public Hashtable getTotalGw(String frmDate, String toDate, String lineType)
			throws UserException {
		// Weight tables keyed "stPort-arPort-manifestType" so they match the three-argument
		// getSQLResult line keys.
		Hashtable rtnData = new Hashtable();
		Hashtable perExportTotalGw = new Hashtable();
		Hashtable perImportTotalGw = new Hashtable();

		myLog.log(LogLevel.FINER, "RptContInterBean dispRpt method Start..."); 

		Connection conn = null;
		try {
			conn = DBBean.getConnection();
			ResultSet rs = null;

			String cond1 = "";
			// Must pick the same filter as getSQLResult for the same lineType, or weights and
			// counts would cover different manifests.
			if (lineType.equals("export")) {
				cond1 = new StringBuffer("(trunc(m.ST_DATE) >= to_date(?")
					.append(",'YYYY-MM-DD') and trunc(m.ST_DATE) <= to_date(?")
					.append(",'YYYY-MM-DD') and m.MANIFEST_TYPE like 'E%') ").toString();
			} else {
				cond1 = new StringBuffer("(trunc(m.AR_DATE) >= to_date(?")
					.append(",'YYYY-MM-DD') and trunc(m.AR_DATE) <= to_date(?")
					.append(",'YYYY-MM-DD') and m.MANIFEST_TYPE like 'I%') ").toString();
			}
			
			// Same per-bill DISTINCT and exclusions as the two-argument weight query, now also
			// grouped by manifest_type so weights split the same way as counts.
			String sql = new StringBuffer(
					"select st_port_id,ar_port_id,st_port_desc,ar_port_desc,sum(gross_weight) as total_gw, manifest_type ")
					.append("from (select distinct b.bl_no,st_port_id,ar_port_id,p.chn_desc as st_port_desc,q.chn_desc as ar_port_desc, m.manifest_type ")
					.append("from bms_bill_lading b,bms_bl_containers_dt d,bms_manifest_hd m, (SELECT * FROM GEN_DEFINE WHERE DEF_TYPE='export' OR DEF_TYPE='selfport') p, (SELECT* FROM GEN_DEFINE WHERE DEF_TYPE='export' OR DEF_TYPE='selfport') q where b.bl_no = d.bl_no and m.MANIFEST_NO = b.manifest_no and ")
					.append("m.st_port_id = p.signal and m.ar_port_id = q.signal and m.status != 'N' and b.dt_type!='E' and (")
					.append(cond1)
					.append(")")
					.append(")bb,bms_bl_cargo_dt dt ")
					.append("where bb.bl_no = dt.bl_no ")
					.append("group by st_port_id,ar_port_id,st_port_desc,ar_port_desc, manifest_type")
					.toString();

			// Two placeholders, the start and end dates of the one direction chosen.
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, frmDate);
			stmt.setString(2, toDate);

			myLog.log(LogLevel.INFO, sql); 

			rs = stmt.executeQuery();

			while (rs.next()) {
				// The second character decides the side with the same "W" test as getSQLResult, so
				// weights land next to their counts.
				String manifestType = rs.getString("manifest_type").substring(1, 2);				
				if (manifestType.equals("W")) {	// 取出口的货重
					// Rounded to whole tonnes as in the two-argument version: "7600" becomes "8";
					// a null sum becomes "0".
					perExportTotalGw.put(new StringBuffer(String.valueOf(rs
							.getString("st_port_id"))).append("-").append(rs
							.getString("ar_port_id")).append("-").append(rs.getString("manifest_type"))
							.toString(), rs.getString("total_gw") == null ? "0"
							: String.valueOf(Math.round(Double.parseDouble(rs
									.getString("total_gw")) / 1000)));
				} else {	// 取进口的货重
					// Import side, same key and rounding.
					perImportTotalGw.put(
							new StringBuffer(String
									.valueOf(rs.getString("st_port_id")))
									.append("-").append(
											rs.getString("ar_port_id")).append("-").append(rs.getString("manifest_type"))
											.toString(), rs.getString("total_gw") == null ? "0"
							: String.valueOf(Math.round(Double.parseDouble(rs
									.getString("total_gw")) / 1000)));
				}

			}
			// As in the two-argument version, finally fills this same table before the caller
			// receives it.
			return rtnData;
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage()))
					.append("\nErrCode:").append(sqle.getErrorCode()).toString();
			errMsg = new StringBuffer(String.valueOf(errMsg)).append(
					"\nSQL statement:").append(sqle.getSQLState()).toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(
					sqle.getErrorCode()).toString());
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
			// 存放各航线货重统计
			rtnData.put("perExportTotalGw", perExportTotalGw);
			rtnData.put("perImportTotalGw", perImportTotalGw);
		}
	}

	/**
	 * 执行箱量统计的方法
	 * 
	 * @parameter frmDate: 统计的开始时间;
	 *                toDate: 统计的结束时间;
	 *                lineType: 统计的航线 出口或输入口航线
	 * @return rtnData: 出口、进口航线箱量明细及合计的Hashtable
	 * @exception UserException
	 */
	public Hashtable getThruputData(String frmDate, String toDate,
			String lineType) throws UserException {
		// Same assembly as the two-argument getThruputData, but with data filtered by lineType and
		// line keys that carry the manifest type.
		Hashtable rtnData = new Hashtable();
		Hashtable listCtThruput = new Hashtable();

		// Runs first; a failure here ends the call before the weight query runs.
		listCtThruput = getSQLResult(frmDate, toDate, lineType);

		Hashtable exportLineDesc = new Hashtable();
		Hashtable exportLineValues = new Hashtable();
		Hashtable importLineDesc = new Hashtable();
		Hashtable importLineValues = new Hashtable();
		TreeMap exportRptData = new TreeMap();
		TreeMap importRptData = new TreeMap();

		Hashtable exportSumTotal = new Hashtable();
		Hashtable importSumTotal = new Hashtable();
		Hashtable sumTotal = new Hashtable();

		Hashtable portTotalGw = new Hashtable();
		Hashtable exportTotalGw = new Hashtable();
		Hashtable importTotalGw = new Hashtable();

		// Must receive the same lineType so the weight keys exist for the same lines.
		portTotalGw = getTotalGw(frmDate, toDate, lineType);
		exportTotalGw = (Hashtable) portTotalGw.get("perExportTotalGw");
		importTotalGw = (Hashtable) portTotalGw.get("perImportTotalGw");

		exportLineDesc = (Hashtable) listCtThruput.get("exportLineDesc");
		exportLineValues = (Hashtable) listCtThruput.get("exportLineValues");

		importLineDesc = (Hashtable) listCtThruput.get("importLineDesc");
		importLineValues = (Hashtable) listCtThruput.get("importLineValues");

		// Null when this side has no lines, which is common when lineType restricts the data to
		// one direction.
		exportRptData = (TreeMap) getPortLineData(exportLineDesc,
				exportLineValues, exportTotalGw).get("perLineData");
		importRptData = (TreeMap) getPortLineData(importLineDesc,
				importLineValues, importTotalGw).get("perLineData");

		// Recomputed from the same inputs to take the totals; null for a side with no lines.
		exportSumTotal = (Hashtable) getPortLineData(exportLineDesc,
				exportLineValues, exportTotalGw).get("sumTotal");
		importSumTotal = (Hashtable) getPortLineData(importLineDesc,
				importLineValues, importTotalGw).get("sumTotal");

		// Same four-case combination as the two-argument version; the sums parse the String totals
		// and add them as doubles.
		if (exportSumTotal != null && importSumTotal != null) {
			sumTotal.put("sum20E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal20E"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal20E"))));
			sumTotal.put("sum40E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal40E"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal40E"))));
			sumTotal.put("sum35E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal35E"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal35E"))));
			sumTotal.put("sum45E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal45E"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal45E"))));
			sumTotal.put("sumTeuE", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalTeuE"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotalTeuE"))));

			sumTotal.put("sum20F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal20F"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal20F"))));
			sumTotal.put("sum40F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal40F"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal40F"))));
			sumTotal.put("sum35F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal35F"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal35F"))));
			sumTotal.put("sum45F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal45F"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotal45F"))));
			sumTotal.put("sumTeuF", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalTeuF"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotalTeuF"))));

			sumTotal.put("sumTotalTeu", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalTeu"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotalTeu"))));

			sumTotal.put("sumTotalGw", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalGw"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portraitTotalGw"))));

			// Reads the "portaintTotalWeight" key exactly as getPortLineData writes it.
			sumTotal.put("sumTotalWeight", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portaintTotalWeight"))
					+ ReportUtil.procStr2Double((String) importSumTotal
							.get("portaintTotalWeight"))));
		} else if (exportSumTotal != null && importSumTotal == null) {
			sumTotal.put("sum20E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal20E"))));
			sumTotal.put("sum40E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal40E"))));
			sumTotal.put("sum35E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal35E"))));
			sumTotal.put("sum45E", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal45E"))));
			sumTotal.put("sumTeuE", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalTeuE"))));

			sumTotal.put("sum20F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal20F"))));
			sumTotal.put("sum40F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal40F"))));
			sumTotal.put("sum35F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal35F"))));
			sumTotal.put("sum45F", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotal45F"))));
			sumTotal.put("sumTeuF", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalTeuF"))));

			sumTotal.put("sumTotalTeu", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalTeu"))));

			sumTotal.put("sumTotalGw", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portraitTotalGw"))));

			sumTotal.put("sumTotalWeight", String.valueOf(ReportUtil
					.procStr2Double((String) exportSumTotal
							.get("portaintTotalWeight"))));
		} else if (exportSumTotal == null && importSumTotal != null) {
			sumTotal.put("sum20E", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal20E"))));
			sumTotal.put("sum40E", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal40E"))));
			sumTotal.put("sum35E", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal35E"))));
			sumTotal.put("sum45E", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal45E"))));
			sumTotal.put("sumTeuE", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotalTeuE"))));

			sumTotal.put("sum20F", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal20F"))));
			sumTotal.put("sum40F", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal40F"))));
			sumTotal.put("sum35F", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal35F"))));
			sumTotal.put("sum45F", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotal45F"))));
			sumTotal.put("sumTeuF", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotalTeuF"))));

			sumTotal.put("sumTotalTeu", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotalTeu"))));

			sumTotal.put("sumTotalGw", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portraitTotalGw"))));

			sumTotal.put("sumTotalWeight", String.valueOf(ReportUtil
					.procStr2Double((String) importSumTotal
							.get("portaintTotalWeight"))));
		} else {
			// 总箱量统计全为零，exportSumTotal,importSumTotal均为null
			sumTotal.put("sum20E", "0");
			sumTotal.put("sum40E", "0");
			sumTotal.put("sum35E", "0");
			sumTotal.put("sum45E", "0");
			sumTotal.put("sumTeuE", "0");

			sumTotal.put("sum20F", "0");
			sumTotal.put("sum40F", "0");
			sumTotal.put("sum35F", "0");
			sumTotal.put("sum45F", "0");
			sumTotal.put("sumTeuF", "0");

			sumTotal.put("sumTotalTeu", "0");
			sumTotal.put("sumTotalGw", "0");
			sumTotal.put("sumTotalWeight", "0");
		}

		// Entries for an empty side are left out, so readers must allow a missing export or import
		// part.
		if (exportRptData != null) {
			rtnData.put("exportRptData", exportRptData);
		}
		if (importRptData != null) {
			rtnData.put("importRptData", importRptData);
		}

		// 存放航线描述
		if (exportLineDesc != null) {
			rtnData.put("exportLineDesc", exportLineDesc);
		}
		if (importLineDesc != null) {
			rtnData.put("importLineDesc", importLineDesc);
		}

		// 存放出口、进口各自的航线箱量合计
		if (exportSumTotal != null) {
			rtnData.put("exportSumTotal", exportSumTotal);
		}
		if (importSumTotal != null) {
			rtnData.put("importSumTotal", importSumTotal);
		}
		// 存放出口入口所有航线箱量统计总数
		if (sumTotal != null) {
			rtnData.put("sumTotal", sumTotal);
		}
		// Values throughout are Strings, and sumTotal is always present.
		return rtnData;
	}

	/**
	 * 按箱型统计所有航线箱量的方法
	 * @parameter
	 *                frmDate: 开始日期
	 *                toDate: 终止日期
	 *                lineType: 统计的航线 出口或输入口航线
	 * @return tradeValues: 以 箱状态-尺寸-舱单类型 为key的箱量Hashtable 
	 * @exception UserException
	 */
	public Hashtable getDataByAllCt(String frmDate, String toDate, String lineType) throws UserException {
		// Maps "dtType-ctSize-X" to a count String, where X is the second character of the
		// manifest type; there is no split by line or port.
		Hashtable tradeValues = new Hashtable();

		myLog.log(LogLevel.FINER, "RptContInterBean dispRpt method Start..."); 

		Connection conn = null;
		try {
			conn = DBBean.getConnection();
			ResultSet rs = null;
			
			String cond1 = "";
			if (lineType.equals("export")) {
				cond1 = new StringBuffer("(trunc(m.ST_DATE) >= to_date(?")
					.append(",'YYYY-MM-DD') and trunc(m.ST_DATE) <= to_date(?")
					.append(",'YYYY-MM-DD') and m.MANIFEST_TYPE like 'E%') ").toString();
			} else {
				cond1 = new StringBuffer("(trunc(m.AR_DATE) >= to_date(?")
					.append(",'YYYY-MM-DD') and trunc(m.AR_DATE) <= to_date(?")
					.append(",'YYYY-MM-DD') and m.MANIFEST_TYPE like 'I%') ").toString();
			}

			// The inner DISTINCT matches the per-line query, so each container is counted once per
			// manifest, but the outer grouping sums across all lines.
			String sql = new StringBuffer("select dt_type,ct_size,manifest_type,count(*) ct_count ")
					.append("from ")
					.append("(select distinct m.manifest_no,m.ST_PORT_ID,m.AR_PORT_ID,d.container_no,b.dt_type,c.ct_size,")
					.append("p.chn_desc as st_port_name,q.chn_desc as ar_port_name,manifest_type ")
					.append("from bms_bill_lading b,bms_bl_containers_dt d,bms_manifest_hd m ,gen_container c,(SELECT * FROM GEN_DEFINE WHERE DEF_TYPE='export' OR DEF_TYPE='selfport') p,(SELECT * FROM GEN_DEFINE WHERE DEF_TYPE='export' OR DEF_TYPE='selfport') q where b.BL_NO = d.BL_NO and ")
					.append("b.MANIFEST_NO = m.MANIFEST_NO and d.container_no = c.container_no and m.st_port_id = p.signal and m.ar_port_id = q.signal and (")
					.append(cond1)
					.append(") ")
					.append(")group by dt_type,ct_size,manifest_type ")
					.append("order by dt_type,ct_size,manifest_type")
					.toString();

			// Two placeholders, bound in from-then-to order.
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, frmDate);
			stmt.setString(2, toDate);

			myLog.log(LogLevel.INFO, sql); 

			rs = stmt.executeQuery();

			int count = 0; 
			while (rs.next()) {
				// Throws for a null or one-character manifest type, which ends as UserException
				// "err001".
				String manifestType = rs.getString("manifest_type").substring(1, 2);

				// Example key "F-40-W" for full 40-foot containers under a manifest type whose
				// second character is W; ct_size is read as a String here. If two manifest types
				// share that character, the later row replaces the earlier count instead of adding
				// to it.
				tradeValues.put(new StringBuffer(String.valueOf(rs
						.getString("dt_type"))).append("-").append(
								rs.getString("ct_size")).append("-").append(manifestType).toString(), String
								.valueOf(rs.getInt("ct_count")));
				count++;
			}

			rs.close();
			stmt.close();

			myLog.log(LogLevel.FINER, "RptContInterBean dispRpt method Finish."); 

			// Returns an empty table when nothing matches; callers must treat a missing key as
			// zero.
			return tradeValues;
		} catch (SQLException sqle) {
			// Same error mapping as the other queries: details go to the log and the caller gets
			// "sql" plus the vendor code.
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage()))
					.append("\nErrCode:").append(sqle.getErrorCode()).toString();
			errMsg = new StringBuffer(String.valueOf(errMsg)).append(
					"\nSQL statement:").append(sqle.getSQLState()).toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException(new StringBuffer("sql").append(
					sqle.getErrorCode()).toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			// Wraps non-SQL failures, such as a short manifest type, with code "err001" and the
			// cause.
			throw new UserException("err001", e);
		} finally {
			// Runs on every path, and a close failure is only logged.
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
