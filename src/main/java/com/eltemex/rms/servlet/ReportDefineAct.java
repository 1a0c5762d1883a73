/*
 * Runs the database side of report definition maintenance, on tables RMS_REPORT_DEFINE and
 * RMS_REPORT_DEFINE_ARGS. service dispatches on the current act flag to one handler. Each handler
 * reads its inputs from request attributes that ReportDefineCtrl puts there: "tree_path",
 * "report_id", or the one-row forms "rptDef" and "rptDefArg". It publishes its results as request
 * attributes such as "rptDefList", "rptDef", "rptArgs", "levelList", "retVal" and "infomsg", then
 * calls toNextPage to continue the queued flow. On failure it sets "errmsg" (user errors) or
 * "expmsg" "exp100" (anything else) and calls toErrorPage. Text values placed in SQL literals have
 * single quotes doubled.
 */
package com.eltemex.rms.servlet;

import com.eltemex.gen.codeseq.CodeSeqUtil;
import com.eltemex.servlet.ActionServlet;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.db.DBTranscation;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class ReportDefineAct
 */
public class ReportDefineAct extends ActionServlet {
	
	/**
	 * Module id whose child modules in SYS_MODULES_REL are offered as report levels by
	 * doGetLevels.
	 */
	public final static String REPORT_LOOK="84";
	
    public final static String REPORT_DEFINE_NEW="8310";
    
    public final static String REPORT_DEFINE_UPDATE="8320";

    public final static String REPORT_DEFINE_DELETE="8330";
    
    public final static String REPORT_STAT="8340";


	/**
	 * super.service runs before the flow control is fetched. A null flow control is treated as a
	 * lost session.
	 */
	public void service(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
			myLog.log(LogLevel.FINE, "ReportDefineAct start...");
			super.service(req, res);
			ServletFlowCtrl flowCtrl = ServletFlowCtrl.getCurrFlowCtrl(req, res);
			if (flowCtrl == null) {
				myLog.log(LogLevel.WARNING, "ReportDefineAct will cancel due to session lost.");
				ServletFlowCtrl.lostSession(req, res);
				return;
			}
			String actFlag = flowCtrl.getCurrentActFlag();
			// With no flag, or with a flag not matched below, nothing is done and toNextPage is
			// not called.
			if (actFlag == null || actFlag.equalsIgnoreCase("")) {
				return;
			}
			if (actFlag.equalsIgnoreCase("save")){
				doSave(flowCtrl);
			}else if (actFlag.equalsIgnoreCase("list")){
				doList(flowCtrl);
			}else if (actFlag.equalsIgnoreCase("open")){
				doOpen(flowCtrl);
			}else if (actFlag.equalsIgnoreCase("getRptLevels")){
				doGetLevels(flowCtrl);
			}else if (actFlag.equalsIgnoreCase("rptTemplate")){
				doSaveRptTemplate(flowCtrl);
			}else if (actFlag.equalsIgnoreCase("delete")){
				doDelete(flowCtrl);
			}else if (actFlag.equalsIgnoreCase("saveArg")){
				doSaveArg(flowCtrl);
			}else if (actFlag.equalsIgnoreCase("deleteArg")){
				doDeleteArg(flowCtrl);
			}

			myLog.log(LogLevel.FINE, "ReportDefineAct end...");


	}

