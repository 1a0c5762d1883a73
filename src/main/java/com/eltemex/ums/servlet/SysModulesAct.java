/*
 * Serves three module-lookup actions chosen by the current act flag: a module list filtered by
 * path prefix, the rights string of a user, and the whole module hierarchy as nested records. Each
 * action reads request attributes, queries through the DB helpers, leaves its result on the
 * request or on the session user, then calls toNextPage. A UserException message goes to the error
 * page as errmsg, and any other failure goes there as expmsg exp100. Rights are gathered
 * recursively up the user parent chain, and the tree comes from one recursive walk over a
 * PATH-ordered cursor.
 */
package com.eltemex.ums.servlet;

import com.eltemex.servlet.ActionServlet;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.db.DBTranscation;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SysModulesAct extends ActionServlet
{

    public void service(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        myLog.log(LogLevel.FINE,"SysModulesAct start...");
        super.service(request, response);
        ServletFlowCtrl serCtrl = ServletFlowCtrl.getCurrFlowCtrl(request,response);
        String actFlag = serCtrl.getCurrentActFlag();
        myLog.log(LogLevel.FINE,"SysModulesAct Action:"+actFlag);
        // A null or unrecognized flag dispatches nothing; only the start and end log lines are
        // written.
        if (actFlag!=null)
        {
            if (actFlag.equals("getModules"))
            {
                doGetModules(serCtrl);
            }
            else if (actFlag.equals("getUserRights"))
            {
                doGetUserRights(serCtrl);
            }
            else if (actFlag.equals("getModuleTrees"))
            {
                doGetModuleTrees(serCtrl);
            }
        }
        myLog.log(LogLevel.FINE,"SysModulesAct end...");
    }

    public void doGetModules(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;
        try
        {
        	String sysId = (String)serCtrl.getCurrentReq().getAttribute("system_id");
        	// A missing system_id becomes an empty prefix, so the pattern is just '%' and every
        	// module is listed; with "01" only rows whose PATH starts with 01 come back, in PATH
        	// order.
        	if (sysId==null) sysId = "";
            sqlStr =
                    "SELECT M.SYS_ID,R.PARENT_ID,M.CHN_DESC,M.SYS_LEVEL,M.URL FROM SYS_MODULES M,SYS_MODULES_REL R "+
                    "WHERE M.SYS_ID=R.SYS_ID AND R.PATH LIKE '"+escapeSql(sysId)+"%' ORDER BY R.PATH";
            DBSets db = DBTools.getDBSets(serCtrl.getCurrUserID(),sqlStr);
            serCtrl.getCurrentReq().setAttribute("modList",db);
            serCtrl.toNextPage();
            return;
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            serCtrl.toErrorPage();
            return;
        }
        catch (Exception ex)
        {
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg","exp100");
            serCtrl.toErrorPage();
            return;
       }
    }


    public void doGetUserRights(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;
        DBTranscation trans = null;
        try
        {
            String userId = (String)serCtrl.getCurrentReq().getAttribute("user");
            // The target user comes from the request attribute user; without it the flow goes to
            // the error page with exp101.
            if (userId == null)
                throw new UserException("exp101");
            trans = DBTranscation.getInstance();
            HttpSession session = serCtrl.getCurrentReq().getSession();
            SysUsersDO user = (SysUsersDO)session.getAttribute("userInfo");
            // getUserRights already starts with a comma, so the stored value begins with two, e.g.
            // ",,A,B,".
            user.setRightValue(","+getUserRights(trans,userId));
            serCtrl.toNextPage();
            return;
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            serCtrl.toErrorPage();
            return;
        }
        catch (Exception ex)
        {
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg","exp100");
            serCtrl.toErrorPage();
            return;
       }
       finally
       {
           try
           {
               // The commit runs on success and on both error paths; a failure here is only
               // printed.
               trans.commit();
           }
           catch (Exception e)
           {
               e.printStackTrace();
           }
       }
    }

    /**
     * Returns the user's own sys_id rights wrapped in commas, followed by the same string for each
     * parent user from sys_users_rel, all read in the given transaction. Example: u1 holds A and
     * B, and its parent p1 holds C, so the result is ",A,B," + ",C," = ",A,B,,C,"; duplicates are
     * kept. The recursion ends only when the parent chain ends.
     */
    private String getUserRights(DBTranscation trans,String userId) throws Exception
    {
        String rights = ",";
        String sql = "SELECT sys_id FROM sys_user_rights WHERE user_id='"+escapeSql(userId)+"'";
        DBSets d = trans.getDBSets(userId,sql);
        if (!d.isEmpty())
        {
            while(d.next())
            {
                rights = rights+d.getStringValue("sys_id")+",";
            }
        }

        sql = "SELECT parent_user FROM sys_users_rel WHERE user_id='"+escapeSql(userId)+"'";
        d = trans.getDBSets(userId,sql);
        if (!d.isEmpty())
        {
            while(d.next())
            {
                rights = rights+getUserRights(trans,d.getStringValue("parent_user"));
            }
        }
        else return rights;

        return rights;
    }

    public void doGetModuleTrees(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;
        try
        {
            sqlStr =
                    "SELECT M.SYS_ID,R.PARENT_ID,M.CHN_DESC,M.SYS_LEVEL,M.URL FROM SYS_MODULES M,SYS_MODULES_REL R "+
                    "WHERE M.SYS_ID=R.SYS_ID ORDER BY R.PATH";
            DBSets db = DBTools.getDBSets(serCtrl.getCurrUserID(),sqlStr);
            // With no module rows, modTrees is never set, yet the next page is still shown.
            if (!db.isEmpty())
            {
            	// Steps onto the first row because getChilds reads the current row before
            	// advancing; top-level modules are those whose parent id is "0".
            	db.next();
	            Vector v = getChilds(db,"0");
	            serCtrl.getCurrentReq().setAttribute("modTrees",v);
            }
            serCtrl.toNextPage();
            return;
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            serCtrl.toErrorPage();
            return;
        }
        catch (Exception ex)
        {
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg","exp100");
            serCtrl.toErrorPage();
            return;
       }
    }

    /**
     * Every recursion level shares one cursor. While the current row's parent_id equals parentId,
     * it makes a node record, advances, and recurses with that node's id, so the rows right after
     * a node become its children. This relies on ORDER BY PATH placing each node's descendants
     * directly after it. Example: for rows (1, parent 0), (11, parent 1), (2, parent 0), row 11
     * becomes the child of 1, and row 2 ends the inner loop and is taken at the top level.
     */
    private Vector getChilds(DBSets db,String parentId)
    {
    	Vector v = new Vector();
    	while(db.getStringValue("parent_id").equals(parentId))
    	{
        	DBSets cDb = new DBSets();
	    	cDb.addField("sys_id",DataType.STRING);
	    	cDb.addField("chn_desc",DataType.STRING);
	    	cDb.addField("children",DataType.BLOB);
	    	cDb.newRecord();
	    	String sysId = db.getStringValue("sys_id");
	    	cDb.setValue("sys_id",sysId);
	    	cDb.setValue("chn_desc",db.getValue("chn_desc"));

	    	// Advancing before the recursive call makes the child search start on the next row
	    	// rather than on this node again.
	    	db.next();
	    	cDb.setValue("children",getChilds(db,sysId));
	    	v.addElement(cDb);
    	}
    	return v;
    }

	// doubles single quotes so a value cannot break out of its SQL string literal
	private String escapeSql(String s)
	{
		if (s==null) return null;
		return s.replace("'","''");
	}

}
