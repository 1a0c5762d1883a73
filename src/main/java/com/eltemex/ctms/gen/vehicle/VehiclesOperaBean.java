/*
 * Reads and writes vehicle rows in GEN_VEHICLES, and lists equipment receipts by vehicle, through
 * plain JDBC statements built as SQL text. Each method that reaches the database takes its own
 * connection from DBBean, runs its statement, and closes the connection in a finally block, so
 * nothing but the logger is shared between calls. Text values are either escaped by doubling
 * single quotes or passed through StringUtil before they are pasted into the SQL. Database errors
 * become UserException codes of the form sql plus the vendor error code, and other failures become
 * err001. The two filtered list methods return one page of data objects followed by an Integer
 * page count.
 */
package com.eltemex.ctms.gen.vehicle;

import com.eltemex.ctms.util.DBBean;
import com.eltemex.ctms.yms.eir.YmsReceiptDO;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Holds no connection or result between calls; its only field is the logger.
 */
public class VehiclesOperaBean {
	 /**
	  * Every method uses this logger for its trace messages, and most also use it for executed SQL
	  * and error details.
	  */
	 private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.gen.vehicle");

	 public VehiclesOperaBean() {
	 }

	 /**
	  * Inserts one vehicle row from the object's fields. The registration date comes from the
	  * database clock through SYSDATE, not from the object, and the last-modified columns are left
	  * out of the insert.
	  */
	 public void insertNew(GenVehiclesDO dao) throws UserException {
	   myLog.log(LogLevel.FINER, "VehicleOperaBean insertNew method Start...");
	   Connection conn = null;
	   String sql = "INSERT INTO GEN_VEHICLES(";
	   sql = sql + "VEHICLE_NO, ";
	   sql = sql + "SELF_OWN, ";
	   sql = sql + "DRIVER, ";
	   sql = sql + "COMPANY_ID, ";
	   sql = sql + "STATUS, ";
	   sql = sql + "VEHICLE_TYPE, ";
	   sql = sql + "REMARKS, ";
	   sql = sql + "REG_DATE, ";
	   sql = sql + "REG_USER_ID ";
	   sql = sql + ") VALUES(";
	   sql = sql + StringUtil.toSQLchar(dao.getVehicleNo()) + ", ";
	   sql = sql + StringUtil.toSQLchar(dao.getSelfOwn()) + ", ";
	   sql = sql + StringUtil.toSQLchar(dao.getDriver()) + ", ";
	   // Company id is the only value formatted as a number rather than as a quoted string.
	   sql = sql + StringUtil.toInteger(dao.getCompanyId()) + ", ";
	   sql = sql + StringUtil.toSQLchar(dao.getStatus()) + ", ";
	   sql = sql + StringUtil.toSQLchar(dao.getVehicleType()) + ", ";
	   sql = sql + StringUtil.toSQLchar(dao.getRemarks()) + ", ";
	   sql = sql + "SYSDATE, ";
	   sql = sql + StringUtil.toSQLchar(dao.getRegUserId());
	   sql = sql + ")";
	   try{
	     conn = DBBean.getConnection();
	     Statement stmt = conn.createStatement();
	     myLog.log(LogLevel.INFO ,sql);
	     stmt.executeUpdate(sql);
	     stmt.close();
	     myLog.log(LogLevel.FINER, "VehicleOperaBean insertNew method Finish.");
	   }catch (SQLException sqle){
	     String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
	     errMsg += "\nSQL statement:" + sqle.getSQLState();
	     myLog.log(LogLevel.INFO,errMsg);
	     throw new UserException("sql" + sqle.getErrorCode());
	   }catch (Exception e){
	      myLog.log(LogLevel.WARNING, e.toString());
	      throw new UserException("err001", e);
	   }finally{
	      if(conn!=null){
	        try{
	            conn.close();
	        }catch(Exception e){
	            myLog.log(LogLevel.WARNING, "Connection Close Exception!");
	        }
	      }
	   }
	 }

