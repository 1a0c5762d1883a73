/*
 * Turns the control act flag into the steps the flow control runs next, then calls toNextPage once
 * at the end. After checking that the flow control and the session user exist, each branch copies
 * request parameters into request attributes, or into one-row forms via setReqForm ("rptDef",
 * "rptDefArg"). It then queues flow elements: ReportDefineAct handlers with their act flags,
 * re-entries into this controller, and JSP pages. Saves and deletes queue an "open" or "list"
 * re-entry after the action, so the refreshed record or list is shown. An unmatched flag queues
 * nothing, but toNextPage is still called.
 */
package com.eltemex.rms.servlet;

import com.eltemex.servlet.ControlServlet;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.db.DBField;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class ReportDefineCtrl
 */
public class ReportDefineCtrl extends ControlServlet {

	public void service(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {

		myLog.log(LogLevel.FINE, "ReportDefineCtrl start...");
		super.service(req, res);

		ServletFlowCtrl flowCtrl = ServletFlowCtrl
				.getCurrFlowCtrl(req, res);

		if (flowCtrl == null) {
			myLog.log(LogLevel.WARNING, "ReportDefineCtrl will cancel due to session lost.");
			ServletFlowCtrl.lostSession(req, res);
			return;
		}
		// A flow control without a logged-in user is also handled as a lost session.
		SysUsersDO user = getUser(flowCtrl);

		if (user == null) { //用户为空,Session丢失
			myLog.log(LogLevel.WARNING, "Session Lost!");
			ServletFlowCtrl.lostSession(req, res);
			return;
		}

		String actFlag = flowCtrl.getControlActFlag();

		// No flag opens the main definition page.
		if (actFlag == null || actFlag.equalsIgnoreCase("")) {
			flowCtrl.addFlowElement(
					"rms/define/ReportDefineMain.jsp", "", "");

		}else{
			if (actFlag.equalsIgnoreCase("list")){
				// ReportDefineAct.doList reads tree_path from the request attributes, not the
				// parameters, so it is copied here.
				req.setAttribute("tree_path",flowCtrl.getParameter("tree_path"));
				flowCtrl.addFlowElement("ReportDefineAct","list","","");
				flowCtrl.addFlowElement(
						"rms/define/ReportDefineList.jsp", "", "");

			}else if (actFlag.equalsIgnoreCase("open")){
				// An existing "report_id" attribute takes priority. After a save that inserted a
				// record, doSave has already set it to the new key, which the request parameter
				// would not hold.
				if (req.getAttribute("report_id")==null){
					req.setAttribute("report_id",flowCtrl.getParameter("report_id"));
					}
				// 调用action打开报表定义
				flowCtrl.addFlowElement("ReportDefineAct","open","","");
				flowCtrl.addFlowElement("ReportDefineAct","getRptLevels","","");
				flowCtrl.addFlowElement(
						"rms/define/ReportDefineEdit.jsp", "", "");

			}else if (actFlag.equalsIgnoreCase("new")){  //进入新报表定义编辑
				// A new definition starts with only its tree_path filled in and goes straight to
				// the edit page, with no database step.
				String parmDbs[] = {
				  "tree_path"
                 };

				setReqForm("rptDef", parmDbs, req);

			flowCtrl.addFlowElement(
					"rms/define/ReportDefineEdit.jsp", "", "");

				
			}else if (actFlag.equalsIgnoreCase("changeDir")){//只修改TREE_PATH
				String parmDbs[] = {
						  "report_id"  //定义变量
		                 };

				// The form carries only report_id plus the new tree_path. The "save" step
				// therefore updates just that column (and the modifier fields) of the existing
				// record.
				DBSets db = setReqForm("rptDef", parmDbs, req); //通过set方法将参数传入前台表单"rptDef"

				db.addField("tree_path",DataType.STRING);
				db.setValue("tree_path",req.getParameter("new_path"));
				
				flowCtrl.addFlowElement("ReportDefineAct", "save", "", "");
				// The re-entered "list" takes tree_path from the request parameter, not from
				// new_path.
				flowCtrl.addFlowElement("ReportDefineCtrl","list","","");

			
			
			}else if (actFlag.equalsIgnoreCase("save")) { //保存报表定义

				String parmDbs[] = { //定义变量
						  "report_id",
						  "title_desc",
						  "sql_proc",
						  "report_type",
						  "tree_path",
						  "status",
						  "rpt_level"
		                 
		                 };

				// The form holds the definition fields from the edit page; an empty report_id
				// makes the "save" step insert a new record.
				setReqForm("rptDef", parmDbs, req); //通过set方法将参数传入前台表单"rptDef"


				flowCtrl.addFlowElement("ReportDefineAct", "save", "", "");
				flowCtrl.addFlowElement("ReportDefineCtrl", "open", "", "");




			}else if (actFlag.equalsIgnoreCase("delete")) { //删除报表定义

				// Passed as an attribute because ReportDefineAct.doDelete reads it from there.
				req.setAttribute("report_id",flowCtrl.getParameter("report_id"));

				flowCtrl.addFlowElement("ReportDefineAct",	"delete", "", "");
				flowCtrl.addFlowElement("ReportDefineCtrl","list","","");


			}else if (actFlag.equalsIgnoreCase("uploadPage")) { //进入上载界面



				req.setAttribute("report_id",flowCtrl.getParameter("report_id"));

				// Only shows the upload page; report_id is passed as an attribute for it.
				flowCtrl.addFlowElement("rms/define/ReportTemplateUpload.jsp","","");

		}else if (actFlag.equalsIgnoreCase("saveArg")){ //保存输入查询参数


			DBField dfs[] = {

					  new DBField("report_id",0),
					  new DBField("seq",10),
					  new DBField("arg_key",0),
					  new DBField("arg_type",0),
					  new DBField("sel_value",0),
					  new DBField("arg_label",0),
					  new DBField("required",0)
	               };

			// Built from DBField entries instead of plain names; "saveArg" then inserts or updates
			// and "open" redisplays the definition with its arguments.
			setReqForm("rptDefArg", dfs, req);

			flowCtrl.addFlowElement("ReportDefineAct", "saveArg", "", "");
			flowCtrl.addFlowElement("ReportDefineCtrl", "open", "", "");


		}else if (actFlag.equalsIgnoreCase("delArg")){ //删除输入查询参数

			String parmDbs[] = {

					  "report_id",
					  "seq"
	               };

			
			// Only the two key fields are needed for "deleteArg".
			setReqForm("rptDefArg", parmDbs, req);

			flowCtrl.addFlowElement("ReportDefineAct", "deleteArg", "", "");
			flowCtrl.addFlowElement("ReportDefineCtrl", "open", "", "");

			}

		}

		//跳到目标页

		flowCtrl.toNextPage();
		myLog.log(LogLevel.FINE, "ReportDefineCtrl end...");

	}

}
