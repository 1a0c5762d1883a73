/*
 * Tests two user-management controllers, SysUserCtrl and SysUsersCtrl (which has its own login
 * page), and the UmsInterface entry that signs a user in from another system. Users and
 * departments are both rows of SYS_USERS, with USER_LEVEL U for a user and a number for a
 * department. They are linked to a parent such as ROOT through SYS_USERS_REL, and rights are held
 * in SYS_USER_RIGHTS. Fixture users come from user(), which writes rows directly, or from the
 * controllers' own insert actions. key makes every id unique, so ids from earlier runs or other
 * tests never clash.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.eltemex.util.security.encrypt.Decrypt;
import com.eltemex.util.security.encrypt.Encrypt;
import com.eltemex.util.security.encrypt.MD5;

/** Users, departments and rights (SysUserCtrl, SysUsersCtrl, UmsInterface). */
public class UmsTest extends WebTestSupport {
    /**
     * Counter appended by key, so that two keys made in the same millisecond still differ.
     */
    private static int seq;

    /** A fresh key of at most 12 characters. */
    private static synchronized String key(String p) {
        // The time part is below 10^9, so it takes at most six base-36 digits because 36^6 is
        // about 2.18e9. With a one-letter prefix, that leaves room for the counter's digits. The
        // method is synchronized so concurrent callers never read the same seq.
        return p + Long.toString(System.currentTimeMillis() % 1000000000L, 36) + (seq++);
    }

    /** A user (or, with a level, a department) under parent, with password pw. */
    private static String user(String level, String parent, String pw) throws Exception {
        // Level U gives a "u" prefix, and any other level gives "d".
        String id = key(level.equals("U") ? "u" : "d");
        // The password is stored in keyEncrypt form. Tests read stored passwords back with
        // Decrypt.keyDecrypt, and logins with the plain value succeed. The display name 名+id is
        // what the own-account page is expected to show.
        exec("INSERT INTO SYS_USERS (USER_ID, USER_LEVEL, ACTIVE, CHN_NAME, PASSWD) VALUES (?, ?, 'Y', ?, ?)", id, level, "名" + id, Encrypt.keyEncrypt(pw));
        // A null parent leaves the user outside every department. The join lists can then offer
        // it, and the user sees only its own account.
        if (parent != null) exec("INSERT INTO SYS_USERS_REL (USER_ID, PARENT_USER) VALUES (?, ?)", id, parent);
        return id;
    }


    private static String name(String id) throws Exception {
        return (String) value("SELECT CHN_NAME FROM SYS_USERS WHERE USER_ID=?", id);
    }

