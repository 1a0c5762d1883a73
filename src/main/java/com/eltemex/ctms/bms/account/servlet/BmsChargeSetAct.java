/*
 * Serves the action step for base fee standard settings. doGet reads the act flag from
 * ServletCtrlUtil and dispatches to one of four handlers. Each handler reads inputs that an
 * earlier step put on the request as attributes, asks the shared BmsChargeSetBean for data, stores
 * the result back on the request and calls toNextPage. On a UserException its message becomes the
 * errmsg attribute; any other exception is logged at WARNING and reported as err001. Both failure
 * paths end in toErrorPage.
 */
package com.eltemex.ctms.bms.account.servlet;

import com.eltemex.ctms.bms.account.BmsChargeSetBean;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 基础费用标准设置程序ServletAct
 *
 */
public class BmsChargeSetAct extends HttpServlet {

    /**
     * Created once in init, so every request handled by this servlet instance goes through the
     * same bean.
     */
    private BmsChargeSetBean bean = null;
    private Logger myLog = null;

    /**
     * Runs before any request is served; the handlers use both fields without checking them for
     * null.
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        bean = new BmsChargeSetBean();
        myLog = MyLogger.getLogger("com.eltemex.ctms.bms.account.servlet");
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);
        // Only the four flags below are handled; any other flag returns without calling toNextPage
        // or toErrorPage.
        String actFlag = serCtrl.getCurrentActFlag();
        if (actFlag.equals("query")) {
            doQuery(serCtrl);
        } else if (actFlag.equals("getPrice")) {
            doGetPrice(serCtrl);
        } else if (actFlag.equals("getCharges")) {
            doGetDefCharges(serCtrl);
        } else if (actFlag.equals("getPortCharges")) {
            doPortCharge(serCtrl);
        }
    }

    /**
     * 查询
     *
     * @param serCtrl
     */
    private void doQuery(ServletCtrlUtil serCtrl) {
        myLog.log(LogLevel.FINER, "BmsChargeSetAct query action start...");

        try {

            // The criteria table is built by BmsChargeSetCtrl under the name selCriteria and is
            // passed to the bean as it stands.
            Hashtable hs = (Hashtable) serCtrl.getCurrentReq().getAttribute("selCriteria");

            serCtrl.getCurrentReq().setAttribute("fareSetList", bean.queryFareSets(hs));
            myLog.log(LogLevel.FINER, "BmsChargeSetAct query action normal Finish.");

            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "User Exception", ue);
            serCtrl.toErrorPage();
        } catch (Exception ex) {
            // Only the exception's text is logged here, and the user sees the generic code err001
            // rather than the exception message.
            myLog.log(LogLevel.WARNING, ex.toString());
            serCtrl.getCurrentReq().setAttribute("errmsg", "err001");
            serCtrl.toErrorPage();
        }
    }

    /**
     * 得到初始价格
     *
     * @param serCtrl
     */
    private void doGetPrice(ServletCtrlUtil serCtrl) {
        myLog.log(LogLevel.FINER, "BmsChargeSetAct getPrice action start...");

        try {
            String companyId = (String) serCtrl.getCurrentReq().getAttribute("company_id");
            String[] fareCd = (String[]) serCtrl.getCurrentReq().getAttribute("fare_cd");
            Timestamp validTime = (Timestamp) serCtrl.getCurrentReq().getAttribute("valid_date");
            // Hashtable rejects null keys and values, so each criterion is put in only when
            // present and an absent one is simply left out.
            Hashtable hs = new Hashtable();

            if (companyId != null){
                hs.put("company_id", companyId);
            }
            if (validTime != null){
                hs.put("valid_date", validTime);
            }

 
            // Each fare code gets its own result attribute named fareList plus the code; for
            // example, fare_cd {"A01","B02"} yields fareListA01 and fareListB02. A null array
            // skips the loop, and no attributes are set.
            for (int i = 0; (fareCd != null) && (i < fareCd.length); i++) {
                serCtrl.getCurrentReq().setAttribute(new StringBuffer("fareList").append(fareCd[i]).toString(), bean.getPrice(fareCd[i],hs));
            }

            myLog.log(LogLevel.FINER, "BmsChargeSetAct getPrice action normal Finish.");

            // Sets company_id to whatever the request holds under companyId before moving on to
            // the next step.
            serCtrl.getCurrentReq().setAttribute("company_id", serCtrl.getCurrentReq().getAttribute("companyId"));
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "User Exception", ue);
            serCtrl.toErrorPage();
        } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            serCtrl.getCurrentReq().setAttribute("errmsg", "err001");
            serCtrl.toErrorPage();
        }
    }
    /**
     * 得到段初始价格
     *
     * @param serCtrl
     */
    private void doGetDefCharges(ServletCtrlUtil serCtrl) {
        myLog.log(LogLevel.FINER, "BmsChargeSetAct getCharges action start...");

        try {
            String companyId = (String) serCtrl.getCurrentReq().getAttribute("company_id");
            String usedBy = (String) serCtrl.getCurrentReq().getAttribute("used_by");
            Timestamp validTime = (Timestamp) serCtrl.getCurrentReq().getAttribute("valid_date");
            Hashtable hs = new Hashtable();


            if (companyId != null){
                // A company id longer than seven characters loses its last character; for example,
                // ABCD1234 becomes ABCD123, while ids of seven or fewer characters are used
                // unchanged.
                if( companyId.length() > 7) companyId = companyId.substring(0, companyId.length()-1);
                hs.put("company_id", companyId);
            }
            if (validTime != null){
                hs.put("valid_date", validTime);
            }
            if (usedBy != null){
                // The used_by filter is specific to this handler; doGetPrice and doPortCharge pass
                // only company and date.
                hs.put("used_by", usedBy);
            }

            // The result goes into fareSetList, the same attribute name that doQuery fills.
            serCtrl.getCurrentReq().setAttribute("fareSetList", bean.getDefCharges(hs));

            myLog.log(LogLevel.FINER, "BmsChargeSetAct getCharges action normal Finish.");

            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "User Exception", ue);
            serCtrl.toErrorPage();
        } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            serCtrl.getCurrentReq().setAttribute("errmsg", "err001");
            serCtrl.toErrorPage();
        }
    }

