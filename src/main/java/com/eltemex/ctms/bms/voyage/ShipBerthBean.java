/*
 * Reads and writes berth plan rows in BMS_BERTH_PLAN over JDBC, each method taking its own
 * connection from DBBean and closing it in finally. save inserts a new row keyed from a sequence
 * or updates an existing one, and delete removes only rows still in status 'D', the status save
 * writes on insert. confirm runs as one transaction: it reloads the row, stamps an open manifest
 * header, opens or closes the ship's bms_berth_act row, and sets the plan to status 'A'. open and
 * query join ship and company names, and query appends a page count after its ShipBerthDO results.
 * SQL errors surface as UserException "sql" plus the database error code, and other failures as
 * "err001".
 */
package com.eltemex.ctms.bms.voyage;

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
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * 对BMS_BERTH_PLAN表操作的Session BEAN
 */

public class ShipBerthBean {
	//不分页时最多返回的记录数
	private static final int USERLIMIT = 5000;
	//每页记录数
	private static final int PAGESIZE = 15;

	/**
	 * One logger shared by all methods; FINER marks method entry and exit, and WRITESQL records
	 * each write statement after it runs.
	 */
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.voyage");

	/**
	 * 保存船舶靠离泊信息
	 * @exception UserException 事务异常
	 */
	public Integer save(ShipBerthDO d) throws UserException {
		myLog.log(LogLevel.FINER,"ShipBerthBean save method Start...");
		Connection conn = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			Statement stmt= conn.createStatement();
			// A null seqId means a new record: the key is drawn from SEQ_BMS_BERTH_PLAN and the
			// row is inserted with status 'D' and plan_date SYSDATE; otherwise the row with that
			// seq_id is updated, refreshing plan_date and leaving status unchanged.
			if (d.getSeqId() == null) {
				//取序列号
				sqlStr = "SELECT SEQ_BMS_BERTH_PLAN.nextval FROM DUAL";
				ResultSet rst = stmt.executeQuery(sqlStr);
				if (rst.next()) {
					// The sequence value is read as text and parsed into an Integer, and it is
					// written back into d so the caller's object carries the new key.
					d.setSeqId(new Integer(rst.getString(1)));
				}
				sqlStr = "INSERT INTO BMS_BERTH_PLAN(seq_id,ship_id,company_id,";
				sqlStr += "berth_time,io_type,plan_date,plan_user_id,cargo_desc,remarks,status)";
				sqlStr += " VALUES(" + d.getSeqId() + ",";
				sqlStr += "?,";
				sqlStr += "?,";
				sqlStr += StringUtil.toSQLdatetime(d.getBerthTime()) + ",";
				sqlStr += StringUtil.toSQLchar(d.getIoType()) + ",";
				sqlStr += "SYSDATE,";
				sqlStr += StringUtil.toSQLchar(d.getPlanUserId()) + ",";
				sqlStr += StringUtil.toSQLchar(d.getCargoDesc()) + ",";
				sqlStr += StringUtil.toSQLchar(d.getRemarks()) + ",'D')";
			} else {
				sqlStr = "UPDATE BMS_BERTH_PLAN SET ship_id=";
				sqlStr += "?,company_id=";
				sqlStr += "?,berth_time=";
				sqlStr += StringUtil.toSQLdatetime(d.getBerthTime()) + ",io_type=";
				sqlStr += StringUtil.toSQLchar(d.getIoType()) + ",cargo_desc=";
				sqlStr += StringUtil.toSQLchar(d.getCargoDesc()) + ",remarks=";
				sqlStr += StringUtil.toSQLchar(d.getRemarks()) + ",plan_user_id=";
				sqlStr += StringUtil.toSQLchar(d.getPlanUserId());
				sqlStr += ",plan_date=SYSDATE WHERE seq_id=" + d.getSeqId();
			}
			// Both SQL forms put ship_id at placeholder 1 and company_id at placeholder 2, so the
			// same two bindings serve insert and update; every other value is inlined through the
			// StringUtil helpers.
			PreparedStatement pstmt = conn.prepareStatement(sqlStr);
			pstmt.setString(1, d.getShipId());
			pstmt.setString(2, d.getCompanyId());
			// An update whose seq_id matches no row changes nothing and raises no error, and the
			// given seqId is still returned.
			pstmt.executeUpdate();
			pstmt.close();
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			stmt.close();
			return d.getSeqId();
		} catch (SQLException sqlEx) {
			// The failing SQL text goes only to the log; the caller sees just the "sql" plus
			// error-code message key.
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
				errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		} finally {
			if (conn!=null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"ShipBerthBean save method Finish.");
		}
	}

	/**
	 * 确认船舶靠离泊信息
	 * @exception UserException 事务异常
	 */
	public void confirm(ShipBerthDO d) throws UserException {
		myLog.log(LogLevel.FINER,"ShipBerthBean confirm method Start...");
		Connection conn = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			// Auto-commit is off so that the manifest update, the bms_berth_act change and the
			// plan status update commit together at the end or are all rolled back in the catch
			// blocks.
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();
			// The stored row overwrites d's ship, company, time, type, remarks, cargo and status,
			// so confirmation acts on the saved values, while seqId and confirmUserId stay as the
			// caller passed them.
			sqlStr = "SELECT * FROM BMS_BERTH_PLAN WHERE seq_id=" + d.getSeqId();
			ResultSet rst = stmt.executeQuery(sqlStr);
			if (rst.next()) {
				d.setShipId(rst.getString("ship_id"));
				d.setCompanyId(rst.getString("company_id"));
				d.setBerthTime(rst.getTimestamp("berth_time"));
				d.setIoType(rst.getString("io_type"));
				d.setRemarks(rst.getString("remarks"));
				d.setCargoDesc(rst.getString("cargo_desc"));
				d.setStatus(rst.getString("status"));
			} else {
				//无此靠离泊信息
				throw new UserException("inf021");
			}
			// A plan already in status 'A' is rejected with err042, so each plan is confirmed at
			// most once.
			if (d.getStatus().equals("A")) {
				//该靠离泊信息已确认，不能重复确认
				throw new UserException("err042");
			}
			//更新舱单主表的到港（离港）日期
			String mNo="";
			if ("I".equals(d.getIoType()) || "E".equals(d.getIoType())) {
				sqlStr = "SELECT manifest_no FROM BMS_MANIFEST_HD WHERE on_board_date IS NULL ";
				  sqlStr += "AND ship_id=? " ;
				  sqlStr += "AND company_id LIKE ?" ;
				  sqlStr += " AND manifest_type LIKE CONCAT(?,'%')";
				PreparedStatement pstmt = conn.prepareStatement(sqlStr);
				pstmt.setString(1, d.getShipId());
				// The prefix drops the last character of companyId and appends %, so "ABC1"
				// becomes "ABC%" and matches "ABC", "ABC2" and so on; an empty companyId throws
				// here and ends in err001 with rollback.
				pstmt.setString(2, d.getCompanyId().substring(0,d.getCompanyId().length()-1) + "%");
				pstmt.setString(3, d.getIoType());
				rst = pstmt.executeQuery();
				// Only the first returned row is used, and the query has no ORDER BY; finding none
				// throws err023 and the whole confirm rolls back.
				if (rst.next()) {
					mNo = rst.getString("manifest_no");
				} else {
					throw new UserException("err023");
				}
				pstmt.close();
				// The manifest's on_board_date is set to the database clock, not to the plan's
				// berth time.
				sqlStr = "UPDATE BMS_MANIFEST_HD SET on_board_date=SYSDATE ";
				sqlStr += "WHERE manifest_no = ?";
				pstmt = conn.prepareStatement(sqlStr);
				pstmt.setString(1, mNo);
				pstmt.executeUpdate();
				pstmt.close();
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			}
			//更新靠泊记录的离港日期
			if (!"I".equals(d.getIoType()) && !"N".equals(d.getIoType())) {
				sqlStr = "UPDATE bms_berth_act SET out_date=";
				sqlStr += StringUtil.toSQLdate(d.getBerthTime()) + ",out_manifest=";
				sqlStr += "?,berth_out=" + d.getSeqId()+ " ";
				sqlStr += "WHERE ship_id=? AND out_date is null";
				PreparedStatement pstmt = conn.prepareStatement(sqlStr);
				pstmt.setString(1, mNo);
				pstmt.setString(2, d.getShipId());
				// Zero rows updated means the ship has no open arrival, so err043 is thrown and
				// the rollback also undoes the manifest update made above; if several open rows
				// exist, all are closed.
				if (pstmt.executeUpdate()==0) {
					//无相应靠泊记录
					throw new UserException("err043");
				}
				pstmt.close();
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			} else {
				sqlStr = "SELECT berth_in FROM bms_berth_act WHERE ship_id=?" 
				+ " AND out_date is null";
				PreparedStatement pstmt = conn.prepareStatement(sqlStr);
				pstmt.setString(1, d.getShipId());
				rst = pstmt.executeQuery();
				if (rst.next()) {
					//该船尚有未离港的进港记录
					throw new UserException("err041");
				} 
				pstmt.close();
				// The new arrival uses this plan's seq_id as berth_in, the berth date as in_date
				// and f_status '0'.
				sqlStr = "INSERT INTO bms_berth_act(berth_in,ship_id,in_date,in_manifest,f_status)";
				sqlStr += " VALUES(" + d.getSeqId() + ",?,";
				sqlStr+=StringUtil.toSQLdate(d.getBerthTime()) + ",?,'0')";
				pstmt = conn.prepareStatement(sqlStr);
				pstmt.setString(1, d.getShipId());
				pstmt.setString(2, mNo);
				pstmt.executeUpdate();
				pstmt.close();
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			}
			// The status change is the last write before commit, so a plan turns 'A' only when all
			// earlier steps succeeded.
			sqlStr = "UPDATE BMS_BERTH_PLAN SET status='A',confirm_user_id=";
			sqlStr += StringUtil.toSQLchar(d.getConfirmUserId()) ;
			sqlStr += ",confirm_date=SYSDATE WHERE seq_id=" + d.getSeqId() ;
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			conn.commit();
			stmt.close();
		} catch (UserException ue) {
			try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			throw ue;
		} catch (SQLException sqlEx) {
			//事务回退
			try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
				errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			//事务回退
			try {
				conn.rollback();
			} catch (Exception ex) {
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		} finally {
			if (conn!=null) {
				try {
					// Auto-commit is set back to true before the connection is closed.
					conn.setAutoCommit(true);
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"ShipBerthBean confirm method Finish.");
		}
	}

	/**
	 * 删除船舶靠离泊信息
	 * @exception UserException 事务异常
	 */
	public void delete(Integer seqId) throws UserException {
		myLog.log(LogLevel.FINER,"ShipBerthBean delete method Start...");
		Connection conn = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			// Only rows still in status 'D' are deleted; a confirmed or missing seq_id deletes
			// nothing and raises no error, so callers cannot tell from this method whether a row
			// went away.
			sqlStr = "DELETE BMS_BERTH_PLAN WHERE status='D' AND seq_id="+seqId;
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			stmt.close();
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage() +"\nErrCode:"+ sqlEx.getErrorCode();
				errMsg +="\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		} finally {
			if (conn!=null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"ShipBerthBean delete method Finish.");
		}
	}

	/**
	 * 用主键打开船舶靠离泊信息记录
	 * @return ShipBerthDO object
	 * @exception UserException 事务异常
	 */
	public ShipBerthDO open(Integer seqId) throws UserException {
		myLog.log(LogLevel.FINER,"ShipBerthBean open method Start...");
		Connection conn = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			// The inner joins with GEN_SHIP and GEN_COMPANY mean a plan whose ship or company has
			// no matching row is reported as inf021, the same as a missing seq_id.
			sqlStr = "SELECT B.*,S.chn_name,C.shot_name FROM BMS_BERTH_PLAN B,GEN_SHIP S,GEN_COMPANY C ";
			sqlStr += "WHERE B.ship_id = S.ship_id AND B.company_id = C.company_id AND B.seq_id="+seqId;
			ResultSet rst = stmt.executeQuery(sqlStr);
			ShipBerthDO d;
			if (rst.next()) {
				d = new ShipBerthDO();
				d.setSeqId(new Integer(rst.getInt("seq_id")));
				d.setShipId(rst.getString("ship_id"));
				// shipDesc and companyDesc are public fields filled straight from the joined
				// names; save and confirm never read them.
				d.shipDesc = rst.getString("chn_name");
				d.setCompanyId(rst.getString("company_id"));
				d.companyDesc = rst.getString("shot_name");
				d.setBerthTime(rst.getTimestamp("berth_time"));
				d.setIoType(rst.getString("io_type"));
				d.setRemarks(rst.getString("remarks"));
				d.setCargoDesc(rst.getString("cargo_desc"));
				d.setStatus(rst.getString("status"));
				d.setPlanUserId(rst.getString("plan_user_id"));
				d.setPlanDate(rst.getTimestamp("plan_date"));
				d.setConfirmUserId(rst.getString("confirm_user_id"));
				d.setConfirmDate(rst.getTimestamp("confirm_date"));
			} else {
				//无此靠离泊信息
				throw new UserException("inf021");
			}
			stmt.close();
			return d;
		} catch (UserException ue) {
			throw ue;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage() +"\nErrCode:"+ sqlEx.getErrorCode();
				errMsg +="\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		} finally {
			if (conn!=null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"ShipBerthBean open method Finish.");
		}
	}

	/**
	 * 查询满足查询条件船舶靠离泊信息的记录
	 * @param hs 查询条件
	 * @return 返回查询结果集(vector)
	 *		   查询结果集（vector）中的每一个记录为 ShipBerthDO object
	 * @exception UserException 事务异常
	 */
	public Vector query(Hashtable hs) throws UserException {
		myLog.log(LogLevel.FINER,"ShipBerthBean query method Start...");
		Connection conn = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			Vector resV = new Vector();
			Vector params = new Vector();
			sqlStr = "SELECT B.*,S.chn_name,C.shot_name FROM BMS_BERTH_PLAN B,GEN_SHIP S,GEN_COMPANY C ";
			sqlStr += "WHERE B.ship_id = S.ship_id AND B.company_id = C.company_id";
			Integer page = null;
			// Keys read from hs: "page" as Integer, "status", "ship_id" and "company_id" as
			// Strings bound as parameters, and "berth_date" and "to_date" as Timestamps inlined as
			// dates; a value of another type fails its cast and ends as err001.
			if (hs!=null) {
				page = (Integer)hs.get("page");
				String tmpStr = (String)hs.get("status");
				if (tmpStr!=null) {
					sqlStr += " AND B.status=?";
					params.add(tmpStr);
				}
				tmpStr = (String)hs.get("ship_id");
				if (tmpStr!=null) {
					sqlStr += " AND B.ship_id=?";
					params.add(tmpStr);
				}
				tmpStr = (String)hs.get("company_id");
				if (tmpStr!=null) {
					sqlStr += " AND B.company_id=?";
					params.add(tmpStr);
				}
				Timestamp tmpDate = (Timestamp)hs.get("berth_date");
				Timestamp toDate = (Timestamp)hs.get("to_date");
				// Only berth_date matches that single day, both dates give an inclusive day range,
				// and only to_date gives every day up to and including it; berth_time is truncated
				// to the day in each case.
				if (tmpDate!=null && toDate==null) {
					sqlStr += " AND trunc(B.berth_time) =" + StringUtil.toSQLdate(tmpDate);
				} else if (tmpDate!=null && toDate!=null){
					sqlStr += " AND (trunc(B.berth_time) >=" + StringUtil.toSQLdate(tmpDate);
					sqlStr += " AND trunc(B.berth_time) <=" + StringUtil.toSQLdate(toDate) + ")";
				} else if (toDate!=null) {
					sqlStr += " AND trunc(B.berth_time) <=" + StringUtil.toSQLdate(toDate) ;
				}
			}
			 sqlStr += " ORDER BY io_type,plan_date";
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			// Parameters are bound in the order they were appended, which is also the order their
			// placeholders appear in the SQL.
			for (int k = 0; k < params.size(); k++) {
				stmt.setString(k + 1, (String)params.get(k));
			}
			ResultSet rst = stmt.executeQuery();
			int p=0;
			// A missing, zero or negative page selects unpaged mode, returning up to USERLIMIT
			// rows.
			if (page!=null && page.intValue()>0) {
				p = page.intValue();
			}
			int i=0;
			if (p == 0) {
				while (i<USERLIMIT && rst.next()) {
					ShipBerthDO d = new ShipBerthDO();
					d.setSeqId(new Integer(rst.getInt("seq_id")));
					d.setShipId(rst.getString("ship_id"));
					d.shipDesc = rst.getString("chn_name");
					d.setCompanyId(rst.getString("company_id"));
					d.companyDesc = rst.getString("shot_name");
					d.setBerthTime(rst.getTimestamp("berth_time"));
					d.setIoType(rst.getString("io_type"));
					d.setRemarks(rst.getString("remarks"));
					d.setCargoDesc(rst.getString("cargo_desc"));
					d.setStatus(rst.getString("status"));
					d.setPlanUserId(rst.getString("plan_user_id"));
					d.setPlanDate(rst.getTimestamp("plan_date"));
					d.setConfirmUserId(rst.getString("confirm_user_id"));
					d.setConfirmDate(rst.getTimestamp("confirm_date"));
					resV.add(d);
					i++;
				}
			} else {
				// Page p skips (p-1)*PAGESIZE rows and then reads up to PAGESIZE; page 3 skips 30
				// rows and returns rows 31 to 45.
				p = (p-1)*PAGESIZE;
				while (i<p && rst.next()) {
					i++;
				}
				while (i<p+PAGESIZE && rst.next()) {
					ShipBerthDO d = new ShipBerthDO();
					d.setSeqId(new Integer(rst.getInt("seq_id")));
					d.setShipId(rst.getString("ship_id"));
					d.shipDesc = rst.getString("chn_name");
					d.setCompanyId(rst.getString("company_id"));
					d.companyDesc = rst.getString("shot_name");
					d.setBerthTime(rst.getTimestamp("berth_time"));
					d.setIoType(rst.getString("io_type"));
					d.setRemarks(rst.getString("remarks"));
					d.setCargoDesc(rst.getString("cargo_desc"));
					d.setStatus(rst.getString("status"));
					d.setPlanUserId(rst.getString("plan_user_id"));
					d.setPlanDate(rst.getTimestamp("plan_date"));
					d.setConfirmUserId(rst.getString("confirm_user_id"));
					d.setConfirmDate(rst.getTimestamp("confirm_date"));
					resV.add(d);
					i++;
				}
			}
			// The remaining rows are counted without being read into objects, so i ends as the
			// total number of matching rows in both modes.
			while(rst.next()){
				i++;
			}
			// The page count is the row total divided by PAGESIZE, rounded up: 31 rows gives 2
			// remainder 1, so 3 pages, and 0 rows gives 0.
			if (i % PAGESIZE == 0) {
				p = i/PAGESIZE;
			} else {
				p = i/PAGESIZE + 1;
			}
			// The last element of the result is this Integer page count, not a ShipBerthDO, so
			// callers must treat it apart from the records; with no matches the vector holds only
			// Integer 0.
			resV.addElement(new Integer(p));
			stmt.close();
			return resV;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage() +"\nErrCode:"+ sqlEx.getErrorCode();
				errMsg +="\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		} finally {
			if (conn!=null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"ShipBerthBean query method Finish.");
		}
	}

}
