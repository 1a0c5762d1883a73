/*
 * Registers a container into a yard area for one request. It reads the container number, target
 * area, source area, move type and current user from request attributes, then rejects a blank
 * container number. It then asks YmsCyBean first to check the target area and then to record the
 * move. The target area joined with the bean's result is stored for the next page in the flow. A
 * UserException sends its message to the error page; any other exception sends a fixed code there.
 */
package com.eltemex.ctms.yms.cy.servlet;

import com.eltemex.ctms.yms.cy.YmsCyBean;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * SingleThreadModel makes the container let only one thread at a time into an instance, so the
 * single bean and logger fields are not used by two requests of the same instance at once.
 */
public class YmsCyRegAct extends HttpServlet implements SingleThreadModel {
	private YmsCyBean bean = null;
	private Logger myLog = null;

	/**
	 * 初始化YmsCyRegAct
	 * @param config ServletConfig
	 * @throws ServletException
	 */
	
	public void init(ServletConfig config) throws ServletException {

		super.init(config);
		bean = new YmsCyBean();
		myLog = MyLogger.getLogger("com.eltemex.ctms.yms.cy.servlet");
	}

	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	/**
	 * 此方法用来处理箱区域登记动作
	 * @param request  请求参数
	 * @param response 响应返回数据
	 * @throws ServletException
	 * @throws IOException 
	 */
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);
		try {
			myLog.log(LogLevel.FINER, "YmsCyRegAct regCyNo action Start...");
			//取来箱号
			String ctNo = (String) serCtrl.getCurrentReq().getAttribute("ct_no");
			//取箱区域编码
			String cyNo = (String) serCtrl.getCurrentReq().getAttribute("cy_no");
			//取移箱前箱区域
			String curCy = (String) serCtrl.getCurrentReq().getAttribute("from_cy_no");
			//取移动类型
			String moveType = (String) serCtrl.getCurrentReq().getAttribute("moveType");
			///取用户编号
			String userId = serCtrl.getCurrUserID();

			// trim makes an all-space container number count as blank, which is stricter than the
			// zone-number tests that only reject null and empty.
			if (ctNo == null || ctNo.trim().equals("")) {
				throw new UserException("err003");
			}
			//检查箱区域编码有效性
			bean.checkCyNo(cyNo, ctNo);
			
			// Reached only when checkCyNo returned without throwing, so a rejected area records
			// nothing.
			String retVal = bean.regCyNo(ctNo, curCy, cyNo, moveType, userId);
			// String.valueOf turns a null area into the text "null" instead of failing; for
			// example, area "A01" and a result of "x" give "A01x".
			serCtrl.getCurrentReq().setAttribute("retVal", (new StringBuffer(String.valueOf(cyNo))).append(retVal).toString());

			myLog.log(LogLevel.FINER, "YmsCyRegAct regCyNo action Finish.");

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
