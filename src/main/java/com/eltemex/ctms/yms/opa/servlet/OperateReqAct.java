/*
 * Handles operation-request actions: doGet reads an action flag through ServletCtrlUtil and
 * branches to one private handler, and doPost sends POST requests down the same path. Each handler
 * reads its inputs from request or session attributes, not from request parameters. Most handlers
 * reject a missing key with UserException("err003"), call the one OperateReqBean held by the
 * servlet, and store a result or info code as a request attribute before calling toNextPage. Every
 * handler catches failures the same way: a UserException puts its message in errmsg and logs at
 * INFO, anything else puts err001 in expmsg and logs at WARNING, and both then call toErrorPage.
 * The two support-fare queries bypass the bean and build Oracle SQL text that they hand to
 * DBTools.
 */
package com.eltemex.ctms.yms.opa.servlet;

import com.eltemex.ctms.yms.opa.OperateContainerDO;
import com.eltemex.ctms.yms.opa.OperateReqBean;
import com.eltemex.ctms.yms.opa.OperateReqDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *<p>Title:OperateReqAct</p>
 *<p>Description: 作业申请Act</p>
 */
public class OperateReqAct extends HttpServlet {

    /**
     * Created once in init and then used by every request this servlet instance serves; handlers
     * only call its methods and never reassign it.
     */
    private OperateReqBean bean = null;

    /**
     * Named after this package and fetched once in init; most handlers log Start and Finish at
     * FINER and log failures at INFO or WARNING.
     */
    private Logger myLog = null;

    /**
     * super.init(config) must come first so the container's ServletConfig is stored and
     * getServletConfig keeps working; the bean and logger are then built once for the servlet's
     * lifetime.
     */
    public void init(ServletConfig config) throws ServletException {

        super.init(config);

        bean = new OperateReqBean();

        myLog = MyLogger.getLogger("com.eltemex.ctms.yms.opa.servlet");
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);

        // Flags are compared with exact, case-sensitive equals, so queryHistory never matches
        // queryHistory_support_fare and the order of branches does not matter; a flag with no
        // branch returns without setting any attribute or calling either page method.
        String actFlag = serCtrl.getCurrentActFlag();

