/*
 * Sends a filled JasperReports print to the client, or serves the images that an earlier HTML
 * export of it produced. The act flag comes from ServletFlowCtrl. The "html", "pdf", "xls" and
 * "print" flags write the JasperPrint held in request attribute "jasperPrt" in that format. An
 * empty flag instead returns image bytes from the session map "IMAGES_MAP", looked up by the
 * "image" parameter. That map is only filled by an HTML export in the same session, whose image
 * URIs point back to this servlet, so the HTML request must come before its image requests. Errors
 * set "errmsg" or "expmsg" and forward to the error page.
 */
package com.eltemex.rms.servlet;

import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Controller 的 Servlet
 */

public class JasperRptOutputAct extends HttpServlet {

	/**
	 * Set in init; service assumes the container has called init first.
	 */
	private Logger myLog = null;

	public void init(ServletConfig config) throws ServletException {

		myLog = MyLogger.getLogger("com.eltemex.rms.servlet");

	}


	/**
	 * 根据 actFlag 输出报表(html/pdf/xls/print)，无 actFlag 时输出 html 报表中的图片
	 */
	public void service(HttpServletRequest request, HttpServletResponse response)

	throws ServletException, IOException {

		ServletFlowCtrl serCtrl = ServletFlowCtrl
				.getCurrFlowCtrl(request, response);

		String actFlag = serCtrl.getCurrentActFlag();

		try {

			myLog.log(LogLevel.FINER, "JasperRptOutputAct Start...");

			// A request with no act flag is an image fetch issued by HTML output from this
			// servlet.
			if (actFlag == null || actFlag.equalsIgnoreCase("")) {
				Map imagesMap = (Map) request.getSession().getAttribute(
						"IMAGES_MAP");

				if (imagesMap != null) {
					String imageName = request.getParameter("image");

					// If the session has no map or no image parameter is given, nothing is written
					// and the response stays empty.
					if (imageName != null) {
						byte[] imageData = (byte[]) imagesMap.get(imageName);

						// An unknown image name gets a 404 rather than an empty body.
						if (imageData == null) {
							response.sendError(HttpServletResponse.SC_NOT_FOUND);
							return;
						}

						response.setContentLength(imageData.length);
						ServletOutputStream ouputStream = response
								.getOutputStream();
						ouputStream.write(imageData, 0, imageData.length);
						ouputStream.flush();
						ouputStream.close();
					}
				}
			}else{
			// 从Request中取出数据
			JasperPrint jpt = (JasperPrint) request
					.getAttribute("jasperPrt");

			// Every export flag needs the print from an earlier step, otherwise err003 is shown.
			if (jpt == null) {

				throw new UserException("err003");

			}

			if (actFlag.equals("html")) {

				response.setContentType("text/html;charset=GBK");

				ServletOutputStream ouputStream = response.getOutputStream();

				JRHtmlExporter exporter = new JRHtmlExporter();

				// A fresh map replaces the session's map on each HTML export. It is stored before
				// exportReport so that the exporter's image entries, written into this same
				// object, are there for later image requests.
				Map imagesMap = new HashMap ();

				//额外加一句，存放入session

				request.getSession().setAttribute("IMAGES_MAP", imagesMap);

				exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING,
						"GBK");

				exporter.setParameter(JRHtmlExporterParameter.IMAGES_MAP,

				imagesMap);

				// The exporter appends each image's name to this prefix, so the browser requests
				// the images from this servlet with the empty-flag path.
				exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI,

				"JasperRptOutputAct?image=");

				exporter.setParameter(JRExporterParameter.JASPER_PRINT, jpt);

				exporter.setParameter(JRExporterParameter.OUTPUT_STREAM,

				ouputStream);

				exporter.exportReport();

			}

			else if (actFlag.equals("pdf")) {

				// The whole PDF is built in memory first so that its length can be set as the
				// content length.
				byte[] bytes = JasperExportManager.exportReportToPdf(jpt);

				if (bytes == null || bytes.length == 0) {

					throw new UserException("inf021");

				}

				response.setContentType("application/pdf;charset=GBK");

				response.setContentLength(bytes.length);

				ServletOutputStream ouputStream = response.getOutputStream();

				ouputStream.write(bytes, 0, bytes.length);

				ouputStream.flush();

				ouputStream.close();

			}

			else if (actFlag.equals("xls")) {

				response.setContentType("application/xls;charset=GBK");

				ServletOutputStream ouputStream = response.getOutputStream();

				JRXlsExporter exporter = new JRXlsExporter();

				exporter.setParameter(JRExporterParameter.JASPER_PRINT, jpt);

				exporter.setParameter(JRExporterParameter.OUTPUT_STREAM,

				ouputStream);

				// Each report page becomes its own worksheet.
				exporter.setParameter(

				JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET,

				java.lang.Boolean.TRUE);

				exporter.exportReport();

			}

			else if (actFlag.equals("print")) {

				response.setContentType("application/octet-stream");

				ServletOutputStream ouputStream = response.getOutputStream();

				// "print" sends the JasperPrint as a Java-serialized object, so the reader must
				// deserialize it with compatible JasperReports classes.
				ObjectOutputStream oos = new ObjectOutputStream(ouputStream);

				oos.writeObject(jpt);

				oos.flush();

				oos.close();

			}
			}

			// An act flag other than the four handled ones falls through, and nothing is written.
			myLog.log(LogLevel.FINER, "JasperRptOutputAct Finish.");

		}
		catch (UserException ue) {

			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

			myLog.log(LogLevel.INFO, "UserException", ue);

			serCtrl.toErrorPage();

		}
		catch (JRException ue) {

			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

			myLog.log(LogLevel.INFO, "JRException", ue);

			serCtrl.toErrorPage();

		}
		catch (Exception e) {

			// Unexpected failures show the fixed code err001, not the exception text, which goes
			// only to the log.
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");

			//自己无法处理之异常讯息送事件纪录档
			myLog.log(LogLevel.WARNING, "Exception", e);

			//将应用程式导至错误讯息画面
			serCtrl.toErrorPage();

		}

	}

}
