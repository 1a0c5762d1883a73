/*
 * Action servlet that reads the current action flag from ServletFlowCtrl and runs one of four
 * handlers: load the module menu, query login logs, log out, or check a login. Each handler reads
 * request attributes prepared by LoginCtrl, reads or writes tables through DBTools, and stores
 * results as request attributes before moving to the next flow step. On failure a handler sets
 * errmsg (for UserException) or expmsg "exp100" (for other exceptions) and goes to the error page.
 * Rejected logins are logged in LOG_USER_INFO, and the sixth rejected attempt by a user within one
 * clock hour sets that user inactive.
 */
package com.eltemex.ums.servlet;

import com.eltemex.servlet.ActionServlet;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.security.encrypt.Decrypt;
import com.eltemex.util.security.encrypt.MD5;

import java.io.IOException;
import java.math.BigDecimal;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LoginAct extends ActionServlet {

  public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    myLog.log(LogLevel.FINE, "LoginAct start...");

    super.service(request, response);

    ServletFlowCtrl serCtrl = ServletFlowCtrl.getCurrFlowCtrl(request, response);

    String actFlag = serCtrl.getCurrentActFlag();
    myLog.log(LogLevel.FINE, new StringBuffer("LoginAct Action:").append(actFlag).toString());

    // A null or unknown flag runs no handler, so this servlet moves to no page.
    if (actFlag != null) {
      if (actFlag.equals("getModules")) {
        doGetModules(serCtrl);
      } else if (actFlag.equals("logquery")) {
        doLogQuery(serCtrl);
      } else if (actFlag.equals("logout")) {
        doLogout(serCtrl);
      } else if (actFlag.equals("checkRights")) {
        doCheckRights(serCtrl);
      }
    }

    myLog.log(LogLevel.FINE, "LoginAct end...");
  }

  /**
   * 获取相应门户的系统模块
   *
   * @param serCtrl ServletFlowCtrl
   */
  public void doGetModules(ServletFlowCtrl serCtrl) {

    String sqlStr = null;

    try {
      //获取需要加载的系统标识
      String sysId=(String)serCtrl.getCurrentReq().getAttribute("system_id");
      // Without a system_id attribute, the menu is built for system "T".
      if(sysId==null)
      {
    	  sysId="T";//默认系统标识
      }

      // Selects modules whose relation PATH starts with the system id, excluding rows with a null
      // SYS_LEVEL. Ordering by PATH puts a path before any longer path that extends it.
      sqlStr = new StringBuffer("SELECT M.SYS_ID,R.PARENT_ID,M.CHN_DESC,M.SYS_LEVEL,M.URL ")
          .append("FROM SYS_MODULES M,SYS_MODULES_REL R ")
          .append("WHERE M.SYS_ID=R.SYS_ID AND M.SYS_LEVEL is not null AND R.PATH LIKE '").append(escapeSql(sysId)).append("%' ")
          .append("ORDER BY R.PATH").toString();

      DBSets db = DBTools.getDBSets(new StringBuffer(String.valueOf(serCtrl.getCurrUserID())).append(" \u83b7\u53d6\u6a21\u5757").toString(), sqlStr);

      // The JSP queued after getModules in LoginCtrl reads this attribute as modList.
      serCtrl.getCurrentReq().setAttribute("modList", db);

      serCtrl.toNextPage();
    } catch (UserException ue) {
      serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
      serCtrl.toErrorPage();
    } catch (Exception ex) {
      myLog.log(LogLevel.SEVERE, ex.toString());
      ex.printStackTrace();
      serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
      serCtrl.toErrorPage();
    }
  }

  /**
   * 登录日志查询
   *
   * @param serCtrl ServletFlowCtrl
   */
  public void doLogQuery(ServletFlowCtrl serCtrl) {

    String sqlStr = "SELECT L.*,U.chn_name as user_name "
        + "FROM sys_users U,log_user_info L "
        + "WHERE U.user_id=L.user_id ";

    try {
      DBSets sel = (DBSets) serCtrl.getCurrentReq().getAttribute("sel");

      // sel is built by LoginCtrl from the user_id and login_time parameters, and only its first
      // record is read. An empty value adds no filter: user_id "u1" with login_time "" appends
      // only AND L.user_id='u1'.
      if (sel != null && !sel.isEmpty()) {
        sel.next();
        if (!sel.getStringValue("user_id").equals("")) {
          sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" AND L.user_id='").append(escapeSql(sel.getStringValue("user_id"))).append("'").toString();
        }
        if (!sel.getStringValue("login_time").equals("")) {
          // login_time must be in YYYY-MM-DD form. Oracle's trunc drops the time of day, so every
          // login on that date matches.
          sqlStr = new StringBuffer(String.valueOf(sqlStr)).append(" AND trunc(login_time)=to_date('").append(escapeSql(sel.getStringValue("login_time"))).append("','YYYY-MM-DD')").toString();
        }
      }

      // The first argument is the user id, or an empty string without a filter, followed by fixed
      // text; the second argument is the query.
      DBSets db = DBTools.getDBSets(new StringBuffer(String.valueOf((sel != null && !sel.isEmpty()) ? sel.getStringValue("user_id") : "")).append(" \u83b7\u53d6\u7528\u6237\u767b\u5f55\u4fe1\u606f").toString(), sqlStr);

      serCtrl.getCurrentReq().setAttribute("logList", db);

      serCtrl.toNextPage();
    } catch (UserException ue) {
      serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
      serCtrl.toErrorPage();
    } catch (Exception ex) {
      myLog.log(LogLevel.SEVERE, ex.toString());
      ex.printStackTrace();
      serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
      serCtrl.toErrorPage();
    }
  }

  /**
   * 用户登出
   *
   * @param serCtrl ServletFlowCtrl
   */
  public void doLogout(ServletFlowCtrl serCtrl) {

    try {

      HttpSession session = serCtrl.getCurrentSession();

      // There may be no session, for example after a timeout. In that case nothing is logged and
      // the flow still moves on.
      if (session != null) {

        SysUsersDO user = (SysUsersDO) session.getAttribute("userInfo");

        if (user != null) {
        DBSets db = new DBSets();

        //记录登出时间
        db.addPkField("user_id", DataType.STRING);
        db.addField("logout_time", DataType.TIME);

        db.newRecord();

        // The key field is given as SQL text with a logout_time null condition, so every open log
        // row of this user gets the logout time, not only the latest one.
        db.setSqlStr("user_id", new StringBuffer(" user_id='").append(user.getUserId()).append("' AND logout_time is null").toString());

        // SYSDATE is passed as SQL text, so the database clock stamps the time.
        db.setSqlStr("logout_time", "SYSDATE");

        DBTools.updateDB(db, "LOG_USER_INFO", "admin");
        }

        session.removeAttribute("userInfo");
        // Once the session is invalidated, the next "login" request finds no userInfo and
        // LoginCtrl routes it to checkRights.
        session.invalidate();
      }

      serCtrl.toNextPage();

    } catch (UserException ue) {
      serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
      serCtrl.toErrorPage();
    } catch (Exception ex) {
      myLog.log(LogLevel.SEVERE, ex.toString());
      ex.printStackTrace();
      serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
      serCtrl.toErrorPage();
    }
  }

  /**
   * 检查用户密码
   *
   * @param serCtrl ServletFlowCtrl
   */
  public void doCheckRights(ServletFlowCtrl serCtrl) {

    //默认登录失败标志
    String loginStatus = "F";

    // db is created outside the try so the UserException handler can reuse the record built here
    // to log the failed attempt.
    DBSets db = new DBSets();

    try {

      HttpSession session = serCtrl.getCurrentReq().getSession(true);
      String checkRand = (String) serCtrl.getCurrentReq().getAttribute("checkRand");
      // The submitted checkRand must equal the value held in the session. A mismatch fails with
      // err105 before db has any fields.
      if (checkRand == null || !checkRand.equals(session.getAttribute("checkRand")))
      {
    	  throw new UserException("err105") ;
      }

      String userId = (String) serCtrl.getCurrentReq().getAttribute("user");
      String passwd = (String) serCtrl.getCurrentReq().getAttribute("password");

      SysUsersDO dao = new SysUsersDO();

      //增加登录属性记录登录信息
      db.addField("user_id", DataType.STRING);
      db.addField("login_time", DataType.STRING);
      db.addField("login_ip", DataType.STRING);
      db.addField("login_status", DataType.STRING);

      db.newRecord();

      db.setValue("user_id", userId);
      // login_time is declared as STRING, but it gets SQL text so the database sets the time.
      db.setSqlStr("login_time", "SYSDATE");
      db.setValue("login_ip", serCtrl.getCurrentReq().getRemoteAddr());
      db.addField("remarks", DataType.STRING);
      db.setValue("remarks", "CTMS");

      String sqlStr = new StringBuffer("SELECT * FROM SYS_USERS WHERE USER_ID='").append(escapeSql(userId)).append("'").toString();

      DBSets rst = DBTools.getDBSets(new StringBuffer(String.valueOf(userId))
          .append(" \u83b7\u53d6\u7528\u6237\u6743\u9650").toString(), sqlStr);

      // An unknown user fails with err102, and the handler below logs that failure.
      if (rst.isEmpty()) {
        throw new UserException("err102");
      }

      rst.next();

      // A row whose active value is "N", including one locked by the handler below, fails with
      // err106.
      if (rst.getStringValue("active").equals("N")) {
        throw new UserException("err106");
      }

      // The expected value is the MD5 of the user id, the decrypted stored password and checkRand
      // joined together. For example, user "u1" with password "pw" and checkRand "8372" gives the
      // MD5 of "u1pw8372".
      String checkStr = new StringBuffer(String.valueOf(userId))
          .append(Decrypt.keyDecrypt(rst.getStringValue("passwd")))
          .append(checkRand).toString();

      MD5 m = new MD5();

      checkStr = m.getMD5ofStr(checkStr);

      // A null password parameter throws NullPointerException here. That goes to the generic
      // handler, so no failure row is written.
      if (!passwd.equals(checkStr)) {

        //失败记录在异常处理中写入
        throw new UserException("err103");
      }

      // The status becomes success only after every check has passed, so any earlier throw keeps
      // "F".
      loginStatus = "S";

      db.setValue("login_status", loginStatus);

      // The success row is inserted before the session is built, so a later failure still leaves
      // this row.
      DBTools.insertDB(db, "LOG_USER_INFO", "admin");

      dao.setUserId(userId);
      dao.setUserLevel(rst.getStringValue("user_level"));
      dao.setActive(rst.getStringValue("active"));
      dao.setChnName(rst.getStringValue("chn_name"));
      dao.setEngName(rst.getStringValue("eng_name"));
      dao.setEmail(rst.getStringValue("email"));
      dao.setPhoneNo(rst.getStringValue("phone_no"));
      dao.setFaxNo(rst.getStringValue("fax_no"));
      dao.setGender(rst.getStringValue("gender"));
      dao.setPosition(rst.getStringValue("position"));
      dao.setRemarks(rst.getStringValue("remarks"));
      dao.setPasswd(passwd);
      dao.setRegDate(DateUtil.getNowTimestamp());
      
      //公司编号可能为空
      try{
    	  // company_id may be null. Calling toString on null throws, the empty catch swallows it,
    	  // and companyId stays null.
    	  dao.setCompanyId(rst.getValue("company_id").toString());
      }catch(Exception e){}

      // The old session is dropped and a new one created before userInfo is stored, so the session
      // id from before login is not reused.
      session.invalidate();
      session = serCtrl.getCurrentReq().getSession(true);
      session.setAttribute("userInfo", dao);

      serCtrl.toNextPage();

    } catch (UserException ue) {

      //登录失败处理，一小时内失败超过5次则锁定用户
      try {
    	
        String userId = db.getStringValue("user_id");
        // Counts this user's "F" rows within the current clock hour (trunc to 'HH'), not the last
        // sixty minutes. Failures at 10:59 and 11:01 are counted in different hours.
        String sql = new StringBuffer(
        		"select count(1) as c from log_user_info where login_status='F' and trunc(login_time,'HH') = trunc(sysdate,'HH') and user_id='")
                .append(escapeSql(userId)).append("'").toString();        
        // The failure row is inserted before the count runs, so the count includes this attempt.
        db.setValue("login_status", loginStatus);
        DBTools.insertDB(db, "LOG_USER_INFO", "admin");
        
        db=DBTools.getDBSets(new StringBuffer(String.valueOf(userId)).append(" \u68c0\u6d4b\u7528\u6237\u767b\u5f55\u6b21\u6570\uff0c\u8d85\u8fc75\u6b21\u5219\u8bf4\u660e\u7528\u6237\u5fd8\u8bb0\u5bc6\u7801\u6216\u88ab\u76d7\u7528\uff01").toString(),sql);
   
        db.isEmpty();
        db.next();
        // The cast assumes DBSets returns the count as BigDecimal.
        int c=((BigDecimal)db.getValue("c")).intValue();
        // Because this attempt is already counted, the sixth failure in the hour gives c=6 and
        // locks the user, while the fifth gives 5 and does not.
        if(c>5)
        {
        	// This is a fresh DBSets keyed on user_id that sets SYS_USERS.active to "N". Later
        	// logins then fail with err106.
        	db=new DBSets();
        	
        	db.addPkField("user_id",DataType.STRING);
            
            db.addField("active",DataType.CHAR);
            
            db.newRecord();
            
            db.setValue("user_id",userId);
            
            db.setValue("active","N");
            
            DBTools.updateDB(db,"SYS_USERS","SYSTEM");        	
        }
        
        
      } catch (Exception e) {e.printStackTrace();}

      // The original message is shown even if logging or locking above failed, because those
      // errors are only printed.
      serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
      serCtrl.toErrorPage();

    } catch (Exception ex) {
      // Other errors, such as a database failure, show exp100 and write no failure row.
      myLog.log(LogLevel.SEVERE, ex.toString());
      ex.printStackTrace();
      serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
      serCtrl.toErrorPage();
    }
  }

  //转义SQL字符串中的单引号
  private static String escapeSql(String value) {
    // Doubles single quotes so a value stays inside its quoted literal; for example, O'Neil
    // becomes O''Neil. A null input returns null, which StringBuffer.append writes as the text
    // "null".
    return value == null ? null : value.replace("'", "''");
  }
}
