/*
 * Dispatches fare-definition and standard-fare requests. It first confirms that the flow
 * controller and the logged-in user exist, then reads the control action flag and checks the
 * user's right code for that action. It then sets request attributes for later steps and queues
 * flow elements on the ServletFlowCtrl. The queued elements run in order when toNextPage is called
 * at the end: usually action handlers such as FareDefAct, FareContractAct or GenDefineAct,
 * followed by the JSP that renders their results. Several actions queue this servlet again with
 * another flag, so a save or delete ends by redisplaying a list or edit page.
 */
package com.eltemex.fms.fare.servlet;

import com.eltemex.servlet.ControlServlet;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.db.DBField;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.logging.LogLevel;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 费用定义主设置处理
 */
public class FareDefCtrl extends ControlServlet {
	
	/**
	 * Right codes passed to SysUsersDO.checkRight: the three FARE_DEFINE codes guard viewing,
	 * saving and cancelling fare definitions, and the two FARE_STANDARD codes guard viewing and
	 * editing standard fares.
	 */
	public static String FARE_DEFINE_LOOK = "7310";
	public static String FARE_DEFINE_UPDATE = "7320";
	public static String FARE_DEFINE_DELETE = "7330";
	
	public static String FARE_STANDARD_LOOK = "7340";
	public static String FARE_STANDARD_EDIT = "7341";

