/*
 * Serves the user, department and rights screens: service reads the action flag from
 * ServletFlowCtrl and calls one handler, which reads request attributes or parameters, queries or
 * writes SYS_USERS, SYS_USERS_REL, SYS_USER_RIGHTS and the module tables, stores results as
 * request attributes and forwards with toNextPage or toErrorPage. Departments and users share
 * SYS_USERS: users carry USER_LEVEL 'U', roots '0', and SYS_USERS_REL links each child row to its
 * parent_user. Multi-row deletes and rights changes run in one DBTranscation, committed at the end
 * or rolled back on failure. A UserException message becomes errmsg; any other exception is logged
 * and reported as expmsg exp100.
 */
package com.eltemex.ums.servlet;

import com.eltemex.servlet.ActionServlet;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.db.DBTranscation;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.security.encrypt.Encrypt;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Keeps no fields of its own; apart from the inherited myLog, getUserId and service, every handler
 * works only on the request reached through its ServletFlowCtrl.
 */
public class SysUserAct extends ActionServlet 
{
   

    /**
     * Runs the superclass service before the action flag is read; nothing in this class sets the
     * request attributes the handlers read, such as userId or arrUserId, so keep that call ahead
     * of the dispatch.
     */
    public void service(HttpServletRequest request, HttpServletResponse response) 
        throws ServletException, IOException 
    {
        myLog.log(LogLevel.FINE, "SysUserAct start...");
        
        super.service(request, response);

        ServletFlowCtrl serCtrl = ServletFlowCtrl.getCurrFlowCtrl(request, response);
        String actFlag = serCtrl.getCurrentActFlag();
        myLog.log(LogLevel.FINE, new StringBuffer("SysUserAct Action:").append(actFlag).toString());
        // A null flag, or one matching no branch, forwards nowhere: the method then only logs its
        // start and end. Matching is exact except for user_change_pwd, which ignores case, so
        // USER_CHANGE_PWD also reaches doUserChangePwd.
        if( actFlag != null )
        {
            if(actFlag.equals("getAllDptTree") )
            {
                doTreeList(serCtrl);
            }
            else if(actFlag.equals("query") )
            {
                doUserInfoQuery(serCtrl);
            }
            else if(actFlag.equals("userEditOpen") )
            {
                doUserEditOpen(serCtrl);
            }
            else if(actFlag.equals("deptEditOpen") )
            {
                doDeptEditOpen(serCtrl);
            }
            else if(actFlag.equals("deptEdit") )
            {
                doDeptEdit(serCtrl);
            }
            else if(actFlag.equals("deptSave") )
            {
                doDeptSave(serCtrl);
            }
            else if(actFlag.equals("deptDel") )
            {
                doDeptInfoDel(serCtrl);
            }
            else if(actFlag.equals("userInfoSave") )
            {
                doUserInfoSave(serCtrl);
            }
            else if(actFlag.equals("userInfoEdit") )
            {
                doUserInfoEdit(serCtrl);
            }
            else if(actFlag.equals("userInfoDel") )
            {
                doUserInfoDel(serCtrl);
            }
            else if(actFlag.equals("otherUserQuery") )
            {
                doOtherUserQuery(serCtrl);
            }
            else if(actFlag.equals("addOtherUsers") )
            {
                doAddOtherUsersSave(serCtrl);
            }
            else if(actFlag.equals("allUsersQuery") )
            {
                doAllUserQuery(serCtrl);
            }
            else if(actFlag.equals("rightsList") )
            {
                doRightsList(serCtrl);
            }
            else if(actFlag.equals("rightsSave") )
            {
                doRightsSave(serCtrl);
            }
            else if(actFlag.equalsIgnoreCase("user_change_pwd"))
            {
                doUserChangePwd(serCtrl);
            }
        }

        myLog.log(LogLevel.FINE, "SysUserAct end...");
    }

    // doubles single quotes so a value cannot end the SQL string literal
    private static String escapeSql(String value)
    {
        // Null passes through unchanged; appending null to a StringBuffer writes the four letters
        // null, so a missing id is looked up as that literal text. O'Brien becomes O''Brien.
        if (value == null)
        {
            return null;
        }
        return value.replace("'", "''");
    }

