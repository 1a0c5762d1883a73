/*
 * Serves container yard lookup screens: doPost reads an action flag through ServletCtrlUtil and
 * dispatches to one of five handlers. Each handler reads criteria from request attributes and gets
 * results from the shared YmsCyLookBean, from SQL built here and run through DBTools, or from
 * both. It stores those results as request attributes and then forwards to the next page. Any
 * exception instead stores an error attribute and forwards to the error page. The bean and logger
 * are created in init, so init must run before any request is handled.
 */
package com.eltemex.ctms.yms.cy.servlet;

import com.eltemex.ctms.gen.define.GenDefineDO;
import com.eltemex.ctms.yms.cy.YmsCyLookBean;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class YmsCyLookAct extends HttpServlet {
    /**
     * Created once in init and reused by every request this servlet instance serves.
     */
    private YmsCyLookBean bean = null;
private Logger myLog = null;

public YmsCyLookAct() {
    super();
}
public void init(ServletConfig config) throws ServletException {
    super.init(config);
    bean = new YmsCyLookBean();
    myLog = MyLogger.getLogger("com.eltemex.ctms.yms.cy.servlet");
}
/**
 * GET requests take exactly the same path as POST.
 */
protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    doPost(request, response);
}

/**
 * A flag matching none of the five names leaves the response untouched, with no forward to any
 * page.
 */
protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
 
    ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);
    String actFlag = serCtrl.getCurrentActFlag();
    if (actFlag.equals("allCyZones")) {
        doAllCyZones(serCtrl);
    } else if (actFlag.equals("queryCts")) {
        doQueryCts(serCtrl);
    } else if (actFlag.equals("queryCts4ChooseCt")) {
        doQueryCts4ChooseCt(serCtrl);
    } else if (actFlag.equals("queryCts4ChooseCy")) {
        doQueryCts4ChooseCy(serCtrl);
   } else if (actFlag.equals("outdateCts")){
        doOutDateCts(serCtrl);
    }
}
   /**
    * Every handler follows this pattern: a UserException puts its own message in "errmsg" and logs
    * at INFO, while any other exception puts the fixed code "err001" in "expmsg" and logs at
    * WARNING; both then forward to the error page.
    */
   private void doAllCyZones(ServletCtrlUtil serCtrl) {
    try {
         myLog.log(LogLevel.FINER, "YmsCyLookAct allCyZones action Start...");
        serCtrl.getCurrentReq().setAttribute("cyZoneList",bean.getCtsGroupByZone());
        myLog.log(LogLevel.FINER, "YmsCyLookAct allCyZones action Finish.");
        serCtrl.toNextPage();
    } catch (UserException ue) {
        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
        myLog.log(LogLevel.INFO, "", ue);
        serCtrl.toErrorPage();
    } catch (Exception e) {
        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
        myLog.log(LogLevel.WARNING, "", e);
        serCtrl.toErrorPage();
    }
}
  private void doOutDateCts(ServletCtrlUtil serCtrl) {
    try {
        myLog.log(LogLevel.FINER, "YmsCyLookAct outdateCts action Start...");
        Hashtable hs = (Hashtable)serCtrl.getCurrentReq().getAttribute("selCriteria");
        // An absent criteria table is replaced by an empty one, so outdateCts always receives a
        // table.
        if(hs==null){
            hs = new Hashtable();
        }
        Vector def = (Vector)serCtrl.getCurrentReq().getAttribute("ctAlertDays");
        // Only the first GenDefineDO in "ctAlertDays" is read; its signal becomes "alert_days". An
        // empty or absent list adds no key.
        if(def!=null && def.size()>0){
            hs.put("alert_days",new Integer(((GenDefineDO)def.get(0)).getSignal()));
        }
        serCtrl.getCurrentReq().setAttribute("cyCtList", bean.outdateCts(hs));
        myLog.log(LogLevel.FINER, "YmsCyLookAct outdateCts action Finish.");
        serCtrl.toNextPage();
    } catch (UserException ue) {
        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
        myLog.log(LogLevel.INFO, "", ue);
        serCtrl.toErrorPage();
    } catch (Exception e) {
        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
        myLog.log(LogLevel.WARNING, "", e);
        serCtrl.toErrorPage();
    }
}

