/*
 * Logs a user in from an entry link whose passwd must be the MD5 of the user, the decrypted stored
 * password and checkRand. Each user and checkRand pair is accepted once. On success, the user's
 * row and recursively gathered rights fill a SysUsersDO, which is stored as userInfo in a fresh
 * session. The browser is then redirected to the url parameter if it stays on this host; failures
 * give 403, or 400 for an off-host url.
 */
package com.eltemex.ums.servlet;

import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.security.encrypt.Decrypt;
import com.eltemex.util.security.encrypt.MD5;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class UmsInterface extends HttpServlet
{
	// user and random pairs already accepted, so a captured entry link cannot be used again
	private static final Set<String> usedRands = Collections.synchronizedSet(new HashSet<String>());

    public void service(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
	    try
	    {

	        String user = request.getParameter("user");
	        String passwd = request.getParameter("passwd");
	        String checkRand = request.getParameter("checkRand");
	        SysUsersDO dao = new SysUsersDO();
	        String sqlStr = "SELECT * FROM SYS_USERS WHERE USER_ID='"+escapeSql(user)+"'";
			DBSets rst = DBTools.getDBSets(user,sqlStr);
		    // An unknown user raises err102, and the catch below turns that into 403.
		    if (rst.isEmpty())
		    	throw new UserException("err102");
		    rst.next();
		    // Example: for user "u1", a stored password decrypting to "pw", and checkRand "r7",
		    // the link must carry passwd = MD5 of "u1pwr7". A missing passwd parameter throws at
		    // the comparison and also ends in 403.
		    String checkStr = user+Decrypt.keyDecrypt(rst.getStringValue("passwd"))+checkRand;
			MD5 m = new MD5();
			checkStr = m.getMD5ofStr(checkStr);
			if (!passwd.equals(checkStr))
	    		throw new UserException("err103");
			// The pair is recorded only after the hash matches, so failed attempts do not use up a
			// random value. The newline keeps "ab"+"c" and "a"+"bc" apart.
			if (!usedRands.add(user+"\n"+checkRand))
				throw new UserException("err105");
	        dao.setUserId(rst.getStringValue("user_id"));
	        dao.setUserLevel(rst.getStringValue("user_level"));
	        dao.setActive(rst.getStringValue("active"));
	        dao.setChnName(rst.getStringValue("chn_name"));
	        dao.setEngName(rst.getStringValue("eng_name"));
	        dao.setEmail(rst.getStringValue("email"));
	        dao.setPhoneNo(rst.getStringValue("phone_no"));
	        dao.setFaxNo(rst.getStringValue("fax_no"));
	        dao.setGender(rst.getStringValue("gender"));
	        dao.setPosition(rst.getStringValue("position"));
			try
			{
		   		// If reading company_id throws, for example on a null value, the company id is
		   		// left unset and login continues.
		   		dao.setCompanyId(rst.getValue("company_id").toString());
			}
			catch (Exception e2) {}
	        dao.setRemarks(rst.getStringValue("remarks"));
	        // The session object keeps the received hash in passwd, not the stored password.
	        dao.setPasswd(passwd);
	        dao.setRightValue(","+getUserRights(user));
		    // Invalidating any earlier session before creating the new one gives the logged-in
		    // user a new session id.
		    HttpSession oldSession = request.getSession(false);
		    if (oldSession != null)
		    	oldSession.invalidate();
		    HttpSession session = request.getSession(true);
		    session.setAttribute("userInfo",dao);

			String url = request.getParameter("url");
			if (url != null)
				url = url.replaceAll("a@n@d","&");
			if (!isLocalRedirect(url, request))
			{
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
				return;
			}

	    	response.sendRedirect(url);

   	    }
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	        // Once a redirect or error has been sent no other status can follow, so 403 is sent
	        // only while the response is uncommitted.
	        if (!response.isCommitted())
	        	response.sendError(HttpServletResponse.SC_FORBIDDEN);
	    }
    }

	/**
	 * This gathers rights recursively in the same way as SysModulesAct.getUserRights, but each
	 * query goes through DBTools separately instead of through a shared transaction.
	 */
	private String getUserRights(String userId) throws Exception
    {
        String rights = ",";
        String sql = "SELECT sys_id FROM sys_user_rights WHERE user_id='"+escapeSql(userId)+"'";
        DBSets d = DBTools.getDBSets(userId,sql);
        if (!d.isEmpty())
        {
            while(d.next())
            {
                rights = rights+d.getStringValue("sys_id")+",";
            }
        }

        sql = "SELECT parent_user FROM sys_users_rel WHERE user_id='"+escapeSql(userId)+"'";
        d = DBTools.getDBSets(userId,sql);
        if (!d.isEmpty())
        {
            while(d.next())
            {
                rights = rights+getUserRights(d.getStringValue("parent_user"));
            }
        }
        else return rights;

        return rights;
    }

	// accepts only relative targets or http(s) targets on this server's host
	private boolean isLocalRedirect(String url, HttpServletRequest request)
	{
		// Example: "/ums/Main.jsp" has no scheme and no host, so it passes. "//other.host/x" has
		// no scheme but its host is other.host, so it fails unless that is the server name. Any
		// backslash fails outright.
		if (url == null || url.indexOf('\\') >= 0) return false;
		try
		{
			URI u = new URI(url);
			String host = u.getHost();
			if (u.getScheme() == null)
				return host == null || host.equalsIgnoreCase(request.getServerName());
			return ("http".equalsIgnoreCase(u.getScheme()) || "https".equalsIgnoreCase(u.getScheme()))
				&& host != null && host.equalsIgnoreCase(request.getServerName());
		}
		catch (URISyntaxException e)
		{
			return false;
		}
	}

	// doubles single quotes so a value cannot break out of its SQL string literal
	private String escapeSql(String s)
	{
		if (s==null) return null;
		return s.replace("'","''");
	}
}
