/*
 * Front controller for the ship-berth screens. After confirming a session and a logged-in user, it
 * turns the control action flag into a chain of flow steps, then starts the chain with toNextPage.
 * Each step is either a servlet path with its own action flag or a JSP. Branches that write data
 * first check the user's right and stop at the err104 message page without starting any flow. Form
 * parameters become request attributes (shipBerthDo, seq_id, seqIds, selCriteria) that
 * ShipBerthAct and ShipBerthRptAct read in later steps. Several chains end by re-entering this
 * controller to redisplay a page.
 */
package com.eltemex.ctms.bms.voyage.servlet;

import com.eltemex.ctms.util.SysArg;
import com.eltemex.ctms.bms.voyage.ShipBerthDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletCtrlUtil;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ShipBerthCtrl extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response) 
        throws ServletException, IOException  
    {
        /*---------------------------------------------------------------------
         * GET is handled the same way as POST
         *---------------------------------------------------------------------
         */
        doPost(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException 
    {
        // A missing control object is handled as a lost session, like a missing user below.
        // Returning here keeps the final toNextPage from running.
        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);
        if (serCtrl == null) 
        {
            ServletCtrlUtil.lostSession(request, response);
            return;
        } 

        /*----------------------------------------------------------------------
         * 得到userInfo, 如果为空, 则转到公共错误页面, 提示user, Session已经过期
         * , 请重新登录
         *----------------------------------------------------------------------
         */
        SysUsersDO user = (SysUsersDO)serCtrl.getCurrentSession().getAttribute("userInfo");
        // The user object is needed later for the checkRight calls in the save, confirm and delete
        // branches.
        if (user == null)
        {
            ServletCtrlUtil.lostSession(request, response);
            return;
        }

        /*---------------------------------------------------------------------
         * 得到当前的Action flag
         *---------------------------------------------------------------------
         */
        String actFlag = serCtrl.getControlActFlag();

        /*---------------------------------------------------------------------
         * 2.2.1 - For New
         *---------------------------------------------------------------------
         */
        if (actFlag.equals("new"))
        {
            // A blank registration form needs no data step, so the chain is only the JSP.
            serCtrl.addFlowElement("/ctms/bms/voyage/ShipBerthReg.jsp", "", "");
        }

        /*---------------------------------------------------------------------
         * 2.2.2 - For Update
         *---------------------------------------------------------------------
         */
        else if (actFlag.equals("update")) 
        {
        	// An attribute already set takes precedence over the form parameter. When this branch
        	// runs as the save chain's refresh step, doSave has left the id returned by bean.save
        	// there. A record submitted without seq_id is therefore reopened with its new id
        	// instead of as a blank form.
        	if (request.getAttribute("seq_id") == null)
        		request.setAttribute("seq_id", serCtrl.getIntegerParameter("seq_id"));
        	// The open step must come before the JSP, because it loads the record the JSP shows.
        	serCtrl.addFlowElement("/ShipBerthAct", "open", "");
        	serCtrl.addFlowElement("/ctms/bms/voyage/ShipBerthReg.jsp", "", "");
        }

        /*---------------------------------------------------------------------
         * 2.2.3 - For View
         *---------------------------------------------------------------------
         */
        else if (actFlag.equals("view")) 
        {
        	// Same seq_id lookup as update; only the JSP that ends the chain differs.
        	if (request.getAttribute("seq_id") == null)
        		request.setAttribute("seq_id", serCtrl.getIntegerParameter("seq_id"));
        		
        	serCtrl.addFlowElement("/ShipBerthAct", "open", "");
        	serCtrl.addFlowElement("/ctms/bms/voyage/ShipBerthView.jsp", "", "");
        }

        /*---------------------------------------------------------------------
         * 2.2.4 - For Save
         *---------------------------------------------------------------------
         */
        else if (actFlag.equals("save")) 
        {
            // Without the input right, err104 is shown. Returning skips the toNextPage at the end,
            // so no flow runs.
            if (!user.checkRight(SysArg.SHIP_BERTH_INPUT)) 
            {
                serCtrl.toMessagePage("err104");
                return;
            }
          
            // seq_id stays null for a new record, and that decides the third argument of the save
            // step below. companyDesc and shipDesc are assigned as fields directly, not through
            // setters.
            ShipBerthDO d = new ShipBerthDO();
            d.setSeqId(serCtrl.getIntegerParameter("seq_id"));
            d.setCompanyId(serCtrl.getStringParameter("company_id"));
            d.setShipId(serCtrl.getStringParameter("ship_id"));
            d.setRemarks(serCtrl.getStringParameter("remarks"));
            d.setCargoDesc(serCtrl.getStringParameter("cargo_desc"));
            d.setIoType(serCtrl.getStringParameter("io_type"));
            
            d.companyDesc = serCtrl.getStringParameter("companyDesc");
            d.shipDesc = serCtrl.getStringParameter("shipDesc");
            
            // berth_date in yyyy-MM-dd form and the hour from berth_time are concatenated and
            // parsed with pattern yyyy-MM-ddHH. A missing hour becomes 00, so a date alone means
            // hour 0 of that day, and hour 14 means 14:00.
            String t = serCtrl.getStringParameter("berth_time");
            if (t == null)
            	t = "00";
            d.setBerthTime(DateUtil.strToTimestamp(request.getParameter("berth_date")+t, "yyyy-MM-ddHH"));
            
            // doSave reads this object, so it must be set before the chain starts. The save step
            // carries the registration JSP as its third argument only for a new record (null
            // seq_id); for an existing record that argument is empty. Both chains then end with
            // this controller's update branch, which reopens the saved record.
            request.setAttribute("shipBerthDo", d);

            /*---------------------------------------------------------------------
             * Save Berth Plan
             *               
            */
            if (d.getSeqId() == null)
            	serCtrl.addFlowElement("/ShipBerthAct", "save", "/ctms/bms/voyage/ShipBerthReg.jsp");
            else
            	serCtrl.addFlowElement("/ShipBerthAct", "save", "");

            /*---------------------------------------------------------------------
             * Refresh the page
            */
            serCtrl.addFlowElement("/ShipBerthCtrl", "update", "");
        }
        
        /*---------------------------------------------------------------------
         * 2.2.5 - For Confirm
         *---------------------------------------------------------------------
         */
        else if (actFlag.equals("confirm")) 
        {
            // Confirming needs its own right, separate from the input and delete rights.
            if (!user.checkRight(SysArg.SHIP_BERTH_CONFIRM)) 
            {
                serCtrl.toMessagePage("err104");
                return;
            }
          
            // Only seq_id is filled, and doConfirm adds the confirm user. The confirmInit step
            // that follows rebuilds the confirmation list from the berth_date, status and to_date
            // parameters.
            ShipBerthDO d = new ShipBerthDO();
            d.setSeqId(serCtrl.getIntegerParameter("seq_id"));
            
            request.setAttribute("shipBerthDo", d);

            /*---------------------------------------------------------------------
             * Confirm Berth Plan
             *               
            */
            serCtrl.addFlowElement("/ShipBerthAct", "confirm", "");

            /*---------------------------------------------------------------------
             * Refresh the page
            */
            serCtrl.addFlowElement("/ShipBerthCtrl", "confirmInit", "");
        }
        
        /*---------------------------------------------------------------------
         * 2.2.6 - For Delete
         *---------------------------------------------------------------------
         */
        else if (actFlag.equals("delete")) 
        {
            // The delete right is checked the same way as the other write branches.
            if (!user.checkRight(SysArg.SHIP_BERTH_DELETE)) 
            {
                serCtrl.toMessagePage("err104");
                return;
            }
                        
			/*---------------------------------------------------------------------
			 * 得到page发送过来的选择
			*/	
			String[] mNos = request.getParameterValues("selCheck");
			// getParameterValues gives null when no box is ticked; seqIds then stays unset and
			// doDelete stops with err003. The chain refreshes through planInit, which reads only
			// berth_date and to_date, so the query branch's other filters and paging are not
			// reapplied.
			if (mNos != null)
				request.setAttribute("seqIds", mNos);

            /*---------------------------------------------------------------------
             * Delete Berth Plan
             *               
            */
            serCtrl.addFlowElement("/ShipBerthAct", "delete", "");

            /*---------------------------------------------------------------------
             * Refresh the page
            */
            serCtrl.addFlowElement("/ShipBerthCtrl", "planInit", "");
        }

        /*---------------------------------------------------------------------
         * 2.2.x - For planInit
         *---------------------------------------------------------------------
         */
        else if (actFlag.equals("planInit")) 
        {
        	// When the form gives no berth_date, it defaults to the current moment, including the
        	// time of day. to_date is added only when sent.
        	Hashtable hs = new Hashtable();
        	String t = serCtrl.getStringParameter("berth_date");
    		if (t != null)
    			hs.put("berth_date", DateUtil.strToTimestamp(t));
    		else
    			hs.put("berth_date", new Timestamp(Calendar.getInstance().getTimeInMillis()));
    		t = serCtrl.getStringParameter("to_date");
    		if (t != null)
    			hs.put("to_date", DateUtil.strToTimestamp(t));
    			
        	request.setAttribute("selCriteria", hs);
        	
            serCtrl.addFlowElement("/ShipBerthAct", "query", "");
            serCtrl.addFlowElement("/ctms/bms/voyage/ShipBerthPlanPlat.jsp", "", "");
        }

        /*---------------------------------------------------------------------
         * 2.2.z - For confirmInit
         *---------------------------------------------------------------------
         */
        else if (actFlag.equals("confirmInit")) 
        {
        	// Same as planInit plus an optional status filter; the chain ends at the confirmation
        	// JSP instead of the plan JSP.
        	Hashtable hs = new Hashtable();
        	String t = serCtrl.getStringParameter("berth_date");
    		if (t != null)
    			hs.put("berth_date", DateUtil.strToTimestamp(t));
    		else
    			hs.put("berth_date", new Timestamp(Calendar.getInstance().getTimeInMillis()));
    		t = serCtrl.getStringParameter("status");
    		if (t != null)
    			hs.put("status", t);
    		t = serCtrl.getStringParameter("to_date");
    		if (t != null)
    			hs.put("to_date", DateUtil.strToTimestamp(t));

        	request.setAttribute("selCriteria", hs);
        	
            serCtrl.addFlowElement("/ShipBerthAct", "query", "");
            serCtrl.addFlowElement("/ctms/bms/voyage/ShipBerthConfirm.jsp", "", "");
        }

        /*---------------------------------------------------------------------
         * 2.2.x - For Query
         *---------------------------------------------------------------------
         */
        else if (actFlag.equals("query")) 
        {
        	// Unlike planInit there is no default date. Every filter, including the page number,
        	// is added only when present, so an empty form gives an empty table.
        	Hashtable hs = new Hashtable();
    		String tmpStr = serCtrl.getStringParameter("berth_date");
    		if (tmpStr != null)
    			hs.put("berth_date", DateUtil.strToTimestamp(tmpStr));

    		tmpStr = serCtrl.getStringParameter("ship_id");
    		if (tmpStr != null)
    			hs.put("ship_id", tmpStr);

    		tmpStr = serCtrl.getStringParameter("company_id");
    		if (tmpStr != null)
    			hs.put("company_id", tmpStr);

    		tmpStr = serCtrl.getStringParameter("io_type");
    		if (tmpStr != null)
    			hs.put("io_type", tmpStr);

    		tmpStr = serCtrl.getStringParameter("confirm_user_id");
    		if (tmpStr != null)
    			hs.put("confirm_user_id", tmpStr);

    		tmpStr = serCtrl.getStringParameter("status");
    		if (tmpStr != null)
    			hs.put("status", tmpStr);
    			    			
			// page is stored as an Integer; the other non-date filters are stored as strings.
			Integer page = serCtrl.getIntegerParameter("page");
			if (page != null)
				hs.put("page", page);
    			
    		tmpStr = serCtrl.getStringParameter("to_date");
    		if (tmpStr != null)
    			hs.put("to_date", DateUtil.strToTimestamp(tmpStr));

    		request.setAttribute("selCriteria", hs);

            serCtrl.addFlowElement("/ShipBerthAct", "query", "");
            serCtrl.addFlowElement("/ctms/bms/voyage/ShipBerthPlanPlat.jsp", "", "");
        }

        /*---------------------------------------------------------------------
         * 2.2.x - For dayRpt
         *---------------------------------------------------------------------
         */
        else if (actFlag.equals("dayRpt")) 
        {
        	// Report criteria use the keys berthDate and ioType, not the underscore keys of the
        	// list queries. ShipBerthRptAct reads ioType from this table and passes the whole
        	// table to the report as its parameters. The default date is today formatted as
        	// yyyy-MM-dd and parsed back, so it is built from the date text alone, unlike
        	// planInit's current moment.
        	Hashtable hs = new Hashtable();
    		String tmpStr = serCtrl.getStringParameter("berth_date");
    		if (tmpStr != null)
    			hs.put("berthDate", DateUtil.strToTimestamp(tmpStr));
    		else
    			hs.put("berthDate", DateUtil.strToTimestamp(DateUtil.getNowStr("yyyy-MM-dd")));

    		tmpStr = serCtrl.getStringParameter("io_type");
    		if (tmpStr != null)
    			hs.put("ioType", tmpStr);

			request.setAttribute("selCriteria", hs);

            // The report step leaves the filled report under jasperPrt. The JasperRptAct step then
            // acts on it with its pdf flag, with error.jsp as its third argument.
            serCtrl.addFlowElement("/ShipBerthRptAct", "dayRpt", "");
			 serCtrl.addFlowElement("/JasperRptAct", "pdf", "error.jsp");
			 
        }

        /*---------------------------------------------------------------------
         * 2.2.x - For RptPrint
         *---------------------------------------------------------------------
         */
        else if (actFlag.equals("RptPrint")) 
        {
        	// As in dayRpt, berthDate is stored as a Timestamp, and the same dayRpt step fills
        	// the report.
        	Hashtable hs = new Hashtable();
    		String tmpStr = serCtrl.getStringParameter("berth_date");
    		if (tmpStr != null)
    			hs.put("berthDate", DateUtil.strToTimestamp(tmpStr));
    		else
    			hs.put("berthDate", DateUtil.strToTimestamp(DateUtil.getNowStr("yyyy-MM-dd")));

    		tmpStr = serCtrl.getStringParameter("io_type");
    		if (tmpStr != null)
    			hs.put("ioType", tmpStr);

			request.setAttribute("selCriteria", hs);

            serCtrl.addFlowElement("/ShipBerthRptAct", "dayRpt", "");
			 // The only difference from dayRpt is this step's action: print instead of pdf.
			 serCtrl.addFlowElement("/JasperRptAct", "print", "error.jsp");
        }

        /*---------------------------------------------------------------------
         * 3 - moving to next page
         *---------------------------------------------------------------------
         */
         serCtrl.toNextPage();
	}
}
