/*
 * Carries out the server-side steps of a subtenancy request: saving, confirming, deleting,
 * opening, listing, and checking whether a container is already subtenanced. SubtenancyReqCtrl
 * stages the inputs as request attributes (subtenancyDo, reqNos, from_company, req_no, ct_no,
 * selCriteria) and names an action flag. doGet reads that flag and picks one private handler. Each
 * handler reads its attributes, calls the single SubtenancyReqBean built in init, puts the result
 * back on the request, and moves on with toNextPage or toErrorPage. Every handler sorts failures
 * the same way: UserException codes go to errmsg, and any other exception becomes the fixed code
 * err001 under expmsg.
 */
package com.eltemex.ctms.yms.subtenancy.servlet;

import com.eltemex.ctms.yms.subtenancy.SubtenancyReqBean;
import com.eltemex.ctms.yms.subtenancy.SubtenancyReqDO;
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
 * 
 * Servlet implementation class
 * 
 * 
 */
public class SubtenancyReqAct extends HttpServlet {
    //$NON-TRANSLATABLE$
    private SubtenancyReqBean  bean = null;
    private Logger             myLog = null;

    /* (non-Javadoc)
     * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        // One bean instance is created per servlet and shared by every request this servlet
        // handles, so it must not be given request-specific state.
        bean = new SubtenancyReqBean();
        myLog = MyLogger.getLogger("com.eltemex.ctms.yms.subtenancy.servlet");//$NON-NLS-1$
    }

    /**
     * Constructor.
     * 
     * @see HttpServlet#HttpServlet()
     */
    public SubtenancyReqAct() {
        super();
    }

