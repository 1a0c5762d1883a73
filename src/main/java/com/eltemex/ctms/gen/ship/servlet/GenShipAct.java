/*
 * Runs ship-record actions for a request that a controller has already prepared, using the current
 * action flag to pick a handler. Each handler reads its input from request attributes, calls the
 * shared ShipInfoRegBean to register, update, delete, query or fetch ships, stores the result back
 * as request attributes, and then forwards through ServletCtrlUtil to the next page. All six
 * handlers share the same failure path: a UserException puts its message under "errmsg" and is
 * logged at INFO, and any other exception puts the fixed code "err001" under "expmsg" and is
 * logged at WARNING, before forwarding to the error page. The bean and logger are created once in
 * init and are used by every request this servlet instance serves.
 */
package com.eltemex.ctms.gen.ship.servlet;

import com.eltemex.ctms.gen.ship.GenShipDO;
import com.eltemex.ctms.gen.ship.ShipInfoRegBean;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GenShipAct extends HttpServlet {
    
    /**
     * One bean instance, created in init, is shared by all concurrent requests, so nothing may use
     * it before init has run.
     */
    private ShipInfoRegBean          shipBean = null;
    private Logger                   myLog    = null;
    
    /**
     * Initialize global variables
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        this.shipBean = new ShipInfoRegBean();
        this.myLog = MyLogger.getLogger("com.eltemex.ctms.gen.ship.servlet");
    }
    
    /**
     * Process the HTTP Get request
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        // GET and POST are handled identically, so the action is chosen only by the action flag
        // and never by the HTTP method.
        doPost(req, resp);
    }
    
    /**
     * Process the HTTP Post request
     */
    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(req, resp);
        String actFlag = serCtrl.getCurrentActFlag();
        // A flag that matches none of the six branches runs no handler, and the method returns
        // without forwarding anywhere.
        if (actFlag.equals("new")) {
            doNewReg(serCtrl);
        }
        else if (actFlag.equals("update")) {
            doUpdate(serCtrl);
        }
        else if (actFlag.equals("delete")) {
            doDelete(serCtrl);
        }
        else if (actFlag.equals("query")) {
            doQuery(serCtrl);
        }
        else if (actFlag.equals("get")) {
            // This calls the private overload that takes a ServletCtrlUtil and looks a ship up by
            // key, not the servlet's own doGet.
            doGet(serCtrl);
        }
        else if (actFlag.equals("getByName")) {
            doGetByName(serCtrl);
        }
    }
    
    /**
     * 新船舶注册实现.
     */
    private void doNewReg(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "GenShipAct new action Start...");
            // The "shipDo" attribute is expected to come from GenShipCtrl.getShipInfo, which
            // builds it from the form fields.
            GenShipDO shipDo = (GenShipDO) serCtrl.getCurrentReq()
                    .getAttribute("shipDo");
            // The registering user is stamped on the record before it is saved, so the bean
            // receives a complete record.
            shipDo.setRegUserId(serCtrl.getCurrUserID());
            String pk = shipBean.newShipReg(shipDo);
            // The reply packs nine fields in a fixed order, separated by "$&$@": key, Chinese
            // name, English name, ship type, CIQ number, backup CIQ number, net, load and total
            // tonnage. Only the English name and backup CIQ number pass through
            // StringUtil.noNullString. For any other field, a null value is concatenated as the
            // text "null".
            String retVal = pk + "$&$@" + shipDo.getChnName() + "$&$@"
                    + StringUtil.noNullString(shipDo.getEngName());
            retVal += "$&$@" + shipDo.getShipType() + "$&$@"
                    + shipDo.getCiqNo() + "$&$@"
                    + StringUtil.noNullString(shipDo.getBakCiqNo());
            retVal += "$&$@" + shipDo.getNetTon() + "$&$@"
                    + shipDo.getLoadTon() + "$&$@" + shipDo.getTotalTon();
            serCtrl.getCurrentReq().setAttribute("retVal", retVal);
            // The message code is stored for the page that is reached through toNextPage.
            serCtrl.getCurrentReq().setAttribute("infomsg", "inf001");
            myLog.log(LogLevel.FINER, "GenShipAct new action Finish.");
            serCtrl.toNextPage();
        }
        catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);
            serCtrl.toErrorPage();
        }
        catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);
            serCtrl.toErrorPage();
        }
    }
    
    /**
     * 修改船舶信息实现.
     */
    private void doUpdate(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "GenShipAct update action Start...");
            GenShipDO shipDo = (GenShipDO) serCtrl.getCurrentReq()
                    .getAttribute("shipDo");
            // The modifying user is stamped before the update, as the registering user is in
            // doNewReg.
            shipDo.setLastModiUserId(serCtrl.getCurrUserID());
            shipBean.updateShipInfo(shipDo);
            // Unlike doNewReg, only the Chinese name is returned to the next page.
            serCtrl.getCurrentReq().setAttribute("retVal", shipDo.getChnName());
            serCtrl.getCurrentReq().setAttribute("infomsg", "inf002");
            myLog.log(LogLevel.FINER, "GenShipAct update action Finish.");
            serCtrl.toNextPage();
        }
        catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);
            serCtrl.toErrorPage();
        }
        catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);
            serCtrl.toErrorPage();
        }
    }
    
    /**
     * 删除船舶信息实现.
     */
    private void doDelete(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "GenShipAct delete action Start...");
            // Here ship_id must be a String, which is what GenShipCtrl's delete branch stores,
            // because this cast would fail on an Integer.
            String shipId = (String) serCtrl.getCurrentReq().getAttribute(
                "ship_id");
            // A missing key becomes UserException "err003", so it takes the errmsg path instead of
            // the generic one.
            if (shipId == null) {
                throw new UserException("err003");
            }
            // Non-numeric text makes the Integer constructor throw NumberFormatException, which
            // the generic catch reports as "err001".
            shipBean.delete(new Integer(shipId));
            serCtrl.getCurrentReq().setAttribute("infomsg", "inf003");
            myLog.log(LogLevel.FINER, "GenShipAct delete action Finish.");
            serCtrl.toNextPage();
        }
        catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);
            serCtrl.toErrorPage();
        }
        catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);
            serCtrl.toErrorPage();
        }
    }
    
    /**
     * 按条件查询船舶信息实现.
     */
    private void doQuery(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "GenShipAct query action Start...");
            // The "selCriteria" table is built by GenShipCtrl's query and shipPrint branches, and
            // it holds only the parameters that were present.
            Hashtable selCri = (Hashtable) serCtrl.getCurrentReq()
                    .getAttribute("selCriteria");
            Collection ships = shipBean.queryShipInfo(selCri);
            serCtrl.getCurrentReq().setAttribute("shipList", ships);
            myLog.log(LogLevel.FINER, "GenShipAct query action Finish.");
            serCtrl.toNextPage();
        }
        catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);
            serCtrl.toErrorPage();
        }
        catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);
            serCtrl.toErrorPage();
        }
    }
    
    /**
     * 按主键查询船舶信息实现.
     */
    private void doGet(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "GenShipAct get action Start...");
            // Here ship_id must be an Integer, which is what GenShipCtrl's updedit branch stores;
            // a String would throw ClassCastException and be reported as "err001".
            Integer shipId = (Integer) serCtrl.getCurrentReq().getAttribute(
                "ship_id");
            if (shipId == null) {
                throw new UserException("err003");
            }
            GenShipDO shipDo = shipBean.getShipDo(shipId);
            serCtrl.getCurrentReq().setAttribute("shipDo", shipDo);
            myLog.log(LogLevel.FINER, "GenShipAct get action Finish.");
            serCtrl.toNextPage();
        }
        catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);
            serCtrl.toErrorPage();
        }
        catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);
            serCtrl.toErrorPage();
        }
    }

	/**
	 * 按船名查询船舶信息实现.
	 */
	private void doGetByName(ServletCtrlUtil serCtrl) {
		try {
			myLog.log(LogLevel.FINER, "GenShipAct getByName action Start...");
			// The name is read from the "chnName" attribute, which GenShipCtrl's getShipByName
			// branch sets, and it is passed to the bean without a null check.
			String shipName = (String) serCtrl.getCurrentReq().getAttribute(
					"chnName");
			GenShipDO shipDo = shipBean.getShipByName(shipName);
			serCtrl.getCurrentReq().setAttribute("shipDo", shipDo);
			myLog.log(LogLevel.FINER,
					"GenShipAct getByName action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch (Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}

}
