/*
 * Dispatches system-user maintenance requests: the action flag from ServletCtrlUtil selects one of
 * seven handlers. Each handler reads typed values already stored as request attributes, calls the
 * shared UmsDBOperaBean, and sets a message code. Most handlers also set a rightSrc link. Each
 * handler then forwards through ctrlSer to the next page on success or to the error page on
 * failure. The single opera bean and logger are created once in init and shared by every request,
 * so init must run before service.
 */
package com.eltemex.ums.servlet.sysUsers;

import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.ums.util.UmsDBOperaBean;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 管理系统用户资源整合调度中心 - 用户维护动作类
 */
public class SysUsersEditAct extends HttpServlet {
    /** 用户维护bean */    
    private UmsDBOperaBean opera = null;
    
    /** 日志 */
    private Logger myLog = null;
    
    /**
     * Initializes the servlet.
     */
    public void init(ServletConfig config) throws ServletException {
        // Calling the parent init keeps the ServletConfig stored, so getServletConfig and related
        // calls keep working after this override.
        super.init(config);
        // 初始化
        opera = new UmsDBOperaBean ();
        // 从日志管理工具中取得所需的日志对象
        myLog = MyLogger.getLogger("com.eltemex.ums.servlet");
    }
    
    /**
     * Processes requests for both HTTP GET and POST methods.
     */
    public void service( HttpServletRequest request, HttpServletResponse response )
    throws ServletException, IOException {
        // Overriding service directly means every HTTP method reaches this dispatch, not only GET
        // and POST.
        myLog.log(LogLevel.FINER,"SysUsersEditAct service Start...");
        //取得动作工具类ServletCtrlUtil的实例
        ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request, response);
        
        // The flag must be non-null, or the first equals call throws NullPointerException. A flag
        // that matches none of the branches runs no handler, so only the start and finish log
        // lines happen.
        String actFlag = ctrlSer.getCurrentActFlag();
        
