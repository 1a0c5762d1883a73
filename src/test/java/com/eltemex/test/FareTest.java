/*
 * Drives the fare screens through a signed-in admin Browser and checks their effect with direct
 * SQL on the FMS_FARE tables. The static helpers build shared fixtures. std finds or creates the
 * standard contract valid today, fare adds a fare item, rate posts a rate line to a contract, and
 * company inserts a payer company. All of them take codes from key() to keep them distinct within
 * and across runs. The later tests chain these fixtures into gate passes and operation
 * confirmations and check the amounts written to FMS_FARE_RECORD.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Fare definitions, standard fares, contracts and the fare engine (FareDefCtrl, FareContractCtrl, FareComputer). */
public class FareTest extends WebTestSupport {

    /**
     * Last six digits of the start time in milliseconds, or fewer when they begin with zeros;
     * every key of one run shares it, so codes from earlier runs are unlikely to repeat.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000L);
    /**
     * Counter appended after RUN; it only grows during a run.
     */
    private static int n;

    /**
     * Joins RUN and the counter as text, not as a sum: with RUN "123456" the eighth call returns
     * "1234567".
     */
    private static String key() {
        return RUN + (n++);
    }

    /** The standard contract valid today, made through the page once. */
    static String std(Browser b) throws Exception {
        // Picks the standard contract (standard='0') whose validity covers today; tests reuse it
        // and create one only when none matches.
        String q = "SELECT contract_no FROM FMS_FARE_A_HD WHERE standard='0' AND SYSDATE BETWEEN valid_s_date AND valid_e_date";
        // When none matches, a save with an empty contract_no creates one running from 2000-01-01
        // to 2099-12-31.
        if (value(q) == null)
            b.post("FareDefCtrl", "action_flag", "saveStandard", "contract_no", "", "valid_s_date", "2000-01-01", "valid_e_date", "2099-12-31");
        // Queried again so that the number assigned by the page is returned.
        return (String) value(q);
    }

    /** A valid fare item of the operation type. */
    static String fare(Browser b, String opaType) throws Exception {
        String cd = "F" + key();
        b.post("FareDefCtrl", "action_flag", "save", "fare_cd", cd, "fare_name", "费" + cd, "fare_type", "I", "opa_type", opaType, "fin_type", "1");
        return cd;
    }

    /**
     * Posts one rate line of the fare item to the contract and returns the result page; fields are
     * further name/value pairs after the fixed ones, and a seq among them turns the save into an
     * update of that line.
     */
    static String rate(Browser b, String contract, String cd, String... fields) throws Exception {
        // Six slots hold the three fixed pairs, so four field strings give an array of 10.
        String[] nv = new String[fields.length + 6];
        System.arraycopy(new String[] {"action_flag", "fareSave", "contract_no", contract, "fare_cd", cd}, 0, nv, 0, 6);
        System.arraycopy(fields, 0, nv, 6, fields.length);
        return b.post("FareDefCtrl", nv);
    }

    /**
     * Inserts a company straight into GEN_COMPANY with an id built from the key's last six digits:
     * key "1234567" gives 93234567, with names FC93234567 and 费用公司93234567, which later assertions
     * look for.
     */
    static int company() throws Exception {
        int co = 93000000 + Integer.parseInt(key()) % 1000000;
        exec("INSERT INTO GEN_COMPANY(company_id,shot_name,chn_name) VALUES(?,?,?)", co, "FC" + co, "费用公司" + co);
        return co;
    }

