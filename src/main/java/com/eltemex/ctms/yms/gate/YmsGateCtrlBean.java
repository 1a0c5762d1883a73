/*
 * Reads and writes gate-control records in YMS_GATE_CTRL. Each record links a vehicle's gate-in
 * and gate-out registration to an equipment-receipt request number (REQ_NO), and passing the gate
 * updates the receipt, vehicle, container and operation-request tables to match. Every public
 * method gets its own connection from DBBean, builds SQL by string concatenation (quotes doubled
 * by sqlEscape or StringUtil.toSQLchar) and closes the connection in finally. SQL failures become
 * UserException "sql"+vendor error code, and other failures become "err001". doPass, updVehicle
 * and doChangeStatus turn auto-commit off and roll back on failure. doPass also passes its
 * connection to newOpaReqFromEir and finishOpaReqOfEir, so their operation-request rows commit or
 * roll back together with the gate update. insertNew returns the generated GC_NO, and
 * updateRecord, doPass, getDetail, updVehicle and deleteRecord take that key.
 */
package com.eltemex.ctms.yms.gate;

import com.eltemex.ctms.gen.codeseq.GenCodeSeqBean;
import com.eltemex.ctms.gen.container.GenContainerDO;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.DateUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * 闸管控信息记录表，出进闸登记表
 */
public class YmsGateCtrlBean {
    /**
     * One logger for all methods. FINER marks method start and finish, WRITESQL records executed
     * write statements, INFO records SQL error details and WARNING records any other exception.
     */
    private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.yms.gate");

