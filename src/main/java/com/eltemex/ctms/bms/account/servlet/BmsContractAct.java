/*
 * Serves the action step for contract fee level settings. doGet dispatches on the act flag to
 * handlers that open, prepare, save, delete or query contracts through one shared
 * BmsChargeContractBean. Each handler reads its input from request attributes set by
 * BmsContractCtrl, then writes contractDo, contractList, infomsg or retVal for the following page.
 * Missing required input raises UserException err003, which is reported through errmsg like any
 * other UserException. All other exceptions are logged and reported as err001, and both failure
 * paths call toErrorPage.
 */
package com.eltemex.ctms.bms.account.servlet;

import com.eltemex.ctms.bms.account.BmsChargeContractBean;
import com.eltemex.ctms.bms.account.BmsChargeContractDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 收费等级设置程序ServletAct
 *
 */
public class BmsContractAct extends HttpServlet {

    /**
     * Built once in init and shared by every request this servlet instance handles.
     */
    private BmsChargeContractBean bean = null;
    private Logger myLog = null;

    public void init(ServletConfig config) throws ServletException {
        super.init(config);

        bean = new BmsChargeContractBean();
        myLog = MyLogger.getLogger("com.eltemex.ctms.bms.account.servlet");
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);
        // Only the five flags below are handled; any other flag returns without forwarding
        // anywhere.
        String actFlag = serCtrl.getCurrentActFlag();
        if (actFlag.equals("openWithFare")) {
            doOpenWithFareDt(serCtrl);
        } else if (actFlag.equals("preData")) {
            doPreData(serCtrl);
        } else if (actFlag.equals("save")) {
            doSave(serCtrl);
        } else if (actFlag.equals("delete")) {
            doDel(serCtrl);
        } else if (actFlag.equals("query")) {
            doQuery(serCtrl);
        }
    }

    private void doOpenWithFareDt(ServletCtrlUtil serCtrl) {
        myLog.log(LogLevel.FINER, "BmsContractAct open action start...");

        try {
            String contractCd = (String) serCtrl.getCurrentReq().getAttribute("contract_cd");
            // Both a null and an empty code are rejected before the bean is called.
            if ((contractCd == null) || contractCd.equals("")) {
                throw new UserException("err003");
            }

            // The opened contract, with its fare rows, goes into contractDo for the edit page.
            serCtrl.getCurrentReq().setAttribute("contractDo", bean.openWithFareDt(contractCd));

            myLog.log(LogLevel.FINER, "BmsContractAct open action normal Finish.");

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
     * 得到初始化合同
     *
     * @param serCtrl
     */
    private void doPreData(ServletCtrlUtil serCtrl) {
        myLog.log(LogLevel.FINER, "BmsContractAct preData action start...");

        try {
            // Loads the contract coded STD-FARE and copies only its fareDts reference into a new
            // DO. The edit page therefore starts with those fare rows but with no code, dates,
            // company or remarks, and both DOs point at the same fareDts object.
            BmsChargeContractDO d = bean.openWithFareDt("STD-FARE");

            BmsChargeContractDO newD = new BmsChargeContractDO();

            newD.fareDts = d.fareDts;

            serCtrl.getCurrentReq().setAttribute("contractDo", newD);

            myLog.log(LogLevel.FINER, "BmsContractAct preData action normal Finish.");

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

    private void doSave(ServletCtrlUtil serCtrl) {
        myLog.log(LogLevel.FINER, "BmsContractAct save action start...");

        try {
            // The DO is built by BmsContractCtrl.getData from the submitted form.
            BmsChargeContractDO contractDo = (BmsChargeContractDO) serCtrl.getCurrentReq().getAttribute("contractDo");
            if (contractDo == null) {
                throw new UserException("err003");
            }
			// The last modifying user is set from the current session before save, so the bean
			// receives it with the rest of the data.
			contractDo.setLastModiUser(serCtrl.getCurrUserID());
            bean.save(contractDo);

            serCtrl.getCurrentReq().setAttribute("infomsg", "inf009");
            // retVal carries the saved contract code back to the result page, alongside the inf009
            // message.
            serCtrl.getCurrentReq().setAttribute("retVal", contractDo.getContractCd());
            myLog.log(LogLevel.FINER, "BmsContractAct save action normal Finish.");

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

    private void doDel(ServletCtrlUtil serCtrl) {
        myLog.log(LogLevel.FINER, "BmsContractAct delete action start...");

        try {
            // For this action BmsContractCtrl fills contract_cd from the del_contract parameter,
            // not from contract_cd.
            String contractCd = (String) serCtrl.getCurrentReq().getAttribute("contract_cd");
            if ((contractCd == null) || contractCd.equals("")) {
                throw new UserException("err003");
            }

            bean.delete(contractCd);

            serCtrl.getCurrentReq().setAttribute("infomsg", "inf003");
            // The deleted code is returned as retVal together with message inf003.
            serCtrl.getCurrentReq().setAttribute("retVal", contractCd);
            myLog.log(LogLevel.FINER, "BmsContractAct delete action normal Finish.");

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

    private void doQuery(ServletCtrlUtil serCtrl) {
        myLog.log(LogLevel.FINER, "BmsContractAct query action start...");

        try {
            Hashtable hs = (Hashtable) serCtrl.getCurrentReq().getAttribute("selCriteria");
            // Unlike the query in BmsChargeSetAct, a missing criteria table is reported as user
            // error err003 here.
            if (hs == null) {
                throw new UserException("err003");
            }

            serCtrl.getCurrentReq().setAttribute("contractList", bean.query(hs));
            myLog.log(LogLevel.FINER, "BmsContractAct query action normal Finish.");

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
