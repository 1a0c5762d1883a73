/*
 * Runs the JDBC reads and writes for user management: user rows in SYS_USERS, parent links in
 * SYS_USERS_REL, rights in SYS_USER_RIGHTS, and menu entries from SYS_MODULES. Most methods take a
 * connection from DBBean, run their SQL, and close the connection in a finally block.
 * delRight(String, Connection) instead works on a connection its caller owns. Passwords are
 * encrypted with Encrypt.keyEncrypt before they are stored or compared, and are decrypted only in
 * getUserInfo. SQL failures are logged and rethrown as a UserException whose code is "sql" plus
 * the vendor error code, while other failures become "err001".
 */
package com.eltemex.ums.util;

import com.eltemex.ctms.util.DBBean;
import com.eltemex.ums.dao.SysModulesDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;
import com.eltemex.util.security.encrypt.Decrypt;
import com.eltemex.util.security.encrypt.Encrypt;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Holds no connection between calls, only the logic helper and the logger, so each method gets or
 * borrows a connection for its own duration.
 */
public class UmsDBOperaBean {

	/**
	 * Shared helper for the id and password checks and for the child-id lookup used by
	 * delDepartment; its checks run on the connection handed to them.
	 */
	private UmsLogicBean logic;

	private Logger myLog = MyLogger.getLogger("com.eltemex.ums.util");

	/** 构造方法 **/
	public UmsDBOperaBean() {
		// The helper is built once per instance and reused by every method that needs validation.
		logic = new UmsLogicBean();
	}