/**
     * 得到港口初始价格
     *
     * @param serCtrl
     */
    private void doPortCharge(ServletCtrlUtil serCtrl) {
        myLog.log(LogLevel.FINER, "BmsChargeSetAct doPortCharge action start...");

        try {
            String companyId = (String) serCtrl.getCurrentReq().getAttribute("company_id");
            String[] fareCd = (String[]) serCtrl.getCurrentReq().getAttribute("fare_cd");
            Timestamp validTime = (Timestamp) serCtrl.getCurrentReq().getAttribute("valid_date");

            Hashtable hs = new Hashtable();

            if (companyId != null){
                hs.put("company_id", companyId);
            }
            if (validTime != null){
                hs.put("valid_date", validTime);
            }

            // Builds the same criteria and per-code fareList attributes as doGetPrice, also
            // through bean.getPrice, so both flags give the next page the same data.
            for (int i = 0; (fareCd != null) && (i < fareCd.length); i++) {
                serCtrl.getCurrentReq().setAttribute(new StringBuffer("fareList").append(fareCd[i]).toString(), bean.getPrice(fareCd[i],hs));
            }

            myLog.log(LogLevel.FINER, "BmsChargeSetAct doPortCharge action normal Finish.");


            serCtrl.getCurrentReq().setAttribute("company_id", serCtrl.getCurrentReq().getAttribute("companyId"));
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "User Exception", ue);
            serCtrl.toErrorPage();
        } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            serCtrl.getCurrentReq().setAttribute("errmsg", "err001");
            serCtrl.toErrorPage();
        }
    }

    /**
     * POST requests take exactly the same path as GET.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }
}
