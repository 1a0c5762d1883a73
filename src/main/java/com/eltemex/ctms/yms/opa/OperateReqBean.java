/*
 * Manages yard operation requests and their container and resource lines in the YMS_OPERATE_REQ,
 * YMS_OPERATE_CONTAINER and YMS_OPERATE_RESOURCE tables, by building SQL text and running it
 * through plain JDBC Statements. A request is created from caller data, a manifest, an equipment
 * receipt or a proxy request, and gets a key of "O" plus a type letter plus a yyMMdd date,
 * completed by GenCodeSeqBean.getPK. It is then planned (status 'P'), finished ('F'), cancelled or
 * deleted, and most of these steps also change the status of the linked voucher row in
 * BMS_MANIFEST_HD or BMS_PROXY_REQ. Most methods take their own connection from DBBean. The
 * writers that switch auto-commit off commit or roll back as one unit and switch auto-commit back
 * on in finally before closing. Failures reach the caller as UserException: "sql" plus the vendor
 * code for SQLException, "err001" for other exceptions, and message keys such as "err022" or
 * "inf021" for business checks.
 */
package com.eltemex.ctms.yms.opa;

import com.eltemex.ctms.gen.codeseq.GenCodeSeqBean;
import com.eltemex.ctms.gen.container.GenContainerDO;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.ctms.yms.cy.YmsContainerDO;
import com.eltemex.ctms.yms.cy.YmsCyBean;
import com.eltemex.ctms.yms.cy.YmsCyNo;
import com.eltemex.util.DateUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBTranscation;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import org.hanyu.ctms.fms.FareComputer;

public class OperateReqBean {
	/**
	 * The only field, and the class keeps no other instance state. Every method logs through it,
	 * and the key-generating methods also pass it to GenCodeSeqBean.getPK.
	 */
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.yms.opa");

	public OperateReqBean() {
	}

	/**
	 * Doubles each single quote so the value can sit between the quotes of an SQL literal; for
	 * example A'B becomes A''B. A null argument returns null, which string concatenation then
	 * writes as the text null between the quotes.
	 */
	private static String sqlText(String s) {
		return s == null ? null : s.replaceAll("'", "''");
	}

	/**
	 * Inserts one request header with status 'D' and one line row per element of d.getCtDts(), and
	 * returns the new key. The key is also written back into d. This method calls no commit or
	 * rollback and leaves the connection in the commit mode DBBean gives it.
	 */
	public String newOpaReq(OperateReqDO d) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean newOpaReq method Start...");
		Connection conn = null;
		String pk = null;
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();

      // 生成主键
			pk = "O" + d.getReqType() + DateUtil.getNowStr("yyMMdd");
			pk = GenCodeSeqBean.getPK(pk, 4,conn,myLog);
			// The key is stored on d before the inserts, so a caller holding d can see it even
			// when a later insert fails.
			d.setReqNo(pk);

			String sqlStr = "INSERT INTO YMS_OPERATE_REQ(req_no,req_type,voucher_no,status,";
			sqlStr += "req_time,req_user_id,remarks) VALUES('";
			sqlStr += pk + "',";
			sqlStr += StringUtil.toSQLchar(d.getReqType()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getVoucherNo()) + ",";
			// The status is fixed at 'D' and req_time comes from the database clock through
			// SYSDATE, not from the caller.
			sqlStr += "'D',SYSDATE,";
			sqlStr += StringUtil.toSQLchar(d.getReqUserId()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getRemarks()) + ')';

