/*
 * Drives the proxy-request controller through a logged-in browser session and checks both the
 * rendered pages and the rows written to the database. A class-level setup seeds one company, one
 * import manifest with one bill of lading, and two 40' HQ containers standing in the yard as
 * empty. All tests share these rows. form assembles the header fields that save, update and submit
 * posts need, and tests append detail rows as repeated name/value pairs. The longest test follows
 * one container request from bill lookup through save, update, confirmation, print and submit,
 * then into the yard operation it creates, and finishes that operation.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Proxy requests (BmsProxyReqCtrl). */
public class ProxyTest extends WebTestSupport {

    /**
     * Runs once per class, so every test sees the same company 91211, bill PRX-BL1 and two
     * containers. Tests that flip a container's FE_STATUS change it for any test that runs later.
     */
    @BeforeClass
    public static void data() throws Exception {
        exec("INSERT INTO GEN_COMPANY (COMPANY_ID, CHN_NAME, SHOT_NAME, CONTACT, PHONE_NO) VALUES (91211, '代理货主', 'PRX', '张三', '5550001')");
        exec("INSERT INTO BMS_MANIFEST_HD (MANIFEST_NO, MANIFEST_TYPE, COMPANY_ID) VALUES ('XI-PRX', 'I4', 91211)");
        exec("INSERT INTO BMS_BILL_LADING (BL_NO, MANIFEST_NO, COMPANY_ID, CONSIGNEE) VALUES ('PRX-BL1', 'XI-PRX', 91211, '收货人甲')");
        for (int i = 1; i <= 2; i++) {
            // The loop counter gives container numbers PRXU0000001 and PRXU0000002.
            exec("INSERT INTO GEN_CONTAINER (CONTAINER_NO, CT_SIZE, CT_TYPE) VALUES (?, '40', 'HQ')", "PRXU000000" + i);
            // The yard slot is built in SQL by concatenating 'PA0' with the counter, giving PA01
            // and PA02. The print check in the first test looks for PA01.
            exec("INSERT INTO YMS_CONTAINER_CURRENT (CONTAINER_NO, CY_NO, FE_STATUS) VALUES (?, 'PA0' || ?, 'E')", "PRXU000000" + i, i);
        }
    }

    /**
     * Returns one flat array of alternating names and values. Twelve fixed header pairs come
     * first: status D, import direction, bill PRX-BL1 and shipper 91211. The caller's pairs
     * follow. An empty reqNo asks the controller to create a new request.
     */
    private static String[] form(String flag, String reqNo, String type, String... rest) {
        String[] head = {"action_flag", flag, "reqNo", reqNo, "status", "D", "proxyType", type, "ioType", "I", "blNo", "PRX-BL1", "opaDate", "2026-04-01",
            "consigner", "委托甲", "contact", "李", "phoneNo", "1", "shipperId", "91211", "remarks", "r"};
        String[] all = new String[head.length + rest.length];
        System.arraycopy(head, 0, all, 0, head.length);
        // The extra pairs go after the header in the order given, so repeated names such as
        // containerNo line up into detail rows by position.
        System.arraycopy(rest, 0, all, head.length, rest.length);
        return all;
    }