    /**
     * 
     * This method is required.
     * 
     * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest request,
     *      HttpServletResponse response)
     */
    protected void doGet(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        //call the utility class to hold the common info
        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request,
                response);
        // The flag comes from the flow step queued by SubtenancyReqCtrl, such as "open" or
        // "checkReSubCt". It is not read from a raw request parameter.
        String actFlag = serCtrl.getCurrentActFlag();
        // A flag that matches none of the branches below reaches neither toNextPage nor
        // toErrorPage.
        if (actFlag.equals("save")) {//$NON-NLS-1$
            doSave(serCtrl);
        }
        else if (actFlag.equals("confirm")) {//$NON-NLS-1$
            doConfirm(serCtrl);
        }
        else if (actFlag.equals("delete")) {//$NON-NLS-1$
            doDelete(serCtrl);
        }
        else if (actFlag.equals("open")) {//$NON-NLS-1$
            doOpen(serCtrl);
        }
        else if (actFlag.equals("query")) {//$NON-NLS-1$
            doQuery(serCtrl);
        }
        else if (actFlag.equals("checkReSubCt")) {//$NON-NLS-1$
            doCheck(serCtrl);
        }
    }

    /**
     * @param serCtrl
     */
    private void doSave(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "SubtenancyReqAct save action Start...");//$NON-NLS-1$
            // SubtenancyReqCtrl builds this object from the form fields, including the non-blank
            // container numbers, before queuing the save step.
            SubtenancyReqDO d = (SubtenancyReqDO) serCtrl.getCurrentReq().getAttribute("subtenancyDo");//$NON-NLS-1$
            if (d != null) {
                // The requesting user is stamped from the session-side user ID before saving, so
                // any reqUserId sent by the client is never used.
                d.setReqUserId(serCtrl.getCurrUserID());
                // saveReq returns the request number, which is written back to the object and
                // published as req_no. The follow-up "update" step in SubtenancyReqCtrl copies
                // req_no from the parameters only when this attribute is absent, so a newly
                // created number takes precedence.
                d.setReqNo(bean.saveReq(d));
                serCtrl.getCurrentReq().setAttribute("req_no",d.getReqNo());//$NON-NLS-1$
            } else {
                // A missing subtenancyDo attribute is reported as the user-facing code err003
                // rather than as a generic failure.
                throw new UserException("err003");//$NON-NLS-1$
            }
            myLog.log(LogLevel.FINER, "SubtenancyReqAct save action Finish.");//$NON-NLS-1$
            serCtrl.toNextPage();
        } catch (UserException ue) {
            // Handled errors carry a message code in the exception message, which is passed
            // straight to the error page under errmsg.
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());//$NON-NLS-1$
            myLog.log(LogLevel.INFO, "", ue);//$NON-NLS-1$
            serCtrl.toErrorPage();
        } catch (Exception e) {
            // Any other exception hides its details behind the fixed code err001, and the full
            // stack trace is logged at WARNING instead.
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");//$NON-NLS-1$//$NON-NLS-2$
            myLog.log(LogLevel.WARNING, "", e);//$NON-NLS-1$
            serCtrl.toErrorPage();
        }
    }

    /**
     * @param serCtrl
     */
    private void doConfirm(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER,
                    "SubtenancyReqAct confirm action Start...");//$NON-NLS-1$
            SubtenancyReqDO d = (SubtenancyReqDO) serCtrl.getCurrentReq().getAttribute("subtenancyDo");//$NON-NLS-1$
            // Confirmation needs a saved request number. An object without one (never saved) is
            // rejected with err003 before the bean is called.
            if (d != null && d.getReqNo() != null) {
                d.setConfirmUserId(serCtrl.getCurrUserID());
                // The confirming user is set just before this call, so confirmUserId reflects the
                // current session user.
                bean.confirmReq(d);
            } else {
                throw new UserException("err003");//$NON-NLS-1$
            }
            // The success code inf013 is set only after confirmReq returns without throwing.
            serCtrl.getCurrentReq().setAttribute("infomsg", "inf013");//$NON-NLS-1$ //$NON-NLS-2$
            myLog.log(LogLevel.FINER,
                    "SubtenancyReqAct confirm action Finish.");//$NON-NLS-1$
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());//$NON-NLS-1$
            myLog.log(LogLevel.INFO, "", ue);//$NON-NLS-1$
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");//$NON-NLS-1$//$NON-NLS-2$
            myLog.log(LogLevel.WARNING, "", e);//$NON-NLS-1$
            serCtrl.toErrorPage();
        }
    }

    /**
     * @param serCtrl
     */
    private void doDelete(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER,
                    "SubtenancyReqAct delete action Start...");//$NON-NLS-1$
            // This holds the values of the selCheck checkboxes. It stays null when no box was
            // ticked, which leads to err003.
            String[] reqNo = (String[]) serCtrl.getCurrentReq().getAttribute("reqNos");//$NON-NLS-1$
            if (reqNo != null) {
                // from_company may be null here, because SubtenancyReqCtrl sets it only when the
                // current company code is longer than 7 characters.
                bean.deleteReq(reqNo, (String) serCtrl.getCurrentReq().getAttribute("from_company"));//$NON-NLS-1$
            } else {
                throw new UserException("err003");//$NON-NLS-1$
            }
            myLog.log(LogLevel.FINER,
                    "SubtenancyReqAct delete action Finish.");//$NON-NLS-1$
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());//$NON-NLS-1$
            myLog.log(LogLevel.INFO, "", ue);//$NON-NLS-1$
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");//$NON-NLS-1$//$NON-NLS-2$
            myLog.log(LogLevel.WARNING, "", e);//$NON-NLS-1$
            serCtrl.toErrorPage();
        }
	}

    /**
	 * @param serCtrl
	 */
	private void doOpen(ServletCtrlUtil serCtrl) {
		try{
			myLog.log(LogLevel.FINER,"SubtenancyReqAct open action Start...");//$NON-NLS-1$
			String reqNo = (String)serCtrl.getCurrentReq().getAttribute("req_no");//$NON-NLS-1$
			// Both a null and an empty request number are rejected. Otherwise the loaded record
			// replaces any subtenancyDo attribute so the following edit or view page sees it.
			if (reqNo != null && !reqNo.equals("")){//$NON-NLS-1$
				serCtrl.getCurrentReq().setAttribute("subtenancyDo",bean.openReq(reqNo));//$NON-NLS-1$
			} else {
				throw new UserException("err003");//$NON-NLS-1$
			}
			myLog.log(LogLevel.FINER,"SubtenancyReqAct open action Finish.");//$NON-NLS-1$
			serCtrl.toNextPage();
        } catch (UserException ue) {
	         serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());//$NON-NLS-1$
	         myLog.log(LogLevel.INFO, "", ue);//$NON-NLS-1$
	         serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");//$NON-NLS-1$//$NON-NLS-2$
            myLog.log(LogLevel.WARNING,"", e);//$NON-NLS-1$
            serCtrl.toErrorPage();
        }
	}
    
    /**
	 * @param serCtrl
	 */
	private void doCheck(ServletCtrlUtil serCtrl) {
		try{
			myLog.log(LogLevel.FINER,"SubtenancyReqAct checkReSubCt action Start...");//$NON-NLS-1$
			String reqNo = (String)serCtrl.getCurrentReq().getAttribute("req_no");//$NON-NLS-1$
			String ctNo = (String)serCtrl.getCurrentReq().getAttribute("ct_no");//$NON-NLS-1$
			// Only the container number is required. reqNo is passed through unchecked and may be
			// null when the form has no request number yet.
			if (ctNo != null && !ctNo.equals("")){//$NON-NLS-1$
				int result = bean.checkCtSubtenancy(reqNo,ctNo);
				// A positive count from the bean sets warning war103 and routes to the error page.
				// A count of zero or less continues to the next page.
				if (result > 0){
					serCtrl.getCurrentReq().setAttribute("warnmsg", "war103");//$NON-NLS-1$//$NON-NLS-2$
					serCtrl.toErrorPage();
				} else{
					serCtrl.toNextPage();
				}
			} else {
				throw new UserException("err003");//$NON-NLS-1$
			}
			myLog.log(LogLevel.FINER,"SubtenancyReqAct open action Finish.");//$NON-NLS-1$
        } catch (UserException ue) {
	         serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());//$NON-NLS-1$
	         myLog.log(LogLevel.INFO, "", ue);//$NON-NLS-1$
	         serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");//$NON-NLS-1$//$NON-NLS-2$
            myLog.log(LogLevel.WARNING,"", e);//$NON-NLS-1$
            serCtrl.toErrorPage();
        }
	}
    

    /**
     * @param serCtrl
     */
    private void doQuery(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER,
                    "SubtenancyReqAct query action Start...");//$NON-NLS-1$
            // The criteria table is built by SubtenancyReqCtrl's init or query branch and is
            // passed on unchanged, so null entries never appear in it.
            Hashtable hs = (Hashtable) serCtrl.getCurrentReq().getAttribute("selCriteria");//$NON-NLS-1$
            serCtrl.getCurrentReq().setAttribute("subtenancyList",//$NON-NLS-1$
                    bean.queryReq(hs));
            myLog.log(LogLevel.FINER,
                    "SubtenancyReqAct query action Finish.");//$NON-NLS-1$
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());//$NON-NLS-1$
            myLog.log(LogLevel.INFO, "", ue);//$NON-NLS-1$
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");//$NON-NLS-1$//$NON-NLS-2$
            myLog.log(LogLevel.WARNING, "", e);//$NON-NLS-1$
            serCtrl.toErrorPage();
        }
    }

    /**
     * 
     * This method is required
     * 
     * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest request,
     *      HttpServletResponse response)
     */
    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        // POST and GET share one dispatch path, so both verbs accept the same action flags.
        this.doGet(request, response);
    }
}
