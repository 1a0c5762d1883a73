/*
 * Servlet for container requests: doPost reads an action flag from ServletCtrlUtil and dispatches
 * to one handler, and doGet takes the same path. Each handler reads its inputs from request
 * attributes, calls the GenContainerBean created once in init, stores results as request
 * attributes and forwards to the next page. A UserException puts its message under errmsg and
 * forwards to the error page, while any other exception stores "err001" under expmsg. Two handlers
 * build their own DBSets for DBTools, quoting string values with escapeSql.
 */
package com.eltemex.ctms.gen.container.servlet;

import com.eltemex.ctms.gen.container.GenContainerBean;
import com.eltemex.ctms.gen.container.GenContainerDO;
import com.eltemex.ctms.yms.cy.YmsContainerDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//集装箱信息
public class GenContainerAct extends HttpServlet 
{
	/**
	 * Created once in init and shared by every request this servlet instance serves.
	 */
	private GenContainerBean  bean = null;
	private Logger myLog=null; 	
	
	public void init(ServletConfig config) throws ServletException { 
		super.init(config);
		bean = new GenContainerBean();
		myLog=MyLogger.getLogger("com.eltemex.ctms.gen.container.servlet");
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		doPost(request,response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);	
		String actFlag = serCtrl.getCurrentActFlag();
		// Flags are matched exactly and case-sensitively; an unrecognised flag matches no branch,
		// so nothing is forwarded.
		if(actFlag.equals("new"))  //登录
			doNew(serCtrl);
		else if(actFlag.equals("open"))   //查看
			doOpen(serCtrl);
		else if(actFlag.equals("getYmsCt"))
			doGetYmsCt(serCtrl);
		else if(actFlag.equals("getCtInfo"))
			doGetCtInfo(serCtrl);
		else if(actFlag.equals("newCts"))
			doNewCts(serCtrl);
		else if(actFlag.equals("checkNo")) //检查编号是不是正确
			doCheckNo(serCtrl);
		else if(actFlag.equals("changeFE")) //改变FE状态
			doChangeFE(serCtrl);
		else if(actFlag.equals("changeSealNo")) //改变封条号
			doChangeSealNo(serCtrl);
		else if (actFlag.equals("ctOwnerReg")){//批量修改所有权
			doRegCtOwner(serCtrl);
		}
	}
	
