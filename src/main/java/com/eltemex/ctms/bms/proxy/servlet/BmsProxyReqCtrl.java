/*
 * Routes every proxy-request screen action through one servlet: it reads an action flag from
 * ServletCtrlUtil, checks the session user's rights where the branch needs them, copies form
 * parameters into request attributes or a Hashtable of filters, and registers a chain of flow
 * elements. Almost every branch first registers GenDefineAct getByDefType, right after setting the
 * "defineType" array of define types, then one or more BmsProxyReqAct (or YmsCyMainAct) methods,
 * and last a JSP; ctrlSer.toNextPage() is then called once at the end. The request object is the
 * only state the steps share. getProxyDO turns the submitted form into a BmsProxyReqDO under the
 * "proxyDo" attribute, so it is called before any BmsProxyReqAct save, update or submit step is
 * registered.
 */
package com.eltemex.ctms.bms.proxy.servlet;

import com.eltemex.ctms.util.SysArg;
import com.eltemex.ctms.bms.proxy.BmsProxyCtDtDO;
import com.eltemex.ctms.bms.proxy.BmsProxyReqDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Holds no per-request state; the only instance field that is set, the logger, is assigned once in
 * init.
 */
public class BmsProxyReqCtrl extends HttpServlet {

    private ResourceBundle hRes = null;
    /**
     * Assigned in init and used by doPost to log each action flag, so init must have run before
     * the first request.
     */
    private Logger myLog = null;

