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

public class BmsManifestBean {

	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.manifest");

	/**
	 * 新增舱单表头信息
	 */
	public String newManifestHd(BmsManifestDO manifest) throws UserException {

		Connection conn = null;
		myLog.log(LogLevel.FINER, "BmsManifestBean newManifest method Start...");
		try {
			conn = DBBean.getConnection();

			// 生成manifest_no，格式为M+舱单类型+yyMMdd+seq(3)
			String prx = new StringBuffer("M").append(manifest.getManifestType()).toString();
			prx = new StringBuffer(prx).append(DateUtil.getNowStr("yyMMdd")).toString();
			manifest.setManifestNo(GenCodeSeqBean.getPK(prx, 3, conn, myLog));
			String sqlStr = "INSERT INTO BMS_MANIFEST_HD(" + "manifest_no,manifest_type,trade_type,voyage_no,"
					+ "st_port_id,ar_port_id," + "loading_place,st_date,ar_date," + "company_id," + "ship_id,"
					+ "ship_ciq_no,d_qty,t_qty,submit_user_id,status,upload_count,st_port_id_seq" + ") VALUES("
					+ StringUtil.toSQLchar(manifest.getManifestNo()) + "," + StringUtil.toSQLchar(manifest.getManifestType()) + ","
					+ StringUtil.toSQLchar(manifest.getTradeType()) + "," + StringUtil.toSQLchar(manifest.getVoyageNo()) + ","
					+ StringUtil.toSQLchar(manifest.getStPortId()) + "," + StringUtil.toSQLchar(manifest.getArPortId()) + ","
					+ StringUtil.toSQLchar(manifest.getLoadingPlace()) + "," + StringUtil.toSQLdate(manifest.getStDate()) + ","
					+ StringUtil.toSQLdate(manifest.getArDate()) + "," + manifest.getCompanyId() + "," + manifest.getShipId()
					+ "," + StringUtil.toSQLchar(manifest.getShipCiqNo()) + "," + manifest.getDQty() + ","
					+ manifest.getTQty() + "," + StringUtil.toSQLchar(manifest.getSubmitUserId())
					+ ",'D',0,"
					+ StringUtil.toSQLchar(manifest.getStPortIdSeq()) + ")";

			Statement stmt = conn.createStatement();
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifest.getSubmitUserId() + " \n"
					+ sqlStr));
			stmt.close();
			return manifest.getManifestNo();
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

			if (manifest.getStatus() != null && (manifest.getStatus().equals("Y") || manifest.getStatus().equals("S"))) {

				// Compare the status
				sqlStr = "SELECT status FROM BMS_MANIFEST_HD WHERE manifest_no=?";
				PreparedStatement selStmt = conn.prepareStatement(sqlStr);
				selStmt.setString(1, manifest.getManifestNo());
				ResultSet rst = selStmt.executeQuery();
				rst.next();
				String status = rst.getString("status");
				rst.close();
				selStmt.close();
				// Only a draft (D) may become S; only D or S may become Y
				if (manifest.getStatus().equals("S") && !status.equals("D")) {
					throw new UserException("inf015");
				} else if (manifest.getStatus().equals("Y") && !status.equals("D")
						&& !status.equals("S")) {
					throw new UserException("inf016");
				}

				// When an MI manifest becomes 'Y', set the containers' company
				// from the bills of lading of the manifest
				if (manifest.getStatus().equals("Y") && manifest.getManifestNo().startsWith("MI")) {
					sqlStr = "UPDATE gen_container G SET G.company_id="
							+ "(select distinct B.company_id from bms_bill_lading B,bms_bl_containers_dt D "
							+ "where B.bl_no=D.bl_no AND B.manifest_no=?"
							+ " AND D.container_no=G.container_no) "
							+ "WHERE G.container_no in ("
							+ "select container_no from bms_bill_lading B,bms_bl_containers_dt D "
							+ "where B.bl_no=D.bl_no AND B.manifest_no=?)";
					PreparedStatement updStmt = conn.prepareStatement(sqlStr);
					updStmt.setString(1, manifest.getManifestNo());
					updStmt.setString(2, manifest.getManifestNo());
					updStmt.executeUpdate();
					updStmt.close();
					myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifest.getSubmitUserId()
							+ " \n" + sqlStr));
				}

			}
			sqlStr = "UPDATE BMS_MANIFEST_HD SET trade_type=";
			sqlStr += StringUtil.toSQLchar(manifest.getTradeType()) + ",manifest_type=";
			sqlStr += StringUtil.toSQLchar(manifest.getManifestType()) + ",voyage_no=";
			sqlStr += StringUtil.toSQLchar(manifest.getVoyageNo()) + ",st_port_id=";
			sqlStr += StringUtil.toSQLchar(manifest.getStPortId()) + ",ar_port_id=";
			sqlStr += StringUtil.toSQLchar(manifest.getArPortId()) + ",loading_place=";
			sqlStr += StringUtil.toSQLchar(manifest.getLoadingPlace()) + ",st_date=";
			sqlStr += StringUtil.toSQLdate(manifest.getStDate()) + ",ar_date=";
			sqlStr += StringUtil.toSQLdate(manifest.getArDate()) + ",company_id=";
			sqlStr += manifest.getCompanyId() + ",ship_id=";
			sqlStr += manifest.getShipId() + ",ship_ciq_no=";
			sqlStr += StringUtil.toSQLchar(manifest.getShipCiqNo()) + ",d_qty=";
			sqlStr += "" + manifest.getDQty() + ",t_qty=";
			sqlStr += manifest.getTQty() + "";

			String[] params = new String[6];
			int paramCount = 0;
			
			if (manifest.getStatus() != null) {
				sqlStr += ",status=?";
				params[paramCount++] = String.valueOf(manifest.getStatus());
			}
			if (manifest.getConfirmUserId() != null) {
				sqlStr += ",confirm_user_id=?";
				params[paramCount++] = String.valueOf(manifest.getConfirmUserId());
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
            sqlStr += ",st_port_id_seq=?";
			params[paramCount++] = String.valueOf(manifest.getStPortIdSeq());
			sqlStr += " WHERE manifest_no=?";
			params[paramCount++] = manifest.getManifestNo();

			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			for (int i = 0; i < paramCount; i++) {
				stmt.setString(i + 1, params[i]);
			}
			stmt.executeUpdate();
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifest.getSubmitUserId() + " \n"
					+ sqlStr));
			stmt.close();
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
}
