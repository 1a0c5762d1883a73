/*
 * Drives the zone setup controller and the yard main controller through administrator browsers,
 * checking both the returned pages and the YMS tables. Each test saves its own zones with the zone
 * helper, places containers at that zone's positions with OperateTest.ct, and posts action_flag
 * requests. It then reads state back with value, rows and cyOf. Using distinct zone names in each
 * test lets all the tests share one server and database.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Container yard: setup, slots, moves, views and queries (YmsCyZoneCtrl, YmsCyMainCtrl). */
public class YmsCyTest extends WebTestSupport {

    /** A zone of 2 bays (01, 03), 2 rows and 3 tiers, saved through the setup page. */
    private static String zone(Browser b, String z) throws Exception {
        // Slots are numbered zone, two-digit bay, two-digit row, so 2 bays by 2 rows gives Y10101
        // to Y10302. The tests add a tier digit, as in Y101011, for a container position.
        return b.post("YmsCyZoneCtrl", "action_flag", "save", "zone_no", z, "zone_desc", "区" + z, "block_num", "2", "line_num", "2", "tier_num", "3");
    }

    private static Object cyOf(String ct) throws Exception {
        // Returns null when the container has no YMS_CONTAINER_CURRENT row.
        return value("SELECT cy_no FROM YMS_CONTAINER_CURRENT WHERE container_no=?", ct);
    }

    @Test
    public void zonesAreSetUpMatchedAndDeleted() throws Exception {
        Browser b = admin();
        String page = zone(b, "Y1");
        assertTrue(page, page.contains("保存成功") && page.contains("区Y1"));
        assertEquals(4, rows("SELECT * FROM YMS_CY_NO WHERE cy_no LIKE 'Y1%'").size());
        page = b.get("YmsCyZoneCtrl?action_flag=display&zone_no=Y1");
        assertTrue(page, page.contains("Y10301") && page.contains("name=\"ct_type\""));
        page = b.post("YmsCyZoneCtrl", "action_flag", "save", "zone_no", "Y1", "zone_desc", "区Y1", "block_num", "3", "line_num", "3", "tier_num", "3");
        assertTrue(page, page.contains("保存成功"));
        // The resave with 3 by 3 yields 9 slot rows, not 4 + 9, so saving a zone again rebuilds
        // its slots.
        assertEquals(9, rows("SELECT * FROM YMS_CY_NO WHERE cy_no LIKE 'Y1%'").size());
        page = b.post("YmsCyZoneCtrl", "action_flag", "saveCyMatch", "zone_no", "Y1", "cy_no", "Y10101;Y10102", "color_def", "#FF0000",
            "invalid_flag", "N", "ct_fe", "E", "ct_size", "20", "ct_type", "GP", "opa_status", "", "company_id", "");
        assertTrue(page, page.contains("Y101013") && page.contains("#FF0000"));
        // Both Y10101 and Y10102 must point to a match row whose match_str is exactly N;E;20;GP;;;
        // for the posted flags.
        assertEquals(2, rows("SELECT * FROM YMS_CY_NO C, YMS_CY_MATCH M WHERE C.match_no=M.match_no AND C.cy_no LIKE 'Y101%' AND M.match_str='N;E;20;GP;;;'").size());
        // A container is placed in zone Y2 before that zone is saved, so deleting Y2 is refused
        // while deleting the empty Y1 succeeds.
        OperateTest.ct("Y201011");
        zone(b, "Y2");
        page = b.get("YmsCyZoneCtrl?action_flag=delete&zone_no=Y2");
        assertTrue(page, page.contains("该区域内还有集装箱"));
        page = b.get("YmsCyZoneCtrl?action_flag=delete&zone_no=Y1");
        assertTrue(page, page.contains("删除成功") && !page.contains("区Y1") && page.contains("区Y2"));
        assertEquals(0, rows("SELECT * FROM YMS_CY_NO WHERE cy_no LIKE 'Y1%'").size());
    }

