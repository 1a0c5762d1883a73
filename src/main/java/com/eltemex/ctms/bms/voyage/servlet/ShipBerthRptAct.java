/*
 * Fills the ship-berth day report for the chains built by ShipBerthCtrl's dayRpt and RptPrint
 * branches. On the dayRpt action it compiles the report design once. It then adds a title chosen
 * by the ioType value to the selCriteria table and fills the report over a database connection,
 * using that table as the report parameters. The result goes under jasperPrt for the following
 * JasperRptAct step. Errors go to the error page as in ShipBerthAct, except that JasperReports
 * errors show their own message.
 */
package com.eltemex.ctms.bms.voyage.servlet;

import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;

import java.io.IOException;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 * ShipBerthRptAct.java
 *
 * Description:
 * To create Ship Berth Day's report 
 *
 */
public class ShipBerthRptAct extends HttpServlet {

	private Logger myLog = null;
	/**
	 * Holds the compiled design for the servlet's lifetime, shared by all requests; it is set on
	 * the first dayRpt request.
	 */
	private JasperReport jrt = null;

	public void init(ServletConfig config)
		throws ServletException {

		myLog = MyLogger.getLogger("com.eltemex.ctms.bms.voyage.servlet");
	}

	/*---------------------------------------------------------------------
	 * Setp: 2. The service method of this servlet
	 *---------------------------------------------------------------------
	 */
	public void service(
		HttpServletRequest request,
		HttpServletResponse response)
		throws IOException, ServletException {
		/*---------------------------------------------------------------------
		 * 2.1 - Get ServletCtrlUtil Object
		 *---------------------------------------------------------------------
		 */
		ServletCtrlUtil serCtrl =
			ServletCtrlUtil.getCurrCtrlUtil(request, response);

		/*---------------------------------------------------------------------
		 * 2.2 - 得到当前的flag
		 *---------------------------------------------------------------------
		 */
		String actFlag = serCtrl.getCurrentActFlag();

		/*---------------------------------------------------------------------
		 * 2.2.1 - For dayRpt
		 *---------------------------------------------------------------------
		 */
		if (actFlag.equals("dayRpt")) {
			try {
				
				myLog.log(LogLevel.FINER, "ShipBerthRptAct dayRpt action Start...");

				// The compiled report is cached after the first request
				if (jrt == null) {
					String fileName =
					    serCtrl.getWebRoot() +
						"reports/ShipBerthDayRpt.xml"; 
					System.out.println(fileName);
						
					jrt =
						JasperCompileManager.compileReport(fileName);
				}
				/*---------------------------------------------------------------------
				 * 1.1 - 从request中得到查询条件
				 *---------------------------------------------------------------------
				 */
				Hashtable hs =
					(Hashtable) request.getAttribute("selCriteria");

				ResourceBundle hRes = serCtrl.getRsrBundle("com.eltemex.ctms.jsp.bms.BmsShipIO");
				String ioType = (String)hs.get("ioType");
				if ("I".equals(ioType))
				 	hs.put("reportTitle", hRes.getString("dayRptIn"));
				else if ("E".equals(ioType))
					hs.put("reportTitle", hRes.getString("dayRptEx"));
				else
					throw new UserException("err003"); 
					
				Connection conn = DBBean.getConnection();
					
				// The connection is closed even when filling throws, and that exception then
				// reaches the catches below.
				try {
					serCtrl.getCurrentReq().setAttribute("jasperPrt", JasperFillManager.fillReport(jrt, hs, conn));
				} finally {
					conn.close();
				}
						
				myLog.log(LogLevel.FINER, "ShipBerthRptAct dayRpt action Finish.");

				serCtrl.toNextPage();
			} catch (UserException ue) {
				serCtrl.getCurrentReq().setAttribute(
					"errmsg",
					ue.getMessage());
				myLog.log(LogLevel.INFO, "UserException", ue);
				serCtrl.toErrorPage();
			} catch (JRException ue) {
				serCtrl.getCurrentReq().setAttribute(
					"errmsg",
					ue.getMessage());
				myLog.log(LogLevel.INFO, "JRException", ue);
				serCtrl.toErrorPage();
			} catch (Exception e) {
				serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
				myLog.log(LogLevel.WARNING, "Exception", e);
				serCtrl.toErrorPage();
			}
		}
	}
}
