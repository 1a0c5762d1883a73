/*
 * Reads and writes the charge lines of a bill of lading, groups chosen lines into pay notes, and
 * builds report rows for import and export container handling and for charges, using JDBC
 * statements whose SQL text is built by concatenation. Each public method opens its own connection
 * from DBBean and closes it in finally. A SQLException becomes a UserException keyed "sql" plus
 * the error code, and any other failure becomes "err001". The write methods turn auto-commit off
 * and commit once at the end, rolling back on failure. A charge line is tied to a pay note only
 * through note_no: saveChargesOfBL rewrites only lines whose note_no is null, newPayNote sets
 * note_no on chosen lines, and canclePayNote clears it again.
 */
package com.eltemex.ctms.bms.account;

import com.eltemex.ctms.gen.codeseq.GenCodeSeqBean;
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
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

public class BmsBLChargeBean{

	/**
	 * One logger per bean instance, shared by all methods; every method logs its start and finish
	 * at FINER.
	 */
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.account");

	public BmsBLChargeBean() {
		super();
	}

	// doubles single quotes so the value can sit inside a quoted SQL literal
	private static String sqlEsc(String s) {
		// Null passes through as null; otherwise each quote is doubled, so O'Neil becomes O''Neil
		// and the quoted literal still closes where the builder expects.
		return s == null ? null : s.replace("'", "''");
	}
	
	/**
	 * Returns a Vector of BmsBLChargeDO, one per charge row of the bill, or an empty Vector when
	 * the bill has none; blNo is copied from the argument rather than read from the row.
	 */
	public Vector getChargesOfBL(String blNo) throws UserException{
		Vector resV = new Vector();
		Connection conn = null;
		String sqlStr = null;
		try {
			myLog.log(LogLevel.FINER, "BmsBLChargeBean getChargesOfBL method Start...");
			conn = DBBean.getConnection();
			// This is an inner join with the charge setup table, so a charge row whose fare_cd has
			// no setup entry is left out of the result.
			sqlStr = "SELECT B.*,S.fare_desc FROM BMS_BL_CHARGE_DT B,BMS_CHARGE_SETUP S WHERE B.fare_cd=S.fare_cd AND BL_NO='" + 
					sqlEsc(blNo) + "'";
			Statement stmt = conn.createStatement();
			ResultSet rst = stmt.executeQuery(sqlStr);
			while (rst.next()){
				BmsBLChargeDO d = new BmsBLChargeDO();
				d.setBlNo(blNo);
				d.setFareCd(rst.getString("fare_cd"));
				d.fareDesc = rst.getString("fare_desc");
				// getFloat and getInt return 0 for SQL NULL, so a null fare_value or seq arrives
				// as 0.0 or 0 and not as null.
				d.setFareValue(new Float(rst.getFloat("fare_value")));
				d.setMoneyUnit(rst.getString("money_unit"));
				d.setSeq(new Integer(rst.getInt("seq")));
				d.setNoteNo(rst.getString("note_no"));
				d.setOptional1(rst.getString("optional1"));
				d.setOptional2(rst.getString("optional2"));
				resV.add(d);
			}
			rst.close();
			stmt.close();
			return resV;
		} catch(SQLException sqlEx) {
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			myLog.log(LogLevel.FINE, "", sqlEx);
			sqlEx.printStackTrace();
			// The message key carries the vendor error code, so error code 942 becomes "sql942".
			throw new UserException("sql" + sqlEx.getErrorCode());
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
			myLog.log(LogLevel.FINER, "BmsBLChargeBean getChargesOfBL method Finish.");
		}
	}
	
