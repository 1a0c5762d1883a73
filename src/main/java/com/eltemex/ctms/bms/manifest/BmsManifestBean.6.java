package com.eltemex.ctms.bms.manifest;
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
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class BmsManifestBean {

	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.manifest");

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
			checkHistoryCtInfo(conn, newCt, oldCt, ipManifestNo);
			checkBlCtInfo(conn, newCt, oldCt, ipManifestNo);      //update bms_bl_containers_dt 更新櫃號

			// The export manifest's bills of lading are switched as well, but only when its number
			// is given.
			if ( epManifestNo != null && !epManifestNo.equals("") ){
				checkBlCtInfo(conn, newCt, oldCt, epManifestNo);      //update bms_bl_containers_dt 更新櫃號
			}

			// stDate is passed only with an export manifest; otherwise every step matches from
			// arDate onward with no end date.
			if ( epManifestNo != null && !epManifestNo.equals("") ){
				checkOpaCtInfo(conn, newCt, oldCt, ipManifestNo, arDate, epManifestNo, stDate);  //更新主檔號及起訖日之間的櫃號
			}else{
				checkOpaCtInfo(conn, newCt, oldCt, ipManifestNo, arDate, null, null);
			}
			if ( epManifestNo != null && !epManifestNo.equals("") ){
				checkReqCtInfo(conn, newCt, oldCt, arDate, stDate);  //更新櫃號
			}else{
				checkReqCtInfo(conn, newCt, oldCt, arDate, null);
			}
			if ( epManifestNo != null && !epManifestNo.equals("") ){
				checkProxyCtInfo(conn, newCt, oldCt, arDate, stDate);  //更新櫃號
			}else{
				checkProxyCtInfo(conn, newCt, oldCt, arDate, null);
			}
			if ( epManifestNo != null && !epManifestNo.equals("") ){
				checkDamageCtInfo(conn, newCt, oldCt, arDate, stDate);  //更新櫃號
			}else{
				checkDamageCtInfo(conn, newCt, oldCt, arDate, null);
			}
			if ( epManifestNo != null && !epManifestNo.equals("") ){
				checkCtMoveHistory(conn, newCt, oldCt, arDate, stDate);  //更新櫃號
			}else{
				checkCtMoveHistory(conn, newCt, oldCt, arDate, null);
			}
			if ( epManifestNo != null && !epManifestNo.equals("") ){
				checkSubtenancyCtInfo(conn, newCt, oldCt, arDate, stDate);  //更新櫃號
			}else{
				checkSubtenancyCtInfo(conn, newCt, oldCt, arDate, null);
			}

			checkCurrentCtInfo(conn, newCt, oldCt);
			// Runs last, after every table above has been moved off oldCt.
			delectErrorCtInfo(conn, oldCt);
			conn.commit();

		}catch(SQLException sqlEx){
			try{
				conn.rollback();
			}catch(Exception e){
				myLog.log(LogLevel.WARNING, "Connection Rollback Exception!");
			}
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

			sqlStr = "UPDATE BMS_MANIFEST_HD SET status=?";
			sqlStr += " WHERE manifest_no=?";
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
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

			String sqlStr = "SELECT MANIFEST_NO FROM BMS_MANIFEST_HD WHERE SHIP_ID = " + shipId;
			//check ship date,port
			if ( modStatus!=null && modStatus.equals("in") ){
				sqlStr += " AND AR_PORT_ID = ?"
				+ " AND AR_DATE = to_date(?, '" + "YYYY-MM-DD" + "')";
			}else{
				sqlStr += " AND ST_PORT_ID = ?"
				+ " AND ST_DATE = to_date(?, '" + "YYYY-MM-DD" + "')";
			}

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
				sqlStr += " SELECT ?,company_id,ct_size,ct_type,sysdate,?";
				sqlStr += " FROM GEN_CONTAINER WHERE container_no=?";

				PreparedStatement stmt1 = conn.prepareStatement( sqlStr );
				stmt1.setString( 1, newCt );
				stmt1.setString( 2, user );
				stmt1.setString( 3, oldCt );
				stmt1.executeUpdate();
				myLog.log( LogLevel.WRITESQL , MyLogger.getSQLStr( LogLevel.WRITESQL,"BY "+user+" \n"+sqlStr ));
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
			sqlStr = "UPDATE yms_ct_move_history SET container_no=?"
			+ " WHERE CONTAINER_NO = ?"
			+ " AND move_date >= TO_DATE(?, '" + "YYYY-MM-DD" + "')";
			params.add( newCt );
			params.add( oldCt );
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
			PreparedStatement stmt = conn.prepareStatement( sqlStr );
			stmt.setString( 1, oldCt );
			stmt.setString( 2, arDate );
			// Index 3 exists only when the stDate clause was appended above, so both checks must
			// stay alike.
			if (stDate != null && !stDate.equals("")) {
				stmt.setString( 3, stDate );
			}
			ResultSet rs  = stmt.executeQuery();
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
			PreparedStatement stmt = conn.prepareStatement( sqlStr );
			stmt.setString( 1, oldCt );
			stmt.setString( 2, arDate );
			if (stDate != null && !stDate.equals("")) {
				stmt.setString( 3, stDate );
			}
			ResultSet rs  = stmt.executeQuery();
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
}
