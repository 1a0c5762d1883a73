/*
 * Fronts every feedback request: it checks that a flow control and a logged-in user exist, then
 * queues flow elements by control action flag. These elements are calls to /FeedbackAct with an
 * action name and JSP pages, and toNextPage starts them. Save and reply both queue the list action
 * after the insert, so the updated list is shown next.
 */
package com.eltemex.bbs.servlet;

import com.eltemex.servlet.ControlServlet;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.db.DBField;
import com.eltemex.util.logging.LogLevel;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FeedbackCtrl
  extends ControlServlet
{
  public FeedbackCtrl()
  {
  }
  
  public void service(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    myLog.log(LogLevel.FINE, "FeedbackCtrl start...");
    super.service(request, response);
    ServletFlowCtrl serCtrl = ServletFlowCtrl.getCurrFlowCtrl(request, response);
    // A missing flow control or missing userInfo in the session sends the lost-session response
    // and returns before any flow is queued.
    if (serCtrl == null)
    {
      ServletCtrlUtil.lostSession(request, response);
      return;
    }
    

    SysUsersDO user = (SysUsersDO)serCtrl.getCurrentSession().getAttribute("userInfo");
    if (user == null)
    {
      ServletCtrlUtil.lostSession(request, response);
      return;
    }
    
    String actFlag = serCtrl.getControlActFlag();
    
    myLog.log(LogLevel.FINE, new StringBuffer("FeedbackCtrl Action:").append(actFlag).toString());
    // With no flag, only the list page is queued, without running the list action.
    if (actFlag == null) {
      serCtrl.addFlowElement("bbs/FeedbackList.jsp", "", "");
    }
    else if (actFlag.equalsIgnoreCase("list"))
    {
      try {
        // The page parameter is parsed to an Integer. A missing or non-numeric value such as "abc"
        // throws, and no page attribute is set.
        serCtrl.getCurrentReq().setAttribute("page", new Integer(serCtrl.getParameter("page")));
      }
      catch (Exception e) {
        // no usable page number: the list is shown unpaged
      }
      


      serCtrl.addFlowElement("/FeedbackAct", "list", "");
      serCtrl.addFlowElement("bbs/FeedbackList.jsp", "", "");

    }
    else if (actFlag.equalsIgnoreCase("save"))
    {
      request.setAttribute("sign_id", serCtrl.getParameter("sign_id"));
      // These four named form parameters are gathered by setReqForm under the attribute name
      // "feedback", which doSave and doReply read back as a DBSets.
      DBField[] dfs = new DBField[4];
      dfs[0] = new DBField("sign_id", 10);
      dfs[1] = new DBField("sign_title", 0);
      dfs[2] = new DBField("sign_content", 0);
      dfs[3] = new DBField("reply_id", 10);
      setReqForm("feedback", dfs, request);
      
      serCtrl.addFlowElement("/FeedbackAct", "save", "", "");
      // After the insert the flow passes back through this controller with the list flag, which
      // reloads the list.
      serCtrl.addFlowElement("/FeedbackCtrl", "list", "", "");

    }
    else if (actFlag.equalsIgnoreCase("reply"))
    {
      request.setAttribute("sign_id", serCtrl.getParameter("sign_id"));
      DBField[] dfs = new DBField[4];
      dfs[0] = new DBField("sign_id", 10);
      dfs[1] = new DBField("sign_title", 0);
      dfs[2] = new DBField("sign_content", 0);
      dfs[3] = new DBField("reply_id", 10);
      setReqForm("feedback", dfs, request);
      
      serCtrl.addFlowElement("/FeedbackAct", "reply", "", "");
      serCtrl.addFlowElement("/FeedbackCtrl", "list", "", "");
    }
    else if (actFlag.equalsIgnoreCase("open"))
    {
      request.setAttribute("sign_id", serCtrl.getParameter("sign_id"));
      // An empty sign_id opens the blank sign form; any other id loads that sign and shows the
      // reply page.
      if (serCtrl.getParameter("sign_id").equals("")) {
        serCtrl.addFlowElement("bbs/FeedbackSign.jsp", "", "");
      } else {
        serCtrl.addFlowElement("/FeedbackAct", "open", "");
        serCtrl.addFlowElement("bbs/FeedbackReply.jsp", "", "");
      }
    }
    serCtrl.toNextPage();
    myLog.log(LogLevel.FINE, "FeedbackCtrl end...");
  }
}
