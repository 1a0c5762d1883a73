/*
 * Reads and writes ship manifest headers and the rows linked to them (bills of lading, container
 * lines, crew, yard operation records) through JDBC, using Oracle SQL such as (+) outer joins,
 * SYSDATE and DECODE. Each public method takes its own connection from DBBean and closes it in
 * finally. SQLException is reported as UserException "sql" plus the vendor code, and other
 * failures as "err001". The two list queries build a filter string and a matching bind list side
 * by side, then return one page of 15 rows with the page count as the last element.
 * updateManifestCtNo drives the public check helpers on one shared connection and transaction; the
 * helpers neither commit nor close it.
 */
package com.eltemex.ctms.bms.manifest;

import com.eltemex.ctms.gen.codeseq.GenCodeSeqBean;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.DateUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;


/**
 * The only field is the logger. Every method keeps its connection, statements and result sets in
 * locals, so nothing carries over from one call to the next. newManifestHd starts upload_count at
 * 0, uploadCiqCount raises it, and getCiqTxtOfManifest prints it at the front of its text.
 */
public class BmsManifestBean {
    // Initialize the logger used by the manifest bean.
    private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.manifest");

	/**
	 * 新增舱单表头信息
	 */
	public String newManifestHd(BmsManifestDO manifest) throws UserException {

		Connection conn = null;
		myLog.log(LogLevel.FINER, "BmsManifestBean newManifest method Start...");
		try {
			// The connection is taken before the number is generated because GenCodeSeqBean.getPK
			// receives it and runs on it.
			conn = DBBean.getConnection();

			// 生成manifest_no，格式为M+舱单类型+yyMMdd+seq(3)
			String prx = new StringBuffer("M").append(manifest.getManifestType()).toString();
			// The prefix is built in two steps. A manifest type of "I" gives "MI" followed by the
			// six-digit current date, and getPK is then asked for a 3-digit sequence after that
			// prefix.
			prx = new StringBuffer(prx).append(DateUtil.getNowStr("yyMMdd")).toString();
			// The generated number is stored on the caller's object before the INSERT, so the
			// inserted value and the returned value are the same. If the INSERT then fails, the
			// object still holds the new number.
			manifest.setManifestNo(GenCodeSeqBean.getPK(prx, 3, conn, myLog));
			// Every new header starts with status 'D' and upload_count 0, whatever status the
			// object carries; 'D' is the only stored state that saveManifestHd lets move to 'S'.
			// ship_id, d_qty and t_qty are concatenated without quoting, so a null Integer becomes
			// the SQL word null.
			String sqlStr = "INSERT INTO BMS_MANIFEST_HD(" + "manifest_no,manifest_type,trade_type,voyage_no,"
					+ "st_port_id,ar_port_id," + "loading_place,st_date,ar_date," + "company_id," + "ship_id,"
					+ "ship_ciq_no,d_qty,t_qty,submit_user_id,status,upload_count,st_port_id_seq" + ") VALUES("
					+ StringUtil.toSQLchar(manifest.getManifestNo()) + "," + StringUtil.toSQLchar(manifest.getManifestType()) + ","
					+ StringUtil.toSQLchar(manifest.getTradeType()) + "," + StringUtil.toSQLchar(manifest.getVoyageNo()) + ","
					+ StringUtil.toSQLchar(manifest.getStPortId()) + "," + StringUtil.toSQLchar(manifest.getArPortId()) + ","
					+ StringUtil.toSQLchar(manifest.getLoadingPlace()) + "," + StringUtil.toSQLdate(manifest.getStDate()) + ","
					+ StringUtil.toSQLdate(manifest.getArDate()) + "," + StringUtil.toSQLchar(manifest.getCompanyId()) + "," + manifest.getShipId()
					+ "," + StringUtil.toSQLchar(manifest.getShipCiqNo()) + "," + manifest.getDQty() + ","
					+ manifest.getTQty() + "," + StringUtil.toSQLchar(manifest.getSubmitUserId())
					+ ",'D',0,"
					+ StringUtil.toSQLchar(manifest.getStPortIdSeq()) + ")";

			// No commit is issued here, unlike the methods that turn auto-commit off, so whether
			// the row persists follows the connection's own commit mode.
			Statement stmt = conn.createStatement();
			stmt.executeUpdate(sqlStr);
			// The statement is logged only after executeUpdate returns, so failed inserts never
			// reach the WRITESQL log.
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifest.getSubmitUserId() + " \n"
					+ sqlStr));
			stmt.close();
			return manifest.getManifestNo();
		} catch (UserException userEx) {
			// This catch comes first, so a UserException raised by getPK reaches the caller
			// unchanged instead of being wrapped as "err001".
			throw userEx;
		} catch (SQLException sqlEx) {
			// The logged detail holds the message, the vendor code and the SQL state, not the
			// statement text.
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			// A failure to close is only logged, so it cannot replace the return value or an
			// exception already on its way out.
			if (conn != null) {
				try {
					conn.close();
					conn = null;
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			// The finish message is written in finally, so it also appears for calls that failed.
			myLog.log(LogLevel.FINER, "BmsManifestBean newManifest method Finish.");
		}
	}

	/**
	 * 保存舱单表头信息
	 * 
	 * @throws UserException
	 */
	public void saveManifestHd(BmsManifestDO manifest) throws UserException {

		Connection conn = null;
		myLog.log(LogLevel.FINER, "BmsManifestBean saveManifestHd method Start...");
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();

			// The transition check runs only when S or Y is requested. Any other requested status,
			// and null, is written without comparing it to the stored one.
			if (manifest.getStatus() != null && (manifest.getStatus().equals("Y") || manifest.getStatus().equals("S"))) {

				// Compare the status
				sqlStr = "SELECT status FROM BMS_MANIFEST_HD WHERE manifest_no=?";
				// The stored status is read on this same connection before any write, so the
				// comparison sees the value as it stands at the start of this call.
				PreparedStatement selStmt = conn.prepareStatement(sqlStr);
				selStmt.setString(1, manifest.getManifestNo());
				ResultSet rst = selStmt.executeQuery();
				rst.next();
				String status = rst.getString("status");
				rst.close();
				selStmt.close();
				// Only a draft (D) may become S; only D or S may become Y
				if (manifest.getStatus().equals("S") && !status.equals("D")) {
					// Example: a stored status of S with S requested throws "inf015", because only
					// D may move to S.
					throw new UserException("inf015");
				} else if (manifest.getStatus().equals("Y") && !status.equals("D")
						&& !status.equals("S")) {
					// Example: a stored status of N with Y requested throws "inf016"; a stored D
					// or S passes.
					throw new UserException("inf016");
				}

				// When an MI manifest becomes 'Y', set the containers' company
				// from the bills of lading of the manifest
				if (manifest.getStatus().equals("Y") && manifest.getManifestNo().startsWith("MI")) {
					// The inner select is correlated on container_no and must yield one company
					// per container. If a container's bills on this manifest carry two different
					// company ids, the scalar subquery returns two rows, the UPDATE fails with a
					// SQLException, and the caller gets "sql" plus the code.
					sqlStr = "UPDATE gen_container G SET G.company_id="
							+ "(select distinct B.company_id from bms_bill_lading B,bms_bl_containers_dt D "
							+ "where B.bl_no=D.bl_no AND B.manifest_no=?"
							+ " AND D.container_no=G.container_no) "
							+ "WHERE G.container_no in ("
							+ "select container_no from bms_bill_lading B,bms_bl_containers_dt D "
							+ "where B.bl_no=D.bl_no AND B.manifest_no=?)";
					PreparedStatement updStmt = conn.prepareStatement(sqlStr);
					// The same manifest number fills both placeholders: once for the correlated
					// subquery and once for the IN list that limits which containers change.
					updStmt.setString(1, manifest.getManifestNo());
					updStmt.setString(2, manifest.getManifestNo());
					// This update runs before the header UPDATE and without turning auto-commit
					// off, so the two writes are not grouped in one explicit transaction.
					updStmt.executeUpdate();
					updStmt.close();
					myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifest.getSubmitUserId()
							+ " \n" + sqlStr));
				}

			}
			// The core columns are concatenated as literals. Only the optional columns appended
			// below use placeholders, so params holds values for those alone, in the order they
			// are appended.
			sqlStr = "UPDATE BMS_MANIFEST_HD SET trade_type=";
			sqlStr += StringUtil.toSQLchar(manifest.getTradeType()) + ",manifest_type=";
			sqlStr += StringUtil.toSQLchar(manifest.getManifestType()) + ",voyage_no=";
			sqlStr += StringUtil.toSQLchar(manifest.getVoyageNo()) + ",st_port_id=";
			sqlStr += StringUtil.toSQLchar(manifest.getStPortId()) + ",ar_port_id=";
			sqlStr += StringUtil.toSQLchar(manifest.getArPortId()) + ",loading_place=";
			sqlStr += StringUtil.toSQLchar(manifest.getLoadingPlace()) + ",st_date=";
			sqlStr += StringUtil.toSQLdate(manifest.getStDate()) + ",ar_date=";
			sqlStr += StringUtil.toSQLdate(manifest.getArDate()) + ",company_id=";
			sqlStr += StringUtil.toSQLchar(manifest.getCompanyId()) + ",ship_id=";
			sqlStr += manifest.getShipId() + ",ship_ciq_no=";
			sqlStr += StringUtil.toSQLchar(manifest.getShipCiqNo()) + ",d_qty=";
			sqlStr += "" + manifest.getDQty() + ",t_qty=";
			sqlStr += manifest.getTQty() + "";

			// Six slots cover the largest case: four optional columns plus st_port_id_seq and
			// manifest_no. Example: with a status and a submit user given, params becomes status,
			// submit user, stPortIdSeq, manifest number, and paramCount ends at 4.
			String[] params = new String[6];
			int paramCount = 0;
			
			// A null status leaves the stored status as it is.
			if (manifest.getStatus() != null) {
				sqlStr += ",status=?";
				params[paramCount++] = String.valueOf(manifest.getStatus());
			}
			if (manifest.getConfirmUserId() != null) {
				sqlStr += ",confirm_user_id=?";
				params[paramCount++] = String.valueOf(manifest.getConfirmUserId());
				// The confirmation time comes from the database clock whenever a confirming user
				// is passed; the object's own confirm date is never used.
				sqlStr += ",confirm_date=SYSDATE";
			}
			if (manifest.getSubmitUserId() != null) {
				sqlStr += ",submit_user_id=?";
				params[paramCount++] = String.valueOf(manifest.getSubmitUserId());
				sqlStr += ",submit_date=SYSDATE";
			}
			if (manifest.getExpModiUserId() != null) {
				sqlStr += ",exp_modi_user_id=?";
				params[paramCount++] = String.valueOf(manifest.getExpModiUserId());
				sqlStr += ",exp_modi_date=SYSDATE";
			}
            // st_port_id_seq is always written. String.valueOf of a null value gives the text
            // "null", which getCiqTxtOfManifest later treats as empty.
            sqlStr += ",st_port_id_seq=?";
			params[paramCount++] = String.valueOf(manifest.getStPortIdSeq());
			sqlStr += " WHERE manifest_no=?";
			// manifest_no goes last because its placeholder sits in the WHERE clause, after every
			// SET placeholder.
			params[paramCount++] = manifest.getManifestNo();

			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			// JDBC placeholders are numbered from 1, so slot i binds placeholder i + 1.
			for (int i = 0; i < paramCount; i++) {
				stmt.setString(i + 1, params[i]);
			}
			// The row count is not checked, so an unknown manifest number updates nothing and
			// raises no error.
			stmt.executeUpdate();
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifest.getSubmitUserId() + " \n"
					+ sqlStr));
			stmt.close();
		} catch (UserException userEx) {
			throw userEx;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
					conn = null;
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "BmsManifestBean saveManifestHd method Finish.");
		}
	}
    // Reverse a confirmation by updating the manifest header and reconciling its container operation records.
    public void unConfirmManifest(BmsManifestDO manifestDO) throws UserException
    {
        myLog.log(LogLevel.FINER, "BmsManifestBean unConfirmManifest method Start...");
        Connection conn = null;
        String sqlStr = null;
        try
        {
            conn = DBBean.getConnection();
            // With auto-commit off, the header update and every container-side insert or delete
            // below commit together at one of the commit calls, or roll back together on failure.
            conn.setAutoCommit(false);

            // Write the editable header values back.
            sqlStr = "UPDATE BMS_MANIFEST_HD SET trade_type=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getTradeType()) + ",manifest_type=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getManifestType()) + ",voyage_no=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getVoyageNo()) + ",st_port_id=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getStPortId()) + ",ar_port_id=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getArPortId()) + ",loading_place=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getLoadingPlace()) + ",st_date=";
            sqlStr += StringUtil.toSQLdate(manifestDO.getStDate()) + ",ar_date=";
            sqlStr += StringUtil.toSQLdate(manifestDO.getArDate()) + ",company_id=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getCompanyId()) + ",ship_id=";
            sqlStr += manifestDO.getShipId() + ",ship_ciq_no=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getShipCiqNo()) + ",d_qty=";
            sqlStr += manifestDO.getDQty() + ",t_qty=";
            sqlStr += manifestDO.getTQty();
            // Unlike saveManifestHd, this method leaves status and the confirm and submit columns
            // alone, so the status read back next is the one already stored.
            sqlStr += ",exp_modi_user_id=" + StringUtil.toSQLchar(manifestDO.getExpModiUserId());
            sqlStr += ",exp_modi_date=SYSDATE";
            sqlStr += ",st_port_id_seq=" + StringUtil.toSQLchar(manifestDO.getStPortIdSeq());
            sqlStr += " WHERE manifest_no=" + StringUtil.toSQLchar(manifestDO.getManifestNo());
            // The full statement is also printed to standard output, in addition to the WRITESQL
            // log.
            System.out.println(" 反确认了:" + sqlStr);
            Statement stmt = conn.createStatement();
            stmt.executeUpdate(sqlStr);
            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));

            // Reload the current manifest status before deciding whether operation-request cleanup is needed.
            sqlStr = "SELECT status FROM BMS_MANIFEST_HD WHERE manifest_no=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getManifestNo());
            // The same Statement serves this query and every later update. The two reconciliation
            // queries below run on their own statements, so re-executing stmt does not close their
            // open result sets.
            ResultSet rst = stmt.executeQuery(sqlStr);
            // If no header row is found, the status passed in by the caller is kept.
            if (rst.next())
            {
                manifestDO.setStatus(rst.getString(1));
            }

            // Only statuses A, P and F have container-side records to reconcile. Any other status,
            // for example S, commits just the header update and returns.
            if (!"A".equals(manifestDO.getStatus()) && !"P".equals(manifestDO.getStatus()) && !"F".equals(manifestDO.getStatus()))
            {
                conn.commit();
                return;
            }

            myLog.log(LogLevel.FINER, "update operate info!");

            // Find the highest container sequence so newly inserted rows continue after it.
            sqlStr = "SELECT max(seq) FROM YMS_OPERATE_CONTAINER C,YMS_OPERATE_REQ R WHERE C.req_no=R.req_no";
            sqlStr += " AND R.voucher_no=" + StringUtil.toSQLchar(manifestDO.getManifestNo());
            // MAX over no rows gives NULL, which getInt reads as 0, so the first inserted row gets
            // seq 1. Example: an existing maximum of 7 gives new rows 8, 9 and so on in either
            // branch.
            ResultSet rst1 = stmt.executeQuery(sqlStr);
            int seq = 0;
            if (rst1.next())
            {
                seq = rst1.getInt(1);
            }
            myLog.log(LogLevel.FINER, "Get max opa container seq:" + seq);

            // A manifest type that contains "I" anywhere takes the discharge branch. Every other
            // type takes the loading branch.
            if (manifestDO.getManifestType().indexOf("I") > -1)
            {
                // Reconcile imported containers between the manifest details and the previously created discharge operation request.
                sqlStr = "SELECT C.container_no,B.dt_type,count(*) as record_num ";
                sqlStr += "FROM BMS_BL_CONTAINERS_DT C,BMS_BILL_LADING B";
                sqlStr += " WHERE B.BL_NO=C.BL_NO AND B.manifest_no=" + StringUtil.toSQLchar(manifestDO.getManifestNo());
                sqlStr += " GROUP BY C.container_no,B.dt_type ORDER BY C.container_no";
                // rst11 holds one row per container and dt_type, with the number of bill lines,
                // ordered by container number, so the merge below can walk it in step with the
                // request list.
                Statement st1 = conn.createStatement();
                ResultSet rst11 = st1.executeQuery(sqlStr);

                // Only discharge rows ('D') of requests whose voucher is this manifest are
                // compared. rst2 is ordered by container number, like rst11.
                sqlStr = "SELECT DISTINCT C.container_no,C.req_no";
                sqlStr += " FROM YMS_OPERATE_CONTAINER C,YMS_OPERATE_REQ R WHERE C.req_no=R.req_no";
                sqlStr += " AND C.move_type='D' AND R.voucher_no=" + StringUtil.toSQLchar(manifestDO.getManifestNo());
                sqlStr += " ORDER BY C.container_no";
                Statement st2 = conn.createStatement();
                ResultSet rst2 = st2.executeQuery(sqlStr);

                // ct1 is the current manifest container and ct2 the current request container;
                // null means that list is used up.
                String ct1 = null;
                String ct2 = null;
                // reqNo comes from the first request row only, and every later insert and delete
                // uses that single request number.
                String reqNo = "";
                // If the manifest has no containers, ct1 stays null and the loop removes every
                // request container.
                if (rst11.next())
                {
                    ct1 = rst11.getString(1);
                }
                if (rst2.next())
                {
                    ct2 = rst2.getString(1);
                    reqNo = rst2.getString(2);
                }
                else
                {
                    // No discharge request exists, so there is nothing to synchronize on the container side.
                    conn.commit();
                    return;
                }
                // The loop is a sorted merge of the two lists. Example: manifest A, C and request
                // B, C. A sorts before B, so A is added; C sorts after B, so B is removed; C
                // equals C, so both advance; then both are null and the loop ends. The merge
                // relies on the database order and String.compareTo agreeing.
                while (ct1 != null || ct2 != null)
                {
                    if (ct1 == null)
                    {
                        // The request list still has containers past the end of the manifest list.
                        // Each is no longer on the manifest, so its discharge row and its
                        // current-position row are removed.
                        sqlStr = "DELETE YMS_OPERATE_CONTAINER WHERE req_no='" + reqNo;
                        sqlStr += "' AND container_no='" + ct2 + "'";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        // The current-position row is removed by container number alone, not by
                        // request.
                        sqlStr = "DELETE YMS_CONTAINER_CURRENT WHERE container_no='" + ct2 + "'";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        // For status F only, the history row opened by this request and not yet
                        // closed by an exit is removed as well.
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            sqlStr = "DELETE YMS_CONTAINER_HISTORY WHERE container_no='" + ct2 + "'";
                            sqlStr += " AND ex_opa_no is null AND in_opa_no='" + reqNo + "'";
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        }
                        // Only the request side advances; ct1 stays null.
                        if (rst2.next())
                        {
                            ct2 = rst2.getString(1);
                        }
                        else
                        {
                            ct2 = null;
                        }
                    }
                    else if (ct2 == null)
                    {
                        // The manifest list still has containers past the end of the request list.
                        // Each is added as a discharge row from yard 'S', with seq incremented
                        // before use so the numbering continues after the maximum.
                        sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no) VALUES('";
                        sqlStr += reqNo + "'," + (++seq) + ",'";
                        sqlStr += ct1 + "','D','S')";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        sqlStr = "INSERT INTO YMS_CONTAINER_CURRENT(container_no,cy_no,fe_status) VALUES('";
                        sqlStr += ct1 + "','S','";
                        // fe_status is 'P' when the container sits on more than one bill line of
                        // the same dt_type, and otherwise the bill's dt_type. Example: record_num
                        // 2 gives 'P'; record_num 1 with dt_type F gives 'F'.
                        if (rst11.getInt("record_num") > 1)
                        {
                            sqlStr += "P')";
                        }
                        else
                        {
                            sqlStr += rst11.getString(2) + "')";
                        }
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            // For status F, a history row is opened for the container under this
                            // request. Only dt_type E gets the arrival date as discharge date; the
                            // others get null.
                            sqlStr = "INSERT INTO YMS_CONTAINER_HISTORY (seq_id,container_no,in_opa_no,discharge_date) VALUES(";
                            sqlStr += "SEQ_YMS_CONTAINER_HISTORY.nextVal,'" + ct1 + "','" + reqNo + "',";
                            if (rst11.getString("dt_type").equals("E"))
                            {
                                sqlStr += StringUtil.toSQLdate(manifestDO.getArDate()) + ")";
                            }
                            else
                            {
                                sqlStr += "null)";
                            }
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        }
                        // Only the manifest side advances; ct2 stays null.
                        if (rst11.next())
                        {
                            ct1 = rst11.getString(1);
                        }
                        else
                        {
                            ct1 = null;
                        }
                    }
                    else if (ct1.compareTo(ct2) < 0)
                    {
                        // ct1 sorts before ct2, so ct1 is on the manifest but not in the request.
                        // It is added exactly as in the branch for a used-up request list.
                        sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no) VALUES('";
                        sqlStr += reqNo + "'," + (++seq) + ",'";
                        sqlStr += ct1 + "','D','S')";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        sqlStr = "INSERT INTO YMS_CONTAINER_CURRENT(container_no,cy_no,fe_status) VALUES('";
                        sqlStr += ct1 + "','S','";
                        if (rst11.getInt("record_num") > 1)
                        {
                            sqlStr += "P')";
                        }
                        else
                        {
                            sqlStr += rst11.getString(2) + "')";
                        }
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            sqlStr = "INSERT INTO YMS_CONTAINER_HISTORY (seq_id,container_no,in_opa_no,discharge_date) VALUES(";
                            sqlStr += "SEQ_YMS_CONTAINER_HISTORY.nextVal,'" + ct1 + "','" + reqNo + "',";
                            if (rst11.getString("dt_type").equals("E"))
                            {
                                sqlStr += StringUtil.toSQLdate(manifestDO.getArDate()) + ")";
                            }
                            else
                            {
                                sqlStr += "null)";
                            }
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        }
                        if (rst11.next())
                        {
                            ct1 = rst11.getString(1);
                        }
                        else
                        {
                            ct1 = null;
                        }
                    }
                    else if (ct1.compareTo(ct2) > 0)
                    {
                        // ct1 sorts after ct2, so ct2 is in the request but no longer on the
                        // manifest. It is removed exactly as in the branch for a used-up manifest
                        // list.
                        sqlStr = "DELETE YMS_OPERATE_CONTAINER WHERE req_no='" + reqNo;
                        sqlStr += "' AND container_no='" + ct2 + "'";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        sqlStr = "DELETE YMS_CONTAINER_CURRENT WHERE container_no='" + ct2 + "'";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            sqlStr = "DELETE YMS_CONTAINER_HISTORY WHERE container_no='" + ct2 + "'";
                            sqlStr += " AND ex_opa_no is null AND in_opa_no='" + reqNo + "'";
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        }
                        if (rst2.next())
                        {
                            ct2 = rst2.getString(1);
                        }
                        else
                        {
                            ct2 = null;
                        }
                    }
                    else
                    {
                        // Equal numbers are already in both lists, so nothing is written and both
                        // sides advance.
                        if (rst11.next())
                        {
                            ct1 = rst11.getString(1);
                        }
                        else
                        {
                            ct1 = null;
                        }
                        if (rst2.next())
                        {
                            ct2 = rst2.getString(1);
                        }
                        else
                        {
                            ct2 = null;
                        }
                    }
                }
            }
            else
            {
                // Reconcile export containers between the manifest details and the previously created loading operation request.
                sqlStr = "SELECT DISTINCT C.container_no,Y.cy_no ";
                // The (+) outer join keeps manifest containers that have no current-position row;
                // their cy_no comes back null.
                sqlStr += "FROM BMS_BL_CONTAINERS_DT C,BMS_BILL_LADING B,YMS_CONTAINER_CURRENT Y";
                sqlStr += " WHERE B.BL_NO=C.BL_NO AND C.container_no=Y.container_no(+) AND B.manifest_no=" + StringUtil.toSQLchar(manifestDO.getManifestNo());
                sqlStr += " ORDER BY C.container_no";
                Statement st1 = conn.createStatement();
                ResultSet rst11 = st1.executeQuery(sqlStr);

                sqlStr = "SELECT DISTINCT C.container_no,C.req_no";
                sqlStr += " FROM YMS_OPERATE_CONTAINER C,YMS_OPERATE_REQ R WHERE C.req_no=R.req_no";
                sqlStr += " AND R.voucher_no=" + StringUtil.toSQLchar(manifestDO.getManifestNo());
                // Only loading rows ('L') are compared in this branch.
                sqlStr += " AND C.move_type='L'";
                sqlStr += " ORDER BY C.container_no";
                Statement st2 = conn.createStatement();
                ResultSet rst2 = st2.executeQuery(sqlStr);

                String ct1 = null;
                String ct2 = null;
                String reqNo = "";
                // As in the discharge branch, a manifest with no containers leaves ct1 null, so
                // every request container is removed.
                if (rst11.next())
                {
                    ct1 = rst11.getString(1);
                }
                if (rst2.next())
                {
                    ct2 = rst2.getString(1);
                    reqNo = rst2.getString(2);
                }
                else
                {
                    // No loading request exists, so there is nothing to synchronize on the container side.
                    conn.commit();
                    return;
                }
                // This is the same sorted merge as the discharge branch, with loading rows and
                // history exit marks in place of discharge rows and entry history.
                while (ct1 != null || ct2 != null)
                {
                    if (ct1 == null)
                    {
                        // A request container that is no longer on the manifest loses its loading
                        // row. For status F, its exit mark from this request is also cleared.
                        sqlStr = "DELETE YMS_OPERATE_CONTAINER WHERE req_no='" + reqNo;
                        sqlStr += "' AND container_no='" + ct2 + "'";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            sqlStr = "UPDATE YMS_CONTAINER_HISTORY SET ex_opa_no=null WHERE container_no='" + ct2 + "'";
                            sqlStr += " AND ex_opa_no='" + reqNo + "'";
                            int x = stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                            // x counts the history rows whose exit mark was cleared. Only then is
                            // the container put back in yard 'S', so a container that never left
                            // gets no new current row.
                            if (x > 0)
                            {
                                sqlStr = "INSERT INTO YMS_CONTAINER_CURRENT(container_no,cy_no) VALUES('";
                                sqlStr += ct2 + "','S')";
                                stmt.executeUpdate(sqlStr);
                                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                            }
                        }
                        if (rst2.next())
                        {
                            ct2 = rst2.getString(1);
                        }
                        else
                        {
                            ct2 = null;
                        }
                    }
                    else if (ct2 == null)
                    {
                        // A manifest container that is not in the request gets a loading row from
                        // its current yard, which is cy_no from the outer join, to 'S', with the
                        // next seq.
                        sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no,to_cy_no) VALUES('";
                        sqlStr += reqNo + "'," + (++seq) + ",'";
                        sqlStr += ct1 + "','L','";
                        sqlStr += rst11.getString(2) + "','S')";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            // For status F, the container's open history row is closed with this
                            // request as its exit, and its current-position row is deleted. This
                            // mirrors the removal branch.
                            sqlStr = "UPDATE YMS_CONTAINER_HISTORY SET ex_opa_no='" + reqNo;
                            sqlStr += "' WHERE container_no='" + ct1 + "'";
                            sqlStr += " AND ex_opa_no is null";
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                            sqlStr = "DELETE YMS_CONTAINER_CURRENT WHERE container_no='" + ct1 + "'";
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                        }
                        if (rst11.next())
                        {
                            ct1 = rst11.getString(1);
                        }
                        else
                        {
                            ct1 = null;
                        }
                    }
                    else if (ct1.compareTo(ct2) < 0)
                    {
                        // This is the same insert as the branch for a used-up request list,
                        // because ct1 sorts before ct2.
                        sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no,to_cy_no) VALUES('";
                        sqlStr += reqNo + "'," + (++seq) + ",'";
                        sqlStr += ct1 + "','L','";
                        sqlStr += rst11.getString(2) + "','S')";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            sqlStr = "UPDATE YMS_CONTAINER_HISTORY SET ex_opa_no='" + reqNo;
                            sqlStr += "' WHERE container_no='" + ct1 + "'";
                            sqlStr += " AND ex_opa_no is null";
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                            sqlStr = "DELETE YMS_CONTAINER_CURRENT WHERE container_no='" + ct1 + "'";
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));

                        }
                        if (rst11.next())
                        {
                            ct1 = rst11.getString(1);
                        }
                        else
                        {
                            ct1 = null;
                        }
                    }
                    else if (ct1.compareTo(ct2) > 0)
                    {
                        // This is the same removal as the branch for a used-up manifest list,
                        // because ct1 sorts after ct2.
                        sqlStr = "DELETE YMS_OPERATE_CONTAINER WHERE req_no='" + reqNo;
                        sqlStr += "' AND container_no='" + ct2 + "'";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            sqlStr = "UPDATE YMS_CONTAINER_HISTORY SET ex_opa_no=null WHERE container_no='" + ct2 + "'";
                            sqlStr += " AND ex_opa_no='" + reqNo + "'";
                            int x = stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                            if (x > 0)
                            {
                                sqlStr = "INSERT INTO YMS_CONTAINER_CURRENT(container_no,cy_no) VALUES('";
                                sqlStr += ct2 + "','S')";
                                stmt.executeUpdate(sqlStr);
                                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                            }
                        }
                        if (rst2.next())
                        {
                            ct2 = rst2.getString(1);
                        }
                        else
                        {
                            ct2 = null;
                        }
                    }
                    else
                    {
                        // Containers in both lists are left as they are.
                        if (rst11.next())
                        {
                            ct1 = rst11.getString(1);
                        }
                        else
                        {
                            ct1 = null;
                        }
                        if (rst2.next())
                        {
                            ct2 = rst2.getString(1);
                        }
                        else
                        {
                            ct2 = null;
                        }
                    }
                }
            }

            stmt.close();
            // Commits the header update and every reconciliation write together.
            conn.commit();
        }
        catch (SQLException sqlEx)
        {
            try
            {
                // Since auto-commit was turned off, this undoes everything done in the call,
                // including the header update.
                conn.rollback();
            }
            catch (Exception e)
            {
                myLog.log(LogLevel.WARNING, "Connection Rollback Exception!");
            }
            String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
            // Here the log carries the statement that was running when the failure happened,
            // because sqlStr is reassigned before each step.
            errMsg += "\nSQL statement:" + sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqlEx.getErrorCode());
        }
        catch (Exception e)
        {
            try
            {
                conn.rollback();
            }
            catch (Exception ex)
            {
                myLog.log(LogLevel.WARNING, "Connection Rollback Exception!");
            }
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
        finally
        {
            if (conn != null)
            {
                try
                {
                    // Auto-commit is switched back on before close, so the connection leaves this
                    // method in its default mode.
                    conn.setAutoCommit(true);
                    conn.close();
                }
                catch (Exception e)
                {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER, "BmsManifestBean unConfirmManifest method Finish.");
        }
    }

	// comma separated column references, each optionally followed by ASC/DESC and NULLS FIRST/LAST
	private static final String ORDER_ITEM =
		"\\s*(?:[A-Za-z_][\\w$#]*(?:\\.[A-Za-z_][\\w$#]*)*|\\d+)(?:\\s+(?:ASC|DESC))?(?:\\s+NULLS\\s+(?:FIRST|LAST))?\\s*";

	/**
	 * matches() must cover the whole orderBy string, because the text is appended to the SQL as
	 * is; a placeholder cannot stand in for ORDER BY items.
	 */
	private static final Pattern ORDER_BY_PATTERN =
		Pattern.compile(ORDER_ITEM + "(?:," + ORDER_ITEM + ")*", Pattern.CASE_INSENSITIVE);


    /**
     * Takes criteria from hs and builds one filtered inner query together with its bind list. It
     * then wraps that query with per-manifest bill totals and returns the BmsManifestDO rows of
     * one page followed by the page count, or null when no row matched.
     */
    @SuppressWarnings("unchecked")
	public Collection queryManifests(Hashtable hs)
        throws UserException {
        myLog.log(LogLevel.FINER,"BmsManifestBean queryManifests method Start...");
        // The result is a Vector of rows whose last element is the page count Integer.
        Vector resV = new Vector();
        Connection conn = null;

        try {
            conn = DBBean.getConnection();
            
            String sqlStr = "";
            // bind values in the order their placeholders appear in sqlStr
            List<String> params = new ArrayList<String>();
            // Kept in its own variable, but used only for this one filter.
            String manifest_type;
            // Criteria values are cast to String, and page to Integer; any other type ends as
            // UserException "err001".
            String tmp = (String) hs.get("manifest_no");

            if (tmp != null) {
                // Contains match, so % or _ inside the input also act as wildcards.
                sqlStr += " AND M.manifest_no like ?";
                params.add("%" + tmp + "%");
            }

            tmp = (String) hs.get("voyage_no");

            if (tmp != null) {
                // Contains match, like manifest_no.
                sqlStr += " AND M.voyage_no like ?";
                params.add("%" + tmp + "%");
            }
            
            manifest_type = (String) hs.get("manifest_type");

            if (manifest_type != null) {
                // Also a contains match, so "I" selects every manifest type that contains the
                // letter I.
                sqlStr += " AND M.manifest_type like ?";
                params.add("%" + manifest_type + "%");
            }
          
            tmp = (String) hs.get("trade_type");

            if (tmp != null) {
                // Exact match, with no wildcards.
                sqlStr += " AND M.trade_type = ?";
                params.add(tmp);
            }

            tmp = (String) hs.get("st_date1");

            if (tmp != null) {
                // The lower bound starts at midnight of the given day. A string not in YYYY-MM-DD
                // form makes TO_DATE fail, and the caller gets "sql" plus the code.
                sqlStr += " AND M.st_date >= TO_DATE(?,'" +
                    "YYYY-MM-DD" + "')";
                params.add(tmp);
            }

            tmp = (String) hs.get("st_date2");

            if (tmp != null) {
                // The upper bound is midnight of the given day, so a stored st_date later on that
                // same day is excluded.
                sqlStr += " AND M.st_date <= TO_DATE(?,'" +
                    "YYYY-MM-DD" + "')";
                params.add(tmp);
            }

            tmp = (String) hs.get("ar_date1");

            if (tmp != null) {
                // The ar_date bounds behave like the st_date bounds, including the midnight upper
                // limit.
                sqlStr += " AND M.ar_date >= TO_DATE(?,'" +
                    "YYYY-MM-DD" + "')";
                params.add(tmp);
            }

            tmp = (String) hs.get("ar_date2");

            if (tmp != null) {
                sqlStr += " AND M.ar_date <= TO_DATE(?,'" +
                    "YYYY-MM-DD" + "')";
                params.add(tmp);
            }
            
            tmp = (String) hs.get("company_id");
            // An 8-character company id is cut to its first 7 before the prefix match; "12345678"
            // becomes LIKE '1234567%'.
            if(tmp != null && tmp.length() == 8){
            	tmp = tmp.substring(0,tmp.length()-1);
            }
            if (tmp != null) {
                sqlStr += " AND M.company_id LIKE ?";
                params.add(tmp + "%");
            }

            
            tmp = (String) hs.get("ship_id");

            if (tmp != null) {
                // ship_id is bound as a string, and the database compares it with the column.
                sqlStr += " AND M.ship_id =?";
                params.add(tmp);
            }
            
            tmp = (String) hs.get("status");

            if (tmp != null) {
            	// "R" in any case selects every status except N and binds nothing, so params gains
            	// no value here.
            	if(tmp.equalsIgnoreCase("R")){
                sqlStr += " AND M.status not in ('N')";
            	}else{
            		sqlStr += " AND M.status =?";
            		params.add(tmp);
            	}
            }
            
            tmp = (String) hs.get("f_status");

            if (tmp != null) {
                 // Exact match on f_status; queryManifests_for_CS filters cf_status instead.
                 sqlStr += " AND M.f_status =?";
                 params.add(tmp);
            }

            tmp = (String) hs.get("submit_user_id");

            if (tmp != null) {
                 sqlStr += " AND M.submit_user_id =?";
                 params.add(tmp);
            }
            
            
            
            String containerNo = (String)hs.get("container_no");
            String company =(String) hs.get("company");
            if(containerNo != null){
            	// BC exists only in the FROM clauses that join BMS_BL_CONTAINERS_DT. Those clauses
            	// are chosen below whenever containerNo is set, so this condition always has its
            	// table.
            	sqlStr += " AND BC.CONTAINER_NO = ?";
            	params.add(containerNo);
            }
            
            tmp = (String) hs.get("bl_no");           
            String shipper = (String) hs.get("shipper");
            String consignee = (String)hs.get("consignee");
            
            // This branch is reached only when no manifest-level, container or bill filter was set.
            if(sqlStr.equals("") && tmp == null && company == null && shipper == null && consignee == null){
            	// With no criteria at all, the manifest list is joined only to company, ship and
            	// the two port lookups, and params stays empty.
            	sqlStr = "SELECT M.*,C.shot_name,S.chn_name,P1.chn_desc AS st_port,P2.chn_desc AS ar_port FROM BMS_MANIFEST_HD M,GEN_COMPANY C,GEN_SHIP S, " +
   	   		        "(SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P1, " + 
   			        "(SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P2 " +
   			        "WHERE M.company_id = C.company_id AND M.ship_id=S.ship_id(+) AND M.st_port_id = P1.signal AND M.ar_port_id = P2.signal";
            }else{
            	// Joining bills, and containers, repeats a manifest once per matching row;
            	// DISTINCT folds them back to one.
            	if(tmp != null || company != null || shipper != null || consignee != null){
            		if(containerNo == null){
            			// Bill criteria without a container: only BMS_BILL_LADING is added, and
            			// the manifest-level conditions collected so far follow the join
            			// conditions.
            			sqlStr = "SELECT DISTINCT M.*,C.shot_name,S.chn_name,P1.chn_desc AS st_port,P2.chn_desc AS ar_port FROM BMS_MANIFEST_HD M,GEN_COMPANY C,GEN_SHIP S,BMS_BILL_LADING B, " +
   	   		        		"(SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P1, " + 
   			        		"(SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P2 " +
   			        		"WHERE M.manifest_no=B.manifest_no AND M.company_id = C.company_id AND M.ship_id=S.ship_id(+) AND M.st_port_id = P1.signal AND M.ar_port_id = P2.signal"+sqlStr;
            		}else{
            			sqlStr = "SELECT DISTINCT M.*,C.shot_name,S.chn_name,P1.chn_desc AS st_port,P2.chn_desc AS ar_port FROM BMS_MANIFEST_HD M,GEN_COMPANY C,GEN_SHIP S,BMS_BILL_LADING B," +
            					"BMS_BL_CONTAINERS_DT BC, " +
   	   		        		"(SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P1, " + 
   			        		"(SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P2 " +
   			        		"WHERE M.manifest_no=B.manifest_no AND BC.BL_NO = B.BL_NO AND M.company_id = C.company_id AND M.ship_id=S.ship_id(+) AND M.st_port_id = P1.signal AND M.ar_port_id = P2.signal"+sqlStr;
            		}     		
            		// These placeholders follow the prefix filters already in params, matching
            		// their position in sqlStr.
            		if(tmp != null){
            			sqlStr += " AND B.bl_no like ?";
            			params.add("%" + tmp + "%");
            		}
            		if(company != null){
            			sqlStr += " AND B.company_id like ?";
            			params.add(company + "%");
            		}
            		if(shipper != null){
            			sqlStr += " AND B.shipper like ?";
            			params.add("%" + shipper + "%");
            		}
            		if(consignee != null){
            			sqlStr += " AND B.consignee like ?";
            			params.add("%" + consignee + "%");
            		}
            	}else{
            		if(containerNo == null){
                		// Manifest-level criteria only: the same join as the no-criteria case,
                		// followed by the collected conditions.
                		sqlStr = "SELECT M.*,C.shot_name,S.chn_name,P1.chn_desc AS st_port,P2.chn_desc AS ar_port FROM BMS_MANIFEST_HD M,GEN_COMPANY C,GEN_SHIP S, " +
   	   		        		"(SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P1, " + 
   			        		"(SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P2 " +
   			        		"WHERE M.company_id = C.company_id AND M.ship_id=S.ship_id(+) AND M.st_port_id = P1.signal AND M.ar_port_id = P2.signal"+sqlStr;
                	}else{
                		// A container number with no bill criteria still needs B and BC to reach
                		// the container column.
                		sqlStr = "SELECT M.*,C.shot_name,S.chn_name,P1.chn_desc AS st_port,P2.chn_desc AS ar_port FROM BMS_MANIFEST_HD M,GEN_COMPANY C,GEN_SHIP S,BMS_BILL_LADING B," +
        					"BMS_BL_CONTAINERS_DT BC, " +
	   		        		"(SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P1, " + 
		        			"(SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P2 " +
		        			"WHERE M.manifest_no=B.manifest_no AND BC.BL_NO = B.BL_NO AND M.company_id = C.company_id AND M.ship_id=S.ship_id(+) AND M.st_port_id = P1.signal AND M.ar_port_id = P2.signal"+sqlStr;
                	}
            	}
            }           
            // Per manifest, the bill count and total_gw divided by 1000 with three decimals; 12345
            // gives "12.345" after a leading sign space. The mask holds six integer digits; larger
            // totals print as '#'.
            String sql = "SELECT M.manifest_no,count(1) countBill,to_char(sum(total_gw)/1000,'999999.000') gw FROM ("+sqlStr+") M,bms_bill_lading B " +
    		"where M.manifest_no=B.manifest_no group by M.manifest_no";
            if(company != null){
            	// This text must match the WHERE clause in the line above exactly, or the company
            	// placeholder is not added and the bind count no longer fits; its value is bound
            	// last.
            	sql = sql.replaceAll("where M.manifest_no=B.manifest_no group by M.manifest_no", "where M.manifest_no=B.manifest_no AND B.company_id like ? group by M.manifest_no");
            }
            // The (+) outer join keeps manifests without bills, leaving countBill and gw null.
            sqlStr = "SELECT M.*,countBill,gw FROM ("+sqlStr+") M,("+sql+") N WHERE M.MANIFEST_NO=N.MANIFEST_NO(+)";

            // the filter appears twice (outer query and count query), then the count query's company filter
            List<String> allParams = new ArrayList<String>(params);
            allParams.addAll(params);
            if(company != null){
            	// Example: params p1, p2 with company C gives allParams p1, p2, p1, p2, C%.
            	allParams.add(company + "%");
            }
                        
            tmp = (String) hs.get("orderBy");

            if (tmp != null) {
                // Example: "manifest_no DESC, 2" passes, while "manifest_no)" fails and reaches
                // the caller as "err001".
                if (!ORDER_BY_PATTERN.matcher(tmp).matches()) {
                    throw new IllegalArgumentException("Invalid orderBy: " + tmp);
                }
                // The checked text is appended after the outer query, so it orders the final rows,
                // and those rows include countBill and gw.
                sqlStr += " ORDER BY " + tmp;
            }
            // JDBC placeholders are numbered from 1, hence k + 1.
            PreparedStatement stmt = conn.prepareStatement(sqlStr);
            for (int k = 0; k < allParams.size(); k++) {
                stmt.setString(k + 1, allParams.get(k));
            }
            ResultSet rst = stmt.executeQuery();
            Integer page = (Integer) hs.get("page");
            int p = 0;
            int i;

            // Without a valid page, at most the first 5000 rows are read.
            if (page == null || page.intValue() <= 0) {
            	// i counts the rows read. It carries on into the counting loop below, so the page
            	// total covers every row.
            	for (i = 0; (i < 5000) && rst.next(); i++) {
            		BmsManifestDO d = new BmsManifestDO();
                   	d.setCountBill(rst.getString("countBill"));
                   	d.setGw(rst.getString("gw"));
            		d.setManifestNo(rst.getString("manifest_no")); 
                    d.setManifestType(rst.getString("manifest_type"));
                    d.setTradeType(rst.getString("trade_type")); 
                    d.setVoyageNo(rst.getString("voyage_no")); 
                    // The port fields receive the joined port descriptions, not the ids, and
                    // companyId receives the company short name. getManifest fills the same fields
                    // with the raw ids.
                    d.setStPortId(rst.getString("st_port")); 
                    d.setArPortId(rst.getString("ar_port")); 
                    d.setLoadingPlace(rst.getString("loading_place")); 
                    d.setStDate(rst.getTimestamp("st_date")); 
                    d.setArDate(rst.getTimestamp("ar_date")); 
                    d.setCompanyId(rst.getString("shot_name")); 
                    // getInt returns 0 for SQL NULL, so shipId is set only when the column has a
                    // value. The same holds for d_qty and t_qty, which become 0.
                    if(rst.getString("ship_id")!=null){
                    	d.setShipId(new Integer(rst.getInt("ship_id"))); 
                    }
                    // The ship's chn_name is stored in optionalDesc.
                    d.setOptionalDesc(rst.getString("chn_name"));
                    d.setShipCiqNo(rst.getString("ship_ciq_no")); 
                    d.setDQty(new Integer(rst.getInt("d_qty"))); 
                    d.setTQty(new Integer(rst.getInt("t_qty"))); 
                    d.setStatus(rst.getString("status")); 
                    d.setFStatus(rst.getString("f_status")); 
                    d.setConfirmDate(rst.getTimestamp("confirm_date")); 
                    d.setConfirmUserId(rst.getString("confirm_user_id")); 
                    d.setSubmitDate(rst.getTimestamp("submit_date")); 
                    d.setSubmitUserId(rst.getString("submit_user_id")); 
                    // upload_count is read only when ship_id is present; otherwise it is 0.
                    if(rst.getString("ship_id")!=null){
                        d.setUploadCount(new Integer(rst.getInt("upload_count"))); 
                    }else{
                    	d.setUploadCount(new Integer(0)); 
                    }
                    d.setStPortIdSeq(rst.getString("st_port_id_seq"));
                    resV.add(d);
            	}
     
            } else {
                // Rows before the page are skipped. Page 3 skips 30 rows and keeps rows 31 to 45.
                p = (page.intValue() - 1) * 15;

                // The empty body only moves the cursor past earlier pages, with i counting the
                // rows skipped.
                for (i = 0; (i < p) && rst.next(); i++) {
                }

                // Reads at most 15 rows and stops early at the end of the results.
                for (; (i < p + 15) && rst.next(); i++) {
                	BmsManifestDO d = new BmsManifestDO();
                   	d.setCountBill(rst.getString("countBill"));
                   	d.setGw(rst.getString("gw"));
            		d.setManifestNo(rst.getString("manifest_no")); 
                    d.setManifestType(rst.getString("manifest_type"));
                    d.setTradeType(rst.getString("trade_type")); 
                    d.setVoyageNo(rst.getString("voyage_no")); 
                    d.setStPortId(rst.getString("st_port")); 
                    d.setArPortId(rst.getString("ar_port")); 
                    d.setLoadingPlace(rst.getString("loading_place")); 
                    d.setStDate(rst.getTimestamp("st_date")); 
                    d.setArDate(rst.getTimestamp("ar_date")); 
                    d.setCompanyId(rst.getString("shot_name")); 
                    if(rst.getString("ship_id")!=null){
                    	d.setShipId(new Integer(rst.getInt("ship_id"))); 
                    }
                    d.setOptionalDesc(rst.getString("chn_name"));
                    d.setShipCiqNo(rst.getString("ship_ciq_no")); 
                    d.setDQty(new Integer(rst.getInt("d_qty"))); 
                    d.setTQty(new Integer(rst.getInt("t_qty"))); 
                    d.setStatus(rst.getString("status")); 
                    d.setFStatus(rst.getString("f_status")); 
                    d.setConfirmDate(rst.getTimestamp("confirm_date")); 
                    d.setConfirmUserId(rst.getString("confirm_user_id")); 
                    d.setSubmitDate(rst.getTimestamp("submit_date")); 
                    d.setSubmitUserId(rst.getString("submit_user_id")); 
                    if(rst.getString("ship_id")!=null){
                        d.setUploadCount(new Integer(rst.getInt("upload_count"))); 
                    }else{
                    	d.setUploadCount(new Integer(0)); 
                    }
                    d.setStPortIdSeq(rst.getString("st_port_id_seq"));
                    resV.add(d);
                }               
           
            }

            // Reads the remaining rows so that i ends as the total row count, including rows past
            // the 5000 cap.
            for (; rst.next(); i++)
                ;
                
            // Ceiling of i / 15: 31 rows give 3 pages, 30 give 2.
            if (i % 15 == 0) {
                p = i / 15;
            } else {
                p = i / 15 + 1;
            }

            // The last element is the page count, not a BmsManifestDO; callers must take it off
            // before using the rows.
            resV.addElement(new Integer(p));
            
            // These are closed only on the success path; the connection itself is closed in
            // finally in every case.
            rst.close();
            stmt.close();

            // Only the page count is present. A page past the last row also returns null, even
            // when other pages have rows.
            if (resV.size() <= 1) {
                resV = null;
            }

        } catch (SQLException sqlEx) {
        	String errMsg = sqlEx.getMessage();
            errMsg += ("\nErrCode:" + sqlEx.getErrorCode()); 
            errMsg += ("\nSQL statement:" + sqlEx.getSQLState());
            myLog.log(LogLevel.INFO,errMsg);         
            // The message key carries the vendor error code, e.g. "sql942".
            throw new UserException("sql" + sqlEx.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING,e.toString());
            // This also wraps the IllegalArgumentException thrown for a rejected orderBy.
            throw new UserException("err001", e);
        } finally {
            // Runs on every path, so the connection is released even when the query fails.
            if (conn != null) {
                try {
                    conn.close();
                    conn = null;
                } catch (Exception e) {
                	myLog.log(LogLevel.WARNING,"Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER,"BmsManifestBean queryManifests method Finish.");
        }

        // Returned after finally has closed the connection. It is null when no row matched.
        return resV;
    }

	/**
	 *舱单表头查询
	 */
	public BmsManifestDO getManifest(String pk) throws UserException
	{
		myLog.log(LogLevel.FINER,"BmsManifestBean getManifest method Start...");
		BmsManifestDO d=null;
		Connection conn=null;
		try
		{
			conn=DBBean.getConnection();
			// SELECT * also brings on_board_date and the exp_modi columns, which the list queries
			// never read.
			String sqlStr="SELECT * FROM BMS_MANIFEST_HD ";
			sqlStr+="WHERE manifest_no=?";
						
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1,pk);
			ResultSet rst=stmt.executeQuery();			
			if(rst.next())
			{	

				d=new BmsManifestDO();
				d.setManifestNo(rst.getString("manifest_no"));
				d.setManifestType(rst.getString("manifest_type"));
				d.setTradeType(rst.getString("trade_type"));
				d.setVoyageNo(rst.getString("voyage_no"));
				// Raw port ids here, where queryManifests gives port descriptions.
				d.setStPortId(rst.getString("st_port_id"));
				d.setArPortId(rst.getString("ar_port_id"));
				d.setLoadingPlace(rst.getString("loading_place"));
				d.setStDate(rst.getTimestamp("st_date"));
				d.setArDate(rst.getTimestamp("ar_date"));
				d.setOnBoardDate(rst.getTimestamp("on_board_date"));
				d.setCompanyId(rst.getString("company_id"));
				// shipId stays null when the column is null, while d_qty and t_qty read as 0 for
				// null.
				if(rst.getString("ship_id")!=null){
					d.setShipId(new java.lang.Integer(rst.getInt("ship_id")));
				}
				d.setShipCiqNo(rst.getString("ship_ciq_no"));
				d.setDQty(new java.lang.Integer(rst.getInt("d_qty")));
				d.setTQty(new java.lang.Integer(rst.getInt("t_qty")));
				
				d.setStatus(rst.getString("status"));
				d.setSubmitUserId(rst.getString("submit_user_id"));
				d.setSubmitDate(rst.getTimestamp("submit_date"));
				d.setConfirmUserId(rst.getString("confirm_user_id"));
				d.setConfirmDate(rst.getTimestamp("confirm_date"));

				d.setExpModiDate(rst.getTimestamp("exp_modi_date"));
				d.setExpModiUserId(rst.getString("exp_modi_user_id"));
				
				d.setStPortIdSeq(rst.getString("st_port_id_seq"));
			}
			else{
				//提示：没有此舱单数据
				throw new UserException("inf021");
			}
			rst.close();stmt.close();
		}
		catch (UserException ue)
		{
			// "inf021" from the no-row branch is passed on as it is, not wrapped.
			throw ue;
		}
		catch (SQLException sqlEx)
		{
			String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			if (conn != null)
			{
				try
				{
					conn.close();
					conn = null;
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsManifestBean getManifest method Finish.");
		}
		// Never null: the method either returns a filled object or throws.
		return d;
	}


	/**
	 *根据舱单号查询船员/人员管理数据
	 */
	public Collection getHRByManifest(String manifestNo) throws UserException
	{
		Vector res = new Vector();
		myLog.log(LogLevel.FINER,"BmsBillLadingBean getBlByManifest method Start...");
		Connection conn = null;
		try
		{
			 conn = DBBean.getConnection();
			 String sqlStr = "SELECT * FROM BMS_MANIFEST_HR_DT ";
			 // The manifest number is placed in the statement as a literal through
			 // StringUtil.toSQLchar, not bound to a placeholder.
			 sqlStr += "WHERE manifest_no="+StringUtil.toSQLchar(manifestNo)+" ";
			 // Rows come out by duty and then by crew name. In getCiqTxtOfManifest, duty "0" marks
			 // the captain.
			 sqlStr += "ORDER BY DUTY ASC, CREW ASC";
			 Statement stmt = conn.createStatement();
			 ResultSet rst=stmt.executeQuery(sqlStr);			
	
			 while(rst.next())
			 {
			   BmsManifestHRDO d=new BmsManifestHRDO();
			   d.setManifestNo(rst.getString("manifest_no"));
			   // ship_id is read as a string here, while the header methods read it as an Integer.
			   d.setShipId(rst.getString("ship_id"));
			   d.setCrew(rst.getString("crew"));
			   d.setDuty(rst.getString("duty"));
			   d.setLastModiDate(rst.getTimestamp("last_modi_date"));
			   d.setLastModiUser(rst.getString("last_modi_user"));
					
			   res.addElement(d);
			 }
			 rst.close();
			 stmt.close();
	
			 // An unknown manifest gives an empty Vector, not null.
			 return res;
		}
		catch (SQLException sqlEx)
		{
			 String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			 errMsg+="\nSQL statement:"+sqlEx.getSQLState();
			 myLog.log(LogLevel.INFO,errMsg);
			 throw new UserException("sql"+sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			 myLog.log(LogLevel.WARNING,e.toString());
			 throw new UserException("err001",e);
		}
		finally
		{
			 if (conn != null)
			 {
				try
				{
				 conn.close();
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			 }
			 myLog.log(LogLevel.FINER,"BmsBillLadingBean getBlByManifest method Finish.");
		}
	}

		
	/**
	 *根据舱单号查询其下的所有集装箱
	 */
	public Collection getManifestCts(String pk) throws UserException
	{
		myLog.log(LogLevel.FINER,"BmsManifestBean getManifestCts method Start...");
		Connection conn=null;
		String sqlStr=null;
		Vector resV = new Vector();
		try
		{
			conn=DBBean.getConnection();
			sqlStr="SELECT container_no,count(container_no)";
			sqlStr+=" FROM BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D ";
			// A single placeholder inside IN acts as equality, so this reads one manifest.
			// getManifestCts_ex_All and getManifestCts_in_All take a whole list instead.
			sqlStr+=" WHERE B.bl_no=D.bl_no AND B.manifest_no in (?)";
			sqlStr+=" GROUP BY container_no";
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1,pk);
			ResultSet rst=stmt.executeQuery();			
		
			while(rst.next())
			{	
				String tmp=rst.getString(1);
				// Each element is the container number with the count of bill lines that carry it,
				// for example "C1(2)" for a container on two bills.
				tmp+="("+rst.getInt(2)+")";
				resV.addElement(tmp);
			}

			rst.close();
			stmt.close();
			
			// Empty when the manifest has no containers; never null.
			return resV;
		}
		catch (SQLException sqlEx)
		{
			String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			if (conn != null)
			{
				try
				{
					conn.close();
					conn = null;
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsManifestBean getManifestCts method Finish.");
		}
	}


	/**
	 * 根据舱单号查询同一船舶自2010-01-01起的舱单
	 */
	public Collection getManifestLstByManifestNo(String pk) throws UserException
	{
		myLog.log(LogLevel.FINER,"BmsManifestBean getManifestCts method Start...");
		Connection conn=null;
		String sqlStr=null;
		Vector resV = new Vector();
		try
		{
			conn=DBBean.getConnection();
			// Inner query: every header of the ship that carries manifest pk, with MDATE set to
			// the arrival date or, when that is null, the departure date.
			sqlStr="SELECT MANIFEST_NO,AR_DATE,ST_DATE,STATUS,NVL(AR_DATE,ST_DATE) MDATE FROM BMS_MANIFEST_HD WHERE SHIP_ID IN (SELECT SHIP_ID FROM BMS_MANIFEST_HD WHERE MANIFEST_NO=?)";
			// Wrapping lets the outer query filter and sort on the MDATE alias. Rows run by MDATE
			// ascending and, on equal dates, by manifest number descending. If pk's ship id is
			// null, IN (NULL) matches nothing and the result is empty.
			sqlStr="SELECT MANIFEST_NO,AR_DATE,ST_DATE,STATUS FROM ("+ sqlStr +") WHERE MDATE>=TO_DATE('2010-01-01','YYYY-MM-DD') ORDER BY MDATE,MANIFEST_NO DESC"; 
	
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1,pk);
			ResultSet rst=stmt.executeQuery();			
		
			// Only the number, the dates and the status are filled in each object.
			while(rst.next())
			{	
				
				BmsManifestDO d=new BmsManifestDO();
				d.setManifestNo(rst.getString("manifest_no"));
				d.setStDate(rst.getTimestamp("st_date"));
				d.setArDate(rst.getTimestamp("ar_date"));
				d.setStatus(rst.getString("status"));
				
				resV.addElement(d);
			}

			rst.close();
			stmt.close();
			
			return resV;
		}
		catch (SQLException sqlEx)
		{
			String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			if (conn != null)
			{
				try
				{
					conn.close();
					conn = null;
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsManifestBean getManifestCts method Finish.");
		}
	}

	
	/**
	 * 删除状态为N的舱单；状态为D/S/R的舱单恢复为N状态
	 */
	public void delManifest(String manifestNo) throws UserException
	{
		myLog.log(LogLevel.FINER,"BmsManifestBean delManifest method Start...");
		Connection conn=null;
		try
		{
			conn=DBBean.getConnection();
			// With auto-commit off, the bill update and the header change commit together.
			conn.setAutoCommit(false);
			String sqlStr="SELECT status FROM BMS_MANIFEST_HD WHERE manifest_no=?";
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1,manifestNo);
			ResultSet rst = stmt.executeQuery();

			if (rst.next())
			{
				String st=rst.getString(1);
				PreparedStatement upd;
				// Status N: the bills are detached and set to C, then the header is deleted.
				// Example: calling this on an S manifest first resets it to N, and a second call
				// then deletes it.
				if(st!=null && st.equals("N"))
				{
					// Bills are detached before the header row is deleted.
					sqlStr="UPDATE BMS_BILL_LADING SET manifest_no=null,status='C' WHERE manifest_no=?";
					upd=conn.prepareStatement(sqlStr);
					upd.setString(1,manifestNo);
					upd.executeUpdate();
					upd.close();
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
					sqlStr="DELETE BMS_MANIFEST_HD WHERE manifest_no=?";
					upd=conn.prepareStatement(sqlStr);
					upd.setString(1,manifestNo);
					upd.executeUpdate();
					upd.close();
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
					conn.commit();
				}
				else if(st.equals("D") || st.equals("S") || st.equals("R"))
				{
					//将提单状态置为C
					sqlStr="UPDATE BMS_BILL_LADING SET status='C' WHERE manifest_no=?";
					// Status D, S or R: the bills stay on the manifest but return to C, and the
					// header goes back to N.
					upd=conn.prepareStatement(sqlStr);
					upd.setString(1,manifestNo);
					upd.executeUpdate();
					upd.close();
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
					sqlStr="UPDATE BMS_MANIFEST_HD SET status='N' WHERE manifest_no=?";
					upd=conn.prepareStatement(sqlStr);
					upd.setString(1,manifestNo);
					upd.executeUpdate();
					upd.close();
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
					conn.commit();
				}
				else
				{
					//提示：舱单当前状态不可删除
					throw new UserException("inf020");
				}
			}
			else
			{
				//提示：没有此舱单数据
				throw new UserException("inf021");
			}
			stmt.close();
		}
		catch(UserException ue){
			// Both UserExceptions are thrown before any write, so this path has nothing to roll
			// back.
			throw ue;
		}
		catch (SQLException sqlEx){
			try{ 
				conn.rollback(); 
			}
			catch (Exception e)
			{ 
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!"); 
			}
			
			String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}
		catch (Exception e){
			try{ conn.rollback(); }
			catch (Exception ex){ myLog.log(LogLevel.WARNING,"Connection Rollback Exception!"); }

			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			if (conn != null){
				try
				{
					// Auto-commit is restored before the connection is closed.
					conn.setAutoCommit(true);
					conn.close();
				}
				catch (Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsManifestBean delManifest method Finish.");
		}
	}

	/**
	 *删除船员人员管理信息
	 */	
	public void delManifestHR(String manifestNo, String crew) throws UserException
	{
		myLog.log(LogLevel.FINER,"BmsManifestBean delManifestHR method Start...");
		Connection conn=null;
		try
		{
			conn=DBBean.getConnection();
			conn.setAutoCommit(false);
			String sqlStr;
			// Deletes every row for that manifest and crew name. If nothing matches, nothing is
			// deleted and no error is raised.
			sqlStr="DELETE BMS_MANIFEST_HR_DT WHERE manifest_no=? and crew=?"; 
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1,manifestNo);
			stmt.setString(2,crew);
			stmt.executeUpdate();
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			// The commit comes before the statement is closed, so a failure in close cannot undo
			// the delete.
			conn.commit();
			stmt.close();
		}
		catch (SQLException sqlEx){
			try{ 
				conn.rollback(); 
			}
			catch (Exception e)
			{ 
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!"); 
			}
			
			String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}
		catch (Exception e){
			try{ conn.rollback(); }
			catch (Exception ex){ myLog.log(LogLevel.WARNING,"Connection Rollback Exception!"); }

			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally{
			if (conn != null){
				try{
					 conn.setAutoCommit(true);
					 conn.close();
				}
				catch (Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsManifestBean delManifest method Finish.");
		}
	}
	
	/**
	 * 保存船员人员管理信息
	 * @param manifestNo
	 * @param ship_id
	 * @param crew
	 * @param duty
	 * @param user_id
	 * @throws UserException
	 */
	public void saveManifestHR(String manifestNo, String ship_id, String[] crew, String[] duty, String user_id) throws UserException
	{
		myLog.log(LogLevel.FINER,"BmsManifestBean saveManifestHR method Start...");
		Connection conn=null;
		try
		{
			conn=DBBean.getConnection();
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();
			String sqlStr="";
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));

			// A null crew array skips the loop, so the commit writes nothing.
			for (int i = 0; crew!=null && i < crew.length; i++)
			{
				// Null or empty crew names are skipped. duty is read at the same index, so duty
				// must be at least as long as crew for the entries that are used.
				if( crew[i]!=null && !crew[i].equalsIgnoreCase("") )
				{
					// Delete then insert acts as an upsert on manifest and crew. Example: crew A,
					// A with duty 1, 2 leaves one row for A with duty 2, because the second delete
					// removes the first insert within the same transaction.
					sqlStr = "DELETE BMS_MANIFEST_HR_DT WHERE MANIFEST_NO=? AND CREW=?";
					PreparedStatement del = conn.prepareStatement(sqlStr);
					del.setString(1,manifestNo);
					del.setString(2,crew[i]);
					del.executeUpdate();
					del.close();
					// The values are concatenated as literals through StringUtil.toSQLchar, and
					// the modification time comes from the database clock.
					sqlStr ="INSERT INTO BMS_MANIFEST_HR_DT(manifest_no,ship_id,crew,duty,last_modi_user,last_modi_date) values(";
					sqlStr+=StringUtil.toSQLchar(manifestNo)+",";
					sqlStr+=StringUtil.toSQLchar(ship_id)+",";
					sqlStr+=StringUtil.toSQLchar(crew[i])+",";
					sqlStr+=StringUtil.toSQLchar(duty[i])+",";
					sqlStr+=StringUtil.toSQLchar(user_id)+",SYSDATE)";
					stmt.executeUpdate(sqlStr);
				}
			}
			
			// One commit covers every crew entry, so a failure on any entry rolls back the whole
			// call.
			conn.commit();
			stmt.close();
		}
		catch (SQLException sqlEx){
			try{ 
				conn.rollback(); 
			}
			catch (Exception e)
			{ 
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!"); 
			}
			
			String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}
		catch (Exception e){
			try{ conn.rollback(); }
			catch (Exception ex){ myLog.log(LogLevel.WARNING,"Connection Rollback Exception!"); }

			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally{
			if (conn != null){
				try{
					 conn.setAutoCommit(true);
					 conn.close();
				}
				catch (Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsManifestBean saveManifestHR method Finish.");
		}
	}
  
  public void copyManifestHR(String sourceManifestNo, String destManifestNo, String user_id)
      throws UserException {
    myLog.log(LogLevel.FINER, "BmsManifestBean copyManifestHR method Start...");
    Connection conn = null;
    try {
      conn = DBBean.getConnection();
      conn.setAutoCommit(false);
      // The INSERT has no column list, so the select order must match the table's column order. A
      // source with no rows copies nothing and raises no error.
      String sqlStr = new StringBuffer("INSERT INTO BMS_MANIFEST_HR_DT SELECT ?").append(" AS MANIFEST_NO,").append("CREW,DUTY,SYSDATE AS LAST_MODI_DATE,?").append(" AS LAST_MODI_USER,SHIP_ID FROM BMS_MANIFEST_HR_DT WHERE MANIFEST_NO=?").toString();
      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, destManifestNo);
      stmt.setString(2, user_id);
      stmt.setString(3, sourceManifestNo);
      // Rows already stored under the destination number are not removed first.
      stmt.executeUpdate();
      // With auto-commit off, this commit is the point at which the copied rows are written for
      // good.
      conn.commit();
      stmt.close();
    } catch (SQLException sqlEx) {
      try{
        // The inner catch also absorbs the NullPointerException thrown when getConnection itself
        // failed and conn is null.
        conn.rollback();
      }catch(Exception e){
        myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
      }
      String errMsg = new StringBuffer(String.valueOf(sqlEx
        .getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode())
        .toString();
    errMsg = new StringBuffer(String.valueOf(errMsg)).append("\nSQL statement:")
        .append(sqlEx.getSQLState()).toString();
      myLog.log(LogLevel.INFO,errMsg);
      // Callers see only "sql" plus the vendor code, e.g. code 1 gives "sql1"; the full message
      // goes to the log.
      throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
    } catch (Exception e) {
      try{
        conn.rollback();
      }catch(Exception ex){
        myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
      }
      myLog.log(LogLevel.WARNING,e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null)
        try {
          // Auto-commit is restored before closing, since this method relies on the explicit
          // commit above.
          conn.setAutoCommit(true);
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING,"Connection Close Exception!");
        }
        myLog.log(LogLevel.FINER, "BmsManifestBean copyManifestHR method Finish.");
    }
  }
  
  /**
   * Builds the CIQ text for one manifest: a HEAD line, then per bill an ORDER line followed by its
   * CONTA lines, with fields split by "||". Throws "inf021" when the manifest or any of its joined
   * company/ship rows is missing.
   */
  public String getCiqTxtOfManifest(String manifestNo,Hashtable hs) throws UserException {
    myLog.log(LogLevel.FINER, "BmsManifestBean getCiqTxtOfManifest method Start...");
    Connection conn = null;
    String sqlStr = null;
    try {
      conn = DBBean.getConnection();
      // Company and ship are inner-joined, so the header row is found only if both exist. Ports
      // and trade type are outer-joined, so an unknown code leaves the description null, and it
      // prints as "null" in the text.
      sqlStr = "SELECT M.*,C.shot_name,S.chn_name,S.eng_name,E.st_port,I.ar_port,T.trade_desc";
      sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" FROM BMS_MANIFEST_HD M,GEN_COMPANY C,GEN_SHIP S,").toString();
      sqlStr = new StringBuffer(String.valueOf(sqlStr)).append("(SELECT SIGNAL,CHN_DESC AS st_port FROM GEN_DEFINE WHERE DEF_TYPE='export' OR DEF_TYPE='selfport') E,").toString();
      sqlStr = new StringBuffer(String.valueOf(sqlStr)).append("(SELECT SIGNAL,CHN_DESC AS ar_port FROM GEN_DEFINE WHERE DEF_TYPE='export' OR DEF_TYPE='selfport') I,").toString();
      sqlStr = new StringBuffer(String.valueOf(sqlStr)).append("(SELECT SIGNAL,CHN_DESC AS trade_desc FROM GEN_DEFINE WHERE DEF_TYPE='tradeType') T").toString();
      sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" WHERE M.company_id = C.company_id AND M.ship_id=S.ship_id AND M.ST_PORT_ID=E.SIGNAL(+) AND M.AR_PORT_ID=I.SIGNAL(+)").toString();
      sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" AND M.TRADE_TYPE = T.SIGNAL(+) AND M.manifest_no=?").toString();
      StringBuffer strBuf = new StringBuffer();
      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, manifestNo);
      ResultSet rst = stmt.executeQuery();
      if (rst.next() == false)
        throw new UserException("inf021");      
      // st2 and rst2 are reused for each later query, and each reuse closes st2 before preparing
      // the next statement.
      PreparedStatement st2 = null;
      ResultSet rst2 = null;
      
      // The text starts with the upload count and ':' ahead of <CABIN>. That count is raised by
      // uploadCiqCount.
      strBuf.append(rst.getInt("upload_count")).append(":");

      // The manifest type is replaced below by the code "1" or "2".
      String ioBound = rst.getString("manifest_type");
      String vDate = "";
      String vPort = "";
      String port1="";
      String port2="";
      String loadPlace = StringUtil.noNullString(rst.getString("loading_place"));
      // A manifest_type containing "I" becomes code "1", otherwise "2". This code later picks the
      // container filter and the shipper/consignee order. port1 is always the other end of the
      // voyage and port2 is this end.
      if (ioBound.indexOf("I") > -1) {
        ioBound = "1";
        // Inbound manifests date the voyage by arrival and outbound ones by departure, both as
        // yyMMdd.
        vDate = DateUtil.getDateFormat(rst.getTimestamp("ar_date"), "yyMMdd");
        vPort = rst.getString("ar_port_id");
        port1 = new StringBuffer(String.valueOf(rst.getString("st_port"))).append("(")
            .append(rst.getString("st_port_id")).append(")").toString();
        port2 = new StringBuffer(String.valueOf(rst.getString("ar_port"))).append("(")
            .append(rst.getString("ar_port_id")).append(")").toString();
        // Only the first 4 chars of the port code are kept here, e.g. code "ABCDE" gives
        // "name(ABCD)". port1 and port2 keep the full code.
        if (vPort.length() > 4)
          vPort = new StringBuffer(String.valueOf(rst.getString("ar_port"))).append("(").
              append(vPort.substring(0, 4)).append(")").toString();
        else
          vPort = new StringBuffer(String.valueOf(rst.getString("ar_port"))).append("(").
              append(vPort).append(")").toString();
      } else {
        ioBound = "2";
        vDate = DateUtil.getDateFormat(rst.getTimestamp("st_date"), "yyMMdd");
        vPort = rst.getString("st_port_id");
        port2 = new StringBuffer(String.valueOf(rst.getString("st_port"))).append("(")
            .append(rst.getString("st_port_id")).append(")").toString();
        port1 = new StringBuffer(String.valueOf(rst.getString("ar_port"))).append("(")
            .append(rst.getString("ar_port_id")).append(")").toString();
        if (vPort.length() > 4)
          vPort = new StringBuffer(String.valueOf(rst.getString("st_port"))).append("(").
              append(vPort.substring(0, 4)).append(")").toString();
        else
          vPort = new StringBuffer(String.valueOf(rst.getString("st_port"))).append("(").
              append(vPort).append(")").toString();
      } 
      // A null value appended to the StringBuffer prints as "null".
      String shipCiq = rst.getString("ship_ciq_no");
      String voyageNo = rst.getString("voyage_no");
      // The voyage number is made exactly 12 chars: right-padded with '0' ("V123" gives
      // "V12300000000") or cut to the first 12.
      if (voyageNo.length() < 12)
        for (int i = 12 - voyageNo.length(); i > 0; i--)
          voyageNo = new StringBuffer(String.valueOf(voyageNo)).append("0").toString();
      else if (voyageNo.length() > 12)
        voyageNo = voyageNo.substring(0, 12); 
      String shipName = rst.getString("chn_name");
      // The HEAD fields, in order: ship CIQ number, 12-char voyage, ship name, English name, the
      // non-E and E container counts, total weight, total packages, bill count, today's date,
      // voyage date, trade type, port, captain, crew, the optional CIQ voyage, and the port
      // sequence.
      strBuf.append("<CABIN>\n");
      strBuf.append("<HEAD>");
      strBuf.append(shipCiq).append("||");
      strBuf.append(voyageNo).append("||");
      strBuf.append(shipName).append("||");
      strBuf.append(StringUtil.noNullString(rst.getString("eng_name")))
      .append("||");
      
      // Counts one row per container and DT_TYPE; the inbound filter is added below.
      sqlStr = "SELECT CONTAINER_NO,B.DT_TYPE,COUNT(container_no) FROM BMS_BL_CONTAINERS_DT D,BMS_BILL_LADING B";
      // Inbound manifests skip bills with DT_TYPE 'E', so eCtNum stays 0 for them.
      if (ioBound.equals("1"))
        sqlStr = new StringBuffer(String.valueOf(sqlStr))
        .append(" WHERE D.BL_NO=B.BL_NO AND B.DT_TYPE!='E' AND B.MANIFEST_NO=?")
        .append(" GROUP BY CONTAINER_NO,B.DT_TYPE")
        .toString();
      else
        sqlStr = new StringBuffer(String.valueOf(sqlStr))
        .append(" WHERE D.BL_NO=B.BL_NO AND B.MANIFEST_NO=?")
            .append(" GROUP BY CONTAINER_NO,B.DT_TYPE").toString();
      st2 = conn.prepareStatement(sqlStr);
      st2.setString(1, manifestNo);
      rst2 = st2.executeQuery();
      // ctNum counts container rows whose DT_TYPE is not E, and eCtNum counts those whose DT_TYPE
      // is E.
      int ctNum = 0;
      int eCtNum = 0;

      String pinCt = "";
      while (rst2.next()) {
        // Example: in an outbound manifest, C1 on two F bills and C2 on one E bill give ctNum 1,
        // eCtNum 1 and pinCt "C1,".
        if (rst2.getString(2).equals("E"))
          eCtNum++;
        else
          ctNum++;
        // Rows are grouped per container and DT_TYPE, so a count above 1 means the container
        // appears in several rows of this manifest. Such containers are gathered into pinCt, e.g.
        // "C1,C2,", for marking in the container lines.
        if (rst2.getInt(3) > 1)
          pinCt = new StringBuffer(String.valueOf(pinCt)).append(rst2.getString(1)).append(",")
              .toString();
      }
      strBuf.append(ctNum);
      strBuf.append("||");
      strBuf.append(eCtNum);
      strBuf.append("||");
      
      // An aggregate without GROUP BY returns one row. With no bills the sums are NULL, which
      // getInt reads as 0. getInt also drops any fractional weight.
      sqlStr = new StringBuffer("SELECT SUM(B.TOTAL_GW),SUM(B.TOTAL_PKGS) FROM BMS_BILL_LADING B WHERE B.MANIFEST_NO=?").toString();
      st2.close();
      st2 = conn.prepareStatement(sqlStr);
      st2.setString(1, manifestNo);
      rst2 = st2.executeQuery();
      if(rst2.next()){
      	// Total weight comes first, then total packages, both as whole numbers.
      	strBuf.append(rst2.getInt(1)).append("||");
      	strBuf.append(rst2.getInt(2)).append("||");
      }else{
      	strBuf.append("||");
      	strBuf.append("||");
      }
      
      // Position where the order count is inserted at the end, once every bill has been counted.
      // Each later insert lands at or after a recorded position, and the per-bill inserts (ctIdx)
      // all come after this one, so this index stays valid until the final insert.
      int orderNumIdx = strBuf.length();
      // Example: with 3 bills, the insert at orderNumIdx turns this "||" into "3||".
      strBuf.append("||");
      // Today's date as yyMMdd comes before the voyage date.
      strBuf.append(DateUtil.getNowStr("yyMMdd")).append("||");
      strBuf.append(vDate).append("||");
      // The trade type is written as its description with the code in brackets, for example
      // "desc(T)".
      strBuf.append(rst.getString("trade_desc")).append("(")
      .append(rst.getString("trade_type")).append(")||");
      
      strBuf.append(vPort).append("||");
      sqlStr = new StringBuffer("SELECT * FROM BMS_MANIFEST_HR_DT WHERE MANIFEST_NO=?").toString();
      st2.close();
      st2 = conn.prepareStatement(sqlStr);
      st2.setString(1, manifestNo);
      rst2 = st2.executeQuery();

      String captain = "";
      String crew = "";
      // Crew rows are read with no ORDER BY, so captain and crew names are joined in the
      // database's row order.
      while (rst2.next()) {
        // Duty "0" marks the captain; several such rows are joined with no separator. Other crew
        // are joined with "**", and the trailing "**" is cut at the end, so "A**B**" gives "A**B".
        if (rst2.getString("duty").equalsIgnoreCase("0"))
          captain = new StringBuffer(String.valueOf(captain))
        .append(rst2.getString("crew")).toString();
        else
          crew = new StringBuffer(String.valueOf(crew)).append(rst2.getString("crew")).append("**")
              .toString();
      }
      strBuf.append(captain).append("||");
      strBuf.append(crew.equalsIgnoreCase("") ? "" : crew.substring(0,crew.length() - 2));
      
      // The CIQ voyage field is written only when hs is given, so the HEAD has one field fewer
      // when hs is null.
      if (hs != null) {
      	// A String is expected under this key. A given CIQ voyage is written as it is, while the
      	// fallback uses the padded 12-char voyage number.
      	String tmp = (String) hs.get("ciq_voyage_no");
        if (tmp != null)
          strBuf.append("||").append(tmp);
        else
          strBuf.append("||").append(voyageNo);
      }
      strBuf.append("||");

      // The port sequence is the last HEAD field.
      String st_port_id_seq = rst.getString("st_port_id_seq");
      // A stored literal "null" counts as empty, and empty falls back to the fixed default route.
      st_port_id_seq = "null".equalsIgnoreCase(st_port_id_seq)?"":st_port_id_seq;
      strBuf.append((st_port_id_seq==null||st_port_id_seq.equalsIgnoreCase(""))?"\u4f5b\u5c71\u65b0\u6e2f(51890)******":st_port_id_seq);

      strBuf.append("</HEAD>\n");
      
      // SELECT * with no ORDER BY, so the bills, and the order numbers they get, follow the
      // database's row order.
      sqlStr = new StringBuffer("SELECT * FROM BMS_BILL_LADING WHERE manifest_no=?").toString();
      // Reuses stmt and replaces rst, so every header column (trade_desc, st_port_id_seq and so
      // on) must be read above this point.
      stmt.close();
      stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, manifestNo);
      rst = stmt.executeQuery();
      
      // Counts bills from 1. The final value is the bill count inserted into the HEAD.
      int orderIdx = 0;
      while(rst.next()) {
      	String blNo = rst.getString("bl_no");
        // Each ORDER line starts with the same ship CIQ number, voyage and ship name as the HEAD.
        strBuf.append("<ORDER>");
        strBuf.append(shipCiq).append("||");
        strBuf.append(voyageNo).append("||");
        strBuf.append(shipName).append("||");
        orderIdx++;
        strBuf.append(orderIdx).append("||");
        strBuf.append(blNo).append("||");
        // Inbound writes consignee before shipper; outbound writes shipper first.
        if (ioBound.equals("1")) {
          strBuf.append(rst.getString("consignee")).append("||");
          strBuf.append(rst.getString("shipper")).append("||");
        } else {
          strBuf.append(rst.getString("shipper")).append("||");
          strBuf.append(rst.getString("consignee")).append("||");
        } 
        // port1, the loading place, port2 and the voyage date follow the two parties.
        strBuf.append(port1).append("||");
      	
      	strBuf.append(loadPlace).append("||");
      	
        strBuf.append(port2).append("||");
        strBuf.append(vDate).append("||");
        sqlStr = new StringBuffer("SELECT D.goods_desc,D.MARKS_NUM,D.pkgs_type FROM BMS_BL_CARGO_DT D WHERE D.BL_NO=?").toString();
        st2.close();
        st2 = conn.prepareStatement(sqlStr);
        st2.setString(1, blNo);
        rst2 = st2.executeQuery();
        // These are reset for each bill, so cargo text never carries over from one bill to the
        // next.
        String goodDesc = "";
        String marks = "";
        String pkgsType = "";
        // Descriptions and marks from all cargo lines are joined with no separator, while pkgsType
        // keeps only the last line's value.
        while (rst2.next()){
          goodDesc = new StringBuffer(String.valueOf(goodDesc)).append(StringUtil.noNullString(rst2.getString("goods_desc"))).toString();
          marks = new StringBuffer(String.valueOf(marks)).append(StringUtil.noNullString(rst2.getString("marks_num"))).toString();
          pkgsType = StringUtil.noNullString(rst2.getString("pkgs_type"));
        }
        strBuf.append(goodDesc).append("||");
        // total_pkgs and total_cbm are read with getInt, which drops any fraction.
        strBuf.append(rst.getInt("total_pkgs")).append("||");
        strBuf.append(pkgsType).append("||");
        strBuf.append(rst.getInt("total_cbm")).append("||");
        strBuf.append(marks).append("||");
        // Position where this bill's container count is inserted after the container loop. Only
        // text for this bill follows it, so inserting here never moves orderNumIdx.
        int ctIdx = strBuf.length();
        strBuf.append("||");
        // The weight is printed as a float, for example 12500 prints as "12500.0".
        strBuf.append(rst.getFloat("total_gw"));
        strBuf.append("\n");
        
        // The inner join to GEN_CONTAINER leaves out container lines that have no registered
        // container, so they are neither printed nor counted. The lines follow D.seq.
        sqlStr = new StringBuffer("SELECT D.*,C.ct_size,C.ct_type FROM BMS_BL_CONTAINERS_DT D,GEN_CONTAINER C WHERE D.container_no=C.container_no AND D.BL_NO=?").append(" order by D.seq").toString();
        st2.close();
        st2 = conn.prepareStatement(sqlStr);
        st2.setString(1, blNo);
        rst2 = st2.executeQuery();
        // Per-bill container counter: it numbers the CONTA lines from 1 and ends as this bill's
        // container count.
        int ctSeq = 0;

        char p = '\u62fc';
        while (rst2.next()) {
          ctSeq++;
          String ctNo = rst2.getString("container_no");
          String ctSize = rst2.getString("ct_size");
          String sNo = "";
          // A shared container gets the suffix char p on its size and, if HQ, "HQ" after the seal
          // number. An unshared HQ container gets "HQ" on its size instead.
          if (pinCt.indexOf(ctNo) > -1){
          	ctSize = new StringBuffer(String.valueOf(ctSize)).append(p).toString();
          	if("HQ".equals(rst2.getString("ct_type")))sNo = "HQ";
          }else{
          	if("HQ".equals(rst2.getString("ct_type")))ctSize = new StringBuffer(String.valueOf(ctSize)).append("HQ").toString();
          }
          strBuf.append("<CONTA>");
          strBuf.append(shipCiq).append("||");
          strBuf.append(voyageNo).append("||");
          strBuf.append(blNo).append("||");
          strBuf.append(ctSeq).append("||");
          strBuf.append(ctNo).append("||");
          strBuf.append(ctSize).append("||");
          // The seal number and the HQ mark are joined with no separator, so seal "S1" on a shared
          // HQ container prints "S1HQ".
          strBuf.append(StringUtil.noNullString(rst2.getString("seal_no"))).append(sNo);
          strBuf.append("</CONTA>\n");
        }
        // Example: a bill with 3 containers gets "3" just before "||" and its weight.
        strBuf.insert(ctIdx, ctSeq);
        // A bill without containers still gets one CONTA line with seq 1, the fixed label and an
        // empty seal field. The count inserted above stays 0.
        if (ctSeq == 0) {
          char[] sh={'\u6563','\u8d27'};
          strBuf.append("<CONTA>");
          strBuf.append(shipCiq).append("||");
          strBuf.append(voyageNo).append("||");
          strBuf.append(blNo).append("||");
          strBuf.append(1).append("||");
          // 散货
          strBuf.append(sh).append("||").append("||");
          strBuf.append("</CONTA>\n");
        } 
        // Each ORDER is closed after its CONTA lines.
        strBuf.append("</ORDER>\n");
      } 
      // Example: 2 bills put "2" between the package total and today's date in the HEAD.
      strBuf.insert(orderNumIdx, orderIdx);

      strBuf.append("</CABIN>");
      // The result has this shape: the upload count and ':', then <CABIN>, the HEAD line, each
      // ORDER with its CONTA lines and closing tag, and finally </CABIN>.
      return strBuf.toString();
    } catch (UserException ue) {
      throw ue;
    } catch (SQLException sqlEx) {
      try{
        conn.rollback();
      }catch(Exception e){
        myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
      }
      String errMsg = new StringBuffer(String.valueOf(sqlEx
        .getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode())
        .toString();
    errMsg = new StringBuffer(String.valueOf(errMsg)).append("\nSQL statement:")
        .append(sqlStr).toString();
      myLog.log(LogLevel.INFO,errMsg);
      throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING,e.toString());
      throw new UserException("err001", e);
    } 
    finally {
      if (conn != null)
        try {
          conn.setAutoCommit(true);
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING,"Connection Close Exception!");
        }
        myLog.log(LogLevel.FINER, "BmsManifestBean getCiqTxtOfManifest method Finish.");
    }
  }
  
  public void uploadCiqCount(String manifestNo) throws UserException {
    myLog.log(LogLevel.FINER,"BmsManifestBean uploadCiqCount method Start...");
    Connection conn = null;
    String sqlStr = null;
    try {
      conn = DBBean.getConnection();
      // A manifest number with no row updates nothing and raises no error.
      sqlStr = "UPDATE BMS_MANIFEST_HD SET upload_count=upload_count+1";
      sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" WHERE manifest_no=?").toString();
      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, manifestNo);
      // The database adds one in a single UPDATE. A NULL upload_count stays NULL, because NULL + 1
      // is NULL in SQL.
      stmt.executeUpdate();
      myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
      stmt.close();
    } catch (SQLException sqlEx) {
      String errMsg = new StringBuffer(String.valueOf(sqlEx
        .getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode())
        .toString();
    errMsg = new StringBuffer(String.valueOf(errMsg)).append("\nSQL statement:")
        .append(sqlStr).toString();
      myLog.log(LogLevel.INFO,errMsg);
      throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING,e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null)
        try {
          conn.close();
          conn=null;
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING,"Connection Close Exception!");
        }
        myLog.log(LogLevel.FINER,"BmsManifestBean uploadCiqCount method Finish.");
    } 
  }

	/**
	 * Changes a container number from oldCt to newCt in one transaction.
	 * The stDate limit is only applied when an export manifest number is given.
	 */
	public void updateManifestCtNo(String ipManifestNo, String arDate, String epManifestNo, String stDate, String oldCt, String newCt, String user) throws UserException {
		myLog.log( LogLevel.FINER, "BmsManifestBean updateManifestCtNo method Start...");
		Connection conn = null;
		String sqlStr = null;
		try{
			conn = DBBean.getConnection();
			// All steps share this transaction; commit happens only after every step, and any
			// failure rolls all of them back.
			conn.setAutoCommit(false);
			//新櫃號
			insertCtInfo(conn, newCt, oldCt, user);
			// Runs after insertCtInfo has given newCt a GEN_CONTAINER row, and before the operate
			// and bill rows change. It finds the entry request through YMS_OPERATE_CONTAINER or
			// BMS_BL_CONTAINERS_DT rows that still hold oldCt.
			checkHistoryCtInfo(conn, newCt, oldCt, ipManifestNo);
			// The import manifest's bills are always switched.
			checkBlCtInfo(conn, newCt, oldCt, ipManifestNo);      //update bms_bl_containers_dt 更新櫃號

			// The export manifest's bills of lading are switched as well, but only when its number
			// is given.
			if ( epManifestNo != null && !epManifestNo.equals("") ){
				checkBlCtInfo(conn, newCt, oldCt, epManifestNo);      //update bms_bl_containers_dt 更新櫃號
			}

			// stDate is passed only with an export manifest; otherwise every step matches from
			// arDate onward with no end date.
			if ( epManifestNo != null && !epManifestNo.equals("") ){
				// Operate rows are matched by voucher, or by request date from arDate up to stDate
				// when given.
				checkOpaCtInfo(conn, newCt, oldCt, ipManifestNo, arDate, epManifestNo, stDate);  //更新主檔號及起訖日之間的櫃號
			}else{
				checkOpaCtInfo(conn, newCt, oldCt, ipManifestNo, arDate, null, null);
			}
			if ( epManifestNo != null && !epManifestNo.equals("") ){
				// Equipment receipts are switched by request date range.
				checkReqCtInfo(conn, newCt, oldCt, arDate, stDate);  //更新櫃號
			}else{
				checkReqCtInfo(conn, newCt, oldCt, arDate, null);
			}
			if ( epManifestNo != null && !epManifestNo.equals("") ){
				// Proxy requests use the same date range.
				checkProxyCtInfo(conn, newCt, oldCt, arDate, stDate);  //更新櫃號
			}else{
				checkProxyCtInfo(conn, newCt, oldCt, arDate, null);
			}
			if ( epManifestNo != null && !epManifestNo.equals("") ){
				// Damage records are matched by registration date.
				checkDamageCtInfo(conn, newCt, oldCt, arDate, stDate);  //更新櫃號
			}else{
				checkDamageCtInfo(conn, newCt, oldCt, arDate, null);
			}
			if ( epManifestNo != null && !epManifestNo.equals("") ){
				// Move history is matched by move date.
				checkCtMoveHistory(conn, newCt, oldCt, arDate, stDate);  //更新櫃號
			}else{
				checkCtMoveHistory(conn, newCt, oldCt, arDate, null);
			}
			if ( epManifestNo != null && !epManifestNo.equals("") ){
				// Subtenancy records are matched by subtenancy date.
				checkSubtenancyCtInfo(conn, newCt, oldCt, arDate, stDate);  //更新櫃號
			}else{
				checkSubtenancyCtInfo(conn, newCt, oldCt, arDate, null);
			}

			// The current-position row has no date limit, so any row for oldCt moves to newCt.
			checkCurrentCtInfo(conn, newCt, oldCt);
			// Runs last, after every table above has been moved off oldCt.
			delectErrorCtInfo(conn, oldCt);
			// A single commit covers every step.
			conn.commit();

		}catch(SQLException sqlEx){
			try{
				conn.rollback();
			}catch(Exception e){
				myLog.log(LogLevel.WARNING, "Connection Rollback Exception!");
			}
			// The helpers wrap their own failures as UserException "err001", so a SQLException
			// reaches this branch only from calls made directly in this method.
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:"+ sqlEx.getErrorCode();
			errMsg += "\nSQL statement:"+ sqlStr;
			myLog.log( LogLevel.INFO , errMsg );
			throw new UserException( "sql"+sqlEx.getErrorCode() );
		}catch(Exception e){
			try{
				// If getConnection failed, conn is null; the exception from rollback is caught
				// below and logged as a rollback warning.
				conn.rollback();
			}catch(Exception ex){
				myLog.log(LogLevel.WARNING, "Connection Rollback Exception!");
			}
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException( "err001", e);
		}finally{
			try{
				if (conn!=null) {
				    conn.close();
				    conn = null;
				}
			}catch(Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
 			}
			myLog.log( LogLevel.FINER, "BmsManifestBean updateManifestCtNo method Finish.");
		}
	}

	/**
	 * Sets the status of the manifest header.
	 * @param d
	 * @throws UserException
	 */
	public void updateStatus( BmsManifestDO d ) throws UserException{
		myLog.log( LogLevel.FINER, "BmsManifestBean updateStatus method Start...");
		Connection conn = null;
		String sqlStr = null;
		try{

			//get connection
			conn = DBBean.getConnection();

			// There is no transition check here, unlike saveManifestHd; any status is written as
			// given.
			sqlStr = "UPDATE BMS_MANIFEST_HD SET status=?";
			sqlStr += " WHERE manifest_no=?";
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			// String.valueOf writes the text "null" when the status is null.
			stmt.setString(1, String.valueOf(d.getStatus()));
			stmt.setString(2, String.valueOf(d.getManifestNo()));
			// An unknown manifest number updates no rows and raises no error.
			stmt.executeUpdate();
			myLog.log( LogLevel.WRITESQL , MyLogger.getSQLStr( LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr ));

			stmt.close();
		}catch(SQLException sqlEx){
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:"+ sqlEx.getErrorCode();
			errMsg += "\nSQL statement:"+ sqlEx.getSQLState();
			myLog.log( LogLevel.INFO , errMsg );
			throw new UserException( "sql"+sqlEx.getErrorCode() );
		}catch(Exception e){
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException( "err001", e);
		}finally{
			try{
				if (conn!=null) {
				    conn.close();
				    conn = null;
				}
			}catch(Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
 			}
			myLog.log( LogLevel.FINER, "BmsManifestBean updateStatus method Finish.");
		}
	}

	/**
	 * 查詢主檔號,使用條件:船代號，港口、船時
	 * modStatus "in" uses the arrival port and date, anything else the departure port and date.
	 * Returns the last manifest number found, or "" if none.
	 */
	public String checkManifest(Integer shipId, String portId, String shipDate, String modStatus) throws UserException{
		String pk = "";
		Connection conn = null;
		try{

			//get a database connection.
			conn = DBBean.getConnection();

			// shipId is concatenated into the statement. A null shipId gives SHIP_ID = null, which
			// matches no row, so "" is returned.
			String sqlStr = "SELECT MANIFEST_NO FROM BMS_MANIFEST_HD WHERE SHIP_ID = " + shipId;
			//check ship date,port
			if ( modStatus!=null && modStatus.equals("in") ){
				// The date is compared for equality with midnight of the given day, so a stored
				// date that has a time part does not match.
				sqlStr += " AND AR_PORT_ID = ?"
				+ " AND AR_DATE = to_date(?, '" + "YYYY-MM-DD" + "')";
			}else{
				sqlStr += " AND ST_PORT_ID = ?"
				+ " AND ST_DATE = to_date(?, '" + "YYYY-MM-DD" + "')";
			}

			// The port is bound to the first placeholder and the date to the second, in both
			// branches.
			PreparedStatement stmt = conn.prepareStatement( sqlStr );
			stmt.setString(1, portId);
			stmt.setString(2, shipDate);
			ResultSet rs  = stmt.executeQuery();

			// Keeps the last row read; with several matches the result follows the database's row
			// order, as the query has no ORDER BY.
			while (rs.next()) {
			    pk = rs.getString(1);
			}
			rs.close();
			stmt.close();
			return pk;
		}catch(SQLException sqlEx){
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:"+ sqlEx.getErrorCode();
			errMsg += "\nSQL statement:"+ sqlEx.getSQLState();
			myLog.log( LogLevel.INFO , errMsg );
			throw new UserException( "sql"+sqlEx.getErrorCode() );
		}catch(Exception e){
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException( "err001", e);
		}finally{
			try{
				if (conn!=null) {
				    conn.close();
				    conn = null;
				}
			}catch(Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
 			}
			myLog.log( LogLevel.FINER, "BmsManifestBean updateStatus method Finish.");
		}
	}

	/**
	 * Works on the caller's connection and transaction; it neither commits nor closes.
	 */
	public void insertCtInfo(Connection conn, String newCt, String oldCt, String user) throws UserException{
		try{
			//check container_no exists
			String sqlStr = "SELECT CONTAINER_NO FROM GEN_CONTAINER WHERE CONTAINER_NO = ?";
			PreparedStatement stmt = conn.prepareStatement( sqlStr );
			stmt.setString( 1, newCt );
			ResultSet rs  = stmt.executeQuery();
			// An existing newCt row is kept as it is. If oldCt has no GEN_CONTAINER row either,
			// the INSERT ... SELECT inserts nothing.
			if ( !rs.next() ){
				//container_no not exists,copy it from the old container
				sqlStr = "INSERT INTO GEN_CONTAINER(container_no,company_id,ct_size,ct_type,reg_date,reg_user_id) ";
				// The copy takes company, size and type from oldCt, with the registration time
				// from the database clock and the given user.
				sqlStr += " SELECT ?,company_id,ct_size,ct_type,sysdate,?";
				sqlStr += " FROM GEN_CONTAINER WHERE container_no=?";

				PreparedStatement stmt1 = conn.prepareStatement( sqlStr );
				stmt1.setString( 1, newCt );
				stmt1.setString( 2, user );
				stmt1.setString( 3, oldCt );
				// The insert belongs to the caller's transaction, so a rollback in
				// updateManifestCtNo removes it again.
				stmt1.executeUpdate();
				myLog.log( LogLevel.WRITESQL , MyLogger.getSQLStr( LogLevel.WRITESQL,"BY "+user+" \n"+sqlStr ));
				stmt1.close();
			}
			rs.close();
			stmt.close();
		}catch(Exception e){
			myLog.log(LogLevel.WARNING, e.toString());
			// Any failure, SQL or not, leaves this method as "err001" with the cause attached.
			throw new UserException( "err001", e);
		}
	}

	/**
	 * 更新 BMS_BL_CONTAINERS_DT 櫃號 for the bills of lading of manifest pk.
	 * @param conn
	 * @param newCt
	 * @param oldCt
	 * @param pk
	 * @throws UserException
	 */
	public void checkBlCtInfo(Connection conn, String newCt, String oldCt, String pk) throws UserException{
		try{
			// Only container rows on bills of lading of manifest pk change.
			String sqlStr = "UPDATE BMS_BL_CONTAINERS_DT SET CONTAINER_NO = ?"
			+ " WHERE CONTAINER_NO = ?"
			+ " AND BL_NO IN " + "(SELECT BL_NO FROM BMS_BILL_LADING WHERE MANIFEST_NO = ?)";
			PreparedStatement stmt = conn.prepareStatement( sqlStr );
			stmt.setString( 1, newCt );
			stmt.setString( 2, oldCt );
			stmt.setString( 3, pk );
			// Called once per manifest, so the import and export manifests' bills are switched by
			// separate calls.
			stmt.executeUpdate();
			myLog.log( LogLevel.WRITESQL, MyLogger.getSQLStr( LogLevel.WRITESQL,sqlStr ));
			stmt.close();
		}catch(Exception e){
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException( "err001", e);
		}
	}

	/**
	 * 更新 YMS_OPERATE_CONTAINER and yms_ct_move_history 櫃號
	 * @param conn
	 * @param newCt
	 * @param oldCt
	 * @param pk
	 * @param arDate
	 * @param epPk
	 * @param stDate
	 * @throws UserException
	 */
	public void checkOpaCtInfo(Connection conn, String newCt, String oldCt, String pk, String arDate, String epPk, String stDate) throws UserException{
		try{
			List<String> params = new ArrayList<String>();
			// The statement and params grow side by side; each placeholder appended is matched by
			// a value added right after it.
			String sqlStr = "UPDATE YMS_OPERATE_CONTAINER SET CONTAINER_NO = ?"
			+ " WHERE CONTAINER_NO = ?"
			+ " AND REQ_NO IN" + " (SELECT REQ_NO FROM YMS_OPERATE_REQ WHERE";
			params.add( newCt );
			params.add( oldCt );
			if( epPk != null && !epPk.equals("") ){
				// With an export manifest and stDate, the subquery reads ( VOUCHER_NO = ? OR
				// VOUCHER_NO = ?) OR ( TRUNC(REQ_TIME) >= ... AND TRUNC(REQ_TIME) <= ...), binding
				// six values in order: newCt, oldCt, pk, epPk, arDate, stDate.
				sqlStr += " (";
			}
			sqlStr += " VOUCHER_NO = ?";
			params.add( pk );
			if( epPk != null && !epPk.equals("") ){
				// Closes the parenthesis opened for the export case.
				sqlStr += " OR VOUCHER_NO = ?)";
				params.add( epPk );
			}
			if (stDate != null && !stDate.equals("")) {
				sqlStr += " OR (";
			} else {
				// Without stDate the date part has no upper bound, giving VOUCHER_NO = ? OR
				// TRUNC(REQ_TIME) >= ? with four bound values: newCt, oldCt, pk, arDate.
				sqlStr += " OR";
			}
			// Without an export number, the subquery reads VOUCHER_NO = ? OR TRUNC(REQ_TIME) >= ?,
			// so requests of any voucher from arDate on qualify along with this manifest's.
			if( arDate != null && !arDate.equals("") ){
				sqlStr += " TRUNC(REQ_TIME) >= TO_DATE(?, '" + "YYYY-MM-DD" + "')";
				params.add( arDate );
			}
			if (stDate != null && !stDate.equals("")) {
				sqlStr += " AND TRUNC(REQ_TIME) <= TO_DATE(?, '" + "YYYY-MM-DD" + "'))";
				params.add( stDate );
			}
			// Closes the IN subquery opened above; every placeholder appended must be matched by a
			// params.add in the same order.
			sqlStr += ")";
			PreparedStatement stmt = conn.prepareStatement( sqlStr );
			bindStrings( stmt, params );
			stmt.executeUpdate();
			myLog.log( LogLevel.WRITESQL, MyLogger.getSQLStr( LogLevel.WRITESQL,sqlStr ));
			stmt.close();
			params = new ArrayList<String>();
			// A second statement with a fresh list: move-history rows of oldCt from arDate on, up
			// to stDate when given.
			sqlStr = "UPDATE yms_ct_move_history SET container_no=?"
			+ " WHERE CONTAINER_NO = ?"
			+ " AND move_date >= TO_DATE(?, '" + "YYYY-MM-DD" + "')";
			params.add( newCt );
			params.add( oldCt );
			// arDate is bound here whether or not it is empty.
			params.add( arDate );
			if (stDate != null && !stDate.equals("")) {
				// TRUNC keeps the whole stDate day inclusive; the lower bound needs none, since a
				// YYYY-MM-DD date converts to midnight.
				sqlStr += " AND trunc(move_date) <= TO_DATE(?, '" + "YYYY-MM-DD" + "')";
				params.add( stDate );
			}

			stmt = conn.prepareStatement( sqlStr );
			bindStrings( stmt, params );
			stmt.executeUpdate();
			myLog.log( LogLevel.WRITESQL, MyLogger.getSQLStr( LogLevel.WRITESQL,sqlStr ));

			stmt.close();
		}catch(Exception e){
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException( "err001", e);
		}
	}

	public void checkReqCtInfo(Connection conn, String newCt, String oldCt, String arDate, String stDate) throws UserException{
		try{
			//find the receipts of the old container_no within the dates
			String sqlStr = "SELECT DISTINCT REQ_NO FROM YMS_EQUIPMENT_RECEIPT WHERE CONTAINER_NO = ?"
							+ " AND TRUNC(REQ_DATE) >= TO_DATE(?, '" + "YYYY-MM-DD" + "')";
			if (stDate != null && !stDate.equals("")) {
				sqlStr += " AND TRUNC(REQ_DATE) <= TO_DATE(?, '" + "YYYY-MM-DD" + "')";
			}
			// Placeholders are oldCt, arDate, and then stDate only when it is given.
			PreparedStatement stmt = conn.prepareStatement( sqlStr );
			stmt.setString( 1, oldCt );
			stmt.setString( 2, arDate );
			// Index 3 exists only when the stDate clause was appended above, so both checks must
			// stay alike.
			if (stDate != null && !stDate.equals("")) {
				stmt.setString( 3, stDate );
			}
			ResultSet rs  = stmt.executeQuery();
			// One UPDATE runs per receipt number found, and each changes only the oldCt rows of
			// that receipt.
			while ( rs.next() ){
				String reqNo = rs.getString(1);
				// Limited to the oldCt rows of each receipt, so other containers on the same
				// REQ_NO are left unchanged.
				sqlStr = "UPDATE YMS_EQUIPMENT_RECEIPT SET CONTAINER_NO = ?"
				+ " WHERE REQ_NO = ?"
				+ " AND CONTAINER_NO = ?";
				PreparedStatement stmt1 = conn.prepareStatement( sqlStr );
				stmt1.setString( 1, newCt );
				stmt1.setString( 2, reqNo );
				stmt1.setString( 3, oldCt );
				stmt1.executeUpdate();
				myLog.log( LogLevel.WRITESQL, MyLogger.getSQLStr( LogLevel.WRITESQL,sqlStr ));
				stmt1.close();
			}
			rs.close();
			stmt.close();
		}catch(Exception e){
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException( "err001", e);
		}
	}

	public void checkProxyCtInfo(Connection conn, String newCt, String oldCt, String arDate, String stDate) throws UserException{
		try{
			//find the proxy requests of the old container_no within the dates
			String sqlStr = "SELECT DISTINCT P.REQ_NO FROM BMS_PROXY_CONTAINER_DT C, BMS_PROXY_REQ P WHERE C.CONTAINER_NO = ?"
							+ " AND TRUNC(P.REQ_DATE) >= TO_DATE(?, '" + "YYYY-MM-DD" + "')";
			if (stDate != null && !stDate.equals("")) {
				sqlStr += " AND TRUNC(P.REQ_DATE) <= TO_DATE(?, '" + "YYYY-MM-DD" + "')";
			}
			// Same binding order as checkReqCtInfo: oldCt, arDate, then stDate when given.
			PreparedStatement stmt = conn.prepareStatement( sqlStr );
			stmt.setString( 1, oldCt );
			stmt.setString( 2, arDate );
			if (stDate != null && !stDate.equals("")) {
				stmt.setString( 3, stDate );
			}
			ResultSet rs  = stmt.executeQuery();
			// One UPDATE runs per proxy request found.
			while ( rs.next() ){
				String reqNo = rs.getString(1);
				// Only the oldCt rows of each proxy request change; other containers on it are
				// left unchanged.
				sqlStr = "UPDATE BMS_PROXY_CONTAINER_DT SET CONTAINER_NO = ?"
				+ " WHERE REQ_NO = ?"
				+ " AND CONTAINER_NO = ?";
				PreparedStatement stmt1 = conn.prepareStatement( sqlStr );
				stmt1.setString( 1, newCt );
				stmt1.setString( 2, reqNo );
				stmt1.setString( 3, oldCt );
				stmt1.executeUpdate();
				myLog.log( LogLevel.WRITESQL, MyLogger.getSQLStr( LogLevel.WRITESQL,sqlStr ));
				stmt1.close();
			}
			rs.close();
			stmt.close();
		}catch(Exception e){
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException( "err001", e);
		}
	}

	/**
	 * Binds in list order starting at index 1, so the list must follow the order of the ? marks in
	 * the statement.
	 */
	private void bindStrings(PreparedStatement stmt, List<String> params) throws SQLException {
		for (int i = 0; i < params.size(); i++) {
			stmt.setString(i + 1, params.get(i));
		}
	}

    /**
     * 修改残损记录中日期范围内的相关箱号信息
     */
    public void checkDamageCtInfo(Connection conn, String newCt, String oldCt,
                                  String arDate, String stDate) throws UserException {

        try {
            Statement stmt = conn.createStatement();
            String sqlStr = "SELECT DISTINCT SEQ_ID FROM YMS_CONTAINER_DAMAGED_HD ";
            // Values are placed as literals through StringUtil.toSQLchar instead of placeholders.
            sqlStr += "WHERE CONTAINER_NO = " + StringUtil.toSQLchar(oldCt)
                    + " AND TRUNC(REG_TIME) >= TO_DATE(" + StringUtil.toSQLchar(arDate)
                    + ", '" + "YYYY-MM-DD" + "')";
            // With stDate, the range is closed at both ends; without it, every record from arDate
            // on is included.
            if (stDate != null && !stDate.equals("")) {
                sqlStr += " AND TRUNC(REG_TIME) <= TO_DATE(" + StringUtil.toSQLchar(stDate)
                        + ", '" + "YYYY-MM-DD" + "')";
            }
            ResultSet rs = stmt.executeQuery(sqlStr);
            while (rs.next()) {
                String seq = rs.getString(1);
                // The UPDATE repeats the oldCt condition alongside the SEQ_ID from the select.
                sqlStr = "UPDATE YMS_CONTAINER_DAMAGED_HD SET CONTAINER_NO = "
                        + StringUtil.toSQLchar(newCt)
                        + " WHERE SEQ_ID = " + StringUtil.toInteger(seq)
                        + " AND CONTAINER_NO = " + StringUtil.toSQLchar(oldCt);
                Statement stmt1 = conn.createStatement();
                stmt1.executeUpdate(sqlStr);
                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
                stmt1.close();
            }
            rs.close();
            stmt.close();
        } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            throw new UserException("err001", ex);
        }

    }

    /**
     * 修改转租上下箱明细表的相关的箱号信息
     */
    public void checkSubtenancyCtInfo(Connection conn, String newCt, String oldCt,
                                      String arDate, String stDate) throws UserException {

        try {
            // Values are placed as literals, as in checkDamageCtInfo.
            Statement stmt = conn.createStatement();
            String sqlStr = "SELECT DISTINCT S.REQ_NO FROM YMS_SUBTENANCY_REQ S, YMS_SUBTENANCY_CONTAINER_DT C";
            sqlStr += " WHERE C.CONTAINER_NO = " + StringUtil.toSQLchar(oldCt)
                    + " AND TRUNC(S.SUBTENANCY_DATE) >= TO_DATE(" + StringUtil.toSQLchar(arDate)
                    + ", '" + "YYYY-MM-DD" + "')";
            if (stDate != null && !stDate.equals("")) {
                sqlStr += " AND TRUNC(S.SUBTENANCY_DATE) <= TO_DATE(" + StringUtil.toSQLchar(stDate)
                        + ", '" + "YYYY-MM-DD" + "')";
            }
            ResultSet rs = stmt.executeQuery(sqlStr);
            while (rs.next()) {
                String seq = rs.getString(1);
                // seq holds a REQ_NO here, and it is quoted with toSQLchar rather than converted
                // to a number.
                sqlStr = "UPDATE YMS_SUBTENANCY_CONTAINER_DT SET CONTAINER_NO = "
                        + StringUtil.toSQLchar(newCt)
                        + " WHERE REQ_NO = " + StringUtil.toSQLchar(seq)
                        + " AND CONTAINER_NO = " + StringUtil.toSQLchar(oldCt);
                Statement stmt1 = conn.createStatement();
                stmt1.executeUpdate(sqlStr);
                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
                stmt1.close();
            }
            rs.close();
            stmt.close();
        } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            throw new UserException("err001", ex);
        }

    }

    /**
     * 修改堆场箱的历史动态,把对应进场作业下原箱号的记录改为新箱号
     */
    public void checkHistoryCtInfo(Connection conn, String newCt, String oldCt,
                                   String ipManifestNo) throws UserException {

        try {
            Statement stmt = conn.createStatement();

            // First lookup: the import manifest's operate request that lists oldCt. Only the first
            // request found is used.
            String sqlStr = "SELECT DISTINCT O.REQ_NO FROM YMS_OPERATE_REQ O, YMS_OPERATE_CONTAINER C";
            sqlStr += " WHERE C.CONTAINER_NO = " + StringUtil.toSQLchar(oldCt)
                    + " AND O.VOUCHER_NO = " + StringUtil.toSQLchar(ipManifestNo);
            sqlStr += " AND C.REQ_NO = O.REQ_NO";
            ResultSet rs = stmt.executeQuery(sqlStr);
            String oldHistoryReqNo = null;
            if (rs.next()) {
                oldHistoryReqNo = rs.getString(1);
            } else {
                // 找不到作业时，从未出场的设备交接单中查找
                sqlStr = "SELECT O.req_no FROM yms_operate_req O,yms_equipment_receipt E,";
                // Fallback lookup: an operate request whose voucher is an equipment receipt with
                // ct_out_status 'N', for a bill that lists oldCt.
                sqlStr += "bms_bill_lading B,bms_bl_containers_dt D ";
                sqlStr += "WHERE O.voucher_no=E.req_no AND E.ct_out_status='N' AND E.bl_no=B.bl_no ";
                sqlStr += "AND B.bl_no=D.bl_no AND E.container_no=D.container_no ";
                sqlStr += "AND D.container_no=" + StringUtil.toSQLchar(oldCt);
                // Re-executing stmt closes the first ResultSet, so rs now refers to the fallback
                // results.
                rs = stmt.executeQuery(sqlStr);
                if (rs.next()) {
                    oldHistoryReqNo = rs.getString(1);
                }
            }
            // When no request is found, no history row changes.
            if (oldHistoryReqNo != null) {
                // Only history rows entered under that request and holding oldCt change.
                sqlStr = "UPDATE YMS_CONTAINER_HISTORY SET CONTAINER_NO = "
                        + StringUtil.toSQLchar(newCt)
                        + " WHERE IN_OPA_NO = " + StringUtil.toSQLchar(oldHistoryReqNo)
                        + " AND CONTAINER_NO = " + StringUtil.toSQLchar(oldCt);
                Statement stmt1 = conn.createStatement();
                stmt1.executeUpdate(sqlStr);
                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
                stmt1.close();
            }
            rs.close();
            stmt.close();
        } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            throw new UserException("err001", ex);
        }
    }

    /**
     * 删除GEN_CONTAINER中原箱号的垃圾数据,如果被YMS_CONTAINER_HISTORY使用,
     * 就不删了
     */
    public void delectErrorCtInfo(Connection conn, String oldCt) throws UserException {
        try {
            Statement stmt = conn.createStatement();

            String sqlStr = "SELECT DISTINCT CONTAINER_NO FROM YMS_CONTAINER_HISTORY";
            sqlStr += " WHERE CONTAINER_NO = " + StringUtil.toSQLchar(oldCt);
            ResultSet rs = stmt.executeQuery(sqlStr);
            // Runs last, after the history rows tied to the manifest's request have been switched.
            // oldCt's GEN_CONTAINER row survives only if some other history row still uses it.
            if (!rs.next()) {
                sqlStr = "DELETE GEN_CONTAINER WHERE container_no=" + StringUtil.toSQLchar(oldCt);
                stmt.executeUpdate(sqlStr);
                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
            }
            rs.close();
            stmt.close();
        } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            throw new UserException("err001", ex);
        }
    }

    /**
     * 处理箱动态表，如果原箱号生成箱动态了，就修改成新箱号。
     */
    public void checkCurrentCtInfo(Connection conn, String newCt, String oldCt)
            throws UserException {
        try {
            Statement stmt = conn.createStatement();

            String sqlStr = "SELECT DISTINCT CONTAINER_NO FROM YMS_CONTAINER_CURRENT";
            sqlStr += " WHERE CONTAINER_NO = " + StringUtil.toSQLchar(oldCt);
            ResultSet rs = stmt.executeQuery(sqlStr);
            // The DISTINCT select yields at most one row, so the loop runs at most once, and that
            // one UPDATE moves every oldCt row.
            while (rs.next()) {
                sqlStr = "UPDATE YMS_CONTAINER_CURRENT SET CONTAINER_NO = "
                        + StringUtil.toSQLchar(newCt)
                        + " WHERE CONTAINER_NO = " + StringUtil.toSQLchar(oldCt);
                Statement stmt1 = conn.createStatement();
                stmt1.executeUpdate(sqlStr);
                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
                stmt1.close();
            }
            rs.close();
            stmt.close();
        } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            throw new UserException("err001", ex);
        }
    }

    /**
     * 处理箱移动历史表，修改日期范围内的箱号信息
     */
    public void checkCtMoveHistory(Connection conn, String newCt, String oldCt, String arDate, String stDate) throws UserException {

        try {
            Statement stmt = conn.createStatement();
            String sqlStr = "SELECT DISTINCT SEQ_ID FROM YMS_CT_MOVE_HISTORY ";
            sqlStr += "WHERE CONTAINER_NO = " + StringUtil.toSQLchar(oldCt) + " AND";
            // The parenthesis opened here is closed by the "))" added with the stDate bound. With
            // stDate, the clause reads AND ( TRUNC(MOVE_DATE) >= ... AND TRUNC(MOVE_DATE) <= ...);
            // without it, only the lower bound follows AND.
            if (stDate != null && !stDate.equals("")) {
                if (stDate != null && !stDate.equals("")) {
                    sqlStr += " (";
                }
            }
            sqlStr += " TRUNC(MOVE_DATE) >= TO_DATE(" + StringUtil.toSQLchar(arDate)
                    + ", '" + "YYYY-MM-DD" + "')";
            if (stDate != null && !stDate.equals("")) {
                sqlStr += " AND TRUNC(MOVE_DATE) <= TO_DATE(" + StringUtil.toSQLchar(stDate)
                        + ", '" + "YYYY-MM-DD" + "'))";
            }
            ResultSet rs = stmt.executeQuery(sqlStr);
            while (rs.next()) {
                String seq = rs.getString(1);
                // The UPDATE repeats the container and date conditions alongside SEQ_ID.
                sqlStr = "UPDATE YMS_CT_MOVE_HISTORY SET CONTAINER_NO = "
                        + StringUtil.toSQLchar(newCt)
                        + " WHERE CONTAINER_NO = " + StringUtil.toSQLchar(oldCt)
                        + " AND SEQ_ID = " + StringUtil.toInteger(seq) + " AND";
                if (stDate != null && !stDate.equals("")) {
                    if (stDate != null && !stDate.equals("")) {
                        sqlStr += " (";
                    }
                }
                sqlStr += " TRUNC(MOVE_DATE) >= TO_DATE(" + StringUtil.toSQLchar(arDate)
                        + ", '" + "YYYY-MM-DD" + "')";
                if (stDate != null && !stDate.equals("")) {
                    sqlStr += " AND TRUNC(MOVE_DATE) <= TO_DATE(" + StringUtil.toSQLchar(stDate)
                            + ", '" + "YYYY-MM-DD" + "'))";
                }
                Statement stmt1 = conn.createStatement();
                stmt1.executeUpdate(sqlStr);
                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
                stmt1.close();
            }
            rs.close();
            stmt.close();

        } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            throw new UserException("err001", ex);
        }

    }

    /**
     * 得到舱单下提单的集装箱列表,每项为"箱号(出现次数)"
     */
    public Collection getManifestCts_ex_All(String pks_ex) throws UserException {
        myLog.log(LogLevel.FINER, "BmsManifestBean getManifestCts method Start...");
        Connection conn = null;
        String sqlStr = null;
        Vector resV = new Vector();

        try {
            // An empty list returns an empty Vector without opening a connection. A null argument
            // throws NullPointerException, which reaches the caller as "err001".
            if (pks_ex.equalsIgnoreCase("")) {
                return resV;
            }
            conn = DBBean.getConnection();

            sqlStr = "SELECT container_no,count(container_no)";
            sqlStr += " FROM BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D ";
            // pks_ex is appended as it is after IN, so it must already be a complete parenthesized
            // list such as ('M1','M2').
            sqlStr += " WHERE B.bl_no=D.bl_no AND B.manifest_no in " + pks_ex;
            sqlStr += " GROUP BY container_no";
            Statement stmt = conn.createStatement();
            ResultSet rst = stmt.executeQuery(sqlStr);
            // Counts are per container across all the listed manifests, for example "C1(3)".
            while (rst.next()) {
                String tmp = rst.getString(1);
                tmp += "(" + rst.getInt(2) + ")";
                resV.addElement(tmp);
            }

            rst.close();
            stmt.close();

            return resV;
        } catch (SQLException sqlEx) {
            String errMsg = sqlEx.getMessage();
            errMsg += "\nErrCode:" + sqlEx.getErrorCode();
            errMsg += "\nSQL statement:" + sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqlEx.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                    conn = null;
                } catch (Exception e) {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER, "BmsManifestBean getManifestCts method Finish.");
        }
    }

    /**
     * 得到舱单下提单的集装箱列表,每项为"箱号(出现次数)"
     */
    public Collection getManifestCts_in_All(String pks_in) throws UserException {
        myLog.log(LogLevel.FINER, "BmsManifestBean getManifestCts method Start...");
        Connection conn = null;
        String sqlStr = null;
        Vector resV = new Vector();

        try {
            // Same early return as getManifestCts_ex_All.
            if (pks_in.equalsIgnoreCase("")) {
                return resV;
            }
            conn = DBBean.getConnection();

            sqlStr = "SELECT container_no,count(container_no)";
            sqlStr += " FROM BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D ";
            // Same query as getManifestCts_ex_All, so pks_in must also be a parenthesized list.
            sqlStr += " WHERE B.bl_no=D.bl_no AND B.manifest_no in " + pks_in;
            sqlStr += " GROUP BY container_no";
            Statement stmt = conn.createStatement();
            ResultSet rst = stmt.executeQuery(sqlStr);
            while (rst.next()) {
                String tmp = rst.getString(1);
                tmp += "(" + rst.getInt(2) + ")";
                resV.addElement(tmp);
            }

            rst.close();
            stmt.close();

            return resV;
        } catch (SQLException sqlEx) {
            String errMsg = sqlEx.getMessage();
            errMsg += "\nErrCode:" + sqlEx.getErrorCode();
            errMsg += "\nSQL statement:" + sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqlEx.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                    conn = null;
                } catch (Exception e) {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER, "BmsManifestBean getManifestCts method Finish.");
        }
    }
   
    /**
     * Uses the same criteria and paging as queryManifests, with three differences. It filters
     * cf_status instead of f_status, and it binds no extra company value in the totals. It also
     * keeps only manifests that have a bill with an equipment receipt where C_FARE is '1' or SELF
     * is 'O'.
     */
    public Collection queryManifests_for_CS(Hashtable hs)
        throws UserException {
        myLog.log(LogLevel.FINER,"BmsManifestBean queryManifests_for_CS method Start...");

        Vector resV = new Vector();

        Connection conn = null;

        try {
            conn = DBBean.getConnection();

            String sqlStr = "";
            // bind values for the "?" placeholders of the filter conditions, in order
            List<String> params = new ArrayList<>();
            String tmp = null;
            tmp = (String) hs.get("manifest_no");

            if (tmp != null) {
                sqlStr = sqlStr + " AND M.manifest_no like ?";
                params.add("%" + tmp + "%");
            }

            tmp = (String) hs.get("voyage_no");

            if (tmp != null) {
                sqlStr = sqlStr + " AND M.voyage_no like ?";
                params.add("%" + tmp + "%");
            }

            String manifest_type = (String) hs.get("manifest_type");
            if (manifest_type != null) {
              sqlStr = sqlStr + " AND M.manifest_type like ?";
              params.add("%" + manifest_type + "%");
            }

            tmp = (String) hs.get("trade_type");

            if (tmp != null) {
                sqlStr = sqlStr + " AND M.trade_type = ?";
                params.add(tmp);
            }

            tmp = (String) hs.get("st_date1");

            if (tmp != null) {
                sqlStr = sqlStr + " AND M.st_date >= TO_DATE(?,'" + "YYYY-MM-DD" + "')";
                params.add(tmp);
            }

            tmp = (String) hs.get("st_date2");

            if (tmp != null) {
                sqlStr = sqlStr + " AND M.st_date <= TO_DATE(?,'" + "YYYY-MM-DD" + "')";
                params.add(tmp);
            }

            tmp = (String) hs.get("ar_date1");

            if (tmp != null) {
                sqlStr = sqlStr + " AND M.ar_date >= TO_DATE(?,'" + "YYYY-MM-DD" + "')";
                params.add(tmp);
            }

            tmp = (String) hs.get("ar_date2");

            if (tmp != null) {
                sqlStr = sqlStr + " AND M.ar_date <= TO_DATE(?,'" + "YYYY-MM-DD" + "')";
                params.add(tmp);
            }

            // an 8-character company id is matched by its first 7 characters
            tmp = (String) hs.get("company_id");
            if (tmp!=null&&tmp.length()==8) tmp=tmp.substring(0,tmp.length()-1);
            if (tmp != null) {
                sqlStr = sqlStr + " AND M.company_id LIKE ?";
                params.add(tmp + "%");
            }

            tmp = (String) hs.get("ship_id");

            if (tmp != null) {
                sqlStr = sqlStr + " AND M.ship_id =?";
                params.add(tmp);
            }

            tmp = (String) hs.get("status");
            if (tmp!=null) {
                if ( tmp.equalsIgnoreCase("R")) {
                  sqlStr = sqlStr + " AND M.status not in ('N')";
                }
                else {
                 sqlStr = sqlStr + " AND M.status =?";
                 params.add(tmp);
                }
            }

            tmp = (String) hs.get("cf_status");

            // Exact match on cf_status.
            if (tmp != null) {
                sqlStr = sqlStr + " AND M.cf_status =?";
                params.add(tmp);
            }

            tmp = (String) hs.get("submit_user_id");

            if (tmp != null) {
                sqlStr = sqlStr + " AND M.submit_user_id =?";
                params.add(tmp);
            }

            String containerNo=(String)hs.get("container_no");
            String company=(String)hs.get("company");
            if (containerNo != null) {
                sqlStr = sqlStr + " AND BC.CONTAINER_NO = ?";
                params.add(containerNo);
            }

            tmp = (String) hs.get("bl_no");
            String shipper=(String)hs.get("shipper");
            String consignee=(String)hs.get("consignee");
            // With no criteria at all, the plain join is used and params stays empty.
            if (sqlStr.equals("")&&tmp==null&&company==null&&shipper==null&&consignee==null) {
              sqlStr = "SELECT M.*,C.shot_name,S.chn_name,P1.chn_desc AS st_port,P2.chn_desc AS ar_port "
                           +"FROM BMS_MANIFEST_HD M,GEN_COMPANY C,GEN_SHIP S, (SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P1, (SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P2 WHERE M.company_id = C.company_id AND M.ship_id=S.ship_id(+) AND M.st_port_id = P1.signal AND M.ar_port_id = P2.signal"
                         + sqlStr;
            }
            else if (tmp==null&&company==null&&shipper==null&&consignee==null){
            	// Manifest-level criteria only. With a container number, B and BC are joined so
            	// the BC condition has its table.
            	if(containerNo == null){
		            sqlStr = "SELECT M.*,C.shot_name,S.chn_name,P1.chn_desc AS st_port,P2.chn_desc AS ar_port FROM BMS_MANIFEST_HD M,GEN_COMPANY C,GEN_SHIP S, (SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P1, (SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P2 WHERE M.company_id = C.company_id AND M.ship_id=S.ship_id(+) AND M.st_port_id = P1.signal AND M.ar_port_id = P2.signal"
		                + sqlStr;
            	}else{//当存在箱号时，关联箱明细表
		            sqlStr = "SELECT M.*,C.shot_name,S.chn_name,P1.chn_desc AS st_port,P2.chn_desc AS ar_port "
		            			+ "FROM BMS_MANIFEST_HD M,GEN_COMPANY C,GEN_SHIP S,BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT BC, (SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P1, (SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P2 "
		                +"WHERE M.manifest_no=B.manifest_no AND BC.BL_NO = B.BL_NO AND M.company_id = C.company_id AND M.ship_id=S.ship_id(+) AND M.st_port_id = P1.signal AND M.ar_port_id = P2.signal"
		                + sqlStr;
            	}
            }
            else {
            		// Bill criteria are present, so DISTINCT folds the repeated manifest rows that
            		// the bill join produces.
            		if (containerNo == null) {
	                sqlStr =
	                    "SELECT DISTINCT M.*,C.shot_name,S.chn_name,P1.chn_desc AS st_port,P2.chn_desc AS ar_port "
	                      +"FROM BMS_MANIFEST_HD M,GEN_COMPANY C,GEN_SHIP S,BMS_BILL_LADING B, (SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P1, (SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P2 "
	                +"WHERE M.manifest_no=B.manifest_no AND M.company_id = C.company_id AND M.ship_id=S.ship_id(+) AND M.st_port_id = P1.signal AND M.ar_port_id = P2.signal" 
	                + sqlStr;
	              }
	              //当存在箱号时，关联箱明细表
	              else{
	                sqlStr = "SELECT DISTINCT M.*,C.shot_name,S.chn_name,P1.chn_desc AS st_port,P2.chn_desc AS ar_port FROM "
	              			+ "BMS_MANIFEST_HD M,GEN_COMPANY C,GEN_SHIP S,BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT BC, (SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P1, (SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P2 "
	                  	+"WHERE M.manifest_no=B.manifest_no AND BC.BL_NO = B.BL_NO AND M.company_id = C.company_id AND M.ship_id=S.ship_id(+) AND M.st_port_id = P1.signal AND M.ar_port_id = P2.signal"
	                  	+ sqlStr;
	              	
	              }

	                // Bill conditions are appended after the manifest-level ones, which matches
	                // the order of params.
	                if (tmp != null) {
	                    sqlStr = sqlStr + " AND B.bl_no like ?";
	                    params.add("%" + tmp + "%");
	                }
	
	                if (company != null) {
	                    sqlStr = sqlStr + " AND B.company_id like ?";
	                    params.add(company + "%");
	                }
	
	                if (shipper != null) {
	                    sqlStr = sqlStr + " AND B.shipper like ?";
	                    params.add("%" + shipper + "%");
	                }
	
	                if (consignee != null) {
	                    sqlStr = sqlStr + " AND B.consignee like ?";
	                    params.add("%" + consignee + "%");
	                }
            		
            }

        		// Weight and bill count are taken only from bills with a qualifying receipt. gw
        		// uses a thousands separator and two decimals, followed by a unit suffix. For
        		// example, total_gw 1234567 gives 1,234.57, right-aligned with leading spaces,
        		// plus the suffix.
        		String sql="SELECT M.manifest_no,count(1) countBill,"
        		   +"to_char(sum(total_gw)/1000,'999,999.00')||'吨' gw"
        		   +" FROM ("+sqlStr+") M,(select B.* from bms_bill_lading B,yms_equipment_receipt E where B.bl_no=E.bl_no and (E.C_FARE='1' OR E.SELF='O')) B where M.manifest_no=B.manifest_no group by M.manifest_no";

            // The outer join keeps manifests without qualifying bills, leaving countBill and gw
            // null.
            sqlStr="SELECT M.*,countBill,gw FROM ("+sqlStr+") M,("+sql+") N WHERE M.MANIFEST_NO=N.MANIFEST_NO(+)";
            
            // This wrapper then drops every manifest that has no qualifying receipt, and DISTINCT
            // folds the rows the join repeats.
            sqlStr="select distinct M.* from ("+sqlStr+") M,"
			+"bms_bill_lading B,"
			+"yms_equipment_receipt E "
			+"WHERE M.MANIFEST_NO=B.MANIFEST_NO AND B.BL_NO=E.BL_NO AND (E.C_FARE='1' OR E.SELF='O')";

            tmp = (String) hs.get("orderBy");

            if (tmp != null) {
                // The same whole-string check as in queryManifests guards the text appended after
                // ORDER BY.
                if (!ORDER_BY_PATTERN.matcher(tmp).matches()) {
                    throw new IllegalArgumentException("Invalid orderBy: " + tmp);
                }
                sqlStr = sqlStr + " ORDER BY " + tmp;
            }

            PreparedStatement stmt = conn.prepareStatement(sqlStr);
            // the filtered statement occurs twice in the final query, so its values are bound twice
            int paramIndex = 1;
            // Example: params a, b are bound as a, b, a, b at indices 1 to 4.
            for (int round = 0; round < 2; round++) {
                for (String param : params) {
                    stmt.setString(paramIndex++, param);
                }
            }
            ResultSet rst = stmt.executeQuery();
            Integer page = (Integer) hs.get("page");
            int p = 0;

            // A null, zero or negative page reads up to the first 5000 rows.
            if ((page != null) && (page.intValue() > 0)) {
                p = page.intValue();
            }

            int i = 0;

            if (p == 0) {
                for (i = 0; (i < 5000) && rst.next(); i++) {
                    BmsManifestDO d = new BmsManifestDO();
                    d.setCountBill(rst.getString("countBill"));
                    d.setGw(rst.getString("gw"));
                    d.setManifestNo(rst.getString("manifest_no"));
                    d.setManifestType(rst.getString("manifest_type"));
                    d.setTradeType(rst.getString("trade_type"));
                    d.setVoyageNo(rst.getString("voyage_no"));

                    d.setStPortId(rst.getString("st_port"));
                    d.setArPortId(rst.getString("ar_port"));

                    d.setLoadingPlace(rst.getString("loading_place"));
                    d.setStDate(rst.getTimestamp("st_date"));
                    d.setArDate(rst.getTimestamp("ar_date"));
                    d.setCompanyId(rst.getString("shot_name"));
                    if (rst.getString("ship_id")!=null) d.setShipId(new Integer(rst.getInt("ship_id")));
                    d.setOptionalDesc(rst.getString("chn_name"));

                    d.setShipCiqNo(rst.getString("ship_ciq_no"));
                    d.setDQty(new Integer(rst.getInt("d_qty")));
                    d.setTQty(new Integer(rst.getInt("t_qty")));

                    d.setStatus(rst.getString("status"));
                    // cf_status is read here, where queryManifests reads f_status.
                    d.setCfStatus(rst.getString("cf_status"));
                    d.setConfirmDate(rst.getTimestamp("confirm_date"));
                    d.setConfirmUserId(rst.getString("confirm_user_id"));
                    d.setSubmitDate(rst.getTimestamp("submit_date"));
                    d.setSubmitUserId(rst.getString("submit_user_id"));
                    
                    if (rst.getString("ship_id")!=null) d.setUploadCount(new Integer(rst.getInt("upload_count")));
                    else d.setUploadCount(new Integer(0));
                    
                    d.setStPortIdSeq(rst.getString("st_port_id_seq"));

                    resV.add(d);
                }
            } else {
                // Example: page 2 skips 15 rows and keeps rows 16 to 30.
                p = (p - 1) * 15;

                for (i = 0; (i < p) && rst.next(); i++) {
                }

                for (; (i < p + 15) && rst.next(); i++) {
                    BmsManifestDO d = new BmsManifestDO();
                    d.setCountBill(rst.getString("countBill"));
                    d.setGw(rst.getString("gw"));
                    d.setManifestNo(rst.getString("manifest_no"));
                    d.setManifestType(rst.getString("manifest_type"));
                    d.setTradeType(rst.getString("trade_type"));
                    d.setVoyageNo(rst.getString("voyage_no"));

                    d.setStPortId(rst.getString("st_port"));
                    d.setArPortId(rst.getString("ar_port"));

                    d.setLoadingPlace(rst.getString("loading_place"));
                    d.setStDate(rst.getTimestamp("st_date"));
                    d.setArDate(rst.getTimestamp("ar_date"));
                    d.setCompanyId(rst.getString("shot_name"));
                    if (rst.getString("ship_id")!=null) d.setShipId(new Integer(rst.getInt("ship_id")));
                    d.setOptionalDesc(rst.getString("chn_name"));

                    d.setShipCiqNo(rst.getString("ship_ciq_no"));
                    d.setDQty(new Integer(rst.getInt("d_qty")));
                    d.setTQty(new Integer(rst.getInt("t_qty")));

                    d.setStatus(rst.getString("status"));
                    d.setCfStatus(rst.getString("cf_status"));
                    d.setConfirmDate(rst.getTimestamp("confirm_date"));
                    d.setConfirmUserId(rst.getString("confirm_user_id"));
                    d.setSubmitDate(rst.getTimestamp("submit_date"));
                    d.setSubmitUserId(rst.getString("submit_user_id"));
                    
                    if (rst.getString("ship_id")!=null) d.setUploadCount(new Integer(rst.getInt("upload_count")));
                    else d.setUploadCount(new Integer(0));
                    d.setStPortIdSeq(rst.getString("st_port_id_seq"));

                    resV.add(d);
                }
            }

            // count the remaining rows for the page total
            for (; rst.next(); i++) {
            }

            // Ceiling of i / 15, so 16 rows give 2 pages.
            if ((i % 15) == 0) {
                p = i / 15;
            } else {
                p = (i / 15) + 1;
            }

            resV.addElement(new Integer(p));
            rst.close();
            stmt.close();

            // No matching rows give null rather than a list holding only the page count.
            if (resV.size() <= 1) {
                return null;
            }
            else {
                return resV;
            }
        } catch (SQLException sqlEx) {
            String errMsg = sqlEx.getMessage() + "\nErrCode:" +
                sqlEx.getErrorCode();
            errMsg = errMsg + "\nSQL statement:" + sqlEx.getSQLState();
            myLog.log(LogLevel.INFO,errMsg);
            throw new UserException("sql" + sqlEx.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING,e.toString());
            throw new UserException("err001", e);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                    conn = null;
                } catch (Exception e) {
                	myLog.log(LogLevel.WARNING,"Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER,"BmsManifestBean queryManifests_for_CS method Finish.");
        }
    }

  
  /** 
   *
   * @param manifest_no  
   * @param company_id
   * @param bl_no
   * @return String 
   *  String 数据格式为 20F/20E/40F/40E/45F/45E
   * @throws UserException
   */
  public String getManifestCtNum(String manifest_no,String company_id,String bl_no) throws UserException {
    // A null or empty manifest returns "" without touching the database.
    if(manifest_no == null || manifest_no.equalsIgnoreCase("")){
      return "";
    }    
    
    String pk = "";
    String sqlStr = null;

    Connection conn = null;
    
    try {
      conn = DBBean.getConnection();

      // Empty strings count as absent, so "" for the company or the bill adds no condition.
      boolean hasCompanyId = company_id != null && !company_id.equalsIgnoreCase("");
      boolean hasBlNo = bl_no != null && !bl_no.equalsIgnoreCase("");

      // DISTINCT counts a container once per DT_TYPE even when several B/Ls of the manifest list
      // it. Without it, the sums would be inflated.
      sqlStr = "SELECT DISTINCT B.DT_TYPE,D.CONTAINER_NO";
      sqlStr += " FROM BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D";
      sqlStr += " WHERE B.MANIFEST_NO = ?";
      sqlStr += " AND D.BL_NO=B.BL_NO";
      if(hasCompanyId){
        sqlStr += " AND B.COMPANY_ID = ?";
      }
      if(hasBlNo){
        sqlStr += " AND B.BL_NO = ?";
      }
      
      // The inner query is wrapped as D. Each row gets a 1 in exactly one of six columns chosen by
      // size and F/E type. Rows with any other size or type get all zeros and are left out of
      // every count.
      sqlStr =
        "SELECT DECODE(G.CT_SIZE,'20',DECODE(D.DT_TYPE,'F',1,0),0) AS CT20F," +
        "DECODE(G.CT_SIZE,'20',DECODE(D.DT_TYPE,'E',1,0),0) AS CT20E," + 
        "DECODE(G.CT_SIZE,'40',DECODE(D.DT_TYPE,'F',1,0),0) AS CT40F," +
        "DECODE(G.CT_SIZE,'40',DECODE(D.DT_TYPE,'E',1,0),0) AS CT40E," +
        "DECODE(G.CT_SIZE,'45',DECODE(D.DT_TYPE,'F',1,0),0) AS CT45F," +
        "DECODE(G.CT_SIZE,'45',DECODE(D.DT_TYPE,'E',1,0),0) AS CT45E" + 
        " FROM (" + sqlStr + ") D,GEN_CONTAINER G" +
        " WHERE D.CONTAINER_NO=G.CONTAINER_NO";      
      // An aggregate without GROUP BY always yields one row. When nothing matches, every SUM is
      // null, so each part depends on noNullString's handling of null.
      sqlStr = 
        "SELECT SUM(CT20F),SUM(CT20E),SUM(CT40F),SUM(CT40E),SUM(CT45F),SUM(CT45E) FROM " +
        "(" + sqlStr +")";

      // The final statement wraps the filtered query twice, but the placeholders still appear once
      // each, in the order they were appended.
      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      int paramIndex = 1;
      // Values are bound in the same order the optional conditions were appended: manifest, then
      // company, then B/L. Changing one order without the other misbinds parameters.
      stmt.setString(paramIndex++, manifest_no);
      if(hasCompanyId){
        stmt.setString(paramIndex++, company_id);
      }
      if(hasBlNo){
        stmt.setString(paramIndex++, bl_no);
      }
        
      ResultSet rs = stmt.executeQuery();

      if (rs.next()) {
        // Slash-joined in the order of the javadoc, e.g. sums 3,1,2,0,0,0 give "3/1/2/0/0/0".
        pk = StringUtil.noNullString(rs.getString(1)) + "/" + 
             StringUtil.noNullString(rs.getString(2)) + "/" + 
             StringUtil.noNullString(rs.getString(3)) + "/" + 
             StringUtil.noNullString(rs.getString(4)) + "/" + 
             StringUtil.noNullString(rs.getString(5)) + "/" + 
             StringUtil.noNullString(rs.getString(6))
             ;
      }
      rs.close();
      stmt.close();


      return pk;
    } catch (SQLException sqlEx) {
      String errMsg = sqlEx.getMessage();

      errMsg += "\nErrCode:" + sqlEx.getErrorCode();
      errMsg += "\nSQL statement:" + sqlEx.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      //throwing the message
      throw new UserException("sql" + sqlEx.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
          conn = null;
        } catch (Exception e) {
          // error closing connection
          myLog.log(LogLevel.WARNING,
                    "Connection Close Exception!");
        }
      }
      myLog.log(LogLevel.FINER,
                "BmsManifestBean updateStatus method Finish.");
    }
  }
  
  
  /**
   * Returns the B/L numbers of the manifest whose containers appear in more
   * than one B/L, each followed by a comma.
   */
  public String getManifestPinBlNos(String manifest_no) throws UserException {
    // A null or empty manifest returns "" without touching the database.
    if(manifest_no == null || manifest_no.equalsIgnoreCase("")){
      return "";
    }    
    
    String pk = "";
    String sqlStr = null;

    Connection conn = null;
    
    try {
      conn = DBBean.getConnection();

      // Counts the bill lines of this manifest that carry each container.
      sqlStr = "SELECT count(1) AS CTNUM,CONTAINER_NO";
      sqlStr += " FROM BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D";
      sqlStr += " WHERE B.BL_NO=D.BL_NO AND B.MANIFEST_NO=?";
      sqlStr += " GROUP BY CONTAINER_NO";
      // CTNUM counts how many B/L rows of this manifest carry each container. Only containers
      // listed under more than one B/L are kept.
      sqlStr = "select container_no from (" + sqlStr + ") C where C.ctnum>1";

      sqlStr = 
        "select distinct bl_no from bms_bl_containers_dt where container_no in (" + sqlStr + ")";  
      // A shared container can also appear on B/Ls of other manifests. This condition keeps only
      // this manifest's B/Ls, so manifest_no is bound to both placeholders.
      sqlStr += " and bl_no in (select bl_no from bms_bill_lading where manifest_no=?)";  

      // Both placeholders take the same manifest number: one for the shared-container subquery and
      // one for the final bill filter.
      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, manifest_no);
      stmt.setString(2, manifest_no);
        
      ResultSet rs = stmt.executeQuery();

      while (rs.next()) {
        // Each number is followed by a comma, e.g. "B1,B2,". The result is "" when no container is
        // shared.
        pk += rs.getString(1) + ",";
      }
      rs.close();
      stmt.close();


      return pk;
    } catch (SQLException sqlEx) {
      String errMsg = sqlEx.getMessage();

      errMsg += "\nErrCode:" + sqlEx.getErrorCode();
      errMsg += "\nSQL statement:" + sqlEx.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      //throwing the message
      throw new UserException("sql" + sqlEx.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null) {
        try {
          conn.close();
          conn = null;
        } catch (Exception e) {
          // error closing connection
          myLog.log(LogLevel.WARNING,
                    "Connection Close Exception!");
        }
      }
      myLog.log(LogLevel.FINER,
                "BmsManifestBean updateStatus method Finish.");
    }
  }
  

  /**
   * 根据一组manifest_no 得到其对应的箱子.
   * @param pk String
   * @return Collection 数据格式为 container_no/manifest_no
  */
  public Collection getManifestCtsInfo
  (String pk) throws UserException{
    myLog.log(LogLevel.FINER,"BmsManifestBean getManifestCts method Start...");
    Connection conn = null;
    String sqlStr = null;
    Vector resV = new Vector();

    try {
      conn = DBBean.getConnection();

      // pk holds manifest numbers joined by quote-comma-quote, e.g. M1','M2 gives M1 and M2. Any
      // outer quotes stay inside the first and last element. The limit of -1 keeps empty trailing
      // elements, and a null pk becomes the single value "null".
      String[] manifestNos = String.valueOf(pk).split("','", -1);
      StringBuffer marks = new StringBuffer();
      // One placeholder is made per element, so even an empty pk binds one empty value.
      for (int i = 0; i < manifestNos.length; i++) {
        if (i > 0) {
          marks.append(",");
        }
        marks.append("?");
      }

      // The count column is never read. GROUP BY only makes each manifest/container pair appear
      // once.
      sqlStr = "SELECT B.manifest_no,container_no,count(container_no)";
      sqlStr += " FROM BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D ";
      sqlStr += " WHERE B.bl_no=D.bl_no AND B.manifest_no in (" + marks.toString() + ")";
      sqlStr += " GROUP BY B.manifest_no,container_no";
      // The statement text is passed to MyLogger.showSysTips before it is prepared.
      MyLogger.showSysTips(sqlStr);
      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      for (int i = 0; i < manifestNos.length; i++) {
        stmt.setString(i + 1, manifestNos[i]);
      }

      ResultSet rst = stmt.executeQuery();


      // Each element is the container followed by its manifest, for example "C1/M1".
      while (rst.next()) {
        String tmp = rst.getString(2);

        tmp += "/" + rst.getString(1);

        resV.addElement(tmp);
      }
      rst.close();
      stmt.close();
      // An empty Vector is returned when nothing matches, never null.
      return resV;
    } catch (SQLException sqlEx) {
       String errMsg = sqlEx.getMessage();
       errMsg += "\nErrCode:" + sqlEx.getErrorCode();
       errMsg += "\nSQL statement:" + sqlStr;
       myLog.log(LogLevel.INFO,errMsg);
      //throwing the message
      throw new UserException("sql" + sqlEx.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING,e.toString());
      throw new UserException("err001", e);
    } finally {
     if(conn !=null){
        try{
           conn.close();
           conn = null;
        }catch(Exception e){
           //error closing connection
           myLog.log(LogLevel.WARNING,"Connection Close Exception!");
        }
     }
    myLog.log(LogLevel.FINER,"BmsManifestBean getManifestCts method Finish.");
    }
  }

}