    @Test
    public void departmentsTreeNewEditSaveDelete() throws Exception {
        Browser b = admin();
        String d1 = key("d"), d2 = key("d");
        assertTrue(b.get("SysUserCtrl?action_flag=deptNewOpen&userId=&parentId=ROOT&parentLevel=0").contains("value=\"deptSave\""));
        for (String d : new String[] {d1, d2}) {
            String page = b.post("SysUserCtrl", "action_flag", "deptSave", "user_id", d, "chn_name", "部门" + d, "active", "Y", "remarks", "", "parentId", "ROOT", "parentLevel", "0");
            assertTrue(page, page.contains("部门添加成功"));
        }
        // A department saved under ROOT with parentLevel 0 gets USER_LEVEL 1, one level below its
        // parent.
        assertEquals("1", value("SELECT USER_LEVEL FROM SYS_USERS WHERE USER_ID=?", d1));
        assertEquals(1, count("SELECT COUNT(*) FROM SYS_USERS_REL WHERE USER_ID=? AND PARENT_USER='ROOT'", d2));
        // An empty user_id is refused with the missing-required-data message.
        assertTrue(b.post("SysUserCtrl", "action_flag", "deptSave", "user_id", "", "chn_name", "无", "parentId", "ROOT", "parentLevel", "0").contains("缺少必填的数据"));
        String tree = b.get("SysUserCtrl?action_flag=treeList");
        // The tree links each department to its children with its own level, 1 for d1.
        assertTrue(tree, tree.contains("parentId=" + d1 + "&parentLevel=1") && tree.contains(d2));
        assertTrue(b.get("SysUserCtrl?action_flag=deptNewOpen&userId=" + d1).contains("value=\"部门" + d1 + "\""));
        // userId selects the department to edit, and user_id is the form's own id field.
        String page = b.post("SysUserCtrl", "action_flag", "deptEdit", "userId", d1, "user_id", d1, "chn_name", "改" + d1, "active", "N", "remarks", "r");
        assertTrue(page, page.contains("部门信息修改成功") && page.contains("value=\"改" + d1 + "\""));
        assertEquals("N", value("SELECT ACTIVE FROM SYS_USERS WHERE USER_ID=?", d1));
        page = b.post("SysUserCtrl", "action_flag", "deptDel", "chkDeptId", d1, "chkDeptId", d2, "parentId", "ROOT", "parentLevel", "0");
        assertTrue(page, page.contains("部门删除成功"));
        // Deleting departments removes both their user rows and their parent links.
        assertEquals(0, count("SELECT COUNT(*) FROM SYS_USERS WHERE USER_ID IN (?, ?)", d1, d2));
        assertEquals(0, count("SELECT COUNT(*) FROM SYS_USERS_REL WHERE USER_ID IN (?, ?)", d1, d2));
    }

    @Test
    public void usersQueryNewSaveEditDeleteAndJoin() throws Exception {
        Browser b = admin();
        // d and other are departments under ROOT. u is only a key until the form creates it, and
        // u2 starts inside other.
        String d = user("1", "ROOT", ""), other = user("1", "ROOT", ""), u = key("u"), u2 = user("U", other, "x");
        assertTrue(b.get("SysUserCtrl?action_flag=userInfoOpen&userId=&parentLevel=1&parentId=" + d).contains("name=\"parentLevel\" value=\"1\""));
        String page = b.post("SysUserCtrl", "action_flag", "userInfoSave", "parentId", d, "user_id", u, "user_level", "U", "active", "Y",
            "chn_name", "张三", "eng_name", "Zhang", "gender", "M", "position", "", "company_id", "", "passwd", "pw1", "phone_no", "123", "fax_no", "", "email", "", "remarks", "");
        assertTrue(page, page.contains("用户添加成功"));
        // The password typed in the form is stored in the form that Decrypt.keyDecrypt turns back
        // into pw1.
        assertEquals("pw1", Decrypt.keyDecrypt((String) value("SELECT PASSWD FROM SYS_USERS WHERE USER_ID=?", u)));
        page = b.get("SysUserCtrl?action_flag=query&parentId=" + d + "&parentLevel=1");
        // A department's user list offers a link for adding users who belong elsewhere.
        assertTrue(page, page.contains(">" + u + "</a>") && page.contains("张三") && page.contains("getOtherUsers&parentId=" + d + "&parentLevel=1"));
        page = b.get("SysUserCtrl?action_flag=userInfoOpen&userId=" + u);
        // The edit form is filled with the stored name and with the password as decrypted.
        assertTrue(page, page.contains("value=\"张三\"") && page.contains("value=\"pw1\""));
        page = b.post("SysUserCtrl", "action_flag", "userInfoEdit", "user_id", u, "user_level", "U", "active", "Y", "chn_name", "李四", "passwd", "pw1", "company_id", "");
        assertTrue(page, page.contains("用户信息已更新") && page.contains("value=\"李四\""));
        assertEquals("李四", name(u));
        page = b.post("SysUserCtrl", "action_flag", "allUsersQuery", "qryUserId", u, "qryChnName", "");
        assertTrue(page, page.contains(">" + u + "</a>") && !page.contains(">" + u2 + "</a>"));
        page = b.get("SysUserCtrl?action_flag=getOtherUsers&parentId=" + d);
        // getOtherUsers offers only users not already in d, so u2 is listed and u is not.
        assertTrue(page, page.contains("value=\"" + u2 + "\"") && !page.contains("value=\"" + u + "\""));
        page = b.post("SysUserCtrl", "action_flag", "addOtherUsers", "parentId", d, "chkUserId", u2);
        assertTrue(page, page.contains("用户添加成功") && !page.contains("value=\"" + u2 + "\""));
        // Adding u2 to d creates one relation row from u2 to d.
        assertEquals(1, count("SELECT COUNT(*) FROM SYS_USERS_REL WHERE USER_ID=? AND PARENT_USER=?", u2, d));
        page = b.post("SysUserCtrl", "action_flag", "userInfoDel", "parentId", d, "parentLevel", "1", "chkUserId", u, "chkUserId", u2);
        assertTrue(page, page.contains("用户信息已更新") && !page.contains(">" + u + "</a>"));
        // Deleting from a department removes the user rows themselves, including u2, which also
        // belongs to other.
        assertEquals(0, count("SELECT COUNT(*) FROM SYS_USERS WHERE USER_ID IN (?, ?)", u, u2));
    }