	//转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Brien
		// becomes O''Brien; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
private void doRegCtOwner(ServletCtrlUtil serCtrl){
		
		try{
			myLog.log(LogLevel.FINER,"GenContainerAct doRegCtOwner action Start...");
		// ctNos may be null, in which case the loop adds no records before the update call.
		String[] ctNos = (String[]) serCtrl.getCurrentReq().getAttribute("ctNos");
		String ctOwner = (String) serCtrl.getCurrentReq().getAttribute("ctOwner");
		
		DBSets db=new DBSets();
		db.addPkField("container_no",DataType.STRING);
		db.addField("ct_owner",DataType.STRING);
		// The owner is given as a quoted SQL literal through setSqlStr rather than setValue, and
		// set once before the loop, so the same owner applies to every container record.
		db.setSqlStr("ct_owner","'"+escapeSql(ctOwner)+"'");
		for(int i=0;ctNos!=null&&i<ctNos.length;i++){
			// One record per container number, keyed on container_no, so N numbers produce N
			// records in the update on GEN_CONTAINER.
			db.newRecord();
			db.setValue("container_no",ctNos[i]);
		}
		DBTools.updateDB(db,"GEN_CONTAINER",serCtrl.getCurrUserID());
		
		myLog.log(LogLevel.FINER,"GenContainerAct doRegCtOwner action normal Finish.");
		serCtrl.toNextPage();
		}
		catch(UserException ue){
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e){
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}
		
	}
	//登录一个新的集装箱
	private void doNew(ServletCtrlUtil serCtrl)
	{ 		
		try{
			myLog.log(LogLevel.FINER,"GenContainerAct new action Start...");
			GenContainerDO  d = (GenContainerDO)serCtrl.getCurrentReq().getAttribute("containerDo");
			// The registering user comes from the session and replaces any value in the submitted
			// object; a missing containerDo attribute throws NullPointerException and ends as
			// err001.
			d.setRegUserId(serCtrl.getCurrUserID());
			bean.newContainer(d);
			// Fields are joined with the $&$@ delimiter, e.g. ABCU1234567, 20, GP and C01 give
			// ABCU1234567$&$@20$&$@GP$&$@C01.
			String retVal = new StringBuffer().append(d.getContainerNo()).append("$&$@").append(d.getCtSize()).append("$&$@").append(d.getCtType()).append("$&$@").append(d.getCompanyId()).toString();
			serCtrl.getCurrentReq().setAttribute("retVal", retVal);
			serCtrl.getCurrentReq().setAttribute("infomsg", "inf001");
				
			myLog.log(LogLevel.FINER,"GenContainerAct new action normal Finish.");
			serCtrl.toNextPage();
		} 
		catch(UserException ue){
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e){
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}
	}
	private void doNewCts(ServletCtrlUtil serCtrl)
	{ 
		
		try{
			myLog.log(LogLevel.FINER,"GenContainerAct newCts action Start...");
			Vector v = (Vector)serCtrl.getCurrentReq().getAttribute("newCts");
			String curUser = serCtrl.getCurrUserID();
			GenContainerDO d = null;
			// A null or empty vector saves nothing but still forwards to the next page.
			if(v != null && v.size() > 0){
				Iterator its = v.iterator();
				while(its.hasNext()){
					d = (GenContainerDO)its.next();
					d.setRegUserId(curUser);
					// Saves one container at a time; an exception ends the loop, so containers
					// after the failing one are not passed to saveContainer.
					bean.saveContainer(d);
				}
			}
			myLog.log(LogLevel.FINER,"GenContainerAct newCts action normal Finish.");
			serCtrl.toNextPage();
		} 
		catch(UserException ue){
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e){
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}
	}
	//打开一个集装箱的信息
	private void doOpen(ServletCtrlUtil serCtrl)
	{ 
		try{
			myLog.log(LogLevel.FINER,"GenContainerAct open action Start...");
			String pk = (String)serCtrl.getCurrentReq().getAttribute("container_no");
			if(pk == null || pk.trim().equals("")) throw new UserException("err003");
			String companyId = (String) serCtrl.getCurrentReq().getAttribute("companyId");
			if(companyId != null && !companyId.trim().equals("")) {
				// With a company code the lookup key becomes container-company, e.g. ABCU1234567
				// and C01 give ABCU1234567-C01; without one the plain number is used.
				pk = new StringBuffer().append(pk).append("-").append(companyId).toString();
			}
			GenContainerDO d = bean.getContainer(pk);
			serCtrl.getCurrentReq().setAttribute("containerDo", d);
			String retVal = null;
			// retVal stays null when no container is found; otherwise a fifth field holds the seal
			// number and remarks joined by a slash.
			if(d != null)
				retVal = new StringBuffer().append(d.getContainerNo()).append("$&$@").append(d.getCtSize()).append("$&$@").append(d.getCtType()).append("$&$@").append(d.getCompanyId()).append("$&$@").append(d.getSealNo()).append("/").append(d.getOptionalDesc()).toString();
			serCtrl.getCurrentReq().setAttribute("retVal", retVal);
			
			myLog.log(LogLevel.FINER,"GenContainerAct open action normal Finish.");
				
			serCtrl.toNextPage();
		} 
		catch(UserException ue){
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e){
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}		
	}
	//从堆场的集装箱电子数据中，获得集装箱的信息 
	private void doGetYmsCt(ServletCtrlUtil serCtrl)
	{ 
		
		try{
			myLog.log(LogLevel.FINER,"GenContainerAct getYmsCt action Start...");
			String pk = (String)serCtrl.getCurrentReq().getAttribute("container_no");
			if(pk == null || pk.trim().equals("")) throw new UserException("err003");
			// Only checks that a number was given; the yard record the bean returns is passed on
			// as ymsCtDo.
			YmsContainerDO d = bean.getYmsContainer(pk);
			serCtrl.getCurrentReq().setAttribute("ymsCtDo", d);
					
			myLog.log(LogLevel.FINER,"GenContainerAct getYmsCt action normal Finish.");
			serCtrl.toNextPage();
		} 
		catch(UserException ue){
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e){
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}		
	}
	//获得一集装箱的信息及进出历史
	private void doGetCtInfo(ServletCtrlUtil serCtrl)
	{ 
		
		try{
			myLog.log(LogLevel.FINER,"GenContainerAct getCtInfo action Start...");
			String pk = (String)serCtrl.getCurrentReq().getAttribute("container_no");
			// bl_date is normalised with noNullString; the container number is checked after this
			// but before either bean call.
			String bl_date=StringUtil.noNullString((String)serCtrl.getCurrentReq().getAttribute("bl_date"));
			if(pk == null || pk.trim().equals("")) throw new UserException("err003");
			// Two separate bean calls: current information filtered by bl_date, and the in/out
			// history for the container number alone.
			serCtrl.getCurrentReq().setAttribute("ctInfos", bean.getCtOneInfo(pk,bl_date));
			serCtrl.getCurrentReq().setAttribute("ctIOHistory", bean.getCtIOHistory(pk));
					
			myLog.log(LogLevel.FINER,"GenContainerAct getCtInfo action normal Finish.");
			serCtrl.toNextPage();
		} 
		catch(UserException ue){
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e){
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}		
	}
	//检查编号是否合法
	private void doCheckNo(ServletCtrlUtil serCtrl)
	{ 
		try
		{
			myLog.log(LogLevel.FINER,"GenContainerAct doCheckNo action Start...");
			// The value checked is the manifest_no attribute, not a container number; a blank
			// value fails with err003 before checkNoValidity runs.
			String tmp = (String)serCtrl.getCurrentReq().getAttribute("manifest_no");
			if(tmp == null || tmp.trim().equals("")) throw new UserException("err003");
			bean.checkNoValidity(tmp);
					
			myLog.log(LogLevel.FINER,"GenContainerAct doCheckNo action normal Finish.");
			serCtrl.toNextPage();
		} 
		catch(UserException ue){
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e){
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}	
	}
	