    /**
     * A new item is valid and shows in the tree, and saving the same code again updates it. Cancel
     * marks it invalid, after which popquery no longer offers it but fareSelect still does.
     */
    @Test
    public void fareDefinitionsFromTheTree() throws Exception {
        Browser b = admin();
        assertTrue(b.get("FareDefCtrl").contains("action_flag=treeList"));
        assertTrue(b.get("FareDefCtrl?action_flag=new").contains("装卸费"));
        String cd = fare(b, "CV");
        assertEquals("1", value("SELECT is_valid FROM FMS_FARE_SETUP WHERE fare_cd=?", cd));
        String page = b.get("FareDefCtrl?action_flag=treeList");
        assertTrue(page, page.contains("action_flag=open&fare_cd=" + cd));
        page = b.post("FareDefCtrl", "action_flag", "save", "fare_cd", cd, "fare_name", "改名", "fare_type", "I", "opa_type", "CV", "fin_type", "2", "is_valid", "1");
        assertTrue(page, page.contains("修改成功") && page.contains("value=\"改名\""));
        page = b.get("FareDefCtrl?action_flag=cancel&fare_cd=" + cd);
        assertTrue(page, page.contains("费用定义状态已更改"));
        assertEquals("0", value("SELECT is_valid FROM FMS_FARE_SETUP WHERE fare_cd=?", cd));
        assertTrue(b.get("FareDefCtrl?action_flag=fareSelect").contains(cd));
        assertFalse(b.get("FareDefCtrl?action_flag=popquery").contains(cd));
        // Cancels a second time before reopening; the open page is checked only for the saved name
        // and for fin type 2 being selected.
        b.get("FareDefCtrl?action_flag=cancel&fare_cd=" + cd);
        page = b.get("FareDefCtrl?action_flag=open&fare_cd=" + cd);
        assertTrue(page, page.contains("value=\"改名\"") && page.contains("value=\"2\" selected"));
        // fareCdSelect filters by operation type: the CV item appears for CV and not for XX.
        page = b.get("FareDefCtrl?action_flag=fareCdSelect&opa_type=CV");
        assertTrue(page, page.contains(cd));
        assertTrue(page, !b.get("FareDefCtrl?action_flag=fareCdSelect&opa_type=XX").contains(cd));
        // Filtered by fare_type I, popquery lists the item after the second cancel.
        assertTrue(b.get("FareDefCtrl?action_flag=popquery&fare_type=I").contains(cd));
    }

    /**
     * An empty fare code on open and an unknown code on cancel each return an error message.
     */
    @Test
    public void fareDefinitionMistakesAreReported() throws Exception {
        Browser b = admin();
        assertTrue(b.get("FareDefCtrl?action_flag=open&fare_cd=").contains("缺少必要的数据"));
        assertTrue(b.get("FareDefCtrl?action_flag=cancel&fare_cd=NONE" + key()).contains("费用定义状态无效"));
    }

