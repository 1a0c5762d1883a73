/*
 * Builds a GBK text export, in XML form, of equipment-receipt or proxy requests for the req_no
 * values a user picked, and returns it as the HTTP response. service reads an action flag. "eir"
 * or "proxy" fills request attribute EDI_DATA from getEirDATA or getProxyDATA, then queues a flow
 * element naming this servlet with action "output". The "output" branch reads EDI_DATA back and
 * writes it out. Both builders make one IN clause with a placeholder per number and run a header
 * query and a detail query, each ordered by req_no. They merge the two cursors in step so each
 * header's detail lines follow it.
 */
package com.eltemex.ctms.edi.servlet;

import com.eltemex.servlet.ControlServlet;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.StringUtil;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.logging.LogLevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * EDI电子化传输数据接口
 */
public class DataInterchangeCtrl extends ControlServlet {

	private static final String EDI_EIR = "";
	private static final String EDI_PROXY = "";

	/**
	 * The service method of the servlet. <br>
	 * 
	 * @param request
	 *            the request send by the client to the server
	 * @param response
	 *            the response send by the server to the client
	 * @throws ServletException
	 *             if an error occurred
	 * @throws IOException
	 *             if an error occurred
	 */
	public void service(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		myLog.log(LogLevel.FINE, "EirDataInterchangeCtrl start...");
		super.service(req, res);

		// 进行操作流程控制
		ServletFlowCtrl flowCtrl = ServletFlowCtrl.getCurrFlowCtrl(req, res);
		// A null flow controller or user is treated as a lost session; returning at once keeps the
		// rest of the method from touching the response.
		if (flowCtrl == null) {
			myLog
					.log(LogLevel.WARNING,
							"EirDataInterchangeCtrl will cancel due to session lost.");
			ServletFlowCtrl.lostSession(req, res);
			return;
		}
		SysUsersDO user = getUser(flowCtrl);
		if (user == null) {
			myLog.log(LogLevel.WARNING, "Session Lost!");
			ServletFlowCtrl.lostSession(req, res);
			return;
		}
		// An action_flag request attribute takes precedence over the flow controller's flag. It is
		// removed once read, so a later pass through this servlet in the same request falls back
		// to the controller's flag.
		String actFlag = (String) req.getAttribute("action_flag");
		if (actFlag == null) {
			actFlag = flowCtrl.getControlActFlag();
		} else {
			req.removeAttribute("action_flag");
		}
		System.out.print(new StringBuffer("####").append(actFlag).toString());

		// With no flag, the ediType parameter is passed on as action_flag for the upload page, and
		// that page is queued.
		if (actFlag == null || actFlag.equalsIgnoreCase("")) {
			// 既没有提交操作结果,又没有传入功能代码,所以进行进入界面环节
			req.setAttribute("action_flag", req.getParameter("ediType"));
			flowCtrl.addFlowElement("ctms/edi/DataTransferUpload.jsp", "", "");
		} else if (actFlag.equalsIgnoreCase("eir")) {
			// 出入场通知
			String[] reqNos = req.getParameterValues("req_no");
			// With no req_no parameters, EDI_DATA is never set, so the output branch finds null
			// and shows the info dialog. The same guard keeps empty arrays out of the builders.
			if (reqNos != null && reqNos.length > 0) {
				req.setAttribute("EDI_DATA", getEirDATA(reqNos));
			}
			flowCtrl.addFlowElement("DataInterchangeCtrl", "output",
					"util/SysInfoDialog.jsp");
		} else if (actFlag.equalsIgnoreCase("proxy")) {
			// 代理箱通知
			String[] reqNos = req.getParameterValues("req_no");
			if (reqNos != null && reqNos.length > 0) {
				req.setAttribute("EDI_DATA", getProxyDATA(reqNos));
			}
			flowCtrl.addFlowElement("DataInterchangeCtrl", "output",
					"util/SysInfoDialog.jsp");
		} else if (actFlag.equalsIgnoreCase("output")) {
			// The builders write bytes with the platform default charset. toString decodes them
			// with that same default, and the text is then re-encoded as GBK to match the content
			// type.
			res.setContentType("text/xml;charset=GBK");
			ByteArrayOutputStream bOut = (ByteArrayOutputStream) req
					.getAttribute("EDI_DATA");
			// An empty buffer, from a builder that hit an exception, falls through to the dialog.
			// The "NO DATA FOUND" error element is non-empty, so it is written like real data.
			if (bOut != null && bOut.size() > 0) {
				ServletOutputStream outputStream = res.getOutputStream();
				outputStream.write(bOut.toString().getBytes("GBK"));
				outputStream.flush();
				outputStream.close();
				// Returning skips toNextPage, because the response body has already been written
				// and closed.
				return;
			}
			flowCtrl.addFlowElement("util/SysInfoDialog.jsp", "", "");
		}
		flowCtrl.toNextPage();
		myLog.log(LogLevel.FINE, "EirDataInterchangeCtrl end...");
	}

