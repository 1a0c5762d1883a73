/*
 * Routes user, department, rights, menu and login requests by an action flag. doGet passes to
 * doPost, which gets a ServletCtrlUtil for the request and turns away requests with no logged-in
 * user in the session, except the "login" flag. It then picks one branch by comparing the flag
 * with fixed strings. Each branch copies request parameters, or a SysUsersDO built from them, into
 * request attributes and registers one or more flow elements in call order: a target path, an
 * action flag for that target and a third page path. Several branches chain back into
 * /SysUsersCtrl with another flag, such as query, querysa or oldMenu, so one request can run an
 * edit action and then reload a list. The single toNextPage call at the end hands the collected
 * flow to ServletCtrlUtil.
 */
package com.eltemex.ums.servlet.sysUsers;

import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The servlet container shares one instance across concurrent requests, and the logger is the only
 * field assigned after construction. Every branch therefore keeps its working data in local
 * variables and in request or session attributes, never in fields.
 */
public class SysUsersCtrl extends HttpServlet 
{
    private ResourceBundle hRes = null;         // 系统常量资源
    /**
     * Assigned once in init and afterwards only read by doPost, so parallel requests log through
     * one java.util.logging.Logger, which that library allows to be used from several threads.
     */
    private Logger myLog        = null;         // 日志对象

    public void init(ServletConfig config) throws ServletException 
    {
        // Calling super.init keeps the ServletConfig stored in GenericServlet; an override that
        // skipped it would leave getServletConfig returning null for this servlet.
        super.init(config);
        this.myLog = MyLogger.getLogger("com.eltemex.ums.servlet");
    }

