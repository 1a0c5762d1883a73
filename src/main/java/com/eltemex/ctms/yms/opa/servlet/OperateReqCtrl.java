/*
 * Handles every operation-request screen by reading an action flag and queuing steps for
 * ServletCtrlUtil to run. Most branches copy request parameters into request attributes or data
 * objects, then queue one or more handler actions followed by a JSP or another action of this same
 * controller. Write actions end by re-entering plat, resEdit or ctList, so the matching list or
 * edit view is rebuilt after the change. getResData feeds the saveRes branch by turning the
 * parallel form arrays into an OperateReqDO with its resource rows. toNextPage runs the queued
 * steps, and it is reached for any flag that gets past the session checks.
 */
package com.eltemex.ctms.yms.opa.servlet;

import com.eltemex.ctms.yms.opa.OperateContainerDO;
import com.eltemex.ctms.yms.opa.OperateReqDO;
import com.eltemex.ctms.yms.opa.OperateResourceDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DataType;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OperateReqCtrl extends HttpServlet {

	/**
	 * GET is routed through doPost, so both methods dispatch in the same way.
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// get the ctrl util and user info
		ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request,
				response);
		// Without a control helper there is no usable session, so the request is handed to
		// lostSession and nothing is queued.
		if (serCtrl == null) {
			ServletCtrlUtil.lostSession(request, response);
			return;
		}
		// A logged-in user must be present for every flag, even though only the support-fare
		// branch reads the user's company id.
		SysUsersDO user = (SysUsersDO) serCtrl.getCurrentSession()
				.getAttribute("userInfo");
		if (user == null) {
			ServletCtrlUtil.lostSession(request, response);
			return;
		}

		// A flag that matches no branch queues nothing, but toNextPage is still called below.
		String actFlag = serCtrl.getControlActFlag();

		// define all the action
		if (actFlag.equals("plat")) {
			// The selected type is kept in the session, so later plat calls without the parameter
			// still see the last choice.
			if (request.getParameter("sel_opa_type") != null) {
				request.getSession().setAttribute("selOpaType",
						request.getParameter("sel_opa_type"));
			}
			serCtrl.addFlowElement("/OperateReqAct", "getCurrOpas", "");
			serCtrl.addFlowElement("/ctms/yms/opa/OperateCtrlPlat.jsp", "", "");
		} else if (actFlag.equals("open")) {
			// An existing req_no attribute wins over the parameter, which keeps a value that an
			// earlier step set when control is routed back here.
			if (request.getAttribute("req_no") == null) {
				request.setAttribute("req_no", serCtrl
						.getParameter("req_no"));
			}
			// The two definition types are read by GenDefineAct getByDefType, which is queued
			// next.
			String[] defTypes = { "opaType", "opaUnit" };
			request.setAttribute("defineType", defTypes);
			serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
			serCtrl.addFlowElement("/OperateReqAct", "openAssign", "");
			serCtrl.addFlowElement("/ctms/yms/opa/OperateAssignEdit.jsp", "",
					"");
		} else if (actFlag.equals("assign")) {
			// The request is built from four form fields and stored as opaReqDo for the handler's
			// assign step, which also names this controller's open action; plat then reloads the
			// list.
			OperateReqDO d = new OperateReqDO();
			d.setReqNo(serCtrl.getStringParameter("req_no"));
			d.setRemarks(serCtrl.getStringParameter("remarks"));
			d.setReqType(serCtrl.getStringParameter("req_type"));
			d.setVoucherNo(serCtrl.getStringParameter("voucher_no"));
			request.setAttribute("opaReqDo", d);
			serCtrl.addFlowElement("/OperateReqAct", "assign",
					"/OperateReqCtrl", "open");
			serCtrl.addFlowElement("/OperateReqCtrl", "plat", "");
		} else if (actFlag.equals("finish")) {
			// Same fields as assign; only the handler method differs.
			OperateReqDO d = new OperateReqDO();
			d.setReqNo(serCtrl.getStringParameter("req_no"));
			d.setRemarks(serCtrl.getStringParameter("remarks"));
			d.setReqType(serCtrl.getStringParameter("req_type"));
			d.setVoucherNo(serCtrl.getStringParameter("voucher_no"));
			request.setAttribute("opaReqDo", d);
			serCtrl.addFlowElement("/OperateReqAct", "finish",
					"/OperateReqCtrl", "open");
			serCtrl.addFlowElement("/OperateReqCtrl", "plat", "");
		} else if (actFlag.equals("cancel")) {
			request.setAttribute("req_no", serCtrl
					.getParameter("req_no"));
			serCtrl.addFlowElement("/OperateReqAct", "cancel", "");
			serCtrl.addFlowElement("/OperateReqCtrl", "plat", "");
		} else if (actFlag.equals("reject")) {
			request.setAttribute("req_no", serCtrl
					.getParameter("req_no"));
			// Reject is carried out by the handler's delete method, and the list is then reloaded.
			serCtrl.addFlowElement("/OperateReqAct", "delete", "");
			serCtrl.addFlowElement("/OperateReqCtrl", "plat", "");
		} else if (actFlag.equals("resEdit")) {
			// When saveRes chains here, only the parameter carries req_no, so the attribute is
			// filled from it for the later steps.
			String reqNo = (String) request.getAttribute("req_no");
			if (reqNo == null) {
				reqNo = serCtrl.getStringParameter("req_no");
				if (reqNo != null)
					request.setAttribute("req_no", reqNo);
			}
			// The second character picks a per-type definition list; for example req_no "ABC123"
			// gives substring(1,2) "B" and the type "opaTypeB". A value of two characters or
			// fewer, or null, is put into the array unchanged.
			if (reqNo != null && reqNo.length() > 2) {
				reqNo = new StringBuffer("opaType").append(
						reqNo.substring(1, 2)).toString();
			}
			String[] defTypes = { "opaType", reqNo, "opaUnit" };
			request.setAttribute("defineType", defTypes);
			serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
			serCtrl.addFlowElement("/OperateReqAct", "getOpaRes", "");
			serCtrl.addFlowElement("/ctms/yms/opa/OperateResourceEdit.jsp", "",
					"");
		} else if (actFlag.equals("saveRes")) {
			// The return value is unused because getResData also stores the object as opaReqDo,
			// where the saveRes step reads it; resEdit then shows the form again.
			getResData(serCtrl);
			serCtrl.addFlowElement("/OperateReqAct", "saveRes", "");
			serCtrl.addFlowElement("/OperateReqCtrl", "resEdit", "");
		} else if (actFlag.equals("ctPlan")) {
			request.setAttribute("req_no", serCtrl
					.getParameter("req_no"));
			serCtrl.addFlowElement("/ctms/yms/opa/OperateCtPlanPlat.jsp", "",
					"");
		} else if (actFlag.equals("RcEdit")) {
			request.setAttribute("req_no", serCtrl
					.getParameter("req_no"));
			serCtrl.addFlowElement("/ctms/yms/opa/OperateRcEditPlat.jsp", "",
			"");
		} else if (actFlag.equals("ctList")) {
			request.setAttribute("req_no", serCtrl
					.getParameter("req_no"));
			serCtrl.addFlowElement("/OperateReqAct", "getOpaCts", "");
			serCtrl.addFlowElement("/ctms/yms/opa/OpaCtPlanList.jsp", "", "");
		} else if (actFlag.equals("cydisplay")) {
			// The zone is the first two characters of the cy number, so "A103" gives zone "A1"; a
			// cy_no shorter than two characters throws here.
			String tmp = serCtrl.getStringParameter("cy_no");
			if (tmp != null) {
				request.setAttribute("zone_no", tmp.substring(0, 2));
			} else {
				request.setAttribute("zone_no", serCtrl
						.getParameter("zone_no"));
			}
			// zone_no_selected copies whichever zone was chosen, from cy_no or from zone_no.
			request.setAttribute("zone_no_selected", request.getAttribute("zone_no"));
			// Five handler steps in turn load zones, valid and invalid cys, containers and plans
			// for the zone before the view is shown.
			serCtrl.addFlowElement("/YmsCyZoneAct", "getAll", "");
			serCtrl.addFlowElement("/YmsCyZoneAct", "getCys", "");
			serCtrl.addFlowElement("/YmsCyZoneAct", "getCysInvalid", "");
			serCtrl.addFlowElement("/YmsCyMainAct", "getCtsByZone", "");
			serCtrl.addFlowElement("/OperateReqAct", "getPlanByZone", "");
			serCtrl.addFlowElement("/ctms/yms/opa/OpaCtPlanCyView.jsp", "", "");
		} else if (actFlag.equals("cancelPlan")) {
			request.setAttribute("req_no", serCtrl
					.getParameter("req_no"));
			request.setAttribute("seq", serCtrl.getParameter("seq"));
			serCtrl.addFlowElement("/OperateReqAct", "delPlan", "");
			serCtrl.addFlowElement("/OperateReqCtrl", "ctList", "");
		} else if (actFlag.equals("planCt")) {
			// A single container move plan is saved, then the plan list is rebuilt.
			OperateContainerDO d = new OperateContainerDO();
			d.setReqNo(serCtrl.getStringParameter("req_no"));
			d.setSeq(serCtrl.getIntegerParameter("seq"));
			d.setContainerNo(serCtrl.getStringParameter("container_no"));
			d.setFromCyNo(serCtrl.getStringParameter("from_cy_no"));
			d.setMoveType(serCtrl.getStringParameter("move_type"));
			d.setToCyNo(serCtrl.getStringParameter("to_cy_no"));
			request.setAttribute("opaCtDo", d);
			serCtrl.addFlowElement("/OperateReqAct", "savePlan", "");
			serCtrl.addFlowElement("/OperateReqCtrl", "ctList", "");
		} else if (actFlag.equals("planCts")) {
			// Raw parameters are read here; seq_no may repeat, one value per selected plan row.
			String[] seqs = request.getParameterValues("seq_no");
			String reqNo = request.getParameter("req_no");
			String zNo = request.getParameter("pl_cy_no");
			// The record set is keyed on req_no and seq and updates only to_cy_no. Every record
			// gets the same req_no and target cy.
			DBSets db = new DBSets();
			db.addPkField("req_no", DataType.STRING);
			db.addPkField("seq", DataType.INTEGER);
			db.addField("to_cy_no", DataType.STRING);
			// With no seq_no values an empty set is still passed to planCts.
			for (int i = 0; seqs != null && i < seqs.length; i++) {
				db.newRecord();
				db.setValue("req_no", reqNo);
				// A seq that is not numeric is skipped quietly, so that record keeps req_no and
				// to_cy_no but has no seq; seq_no {"3","x"} yields two records, the second without
				// a seq.
				try {
					db.setValue("seq", new Integer(seqs[i]));
				} catch (Exception e) {
				}
				db.setValue("to_cy_no", zNo);
			}
			request.setAttribute("plCtsDB", db);
			serCtrl.addFlowElement("/OperateReqAct", "planCts", "");
			serCtrl.addFlowElement("/OperateReqCtrl", "ctList", "");
		} else if (actFlag.equals("autoPlan")) {
			request.setAttribute("req_no", serCtrl
					.getParameter("req_no"));
			serCtrl.addFlowElement("/OperateReqAct", "autoPlan", "");
			serCtrl.addFlowElement("/OperateReqCtrl", "ctList", "");
		} else if (actFlag.equals("query")) {
			// Only criteria that are present are added, since Hashtable rejects null values; both
			// dates are turned into timestamps before they are stored.
			Hashtable hs = new Hashtable();
			String tmpStr = serCtrl.getStringParameter("voucher_no");
			if (tmpStr != null) {
				hs.put("voucher_no", tmpStr);
			}
			tmpStr = serCtrl.getStringParameter("req_type");
			if (tmpStr != null) {
				hs.put("req_type", tmpStr);
			}
			tmpStr = serCtrl.getStringParameter("container_no");
			if (tmpStr != null) {
				hs.put("container_no", tmpStr);
			}
			tmpStr = serCtrl.getStringParameter("opa_date1");
			if (tmpStr != null) {
				hs.put("opa_date1", DateUtil.strToTimestamp(tmpStr));
			}
			tmpStr = serCtrl.getStringParameter("opa_date2");
			if (tmpStr != null) {
				hs.put("opa_date2", DateUtil.strToTimestamp(tmpStr));
			}
			Integer p = serCtrl.getIntegerParameter("page");
			if (p != null) {
				hs.put("page", p);
			}
			tmpStr = serCtrl.getStringParameter("orderBy");
			if(tmpStr != null){
				hs.put("orderBy", tmpStr);
			}
			request.setAttribute("selCriteria", hs);
			serCtrl.addFlowElement("/OperateReqAct", "query", "");
			serCtrl.addFlowElement("/ctms/yms/opa/OperateCtrlQuery.jsp", "", "");
		} else if (actFlag.equals("queryOpen")) {
			serCtrl.addFlowElement("/ctms/yms/opa/OperateQuery.jsp", "", "");
		}else if (actFlag.equals("queryHistory")) {
			// Unlike query, this branch also drops empty strings and keeps the dates as strings.
			Hashtable opaHt =new Hashtable();
			String tmp = serCtrl.getStringParameter("shipId");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("shipId", tmp);
			}
			tmp = serCtrl.getStringParameter("shipName");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("shipName", tmp);
			}
			tmp = serCtrl.getStringParameter("containerNo");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("containerNo", tmp);
			}
			tmp = serCtrl.getStringParameter("companyId");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("companyId", tmp);
			}
			tmp = serCtrl.getStringParameter("companyName");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("companyName", tmp);
			}
			tmp = serCtrl.getStringParameter("reqType");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("reqType", tmp);
			}
			tmp = serCtrl.getStringParameter("reqFrmDate");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("reqFrmDate", tmp);
			}
			tmp = serCtrl.getStringParameter("reqToDate");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("reqToDate", tmp);
			}
			tmp = serCtrl.getStringParameter("status");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("status", tmp);
			}
			Integer p = serCtrl.getIntegerParameter("page");
			if (p != null) {
				opaHt.put("page", p);
			}
			request.setAttribute("opaHt", opaHt);
			serCtrl.addFlowElement("/OperateReqAct", "queryHistory",
			"");
			serCtrl.addFlowElement(
					"/ctms/yms/opa/OperateQuery.jsp", "",
			"");
		}else if (actFlag.equals("queryHistory_support_fare")) {
			Hashtable opaHt =new Hashtable();
			String tmp = serCtrl.getStringParameter("reqFrmDate");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("reqFrmDate", tmp);
			}else{
				// The default start is the first day of the current month: today's yyyy-MM-dd
				// string cut to its first seven characters, year and month, with "-01" appended.
				opaHt.put("reqFrmDate", new StringBuffer(DateUtil.getNowStr("yyyy-MM-dd").substring(0,7)).append("-01").toString());
			}
			tmp = serCtrl.getStringParameter("price");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("price", tmp);
			}else{
				// price and basic_fare fall back to "5" and "300" and are stored as strings.
				opaHt.put("price", "5");
			}
			tmp = serCtrl.getStringParameter("basic_fare");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("basic_fare", tmp);
			}else{
				opaHt.put("basic_fare", "300");
			}
			
			tmp = serCtrl.getStringParameter("reqToDate");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("reqToDate", tmp);
			}else{
				// When no end date is given, the end is today's date.
				opaHt.put("reqToDate",DateUtil.getNowStr("yyyy-MM-dd"));
			}
			// company_id is always put, as an empty string when the user has none, so the handler
			// always finds the key.
			if(user.getCompanyId()!=null && !user.getCompanyId().equalsIgnoreCase("")){
				opaHt.put("company_id", user.getCompanyId());
			}else{
				opaHt.put("company_id","");
			}
			request.setAttribute("opaHt", opaHt);
			serCtrl.addFlowElement("/OperateReqAct", "queryHistory_support_fare","");
			serCtrl.addFlowElement("/ctms/yms/opa/OperateQuery_support_fare.jsp", "","");
		}else if (actFlag.equals("queryHistory_support_fare_desc")) {
			// These are the same defaults as the branch above, but there is no company_id filter;
			// shotName goes into a request attribute instead of the criteria table.
			Hashtable opaHt =new Hashtable();
			String tmp = serCtrl.getStringParameter("reqFrmDate");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("reqFrmDate", tmp);
			}else{
				opaHt.put("reqFrmDate", new StringBuffer(DateUtil.getNowStr("yyyy-MM-dd").substring(0,7)).append("-01").toString());
			}
			tmp = serCtrl.getStringParameter("price");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("price", tmp);
			}else{
				opaHt.put("price", "5");
			}
			tmp = serCtrl.getStringParameter("basic_fare");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("basic_fare", tmp);
			}else{
				opaHt.put("basic_fare", "300");
			}
			
			tmp = serCtrl.getStringParameter("reqToDate");
			if (tmp != null && !tmp.equals("")) {
				opaHt.put("reqToDate", tmp);
			}else{
				opaHt.put("reqToDate",DateUtil.getNowStr("yyyy-MM-dd"));
			}
			
			tmp = serCtrl.getStringParameter("shotName");
			if (tmp != null && !tmp.equals("")) 						
				request.setAttribute("shotName", tmp);
			else
				request.setAttribute("shotName", "");
				
			request.setAttribute("opaHt", opaHt);
			serCtrl.addFlowElement("/OperateReqAct", "queryHistory_support_fare_desc","");
			serCtrl.addFlowElement("/ctms/yms/opa/OperateQuery_support_fare_desc.jsp", "","");
		} else if (actFlag.equals("print")) {
			// An "MI" anywhere in the manifest number marks it inbound, and anything else counts
			// as outbound.
			String manifest_no = serCtrl.getParameter("manifest_no");
			request.setAttribute("manifest_no", manifest_no);
			if(manifest_no.indexOf("MI")>-1){
				request.setAttribute("modStatus", "in");
			}else{
				request.setAttribute("modStatus", "ex");
			}
			// Six handler steps run in order to load manifest containers, the manifest, company,
			// ship, bills of lading and cy numbers before the print page.
			serCtrl.addFlowElement("/BmsManifestAct", "getCts", "");
			serCtrl.addFlowElement("/BmsManifestAct", "open", "");
			serCtrl.addFlowElement("/GenCompanyAct", "open", "");
			serCtrl.addFlowElement("/GenShipAct", "get", "");
			serCtrl.addFlowElement("/BmsBillLadingAct", "getByManifest", "");
			serCtrl.addFlowElement("/OperateReqAct", "getCyNo", "");
			// "MI" is checked first, so a number containing both codes prints the discharge page.
			// A number with neither code queues the data steps but no page.
			if(manifest_no.indexOf("MI")>-1){
				serCtrl.addFlowElement("/ctms/yms/opa/DischargeWorkPagePrint.jsp", "","");
			}else if(manifest_no.indexOf("ME")>-1){
				serCtrl.addFlowElement("/ctms/yms/opa/UpLoadWorkPagePrint.jsp", "","");
			}
		}

		// Runs the queued flow elements in the order they were added.
		serCtrl.toNextPage();
	}

	/**
	 * 从页面取得提交的作业分派和反馈数据
	 */
	private OperateReqDO getResData(ServletCtrlUtil serCtrl) {
		// Only req_no is set on the request object; the rest of the form becomes its resource
		// list.
		OperateReqDO d = new OperateReqDO();
		d.setReqNo(serCtrl.getStringParameter("req_no"));
		// opaType and opa_person_id are parallel arrays, one entry per form row, and both are
		// indexed by i below.
		String[] tmp1 = serCtrl.getCurrentReq().getParameterValues("opaType");
		String[] tmp2 = serCtrl.getCurrentReq().getParameterValues("opa_person_id");
		String wUnit = serCtrl.getCurrentReq().getParameter("opa_workunit");
		// opa_workunit lists the work units separated by ';'; each unit has its own workload and
		// consumption arrays, named by suffix.
		StringTokenizer strTokn = new StringTokenizer(wUnit, ";");
		// The vector holds flat triples of unit name, workload array and consumption array, which
		// is why the inner loop steps by 3.
		Vector v = new Vector();
		while (strTokn.hasMoreTokens()) {
			wUnit = strTokn.nextToken();
			v.addElement(wUnit);
			v.addElement(serCtrl.getCurrentReq().getParameterValues(
					new StringBuffer("opa_workload_").append(wUnit).toString()));
			v.addElement(serCtrl.getCurrentReq().getParameterValues(
					new StringBuffer("opa_consumption_").append(wUnit)
							.toString()));
		}
		for (int i = 0; tmp2 != null && i < tmp2.length; i++) {
			// Rows with a blank person are skipped completely.
			if (tmp2[i] == null || tmp2[i].trim().equals("")) {
				continue;
			}
			int aIdx = 0;
			for (int j = 0; j < v.size(); j += 3) {
				wUnit = (String) v.get(j);
				String[] tmp = (String[]) v.get(j + 1);
				String[] tmp0 = (String[]) v.get(j + 2);
				OperateResourceDO dt = new OperateResourceDO();
				dt.setOpaType(tmp1[i]);
				// The person id is cut at its first '-', so "E01-X" becomes "E01"; the cut value
				// is written back into tmp2, so later units and the fallback below reuse it.
				int idx = tmp2[i].indexOf('-');
				if (idx > -1) {
					tmp2[i] = tmp2[i].substring(0, idx);
				}
				dt.setOpaPersonId(tmp2[i]);
				// Any failure for this unit, such as a missing array, a short array or a workload
				// that is not numeric, drops that unit for this row without an error.
				try {
					dt.setOpaWorkload(new Float(tmp[i]));
					dt.setOpaConsumption(tmp0[i]);
					dt.setOpaWorkunit(wUnit);
					d.addResouce(dt);
					aIdx++;
				} catch (Exception e) {
				}
			}
			// If no unit succeeded, a bare resource with only the type and person is added, so
			// each non-blank row gives at least one resource.
			if (aIdx == 0) {
				OperateResourceDO dt = new OperateResourceDO();
				dt.setOpaType(tmp1[i]);
				dt.setOpaPersonId(tmp2[i]);
				d.addResouce(dt);
			}
		}
		// Stored as opaReqDo, where the queued saveRes step reads it.
		serCtrl.getCurrentReq().setAttribute("opaReqDo", d);
		return d;
	}

}
