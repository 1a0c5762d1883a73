/*
 * Exercises the base-data controllers through an admin browser. Each test builds its own rows with
 * names that end in the run suffix U, so reruns against the same database do not collide. It then
 * saves, updates, queries, prints, and cancels or deletes those rows. Pages are checked with has,
 * and rows through value and count. Most tests end by checking the message page for a missing,
 * unknown or deleted key.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Base data: code definitions, goods kinds, companies, ships, code sequences. */
public class BaseDataTest extends WebTestSupport {
    /**
     * nanoTime modulo 100000000 in base 36, upper-cased; for example 12345678 gives digits 7, 12,
     * 21, 35, 18, which is "7CLZI".
     */
    static final String U = Long.toString(System.nanoTime() % 100000000L, 36).toUpperCase();

    /**
     * The failure message holds both the missing text and the whole page, so a failed check shows
     * what came back.
     */
    static void has(String page, String... texts) {
        for (String t : texts) assertTrue(t + " in " + page, page.contains(t));
    }

    @Test
    public void codeDefinitionsSaveCancelQuery() throws Exception {
        Browser b = admin();
        String t = "t" + U;
        // The first save creates signal A; the second save's reply must list both rows of the new
        // type.
        b.post("GenDefineCtrl", "action_flag", "save", "define_type", t, "signal", "A", "chn_desc", "甲", "eng_desc", "a");
        has(b.post("GenDefineCtrl", "action_flag", "save", "define_type", t, "signal", "B", "chn_desc", "乙", "eng_desc", "b"), "value=\"甲\"", "value=\"乙\"");
        String id = value("SELECT SEQ_ID FROM GEN_DEFINE WHERE DEF_TYPE=? AND SIGNAL='A'", t).toString();
        // Sending seq_id updates the existing row instead of adding a third.
        b.post("GenDefineCtrl", "action_flag", "save", "define_type", t, "seq_id", id, "signal", "A", "chn_desc", "甲甲", "eng_desc", "a");
        b.get("GenDefineCtrl?action_flag=cancel&define_type=" + t + "&seq_id=" + id);
        // One concatenated value checks the new description and the cancelled status C together.
        assertEquals("甲甲 C", value("SELECT CHN_DESC||' '||STATUS FROM GEN_DEFINE WHERE SEQ_ID=?", id));
        has(b.post("GenDefineCtrl", "action_flag", "query", "define_type", t), "甲甲", "乙");
        // A query by signal plus description still finds the new type.
        has(b.post("GenDefineCtrl", "action_flag", "query", "signal", "B-乙"), t);
        // Cancelling without seq_id must give the invalid-data message.
        has(b.get("GenDefineCtrl?action_flag=cancel&define_type=" + t), "缺少必要的数据或数据无效");
        has(b.post("GenDefineCtrl", "action_flag", "query", "define_type", "none" + U), "没有找到相关数据");
    }

    @Test
    public void goodsKindsSaveSelectGetPrint() throws Exception {
        Browser b = admin();
        // The goods kind id is "goodsKind" followed by the statNo signal, so saving statNo entry
        // sig makes kind appear on the goods page.
        String sig = "9" + (System.nanoTime() % 100000), kind = "goodsKind" + sig, kw = "kw" + U;
        b.post("GenDefineCtrl", "action_flag", "save", "define_type", "statNo", "signal", sig, "chn_desc", "货" + U);
        has(b.get("GenDefineCtrl?action_flag=defineGoods"), "value=\"" + kind + "\"");
        has(b.post("GenDefineCtrl", "action_flag", "selectKind", "goodsTypeId", kind), "value=\"" + kind + "\" selected");
        b.post("GenDefineCtrl", "action_flag", "saveKind", "goodsTypeId", kind, "remarks", "old");
        // The second save overwrites the first remarks, and the reply shows the new remarks in the
        // textarea.
        has(b.post("GenDefineCtrl", "action_flag", "saveKind", "goodsTypeId", kind, "remarks", kw), ">" + kw + "</textarea>");
        assertEquals(kw, value("SELECT REMARKS FROM GEN_GOODS_DEFINE WHERE GOODS_TYPE_ID=?", kind));
        has(b.post("GenDefineCtrl", "action_flag", "selectKind", "goodsTypeId", kind), ">" + kw + "</textarea>");
        // getKind searches by remarks and lists the statNo description of the matching kind.
        has(b.post("GenDefineCtrl", "action_flag", "getKind", "remarks", kw), "<td>货" + U + "</td>");
        has(b.post("GenDefineCtrl", "action_flag", "getKind", "remarks", "no" + U), "没有找到匹配的货物种类");
        has(b.get("GenDefineCtrl?action_flag=kindPrint"), "<td>货" + U + "</td><td>" + kw + "</td>");
        String id = value("SELECT SEQ_ID FROM GEN_DEFINE WHERE DEF_TYPE='statNo' AND SIGNAL=?", sig).toString();
        b.get("GenDefineCtrl?action_flag=cancel&define_type=statNo&seq_id=" + id);
        // Cancelling the statNo entry removes its kind from the goods page.
        assertFalse(b.get("GenDefineCtrl?action_flag=defineGoods").contains(kind));
    }