    /**
     * Loads the department tree as two result sets: the root rows and the parent-child links below
     * them.
     */
    public void doTreeList(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        try
        {
            // Root rows get the constant 'ROOT' as PARENT_USER so rootList carries the same four
            // columns, in the same order, as deptTreeList.
            sqlStr = "SELECT DISTINCT USER_ID,'ROOT' AS PARENT_USER,USER_LEVEL,CHN_NAME FROM SYS_USERS WHERE USER_LEVEL = '0'";

            DBSets db = null;
            DBSets db2 = null;

            db = DBTools.getDBSets(serCtrl.getCurrUserID(), sqlStr);

            // Every relation row whose child is not a plain user, that is, the department tree
            // edges, ordered by level and then by parent. A root appears here only if it has a
            // relation row of its own.
            sqlStr = "SELECT R.USER_ID,R.PARENT_USER,S.USER_LEVEL,S.CHN_NAME"
                + " FROM  SYS_USERS_REL R,(SELECT USER_ID,USER_LEVEL,CHN_NAME FROM SYS_USERS WHERE USER_LEVEL != 'U') S"
                + " WHERE R.USER_ID = S.USER_ID"
                + " ORDER BY S.USER_LEVEL,R.PARENT_USER";

            db2 =                 DBTools.getDBSets(serCtrl.getCurrUserID(), sqlStr);

            // Both sets are stored before the forward; the next page finds them under rootList and
            // deptTreeList.
            serCtrl.getCurrentReq().setAttribute("rootList", db);
            serCtrl.getCurrentReq().setAttribute("deptTreeList", db2);

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            // A UserException carries a message key shown as errmsg; every handler below repeats
            // this split, with exp100 as the fixed key for any other exception.
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            // The exception text goes to myLog and the stack trace to standard error before the
            // generic key is set.
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            serCtrl.toErrorPage();
        }
    }

    /**
     * Loads one user together with its company name for the user edit form.
     */
    public void doUserEditOpen(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        try
        {
            // userId is read as a request attribute, not a parameter, and is quoted by escapeSql
            // before being placed in the string literal.
            String userId = (String) serCtrl.getCurrentReq().getAttribute("userId");

            // The (+) marks an Oracle outer join on GEN_COMPANY, so a user whose company_id has no
            // match still returns its row, with a null company_name.
            sqlStr = new StringBuffer("SELECT U.*,C.chn_name AS company_name FROM SYS_USERS U,GEN_COMPANY C WHERE U.company_id=C.company_id(+) AND USER_ID='").append(
                escapeSql(userId)).append(
                "'").toString();

            DBSets db = null;

            db =
                DBTools.getDBSets(serCtrl.getCurrUserID(), sqlStr);

            serCtrl.getCurrentReq().setAttribute("userInfo", db);

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            serCtrl.toErrorPage();
        }
    }


    /**
     * Same lookup as doUserEditOpen but without the company join, stored as deptInfo for the
     * department form.
     */
    public void doDeptEditOpen(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        try
        {
            String userId = (String) serCtrl.getCurrentReq().getAttribute("userId");

            sqlStr = new StringBuffer("SELECT * FROM SYS_USERS WHERE USER_ID='").append(
                escapeSql(userId)).append(
                "'").toString();

            DBSets db = null;

            db =
                DBTools.getDBSets(serCtrl.getCurrUserID(), sqlStr);

            serCtrl.getCurrentReq().setAttribute("deptInfo", db);

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            serCtrl.toErrorPage();
        }
    }

