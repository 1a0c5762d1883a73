package com.eltemex.ctms.bms.manifest;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Reads manifest headers from the database, filtered by optional criteria and paged 15 rows at a
 * time.
 */
public class BmsManifestBean {

	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.manifest");

	// comma separated column references, each optionally followed by ASC/DESC and NULLS FIRST/LAST
	private static final String ORDER_ITEM =
		"\\s*(?:[A-Za-z_][\\w$#]*(?:\\.[A-Za-z_][\\w$#]*)*|\\d+)(?:\\s+(?:ASC|DESC))?(?:\\s+NULLS\\s+(?:FIRST|LAST))?\\s*";

	/**
	 * matches() must cover the whole orderBy string, because the text is appended to the SQL as
	 * is; a placeholder cannot stand in for ORDER BY items.
	 */
	private static final Pattern ORDER_BY_PATTERN =
		Pattern.compile(ORDER_ITEM + "(?:," + ORDER_ITEM + ")*", Pattern.CASE_INSENSITIVE);


    @SuppressWarnings("unchecked")
	public Collection queryManifests(Hashtable hs)
        throws UserException {
        myLog.log(LogLevel.FINER,"BmsManifestBean queryManifests method Start...");
        Vector resV = new Vector();
        Connection conn = null;

        try {
            conn = DBBean.getConnection();
            
            String sqlStr = "";
            // bind values in the order their placeholders appear in sqlStr
            List<String> params = new ArrayList<String>();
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
                sqlStr += " AND M.voyage_no like ?";
                params.add("%" + tmp + "%");
            }
            
            manifest_type = (String) hs.get("manifest_type");

            if (manifest_type != null) {
                sqlStr += " AND M.manifest_type like ?";
                params.add("%" + manifest_type + "%");
            }
          
            tmp = (String) hs.get("trade_type");

            if (tmp != null) {
                sqlStr += " AND M.trade_type = ?";
                params.add(tmp);
            }

            tmp = (String) hs.get("st_date1");

            if (tmp != null) {
                sqlStr += " AND M.st_date >= TO_DATE(?,'" +
                    "YYYY-MM-DD" + "')";
                params.add(tmp);
            }

            tmp = (String) hs.get("st_date2");

            if (tmp != null) {
                sqlStr += " AND M.st_date <= TO_DATE(?,'" +
                    "YYYY-MM-DD" + "')";
                params.add(tmp);
            }

            tmp = (String) hs.get("ar_date1");

            if (tmp != null) {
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
            	sqlStr += " AND BC.CONTAINER_NO = ?";
            	params.add(containerNo);
            }
            
            tmp = (String) hs.get("bl_no");           
            String shipper = (String) hs.get("shipper");
            String consignee = (String)hs.get("consignee");
            
            // This branch is reached only when no manifest-level or container filter was set.
            if(sqlStr.equals("")){
            	sqlStr = "SELECT M.*,C.shot_name,S.chn_name,P1.chn_desc AS st_port,P2.chn_desc AS ar_port FROM BMS_MANIFEST_HD M,GEN_COMPANY C,GEN_SHIP S, " +
   	   		        "(SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P1, " + 
   			        "(SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P2 " +
   			        "WHERE M.company_id = C.company_id AND M.ship_id=S.ship_id(+) AND M.st_port_id = P1.signal AND M.ar_port_id = P2.signal";
            }else{
            	// Joining bills, and containers, repeats a manifest once per matching row;
            	// DISTINCT folds them back to one.
            	if(tmp != null || company != null || shipper != null || consignee != null){
            		if(containerNo == null){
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
                		sqlStr = "SELECT M.*,C.shot_name,S.chn_name,P1.chn_desc AS st_port,P2.chn_desc AS ar_port FROM BMS_MANIFEST_HD M,GEN_COMPANY C,GEN_SHIP S, " +
   	   		        		"(SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P1, " + 
   			        		"(SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P2 " +
   			        		"WHERE M.company_id = C.company_id AND M.ship_id=S.ship_id(+) AND M.st_port_id = P1.signal AND M.ar_port_id = P2.signal"+sqlStr;
                	}else{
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
            	allParams.add(company + "%");
            }
                        
            tmp = (String) hs.get("orderBy");

            if (tmp != null) {
                if (!ORDER_BY_PATTERN.matcher(tmp).matches()) {
                    throw new IllegalArgumentException("Invalid orderBy: " + tmp);
                }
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
                    // getInt returns 0 for SQL NULL, so shipId is set only when the column has a
                    // value. The same holds for d_qty and t_qty, which become 0.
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
                p = (int) (i / 15);
            } else {
                p = (int) (i / 15) + 1;
            }

            // The last element is the page count, not a BmsManifestDO; callers must take it off
            // before using the rows.
            resV.addElement(new Integer(p));
            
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

        return resV;
    }

}