	/**
	 * Replaces the bill's unassigned charge lines with the lines in v, in one transaction; an
	 * empty v deletes those lines and inserts nothing.
	 */
	public void saveChargesOfBL(Vector v, String blNo) throws UserException{
		Connection conn = null;
		Statement stmt = null;
		String sqlStr = null;
		try {
			myLog.log(LogLevel.FINER, "BmsBLChargeBean saveChargesOfBL method Start...");
			// A null v returns before any connection is taken; finally still runs, finds conn null
			// and only logs the finish.
			if (v == null) return;
			conn = DBBean.getConnection();
			// With auto-commit off, the delete and all inserts become visible together at the
			// commit, or not at all after the rollback below.
			conn.setAutoCommit(false);
			// Lines that already carry a note_no are kept, so saving never disturbs charges
			// already placed on a pay note.
			sqlStr = "DELETE BMS_BL_CHARGE_DT WHERE note_no is null AND bl_no='" + sqlEsc(blNo) + "'";
			stmt = conn.createStatement();
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			Iterator its =  v.iterator();
			while(its.hasNext()){
				BmsBLChargeDO d = (BmsBLChargeDO)(its.next());
				sqlStr = "INSERT INTO BMS_BL_CHARGE_DT(seq,bl_no,fare_cd,fare_value,money_unit,optional1,optional2)";
				// Each inserted line gets a fresh seq from the database sequence and the seq held
				// in the DO is not used, so a line's seq changes every time the bill is saved;
				// newPayNote later picks lines by this seq.
				sqlStr += " VALUES(SEQ_BMS_BL_CHARGE_DT.nextVal,'" + sqlEsc(blNo);
				sqlStr += "','" + sqlEsc(d.getFareCd());
				// The Float is concatenated as text, so 12.5 becomes 12.5 in the SQL and a null
				// value becomes the word null, which SQL reads as NULL.
				sqlStr += "'," + d.getFareValue();
				sqlStr += "," + StringUtil.toSQLchar(d.getMoneyUnit());
				sqlStr += "," + StringUtil.toSQLchar(d.getOptional1());
				sqlStr += "," + StringUtil.toSQLchar(d.getOptional2()) + ")";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}
			conn.commit();
			stmt.close();
		} catch(SQLException sqlEx) {
			try {
				// If getConnection itself failed, conn is null here; the resulting exception is
				// caught by the inner handler and only logged.
				conn.rollback();
			} catch (Exception ex){
				myLog.log(LogLevel.WARNING, "Connection rollback Exception!");
			}
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			myLog.log(LogLevel.FINE, "", sqlEx);
			sqlEx.printStackTrace();
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception ex){
				myLog.log(LogLevel.WARNING, "Connection rollback Exception!");
			}
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Statement Close Exception!");
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "BmsBLChargeBean saveChargesOfBL method Finish.");
		}
	}
	
	/**
	 * Loads one pay note header together with its charge lines; the (+) outer joins make a note
	 * with no lines still return one row.
	 */
	public BmsPayNoteDO getPayNote(String noteNo) throws UserException{
		Connection conn = null;
		String sqlStr = null;
		try {
			myLog.log(LogLevel.FINER, "BmsBLChargeBean getPayNote method Start...");
			BmsPayNoteDO d = null;
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			sqlStr = "SELECT P.*,D.bl_no,D.fare_cd,D.fare_value,D.money_unit,D.seq,S.fare_desc FROM BMS_PAY_NOTE P,BMS_BL_CHARGE_DT D,BMS_CHARGE_SETUP S WHERE P.note_no=D.note_no(+) AND D.fare_cd=S.fare_cd(+) AND P.note_no='" + 
					sqlEsc(noteNo) + "'"; 
			ResultSet rst = stmt.executeQuery(sqlStr);
			// The header columns repeat on every joined row, so only the first row fills the
			// header.
			if (rst.next()){
				d = new BmsPayNoteDO();
				d.setNoteNo(noteNo);
				d.setPayer(rst.getString("payer"));
				d.setPayDate(rst.getTimestamp("pay_date"));
				d.setPayType(rst.getString("pay_type"));
				d.setCreateDate(rst.getTimestamp("create_date"));
				d.setCreateUser(rst.getString("create_user"));
				d.setLastModiDate(rst.getTimestamp("last_modi_date"));
				d.setLastModiUser(rst.getString("last_modi_user"));
				d.setStatus(rst.getString("status"));
				d.setRemarks(rst.getString("remarks"));
				// For a note with no lines the outer join gives null detail columns, so this first
				// line then has null codes and a zero value and seq.
				BmsBLChargeDO dt = new BmsBLChargeDO();
				dt.setBlNo(rst.getString("bl_no"));
				dt.setFareCd(rst.getString("fare_cd"));
				dt.fareDesc = rst.getString("fare_desc");
				dt.setFareValue(new Float(rst.getFloat("fare_value")));
				dt.setMoneyUnit(rst.getString("money_unit"));
				dt.setSeq(new Integer(rst.getInt("seq")));
				d.fareDts.addElement(dt);
				// The remaining rows add only detail lines, in the order the database returns
				// them, since the query has no ORDER BY.
				while(rst.next()){
					dt = new BmsBLChargeDO();
					dt.setBlNo(rst.getString("bl_no"));
					dt.setFareCd(rst.getString("fare_cd"));
					dt.fareDesc = rst.getString("fare_desc");
					dt.setFareValue(new Float(rst.getFloat("fare_value")));
					dt.setMoneyUnit(rst.getString("money_unit"));
					dt.setSeq(new Integer(rst.getInt("seq")));
					d.fareDts.addElement(dt);
				}
				stmt.close();
				return d;
			}else{
				// No row means the note number does not exist.
				throw new UserException("inf021");
			}
		} catch(UserException e){
			// Rethrown unchanged so the generic Exception handler below does not rewrap the inf021
			// key as err001.
			throw e;
		} catch(SQLException sqlEx) {
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			myLog.log(LogLevel.FINE, "", sqlEx);
			sqlEx.printStackTrace();
			throw new UserException("sql" + sqlEx.getErrorCode());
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
			myLog.log(LogLevel.FINER, "BmsBLChargeBean getPayNote method Finish.");
		}
	}
	
	/**
	 * Creates a pay note, attaches the listed charge lines to it and returns the new note number,
	 * which is produced by GenCodeSeqBean from today's date formatted yyMMdd and the number 3.
	 */
	public String newPayNote(BmsPayNoteDO d) throws UserException{
		Connection conn = null;
		String sqlStr = null;
		try {
			myLog.log(LogLevel.FINER, "BmsBLChargeBean newPayNote method Start...");
			conn = DBBean.getConnection();
			// The key is generated before auto-commit is turned off, so that call runs under the
			// connection's default commit mode and is not rolled back with the insert below.
			String pk = GenCodeSeqBean.getPK(DateUtil.getNowStr("yyMMdd"), 3, conn, myLog);
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();
			// A new note always starts with status 'A', and create_date comes from the database
			// clock, not from the DO.
			sqlStr = "INSERT INTO BMS_PAY_NOTE(note_no,pay_type,payer,pay_date,status,remarks,create_user,create_date) VALUES('" +
					pk + "'," +
					StringUtil.toSQLchar(d.getPayType()) + "," +
					StringUtil.toSQLchar(d.getPayer()) + "," +
					StringUtil.toSQLdate(d.getPayDate()) + ",'A'," +
					StringUtil.toSQLchar(d.getRemarks()) + "," +
					StringUtil.toSQLchar(d.getCreateUser()) + ",SYSDATE)";
			stmt.executeUpdate(sqlStr);                                          
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + d.getCreateUser() + " 新建计费单\n" + sqlStr));
			Iterator its =  d.fareDts.iterator();
			while(its.hasNext()){
				// Here each fareDts element is read as a String holding a charge line's seq.
				String seq = (String)(its.next());
				// The note_no is null guard leaves a line already on another note untouched; such
				// an update changes zero rows without an error, so the note is still created. For
				// seq "105" the condition becomes SEQ='105'. The payer is also copied into
				// optional1, which canclePayNote clears again.
				sqlStr = "UPDATE BMS_BL_CHARGE_DT SET NOTE_NO='" + pk + "',optional1=" + StringUtil.toSQLchar(d.getPayer()) + " WHERE NOTE_NO is null AND SEQ=" + (seq == null ? "null" : "'" + sqlEsc(seq) + "'");
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + d.getCreateUser() + " \n" + sqlStr));
			}
			conn.commit();
			stmt.close();
			// The key is returned only after the commit, so a caller never receives the number of
			// a note that was rolled back.
			return pk;
		} catch(SQLException sqlEx) {
			try {
				conn.rollback();
			} catch (Exception ex){
				myLog.log(LogLevel.WARNING, "Connection rollback Exception!");
			}
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			myLog.log(LogLevel.FINE, "", sqlEx);
			sqlEx.printStackTrace();
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception ex){
				myLog.log(LogLevel.WARNING, "Connection rollback Exception!");
			}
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
			myLog.log(LogLevel.FINER, "BmsBLChargeBean newPayNote method Finish.");
		}
	}
	
	/**
	 * Cancels a note in one transaction: its lines are released and the header is kept with status
	 * 'C' and the cancelling user and time.
	 */
	public void canclePayNote(String noteNo, String user) throws UserException{
		Connection conn = null;
		String sqlStr = null;
		try {
			myLog.log(LogLevel.FINER, "BmsBLChargeBean canclePayNote method Start...");
			conn = DBBean.getConnection();
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();
			// Released lines get a null note_no again, so saveChargesOfBL may delete or replace
			// them and newPayNote may claim them for a new note.
			sqlStr = "UPDATE BMS_BL_CHARGE_DT SET NOTE_NO=null,optional1=null WHERE note_no='" + sqlEsc(noteNo) + "'";
			stmt.executeUpdate(sqlStr);                                          
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + user + " \n" + sqlStr));
			sqlStr = "UPDATE BMS_PAY_NOTE SET status='C',last_modi_date=SYSDATE,last_modi_user='" + sqlEsc(user) + "' WHERE note_no='" + sqlEsc(noteNo) + "'";
			stmt.executeUpdate(sqlStr);                                          
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + user + " \n" + sqlStr));
			conn.commit();
			stmt.close();
		} catch(SQLException sqlEx) {
			try{
				conn.rollback();
			} catch (Exception ex){
				myLog.log(LogLevel.WARNING, "Connection rollback Exception!");
			}
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			myLog.log(LogLevel.FINE, "", sqlEx);
			sqlEx.printStackTrace();
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			try{
				conn.rollback();
			} catch (Exception ex){
				myLog.log(LogLevel.WARNING, "Connection rollback Exception!");
			}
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
			myLog.log(LogLevel.FINER, "BmsBLChargeBean canclePayNote method Finish.");
		}
	}

	/**
	 * Import report: element 0 of the result is a String listing repeated containers, and every
	 * later element is a Vector of eight columns for one container on an import manifest.
	 */
	public Collection queryInCts(Hashtable hs) throws UserException {
		myLog.log(LogLevel.FINER, "BmsBLChargeBean queryInCts method Start...");
		Connection conn=null;
		String sqlStr=null;
      	Vector resV=new Vector();
		try{
			conn = DBBean.getConnection();  
			// Optional filters from hs: company_id as a prefix match, so "AB" gives like 'AB%',
			// and date1 and date2 as day bounds on the arrival date; a null hs or missing key adds
			// no condition.
			String fstr="";
			if(hs!=null){
				String tmp=(String)hs.get("company_id");
				if(tmp!=null) fstr += " AND B.company_id like '" + sqlEsc(tmp) + "%'";
				Timestamp date=(Timestamp)hs.get("date1");
				// TRUNC drops the time part, so a bound of a given day includes every arrival on
				// that day.
				if(date!=null) fstr += " AND TRUNC(M.AR_DATE) >= "+StringUtil.toSQLdate(date);
				date=(Timestamp)hs.get("date2");
				if(date!=null) fstr += " AND TRUNC(M.AR_DATE) <= "+StringUtil.toSQLdate(date);
			}
			/*重复集装箱*/
			sqlStr ="select MANIFEST_NO,CONTAINER_NO,recordNum FROM (select M.MANIFEST_NO,D.CONTAINER_NO,count(D.CONTAINER_NO)";
			sqlStr += " as recordNum from BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D,BMS_MANIFEST_HD M WHERE B.BL_NO=D.BL_NO AND B.MANIFEST_NO=M.MANIFEST_NO ";
			sqlStr += fstr + "GROUP BY M.MANIFEST_NO,D.CONTAINER_NO) WHERE recordNum > 1";
			Statement stmt = conn.createStatement(); 
			ResultSet rst = stmt.executeQuery(sqlStr);                                          
			String pinCts="";
			while(rst.next()){
				// Entries are joined with no separator, so manifest M1 with container C1 counted 2
				// times adds "M1C1(2)".
				pinCts += rst.getString(1) + rst.getString(2) + "(" + rst.getInt(3)+")";
			}
			// Element 0 is added even when nothing repeats, as an empty string, so readers of the
			// rows must skip the first element.
			resV.addElement(pinCts);

			/*进口装卸记录*/
			sqlStr = "select M.MANIFEST_NO,S.CHN_NAME,M.AR_DATE,B.BL_NO,D.CONTAINER_NO,G.CT_SIZE,G.CT_TYPE,B.DT_TYPE";
			sqlStr += " from BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D,BMS_MANIFEST_HD M,GEN_SHIP S,GEN_CONTAINER G";
			sqlStr += " WHERE B.BL_NO=D.BL_NO AND D.CONTAINER_NO=G.CONTAINER_NO AND B.MANIFEST_NO=M.MANIFEST_NO AND M.SHIP_ID=S.SHIP_ID AND M.MANIFEST_TYPE like 'I%'";
			sqlStr += fstr + " ORDER BY M.AR_DATE,M.MANIFEST_NO,B.BL_NO,B.SEQ,D.SEQ";
			// Reusing the statement for a second query closes the previous ResultSet under JDBC
			// rules.
			rst = stmt.executeQuery(sqlStr);                                          

			while(rst.next()){
				// Column order: manifest no, ship name, arrival date, bill no, container no, size,
				// type, dt_type.
				Vector v=new Vector();
				v.addElement(rst.getString(1));	
				v.addElement(rst.getString(2));
				v.addElement(rst.getTimestamp(3));	
				v.addElement(rst.getString(4));	
				v.addElement(rst.getString(5));	
				v.addElement(rst.getString(6));	
				v.addElement(rst.getString(7));	
				v.addElement(rst.getString(8));	
				resV.addElement(v);
			}       
			rst.close();
			rst = null;
			stmt.close();
			stmt = null;
			return resV; 
		}catch(SQLException sqlEx){   
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			// Unlike the charge methods, this handler does not log the stack trace.
			throw new UserException("sql"+sqlEx.getErrorCode());
		}catch(Exception e){   
			myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001",e);            
		}finally{          
			if(conn!=null){
				try{              
					conn.close();
					conn=null;
				}catch(Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}                                            
			}                                             
			myLog.log(LogLevel.FINER, "BmsBLChargeBean queryInCts method Finish.");
		}
	}

	/**
	 * Export report with the same result shape as queryInCts, filtered on the sailing date ST_DATE
	 * and with a ninth column for the discharge date.
	 */
	public Collection queryExCts(Hashtable hs) throws UserException {
			myLog.log(LogLevel.FINER, "BmsBLChargeBean queryExCts method Start...");
			Connection conn=null;
			String sqlStr=null;
	      	Vector resV=new Vector();
			try{
				conn = DBBean.getConnection();  
				String fstr="";
				if(hs!=null){
					String tmp=(String)hs.get("company_id");
					if(tmp!=null) fstr += " AND B.company_id like '" + sqlEsc(tmp) + "%'";
					Timestamp date=(Timestamp)hs.get("date1");
					// TRUNC on ST_DATE makes each bound cover the whole given day, as in the
					// import report.
					if(date!=null) fstr += " AND TRUNC(M.ST_DATE) >= "+StringUtil.toSQLdate(date);
					date=(Timestamp)hs.get("date2");
					if(date!=null) fstr += " AND TRUNC(M.ST_DATE) <= "+StringUtil.toSQLdate(date);
				}
				/*重复集装箱*/
				sqlStr ="select MANIFEST_NO,CONTAINER_NO,recordNum FROM (select M.MANIFEST_NO,D.CONTAINER_NO,count(D.CONTAINER_NO)";
				sqlStr += " as recordNum from BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D,BMS_MANIFEST_HD M WHERE B.BL_NO=D.BL_NO AND B.MANIFEST_NO=M.MANIFEST_NO ";
				sqlStr += fstr + " GROUP BY M.MANIFEST_NO,D.CONTAINER_NO) WHERE recordNum > 1";
				Statement stmt = conn.createStatement(); 
				ResultSet rst = stmt.executeQuery(sqlStr);                                          
				String pinCts="";
				while(rst.next()){
					pinCts += rst.getString(1) + rst.getString(2) + "(" + rst.getInt(3)+")";
				}
				resV.addElement(pinCts);
				
				/*出口装卸记录*/
				sqlStr = "select M.MANIFEST_NO,S.CHN_NAME,M.ST_DATE,B.BL_NO,D.CONTAINER_NO,G.CT_SIZE,G.CT_TYPE,B.DT_TYPE,H.DISCHARGE_DATE";
				// The request whose voucher is the manifest links to the container history row
				// with ex_opa_no equal to the request number for the same container; these are
				// inner joins, so a container without such a history row is not listed.
				sqlStr += " from BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D,BMS_MANIFEST_HD M,GEN_SHIP S,GEN_CONTAINER G,YMS_OPERATE_REQ R,YMS_CONTAINER_HISTORY H";
				sqlStr += " WHERE B.BL_NO=D.BL_NO AND D.CONTAINER_NO=G.CONTAINER_NO AND B.MANIFEST_NO=M.MANIFEST_NO AND M.SHIP_ID=S.SHIP_ID";
				sqlStr += " AND M.MANIFEST_NO=R.VOUCHER_NO AND R.REQ_NO=H.EX_OPA_NO AND H.CONTAINER_NO=D.CONTAINER_NO AND M.MANIFEST_TYPE like 'E%'";				
				sqlStr += fstr + " ORDER BY M.ST_DATE,M.MANIFEST_NO,B.BL_NO,B.SEQ,D.SEQ";
				rst = stmt.executeQuery(sqlStr);                                          

				while(rst.next()){
					Vector v=new Vector();
					v.addElement(rst.getString(1));	
					v.addElement(rst.getString(2));
					v.addElement(rst.getTimestamp(3));	
					v.addElement(rst.getString(4));	
					v.addElement(rst.getString(5));	
					v.addElement(rst.getString(6));	
					v.addElement(rst.getString(7));	
					v.addElement(rst.getString(8));	
					// Ninth column: the discharge date taken from the container history row.
					v.addElement(rst.getTimestamp(9));	
					resV.addElement(v);
				}       
				rst.close();
				rst = null;
				stmt.close();
				stmt = null;
				return resV; 
			}catch(SQLException sqlEx){   
				String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
				errMsg += "\nSQL statement:" + sqlStr;
				myLog.log(LogLevel.INFO, errMsg);
				throw new UserException("sql"+sqlEx.getErrorCode());
			}catch(Exception e){   
				myLog.log(LogLevel.WARNING, e.toString());
	            throw new UserException("err001",e);            
			}finally{          
				if(conn!=null){
					try{              
						conn.close();
						conn=null;
					}catch(Exception e){
						myLog.log(LogLevel.WARNING, "Connection Close Exception!");
					}                                            
				}                                             
				myLog.log(LogLevel.FINER, "BmsBLChargeBean queryExCts method Finish.");
			}
		}

	/**
	 * Charge report: one Vector per charge line, holding manifest no, ship name, ST_DATE, AR_DATE
	 * and bill no, then a BmsBLChargeDO as the sixth element; there is no leading summary element.
	 */
	public Collection queryBLCharge(Hashtable hs)throws UserException {
			myLog.log(LogLevel.FINER, "BmsBLChargeBean queryBLCharge method Start...");
			Connection conn=null;
			String sqlStr=null;
      		Vector resV=new Vector();
			try{
				conn = DBBean.getConnection();  
				String fstr="";
				if(hs!=null){
					String tmp=(String)hs.get("company_id");
					if(tmp!=null) fstr += " AND B.company_id like '" + sqlEsc(tmp) + "%'";
					Timestamp date=(Timestamp)hs.get("date1");
					// The date bound uses ST_DATE for export manifests and AR_DATE for import
					// ones, so with a date filter other manifest types drop out. The lower bound
					// compares full timestamps, while the upper bound below truncates to the day.
					if(date!=null) fstr += " AND ((M.manifest_type like 'E%' AND M.ST_DATE >= " + StringUtil.toSQLdate(date) + 
							") OR (M.manifest_type like 'I%' AND M.AR_DATE >= " + StringUtil.toSQLdate(date) + "))";
					date=(Timestamp)hs.get("date2");
					if(date!=null) fstr += " AND ((M.manifest_type like 'E%' AND TRUNC(M.ST_DATE) <= "+StringUtil.toSQLdate(date) +
							") OR (M.manifest_type like 'I%' AND TRUNC(M.AR_DATE) <= "+StringUtil.toSQLdate(date) + "))";
				}
				
				sqlStr  = "SELECT M.MANIFEST_NO,S.CHN_NAME,M.ST_DATE,M.AR_DATE,B.BL_NO,D.FARE_CD,D.FARE_VALUE,D.MONEY_UNIT,C.FARE_DESC";
				sqlStr += " FROM BMS_MANIFEST_HD M,BMS_BILL_LADING B,BMS_BL_CHARGE_DT D,BMS_CHARGE_SETUP C,GEN_SHIP S";
				sqlStr += " WHERE M.MANIFEST_NO = B.MANIFEST_NO AND B.BL_NO=D.BL_NO AND D.FARE_CD=C.FARE_CD AND M.SHIP_ID=S.SHIP_ID";
				// Rows are ordered by manifest and bill only, so the order of the lines within one
				// bill is not fixed.
				sqlStr += fstr + " ORDER BY M.MANIFEST_NO,B.BL_NO";
				Statement stmt = conn.createStatement(); 
				ResultSet rst = stmt.executeQuery(sqlStr);                                          
				while(rst.next()){
					Vector v=new Vector();
					v.addElement(rst.getString(1));	
					v.addElement(rst.getString(2));
					v.addElement(rst.getTimestamp(3));	
					v.addElement(rst.getTimestamp(4));	
					v.addElement(rst.getString(5));
					// This DO carries only fare code, value, unit and description; the bill number
					// is in the fifth element and seq is not read.
					BmsBLChargeDO d=new BmsBLChargeDO();
					d.setFareCd(rst.getString(6));	
					d.setFareValue(new Float(rst.getFloat(7)));	
					d.setMoneyUnit(rst.getString(8));	
					d.fareDesc = rst.getString(9);	
					v.addElement(d);
					resV.addElement(v);
				}       
				rst.close();
				rst = null;
				stmt.close();
				stmt = null;
				return resV; 
			}catch(SQLException sqlEx){   
				String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
				errMsg += "\nSQL statement:" + sqlStr;
				myLog.log(LogLevel.INFO, errMsg);
				throw new UserException("sql"+sqlEx.getErrorCode());
			}catch(Exception e){   
				myLog.log(LogLevel.WARNING, e.toString());
	            throw new UserException("err001",e);            
			}finally{          
				if(conn!=null){
					try{              
						conn.close();
						conn=null;
					}catch(Exception e){
						myLog.log(LogLevel.WARNING, "Connection Close Exception!");
					}                                            
				}                                             
				myLog.log(LogLevel.FINER, "BmsBLChargeBean queryBLCharge method Finish.");
			}
		}
}