    public void doUserInfoQuery(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        try
        {
            // parentId is the selected tree node; parentLevel is its level, with -1 standing for
            // the level above the roots.
            String parentId = (String) serCtrl.getCurrentReq().getAttribute("parentId");
            String parentLevel = (String) serCtrl.getCurrentReq().getAttribute("parentLevel");

            // The two comparisons together keep every level except 'U', so this lists the
            // departments linked under parentId.
            sqlStr = new StringBuffer("SELECT S.* FROM SYS_USERS S,SYS_USERS_REL R WHERE S.USER_ID = R.USER_ID AND (S.USER_LEVEL < 'U' OR S.USER_LEVEL > 'U') AND PARENT_USER='").append(
                escapeSql(parentId)).append(
                "'").toString();

            // Roots saved through doDeptSave with parentLevel -1 get level 0 and no relation row,
            // so PARENT_USER cannot find them; this branch selects them by level instead.
            if( parentLevel.equals("-1"))
            {
                sqlStr = "SELECT * FROM SYS_USERS WHERE USER_LEVEL = '0'";
            }

            DBSets db = null;

            db =
                DBTools.getDBSets(serCtrl.getCurrUserID(), sqlStr);

            DBSets db2 =
                null;

            // Users, level 'U', linked under parentId, ordered by id; this query runs in both
            // branches and always filters by parentId.
            sqlStr = new StringBuffer(
                "SELECT R.USER_ID,R.CHN_NAME,R.USER_LEVEL,R.ACTIVE,R.PHONE_NO FROM SYS_USERS_REL S, SYS_USERS R ").append(
                "WHERE R.USER_ID = S.USER_ID ").append(
                "AND R.USER_LEVEL = 'U' ").append("AND S.PARENT_USER = '").append(escapeSql(parentId)).append("' ").append(
                "ORDER BY R.USER_ID").toString();

            db2 =
                DBTools.getDBSets(serCtrl.getCurrUserID(), sqlStr);

            // deptInfo holds the child departments and userInfoList the users of the selected
            // node.
            serCtrl.getCurrentReq().setAttribute("deptInfo", db);
            serCtrl.getCurrentReq().setAttribute("userInfoList", db2);

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            serCtrl.toErrorPage();
        }
    }

    /**
     * Updates a department's name, active flag and remarks from the form parameters.
     */
    public void doDeptEdit(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        try
        {
            // The id from getUserId is what every DBTools and DBTranscation call in this class
            // receives as its user argument.
            String user = this.getUserId(serCtrl);

            DBSets db = new DBSets();
            db.newRecord();

            // Values come straight from request parameters; user_level is not among the fields, so
            // this record carries no level.
            db.addField("user_id", DataType.STRING);
            db.setValue("user_id", serCtrl.getCurrentReq().getParameter("user_id"));

            db.addField("chn_name", DataType.STRING);
            db.setValue("chn_name", serCtrl.getCurrentReq().getParameter("chn_name"));

            db.addField("active", DataType.STRING);
            db.setValue("active", serCtrl.getCurrentReq().getParameter("active"));

            db.addField("remarks", DataType.STRING);
            db.setValue("remarks", serCtrl.getCurrentReq().getParameter("remarks"));

            // isPK flags the already added user_id field as the key, where the delete handlers
            // build keys with addPkField instead.
            db.isPK("user_id");

            DBTools.updateDB(db, "SYS_USERS", user);

            // inf108 is the message key shown after the update; each handler sets its own key.
            serCtrl.getCurrentReq().setAttribute("infomsg", "inf108");

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            serCtrl.toErrorPage();
        }
    }