    /**
     * GET and POST are handled the same way, so any action flag and its parameters may also arrive
     * as a query string.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
                           throws ServletException, IOException 
    {
        doPost(request, response);
    }

    /**
     * Works in three stages: the session check, one branch chosen by the action flag, and a final
     * toNextPage. A flag that matches no branch registers nothing but still reaches toNextPage.
     * Branches that detect a missing or mismatched user call lostSession and return, so they never
     * reach toNextPage.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
                            throws ServletException, IOException 
    {
        // 取控制类实例
        ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request, response);
        // A null util means there is no control context for this request, so lostSession handles
        // the response and the method returns before any flag is read.
        if (ctrlSer == null) 
        {
            myLog.log(LogLevel.INFO, "no get session...");
            ServletCtrlUtil.lostSession(request, response);
            return;
        }

        String actFlag = ctrlSer.getControlActFlag();
        // Read before the flag test so that every non-login branch can rely on userInfo being
        // present; the changepw and userInfo branches depend on that.
        SysUsersDO checkInfo = (SysUsersDO)ctrlSer.getCurrentSession().getAttribute("userInfo");
        // Only "login" gets past this check without a stored user. For example, a request with
        // flag "query" and no userInfo attribute ends in lostSession, with nothing added to the
        // flow.
        if (!actFlag.equals("login") && checkInfo == null) 
        {
            myLog.log(LogLevel.INFO, "no get session...");
            ServletCtrlUtil.lostSession(request, response);
            return;
        }
        
        myLog.log(LogLevel.INFO, new StringBuffer("############ Action Flag :############").append(actFlag).
                                    toString());
        // 用户登录
        if (actFlag.equals("login")) 
        {
            // The credentials go into request attributes for the login query action. The faceStyle
            // parameter then chooses between two flows, and a missing faceStyle counts as empty,
            // so it takes the second one.
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:LOGIN START~~~~~~~~~~~~");
            ctrlSer.getCurrentReq().setAttribute("userId",  request.getParameter("userId"));
            ctrlSer.getCurrentReq().setAttribute("password",request.getParameter("password"));
            String faceStyle = (request.getParameter("faceStyle") == null) ? "" : request.getParameter("faceStyle");
            if (faceStyle.equals("old"))
            {
	            // Old style: run the login query, then enter this servlet again with "oldMenu",
	            // which loads the modules and shows /ctms/newMain.jsp.
	            ctrlSer.addFlowElement("/SysUsersQueryAct", "login", "/ums/Login.jsp");
	            ctrlSer.addFlowElement("/SysUsersCtrl", "oldMenu", "");
            }
            else
            {
                // A user who is already in the session skips the login query and goes straight to
                // /Main.jsp. Otherwise the login query runs first and /GoLogin.html follows it.
                HttpSession session = ctrlSer.getCurrentSession();
                if(session != null && session.getAttribute("userInfo") != null) {
                	ctrlSer.addFlowElement("/Main.jsp", "", "/ums/Login.jsp");
                }
	            else {
	            	ctrlSer.addFlowElement("/SysUsersQueryAct", "login", "/ums/Login.jsp");
		            ctrlSer.addFlowElement("/GoLogin.html", "", "/ums/Login.jsp");
	            }
            }
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:LOGIN END~~~~~~~~~~~~");
        }
        // 去改密码页面
        else if (actFlag.equals("change")) 
        {
            // Only shows the change-password page. The submitted userId is compared with the
            // session user later, in the changepw branch.
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:CHANGE PASSWORD START~~~~~~~~~~~~");
            ctrlSer.getCurrentReq().setAttribute("userId",  request.getParameter("userId"));
            ctrlSer.addFlowElement("/ums/ChangePW.jsp", "", "/ums/ChangePW.jsp");
        }
        // 修改密码
        else if (actFlag.equals("changepw")) 
        {
            // The submitted userId must equal the id of the user in the session. A null session id
            // or any mismatch, for example session user "A01" posting userId "B02", ends in
            // lostSession before any password value is read.
            String userId = ctrlSer.getParameter("userId");
            // tempDo is never null here, because the check near the top already rejected every
            // non-login request without userInfo.
            SysUsersDO tempDo = (SysUsersDO)ctrlSer.getCurrentSession().getAttribute("userInfo");
            String tempId = tempDo.getUserId();
            if(tempId == null || !tempId.equals(userId)) 
            {
                myLog.log(LogLevel.INFO, "no get session...");
                ServletCtrlUtil.lostSession(request, response);
                return;
            } 
                
            ctrlSer.getCurrentReq().setAttribute("userId",  userId);
            ctrlSer.getCurrentReq().setAttribute("oldPW",   request.getParameter("oldPW"));
            ctrlSer.getCurrentReq().setAttribute("newPW",   request.getParameter("newPW"));
            // The edit action runs first and the same page follows, so the change-password page is
            // shown again after the attempt.
            ctrlSer.addFlowElement("/SysUsersEditAct", "change", "/ums/ChangePW.jsp");
            ctrlSer.addFlowElement("/ums/ChangePW.jsp", "", "/ums/ChangePW.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:CHANGE PASSWORD END~~~~~~~~~~~~");
        }
        // 直接跳转到管理页面
        else if (actFlag.equals("gotoPage")) 
        {
            // Shows the management page without running any query action first.
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO MANAGE PAGE START~~~~~~~~~~~~");
            ctrlSer.addFlowElement("/ums/UmsMain.jsp", "", "/ums/UmsMain.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO MANAGE PAGE END~~~~~~~~~~~~");
        }
        // 去管理部分首页
        else if (actFlag.equals("manage")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO MANAGE PAGE START~~~~~~~~~~~~");
            // Runs the manage query before the department structure page, so that page has its
            // data.
            ctrlSer.addFlowElement("/SysUsersQueryAct", "manage", "/ums/UmsMain.jsp");
            ctrlSer.addFlowElement("/ums/DeptStructure.jsp", "", "/ums/DeptStructure.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO MANAGE PAGE END~~~~~~~~~~~~");
        }
        // 去部门信息查询页面
        else if (actFlag.equals("queryroot")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO QUERY PAGE START~~~~~~~~~~~~");
            // Fixed root values: parent "G", parentLevel "-1" and a query for level "0". These
            // match the newDept defaults, where a missing parent gives parentUserId "G" and
            // userLevel -1 + 1 = 0.
            String parentUserId = "G";
            SysUsersDO dao = new SysUsersDO();
            dao.setUserLevel("0");
            ctrlSer.getCurrentReq().setAttribute("queryDao", dao);
            ctrlSer.getCurrentReq().setAttribute("parentUserId", parentUserId);
            ctrlSer.getCurrentReq().setAttribute("parentLevel", "-1");

            ctrlSer.addFlowElement("/SysUsersQueryAct", "query", "/ums/UserInfoQuery.jsp");
            ctrlSer.addFlowElement("/ums/UserInfoQuery.jsp", "", "/ums/UserInfoQuery.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO QUERY PAGE END~~~~~~~~~~~~");
        }
        // 去新增部门信息页面
        else if (actFlag.equals("newDept")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO NEW DEPARTMENT PAGE START~~~~~~~~~~~~");
            // A missing or empty parent id or level falls back to the root, which is parent "G" at
            // level "-1".
            String parentUserId = ctrlSer.getParameter("parentUserId");
            if (parentUserId == null || parentUserId.equals(""))
            {
                parentUserId = "G";
            }

            String parentLevel = ctrlSer.getParameter("parentLevel");
            if (parentLevel == null || parentLevel.equals("")) 
            {
                parentLevel = "-1";
            }
            
            // A new department sits one level below its parent: parentLevel "-1" gives userLevel
            // "0", and "2" gives "3". A non-numeric parentLevel such as "R" makes Integer.valueOf
            // throw NumberFormatException before any flow element is added.
            String userLevel = String.valueOf( Integer.valueOf(parentLevel).intValue() + 1 );
            
            ctrlSer.getCurrentReq().setAttribute("parentChnName", request.getParameter("parentChnName"));
            ctrlSer.getCurrentReq().setAttribute("parentUserId", parentUserId);
            ctrlSer.getCurrentReq().setAttribute("userLevel", userLevel);
            ctrlSer.addFlowElement("/ums/DepartmentNew.jsp", "", "/ums/DepartmentNew.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO QUERY PAGE END~~~~~~~~~~~~");
        }
        // 新增部门
        else if (actFlag.equals("insertDept")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:INSERT NEW DEPARTMENT START~~~~~~~~~~~~");
            // Missing parameters become empty strings before they reach the SysUsersDO, so the
            // insert action sees "" rather than null for these six fields. Remarks is not read in
            // this branch.
            String userId   = ctrlSer.getParameter("userId");
            String userLevel= ctrlSer.getParameter("userLevel");
            String active  = ctrlSer.getParameter("active");
            String chnName = ctrlSer.getParameter("chnName");
            String phoneNo  = ctrlSer.getParameter("phoneNo");
            String faxNo    = ctrlSer.getParameter("faxNo");
            
            if (userId == null)     userId = "";
            if (userLevel == null)  userLevel = "";
            if (active == null)    active = "";
            if (chnName == null)    chnName = "";
            if (phoneNo == null)     phoneNo = "";
            if (faxNo == null)      faxNo = "";

            SysUsersDO dao = new SysUsersDO();
            dao.setUserId(userId);
            dao.setUserLevel(userLevel);
            dao.setActive(active);
            dao.setChnName(chnName);
            dao.setPhoneNo(phoneNo);
            dao.setFaxNo(faxNo);

            // The parent values are passed on as raw request parameters and may be null; they are
            // not defaulted like the ones in newDept.
            ctrlSer.getCurrentReq().setAttribute("parentChnName", request.getParameter("parentChnName"));
            ctrlSer.getCurrentReq().setAttribute("parentUserId", request.getParameter("parentUserId"));
            ctrlSer.getCurrentReq().setAttribute("insertDao", dao);
            // The insert runs first and the management page follows.
            ctrlSer.addFlowElement("/SysUsersEditAct", "insert", "/ums/DepartmentNew.jsp");
            ctrlSer.addFlowElement("/ums/UmsMain.jsp", "", "/ums/UmsMain.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:INSERT NEW DEPARTMENT END~~~~~~~~~~~~");
        }
        // 删除部门信息（可以多条）
        else if (actFlag.equals("delDept")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:DELETE DEPARTMENT START~~~~~~~~~~~~");
            // Every checked checkList value is passed on as one String[] under the attribute
            // "userId". getParameterValues returns null when no box was checked.
            String[] userId = ctrlSer.getCurrentReq().getParameterValues("checkList");
            ctrlSer.getCurrentReq().setAttribute("userId", userId);
            ctrlSer.getCurrentReq().setAttribute("parentChnName", request.getParameter("parentChnName"));
            ctrlSer.getCurrentReq().setAttribute("parentUserId", request.getParameter("parentUserId"));
            ctrlSer.getCurrentReq().setAttribute("parentLevel", request.getParameter("parentLevel"));

            ctrlSer.addFlowElement("/SysUsersEditAct", "delDept", "/ums/UserInfoQuery.jsp");
            ctrlSer.addFlowElement("/ums/UmsMain.jsp", "", "/ums/UmsMain.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:DELETE DEPARTMENT END~~~~~~~~~~~~");
        }
        // 删除用户部门关系
        else if (actFlag.equals("delUser")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:DELETE USER RELATION START~~~~~~~~~~~~");
            // Same shape as delDept, but it reads checkUserList and runs the delUser edit action
            // instead.
            String[] userId = ctrlSer.getCurrentReq().getParameterValues("checkUserList");
            ctrlSer.getCurrentReq().setAttribute("userId", userId);
            ctrlSer.getCurrentReq().setAttribute("parentChnName", request.getParameter("parentChnName"));
            ctrlSer.getCurrentReq().setAttribute("parentUserId", request.getParameter("parentUserId"));
            ctrlSer.getCurrentReq().setAttribute("parentLevel", request.getParameter("parentLevel"));
            
            ctrlSer.addFlowElement("/SysUsersEditAct", "delUser", "/ums/UserInfoQuery.jsp");
            ctrlSer.addFlowElement("/ums/UmsMain.jsp", "", "/ums/UmsMain.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:DELETE USER RELATION END~~~~~~~~~~~~");
        }
        // 去用户信息查询页面
        else if (actFlag.equals("query")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:QUERY START~~~~~~~~~~~~");
            // userId and chnName are set on the SysUsersDO used as query criteria and are also
            // stored as plain attributes; either may be null when not submitted. The flows of
            // insert, update and joinUser also re-enter this branch.
            String userId = ctrlSer.getParameter("userId");
            String chnName = ctrlSer.getParameter("chnName");

            SysUsersDO dao = new SysUsersDO();
            dao.setUserId(userId);
            dao.setChnName(chnName);
            
            ctrlSer.getCurrentReq().setAttribute("userId",  userId);
            ctrlSer.getCurrentReq().setAttribute("chnName", chnName);
            ctrlSer.getCurrentReq().setAttribute("parentChnName", request.getParameter("parentChnName"));
            ctrlSer.getCurrentReq().setAttribute("parentUserId", request.getParameter("parentUserId"));
            ctrlSer.getCurrentReq().setAttribute("parentLevel", request.getParameter("parentLevel"));
            ctrlSer.getCurrentReq().setAttribute("queryDao", dao);
            
            ctrlSer.addFlowElement("/SysUsersQueryAct", "query", "/ums/UserInfoQuery.jsp");
            ctrlSer.addFlowElement("/ums/UserInfoQuery.jsp", "", "/ums/UserInfoQuery.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:QUERY END~~~~~~~~~~~~");
        }
        // 去用户信息明细页面或部门信息明细页面
        else if (actFlag.equals("detail")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO EDIT PAGE START~~~~~~~~~~~~");
            // userLevel decides which edit page follows the detail query.
            String userLevel = ctrlSer.getParameter("userLevel");

            ctrlSer.getCurrentReq().setAttribute("userId",  request.getParameter("userId"));
            ctrlSer.getCurrentReq().setAttribute("userLevel", userLevel);
            ctrlSer.getCurrentReq().setAttribute("parentChnName", request.getParameter("parentChnName"));
            ctrlSer.getCurrentReq().setAttribute("parentUserId", request.getParameter("parentUserId"));
            ctrlSer.getCurrentReq().setAttribute("parentLevel", request.getParameter("parentLevel"));
            
            // The detail query runs first, whichever edit page follows.
            ctrlSer.addFlowElement("/SysUsersQueryAct", "detail", "/SysUsersQueryAct");
            // A null, "U" or "R" level leads to UserInfoEdit.jsp. Any other level, for example "0"
            // or "3", leads to DepartmentEdit.jsp.
            if (userLevel != null && 
                !userLevel.equals("U") && 
                !userLevel.equals("R")
               )
            {
                ctrlSer.addFlowElement("/ums/DepartmentEdit.jsp", "", "/ums/DepartmentEdit.jsp");
            }
            else
            {
                ctrlSer.addFlowElement("/ums/UserInfoEdit.jsp", "", "/ums/UserInfoEdit.jsp");
            }
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:O TO EDIT PAGE END~~~~~~~~~~~~");
        }
        // 更新部门信息
        else if (actFlag.equals("updateDept")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:UPDATE PAGE START~~~~~~~~~~~~");
            // Unlike insertDept, no defaults are applied here, so absent parameters reach the
            // SysUsersDO as null. Remarks is included in this branch.
            String userId   = ctrlSer.getParameter("userId");
            String userLevel= ctrlSer.getParameter("userLevel");
            String active  = ctrlSer.getParameter("active");
            String chnName = ctrlSer.getParameter("chnName");
            String phoneNo  = ctrlSer.getParameter("phoneNo");
            String faxNo    = ctrlSer.getParameter("faxNo");
            String remarks  = ctrlSer.getParameter("remarks");

            SysUsersDO dao = new SysUsersDO();
            dao.setUserId(userId);
            dao.setUserLevel(userLevel);
            dao.setActive(active);
            dao.setChnName(chnName);
            dao.setPhoneNo(phoneNo);
            dao.setFaxNo(faxNo);
            dao.setRemarks(remarks);
            
            ctrlSer.getCurrentReq().setAttribute("updateDao", dao);
            ctrlSer.getCurrentReq().setAttribute("parentChnName", request.getParameter("parentChnName"));
            ctrlSer.getCurrentReq().setAttribute("parentUserId", request.getParameter("parentUserId"));
            ctrlSer.getCurrentReq().setAttribute("parentLevel", request.getParameter("parentLevel"));
            // The update runs first and the management page follows, which is the same order as
            // insertDept.
            ctrlSer.addFlowElement("/SysUsersEditAct", "update", "/ums/UserInfoEdit.jsp");
            ctrlSer.addFlowElement("/ums/UmsMain.jsp", "", "/ums/UmsMain.jsp");

            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:UPDATE PAGE END~~~~~~~~~~~~");
        }
        // 查询SA用户
        else if (actFlag.equals("querysa")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:QUERY SA START~~~~~~~~~~~~");
            // Fixed values: parent "SA", and level "R" for both the query criteria and
            // parentLevel. The new, insert and update branches test for parent "SA" so they can
            // route back to this listing.
            String parentUserId = "SA";
            SysUsersDO dao = new SysUsersDO();
            dao.setUserLevel("R");
            ctrlSer.getCurrentReq().setAttribute("queryDao", dao);
            ctrlSer.getCurrentReq().setAttribute("parentUserId", parentUserId);
            ctrlSer.getCurrentReq().setAttribute("parentLevel", "R");

            ctrlSer.addFlowElement("/SysUsersQueryAct", "query", "/ums/UserInfoQuery.jsp");
            ctrlSer.addFlowElement("/ums/UserInfoQuery.jsp", "", "/ums/UserInfoQuery.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:QUERY SA END~~~~~~~~~~~~");
        }
        // 去新增用户信息页面
        else if (actFlag.equals("new")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO NEW USER PAGE START~~~~~~~~~~~~");
            // With parent "SA" the new record takes the parent's level, so parentLevel "R" set by
            // querysa gives userLevel "R". Any other or missing parent gives "U". With parent "SA"
            // and no parentLevel, userLevel stays null.
            String parentUserId = ctrlSer.getParameter("parentUserId");
            String parentLevel = ctrlSer.getParameter("parentLevel");
            String userLevel = null;

            if (parentUserId != null && !parentUserId.equals("") && parentUserId.equals("SA"))
            {
                userLevel = parentLevel;
            }
            else
            { 
                userLevel = "U";
            }
            ctrlSer.getCurrentReq().setAttribute("parentChnName", request.getParameter("parentChnName"));
            ctrlSer.getCurrentReq().setAttribute("parentUserId", parentUserId);
            ctrlSer.getCurrentReq().setAttribute("parentLevel", parentLevel);
            ctrlSer.getCurrentReq().setAttribute("userLevel", userLevel);
            ctrlSer.addFlowElement("/ums/UserInfoNew.jsp", "", "/ums/UserInfoNew.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO NEW USER PAGE END~~~~~~~~~~~~");
        }
        // 插入用户
        else if (actFlag.equals("insert")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:INSERT A USER INFO START~~~~~~~~~~~~");
            // Most fields default to "" when missing. companyId, parentChnName and parentUserId
            // are passed on as they arrive, so they may be null.
            String userId    = ctrlSer.getParameter("userId");
            String userLevel = ctrlSer.getParameter("userLevel");
            String active   = ctrlSer.getParameter("active");
            String chnName  = ctrlSer.getParameter("chnName");
            String engName  = ctrlSer.getParameter("engName");
            String email     = ctrlSer.getParameter("email");
            String phoneNo   = ctrlSer.getParameter("phoneNo");
            String faxNo     = ctrlSer.getParameter("faxNo");
            String gender   = ctrlSer.getParameter("gender");
            String position = ctrlSer.getParameter("position");
            String companyId  = ctrlSer.getParameter("companyId");
            String remarks   = ctrlSer.getParameter("remarks");
            String passwd   = ctrlSer.getParameter("passwd");
            String parentChnName = ctrlSer.getParameter("parentChnName");
            String parentUserId = ctrlSer.getParameter("parentUserId");

            if (userId == null)     userId = "";
            if (userLevel == null)  userLevel = "";
            if (active == null)    active = "";
            if (chnName == null)    chnName = "";
            if (engName == null)    engName = "";
            if (email == null)      email = "";
            if (phoneNo == null)     phoneNo = "";
            if (faxNo == null)      faxNo = "";
            if (gender == null)     gender = "";
            if (position == null)   position = "";
            if (remarks == null)    remarks = "";
            if (passwd == null)     passwd = "";

            SysUsersDO dao = new SysUsersDO();
            dao.setUserId(userId);
            dao.setUserLevel(userLevel);
            dao.setActive(active);
            dao.setChnName(chnName);
            dao.setEngName(engName);
            dao.setEmail(email);
            dao.setPhoneNo(phoneNo);
            dao.setFaxNo(faxNo);
            dao.setGender(gender);
            dao.setPosition(position);
            dao.setCompanyId(companyId);
            dao.setRemarks(remarks);
            dao.setPasswd(passwd);

            ctrlSer.getCurrentReq().setAttribute("userLevel", userLevel);
            ctrlSer.getCurrentReq().setAttribute("parentChnName", parentChnName);
            ctrlSer.getCurrentReq().setAttribute("parentUserId", parentUserId);
            ctrlSer.getCurrentReq().setAttribute("insertDao", dao);
            // The insert action runs before the list is rebuilt, so the listing that follows
            // already includes the new record.
            ctrlSer.addFlowElement("/SysUsersEditAct", "insert", "/ums/UserInfoNew.jsp");

            // Parent "SA" re-enters this servlet with querysa; any other or missing parent
            // re-enters it with query.
            if (parentUserId != null && !parentUserId.equals("") && parentUserId.equals("SA"))
            {
                ctrlSer.addFlowElement("/SysUsersCtrl", "querysa", "/ums/UserInfoQuery.jsp");
            }
            else
            { 
                ctrlSer.addFlowElement("/SysUsersCtrl", "query", "/ums/UserInfoQuery.jsp");
            }
            
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:INSERT A USER INFO END~~~~~~~~~~~~");
        }
        // 更新用户信息
        else if (actFlag.equals("update")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:UPDATE A USER INFO START~~~~~~~~~~~~");
            // No defaults are applied here, so a missing field reaches the SysUsersDO as null,
            // unlike in the insert branch. parentLevel is also passed on for the follow-up
            // listing.
            String userId   = ctrlSer.getParameter("userId");
            String userLevel= ctrlSer.getParameter("userLevel");
            String active  = ctrlSer.getParameter("active");
            String chnName = ctrlSer.getParameter("chnName");
            String engName = ctrlSer.getParameter("engName");
            String email    = ctrlSer.getParameter("email");
            String phoneNo  = ctrlSer.getParameter("phoneNo");
            String faxNo    = ctrlSer.getParameter("faxNo");
            String gender   = ctrlSer.getParameter("gender");
            String position = ctrlSer.getParameter("position");
            String companyId= ctrlSer.getParameter("companyId");
            String remarks  = ctrlSer.getParameter("remarks");
            String passwd   = ctrlSer.getParameter("passwd");
            String parentUserId = ctrlSer.getParameter("parentUserId");
            String parentChnName = ctrlSer.getParameter("parentChnName");
            String parentLevel = ctrlSer.getParameter("parentLevel");
            
            SysUsersDO dao = new SysUsersDO();
            dao.setUserId(userId);
            dao.setUserLevel(userLevel);
            dao.setActive(active);
            dao.setChnName(chnName);
            dao.setEngName(engName);
            dao.setEmail(email);
            dao.setPhoneNo(phoneNo);
            dao.setFaxNo(faxNo);
            dao.setGender(gender);
            dao.setPosition(position);
            dao.setCompanyId(companyId);
            dao.setRemarks(remarks);
            dao.setPasswd(passwd);

            ctrlSer.getCurrentReq().setAttribute("parentChnName", parentChnName);
            ctrlSer.getCurrentReq().setAttribute("parentUserId", parentUserId);
            ctrlSer.getCurrentReq().setAttribute("parentLevel", parentLevel);
            ctrlSer.getCurrentReq().setAttribute("userLevel", userLevel);
            ctrlSer.getCurrentReq().setAttribute("updateDao", dao);
            ctrlSer.addFlowElement("/SysUsersEditAct", "update", "/ums/UserInfoEdit.jsp");

            // As in insert, the follow-up list is querysa for parent "SA" and query otherwise, and
            // it runs after the update action.
            if (parentUserId != null && !parentUserId.equals("") && parentUserId.equals("SA"))
            {
                ctrlSer.addFlowElement("/SysUsersCtrl", "querysa", "/ums/UserInfoQuery.jsp");
            }
            else
            { 
                ctrlSer.addFlowElement("/SysUsersCtrl", "query", "/ums/UserInfoQuery.jsp");
            }
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:UPDATE A USER INFO END~~~~~~~~~~~~");
        }
        // 去维护权限页面
        else if (actFlag.equals("rightPage")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO RIGHT PAGE START~~~~~~~~~~~~");
            // The rightPage query for this userId builds the data that RightStructure.jsp shows.
            String userId = ctrlSer.getParameter("userId");
            ctrlSer.getCurrentReq().setAttribute("userId", userId);
            ctrlSer.addFlowElement("/SysUsersQueryAct", "rightPage", "/ums/RightStructure.jsp");
            ctrlSer.addFlowElement("/ums/RightStructure.jsp", "", "/ums/RightStructure.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO RIGHT PAGE END~~~~~~~~~~~~");
        }
        // 更新权限
        else if (actFlag.equals("saveRight")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:SAVE RIGHT START~~~~~~~~~~~~");
            String userId = ctrlSer.getParameter("userId");
            // sysId holds every checked checkRight value, or null when none is checked. After
            // saving, the rightPage query runs again before the page, so the page shows the rights
            // just stored.
            String[] sysId = ctrlSer.getCurrentReq().getParameterValues("checkRight");
            ctrlSer.getCurrentReq().setAttribute("userId", userId);
            ctrlSer.getCurrentReq().setAttribute("sysId", sysId);

            ctrlSer.addFlowElement("/SysUsersEditAct", "saveRight", "/ums/RightStructure.jsp");
            ctrlSer.addFlowElement("/SysUsersQueryAct", "rightPage", "/ums/RightStructure.jsp");
            ctrlSer.addFlowElement("/ums/RightStructure.jsp", "", "/ums/RightStructure.jsp");
            
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:SAVE RIGHT END");
        }
        // 去用户信息查询页面
        else if (actFlag.equals("open")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO QUERY PAGE START~~~~~~~~~~~~");
            // Shows the query page directly, without running the query action first.
            ctrlSer.addFlowElement("/ums/UserInfoQuery.jsp", "", "/ums/UserInfoQuery.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO QUERY PAGE END");
        }
        
        // 主菜单
        else if (actFlag.equals("mainMenu")) 
        {
            // mainMenu and oldMenu load modules with the same getModules action and differ only in
            // the page that follows. Both pass an empty third argument and log nothing.
            ctrlSer.addFlowElement("/SysUsersQueryAct", "getModules", "");
            ctrlSer.addFlowElement("/left.jsp", "", "");
        }
        else if (actFlag.equals("oldMenu")) 
        {
            // The old-style branch of login chains into this flag after its login query.
            ctrlSer.addFlowElement("/SysUsersQueryAct", "getModules", "");
            ctrlSer.addFlowElement("/ctms/newMain.jsp", "", "");
        }
        // 显示模块信息
        else if (actFlag.equals("displayModules")) 
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:SHOW MODULES START~~~~~~~~~~~~");
            // Loads the module data first, then shows the system selection page.
            ctrlSer.addFlowElement("/SysUsersQueryAct", "modules", "/ctms/Main.jsp");
            ctrlSer.addFlowElement("/ums/SelectSys.jsp", "", "/ums/SelectSys.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:SHOW MODULES END");
        }
        // 显示下级模块信息
        else if (actFlag.equals("showPageList"))
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:SHOW CHILD MODULES START~~~~~~~~~~~~");
            // The chosen module id is stored twice, as mainSysId and as selectedModuleId, and the
            // flag itself is stored as actionno. The modules action runs before childrenMod, so
            // both the top-level list and the children of the chosen module are loaded.
            String mainSysId = ctrlSer.getCurrentReq().getParameter("module");
            ctrlSer.getCurrentReq().setAttribute("actionno", actFlag);
            ctrlSer.getCurrentReq().setAttribute("mainSysId", mainSysId);
            ctrlSer.getCurrentReq().setAttribute("selectedModuleId", mainSysId);
            
            ctrlSer.addFlowElement("/SysUsersQueryAct", "modules", "/ctms/Main.jsp");
            ctrlSer.addFlowElement("/SysUsersQueryAct", "childrenMod", "/ctms/Main.jsp");
            ctrlSer.addFlowElement("/ums/SelectSys.jsp", "", "/ums/SelectSys.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:SHOW CHILD MODULES END");
        }
        // 注销会话
        else if (actFlag.equals("logout"))
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:LOGOUT START~~~~~~~~~~~~");
            // The session's attributes, including userInfo, are discarded before control passes to
            // /LoginCtrl.
            ctrlSer.getCurrentSession().invalidate();
            ctrlSer.addFlowElement("/LoginCtrl", "", "/LoginCtrl");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:LOGOUT END");
        }
        else if (actFlag.equals("userInfo"))
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GET USERSELF INFO START~~~~~~~~~~~~");
            // Copies the logged-in user from the session into a request attribute for the view
            // page. The session check near the top means it is never null here.
            SysUsersDO userInfo = (SysUsersDO)ctrlSer.getCurrentSession().getAttribute("userInfo");
            ctrlSer.getCurrentReq().setAttribute("userInfo", userInfo);
            ctrlSer.addFlowElement("/ums/UserInfoView.jsp", "", "/ums/UserInfoView.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GET USERSELF INFO END");
        }
        else if (actFlag.equals("getAll"))
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GET ALL USER'S INFO START~~~~~~~~~~~~");
            // The request's userLevel is only echoed back as an attribute; the criteria table
            // always asks for level "U".
            String parentUserId = ctrlSer.getCurrentReq().getParameter("parentUserId");
            String parentChnName = ctrlSer.getCurrentReq().getParameter("parentChnName");
            String parentLevel = ctrlSer.getCurrentReq().getParameter("parentLevel");
            String userLevel = ctrlSer.getCurrentReq().getParameter("userLevel");

            Hashtable hs = new Hashtable();
            // These guards matter because Hashtable.put throws NullPointerException for a null
            // value. For example, no parentUserId and page 2 give the table {userLevel=U, page=2}.
            if (parentUserId != null && !parentUserId.equals("")) 
            {
                hs.put("parentUserId",parentUserId);
            }
            hs.put("userLevel","U");
            Integer page = ctrlSer.getIntegerParameter("page");
            if (page != null) 
            {
                hs.put("page",page);
            }
            
            ctrlSer.getCurrentReq().setAttribute("parentChnName", parentChnName);
            ctrlSer.getCurrentReq().setAttribute("parentUserId", parentUserId);
            ctrlSer.getCurrentReq().setAttribute("parentLevel", parentLevel);
            ctrlSer.getCurrentReq().setAttribute("userLevel", userLevel);
            ctrlSer.getCurrentReq().setAttribute("getAllUsers", hs);
            ctrlSer.addFlowElement("/SysUsersQueryAct", "allUsers", "/ums/AllUsersList.jsp");
            ctrlSer.addFlowElement("/ums/AllUsersList.jsp", "", "/ums/AllUsersList.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GET ALL USER'S INFO END");
        }
        // 将所选用户加入部门
        else if (actFlag.equals("joinUser"))
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GET JOIN START~~~~~~~~~~~~");
            // The checked checkList ids are stored as userIds for the joinUsers action. This
            // servlet then runs again with query to show the updated list.
            String[] userIds = ctrlSer.getCurrentReq().getParameterValues("checkList");

            ctrlSer.getCurrentReq().setAttribute("parentChnName", request.getParameter("parentChnName"));
            ctrlSer.getCurrentReq().setAttribute("parentUserId", request.getParameter("parentUserId"));
            ctrlSer.getCurrentReq().setAttribute("parentLevel", request.getParameter("parentLevel"));
            ctrlSer.getCurrentReq().setAttribute("userLevel", request.getParameter("userLevel"));
            ctrlSer.getCurrentReq().setAttribute("userIds", userIds);
            ctrlSer.addFlowElement("/SysUsersEditAct", "joinUsers", "/ums/AllUsersList.jsp");
            ctrlSer.addFlowElement("/SysUsersCtrl", "query", "/ums/UserInfoQuery.jsp");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GET JOIN END");
        }
        else if (actFlag.equals("checklogin"))
        {
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GET ALL USER'S INFO START~~~~~~~~~~~~");
            // The password parameter is stored as "passwd", not as "password" like in login, and
            // sys_id is stored as "sysId". The checklogin query runs before RightCheck.jsp.
            ctrlSer.getCurrentReq().setAttribute("userId",request.getParameter("userId"));
            ctrlSer.getCurrentReq().setAttribute("passwd",request.getParameter("password"));
            ctrlSer.getCurrentReq().setAttribute("sysId", request.getParameter("sys_id"));
            ctrlSer.addFlowElement("/SysUsersQueryAct", "checklogin", "/ums/RightCheck.jsp");
            ctrlSer.addFlowElement("/ums/RightCheck.jsp", "", "");
            myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GET ALL USER'S INFO END");
        }
        // Every branch that did not return early reaches this call, including an unrecognized flag
        // that added nothing to the flow.
        ctrlSer.toNextPage();
    }

    /**
     * Empty, because init acquires only the logger.
     */
    public void destroy() 
    {
    }
}
