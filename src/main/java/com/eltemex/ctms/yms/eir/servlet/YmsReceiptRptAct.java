package com.eltemex.ctms.yms.eir.servlet;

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

public class YmsReceiptRptAct extends HttpServlet {
  private Logger myLog = null;
  /**
   * Null until the first request of that type compiles its file, then reused by later requests; a
   * failed compile leaves it null, so the next request retries.
   */
  private JasperReport jrtI = null;
  private JasperReport jrtE = null;
  
  /**
   * 初始化
   */
  public void init(ServletConfig config) throws ServletException {
    myLog = MyLogger.getLogger("com.eltemex.ctms.yms.eir.servlet");
  }

  /**
   * 入口
   */
  public void service(HttpServletRequest request, HttpServletResponse
      response) throws IOException, ServletException {
    ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);
    String actFlag = serCtrl.getCurrentActFlag();
    // Any other action flag returns without forwarding or writing a response.
    if (actFlag.equals("dayRpt")) {
      try {
        myLog.log(LogLevel.INFO, "YmsReceiptRptAct dayRpt action Start...");

        // hs is also the parameter map given to fillReport, so reportTitle reaches the template. A
        // missing attribute makes hs null, and hs.get then ends in the generic catch with
        // "err001".
        Hashtable hs = (Hashtable)request.getAttribute("selCriteria");
        ResourceBundle hRes = serCtrl.getRsrBundle("com.eltemex.ctms.jsp.yms.YmsEirInfo");

        String ioType = (String)hs.get("ioType");
        if ("I".equals(ioType)) {
          hs.put("reportTitle", hRes.getString("title.type12"));
        } else if ("E".equals(ioType)) {
          hs.put("reportTitle", hRes.getString("title.type11"));
        } else {
          throw new UserException("err003");
        }

        String fileName = null;
        // Closed in the finally whether compiling or filling succeeds or throws.
        Connection conn = DBBean.getConnection();
        try {

        // 报表模板编译（仅首次）并填充
        if (ioType != null && ioType.equals("I")) {
          if (jrtI == null) {
            // e.g. webRoot "/srv/app/" yields "/srv/app/reports/ReceiptIDayRpt.xml"; no separator
            // is added, so the root must end with one.
            fileName = new StringBuffer(String.valueOf(serCtrl.getWebRoot()))
              .append("reports/").append("ReceiptIDayRpt.xml").toString();
            System.out.println(fileName);
            jrtI = JasperCompileManager.compileReport(fileName);
          }
          serCtrl.getCurrentReq().setAttribute("jasperPrt",
            JasperFillManager.fillReport(jrtI, hs, conn));
        } else if (ioType != null && ioType.equals("E")) {
          if (jrtE == null) {
            fileName = new StringBuffer(String.valueOf(serCtrl.getWebRoot()))
              .append("reports/").append("ReceiptEDayRpt.xml").toString();
            System.out.println(fileName);
            jrtE = JasperCompileManager.compileReport(fileName);
          }
          serCtrl.getCurrentReq().setAttribute("jasperPrt",
            JasperFillManager.fillReport(jrtE, hs, conn));
        }
        } finally {
          conn.close();
        }

        myLog.log(LogLevel.FINER, "YmsReceiptRptAct dayRpt action Finish.");
        serCtrl.toNextPage();
      } catch (UserException ue) {
        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
        myLog.log(LogLevel.INFO, "UserException", ue);
        serCtrl.toErrorPage();
      } catch (JRException ue) {
        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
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
