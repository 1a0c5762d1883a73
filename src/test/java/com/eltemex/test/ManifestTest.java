/*
 * Runs bill-of-lading manifests through the web controller for import ("in") and export ("ex")
 * mode and checks the results in the BMS_ tables. fixtures() runs once before any test and stores
 * a fresh company and ship in the static fields co and ship. Every helper and every test relies on
 * those two ids, so the helpers only work after it has run. newManifest creates drafts through the
 * real form; form() supplies complete parameter sets for the follow-up actions; bill() writes
 * bills, cargo and containers straight into the database. The tests then cover state changes, crew
 * lists, containers, queries, printing and file upload.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;

/** Manifests (BmsManifestCtrl, BmsManifestAct, BmsManifestRptAct). */
public class ManifestTest extends WebTestSupport {
    /**
     * Ids of the company and ship made by fixtures(); every manifest in this class belongs to
     * them.
     */
    static String co, ship;
    /**
     * Counter that gives each newManifest call a different date; it is shared by all tests of the
     * class run.
     */
    static int day;

    @BeforeClass
    public static void fixtures() throws Exception {
        // The ids come from the clock, so reruns against the same database do not clash: n = 4321
        // gives company "743210" and ship "74321".
        long n = System.nanoTime() % 100000;
        co = "7" + n + "0";
        ship = "7" + n;
        exec("INSERT INTO GEN_COMPANY (COMPANY_ID, SHOT_NAME, CHN_NAME, ADDRESS) VALUES (?, ?, '舱单测试公司', '新港路1号')", co, "MT" + n);
        // The ship type is taken as the smallest shipType signal in GEN_DEFINE, so the insert
        // works without a hard-coded code.
        exec("INSERT INTO GEN_SHIP (SHIP_ID, CHN_NAME, ENG_NAME, COMPANY_ID, SHIP_TYPE) VALUES (?, '测试轮', 'TEST&CO', ?, (SELECT MIN(SIGNAL) FROM GEN_DEFINE WHERE DEF_TYPE='shipType'))", ship, co);
    }

    /** Saves a new manifest through the new page and returns its number. */
    static String newManifest(Browser b, String mod) throws Exception {
        String v = "V" + System.nanoTime();
        // day/18 is read before day++ raises the counter, so both parts use the same value: day 0
        // gives "2025-01-10", day 17 gives "2025-01-27" and day 18 gives "2025-02-10".
        String date = "2025-0" + (1 + day / 18) + "-" + (10 + day++ % 18);
        boolean in = mod.equals("in");
        String page = b.get("BmsManifestCtrl?action_flag=new&mod_status=" + mod);
        assertTrue(page, page.contains("value=\"newsave\""));
        page = b.post("BmsManifestCtrl", "action_flag", "newsave", "mod_status", mod, "manifest_type", in ? "I" : "E", "trade_type", "2",
            "voyage_no", v, "st_port_id", in ? "HKHKG" : "51890", "ar_port_id", in ? "51890" : "HKHKG", in ? "ar_date" : "st_date", date,
            "company_id", co, "ship_id", ship, "ship_ciq_no", "C01", "d_qty", "1", "t_qty", "0", "loading_place", "HK");
        String no = (String) value("SELECT MANIFEST_NO FROM BMS_MANIFEST_HD WHERE VOYAGE_NO=?", v);
        // A saved draft must come back as its edit page, which shows the new number and an updsave
        // button.
        assertTrue(page, no != null && page.contains(no) && page.contains("value=\"updsave\""));
        return no;
    }

    /**
     * Builds alternating name/value pairs for BmsManifestCtrl: the twelve fixed pairs come first
     * and the pairs in more follow them. With no extras, form(no, "in", "updsave") gives 24
     * strings, and manifest_type follows the mode.
     */
    static String[] form(String no, String mod, String flag, String... more) {
        String[] f = {"action_flag", flag, "mod_status", mod, "manifest_no", no, "manifest_type", mod.equals("in") ? "I" : "E", "trade_type", "2",
            "voyage_no", (String) null, "st_port_id", "HKHKG", "ar_port_id", "51890", "ar_date", "2025-03-01", "company_id", co, "ship_id", ship, "loading_place", "SHEKOU"};
        String[] all = new String[f.length + more.length];
        System.arraycopy(f, 0, all, 0, f.length);
        System.arraycopy(more, 0, all, f.length, more.length);
        return all;
    }

