/*
 * Exercises report definitions and the report viewer over HTTP. The definition side covers create,
 * list, edit, argument add/delete, folder moves and delete, and folder choice through the
 * folder-selection links. The viewer side uploads a JasperReports XML template built from a
 * resource with a chosen chart scriptlet, then renders it as html, pdf, xls and a print link.
 * newReport, choose and template are shared by the tests. Most tests put their definitions in a
 * folder path made unique by System.nanoTime, so the listings they check hold only their own
 * reports.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Report definitions and viewer (ReportDefineCtrl/Act, ReportDefineUpload, ReportLookCtrl/Act, JasperRptOutputAct). */
public class ReportDefineTest extends WebTestSupport {
    /**
     * Each row pairs a scriptlet class's simple name with the call appended after casting
     * $P{REPORT_SCRIPTLET} to that class. The last row's null makes template write a literal null
     * chart expression, and everyChartScriptletDraws uses that as its no-chart baseline.
     */
    private static final String[][] CHARTS = {
        {"JFrPieChartScriptlet", ".createChartImage(1,\"Pie\",300,200,null,true,null)"},
        {"JFrPieSimpleScriptlet", ".createChartImage(0,\"PieValues\",\"PieCategories\",\"Pie\",300,200,\"\",true,java.awt.Color.white)"},
        {"JFrCategoryChartScriptlet", ".createChartImage(0,\"Bar\",\"c\",\"v\",300,200,true,true,java.awt.Color.white)"},
        {"JFrDualAxisChartScriptlet", ".createChartImage(2,\"Dual\",\"c\",\"v\",300,200,true,true,java.awt.Color.white,2,\"v2\")"},
        {"JFrMultiAxisChartScriptlet", null}};

