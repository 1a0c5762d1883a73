/*
 * Runs the bill-of-lading screens against manifests made by ManifestTest: create, edit, copy,
 * renumber, delete, pass, view, print, query, and building and uploading a message text to an FTP
 * server. A suffix k, taken from the clock once per class, keeps bill and container numbers apart
 * between runs. The save helpers fill every form field with fixed cargo values, so each test
 * varies only the manifest, bill, container, size and type. The upload test starts an embedded
 * Apache FtpServer on a free port and publishes its port and login as system properties before
 * posting the upload.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.BeforeClass;
import org.junit.Test;

/** Bills of lading (BmsBillLadingCtrl, BmsBillLadingAct). */
public class BillLadingTest extends WebTestSupport {
    /**
     * Set once in class setup and appended to every bill and container number made here.
     */
    static String k;

    @BeforeClass
    public static void fixtures() throws Exception {
        // ManifestTest's class setup runs first because the tests here use its newManifest helper
        // and its company ID co.
        ManifestTest.fixtures();
        // The remainder keeps only the clock's last six decimal digits, so the suffixes stay
        // short.
        k = String.valueOf(System.nanoTime() % 1000000);
    }

    /**
     * Defaults to a 20-foot GP container.
     */
    static String save(Browser b, String mod, String no, String bl, String ct) throws Exception {
        return save(b, mod, no, bl, ct, "20", "GP");
    }

    /**
     * The seal number is "S" plus the bill number and the owner is left empty; the page returned
     * by newsave is handed back for the caller to check.
     */
    static String save(Browser b, String mod, String no, String bl, String ct, String size, String type) throws Exception {
        return b.post("BmsBillLadingCtrl", "action_flag", "newsave", "mod_status", mod, "manifest_no", no, "bl_no", bl, "company_id", ManifestTest.co,
            "shipper", "发货人", "consignee", "收货人", "total_pkgs", "10", "total_gw", "2000", "tpkgs_type", "箱",
            "goods_desc", "布匹", "marks_num", "N/M", "pkgs_num", "10", "pkgs_type", "箱", "gross_wt", "2000", "net_wt", "1900", "measurement", "5", "stat_no", "21",
            "container_no", ct, "seal_no", "S" + bl, "ct_owner", "", "ct_size", size, "ct_type", type);
    }

    @Test
    public void billsAreCreatedEditedCopiedRenumberedAndDeleted() throws Exception {
        Browser b = admin();
        String no = ManifestTest.newManifest(b, "in"), bl = "IBL" + k, ct = "IBCU" + k;
        String page = b.get("BmsBillLadingCtrl?action_flag=new&mod_status=in&manifest_no=" + no + "&bl_no=" + bl);
        assertTrue(page, page.contains("value=\"newsave\"") && page.contains("舱单测试公司"));
        page = save(b, "in", no, bl, ct);
        assertTrue(page, page.contains("处理完成"));
        assertEquals("20", value("SELECT CT_SIZE FROM GEN_CONTAINER WHERE CONTAINER_NO=?", ct));
        // DT_TYPE is F while the bill has a container; after delCt below removes it, the same
        // column reads O.
        assertEquals("F", value("SELECT DT_TYPE FROM BMS_BILL_LADING WHERE BL_NO=? AND MANIFEST_NO=?", bl, no));
        page = b.get("BmsBillLadingCtrl?action_flag=update&mod_status=in&bl_no=" + bl);
        assertTrue(page, page.contains("value=\"updsave\"") && page.contains(ct) && page.contains("布匹"));
        // This updsave with saveType BACK sends only some fields, and the shipper and seal it
        // sends must both be stored.
        b.post("BmsBillLadingCtrl", "action_flag", "updsave", "saveType", "BACK", "mod_status", "in", "manifest_no", no, "bl_no", bl, "company_id", ManifestTest.co,
            "shipper", "新发货人", "container_no", ct, "seal_no", "S2", "ct_size", "20", "ct_type", "GP");
        assertEquals("新发货人", value("SELECT SHIPPER FROM BMS_BILL_LADING WHERE BL_NO=?", bl));
        assertEquals("S2", value("SELECT SEAL_NO FROM BMS_BL_CONTAINERS_DT WHERE BL_NO=?", bl));
        // Copying in export mode returns a new-save form that already holds the updated shipper.
        page = b.get("BmsBillLadingCtrl?action_flag=copy&mod_status=ex&bl_no=" + bl);
        assertTrue(page, page.contains("value=\"newsave\"") && page.contains("新发货人"));
        page = b.get("BmsBillLadingCtrl?action_flag=preNew&mod_status=in&bl_no=" + bl);
        assertTrue(page, page.contains("value=\"newsave\""));
        b.get("BmsBillLadingCtrl?action_flag=delCt&bl_no=" + bl + "&ct_no=" + ct);
        assertEquals("O", value("SELECT DT_TYPE FROM BMS_BILL_LADING WHERE BL_NO=?", bl));
        // The renumbered bill keeps its manifest and is recorded as submitted by admin with a
        // date.
        b.post("BmsBillLadingCtrl", "action_flag", "updBlNo", "old_bl_no", bl, "new_bl_no", bl + "N");
        assertEquals(no, value("SELECT MANIFEST_NO FROM BMS_BILL_LADING WHERE BL_NO=?", bl + "N"));
        assertEquals(1, count("SELECT COUNT(*) FROM BMS_BILL_LADING WHERE BL_NO=? AND SUBMIT_USER_ID='admin' AND SUBMIT_DATE IS NOT NULL", bl + "N"));
        // A bill in that state is expected to be refused deletion with the cannot-delete message.
        page = b.get("BmsBillLadingCtrl?action_flag=delBL&bl_no=" + bl + "N");
        assertTrue(page, page.contains("不能删除"));
        String pre = "PBL" + k;
        // A bill saved with an empty manifest number is listed by preBL with a preNew link, and
        // unlike the renumbered bill it can be deleted.
        save(b, "ex", "", pre, ct);
        page = b.post("BmsBillLadingCtrl", "action_flag", "preBL", "bl_no", pre);
        assertTrue(page, page.contains(pre) && page.contains("action_flag=preNew"));
        b.get("BmsBillLadingCtrl?action_flag=delBL&bl_no=" + pre);
        assertEquals(null, value("SELECT BL_NO FROM BMS_BILL_LADING WHERE BL_NO=?", pre));
        // An empty bl_no is expected to produce the missing-data message.
        page = b.get("BmsBillLadingCtrl?action_flag=delBL&bl_no=");
        assertTrue(page, page.contains("缺少必要的数据"));
    }

