/*
 * Servlet base that sets up a per-servlet logger at init and reads the session user without
 * letting errors escape. It also copies request parameters into a one-record DBSets and stores
 * that record as a request attribute under a name the caller chooses, so later code handling the
 * same request can read the form back.
 */
package com.eltemex.servlet;

import com.eltemex.ums.UserInfo;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.db.DBField;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ControlServlet extends HttpServlet {

  protected Logger myLog = null;

  public  void init(ServletConfig config) throws ServletException  {
    super.init(config);
    myLog = MyLogger.getLogger(config.getServletName());
  }

  public    void service(HttpServletRequest  request,HttpServletResponse response)
    throws ServletException, IOException {

  }

  /**
   * Unlike ActionServlet.getUser, any exception while reading the session, such as a failed cast,
   * gives null instead of propagating.
   */
  public    SysUsersDO getUser(ServletFlowCtrl s){
	  try
	  {
		  HttpSession hs = s.getCurrentSession();
          SysUsersDO o = (SysUsersDO) hs.getAttribute(UserInfo.USER_INFO);
		  return o;
	  }catch(Exception e)
	  {
		  return null;
	  }
  }

  /**
   * A null dbFields array leaves the record with no fields. Each listed name is added as a field
   * even when the request lacks that parameter, and in that case its value is left unset.
   */
  public    DBSets    setReqForm(String dbset,String[] dbFields,HttpServletRequest request){
    
	  DBSets db=new DBSets();
	  db.newRecord();
	  for (int i=0;dbFields!=null && i<dbFields.length;i++)
	  {
		  db.addField(dbFields[i],-1);
		  if (request.getParameter(dbFields[i])!=null)
		  {
			  db.setValue(dbFields[i],request.getParameter(dbFields[i]));
		  }//if
	  }//for
	  request.setAttribute(dbset,db);
	  return db;
  }
  /**
   * Typed variant: fields that addField rejects are skipped, and each accepted field's value is
   * converted according to its data type code before it is set.
   */
  public    DBSets    setReqForm(String dbset,DBField[] dbFields,HttpServletRequest request){
    
	  DBSets db=new DBSets();
	  db.newRecord();
	  for (int i=0;dbFields!=null && i<dbFields.length;i++)
	  {
		  if (db.addField(dbFields[i]))
		  {
			  // Any exception that escapes the switch is logged at INFO and printed, and the loop
			  // continues with the next field.
			  try{
			  switch(dbFields[i].getDataType())
			  {
			  // numeric data types
			  case 10:
			  case 11:
			  case 12:
				  // Codes 10 to 12 are parsed as BigDecimal. A missing parameter (null) or a
				  // non-numeric one such as "12a" makes the constructor throw; this is logged with
				  // the field name and the field is left unset.
				  try
				  {
					  db.setValue(dbFields[i].getName(),new BigDecimal(request.getParameter(dbFields[i].getName())));
				  }catch(Exception ex)
				  {
				  myLog.log(LogLevel.INFO,"no get:" + dbFields[i].getName());
				  }
				  break;

			  // date-time
			  case 20:
				  db.setValue(dbFields[i].getName(),DateUtil.strToTimestamp(request.getParameter(dbFields[i].getName())));
				  break;
				  
			  // date-time to the minute
			  case 21:				  
				  db.setValue(dbFields[i].getName(),DateUtil.strToTimestamp(request.getParameter(dbFields[i].getName()), "yyyy-MM-dd HH:mm"));
				  break;
				  
			  // Other codes store the raw parameter string, which is null when the parameter is
			  // absent.
			  default:
				  db.setValue(dbFields[i].getName(),request.getParameter(dbFields[i].getName()));
			  }
			  }catch(Exception ex)
			  {
				  myLog.log(LogLevel.INFO,ex.getMessage());
				  ex.printStackTrace();
			  }
		  }//if
	  }//for
	  // The record is stored under the dbset name before returning, so code that runs later in the
	  // same request can read the same DBSets.
	  request.setAttribute(dbset,db);
	  return db;
  }

}