    /**
     * Creates a department one level below its parent and links it to that parent.
     */
    public void doDeptSave(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        try
        {
            // parentLevel 2 gives 3, and -1 gives 0, a root. A missing or non-numeric parentLevel
            // throws NumberFormatException, which ends at the exp100 error page.
            int userLevel =
                Integer.parseInt(serCtrl.getCurrentReq().getParameter("parentLevel")) + 1;
            String user = this.getUserId(serCtrl);

            DBSets db = new DBSets();
            db.newRecord();

            db.addField("user_id", DataType.STRING);
            db.setValue("user_id", serCtrl.getCurrentReq().getParameter("user_id"));

            db.addField("chn_name", DataType.STRING);
            db.setValue("chn_name", serCtrl.getCurrentReq().getParameter("chn_name"));

            db.addField("active", DataType.STRING);
            db.setValue("active", serCtrl.getCurrentReq().getParameter("active"));

            db.addField("user_level", DataType.INTEGER);
            // The integer level is handed to setValue as its decimal string.
            db.setValue("user_level", String.valueOf(userLevel));

            db.addField("remarks", DataType.STRING);
            db.setValue("remarks", serCtrl.getCurrentReq().getParameter("remarks"));

            DBTools.insertDB(db, "SYS_USERS", user);

            // Only a department with a real parent gets a relation row; a root, parentLevel -1, is
            // later found by its level '0' instead.
            if (Integer.parseInt(serCtrl.getCurrentReq().getParameter("parentLevel")) >
                -1)
            {
                DBSets db2 = new DBSets();
                db2.newRecord();

                db2.addField("user_id", DataType.STRING);
                db2.setValue("user_id", serCtrl.getCurrentReq().getParameter("user_id"));

                db2.addField("parent_user", DataType.STRING);
                // parentId, read as a parameter here, names the department the new row is linked
                // under.
                db2.setValue("parent_user", serCtrl.getCurrentReq().getParameter("parentId"));

                DBTools.insertDB(db2, "SYS_USERS_REL", user);
            }

            serCtrl.getCurrentReq().setAttribute("infomsg", "inf107");

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            serCtrl.toErrorPage();
        }
    }

    public void doUserInfoSave(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        try
        {
            // The record to save is taken ready-built from the userInfo request attribute, which
            // nothing in this class sets; without it the handler stops with exp101.
            DBSets db = (DBSets)serCtrl.getCurrentReq().getAttribute("userInfo");
            if (db == null)
            {
                throw new UserException("exp101");
            }

            String user = this.getUserId(serCtrl);

            // The plain passwd parameter is replaced in that record by its Encrypt.keyEncrypt form
            // before either insert, so only the encrypted value is written.
            db.setValue("passwd", Encrypt.keyEncrypt(serCtrl.getCurrentReq().getParameter("passwd")));

            // The same record is written by insertDB and then by insertDB_smas, in that order,
            // both naming SYS_USERS.
            DBTools.insertDB(db, "SYS_USERS", user);
            DBTools.insertDB_smas(db, "SYS_USERS", user);

            DBSets db2 = new DBSets();
            db2.newRecord();

            // The relation row takes user_id from the request parameter, not from the record, so
            // the two must name the same user for the link to point at the new row.
            db2.addField("user_id", DataType.STRING);
            db2.setValue("user_id", serCtrl.getCurrentReq().getParameter("user_id"));

            db2.addField("parent_user", DataType.STRING);
            db2.setValue("parent_user", serCtrl.getCurrentReq().getParameter("parentId"));

            DBTools.insertDB(db2, "SYS_USERS_REL", user);

            serCtrl.getCurrentReq().setAttribute("infomsg", "inf109");

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            serCtrl.toErrorPage();
        }
    }

    public void doUserInfoEdit(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        try
        {
            // Same prerequisite as doUserInfoSave: the userInfo attribute must hold the record,
            // otherwise exp101.
            DBSets db = (DBSets)serCtrl.getCurrentReq().getAttribute("userInfo");
            if (db == null)
            {
                throw new UserException("exp101");
            }

            String user =

                this.getUserId(serCtrl);

            // The password is re-encrypted from the passwd parameter on every edit, so each update
            // writes the passwd field.
            db.setValue("passwd", Encrypt.keyEncrypt(serCtrl.getCurrentReq().getParameter("passwd")));

            db.isPK("user_id");

            DBTools.updateDB(db, "SYS_USERS", user);

            serCtrl.getCurrentReq().setAttribute("infomsg", "inf110");

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            serCtrl.toErrorPage();
        }
    }

