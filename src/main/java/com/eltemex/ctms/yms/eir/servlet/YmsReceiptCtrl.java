/*
 * Dispatches the receipt (EIR) screens of the yard module by the action flag carried with each
 * request. doPost first makes sure a ServletCtrlUtil and a signed-in SysUsersDO exist, then runs
 * one branch per flag. Each branch copies request parameters into request attributes, builds
 * filter Hashtables or row Vectors, and queues flow elements (a target path, an action name and a
 * page path) that toNextPage runs in the order they were added. getReceipt and getDestination put
 * receiptV and destV on the request, so the branches call them before queuing the YmsReceiptAct
 * steps that follow. The controlQuery branch also keeps its last filter values in session
 * attributes whose keys start with eir.
 */
package com.eltemex.ctms.yms.eir.servlet;

import com.eltemex.ctms.util.SysArg;
import com.eltemex.ctms.yms.eir.YmsDestinationDO;
import com.eltemex.ctms.yms.eir.YmsReceiptDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Keeps no per-request fields: each request's data travels through the ServletCtrlUtil made in
 * doPost and through request and session attributes.
 */
public class YmsReceiptCtrl extends HttpServlet {

	/**
	 * Set once in init and used for INFO-level traces of a lost session and of the action flag.
	 */
	private Logger myLog = null;