        if(actFlag.equals("newFromManifest")) {
            doNewFromManifest(serCtrl);
        } else if(actFlag.equals("getCurrOpas")) {
            doGetCurrOpas(serCtrl);
        } else if(actFlag.equals("openAssign")) {
            doGetOpa(serCtrl);
        } else if(actFlag.equals("getOpaRes")) {
            doGetOpaRes(serCtrl);
        } else if(actFlag.equals("getOpaCts")) {
            doGetOpaCts(serCtrl);
        } else if(actFlag.equals("assign")) {
            doAssign(serCtrl);
        } else if(actFlag.equals("finish")) {
            doFinish(serCtrl);
        } else if(actFlag.equals("cancel")) {
            doCancel(serCtrl);
        } else if(actFlag.equals("delete")) {
            doDelete(serCtrl);
        } else if(actFlag.equals("savePlan")) {
            doSavePlan(serCtrl);
        } else if(actFlag.equals("planCts")) {
            doPlanCts(serCtrl);
        } else if(actFlag.equals("autoPlan")) {
            doAutoPlan(serCtrl);
        } else if(actFlag.equals("delPlan")) {
            doDelPlan(serCtrl);
        } else if(actFlag.equals("saveRes")) {
            doSaveRes(serCtrl);
        } else if(actFlag.equals("getPlanByZone")) {
            doCtPlanByZone(serCtrl);
        }else if(actFlag.equals("queryHistory_support_fare")) {
        	doQueryHistory_fare(serCtrl);
        } else if(actFlag.equals("queryHistory_support_fare_desc")) {
        	doQueryHistory_fare_desc(serCtrl);
        }else if(actFlag.equals("queryHistory")) {
            doQueryHistory(serCtrl);
        } else if(actFlag.equals("getCyNo")) {
            doCyNo(serCtrl);
        } else if(actFlag.equals("query")) {
            doQuery(serCtrl);
        }
    }

    /**
     * Creates requests for one manifest by passing the bean a one-letter type, the manifest number
     * and the current user ID, then sets info code inf019 for the next page.
     */
    private void doNewFromManifest(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct newFromManifest action Start...");

            String manifestNo = (String) serCtrl.getCurrentReq().getAttribute("manifest_no");
            String modStatus = (String) serCtrl.getCurrentReq().getAttribute("modStatus");

            // Both attributes are required, but only null is rejected here: an empty manifest_no
            // passes, unlike the req_no checks in other handlers, which also reject empty text.
            if(manifestNo == null || modStatus == null) {
                throw new UserException("err003");
            }
            // Maps the direction to the request type that the fare queries filter on: exactly "in"
            // becomes D, and any other non-null value, such as "out" or "IN", becomes L, because
            // equals is case-sensitive.
            if(modStatus.equals("in")) {
                modStatus = "D";
            } else {
                modStatus = "L";
            }

            bean.newOpaReqFromManifest(modStatus, manifestNo, serCtrl.getCurrUserID());
            serCtrl.getCurrentReq().setAttribute("infomsg","inf019");
            myLog.log(LogLevel.FINER, "OperateReqAct newFromManifest action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    /**
     * Reads its filter from the session attribute selOpaType rather than from the request, so the
     * filter is whatever value was last stored in that session.
     */
    private void doGetCurrOpas(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct getCurrOpas action Start...");

            String opaType = (String) serCtrl.getCurrentSession().getAttribute("selOpaType");
            // A blank or whitespace-only selection such as " " is turned into null, so the bean
            // receives the same value as when nothing is selected.
            if(opaType != null && opaType.trim().equals("")) {
                opaType = null;
            }

            serCtrl.getCurrentReq().setAttribute("opaReqList", bean.getOpaReqs(opaType));
            myLog.log(LogLevel.FINER, "OperateReqAct getCurrOpas action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    /**
     * Bound to the openAssign flag; it loads one request by number into opaReqDo, the same
     * attribute name that doAssign, doFinish and doSaveRes read back.
     */
    private void doGetOpa(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct getOpa action Start...");

            String reqNo = (String) serCtrl.getCurrentReq().getAttribute("req_no");
            // Rejects both a null and an empty req_no with err003; the same two-part check guards
            // getOpaRes, getOpaCts, cancel, delete and autoPlan.
            if(reqNo == null || reqNo.equals("")) {
                throw new UserException("err003");
            }

            serCtrl.getCurrentReq().setAttribute("opaReqDo", bean.getOpaReq(reqNo));
            myLog.log(LogLevel.FINER, "OperateReqAct getOpa action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    /**
     * Stores the result of getOpaResources under the same opaReqDo name that getOpa and getOpaCts
     * use, so the page reads one attribute whichever of the three ran.
     */
    private void doGetOpaRes(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct getOpaRes action Start...");

            String reqNo = (String) serCtrl.getCurrentReq().getAttribute("req_no");
            if(reqNo == null || reqNo.equals("")) {
                throw new UserException("err003");
            }

            serCtrl.getCurrentReq().setAttribute("opaReqDo", bean.getOpaResources(reqNo));
            myLog.log(LogLevel.FINER, "OperateReqAct getOpaRes action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    /**
     * Loads the container list for req_no through getOpaCtList and, like getOpaRes, publishes it
     * under opaReqDo.
     */
    private void doGetOpaCts(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct getOpaCts action Start...");

            String reqNo = (String) serCtrl.getCurrentReq().getAttribute("req_no");
            if(reqNo == null || reqNo.equals("")) {
                throw new UserException("err003");
            }

            serCtrl.getCurrentReq().setAttribute("opaReqDo", bean.getOpaCtList(reqNo));
            myLog.log(LogLevel.FINER, "OperateReqAct getOpaCts action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    /**
     * Expects a filled OperateReqDO already placed in the opaReqDo attribute; a missing object
     * gives err003, and success sets inf005, the same code that saveRes uses.
     */
    private void doAssign(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct assign action Start...");

            OperateReqDO d = (OperateReqDO) serCtrl.getCurrentReq().getAttribute("opaReqDo");
            if(d == null) {
                throw new UserException("err003");
            }
            // The planning user is always overwritten with the logged-in user before the bean
            // call, whatever value the incoming object carried.
            d.setPlanUserId(serCtrl.getCurrUserID());
            bean.assignOpaReq(d);
            serCtrl.getCurrentReq().setAttribute("infomsg", "inf005");
            myLog.log(LogLevel.FINER, "OperateReqAct assign action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    /**
     * Records the logged-in user as confirmer, then calls finishOpaReq and computeOpaReqFare on
     * the same object in that order. The two are separate calls, so an exception from the fare
     * step reaches the error page after finishOpaReq has already returned, and inf006 is not set.
     */
    private void doFinish(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct finish action Start...");

            OperateReqDO d = (OperateReqDO) serCtrl.getCurrentReq().getAttribute("opaReqDo");
            if(d == null) {
                throw new UserException("err003");
            }
            d.setConfirmUserId(serCtrl.getCurrUserID());
            bean.finishOpaReq(d);
            bean.computeOpaReqFare(d);
            serCtrl.getCurrentReq().setAttribute("infomsg", "inf006");
            myLog.log(LogLevel.FINER, "OperateReqAct finish action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    private void doSaveCts(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct saveCts action Start...");

            Vector v = (Vector) serCtrl.getCurrentReq().getAttribute("opaCts");
            String reqNo = (String) serCtrl.getCurrentReq().getAttribute("req_no");
            if(v == null && reqNo == null) {
                throw new UserException("err003");
            }

            bean.saveOpaCtDts(reqNo, v);

            myLog.log(LogLevel.FINER, "OperateReqAct saveCts action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    private void doCancel(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct cancel action Start...");

            String reqNo = (String) serCtrl.getCurrentReq().getAttribute("req_no");
            if(reqNo == null || reqNo.equals("")) {
                throw new UserException("err003");
            }
            // Cancel needs only req_no: a fresh OperateReqDO carries just the number and the
            // current user, held in the confirm-user field, and success sets inf004.
            OperateReqDO d = new OperateReqDO();
            d.setReqNo(reqNo);
            d.setConfirmUserId(serCtrl.getCurrUserID());
            bean.cancelOpaReq(d);
            serCtrl.getCurrentReq().setAttribute("infomsg", "inf004");
            myLog.log(LogLevel.FINER, "OperateReqAct cancel action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    /**
     * Deletes by req_no alone and sets inf007; no object from the request is involved.
     */
    private void doDelete(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct delete action Start...");

            String reqNo = (String) serCtrl.getCurrentReq().getAttribute("req_no");
            if(reqNo == null || reqNo.equals("")) {
                throw new UserException("err003");
            }

            bean.deleteOpaReq(reqNo);
            serCtrl.getCurrentReq().setAttribute("infomsg", "inf007");
            myLog.log(LogLevel.FINER, "OperateReqAct delete action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    /**
     * Takes a single OperateContainerDO from opaCtDo and passes it to planCtCy; unlike most
     * updating handlers, it sets no info code before toNextPage.
     */
    private void doSavePlan(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct savePlan action Start...");

            OperateContainerDO d = (OperateContainerDO) serCtrl.getCurrentReq().getAttribute("opaCtDo");
            if(d == null) {
                throw new UserException("err003");
            }

            bean.planCtCy(d);

            myLog.log(LogLevel.FINER, "OperateReqAct savePlan action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    /**
     * Writes a prepared DBSets from the plCtsDB attribute straight into table
     * YMS_OPERATE_CONTAINER through DBTools, without going through the bean, and sets no info
     * code.
     */
    private void doPlanCts(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct planCts action Start...");

            DBSets db = (DBSets) serCtrl.getCurrentReq().getAttribute("plCtsDB");
            if(db == null) {
                throw new UserException("err003");
            }
            DBTools.updateDB(db,"YMS_OPERATE_CONTAINER","");

            myLog.log(LogLevel.FINER, "OperateReqAct planCts action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    private void doDelPlan(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct delPlan action Start...");

            String reqNo = (String) serCtrl.getCurrentReq().getAttribute("req_no");
            String seqSt = (String) serCtrl.getCurrentReq().getAttribute("seq");

            // Only null is checked for req_no here, so an empty number still reaches the bean.
            if(reqNo == null) {
                throw new UserException("err003");
            }

            // Integer.parseInt rejects a null or non-numeric seq with NumberFormatException, which
            // is turned into err003. For example, "3" gives 3, while "3a" or " 3" fails because
            // parseInt does not trim. The starting -1 therefore never reaches delPlan.
            int s = -1;
            try {
                s = Integer.parseInt(seqSt);
            } catch (Exception e) {
                throw new UserException("err003");
            }

            bean.delPlan(reqNo, s);

            myLog.log(LogLevel.FINER, "OperateReqAct delPlan action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    private void doSaveRes(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct saveRes action Start...");

            OperateReqDO d = (OperateReqDO) serCtrl.getCurrentReq().getAttribute("opaReqDo");
            if(d == null) {
                throw new UserException("err003");
            }

            bean.saveResource(d);
            serCtrl.getCurrentReq().setAttribute("infomsg", "inf005");
            myLog.log(LogLevel.FINER, "OperateReqAct saveRes action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    /**
     * Lists plans whose source or target yard is the given zone_no by making two bean calls with
     * one criteria table; the results go to fromCyList and toCyList.
     */
    private void doCtPlanByZone(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct getPlanByZone action Start...");

            String zone = (String) serCtrl.getCurrentReq().getAttribute("zone_no");
            if(zone == null) {
                throw new UserException("err003");
            }

            Hashtable hs = new Hashtable();
            hs.put("from_cy_no", zone);
            serCtrl.getCurrentReq().setAttribute("fromCyList", bean.getPlanCts(hs));
            // The from key is removed before the to key is added, so the second lookup carries
            // only to_cy_no and not both zone filters.
            hs.remove("from_cy_no");
            hs.put("to_cy_no", zone);
            serCtrl.getCurrentReq().setAttribute("toCyList", bean.getPlanCts(hs));

            myLog.log(LogLevel.FINER, "OperateReqAct getPlanByZone action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    /**
     * Needs a non-empty req_no and leaves the planning of that request's containers to
     * autoPlanCts; nothing is written back to the request.
     */
    private void doAutoPlan(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct autoPlan action Start...");

            String reqNo = (String) serCtrl.getCurrentReq().getAttribute("req_no");

            if(reqNo == null || reqNo.equals("")) {
                throw new UserException("err003");
            }

            bean.autoPlanCts(reqNo);

            myLog.log(LogLevel.FINER, "OperateReqAct autoPlan action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }

    /**
     * Passes the opaHt criteria table unchecked to the Hashtable overload of getOpaReqs, which
     * differs from the String overload used by getCurrOpas, and publishes the collection as
     * records.
     */
    private void doQueryHistory(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct doQueryHistory action Start...");
             Hashtable opaHt = (Hashtable) serCtrl.getCurrentReq()
                    .getAttribute("opaHt");
            Collection col = bean.getOpaReqs(opaHt);
            serCtrl.getCurrentReq().setAttribute("records",col);
            myLog.log(LogLevel.FINER, "OperateReqAct doQueryHistory action Finish.");
            serCtrl.toNextPage();
        } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"", ue);
            serCtrl.toErrorPage();
        } catch (Exception e) {
            serCtrl.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"", e);
            serCtrl.toErrorPage();
        }
    }


    /**
     * Runs queryOperates on the selCriteria table and stores the list under opaReqList, the same
     * name getCurrOpas uses; this handler logs only on failure.
     */
    private void doQuery(ServletCtrlUtil serCtrl) {
        try {
            Hashtable hs = (Hashtable) serCtrl.getCurrentReq().getAttribute("selCriteria");
            serCtrl.getCurrentReq().setAttribute("opaReqList", bean.queryOperates(hs));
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

    /**
     * Looks up yard numbers for a manifest_no, which is not checked for null or empty here, and
     * stores the bean's Vector as cyNos.
     */
    private void doCyNo(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "OperateReqAct doCyNo action Start...");

            String manifest_no = (String) serCtrl.getCurrentReq().getAttribute("manifest_no");
            Vector v = new Vector();
            v = bean.getCyNo(manifest_no);
            serCtrl.getCurrentReq().setAttribute("cyNos",v);
            myLog.log(LogLevel.FINER, "OperateReqAct doCyNo action Finish.");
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

    /**
     * POST and GET run the same dispatch, so every action flag works with either method.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

    /**
     * Doubles each single quote so the value can sit inside a SQL quoted literal, e.g. a'b becomes
     * a''b; a null value becomes the text null through String.valueOf.
     */
    private static String escapeQuotes(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Only numeric text reaches the SQL: the value is trimmed, parsed as a BigDecimal and printed
     * without an exponent, so " 12.50 " gives 12.50 and 1E+2 gives 100. A null or non-numeric
     * value throws NumberFormatException, which the callers report as err001.
     */
    private static String numberText(Object value) {
        return new BigDecimal(String.valueOf(value).trim()).toPlainString();
    }
    
    //按公司简称统计卸、装箱量及费用
    private void doQueryHistory_fare(ServletCtrlUtil serCtrl) {
    	String sqlStr = "";
    	try {
    		myLog.log(LogLevel.FINER,
    			"OperateReqAct doQueryHistory_support_fare action Start...");
    		// opaHt must carry reqFrmDate, reqToDate, price, basic_fare and company_id. A null
    		// opaHt, or a missing price, basic_fare or company_id, throws and the page gets
    		// err001, while a missing date is written into TO_DATE as the text null.
    		Hashtable opaHt = (Hashtable) serCtrl.getCurrentReq()
    			.getAttribute("opaHt");
    		//先按公司简称和作业类型统计箱量
    		sqlStr = new StringBuffer("select mNum*").
    		append(numberText(opaHt.get("price"))).
    		append(" as support_fare,mNum,OPTIONAL1,REQ_TYPE from (").
    		append("SELECT COUNT(1) AS mNum,OPTIONAL1,REQ_TYPE FROM (").
    		append("SELECT DISTINCT R.*, C.SHOT_NAME AS OPTIONAL1, S.CHN_NAME AS OPTIONAL2 ").
    		append("FROM YMS_OPERATE_REQ R, BMS_MANIFEST_HD B, ").
    		append("GEN_SHIP S, GEN_COMPANY C, YMS_OPERATE_CONTAINER O ").
    		append("WHERE R.VOUCHER_NO = B.MANIFEST_NO AND C.COMPANY_ID = B.COMPANY_ID ").
    		append("AND S.SHIP_ID = B.SHIP_ID AND O.REQ_NO = R.REQ_NO ").
    		append(" AND R.REQ_TYPE IN ('D','L') AND R.STATUS = 'F' ").
    		append("AND TRUNC(R.REQ_TIME) >= TO_DATE('").append(escapeQuotes(opaHt.get("reqFrmDate"))).
    		append("','YYYY-MM-DD') ").
    		append("AND TRUNC(R.REQ_TIME) <= TO_DATE('").append(escapeQuotes(opaHt.get("reqToDate"))).
    		append("','YYYY-MM-DD') ").
    		append(") ").
    		append("GROUP BY OPTIONAL1,REQ_TYPE order by OPTIONAL1,req_type,mNum desc)").toString();
    		// The first query keeps finished (STATUS F) D and L requests whose REQ_TIME day, cut
    		// by TRUNC, lies in the inclusive YYYY-MM-DD range. DISTINCT over R.* and the two
    		// names collapses the extra rows that come from joins whose columns are not selected.
    		// mNum counts the rows left per short name and type, and support_fare is mNum times
    		// price, e.g. 3 times 10 gives 30. A non-empty company_id is spliced in right after
    		// the first join condition, which leaves the company join text intact for the rewrite
    		// below.
    		if(!opaHt.get("company_id").equals("")){
    			sqlStr = sqlStr.replace("WHERE R.VOUCHER_NO = B.MANIFEST_NO",
    				new StringBuffer("WHERE R.VOUCHER_NO = B.MANIFEST_NO AND C.COMPANY_ID='").
    				append(escapeQuotes(opaHt.get("company_id"))).append("'").toString());
    		}
    		// 按公司合并卸(D)、装(L)的箱量和费用
    		sqlStr = new StringBuffer("select optional1,decode(req_type,'D',mnum,0) as dmnum," +
    			"decode(req_type,'L',mnum,0) as lmnum,decode(req_type,'D',support_fare,0) as dfare," +
    			"decode(req_type,'L',support_fare,0) as lfare from (").append(sqlStr).append(") ").toString();
    		// The wrapper above splits each (short name, type) row into D and L columns, with
    		// zeros for the other type. Summing by optional1 then merges a company's two rows into
    		// one: D (3, fare 30) and L (2, fare 20) become dmnum 3, lmnum 2, dfare 30, lfare 20.
    		sqlStr = new StringBuffer("select optional1,sum(dmnum) as dmnum,sum(lmnum) as lmnum,sum(dfare) as dfare," +
    			"sum(lfare) as lfare from (").append(sqlStr).
    			append(") group by optional1 ").append("order by dfare+lfare desc").toString();
    		// Adds basic_fare once per company row, so with basic_fare 100 the example gives tfare
    		// 30 + 20 + 100 = 150.
    		sqlStr= new StringBuffer("select optional1,dmnum,lmnum,dfare,lfare,dfare+lfare+").
    			append(numberText(opaHt.get("basic_fare"))).append(" as tfare ").
    			append("from (").append(sqlStr).append(")").toString();
    		// Runs last, on the fully nested text. The FROM list gains BMS_BILL_LADING BL, and the
    		// company join moves from the manifest header's company to the bill of lading's
    		// company, tied back by manifest number, so companies are taken from bills of lading.
    		// The patterns are regular expressions, but their dots also match a literal dot, so
    		// they match the text as written.
    		sqlStr = sqlStr.replaceAll("BMS_MANIFEST_HD B, ", "BMS_MANIFEST_HD B, BMS_BILL_LADING BL, ")
    		.replaceAll("AND C.COMPANY_ID = B.COMPANY_ID ",
    		"AND C.COMPANY_ID = BL.COMPANY_ID AND B.MANIFEST_NO=BL.MANIFEST_NO ");
    		// The finished statement goes to DBTools.getDBSets with SYSTEM as its first argument,
    		// and the rows reach the next page in attribute db.
    		serCtrl.getCurrentReq().setAttribute("db", DBTools.getDBSets("SYSTEM", sqlStr));
    		myLog.log(LogLevel.FINER,
    			"OperateReqAct doQueryHistory_support_fare action Finish.");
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
    //按公司简称查询作业明细
    private void doQueryHistory_fare_desc(ServletCtrlUtil serCtrl) {
    	String sqlStr = "";
    	try {
    		myLog.log(LogLevel.FINER,
    			"OperateReqAct doQueryHistory_support_fare action Start...");
    		Hashtable opaHt = (Hashtable) serCtrl.getCurrentReq()
    			.getAttribute("opaHt");
    		// shotName comes from its own request attribute while the dates still come from opaHt;
    		// it passes through escapeQuotes each time it enters the SQL.
    		String shotName = (String) serCtrl.getCurrentReq()
			.getAttribute("shotName");
    		// Lists distinct voucher number, request time, ship name and short name for finished D
    		// and L requests in the inclusive date range whose company short name equals shotName
    		// exactly.
    		sqlStr = "SELECT DISTINCT R.voucher_no,R.req_time,"+
    			  	" S.CHN_NAME AS OPTIONAL2, C.SHOT_NAME AS OPTIONAL1 "+
    			  	"FROM YMS_OPERATE_REQ R, BMS_MANIFEST_HD B, "+
    			  	"GEN_SHIP S, GEN_COMPANY C, YMS_OPERATE_CONTAINER O "+
    			  	"WHERE R.VOUCHER_NO = B.MANIFEST_NO AND C.COMPANY_ID = B.COMPANY_ID "+
    			  	"AND S.SHIP_ID = B.SHIP_ID AND O.REQ_NO = R.REQ_NO  " +
    			  	"AND R.REQ_TYPE IN ('D','L') AND R.STATUS = 'F' "+
			        "AND TRUNC(R.REQ_TIME) >= TO_DATE('"+escapeQuotes(opaHt.get("reqFrmDate"))+
			        "','YYYY-MM-DD') AND TRUNC(R.REQ_TIME) <= TO_DATE('"+escapeQuotes(opaHt.get("reqToDate"))+"','YYYY-MM-DD') "+
			        "AND C.SHOT_NAME = '"+escapeQuotes(shotName)+"'";
    		// The same bill-of-lading rewrite as in the summary query, applied here to the inner
    		// query only, before the outer wrapper exists.
    		sqlStr = sqlStr.replaceAll("BMS_MANIFEST_HD B, ", "BMS_MANIFEST_HD B, BMS_BILL_LADING BL, ")
    		.replaceAll("AND C.COMPANY_ID = B.COMPANY_ID ",
    		"AND C.COMPANY_ID = BL.COMPANY_ID AND B.MANIFEST_NO=BL.MANIFEST_NO ");
    		// Joins each inner row to that short name's bills of lading by manifest number; the
    		// grouping below keeps one row per voucher with the lowest bl_no, e.g. bills B2 and B1
    		// on one voucher yield B1.
    		sqlStr = new StringBuffer("select M.voucher_no,M.req_time,M.optional2,M.optional1," +
    			"min(B.bl_no) as bl_no from (").append(sqlStr).append(") M,").
    			append("(select manifest_no,bl_no from bms_bill_lading B,gen_company C where B.company_id=C.company_id ").
    			append("and C.shot_name='").append(escapeQuotes(shotName)).append("') B ").
    			append("where M.voucher_no=B.manifest_no ").toString();
    		// The prefix LIKE is appended only for a non-empty shotName, and it must come before
    		// the group by clause that follows.
    		if(shotName!=null && !shotName.equalsIgnoreCase("")){
    			sqlStr = new StringBuffer(sqlStr).append("AND optional1 like '").append(escapeQuotes(shotName)).
    			append("%' ").toString();
    		}
    		
    		// GROUP BY over the four inner columns is what min(bl_no) requires, and the rows come
    		// back sorted by voucher_no.
    		sqlStr = new StringBuffer(sqlStr).append(
    			"group by M.voucher_no,M.req_time,M.optional2,M.optional1 order by M.voucher_no").toString();
    		// Results reach the next page as db, the same attribute name the summary query uses.
    		serCtrl.getCurrentReq().setAttribute("db", DBTools.getDBSets("SYSTEM", sqlStr));
    		myLog.log(LogLevel.FINER,
			"OperateReqAct doQueryHistory_support_fare action Finish.");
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