    @Test
    public void billsArePassedViewedPrintedAndQueried() throws Exception {
        Browser b = admin();
        String in = ManifestTest.newManifest(b, "in"), ex = ManifestTest.newManifest(b, "ex"), bl = "PBI" + k, ct = "PBCU" + k;
        save(b, "in", in, bl, ct);
        // The same container also goes on an export bill so the queries below can show that in and
        // export modes are kept apart.
        save(b, "ex", ex, "PBE" + k, ct);
        String page = b.get("BmsBillLadingCtrl?action_flag=pass&bl_no=" + bl);
        assertTrue(page, page.contains("value=\"pass\"") && page.contains("测试轮"));
        // Passing writes P77 to the container detail, and the response shows the pass number
        // followed by the user who passed it.
        page = b.post("BmsBillLadingCtrl", "action_flag", "pass", "bl_no", bl, "pass_no", "P77", "pass_remark", "", "ct_no", ct);
        assertEquals("P77", value("SELECT PASS_NO FROM BMS_BL_CONTAINERS_DT WHERE BL_NO=?", bl));
        assertTrue(page, page.contains("P77(admin,"));
        page = b.get("BmsBillLadingCtrl?action_flag=view&bl_no=" + bl);
        assertTrue(page, page.contains(ct) && page.contains("布匹"));
        page = b.get("BmsBillLadingCtrl?action_flag=print&bl_no=" + bl + "&pass_no=P77");
        assertTrue(page, page.contains("P77") && page.contains(in));
        // Querying by the prefix P in import mode must list only the import bill, on a single
        // page.
        page = b.post("BmsBillLadingCtrl", "action_flag", "query", "mod_status", "in", "bl_no", "P");
        assertTrue(page, page.contains(bl) && !page.contains("PBE" + k) && page.contains("共 1 页"));
        page = b.post("BmsBillLadingCtrl", "action_flag", "query", "mod_status", "ex", "bl_no", "P");
        assertTrue(page, page.contains("PBE" + k) && !page.contains(bl));
        page = b.get("BmsBillLadingCtrl?action_flag=view&bl_no=NOSUCH" + k);
        assertTrue(page, page.contains("没有找到相关数据"));
    }

    @Test
    public void lowerCaseContainerNumberIsSavedAgain() throws Exception {
        Browser b = admin();
        String no = ManifestTest.newManifest(b, "in"), bl = "LCB" + k, ct = "lccu" + k;
        // The container number is lowercase; updsave with that same number must still update the
        // seal and change the size to 40.
        save(b, "in", no, bl, ct);
        b.post("BmsBillLadingCtrl", "action_flag", "updsave", "saveType", "BACK", "mod_status", "in", "manifest_no", no, "bl_no", bl, "company_id", ManifestTest.co,
            "shipper", "发货人", "container_no", ct, "seal_no", "S3", "ct_size", "40", "ct_type", "GP");
        assertEquals("S3", value("SELECT SEAL_NO FROM BMS_BL_CONTAINERS_DT WHERE BL_NO=?", bl));
        assertEquals("40", value("SELECT CT_SIZE FROM GEN_CONTAINER WHERE CONTAINER_NO=?", ct));
        String page = b.get("BmsBillLadingCtrl?action_flag=view&bl_no=" + bl);
        assertTrue(page, page.contains(ct));
    }

