/*
 * Covers equipment interchange receipts through YmsReceiptCtrl: entry, update, copy, submit and
 * cancel, list queries and paging, entry from a bill of lading, control-centre confirmation, the
 * vehicle board, container look-up, prints and the day report. The ct helper hands out container
 * numbers from a counter seeded by the clock, save stores a receipt straight away and reads its
 * number back, and receipt walks the new, save and submit path and can also confirm. The status
 * checked moves from D after save to S after submit, and then to L after cancel or to 0 after
 * confirm.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Equipment interchange receipts (YmsReceiptCtrl, YmsReceiptAct, YmsReceiptRptAct). */
public class EirTest extends WebTestSupport {
    /**
     * Shared by all tests in the class and raised by one on each ct call, so numbers do not repeat
     * within a run.
     */
    private static int n = (int) (System.nanoTime() % 900000);

    /**
     * Adding 1000000 to a counter below 900000 always yields seven digits, so a counter of 123
     * gives EIRU1000123.
     */
    static String ct() {
        return "EIRU" + (1000000 + n++);
    }

    /**
     * The receipt number is read back by container, so the container must have no other receipt.
     */
    static String save(Browser b, String ct, String reqType) throws Exception {
        b.post("YmsReceiptCtrl", "action_flag", "save", "reqType", reqType, "erType", "N", "status", "D",
            "goodsDesc", "rice", "containerNo", ct, "optional1", "S1", "address", "Dock 3", "contact", "Li", "phoneNo", "1", "preLdgDate", "2026-12-20");
        return (String) value("SELECT REQ_NO FROM YMS_EQUIPMENT_RECEIPT WHERE CONTAINER_NO=?", ct);
    }

    /**
     * An export receipt of the container entered as a user does: new, save and submit (status S),
     * then, when reviewed, confirmed at the control centre (status 0). The name/value pairs given
     * come first in each form, so they take the place of the defaults.
     */
    static String receipt(Browser b, String ct, boolean reviewed, String... fields) throws Exception {
        // The new-entry form is opened first, as a user would, before the save is posted.
        b.post("YmsReceiptCtrl", "action_flag", "new", "reqType", "E", "blNo", "");
        java.util.List<String> form = new java.util.ArrayList<String>(java.util.Arrays.asList(fields));
        // These defaults come after the caller's pairs, e.g. passing "ctOutStatus", "N" puts N
        // ahead of the default F.
        form.addAll(java.util.Arrays.asList("reqType", "E", "erType", "N", "status", "D", "self", "O", "ctInStatus", "N", "ctOutStatus", "F",
            "containerNo", ct, "optional1", ""));
        // Putting action_flag and save at the front fixes index 1 as the action value, which the
        // submit below overwrites.
        form.addAll(0, java.util.Arrays.asList("action_flag", "save"));
        b.post("YmsReceiptCtrl", form.toArray(new String[0]));
        // MAX picks the highest request number when the container has more than one receipt.
        String reqNo = (String) value("SELECT MAX(REQ_NO) FROM YMS_EQUIPMENT_RECEIPT WHERE CONTAINER_NO=?", ct);
        form.set(1, "submit");
        // The request number is placed straight after the action, ahead of the caller's pairs, and
        // the same form is posted again as a submit.
        form.addAll(2, java.util.Arrays.asList("reqNo", reqNo));
        b.post("YmsReceiptCtrl", form.toArray(new String[0]));
        // The confirm is posted with selfOwn N and no vehicle number.
        if (reviewed) b.post("YmsReceiptCtrl", "action_flag", "confirm", "reqNo1", reqNo, "selfOwn", "N");
        return reqNo;
    }

