/*
 * Drives the login flow through a simulated browser and checks both the pages returned and the
 * rows written to LOG_USER_INFO. Each test either takes a fresh Browser and logs in itself or uses
 * an already logged-in admin() browser. Database counts taken before and after an action show that
 * logins and logouts are recorded.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Start, login and menu (LoginCtrl, LoginAct, SysModulesAct). */
public class LoginTest extends WebTestSupport {

    @Test
    public void loginReachesIndexAndIsLogged() throws Exception {
        // The count is taken first so that the assertion compares a difference and still holds
        // when earlier runs have left login rows.
        int before = count("SELECT COUNT(*) FROM LOG_USER_INFO WHERE USER_ID='admin' AND LOGIN_STATUS='S'");
        String page = admin().get("LoginCtrl?action_flag=main");
        assertTrue(page, page.contains("action_flag=leftMenu"));
        // Exactly one new successful-login row must appear, so admin() together with the main page
        // has to record one login, not zero or two.
        assertEquals(before + 1, count("SELECT COUNT(*) FROM LOG_USER_INFO WHERE USER_ID='admin' AND LOGIN_STATUS='S'"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Browser b = new Browser();
        // A fresh Browser is used so that no session from another test makes the failed login look
        // successful.
        String page = b.login(ADMIN, "wrong");
        assertTrue(page, page.contains("msg_err"));
        // After a refused login the form must be shown again with its checkRand field, not just an
        // error message.
        assertTrue(page, page.contains("name=\"checkRand\""));
        // A welcome page that shows the administrator's name would mean the failed login still
        // created a session.
        page = b.get("LoginCtrl?action_flag=welcome");
        assertFalse(page, page.contains("系统管理员"));
    }

    @Test
    public void menuListsTheModules() throws Exception {
        Browser b = new Browser();
        String page = b.login(ADMIN, ADMIN_PASSWORD);
        assertTrue(page, page.contains("LoginCtrl?action_flag=qqMenu"));
        assertTrue(b.get("LoginCtrl?action_flag=qqMenu").contains("GenShipCtrl?action_flag=query"));
        page = b.get("LoginCtrl?action_flag=menu");
        assertTrue(page, page.contains("GenShipCtrl?action_flag=query"));
        // In the page source the parameters of the tree link are HTML-escaped, so the text
        // searched for has &amp; and not a bare &.
        assertTrue(page, page.contains("SysUserCtrl?action_flag=treeList") && page.contains("query&amp;parentId=&amp;parentLevel=-1"));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        Browser b = admin();
        b.get("LoginCtrl?action_flag=logout");
        // Only checks that at least one admin row has a logout time; it does not tie that row to
        // this browser's session.
        assertTrue(count("SELECT COUNT(*) FROM LOG_USER_INFO WHERE USER_ID='admin' AND LOGOUT_TIME IS NOT NULL") > 0);
        String page = b.get("GenShipCtrl?action_flag=query");
        // After logout a protected module page must answer with an error that points back to
        // LoginCtrl.
        assertTrue(page, page.contains("msg_err") && page.contains("LoginCtrl"));
    }

    @Test
    public void loginLogQueryListsLogins() throws Exception {
        String page = admin().post("LoginCtrl", "action_flag", "logquery", "user_id", "admin", "login_time", "");
        assertTrue(page, page.contains("<td>admin</td>"));
        // The user id is GBK-encoded in the query string; the page must echo it back unchanged in
        // the form field, which shows the query string is decoded as GBK.
        page = admin().get("LoginCtrl?action_flag=logquery&login_time=&user_id=" + java.net.URLEncoder.encode("码头", "GBK"));
        assertTrue(page, page.contains("value=\"码头\""));
    }
}
