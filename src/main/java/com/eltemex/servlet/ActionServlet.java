/*
 * Base servlet that creates a logger named after the servlet during init and gives subclasses
 * helpers that read the logged-in user from the HTTP session under the UserInfo.USER_INFO key.
 */
package com.eltemex.servlet;

import com.eltemex.ums.UserInfo;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ActionServlet extends HttpServlet {

	  protected Logger myLog = null;
	  public   String System_tips = "";

  /**
   * Initialize global variables
   */
  public void init(ServletConfig config) throws ServletException  {
    super.init(config);
    myLog = MyLogger.getLogger(config.getServletName());
  }
  public    void      service(HttpServletRequest  request,HttpServletResponse response) 
    throws ServletException, IOException {

  }
  public    SysUsersDO getUser(ServletFlowCtrl s){

	  HttpSession hs = s.getCurrentSession();
	  // Casts whatever is stored under UserInfo.USER_INFO to SysUsersDO. It returns null when
	  // nothing is stored, and a value of another type throws ClassCastException.
	  SysUsersDO  o = (SysUsersDO)hs.getAttribute(UserInfo.USER_INFO);
	  return o;
  }
  public    String    getUserId(ServletFlowCtrl s){

	  // Expects a user in the session: when getUser returns null, this call throws
	  // NullPointerException.
	  return getUser(s).getUserId();
  }
}