	/**
	 * Calls super.init first so the servlet config is stored before the package logger is
	 * obtained.
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		myLog = MyLogger.getLogger("com.eltemex.ctms.yms.eir.servlet");
	}

	public void destroy() {
	}

	/**
	 * GET and POST share one dispatch path, so every action flag behaves the same whichever method
	 * sends it.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		this.doPost(request, response);
	}
	
	/**
	 * Each path through this method ends either in lost-session handling with an early return, or
	 * in the single toNextPage call at the bottom that runs the queued flow.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// A null helper means there is no usable session for this request, so the lost-session
		// page is produced and no branch runs.
		ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request,response);
		
		if(ctrlSer == null){
			myLog.log(LogLevel.INFO, "no get session...");
			ServletCtrlUtil.lostSession(request, response);
			return;
		}
		
		// The session attribute userInfo holds the signed-in user; when it is missing every action
		// is refused the same way as a missing session.
		SysUsersDO user = (SysUsersDO) ctrlSer.getCurrentSession().getAttribute("userInfo");
		if(user == null){
			ServletCtrlUtil.lostSession(request, response); 
			return;
		}
		// The flag selects at most one branch below; a flag that matches none queues nothing, and
		// only toNextPage runs.
		String actFlag = ctrlSer.getControlActFlag();
		myLog.log(LogLevel.INFO, new StringBuffer("############ Action Flag :############").append(actFlag).toString());
		if (actFlag.equals("open")) {
		    // For one fixed user id an extra YmsReceiptAct step, setshotName2chnName, is queued
		    // ahead of the entry page.
		    if (user.getUserId().equalsIgnoreCase("sampleuser")) {
		        ctrlSer.addFlowElement("/YmsReceiptAct", "setshotName2chnName"
		                , "/ctms/yms/eir/EirInExPage.jsp");
		    }
		    ctrlSer.addFlowElement("/ctms/yms/eir/EirInExPage.jsp", "", "");
		} else if (actFlag.equals("selectOpen")) {
			// The raw reqType is passed through for the query page; turnport is derived from
			// reqType and erType below.
			ctrlSer.getCurrentReq().setAttribute("reqType", ctrlSer.getCurrentReq().getParameter("reqType"));
			String reqType = ctrlSer.getCurrentReq().getParameter("reqType");
			String erType = ctrlSer.getCurrentReq().getParameter("erType");
			String turnport = null;
			if(reqType.equals("I") && erType.equals("C"))
				turnport = "IN";
			else if(reqType.equals("E") && erType.equals("C"))
				turnport = "EN";
		    ctrlSer.getCurrentReq().setAttribute("turnport", turnport);
			ctrlSer.getCurrentReq().setAttribute("erType",erType);
			ctrlSer.addFlowElement("/ctms/yms/eir/EirInfoQuery.jsp", "", "");
		} else if(actFlag.equals("centerOpen")){ 
			// Only forwards to the control-center page; no data is prepared here.
			ctrlSer.addFlowElement("/ctms/yms/eir/EirControlCenter.jsp", "", "");
		} else if (actFlag.equals("add")) {
			// reqType, turnport and erType are copied from parameters to attributes unchanged, so
			// EirInfoOpen.jsp can read them as attributes.
			ctrlSer.getCurrentReq().setAttribute("reqType", ctrlSer.getCurrentReq().getParameter("reqType"));
			ctrlSer.getCurrentReq().setAttribute("turnport", ctrlSer.getCurrentReq().getParameter("turnport"));
			ctrlSer.getCurrentReq().setAttribute("erType", ctrlSer.getCurrentReq().getParameter("erType"));
			ctrlSer.addFlowElement("/ctms/yms/eir/EirInfoOpen.jsp", "", "");
		} else if(actFlag.equals("new")){

			//add right check
			if(user == null || user.checkRight(SysArg.EIR_INPUT) == false){
				// Without the EIR_INPUT right the request gets error code err008 and is sent to
				// lost-session handling, so no new-receipt page is built.
				ctrlSer.getCurrentReq().setAttribute("errmsg", "err008");
				ServletCtrlUtil.lostSession(request, response);
				return;
			}
			
			// blNo decides below which entry page is shown and whether bill-of-lading data is
			// loaded first.
			String blNo = ctrlSer.getCurrentReq().getParameter("blNo");
			String reqType = ctrlSer.getCurrentReq().getParameter("reqType");
			ctrlSer.getCurrentReq().setAttribute("reqType", reqType);
			String tradeType = ctrlSer.getCurrentReq().getParameter("tradeType");
			String turnport = request.getParameter("turnport");
			ctrlSer.getCurrentReq().setAttribute("turnport", turnport);
			String erType = request.getParameter("erType");
			// When erType is absent it defaults to C if turnport is IN or EN, or if a tradeType
			// other than 2 is given; otherwise N. Example: turnport null and tradeType 1 give C,
			// while tradeType 2 gives N.
			if(erType == null && (turnport!=null && (turnport.equals("IN") || turnport.equals("EN")) ||
								  tradeType!=null && !tradeType.equals("2")))
				erType = "C";
			else if(erType == null)
		   		erType = "N";
			ctrlSer.getCurrentReq().setAttribute("erType", erType);
			// A missing reqType is inferred from turnport (EN gives E, IN gives I); with any other
			// turnport the attribute stays null as set above.
			if(reqType == null){
				if(turnport!=null && turnport.equals("EN"))
					ctrlSer.getCurrentReq().setAttribute("reqType", "E");
				else if(turnport!=null && turnport.equals("IN"))
					ctrlSer.getCurrentReq().setAttribute("reqType", "I");				
			} else
				ctrlSer.getCurrentReq().setAttribute("reqType", reqType);
			// When the user belongs to a company, that id is exposed as company_id and the company
			// lookup is queued before any later step.
			if (user.getCompanyId() != null && !user.getCompanyId().equals(""))
			{
				ctrlSer.getCurrentReq().setAttribute("company_id", user.getCompanyId());
				ctrlSer.addFlowElement("/GenCompanyAct", "open", "/ctms/yms/eir/EirInfoOpen.jsp");
			}
			// With a bill-of-lading number the chain loads the bill, fills receipt data from it,
			// loads the company again and shows EirInfoNew.jsp; without one only the no-BL entry
			// page is shown.
			if(blNo != null && !blNo.equals("")) {
				ctrlSer.getCurrentReq().setAttribute("bl_no", blNo);
				ctrlSer.addFlowElement("/BmsBillLadingAct", "open", "/ctms/yms/eir/EirInfoOpen.jsp");
				ctrlSer.addFlowElement("/YmsReceiptAct", "infoWithBL", "/ctms/yms/eir/EirInfoOpen.jsp");
				ctrlSer.addFlowElement("/GenCompanyAct", "open", "/ctms/yms/eir/EirInfoOpen.jsp");
				ctrlSer.addFlowElement("/ctms/yms/eir/EirInfoNew.jsp", "", "");
			} else {
				ctrlSer.addFlowElement("/ctms/yms/eir/EirInfoNewNoBL.jsp", "", "");
			}
		} else if(actFlag.equals("save")) {

			//add right check
			if(user == null || user.checkRight(SysArg.EIR_INPUT) == false){
				// Same EIR_INPUT check as for new: on failure err008 is set and the save does not
				// happen.
				ctrlSer.getCurrentReq().setAttribute("errmsg", "err008");
				ServletCtrlUtil.lostSession(request, response);
				return;
			}
			
			String blNo = ctrlSer.getCurrentReq().getParameter("blNo");
			String reqType = ctrlSer.getCurrentReq().getParameter("reqType");
			ctrlSer.getCurrentReq().setAttribute("reqType", reqType);
			String erType = request.getParameter("erType");
			ctrlSer.getCurrentReq().setAttribute("erType", erType);
			ctrlSer.getCurrentReq().setAttribute("turnport", ctrlSer.getCurrentReq().getParameter("turnport"));
			// hs is the list filter used after the insert; blNo together with status D is added
			// only when a bill-of-lading number is given.
			Hashtable hs = new Hashtable();
			if(blNo != null && !blNo.equals("")) {
				hs.put("blNo", blNo);
				hs.put("status", "D");
			}
			if(erType != null && !erType.equals(""))
				hs.put("erType", erType);
			// 获取当前的用户所在公司，显示当前公司的提柜单
			if (user.getCompanyId() != null && !user.getCompanyId().equals(""))
			{
				hs.put("companyId", user.getCompanyId());
			}
			// A missing page parameter defaults to page 1, so the list filter always carries a
			// page.
			Integer page = ctrlSer.getIntegerParameter("page");
			if(page == null) {
				page = new Integer(1);
			}
			hs.put("page", page);
			request.setAttribute("receiptHs", hs);

			// Builds receiptV and destV from the submitted form before the insert step is queued.
			getReceipt(ctrlSer);
			getDestination(ctrlSer);
			ctrlSer.addFlowElement("/YmsReceiptAct", "insert", "/ctms/yms/eir/EirInfoNew.jsp");
			if("I".equals(reqType)) {
				ctrlSer.addFlowElement("/YmsReceiptAct", "query", "/ctms/yms/eir/EirInfoQuery.jsp");
				ctrlSer.addFlowElement("/ctms/yms/eir/EirInfoQuery.jsp", "", "");
			} else {
				ctrlSer.addFlowElement("/YmsReceiptAct", "detail", "/ctms/yms/eir/EirInfoEdit.jsp");
				ctrlSer.addFlowElement("/ctms/yms/eir/EirInfoEdit.jsp", "", "");
			}
		} else if (actFlag.equals("detail")) {
			// status chooses the page: D or EX reopen the editable form, and any other value,
			// including none, shows the read-only view after a damage check.
			String status = ctrlSer.getCurrentReq().getParameter("status");
			ctrlSer.getCurrentReq().setAttribute("reqNo", request.getParameter("reqNo"));
			ctrlSer.getCurrentReq().setAttribute("reqType", ctrlSer.getCurrentReq().getParameter("reqType"));
			ctrlSer.getCurrentReq().setAttribute("turnport", ctrlSer.getCurrentReq().getParameter("turnport"));
			ctrlSer.getCurrentReq().setAttribute("status", status);
			// 获取当前的用户所在公司，显示当前公司的提柜单
			if (user.getCompanyId() != null && !user.getCompanyId().equals(""))
			{
				ctrlSer.getCurrentReq().setAttribute("company_id", user.getCompanyId());
				ctrlSer.addFlowElement("/GenCompanyAct", "open", "/ctms/yms/eir/EirInfoOpen.jsp");
			}
			ctrlSer.addFlowElement("/YmsReceiptAct", "detail", "/ctms/yms/eir/EirInfoEdit.jsp");
			if(status != null && (status.equals("D") || status.equals("EX"))) {
				// EX is also exposed as exStatus so the edit page can tell it apart from D.
				if (status.equals("EX")){
					request.setAttribute("exStatus",status);
				}
				ctrlSer.addFlowElement("/ctms/yms/eir/EirInfoEdit.jsp", "", "");
			} else {
				// opaStatus is passed through only for the read-only view path.
				String opaStatus = ctrlSer.getCurrentReq().getParameter("opaStatus");
				ctrlSer.getCurrentReq().setAttribute("opaStatus", opaStatus);
				ctrlSer.addFlowElement("/YmsCtDamagedAct", "chkDamage", "/ctms/yms/eir/EirInfoView.jsp");
				ctrlSer.addFlowElement("/ctms/yms/eir/EirInfoView.jsp", "", "");
			}
		} else if (actFlag.equals("update")) {

			//add right check
			if(user == null || user.checkRight(SysArg.EIR_INPUT) == false){
				// Updating needs the EIR_INPUT right; on failure err008 is set and nothing is
				// updated.
				ctrlSer.getCurrentReq().setAttribute("errmsg", "err008");
				ServletCtrlUtil.lostSession(request, response);
				return;
			}
			
			// The edited rows and destinations are rebuilt from the form, the same way as for
			// save.
			getReceipt(ctrlSer);
			getDestination(ctrlSer);
			request.setAttribute("reqNo", request.getParameter("reqNo"));
			ctrlSer.getCurrentReq().setAttribute("reqType", ctrlSer.getCurrentReq().getParameter("reqType"));
			ctrlSer.getCurrentReq().setAttribute("turnport", ctrlSer.getCurrentReq().getParameter("turnport"));
			// 当前用户的机构
			ctrlSer.getCurrentReq().setAttribute("companyId", user.getCompanyId());

			// detail is queued after update, so on this request it runs once update has run, and
			// the edit page then opens.
			ctrlSer.addFlowElement("/YmsReceiptAct", "update", "/ctms/yms/eir/EirInfoEdit.jsp");
			ctrlSer.addFlowElement("/YmsReceiptAct", "detail", "/ctms/yms/eir/EirInfoEdit.jsp");
			ctrlSer.addFlowElement("/ctms/yms/eir/EirInfoEdit.jsp", "", "");
		} else if (actFlag.equals("delete")) {

			//add right check
			if(user == null || user.checkRight(SysArg.EIR_INPUT) == false){
				// Deleting needs the EIR_INPUT right; on failure err008 is set and nothing is
				// removed.
				ctrlSer.getCurrentReq().setAttribute("errmsg", "err008");
				ServletCtrlUtil.lostSession(request, response);
				return;
			}
			
			// checkList holds every ticked request number; a request with none ticked passes null.
			String[] reqNos = ctrlSer.getCurrentReq().getParameterValues("checkList");
			ctrlSer.getCurrentReq().setAttribute("reqNos", reqNos);
			ctrlSer.getCurrentReq().setAttribute("reqType", ctrlSer.getCurrentReq().getParameter("reqType"));
			String turnport = request.getParameter("turnport");
			ctrlSer.getCurrentReq().setAttribute("turnport", turnport);
			String erType = request.getParameter("erType");
			ctrlSer.getCurrentReq().setAttribute("erType", erType);
			// hs repeats the list filter (company, page defaulting to 1, optional erType) for the
			// steps that follow the delete.
			Hashtable hs = new Hashtable();
			// 获取当前的用户所在公司，显示当前公司的提柜单
			if (user.getCompanyId() != null && !user.getCompanyId().equals(""))
			{
				hs.put("companyId", user.getCompanyId());
			}
			Integer page = ctrlSer.getIntegerParameter("page");
			if(page == null)
				page = new Integer(1);
			hs.put("page", page);
			if(erType != null && !erType.equals(""))
				hs.put("erType", erType);
			request.setAttribute("receiptHs", hs);

			ctrlSer.addFlowElement("/YmsReceiptAct", "delete", "/ctms/yms/eir/EirInfoQuery.jsp");
			// After the delete this servlet is queued again with the query action to rebuild the
			// list.
			ctrlSer.addFlowElement("/YmsReceiptCtrl", "query", "");
		} else if (actFlag.equals("submit")) {

			//add right check
			if(user == null || user.checkRight(SysArg.EIR_INPUT) == false){
				// Submitting needs the EIR_INPUT right; on failure err008 is set and nothing is
				// submitted.
				ctrlSer.getCurrentReq().setAttribute("errmsg", "err008");
				ServletCtrlUtil.lostSession(request, response);
				return;
			}
			
			String list = ctrlSer.getCurrentReq().getParameter("list");
			ctrlSer.getCurrentReq().setAttribute("reqType", ctrlSer.getCurrentReq().getParameter("reqType"));

			// list=Y means a bulk submit of the rows ticked under checkSubmit from the list page;
			// any other value submits the single record open in the edit form.
			if(list != null && list.equals("Y")) {
				String[] reqNos = ctrlSer.getCurrentReq().getParameterValues("checkSubmit");
				ctrlSer.getCurrentReq().setAttribute("reqNos", reqNos);
			    String erType = ctrlSer.getCurrentReq().getParameter("erType");
				ctrlSer.getCurrentReq().setAttribute("erType", erType);
				ctrlSer.getCurrentReq().setAttribute("turnport", ctrlSer.getCurrentReq().getParameter("turnport"));
				Hashtable hs = new Hashtable();
				// 获取当前的用户所在公司，显示当前公司的提柜单
				if (user.getCompanyId() != null && !user.getCompanyId().equals(""))
				{
					hs.put("companyId", user.getCompanyId());
				}
				if(erType != null && !erType.equals(""))
					hs.put("erType", erType);
				Integer page = ctrlSer.getIntegerParameter("page");
				if(page == null)
					page = new Integer(1);
				hs.put("page", page);
				request.setAttribute("receiptHs", hs);
				// The submit runs first and the query action of this servlet is queued after it to
				// reload the list.
				ctrlSer.addFlowElement("/YmsReceiptAct", "submit", "/ctms/yms/eir/EirInfoQuery.jsp");
				ctrlSer.addFlowElement("/YmsReceiptCtrl", "query", "");
			} else {
				getReceipt(ctrlSer);
				getDestination(ctrlSer);
				//added for throw the request No
				String reqNo = ctrlSer.getCurrentReq().getParameter("reqNo");
				// reqNo is read both as its first value and as all values, so the submit step
				// receives the single number and the full array.
				String[] reqNos = ctrlSer.getCurrentReq().getParameterValues("reqNo");
				ctrlSer.getCurrentReq().setAttribute("reqNo", reqNo);
				ctrlSer.getCurrentReq().setAttribute("reqNos", reqNos);
				ctrlSer.getCurrentReq().setAttribute("turnport", ctrlSer.getCurrentReq().getParameter("turnport"));
				// The form is saved with update before submit, and detail reloads it before the
				// read-only view page opens.
				ctrlSer.addFlowElement("/YmsReceiptAct", "update", "/ctms/yms/eir/EirInfoEdit.jsp");
				ctrlSer.addFlowElement("/YmsReceiptAct", "submit", "/ctms/yms/eir/EirInfoEdit.jsp");
				ctrlSer.addFlowElement("/YmsReceiptAct", "detail", "/ctms/yms/eir/EirInfoEdit.jsp");
				ctrlSer.addFlowElement("/ctms/yms/eir/EirInfoView.jsp", "", "");
			}
		} else if (actFlag.equals("plat")) {
			// selType is forwarded only when present, so the vehicle list sees no attribute rather
			// than a null one.
			if(request.getParameter("selType") != null) {
				request.setAttribute("selType", request.getParameter("selType"));
			}
			ctrlSer.addFlowElement("/GenVehiclesAct", "getVehicle", "/ctms/yms/eir/EirVehicleList.jsp");
			ctrlSer.addFlowElement("/ctms/yms/eir/EirVehicleList.jsp", "", "");
		} else if (actFlag.equals("dofree")) {
			// The ticked vehicles are freed first, then the vehicle list is reloaded so the page
			// shows the result.
			String[] vehicleNos = ctrlSer.getCurrentReq().getParameterValues("checkList");
			ctrlSer.getCurrentReq().setAttribute("vehicleNos", vehicleNos);
			ctrlSer.addFlowElement("/GenVehiclesAct", "doFree", "/ctms/yms/eir/EirVehicleList.jsp");
			ctrlSer.addFlowElement("/GenVehiclesAct", "getVehicle", "/ctms/yms/eir/EirVehicleList.jsp");
			ctrlSer.addFlowElement("/ctms/yms/eir/EirVehicleList.jsp", "", "");
		} else if (actFlag.equals("confirm")) {

			//add right check
			if(user == null || user.checkRight(SysArg.EIR_CONFIRM) == false){
				// Confirming needs the separate EIR_CONFIRM right; on failure err008 is set and
				// nothing is confirmed.
				ctrlSer.getCurrentReq().setAttribute("errmsg", "err008");
				ServletCtrlUtil.lostSession(request, response);
				return;
			}
			
			String self = null;
			String selfOwn = ctrlSer.getCurrentReq().getParameter("selfOwn");
			if(selfOwn != null && selfOwn.equals("Y")) {
				self = "I";
			} else if(selfOwn != null && selfOwn.equals("N")){
				self = "O";
			}

			ctrlSer.getCurrentReq().setAttribute("reqNo1", request.getParameter("reqNo1"));
			ctrlSer.getCurrentReq().setAttribute("reqNo2", request.getParameter("reqNo2"));
			ctrlSer.getCurrentReq().setAttribute("self", self);
			ctrlSer.getCurrentReq().setAttribute("optional11", request.getParameter("optional11"));
			ctrlSer.getCurrentReq().setAttribute("optional12", request.getParameter("optional12"));
			// Vehicle, driver and carrier are passed on only for self I.
			if(self != null && self.equals("I")) {
				ctrlSer.getCurrentReq().setAttribute("vehicleNo", request.getParameter("vehicleNo"));
				ctrlSer.getCurrentReq().setAttribute("driver", request.getParameter("driver"));
				ctrlSer.getCurrentReq().setAttribute("carrierNo", request.getParameter("carrierNo"));
			}
			ctrlSer.addFlowElement("/YmsReceiptAct", "confirm", "/ctms/yms/eir/EirControlCenter.jsp");
			ctrlSer.addFlowElement("/ctms/yms/eir/EirControlCenter.jsp", "", "");
		} else if (actFlag.equals("unconfirm")) {

			//add right check
			if(user == null || user.checkRight(SysArg.EIR_UNCONFIRM) == false){
				// Reversing a confirmation needs the EIR_UNCONFIRM right; on failure err008 is
				// set.
				ctrlSer.getCurrentReq().setAttribute("errmsg", "err008");
				ServletCtrlUtil.lostSession(request, response);
				return;
			}
			ctrlSer.getCurrentReq().setAttribute("reqType", ctrlSer.getCurrentReq().getParameter("reqType"));
			// The form rows and destinations are rebuilt before the unconfirm step is queued.
			getReceipt(ctrlSer);
			getDestination(ctrlSer);
			ctrlSer.getCurrentReq().setAttribute("reqNo", request.getParameter("reqNo"));

			{
				// Tests EIR_UNCONFIRM again; if it were false, a non-empty superUser session
				// attribute would still queue the unconfirm step, and otherwise errmsg inf034 is
				// set and only the result page runs.
				if(user.checkRight(SysArg.EIR_UNCONFIRM) == true)
				    ctrlSer.addFlowElement("/YmsReceiptAct", "unconfirm", "");
				else {
					HttpSession s = request.getSession();
					String sU = (String)s.getAttribute("superUser");
					if(sU != null && !sU.equals(""))
					    ctrlSer.addFlowElement("/YmsReceiptAct", "unconfirm", "");
					else
						request.setAttribute("errmsg", "inf034");
				}
			}

			// The generic result page is queued in every case of this branch.
			ctrlSer.addFlowElement("/util/submitOK.jsp", "", "");
		} else if (actFlag.equals("getVehicle")) {
			ctrlSer.addFlowElement("/GenVehiclesAct", "getVehicle", "/ctms/yms/eir/EirVehicleList.jsp");
			ctrlSer.addFlowElement("/ctms/yms/eir/EirVehicleList.jsp", "", "");
		} else if (actFlag.equals("controlQuery")) {
			// For reqNo, companyId, companyDesc, reqDate and reqType a non-empty parameter is used
			// and remembered in the session; when it is absent the remembered value is reused
			// unless getSession is N. Example: reqNo R1 stores eirReqNo; a later request without
			// reqNo filters on R1, but with getSession=N it drops the filter while the session
			// still holds R1.
			Hashtable hs = new Hashtable();
			String getSession = request.getParameter("getSession");
			String tmpStr = request.getParameter("reqNo");
			String tmpS = (String)ctrlSer.getCurrentSession().getAttribute("eirReqNo");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("reqNo", tmpStr);
				ctrlSer.getCurrentSession().setAttribute("eirReqNo", tmpStr);
			} else if(tmpS != null && !tmpS.equals("")) {
				if(getSession == null || !getSession.equals("N")) {
					hs.put("reqNo", tmpS);
				}
			}
			tmpStr = request.getParameter("status");
			tmpS = (String)ctrlSer.getCurrentSession().getAttribute("eirStatus");
			// status M is never used or remembered. An empty status with no usable session value
			// falls to the default S; M with no usable session value, or an absent status with
			// none, adds no status at all.
			if(tmpStr != null && !tmpStr.equals("") && !tmpStr.equals("M")) {
				hs.put("status", tmpStr);
				ctrlSer.getCurrentSession().setAttribute("eirStatus", tmpStr);
			} else if(tmpS != null && !tmpS.equals("") && (getSession == null || !getSession.equals("N"))) {
				hs.put("status", tmpS);
			} else if(tmpStr != null && !tmpStr.equals("M")) {
				hs.put("status", "S");
			}
			// This query always filters on self O.
			hs.put("self", "O");
			tmpStr = request.getParameter("companyId");
			tmpS = (String)ctrlSer.getCurrentSession().getAttribute("eirCompanyId");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("companyId", tmpStr);
				ctrlSer.getCurrentSession().setAttribute("eirCompanyId", tmpStr);
			} else if(tmpS != null && !tmpS.equals("")) {
				if(getSession == null || !getSession.equals("N")) {
					hs.put("companyId", tmpS);
				}
			}
			tmpStr = request.getParameter("companyDesc");
			tmpS = (String)ctrlSer.getCurrentSession().getAttribute("eirCompanyDesc");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("companyDesc", tmpStr);
				ctrlSer.getCurrentSession().setAttribute("eirCompanyDesc", tmpStr);
			} else if(tmpS != null && !tmpS.equals("")) {
				if(getSession == null || !getSession.equals("N")) {
					hs.put("companyDesc", tmpS);
				}
			}
			tmpStr = request.getParameter("reqDate");
			tmpS = (String)ctrlSer.getCurrentSession().getAttribute("eirReqDate");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("reqDate", tmpStr);
				ctrlSer.getCurrentSession().setAttribute("eirReqDate", tmpStr);
			} else if(tmpS != null && !tmpS.equals("")) {
				if(getSession == null || !getSession.equals("N")) {
					hs.put("reqDate", tmpS);
				}
			}
			tmpStr = request.getParameter("reqType");
			tmpS = (String)ctrlSer.getCurrentSession().getAttribute("eirReqType");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("reqType", tmpStr);
				ctrlSer.getCurrentSession().setAttribute("eirReqType", tmpStr);
			} else if(tmpS != null && !tmpS.equals("")) {
				if(getSession == null || !getSession.equals("N")) {
					hs.put("reqType", tmpS);
				}
			}
			// containerNo is taken only from this request and is not remembered in the session.
			tmpStr = request.getParameter("containerNo");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("containerNo", tmpStr);
			}
			request.setAttribute("cqHs", hs);
			ctrlSer.addFlowElement("/YmsReceiptAct", "controlQuery", "/ctms/yms/eir/EirList.jsp");
			ctrlSer.addFlowElement("/ctms/yms/eir/EirList.jsp", "", "");
		} else if (actFlag.equals("query")) {
			Hashtable hs = new Hashtable();
			String tmpStr = request.getParameter("reqNo");
			// iflag counts the narrowing filters given (blNo, bookingNo, containerNo, the two
			// container statuses, status, either date bound, self); reqNo, reqType, erType and
			// companyId do not count.
			int iflag = 0;
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("reqNo", tmpStr);
			}
			tmpStr = request.getParameter("reqType");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("reqType", tmpStr);
			}

			tmpStr = request.getParameter("erType");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("erType", tmpStr);
			}
			tmpStr = request.getParameter("blNo");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("blNo", tmpStr);
				iflag++;
			}
			tmpStr = request.getParameter("bookingNo");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("bookingNo", tmpStr);
				iflag++;
			}
			tmpStr = request.getParameter("containerNo");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("containerNo", tmpStr);
				iflag++;
			}
			tmpStr = request.getParameter("ctInStatus");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("ctInStatus", tmpStr);
				iflag++;
			}
			tmpStr = request.getParameter("ctOutStatus");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("ctOutStatus", tmpStr);
				iflag++;
			}
			tmpStr = request.getParameter("status");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("status", tmpStr);
				iflag++;
			}
			tmpStr = request.getParameter("reqDateFrm");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("reqDate1", tmpStr);
				iflag++;
			}
			tmpStr = request.getParameter("reqDateTo");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("reqDate2", tmpStr);
				iflag++;
			}
			tmpStr = request.getParameter("companyId");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("companyId", tmpStr);
			}
			// 获取当前的用户所在公司，显示当前公司的提柜单
			tmpStr = user.getCompanyId();
			if(tmpStr!= null && !tmpStr.equals("")) {
				hs.put("companyId", tmpStr);
			}
			tmpStr = request.getParameter("self");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("self", tmpStr);
				iflag++;
			}
			// With no counted filter, reqDate1, the same key that reqDateFrm fills, gets a
			// yyyy-MM-dd string from DateUtil with offset -14. Example: a request with only
			// reqType set still gets this lower bound.
			if(iflag == 0) {
				hs.put("reqDate1", DateUtil.getAnotherDayStr("yyyy-MM-dd", -14));
			}
			// Unlike the other list branches, page is put only when sent, with no default of 1.
			Integer page = ctrlSer.getIntegerParameter("page");
			if(page != null) {
				hs.put("page", page);
			}
			request.setAttribute("receiptHs", hs);
			ctrlSer.getCurrentReq().setAttribute("reqType", ctrlSer.getCurrentReq().getParameter("reqType"));
			ctrlSer.getCurrentReq().setAttribute("erType", ctrlSer.getCurrentReq().getParameter("erType"));
			ctrlSer.getCurrentReq().setAttribute("turnport", ctrlSer.getCurrentReq().getParameter("turnport"));
			ctrlSer.addFlowElement("/YmsReceiptAct", "query", "/ctms/yms/eir/EirInfoQuery.jsp");
			ctrlSer.addFlowElement("/ctms/yms/eir/EirInfoQuery.jsp", "", "");
		} else if (actFlag.equals("doBack")) {
			// Rebuilds the list filter from reqType, blNo, erType, the user's company and a page
			// defaulting to 1.
			String reqType = ctrlSer.getCurrentReq().getParameter("reqType");
			ctrlSer.getCurrentReq().setAttribute("reqType", reqType);
			Hashtable hs = new Hashtable();
			// 获取当前的用户所在公司，显示当前公司的提柜单
			if (user.getCompanyId() != null && !user.getCompanyId().equals(""))
			{
				hs.put("companyId", user.getCompanyId());
			}
			if(reqType!= null &&!reqType.equals(""))
				hs.put("reqType", reqType);
			Integer page = ctrlSer.getIntegerParameter("page");
			if(page == null) {
				page = new Integer(1);
			}
			String tmpStr = request.getParameter("blNo");
			if(tmpStr != null && !tmpStr.equals("")) {
				hs.put("blNo", tmpStr);
			}
			hs.put("page", page);
			String erType = request.getParameter("erType");
			ctrlSer.getCurrentReq().setAttribute("erType", erType);
			if(erType != null && !erType.equals(""))
				hs.put("erType", erType);
			request.setAttribute("receiptHs", hs);
			String turnport = ctrlSer.getCurrentReq().getParameter("turnport");
			if(turnport == null || turnport.equals(""))
			{
			    if("I".equals(reqType) && "C".equals(erType))
				     turnport = "IN";
			    else if("E".equals(reqType) && "C".equals(erType))
				     turnport = "EN";			
			}
			ctrlSer.getCurrentReq().setAttribute("turnport", turnport);
			ctrlSer.addFlowElement("/YmsReceiptAct", "query", "/ctms/yms/eir/EirInfoQuery.jsp");
			ctrlSer.addFlowElement("/ctms/yms/eir/EirInfoQuery.jsp", "", "");
		} else if (actFlag.equals("billPrint")) {
			// The bill-print data step is queued ahead of the Jasper print step.
			request.setAttribute("reqNo", request.getParameter("reqNo"));
			ctrlSer.addFlowElement("/YmsReceiptAct", "billPrint", "/util/submitOK.jsp");
			ctrlSer.addFlowElement("/JasperRptAct", "simplePrint", "/util/submitOK.jsp");
		} else if (actFlag.equals("dayRpt")) {
			Hashtable hs = new Hashtable();
			// berth_date defaults to the current date in yyyy-MM-dd; io_type is added only when
			// given.
			String tmpStr = ctrlSer.getStringParameter("berth_date");
			if (tmpStr != null) {
				hs.put("berthDate", tmpStr);
			} else {
				hs.put("berthDate", DateUtil.getNowStr("yyyy-MM-dd"));
			}
			tmpStr = ctrlSer.getStringParameter("io_type");
			if (tmpStr != null) {
				hs.put("ioType", tmpStr);
			}
			request.setAttribute("selCriteria", hs);
			// The report data step runs before the PDF step, with error.jsp given as the page for
			// the PDF step.
			ctrlSer.addFlowElement("/YmsReceiptRptAct", "dayRpt", "");
			ctrlSer.addFlowElement("/JasperRptAct", "pdf", "error.jsp");
		} else if (actFlag.equals("getCtInfo")){
			// The container number arrives as container_no and is exposed as ct_no for the yard
			// and receipt lookups.
			request.setAttribute("ct_no", ctrlSer.getParameter("container_no"));
			request.setAttribute("reqType", ctrlSer.getParameter("reqType"));
			
			if(user != null && user.getCompanyId()!=null)
				request.setAttribute("companyId", user.getCompanyId() );
			
			// The yard lookup is queued before the receipt lookup, and the company lookup before
			// getCompanyInfo.
			ctrlSer.addFlowElement("/YmsCyMainAct", "getCtCy", "/util/processOK.jsp");
			ctrlSer.addFlowElement("/YmsReceiptAct", "getCtInfo", "/util/processOK.jsp");
			
			ctrlSer.addFlowElement("/GenCompanyAct", "open", "" );
			ctrlSer.addFlowElement("/YmsReceiptAct", "getCompanyInfo", "" );
			ctrlSer.addFlowElement("/util/processOK.jsp", "", "");
		} else if (actFlag.equals("copy")) {

			//add right check
			if(user == null || user.checkRight(SysArg.EIR_INPUT) == false){
				// Copying needs the EIR_INPUT right; on failure err008 is set.
				ctrlSer.getCurrentReq().setAttribute("errmsg", "err008");
				ServletCtrlUtil.lostSession(request, response);
				return;
			}
			
			ctrlSer.getCurrentReq().setAttribute("reqNo", request.getParameter("reqNo"));
			ctrlSer.getCurrentReq().setAttribute("reqType", ctrlSer.getCurrentReq().getParameter("reqType"));
			ctrlSer.getCurrentReq().setAttribute("turnport", ctrlSer.getCurrentReq().getParameter("turnport"));
			// copyStatus Y is the only difference from a plain detail load of the edit page.
			ctrlSer.getCurrentReq().setAttribute("copyStatus", "Y");
			ctrlSer.addFlowElement("/YmsReceiptAct", "detail", "/ctms/yms/eir/EirInfoEdit.jsp");
			ctrlSer.addFlowElement("/ctms/yms/eir/EirInfoEdit.jsp", "", "");
		} else if (actFlag.equals("print")) {

			//add right check
			if(user == null || user.checkRight(SysArg.EIR_PRINT) == false){
				// Printing needs EIR_PRINT; unlike the other right checks no errmsg is set before
				// lost-session handling.
				ServletCtrlUtil.lostSession(request, response);
				return;
			}
			
			// getParameter returns only the first ticked checkList value, so one receipt is
			// printed per request.
			String reqNo = request.getParameter("checkList");
			ctrlSer.getCurrentReq().setAttribute("reqNo", reqNo);
			ctrlSer.getCurrentReq().setAttribute("vehicleNo", request.getParameter("vehicleNo"));
			ctrlSer.getCurrentReq().setAttribute("carrierNo", request.getParameter("carrierNo"));
			ctrlSer.addFlowElement("/YmsReceiptAct", "detail", "/ctms/yms/eir/EirPrint.jsp");
			// Receipt detail and container damage are both loaded before the print page.
			ctrlSer.addFlowElement("/YmsReceiptAct", "ctDamage", "/ctms/yms/eir/EirPrint.jsp");
			ctrlSer.addFlowElement("/ctms/yms/eir/EirPrint.jsp", "", "");
		} else if (actFlag.equals("getCtMethod")) {
			ctrlSer.getCurrentReq().setAttribute("reqNo", request.getParameter("reqNo"));
			// Loads the record for the read-only view with opaStatus passed through.
			ctrlSer.getCurrentReq().setAttribute("opaStatus", request.getParameter("opaStatus"));
			ctrlSer.addFlowElement("/YmsReceiptAct", "detail", "/ctms/yms/eir/EirInfoView.jsp");
			ctrlSer.addFlowElement("/ctms/yms/eir/EirInfoView.jsp", "", "");
		} else if (actFlag.equals("atpPrint")) {
			// Only copies the four fields to attributes and forwards to the print page; no data
			// step is queued.
			ctrlSer.getCurrentReq().setAttribute("reqNo1", request.getParameter("reqNo1"));
			ctrlSer.getCurrentReq().setAttribute("reqNo2", request.getParameter("reqNo2"));
			ctrlSer.getCurrentReq().setAttribute("vehicleNo", request.getParameter("vehicleNo"));
			ctrlSer.getCurrentReq().setAttribute("carrierNo", request.getParameter("carrierNo"));
			ctrlSer.addFlowElement("/ctms/yms/eir/AttemperPrint.jsp", "", "");
		} else if (actFlag.equals("doCancel")) {

			//add right check
			if(user == null || user.checkRight(SysArg.EIR_INPUT) == false){
				// Cancelling needs the EIR_INPUT right; on failure err008 is set.
				ctrlSer.getCurrentReq().setAttribute("errmsg", "err008");
				ServletCtrlUtil.lostSession(request, response);
				return;
			}
			ctrlSer.getCurrentReq().setAttribute("reqNo", request.getParameter("reqNo"));
			ctrlSer.addFlowElement("/YmsReceiptAct", "doCancel", "");
			// After the cancel this servlet is queued again with doBack to rebuild the list.
			ctrlSer.addFlowElement("/YmsReceiptCtrl", "doBack", "");
		}
		// Runs the queued flow for every branch that did not return early.
		ctrlSer.toNextPage();
	}
	/**
	 * Fills one template YmsReceiptDO from the shared form fields, then clones it once per
	 * container number, so every row carries the same header data.
	 */
	private void getReceipt(ServletCtrlUtil ctrlSer) {
		Vector receiptV = new Vector();
		YmsReceiptDO dao = new YmsReceiptDO();
		dao.setReqNo(ctrlSer.getStringParameter("reqNo"));
		dao.setReqType(ctrlSer.getStringParameter("reqType"));
		dao.setBlNo(ctrlSer.getStringParameter("blNo"));
		dao.setBookingNo(ctrlSer.getStringParameter("bookingNo"));
		dao.setGoodsDesc(ctrlSer.getStringParameter("goodsDesc"));
		dao.setGoodsGw(ctrlSer.getStringParameter("goodsGw"));
		
		String Date = ctrlSer.getStringParameter("preLdgDate");
		String Time = ctrlSer.getStringParameter("preLdgTime");
		// When both fields are given, ":00" is appended to the joined date and time before the
		// result is converted with DateUtil.strToTimestamp; when only the date is given the time
		// defaults to 08:00.
		if(Date != null && Time != null) {
			Time = new StringBuffer(Date).append(" ").append(Time).append(":00").toString();
			Timestamp preLdgTime = DateUtil.strToTimestamp(Time, "yyyy-MM-dd HH:mm");
			dao.setPreLdgTime(preLdgTime);
		} else if(Date != null && (Time == null || Time.equals(""))) {
			Time = new StringBuffer(Date).append(" ").append("08:00").toString();
			Timestamp preLdgTime = DateUtil.strToTimestamp(Time, "yyyy-MM-dd HH:mm");
			dao.setPreLdgTime(preLdgTime);
		}
		
		// The pickup time follows the same rule, with 17:00 as the default when no time is given.
		Date = ctrlSer.getStringParameter("preBkDate");
		Time = ctrlSer.getStringParameter("preBkTime");
		if(Date != null && Time != null) {
			Time = new StringBuffer(Date).append(" ").append(Time).append(":00").toString();
			Timestamp preBkTime = DateUtil.strToTimestamp(Time, "yyyy-MM-dd HH:mm");
			dao.setPreBkTime(preBkTime);
		} else if(Date != null && (Time == null || Time.equals(""))) {
			Time = new StringBuffer(Date).append(" ").append("17:00").toString();
			Timestamp preBkTime = DateUtil.strToTimestamp(Time, "yyyy-MM-dd HH:mm");
			dao.setPreBkTime(preBkTime);
		}
		
		dao.setGoodsQuantity(ctrlSer.getIntegerParameter("goodsQuantity"));
		dao.setCarrierNo(ctrlSer.getStringParameter("carrierNo"));
		// A single vehicleNo fills both vehicle slots; when it is empty the slots come from
		// vehicle1No and vehicle2No separately.
		String vehicleNo = ctrlSer.getParameter("vehicleNo");
		if(vehicleNo != null && !vehicleNo.equals("")) {
			dao.setVehicle1No(vehicleNo);
			dao.setVehicle2No(vehicleNo);
		} else {
			dao.setVehicle1No(ctrlSer.getStringParameter("vehicle1No"));
			dao.setVehicle2No(ctrlSer.getStringParameter("vehicle2No"));
		}
		// driverId works the same way for the two driver slots.
		String driverId = ctrlSer.getParameter("driverId");
		if(driverId != null && !driverId.equals("")) {
			dao.setDriver1(driverId);
			dao.setDriver2(driverId);
		} else {
			dao.setDriver1(ctrlSer.getStringParameter("driver1"));
			dao.setDriver2(ctrlSer.getStringParameter("driver2"));
		}
		dao.setCtInStatus(ctrlSer.getStringParameter("ctInStatus"));
		dao.setCtOutStatus(ctrlSer.getStringParameter("ctOutStatus"));
		dao.setStatus(ctrlSer.getStringParameter("status"));
		dao.setSelf(ctrlSer.getStringParameter("self"));
		dao.setConsigner(ctrlSer.getStringParameter("consigner"));
		dao.setCContact(ctrlSer.getStringParameter("cContact"));
		dao.setCPhone(ctrlSer.getStringParameter("cPhone"));
		dao.setConsignee(ctrlSer.getStringParameter("consignee"));
		dao.setCsContact(ctrlSer.getStringParameter("csContact"));
		dao.setCsPhone(ctrlSer.getStringParameter("csPhone"));
		dao.setCompanyId(ctrlSer.getStringParameter("companyId"));
		dao.setRemarks(ctrlSer.getStringParameter("remarks"));
		dao.setFareArea(ctrlSer.getStringParameter("fareArea"));
		dao.setC_fare(ctrlSer.getStringParameter("c_fare"));
		dao.setErType(ctrlSer.getStringParameter("erType"));

		// Container numbers come from ctIdx when present, otherwise from containerNo; optional1 is
		// read as a parallel array.
		String[] containerNos = ctrlSer.getCurrentReq().getParameterValues("ctIdx");
		String[] optional1s = ctrlSer.getCurrentReq().getParameterValues("optional1");

		if(containerNos == null || containerNos.length < 1) {
			containerNos = ctrlSer.getCurrentReq().getParameterValues("containerNo");
		}
		// entries may carry "containerNo@optional1"
		for(int i=0; containerNos != null && i<containerNos.length; i++) {
			// Each row copies the template through the YmsReceiptDO copy constructor before its
			// container and optional1 are set.
			YmsReceiptDO newDao = new YmsReceiptDO(dao);
			// Splits at the first @: "ABCU1234567@X" gives container ABCU1234567 and optional1 X;
			// without @, optional1 comes from the optional1 array at the same index.
			if(containerNos[i].indexOf("@") > -1) {
				newDao.setContainerNo(containerNos[i].substring(0, containerNos[i].indexOf("@")));
				newDao.setOptional1(containerNos[i].substring(containerNos[i].indexOf("@")+1));
			} else {
				newDao.setContainerNo(containerNos[i]);
				newDao.setOptional1(optional1s[i]);
			}
			receiptV.addElement(newDao);
		}
		// With no container numbers receiptV is an empty Vector, not null.
		ctrlSer.getCurrentReq().setAttribute("receiptV", receiptV);
	}