    @Test
    public void highCubeKeepsItsTypeAndIsoCode() throws Exception {
        Browser b = admin();
        String no = ManifestTest.newManifest(b, "in"), bl = "HQB" + k, ct = "HQCU" + k;
        // A 40-foot HQ container is saved so the edit form can be checked for its selected type
        // and the message for its ISO type.
        save(b, "in", no, bl, ct, "40", "HQ");
        String page = b.get("BmsBillLadingCtrl?action_flag=update&mod_status=in&bl_no=" + bl);
        assertTrue(page, page.contains("<option value=\"HQ\" selected>高箱</option>"));
        page = b.get("BmsBillLadingCtrl?action_flag=upload2GZ&bl_no=" + bl);
        // The message text is HTML-escaped on the page, so its tags appear as &lt; and &gt;.
        assertTrue(page, page.contains("&lt;ISO_TYPE&gt;4510&lt;/ISO_TYPE&gt;"));
    }

    @Test
    public void ciqTextIsCountedAndUploadedToTheFtpServer() throws Exception {
        Browser b = admin();
        String no = ManifestTest.newManifest(b, "in"), bl = "GZB" + k, ct = "GZCU" + k;
        save(b, "in", no, bl, ct);
        String page = b.get("BmsBillLadingCtrl?action_flag=upload2GZ&bl_no=" + bl);
        // The upload page is expected to show the container with F, the escaped container tag and
        // a form posting uploadFile2GZ.
        assertTrue(page, page.contains(ct + " F</p>") && page.contains("&lt;CONTA_NO&gt;" + ct) && page.contains("value=\"uploadFile2GZ\""));
        // The upload count starts at 0; the ship name's & appears as &amp;amp; because it is
        // escaped once in the message and again by the page.
        assertTrue(page, page.contains("上载次数 0<br>") && page.contains("cols=\"120\">&lt;MESSAGE&gt;") && page.contains("&lt;SHIP_NAME_EN&gt;TEST&amp;amp;CO&lt;"));
        // The marker "cols=\"120\">" is 11 characters long, hence the +11. &amp; is unescaped
        // last, so &amp;amp; becomes &amp; and not a bare &; doing it first would turn &amp;lt;
        // into <.
        String text = page.substring(page.indexOf("cols=\"120\">") + 11, page.indexOf("</textarea>")).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        b.get("BmsBillLadingCtrl?action_flag=uploadCount&bl_no=" + bl);
        // Requesting uploadCount alone raises the count from 0 to 1.
        assertEquals(1, count("SELECT UPLOAD_COUNT FROM BMS_BILL_LADING WHERE BL_NO=?", bl));
        File home = Files.createTempDirectory("ftp").toFile();
        new File(home, "in").mkdir();
        int port;
        // Opening a socket on port 0 lets the system pick a free port, which is noted and released
        // for the FTP listener to use.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        FtpServerFactory sf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setPort(port);
        sf.addListener("default", lf.createListener());
        BaseUser u = new BaseUser();
        u.setName("ctms");
        u.setPassword("secret");
        u.setHomeDirectory(home.getAbsolutePath());
        // Write permission lets the upload store its file under the user's home directory.
        u.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        sf.getUserManager().save(u);
        FtpServer ftp = sf.createServer();
        ftp.start();
        System.setProperty("ctms.ftp.port", String.valueOf(port));
        System.setProperty("ctms.ftp.user", "ctms");
        System.setProperty("ctms.ftp.password", "secret");
        try {
            page = b.post("BmsBillLadingCtrl", "action_flag", "uploadFile2GZ", "bl_no", bl, "content", text);
            assertTrue(page, page.contains("文件上传成功"));
        } finally {
            ftp.stop();
        }
        // Exactly one file is expected in the in folder of the FTP home, and it must hold the
        // unescaped message with the container tag.
        File[] got = new File(home, "in").listFiles();
        assertEquals(1, got.length);
        String sent = new String(Files.readAllBytes(got[0].toPath()));
        assertTrue(sent, sent.startsWith("<MESSAGE>") && sent.contains("<CONTA_NO>" + ct));
        // The upload itself also raises the count, from 1 to 2.
        assertEquals(2, count("SELECT UPLOAD_COUNT FROM BMS_BILL_LADING WHERE BL_NO=?", bl));
        // Removes a file of the same name from the webapp's upload folder.
        new File("src/main/webapp/upload", got[0].getName()).delete();
    }
}