    @Test
    public void entrySaveUpdateSubmitAndCancel() throws Exception {
        Browser b = admin();
        // The menu pages are walked in order, open to selectOpen to add to new, each expected to
        // link to the next.
        String page = b.get("YmsReceiptCtrl?action_flag=open");
        assertTrue(page, page.contains("action_flag=selectOpen&reqType=E"));
        page = b.get("YmsReceiptCtrl?action_flag=selectOpen&reqType=E&erType=N");
        assertTrue(page, page.contains("action_flag=add&reqType=E"));
        page = b.get("YmsReceiptCtrl?action_flag=add&reqType=E&erType=N");
        assertTrue(page, page.contains("value=\"new\""));
        page = b.post("YmsReceiptCtrl", "action_flag", "new", "reqType", "E", "blNo", "");
        assertTrue(page, page.contains("value=\"save\"") && page.contains("name=\"containerNo\"") && page.contains("value=\"getCtInfo\""));
        assertTrue(page, page.contains("<select name=\"self\"><option value=\"O\">") && page.contains("<select name=\"ctOutStatus\">"));
        String ct = ct();
        String reqNo = save(b, ct, "E");
        assertEquals("D", value("SELECT STATUS FROM YMS_EQUIPMENT_RECEIPT WHERE REQ_NO=?", reqNo));
        assertEquals("Dock 3", value("SELECT ADDRESS FROM YMS_ER_DESTINATION WHERE REQ_NO=?", reqNo));
        page = b.get("YmsReceiptCtrl?action_flag=detail&status=D&reqNo=" + reqNo);
        assertTrue(page, page.contains(reqNo) && page.contains("value=\"update\"") && page.contains("value=\"2026-12-20\""));
        // The update clears contact and phone, and the destination address must change to Dock 4.
        page = b.post("YmsReceiptCtrl", "action_flag", "update", "reqNo", reqNo, "reqType", "E", "status", "D",
            "goodsDesc", "wheat", "containerNo", ct, "optional1", "S1", "address", "Dock 4", "contact", "", "phoneNo", "");
        assertTrue(page, page.contains("msg_info") && page.contains("wheat"));
        assertEquals("Dock 4", value("SELECT ADDRESS FROM YMS_ER_DESTINATION WHERE REQ_NO=?", reqNo));
        // The copy form has a save action and no reqNo field, so saving it would create a new
        // receipt.
        page = b.get("YmsReceiptCtrl?action_flag=copy&reqType=E&reqNo=" + reqNo);
        assertTrue(page, page.contains("value=\"save\"") && !page.contains("name=\"reqNo\""));
        page = b.post("YmsReceiptCtrl", "action_flag", "submit", "reqNo", reqNo, "reqType", "E", "status", "D",
            "goodsDesc", "wheat", "containerNo", ct, "optional1", "S1");
        assertEquals("S", value("SELECT STATUS FROM YMS_EQUIPMENT_RECEIPT WHERE REQ_NO=?", reqNo));
        assertTrue(page, page.contains("取消复核"));
        // A cancel from a session made by newUser("") leaves the receipt at S, while the
        // administrator's cancel moves it to L.
        newUser("").get("YmsReceiptCtrl?action_flag=doCancel&reqType=E&erType=N&reqNo=" + reqNo);
        assertEquals("S", value("SELECT STATUS FROM YMS_EQUIPMENT_RECEIPT WHERE REQ_NO=?", reqNo));
        page = b.get("YmsReceiptCtrl?action_flag=doCancel&reqType=E&erType=N&reqNo=" + reqNo);
        assertEquals("L", value("SELECT STATUS FROM YMS_EQUIPMENT_RECEIPT WHERE REQ_NO=?", reqNo));
        assertTrue(page, page.contains(reqNo));
    }