    public void doUserInfoDel(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        DBTranscation trans = null;

        try
        {
            // arrUserId lists the users to delete and parentId the department the screen was
            // showing.
            String[] arrUser =
                (String[])serCtrl.getCurrentReq().getAttribute("arrUserId");
            String parentId = (String)serCtrl.getCurrentReq().getAttribute("parentId");

            String user = this.getUserId(serCtrl);

            // All deletes for all ids share this one transaction, committed once after the loop.
            trans =
                DBTranscation.getInstance();

            // For each id, the rows that refer to the user go first: rights, then its link to
            // parentId, then the SYS_USERS row. Ids a and b under D give six deletes before the
            // single commit; an empty array deletes nothing and still reports success.
            for (int i = 0; i < arrUser.length; i++)
            {
                DBSets db3 = new DBSets();
                db3.newRecord();
                db3.addPkField("user_id", DataType.STRING);
                db3.setValue("user_id", arrUser[i]);

                trans.deleteDB(db3, "SYS_USER_RIGHTS", user);
                
                DBSets db = new DBSets();
                db.newRecord();
                db.addPkField("user_id", DataType.STRING);
                // Both key fields are set, so only the link between this user and parentId is
                // targeted; links to other parents are not part of this record.
                db.addPkField("parent_user", DataType.STRING);
                db.setValue("user_id", arrUser[i]);
                db.setValue("parent_user", parentId);

                trans.deleteDB(db, "SYS_USERS_REL", user);

                DBSets db2 = new DBSets();
                db2.newRecord();
                db2.addPkField("user_id", DataType.STRING);
                db2.setValue("user_id", arrUser[i]);

                trans.deleteDB(db2, "SYS_USERS", user);
            }

            // Reached only when every delete returned normally.
            trans.commit();

            serCtrl.getCurrentReq().setAttribute("infomsg", "inf110");

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            // Rollback is guarded because trans stays null if getInstance itself failed; a failing
            // rollback is only printed so the error page is still shown.
            try
            {
                if (trans != null)
                {
                    trans.rollback();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            try
            {
                if (trans != null)
                {
                    trans.rollback();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            serCtrl.toErrorPage();
        }
    }

    public void doDeptInfoDel(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        DBTranscation trans = null;

        try
        {
            String[] arrUser =
                (String[])serCtrl.getCurrentReq().getAttribute("arrUserId");
            String parentId = (String)serCtrl.getCurrentReq().getAttribute("parentId");

            String user = this.getUserId(serCtrl);

            trans =
                 DBTranscation.getInstance();

            // Per department: its rights, every link where it is the child, every link where it is
            // the parent, then its own row. Children lose only their link to it; their own
            // SYS_USERS rows stay.
            for (int i = 0; i < arrUser.length; i++)
            {
                
                //删除权限
                DBSets db4 = new DBSets();
                db4.newRecord();

                db4.addPkField("user_id",DataType.STRING);
                db4.setValue("user_id",arrUser[i]);
                trans.deleteDB(db4,"SYS_USER_RIGHTS",user);

                //删除与其它部门的关联
                DBSets db = new DBSets();
                db.newRecord();
                db.addPkField("user_id",DataType.STRING);
                db.setValue("user_id", arrUser[i]);

                // Keyed by user_id alone, so every parent link of this department is in scope, not
                // just one.
                trans.deleteDB(db, "SYS_USERS_REL", user);

                //删除其它部门与本部门的关联
                DBSets db2 = new DBSets();
                db2.newRecord();
                db2.addPkField("parent_user", DataType.STRING);
                db2.setValue("parent_user", arrUser[i]);

                // Keyed by parent_user, which unlinks every child department or user of this one.
                trans.deleteDB(db2, "SYS_USERS_REL", user);

                //删除自身信息
                DBSets db3 = new DBSets();
                db3.newRecord();
                db3.addPkField("user_id", DataType.STRING);
                db3.setValue("user_id", arrUser[i]);
                trans.deleteDB(db3, "SYS_USERS", user);
            }

            // One commit covers every department in the array; any exception rolls all of them
            // back.
            trans.commit();

            serCtrl.getCurrentReq().setAttribute("infomsg", "inf111");

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            try
            {
                if (trans != null) trans.rollback();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            try
            {
                if (trans != null) trans.rollback();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            serCtrl.toErrorPage();
        }
    }

    /**
     * Deletes the single department named by the parentId attribute: first every relation row
     * where it is the parent, then its SYS_USERS row, in one transaction. Unlike doDeptInfoDel it
     * touches neither its rights nor the links where it is the child.
     */
    public void doDeptInfoDel1(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        DBTranscation trans = null;

        try
        {
            String parentId = (String)serCtrl.getCurrentReq().getAttribute("parentId");

            String user = this.getUserId(serCtrl);

            trans =
                 DBTranscation.getInstance();

            DBSets db = new DBSets();
            db.newRecord();
            db.addPkField("parent_user", DataType.STRING);
            db.setValue("parent_user", parentId);

            trans.deleteDB(db, "SYS_USERS_REL", user);

            DBSets db2 = new DBSets();
            db2.newRecord();
            db2.addPkField("user_id", DataType.STRING);
            db2.setValue("user_id", parentId);

            trans.deleteDB(db2, "SYS_USERS", user);

            trans.commit();

            serCtrl.getCurrentReq().setAttribute("infomsg", "inf110");

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            try
            {
                if (trans != null) trans.rollback();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            try
            {
                if (trans != null) trans.rollback();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            serCtrl.toErrorPage();
        }
    }

    public void doOtherUserQuery(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        try
        {
            // Lists users, level 'U', not yet linked under parentId, ordered by id, so the page
            // can offer them for adding to that department.
            String parentId = (String)serCtrl.getCurrentReq().getAttribute("parentId");

            DBSets db = null;

            sqlStr =
                new StringBuffer("SELECT * FROM SYS_USERS WHERE USER_LEVEL='U' AND ").append("USER_ID NOT IN (SELECT USER_ID FROM SYS_USERS_REL WHERE PARENT_USER='").append(escapeSql(parentId)).append("')").append("ORDER BY USER_ID").toString();

            db =
                DBTools.getDBSets(serCtrl.getCurrUserID(), sqlStr);

            serCtrl.getCurrentReq().setAttribute("otherUsers", db);

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            serCtrl.toErrorPage();
        }
    }

    public void doAddOtherUsersSave(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        DBTranscation trans = null;

        try
        {
            // arrUserId holds the users to link and parentId the department to link them to.
            String[] arrUser =
                (String[])serCtrl.getCurrentReq().getAttribute("arrUserId");
            String parentId = (String)serCtrl.getCurrentReq().getAttribute("parentId");

            String user = this.getUserId(serCtrl);

            trans =
                DBTranscation.getInstance();

            for (int i = 0; i < arrUser.length; i++)
            {
                DBSets db = new DBSets();
                // Both fields are key fields, and this one record then serves both the delete and
                // the insert.
                db.addPkField("user_id", DataType.STRING);
                db.addPkField("parent_user", DataType.STRING);
                db.newRecord();
                db.setValue("user_id", arrUser[i]);
                db.setValue("parent_user", parentId);

                // Deleting the link before inserting it makes the save repeatable: a user already
                // linked to parentId is not given a second link row.
                trans.deleteDB(db, "SYS_USERS_REL", user);
                trans.insertDB(db, "SYS_USERS_REL", user);
            }

            trans.commit();

            serCtrl.getCurrentReq().setAttribute("infomsg", "inf109");

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            try
            {
                if (trans != null) trans.rollback();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            try
            {
                if (trans != null) trans.rollback();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            serCtrl.toErrorPage();
        }
    }

    public void doAllUserQuery(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        try
        {
            // Both filters are substring matches: qryUserId ad becomes USER_ID LIKE '%ad%'. An
            // empty value matches any non-null column; escapeSql doubles quotes only, so % and _
            // typed by the user still act as LIKE wildcards.
            String qryUserId = (String)serCtrl.getCurrentReq().getAttribute("qryUserId");
            String qryChnName = (String)serCtrl.getCurrentReq().getAttribute("qryChnName");

            sqlStr = new StringBuffer("SELECT * FROM SYS_USERS WHERE USER_ID LIKE '%").append(
                escapeSql(qryUserId)).append("%' AND CHN_NAME LIKE '%").append(
                escapeSql(qryChnName)).append(
                "%' ").append(
                "AND USER_LEVEL='U' ").append("ORDER BY USER_ID").toString();

            DBSets db = null;

            db =
                DBTools.getDBSets(serCtrl.getCurrUserID(), sqlStr);

            serCtrl.getCurrentReq().setAttribute("allUsers", db);

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            serCtrl.toErrorPage();
        }
    }

    /**
     * Returns userId's own sys_id values, each followed by a comma, then, for each parent in
     * SYS_USERS_REL, that parent's result from a recursive call. User A holding 1 and 2, parent D
     * holding 3 and D's parent R holding 4 give 1,2,3,4,. A right reachable through two parents
     * appears twice. Recursion ends only at rows with no parent, so the relation graph must hold
     * no cycle.
     */
    private String getUserRights(DBTranscation trans,String userId) throws Exception
    {
        String rights = "";

        String sql = new StringBuffer("SELECT sys_id FROM sys_user_rights WHERE user_id='").append(escapeSql(userId)).append("'").toString();
        // The queried id is passed as the first getDBSets argument, where doRightsList passes the
        // current user's id.
        DBSets d = trans.getDBSets(userId,sql);
        if( !d.isEmpty() )
        {
            while( d.next() )
            {
                rights = new StringBuffer(rights).append(d.getStringValue("sys_id")).append(",").toString();
            }
        }

        sql = new StringBuffer("SELECT parent_user FROM sys_users_rel WHERE user_id='").append(escapeSql(userId)).append("'").toString();
        d = trans.getDBSets(userId,sql);

        if( !d.isEmpty() )
        {
            while( d.next() )
            {
                rights = new StringBuffer(rights).append(getUserRights(trans,d.getStringValue("parent_user"))).toString();
            }

            return rights;
        }

        return rights;
    }

    public void doRightsList(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        DBTranscation trans = null;

        try
        {
            // userId is the account whose rights are shown; a null value stops with exp101.
            String userId = (String)serCtrl.getCurrentReq().getAttribute("userId");
            
            String sysId = "";
            if ( userId == null)
            {
                throw new UserException("exp101");
            }

            trans = DBTranscation.getInstance();
            //取用户本身权限
            String selfRights = "";
            // Same query as the first step of getUserRights, run here so the user's own rights
            // stay apart from inherited ones.
            String sql = new StringBuffer("SELECT sys_id FROM sys_user_rights WHERE user_id='").append(escapeSql(userId)).append("'").toString();
            DBSets d = trans.getDBSets(serCtrl.getCurrUserID(),sql);
            if( !d.isEmpty() )
            {
                while( d.next() )
                {
                    selfRights = new StringBuffer(selfRights).append(d.getStringValue("sys_id")).append(",").toString();
                }
            }

            //取用户组权限
            String groupRights = "";
            // Only the parents are walked recursively, so groupRights holds just what the user
            // inherits.
            sql = new StringBuffer("SELECT parent_user FROM sys_users_rel WHERE user_id='").append(escapeSql(userId)).append("'").toString();
            d = trans.getDBSets(serCtrl.getCurrUserID(),sql);

            if( !d.isEmpty() )
            {
                while( d.next() )
                {
                    groupRights = new StringBuffer(groupRights).append(getUserRights(trans,d.getStringValue("parent_user"))).toString();
                }
            }

            // sysId stays empty, so getModules matches every path and returns the whole module
            // list.
            DBSets db = getModules(trans,sysId);

            serCtrl.getCurrentReq().setAttribute("modList", db);
            // Each string starts with a comma and every id ends with one, so each id sits between
            // two commas. Own 1,2, and inherited 3, give selfRights ,1,2,3, and groupRights ,3, so
            // selfRights also includes the inherited ids.
            serCtrl.getCurrentReq().setAttribute("selfRights",new StringBuffer(",").append(selfRights).append(groupRights).toString());
            serCtrl.getCurrentReq().setAttribute("groupRights",new StringBuffer(",").append(groupRights).toString());

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            serCtrl.toErrorPage();
        }
        finally
        {
            try
            {
                // The transaction is only read from; committing it in finally ends it on every
                // path, including after an error page.
                if (trans != null) trans.commit();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Loads modules with their tree paths, filtered to those under a given path prefix.
     */
    public DBSets getModules(DBTranscation trans, String sysId ) throws Exception
    {
        String sqlStr = null;
        // Null sysId is treated as empty, which makes the PATH prefix test match every module.
        if ( sysId == null )
        {
            sysId = "";
        }

        // PATH LIKE 'x%' keeps modules whose path starts with sysId; ordering by PATH puts a path
        // before every longer path that starts with it, since a prefix sorts first.
        sqlStr =
             new StringBuffer("SELECT M.SYS_ID,R.PARENT_ID,M.CHN_DESC,M.SYS_LEVEL,M.URL FROM SYS_MODULES M,SYS_MODULES_REL R ").append(
               "WHERE M.SYS_ID=R.SYS_ID ").append(
            "AND R.PATH LIKE '").append(
            escapeSql(sysId)).append("%' ").append("ORDER BY R.PATH").toString();

        // The literal SYSTEM is passed as the first getDBSets argument rather than a caller's id.
        DBSets db = trans.getDBSets("SYSTEM",sqlStr);

        return db;
    }

    public void doRightsSave(ServletFlowCtrl serCtrl)
    {
        String sqlStr = null;

        DBTranscation trans = null;

        try
        {
            // arrSysId is the full new set of module ids for userId; the save replaces the user's
            // rights rather than adding to them.
            String[] arrSysId =
                (String[])serCtrl.getCurrentReq().getAttribute("arrSysId");
            String userId = (String)serCtrl.getCurrentReq().getAttribute("userId");

            String user = this.getUserId(serCtrl);

            trans =
               DBTranscation.getInstance();

            DBSets db = new DBSets();
            db.newRecord();
            db.addPkField("user_id", DataType.STRING);
            db.setValue("user_id", userId);

            // All existing rights of the user are deleted first; a null arrSysId then leaves the
            // user with none.
            trans.deleteDB(db, "SYS_USER_RIGHTS", user);

            if( arrSysId != null )
            {
                for (int i = 0; i < arrSysId.length; i++)
                {
                    DBSets db2 = new DBSets();
                    db2.addField("user_id",DataType.STRING);
                    db2.addField("sys_id",DataType.STRING);
                    db2.newRecord();
                    db2.setValue("user_id", userId);
                    db2.setValue("sys_id", arrSysId[i]);

                    trans.insertDB(db2, "SYS_USER_RIGHTS", user);
                }
            }

            // Delete and inserts commit together, so on failure the rollback below leaves the
            // previous rights in place.
            trans.commit();

            serCtrl.getCurrentReq().setAttribute("infomsg", "inf100");

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            try
            {
                if (trans != null) trans.rollback();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            try
            {
                if (trans != null) trans.rollback();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            serCtrl.toErrorPage();
        }
    }

    /**
     * 用户修改密码
     *
     * @param serCtrl
     *            ServletFlowCtrl
     */
    public void doUserChangePwd(ServletFlowCtrl serCtrl)
    {
        try
        {
            String user_id = (String) serCtrl.getCurrentReq().getAttribute("user_id");
            // Both user_id and passwd come from request attributes; null or empty for either stops
            // with exp101 before any database work.
            if((user_id==null)||(user_id.equalsIgnoreCase("")))
            {
                throw new UserException("exp101");
            }

            String passwd = (String) serCtrl.getCurrentReq().getAttribute("passwd");

            if ( (passwd == null) || (passwd.equalsIgnoreCase("")))
            {
                throw new UserException("exp101");
            }
            String user = getUserId(serCtrl);

            // The record holds only user_id and the encrypted passwd, so no other column is part
            // of this update.
            DBSets db = new DBSets();
            db.newRecord();
            db.addField("user_id", DataType.STRING);
            db.setValue("user_id", user_id);
            db.addField("passwd", DataType.STRING);
            db.setValue("passwd", Encrypt.keyEncrypt(passwd));

            db.isPK("user_id");
            DBTools.updateDB(db, "SYS_USERS", user);
            // inf140 is the success key for a password change.
            serCtrl.getCurrentReq().setAttribute("infomsg", "inf140");

            serCtrl.toNextPage();
        }
        catch (UserException ue)
        {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            serCtrl.toErrorPage();
        }
        catch (Exception ex)
        {
            myLog.log(LogLevel.SEVERE, ex.toString());
            ex.printStackTrace();
            serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");

            serCtrl.toErrorPage();
        }
    }
}
