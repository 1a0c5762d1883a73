/*
 * Drives the gate control, subtenancy and container-damage pages as admin and checks them against
 * the YMS and GEN tables. Containers come from ct(), which reuses EirTest's numbering, and gate
 * passes start from receipts made by EirTest.receipt. getAll is called first, and it leaves the
 * YMS_GATE_CTRL row whose GC_NO the pass and vehicle-change posts then send. The paging test
 * creates sixteen rows and expects them split 15 and 1 across two pages.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Gate control, subtenancy requests and damaged containers (YmsGateCtrlCtrl, SubtenancyReqCtrl, YmsCtDamagedCtrl). */
public class GateCtrlTest extends WebTestSupport {

    /**
     * Takes EirTest's container number with EIRU replaced by GATU and registers it as a 20 GP
     * container of company 91000011, the company later used as the subtenancy source.
     */
    static String ct() throws Exception {
        String ct = EirTest.ct().replace("EIRU", "GATU");
        exec("INSERT INTO GEN_CONTAINER (CONTAINER_NO, CT_SIZE, CT_TYPE, COMPANY_ID) VALUES (?, '20', 'GP', 91000011)", ct);
        return ct;
    }

    @Test
    public void gatePassQueryAndVehicleChange() throws Exception {
        Browser b = admin();
        String ct = ct(), reqNo = EirTest.receipt(b, ct, true, "blNo", "BL" + ct);
        // A current yard slot B0202 for the full container, which the pass page then shows.
        exec("INSERT INTO YMS_CONTAINER_CURRENT (CONTAINER_NO, CY_NO, FE_STATUS) VALUES (?, 'B0202', 'F')", ct);
        assertTrue(b.get("YmsGateCtrlCtrl?action_flag=open").contains("value=\"getAll\""));
        String page = b.get("YmsGateCtrlCtrl?action_flag=getAll&reqNo=" + reqNo);
        String gcNo = (String) value("SELECT GC_NO FROM YMS_GATE_CTRL WHERE REQ_NO=?", reqNo);
        assertTrue(page, gcNo != null && page.contains("value=\"pass\"") && page.contains(gcNo));
        // The pass sends the gcNo from getAll. Afterwards the receipt has status 1, and an operate
        // request of type E with status P is opened with the receipt number as voucher.
        page = b.post("YmsGateCtrlCtrl", "action_flag", "pass", "gcNo", gcNo, "reqNo", reqNo, "status", "0", "containerNo", ct,
            "ctInStatus", "N", "ctOutStatus", "F", "passInStatus", "N", "passOutStatus", "F", "passReason", "G", "vehicle1No", "VG1", "driver1", "D1");
        assertTrue(page, page.contains("B0202") && !page.contains("msg_e"));
        assertEquals("1", value("SELECT STATUS FROM YMS_EQUIPMENT_RECEIPT WHERE REQ_NO=?", reqNo));
        assertEquals("E P", value("SELECT REQ_TYPE||' '||STATUS FROM YMS_OPERATE_REQ WHERE VOUCHER_NO=?", reqNo));
        page = b.get("YmsGateCtrlCtrl?action_flag=getAllByCt&containerNo=" + ct);
        assertTrue(page, page.contains(reqNo));
        assertTrue(b.get("YmsGateCtrlCtrl?action_flag=queryOpen").contains("value=\"query\""));
        page = b.post("YmsGateCtrlCtrl", "action_flag", "query", "reqNo", reqNo);
        assertTrue(page, page.contains(gcNo));
        // updVehicle rewrites the vehicle on the gate row, and the page shows the new one.
        page = b.post("YmsGateCtrlCtrl", "action_flag", "updVehicle", "req_no", reqNo, "gc_no", gcNo, "vehicle_no", "VG2");
        assertEquals("VG2", value("SELECT VEHICLE_NO FROM YMS_GATE_CTRL WHERE GC_NO=?", gcNo));
        assertTrue(page, page.contains("VG2"));
    }

