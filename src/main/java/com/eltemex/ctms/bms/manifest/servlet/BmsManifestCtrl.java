/*
 * Routes manifest requests for the BMS module: it checks the session, reads an action flag, and
 * turns each action into request attributes plus an ordered chain of flow elements that
 * `toNextPage` follows at the end of `doPost`. The flow elements call `*Act` handlers, other
 * pages, or this servlet again. When it is called again within the same request, the branch tests
 * request attributes that earlier steps set, so attributes take precedence over plain parameters.
 * `getManifest` builds a manifest object from form fields for the save, submit, confirm, unconfirm
 * and finish actions. `importManifest` parses an uploaded tagged text file into a manifest, its
 * bills of lading and their containers, and leaves them as request attributes for the import
 * handler queued afterwards.
 */
package com.eltemex.ctms.bms.manifest.servlet;

import com.eltemex.ctms.util.SysArg;
import com.eltemex.ctms.bms.manifest.BmsBillLadingDO;
import com.eltemex.ctms.bms.manifest.BmsCargoDtDO;
import com.eltemex.ctms.bms.manifest.BmsManifestDO;
import com.eltemex.ctms.gen.container.GenContainerDO;
import com.eltemex.servlet.MultiPartRequest;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.StringSpliter;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;
import com.eltemex.util.security.encrypt.MD5;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * One servlet handles every manifest action. It holds no per-request state in fields, so anything
 * one step passes to another goes through request or session attributes.
 */
public class BmsManifestCtrl extends HttpServlet {
    /**
     * Logger shared by all requests; used only for FINER trace lines and INFO entries when an
     * import fails.
     */
    private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.manifest.servlet");
    /**
     * Digest helper used only by the `getCiqDlStr` action to sign the download URL.
     */
    private MD5 md5 = new MD5();

