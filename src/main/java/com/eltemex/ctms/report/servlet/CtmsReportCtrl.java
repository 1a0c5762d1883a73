/*
 * Serves the report module's requests. It first confirms that a session helper exists and that the
 * session holds a logged-in user under userInfo. It then reads an action flag, copies that
 * report's filter parameters from the request into request attributes, and registers a chain of
 * flow elements with ServletCtrlUtil. Most branches register an action path with a method name and
 * a target page, then the page itself. Some register two actions, or first put a defineType array
 * on the request for a GenDefineAct lookup, and many choose the chain from reportType and lineType
 * parameters. GET is handled exactly as POST, and each request that passes both login checks ends
 * in one toNextPage call, even when no branch matched.
 */
package com.eltemex.ctms.report.servlet;

import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The only field written is the logger, set once in init. All per-request data travels through the
 * local ServletCtrlUtil instance and the request, never through servlet fields.
 */
public class CtmsReportCtrl extends HttpServlet {
    private ResourceBundle hRes = null;

    /**
     * Assigned in init and read by doPost for its session and flag messages, so it stays null
     * until the container has called init.
     */
    private Logger myLog = null;
    /**
     * Initializes the servlet.
     */
    public void init(ServletConfig config) throws ServletException {
        // Must run before anything else: GenericServlet.init(config) stores the config, and
        // skipping it would leave getServletConfig returning null for this servlet.
        super.init(config);
        // The logger is looked up under the package name rather than the class name.
        myLog = MyLogger.getLogger("com.eltemex.ctms.report.servlet");
    }

    /**
     * Destroys the servlet.
     */
    public void destroy() {}

    /**
     * Processes requests for both HTTP <code>GET</code> and <code>POST</code> methods.
     * @param request servlet request
     * @param response servlet response
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Sends GET through the same login checks and flag dispatch as POST, so a link and a form
        // submit with the same parameters get the same report chain.
        doPost(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Builds the per-request helper from the request and response. A null result means no
        // usable session, and the check below handles it before any other call touches the helper.
        ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request, response);
        /* 确认是否曾经登陆 */
        if (ctrlSer == null) {
          // Logs, hands off to lostSession and returns at once. The flag dispatch and toNextPage
          // are skipped, so nothing is registered for a request without a session.
          myLog.log(LogLevel.INFO, "no get session...");
          ServletCtrlUtil.lostSession(request, response);
          return;
        }
        /* 操作前首先检查是否登陆 */
        SysUsersDO user = (SysUsersDO) (ctrlSer.getCurrentSession().getAttribute("userInfo"));
        if (user == null) {
       // 没有获取用户登陆信息，跳回登陆页面
         ServletCtrlUtil.lostSession(request, response);
         return;
        }

        // The flag selects one branch below. Each test calls equals or equalsIgnoreCase on the
        // flag itself, so a request reaching this point must carry one. A flag that matches no
        // branch registers nothing, but toNextPage still runs.
        String actFlag = ctrlSer.getControlActFlag();
        myLog.log(LogLevel.INFO, new StringBuffer("############ Action Flag :############").append(actFlag).toString());