    @Test
    public void addingAUserToADepartmentKeepsTheirOtherDepartment() throws Exception {
        Browser b = admin();
        // u starts in other and is then added to d. The query under other must still list u.
        String d = user("1", "ROOT", ""), other = user("1", "ROOT", ""), u = user("U", other, "x");
        String page = b.post("SysUserCtrl", "action_flag", "addOtherUsers", "parentId", d, "chkUserId", u);
        assertTrue(page, page.contains("用户添加成功"));
        page = b.get("SysUserCtrl?action_flag=query&parentId=" + other + "&parentLevel=1");
        assertTrue(page, page.contains(">" + u + "</a>"));
    }

    @Test
    public void rightsListUserPageAndSave() throws Exception {
        Browser b = admin();
        String d = user("1", "ROOT", ""), u = user("U", d, "x");
        // The department holds T0102, so its member u inherits that right.
        exec("INSERT INTO SYS_USER_RIGHTS (USER_ID, SYS_ID) VALUES (?, 'T0102')", d);
        String page = b.post("SysUserCtrl", "action_flag", "rightsSave", "userId", u, "sysId", "T0101", "sysId", "T0103");
        // Rights u holds itself are shown checked. Rights inherited from the department are shown
        // checked and disabled.
        assertTrue(page, page.contains("保存成功") && page.contains("value=\"T0101\" checked>") && page.contains("value=\"T0102\" checked disabled>"));
        assertEquals(2, count("SELECT COUNT(*) FROM SYS_USER_RIGHTS WHERE USER_ID=? AND SYS_ID IN ('T0101', 'T0103')", u));
        page = b.get("SysUserCtrl?action_flag=userInfoRights&userId=" + u);
        assertTrue(page, page.contains("action_flag=userInfoRightsList&userId=" + u));
        page = b.get("SysUserCtrl?action_flag=userInfoRightsList&userId=" + u);
        // The rights list marks held rights with √ and leaves unheld ones, such as T0104, blank.
        assertTrue(page, page.contains("<td>√</td><td>T0101</td>") && page.contains("<td></td><td>T0104</td>"));
    }

