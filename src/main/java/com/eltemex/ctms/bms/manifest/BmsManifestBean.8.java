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

public class BmsManifestBean {
    
    private Logger myLog=MyLogger.getLogger("com.eltemex.ctms.bms.manifest");
   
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
            if (sqlStr.equals("")) {
              sqlStr = "SELECT M.*,C.shot_name,S.chn_name,P1.chn_desc AS st_port,P2.chn_desc AS ar_port "
                           +"FROM BMS_MANIFEST_HD M,GEN_COMPANY C,GEN_SHIP S, (SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P1, (SELECT DISTINCT SIGNAL, CHN_DESC FROM GEN_DEFINE WHERE def_type like '%port') P2 WHERE M.company_id = C.company_id AND M.ship_id=S.ship_id(+) AND M.st_port_id = P1.signal AND M.ar_port_id = P2.signal"
                         + sqlStr;
            }
            else if (tmp==null&&company==null&&shipper==null&&consignee==null){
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

        		String sql="SELECT M.manifest_no,count(1) countBill,"
        		   +"to_char(sum(total_gw)/1000,'999,999.00')||'吨' gw"
        		   +" FROM ("+sqlStr+") M,(select B.* from bms_bill_lading B,yms_equipment_receipt E where B.bl_no=E.bl_no and (E.C_FARE='1' OR E.SELF='O')) B where M.manifest_no=B.manifest_no group by M.manifest_no";

            sqlStr="SELECT M.*,countBill,gw FROM ("+sqlStr+") M,("+sql+") N WHERE M.MANIFEST_NO=N.MANIFEST_NO(+)";
            
            sqlStr="select distinct M.* from ("+sqlStr+") M,"
			+"bms_bill_lading B,"
			+"yms_equipment_receipt E "
			+"WHERE M.MANIFEST_NO=B.MANIFEST_NO AND B.BL_NO=E.BL_NO AND (E.C_FARE='1' OR E.SELF='O')";

            tmp = (String) hs.get("orderBy");

            if (tmp != null) {
                sqlStr = sqlStr + " ORDER BY " + tmp;
            }

            PreparedStatement stmt = conn.prepareStatement(sqlStr);
            // the filtered statement occurs twice in the final query, so its values are bound twice
            int paramIndex = 1;
            for (int round = 0; round < 2; round++) {
                for (String param : params) {
                    stmt.setString(paramIndex++, param);
                }
            }
            ResultSet rst = stmt.executeQuery();
            Integer page = (Integer) hs.get("page");
            int p = 0;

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

            if ((i % 15) == 0) {
                p = i / 15;
            } else {
                p = (i / 15) + 1;
            }

            resV.addElement(new Integer(p));
            rst.close();
            stmt.close();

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

}