        // 新增用户
        if(actFlag.equals("insert")){
        	newUserInfo(ctrlSer);
        }
        // 修改用户
        else if(actFlag.equals("update")){
        	updateUserInfo(ctrlSer);
        }
        // 修改密码
        else if(actFlag.equals("change")){
        	changePassWd(ctrlSer);
        }
        // 删除机构
        else if(actFlag.equals("delDept")){
        	delDept(ctrlSer);
        }
        // 保存权限
        else if(actFlag.equals("saveRight")){
        	saveRight(ctrlSer);
        }
        // 删除用户
        else if(actFlag.equals("delUser")){
        	delUser(ctrlSer);
        }
        // 加入机构
        else if(actFlag.equals("joinUsers")){
        	// The flag here is "joinUsers", though the handler it calls is joinDept.
        	joinDept(ctrlSer);
        }
        myLog.log(LogLevel.FINER,"SysUsersEditAct service Finish.");
    } 

    /**
     * 新增用户
     */
    private void newUserInfo(ServletCtrlUtil ctrlSer)
    {
        myLog.log(LogLevel.FINER,"SysUsersEditAct newUserInfo Start...");
        //取得表单数据
    	SysUsersDO dao = (SysUsersDO)ctrlSer.getCurrentReq().getAttribute("insertDao");
    	// Inputs are request attributes, not request parameters, so they must already be on the
    	// request with the cast types. A wrong type throws ClassCastException here, outside the
    	// try.
    	String parentUserId = (String)ctrlSer.getCurrentReq().getAttribute("parentUserId");
    	myLog.log(LogLevel.INFO,new StringBuffer("At SysUsersEditAct, method newUserInfo, the parentUserId is: ").append(parentUserId).toString());
        try{
	        //新增用户信息
	    	opera.insertUsersInfo(dao,parentUserId);
	        ctrlSer.getCurrentReq().setAttribute("infomsg","inf041");
	        myLog.log(LogLevel.FINER,"SysUsersEditAct newUserInfo Finish.");
            // rightSrc is chosen from parentUserId: "G" gives the queryroot link. Any other
            // non-null value except "SA" gives a query link built from the parent id and level.
            // Null or "SA" sets no rightSrc.
            if(parentUserId!=null&&parentUserId.equals("G")) {
                ctrlSer.getCurrentReq().setAttribute("rightSrc","/SysUsersCtrl?action_flag=queryroot");
            }else if (parentUserId!=null&&!parentUserId.equals("G")&&!parentUserId.equals("SA")) {
                String userLevel = dao.getUserLevel();
                if (userLevel!=null && !userLevel.equals("U")) {
	                // The parent level is the user level minus one; for example, userLevel "3"
	                // gives parentLevel "2". A non-numeric level throws NumberFormatException,
	                // which the generic catch turns into err001 after the insert has already run.
	                String parentLevel = String.valueOf(Integer.valueOf(dao.getUserLevel()).intValue()-1);
	                myLog.log(LogLevel.INFO,new StringBuffer("At SysUsersEditAct, method newUserInfo, the parentLevel is: ").append(parentLevel).toString());
	                ctrlSer.getCurrentReq().setAttribute("rightSrc","/SysUsersCtrl?action_flag=query&parentUserId="+parentUserId+"&parentLevel="+parentLevel);
	                myLog.log(LogLevel.INFO,new StringBuffer("At SysUsersEditAct, method newUserInfo, the rightSrc is: ").append(ctrlSer.getCurrentReq().getAttribute("rightSrc")).toString());
                }
            }
	        // The forward to the next page is reached only when the insert and the link building
	        // both succeed.
	        ctrlSer.toNextPage();
        } catch(UserException ue){
	    	ctrlSer.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"",ue);
    		// Business failures carry their own message text in errmsg. Any other exception only
    		// gets the fixed code err001 in expmsg.
    		ctrlSer.toErrorPage();
        } catch(Exception e){
	    	ctrlSer.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"",e);
    		ctrlSer.toErrorPage();
		}
    }

    /**
     * 修改用户
     */
    private void updateUserInfo(ServletCtrlUtil ctrlSer)
    {
        myLog.log(LogLevel.FINER,"SysUsersEditAct updateUserInfo Start...");
        //取得表单数据
    	SysUsersDO dao = (SysUsersDO)ctrlSer.getCurrentReq().getAttribute("updateDao");
        // parentUserId is used only to build the rightSrc link; the update call itself takes only
        // the data object.
        String parentUserId = (String)ctrlSer.getCurrentReq().getAttribute("parentUserId");
        
        try{
	        //更新用户信息
	        opera.updateUsersInfo(dao);
	        ctrlSer.getCurrentReq().setAttribute("infomsg","inf042");
	        myLog.log(LogLevel.FINER,"SysUsersEditAct updateUserInfo Finish.");
            // This uses the same rightSrc rules as newUserInfo. Level "U" or a null level leaves
            // rightSrc unset.
            if(parentUserId!=null&&parentUserId.equals("G")) {
                ctrlSer.getCurrentReq().setAttribute("rightSrc","/SysUsersCtrl?action_flag=queryroot");
            }else if (parentUserId!=null&&!parentUserId.equals("G")&&!parentUserId.equals("SA")) {
                String userLevel = dao.getUserLevel();
                if (userLevel!=null && !userLevel.equals("U")) {
	                String parentLevel = String.valueOf(Integer.valueOf(dao.getUserLevel()).intValue()-1);
	                myLog.log(LogLevel.INFO,new StringBuffer("At SysUsersEditAct, method newUserInfo, the parentLevel is: ").append(parentLevel).toString());
	                ctrlSer.getCurrentReq().setAttribute("rightSrc","/SysUsersCtrl?action_flag=query&parentUserId="+parentUserId+"&parentLevel="+parentLevel);
	                myLog.log(LogLevel.INFO,new StringBuffer("At SysUsersEditAct, method newUserInfo, the rightSrc is: ").append(ctrlSer.getCurrentReq().getAttribute("rightSrc")).toString());
                }
            }
	        ctrlSer.toNextPage();
        } catch(UserException ue){
	    	ctrlSer.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"",ue);
    		ctrlSer.toErrorPage();
        } catch(Exception e){
	    	ctrlSer.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"",e);
    		ctrlSer.toErrorPage();
        }
    }
    
    /**
     * 修改密码
     */
    private void changePassWd(ServletCtrlUtil ctrlSer)
    {
        myLog.log(LogLevel.FINER,"SysUsersEditAct changePassWd Start...");
        //取得表单数据
    	String userId = (String)ctrlSer.getCurrentReq().getAttribute("userId");
    	// All three values are passed to changePasswd unchanged, with no null or empty checks made
    	// here.
    	String oldPW = (String)ctrlSer.getCurrentReq().getAttribute("oldPW");
    	String newPW = (String)ctrlSer.getCurrentReq().getAttribute("newPW");
    	try{
	        //修改密码
	        opera.changePasswd(userId, oldPW, newPW);
	        // inf043 is set only when changePasswd returns without throwing.
	        ctrlSer.getCurrentReq().setAttribute("infomsg","inf043");
	        myLog.log(LogLevel.FINER,"SysUsersEditAct changePassWd Finish.");
	        ctrlSer.toNextPage();
	    } catch(UserException ue){
	    		ctrlSer.getCurrentReq().setAttribute("errmsg",ue.getMessage());
                myLog.log(LogLevel.INFO,"",ue);
        		ctrlSer.toErrorPage();
        } catch(Exception e){
	    		ctrlSer.getCurrentReq().setAttribute("expmsg","err001");
                myLog.log(LogLevel.WARNING,"",e);
        		ctrlSer.toErrorPage();
        }
    }

    /**
     * 删除机构
     */
    private void delDept(ServletCtrlUtil ctrlSer)
    {
        myLog.log(LogLevel.FINER,"SysUsersEditAct delDept Start...");
        //取得参数数据
    	String[] userIds = (String[])ctrlSer.getCurrentReq().getAttribute("userId");
    	String parentUserId = (String)ctrlSer.getCurrentReq().getAttribute("parentUserId");
    	// parentLevel is taken as given rather than derived from a user level as in insert and
    	// update. A null value appears as the text "null" in the query link.
    	String parentLevel = (String)ctrlSer.getCurrentReq().getAttribute("parentLevel");
    	// The userId attribute must be a non-null String array here. Each id is deleted on its
    	// own, and a failure on one id is logged and sent to the error page, which ends the
    	// method, so later ids are not attempted.
    	for (int i = 0;i < userIds.length;i++) {
    		String userId = userIds[i];
			try{
		        opera.delDepartment(userId);
		    } catch(UserException ue){
		    		ctrlSer.getCurrentReq().setAttribute("errmsg",ue.getMessage());
	                myLog.log(LogLevel.INFO,"",ue);
	        		ctrlSer.toErrorPage();
	        		return;
	        } catch(Exception e){
		    		ctrlSer.getCurrentReq().setAttribute("expmsg","err001");
	                myLog.log(LogLevel.WARNING,"",e);
	        		ctrlSer.toErrorPage();
	        		return;
	        }
    	}
        // Unlike insert and update, "SA" is not excluded here, so any non-null id other than "G"
        // gets a query link.
        if(parentUserId!=null&&parentUserId.equals("G")) {
            ctrlSer.getCurrentReq().setAttribute("rightSrc","/SysUsersCtrl?action_flag=queryroot");
        }else if (parentUserId!=null&&!parentUserId.equals("G")) {
            myLog.log(LogLevel.INFO,new StringBuffer("At SysUsersEditAct, method delDept, the parentLevel is: ").append(parentLevel).toString());
            ctrlSer.getCurrentReq().setAttribute("rightSrc","/SysUsersCtrl?action_flag=query&parentUserId="+parentUserId+"&parentLevel="+parentLevel);
            myLog.log(LogLevel.INFO,new StringBuffer("At SysUsersEditAct, method delDept, the rightSrc is: ").append(ctrlSer.getCurrentReq().getAttribute("rightSrc")).toString());
        }
        // This success code is reached only after every id in the array has been processed without
        // an exception.
        ctrlSer.getCurrentReq().setAttribute("infomsg","inf044");
        myLog.log(LogLevel.FINER,"SysUsersEditAct delDept Finish.");
        ctrlSer.toNextPage();
    }
    
    /**
     * 删除用户
     */
    private void delUser(ServletCtrlUtil ctrlSer)
    {
        myLog.log(LogLevel.FINER,"SysUsersEditAct delUser Start...");
        //取得参数数据
    	String[] userIds = (String[])ctrlSer.getCurrentReq().getAttribute("userId");
    	String parentUserId = (String)ctrlSer.getCurrentReq().getAttribute("parentUserId");
    	String parentLevel = (String)ctrlSer.getCurrentReq().getAttribute("parentLevel");
    	// The loop follows the same pattern as delDept but calls delRelation. The attribute must
    	// be a non-null String array, and processing stops at the first failure. Ids handled
    	// before the failure stay processed.
    	for (int i = 0;i < userIds.length;i++) {
    		String userId = userIds[i];
			try{
		        opera.delRelation(userId);
		    } catch(UserException ue){
		    		ctrlSer.getCurrentReq().setAttribute("errmsg",ue.getMessage());
	                myLog.log(LogLevel.INFO,"",ue);
	        		ctrlSer.toErrorPage();
	        		return;
	        } catch(Exception e){
		    		ctrlSer.getCurrentReq().setAttribute("expmsg","err001");
	                myLog.log(LogLevel.WARNING,"",e);
	        		ctrlSer.toErrorPage();
	        		return;
	        }
    	}
        // rightSrc is chosen by the same rules as in delDept.
        if(parentUserId!=null&&parentUserId.equals("G")) {
            ctrlSer.getCurrentReq().setAttribute("rightSrc","/SysUsersCtrl?action_flag=queryroot");
        }else if (parentUserId!=null&&!parentUserId.equals("G")) {
            myLog.log(LogLevel.INFO,new StringBuffer("At SysUsersEditAct, method delUser, the parentLevel is: ").append(parentLevel).toString());
            ctrlSer.getCurrentReq().setAttribute("rightSrc","/SysUsersCtrl?action_flag=query&parentUserId="+parentUserId+"&parentLevel="+parentLevel);
            myLog.log(LogLevel.INFO,new StringBuffer("At SysUsersEditAct, method delUser, the rightSrc is: ").append(ctrlSer.getCurrentReq().getAttribute("rightSrc")).toString());
        }
        // This reuses inf044, the same message code as delDept.
        ctrlSer.getCurrentReq().setAttribute("infomsg","inf044");
        myLog.log(LogLevel.FINER,"SysUsersEditAct delUser Finish.");
        ctrlSer.toNextPage();
    }
    
    /**
     * 保存权限
     */
    public void saveRight(ServletCtrlUtil ctrlSer){
        myLog.log(LogLevel.FINER,"SysUsersEditAct saveRight Start...");
        //取得参数数据
    	String userId = (String)ctrlSer.getCurrentReq().getAttribute("userId");
        myLog.log(LogLevel.INFO,new StringBuffer("At SysUsersEditAct, method saveRight, the userId is: ").append(userId).toString());
    	// sysId arrives as a String array, and each entry is parsed to an Integer before it is
    	// inserted.
    	String[] sysIds = (String[])ctrlSer.getCurrentReq().getAttribute("sysId");
        try {
        	// Existing rights are removed first and the chosen ones are then inserted, so the
        	// saved rights come only from the submitted list. A null or empty sysId array leaves
        	// the user with none.
        	opera.delRight(userId);
        	if(sysIds!=null && sysIds.length>0){
        		Integer sysId;
        		for (int i = 0;i < sysIds.length;i++) {
        			// For example, sysIds {"1","5"} inserts rights 1 and 5. A non-numeric entry
        			// throws NumberFormatException and goes to err001, after delRight and any
        			// earlier inserts have already run.
        			sysId = Integer.valueOf(sysIds[i]);
        			opera.insertUserRight(userId,sysId);
        		}
        	}
            ctrlSer.getCurrentReq().setAttribute("infomsg","inf045");
            myLog.log(LogLevel.FINER,"SysUsersEditAct saveRight Finish.");
            ctrlSer.toNextPage();
        } catch(UserException ue){
    		ctrlSer.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"",ue);
    		ctrlSer.toErrorPage();
        } catch(Exception e){
    		ctrlSer.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"",e);
    		ctrlSer.toErrorPage();
        }
    }
    
    /**
     * 加入机构
     */
    public void joinDept(ServletCtrlUtil ctrlSer){
        myLog.log(LogLevel.INFO,"SysUsersEditAct saveRight Start...");
    	String parentUserId = (String)ctrlSer.getCurrentReq().getAttribute("parentUserId");
    	// This handler reads the attribute key "userIds", not the "userId" key used by the delete
    	// handlers. The array must be non-null.
    	String[] userIds = (String[])ctrlSer.getCurrentReq().getAttribute("userIds");
        try {
    		// A single try covers the whole loop, so the first failure ends it. Relations inserted
    		// before that failure remain.
    		for (int i = 0;i < userIds.length;i++) {
    			String userId = userIds[i];
    			opera.insertRelation(userId,parentUserId);
            }
            // This reuses inf041, the same success code as newUserInfo.
            ctrlSer.getCurrentReq().setAttribute("infomsg","inf041");
            myLog.log(LogLevel.INFO,"SysUsersEditAct saveRight Finish.");
            ctrlSer.toNextPage(); 
        } catch(UserException ue){
    		ctrlSer.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            myLog.log(LogLevel.INFO,"",ue);
    		ctrlSer.toErrorPage();
        } catch(Exception e){
    		ctrlSer.getCurrentReq().setAttribute("expmsg","err001");
            myLog.log(LogLevel.WARNING,"",e);
    		ctrlSer.toErrorPage();
        } 
    }
    
    /**
     * Nothing is done at shutdown; the opera bean and logger from init are left as they are.
     */
    public void destroy() {
    }
}
