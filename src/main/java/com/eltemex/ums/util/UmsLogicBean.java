/*
 * Answers user and permission questions for the management module from the SYS_USERS,
 * SYS_USERS_REL, SYS_USER_RIGHTS and SYS_MODULES tables. Login runs through validateUserLogin,
 * which checks on one connection that the ID is active and that the stored password decrypts to
 * the given one, then loads the profile and attaches a comma-joined right string made from the
 * ancestors' rights and the user's own. getDeptTree and getRightTree choose root rows and pass
 * each one to doRecursion, which walks a parent-child relation depth first on the caller's
 * connection. Methods without a Connection parameter open one from DBBean and close it in finally,
 * while the overloads that take one leave it open. SQL errors become UserException("sql" + vendor
 * error code), and other failures become "err001".
 */
package com.eltemex.ums.util;

import com.eltemex.ctms.util.DBBean;
import com.eltemex.ums.dao.DeptTreeDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;
import com.eltemex.util.security.encrypt.Decrypt;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * 提供系统架构管理模块所需的逻辑方法（用户、权限相关操作）
 */

public class UmsLogicBean{

	/**
	 * 日志处理类
	 */
	private Logger myLog = MyLogger.getLogger("com.eltemex.ums.util");
	
	/**
	 * 检查用户ID是否有效
	 * @param userId
	 * @return
	 * @throws UserException
	 */
	public boolean validateId(String userId) throws UserException{
		// Returns true when at least one SYS_USERS row has this ID and ACTIVE = 'Y'. An unknown or
		// inactive ID gives false rather than an exception.
		myLog.log(LogLevel.FINER, "UmsLogicBean validateId method Start...");
		Connection conn = null;
		boolean flag = false;
		String checkSql = "SELECT * FROM SYS_USERS WHERE USER_ID = ? AND ACTIVE = 'Y'";
		try{
			conn = DBBean.getConnection();
			PreparedStatement stmt = conn.prepareStatement(checkSql);
			stmt.setString(1, userId);
			ResultSet rs = stmt.executeQuery();
			// Only whether a row exists matters, so duplicate rows for one ID change nothing.
			if(rs.next()){
				flag = true;
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "UmsLogicBean validateId method Finish.");
			return flag;
		}catch(SQLException sqle){
			// The message, error code and SQL state are only logged. The caller receives just the
			// short code, for example "sql942".
			String errMsg = sqle.getMessage()+"\nErrCode:"+sqle.getErrorCode();
			errMsg += "\nSQL statement:"+sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}finally{
			// Runs on both the return path and the throw path, so the pooled or opened connection
			// is released either way.
			if(conn != null){
				try{
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}

	/**
	 * 检查用户ID是否有效
	 * @param userId
	 * @return
	 * @throws UserException
	 */
	public boolean validateId(String userId, Connection con) throws UserException{
		// Same check as the one-argument version, but it runs on the caller's connection and never
		// closes it. validateUserLogin uses this so that all of its steps share one connection.
		myLog.log(LogLevel.FINER, "UmsLogicBean validateId method Start...");
		boolean flag = false;
		String checkSql = "SELECT * FROM SYS_USERS WHERE USER_ID = ? AND ACTIVE = 'Y'";
		try{
			PreparedStatement stmt = con.prepareStatement(checkSql);
			stmt.setString(1, userId);
			ResultSet rs = stmt.executeQuery();
			if(rs.next()){
				flag = true;
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "UmsLogicBean validateId method Finish.");
			return flag;
		}catch(SQLException sqle){
			String errMsg = sqle.getMessage()+"\nErrCode:"+sqle.getErrorCode();
			errMsg += "\nSQL statement:"+sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}

	/**
	 * 验证用户口令是否有效
	 * @param userId
	 * @param passwd
	 * @return
	 * @throws UserException
	 */
	public boolean validatePW(String userId, String passwd) throws UserException{
		// Reads the stored PASSWD for the ID, decrypts it with Decrypt.keyDecrypt and compares it
		// with the given text by exact, case-sensitive String.equals. ACTIVE is not checked here,
		// and an unknown ID yields false.
		myLog.log(LogLevel.FINER, "UmsLogicBean validatePW method Start...");
		Connection conn = null;
		boolean flag = false;
		String checkSql = "SELECT PASSWD FROM SYS_USERS WHERE USER_ID = ?";
		try{
			conn = DBBean.getConnection();
			PreparedStatement stmt = conn.prepareStatement(checkSql);
			stmt.setString(1, userId);
			ResultSet rs = stmt.executeQuery();
			// Every row for the ID is compared, so if several rows share an ID, a match on any one
			// of them returns true.
			while(rs.next()){
				String password = Decrypt.keyDecrypt(rs.getString("PASSWD"));
				// A null passwd never matches, because String.equals(null) is false.
				if(password.equals(passwd))
					flag = true;
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "UmsLogicBean validatePW method Finish.");
			return flag;
		}catch(SQLException sqle){
			String errMsg = sqle.getMessage()+"\nErrCode:"+sqle.getErrorCode();
			errMsg += "\nSQL statement:"+sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}finally{
			if(conn != null){
				try{
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}
	
	/**
	 * 验证用户口令是否有效
	 * @param userId
	 * @param passwd
	 * @return
	 * @throws UserException
	 */
	public boolean validatePW(String userId, String passwd, Connection con) throws UserException{
		// Caller-owned connection variant. Unlike the overload above, it compares only the first
		// returned row, because it uses if rather than while.
		myLog.log(LogLevel.FINER, "UmsLogicBean validatePW method Start...");
		boolean flag = false;
		String checkSql = "SELECT PASSWD FROM SYS_USERS WHERE USER_ID = ?";
		try{
			PreparedStatement stmt = con.prepareStatement(checkSql);
			stmt.setString(1, userId);
			ResultSet rs = stmt.executeQuery();
			if(rs.next()){
				String password = Decrypt.keyDecrypt(rs.getString("PASSWD"));
				if(password.equals(passwd))
					flag = true;
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "UmsLogicBean validatePW method Finish.");
			return flag;
		}catch(SQLException sqle){
			String errMsg = sqle.getMessage()+"\nErrCode:"+sqle.getErrorCode();
			errMsg += "\nSQL statement:"+sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}
	
	/**
	 * 用户合法性验证
	 * @param userId
	 * @param password
	 * @return
	 * @throws UserException
	 */
	public SysUsersDO validateUserLogin(String userId, String password) throws UserException{
		// The order of checks decides which error the caller sees. An inactive or unknown ID fails
		// with inf032 before the password is looked at, and a wrong password fails with inf033.
		// Only after both pass are the profile columns loaded.
		myLog.log(LogLevel.FINER, "UmsLogicBean validateUserLogin method Start...");
		Connection conn = null;
		// If the profile query returns no row, this object comes back with only rightValue set.
		SysUsersDO dao = new SysUsersDO();
		try{
			conn = DBBean.getConnection();
			if(!validateId(userId, conn))
				throw new UserException("inf032");
			if(!validatePW(userId, password, conn))
				throw new UserException("inf033");
			String loginSql = "SELECT USER_LEVEL, ACTIVE, CHN_NAME, ENG_NAME, EMAIL, ";
			loginSql += "PHONE_NO, FAX_NO, GENDER, POSITION, COMPANY_ID, REMARKS ";
			loginSql += "FROM SYS_USERS WHERE USER_ID = ?";
			PreparedStatement stmt = conn.prepareStatement(loginSql);
			stmt.setString(1, userId);
			ResultSet rs = stmt.executeQuery();
			// With several matching rows, each one overwrites the fields, so the last row wins.
			while(rs.next()){
				dao.setUserId(userId);
				dao.setUserLevel(rs.getString("USER_LEVEL"));
				dao.setActive(rs.getString("ACTIVE"));
				dao.setChnName(rs.getString("CHN_NAME"));
				dao.setEngName(rs.getString("ENG_NAME"));
				dao.setEmail(rs.getString("EMAIL"));
				dao.setPhoneNo(rs.getString("PHONE_NO"));
				dao.setFaxNo(rs.getString("FAX_NO"));
				dao.setGender(rs.getString("GENDER"));
				dao.setPosition(rs.getString("POSITION"));
				dao.setCompanyId(rs.getString("COMPANY_ID"));
				dao.setRemarks(rs.getString("REMARKS"));
				// Stores the password the caller supplied, not the encrypted column value.
				dao.setPasswd(password);
			}
			rs.close();
			stmt.close();
			// getAllParentRight and getSelfRight each open their own connection, separate from
			// conn. Example: one parent with rights 3 and 4 and no grandparent gives ",3,4,,", and
			// own right 5 gives ",5,". The result is ",,3,4,,,5,", so every ID ends up wrapped in
			// commas.
			String rightValue = ","+getAllParentRight(userId)+getSelfRight(userId);
			dao.setRightValue(rightValue);
			myLog.log(LogLevel.FINER, "UmsLogicBean validateUserLogin method Finish.");
			return dao;
		}catch(UserException ue){
			throw ue;
		}catch(SQLException sqle){
			String errMsg = sqle.getMessage()+"\nErrCode:"+sqle.getErrorCode();
			errMsg += "\nSQL statement:"+sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}finally{
			if(conn != null){
				try{
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}

	/**
	 * 取得直接上层用户ID
	 * 
	 * @param userId
	 * @return
	 * @throws UserException
	 */
	public String getParentUser(String userId) throws UserException {
		// Returns the PARENT_USER from SYS_USERS_REL, or null when the user has no relation row.
		// If several rows exist, the last one read is returned.
		myLog.log(LogLevel.FINER, "UmsLogicBean getParentUser method Start...");
		Connection conn = null;
		String parentUserId = null;
		String sql = "SELECT PARENT_USER FROM SYS_USERS_REL WHERE USER_ID = ?";
		try {
			conn = DBBean.getConnection();
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, userId);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL,
					"BY  \n" + sql));
			ResultSet rs = stmt.executeQuery();
			// Each row overwrites the previous value; parents are not collected.
			while (rs.next()) {
				parentUserId = rs.getString("PARENT_USER");
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "UmsLogicBean getParentUser method Finish.");
			return parentUserId;
		} catch (SQLException sqle) {
			String errMsg = sqle.getMessage() + "\nErrCode:"
					+ sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}
	
	/**
	 * 取得所有上层用户的权限
	 * @param userId
	 * @return
	 * @throws UserException
	 */
	public String getAllParentRight(String userId) throws UserException{
		// For each parent row, appends that parent's SYS_IDs, each followed by a comma, and then
		// the result of recursing on the parent. Every recursion level opens its own connection
		// while the outer ones are still open, so at its deepest point a chain of n ancestors
		// holds n+1 connections.
		myLog.log(LogLevel.FINER, "UmsLogicBean getAllParentRight method Start...");
		Connection conn = null;
		// The result always starts with a comma, so a user with no parents gives ",".
		String parentRight = ",";
		String sql = "SELECT PARENT_USER FROM SYS_USERS_REL WHERE USER_ID = ?";
		try{
			conn = DBBean.getConnection();
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, userId);
			ResultSet rs = stmt.executeQuery();
			// Every parent is followed. An ancestor reachable through two parents contributes its
			// rights twice, because nothing removes duplicates.
			while(rs.next()){
				String parentUserId = rs.getString("PARENT_USER");
				String rightSql = "SELECT SYS_ID FROM SYS_USER_RIGHTS WHERE USER_ID = ?";
				PreparedStatement rightStmt = conn.prepareStatement(rightSql);
				rightStmt.setString(1, parentUserId);
				ResultSet rightRs = rightStmt.executeQuery();
				while(rightRs.next()){
					String parentSysId = rightRs.getString("SYS_ID");
					parentRight += parentSysId+",";
				}
				rightRs.close();
				rightStmt.close();
				// The recursive result starts with its own ",", so levels join as in ",3,4," +
				// ",9," giving ",3,4,,9,".
				parentRight += getAllParentRight(parentUserId);
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "UmsLogicBean getAllParentRight method Finish.");
			return parentRight;
		}catch(SQLException sqle){
			String errMsg = sqle.getMessage()+"\nErrCode:"+sqle.getErrorCode();
			errMsg += "\nSQL statement:"+sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}finally{
			if(conn != null){
				try{
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}
	
	/**
	 * 取得自身的权限
	 * @param userId
	 * @return
	 * @throws UserException
	 */
	public String getSelfRight(String userId) throws UserException{
		// Builds "," followed by each SYS_ID and a comma. For example, rights 5 and 7 give
		// ",5,7,", and no rights give ",".
		myLog.log(LogLevel.FINER, "UmsLogicBean getSelfRight method Start...");
		Connection conn = null;
		String selfRight = ",";
		String sql = "SELECT SYS_ID FROM SYS_USER_RIGHTS WHERE USER_ID = ?";
		try{
			conn = DBBean.getConnection();
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, userId);
			ResultSet rs = stmt.executeQuery();
			while(rs.next()){
				String selfSysId = rs.getString("SYS_ID");
				selfRight += selfSysId+",";
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "UmsLogicBean getSelfRight method Finish.");
			return selfRight;
		}catch(SQLException sqle){
			String errMsg = sqle.getMessage()+"\nErrCode:"+sqle.getErrorCode();
			errMsg += "\nSQL statement:"+sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}finally{
			if(conn != null){
				try{
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}

	/**
	 * 以USER_LEVEL为0的用户为根取得整个组织架构树状结构,返回的Vector中包含多颗组织架构树
	 * （不包括USER_LEVEL为U或R的用户）
	 * 
	 * @return
	 * @throws UserException
	 */
	public Vector getDeptTree() throws UserException {
		// Every user with USER_LEVEL '0' becomes the root of a separate tree, built by doRecursion
		// in "dept" mode. The whole build shares this one connection, which is closed only in
		// finally after all trees are done.
		myLog.log(LogLevel.FINER, "UmsLogicBean getDeptTree method Start...");
		Connection conn = null;
		Vector v = new Vector();
		try {
			conn = DBBean.getConnection();
			String sqlStr = "SELECT DISTINCT USER_ID FROM SYS_USERS WHERE USER_LEVEL = '0'";
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sqlStr);
			while (rs.next()) {
				DeptTreeDO dao = new DeptTreeDO();
				String userId = rs.getString("USER_ID");
				String rootSql = "SELECT USER_ID, USER_LEVEL, CHN_NAME, ENG_NAME FROM SYS_USERS ";
				// The ID is placed inside the SQL text as a quoted literal. Roots with level U or
				// R would produce an empty node rather than being skipped.
				rootSql += "WHERE USER_ID = '" + userId + "' AND USER_LEVEL <> 'U' AND USER_LEVEL <> 'R'";
				dao = doRecursion(rootSql, "dept", conn);
				v.addElement(dao);
			}
			rs.close();
			stmt.close();
			// Logs the number of root trees found at INFO level.
			myLog.log(LogLevel.INFO,"In the UmsLogicBean, getDeptTree method, Vector's size is "+v.size());
			myLog.log(LogLevel.FINER, "UmsLogicBean getDeptTree method Finish.");
			return v;
		} catch (SQLException sqle) {
			String errMsg = sqle.getMessage() + "\nErrCode:"
					+ sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}
	
	/**
	 * 递归取树状结构之每层的数据对象和子数据数组
	 * 
	 * @param rootSql
	 * @param kind
	 * @param conn
	 * @return
	 * @throws UserException
	 */
	public DeptTreeDO doRecursion(String rootSql, String kind, Connection conn)
			throws UserException {
		// Runs rootSql and fills one DeptTreeDO from its row. It then lists that row's child IDs,
		// builds a child query for each and calls itself, so recursion depth equals tree height.
		// If rootSql returns no row, an empty DeptTreeDO with no children set is returned. The
		// connection belongs to the caller and is never closed here.
		myLog.log(LogLevel.INFO, "UmsLogicBean doRecursion method Start...");
		DeptTreeDO dao = new DeptTreeDO();
		try {
			myLog.log(LogLevel.INFO, "UmsLogicBean doRecursion method One");
			Statement stmt = conn.createStatement();
			myLog.log(LogLevel.INFO, rootSql);
			ResultSet rs = stmt.executeQuery(rootSql);
			// Normally at most one row comes back. If there are more, the same dao is overwritten,
			// so the last row's fields and children are the ones kept.
			while (rs.next()) {
				Vector vChild = new Vector();
				String sqlChild = null;
				// "dept" mode reads user columns, and its children are SYS_USERS_REL rows whose
				// PARENT_USER is this user, with levels U and R excluded.
				if (kind != null && kind.equals("dept")) {
					String userId = rs.getString("USER_ID");
					dao.setUserId(userId);
					dao.setUserLevel(rs.getString("USER_LEVEL"));
					dao.setChnName(rs.getString("CHN_NAME"));
					dao.setEngName(rs.getString("ENG_NAME"));
					sqlChild = "SELECT T2.USER_ID FROM SYS_USERS_REL T1, SYS_USERS T2 WHERE T1.PARENT_USER = '"
							+ userId + "' ";
					sqlChild += "AND T2.USER_ID = T1.USER_ID AND T2.USER_LEVEL <> 'U' AND T2.USER_LEVEL <> 'R'";
				} else if (kind != null && kind.equals("right")) {
					String sysId = rs.getString("SYS_ID");
					dao.setSysId(sysId);
					dao.setUserLevel(rs.getString("SYS_LEVEL"));
					dao.setChnName(rs.getString("CHN_DESC"));
					dao.setEngName(rs.getString("ENG_DESC"));
					sqlChild = "SELECT T2.SYS_ID FROM SYS_MODULES_REL T1, SYS_MODULES T2 WHERE T1.PARENT_ID = '"
							+ sysId + "' ";
					sqlChild += "AND T2.SYS_ID = T1.SYS_ID";
				}
				Statement childStmt = conn.createStatement();
				myLog.log(LogLevel.INFO, sqlChild);
				ResultSet childRs = childStmt.executeQuery(sqlChild);
				while (childRs.next()) {
					DeptTreeDO childDao = new DeptTreeDO();
					// Read by position because both child queries select a single ID column.
					String childId = childRs.getString(1);
					String childSql = null;
					if (kind != null && kind.equals("dept")) {
						childSql = "SELECT USER_ID, USER_LEVEL, CHN_NAME, ENG_NAME FROM SYS_USERS ";
						childSql += "WHERE USER_ID = '" + childId
								+ "' AND USER_LEVEL <> 'U' AND USER_LEVEL <> 'R'";
					} else if (kind != null && kind.equals("right")) {
						// A module ID must parse as an integer. A non-numeric ID raises
						// NumberFormatException, which the generic handler turns into err001.
						Integer childSysId = Integer.valueOf(childId);
						childSql = "SELECT SYS_ID, SYS_LEVEL, CHN_DESC, ENG_DESC ";
						childSql += "FROM SYS_MODULES WHERE SYS_ID = '"
								+ childSysId + "'";
					}
					// Each child subtree is fully built before the next child ID is read, which
					// makes the walk depth-first in the order the child query returns rows.
					childDao = doRecursion(childSql, kind, conn);
					vChild.addElement(childDao);
				}
				childRs.close();
				childStmt.close();
				// Set even when no child matched, so a found node always carries a child vector,
				// possibly empty.
				dao.setChildrenDao(vChild);
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "UmsLogicBean doRecursion method Finish.");
			return dao;
		} catch (SQLException sqle) {
			String errMsg = sqle.getMessage() + "\nErrCode:"
					+ sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}
	
	/**
	 * 取某上层用户下所有直接子用户的列表
	 * 
	 * @param parentUserId
	 * @return
	 * @throws UserException
	 */
	public Vector getChildList(String parentUserId) throws UserException {
		// Returns one SysUsersDO for each direct child of the given parent, one level only. Unlike
		// getChildrenId, it does not filter by level or ACTIVE.
		myLog.log(LogLevel.FINER, "UmsLogicBean getChildList method Start...");
		Vector v = new Vector();
		Connection conn = null;
		String sql = "SELECT T1.USER_ID, T1.USER_LEVEL, T1.ACTIVE, T1.CHN_NAME, ";
		sql += "T1.ENG_NAME, T1.EMAIL, T1.PHONE_NO, T1.FAX_NO, T1.GENDER, ";
		sql += "T1.POSITION, T1.COMPANY_ID, T1.REMARKS, T1.PASSWD, REG_DATE ";
		sql += "FROM SYS_USERS T1, SYS_USERS_REL T2 WHERE ";
		// The inner join drops relation rows whose USER_ID has no SYS_USERS row.
		sql += "T1.USER_ID = T2.USER_ID AND T2.PARENT_USER = ?";
		try {
			conn = DBBean.getConnection();
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, parentUserId);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				SysUsersDO rsDao = new SysUsersDO();
				rsDao.setUserId(rs.getString("USER_ID"));
				rsDao.setUserLevel(rs.getString("USER_LEVEL"));
				rsDao.setActive(rs.getString("ACTIVE"));
				rsDao.setChnName(rs.getString("CHN_NAME"));
				rsDao.setEngName(rs.getString("ENG_NAME"));
				rsDao.setEmail(rs.getString("EMAIL"));
				rsDao.setPhoneNo(rs.getString("PHONE_NO"));
				rsDao.setFaxNo(rs.getString("FAX_NO"));
				rsDao.setGender(rs.getString("GENDER"));
				rsDao.setPosition(rs.getString("POSITION"));
				rsDao.setCompanyId(rs.getString("COMPANY_ID"));
				rsDao.setRemarks(rs.getString("REMARKS"));
				// REG_DATE is read as a Timestamp, keeping the time of day.
				rsDao.setRegDate(rs.getTimestamp("REG_DATE"));
				v.addElement(rsDao);
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "UmsLogicBean getChildList method Finish.");
			return v;
		} catch (SQLException sqle) {
			String errMsg = sqle.getMessage() + "\nErrCode:"
					+ sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}
	
	/**
	 * 判断该用户是否有子用户，如果有返回true，没有则返回false
	 * 
	 * @param parentUserId
	 * @return
	 * @throws UserException
	 */
	public boolean hasChildren(String parentUserId) throws UserException {
		// Any SYS_USERS_REL row naming this parent counts as a child, whatever that child's level
		// and whether or not it exists in SYS_USERS.
		myLog.log(LogLevel.FINER, "UmsLogicBean hasChildren method Start...");
		boolean hasChildren = false;
		Connection conn = null;
		String sql = "SELECT USER_ID FROM SYS_USERS_REL WHERE PARENT_USER = ?";
		try {
			conn = DBBean.getConnection();
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, parentUserId);
			ResultSet rs = stmt.executeQuery();
			// Only the first row is needed to answer, so the rest are never read.
			if (rs.next()) {
				hasChildren = true;
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "UmsLogicBean hasChildren method Finish.");
			return hasChildren;
		} catch (SQLException sqle) {
			String errMsg = sqle.getMessage() + "\nErrCode:"
					+ sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}

	}

	/**
	 * 递归取某上层用户下所有子用户的ID列表
	 * 
	 * @param parentUserId
	 * @return
	 * @throws UserException
	 */
	public Vector getChildrenId(String parentUserId) throws UserException {
		// Collects IDs depth-first in post-order: each child's whole subtree comes first, and
		// parentUserId is added last. Children with level U or R are skipped together with their
		// subtrees. Each recursion level opens its own connection while its callers' connections
		// stay open.
		myLog.log(LogLevel.FINER, "UmsLogicBean getCildrenId method Start...");
		Vector v = new Vector();
		Connection conn = null;
		String sql = "SELECT T1.USER_ID FROM SYS_USERS_REL T1, SYS_USERS T2 ";
		sql += "WHERE T1.PARENT_USER = ? AND T2.USER_ID = T1.USER_ID ";
		sql += "AND T2.USER_LEVEL <> 'U' AND T2.USER_LEVEL <> 'R'";
		try {
			conn = DBBean.getConnection();
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, parentUserId);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String userId = rs.getString("USER_ID");
				// Trace: A has child B, and B has child C. getChildrenId(C) gives [C],
				// getChildrenId(B) gives [C, B], and getChildrenId(A) gives [C, B, A].
				v.addAll(getChildrenId(userId));
			}
			rs.close();
			stmt.close();
			// Added even when nothing matched, so the result always has at least the given ID,
			// including for an unknown one.
			v.addElement(parentUserId);
			myLog.log(LogLevel.FINER, "UmsLogicBean getCildrenId method Finish.");
			return v;
		} catch (SQLException sqle) {
			String errMsg = sqle.getMessage() + "\nErrCode:"
					+ sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}
	
	/**
	 * 取整个架构权限树
	 * 
	 * @return
	 * @throws UserException
	 */
	public Vector getRightTree() throws UserException {
		// Roots are the modules whose SYS_LEVEL equals the highest SYS_LEVEL in SYS_MODULES, so
		// several modules can share the top level and each gets its own tree. Each tree is built
		// by doRecursion in "right" mode on this one shared connection. An empty table makes MAX
		// return NULL, the comparison matches nothing, and an empty vector is returned.
		myLog.log(LogLevel.FINER, "UmsLogicBean getRightTree method Start...");
		myLog.log(LogLevel.INFO, "UmsLogicBean getRightTree method Start...");
		Vector v = new Vector();
		Connection conn = null;
		try {
			myLog.log(LogLevel.INFO, "UmsLogicBean getRightTree method One");
			conn = DBBean.getConnection();
			String sql = "SELECT SYS_ID FROM SYS_MODULES WHERE SYS_LEVEL = ";
			sql += "(SELECT MAX(SYS_LEVEL) FROM SYS_MODULES)";
			Statement stmt = conn.createStatement();
			myLog.log(LogLevel.INFO, sql);
			ResultSet rs = stmt.executeQuery(sql);
			while (rs.next()) {
				// SYS_ID is read as an int and then written into the SQL text as a quoted literal,
				// matching the form doRecursion uses for child modules.
				int sysId = rs.getInt(1);
				DeptTreeDO dao = new DeptTreeDO();
				String rootSql = "SELECT SYS_ID, SYS_LEVEL, CHN_DESC, ENG_DESC ";
				rootSql += "FROM SYS_MODULES WHERE SYS_ID = '" + sysId + "'";
				myLog
						.log(LogLevel.INFO,
								"UmsLogicBean getRightTree method Seven:"
										+ rootSql);
				dao = doRecursion(rootSql, "right", conn);
				v.addElement(dao);
			}
			rs.close();
			stmt.close();
			myLog
					.log(LogLevel.FINER,
							"UmsLogicBean getRightTree method Finish.");
			return v;
		} catch (SQLException sqle) {
			String errMsg = sqle.getMessage() + "\nErrCode:"
					+ sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}
}