    @Test
    public void listQueryDeleteAndSubmit() throws Exception {
        Browser b = admin();
        String ct1 = ct(), ct2 = ct();
        String r1 = save(b, ct1, "I"), r2 = save(b, ct2, "I");
        String page = b.post("YmsReceiptCtrl", "action_flag", "query", "page", "1", "reqType", "I", "containerNo", ct1);
        // The result keeps list=Y and page 1 as hidden fields, so later list actions can return to
        // the same page.
        assertTrue(page, page.contains(r1) && !page.contains(r2) && page.contains("value=\"Y\"><input type=\"hidden\" name=\"page\" value=\"1\">"));
        // From the list, a submit takes the receipt numbers in checkSubmit rather than a full
        // form.
        page = b.post("YmsReceiptCtrl", "action_flag", "submit", "list", "Y", "reqType", "I", "checkSubmit", r2);
        assertEquals("S", value("SELECT STATUS FROM YMS_EQUIPMENT_RECEIPT WHERE REQ_NO=?", r2));
        // Deleting r1 returns the list still holding r2 and with no exception message.
        page = b.post("YmsReceiptCtrl", "action_flag", "delete", "page", "1", "reqType", "I", "checkList", r1);
        assertTrue(page, page.contains(r2) && !page.contains("msg_exp"));
        assertEquals(null, value("SELECT REQ_NO FROM YMS_EQUIPMENT_RECEIPT WHERE REQ_NO=?", r1));
        // doBack reloads the list, which must show r2 and no longer r1.
        page = b.post("YmsReceiptCtrl", "action_flag", "doBack", "reqType", "I", "erType", "N");
        assertTrue(page, page.contains(r2) && !page.contains(r1));
    }

    @Test
    public void queryOffersItsPagesAndTheirCount() throws Exception {
        Browser b = admin();
        String k = "PE" + System.nanoTime() % 1000000;
        // Sixteen receipts, with containers k10 to k25, are enough to need two pages.
        for (int i = 10; i < 26; i++) {
            b.post("YmsReceiptCtrl", "action_flag", "save", "reqType", "E", "erType", "N", "status", "D", "containerNo", k + i, "optional1", "S1");
        }
        String page = b.post("YmsReceiptCtrl", "action_flag", "query", "page", "1", "reqType", "E", "containerNo", k);
        // Page 1 is expected to hold k11 but not k10, and to show a two-page total and a page box
        // reading 1.
        assertTrue(page, page.contains(k + "11") && !page.contains(k + "10") && page.contains("共 2 页") && page.contains("name=\"page\" size=\"3\" value=\"1\""));
        page = b.post("YmsReceiptCtrl", "action_flag", "query", "page", "2", "reqType", "E", "containerNo", k);
        // Page 2 is expected to hold k10 alone of the two, so each receipt falls on exactly one
        // page.
        assertTrue(page, page.contains(k + "10") && !page.contains(k + "11") && page.contains("value=\"2\""));
    }

    @Test
    public void newWithBillOfLadingListsItsContainers() throws Exception {
        Browser b = admin();
        String ct = ct(), bl = "BL" + ct;
        // The container, bill and bill-container detail are inserted directly so the new form has
        // a bill with one sealed container.
        exec("INSERT INTO GEN_CONTAINER (CONTAINER_NO, CT_SIZE, CT_TYPE) VALUES (?, '40', 'HQ')", ct);
        exec("INSERT INTO BMS_BILL_LADING (BL_NO, MANIFEST_NO, CONSIGNEE) VALUES (?, 'M1', 'ACME')", bl);
        exec("INSERT INTO BMS_BL_CONTAINERS_DT (BL_NO, CONTAINER_NO, SEAL_NO) VALUES (?, ?, 'SEAL9')", bl, ct);
        String page = b.post("YmsReceiptCtrl", "action_flag", "new", "reqType", "I", "blNo", bl);
        // The new form lists the bill's containers as number@seal and shows the consignee.
        assertTrue(page, page.contains(ct + "@SEAL9") && page.contains("ACME"));
        // The chosen container is passed in ctIdx as number@seal, and the seal part ends up in
        // OPTIONAL1.
        b.post("YmsReceiptCtrl", "action_flag", "save", "reqType", "I", "erType", "C", "blNo", bl, "status", "D", "ctIdx", ct + "@SEAL9");
        assertEquals("SEAL9", value("SELECT OPTIONAL1 FROM YMS_EQUIPMENT_RECEIPT WHERE CONTAINER_NO=? AND BL_NO=?", ct, bl));
        // An unknown bill number returns the new form again with a message.
        page = b.post("YmsReceiptCtrl", "action_flag", "new", "reqType", "I", "blNo", "NOSUCHBL");
        assertTrue(page, page.contains("msg_") && page.contains("value=\"new\""));
    }