	/**
	 * 功能描述：获取箱的出入场通知信息
	 * 
	 * @param reqNos
	 * @return
	 */
	public OutputStream getEirDATA(String[] reqNos){
		// The buffer is always returned; after an exception it is emptied, so the caller gets no
		// partial XML. service casts the result back to ByteArrayOutputStream, so it must stay that type.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Connection conn = null;
		PreparedStatement stmt = null, stmt2 = null;
		try {
			conn = DBTools.getConnection();
			// For three numbers this yields "WHERE req_no in (?,?,?) ORDER BY req_no". Placeholder
			// i+1 is bound to reqNos[i] in both statements, since they share this clause.
			String whereStr = "WHERE req_no in (";
			for (int i = 0; i < reqNos.length; i++) {
				whereStr += "?";
				if (i == reqNos.length - 1) {
					whereStr += ")";
				} else {
					whereStr += ",";
				}
			}
			whereStr+=" ORDER BY req_no";
			System.out.println(new StringBuffer("GET EIR DATA:").append(whereStr).toString());

			stmt = conn.prepareStatement(new StringBuffer(
					"SELECT * FROM YMS_EQUIPMENT_RECEIPT ").append(whereStr)
					.toString());
			stmt2=conn.prepareStatement(new StringBuffer(
				"SELECT * FROM YMS_ER_DESTINATION ").append(whereStr)
				.toString());
			for (int i = 0; i < reqNos.length; i++) {
				stmt.setString(i + 1, reqNos[i]);
				stmt2.setString(i + 1, reqNos[i]);
			}
			
			ResultSet rst = stmt.executeQuery();
			ResultSet rst2 = stmt2.executeQuery();
			// destReqNo holds the req_no at the detail cursor, or "" once the detail rows run out.
			// The first detail row is read before any header so the comparison below has a value.
			String destReqNo="";
			if(rst2.next()){
				destReqNo=rst2.getString("req_no");
			}

			// Both result sets are sorted by req_no, so a header's detail rows sit together at the
			// detail cursor. For example, headers A,B and details A,A,B give A two DEST lines and
			// B one.
			if (rst.next()) {
				out.write("<DATA>\r\n".getBytes());
				do {
					out.write("<EIR>\r\n".getBytes());

					// An HD line is a fixed sequence of "||"-separated values ending with SELF and
					// no trailing separator. Position alone identifies each field, so reordering
					// these writes changes the format.
					out.write("<HD>".getBytes());
					// REQ_NO and CONTAINER_NO go through String.valueOf rather than toXML, so a
					// null column is written as the text "null".
					String reqNo = rst.getString("REQ_NO");
					out.write(new StringBuffer(String.valueOf(reqNo)).append("||")
							.toString().getBytes());
					out.write(new StringBuffer(String.valueOf(rst.getString("CONTAINER_NO")))
							.append("||").toString().getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("BL_NO"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("REQ_TYPE"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("OPTIONAL1"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("GOODS_DESC"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("GOODS_GW"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("GOODS_QUANTITY"))).append("||")
							.toString().getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("CT_OUT_STATUS"))).append("||")
							.toString().getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("CT_IN_STATUS"))).append("||")
							.toString().getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("CONSIGNER"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("C_CONTACT"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("C_PHONE"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("CONSIGNEE"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("CS_CONTACT"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("CS_PHONE"))).append("||").toString()
							.getBytes());
					// Timestamps use the "yyyy-MM-dd HH:mm" pattern, wrapped in noNullString.
					out.write(new StringBuffer(StringUtil.noNullString(DateUtil
							.getDateFormat(rst.getTimestamp("PRE_LDG_TIME"),
									"yyyy-MM-dd HH:mm"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.noNullString(DateUtil
							.getDateFormat(rst.getTimestamp("PRE_BK_TIME"),
									"yyyy-MM-dd HH:mm"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("CARRIER_NO"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("VEHICLE1_NO"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("VEHICLE2_NO"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("REMARKS"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("REQ_USER_ID"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.noNullString(DateUtil
							.getDateFormat(rst.getTimestamp("REQ_DATE"),
									"yyyy-MM-dd HH:mm"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("STATUS"))).append("||").toString()
							.getBytes());
					out.write(StringUtil.toXML(rst.getString("SELF")).getBytes());
					out.write("</HD>\r\n".getBytes());
					// Detail lines are written only while the detail cursor's req_no equals this
					// header's.
					if (reqNo.equals(destReqNo)) {
						do {
							out.write("<DEST>".getBytes());
							out.write(new StringBuffer(String.valueOf(reqNo)).append("||").toString()
									.getBytes());
							out.write(new StringBuffer(StringUtil.toXML(rst2
									.getString("ADDRESS"))).append("||").toString()
									.getBytes());
							out.write(new StringBuffer(StringUtil.toXML(rst2
									.getString("CONTACT"))).append("||").toString()
									.getBytes());
							out.write(StringUtil.toXML(rst2
									.getString("PHONE_NO")).getBytes());
							out.write("</DEST>\r\n".getBytes());
	
							// Advancing after each DEST line ends the inner loop when the next
							// detail row belongs to another header, or when none remain (""
							// matches no header number).
							if (rst2.next()) {
								destReqNo=rst2.getString("req_no");
							}else{
								destReqNo="";
							}
						} while (reqNo.equals(destReqNo));
					}
					out.write("</EIR>\r\n".getBytes());
				} while (rst.next());
				rst.close();
				stmt2.close();
				stmt.close();
				out.write("</DATA>\r\n".getBytes());
			} else {
				// With no header rows, the buffer holds a single ERROR element instead of a DATA
				// block.
				out.write("<ERROR>NO DATA FOUND</ERROR>\r\n".getBytes());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			out.reset();
		} finally {
			// The statements are closed before the connection they came from; any failure while
			// closing is only printed.
			try {
				if(stmt2!=null){
					stmt2.close();
				}
				if(stmt!=null){
					stmt.close();
				}
				if(conn!=null){
					conn.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return out;
	}

	/**
	 * 功能描述：获取箱的代理箱单信息
	 * 
	 * @param reqNos
	 * @return
	 */
	public OutputStream getProxyDATA(String[] reqNos){
		// As in getEirDATA, the same buffer is always returned, and it is emptied if an exception
		// occurs.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Connection conn = null;
		PreparedStatement stmt = null, stmt2 = null;
		try {
			conn = DBTools.getConnection();
			// The clause is built exactly as for the EIR export, so both statements bind reqNos in
			// the same order.
			String whereStr = "WHERE req_no in (";
			for (int i = 0; i < reqNos.length; i++) {
				whereStr += "?";
				if (i == reqNos.length - 1) {
					whereStr += ")";
				} else {
					whereStr += ",";
				}
			}
			whereStr+=" ORDER BY req_no";
			stmt = conn.prepareStatement(new StringBuffer(
					"SELECT * FROM BMS_PROXY_REQ ").append(whereStr).toString());
			stmt2=conn.prepareStatement(new StringBuffer(
			"SELECT * FROM BMS_PROXY_CONTAINER_DT ").append(whereStr)
			.toString());
			for (int i = 0; i < reqNos.length; i++) {
				stmt.setString(i + 1, reqNos[i]);
				stmt2.setString(i + 1, reqNos[i]);
			}
			ResultSet rst = stmt.executeQuery();
			ResultSet rst2 = stmt2.executeQuery();
			// Detail rows from BMS_PROXY_CONTAINER_DT are merged by req_no the same way as the EIR
			// destinations.
			String destReqNo="";
			if(rst2.next()){
				destReqNo=rst2.getString("req_no");
			}
			if (rst.next()) {
				out.write("<DATA>\r\n".getBytes());
				do {
					out.write("<PROXY>\r\n".getBytes());

					out.write("<HD>".getBytes());
					// PROXY_TYPE decides whether this header gets a BK line built from its own
					// columns or CT lines taken from detail rows.
					String reqNo=rst.getString("REQ_NO");
					String reqType=rst.getString("PROXY_TYPE");
					out.write(new StringBuffer(String.valueOf(reqNo)).append("||")
							.toString().getBytes());
					out.write(new StringBuffer(String.valueOf(reqType)).append("||")
							.toString().getBytes());
					// OPA_DATE is written as a date only ("yyyy-MM-dd"), while REQ_DATE below
					// keeps hours and minutes.
					out.write(new StringBuffer(StringUtil.noNullString(DateUtil
							.getDateFormat(rst.getTimestamp("OPA_DATE"),
									"yyyy-MM-dd"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("BL_NO"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("CONSIGNER"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("CONTACT"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("PHONE_NO"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("REMARKS"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("STATUS"))).append("||").toString()
							.getBytes());
					out.write(new StringBuffer(StringUtil.toXML(rst
							.getString("REQ_USER_ID"))).append("||").toString()
							.getBytes());
					// REQ_DATE closes the HD line, with no trailing separator.
					out.write(StringUtil.noNullString(DateUtil
							.getDateFormat(rst.getTimestamp("REQ_DATE"),
									"yyyy-MM-dd HH:mm")).getBytes());
					out.write("</HD>\r\n".getBytes());
					// For type "B" the detail cursor is not advanced; the goods description,
					// request type and OPA_QTY come from the header row.
					if(reqType.equals("B")){
						out.write("<BK>".getBytes());
						out.write(new StringBuffer(String.valueOf(reqNo)).append("||")
								.toString().getBytes());
						out.write(new StringBuffer(StringUtil.toXML(rst
								.getString("GOODS_DESC"))).append("||").toString()
								.getBytes());
						out.write(new StringBuffer(StringUtil.toXML(rst
								.getString("REQ_TYPE"))).append("||").toString()
								.getBytes());
						out.write(new StringBuffer(StringUtil.toXML(rst
								.getString("OPA_QTY"))).append("||").toString()
								.getBytes());
						out.write("</BK>\r\n".getBytes());
					}else if (reqNo.equals(destReqNo)) {
						do {
							out.write("<CT>".getBytes());
							out.write(new StringBuffer(String.valueOf(reqNo)).append("||").toString()
									.getBytes());
							out.write(new StringBuffer(StringUtil.toXML(rst2
									.getString("CONTAINER_NO"))).append("||").toString()
									.getBytes());
							out.write(new StringBuffer(StringUtil.toXML(rst2
									.getString("GOODS_DESC"))).append("||").toString()
									.getBytes());
							out.write(new StringBuffer(StringUtil.toXML(rst2
									.getString("REQ_TYPE"))).append("||").toString()
									.getBytes());
							out.write(new StringBuffer(StringUtil.toXML(rst2
									.getString("REQ_QTY"))).append("||").toString()
									.getBytes());
							out.write(StringUtil.toXML(rst2
									.getString("OPA_UNIT")).getBytes());
							out.write("</CT>\r\n".getBytes());
	
							if (rst2.next()) {
								destReqNo=rst2.getString("req_no");
							}else{
								destReqNo="";
							}
						} while (reqNo.equals(destReqNo));
					}
					out.write("</PROXY>\r\n".getBytes());
				} while (rst.next());
				rst.close();
				stmt2.close();
				stmt.close();
				out.write("</DATA>\r\n".getBytes());
			} else {
				// No matching header rows gives the same ERROR element as the EIR export.
				out.write("<ERROR>NO DATA FOUND</ERROR>\r\n".getBytes());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			out.reset();
		} finally {
			try {
				if(stmt2!=null){
					stmt2.close();
				}
				if(stmt!=null){
					stmt.close();
				}
				if(conn!=null){
					conn.close();
				}
				// flush and close on a ByteArrayOutputStream have no effect, so the returned
				// buffer stays readable by service.
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return out;
	}
}
