package com.eltemex.ctms.bms.manifest;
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
import java.util.Hashtable;
import java.util.logging.Logger;

/**
 * Manifest operations, each on its own connection that is closed in finally. SQL errors surface as
 * UserException "sql<code>", other failures as "err001".
 */
public class BmsManifestBean {
  private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.manifest");
  
  public void copyManifestHR(String sourceManifestNo, String destManifestNo, String user_id)
      throws UserException {
    myLog.log(LogLevel.FINER, "BmsManifestBean copyManifestHR method Start...");
    Connection conn = null;
    try {
      conn = DBBean.getConnection();
      // The INSERT has no column list, so the select order must match the table's column order. A
      // source with no rows copies nothing and raises no error.
      String sqlStr = new StringBuffer("INSERT INTO BMS_MANIFEST_HR_DT SELECT ?").append(" AS MANIFEST_NO,").append("CREW,DUTY,SYSDATE AS LAST_MODI_DATE,?").append(" AS LAST_MODI_USER,SHIP_ID FROM BMS_MANIFEST_HR_DT WHERE MANIFEST_NO=?").toString();
      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, destManifestNo);
      stmt.setString(2, user_id);
      stmt.setString(3, sourceManifestNo);
      stmt.executeUpdate();
      conn.commit();
      stmt.close();
    } catch (SQLException sqlEx) {
      try{
        // The inner catch also absorbs the NullPointerException thrown when getConnection itself
        // failed and conn is null.
        conn.rollback();
      }catch(Exception e){
        myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
      }
      String errMsg = new StringBuffer(String.valueOf(sqlEx
        .getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode())
        .toString();
    errMsg = new StringBuffer(String.valueOf(errMsg)).append("\nSQL statement:")
        .append(sqlEx.getSQLState()).toString();
      myLog.log(LogLevel.INFO,errMsg);
      // Callers see only "sql" plus the vendor code, e.g. code 1 gives "sql1"; the full message
      // goes to the log.
      throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
    } catch (Exception e) {
      try{
        conn.rollback();
      }catch(Exception ex){
        myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
      }
      myLog.log(LogLevel.WARNING,e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null)
        try {
          // Auto-commit is restored before closing, since this method relies on the explicit
          // commit above.
          conn.setAutoCommit(true);
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING,"Connection Close Exception!");
        }
        myLog.log(LogLevel.FINER, "BmsManifestBean copyManifestHR method Finish.");
    }
  }
  
  /**
   * Builds the CIQ text for one manifest: a HEAD line, then per bill an ORDER line followed by its
   * CONTA lines, with fields split by "||". Throws "inf021" when the manifest or any of its joined
   * company/ship rows is missing.
   */
  public String getCiqTxtOfManifest(String manifestNo,Hashtable hs) throws UserException {
    myLog.log(LogLevel.FINER, "BmsManifestBean getCiqTxtOfManifest method Start...");
    Connection conn = null;
    String sqlStr = null;
    try {
      conn = DBBean.getConnection();
      sqlStr = "SELECT M.*,C.shot_name,S.chn_name,S.eng_name,E.st_port,I.ar_port,T.trade_desc";
      sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" FROM BMS_MANIFEST_HD M,GEN_COMPANY C,GEN_SHIP S,").toString();
      sqlStr = new StringBuffer(String.valueOf(sqlStr)).append("(SELECT SIGNAL,CHN_DESC AS st_port FROM GEN_DEFINE WHERE DEF_TYPE='export' OR DEF_TYPE='selfport') E,").toString();
      sqlStr = new StringBuffer(String.valueOf(sqlStr)).append("(SELECT SIGNAL,CHN_DESC AS ar_port FROM GEN_DEFINE WHERE DEF_TYPE='export' OR DEF_TYPE='selfport') I,").toString();
      sqlStr = new StringBuffer(String.valueOf(sqlStr)).append("(SELECT SIGNAL,CHN_DESC AS trade_desc FROM GEN_DEFINE WHERE DEF_TYPE='tradeType') T").toString();
      sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" WHERE M.company_id = C.company_id AND M.ship_id=S.ship_id AND M.ST_PORT_ID=E.SIGNAL(+) AND M.AR_PORT_ID=I.SIGNAL(+)").toString();
      sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" AND M.TRADE_TYPE = T.SIGNAL(+) AND M.manifest_no=?").toString();
      StringBuffer strBuf = new StringBuffer();
      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, manifestNo);
      ResultSet rst = stmt.executeQuery();
      if (rst.next() == false)
        throw new UserException("inf021");      
      PreparedStatement st2 = null;
      ResultSet rst2 = null;
      
      // The text starts with the upload count and ':' ahead of <CABIN>. That count is raised by
      // uploadCiqCount.
      strBuf.append(rst.getInt("upload_count")).append(":");

      String ioBound = rst.getString("manifest_type");
      String vDate = "";
      String vPort = "";
      String port1="";
      String port2="";
      String loadPlace = StringUtil.noNullString(rst.getString("loading_place"));
      // A manifest_type containing "I" becomes code "1", otherwise "2". This code later picks the
      // container filter and the shipper/consignee order. port1 is always the other end of the
      // voyage and port2 is this end.
      if (ioBound.indexOf("I") > -1) {
        ioBound = "1";
        vDate = DateUtil.getDateFormat(rst.getTimestamp("ar_date"), "yyMMdd");
        vPort = rst.getString("ar_port_id");
        port1 = new StringBuffer(String.valueOf(rst.getString("st_port"))).append("(")
            .append(rst.getString("st_port_id")).append(")").toString();
        port2 = new StringBuffer(String.valueOf(rst.getString("ar_port"))).append("(")
            .append(rst.getString("ar_port_id")).append(")").toString();
        // Only the first 4 chars of the port code are kept here, e.g. code "ABCDE" gives
        // "name(ABCD)". port1 and port2 keep the full code.
        if (vPort.length() > 4)
          vPort = new StringBuffer(String.valueOf(rst.getString("ar_port"))).append("(").
              append(vPort.substring(0, 4)).append(")").toString();
        else
          vPort = new StringBuffer(String.valueOf(rst.getString("ar_port"))).append("(").
              append(vPort).append(")").toString();
      } else {
        ioBound = "2";
        vDate = DateUtil.getDateFormat(rst.getTimestamp("st_date"), "yyMMdd");
        vPort = rst.getString("st_port_id");
        port2 = new StringBuffer(String.valueOf(rst.getString("st_port"))).append("(")
            .append(rst.getString("st_port_id")).append(")").toString();
        port1 = new StringBuffer(String.valueOf(rst.getString("ar_port"))).append("(")
            .append(rst.getString("ar_port_id")).append(")").toString();
        if (vPort.length() > 4)
          vPort = new StringBuffer(String.valueOf(rst.getString("st_port"))).append("(").
              append(vPort.substring(0, 4)).append(")").toString();
        else
          vPort = new StringBuffer(String.valueOf(rst.getString("st_port"))).append("(").
              append(vPort).append(")").toString();
      } 
      String shipCiq = rst.getString("ship_ciq_no");
      String voyageNo = rst.getString("voyage_no");
      // The voyage number is made exactly 12 chars: right-padded with '0' ("V123" gives
      // "V12300000000") or cut to the first 12.
      if (voyageNo.length() < 12)
        for (int i = 12 - voyageNo.length(); i > 0; i--)
          voyageNo = new StringBuffer(String.valueOf(voyageNo)).append("0").toString();
      else if (voyageNo.length() > 12)
        voyageNo = voyageNo.substring(0, 12); 
      String shipName = rst.getString("chn_name");
      strBuf.append("<CABIN>\n");
      strBuf.append("<HEAD>");
      strBuf.append(shipCiq).append("||");
      strBuf.append(voyageNo).append("||");
      strBuf.append(shipName).append("||");
      strBuf.append(StringUtil.noNullString(rst.getString("eng_name")))
      .append("||");
      
      sqlStr = "SELECT CONTAINER_NO,B.DT_TYPE,COUNT(container_no) FROM BMS_BL_CONTAINERS_DT D,BMS_BILL_LADING B";
      // Inbound manifests skip bills with DT_TYPE 'E', so eCtNum stays 0 for them.
      if (ioBound.equals("1"))
        sqlStr = new StringBuffer(String.valueOf(sqlStr))
        .append(" WHERE D.BL_NO=B.BL_NO AND B.DT_TYPE!='E' AND B.MANIFEST_NO=?")
        .append(" GROUP BY CONTAINER_NO,B.DT_TYPE")
        .toString();
      else
        sqlStr = new StringBuffer(String.valueOf(sqlStr))
        .append(" WHERE D.BL_NO=B.BL_NO AND B.MANIFEST_NO=?")
            .append(" GROUP BY CONTAINER_NO,B.DT_TYPE").toString();
      st2 = conn.prepareStatement(sqlStr);
      st2.setString(1, manifestNo);
      rst2 = st2.executeQuery();
      int ctNum = 0;
      int eCtNum = 0;

      String pinCt = "";
      while (rst2.next()) {
        if (rst2.getString(2).equals("E"))
          eCtNum++;
        else
          ctNum++;
        // Rows are grouped per container and DT_TYPE, so a count above 1 means the container
        // appears in several rows of this manifest. Such containers are gathered into pinCt, e.g.
        // "C1,C2,", for marking in the container lines.
        if (rst2.getInt(3) > 1)
          pinCt = new StringBuffer(String.valueOf(pinCt)).append(rst2.getString(1)).append(",")
              .toString();
      }
      strBuf.append(ctNum);
      strBuf.append("||");
      strBuf.append(eCtNum);
      strBuf.append("||");
      
      // An aggregate without GROUP BY returns one row. With no bills the sums are NULL, which
      // getInt reads as 0. getInt also drops any fractional weight.
      sqlStr = new StringBuffer("SELECT SUM(B.TOTAL_GW),SUM(B.TOTAL_PKGS) FROM BMS_BILL_LADING B WHERE B.MANIFEST_NO=?").toString();
      st2.close();
      st2 = conn.prepareStatement(sqlStr);
      st2.setString(1, manifestNo);
      rst2 = st2.executeQuery();
      if(rst2.next()){
      	strBuf.append(rst2.getInt(1)).append("||");
      	strBuf.append(rst2.getInt(2)).append("||");
      }else{
      	strBuf.append("||");
      	strBuf.append("||");
      }
      
      // Position where the order count is inserted at the end, once every bill has been counted.
      // Each later insert lands at or after a recorded position, and the per-bill inserts (ctIdx)
      // all come after this one, so this index stays valid until the final insert.
      int orderNumIdx = strBuf.length();
      strBuf.append("||");
      strBuf.append(DateUtil.getNowStr("yyMMdd")).append("||");
      strBuf.append(vDate).append("||");
      strBuf.append(rst.getString("trade_desc")).append("(")
      .append(rst.getString("trade_type")).append(")||");
      
      strBuf.append(vPort).append("||");
      sqlStr = new StringBuffer("SELECT * FROM BMS_MANIFEST_HR_DT WHERE MANIFEST_NO=?").toString();
      st2.close();
      st2 = conn.prepareStatement(sqlStr);
      st2.setString(1, manifestNo);
      rst2 = st2.executeQuery();

      String captain = "";
      String crew = "";
      while (rst2.next()) {
        // Duty "0" marks the captain; several such rows are joined with no separator. Other crew
        // are joined with "**", and the trailing "**" is cut at the end, so "A**B**" gives "A**B".
        if (rst2.getString("duty").equalsIgnoreCase("0"))
          captain = new StringBuffer(String.valueOf(captain))
        .append(rst2.getString("crew")).toString();
        else
          crew = new StringBuffer(String.valueOf(crew)).append(rst2.getString("crew")).append("**")
              .toString();
      }
      strBuf.append(captain).append("||");
      strBuf.append(crew.equalsIgnoreCase("") ? "" : crew.substring(0,crew.length() - 2));
      
      // The CIQ voyage field is written only when hs is given, so the HEAD has one field fewer
      // when hs is null.
      if (hs != null) {
      	String tmp = (String) hs.get("ciq_voyage_no");
        if (tmp != null)
          strBuf.append("||").append(tmp);
        else
          strBuf.append("||").append(voyageNo);
      }
      strBuf.append("||");

      String st_port_id_seq = rst.getString("st_port_id_seq");
      // A stored literal "null" counts as empty, and empty falls back to the fixed default route.
      st_port_id_seq = "null".equalsIgnoreCase(st_port_id_seq)?"":st_port_id_seq;
      strBuf.append((st_port_id_seq==null||st_port_id_seq.equalsIgnoreCase(""))?"\u4f5b\u5c71\u65b0\u6e2f(51890)******":st_port_id_seq);

      strBuf.append("</HEAD>\n");
      
      sqlStr = new StringBuffer("SELECT * FROM BMS_BILL_LADING WHERE manifest_no=?").toString();
      // Reuses stmt and replaces rst, so every header column (trade_desc, st_port_id_seq and so
      // on) must be read above this point.
      stmt.close();
      stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, manifestNo);
      rst = stmt.executeQuery();
      
      int orderIdx = 0;
      while(rst.next()) {
      	String blNo = rst.getString("bl_no");
        strBuf.append("<ORDER>");
        strBuf.append(shipCiq).append("||");
        strBuf.append(voyageNo).append("||");
        strBuf.append(shipName).append("||");
        orderIdx++;
        strBuf.append(orderIdx).append("||");
        strBuf.append(blNo).append("||");
        // Inbound writes consignee before shipper; outbound writes shipper first.
        if (ioBound.equals("1")) {
          strBuf.append(rst.getString("consignee")).append("||");
          strBuf.append(rst.getString("shipper")).append("||");
        } else {
          strBuf.append(rst.getString("shipper")).append("||");
          strBuf.append(rst.getString("consignee")).append("||");
        } 
        strBuf.append(port1).append("||");
      	
      	strBuf.append(loadPlace).append("||");
      	
        strBuf.append(port2).append("||");
        strBuf.append(vDate).append("||");
        sqlStr = new StringBuffer("SELECT D.goods_desc,D.MARKS_NUM,D.pkgs_type FROM BMS_BL_CARGO_DT D WHERE D.BL_NO=?").toString();
        st2.close();
        st2 = conn.prepareStatement(sqlStr);
        st2.setString(1, blNo);
        rst2 = st2.executeQuery();
        String goodDesc = "";
        String marks = "";
        String pkgsType = "";
        // Descriptions and marks from all cargo lines are joined with no separator, while pkgsType
        // keeps only the last line's value.
        while (rst2.next()){
          goodDesc = new StringBuffer(String.valueOf(goodDesc)).append(StringUtil.noNullString(rst2.getString("goods_desc"))).toString();
          marks = new StringBuffer(String.valueOf(marks)).append(StringUtil.noNullString(rst2.getString("marks_num"))).toString();
          pkgsType = StringUtil.noNullString(rst2.getString("pkgs_type"));
        }
        strBuf.append(goodDesc).append("||");
        strBuf.append(rst.getInt("total_pkgs")).append("||");
        strBuf.append(pkgsType).append("||");
        strBuf.append(rst.getInt("total_cbm")).append("||");
        strBuf.append(marks).append("||");
        // Position where this bill's container count is inserted after the container loop. Only
        // text for this bill follows it, so inserting here never moves orderNumIdx.
        int ctIdx = strBuf.length();
        strBuf.append("||");
        strBuf.append(rst.getFloat("total_gw"));
        strBuf.append("\n");
        
        sqlStr = new StringBuffer("SELECT D.*,C.ct_size,C.ct_type FROM BMS_BL_CONTAINERS_DT D,GEN_CONTAINER C WHERE D.container_no=C.container_no AND D.BL_NO=?").append(" order by D.seq").toString();
        st2.close();
        st2 = conn.prepareStatement(sqlStr);
        st2.setString(1, blNo);
        rst2 = st2.executeQuery();
        int ctSeq = 0;

        char p = '\u62fc';
        while (rst2.next()) {
          ctSeq++;
          String ctNo = rst2.getString("container_no");
          String ctSize = rst2.getString("ct_size");
          String sNo = "";
          // A shared container gets the suffix char p on its size and, if HQ, "HQ" after the seal
          // number. An unshared HQ container gets "HQ" on its size instead.
          if (pinCt.indexOf(ctNo) > -1){
          	ctSize = new StringBuffer(String.valueOf(ctSize)).append(p).toString();
          	if("HQ".equals(rst2.getString("ct_type")))sNo = "HQ";
          }else{
          	if("HQ".equals(rst2.getString("ct_type")))ctSize = new StringBuffer(String.valueOf(ctSize)).append("HQ").toString();
          }
          strBuf.append("<CONTA>");
          strBuf.append(shipCiq).append("||");
          strBuf.append(voyageNo).append("||");
          strBuf.append(blNo).append("||");
          strBuf.append(ctSeq).append("||");
          strBuf.append(ctNo).append("||");
          strBuf.append(ctSize).append("||");
          strBuf.append(StringUtil.noNullString(rst2.getString("seal_no"))).append(sNo);
          strBuf.append("</CONTA>\n");
        }
        strBuf.insert(ctIdx, ctSeq);
        // A bill without containers still gets one CONTA line with seq 1, the fixed label and an
        // empty seal field. The count inserted above stays 0.
        if (ctSeq == 0) {
          char[] sh={'\u6563','\u8d27'};
          strBuf.append("<CONTA>");
          strBuf.append(shipCiq).append("||");
          strBuf.append(voyageNo).append("||");
          strBuf.append(blNo).append("||");
          strBuf.append(1).append("||");
          // 散货
          strBuf.append(sh).append("||").append("||");
          strBuf.append("</CONTA>\n");
        } 
        strBuf.append("</ORDER>\n");
      } 
      strBuf.insert(orderNumIdx, orderIdx);

      strBuf.append("</CABIN>");
      return strBuf.toString();
    } catch (UserException ue) {
      throw ue;
    } catch (SQLException sqlEx) {
      try{
        conn.rollback();
      }catch(Exception e){
        myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
      }
      String errMsg = new StringBuffer(String.valueOf(sqlEx
        .getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode())
        .toString();
    errMsg = new StringBuffer(String.valueOf(errMsg)).append("\nSQL statement:")
        .append(sqlStr).toString();
      myLog.log(LogLevel.INFO,errMsg);
      throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING,e.toString());
      throw new UserException("err001", e);
    } 
    finally {
      if (conn != null)
        try {
          conn.setAutoCommit(true);
          conn.close();
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING,"Connection Close Exception!");
        }
        myLog.log(LogLevel.FINER, "BmsManifestBean getCiqTxtOfManifest method Finish.");
    }
  }
  
  public void uploadCiqCount(String manifestNo) throws UserException {
    myLog.log(LogLevel.FINER,"BmsManifestBean uploadCiqCount method Start...");
    Connection conn = null;
    String sqlStr = null;
    try {
      conn = DBBean.getConnection();
      // A manifest number with no row updates nothing and raises no error.
      sqlStr = "UPDATE BMS_MANIFEST_HD SET upload_count=upload_count+1";
      sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" WHERE manifest_no=?").toString();
      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, manifestNo);
      stmt.executeUpdate();
      myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
      stmt.close();
    } catch (SQLException sqlEx) {
      String errMsg = new StringBuffer(String.valueOf(sqlEx
        .getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode())
        .toString();
    errMsg = new StringBuffer(String.valueOf(errMsg)).append("\nSQL statement:")
        .append(sqlStr).toString();
      myLog.log(LogLevel.INFO,errMsg);
      throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
    } catch (Exception e) {
      myLog.log(LogLevel.WARNING,e.toString());
      throw new UserException("err001", e);
    } finally {
      if (conn != null)
        try {
          conn.close();
          conn=null;
        } catch (Exception e) {
          myLog.log(LogLevel.WARNING,"Connection Close Exception!");
        }
        myLog.log(LogLevel.FINER,"BmsManifestBean uploadCiqCount method Finish.");
    } 
  }
}
