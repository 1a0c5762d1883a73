/*
 * Acts as the control step for contract fee level settings. After confirming a control util and a
 * userInfo session entry exist, it maps each flag to a BmsContractAct flag followed by a page. new
 * maps to preData, update to openWithFare, save and delete to their namesakes, and query to query.
 * Before the Act runs, the inputs are put on the request: contract_cd, a contractDo built by
 * getData, or a selCriteria table. Save and delete end on submitOK.jsp, while the other flags end
 * on the edit or query page.
 */
package com.eltemex.ctms.bms.account.servlet;

import com.eltemex.ctms.bms.account.BmsChargeContractDO;
import com.eltemex.ctms.bms.account.BmsChargePriceDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletCtrlUtil;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 收费等级设置程序ServletCtrl
 *
 */
public class BmsContractCtrl extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);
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
        if (actFlag.equals("new")) {
            serCtrl.addFlowElement("/BmsContractAct", "preData", "");
            serCtrl.addFlowElement("/ctms/bms/account/BmsContractEdit.jsp", "", "");
        } else if (actFlag.equals("update")) {
            // The Act step reads contract_cd as a request attribute, so the parameter is copied
            // there first.
            request.setAttribute("contract_cd", serCtrl.getParameter("contract_cd"));
            serCtrl.addFlowElement("/BmsContractAct", "openWithFare", "");
            serCtrl.addFlowElement("/ctms/bms/account/BmsContractEdit.jsp", "", "");
        } else if (actFlag.equals("save")) {
            getData(serCtrl);
            serCtrl.addFlowElement("/BmsContractAct", "save", "");
            serCtrl.addFlowElement("/util/submitOK.jsp", "", "");
        } else if (actFlag.equals("delete")) {
            // The form sends the code to delete as del_contract, and it is stored under
            // contract_cd where doDel looks for it.
            request.setAttribute("contract_cd", serCtrl.getParameter("del_contract"));
            serCtrl.addFlowElement("/BmsContractAct", "delete", "");
            serCtrl.addFlowElement("/util/submitOK.jsp", "", "");
        } else if (actFlag.equals("query")) {
            Hashtable hs = new Hashtable();
            String tmpStr = request.getParameter("company_id");
            if ((tmpStr != null) && !tmpStr.equals("")) {
                hs.put("company_id", tmpStr);
            }
            tmpStr = request.getParameter("valid_date");
            if ((tmpStr != null) && !tmpStr.equals("")) {
                // The date arrives as a string and is stored as the Timestamp that
                // DateUtil.strToTimestamp returns.
                hs.put("valid_date", DateUtil.strToTimestamp(tmpStr));
            }
            // The page number is added only when the parameter yields a non-null Integer.
            Integer page = serCtrl.getIntegerParameter("page");
            if (page != null) {
                hs.put("page", page);
            }
            tmpStr = serCtrl.getStringParameter("orderBy");
            if (tmpStr != null) {
                hs.put("orderBy", tmpStr);
            }

            request.setAttribute("selCriteria", hs);

            serCtrl.addFlowElement("/BmsContractAct", "query", "");
            serCtrl.addFlowElement("/ctms/bms/account/BmsContractQuery.jsp", "", "");
        }

        serCtrl.toNextPage();
    }

    /**
     * Fills a contract DO from the form and stores it as contractDo for BmsContractAct.doSave. The
     * fare_cd, unit_price, money_unit and condition values are read as parallel arrays, where
     * index i of each belongs to the same fare row.
     */
    private BmsChargeContractDO getData(ServletCtrlUtil serCtrl) {
        BmsChargeContractDO d = new BmsChargeContractDO();
        d.setContractCd(serCtrl.getStringParameter("contract_cd"));
        d.setStartDate(serCtrl.getTimestampParameter("start_date"));
        d.setEndDate(serCtrl.getTimestampParameter("end_date"));
        d.setCompanyId(serCtrl.getStringParameter("company_id"));
        d.setRemarks(serCtrl.getStringParameter("remarks"));

        String tmp1[] = serCtrl.getCurrentReq().getParameterValues("fare_cd");
        String tmp2[] = serCtrl.getCurrentReq().getParameterValues("unit_price");
        String tmp3[] = serCtrl.getCurrentReq().getParameterValues("money_unit");
        String tmp4[] = serCtrl.getCurrentReq().getParameterValues("condition");

        for (int i = 0; (tmp1 != null) && (i < tmp1.length); i++) {
            // A row whose fare code is blank after trimming is skipped entirely; for example,
            // fare_cd {"F1"," "} yields one fare row.
            if (!tmp1[i].trim().equals("")) {
                BmsChargePriceDO dt = new BmsChargePriceDO();
                dt.setFareCd(tmp1[i]);
                // If unit_price cannot be parsed as a Float, the exception is ignored and that row
                // keeps whatever unit price the DO starts with.
                try {
                    dt.setUnitPrice(new Float(tmp2[i]));
                } catch (Exception e) {
                }
                dt.setMoneyUnit(tmp3[i]);
                dt.setCondition(tmp4[i]);
                d.fareDts.addElement(dt);
            }
        }

        // doSave reads this attribute, so getData must run before the save flow elements are
        // processed.
        serCtrl.getCurrentReq().setAttribute("contractDo", d);
        return d;
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }
}