	/**
	 * Lists the child modules of REPORT_LOOK, in order of their R.PATH, as RPT_LEVEL/LEVEL_DESC
	 * rows under "levelList" for the edit page.
	 */
	public void doGetLevels(ServletFlowCtrl flowCtrl){
		String sqlStr = null;
		try {
			sqlStr = "SELECT M.SYS_ID as RPT_LEVEL,M.CHN_DESC as LEVEL_DESC"+
					" FROM SYS_MODULES M,SYS_MODULES_REL R" +
					" WHERE M.SYS_ID=R.SYS_ID" +
					" AND R.PARENT_ID='" +REPORT_LOOK+"' ORDER BY R.PATH";

			DBSets db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sqlStr);
			flowCtrl.getCurrentReq().setAttribute("levelList",db);
			flowCtrl.toNextPage();
		}catch (UserException ue) {
			flowCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			flowCtrl.toErrorPage();
		}catch (Exception ex){
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
			flowCtrl.toErrorPage();
		}
	}

	/**
	 * Inserts or updates the definition in the one-row form "rptDef". An empty report_id means
	 * insert with a newly generated key; otherwise the row with that report_id is updated.
	 */
	public void doSave(ServletFlowCtrl flowCtrl){
		try{
			String user = getUserId(flowCtrl);
			DBSets  db = (DBSets)flowCtrl.getCurrentReq().getAttribute("rptDef");
			if (db==null||db.isEmpty()){
				throw new UserException("exp101");
			}
			// Moves to the form's single row; the values below are read and written on it.
			db.next();
			// Modifier fields are added here, so the form does not need to carry them. The date is
			// set as the SQL expression SYSDATE, so it comes from the database clock.
			db.addField("MODI_USER_ID",DataType.STRING);
			db.addField("MODI_DATE",DataType.TIME);
			db.setValue("modi_user_id",user);
			db.setSqlStr("modi_date","SYSDATE");

			//生成 Primary Key  with 4 digits prefix R.
			if (db.getStringValue("report_id").equalsIgnoreCase("")){
				String pk=CodeSeqUtil.getPK("REPORT_ID",4);
				// A null key from the sequence stops the insert with err129.
				if (pk==null){
					throw new UserException("err129");
				}
				// The generated value gets an "R" prefix; for example, a returned 0007 becomes
				// R0007.
				pk=new StringBuffer("R").append(pk).toString();
				db.setValue("report_id",pk);
				DBTools.insertDB(db,"RMS_REPORT_DEFINE",user);
				// The new key goes back as "report_id", so a chained "open" step loads the record
				// just created.
				flowCtrl.getCurrentReq().setAttribute("report_id",pk);  //返回新生成的报表ID
				flowCtrl.getCurrentReq().setAttribute("infomsg","inf104"); // 新增成功
			}else{
				// Marks report_id as the key that selects the row to update.
				db.isPK("report_id");
				DBTools.updateDB(db,"RMS_REPORT_DEFINE",user);
				flowCtrl.getCurrentReq().setAttribute("infomsg","inf101"); // 保存成功
			}
			// Both the insert and the update branch return the record's id in "retVal".
			flowCtrl.getCurrentReq().setAttribute("retVal",db.getStringValue("report_id")); //返回ID
			flowCtrl.toNextPage();

		} catch (UserException ue) {
			flowCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			flowCtrl.toErrorPage();
		} catch (Exception ex){
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
			flowCtrl.toErrorPage();
		}
	}
	
	/**
	 * Only reads: it selects every column of the definitions whose TREE_PATH equals the
	 * "tree_path" attribute and returns them as "rptDefList", as doList does.
	 */
	public void doSaveRptTemplate(ServletFlowCtrl flowCtrl){
		String sql=null;
		Connection conn=null;
		
		try {
			// String.valueOf turns a missing attribute into the text "null", so the query then
			// matches TREE_PATH 'null' instead of failing.
			sql=new StringBuffer("Select * FROM RMS_REPORT_DEFINE WHERE TREE_PATH = '")
					        .append(String.valueOf(flowCtrl.getCurrentReq().getAttribute("tree_path")).replace("'", "''"))
					        .append("'")
					        .toString();
			DBSets db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sql);
			flowCtrl.getCurrentReq().setAttribute("rptDefList",db);
			
			flowCtrl.toNextPage();
			
		}catch (UserException ue) {
			flowCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			flowCtrl.toErrorPage();
		}catch (Exception ex){
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
			flowCtrl.toErrorPage();
		}
	}

	/**
	 * Lists the definitions under one tree path for the list page. sql_proc is not selected here;
	 * doOpen includes it.
	 */
	public void doList(ServletFlowCtrl flowCtrl){
		String sql=null;
		try {
			//显示报表定义列表
			sql=new StringBuffer("SELECT report_id,title_desc,report_type,tree_path,status,modi_user_id,modi_date,template_name,rpt_level")
					.append(" FROM RMS_REPORT_DEFINE")
					.append(" WHERE TREE_PATH = '")
					.append(String.valueOf(flowCtrl.getCurrentReq().getAttribute("tree_path")).replace("'", "''"))
					.append("'")
					.toString();
			DBSets db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sql);
			flowCtrl.getCurrentReq().setAttribute("rptDefList",db);
			flowCtrl.toNextPage();
		}catch (UserException ue) {
			flowCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			flowCtrl.toErrorPage();
		}catch (Exception ex){
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
			flowCtrl.toErrorPage();
		}

	}

	/**
	 * Loads one definition with its sql_proc as "rptDef" and its query arguments as "rptArgs". A
	 * missing or empty "report_id" attribute gives exp101.
	 */
	public void doOpen(ServletFlowCtrl flowCtrl){
		String sql=null;

		try {
			String pk=(String)flowCtrl.getCurrentReq().getAttribute("report_id");
			if (pk==null || pk.equalsIgnoreCase("")){
				throw new UserException("exp101");
			}
			sql=new StringBuffer("SELECT report_id,title_desc,report_type,sql_proc,tree_path,status,modi_user_id,modi_date,template_name,rpt_level")
					.append(" FROM RMS_REPORT_DEFINE")
					.append(" WHERE report_id = '")
					.append(pk.replace("'", "''")).append("'").toString();

			DBSets db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sql);
			flowCtrl.getCurrentReq().setAttribute("rptDef",db);
			
			//取出输入查询条件参数
			sql=new StringBuffer("Select * FROM RMS_REPORT_DEFINE_ARGS WHERE report_id = '")
			        .append(pk.replace("'", "''"))
			        .append("'")
			        .toString();
			db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sql);
			flowCtrl.getCurrentReq().setAttribute("rptArgs",db);
			
			
			
			flowCtrl.toNextPage();

		}catch (UserException ue) {
			flowCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			flowCtrl.toErrorPage();
		}catch (Exception ex){
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
			flowCtrl.toErrorPage();
		}
	}

	public void doDelete(ServletFlowCtrl flowCtrl){
		DBTranscation dbTrans = null;
		try {

			String user = getUserId(flowCtrl);
			String pk=(String)flowCtrl.getCurrentReq().getAttribute("report_id");
			if (pk==null || pk.equalsIgnoreCase("")){
				throw new UserException("exp101");
			}

			// Both deletes below run in this one transaction and are committed together.
			dbTrans=DBTranscation.getInstance();

			// A one-row set holding only the key serves as the delete criterion for both tables.
			DBSets db = new DBSets();
			db.addPkField("report_id",DataType.STRING);
			db.newRecord();
			db.setValue("report_id",pk);
			
			// The argument rows are removed before the definition row.
			dbTrans.deleteDB(db,"RMS_REPORT_DEFINE_ARGS",user);
			dbTrans.deleteDB(db,"RMS_REPORT_DEFINE",user);
			dbTrans.commit();
			flowCtrl.getCurrentReq().setAttribute("retVal",pk);
			flowCtrl.getCurrentReq().setAttribute("infomsg","inf102"); // 删除报表定义
			flowCtrl.toNextPage();

		}catch (UserException ue) {
			try{
				dbTrans.rollback();
			}catch (Exception e){
				flowCtrl.getCurrentReq().setAttribute("expmsg",e.getMessage());
			}	
			flowCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			flowCtrl.toErrorPage();	
		}catch (Exception e){
			myLog.log(LogLevel.SEVERE,e.toString());
			try{
				dbTrans.rollback();
			}catch (Exception ex){
				flowCtrl.getCurrentReq().setAttribute("expmsg", ex.getMessage());
			}

			e.printStackTrace();
			// This overwrites any rollback message set just above with exp100.
			flowCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
			flowCtrl.toErrorPage();
		}

	}


	//查询输入参数设置处理


	public void doSaveArg(ServletFlowCtrl flowCtrl){
		// Adds or updates one query argument from form "rptDefArg". A report_id is required; an
		// empty seq means insert with the next sequence number.
		try{
			String sql;
			//取前台页面表单保存的内容
			String user = getUserId(flowCtrl);
			DBSets db = (DBSets) flowCtrl.getCurrentReq().getAttribute("rptDefArg");
			if (db == null || db.isEmpty()) {
				throw new UserException("exp101");
			}
			db.next();
			
			if (db.getStringValue("report_id").equalsIgnoreCase("")){
				throw new UserException("exp101");
			}
			
			//数据库操作
			if (db.getStringValue("seq").equalsIgnoreCase("")) {
				//自动生成SEQ
				
                sql = new StringBuffer("SELECT max(seq)+1 AS seq FROM RMS_REPORT_DEFINE_ARGS WHERE report_id='")
                .append(db.getStringValue("report_id").replace("'", "''"))
			    .append("'").toString();

				// The query yields max(seq)+1 for this report; for example, existing seqs 1, 2 and
				// 5 give 6.
				DBSets seq = DBTools.getDBSets(flowCtrl.getCurrUserID(),sql);
				seq.isEmpty();
				seq.next();

				// When the report has no arguments yet, max is NULL, converting it to Integer
				// throws, and seq falls back to 1.
				try{
				    db.setValue("seq",new Integer(seq.getStringValue("seq"))	);	
				}catch(Exception e){
					db.setValue("seq",new Integer(1)	);
				}
				
				
				DBTools.insertDB(db, "RMS_REPORT_DEFINE_ARGS", user);
                flowCtrl.getCurrentReq().setAttribute("infomsg","inf104"); //新增查询条件输入参数
			} else {
				// The update is keyed on both report_id and seq.
				db.isPK("report_id");
				db.isPK("seq");
				DBTools.updateDB(db, "RMS_REPORT_DEFINE_ARGS", user);
				flowCtrl.getCurrentReq().setAttribute("infomsg","inf101"); //保存成功
			}
			// "retVal" carries the seq, which for an insert is the newly assigned one.
			flowCtrl.getCurrentReq().setAttribute("retVal",db.getStringValue("seq"));

			flowCtrl.toNextPage();

		} catch (UserException ue) {
			flowCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			flowCtrl.toErrorPage();
		} catch (Exception ex){
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
			flowCtrl.toErrorPage();
		}
	}

    /**
     * Deletes the one argument row named by report_id and seq in form "rptDefArg". Both keys must
     * be non-empty, otherwise exp101 is shown.
     */
    public void doDeleteArg(ServletFlowCtrl flowCtrl){

		try {

			String user = getUserId(flowCtrl);
			
			DBSets db = (DBSets) flowCtrl.getCurrentReq().getAttribute(
					"rptDefArg");
			if (db == null || db.isEmpty()) {
				throw new UserException("exp101");
			}
			db.next();
			if (db.getStringValue("report_id").equals("") 
					|| db.getStringValue("seq").equals("")) {
				throw new UserException("exp101");
			}
			
			db.isPK("report_id");
			db.isPK("seq");
			
			DBTools.deleteDB(db, "RMS_REPORT_DEFINE_ARGS", user);
			flowCtrl.getCurrentReq().setAttribute("retVal","OK");
			flowCtrl.getCurrentReq().setAttribute("infomsg","inf102"); //删除查询条件输入参数
			
			flowCtrl.toNextPage();

		} catch (UserException ue) {
			flowCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			flowCtrl.toErrorPage();
		} catch (Exception ex) {
			myLog.log(LogLevel.SEVERE, ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
			flowCtrl.toErrorPage();
		}
	}

}