    /**
     * Walks one container-type request from bill lookup to submit, and then through the yard
     * operation that submit generates.
     */
    @Test
    public void containerRequestGoesFromBillToSubmit() throws Exception {
        Browser b = admin();
        // The new-request form for container/import lists request type 2 as an option.
        assertTrue(b.get("BmsProxyReqCtrl?action_flag=new&proxyType=C&ioType=I").contains("<option value=\"2\">货柜场装</option>"));
        assertTrue(b.get("BmsProxyReqCtrl?action_flag=open").contains("action_flag=classOpen&proxyType=C&ioType=I"));
        // An empty company_id makes the lookup go by bill number alone. The page must carry the
        // bill's company name, its id 91211 and the consignee.
        String page = b.post("BmsProxyReqCtrl", "action_flag", "getBL", "proxyType", "C", "ioType", "I", "blNo", "PRX-BL1", "company_id", "");
        assertTrue(page, page.contains("代理货主") && page.contains("value=\"91211\"") && page.contains("收货人甲"));
        // Three detail groups are posted and the third is all blanks. The count of 2 asserted
        // below shows that a fully blank row is not stored.
        page = b.post("BmsProxyReqCtrl", form("save", "", "C", "containerNo", "PRXU0000001", "goodsDesc", "布", "reqQty", "10", "opaUnit", "1", "reqType", "1", "c_fare", "",
            "containerNo", "PRXU0000002", "goodsDesc", "纱", "reqQty", "5", "opaUnit", "1", "reqType", "2", "c_fare", "", "containerNo", "", "goodsDesc", "", "reqQty", "", "opaUnit", "", "reqType", "", "c_fare", ""));
        // The request number is assigned by the server, so it is read back by bill and proxy type.
        String reqNo = (String) value("SELECT REQ_NO FROM BMS_PROXY_REQ WHERE BL_NO='PRX-BL1' AND PROXY_TYPE='C'");
        assertTrue(page, page.contains(reqNo) && page.contains("PRXU0000002") && page.contains("HQ") && page.contains("保存成功"));
        assertEquals(2, count("SELECT COUNT(*) FROM BMS_PROXY_CONTAINER_DT WHERE REQ_NO=?", reqNo));
        // The update raises the first row's quantity from 10 to 12, sets its fare to 30 and
        // changes the second row's unit to 2.
        b.post("BmsProxyReqCtrl", form("update", reqNo, "C", "containerNo", "PRXU0000001", "goodsDesc", "布", "reqQty", "12", "opaUnit", "1", "reqType", "1", "c_fare", "30",
            "containerNo", "PRXU0000002", "goodsDesc", "纱", "reqQty", "5", "opaUnit", "2", "reqType", "2", "c_fare", ""));
        assertEquals("30", value("SELECT C_FARE FROM BMS_PROXY_CONTAINER_DT WHERE REQ_NO=? AND CONTAINER_NO='PRXU0000001'", reqNo));
        page = b.get("BmsProxyReqCtrl?action_flag=classOpen&proxyType=C&ioType=I");
        assertTrue(page, page.contains("reqNo=" + reqNo));
        page = b.post("BmsProxyReqCtrl", "action_flag", "query", "reqNo", reqNo, "containerNo", "PRXU0000002", "proxyType", "C", "page", "1");
        assertTrue(page, page.contains("reqNo=" + reqNo));
        // Called with ioType=I, the stored direction becomes E. The later submit therefore passes
        // ioType=E.
        b.get("BmsProxyReqCtrl?action_flag=changeIoType&reqNo=" + reqNo + "&ioType=I&status=D");
        assertEquals("E", value("SELECT IO_TYPE FROM BMS_PROXY_REQ WHERE REQ_NO=?", reqNo));
        page = b.get("BmsProxyReqCtrl?action_flag=detail&reqNo=" + reqNo);
        assertTrue(page, page.contains("action_flag\" value=\"opaConfirm"));
        // seq/opaQty/opaUnit triples are posted twice, for rows 0 and 1, with confirmed quantities
        // 11 and 4. The SUM below checks 11 + 4 = 15.
        b.post("BmsProxyReqCtrl", "action_flag", "opaConfirm", "reqNo", reqNo, "proxyType", "C", "remarks", "完成", "seq", "0", "opaQty", "11", "opaUnit", "1", "seq", "1", "opaQty", "4", "opaUnit", "1");
        assertEquals(15, count("SELECT SUM(OPA_QTY) FROM BMS_PROXY_CONTAINER_DT WHERE REQ_NO=?", reqNo));
        page = b.get("BmsProxyReqCtrl?action_flag=print&checkList=" + reqNo + "&proxyType=C");
        // The box count 17 is the updated requested quantities, 12 + 5. PA01 is the yard slot
        // seeded for the first container.
        assertTrue(page, page.contains("箱量 17") && page.contains("PA01") && page.contains("拆柜装车/入仓"));
        assertTrue(b.get("BmsProxyReqCtrl?action_flag=detail_for_fare&reqNo=" + reqNo + "&ct_Lst=x").contains(reqNo));
        // Submit moves the request to status A and creates a yard operation request whose voucher
        // is this request number, with both containers on it.
        page = b.get("BmsProxyReqCtrl?action_flag=submit&list=Y&checkSubmit=" + reqNo + "&proxyType=C&ioType=E");
        assertTrue(page, page.contains("reqNo=" + reqNo));
        assertEquals("A", value("SELECT STATUS FROM BMS_PROXY_REQ WHERE REQ_NO=?", reqNo));
        assertEquals(2, count("SELECT COUNT(*) FROM YMS_OPERATE_CONTAINER C, YMS_OPERATE_REQ R WHERE C.REQ_NO=R.REQ_NO AND R.VOUCHER_NO=?", reqNo));
        // The operation request number is "OM" plus today's yyMMdd followed by four more
        // characters. The SQL strips those last four before comparing.
        assertEquals("OM" + new java.text.SimpleDateFormat("yyMMdd").format(new java.util.Date()),
            value("SELECT SUBSTR(REQ_NO, 1, LENGTH(REQ_NO) - 4) FROM YMS_OPERATE_REQ WHERE VOUCHER_NO=?", reqNo));
        // Deleting a request that has already been submitted is refused, and the page shows the
        // failure message.
        page = b.get("BmsProxyReqCtrl?action_flag=delete&checkList=" + reqNo + "&proxyType=C");
        assertTrue(page, page.contains("代操作申请单删除失败"));
        // the yard registers each move under its operation type; finishing sets empty (1) or full (2)
        String opa = (String) value("SELECT REQ_NO FROM YMS_OPERATE_REQ WHERE VOUCHER_NO=?", reqNo);
        // Creates yard zone P9 (2 blocks, 2 lines, 3 tiers) so both containers have a place to be
        // registered into.
        b.post("YmsCyZoneCtrl", "action_flag", "save", "zone_no", "P9", "zone_desc", "区P9", "block_num", "2", "line_num", "2", "tier_num", "3");
        // The states are set opposite to the ones the assertions below expect for the first
        // container. The final E for PRXU0000001 therefore comes from finish and not from this
        // call.
        b.get("BmsProxyReqCtrl?action_flag=changeCtFe&container_no=PRXU0000001&fe_status=F");
        b.get("BmsProxyReqCtrl?action_flag=changeCtFe&container_no=PRXU0000002&fe_status=E");
        b.post("OperateReqCtrl", "action_flag", "assign", "req_no", opa, "req_type", "M", "voucher_no", reqNo, "remarks", "");
        // Each container is registered into P9 under a different operation type. Afterwards no
        // operation container may lack an actual yard slot.
        b.post("YmsCyMainCtrl", "action_flag", "regCy", "ct_no", "PRXU0000001", "from_cy_no", "", "cy_no", "P9", "opa_type", "拆柜装车/入仓");
        b.post("YmsCyMainCtrl", "action_flag", "regCy", "ct_no", "PRXU0000002", "from_cy_no", "", "cy_no", "P9", "opa_type", "货柜场装");
        assertEquals(0, count("SELECT COUNT(*) FROM YMS_OPERATE_CONTAINER WHERE REQ_NO=? AND A_CY_NO IS NULL", opa));
        page = b.post("OperateReqCtrl", "action_flag", "finish", "req_no", opa, "req_type", "M", "voucher_no", reqNo, "remarks", "");
        assertTrue(page, page.contains("作业已完成"));
        // One container must end empty and the other full. MIN/MAX over the two rows gives "E F"
        // only then.
        assertEquals("E F", value("SELECT MIN(FE_STATUS)||' '||MAX(FE_STATUS) FROM YMS_CONTAINER_CURRENT WHERE CONTAINER_NO IN ('PRXU0000001', 'PRXU0000002')"));
        assertEquals("E", value("SELECT FE_STATUS FROM YMS_CONTAINER_CURRENT WHERE CONTAINER_NO='PRXU0000001'"));
    }