    @Test
    public void controlCentreConfirmsAndUnconfirms() throws Exception {
        Browser b = admin();
        // The vehicle number reuses the container's digits after its four-letter prefix so it is
        // unique too.
        String ct = GateCtrlTest.ct(), reqNo = receipt(b, ct, false), v = "V" + ct.substring(4);
        exec("INSERT INTO GEN_VEHICLES (VEHICLE_NO, STATUS, VEHICLE_TYPE, SELF_OWN) VALUES (?, 'N', 'T', 'Y')", v);
        assertTrue(b.get("YmsReceiptCtrl?action_flag=centerOpen").contains("value=\"controlQuery\""));
        // The control-centre query filters on status S, which the unreviewed receipt still has.
        String page = b.post("YmsReceiptCtrl", "action_flag", "controlQuery", "getSession", "N", "status", "S", "containerNo", ct);
        assertTrue(page, page.contains(reqNo));
        // Confirming with a vehicle sets the receipt to 0 and the vehicle's status from N to H,
        // and offers an atpPrint link.
        page = b.post("YmsReceiptCtrl", "action_flag", "confirm", "reqNo1", reqNo, "selfOwn", "Y", "vehicleNo", v, "driver", "D1");
        assertTrue(page, page.contains("msg_info") && page.contains("action_flag=atpPrint"));
        assertEquals("0", value("SELECT STATUS FROM YMS_EQUIPMENT_RECEIPT WHERE REQ_NO=?", reqNo));
        assertEquals("H", value("SELECT STATUS FROM GEN_VEHICLES WHERE VEHICLE_NO=?", v));
        // Unconfirm stores the remarks given, and a later query by request number must still find
        // the receipt.
        page = b.post("YmsReceiptCtrl", "action_flag", "unconfirm", "reqNo", reqNo, "reqType", "E", "containerNo", ct, "optional1", "", "remarks", "redo");
        assertTrue(page, page.contains("提交成功"));
        assertEquals("redo", value("SELECT REMARKS FROM YMS_EQUIPMENT_RECEIPT WHERE REQ_NO=?", reqNo));
        page = b.get("YmsReceiptCtrl?action_flag=query&page=1&reqType=E&reqNo=" + reqNo);
        assertTrue(page, page.contains(reqNo));
    }

    @Test
    public void vehicleBoardFreesVehicles() throws Exception {
        Browser b = admin();
        String v = "VB" + ct().substring(4);
        // The vehicle starts at status H, so the board is expected to list it.
        exec("INSERT INTO GEN_VEHICLES (VEHICLE_NO, STATUS, VEHICLE_TYPE, SELF_OWN) VALUES (?, 'H', 'T', 'Y')", v);
        assertTrue(b.get("YmsReceiptCtrl?action_flag=plat").contains(v));
        // dofree sets each vehicle in checkList back to N.
        String page = b.post("YmsReceiptCtrl", "action_flag", "dofree", "checkList", v);
        assertEquals("N", value("SELECT STATUS FROM GEN_VEHICLES WHERE VEHICLE_NO=?", v));
        assertTrue(page, page.contains(v));
        assertTrue(b.get("YmsReceiptCtrl?action_flag=getVehicle").contains(v));
    }

