/*
 * Builds container and cargo-weight statistics for a report from manifest, bill-of-lading,
 * container and company tables. Each query is limited to manifests dated between two 'YYYY-MM-DD'
 * strings, by start date, arrival date or either. getShipperData is the only method that combines
 * others: it runs getSQLResult, then reshapes the per-shipper counts into a sorted table plus 24
 * column totals, parsing each count with procStr2Int. The other query methods return a Hashtable
 * of count strings, or of Vectors of delimited strings that a caller must split. Each query method
 * takes its own connection from DBBean and closes it in finally, so calls can be made in any
 * order.
 */
package com.eltemex.ctms.report;

import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Logger;

public class RptCtShipperBean {
  /**
   * Shared by all methods for progress, SQL text and error logging; it is the only field, so an
   * instance carries no per-call data.
   */
  private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");
  
  public RptCtShipperBean()
  {
  }
  
  
  /**
   * Returns a Hashtable with "shipperId", each short name mapped to itself and used as a set of
   * shippers, and "shipperValues", each key "name-manifestType-dtType-ctSize" mapped to a
   * container count string. Both dates must match Oracle's 'YYYY-MM-DD' format, and each is bound
   * twice because the range is tested against ST_DATE and AR_DATE.
   */
  public Hashtable getSQLResult(String frmDate, String toDate) throws UserException
  {
    Hashtable ShipperId = new Hashtable();
    Hashtable ShipperValues = new Hashtable();
    // This is the object that gets returned, but its two entries are added in the finally block
    // rather than before the return statement.
    Hashtable rtnData = new Hashtable();
    
    myLog.log(LogLevel.FINER, "RptCtShipperBean dispRpt method Start...");
    
    Connection conn = null;
    
    try{
      
      conn = DBBean.getConnection();
      
      ResultSet rs = null;
      
      // The inner DISTINCT select yields one row per distinct manifest, company prefix, type,
      // short name, container, dt_type and size, so count(*) counts a container once for each such
      // combination rather than once per bill-of-lading line. Trade type '4' is excluded here,
      // while getTurnPortInfo reads only that type. Short names are cut to four characters, so
      // shippers that share a prefix are counted together.
      String sql = new StringBuffer().append("select shot_name,manifest_type,dt_type,ct_size,count(*) as ct_size_count from ")
      .append("(select distinct m.manifest_no,substr(b.company_id,1,7) as company_id,m.manifest_type,substr(p.shot_name,1,4) as shot_name,d.container_no,b.dt_type,c.ct_size from ")
      .append("bms_manifest_hd m,bms_bill_lading b,bms_bl_containers_dt d,gen_container c,gen_company p,gen_ship s ")
      .append("where b.MANIFEST_NO = m.MANIFEST_NO ")
      .append("and m.TRADE_TYPE <> '4'")
      .append("and b.BL_NO = d.BL_NO ")
      .append("and d.container_no = c.container_no ")
      .append("and b.company_id = p.company_id ")
      .append("and m.ship_id = s.ship_id ")
      .append("and ((trunc(m.ST_DATE) >= to_date(?,'YYYY-MM-DD') and trunc(m.ST_DATE) <= to_date(?,'YYYY-MM-DD')) ")
      .append("or ").append("(trunc(m.AR_DATE) >= to_date(?,'YYYY-MM-DD') and trunc(m.AR_DATE) <= to_date(?,'YYYY-MM-DD')) ")
      .append(") ")
      .append(") ")
      .append("group by shot_name,manifest_type,dt_type,ct_size ").toString();
      
      PreparedStatement stmt = conn.prepareStatement(sql);
      // Placeholders 1 and 2 bound the start-date test and 3 and 4 the arrival-date test; a
      // manifest that matches either range is included.
      stmt.setString(1, frmDate);
      stmt.setString(2, toDate);
      stmt.setString(3, frmDate);
      stmt.setString(4, toDate);
      // The full SQL text is logged at INFO on every call.
      myLog.log(LogLevel.INFO,sql);
      rs = stmt.executeQuery();
      
      int count = 0;
      
      while (rs.next()){
    	  
        // Storing the name as both key and value keeps one entry per shipper however many rows it
        // has. Hashtable rejects nulls, so a null shot_name throws NullPointerException here, and
        // the generic catch turns it into "err001".
        ShipperId.put(rs.getString("shot_name"), rs.getString("shot_name"));
        
        // Example: a row AAAA, IW, F, 20 with count 3 stores "AAAA-IW-F-20" -> "3". A null
        // manifest_type, dt_type or ct_size appears as the text "null" in the key, and
        // getShipperData never looks that key up. The query groups by all four columns, so each
        // key arrives once.
        ShipperValues.put(new StringBuffer().append(rs.getString("shot_name")).append("-").append(rs.getString("manifest_type")).append("-").append(rs.getString("dt_type")).append("-").append(rs.getString("ct_size")).toString(), rs.getString("ct_size_count"));
        
        count++;
      }
      rs.close();
      stmt.close();
      myLog.log(LogLevel.FINER, "RptCtShipperBean dispRpt method Finish.");
      // The returned reference is rtnData, which is still empty at this point. The finally block
      // runs before control reaches the caller and adds both tables to this same object, so the
      // caller sees them. Those puts must stay in finally, or move above this line; otherwise the
      // caller receives an empty table.
      return rtnData;
    }catch (SQLException sqle){
      // The log records the driver message, the vendor error code and the SQLState, while the
      // caller gets only "sql" followed by the code; for example, a code of 1234 gives "sql1234".
      String errMsg = new StringBuffer().append(sqle.getMessage())
      .append("\nErrCode:").append(sqle.getErrorCode()).toString();
      errMsg = new StringBuffer().append(errMsg)
      .append("\nSQL statement:").append(sqle.getSQLState())
      .toString();
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException(new StringBuffer().append("sql")
      .append(sqle.getErrorCode()).toString());
    } catch (Exception e){
      // Any other exception, including the NullPointerException from a null key, is wrapped as
      // "err001" with the cause kept.
      myLog.log(LogLevel.WARNING, e.toString());
      throw new UserException("err001",e);
    } finally{
      // The connection is closed whether the query succeeded or threw. A failure to close is only
      // logged, so it cannot replace the result or the original exception.
      if (conn != null) {
        try{
          conn.close();
        }catch (Exception e){
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
      // This also runs on failure, but an exception is then already propagating, so these puts
      // never reach a caller.
      rtnData.put("shipperId", ShipperId);
      rtnData.put("shipperValues", ShipperValues);
    }
  }
  
  /**
   * Returns "perLineData", a TreeMap from shipper short name to that shipper's row of cells, and
   * "sumTotal", which holds 24 column totals; every value is a string. When the query finds no
   * shipper, the returned table is empty and has neither key, so callers must check for their
   * absence. A UserException from getSQLResult propagates unchanged.
   */
  public Hashtable getShipperData(String frmDate, String toDate) throws UserException
  {
    //Declaring variables
    Hashtable rtnData = new Hashtable();
    TreeMap perLineData = new TreeMap();
    Hashtable totalData = new Hashtable();
    Hashtable tmp = new Hashtable();
    Hashtable shipperId = new Hashtable();
    Hashtable shipperValues = new Hashtable();
    
    
    //Getting SQL Results
    tmp = getSQLResult(frmDate, toDate);
    // The empty Hashtables created above are replaced by the ones getSQLResult built. Neither is
    // null on a normal return, because its finally block always stores both.
    shipperId = (Hashtable)tmp.get("shipperId");
    shipperValues = (Hashtable)tmp.get("shipperValues");
    
    //Declaring Portrait Page total number
    int portraitTotal20EIW = 0;
    int portraitTotal20EIN = 0;
    int portraitTotal40EIW = 0;
    int portraitTotal40EIN = 0;
    int portraitTotal45EIW = 0;
    int portraitTotal45EIN = 0;
    
    int portraitTotal20EEW = 0;
    int portraitTotal20EEN = 0;
    int portraitTotal40EEW = 0;
    int portraitTotal40EEN = 0;
    int portraitTotal45EEW = 0;
    int portraitTotal45EEN = 0;
    
    int portraitTotal20FIW = 0;
    int portraitTotal20FIN = 0;
    int portraitTotal40FIW = 0;
    int portraitTotal40FIN = 0;
    int portraitTotal45FIW = 0;
    int portraitTotal45FIN = 0;
    
    int portraitTotal20FEW = 0;
    int portraitTotal20FEN = 0;
    int portraitTotal40FEW = 0;
    int portraitTotal40FEN = 0;
    int portraitTotal45FEW = 0;
    int portraitTotal45FEN = 0;
    
    String skey;
    
    
    // Skipping this whole block on an empty set is what leaves rtnData without keys.
    if(!shipperId.keySet().isEmpty()){
      // Hashtable key order is unspecified, but the rows still come out sorted because perLineData
      // is a TreeMap.
      Object[] keys = shipperId.keySet().toArray();
      
      for(int i = 0; i < keys.length; i++){
      	
        skey = (String)keys[i];
        
        // There is one row map per shipper, holding its display name plus 24 cells keyed
        // "name-type-dt-size", each a count string that defaults to "0".
        Hashtable portraitData = new Hashtable();
        portraitData.put("shipper_name", shipperId.get(skey));
        
        int sizeCount = 0;
        // A combination missing from shipperValues is written as "0", so the page can read every
        // cell without a null check. Example: with "AAAA-IW-F-20" -> "3", this cell becomes "3"
        // and portraitTotal20FIW grows by 3.
        if(shipperValues.get(new StringBuffer().append(skey).append("-IW-F-20").toString()) != null){
          // procStr2Int throws NumberFormatException for non-numeric text; that exception is
          // unchecked and leaves this method without being wrapped.
          sizeCount =  this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-IW-F-20").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-IW-F-20").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-IW-F-20").toString(), "0");
        
		portraitTotal20FIW = portraitTotal20FIW + sizeCount;
		// The reset is required because the else branch never assigns sizeCount. Without it, a
		// missing cell would add the previous cell's count to its own total.
		sizeCount = 0;
        
        if(shipperValues.get(new StringBuffer().append(skey).append("-IN-F-20").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-IN-F-20").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-IN-F-20").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-IN-F-20").toString(), "0");
        
		portraitTotal20FIN = portraitTotal20FIN + sizeCount;
		sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-IW-E-20").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-IW-E-20").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-IW-E-20").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-IW-E-20").toString(), "0");
		
        portraitTotal20EIW = portraitTotal20EIW + sizeCount;
        sizeCount = 0;
        
		if(shipperValues.get(new StringBuffer().append(skey).append("-IN-E-20").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-IN-E-20").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-IN-E-20").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-IN-E-20").toString(), "0");
		
        portraitTotal20EIN = portraitTotal20EIN + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-IW-F-40").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-IW-F-40").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-IW-F-40").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-IW-F-40").toString(), "0");
		
        portraitTotal40FIW = portraitTotal40FIW + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-IN-F-40").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-IN-F-40").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-IN-F-40").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-IN-F-40").toString(), "0");
		
        portraitTotal40FIN = portraitTotal40FIN + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-IW-E-40").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-IW-E-40").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-IW-E-40").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-IW-E-40").toString(), "0");
		
        portraitTotal40EIW = portraitTotal40EIW + sizeCount;
        sizeCount = 0;
		
        if(shipperValues.get(new StringBuffer().append(skey).append("-IN-E-40").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-IN-E-40").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-IN-E-40").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-IN-E-40").toString(), "0");
		
        portraitTotal40EIN = portraitTotal40EIN + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-IW-F-45").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-IW-F-45").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-IW-F-45").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-IW-F-45").toString(), "0");
		
        portraitTotal45FIW = portraitTotal45FIW + sizeCount;
        sizeCount = 0;
		
        if(shipperValues.get(new StringBuffer().append(skey).append("-IN-F-45").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-IN-F-45").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-IN-F-45").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-IN-F-45").toString(), "0");
		
        portraitTotal45FIN = portraitTotal45FIN + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-IW-E-45").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-IW-E-45").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-IW-E-45").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-IW-E-45").toString(), "0");
		
        portraitTotal45EIW = portraitTotal45EIW + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-IN-E-45").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-IN-E-45").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-IN-E-45").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-IN-E-45").toString(), "0");
		
        portraitTotal45EIN = portraitTotal45EIN + sizeCount;
        sizeCount = 0;
		
		// From here the same pattern covers export types EW and EN. Query rows whose manifest
		// type, dt_type or size fall outside these 24 combinations never reach the output.
		if(shipperValues.get(new StringBuffer().append(skey).append("-EW-F-20").toString()) != null ){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-EW-F-20").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-EW-F-20").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-EW-F-20").toString(), "0");
		
        portraitTotal20FEW = portraitTotal20FEW + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-EN-F-20").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-EN-F-20").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-EN-F-20").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-EN-F-20").toString(), "0");
		
        portraitTotal20FEN = portraitTotal20FEN + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-EW-E-20").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-EW-E-20").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-EW-E-20").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-EW-E-20").toString(), "0");
		
        portraitTotal20EEW = portraitTotal20EEW + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-EN-E-20").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-EN-E-20").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-EN-E-20").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-EN-E-20").toString(), "0");
		
        portraitTotal20EEN = portraitTotal20EEN + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-EW-F-40").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-EW-F-40").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-EW-F-40").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-EW-F-40").toString(), "0");
		
        portraitTotal40FEW = portraitTotal40FEW + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-EN-F-40").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-EN-F-40").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-EN-F-40").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-EN-F-40").toString(), "0");
		
        portraitTotal40FEN = portraitTotal40FEN + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-EW-E-40").toString()) != null ){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-EW-E-40").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-EW-E-40").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-EW-E-40").toString(), "0");
		
        portraitTotal40EEW = portraitTotal40EEW + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-EN-E-40").toString()) != null ){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-EN-E-40").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-EN-E-40").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-EN-E-40").toString(), "0");
		
        portraitTotal40EEN = portraitTotal40EEN + sizeCount;
        sizeCount = 0;
		
        if(shipperValues.get(new StringBuffer().append(skey).append("-EW-F-45").toString()) != null ){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-EW-F-45").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-EW-F-45").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-EW-F-45").toString(), "0");
		
        portraitTotal45FEW = portraitTotal45FEW + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-EN-F-45").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-EN-F-45").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-EN-F-45").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-EN-F-45").toString(), "0");
		
        portraitTotal45FEN = portraitTotal45FEN + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-EW-E-45").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-EW-E-45").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-EW-E-45").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-EW-E-45").toString(), "0");
		
        portraitTotal45EEW = portraitTotal45EEW + sizeCount;
        sizeCount = 0;
		
		if(shipperValues.get(new StringBuffer().append(skey).append("-EN-E-45").toString()) != null){
          sizeCount = this.procStr2Int(shipperValues.get(new StringBuffer().append(skey).append("-EN-E-45").toString()).toString());
          portraitData.put(new StringBuffer().append(skey).append("-EN-E-45").toString(), String.valueOf(sizeCount));
        }else
          portraitData.put(new StringBuffer().append(skey).append("-EN-E-45").toString(), "0");
		
        portraitTotal45EEN = portraitTotal45EEN + sizeCount;
        sizeCount = 0;
		
		// The TreeMap orders rows by short name in natural String order. Keys are unique because
		// shipperId held one entry per name.
		perLineData.put(skey, portraitData);
      }
      
      // Totals are written only after every shipper has been summed, and they are stored as
      // strings to match the cell values.
      totalData.put("portraitTotal20EEW", String.valueOf(portraitTotal20EEW));
      totalData.put("portraitTotal20EEN", String.valueOf(portraitTotal20EEN));
      totalData.put("portraitTotal20EIW", String.valueOf(portraitTotal20EIW));
      totalData.put("portraitTotal20EIN", String.valueOf(portraitTotal20EIN));
      totalData.put("portraitTotal20FEW", String.valueOf(portraitTotal20FEW));
      totalData.put("portraitTotal20FEN", String.valueOf(portraitTotal20FEN));
      totalData.put("portraitTotal20FIW", String.valueOf(portraitTotal20FIW));
      totalData.put("portraitTotal20FIN", String.valueOf(portraitTotal20FIN));
      totalData.put("portraitTotal40EEW", String.valueOf(portraitTotal40EEW));
      totalData.put("portraitTotal40EEN", String.valueOf(portraitTotal40EEN));
      totalData.put("portraitTotal40EIW", String.valueOf(portraitTotal40EIW));
      totalData.put("portraitTotal40EIN", String.valueOf(portraitTotal40EIN));
      totalData.put("portraitTotal40FEW", String.valueOf(portraitTotal40FEW));
      totalData.put("portraitTotal40FEN", String.valueOf(portraitTotal40FEN));
      totalData.put("portraitTotal40FIW", String.valueOf(portraitTotal40FIW));
      totalData.put("portraitTotal40FIN", String.valueOf(portraitTotal40FIN));
      totalData.put("portraitTotal45EEW", String.valueOf(portraitTotal45EEW));
      totalData.put("portraitTotal45EEN", String.valueOf(portraitTotal45EEN));
      totalData.put("portraitTotal45EIW", String.valueOf(portraitTotal45EIW));
      totalData.put("portraitTotal45EIN", String.valueOf(portraitTotal45EIN));
      totalData.put("portraitTotal45FEW", String.valueOf(portraitTotal45FEW));
      totalData.put("portraitTotal45FEN", String.valueOf(portraitTotal45FEN));
      totalData.put("portraitTotal45FIW", String.valueOf(portraitTotal45FIW));
      totalData.put("portraitTotal45FIN", String.valueOf(portraitTotal45FIN));
      
      rtnData.put("perLineData", perLineData);
      rtnData.put("sumTotal", totalData);
      
    }
    return rtnData;
  }
  
  /**
   * Converts a count string to an int, treating null or "" as 0. Any other non-numeric text,
   * including text with surrounding spaces, makes Integer.parseInt throw NumberFormatException.
   * Example: "12" gives 12 and "" gives 0.
   */
  public int procStr2Int(String str)
  {
    int finalInt = 0;
    
    if(str == null || str.equals(""))
      return finalInt;
    else{
      finalInt = Integer.parseInt(str);
      return finalInt;
    }
    
  }
  
  /**
   * Follows the same convention for doubles: null or "" gives 0.0, and anything else gives
   * Double.parseDouble's result or its NumberFormatException.
   */
  public double procStr2Double(String str)
  {
    double finalDouble = 0.0d;
    if(str == null || str.equals(""))
      return finalDouble;
    else{
      finalDouble = Double.parseDouble(str);
      return finalDouble;
    }
    
  }
  
  /**
   * Counts trade type '4' container lines for each short name, first letter of manifest type and
   * size. It returns keys such as "AAAA-I-20" mapped to count strings, and an empty table when no
   * row matches.
   */
  public Hashtable getTurnPortInfo(String frmDate, String toDate)throws UserException
  {
    Hashtable hs = new Hashtable();
    Connection conn = null;
    
    // Here the company comes from the manifest rather than the bill of lading. There is no
    // DISTINCT or GROUP BY, so each bill-of-lading container row counts once, and the tallying
    // happens in Java below.
    String sqlStr = new StringBuffer().append("SELECT M.MANIFEST_NO, SUBSTR(M.MANIFEST_TYPE, 1, 1), SUBSTR(C.SHOT_NAME, 1, 4), CT.CT_SIZE ").
			    append("FROM BMS_MANIFEST_HD M, GEN_COMPANY C, GEN_CONTAINER CT, BMS_BILL_LADING B, BMS_BL_CONTAINERS_DT BT ").
			    append("WHERE M.TRADE_TYPE = '4' ").
			    append("AND B.MANIFEST_NO = M.MANIFEST_NO AND BT.BL_NO = B.BL_NO AND CT.CONTAINER_NO = BT.CONTAINER_NO ").
			    append("AND C.COMPANY_ID = M.COMPANY_ID ").
			    append("AND ((TRUNC(M.ST_DATE) >= TO_DATE(?, 'YYYY-MM-DD') AND TRUNC(M.ST_DATE) <= TO_DATE(?, 'YYYY-MM-DD')) ").
			    append("OR (TRUNC(M.AR_DATE) >= TO_DATE(?, 'YYYY-MM-DD') AND TRUNC(M.AR_DATE) <= TO_DATE(?, 'YYYY-MM-DD')))").toString();
    try{
      
      conn = DBBean.getConnection();
  
      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, frmDate);
      stmt.setString(2, toDate);
      stmt.setString(3, frmDate);
      stmt.setString(4, toDate);
      // The loop reads columns by position, so the SELECT order above must not change.
      ResultSet rs = stmt.executeQuery();
      int i20 = 0;
      int e20 = 0;
      int i40 = 0;
      int e40 = 0;
      String manifestType;
  
      while(rs.next()){
        
          rs.getString(1);
          manifestType = rs.getString(2);
          String shotName = rs.getString(3);
          String ctSize = rs.getString(4);
    	  
        // Only "20" takes this branch; every other size, such as 40 or 45, goes to the second
        // branch, and the key keeps the actual size. A null CT_SIZE or manifest type throws
        // NullPointerException, which is reported as "err001".
        if(ctSize.equals("20")){
          
          //Import 20 Container      
          if(manifestType.equals("I")){
            
        	// Here the literal "-I-20" key equals the key built from manifestType and ctSize,
        	// since both are known at this point. All four branches do the same work: read the
        	// current count, add one and store it back as a string.
        	if(hs.containsKey(new StringBuffer().append(shotName).append("-I-20").toString())){
                i20 =  Integer.parseInt((String)hs.get(new StringBuffer().append(shotName).append("-I-20").toString()));
                String x = String.valueOf(i20 + 1);
                hs.put(new StringBuffer().append(shotName).append("-").append(manifestType).append("-").append(ctSize).toString(), x);
                continue;
              }
        	// The first occurrence of a key starts its count at "1", and continue skips the rest
        	// of the loop body.
        	hs.put(new StringBuffer().append(shotName).append("-").append(manifestType).append("-").append(ctSize).toString(), "1");
        	continue;
         }
          //Export 20 Container
          else{
            
        	// Any manifest letter other than "I" is counted in this export branch under its own
        	// letter.
        	if(hs.containsKey(new StringBuffer().append(shotName).append("-").append(manifestType).append("-").append(ctSize).toString())){
                e20 =  Integer.parseInt((String)hs.get(new StringBuffer().append(shotName).append("-").append(manifestType).append("-").append(ctSize).toString()));
                String x = String.valueOf(e20 + 1);
                hs.put(new StringBuffer().append(shotName).append("-").append(manifestType).append("-").append(ctSize).toString(), x);
                continue;
              }
        	hs.put(new StringBuffer().append(shotName).append("-").append(manifestType).append("-").append(ctSize).toString(), "1");
        	continue;
          }
        }else{
          
          //Import 40 Container      
          if(manifestType.equals("I")){
            
        	if(hs.containsKey(new StringBuffer().append(shotName).append("-").append(manifestType).append("-").append(ctSize).toString())){
                i40 =  Integer.parseInt((String)hs.get(new StringBuffer().append(shotName).append("-").append(manifestType).append("-").append(ctSize).toString()));
                String x = String.valueOf(i40 + 1);
                hs.put(new StringBuffer().append(shotName).append("-").append(manifestType).append("-").append(ctSize).toString(), x);
                continue;
              }
        	hs.put(new StringBuffer().append(shotName).append("-").append(manifestType).append("-").append(ctSize).toString(), "1");
        	continue;
         }
          //Export 40 Container
          else{
            
        	if(hs.containsKey(new StringBuffer().append(shotName).append("-").append(manifestType).append("-").append(ctSize).toString())){
                e40 =  Integer.parseInt((String)hs.get(new StringBuffer().append(shotName).append("-").append(manifestType).append("-").append(ctSize).toString()));
                String x = String.valueOf(e40 + 1);
                hs.put(new StringBuffer().append(shotName).append("-").append(manifestType).append("-").append(ctSize).toString(), x);
                continue;
              }
        	hs.put(new StringBuffer().append(shotName).append("-").append(manifestType).append("-").append(ctSize).toString(), "1");
        	continue;
          }
        }
      }
      rs.close();
      stmt.close();
    }catch (SQLException sqle){
      String errMsg = new StringBuffer().append(sqle.getMessage())
      .append("\nErrCode:").append(sqle.getErrorCode())
      .append("\nSQL statement:").append(sqle.getSQLState())
      .toString();
      
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException(new StringBuffer().append("sql")
      .append(sqle.getErrorCode()).toString());
    }catch (Exception e){
      myLog.log(LogLevel.WARNING, e.toString());
      
      throw new UserException("err001",e);
    }finally{
      if (conn != null){
        try{
          conn.close();
        }
        catch (Exception e){
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
    
    // The table is returned only after the finally block has closed the connection.
    return hs;
  }
  
  
  
  
  /**
   * Sums bill-of-lading gross weight for each STAT_NO and full short name, not cut to four
   * characters. It returns STAT_NO -> Vector of "statNo-shortName-totalWeight" strings.
   */
  public Hashtable getTopShipperOfGoods(String frmDate, String toDate)throws UserException
  {
    Hashtable ShipperInfo = new Hashtable();
    Connection conn = null;
    
    myLog.log(LogLevel.FINER, "RptCtShipperBean dispRpt method Start...");

    // Rows with a null STAT_NO are filtered out, so every key of ShipperInfo is non-null. Sorting
    // by weight descending within each STAT_NO makes each Vector list the heaviest shipper first.
    String sqlStr = new StringBuffer().append("SELECT G.STAT_NO,C.SHOT_NAME,SUM(L.TOTAL_GW) AS TOTAL_GW FROM BMS_BILL_LADING L,BMS_BL_CARGO_DT G,GEN_COMPANY C ,BMS_MANIFEST_HD M " +
    		"WHERE L.BL_NO = G.BL_NO AND L.COMPANY_ID = C.COMPANY_ID AND L.MANIFEST_NO = M.MANIFEST_NO AND ((TRUNC(M.ST_DATE) >= TO_DATE(?,'YYYY-MM-DD') and TRUNC(M.ST_DATE) <= TO_DATE(?,'YYYY-MM-DD')) ").
    		append("OR (TRUNC(M.AR_DATE) >= TO_DATE(?,'YYYY-MM-DD') and TRUNC(M.AR_DATE) <= TO_DATE(?,'YYYY-MM-DD'))) ").
    		append("AND G.STAT_NO IS NOT NULL ").
            append("GROUP BY G.STAT_NO,C.SHOT_NAME ").
            append("ORDER BY G.STAT_NO,TOTAL_GW DESC").toString();
    try{
      
      conn = DBBean.getConnection();
      
      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, frmDate);
      stmt.setString(2, toDate);
      stmt.setString(3, frmDate);
      stmt.setString(4, toDate);
      
      myLog.log(LogLevel.INFO,sqlStr);
      ResultSet rs = stmt.executeQuery();
      
      while(rs.next()){
        // A fresh Vector is used only for the first row of a STAT_NO. Later rows fetch the stored
        // Vector and append to it, so putting it back is harmless.
        Vector v = new Vector();
        
        if(ShipperInfo.get(rs.getString("STAT_NO")) != null)
          v = (Vector)ShipperInfo.get(rs.getString("STAT_NO"));
        
        // Example: STAT_NO 3, short name AAAA and weight 1500 append "3-AAAA-1500" to the Vector
        // under "3". The outer Hashtable keeps no key order, so callers must sort STAT_NO keys
        // themselves; only the order inside each Vector follows the ORDER BY.
        v.addElement(new StringBuffer().append(rs.getString("STAT_NO")).append("-").append(rs.getString("SHOT_NAME")).append("-").append(rs.getString("TOTAL_GW")).toString());
        ShipperInfo.put(rs.getString("STAT_NO"), v);
      }
      rs.close();
      stmt.close();
      
      myLog.log(LogLevel.FINER, "RptCtShipperBean dispRpt method Finish.");
      
      // This return runs only after the finally block has closed the connection.
      return ShipperInfo;
    }catch (SQLException sqle){
      String errMsg = new StringBuffer().append(sqle.getMessage())
      .append("\nErrCode:").append(sqle.getErrorCode())
      .append("\nSQL statement:").append(sqle.getSQLState())
      .toString();
      
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException(new StringBuffer().append("sql")
      .append(sqle.getErrorCode()).toString());
    }catch (Exception e){
      myLog.log(LogLevel.WARNING, e.toString());
      
      throw new UserException("err001",e);
    }finally{
      
      if (conn != null) {
        try{
          conn.close();
        }catch (Exception e){
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
  }
  
  /**
   * Returns STAT_NO -> Vector of "statNo#name#weight" strings, with the heaviest entry first
   * within each STAT_NO.
   */
  public Hashtable getTopConsigneeOfGoods(String frmDate, String toDate, String type)throws UserException
  {
    Hashtable ConsigneeInfo = new Hashtable();
    Connection conn = null;
    String sqlStr = null;
       
    myLog.log(LogLevel.FINER, "getTopConsigneeOfGoods dispRpt method Start...");
    
    // A type of "I" chooses import manifests filtered by arrival date and grouped by CONSIGNEE;
    // any other value chooses export manifests by start date, grouped by SHIPPER. A null type
    // throws NullPointerException here, outside the try, so it is not wrapped in UserException.
    if(type.equals("I")){
	// TO_NUMBER in the ORDER BY sorts STAT_NO numerically in the database, so a STAT_NO that is
	// not numeric text makes the query fail with a SQLException reported as "sql" plus the code.
	sqlStr =  new StringBuffer().append("SELECT DISTINCT C.STAT_NO, B.CONSIGNEE, SUM(B.TOTAL_GW) AS TOTAL_GW FROM BMS_BILL_LADING B, BMS_BL_CARGO_DT C ").
	  	                 	          append("WHERE B.MANIFEST_NO IN (SELECT MANIFEST_NO FROM BMS_MANIFEST_HD WHERE MANIFEST_TYPE LIKE 'I%' ").
	  	                 	          append("AND (TRUNC(AR_DATE) >= TO_DATE(?, 'YYYY-MM-DD')").
	  	                 	          append(" AND TRUNC(AR_DATE) <= TO_DATE(?, 'YYYY-MM-DD')))").
	  	                 	          append(" AND C.BL_NO = B.BL_NO ").
	  	                 	          append("GROUP BY C.STAT_NO, B.CONSIGNEE ").
	  	                 	          append("ORDER BY TO_NUMBER(C.STAT_NO) ASC, TOTAL_GW DESC").toString();
    }else{
    	// The export query has the same column order as the import query, because STAT_NO is read
    	// by position while the name and weight are read by label.
    	sqlStr =  new StringBuffer().append("SELECT DISTINCT C.STAT_NO, B.SHIPPER, SUM(B.TOTAL_GW) AS TOTAL_GW FROM BMS_BILL_LADING B, BMS_BL_CARGO_DT C ")
        	                 .append("WHERE B.MANIFEST_NO IN (SELECT MANIFEST_NO FROM BMS_MANIFEST_HD WHERE MANIFEST_TYPE LIKE 'E%' ")
        	                 .append("AND (TRUNC(ST_DATE) >= TO_DATE(?, 'YYYY-MM-DD')")
        	                 .append(" AND TRUNC(ST_DATE) <= TO_DATE(?, 'YYYY-MM-DD')))")
        	                 .append(" AND C.BL_NO = B.BL_NO ")
        	                 .append("GROUP BY C.STAT_NO, B.SHIPPER ")
        	                 .append("ORDER BY TO_NUMBER(C.STAT_NO) ASC, TOTAL_GW DESC").toString();
    }
    
    try{
      
      conn = DBBean.getConnection();
      
      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      // Both queries test a single date column, so only two placeholders exist.
      stmt.setString(1, frmDate);
      stmt.setString(2, toDate);
      ResultSet rs = stmt.executeQuery();
      
      while(rs.next()){
        Vector v = new Vector();
        
        String statNo = rs.getString(1);
        // Rows with a null STAT_NO are filed under the key "21", so they share a Vector with any
        // real STAT_NO "21"; a Hashtable would reject a null key.
        if(statNo == null){
        	statNo = "21";
        }
        
        if(ConsigneeInfo.get(statNo) != null)
          v = (Vector)ConsigneeInfo.get(statNo);
        // A group with a null TOTAL_GW adds no entry but still stores its Vector, so a STAT_NO can
        // map to an empty Vector.
        if(rs.getString("TOTAL_GW") != null){
          // The name is read by the label the chosen query produced, CONSIGNEE for "I" and SHIPPER
          // otherwise, so this test must match the one that built the SQL. Example: STAT_NO 5,
          // name X and weight 200 give "5#X#200".
          if(type.equals("I"))
            v.addElement(new StringBuffer().append(statNo).append("#").append(rs.getString("CONSIGNEE")).append("#").append(rs.getString("TOTAL_GW")).toString());
          else
            v.addElement(new StringBuffer().append(statNo).append("#").append(rs.getString("SHIPPER")).append("#").append(rs.getString("TOTAL_GW")).toString());
        }
        
        ConsigneeInfo.put(statNo, v);
      }
      rs.close();
      stmt.close();
      
      myLog.log(LogLevel.FINER, "getTopConsigneeOfGoods dispRpt method Finish.");
      return ConsigneeInfo;
    }catch (SQLException sqle){
      String errMsg = new StringBuffer().append(sqle.getMessage())
      .append("\nErrCode:").append(sqle.getErrorCode())
      .append("\nSQL statement:").append(sqle.getSQLState())
      .toString();
      
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException(new StringBuffer().append("sql")
      .append(sqle.getErrorCode()).toString());
    }catch (Exception e){
      myLog.log(LogLevel.WARNING, e.toString());
      
      throw new UserException("err001",e);
    }finally{
      
      if (conn != null) {
        try{
          conn.close();
        }catch (Exception e){
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
  }
  
  /**
   * Counts full containers (DT_TYPE 'F') for each container size and party, and returns size ->
   * Vector of "size#name#count" strings with the highest count first. A type of "I" uses import
   * manifests by arrival date and CONSIGNEE; any other value uses export manifests by start date
   * and SHIPPER. As in getTopConsigneeOfGoods, a null type throws before the try.
   */
  public Hashtable getTopConsigneeOfCt(String frmDate, String toDate, String type)throws UserException
  {
    Connection conn = null;
    Hashtable ConsigneeInfo = new Hashtable();
    String sqlStr = null;
    
    myLog.log(LogLevel.FINER, "getTopConsigneeOfGoods dispRpt method Start...");
    
    if(type.equals("I")){
      
      // The innermost select picks the bills of matching manifests. The middle select reduces them
      // to distinct manifest, party and container, so a container listed on several bills of one
      // manifest for the same party counts once. The outer query then counts those rows per size
      // and party.
      sqlStr =  new StringBuffer().append("SELECT DISTINCT G.CT_SIZE, X.CONSIGNEE, COUNT(X.CONTAINER_NO) AS TOTAL_CT FROM GEN_CONTAINER G, ").
      append("(SELECT DISTINCT B.MANIFEST_NO, B.CONSIGNEE, C.CONTAINER_NO FROM BMS_BL_CONTAINERS_DT C, ").
      append("(SELECT DISTINCT MANIFEST_NO, BL_NO, CONSIGNEE FROM BMS_BILL_LADING ").
      append("WHERE MANIFEST_NO IN (SELECT DISTINCT MANIFEST_NO FROM BMS_MANIFEST_HD ").
      append("WHERE MANIFEST_TYPE LIKE 'I%' ").
      append("AND (TRUNC(AR_DATE) >= TO_DATE(?, 'YYYY-MM-DD')").
      append(" AND TRUNC(AR_DATE) <= TO_DATE(?, 'YYYY-MM-DD'))) AND DT_TYPE = 'F') B").
      append(" WHERE C.BL_NO = B.BL_NO ").
      append("GROUP BY B.MANIFEST_NO, B.CONSIGNEE, C.CONTAINER_NO) X").
      append(" WHERE X.CONTAINER_NO = G.CONTAINER_NO ").
      append("GROUP BY G.CT_SIZE, X.CONSIGNEE").
      append(" ORDER BY G.CT_SIZE ASC, TOTAL_CT DESC").toString();
    }else{
      // The export query differs from the import query only in 'E%', ST_DATE and SHIPPER.
      sqlStr =  new StringBuffer().append("SELECT DISTINCT G.CT_SIZE, X.SHIPPER, COUNT(X.CONTAINER_NO) AS TOTAL_CT FROM GEN_CONTAINER G, ").
      append("(SELECT DISTINCT B.MANIFEST_NO, B.SHIPPER, C.CONTAINER_NO FROM BMS_BL_CONTAINERS_DT C, ").
      append("(SELECT DISTINCT MANIFEST_NO, BL_NO, SHIPPER FROM BMS_BILL_LADING ").
      append("WHERE MANIFEST_NO IN (SELECT DISTINCT MANIFEST_NO FROM BMS_MANIFEST_HD ").
      append("WHERE MANIFEST_TYPE LIKE 'E%' ").
      append("AND (TRUNC(ST_DATE) >= TO_DATE(?, 'YYYY-MM-DD')").
      append(" AND TRUNC(ST_DATE) <= TO_DATE(?, 'YYYY-MM-DD'))) AND DT_TYPE = 'F') B").
      append(" WHERE C.BL_NO = B.BL_NO ").
      append("GROUP BY B.MANIFEST_NO, B.SHIPPER, C.CONTAINER_NO) X").
      append(" WHERE X.CONTAINER_NO = G.CONTAINER_NO ").
      append("GROUP BY G.CT_SIZE, X.SHIPPER").
      append(" ORDER BY G.CT_SIZE ASC, TOTAL_CT DESC").toString();
    }
    
    try{
      
      conn = DBBean.getConnection();
      
      PreparedStatement stmt = conn.prepareStatement(sqlStr);
      stmt.setString(1, frmDate);
      stmt.setString(2, toDate);
      ResultSet rs = stmt.executeQuery();
      
      while(rs.next()){
        Vector v = new Vector();
        // Keys are size strings such as "20". A null size makes Hashtable.get throw
        // NullPointerException, which is reported as "err001". The outer Hashtable loses the size
        // order, so only each Vector keeps the query's count-descending order.
        String ctSize = rs.getString(1);
        if(ConsigneeInfo.get(ctSize) != null)
          v = (Vector)ConsigneeInfo.get(ctSize);
        // COUNT yields a number for every group, so each row adds one entry.
        if(rs.getString("TOTAL_CT") != null){
          // Example: size 40, shipper Y and 7 containers give "40#Y#7" in the Vector under "40".
          if(type.equals("I"))
            v.addElement(new StringBuffer().append(ctSize).append("#").append(rs.getString("CONSIGNEE")).append("#").append(rs.getString("TOTAL_CT")).toString());
          else
            v.addElement(new StringBuffer().append(ctSize).append("#").append(rs.getString("SHIPPER")).append("#").append(rs.getString("TOTAL_CT")).toString());
        }
        
        // Putting the Vector back is needed only on the first row for a size; later rows already
        // modify the stored Vector in place.
        ConsigneeInfo.put(ctSize, v);
      }
      rs.close();
      stmt.close();
      
      myLog.log(LogLevel.FINER, "getTopConsigneeOfGoods dispRpt method Finish.");
      return ConsigneeInfo;
    }catch (SQLException sqle){
      String errMsg = new StringBuffer().append(sqle.getMessage())
      .append("\nErrCode:").append(sqle.getErrorCode())
      .append("\nSQL statement:").append(sqle.getSQLState())
      .toString();
      
      myLog.log(LogLevel.INFO, errMsg);
      throw new UserException(new StringBuffer().append("sql")
      .append(sqle.getErrorCode()).toString());
    }catch (Exception e){
      myLog.log(LogLevel.WARNING, e.toString());
      
      throw new UserException("err001",e);
    }finally{
      
      if (conn != null) {
        try{
          conn.close();
        }catch (Exception e){
          myLog.log(LogLevel.WARNING, "Connection Close Exception!");
        }
      }
    }
  }
  
}
