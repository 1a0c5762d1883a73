/*
 * Carries out manpower record actions (insert, detail, update, delete and query) on a
 * ManpowerOperaBean. It picks one by the current action flag of a ServletCtrlUtil. Its inputs are
 * request attributes that GenManpowerCtrl puts there (manpowerDao, personId, personIds,
 * manpowerHs), plus the userInfo session attribute. Results go back as request attributes such as
 * infoDetail and manpowerList. Each action ends with toNextPage on success or toErrorPage on
 * failure, leaving a message code in infomsg, errmsg or expmsg. The one bean made in init is
 * shared by every request to this servlet instance.
 */
package com.eltemex.ctms.gen.manpower.servlet;

import com.eltemex.ctms.gen.manpower.GenOpaManpowerDO;
import com.eltemex.ctms.gen.manpower.ManpowerOperaBean;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;


public class GenManpowerAct extends HttpServlet {
  private ManpowerOperaBean manpower = null;

  private Logger myLog = null;

  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    manpower = new ManpowerOperaBean();
    this.myLog = MyLogger.getLogger("com.eltemex.ctms.gen.manpower.servlet");
  }

  /**
   * Overrides service, so every HTTP method lands here. The flag must be non-null because equals
   * is called on it. A flag matching none of the five branches runs no action and calls neither
   * toNextPage nor toErrorPage.
   */
  public void service(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {
    this.myLog.log(LogLevel.FINER, "GenManpowerAct service Start...");

    ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request,
        response);
    String actFlag = ctrlSer.getCurrentActFlag();
    if (actFlag.equals("insert"))
      insertInfo(ctrlSer);
    else if (actFlag.equals("detail"))
      detailInfo(ctrlSer);
    else if (actFlag.equals("update"))
      updateInfo(ctrlSer);
    else if (actFlag.equals("delete"))
      deleteInfo(ctrlSer);
    else if (actFlag.equals("query"))
      queryInfo(ctrlSer);

    this.myLog.log(LogLevel.FINER, "GenManpowerAct service Finish.");
  }

  /**
   * Stamps the logged-in user's id as the registering user before inserting. The manpowerDao and
   * userInfo attributes are read before the try block, so if either is missing the
   * NullPointerException leaves the method instead of reaching the error page. A UserException's
   * message goes to errmsg as is, while any other exception maps to the fixed code err001 in
   * expmsg.
   */
  private void insertInfo(ServletCtrlUtil ctrlSer) {
    this.myLog.log(LogLevel.FINER, "GenManpowerAct insertInfo Start...");

    GenOpaManpowerDO dao = (GenOpaManpowerDO) ctrlSer.getCurrentReq().getAttribute(
        "manpowerDao");
    SysUsersDO userInfo = (SysUsersDO) ctrlSer.getCurrentSession().getAttribute(
        "userInfo");
    String regUserId = userInfo.getUserId();
    dao.setRegUserId(regUserId);
    try {
      this.manpower.insertNew(dao);
      ctrlSer.getCurrentReq().setAttribute("infomsg", "inf001");
      this.myLog.log(LogLevel.FINER, "GenManpowerAct insertInfo action Finish.");
      ctrlSer.toNextPage();
    } catch (UserException ue) {
      ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
      this.myLog.log(LogLevel.INFO, "", ue);
      ctrlSer.toErrorPage();
    } catch (Exception e) {
      ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
      this.myLog.log(LogLevel.WARNING, "", e);
      ctrlSer.toErrorPage();
    }
  }

  private void detailInfo(ServletCtrlUtil ctrlSer) {
    this.myLog.log(LogLevel.FINER, "GenManpowerAct detailInfo Start...");

    // personId is a request attribute that GenManpowerCtrl copied from the parameter; it is not
    // read from the parameter here.
    String personId = (String) ctrlSer.getCurrentReq().getAttribute("personId");
    GenOpaManpowerDO dao = new GenOpaManpowerDO();
    try {
      dao = this.manpower.getDetail(personId);
      // A missing record still takes the success path: errmsg is set, but infoDetail is stored as
      // null and toNextPage is called.
      if (dao == null) {
        ctrlSer.getCurrentReq().setAttribute("errmsg", "err001");
      }
      ctrlSer.getCurrentReq().setAttribute("infoDetail", dao);
      this.myLog.log(LogLevel.FINER, "GenManpowerAct detailInfo Finish.");
      ctrlSer.toNextPage();
    } catch (UserException ue) {
      ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
      this.myLog.log(LogLevel.INFO, "", ue);
      ctrlSer.toErrorPage();
    } catch (Exception e) {
      ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
      this.myLog.log(LogLevel.WARNING, "", e);
      ctrlSer.toErrorPage();
    }
  }

  /**
   * Same flow as insertInfo, except that the user id is stamped as the last modifier and
   * updateRecord is called. The same reads before the try block apply.
   */
  private void updateInfo(ServletCtrlUtil ctrlSer) {
    this.myLog.log(LogLevel.FINER, "GenManpowerAct updateInfo Start...");

    GenOpaManpowerDO dao = (GenOpaManpowerDO) ctrlSer.getCurrentReq().getAttribute(
        "manpowerDao");
    SysUsersDO userInfo = (SysUsersDO) ctrlSer.getCurrentSession().getAttribute(
        "userInfo");
    String lastModiUserId = userInfo.getUserId();
    dao.setLastModiUserId(lastModiUserId);
    try {
      this.manpower.updateRecord(dao);
      ctrlSer.getCurrentReq().setAttribute("infomsg", "inf002");
      this.myLog.log(LogLevel.FINER, "GenManpowerAct updateUserInfo Finish.");
      ctrlSer.toNextPage();
    } catch (UserException ue) {
      ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
      this.myLog.log(LogLevel.INFO, "", ue);
      ctrlSer.toErrorPage();
    } catch (Exception e) {
      ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
      this.myLog.log(LogLevel.WARNING, "", e);
      ctrlSer.toErrorPage();
    }
  }

  private void deleteInfo(ServletCtrlUtil ctrlSer) {
    this.myLog.log(LogLevel.FINER, "GenManpowerAct deleteInfo Start...");

    String[] personIds = (String[]) ctrlSer.getCurrentReq().getAttribute(
        "personIds");
    // When no checkList boxes were ticked on the form, the array is null here and the request goes
    // straight to the error page.
    if (personIds == null) {
      ctrlSer.getCurrentReq().setAttribute("errmsg", "err001");
      ctrlSer.toErrorPage();
      return;
    }
    // Each id is deleted in its own try block; the flow goes on after the last one, or at the first
    // failure.
    for (int i = 0; i < personIds.length; i++) {
      String personId = personIds[i];
      try {
        this.manpower.deleteRecord(personId);
        ctrlSer.getCurrentReq().setAttribute("infomsg", "inf003");
        this.myLog.log(LogLevel.FINER, "GenManpowerAct deleteInfo Finish.");
        // Only the last id moves on, so toNextPage runs at most once per request.
        if (i == personIds.length - 1) ctrlSer.toNextPage();
      } catch (UserException ue) {
        ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
        this.myLog.log(LogLevel.INFO, "", ue);
        ctrlSer.toErrorPage();
        return;
      } catch (Exception e) {
        ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
        this.myLog.log(LogLevel.WARNING, "", e);
        ctrlSer.toErrorPage();
        return;
      }
    }
  }

  private void queryInfo(ServletCtrlUtil ctrlSer) {
    this.myLog.log(LogLevel.FINER, "GenManpowerAct queryInfo Start...");

    // manpowerHs holds the filter values and page number built by GenManpowerCtrl. It is passed to
    // getRecords unchanged, null included.
    Hashtable ht = (Hashtable) ctrlSer.getCurrentReq().getAttribute(
        "manpowerHs");
    try {
      Collection col = this.manpower.getRecords(ht);
      ctrlSer.getCurrentReq().setAttribute("manpowerList", col);
      ctrlSer.getCurrentReq().setAttribute("infomsg", "inf022");
      this.myLog.log(LogLevel.FINER, "GenManpowerAct queryInfo action Finish.");
      ctrlSer.toNextPage();
    } catch (UserException ue) {
      ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
      this.myLog.log(LogLevel.INFO, "", ue);
      ctrlSer.toErrorPage();
    } catch (Exception e) {
      ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
      this.myLog.log(LogLevel.WARNING, "", e);
      ctrlSer.toErrorPage();
    }
  }

  public void destroy() {
  }
}