    @Test
    public void functionRightsAreOfferedAndGranted() throws Exception {
        Browser b = admin();
        String u = key("u");
        b.post("SysUserCtrl", "action_flag", "userInfoSave", "parentId", "ROOT", "user_id", u, "user_level", "U", "active", "Y", "chn_name", "录入员", "passwd", "pw");
        Browser n = new Browser();
        n.login(u, "pw");
        // Before the right is granted, the proxy request page answers with the session-invalid
        // message.
        assertTrue(n.get("BmsProxyReqCtrl?action_flag=new&proxyType=C&ioType=I").contains("会话已失效"));
        String page = b.get("SysUserCtrl?action_flag=rightsList&userId=" + u);
        assertTrue(page, page.contains("value=\"141\"") && page.contains("<td>委托书录入</td>") && page.contains("value=\"7341\""));
        Browser a = umsLogin(ADMIN, ADMIN_PASSWORD);
        page = a.get("SysUsersCtrl?action_flag=rightPage&userId=" + u);
        // rightPage must list each of these function codes as a checkbox value.
        for (String code : new String[] {"101", "111", "113", "123", "131", "134", "141", "145", "161", "163", "211", "451", "7310", "7341"}) {
            assertTrue(code, page.contains("value='" + code + "'"));
        }
        // Granting 141 returns the page with that box checked. A fresh login then opens the proxy
        // request form.
        page = a.post("SysUsersCtrl", "action_flag", "saveRight", "userId", u, "checkRight", "141");
        assertTrue(page, page.contains("value='141' checked"));
        n = new Browser();
        n.login(u, "pw");
        page = n.get("BmsProxyReqCtrl?action_flag=new&proxyType=C&ioType=I");
        assertTrue(page, !page.contains("会话已失效") && page.contains("name=\"reqType\""));
    }

    @Test
    public void ownAccountViewSaveAndPassword() throws Exception {
        String u = user("U", null, "old");
        Browser b = new Browser();
        b.login(u, "old");
        String page = b.get("SysUserCtrl?action_flag=user_info");
        // The own-account page shows the seeded name and the current password.
        assertTrue(page, page.contains("value=\"名" + u + "\"") && page.contains("value=\"old\""));
        page = b.post("SysUserCtrl", "action_flag", "user_info_save", "user_id", u, "user_level", "U", "active", "Y", "chn_name", "自己", "phone_no", "555", "passwd", "old");
        assertTrue(page, page.contains("用户信息已更新"));
        assertEquals("555", value("SELECT PHONE_NO FROM SYS_USERS WHERE USER_ID=?", u));
        page = b.post("SysUserCtrl", "action_flag", "user_change_pwd", "user_id", u, "sure_pwd", "");
        // An empty confirmation password is refused before any change is made.
        assertTrue(page, page.contains("缺少必要的数据"));
        page = b.post("SysUserCtrl", "action_flag", "user_change_pwd", "user_id", u, "sure_pwd", "new");
        assertTrue(page, page.contains("密码修改成功"));
        // After the change, the stored password decrypts to the new value.
        assertEquals("new", Decrypt.keyDecrypt((String) value("SELECT PASSWD FROM SYS_USERS WHERE USER_ID=?", u)));
    }

    @Test
    public void userSetupNeedsItsRight() throws Exception {
        String u = user("U", null, "x");
        Browser b = new Browser();
        b.login(u, "x");
        String page = b.get("SysUserCtrl?action_flag=treeList");
        // A user with no rights is refused the department tree.
        assertTrue(page, page.contains("没有操作权限"));
    }

    /** Logs in through the user-management login page. */
    private static Browser umsLogin(String user, String pw) throws Exception {
        Browser b = new Browser();
        b.get("ums/Login.jsp");
        // An empty faceStyle leads to the main page layout. The value "old" leads to a different
        // start page instead.
        b.post("SysUsersCtrl", "action_flag", "login", "userId", user, "password", pw, "faceStyle", "");
        return b;
    }

