/*
 * Reads and writes bills of lading: a header row in BMS_BILL_LADING, numbered cargo lines in
 * BMS_BL_CARGO_DT and numbered container lines in BMS_BL_CONTAINERS_DT, moved to and from
 * BmsBillLadingDO objects, plus lookups tying a bill's containers to manifests, yard history,
 * equipment receipts, proxy requests and fare records. JDBC methods open a DBBean connection and
 * close it in finally, except getBillLading(pk, conn), getBLCargoDts and getBLContainerDts, which
 * run on the caller's connection so a bill and its lines are read together; the others query
 * through DBTools. Multi-table writes turn off auto-commit, commit last and roll back on failure.
 * Most failures leave as UserException keys: "sql" plus the driver code, or "err001" wrapping the
 * cause.
 */
package com.eltemex.ctms.bms.manifest;

import com.eltemex.ctms.gen.container.GenContainerBean;
import com.eltemex.ctms.gen.container.GenContainerDO;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.DateUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.db.DBTranscation;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * escapeQuotes is the only static member; the other operations are independent instance calls that
 * need no set-up call or fixed order between them.
 */
public class BmsBillLadingBean
{
	/**
	 * The only field, so the bean carries no other state between calls. Methods log a FINER line
	 * on entry and exit, and data-changing SQL at the WRITESQL level, usually prefixed with the
	 * submitting user.
	 */
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.manifest");

