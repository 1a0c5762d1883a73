/*
 * Builds a filled JasperReports print for one report. It reads the report's argument definitions,
 * converts each matching flow parameter to its declared type, and optionally runs the report's
 * stored procedure with those values. It then loads or compiles the stored template and fills it
 * over the same connection. report_id and print_format arrive as request attributes, set by the
 * report branch of ReportLookCtrl. The result goes on the request as jasperPrt, and the flow moves
 * to /JasperRptOutputAct with the format as its flag. All database work is one transaction,
 * committed after the fill or rolled back before the error page.
 */
package com.eltemex.rms.servlet;

import com.eltemex.servlet.ActionServlet;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.logging.LogLevel;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sql.BLOB;

public class ReportLookAct extends ActionServlet{

  public void service(HttpServletRequest req,HttpServletResponse res)
             throws ServletException, IOException{
    myLog.log(LogLevel.FINE,"ReportLookAct start...");

    ServletFlowCtrl flowCtrl = null;
    super.service(req, res);
    flowCtrl=ServletFlowCtrl.getCurrFlowCtrl(req,res);
    if(flowCtrl==null){
      myLog.log(LogLevel.WARNING,"ReportLookAct will cancel due to session lost.");
      ServletFlowCtrl.lostSession(req,res);
      return;
    }
    String sql = null;
    Connection conn = null;
    JasperReport report = null;
    PreparedStatement st = null;
    PreparedStatement pst = null;
    CallableStatement cst = null;
    ResultSet rs = null;

    try {
      // report_id is read as a request attribute, not a parameter, so an earlier step in the flow
      // must place it on the request.
      String report_id=(String)req.getAttribute("report_id");
      if(report_id==null||report_id.equalsIgnoreCase(""))
        throw new UserException("exp101"); // 系统参数不存在

      conn=DBTools.getConnection();
      // With auto-commit off, the procedure's writes and the report fill share one transaction.
      conn.setAutoCommit(false);
      Hashtable params=new Hashtable();
      params.put("reportId",report_id);

      // 根据报表输入参数设置,设置报表参数读取,建立报表参数
      sql = "SELECT * FROM RMS_REPORT_DEFINE_ARGS WHERE report_id = ?";
      st=conn.prepareStatement(sql);
      st.setString(1,report_id);
      rs=st.executeQuery();
      String argKey;
      String argValue;
      Vector argKeys=new Vector();
      // argKeys keeps the arguments in the order the rows are returned, and that order becomes the
      // positional order of the procedure call.
      while(rs.next()) {
        argKey=rs.getString("arg_key");
        argValue=flowCtrl.getParameter(argKey);
        // A required argument (required = 1) with an empty value stops the report with exp101; an
        // empty optional one still reaches the type switch.
        if(argValue.equals("")&&rs.getString("required").equals("1")) // 必须的参数
          throw new UserException("exp101"); // 系统参数不存在
        argKeys.addElement(argKey);

        // Only the first character of arg_type picks the conversion; any code other than 1, 3 or 4
        // keeps the raw string.
        switch(rs.getString("arg_type").charAt(0)) {
          case '1': // Int
            // An empty optional value fails to parse and is skipped, so its key never enters
            // params; a non-empty non-number such as "12a" raises exp101.
            try{
              params.put(argKey,new Integer(argValue));
              myLog.log(LogLevel.FINE,new StringBuffer("getIntParameter:")
                                               .append(argKey)
                                               .append("=")
                                               .append(argValue).toString());
            }catch(Exception e){
              e.printStackTrace();
              if(!argValue.equals(""))
                throw new UserException("exp101"); // 系统参数不存在
            }
            break;
          case '3': // Date
            // A date follows the same rule: if DateUtil throws, an empty value is skipped and a
            // non-empty one raises exp101.
            try{
              params.put(argKey,DateUtil.strToTimestamp(argValue));
              myLog.log(LogLevel.FINE,new StringBuffer("getDateParameter:")
                                               .append(argKey)
                                               .append("=")
                                               .append(argValue).toString());
            }catch(Exception e){
              e.printStackTrace();
              if(!argValue.equals(""))
                throw new UserException("exp101"); // 系统参数不存在
            }
            break;
          case '4': // Month
            try{
              params.put(argKey,new Integer(argValue));
              myLog.log(LogLevel.FINE,new StringBuffer("getMonthParameter:")
                                               .append(argKey)
                                               .append("=")
                                               .append(argValue).toString());
            }catch(Exception e){
              e.printStackTrace();
              if(!argValue.equals(""))
                throw new UserException("exp101"); // 系统参数不存在
            }
            break;
          default: // String
            params.put(argKey,argValue);
            myLog.log(LogLevel.FINE,new StringBuffer("getParameter:")
                                             .append(argKey)
                                             .append("=")
                                             .append(argValue).toString());
            break;
        }
      }

      // 确认所使用的的报表模板
      sql = "SELECT sql_proc,rpt_template,template_name FROM RMS_REPORT_DEFINE WHERE report_id=?";
      pst=conn.prepareStatement(sql);
      pst.setString(1,report_id);
      rs.close();
      rs=pst.executeQuery();
      if(rs.next()){
        // 生成报表数据
        String sqlProc=rs.getString(1);
        String templateName=rs.getString(3);

        if(sqlProc!=null&&!sqlProc.equals("")){
          // The call gets one placeholder for report_id, one per argument and a final one for the
          // refresh flag. For example, procedure P with two arguments becomes {call P(?,?,?,?)}.
          sqlProc=new StringBuffer("{call ").append(sqlProc).append("(?,").toString();
          for(int i=0;i<argKeys.size();i++)
            sqlProc=new StringBuffer(sqlProc).append("?,").toString();
          sqlProc=new StringBuffer(sqlProc).append("?)}").toString();
          cst=conn.prepareCall(sqlProc);
          cst.setString(1,report_id);
          int i;
          // Arguments bind from index 2 in argKeys order; for an argument skipped during
          // conversion, params.get yields null.
          for(i=0;i<argKeys.size();i++)
            cst.setObject(i+2,params.get(argKeys.get(i)));
          // After the loop i equals the argument count, so i+2 is the last placeholder; it gets Y
          // when refrashRpt is present and N otherwise.
          if(flowCtrl.getStringParameter("refrashRpt")!=null)
            cst.setString(i+2,"Y");
          else
            cst.setString(i+2,"N");
          cst.execute();
        }

        // 读取模板内容
        BLOB blob=(BLOB)rs.getBlob(2);
        BufferedInputStream bis=new BufferedInputStream(blob.getBinaryStream());

        // 产生报表
        try{
          // The loader is chosen by substring match on the name: .jasper is tested first and
          // deserialized, .xml is compiled from source, and anything else gives err116.
          if(templateName.indexOf(".jasper")>-1)
            report=(JasperReport)JRLoader.loadObject(bis);
          else if(templateName.indexOf(".xml")>-1)
            report=JasperCompileManager.compileReport(bis);
          else
            throw new UserException("err116"); // 不能识别的文档类型
        }finally{
          bis.close();
        }

        // Filling on the still-open transaction lets the report's own queries see rows the
        // procedure wrote before the commit.
        JasperPrint jp = JasperFillManager.fillReport(report,params,conn);
        req.setAttribute("jasperPrt",jp);
      }else
        throw new UserException("exp101"); // 系统参数不存在
      // The commit comes only after the fill, so a failure anywhere above also rolls back the
      // procedure's work.
      conn.commit();

      // An empty print_format falls back to html, which is passed as the action flag to the output
      // servlet that receives jasperPrt.
      String str=(String)req.getAttribute("print_format");
      if(str.equals(""))  str="html";
      // for output jrprint directly
      flowCtrl.addFlowElement("/JasperRptOutputAct",str,"error.jsp");

      flowCtrl.toNextPage();

    }catch (UserException ue) {
      try {
        if(conn!=null) conn.rollback();
      }catch (Exception ee) {
        ee.printStackTrace();
      }
      ue.printStackTrace();
      flowCtrl.getCurrentReq().setAttribute("expmsg", ue.getMessage());
      flowCtrl.toErrorPage();
    }catch (Exception ex) {
      try {
        if(conn!=null) conn.rollback();
      }catch (Exception ee) {
        ee.printStackTrace();
      }
      myLog.log(LogLevel.SEVERE, ex.toString());
      ex.printStackTrace();
      flowCtrl.getCurrentReq().setAttribute("expmsg", "exp100"); //系统内部错误
      flowCtrl.toErrorPage();
    }finally {
      try{
        if(rs!=null) rs.close();
        if(cst!=null) cst.close();
        if(pst!=null) pst.close();
        if(st!=null) st.close();
      }catch(Exception e){
        e.printStackTrace();
      }
      try{
        if(conn!=null){
          conn.setAutoCommit(true);
          conn.close();
        }
      }catch(Exception e){
        e.printStackTrace();
      }
    }
    myLog.log(LogLevel.FINE, "ReportDefineAct end...");
  }
}