    @Test
    public void mainScreensLoginMenusModulesLogout() throws Exception {
        Browser b = new Browser();
        b.get("ums/Login.jsp");
        String page = b.post("SysUsersCtrl", "action_flag", "login", "userId", ADMIN, "password", "wrong", "faceStyle", "");
        // A wrong password returns the login form again, with the password-error message.
        assertTrue(page, page.contains("密码错误") && page.contains("value=\"login\""));
        page = b.post("SysUsersCtrl", "action_flag", "login", "userId", ADMIN, "password", ADMIN_PASSWORD, "faceStyle", "");
        assertTrue(page, page.contains("Main.jsp"));
        assertTrue(b.get("Main.jsp").contains("action_flag=mainMenu"));
        page = b.get("SysUsersCtrl?action_flag=mainMenu");
        assertTrue(page, page.contains("SysUsersCtrl?action_flag=gotoPage") && page.contains("margin-left:16px"));
        page = b.post("SysUsersCtrl", "action_flag", "login", "userId", ADMIN, "password", ADMIN_PASSWORD, "faceStyle", "");
        // Logging in again in the same session returns a page that already holds the main menu
        // link.
        assertTrue(page, page.contains("action_flag=mainMenu"));
        Browser o = new Browser();
        o.get("ums/Login.jsp");
        page = o.post("SysUsersCtrl", "action_flag", "login", "userId", ADMIN, "password", ADMIN_PASSWORD, "faceStyle", "old");
        // A login with faceStyle "old" answers with the GenDefineCtrl start page link.
        assertTrue(page, page.contains("GenDefineCtrl?action_flag=open"));
        page = b.get("SysUsersCtrl?action_flag=displayModules");
        assertTrue(page, page.contains("action_flag=showPageList&module=90"));
        page = b.get("SysUsersCtrl?action_flag=showPageList&module=90");
        assertTrue(page, page.contains("SysUsersCtrl?action_flag=gotoPage"));
        page = b.get("SysUsersCtrl?action_flag=gotoPage");
        assertTrue(page, page.contains("action_flag=queryroot"));
        page = b.post("SysUsersCtrl", "action_flag", "checklogin", "userId", ADMIN, "password", ADMIN_PASSWORD, "sys_id", "90");
        // checklogin verifies a user's credentials for a system id and echoes both on success.
        assertTrue(page, page.contains("已验证: admin 90"));
        page = b.get("SysUsersCtrl?action_flag=logout");
        // Logout points to /LoginCtrl and ends the session, so the next gotoPage gets the
        // session-invalid message.
        assertTrue(page, page.contains("url=/LoginCtrl"));
        page = b.get("SysUsersCtrl?action_flag=gotoPage");
        assertTrue(page, page.contains("会话已失效"));
    }

    @Test
    public void departmentsThereStructureNewInsertDetailUpdateDelete() throws Exception {
        Browser b = umsLogin(ADMIN, ADMIN_PASSWORD);
        String d = key("d"), sub = key("d");
        String page = b.get("SysUsersCtrl?action_flag=newDept&parentUserId=ROOT&parentLevel=0");
        // A new department under ROOT at level 0 is offered level 1.
        assertTrue(page, page.contains("name=\"userLevel\" value=\"1\""));
        page = b.post("SysUsersCtrl", "action_flag", "insertDept", "userId", d, "userLevel", "1", "active", "Y", "chnName", "部" + d, "parentUserId", "ROOT");
        // The reply links back to ROOT's list with the ampersands written as &amp;.
        assertTrue(page, page.contains("用户添加成功") && page.contains("action_flag=query&amp;parentUserId=ROOT&amp;parentLevel=0"));
        b.post("SysUsersCtrl", "action_flag", "insertDept", "userId", sub, "userLevel", "2", "active", "Y", "chnName", "部" + sub, "parentUserId", d);
        // A level-2 department is linked under d.
        assertEquals(1, count("SELECT COUNT(*) FROM SYS_USERS_REL WHERE USER_ID=? AND PARENT_USER=?", sub, d));
        page = b.get("SysUsersCtrl?action_flag=manage");
        assertTrue(page, page.contains("部" + d) && page.contains("部" + sub));
        page = b.get("SysUsersCtrl?action_flag=detail&userId=" + d + "&userLevel=1&parentUserId=ROOT&parentLevel=0");
        assertTrue(page, page.contains("value=\"updateDept\"") && page.contains("value=\"部" + d + "\""));
        page = b.post("SysUsersCtrl", "action_flag", "updateDept", "userId", d, "userLevel", "1", "active", "Y", "chnName", "新" + d, "parentUserId", "ROOT", "parentLevel", "0");
        assertTrue(page, page.contains("用户信息修改成功"));
        assertEquals("新" + d, name(d));
        page = b.post("SysUsersCtrl", "action_flag", "delDept", "checkList", d, "parentUserId", "ROOT", "parentLevel", "0");
        assertTrue(page, page.contains("删除成功"));
        // Deleting d also removes its sub-department sub.
        assertEquals(0, count("SELECT COUNT(*) FROM SYS_USERS WHERE USER_ID IN (?, ?)", d, sub));
    }

