/*
 * Drives the charge controllers through an admin browser against rows seeded once for the class.
 * The seed is one company and one ship, an import and an export manifest, three bills of lading
 * with one 20-foot container each, a container history row and one preset charge. Each test posts
 * forms or fetches pages, then checks the rendered text and the resulting database rows. The
 * contract test adds its own company, so its contract and prices stay apart from the seeded
 * company that the report and charge tests use.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Charges, charge setup and charge contracts (BmsBlChargeCtrl, BmsChargeSetCtrl, BmsContractCtrl). */
public class AccountTest extends WebTestSupport {

    /**
     * Runs once before any test; these rows are not removed by this class.
     */
    @BeforeClass
    public static void data() throws Exception {
        exec("INSERT INTO GEN_COMPANY (COMPANY_ID, CHN_NAME, SHOT_NAME) VALUES (91011, '账务船代', 'ACC')");
        exec("INSERT INTO GEN_SHIP (SHIP_ID, CHN_NAME) VALUES (91001, '账务轮')");
        // Import manifest carries an arrival date, and the export one below a sailing date; the
        // reports filter on these dates.
        exec("INSERT INTO BMS_MANIFEST_HD (MANIFEST_NO, MANIFEST_TYPE, SHIP_ID, COMPANY_ID, AR_DATE) VALUES ('ACC-MI', 'I4', 91001, 91011, DATE '2026-01-10')");
        exec("INSERT INTO BMS_MANIFEST_HD (MANIFEST_NO, MANIFEST_TYPE, SHIP_ID, COMPANY_ID, ST_DATE) VALUES ('ACC-ME', 'E4', 91001, 91011, DATE '2026-01-12')");
        // The operate request points at the export manifest, and the history row below names it in
        // EX_OPA_NO, which ties container 3 to that manifest.
        exec("INSERT INTO YMS_OPERATE_REQ (REQ_NO, VOUCHER_NO) VALUES ('ACC-OR', 'ACC-ME')");
        for (int i = 1; i <= 3; i++) {
            // i == 3 puts ACC-BL3 on the export manifest, so ACC-BL1 and ACC-BL2 are import bills
            // and ACCU0000003 is the only export container.
            exec("INSERT INTO BMS_BILL_LADING (BL_NO, MANIFEST_NO, COMPANY_ID, SEQ, DT_TYPE) VALUES (?, ?, 91011, ?, 'CY')", "ACC-BL" + i, i == 3 ? "ACC-ME" : "ACC-MI", i);
            exec("INSERT INTO GEN_CONTAINER (CONTAINER_NO, CT_SIZE, CT_TYPE) VALUES (?, '20', 'GP')", "ACCU000000" + i);
            exec("INSERT INTO BMS_BL_CONTAINERS_DT (BL_NO, CONTAINER_NO, SEQ) VALUES (?, ?, 1)", "ACC-BL" + i, "ACCU000000" + i);
        }
        exec("INSERT INTO YMS_CONTAINER_HISTORY (SEQ_ID, CONTAINER_NO, EX_OPA_NO, DISCHARGE_DATE) VALUES (SEQ_YMS_CONTAINER_HISTORY.NEXTVAL, 'ACCU0000003', 'ACC-OR', DATE '2026-01-05')");
        // Preset charge of 321 on ACC-BL2; blChargeMonthRpt is expected to list it as "321.0".
        exec("INSERT INTO BMS_BL_CHARGE_DT (SEQ, BL_NO, FARE_CD, FARE_VALUE, MONEY_UNIT) VALUES (SEQ_BMS_BL_CHARGE_DT.NEXTVAL, 'ACC-BL2', '05', 321, 'RMB')");
    }