        // Opening the report list: the defineType array is put on the raw request before
        // GenDefineAct is registered with method getByDefType and an empty target. The list page
        // follows it. Here the array holds the single entry statNo.
        if (actFlag.equals("open")) {
        			String[] defTypes={"statNo"};
        	    	request.setAttribute("defineType",defTypes);
        	        ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");
            ctrlSer.addFlowElement("/ctms/report/ReportList.jsp", "","");
        } else if (actFlag.equals("gotoGoodsThruputA")) {
        	// The period filters year, season, month, frmDate and toDate are copied across as
        	// received, and are null when absent. Nothing here checks them, so the action
        	// registered next must cope with missing values.
        	ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
        	ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
        	ctrlSer.getCurrentReq().setAttribute("month",ctrlSer.getParameter("month"));
        	ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
        	ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            // Action first, page second: the action entry names the same page as its target, and
            // the bare page entry with empty method and target comes after it.
            ctrlSer.addFlowElement("/GoodsThruputRptAct", "getA", "/ctms/report/GoodsThruputRptA.jsp");
            ctrlSer.addFlowElement("/ctms/report/GoodsThruputRptA.jsp", "","");
        } else if (actFlag.equals("gotoGoodsThruputB")) {
        	ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
        	ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
        	ctrlSer.getCurrentReq().setAttribute("month",ctrlSer.getParameter("month"));
        	ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
        	ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            ctrlSer.addFlowElement("/GoodsThruputRptAct", "getB", "/ctms/report/GoodsThruputRptB.jsp");
            ctrlSer.addFlowElement("/ctms/report/GoodsThruputRptB.jsp", "","");
        } else if (actFlag.equals("gotoGoodsThruputC")) {
        	ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
        	ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
        	ctrlSer.getCurrentReq().setAttribute("month",ctrlSer.getParameter("month"));
        	ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
        	ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            // Reuses the getA method of GoodsThruputRptAct, the same call as the A report, and
            // differs from it only in the page it targets and shows.
            ctrlSer.addFlowElement("/GoodsThruputRptAct", "getA", "/ctms/report/GoodsThruputRptC.jsp");
            ctrlSer.addFlowElement("/ctms/report/GoodsThruputRptC.jsp", "","");
        } else if (actFlag.equals("ctthruputintA")) {
        	ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
        	ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
        	ctrlSer.getCurrentReq().setAttribute("lineType",ctrlSer.getParameter("lineType"));
            // lineType must be present, since equals is called on it. Exactly export or import
            // picks the linetype page; any other value, such as all, gets the plain page. The same
            // ctthruputintA method is used in both cases.
            if(ctrlSer.getParameter("lineType").equals("export") || ctrlSer.getParameter("lineType").equals("import")) {
                ctrlSer.addFlowElement("/RptContainerAct", "ctthruputintA", "/ctms/report/rpt_container_thruput_int_a_linetype.jsp");
                ctrlSer.addFlowElement("/ctms/report/rpt_container_thruput_int_a_linetype.jsp", "","");
            } else {
                ctrlSer.addFlowElement("/RptContainerAct", "ctthruputintA", "/ctms/report/rpt_container_thruput_int_a.jsp");
                ctrlSer.addFlowElement("/ctms/report/rpt_container_thruput_int_a.jsp", "","");
            }
        } else if (actFlag.equals("ctthruputintB")) {
        	ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
        	ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
        	ctrlSer.getCurrentReq().setAttribute("lineType",ctrlSer.getParameter("lineType"));
            // Same lineType split as the A report. Export or import get the linetype page, every
            // other value gets the plain B page, and the method ctthruputintB is the same in both.
            if(ctrlSer.getParameter("lineType").equals("export") || ctrlSer.getParameter("lineType").equals("import")) {
                ctrlSer.addFlowElement("/RptContainerAct", "ctthruputintB", "/ctms/report/rpt_container_thruput_int_b_linetype.jsp");
                ctrlSer.addFlowElement("/ctms/report/rpt_container_thruput_int_b_linetype.jsp", "","");
            } else {
                ctrlSer.addFlowElement("/RptContainerAct", "ctthruputintB", "/ctms/report/rpt_container_thruput_int_b.jsp");
                ctrlSer.addFlowElement("/ctms/report/rpt_container_thruput_int_b.jsp", "","");
            }
        } else if (actFlag.equals("goodsCtCategory")) {
            ctrlSer.getCurrentReq().setAttribute("lineType", ctrlSer.getParameter("lineType"));
            ctrlSer.getCurrentReq().setAttribute("frmDate", ctrlSer.getParameter("frmDate"));
            ctrlSer.getCurrentReq().setAttribute("toDate", ctrlSer.getParameter("toDate"));
            ctrlSer.getCurrentReq().setAttribute("year", ctrlSer.getParameter("year"));
            ctrlSer.getCurrentReq().setAttribute("season", ctrlSer.getParameter("season"));
            ctrlSer.getCurrentReq().setAttribute("month", ctrlSer.getParameter("month"));
            // changeName is set to Y only in this branch, as a constant rather than from the
            // request.
            ctrlSer.getCurrentReq().setAttribute("changeName","Y");
            String reportType = ctrlSer.getParameter("reportType");
            ctrlSer.getCurrentReq().setAttribute("reportType",reportType);
            // reportType must be present, since equals is called on it. Daily registers two
            // actions, GoodsThruputRptAct getA and then RptContainerAct goodsCtCategory, both
            // targeting the same page, followed by the page. A reportType outside daily, monthly,
            // seasonal and annals registers nothing.
            if(reportType.equals("daily")) {
                ctrlSer.addFlowElement("/GoodsThruputRptAct", "getA", "/ctms/report/GoodsCtCategory.jsp");
                ctrlSer.addFlowElement("/RptContainerAct", "goodsCtCategory", "/ctms/report/GoodsCtCategory.jsp");
                ctrlSer.addFlowElement("/ctms/report/GoodsCtCategory.jsp","","");
            } else if(reportType.equals("monthly")) {
                // Monthly calls getA and then getCtA on CtmsReportAct, both targeting the New
                // page, so the goods figures and the container figures are registered before the
                // page entry.
                ctrlSer.addFlowElement("/CtmsReportAct", "getA", "/ctms/report/GoodsCtCategoryNew.jsp");
                ctrlSer.addFlowElement("/CtmsReportAct", "getCtA", "/ctms/report/GoodsCtCategoryNew.jsp");
                ctrlSer.addFlowElement("/ctms/report/GoodsCtCategoryNew.jsp","","");
            } else if(reportType.equals("seasonal") || reportType.equals("annals")) {
                // Seasonal and annals share one chain, get2SY followed by get4SY, and differ only
                // through the period attributes copied above.
                ctrlSer.addFlowElement("/CtmsReportAct", "get2SY", "/ctms/report/GoodsCtCategoryNew.jsp");
                ctrlSer.addFlowElement("/CtmsReportAct", "get4SY", "/ctms/report/GoodsCtCategoryNew.jsp");

                ctrlSer.addFlowElement("/ctms/report/GoodsCtCategoryNew.jsp","","");
            }
        } else if (actFlag.equals("getRecords")) {
            // frmDate and toDate are set as attributes unconditionally and also go into the filter
            // table below when non-empty, so the action can read them either way.
            ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
            ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            String tmp = null;
    		// Collects only filters that are non-null and non-empty. Hashtable.put throws
    		// NullPointerException on a null value, so these checks also keep absent parameters
    		// out of the table.
    		Hashtable hs = new Hashtable();
    		tmp = ctrlSer.getParameter("companyId");
    		if(tmp != null && !tmp.equals("")) {
    		    hs.put("companyId",tmp);
    		}
            // The logged-in user's company id replaces any companyId taken from the request. For
            // example, parameter C01 with user company C07 leaves companyId as C07, while a user
            // with no company id keeps C01.
            tmp = user.getCompanyId();
            if(tmp != null && !tmp.equals("")) {
                hs.put("companyId",tmp);
            }
    		tmp = ctrlSer.getParameter("shipId");
    		if(tmp != null && !tmp.equals("")) {
    		    hs.put("shipId",tmp);
    		}
    		tmp = ctrlSer.getParameter("voyageNo");
    		if(tmp != null && !tmp.equals("")) {
    		    hs.put("voyageNo",tmp);
    		}
    		tmp = ctrlSer.getParameter("companyName");
    		if(tmp != null && !tmp.equals("")) {
    		    hs.put("companyName",tmp);
    		}
    		tmp = ctrlSer.getParameter("shipName");
    		if(tmp != null && !tmp.equals("")) {
    		    hs.put("shipName",tmp);
    		}
    		tmp = ctrlSer.getParameter("status");
    		if(tmp != null && !tmp.equals("")) {
    		    hs.put("status",tmp);
    		}
    		tmp = ctrlSer.getParameter("blNo");
    		if(tmp != null && !tmp.equals("")) {
    		    hs.put("blNo",tmp);
    		}
    		tmp = ctrlSer.getParameter("frmDate");
    		if(tmp != null && !tmp.equals("")) {
    		    hs.put("frmDate",tmp);
    		}
    		tmp = ctrlSer.getParameter("toDate");
    		if(tmp != null && !tmp.equals("")) {
    		    hs.put("toDate",tmp);
    		}
            // orderBy goes into the table as received, like the other filters, for
            // CtCounteractRptAct to use.
            tmp = ctrlSer.getParameter("orderBy");
            if(tmp != null && !tmp.equals("")) {
                hs.put("orderBy",tmp);
            }
    		// The table is put on the raw request under ctaHs before CtCounteractRptAct getRecords
    		// is registered, so the action finds every filter under one attribute.
    		request.setAttribute("ctaHs",hs);
            ctrlSer.addFlowElement("/CtCounteractRptAct", "getRecords", "/ctms/report/CtCounteractRpt.jsp");
            ctrlSer.addFlowElement("/ctms/report/CtCounteractRpt.jsp","","");
        } else if (actFlag.equals("shipperContainerMonthly")) {
            ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
            ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            // Needs only the date range. No period or lineType attributes are copied for this
            // report.
            ctrlSer.addFlowElement("/RptContainerAct", "shipperContainerMonthly", "/ctms/report/rpt_container_shipper_monthly.jsp");
            ctrlSer.addFlowElement("/ctms/report/rpt_container_shipper_monthly.jsp","","");
        } else if (actFlag.equals("goThrptRelativityA")) {
        	ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
        	ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
        	ctrlSer.getCurrentReq().setAttribute("month",ctrlSer.getParameter("month"));
        	ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
        	ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            // Same five period attributes as the goods throughput reports, read by
            // ThrptRelativityAct getA.
            ctrlSer.addFlowElement("/ThrptRelativityAct", "getA", "/ctms/report/ThrptRelativityA.jsp");
            ctrlSer.addFlowElement("/ctms/report/ThrptRelativityA.jsp","","");
        } else if (actFlag.equals("goThrptRelativityB")) {
        	ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
        	ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
        	ctrlSer.getCurrentReq().setAttribute("month",ctrlSer.getParameter("month"));
        	ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
        	ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            ctrlSer.addFlowElement("/ThrptRelativityAct", "getB", "/ctms/report/ThrptRelativityB.jsp");
            ctrlSer.addFlowElement("/ctms/report/ThrptRelativityB.jsp","","");
        } else if(actFlag.equalsIgnoreCase("goTopShipperOfGoods")){
        	ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
        	ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
        	ctrlSer.addFlowElement("/RptContainerAct", "topShipperOfGoods", "/ctms/report/rpt_top_shipper_of_goods.jsp");
            ctrlSer.addFlowElement("/ctms/report/rpt_top_shipper_of_goods.jsp","","");
        }
        else if(actFlag.equalsIgnoreCase("doCollect")){
        	ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
        	ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            ctrlSer.getCurrentReq().setAttribute("year", ctrlSer.getParameter("year"));
            ctrlSer.getCurrentReq().setAttribute("month", ctrlSer.getParameter("month"));
            ctrlSer.getCurrentReq().setAttribute("voyNo", ctrlSer.getParameter("voyNo"));
            ctrlSer.getCurrentReq().setAttribute("stWt", ctrlSer.getParameter("stWt"));
            // goodsTypeId is fixed to 21 for every doCollect request and is never read from the
            // request. The other collect values are copied as received.
            ctrlSer.getCurrentReq().setAttribute("goodsTypeId", "21");
            ctrlSer.getCurrentReq().setAttribute("otherWt", ctrlSer.getParameter("otherWt"));
            ctrlSer.getCurrentReq().setAttribute("pileUpNum", ctrlSer.getParameter("pileUpNum"));
        	ctrlSer.addFlowElement("/CtmsReportAct", "doCollect", "/util/submitOK.jsp");
            ctrlSer.addFlowElement("/util/submitOK.jsp","","");
        } else if (actFlag.equals("gotoGoodsThruputANew")) {
            ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
            ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
            ctrlSer.getCurrentReq().setAttribute("month",ctrlSer.getParameter("month"));
            ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
            ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            // reportType must be present. Daily falls back to the legacy GoodsThruputRptAct getA
            // chain and its old page. Monthly and seasonal/annals go to CtmsReportAct with the New
            // page, and any other value registers nothing.
            String reportType = ctrlSer.getParameter("reportType");
            if(reportType.equals("daily")) {
                ctrlSer.addFlowElement("/GoodsThruputRptAct", "getA", "/ctms/report/GoodsThruputRptA.jsp");
                ctrlSer.addFlowElement("/ctms/report/GoodsThruputRptA.jsp", "","");
            } else if(reportType.equals("monthly")) {
                ctrlSer.addFlowElement("/CtmsReportAct", "getA", "/ctms/report/GoodsThruputRptANew.jsp");
                ctrlSer.addFlowElement("/ctms/report/GoodsThruputRptANew.jsp", "","");
            }else if(reportType.equals("seasonal") || reportType.equals("annals")) {
                ctrlSer.addFlowElement("/CtmsReportAct", "get2SY", "/ctms/report/GoodsThruputRptANew.jsp");
                ctrlSer.addFlowElement("/ctms/report/GoodsThruputRptANew.jsp", "","");
            }
        } else if (actFlag.equals("gotoGoodsThruputBNew")) {
            ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
            ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
            ctrlSer.getCurrentReq().setAttribute("month",ctrlSer.getParameter("month"));
            ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
            ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            // Same reportType split as ANew. Daily uses the legacy getB chain, monthly uses getB,
            // and seasonal/annals use get3SY, with the last two showing the BNew page.
            String reportType = ctrlSer.getParameter("reportType");
            if(reportType.equals("daily")) {
                ctrlSer.addFlowElement("/GoodsThruputRptAct", "getB", "/ctms/report/GoodsThruputRptB.jsp");
                ctrlSer.addFlowElement("/ctms/report/GoodsThruputRptB.jsp", "","");
            } else if(reportType.equals("monthly")) {
                ctrlSer.addFlowElement("/CtmsReportAct", "getB", "/ctms/report/GoodsThruputRptBNew.jsp");
                ctrlSer.addFlowElement("/ctms/report/GoodsThruputRptBNew.jsp", "","");
            } else if(reportType.equals("seasonal")|| reportType.equals("annals")) {
                ctrlSer.addFlowElement("/CtmsReportAct", "get3SY", "/ctms/report/GoodsThruputRptBNew.jsp");
                ctrlSer.addFlowElement("/ctms/report/GoodsThruputRptBNew.jsp", "","");
            }
        } else if (actFlag.equals("gotoGoodsThruputCNew")) {
            ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
            ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
            ctrlSer.getCurrentReq().setAttribute("month",ctrlSer.getParameter("month"));
            ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
            ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            // Daily keeps the legacy C behaviour of calling GoodsThruputRptAct getA. Monthly calls
            // getC, and seasonal/annals call get5SY, both with the CNew page.
            String reportType = ctrlSer.getParameter("reportType");
            if(reportType.equals("daily")) {
                ctrlSer.addFlowElement("/GoodsThruputRptAct", "getA", "/ctms/report/GoodsThruputRptC.jsp");
                ctrlSer.addFlowElement("/ctms/report/GoodsThruputRptC.jsp", "","");
            } else if(reportType.equals("monthly")) {
                ctrlSer.addFlowElement("/CtmsReportAct", "getC", "/ctms/report/GoodsThruputRptCNew.jsp");
                ctrlSer.addFlowElement("/ctms/report/GoodsThruputRptCNew.jsp", "","");
            } else if(reportType.equals("seasonal") || reportType.equals("annals")) {
                ctrlSer.addFlowElement("/CtmsReportAct", "get5SY", "/ctms/report/GoodsThruputRptCNew.jsp");
                ctrlSer.addFlowElement("/ctms/report/GoodsThruputRptCNew.jsp", "","");
            }
        } else if (actFlag.equals("ctthruputintANew")) {
            ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
            ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
            ctrlSer.getCurrentReq().setAttribute("month",ctrlSer.getParameter("month"));
            ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
            ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            ctrlSer.getCurrentReq().setAttribute("lineType",ctrlSer.getParameter("lineType"));
            // reportType and lineType must both be present when the daily, monthly or
            // seasonal/annals paths test them. Daily repeats the legacy ctthruputintA lineType
            // split. Monthly and seasonal/annals first register a GenDefineAct lookup and then
            // pick the Type page for export or import.
            String reportType = ctrlSer.getParameter("reportType");
            if(reportType.equals("daily")) {
                if(ctrlSer.getParameter("lineType").equals("export") || ctrlSer.getParameter("lineType").equals("import")) {
                    ctrlSer.addFlowElement("/RptContainerAct", "ctthruputintA", "/ctms/report/rpt_container_thruput_int_a_linetype.jsp");
                    ctrlSer.addFlowElement("/ctms/report/rpt_container_thruput_int_a_linetype.jsp", "","");
                } else {
                    ctrlSer.addFlowElement("/RptContainerAct", "ctthruputintA", "/ctms/report/rpt_container_thruput_int_a.jsp");
                    ctrlSer.addFlowElement("/ctms/report/rpt_container_thruput_int_a.jsp", "","");
                }
            } else if(reportType.equals("monthly")) {
                // The lookup here always uses a one-element array holding export, whatever
                // lineType was requested. It is put on the raw request before GenDefineAct
                // getByDefType is registered with an empty target.
                String[] strs={"export"};
                request.setAttribute("defineType", strs);
                ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");

                if(ctrlSer.getParameter("lineType").equals("export") || ctrlSer.getParameter("lineType").equals("import")) {
                    ctrlSer.addFlowElement("/CtmsReportAct", "getCtA", "/ctms/report/CtThruputRptATypeNew.jsp" );
                    ctrlSer.addFlowElement("/ctms/report/CtThruputRptATypeNew.jsp", "","");

                } else {
                    // type is set to SAVE only for line types other than export and import in this
                    // A variant. The matching B branches never set it.
                    ctrlSer.getCurrentReq().setAttribute("type","SAVE");
                    ctrlSer.addFlowElement("/CtmsReportAct", "getCtA", "/ctms/report/CtThruputRptANew.jsp" );
                    ctrlSer.addFlowElement("/ctms/report/CtThruputRptANew.jsp", "","");
                }
            }else if(reportType.equals("seasonal") || reportType.equals("annals")) {
                String[] strs={"export"};
                request.setAttribute("defineType", strs);
                ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");
                if(ctrlSer.getParameter("lineType").equals("export") || ctrlSer.getParameter("lineType").equals("import")) {
                    // Seasonal and annals call get4SY instead of getCtA but reach the same two
                    // pages as monthly, chosen by the same lineType test.
                    ctrlSer.addFlowElement("/CtmsReportAct", "get4SY", "/ctms/report/CtThruputRptATypeNew.jsp");
                    ctrlSer.addFlowElement("/ctms/report/CtThruputRptATypeNew.jsp", "","");
                } else {
                    ctrlSer.getCurrentReq().setAttribute("type","SAVE");
                    ctrlSer.addFlowElement("/CtmsReportAct", "get4SY", "/ctms/report/CtThruputRptANew.jsp");
                    ctrlSer.addFlowElement("/ctms/report/CtThruputRptANew.jsp", "","");
                }
            }
        } else if (actFlag.equals("ctthruputintBNew")) {
            ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
            ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
            ctrlSer.getCurrentReq().setAttribute("month",ctrlSer.getParameter("month"));
            ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
            ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            ctrlSer.getCurrentReq().setAttribute("lineType",ctrlSer.getParameter("lineType"));
            // Mirrors ctthruputintANew with the B pages and rpt_container_thruput_int_b pages. It
            // adds no type attribute in any path.
            String reportType = ctrlSer.getParameter("reportType");
            if(reportType.equals("daily")) {
                if(ctrlSer.getParameter("lineType").equals("export") || ctrlSer.getParameter("lineType").equals("import")) {
                    ctrlSer.addFlowElement("/RptContainerAct", "ctthruputintB", "/ctms/report/rpt_container_thruput_int_b_linetype.jsp");
                    ctrlSer.addFlowElement("/ctms/report/rpt_container_thruput_int_b_linetype.jsp", "","");
                } else {
                    ctrlSer.addFlowElement("/RptContainerAct", "ctthruputintB", "/ctms/report/rpt_container_thruput_int_b.jsp");
                    ctrlSer.addFlowElement("/ctms/report/rpt_container_thruput_int_b.jsp", "","");
                }
            } else if(reportType.equals("monthly")) {
                String[] strs={"export"};
                request.setAttribute("defineType", strs);
                // Registered before the report action, so the lookup entry comes first in the
                // chain, as in the A variant.
                ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");

                if(ctrlSer.getParameter("lineType").equals("export") || ctrlSer.getParameter("lineType").equals("import")) {
                    ctrlSer.addFlowElement("/CtmsReportAct", "getCtA", "/ctms/report/CtThruputRptBTypeNew.jsp");
                    ctrlSer.addFlowElement("/ctms/report/CtThruputRptBTypeNew.jsp", "","");

                } else {
                    ctrlSer.addFlowElement("/CtmsReportAct", "getCtA", "/ctms/report/CtThruputRptBNew.jsp");
                    ctrlSer.addFlowElement("/ctms/report/CtThruputRptBNew.jsp", "","");
                }
            }else if(reportType.equals("seasonal") || reportType.equals("annals")) {
                String[] strs={"export"};
                request.setAttribute("defineType", strs);
                ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");
                if(ctrlSer.getParameter("lineType").equals("export") || ctrlSer.getParameter("lineType").equals("import")) {
                    ctrlSer.addFlowElement("/CtmsReportAct", "get4SY", "/ctms/report/CtThruputRptBTypeNew.jsp");
                    ctrlSer.addFlowElement("/ctms/report/CtThruputRptBTypeNew.jsp", "","");
                } else {
                    ctrlSer.addFlowElement("/CtmsReportAct", "get4SY", "/ctms/report/CtThruputRptBNew.jsp");
                    ctrlSer.addFlowElement("/ctms/report/CtThruputRptBNew.jsp", "","");
                }
            }
        } else if (actFlag.equals("goThrptRelativityANew")) {
            ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
            ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
            ctrlSer.getCurrentReq().setAttribute("month",ctrlSer.getParameter("month"));
            ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
            ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            String reportType = ctrlSer.getParameter("reportType");
            // Every reportType other than monthly takes this first path, daily, seasonal and
            // annals included, so the else-if after it is always true whenever it is reached.
            if(!reportType.equals("monthly")) {
                ctrlSer.addFlowElement("/ThrptRelativityAct", "getA", "/ctms/report/ThrptRelativityANew.jsp");
                ctrlSer.addFlowElement("/ctms/report/ThrptRelativityA.jsp", "","");
            } else if(reportType.equals("monthly")) {
                // Monthly alone goes through CtmsReportAct getTRA.
                ctrlSer.addFlowElement("/CtmsReportAct", "getTRA", "/ctms/report/ThrptRelativityANew.jsp");
                ctrlSer.addFlowElement("/ctms/report/ThrptRelativityANew.jsp", "","");
            }

        } else if (actFlag.equals("goThrptRelativityBNew")) {
            ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
            ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
            ctrlSer.getCurrentReq().setAttribute("month",ctrlSer.getParameter("month"));
            ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
            ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            String reportType = ctrlSer.getParameter("reportType");
            // Unlike the A variant, this one tests each reportType: daily uses ThrptRelativityAct
            // getB, monthly uses getTRB, seasonal/annals use get6SY, and any other value registers
            // nothing.
            if(reportType.equals("daily")) {
                ctrlSer.addFlowElement("/ThrptRelativityAct", "getB", "/ctms/report/ThrptRelativityBNew.jsp");
                ctrlSer.addFlowElement("/ctms/report/ThrptRelativityB.jsp","","");
            } else if(reportType.equals("monthly")) {
                ctrlSer.addFlowElement("/CtmsReportAct", "getTRB", "/ctms/report/ThrptRelativityBNew.jsp");
                ctrlSer.addFlowElement("/ctms/report/ThrptRelativityBNew.jsp","","");
            }else if(reportType.equals("seasonal") || reportType.equals("annals")) {
                ctrlSer.addFlowElement("/CtmsReportAct", "get6SY", "/ctms/report/ThrptRelativityBNew.jsp");
                ctrlSer.addFlowElement("/ctms/report/ThrptRelativityBNew.jsp","","");
            }

        } else if(actFlag.equals("goTopConsigneeOfGoods")){
        	ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
        	ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
        	// type is copied from the request parameter here, unlike the fixed SAVE value set in
        	// the container throughput branches.
        	ctrlSer.getCurrentReq().setAttribute("type",ctrlSer.getParameter("type"));
        	ctrlSer.addFlowElement("/RptContainerAct", "topConsigneeOfGoods", "/ctms/report/TopConsigneeOfGoodsRptNew.jsp");
            ctrlSer.addFlowElement("/ctms/report/TopConsigneeOfGoodsRptNew.jsp", "","");
        } else if(actFlag.equals("goTopConsigneeOfCt")){
        	ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
        	ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
        	ctrlSer.getCurrentReq().setAttribute("type",ctrlSer.getParameter("type"));
        	// Same date range and type handling as the goods ranking, but through the
        	// topConsigneeOfCt method and its own page.
        	ctrlSer.addFlowElement("/RptContainerAct", "topConsigneeOfCt", "/ctms/report/TopConsigneeOfCtRptNew.jsp");
            ctrlSer.addFlowElement("/ctms/report/TopConsigneeOfCtRptNew.jsp", "","");
        } else if (actFlag.equals("goGTSeasonRpt7New")) {
        	ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
        	ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
        	ctrlSer.getCurrentReq().setAttribute("month",ctrlSer.getParameter("month"));
        	ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
        	ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
            // Passes all five period attributes, month included, to CtmsReportAct goGTSRpt7.
            ctrlSer.addFlowElement("/CtmsReportAct", "goGTSRpt7", "/ctms/report/GTSeasonRpt7New.jsp");
            ctrlSer.addFlowElement("/ctms/report/GTSeasonRpt7New.jsp","","");
        } else if (actFlag.equals("goGTSeasonRpt7TypeNew")) {
        	ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
        	ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
        	ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
        	ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));
        	// This Type variant passes lineType and omits month, unlike goGTSeasonRpt7New.
        	ctrlSer.getCurrentReq().setAttribute("lineType",ctrlSer.getParameter("lineType"));

            ctrlSer.addFlowElement("/CtmsReportAct", "goGTSRpt7Type", "/ctms/report/GTSeasonRpt7TypeNew.jsp");
            ctrlSer.addFlowElement("/ctms/report/GTSeasonRpt7TypeNew.jsp","","");
        } else if (actFlag.equals("goGTSeasonRpt1New")) {
        	// Only year, season and the date range are passed; month is not copied for this
        	// report.
        	ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
        	ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
        	ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
        	ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));

            ctrlSer.addFlowElement("/CtmsReportAct", "goGTSRpt1", "/ctms/report/GTSeasonRpt1New.jsp");
            ctrlSer.addFlowElement("/ctms/report/GTSeasonRpt1New.jsp","","");
        } else if (actFlag.equals("goZJRptNew")) {
        	ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
        	ctrlSer.getCurrentReq().setAttribute("month",ctrlSer.getParameter("month"));
        	// Only year and month are copied. Only a monthly reportType registers anything, and
        	// other values leave the chain empty before toNextPage.
        	String reportType = ctrlSer.getParameter("reportType");
            if(reportType.equals("monthly")) {
                ctrlSer.addFlowElement("/CtmsReportAct", "goZJRpt", "/ctms/report/ZJRptNew.jsp");
                ctrlSer.addFlowElement("/ctms/report/ZJRptNew.jsp","","");
            }
        } else if (actFlag.equals("goGTSeasonRpt2New")) {
        	// Same attributes as goGTSeasonRpt1New, year, season and the date range, sent to
        	// goGTSRpt2 with its own page.
        	ctrlSer.getCurrentReq().setAttribute("year",ctrlSer.getParameter("year"));
        	ctrlSer.getCurrentReq().setAttribute("season",ctrlSer.getParameter("season"));
        	ctrlSer.getCurrentReq().setAttribute("frmDate",ctrlSer.getParameter("frmDate"));
        	ctrlSer.getCurrentReq().setAttribute("toDate",ctrlSer.getParameter("toDate"));

            ctrlSer.addFlowElement("/CtmsReportAct", "goGTSRpt2", "/ctms/report/GTSeasonRpt2New.jsp");
            ctrlSer.addFlowElement("/ctms/report/GTSeasonRpt2New.jsp","","");
        }
        // Reached for every flag once both login checks pass, including unmatched flags and
        // reportType values that no branch handles, so the helper may be given an empty chain.
        ctrlSer.toNextPage();
    }
}