    /**
     * Covers standard contracts and their rate lines: an overlapping period is refused, and so is
     * a second line for the same fare. A seq turns a save into an update, and both a line and a
     * whole standard can be deleted.
     */
    @Test
    public void standardFaresAndTheirRates() throws Exception {
        Browser b = admin();
        String std = std(b), cd = fare(b, "CV");
        String page = b.get("FareDefCtrl?action_flag=standardFare");
        assertTrue(page, page.contains(std) && page.contains("2099-12-31"));
        // The 2001 period overlaps a standard already on file, so the page rejects it.
        page = b.post("FareDefCtrl", "action_flag", "saveStandard", "contract_no", "", "valid_s_date", "2001-01-01", "valid_e_date", "2001-12-31");
        assertTrue(page, page.contains("该公司在此有效期内已有费用合同"));
        page = rate(b, std, cd, "condition", "20", "fare_value", "100", "money_type", "RMB");
        assertTrue(page, page.contains("新增成功") && page.contains("<td>100</td>"));
        // The same contract and fare code a second time is rejected as a duplicate, even with
        // another value.
        page = rate(b, std, cd, "condition", "20", "fare_value", "90");
        assertTrue(page, page.contains("该合同中已有相同的费用项目"));
        Object seq = value("SELECT seq FROM FMS_FARE_A_DT WHERE contract_no=? AND fare_cd=?", std, cd);
        // Passing the seq of the existing line updates it in place: condition 40 and value 150
        // replace 20 and 100.
        page = rate(b, std, cd, "seq", seq.toString(), "condition", "40", "fare_value", "150");
        assertTrue(page, page.contains("修改成功") && page.contains("<td>150</td>"));
        assertTrue(b.get("FareDefCtrl?action_flag=standardEdit&contract_no=" + std + "&fare_cd=" + cd).contains("action_flag=viewFareDt&seq=" + seq));
        assertTrue(b.get("FareContractCtrl?action_flag=viewFareDt&seq=" + seq).contains("<td>150</td>"));
        // fareFormula echoes the submitted formula back into its form.
        assertTrue(b.post("FareDefCtrl", "action_flag", "fareFormula", "value_desc", "$V{VALUE}*2").contains("value=\"$V{VALUE}*2\""));
        assertTrue(b.get("FareDefCtrl?action_flag=spFareDef&fareparm=2").contains("<option value=\"GP\">"));
        page = b.get("FareDefCtrl?action_flag=fareDelete&seq=" + seq + "&contract_no=" + std + "&fare_cd=" + cd);
        assertTrue(page, page.contains("删除成功"));
        assertNull(value("SELECT seq FROM FMS_FARE_A_DT WHERE seq=?", seq));
        // A standard dated 2200 overlaps nothing and is saved; it is found by its start date,
        // deleted, and then missing from the returned list.
        b.post("FareDefCtrl", "action_flag", "saveStandard", "contract_no", "", "valid_s_date", "2200-01-01", "valid_e_date", "2200-12-31");
        String later = (String) value("SELECT contract_no FROM FMS_FARE_A_HD WHERE standard='0' AND valid_s_date=DATE '2200-01-01'");
        page = b.get("FareDefCtrl?action_flag=deleteStandard&contract_no=" + later);
        assertTrue(page, page.contains("删除成功") && !page.contains(later));
    }

