/*
 * Acts as the front controller for user, department and rights administration. It loads the
 * session user, picks a branch by the control act flag, checks rights, queues flow elements, and
 * then runs them with toNextPage. The queued elements are usually a SysUserAct action followed by
 * a JSP, or a return to another branch of this servlet. Most branches need USER_SETUP. Four
 * branches also accept a request for the caller's own id, and user_info needs no right. A failed
 * check shows err104 and returns before toNextPage.
 */
package com.eltemex.ums.servlet;

import com.eltemex.servlet.ControlServlet;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.db.DBField;
import com.eltemex.util.logging.LogLevel;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SysUserCtrl extends ControlServlet
{
	/**
	 * This is the right code passed to user.checkRight by every guarded branch below.
	 */
	public static String USER_SETUP = "90";

    public void service(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        myLog.log(LogLevel.FINE,"SysUserCtrl start...");
        super.service(request, response);
        ServletFlowCtrl serCtrl = ServletFlowCtrl.getCurrFlowCtrl(request,response);
        // A null user means there is no usable session, so the request ends before any flag is
        // read.
        SysUsersDO user = getUser(serCtrl);
        if (user==null)
        {
            ServletFlowCtrl.lostSession(request,response);
        	myLog.log(LogLevel.FINE,"SysUserCtrl end for Lost Control...");
        	// Returning here skips toNextPage, so no flow element runs.
        	return;
        }

		// Flags are compared with equalsIgnoreCase, so "TreeList" and "treelist" both match.
		String actFlag = serCtrl.getControlActFlag();
        myLog.log(LogLevel.FINE,"SysUserCtrl Action:"+actFlag);
        // With no flag, the only element queued is the administration main page.
        if (actFlag==null)
        {
        	if (!user.checkRight(USER_SETUP))
        	{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
			serCtrl.addFlowElement("ums/ManageMain.jsp","","");
        }
        else if (actFlag.equalsIgnoreCase("treeList"))
        {
        	if (!user.checkRight(USER_SETUP))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
			// The tree action is queued ahead of ManageLeft.jsp, so it runs before that page in
			// the chain.
			serCtrl.addFlowElement("/SysUserAct","getAllDptTree","");
			serCtrl.addFlowElement("ums/ManageLeft.jsp","","");
        }
        else if (actFlag.equalsIgnoreCase("query"))
        {
        	if (!user.checkRight(USER_SETUP))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
        	// The two query inputs are handed on as request attributes for the queued action and
        	// page.
        	request.setAttribute("parentId",serCtrl.getParameter("parentId"));
        	request.setAttribute("parentLevel",serCtrl.getParameter("parentLevel"));
			serCtrl.addFlowElement("/SysUserAct","query","");
			serCtrl.addFlowElement("/ums/UserInfoQuery.jsp","","");
        }
        else if (actFlag.equalsIgnoreCase("deptEdit"))
        {
        	if (!user.checkRight(USER_SETUP))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
			// After the edit action, control comes back to this servlet's deptNewOpen branch,
			// which picks the page by the userId parameter.
			serCtrl.addFlowElement("/SysUserAct","deptEdit","");
			serCtrl.addFlowElement("/SysUserCtrl","deptNewOpen","");
        }
        else if (actFlag.equalsIgnoreCase("deptNewOpen"))
        {
        	if (!user.checkRight(USER_SETUP))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
        	String userId = serCtrl.getParameter("userId");
        	request.setAttribute("userId",userId);
        	// An empty userId opens the new-department page; any other value first runs
        	// deptEditOpen for that id and then shows the edit page.
        	if (userId.equals(""))
				serCtrl.addFlowElement("/ums/DeptNew.jsp","","");
			else
			{
				serCtrl.addFlowElement("/SysUserAct","deptEditOpen","");
				serCtrl.addFlowElement("/ums/DeptEdit.jsp","","");
			}
        }
        else if (actFlag.equalsIgnoreCase("deptSave"))
        {
        	if (!user.checkRight(USER_SETUP))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
			serCtrl.addFlowElement("/SysUserAct","deptSave","");
			// After saving, the new-department page is shown again.
			serCtrl.addFlowElement("/ums/DeptNew.jsp","","");
        }
        else if (actFlag.equalsIgnoreCase("userInfoOpen"))
        {
        	if (!user.checkRight(USER_SETUP))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
        	String userId = serCtrl.getParameter("userId");
        	request.setAttribute("userId",userId);
        	// This uses the same rule as deptNewOpen: an empty userId opens the blank user form,
        	// and any other id loads that user first.
        	if (userId.equals(""))
				serCtrl.addFlowElement("/ums/UserNew.jsp","","");
			else
			{
				serCtrl.addFlowElement("/SysUserAct","userEditOpen","");
				serCtrl.addFlowElement("/ums/UserEdit.jsp","","");
			}
        }
        else if (actFlag.equalsIgnoreCase("userInfoSave"))
        {
        	if (!user.checkRight(USER_SETUP))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
		    // Thirteen column names go in slots 0 to 12 of a 15-slot array; slots 13 and 14 stay
		    // null. userInfoEdit builds the same list, so any change to the user columns must be
		    // made in both places.
		    DBField[] dfs = new DBField[15];
		    dfs[0]  = new DBField("user_id",0);
		    dfs[1]  = new DBField("user_level",0);
		    dfs[2]  = new DBField("active",0);
		    dfs[3]  = new DBField("chn_name",0);
		    dfs[4]  = new DBField("eng_name",0);
		    dfs[5]  = new DBField("gender",0);
		    dfs[6]  = new DBField("position",0);
		    dfs[7]  = new DBField("company_id",0);
		    dfs[8]  = new DBField("passwd",0);
		    dfs[9]  = new DBField("phone_no",0);
		    dfs[10] = new DBField("fax_no",0);
		    dfs[11] = new DBField("email",0);
		    dfs[12] = new DBField("remarks",0);
			setReqForm("userInfo",dfs,request);
			serCtrl.addFlowElement("/SysUserAct","userInfoSave","");
			serCtrl.addFlowElement("/ums/UserNew.jsp","","");
        }
        else if (actFlag.equalsIgnoreCase("userInfoEdit"))
        {
        	if (!user.checkRight(USER_SETUP))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
		    // This list matches the one in userInfoSave, but the queued action is the edit action
		    // and the page is UserEdit.jsp.
		    DBField[] dfs = new DBField[15];
		    dfs[0]  = new DBField("user_id",0);
		    dfs[1]  = new DBField("user_level",0);
		    dfs[2]  = new DBField("active",0);
		    dfs[3]  = new DBField("chn_name",0);
		    dfs[4]  = new DBField("eng_name",0);
		    dfs[5]  = new DBField("gender",0);
		    dfs[6]  = new DBField("position",0);
		    dfs[7]  = new DBField("company_id",0);
		    dfs[8]  = new DBField("passwd",0);
		    dfs[9]  = new DBField("phone_no",0);
		    dfs[10] = new DBField("fax_no",0);
		    dfs[11] = new DBField("email",0);
		    dfs[12] = new DBField("remarks",0);
			setReqForm("userInfo",dfs,request);
			serCtrl.addFlowElement("/SysUserAct","userInfoEdit","");
			serCtrl.addFlowElement("/ums/UserEdit.jsp","","");
        }
        else if (actFlag.equalsIgnoreCase("userInfoDel"))
        {
        	if (!user.checkRight(USER_SETUP))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
        	// Each checked user arrives as a repeated chkUserId parameter; the ids are handed on
        	// as arrUserId, and the query branch then runs again to redisplay the list.
        	String[] arrUser = request.getParameterValues("chkUserId");
        	request.setAttribute("arrUserId",arrUser);
        	request.setAttribute("parentId",serCtrl.getParameter("parentId"));
			serCtrl.addFlowElement("/SysUserAct","userInfoDel","");
			serCtrl.addFlowElement("/SysUserCtrl","query","");
        }
        else if (actFlag.equalsIgnoreCase("deptDel"))
        {
        	if (!user.checkRight(USER_SETUP))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
        	// Department ids are passed under arrUserId, the same attribute name the user delete
        	// uses.
        	String[] arrUser = request.getParameterValues("chkDeptId");
        	request.setAttribute("arrUserId",arrUser);
        	request.setAttribute("parentId",serCtrl.getParameter("parentId"));
			serCtrl.addFlowElement("/SysUserAct","deptDel","");
			serCtrl.addFlowElement("/SysUserCtrl","query","");
        }
        else if (actFlag.equalsIgnoreCase("getOtherUsers"))
        {
        	if (!user.checkRight(USER_SETUP))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
        	request.setAttribute("parentId",serCtrl.getParameter("parentId"));
			serCtrl.addFlowElement("/SysUserAct","otherUserQuery","");
			serCtrl.addFlowElement("/ums/OtherUsersInfo.jsp","","");
        }
        else if (actFlag.equalsIgnoreCase("addOtherUsers"))
        {
        	if (!user.checkRight(USER_SETUP))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
        	// After adding, the getOtherUsers branch runs again with the same parentId, so the
        	// candidate list is shown again.
        	String[] arrUser = request.getParameterValues("chkUserId");
        	String parentId = request.getParameter("parentId");
        	request.setAttribute("arrUserId",arrUser);
        	request.setAttribute("parentId",parentId);
			serCtrl.addFlowElement("/SysUserAct","addOtherUsers","");
			serCtrl.addFlowElement("/SysUserCtrl","getOtherUsers","");
        }
        else if (actFlag.equalsIgnoreCase("allUsersQuery"))
        {
        	if (!user.checkRight(USER_SETUP))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
        	// The two search filters are handed on unchanged to the query action and page.
        	request.setAttribute("qryUserId",serCtrl.getParameter("qryUserId"));
        	request.setAttribute("qryChnName",serCtrl.getParameter("qryChnName"));
			serCtrl.addFlowElement("/SysUserAct","allUsersQuery","");
			serCtrl.addFlowElement("/ums/AllUserQuery.jsp","","");
        }
        else if (actFlag.equalsIgnoreCase("rightsList"))
        {
        	if (!user.checkRight(USER_SETUP))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
        	// Both the user and the system are passed on, so the rights list can be shown for one
        	// pair.
        	request.setAttribute("userId",serCtrl.getParameter("userId"));
        	request.setAttribute("sysId",serCtrl.getParameter("sysId"));
			serCtrl.addFlowElement("/SysUserAct","rightsList","");
			serCtrl.addFlowElement("/ums/RightsList.jsp","","");
        }
        else if (actFlag.equalsIgnoreCase("userInfoRights"))
        {
        	// A user without USER_SETUP passes only when the userId parameter equals their own id
        	// in string form; a missing parameter never matches. Example: user 1001 asking for
        	// userId=1001 passes, but asking for 1002 gets err104.
        	if (!user.checkRight(USER_SETUP) && !String.valueOf(user.getUserId()).equals(serCtrl.getParameter("userId")))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
        	request.setAttribute("userId",serCtrl.getParameter("userId"));
        	request.setAttribute("sysId",serCtrl.getParameter("sysId"));
			serCtrl.addFlowElement("/ums/UserInfoRights.jsp","","");
        }
        else if (actFlag.equalsIgnoreCase("userInfoRightsList"))
        {
        	// This branch uses the same own-id rule as userInfoRights; it then runs rightsList and
        	// shows the list page.
        	if (!user.checkRight(USER_SETUP) && !String.valueOf(user.getUserId()).equals(serCtrl.getParameter("userId")))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
        	request.setAttribute("userId",serCtrl.getParameter("userId"));
        	request.setAttribute("sysId",serCtrl.getParameter("sysId"));
			serCtrl.addFlowElement("/SysUserAct","rightsList","");
			serCtrl.addFlowElement("/ums/UserInfoRightsList.jsp","","");
        }
        else if (actFlag.equalsIgnoreCase("rightsSave"))
        {
        	if (!user.checkRight(USER_SETUP))
    		{
	        	serCtrl.toMessagePage("err104");
	        	return;
        	}
			// Every checked sysId is handed on as arrSysId with the target userId; afterwards the
			// rightsList branch runs to show the rights.
			String[] arrSysId = request.getParameterValues("sysId");
        	String userId = serCtrl.getParameter("userId");
        	request.setAttribute("arrSysId",arrSysId);
        	request.setAttribute("userId",userId);
			serCtrl.addFlowElement("/SysUserAct","rightsSave","");
			serCtrl.addFlowElement("/SysUserCtrl","rightsList","");
        }
		else if (actFlag.equalsIgnoreCase("user_info"))
		{
			// No right check is needed, because the id comes from the session user and never from
			// the request.
			request.setAttribute("userId", user.getUserId());
			serCtrl.addFlowElement("/SysUserAct", "userEditOpen", "");
			serCtrl.addFlowElement("/ums/UserInfoEdit.jsp", "", "");
		}
		else if (actFlag.equalsIgnoreCase("user_info_save"))
		{
			// Ownership is tested against the user_id parameter, not userId as in the rights
			// branches.
			if (!user.checkRight(USER_SETUP) && !String.valueOf(user.getUserId()).equals(serCtrl.getParameter("user_id")))
			{
				serCtrl.toMessagePage("err104");
				return;
			}
			// user_level and active are listed only for USER_SETUP holders, and company_id (slot
			// 7) is never listed here; those slots stay null otherwise.
			DBField[] dfs = new DBField[15];
			dfs[0] = new DBField("user_id", 0);
			if (user.checkRight(USER_SETUP))
			{
				dfs[1] = new DBField("user_level", 0);
				dfs[2] = new DBField("active", 0);
			}
			dfs[3] = new DBField("chn_name", 0);
			dfs[4] = new DBField("eng_name", 0);
			dfs[5] = new DBField("gender", 0);
			dfs[6] = new DBField("position", 0);
			dfs[8] = new DBField("passwd", 0);
			dfs[9] = new DBField("phone_no", 0);
			dfs[10] = new DBField("fax_no", 0);
			dfs[11] = new DBField("email", 0);
			dfs[12] = new DBField("remarks", 0);
			setReqForm("userInfo", dfs, request);
			serCtrl.addFlowElement("/SysUserAct", "userInfoEdit", "");
			serCtrl.addFlowElement("/ums/UserInfoEdit.jsp", "", "");
		}
		else if (actFlag.equalsIgnoreCase("user_change_pwd"))
		{
			if (!user.checkRight(USER_SETUP) && !String.valueOf(user.getUserId()).equals(serCtrl.getParameter("user_id")))
			{
				serCtrl.toMessagePage("err104");
				return;
			}
			// The new password is read from sure_pwd and handed on as passwd together with
			// user_id; these addFlowElement calls use a four-argument form.
			request.setAttribute("user_id", serCtrl.getCurrentReq().getParameter("user_id"));
			request.setAttribute("passwd", serCtrl.getCurrentReq().getParameter("sure_pwd"));
			serCtrl.addFlowElement("/SysUserAct", "user_change_pwd", "", "");
			serCtrl.addFlowElement("/ums/Password.jsp", "", "", "");
		}
        // This runs the queued chain. It is reached by every branch that passes its check, and by
        // an unrecognized flag with nothing queued.
        serCtrl.toNextPage();
        myLog.log(LogLevel.FINE,"SysUserCtrl end...");
    }
  
}
