/*
 * Builds and runs a container in/out cross-check report over the manifest, bill-of-lading,
 * container and yard-history tables. getRecordData assembles one main query from string filters in
 * a Hashtable, either by bill of lading alone or by company, voyage, ship and arrival dates. It
 * runs that query as a PreparedStatement with positional parameters. For each container row it
 * fills a CtCounteractRptDO with import-side data, then runs a status-dependent second query on
 * the same connection to add the discharge date and/or export-side data. Rows are collected in a
 * Vector, and the connection is closed in finally.
 */
package com.eltemex.ctms.report;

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
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

public class CtInExCounteractRptBean {
  /**
   * Per-instance logger named after the report package; the method logs its start at INFO and its
   * normal end at FINER.
   */
  private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");
 
	/**
	 * Returns a Vector of CtCounteractRptDO, possibly empty. The filters are read and cast before
	 * the try, so a null hs or a non-String value throws directly instead of as UserException. A
	 * missing key leaves that filter null.
	 */
	public Vector getRecordData(Hashtable hs) throws UserException {
		myLog.log(LogLevel.INFO, "CtInExCounteractRptBean getRecordData method Start...");
        Vector v = new Vector();
        Connection conn = null;
        String sql=null;
        Vector params = new Vector();
        //condition
        String companyId = (String)hs.get("companyId");
        String blNo = (String)hs.get("blNo");
        String voyageNo = (String)hs.get("voyageNo");
        String shipId = (String)hs.get("shipId");
        String status = (String)hs.get("status");
        String frmDate = (String)hs.get("frmDate");
        String toDate = (String)hs.get("toDate");
        String orderBy = (String)hs.get("orderBy");
       
        try {
          // A non-null blNo, even an empty string, selects this branch, and companyId, voyageNo,
          // shipId and the dates are then ignored. T1 lists the containers on that bill, and the
          // outer select adds the manifest's arrival date, ship and company.
          if (blNo != null) {
            sql = new StringBuffer("SELECT DISTINCT T1.CONTAINER_NO, T1.CT_SIZE, ")
                 .append("T1.CT_TYPE, T.MANIFEST_NO, T.AR_DATE, S.CHN_NAME, ")
                 .append("C.SHOT_NAME, T1.BL_NO FROM BMS_MANIFEST_HD T, ")
                 .append("GEN_SHIP S, GEN_COMPANY C, ")
                 .append("(SELECT DISTINCT B.MANIFEST_NO, B.BL_NO, ")
                 .append("D.CONTAINER_NO, CT.CT_SIZE, CT.CT_TYPE ")
                 .append("FROM BMS_BILL_LADING B, BMS_BL_CONTAINERS_DT D, ")
                 .append("GEN_CONTAINER CT ")
                 .append("WHERE B.BL_NO = ?")
                 .append(" AND D.BL_NO = B.BL_NO")
                 .append(" AND CT.CONTAINER_NO = D.CONTAINER_NO) T1")
                 .append(" WHERE T.MANIFEST_NO = T1.MANIFEST_NO AND ")
                 .append("T.SHIP_ID = S.SHIP_ID")
                 .append(" AND T.COMPANY_ID = C.COMPANY_ID")
                 .toString();                                     
            params.add(blNo);
          } else {
            // The "(SELECT DISTINCT" subquery is left open so the filters below can be appended
            // inside it on alias M. The closing ") T" must come after every filter.
            sql = "SELECT DISTINCT T.CONTAINER_NO, T.CT_SIZE, " +
            "T.CT_TYPE, T.MANIFEST_NO, T.AR_DATE, S.CHN_NAME, " +
            "C.SHOT_NAME, T.BL_NO FROM " +
            "GEN_SHIP S, GEN_COMPANY C, (SELECT DISTINCT " +
            "M.MANIFEST_NO, M.AR_DATE, M.COMPANY_ID, M.SHIP_ID, " +
            "D.CONTAINER_NO, CT.CT_SIZE, CT.CT_TYPE, B.BL_NO FROM " +
            "BMS_MANIFEST_HD M, BMS_BILL_LADING B, " +
            "BMS_BL_CONTAINERS_DT D, GEN_CONTAINER CT " +
            "WHERE B.MANIFEST_NO = M.MANIFEST_NO AND D.BL_NO = " +
            "B.BL_NO AND CT.CONTAINER_NO = D.CONTAINER_NO";
            
            if (companyId != null && !companyId.equals("")) {
              sql = new StringBuffer(sql).append(" AND M.MANIFEST_TYPE LIKE 'I%' AND B.COMPANY_ID LIKE ?")
                    .toString();                  
              // Drops the last character and appends % for a prefix match. For example, "SH01"
              // becomes "SH0%", and a one-character id "A" becomes "%", which matches any non-null
              // COMPANY_ID.
              params.add(companyId.substring(0, companyId.length()-1) + "%");
            }
            
            if (voyageNo != null && !voyageNo.equals("")) {
              sql = new StringBuffer(sql).append(" AND M.VOYAGE_NO = ?")
                    .toString();                  
              params.add(voyageNo);
            }        
            
            // shipId is written into the SQL text as an integer instead of a placeholder, so it
            // adds nothing to params and does not shift later placeholder positions.
            if (shipId != null && !shipId.equals("")) {
              sql = new StringBuffer(sql).append(" AND M.SHIP_ID = ")
                    .append(StringUtil.toInteger(shipId))
                    .toString();                  
            }  
                    
            // Compares the arrival date truncated to the day against YYYY-MM-DD strings. frmDate
            // alone gives a lower bound, and both dates give an inclusive range. A toDate without
            // a frmDate adds no date condition at all.
            if (frmDate != null && !frmDate.equals("") 
                && (toDate == null || toDate.equals(""))) {
                sql = new StringBuffer(sql).append(" AND TRUNC(M.AR_DATE) >= ")
                      .append("TO_DATE(?")
                      .append(", '").append("YYYY-MM-DD")
                      .append("')")
                      .toString();
                params.add(frmDate);
              } else if (frmDate != null && !frmDate.equals("") 
                         && toDate != null && !toDate.equals("")) {
                sql = new StringBuffer(sql).append(" AND (TRUNC(M.AR_DATE) >= ")
                      .append("TO_DATE(?")
                      .append(", '").append("YYYY-MM-DD")
                      .append("')")
                      .append(" AND TRUNC(M.AR_DATE) <= TO_DATE(?")
                      .append(", '").append("YYYY-MM-DD").append("'))")
                      .toString();              
                params.add(frmDate);
                params.add(toDate);
              }  //end if
              
            sql = new StringBuffer(sql)
                  .append(") T WHERE T.SHIP_ID = S.SHIP_ID AND ")
                  .append("T.COMPANY_ID = C.COMPANY_ID").toString();                                 
          } //end if
          
          // sql is always assigned by this point, and a null orderBy leaves the ordering to the
          // database. "D" sorts by arrival date, "C" by container size, and any other value by
          // ship name.
          if (sql != null && orderBy != null) {
            if (orderBy.equals("D")) {
              sql = new StringBuffer(sql).append(" ORDER BY T.AR_DATE ASC")
                    .toString();
            } else if (orderBy.equals("C")){
              // CT_SIZE is exposed by T1 in the bill-of-lading query but by T in the filter query.
              // T.AR_DATE works in both branches because T is the manifest header in one and the
              // subquery in the other.
              if (blNo != null) {
                sql = new StringBuffer(sql).append(" ORDER BY T1.CT_SIZE ASC")
                      .toString();            
              } else {
                sql = new StringBuffer(sql).append(" ORDER BY T.CT_SIZE ASC")
                      .toString();
              }                 
            } else {
              sql = new StringBuffer(sql)
                    .append(" ORDER BY S.CHN_NAME ASC").toString();           
            }           
          }
             
          conn = DBBean.getConnection();
          PreparedStatement stmt = conn.prepareStatement(sql);
          // Binds params in list order to placeholders 1..n. This holds only because each
          // params.add above follows the same order in which its ? was appended.
          for (int i = 0; i < params.size(); i++) {
            stmt.setString(i + 1, (String)params.get(i));
          }
          
          ResultSet rs = stmt.executeQuery();
		  // Columns 1 to 8 match the SELECT list of either branch and all go to the import side of
		  // the row.
		  while (rs.next()) {
            CtCounteractRptDO dao = new CtCounteractRptDO();
            //进箱信息
            String containerNo = rs.getString(1); 
            dao.setContainerNo(containerNo);
            dao.setCtSize(rs.getString(2));
            dao.setCtType(rs.getString(3));
            String iManifestNo = rs.getString(4);
            dao.setIManifestNo(iManifestNo);
            dao.setIDate(rs.getTimestamp(5));
            dao.setIShipName(rs.getString(6));
            dao.setICompanyName(rs.getString(7));
            String iBlNo = rs.getString(8);
            dao.setIBlNo(iBlNo);
            
            //出箱信息
            if (status.equals("N")) {
              // Looks for this container's history entry with no EX_OPA_NO whose IN_OPA_NO is the
              // OD-prefixed request for the import manifest. The "=" subquery must yield at most
              // one REQ_NO; otherwise the database error surfaces as UserException "sql" plus its
              // code.
              sql = new StringBuffer("SELECT CONTAINER_NO,DISCHARGE_DATE")
                    .append(" FROM YMS_CONTAINER_HISTORY WHERE ")
                    .append("CONTAINER_NO = ?")
                    .append(" AND EX_OPA_NO IS NULL AND")
                    .append(" IN_OPA_NO =")
                    .append(" (SELECT DISTINCT REQ_NO FROM YMS_OPERATE_REQ")
                    .append(" WHERE REQ_NO LIKE 'OD%'")
                    .append(" AND VOUCHER_NO = ?")
                    .append(")")
                    .toString();
              PreparedStatement stmt1 = conn.prepareStatement(sql);
              stmt1.setString(1, containerNo);
              stmt1.setString(2, iManifestNo);
          
              ResultSet rs1 = stmt1.executeQuery();
              // Only a container with such an entry is added, so containers without one drop out
              // of the report.
              if (rs1.next()) {
                dao.setDischargeDate(rs1.getTimestamp("DISCHARGE_DATE"));
                v.add(dao);
              }  
             
              rs1.close();
              stmt1.close();
            //提重箱
            } else if (status.equals("Y")) {
              // Requires the history entry to have an EX_OPA_NO and follows that request R to its
              // voucher manifest to read the export bill, ST_DATE, company and ship. The
              // placeholders are the import manifest and then the container number twice.
              sql = new StringBuffer("SELECT B.BL_NO, M.ST_DATE, C.SHOT_NAME, ")
                    .append("S.CHN_NAME, H.DISCHARGE_DATE FROM ")
                    .append("BMS_MANIFEST_HD M, BMS_BILL_LADING B, ")
                    .append("BMS_BL_CONTAINERS_DT D, GEN_SHIP S, ")
                    .append("GEN_COMPANY C, ")
                    .append(" (SELECT EX_OPA_NO,DISCHARGE_DATE FROM ")
                    .append("YMS_CONTAINER_HISTORY WHERE IN_OPA_NO = ")
                    .append("(SELECT DISTINCT REQ_NO FROM YMS_OPERATE_REQ ")
                    .append("WHERE REQ_NO LIKE 'OD%' AND VOUCHER_NO = ?")
                    .append(")")
                    .append(" AND CONTAINER_NO = ?")
                    .append(" AND EX_OPA_NO IS NOT NULL) H, YMS_OPERATE_REQ R ")                   
                    .append("WHERE M.MANIFEST_NO = R.VOUCHER_NO AND ")
                    .append("R.REQ_NO=H.EX_OPA_NO ")
                    .append(" AND B.MANIFEST_NO = M.MANIFEST_NO AND ")
                    .append("B.COMPANY_ID = C.COMPANY_ID")
                    .append(" AND M.SHIP_ID = S.SHIP_ID AND ")
                    .append("B.BL_NO = D.BL_NO")
                    .append(" AND D.CONTAINER_NO = ?")
                    .toString();
              PreparedStatement stmt1 = conn.prepareStatement(sql);
              stmt1.setString(1, iManifestNo);
              stmt1.setString(2, containerNo);
              stmt1.setString(3, containerNo);
          
              ResultSet rs1 = stmt1.executeQuery();
              // Only the first matching row is used, and with no match the container is left out,
              // as for status "N".
              if (rs1.next()) {
                dao.setDischargeDate(rs1.getTimestamp("DISCHARGE_DATE"));
                dao.setEBlNo(rs1.getString(1));
                dao.setEDate(rs1.getTimestamp(2));
                dao.setECompanyName(rs1.getString(3));
                dao.setEShipName(rs1.getString(4));
                v.add(dao);
              }  
             
              rs1.close();
              stmt1.close();  
            } else {
              //有进出的
              sql = new StringBuffer("SELECT B.BL_NO, M.ST_DATE, C.SHOT_NAME, ")
                    .append("S.CHN_NAME FROM ")
                    .append("BMS_MANIFEST_HD M, BMS_BILL_LADING B, ")
                    .append("BMS_BL_CONTAINERS_DT D, GEN_SHIP S, ")
                    .append("GEN_COMPANY C ")
                    .append("WHERE M.MANIFEST_NO = ")
                    .append("(SELECT VOUCHER_NO FROM ")
                    .append("YMS_OPERATE_REQ WHERE REQ_NO = ")
                    .append("(SELECT EX_OPA_NO FROM YMS_CONTAINER_HISTORY ")
                    .append("WHERE IN_OPA_NO = (SELECT DISTINCT REQ_NO FROM ")
                    .append("YMS_OPERATE_REQ WHERE REQ_NO LIKE 'OD%' AND ")
                    .append("VOUCHER_NO = ?")
                    .append(")")
                    .append(" AND CONTAINER_NO = ?")
                    .append(" AND EX_OPA_NO IS NOT NULL)")
                    .append(" AND REQ_NO LIKE 'OL%')")
                    .append(" AND B.MANIFEST_NO = M.MANIFEST_NO AND ")
                    .append("B.COMPANY_ID = C.COMPANY_ID")
                    .append(" AND M.SHIP_ID = S.SHIP_ID AND ")
                    .append("B.BL_NO = D.BL_NO")
                    .append(" AND D.CONTAINER_NO = ?")
                    .toString();
              // Any other status, including an empty one, follows the same chain through nested
              // scalar subqueries. It also requires the outgoing request to start with OL and
              // reads no discharge date.
              PreparedStatement stmt1 = conn.prepareStatement(sql);
              stmt1.setString(1, iManifestNo);
              stmt1.setString(2, containerNo);
              stmt1.setString(3, containerNo);
          
              ResultSet rs1 = stmt1.executeQuery();
              if (rs1.next()) {
                dao.setEBlNo(rs1.getString(1));
                dao.setEDate(rs1.getTimestamp(2));
                dao.setECompanyName(rs1.getString(3));
                dao.setEShipName(rs1.getString(4));
              }  
             
              rs1.close();
              stmt1.close();   
              // Added whether or not the export lookup matched, so its e fields stay null on a
              // miss.
              v.add(dao);       
            }           
                       
         } 		
		 // rs stays open throughout the loop because each follow-up query runs on the same
		 // connection while iterating it.
		 rs.close();
		 stmt.close();		      	
		 myLog.log(LogLevel.FINER, "CtInExCounteractRptBean getRecordData method End...");
		 return v;
	  } catch (SQLException sqle) {
        // Logs the message, vendor code and SQLState, then rethrows only the code. For example,
        // error code 942 gives UserException "sql942".
        String errMsg=sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
        errMsg += "\nSQL statement:" + sqle.getSQLState();
        myLog.log(LogLevel.INFO, errMsg);
        throw new UserException("sql"+sqle.getErrorCode());
      } catch (Exception e) {
      	// Any other failure inside the try, such as a NullPointerException when status is null and
      	// a row is found, is logged and wrapped with its cause as "err001".
      	myLog.log(LogLevel.WARNING, e.toString());
         throw new UserException("err001", e);
      } finally {
		// Runs on success and on both failure paths; a close failure is logged and swallowed so it
		// does not replace the method's result or exception.
		if (conn != null) {
		  try {
		  	conn.close();
		  } catch (Exception e) {
		  	myLog.log(LogLevel.WARNING, "Connection Close Exception!");
		  }
         }
	   }
	}
}
