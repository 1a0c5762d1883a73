/*
 * Routes bill-of-lading requests by the control act flag: each branch copies request parameters
 * into request attributes and queues flow elements that run in order when toNextPage is called at
 * the end of doPost. The save branches first call getData, which builds a BmsBillLadingDO with its
 * cargo and container rows from the posted form. getData can also queue a container registration
 * step, so that step runs before the bill save queued after it. Later steps read what earlier ones
 * left on the request, such as billLadingDo, actionFlag and bl_no.
 */
package com.eltemex.ctms.bms.manifest.servlet;

import com.eltemex.ctms.bms.manifest.BmsBillLadingDO;
import com.eltemex.ctms.bms.manifest.BmsCargoDtDO;
import com.eltemex.ctms.gen.container.GenContainerDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.StringUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BmsBillLadingCtrl extends HttpServlet {

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// GET and POST share one handler, so every act flag can also be reached by a plain link.
		doPost(req, res);
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// A missing control helper or a session without userInfo ends the request through
		// lostSession before any flow element is queued.
		ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(req, res);
		if (serCtrl == null) {
			ServletCtrlUtil.lostSession(req, res);
			return;
		}
		SysUsersDO user = (SysUsersDO)serCtrl.getCurrentSession().getAttribute("userInfo");
		if (user == null) {
			ServletCtrlUtil.lostSession(req, res);
			return;
		}
		
		// Flags that match no branch queue nothing, but toNextPage is still called below.
		String actFlag = serCtrl.getControlActFlag();
		
		if (actFlag.equals("new")) //运单生成
		{	
			// Values are taken from parameters only when no earlier step has already put them on
			// the request, so a forwarded call keeps the values it was given.
			if (req.getAttribute("manifest_no") == null)
				req.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
			if (req.getAttribute("bl_no") == null)
				req.setAttribute("bl_no", serCtrl.getParameter("bl_no"));
			// The four-argument form gives an act and its flag plus a controller and flag, here
			// this servlet's view branch.
			serCtrl.addFlowElement("/BmsBillLadingAct","prepare","/BmsBillLadingCtrl","view");
			serCtrl.addFlowElement("/GenCompanyAct","open","");
			String[] strs = {"ctType", "statNo"};
			req.setAttribute("defineType", strs);
			serCtrl.addFlowElement("/GenDefineAct","getByDefType","");	
			req.setAttribute("blLstStr", serCtrl.getParameter("blLstStr"));
			req.setAttribute("actionFlag", "newsave");
			// A mod_status of "in" selects the inbound edit page; any other value selects the
			// export page.
			if (serCtrl.getParameter("mod_status").equals("in"))
				serCtrl.addFlowElement("/ctms/bms/manifest/InBillLadingEdit.jsp","","");
			else
				serCtrl.addFlowElement("/ctms/bms/manifest/ExBillLadingEdit.jsp","","");
		}
		else if (actFlag.equals("newsave") ) {
			// getData runs before the save step is queued, so billLadingDo and any newCts step are
			// ready when BmsBillLadingAct new executes.
			getData(serCtrl);
			serCtrl.addFlowElement("/BmsBillLadingAct","new","/BmsBillLadingCtrl","new");
			serCtrl.addFlowElement("/util/processOK.jsp","","");
		}
		else if (actFlag.equals("update")) //运输单查看编辑
		{
			if (req.getAttribute("bl_no") == null)
				req.setAttribute("bl_no", serCtrl.getParameter("bl_no"));
			serCtrl.addFlowElement("/BmsBillLadingAct","open","");
			serCtrl.addFlowElement("/GenCompanyAct","open","");
			String[] strs = {"ctType", "statNo"};
			req.setAttribute("defineType", strs);
			serCtrl.addFlowElement("/GenDefineAct","getByDefType","");	
			
			req.setAttribute("blLstStr", serCtrl.getParameter("blLstStr"));
			// Only set when absent, so a "copy" flag left by preNew or copy survives and the edit
			// page opens in copy mode instead of updsave.
			if (req.getAttribute("actionFlag") == null)
				req.setAttribute("actionFlag", "updsave");
			if (serCtrl.getParameter("mod_status").equals("in"))
			{
				serCtrl.addFlowElement("/ctms/bms/manifest/InBillLadingEdit.jsp","","");
			}
			else
			{
				serCtrl.addFlowElement("/ctms/bms/manifest/ExBillLadingEdit.jsp","","");
			}
		}
		else if (actFlag.equals("preNew")) //运输单复制
		{
			req.setAttribute("actionFlag", "copy");
			// Re-enters this controller's update branch, which opens the bill and its edit page
			// while actionFlag stays "copy".
			serCtrl.addFlowElement("/BmsBillLadingCtrl","update","");
			String[] strs = {"ctType", "statNo"};
			req.setAttribute("defineType", strs);
			serCtrl.addFlowElement("/GenDefineAct","getByDefType","");		
			if (serCtrl.getParameter("mod_status").equals("in"))
				serCtrl.addFlowElement("/ctms/bms/manifest/InBillLadingEdit.jsp","","");
			else
				serCtrl.addFlowElement("/ctms/bms/manifest/ExBillLadingEdit.jsp","","");
		}
		else if (actFlag.equals("copy")) //运输单复制
		{
			// Same re-entry as preNew, without the extra define lookup and page step.
			req.setAttribute("actionFlag", "copy");
			serCtrl.addFlowElement("/BmsBillLadingCtrl","update","");
		}
		else if (actFlag.equals("delBL")) {
			
			// The attribute is left untouched when the parameter is null, so a bl_no set by an
			// earlier step is kept.
			String tmp = serCtrl.getStringParameter("bl_no");
			if (tmp != null)
				req.setAttribute("bl_no", tmp);
			serCtrl.addFlowElement("/BmsBillLadingAct","delBL","");
			serCtrl.addFlowElement("/util/submitOK.jsp","","");
		}
		else if (actFlag.equals("delCt")) {
			req.setAttribute("bl_no", serCtrl.getParameter("bl_no"));
			req.setAttribute("container_no", serCtrl.getParameter("ct_no"));
			serCtrl.addFlowElement("/BmsBillLadingAct","delCt","");
			serCtrl.addFlowElement("/util/processOK.jsp","","");
		}
		else if (actFlag.equals("updsave")) {
			getData(serCtrl);
			String saveType = serCtrl.getParameter("saveType");
			// "BACK" chains the update through the four-argument form back to this controller's
			// update branch, and the processOK page is queued next. Any other value queues the
			// update act and then the update branch as two plain steps.
			if (saveType.equals("BACK"))
			{
				serCtrl.addFlowElement("/BmsBillLadingAct","update","/BmsBillLadingCtrl","update");
				serCtrl.addFlowElement("/util/processOK.jsp","","");
			}
			else
			{
				serCtrl.addFlowElement("/BmsBillLadingAct","update","");
				serCtrl.addFlowElement("/BmsBillLadingCtrl","update","");
			}
		}
		else if (actFlag.equals("updBlNo")) {
			req.setAttribute("old_bl_no", serCtrl.getParameter("old_bl_no"));
			req.setAttribute("new_bl_no", serCtrl.getParameter("new_bl_no"));
			serCtrl.addFlowElement("/BmsBillLadingAct","updBlNo","");
			serCtrl.addFlowElement("/util/submitOK.jsp","","");
		}
		else if (actFlag.equals("pass")) { //放行
			req.setAttribute("bl_no", serCtrl.getParameter("bl_no"));
			String passNo = serCtrl.getStringParameter("pass_no");
			// Without pass_no the page only shows the bill; the pass step runs only when a pass
			// number was posted.
			if (passNo != null)
			{
				req.setAttribute("pass_no", passNo);
				// All posted ct_no values are read with getParameterValues, so the pass step
				// receives the full list of selected containers.
				String[] cts = req.getParameterValues("ct_no");
				String passRm = serCtrl.getParameter("pass_remark");
				if (cts != null)
					req.setAttribute("ct_no", cts);
				// Appends a line to the remark: a remark "A", pass number "P1" and user "u1" give
				// "A", a newline, then "P1(u1," followed by today's date in yyyy-MM-dd and ")".
				passRm = passRm + "\n" + passNo + "("+user.getUserId()+",";
				passRm = passRm + DateUtil.getNowStr("yyyy-MM-dd") + ")";
				req.setAttribute("pass_remark", passRm);
				serCtrl.addFlowElement("/BmsBillLadingAct","pass","");
			}
			// The bill, company, manifest and ship are opened after the optional pass step, so the
			// pass page shows the state after the update.
			serCtrl.addFlowElement("/BmsBillLadingAct","open","");
			serCtrl.addFlowElement("/GenCompanyAct","open","");
			serCtrl.addFlowElement("/BmsManifestAct","open","");
			serCtrl.addFlowElement("/GenShipAct","get","");
			serCtrl.addFlowElement("/ctms/bms/manifest/InBillLadingPass.jsp","","");
		}
		else if (actFlag.equals("view")) //运输单详细
		{
			String[] strs = {"ctType"};
			req.setAttribute("defineType", strs);
			serCtrl.addFlowElement("/GenDefineAct","getByDefType","");
			// When a save step already placed billLadingDo on the request, the bill is not
			// reloaded and that object is shown.
			if (serCtrl.getCurrentReq().getAttribute("billLadingDo") == null)
			{
				req.setAttribute("bl_no", serCtrl.getParameter("bl_no"));
				serCtrl.addFlowElement("/BmsBillLadingAct","open","");
				serCtrl.addFlowElement("/GenCompanyAct","open","");
			}
			serCtrl.addFlowElement("/ctms/bms/manifest/BillLadingView.jsp","","");
		}
		else if (actFlag.equals("preBL")) { //输入运单条件查询
			// Hashtable rejects null values, so each filter is added only when its parameter is
			// present and non-empty.
			Hashtable hs = new Hashtable();
			String tmpStr = req.getParameter("bl_no");
			if (tmpStr != null && !tmpStr.equals("")) {
				hs.put("bl_no", tmpStr);
			}
			tmpStr = req.getParameter("company_id");
			if (tmpStr != null && !tmpStr.equals("")) {
				hs.put("company_id", tmpStr);
			}
			tmpStr = req.getParameter("status");
			if (tmpStr != null && !tmpStr.equals("")) {
				hs.put("status", tmpStr);
			}
			Integer page = serCtrl.getIntegerParameter("page");
			if (page != null)
				hs.put("page", page);
			// The literal string "null" is passed as the manifest filter, not a Java null.
			hs.put("manifest_no", "null");
			req.setAttribute("selCriteria", hs);
			serCtrl.addFlowElement("/BmsBillLadingAct","query","");
			serCtrl.addFlowElement("/ctms/bms/manifest/PreBillLadingQuery.jsp","","");
		}
		else if (actFlag.equals("query")) { //输入运单条件查询
			Hashtable hs = new Hashtable();
			String tmpStr = req.getParameter("manifest_no");
			if (tmpStr != null && !tmpStr.equals("")) {
				hs.put("manifest_no", tmpStr);
			}
			tmpStr = req.getParameter("voyage_no");
			if (tmpStr != null && !tmpStr.equals("")) {
				hs.put("voyage_no", tmpStr);
			}
			tmpStr = req.getParameter("company_id");
			if (tmpStr != null && !tmpStr.equals("")) {
				hs.put("company_id", tmpStr);
			}
			tmpStr = req.getParameter("ship_id");
			if (tmpStr != null && !tmpStr.equals("")) {
				hs.put("ship_id", tmpStr);
			}
			tmpStr = req.getParameter("bl_no");
			if (tmpStr != null && !tmpStr.equals("")) {
				hs.put("bl_no", tmpStr);
			}
			tmpStr = req.getParameter("status");
			if (tmpStr != null && !tmpStr.equals("")) {
				hs.put("status", tmpStr);
			}
			Integer page = serCtrl.getIntegerParameter("page");
			if (page != null)
				hs.put("page", page);
			// The manifest type filter is "I" for inbound and "E" otherwise, and it also picks the
			// matching result page.
			if (serCtrl.getParameter("mod_status").equals("in"))
			{
				hs.put("manifest_type", "I");
				req.setAttribute("selCriteria", hs);
				serCtrl.addFlowElement("/BmsBillLadingAct","query","");
				serCtrl.addFlowElement("/ctms/bms/manifest/InBillLadingQuery.jsp","","");
			}
			else
			{
				hs.put("manifest_type", "E");
				req.setAttribute("selCriteria", hs);
				serCtrl.addFlowElement("/BmsBillLadingAct","query","");
				serCtrl.addFlowElement("/ctms/bms/manifest/ExBillLadingQuery.jsp","","");
			}
		}
		else if (actFlag.equals("upload2GZ")) { //上载
			req.setAttribute("bl_no", serCtrl.getParameter("bl_no"));
			serCtrl.addFlowElement("/BmsBillLadingAct","getTxtStr","");
			serCtrl.addFlowElement("/ctms/bms/manifest/BillLadingUpload2Ciq.jsp","","");
		}
		else if (actFlag.equals("uploadCount")) { //上载回传确认
			req.setAttribute("bl_no", serCtrl.getParameter("bl_no"));
			serCtrl.addFlowElement("/BmsBillLadingAct","uploadCount","");
			serCtrl.addFlowElement("/util/submitOK.jsp","","");
		}
		else if (actFlag.equals("print")) { //运单打印
			String bl_no = serCtrl.getParameter("bl_no");
			String pass_no = serCtrl.getParameter("pass_no");
			serCtrl.getCurrentReq().setAttribute("bl_no", bl_no);
			// An absent pass number becomes an empty string, so the print page always finds a
			// pass_no attribute.
			if (pass_no != null)
				serCtrl.getCurrentReq().setAttribute("pass_no", pass_no);
			else
				serCtrl.getCurrentReq().setAttribute("pass_no", "");
			serCtrl.addFlowElement("/BmsBillLadingAct","open","");
			serCtrl.addFlowElement("/GenCompanyAct","open","");
			serCtrl.addFlowElement("/BmsManifestAct","open","");
			serCtrl.addFlowElement("/GenShipAct","get","");
			serCtrl.addFlowElement("/ctms/bms/manifest/InBillLadingPrint.jsp","","");
		}
		else if (actFlag.equals("uploadFile2GZ")) { //本地上载回传
			serCtrl.getCurrentReq().setAttribute("content", serCtrl.getStringParameter("content"));
			serCtrl.getCurrentReq().setAttribute("bl_no", serCtrl.getStringParameter("bl_no"));
			// The upload act runs first and the count act second, both before the confirmation
			// page.
			serCtrl.addFlowElement("/BmsBillLadingAct","uploadFile2GZ","");
			serCtrl.addFlowElement("/BmsBillLadingAct","uploadFileCount","");
			serCtrl.addFlowElement("/util/submitOK.jsp","","");
		}
		serCtrl.toNextPage();
	}
	
	/**
	 * Builds the bill from the posted form and stores it as billLadingDo; for inbound bills it
	 * also queues the GenContainerAct newCts step for the posted containers.
	 */
	private void getData(ServletCtrlUtil serCtrl)
	{
		BmsBillLadingDO d = new BmsBillLadingDO();
		d.setManifestNo(serCtrl.getStringParameter("manifest_no"));
		d.setBlNo(serCtrl.getStringParameter("bl_no"));
		d.setCAddress(serCtrl.getStringParameter("c_address"));
		d.setCContact(serCtrl.getStringParameter("c_contact"));
		d.setCompanyId(serCtrl.getStringParameter("company_id"));
		d.setConsignee(serCtrl.getStringParameter("consignee"));
		d.setCPhoneno(serCtrl.getStringParameter("c_phoneno"));
		d.setDeliveryPlace(serCtrl.getStringParameter("delivery_place"));
		d.setDischargePortId(serCtrl.getStringParameter("discharge_port_id"));
		d.setLoadingPortId(serCtrl.getStringParameter("loading_port_id"));
		d.setNAddress(serCtrl.getStringParameter("n_address"));
		d.setNContact(serCtrl.getStringParameter("n_contact"));
		d.setNotify(serCtrl.getStringParameter("notify"));
		d.setNPhoneno(serCtrl.getStringParameter("n_phoneno"));
		d.setPayableAt(serCtrl.getStringParameter("payable_at"));
		d.setPkgsType(serCtrl.getStringParameter("pkgs_type"));
		d.setRemarks(serCtrl.getStringParameter("remarks"));
		d.setSAddress(serCtrl.getStringParameter("s_address"));
		d.setSContact(serCtrl.getStringParameter("s_contact"));
		d.setShipper(serCtrl.getStringParameter("shipper"));
		d.setSPhoneno(serCtrl.getStringParameter("s_phoneno"));
		d.setTotalCbm(serCtrl.getIntegerParameter("total_cbm"));
		d.setTotalGw(serCtrl.getFloatParameter("total_gw"));
		d.setTotalNw(serCtrl.getFloatParameter("total_nw"));
		d.setTotalPkgs(serCtrl.getIntegerParameter("total_pkgs"));
		// tpkgs_type is applied after pkgs_type, so it is the last value passed to setPkgsType.
		d.setPkgsType(serCtrl.getStringParameter("tpkgs_type"));
		// The cargo arrays are parallel by row index; every array is read at the same index as
		// goods_desc, so the form must post each column for every row.
		String[] tmp1 = serCtrl.getCurrentReq().getParameterValues("goods_desc");
		String[] tmp2 = serCtrl.getCurrentReq().getParameterValues("marks_num");
		String[] tmp3 = serCtrl.getCurrentReq().getParameterValues("pkgs_num");
		String[] tmp4 = serCtrl.getCurrentReq().getParameterValues("pkgs_type");
		String[] tmp5 = serCtrl.getCurrentReq().getParameterValues("gross_wt");
		String[] tmp6 = serCtrl.getCurrentReq().getParameterValues("net_wt");
		String[] tmp7 = serCtrl.getCurrentReq().getParameterValues("measurement");
		String[] tmp8 = serCtrl.getCurrentReq().getParameterValues("stat_no");
		for (int i = 0; tmp1 != null && i < tmp1.length; i++) {
			BmsCargoDtDO cg = new BmsCargoDtDO();
			// A row whose goods description is empty is skipped, even if its other columns are
			// filled.
			if (StringUtil.noEmptyString(tmp1[i]) != null) {
				cg.setGoodsDesc(tmp1[i]);
				cg.setStatNo(StringUtil.noEmptyString(tmp8[i]));
				cg.setMarksNum(StringUtil.noEmptyString(tmp2[i]));
				cg.setPkgsNum(StringUtil.toInteger(tmp3[i]));
				cg.setPkgsType(StringUtil.noEmptyString(tmp4[i]));
				cg.setGrossWt(StringUtil.toFloat(tmp5[i]));
				cg.setNetWt(StringUtil.toFloat(tmp6[i]));
				cg.setMeasurement(StringUtil.toInteger(tmp7[i]));
				d.addCargoDt(cg);
			}
		}
		// The container columns reuse the temporary arrays; tmp4 still holds the cargo pkgs_type
		// values and is not read again.
		tmp1 = serCtrl.getCurrentReq().getParameterValues("container_no");
		tmp2 = serCtrl.getCurrentReq().getParameterValues("seal_no");
		tmp3 = serCtrl.getCurrentReq().getParameterValues("ct_owner");
		tmp5 = serCtrl.getCurrentReq().getParameterValues("ct_size");
		tmp6 = serCtrl.getCurrentReq().getParameterValues("ct_type");
		// inbound bills also register their containers
		Vector newCts = null;
		if (serCtrl.getParameter("mod_status").equals("in"))
			newCts = new Vector();
		for (int i = 0; tmp1 != null && i < tmp1.length; i++) {
			GenContainerDO ct = new GenContainerDO();
			// Container numbers are trimmed before the empty check, so an all-blank entry is
			// dropped.
			if (StringUtil.noEmptyString(tmp1[i].trim()) != null) {
				ct.setContainerNo(tmp1[i].trim());
				ct.setSealNo(StringUtil.noEmptyString(tmp2[i]));
				// The owner column is read only while its array is long enough, so a shorter
				// ct_owner list leaves the remaining containers without a description.
				if (tmp3 != null && i < tmp3.length)
					ct.setOptionalDesc(StringUtil.noEmptyString(tmp3[i]));
				d.addContainerDt(ct);
				if (newCts != null)
				{
					// Size, type and company are filled only for containers that will be
					// registered, and the same object is also added to the bill's container list.
					ct.setCtSize(tmp5[i]);
					ct.setCtType(tmp6[i]);
					ct.setCompanyId(d.getCompanyId());
					newCts.add(ct);
				}
			}
		}
		if (newCts != null)
		{
			serCtrl.getCurrentReq().setAttribute("newCts", newCts);
			serCtrl.addFlowElement("/GenContainerAct","newCts","");
		}
		
		// E: empty containers, F: loaded, O: new bill without containers
		if (d.getCargoList().size() == 0 
				||((BmsCargoDtDO)d.getCargoList().get(0)).getGoodsDesc().equals("集装箱") 
				||((BmsCargoDtDO)d.getCargoList().get(0)).getGoodsDesc().equals("吉柜")
				||((BmsCargoDtDO)d.getCargoList().get(0)).getGoodsDesc().equals("吉箱")
				||((BmsCargoDtDO)d.getCargoList().get(0)).getGoodsDesc().equals("吉櫃")
				||((BmsCargoDtDO)d.getCargoList().get(0)).getGoodsDesc().equals("empty containers"))
		{
			// The first cargo row alone decides the type. With no cargo rows the type is "E", and
			// with a first row of "general cargo" it is "F".
			d.setDtType("E");
		}
		else
		{
			d.setDtType("F");
		}
		// A new bill with no container rows becomes "O", overriding E or F. For example, a newsave
		// with first cargo "empty containers" and no containers ends as "O".
		if (serCtrl.getControlActFlag().equals("newsave") && d.getContainerList().size() < 1)
			d.setDtType("O");
			
		// This attribute is read by the queued BmsBillLadingAct step and by the view branch, which
		// skips reloading when it is present.
		serCtrl.getCurrentReq().setAttribute("billLadingDo", d);
	}
}
