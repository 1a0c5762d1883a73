/*
 * Posts a feedback entry and a reply as admin through FeedbackCtrl, then checks the page output
 * and the FEEDBACK_SIGN rows.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Feedback board (FeedbackCtrl, FeedbackAct). */
public class FeedbackTest extends WebTestSupport {

    @Test
    public void signOpenAndReply() throws Exception {
        Browser b = admin();
        String t = "留言" + System.nanoTime();
        assertTrue(b.get("FeedbackCtrl?action_flag=open&sign_id=").contains("value=\"save\""));
        // Content with angle brackets comes back HTML-escaped as &lt; and &gt;.
        String page = b.post("FeedbackCtrl", "action_flag", "save", "sign_title", t, "sign_content", "内容<1>");
        assertTrue(page, page.contains("反馈提交成功") && page.contains(t) && page.contains("内容&lt;1&gt;"));
        Object id = value("SELECT sign_id FROM FEEDBACK_SIGN WHERE sign_title=?", t);
        page = b.get("FeedbackCtrl?action_flag=open&sign_id=" + id);
        assertTrue(page, page.contains("name=\"reply_id\" value=\"" + id + "\""));
        // A reply is a new FEEDBACK_SIGN row whose reply_id points at the original and whose
        // reg_user_id is the signed-in user.
        page = b.post("FeedbackCtrl", "action_flag", "reply", "reply_id", id.toString(), "sign_title", "Re", "sign_content", "答" + t);
        assertTrue(page, page.contains("回复成功") && page.contains("<blockquote>系统管理员"));
        assertEquals("admin", value("SELECT reg_user_id FROM FEEDBACK_SIGN WHERE reply_id=?", id));
        assertTrue(b.get("FeedbackCtrl?action_flag=list&page=1").contains("答" + t));
    }

    @Test
    public void openRefusesAnIdThatIsNoNumber() throws Exception {
        // sign_id must be numeric, so x1 yields the missing-data message.
        assertTrue(admin().get("FeedbackCtrl?action_flag=open&sign_id=x1").contains("缺少必要的数据"));
    }
}
