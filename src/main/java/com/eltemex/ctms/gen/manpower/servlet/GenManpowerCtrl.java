/*
 * Acts as the front controller for the manpower screens. It reads the control action flag, turns
 * form parameters into request attributes, and lines up steps with addFlowElement before one
 * toNextPage call at the end of doPost. Data steps name a servlet path and a flag, such as
 * /GenManpowerAct with insert, matching the flags GenManpowerAct switches on; screen steps name a
 * JSP. Several flows first add /GenDefineAct with getByDefType after putting the define type names
 * in defineType. Insert, update and delete chain a /GenManpowerCtrl query step after the action
 * step, carrying a manpowerHs table that holds the page number.
 */
package com.eltemex.ctms.gen.manpower.servlet;

import com.eltemex.ctms.gen.manpower.GenOpaManpowerDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GenManpowerCtrl extends HttpServlet {
  private ResourceBundle hRes = null;

  private Logger myLog = null;

  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    this.myLog = MyLogger.getLogger("com.eltemex.ctms.gen.manpower.servlet");
  }

  /**
   * GET and POST share one handler.
   */
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    doPost(request, response);
  }

  protected void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {

    ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request,
        response);
    // A null control object is treated as a lost session: lostSession handles the response and
    // nothing else runs.
    if (ctrlSer == null) {
      this.myLog.log(LogLevel.INFO, "no get session...");
      ServletCtrlUtil.lostSession(request, response);
      return;
    }

    // This reads getControlActFlag, while GenManpowerAct reads getCurrentActFlag. The flag must be
    // non-null because equals is called on it. An unmatched flag adds no flow elements but still
    // reaches toNextPage.
    String actFlag = ctrlSer.getControlActFlag();
    this.myLog.log(LogLevel.INFO, new StringBuffer("############ Action Flag :")
        .append("############").append(actFlag).toString());
    if (actFlag.equals("open")) {
      this.myLog
          .log(LogLevel.INFO,
              "~~~~~~~~~~~~ServletCtrl:GO TO QUERY PAGE START~~~~~~~~~~~~");
      String[] strs = { "opaPosition", "opaType" };
      request.setAttribute("defineType", strs);
      ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");
      ctrlSer.addFlowElement("/ctms/gen/manpower/InfoQuery.jsp", "",
          "/ctms/gen/manpower/InfoQuery.jsp");
      this.myLog.log(LogLevel.INFO,
          "~~~~~~~~~~~~ServletCtrl:GO TO QUERY PAGE END");
    } else if (actFlag.equals("new")) {
      this.myLog.log(LogLevel.INFO,
          "~~~~~~~~~~~~ServletCtrl:GO TO NEW PAGE START~~~~~~~~~~~~");
      String[] strs = { "opaPosition", "opaType"};
      request.setAttribute("defineType", strs);
      ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");
      ctrlSer.addFlowElement("/ctms/gen/manpower/InfoNew.jsp", "",
          "/ctms/gen/manpower/InfoNew.jsp");
      this.myLog.log(LogLevel.INFO,
          "~~~~~~~~~~~~ServletCtrl:GO TO NEW PAGE END~~~~~~~~~~~~");
    } else if (actFlag.equals("insert")) {
      this.myLog.log(LogLevel.INFO,
          "~~~~~~~~~~~~ServletCtrl:INSERT INFO START~~~~~~~~~~~~");
      // Builds the manpowerDao attribute that GenManpowerAct.insertInfo reads.
      getManpower(ctrlSer);
      Hashtable hs = new Hashtable();
      Integer page = ctrlSer.getIntegerParameter("page");
      // Defaults to page 1 because Hashtable rejects null values, so put would throw on a missing
      // page.
      if (page == null)
        page = new Integer(1);
      hs.put("page", page);
      request.setAttribute("manpowerHs", hs);
      ctrlSer.addFlowElement("/GenManpowerAct", "insert",
          "/ctms/gen/manpower/InfoNew.jsp");
      ctrlSer.addFlowElement("/GenManpowerCtrl", "query",
          "/ctms/gen/manpower/InfoQuery.jsp");
      this.myLog
          .log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:INSERT INFO END~~~~~~~~~~~~");
    } else if (actFlag.equals("detail")) {
      // The parameter is copied into a request attribute because GenManpowerAct.detailInfo reads
      // it from attributes.
      String personId = ctrlSer.getCurrentReq().getParameter("personId");
      ctrlSer.getCurrentReq().setAttribute("personId", personId);
      String[] strs = { "opaPosition", "opaType" };
      request.setAttribute("defineType", strs);
      ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");
      ctrlSer.addFlowElement("/GenManpowerAct", "detail",
          "/ctms/gen/manpower/InfoEdit.jsp");
      ctrlSer.addFlowElement("/ctms/gen/manpower/InfoEdit.jsp", "",
          "/ctms/gen/manpower/InfoEdit.jsp");
    } else if (actFlag.equals("update")) {
      this.myLog.log(LogLevel.INFO,
          "~~~~~~~~~~~~ServletCtrl:UPDATE INFO START~~~~~~~~~~~~");
      getManpower(ctrlSer);
      Hashtable hs = new Hashtable();
      Integer page = ctrlSer.getIntegerParameter("page");
      if (page == null)
        page = new Integer(1);
      hs.put("page", page);
      request.setAttribute("manpowerHs", hs);
      ctrlSer.addFlowElement("/GenManpowerAct", "update",
          "/ctms/gen/manpower/InfoEdit.jsp");
      ctrlSer.addFlowElement("/GenManpowerCtrl", "query",
          "/ctms/gen/manpower/InfoQuery.jsp");
      this.myLog.log(LogLevel.INFO,
          "~~~~~~~~~~~~ServletCtrl:UPDATE INFO END~~~~~~~~~~~~");
    } else if (actFlag.equals("delete")) {
      this.myLog.log(LogLevel.INFO,
          "~~~~~~~~~~~~ServletCtrl:DELECT INFO START~~~~~~~~~~~~");
      // checkList values are the ids picked on the form. If none are picked the array is null, and
      // GenManpowerAct.deleteInfo then shows the error page.
      String[] personIds = ctrlSer.getCurrentReq().getParameterValues(
          "checkList");
      ctrlSer.getCurrentReq().setAttribute("personIds", personIds);
      Hashtable hs = new Hashtable();
      Integer page = ctrlSer.getIntegerParameter("page");
      if (page == null)
        page = new Integer(1);
      hs.put("page", page);
      request.setAttribute("manpowerHs", hs);
      ctrlSer.addFlowElement("/GenManpowerAct", "delete",
          "/ctms/gen/manpower/InfoQuery.jsp");
      ctrlSer.addFlowElement("/GenManpowerCtrl", "query",
          "/ctms/gen/manpower/InfoQuery.jsp");
      this.myLog.log(LogLevel.INFO,
          "~~~~~~~~~~~~ServletCtrl:DELECT INFO END~~~~~~~~~~~~");
    } else if (actFlag.equals("query")) {
      // Only parameters that are present and non-empty become filters, so a blank field adds no
      // filter. The null checks also keep Hashtable.put from throwing on a null value.
      Hashtable hs = new Hashtable();
      String tmpStr = request.getParameter("personId");
      if (tmpStr != null && !tmpStr.equals(""))
        hs.put("personId", tmpStr);

      tmpStr = request.getParameter("name");
      if (tmpStr != null && !tmpStr.equals(""))
        hs.put("name", tmpStr);

      tmpStr = request.getParameter("gender");
      if (tmpStr != null && !tmpStr.equals(""))
        hs.put("gender", tmpStr);

      tmpStr = request.getParameter("opaPosition");
      if (tmpStr != null && !tmpStr.equals(""))
        hs.put("opaPosition", tmpStr);

      tmpStr = request.getParameter("status");
      if (tmpStr != null && !tmpStr.equals(""))
        hs.put("status", tmpStr);

      tmpStr = request.getParameter("remarks");
      if (tmpStr != null && !tmpStr.equals(""))
        hs.put("remarks", tmpStr);

      // Unlike insert, update and delete, a missing page is left out here rather than set to 1.
      Integer page = ctrlSer.getIntegerParameter("page");
      if (page != null)
        hs.put("page", page);

      request.setAttribute("manpowerHs", hs);
      String[] strs = { "opaPosition", "opaType" };
      request.setAttribute("defineType", strs);
      ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");
      ctrlSer.addFlowElement("/GenManpowerAct", "query", "");
      // mod_status must be sent because equals is called on it. The value popsearch picks the
      // popup result page; any other value picks the normal query page.
      if (ctrlSer.getParameter("mod_status").equals("popsearch")) {
        ctrlSer.addFlowElement("/ctms/gen/manpower/PopupQuery.jsp", "",
            "");
      } else {
        ctrlSer.addFlowElement("/ctms/gen/manpower/InfoQuery.jsp", "",
            "");
      }
    }
    ctrlSer.toNextPage();
  }

  /**
   * Copies six form fields into a new record object stored as manpowerDao. User ids are not set
   * here; GenManpowerAct adds them later from the session.
   */
  private void getManpower(ServletCtrlUtil serCtrl) {
    GenOpaManpowerDO dao = new GenOpaManpowerDO();
    dao.setPersonId(serCtrl.getStringParameter("personId"));
    dao.setName(serCtrl.getStringParameter("name"));
    dao.setGender(serCtrl.getStringParameter("gender"));
    dao.setOpaPosition(serCtrl.getStringParameter("opaPosition"));
    dao.setStatus(serCtrl.getStringParameter("status"));
    dao.setRemarks(serCtrl.getStringParameter("remarks"));
    serCtrl.getCurrentReq().setAttribute("manpowerDao", dao);
  }

  public void destroy() {
  }
}