    @Test
    public void companiesNewUpdateQueryPrintDelete() throws Exception {
        Browser b = admin();
        String s = "c" + U;
        has(b.get("GenCompanyCtrl?action_flag=new"), "name=\"company_type\"", "<option value=\"");
        String saved = "";
        // Two companies share one short name; both replies are joined to check the save message.
        for (String n : new String[] {"一", "二"}) {
            saved += b.post("GenCompanyCtrl", "action_flag", "newsave", "shot_name", s, "chn_name", "公司" + n + U, "company_type", "1", "zipcode", "100");
        }
        // The short name is stored upper-cased, hence the upper-case lookup.
        String id = value("SELECT MIN(COMPANY_ID) FROM GEN_COMPANY WHERE SHOT_NAME=?", s.toUpperCase()).toString();
        // The reply holds the new id followed by the "$&$@" separator, escaped as "&amp;" in HTML.
        has(saved, "提交成功", id + "$&amp;$@");
        // The two ids differ by exactly 1, so they were issued one after the other.
        assertEquals(1, count("SELECT MAX(COMPANY_ID)-MIN(COMPANY_ID) FROM GEN_COMPANY WHERE SHOT_NAME=?", s.toUpperCase()));
        has(b.get("GenCompanyCtrl?action_flag=update&company_id=" + id), "value=\"公司一" + U + "\"");
        has(b.post("GenCompanyCtrl", "action_flag", "updsave", "company_id", id, "shot_name", s, "chn_name", "公司一" + U, "contact", "张三"), "修改成功");
        // LAST_MODI_USER_ID must record the logged-in admin as the updater.
        assertEquals("张三 admin", value("SELECT CONTACT||' '||LAST_MODI_USER_ID FROM GEN_COMPANY WHERE COMPANY_ID=?", id));
        has(b.post("GenCompanyCtrl", "action_flag", "query", "shot_name", s), "公司一" + U, "公司二" + U, "action_flag=update&company_id=" + id);
        // popsearch mode renders the selection page rather than the plain list.
        has(b.post("GenCompanyCtrl", "action_flag", "query", "shot_name", s, "mod_status", "popsearch", "fix_company_type", "Y"), "选择公司", "公司二" + U);
        has(b.post("GenCompanyCtrl", "action_flag", "query", "chn_name", "公司二" + U, "mod_status", "popsearch"), "选择公司", "公司二" + U);
        has(b.post("GenCompanyCtrl", "action_flag", "companyPrint", "shot_name", s), "公司一" + U, "公司二" + U);
        // After the delete, the reply still lists the second company.
        has(b.get("GenCompanyCtrl?action_flag=delete&del_pk=" + id), "删除成功", "公司二" + U);
        assertEquals(1, count("SELECT COUNT(*) FROM GEN_COMPANY WHERE SHOT_NAME=?", s.toUpperCase()));
        // Updating a deleted company gives the not-found message.
        has(b.post("GenCompanyCtrl", "action_flag", "updsave", "company_id", id, "shot_name", s), "没有找到相关数据");
    }