    /**
     * Builds a customer contract over the standard rates: overlapping dates for one company are
     * refused and an existing number updates. A discount and a payer attach to the contract, and
     * the standard contract can be copied and removed again.
     */
    @Test
    public void contractsWithDiscountsAndCustomers() throws Exception {
        Browser b = admin();
        String std = std(b), cd = fare(b, "CV");
        // Rate line in a one-off fare area; its seq is looked up later as the target of the
        // discount.
        rate(b, std, cd, "condition", "20", "fare_value", "80", "fare_area", "X" + key());
        int co = company(), other = company();
        assertTrue(b.get("FareContractCtrl?action_flag=new").contains("value=\"save\""));
        String page = b.post("FareContractCtrl", "action_flag", "save", "contract_no", "", "company_id", "" + co, "valid_s_date", "2020-01-01",
            "valid_e_date", "2099-12-31", "standard", "1", "remarks", "折扣");
        String c = (String) value("SELECT contract_no FROM FMS_FARE_A_HD WHERE company_id=?", co);
        assertTrue(page, page.contains("新增成功") && page.contains("value=\"" + c + "\"") && page.contains("FC" + co));
        // The 2021–2022 period lies inside the company's 2020–2099 contract, so the save fails.
        // The form keeps the entered end date and the row count stays at one.
        page = b.post("FareContractCtrl", "action_flag", "save", "contract_no", "", "company_id", "" + co, "valid_s_date", "2021-01-01",
            "valid_e_date", "2022-12-31", "standard", "1");
        assertTrue(page, page.contains("msg_err") && page.contains("value=\"2022-12-31\""));
        assertEquals(1, count("SELECT COUNT(*) FROM FMS_FARE_A_HD WHERE company_id=?", co));
        // Sending the existing contract number makes save an update instead of a second insert.
        page = b.post("FareContractCtrl", "action_flag", "save", "contract_no", c, "company_id", "" + co, "valid_s_date", "2020-01-01",
            "valid_e_date", "2099-12-31", "standard", "1", "remarks", "改");
        assertTrue(page, page.contains("修改成功") && page.contains("value=\"改\""));
        page = b.post("FareContractCtrl", "action_flag", "query", "company_id", "" + co);
        assertTrue(page, page.contains("action_flag=edit&contract_no=" + c));
        page = b.get("FareContractCtrl?action_flag=fareDiscount&contract_no=" + c);
        // The discount page offers the standard contract's rate lines, identified by their seq.
        Object seq = value("SELECT seq FROM FMS_FARE_A_DT WHERE contract_no=? AND fare_cd=?", std, cd);
        assertTrue(page, page.contains("value=\"" + seq + "\""));
        // Discount 80 is stored in FMS_FARE_A_DISCOUNT, keyed by the customer contract and the
        // standard line's seq.
        page = b.post("FareContractCtrl", "action_flag", "saveDiscount", "contract_no", c, "seq", seq.toString(), "discount", "80");
        assertTrue(page, page.contains("新增成功") && page.contains("value=\"80\""));
        assertEquals("80", value("SELECT discount FROM FMS_FARE_A_DISCOUNT WHERE contract_no=? AND seq=?", c, seq));
        page = b.get("FareContractCtrl?action_flag=addPayer&payer_type=1&contract_no=" + c + "&payer=" + other);
        assertTrue(page, page.contains("费用公司" + other));
        assertEquals("1", value("SELECT status FROM FMS_FARE_A_PAYER WHERE contract_no=? AND payer=?", c, "" + other));
        // delPayer keeps the payer row and sets its status from 1 to 0.
        page = b.get("FareContractCtrl?action_flag=delPayer&payer_type=1&contract_no=" + c + "&payer=" + other);
        assertEquals("0", value("SELECT status FROM FMS_FARE_A_PAYER WHERE contract_no=? AND payer=?", c, "" + other));
        assertTrue(b.get("FareContractCtrl?action_flag=fareOpen&contract_no=" + c).contains("action_flag=treeList&contract_no=" + c));
        assertTrue(b.get("FareContractCtrl?action_flag=treeList&contract_no=" + c).contains("action_flag=standardEdit&contract_no=" + c + "&fare_cd=" + cd));
        // Copies the standard contract; the copy is taken to be the highest contract number, and
        // it holds its own seq for the same fare code.
        page = b.get("FareContractCtrl?action_flag=copy&contract_no=standard");
        String copy = (String) value("SELECT MAX(contract_no) FROM FMS_FARE_A_HD");
        assertTrue(page, page.contains("保存成功") && page.contains("value=\"" + copy + "\""));
        Object copied = value("SELECT seq FROM FMS_FARE_A_DT WHERE contract_no=? AND fare_cd=?", copy, cd);
        page = b.get("FareContractCtrl?action_flag=fareDelete&contract_no=" + copy + "&fare_cd=" + cd + "&seq=" + copied);
        assertTrue(page, page.contains("删除成功"));
        assertNull(value("SELECT seq FROM FMS_FARE_A_DT WHERE seq=?", copied));
        // Contract delete reads the number from contractNo, unlike the contract_no used by the
        // other actions.
        page = b.get("FareContractCtrl?action_flag=delete&contractNo=" + copy);
        assertTrue(page, page.contains("删除成功"));
        assertNull(value("SELECT contract_no FROM FMS_FARE_A_HD WHERE contract_no=?", copy));
    }

