/*
 * Runs the ship-berth data operations in the flow that ShipBerthCtrl builds. doGet reads the
 * current step's action flag and runs one of five handlers: save, open, query, confirm or delete.
 * Each handler reads its input from a request attribute left by the controller or an earlier step,
 * calls the shared ShipBerthBean, and writes its output back as a request attribute for the next
 * step or JSP. On success it advances with toNextPage. A UserException puts its message under
 * errmsg, and any other exception puts err001 under expmsg; both end at toErrorPage. POST goes
 * through the same dispatch.
 */
package com.eltemex.ctms.bms.voyage.servlet;

import com.eltemex.ctms.bms.voyage.ShipBerthBean;
import com.eltemex.ctms.bms.voyage.ShipBerthDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 * ShipBerthAct.java
 *
 * Description:
 * To view(add/update/delete/confirm) the 船期
 *
 */
public class ShipBerthAct extends HttpServlet {

    /**
     * A single bean instance is created in init and used by every request this servlet handles.
     */
    private ShipBerthBean bean = null;

    /*---------------------------------------------------------------------
     * Setp: 0. Logger declaration
     *---------------------------------------------------------------------
     */
    private Logger myLog = null;

    /*---------------------------------------------------------------------
     * Setp: 1. Servlet Initialize
     *---------------------------------------------------------------------
     */
    public void init(ServletConfig config)
        throws ServletException
    {
        super.init(config);
        // Created once here; doSave, doOpen, doQuery, doConfirm and doDelete all call this
        // instance.
        bean = new ShipBerthBean();
        myLog = MyLogger.getLogger("com.eltemex.ctms.bms.voyage.servlet");
    }

