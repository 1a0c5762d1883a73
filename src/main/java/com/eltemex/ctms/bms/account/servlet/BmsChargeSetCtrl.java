/*
 * Acts as the control step for base fee standard settings. It hands off to the lost-session
 * handling when there is no control util or no userInfo in the session. Otherwise it turns request
 * parameters into a selCriteria table and lists BmsChargeSetAct with flag query, followed by a
 * result page, before calling toNextPage. The query flag leads to BmsChargeSetQuery.jsp and
 * popQuery leads to BmsChargeSetList.jsp.
 */
package com.eltemex.ctms.bms.account.servlet;

import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 基础费用标准设置程序ServletCtrl
 *
 */
public class BmsChargeSetCtrl extends HttpServlet {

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
        if (actFlag.equals("query")) {
            Hashtable hs = new Hashtable();
            String tmpStr = request.getParameter("fare_cd");
            // Null or empty parameters are left out, so the table holds only the filters the user
            // filled in.
            if ((tmpStr != null) && !tmpStr.equals("")) {
                hs.put("fare_cd", tmpStr);
            }
            tmpStr = request.getParameter("used_by");
            if ((tmpStr != null) && !tmpStr.equals("")) {
                hs.put("used_by", tmpStr);
            }
            tmpStr = request.getParameter("fare_type");
            if ((tmpStr != null) && !tmpStr.equals("")) {
                hs.put("fare_type", tmpStr);
            }
            // orderBy is added whenever it is non-null, without the empty-string check used above.
            tmpStr = serCtrl.getStringParameter("orderBy");

            if (tmpStr != null) {
                hs.put("orderBy", tmpStr);
            }

            request.setAttribute("selCriteria", hs);
            serCtrl.addFlowElement("/BmsChargeSetAct", "query", "");
            serCtrl.addFlowElement("/ctms/bms/account/BmsChargeSetQuery.jsp", "", "");
        } else if (actFlag.equals("popQuery")) {
            Hashtable hs = new Hashtable();
            String tmpStr = request.getParameter("fare_cd");
            // The blank test uses the trimmed value but the untrimmed string is stored, so " A1 "
            // goes in with its spaces while "  " is skipped.
            if ((tmpStr != null) && !tmpStr.trim().equals("")) {
                hs.put("fare_cd", tmpStr);
            }

            request.setAttribute("selCriteria", hs);

            serCtrl.addFlowElement("/BmsChargeSetAct", "query", "");
            serCtrl.addFlowElement("/ctms/bms/account/BmsChargeSetList.jsp", "", "");
        }

        // Called for every flag, including one that matched neither branch and so added no flow
        // elements.
        serCtrl.toNextPage();
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }
}