			myLog.log(LogLevel.FINER,sqlStr);
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
				"BY "+d.getReqUserId()+" \n"+sqlStr));

			// Line numbers start at 1 and follow the iteration order of getCtDts(). For example,
			// three containers get seq 1, 2 and 3. No move_type is written for these lines.
			Iterator its = d.getCtDts().iterator();
			int seq = 0;
			while (its.hasNext()) {
				OperateContainerDO it = (OperateContainerDO) its.next();
				sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,";
				sqlStr += "from_cy_no,to_cy_no) VALUES('";
				sqlStr += pk + "',";
				sqlStr += (++seq) + ",";
				sqlStr += StringUtil.toSQLchar(it.getContainerNo()) + ",";
				sqlStr += StringUtil.toSQLchar(it.getFromCyNo()) + ",";
				sqlStr += StringUtil.toSQLchar(it.getToCyNo()) + ")";
				myLog.log(LogLevel.FINER,sqlStr);
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
				"BY "+d.getReqUserId()+" \n"+sqlStr));
			}

			// 关闭数据库连接
			stmt.close();
			return (pk);
		}
		catch (UserException ue) {
			throw ue;
		}
		// 捕获SQL异常.
		catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			// The connection is closed on every path. A failure while closing is only logged, so
			// it cannot replace the return value or the exception already in flight.
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean newOpaReq method Finish.");
		}
	}

	/**
	 * Moves a request to status 'P', storing plan time, plan user and remarks. In the same
	 * transaction it sets the linked voucher to 'P': the manifest for types D and L, the proxy
	 * request for type M. Other types update only the header.
	 */
	public void assignOpaReq(OperateReqDO d) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean assignOpaReq method Start...");
		Connection conn = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			// Auto-commit is switched off so the header update and the voucher update are
			// committed together, or rolled back together when an SQLException occurs.
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();

			sqlStr = "UPDATE YMS_OPERATE_REQ SET status='P',";
			sqlStr += "plan_time=SYSDATE,plan_user_id=";
			sqlStr += StringUtil.toSQLchar(d.getPlanUserId()) + ",remarks=";
			sqlStr += StringUtil.toSQLchar(d.getRemarks());
			sqlStr += " WHERE req_no='" + sqlText(d.getReqNo()) + "'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
				"BY "+d.getPlanUserId()+" \n"+sqlStr));
			// Types D and L run the same manifest update. d.getReqType() must not be null here.
			if (d.getReqType().equals("D")) {
				sqlStr = "UPDATE BMS_MANIFEST_HD SET STATUS='P' WHERE manifest_no='"+
					sqlText(d.getVoucherNo())+"'";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
					"BY "+d.getPlanUserId()+" \n"+sqlStr));
			}
			else if (d.getReqType().equals("L")) {
				sqlStr = "UPDATE BMS_MANIFEST_HD SET STATUS='P' WHERE manifest_no='"+
					sqlText(d.getVoucherNo())+"'";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
					"BY "+d.getPlanUserId()+" \n"+sqlStr));
			}
			else if (d.getReqType().equals("M")) {
				sqlStr = "UPDATE BMS_PROXY_REQ SET STATUS='P' WHERE req_no='"+
					sqlText(d.getVoucherNo())+"'";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
					"BY "+d.getPlanUserId()+" \n"+sqlStr));
			}
			// 关闭数据库连接
			stmt.close();
			// The commit runs only after every update has succeeded.
			conn.commit();
		}
		// 捕获SQL异常.
		catch (SQLException sqlEx) {
			// The rollback is itself guarded, so a rollback failure is logged and the original SQL
			// error code is still what the caller receives.
			try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean assignOpaReq method Finish.");
		}
	}


	/**
	 * Replaces the lines of a request that have no a_cy_no yet with the lines in cts, and keeps
	 * the lines that already have an a_cy_no. The delete and the inserts are committed together.
	 */
	public void saveOpaCtDts(String reqNo, Vector cts) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean saveOpaCtDts method Start...");
		Connection conn = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();

			// Only lines with a null a_cy_no are removed, so lines that already have an actual
			// position keep their seq numbers.
			sqlStr = "DELETE YMS_OPERATE_CONTAINER WHERE req_no=";
			sqlStr += "'" + sqlText(reqNo) + "' AND a_cy_no is null";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			// New lines are numbered after the highest seq still present. For example, if seq 1
			// and 3 had no a_cy_no and seq 2 had one, the delete leaves seq 2, MAX returns 2 and
			// the new lines get 3, 4 and so on.
			sqlStr = "SELECT MAX(seq) FROM YMS_OPERATE_CONTAINER WHERE req_no=";
			sqlStr += "'" + sqlText(reqNo) + "'";
			ResultSet rst = stmt.executeQuery(sqlStr);
			int seq = 0;
			// When the request has no lines left, MAX returns one row holding NULL, getInt turns
			// that into 0, and numbering starts at 1.
			if (rst.next()) {
				seq = rst.getInt(1);
			}

			Iterator its = cts.iterator();
			while (its.hasNext()) {
				OperateContainerDO d = (OperateContainerDO) its.next();
				sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,";
				sqlStr += "from_cy_no,to_cy_no) VALUES('";
				sqlStr += sqlText(reqNo) + "',";
				// The pre-increment makes the first new line seq+1. Unlike newOpaReq, move_type is
				// written here.
				sqlStr += (++seq) + ",";
				sqlStr += StringUtil.toSQLchar(d.getContainerNo()) + ",";
				sqlStr += StringUtil.toSQLchar(d.getMoveType()) + ",";
				sqlStr += StringUtil.toSQLchar(d.getFromCyNo()) + ",";
				sqlStr += StringUtil.toSQLchar(d.getToCyNo()) + ")";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			}

			// 提交修改语句.
			conn.commit();
			// 关闭数据库连接
			stmt.close();
		}
		// 捕获SQL异常.
		catch (SQLException sqlEx) {
			try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean saveOpaCtDts method Finish.");
		}
	}

	/**
	 * Returns a request to status 'D' and records the confirm time and user. It drops the
	 * request's resource rows and sets the linked voucher back to 'A', the status
	 * newOpaReqFromManifest gives a manifest. The container lines are kept.
	 */
	public void cancelOpaReq(OperateReqDO d) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean cancelOpaReq method Start...");
		Connection conn = null;
		String sqlStr = null;
		try {
			// The request type is taken from the key, not from d. A key beginning "OL" gives "L",
			// and a proxy key beginning "OM" gives "M".
			String reqType = d.getReqNo().substring(1,2);
			conn = DBBean.getConnection();
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();

			sqlStr = "UPDATE YMS_OPERATE_REQ SET status='D',";
			sqlStr += "confirm_time=SYSDATE,confirm_user_id=";
			sqlStr += StringUtil.toSQLchar(d.getConfirmUserId());
			sqlStr += " WHERE req_no='" + sqlText(d.getReqNo()) + "'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
				"BY "+d.getConfirmUserId()+" \n"+sqlStr));

			sqlStr = "DELETE YMS_OPERATE_RESOURCE WHERE req_no=";
			sqlStr += "'" + sqlText(d.getReqNo()) + "'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
				"BY "+d.getConfirmUserId()+" \n"+sqlStr));
			// The voucher number is looked up through a subquery on YMS_OPERATE_REQ. The header
			// row still exists at this point, because this method only updates it.
			if (reqType.equals("D")||reqType.equals("L")) {
				sqlStr = "UPDATE BMS_MANIFEST_HD SET STATUS='A' WHERE manifest_no=(SELECT voucher_no FROM YMS_OPERATE_REQ WHERE req_no='"+
					sqlText(d.getReqNo())+"')";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
					"BY "+d.getConfirmUserId()+" \n"+sqlStr));
			}
			else if (reqType.equals("M")) {
				sqlStr = "UPDATE BMS_PROXY_REQ SET STATUS='A' WHERE req_no=(SELECT voucher_no FROM YMS_OPERATE_REQ WHERE req_no='"+
					sqlText(d.getReqNo())+"')";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
					"BY "+d.getConfirmUserId()+" \n"+sqlStr));
			}
			// 关闭数据库连接
			stmt.close();
			conn.commit();
		}
		// 捕获SQL异常.
		catch (SQLException sqlEx) {
			try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean cancelOpaReq method Finish.");
		}
	}

	/**
	 * Removes a request and everything hanging off it in one transaction: it restores the voucher
	 * status, clears the current-container rows for discharge requests, and deletes the resource
	 * rows, the container lines and the header.
	 */
	public void deleteOpaReq(String reqNo) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean cancelOpaReq method Start...");
		Connection conn = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();
			// Except for keys containing "OM", the delete is refused with "err020" as soon as any
			// line has an a_cy_no. This check runs before any write.
			if (reqNo.indexOf("OM")<0) { //不是移动柜转请求
				sqlStr = "SELECT * FROM YMS_OPERATE_CONTAINER WHERE a_cy_no IS NOT NULL";
				sqlStr += " AND req_no='" + sqlText(reqNo) + "'";

				ResultSet rst = stmt.executeQuery(sqlStr);
				if (rst.next())
					throw new UserException("err020");
			}

			// As in cancelOpaReq, the type is the character at index 1 of the key.
			String reqType = reqNo.substring(1,2);
			// The voucher update finds the voucher number through a subquery on YMS_OPERATE_REQ.
			// It must therefore run before the header row is deleted further down, or the subquery
			// would find nothing and no voucher would change.
			if (reqType.equals("D")||reqType.equals("L")) {
				sqlStr = "UPDATE BMS_MANIFEST_HD SET STATUS='R' WHERE manifest_no=(SELECT voucher_no FROM YMS_OPERATE_REQ WHERE req_no='"+
					sqlText(reqNo)+"')";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));

				// For type D, this removes the YMS_CONTAINER_CURRENT rows of the request's
				// containers, which are the rows newOpaReqFromManifest inserts for that type. It
				// reads the containers from the lines, so it has to run before the lines are
				// deleted.
				if (reqType.equals("D")) {
					sqlStr = "DELETE YMS_CONTAINER_CURRENT WHERE CONTAINER_NO IN (SELECT CONTAINER_NO FROM YMS_OPERATE_CONTAINER WHERE REQ_NO = '"+
						sqlText(reqNo)+"')";
					stmt.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
				}
			}
			else if (reqType.equals("M")) {
				sqlStr = "UPDATE BMS_PROXY_REQ SET STATUS='R' WHERE req_no=(SELECT voucher_no FROM YMS_OPERATE_REQ WHERE req_no='"+
					sqlText(reqNo)+"')";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			}

			// The child rows (resources, then container lines) are deleted before the header row.
			sqlStr = "DELETE YMS_OPERATE_RESOURCE WHERE req_no=";
			sqlStr += "'"+sqlText(reqNo)+"'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));

			sqlStr = "DELETE YMS_OPERATE_CONTAINER WHERE req_no=";
			sqlStr += "'"+sqlText(reqNo)+"'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));

			sqlStr = "DELETE YMS_OPERATE_REQ WHERE req_no=";
			sqlStr += "'"+sqlText(reqNo)+"'";
			stmt.executeUpdate(sqlStr);MyLogger.showSysTips(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));

			// 关闭数据库连接
			stmt.close();
			conn.commit();
		}
		// 用户异常类
		catch(UserException usrEx) {
			throw usrEx;
		}
		catch (SQLException sqlEx) {
			try {
				conn.rollback();
			} catch (Exception ex) {
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception ex) {
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean cancelOpaReq method Finish.");
		}
	}

	/**
	 * Finishes a request in one transaction: type-specific checks and side effects run first, then
	 * the header is set to 'F' with confirm time, user and remarks. Any UserException or other
	 * failure rolls back everything this call wrote, including writes made before a later check
	 * failed.
	 */
	public void finishOpaReq(OperateReqDO d) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean finishOpaReq method Start...");
		Connection conn = null;
		Statement stmt;
		try {
			conn = DBBean.getConnection();
			conn.setAutoCommit(false);

			stmt = conn.createStatement();
			String sqlStr = "";
			// Type D requires every line of the request to have an a_cy_no, otherwise "err022". It
			// then opens history rows and sets the manifest to 'F'.
			if (d.getReqType().equals("D")) {
				sqlStr = "SELECT * FROM YMS_OPERATE_CONTAINER WHERE a_cy_no IS NULL";
				sqlStr += " AND req_no='" + sqlText(d.getReqNo()) + "'";
				ResultSet rst = stmt.executeQuery(sqlStr);
				if (rst.next()) {
					throw new UserException("err022");
				}

				// Inserts one YMS_CONTAINER_HISTORY row for each distinct (container, request,
				// FE_STATUS) found by joining this request's lines to the bills of lading of its
				// manifest. discharge_date is SYSDATE when the bill's dt_type is 'E' and null
				// otherwise. A container listed on bills whose dt_type is 'E' on one and different
				// on another therefore gets two rows.
				sqlStr = "INSERT INTO YMS_CONTAINER_HISTORY (seq_id,container_no,in_opa_no,discharge_date)";
				sqlStr +=
					"SELECT SEQ_YMS_CONTAINER_HISTORY.nextVal,container_no,req_no,FE_STATUS ";
				sqlStr +=
					"FROM (SELECT DISTINCT C.container_no,C.req_no,DECODE(B.dt_type,'E',SYSDATE,null) as FE_STATUS ";
				sqlStr +=
					"FROM YMS_OPERATE_CONTAINER C,YMS_OPERATE_REQ R,BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D ";
				sqlStr +=
					"WHERE R.voucher_no=B.manifest_no AND D.bl_no=B.bl_no AND C.req_no=R.req_no AND D.container_no=C.container_no AND C.REQ_NO='"+
					sqlText(d.getReqNo())+"')";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));

				sqlStr = "UPDATE BMS_MANIFEST_HD SET STATUS='F' WHERE manifest_no='"+
					sqlText(d.getVoucherNo())+"'";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			}
			else if (d.getReqType().equals("L")) {
				// First check: an unfinished L line whose from_cy_no starts with "L1" stops the
				// whole finish with "tips_about_L1".
				sqlStr = "SELECT FROM_CY_NO FROM YMS_OPERATE_CONTAINER WHERE REQ_NO='";
				sqlStr += sqlText(d.getReqNo())+"' AND MOVE_TYPE='L'";
				sqlStr += " AND A_CY_NO IS NULL";
				sqlStr += " AND FROM_CY_NO LIKE 'L1%'";
				ResultSet rst_0 = stmt.executeQuery(sqlStr);
				if (rst_0.next()) {
					throw new UserException("tips_about_L1");
				}

				// Second check: this query selects the request's containers for which the outer
				// join leaves SEQ_ID null, that is, no history row is paired with them.
				sqlStr = "SELECT CONTAINER_NO FROM (SELECT Y.SEQ_ID,O.CONTAINER_NO FROM YMS_CONTAINER_HISTORY Y, YMS_OPERATE_CONTAINER O WHERE O.CONTAINER_NO = Y.CONTAINER_NO(+) AND Y.EX_OPA_NO IS NULL AND O.REQ_NO = '"+sqlText(d.getReqNo())+"') ";
				sqlStr += "WHERE SEQ_ID IS NULL";
				ResultSet rs = stmt.executeQuery(sqlStr);
				String tmpError = null;
				while(rs.next()) {
					if (tmpError == null) {
						tmpError = rs.getString(1);
					} else {
						tmpError += "||"+rs.getString(1);
					}
				}
				// The collected container numbers are joined with "||", so two containers A and B
				// give the message "A||B#err027".
				if (tmpError != null) {
					throw new UserException(tmpError+"#"+"err027");
				}
				// Third check: this query finds the containers of this request that also appear on
				// another request whose status is not 'F' and whose type is not 'L'. Each pair is
				// reported as "request,container" and joined with "||", ending in "#err039".
				sqlStr = "SELECT DISTINCT N.REQ_NO, M.CONTAINER_NO FROM (SELECT DISTINCT CONTAINER_NO FROM YMS_OPERATE_CONTAINER WHERE REQ_NO = '"+sqlText(d.getReqNo())+"') M,";
				sqlStr += " (SELECT DISTINCT O.REQ_NO, C.CONTAINER_NO FROM YMS_OPERATE_CONTAINER C, YMS_OPERATE_REQ O";
				sqlStr += " WHERE C.REQ_NO = O.REQ_NO AND O.STATUS != 'F' AND O.REQ_TYPE != 'L') N";
				sqlStr += " WHERE N.CONTAINER_NO = M.CONTAINER_NO";

				rs = stmt.executeQuery(sqlStr);
				tmpError = null;
				while(rs.next()) {
					if (tmpError == null) {
						tmpError = rs.getString(1)+","+rs.getString(2);
					} else {
						tmpError += "||"+rs.getString(1)+","+rs.getString(2);
					}
				}
				if (tmpError != null) {
					throw new UserException(tmpError+"#"+"err039");
				}

        // Fourth check: containers whose current cy_no is 'O' are reported with "#err044". This
        // check must come before the delete of YMS_CONTAINER_CURRENT below, which would remove
        // those rows.
        sqlStr = "SELECT O.container_no FROM yms_operate_container O,yms_container_current C WHERE O.container_no=C.container_no AND C.cy_no='O' AND O.req_no='" + sqlText(d.getReqNo()) + '\'';
        rs = stmt.executeQuery(sqlStr);
        
        if (rs.next()) {
          tmpError = rs.getString(1);
          while (rs.next()) {
            tmpError += rs.getString(1);
          }
          throw new UserException(tmpError + "#" + "err044");
        }
				// Closes the open history rows (EX_OPA_NO null) of this request's L-move
				// containers by stamping this request number into them.
				sqlStr = "UPDATE YMS_CONTAINER_HISTORY SET EX_OPA_NO='"+sqlText(d.getReqNo());
				sqlStr += "' WHERE EX_OPA_NO is null AND CONTAINER_NO IN ";
				sqlStr += "(SELECT CONTAINER_NO FROM YMS_OPERATE_CONTAINER WHERE REQ_NO='";
				sqlStr += sqlText(d.getReqNo())+"' AND MOVE_TYPE='L')";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));

        // The damaged-container rows, the current-position rows and the history update all pick
        // their containers through the same subquery on L-move lines of this request. The lines
        // are not deleted, so the order of these three statements does not change which containers
        // they reach.
        sqlStr="UPDATE YMS_CONTAINER_DAMAGED_HD SET STATUS = 'R' WHERE CONTAINER_NO IN (SELECT CONTAINER_NO FROM YMS_OPERATE_CONTAINER WHERE REQ_NO='";
        sqlStr += sqlText(d.getReqNo())+"' AND MOVE_TYPE='L')";
        stmt.executeUpdate(sqlStr);
        myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));

        sqlStr="DELETE YMS_CONTAINER_CURRENT WHERE CONTAINER_NO IN ";
				sqlStr += "(SELECT CONTAINER_NO FROM YMS_OPERATE_CONTAINER WHERE REQ_NO='";
				sqlStr += sqlText(d.getReqNo())+"' AND MOVE_TYPE='L')";
        stmt.executeUpdate(sqlStr);
        myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));

				// Every line still without an actual position gets the literal 'S ' (with its
				// trailing space) as a_cy_no. After this, no L line of the request is left
				// unfinished.
				sqlStr = "UPDATE YMS_OPERATE_CONTAINER SET a_cy_no='S ' WHERE req_no='"+
					sqlText(d.getReqNo())+"' AND a_cy_no is null";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));

				sqlStr = "UPDATE BMS_MANIFEST_HD SET STATUS='F' WHERE manifest_no='"+
					sqlText(d.getVoucherNo())+"'";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));

				// For each bill of the manifest whose dt_type is not 'O', receipts of the bill's
				// containers that have no bl_no yet are given that bill number.
				sqlStr = "SELECT bl_no FROM bms_bill_lading WHERE dt_type!='O' AND manifest_no='"+
					sqlText(d.getVoucherNo())+"'";
				rs = stmt.executeQuery(sqlStr);
				if (rs.next()) {
					// A second Statement is used because running another query on stmt would close
					// rs, the result set this loop is still reading.
					Statement st = conn.createStatement();
					ResultSet rst = null;
					do {
						String blNo  = rs.getString(1);
						String cts = "";
						sqlStr ="SELECT container_no FROM bms_bl_containers_dt WHERE bl_no='"+blNo+"'";
						rst = st.executeQuery(sqlStr);
						// Each container number is followed by "','", so containers A and B build
						// the string A','B',' .
						while(rst.next()) {
							cts += rst.getString(1)+"','";
						}
						if (cts.length()>0) {
							sqlStr = "UPDATE yms_equipment_receipt SET bl_no='"+blNo+
								"' WHERE bl_no is null AND ";
							// Cutting the last two characters and wrapping the rest gives
							// ('A','B'). When the bill has no containers the string stays empty
							// and no update runs.
							sqlStr += "container_no in ('"+cts.substring(0,cts.length()-2)+")";
							st.executeUpdate(sqlStr);
							myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
						}
					} while(rs.next());
				}
			}
			else if (d.getReqType().equals("M")) {
				sqlStr = "SELECT FROM_CY_NO FROM YMS_OPERATE_CONTAINER WHERE REQ_NO='";
				sqlStr += sqlText(d.getReqNo())+"' AND MOVE_TYPE='M'";
				sqlStr += " AND A_CY_NO IS NULL";
				sqlStr += " AND FROM_CY_NO LIKE 'L1%'";
				ResultSet rst_0 = stmt.executeQuery(sqlStr);
				if (rst_0.next()) {
					throw new UserException("tips_about_L1");
				}

				sqlStr = "UPDATE BMS_PROXY_REQ SET STATUS='F' WHERE req_no='"+
					sqlText(d.getVoucherNo())+"'";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
				// 按代理箱明细的需求类型处理每个箱：1 置空箱并记录卸箱日期，2 置重箱并记录装箱日期
				sqlStr = "SELECT CONTAINER_NO, REQ_TYPE FROM BMS_PROXY_CONTAINER_DT WHERE REQ_NO = ";
		        sqlStr += StringUtil.toSQLchar(d.getVoucherNo());
		        ResultSet rs = stmt.executeQuery(sqlStr);
		        myLog.log(LogLevel.INFO,sqlStr);
		        while (rs.next())
		        {
		        	String containerNo = rs.getString(1);
		        	String reqType = rs.getString(2);
		        	// For "1", FE_STATUS becomes 'E' and DISCHARGE_DATE is filled on history rows
		        	// where it is still null.
		        	if (reqType != null && reqType.equals("1"))
		        	{
		        		sqlStr = "UPDATE YMS_CONTAINER_CURRENT SET FE_STATUS = 'E' WHERE CONTAINER_NO = " + StringUtil.toSQLchar(containerNo);
		        		// A separate Statement is created per container because rs, the open
		        		// result set on stmt, is still being iterated.
		        		Statement stmt1 = conn.createStatement();
		        		stmt1.executeUpdate(sqlStr);
		        		myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
		        		
		        		sqlStr = "UPDATE YMS_CONTAINER_HISTORY SET DISCHARGE_DATE = SYSDATE"
		        			+ " WHERE CONTAINER_NO = " + StringUtil.toSQLchar(containerNo) + " AND DISCHARGE_DATE IS NULL";
		        		stmt1.executeUpdate(sqlStr);
		        		
		        		myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
		        		stmt1.close();
		        	}
		        	else if (reqType != null && reqType.equals("2"))
		        	{
		        		sqlStr = "UPDATE YMS_CONTAINER_CURRENT SET FE_STATUS = 'F' WHERE CONTAINER_NO = " + StringUtil.toSQLchar(containerNo);
		        		Statement stmt1 = conn.createStatement();
		        		stmt1.executeUpdate(sqlStr);
		        		myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
		        		sqlStr = "UPDATE YMS_CONTAINER_HISTORY SET LOAD_DATE = SYSDATE"
		        			+ " WHERE CONTAINER_NO = " + StringUtil.toSQLchar(containerNo) + " AND EX_OPA_NO IS NULL";
		        		stmt1.executeUpdate(sqlStr);
		        		
		        		myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
		        		stmt1.close();
		        	}
		        }
				// This check runs after the M writes. If any line is still unfinished, "err022" is
				// thrown and the UserException handler rolls those writes back.
				sqlStr = "SELECT * FROM YMS_OPERATE_CONTAINER WHERE a_cy_no IS NULL";
				sqlStr += " AND req_no='"+sqlText(d.getReqNo())+"'";
				ResultSet rst = stmt.executeQuery(sqlStr);
				if (rst.next())
					throw new UserException("err022");
			}
			else {
				sqlStr = "SELECT * FROM YMS_OPERATE_CONTAINER WHERE a_cy_no IS NULL";
				sqlStr += " AND req_no='"+sqlText(d.getReqNo())+"'";
				ResultSet rst = stmt.executeQuery(sqlStr);
				if (rst.next())
					throw new UserException("err022");
			}

			// The header reaches status 'F' only after the type-specific part has succeeded, and
			// in the same commit.
			sqlStr = "UPDATE YMS_OPERATE_REQ SET status='F',";
			sqlStr += "confirm_time=SYSDATE,confirm_user_id=";
			sqlStr += StringUtil.toSQLchar(d.getConfirmUserId())+",remarks=";
			sqlStr += StringUtil.toSQLchar(d.getRemarks());
			sqlStr += " WHERE req_no='"+sqlText(d.getReqNo())+"'";
			myLog.log(LogLevel.FINER,sqlStr);
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));

			// 关闭数据库连接
			stmt.close();
			// 提交改变
			conn.commit();
		}
		// 捕获UserException 继续抛出
		catch(UserException e)
		{
			// Unlike several other methods here, a UserException triggers a rollback. That is
			// needed because checks such as the one on unfinished M lines can fail after updates
			// have already run.
			try {
				conn.rollback();
			} catch (Exception ex) {
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			throw e;
		}
		// 捕获SQL异常.
		catch (SQLException sqlEx) {
			try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception ex) {
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean finishOpaReq method Finish.");
		}
	}

	/**
	 * Lists open requests: all with status 'D' first, then all with status 'P', each group ordered
	 * by type and request time. Three optional display columns are filled from a type-specific
	 * join.
	 */
	public Collection getOpaReqs(String opaType) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean getOpaReqs method Start...");
		Connection conn = null;
		Statement stmt = null;
		Vector res = new Vector();
		try {
			conn = DBBean.getConnection();
			stmt = conn.createStatement();
			String sqlStr = null;

			String sqlS = null;
			if (opaType!=null) {
				if (opaType.equals("D")||opaType.equals("L")) {
					sqlS = "SELECT R.*,C.shot_name as optional1,S.chn_name as optional2,null as optional3 ";
					sqlS += "FROM YMS_OPERATE_REQ R,BMS_MANIFEST_HD B,GEN_COMPANY C,GEN_SHIP S ";
					sqlS += "WHERE R.voucher_no=B.manifest_no AND B.company_id=C.company_id AND B.ship_id=S.ship_id";
					// Every branch ends its text with "AND " or "WHERE ", so appending the status
					// predicate below always yields a complete condition.
					sqlS += " AND R.req_type='"+sqlText(opaType)+"' AND ";
				}
				else if (opaType.equals("E")) {
					sqlS = "SELECT R.*,C.shot_name as optional1,B.container_no as optional2,B.status as optional3 ";
					sqlS += "FROM YMS_OPERATE_REQ R,YMS_EQUIPMENT_RECEIPT B,GEN_COMPANY C ";
					sqlS += "WHERE R.voucher_no=B.req_no AND B.company_id=C.company_id(+)";
					sqlS += " AND R.req_type='"+sqlText(opaType)+"' AND ";
				}
				else if (opaType.equals("I")) {
					sqlS = "SELECT R.*,C.shot_name as optional1,B.container_no as optional2,O.a_cy_no as optional3 ";
					sqlS += "FROM YMS_OPERATE_REQ R,YMS_EQUIPMENT_RECEIPT B,GEN_COMPANY C,(SELECT req_no,a_cy_no FROM YMS_OPERATE_CONTAINER WHERE req_no LIKE 'OI%') O ";
					sqlS += "WHERE R.voucher_no=B.req_no AND B.company_id=C.company_id(+) AND O.req_no=R.req_no";
					sqlS += " AND R.req_type='"+sqlText(opaType)+"' AND ";
				}
				else {
					sqlS = "SELECT R.*,C.shot_name as optional1,B.bl_no as optional2,null as optional3 ";
					sqlS += "FROM YMS_OPERATE_REQ R,BMS_PROXY_REQ B,BMS_BILL_LADING L,GEN_COMPANY C ";
					sqlS += "WHERE R.voucher_no=B.req_no AND B.bl_no=L.bl_no(+) AND B.SHIPPER_ID=C.COMPANY_ID";
					sqlS += " AND R.req_type='"+sqlText(opaType)+"' AND ";
				}
			}
			else {
				// With a null type there is no type filter and no join, and the three optional
				// columns come back null.
				sqlS = "SELECT R.*,null as optional1,null as optional2,null as optional3 FROM YMS_OPERATE_REQ R WHERE ";
			}
			// The same base text is run twice, once per status, so 'D' rows always come before 'P'
			// rows in the result.
			sqlStr = sqlS+" R.status='D' order by R.req_type,R.req_time";
			ResultSet rst = stmt.executeQuery(sqlStr);
			while(rst.next())
			{
				OperateReqDO d = new OperateReqDO();
				d.setReqNo(rst.getString("req_no"));
				d.setReqType(rst.getString("req_type"));
				d.setVoucherNo(rst.getString("voucher_no"));
				d.setStatus(rst.getString("status"));
				d.setReqTime(rst.getTimestamp("req_time"));
				d.setReqUserId(rst.getString("req_user_id"));
				d.setPlanTime(rst.getTimestamp("plan_time"));
				d.setPlanUserId(rst.getString("plan_user_id"));
				d.setConfirmTime(rst.getTimestamp("confirm_time"));
				d.setConfirmUserId(rst.getString("confirm_user_id"));
				d.setRemarks(rst.getString("remarks"));
				d.setOptinal1(rst.getString("optional1"));
				d.setOptinal2(rst.getString("optional2"));
				d.setOptinal3(rst.getString("optional3"));
				res.addElement(d);
			}

			sqlStr = sqlS+" R.status='P' order by R.req_type,R.req_time";
			rst = stmt.executeQuery(sqlStr);
			while(rst.next())
			{
				OperateReqDO d = new OperateReqDO();
				d.setReqNo(rst.getString("req_no"));
				d.setReqType(rst.getString("req_type"));
				d.setVoucherNo(rst.getString("voucher_no"));
				d.setStatus(rst.getString("status"));
				d.setReqTime(rst.getTimestamp("req_time"));
				d.setReqUserId(rst.getString("req_user_id"));
				d.setPlanTime(rst.getTimestamp("plan_time"));
				d.setPlanUserId(rst.getString("plan_user_id"));
				d.setConfirmTime(rst.getTimestamp("confirm_time"));
				d.setConfirmUserId(rst.getString("confirm_user_id"));
				d.setRemarks(rst.getString("remarks"));
				d.setOptinal1(rst.getString("optional1"));
				d.setOptinal2(rst.getString("optional2"));
				d.setOptinal3(rst.getString("optional3"));
				res.addElement(d);
			}
			// 关闭数据库连接
			stmt.close();
			// An empty result is reported as "inf021" instead of an empty collection.
			if (res.size() == 0) {
				throw new UserException("inf021");
            }
			return res;
		}
		// 用户异常类
		catch(UserException ue)
		{
			throw ue;
		}
		// 捕获SQL异常.
		catch(SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch(Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean getOpaReqs method Finish.");
		}
	}

	/**
	 * Loads only the header fields of one request. Lines and resources are not read. A missing key
	 * gives "inf021".
	 */
	public OperateReqDO getOpaReq(String reqNo) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean getOpaReq method Start...");
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = DBBean.getConnection();
			stmt = conn.createStatement();
			OperateReqDO d = new OperateReqDO();

			String sqlStr = "SELECT * FROM YMS_OPERATE_REQ WHERE req_no=";
			sqlStr += "'"+sqlText(reqNo)+"'";
			ResultSet rst = stmt.executeQuery(sqlStr);
			if (!rst.next())
				throw new UserException("inf021");
			d.setReqNo(rst.getString("req_no"));
			d.setReqType(rst.getString("req_type"));
			d.setVoucherNo(rst.getString("voucher_no"));
			d.setStatus(rst.getString("status"));
			d.setReqTime(rst.getTimestamp("req_time"));
			d.setReqUserId(rst.getString("req_user_id"));
			d.setPlanTime(rst.getTimestamp("plan_time"));
			d.setPlanUserId(rst.getString("plan_user_id"));
			d.setConfirmTime(rst.getTimestamp("confirm_time"));
			d.setConfirmUserId(rst.getString("confirm_user_id"));
			d.setRemarks(rst.getString("remarks"));
			// 关闭数据库连接
			stmt.close();
			return d;
		}
		// 用户异常类
		catch(UserException ue)
		{
			throw ue;
		}
		// 捕获SQL异常.
		catch(SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch(Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean getOpaReq method Finish.");
		}
	}


	/**
	 * Returns an OperateReqDO that carries only the key and the request's resource rows, in seq
	 * order. The inner join to GEN_OPA_MANPOWER leaves out resource rows whose person id has no
	 * row there. No match at all gives an object with no resources, not an error.
	 */
	public OperateReqDO getOpaResources(String reqNo) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean getOpaResources method Start...");
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = DBBean.getConnection();
			stmt = conn.createStatement();
			OperateReqDO d = new OperateReqDO();
			d.setReqNo(reqNo);

			String sqlStr = "SELECT R.*, M.NAME FROM YMS_OPERATE_RESOURCE R, GEN_OPA_MANPOWER M WHERE R.REQ_NO= '"+sqlText(reqNo)+"'";
			sqlStr += " AND R.OPA_PERSON_ID = M.PERSON_ID ORDER BY R.SEQ";
			ResultSet rst = stmt.executeQuery(sqlStr);
			while(rst.next())
			{
				OperateResourceDO dt = new OperateResourceDO();
				dt.setSeq(new Integer(rst.getInt("seq")));
				dt.setOpaPersonId(rst.getString("opa_person_id"));
				dt.setOpaType(rst.getString("opa_type"));
				dt.setOpaWorkload(new Float(rst.getFloat("opa_workload")));
				dt.setOpaWorkunit(rst.getString("opa_workunit"));
				dt.setName(rst.getString("name"));
				dt.setOpaConsumption(rst.getString("opa_consumption"));
				d.addResouce(dt);
			}
			// 关闭数据库连接
			stmt.close();
			return d;
		}
		// 捕获SQL异常.
		catch(SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch(Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean getOpaReq method Finish.");
		}
	}

	/**
	 * Returns the request's container lines with size, type, full/empty status and an actual
	 * position, ordered by from_cy_no and then seq. Lines whose container has no GEN_CONTAINER row
	 * are dropped by the inner join, while a missing current row only leaves fe_status and cy_no
	 * null.
	 */
	public OperateReqDO getOpaCtList(String reqNo) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean getOpaCtList method Start...");
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = DBBean.getConnection();
			stmt = conn.createStatement();
			OperateReqDO d = new OperateReqDO();
			d.setReqNo(reqNo);

			String sqlStr = "SELECT R.*,G.ct_size,G.ct_type,C.fe_status,C.cy_no FROM YMS_OPERATE_CONTAINER R,GEN_CONTAINER G,YMS_CONTAINER_CURRENT C WHERE R.container_no=G.container_no AND R.container_no=C.container_no(+) AND R.req_no='";
			sqlStr += sqlText(reqNo)+"' order by from_cy_no,R.seq";
			ResultSet rst = stmt.executeQuery(sqlStr);
			while(rst.next())
			{
				OperateContainerDO dt = new OperateContainerDO();
				dt.setSeq(new Integer(rst.getInt("seq")));
				dt.setContainerNo(rst.getString("container_no"));
				// Size and type are simply joined; for example "20" and "GP" give "20GP". A null
				// part is written as the text null.
				dt.setCtSize(rst.getString("ct_size")+rst.getString("ct_type"));
				dt.setMoveType(rst.getString("move_type"));
				dt.setFromCyNo(rst.getString("from_cy_no"));
				dt.setToCyNo(rst.getString("to_cy_no"));

                // The actual position prefers the container's current cy_no when it is non-empty
                // and differs from from_cy_no; otherwise the stored a_cy_no is used. For example,
                // from "X1" with current "Y2" gives "Y2", and current equal to "X1" or missing
                // gives a_cy_no.
                if((rst.getString("cy_no") != null) &&
						(!rst.getString("cy_no").equalsIgnoreCase(""))&&
                        (!rst.getString("cy_no").equalsIgnoreCase(rst.getString("from_cy_no"))))
                {
                  dt.setACyNo(rst.getString("cy_no"));
                }
                else
                {
                  dt.setACyNo(rst.getString("a_cy_no"));
                }

				dt.setFeStatus(rst.getString("fe_status"));
				d.addCtDt(dt);
			}
			// 关闭数据库连接
			stmt.close();
			return d;
		}
		// 捕获SQL异常.
		catch(SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch(Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean getOpaCtList method Finish.");
		}
	}

	/**
	 * Creates a request for a manifest and fills its lines from the manifest's bills of lading,
	 * then sets the manifest to 'A'. It returns the new key. For type D it also seeds
	 * YMS_CONTAINER_CURRENT; every other type builds load lines from the containers' current
	 * positions.
	 */
	public String newOpaReqFromManifest(String opaType,String manifestNo,String curUser) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean newOpaReqFromManifest method Start...");
		Connection conn = null;
		String pk = null;
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();

      // 生成主键
			pk = "O" + opaType + DateUtil.getNowStr("yyMMdd");
			pk = GenCodeSeqBean.getPK(pk, 4,conn,myLog);

			String sqlStr = "INSERT INTO YMS_OPERATE_REQ(req_no,req_type,voucher_no,status,";
			sqlStr += "req_time,req_user_id) VALUES('";
			sqlStr += pk + "',";
			sqlStr += StringUtil.toSQLchar(opaType) + ",";
			sqlStr += StringUtil.toSQLchar(manifestNo) + ",";
			sqlStr += "'D',SYSDATE,";
			sqlStr += StringUtil.toSQLchar(curUser) + ')';
			// Auto-commit is switched off only after the key has been taken, so the commit and
			// rollback here cover only the header insert and the statements after it.
			conn.setAutoCommit(false);

			myLog.log(LogLevel.FINER,sqlStr);
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
				"BY "+curUser+" \n"+sqlStr));

			// 将进（出）区柜信息加到业务流水明细
			int seq = 0;
			// Rows are grouped by container, dt_type, size and type, with a count. A container
			// that appears twice on bills with the same dt_type forms one group with record_num 2.
			// One that appears with two different dt_type values forms two groups, so the loop
			// runs twice for it.
			if (opaType.equals("D")) {
				sqlStr =
					"SELECT C.container_no,B.dt_type,G.ct_size,G.ct_type,count(*) as record_num ";
				sqlStr += "FROM BMS_BL_CONTAINERS_DT C,BMS_BILL_LADING B,GEN_CONTAINER G";
				sqlStr +=
					" WHERE B.BL_NO=C.BL_NO AND C.container_no=G.container_no AND B.manifest_no=";
				sqlStr += StringUtil.toSQLchar(manifestNo);
				sqlStr +=
					" GROUP BY C.container_no,B.dt_type,G.ct_size,G.ct_type";
				ResultSet rst = stmt.executeQuery(sqlStr);
				// Inserts go through a second Statement because rst is an open result set on stmt.
				Statement st = conn.createStatement();
				while (rst.next()) {
					// 业务箱信息
					sqlStr =
						"INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no,to_cy_no) VALUES('";
					sqlStr += pk + "',";
					sqlStr += (++seq) + ",'";
					sqlStr += rst.getString(1) + "',";
					sqlStr += "'D','S',null)";
					myLog.log(LogLevel.FINER,sqlStr);
					st.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
						"BY "+curUser+" \n"+sqlStr));
					// 当前箱属性信息
					sqlStr =
						"INSERT INTO YMS_CONTAINER_CURRENT(container_no,cy_no,fe_status) VALUES('";
					sqlStr += rst.getString(1) + "','S','";
					// Each line is written with move 'D', from 'S' and no target. The matching
					// current row is placed at 'S' with fe_status 'P' when the group counted more
					// than one record, and otherwise with the bill's dt_type.
					if (rst.getInt("record_num")>1) {
						sqlStr += "P')";
					}
					else {
						sqlStr += rst.getString(2) + "')";
					}
					myLog.log(LogLevel.FINER,sqlStr);
					st.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
						"BY "+curUser+" \n"+sqlStr));
				}
			}
			else {
				// Only containers that already have a YMS_CONTAINER_CURRENT row are listed. Each
				// becomes an 'L' line from its current cy_no to 'S', and containers without a
				// current row get no line.
				sqlStr = "SELECT DISTINCT C.container_no,Y.cy_no ";
				sqlStr += "FROM BMS_BL_CONTAINERS_DT C,BMS_BILL_LADING B,YMS_CONTAINER_CURRENT Y";
				sqlStr += " WHERE B.BL_NO=C.BL_NO AND C.container_no=Y.container_no AND B.manifest_no=";
				sqlStr += StringUtil.toSQLchar(manifestNo);
				ResultSet rst = stmt.executeQuery(sqlStr);
				Statement st = conn.createStatement();
				while (rst.next()) {
					sqlStr =
						"INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no,to_cy_no) VALUES('";
					sqlStr += pk + "',";
					sqlStr += (++seq) + ",'";
					sqlStr += rst.getString(1) + "','L','";
					sqlStr += rst.getString(2) + "','S')";
					myLog.log(LogLevel.FINER,sqlStr);
					st.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
						"BY "+curUser+" \n"+sqlStr));
				}
			}

			// 更新舱单状态
			sqlStr = "UPDATE BMS_MANIFEST_HD SET status='A' WHERE manifest_no=";
			sqlStr += StringUtil.toSQLchar(manifestNo);
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
				"BY "+curUser+" \n"+sqlStr));

			// 关闭数据库连接
			stmt.close();
			conn.commit();
			return (pk);
		}
		catch (UserException ue) {
			throw ue;
		}
		catch (SQLException sqlEx) {
			try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean newOpaReqFromManifest method Finish.");
		}
	}

	public String newOpaReqFromEir(String opaType,String eirNo,String curUser) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean newOpaReqFromEir method Start...");
		Connection conn = null;
		String cyNo = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();

      // 生成主键
			String pk = "O" + opaType + DateUtil.getNowStr("yyMMdd");
			pk = GenCodeSeqBean.getPK(pk, 4,conn,myLog);

			sqlStr = "INSERT INTO YMS_OPERATE_REQ(req_no,req_type,voucher_no,status,";
			sqlStr += "req_time,req_user_id) VALUES('";
			sqlStr += pk + "',";
			sqlStr += StringUtil.toSQLchar(opaType) + ",";
			sqlStr += StringUtil.toSQLchar(eirNo) + ",";
			sqlStr += "'D',SYSDATE,";
			sqlStr += StringUtil.toSQLchar(curUser) + ')';
			// As in newOpaReqFromManifest, only the statements from the header insert onward fall
			// inside this transaction.
			conn.setAutoCommit(false);
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
				"BY "+curUser+" \n"+sqlStr));

			sqlStr = "SELECT DISTINCT R.container_no,Y.cy_no ";
			sqlStr += "FROM YMS_EQUIPMENT_RECEIPT R,YMS_CONTAINER_CURRENT Y";
			sqlStr += " WHERE R.container_no=Y.container_no AND R.req_no=";
			sqlStr += StringUtil.toSQLchar(eirNo);
			ResultSet rst = stmt.executeQuery(sqlStr);
			// Only the first row of the join is used.
			if (rst.next()) {
				cyNo = rst.getString(2);
                	if (opaType.equals("E")) {
					sqlStr =
						"INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no,to_cy_no) VALUES('";
					sqlStr += pk + "',";
					sqlStr += "0,'";
					sqlStr += rst.getString(1) + "','E','";
					sqlStr += rst.getString(2) + "','O')";
					stmt.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
						"BY "+curUser+" \n"+sqlStr));

				}
				else if (opaType.equals("I")) {
					sqlStr =
						"INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no,to_cy_no) VALUES('";
					sqlStr += pk + "',";
					sqlStr += "0,'";
					sqlStr += rst.getString(1) + "','I','";
					sqlStr += rst.getString(2) + "',null)";
					stmt.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
						"BY "+curUser+" \n"+sqlStr));
				}
			}
			else {
				sqlStr = "SELECT R.* ";
				sqlStr += "FROM YMS_EQUIPMENT_RECEIPT R WHERE R.req_no=";
				sqlStr += StringUtil.toSQLchar(eirNo);
				rst = stmt.executeQuery(sqlStr);
				if (rst.next()) {
					String inSta = rst.getString("ct_in_status");
					String outSta = rst.getString("ct_out_status");
					String ctNo = rst.getString("container_no");
					if (opaType.equals("I")&&outSta.equals("N")) {
						sqlStr =
							"INSERT INTO YMS_CONTAINER_CURRENT(container_no,cy_no,fe_status) VALUES('";
						sqlStr += ctNo + "','O','";
						sqlStr += inSta + "')";
						myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
							"BY "+curUser+" \n"+sqlStr));
						stmt.executeUpdate(sqlStr);

						sqlStr = "INSERT INTO YMS_CONTAINER_HISTORY (seq_id,container_no,in_opa_no,discharge_date) VALUES(";
						sqlStr += "SEQ_YMS_CONTAINER_HISTORY.nextVal,'";
						sqlStr += ctNo;
						sqlStr += "','"+pk+"',SYSDATE)";
						stmt.executeUpdate(sqlStr);
						myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
							"BY "+curUser+" \n"+sqlStr));

						sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no,to_cy_no) VALUES('";
						sqlStr += pk + "',";
						sqlStr += "0,'";
						sqlStr += ctNo + "','I','O',null)";
						stmt.executeUpdate(sqlStr);
						myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
							"BY "+curUser+" \n"+sqlStr));
					}
					else {
						throw new UserException("err017");
					}
				}
				else {
					throw new UserException("err017");
				}
			}

			// 关闭数据库连接
			stmt.close();
			conn.commit();
			return (cyNo);
		}
		// 用户异常类
		catch (UserException ue) {
			try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			throw ue;
		}
		// 捕获SQL异常.
		catch (SQLException sqlEx) {
			try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean newOpaReqFromEir method Finish.");
		}
	}

	/**
	 * Completes the yard side of an equipment receipt in one transaction. The receipt's status
	 * decides the action: "F" together with ct_in_status "N" takes the container off the yard
	 * records, and "2" moves it to 'O' and logs the move. Any other status writes nothing. A
	 * missing receipt gives "err017".
	 */
	public String finishOpaReqOfEir(String eirNo,String curUser) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean finishOpaReqOfEir method Start...");
		Connection conn = null;
		String cyNo = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();

			sqlStr = "SELECT R.* ";
			sqlStr += "FROM YMS_EQUIPMENT_RECEIPT R WHERE R.req_no=";
			sqlStr += StringUtil.toSQLchar(eirNo);
			ResultSet rst = stmt.executeQuery(sqlStr);

			if (rst.next()) {
				String inSta = rst.getString("ct_in_status");
				String ctNo = rst.getString("container_no");
				String status = rst.getString("status");
				// ct is given only the container number; getCtCyNo() on it supplies the position
				// passed to the call below and the FROM_CY_NO of the move history.
				GenContainerDO ct=new GenContainerDO();
				ct.setContainerNo(ctNo);
        // This call opens and closes its own connection, so whatever it does is not part of the
        // commit or rollback of this method.
        doSetUpperCtCy_to_ZoneNo(ctNo,ct.getCtCyNo(),curUser);
				// The open history row of the container is closed with the receipt number, its
				// current row is deleted, and its unfinished lines get 'O'. The last update
				// matches on container number only, so unfinished lines on any request are
				// affected.
				if (status.equals("F")&&inSta.equals("N")) {
					sqlStr = "UPDATE YMS_CONTAINER_HISTORY SET EX_OPA_NO='"+sqlText(eirNo)+"'";
					sqlStr += " WHERE EX_OPA_NO is null AND CONTAINER_NO ='";
					sqlStr += ctNo + "'";
					stmt.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
						"BY "+curUser+" \n"+sqlStr));

					sqlStr =
						"DELETE YMS_CONTAINER_CURRENT WHERE CONTAINER_NO ='";
					sqlStr += ctNo + "'";
					stmt.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
						"BY "+curUser+" \n"+sqlStr));

					sqlStr =
						"UPDATE YMS_OPERATE_CONTAINER SET a_cy_no='O' WHERE";
					sqlStr += " a_cy_no IS NULL AND container_no='";
					sqlStr += ctNo + "'";
					stmt.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
						"BY "+curUser+" \n"+sqlStr));
				}
				else if (status.equals("2")) {
					sqlStr =
						"UPDATE YMS_CONTAINER_CURRENT SET cy_no='O' WHERE CONTAINER_NO ='";
					sqlStr += ctNo + "'";
					stmt.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
						"BY "+curUser+" \n"+sqlStr));

          // 获取当前箱的空重状态
          String fe_status = "";
          sqlStr = "select fe_status from yms_container_current where container_no='"+ctNo+"'";
          ResultSet rst_fe = stmt.executeQuery(sqlStr);
          if (rst_fe.next()) {
						fe_status = rst_fe.getString("fe_status");
          }
          // 获取箱主
          String ct_ctrl_company_id = "";
          sqlStr = "select company_id from gen_container where container_no='"+ctNo+"'";
          ResultSet rst_company_id  = stmt.executeQuery(sqlStr);
          if (rst_company_id.next()) {
						ct_ctrl_company_id = rst_company_id.getString("company_id");
          }
          // 记录箱号、操作类型、操作起始位置、操作结束位置、操作者ID、操作时间、箱属性、箱主
          String sql = "INSERT INTO YMS_CT_MOVE_HISTORY(SEQ_ID, CONTAINER_NO, MOVE_TYPE, FROM_CY_NO, " +
                       "TO_CY_NO, MOVE_USER_ID, MOVE_DATE, FE_STATUS, CT_CTRL_COMPANY_ID)" +
                       " VALUES(SEQ_YMS_CT_MOVE_HISTORY.nextVal, '"+ctNo+"', '作业批处理', '"+ct.getCtCyNo()+"',"+
                       " 'O', '"+sqlText(curUser)+"', "+
                       "SYSDATE,'"+fe_status+"','"+ct_ctrl_company_id+"')";
					stmt.executeUpdate(sql);
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
						"BY "+curUser+" \n"+sql));

					// As in the "F" branch, unfinished lines of this container on any request are
					// marked 'O'.
					sqlStr =
						"UPDATE YMS_OPERATE_CONTAINER SET a_cy_no='O' WHERE";
					sqlStr += " a_cy_no IS NULL AND container_no='";
					sqlStr += ctNo + "'";
					stmt.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
						"BY "+curUser+" \n"+sqlStr));
				}
			}
			else {
				throw new UserException("err017");
			}

			// 关闭数据库连接
			stmt.close();
			conn.commit();
			return (cyNo);
		}
		// 用户异常类
		catch (UserException ue) {
			try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			throw ue;
		}
		// 捕获SQL异常.
		catch (SQLException sqlEx) {
			try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean finishOpaReqOfEir method Finish.");
		}
	}

	/**
	 * Adds or re-targets one planned line. This method calls no commit or rollback and leaves the
	 * connection in the commit mode DBBean gives it.
	 */
	public void planCtCy(OperateContainerDO d) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean newOpaReqFromEir method Start...");
		Connection conn = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();

			// With no seq given, a new line is inserted whose seq is the request's current
			// MAX(seq)+1, computed in the same statement. When the request has no lines, that
			// expression is NULL.
			if (d.getSeq()==null) {
				sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,";
				sqlStr += "move_type,from_cy_no,to_cy_no) VALUES('";
				sqlStr += sqlText(d.getReqNo())+"',";
				sqlStr += "(select max(seq)+1 from yms_operate_container where req_no='";
				sqlStr += sqlText(d.getReqNo())+"'),'";
				sqlStr += sqlText(d.getContainerNo())+"','";
				sqlStr += sqlText(d.getMoveType())+"','";
				sqlStr += sqlText(d.getFromCyNo())+"','";
				sqlStr += sqlText(d.getToCyNo())+"')";
			}
			else {
				sqlStr = "UPDATE YMS_OPERATE_CONTAINER SET to_cy_no=";
				sqlStr += StringUtil.toSQLchar(d.getToCyNo());
				sqlStr += " WHERE req_no = '"+sqlText(d.getReqNo());
				sqlStr += "' AND seq="+d.getSeq();
			}

			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
				"BY "+d.getReq_user_id()+" \n"+sqlStr));

			// 关闭数据库连接
			stmt.close();
		}
		// 捕获SQL异常.
		catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean newOpaReqFromEir method Finish.");
		}
	}

	/**
	 * Deletes a single line by request and seq, whether or not it already has an actual position.
	 * No match deletes nothing and raises no error.
	 */
	public void delPlan(String req,int seq) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean newOpaReqFromEir method Start...");
		Connection conn = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();

			sqlStr = "DELETE YMS_OPERATE_CONTAINER WHERE req_no = '";
			sqlStr += sqlText(req)+"'";
			sqlStr += " AND seq="+seq;

			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));

			// 关闭数据库连接
			stmt.close();
		}
		// 捕获SQL异常.
		catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean newOpaReqFromEir method Finish.");
		}
	}

	/**
	 * Lists unfinished lines (a_cy_no null) from all requests, with container size and type,
	 * optionally filtered by a from or to position prefix taken from the keys "from_cy_no" and
	 * "to_cy_no".
	 */
	public Vector getPlanCts(Hashtable hs) throws UserException {
		myLog.log(LogLevel.FINER,"YmsCyBean getPlanCts method Start...");
		Connection conn = null;
		Vector v = new Vector();
		String sqlStr = null;
		try {
			OperateContainerDO d = null;
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();

			sqlStr = "SELECT C.*,G.ct_size,G.ct_type FROM YMS_OPERATE_CONTAINER C,GEN_CONTAINER G";
			sqlStr += " WHERE G.container_no=C.container_no AND C.a_cy_no IS NULL";
			String tmp = (String) (hs.get("from_cy_no"));
			if (tmp != null) {
				// SUBSTR(...,6,1) being non-null requires the position string to be at least six
				// characters long, so shorter positions never match the prefix filter.
				sqlStr += " AND SUBSTR(C.from_cy_no,6,1) is not null AND C.from_cy_no like '"+sqlText(tmp)+"%'";
			}
			tmp = (String) (hs.get("to_cy_no"));
			if (tmp != null) {
				sqlStr += " AND SUBSTR(C.to_cy_no,6,1) is not null AND C.to_cy_no like '"+sqlText(tmp)+"%'";
				// The sort follows the to position when a to filter is given, and the from
				// position otherwise, even if a from filter is present. Within that position, line
				// and tier are sorted descending and block ascending, using the expressions
				// YmsCyNo builds.
				sqlStr += " ORDER BY "+YmsCyNo.getLineSQLExp("C.to_cy_no");
				sqlStr += " DESC,"+YmsCyNo.getTierSQLExp("C.to_cy_no");
				sqlStr += " DESC,"+YmsCyNo.getBlockSQLExp("C.to_cy_no")+" ASC";
			}
			else {
				sqlStr += " ORDER BY "+YmsCyNo.getLineSQLExp("C.from_cy_no");
				sqlStr += " DESC,"+YmsCyNo.getTierSQLExp("C.from_cy_no");
				sqlStr += " DESC,"+YmsCyNo.getBlockSQLExp("C.from_cy_no")+" ASC";
			}
			ResultSet rst = stmt.executeQuery(sqlStr);
			while (rst.next()) {
				d = new OperateContainerDO();
				d.setReqNo(rst.getString("req_no"));
				d.setContainerNo(rst.getString("container_no"));
				d.setMoveType(rst.getString("move_type"));
				d.setFromCyNo(rst.getString("from_cy_no"));
				d.setToCyNo(rst.getString("to_cy_no"));
				d.setCtSize(rst.getString("ct_size")+rst.getString("ct_type"));
				v.addElement(d);
			}
			// 关闭数据库连接
			stmt.close();
			return v;
		}
		// 捕获SQL异常.
		catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"YmsCyBean getPlanCts method Finish.");
		}
	}

	/**
	 * Replaces all resource rows of a request with d.getResouces(), renumbered from 1, in one
	 * transaction. An empty list leaves the request with no resources.
	 */
	public void saveResource(OperateReqDO d) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean saveResource method Start...");
		Connection conn = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();

			sqlStr = "DELETE YMS_OPERATE_RESOURCE WHERE req_no=";
			sqlStr += "'"+sqlText(d.getReqNo())+"'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
				"BY "+d.getConfirmUserId()+" \n"+sqlStr));

			Iterator its = d.getResouces().iterator();
			int seq = 0;
			while (its.hasNext()) {
				OperateResourceDO it =	(OperateResourceDO) its.next();
				sqlStr = "INSERT INTO YMS_OPERATE_RESOURCE(req_no,seq,opa_type,";
				sqlStr += "opa_person_id,opa_workload,opa_workunit,opa_consumption) VALUES('";
				sqlStr += sqlText(d.getReqNo()) + "',";
				sqlStr += (++seq) + ",";
				sqlStr += StringUtil.toSQLchar(it.getOpaType()) + ",";
				sqlStr += StringUtil.toSQLchar(it.getOpaPersonId()) + ",";
				// The workload is appended as its Java string form. For example, 2.5 becomes 2.5
				// in the SQL, and a null value becomes the text null.
				sqlStr += it.getOpaWorkload() + ",";
				sqlStr += StringUtil.toSQLchar(it.getOpaWorkunit()) + ",";
				sqlStr += StringUtil.toSQLchar(it.getOpaConsumption()) + ")";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
				"BY "+d.getConfirmUserId()+" \n"+sqlStr));
			}
			// 关闭数据库连接
			stmt.close();
			conn.commit();
		}
		// 捕获SQL异常.
		catch (SQLException sqlEx) {
			try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean saveResource method Finish.");
		}
	}

	/**
	 * Adds 'P' lines for containers that must be moved away before this request's unfinished
	 * containers can be reached. The blocking containers come from YmsCyBean.planGetCt, which runs
	 * on this connection and so sees the uncommitted rows of this transaction. All new lines are
	 * committed together.
	 */
	public void autoPlanCts(String reqNo) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean autoPlanCts method Start...");
		Connection conn = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();

			// New lines are numbered from MAX(seq)+1. For example, with 7 as the highest seq the
			// first added line gets 8 and the next 9. With no lines, getInt reads the NULL as 0.
			sqlStr = "select max(seq)+1 from yms_operate_container where req_no='";
			sqlStr += sqlText(reqNo)+"'";
			ResultSet rst = stmt.executeQuery(sqlStr);
			int seq = 0;
			if (rst.next()) {
				seq = rst.getInt(1);
			}
			// Only unfinished lines that are not themselves 'P' lines and whose from_cy_no is at
			// least five characters long are considered, in from_cy_no order.
			sqlStr = "SELECT * FROM YMS_OPERATE_CONTAINER WHERE a_cy_no IS NULL";
			sqlStr += " AND move_type!='P' AND SUBSTR(from_cy_no,5,1) is not null AND req_no='";
			sqlStr += sqlText(reqNo)+"'";
			sqlStr += " ORDER BY from_cy_no";
			rst = stmt.executeQuery(sqlStr);

			YmsCyBean cyBean = new YmsCyBean();
			// The container numbers are first collected into a ";"-separated string. This consumes
			// rst completely, so the later inserts on stmt cannot close it mid-read, and the same
			// string then serves as the set of containers already handled.
			String selCts = "";
			while (rst.next()) {
				selCts += rst.getString("container_no")+";";
			}
			// The tokenizer is built from the string as it is now, so containers appended inside
			// the loop are recorded but are not themselves passed to planGetCt.
			StringTokenizer stokn = new StringTokenizer(selCts,";");
			while (stokn.hasMoreTokens()) {
				String ctNo = stokn.nextToken();
				Collection c = cyBean.planGetCt(ctNo,conn); // 采用在同一事务中查看
				Iterator its = c == null ? new Vector().iterator() : c.iterator(); // null: no rehandling needed
				while (its.hasNext()) {
					YmsContainerDO d = (YmsContainerDO)its.next();
					// A blocking container is added only once, even when it blocks several of the
					// request's containers.
					if (selCts.indexOf(d.getCt().getContainerNo())==-1) {
						selCts += d.getCt().getContainerNo() + ";";
						sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,";
						sqlStr += "move_type,from_cy_no,to_cy_no) VALUES('";
						sqlStr += sqlText(reqNo)+"',";
						sqlStr += seq++;
						sqlStr += ",'";
						sqlStr += d.getCt().getContainerNo()+"','P','";
						sqlStr += d.getCyNo()+"','";
						// The move runs from the blocking container's cy_no to the first two
						// characters of that cy_no; for example "XY0102" gives "XY". A cy_no
						// shorter than two characters makes substring throw.
						sqlStr += d.getCyNo().substring(0,2)+"')";
						stmt.executeUpdate(sqlStr);
						myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
					}
				}
			}

			// 关闭数据库连接
			stmt.close();
			conn.commit();
		}
		// 捕获SQL异常.
		catch (SQLException sqlEx) {
			try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean autoPlanCts method Finish.");
		}
	}

	/**
	 * Creates a type M request for a proxy request and adds one 'L' line for each of its
	 * containers that has a current row, starting from that row's cy_no and with no target. It
	 * returns the new key; the proxy request's own status is not changed here.
	 */
	public String newOpaReqFromProxy(String reqNo,String curUser) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean newOpaReqFromProxy method Start...");

		Connection conn = null;
		String pk = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();

      // 生成主键
			pk = "OM" + DateUtil.getNowStr("yyMMdd");
			pk = GenCodeSeqBean.getPK(pk, 4,conn,myLog);
			sqlStr = "INSERT INTO YMS_OPERATE_REQ(req_no,req_type,voucher_no,status,";
			sqlStr += "req_time,req_user_id) VALUES('";
			sqlStr += pk + "','M',";
			sqlStr += StringUtil.toSQLchar(reqNo) + ",";
			sqlStr += "'D',SYSDATE,";
			sqlStr += StringUtil.toSQLchar(curUser) + ')';

			conn.setAutoCommit(false);
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
				"BY "+curUser+" \n"+sqlStr));

			// Containers without a YMS_CONTAINER_CURRENT row are left out by the inner join.
			sqlStr = "SELECT DISTINCT C.container_no,Y.cy_no ";
			sqlStr += "FROM BMS_PROXY_CONTAINER_DT C,YMS_CONTAINER_CURRENT Y";
			sqlStr += " WHERE C.container_no=Y.container_no AND C.req_no=";
			sqlStr += StringUtil.toSQLchar(reqNo);
			ResultSet rst = stmt.executeQuery(sqlStr);
			int seq = 0;
			Statement st = conn.createStatement();
			while (rst.next()) {
				sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no) VALUES('";
				sqlStr += pk + "',";
				sqlStr += (++seq) + ",'";
				sqlStr += rst.getString(1) + "','L','";
				sqlStr += rst.getString(2) + "')";
				st.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
					"BY "+curUser+" \n"+sqlStr));
			}

			// 关闭数据库连接
			stmt.close();
			conn.commit();
			return (pk);
		}
		catch (UserException ue) {
			throw ue;
		}
		catch (SQLException sqlEx) {
			try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception ex) {
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean newOpaReqFromProxy method Finish.");
		}
	}

	/**
	 * Searches request headers using optional filters from hs, then returns one page of results
	 * followed by a final Integer holding the total page count.
	 */
	public Collection queryOperates(Hashtable hs) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean queryOperates method Start...");
		Connection conn = null;
		Vector resV = new Vector();
		String sqlStr = "";
		try {
			conn = DBBean.getConnection();
			// 判断参数是否为空
			if (hs == null) {
				throw new UserException("err003");
			}

			// 将单据号、请求类型、请求日期、箱号变成查询条件
			String tmp = (String) (hs.get("voucher_no"));
			if (tmp != null) {
				sqlStr += "voucher_no like '%" + sqlText(tmp) + "%'";
			}
			tmp = (String) (hs.get("req_type"));
			if (tmp != null) {
				sqlStr += (sqlStr.equals("") ? "" : " AND ") +
					"req_type like '%" +
					sqlText(tmp) + "%'";
			}

			// The date bounds compare trunc(req_time), so both the from day and the to day are
			// included in full.
			Timestamp t1 = (Timestamp) (hs.get("opa_date1"));
			if (t1 != null) {
				sqlStr += (sqlStr.equals("") ? "" : " AND ") +
					"trunc(req_time) >= " +
					StringUtil.toSQLdate(t1);
			}
			t1 = (Timestamp) (hs.get("opa_date2"));
			if (t1 != null) {
				sqlStr += (sqlStr.equals("") ? "" : " AND ") +
					"trunc(req_time) <= " + StringUtil.toSQLdate(t1);
			}

			// The container filter keeps requests that have at least one line whose container
			// number contains the text.
			tmp = (String) (hs.get("container_no"));
			if (tmp != null) {
				sqlStr += (sqlStr.equals("") ? "" : " AND ")+"req_no in (";
				sqlStr += "select distinct R.req_no from yms_operate_req R,yms_operate_container D ";
				sqlStr += "where R.req_no=D.req_no AND D.container_no like '%";
				sqlStr += sqlText(tmp) +"%')";
			}

			// 创建查询用ResultSet对象，加入排列顺序
			tmp = (String) (hs.get("orderBy"));
			// orderBy is appended only when it is a comma-separated list of names, each optionally
			// followed by asc or desc in any case. "req_type, req_time DESC" passes; anything with
			// quotes, parentheses or operators is silently ignored.
			if (tmp != null && tmp.matches(
				"\\s*[\\w.]+(\\s+(?i:asc|desc))?(\\s*,\\s*[\\w.]+(\\s+(?i:asc|desc))?)*\\s*")) {
				sqlStr += " ORDER BY " + tmp;
			}
			if (sqlStr.equals("")) {
				sqlStr = "SELECT * FROM YMS_OPERATE_REQ";
			} else {
				sqlStr = "SELECT * FROM YMS_OPERATE_REQ WHERE " + sqlStr;
			}
			Statement stmt = conn.createStatement();
			ResultSet rst = stmt.executeQuery(sqlStr);
			myLog.log(LogLevel.INFO,sqlStr);

			// 分页查询
			Integer page = (Integer) (hs.get("page"));
			int p = 0;
			if (page != null) { // 只取出第page页的数据
				if (page.intValue() > 0) {
					p = page.intValue();
				}
			}
			int i = 0;
			if (p == 0) {
				for (; i < 5000; i++) {
					if (rst.next() == false) {
						break;
					}

					OperateReqDO d = new OperateReqDO();
					d.setReqNo(rst.getString("req_no"));
					d.setReqType(rst.getString("req_type"));
					d.setVoucherNo(rst.getString("voucher_no"));
					d.setStatus(rst.getString("status"));
					d.setReqTime(rst.getTimestamp("req_time"));
					d.setReqUserId(rst.getString("req_user_id"));
					d.setPlanTime(rst.getTimestamp("plan_time"));
					d.setPlanUserId(rst.getString("plan_user_id"));
					d.setConfirmTime(rst.getTimestamp("confirm_time"));
					d.setConfirmUserId(rst.getString("confirm_user_id"));
					d.setRemarks(rst.getString("remarks"));
					resV.add(d);
				}
			}
			else {
				// i counts rows that have been read, and it keeps counting through the skip loop,
				// the page loop and the final drain below. By the end, i is the total number of
				// rows.
				p = (p - 1) * 15;
				for (; i < p; i++) {
					if (rst.next() == false) {
						break;
					}
				}
				for (; i < (p + 15); i++) {
					if (rst.next() == false) {
						break;
					}

					OperateReqDO d = new OperateReqDO();
					d.setReqNo(rst.getString("req_no"));
					d.setReqType(rst.getString("req_type"));
					d.setVoucherNo(rst.getString("voucher_no"));
					d.setStatus(rst.getString("status"));
					d.setReqTime(rst.getTimestamp("req_time"));
					d.setReqUserId(rst.getString("req_user_id"));
					d.setPlanTime(rst.getTimestamp("plan_time"));
					d.setPlanUserId(rst.getString("plan_user_id"));
					d.setConfirmTime(rst.getTimestamp("confirm_time"));
					d.setConfirmUserId(rst.getString("confirm_user_id"));
					d.setRemarks(rst.getString("remarks"));
					resV.add(d);
				}
			}
			// 计算总页码
			while (rst.next())
				i++;
			// Pages are i divided by 15, rounded up. For example, 31 rows give 3 pages, and page 3
			// then holds a single row.
			if (i % 15 == 0)
				p = i / 15;
			else
				p = i / 15 + 1;
			// The page count always goes last, so callers must treat the final element as an
			// Integer and the others as OperateReqDO.
			resV.addElement(new Integer(p));
			// 关闭数据库相关连接
			rst.close();
			stmt.close();
			// A size of at most one means only the page count is present, so an empty result is
			// reported as "inf021".
			if (resV.size() <= 1) {
				throw new UserException("inf021");
			}
			return resV;
		}
		// 用户异常类
		catch (UserException ue) {
			throw ue;
		}
		// 捕获SQL异常.
		catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"OperateReqBean queryOperates method Finish.");
		}
	}

	/**
	 * Searches requests by type, ship, company, container, status and request-date range, taken
	 * from opaHs, with the same paging scheme and trailing Integer page count as queryOperates.
	 * The base query is chosen by type: manifest joins for D and L, the equipment receipt for E
	 * and I, and the proxy request for any other type.
	 */
	public Collection getOpaReqs(Hashtable opaHs) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean getOpaReqs method Start...");
		Connection conn = null;
		Statement stmt = null;
		Vector res = new Vector();
		try {
			conn = DBBean.getConnection();
			stmt = conn.createStatement();
			String sqlS = null;

			sqlS = "";
			// reqType decides both the first condition and the base query.
			String reqType = (String) opaHs.get("reqType");
			String tmp = reqType;
			if (tmp != null && !tmp.equals(""))
				sqlS += " AND R.REQ_TYPE = " + StringUtil.toSQLchar(tmp);
			tmp = (String) opaHs.get("shipId");
			if (tmp != null && !tmp.equals(""))
				sqlS += (sqlS.equals("") ? "" : " AND ") + "S.SHIP_ID = " + StringUtil.toSQLchar(tmp);
			tmp = (String) opaHs.get("companyId");
			// The last character of companyId is dropped before the prefix match. For example,
			// "ABC1" matches company ids starting with "ABC".
			if (tmp != null && !tmp.equals("")) {
				sqlS +=(sqlS.equals("") ? "" : " AND ") + "C.COMPANY_ID LIKE '"
					+ sqlText(tmp.substring(0, tmp.length() - 1)) +"%'";
			}
			// For type M the same shortened value is also matched against the proxy request's
			// shipper.
			if(reqType.equals("M")&& tmp!=null && !tmp.equals("")){
				sqlS +=(sqlS.equals("") ? "" : " AND ") + "B.SHIPPER_ID LIKE '"
					+ sqlText(tmp.substring(0, tmp.length() - 1)) +"%'";
			}
			tmp = (String) opaHs.get("containerNo");
			if (tmp != null && !tmp.equals("")){
                            if(reqType!=null && (reqType.equals("E")||reqType.equals("I")))
                                sqlS += (sqlS.equals("") ? "" : " AND ") + "B.CONTAINER_NO LIKE '%"+ sqlText(tmp) +"%'";
                            else{
				sqlS += (sqlS.equals("") ? "" : " AND ") + "O.CONTAINER_NO LIKE '%"
					+ sqlText(tmp) +"%'";
                            }
                        }

			tmp = (String) opaHs.get("status");
			if (tmp != null && !tmp.equals("")) {
				sqlS += (sqlS.equals("") ? "" : " AND ") + "R.STATUS = " + StringUtil.toSQLchar(tmp);
			}
			// Both date bounds are parsed as YYYY-MM-DD, so they mean midnight at the start of
			// that day. For example, a to date of 2001-01-02 takes in times up to that midnight
			// but not later that day.
			tmp = (String) opaHs.get("reqFrmDate");
            if (tmp != null && !tmp.equals("")) {
                sqlS += (sqlS.equals("") ? "" : " AND ") + " R.REQ_TIME >= TO_DATE('" + sqlText(tmp) +"','" +
                "YYYY-MM-DD" + "')";
            }
            tmp = (String) opaHs.get("reqToDate");
            if (tmp != null && !tmp.equals("")) {
                sqlS += (sqlS.equals("") ? "" : " AND ") + " R.REQ_TIME <= TO_DATE('" + sqlText(tmp) +"','" +
                "YYYY-MM-DD" + "')";
            }
				// The ORDER BY is appended before the base query is put in front, so it ends up
				// last in the finished statement.
				sqlS +=" ORDER BY R.REQ_TYPE, R.REQ_TIME DESC";
			// The D/L and proxy queries use DISTINCT because joining the lines O yields one row
			// per line of a request.
			if (reqType != null && (reqType.equals("D") ||reqType.equals("L")) ) {
				sqlS = "SELECT DISTINCT R.*, C.SHOT_NAME AS OPTIONAL1, S.CHN_NAME AS OPTIONAL2 FROM YMS_OPERATE_REQ R, BMS_MANIFEST_HD B, GEN_SHIP S, GEN_COMPANY C, YMS_OPERATE_CONTAINER O WHERE R.VOUCHER_NO = B.MANIFEST_NO AND C.COMPANY_ID = B.COMPANY_ID AND S.SHIP_ID = B.SHIP_ID AND O.REQ_NO = R.REQ_NO "
					+ sqlS;
			} else if (reqType != null && (reqType.equals("E") || reqType.equals("I"))) {
                sqlS = "SELECT R.*, C.SHOT_NAME AS OPTIONAL1, B.CONTAINER_NO AS OPTIONAL2 FROM YMS_OPERATE_REQ R, YMS_EQUIPMENT_RECEIPT B, GEN_COMPANY C "
					+ "WHERE R.VOUCHER_NO = B.REQ_NO"
					+ " AND B.COMPANY_ID = C.COMPANY_ID(+)" + sqlS;
			} else {
                sqlS = "SELECT DISTINCT R.*, C.SHOT_NAME AS OPTIONAL1, B.BL_NO AS OPTIONAL2 FROM YMS_OPERATE_REQ R, BMS_PROXY_REQ B, GEN_COMPANY C, YMS_OPERATE_CONTAINER O WHERE R.VOUCHER_NO = B.REQ_NO AND C.COMPANY_ID = B.SHIPPER_ID AND O.REQ_NO = R.REQ_NO "
					+ sqlS;
			}

			ResultSet rst = stmt.executeQuery(sqlS);

			// 分页查询
			Integer page = (Integer) (opaHs.get("page"));
			int p = 0;
			if (page != null) { // 只取出第page页的数据
				if (page.intValue() > 0) {
					p = page.intValue();
				}
			}
			int i = 0;
			// This loop increments i by hand only after a successful next, which gives the same
			// row count as the loops in queryOperates.
			if (p == 0) {
				for (; i < 5000;) {
					if (rst.next() == false) {
						break;
					} else {
						i++;
					}
					OperateReqDO d = new OperateReqDO();
					d.setReqNo(rst.getString("REQ_NO"));
					d.setReqType(rst.getString("REQ_TYPE"));
					d.setVoucherNo(rst.getString("VOUCHER_NO"));
					d.setStatus(rst.getString("STATUS"));
					d.setReqTime(rst.getTimestamp("REQ_TIME"));
					d.setReqUserId(rst.getString("REQ_USER_ID"));
					d.setPlanTime(rst.getTimestamp("PLAN_TIME"));
					d.setPlanUserId(rst.getString("PLAN_USER_ID"));
					d.setConfirmTime(rst.getTimestamp("CONFIRM_TIME"));
					d.setConfirmUserId(rst.getString("CONFIRM_USER_ID"));
					d.setRemarks(rst.getString("REMARKS"));
					d.setOptinal1(rst.getString("OPTIONAL1"));
					d.setOptinal2(rst.getString("OPTIONAL2"));
					res.addElement(d);
				}
			} else {
				p = (p - 1) * 15;
				for (; i < p; i++) {
					if (rst.next() == false) {
						break;
					}
				}
				for (; i < (p + 15); i++) {
					if (rst.next() == false) {
						break;
					}

					OperateReqDO d = new OperateReqDO();
					d.setReqNo(rst.getString("REQ_NO"));
					d.setReqType(rst.getString("REQ_TYPE"));
					d.setVoucherNo(rst.getString("VOUCHER_NO"));
					d.setStatus(rst.getString("STATUS"));
					d.setReqTime(rst.getTimestamp("REQ_TIME"));
					d.setReqUserId(rst.getString("REQ_USER_ID"));
					d.setPlanTime(rst.getTimestamp("PLAN_TIME"));
					d.setPlanUserId(rst.getString("PLAN_USER_ID"));
					d.setConfirmTime(rst.getTimestamp("CONFIRM_TIME"));
					d.setConfirmUserId(rst.getString("CONFIRM_USER_ID"));
					d.setRemarks(rst.getString("REMARKS"));
					d.setOptinal1(rst.getString("OPTIONAL1"));
					d.setOptinal2(rst.getString("OPTIONAL2"));
					res.addElement(d);
				}
			}
			// 计算总页码
			while (rst.next())
				i++;
			if (i % 15 == 0)
				p = i / 15;
			else
				p = i / 15 + 1;
			// The page count is appended even when no row was found.
			res.addElement(new Integer(p));

			// 关闭数据库连接
			stmt.close();
			if (res.size() == 0) {
				throw new UserException("inf021");
			}
			return res;
		}
		// 用户异常类
		catch (UserException ue) {
			throw ue;
		}
		// 捕获SQL异常.
		catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		// 捕获所有异常.
		catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
		finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "OperateReqBean getOpaReqs method Finish.");
		}
	}
	
	/**
	 * Returns container, from and to position for the lines of every request whose voucher number
	 * equals manifestNo, in no set order. An unknown number gives an empty Vector.
	 */
	public Vector getCyNo(String manifestNo) throws UserException {
		myLog.log(LogLevel.FINER, "OperateReqBean manifestNo method Start...");
		Connection conn = null;
		String sqlStr = null;
		Vector v = new Vector();
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			ResultSet rst = null;
			sqlStr = "SELECT C.CONTAINER_NO, C.FROM_CY_NO, C.TO_CY_NO FROM YMS_OPERATE_REQ O, YMS_OPERATE_CONTAINER C WHERE C.REQ_NO = O.REQ_NO AND O.VOUCHER_NO = ";
			sqlStr += StringUtil.toSQLchar(manifestNo);
			rst = stmt.executeQuery(sqlStr);
			
			while (rst.next()) {
				OperateContainerDO d = new OperateContainerDO();
				d.setContainerNo(rst.getString("CONTAINER_NO"));
				d.setFromCyNo(rst.getString("FROM_CY_NO"));
				d.setToCyNo(rst.getString("TO_CY_NO"));
				v.add(d);
			}
			rst.close();
			stmt.close();
			return v;
		}catch(SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}catch(Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "OperateReqBean manifestNo method Finish.");
		}
	}

  public void doSetUpperCtCy_to_ZoneNo(String ctNo,String cy_no,String curUser) throws
      UserException {
    myLog.log(LogLevel.FINER,
				"YmsGateCtrlBean doSetUpperCtCy_to_ZoneNo method Start...");
    Connection conn = null;
    String sql = null;
    try {
      conn = DBBean.getConnection();
      Statement stmt = conn.createStatement();

      stmt.close();
      myLog.log(LogLevel.FINER,
				"YmsGateCtrlBean doSetUpperCtCy_to_ZoneNo method Finish.");
    }
    // 捕获SQL异常.
    catch (SQLException sqle) {
      String errMsg = sqle.getMessage();
      errMsg += "\nErrCode:" + sqle.getErrorCode();
      errMsg += "\nSQL statement:" + sqle.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException("sql" + sqle.getErrorCode());
    }
    // 捕获所有异常.
    catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    }
    finally {
      if (conn != null) {
        try {
          conn.setAutoCommit(true);
          conn.close();
        }
        catch (Exception e) {
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
  }
  
	/**
	 * For types D and L, runs both manifest fare computations of FareComputer on the connection
	 * held by the DBTranscation instance, passing the voucher number, the confirming user, "CTMS"
	 * and "0", and then commits them together. Type M and any other type do nothing.
	 */
	public void computeOpaReqFare(OperateReqDO d) throws UserException {
		myLog.log(LogLevel.FINER,"OperateReqBean computeOpaReqFare method Start...");
		
		try {
			if (d.getReqType().equals("D")||d.getReqType().equals("L")) {
			  // The fare work uses the DBTranscation connection, not a DBBean connection, so it is
			  // committed separately from the finishing of the request.
			  DBTranscation trans = DBTranscation.getInstance();
			  FareComputer fComputer = new FareComputer();
			  fComputer.computeFaresByManifest(trans.getConn(),d.getVoucherNo(),
			  		d.getConfirmUserId(),"CTMS","0");
				fComputer.computeFaresByManifest_for_CS(trans.getConn(),d.getVoucherNo(),
				  		d.getConfirmUserId(),"CTMS","0");
			  trans.commit();
			}
			else if (d.getReqType().equals("M")) {
			}			
		}
		catch (Exception e) {}
	}
	
}
