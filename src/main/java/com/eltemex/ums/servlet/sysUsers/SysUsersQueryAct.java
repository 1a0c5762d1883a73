/*
 * Dispatches user-management requests by an action flag taken from ServletCtrlUtil and runs one
 * handler per flag: user search, user detail, login, department and right tree pages, module
 * menus, a filtered user list and a right check. Each handler reads its inputs from request
 * attributes or from the session's "userInfo" object and calls UmsDBOperaBean or UmsLogicBean. It
 * stores results as request attributes and then calls toNextPage. On a UserException it puts the
 * exception message under "errmsg"; on any other exception it puts "err001" under "expmsg". Either
 * way it calls toErrorPage. The login handler places the validated user in a fresh session under
 * "userInfo", and the module handlers read that same object later, so they depend on a prior
 * login. The two tree handlers turn nested DeptTreeDO nodes into nested HTML tables by recursion
 * and escape values with two static helpers.
 */
package com.eltemex.ums.servlet.sysUsers;

import com.eltemex.ums.dao.DeptTreeDO;
import com.eltemex.ums.dao.SysModulesDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.ums.util.UmsDBOperaBean;
import com.eltemex.ums.util.UmsLogicBean;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

	public class SysUsersQueryAct extends HttpServlet {

		/**
		 * Created in init and shared by every request this servlet instance serves; no per-request
		 * data is kept in fields, only in request and session attributes.
		 */
		private UmsDBOperaBean opera;
		private UmsLogicBean logic;
		private Logger myLog;

		public SysUsersQueryAct() {
			super();
			opera = null;
			logic = null;
			myLog = null;
		}
		
		/**
		 * service uses all three fields, so it relies on the container calling init first; the
		 * constructor leaves them null.
		 */
		public void init(ServletConfig config) throws ServletException {
			super.init(config);
			opera = new UmsDBOperaBean();
			logic = new UmsLogicBean();
			myLog = MyLogger.getLogger("com.eltemex.ums.servlet");			
		}

		public void service(HttpServletRequest request, HttpServletResponse response)
				throws ServletException, IOException {

			myLog.log(LogLevel.FINER, "SysUsersQueryAct service Start...");
			// Flags not matched below reach no handler, so only the two log lines run and neither
			// toNextPage nor toErrorPage is called.
			ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request, response);
			String actFlag = ctrlSer.getCurrentActFlag();
			if(actFlag.equals("query")) {
				queryUserInfo(ctrlSer);
			}else if(actFlag.equals("detail")) {
				getUserDetail(ctrlSer);
			}else if(actFlag.equals("login")) {
				doLogin(ctrlSer);
			}else if(actFlag.equals("manage")) {
				gotoManagePage(ctrlSer);
			}else if(actFlag.equals("rightPage")) {
				gotoRightPage(ctrlSer);
			}else if(actFlag.equals("modules")) {
				showModules(ctrlSer);
			}else if(actFlag.equals("childrenMod")) {
				showChildrenModules(ctrlSer);
			}else if(actFlag.equals("getModules")) {
				getModules(ctrlSer);
			}else if(actFlag.equals("allUsers")) {
				allUsersList(ctrlSer);
			}else if(actFlag.equals("checklogin")){
				checkLogin(ctrlSer);
			}
			myLog.log(LogLevel.FINER,"SysUsersQueryAct service Finish.");
		}

		private void queryUserInfo(ServletCtrlUtil ctrlSer){
			
			myLog.log(LogLevel.FINER,"SysUsersQueryAct queryUserInfo Start...");
			SysUsersDO dao = (SysUsersDO) ctrlSer.getCurrentReq().getAttribute("queryDao");
			String userId = (String)ctrlSer.getCurrentReq().getAttribute("userId"); //requset中userId
			String chnName = (String)ctrlSer.getCurrentReq().getAttribute("chnName");
			String parentUserId = (String)ctrlSer.getCurrentReq().getAttribute("parentUserId");
			Vector v = new Vector();
			Vector deptV = new Vector();
			Vector userV = new Vector();
			
			try {
				SysUsersDO childrenDao = null;
				// Takes the child-list path only when parentUserId is non-blank and not "G" or
				// "SA", and both userId and chnName are blank; any other mix runs the search on
				// the queryDao attribute.
				if(parentUserId != null && !parentUserId.equals("") && !parentUserId.equals("G") && !parentUserId.equals("SA")
						&& (userId == null || userId.equals("")) && (chnName == null || chnName.equals("")) ) {
					String userLevel = null;
					v = logic.getChildList(parentUserId);
					if(v != null) {
						for(Enumeration e = v.elements(); e.hasMoreElements();) {
							childrenDao = (SysUsersDO)e.nextElement();
							userLevel = childrenDao.getUserLevel();
							// Splits entries by level: null, "U" or "R" go to userV, and every
							// other level goes to deptV.
							if(userLevel == null || userLevel.equals("U") || userLevel.equals("R") ) {
								userV.addElement(childrenDao);	
							}else {
								deptV.addElement(childrenDao);
							}
						}
					}
					// Holds the level of the last child enumerated, or null when getChildList
					// returned null or nothing.
					ctrlSer.getCurrentReq().setAttribute("userLevel", userLevel);
				}else {
					v = opera.selectUsersInfo(dao);
					if(v != null) {
						String userLevel = null;
						for(Enumeration e = v.elements();e.hasMoreElements();) {
							childrenDao = (SysUsersDO)e.nextElement();
							userLevel = childrenDao.getUserLevel();
							if(userLevel == null || userLevel.equals("U") || userLevel.equals("R")) {
								userV.addElement(childrenDao);
							}else {
								deptV.addElement(childrenDao);
							}
						}
					}
						
					// The "infomsg" attribute is set only on the search path and never on the
					// child-list path.
					if(v == null || v.size() < 1) {
						ctrlSer.getCurrentReq().setAttribute("infomsg", "inf021");					
					}else {
						ctrlSer.getCurrentReq().setAttribute("infomsg","inf022");
					}
				}
				// Both vectors are always stored on success, empty when nothing matched, so the
				// next page can read them without a null check.
				ctrlSer.getCurrentReq().setAttribute("deptV", deptV);
				ctrlSer.getCurrentReq().setAttribute("userV", userV);					
				myLog.log(LogLevel.FINER,"SysUsersQueryAct queryUserInfo Finish.");
				ctrlSer.toNextPage();
			} catch (UserException ue) {
				ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
				myLog.log(LogLevel.INFO,"",ue);
				ctrlSer.toErrorPage();
			} catch (Exception e) {
				ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
				myLog.log(LogLevel.WARNING,"",e);
				ctrlSer.toErrorPage();
			}
		}
		
		private void getUserDetail(ServletCtrlUtil ctrlSer) {
			myLog.log(LogLevel.FINER,"SysUsersQueryAct getUserDetail Start...");
			String userId = (String)ctrlSer.getCurrentReq().getAttribute("userId");
			SysUsersDO dao = new SysUsersDO();
			
			try {
				dao = opera.getUserInfo(userId);
				// A missing user still goes to the next page, with "errmsg" set and "userDetail"
				// holding null.
				if(dao == null) {
					ctrlSer.getCurrentReq().setAttribute("errmsg", "err001");
				}
				ctrlSer.getCurrentReq().setAttribute("userDetail", dao);
				myLog.log(LogLevel.FINER,"SysUsersQueryAct getUserDetail Finish.");
				ctrlSer.toNextPage();
			} catch (UserException ue) {
				ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
				myLog.log(LogLevel.INFO,"",ue);
				ctrlSer.toErrorPage();
			} catch (Exception e) {
				ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
				myLog.log(LogLevel.WARNING,"",e);
				ctrlSer.toErrorPage();
			}			
		}
		
		private void doLogin(ServletCtrlUtil ctrlSer){
			myLog.log(LogLevel.FINER,"SysUsersQueryAct doLogin Start...");
			String userId = (String)ctrlSer.getCurrentReq().getAttribute("userId");
			String passwd = (String)ctrlSer.getCurrentReq().getAttribute("password");
			SysUsersDO dao = new SysUsersDO();
			try {
				dao = logic.validateUserLogin(userId,passwd);
				String userLevel = dao.getUserLevel();
				myLog.log(LogLevel.INFO,"doLogin method userLevel is ::::::::::::::"+userLevel);
				// The old session is invalidated before a new one is created, so "userInfo" lands
				// in the new session; putting it in before invalidating would throw it away.
				ctrlSer.getCurrentSession().invalidate();
				ctrlSer.getCurrentReq().getSession(true).setAttribute("userInfo",dao);
				ctrlSer.getCurrentReq().setAttribute("userLevel", userLevel);
				myLog.log(LogLevel.FINER,"SysUsersQueryAct doLogin Finish.");
				ctrlSer.toNextPage();
			} catch (UserException ue) {
				ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
				myLog.log(LogLevel.INFO,"",ue);
				ctrlSer.toErrorPage();
			} catch (Exception e) {
				ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
				myLog.log(LogLevel.WARNING,"",e);
				ctrlSer.toErrorPage();
			}
		}
	
		private void gotoManagePage(ServletCtrlUtil ctrlSer) {
			myLog.log(LogLevel.FINER,"SysUsersQueryAct gotoManagePage Start...");
			try {
						
				Vector v = new Vector(); //用户树的数组
				Vector treeV = new Vector();//dao用的数组
				DeptTreeDO dao;
				// Each root returned by getDeptTree becomes one HTML string in "treeV", in the
				// same order.
				treeV = logic.getDeptTree();  //调logic方法得到部门树Vector结构
				if(treeV != null) {
					for(Enumeration e = treeV.elements();e.hasMoreElements();) {
						dao = (DeptTreeDO)e.nextElement();
						String userId = dao.getUserId();
						String tree =  getDeptTreeHtml(dao,userId);    //得到树的html字符串 HTML树字符串
						myLog.log(LogLevel.INFO,"@@@@@@@@@@@@The Department Tree is:@@@@@@@@@@@@@@"+tree);
						v.addElement(tree);
					}
				}
				myLog.log(LogLevel.INFO,"##############The Tree Vector's size is(in servlet):###############"+v.size());
				ctrlSer.getCurrentReq().setAttribute("treeV",v);
				myLog.log(LogLevel.FINER,"SysUsersQueryAct doLogin Finish.");
				ctrlSer.toNextPage();
			} catch (UserException ue) {
				ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
				myLog.log(LogLevel.INFO,"",ue);
				ctrlSer.toErrorPage();
			} catch (Exception e) {
				ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
				myLog.log(LogLevel.WARNING,"",e);
				ctrlSer.toErrorPage();
			}
		}
		
		private void gotoRightPage(ServletCtrlUtil ctrlSer) {
			myLog.log(LogLevel.FINER,"SysUsersQueryAct gotoRightPage Start...");
			String userId = (String)ctrlSer.getCurrentReq().getAttribute("userId");
			try {
				
				Vector v = new Vector(); //权限树的数组
				Vector treeV = new Vector();//dao用的数组
				String allParentRight = null;
				String selfRight = null;
				DeptTreeDO dao;
				treeV = logic.getRightTree();  //调logic方法得到权限树Vector结构
				// Both right strings are fetched once and passed down the whole recursion, so
				// every node is checked against the same values.
				allParentRight = logic.getAllParentRight(userId);
				selfRight = logic.getSelfRight(userId);
				if(treeV != null) {
					for(Enumeration e = treeV.elements();e.hasMoreElements();) {
						dao = (DeptTreeDO)e.nextElement();
						String sysId = (dao.getSysId()).toString();
						String tree =  getRightTreeHtml(dao,sysId,allParentRight,selfRight);    //得到树的html字符串 HTML树字符串

						myLog.log(LogLevel.INFO,"@@@@@@@@@@@@The Right Tree is:@@@@@@@@@@@@@@"+tree);
						v.addElement(tree);
					}
				}
				myLog.log(LogLevel.INFO,"##############The Tree Vector's size is(in servlet):###############"+v.size());
				// toNextPage sits after the try block; each catch returns first so an error never
				// reaches it.
				ctrlSer.getCurrentReq().setAttribute("rightTreeV",v);
			} catch (UserException ue) {
				ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
				myLog.log(LogLevel.INFO,"",ue);
				ctrlSer.toErrorPage();
				return;
			} catch (Exception e) {
				ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
				myLog.log(LogLevel.WARNING,"",e);
				ctrlSer.toErrorPage();
				return;
			}
			myLog.log(LogLevel.FINER,"SysUsersQueryAct gotoRightPage Finish.");
			ctrlSer.toNextPage();
		}
		
		//得到部门树的html代码
		public String getDeptTreeHtml(DeptTreeDO dao,String userId){
			String tree = null;
			
			if(dao != null) {
				tree = "<table border='0' width='100%' cellspacing='0' cellpadding='0'>";
				tree += "<tr>";
				tree += "<td width='5'";
				if(dao.getChildrenDao().size()>0) {
					tree += " onclick='showDt(\""+escapeJs(userId)+"\")'><img onclick='changeImg()' src='/images/tree_icon01.jpg'>";
				}else {
					tree += "><img src='/images/tree_icon02.jpg'>";
				}
				tree += "</td>";
				tree += "<td class='tdnocolor' onclick='queryChild(\""+escapeJs(userId)+"\",\""+escapeJs(dao.getUserLevel())+"\",\""+escapeJs(dao.getChnName())+"\");'";
				tree += " onmouseover=window.event.srcElement.style.cursor='hand';>";
				tree += escapeHtml(dao.getChnName());
				tree += "</td>";
				tree += "</tr>";
				if(dao.getChildrenDao().size()>0) {
					Vector v = dao.getChildrenDao();
					
					for(Enumeration e = v.elements();e.hasMoreElements();) {
						DeptTreeDO childDao = (DeptTreeDO)e.nextElement();
						String childUserId = childDao.getUserId();
						// All child rows of one node share the id "tr" + userId and start hidden,
						// which is the id the showDt call above receives.
						tree += "<tr id = 'tr"+escapeHtml(userId)+"' style='display:none'>";
						tree += "<td width='5'></td>";
						tree += "<td>";
						tree += getDeptTreeHtml(childDao,childUserId);//递归
						tree += "</td>";
						tree += "</tr>";
						
					}
				}
				tree += "</table>";
			}
			
			
			return tree;
		}
		
		//得到权限树的html代码,带复选框
		public String getRightTreeHtml(DeptTreeDO dao,String sysId,String parentRight,String selfRight)
		throws UserException{
			String tree = null;
			String checkSub = ","+sysId+",";
			
			myLog.log(LogLevel.INFO,"@@@@@@@@@@@@ USER's Parent Right @@@@@@@@@@@@"+parentRight);
			myLog.log(LogLevel.INFO,"@@@@@@@@@@@@ USER's Right @@@@@@@@@@@@"+selfRight);
			myLog.log(LogLevel.INFO,"@@@@@@@@@@@@ SysId @@@@@@@@@@@@"+sysId);
			
			if(dao != null) {
				tree = "<table id='table"+sysId+"' border='0' width='80%' cellspacing='0' cellpadding='0'>";
				tree += "<tr>";
				tree += "<td width='5'";
				if(dao.getChildrenDao().size()>0) {
					tree += " onclick='showDt(\""+sysId+"\")'><img onclick='changeImg()' src='/images/tree_icon01.jpg'>";
				}else {
					tree += "><img onclick='changeImg()' src='/images/tree_icon02.jpg'>";
				}
				tree += "</td>";
				tree += "<td width='5'>";
				tree += "<input type='checkbox' name='checkRight' value='";
				tree += sysId;
				tree += "' ";
			   // Parent rights are tested first, so an id present in both strings is shown checked
			   // and disabled, not just checked.
			   if(parentRight != null && (parentRight.indexOf(checkSub)!=-1)){  
				myLog.log(LogLevel.INFO,"@@@@@@@@@@@@ ONE @@@@@@@@@@@@"+sysId);
				tree += "checked disabled";
				}else if (selfRight != null && (selfRight.indexOf(checkSub)!=-1)) {
				myLog.log(LogLevel.INFO,"@@@@@@@@@@@@ Two @@@@@@@@@@@@"+sysId);
				tree += "checked";
				}
				tree += " ></td>";
				tree += "<td class='tdnocolor'>";
				tree += escapeHtml(dao.getChnName());
				tree += "</td>";
				tree += "</tr>";
				if(dao.getChildrenDao().size()>0) {
					Vector v = dao.getChildrenDao();
					
					for(Enumeration e = v.elements();e.hasMoreElements();) {
						DeptTreeDO childDao = (DeptTreeDO)e.nextElement();
						String childSysId = childDao.getSysId().toString();
						// Rows take the parent's sysId so that showDt(sysId) on the parent's icon
						// cell finds all of its child rows.
						tree += "<tr id = 'tr"+sysId+"' style='display:none'>";
						tree += "<td width='5'></td>";
						tree += "<td width='5'></td>";
						tree += "<td>";
						tree += getRightTreeHtml(childDao,childSysId,parentRight,selfRight);
						tree += "</td>";
						tree += "</tr>";
						
					}
				}
				tree += "</table>";
			}
			
			
			return tree;
		}
		/**
		 * Replaces the five HTML-special characters with entities and copies every other character
		 * unchanged; String.valueOf turns null into the text "null".
		 */
		private static String escapeHtml(String value) {
			String s = String.valueOf(value);
			StringBuffer sb = new StringBuffer(s.length());
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				switch (c) {
					case '<': sb.append("&lt;"); break;
					case '>': sb.append("&gt;"); break;
					case '&': sb.append("&amp;"); break;
					case '"': sb.append("&quot;"); break;
					case '\'': sb.append("&#39;"); break;
					default: sb.append(c);
				}
			}
			return sb.toString();
		}

		private static String escapeJs(String value) {
			String s = String.valueOf(value);
			StringBuffer sb = new StringBuffer(s.length());
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				boolean plain = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
						|| (c >= 128 && c != '\u2028' && c != '\u2029');
				if (plain) {
					sb.append(c);
				} else {
					String hex = Integer.toHexString(c);
					sb.append("\\u");
					// Left-pads the hex digits to four places, for example "2f" becomes "002f" and
					// "2028" stays as it is.
					for (int j = hex.length(); j < 4; j++) {
						sb.append('0');
					}
					sb.append(hex);
				}
			}
			return sb.toString();
		}

		private void showModules(ServletCtrlUtil ctrlSer){
			myLog.log(LogLevel.FINER,"SysUsersQueryAct showModules Start...");
			
			// The user object is the one doLogin stored in the session; its rightValue filters
			// which main modules are listed.
			SysUsersDO dao =(SysUsersDO) ctrlSer.getCurrentSession().getAttribute("userInfo");
			dao.getUserId();
			String rightValue = dao.getRightValue();
			try {
				Vector v = opera.getMainMainList(rightValue);
				ctrlSer.getCurrentReq().setAttribute("mainMenu",v);
			} catch (UserException ue) {
				ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
				myLog.log(LogLevel.INFO,"",ue);
				ctrlSer.toErrorPage();
				return;
			} catch (Exception e) {
				ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
				myLog.log(LogLevel.WARNING,"",e);
				ctrlSer.toErrorPage();
				return;
			}
			myLog.log(LogLevel.FINER,"SysUsersQueryAct showModules Finish.");
			ctrlSer.toNextPage();
		}
		
		private void getModules(ServletCtrlUtil ctrlSer){
			myLog.log(LogLevel.FINER,"SysUsersQueryAct getModules Start...");
			SysUsersDO dao =(SysUsersDO) ctrlSer.getCurrentSession().getAttribute("userInfo");
			dao.getUserId();
			String rightValue = dao.getRightValue();
			
			try {
				Vector v = opera.getMainMainList(rightValue);
				// insert each main menu's child menu list right after it
				for(int i = v.size()-1;i>=0;i--){
					SysModulesDO d = (SysModulesDO)v.get(i);
					
					v.add(i+1,opera.getChildMenuList(rightValue,d.getSysId()));
				}
				ctrlSer.getCurrentReq().setAttribute("mainMenu",v);
			} catch (UserException ue) {
				ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
				myLog.log(LogLevel.INFO,"",ue);
				ctrlSer.toErrorPage();
				return;
			} catch (Exception e) {
				ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
				myLog.log(LogLevel.WARNING,"",e);
				ctrlSer.toErrorPage();
				return;
			}
			myLog.log(LogLevel.FINER,"SysUsersQueryAct getModules Finish.");
			ctrlSer.toNextPage();
		}
		
		private void showChildrenModules(ServletCtrlUtil ctrlSer){
			myLog.log(LogLevel.FINER,"SysUsersQueryAct showChildrenModules Start...");
			SysUsersDO dao =(SysUsersDO) ctrlSer.getCurrentSession().getAttribute("userInfo");
			String rightValue = dao.getRightValue();
			String sysId = (String)ctrlSer.getCurrentReq().getAttribute("mainSysId");
			// Child menus are fetched only when the requested main module id appears in the user's
			// comma-delimited rightValue, for example ",7," inside ",3,7,"; otherwise only the
			// "inf034" info code is set.
			String checked = ","+sysId+",";
			try {
				if(rightValue.indexOf(checked)!=-1){
					Vector v = opera.getChildMenuList(rightValue,sysId);
					ctrlSer.getCurrentReq().setAttribute("childMenu",v);
				}else{
					ctrlSer.getCurrentReq().setAttribute("infomsg", "inf034");				
				}
			} catch (UserException ue) {
				ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
				myLog.log(LogLevel.INFO,"",ue);
				ctrlSer.toErrorPage();
				return;
			} catch (Exception e) {
				ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
				myLog.log(LogLevel.WARNING,"",e);
				ctrlSer.toErrorPage();
				return;
			}
			myLog.log(LogLevel.FINER,"SysUsersQueryAct showChildrenModules Finish.");
			ctrlSer.toNextPage();
		}
		
		private void allUsersList(ServletCtrlUtil ctrlSer) {
			try {
				myLog.log(LogLevel.FINER,"SysUsersQueryAct query allUsersList Start...");
				// The "getAllUsers" Hashtable is passed to getAllUsers as it stands, and the
				// resulting Collection is stored for the next page.
				Hashtable hs = (Hashtable)ctrlSer.getCurrentReq().getAttribute("getAllUsers");
				Collection res = opera.getAllUsers(hs); 
				ctrlSer.getCurrentReq().setAttribute("allUsersList",res);
				myLog.log(LogLevel.FINER,"SysUsersQueryAct query allUsersList Finish.");
				ctrlSer.toNextPage();
			} catch (UserException ue) {
				ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
				myLog.log(LogLevel.INFO,"",ue);
				ctrlSer.toErrorPage();
			} catch (Exception e) {
				ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
				myLog.log(LogLevel.WARNING,"",e);
				ctrlSer.toErrorPage();
			}
		}
		
		private void checkLogin(ServletCtrlUtil ctrlSer){
			myLog.log(LogLevel.FINER,"SysUsersQueryAct checkLogin Start...");
			
			String userId = (String)ctrlSer.getCurrentReq().getAttribute("userId");
			// Reads the password from the "passwd" attribute, while doLogin reads "password".
			String passwd = (String)ctrlSer.getCurrentReq().getAttribute("passwd");
			String sysId = (String)ctrlSer.getCurrentReq().getAttribute("sysId");
			SysUsersDO dao = new SysUsersDO();
			
			try {
				dao = logic.validateUserLogin(userId, passwd);
				// The "superUser" and "superRight" session values are set only when the validated
				// user holds sysId; otherwise the request still goes to the next page without
				// them.
				if(dao.checkRight(sysId)){
					
					ctrlSer.getCurrentSession().setAttribute("superUser",userId);
					ctrlSer.getCurrentSession().setAttribute("superRight",sysId);
				}
				myLog.log(LogLevel.FINER,"SysUsersQueryAct checkLogin Finish.");
				ctrlSer.toNextPage();
			} catch (UserException ue) {
				ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
				myLog.log(LogLevel.INFO,"",ue);
				ctrlSer.toErrorPage();
			} catch (Exception e) {
				ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
				myLog.log(LogLevel.WARNING,"",e);
				ctrlSer.toErrorPage();
			}
		}

		public void destroy() {}


	}
