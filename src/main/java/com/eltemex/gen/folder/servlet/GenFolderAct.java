/*
 * Runs the folder actions on the GEN_FOLDER table for the page flow that GenFolderCtrl builds:
 * service reads the current act flag and calls doSave, doList or doDelete. Inputs come from
 * request attributes, and results go back as request attributes: retVal, selNode and folderList.
 * Each action then moves the flow on with toNextPage. A UserException puts its key under errmsg,
 * and any other exception puts exp100 under expmsg before toErrorPage. MessageTag renders both on
 * the page.
 */
package com.eltemex.gen.folder.servlet;

import com.eltemex.servlet.ActionServlet;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GenFolderAct extends ActionServlet {

	/**
	 * Function:service()	
	 * Description: dispatches the folder actions (save, list, delete)
	 */
	public void service(HttpServletRequest req, HttpServletResponse res) 
		    throws ServletException, IOException {	
		myLog.log(LogLevel.FINE,"GenFolderAct start...");
		super.service(req,res);
		ServletFlowCtrl flowCtrl = 
			ServletFlowCtrl.getCurrFlowCtrl(req, res);
		// A null flow controller means the session is gone, so the request is sent to the
		// lost-session handling and nothing else runs.
		if(flowCtrl==null){
			myLog.log(LogLevel.WARNING,"GenFolderAct will cancel due to session lost.");
			ServletFlowCtrl.lostSession(req,res);
			return;
		}
		
		String actFlag = flowCtrl.getCurrentActFlag();
		// With no act flag the method returns before the end log line; an unknown flag matches no
		// branch and only logs the end.
		if(actFlag==null || actFlag.equalsIgnoreCase("")){
			return;
		}
		if(actFlag.equalsIgnoreCase("save")){
			doSave(flowCtrl);
		}else if(actFlag.equalsIgnoreCase("list")){
			doList(flowCtrl);
		}else if(actFlag.equalsIgnoreCase("delete")){
			doDelete(flowCtrl);
		}
		myLog.log(LogLevel.FINE,"GenFolderAct end...");
	}
	
	public void doSave(ServletFlowCtrl flowCtrl){
		try{
			String user = getUserId(flowCtrl);
			//get the folder form data
			DBSets db = (DBSets)flowCtrl.getCurrentReq().getAttribute("folder");;
			// A missing or empty form becomes UserException exp101, which is shown through errmsg.
			if(db==null || db.isEmpty())
				throw new UserException("exp101");
				
			// Moves to the form's first record, which every getter and setter below works on.
			db.next();
			//process the req's attribute	
			db.addField("MODI_USER_ID",DataType.STRING);
			db.addField("MODI_DATE",DataType.TIME);
			db.setValue("modi_user_id",user);
			db.setSqlStr("modi_date","SYSDATE");
			//if is new add the folder
			if(db.getStringValue("tree_path").equalsIgnoreCase("")){
				String pPath = db.getStringValue("parent_path");
				// Locks on the class from the MAX query through the insert, so two saves in this
				// JVM cannot read the same maximum and give sibling folders the same sequence.
				synchronized (GenFolderAct.class) {
				//escape quotes in the path
				String sql = new StringBuffer(
					"SELECT max(folder_seq)+1 AS seq FROM GEN_FOLDER WHERE parent_path='")
					.append(pPath == null ? null : pPath.replaceAll("'", "''")).append("'").toString();
				DBSets seq = DBTools.getDBSets(flowCtrl.getCurrUserID(),sql);  
				seq.isEmpty();
				seq.next();
				int q = 0;
				try{
					// Next sibling number: for parent 0-3 whose children end at 0-3-2, seq is 3,
					// so the new tree_path is 0-3-3. When the parse fails, for example when there
					// are no siblings and MAX is null, the code falls back to 1.
					q = Integer.parseInt(seq.getStringValue("seq"));
				}catch(Exception e){
					q = 1;
				}
				db.setValue("tree_path",new StringBuffer(String.valueOf(pPath)).append("-").append(q).toString());
				// folder_seq is not among the form fields GenFolderCtrl collects, so it is added
				// here before it gets a value.
				db.addField("folder_seq", DataType.INTEGER);
				db.setValue("folder_seq",new Integer(q));
				DBTools.insertDB(db,"GEN_FOLDER",user);
				}
			}else{
				// An edit uses tree_path as the key for DBTools.updateDB and marks folder_seq and
				// parent_path read-only.
				db.isPK("tree_path");
				db.readOnly("folder_seq");
				db.readOnly("parent_path");
				DBTools.updateDB(db,"GEN_FOLDER",user);
			}
			//set the result into the request
			flowCtrl.getCurrentReq().setAttribute("retVal",db.getStringValue("tree_path"));
			flowCtrl.getCurrentReq().setAttribute("selNode", db.getStringValue("tree_path"));
			//action successful
			flowCtrl.toNextPage();
		}catch(UserException ue){
			//set the error message
			flowCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			//action failure
			flowCtrl.toErrorPage();
		}catch(Exception ex){
			// Unexpected errors are logged, and the user sees only the generic key exp100 under
			// expmsg, which MessageTag styles as msg_exp.
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			//set the error message
			flowCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
			//action failure
			flowCtrl.toErrorPage();
		}
		return;
	}
	/**
	 * 列表
	 * @param flowCtrl
	 */
	public void doList(ServletFlowCtrl flowCtrl){
		String sql = null;
		try{
			// tree_root is a request attribute that GenFolderCtrl copies from the request
			// parameter.
			String sRoot =(String) flowCtrl.getCurrentReq().getAttribute("tree_root");
			//escape quotes in the root path
			sql = new StringBuffer("Select * FROM GEN_FOLDER WHERE TREE_PATH like '")
			.append(sRoot == null ? null : sRoot.replaceAll("'", "''"))
			.append("%' ORDER BY TREE_PATH").toString();
			// Stores the whole result under folderList for the page queued after this step.
			DBSets db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sql);  
			//set the folder list into the request
			flowCtrl.getCurrentReq().setAttribute("folderList",db);
			//action successful
			flowCtrl.toNextPage();
		}catch(UserException ue){
			//set the error message
			flowCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			//action failure
			flowCtrl.toErrorPage();
		}catch(Exception ex){
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			//set the error message
			flowCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
			//action failure
			flowCtrl.toErrorPage();
		}
	}