    @Test
    public void containerLookUpAndMethod() throws Exception {
        Browser b = admin();
        // A confirmed export receipt for this container exists before any look-up.
        String ct = GateCtrlTest.ct(), reqNo = receipt(b, ct, true);
        exec("INSERT INTO YMS_CONTAINER_CURRENT (CONTAINER_NO, CY_NO, FE_STATUS) VALUES (?, 'A0101', 'F')", ct);
        // The company row is inserted or replaced by its key, so running again does not fail.
        exec("MERGE INTO GEN_COMPANY (COMPANY_ID, SHOT_NAME, CHN_NAME) KEY (COMPANY_ID) VALUES (91000011, 'FROM', 'FromCo')");
        // An import look-up shows the yard position and company name without an error.
        String page = b.post("YmsReceiptCtrl", "action_flag", "getCtInfo", "container_no", ct, "reqType", "I");
        assertTrue(page, page.contains("A0101") && page.contains("FromCo") && !page.contains("msg_err"));
        // An export look-up is refused because the container already has an unfinished receipt of
        // the same type.
        page = b.post("YmsReceiptCtrl", "action_flag", "getCtInfo", "container_no", ct, "reqType", "E");
        assertTrue(page, page.contains("该集装箱已有未完成的同类申请"));
        page = b.post("YmsReceiptCtrl", "action_flag", "getCtInfo", "container_no", "NONE0000000", "reqType", "I");
        assertTrue(page, page.contains("msg_err"));
        // A container with a size but no type or owner, placed in the yard, gives a warning
        // message rather than an error.
        String noOwner = ct();
        exec("INSERT INTO GEN_CONTAINER (CONTAINER_NO, CT_SIZE) VALUES (?, '20')", noOwner);
        exec("INSERT INTO YMS_CONTAINER_CURRENT (CONTAINER_NO, CY_NO, FE_STATUS) VALUES (?, 'A0102', 'E')", noOwner);
        page = b.post("YmsReceiptCtrl", "action_flag", "getCtInfo", "container_no", noOwner, "reqType", "I");
        assertTrue(page, page.contains("msg_exp"));
        page = b.get("YmsReceiptCtrl?action_flag=getCtMethod&reqNo=" + reqNo);
        assertTrue(page, page.contains(ct));
    }

    @Test
    public void printsAndDayReport() throws Exception {
        Browser b = admin();
        String ct = GateCtrlTest.ct(), reqNo = receipt(b, ct, true);
        // A damage record is added so the print is expected to carry its remark.
        exec("INSERT INTO YMS_CONTAINER_DAMAGED_HD (SEQ_ID, CONTAINER_NO, REMARKS) VALUES (SEQ_YMS_CONTAINER_DAMAGED.NEXTVAL, ?, 'dent')", ct);
        // The print uses the vehicle number given in the request and the receipts listed in
        // checkList.
        String page = b.get("YmsReceiptCtrl?action_flag=print&vehicleNo=VX1&checkList=" + reqNo);
        assertTrue(page, page.contains(ct) && page.contains("VX1") && page.contains("该柜有破损】dent"));
        page = b.get("YmsReceiptCtrl?action_flag=billPrint&reqNo=" + reqNo);
        assertTrue(page, page.contains("SimplePrintObj"));
        page = b.get("YmsReceiptCtrl?action_flag=atpPrint&reqNo1=" + reqNo + "&vehicleNo=VX2");
        assertTrue(page, page.contains(reqNo) && page.contains("VX2"));
        page = b.get("YmsReceiptCtrl?action_flag=dayRpt&io_type=E");
        // The day report returns a PDF, read here as text, so the page starts with "%PDF".
        assertTrue(page, page.startsWith("%PDF"));
        // An io_type of X gives an error message instead of a report.
        page = b.get("YmsReceiptCtrl?action_flag=dayRpt&io_type=X");
        assertTrue(page, page.contains("msg_err"));
    }
}
