/*
 * Serves requests for a counteract report. It hands a Hashtable of criteria from the request to a
 * report bean, then stores the resulting rows for the next page. An empty result or any failure
 * routes to the error page instead.
 */
package com.eltemex.ctms.report.servlet;

import com.eltemex.ctms.report.CtInExCounteractRptBean;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CtCounteractRptAct extends HttpServlet {
    /**
     * Created once in init and then used by every request this servlet instance serves.
     */
    private CtInExCounteractRptBean counteract = null;
    private Logger myLog = null;

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        counteract = new CtInExCounteractRptBean();
        myLog = MyLogger.getLogger("com.eltemex.ctms.report.servlet");
    }

    public void service(HttpServletRequest request, HttpServletResponse response) throws
        ServletException,
        IOException {
        myLog.log(LogLevel.FINER, "CtCounteractRptAct service Start...");
        ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request, response);
        // Only the "getRecords" flag is handled. Any other flag logs start and finish but forwards
        // nowhere.
        String actFlag = ctrlSer.getCurrentActFlag();
        if(actFlag.equals("getRecords")) {
            getRecords(ctrlSer);
        }
        myLog.log(LogLevel.FINER, "CtCounteractRptAct service Finish.");
    }

    private void getRecords(ServletCtrlUtil ctrlSer) {
        myLog.log(LogLevel.INFO, "CtCounteractRptAct getRecords Start...");
        // The criteria are read from the "ctaHs" request attribute, so an earlier step must have
        // placed them there.
        Hashtable hs = (Hashtable) ctrlSer.getCurrentReq().getAttribute("ctaHs");
        Vector v = new Vector();
        try {
            v = counteract.getRecordData(hs);
            // An empty result is raised as a user-level error so that it goes down the same errmsg
            // path as other user errors.
            if(v.size() < 1) {
                throw new UserException("inf021");
            }
            else {
                ctrlSer.getCurrentReq().setAttribute("recordsV", v);
                myLog.log(LogLevel.INFO, "CtCounteractRptAct getRecords action Finish.");
                ctrlSer.toNextPage();
            }
        }
        catch(UserException ue) {
            ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);
            ctrlSer.toErrorPage();
        }
        catch(Exception e) {
            ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);
            ctrlSer.toErrorPage();
        }
    }
}