    /**
     * Attaches one bill with status D to the manifest, with one cargo line and one 20GP container.
     * dt is stored as the bill's DT_TYPE, which lets tests tell bills apart.
     */
    static void bill(String no, String bl, String ct, String dt) throws Exception {
        exec("INSERT INTO BMS_BILL_LADING (BL_NO, MANIFEST_NO, COMPANY_ID, SHIPPER, CONSIGNEE, DT_TYPE, TOTAL_PKGS, TOTAL_GW, STATUS) VALUES (?, ?, ?, 'S', 'C', ?, 5, 1000, 'D')", bl, no, co, dt);
        exec("INSERT INTO BMS_BL_CARGO_DT (BL_NO, SEQ_ID, GOODS_DESC, STAT_NO, PKGS_NUM, GROSS_WEIGHT) VALUES (?, 1, '布', '21', 5, 1000)", bl);
        exec("INSERT INTO GEN_CONTAINER (CONTAINER_NO, COMPANY_ID, CT_SIZE, CT_TYPE) VALUES (?, ?, '20', 'GP')", ct, co);
        exec("INSERT INTO BMS_BL_CONTAINERS_DT (BL_NO, SEQ, CONTAINER_NO) VALUES (?, 1, ?)", bl, ct);
    }

    static Object status(String no) throws Exception {
        return value("SELECT STATUS FROM BMS_MANIFEST_HD WHERE MANIFEST_NO=?", no);
    }

    @Test
    public void importAndExportManifestsGoThroughTheirStates() throws Exception {
        Browser b = admin();
        // The same order of states is checked for both modes: save, submit to S, confirm to Y,
        // then unconfirm.
        for (String mod : new String[] {"in", "ex"}) {
            String no = newManifest(b, mod);
            String page = b.post("BmsManifestCtrl", form(no, mod, "updsave"));
            assertEquals("SHEKOU", value("SELECT LOADING_PLACE FROM BMS_MANIFEST_HD WHERE MANIFEST_NO=?", no));
            b.post("BmsManifestCtrl", form(no, mod, "submit"));
            assertEquals("S", status(no));
            page = b.post("BmsManifestCtrl", form(no, mod, "confirm"));
            assertEquals("Y", status(no));
            // A confirmed manifest must no longer show the updsave button.
            assertTrue(page, page.contains(no) && !page.contains("updsave"));
            page = b.get("BmsManifestCtrl?action_flag=popview&mod_status=" + mod + "&manifest_no=" + no);
            assertTrue(page, page.contains("SHEKOU"));
            page = b.get("BmsManifestCtrl?action_flag=unconfirmedit&mod_status=" + mod + "&manifest_no=" + no);
            assertTrue(page, page.contains("value=\"unconfirm\""));
            page = b.post("BmsManifestCtrl", form(no, mod, "unconfirm"));
            page = b.get("BmsManifestCtrl?action_flag=popview&mod_status=" + mod + "&manifest_no=" + no);
            // After an unconfirm, the popup must show a log row with admin followed by a timestamp
            // that starts with "20".
            assertTrue(page, page.contains("<td>反确认</td><td>admin 20"));
        }
        String no = newManifest(b, "in");
        // The first delete only marks the manifest N; the second delete of the same number removes
        // the row, so status() then returns null.
        b.post("BmsManifestCtrl", "action_flag", "delete", "mod_status", "in", "itmCheck", no);
        assertEquals("N", status(no));
        b.post("BmsManifestCtrl", "action_flag", "delete", "mod_status", "in", "itmCheck", no);
        assertEquals(null, status(no));
    }

    @Test
    public void stateRulesAndUnknownNumbersAreReported() throws Exception {
        Browser b = admin();
        String no = newManifest(b, "ex");
        // The draft is confirmed directly, so the submit that follows must be refused and the
        // status must stay Y.
        b.post("BmsManifestCtrl", form(no, "ex", "confirm"));
        String page = b.post("BmsManifestCtrl", form(no, "ex", "submit"));
        assertTrue(page, page.contains("只有草稿状态的舱单才能提交"));
        assertEquals("Y", status(no));
        page = b.get("BmsManifestCtrl?action_flag=view&mod_status=ex&manifest_no=NOSUCH");
        assertTrue(page, page.contains("msg_err"));
    }
    @Test
    public void crewListsAreEditedCopiedAndDeleted() throws Exception {
        Browser b = admin();
        String no = newManifest(b, "in"), no2 = newManifest(b, "in");
        String page = b.get("BmsManifestCtrl?action_flag=updateHR&manifest_no=" + no + "&ship_id=" + ship);
        assertTrue(page, page.contains("value=\"saveHR\""));
        page = b.post("BmsManifestCtrl", "action_flag", "saveHR", "manifest_no", no, "ship_id", ship, "crew", "张三", "duty", "0", "crew", "李四", "duty", "1", "crew", "", "duty", "");
        // The answer page must list no2, the other manifest of the same ship, which the copy below
        // uses as its target.
        assertTrue(page, page.contains("李四") && page.contains(no2));
        page = b.post("BmsManifestCtrl", "action_flag", "copyHR", "source_manifest_no", no, "manifest_no", no2);
        assertEquals(2, count("SELECT COUNT(*) FROM BMS_MANIFEST_HR_DT WHERE MANIFEST_NO=?", no2));
        // The delete link carries the crew name GBK-encoded, and it has to match the link that the
        // page itself rendered.
        String link = "BmsManifestCtrl?action_flag=deleteHR&manifest_no=" + no2 + "&crew=" + URLEncoder.encode("李四", "GBK");
        assertTrue(page, page.contains(link));
        b.get(link);
        assertEquals("[{CREW=张三}]", rows("SELECT CREW FROM BMS_MANIFEST_HR_DT WHERE MANIFEST_NO=?", no2).toString());
    }