    /*---------------------------------------------------------------------
     * Setp: 2. The do(Get/Post) method of this servlet
     *            
     *---------------------------------------------------------------------
     */

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        /*---------------------------------------------------------------------
         * 2.1 - Get ServletCtrlUtil Object
         *---------------------------------------------------------------------
         */
        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);

        /*---------------------------------------------------------------------
         * 2.2 - do handlers for current Action flag
         *---------------------------------------------------------------------
         */	
        String actFlag = serCtrl.getCurrentActFlag();

        /*---------------------------------------------------------------------
         * 2.2.1 - For SAVE
         *---------------------------------------------------------------------
         */
        if (actFlag.equals("save"))
        	doSave(serCtrl);

        /*---------------------------------------------------------------------
         * 2.2.2 - For OPEN
         *---------------------------------------------------------------------
         */
        else if (actFlag.equals("open"))
        	doOpen(serCtrl);

        /*---------------------------------------------------------------------
         * 2.2.3 - For QUERY
         *---------------------------------------------------------------------
         */
        else if (actFlag.equals("query"))
        	doQuery(serCtrl);

        /*---------------------------------------------------------------------
         * 2.2.4 - For CONFIRM
         *---------------------------------------------------------------------
         */
        else if (actFlag.equals("confirm"))
        	doConfirm(serCtrl);

        /*---------------------------------------------------------------------
         * 2.2.5 - For DELETE
         *---------------------------------------------------------------------
         */
        else if (actFlag.equals("delete"))
            doDelete(serCtrl);
    }

    /**
     * Saves the ShipBerthDO that the controller's save branch built from the form, stamped with
     * the current user as plan user. The value bean.save returns is stored under seq_id. The
     * controller's update branch runs next and reads that attribute before the form parameter, so
     * a newly created record is the one reopened. doOpen casts this attribute to Integer.
     */
    private void doSave(ServletCtrlUtil serCtrl)
    {
        try
        {
        	myLog.log(LogLevel.FINER, "ShipBerthAct save action Start...");
    
            ShipBerthDO d = (ShipBerthDO)serCtrl.getCurrentReq().getAttribute("shipBerthDo");
            // Without the object there is nothing to save, and the request ends on the error page
            // with err003.
            if (d == null)
            	throw new UserException("err003");

            /*---------------------------------------------------------------------
             * Set plan_user_id
            */
            d.setPlanUserId(serCtrl.getCurrUserID());

            /*---------------------------------------------------------------------
             * Save the record and keep its seq_id in the request
            */
            serCtrl.getCurrentReq().setAttribute("seq_id", bean.save(d));

            myLog.log(LogLevel.FINER, "ShipBerthAct save action Finish.");

            serCtrl.toNextPage();
        } 
        catch (UserException ue) 
        {
            // A UserException carries a message key, shown through errmsg and logged only at INFO;
            // other exceptions below are logged at WARNING.
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);

            serCtrl.toErrorPage();
        } 
        catch(Exception e)
        {
            // Any other failure, including runtime errors from the bean, shows the fixed key
            // err001 under a separate attribute, expmsg.
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);

            serCtrl.toErrorPage();
        }		
    }

    /**
     * Confirms an existing plan. The controller's confirm branch fills only seq_id, so both the
     * object and that id are required. The current user becomes the confirm user. On success,
     * inf013 is put under infomsg for the list page that the confirmInit step shows next.
     */
    private void doConfirm(ServletCtrlUtil serCtrl)
    {
        try
        {
        	myLog.log(LogLevel.FINER, "ShipBerthAct confirm action Start...");
    
            ShipBerthDO d = (ShipBerthDO)serCtrl.getCurrentReq().getAttribute("shipBerthDo");
            // A record with no seq_id has never been saved, and it is rejected the same way as a
            // missing object.
            if (d == null || d.getSeqId() == null)
            	throw new UserException("err003");

            /*---------------------------------------------------------------------
             * Set confirm_user_id
            */
            d.setConfirmUserId(serCtrl.getCurrUserID());

            bean.confirm(d);

            serCtrl.getCurrentReq().setAttribute("infomsg", "inf013");

            myLog.log(LogLevel.FINER, "ShipBerthAct confirm action Finish.");

            serCtrl.toNextPage();
        } 
        catch (UserException ue) 
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);

            serCtrl.toErrorPage();
        } 
        catch(Exception e)
        {
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);

            serCtrl.toErrorPage();
        }		
    }

    /**
     * Deletes each selected record by its seq_id. The ids arrive as strings from the selCheck
     * checkboxes. The controller copies them to seqIds only when getParameterValues returned a
     * value, so an empty selection reaches here as null and gives err003.
     */
    private void doDelete(ServletCtrlUtil serCtrl)
    {
        try
        {
        	myLog.log(LogLevel.FINER, "ShipBerthAct delete action Start...");
    
            String[] seqs = (String[])serCtrl.getCurrentReq().getAttribute("seqIds");
            if (seqs == null)
            	throw new UserException("err003");
            	
			/*---------------------------------------------------------------------
			 * Delete the record
			*/
			for (int i = 0; i < seqs.length; i++) {
    			// Each id is parsed with new Integer. A non-numeric value throws
    			// NumberFormatException, caught below as err001, after the ids before it have
    			// already been passed to bean.delete. For seqIds {"7","x"}, record 7 goes to
    			// delete and then the loop stops.
    			bean.delete(new Integer(seqs[i]));
    		}

            myLog.log(LogLevel.FINER, "ShipBerthAct delete action Finish.");

            serCtrl.toNextPage();
        } 
        catch (UserException ue) 
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);

            serCtrl.toErrorPage();
        } 
        catch(Exception e)
        {
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);

            serCtrl.toErrorPage();
        }		
    }

    /**
     * Loads one record into shipBerthDo for the update and view chains, whose JSP then displays
     * it.
     */
    private void doOpen(ServletCtrlUtil serCtrl)
    {
        try
        {
        	myLog.log(LogLevel.FINER, "ShipBerthAct open action Start...");
    
            // The controller's update and view branches put seq_id here from getIntegerParameter,
            // unless doSave already left the newly saved id. Either way it must be an Integer, and
            // null gives err003.
            Integer seq = (Integer)serCtrl.getCurrentReq().getAttribute("seq_id");
            if (seq == null)
            	throw new UserException("err003");

            /*---------------------------------------------------------------------
             * 从data base 中得到 ShipBerthDO 的信息
            */
            serCtrl.getCurrentReq().setAttribute("shipBerthDo", bean.open(seq));

            myLog.log(LogLevel.FINER, "ShipBerthAct open action Finish.");

            serCtrl.toNextPage();
        } 
        catch (UserException ue) 
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);

            serCtrl.toErrorPage();
        } 
        catch(Exception e)
        {
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);

            serCtrl.toErrorPage();
        }		
    }

    /**
     * Runs a list query with the filter table built by the controller's planInit, confirmInit or
     * query branch; which keys are present depends on that branch. The result goes under
     * shipBerthList for the plan or confirmation list JSP.
     */
    private void doQuery(ServletCtrlUtil serCtrl)
    {
        try
        {
        	myLog.log(LogLevel.FINER, "ShipBerthAct query action Start...");
    
            /*----------------------------------------------------------------------
             * 从request中得到查询条件
             *----------------------------------------------------------------------
             */
            Hashtable hs = (Hashtable)serCtrl.getCurrentReq().getAttribute("selCriteria");

            serCtrl.getCurrentReq().setAttribute("shipBerthList", bean.query(hs));

            myLog.log(LogLevel.FINER, "ShipBerthAct query action Finish.");

            serCtrl.toNextPage();
        } 
        catch (UserException ue) 
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);

            serCtrl.toErrorPage();
        } 
        catch(Exception e)
        {
            serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);

            serCtrl.toErrorPage();
        }		
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        /*---------------------------------------------------------------------
         * POST is handled the same way as GET
         *---------------------------------------------------------------------
         */
        doGet(request, response);
    }
}