    @Test
    public void gateRefusesDraftAndListsByVehicle() throws Exception {
        Browser b = admin();
        // EirTest.save leaves the receipt as a draft, which getAll refuses as not yet submitted.
        String ct = ct(), draft = EirTest.save(b, ct, "E");
        String page = b.get("YmsGateCtrlCtrl?action_flag=getAll&reqNo=" + draft);
        assertTrue(page, page.contains("尚未提交"));
        // An unknown request number gets no pass button.
        page = b.get("YmsGateCtrlCtrl?action_flag=getAll&reqNo=NO" + ct);
        assertTrue(page, !page.contains("value=\"pass\""));
        // Gate row inserted directly and linked to the draft, with a pass-in time of now for the
        // vehicle lookup to match.
        exec("INSERT INTO YMS_GATE_CTRL (GC_NO, REQ_NO, VEHICLE_NO, PASS_REASON, PASS_IN_TIME) VALUES (?, ?, 'VS9', 'S', SYSDATE)", "X" + ct, draft);
        // The pass_in_time filter is the current time to the minute, in yyyy-MM-dd HH:mm.
        page = b.post("YmsGateCtrlCtrl", "action_flag", "getByVehicle", "vehicle_no", "VS9",
            "pass_in_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        assertTrue(page, page.contains("X" + ct));
    }

    @Test
    public void bareVehicleAndOutOnlyReceiptsGetAPass() throws Exception {
        Browser b = admin();
        String v = "VB" + System.nanoTime() % 1000000;
        // Receipt for a vehicle with no container; the same fields are sent to both save and
        // submit.
        String[] form = {"reqType", "E", "erType", "N", "status", "D", "self", "O", "vehicle1No", v, "driver1", "D1", "containerNo", "", "optional1", ""};
        b.post("YmsReceiptCtrl", concat(new String[] {"action_flag", "save"}, form));
        String reqNo = (String) value("SELECT REQ_NO FROM YMS_EQUIPMENT_RECEIPT WHERE VEHICLE1_NO=?", v);
        b.post("YmsReceiptCtrl", concat(new String[] {"action_flag", "submit", "reqNo", reqNo}, form));
        // After confirm, getAll makes a gate row with pass reason B for the bare vehicle.
        b.post("YmsReceiptCtrl", "action_flag", "confirm", "reqNo1", reqNo, "selfOwn", "N");
        String page = b.get("YmsGateCtrlCtrl?action_flag=getAll&reqNo=" + reqNo);
        assertEquals("B", value("SELECT PASS_REASON FROM YMS_GATE_CTRL WHERE REQ_NO=?", reqNo));
        assertTrue(page, page.contains("value=\"pass\""));
        // An empty ctInStatus leaves only the outgoing container; its gate row gets pass reason G
        // and a pass button with no error.
        String ct = ct(), out = EirTest.receipt(b, ct, true, "ctInStatus", "");
        page = b.get("YmsGateCtrlCtrl?action_flag=getAll&reqNo=" + out);
        assertEquals("G", value("SELECT PASS_REASON FROM YMS_GATE_CTRL WHERE REQ_NO=?", out));
        assertTrue(page, page.contains("value=\"pass\"") && !page.contains("msg_e"));
    }

    /**
     * Joins two arrays with a first, so two and sixteen entries give eighteen.
     */
    static String[] concat(String[] a, String[] b) {
        String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @Test
    public void subtenancySaveConfirmAndDelete() throws Exception {
        Browser b = admin();
        // MERGE ... KEY (COMPANY_ID) inserts or updates, so both companies exist however often
        // this runs.
        exec("MERGE INTO GEN_COMPANY (COMPANY_ID, SHOT_NAME, CHN_NAME) KEY (COMPANY_ID) VALUES (91000011, 'FROM', 'FromCo')");
        exec("MERGE INTO GEN_COMPANY (COMPANY_ID, SHOT_NAME, CHN_NAME) KEY (COMPANY_ID) VALUES (92000011, 'TO', 'ToCo')");
        String ct = ct(), other = ct();
        // Moves the second container to another company so that it no longer belongs to the
        // transferring one.
        exec("UPDATE GEN_CONTAINER SET COMPANY_ID=93000011 WHERE CONTAINER_NO=?", other);
        assertTrue(b.get("SubtenancyReqCtrl?action_flag=new").contains("name=\"from_company\""));
        String page = b.post("SubtenancyReqCtrl", "action_flag", "save", "from_company", "91000011", "to_company", "92000011",
            "subtenancy_date", "2026-01-02", "container_no", ct);
        String reqNo = (String) value("SELECT REQ_NO FROM YMS_SUBTENANCY_CONTAINER_DT WHERE CONTAINER_NO=?", ct);
        assertTrue(page, reqNo != null && page.contains(reqNo) && page.contains("FromCo"));
        assertTrue(b.get("SubtenancyReqCtrl?action_flag=view&req_no=" + reqNo).contains(ct));
        page = b.post("SubtenancyReqCtrl", "action_flag", "query", "req_no", reqNo);
        assertTrue(page, page.contains("action_flag=update&req_no=" + reqNo));
        // Confirm with a container not owned by 91000011 is rejected with a message.
        page = b.post("SubtenancyReqCtrl", "action_flag", "confirm", "req_no", reqNo, "from_company", "91000011", "to_company", "92000011",
            "subtenancy_date", "2026-01-02", "container_no", ct, "container_no", other);
        assertTrue(page, page.contains("有集装箱不属于转出公司"));
        // With only the owned container, confirm sets the request to F and moves that container to
        // 92000011.
        page = b.post("SubtenancyReqCtrl", "action_flag", "confirm", "req_no", reqNo, "from_company", "91000011", "to_company", "92000011",
            "subtenancy_date", "2026-01-02", "container_no", ct);
        assertTrue(page, page.contains("msg_info"));
        assertEquals("F", value("SELECT STATUS FROM YMS_SUBTENANCY_REQ WHERE REQ_NO=?", reqNo));
        assertEquals("92000011", value("SELECT COMPANY_ID FROM GEN_CONTAINER WHERE CONTAINER_NO=?", ct).toString());
        page = b.post("SubtenancyReqCtrl", "action_flag", "save", "from_company", "91000011", "to_company", "92000011", "container_no", other);
        String draft = (String) value("SELECT REQ_NO FROM YMS_SUBTENANCY_CONTAINER_DT WHERE CONTAINER_NO=?", other);
        assertTrue(b.get("SubtenancyReqCtrl?action_flag=init").contains(draft));
        // A user of company 93000011 deleting the draft marks it D and keeps the row.
        newUser("93000011").post("SubtenancyReqCtrl", "action_flag", "delete", "selCheck", draft);
        assertEquals("D", value("SELECT STATUS FROM YMS_SUBTENANCY_REQ WHERE REQ_NO=?", draft));
        // An admin delete of both then removes the D draft row outright and leaves the confirmed F
        // request as it is.
        page = b.post("SubtenancyReqCtrl", "action_flag", "delete", "selCheck", draft, "selCheck", reqNo);
        assertEquals(null, value("SELECT REQ_NO FROM YMS_SUBTENANCY_REQ WHERE REQ_NO=?", draft));
        assertEquals("F", value("SELECT STATUS FROM YMS_SUBTENANCY_REQ WHERE REQ_NO=?", reqNo));
        // checkReSubCt for the transferred container with an empty req_no still completes.
        page = b.post("SubtenancyReqCtrl", "action_flag", "checkReSubCt", "ct_no", ct, "req_no", "");
        assertTrue(page, page.contains("处理完成"));
    }

    /**
     * Sixteen containers, receipts and damage records per run, so each query should show 15 rows
     * on page 1 and one on page 2.
     */
    @Test
    public void queriesOfferTheirPagesAndCount() throws Exception {
        Browser b = admin();
        String k = "PG" + System.nanoTime() % 1000000;
        // Submit form; each draft receipt number is appended as another checkSubmit value, and all
        // are sent in one post.
        java.util.List<String> submit = new java.util.ArrayList<String>(java.util.Arrays.asList("action_flag", "submit", "list", "Y", "page", "1", "reqType", "E"));
        for (int i = 10; i < 26; i++) {
            b.post("GenContainerCtrl", "action_flag", "newsave", "container_no", k + i, "ct_size", "20", "ct_type", "GP", "company_id", "1");
            b.post("YmsReceiptCtrl", "action_flag", "save", "reqType", "E", "erType", "N", "status", "D", "containerNo", k + i, "optional1", "S1");
            submit.add("checkSubmit");
            submit.add((String) value("SELECT REQ_NO FROM YMS_EQUIPMENT_RECEIPT WHERE CONTAINER_NO=?", k + i));
            // Each pass of the loop adds a damage record to container k10, giving sixteen for the
            // damage query.
            b.post("YmsCtDamagedCtrl", "action_flag", "save", "containerNo", k + "10", "damagedPlace", "", "damagedCd", "", "pointX", "", "pointY", "");
        }
        b.post("YmsReceiptCtrl", submit.toArray(new String[0]));
        String page = b.post("YmsGateCtrlCtrl", "action_flag", "query", "containerNo", k);
        // Fifteen links split the page into 16 pieces, and the 16 receipts fill two pages.
        assertTrue(page, page.contains("共 2 页") && page.split("action_flag=getAll&").length == 16 && page.contains("name=\"page\" size=\"3\" value=\"1\""));
        page = b.post("YmsGateCtrlCtrl", "action_flag", "query", "containerNo", k, "page", "2");
        assertTrue(page, page.split("action_flag=getAll&").length == 2);
        page = b.post("YmsCtDamagedCtrl", "action_flag", "damagedQuery", "page", "1", "containerNo", k + "10");
        assertTrue(page, page.contains("共 2 页") && page.split("action_flag=detail&seqId=").length == 16 && page.contains("name=\"page\" size=\"3\" value=\"1\""));
        page = b.post("YmsCtDamagedCtrl", "action_flag", "damagedQuery", "page", "2", "containerNo", k + "10");
        assertTrue(page, page.split("action_flag=detail&seqId=").length == 2);
        b.post("GenCompanyCtrl", "action_flag", "newsave", "shot_name", k, "chn_name", k, "company_type", "1");
        String co = value("SELECT COMPANY_ID FROM GEN_COMPANY WHERE SHOT_NAME=?", k).toString();
        // The same company is both source and destination, and the query by container still lists
        // the request on one page.
        b.post("SubtenancyReqCtrl", "action_flag", "save", "from_company", co, "to_company", co, "subtenancy_date", "2026-01-02", "container_no", k + "10");
        page = b.post("SubtenancyReqCtrl", "action_flag", "query", "container_no", k + "10", "page", "1");
        assertTrue(page, page.contains("action_flag=update&req_no=") && page.contains("共 1 页") && page.contains("name=\"page\" size=\"3\" value=\"1\""));
    }

    /**
     * Blank pointX and pointY are accepted, and the detail row is still written.
     */
    @Test
    public void damagedSaveTakesABlankPoint() throws Exception {
        Browser b = admin();
        String ct = ct();
        String page = b.post("YmsCtDamagedCtrl", "action_flag", "save", "containerNo", ct, "voucherNo", "V" + ct, "damagedGrade", "B",
            "damagedPlace", "door", "damagedCd", "1", "pointX", "", "pointY", "", "remarks", "dent");
        assertTrue(page, page.contains("value=\"update\"") && page.contains("door"));
        assertEquals("door", value("SELECT D.DAMAGED_PLACE FROM YMS_CONTAINER_DAMAGED_DT D, YMS_CONTAINER_DAMAGED_HD H WHERE D.SEQ_ID=H.SEQ_ID AND H.CONTAINER_NO=?", ct));
    }

    /**
     * A damage header starts with status N, and update rewrites both the header remarks and the
     * detail place. Both delete paths keep the header and set its status to R.
     */
    @Test
    public void damagedSaveUpdateQueryAndDelete() throws Exception {
        Browser b = admin();
        String ct = ct();
        String page = b.get("YmsCtDamagedCtrl?action_flag=new");
        assertTrue(page, page.contains("<option value=\""));
        page = b.post("YmsCtDamagedCtrl", "action_flag", "save", "containerNo", ct, "voucherNo", "V" + ct, "damagedGrade", "B",
            "damagedPlace", "door", "damagedCd", "1", "pointX", "3", "pointY", "4", "remarks", "dent");
        Object seq = value("SELECT SEQ_ID FROM YMS_CONTAINER_DAMAGED_HD WHERE CONTAINER_NO=?", ct);
        assertTrue(page, seq != null && page.contains("value=\"update\"") && page.contains("door"));
        assertEquals("N", value("SELECT STATUS FROM YMS_CONTAINER_DAMAGED_HD WHERE SEQ_ID=?", seq));
        page = b.post("YmsCtDamagedCtrl", "action_flag", "update", "seqId", seq.toString(), "containerNo", ct, "voucherNo", "V" + ct,
            "damagedGrade", "C", "damagedPlace", "roof", "damagedCd", "1", "pointX", "1", "pointY", "1", "remarks", "hole");
        assertEquals("hole", value("SELECT REMARKS FROM YMS_CONTAINER_DAMAGED_HD WHERE SEQ_ID=?", seq));
        assertEquals("roof", value("SELECT DAMAGED_PLACE FROM YMS_CONTAINER_DAMAGED_DT WHERE SEQ_ID=?", seq));
        assertTrue(b.get("YmsCtDamagedCtrl?action_flag=detail&seqId=" + seq).contains("hole"));
        assertTrue(b.get("YmsCtDamagedCtrl?action_flag=open&viewType=F&containerNo=" + ct).contains("roof"));
        assertTrue(b.get("YmsCtDamagedCtrl?action_flag=open&containerNo=" + ct).contains("value=\"update\""));
        assertTrue(b.get("YmsCtDamagedCtrl?action_flag=openQuery").contains("value=\"damagedQuery\""));
        page = b.post("YmsCtDamagedCtrl", "action_flag", "damagedQuery", "page", "1", "containerNo", ct);
        assertTrue(page, page.contains("seqId=" + seq));
        // by company: a company and its container registered through their pages
        String shot = "D" + ct.substring(4);
        b.post("GenCompanyCtrl", "action_flag", "newsave", "shot_name", shot, "chn_name", "残损公司", "company_type", "1", "zipcode", "1");
        // The company id is asserted to be eight digits; ct2 swaps the GATU prefix for DAMU to get
        // a second container.
        String co = value("SELECT COMPANY_ID FROM GEN_COMPANY WHERE SHOT_NAME=?", shot).toString(), ct2 = ct.replace("GATU", "DAMU");
        b.post("GenContainerCtrl", "action_flag", "newsave", "container_no", ct2, "ct_size", "20", "ct_type", "GP", "company_id", co);
        b.post("YmsCtDamagedCtrl", "action_flag", "save", "containerNo", ct2, "voucherNo", "V" + ct2, "damagedGrade", "B",
            "damagedPlace", "side", "damagedCd", "1", "pointX", "1", "pointY", "1", "remarks", "scratch");
        page = b.post("YmsCtDamagedCtrl", "action_flag", "damagedQuery", "page", "1", "companyId", co);
        assertTrue(page, co.length() == 8 && page.contains(ct2));
        page = b.post("YmsCtDamagedCtrl", "action_flag", "damagedQuery", "page", "1", "containerNo", "NOSUCH");
        assertTrue(page, page.contains("没有找到相关数据"));
        // deleteDamaged takes the checked seq ids and marks the header R without removing it.
        page = b.post("YmsCtDamagedCtrl", "action_flag", "deleteDamaged", "checkList", seq.toString());
        assertEquals("R", value("SELECT STATUS FROM YMS_CONTAINER_DAMAGED_HD WHERE SEQ_ID=?", seq));
        b.post("YmsCtDamagedCtrl", "action_flag", "save", "containerNo", ct, "damagedPlace", "", "damagedCd", "", "pointX", "", "pointY", "");
        // The blank record just saved is taken to be the highest seq of this container.
        Object seq2 = value("SELECT MAX(SEQ_ID) FROM YMS_CONTAINER_DAMAGED_HD WHERE CONTAINER_NO=?", ct);
        page = b.post("YmsCtDamagedCtrl", "action_flag", "delete", "seqId", seq2.toString(), "containerNo", ct, "damagedPlace", "", "damagedCd", "", "pointX", "", "pointY", "");
        assertEquals("R", value("SELECT STATUS FROM YMS_CONTAINER_DAMAGED_HD WHERE SEQ_ID=?", seq2));
        // doBack returns a page that still links the first record's seq.
        assertTrue(b.get("YmsCtDamagedCtrl?action_flag=doBack").contains("seqId=" + seq));
    }
}
