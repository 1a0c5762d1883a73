/*
 * Servlet controller for turnport manifests that maps the request's action flag to a chain of flow
 * elements (action handlers and JSP pages) queued on a ServletCtrlUtil, then hands off through
 * toNextPage. Before queuing anything it checks both the control context and the session user, and
 * sends the request to lostSession if either is missing. The new, update and view branches stage
 * lookup data for a form page. The saving branches first build a BmsManifestDO from request
 * parameters through getManifest. They then queue a manifest action, and most of them re-enter
 * this controller with update, view or query so the result is shown again.
 */
package com.eltemex.ctms.bms.turnport.servlet;

import com.eltemex.ctms.util.SysArg;
import com.eltemex.ctms.bms.manifest.BmsManifestDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletCtrlUtil;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class BmsTurnportCtrl extends HttpServlet {
    /**
     * Process the HTTP Get request
     */
    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response) throws ServletException, IOException {
        // GET is handled exactly like POST, so every action flag can be reached with either
        // method.
        doPost(request, response);
        return;
    }

    /**
     * Process the HTTP Post request
     */
    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response) throws ServletException, IOException {
        // A null control util is handled as a lost session, and nothing else in the method runs.
        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);
        if (serCtrl == null) {
            ServletCtrlUtil.lostSession(request, response);
            return;
        }
        // The logged-in user is read from the session attribute "userInfo". Its rights and company
        // id drive the new and unconfirm branches.
        SysUsersDO user = (SysUsersDO) serCtrl.getCurrentSession().getAttribute("userInfo");
        if (user == null) {
            ServletCtrlUtil.lostSession(request, response);
            return;
        }
        String actFlag = serCtrl.getControlActFlag();
        if (actFlag.equals("new")) {
            String[] strs = {"selfport", "export"};
            request.setAttribute("defineType", strs);
            // The selfport and export define types staged just above are the input for this
            // getByDefType lookup.
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            // The company lookup is queued only when the user has a company id, so users without
            // one get the form with no company preloaded.
            if (user.getCompanyId() != null) {
                serCtrl.getCurrentReq().setAttribute("company_id", user.getCompanyId());
                serCtrl.addFlowElement("/GenCompanyAct", "open", "");
            }
            request.setAttribute("modStatus", serCtrl.getParameter("mod_status"));
            serCtrl.addFlowElement("/ctms/bms/turnport/ManifestNew.jsp", "", "");
        } else if (actFlag.equals("newsave")) {
            // The manifest is stored as request attribute "manifestDo" before the manifest action
            // is queued, so it is in place when that action runs.
            getManifest(serCtrl);
            serCtrl.addFlowElement("/BmsManifestAct", "new", "/BmsManifestCtrl", "new");
            serCtrl.addFlowElement("/BmsTurnportCtrl", "update", "");
        } else if (actFlag.equals("update")) {
            // The update branch is also reached by re-entry from save, submit, cancelBL and
            // unconfirmedit, where manifest_no or expStatus may already be request attributes.
            // Parameters fill in only what is absent. For example, unconfirmedit sets expStatus to
            // "U", and that value wins over any expStatus parameter.
            if (request.getAttribute("manifest_no") == null) {
                request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
            }
            if (request.getAttribute("expStatus") == null) {
                request.setAttribute("expStatus", serCtrl.getParameter("expStatus"));
            }
            // The loads are queued in this order: containers, manifest, company, bills of lading
            // for the manifest, define types, and finally the edit page.
            serCtrl.addFlowElement("/BmsManifestAct", "getCts", "");
            serCtrl.addFlowElement("/BmsManifestAct", "open", "");
            serCtrl.addFlowElement("/GenCompanyAct", "open", "");
            serCtrl.addFlowElement("/BmsBillLadingAct", "getByManifest", "");
            String[] strs = {"selfport", "export"};
            request.setAttribute("defineType", strs);
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            serCtrl.addFlowElement("/ctms/bms/turnport/ManifestEdit.jsp", "", "");
        } else if (actFlag.equals("view")) {
            if (request.getAttribute("manifest_no") == null) {
                request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
            }
            serCtrl.addFlowElement("/BmsManifestAct", "getCts", "");
            serCtrl.addFlowElement("/BmsManifestAct", "open", "");
            serCtrl.addFlowElement("/GenCompanyAct", "open", "");
            serCtrl.addFlowElement("/BmsBillLadingAct", "getByManifest", "");
            String[] strs = {"selfport", "export"};
            request.setAttribute("defineType", strs);
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            serCtrl.addFlowElement("/ctms/bms/turnport/ManifestView.jsp", "", "");
        } else if (actFlag.equals("updsave")) {
            getManifest(serCtrl);
            serCtrl.addFlowElement("/BmsManifestAct", "update", "");
            serCtrl.addFlowElement("/BmsTurnportCtrl", "update", "");
        } else if (actFlag.equals("submit")) {
            getManifest(serCtrl);
            serCtrl.addFlowElement("/BmsManifestAct", "submit", "");
            serCtrl.addFlowElement("/BmsTurnportCtrl", "update", "");
        } else if (actFlag.equals("confirm")) {
            getManifest(serCtrl);
            serCtrl.addFlowElement("/BmsManifestAct", "confirm", "");
            // Confirm returns to the view page rather than the edit page.
            serCtrl.addFlowElement("/BmsTurnportCtrl", "view", "");
        } else if (actFlag.equals("unconfirmedit")) {
            request.setAttribute("expStatus", "U");
            serCtrl.addFlowElement("/BmsTurnportCtrl", "update", "");
        } else if (actFlag.equals("unconfirm")) {
            // Holding either the import or the export unconfirm right is enough. The user's own id
            // is then recorded as the modifier on the same object getManifest placed in the
            // request.
            if (user.checkRight(SysArg.IN_MANIFEST_UNCONFIRM) || user.checkRight(SysArg.EX_MANIFEST_UNCONFIRM)) {
                getManifest(serCtrl).setExpModiUserId(user.getUserId());
                serCtrl.addFlowElement("/BmsManifestAct", "unconfirm", "");
            } else {
                HttpSession s = request.getSession();
                // As a fallback, a non-empty "superUser" session attribute authorizes one
                // unconfirm. Both superUser and superRight are removed right after use, so a
                // second unconfirm needs them set again.
                String sU = (String) s.getAttribute("superUser");
                if (sU != null && !sU.equals("")) {
                    getManifest(serCtrl).setExpModiUserId(sU);
                    s.removeAttribute("superUser");
                    s.removeAttribute("superRight");
                    serCtrl.addFlowElement("/BmsManifestAct", "unconfirm", "");
                } else {
                    // Without a right or a superUser, only the error code is set and no unconfirm
                    // is queued. The submitOK page below is still shown in every case.
                    request.setAttribute("errmsg", "inf034");
                }
            }
            serCtrl.addFlowElement("/util/submitOK.jsp", "", "");
        } else if (actFlag.equals("cancelBL")) {
            // The checked rows arrive as the multi-valued "itmCheck" parameter and are passed on
            // as a String[] under bl_no. If nothing is checked, the attribute is left unset.
            String blNos[] = request.getParameterValues("itmCheck");
            if (blNos != null) {
                request.setAttribute("bl_no", blNos);
            }
            serCtrl.addFlowElement("/BmsBillLadingAct", "cancel", "");
            serCtrl.addFlowElement("/BmsTurnportCtrl", "update", "");
        } else if (actFlag.equals("delete")) {
            // Here manifest_no is staged as a String[] of the selected rows, unlike the single
            // String used by the other branches. Afterwards the list is re-queried.
            String mNos[] = request.getParameterValues("itmCheck");
            if (mNos != null) {
                request.setAttribute("manifest_no", mNos);
            }
            serCtrl.addFlowElement("/BmsManifestAct", "cancel", "");
            serCtrl.addFlowElement("/BmsTurnportCtrl", "query", "");
        } else if (actFlag.equals("query")) {
            // Only non-empty parameters become criteria, so a blank form field means no filter on
            // that field.
            Hashtable hs = new Hashtable();
            String tmpStr;
            tmpStr = request.getParameter("manifest_no");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("manifest_no", tmpStr);
            }
            tmpStr = request.getParameter("manifest_type");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("manifest_type", tmpStr);
            }
            tmpStr = request.getParameter("voyage_no");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("voyage_no", tmpStr);
            }
            tmpStr = request.getParameter("trade_type");
            tmpStr = request.getParameter("ar_date1");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("ar_date1", tmpStr);
            }
            tmpStr = request.getParameter("ar_date2");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("ar_date2", tmpStr);
            }
            tmpStr = request.getParameter("company_id");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("company_id", tmpStr);
            }
            tmpStr = request.getParameter("ship_id");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("ship_id", tmpStr);
            }
            tmpStr = request.getParameter("bl_no");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("bl_no", tmpStr);
            }
            tmpStr = request.getParameter("status");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("status", tmpStr);
            }
            tmpStr = request.getParameter("container_no");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("container_no", tmpStr);
            }
            // Page and orderBy come through the typed getters and are added whenever they are
            // non-null.
            java.lang.Integer page = serCtrl.getIntegerParameter("page");
            if (page != null) {
                hs.put("page", page);
            }
            tmpStr = serCtrl.getStringParameter("orderBy");
            if (tmpStr != null) {
                hs.put("orderBy", tmpStr);
            }
            tmpStr = serCtrl.getParameter("mod_status");
            // A mod_status of "init" discards every filter gathered above, including page and
            // orderBy. It keeps only today's date in yyyy-MM-dd form as ar_date1, so the first
            // view lists manifests from today onward.
            if (tmpStr.equals("init")) {
                hs.clear();
                hs.put("ar_date1", DateUtil.getNowStr("yyyy-MM-dd"));
            }
            request.setAttribute("modStatus", tmpStr);
            // The current-company value loses its last character before it is used, so a
            // five-character value is stored as its first four characters.
            tmpStr = serCtrl.getCurrCompany();
            if (tmpStr != null) {
                hs.put("company", tmpStr.substring(0, tmpStr.length() - 1));
            }
            // The trade_type criterion is always set to "4", after the init reset, so this screen
            // only queries that trade type whatever the form sends.
            hs.put("trade_type", "4");
            request.setAttribute("selCriteria", hs);
            serCtrl.addFlowElement("/BmsManifestAct", "query", "");
            serCtrl.addFlowElement("/ctms/bms/turnport/ManifestQuery.jsp", "", "");
        } else if (actFlag.equals("updCtNo")) { // 修改拼箱号
            // The manifest number is forwarded as ip_manifest_no, next to the old and new
            // container numbers, for the updCtNo action.
            request.setAttribute("ip_manifest_no", serCtrl.getParameter("manifest_no"));
            request.setAttribute("ar_date", serCtrl.getParameter("ar_date"));
            request.setAttribute("old_ct_no", serCtrl.getParameter("old_ct_no"));
            request.setAttribute("new_ct_no", serCtrl.getParameter("new_ct_no"));
            serCtrl.addFlowElement("/BmsManifestAct", "updCtNo", "");
            serCtrl.addFlowElement("/util/submitOK.jsp", "", "");
        }
        // This runs for every action flag, including one that matches no branch, in which case
        // nothing is queued before the hand-off.
        serCtrl.toNextPage();
    }

    /**
     * Builds a manifest object field by field from request parameters, using typed getters for
     * timestamps and integers. Both the start date and the arrival date come from the single
     * ar_date parameter. The object is stored as "manifestDo" and also returned, so callers such
     * as unconfirm can change the stored instance.
     */
    private BmsManifestDO getManifest(ServletCtrlUtil serCtrl) {
        BmsManifestDO d = new BmsManifestDO();
        d.setManifestNo(serCtrl.getStringParameter("manifest_no"));
        d.setManifestType(serCtrl.getStringParameter("manifest_type"));
        d.setTradeType(serCtrl.getStringParameter("trade_type"));
        d.setVoyageNo(serCtrl.getStringParameter("voyage_no"));
        d.setStPortId(serCtrl.getStringParameter("st_port_id"));
        d.setArPortId(serCtrl.getStringParameter("ar_port_id"));
        d.setLoadingPlace(serCtrl.getStringParameter("loading_place"));
        d.setStDate(serCtrl.getTimestampParameter("ar_date"));
        d.setArDate(serCtrl.getTimestampParameter("ar_date"));
        d.setCompanyId(serCtrl.getStringParameter("company_id"));
        d.setShipId(serCtrl.getIntegerParameter("ship_id"));
        d.setShipCiqNo(serCtrl.getStringParameter("ship_ciq_no"));
        d.setDQty(serCtrl.getIntegerParameter("d_qty"));
        d.setTQty(serCtrl.getIntegerParameter("t_qty"));
        serCtrl.getCurrentReq().setAttribute("manifestDo", d);
        return d;
    }
}
