/*
 * Stores an uploaded report template. The first file in a multipart request is written into the
 * rpt_template BLOB of the RMS_REPORT_DEFINE row named by report_id. That row's template_name,
 * modi_user_id and modi_date are then updated. The row is locked with FOR UPDATE while auto-commit
 * is off, so the BLOB write and the UPDATE commit together. Success routes to the system info
 * dialog, and failures roll back and route to the error page with a message key.
 */
package com.eltemex.rms.servlet;

import com.eltemex.servlet.ActionServlet;
import com.eltemex.servlet.MultiPartRequest;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sql.BLOB;

public class ReportDefineUpload extends ActionServlet{

  /**
   ********************************* service ***********************************
   * @param request HttpServletRequest---The HTTPRequest
   * @param response HttpServletResponse---The HTTPResponse
   * @throws ServletException
   * @throws IOException
   */
  public void service(HttpServletRequest request,HttpServletResponse response)
                      throws ServletException, IOException {
    myLog.log(LogLevel.FINE,"ReportDefineUpload start...");

    Connection conn = null;
    ServletFlowCtrl flowCtrl = null;
    String sql = null;

    try{
      // 获取会话中保存的ServletFlowCtrl实例
      flowCtrl = ServletFlowCtrl.getCurrFlowCtrl(request, response);
      // Without a session flow control nothing is parsed or written; only the session-lost
      // handling runs.
      if (flowCtrl== null){
        ServletFlowCtrl.lostSession(request,response);
        return;
      }

      // 获取MultiPartRequest实例
      MultiPartRequest multiPartReq = new MultiPartRequest(request,null);

      String report_id=multiPartReq.getParameter("report_id");
      String templateName = null;

      String user = getUserId(flowCtrl);

      // Only the first file field is used; any further uploaded files are ignored.
      Enumeration files=multiPartReq.getFileNames();
      if(!files.hasMoreElements())
        throw new UserException("err115"); // 老哥 你忘选文件了

      String name=(String)files.nextElement();
      // The client file name becomes template_name, and ReportLookAct later uses its extension to
      // decide how the template is loaded.
      templateName=multiPartReq.getFilesystemName(name);

      ByteArrayOutputStream bos=(ByteArrayOutputStream)multiPartReq.getOutputStream(name);
      if(bos==null)
        throw new UserException("err115");  // 老哥 你的文件有问题,选一个别的试试

      // 更新数据库中的模板记录
      sql = "SELECT rpt_template FROM RMS_REPORT_DEFINE WHERE report_id=? FOR UPDATE";
      conn = DBTools.getConnection();
      // Auto-commit is turned off before the locking select, so the row lock holds through the
      // BLOB write until the commit.
      conn.setAutoCommit(false);
      PreparedStatement stmt = conn.prepareStatement(sql);
      stmt.setString(1,report_id);
      ResultSet rst = stmt.executeQuery();

      int c;
      BLOB blob;
      BufferedOutputStream bfos;
      ByteArrayInputStream bais;

      if(rst.next())
       {
        blob= (BLOB)rst.getBlob(1);
        bfos=new BufferedOutputStream(blob.getBinaryOutputStream());
        bais=new ByteArrayInputStream(bos.toByteArray());
        // Bytes are copied one at a time into the buffer, and closing it flushes the remainder
        // into the BLOB.
        while((c=bais.read())!=-1)
          bfos.write(c);
        bais.close();
        bfos.close();

        sql="UPDATE RMS_REPORT_DEFINE SET template_name=?,modi_user_id=?,modi_date=SYSDATE WHERE report_id=?";

        PreparedStatement pstmt=conn.prepareStatement(sql);
        pstmt.setString(1,templateName);
        pstmt.setString(2,user);
        pstmt.setString(3,report_id);
        pstmt.executeUpdate();
        myLog.log(LogLevel.WRITESQL,
                  MyLogger.getSQLStr(LogLevel.WRITESQL,new StringBuffer("BY ")
                                                                     .append(user)
                                                                     .append(" \n")
                                                                     .append(sql)
                                                                     .toString()));
        // One commit makes the new bytes and the name, user and date stamp visible together.
        conn.commit();
      }
      else
        throw new Exception("report_id not found: " + report_id);

      // The stored template name is handed to the next page as the retVal attribute.
      request.setAttribute("infomsg","inf115"); // 上载成功
      request.setAttribute("retVal",templateName);
      flowCtrl.addFlowElement("util/SysInfoDialog.jsp", "", "");
      flowCtrl.toNextPage();

    }catch(UserException e){
      try{
        conn.rollback();
      }catch(Exception ee){
        ee.printStackTrace();
      }
      request.setAttribute("errmsg",e.getMessage());
      flowCtrl.toErrorPage();
    }catch(Exception e){
      // Other failures, such as an unknown report_id, roll back and show the generic exp100 key
      // instead of the exception text.
      try{
        conn.rollback();
      }catch(Exception ee){
        ee.printStackTrace();
      }
      e.printStackTrace();
      request.setAttribute("expmsg","exp100"); // 系统内部错误
      flowCtrl.toErrorPage();
    }finally{
      try{
        if(conn!=null){
          // Auto-commit is restored before close, undoing the setting made for this transaction.
          conn.setAutoCommit(true);
          conn.close();
        }
      }catch(Exception e){
        e.printStackTrace();
      }
    }

  }

}
