/*
 * Drives the ship-berth controller through a logged-in admin browser and checks both the returned
 * HTML and the database rows. The class fixture adds one agent company, three ships, and an import
 * (I4) and export (E4) manifest for ship 91102. Each test creates plans with save and then
 * recovers their keys with seq. Later requests refer to those keys. Each test works on its own
 * ship and direction pair, so the MAX(SEQ_ID) lookups of one test never pick up another test's
 * plan.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Ship berthing: berth plans, confirmation and the day report (ShipBerthCtrl). */
public class ShipBerthTest extends WebTestSupport {

    @BeforeClass
    public static void data() throws Exception {
        exec("INSERT INTO GEN_COMPANY (COMPANY_ID, CHN_NAME, SHOT_NAME) VALUES (91111, '靠泊船代', 'BERTHCO')");
        for (int i = 1; i <= 3; i++) exec("INSERT INTO GEN_SHIP (SHIP_ID, CHN_NAME) VALUES (?, ?)", 91100 + i, "泊位轮" + i);
        // Only ship 91102 gets manifests. Confirming its plans can therefore find one, while
        // confirming a plan for ship 91103 reports that no manifest was found.
        exec("INSERT INTO BMS_MANIFEST_HD (MANIFEST_NO, MANIFEST_TYPE, SHIP_ID, COMPANY_ID) VALUES ('BER-MI', 'I4', 91102, 91111)");
        exec("INSERT INTO BMS_MANIFEST_HD (MANIFEST_NO, MANIFEST_TYPE, SHIP_ID, COMPANY_ID) VALUES ('BER-ME', 'E4', 91102, 91111)");
    }

    /**
     * Posts the full save form with the hour fixed at 08 and the company fixed at 91111. An empty
     * seq creates a new plan. An existing seq overwrites that plan, as when the cargo becomes 木材
     * under the same SEQ_ID.
     */
    private static String save(Browser b, String seq, int ship, String io, String date, String cargo) throws Exception {
        return b.post("ShipBerthCtrl", "action_flag", "save", "seq_id", seq, "ship_id", "" + ship, "company_id", "91111", "io_type", io,
            "berth_date", date, "berth_time", "08", "cargo_desc", cargo, "remarks", "", "companyDesc", "", "shipDesc", "");
    }

    /**
     * Returns the largest SEQ_ID for the ship and direction. Right after save, that is the plan
     * just created, because the pair is used by only one test.
     */
    private static String seq(int ship, String io) throws Exception {
        return value("SELECT MAX(SEQ_ID) FROM BMS_BERTH_PLAN WHERE SHIP_ID=? AND IO_TYPE=?", ship, io).toString();
    }

    @Test
    public void berthPlansAreSavedListedViewedAndDeleted() throws Exception {
        Browser b = admin();
        assertTrue(b.get("ShipBerthCtrl?action_flag=new").contains("name=\"berth_time\""));
        String page = save(b, "", 91101, "I", "2026-03-01", "钢材");
        String s1 = seq(91101, "I");
        // The save response is the edit form already filled with the new key, the ship's name and
        // the hour value 08.
        assertTrue(page, page.contains("value=\"" + s1 + "\"") && page.contains("泊位轮1") && page.contains("value=\"08\""));
        save(b, s1, 91101, "I", "2026-03-01", "木材");
        assertEquals("木材", value("SELECT CARGO_DESC FROM BMS_BERTH_PLAN WHERE SEQ_ID=?", s1));
        save(b, "", 91101, "E", "2026-03-01", "钢材");
        String s2 = seq(91101, "E");
        page = b.get("ShipBerthCtrl?action_flag=update&seq_id=" + s2);
        assertTrue(page, page.contains("value=\"2026-03-01\"") && page.contains("钢材"));
        page = b.get("ShipBerthCtrl?action_flag=view&seq_id=" + s1);
        // The view joins the date and hour into "2026-03-01 08:00" and shows the company's short
        // name.
        assertTrue(page, page.contains("木材") && page.contains("BERTHCO") && page.contains("2026-03-01 08:00"));
        // Both new plans appear under status D, the status a plan keeps until it is confirmed.
        page = b.post("ShipBerthCtrl", "action_flag", "query", "berth_date", "2026-03-01", "ship_id", "91101", "company_id", "", "io_type", "", "status", "D", "page", "");
        assertTrue(page, page.contains("seq_id=" + s1) && page.contains("seq_id=" + s2));
        // Delete takes repeated selCheck values and answers with the plan list for the given date.
        page = b.post("ShipBerthCtrl", "action_flag", "delete", "selCheck", s1, "selCheck", s2, "berth_date", "2026-03-01");
        assertTrue(page, page.contains("靠泊计划") && !page.contains("seq_id=" + s1));
        assertEquals(0, count("SELECT COUNT(*) FROM BMS_BERTH_PLAN WHERE SHIP_ID=91101"));
    }