    @Test
    public void usersThereQueryNewInsertUpdateDeleteViewJoin() throws Exception {
        Browser b = umsLogin(ADMIN, ADMIN_PASSWORD);
        // other has no department, so getAll can offer it for joining d.
        String d = user("1", "ROOT", ""), u = key("u"), other = user("U", null, "x");
        assertTrue(b.get("SysUsersCtrl?action_flag=open").contains("value=\"query\""));
        // queryroot links to ROOT's detail at level 0, and querysa sets the parent field to SA.
        assertTrue(b.get("SysUsersCtrl?action_flag=queryroot").contains("action_flag=detail&userId=ROOT&userLevel=0"));
        assertTrue(b.get("SysUsersCtrl?action_flag=querysa").contains("name=\"parentUserId\" value=\"SA\""));
        String page = b.get("SysUsersCtrl?action_flag=new&parentUserId=" + d + "&parentLevel=1");
        assertTrue(page, page.contains("name=\"userLevel\" value=\"U\"") && page.contains("name=\"parentLevel\" value=\"1\""));
        page = b.post("SysUsersCtrl", "action_flag", "insert", "userId", u, "userLevel", "U", "active", "Y", "chnName", "王五", "passwd", "p", "companyId", "", "parentUserId", d);
        assertTrue(page, page.contains(">" + u + "</a>"));
        assertEquals(1, count("SELECT COUNT(*) FROM SYS_USERS_REL WHERE USER_ID=? AND PARENT_USER=?", u, d));
        page = b.post("SysUsersCtrl", "action_flag", "insert", "userId", u, "userLevel", "U", "active", "Y", "chnName", "重复", "parentUserId", d);
        // Inserting an existing id is refused.
        assertTrue(page, page.contains("用户ID已存在或不存在"));
        page = b.get("SysUsersCtrl?action_flag=query&parentUserId=" + d + "&parentLevel=1");
        assertTrue(page, page.contains(">" + u + "</a>") && page.contains("王五"));
        page = b.get("SysUsersCtrl?action_flag=detail&userId=" + u + "&userLevel=U&parentUserId=" + d);
        assertTrue(page, page.contains("value=\"update\"") && page.contains("value=\"p\""));
        page = b.post("SysUsersCtrl", "action_flag", "update", "userId", u, "userLevel", "U", "active", "Y", "chnName", "赵六", "passwd", "p", "companyId", "", "parentUserId", d);
        assertTrue(page, page.contains("<td>赵六</td>"));
        assertEquals("赵六", name(u));
        page = b.get("SysUsersCtrl?action_flag=getAll&parentUserId=" + d);
        // getAll offers users outside d, so other is listed and u, already a member, is not.
        assertTrue(page, page.contains("value=\"" + other + "\"") && !page.contains("value=\"" + u + "\""));
        page = b.post("SysUsersCtrl", "action_flag", "joinUser", "checkList", other, "parentUserId", d, "parentLevel", "1");
        assertTrue(page, page.contains(">" + other + "</a>"));
        page = b.post("SysUsersCtrl", "action_flag", "delUser", "checkUserList", u, "checkUserList", other, "parentUserId", d, "parentLevel", "1");
        assertTrue(page, page.contains("删除成功"));
        // delUser removes the relation rows of both users.
        assertEquals(0, count("SELECT COUNT(*) FROM SYS_USERS_REL WHERE USER_ID IN (?, ?)", u, other));
        page = b.get("SysUsersCtrl?action_flag=userInfo");
        // userInfo shows the id of the logged-in user, admin.
        assertTrue(page, page.contains("<td>admin</td>"));
    }

