/*
 * Sends a report to the client in the format picked by the current action flag from
 * ServletCtrlUtil. The "pdf" and "xls" flags export the JasperPrint in request attribute
 * "jasperPrt" through JasperReports. The "print" flag Java-serializes that JasperPrint as is, and
 * "simplePrint" serializes the Vector in attribute "simplePrint". Each branch throws UserException
 * "err003" when its attribute is missing, and every failure sets "errmsg" or "expmsg" on the
 * current request and forwards through serCtrl.toErrorPage(). A flag matching none of the four
 * writes nothing.
 */
package com.eltemex.util.servlet;

import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes a report to the response as PDF, XLS or a serialized object.
 * jasperPrt : JasperPrint request attribute holding the report
 * errmsg : set from the message of a UserException or JRException
 * expmsg : set on any other Exception
 */
public class JasperRptAct extends HttpServlet{
    /**
     * Assigned in init and used by every branch of service for FINER progress and INFO or WARNING
     * failure logs.
     */
    private Logger myLog = null;
    /** Initializes the servlet.
     */
    public void init(ServletConfig config) throws ServletException{
        myLog = MyLogger.getLogger("com.eltemex.util.servlet");
    }

    /** Processes requests for both HTTP GET and POST methods.
     * @param request servlet request
     * @param response servlet response
     */
    public void service(HttpServletRequest request,HttpServletResponse response)
        throws ServletException,IOException{
        // Kept for the catch blocks, which set the error attribute on its current request and then
        // forward with it.
        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request,response);
        String actFlag = serCtrl.getCurrentActFlag();
        if(actFlag.equals("pdf")){
            try{
                myLog.log(LogLevel.FINER,"JasperRptAct pdf action Start...");
                JasperPrint jpt = (JasperPrint)request.getAttribute("jasperPrt");
                if(jpt == null)
                    throw new UserException("err003");
                // The whole PDF is built in memory before anything is written, so the exact
                // Content-Length can be set below, and a failed export leaves the response
                // untouched for the error page.
                byte[] bytes = JasperExportManager.exportReportToPdf(jpt);
                // The charset appended to the content type is read from key "charset" of this
                // bundle; a missing key throws MissingResourceException, which lands in the
                // generic branch as expmsg "err001".
                ResourceBundle hRes = ServletCtrlUtil.getCurrCtrlUtil(request,response).getRsrBundle("com.eltemex.jsp.util.UtilPage");
                // An export that yields no bytes is shown to the user as message "inf021" instead
                // of an empty document.
                if(bytes == null || bytes.length == 0)
                    throw new UserException("inf021");
                response.setContentType("application/pdf;charset="+hRes.getString("charset"));
                response.setContentLength(bytes.length);
                ServletOutputStream ouputStream = response.getOutputStream();
                ouputStream.write(bytes, 0, bytes.length);
                ouputStream.flush();
                ouputStream.close();
                myLog.log(LogLevel.FINER,"JasperRptAct pdf action Finish.");
            }catch(UserException ue){
                serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
                myLog.log(LogLevel.INFO,"UserException",ue);
                serCtrl.toErrorPage();
            }catch(JRException ue){
                serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
                myLog.log(LogLevel.INFO,"JRException",ue);
                serCtrl.toErrorPage();
            }catch(Exception e){
                serCtrl.getCurrentReq().setAttribute("expmsg","err001");
                myLog.log(LogLevel.WARNING,"Exception",e);
                serCtrl.toErrorPage();
            }
        }else if(actFlag.equals("xls")){
            try{
                myLog.log(LogLevel.FINER,"JasperRptAct xsl action Start...");
                JasperPrint jpt = (JasperPrint)request.getAttribute("jasperPrt");
                if(jpt == null)
                    throw new UserException("err003");
                ResourceBundle hRes = ServletCtrlUtil.getCurrCtrlUtil(request,response).getRsrBundle("com.eltemex.jsp.util.UtilPage");
                // No Content-Length is set here, because the exporter streams the workbook
                // straight to the response and its size is not known in advance.
                response.setContentType("application/xls;charset="+hRes.getString("charset"));
                ServletOutputStream ouputStream = response.getOutputStream();
                JRXlsExporter exporter = new JRXlsExporter();
                exporter.setParameter(JRExporterParameter.JASPER_PRINT, jpt);
                exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, ouputStream);
                // Each report page is put on its own worksheet, so a three-page report gives a
                // workbook of three sheets.
                exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
                exporter.exportReport();
                myLog.log(LogLevel.FINER,"JasperRptAct xsl action Finish.");
            }catch(UserException ue){
                serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
                myLog.log(LogLevel.INFO,"UserException",ue);
                serCtrl.toErrorPage();
            }catch(JRException ue){
                serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
                myLog.log(LogLevel.INFO,"JRException",ue);
                serCtrl.toErrorPage();
            }catch(Exception e){
                serCtrl.getCurrentReq().setAttribute("expmsg","err001");
                myLog.log(LogLevel.WARNING,"Exception",e);
                serCtrl.toErrorPage();
            }
        }else if(actFlag.equals("print")){
        	try{
        	 	myLog.log(LogLevel.FINER,"JasperRptAct print action Start...");
        	 	 JasperPrint jpt = (JasperPrint)request.getAttribute("jasperPrt");
        	 	 if(jpt == null)
        	 	 		throw new UserException("err003");
        	 	 ServletCtrlUtil.getCurrCtrlUtil(request,response).getRsrBundle("com.eltemex.jsp.util.UtilPage");
                 // The body is a Java serialization stream, so the client must read it with an
                 // ObjectInputStream and have the JasperPrint class available.
                 response.setContentType("application/octet-stream");
                 ServletOutputStream ouputStream = response.getOutputStream();
                 // ObjectOutputStream writes its stream header as soon as it is built, before the
                 // object itself.
                 ObjectOutputStream oos = new ObjectOutputStream(ouputStream);
                 oos.writeObject(jpt);
                 oos.flush();
                 oos.close();
                 myLog.log(LogLevel.FINER,"JasperRptAct print action Finish.");
        	}catch(UserException ue){
        		 serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
                 myLog.log(LogLevel.INFO,"UserException",ue);
                 serCtrl.toErrorPage();
        	}catch(Exception e){
        		 serCtrl.getCurrentReq().setAttribute("expmsg","err001");
                 myLog.log(LogLevel.WARNING,"Exception",e);
                 serCtrl.toErrorPage();
        	}
        }else if(actFlag.equals("simplePrint")){
        	try{
        	 	myLog.log(LogLevel.FINER,"JasperRptAct simplePrint action Start...");
        	 	 // Every element of this Vector must be Serializable, otherwise writeObject throws
        	 	 // NotSerializableException and the generic branch reports "err001".
        	 	 Vector jpt = (Vector)request.getAttribute("simplePrint");
        	 	 if(jpt == null)
        	 	 		throw new UserException("err003");
        	 	 ServletCtrlUtil.getCurrCtrlUtil(request,response).getRsrBundle("com.eltemex.jsp.util.UtilPage");
                 response.setContentType("application/octet-stream");
                 ServletOutputStream ouputStream = response.getOutputStream();
                 ObjectOutputStream oos = new ObjectOutputStream(ouputStream);
                 oos.writeObject(jpt);
                 oos.flush();
                 oos.close();
                 myLog.log(LogLevel.FINER,"JasperRptAct simplePrint action Finish.");
        	}catch(UserException ue){
        		 serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
                 myLog.log(LogLevel.INFO,"UserException",ue);
                 serCtrl.toErrorPage();
        	}catch(Exception e){
        		 serCtrl.getCurrentReq().setAttribute("expmsg","err001");
                 myLog.log(LogLevel.WARNING,"Exception",e);
                 serCtrl.toErrorPage();
        	}
        }
    }
}