    /**
     * Follows a gate pass through fare calculation: of three CV rates in one area, the two 20-foot
     * lines are charged and the 40-foot line is not. The discount applies only to the line it
     * names.
     */
    @Test
    public void gatePassRecordsDiscountedFares() throws Exception {
        Browser b = admin();
        String std = std(b), cd = fare(b, "CV"), area = "A" + key();
        rate(b, std, cd, "condition", "20", "fare_value", "100", "fare_area", area, "money_type", "RMB", "ct_status", "E");
        // This line is computed through value_desc, so value 30 doubled gives the 60.00 record.
        rate(b, std, cd, "condition", "($V{SIZE}='20')", "fare_value", "30", "value_desc", "$V{VALUE}*2", "fare_area", area);
        // Size 40 line; the 20 GP container from GateCtrlTest.ct() does not match it, so no 500
        // record appears.
        rate(b, std, cd, "condition", "40", "fare_value", "500", "fare_area", area);
        int co = company();
        b.post("FareContractCtrl", "action_flag", "save", "contract_no", "", "company_id", "" + co, "valid_s_date", "2020-01-01", "valid_e_date", "2099-12-31", "standard", "1");
        String c = (String) value("SELECT contract_no FROM FMS_FARE_A_HD WHERE company_id=?", co);
        Object seq = value("SELECT seq FROM FMS_FARE_A_DT WHERE contract_no=? AND fare_cd=? AND condition='20'", std, cd);
        // Discount 80 on the plain 100 line yields the 80.00 record, while the formula line's
        // 60.00 stays undiscounted.
        b.post("FareContractCtrl", "action_flag", "saveDiscount", "contract_no", c, "seq", seq.toString(), "discount", "80");
        String ct = GateCtrlTest.ct(), v = "V" + key();
        // The vehicle belongs to the new company, which the records then name as payer.
        exec("INSERT INTO GEN_VEHICLES (VEHICLE_NO, COMPANY_ID) VALUES (?, ?)", v, co);
        String reqNo = EirTest.receipt(b, ct, true, "blNo", "BLF", "fareArea", area, "ctOutStatus", "E");
        // Gives the container a current yard slot with empty status, matching the receipt's E out
        // status.
        exec("INSERT INTO YMS_CONTAINER_CURRENT (CONTAINER_NO, CY_NO, FE_STATUS) VALUES (?, 'B0202', 'E')", ct);
        b.get("YmsGateCtrlCtrl?action_flag=getAll&reqNo=" + reqNo);
        String gcNo = (String) value("SELECT GC_NO FROM YMS_GATE_CTRL WHERE REQ_NO=?", reqNo);
        b.post("YmsGateCtrlCtrl", "action_flag", "pass", "gcNo", gcNo, "reqNo", reqNo, "status", "0", "containerNo", ct,
            "ctInStatus", "N", "ctOutStatus", "E", "passInStatus", "N", "passOutStatus", "E", "passReason", "G", "vehicle1No", v, "driver1", "D1");
        // Ordered by amount, so 60.00 comes before 80.00. CONTRACT_NO names the standard contract
        // whose lines were charged, even though the discount came from the customer contract.
        assertEquals("[{PAYER=费用公司" + co + ", CONTRACT_NO=" + std + ", AMOUNT=60.00, CONTAINER_NO=" + ct + ", BL_NO=BLF;}, {PAYER=费用公司" + co
            + ", CONTRACT_NO=" + std + ", AMOUNT=80.00, CONTAINER_NO=" + ct + ", BL_NO=BLF;}]",
            rows("SELECT payer,contract_no,amount,container_no,bl_no FROM FMS_FARE_RECORD WHERE voucher_no=? ORDER BY amount", reqNo).toString());
    }

    @Test
    public void operationConfirmRecordsManifestFares() throws Exception {
        Browser b = admin();
        String std = std(b), cd = fare(b, "M");
        rate(b, std, cd, "condition", "20", "fare_value", "200", "io_type", "I");
        rate(b, std, cd, "condition", "20", "fare_value", "999", "io_type", "E");
        int co = company(), cs = company();
        String k = key(), m = "MF" + k, bl = "BF" + k, ct = "FARU" + k;
        exec("INSERT INTO GEN_CONTAINER(container_no,ct_size,ct_type) VALUES(?,'20','GP')", ct);
        exec("INSERT INTO BMS_MANIFEST_HD(manifest_no,company_id,manifest_type,status,ar_date) VALUES(?,?,'IW','A',DATE '2026-01-02')", m, co);
        exec("INSERT INTO BMS_BILL_LADING(bl_no,manifest_no,company_id,dt_type) VALUES(?,?,?,'F')", bl, m, cs);
        exec("INSERT INTO BMS_BL_CONTAINERS_DT(bl_no,container_no) VALUES(?,?)", bl, ct);
        String r = "OF" + k;
        exec("INSERT INTO YMS_OPERATE_REQ(req_no,req_type,voucher_no,status,req_time,req_user_id) VALUES(?,'D',?,'P',SYSDATE,'admin')", r, m);
        exec("INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,a_cy_no) VALUES(?,1,?,'D','B0101')", r, ct);
        b.post("OperateReqCtrl", "action_flag", "finish", "req_no", r, "req_type", "D", "voucher_no", m, "remarks", "");
        assertEquals("[{PAYER=费用公司" + co + ", AMOUNT=200.00, FARE_DATE=2026-01-02 00:00:00.0}]",
            rows("SELECT payer,amount,fare_date FROM FMS_FARE_RECORD WHERE voucher_no=?", m).toString());
        // The customer-side record names the bill-of-lading company as payer, and its bl_no is
        // stored with a trailing semicolon.
        assertEquals("费用公司" + cs, value("SELECT payer FROM FMS_FARE_RECORD_CUSTOMER WHERE voucher_no=? AND bl_no=?", m, bl + ";"));
    }