    @Test
    public void rightsAndPasswordThere() throws Exception {
        String u = user("U", null, "old");
        Browser b = umsLogin(u, "old");
        Browser a = umsLogin(ADMIN, ADMIN_PASSWORD);
        String page = a.post("SysUsersCtrl", "action_flag", "saveRight", "userId", u, "checkRight", "90", "checkRight", "901");
        assertTrue(page, page.contains("权限保存成功") && page.contains("value='901' checked"));
        // Exactly the two checked rights are stored for u.
        assertEquals(2, count("SELECT COUNT(*) FROM SYS_USER_RIGHTS WHERE USER_ID=?", u));
        assertTrue(a.get("SysUsersCtrl?action_flag=rightPage&userId=" + u).contains("value='90' checked"));
        String d = key("d"), m = key("u");
        a.post("SysUsersCtrl", "action_flag", "insertDept", "userId", d, "userLevel", "1", "active", "Y", "chnName", "部" + d, "parentUserId", "ROOT");
        a.post("SysUsersCtrl", "action_flag", "insert", "userId", m, "userLevel", "U", "active", "Y", "chnName", "员" + m, "passwd", "p", "companyId", "", "parentUserId", d);
        a.post("SysUsersCtrl", "action_flag", "saveRight", "userId", d, "checkRight", "90");
        // m holds no right of its own. Checking system 90 succeeds through the right granted to
        // its department d.
        page = a.post("SysUsersCtrl", "action_flag", "checklogin", "userId", m, "password", "p", "sys_id", "90");
        assertTrue(page, page.contains("已验证: " + m + " 90"));
        assertTrue(b.get("SysUsersCtrl?action_flag=change&userId=" + u).contains("value=\"changepw\""));
        page = b.post("SysUsersCtrl", "action_flag", "changepw", "userId", u, "oldPW", "bad", "newPW", "new");
        // A wrong old password is refused and the stored password is left unchanged.
        assertTrue(page, page.contains("密码错误"));
        page = b.post("SysUsersCtrl", "action_flag", "changepw", "userId", u, "oldPW", "old", "newPW", "new");
        assertTrue(page, page.contains("密码修改成功"));
        assertEquals("new", Decrypt.keyDecrypt((String) value("SELECT PASSWD FROM SYS_USERS WHERE USER_ID=?", u)));
    }

    @Test
    public void entryFromAnotherSystem() throws Exception {
        String u = user("U", null, "pw");
        // Right 90 is given directly, so the entry page can open the user query for u.
        exec("INSERT INTO SYS_USER_RIGHTS (USER_ID, SYS_ID) VALUES (?, '90')", u);
        Browser b = new Browser();
        // The passwd parameter appended to this URL is the MD5 of user, password and checkRand
        // joined in that order.
        String url = "UmsInterface?user=" + u + "&checkRand=42&url=/SysUserCtrl?action_flag=allUsersQuerya@n@dqryUserId=" + u + "&passwd=";
        String page = b.get(url + new MD5().getMD5ofStr(u + "wrong" + "42"));
        assertFalse(page, page.contains(">" + u + "</a>"));
        // A signature built from the wrong password gets status 403 and opens no session, as the
        // later request shows.
        assertEquals(403, b.status);
        assertTrue(b.get("SysUserCtrl?action_flag=allUsersQuery").contains("会话已失效"));
        page = b.get(url + new MD5().getMD5ofStr(u + "pw" + "42"));
        // With the correct signature, the user is signed in and the page shows the query result
        // for u.
        assertTrue(page, page.contains(">" + u + "</a>"));
        page = new Browser().get(url + new MD5().getMD5ofStr(u + "pw" + "42"));
        // The same signed URL, sent again from a new browser, must not reach the query result.
        assertFalse(page, page.contains(">" + u + "</a>"));
    }
}
