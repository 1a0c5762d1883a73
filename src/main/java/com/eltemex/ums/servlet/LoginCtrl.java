/*
 * Control servlet that turns the control action flag into a queue of flow elements on
 * ServletFlowCtrl, then starts that queue with toNextPage. Each element names a target (a servlet
 * such as LoginAct, or a JSP), an action flag for that target, and a third value, which only the
 * checkRights steps set. Login takes two requests: "login" queues LoginCtrl "checkRights" when the
 * session has no userInfo, and "main" otherwise. "checkRights" then copies the form parameters
 * into request attributes and queues the credential check, the rights step and the index page. An
 * unrecognized flag queues nothing.
 */
package com.eltemex.ums.servlet;

import com.eltemex.servlet.ControlServlet;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.logging.LogLevel;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LoginCtrl extends ControlServlet {

  public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    myLog.log(LogLevel.FINE, "LoginCtrl start...");

    super.service(request, response);

    ServletFlowCtrl serCtrl = ServletFlowCtrl.getCurrFlowCtrl(request, response);

    // Without a flow controller, the lost-session handling runs and nothing is queued.
    if (serCtrl == null) {
      ServletFlowCtrl.lostSession(request, response);
      myLog.log(LogLevel.FINE, "LoginCtrl end for Lost Control...");
      return;
    }

    String actFlag = serCtrl.getControlActFlag();
    myLog.log(LogLevel.FINE, new StringBuffer("LoginCtrl Action:").append(actFlag).toString());

    // A request with no flag shows the login page.
    if (actFlag == null) {
      serCtrl.addFlowElement("main/Login.jsp", "", "");
    } else if (actFlag.equalsIgnoreCase("sessionout")) {
      serCtrl.addFlowElement("main/RedirectLogin.jsp", "", "");
    } else if (actFlag.equalsIgnoreCase("logout")) {
      serCtrl.addFlowElement("LoginAct", "logout", "");
      serCtrl.addFlowElement("main/RedirectLogin.jsp", "", "");
    } else if (actFlag.equalsIgnoreCase("logquery")) {
      String[] dfs = {"user_id", "login_time"};
      // Builds the "sel" request attribute from these two parameters; LoginAct.doLogQuery reads
      // its first record.
      setReqForm("sel", dfs, request);

      // The query runs only when user_id is present, even if empty. A first visit without it just
      // shows the form.
      if (request.getParameter("user_id") != null) {
        serCtrl.addFlowElement("LoginAct", "logquery", "");
      }

      serCtrl.addFlowElement("main/LoginQuery.jsp", "", "");
    } else if (actFlag.equalsIgnoreCase("login")) {

      HttpSession session = serCtrl.getCurrentSession();
      if (session == null || session.getAttribute("userInfo") == null) {
        serCtrl.addFlowElement("LoginCtrl", "checkRights", "");
      } else {
        serCtrl.addFlowElement("LoginCtrl", "main", "");
      }
    } else if (actFlag.equalsIgnoreCase("checkRights")) {

      // LoginAct reads these exact attribute names. The userId parameter is stored under "user".
      request.setAttribute("user", serCtrl.getParameter("userId"));
      request.setAttribute("password", serCtrl.getParameter("password"));
      request.setAttribute("checkRand", serCtrl.getParameter("checkRand"));

      // LoginAct's check runs first and stores userInfo in a new session before SysModulesAct's
      // getUserRights step is reached. Both steps carry main/Login.jsp as their third value.
      serCtrl.addFlowElement("LoginAct", "checkRights", "main/Login.jsp");
      serCtrl.addFlowElement("SysModulesAct", "getUserRights", "main/Login.jsp");
      serCtrl.addFlowElement("main/EltemexIndex.jsp", "", "");
    } else if (actFlag.equalsIgnoreCase("menu")) {
      // The menu flags all queue getModules and differ only in the JSP that renders modList.
      serCtrl.addFlowElement("LoginAct", "getModules", "");
      serCtrl.addFlowElement("main/EltemexMenu.jsp", "", "");
    }else if (actFlag.equalsIgnoreCase("qqMenu")) {
        serCtrl.addFlowElement("LoginAct", "getModules", "");
        serCtrl.addFlowElement("main/EltemexLeft.jsp", "", "");
      } else if (actFlag.equalsIgnoreCase("statusBar")) {
      serCtrl.addFlowElement("main/EltemexStatus.jsp", "", "");
    } else if (actFlag.equalsIgnoreCase("main")) {
      serCtrl.addFlowElement("main/Main.jsp", "", "");
    } else if (actFlag.equalsIgnoreCase("leftMenu")) {
      serCtrl.addFlowElement("LoginAct", "getModules", "");
      serCtrl.addFlowElement("main/Left.jsp", "", "");
    } else if (actFlag.equalsIgnoreCase("top")) {
      serCtrl.addFlowElement("main/Top.jsp", "", "");
    } else if (actFlag.equalsIgnoreCase("welcome")) {
      serCtrl.addFlowElement("main/Welcome.jsp", "", "");
    } else if (actFlag.equalsIgnoreCase("rightWin")) {
      serCtrl.addFlowElement("main/RightWin.jsp", "", "");
    }

    // This runs for every flag, including one that queued nothing.
    serCtrl.toNextPage();

    myLog.log(LogLevel.FINE, "LoginCtrl end...");
  }
}