    @Test
    public void confirmationMarksManifestAndBerthRecord() throws Exception {
        Browser b = admin();
        save(b, "", 91102, "I", "2026-03-02", "");
        String in = seq(91102, "I");
        // confirmInit lists the day's plans, each with its own confirm link.
        String page = b.get("ShipBerthCtrl?action_flag=confirmInit&berth_date=2026-03-02");
        assertTrue(page, page.contains("action_flag=confirm&seq_id=" + in));
        page = b.get("ShipBerthCtrl?action_flag=confirm&seq_id=" + in);
        assertTrue(page, page.contains("确认成功"));
        // A confirmed import plan moves to status A and stamps ON_BOARD_DATE on the ship's import
        // manifest. It also opens a berth-act row whose BERTH_IN is the plan's key.
        assertEquals("A", value("SELECT STATUS FROM BMS_BERTH_PLAN WHERE SEQ_ID=?", in));
        assertNotNull(value("SELECT ON_BOARD_DATE FROM BMS_MANIFEST_HD WHERE MANIFEST_NO='BER-MI'"));
        assertEquals("BER-MI", value("SELECT IN_MANIFEST FROM BMS_BERTH_ACT WHERE SHIP_ID=91102 AND BERTH_IN=?", in));
        save(b, "", 91102, "E", "2026-03-04", "");
        page = b.get("ShipBerthCtrl?action_flag=confirm&seq_id=" + seq(91102, "E"));
        assertTrue(page, page.contains("确认成功"));
        // The export plan for the same ship fills OUT_MANIFEST with the export manifest on a
        // berth-act row that now has an OUT_DATE.
        assertEquals("BER-ME", value("SELECT OUT_MANIFEST FROM BMS_BERTH_ACT WHERE SHIP_ID=91102 AND OUT_DATE IS NOT NULL"));
        page = b.get("ShipBerthCtrl?action_flag=confirm&seq_id=" + in);
        assertTrue(page, page.contains("该靠离泊信息已确认，不能重复确认"));
    }

    @Test
    public void mistakesAreReported() throws Exception {
        Browser b = admin();
        save(b, "", 91103, "I", "2026-03-05", "");
        String page = b.get("ShipBerthCtrl?action_flag=confirm&seq_id=" + seq(91103, "I"));
        assertTrue(page, page.contains("未找到该船对应的舱单"));
        // A failed confirmation leaves the plan at status D.
        assertEquals("D", value("SELECT STATUS FROM BMS_BERTH_PLAN WHERE SHIP_ID=91103"));
        assertTrue(b.get("ShipBerthCtrl?action_flag=view&seq_id=999999").contains("没有找到相关数据"));
        // A delete with no selCheck values is refused with the missing-data message.
        page = b.post("ShipBerthCtrl", "action_flag", "delete");
        assertTrue(page, page.contains("缺少必要的数据或数据无效"));
    }

    @Test
    public void dayReportIsPdfOrPrint() throws Exception {
        Browser b = admin();
        save(b, "", 91103, "E", "2026-03-06", "");
        String pdf = b.get("ShipBerthCtrl?action_flag=dayRpt&berth_date=2026-03-06&io_type=E");
        // The day report is served as a PDF. On failure, the assertion message shows at most the
        // first 200 characters.
        assertTrue(pdf.substring(0, Math.min(200, pdf.length())), pdf.startsWith("%PDF"));
        assertTrue(b.get("ShipBerthCtrl?action_flag=RptPrint&berth_date=2026-03-06&io_type=E").length() > 100);
        // Without io_type, the report request is refused.
        assertTrue(b.get("ShipBerthCtrl?action_flag=dayRpt&berth_date=2026-03-06").contains("缺少必要的数据或数据无效"));
    }
}