private void doQueryCts(ServletCtrlUtil serCtrl) {
    try {
         myLog.log(LogLevel.FINER, "YmsCyLookAct queryCts action Start...");
        // The criteria table is passed on unchanged, whether or not it is present.
        Hashtable hs = (Hashtable) serCtrl.getCurrentReq().getAttribute("selCriteria");
      
        serCtrl.getCurrentReq().setAttribute("cyCtList", bean.queryCts(hs));
        myLog.log(LogLevel.FINER, "YmsCyLookAct queryCts action Finish.");
        serCtrl.toNextPage();
    } catch (UserException ue) {
        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
        myLog.log(LogLevel.INFO, "", ue);
        serCtrl.toErrorPage();
    } catch (Exception e) {
        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
        myLog.log(LogLevel.WARNING, "", e);
        serCtrl.toErrorPage();
    }
}
private void doQueryCts4ChooseCt(ServletCtrlUtil serCtrl) {
    try {
         myLog.log(LogLevel.FINER, "YmsCyLookAct queryCts action Start...");
        Hashtable hs = (Hashtable) serCtrl.getCurrentReq()
                                          .getAttribute("selCriteria");
        // Joins receipts to current container rows on container_no and keeps only the listed
        // status codes.
        String sqlStr ="select Y.*,C.cy_no,C.fe_status from yms_equipment_receipt Y,yms_container_current C where status in ('D','S','0','1','2','3') and Y.container_no=C.container_no";
   String booking_no=(String)serCtrl.getCurrentReq().getAttribute("booking_no");
   // An empty booking number adds no filter; "BK12" adds a prefix match, booking_no like 'BK12%'.
   if(!booking_no.equalsIgnoreCase(""))
       sqlStr=sqlStr+" and booking_no like '"+escapeSql(booking_no)+"%'";
   String company_id=(String)hs.get("company_id");
    // Drops the last character of company_id before the prefix match, so "AB01X" becomes
    // company_id like 'AB01%'.
    if(company_id!=null)
       sqlStr+=" AND company_id like '"+escapeSql(company_id.substring(0,company_id.length()-1))+"%'";        
   sqlStr+=" order by booking_no,req_no";
   

// The query runs under the current user's ID, and the page receives its DBSets as "db" alongside
// the bean's "cyCtList".
DBSets db = DBTools.getDBSets(serCtrl.getCurrUserID(), sqlStr);
    serCtrl.getCurrentReq().setAttribute("db",db);
        serCtrl.getCurrentReq().setAttribute("cyCtList", bean.queryCts4ChooseCt(hs));
        myLog.log(LogLevel.FINER, "YmsCyLookAct queryCts action Finish.");
        serCtrl.toNextPage();
    } catch (UserException ue) {
        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
        myLog.log(LogLevel.INFO, "", ue);
        serCtrl.toErrorPage();
    } catch (Exception e) {
        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
        myLog.log(LogLevel.WARNING, "", e);
        serCtrl.toErrorPage();
    }
}

private void doQueryCts4ChooseCy(ServletCtrlUtil serCtrl) {
    try {
         myLog.log(LogLevel.FINER, "YmsCyLookAct queryCts action Start...");
        Hashtable hs = (Hashtable) serCtrl.getCurrentReq()
                                          .getAttribute("selCriteria");
   String sqlStr ="select Y.*,C.cy_no,C.fe_status from yms_equipment_receipt Y,yms_container_current C where status in ('D','S','0','1','2','3') and Y.container_no=C.container_no";
   String booking_no=(String)serCtrl.getCurrentReq().getAttribute("booking_no");
   // Unlike the ChooseCt handler, this one matches the booking number exactly and adds no ORDER BY
   // clause.
   if(!booking_no.equalsIgnoreCase(""))
       sqlStr=sqlStr+" and booking_no='"+escapeSql(booking_no)+"'";
   String company_id=(String)hs.get("company_id");
    if(company_id!=null)
       sqlStr+=" AND company_id like '"+escapeSql(company_id.substring(0,company_id.length()-1))+"%'";        
    // Only the "db" attribute is set here; this handler does not call the bean.
    DBSets db = DBTools.getDBSets(serCtrl.getCurrUserID(), sqlStr);
    serCtrl.getCurrentReq().setAttribute("db",db);
        myLog.log(LogLevel.FINER, "YmsCyLookAct queryCts action Finish.");
        serCtrl.toNextPage();
    } catch (UserException ue) {
        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
        myLog.log(LogLevel.INFO, "", ue);
        serCtrl.toErrorPage();
    } catch (Exception e) {
        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
        myLog.log(LogLevel.WARNING, "", e);
        serCtrl.toErrorPage();
    }
}

// Doubles single quotes so a value cannot close the SQL string literal
private static String escapeSql(String value) {
    // Each single quote becomes two, so "it's" is emitted as "it''s", which SQL reads back as the
    // original text.
    return value.replace("'", "''");
}
}