/**
 * 删除
 * @param flowCtrl
 */
	public void doDelete(ServletFlowCtrl flowCtrl){
		try{
			String user = getUserId(flowCtrl);
			String pk = (String)flowCtrl.getCurrentReq().getAttribute("tree_path");
			// A missing or empty key becomes UserException exp101 before any database work.
			if(pk==null || pk.equalsIgnoreCase(""))
				throw new UserException("exp101");
			// Builds a one-record set holding only the tree_path key, as the input for
			// DBTools.deleteDB.
			DBSets db = new DBSets();
			db.addPkField("tree_path",DataType.STRING);
			db.newRecord();
			db.setValue("tree_path",pk);
			DBTools.deleteDB(db,"GEN_FOLDER",user);

			//set the result into the request
			flowCtrl.getCurrentReq().setAttribute("retVal",pk);
			// selNode becomes the parent path: 0-3-2 gives 0-3. A path with no dash makes
			// subSequence throw, which ends in the generic catch with exp100.
			flowCtrl.getCurrentReq().setAttribute("selNode", pk.subSequence(0, pk.lastIndexOf("-")));
			//action successful
			flowCtrl.toNextPage();
		}catch(UserException ue){
			//set the error message
			flowCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			//action failure
			flowCtrl.toErrorPage();
		}catch(Exception e){
			myLog.log(LogLevel.SEVERE,e.toString());
			e.printStackTrace();
			//set the error message
			flowCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
			//action failure
			flowCtrl.toErrorPage();
		}
	}
}