    @Test
    public void billChargesAreSavedPaidViewedAndCancelled() throws Exception {
        Browser b = admin();
        // The edit page for import use must show the import items, with 300.0 prefilled, and none
        // of the export items.
        String page = b.post("BmsBlChargeCtrl", "action_flag", "chargeEdit", "bl_no", "ACC-BL1", "used_by", "I");
        assertTrue(page, page.contains("进口港杂费") && page.contains("value=\"300.0\"") && !page.contains("出口港杂费"));
        // Repeated names are sent as parallel rows; the third row is all blank and must be
        // ignored.
        page = b.post("BmsBlChargeCtrl", "action_flag", "saveBlCharge", "bl_no", "ACC-BL1",
            "fare_cd", "00", "fare_val", "100", "money_unit", "RMB", "fare_cd", "05", "fare_val", "300", "money_unit", "RMB",
            "fare_cd", "", "fare_val", "", "money_unit", "");
        assertTrue(page, page.contains("保存成功") && page.contains("进口箱月租费"));
        // 100 + 300 = 400 shows that only the two filled rows were stored, and none is yet tied to
        // a pay note.
        assertEquals(400, count("SELECT SUM(FARE_VALUE) FROM BMS_BL_CHARGE_DT WHERE BL_NO='ACC-BL1' AND NOTE_NO IS NULL"));
        // LISTAGG joins the charge SEQ values with commas, the form that payNote takes in
        // charge_dts.
        String seqs = value("SELECT LISTAGG(SEQ, ',') FROM BMS_BL_CHARGE_DT WHERE BL_NO='ACC-BL1'").toString();
        page = b.post("BmsBlChargeCtrl", "action_flag", "payNote", "charge_dts", seqs, "pay_date", "2026-01-20", "pay_type", "CASH", "payer", "ACC", "remarks", "");
        // Reads a single NOTE_NO, which holds only if both charges went to the same note.
        String note = (String) value("SELECT NOTE_NO FROM BMS_BL_CHARGE_DT WHERE BL_NO='ACC-BL1'");
        assertTrue(page, page.contains("缴费单已生成") && page.contains(note));
        assertEquals("A", value("SELECT STATUS FROM BMS_PAY_NOTE WHERE NOTE_NO=?", note));
        // Both charges are tied to the note, with the payer short name stored in OPTIONAL1.
        assertEquals(2, count("SELECT COUNT(*) FROM BMS_BL_CHARGE_DT WHERE NOTE_NO=? AND OPTIONAL1='ACC'", note));
        page = b.get("BmsBlChargeCtrl?action_flag=chargeEdit&bl_no=ACC-BL1");
        // Once paid, the edit page links to the note's view.
        assertTrue(page, page.contains("action_flag=viewNote&note_no=" + note));
        page = b.get("BmsBlChargeCtrl?action_flag=viewNote&note_no=" + note);
        assertTrue(page, page.contains("进口箱月租费") && page.contains("进口港杂费") && page.contains("CASH"));
        page = b.post("BmsBlChargeCtrl", "action_flag", "cancelNote", "note_no", note);
        assertTrue(page, page.contains("缴费单已作废"));
        assertEquals("C", value("SELECT STATUS FROM BMS_PAY_NOTE WHERE NOTE_NO=?", note));
        // Cancelling a note sets its status to C and clears NOTE_NO on its charges, so they can be
        // paid again.
        assertEquals(0, count("SELECT COUNT(*) FROM BMS_BL_CHARGE_DT WHERE NOTE_NO IS NOT NULL AND BL_NO='ACC-BL1'"));
        page = b.get("BmsBlChargeCtrl?action_flag=viewNote&note_no=" + note);
        // A cancelled note can still be viewed, and the page shows its status.
        assertTrue(page, page.contains("缴费单 " + note + " 状态 C"));
    }

    @Test
    public void chargeReportsListContainersWithPrices() throws Exception {
        Browser b = admin();
        // Each row holds the report action, a container or bill number it must list, and the price
        // text beside it.
        String[][] cases = {{"inCtMonthFareRpt", "ACCU0000002", "100.0"}, {"inCtPortChargeRpt", "ACCU0000001", "300.0"},
            {"exCtMonthFareRpt", "ACCU0000003", "110.0"}, {"exCtPortChargeRpt", "ACCU0000003", "350.0"}, {"blChargeMonthRpt", "ACC-BL2", "321.0"}};
        for (String[] c : cases) {
            // The date range covers every seeded manifest and history date; "msg_" in the page
            // would mean an unresolved message key.
            String page = b.post("BmsBlChargeCtrl", "action_flag", c[0], "company_id", "91011", "date1", "2026-01-01", "date2", "2026-01-31");
            assertTrue(c[0] + page, page.contains(c[1]) && page.contains(c[2]) && !page.contains("msg_"));
        }
        // With only a start date after the export manifest's date, its container must drop out of
        // the export report.
        String page = b.post("BmsBlChargeCtrl", "action_flag", "exCtMonthFareRpt", "company_id", "91011", "date1", "2026-02-01");
        assertFalse(page, page.contains("ACCU0000003"));
    }

    @Test
    public void chargeSetupListsAndFiltersFares() throws Exception {
        Browser b = admin();
        // Asserts both the filter (export items only) and the requested descending order, by
        // comparing the positions of two rows.
        String page = b.post("BmsChargeSetCtrl", "action_flag", "query", "fare_cd", "0", "used_by", "E", "fare_type", "", "orderBy", "fare_cd DESC");
        assertTrue(page, page.contains("<td>出口港杂费") && page.indexOf("<td>出口港杂费") < page.indexOf("<td>出口箱月租费") && !page.contains("<td>进口"));
        page = b.post("BmsChargeSetCtrl", "action_flag", "popQuery", "fare_cd", "5");
        assertTrue(page, page.contains("<td>进口港杂费") && !page.contains("<td>出口"));
    }

