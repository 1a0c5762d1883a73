/*
 * Dispatches the report-viewing screens by the control action flag. It first checks for a session
 * flow control and a logged-in user. It then queues the action servlets and JSP pages for the
 * requested step and calls toNextPage to run them. No flag shows the main page, and list queues
 * ReportDefineAct before the list page. open loads a report before the selection page, and report
 * hands report_id and print_format to a print page, a viewer page or ReportLookAct.
 */
package com.eltemex.rms.servlet;

import com.eltemex.servlet.ControlServlet;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.logging.LogLevel;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportLookCtrl extends ControlServlet{

  public void service(HttpServletRequest req,HttpServletResponse res)
             throws ServletException, IOException{
    myLog.log(LogLevel.FINE,"ReportLookCtrl start...");

    // 取session, servletContext中保存的ServletFlowCtrl实例
    ServletFlowCtrl flowCtrl = null;
    super.service(req, res);
    flowCtrl=ServletFlowCtrl.getCurrFlowCtrl(req,res);
    if(flowCtrl==null){
      myLog.log(LogLevel.WARNING,"ReportLookCtrl will cancel due to session lost.");
      ServletFlowCtrl.lostSession(req,res);
      return;
    }

    // 判断是否有合法的SysUserDO实例
    SysUsersDO sysUser = getUser(flowCtrl);
    // Having a flow control is not enough; a missing user object is also handled as a lost
    // session.
    if (sysUser==null){
      myLog.log(LogLevel.WARNING, "Session Lost!");
      ServletFlowCtrl.lostSession(req,res);
      return;
    }

    // The flag comparisons ignore case, so LIST and list take the same branch; an unknown flag
    // queues nothing before toNextPage.
    String actFlag=flowCtrl.getControlActFlag();
    if(actFlag==null || actFlag.equalsIgnoreCase(""))
    // ***************************** 进入主页面 *****************************
    {
      flowCtrl.addFlowElement("rms/look/ReportLookMain.jsp", "","");
    }
    // ***************************** 进入报表列表 *****************************
    else if(actFlag.equalsIgnoreCase("list"))
    {
      req.setAttribute("tree_path",flowCtrl.getParameter("tree_path"));
      flowCtrl.addFlowElement("ReportDefineAct","list","","");
      flowCtrl.addFlowElement("rms/look/ReportLookList.jsp","","");
    }
    // ****************************** 进入报表选择 ******************************
    else if(actFlag.equalsIgnoreCase("open"))
    {
      String report_id=flowCtrl.getParameter("report_id");
      // With an empty report_id, only the selection page is queued and no report is loaded.
      if(!report_id.equals("")){
        req.setAttribute("report_id",report_id);
        flowCtrl.addFlowElement("ReportDefineAct","open","","");
      }
      flowCtrl.addFlowElement("rms/look/ReportLookSelect.jsp","","");
    }
    // ****************************** 生成报表 ******************************
    else if(actFlag.equalsIgnoreCase("report"))        
    {
      // report_id and print_format are set as attributes because ReportLookAct reads them with
      // getAttribute.
      req.setAttribute("report_id",flowCtrl.getParameter("report_id"));
      String str=req.getParameter("print_format");
      // Without print_format the flow goes straight to error.jsp. print and view go to their pages
      // unless fromApplet is present; any other format, or any request with fromApplet, runs
      // ReportLookAct.
      if(str!=null){
        req.setAttribute("print_format",str);
        if(str.equals("print")&&req.getParameter("fromApplet")==null)
          flowCtrl.addFlowElement("rms/look/ReportPrint.jsp", "","");
        else if(str.equals("view")&&req.getParameter("fromApplet")==null)
          flowCtrl.addFlowElement("rms/look/ReportViewer.jsp", "","");
        else
          flowCtrl.addFlowElement("ReportLookAct","","error.jsp");
      }else
        flowCtrl.addFlowElement("error.jsp", "","");
    }

    // 设置下一步需要执行的资源
    flowCtrl.toNextPage();
    myLog.log(LogLevel.FINE,"ReportLookCtrl end...");
  }

}
