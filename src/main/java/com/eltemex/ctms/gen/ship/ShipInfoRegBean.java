/*
 * Adds, edits, looks up and deletes ship rows in GEN_SHIP. Each public method takes its own
 * connection from DBBean, runs its statements and closes the connection in its finally block, so
 * calls share nothing but the logger and can come in any order. Any SQLException is logged and
 * rethrown as a UserException keyed "sql" plus the vendor error code, and other exceptions become
 * "err001". Reads join GEN_SHIP to GEN_COMPANY, and all but the name lookup also join GEN_DEFINE,
 * so each GenShipDO carries the company short name and the ship-type description. queryShipInfo
 * also pages its results and appends a total page count.
 */
package com.eltemex.ctms.gen.ship;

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
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Stateless apart from the logger, so one instance can serve any number of calls.
 */
public class ShipInfoRegBean {

	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.gen.ship");
	
	public ShipInfoRegBean() {
	}
	
	/**
	 * Two steps on one Statement: read the next SEQ_GEN_SHIP value, then insert the row under that
	 * key. The key is returned as a String so the caller can refer to the new ship.
	 */
	public String newShipReg(GenShipDO shipDo) throws UserException 
	{
		myLog.log(LogLevel.FINER, "ShipInfoRegBean newShipReg method Start...");
		Connection conn = null;
		String pk = null;
		Statement stmt = null;
		try {
			conn = DBBean.getConnection();
			stmt = conn.createStatement();
			String sqlStr = "SELECT SEQ_GEN_SHIP.nextval FROM DUAL";
			ResultSet rst = stmt.executeQuery(sqlStr);
			// If the sequence query returns no row, pk stays null and string concatenation puts
			// the text null in the ship_id slot of the insert.
			if(rst.next()){
				pk = rst.getString(1);
			}
			rst.close();
			
			// The column list and the appended values must stay in the same order. The database
			// supplies reg_date through SYSDATE, and every new ship starts with status 'A'.
			sqlStr = "INSERT INTO GEN_SHIP(ship_id,chn_name,eng_name,company_id,ship_type,net_ton,load_ton,";
			sqlStr += "total_ton,ciq_no,bak_ciq_no,phone_no,m_phone_no,remarks,reg_date,reg_user_id,status) VALUES(";
			sqlStr += pk + ",";
			sqlStr += StringUtil.toSQLchar(shipDo.getChnName())+",";
			sqlStr += StringUtil.toSQLchar(shipDo.getEngName())+",";
			// Numeric fields are appended without StringUtil.toSQLchar. A null Integer becomes the
			// text null through string concatenation, so the column is inserted as NULL.
			sqlStr += shipDo.getCompanyId()+",";
			sqlStr += StringUtil.toSQLchar(shipDo.getShipType())+",";
			sqlStr += shipDo.getNetTon()+",";
			sqlStr += shipDo.getLoadTon()+",";
			sqlStr += shipDo.getTotalTon()+",";	
			sqlStr += StringUtil.toSQLchar(shipDo.getCiqNo())+",";
			sqlStr += StringUtil.toSQLchar(shipDo.getBakCiqNo())+",";
			sqlStr += StringUtil.toSQLchar(shipDo.getPhoneNo())+",";
			sqlStr += StringUtil.toSQLchar(shipDo.getMPhoneNo())+",";
			sqlStr += StringUtil.toSQLchar(shipDo.getRemarks())+",";
			sqlStr += "SYSDATE,";
			sqlStr += StringUtil.toSQLchar(shipDo.getRegUserId())+",'A')";
			
			stmt.executeUpdate(sqlStr);
			// The statement is logged only after executeUpdate returns, so a failed insert goes to
			// the log only through the SQLException branch.
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			// Closed here and again in the finally block. A second close on a closed JDBC
			// Statement has no effect.
			stmt.close();
			return pk;
		} catch (SQLException sqlEx) {
			// The log line holds the driver message, vendor code and SQLState. The caller gets
			// only the code, inside the exception key.
			String errMsg = (sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode());
			errMsg += ("\nSQL statement:" + sqlEx.getSQLState());
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ignor) {
					myLog.log(LogLevel.WARNING,"Statement Close Exception!");
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ignor) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "ShipInfoRegBean newShipReg method Finish.");
		}
	}
	
	/**
	 * Overwrites every editable column of the row whose ship_id equals shipDo.getShipId(), taking
	 * each value from shipDo. chn_name, status and the reg_* columns are never touched. If no row
	 * has that id, it throws "inf021".
	 */
	public void updateShipInfo(GenShipDO shipDo) throws UserException {
		myLog.log(LogLevel.FINER, "ShipInfoRegBean updateShipInfo method Start...");
		Connection conn = null;
		try {
			conn = DBBean.getConnection();
			String sqlStr = "UPDATE GEN_SHIP SET ";
			sqlStr += "eng_name=" + StringUtil.toSQLchar(shipDo.getEngName())+",";
			sqlStr += "company_id=" + shipDo.getCompanyId()+",";
			sqlStr += "ship_type=" + StringUtil.toSQLchar(shipDo.getShipType())+",";
			sqlStr += "net_ton=" + shipDo.getNetTon()+",";	
			sqlStr += "load_ton=" + shipDo.getLoadTon()+",";
			sqlStr += "total_ton=" + shipDo.getTotalTon()+",";	
			sqlStr += "ciq_no=" + StringUtil.toSQLchar(shipDo.getCiqNo())+",";
			sqlStr += "phone_no=" + StringUtil.toSQLchar(shipDo.getPhoneNo())+",";
			sqlStr += "m_phone_no=" + StringUtil.toSQLchar(shipDo.getMPhoneNo())+",";
			sqlStr += "bak_ciq_no=" + StringUtil.toSQLchar(shipDo.getBakCiqNo())+",";
			sqlStr += "remarks=" + StringUtil.toSQLchar(shipDo.getRemarks())+",";		
			sqlStr += "last_modi_user_id=" + StringUtil.toSQLchar(shipDo.getLastModiUserId())+",";	
			// The database sets the modification time, as reg_date is set on insert.
			sqlStr += "last_modi_date=SYSDATE"; 	
			sqlStr += " WHERE ship_id="+shipDo.getShipId();
			
			Statement stmt = conn.createStatement();
			// A zero update count means no matching row. That case becomes the "inf021"
			// UserException rather than passing silently.
			if (stmt.executeUpdate(sqlStr) == 0) {
				throw new UserException("inf021");
			}
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			stmt.close();
		} catch (UserException ue) {
			throw ue;
		} catch (SQLException sqlEx) {
			String errMsg = (sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode());
			errMsg += ("\nSQL statement:" + sqlEx.getSQLState());
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ignor) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "ShipInfoRegBean updateShipInfo method Finish.");
		}
	}
	
	private void regCiqNo(String ciqNo) {
	}
	
	/**
	 * Checks that orderBy is a comma-separated list of items. Each item is a column position or an
	 * identifier with at most one dot qualifier, and may be followed by ASC or DESC in any case,
	 * with spaces allowed around it. For example "S.chn_name desc, 2" passes. "ship_id)" fails
	 * because of the parenthesis. The text must not be null, which the only caller checks first.
	 */
	private static boolean isOrderByList(String orderBy) {
		String item = "\\s*(\\d+|[A-Za-z_][\\w$#]*(\\.[A-Za-z_][\\w$#]*)?)(\\s+(?i:ASC|DESC))?\\s*";
		return orderBy.matches(item + "(," + item + ")*");
	}
	
	/**
	 * Reads optional filters from hs. chn_name, eng_name, company_id, ciq_no, status and orderBy
	 * are Strings, and page is an Integer. Returns the GenShipDO objects for the requested page
	 * followed by one Integer, the total page count.
	 */
	public Collection queryShipInfo(Hashtable hs) throws UserException {
		myLog.log(LogLevel.FINER, "ShipInfoRegBean queryShipInfo method Start...");
		Connection conn = null;
		Vector resV = new Vector();
		try {
			conn = DBBean.getConnection();
			String sqlStr = "";
			// The kth placeholder added to the WHERE text and the kth entry here are appended
			// together, so the later setString(k + 1, ...) binds each value to its own condition.
			Vector params = new Vector();
			
			String tmp = (String)hs.get("chn_name");
			if (tmp != null) {
				sqlStr += "S.chn_name like ?";
				// Wrapped in % so the name matches as a substring anywhere in chn_name.
				params.add("%"+tmp+"%");
			}
			tmp = (String)hs.get("eng_name");
			if (tmp != null) {
				// " AND " goes in only when a condition is already present, so the filter text
				// never starts with a dangling AND.
				sqlStr += (sqlStr.equals("") ? "" : " AND ");
				sqlStr += "S.eng_name like ?";
				params.add("%"+tmp+"%");
			}
			tmp = (String)hs.get("company_id");
			if (tmp != null) {
				sqlStr += (sqlStr.equals("") ? "" : " AND ");
				sqlStr += "S.company_id=?";
				params.add(tmp);
			}
			tmp = (String)hs.get("ciq_no");
			if (tmp != null) {
				sqlStr += (sqlStr.equals("") ? "" : " AND ");
				sqlStr += "S.ciq_no like ?";
				params.add("%"+tmp+"%");
			}
			tmp = (String)hs.get("status");
			if (tmp != null) {
				sqlStr += (sqlStr.equals("") ? "" : " AND ");
				// LIKE with no added wildcards acts as equality unless the status value itself
				// holds % or _.
				sqlStr += "S.status like ?";
				params.add(tmp);
			}
			// Both branches use the same three-table join, so a ship whose company or type has no
			// matching row is left out. Filters are attached only when at least one is present.
			if (sqlStr.equals("")) {
				sqlStr = "SELECT S.*,C.shot_name,D.CHN_DESC as ship_type_desc FROM GEN_SHIP S,GEN_COMPANY C,GEN_DEFINE D WHERE S.COMPANY_ID = C.COMPANY_ID AND D.DEF_TYPE='shipType' AND D.SIGNAL = S.SHIP_TYPE";
			} else {
                sqlStr = "SELECT S.*,C.shot_name,D.CHN_DESC as ship_type_desc FROM GEN_SHIP S,GEN_COMPANY C,GEN_DEFINE D WHERE S.COMPANY_ID = C.COMPANY_ID AND D.DEF_TYPE='shipType' AND D.SIGNAL = S.SHIP_TYPE AND " + sqlStr;
			}
			tmp = (String)hs.get("orderBy");
			// An orderBy that fails isOrderByList is dropped without error, and rows then come
			// back in whatever order the database returns.
			if (tmp != null && isOrderByList(tmp)) {
				sqlStr += " ORDER BY " + tmp;
			}
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			for (int k = 0; k < params.size(); k++) {
				stmt.setString(k + 1, (String)params.get(k));
			}
			ResultSet rst = stmt.executeQuery();
			
			// page 0 returns up to 5000 rows, otherwise 15 rows per page
			Integer page = (Integer)hs.get("page");
			int p = 0;
			if (page !=null && page.intValue()>0) {
				p = page.intValue();
			}
			int i=0;
			// For page 0, i < 5000 is tested before rst.next(), so the loop never advances the
			// cursor past a row it will not collect.
			if (p == 0) {
				while (i<5000 && rst.next()) {
					GenShipDO ship = new GenShipDO();
					ship.setShipId(new Integer(rst.getInt("ship_id")));
					ship.setChnName(rst.getString("chn_name"));
					ship.setEngName(rst.getString("eng_name"));					
					ship.setCompanyId(new Integer(rst.getInt("company_id")));
					ship.setCompanyDesc(rst.getString("shot_name"));	
					ship.setShipType(rst.getString("ship_type"));
					ship.setShipTypeDesc(rst.getString("ship_type_desc"));					
					ship.setNetTon(new Integer(rst.getInt("net_ton")));
					ship.setLoadTon(new Integer(rst.getInt("load_ton")));	
					ship.setTotalTon(new Integer(rst.getInt("total_ton")));						
					ship.setRemarks(rst.getString("remarks"));
					ship.setCiqNo(rst.getString("ciq_no"));
					ship.setBakCiqNo(rst.getString("bak_ciq_no"));
					ship.setStatus(rst.getString("status"));	
					ship.setPhoneNo(rst.getString("phone_no"));
					ship.setMPhoneNo(rst.getString("m_phone_no"));
					ship.setRegDate(rst.getTimestamp("reg_date"));
					ship.setRegUserId(rst.getString("reg_user_id"));					
					ship.setLastModiDate(rst.getTimestamp("last_modi_date"));
					ship.setLastModiUserId(rst.getString("last_modi_user_id"));
					resV.add(ship);
 					i++;
				}
			} else {
                // p becomes the number of rows to skip. For page 3, p = 30, the first loop
                // consumes rows 0 to 29, and the second collects rows 30 to 44. i counts every row
                // consumed.
                p = (p-1)*15;
				while (i<p && rst.next()) i++;
				// i < p + 15 is tested first, so the row after the page is not consumed here. The
				// tail loop below then counts it.
				while (i<p+15 && rst.next()) {
					GenShipDO ship = new GenShipDO();
					ship.setShipId(new Integer(rst.getInt("ship_id")));
					ship.setChnName(rst.getString("chn_name"));
					ship.setEngName(rst.getString("eng_name"));					
					ship.setCompanyId(new Integer(rst.getInt("company_id")));
					ship.setCompanyDesc(rst.getString("shot_name"));	
					ship.setShipType(rst.getString("ship_type"));
					ship.setShipTypeDesc(rst.getString("ship_type_desc"));					
					ship.setNetTon(new Integer(rst.getInt("net_ton")));
					ship.setLoadTon(new Integer(rst.getInt("load_ton")));	
					ship.setTotalTon(new Integer(rst.getInt("total_ton")));						
					ship.setRemarks(rst.getString("remarks"));
					ship.setCiqNo(rst.getString("ciq_no"));
					ship.setBakCiqNo(rst.getString("bak_ciq_no"));
					ship.setStatus(rst.getString("status"));	
					ship.setPhoneNo(rst.getString("phone_no"));
					ship.setMPhoneNo(rst.getString("m_phone_no"));
					ship.setRegDate(rst.getTimestamp("reg_date"));
					ship.setRegUserId(rst.getString("reg_user_id"));					
					ship.setLastModiDate(rst.getTimestamp("last_modi_date"));
					ship.setLastModiUserId(rst.getString("last_modi_user_id"));
					resV.add(ship);
					i++;
				}
				
			}
			while (rst.next()) i++;
			// By now i is the total number of matching rows, including those past the page or the
			// 5000 cap. The page count is its ceiling over 15: 30 rows give 2 pages, 31 give 3,
			// and 0 gives 0.
			if ((i%15)==0) {
				p = i/15;
			} else {
				p = i/15 + 1;
			}
			resV.addElement(new Integer(p));  //在最后一个位置插入总页数
			rst.close();
			stmt.close();
			// A size of 1 or less means the page held no ships, only the count. This throws
			// "inf021" both when nothing matches and when the requested page is past the last one.
			if (resV.size()<=1) {
				throw new UserException("inf021");
			}
			return resV;
		} catch (UserException ue) {
			throw ue;
		} catch (SQLException sqlEx) {
			String errMsg = (sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode());
			errMsg += ("\nSQL statement:" + sqlEx.getSQLState());
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ignor) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "ShipInfoRegBean queryShipInfo method Finish.");
		}	
	}
	
	/**
	 * Looks up one ship by id, with company short name and type description. Returns null when no
	 * row matches, including when the inner joins drop the ship, rather than throwing.
	 */
	public GenShipDO getShipDo(Integer shipId) throws UserException {
		myLog.log(LogLevel.FINER, "ShipInfoRegBean getShipDo method Start...");
		GenShipDO ship = null;
		Connection conn=null;
		try {
			conn = DBBean.getConnection();
			String sqlStr = "SELECT S.*,C.shot_name as shipowner,D.CHN_DESC as ship_type_desc FROM GEN_SHIP S,GEN_COMPANY C,GEN_DEFINE D";
			sqlStr += " WHERE S.COMPANY_ID = C.COMPANY_ID AND D.DEF_TYPE='shipType' AND D.SIGNAL = S.SHIP_TYPE AND S.ship_id=" + shipId;
			Statement stmt = conn.createStatement();
			ResultSet rst = stmt.executeQuery(sqlStr);
			if (rst.next()) {
				ship = new GenShipDO();
				ship.setShipId(new Integer(rst.getInt("ship_id")));
				ship.setChnName(rst.getString("chn_name"));
				ship.setEngName(rst.getString("eng_name"));					
				ship.setCompanyId(new Integer(rst.getInt("company_id")));
				// Here the company short name is read through the shipowner alias, while
				// queryShipInfo reads shot_name directly. Each must match its own SELECT list.
				ship.setCompanyDesc(rst.getString("shipowner"));	
				ship.setShipType(rst.getString("ship_type"));
				ship.setShipTypeDesc(rst.getString("ship_type_desc"));					
				ship.setNetTon(new Integer(rst.getInt("net_ton")));
				ship.setLoadTon(new Integer(rst.getInt("load_ton")));	
				ship.setTotalTon(new Integer(rst.getInt("total_ton")));						
				ship.setRemarks(rst.getString("remarks"));
				ship.setCiqNo(rst.getString("ciq_no"));
				ship.setBakCiqNo(rst.getString("bak_ciq_no"));
				ship.setStatus(rst.getString("status"));	
				ship.setPhoneNo(rst.getString("phone_no"));
				ship.setMPhoneNo(rst.getString("m_phone_no"));	
				ship.setRegDate(rst.getTimestamp("reg_date"));
				ship.setRegUserId(rst.getString("reg_user_id"));					
				ship.setLastModiDate(rst.getTimestamp("last_modi_date"));
				ship.setLastModiUserId(rst.getString("last_modi_user_id"));
			}
			rst.close();
			stmt.close();
			return ship;
		} catch (SQLException sqlEx) {
			String errMsg = (sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode());
			errMsg += ("\nSQL statement:" + sqlEx.getSQLState());
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ignor) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "ShipInfoRegBean getShipDo method Finish.");
		}	
	}
	
	/**
	 * Returns the first ship whose chn_name contains chnName, or null if none does. The query has
	 * no ORDER BY, so when several ships match, which one comes first is up to the database. There
	 * is no GEN_DEFINE join, so the ship-type description is left unset. A null chnName binds as
	 * "%null%" through string concatenation.
	 */
	public GenShipDO getShipByName(String chnName) throws UserException {
		myLog.log(LogLevel.FINER, "ShipInfoRegBean getShipByName method Start...");
		GenShipDO ship = null;
		Connection conn=null;
		try {
			conn = DBBean.getConnection();
			String sqlStr = "SELECT S.*,C.shot_name as shipowner FROM GEN_SHIP S,GEN_COMPANY C";
			sqlStr += " WHERE S.COMPANY_ID = C.COMPANY_ID AND S.chn_name like ?";
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1, "%"+chnName+"%");
			ResultSet rst = stmt.executeQuery();
			if (rst.next()) {
				ship = new GenShipDO();
				ship.setShipId(new Integer(rst.getInt("ship_id")));
				ship.setChnName(rst.getString("chn_name"));
				ship.setEngName(rst.getString("eng_name"));					
				ship.setCompanyId(new Integer(rst.getInt("company_id")));
				ship.setCompanyDesc(rst.getString("shipowner"));	
				ship.setShipType(rst.getString("ship_type"));						
				ship.setNetTon(new Integer(rst.getInt("net_ton")));
				ship.setLoadTon(new Integer(rst.getInt("load_ton")));	
				ship.setTotalTon(new Integer(rst.getInt("total_ton")));						
				ship.setRemarks(rst.getString("remarks"));
				ship.setCiqNo(rst.getString("ciq_no"));
				ship.setBakCiqNo(rst.getString("bak_ciq_no"));
				ship.setStatus(rst.getString("status"));	
				ship.setPhoneNo(rst.getString("phone_no"));
				ship.setMPhoneNo(rst.getString("m_phone_no"));
				ship.setRegDate(rst.getTimestamp("reg_date"));
				ship.setRegUserId(rst.getString("reg_user_id"));					
				ship.setLastModiDate(rst.getTimestamp("last_modi_date"));
				ship.setLastModiUserId(rst.getString("last_modi_user_id"));
			}
			rst.close();
			stmt.close();
			return ship;
		} catch (SQLException sqlEx) {
			String errMsg = (sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode());
			errMsg += ("\nSQL statement:" + sqlEx.getSQLState());
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ignor) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "ShipInfoRegBean getShipByName method Finish.");
		}	
	}	
	
	/**
	 * Deletes the row with the given id. The update count is not checked, so an id with no row
	 * finishes without error.
	 */
	public void delete(Integer shipId) throws UserException
	{
		myLog.log(LogLevel.FINER, "ShipInfoRegBean delete method Start...");
		GenShipDO ship = null;
		Connection conn=null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			sqlStr = "DELETE GEN_SHIP WHERE ship_id=" + shipId;
			Statement stmt = conn.createStatement();
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			stmt.close();
		} catch (SQLException sqlEx) {
			String errMsg = (sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode());
			// Unlike the other methods, this log line carries the SQL text itself rather than the
			// SQLState. sqlStr is declared outside the try block so it is still in scope here.
			errMsg += ("\nSQL statement:" + sqlStr);
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ignor) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "ShipInfoRegBean delete method Finish.");
		}			
	}
}