	/**
	 * (根据请求号查找闸管控编号(GC+年月日+5位流水))
	 * @param reqNo varchar2(10)
	 * @return varchar2(12)
	 * @exception UserException
	 */
    public String checkGcNo(String reqNo) throws UserException {
		// Finds the gate record to use for a request. It joins gate rows with their receipt on
		// REQ_NO and keeps the largest GC_NO among rows whose receipt status qualifies. It returns
		// null when no row qualifies.
		myLog.log(LogLevel.FINER, "YmsGateCtrlBean checkGcNo method Start...");
		Connection conn = null;

		String gcNo = null;
		String sql = "SELECT T2.STATUS, T1.GC_NO, T1.PASS_IN_TIME ";
		sql += "FROM YMS_GATE_CTRL T1, YMS_EQUIPMENT_RECEIPT T2 ";
		// Single quotes in reqNo are doubled before the value is placed inside the literal.
		sql += "WHERE T1.REQ_NO = T2.REQ_NO AND T1.REQ_NO = '" + sqlEscape(reqNo) + "'";

		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			// Rows come back in no particular order, so the loop keeps a running maximum instead
			// of taking the first row.
			while (rs.next()) {
				String status = rs.getString(1);
				String temp = rs.getString(2);
				// Receipt statuses S, 0, 1, 3 and F accept any gate row. GC_NO keys have a fixed
				// width (GC + yyMMdd + 5 digits), so string compareTo orders them by day and then
				// by sequence.
				if (status != null && (
					status.equals("S") || status.equals("0")  //0放行，重载进场
					|| status.equals("1") || status.equals("3") //1放行，重载出场;3重载出场审核完毕
					|| status.equals("F"))) {
					if (gcNo != null) {
						if (temp.compareTo(gcNo) > 0) {
							gcNo = temp;
						}
					} else {
						gcNo = temp;
					}
				} else if (status != null && status.equals("2")) { //2现有
					String time = rs.getString(3);	//PASS_IN_TIME (进闸时间)
					if (gcNo != null) {
						if (temp.compareTo(gcNo) > 0) {
							gcNo = temp;
						}
					} else if (time == null) {
						gcNo = temp;	//尚未进闸的记录
					}
				}
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "YmsGateCtrlBean checkGcNo method Finish.");
			return gcNo;
		} catch (SQLException sqle) {
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			/* 关闭数据库连接资源 */
			if (conn != null) {
				try { conn.close(); } catch (Exception e) { myLog.log(LogLevel.WARNING, "Connection Close Exception!"); }
			}
		}
	}

	/**
	 * (检查设备交接单的当前状态)
	 * @param reqNo varchar2(10)
	 * @return varchar2(1)
	 * @exception UserException
	 */
    public String checkStatus(String reqNo) throws UserException {
		myLog.log(LogLevel.FINER, "YmsGateCtrlBean checkStatus method Start...");
		Connection conn = null;

		// Starts as an empty string, so a request with no receipt row returns "" rather than null.
		// A null STATUS column still returns null.
		String statusCurr = "";
		String sql = "SELECT STATUS FROM YMS_EQUIPMENT_RECEIPT WHERE REQ_NO = " + StringUtil.toSQLchar(reqNo);

		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			// Only the first matching receipt row is read.
			if (rs.next()) {
				statusCurr = rs.getString("STATUS");
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "YmsGateCtrlBean checkStatus method Finish.");
			return statusCurr;
		} catch (SQLException sqle) {
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			/* 关闭数据库连接资源 */
			if (conn != null) {
				try { conn.close(); } catch (Exception e) { myLog.log(LogLevel.WARNING, "Connection Close Exception!"); }
			}
		}
	}

	/**
	 * (插入新记录，返回主键GC+年月日+5位流水)
	 * @param dao YmsGateCtrlDO
	 * @return gcNo varchar2(12)
	 * @exception UserException
	 */
    public String insertNew(YmsGateCtrlDO dao) throws UserException {
		myLog.log(LogLevel.FINER, "YmsGateCtrlBean insertNew method Start...");
		Connection conn = null;

		try {
			/* 获得数据库连接 */
			conn = DBBean.getConnection();

			/* 获得主键 */
			String tmp = "GC" + DateUtil.getNowStr("yyMMdd");
			// getPK is given the prefix, a width of 5 and this connection. Per the method doc, the
			// resulting key is the prefix followed by a 5-digit sequence, 12 characters in all.
			tmp = GenCodeSeqBean.getPK(tmp, 5, conn, myLog);
			// The key is written into the caller's DO first, because the INSERT below reads GC_NO
			// back from dao. The caller's object therefore carries the new key afterwards.
			dao.setGcNo(tmp);

			/* get INSERT SQL STRING */
			String sqlStr = "INSERT INTO YMS_GATE_CTRL(";
			sqlStr += "GC_NO, ";						//闸管控编号
			sqlStr += "VEHICLE_NO, ";					//车牌号
			sqlStr += "DRIVER, ";						//司机
			sqlStr += "PASS_IN_STATUS, ";				//进闸放行状态
			sqlStr += "PASS_OUT_STATUS, ";				//出闸放行状态
			sqlStr += "PASS_IN_TIME, ";					//进闸时间
			sqlStr += "PASS_OUT_TIME, ";				//出闸时间
			sqlStr += "REG_IN_USER_ID, ";				//进闸登记人
			sqlStr += "REG_OUT_USER_ID, ";				//出闸登记人
			sqlStr += "PASS_REASON, ";					//放行理由
			sqlStr += "REQ_NO, ";						//设备交接请求，YMS_EQUIPMENT_RECEIPT主键
			sqlStr += "REMARKS";						//备注
			sqlStr += ") VALUES(";
			sqlStr += StringUtil.toSQLchar(dao.getGcNo()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getVehicleNo()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getDriver()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getPassInStatus()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getPassOutStatus()) + ", ";
			// The two timestamps go through toSQLdate, while every other column goes through
			// toSQLchar.
			sqlStr += StringUtil.toSQLdate(dao.getPassInTime()) + ", ";
			sqlStr += StringUtil.toSQLdate(dao.getPassOutTime()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getRegInUserId()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getRegOutUserId()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getPassReason()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getReqNo()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getRemarks());
			sqlStr += ")";

			Statement stmt = conn.createStatement();
			stmt.executeUpdate(sqlStr);
			// The log entry is written only after executeUpdate succeeds, and it records both the
			// in and out registering users.
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + dao.getRegInUserId() + "/" + dao.getRegOutUserId() + " \n" + sqlStr));
			stmt.close();

			myLog.log(LogLevel.FINER, "YmsGateCtrlBean insertNew method Finish.");
			return tmp;
		} catch (SQLException sqle) {
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			/* 关闭数据库连接资源 */
			if (conn != null) {
				try { conn.close(); } catch (Exception e) { myLog.log(LogLevel.WARNING, "Connection Close Exception!"); }
			}
		}
	}

	/**
	 * (根据主键和设备交接单状态，更新原有记录)
	 * @param dao YmsGateCtrlDO
	 * @param status 设备交接单状态：S、0、2时更新进闸信息，1、3时更新出闸信息
	 */
    public void updateRecord(YmsGateCtrlDO dao, String status) throws UserException {
		myLog.log(LogLevel.FINER, "YmsGateCtrlBean updateRecord method Start...");
		Connection conn = null;

		// The target row is taken from dao.getGcNo(). If no row matches, the UPDATE changes
		// nothing and no error is raised.
		String gcNo = dao.getGcNo();
		/* get UPDATE SQL STRING */
		String sqlStr = "UPDATE YMS_GATE_CTRL SET ";

		sqlStr += "VEHICLE_NO = " + StringUtil.toSQLchar(dao.getVehicleNo()) + ", ";
		sqlStr += "DRIVER = " + StringUtil.toSQLchar(dao.getDriver()) + ", ";
		// The receipt status decides which half of the record is stamped. S, 0 and 2 set the
		// gate-in fields, and 1 and 3 set the gate-out fields. Any other status, including null
		// and F, updates only the common columns. Both times come from the database SYSDATE, not
		// from the DO.
		if (status != null && (status.equals("0") || status.equals("2") || status.equals("S"))) { //0放行，重载进场
			sqlStr += "PASS_IN_STATUS = " + StringUtil.toSQLchar(dao.getPassInStatus()) + ", ";
			sqlStr += "PASS_IN_TIME = SYSDATE, ";
			sqlStr += "REG_IN_USER_ID = " + StringUtil.toSQLchar(dao.getRegInUserId()) + ", ";
		} else if (status != null && (status.equals("1") || status.equals("3"))) { //1放行，重载出场，3重载出场审核完毕
			sqlStr += "PASS_OUT_STATUS = " + StringUtil.toSQLchar(dao.getPassOutStatus()) + ", ";
			sqlStr += "PASS_OUT_TIME = SYSDATE, ";
			sqlStr += "REG_OUT_USER_ID = " + StringUtil.toSQLchar(dao.getRegOutUserId()) + ", ";
		}
		sqlStr += "PASS_REASON = " + StringUtil.toSQLchar(dao.getPassReason()) + ", ";
		sqlStr += "REQ_NO = " + StringUtil.toSQLchar(dao.getReqNo()) + ", ";
		sqlStr += "REMARKS = " + StringUtil.toSQLchar(dao.getRemarks());

		// The WHERE clause quotes through sqlEscape, while the SET values use
		// StringUtil.toSQLchar.
		sqlStr += " WHERE GC_NO = " + "'" + sqlEscape(gcNo) + "'";

		try {
			/* 获得数据库连接 */
			conn = DBBean.getConnection();

			Statement stmt = conn.createStatement();
			// This method never calls setAutoCommit(false), so the gate update and the vehicle
			// update below run as two separate statements with no explicit transaction.
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + dao.getRegInUserId() + "/" + dao.getRegOutUserId() + " \n" + sqlStr));

			//更新车辆最后使用时间
			sqlStr = "UPDATE GEN_VEHICLES SET LAST_USED_DATE = SYSDATE WHERE VEHICLE_NO = " + StringUtil.toSQLchar(dao.getVehicleNo());

			// Stamps LAST_USED_DATE on the vehicle master row. This affects no rows when the
			// vehicle number is not in GEN_VEHICLES.
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, sqlStr);

			stmt.close();

			myLog.log(LogLevel.FINER, "YmsGateCtrlBean updateRecord method Finish.");
		} catch (SQLException sqle) {
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			/* 关闭数据库连接资源 */
			if (conn != null) {
				try { conn.close(); } catch (Exception e) { myLog.log(LogLevel.WARNING, "Connection Close Exception!"); }
			}
		}
	}

	/**
	 * (根据主键删除记录)
	 * @param gcNo varchar2(12)
	 */
    public void deleteRecord(String gcNo) throws UserException {
		myLog.log(LogLevel.FINER, "YmsGateCtrlBean deleteRecord method Start...");
		Connection conn = null;

		// Deletes at most the row with this key. An unknown key deletes nothing and raises no
		// error.
		String sqlStr = "DELETE YMS_GATE_CTRL WHERE GC_NO = " + "'" + sqlEscape(gcNo) + "'";
		try {
			/* 获得数据库连接 */
			conn = DBBean.getConnection();

			Statement stmt = conn.createStatement();
			stmt.executeUpdate(sqlStr);
			stmt.close();

			myLog.log(LogLevel.FINER, "YmsGateCtrlBean deleteRecord method Finish.");
		} catch (SQLException sqle) {
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			/* 关闭数据库连接资源 */
			if (conn != null) {
				try { conn.close(); } catch (Exception e) { myLog.log(LogLevel.WARNING, "Connection Close Exception!"); }
			}
		}
	}

	/**
	 * (查找记录集合)
	 * @param ht { gcNo, status, vehicleNo, reqNo, containerNo, reqDateFrm, reqDateTo, page }
	 * @return Vector<Hashtable>，最后一个元素为总页数
	 * @exception UserException
	 */
    public Collection getRecords(Hashtable ht) throws UserException {
		// Builds a search over gate records joined to receipts and containers. It returns up to
		// one page of rows as Hashtables, with the total page count appended as the last element.
		myLog.log(LogLevel.FINER, "YmsGateCtrlBean getRecords method Start...");
		Vector v = new Vector();
		Connection conn = null;

		String sql = "";
		// Each filter key is optional, and a missing key adds no condition. The text filters use
		// LIKE '%value%' for substring matching. Status must match exactly.
		String tmp = (String)ht.get("gcNo");  //闸管控编号
		if (tmp != null) {
			sql += "T1.GC_NO LIKE '%" + sqlEscape(tmp) + "%'";
		}
		tmp = (String)ht.get("vehicleNo");  //车牌号
		if (tmp != null) {
			// The ternary adds " AND " only when an earlier condition exists, so the conditions
			// can appear in any combination.
			sql += (sql.equals("") ? "" : " AND ") + "T1.VEHICLE_NO LIKE '%" + sqlEscape(tmp) + "%'";
		}
		tmp = (String)ht.get("reqNo");  //交接请求号
		if (tmp != null) {
			sql += (sql.equals("") ? "" : " AND ") + "T2.REQ_NO LIKE '%" + sqlEscape(tmp) + "%'";
		}
		tmp = (String)ht.get("status");
		if (tmp != null) {
			sql += (sql.equals("") ? "" : " AND ") + "T2.STATUS = '" + sqlEscape(tmp) + "'";
		}
		tmp = (String)ht.get("containerNo");
		if (tmp != null) {
			sql += (sql.equals("") ? "" : " AND ") + "T2.CONTAINER_NO LIKE '%" + sqlEscape(tmp) + "%'";
		}
		tmp = (String)ht.get("reqDateFrm");
		if (tmp != null) {
			// Date bounds must be YYYY-MM-DD strings. TRUNC drops the time part of REQ_DATE, so
			// both bounds include the whole day.
			sql += (sql.equals("") ? "" : " AND ") + "TRUNC(T2.REQ_DATE) >=  TO_DATE('" + sqlEscape(tmp) + "', '" + "YYYY-MM-DD" + "')";
		}
		tmp = (String)ht.get("reqDateTo");
		if (tmp != null) {
			sql += (sql.equals("") ? "" : " AND ") + "TRUNC(T2.REQ_DATE) <=  TO_DATE('" + sqlEscape(tmp) + "', '" + "YYYY-MM-DD" + "')";
		}
		// The (+) outer join on T1 keeps receipts that have no gate record yet, and their gate
		// columns come back null. The pair of STATUS comparisons excludes status 'D'. It also
		// excludes a null STATUS, because comparisons with null are never true.
		sql += (sql.equals("") ? "" : " AND ") + "T2.CONTAINER_NO = T3.CONTAINER_NO AND T1.REQ_NO(+) = T2.REQ_NO" + " AND (T2.STATUS < 'D' OR T2.STATUS > 'D') ORDER BY T1.GC_NO DESC";
		//按闸管控编号降序排列
		sql = "SELECT T2.REQ_NO, T2.CONTAINER_NO, T1.VEHICLE_NO, T2.SELF, T1.PASS_REASON, T1.PASS_IN_STATUS, T1.PASS_OUT_STATUS, T1.PASS_IN_TIME, T1.PASS_OUT_TIME, T3.CT_SIZE, T3.CT_TYPE, T2.STATUS, T1.GC_NO" +
			  " FROM YMS_GATE_CTRL T1, YMS_EQUIPMENT_RECEIPT T2, GEN_CONTAINER T3 WHERE " + sql;

		try {
			/* 获得数据库连接 */
			conn = DBBean.getConnection();

			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);

			// A null, zero or negative page reads up to 5000 rows with no paging. Otherwise pages
			// are 15 rows long.
			Integer page = (Integer)ht.get("page");
			int p = 0, i = 0;
			if (page == null || page.intValue() <= 0) {
				//No page is needed
				for (; i < 5000; i++) {
					if (!rs.next()) break;
					// Only non-null, non-empty values are stored, because Hashtable rejects null
					// values. Callers must test whether a key is present rather than expect an
					// empty value.
					Hashtable hst = new Hashtable();
					tmp = rs.getString(1);
					if (tmp != null && !tmp.equals("")) hst.put("reqNo", tmp);
					tmp = rs.getString(2);
					if (tmp != null && !tmp.equals("")) hst.put("containerNo", tmp);
					tmp = rs.getString(3);
					if (tmp != null && !tmp.equals("")) hst.put("vehicleNo", tmp);
					tmp = rs.getString(4);
					if (tmp != null && !tmp.equals("")) hst.put("self", tmp);
					tmp = rs.getString(5);
					if (tmp != null && !tmp.equals("")) hst.put("passReason", tmp);
					tmp = rs.getString(6);
					if (tmp != null && !tmp.equals("")) hst.put("passInStatus", tmp);
					tmp = rs.getString(7);
					if (tmp != null && !tmp.equals("")) hst.put("passOutStatus", tmp);
					Timestamp time = rs.getTimestamp(8);
					if (time != null) hst.put("passInTime", time);
					time = rs.getTimestamp(9);
					if (time != null) hst.put("passOutTime", time);
					tmp = rs.getString(10);
					if (tmp != null && !tmp.equals("")) hst.put("ctSize", tmp);
					tmp = rs.getString(11);
					if (tmp != null && !tmp.equals("")) hst.put("ctType", tmp);
					tmp = rs.getString(12);
					if (tmp != null && !tmp.equals("")) hst.put("status", tmp);
					tmp = rs.getString(13);
					if (tmp != null && !tmp.equals("")) hst.put("gcNo", tmp);
					v.add(hst);
				}
			} else {
				// p is the number of rows before the requested page. Example: page 3 gives p = 30,
				// so rows 1 to 30 are skipped and rows 31 to 45 are read.
				p = (page.intValue() - 1) * 15;

				// The skip loop stops early when the result has fewer than p rows. i then equals
				// the number of rows actually consumed, and the read loop below adds nothing.
				for (; i < p; i++) {
					if (!rs.next()) break;
				}
				for (; i < p + 15; i++) {
					if (!rs.next()) break;
					Hashtable hst = new Hashtable();
					tmp = rs.getString(1);
					if (tmp != null && !tmp.equals("")) hst.put("reqNo", tmp);
					tmp = rs.getString(2);
					if (tmp != null && !tmp.equals("")) hst.put("containerNo", tmp);
					tmp = rs.getString(3);
					if (tmp != null && !tmp.equals("")) hst.put("vehicleNo", tmp);
					tmp = rs.getString(4);
					if (tmp != null && !tmp.equals("")) hst.put("self", tmp);
					tmp = rs.getString(5);
					if (tmp != null && !tmp.equals("")) hst.put("passReason", tmp);
					tmp = rs.getString(6);
					if (tmp != null && !tmp.equals("")) hst.put("passInStatus", tmp);
					tmp = rs.getString(7);
					if (tmp != null && !tmp.equals("")) hst.put("passOutStatus", tmp);
					Timestamp time = rs.getTimestamp(8);
					if (time != null) hst.put("passInTime", time);
					time = rs.getTimestamp(9);
					if (time != null) hst.put("passOutTime", time);
					tmp = rs.getString(10);
					if (tmp != null && !tmp.equals("")) hst.put("ctSize", tmp);
					tmp = rs.getString(11);
					if (tmp != null && !tmp.equals("")) hst.put("ctType", tmp);
					tmp = rs.getString(12);
					if (tmp != null && !tmp.equals("")) hst.put("status", tmp);
					tmp = rs.getString(13);
					if (tmp != null && !tmp.equals("")) hst.put("gcNo", tmp);
					v.add(hst);
				}
			}

			//count records
			while (rs.next()) i++;
			// Page count is the ceiling of i/15. Example: 31 rows gives 31/15 = 2 with remainder
			// 1, so 3 pages. 30 rows gives exactly 2 pages, and 0 rows gives 0 pages.
			if (i%15 == 0) {
				p = i/15;
			} else {
				p = i/15 + 1;
			}
			v.addElement(new Integer(p));

			rs.close();
			stmt.close();

			// A size of 1 or less means only the page count was added. That happens when no row
			// matched or the requested page lies past the end, and it is reported as "inf021".
			if (v.size() <= 1) {
				throw new UserException("inf021");
			}

			myLog.log(LogLevel.FINER, "YmsGateCtrlBean getRecords method Finish.");
			return v;
		} catch (UserException ue) {
			// Re-thrown unchanged so that "inf021" is not wrapped as "err001" by the generic
			// handler below.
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
			/* 关闭数据库连接资源 */
			if (conn != null) {
				try { conn.close(); } catch (Exception e) { myLog.log(LogLevel.WARNING, "Connection Close Exception!"); }
			}
		}
	}

	/**
	 * (根据请求号，查找记录)
	 * @param reqNo varchar2(10)
	 * @return Vector<YmsGateCtrlDO>
	 * @exception UserException
	 */
	public Vector getRecords(String reqNo) throws UserException {
		myLog.log(LogLevel.FINER, "YmsGateCtrlBean getRecords method Start...");
		Vector v = new Vector();
		Connection conn = null;

		// Lists every gate record of one request, ordered by gate-in time, or by gate-out time
		// when gate-in time is null.
		String sql = "SELECT * FROM YMS_GATE_CTRL WHERE REQ_NO = '" + sqlEscape(reqNo) + "' ORDER BY NVL(PASS_IN_TIME,PASS_OUT_TIME)";
		try {
			/* 获得数据库连接 */
			conn = DBBean.getConnection();

			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			// Each row is copied into a new DO. Unlike the Hashtable overload, no page count is
			// added and an empty result returns an empty Vector instead of throwing.
			while (rs.next()) {
				YmsGateCtrlDO dao = new YmsGateCtrlDO();

				dao.setGcNo(rs.getString("GC_NO"));
				dao.setVehicleNo(rs.getString("VEHICLE_NO"));
				dao.setDriver(rs.getString("DRIVER"));
				dao.setPassInStatus(rs.getString("PASS_IN_STATUS"));
				dao.setPassOutStatus(rs.getString("PASS_OUT_STATUS"));
				dao.setPassInTime(rs.getTimestamp("PASS_IN_TIME"));
				dao.setPassOutTime(rs.getTimestamp("PASS_OUT_TIME"));
				dao.setRegInUserId(rs.getString("REG_IN_USER_ID"));
				dao.setRegOutUserId(rs.getString("REG_OUT_USER_ID"));
				dao.setPassReason(rs.getString("PASS_REASON"));
				dao.setReqNo(rs.getString("REQ_NO"));
				dao.setRemarks(rs.getString("REMARKS"));

				v.add(dao);
			}
			rs.close();
			stmt.close();

			myLog.log(LogLevel.FINER, "YmsGateCtrlBean getRecords method Finish.");
			return v;
		} catch (SQLException sqle) {
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			/* 关闭数据库连接资源 */
			if (conn != null) {
				try { conn.close(); } catch (Exception e) { myLog.log(LogLevel.WARNING, "Connection Close Exception!"); }
			}
		}
	}

	/**
	 * (根据主键，查找详细记录)
	 * @param gcNo varchar2(12)
	 * @return YmsGateCtrlDO
	 * @exception UserException
	 */
    public YmsGateCtrlDO getDetail(String gcNo) throws UserException {
		myLog.log(LogLevel.FINER, "YmsGateCtrlBean getDetail method Start...");
		// The DO is created before the query, so an unknown key returns an object with every field
		// unset rather than null.
		YmsGateCtrlDO dao = new YmsGateCtrlDO();
		Connection conn = null;

		String sql = "SELECT * FROM YMS_GATE_CTRL WHERE GC_NO = '" + sqlEscape(gcNo) + "'";

		try {
			/* 获得数据库连接 */
			conn = DBBean.getConnection();

			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			// GC_NO is the key, so at most one row is expected here. If there were several, the
			// last one read would win.
			while (rs.next()) {
				dao.setGcNo(rs.getString("GC_NO"));
				dao.setVehicleNo(rs.getString("VEHICLE_NO"));
				dao.setDriver(rs.getString("DRIVER"));
				dao.setPassInStatus(rs.getString("PASS_IN_STATUS"));
				dao.setPassOutStatus(rs.getString("PASS_OUT_STATUS"));
				dao.setPassInTime(rs.getTimestamp("PASS_IN_TIME"));
				dao.setPassOutTime(rs.getTimestamp("PASS_OUT_TIME"));
				dao.setRegInUserId(rs.getString("REG_IN_USER_ID"));
				dao.setRegOutUserId(rs.getString("REG_OUT_USER_ID"));
				dao.setPassReason(rs.getString("PASS_REASON"));
				dao.setReqNo(rs.getString("REQ_NO"));
				dao.setRemarks(rs.getString("REMARKS"));
			}
			rs.close();
			stmt.close();

			myLog.log(LogLevel.FINER, "YmsGateCtrlBean getDetail method Finish.");
			return dao;
		} catch (SQLException sqle) {
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			/* 关闭数据库连接资源 */
			if (conn != null) {
				try { conn.close(); } catch (Exception e) { myLog.log(LogLevel.WARNING, "Connection Close Exception!"); }
			}
		}
	}

	/**
	 * (将集装箱改为空箱状态)
	 * @param containerNo varchar2(11)
	 * @exception UserException
	 */
    public void doChangeStatus(String containerNo) throws UserException {
		myLog.log(LogLevel.FINER, "YmsGateCtrlBean doChangeStatus method Start...");
		Connection conn = null;

		// Marks a container empty. For each history row of the container it closes any open
		// discharge date and sets FE_STATUS to E. A container with no history row is left
		// unchanged, including its current FE_STATUS.
		String sql = "SELECT DISCHARGE_DATE FROM YMS_CONTAINER_HISTORY WHERE CONTAINER_NO = '" + sqlEscape(containerNo) + "'";

		try {
			/* 获得数据库连接 */
			conn = DBBean.getConnection();

			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			while (rs.next()) {
				Timestamp dischargeDate = rs.getTimestamp(1);
				/* 开始一个事务处理 */
				conn.setAutoCommit(false);
				Statement stmt1 = conn.createStatement();
				// The test uses the value read for this row, but the UPDATE sets SYSDATE on every
				// row of the container whose DISCHARGE_DATE is still null.
				if (dischargeDate == null) {
					sql = "UPDATE YMS_CONTAINER_HISTORY SET DISCHARGE_DATE = SYSDATE WHERE DISCHARGE_DATE IS NULL AND CONTAINER_NO = '" + sqlEscape(containerNo) + "'";
					stmt1.executeUpdate(sql);
					myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + " \n" + sql));
				}
				sql = "UPDATE YMS_CONTAINER_CURRENT SET FE_STATUS = 'E' WHERE CONTAINER_NO = '" + sqlEscape(containerNo) + "'";
				stmt1.executeUpdate(sql);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + " \n" + sql));
				stmt1.close();
				conn.commit();
			}
			rs.close();
			stmt.close();

			myLog.log(LogLevel.FINER, "YmsGateCtrlBean doChangeStatus method Finish.");
		} catch (SQLException sqle) {
			// If getConnection itself failed, conn is null and rollback throws. That exception is
			// caught and logged here, so the original SQL error is still reported.
			try { conn.rollback(); } catch (Exception e) { myLog.log(LogLevel.WARNING, "Connection RollBack Exception!"); }
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			/* 关闭数据库连接资源 */
			if (conn != null) {
				// Auto-commit is switched back on before close, because the loop above may have
				// left it off.
				try { conn.setAutoCommit(true); conn.close(); } catch (Exception e) { myLog.log(LogLevel.WARNING, "Connection Close Exception!"); }
			}
		}
	}

    /**
     * Sets FE_STATUS to F on the container's current-location row in a single statement. A
     * container with no such row is left unchanged.
     */
    public void doCtStatus(String containerNo) throws UserException {
        myLog.log(LogLevel.FINER, "YmsGateCtrlBean doCtStatus method Start...");
        Connection conn = null;

        String sql = null;
        try {
            conn = DBBean.getConnection();
            Statement stmt = conn.createStatement();
            sql = "UPDATE YMS_CONTAINER_CURRENT SET FE_STATUS = 'F' WHERE CONTAINER_NO = '" + sqlEscape(containerNo) + "'";
            stmt.executeUpdate(sql);
            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + " \n" + sql));
            stmt.close();
            myLog.log(LogLevel.FINER, "YmsGateCtrlBean doCtStatus method Finish.");
        } catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
            errMsg += "\nSQL statement:" + sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        } finally {
            /* 关闭数据库连接资源 */
            if (conn != null) {
                try {
                    conn.setAutoCommit(true);
                    conn.close();
                } catch (Exception e) {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
        }
    }

	/**
	 * (更新闸管控记录及相关的车辆、集装箱、设备交接单和作业记录)
	 * @param dao YmsGateCtrlDO :VEHICLE_NO,GC_NO,DRIVER,PASS_REASON,PASS_IN_STATUS,PASS_OUT_STATUS,REG_IN_USER_ID,REG_OUT_USER_ID,REQ_NO,REMARKS
	 * @param status varchar2(1): 设备交接单状态，S、0、2时登记进闸，1、3时登记出闸
	 * @param ctInStatus varchar2(1): 集装箱进场状态
	 * @param ctOutStatus varchar2(1): 集装箱出场状态
	 * @param containerNo varchar2(11): 进出闸后，YMS_CONTAINER_CURRENT相对应记录也需改变
	 * @param passHs { vehicle1No, vehicle2No, driver1, driver2, carrierNo, status, userId, reqNo }
	 * @return location
	 * @exception UserException
	 */
	public String doPass(YmsGateCtrlDO dao, String status, String ctInStatus,
							String ctOutStatus, String containerNo, Hashtable passHs) throws UserException {
		// Registers a gate pass in one transaction. It updates the gate record and the vehicle,
		// may adjust the container state, rewrites the receipt from passHs, and creates or
		// completes an operation request. Everything commits at once or rolls back on any failure.
		myLog.log(LogLevel.FINER, "YmsGateCtrlBean doPass method Start...");
		Connection conn = null;

		String sql = null;
		String location = null;
		try {
			/* 获得数据库连接 */
			conn = DBBean.getConnection();
			/* 开始一个事务处理 */
			conn.setAutoCommit(false);

			Statement stmt = conn.createStatement();
			// Uses the same in/out split on status as updateRecord. The WHERE value is quoted with
			// toSQLchar rather than sqlEscape.
			sql = "UPDATE YMS_GATE_CTRL SET VEHICLE_NO = " + StringUtil.toSQLchar(dao.getVehicleNo()) + "," + " DRIVER = " + StringUtil.toSQLchar(dao.getDriver()) + ", ";
			if (status != null && (status.equals("0") || status.equals("2") || status.equals("S"))) { //0放行，重载进场
				sql += "PASS_IN_STATUS = " + StringUtil.toSQLchar(dao.getPassInStatus()) + "," + " PASS_IN_TIME = SYSDATE, " +
					   "REG_IN_USER_ID = " + StringUtil.toSQLchar(dao.getRegInUserId()) + ", ";
			} else if (status != null && (status.equals("1") || status.equals("3"))) { //1放行，重载出场，3重载出场审核完毕
				sql += "PASS_OUT_STATUS = " + StringUtil.toSQLchar(dao.getPassOutStatus()) + "," + " PASS_OUT_TIME = SYSDATE, " +
					   "REG_OUT_USER_ID = " + StringUtil.toSQLchar(dao.getRegOutUserId()) + ", ";
			}
			sql += "PASS_REASON = " + StringUtil.toSQLchar(dao.getPassReason()) + "," + " REQ_NO = " + StringUtil.toSQLchar(dao.getReqNo()) + "," +
				   " REMARKS = " + StringUtil.toSQLchar(dao.getRemarks()) + " WHERE GC_NO = " + StringUtil.toSQLchar(dao.getGcNo());

			stmt.executeUpdate(sql);
			myLog.log(LogLevel.WRITESQL, sql);

			//更新车辆最后使用时间
			sql = "UPDATE GEN_VEHICLES SET LAST_USED_DATE = SYSDATE WHERE VEHICLE_NO = " + StringUtil.toSQLchar(dao.getVehicleNo());

			stmt.executeUpdate(sql);
			myLog.log(LogLevel.WRITESQL, sql);

			// Container state changes only when the receipt status is 2. In that case dao's
			// passReason and passInStatus must be non-null when ctInStatus is F, and passInStatus
			// must be non-null when ctOutStatus is F. Otherwise the call fails as "err001" and
			// everything rolls back.
			if (status != null && status.equals("2")) { //2现有
				if (ctInStatus != null && ctInStatus.equals("F") && dao.getPassReason().equals("S") &&
					dao.getPassInStatus().equals("F")) {
					if (containerNo != null && !containerNo.equals("")) {
						// Full-container case: the container is marked full, and LOAD_DATE is
						// stamped on every history row that has no EX_OPA_NO yet.
						sql = "UPDATE YMS_CONTAINER_CURRENT SET FE_STATUS = 'F' WHERE CONTAINER_NO = " + StringUtil.toSQLchar(containerNo);
						stmt.executeUpdate(sql);
						myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + " \n" + sql));
						sql = "UPDATE YMS_CONTAINER_HISTORY SET LOAD_DATE = SYSDATE WHERE EX_OPA_NO IS NULL AND CONTAINER_NO = "
							  + StringUtil.toSQLchar(containerNo);
						stmt.executeUpdate(sql);
						myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + " \n" + sql));
					}
				} else if (ctOutStatus != null && ctOutStatus.equals("F") && dao.getPassInStatus().equals("E") &&
						   containerNo != null && !containerNo.equals("")) {
					//关闭尚未记录DISCHARGE_DATE的历史记录
					sql = "UPDATE YMS_CONTAINER_HISTORY SET DISCHARGE_DATE = SYSDATE WHERE DISCHARGE_DATE IS NULL AND CONTAINER_NO = "
						  + StringUtil.toSQLchar(containerNo);
					// Empty-container case: history rows still open are closed before the current
					// row is set to E. This follows the same order as doChangeStatus, but here it
					// runs inside the caller's single transaction.
					stmt.executeUpdate(sql);
					myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + " \n" + sql));
					//置空箱状态E
					sql = "UPDATE YMS_CONTAINER_CURRENT SET FE_STATUS = 'E' WHERE CONTAINER_NO = " + StringUtil.toSQLchar(containerNo);
					stmt.executeUpdate(sql);
					myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + " \n" + sql));
				}
			}

			//以下为更改单证的相关状态、时间和车辆信息
			sql = "UPDATE YMS_EQUIPMENT_RECEIPT SET VEHICLE1_NO = " + StringUtil.toSQLchar((String)passHs.get("vehicle1No")) + "," +
					   " VEHICLE2_NO = " + StringUtil.toSQLchar((String)passHs.get("vehicle2No")) + "," +
					   " DRIVER1 = " + StringUtil.toSQLchar((String)passHs.get("driver1")) + "," +
					   " DRIVER2 = " + StringUtil.toSQLchar((String)passHs.get("driver2")) + "," +
					   " CARRIER_NO = " + StringUtil.toSQLchar((String)passHs.get("carrierNo")) + "," +
					   " STATUS = " + StringUtil.toSQLchar((String)passHs.get("status")) + "," +
					   " EXP_MODI_USER_ID = " + StringUtil.toSQLchar((String)passHs.get("userId")) + "," +
					   " EXP_MODI_DATE = SYSDATE" +
					   " WHERE REQ_NO = " + StringUtil.toSQLchar((String)passHs.get("reqNo"));
			stmt.executeUpdate(sql);
			myLog.log(LogLevel.WRITESQL, sql);

			//根据放行理由和状态生成或完成作业请求
			String user = dao.getRegOutUserId();
			if (user == null) user = dao.getRegInUserId();
			// Pass reason and status choose the operation. G with status 0 or S opens an "E"
			// request, and G with status 1 completes one. S with status 0 or S opens an "I"
			// request but discards its cyNo. S with status 2 opens an "I" request and returns its
			// cyNo. S with status 3 completes a request. Any other combination creates no request
			// and returns null.
			if (dao.getPassReason() != null && dao.getPassReason().equals("G")) {
				if (status != null && (status.equals("0") || status.equals("S"))) {
					location = newOpaReqFromEir("E", dao.getReqNo(), user, conn);
				} else if (status != null && status.equals("1")) {
					location = finishOpaReqOfEir(dao.getReqNo(), user, conn);
				}
			} else if (dao.getPassReason() != null && dao.getPassReason().equals("S")) {
				if (status != null && (status.equals("0") || status.equals("S"))) {
					newOpaReqFromEir("I", dao.getReqNo(), user, conn);
				} else if (status != null && status.equals("2")) { //2现有
					location = newOpaReqFromEir("I", dao.getReqNo(), user, conn);
				} else if (status != null && status.equals("3")) { //3重载出场审核完毕
					location = finishOpaReqOfEir(dao.getReqNo(), user, conn);
				}
			}

			stmt.close();
			// A single commit covers every statement above, including those the helper methods ran
			// on the same connection.
			conn.commit();
			myLog.log(LogLevel.FINER, "YmsGateCtrlBean doPass method Finish.");
		} catch (SQLException sqle) {
			try {conn.rollback();} catch (Exception e) { myLog.log(LogLevel.WARNING, "Connection RollBack Exception!"); }
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (UserException ue) {
			// UserExceptions thrown by the helpers (for example "err017") roll back the whole pass
			// and keep their original code.
			try {conn.rollback();} catch (Exception ex) { myLog.log(LogLevel.WARNING, "Connection RollBack Exception!"); }
			throw ue;
		} catch (Exception e) {
			try {conn.rollback();} catch (Exception ex) { myLog.log(LogLevel.WARNING, "Connection RollBack Exception!"); }
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			/* 关闭数据库连接资源 */
			if (conn != null) {
				try { conn.setAutoCommit(true); conn.close(); } catch (Exception e) { myLog.log(LogLevel.WARNING, "Connection Close Exception!"); }
			}
		}
		return location;
	}

	/**
	 * Completes the yard side of a receipt on its caller's connection and transaction. It throws
	 * "err017" when the receipt does not exist.
	 */
	private String finishOpaReqOfEir(String eirNo, String curUser, Connection conn) throws UserException, SQLException {
		String cyNo = null;
		String sqlStr = null;
		Statement stmt = conn.createStatement();
		sqlStr = "SELECT R.* ";
		sqlStr += "FROM YMS_EQUIPMENT_RECEIPT R WHERE R.req_no=" + StringUtil.toSQLchar(eirNo);
		ResultSet rst = stmt.executeQuery(sqlStr);
		// Every column of rst is read immediately, because each later execute on the same
		// Statement closes this ResultSet.
		if (rst.next()) {
			String inSta = rst.getString("ct_in_status");
			String ctNo = rst.getString("container_no");
			String status = rst.getString("status");
			GenContainerDO ct = new GenContainerDO();
			ct.setContainerNo(ctNo);
			doSetUpperCtCy_to_ZoneNo(ctNo, ct.getCtCyNo(), curUser);
			// The receipt's ct_in_status and status must be non-null here. An in-status of N
			// removes the container from the yard, and otherwise status 2 moves it to 'O'.
			if (inSta.equals("N")) {
				//为尚无出场作业号的历史记录填写出场作业号
				sqlStr = "UPDATE YMS_CONTAINER_HISTORY SET EX_OPA_NO='" + sqlEscape(eirNo);
				sqlStr += "' WHERE EX_OPA_NO is null AND CONTAINER_NO ='";
				sqlStr += sqlEscape(ctNo) + "'";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, sqlStr);
				// The current-location row is deleted and every open operate-container row gets
				// actual yard 'O'.
				sqlStr = "DELETE YMS_CONTAINER_CURRENT WHERE CONTAINER_NO ='";
				sqlStr += sqlEscape(ctNo) + "'";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, sqlStr);
				sqlStr = "UPDATE YMS_OPERATE_CONTAINER SET a_cy_no='O' WHERE";
				sqlStr += " a_cy_no IS NULL AND container_no='";
				sqlStr += sqlEscape(ctNo) + "'";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, sqlStr);
			} else if (status.equals("2")) {	//2现有
				// With status 2 the current row is kept and its yard becomes 'O', before the move
				// history below is written.
				sqlStr = "UPDATE YMS_CONTAINER_CURRENT SET cy_no='O' WHERE CONTAINER_NO ='";
				sqlStr += sqlEscape(ctNo) + "'";
				stmt.executeUpdate(sqlStr);

				//记录集装箱移动历史
				String fe_status = "";
				// FE_STATUS is read after the yard update. It defaults to an empty string when no
				// current row exists, and company_id defaults the same way.
				sqlStr = "select fe_status from yms_container_current where container_no='" + sqlEscape(ctNo) + "'";
				ResultSet rst_fe = stmt.executeQuery(sqlStr);
				if (rst_fe.next()) {
					fe_status = rst_fe.getString("fe_status");
				}
				String ct_ctrl_company_id = "";
				sqlStr = "select company_id from gen_container where container_no='" + sqlEscape(ctNo) + "'";
				ResultSet rst_company_id = stmt.executeQuery(sqlStr);
				if (rst_company_id.next()) {
					ct_ctrl_company_id = rst_company_id.getString("company_id");
				}
				// The move-history row takes its SEQ_ID from SEQ_YMS_CT_MOVE_HISTORY.nextVal. The
				// from-yard is ct.getCtCyNo() and the to-yard is 'O'.
				String sql = "INSERT INTO YMS_CT_MOVE_HISTORY(SEQ_ID, CONTAINER_NO, MOVE_TYPE, FROM_CY_NO, TO_CY_NO, MOVE_USER_ID, MOVE_DATE, FE_STATUS, CT_CTRL_COMPANY_ID) VALUES(SEQ_YMS_CT_MOVE_HISTORY.nextVal, "
							+ "'" + sqlEscape(ctNo) + "', '出闸批处理', '" + sqlEscape(ct.getCtCyNo()) + "'," + " 'O', '" + sqlEscape(curUser) + "', SYSDATE," + "'" + sqlEscape(fe_status) + "'," + "'" + sqlEscape(ct_ctrl_company_id) + "')";
				stmt.executeUpdate(sql);
				sqlStr = "UPDATE YMS_OPERATE_CONTAINER SET a_cy_no='O' WHERE";
				sqlStr += " a_cy_no IS NULL AND container_no='";
				sqlStr += sqlEscape(ctNo) + "'";
				stmt.executeUpdate(sqlStr);
			}
			stmt.close();
		} else {
			throw new UserException("err017");
		}

		return cyNo;
	}

	/**
	 * (根据设备交接单,初始化集装箱操作请求、操作集装箱、集装箱历史)
	 * @param opaType java.lang.String  E or I
	 * @param eirNo varchar2(10)
	 * @param curUser varchar2(20)
	 * @param conn Connection
	 * @return cyNo
	 * @throws UserException,SQLException
	 */
	private String newOpaReqFromEir(String opaType, String eirNo, String curUser, Connection conn) throws UserException, SQLException {
		// Creates an operation request for a receipt on the caller's connection. It returns the
		// container's current yard, or null when the container was not yet in the yard.
		Statement stmt = conn.createStatement();
		String cyNo = null;
		String sqlStr = null;
		//创建主键
		String pk = "O" + opaType + DateUtil.getNowStr("yyMMdd");
		pk = GenCodeSeqBean.getPK(pk, 4, conn, myLog);

		//初始化作业号YMS_OPERATE_REQ，写库
		sqlStr = "INSERT INTO YMS_OPERATE_REQ(req_no,req_type,voucher_no,status,";
		sqlStr += "req_time,req_user_id) VALUES('" + pk + "',";
		sqlStr += StringUtil.toSQLchar(opaType) + ",";
		sqlStr += StringUtil.toSQLchar(eirNo) + ",";
		// Every new request starts with status 'P' and the database time.
		sqlStr += "'P',SYSDATE,";
		sqlStr += StringUtil.toSQLchar(curUser) + ")";

		// Turning auto-commit off on the caller's connection makes these inserts join the caller's
		// transaction. In doPass it is already off.
		conn.setAutoCommit(false);

		stmt.executeUpdate(sqlStr);
		myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + curUser + " \n" + sqlStr));

		// Only the first row is used, and that row exists only when the receipt's container
		// already has a current-location row.
		sqlStr = "SELECT DISTINCT R.container_no,Y.cy_no ";
		sqlStr += "FROM YMS_EQUIPMENT_RECEIPT R,YMS_CONTAINER_CURRENT Y";
		sqlStr += " WHERE R.container_no=Y.container_no AND R.req_no=";
		sqlStr += StringUtil.toSQLchar(eirNo);
		ResultSet rst = stmt.executeQuery(sqlStr);

		if (rst.next()) {
			// The container's current yard becomes the return value and the from-yard of the move.
			cyNo = rst.getString(2);
			if (opaType.equals("E")) {
				//向YMS_OPERATE_CONTAINER插入交接单的集装箱信息
				sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no,to_cy_no) VALUES('" + pk + "',";
				sqlStr += "0,'";
				sqlStr += sqlEscape(rst.getString(1)) + "','E','";
				sqlStr += sqlEscape(rst.getString(2)) + "','O')";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + curUser + " \n" + sqlStr));
			} else if (opaType.equals("I")) {
				//向YMS_OPERATE_CONTAINER插入交接单的集装箱信息
				sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no,to_cy_no) VALUES('" + pk + "',";
				sqlStr += "0,'";
				sqlStr += sqlEscape(rst.getString(1)) + "','I','";
				sqlStr += sqlEscape(rst.getString(2)) + "',null)";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + curUser + " \n" + sqlStr));
			}
		} else { //集装箱不在YMS_CONTAINER_CURRENT中的情况
			// This query reuses stmt, which closes the empty rst above, so the ResultSet is
			// reassigned.
			sqlStr = "SELECT R.* ";
			sqlStr += "FROM YMS_EQUIPMENT_RECEIPT R WHERE R.req_no=" + StringUtil.toSQLchar(eirNo);
			rst = stmt.executeQuery(sqlStr);
			if (!rst.next()) throw new UserException("err017");
			String inSta = rst.getString("ct_in_status");
			String outSta = rst.getString("ct_out_status");
			String ctNo = rst.getString("container_no");
			// A container with no current-location row is accepted only for an "I" request whose
			// receipt ct_out_status is N. Any other case, or a missing receipt, throws "err017".
			if (!opaType.equals("I") || !outSta.equals("N")) throw new UserException("err017");
			// The container is placed at 'O', and its FE_STATUS is taken from the receipt's
			// ct_in_status.
			sqlStr = "INSERT INTO YMS_CONTAINER_CURRENT(container_no,cy_no,fe_status) VALUES('";
			sqlStr += sqlEscape(ctNo) + "',";
			sqlStr += "'O','" + sqlEscape(inSta) + "')";
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + curUser + " \n" + sqlStr));
			stmt.executeUpdate(sqlStr);

			// A new history row opens with this request as in_opa_no and the discharge date
			// stamped now.
			sqlStr = "INSERT INTO YMS_CONTAINER_HISTORY (seq_id,container_no,in_opa_no,discharge_date) VALUES(";
			sqlStr += "SEQ_YMS_CONTAINER_HISTORY.nextVal,'" + sqlEscape(ctNo);
			sqlStr += "','" + pk + "',SYSDATE)";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + curUser + " \n" + sqlStr));

			// The move starts at 'O' with no to-yard, and cyNo remains null on this branch.
			sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no,to_cy_no) VALUES('" + pk + "',";
			sqlStr += "0,'";
			sqlStr += sqlEscape(ctNo) + "','" + "I" + "','" + "O" + "',null)";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + curUser + " \n" + sqlStr));
		}

		stmt.close();
		return cyNo;
	}

	/**
	 * @param ctNo varchar2(11)
	 * @param cy_no varchar2(7)
	 * @param curUser varchar2(20)
	 * @throws UserException
	 */
	public void doSetUpperCtCy_to_ZoneNo(String ctNo, String cy_no, String curUser) throws UserException {
		myLog.log(LogLevel.FINER, "YmsGateCtrlBean doSetUpperCtCy_to_ZoneNo method Start...");
		Connection conn = null;

		String sql = null;
		// Only a 7-character yard number goes any further, and any other length returns without
		// opening a connection. cy_no must be non-null, because length() is called before the try
		// block.
		if (cy_no.length() != 7) return;
		try {
			/* 获得数据库连接 */
			conn = DBBean.getConnection();

			Statement stmt = conn.createStatement();

			stmt.close();

			myLog.log(LogLevel.FINER, "YmsGateCtrlBean doSetUpperCtCy_to_ZoneNo method Finish.");
		} catch (SQLException sqle) {
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			/* 关闭数据库连接资源 */
			if (conn != null) {
				try { conn.setAutoCommit(true); conn.close(); } catch (Exception e) { myLog.log(LogLevel.WARNING, "Connection Close Exception!"); }
			}
		}
	}

	/**
	 * (根据主键更改车牌号，设备交接单的VEHICLE1_NO|VEHICLE2_NO同时改变)
	 * @param gc_no varchar2(12)
	 * @param req_no varchar2(10)
	 * @param vehicleNo varchar2(10)
	 * @return location
	 * @exception UserException
	 */
	public String updVehicle(String gc_no, String req_no, String vehicleNo) throws UserException {
		myLog.log(LogLevel.FINER, "YmsGateCtrlBean doPass method Start...");
		Connection conn = null;

		String sql = null;
		String location = null;
		try {
			/* 获得数据库连接 */
			conn = DBBean.getConnection();
			/* 开始一个事务处理 */
			conn.setAutoCommit(false);

			Statement stmt = conn.createStatement();
			// Changes the gate record's vehicle first, so the pass reason is read in the same
			// transaction that changes it.
			sql = "UPDATE YMS_GATE_CTRL SET VEHICLE_NO = '" + sqlEscape(vehicleNo) + "'" + " WHERE GC_NO = '" + sqlEscape(gc_no) + "'";

			stmt.executeUpdate(sql);
			myLog.log(LogLevel.WRITESQL, sql);

			//若PASS_REASON=S,则需改VEHICLE2_NO
			sql = "SELECT PASS_REASON FROM YMS_GATE_CTRL WHERE GC_NO='" + sqlEscape(gc_no) + "'";
			ResultSet rst = stmt.executeQuery(sql);
			// By default the receipt's VEHICLE1_NO is updated.
			sql = "UPDATE YMS_EQUIPMENT_RECEIPT SET VEHICLE1_NO = '" + sqlEscape(vehicleNo) + "'" + " WHERE REQ_NO = '" + sqlEscape(req_no) + "'";
			if (rst.next()) {
				// A pass reason of S (either case) switches the column to VEHICLE2_NO by text
				// replacement in the SQL. PASS_REASON must be non-null, or the call fails as
				// "err001" and both updates roll back. With no gate row found, VEHICLE1_NO stays
				// the target.
				if (rst.getString("pass_reason").equalsIgnoreCase("S")) {
					sql = sql.replace("VEHICLE1_NO", "VEHICLE2_NO");
				}
			}
			stmt.executeUpdate(sql);
			myLog.log(LogLevel.WRITESQL, sql);

			stmt.close();
			// Both updates commit together, so the gate record and the receipt keep the same
			// vehicle number.
			conn.commit();
			myLog.log(LogLevel.FINER, "YmsGateCtrlBean doPass method Finish.");
		} catch (SQLException sqle) {
			try {conn.rollback();} catch (Exception e) { myLog.log(LogLevel.WARNING, "Connection RollBack Exception!"); }
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			try {conn.rollback();} catch (Exception ex) { myLog.log(LogLevel.WARNING, "Connection RollBack Exception!"); }
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			/* 关闭数据库连接资源 */
			if (conn != null) {
				try { conn.setAutoCommit(true); conn.close(); } catch (Exception e) { myLog.log(LogLevel.WARNING, "Connection Close Exception!"); }
			}
		}
		return location;
	}

	/* 转义SQL字符串常量中的单引号 */
	private static String sqlEscape(String value) {
		// Doubles each single quote so the value can sit inside an SQL literal, for example O'K
		// becomes O''K. A null input returns null, and callers that concatenate it get the text
		// null between quotes.
		return value == null ? null : value.replace("'", "''");
	}

}