	/**
	 * Builds one YmsDestinationDO per submitted address, all sharing the form's reqNo; contact and
	 * phone are read from parallel arrays at the same index.
	 */
	private void getDestination(ServletCtrlUtil ctrlSer) {
		Vector destV = new Vector();
		YmsDestinationDO dao = new YmsDestinationDO();
		dao.setReqNo(ctrlSer.getStringParameter("reqNo"));

		String[] addresss = ctrlSer.getCurrentReq().getParameterValues("address");
		String[] contacts = ctrlSer.getCurrentReq().getParameterValues("contact");
		String[] phoneNos = ctrlSer.getCurrentReq().getParameterValues("phoneNo");
		for(int i=0; addresss != null && i<addresss.length; i++) {
			YmsDestinationDO newDao = new YmsDestinationDO(dao);
			// Rows for which StringUtil.noEmptyString gives null are skipped, but seq still comes
			// from the position in the submitted list, so a skipped row leaves a gap. Example:
			// with the second of three rows skipped, the other two get seq 1 and 3.
			if(StringUtil.noEmptyString(addresss[i]) != null) {
				newDao.setSeq(String.valueOf(i+1));
				newDao.setAddress(addresss[i]);
				newDao.setContact(contacts[i]);
				newDao.setPhoneNo(phoneNos[i]);
				destV.addElement(newDao);
			}
		}
		// destV is always set, and it is empty when no address is sent.
		ctrlSer.getCurrentReq().setAttribute("destV", destV);
	}

}
