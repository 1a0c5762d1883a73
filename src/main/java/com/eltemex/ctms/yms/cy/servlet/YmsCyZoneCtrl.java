/*
 * Front controller for the yard-area setup pages. It checks for a ServletCtrlUtil and a logged-in
 * user in the session, copies form fields into request attributes by the control action flag, and
 * queues a chain of flow steps. The steps are mostly YmsCyZoneAct actions followed by a JSP or a
 * return to this controller, and toNextPage then starts the chain. Save and delete return through
 * the plat branch so the zone list is reloaded, and saving a match rule returns through display.
 */
package com.eltemex.ctms.yms.cy.servlet;

import com.eltemex.ctms.yms.cy.YmsCyMatchDO;
import com.eltemex.ctms.yms.cy.YmsYardZoneDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class YmsCyZoneCtrl extends HttpServlet {
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);
        // Without a control object, or without userInfo in the session, the request goes to the
        // lost-session handling and no flow is built.
        if (serCtrl == null) {
            ServletCtrlUtil.lostSession(request, response);
            return;
        }
        SysUsersDO user = (SysUsersDO) serCtrl.getCurrentSession().getAttribute("userInfo");
        if (user == null) {
            ServletCtrlUtil.lostSession(request, response);
            return;
        }
        String actFlag = serCtrl.getControlActFlag();
        if (actFlag.equals("plat")) {
            // Steps run in the order added, so the zone list is loaded before the JSP renders it.
            serCtrl.addFlowElement("/YmsCyZoneAct", "getAll", "");
            serCtrl.addFlowElement("/ctms/yms/cy/CySetupPlat.jsp", "", "");
        } else if (actFlag.equals("save")) {
            // getData must run before the save step runs, because YmsCyZoneAct.doSave reads
            // cyZoneDo and raises a user error when it is missing.
            this.getData(serCtrl);
            serCtrl.addFlowElement("/YmsCyZoneAct", "save", "");
            serCtrl.addFlowElement("/YmsCyZoneCtrl", "plat", "");
        } else if (actFlag.equals("delete")) {
            this.getData(serCtrl);
            // The delete step reads only the zone_no attribute, although getData also fills
            // cyZoneDo.
            request.setAttribute("zone_no", serCtrl.getParameter("zone_no"));
            serCtrl.addFlowElement("/YmsCyZoneAct", "delete", "");
            serCtrl.addFlowElement("/YmsCyZoneCtrl", "plat", "");
        } else if (actFlag.equals("display")) {
            String[] defTypes = { "ctType" };
            request.setAttribute("defineType", defTypes);
            // defineType names the definition types GenDefineAct loads; the zone_no set next is
            // read in turn by getZone, getCys and getCysInvalid.
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            request.setAttribute("zone_no", serCtrl.getParameter("zone_no"));
            serCtrl.addFlowElement("/YmsCyZoneAct", "getZone", "");
            serCtrl.addFlowElement("/YmsCyZoneAct", "getCys", "");
            serCtrl.addFlowElement("/YmsCyZoneAct", "getCysInvalid", "");
            serCtrl.addFlowElement("/ctms/yms/cy/CySetupDisplay.jsp", "", "");
        } else if (actFlag.equals("saveCyMatch")) {
            YmsCyMatchDO d = new YmsCyMatchDO();
            d.setColor(serCtrl.getStringParameter("color_def"));
            StringBuffer str = new StringBuffer();
            // Each field is followed by ";", with every selected container type in between; for
            // example, flag N with types t1 and t2 gives N;fe;size;t1;t2;status;company;. The
            // first field is what getCysInvalid tests with match_str like 'N%'.
            str.append(serCtrl.getParameter("invalid_flag")).append(";");
            str.append(serCtrl.getParameter("ct_fe")).append(";");
            str.append(serCtrl.getParameter("ct_size")).append(";");
            String[] ctTypes = request.getParameterValues("ct_type");
            for (int i = 0; ctTypes != null && i < ctTypes.length; i++) {
                str.append(ctTypes[i]).append(";");
            }
            str.append(serCtrl.getParameter("opa_status")).append(";");
            str.append(serCtrl.getParameter("company_id")).append(";");
            d.setMatchStr(str.toString());
            request.setAttribute("cyMatchDo", d);

            // StringTokenizer skips empty tokens, so "A01;;A02" yields two area numbers; the
            // ctTypes variable is reused to hold them.
            StringTokenizer st = new StringTokenizer(serCtrl.getParameter("cy_no"), ";");
            ctTypes = new String[st.countTokens()];
            int i = 0;
            while (st.hasMoreTokens()) {
                ctTypes[i] = st.nextToken();
                i++;
            }
            request.setAttribute("cyNos", ctTypes);

            serCtrl.addFlowElement("/YmsCyZoneAct", "saveCys", "");
            serCtrl.addFlowElement("/YmsCyZoneCtrl", "display", "");
        }
        // An unmatched flag adds no steps before this call.
        serCtrl.toNextPage();
    }

    private void getData(ServletCtrlUtil serCtrl) {
        YmsYardZoneDO d = new YmsYardZoneDO();
        d.setZoneNo(serCtrl.getStringParameter("zone_no"));
        d.setZoneDesc(serCtrl.getStringParameter("zone_desc"));
        d.setBlockNum(serCtrl.getIntegerParameter("block_num"));
        d.setLineNum(serCtrl.getIntegerParameter("line_num"));
        d.setTierNum(serCtrl.getIntegerParameter("tier_num"));
        serCtrl.getCurrentReq().setAttribute("cyZoneDo", d);
    }
}