    @Test
    public void contractsAreCreatedUpdatedQueriedAndDeleted() throws Exception {
        // A company of its own, so the partial id "9102" below finds this contract and not the
        // seeded company.
        exec("INSERT INTO GEN_COMPANY (COMPANY_ID, CHN_NAME, SHOT_NAME) VALUES (91021, '合同客户', 'ACCK')");
        Browser b = admin();
        String page = b.get("BmsContractCtrl?action_flag=new");
        // A new contract form comes prefilled with 350.0 and has a condition input for each row.
        assertTrue(page, page.contains("value=\"350.0\"") && page.contains("name=\"condition\""));
        // Empty contract_cd means a new contract; the blank third row is skipped, which leaves 2
        // price rows.
        page = b.post("BmsContractCtrl", "action_flag", "save", "contract_cd", "", "company_id", "91021", "start_date", "2026-01-01", "end_date", "2026-12-31", "remarks", "k",
            "fare_cd", "00", "unit_price", "150", "money_unit", "RMB", "condition", "20", "fare_cd", "05", "unit_price", "320", "money_unit", "RMB", "condition", "20",
            "fare_cd", "", "unit_price", "", "money_unit", "", "condition", "");
        String cd = (String) value("SELECT CONTRACT_CD FROM BMS_CHARGE_CONTRACT WHERE COMPANY_ID=91021");
        assertTrue(page, page.contains("合同保存成功") && page.contains(cd));
        assertEquals(2, count("SELECT COUNT(*) FROM BMS_CHARGE_PRICE WHERE CONTRACT_CD=?", cd));
        page = b.post("BmsContractCtrl", "action_flag", "query", "company_id", "9102", "valid_date", "", "page", "1", "orderBy", "contract_cd");
        assertTrue(page, page.contains("contract_cd=" + cd) && page.contains("ACCK") && !page.contains("STD-FARE"));
        page = b.get("BmsContractCtrl?action_flag=update&contract_cd=" + cd);
        assertTrue(page, page.contains("value=\"150.0\"") && page.contains("value=\"2026-12-31\""));
        // Saving an existing code replaces its prices with this single row and moves the end date
        // earlier.
        b.post("BmsContractCtrl", "action_flag", "save", "contract_cd", cd, "company_id", "91021", "start_date", "2026-01-01", "end_date", "2026-06-30", "remarks", "k",
            "fare_cd", "00", "unit_price", "160", "money_unit", "RMB", "condition", "20");
        // The sum is 160 only if the earlier 150 and 320 rows are gone.
        assertEquals(160, count("SELECT SUM(UNIT_PRICE) FROM BMS_CHARGE_PRICE WHERE CONTRACT_CD=?", cd));
        // A date inside the validity window still finds the contract, while the date below, past
        // the new end date, does not.
        page = b.post("BmsContractCtrl", "action_flag", "query", "company_id", "9102", "valid_date", "2026-03-01", "page", "1", "orderBy", "contract_cd");
        assertTrue(page, page.contains("contract_cd=" + cd));
        page = b.post("BmsContractCtrl", "action_flag", "query", "company_id", "9102", "valid_date", "2026-07-01", "page", "1", "orderBy", "contract_cd");
        assertTrue(page, !page.contains("contract_cd=" + cd));
        page = b.post("BmsBlChargeCtrl", "action_flag", "inCtMonthFareRpt", "company_id", "91021", "date1", "2026-03-01");
        // The report for the contract's company uses the contract price 160.0 rather than the
        // 100.0 shown for the seeded company.
        assertTrue(page, page.contains("160.0") && !page.contains("100.0"));
        page = b.get("BmsContractCtrl?action_flag=delete&del_contract=" + cd);
        assertTrue(page, page.contains("删除成功"));
        // Deleting removes the price rows as well as the contract header.
        assertEquals(0, count("SELECT COUNT(*) FROM BMS_CHARGE_PRICE WHERE CONTRACT_CD=?", cd));
        assertEquals(0, count("SELECT COUNT(*) FROM BMS_CHARGE_CONTRACT WHERE CONTRACT_CD=?", cd));
    }

    @Test
    public void mistakesAreReported() throws Exception {
        Browser b = admin();
        String page = b.get("BmsBlChargeCtrl?action_flag=chargeEdit&bl_no=ACC-NONE");
        assertTrue(page, page.contains("没有找到相关数据"));
        page = b.get("BmsContractCtrl?action_flag=delete&del_contract=STD-FARE");
        // The standard contract cannot be deleted; the refusal page is shown and the row stays.
        assertTrue(page, page.contains("无权执行此操作"));
        assertEquals(1, count("SELECT COUNT(*) FROM BMS_CHARGE_CONTRACT WHERE CONTRACT_CD='STD-FARE'"));
        // An empty contract code yields the missing-data message, not an error page.
        page = b.get("BmsContractCtrl?action_flag=update&contract_cd=");
        assertTrue(page, page.contains("缺少必要的数据或数据无效"));
        page = b.get("BmsBlChargeCtrl?action_flag=viewNote&note_no=ACC-NONE");
        assertTrue(page, page.contains("没有找到相关数据"));
        // A non-numeric amount still answers with HTTP 200 and the invalid-data message.
        page = b.post("BmsBlChargeCtrl", "action_flag", "saveBlCharge", "bl_no", "ACC-BL1", "fare_cd", "00", "fare_val", "abc", "money_unit", "RMB");
        assertTrue(page, b.status == 200 && page.contains("缺少必要的数据或数据无效"));
    }
}