    @Test
    public void containersAndBillsOfAManifest() throws Exception {
        Browser b = admin();
        // k is the manifest number without its first two characters and serves as a per-manifest
        // suffix for the bill and container numbers.
        String no = newManifest(b, "in"), k = no.substring(2), ct1 = "MTCU" + k, ct2 = "MTDU" + k;
        // The two bills get different DT_TYPE values, F and E.
        bill(no, "BL1" + k, ct1, "F");
        bill(no, "BL2" + k, ct2, "E");
        for (String f : new String[] {"viewCt", "viewCt_in", "viewCt_ex"}) {
            String page = b.get("BmsManifestCtrl?action_flag=" + f + "&mod_status=in&manifest_no=" + no);
            // Each of the three container views must show ct1 with its count "(1)" and list the
            // second bill.
            assertTrue(f + page, page.contains(ct1 + "(1)") && page.contains("BL2" + k));
        }
        for (String x : new String[] {"in", "ex"}) {
            // The _All variants take a list of numbers written as a parenthesised, quoted list,
            // here holding one manifest.
            String page = b.post("BmsManifestCtrl", "action_flag", "viewCt_" + x + "_All", "manifestNoList_" + x + "_All", "('" + no + "')");
            assertTrue(page, page.contains(ct2 + "(1)"));
        }
        String page = b.get("BmsManifestCtrl?action_flag=checkNo&mod_status=in&manifest_no=" + no);
        assertTrue(page, page.contains(ct1));
        b.post("BmsManifestCtrl", "action_flag", "cancelBL", "mod_status", "in", "manifest_no", no, "itmCheck", "BL2" + k);
        // Cancelling a bill sets its status to C and clears its MANIFEST_NO; it does not delete
        // the row.
        assertEquals("C", value("SELECT STATUS FROM BMS_BILL_LADING WHERE BL_NO=? AND MANIFEST_NO IS NULL", "BL2" + k));
        page = b.post("BmsManifestCtrl", "action_flag", "updCtNo", "ip_manifest_no", no, "ar_date", "2025-01-01", "old_ct_no", ct1, "new_ct_no", "MTEU" + k);
        // updCtNo renames the container in place, so the bill link now points to the new number.
        assertEquals("BL1" + k, value("SELECT BL_NO FROM BMS_BL_CONTAINERS_DT WHERE CONTAINER_NO=?", "MTEU" + k));
        // An empty old container number must be refused with the missing-data message.
        page = b.post("BmsManifestCtrl", "action_flag", "updCtNo", "ip_manifest_no", no, "old_ct_no", "", "new_ct_no", "X");
        assertTrue(page, page.contains("缺少必要的数据"));
        page = b.get("BmsManifestCtrl?action_flag=operate&mod_status=in&manifest_no=" + no);
        assertTrue(page, page.contains("MTEU" + k));
        // Opening the operate page must create exactly one operation request with the manifest as
        // voucher.
        assertEquals(1, count("SELECT COUNT(*) FROM YMS_OPERATE_REQ WHERE VOUCHER_NO=?", no));
    }

    @Test
    public void queriesListTheManifests() throws Exception {
        Browser b = admin();
        String in = newManifest(b, "in"), ex = newManifest(b, "ex");
        // An empty mod_status must list manifests of both modes for the company.
        String page = b.post("BmsManifestCtrl", "action_flag", "query", "mod_status", "", "company_id", co);
        assertTrue(page, page.contains(in) && page.contains(ex));
        page = b.post("BmsManifestCtrl", "action_flag", "light_query", "mod_status", "ex", "manifest_no", ex);
        // A search by exact number must give one matching manifest on a single page.
        assertTrue(page, page.contains(ex) && !page.contains(in) && page.contains("共 1 页"));
        page = b.post("BmsManifestCtrl", "action_flag", "light_query1", "mod_status", "in", "company_id", co);
        assertTrue(page, page.contains(in));
        page = b.post("BmsManifestCtrl", "action_flag", "light_query1", "mod_status", "ex", "company_id", co, "manifest_type", "E");
        assertTrue(page, page.contains(ex) && !page.contains(in));
    }

