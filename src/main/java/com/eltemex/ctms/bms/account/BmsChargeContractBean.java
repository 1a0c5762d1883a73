/*
 * Reads and writes charge contracts in BMS_CHARGE_CONTRACT and their price lines in
 * BMS_CHARGE_PRICE over JDBC, taking one connection from DBBean per call and closing it in
 * finally. query returns a filtered, optionally ordered and paged list with a total page count
 * appended. open and openWithFareDt load one contract by code, and openWithFareDt also fills
 * fareDts with price rows joined to BMS_CHARGE_SETUP for their descriptions. save inserts or
 * updates a contract and then replaces its price rows in one transaction; delete removes the price
 * rows and then the contract, also in one transaction. Failures reach callers as UserException
 * message keys: SQL errors become "sql" plus the vendor code, and other unexpected errors become
 * err001.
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class BmsChargeContractBean {
	
	/**
	 * Shared by all methods; every write statement is logged at WRITESQL, prefixed in save with
	 * the modifying user.
	 */
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.account");

	/**
	 * Accepts a comma-separated list of identifiers, each starting with a letter or underscore and
	 * continuing with word characters, dots, $ or #, each optionally followed by ASC or DESC in
	 * any case. For example, "C.start_date DESC, contract_cd" matches, while text containing
	 * quotes, parentheses, semicolons or spaces inside a name does not.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"\\s*[A-Za-z_][\\w.$#]*(\\s+(?i:ASC|DESC))?(\\s*,\\s*[A-Za-z_][\\w.$#]*(\\s+(?i:ASC|DESC))?)*\\s*");

	/**
	 * Expects sql to hold exactly one ? placeholder, binds companyId to it, and returns the
	 * affected row count. The statement is closed even when the update throws.
	 */
	private int executeWithCompanyId(Connection conn, String sql, String companyId) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			ps.setString(1, companyId);
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	
	/**
	 * Recognised params are company_id (prefix match), contract_cd (substring match), valid_date
	 * (a Timestamp the contract period must cover), orderBy, and page (an Integer). The result is
	 * a Vector of BmsChargeContractDO whose last element is always an Integer total page count.
	 */
	public Collection query(Hashtable params)throws UserException {		
		myLog.log(LogLevel.FINER,"BmsChargeContractBean query method Start...");
	    Connection conn=null;
	    Vector resV = new Vector();
	    BmsChargeContractDO d;
	    
		String sqlStr = null;
		try{
		    conn = DBBean.getConnection();
		    
			Statement stmt;
			ResultSet rst;
			// The (+) outer join keeps contracts that have no matching GEN_COMPANY row; for those,
			// shot_name and therefore companyDesc are null.
			sqlStr = "SELECT C.*,G.shot_name FROM BMS_CHARGE_CONTRACT C,GEN_COMPANY G " +
					"WHERE C.company_id = G.company_id(+) ";
			String tmp =  (String)params.get("company_id");
			if (tmp != null){
				// Doubling single quotes keeps the value inside the SQL literal, and the single
				// trailing % makes this a prefix match rather than a substring match.
				sqlStr += " AND C.company_id like '" + tmp.replace("'", "''") + "%'";
			}
			tmp =  (String)params.get("contract_cd");
			if (tmp != null){
				sqlStr += " AND C.contract_cd like '%" + tmp.replace("'", "''") + "%'";
			}
			Timestamp tmpD =  (Timestamp)params.get("valid_date");
			if (tmpD != null){
				// Both bounds are inclusive, so a contract whose start_date or end_date equals
				// valid_date is still returned.
				sqlStr += " AND start_date <= " + StringUtil.toSQLdate(tmpD) + 
						" AND end_date >= " + StringUtil.toSQLdate(tmpD);
			}
			tmp =  (String)params.get("orderBy");
			if (tmp != null){
				// orderBy is appended as raw SQL, so it must pass the pattern; text that fails
				// raises err001 before the statement is executed.
				if (!ORDER_BY_PATTERN.matcher(tmp).matches()) {
					throw new UserException("err001");
				}
				sqlStr += " ORDER BY " + tmp;
			}
		
			stmt = conn.createStatement();
			rst = stmt.executeQuery(sqlStr);
			// The page size is fixed at 15 rows. maxSize caps only the unpaged branch, at 5000
			// rows.
			int pageSize = 15;
			int maxSize = 5000;
			int startRow,endRow,page;
			page = 0;
			int row=0;
  
			Integer ipage = (Integer)params.get("page");
			if ((ipage == null) || (ipage.intValue() <= 0)) { //输出全部页面
				// Stops at 5000 objects even when more rows exist; the loop below still counts the
				// rest.
				while (row<maxSize && rst.next()){
					d = new BmsChargeContractDO();
			        d.companyDesc = rst.getString("shot_name");
					d.setCompanyId(rst.getString("company_id"));
					d.setContractCd(rst.getString("contract_cd"));					
					d.setRemarks(rst.getString("remarks"));
					d.setStartDate(rst.getTimestamp("start_date"));					
					d.setEndDate(rst.getTimestamp("end_date"));
					d.setRegDate(rst.getTimestamp("reg_date"));
					d.setRegUser(rst.getString("reg_user"));
					d.setLastModiDate(rst.getTimestamp("last_modi_date"));
					d.setLastModiUser(rst.getString("last_modi_user"));
					
					resV.add(d);	
					row++;
				}
			} else {
				page = ipage.intValue();
				// For example, page 3 gives startRow 30 and endRow 45, so 30 rows are skipped and
				// rows 31 to 45 become objects.
				startRow = (page-1) * pageSize;
				endRow = startRow + pageSize;
				
				while (row<startRow && rst.next()){
					row++;
				}
				while (row<endRow && rst.next()){
					d = new BmsChargeContractDO();
			        d.companyDesc = rst.getString("shot_name");
					d.setCompanyId(rst.getString("company_id"));
					d.setContractCd(rst.getString("contract_cd"));					
					d.setRemarks(rst.getString("remarks"));
					d.setStartDate(rst.getTimestamp("start_date"));					
					d.setEndDate(rst.getTimestamp("end_date"));
					d.setRegDate(rst.getTimestamp("reg_date"));
					d.setRegUser(rst.getString("reg_user"));
					d.setLastModiDate(rst.getTimestamp("last_modi_date"));
					d.setLastModiUser(rst.getString("last_modi_user"));
					resV.add(d);					
					row++;
				}
			}
			// Drains the remaining rows so that row ends as the total number of matching rows in
			// either branch, which the page count below needs.
			while (rst.next()){
				row++;
			}
			// This is ceiling division by 15. For example, 31 rows gives 31/15 = 2 with remainder
			// 1, so 3 pages; 30 rows gives 2 pages; 0 rows gives 0.
			if (row % pageSize == 0) {
				page = row /pageSize;
			} else {
				page = row /pageSize +1;
			}
			// Callers must treat the last element as the page count, not as a contract.
			resV.addElement(new Integer(page));
			
			rst.close();
			stmt.close();
			// A size of 1 or less means only the page count was added. This happens when nothing
			// matched, and also when the requested page lies past the last one, so both cases
			// raise inf021.
			if (resV.size()<=1) {
			   throw new UserException("inf021");
			}
			return resV;
    	} catch(UserException ue){
        	// Rethrown unchanged so that message keys such as inf021 and err001 are not rewrapped
        	// by the generic catch below.
        	throw ue;	
      	} catch(SQLException sqlEx){
        	// The SQL text is logged for diagnosis, but callers receive only a key such as
        	// "sql942" for vendor code 942.
        	String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
        	errMsg += "\nSQL statement:"+sqlStr;
        	myLog.log(LogLevel.INFO,errMsg);
        	throw new UserException("sql"+sqlEx.getErrorCode()); 
    	} catch(Exception e){// 不能直接往上抛 受控的...
        	myLog.log(LogLevel.WARNING,e.toString());
        	throw new UserException("err001" ,e);
    	} finally {
        	// A failure to close is only logged, so it never replaces the returned value or the
        	// exception already in flight.
        	if (conn!=null) {
        	   try{
        	       conn.close();
        	   }catch(Exception e){
        	       myLog.log(LogLevel.WARNING,"Connection Close Exception!");
        	   }
        	}
		myLog.log(LogLevel.FINER,"BmsChargeContractBean query method Finish.");
    	}	 
	}

	/**
	 * Looks up one contract by exact code, quoted through StringUtil.toSQLchar, and uses only the
	 * first row. fareDts is left empty; use openWithFareDt when the price lines are needed. A
	 * missing code raises inf021.
	 */
	public BmsChargeContractDO open(String contractCd)throws UserException {		
		myLog.log(LogLevel.FINER,"BmsChargeContractBean query method Start...");
	    Connection conn=null;
	    BmsChargeContractDO d=null;
	    
		String sqlStr = null;
		try{
		    conn = DBBean.getConnection();
			Statement stmt;
			ResultSet rst;
			sqlStr = "SELECT C.*,G.shot_name FROM BMS_CHARGE_CONTRACT C,GEN_COMPANY G " +
					"WHERE C.company_id = G.company_id(+) AND C.contract_cd=";
			sqlStr += StringUtil.toSQLchar(contractCd);
			stmt = conn.createStatement();
			rst  = stmt.executeQuery(sqlStr);
			if (rst.next()){
				d = new BmsChargeContractDO();
		        d.companyDesc = rst.getString("shot_name");
				d.setCompanyId(rst.getString("company_id"));
				d.setContractCd(rst.getString("contract_cd"));					
				d.setRemarks(rst.getString("remarks"));
				d.setStartDate(rst.getTimestamp("start_date"));					
				d.setEndDate(rst.getTimestamp("end_date"));
				d.setRegDate(rst.getTimestamp("reg_date"));
				d.setRegUser(rst.getString("reg_user"));
				d.setLastModiDate(rst.getTimestamp("last_modi_date"));
				d.setLastModiUser(rst.getString("last_modi_user"));
			}else{
				throw new UserException("inf021");
			}
			
			return d;
    	} catch(UserException ue){
        	throw ue;	
      	} catch(SQLException sqlEx){
        	String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
        	errMsg += "\nSQL statement:"+sqlStr;
        	myLog.log(LogLevel.INFO,errMsg);
        	throw new UserException("sql"+sqlEx.getErrorCode()); 
    	} catch(Exception e){// 不能直接往上抛 受控的...
        	myLog.log(LogLevel.WARNING,e.toString());
        	throw new UserException("err001" ,e);
    	} finally {
        	if (conn!=null) {
        	   try{
        	       conn.close();
        	   }catch(Exception e){
        	       myLog.log(LogLevel.WARNING,"Connection Close Exception!");
        	   }
        	}
			myLog.log(LogLevel.FINER,"BmsChargeContractBean query method Finish.");
    	}	 
	}

	/**
	 * Builds the same contract object as open, then adds each matching price line to fareDts as a
	 * BmsChargePriceDO.
	 */
	public BmsChargeContractDO openWithFareDt(String contractCd)throws UserException {		
		myLog.log(LogLevel.FINER,"BmsChargeContractBean openWithFareDt method Start...");
	    Connection conn=null;
	    BmsChargeContractDO d=null;
	    
		String sqlStr = null;
		try{
		    conn = DBBean.getConnection();
			Statement stmt;
			ResultSet rst;
			sqlStr = "SELECT C.*,G.shot_name FROM BMS_CHARGE_CONTRACT C,GEN_COMPANY G " +
					"WHERE C.company_id = G.company_id(+) AND C.contract_cd=";
			sqlStr += StringUtil.toSQLchar(contractCd);
			stmt = conn.createStatement();
			rst  = stmt.executeQuery(sqlStr);
			if (rst.next()){
				d = new BmsChargeContractDO();
		        d.companyDesc = rst.getString("shot_name");
				d.setCompanyId(rst.getString("company_id"));
				d.setContractCd(rst.getString("contract_cd"));					
				d.setRemarks(rst.getString("remarks"));
				d.setStartDate(rst.getTimestamp("start_date"));					
				d.setEndDate(rst.getTimestamp("end_date"));
				d.setRegDate(rst.getTimestamp("reg_date"));
				d.setRegUser(rst.getString("reg_user"));
				d.setLastModiDate(rst.getTimestamp("last_modi_date"));
				d.setLastModiUser(rst.getString("last_modi_user"));
				
				BmsChargePriceDO p;
				
				// The inner join drops any price row whose fare_cd has no BMS_CHARGE_SETUP row, so
				// those lines are neither loaded nor written back by a later save.
				sqlStr = "SELECT P.*,S.fare_desc FROM BMS_CHARGE_PRICE P,BMS_CHARGE_SETUP S WHERE P.fare_cd=S.fare_cd AND P.contract_cd='" + contractCd.replace("'", "''") + "'";
				// The first statement is closed before a new one is created. Under JDBC, closing a
				// statement also closes its open result set.
				stmt.close();
				stmt = conn.createStatement();
				rst  = stmt.executeQuery(sqlStr);	
				while (rst.next()) {
					p = new BmsChargePriceDO();
					p.setCondition(rst.getString("condition"));
					p.setMoneyUnit(rst.getString("money_unit"));
					// getFloat returns 0 for SQL NULL, so a null unit_price loads as 0.0 rather
					// than null.
					p.setUnitPrice(new Float(rst.getFloat("unit_price")));
					p.setFareCd(rst.getString("fare_cd"));
					p.setFareDesc(rst.getString("fare_desc"));
					d.fareDts.add(p);
				}
				stmt.close();
			}else{
				throw new UserException("inf021");
			}
			
			return d;
    	} catch(UserException ue){
        	throw ue;	
      	} catch(SQLException sqlEx){
        	String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
        	errMsg += "\nSQL statement:"+sqlStr;
        	myLog.log(LogLevel.INFO,errMsg);
        	throw new UserException("sql"+sqlEx.getErrorCode()); 
    	} catch(Exception e){// 不能直接往上抛 受控的...
        	myLog.log(LogLevel.WARNING,e.toString());
        	throw new UserException("err001" ,e);
    	} finally {
        	if (conn!=null) {
        	   try{
        	       conn.close();
        	   }catch(Exception e){
        	       myLog.log(LogLevel.WARNING,"Connection Close Exception!");
        	   }
        	}
			myLog.log(LogLevel.FINER,"BmsChargeContractBean openWithFareDt method Finish.");
    	}	 
	}
	
	/**
	 * A null contractCd means insert a new contract; otherwise the row with that code is updated.
	 * The method returns the contract code either way.
	 */
	public String save(BmsChargeContractDO d)throws UserException {		
		myLog.log(LogLevel.FINER,"BmsChargeContractBean save method Start...");
	    Connection conn=null;
	    
		String sqlStr = null;
		try{
		    conn = DBBean.getConnection();
			Statement stmt;
			stmt = conn.createStatement();
			// Turning autocommit off makes the contract write, the price delete and every price
			// insert commit or roll back together.
			conn.setAutoCommit(false);
			
			if (d.getContractCd()==null) {
			    // The prefix is "FC" plus today's date as yyMMdd. The generated code is stored on
			    // d before the insert, so d keeps it even if the transaction later rolls back.
			    String prx = "FC" + DateUtil.getNowStr("yyMMdd");
				d.setContractCd(GenCodeSeqBean.getPK(prx,3,conn,myLog));				
				// reg_user is filled from lastModiUser, and d's regUser and regDate are ignored;
				// both timestamps come from the database's SYSDATE.
				sqlStr = "INSERT INTO BMS_CHARGE_CONTRACT(contract_cd,company_id,remarks,start_date,end_date," +
						"reg_user,reg_date,last_modi_user,last_modi_date) VALUES(";
				// ContractCd
				sqlStr += StringUtil.toSQLchar(d.getContractCd())+",";
				// companyId
				sqlStr += "?,";
				// remark
				sqlStr += StringUtil.toSQLchar(d.getRemarks())+",";
				// start_date
				sqlStr += StringUtil.toSQLdate(d.getStartDate())+",";
				// end_date
				sqlStr += StringUtil.toSQLdate(d.getEndDate())+",";				
				// reg_user
				sqlStr += StringUtil.toSQLchar(d.getLastModiUser())+",";
				// reg_date
				sqlStr += "SYSDATE,";
				// last_modi_user
				sqlStr += StringUtil.toSQLchar(d.getLastModiUser())+",";
				// last_modi_date
				sqlStr += "SYSDATE)";	
				
				// companyId is bound as a parameter rather than concatenated into the SQL.
				executeWithCompanyId(conn, sqlStr, d.getCompanyId());
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getLastModiUser()+" \n"+sqlStr));
			} else {
				// The update leaves reg_user and reg_date untouched, preserving who created the
				// row and when.
				sqlStr = "UPDATE BMS_CHARGE_CONTRACT SET company_id=?";
				sqlStr += ",remarks=" + StringUtil.toSQLchar(d.getRemarks());
				sqlStr += ",start_date=" + StringUtil.toSQLdate(d.getStartDate());
				sqlStr += ",end_date=" + StringUtil.toSQLdate(d.getEndDate());
				sqlStr += ",last_modi_user=" + StringUtil.toSQLchar(d.getLastModiUser());
				sqlStr += ",last_modi_date=SYSDATE" + " WHERE contract_cd='" + d.getContractCd().replace("'", "''") + "'";
				executeWithCompanyId(conn, sqlStr, d.getCompanyId()); 
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getLastModiUser()+" \n"+sqlStr));
				
				// Existing price rows are deleted and then rebuilt from fareDts, so fareDts must
				// hold the complete set; an empty fareDts leaves the contract with no price lines.
				sqlStr = "DELETE BMS_CHARGE_PRICE WHERE contract_cd='" + d.getContractCd().replace("'", "''") + "'";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getLastModiUser()+" \n"+sqlStr));				
			}
			
			Iterator its = d.fareDts.iterator();
			while (its.hasNext()){
				BmsChargePriceDO dt = (BmsChargePriceDO)its.next();
				// seq comes from the database sequence SEQ_BMS_CHARGE_PRICE, not from the DO.
				sqlStr = "INSERT INTO BMS_CHARGE_PRICE(seq,fare_cd,contract_cd,unit_price,money_unit,condition) VALUES(SEQ_BMS_CHARGE_PRICE.nextVal,";
				sqlStr += StringUtil.toSQLchar(dt.getFareCd())+",'";
				sqlStr += d.getContractCd().replace("'", "''")+"',";
				// The Float is concatenated as text, so a null unitPrice appends the word null,
				// which SQL reads as NULL.
				sqlStr += dt.getUnitPrice()+",";
				sqlStr += StringUtil.toSQLchar(dt.getMoneyUnit())+",";
				sqlStr += StringUtil.toSQLchar(dt.getCondition())+")";					
				
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+d.getLastModiUser()+" \n"+sqlStr));
			}	
			// Reached only after every statement succeeds; any earlier exception ends in one of
			// the rollbacks below.
			conn.commit();			
			return d.getContractCd();
    	} catch(UserException ue){
			try{
				// If getConnection itself failed, conn is null and this call throws; the inner
				// catch only logs that, and the original error is still rethrown.
				conn.rollback();
			}catch(Exception ex){
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}			
        	throw ue;	
      	} catch(SQLException sqlEx){
			try{
				conn.rollback();
			}catch(Exception ex){
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
        	String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
        	errMsg += "\nSQL statement:"+sqlStr;
        	myLog.log(LogLevel.INFO,errMsg);
        	throw new UserException("sql"+sqlEx.getErrorCode()); 
    	} catch(Exception e){// 不能直接往上抛 受控的...
			try{
				conn.rollback();
			}catch(Exception ex){
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
        	myLog.log(LogLevel.WARNING,e.toString());
        	throw new UserException("err001" ,e);
    	} finally {
        	if (conn!=null) {
        	   try{
					// Autocommit is restored before the connection is closed, so it is handed back
					// in its default mode.
					conn.setAutoCommit(true);
        	        conn.close();
        	   }catch(Exception e){
        	       myLog.log(LogLevel.WARNING,"Connection Close Exception!");
        	   }
        	}
			myLog.log(LogLevel.FINER,"BmsChargeContractBean save method Finish.");
    	}	 
	}
	
	/**
	 * Deletes a contract and its price lines by code in one transaction.
	 */
	public void delete(String contractCd)throws UserException {		
		myLog.log(LogLevel.FINER,"BmsChargeContractBean delete method Start...");
	    Connection conn=null;
	    
		String sqlStr = null;
		try{
		    conn = DBBean.getConnection();
			Statement stmt;
			stmt = conn.createStatement();
			
			// standard contracts (code containing "STD") must not be deleted
		    if ((contractCd==null) || (contractCd.indexOf("STD")>-1)) {
		    	// A null code is rejected with err008 as well. The check runs before autocommit is
		    	// turned off and before any write.
		    	throw new UserException("err008");
		    }
			
			conn.setAutoCommit(false);
			
			// Price rows are removed before the contract row, and both statements commit together.
			sqlStr = "DELETE BMS_CHARGE_PRICE WHERE contract_cd='" + contractCd.replace("'", "''") + "'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			
			sqlStr = "DELETE BMS_CHARGE_CONTRACT WHERE contract_cd='" + contractCd.replace("'", "''") + "'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr)); 				
			
			conn.commit();	
    	} catch(UserException ue){
        	// The only UserException possible here is err008, thrown before any write, so no
        	// rollback is needed.
        	throw ue;	
      	} catch(SQLException sqlEx){
			try{
				conn.rollback();
			}catch(Exception ex){
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
        	String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
        	errMsg += "\nSQL statement:"+sqlStr;
        	myLog.log(LogLevel.INFO,errMsg);
        	throw new UserException("sql"+sqlEx.getErrorCode()); 
    	} catch(Exception e){// 不能直接往上抛 受控的...
			try{
				conn.rollback();
			}catch(Exception ex){
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
        	myLog.log(LogLevel.WARNING,e.toString());
        	throw new UserException("err001" ,e);
    	} finally {
        	if (conn!=null) {
        	   try{
					conn.setAutoCommit(true);
        	        conn.close();
        	   }catch(Exception e){
        	       myLog.log(LogLevel.WARNING,"Connection Close Exception!");
        	   }
        	}
			myLog.log(LogLevel.FINER,"BmsChargeContractBean delete method Finish.");
    	}	 
	}
	
	
}