    /**
     * Calls super.init first so the servlet config is stored before the logger is looked up.
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        myLog = MyLogger.getLogger("com.eltemex.ctms.bms.proxy.servlet");
    }

    /**
     * GET and POST share one dispatch, so any action flag can be sent by link or by form.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }

    /**
     * Each branch ends either by calling lostSession and returning early, or by falling through to
     * the single toNextPage call at the bottom, which follows the flow elements that branch
     * registered.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request, response);
        if (ctrlSer == null) {
            myLog.log(LogLevel.INFO, "no get session...");
            ctrlSer.lostSession(request, response);
            return;
        }
        // The logged-in user is read from the "userInfo" session attribute; without it the request
        // is sent to lostSession and nothing else runs.
        SysUsersDO user = (SysUsersDO) ctrlSer.getCurrentSession().getAttribute("userInfo");
       if(user==null){
	   ctrlSer.lostSession(request, response);
	   return;
       }
        // Exactly one branch below matches a given flag; a flag matching none registers nothing
        // before toNextPage is reached.
        String actFlag = ctrlSer.getControlActFlag();
        //constant:action flag
        myLog.log(LogLevel.INFO, new StringBuffer("############ Action Flag :############").append(actFlag).toString());

        /*****************显示主页面********************************/
        if (actFlag.equals("open")) {
            // The plain "open" flag only shows the main proxy class page, with no data steps
            // before it.
            ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyBCClass.jsp", "", "");
        } else if (actFlag.equals("classOpen")) {
            // Collects list filters for the first query page; only non-empty parameters become
            // keys, so an absent filter is simply missing from the table.
            Hashtable hs = new Hashtable();

            String proxyType = ctrlSer.getStringParameter("proxyType");
            if (proxyType != null && !proxyType.equals("")) {
                hs.put("proxyType", proxyType);
            }

            String ioType = ctrlSer.getStringParameter("ioType");
            if (ioType != null && !ioType.equals("")) {
                hs.put("ioType", ioType);
            }

            // A requester filter is added only for users whose company id is non-empty; a user
            // with no company id gets no reqUserId key at all.
            if (user != null && user.getCompanyId() != null && !user.getCompanyId().equals("")) {
                hs.put("reqUserId", user.getUserId());
            }

            Integer page = ctrlSer.getIntegerParameter("page");
            if (page == null) {
                // With no page parameter the list starts at page 1.
                page = new Integer(1);
            }
            hs.put("page", page);

            // The same filter table is published as "proxyHs" for the BmsProxyReqAct query step
            // registered below.
            request.setAttribute("proxyHs", hs);
            request.setAttribute("proxyType", proxyType);
            request.setAttribute("ioType", ioType);

            //可客户端可以不去取设定的值
            String defTypes[] = new String[]{"proxyOpaType", "proxyBOpaType"};
            // This branch asks for two define types, without "opaUnit", which the edit-style
            // branches below add.
            request.setAttribute("defineType", defTypes);
            ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");

            // The query step names ProxyReqQuery.jsp as its third argument, the same page
            // registered as the final element.
            ctrlSer.addFlowElement("/BmsProxyReqAct", "query", "/ctms/bms/proxy/ProxyReqQuery.jsp");
            ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqQuery.jsp", "", "");
        } /*****************新建页面*****************************************/ else if (actFlag.equals("new")) {
            // Creating a request needs the PROXY_INPUT right; without it the error code err008 is
            // set and the request ends through lostSession, so no flow element is registered.
            if (user == null || !user.checkRight(SysArg.PROXY_INPUT)) {
                ctrlSer.getCurrentReq().setAttribute("errmsg", "err008");
                ctrlSer.lostSession(request, response);
                return;
            }

            String proxyType = ctrlSer.getStringParameter("proxyType");
            // The chosen proxy and import/export types are echoed back so the new-request page can
            // preset them.
            request.setAttribute("proxyType", proxyType);

            String ioType = ctrlSer.getStringParameter("ioType");
            request.setAttribute("ioType", ioType);

            String defTypes[] = new String[]{"opaUnit", "proxyOpaType", "proxyBOpaType"};
            request.setAttribute("defineType", defTypes);
            ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");
            ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqNew.jsp", "", "");
        } /**********get BL************************************************/ else if (actFlag.equals("getBL")) {

            // This branch reads the raw request directly rather than through ctrlSer, and has no
            // rights check of its own.
            String proxyType = request.getParameter("proxyType");
            request.setAttribute("proxyType", proxyType);

            String ioType = request.getParameter("ioType");
            request.setAttribute("ioType", ioType);

            String status = request.getParameter("status");

            String blNo = request.getParameter("blNo");
            request.setAttribute("blNo", blNo);

            //可客户端可以不去取设定的值
            String defTypes[] = new String[]{"opaUnit", "proxyOpaType", "proxyBOpaType"};
            request.setAttribute("defineType", defTypes);
            ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");

            // An explicit company_id parameter wins; an empty or missing one falls back to the
            // user's company id, and if both are missing no companyId attribute is set.
            String company_id = ctrlSer.getParameter("company_id");
            if (company_id != null && !company_id.equals("")) {
                request.setAttribute("companyId", company_id);
            } else if (user != null && user.getCompanyId() != null) {
                request.setAttribute("companyId", user.getCompanyId());
            }

            // The bill-of-lading lookup runs after the define types are loaded and before the
            // new-request page is shown again.
            ctrlSer.addFlowElement("/BmsProxyReqAct", "getBL", "/ctms/bms/proxy/ProxyReqNew.jsp");
            ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqNew.jsp", "", ""); //need process here exception by referer
        } /**********saving************************************************/ else if (actFlag.equals("save")) {
            if (user == null || !user.checkRight(SysArg.PROXY_INPUT)) {
                ctrlSer.getCurrentReq().setAttribute("errmsg", "err008");
                ctrlSer.lostSession(request, response);
                return;
            }

            // Must run before the save step is registered, since it builds the "proxyDo" attribute
            // from the submitted form.
            getProxyDO(ctrlSer);

            String proxyType = request.getParameter("proxyType");
            request.setAttribute("proxyType", proxyType);

            String ioType = request.getParameter("ioType");
            request.setAttribute("ioType", ioType);

            String defTypes[] = new String[]{"opaUnit", "proxyOpaType", "proxyBOpaType"};
            request.setAttribute("defineType", defTypes);
            ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");

            // Save is followed by a detail reload, so the edit page shows the stored record rather
            // than only the submitted fields.
            ctrlSer.addFlowElement("/BmsProxyReqAct", "save", "/ctms/bms/proxy/ProxyReqNew.jsp");
            // as long as when succeed and fail to return to check the params.
            ctrlSer.addFlowElement("/BmsProxyReqAct", "detail", "/ctms/bms/proxy/ProxyReqEdit.jsp");
            ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqEdit.jsp", "", "");
        } /**********detail to edit:Edit After Save************************************************/ else if (actFlag.equals("detail")) {
            // Shows one request by reqNo; which page is shown depends on its status and the user's
            // rights.
            String reqNo = ctrlSer.getCurrentReq().getParameter("reqNo");
            String status = ctrlSer.getCurrentReq().getParameter("status");
            request.setAttribute("reqNo", reqNo);
            String ioType = ctrlSer.getCurrentReq().getParameter("ioType");
            request.setAttribute("ioType", ioType);

            String defTypes[] = new String[]{"opaUnit", "proxyOpaType", "proxyBOpaType"};
            request.setAttribute("defineType", defTypes);
            ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");
            ctrlSer.addFlowElement("/BmsProxyReqAct", "detail", "/ctms/bms/proxy/ProxyReqQuery.jsp");

            // Status D or R, or any non-null status for a user with PROXY_UNCONFIRM, opens the
            // editable page; for example status "C" goes to ProxyReqEdit.jsp with that right and
            // to ProxyReqView.jsp without it. A null status always goes to ProxyReqFinish.jsp,
            // whatever the rights.
            if (status != null && (status.equals("D") || status.equals("R") || (user != null && user.checkRight(SysArg.PROXY_UNCONFIRM)))) {
                //pass status to control readonly:edit
                request.setAttribute("status", status);
                // Status is passed on only in the edit and view cases; the finish page gets none.
                ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqEdit.jsp", "", "");
            } else if (status == null) {
                //opa detail ,no confirm button.
                ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqFinish.jsp", "", "");
            } else {
                //pass status to control readonly:edit
                request.setAttribute("status", status);

                ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqView.jsp", "", "");
            }
        } else if (actFlag.equals("detail_for_fare")) {
            // Same detail load as above, but also passes the ct_Lst parameter through to the page.
            String ct_Lst = ctrlSer.getCurrentReq().getParameter("ct_Lst");
            request.setAttribute("ct_Lst", ct_Lst);

            String reqNo = ctrlSer.getCurrentReq().getParameter("reqNo");
            String status = ctrlSer.getCurrentReq().getParameter("status");
            request.setAttribute("reqNo", reqNo);

            String defTypes[] = new String[]{"opaUnit", "proxyOpaType", "proxyBOpaType"};
            request.setAttribute("defineType", defTypes);
            ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");
            // Here the detail step has an empty third argument, unlike the other detail
            // registrations.
            ctrlSer.addFlowElement("/BmsProxyReqAct", "detail", "");
            // Only the PROXY_UNCONFIRM right decides between the edit page and the fare view;
            // status is read but plays no part in the choice.
            if (user != null && user.checkRight(SysArg.PROXY_UNCONFIRM)) {
                ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqEdit.jsp", "", "");
            } else {
                ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqView_for_fare.jsp", "", "");
            }
        } /**********saving update************************************************/ else if (actFlag.equals("update")) {
            if (user == null || !user.checkRight(SysArg.PROXY_INPUT)) {
                ctrlSer.getCurrentReq().setAttribute("errmsg", "err008");
                ctrlSer.lostSession(request, response);
                return;
            }

            // The update path rebuilds "proxyDo" from the form exactly as save does, so both rely
            // on the same field names.
            getProxyDO(ctrlSer);


            String defTypes[] = new String[]{"opaUnit", "proxyOpaType", "proxyBOpaType"};
            request.setAttribute("defineType", defTypes);
            ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");

            // Update, then detail, then the edit page, mirroring the save sequence.
            ctrlSer.addFlowElement("/BmsProxyReqAct", "update", "/ctms/bms/proxy/ProxyReqEdit.jsp");
            // as long as when succeed and fail to return to check the params.
            ctrlSer.addFlowElement("/BmsProxyReqAct", "detail", "/ctms/bms/proxy/ProxyReqEdit.jsp");
            ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqEdit.jsp", "", "");
        } /**********changeIoType************************************************/ else if (actFlag.equals("changeIoType")) {
            // Switching import/export type is an input action and needs PROXY_INPUT.
            if (user == null || !user.checkRight(SysArg.PROXY_INPUT)) {
                ctrlSer.getCurrentReq().setAttribute("errmsg", "err008");
                ctrlSer.lostSession(request, response);
                return;
            }

            // The request number and the current ioType are set as attributes before the
            // changeIoType step is registered.
            request.setAttribute("reqNo", ctrlSer.getStringParameter("reqNo"));
            request.setAttribute("ioType", ctrlSer.getStringParameter("ioType"));
            ctrlSer.addFlowElement("/BmsProxyReqAct", "changeIoType", "");

            String reqNo = ctrlSer.getCurrentReq().getParameter("reqNo");
            String status = ctrlSer.getCurrentReq().getParameter("status");
            request.setAttribute("reqNo", reqNo);
            String ioType = ctrlSer.getCurrentReq().getParameter("ioType");
            // The type is flipped for the detail view: "I" or "i" becomes "E", and any other
            // value, "E" included, becomes "I"; the flipped value replaces the "ioType" attribute
            // set above.
            if (ioType.equalsIgnoreCase("I")) {
                ioType = "E";
            } else {
                ioType = "I";
            }
            request.setAttribute("ioType", ioType);

            String defTypes[] = new String[]{"opaUnit", "proxyOpaType", "proxyBOpaType"};
            request.setAttribute("defineType", defTypes);
            ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");
            ctrlSer.addFlowElement("/BmsProxyReqAct", "detail", "/ctms/bms/proxy/ProxyReqQuery.jsp");

            // Unlike "detail", only status D or R opens the edit page here; the PROXY_UNCONFIRM
            // right is not consulted.
            if (status != null && (status.equals("D") || status.equals("R"))) {
                //pass status to control readonly:edit
                request.setAttribute("status", status);
                ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqEdit.jsp", "", "");
            } else if (status == null) {
                //opa detail ,no confirm button.
                ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqFinish.jsp", "", "");
            } else {
                //pass status to control readonly:edit
                request.setAttribute("status", status);

                //next page:give notice:opa qty,opa date
                ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqView.jsp", "", "");
            }
        } /**********query list************************************************/ else if (actFlag.equals("query")) {
            // Builds the full search filter; each parameter is copied only when non-empty, so
            // blank form fields never narrow the search.
            Hashtable hs = new Hashtable();
            String tmpStr = request.getParameter("reqNo");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("reqNo", tmpStr);
            }