	/**
	 * Doubles each single quote so the value can sit between quotes in an SQL literal: A'B becomes
	 * A''B. A null argument returns null, and when that is concatenated between quotes the
	 * statement receives the four letters null as a literal value.
	 */
	private static String escapeQuotes(String s)
	{
		return s == null ? null : s.replaceAll("'", "''");
	}
	/**
	 * 新增提单
	 * 
	 * @param d
	 * @throws UserException
	 */
	public void newBillLading(BmsBillLadingDO d) throws UserException
	{
		// Inserts a new bill in one transaction: the header with status 'D', then one cargo row
		// per entry of d.cargoList numbered from 1 in list order, then one container row per entry
		// of d.containerList, also numbered from 1. The work is committed only when every
		// statement succeeds; any exception rolls all of it back and is rethrown as a
		// UserException.
		myLog.log(LogLevel.FINER,"BmsBillLadingBean newBillLading method Start...");
		Connection conn = null;
		String sqlStr = null;
		try
		{
			conn = DBBean.getConnection();
			// Turning auto-commit off makes the header and detail inserts one unit; the finally
			// block turns it back on before closing, so the connection does not leave in
			// manual-commit mode.
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();
			// pk is already the quoted SQL literal for the bill number and is reused unchanged as
			// bl_no in every statement, so the header and detail rows share one key.
			String pk =  StringUtil.toSQLchar(d.getBlNo());
			// 新增提单主表
			sqlStr = "INSERT INTO BMS_BILL_LADING(bl_no,company_id,shipper,s_address,s_contact,s_phoneno,";
			sqlStr += "consignee,c_address,c_contact,c_phoneno,notify,n_address,n_contact,n_phoneno,";
			sqlStr += "manifest_no,loading_port_id,discharge_port_id,delivery_place,pkgs_type,";
			sqlStr += "total_pkgs,total_gw,total_nw,total_cbm,payable_at,dt_type,remarks,status)";
			sqlStr += " VALUES(";
			sqlStr += pk + ",";
			sqlStr += StringUtil.toSQLchar(d.getCompanyId()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getShipper()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getSAddress()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getSContact()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getSPhoneno()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getConsignee()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getCAddress()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getCContact()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getCPhoneno()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getNotify()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getNAddress()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getNContact()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getNPhoneno()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getManifestNo()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getLoadingPortId()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getDischargePortId()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getDeliveryPlace()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getPkgsType()) + ",";
			// Totals are appended as their Java values; a null wrapper is written as the word
			// null, which the database reads as a NULL column value.
			sqlStr += d.getTotalPkgs() + ",";
			sqlStr += d.getTotalGw() + ",";
			sqlStr += d.getTotalNw() + ",";
			sqlStr += d.getTotalCbm() + ",";
			sqlStr += StringUtil.toSQLchar(d.getPayableAt()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getDtType()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getRemarks()) + ",";
			// New bills always start in status 'D'; cancelBillLading later sets 'C', and prepareDo
			// refuses a bill that is on a manifest unless its status is 'C'.
			sqlStr += "'D')";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr));
			// 新增提单货物明细
			Iterator its = d.cargoList.iterator();
			BmsCargoDtDO it = null;
			int i = 0;
			while (its.hasNext())
			{
				it = (BmsCargoDtDO) its.next();
				String stat_no = it.getStatNo();
				// A missing or empty stat_no is stored as "21". This matters when reading:
				// getBLCargoDts inner-joins cargo lines to GEN_DEFINE entries of type statNo, so a
				// line whose code has no such entry is not returned.
				if(stat_no==null||stat_no.equals("")){
					stat_no = "21";
				}
				sqlStr = "INSERT INTO BMS_BL_CARGO_DT(bl_no,seq_id,goods_desc,stat_no,marks_num,";
				sqlStr += "pkgs_num,pkgs_type,gross_weight,net_weight,measurement) values(";
				// The pre-increment gives the first line seq_id 1; with three cargo entries the
				// rows get 1, 2 and 3.
				sqlStr += pk + "," + (++i) + ",";
				sqlStr += StringUtil.toSQLchar(it.getGoodsDesc()) + ",";
				sqlStr += StringUtil.toSQLchar(stat_no) + ",";
				sqlStr += StringUtil.toSQLchar(it.getMarksNum()) + ",";
				sqlStr += it.getPkgsNum() + ",";
				sqlStr += StringUtil.toSQLchar(it.getPkgsType()) + ",";
				sqlStr += it.getGrossWt() + ",";
				sqlStr += it.getNetWt() + ",";
				sqlStr += it.getMeasurement() + ")";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr));
			}
			// 新增提单箱明细
			its = d.containerList.iterator();
			GenContainerDO ct;
			// The counter restarts so container seq values begin at 1 whatever the number of cargo
			// lines.
			i = 0;
			while (its.hasNext())
			{
				ct = (GenContainerDO) its.next();
				sqlStr = "INSERT INTO BMS_BL_CONTAINERS_DT(bl_no,seq,container_no,seal_no)";
				sqlStr += " VALUES(" + pk + "," + (++i) + ",";
				sqlStr += StringUtil.toSQLchar(ct.getContainerNo()) + ",";
				sqlStr += StringUtil.toSQLchar(ct.getSealNo()) + ")";
				// Any SQLException from the insert is handled by updating seal_no on an existing
				// row of this bill with the same container number. If that update touches no row,
				// the original insert error is rethrown, reaches the outer handler and rolls back
				// the whole bill. Example: for a container listed twice, if the second insert is
				// rejected, the second entry's seal number overwrites the first one.
				try{
					stmt.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr));
				}catch(SQLException sqlEx){
					sqlStr = "UPDATE BMS_BL_CONTAINERS_DT SET seal_no=";
					sqlStr += StringUtil.toSQLchar(ct.getSealNo());
					sqlStr += " WHERE container_no=";
					sqlStr += StringUtil.toSQLchar(ct.getContainerNo());
					sqlStr += " AND bl_no=";
					sqlStr += pk;
					if(stmt.executeUpdate(sqlStr)==0){
						throw sqlEx;
					}
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr));
				}
			}
			// The commit comes only after the header and every detail row have been written.
			conn.commit();
			stmt.close();
		}
		catch (SQLException sqlEx)
		{
			try
			{
				// If no connection was obtained, conn is null and rollback raises a
				// NullPointerException, which this inner catch also absorbs before the real error
				// is reported.
				conn.rollback();
			}
			catch (Exception e)
			{
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			// The log keeps the driver message, the error code and the last SQL text tried, which
			// in the container fallback is the UPDATE; the caller only receives the key "sql" plus
			// the code, e.g. sql1 for driver code 1.
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlStr);
			myLog.log(LogLevel.INFO,errMsg);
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
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			myLog.log(LogLevel.WARNING,e.toString());
			// Non-SQL failures, such as a failed cast of a list element, are wrapped under the key
			// err001 with the cause attached.
			throw new UserException("err001", e);
		}
		finally
		{
			if (conn != null)
			{
				try
				{
					// Auto-commit is restored before close; a failure here is only logged, so it
					// cannot hide the method's own result or exception.
					conn.setAutoCommit(true);
					conn.close();
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsBillLadingBean newBillLading method Finish.");
		}
	}
	/**
	 * 修改提单
	 * 
	 * @param d
	 * @throws UserException
	 */
	public void saveBillLading(BmsBillLadingDO d) throws UserException
	{
		// Rewrites an existing bill in one transaction. Every header column is overwritten from d,
		// the submitting user and the database time are stamped, and status returns to 'D'. Cargo
		// lines are replaced wholesale, but container lines are only added or re-sealed: rows for
		// containers absent from d.containerList stay on the bill and must be removed with
		// deleteCt.
		myLog.log(LogLevel.FINER,"BmsBillLadingBean saveBillLading method Start...");
		Connection conn = null;
		String sqlStr = null;
		try
		{
			conn = DBBean.getConnection();
			// One transaction covers the header update, the cargo delete and re-insert, and the
			// container inserts, so a failure part way leaves the old cargo lines and header in
			// place.
			conn.setAutoCommit(false);
			// 利用一个事务更新所有数据
			Statement stmt = conn.createStatement();
			String pk =  StringUtil.toSQLchar(d.getBlNo());
			// 更新提单主表
			sqlStr = "UPDATE BMS_BILL_LADING SET company_id=";
			sqlStr += StringUtil.toSQLchar(d.getCompanyId()) + ",shipper=";
			sqlStr += StringUtil.toSQLchar(d.getShipper()) + ",s_address=";
			sqlStr += StringUtil.toSQLchar(d.getSAddress()) + ",s_contact=";
			sqlStr += StringUtil.toSQLchar(d.getSContact()) + ",s_phoneno=";
			sqlStr += StringUtil.toSQLchar(d.getSPhoneno()) + ",consignee=";
			sqlStr += StringUtil.toSQLchar(d.getConsignee()) + ",c_address=";
			sqlStr += StringUtil.toSQLchar(d.getCAddress()) + ",c_contact=";
			sqlStr += StringUtil.toSQLchar(d.getCContact()) + ",c_phoneno=";
			sqlStr += StringUtil.toSQLchar(d.getCPhoneno()) + ",notify=";
			sqlStr += StringUtil.toSQLchar(d.getNotify()) + ",n_address=";
			sqlStr += StringUtil.toSQLchar(d.getNAddress()) + ",n_contact=";
			sqlStr += StringUtil.toSQLchar(d.getNContact()) + ",n_phoneno=";
			sqlStr += StringUtil.toSQLchar(d.getNPhoneno()) + ",manifest_no=";
			sqlStr += StringUtil.toSQLchar(d.getManifestNo()) + ",loading_port_id=";
			sqlStr += StringUtil.toSQLchar(d.getLoadingPortId()) + ",discharge_port_id=";
			sqlStr += StringUtil.toSQLchar(d.getDischargePortId()) + ",delivery_place=";
			sqlStr += StringUtil.toSQLchar(d.getDeliveryPlace()) + ",pkgs_type=";
			sqlStr += StringUtil.toSQLchar(d.getPkgsType()) + ",total_pkgs=";
			sqlStr += d.getTotalPkgs() + ",total_gw=";
			sqlStr += d.getTotalGw() + ",total_nw=";
			sqlStr += d.getTotalNw() + ",total_cbm=";
			sqlStr += d.getTotalCbm() + ",payable_at=";
			sqlStr += StringUtil.toSQLchar(d.getPayableAt()) + ",dt_type=";
			sqlStr += StringUtil.toSQLchar(d.getDtType()) + ",remarks=";
			sqlStr += StringUtil.toSQLchar(d.getRemarks()) + ",submit_user_id=";
			// SYSDATE is the database clock, so submit_date does not depend on the application
			// server's time. Setting status to 'D' also means saving a cancelled bill ('C') puts
			// it back in 'D'.
			sqlStr += StringUtil.toSQLchar(d.getSubmitUserId()) + ",submit_date=SYSDATE,status='D'";
			sqlStr += (" WHERE bl_no=" + pk);
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr));
			// 删除原来的提单货物明细
			sqlStr = "DELETE BMS_BL_CARGO_DT WHERE bl_no=" + pk;
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr));
			// 新增提单货物明细
			Iterator its = d.cargoList.iterator();
			BmsCargoDtDO it;
			int i = 0;
			while (its.hasNext())
			{
				it = (BmsCargoDtDO) its.next();
				// Unlike newBillLading, no default is applied to stat_no here, so an empty code is
				// stored as given.
				sqlStr = "INSERT INTO BMS_BL_CARGO_DT(bl_no,seq_id,goods_desc,stat_no,marks_num,";
				sqlStr += "pkgs_num,pkgs_type,gross_weight,net_weight,measurement) values(";
				sqlStr += pk + "," + (++i) + ",";
				sqlStr += StringUtil.toSQLchar(it.getGoodsDesc()) + ",";
				sqlStr += StringUtil.toSQLchar(it.getStatNo()) + ",";
				sqlStr += StringUtil.toSQLchar(it.getMarksNum()) + ",";
				sqlStr += it.getPkgsNum() + ",";
				sqlStr += StringUtil.toSQLchar(it.getPkgsType()) + ",";
				sqlStr += it.getGrossWt() + ",";
				sqlStr += it.getNetWt() + ",";
				sqlStr += it.getMeasurement() + ")";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			}
			// 新增提单箱明细
			sqlStr = "SELECT MAX(seq) FROM BMS_BL_CONTAINERS_DT WHERE bl_no=" + pk;
			ResultSet rst = stmt.executeQuery(sqlStr);
			i = 0;
			if (rst.next())
			{
				i = rst.getInt(1);
			}
			its = d.containerList.iterator();
			GenContainerDO ct;
			while (its.hasNext())
			{
				ct = (GenContainerDO) its.next();
				sqlStr = "INSERT INTO BMS_BL_CONTAINERS_DT(bl_no,seq,container_no,seal_no)";
				sqlStr += " VALUES(" + pk + "," + (++i) + ",";
				sqlStr += StringUtil.toSQLchar(ct.getContainerNo()) + ",";
				sqlStr += StringUtil.toSQLchar(ct.getSealNo()) + ")";
				// When the insert fails, the handler updates seal_no on a row with the same bill
				// and container number; this is how a container sent again with the bill takes its
				// new seal when its insert is rejected. No matching row rethrows the insert error
				// and rolls back the save.
				try{
					stmt.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr));
				}catch(SQLException sqlEx){
					sqlStr = "UPDATE BMS_BL_CONTAINERS_DT SET seal_no=";
					sqlStr += StringUtil.toSQLchar(ct.getSealNo());
					sqlStr += " WHERE container_no=";
					sqlStr += StringUtil.toSQLchar(ct.getContainerNo());
					sqlStr += " AND bl_no=";
					sqlStr += pk;
					if(stmt.executeUpdate(sqlStr)==0){
						throw sqlEx;
					}
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr));
				}
			}
			conn.commit();
			stmt.close();
		}
		catch (SQLException sqlEx)
		{
			try
			{
				conn.rollback();
			}
			catch (Exception e)
			{
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlStr);
			myLog.log(LogLevel.INFO,errMsg);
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
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			if (conn != null)
			{
				try
				{
					conn.setAutoCommit(true);
					conn.close();
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsBillLadingBean saveBillLading method Finish.");
		}
	}
	public void updateBlNo(String oldBl,String newBl) throws UserException{
		// Renames a bill: copies its header under the new number, moves bl_no in each child table
		// to it, rewrites fare-record lists and deletes the old header, all in one transaction.
		// The new header exists before the children are repointed and the old one is removed last,
		// so at each step the child rows point at a header row that exists.
		myLog.log(LogLevel.FINER,"BmsBillLadingBean updateBlNo method Start...");
		Connection conn = null;
		String sqlStr = null;
		try{
			// Identical numbers return before any connection is opened; a null oldBl skips this
			// shortcut.
			if(oldBl!=null && oldBl.equals(newBl)){
				return;
			}
			// Both numbers are escaped once here and then placed between quotes by hand in every
			// statement below, so they must not also pass through StringUtil.toSQLchar.
			oldBl = escapeQuotes(oldBl);
			newBl = escapeQuotes(newBl);
			conn = DBBean.getConnection();
			conn.setAutoCommit(false);
			// 利用一个事务更新所有数据
			Statement stmt = conn.createStatement();
			ResultSet rst;
			BmsBillLadingDO d = null;
			sqlStr = "SELECT * FROM BMS_BILL_LADING WHERE bl_no='"+oldBl+"'";
			rst = stmt.executeQuery(sqlStr);
			// A missing source bill raises a UserException (inf021) before anything is written.
			if(!rst.next()){
				throw new UserException("inf021");
			}
			// The header is copied through a DO, so each column takes the type its setter accepts:
			// getInt and getFloat read NULL totals as 0, so the new row stores 0 where the old one
			// had NULL, and total_cbm and total_pkgs come back as whole numbers. bg_status is
			// neither read nor written, so the new row does not receive the old value.
			d = new BmsBillLadingDO();
			d.setCAddress(rst.getString("c_address"));
			d.setCContact(rst.getString("c_contact"));
			d.setCompanyId(rst.getString("company_id"));
			d.setConsignee(rst.getString("consignee"));
			d.setCPhoneno(rst.getString("c_phoneno"));
			d.setDeliveryPlace(rst.getString("delivery_place"));
			d.setDischargePortId(rst.getString("discharge_port_id"));
			d.setDtType(rst.getString("dt_type"));
			d.setLoadingPortId(rst.getString("loading_port_id"));
			d.setManifestNo(rst.getString("manifest_no"));
			d.setNAddress(rst.getString("n_address"));
			d.setNContact(rst.getString("n_contact"));
			d.setNotify(rst.getString("notify"));
			d.setNPhoneno(rst.getString("n_phoneno"));
			d.setPayableAt(rst.getString("payable_at"));
			d.setPkgsType(rst.getString("pkgs_type"));
			d.setRemarks(rst.getString("remarks"));
			d.setPassRemark(rst.getString("pass_remark"));
			d.setSAddress(rst.getString("s_address"));
			d.setSContact(rst.getString("s_contact"));
			d.setShipper(rst.getString("shipper"));
			d.setSPhoneno(rst.getString("s_phoneno"));
			d.setSubmitDate(rst.getTimestamp("submit_date"));
			d.setSubmitUserId(rst.getString("submit_user_id"));
			d.setTotalCbm(new Integer(rst.getInt("total_cbm")));
			d.setTotalGw(new Float(rst.getFloat("total_gw")));
			d.setTotalNw(new Float(rst.getFloat("total_nw")));
			d.setTotalPkgs(new Integer(rst.getInt("total_pkgs")));
			d.setStatus(rst.getString("status"));
			d.setUploadCount(new Integer(rst.getInt("upload_count")));
			sqlStr = "INSERT INTO BMS_BILL_LADING(bl_no,company_id,shipper,s_address,s_contact,s_phoneno,";
			sqlStr += "consignee,c_address,c_contact,c_phoneno,notify,n_address,n_contact,n_phoneno,";
			sqlStr += "manifest_no,loading_port_id,discharge_port_id,delivery_place,pkgs_type,";
			sqlStr += "total_pkgs,total_gw,total_nw,total_cbm,payable_at,dt_type,remarks,status,pass_remark,upload_count,submit_user_id,submit_date)";
			sqlStr += " VALUES('";
			sqlStr += newBl+"',";
			sqlStr += d.getCompanyId() + ",";
			sqlStr += StringUtil.toSQLchar(d.getShipper()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getSAddress()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getSContact()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getSPhoneno()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getConsignee()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getCAddress()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getCContact()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getCPhoneno()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getNotify()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getNAddress()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getNContact()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getNPhoneno()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getManifestNo()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getLoadingPortId()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getDischargePortId()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getDeliveryPlace()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getPkgsType()) + ",";
			sqlStr += d.getTotalPkgs() + ",";
			sqlStr += d.getTotalGw() + ",";
			sqlStr += d.getTotalNw() + ",";
			sqlStr += d.getTotalCbm() + ",";
			sqlStr += StringUtil.toSQLchar(d.getPayableAt()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getDtType()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getRemarks()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getStatus()) + ",";
			sqlStr += StringUtil.toSQLchar(d.getPassRemark()) + ",";
			sqlStr += d.getUploadCount() + ",";
			sqlStr += StringUtil.toSQLchar(d.getSubmitUserId()) + ",";
			// submit_date is copied by a subquery on the old row, which still exists at this
			// point, so the stored value moves across without being turned into text in Java.
			sqlStr += "(SELECT submit_date FROM BMS_BILL_LADING WHERE bl_no='"+oldBl+"'))";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr));
			//更新货物明细
			sqlStr ="UPDATE BMS_BL_CARGO_DT SET bl_no='"+newBl; 
			sqlStr +="' WHERE bl_no='"+oldBl+"'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr));
			//更新提单箱明细
			sqlStr = "UPDATE BMS_BL_CONTAINERS_DT SET bl_no='"+newBl;
			sqlStr +="' WHERE bl_no='"+oldBl+"'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr));
			//更新保函
			sqlStr ="UPDATE BMS_PROXY_REQ SET bl_no='"+newBl;
			sqlStr +="' WHERE bl_no='"+oldBl+"'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr));
			//更新交接单
			sqlStr ="UPDATE YMS_EQUIPMENT_RECEIPT SET bl_no='"+newBl;
			sqlStr +="' WHERE bl_no='"+oldBl+"'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr));
			//更新水路运输费用信息
			String sql_m = "select manifest_no from bms_bill_lading where bl_no='"+oldBl+"'";
			DBSets db_m = DBTools.getDBSets("SYSTEM", sql_m);
			if(db_m.isEmpty()){
				throw new UserException("err110");
			}
			db_m.next();
			String manifestNo = db_m.getStringValue("manifest_no");
			// Fare records keep several bill numbers in one bl_no string, each followed by ';'.
			// Prefixing ';' in the LIKE lets the first entry match too. Example: renaming B2 to C3
			// on 'A1;B2;' tests ';A1;B2;' against '%;B2;%', then REPLACE turns 'B2;' into 'C3;',
			// giving 'A1;C3;'.
			sqlStr = "UPDATE FMS_FARE_RECORD SET bl_no=REPLACE(bl_no,'"+oldBl; 
			sqlStr +=";','"+newBl+";') ";
			sqlStr +="WHERE ';'||bl_no like '%;"+oldBl+";%' and manifest_no ='"+manifestNo+"'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr));
			//删除原提单数据
			sqlStr ="DELETE BMS_BILL_LADING WHERE bl_no='"+oldBl+"'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getSubmitUserId()+" \n"+sqlStr));
			conn.commit();
			stmt.close();
		}
		catch (SQLException sqlEx)
		{
			try
			{
				conn.rollback();
			}
			catch (Exception e)
			{
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlStr);
			myLog.log(LogLevel.INFO,errMsg);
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
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			if (conn != null)
			{
				try
				{
					conn.setAutoCommit(true);
					conn.close();
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsBillLadingBean updateBlNo method Finish.");
		}
	}
	/**
	 * 取舱单下所有提单数据
	 * 
	 * @param manifestNo
	 * @return
	 * @throws UserException
	 */
	public Collection getBlByManifest(String manifestNo) throws UserException
	{
		// Returns every bill on the manifest, ordered by dt_type then bill number, each with its
		// cargo and container lines loaded on the same connection. A manifest with no bills gives
		// an empty Vector, not an error. Each bill costs two more queries, one per detail table.
		Vector res = new Vector();
		myLog.log(LogLevel.FINER,"BmsBillLadingBean getBlByManifest method Start...");
		Connection conn = null;
		try
		{
			conn = DBBean.getConnection();
			String sqlStr = "SELECT * FROM BMS_BILL_LADING WHERE manifest_no=";
			sqlStr += (StringUtil.toSQLchar(manifestNo)+" ORDER BY DT_TYPE ASC, BL_NO ASC");
			Statement stmt = conn.createStatement();
			ResultSet rst = stmt.executeQuery(sqlStr);
			BmsBillLadingDO d;
			while (rst.next())
			{
				d = new BmsBillLadingDO();
				d.setBlNo(rst.getString("bl_no"));
				d.setCAddress(rst.getString("c_address"));
				d.setCContact(rst.getString("c_contact"));
				d.setCompanyId(rst.getString("company_id"));
				d.setConsignee(rst.getString("consignee"));
				d.setCPhoneno(rst.getString("c_phoneno"));
				d.setDeliveryPlace(rst.getString("delivery_place"));
				d.setDischargePortId(rst.getString("discharge_port_id"));
				d.setDtType(rst.getString("dt_type"));
				d.setLoadingPortId(rst.getString("loading_port_id"));
				d.setManifestNo(rst.getString("manifest_no"));
				d.setNAddress(rst.getString("n_address"));
				d.setNContact(rst.getString("n_contact"));
				d.setNotify(rst.getString("notify"));
				d.setNPhoneno(rst.getString("n_phoneno"));
				d.setPayableAt(rst.getString("payable_at"));
				d.setPkgsType(rst.getString("pkgs_type"));
				d.setRemarks(rst.getString("remarks"));
				d.setSAddress(rst.getString("s_address"));
				d.setSContact(rst.getString("s_contact"));
				d.setShipper(rst.getString("shipper"));
				d.setSPhoneno(rst.getString("s_phoneno"));
				d.setSubmitDate(rst.getTimestamp("submit_date"));
				d.setSubmitUserId(rst.getString("submit_user_id"));
				d.setPassRemark(rst.getString("pass_remark"));
				d.setTotalCbm(new Integer(rst.getInt("total_cbm")));
				d.setTotalGw(new Float(rst.getFloat("total_gw")));
				d.setTotalNw(new Float(rst.getFloat("total_nw")));
				d.setTotalPkgs(new Integer(rst.getInt("total_pkgs")));
				d.setStatus(rst.getString("status"));
				d.setBgStatus(rst.getString("bg_status"));
				d.setUploadCount(new Integer(rst.getInt("upload_count")));
				// The details are read while rst is still open; they run on their own Statement
				// objects, so this result set stays open for the next row.
				d.cargoList = getBLCargoDts(d.getBlNo(), conn);
				d.containerList = getBLContainerDts(d.getBlNo(), conn);
				res.addElement(d);
			}
			rst.close();
			stmt.close();
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlEx.getSQLState());
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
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
		return res;
	}
	/**
	 * 删除提单的一条箱明细
	 * 
	 * @param pk
	 * @param ctNo
	 * @throws UserException
	 */
	public void deleteCt(String pk, String ctNo) throws UserException
	{
		// Removes one container line from a bill, the path for taking a container off, since
		// saveBillLading never deletes container rows. No transaction is started here, and
		// deleting a row that does not exist is not reported.
		myLog.log(LogLevel.FINER,"BmsBillLadingBean deleteCt method Start...");
		Connection conn = null;
		String sqlStr = null;
		try
		{
			conn = DBBean.getConnection();
			sqlStr = "DELETE BMS_BL_CONTAINERS_DT WHERE bl_no='" + escapeQuotes(pk) + "' AND ";
			sqlStr += (" container_no='" + escapeQuotes(ctNo) + "'");
			Statement stmt = conn.createStatement();
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			stmt.close();
		}
		catch (SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlStr);
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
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
			myLog.log(LogLevel.FINER,"BmsBillLadingBean deleteCt method Finish.");
		}
	}
	/**
	 * 取提单（含货物明细及箱明细）
	 * 
	 * @param pk
	 * @return
	 */
	public BmsBillLadingDO getBillLading(String pk) throws UserException
	{
		// Opens a connection, delegates to the overload that takes one, and closes it in finally
		// after the result has been built. A UserException from the overload, such as inf021 for a
		// missing bill, passes through unchanged.
		myLog.log(LogLevel.FINER,"BmsBillLadingBean getBillLading method Start...");
		Connection conn = null;
		try
		{
			conn = DBBean.getConnection();
			return getBillLading(pk, conn);
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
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
			myLog.log(LogLevel.FINER,"BmsBillLadingBean getBillLading method Finish.");
		}
	}
	/**
	 * 取提单（含货物明细及箱明细）-使用已有连接
	 * 
	 * @param pk
	 * @param conn
	 * @return
	 */
	public BmsBillLadingDO getBillLading(String pk, Connection conn) throws UserException
	{
		// Loads one bill with its cargo and container lines on the caller's connection, which it
		// neither commits nor closes.
		BmsBillLadingDO d = null;
		myLog.log(LogLevel.FINER,"BmsBillLadingBean getBillLading method Start...");
		try
		{
			// pk may carry a company suffix after '@'. Example: "BL9@ABCD" is split into bill
			// number "BL9" and suffix "ABCD", and the query then also requires company_id LIKE
			// 'ABC%': the last character of the suffix is dropped before the prefix match. A pk
			// ending in '@' gives an empty suffix and no company filter.
			String companyId = "";//用简短公司名作关键字
			if(pk.indexOf("@")>-1){
				companyId = pk.substring(pk.indexOf("@")+1);
				pk = pk.substring(0,pk.indexOf("@"));
			}
			String sqlStr = "SELECT * FROM BMS_BILL_LADING WHERE bl_no=";
			sqlStr += StringUtil.toSQLchar(pk);
			if(companyId!=null && !companyId.equalsIgnoreCase("")){
				sqlStr+=" AND company_id like '"+escapeQuotes(companyId.substring(0,companyId.length()-1))+"%'";
			}
			Statement stmt = conn.createStatement();
			ResultSet rst = stmt.executeQuery(sqlStr);
			// No match raises inf021; prepareDo relies on this exception to fall back to building
			// a new bill from the manifest.
			if (!rst.next())
			{
				stmt.close();
				throw new UserException("inf021");
			}
			d = new BmsBillLadingDO();
			// blNo is set from the stripped pk, so the '@' suffix never reaches the DO.
			d.setBlNo(pk);
			d.setCAddress(rst.getString("c_address"));
			d.setCContact(rst.getString("c_contact"));
			d.setCompanyId(rst.getString("company_id"));
			d.setConsignee(rst.getString("consignee"));
			d.setCPhoneno(rst.getString("c_phoneno"));
			d.setDeliveryPlace(rst.getString("delivery_place"));
			d.setDischargePortId(rst.getString("discharge_port_id"));
			d.setDtType(rst.getString("dt_type"));
			d.setLoadingPortId(rst.getString("loading_port_id"));
			d.setManifestNo(rst.getString("manifest_no"));
			d.setNAddress(rst.getString("n_address"));
			d.setNContact(rst.getString("n_contact"));
			d.setNotify(rst.getString("notify"));
			d.setNPhoneno(rst.getString("n_phoneno"));
			d.setPayableAt(rst.getString("payable_at"));
			d.setPkgsType(rst.getString("pkgs_type"));
			d.setRemarks(rst.getString("remarks"));
			d.setPassRemark(rst.getString("pass_remark"));
			d.setSAddress(rst.getString("s_address"));
			d.setSContact(rst.getString("s_contact"));
			d.setShipper(rst.getString("shipper"));
			d.setSPhoneno(rst.getString("s_phoneno"));
			d.setSubmitDate(rst.getTimestamp("submit_date"));
			d.setSubmitUserId(rst.getString("submit_user_id"));
			d.setTotalCbm(new Integer(rst.getInt("total_cbm")));
			d.setTotalGw(new Float(rst.getFloat("total_gw")));
			d.setTotalNw(new Float(rst.getFloat("total_nw")));
			d.setTotalPkgs(new Integer(rst.getInt("total_pkgs")));
			d.setStatus(rst.getString("status"));
			d.setBgStatus(rst.getString("bg_status"));
			d.setUploadCount(new Integer(rst.getInt("upload_count")));
			d.cargoList = getBLCargoDts(pk, conn);
			d.containerList = getBLContainerDts(pk, conn);
			stmt.close();
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlEx.getSQLState());
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			myLog.log(LogLevel.FINER,"BmsBillLadingBean getBillLading method Finish.");
		}
		return d;
	}
	/**
	 * 取提单货物明细
	 * 
	 * @param pk
	 * @param conn
	 * @return
	 */
	public Vector getBLCargoDts(String pk, Connection conn) throws UserException
	{
		// Returns a bill's cargo lines in seq_id order, each with CHN_DESC from GEN_DEFINE. The
		// inner join on entries of type statNo leaves out any line whose stat_no has no such
		// entry. Numeric columns are read with getFloat and getInt, so NULLs arrive as 0. Runs on
		// the caller's connection and never closes it.
		Vector v = null;
		myLog.log(LogLevel.FINER,"BmsBillLadingBean getBLCargoDts method Start...");
		try
		{
			Statement stmt = conn.createStatement();
			v = new Vector();
			String sqlStr = "SELECT C.*, D.CHN_DESC FROM BMS_BL_CARGO_DT C, GEN_DEFINE D WHERE C.bl_no=" + StringUtil.toSQLchar(pk);
			sqlStr += (" AND D.DEF_TYPE = 'statNo'" + " AND C.STAT_NO = D.SIGNAL ORDER BY C.seq_id");
			ResultSet rst = stmt.executeQuery(sqlStr);
			BmsCargoDtDO it;
			while (rst.next())
			{
				it = new BmsCargoDtDO();
				it.setGoodsDesc(rst.getString("goods_desc"));
				it.setStatNo(rst.getString("stat_no"));
				it.setGrossWt(new Float(rst.getFloat("gross_weight")));
				it.setMarksNum(rst.getString("marks_num"));
				it.setMeasurement(new Integer(rst.getInt("measurement")));
				it.setNetWt(new Float(rst.getFloat("net_weight")));
				it.setPkgsNum(new Integer(rst.getInt("pkgs_num")));
				it.setPkgsType(rst.getString("pkgs_type"));
				it.setSeqId(new Integer(rst.getInt("seq_id")));
				it.setChnDesc(rst.getString("CHN_DESC"));
				v.addElement(it);
			}
			rst.close();
			stmt.close();
		}
		catch (SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlEx.getSQLState());
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			myLog.log(LogLevel.FINER,"BmsBillLadingBean getBLCargoDts method Finish.");
		}
		return v;
	}
	/**
	 * 取提单箱明细
	 * 
	 * @param pk
	 * @return
	 * @throws UserException
	 */
	public Vector getBLContainerDts(String pk, Connection conn) throws UserException
	{
		// Returns a bill's container lines in seq order, joined to GEN_CONTAINER for size, type
		// and owner; a container number with no GEN_CONTAINER row is left out. Runs on the
		// caller's connection and never closes it.
		Vector v = null;
		myLog.log(LogLevel.FINER,"BmsBillLadingBean getBLContainerDts method Start...");
		try
		{
			Statement stmt = conn.createStatement();
			v = new Vector();
			String sqlStr = "SELECT D.*,C.ct_size,C.ct_type,C.ct_owner FROM BMS_BL_CONTAINERS_DT D,GEN_CONTAINER C";
			sqlStr += (" WHERE D.container_no=C.container_no AND D.bl_no=" + StringUtil.toSQLchar(pk) + " order by D.seq");
			ResultSet rst = stmt.executeQuery(sqlStr);
			GenContainerDO it;
			while (rst.next())
			{
				it = new GenContainerDO();
				it.setContainerNo(rst.getString("container_no"));
				it.setCtSize(rst.getString("ct_size"));
				it.setCtType(rst.getString("ct_type"));
				it.setSealNo(rst.getString("seal_no"));
				// optionalDesc carries pass_no, which passBillLading stores, and falls back to
				// ct_owner passed through StringUtil.noNullString when no pass number is present.
				it.setOptionalDesc(rst.getString("pass_no"));
				if(it.getOptionalDesc() == null){
					it.setOptionalDesc(StringUtil.noNullString(rst.getString("ct_owner")));
				}
				v.addElement(it);
			}
			rst.close();
			stmt.close();
		}
		catch (SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlEx.getSQLState());
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			myLog.log(LogLevel.FINER,"BmsBillLadingBean getBLContainerDts method Finish.");
		}
		return v;
	}
	/**
	 * 取提单，提单不存在时按舱单信息新建
	 * 
	 * @param blNo
	 * @param manifestNo
	 * @return
	 */
	public BmsBillLadingDO prepareDo(String blNo, String manifestNo) throws UserException
	{
		// Returns the data for a bill about to be put on a manifest: the stored bill when one
		// exists, otherwise a new DO prefilled from the manifest header and its company. Nothing
		// is written to the database.
		BmsBillLadingDO d = null;
		myLog.log(LogLevel.FINER,"BmsBillLadingBean prepareDo method Start...");
		Connection conn = null;
		try
		{
			conn = DBBean.getConnection();
			try
			{
				// Any UserException from the lookup, inf021 for a missing bill or a wrapped read
				// error, is taken to mean the bill must be built fresh.
				d = getBillLading(blNo, conn);
			}
			catch (UserException ue)
			{
				String sqlStr = "SELECT M.*,C.chn_name,C.contact,C.address,C.phone_no";
				sqlStr += " FROM BMS_MANIFEST_HD M,GEN_COMPANY C";
				sqlStr += " WHERE M.company_id=C.company_id AND M.manifest_no=";
				sqlStr += StringUtil.toSQLchar(manifestNo);
				Statement stmt = conn.createStatement();
				ResultSet rst = stmt.executeQuery(sqlStr);
				if (rst.next())
				{
					d = new BmsBillLadingDO();
					d.setBlNo(blNo);
					d.setCompanyId(rst.getString("company_id"));
					d.setDischargePortId(rst.getString("ar_port_id"));
					d.setLoadingPortId(rst.getString("st_port_id"));
					d.setManifestNo(manifestNo);
					// The manifest's company goes to the shipper fields when manifest_type
					// contains 'I' and to the consignee fields otherwise.
					if (rst.getString("manifest_type").indexOf('I') > -1)
					{
						d.setSAddress(rst.getString("address"));
						d.setSContact(rst.getString("contact"));
						d.setShipper(rst.getString("chn_name"));
						d.setSPhoneno(rst.getString("phone_no"));
					}
					else
					{
						d.setCAddress(rst.getString("address"));
						d.setCContact(rst.getString("contact"));
						d.setConsignee(rst.getString("chn_name"));
						d.setCPhoneno(rst.getString("phone_no"));
					}
				}
				// When the manifest query returns no row, d stays null, and the status check below
				// then raises a NullPointerException, which the generic handler turns into err001.
				stmt.close();
			}
			// A freshly built DO has no status, so it is returned at once, with the requested
			// manifest already set.
			if (d.getStatus() == null)
			{
				return d;
			}
			// A stored bill that is on a manifest may only move when its status is 'C'; otherwise
			// err004 is raised. Example: status 'D' with manifest M1 fails, status 'C' passes, and
			// a bill on no manifest passes whatever its status.
			if (!d.getStatus().equals("C") && d.getManifestNo() != null)
			{
				throw new UserException("err004");
			}
			// The new manifest number is set on the DO only; nothing is saved until the caller
			// does so.
			d.setManifestNo(manifestNo);
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlEx.getSQLState());
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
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
			myLog.log(LogLevel.FINER,"BmsBillLadingBean prepareDo method Finish.");
		}
		return d;
	}
	/**
	 * 取消一批提单
	 * 
	 * @param blNos
	 * @throws UserException
	 */
	public void cancelBillLading(String[] blNos, String user) throws UserException
	{
		// Cancels each bill in blNos: status 'C', manifest_no cleared, and the user and database
		// time stamped. The statements are sent as one JDBC batch; a null or empty array sends an
		// empty batch. No transaction is started here, and bill numbers that match no row change
		// nothing.
		myLog.log(LogLevel.FINER,"BmsBillLadingBean cancelBillLading method Start...");
		Connection conn = null;
		try
		{
			conn = DBBean.getConnection();
			String sqlStr = null;
			Statement stmt = conn.createStatement();
			String logStr = "";
			for (int i = 0; blNos != null && i < blNos.length; i++)
			{
				// Clearing manifest_no together with status 'C' is what lets prepareDo hand the
				// bill to another manifest afterwards.
				sqlStr = "UPDATE BMS_BILL_LADING SET status='C',manifest_no=null,submit_date=SYSDATE,submit_user_id=";
				sqlStr += (StringUtil.toSQLchar(user) + " WHERE bl_no='" + escapeQuotes(blNos[i]) + "'");
				stmt.addBatch(sqlStr);
				myLog.log(LogLevel.INFO,sqlStr);
				// logStr gathers every statement so the WRITESQL log records the whole batch in
				// one entry after it has run.
				logStr += (sqlStr+";");
			}
			stmt.executeBatch();
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+user+" \n"+logStr));
			stmt.close();
		}
		catch (SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlEx.getSQLState());
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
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
			myLog.log(LogLevel.FINER,"BmsBillLadingBean cancelBillLading method Finish.");
		}
	}
	/**
	 * 按页查找提单
	 * 
	 * @param hs
	 * @return Vector - Collection of BmsBillLadingDO, and a Integer(sum page)
	 * @throws UserException
	 */
	public Collection query(Hashtable hs) throws UserException
	{
		// Searches bills with optional filters from hs and returns one page of summary DOs
		// followed by an Integer holding the total page count; when the page holds no bill, inf021
		// is raised.
		myLog.log(LogLevel.FINER,"BmsBillLadingBean query method Start...");
		Vector resV = new Vector();
		Connection conn = null;
		try
		{
			conn = DBBean.getConnection();
			// sqlStr first collects only the WHERE conditions, and each placeholder's value is
			// appended to params in the same order, so the later loop binds them by position.
			String sqlStr = "";
			Vector params = new Vector();
			String tmp = (String) hs.get("manifest_no");
			// The literal string "null" for manifest_no selects bills that are on no manifest;
			// manifest_type, voyage_no and ship_id are then ignored, since no manifest table is
			// joined in that query.
			if (tmp != null && tmp.equals("null"))
			{
				sqlStr += "B.manifest_no is null";
			}
			else
			{
				tmp = (String) hs.get("manifest_type");
				if (tmp != null)
				{
					sqlStr += ("M.manifest_type like ?");
					// Manifest-side text filters match anywhere in the value (%x%); ship_id and
					// status below must match exactly.
					params.addElement("%" + tmp + "%");
				}
				tmp = (String) hs.get("manifest_no");
				if (tmp != null)
				{
					// Each condition after the first is prefixed with AND, decided by whether
					// sqlStr is still empty.
					sqlStr += ((sqlStr.equals("") ? "" : " AND ") + "M.manifest_no like ?");
					params.addElement("%" + tmp + "%");
				}
				tmp = (String) hs.get("voyage_no");
				if (tmp != null)
				{
					sqlStr += ((sqlStr.equals("") ? "" : " AND ") + "M.voyage_no like ?");
					params.addElement("%" + tmp + "%");
				}
				tmp = (String) hs.get("ship_id");
				if (tmp != null)
				{
					sqlStr += ((sqlStr.equals("") ? "" : " AND ") + "M.ship_id =?");
					params.addElement(tmp);
				}
			}
			tmp = (String) hs.get("company_id");
			if (tmp != null)
			{
				sqlStr += ((sqlStr.equals("") ? "" : " AND ") + "B.company_id like ?");
				// company_id matches as a prefix: "AB" finds AB01 and ABC but not XAB.
				params.addElement(tmp + "%");
			}
			tmp = (String) hs.get("status");
			if (tmp != null)
			{
				sqlStr += ((sqlStr.equals("") ? "" : " AND ") + "B.status =?");
				params.addElement(tmp);
			}
			tmp = (String) hs.get("bl_no");
			if (tmp != null)
			{
				sqlStr += ((sqlStr.equals("") ? "" : " AND ") + "B.bl_no like ?");
				params.addElement("%" + tmp + "%");
			}
			// The collected conditions pick one of three queries: none joins manifest, bill,
			// company and ship with no extra condition; the "null" case joins only bill and
			// company and selects NULL for the ship name and voyage; anything else joins all four
			// tables and appends the conditions.
			if (sqlStr.equals(""))
			{
				sqlStr = "SELECT B.*,C.shot_name,S.chn_name,M.voyage_no FROM BMS_MANIFEST_HD M,BMS_BILL_LADING B,GEN_COMPANY C,GEN_SHIP S WHERE B.manifest_no=M.manifest_no AND B.company_id = C.company_id AND M.ship_id=S.ship_id";
			}
			else if (sqlStr.indexOf("manifest_no is null") > -1)
			{
				sqlStr = "SELECT B.*,C.shot_name,null as chn_name,null as voyage_no FROM BMS_BILL_LADING B,GEN_COMPANY C WHERE B.company_id = C.company_id AND " + sqlStr;
			}
			else
			{
				sqlStr = "SELECT B.*,C.shot_name,S.chn_name,M.voyage_no FROM BMS_MANIFEST_HD M,BMS_BILL_LADING B,GEN_COMPANY C,GEN_SHIP S WHERE B.manifest_no=M.manifest_no AND B.company_id = C.company_id AND M.ship_id=S.ship_id AND " + sqlStr;
			}
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			for (int k = 0; k < params.size(); k++)
			{
				// Values are bound, not concatenated, so quotes in filter values need no escaping
				// here.
				stmt.setString(k + 1, (String) params.elementAt(k));
			}
			ResultSet rst = stmt.executeQuery();
			// A missing page, or one of 0 or less, means no paging: up to 5000 rows are returned
			// at once.
			Integer page = (Integer) hs.get("page");
			int p = 0;
			if (page != null && page.intValue() > 0)
			{
				p = page.intValue();
			}
			BmsBillLadingDO d;
			// i counts every row read from the result set, kept or skipped, and ends as the total
			// row count used for the page total.
			int i = 0;
			if (p == 0)
			{
				for (; i < 5000 && rst.next(); i++)
				{
					d = new BmsBillLadingDO();
					d.setManifestNo(rst.getString("manifest_no"));
					// Summary rows reuse DO fields for joined values: NContact holds the ship's
					// chn_name, NPhoneno the voyage_no, and CompanyId the company shot_name
					// instead of the id. Callers must read them that way.
					d.setNContact(rst.getString("chn_name"));
					d.setNPhoneno(rst.getString("voyage_no"));
					d.setCompanyId(rst.getString("shot_name"));
					d.setBlNo(rst.getString("bl_no"));
					d.setShipper(rst.getString("shipper"));
					d.setConsignee(rst.getString("consignee"));
					d.setStatus(rst.getString("status"));
					d.setSubmitDate(rst.getTimestamp("submit_date"));
					d.setSubmitUserId(rst.getString("submit_user_id"));
					resV.add(d);
				}
			}
			else
			{
				//set page = 15
				p = (p - 1) * 15;
				// Page p shows rows (p-1)*15+1 to p*15; this loop only moves the cursor past
				// earlier pages. Example: page 2 skips the first 15 rows, then the next loop keeps
				// rows 16 to 30.
				for (; i < p && rst.next(); i++)
				{
				}
				for (; i < p + 15 && rst.next(); i++)
				{
					d = new BmsBillLadingDO();
					d.setManifestNo(rst.getString("manifest_no"));
					d.setNContact(rst.getString("chn_name"));
					d.setNPhoneno(rst.getString("voyage_no"));
					d.setCompanyId(rst.getString("shot_name"));
					d.setBlNo(rst.getString("bl_no"));
					d.setShipper(rst.getString("shipper"));
					d.setConsignee(rst.getString("consignee"));
					d.setStatus(rst.getString("status"));
					d.setSubmitDate(rst.getTimestamp("submit_date"));
					d.setSubmitUserId(rst.getString("submit_user_id"));
					resV.add(d);
				}
			}
			//统计总页数，每页15条
			while (rst.next())
			{
				i++;
			}
			// The rows left after the page were counted, so the total covers the whole result.
			// Example: 37 matching rows on page 2: 15 skipped, 15 kept, 7 counted, i = 37, and 37
			// % 15 = 7 gives 37 / 15 + 1 = 3 pages; 30 rows give exactly 2.
			if (i % 15 == 0)
			{
				p = i / 15;
			}
			else
			{
				p = i / 15 + 1;
			}
			resV.addElement(new Integer(p));
			rst.close();
			stmt.close();
			// The page count is always the last element, so a size of 1 means no bill on the
			// requested page, which includes a page number past the end.
			if (resV.size() <= 1)
			{
				throw new UserException("inf021");
			}
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlEx.getSQLState());
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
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
			myLog.log(LogLevel.FINER,"BmsBillLadingBean query method Finish.");
		}
		return resV;
	}
	/**
	 * 过关动作
	 * 
	 * @param blNo
	 * @param passRemark
	 * @param passNo
	 * @param ctNos
	 * @throws UserException
	 */
	public void passBillLading(String blNo, String passRemark, String passNo, String[] ctNos) throws UserException
	{
		// Records a pass for a bill: pass_no is stored on each listed container line and
		// pass_remark on the header, sent as one batch inside a transaction. A null ctNos updates
		// only the header; container numbers that are not on the bill change nothing.
		myLog.log(LogLevel.FINER,"BmsBillLadingBean passBillLading method Start...");
		Connection conn = null;
		String sqlStr = null;
		try
		{
			conn = DBBean.getConnection();
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();
			String logStr = "";
			for (int i = 0; ctNos != null && i < ctNos.length; i++)
			{
				sqlStr = "UPDATE BMS_BL_CONTAINERS_DT SET pass_no=";
				// This pass_no is what getBLContainerDts later shows as a container's
				// optionalDesc.
				sqlStr += StringUtil.toSQLchar(passNo);
				sqlStr += " WHERE bl_no='";
				sqlStr += (escapeQuotes(blNo) + "' AND container_no='");
				sqlStr += escapeQuotes(ctNos[i]) + "'";
				stmt.addBatch(sqlStr);
				logStr += (sqlStr+";");
			}
			sqlStr = "UPDATE BMS_BILL_LADING SET pass_remark=";
			sqlStr += StringUtil.toSQLchar(passRemark);
			sqlStr += " WHERE bl_no='";
			sqlStr += (escapeQuotes(blNo) + "'");
			stmt.addBatch(sqlStr);
			logStr += (sqlStr+";");
			stmt.executeBatch();
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY  \n"+logStr));
			stmt.close();
			// The commit follows the whole batch, so a failure in any statement rolls back the
			// entire pass.
			conn.commit();
		}
		catch (SQLException sqlEx)
		{
			try
			{
				conn.rollback();
			}
			catch (Exception ex)
			{
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlStr);
			myLog.log(LogLevel.INFO,errMsg);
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
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			if (conn != null)
			{
				try
				{
					conn.setAutoCommit(true);
					conn.close();
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsBillLadingBean passBillLading method Finish.");
		}
	}
	/**
	 * 提单公司变更时更新提单箱的公司
	 * 
	 * @param pk
	 * @param companyId
	 * @throws UserException
	 */
	public void updateCompany(String pk, String companyId) throws UserException
	{
		// Moves a bill's containers to a new company in GEN_CONTAINER when it differs from the
		// company stored on the bill header. The header itself is not changed here, so this must
		// run before the header is saved with the new company; afterwards the comparison finds
		// them equal and returns without touching the containers.
		myLog.log(LogLevel.FINER,"BmsBillLadingBean updateCompany method Start...");
		Connection conn = null;
		String sqlStr = null;
		try
		{
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			sqlStr = "SELECT company_id FROM BMS_BILL_LADING WHERE bl_no='" + escapeQuotes(pk) + "'";
			ResultSet rst = stmt.executeQuery(sqlStr);
			if (!rst.next())
			{
				stmt.close();
				throw new UserException("inf021");
			}
			// An unchanged company returns early with no update; a header whose company_id is NULL
			// makes this comparison throw, which ends as err001.
			if(rst.getString(1).equals(companyId)){
				stmt.close();
				return;//公司没变、不处理
			}
			stmt.close();
			// A prepared statement binds the company and bill number, so they need no escaping;
			// each GEN_CONTAINER row whose number appears on this bill is updated, wherever else
			// that container is listed.
			sqlStr = "UPDATE GEN_CONTAINER SET company_id=?";
			sqlStr += " WHERE container_no in (SELECT container_no ";
			sqlStr += "FROM BMS_BL_CONTAINERS_DT WHERE bl_no=?)";
			PreparedStatement pstmt = conn.prepareStatement(sqlStr);
			pstmt.setString(1, companyId);
			pstmt.setString(2, pk);
			pstmt.executeUpdate();
			pstmt.close();
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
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
			myLog.log(LogLevel.FINER,"BmsBillLadingBean updateCompany method Finish.");
		}
	}
	/**
	 * 根据主键删除提单
	 * 
	 * @param pk
	 * @throws UserException
	 */
	public void deleteBL(String pk) throws UserException
	{
		// Deletes a bill that is on no manifest, together with its cargo and container lines and
		// the fare records that list it, in one transaction. Errors raised after the deletes, such
		// as err010, still undo them, because the UserException handler rolls back as well.
		myLog.log(LogLevel.FINER,"BmsBillLadingBean deleteBL method Start...");
		Connection conn = null;
		String sqlStr = null;
		try
		{
			conn = DBBean.getConnection();
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();
			pk = escapeQuotes(pk);
			sqlStr = "SELECT * FROM BMS_BILL_LADING WHERE bl_no='" + pk + "'";
			ResultSet rst = stmt.executeQuery(sqlStr);
			if (!rst.next())
			{
				throw new UserException("inf021");
			}
			// A bill still on a manifest is refused with the sql2292 key before anything is
			// deleted.
			if (rst.getString("manifest_no") != null)
			{
				throw new UserException("sql2292");
			}
			// Detail rows are removed before the header row.
			sqlStr = "DELETE BMS_BL_CARGO_DT WHERE bl_no='" + pk + "'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			sqlStr = "DELETE BMS_BL_CONTAINERS_DT WHERE bl_no='" + pk + "'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			sqlStr = "DELETE BMS_BILL_LADING WHERE bl_no='" + pk + "'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			//删除提单对应的费用
			String sql_m = "select manifest_no from bms_bill_lading where bl_no='"+pk+"'";
			DBSets db_m = DBTools.getDBSets("SYSTEM", sql_m);
			if(db_m.isEmpty()){
				throw new UserException("err110");
			}
			db_m.next();
			String manifestNo = db_m.getStringValue("manifest_no");
			// Fare deletion is blocked when any matching record has a status above '1', compared
			// as text. The ';' prefix lets the bill match as the first entry of a ';'-terminated
			// list: bl_no 'B2;C3;' becomes ';B2;C3;', which matches '%;B2;%'.
			sqlStr = "SELECT count(1) FROM FMS_FARE_RECORD WHERE status>'1' AND ';'||bl_no like '%;"+pk+";%' ";
			sqlStr += "and manifest_no ='"+manifestNo+"'";
			rst = stmt.executeQuery(sqlStr);
			if(rst.next() && rst.getInt(1)>0){
				throw new UserException("err010");
			}
			// Matching fare records are removed entirely, even when their bl_no also lists other
			// bills.
			sqlStr = "DELETE FMS_FARE_RECORD WHERE ';'||bl_no like '%;"+pk+";%' ";
			sqlStr += "and manifest_no ='"+manifestNo+"'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			conn.commit();
			stmt.close();
		}
		catch (UserException ue)
		{
			try
			{
				conn.rollback();
			}
			catch (Exception e)
			{
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			throw ue;
		}
		catch (SQLException sqlEx)
		{
			try
			{
				conn.rollback();
			}
			catch (Exception e)
			{
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlStr);
			myLog.log(LogLevel.INFO,errMsg);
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
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			if (conn != null)
			{
				try
				{
					conn.setAutoCommit(true);
					conn.close();
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsBillLadingBean updateBlNo method Finish.");
		}
	}

	/**
	 * 验证出口舱单下所有提单的箱子是否在场，有不在场的箱子则验证不通过
	 *
	 * @param pk
	 * @throws UserException
	 */
	public void checkCtNo(String pk) throws UserException
	{
		// pk is a manifest number. For a manifest whose type contains 'E', each distinct container
		// on its bills must have a YMS_CONTAINER_HISTORY row with no EX_OPA_NO, otherwise a
		// UserException names the failing containers. Other manifest types, and a manifest that
		// does not exist, pass silently.
		myLog.log(LogLevel.FINER,"BmsBillLadingBean checkCtNo method Start...");
		Connection conn = null;
		String sqlStr = null;
		try
		{
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			sqlStr = "SELECT MANIFEST_TYPE FROM BMS_MANIFEST_HD WHERE MANIFEST_NO = "+StringUtil.toSQLchar(pk);
			ResultSet rs = stmt.executeQuery(sqlStr);
			myLog.log(LogLevel.INFO,sqlStr);
			while(rs.next()){
				String manifest_type = rs.getString(1);
				//只有出口舱单时做以下判断
				if(manifest_type.indexOf("E")>-1){
					String tmp = null;
					sqlStr = "SELECT DISTINCT D.CONTAINER_NO FROM BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D WHERE B.BL_NO = D.BL_NO AND B.MANIFEST_NO = "+StringUtil.toSQLchar(pk);
					// Nested queries use their own Statement objects because, under JDBC rules,
					// running a new query on a Statement closes its current ResultSet, which would
					// end the outer loops.
					Statement ctStmt = conn.createStatement();
					ResultSet rst = ctStmt.executeQuery(sqlStr);
					Statement hisStmt = conn.createStatement();
					while(rst.next()){
						String ctNo = rst.getString(1);
						sqlStr = "SELECT CONTAINER_NO FROM YMS_CONTAINER_HISTORY WHERE CONTAINER_NO = "+StringUtil.toSQLchar(ctNo)+" ";
						sqlStr +="AND EX_OPA_NO IS NULL";
						ResultSet rs1 = hisStmt.executeQuery(sqlStr);
						myLog.log(LogLevel.INFO,sqlStr);
						// Failing containers are joined with "||". Example: if C1 and C3 have no
						// such history row, the message becomes "C1||C3#err032", with the list and
						// the error key separated by '#'.
						if(!rs1.next()){
							if(tmp == null){
								tmp = ctNo;
							}else{
								tmp+="||"+ctNo;
							}
						}
						rs1.close();
					}
					rst.close();
					hisStmt.close();
					ctStmt.close();
					if(tmp != null){
						throw new UserException(tmp+"#"+"err032");
					}
				}
			}
			rs.close();
			stmt.close();
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlStr);
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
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
	 * 取提单所在的舱单号，用于验证提单是否已经在别的舱单上存在
	 *
	 * @param blNo
	 * @return manifestNo
	 * @throws UserException
	 */
	public String checkBillLading(String blNo) throws UserException
	{
		// Returns the manifest number of a bill, or null both when the bill does not exist and
		// when it is on no manifest, so a null result does not tell the two apart.
		myLog.log(LogLevel.FINER,"BmsManifestBean checkBillLading method Status...");
		String manifestNo = null;
		Connection conn = null;
		try
		{
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			String sqlStr = "SELECT DISTINCT MANIFEST_NO FROM BMS_BILL_LADING WHERE BL_NO = "+StringUtil.toSQLchar(blNo);
			ResultSet rs = stmt.executeQuery(sqlStr);
			if(rs.next()){
				manifestNo = rs.getString(1);
			}
			rs.close();
			stmt.close();
		}
		catch (SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlEx.getSQLState());
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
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
			myLog.log(LogLevel.FINER,"BmsManifestBean checkBillLading method Finish.");
		}
		return manifestNo;
	}
	
	//获取提单上箱子进出状态信息
	public DBSets getGZDbOfBillLading(String blNo)throws UserException{
		// Builds one record per container of a bill with the fields that getGZTxtOfBillLading
		// writes into the customs message; CONTA_STATUS is then overwritten in Java.
		myLog.log(LogLevel.FINER, "BmsBillLadingBean getCiqTxtOfBillLading method Start...");
		String sqlStr = null;
		String sql = null;
		DBSets db =null;
		try
		{
			blNo = escapeQuotes(blNo);
			//获取提单箱
			sql = "select container_no from BMS_BL_CONTAINERS_DT where bl_no = '"+blNo+"'";
			DBSets cargoDb = DBTools.getDBSets("SYSTEM",sql);

			// Oracle functions do the mapping: SUBSTR(...,0,1) reads the first character of
			// manifest_type, so 'E' types take the start date and others the arrival date as
			// I_E_DATE; IN_OUT_FLAG is 'I' for an 'I' type and 'E' otherwise; F_D_FLAG is 'F' when
			// the second character is 'W', else 'D'. The (+) outer join keeps the bill when it has
			// no containers, and DECODE then writes 'H2000' into CONTA_NO.
			sqlStr = "SELECT B.UPLOAD_COUNT,S.CIQ_NO AS SHIP_ID,M.VOYAGE_NO,S.ENG_NAME AS SHIP_NAME_EN,G.SHOT_NAME AS CARRIER,DECODE(SUBSTR(MANIFEST_TYPE,0,1),'E',M.ST_DATE,M.AR_DATE)"
				+" AS I_E_DATE,DECODE(T.CONTAINER_NO,'','H2000',T.CONTAINER_NO) AS CONTA_NO,'I' AS ACTIVITY,DECODE(B.DT_TYPE,'O','S',B.DT_TYPE) AS CONTA_STATUS,DECODE(SUBSTR(MANIFEST_TYPE,0,1),'I','I','E') AS IN_OUT_FLAG,"
				+"DECODE(SUBSTR(MANIFEST_TYPE,2,1),'W','F','D') AS F_D_FLAG,'G' AS GATE_TYPE,B.BL_NO AS BILL_NO,M.ST_PORT_ID AS LOAD_PORT,M.AR_PORT_ID AS DISCHARGE_PORT"
				+" FROM BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT T,BMS_MANIFEST_HD M,GEN_COMPANY G,GEN_SHIP S"
				+" WHERE B.BL_NO='"+blNo+"' "
				+"AND B.BL_NO=T.BL_NO(+) "
				+"AND M.MANIFEST_NO=B.MANIFEST_NO "
				+"AND M.COMPANY_ID=G.COMPANY_ID "
				+"AND M.SHIP_ID=S.SHIP_ID";
			if(cargoDb!=null&&!cargoDb.isEmpty()){
				// Containers on the other bills of the same manifest are gathered into a
				// ';'-separated list; any container of this bill found in it gets CONTA_STATUS
				// 'L', and the others keep the DECODE value, which is 'S' for dt_type 'O' and
				// dt_type itself otherwise.
				sql = "SELECT CONTAINER_NO FROM BMS_BL_CONTAINERS_DT T WHERE BL_NO IN (SELECT BL_NO FROM BMS_BILL_LADING WHERE MANIFEST_NO IN (SELECT MANIFEST_NO FROM BMS_BILL_LADING WHERE BL_NO='"+blNo
				+"') AND BL_NO!='"+blNo+"')";
				DBSets dbCt = DBTools.getDBSets("SYSTEM", sql);
				String ctLst = "";
				if(!dbCt.isEmpty()){
					while(dbCt.next()){
						ctLst = ctLst+dbCt.getStringValue("container_no")+";";
					}
				}
				// The inner join with GEN_CONTAINER adds size and type for the ISO code and an
				// empty OPERATE_TIME; a container without a GEN_CONTAINER row drops out of the
				// result.
				sqlStr = "SELECT G.CT_SIZE,G.CT_TYPE,'' AS OPERATE_TIME,CT.* FROM ("+sqlStr+") CT,GEN_CONTAINER G WHERE CT.CONTA_NO=G.CONTAINER_NO";
				db = DBTools.getDBSets("SYSTEM", sqlStr);
				if(db!=null&&!db.isEmpty()){
					while(db.next()){
						if(ctLst.indexOf(db.getStringValue("conta_no"))>-1){
							db.setValue("conta_status", "L");
						}
					}
				}
			}else{
				// Without containers the bare query runs and every row is marked 'S'.
				db = DBTools.getDBSets("SYSTEM", sqlStr);
				if(db!=null&&!db.isEmpty()){
					while(db.next()){
						db.setValue("conta_status", "S");
					}
				}
			}
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			myLog.log(LogLevel.FINER,"BmsManifestBean getCiqTxtOfBillLading method Finish.");
		}
		return db;
	}
	
	/**
	 * 封装广州关单格式
	 * @param db
	 * @return
	 * @throws UserException
	 */
	public String getGZTxtOfBillLading(DBSets db) throws UserException{
		// Formats the records from getGZDbOfBillLading as text: an upload_count line, then an XML
		// MESSAGE with one CONTAINER element per record inside CODECO, and a closing line. A null
		// or empty db still yields the header and footer with no CONTAINER elements. No database
		// access happens here.
		myLog.log(LogLevel.FINER,"BmsBillLadingBean getCiqTxtOfBillLading method Start...");
		StringBuffer strBuf = new StringBuffer();
		if(db!=null&&!db.isEmpty()){
			// This first next() is used only to read upload_count for the leading "n:" line.
			if(db.next()){
				strBuf.append(db.getStringValue("upload_count")+":\n");
			}
		}
		strBuf.append("<MESSAGE>\n<MESSAGE_ID>EPCODECO</MESSAGE_ID>\n<MESSAGE_DESC>EPCODECO</MESSAGE_DESC>\n<VERSION>1.0</VERSION>\n");
		// RFF_NO and FILE_TIME each take the current time from their own DateUtil call, in
		// yyyyMMddHHmmss form.
		strBuf.append("<RFF_NO>EPCODECO"+DateUtil.getNowStr("yyyyMMddHHmmss")+"</RFF_NO>\n");
		strBuf.append("<FILE_TIME>"+DateUtil.getNowStr("yyyyMMddHHmmss")+"</FILE_TIME>\n<SENDER>5189001</SENDER>\n");
		strBuf.append("<RECEIVER>CUS51</RECEIVER>\n<CODECO>\n");
		if(db!=null&&!db.isEmpty()){
			while(db.next()){
				strBuf.append("<CONTAINER>\n");
				// Text values go through StringUtil.toXML; code fields such as activity, the flags
				// and the dates are written as returned.
				strBuf.append("<SHIP_ID>"+StringUtil.toXML(db.getStringValue("ship_id"))+"</SHIP_ID>\n");
				strBuf.append("<VOYAGE_NO>"+StringUtil.toXML(db.getStringValue("voyage_no"))+"</VOYAGE_NO>\n");
				strBuf.append("<SHIP_NAME_EN>"+StringUtil.toXML(db.getStringValue("ship_name_en"))+"</SHIP_NAME_EN>\n");
				strBuf.append("<CARRIER></CARRIER>\n");
				strBuf.append("<I_E_DATE>"+db.getStringValue("i_e_date")+"</I_E_DATE>\n");
				strBuf.append("<CONTA_NO>"+StringUtil.toXML(db.getStringValue("conta_no"))+"</CONTA_NO>\n");
				strBuf.append("<ACTIVITY>"+db.getStringValue("activity")+"</ACTIVITY>\n");
				// ISO_TYPE is the code from getGZCodeOfCtType for the container's size and type,
				// empty when the pair is not mapped.
				strBuf.append("<ISO_TYPE>"+this.getGZCodeOfCtType(db.getStringValue("ct_size"), db.getStringValue("ct_type"))+"</ISO_TYPE>\n");
				strBuf.append("<CONTA_STATUS>"+db.getStringValue("conta_status")+"</CONTA_STATUS>\n");
				strBuf.append("<IN_OUT_FLAG>"+db.getStringValue("in_out_flag")+"</IN_OUT_FLAG>\n");
				strBuf.append("<F_D_FLAG>"+db.getStringValue("f_d_flag")+"</F_D_FLAG>\n");
				strBuf.append("<GATE_TYPE>"+db.getStringValue("gate_type")+"</GATE_TYPE>\n");
				strBuf.append("<BILL_NO>"+StringUtil.toXML(db.getStringValue("bill_no"))+"</BILL_NO>\n");
				strBuf.append("<OPERATE_TIME>"+db.getStringValue("operate_time",DataType.TIME,"yyyyMMddHHmmss")+"</OPERATE_TIME>\n");
				strBuf.append("<LOAD_PORT>"+StringUtil.toXML(db.getStringValue("load_port"))+"</LOAD_PORT>\n");
				strBuf.append("<DISCHARGE_PORT>"+StringUtil.toXML(db.getStringValue("discharge_port"))+"</DISCHARGE_PORT>\n");
				strBuf.append("</CONTAINER>\n");
			}
		}
		strBuf.append("</CODECO>\n</MESSAGE>\n the end.");
		return strBuf.toString();
	}
	
	/**
	 * 获取某提单对应的保函
	 * @param blNo
	 * @return
	 * @throws UserException
	 */
	public DBSets getProxysOfBillLading(String blNo) throws UserException{
		
		// Finds the proxy requests (BMS_PROXY_REQ) that apply to a bill's containers during the
		// yard stay covering the bill date, and returns those rows. Returns null when the bill has
		// no manifest, no containers or no matching request.
		myLog.log(LogLevel.FINER, "BmsBillLadingBean getProxysOfBillLading method Start...");
		String sqlStr = null;
		String sql = null;
		try
		{
			blNo = escapeQuotes(blNo);
			//获取提单时间，类型
			sqlStr = "select NVL(ar_date,st_date) as bl_date,manifest_type from bms_manifest_hd M,bms_bill_lading B where M.manifest_no=B.manifest_no and B.bl_no = '"+blNo+"'";
			DBSets blDate = DBTools.getDBSets("SYSTEM",sqlStr);
			if(blDate.isEmpty()){
				return null;
			}
			blDate.next();
			String bl_date = blDate.getStringValue("bl_date");
			String io_type = blDate.getStringValue("manifest_type").substring(0,1);
			
			//获取提单箱
			sql = "SELECT CONTAINER_NO FROM BMS_BL_CONTAINERS_DT T WHERE BL_NO ='"+blNo+"'";
			DBSets db = DBTools.getDBSets("SYSTEM", sql);
			DBSets proxyDb = null;
			if(db!=null&&!db.isEmpty()){
				String exOpa = null;
				String inDate = null;
				String outDate = null;
				String proxyLst = "";
				while(db.next()){
					outDate = null;
					// For each container, the newest history row (highest seq_id) whose entry
					// request is on or before the bill date gives the yard stay: inDate from that
					// request's req_time and, when the row has an exit request, outDate from that
					// request's plan_time.
					sqlStr = "SELECT H.*,R.* FROM YMS_CONTAINER_HISTORY H,YMS_OPERATE_REQ R ";
					sqlStr += " WHERE H.in_opa_no=R.req_no AND H.container_no='"+db.getStringValue("container_no")+"'";
					if(bl_date != null && (!bl_date.equalsIgnoreCase(""))){
						sqlStr += " AND TRUNC(R.req_time)<=to_date('"+bl_date+"','yyyy-mm-dd')";
					}
					sqlStr +=" ORDER BY H.seq_id DESC";
					
					DBSets ctHis = DBTools.getDBSets("SYSTEM", sqlStr);
					if(ctHis!=null&&!ctHis.isEmpty()){
						ctHis.next();
						inDate = ctHis.getStringValue("req_time",DataType.DATE);
						exOpa = ctHis.getStringValue("ex_opa_no");
						if(exOpa!=null && !exOpa.equalsIgnoreCase("")){
							DBSets exOpaDt = DBTools.getDBSets("SYSTEM", "SELECT * FROM YMS_OPERATE_REQ WHERE req_no='"+exOpa+"'");
							if(exOpaDt!=null && !exOpaDt.isEmpty()){
								exOpaDt.next();
								outDate = exOpaDt.getStringValue("plan_time",DataType.DATE);
							}
						}
						// A request matches when its effective date, the operate request's
						// CONFIRM_TIME, else the request's CONFIRM_DATE, else its REQ_DATE, falls
						// on or after inDate and, when the container has an exit, on or before
						// outDate. Requests with status 'R' and other io_types are excluded.
						sqlStr = "SELECT P.REQ_NO FROM YMS_OPERATE_REQ Y, BMS_PROXY_REQ P, BMS_PROXY_CONTAINER_DT D, GEN_COMPANY C, GEN_DEFINE G WHERE P.REQ_NO=Y.VOUCHER_NO AND P.SHIPPER_ID = C.COMPANY_ID AND (D.REQ_TYPE = G.SIGNAL AND G.DEF_TYPE = 'proxyOpaType') AND ";
						
						if(outDate!=null){
							sqlStr += "(";
						}
						sqlStr += " TRUNC(NVL(Y.CONFIRM_TIME,NVL(P.CONFIRM_DATE,P.REQ_DATE))) >= to_date('"+inDate+"','yyyy-mm-dd')";
						if(outDate!=null){
							sqlStr += " AND TRUNC(NVL(Y.CONFIRM_TIME,NVL(P.CONFIRM_DATE,P.REQ_DATE))) <= to_date('"+outDate+"','yyyy-mm-dd')";
							sqlStr += ")";
						}
						sqlStr += " AND D.REQ_NO = P.REQ_NO AND D.CONTAINER_NO = '"+db.getStringValue("container_no")+"'";
						sqlStr += " AND P.STATUS<>'R'";
						sqlStr += " AND P.IO_TYPE='"+io_type+"'";
						
						DBSets proxy = DBTools.getDBSets("SYSTEM", sqlStr);
						if(proxy!=null&&!proxy.isEmpty()){
							while(proxy.next()){
								if(proxyLst.indexOf(proxy.getStringValue("req_no"))==-1){
									proxyLst += (proxy.getStringValue("req_no")+",");
								}
							}
						}
					}
				}
				if(!proxyLst.equalsIgnoreCase("")){
					// Request numbers were collected once each into a comma list, which becomes an
					// IN list here: 'P1,P2,' turns into ('P1','P2').
					sqlStr = "SELECT * FROM bms_proxy_req WHERE req_no in ('"+proxyLst.substring(0, proxyLst.length()-1).replaceAll(",", "','")+"')";
					proxyDb = DBTools.getDBSets("SYSTEM", sqlStr);
				}
				return proxyDb;
			}else{
				return proxyDb;
			}
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			myLog.log(LogLevel.FINER,"BmsManifestBean getCiqTxtOfBillLading method Finish.");
		}
	}
	/**
	 * 验证重复过关
	 * @param blNo
	 * @param c_fare
	 * @return
	 * @throws UserException
	 */
	public boolean PinOfBillLading(String blNo,String c_fare) throws UserException{
		
		// Returns true when a container of this bill also appears on another bill of the same
		// manifest and that other bill has an equipment receipt with the given c_fare whose status
		// is not 'L'. The first such receipt ends the search. A bill alone on its manifest, or not
		// found, gives false.
		myLog.log(LogLevel.FINER, "BmsBillLadingBean PinOfBillLading method Start...");
		String sql = null;
		String mNo ="";
		String bl_Lst ="";
		try
		{
			blNo = escapeQuotes(blNo);
			sql = "SELECT MANIFEST_NO FROM BMS_BILL_LADING WHERE BL_NO ='"+blNo+"'";
			DBSets db = DBTools.getDBSets("SYSTEM", sql);
			if(db!=null&&!db.isEmpty()){
				db.next();
				mNo = db.getStringValue("manifest_no");
				
				sql = "select bl_no from bms_bill_lading where manifest_no ='"+mNo+"' and bl_no <>'"+blNo+"'";
				
				db = DBTools.getDBSets("SYSTEM", sql);
				if(db!=null&&!db.isEmpty()){
					while(db.next()){
						bl_Lst +=(db.getStringValue("bl_no")+",");
					}
				}
				
				if(!bl_Lst.equalsIgnoreCase("")){
					// Other bill numbers become a quoted IN list: 'B2,B3,' turns into 'B2','B3'.
					bl_Lst = "'"+bl_Lst.substring(0, bl_Lst.length()-1).replaceAll(",", "','")+"'";
				}
			}
			if(bl_Lst.equalsIgnoreCase("")){
				return false;
			}else{
				//获取提单箱
				sql = "SELECT CONTAINER_NO FROM BMS_BL_CONTAINERS_DT T WHERE BL_NO ='"+blNo+"'";
				db = DBTools.getDBSets("SYSTEM", sql);
				if(db!=null&&!db.isEmpty()){
					while(db.next()){
						sql = "select distinct bl_no from bms_bl_containers_dt where bl_no in ("+bl_Lst+") ";
						sql+="and container_no = '"+db.getStringValue("container_no")+"'";
						DBSets blDb = DBTools.getDBSets("SYSTEM", sql);
						if(blDb!=null&&!blDb.isEmpty()){
							while(blDb.next()){
								//有没有过关交接单
								DBSets tmp = DBTools.getDBSets("SYSTEM", "select container_no from yms_equipment_receipt where bl_no='"+blDb.getStringValue("bl_no")+"' and c_fare='"+escapeQuotes(c_fare.trim())+"' and status!='L'");
								if(tmp!=null&&!tmp.isEmpty()){
									return true;
								}
							}
						}
					}
				}
				return false;
			}
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			myLog.log(LogLevel.FINER,"BmsManifestBean getCiqTxtOfBillLading method Finish.");
		}
	}
	/**
	 * 获取提单箱在同舱单下其他提单
	 * @param blNo
	 * @param ctNo
	 * @return
	 * @throws UserException
	 */
	public String getPinBls(String blNo,String ctNo)throws UserException{
		// Returns each bill on this bill's manifest that carries the container, each followed by
		// ';', e.g. "B1;B3;". This bill itself is included when it carries the container. An
		// unknown bill or no match gives an empty string.
		myLog.log(LogLevel.FINER, "BmsBillLadingBean getPinBls method Start...");
		String sql = null;
		String mNo ="";
		String bl_Lst ="";
		try
		{
			blNo = escapeQuotes(blNo);
			ctNo = escapeQuotes(ctNo);
			sql = "SELECT MANIFEST_NO FROM BMS_BILL_LADING WHERE BL_NO ='"+blNo+"'";
			DBSets db = DBTools.getDBSets("SYSTEM", sql);
			if(db!=null&&!db.isEmpty()){
				db.next();
				mNo = db.getStringValue("manifest_no");
				
				sql = "select distinct B.bl_no from bms_bill_lading B,bms_bl_containers_dt D where B.manifest_no ='"+mNo+"' and D.bl_no=B.bl_no and D.container_no='"+ctNo+"'";
				
				db = DBTools.getDBSets("SYSTEM", sql);
				if(db!=null&&!db.isEmpty()){
					while(db.next()){
						bl_Lst +=(db.getStringValue("bl_no")+";");
					}
					return bl_Lst;
				}else{
					return bl_Lst;
				}
			}else{
				return bl_Lst;
			}
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			myLog.log(LogLevel.FINER,"BmsManifestBean getCiqTxtOfBillLading method Finish.");
		}
	}
	/**
	 * 取提单对应可以指导报关的交接单
	 * @param blNo
	 * @return
	 * @throws UserException
	 */
	public String getEirLstOfBLforQ(String blNo) throws UserException{
		// Selects the equipment receipts of a bill's containers that fall within the container's
		// yard stay and returns their numbers as a quoted, comma-separated list for an SQL IN
		// clause. When none qualify, a fixed quoted text is returned instead, so the IN clause
		// built from the result is never empty.
		try
		{
			//获取提单提单时间，类型
			String sqlStr = "select NVL(ar_date,st_date) as bl_date,manifest_type from bms_manifest_hd M,bms_bill_lading B where M.manifest_no=B.manifest_no and B.bl_no = '"+escapeQuotes(blNo)+"'";
			DBSets blDate = DBTools.getDBSets("SYSTEM",sqlStr);
			if(blDate.isEmpty()){
				return "'没有匹配交接单'";
			}
			blDate.next();
			String bl_date = blDate.getStringValue("bl_date");
			String io_type = blDate.getStringValue("manifest_type").substring(0,1);
			//获取提单箱对应未取消的同进出口类型交接单
			sqlStr = "select req_no,exp_modi_date,req_date,container_no,req_type,bl_no from yms_equipment_receipt where container_no in (select container_no from bms_bl_containers_dt where bl_no = '"+escapeQuotes(blNo)+"')";
			sqlStr +=" and status!='L'";
			sqlStr +=" and req_type='"+io_type+"'";
			DBSets db_eir = DBTools.getDBSets("SYSTEM", sqlStr);
			String eir_Lst = "";
			if(!db_eir.isEmpty()){
				GenContainerBean bean = new GenContainerBean();
				String inDate ="";
				String outDate ="";
				String er_date1="";
				String er_date2="";
				while(db_eir.next()){
					er_date1 = db_eir.getStringValue("req_date");
					// er_date2 is the modified date when exp_modi_date is set, else the request
					// date again, so the window test below has two dates to try.
					er_date2 = StringUtil.noEmptyString((db_eir.getStringValue("exp_modi_date")==null)?db_eir.getStringValue("req_date"):db_eir.getStringValue("exp_modi_date"));
					// The result is parsed as "in|out", with nothing after '|' when the container
					// has no exit; a null result skips the receipt.
					inDate = bean.getCtIOInfo(db_eir.getStringValue("container_no"),bl_date);
					if(inDate==null){
						continue;
					}
					// Example: "A|" gives outDate "" and inDate "A"; "A|B" gives outDate "B" and
					// inDate "A".
					outDate = inDate.substring(inDate.indexOf("|")).equalsIgnoreCase("|")?"":inDate.substring(inDate.indexOf("|")+1);
					inDate = inDate.substring(0,inDate.indexOf("|"));
					// Dates are compared as integers after removing '-', so a yyyy-mm-dd value
					// becomes yyyymmdd, whose numeric order is calendar order. The receipt fits
					// when either of its dates is on or after the entry date, and the container
					// has no exit date or either receipt date is on or before the exit date.
					if(er_date1 !=null){
						//交接单日期在箱子进场之后，且箱子未出场或交接单日期在出场之前，则可对应
						if((Integer.parseInt(inDate.replaceAll("-",""))<=Integer.parseInt(er_date1.replaceAll("-","")) || Integer.parseInt(inDate.replaceAll("-",""))<=Integer.parseInt(er_date2.replaceAll("-",""))) && 
								(outDate.equalsIgnoreCase("") || Integer.parseInt(outDate.replaceAll("-",""))>=Integer.parseInt(er_date1.replaceAll("-","")) || Integer.parseInt(outDate.replaceAll("-",""))>=Integer.parseInt(er_date2.replaceAll("-","")))){
							// For manifest type EN, a matching receipt with an empty bl_no also
							// gets this bill's number written to YMS_EQUIPMENT_RECEIPT through
							// DBTools.updateDB_no_wait, keyed by req_no, so this lookup can change
							// data.
							eir_Lst +=db_eir.getStringValue("req_no")+",";
							//转关出口：交接单没有提单号时补上
							if(blDate.getStringValue("manifest_type").equalsIgnoreCase("EN") && db_eir.getStringValue("bl_no").equalsIgnoreCase("")){
								System.out.println("转关出口，把相关交接单更新提单号："+db_eir.getStringValue("req_no")+" 为 "+blNo);
								DBSets tmp = new DBSets();
								tmp.addPkField("req_no",DataType.STRING);
								tmp.addField("bl_no",DataType.STRING);
								tmp.newRecord();
								tmp.setValue("req_no",db_eir.getStringValue("req_no"));
								tmp.setValue("bl_no",blNo);
								DBTools.updateDB_no_wait(tmp, "YMS_EQUIPMENT_RECEIPT", "SYSTEM");
							}
						}
					}
				}
				if(!eir_Lst.equalsIgnoreCase("")){
					// 'R1,R2,' becomes 'R1','R2'.
					eir_Lst = "'"+eir_Lst.substring(0, eir_Lst.length()-1).replaceAll(",", "','")+"'";
				}
			}
			if(eir_Lst.equalsIgnoreCase("")){
				eir_Lst = "'没有匹配交接单'";
			}
			return eir_Lst;
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			myLog.log(LogLevel.FINER,"BmsManifestBean getCiqTxtOfBillLading method Finish.");
		}
	}
	
	/**
	 * 取提单可以被指导拖车的箱号
	 * @param blNo
	 * @param c_fare
	 * @return
	 * @throws UserException
	 */
	public String getCtLstOfBLforG(String blNo,String c_fare) throws UserException{
		// Returns the bill's containers that qualify for the given c_fare as a quoted,
		// comma-separated list for an SQL IN clause, or an empty string.
		try
		{
			String ct_Lst = "";
			String ct_Lst1 = "";
			//获取提单对应类型，进出口属性
			String sqlStr = "select manifest_type,trade_type from bms_manifest_hd M,bms_bill_lading B where B.manifest_no=M.manifest_no and B.bl_no='"+escapeQuotes(blNo)+"'";
			DBSets mtDb = DBTools.getDBSets("SYSTEM",sqlStr);
			if(mtDb.isEmpty()){
				return ct_Lst;
			}
			mtDb.next();
			// Import manifests (type containing 'I') and export manifests with trade_type "4" take
			// every container on the bill, each once.
			if(mtDb.getStringValue("manifest_type").indexOf("I")>-1||(mtDb.getStringValue("manifest_type").indexOf("I")==-1&&mtDb.getStringValue("trade_type").equalsIgnoreCase("4"))){
				//进口或贸易类型4的提单：取提单全部箱子
				sqlStr = "select container_no from bms_bl_containers_dt where bl_no='"+escapeQuotes(blNo)+"'";
				DBSets ctDb = DBTools.getDBSets("SYSTEM", sqlStr);
				if(ctDb!=null&&!ctDb.isEmpty()){
					while(ctDb.next()){
						if(ct_Lst.indexOf(ctDb.getStringValue("container_no"))==-1){
							ct_Lst += (ctDb.getStringValue("container_no")+",");
						}
					}
				}
				if(!ct_Lst.equalsIgnoreCase("")){
					ct_Lst = "'"+ct_Lst.substring(0, ct_Lst.length()-1).replaceAll(",", "','")+"'";
				}
				return ct_Lst;
			}
			//获取指定（报关）提单对应的交接单(提单时间对应）
			String eir_Lst = getEirLstOfBLforQ(blNo);
			//取这些交接单中各箱最新的交接单
			sqlStr = "select container_no,max(req_date) as req_date from yms_equipment_receipt where req_no in ("+eir_Lst+") group by container_no";
			sqlStr = "select E.container_no,E.c_fare from yms_equipment_receipt E,("+sqlStr+") C ";
			sqlStr += "where E.container_no=C.container_no and E.req_date=C.req_date";
			DBSets ctDb = DBTools.getDBSets("SYSTEM", sqlStr);
			if(!ctDb.isEmpty()){
				while(ctDb.next()){
					if(ct_Lst1.indexOf(ctDb.getStringValue("container_no"))==-1){
						ct_Lst1 += ctDb.getStringValue("container_no")+",";
					}
					if(ctDb.getStringValue("c_fare").equalsIgnoreCase(c_fare)){
						if(ct_Lst.indexOf(ctDb.getStringValue("container_no"))==-1){
							ct_Lst += ctDb.getStringValue("container_no")+",";
						}
					}
				} 
			}
			//再新增其余箱子中符合条件的箱号（日期以提单时间为准）
			//获取提单提单时间
			sqlStr = "select NVL(ar_date,st_date) as bl_date,manifest_type from bms_manifest_hd M,bms_bill_lading B where M.manifest_no=B.manifest_no and B.bl_no = '"+escapeQuotes(blNo)+"'";
			DBSets blDate = DBTools.getDBSets("SYSTEM",sqlStr);
			blDate.isEmpty();
			blDate.next();
			String bl_date = blDate.getStringValue("bl_date");
			//获取其余提单箱对应的交接单，按箱号、交接单号倒序
			sqlStr = "select req_no,exp_modi_date,req_date,container_no,req_type,bl_no from yms_equipment_receipt where container_no in (select container_no from bms_bl_containers_dt where bl_no = '"+escapeQuotes(blNo)+"'";
			// Containers already decided above are excluded; when there are none, a fixed text
			// stands in so the NOT IN list is never empty.
			sqlStr +=" and container_no not in ('"+(ct_Lst1.equalsIgnoreCase("")?"没有匹配货柜":ct_Lst1.substring(0, ct_Lst1.length()-1).replaceAll(",", "','"))+"'))";
			sqlStr +=" and status!='L'";
			sqlStr +=(" and c_fare='"+escapeQuotes(c_fare)+"'");
			// The concatenated in and out statuses must contain both 'N' and 'F': 'N' with 'F'
			// passes, 'F' with 'F' does not.
			sqlStr +=" and ct_in_status||ct_out_status like '%N%'";
			sqlStr +=" and ct_in_status||ct_out_status like '%F%'";
			// Rows come newest receipt first per container; once a receipt passes, ctNo makes the
			// loop skip the rest of that container's rows, while a failing receipt lets the next
			// one be tried.
			sqlStr +=" order by container_no,req_no desc";
			DBSets db_eir = DBTools.getDBSets("SYSTEM", sqlStr);
			if(!db_eir.isEmpty()){
				GenContainerBean bean = new GenContainerBean();
				String inDate ="";
				String er_date1="";
				String er_date2="";
				String ctNo ="";
				while(db_eir.next()){
					if(ctNo.equalsIgnoreCase(db_eir.getStringValue("container_no"))){
						continue;
					}
					er_date1 = db_eir.getStringValue("req_date");
					er_date2 = StringUtil.noEmptyString((db_eir.getStringValue("exp_modi_date")==null)?db_eir.getStringValue("req_date"):db_eir.getStringValue("exp_modi_date"));
					inDate = bean.getCtIOInfo(db_eir.getStringValue("container_no"),bl_date);
					if(inDate==null){
						continue;
					}
					inDate = inDate.substring(0,inDate.indexOf("|"));
					// The entry-date test matches getEirLstOfBLforQ, but the upper bound is the
					// bill date instead of the exit date: an empty bill date, or either receipt
					// date on or before it, passes.
					if(er_date1 !=null){
						//交接单日期在箱子进场之后且不晚于提单时间，则可对应
						if((Integer.parseInt(inDate.replaceAll("-",""))<=Integer.parseInt(er_date1.replaceAll("-","")) || Integer.parseInt(inDate.replaceAll("-",""))<=Integer.parseInt(er_date2.replaceAll("-",""))) && 
								((bl_date.equalsIgnoreCase("") || Integer.parseInt(bl_date.replaceAll("-",""))>=Integer.parseInt(er_date1.replaceAll("-",""))) || Integer.parseInt(bl_date.replaceAll("-",""))>=Integer.parseInt(er_date2.replaceAll("-","")))){
							ctNo = db_eir.getStringValue("container_no");
							if(ct_Lst.indexOf(ctNo)==-1){
								ct_Lst += ctNo+",";
							}
						}
					}
				}
				if(!ct_Lst.equalsIgnoreCase("")){
					ct_Lst = "'"+ct_Lst.substring(0, ct_Lst.length()-1).replaceAll(",", "','")+"'";
				}
				return ct_Lst;
			}
			return ct_Lst;
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			myLog.log(LogLevel.FINER,"BmsManifestBean getCiqTxtOfBillLading method Finish.");
		}
	}
	/**
	 * 获取提单对应保函箱信息
	 * @param blNo
	 * @param c_fare
	 * @return
	 * @throws UserException
	 */
	public String getProxysCtsOfBLforG(String blNo,String c_fare) throws UserException{
		// For an export bill, lists each container that has a proxy request with req type '2' for
		// the given c_fare during its yard stay, paired with the first such request, as quoted
		// 'CT/REQ' items for an SQL IN list. Import bills and export bills with trade_type "4"
		// return an empty string.
		myLog.log(LogLevel.FINER, "BmsBillLadingBean getProxysCtsOfBLforG method Start...");
		String sqlStr = null;
		String sql = null;
		try
		{
			//获取提单时间,类型,舱单
			blNo = escapeQuotes(blNo);
			sqlStr = "select NVL(ar_date,st_date) as bl_date,manifest_type,B.manifest_no,M.trade_type from bms_manifest_hd M,bms_bill_lading B where M.manifest_no=B.manifest_no and B.bl_no = '"+blNo+"'";
			DBSets blDate = DBTools.getDBSets("SYSTEM",sqlStr);
			if(blDate.isEmpty()){
				return "";
			}
			blDate.next();
			if(blDate.getStringValue("manifest_type").indexOf("I")>-1||(blDate.getStringValue("manifest_type").indexOf("I")==-1&&blDate.getStringValue("trade_type").equalsIgnoreCase("4"))){
				return "";//进口不需检查保函。
			}
			String manifest_no = blDate.getStringValue("manifest_no");
			String bl_date = blDate.getStringValue("bl_date");
			String io_type = blDate.getStringValue("manifest_type").substring(0,1);
			
			//获取提单箱
			sql = "SELECT CONTAINER_NO FROM BMS_BL_CONTAINERS_DT T WHERE BL_NO ='"+blNo+"'";
			DBSets db = DBTools.getDBSets("SYSTEM", sql);
			String proxyCt_Lst ="";
			if(db!=null&&!db.isEmpty()){
				String exOpa = null;
				String inDate = null;
				String outDate = null;
				while(db.next()){
					outDate = null;
					//获取入库时间
					sqlStr = "SELECT H.*,R.* FROM YMS_CONTAINER_HISTORY H,YMS_OPERATE_REQ R ";
					sqlStr += " WHERE H.in_opa_no=R.req_no AND H.container_no='"+db.getStringValue("container_no")+"'";
					if(bl_date != null && (!bl_date.equalsIgnoreCase(""))){
						sqlStr += " AND TRUNC(R.req_time)<=to_date('"+bl_date+"','yyyy-mm-dd')";
					}
					sqlStr +=" ORDER BY H.seq_id DESC";
					
					DBSets ctHis = DBTools.getDBSets("SYSTEM", sqlStr);
					if(ctHis!=null&&!ctHis.isEmpty()){
						ctHis.next();
						inDate = ctHis.getStringValue("req_time",DataType.DATE);
						exOpa = ctHis.getStringValue("ex_opa_no");
						if(exOpa!=null && !exOpa.equalsIgnoreCase("")){
							DBSets exOpaDt = DBTools.getDBSets("SYSTEM", "SELECT * FROM YMS_OPERATE_REQ WHERE req_no='"+exOpa+"'");
							if(exOpaDt!=null && !exOpaDt.isEmpty()){
								exOpaDt.next();
								outDate = exOpaDt.getStringValue("plan_time",DataType.DATE);
							}
						}
						sqlStr = "SELECT P.REQ_NO FROM YMS_OPERATE_REQ Y, BMS_PROXY_REQ P, BMS_PROXY_CONTAINER_DT D, GEN_COMPANY C, GEN_DEFINE G WHERE P.REQ_NO=Y.VOUCHER_NO AND P.SHIPPER_ID = C.COMPANY_ID AND (D.REQ_TYPE = G.SIGNAL AND G.DEF_TYPE = 'proxyOpaType') AND ";
						
						if(outDate!=null){
							sqlStr += "(";
						}
						sqlStr += " TRUNC(NVL(Y.CONFIRM_TIME,NVL(P.CONFIRM_DATE,P.REQ_DATE))) >= to_date('"+inDate+"','yyyy-mm-dd')";
						if(outDate!=null){
							sqlStr += " AND TRUNC(NVL(Y.CONFIRM_TIME,NVL(P.CONFIRM_DATE,P.REQ_DATE))) <= to_date('"+outDate+"','yyyy-mm-dd')";
							sqlStr += ")";
						}
						sqlStr += " AND D.REQ_NO = P.REQ_NO AND D.CONTAINER_NO = '"+db.getStringValue("container_no")+"'";
						// Unlike getProxysOfBillLading, only proxy container lines of req type '2'
						// with this c_fare count.
						sqlStr += " AND D.REQ_TYPE = '2'";
						sqlStr += " AND D.C_FARE = '"+escapeQuotes(c_fare)+"'";
						sqlStr += " AND P.STATUS<>'R'";
						sqlStr += " AND P.IO_TYPE='"+io_type+"'";
						
						DBSets proxy = DBTools.getDBSets("SYSTEM", sqlStr);
						if(proxy!=null&&!proxy.isEmpty()){
							//有保函，只取第一份
							proxy.next();
							// Only the first matching request per container is used;
							// 'C1/P7,C2/P9,' later becomes 'C1/P7','C2/P9'.
							proxyCt_Lst +=(db.getStringValue("container_no")+"/"+proxy.getStringValue("req_no")+",");
						}
					}
				}
				if(!proxyCt_Lst.equalsIgnoreCase("")){
					proxyCt_Lst = "'"+proxyCt_Lst.substring(0, proxyCt_Lst.length()-1).replaceAll(",", "','")+"'";
				}
				return proxyCt_Lst;
			}else{
				return proxyCt_Lst;
			}
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			myLog.log(LogLevel.FINER,"BmsManifestBean getCiqTxtOfBillLading method Finish.");
		}
	}
	/**
	 * 保函箱提单信息
	 * @param blNo
	 * @param c_fare
	 * @throws UserException
	 */
	public void addBL2ProxysCtsFare(String blNo,String c_fare) throws UserException{
		// Links the bill to the fare records of the proxy requests covering its containers, found
		// with the same yard-stay window as getProxysOfBillLading. For each matching request and
		// container, the fare rows keyed by voucher_no and container_no get this bill appended to
		// their bl_no list and, when empty, the bill's manifest number. A bill without a manifest
		// or containers does nothing.
		myLog.log(LogLevel.FINER, "BmsBillLadingBean addBL2ProxysCtsFare method Start...");
		String sqlStr = null;
		String sql = null;
		try
		{
			//获取提单时间,类型,舱单
			sqlStr = "select NVL(ar_date,st_date) as bl_date,manifest_type,B.manifest_no from bms_manifest_hd M,bms_bill_lading B where M.manifest_no=B.manifest_no and B.bl_no = '"+escapeQuotes(blNo)+"'";
			DBSets blDate = DBTools.getDBSets("SYSTEM",sqlStr);
			if(blDate.isEmpty()){
				return;
			}
			blDate.next();
			String manifest_no = blDate.getStringValue("manifest_no");
			String bl_date = blDate.getStringValue("bl_date");
			String io_type = blDate.getStringValue("manifest_type").substring(0,1);
			
			//获取提单箱
			sql = "SELECT CONTAINER_NO FROM BMS_BL_CONTAINERS_DT T WHERE BL_NO ='"+escapeQuotes(blNo)+"'";
			DBSets db = DBTools.getDBSets("SYSTEM", sql);
			if(db!=null&&!db.isEmpty()){
				String exOpa = null;
				String inDate = null;
				String outDate = null;
				while(db.next()){
					outDate = null;
					//获取入库时间
					sqlStr = "SELECT H.*,R.* FROM YMS_CONTAINER_HISTORY H,YMS_OPERATE_REQ R ";
					sqlStr += " WHERE H.in_opa_no=R.req_no AND H.container_no='"+db.getStringValue("container_no")+"'";
					if(bl_date != null && (!bl_date.equalsIgnoreCase(""))){
						sqlStr += " AND TRUNC(R.req_time)<=to_date('"+bl_date+"','yyyy-mm-dd')";
					}
					sqlStr +=" ORDER BY H.seq_id DESC";
					
					DBSets ctHis = DBTools.getDBSets("SYSTEM", sqlStr);
					if(ctHis!=null&&!ctHis.isEmpty()){
						ctHis.next();
						inDate = ctHis.getStringValue("req_time",DataType.DATE);
						exOpa = ctHis.getStringValue("ex_opa_no");
						if(exOpa!=null && !exOpa.equalsIgnoreCase("")){
							DBSets exOpaDt = DBTools.getDBSets("SYSTEM", "SELECT * FROM YMS_OPERATE_REQ WHERE req_no='"+exOpa+"'");
							if(exOpaDt!=null && !exOpaDt.isEmpty()){
								exOpaDt.next();
								outDate = exOpaDt.getStringValue("plan_time",DataType.DATE);
							}
						}
						sqlStr = "SELECT P.REQ_NO FROM YMS_OPERATE_REQ Y, BMS_PROXY_REQ P, BMS_PROXY_CONTAINER_DT D, GEN_COMPANY C, GEN_DEFINE G WHERE P.REQ_NO=Y.VOUCHER_NO AND P.SHIPPER_ID = C.COMPANY_ID AND (D.REQ_TYPE = G.SIGNAL AND G.DEF_TYPE = 'proxyOpaType') AND ";
						if(outDate!=null){
							sqlStr += "(";
						}
						sqlStr += " TRUNC(NVL(Y.CONFIRM_TIME,NVL(P.CONFIRM_DATE,P.REQ_DATE))) >= to_date('"+inDate+"','yyyy-mm-dd')";
						if(outDate!=null){
							sqlStr += " AND TRUNC(NVL(Y.CONFIRM_TIME,NVL(P.CONFIRM_DATE,P.REQ_DATE))) <= to_date('"+outDate+"','yyyy-mm-dd')";
							sqlStr += ")";
						}
						sqlStr += " AND D.REQ_NO = P.REQ_NO AND D.CONTAINER_NO = '"+db.getStringValue("container_no")+"'";
						sqlStr += " AND P.STATUS<>'R'";
						sqlStr += " AND P.IO_TYPE='"+io_type+"'";
						
						DBSets proxy = DBTools.getDBSets("SYSTEM", sqlStr);
						if(proxy!=null&&!proxy.isEmpty()){
							//有保函
							while(proxy.next()){
								if(!db.getStringValue("container_no").equalsIgnoreCase("")&&
										!proxy.getStringValue("req_no").equalsIgnoreCase("")){
									//判断是否存在
									String f_db = "fms_fare_record";
									// c_fare "1" selects fms_fare_record_customer; any other value
									// uses fms_fare_record.
									if(c_fare.equalsIgnoreCase("1"))
										f_db = "fms_fare_record_customer";
									sqlStr  = "select manifest_no,bl_no from "+f_db+" where voucher_no='"+proxy.getStringValue("req_no")+"' ";
									sqlStr += "and container_no='"+db.getStringValue("container_no")+"'";
									DBSets fare = DBTools.getDBSets("SYSTEM", sqlStr);
									if(fare!=null&&!fare.isEmpty()){
										DBSets t = new DBSets();
										t.addPkField("voucher_no",DataType.STRING);
										t.addPkField("container_no",DataType.STRING);
										t.addField("manifest_no",DataType.STRING);
										t.addField("bl_no",DataType.STRING);
										while(fare.next()){
											//已有舱单且已含本提单的费用无需更新
											if(fare.getStringValue("manifest_no")!=null&&!fare.getStringValue("manifest_no").equalsIgnoreCase("")&&(";"+fare.getStringValue("bl_no")).indexOf(";"+blNo+";")!=-1){
												continue;
											}
											t.newRecord();
											t.setValue("voucher_no",proxy.getStringValue("req_no"));
											t.setValue("container_no",db.getStringValue("container_no"));
											if(fare.getStringValue("manifest_no")!=null&&!fare.getStringValue("manifest_no").equalsIgnoreCase("")){
												t.setValue("manifest_no",fare.getStringValue("manifest_no"));
											}else{
												t.setValue("manifest_no",manifest_no);
											}
											if((";"+fare.getStringValue("bl_no")).indexOf(";"+blNo+";")==-1){
												t.setValue("bl_no",fare.getStringValue("bl_no")+blNo+";");
											}else{
												t.setValue("bl_no",fare.getStringValue("bl_no"));
											}
										}
										if(t!=null&&!t.isEmpty()){
											// Changes are written through DBTools.updateDB_no_wait
											// with voucher_no and container_no as key fields.
											DBTools.updateDB_no_wait(t, f_db, "SYSTEM");
										}
									}
								}
							}
						}
					}
				}

			}else{
				return;
			}
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			myLog.log(LogLevel.FINER,"BmsManifestBean getCiqTxtOfBillLading method Finish.");
		}
	}
	
	/**
	 * 出口运输费用提单信息关联
	 * @param blNo
	 * @param c_fare
	 * @throws UserException
	 */
	public void addBL2ProxysCtsFareTrans(String blNo,String c_fare) throws UserException{
		// Same linking as addBL2ProxysCtsFare, but only for manifests whose type is "EW", and the
		// fare rows are written with DBTools.updateDB rather than updateDB_no_wait.
		myLog.log(LogLevel.FINER, "BmsBillLadingBean addBL2ProxysCtsFare method Start...");
		String sqlStr = null;
		String sql = null;
		try
		{
			//获取提单时间,类型,舱单
			sqlStr = "select NVL(ar_date,st_date) as bl_date,manifest_type,B.manifest_no from bms_manifest_hd M,bms_bill_lading B where M.manifest_no=B.manifest_no and B.bl_no = '"+escapeQuotes(blNo)+"'";
			DBSets blDate = DBTools.getDBSets("SYSTEM",sqlStr);
			blDate.isEmpty();
			blDate.next();
			//只处理EW类型舱单
			if(!blDate.getStringValue("manifest_type").equalsIgnoreCase("EW")){
				return ;
			}
			String manifest_no = blDate.getStringValue("manifest_no");
			String bl_date = blDate.getStringValue("bl_date");
			String io_type = blDate.getStringValue("manifest_type").substring(0,1);
			
			//获取提单箱
			sql = "SELECT CONTAINER_NO FROM BMS_BL_CONTAINERS_DT T WHERE BL_NO ='"+escapeQuotes(blNo)+"'";
			DBSets db = DBTools.getDBSets("SYSTEM", sql);
			if(db!=null&&!db.isEmpty()){
				String exOpa = null;
				String inDate = null;
				String outDate = null;
				while(db.next()){
					outDate = null;
					//获取入库时间
					sqlStr = "SELECT H.*,R.* FROM YMS_CONTAINER_HISTORY H,YMS_OPERATE_REQ R ";
					sqlStr += " WHERE H.in_opa_no=R.req_no AND H.container_no='"+db.getStringValue("container_no")+"'";
					if(bl_date != null && (!bl_date.equalsIgnoreCase(""))){
						sqlStr += " AND TRUNC(R.req_time)<=to_date('"+bl_date+"','yyyy-mm-dd')";
					}
					sqlStr +=" ORDER BY H.seq_id DESC";
					
					DBSets ctHis = DBTools.getDBSets("SYSTEM", sqlStr);
					if(ctHis!=null&&!ctHis.isEmpty()){
						ctHis.next();
						inDate = ctHis.getStringValue("req_time",DataType.DATE);
						exOpa = ctHis.getStringValue("ex_opa_no");
						if(exOpa!=null && !exOpa.equalsIgnoreCase("")){
							DBSets exOpaDt = DBTools.getDBSets("SYSTEM", "SELECT * FROM YMS_OPERATE_REQ WHERE req_no='"+exOpa+"'");
							if(exOpaDt!=null && !exOpaDt.isEmpty()){
								exOpaDt.next();
								outDate = exOpaDt.getStringValue("plan_time",DataType.DATE);
							}
						}
						sqlStr = "SELECT P.REQ_NO FROM YMS_OPERATE_REQ Y, BMS_PROXY_REQ P, BMS_PROXY_CONTAINER_DT D, GEN_COMPANY C, GEN_DEFINE G WHERE P.REQ_NO=Y.VOUCHER_NO AND P.SHIPPER_ID = C.COMPANY_ID AND (D.REQ_TYPE = G.SIGNAL AND G.DEF_TYPE = 'proxyOpaType') AND ";
						if(outDate!=null){
							sqlStr += "(";
						}
						sqlStr += " TRUNC(NVL(Y.CONFIRM_TIME,NVL(P.CONFIRM_DATE,P.REQ_DATE))) >= to_date('"+inDate+"','yyyy-mm-dd')";
						if(outDate!=null){
							sqlStr += " AND TRUNC(NVL(Y.CONFIRM_TIME,NVL(P.CONFIRM_DATE,P.REQ_DATE))) <= to_date('"+outDate+"','yyyy-mm-dd')";
							sqlStr += ")";
						}
						sqlStr += " AND D.REQ_NO = P.REQ_NO AND D.CONTAINER_NO = '"+db.getStringValue("container_no")+"'";
						sqlStr += " AND P.STATUS<>'R'";
						sqlStr += " AND P.IO_TYPE='"+io_type+"'";
						
						DBSets proxy = DBTools.getDBSets("SYSTEM", sqlStr);
						if(proxy!=null&&!proxy.isEmpty()){
							//有保函
							while(proxy.next()){
								if(!db.getStringValue("container_no").equalsIgnoreCase("")&&
										!proxy.getStringValue("req_no").equalsIgnoreCase("")){
									//判断是否存在
									String f_db = "fms_fare_record";
									if(c_fare.equalsIgnoreCase("1"))
										f_db = "fms_fare_record_customer";
									sqlStr  = "select manifest_no,bl_no from "+f_db+" where voucher_no='"+proxy.getStringValue("req_no")+"' ";
									sqlStr += "and container_no='"+db.getStringValue("container_no")+"'";
									DBSets fare = DBTools.getDBSets("SYSTEM", sqlStr);
									if(fare!=null&&!fare.isEmpty()){
										DBSets t = new DBSets();
										t.addPkField("voucher_no",DataType.STRING);
										t.addPkField("container_no",DataType.STRING);
										t.addField("manifest_no",DataType.STRING);
										t.addField("bl_no",DataType.STRING);
										while(fare.next()){
											//已有舱单且已含本提单的费用无需更新
											if(fare.getStringValue("manifest_no")!=null&&!fare.getStringValue("manifest_no").equalsIgnoreCase("")&&(";"+fare.getStringValue("bl_no")).indexOf(";"+blNo+";")!=-1){
												continue;
											}
											t.newRecord();
											t.setValue("voucher_no",proxy.getStringValue("req_no"));
											t.setValue("container_no",db.getStringValue("container_no"));
											if(fare.getStringValue("manifest_no")!=null&&!fare.getStringValue("manifest_no").equalsIgnoreCase("")){
												t.setValue("manifest_no",fare.getStringValue("manifest_no"));
											}else{
												t.setValue("manifest_no",manifest_no);
											}
											if((";"+fare.getStringValue("bl_no")).indexOf(";"+blNo+";")==-1){
												t.setValue("bl_no",fare.getStringValue("bl_no")+blNo+";");
											}else{
												t.setValue("bl_no",fare.getStringValue("bl_no"));
											}
										}
										if(t!=null&&!t.isEmpty()){
											// Key fields are voucher_no and container_no, as in
											// addBL2ProxysCtsFare.
											DBTools.updateDB(t, f_db, "SYSTEM");
										}
									}
								}
							}
						}
					}
				}

			}else{
				return;
			}
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			myLog.log(LogLevel.FINER,"BmsManifestBean getCiqTxtOfBillLading method Finish.");
		}
	}
	
	
	//广州海关箱型类型从新定义
	public String getGZCodeOfCtType(String ct_size,String ct_type)throws UserException{
		// Maps container size and type to the code written in ISO_TYPE, ignoring case. Sizes 20
		// and 40 accept GP, RF, OT, FR and HQ; size 45 accepts RF, OT and HQ. Any other or missing
		// size or type gives an empty string, since gzCode is never changed. Example: ("40", "hq")
		// returns "4510", while ("45", "GP") returns "".
		String gzCode ="";
		if(ct_size==null||ct_size.equalsIgnoreCase("")){
			return "";
		}else if(ct_size.equalsIgnoreCase("20")){
			if(ct_type==null||ct_type.equalsIgnoreCase("")){
				return "";
			}else if(ct_type.equalsIgnoreCase("GP")){
				return "2000";
			}else if(ct_type.equalsIgnoreCase("RF")){
				return "2030";
			}else if(ct_type.equalsIgnoreCase("OT")){
				return "2050";
			}else if(ct_type.equalsIgnoreCase("FR")){
				return "2063";
			}else if(ct_type.equalsIgnoreCase("HQ")){
				return "2510";
			}
		}else if(ct_size.equalsIgnoreCase("40")){
			if(ct_type==null||ct_type.equalsIgnoreCase("")){
				return "";
			}else if(ct_type.equalsIgnoreCase("GP")){
				return "4000";
			}else if(ct_type.equalsIgnoreCase("RF")){
				return "4030";
			}else if(ct_type.equalsIgnoreCase("OT")){
				return "4050";
			}else if(ct_type.equalsIgnoreCase("FR")){
				return "4361";
			}else if(ct_type.equalsIgnoreCase("HQ")){
				return "4510";
			}
		}else if(ct_size.equalsIgnoreCase("45")){
			if(ct_type==null||ct_type.equalsIgnoreCase("")){
				return "";
			}else if(ct_type.equalsIgnoreCase("RF")){
				return "9530";
			}else if(ct_type.equalsIgnoreCase("OT")){
				return "9550";
			}else if(ct_type.equalsIgnoreCase("HQ")){
				return "9510";
			}
		}
		return gzCode;
	}
	
	/**
	 * Adds one to a bill's upload_count in a single UPDATE, so the database computes the new value
	 * from the stored one instead of Java reading and writing it back. A NULL count stays NULL
	 * under SQL arithmetic, and an unknown bill changes nothing. getGZTxtOfBillLading prints this
	 * count on its first line.
	 */
	public void uploadFileCount(String bl_no) throws UserException{
		myLog.log(LogLevel.FINER, "BmsBillLadingBean uploadFileCount method Start...");
		Connection conn = null;
		String sqlStr = null;
		try
		{
			conn = DBBean.getConnection();
			sqlStr = "UPDATE BMS_BILL_LADING SET upload_count=upload_count+1";
			sqlStr += " WHERE bl_no='"+escapeQuotes(bl_no)+"'";
			Statement stmt = conn.createStatement();
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			stmt.close();
		}
		catch (SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlStr);
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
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
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "BmsBillLadingBean uploadFileCount method Finish.");
		}
	}
	
	
	/**
	 * 取转关出口提单可以被指导进出卡口的交接单（箱子要对应）
	 * @param blNo
	 * @return
	 * @throws UserException
	 */
	public String getCEirLstOfExBL(String blNo) throws UserException{
		// For an export bill, returns the receipts with req_type 'I', er_type 'C' and status not
		// 'L' for its containers that fall within the container's yard stay, as a quoted IN list
		// without duplicates. Import bills, bills without a manifest and no match all return an
		// empty string.
		try
		{
			//获取提单提单时间，类型
			String sqlStr = "select NVL(ar_date,st_date) as bl_date,manifest_type from bms_manifest_hd M,bms_bill_lading B where M.manifest_no=B.manifest_no and B.bl_no = '"+escapeQuotes(blNo)+"'";
			DBSets blDate = DBTools.getDBSets("SYSTEM",sqlStr);
			if(blDate.isEmpty()){
				return "";
			}
			blDate.next();
			String bl_date = blDate.getStringValue("bl_date");
			// io_type is the first character of manifest_type, so only types starting with 'I'
			// return early.
			String io_type = blDate.getStringValue("manifest_type").substring(0,1);
			if(io_type.indexOf("I")>-1){
				return "";
			}
			//获取提单箱对应未取消的进口交接单
			sqlStr = "select req_no,exp_modi_date,req_date,container_no,req_type,bl_no from yms_equipment_receipt where container_no in (select container_no from bms_bl_containers_dt where bl_no = '"+escapeQuotes(blNo)+"')";
			sqlStr +=" and status!='L'";
			sqlStr +=" and req_type='I'";
			sqlStr +=" and er_type='C'";
			DBSets db_eir = DBTools.getDBSets("SYSTEM", sqlStr);
			String eir_Lst = "";
			if(!db_eir.isEmpty()){
				GenContainerBean bean = new GenContainerBean();
				String inDate ="";
				String outDate ="";
				String er_date1="";
				String er_date2="";
				while(db_eir.next()){
					er_date1 = db_eir.getStringValue("req_date");
					er_date2 = StringUtil.noEmptyString((db_eir.getStringValue("exp_modi_date")==null)?db_eir.getStringValue("req_date"):db_eir.getStringValue("exp_modi_date"));
					inDate = bean.getCtIOInfo(db_eir.getStringValue("container_no"),bl_date);
					if(inDate==null){
						continue;
					}
					outDate = inDate.substring(inDate.indexOf("|")).equalsIgnoreCase("|")?"":inDate.substring(inDate.indexOf("|")+1);
					inDate = inDate.substring(0,inDate.indexOf("|"));
					// The same two-date window test as in getEirLstOfBLforQ decides whether the
					// receipt fits the stay.
					if(er_date1 !=null){
						//交接单日期在箱子进场之后，且箱子未出场或交接单日期在出场之前，则可对应
						if((Integer.parseInt(inDate.replaceAll("-",""))<=Integer.parseInt(er_date1.replaceAll("-","")) || Integer.parseInt(inDate.replaceAll("-",""))<=Integer.parseInt(er_date2.replaceAll("-",""))) && 
								(outDate.equalsIgnoreCase("") || Integer.parseInt(outDate.replaceAll("-",""))>=Integer.parseInt(er_date1.replaceAll("-","")) || Integer.parseInt(outDate.replaceAll("-",""))>=Integer.parseInt(er_date2.replaceAll("-","")))){
							if(eir_Lst.indexOf(db_eir.getStringValue("req_no"))==-1){
								eir_Lst += db_eir.getStringValue("req_no")+",";
							}
						}
					}
				}
				if(!eir_Lst.equalsIgnoreCase("")){
					eir_Lst = "'"+eir_Lst.substring(0, eir_Lst.length()-1).replaceAll(",", "','")+"'";
				}
			}
			if(eir_Lst.equalsIgnoreCase("")){
				eir_Lst = "";
			}
			return eir_Lst;
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			myLog.log(LogLevel.FINER,"BmsManifestBean getCiqTxtOfBillLading method Finish.");
		}
	}
	/**
	 * 过车辆过卡运输费用信息关联
	 * @param blNo
	 * @param c_fare
	 * @param trans
	 * @throws UserException
	 */
	public void addBL2ProxysCtsFareTrans_oldversion(String blNo,String c_fare,DBTranscation trans) throws UserException{
		// Same EW-only linking as addBL2ProxysCtsFareTrans, but every query and the write go
		// through the DBTranscation passed in instead of DBTools; this method never commits or
		// rolls back, so that is left to the caller.
		myLog.log(LogLevel.FINER, "BmsBillLadingBean addBL2ProxysCtsFare method Start...");
		String sqlStr = null;
		String sql = null;
		try
		{
			//获取提单时间,类型,舱单
			sqlStr = "select NVL(ar_date,st_date) as bl_date,manifest_type,B.manifest_no from bms_manifest_hd M,bms_bill_lading B where M.manifest_no=B.manifest_no and B.bl_no = '"+escapeQuotes(blNo)+"'";
			DBSets blDate = trans.getDBSets("SYSTEM",sqlStr);
			blDate.isEmpty();
			blDate.next();
			//只处理EW类型舱单
			if(!blDate.getStringValue("manifest_type").equalsIgnoreCase("EW")){
				return ;
			}
			String manifest_no = blDate.getStringValue("manifest_no");
			String bl_date = blDate.getStringValue("bl_date");
			String io_type = blDate.getStringValue("manifest_type").substring(0,1);
			
			//获取提单箱
			sql = "SELECT CONTAINER_NO FROM BMS_BL_CONTAINERS_DT T WHERE BL_NO ='"+escapeQuotes(blNo)+"'";
			DBSets db = trans.getDBSets("SYSTEM", sql);
			if(db!=null&&!db.isEmpty()){
				String exOpa = null;
				String inDate = null;
				String outDate = null;
				while(db.next()){
					outDate = null;
					//获取入库时间
					sqlStr = "SELECT H.*,R.* FROM YMS_CONTAINER_HISTORY H,YMS_OPERATE_REQ R ";
					sqlStr += " WHERE H.in_opa_no=R.req_no AND H.container_no='"+db.getStringValue("container_no")+"'";
					if(bl_date != null && (!bl_date.equalsIgnoreCase(""))){
						sqlStr += " AND TRUNC(R.req_time)<=to_date('"+bl_date+"','yyyy-mm-dd')";
					}
					sqlStr +=" ORDER BY H.seq_id DESC";
					
					DBSets ctHis = trans.getDBSets("SYSTEM", sqlStr);
					if(ctHis!=null&&!ctHis.isEmpty()){
						ctHis.next();
						inDate = ctHis.getStringValue("req_time",DataType.DATE);
						exOpa = ctHis.getStringValue("ex_opa_no");
						if(exOpa!=null && !exOpa.equalsIgnoreCase("")){
							DBSets exOpaDt = trans.getDBSets("SYSTEM", "SELECT * FROM YMS_OPERATE_REQ WHERE req_no='"+exOpa+"'");
							if(exOpaDt!=null && !exOpaDt.isEmpty()){
								exOpaDt.next();
								outDate = exOpaDt.getStringValue("plan_time",DataType.DATE);
							}
						}
						sqlStr = "SELECT P.REQ_NO FROM YMS_OPERATE_REQ Y, BMS_PROXY_REQ P, BMS_PROXY_CONTAINER_DT D, GEN_COMPANY C, GEN_DEFINE G WHERE P.REQ_NO=Y.VOUCHER_NO AND P.SHIPPER_ID = C.COMPANY_ID AND (D.REQ_TYPE = G.SIGNAL AND G.DEF_TYPE = 'proxyOpaType') AND ";
						if(outDate!=null){
							sqlStr += "(";
						}
						sqlStr += " TRUNC(NVL(Y.CONFIRM_TIME,NVL(P.CONFIRM_DATE,P.REQ_DATE))) >= to_date('"+inDate+"','yyyy-mm-dd')";
						if(outDate!=null){
							sqlStr += " AND TRUNC(NVL(Y.CONFIRM_TIME,NVL(P.CONFIRM_DATE,P.REQ_DATE))) <= to_date('"+outDate+"','yyyy-mm-dd')";
							sqlStr += ")";
						}
						sqlStr += " AND D.REQ_NO = P.REQ_NO AND D.CONTAINER_NO = '"+db.getStringValue("container_no")+"'";
						sqlStr += " AND P.STATUS<>'R'";
						sqlStr += " AND P.IO_TYPE='"+io_type+"'";
						
						DBSets proxy = trans.getDBSets("SYSTEM", sqlStr);
						if(proxy!=null&&!proxy.isEmpty()){
							//有保函
							while(proxy.next()){
								if(!db.getStringValue("container_no").equalsIgnoreCase("")&&
										!proxy.getStringValue("req_no").equalsIgnoreCase("")){
									//判断是否存在
									String f_db = "fms_fare_record";
									if(c_fare.equalsIgnoreCase("1"))
										f_db = "fms_fare_record_customer";
									sqlStr  = "select manifest_no,bl_no from "+f_db+" where voucher_no='"+proxy.getStringValue("req_no")+"' ";
									sqlStr += "and container_no='"+db.getStringValue("container_no")+"'";
									DBSets fare = trans.getDBSets("SYSTEM", sqlStr);
									if(fare!=null&&!fare.isEmpty()){
										DBSets t = new DBSets();
										t.addPkField("voucher_no",DataType.STRING);
										t.addPkField("container_no",DataType.STRING);
										t.addField("manifest_no",DataType.STRING);
										t.addField("bl_no",DataType.STRING);
										while(fare.next()){
											//已有舱单且已含本提单的费用无需更新
											if(fare.getStringValue("manifest_no")!=null&&!fare.getStringValue("manifest_no").equalsIgnoreCase("")&&(";"+fare.getStringValue("bl_no")).indexOf(";"+blNo+";")!=-1){
												continue;
											}
											t.newRecord();
											t.setValue("voucher_no",proxy.getStringValue("req_no"));
											t.setValue("container_no",db.getStringValue("container_no"));
											if(fare.getStringValue("manifest_no")!=null&&!fare.getStringValue("manifest_no").equalsIgnoreCase("")){
												t.setValue("manifest_no",fare.getStringValue("manifest_no"));
											}else{
												t.setValue("manifest_no",manifest_no);
											}
											if((";"+fare.getStringValue("bl_no")).indexOf(";"+blNo+";")==-1){
												t.setValue("bl_no",fare.getStringValue("bl_no")+blNo+";");
											}else{
												t.setValue("bl_no",fare.getStringValue("bl_no"));
											}
										}
										if(t!=null&&!t.isEmpty()){
											trans.updateDB(t, f_db, "SYSTEM");
										}
									}
								}
							}
						}
					}
				}

			}else{
				return;
			}
		}
		catch (UserException ue)
		{
			throw ue;
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
		finally
		{
			myLog.log(LogLevel.FINER,"BmsManifestBean getCiqTxtOfBillLading method Finish.");
		}
	}

	/**
	 * Returns the chn_name of the bill's company: an empty string for a null or empty bill number
	 * or when no bill and company row match, and null when the matched name itself is NULL.
	 */
	public String getBlCompanyDesc(String bl_no)throws UserException{
		if(bl_no==null||bl_no.equalsIgnoreCase("")){
			return "";
		}
		String pk = "";
		Connection conn = null;
		try
		{
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			String sqlStr = "SELECT G.CHN_NAME FROM BMS_BILL_LADING B,GEN_COMPANY G WHERE B.bl_no='"+escapeQuotes(bl_no)+"' AND B.COMPANY_ID=G.COMPANY_ID";
			ResultSet rs = stmt.executeQuery(sqlStr);
			if (rs.next())
			{
				pk = rs.getString("chn_name");
			}
			rs.close();
			stmt.close();
			return pk;
		}
		catch (SQLException sqlEx)
		{
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += ("\nSQL statement:" + sqlEx.getSQLState());
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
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
			myLog.log(LogLevel.FINER,"BmsManifestBean updateStatus method Finish.");
		}
	}
}