    /**
     * Bulk requests carry a single quantity and no container rows. Two are created, one is
     * submitted with a changed quantity, and the other is deleted.
     */
    @Test
    public void bulkRequestsAreSubmittedOrDeleted() throws Exception {
        Browser b = admin();
        String page = b.get("BmsProxyReqCtrl?action_flag=new&proxyType=B&ioType=I");
        assertTrue(page, page.contains("name=\"opaQty\"") && page.contains("option value=\"L\""));
        // Two saves with an empty reqNo create two separate requests. Their goods descriptions
        // differ only by the loop index.
        for (int i = 0; i < 2; i++) b.post("BmsProxyReqCtrl", form("save", "", "B", "reqType", "", "goodsDesc", "散货" + i, "opaQty", "5"));
        // MIN and MAX over the request numbers tell the two new requests apart.
        String r1 = (String) value("SELECT MIN(REQ_NO) FROM BMS_PROXY_REQ WHERE GOODS_DESC LIKE '散货%'");
        String r2 = (String) value("SELECT MAX(REQ_NO) FROM BMS_PROXY_REQ WHERE GOODS_DESC LIKE '散货%'");
        // Submitting r1 with quantity 6 also rewrites the stored quantity, which was saved as 5.
        page = b.post("BmsProxyReqCtrl", form("submit", r1, "B", "reqType", "", "goodsDesc", "散货0", "opaQty", "6"));
        assertTrue(page, page.contains(r1) && page.contains("散货0"));
        assertEquals("A", value("SELECT STATUS FROM BMS_PROXY_REQ WHERE REQ_NO=?", r1));
        // count reads the single OPA_QTY value as a number.
        assertEquals(6, count("SELECT OPA_QTY FROM BMS_PROXY_REQ WHERE REQ_NO=?", r1));
        page = b.get("BmsProxyReqCtrl?action_flag=print&checkList=" + r1 + "&proxyType=B");
        assertTrue(page, page.contains("散货0"));
        page = b.get("BmsProxyReqCtrl?action_flag=delete&checkList=" + r2 + "&proxyType=B&ioType=I");
        // After the delete, the page must show success, carry no link to r2, and keep a list link
        // with the same proxy type and direction.
        assertTrue(page, page.contains("删除成功") && !page.contains("reqNo=" + r2) && page.contains("proxyType=B&ioType=I\">"));
        assertEquals(0, count("SELECT COUNT(*) FROM BMS_PROXY_REQ WHERE REQ_NO=?", r2));
    }

