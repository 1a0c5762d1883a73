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
import java.util.Collection;
import java.util.Vector;
import java.util.logging.Logger;

public class BmsManifestBean {
  private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.manifest");

  
  /** 
   *
   * @param manifest_no  
   * @param company_id
   * @param bl_no
   * @return String 
   *  String 数据格式为 20F/20E/40F/40E/45F/45E
   * @throws UserException
   */
  public String getManifestCtNum(String manifest_no,String company_id,String bl_no) throws UserException {
    if(manifest_no == null || manifest_no.equalsIgnoreCase("")){
      return "";
    }    
    
    String pk = "";
    String sqlStr = null;

    Connection conn = null;
    
    try {
      conn = DBBean.getConnection();

      boolean hasCompanyId = company_id != null && !company_id.equalsIgnoreCase("");
      boolean hasBlNo = bl_no != null && !bl_no.equalsIgnoreCase("");

      // DISTINCT counts a container once per DT_TYPE even when several B/Ls of the manifest list
      // it. Without it, the sums would be inflated.
      sqlStr = "SELECT DISTINCT B.DT_TYPE,D.CONTAINER_NO";
      sqlStr += " FROM BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D";
      sqlStr += " WHERE B.MANIFEST_NO = ?";
      sqlStr += " AND D.BL_NO=B.BL_NO";
      if(hasCompanyId){
        sqlStr += " AND B.COMPANY_ID = ?";
      }
      if(hasBlNo){
        sqlStr += " AND B.BL_NO = ?";
      }
      
      // The inner query is wrapped as D. Each row gets a 1 in exactly one of six columns chosen by
      // size and F/E type. Rows with any other size or type get all zeros and are left out of
      // every count.
      sqlStr =
        "SELECT DECODE(G.CT_SIZE,'20',DECODE(D.DT_TYPE,'F',1,0),0) AS CT20F," +
        "DECODE(G.CT_SIZE,'20',DECODE(D.DT_TYPE,'E',1,0),0) AS CT20E," + 
        "DECODE(G.CT_SIZE,'40',DECODE(D.DT_TYPE,'F',1,0),0) AS CT40F," +
        "DECODE(G.CT_SIZE,'40',DECODE(D.DT_TYPE,'E',1,0),0) AS CT40E," +
        "DECODE(G.CT_SIZE,'45',DECODE(D.DT_TYPE,'F',1,0),0) AS CT45F," +
        "DECODE(G.CT_SIZE,'45',DECODE(D.DT_TYPE,'E',1,0),0) AS CT45E" + 
        " FROM (" + sqlStr + ") D,GEN_CONTAINER G" +
        " WHERE D.CONTAINER_NO=G.CONTAINER_NO";      
      // An aggregate without GROUP BY always yields one row. When nothing matches, every SUM is
      // null, so each part depends on noNullString's handling of null.
      sqlStr = 
        "SELECT SUM(CT20F),SUM(CT20E),SUM(CT40F),SUM(CT40E),SUM(CT45F),SUM(CT45E) FROM " +
        "(" + sqlStr +")";

      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      int paramIndex = 1;
      // Values are bound in the same order the optional conditions were appended: manifest, then
      // company, then B/L. Changing one order without the other misbinds parameters.
      stmt.setString(paramIndex++, manifest_no);
      if(hasCompanyId){
        stmt.setString(paramIndex++, company_id);
      }
      if(hasBlNo){
        stmt.setString(paramIndex++, bl_no);
      }
        
      ResultSet rs = stmt.executeQuery();

      if (rs.next()) {
        // Slash-joined in the order of the javadoc, e.g. sums 3,1,2,0,0,0 give "3/1/2/0/0/0".
        pk = StringUtil.noNullString(rs.getString(1)) + "/" + 
             StringUtil.noNullString(rs.getString(2)) + "/" + 
             StringUtil.noNullString(rs.getString(3)) + "/" + 
             StringUtil.noNullString(rs.getString(4)) + "/" + 
             StringUtil.noNullString(rs.getString(5)) + "/" + 
             StringUtil.noNullString(rs.getString(6))
             ;
      }
      rs.close();
      stmt.close();


      return pk;
    } catch (SQLException sqlEx) {
      String errMsg = sqlEx.getMessage();

      errMsg += "\nErrCode:" + sqlEx.getErrorCode();
      errMsg += "\nSQL statement:" + sqlEx.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      //throwing the message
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
          // error closing connection
          myLog.log(LogLevel.WARNING,
                    "Connection Close Exception!");
        }
      }
      myLog.log(LogLevel.FINER,
                "BmsManifestBean updateStatus method Finish.");
    }
  }
  
  
  /**
   * Returns the B/L numbers of the manifest whose containers appear in more
   * than one B/L, each followed by a comma.
   */
  public String getManifestPinBlNos(String manifest_no) throws UserException {
    if(manifest_no == null || manifest_no.equalsIgnoreCase("")){
      return "";
    }    
    
    String pk = "";
    String sqlStr = null;

    Connection conn = null;
    
    try {
      conn = DBBean.getConnection();

      sqlStr = "SELECT count(1) AS CTNUM,CONTAINER_NO";
      sqlStr += " FROM BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D";
      sqlStr += " WHERE B.BL_NO=D.BL_NO AND B.MANIFEST_NO=?";
      sqlStr += " GROUP BY CONTAINER_NO";
      // CTNUM counts how many B/L rows of this manifest carry each container. Only containers
      // listed under more than one B/L are kept.
      sqlStr = "select container_no from (" + sqlStr + ") C where C.ctnum>1";

      sqlStr = 
        "select distinct bl_no from bms_bl_containers_dt where container_no in (" + sqlStr + ")";  
      // A shared container can also appear on B/Ls of other manifests. This condition keeps only
      // this manifest's B/Ls, so manifest_no is bound to both placeholders.
      sqlStr += " and bl_no in (select bl_no from bms_bill_lading where manifest_no=?)";  

      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, manifest_no);
      stmt.setString(2, manifest_no);
        
      ResultSet rs = stmt.executeQuery();

      while (rs.next()) {
        // Each number is followed by a comma, e.g. "B1,B2,". The result is "" when no container is
        // shared.
        pk += rs.getString(1) + ",";
      }
      rs.close();
      stmt.close();


      return pk;
    } catch (SQLException sqlEx) {
      String errMsg = sqlEx.getMessage();

      errMsg += "\nErrCode:" + sqlEx.getErrorCode();
      errMsg += "\nSQL statement:" + sqlEx.getSQLState();
      myLog.log(LogLevel.INFO, errMsg);
      //throwing the message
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
          // error closing connection
          myLog.log(LogLevel.WARNING,
                    "Connection Close Exception!");
        }
      }
      myLog.log(LogLevel.FINER,
                "BmsManifestBean updateStatus method Finish.");
    }
  }
  

  /**
   * 根据一组manifest_no 得到其对应的箱子.
   * @param pk String
   * @return Collection 数据格式为 container_no/manifest_no
  */
  public Collection getManifestCtsInfo
  (String pk) throws UserException{
    myLog.log(LogLevel.FINER,"BmsManifestBean getManifestCts method Start...");
    Connection conn = null;
    String sqlStr = null;
    Vector resV = new Vector();

    try {
      conn = DBBean.getConnection();

      // pk holds manifest numbers joined by quote-comma-quote, e.g. M1','M2 gives M1 and M2. Any
      // outer quotes stay inside the first and last element. The limit of -1 keeps empty trailing
      // elements, and a null pk becomes the single value "null".
      String[] manifestNos = String.valueOf(pk).split("','", -1);
      StringBuffer marks = new StringBuffer();
      // One placeholder is made per element, so even an empty pk binds one empty value.
      for (int i = 0; i < manifestNos.length; i++) {
        if (i > 0) {
          marks.append(",");
        }
        marks.append("?");
      }

      // The count column is never read. GROUP BY only makes each manifest/container pair appear
      // once.
      sqlStr = "SELECT B.manifest_no,container_no,count(container_no)";
      sqlStr += " FROM BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D ";
      sqlStr += " WHERE B.bl_no=D.bl_no AND B.manifest_no in (" + marks.toString() + ")";
      sqlStr += " GROUP BY B.manifest_no,container_no";
      MyLogger.showSysTips(sqlStr);
      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      for (int i = 0; i < manifestNos.length; i++) {
        stmt.setString(i + 1, manifestNos[i]);
      }

      ResultSet rst = stmt.executeQuery();


      while (rst.next()) {
        String tmp = rst.getString(2);

        tmp += "/" + rst.getString(1);

        resV.addElement(tmp);
      }
      rst.close();
      stmt.close();
      return resV;
    } catch (SQLException sqlEx) {
       String errMsg = sqlEx.getMessage();
       errMsg += "\nErrCode:" + sqlEx.getErrorCode();
       errMsg += "\nSQL statement:" + sqlStr;
       myLog.log(LogLevel.INFO,errMsg);
      //throwing the message
      throw new UserException("sql" + sqlEx.getErrorCode());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING,e.toString());
      throw new UserException("err001", e);
    } finally {
     if(conn !=null){
        try{
           conn.close();
           conn = null;
        }catch(Exception e){
           //error closing connection
           myLog.log(LogLevel.WARNING,"Connection Close Exception!");
        }
     }
    myLog.log(LogLevel.FINER,"BmsManifestBean getManifestCts method Finish.");
    }
  }  


  
}