    /**
     * GET and POST share one path, so any action can be reached by a plain link or a form post.
     */
    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response)
            throws ServletException, java.io.IOException {

        doPost(request, response);
    }

    /**
     * Checks the session, then runs exactly one branch for the action flag, adding flow elements
     * in the order they must run. An unknown flag adds nothing, and only the final `toNextPage`
     * runs.
     */
    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response)
            throws ServletException, java.io.IOException {

        // A null control helper means there is no usable session context. The request is sent to
        // the lost-session handling and nothing else runs.
        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);
        if (serCtrl == null) {
            ServletCtrlUtil.lostSession(request, response);
            return;
        }

        // The logged-in user is taken from the session attribute "userInfo". Several branches need
        // its company and its rights, so a missing user ends the request the same way as a missing
        // helper.
        SysUsersDO user = (SysUsersDO) serCtrl.getCurrentSession().getAttribute("userInfo");
        if (user == null) {
            ServletCtrlUtil.lostSession(request, response);
            return;
        }

        // The action flag selects the branch. Branches that queue "/BmsManifestCtrl" with a flag
        // come back through this same dispatch.
        String actFlag = serCtrl.getControlActFlag();
        if (actFlag.equals("new")) {
            // The "selfport" and "export" definition types are what `getByDefType` loads for the
            // new, edit, view, print and export pages. The same two-element array is rebuilt in
            // each of those branches.
            String[] strs = new String[2];
            strs[0] = "selfport";
            strs[1] = "export";
            request.setAttribute("defineType", strs);
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            // The user's company is loaded only when the user has one; a user with a null company
            // id gets no company lookup on the new-manifest page.
            if (user.getCompanyId() != null) {
                serCtrl.getCurrentReq().setAttribute("company_id", user.getCompanyId());
                serCtrl.addFlowElement("/GenCompanyAct", "open", "");
            }
            // "in" selects the inbound entry page and checks the inbound-input right first. Any
            // other mod_status value goes to the outbound page with no right check here.
            if (serCtrl.getParameter("mod_status").equals("in")) {
                user.checkRight(SysArg.IN_MANIFEST_INPUT);
                serCtrl.addFlowElement("/ctms/bms/manifest/InManifestNew.jsp", "", "");
            } else {
                serCtrl.addFlowElement("/ctms/bms/manifest/ExManifestNew.jsp", "", "");
            }

        } else if (actFlag.equals("newsave")) {
            // The first pass has no "manifestDo" attribute. `getManifest` stores one from the
            // form, then `prenew` runs, and this branch is queued again so that the second pass
            // takes one of the branches below.
            if (request.getAttribute("manifestDo") == null) {
                getManifest(serCtrl);
                serCtrl.addFlowElement("/BmsManifestAct", "prenew", "");
                serCtrl.addFlowElement("/BmsManifestCtrl", "newsave", "");
            } else if (request.getAttribute("manifest_no") == null) {
                serCtrl.addFlowElement("/BmsManifestAct", "new", "/BmsManifestCtrl", "new");
                serCtrl.addFlowElement("/BmsManifestCtrl", "update", "");
            } else {
                // When a manifest number already exists, its status decides the page. A null
                // status, "D", "S" or "N" reopens the editable view; any other status goes to the
                // read-only view.
                BmsManifestDO d = (BmsManifestDO) request.getAttribute("manifestDo");
                if (d.getStatus() == null || d.getStatus().equals("D") || d.getStatus().equals("S") || d.getStatus().equals("N")) {
                    serCtrl.addFlowElement("/BmsManifestCtrl", "update", "");
                } else {
                    serCtrl.addFlowElement("/BmsManifestCtrl", "view", "");
                }

            }

        } else if (actFlag.equals("update")) {
            // The number and expStatus are taken from parameters only if an earlier step has not
            // set them, so callers such as "unconfirmedit" can force values. For example,
            // "unconfirmedit" sets expStatus "U", which is kept here.
            if (request.getAttribute("manifest_no") == null) {
                request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
            }
            if (request.getAttribute("expStatus") == null) {
                request.setAttribute("expStatus", serCtrl.getParameter("expStatus"));
            }
            // Containers, the manifest, company, ship, bills of lading and definitions are loaded
            // in this order before the edit page renders.
            serCtrl.addFlowElement("/BmsManifestAct", "getCts", "");
            serCtrl.addFlowElement("/BmsManifestAct", "open", "");
            serCtrl.addFlowElement("/GenCompanyAct", "open", "");
            serCtrl.addFlowElement("/GenShipAct", "get", "");
            serCtrl.addFlowElement("/BmsBillLadingAct", "getByManifest", "");
            String[] strs = new String[2];
            strs[0] = "selfport";
            strs[1] = "export";
            request.setAttribute("defineType", strs);
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");

            // The edit page variant follows mod_status in the same way as the "new" action: "in"
            // gives the inbound edit page, anything else the outbound one.
            if (serCtrl.getParameter("mod_status").equals("in")) {
                serCtrl.addFlowElement("/ctms/bms/manifest/InManifestEdit.jsp", "", "");
            } else {
                serCtrl.addFlowElement("/ctms/bms/manifest/ExManifestEdit.jsp", "", "");
            }

        } else if (actFlag.equals("view")) {
            // The view branch stores the mode as "modStatus", not "mod_status", for the read-only
            // page. The loads match the edit branch.
            if (request.getAttribute("manifest_no") == null) {
                request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
            }
            if (request.getAttribute("modStatus") == null) {
                request.setAttribute("modStatus", serCtrl.getParameter("mod_status"));
            }
            serCtrl.addFlowElement("/BmsManifestAct", "getCts", "");
            serCtrl.addFlowElement("/BmsManifestAct", "open", "");
            serCtrl.addFlowElement("/GenCompanyAct", "open", "");
            serCtrl.addFlowElement("/GenShipAct", "get", "");
            serCtrl.addFlowElement("/BmsBillLadingAct", "getByManifest", "");
            String[] strs = new String[2];
            strs[0] = "selfport";
            strs[1] = "export";
            request.setAttribute("defineType", strs);
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestView.jsp", "", "");

        } else if (actFlag.equals("updateHR")) {
            // Only the part of the number before the first '|' is used, so "M001|A" becomes
            // "M001". A value without '|' is kept whole.
            if (request.getAttribute("manifest_no") == null) {
                String manifest_no = serCtrl.getParameter("manifest_no");
                if (manifest_no.indexOf("|") > -1) {
                    manifest_no = manifest_no.substring(0, manifest_no.indexOf("|"));
                }
                request.setAttribute("manifest_no", manifest_no);
            }
            if (request.getAttribute("ship_id") == null) {
                request.setAttribute("ship_id", serCtrl.getParameter("ship_id"));
            }
            if (request.getAttribute("status") == null) {
                request.setAttribute("status", serCtrl.getParameter("status"));
            }
            // `openHR` loads the crew data for the manifest and ship, and the crew edit page shows
            // it.
            serCtrl.addFlowElement("/BmsManifestAct", "openHR", "");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestHREdit.jsp", "", "");
        } else if (actFlag.equals("saveHR")) {

            // The save always reads the number from the parameter and strips any '|' suffix, with
            // the same rule as "updateHR", because it then re-enters "updateHR", which prefers
            // this attribute.
            String manifest_no = serCtrl.getParameter("manifest_no");
            if (manifest_no.indexOf("|") > -1) {
                manifest_no = manifest_no.substring(0, manifest_no.indexOf("|"));
            }
            request.setAttribute("manifest_no", manifest_no);
            request.setAttribute("ship_id", request.getParameter("ship_id"));

            // Crew and duty arrive as parallel multi-valued fields. Each is stored only when
            // present, so a form with no rows leaves both attributes unset for `saveHR`.
            String[] crew = request.getParameterValues("crew");
            if (crew != null) {
                request.setAttribute("crew", crew);
            }
            String[] duty = request.getParameterValues("duty");
            if (duty != null) {
                request.setAttribute("duty", duty);
            }

            serCtrl.addFlowElement("/BmsManifestAct", "saveHR", "");
            // After saving, "updateHR" reopens the crew editor; the manifest_no and ship_id
            // attributes set above are reused there.
            serCtrl.addFlowElement("/BmsManifestCtrl", "updateHR", "", "");
        } else if (actFlag.equals("copyHR")) {

            // Both the source and target numbers are cut at the first '|'. `copyHR` copies crew
            // from the source manifest to the target, then the target's crew editor opens.
            String source_manifest_no = serCtrl.getParameter("source_manifest_no");
            if (source_manifest_no.indexOf("|") > -1) {
                source_manifest_no = source_manifest_no.substring(0, source_manifest_no.indexOf("|"));
            }
            String manifest_no = serCtrl.getParameter("manifest_no");
            if (manifest_no.indexOf("|") > -1) {
                manifest_no = manifest_no.substring(0, manifest_no.indexOf("|"));
            }
            request.setAttribute("source_manifest_no", source_manifest_no);
            request.setAttribute("manifest_no", manifest_no);
            serCtrl.addFlowElement("/BmsManifestAct", "copyHR", "");
            serCtrl.addFlowElement("/BmsManifestCtrl", "updateHR", "", "");
        } else if (actFlag.equals("viewCt")) {
            // The container views use "mod_status" as the attribute name and load only containers
            // and bills of lading, not the full manifest.
            if (request.getAttribute("manifest_no") == null) {
                request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
            }
            if (request.getAttribute("mod_status") == null) {
                request.setAttribute("mod_status", serCtrl.getParameter("mod_status"));
            }
            serCtrl.addFlowElement("/BmsManifestAct", "getCts", "");
            serCtrl.addFlowElement("/BmsBillLadingAct", "getByManifest", "");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestViewCt.jsp", "", "");
        } else if (actFlag.equals("viewCt_ex_All")) {
            // The multi-manifest views pass the raw list parameter through unchanged;
            // `getCts_ex_All` and `getCts_in_All` receive it as stored.
            if (request.getAttribute("manifestNoList_ex_All") == null) {
                request.setAttribute("manifestNoList_ex_All", serCtrl.getParameter("manifestNoList_ex_All"));
            }
            serCtrl.addFlowElement("/BmsManifestAct", "getCts_ex_All", "");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestViewCt_ex_All.jsp", "", "");
        } else if (actFlag.equals("viewCt_in_All")) {
            if (request.getAttribute("manifestNoList_in_All") == null) {
                request.setAttribute("manifestNoList_in_All", serCtrl.getParameter("manifestNoList_in_All"));
            }
            serCtrl.addFlowElement("/BmsManifestAct", "getCts_in_All", "");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestViewCt_in_All.jsp", "", "");
        } else if (actFlag.equals("viewCt_ex")) {
            // Same loads as "viewCt"; only the page differs, one each for outbound and inbound.
            if (request.getAttribute("manifest_no") == null) {
                request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
            }
            if (request.getAttribute("mod_status") == null) {
                request.setAttribute("mod_status", serCtrl.getParameter("mod_status"));
            }
            serCtrl.addFlowElement("/BmsManifestAct", "getCts", "");
            serCtrl.addFlowElement("/BmsBillLadingAct", "getByManifest", "");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestViewCt_ex.jsp", "", "");
        } else if (actFlag.equals("viewCt_in")) {
            if (request.getAttribute("manifest_no") == null) {
                request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
            }
            if (request.getAttribute("mod_status") == null) {
                request.setAttribute("mod_status", serCtrl.getParameter("mod_status"));
            }
            serCtrl.addFlowElement("/BmsManifestAct", "getCts", "");
            serCtrl.addFlowElement("/BmsBillLadingAct", "getByManifest", "");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestViewCt_in.jsp", "", "");
        } else if (actFlag.equals("popview")) {
            // The popup view loads everything the full view does except the container list from
            // `getCts`.
            if (request.getAttribute("manifest_no") == null) {
                request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
            }
            if (request.getAttribute("modStatus") == null) {
                request.setAttribute("modStatus", serCtrl.getParameter("mod_status"));
            }
            serCtrl.addFlowElement("/BmsManifestAct", "open", "");
            serCtrl.addFlowElement("/GenCompanyAct", "open", "");
            serCtrl.addFlowElement("/GenShipAct", "get", "");
            serCtrl.addFlowElement("/BmsBillLadingAct", "getByManifest", "");
            String[] strs = new String[2];
            strs[0] = "selfport";
            strs[1] = "export";
            request.setAttribute("defineType", strs);
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestPopView.jsp", "", "");

        } else if (actFlag.equals("ciqprint")) {
            // Opens the print setup page with no data loaded here.
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestPrintSetup.jsp", "", "");
        } else if (actFlag.equals("mprint")) {
            // The company comes from the current company and falls back to the company_id
            // parameter. When either is found it is stored under two names, "company_id" and
            // "sel_company", for the steps that read each one.
            request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
            String tmp = serCtrl.getCurrCompany();
            if (tmp == null) {
                tmp = serCtrl.getStringParameter("company_id");
            }
            if (tmp != null) {
                request.setAttribute("company_id", tmp);
                request.setAttribute("sel_company", tmp);
            }
            // dt_type and ciq_voyage_no are optional and are stored only when the helper returns a
            // value.
            tmp = serCtrl.getStringParameter("dt_type");
            if (tmp != null) {
                request.setAttribute("dt_type", tmp);
            }
            tmp = serCtrl.getStringParameter("ciq_voyage_no");
            if (tmp != null) {
                request.setAttribute("ciq_voyage_no", tmp);
            }
            serCtrl.addFlowElement("/BmsManifestAct", "getCts", "");
            serCtrl.addFlowElement("/BmsManifestAct", "open", "");
            serCtrl.addFlowElement("/GenCompanyAct", "open", "");
            serCtrl.addFlowElement("/GenShipAct", "get", "");
            serCtrl.addFlowElement("/BmsBillLadingAct", "getByManifest", "");
            String[] strs = new String[2];
            strs[0] = "selfport";
            strs[1] = "export";
            request.setAttribute("defineType", strs);
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestCiqPrint.jsp", "", "");

        } else if (actFlag.equals("print")) {
            if (request.getAttribute("manifest_no") == null) {
                request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
            }
            if (request.getAttribute("modStatus") == null) {
                request.setAttribute("modStatus", serCtrl.getParameter("mod_status"));
            }
            serCtrl.addFlowElement("/BmsManifestAct", "getCts", "");
            serCtrl.addFlowElement("/BmsManifestAct", "open", "");
            serCtrl.addFlowElement("/GenCompanyAct", "open", "");
            serCtrl.addFlowElement("/GenShipAct", "get", "");
            serCtrl.addFlowElement("/BmsBillLadingAct", "getByManifest", "");
            String[] strs = new String[2];
            strs[0] = "selfport";
            strs[1] = "export";
            request.setAttribute("defineType", strs);
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestPrint.jsp", "", "");

        } else if (actFlag.equals("updsave")) {
            // Saving an edit rebuilds the manifest from the form and returns to the edit view
            // through "update".
            getManifest(serCtrl);
            serCtrl.addFlowElement("/BmsManifestAct", "update", "");
            serCtrl.addFlowElement("/BmsManifestCtrl", "update", "");
        } else if (actFlag.equals("submit")) {
            // Submit uses the same form object as an edit save; after `submit` the edit view
            // reopens, where the status check in "newsave" no longer applies.
            getManifest(serCtrl);
            serCtrl.addFlowElement("/BmsManifestAct", "submit", "");
            serCtrl.addFlowElement("/BmsManifestCtrl", "update", "");
        } else if (actFlag.equals("confirm")) {
            // After confirmation the read-only view is shown instead of the edit page.
            getManifest(serCtrl);
            serCtrl.addFlowElement("/BmsManifestAct", "confirm", "");
            serCtrl.addFlowElement("/BmsManifestCtrl", "view", "");
        } else if (actFlag.equals("unconfirmedit")) {
            // Forces expStatus "U" before "update" runs; the update branch keeps it because the
            // attribute is already set.
            request.setAttribute("expStatus", "U");
            serCtrl.addFlowElement("/BmsManifestCtrl", "update", "");
        } else if (actFlag.equals("unconfirm")) {
            // Unconfirming needs the right that matches the direction: the inbound right for "in",
            // the outbound right for "ex". With the right, the current user is recorded as the
            // modifier.
            if ((serCtrl.getParameter("mod_status").equals("in") && user.checkRight(SysArg.IN_MANIFEST_UNCONFIRM))
                    || (serCtrl.getParameter("mod_status").equals("ex") && user.checkRight(SysArg.EX_MANIFEST_UNCONFIRM))) {
                getManifest(serCtrl).setExpModiUserId(user.getUserId());
                serCtrl.addFlowElement("/BmsManifestAct", "unconfirm", "");
            } else {
                // Without the right, a "superUser" value left in the session is used as the
                // modifier. Both the superUser and superRight attributes are then removed, so that
                // value authorizes only one unconfirm.
                HttpSession s = request.getSession();
                String sU = (String) s.getAttribute("superUser");
                if (sU == null || sU.equals("")) {
                    // With neither the right nor a session superUser, only the error code "inf034"
                    // is set and no unconfirm step is added. The result page still follows.
                    request.setAttribute("errmsg", "inf034");
                } else {
                    getManifest(serCtrl).setExpModiUserId(sU);
                    s.removeAttribute("superUser");
                    s.removeAttribute("superRight");
                    serCtrl.addFlowElement("/BmsManifestAct", "unconfirm", "");
                }
            }
            // The result page is queued in every case, after the unconfirm step when one was
            // added.
            serCtrl.addFlowElement("/util/submitOK.jsp", "", "");
        } else if (actFlag.equals("operate")) {
            // The first pass has no manifest_no attribute. It stores the number and mode, loads
            // the bills of lading, and re-enters "operate", so the second pass can inspect the
            // loaded list.
            if (request.getAttribute("manifest_no") == null) {
                request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
                request.setAttribute("modStatus", serCtrl.getParameter("mod_status"));
                serCtrl.addFlowElement("/BmsBillLadingAct", "getByManifest", "");
                serCtrl.addFlowElement("/BmsManifestCtrl", "operate", "");
            } else {
                // `checkCt` runs first. The four-argument form names this servlet's "view" as its
                // other target.
                serCtrl.addFlowElement("/BmsManifestAct", "checkCt", "/BmsManifestCtrl", "view");
                // "billLadingList" is expected from the `getByManifest` step of the first pass. A
                // non-empty list creates an operation request from the manifest; an empty or
                // missing list finishes the manifest directly, with the form's fields built by
                // `getManifest`.
                Vector v = (Vector) request.getAttribute("billLadingList");
                if (v != null && v.size() > 0) {
                    serCtrl.addFlowElement("/OperateReqAct", "newFromManifest", "");
                } else {
                    getManifest(serCtrl);
                    serCtrl.addFlowElement("/BmsManifestAct", "finish", "");
                }
                // Whichever path was taken, the full manifest view is then loaded and shown.
                serCtrl.addFlowElement("/BmsManifestAct", "getCts", "");
                serCtrl.addFlowElement("/BmsManifestAct", "open", "");
                serCtrl.addFlowElement("/GenCompanyAct", "open", "");
                serCtrl.addFlowElement("/GenShipAct", "get", "");
                String[] strs = new String[2];
                strs[0] = "selfport";
                strs[1] = "export";
                request.setAttribute("defineType", strs);
                serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
                serCtrl.addFlowElement("/ctms/bms/manifest/ManifestView.jsp", "", "");
            }
        } else if (actFlag.equals("cancelBL")) {
            // The checked bill-of-lading numbers go to the cancel step as an array. When nothing
            // is checked the attribute stays unset, and the edit view still reopens.
            String[] blNos = request.getParameterValues("itmCheck");
            if (blNos != null) {
                request.setAttribute("bl_no", blNos);
            }
            serCtrl.addFlowElement("/BmsBillLadingAct", "cancel", "");
            serCtrl.addFlowElement("/BmsManifestCtrl", "update", "");
        }

        else if (actFlag.equals("delete")) {
            // Checked manifest numbers are cancelled as an array, and then the query page is
            // rebuilt from the same request's parameters.
            String[] mNos = request.getParameterValues("itmCheck");
            if (mNos != null) {
                request.setAttribute("manifest_no", mNos);
            }
            serCtrl.addFlowElement("/BmsManifestAct", "cancel", "");
            serCtrl.addFlowElement("/BmsManifestCtrl", "query", "");
        } else if (actFlag.equals("deleteHR")) {
            // Unlike "saveHR", crew here is a single value, and the manifest number is not cut at
            // '|'.
            String manifest_no = serCtrl.getParameter("manifest_no");
            if (manifest_no != null) {
                request.setAttribute("manifest_no", manifest_no);
            }
            String crew = serCtrl.getParameter("crew");
            if (crew != null) {
                request.setAttribute("crew", crew);
            }
            serCtrl.addFlowElement("/BmsManifestAct", "cancelHR", "");
            serCtrl.addFlowElement("/util/processOK.jsp", "", "");
        } else if (actFlag.equals("query")) {
            // Builds the search criteria map. Each text field is added only when it is present and
            // not empty, so a blank form field adds no filter.
            Hashtable hs = new Hashtable();
            String tmpStr = request.getParameter("manifest_no");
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
            tmpStr = request.getParameter("st_date1");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("st_date1", tmpStr);
            }
            tmpStr = request.getParameter("st_date2");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("st_date2", tmpStr);
            }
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

            // page and orderBy are read through the helper rather than raw parameters, and are
            // added only when not null.
            Integer page = serCtrl.getIntegerParameter("page");
            if (page != null) {
                hs.put("page", page);
            }
            tmpStr = serCtrl.getStringParameter("orderBy");
            if (tmpStr != null) {
                hs.put("orderBy", tmpStr);
            }
            // "inInit" and "exInit" discard every filter collected above and search by direction
            // and today's date. "inInit" uses type "I" from today's arrival date; "exInit" uses
            // type "E" from today's start date. Any other value is passed to the page as the mode.
            tmpStr = serCtrl.getParameter("mod_status");
            if (tmpStr.equals("inInit")) {
                hs.clear();
                hs.put("manifest_type", "I");
                hs.put("ar_date1", DateUtil.getNowStr("yyyy-MM-dd"));
                request.setAttribute("modStatus", "in");
            } else if (tmpStr.equals("exInit")) {
                hs.clear();
                hs.put("manifest_type", "E");
                hs.put("st_date1", DateUtil.getNowStr("yyyy-MM-dd"));
                request.setAttribute("modStatus", "ex");
            } else {
                request.setAttribute("modStatus", tmpStr);
            }
            // The current company string loses its final character before use as the "company"
            // filter. For example, a 4-character value keeps its first 3 characters.
            tmpStr = serCtrl.getCurrCompany();
            if (tmpStr != null) {
                hs.put("company", tmpStr.substring(0, tmpStr.length() - 1));
            }
            // trade_type "2" is added after the init reset, so it applies to every query,
            // including the init ones, as do shipper and consignee.
            hs.put("trade_type", "2");
            tmpStr = request.getParameter("shipper");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("shipper", tmpStr);
            }
            tmpStr = request.getParameter("consignee");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("consignee", tmpStr);
            }

            // The query step reads "selCriteria" to run the search, and the page shows its
            // results.
            request.setAttribute("selCriteria", hs);

            serCtrl.addFlowElement("/BmsManifestAct", "query", "");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestQuery.jsp", "", "");

        } else if (actFlag.equals("light_query")) {
            // Same criteria as "query", with three differences: status defaults to "R" when blank,
            // orderBy comes from the raw parameter, and the mode attribute is "mod_status".
            Hashtable hs = new Hashtable();
            String tmpStr = request.getParameter("manifest_no");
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
            tmpStr = request.getParameter("st_date1");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("st_date1", tmpStr);
            }
            tmpStr = request.getParameter("st_date2");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("st_date2", tmpStr);
            }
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
            // A blank status falls back to "R", so this query filters by status even when the user
            // picks none, unless an init mode clears the map below.
            tmpStr = request.getParameter("status");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("status", tmpStr);
            } else {
                hs.put("status", "R");
            }
            tmpStr = request.getParameter("container_no");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("container_no", tmpStr);
            }
            tmpStr = request.getParameter("orderBy");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("orderBy", tmpStr);
            }
            // The mode is stored as given first; the init cases below overwrite it with "in" or
            // "ex".
            String mod_status = request.getParameter("mod_status");
            if (mod_status != null && !mod_status.equals("")) {
                request.setAttribute("mod_status", mod_status);
            }
            Integer page = serCtrl.getIntegerParameter("page");
            if (page != null) {
                hs.put("page", page);
            }
            // The init cases clear the map, which also removes the default status "R" and the page
            // number.
            tmpStr = serCtrl.getParameter("mod_status");
            if (tmpStr.equals("inInit")) {
                hs.clear();
                hs.put("manifest_type", "I");
                hs.put("ar_date1", DateUtil.getNowStr("yyyy-MM-dd"));
                mod_status = "in";
                request.setAttribute("mod_status", mod_status);
            } else if (tmpStr.equals("exInit")) {
                hs.clear();
                hs.put("manifest_type", "E");
                hs.put("st_date1", DateUtil.getNowStr("yyyy-MM-dd"));
                mod_status = "ex";
                request.setAttribute("mod_status", mod_status);
            }
            tmpStr = serCtrl.getCurrCompany();
            if (tmpStr != null) {
                hs.put("company", tmpStr.substring(0, tmpStr.length() - 1));
            }
            hs.put("trade_type", "2");
            tmpStr = request.getParameter("shipper");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("shipper", tmpStr);
            }
            tmpStr = request.getParameter("consignee");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("consignee", tmpStr);
            }

            request.setAttribute("selCriteria", hs);

            serCtrl.addFlowElement("/BmsManifestAct", "query", "");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestLightQuery.jsp", "", "");

        } else if (actFlag.equals("light_query1")) {
            // Criteria are built exactly as in "light_query"; the difference is that the final
            // mode picks a separate query and page for each direction.
            Hashtable hs = new Hashtable();
            String tmpStr = request.getParameter("manifest_no");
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
            tmpStr = request.getParameter("st_date1");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("st_date1", tmpStr);
            }
            tmpStr = request.getParameter("st_date2");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("st_date2", tmpStr);
            }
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
            } else {
                hs.put("status", "R");
            }
            tmpStr = request.getParameter("container_no");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("container_no", tmpStr);
            }
            tmpStr = request.getParameter("orderBy");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("orderBy", tmpStr);
            }
            String mod_status = request.getParameter("mod_status");
            if (mod_status != null && !mod_status.equals("")) {
                request.setAttribute("mod_status", mod_status);
            }
            Integer page = serCtrl.getIntegerParameter("page");
            if (page != null) {
                hs.put("page", page);
            }
            tmpStr = serCtrl.getParameter("mod_status");
            if (tmpStr.equals("inInit")) {
                hs.clear();
                hs.put("manifest_type", "I");
                hs.put("ar_date1", DateUtil.getNowStr("yyyy-MM-dd"));
                mod_status = "in";
                request.setAttribute("mod_status", mod_status);
            } else if (tmpStr.equals("exInit")) {
                hs.clear();
                hs.put("manifest_type", "E");
                hs.put("st_date1", DateUtil.getNowStr("yyyy-MM-dd"));
                mod_status = "ex";
                request.setAttribute("mod_status", mod_status);
            }
            tmpStr = serCtrl.getCurrCompany();
            if (tmpStr != null) {
                hs.put("company", tmpStr.substring(0, tmpStr.length() - 1));
            }
            hs.put("trade_type", "2");
            tmpStr = request.getParameter("shipper");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("shipper", tmpStr);
            }
            tmpStr = request.getParameter("consignee");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("consignee", tmpStr);
            }

            request.setAttribute("selCriteria", hs);

            // Only "in" and "ex", including those produced by "inInit" and "exInit", add steps.
            // Any other mode queues nothing, and `toNextPage` runs with an empty chain for this
            // branch.
            if (mod_status.equals("in")) {
                serCtrl.addFlowElement("/BmsManifestAct", "query_in", "");
                serCtrl.addFlowElement("/ctms/bms/manifest/ManifestLightQuery_in.jsp", "", "");
            } else if (mod_status.equals("ex")) {
                serCtrl.addFlowElement("/BmsManifestAct", "query_ex", "");
                serCtrl.addFlowElement("/ctms/bms/manifest/ManifestLightQuery_ex.jsp", "", "");
            }

        }  else if (actFlag.equals("upload2CIQ")) {
            // Prepares text for upload to inspection. The optional CIQ voyage number is passed to
            // `getTxtStr` in the "assistant" map, and the "ciqIp" definitions are loaded for the
            // page.
            request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
            request.setAttribute("modStatus", serCtrl.getParameter("mod_status"));
            Hashtable hs = new Hashtable();
            String tmpStr = request.getParameter("ciq_voyage_no");
            if (tmpStr != null && !tmpStr.equals("")) {
                hs.put("ciq_voyage_no", tmpStr);
            }
            request.setAttribute("assistant", hs);
            String[] strs = new String[1];
            strs[0] = "ciqIp";
            request.setAttribute("defineType", strs);
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            serCtrl.addFlowElement("/BmsManifestAct", "getTxtStr", "");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestUpload2Ciq.jsp", "", "");

        } else if (actFlag.equals("uploadCount")) {
            // Runs `uploadCount` for one manifest and shows the standard result page.
            request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));

            serCtrl.addFlowElement("/BmsManifestAct", "uploadCount", "");
            serCtrl.addFlowElement("/util/submitOK.jsp", "", "");
        } else if (actFlag.equals("updCtNo")) {
            // Changes a container number between an inbound and an outbound manifest. All six
            // values are passed through unchecked to `updCtNo`.
            request.setAttribute("ip_manifest_no", serCtrl.getParameter("ip_manifest_no"));
            request.setAttribute("ar_date", serCtrl.getParameter("ar_date"));
            request.setAttribute("ep_manifest_no", serCtrl.getParameter("ep_manifest_no"));
            request.setAttribute("st_date", serCtrl.getParameter("st_date"));
            request.setAttribute("old_ct_no", serCtrl.getParameter("old_ct_no"));
            request.setAttribute("new_ct_no", serCtrl.getParameter("new_ct_no"));

            serCtrl.addFlowElement("/BmsManifestAct", "updCtNo", "");
            serCtrl.addFlowElement("/util/submitOK.jsp", "", "");

        }  else if (actFlag.equals("ctIORptByIn")) {
            // Builds the container in/out report data for an inbound manifest, then renders it as
            // xls. "error.jsp" is given as the report step's third argument.
            request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));

            serCtrl.addFlowElement("/BmsManifestRptAct", "ctIORptByIn", "");
            serCtrl.addFlowElement("/JasperRptAct", "xls", "error.jsp");

        } else if (actFlag.equals("manifestExport")) {
            // Loads the same data as "mprint", with the same company fallback, before the export
            // report step.
            request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
            String tmp = serCtrl.getCurrCompany();
            if (tmp == null) {
                tmp = serCtrl.getStringParameter("company_id");
            }
            if (tmp != null) {
                request.setAttribute("company_id", tmp);
                request.setAttribute("sel_company", tmp);
            }
            tmp = serCtrl.getStringParameter("dt_type");
            if (tmp != null) {
                request.setAttribute("dt_type", tmp);
            }
            tmp = serCtrl.getStringParameter("ciq_voyage_no");
            if (tmp != null) {
                request.setAttribute("ciq_voyage_no", tmp);
            }
            serCtrl.addFlowElement("/BmsManifestAct", "getCts", "");
            serCtrl.addFlowElement("/BmsManifestAct", "open", "");
            serCtrl.addFlowElement("/GenCompanyAct", "open", "");
            serCtrl.addFlowElement("/GenShipAct", "get", "");
            serCtrl.addFlowElement("/BmsBillLadingAct", "getByManifest", "");
            String[] strs = new String[2];
            strs[0] = "selfport";
            strs[1] = "export";
            request.setAttribute("defineType", strs);
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            serCtrl.addFlowElement("/BmsManifestRptAct", "manifestExport", "");
            // The output format is the flow action for the report step. With no file_format it is
            // "xls".
            tmp = serCtrl.getStringParameter("file_format");
            if (tmp == null) tmp = "xls";
            serCtrl.addFlowElement("/JasperRptAct", tmp, "error.jsp");
        }
        else if (actFlag.equals("uploadPage")) {
            // Opens the upload form with only the "export" definitions loaded.
            myLog.log(LogLevel.FINER, "BmsManifestCtrl Open Upload Page method Start...");
            serCtrl.getCurrentReq().setAttribute("mod_status", request.getParameter("mod_status"));
            String[] strs = new String[1];
            strs[0] = "export";
            request.setAttribute("defineType", strs);
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestUpload.jsp", "", "");
            myLog.log(LogLevel.FINER, "BmsManifestCtrl Open Upload Page method End.");
        } else if (actFlag.equals("import")) {
            myLog.log(LogLevel.FINER, "BmsManifestCtrl Import Manifest method Start...");
            try {
                // Builds the multipart parser over the request; files and fields are read from it.
                // The mode still comes through the helper.
                MultiPartRequest mpReq = new MultiPartRequest(request, null);
                Enumeration e = mpReq.getFileNames();
                String modStatus = serCtrl.getParameter("mod_status");
                request.setAttribute("mod_status", modStatus);
                String[] strs = new String[1];
                strs[0] = "export";
                request.setAttribute("defineType", strs);
                serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
                // Only the first uploaded file is parsed; further files are ignored. With no file,
                // the import step still runs with no "manifestDo" or "vBlInfos" set here.
                if (e.hasMoreElements()) {
                    String fn = (String) e.nextElement();
                    myLog.log(LogLevel.FINER, new StringBuffer("File name:").append(fn).toString());
                    myLog.log(LogLevel.FINER, "File content:");

                    BufferedReader bo = mpReq.getInputReader(fn);
                    importManifest(bo, modStatus, serCtrl);
                }
                // `importM` receives the objects built by `importManifest`; the upload page is
                // named as its other target and is also shown afterwards.
                serCtrl.addFlowElement("/BmsManifestAct", "importM", "/ctms/bms/manifest/ManifestUpload.jsp");
                serCtrl.addFlowElement("/ctms/bms/manifest/ManifestUpload.jsp", "", "");
                myLog.log(LogLevel.FINER, "BmsManifestCtrl Import Manifest method End.");
            } catch (UserException ue) {
                serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                myLog.log(LogLevel.INFO, "", ue);
                serCtrl.toErrorPage();
            } catch (NumberFormatException nfe) {//文件中的数值不符
                serCtrl.addFlowElement("/ctms/bms/manifest/ManifestUpload.jsp", "", "/ctms/bms/manifest/ManifestUpload.jsp");
                serCtrl.getCurrentReq().setAttribute("errmsg", "err031");
                myLog.log(LogLevel.INFO, "", nfe);
                serCtrl.toErrorPage();
            }

        } else if (actFlag.equals("getCiqDlStr")) {
            // Builds a download link for a ship and voyage, but only for users with the CIQ
            // download right.
            String ship = serCtrl.getParameter("ship");
            String voyage = serCtrl.getParameter("voyage_no");
            if (user.checkRight(SysArg.CIQ_MANIFEST_DL)) {  //生成字符串权限允许码
                // The conStr value is the MD5 digest of a fixed user string, the ship, the voyage
                // and a fixed key string, joined in that order, so the receiver can check that
                // ship and voyage were not altered.
                String url = new StringBuffer("/GPScenter/downloadCabin.asp?user=DEMO_USER&ship_id=")
                    .append(ship).append("&voyage_no=").append(voyage).append("&conStr=")
                    .append(md5.getMD5ofStr(new StringBuffer("DEMO_USER").append(ship)
                                            .append(voyage).append("SECRET_KEY").toString())).toString();
                request.setAttribute("dl_url", url);
            } else {
                // Without the right, no URL is set and error code "err008" is stored; the page
                // still renders.
                request.setAttribute("errmsg", "err008");
            }
            String[] strs = new String[1];
            strs[0] = "ciqIp";
            request.setAttribute("defineType", strs);
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestDLStr.jsp", "", "");
        }
        else if (actFlag.equals("checkNo")) {
            // Loads the full view data, then runs the container number check, with the view page
            // as its other target.
            request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
            request.setAttribute("modStatus", serCtrl.getParameter("mod_status"));
            serCtrl.addFlowElement("/BmsManifestAct", "getCts", "");
            serCtrl.addFlowElement("/BmsManifestAct", "open", "");
            serCtrl.addFlowElement("/GenCompanyAct", "open", "");
            serCtrl.addFlowElement("/GenShipAct", "get", "");
            serCtrl.addFlowElement("/BmsBillLadingAct", "getByManifest", "");
            String[] strs = new String[2];
            strs[0] = "selfport";
            strs[1] = "export";
            request.setAttribute("defineType", strs);
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            serCtrl.addFlowElement("/GenContainerAct", "checkNo", "/ctms/bms/manifest/ManifestView.jsp");
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestView.jsp", "", "");

        } else if (actFlag.equals("exportTxt")) {
            // An empty "assistant" map is passed, so `getTxtStr` runs with no CIQ voyage number
            // before the text output step.
            request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));
            Hashtable hs = new Hashtable();
            request.setAttribute("assistant", hs);
            serCtrl.addFlowElement("/BmsManifestAct", "getTxtStr", "");
            serCtrl.addFlowElement("/BmsManifestAct", "txt", "");
        }

        // Runs the chain the branch built; with no matching branch it has no steps from this
        // request.
        serCtrl.toNextPage();
    }

    /**
     * Builds a manifest from the form's fields and stores it as "manifestDo" for the steps that
     * follow. Values missing from the form stay null, as the helper returns them.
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
        // Dates are read as timestamps; whatever the helper does with a value that will not parse
        // is passed on unchanged.
        d.setStDate(serCtrl.getTimestampParameter("st_date"));
        d.setArDate(serCtrl.getTimestampParameter("ar_date"));
        d.setCompanyId(serCtrl.getStringParameter("company_id"));
        d.setShipId(serCtrl.getIntegerParameter("ship_id"));
        d.setShipCiqNo(serCtrl.getStringParameter("ship_ciq_no"));
        d.setDQty(serCtrl.getIntegerParameter("d_qty"));
        d.setTQty(serCtrl.getIntegerParameter("t_qty"));
        d.setStPortIdSeq(serCtrl.getStringParameter("st_port_id_seq"));
        // The same object is both stored and returned, so callers such as "unconfirm" can set the
        // modifier after it is stored.
        serCtrl.getCurrentReq().setAttribute("manifestDo", d);
        return d;
    }

    /**
     * Parses one uploaded file. A <HEAD> block gives the ship number and voyage; each <ORDER>
     * block gives one bill of lading with one cargo line, and its <CONTA> blocks give its
     * containers. Form fields supply the type, company, ship, date and port. Results go into the
     * "manifestDo", "vBlInfos" and "newCts" attributes.
     */
    private void importManifest(BufferedReader bo, String modStatus, ServletCtrlUtil serCtrl) throws
            UserException, IOException {
        BmsManifestDO d = new BmsManifestDO();
        Vector vBl = new Vector();
        Vector newCts = new Vector();
        String line = null;
        String allLine = null;
        // Lines are joined with no separator, so line breaks vanish and tags may span lines. For
        // example, "AB" then "CD" give "ABCD". A null reader leaves allLine null.
        while (bo != null && ((line = bo.readLine()) != null)) {
            if (allLine != null) {
                allLine = new StringBuffer(allLine).append(line).toString();
            } else {
                allLine = line;
            }

        }
        // An empty file, or one missing either head tag, queues the upload page and fails with
        // "err031", which the caller reports.
        if (allLine == null || allLine.indexOf("<HEAD>") < 0 || allLine.indexOf("</HEAD>") < 0) {//文件格式不符
            serCtrl.addFlowElement("/ctms/bms/manifest/ManifestUpload.jsp", "", "/ctms/bms/manifest/ManifestUpload.jsp");
            throw new UserException("err031");
        }
        String headStr = null;
        if (allLine != null) {
            // The offsets 6 and 7 are the lengths of "<HEAD>" and "</HEAD>". For example,
            // "<HEAD>S1||V9</HEAD><ORDER>…" gives head "S1||V9", and the rest starts at "<ORDER>".
            headStr = allLine.substring(allLine.indexOf("<HEAD>") + 6, allLine.indexOf("</HEAD>"));
            allLine = allLine.substring(allLine.indexOf("</HEAD>") + 7);
        }

        if (headStr != null) {
            // `StringTokenizer` treats each '|' as a delimiter and returns no empty tokens, so
            // "S1||V9" yields "S1" then "V9", and an empty field takes no position.
            StringTokenizer ust = new StringTokenizer(headStr, "||");
            // The manifest type, ship and date come from the form, not from the file.
            d.setManifestType(serCtrl.getStringParameter("manifestType"));
            // The current company takes precedence; the companyId parameter is used only when
            // there is none.
            String curCompany = serCtrl.getCurrCompany();
            if (curCompany != null) {
                d.setCompanyId(curCompany);
            } else {
                d.setCompanyId(serCtrl.getStringParameter("companyId"));
            }

            // The file's direction is fixed at trade type "2", the same value the queries filter
            // on.
            d.setShipId(serCtrl.getIntegerParameter("shipId"));
            d.setTradeType("2");
            // For inbound the arrival port is the fixed id "51890" and the form's port and date
            // are the departure side. For anything else the sides are swapped.
            if (modStatus != null && modStatus.equals("in")) {
                d.setArPortId("51890");
                d.setArDate(serCtrl.getTimestampParameter("shipDate"));
                d.setStPortId(serCtrl.getStringParameter("portId"));
            } else {
                d.setStPortId("51890");
                d.setStDate(serCtrl.getTimestampParameter("shipDate"));
                d.setArPortId(serCtrl.getStringParameter("portId"));
            }
            // The first two head tokens are the ship's CIQ number and the voyage; any further
            // tokens are ignored.
            if (ust.hasMoreTokens()) {
                d.setShipCiqNo(ust.nextToken());
            }
            if (ust.hasMoreTokens()) {
                d.setVoyageNo(ust.nextToken());
            }
        }


        // Each pass consumes one <ORDER>…</ORDER> block from the front of the remaining text. The
        // offsets 7 and 8 are the tag lengths.
        while (allLine != null && allLine.length() > 0 && allLine.indexOf("<ORDER>") > -1) {
            BmsBillLadingDO dao = new BmsBillLadingDO();
            BmsCargoDtDO cg = new BmsCargoDtDO();
            // Bills take companyId from the form even when the manifest used the current company.
            dao.setCompanyId(serCtrl.getStringParameter("companyId"));

            String tmpBl = allLine.substring(allLine.indexOf("<ORDER>") + 7, allLine.indexOf("</ORDER>"));
            allLine = allLine.substring(allLine.indexOf("</ORDER>") + 8);

            String tmpBlHd = null;
            if (tmpBl != null) {
                // Text before the first <CONTA> is the bill header; an order with no container tag
                // is all header.
                int ctaIdx = tmpBl.indexOf("<CONTA>");
                if (ctaIdx < 0) {
                    ctaIdx = tmpBl.length();
                }
                tmpBlHd = tmpBl.substring(0, ctaIdx);
                tmpBl = tmpBl.substring(ctaIdx);

                if (tmpBlHd != null) {
                    // The header is split into positional fields; the order of the `hasMore`
                    // checks below fixes which field goes where.
                    StringSpliter ust = new StringSpliter(tmpBlHd, "||");

                    String marksNum = null;
                    String ctNum = null;
                    String weight = null;
                    // Fields 1–4 are skipped and field 5 is the bill number.
                    if (ust.hasMore()) {
                        ust.next();
                    }
                    if (ust.hasMore()) {
                        ust.next();
                    }
                    if (ust.hasMore()) {
                        ust.next();
                    }
                    if (ust.hasMore()) {
                        ust.next();
                    }
                    if (ust.hasMore()) {
                        dao.setBlNo(ust.next());
                    }
                    // Fields 6 and 7 are the parties. Inbound files give the consignee first, then
                    // the shipper; otherwise the shipper comes first.
                    if (ust.hasMore()) {
                        if (modStatus != null && modStatus.equals("in")) {
                            dao.setConsignee(ust.next());
                        } else {
                            dao.setShipper(ust.next());
                        }
                    }
                    if (ust.hasMore()) {
                        if (modStatus != null && modStatus.equals("in")) {
                            dao.setShipper(ust.next());
                        } else {
                            dao.setConsignee(ust.next());
                        }

                    }
                    // Fields 8 and 9 are skipped. Field 10 sets the loading place on the manifest,
                    // so the last order's value wins. Field 11 is skipped.
                    if (ust.hasMore()) {
                        ust.next();
                    }
                    if (ust.hasMore()) {
                        ust.next();
                    }
                    if (ust.hasMore()) {
                        d.setLoadingPlace(ust.next());
                    }
                    if (ust.hasMore()) {
                        ust.next();
                    }
                    // Field 12 is the goods description, trimmed before it is compared below.
                    if (ust.hasMore()) {
                        cg.setGoodsDesc(ust.next().trim());
                    }
                    // Field 13 is the package count, used for both the cargo line and the bill
                    // total. A non-integer such as "" or "3.5" throws `NumberFormatException`,
                    // which the caller reports as "err031".
                    if (ust.hasMore()) {
                        String num = ust.next();
                        cg.setPkgsNum(Integer.valueOf(num));
                        dao.setTotalPkgs(Integer.valueOf(num));
                    }
                    if (ust.hasMore()) {
                        String pkgsType = ust.next();
                        cg.setPkgsType(pkgsType);
                        dao.setPkgsType(pkgsType);
                    }
                    // Field 15 is the volume. Blank becomes 0, but it must otherwise be an
                    // integer.
                    if (ust.hasMore()) {
                        String cbm = ust.next();
                        if (cbm == null || cbm.equals("")) {
                            cbm = "0";
                        }
                        cg.setMeasurement(Integer.valueOf(cbm));
                        dao.setTotalCbm(Integer.valueOf(cbm));
                    }
                    // Fields 16–18 are read as marks, a second number, and weight; blank weight
                    // becomes "0".
                    if (ust.hasMore()) {
                        marksNum = ust.next();
                    }
                    if (ust.hasMore()) {
                        ctNum = ust.next();
                    }
                    if (ust.hasMore()) {
                        weight = ust.next();
                        if (weight == null || weight.equals("")) {
                            weight = "0";
                        }
                    }
                    // If field 17 contains a '.', it is taken as the gross weight and marks are
                    // not set. For example, "12.5" gives 12.5. Otherwise the marks are set and the
                    // weight comes from field 18, such as "830" giving 830.0.
                    if (ctNum != null && ctNum.indexOf(".") > -1) {
                        cg.setGrossWt(Float.valueOf(ctNum));
                        dao.setTotalGw(Float.valueOf(ctNum));
                    } else if (ctNum == null || ctNum.indexOf(".") < 0) {
                        cg.setMarksNum(marksNum);
                        cg.setGrossWt(Float.valueOf(weight));
                        dao.setTotalGw(Float.valueOf(weight));
                    }
                    // Each bill gets exactly one cargo line, built from the header fields above.
                    dao.addCargoDt(cg);
                    // The bill is type "E" when its first cargo description equals one of the five
                    // listed descriptions, the last of which is "empty containers". Otherwise it
                    // is "F". The container loop below may still change it to "O".
                    if (dao.getCargoList().size() == 0 || (((BmsCargoDtDO) dao.getCargoList().get(0)).getGoodsDesc().equals("集装箱")
                            || ((BmsCargoDtDO) dao.getCargoList().get(0)).getGoodsDesc().equals("吉柜")
                            || ((BmsCargoDtDO) dao.getCargoList().get(0)).getGoodsDesc().equals("吉箱")
                            || ((BmsCargoDtDO) dao.getCargoList().get(0)).getGoodsDesc().equals("吉櫃")
                            || ((BmsCargoDtDO) dao.getCargoList().get(0)).getGoodsDesc().equals("empty containers"))) {
                        dao.setDtType("E");
                    } else {
                        dao.setDtType("F");
                    }
                    // Each pass takes one <CONTA>…</CONTA> block from what is left of the order.
                    while (tmpBl != null && tmpBl.length() > 0 && tmpBl.indexOf("<CONTA>") > -1) {
                        GenContainerDO ct = new GenContainerDO();
                        String containerNo = null;
                        String ctType = null;
                        String sealNo = null;
                        String tmpCt = tmpBl.substring(tmpBl.indexOf("<CONTA>") + 7, tmpBl.indexOf("</CONTA>"));
                        tmpBl = tmpBl.substring(tmpBl.indexOf("</CONTA>") + 8);

                        if (tmpCt != null) {
                            // Container fields use the same '|' splitting as the head, so empty
                            // fields are skipped. The 5th, 6th and 7th non-empty tokens are the
                            // number, the type code and the seal.
                            StringTokenizer ctUst = new StringTokenizer(tmpCt, "||");
                            if (ctUst.hasMoreTokens()) {
                                ctUst.nextToken();
                            }
                            if (ctUst.hasMoreTokens()) {
                                ctUst.nextToken();
                            }
                            if (ctUst.hasMoreTokens()) {
                                ctUst.nextToken();
                            }
                            if (ctUst.hasMoreTokens()) {
                                ctUst.nextToken();
                            }
                            if (ctUst.hasMoreTokens()) {
                                containerNo = ctUst.nextToken();
                            }
                            if (ctUst.hasMoreTokens()) {
                                ctType = ctUst.nextToken();
                            }
                            if (ctUst.hasMoreTokens()) {
                                sealNo = StringUtil.noEmptyString(ctUst.nextToken());
                            }
                        }
                        // The literal value compared here marks a bulk entry rather than a real
                        // container; it adds no container.
                        if (containerNo != null && !containerNo.equals("散货")) {
                            ct.setContainerNo(containerNo.trim());
                            // The type code needs at least two characters for the size. A shorter
                            // code queues the upload page and fails with "err031".
                            if (ctType == null || ctType.length() < 2) {//文件格式不符
                                serCtrl.addFlowElement("/ctms/bms/manifest/ManifestUpload.jsp", "", "/ctms/bms/manifest/ManifestUpload.jsp");
                                throw new UserException("err031");
                            }
                            // The first two characters are the size and the rest the type. For
                            // example, "40HC" gives 40/HQ, "20" and "20GP" give 20/GP, the listed
                            // literal suffix gives GP, and "20RF" gives 20/RF.
                            ct.setCtSize(ctType.substring(0, 2));
                            String tmpCtType = ctType.substring(2);
                            if (tmpCtType == null || tmpCtType.equals("") || tmpCtType.length() < 1 || tmpCtType.equals("拼")) {
                                tmpCtType = "GP";
                            } else if (tmpCtType.startsWith("H")) {
                                tmpCtType = "HQ";
                            }
                            ct.setCtType(tmpCtType.trim());
                            ct.setSealNo(sealNo);
                            ct.setCompanyId(serCtrl.getStringParameter("companyId"));
                            dao.addContainerDt(ct);
                            // Containers are also collected across all orders into one list for
                            // the "newCts" attribute.
                            newCts.add(ct);
                        }
                        // A missing, empty or bulk container entry switches the whole bill to type
                        // "O", even if other blocks in the same order were real containers.
                        if (containerNo == null || containerNo.equals("散货") || containerNo.equals("")) {
                            dao.setDtType("O");
                        }
                    }
                }

            }
            // Each order adds one bill, even when its header had too few fields to fill it.
            vBl.add(dao);
        }
        // "newCts" is set only when at least one real container was found.
        if (newCts != null && newCts.size() > 0) {
            serCtrl.getCurrentReq().setAttribute("newCts", newCts);
        }
        // These attributes are what the `importM` step queued after this call reads.
        serCtrl.getCurrentReq().setAttribute("manifestDo", d);
        serCtrl.getCurrentReq().setAttribute("vBlInfos", vBl);
    }

}