	//改变FE的状态
	private void doChangeFE(ServletCtrlUtil serCtrl)
	{ 
		try{
			myLog.log(LogLevel.FINER,"GenContainerAct doChangeFE action Start...");
			String ctNo = (String)serCtrl.getCurrentReq().getAttribute("container_no");
			// ctNo goes straight to changeFE with no blank check in this handler.
			bean.changeFE(ctNo);
			
			myLog.log(LogLevel.FINER,"GenContainerAct doChangeFE action normal Finish.");
			serCtrl.toNextPage();
		} 
		catch(UserException ue){
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e){
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}	
	}
	
	//改变封条号
	private void doChangeSealNo(ServletCtrlUtil serCtrl)
	{ 
		try{
			myLog.log(LogLevel.FINER,"GenContainerAct doChangeSealNo action Start...");
			String ctNo = (String)serCtrl.getCurrentReq().getAttribute("container_no");
			String sealNo = (String)serCtrl.getCurrentReq().getAttribute("seal_no");
			String remarks =(String)serCtrl.getCurrentReq().getAttribute("seal_remarks");
			/*
			 * GEN_CONTAINER与YMS里的SEALNO要一致，别修改错
			 */
			String sql = new StringBuffer().append("SELECT container_no,seal_no,new_seal_no,seal_remarks FROM gen_container WHERE container_no='").append(escapeSql(ctNo)).append("'").toString();
			// Loads the container's current row; a number with no GEN_CONTAINER row ends with
			// err110.
			DBSets d = DBTools.getDBSets(serCtrl.getCurrUserID(), sql);
			if (d.isEmpty()) throw new UserException("err110");
			
			d.next();
			d.isPK("container_no");
			//当封条号为空或备注栏为空时，则更新封条号，否则，记录封条号到new_seal_no栏
			if(d.getStringValue("seal_no").equals("")||"".equals(remarks))
				{
				  // Overwrite path, taken when no seal is stored yet or remarks equal the empty
				  // string; a null remarks does not match, so with a seal already stored it goes
				  // to the else branch.
				  d.setValue("seal_no",sealNo);
				  d.setValue("new_seal_no","");
				  d.setValue("seal_remarks","");
				}
			else
				{
				  // Keeps the stored seal_no and records the requested seal in new_seal_no with
				  // its remarks, e.g. stored S1 with request S2 and remark r leaves seal_no S1 and
				  // new_seal_no S2.
				  d.readOnly("seal_no");
				  d.setValue("new_seal_no",sealNo);
				  d.setValue("seal_remarks",remarks);
				  // sealNo is reset to the stored seal, so the receipt update below writes S1, the
				  // value GEN_CONTAINER keeps.
				  sealNo = d.getStringValue("seal_no");
				}
			DBTools.updateDB(d, "GEN_CONTAINER", serCtrl.getCurrUserID());
			
			
			// Ordered by req_no descending, so the first row read is the newest equipment receipt;
			// only that row's optional1 is updated, and a container with no receipt skips this
			// step.
			sql =new StringBuffer().append("select req_no,optional1 from yms_equipment_receipt where container_no = '").append(escapeSql(ctNo)).append("' order by req_no desc").toString();
			d = DBTools.getDBSets(serCtrl.getCurrUserID(), sql);
			if (!d.isEmpty()&&d!=null) {
				d.next();
				d.isPK("req_no");
				d.setValue("optional1",sealNo);
				DBTools.updateDB(d, "YMS_EQUIPMENT_RECEIPT", serCtrl.getCurrUserID());
			}
			// OK is set only after both updates have run without an exception.
			serCtrl.getCurrentReq().setAttribute("retVal", "OK");
			
			myLog.log(LogLevel.FINER,"GenContainerAct doChangeSealNo action normal Finish.");
			serCtrl.toNextPage();
		} 
		catch(UserException ue){
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e){
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}	
	}

}