    @Test
    public void printingAndExports() throws Exception {
        Browser b = admin();
        String no = newManifest(b, "ex"), k = no.substring(2);
        bill(no, "BLP" + k, "MTPU" + k, "F");
        String page = b.get("BmsManifestCtrl?action_flag=print&mod_status=ex&manifest_no=" + no);
        assertTrue(page, page.contains("BLP" + k) && page.contains("测试轮"));
        page = b.get("BmsManifestCtrl?action_flag=ciqprint&manifest_no=" + no);
        assertTrue(page, page.contains("value=\"mprint\""));
        page = b.post("BmsManifestCtrl", "action_flag", "mprint", "manifest_no", no, "ciq_voyage_no", "CQ9");
        assertTrue(page, page.contains("CQ9") && page.contains("BLP" + k));
        for (String f : new String[] {"manifestExport", "ctIORptByIn"}) {
            page = b.post("BmsManifestCtrl", "action_flag", f, "manifest_no", no, "file_format", "xls");
            // The xls exports must be non-HTML files with status 200. NUL characters are stripped
            // first so that a text search can find the bill number in the binary content.
            assertTrue(f + page, b.status == 200 && !page.contains("<html") && page.replace("\0", "").contains("BLP" + k));
        }
        page = b.get("BmsManifestCtrl?action_flag=exportTxt&manifest_no=" + no);
        // The text export must begin with the <CABIN> tag and hold the ship's Chinese name and the
        // ship_ciq_no C01 set by newManifest.
        assertTrue(page, page.startsWith("<CABIN>") && page.contains("||测试轮||") && page.contains("<CONTA>C01||") && page.contains("MTPU" + k));
    }
    @Test
    public void ciqPrintAndExportKeepTheChosenBillsWhole() throws Exception {
        Browser b = admin();
        String no = newManifest(b, "in"), k = no.substring(2), ct2 = "MCBU" + k;
        b.post("BmsBillLadingCtrl", "action_flag", "newsave", "mod_status", "in", "manifest_no", no, "bl_no", "CA" + k, "company_id", co,
            "shipper", "S", "s_address", "Xingang Road 1, East Gate Warehouse Yard", "total_pkgs", "10", "total_gw", "2000",
            "goods_desc", "布匹", "marks_num", "N/M", "pkgs_num", "10", "pkgs_type", "箱", "gross_wt", "2000", "net_wt", "1900", "measurement", "5", "stat_no", "21",
            "container_no", "MCAU" + k, "seal_no", "S1", "ct_size", "20", "ct_type", "GP", "container_no", ct2, "seal_no", "S2", "ct_size", "20", "ct_type", "GP");
        // Bill CB is added through BillLadingTest's save helper, so the manifest has two bills
        // that dt_type can tell apart.
        BillLadingTest.save(b, "in", no, "CB" + k, "");
        // Filtering by dt_type O must show only CB, and G only CA.
        String page = b.post("BmsManifestCtrl", "action_flag", "mprint", "manifest_no", no, "company_id", co, "dt_type", "O");
        assertTrue(page, page.contains("CB" + k) && !page.contains("CA" + k));
        page = b.post("BmsManifestCtrl", "action_flag", "mprint", "manifest_no", no, "company_id", co, "dt_type", "G");
        assertTrue(page, page.contains("CA" + k) && !page.contains("CB" + k));
        // A company id that matches nothing must give an empty print that still has its header.
        page = b.post("BmsManifestCtrl", "action_flag", "mprint", "manifest_no", no, "company_id", "1" + co);
        assertTrue(page, page.contains("类型 </p>") && !page.contains("CA" + k) && !page.contains("CB" + k));
        // With sAddress Y the export must contain the shipper address and CA's second container.
        page = b.post("BmsManifestCtrl", "action_flag", "manifestExport", "manifest_no", no, "dt_type", "G", "sAddress", "Y", "file_format", "xls");
        assertTrue(page, page.replace("\0", "").contains(ct2) && page.replace("\0", "").contains("Warehouse Yard"));
    }