            tmpStr = request.getParameter("proxyType");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("proxyType", tmpStr);
            }
            // The proxyType attribute is set from the raw parameter even when it is empty or
            // missing, unlike ioType below, which is set only when non-empty.
            request.setAttribute("proxyType", tmpStr);

            tmpStr = request.getParameter("reqType");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("reqType", tmpStr);
            }

            tmpStr = request.getParameter("ioType");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("ioType", tmpStr);
                request.setAttribute("ioType", tmpStr);
            }

            tmpStr = request.getParameter("blNo");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("blNo", tmpStr);
            }

            tmpStr = request.getParameter("status");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("status", tmpStr);
            }


            tmpStr = request.getParameter("containerNo");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("containerNo", tmpStr);
            }

            // The date range fields are stored under the keys reqDate1 and reqDate2, not under
            // their form names.
            tmpStr = request.getParameter("dateFrm");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("reqDate1", tmpStr);
            }

            tmpStr = request.getParameter("dateTo");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("reqDate2", tmpStr);
            }

            // Same requester rule as classOpen: only users with a non-empty company id get the
            // reqUserId filter.
            if (user != null && user.getCompanyId() != null && !user.getCompanyId().equals("")) {
                hs.put("reqUserId", user.getUserId());
            }

            //may be save error return this page
            Integer page = ctrlSer.getIntegerParameter("page");
            // Unlike classOpen and delete, no page is defaulted here; a missing page leaves the
            // key out of the table.
            if (page != null) {
                hs.put("page", page);
            }

            request.setAttribute("proxyHs", hs);

            //可客户端可以不去取设定的值
            String defTypes[] = new String[]{"opaUnit", "proxyOpaType", "proxyBOpaType"};
            request.setAttribute("defineType", defTypes);
            ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");

            ctrlSer.addFlowElement("/BmsProxyReqAct", "query", "/ctms/bms/proxy/ProxyReqQuery.jsp");
            ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqQuery.jsp", "", "");
        } /**********delete list************************************************/ else if (actFlag.equals("delete")) {
            // Deleting needs the same PROXY_INPUT right as creating and editing.
            if (user == null || !user.checkRight(SysArg.PROXY_INPUT)) {
                ctrlSer.getCurrentReq().setAttribute("errmsg", "err008");
                ctrlSer.lostSession(request, response);
                return;
            }

            // Every checked list row arrives as a "checkList" value; with no rows checked,
            // getParameterValues returns null and that null is what gets stored in "reqNos".
            String reqNos[] = ctrlSer.getCurrentReq().getParameterValues("checkList");
            ctrlSer.getCurrentReq().setAttribute("reqNos", reqNos);

            Hashtable hs = new Hashtable();
            // Filters for the list shown after the delete follow the same requester and page rules
            // as classOpen.
            if (user != null && user.getCompanyId() != null && !user.getCompanyId().equals("")) {
                hs.put("reqUserId", user.getUserId());
            }

            Integer page = ctrlSer.getIntegerParameter("page");
            if (page == null) {
                page = new Integer(1);
            }
            hs.put("page", page);

            String tmpStr = request.getParameter("proxyType");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("proxyType", tmpStr);
            }
            request.setAttribute("proxyType", tmpStr);

            request.setAttribute("proxyHs", hs);

            //display
            String defTypes[] = new String[]{"opaUnit", "proxyOpaType", "proxyBOpaType"};
            request.setAttribute("defineType", defTypes);
            ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");

            // This registration passes a fourth argument and names this controller's path with the
            // query flag.
            ctrlSer.addFlowElement("/BmsProxyReqAct", "delete", "/BmsProxyReqCtrl", "query");

            // The list is queried again with the "proxyHs" filters so the page reflects the
            // delete.
            ctrlSer.addFlowElement("/BmsProxyReqAct", "query", "/ctms/bms/proxy/ProxyReqQuery.jsp");
            ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqQuery.jsp", "", "");
        } /**********submit************************************************/ else if (actFlag.equals("submit")) {
            // Submitting needs PROXY_CONFIRM rather than PROXY_INPUT.
            if (user == null || !user.checkRight(SysArg.PROXY_CONFIRM)) {
                ctrlSer.getCurrentReq().setAttribute("errmsg", "err008");
                ctrlSer.lostSession(request, response);
                return;
            }

            String list = ctrlSer.getCurrentReq().getParameter("list");
            String ioType = request.getParameter("ioType");
            request.setAttribute("ioType", ioType);

            //can't missing this select set.
            String defTypes[] = new String[]{"opaUnit", "proxyOpaType", "proxyBOpaType"};
            request.setAttribute("defineType", defTypes);
            ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");

            // "list" equal to "Y" submits the rows checked on the list page; any other value, or
            // none, submits the single request being edited.
            if (list != null && list.equals("Y")) {
                //can't recursive,because:list to edit/detail reqNos;detail to list reqNo;
                String reqNos[] = ctrlSer.getCurrentReq().getParameterValues("checkSubmit");
                ctrlSer.getCurrentReq().setAttribute("reqNos", reqNos);

                Hashtable hs = new Hashtable();
                // The batch path filters the list refresh by companyId, not by reqUserId as the
                // query and delete branches do.
                String tmpStr = user.getCompanyId();
                if (tmpStr != null && !tmpStr.equals("")) {
                    hs.put("companyId", tmpStr);
                }

                tmpStr = request.getParameter("ioType");
                if (tmpStr != null && !tmpStr.equals("")) {
                    hs.put("ioType", tmpStr);
                }

                Integer page = ctrlSer.getIntegerParameter("page");
                if (page == null) {
                    page = new Integer(1);
                }
                hs.put("page", page);

                tmpStr = request.getParameter("proxyType");
                if (tmpStr != null && !tmpStr.equals("")) {
                    hs.put("proxyType", tmpStr);
                }
                request.setAttribute("proxyType", tmpStr);

                request.setAttribute("proxyHs", hs);
                // Submit, then query with the same filters, then the list page again.
                ctrlSer.addFlowElement("/BmsProxyReqAct", "submit", "/ctms/bms/proxy/ProxyReqQuery.jsp");

                ctrlSer.addFlowElement("/BmsProxyReqAct", "query", "/ctms/bms/proxy/ProxyReqQuery.jsp");
                ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqQuery.jsp", "", "");
            } else {
                // The single-request path saves the form first, so edits made on the page are
                // stored before the submit step.
                getProxyDO(ctrlSer);

                String reqNo = ctrlSer.getCurrentReq().getParameter("reqNo");
                // The same reqNo parameter is also stored as an array, so "reqNos" is set in both
                // submit paths.
                String reqNos[] = ctrlSer.getCurrentReq().getParameterValues("reqNo");
                ctrlSer.getCurrentReq().setAttribute("reqNo", reqNo);
                ctrlSer.getCurrentReq().setAttribute("reqNos", reqNos);

                // Update, submit and detail are registered in that order; the last element is the
                // read-only view page, not the edit page.
                ctrlSer.addFlowElement("/BmsProxyReqAct", "update", "/ctms/bms/proxy/ProxyReqEdit.jsp");
                ctrlSer.addFlowElement("/BmsProxyReqAct", "submit", "/ctms/bms/proxy/ProxyReqEdit.jsp");
                ctrlSer.addFlowElement("/BmsProxyReqAct", "detail", "/ctms/bms/proxy/ProxyReqEdit.jsp");
                ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqView.jsp", "", "");
            }
        } /**********opaConfirm************************************************/ else if (actFlag.equals("opaConfirm")) {
            // Collects the operated quantities for a request into "opaQtyHs"; a null remarks is
            // stored as an empty string.
            Hashtable ht = new Hashtable();
            String reqNo = ctrlSer.getCurrentReq().getParameter("reqNo");
            String remarks = ctrlSer.getCurrentReq().getParameter("remarks");

            String proxyType = request.getParameter("proxyType");
            if (remarks == null) {
                remarks = "";
            }

            // Proxy type "C" sends one seq, opaQty and opaUnit per container row, which go into
            // the table as arrays; any other type sends one opaQty value.
            if (proxyType != null && proxyType.equals("C")) {
                String seqs[] = ctrlSer.getCurrentReq().getParameterValues("seq");
                String opaQtys[] = ctrlSer.getCurrentReq().getParameterValues("opaQty");
                String opaUnits[] = ctrlSer.getCurrentReq().getParameterValues("opaUnit");
                ht.put("seqs", seqs);
                ht.put("opaQtys", opaQtys);
                ht.put("opaUnits", opaUnits);
            } else {
                String opaQty = request.getParameter("opaQty");
                ht.put("opaQty", opaQty);
            }
            ctrlSer.getCurrentReq().setAttribute("reqNo", reqNo);
            ht.put("reqNo", reqNo);
            ht.put("proxyType", proxyType);
            ht.put("remarks", remarks);
            request.setAttribute("opaQtyHs", ht);

            String defTypes[] = new String[]{"opaUnit", "proxyOpaType", "proxyBOpaType"};
            request.setAttribute("defineType", defTypes);
            ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");
            ctrlSer.addFlowElement("/BmsProxyReqAct", "opaConfirm", "/ctms/bms/proxy/ProxyReqFinish.jsp");
            ctrlSer.addFlowElement("/BmsProxyReqAct", "detail", "/ctms/bms/proxy/ProxyReqFinish.jsp");
            ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyReqFinish.jsp", "", "");
        } /**********print************************************************/ else if (actFlag.equals("print")) {
            // Printing needs PROXY_PRINT; unlike the input checks, no errmsg is set before
            // lostSession.
            if (user == null || !user.checkRight(SysArg.PROXY_PRINT)) {
                ctrlSer.lostSession(request, response);
                return;
            }

            // getParameter returns only the first "checkList" value, so one request is printed
            // even when several rows are checked.
            String reqNo = request.getParameter("checkList");
            ctrlSer.getCurrentReq().setAttribute("reqNo", reqNo);
            ctrlSer.getCurrentReq().setAttribute("proxyType", request.getParameter("proxyType"));

            String defTypes[] = new String[]{"proxyOpaType", "proxyBOpaType"};
            request.setAttribute("defineType", defTypes);
            ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");

            // The detail step is followed by a copy step, both naming BmsProxyReqAct as their
            // third argument, before the print page is shown.
            ctrlSer.addFlowElement("/BmsProxyReqAct", "detail", "/BmsProxyReqAct");

            ctrlSer.addFlowElement("/BmsProxyReqAct", "copy", "/BmsProxyReqAct");
            ctrlSer.addFlowElement("/ctms/bms/proxy/ProxyPrint.jsp", "", "");
        } /**********getCtCy************************************************/ else if (actFlag.equals("getCtInfo")) {
            // Container lookups share the PROXY_INPUT right with the other input actions.
            if (user == null || !user.checkRight(SysArg.PROXY_INPUT)) {
                ctrlSer.lostSession(request, response);
                return;
            }

            // The form's container_no is handed on as "ct_no" for the YmsCyMainAct getCtCy step.
            request.setAttribute("ct_no", ctrlSer.getParameter("container_no"));

            ctrlSer.addFlowElement("/YmsCyMainAct", "getCtCy", "/util/processOK.jsp");
            ctrlSer.addFlowElement("/util/processOK.jsp", "", "");
        } /**********changeCtFe************************************************/ else if (actFlag.equals("changeCtFe")) {
            // Passes the container number and its new fe_status to YmsCyMainAct changeCtFe, then
            // the generic processOK page.
            request.setAttribute("ct_no", ctrlSer.getParameter("container_no"));
            request.setAttribute("fe_status", ctrlSer.getParameter("fe_status"));

            ctrlSer.addFlowElement("/YmsCyMainAct", "changeCtFe", "/util/processOK.jsp");
            ctrlSer.addFlowElement("/util/processOK.jsp", "", "");
        }
        // Reached by every branch that did not return early, including a flag that matched no
        // branch.
        ctrlSer.toNextPage();
    }

    /**
     * Releases nothing, since the servlet holds no resources beyond the logger.
     */
    public void destroy() {
    }

    /**
     * Copies the header fields of the form into a new BmsProxyReqDO, adds either single goods
     * fields or one detail row per container depending on proxyType, and stores it as "proxyDo"
     * for the action steps registered after it.
     */
    private void getProxyDO(ServletCtrlUtil serCtrl) {
        BmsProxyReqDO dao = new BmsProxyReqDO();

        dao.setReqNo(serCtrl.getStringParameter("reqNo"));
        dao.setOpaDate(serCtrl.getTimestampParameter("opaDate"));
        dao.setBlNo(serCtrl.getStringParameter("blNo"));
        dao.setRemarks(serCtrl.getStringParameter("remarks"));
        dao.setReqDate(serCtrl.getTimestampParameter("reqDate"));
        dao.setConfirmDate(serCtrl.getTimestampParameter("confirmDate"));
        dao.setReqUserId(serCtrl.getStringParameter("reqUserId"));
        dao.setConfirmUserId(serCtrl.getStringParameter("confirmUserId"));

        dao.setStatus(serCtrl.getStringParameter("status"));
        dao.setConsigner(serCtrl.getStringParameter("consigner"));
        dao.setContact(serCtrl.getStringParameter("contact"));
        dao.setPhoneNo(serCtrl.getStringParameter("phoneNo"));
        dao.setShipper(serCtrl.getStringParameter("shipperId"));

        //Io Type and Proxy Type.
        dao.setIoType(serCtrl.getStringParameter("ioType"));
        dao.setProxyType(serCtrl.getStringParameter("proxyType"));

        // Proxy type "B" stores reqType, goodsDesc and opaQty once on the header; every other
        // type, null included, builds container rows from the repeated form fields instead.
        if (serCtrl.getStringParameter("proxyType") != null && serCtrl.getStringParameter("proxyType").equals("B")) {
            dao.setReqType(serCtrl.getStringParameter("reqType"));
            dao.setGoodsDesc(serCtrl.getStringParameter("goodsDesc"));
            dao.setOpaQty(serCtrl.getStringParameter("opaQty"));
        } else {
            Vector v = new Vector();
            // The six arrays are parallel: entry i of each belongs to the same table row on the
            // page.
            String[] containerNos = serCtrl.getCurrentReq().getParameterValues("containerNo");
            String[] goodsDescs = serCtrl.getCurrentReq().getParameterValues("goodsDesc");
            String[] reqQtys = serCtrl.getCurrentReq().getParameterValues("reqQty");
            String[] opaUnits = serCtrl.getCurrentReq().getParameterValues("opaUnit");
            String[] reqTypes = serCtrl.getCurrentReq().getParameterValues("reqType");
            String[] cFares = serCtrl.getCurrentReq().getParameterValues("c_fare");

            // Each of the other five arrays must have at least as many entries as containerNos,
            // since every kept row reads index i from all of them.
            for (int i = 0; containerNos != null && i < containerNos.length; i++) {
                BmsProxyCtDtDO dtDao = new BmsProxyCtDtDO();
                // Rows for which StringUtil.noEmptyString returns null are skipped, but seq is
                // still the row index, so container numbers ["A", "", "B"] give rows with seq "0"
                // and "2".
                if (StringUtil.noEmptyString(containerNos[i]) != null) {
                    // Every row takes the header's reqNo, so on a new request it carries whatever
                    // the form sent for that field.
                    dtDao.setReqNo(serCtrl.getStringParameter("reqNo"));
                    dtDao.setReqType(reqTypes[i]);
                    dtDao.setSeq(String.valueOf(i));
                    dtDao.setContainerNo(containerNos[i]);
                    dtDao.setGoodsDesc(goodsDescs[i]);
                    dtDao.setReqQty(reqQtys[i]);
                    dtDao.setOpaUnit(opaUnits[i]);
                    dtDao.setC_fare(cFares[i]);
                    v.addElement(dtDao);
                }
            }
            // With no containerNo parameters the loop never runs and an empty Vector is set, not
            // null.
            dao.setProxyCtDtDOV(v);
        }

        // Later steps read the built object from the "proxyDo" request attribute.
        serCtrl.getCurrentReq().setAttribute("proxyDo", dao);
    }
}