    @Test
    public void slotsAreRegisteredAndChecked() throws Exception {
        Browser b = admin();
        zone(b, "Y3");
        String c1 = OperateTest.ct("Y301011"), c2 = OperateTest.ct("Y301012");
        assertTrue(b.get("YmsCyMainCtrl?action_flag=plat").contains("value=\"regEdit\""));
        assertTrue(b.get("YmsCyMainCtrl?action_flag=regEdit").contains("value=\"regCy\""));
        // With an empty opa_type the move succeeds and writes a history row carrying the expected
        // move_type text.
        String page = b.post("YmsCyMainCtrl", "action_flag", "regCy", "ct_no", c2, "from_cy_no", "Y301012", "cy_no", "Y301021", "opa_type", "");
        assertTrue(page, page.contains("处理完成"));
        assertEquals("Y301021", cyOf(c2));
        assertEquals("计划外移箱", value("SELECT move_type FROM YMS_CT_MOVE_HISTORY WHERE container_no=? AND from_cy_no='Y301012'", c2));
        // The target sits on tier 3 with tier 2 free, since Y301021 now holds c2 and Y301022 holds
        // nothing. The move is refused and c1 stays at Y301011.
        page = b.post("YmsCyMainCtrl", "action_flag", "regCy", "ct_no", c1, "from_cy_no", "Y301011", "cy_no", "Y301023", "opa_type", "");
        assertTrue(page, page.contains("msg_err"));
        assertEquals("Y301011", cyOf(c1));
        page = b.post("YmsCyMainCtrl", "action_flag", "checkNo", "container_no", c1);
        assertTrue(page, page.contains("处理完成"));
        // An empty container number returns the missing-data message instead of a result.
        page = b.post("YmsCyMainCtrl", "action_flag", "checkNo", "container_no", "");
        assertTrue(page, page.contains("缺少必要的数据"));
        page = b.post("YmsCyMainCtrl", "action_flag", "getCyNo", "container_no", c1);
        assertTrue(page, page.contains("Y301011"));
        page = b.post("YmsCyMainCtrl", "action_flag", "getBkNoCy", "booking_no", "", "container_no", "");
        assertTrue(page, page.contains("move_user_id") && !page.contains("msg_err"));
    }

    @Test
    public void movesAndViewsShowTheZone() throws Exception {
        Browser b = admin();
        zone(b, "Y4");
        String c1 = OperateTest.ct("Y401011"), c2 = OperateTest.ct("Y401012");
        // Sets the request created for c1 to status P before ctManifest, which must then list c1.
        exec("UPDATE YMS_OPERATE_REQ SET status='P' WHERE req_no=?", OperateTest.req("M", "V", c1));
        // Plot row for Y4 whose coordinates must reappear in the whole-yard view.
        exec("INSERT INTO YMS_YARD_PLOT(seq_id,zone_no,shape,coordinates) VALUES(1,'Y4','rect','1,1,9,9')");
        String page = b.post("YmsCyMainCtrl", "action_flag", "ctManifest", "from_zone_no", "Y4");
        assertTrue(page, page.contains(c1));
        page = b.post("YmsCyMainCtrl", "action_flag", "upperCt", "cy_no", "Y401011");
        assertTrue(page, page.contains(c2));
        b.post("YmsCyMainCtrl", "action_flag", "regCy", "ct_no", c2, "from_cy_no", "Y401012", "cy_no", "Y403011", "opa_type", "盘箱");
        // The to_date is far ahead so the move just made falls inside the queried range.
        page = b.post("YmsCyMainCtrl", "action_flag", "ctMoveHis", "ct_no", c2, "to_date", "2999-01-01");
        assertTrue(page, page.contains("Y403011") && page.contains("盘箱") && !page.contains("msg_e"));
        page = b.post("YmsCyMainCtrl", "action_flag", "dropdown", "container_no", c1, "company_id", "101");
        assertTrue(page, page.contains(c1));
        for (String f : new String[] { "cydisplay", "view1" }) {
            // Both views get the same form. cy_scale 5 comes back as 3.0, and only view1 echoes
            // manifestNoList_in_All, which the assertion checks with f.equals("view1").
            page = b.post("YmsCyMainCtrl", "action_flag", f, "zone_no_selected", "Y4", "manifestNoList_ex_All", "('YM-E')", "manifestNoList_in_All", "('YM-I')", "cy_scale", "5", "booking_no", "BK4");
            assertTrue(f + page, page.contains(c1) && page.contains(c2) && page.contains("Y40101") && page.contains("<td>OPA</td>") && !page.contains("msg_err"));
            assertTrue(f + page, page.contains("name=\"manifestNoList_ex_All\" value=\"('YM-E')\"") && page.contains("name=\"cy_scale\" value=\"3.0\"")
                && page.contains("name=\"booking_no\" value=\"BK4\"") && page.contains("name=\"manifestNoList_in_All\"") == f.equals("view1"));
        }
        page = b.get("YmsCyMainCtrl?action_flag=viewWholeCy");
        // 20GP=2 counts c1 and c2, the two containers in zone Y4.
        assertTrue(page, page.contains("1,1,9,9") && page.contains("区Y4") && page.contains("20GP=2"));
    }

