/*
 * Acts as the front controller for the ship pages: it rejects requests that have no session or no
 * logged-in user, turns form parameters into request attributes, and queues a chain of flow
 * elements, such as an action step with its flag followed by a JSP, that toNextPage then runs. The
 * attribute names and types it sets ("shipDo", "ship_id", "selCriteria", "chnName", "defineType")
 * are the ones that GenShipAct and the "/GenDefineAct" step read, so the two sides must stay in
 * step. The new and update flags submit data through GenShipAct and then reach a confirmation
 * page, and the other flags load data and show a form, list or print page.
 */
package com.eltemex.ctms.gen.ship.servlet;

import com.eltemex.ctms.gen.ship.GenShipDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GenShipCtrl extends HttpServlet {
    
    /**
     * Perform HTTP Get operation
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        doPost(req, resp);
    }
    
    /**
     * Perform HTTP Post operation
     */
    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(req, resp);
        // If no control utility can be obtained, the request is treated as a lost session and
        // returns before any flow is queued.
        if (serCtrl == null) {
            ServletCtrlUtil.lostSession(req, resp);
            return;
        }
        SysUsersDO user = (SysUsersDO) serCtrl.getCurrentSession()
                .getAttribute("userInfo");
        // A session without a "userInfo" user is treated the same as a lost session.
        if (user == null) {
            ServletCtrlUtil.lostSession(req, resp);
            return;
        }
        // 得到页面请求的具体功能标志
        String actFlag = serCtrl.getControlActFlag();
        if (actFlag.equals("new")) {
            getShipInfo(serCtrl);
            // This queues GenShipAct's "new" action and names GenShipCtrl's "regedit" step, the
            // one that shows the registration form, in the extra arguments, followed by the
            // confirmation page.
            serCtrl.addFlowElement("/GenShipAct", "new", "/GenShipCtrl",
                    "regedit");
            serCtrl.addFlowElement("/util/submitOK.jsp", "", "");
        }
        else if (actFlag.equals("regedit")) {
            // The "shipType" definition type is handed to the "/GenDefineAct" step through the
            // "defineType" attribute.
            String[] defTypes = { "shipType" };
            req.setAttribute("defineType", defTypes);
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            GenShipDO d = (GenShipDO) req.getAttribute("shipDo");
            // A shipDo that an earlier step already put in the request is reused, so the form
            // shows those values; otherwise a blank record is created with only the Chinese name
            // filled in.
            if (d == null) {                
                d = new GenShipDO();
                d.setChnName(serCtrl.getStringParameter("chn_name"));
                req.setAttribute("shipDo", d);
            }
            serCtrl.addFlowElement("/ctms/gen/ship/ShipRegEdit.jsp", "", "");
        }
        else if (actFlag.equals("update")) {
            getShipInfo(serCtrl);
            serCtrl.addFlowElement("/GenShipAct", "update", "/GenShipCtrl", "updedit");
            serCtrl.addFlowElement("/util/submitOK.jsp", "", "");
        }
        else if (actFlag.equals("updedit")) {
            // An Integer is stored because GenShipAct.doGet casts ship_id to Integer. If the
            // parameter is missing, no attribute is set and that action reports "err003".
            Integer shipId = serCtrl.getIntegerParameter("ship_id");
            if (shipId != null) {
                req.setAttribute("ship_id", shipId);
            }
            serCtrl.addFlowElement("/GenShipAct", "get", "");
            String[] defTypes = { "shipType" };
            req.setAttribute("defineType", defTypes);
            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
            serCtrl.addFlowElement("/ctms/gen/ship/ShipInfoUpd.jsp", "", "");
        }
        else if (actFlag.equals("delete")) {
            // The raw String parameter is stored because GenShipAct.doDelete casts it to String,
            // and the list is then rebuilt through this controller's query step.
            req.setAttribute("ship_id", serCtrl.getParameter("ship_id"));
            serCtrl.addFlowElement("/GenShipAct", "delete", "");
            serCtrl.addFlowElement("/GenShipCtrl", "query", "");
        }
        else if (actFlag.equals("query")) {
            // A criterion is put in the table only when its parameter is non-null, so absent
            // filters never reach the query.
            Hashtable hs = new Hashtable();
            String tmpStr = serCtrl.getStringParameter("chn_name");
            System.out.println("get arg:" + tmpStr);
            if (tmpStr != null) {
                hs.put("chn_name", tmpStr);
            }
            tmpStr = serCtrl.getStringParameter("eng_name");
            if (tmpStr != null) {
                hs.put("eng_name", tmpStr);
            }
            tmpStr = serCtrl.getStringParameter("company_id");
            if (tmpStr != null) {
                hs.put("company_id", tmpStr);
            }
            tmpStr = serCtrl.getStringParameter("ship_owner");
            if (tmpStr != null) {
                hs.put("ship_owner", tmpStr);
            }
            tmpStr = serCtrl.getStringParameter("ciq_no");
            if (tmpStr != null) {
                hs.put("ciq_no", tmpStr);
            }            
            tmpStr = serCtrl.getStringParameter("status");
            if (tmpStr != null) {
                hs.put("status", tmpStr);
            }            
            // The page number is stored as an Integer, while every other criterion is stored as a
            // String.
            Integer p = serCtrl.getIntegerParameter("page");
            if (p != null) {
                hs.put("page", p);
            }
            tmpStr = serCtrl.getStringParameter("orderBy");
            if (tmpStr != null) {
                hs.put("orderBy", tmpStr);
            }
            req.setAttribute("selCriteria", hs);
            serCtrl.addFlowElement("/GenShipAct", "query", "");
            // The "mod_status" parameter picks the page: "popsearch" gives the popup search list,
            // and any other value gives the full query page.
            if (serCtrl.getParameter("mod_status").equals("popsearch")) {
                serCtrl.addFlowElement("/ctms/gen/ship/ShipPopQuery.jsp", "",
                    "");
            }
            else {
                serCtrl.addFlowElement("/ctms/gen/ship/ShipQuery.jsp", "", "");
            }
        }
        else if (actFlag.equals("getShipByName")) {
            // The raw parameter is stored under "chnName", the attribute that
            // GenShipAct.doGetByName reads.
            req.setAttribute("chnName", serCtrl.getParameter("chn_name"));
            serCtrl.addFlowElement("/GenShipAct", "getByName", "");
            serCtrl.addFlowElement("/ctms/gen/ship/ShipInfoGet.jsp", "", "");
        }
        else if (actFlag.equals("shipPrint")) {
            // This builds the same criteria as the query branch without "status" and "orderBy",
            // then shows the results on the print page.
            Hashtable hs = new Hashtable();
            String tmpStr = serCtrl.getStringParameter("chn_name");
            System.out.println("get arg:" + tmpStr);
            if (tmpStr != null) {
                hs.put("chn_name", tmpStr);
            }
            tmpStr = serCtrl.getStringParameter("eng_name");
            if (tmpStr != null) {
                hs.put("eng_name", tmpStr);
            }
            tmpStr = serCtrl.getStringParameter("company_id");
            if (tmpStr != null) {
                hs.put("company_id", tmpStr);
            }
            tmpStr = serCtrl.getStringParameter("ship_owner");
            if (tmpStr != null) {
                hs.put("ship_owner", tmpStr);
            }
            tmpStr = serCtrl.getStringParameter("ciq_no");
            if (tmpStr != null) {
                hs.put("ciq_no", tmpStr);
            }              
            Integer p = serCtrl.getIntegerParameter("page");
            if (p != null) {
                hs.put("page", p);
            }
            req.setAttribute("selCriteria", hs);
            serCtrl.addFlowElement("/GenShipAct", "query", "");
            serCtrl.addFlowElement("/ctms/gen/ship/ShipPrint.jsp", "", "");
        }
        // The queued flow runs here for every branch; if the flag is unknown, no elements have
        // been added.
        serCtrl.toNextPage();
    }
    
    /**
     * Collects the ship form fields into a GenShipDO and stores it as "shipDo" for GenShipAct's
     * new and update actions.
     */
    protected void getShipInfo(ServletCtrlUtil serCtrl) {        
        GenShipDO shipDo = new GenShipDO();
        // An empty ship_id leaves the key unset, which is the case when a new ship is registered
        // rather than an existing one updated.
        if (!serCtrl.getParameter("ship_id").equals("")) {
            shipDo.setShipId(serCtrl.getIntegerParameter("ship_id"));
        }
        shipDo.setChnName(serCtrl.getStringParameter("chn_name"));
        shipDo.setEngName(serCtrl.getStringParameter("eng_name"));
        shipDo.setCompanyId(serCtrl.getIntegerParameter("company_id"));
        // The "ship_owner" field is stored as the company description, separately from the numeric
        // company id.
        shipDo.setCompanyDesc(serCtrl.getStringParameter("ship_owner"));
        shipDo.setCiqNo(serCtrl.getStringParameter("ciq_no"));
        shipDo.setBakCiqNo(serCtrl.getStringParameter("bak_ciq_no"));
        shipDo.setNetTon(serCtrl.getIntegerParameter("net_ton"));
        shipDo.setLoadTon(serCtrl.getIntegerParameter("load_ton"));
        shipDo.setTotalTon(serCtrl.getIntegerParameter("total_ton"));
        shipDo.setShipType(serCtrl.getStringParameter("ship_type"));
        shipDo.setPhoneNo(serCtrl.getStringParameter("phone_no"));
        shipDo.setMPhoneNo(serCtrl.getStringParameter("m_phone_no"));
        serCtrl.getCurrentReq().setAttribute("shipDo", shipDo);
    }
    
}
