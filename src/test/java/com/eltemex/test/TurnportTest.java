/*
 * Exercises the transfer-port manifest controller from creation to cancellation. The save helper
 * posts the same full header each time, and its flag decides the action: newsave, updsave, submit,
 * confirm or unconfirm. Manifest numbers are assigned by the application, so the tests find them
 * again by their voyage numbers. Bills of lading and container rows are inserted straight into the
 * database before the screens that show or change them are requested.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Transfer-port manifests (BmsTurnportCtrl). */
public class TurnportTest extends WebTestSupport {

    @BeforeClass
    public static void data() throws Exception {
        exec("INSERT INTO GEN_COMPANY (COMPANY_ID, CHN_NAME, SHOT_NAME) VALUES (91311, '中转船代', 'TPC')");
        exec("INSERT INTO GEN_SHIP (SHIP_ID, CHN_NAME) VALUES (91301, '中转轮')");
        exec("INSERT INTO GEN_CONTAINER (CONTAINER_NO, CT_SIZE, CT_TYPE) VALUES ('TPXU0000001', '20', 'GP')");
    }

    /**
     * All header fields are fixed except the action flag, the manifest number and the voyage. An
     * empty number with newsave creates a manifest.
     */
    private static String save(Browser b, String flag, String no, String voyage) throws Exception {
        return b.post("BmsTurnportCtrl", "action_flag", flag, "manifest_no", no, "manifest_type", "T", "trade_type", "4", "voyage_no", voyage,
            "st_port_id", "CNTAO", "ar_port_id", "HKHKG", "ar_date", "2026-05-01", "company_id", "91311", "ship_id", "91301",
            "loading_place", "", "ship_ciq_no", "", "d_qty", "1", "t_qty", "0");
    }

    /**
     * Finds a manifest by voyage. Each voyage string is used once, so at most one row matches.
     */
    private static String no(String voyage) throws Exception {
        return (String) value("SELECT MANIFEST_NO FROM BMS_MANIFEST_HD WHERE VOYAGE_NO=?", voyage);
    }

    @Test
    public void transferManifestIsEditedSubmittedAndConfirmed() throws Exception {
        Browser b = admin();
        assertTrue(b.get("BmsTurnportCtrl?action_flag=new").contains("value=\"HKHKG\""));
        String page = save(b, "newsave", "", "TP-V1");
        String m = no("TP-V1");
        assertTrue(page, page.contains("保存成功") && page.contains("value=\"" + m + "\"") && page.contains("value=\"TP-V1\""));
        save(b, "newsave", "", "TP-V2");
        page = b.post("BmsTurnportCtrl", "action_flag", "query", "voyage_no", "TP-V", "mod_status", "");
        // The partial voyage TP-V matches both TP-V1 and TP-V2, and both fit on a single result
        // page.
        assertTrue(page, page.contains("manifest_no=" + m) && page.contains("manifest_no=" + no("TP-V2")) && page.contains("共 1 页"));
        save(b, "updsave", m, "TP-V1A");
        // updsave keeps the manifest number while the voyage changes to TP-V1A.
        assertEquals(m, no("TP-V1A"));
        // The bill and its container are written directly, so the view, confirm and cancel screens
        // have rows to show.
        exec("INSERT INTO BMS_BILL_LADING (BL_NO, MANIFEST_NO, COMPANY_ID, SEQ, STATUS) VALUES ('TP-BL1', ?, 91311, 1, 'D')", m);
        exec("INSERT INTO BMS_BL_CONTAINERS_DT (BL_NO, CONTAINER_NO, SEQ) VALUES ('TP-BL1', 'TPXU0000001', 1)");
        page = b.get("BmsTurnportCtrl?action_flag=view&manifest_no=" + m);
        assertTrue(page, page.contains("TP-BL1") && page.contains("TPXU0000001") && page.contains("中转船代"));
        save(b, "submit", m, "TP-V1A");
        // Submitting sets status S. Confirming then sets Y, and the confirmation page lists the
        // manifest's bills.
        assertEquals("S", value("SELECT STATUS FROM BMS_MANIFEST_HD WHERE MANIFEST_NO=?", m));
        page = save(b, "confirm", m, "TP-V1A");
        assertTrue(page, page.contains("确认成功") && page.contains("TP-BL1"));
        assertEquals("Y", value("SELECT STATUS FROM BMS_MANIFEST_HD WHERE MANIFEST_NO=?", m));
        page = b.get("BmsTurnportCtrl?action_flag=unconfirmedit&manifest_no=" + m);
        assertTrue(page, page.contains("value=\"unconfirm\""));
        page = save(b, "unconfirm", m, "TP-V1A");
        assertTrue(page, !page.contains("msg_err"));
        // Unconfirming records the acting user, admin, in EXP_MODI_USER_ID.
        assertEquals("admin", value("SELECT EXP_MODI_USER_ID FROM BMS_MANIFEST_HD WHERE MANIFEST_NO=?", m));
    }

    @Test
    public void containerNumberBillAndManifestAreChangedOrRemoved() throws Exception {
        Browser b = admin();
        save(b, "newsave", "", "TP-V3");
        String m = no("TP-V3");
        exec("INSERT INTO BMS_BILL_LADING (BL_NO, MANIFEST_NO, COMPANY_ID, SEQ, STATUS) VALUES ('TP-BL3', ?, 91311, 1, 'D')", m);
        exec("INSERT INTO BMS_BL_CONTAINERS_DT (BL_NO, CONTAINER_NO, SEQ) VALUES ('TP-BL3', 'TPXU0000001', 1)");
        // updCtNo swaps the old container number for the new one on the manifest's bill container
        // rows.
        String page = b.post("BmsTurnportCtrl", "action_flag", "updCtNo", "manifest_no", m, "ar_date", "2026-05-01", "old_ct_no", "TPXU0000001", "new_ct_no", "TPXU0000003");
        assertTrue(page, !page.contains("msg_err") && !page.contains("msg_exp"));
        assertEquals("TPXU0000003", value("SELECT CONTAINER_NO FROM BMS_BL_CONTAINERS_DT WHERE BL_NO='TP-BL3'"));
        page = b.post("BmsTurnportCtrl", "action_flag", "cancelBL", "manifest_no", m, "itmCheck", "TP-BL3");
        // Cancelling a bill answers with the manifest form, which no longer lists that bill.
        assertTrue(page, page.contains("value=\"TP-V3\"") && !page.contains("TP-BL3"));
        page = b.post("BmsTurnportCtrl", "action_flag", "delete", "itmCheck", m, "voyage_no", "TP-V3");
        assertTrue(page, page.contains("manifest_no=" + m));
        // Deleting a manifest keeps its row and sets its status to N.
        assertEquals("N", value("SELECT STATUS FROM BMS_MANIFEST_HD WHERE MANIFEST_NO=?", m));
        // An empty old container number is refused with the missing-data message.
        page = b.post("BmsTurnportCtrl", "action_flag", "updCtNo", "manifest_no", m, "old_ct_no", "", "new_ct_no", "X");
        assertTrue(page, page.contains("缺少必要的数据或数据无效"));
    }
}
