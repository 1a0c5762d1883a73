/*
 * Controller for the folder pages. It checks that the flow and the session user exist, then turns
 * the control act flag into a queue of flow steps: a GenFolderAct action followed by a JSP or
 * another list pass. It prepares the request attributes each action reads. Save and delete chain
 * back through this controller's list flag, so the folder list is shown again after a change.
 */
package com.eltemex.gen.folder.servlet;

import com.eltemex.servlet.ControlServlet;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.logging.LogLevel;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The GenFolderCtrl
 */
public class GenFolderCtrl extends ControlServlet {
    /**
     * Function: service
     * Description: builds the page flow for the folder actions
     */
    public void service(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
        myLog.log(LogLevel.FINE, "GenFolderCtrl start...");
        super.service(req, res);
        ServletFlowCtrl flowCtrl = ServletFlowCtrl.getCurrFlowCtrl(req, res);
        if (flowCtrl == null) {
        	myLog.log(LogLevel.WARNING,"GenFolderCtrl will cancel due to session lost.");
        	ServletFlowCtrl.lostSession(req,res);
        	return;
        }
        // A flow without a logged-in user is handled as a lost session too.
        SysUsersDO user = getUser(flowCtrl);
        if(user==null){
        	myLog.log(LogLevel.WARNING,"Session Lost!");
        	ServletFlowCtrl.lostSession(req,res); 
        	return;
        }
        String actFlag = flowCtrl.getControlActFlag();
        // An empty flag is handled as list, and it passes the root path through as the tree_root
        // request attribute.
        if (actFlag == null || actFlag.equalsIgnoreCase("")||actFlag.equalsIgnoreCase("list")) {
			req.setAttribute("tree_root",flowCtrl.getCurrentReq().getParameter("tree_root"));
			flowCtrl.addFlowElement("GenFolderAct", "list", "", "");
			flowCtrl.addFlowElement("gen/folder/FolderList.jsp", "", "");
        }else if(actFlag.equalsIgnoreCase("save")){
        	String[] parmDbs = new String[]{
				"tree_path" ,
				"parent_path" ,
				"folder_desc"
        	};
        	// Packs the three form parameters into the request attribute folder, which
        	// GenFolderAct.doSave reads as a DBSets.
        	setReqForm("folder", parmDbs, req);
        	flowCtrl.addFlowElement("GenFolderAct", "save", "", "");
        	flowCtrl.addFlowElement("GenFolderCtrl", "list", "");
        }else if(actFlag.equalsIgnoreCase("delete")){
			req.setAttribute("tree_path",flowCtrl.getCurrentReq()
					  .getParameter("tree_path"));
			flowCtrl.addFlowElement("GenFolderAct", "delete","", "");
			// After a delete, the flow returns here with list so the list is rebuilt.
			flowCtrl.addFlowElement("GenFolderCtrl", "list", "");
		}else if(actFlag.equalsIgnoreCase("select")){
			//GenFolderSelect
			req.setAttribute("tree_root",flowCtrl.getCurrentReq()
					  .getParameter("tree_root"));
			// Same query as list, but the rows go to FolderSelect.jsp for picking a folder.
			flowCtrl.addFlowElement("GenFolderAct", "list", "", "");
			flowCtrl.addFlowElement("gen/folder/FolderSelect.jsp", "", "");
        }
        // Starts the queued flow; an unknown flag queues nothing before this call.
        flowCtrl.toNextPage();

        myLog.log(LogLevel.FINE, "GenFolderCtrl end...");
    }
}