	/**
	 * @param dao
	 * @throws UserException
	 */
	public void insertUsersInfo(SysUsersDO dao, String parentUserId)
			throws UserException {

		myLog.log(LogLevel.FINER, "UmsDBOperaBean insertUsersInfo method Start...");

		Connection conn = null;

		try {
			// The same connection goes to validateId and to the insert, so the check and the write
			// use one session.
			conn = DBBean.getConnection();
	
			// The insert goes ahead only when validateId returns false for the id. updateUsersInfo
			// uses the same code "inf031" in the opposite case.
			if(logic.validateId(dao.getUserId(), conn))
				throw new UserException("inf031");	

			// The column list must stay in the same order as the values appended after "VALUES("
			// below.
			String sql = "INSERT INTO SYS_USERS(";
			sql += "USER_ID, ";
			sql += "USER_LEVEL, ";
			sql += "ACTIVE, ";
			sql += "CHN_NAME, ";
			sql += "ENG_NAME, ";
			sql += "EMAIL, ";
			sql += "PHONE_NO, ";
			sql += "FAX_NO, ";
			sql += "GENDER, ";
			sql += "POSITION, ";
			sql += "COMPANY_ID, ";
			sql += "REMARKS, ";
			sql += "PASSWD, ";
			sql += "REG_DATE";
			sql += ") VALUES(";
			sql += StringUtil.toSQLchar(dao.getUserId()) + ", ";
			sql += StringUtil.toSQLchar(dao.getUserLevel()) + ", ";
			sql += StringUtil.toSQLchar(dao.getActive()) + ", ";
			sql += StringUtil.toSQLchar(dao.getChnName()) + ", ";
			sql += StringUtil.toSQLchar(dao.getEngName()) + ", ";
			sql += StringUtil.toSQLchar(dao.getEmail()) + ", ";
			sql += StringUtil.toSQLchar(dao.getPhoneNo()) + ", ";
			sql += StringUtil.toSQLchar(dao.getFaxNo()) + ", ";
			sql += StringUtil.toSQLchar(dao.getGender()) + ", ";
			sql += StringUtil.toSQLchar(dao.getPosition()) + ", ";
			// Company id goes through toInteger rather than toSQLchar, so it is written as a
			// number and not as a quoted string.
			sql += StringUtil.toInteger(dao.getCompanyId()) + ", ";
			sql += StringUtil.toSQLchar(dao.getRemarks()) + ", ";
			// Only the encrypted password is stored, which is why selectUsersInfo encrypts its
			// input before comparing and getUserInfo decrypts on read.
			sql += StringUtil.toSQLchar(Encrypt.keyEncrypt(dao.getPasswd())) + ", ";
			// The registration date comes from the database clock, not from dao.
			sql += "SYSDATE";
			sql += ")";

			Statement stmt = conn.createStatement();

			myLog.log(LogLevel.INFO, sql);
			
			stmt.executeUpdate(sql);

			// The WRITESQL audit entry records the new user's id after "BY" followed by the full
			// statement.
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(
					LogLevel.WRITESQL, "BY " + dao.getUserId() + " \n"
							+ sql));

			stmt.close();

			// A link row is written only for a non-null, non-empty parent that is neither "G" nor
			// "SA". For those values, and for no parent, the user has no SYS_USERS_REL row.
			if (parentUserId != null && !parentUserId.equals("")
					&& !parentUserId.equals("G")
					&& !parentUserId.equals("SA")) {

				// insertRelation opens its own connection. By this point the user insert has
				// already executed, so a failure here surfaces as a UserException after the
				// SYS_USERS statement has run.
				this.insertRelation(dao.getUserId(), parentUserId);
			}

		} catch (UserException ue) {

			// Rethrown unchanged so that codes such as "inf031" reach the caller instead of being
			// replaced by "err001" in the generic handler below.
			throw ue;

		} catch (SQLException sqle) {

			// The detail is only logged. The caller sees just the mapped code, for example "sql1"
			// for vendor error code 1.
			String errMsg = sqle.getMessage() + "\nErrCode:"
			+ sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();

			myLog.log(LogLevel.INFO, errMsg);

			throw new UserException("sql" + sqle.getErrorCode());

		} catch (Exception e) {

			myLog.log(LogLevel.WARNING, e.toString());

			throw new UserException("err001", e);

		} finally {
			// A failure while closing is logged and swallowed, so it cannot hide the exception or
			// result of the try block.
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "UmsDBOperaBean insertUsersInfo method Finish.");
		}
	}
	
	
	/**
	 * @param dao
	 * @throws UserException
	 */
	public void updateUsersInfo(SysUsersDO dao) throws UserException {

		myLog.log(LogLevel.FINER, "UmsDBOperaBean updateUsersInfo method Start...");
		
		Connection conn = null;
		
		String userId = dao.getUserId();

		try {

			conn = DBBean.getConnection();

			// An empty or missing id is rejected with "err001" before the existence check. The
			// connection opened just above is still closed by the finally block.
			if (userId == null || userId.equals(""))
				throw new UserException("err001");

			// Here the update needs validateId to return true. With false it fails with "inf031"
			// before any SQL runs.
			if(!logic.validateId(dao.getUserId(), conn))
				throw new UserException("inf031");	

			// Every column is written from dao, so a field left unset in dao overwrites the stored
			// value instead of keeping it. Callers usually load the row with getUserInfo first.
			String sql = "UPDATE SYS_USERS SET ";
			sql += "USER_LEVEL = "
					+ StringUtil.toSQLchar(dao.getUserLevel()) + ", ";
			sql += "ACTIVE = " + StringUtil.toSQLchar(dao.getActive())
					+ ", ";
			sql += "CHN_NAME = " + StringUtil.toSQLchar(dao.getChnName())
					+ ", ";
			sql += "ENG_NAME = " + StringUtil.toSQLchar(dao.getEngName())
					+ ", ";
			sql += "EMAIL = " + StringUtil.toSQLchar(dao.getEmail()) + ", ";
			sql += "PHONE_NO = " + StringUtil.toSQLchar(dao.getPhoneNo())
					+ ", ";
			sql += "FAX_NO = " + StringUtil.toSQLchar(dao.getFaxNo()) + ", ";
			sql += "GENDER = " + StringUtil.toSQLchar(dao.getGender())
					+ ", ";
			sql += "POSITION = "
					+ StringUtil.toSQLchar(dao.getPosition()) + ", ";
			sql += "COMPANY_ID = "
					+ StringUtil.toInteger(dao.getCompanyId()) + ", ";
			sql += "REMARKS = " + StringUtil.toSQLchar(dao.getRemarks())
					+ ", ";
			// The password is encrypted again on each update, so dao must carry the plain text,
			// which is the form getUserInfo returns.
			sql += "PASSWD = "
					+ StringUtil.toSQLchar(Encrypt.keyEncrypt(dao.getPasswd()))
					+ ", ";
			// Only the modification date is stamped. REG_DATE keeps its value from
			// insertUsersInfo.
			sql += "LAST_MODI_DATE = SYSDATE ";
			sql += "WHERE USER_ID = " + StringUtil.toSQLchar(userId);

			Statement stmt = conn.createStatement();

			myLog.log(LogLevel.INFO, sql);
			
			stmt.executeUpdate(sql);

			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(
					LogLevel.WRITESQL, "BY " + dao.getUserId() + " \n" + sql));

			stmt.close();

			myLog.log(LogLevel.FINER, "UmsDBOperaBean updateUsersInfo method Finish.");
		} catch (UserException ue) {

			throw ue;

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
	 * @param dao
	 * @return a Vector conatain SysUsersDO object
	 * @throws UserException
	 */
	public Vector selectUsersInfo(SysUsersDO dao) throws UserException {

		myLog.log(LogLevel.FINER, "UmsDBOperaBean selectUsersInfo method Start...");

		Connection conn = null;

		// Nulls are turned into "" so that a single equals("") test below decides whether a field
		// adds a filter.
		String userId = dao.getUserId() == null ? "" : dao.getUserId();
		String userLevel = dao.getUserLevel() == null ? "" : dao.getUserLevel();
		String active = dao.getActive() == null ? "" : dao.getActive();
		String chnName = dao.getChnName() == null ? "" : dao.getChnName();
		String engName = dao.getEngName() == null ? "" : dao.getEngName();
		String email = dao.getEmail() == null ? "" : dao.getEmail();
		String phoneNo = dao.getPhoneNo() == null ? "" : dao.getPhoneNo();
		String faxNo = dao.getFaxNo() == null ? "" : dao.getFaxNo();
		String gender = dao.getGender() == null ? "" : dao.getGender();
		String position = dao.getPosition() == null ? "" : dao.getPosition();

		// The company id is parsed before the try block. A non-numeric value therefore throws
		// "err001" directly, without opening a connection.
		String compId = dao.getCompanyId() == null ? "" : dao.getCompanyId();
		Integer companyId = null;
		if(compId != null && !compId.equals("")){
			try {
				companyId = Integer.valueOf(compId);
			} catch (NumberFormatException nfe) {
				throw new UserException("err001", nfe);
			}
		}	

		String remarks = dao.getRemarks() == null ? "" : dao.getRemarks();
		String passwd = dao.getPasswd() == null ? "" : dao.getPasswd();

		// values bound to the placeholders of the WHERE clause, in order
		Vector params = new Vector();

		String sql = "SELECT ";
		sql += "USER_ID, ";
		sql += "USER_LEVEL, ";
		sql += "ACTIVE, ";
		sql += "CHN_NAME, ";
		sql += "ENG_NAME, ";
		sql += "EMAIL, ";
		sql += "PHONE_NO, ";
		sql += "FAX_NO, ";
		sql += "GENDER, ";
		sql += "POSITION, ";
		sql += "COMPANY_ID, ";
		sql += "REMARKS, ";
		sql += "PASSWD, ";
		sql += "REG_DATE ";
		sql += "FROM SYS_USERS WHERE ";
		// The user id filter is always present and matches a substring. "ab" becomes "%ab%" and
		// matches "xaby". An empty id gives "%%", which matches every row with a non-null USER_ID.
		sql += "USER_ID LIKE ?";
		params.addElement("%" + userId + "%");
		if (!userLevel.equals("")) {
			sql += " AND USER_LEVEL = ?";
			// Each optional filter adds a "?" and its value in the same step, which keeps the
			// positions in params aligned with the placeholders.
			params.addElement(dao.getUserLevel());
		}
		if (!active.equals("")) {
			sql += " AND ACTIVE = ?";
			params.addElement(dao.getActive());
		}
		if (!chnName.equals("")) {
			sql += " AND CHN_NAME = ?";
			params.addElement(dao.getChnName());
		}
		if (!engName.equals("")) {
			sql += " AND ENG_NAME = ?";
			params.addElement(dao.getEngName());
		}
		if (!email.equals("")) {
			sql += " AND EMAIL = ?";
			params.addElement(dao.getEmail());
		}
		if (!phoneNo.equals("")) {
			sql += " AND PHONE_NO = ?";
			params.addElement(dao.getPhoneNo());
		}
		if (!faxNo.equals("")) {
			sql += " AND FAX_NO = ?";
			params.addElement(dao.getFaxNo());
		}
		if (!gender.equals("")) {
			sql += " AND GENDER = ?";
			params.addElement(dao.getGender());
		}
		if (!position.equals("")) {
			sql += " AND POSITION = ?";
			params.addElement(dao.getPosition());
		}
		// The company id is written straight into the SQL, so no parameter is added. It is an
		// Integer already parsed above, so only digits and a sign can appear.
		if (companyId != null) {
			sql += " AND COMPANY_ID = " + companyId + " ";
		}
		if (!remarks.equals("")) {
			sql += " AND REMARKS = ?";
			params.addElement(dao.getRemarks());
		}
		if (!passwd.equals("")) {
			sql += " AND PASSWD = ?";
			// The stored column holds encrypted text, so the plain-text input is encrypted before
			// it is compared.
			params.addElement(String.valueOf(Encrypt.keyEncrypt(dao.getPasswd())));
		}

		Vector v = new Vector();

		try {

			conn = DBBean.getConnection();

			PreparedStatement stmt = conn.prepareStatement(sql);

			// JDBC parameter positions start at 1, so element i binds to placeholder i + 1. Every
			// value, even a numeric one, is bound as a string.
			for (int i = 0; i < params.size(); i++) {
				stmt.setString(i + 1, String.valueOf(params.elementAt(i)));
			}

			ResultSet rs = stmt.executeQuery();

			while (rs.next()) {

				// PASSWD is selected but not copied, so the returned objects never carry a
				// password. When no row matches, the result is an empty Vector.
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
				rsDao.setRegDate(rs.getTimestamp("REG_DATE"));

				v.addElement(rsDao);
			}

			rs.close();
			stmt.close();

			myLog.log(LogLevel.FINER, "UmsDBOperaBean selectUsersInfo method Finish.");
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
	 * @param userId
	 * @return an object of SysUsersDO
	 * @throws UserException
	 */
	public SysUsersDO getUserInfo(String userId) throws UserException {

		myLog.log(LogLevel.FINER, "UmsDBOperaBean getUserInfo method Start...");

		Connection conn = null;

		// The object is created before the query. An unknown id therefore returns a SysUsersDO
		// with no fields set, not null.
		SysUsersDO dao = new SysUsersDO();

		String sql = "SELECT USER_LEVEL, ACTIVE, CHN_NAME, ENG_NAME, EMAIL, PHONE_NO, ";
		sql += "FAX_NO, GENDER, POSITION, COMPANY_ID, REMARKS, PASSWD, REG_DATE ";
		sql += "FROM SYS_USERS WHERE USER_ID = ?";

		try {

			conn = DBBean.getConnection();

			PreparedStatement stmt = conn.prepareStatement(sql);

			stmt.setString(1, userId);

			ResultSet rs = stmt.executeQuery();

			// If the query returns more than one row, each row overwrites the previous one and the
			// last row wins. The id is taken from the argument rather than from the row.
			while (rs.next()) {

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
				// The password is returned as plain text, which updateUsersInfo expects to receive
				// again.
				dao.setPasswd(Decrypt.keyDecrypt(rs.getString("PASSWD")));
				dao.setRegDate(rs.getTimestamp("REG_DATE"));
			}

			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "UmsDBOperaBean getUserInfo method Finish.");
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
	 * @param userId
	 * @param oldPW
	 * @param newPW
	 * @throws UserException
	 */
	public void changePasswd(String userId, String oldPW, String newPW)
			throws UserException {

		myLog.log(LogLevel.FINER, "UmsDBOperaBean changePasswd method Start...");

		Connection conn = null;

		try {

			conn = DBBean.getConnection();
	
			// The id check runs first, so an unknown user gets "inf032" even when the old password
			// is wrong.
			if(!logic.validateId(userId, conn))
				throw new UserException("inf032");
			
			// The old password is passed as the caller supplied it. Only when validatePW returns
			// true is the new one written.
			if(!logic.validatePW(userId, oldPW, conn))
				throw new UserException("inf033");

			// The new password is encrypted and placed in the SQL text, while the user id is bound
			// as a parameter.
			String updateSql = "UPDATE SYS_USERS SET PASSWD = "
					+ StringUtil.toSQLchar(Encrypt.keyEncrypt(newPW));

			updateSql = updateSql + " WHERE USER_ID = ?";

			PreparedStatement stmt = conn.prepareStatement(updateSql);

			stmt.setString(1, userId);

			myLog.log(LogLevel.INFO, updateSql);
			
			stmt.executeUpdate();

			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(
					LogLevel.WRITESQL, "BY " + userId + " \n"
							+ updateSql));

			stmt.close();
			myLog.log(LogLevel.FINER, "UmsDBOperaBean changePasswd method Finish.");
		} catch (UserException ue) {

			throw ue;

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
	 * @param userId
	 * @param parentUserId
	 * @throws UserException
	 */
	public void insertRelation(String userId, String parentUserId)
			throws UserException {

		myLog.log(LogLevel.FINER, "UmsDBOperaBean insertRelation method Start...");

		Connection conn = null;

		// Writes one link row, with the child in USER_ID and the parent in PARENT_USER.
		String sql = "INSERT INTO SYS_USERS_REL(USER_ID, PARENT_USER) ";
		sql = sql + "VALUES(";
		sql = sql + StringUtil.toSQLchar(userId) + ", ";
		sql = sql + StringUtil.toSQLchar(parentUserId);
		sql = sql + ")";

		try {

			conn = DBBean.getConnection();

			Statement stmt = conn.createStatement();

			myLog.log(LogLevel.INFO, sql);
			
			stmt.executeUpdate(sql);

			stmt.close();
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(
					LogLevel.WRITESQL, "BY " + userId + " \n"
							+ sql));
			myLog.log(LogLevel.FINER, "UmsDBOperaBean insertRelation method Finish.");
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
	 * @param v
	 * @throws UserException
	 */
	public void delRelation(Vector v) throws UserException {

		myLog.log(LogLevel.FINER, "UmsDBOperaBean delRelation method Start...");

		Connection conn = null;

		try {

			// A null vector is accepted and deletes nothing.
			if (v != null) {

				Enumeration rele = v.elements();

				while (rele.hasMoreElements()) {

					// Elements must be Strings. Any other type causes a ClassCastException, which
					// the generic handler turns into "err001".
					String reluserId = (String) rele.nextElement();

					// Removes links where the id is either the child or the parent, which detaches
					// it from both sides of the hierarchy.
					String sql = "DELETE SYS_USERS_REL WHERE ";
					sql += "USER_ID = "
							+ StringUtil.toSQLchar(reluserId) + " OR ";
					sql += "PARENT_USER = "
							+ StringUtil.toSQLchar(reluserId);

					// The connection is opened only once, on the first element, and reused after
					// that. An empty or null vector never opens one.
					if (conn == null)
						conn = DBBean.getConnection();

					Statement stmt = conn.createStatement();

					myLog.log(LogLevel.INFO, sql);
					
					stmt.executeUpdate(sql);

					// No actor is known here, so the audit entry has nothing after "BY".
					myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(
							LogLevel.WRITESQL, "BY " + " \n" + sql));

					stmt.close();
				}
			}
			myLog.log(LogLevel.FINER, "UmsDBOperaBean delRelation method Finish.");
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
	 * @param userId
	 * @throws UserException
	 */
	public void delRelation(String userId) throws UserException {

		myLog.log(LogLevel.FINER, "UmsDBOperaBean delRelation method Start...");
		
		Connection conn = null;

		try {

			// A null id does nothing and opens no connection.
			if (userId != null) {

				// Unlike the Vector overload, only rows where the id is the child are removed.
				// Links in which it is the parent remain.
				String sql = "DELETE SYS_USERS_REL WHERE ";
				sql += "USER_ID = "
						+ StringUtil.toSQLchar(userId);

				conn = DBBean.getConnection();

				Statement stmt = conn.createStatement();

				myLog.log(LogLevel.INFO, sql);
				
				stmt.executeUpdate(sql);

				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(
						LogLevel.WRITESQL, "BY " + " \n" + sql));

				stmt.close();
			}
			myLog.log(LogLevel.FINER, "UmsDBOperaBean delRelation method Finish.");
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
	 * @param userId
	 * @throws UserException
	 */
	public void delDepartment(String userId) throws UserException {

		myLog.log(LogLevel.FINER, "UmsDBOperaBean delDepartment method Start...");
		
		Connection conn = null;

		try {
			conn = DBBean.getConnection();
			
			// Rights for userId are deleted on this method's connection. delRight does not close
			// it, so it stays usable for the deletes below.
			this.delRight(userId, conn);

			// The child ids come from the helper without this connection. A null result skips all
			// relation and user deletes.
			Vector v = logic.getChildrenId(userId);

			if (v != null) {

				// Links to and from each child are removed on a separate connection opened by
				// delRelation, before their user rows are deleted below.
				this.delRelation(v);

				Enumeration e = v.elements();

				while (e.hasMoreElements()) {

					String id = (String) e.nextElement();

					// The SYS_USERS rows deleted are exactly those whose ids are in v.
					String sql = "DELETE SYS_USERS WHERE USER_ID = " + StringUtil.toSQLchar(id);

					Statement stmt = conn.createStatement();

					myLog.log(LogLevel.INFO, sql);

					stmt.executeUpdate(sql);

					stmt.close();

					myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + " \n" + sql));
				}
			}
			myLog.log(LogLevel.FINER, "UmsDBOperaBean delDepartment method Finish.");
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
	 * @param userId
	 * @param sysId
	 * @throws UserException
	 */
	public void insertUserRight(String userId, Integer sysId)
			throws UserException {

		myLog.log(LogLevel.FINER, "UmsDBOperaBean insertUserRight method Start...");
		
		Connection conn = null;

		String sql = "INSERT INTO SYS_USER_RIGHTS(USER_ID, SYS_ID) VALUES(";
		sql = sql + StringUtil.toSQLchar(userId) + ", ";
		// sysId is concatenated as is. A null Integer becomes the text null, which SQL reads as
		// NULL.
		sql = sql + sysId;
		sql = sql + ")";

		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();

			myLog.log(LogLevel.INFO, sql);
			
			stmt.executeUpdate(sql);

			stmt.close();

			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(
					LogLevel.WRITESQL, "BY " + " \n" + sql));
			myLog.log(LogLevel.FINER, "UmsDBOperaBean insertUserRight method Finish.");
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
					conn = null;
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}

	/**
	 * @param hs
	 * @return an collection contain DO
	 * @throws UserException
	 */
	public Collection getAllUsers(Hashtable hs) throws UserException {

		myLog.log(LogLevel.FINER, "UmsDBOperaBean getAllUsers method Start...");
		
		Vector v = new Vector();

		Connection conn = null;

		// hs is read before the try block, so a null map throws a NullPointerException that is not
		// wrapped in a UserException.
		String parentUserId = (String) hs.get("parentUserId");

		String sql = "SELECT ";
		sql += "USER_ID, ";
		sql += "USER_LEVEL, ";
		sql += "ACTIVE, ";
		sql += "CHN_NAME, ";
		sql += "ENG_NAME, ";
		sql += "EMAIL, ";
		sql += "PHONE_NO, ";
		sql += "FAX_NO, ";
		sql += "GENDER, ";
		sql += "POSITION, ";
		sql += "COMPANY_ID, ";
		sql += "REMARKS, ";
		sql += "PASSWD, ";
		sql += "REG_DATE ";
		sql += "FROM SYS_USERS WHERE ";
		// Lists only users at level 'U' that are not already linked as children of parentUserId.
		sql += "USER_LEVEL = 'U' AND USER_ID NOT IN";
		sql += "(SELECT USER_ID FROM SYS_USERS_REL WHERE PARENT_USER = ?)";

		try {
			conn = DBBean.getConnection();
			
			PreparedStatement stmt = conn.prepareStatement(sql);

			stmt.setString(1, parentUserId);

			myLog.log(LogLevel.INFO, sql);
			
			ResultSet rs = stmt.executeQuery();

			// "page" must be an Integer if present. A missing, zero or negative value selects the
			// unpaged branch.
			Integer page = (Integer) hs.get("page");
			int p = 0;
			if (page != null && page > 0) {

				p = page;
			}

			int i = 0;
			if (p == 0) {
				// Without paging, up to 5000 users are returned. i is tested before rs.next(), so
				// the loop never advances past a row it then drops.
				while (i < 5000 && rs.next()) {
					SysUsersDO dao = new SysUsersDO();

					dao.setUserId(rs.getString(1));
					dao.setUserLevel(rs.getString(2));
					dao.setActive(rs.getString(3));
					dao.setChnName(rs.getString(4));
					dao.setEngName(rs.getString(5));
					dao.setEmail(rs.getString(6));
					dao.setPhoneNo(rs.getString(7));
					dao.setFaxNo(rs.getString(8));
					dao.setGender(rs.getString(9));
					dao.setPosition(rs.getString(10));
					dao.setCompanyId(rs.getString(11));
					dao.setRemarks(rs.getString(12));
					// Column 13 (PASSWD) is skipped on purpose, so listed users carry no password.
					dao.setRegDate(rs.getTimestamp(14));

					v.add(dao);
					i++;
				}
			} else {
				// Page n skips (n - 1) * 15 rows. For example, page 3 skips 30 rows and returns
				// rows 31 to 45.
				p = (p - 1) * 15;
				while (i < p && rs.next()) {
					i++;
				}
				while (i < (p + 15) && rs.next()) {
					SysUsersDO dao = new SysUsersDO();

					dao.setUserId(rs.getString(1));
					dao.setUserLevel(rs.getString(2));
					dao.setActive(rs.getString(3));
					dao.setChnName(rs.getString(4));
					dao.setEngName(rs.getString(5));
					dao.setEmail(rs.getString(6));
					dao.setPhoneNo(rs.getString(7));
					dao.setFaxNo(rs.getString(8));
					dao.setGender(rs.getString(9));
					dao.setPosition(rs.getString(10));
					dao.setCompanyId(rs.getString(11));
					dao.setRemarks(rs.getString(12));
					dao.setRegDate(rs.getTimestamp(14));

					v.add(dao);
					i++;
				}
			}
			// The remaining rows are read only to count them, so i ends as the total number of
			// matching rows in either branch.
			while (rs.next()) {
				i++;
			}
			// Rounds up to whole pages of 15. For example, 31 rows give 3 pages and 30 rows give
			// 2. In the unpaged branch the count still uses 15.
			if (i % 15 == 0) {
				p = i / 15;
			} else {
				p = i / 15 + 1;
			}

			// The page count is appended as the last element, an Integer and not a SysUsersDO.
			// Callers must take it off before handling users.
			v.addElement(new Integer(p));

			rs.close();
			stmt.close();

			// A size of 1 or less means only the page count is present, with no user on the
			// requested page. For example, page 4 of 31 rows throws "inf021".
			if (v.size() <= 1) {
				throw new UserException("inf021");
			}
			
			myLog.log(LogLevel.FINER, "UmsDBOperaBean getAllUsers method Finish.");
		} catch (UserException ue) {

			throw ue;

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
					conn = null;
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}

		return (Collection) v;
	}

	/**
	 * @param userId
	 * @throws UserException
	 */
	public void delRight(String userId) throws UserException {

		myLog.log(LogLevel.FINER, "UmsDBOperaBean delRight method Start...");
		
		Connection conn = null;

		try {

			conn = DBBean.getConnection();

			// Looks for any right row first and deletes only when one exists. Either way, no rows
			// remain for the id afterwards.
			String checkSql = "SELECT USER_ID FROM SYS_USER_RIGHTS WHERE USER_ID = ?";

			PreparedStatement checkStmt = conn.prepareStatement(checkSql);

			checkStmt.setString(1, userId);
			
			myLog.log(LogLevel.INFO, checkSql);
			
			ResultSet checkRs = checkStmt.executeQuery();

			if (checkRs.next()) {

				String sql = "DELETE SYS_USER_RIGHTS WHERE USER_ID = ?";

				PreparedStatement deleteStmt = conn.prepareStatement(sql);

				deleteStmt.setString(1, userId);

				myLog.log(LogLevel.INFO, sql);
				
				deleteStmt.executeUpdate();

				// Logs the SQL with its placeholder, not the bound id.
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(
						LogLevel.WRITESQL, "BY " + " \n" + sql));

				deleteStmt.close();
			}
			
			checkRs.close();
			
			checkStmt.close();
			myLog.log(LogLevel.FINER, "UmsDBOperaBean delRight method Finish.");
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
	 * @param userId
	 * @param conn
	 * @throws UserException
	 */
	public void delRight(String userId, Connection conn) throws UserException {

		myLog.log(LogLevel.FINER, "UmsDBOperaBean delRight method Start...");

		// Works on the caller's connection and has no finally block, so the caller keeps ownership
		// and must close the connection itself.
		try {
			String checkSql = "SELECT USER_ID FROM SYS_USER_RIGHTS WHERE USER_ID = ?";

			PreparedStatement checkStmt = conn.prepareStatement(checkSql);

			checkStmt.setString(1, userId);

			myLog.log(LogLevel.INFO, checkSql);

			ResultSet checkRs = checkStmt.executeQuery();

			// The delete runs only when at least one right row exists for the id.
			if (checkRs.next()) {

				String sql = "DELETE SYS_USER_RIGHTS WHERE USER_ID = ?";

				PreparedStatement deleteStmt = conn.prepareStatement(sql);

				deleteStmt.setString(1, userId);
				
				myLog.log(LogLevel.INFO, sql);
				
				deleteStmt.executeUpdate();

				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(
						LogLevel.WRITESQL, "BY " + " \n" + sql));

				deleteStmt.close();
			}
			
			checkRs.close();
			
			checkStmt.close();
			myLog.log(LogLevel.FINER, "UmsDBOperaBean delRight method Finish.");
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
	 * @param rightValue
	 * @return an Vector contains SysModulesDO
	 * @throws UserException
	 */
	public Vector getMainMainList(String rightValue) throws UserException {

		myLog.log(LogLevel.FINER, "UmsDBOperaBean getUserSysInfo method Start...");
		
		Vector v = new Vector();

		Connection conn = null;

		// Only modules at the highest SYS_LEVEL are listed.
		String checkSql = "SELECT MAX(SYS_LEVEL) FROM SYS_MODULES";

		try {

			conn = DBBean.getConnection();

			Statement levelStmt = conn.createStatement();

			myLog.log(LogLevel.INFO, checkSql);

			ResultSet levelRs = levelStmt.executeQuery(checkSql);

			// An aggregate query returns a single row, so the loop body runs once.
			while (levelRs.next()) {
				String maxLevel = levelRs.getString(1);

				String sql = "SELECT SYS_ID, CHN_DESC, ENG_DESC, SYS_LEVEL, URL ";
				sql += "FROM SYS_MODULES WHERE ";
				// The level read from the database is placed in quotes in the SQL text, not bound
				// as a parameter.
				sql += "SYS_LEVEL = '" + maxLevel + "'";

				Statement stmt = conn.createStatement();

				myLog.log(LogLevel.INFO, sql);
				
				ResultSet rs = stmt.executeQuery(sql);

				while (rs.next()) {

					String sysId = rs.getString(1);
					// rightValue must be comma-separated with a comma at each end. For example,
					// ",3,12," grants sysId 12 because ",12," is found. sysId 1 is not granted,
					// because ",1," is not found, although a bare "1" would have matched.
					String checkId = "," + sysId + ",";

					// A null rightValue throws a NullPointerException here, which becomes
					// "err001", but only once a module row is read.
					if (rightValue.indexOf(checkId) != -1) {
						String chnDesc = rs.getString(2);
						String engDesc = rs.getString(3);
						String sysLevel = rs.getString(4);
						String url = rs.getString(5);

						SysModulesDO dao = new SysModulesDO();

						dao.setSysId(sysId);
						dao.setChnDesc(chnDesc);
						dao.setEngDesc(engDesc);
						dao.setSysLevel(sysLevel);
						dao.setUrl(url);

						v.addElement(dao);
					}
				}
				rs.close();
				stmt.close();
			}
			levelRs.close();
			levelStmt.close();
			myLog.log(LogLevel.FINER, "UmsDBOperaBean getUserSysInfo method Finish.");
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

		return v;
	}

	/**
	 * @param rightValue
	 * @param parentSysId
	 * @return an Vector contains SysModulesDO
	 * @throws UserException
	 */
	public Vector getChildMenuList(String rightValue, String parentSysId) throws UserException {

		myLog.log(LogLevel.FINER, "UmsDBOperaBean getChildrenList method Start...");
		
		Vector v = new Vector();

		Connection conn = null;

		String sql = "SELECT T1.SYS_ID, T1.CHN_DESC, T1.ENG_DESC, T1.SYS_LEVEL, T1.URL ";
		sql += "FROM SYS_MODULES T1, SYS_MODULES_REL T2 ";
		// Joins each module with its relation row to list the direct children of parentSysId.
		// Rights filtering happens in Java below.
		sql += "WHERE T2.PARENT_ID = ? AND T1.SYS_ID = T2.SYS_ID";

		try {
			conn = DBBean.getConnection();

			PreparedStatement stmt = conn.prepareStatement(sql);

			stmt.setString(1, parentSysId);

			myLog.log(LogLevel.INFO, sql);

			ResultSet rs = stmt.executeQuery();

			while (rs.next()) {

				String sysId = rs.getString(1);
				String checkId = "," + sysId + ",";

				// Uses the same comma-bounded check as getMainMainList, so only children whose id
				// appears in rightValue are returned.
				if (rightValue.indexOf(checkId) != -1) {
					String chnDesc = rs.getString(2);
					String engDesc = rs.getString(3);
					String sysLevel = rs.getString(4);
					String url = rs.getString(5);

					SysModulesDO dao = new SysModulesDO();

					dao.setSysId(sysId);
					dao.setChnDesc(chnDesc);
					dao.setEngDesc(engDesc);
					dao.setSysLevel(sysLevel);
					dao.setUrl(url);

					v.addElement(dao);
				}
			}

			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "UmsDBOperaBean getChildrenList method Finish.");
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

		return v;
	}
}
