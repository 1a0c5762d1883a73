/*
 * Serves two goods-throughput reports: service reads the action flag through ServletCtrlUtil and
 * passes the same control object to one of two handlers. Each handler reads its dates from request
 * attributes, asks the shared GoodsThruputReportBean for rows, stores them in the request and
 * forwards to the next page. An empty result and any other exception both lead to the error page,
 * but under different attribute names.
 */
package com.eltemex.ctms.report.servlet;

import com.eltemex.ctms.report.GoodsThruputReportBean;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 查询货物吞吐量
 */
public class GoodsThruputRptAct extends HttpServlet{
	/**
	 * Created once in init and shared by both handlers across requests.
	 */
	private GoodsThruputReportBean thruput=null;
	private Logger myLog=null;
	/**初始化*/
	public void init(ServletConfig config) throws ServletException{
		super.init(config);
		thruput=new GoodsThruputReportBean();
		myLog=MyLogger.getLogger("com.eltemex.ctms.report.servlet");
	}
	/**作业类型判别*/
	public void service(HttpServletRequest request,HttpServletResponse response)
	throws ServletException,IOException{
		myLog.log(LogLevel.FINER, "GoodsThruputRptAct service Start...");
		ServletCtrlUtil ctrlSer=ServletCtrlUtil.getCurrCtrlUtil(request,response);
		String actFlag=ctrlSer.getCurrentActFlag();
		// equals is called on the flag itself, so the flag must be non-null; a flag other than
		// getA or getB runs no handler and only the two log lines are written.
		if(actFlag.equals("getA")){
			getGoodsThruputA(ctrlSer);
		}else if(actFlag.equals("getB")){
			getGoodsThruputB(ctrlSer);
		}
		myLog.log(LogLevel.FINER, "GoodsThruputRptAct service Finish.");
	}
	/**
	 * 报表(A)
	 * @param ctrlSer 控制类
	 */
	private void getGoodsThruputA(ServletCtrlUtil ctrlSer){
		myLog.log(LogLevel.INFO, "GoodsThruputRptAct getGoodsThruputA Start...");
		// Inputs are request attributes, not request parameters, so each is null unless it was
		// stored earlier in this request.
		String frmDate=(String)ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate=(String)ctrlSer.getCurrentReq().getAttribute("toDate");
		String inExType=(String)ctrlSer.getCurrentReq().getAttribute("inExType");
		Vector v=new Vector();
		try{
			v=thruput.getReportData(frmDate, toDate,inExType);
			// For example, a query that returns no rows gives size 0, throws
			// UserException("err025") and is reported through errmsg.
			if(v.size()<1)throw new UserException("err025");
			ctrlSer.getCurrentReq().setAttribute("thruputAV", v);
			myLog.log(LogLevel.INFO, "GoodsThruputRptAct getGoodsThruputA action Finish.");
			ctrlSer.toNextPage();
		}catch(UserException ue){
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}catch(Exception e){
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}
	/**
	 * 报表(B)
	 * @param ctrlSer 控制类
	 */
	private void getGoodsThruputB(ServletCtrlUtil ctrlSer){
		myLog.log(LogLevel.INFO, "GoodsThruputRptAct getGoodsThruputB Start...");
		String frmDate=(String)ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate=(String)ctrlSer.getCurrentReq().getAttribute("toDate");
		Vector v=new Vector();
		Vector ctTeuV=new Vector();
		try{
			v=thruput.getBaseDataB(frmDate, toDate);
			// Both queries run before the emptiness check, so the TEU query runs even when the
			// base rows are empty; only those base rows can raise err025.
			ctTeuV=thruput.getContainerTeuB(frmDate, toDate);
			if(v.size()<1)throw new UserException("err025");
			ctrlSer.getCurrentReq().setAttribute("thruputAV", v);
			ctrlSer.getCurrentReq().setAttribute("ctTeuV", ctTeuV);
			myLog.log(LogLevel.INFO, "GoodsThruputRptAct getGoodsThruputB action Finish.");
			ctrlSer.toNextPage();
		}catch(UserException ue){
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}catch(Exception e){
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}
}