    /**
     * The only rate line uses == against a quoted type, so the single 70.00 record shows that it
     * matched the XY container.
     */
    @Test
    public void fareConditionComparesTextWithTwoCharacterOperator() throws Exception {
        Browser b = admin();
        String std = std(b), cd = fare(b, "M");
        rate(b, std, cd, "condition", "($V{TYPE}=='XY')", "fare_value", "70");
        int co = company();
        String k = key(), m = "MX" + k, bl = "BX" + k, ct = "FXYU" + k, r = "OX" + k;
        exec("INSERT INTO GEN_CONTAINER(container_no,ct_size,ct_type) VALUES(?,'45','XY')", ct);
        exec("INSERT INTO BMS_MANIFEST_HD(manifest_no,company_id,manifest_type,status,ar_date) VALUES(?,?,'IW','A',DATE '2026-01-02')", m, co);
        exec("INSERT INTO BMS_BILL_LADING(bl_no,manifest_no,company_id,dt_type) VALUES(?,?,?,'F')", bl, m, co);
        exec("INSERT INTO BMS_BL_CONTAINERS_DT(bl_no,container_no) VALUES(?,?)", bl, ct);
        exec("INSERT INTO YMS_OPERATE_REQ(req_no,req_type,voucher_no,status,req_time,req_user_id) VALUES(?,'D',?,'P',SYSDATE,'admin')", r, m);
        exec("INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,a_cy_no) VALUES(?,1,?,'D','B0101')", r, ct);
        b.post("OperateReqCtrl", "action_flag", "finish", "req_no", r, "req_type", "D", "voucher_no", m, "remarks", "");
        assertEquals("[{AMOUNT=70.00}]", rows("SELECT amount FROM FMS_FARE_RECORD WHERE voucher_no=?", m).toString());
    }

    /**
     * Sixteen contracts for one company, one per year from 2101 to 2116, so no two overlap and all
     * of them save.
     */
    @Test
    public void contractQueryCountsItsRows() throws Exception {
        Browser b = admin();
        String s = "FQ" + System.nanoTime() % 1000000;
        b.post("GenCompanyCtrl", "action_flag", "newsave", "shot_name", s, "chn_name", s, "company_type", "1");
        String co = value("SELECT COMPANY_ID FROM GEN_COMPANY WHERE SHOT_NAME=?", s).toString();
        for (int y = 2101; y < 2117; y++) {
            b.post("FareContractCtrl", "action_flag", "save", "contract_no", "", "company_id", co, "valid_s_date", y + "-01-01", "valid_e_date", y + "-12-31", "standard", "1");
        }
        String page = b.post("FareContractCtrl", "action_flag", "query", "company_id", co, "page", "2");
        // Page 2 holds one edit link (the split gives two pieces) out of the 16 counted, so the
        // first page shows 15.
        assertTrue(page, page.contains("共16条") && page.contains("name=\"page\" size=\"3\" value=\"2\"") && page.split("action_flag=edit&").length == 2);
    }
}