    /**
     * A confirmation whose unit is left blank must still store the quantity and not end on the
     * system-error page.
     */
    @Test
    public void quantityWithoutUnitIsConfirmed() throws Exception {
        Browser b = admin();
        b.post("BmsProxyReqCtrl", "action_flag", "save", "reqNo", "", "status", "D", "proxyType", "C", "ioType", "I", "blNo", "PRX-BL9", "opaDate", "2026-04-02",
            "consigner", "委托乙", "contact", "王", "phoneNo", "2", "shipperId", "91211", "remarks", "",
            "containerNo", "PRXU0000001", "goodsDesc", "麻", "reqQty", "3", "opaUnit", "1", "reqType", "1", "c_fare", "");
        String reqNo = (String) value("SELECT REQ_NO FROM BMS_PROXY_REQ WHERE BL_NO='PRX-BL9'");
        // The detail sequence is read from the table rather than assumed, because this request's
        // single row is posted back by its stored SEQ.
        String seq = value("SELECT SEQ FROM BMS_PROXY_CONTAINER_DT WHERE REQ_NO=?", reqNo).toString();
        String page = b.post("BmsProxyReqCtrl", "action_flag", "opaConfirm", "reqNo", reqNo, "proxyType", "C", "remarks", "", "seq", seq, "opaQty", "3", "opaUnit", "");
        assertTrue(page, page.contains(reqNo) && !page.contains("系统错误"));
        // NVL turns a null quantity into 0, so a quantity that was not stored fails the expected
        // 3.
        assertEquals(3, count("SELECT NVL(OPA_QTY, 0) FROM BMS_PROXY_CONTAINER_DT WHERE REQ_NO=?", reqNo));
    }

    @Test
    public void bulkPrintShowsTheQuantity() throws Exception {
        Browser b = admin();
        b.post("BmsProxyReqCtrl", form("save", "", "B", "reqType", "", "goodsDesc", "件杂货", "opaQty", "7"));
        String reqNo = (String) value("SELECT REQ_NO FROM BMS_PROXY_REQ WHERE GOODS_DESC='件杂货'");
        String page = b.get("BmsProxyReqCtrl?action_flag=print&checkList=" + reqNo + "&proxyType=B");
        // The trailing space makes "箱量 7 " match a count of exactly 7, so a count such as 70 does
        // not pass.
        assertTrue(page, page.contains("箱量 7 "));
    }

    @Test
    public void containerLookupAndFullEmptyChange() throws Exception {
        Browser b = admin();
        String page = b.get("BmsProxyReqCtrl?action_flag=getCtInfo&container_no=PRXU0000002");
        // The expected slot is whatever the yard table holds right now, because other tests may
        // have moved this container.
        assertTrue(page, page.contains((String) value("SELECT CY_NO FROM YMS_CONTAINER_CURRENT WHERE CONTAINER_NO='PRXU0000002'")));
        page = b.get("BmsProxyReqCtrl?action_flag=changeCtFe&container_no=PRXU0000002&fe_status=F");
        assertTrue(page, page.contains("处理完成"));
        assertEquals("F", value("SELECT FE_STATUS FROM YMS_CONTAINER_CURRENT WHERE CONTAINER_NO='PRXU0000002'"));
        // PRXU0000009 was never seeded, so the lookup reports the container as not in the yard.
        assertTrue(b.get("BmsProxyReqCtrl?action_flag=getCtInfo&container_no=PRXU0000009").contains("不在场"));
    }

    @Test
    public void unknownBillIsReported() throws Exception {
        String page = admin().post("BmsProxyReqCtrl", "action_flag", "getBL", "proxyType", "C", "ioType", "I", "blNo", "PRX-NONE", "company_id", "");
        // An unknown bill still renders the form with a save action, next to the no-data message.
        assertTrue(page, page.contains("没有找到相关数据") && page.contains("action_flag\" value=\"save"));
    }
}