	 /**
	  * Overwrites every editable column of the row whose VEHICLE_NO matches the object's number,
	  * and stamps LAST_MODI_DATE with SYSDATE. The number itself and the registration columns are
	  * never changed. The row count from executeUpdate is ignored, so matching no row is not an
	  * error.
	  */
	 public void updateRecord(GenVehiclesDO dao) throws UserException {
	   myLog.log(LogLevel.FINER, "VehicleOperaBean updateRecord method Start...");
	   Connection conn = null;
	   String vehicleNo = dao.getVehicleNo();
	   String sql = "UPDATE GEN_VEHICLES SET ";
	   sql = sql + "SELF_OWN = " + StringUtil.toSQLchar(dao.getSelfOwn()) + ", ";
	   sql = sql + "DRIVER = " + StringUtil.toSQLchar(dao.getDriver()) + ", ";
	   sql = sql + "COMPANY_ID = " + StringUtil.toInteger(dao.getCompanyId()) + ", ";
	   sql = sql + "STATUS = " + StringUtil.toSQLchar(dao.getStatus()) + ", ";
	   sql = sql + "VEHICLE_TYPE = " + StringUtil.toSQLchar(dao.getVehicleType()) + ", ";
	   sql = sql + "REMARKS = " + StringUtil.toSQLchar(dao.getRemarks()) + ", ";
	   sql = sql + "LAST_MODI_DATE = SYSDATE, ";
	   sql = sql + "LAST_MODI_USER_ID = " + StringUtil.toSQLchar(dao.getLastModiUserId());
	   sql = sql + " WHERE VEHICLE_NO = " + StringUtil.toSQLchar(vehicleNo);

	   try{
	     conn = DBBean.getConnection();
	     Statement stmt = conn.createStatement();
	     myLog.log(LogLevel.INFO ,sql);
	     stmt.executeUpdate(sql);
	     // After a successful update, the statement is logged again at WRITESQL together with the
	     // modifying user id, which gives one audit line per update.
	     myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL,
	         "BY " + dao.getLastModiUserId() + " \n" + sql));
	     stmt.close();
	     myLog.log(LogLevel.FINER, "VehicleOperaBean updateRecord method Finish.");
	   }catch (SQLException sqle){
	     String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
	     errMsg += "\nSQL statement:" + sqle.getSQLState();
	     myLog.log(LogLevel.INFO ,errMsg);
	     throw new UserException("sql" + sqle.getErrorCode());
	   }catch (Exception e){
	     myLog.log(LogLevel.WARNING, e.toString());
	     throw new UserException("err001", e);
	   }finally{
	     if(conn!=null){
	       try{
	         conn.close();
	       }catch(Exception e){
	         myLog.log(LogLevel.WARNING,"Connection Close Exception!");
	       }
	     }
	   }
	 }

	 /**
	  * @param vehicleNo java.lang.String
	  */
	 public void deleteRecord(String vehicleNo) throws UserException {
	   // Deletes the row with exactly this vehicle number and writes a WRITESQL audit line. That
	   // line carries no user id, because the method receives only the number.
	   myLog.log(LogLevel.FINER, "VehicleOperaBean deleteRecord method Start...");
	   Connection conn = null;
	   // Single quotes are doubled so the number stays one SQL literal: O'1 becomes 'O''1'.
	   // String.valueOf turns a null argument into the text null instead of throwing.
	   String sql = "DELETE GEN_VEHICLES WHERE VEHICLE_NO = '" + String.valueOf(vehicleNo).replace("'", "''") + "'";
	   try{
	     conn = DBBean.getConnection();
	     Statement stmt = conn.createStatement();
	     myLog.log(LogLevel.INFO ,sql);
	     stmt.executeUpdate(sql);
	     myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL,
	         "BY " + " \n" + sql));
	     stmt.close();
	     myLog.log(LogLevel.FINER, "VehicleOperaBean deleteRecord method Finish.");
	   }catch (SQLException sqle){
	     String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
	     errMsg += "\nSQL statement:" + sqle.getSQLState();
	     myLog.log(LogLevel.INFO ,errMsg);
	     throw new UserException("sql" + sqle.getErrorCode());
	   }catch (Exception e){
	     myLog.log(LogLevel.WARNING, e.toString());
	     throw new UserException("err001", e);
	   }finally{
	     if(conn!=null){
	       try{
	         conn.close();
	       }catch(Exception e){
	         myLog.log(LogLevel.WARNING,"Connection Close Exception!");
	       }
	     }
	   }
	 }
	 /**
	    * @param ht java.util.Hashtable
	    * @return java.util.Collection
	    */
	   public Collection getRecords(Hashtable ht) throws UserException {
	     // Searches vehicles by the optional filters in ht, ignoring each one that is null or
	     // empty. It returns one page of up to 15 GenVehiclesDO, or up to 5000 when page is absent
	     // or not positive, followed by an Integer page count.
	     myLog.log(LogLevel.FINER, "VehicleOperaBean getRecords method Start...");
	     Vector v = new Vector();
	     Connection conn = null;
	     // Here sql collects only the WHERE conditions, and the SELECT is wrapped around them at
	     // the end. Each condition is prefixed with AND unless it is the first.
	     String tmp, sql = "";
	     tmp = (String)ht.get("vehicleNo");
	     // Vehicle number is a substring match, so 12 finds both AB123 and X12. The other filters,
	     // apart from company id, must match exactly.
	     if(tmp!=null && !tmp.equals(""))
	        sql = sql + "T1.VEHICLE_NO LIKE '%" + tmp.replace("'", "''") + "%'";

	     tmp = (String)ht.get("selfOwn");
	     if(tmp!=null && !tmp.equals(""))
	        sql = sql + (sql.equals("")?"":" AND ") + "T1.SELF_OWN = '" + tmp.replace("'", "''") + "'";

	     tmp = (String)ht.get("driver");
	     if(tmp!=null && !tmp.equals(""))
	        sql = sql + (sql.equals("")?"":" AND ") + "T1.DRIVER = '" + tmp.replace("'", "''") + "'";

	     tmp = (String)ht.get("companyId");
	     // Company id is a prefix match, so 10 also finds 105 and 1099.
	     if(tmp!=null && !tmp.equals(""))
	        sql = sql + (sql.equals("")?"":" AND ") + "T1.COMPANY_ID LIKE '" + tmp.replace("'", "''") + "%'";

	     tmp = (String)ht.get("status");
	     if(tmp!=null && !tmp.equals(""))
	        sql = sql + (sql.equals("")?"":" AND ") + "T1.STATUS = '" + tmp.replace("'", "''") + "'";

	     tmp = (String)ht.get("vehicleType");
	     if(tmp!=null && !tmp.equals(""))
	        sql = sql + (sql.equals("")?"":" AND ") + "T1.VEHICLE_TYPE = '" + tmp.replace("'", "''") + "'";

	     tmp = (String)ht.get("remarks");
	     if(tmp!=null && !tmp.equals(""))
	        sql = sql + (sql.equals("")?"":" AND ") + "T1.REMARKS = '" + tmp.replace("'", "''") + "'";

	   // status1 and status2 form an OR group in parentheses, so they widen each other but still
	   // narrow every other filter. With N and H given, the clause is (T1.STATUS = 'N' OR
	   // T1.STATUS = 'H'), ANDed with any exact status filter.
	   String statusCond = "";
	   tmp = (String)ht.get("status1");
	   if(tmp!=null && !tmp.equals(""))
	      statusCond = "T1.STATUS = '" + tmp.replace("'", "''") + "'";

	   tmp = (String)ht.get("status2");
	   if(tmp!=null && !tmp.equals(""))
	      statusCond = statusCond + (statusCond.equals("")?"":" OR ") + "T1.STATUS = '" + tmp.replace("'", "''") + "'";
	   if(!statusCond.equals(""))
	      sql = sql + (sql.equals("")?"":" AND ") + "(" + statusCond + ")";

	   // The Oracle (+) outer joins are always appended, so a vehicle with no matching driver or
	   // company row is still returned, with NAME or CHN_NAME null.
	   sql = sql + (sql.equals("")?"":" AND ") + "T3.COMPANY_ID(+) = T1.COMPANY_ID AND T2.PERSON_ID(+) = T1.DRIVER";
	   if(sql.equals("")){
	          sql = "SELECT * FROM GEN_VEHICLES ORDER BY VEHICLE_TYPE, STATUS DESC ";
	     }else{
	          // Ordering by type and then by status descending fixes which rows fall on which
	          // page.
	          sql = "SELECT T1.*, T2.NAME, T3.CHN_NAME FROM GEN_VEHICLES T1, GEN_OPA_MANPOWER T2, GEN_COMPANY T3 WHERE " + sql + " ORDER BY T1.VEHICLE_TYPE, T1.STATUS DESC";
	     }

	     try{
	       conn = DBBean.getConnection();
	       Statement stmt = conn.createStatement();
	       ResultSet rs = stmt.executeQuery(sql);

	       // page must be an Integer, not a String like the filters. A value of another type fails
	       // this cast and surfaces as err001.
	       Integer page = (Integer) ht.get("page");
	       int p = 0;
	       // counts every row of the result, read or skipped
	       int i = 0;

	       // Without a usable page number, up to 5000 rows are read. Rows past that are still
	       // counted below, so the page count covers the whole result.
	       if((page == null) || (page.intValue()<=0) ){
	         while( (i<5000) && rs.next() ) {
	           i++;
	           GenVehiclesDO dao = new GenVehiclesDO();
	           dao.setVehicleNo(rs.getString("VEHICLE_NO"));
	           dao.setSelfOwn(rs.getString("SELF_OWN"));
	           dao.setDriver(rs.getString("DRIVER"));
	           dao.setCompanyId(rs.getString("COMPANY_ID"));
	           dao.setStatus(rs.getString("STATUS"));
	           dao.setVehicleType(rs.getString("VEHICLE_TYPE"));
	           dao.setRemarks(rs.getString("REMARKS"));
	           dao.setRegDate(rs.getTimestamp("REG_DATE"));
	           dao.setRegUserId(rs.getString("REG_USER_ID"));
	           dao.setLastModiDate(rs.getTimestamp("LAST_MODI_DATE"));
	           dao.setLastModiUserId(rs.getString("LAST_MODI_USER_ID"));
	           dao.setDName(rs.getString("NAME"));
	           dao.setChnName(rs.getString("CHN_NAME"));
	           dao.setLastUsedDate(rs.getTimestamp("LAST_USED_DATE"));
	           v.add(dao);
	         }
	       }else{
	         // In the paged case, p is the number of rows to skip. Page 3 gives p = 30, so rows 31
	         // to 45 are read.
	         p = (page.intValue() - 1)*15;
	         while( (i<p) && rs.next()) {
	           i++;
	         }
	         while( (i<p+15) && rs.next()) {
	           GenVehiclesDO dao = new GenVehiclesDO();
	           dao.setVehicleNo(rs.getString("VEHICLE_NO"));
	           dao.setSelfOwn(rs.getString("SELF_OWN"));
	           dao.setDriver(rs.getString("DRIVER"));
	           dao.setCompanyId(rs.getString("COMPANY_ID"));
	           dao.setStatus(rs.getString("STATUS"));
	           dao.setVehicleType(rs.getString("VEHICLE_TYPE"));
	           dao.setRemarks(rs.getString("REMARKS"));
	           dao.setRegDate(rs.getTimestamp("REG_DATE"));
	           dao.setRegUserId(rs.getString("REG_USER_ID"));
	           dao.setLastModiDate(rs.getTimestamp("LAST_MODI_DATE"));
	           dao.setLastModiUserId(rs.getString("LAST_MODI_USER_ID"));
	           dao.setDName(rs.getString("NAME"));
	        dao.setChnName(rs.getString("CHN_NAME"));
	           dao.setLastUsedDate(rs.getTimestamp("LAST_USED_DATE"));
	           v.add(dao);
	           i++ ;
	         }
	       }

	       // Counting the rest of the result leaves i equal to the total row count, whichever
	       // branch ran.
	       while(rs.next())
	           i++;

	       // The page count is the total divided by 15, rounded up. 47 rows give 47/15 = 3 with
	       // remainder 2, so 4 pages; 45 rows give exactly 3.
	       if((i%15)==0)
	         p = i/15;
	       else p = i/15 + 1;
	       // The page count always goes last in the vector, so callers must treat the final
	       // element as an Integer, not as a vehicle.
	       v.addElement(new Integer(p));

	       rs.close();
	       stmt.close();
	       // A size of 1 means only the page count is present. Either nothing matched or the page
	       // lies past the end, as with page 3 of a 20-row result. Both cases raise inf021.
	       if(v.size()<=1){
	         throw new UserException("inf021");
	       }
	       myLog.log(LogLevel.FINER, "VehicleOperaBean getRecords method Finish.");
	       return v;
	     }catch (UserException ue){
	         throw ue;
	   }catch (SQLException sqle){
	     String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
	     errMsg += "\nSQL statement:" + sqle.getSQLState();
	     myLog.log(LogLevel.INFO ,errMsg);
	     throw new UserException("sql" + sqle.getErrorCode());
	     }catch (Exception e){
	       myLog.log(LogLevel.WARNING, e.toString());
	       throw new UserException("err001", e);
		 }finally{
		 if(conn!=null){
	               try{ conn.close();}
	               catch(Exception e){myLog.log(LogLevel.WARNING, "Connection Close Exception!");}
	             }
	     }
	   }

	 /**
	  * @return java.util.Collection
	  */
	 public Collection getRecords() throws UserException {
	   // Lists, without paging or a page count, the vehicles with status N or H and type T or K
	   // that are self-owned or carry the one fixed vehicle number in the query, with the driver
	   // name outer-joined. An empty result returns an empty collection instead of raising inf021.
	   myLog.log(LogLevel.FINER, "VehicleOperaBean getRecord method Start...");

	   Vector v = new Vector();
	   Connection conn = null;
	   String sql = "SELECT T1.*, T2.NAME FROM GEN_VEHICLES T1, GEN_OPA_MANPOWER T2 WHERE (T1.STATUS = 'N' OR T1.STATUS = 'H') AND (T1.VEHICLE_TYPE = 'T' OR T1.VEHICLE_TYPE = 'K') AND T2.PERSON_ID(+) = T1.DRIVER AND (T1.SELF_OWN = 'Y' OR T1.VEHICLE_NO = '请外车') ORDER BY T1.VEHICLE_TYPE, T1.STATUS DESC";
	     try{
	       conn = DBBean.getConnection();
	       Statement stmt = conn.createStatement();
	       ResultSet rs = stmt.executeQuery(sql);
	       while(rs.next()){
	         GenVehiclesDO dao = new GenVehiclesDO();
	         dao.setVehicleNo(rs.getString("VEHICLE_NO"));
	         dao.setSelfOwn(rs.getString("SELF_OWN"));
	         dao.setDriver(rs.getString("DRIVER"));
	         dao.setCompanyId(rs.getString("COMPANY_ID"));
	         dao.setStatus(rs.getString("STATUS"));
	         dao.setVehicleType(rs.getString("VEHICLE_TYPE"));
	         dao.setRemarks(rs.getString("REMARKS"));
	         dao.setRegDate(rs.getTimestamp("REG_DATE"));
	         dao.setRegUserId(rs.getString("REG_USER_ID"));
	         dao.setLastModiDate(rs.getTimestamp("LAST_MODI_DATE"));
	         dao.setLastModiUserId(rs.getString("LAST_MODI_USER_ID"));
	         // Company name is not filled here because GEN_COMPANY is not joined, and the
	         // last-used date is not read either.
	         dao.setDName(rs.getString("NAME"));
	         v.add(dao);
	       }
	       rs.close();
	       stmt.close();
	       myLog.log(LogLevel.FINER, "VehicleOperaBean getRecord method Finish.");
	       return v;
	     }catch (SQLException sqle){
	       String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
	       errMsg += "\nSQL statement:" + sqle.getSQLState();
	       myLog.log(LogLevel.INFO ,errMsg);
	       throw new UserException("sql" + sqle.getErrorCode());
	     }catch (Exception e){
	         myLog.log(LogLevel.WARNING, e.toString());
	       throw new UserException("err001", e);
	     }finally{
	       if(conn!=null){
	         try{conn.close();}
	         catch(Exception e){myLog.log(LogLevel.WARNING, "Connection Close Exception!");}
	       }
	     }
	 }

	 /**
	  * @param vehicleNo java.lang.String
	  */
	 public GenVehiclesDO getDetail(String vehicleNo) throws UserException {
	   // Loads one vehicle, with its driver name and company name, by exact vehicle number. The
	   // object is created before the query, so a number with no row returns an empty
	   // GenVehiclesDO rather than null. If several rows came back, the last one read would win.
	   myLog.log(LogLevel.FINER, "VehicleOperaBean getDetail method Start...");
	   GenVehiclesDO dao = new GenVehiclesDO();
	   Connection conn = null;
	   String sql = "SELECT T1.*, T2.NAME, T3.CHN_NAME FROM GEN_VEHICLES T1, GEN_OPA_MANPOWER T2, GEN_COMPANY T3 WHERE T1.VEHICLE_NO = '" + String.valueOf(vehicleNo).replace("'", "''") + "' AND T2.PERSON_ID(+) = T1.DRIVER" + " AND T3.COMPANY_ID(+) = T1.COMPANY_ID";

	   try{
	     conn = DBBean.getConnection();
	     Statement stmt = conn.createStatement();
	     ResultSet rs = stmt.executeQuery(sql);
	     while(rs.next()){
	       dao.setVehicleNo(rs.getString("VEHICLE_NO"));
	       dao.setSelfOwn(rs.getString("SELF_OWN"));
	       dao.setDriver(rs.getString("DRIVER"));
	       dao.setCompanyId(rs.getString("COMPANY_ID"));
	       dao.setStatus(rs.getString("STATUS"));
	       dao.setVehicleType(rs.getString("VEHICLE_TYPE"));
	       dao.setRemarks(rs.getString("REMARKS"));
	       dao.setRegDate(rs.getTimestamp("REG_DATE"));
	       dao.setRegUserId(rs.getString("REG_USER_ID"));
	       dao.setLastModiDate(rs.getTimestamp("LAST_MODI_DATE"));
	       dao.setLastModiUserId(rs.getString("LAST_MODI_USER_ID"));
	       dao.setDName(rs.getString("NAME"));
	    dao.setChnName(rs.getString("CHN_NAME"));
	     }
	     rs.close();
	     stmt.close();
	     myLog.log(LogLevel.FINER, "VehicleOperaBean getDetail method Finish.");
	     return dao;
	   }catch (SQLException sqle){
	     String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
	     errMsg += "\nSQL statement:" + sqle.getSQLState();
	     myLog.log(LogLevel.INFO, errMsg);
	     throw new UserException("sql" + sqle.getErrorCode());
	   }catch (Exception e){
	       myLog.log(LogLevel.WARNING, e.toString());
	     throw new UserException("err001", e);
	   }finally{
	     if(conn!=null){
	       try{conn.close();}
	       catch(Exception e){myLog.log(LogLevel.WARNING, "Connection Close Exception!");}
	     }
	   }
	 }

	 /**
	  * @param vehicleNo java.lang.String
	  */
	 public void releaseVehicle(String vehicleNo) throws UserException {
	   // Sets the vehicle's status to N, one of the two statuses that the unfiltered getRecords
	   // lists. A missing vehicle updates nothing and raises no error. Only the WRITESQL audit
	   // line records the SQL.
	   myLog.log(LogLevel.FINER, "VehicleOperaBean releaseVehicle method Start...");
	   Connection conn = null;
	   String sql = "UPDATE GEN_VEHICLES SET STATUS = 'N' WHERE VEHICLE_NO = " + StringUtil.toSQLchar(vehicleNo);

	   try{
	     conn = DBBean.getConnection();
	     Statement stmt = conn.createStatement();
	     stmt.executeUpdate(sql);
	     myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + " \n" + sql));
	     stmt.close();
	     myLog.log(LogLevel.FINER, "VehicleOperaBean releaseVehicle method Finish.");
	   }catch (SQLException sqle){
	     String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
	     errMsg += "\nSQL statement:" + sqle.getSQLState();
	     myLog.log(LogLevel.INFO,errMsg);
	     throw new UserException("sql" + sqle.getErrorCode());
	   }catch (Exception e){
	     myLog.log(LogLevel.WARNING, e.toString());
	     throw new UserException("err001", e);
	   }finally{
	     if(conn!=null){
	       try{conn.close();}
	       catch(Exception e){myLog.log(LogLevel.WARNING, "Connection Close Exception!");}
	     }
	   }
	 }

	 /**
	  * Lists equipment receipts joined to the vehicle, person and destination tables, filtered by
	  * the optional entries of vehHs. The result has the same paged form as getRecords(Hashtable),
	  * with the page count last.
	  */
	 public Collection getVehicleRecords(Hashtable vehHs) throws UserException {
	     myLog.log(LogLevel.FINER, "VehicleOperaBean getRecords method Start...");
	     Connection conn = null;
	     Vector v = new Vector();
	     try {
	       conn = DBBean.getConnection();
	       Statement stmt = conn.createStatement();
	       String tmp;
	       String sqlStr = null;
	       // The receipt-to-destination join is the first condition, so sqlStr is never empty and
	       // each filter below is prefixed with AND. The whole string is then appended after the
	       // fixed WHERE clause.
	       sqlStr = " AND D.REQ_NO = E.REQ_NO";

	       tmp = (String)vehHs.get("driver");
	       if(tmp != null && !tmp.equals(""))
	          sqlStr = sqlStr + (sqlStr.equals("")?"":" AND ") + "E.DRIVER1 = " + StringUtil.toSQLchar(tmp);
	       tmp = (String)vehHs.get("vehicleNo");
	       // A given vehicleNo takes precedence. vehicleCompany is read only when vehicleNo is
	       // absent or empty, and then it limits receipts to vehicles registered to that company
	       // through a subquery.
	       if(tmp != null && !tmp.equals(""))
	        sqlStr = sqlStr + (sqlStr.equals("")?"":" AND ") + "E.VEHICLE1_NO = " + StringUtil.toSQLchar(tmp);
	       else{// no vehicle given: restrict to the vehicles of one company
	         tmp = (String)vehHs.get("vehicleCompany");
	         if(tmp != null && !tmp.equals(""))
	             sqlStr = sqlStr + (sqlStr.equals("")?"":" AND ") + "E.VEHICLE1_NO in (" + 
	                "select vehicle_no from GEN_VEHICLES where company_id =" + StringUtil.toSQLchar(tmp) + ")";
	       }
	       tmp = (String)vehHs.get("carrierNo");
	       if(tmp != null && !tmp.equals(""))
	        sqlStr = sqlStr + (sqlStr.equals("")?"":" AND ") + "E.CARRIER_NO = " + StringUtil.toSQLchar(tmp);

	       tmp = (String)vehHs.get("self");
	       if(tmp != null && !tmp.equals(""))
	        sqlStr = sqlStr + (sqlStr.equals("")?"":" AND ") + "E.SELF = " + StringUtil.toSQLchar(tmp);

	       // Date bounds compare whole days through TRUNC and are inclusive, and both strings must
	       // be in YYYY-MM-DD form. With frmDate alone, every receipt modified on or after that
	       // day is kept.
	       tmp = (String)vehHs.get("frmDate");
	       if(tmp != null && !tmp.equals(""))
	          sqlStr = sqlStr + (sqlStr.equals("")?"":" AND ") + " TRUNC(E.EXP_MODI_DATE) " +
	                   ">= TO_DATE('" + tmp.replace("'", "''") + "','" + "YYYY-MM-DD" + "')";
	       tmp = (String)vehHs.get("toDate");
	       if(tmp != null && !tmp.equals(""))
	          sqlStr = sqlStr + (sqlStr.equals("")?"":" AND ") + " TRUNC(E.EXP_MODI_DATE) " +
	                   "<= TO_DATE('" + tmp.replace("'", "''") + "','" + "YYYY-MM-DD" + "')";
	       sqlStr = sqlStr + " ORDER BY E.VEHICLE1_NO, E.EXP_MODI_DATE DESC";
	       // GEN_VEHICLES is inner-joined, so receipts whose vehicle is not registered are
	       // dropped. The name of the person in DRIVER1 is outer-joined and may be null. That name
	       // and the destination address travel in the OPTIONAL2 and OPTIONAL3 fields.
	       sqlStr =  "SELECT E.REQ_NO, E.STATUS, E.VEHICLE1_NO, E.CARRIER_NO, E.CONFIRM_USER_ID, E.CONFIRM_DATE, M.NAME AS OPTIONAL2, D.ADDRESS AS OPTIONAL3 ,E.SELF FROM YMS_EQUIPMENT_RECEIPT E, GEN_VEHICLES V, GEN_OPA_MANPOWER M, YMS_ER_DESTINATION D WHERE E.DRIVER1 = M.PERSON_ID(+) AND E.VEHICLE1_NO = V.VEHICLE_NO" + sqlStr;

	       ResultSet rst = stmt.executeQuery(sqlStr);
	       int p=0;
	       // counts every row of the result, read or skipped
	       int i = 0;
	       Integer page = (Integer) vehHs.get("page");
	       if((page == null) || (page.intValue()<=0) ){
	         // The limits match getRecords(Hashtable): up to 5000 rows unpaged, 15 per page
	         // otherwise, and leftover rows are counted for the page count.
	         while( (i<5000) && rst.next()) {
	           YmsReceiptDO d = new YmsReceiptDO();
	           d.setReqNo(rst.getString("REQ_NO"));
	           d.setStatus(rst.getString("STATUS"));
	           d.setVehicle1No(rst.getString("VEHICLE1_NO"));
	           d.setCarrierNo(rst.getString("CARRIER_NO"));
	           d.setConfirmUserId(rst.getString("CONFIRM_USER_ID"));
	           d.setConfirmDate(rst.getTimestamp("CONFIRM_DATE"));
	           d.setOptional2(rst.getString("OPTIONAL2"));
	           d.setOptional3(rst.getString("OPTIONAL3"));
	           d.setSelf(rst.getString("self"));
	           v.addElement(d);
	           i++ ;
	         }
	       }else{
	         p = (page.intValue() - 1)*15;
	         while( (i<p) && rst.next()) {
	           i++ ;
	         }
	         while( (i<p+15) && rst.next()) {
	           YmsReceiptDO d = new YmsReceiptDO();
	           d.setReqNo(rst.getString("REQ_NO"));
	           d.setStatus(rst.getString("STATUS"));
	           d.setVehicle1No(rst.getString("VEHICLE1_NO"));
	           d.setCarrierNo(rst.getString("CARRIER_NO"));
	           d.setConfirmUserId(rst.getString("CONFIRM_USER_ID"));
	           d.setConfirmDate(rst.getTimestamp("CONFIRM_DATE"));
	           d.setOptional2(rst.getString("OPTIONAL2"));
	           d.setOptional3(rst.getString("OPTIONAL3"));
	           d.setSelf(rst.getString("self"));
	           v.addElement(d);
	           i++ ;
	         }
	       }
	       while(rst.next()){
	           i++;
	       }
	       if((i%15)==0)
	         p = i/15;
	       else p = i/15 + 1;
	       v.addElement(new Integer(p));
	         stmt.close();
	         // Again, inf021 signals that the vector holds only the page count.
	         if(v.size() <= 1){
	            throw new UserException("inf021");
	         }
	   }catch (UserException ue){
	         throw ue;
	   }catch (SQLException sqlEx) {
	         String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
	         errMsg += "\nSQL statement:" + sqlEx.getSQLState();
	         myLog.log(LogLevel.INFO ,errMsg);
	         throw new UserException("sql" + sqlEx.getErrorCode());
	   }catch(Exception e) {
	       myLog.log(LogLevel.WARNING,e.toString());
	       throw new UserException("err001", e);
	   }finally{
	     if(conn != null) {
	         try{
	           conn.close();
	         }catch(Exception e){myLog.log(LogLevel.WARNING, "Connection Close Exception!");}
	       }
	       // This finish message is logged in the finally block, so it appears even when the
	       // method throws.
	       myLog.log(LogLevel.FINER, "VehicleOperaBean getRecords method Finish.");
	   }
	   return v;
	 }

	 /**
	  * @param vehicle_no java.lang.String
	  * @return String
	  */
	 public String getVCompanyByVehicle(String vehicle_no) throws UserException {
	     // Returns the first two characters of the owning company's short name in parentheses, so
	     // a short name ABCD gives (AB). A null or empty number returns an empty string without
	     // touching the database.
	     if (vehicle_no == null || vehicle_no.equalsIgnoreCase("")){
	         return "";
	     }
	     Connection conn = null;
	     String sqlStr = "";
	     String vcompany ="";
	     try {
	       conn = DBBean.getConnection();
	       Statement stmt = conn.createStatement();
	       sqlStr = "select shot_name as v_company from gen_company GC,gen_vehicles GV where GC.company_id=GV.company_id and GV.vehicle_no='" + vehicle_no.replace("'", "''") + "'";
	       ResultSet rst = stmt.executeQuery(sqlStr);
	       // Only the first row is used, and a vehicle with no matching row leaves the result
	       // empty. A short name that is null or shorter than two characters makes this line
	       // throw, which is reported as err001.
	       if(rst.next()){
	           vcompany="("+rst.getString("v_company").substring(0,2)+")";
	       }
	       stmt.close();
	       myLog.log(LogLevel.FINER, "YmsReceiptBean getVCompanyByVehicle method Finish.");
	     }catch (SQLException sqlEx) {
	         // Unlike in the other methods, errors here are converted without first being logged.
	         throw new UserException("sql" + sqlEx.getErrorCode());
	     }catch(Exception e) {
	         throw new UserException("err001", e);
	     }finally{
	         if(conn != null){
	             // A failure to close the connection is ignored here without a log entry.
	             try{  conn.close();  } catch(Exception e){  }
	         }
	     }
	     return vcompany;
	 }
}