    @Test
    public void wholeYardCountsZonesAfterAZoneWithNoValidSlot() throws Exception {
        Browser b = admin();
        zone(b, "K1");
        zone(b, "K2");
        // Only K1 gets a match rule, on all four of its slots; K2 keeps none.
        b.post("YmsCyZoneCtrl", "action_flag", "saveCyMatch", "zone_no", "K1", "cy_no", "K10101;K10102;K10301;K10302", "color_def", "#FF0000",
            "invalid_flag", "N", "ct_fe", "E", "ct_size", "20", "ct_type", "GP", "opa_status", "", "company_id", "");
        OperateTest.ct("K101011");
        OperateTest.ct("K201011");
        String page = b.get("YmsCyMainCtrl?action_flag=viewWholeCy");
        // The check is limited to the text from K2's cell to the end of that table row, so a
        // 20GP=1 elsewhere on the page does not satisfy it.
        int at = page.indexOf("<td>K2</td>");
        assertTrue(page, at >= 0 && page.substring(at, page.indexOf("</tr>", at)).contains("20GP=1"));
    }

    @Test
    public void containersAreQueried() throws Exception {
        Browser b = admin();
        zone(b, "Y5");
        String c1 = OperateTest.ct("Y501011"), c2 = OperateTest.ct("Y503011");
        // The expected ship text is the prefix character followed by c1's first manifest value
        // from its third character on.
        String ship = "船" + OperateTest.manifest(c1)[0].substring(2);
        assertTrue(b.get("YmsCyMainCtrl?action_flag=open").contains("区Y5"));
        String page = b.post("YmsCyMainCtrl", "action_flag", "ctQuery", "zone_no", "Y5");
        // The listing must report a total of 2 for the two containers in Y5.
        assertTrue(page, page.contains(c1) && page.contains(c2) && page.contains("共 2 条"));
        page = b.post("YmsCyMainCtrl", "action_flag", "ctPrint", "container_no", c1);
        assertTrue(page, page.contains(c1) && !page.contains(c2));
        page = b.post("YmsCyMainCtrl", "action_flag", "ctQuery4ChooseCt", "zone_no", "Y5", "booking_no", "");
        assertTrue(page, page.contains(c1) && !page.contains(c2));
        page = b.post("YmsCyMainCtrl", "action_flag", "ctQuery4ChooseCy", "zone_no", "Y5", "booking_no", "");
        assertTrue(page, !page.contains("msg_err"));
        // With alert_days 30, the list must include c1 and its ship text but not c2.
        page = b.post("YmsCyMainCtrl", "action_flag", "outdateCts", "zone_no", "Y5", "alert_days", "30");
        assertTrue(page, page.contains(c1) && page.contains(ship) && !page.contains(c2));
    }
}