    @Test
    public void uploadImportsAManifestFileAndBuildsTheCiqText() throws Exception {
        Browser b = admin();
        // k is at most seven digits, so the day in shipDate below is 2 to 8; for k "1234567" the
        // length is 7 and the date is "2024-02-08".
        String k = String.valueOf(System.nanoTime() % 10000000), v = "UV" + k;
        String page = b.get("BmsManifestCtrl?action_flag=uploadPage&mod_status=in");
        assertTrue(page, page.contains("action_flag=import"));
        // A one-bill upload file made of a HEAD block, an ORDER block and a CONTA block nested
        // inside it, with fields separated by "||".
        String file = "<HEAD>C02||" + v + "</HEAD>\n<ORDER>C02||" + v + "||船||1||UBL" + k + "||收货人||发货人||x||x||HK||x||布||10||箱||3||唛头||2||500"
            + "<CONTA>C02||" + v + "||UBL" + k + "||1||UPLU" + k + "||20GP||S1</CONTA></ORDER>";
        // The upload is encoded as GBK, and the import must create the manifest, its bill with the
        // consignee and the container with size 20.
        page = b.upload("BmsManifestCtrl?action_flag=import&mod_status=in", "file", "m.txt", file.getBytes("GBK"),
            "manifestType", "I", "companyId", co, "shipId", ship, "shipDate", "2024-02-0" + (1 + k.length() % 8), "portId", "HKHKG");
        assertTrue(page, page.contains("舱单导入成功"));
        String no = (String) value("SELECT MANIFEST_NO FROM BMS_MANIFEST_HD WHERE VOYAGE_NO=?", v);
        assertEquals("收货人", value("SELECT CONSIGNEE FROM BMS_BILL_LADING WHERE BL_NO=? AND MANIFEST_NO=?", "UBL" + k, no));
        assertEquals("20", value("SELECT CT_SIZE FROM GEN_CONTAINER WHERE CONTAINER_NO=?", "UPLU" + k));
        // A file without a HEAD block must be refused as the wrong format.
        page = b.upload("BmsManifestCtrl?action_flag=import&mod_status=in", "file", "m.txt", "no head".getBytes(), "shipId", ship);
        assertTrue(page, page.contains("文件格式不符"));
        // The value 3 is turned into 3.5 and the bill prefix is changed to FBL, so this refusal
        // cannot come from the bill already existing.
        page = b.upload("BmsManifestCtrl?action_flag=import&mod_status=in", "file", "m.txt", file.replace("||3||", "||3.5||").replace("UBL", "FBL").getBytes("GBK"),
            "manifestType", "I", "companyId", co, "shipId", ship, "shipDate", "2024-02-0" + (1 + k.length() % 8), "portId", "HKHKG");
        assertTrue(page, page.contains("文件格式不符"));
        page = b.upload("BmsManifestCtrl?action_flag=import&mod_status=in", "file", "m.txt", file.getBytes("GBK"),
            "manifestType", "I", "companyId", co, "shipId", ship, "shipDate", "2024-02-0" + (1 + k.length() % 8), "portId", "HKHKG");
        // Uploading the same file again must be refused and name the manifest that already holds
        // the bill.
        assertTrue(page, page.contains("提单已存在于其他舱单中:" + no + ":UBL" + k));
        // As export, with new bill numbers, the import must check that the container is in the
        // yard; UPLU was never placed there.
        page = b.upload("BmsManifestCtrl?action_flag=import&mod_status=ex", "file", "m.txt", file.replace("UBL", "XBL").getBytes("GBK"),
            "manifestType", "E", "companyId", co, "shipId", ship, "shipDate", "2024-03-01", "portId", "HKHKG");
        assertTrue(page, page.contains("集装箱不在场内或状态不符:UPLU" + k));
        // The CIQ text is shown HTML-escaped in a page and must carry the voyage number CV1 given
        // in the request.
        page = b.get("BmsManifestCtrl?action_flag=upload2CIQ&manifest_no=" + no + "&ciq_voyage_no=CV1");
        assertTrue(page, page.contains("&lt;HEAD&gt;C02||") && page.contains("||CV1||") && page.contains("UPLU" + k) && page.contains("name=\"ciq_voyage_no\""));
        // A single uploadCount call must bring UPLOAD_COUNT to 1.
        b.get("BmsManifestCtrl?action_flag=uploadCount&manifest_no=" + no);
        assertEquals(1, count("SELECT UPLOAD_COUNT FROM BMS_MANIFEST_HD WHERE MANIFEST_NO=?", no));
        page = b.get("BmsManifestCtrl?action_flag=getCiqDlStr&ship=C02&voyage_no=" + v);
        assertTrue(page, page.contains("downloadCabin.asp?user=") && page.contains("检验检疫服务器"));
    }
}