    @Test
    public void shipsRegisterUpdateQueryGetPrintDelete() throws Exception {
        Browser b = admin();
        // A numeric company id made from the clock, so that reruns insert a fresh company.
        String c = String.valueOf(900000000 + System.nanoTime() % 90000000), n = "船" + U;
        exec("INSERT INTO GEN_COMPANY(COMPANY_ID, SHOT_NAME, CHN_NAME, STATUS) VALUES(?, ?, '船公司', 'A')", c, "S" + U);
        // Takes the smallest active ship type, so the test needs no fixed code in the data.
        String type = value("SELECT MIN(SIGNAL) FROM GEN_DEFINE WHERE DEF_TYPE='shipType' AND STATUS='A'").toString();
        has(b.get("GenShipCtrl?action_flag=regedit"), "<option value=\"" + type + "\"");
        String saved = "";
        for (String i : new String[] {"1", "2"}) {
            saved += b.post("GenShipCtrl", "action_flag", "new", "chn_name", n + i, "company_id", c, "ship_type", type, "ciq_no", "Q" + U, "bak_ciq_no", "B" + U, "net_ton", "10");
        }
        String id = value("SELECT MIN(SHIP_ID) FROM GEN_SHIP WHERE CHN_NAME LIKE ?", n + "%").toString();
        // The reply shows the first ship's id, the separator and its name.
        has(saved, "提交成功", id + "$&amp;$@" + n + "1");
        assertEquals("B" + U, value("SELECT BAK_CIQ_NO FROM GEN_SHIP WHERE SHIP_ID=?", id));
        has(b.post("GenShipCtrl", "action_flag", "query", "ciq_no", "Q" + U), n + "1", n + "2", "S" + U, "action_flag=updedit&ship_id=" + id);
        // Asking for page 1 adds the paging footer, which must report a single page.
        has(b.post("GenShipCtrl", "action_flag", "query", "ciq_no", "Q" + U, "page", "1"), n + "2", "共 1 页");
        has(b.post("GenShipCtrl", "action_flag", "query", "company_id", c, "mod_status", "popsearch"), "选择船舶", n + "2");
        // On the edit page the ship name is read-only.
        has(b.get("GenShipCtrl?action_flag=updedit&ship_id=" + id), "value=\"" + n + "1\" readonly");
        has(b.post("GenShipCtrl", "action_flag", "update", "ship_id", id, "chn_name", n + "1", "company_id", c, "ship_type", type, "net_ton", "77"), "修改成功");
        assertEquals("77 admin", value("SELECT NET_TON||' '||LAST_MODI_USER_ID FROM GEN_SHIP WHERE SHIP_ID=?", id));
        has(b.post("GenShipCtrl", "action_flag", "getShipByName", "chn_name", n + "2"), "<td>" + n + "2</td>", "S" + U);
        has(b.post("GenShipCtrl", "action_flag", "shipPrint", "company_id", c), n + "1", n + "2");
        has(b.get("GenShipCtrl?action_flag=delete&ship_id=" + id), "删除成功", n + "2");
        // value gives null when the query returns no row.
        assertEquals(null, value("SELECT SHIP_ID FROM GEN_SHIP WHERE SHIP_ID=?", id));
        has(b.post("GenShipCtrl", "action_flag", "update", "ship_id", id, "company_id", c), "没有找到相关数据");
        // Deleting without ship_id ends on the system error page.
        has(b.get("GenShipCtrl?action_flag=delete"), "系统错误");
    }

    @Test
    public void codeSequencesNumberDocuments() throws Exception {
        Browser b = admin();
        String p = "P" + U;
        // Person ids are the position code followed by a 4-digit counter, so a fresh position
        // yields 0001 and then 0002.
        for (String i : new String[] {"1", "2"}) b.post("GenManpowerCtrl", "action_flag", "insert", "name", "序" + U + i, "opaPosition", p);
        assertEquals(p + "0001 " + p + "0002", value("SELECT MIN(PERSON_ID)||' '||MAX(PERSON_ID) FROM GEN_OPA_MANPOWER WHERE OPA_POSITION=?", p));
        b.post("FeedbackCtrl", "action_flag", "save", "sign_title", "序" + U, "sign_content", "x");
        // The new feedback's SIGN_ID must equal CUR_SEQVAL of the sign_id sequence row, the last
        // number issued.
        assertEquals(1, count("SELECT COUNT(*) FROM FEEDBACK_SIGN F, GEN_CODE_SEQ S WHERE S.PRE_CD='sign_id' AND F.SIGN_ID=S.CUR_SEQVAL AND F.SIGN_TITLE=?", "序" + U));
    }
}