	/**
	 * 主控处理线程
	 */
	public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		myLog.log(LogLevel.FINE, "FareDefCtrl start...");
		super.service(req, res);
		// A null flow controller, like a null user below, means the session is gone; lostSession
		// handles the response and nothing is queued or forwarded.
		ServletFlowCtrl flowCtrl = ServletFlowCtrl.getCurrFlowCtrl(req, res);
		if (flowCtrl == null) {
			//用户会话信息丢失时
			myLog.log(LogLevel.WARNING, "FareDefCtrl will cancel due to session lost.");
			ServletFlowCtrl.lostSession(req, res);
			return;
		}
		SysUsersDO user = getUser(flowCtrl); //当前用户
		if (user == null) {
			//用户会话信息丢失时
			myLog.log(LogLevel.WARNING, "Session Lost!");
			ServletFlowCtrl.lostSession(req, res);
			return;
		}
		// A null or empty flag falls to the last else and shows the setup main page; a flag
		// matching no branch queues nothing here, and toNextPage still runs.
		String actFlag = flowCtrl.getControlActFlag();
		if ((actFlag != null) && (!actFlag.equalsIgnoreCase(""))) {
			
			if (actFlag.equalsIgnoreCase("treeList")) {
				//定义树查询
				if (!user.checkRight(FARE_DEFINE_LOOK)) {
					// Every denied checkRight sends the err104 message page and returns before
					// toNextPage, so none of that action's steps are queued.
					flowCtrl.toMessagePage("err104");
					return;
				}
				// The requested ordering is passed as an attribute so the queued FareDefAct list
				// step can use it.
				req.setAttribute("orderBy", flowCtrl.getParameter("orderBy"));
				
				flowCtrl.addFlowElement("FareDefAct", "list", "", "");
				flowCtrl.addFlowElement("fms/fare/FareLeft.jsp", "", "", "");
			} else if (actFlag.equalsIgnoreCase("fareCdSelect")) {
				//帮助：费用定义选择
				if (!user.checkRight(FARE_DEFINE_LOOK)) {
					flowCtrl.toMessagePage("err104");
					return;
				}
				// opa_type is set as an attribute only when the parameter is present; otherwise
				// later steps see no such attribute.
				String opa_type = flowCtrl.getParameter("opa_type");
				if (opa_type != null)
					req.setAttribute("opa_type", opa_type);
				flowCtrl.addFlowElement("FareDefAct", "list", "", "");
				flowCtrl.addFlowElement("fms/fare/FareCdSelect.jsp", "", "", "");
				
			} else if (actFlag.equalsIgnoreCase("fareSelect")) {
				//帮助：费用定义选择
				if (!user.checkRight(FARE_DEFINE_LOOK)) {
					flowCtrl.toMessagePage("err104");
					return;
				}
				flowCtrl.addFlowElement("FareDefAct", "list", "", "");
				flowCtrl.addFlowElement("fms/fare/FareDefineSelect.jsp", "", "", "");
			} else if (actFlag.equalsIgnoreCase("open")) {
				//费用定义,打开显示
				if (!user.checkRight(FARE_DEFINE_LOOK)) {
					flowCtrl.toMessagePage("err104");
					return;
				}
				req.setAttribute("fare_cd", flowCtrl.getParameter("fare_cd"));
				flowCtrl.addFlowElement("/FareDefAct", "open", "", "");
				//设定查询后的参数的值的名称
				String[] deftype = {"fareFinType"}; 
				req.setAttribute("defineType", deftype);
				flowCtrl.addFlowElement("GenDefineAct", "getByDefType", "", "");
				
				flowCtrl.addFlowElement("fms/fare/FareDefEdit.jsp", "", "", "");
			} else if (actFlag.equalsIgnoreCase("new")) {
				//新增费用定义
				if (!user.checkRight(FARE_DEFINE_LOOK)) {
					flowCtrl.toMessagePage("err104");
					return;
				}
				// Removing fareDef makes FareDefEdit.jsp start from an empty form rather than one
				// left by an earlier step in the same request, such as the save branch chaining
				// into new.
				if (req.getAttribute("fareDef") != null)
					//清除属性
					req.removeAttribute("fareDef");
					
				//设定查询后的参数的值的名称
				String[] deftype = {"fareFinType"}; 
				req.setAttribute("defineType", deftype);
				flowCtrl.addFlowElement("GenDefineAct", "getByDefType", "", "");
				
				flowCtrl.addFlowElement("fms/fare/FareDefEdit.jsp", "", "", "");
			} else if (actFlag.equalsIgnoreCase("save")) {
				//保存费用定义
				if (!user.checkRight(FARE_DEFINE_UPDATE)) {
					flowCtrl.toMessagePage("err104");
					return;
				}
				String[] parmDbs = {"fare_cd", "fare_name", "fare_type", "opa_type", "fin_type", "is_valid"};
				// setReqForm gathers the six listed request fields into a DBSets named fareDef
				// before FareDefAct save is queued.
				DBSets db = setReqForm("fareDef", parmDbs, req);
				flowCtrl.addFlowElement("/FareDefAct", "save", "", "");
				// A non-empty is_valid reopens the saved record in the edit page; an empty one
				// chains this servlet's new action, which clears fareDef and shows a blank form.
				if (!db.getStringValue("is_valid").equals("")) {
					String[] deftype = {"fareFinType"}; 
					req.setAttribute("defineType", deftype);
					flowCtrl.addFlowElement("GenDefineAct", "getByDefType", "", "");
					flowCtrl.addFlowElement("fms/fare/FareDefEdit.jsp", "", "", "");
				} else
					flowCtrl.addFlowElement("FareDefCtrl", "new", "", "");
			} else if (actFlag.equalsIgnoreCase("cancel")) {
				//费用定义作废处理
				if (!user.checkRight(FARE_DEFINE_DELETE)) {
					flowCtrl.toMessagePage("err104");
					return;
				}
				req.setAttribute("fare_cd", flowCtrl.getCurrentReq().getParameter("fare_cd"));
				// cancel is queued before open, so the edit page shows the record as it is after
				// cancelling.
				flowCtrl.addFlowElement("/FareDefAct", "cancel", "", "");
				flowCtrl.addFlowElement("/FareDefAct", "open", "", "");
				
				//设定查询后的参数的值的名称
				String[] deftype = {"fareFinType"}; 
				req.setAttribute("defineType", deftype);
				flowCtrl.addFlowElement("GenDefineAct", "getByDefType", "", "");
				
				flowCtrl.addFlowElement("fms/fare/FareDefEdit.jsp", "", "", "");
			} else if (actFlag.equalsIgnoreCase("standardFare")) {
				//进入到标准费用列表页面
				if (!user.checkRight(FARE_STANDARD_LOOK) && !user.checkRight(FARE_STANDARD_EDIT)) {
					flowCtrl.toMessagePage("err104");
					return;
				}
				String[] parmDbs = {"standard"};
				DBSets db = setReqForm("parmDbs", parmDbs, req);
				// standard is set to 0 whatever the form sent, so the query always runs with the
				// same standard value that saveStandard stores.
				db.setValue("standard", "0");
				flowCtrl.addFlowElement("/FareContractAct", "query", "", "");
				flowCtrl.addFlowElement("fms/fare/FareStandardList.jsp", "", "", "");
			} else if (actFlag.equalsIgnoreCase("saveStandard")) {
				//保存标准费用,company_id默认为0
				if (!user.checkRight(FARE_STANDARD_EDIT)) {
					flowCtrl.toMessagePage("err104");
					return;
				}
				DBField[] dfs = new DBField[6];
				dfs[0] = new DBField("contract_no", 0);
				dfs[1] = new DBField("company_id", 0);
				dfs[2] = new DBField("valid_s_date", 20);
				dfs[3] = new DBField("valid_e_date", 20);
				dfs[4] = new DBField("remarks", 0);
				dfs[5] = new DBField("standard", 1);
				
				DBSets db = setReqForm("fareHd", dfs, req);
				// company_id and standard are overwritten with 0 regardless of input, so the saved
				// header matches what the standardFare list queries.
				db.setValue("company_id", "0");
				db.setValue("standard", "0");
				flowCtrl.addFlowElement("/FareContractAct", "save", "", "");
				// Queueing this servlet with standardFare reloads the list after the save; that
				// pass checks rights again.
				flowCtrl.addFlowElement("/FareDefCtrl", "standardFare", "", "");
				
			} else if (actFlag.equalsIgnoreCase("deleteStandard")) {
				//删除标准费用
				if (!user.checkRight(FARE_STANDARD_EDIT)) {
					flowCtrl.toMessagePage("err104");
					return;
				}
				req.setAttribute("contract_no", req.getParameter("contract_no"));
				flowCtrl.addFlowElement("/FareContractAct", "delete", "", "");
				flowCtrl.addFlowElement("/FareDefCtrl", "standardFare", "", "");
			} else if (actFlag.equalsIgnoreCase("standardEdit")) {
				//标准费用编辑界面显示
				if (!user.checkRight(FARE_STANDARD_EDIT)) {
					flowCtrl.toMessagePage("err104");
					return;
				}
				try{
					// new Integer throws for a missing or non-numeric page parameter; the
					// exception is swallowed and no page attribute is set.
					req.setAttribute("page", new Integer(req.getParameter("page")));
				}catch(Exception e){}
				req.setAttribute("contract_no", req.getParameter("contract_no"));
				req.setAttribute("fare_cd", req.getParameter("fare_cd"));
				req.setAttribute("isValid", req.getParameter("is_valid"));
				// The moneyUnit and proxyOpaType groups are loaded before FareContractAct fareEdit
				// runs and the edit page renders.
				String[] moneytype = {"moneyUnit", "proxyOpaType"};
				req.setAttribute("defineType", moneytype);
				flowCtrl.addFlowElement("GenDefineAct", "getByDefType", "", "");
				flowCtrl.addFlowElement("/FareContractAct", "fareEdit", "", "");
				flowCtrl.addFlowElement("fms/fare/FareStandardEdit.jsp", "", "", "");
			} else if (actFlag.equalsIgnoreCase("fareFormula")) {
				//费用定义中费用条件项的定义
				req.setAttribute("value_desc", flowCtrl.getParameter("value_desc"));
				
				flowCtrl.addFlowElement("fms/fare/FareFormulaEdit.jsp", "", "", "");
			} else if (actFlag.equalsIgnoreCase("spFareDef")) {
				//特殊费用条件项的定义
				String spType = req.getParameter("fareparm");
				// fareparm values 2, C and D each load one definition group before
				// FareFormulaCt.jsp; any other value, or none, shows the page without a loaded
				// list.
				if (spType != null) {
					req.setAttribute("fareparm", spType);
					if (spType.equals("2")) {
						//集装箱类型CT
						String[] defType = {"ctType"}; 
						req.setAttribute("defineType", defType);
						flowCtrl.addFlowElement("GenDefineAct", "getByDefType", "", "");
					} else if (spType.equals("C")) {
						//散货种类
						String[] defType = {"bulkCatagory"}; 
						req.setAttribute("defineType", defType);
						flowCtrl.addFlowElement("GenDefineAct", "getByDefType", "", "");
					} else if (spType.equals("D")) {
						//劳务散货等级
						String[] defType = {"bulkAgentGrade"}; 
						req.setAttribute("defineType", defType);
						flowCtrl.addFlowElement("GenDefineAct", "getByDefType", "", "");
					}
				}
				
				flowCtrl.addFlowElement("fms/fare/FareFormulaCt.jsp", "", "", "");
			} else if (actFlag.equalsIgnoreCase("fareSave")) {
				//标准费用费率保存
				if (!user.checkRight(FARE_STANDARD_EDIT)) {
					flowCtrl.toMessagePage("err104");
					return;
				}
				String[] parmDbs = {"seq", "contract_no", "fare_cd", "condition", "fare_value"
								, "value_desc", "money_type", "fare_unit", "io_type", "trade_type"
								, "ship_load", "cargo_type", "ct_status", "spec_condition", "unit_desc"
								, "driver_type", "fare_area", "proxy_type"};
				// The returned DBSets is not kept; only the effect of collecting these 18 fields
				// under inputFare is relied on before fareSave.
				setReqForm("inputFare", parmDbs, req);
				flowCtrl.addFlowElement("/FareContractAct", "fareSave", "", "");
				// After a rate is saved or deleted, standardEdit redisplays the contract's edit
				// page, reading contract_no and fare_cd from the request parameters again.
				flowCtrl.addFlowElement("/FareDefCtrl", "standardEdit", "", "");
			} else if (actFlag.equalsIgnoreCase("fareDelete")) {
				//删除标准费用明细
				if (!user.checkRight(FARE_STANDARD_EDIT)) {
					flowCtrl.toMessagePage("err104");
					return;
				}
				req.setAttribute("seq", flowCtrl.getCurrentReq().getParameter("seq"));
				req.setAttribute("contract_no", flowCtrl.getCurrentReq().getParameter("contract_no"));
				flowCtrl.addFlowElement("/FareContractAct", "fareDelete", "", "");
				flowCtrl.addFlowElement("/FareDefCtrl", "standardEdit", "", "");
			} else if (actFlag.equalsIgnoreCase("popquery")) {
				//弹出查询
				req.setAttribute("fare_type", flowCtrl.getParameter("fare_type"));
				req.setAttribute("contract_no", flowCtrl.getParameter("contract_no"));
				flowCtrl.addFlowElement("/FareDefAct", "popquery", "", "");
				flowCtrl.addFlowElement("fms/fare/FarePopQuery.jsp", "", "", "");
			}
		} else {
			//初始化操作
			if (!user.checkRight(FARE_DEFINE_LOOK)) {
				flowCtrl.toMessagePage("err104");
				return;
			}
			// With no action flag the user only needs the look right to reach the fare setup main
			// page.
			flowCtrl.addFlowElement("fms/fare/FareSetupMain.jsp", "", "", "");
		}
		// Runs the queued elements in the order they were added.
		flowCtrl.toNextPage();
		myLog.log(LogLevel.FINE, "FareDefCtrl end...");
	}
}