    /** Saves a new definition in folder path through the edit form; returns its id. */
    static String newReport(Browser b, String path) throws Exception {
        // An empty report_id makes the controller insert a new definition instead of updating one.
        // Only the insert's success message is accepted.
        String page = b.post("ReportDefineCtrl", "action_flag", "save", "report_id", "", "title_desc", "箱量报表",
            "report_type", "C", "tree_path", path, "status", "A", "rpt_level", "8401");
        assertTrue(page, page.contains("新增成功"));
        // The new id is scraped from the re-rendered form: an R followed by digits in the
        // report_id field.
        Matcher m = Pattern.compile("name=\"report_id\" value=\"(R\\d+)\"").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    /** Follows the page's link to the folder choice and there the folder's row; returns the page the row leads back to. */
    static String choose(Browser b, String page, String folder) throws Exception {
        // Only the first folder-selection link on the page is followed.
        Matcher m = Pattern.compile("href=\"(GenFolderCtrl\\?action_flag=select[^\"]*)\"").matcher(page);
        assertTrue(page, m.find());
        String list = b.get(m.group(1));
        // The folder name is put into the pattern as it is, to find the anchor whose text is
        // exactly that name.
        m = Pattern.compile("href=\"([^\"]*)\">" + folder + "<").matcher(list);
        assertTrue(list, m.find());
        // The href was taken from HTML, so &amp; has to become & before the URL is requested.
        return b.get(m.group(1).replace("&amp;", "&"));
    }

    /**
     * Loads ReportChart.xml from the classpath next to this class. SCRIPTLET becomes the fully
     * qualified scriptlet class. For chart 0, CHART becomes
     * "((com.eltemex.rms.jasper.JFrPieChartScriptlet)$P{REPORT_SCRIPTLET}).createChartImage(1,\"Pie\",...)".
     * String.replace substitutes every occurrence.
     */
    static String template(int chart) throws Exception {
        String t = new String(ReportDefineTest.class.getResourceAsStream("ReportChart.xml").readAllBytes(), "UTF-8");
        String cls = "com.eltemex.rms.jasper." + CHARTS[chart][0];
        return t.replace("SCRIPTLET", cls).replace("CHART",
            CHARTS[chart][1] == null ? "null" : "((" + cls + ")$P{REPORT_SCRIPTLET})" + CHARTS[chart][1]);
    }

    /**
     * Covers the life of a definition: create two, list, open, edit, add and delete arguments,
     * move one to another folder, and delete the other.
     */
    @Test
    public void defineListMoveArgsAndDelete() throws Exception {
        Browser b = admin();
        String path = "p" + System.nanoTime();
        // The new-definition form comes pre-filled with the folder passed in.
        assertTrue(b.get("ReportDefineCtrl?action_flag=new&tree_path=" + path).contains("value=\"" + path + "\""));
        String id = newReport(b, path);
        String id2 = newReport(b, path);
        String page = b.get("ReportDefineCtrl?action_flag=list&tree_path=" + path);
        assertTrue(page, page.contains(id) && page.contains(id2) && page.contains("箱量报表"));
        page = b.get("ReportDefineCtrl?action_flag=open&report_id=" + id);
        // Opening the definition shows the level 8401 chosen at creation as the selected option.
        assertTrue(page, page.contains("公开报表") && page.contains("value=\"8401\" selected"));
        // This save passes an existing report_id, so it updates. The page reports modification and
        // the new level 8402 reaches the table.
        page = b.post("ReportDefineCtrl", "action_flag", "save", "report_id", id, "title_desc", "吞吐量", "tree_path", path, "rpt_level", "8402");
        assertTrue(page, page.contains("修改成功") && page.contains("吞吐量"));
        assertEquals("8402", value("SELECT RPT_LEVEL FROM RMS_REPORT_DEFINE WHERE REPORT_ID=?", id));

        // An empty seq adds a new argument. The two arguments are numbered 1 and 2 in the order
        // they are added, which is why the second shows up as seq=2.
        b.post("ReportDefineCtrl", "action_flag", "saveArg", "report_id", id, "seq", "", "arg_key", "title", "arg_type", "2", "arg_label", "标题", "required", "1");
        page = b.post("ReportDefineCtrl", "action_flag", "saveArg", "report_id", id, "seq", "", "arg_key", "frmDate", "arg_type", "3", "arg_label", "起始", "required", "0");
        assertTrue(page, page.contains("起始") && page.contains("seq=2"));
        page = b.get("ReportDefineCtrl?action_flag=delArg&report_id=" + id + "&seq=2");
        assertTrue(page, page.contains("删除成功") && !page.contains("起始"));
        // COUNT comes back as a numeric object, so it is compared through toString.
        assertEquals("1", value("SELECT COUNT(*) FROM RMS_REPORT_DEFINE_ARGS WHERE REPORT_ID=?", id).toString());

        // Moving id2 to path + "x" re-renders the old folder. That listing must still contain id
        // and no longer contain id2.
        page = b.post("ReportDefineCtrl", "action_flag", "changeDir", "report_id", id2, "new_path", path + "x", "tree_path", path);
        assertTrue(page, page.contains(id) && !page.contains(id2));
        assertEquals(path + "x", value("SELECT TREE_PATH FROM RMS_REPORT_DEFINE WHERE REPORT_ID=?", id2));

        page = b.get("ReportDefineCtrl?action_flag=delete&report_id=" + id + "&tree_path=" + path);
        assertTrue(page, page.contains("删除成功") && !page.contains(id));
        assertNull(value("SELECT REPORT_ID FROM RMS_REPORT_DEFINE WHERE REPORT_ID=?", id));
        // Deleting the definition also removes its remaining argument row.
        assertEquals("0", value("SELECT COUNT(*) FROM RMS_REPORT_DEFINE_ARGS WHERE REPORT_ID=?", id).toString());
    }

    /**
     * Creates two folders under a fresh root and picks them through the selection links from the
     * definition form, both list pages and an existing definition.
     */
    @Test
    public void foldersAreChosenForDefinitionsAndViews() throws Exception {
        Browser b = admin();
        String root = "f" + System.nanoTime();
        // With an empty tree_path the folder controller makes the path itself. The picks below
        // expect root-1 and root-2, in creation order.
        for (String d : new String[] {"甲", "乙"}) b.post("GenFolderCtrl", "action_flag", "save", "tree_root", root, "tree_path", "", "parent_path", root, "folder_desc", d);
        String page = choose(b, b.get("ReportDefineCtrl?action_flag=new"), root + "-1");
        assertTrue(page, page.contains("name=\"tree_path\" value=\"" + root + "-1\""));
        String id = newReport(b, root + "-1");
        assertTrue(choose(b, b.get("ReportDefineCtrl?action_flag=list"), root + "-1").contains("action_flag=open&report_id=" + id));
        assertTrue(choose(b, b.get("ReportLookCtrl?action_flag=list"), root + "-1").contains("action_flag=open&report_id=" + id));
        // Choosing a folder from an opened definition keeps its report number and only swaps the
        // tree_path in the form.
        page = choose(b, b.get("ReportDefineCtrl?action_flag=open&report_id=" + id), root + "-2");
        assertTrue(page, page.contains("报表编号 " + id) && page.contains("name=\"tree_path\" value=\"" + root + "-2\""));
    }

    /**
     * A blank seq or a blank report_id must produce the missing-data message instead of an action.
     */
    @Test
    public void missingKeysAreRefused() throws Exception {
        Browser b = admin();
        assertTrue(b.get("ReportDefineCtrl?action_flag=delArg&report_id=R0001&seq=").contains("缺少必要的数据"));
        assertTrue(b.post("ReportDefineCtrl", "action_flag", "saveArg", "report_id", "", "arg_key", "x").contains("缺少必要的数据"));
        assertTrue(b.get("ReportDefineCtrl?action_flag=open&report_id=").contains("缺少必要的数据"));
    }

    /**
     * Defines two arguments, uploads a chart template, and renders the report in each output
     * format the viewer accepts, then checks the refusals.
     */
    @Test
    public void uploadedTemplateIsFilledAndOutput() throws Exception {
        Browser b = admin();
        String path = "v" + System.nanoTime();
        String id = newReport(b, path);
        // title is type 2 and required. count is type 1 and optional. The open page below must
        // render an input for each.
        b.post("ReportDefineCtrl", "action_flag", "saveArg", "report_id", id, "seq", "", "arg_key", "title", "arg_type", "2", "arg_label", "标题", "required", "1");
        b.post("ReportDefineCtrl", "action_flag", "saveArg", "report_id", id, "seq", "", "arg_key", "count", "arg_type", "1", "arg_label", "数", "required", "0");
        assertTrue(b.get("ReportDefineCtrl?action_flag=uploadPage&report_id=" + id).contains("value=\"" + id + "\""));
        // Uploaded as a multipart file field named template. The original file name is stored with
        // the definition.
        String page = b.upload("ReportDefineUpload", "template", "chart.xml", template(0).getBytes("UTF-8"), "report_id", id);
        assertTrue(page, page.contains("上载成功"));
        assertEquals("chart.xml", value("SELECT TEMPLATE_NAME FROM RMS_REPORT_DEFINE WHERE REPORT_ID=?", id));

        assertTrue(b.get("ReportLookCtrl?action_flag=list&tree_path=" + path).contains("action_flag=open&report_id=" + id));
        page = b.get("ReportLookCtrl?action_flag=open&report_id=" + id);
        assertTrue(page, page.contains("name=\"title\"") && page.contains("name=\"count\""));
        page = b.post("ReportLookCtrl", "action_flag", "report", "report_id", id, "title", "箱量合计", "count", "2", "print_format", "html");
        assertTrue(page, page.contains("箱量合计") && page.contains("title") && page.contains("count") && page.contains("Total 3"));
        Matcher m = Pattern.compile("src=\"(JasperRptOutputAct\\?image=[^\"]+)\"").matcher(page);
        // Each image the html output refers to is fetched. At least one response longer than 1000
        // characters is taken as the drawn chart.
        boolean chart = false;
        while (m.find()) chart |= b.get(m.group(1)).length() > 1000;
        assertTrue(page, chart);
        // The PDF format returns the raw document, which starts with the %PDF signature.
        assertTrue(b.post("ReportLookCtrl", "action_flag", "report", "report_id", id, "title", "T", "print_format", "pdf").startsWith("%PDF"));
        // The xls format must answer 200 with a body of over 1000 characters that is not an HTML
        // page.
        page = b.post("ReportLookCtrl", "action_flag", "report", "report_id", id, "title", "T", "print_format", "xls");
        assertEquals(200, b.status);
        assertTrue(page.length() > 1000 && !page.contains("<html"));
        // The view format answers with a page that links back to the html format.
        assertTrue(b.post("ReportLookCtrl", "action_flag", "report", "report_id", id, "title", "T", "print_format", "view").contains("print_format=html"));
        page = b.post("ReportLookCtrl", "action_flag", "report", "report_id", id, "title", "T", "print_format", "print");
        m = Pattern.compile("href=\"(ReportLookCtrl[^\"]+)\"").matcher(page);
        // The print page links to a download whose bytes name
        // net.sf.jasperreports.engine.JasperPrint, as a serialized print object does.
        assertTrue(page, m.find() && b.get(m.group(1).replace("&amp;", "&")).contains("net.sf.jasperreports.engine.JasperPrint"));

        // title is required, so an empty title is refused before anything is rendered.
        assertTrue(b.post("ReportLookCtrl", "action_flag", "report", "report_id", id, "title", "", "print_format", "html").contains("缺少必要的数据"));
        // The template is replaced by a one-byte chart.txt. The next PDF request then reports an
        // unrecognised template type.
        b.upload("ReportDefineUpload", "template", "chart.txt", new byte[] {1}, "report_id", id);
        assertTrue(b.post("ReportLookCtrl", "action_flag", "report", "report_id", id, "title", "T", "print_format", "pdf").contains("无法识别的报表模板类型"));
    }

    /**
     * A definition that was deleted before its template is uploaded must not get the upload
     * success message.
     */
    @Test
    public void uploadToADeletedReportIsNoSuccess() throws Exception {
        Browser b = admin();
        String path = "d" + System.nanoTime();
        String id = newReport(b, path);
        b.get("ReportDefineCtrl?action_flag=delete&report_id=" + id + "&tree_path=" + path);
        String page = b.upload("ReportDefineUpload", "template", "chart.xml", template(0).getBytes("UTF-8"), "report_id", id);
        assertTrue(page, !page.contains("上载成功"));
    }

    @Test
    public void mistypedDateArgumentIsRefused() throws Exception {
        Browser b = admin();
        String id = newReport(b, "m" + System.nanoTime());
        b.post("ReportDefineCtrl", "action_flag", "saveArg", "report_id", id, "seq", "", "arg_key", "frmDate", "arg_type", "3", "arg_label", "起始", "required", "0");
        b.upload("ReportDefineUpload", "template", "chart.xml", template(0).getBytes("UTF-8"), "report_id", id);
        // frmDate was defined as type 3, and a value written with slashes is answered with the
        // missing-or-nonexistent-data message.
        String page = b.post("ReportLookCtrl", "action_flag", "report", "report_id", id, "frmDate", "2026/01/02", "print_format", "html");
        assertTrue(page, page.contains("缺少必要的数据或数据不存在"));
    }

    /**
     * Other controllers call the report output directly: the berth daily report as PDF, the berth
     * print as a serialized JasperPrint, and the receipt bill print for an unknown request.
     */
    @Test
    public void directReportActionAsBerthAndEirCallIt() throws Exception {
        Browser b = admin();
        assertTrue(b.post("ShipBerthCtrl", "action_flag", "dayRpt", "berth_date", "2031-01-10", "io_type", "I").startsWith("%PDF"));
        assertTrue(b.post("ShipBerthCtrl", "action_flag", "RptPrint", "berth_date", "2031-01-10", "io_type", "E").contains("net.sf.jasperreports.engine.JasperPrint"));
        // Even with no such request the bill print answers with serialized data that names
        // java.util.Vector.
        assertTrue(b.post("YmsReceiptCtrl", "action_flag", "billPrint", "reqNo", "NO-SUCH").contains("java.util.Vector"));
    }

    /**
     * Uploads each chart template in turn over the same definition and renders it to PDF, then
     * compares the sizes against the last, chart-less entry.
     */
    @Test
    public void everyChartScriptletDraws() throws Exception {
        Browser b = admin();
        String id = newReport(b, "c" + System.nanoTime());
        // Two optional string arguments are defined, and no values are sent for them in the PDF
        // requests below.
        b.post("ReportDefineCtrl", "action_flag", "saveArg", "report_id", id, "seq", "", "arg_key", "北", "arg_type", "2", "required", "0");
        b.post("ReportDefineCtrl", "action_flag", "saveArg", "report_id", id, "seq", "", "arg_key", "南", "arg_type", "2", "required", "0");
        int[] size = new int[CHARTS.length];
        for (int i = 0; i < CHARTS.length; i++) {
            b.upload("ReportDefineUpload", "template", "chart.xml", template(i).getBytes("UTF-8"), "report_id", id);
            // No argument values are posted, so both optional arguments arrive empty.
            String pdf = b.post("ReportLookCtrl", "action_flag", "report", "report_id", id, "print_format", "pdf");
            assertTrue(CHARTS[i][0] + pdf, pdf.startsWith("%PDF"));
            // Sizes are kept per template index for the comparison after the loop.
            size[i] = pdf.length();
        }
        // The last one draws no chart: each chart's image makes its PDF larger.
        for (int i = 0; i < CHARTS.length - 1; i++) assertTrue(java.util.Arrays.toString(size), size[i] > size[CHARTS.length - 1] + 1000);
    }
}
