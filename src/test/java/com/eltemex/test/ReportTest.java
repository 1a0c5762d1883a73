/*
 * Seeds manifests, bills, cargo and containers for two consecutive years. It then runs the collect
 * action that stores each month's base data, and checks the statistics report flags by reading the
 * tables they render. The setup also inserts stored rows for the earlier year, with all 138 NUM
 * columns set to 10, for the year-on-year reports to compare against. report posts a flag with the
 * month's date range and fails on any error marker. has looks for name=value pairs in a
 * header-plus-data table row, or as header/value cells anywhere on the page. Some tests add their
 * own later months through manifests and collect those before reporting.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Statistics reports (CtmsReportCtrl and its actions) on January 2031 and, for the year-on-year
 * figures, January 2030: per year one foreign-trade export (EW, 12 t of grain in a full 20' and a
 * full 40', and an empty 20'), one foreign import (IW, 8 t of paper in a 20'), one domestic export
 * (EN, 5 t of steel in a 20') and one domestic import (IN, 3 t of grain in a 40'); 2030 carries half
 * the foreign-trade weights. All 2031 goods add up to 28 t, and 8 TEU at 2 t tare make 44 t.
 */
public class ReportTest extends WebTestSupport {
    /**
     * Static guard, so a second call of seed in the same JVM inserts nothing. The fixed keys would
     * otherwise be inserted twice.
     */
    private static boolean seeded;

    @BeforeClass
    public static void seed() throws Exception {
        if (seeded) return;
        seeded = true;
        exec("INSERT INTO GEN_COMPANY (COMPANY_ID, CHN_NAME, SHOT_NAME) VALUES (9301, '报表公司', '甲')");
        exec("INSERT INTO GEN_SHIP (SHIP_ID, CHN_NAME) VALUES (9301, '报表轮')");
        // Each row holds: manifest type, departure port, arrival port, gross weight in kg, cargo
        // statistic code, goods description, first container size, and a second container size or
        // null. For example, the EW row is 12000 kg of code-2 goods in a 20' and a 40'.
        String[][] m = {{"EW", "51890", "HKHKG", "12000", "2", "大米", "20", "40"}, {"IW", "HKHKG", "51890", "8000", "17", "纸张", "20", null},
            {"EN", "51890", "CNTAO", "5000", "3", "钢板", "20", null}, {"IN", "CNTAO", "51890", "3000", "2", "大米", "40", null}};
        for (int y = 2030; y <= 2031; y++) {
            for (int i = 0; i < m.length; i++) {
                // Manifest and bill numbers are "RPT" + year + index, for example RPT20310. In the
                // earlier year the first two rows carry half weight, so 12000 becomes 6000 and
                // 8000 becomes 4000.
                String no = "RPT" + y + i, gw = i < 2 && y == 2030 ? String.valueOf(Integer.parseInt(m[i][3]) / 2) : m[i][3];
                // The departure day is "1" followed by the index and the arrival day "2" followed
                // by the index, so rows 0 to 3 depart on days 10 to 13 and arrive on days 20 to 23
                // of the first month.
                exec("INSERT INTO BMS_MANIFEST_HD (MANIFEST_NO, MANIFEST_TYPE, ST_DATE, AR_DATE, ST_PORT_ID, AR_PORT_ID, TRADE_TYPE, STATUS, SHIP_ID, COMPANY_ID)"
                    + " VALUES (?, ?, ?, ?, ?, ?, '2', 'Y', 9301, 9301)", no, m[i][0], java.sql.Date.valueOf(y + "-01-1" + i),
                    java.sql.Date.valueOf(y + "-01-2" + i), m[i][1], m[i][2]);
                exec("INSERT INTO BMS_BILL_LADING (BL_NO, MANIFEST_NO, DT_TYPE, TOTAL_GW, SHIPPER, CONSIGNEE, COMPANY_ID) VALUES (?, ?, 'F', ?, '发货甲', '收货乙', 9301)",
                    no, no, new java.math.BigDecimal(gw));
                exec("INSERT INTO BMS_BL_CARGO_DT (BL_NO, STAT_NO, GOODS_DESC, GROSS_WEIGHT, PKGS_NUM) VALUES (?, ?, ?, ?, 10)", no, m[i][4], m[i][5], new java.math.BigDecimal(gw));
                // Container numbers are the bill number plus the column index, so RPT20310 gets
                // RPT203106 (20') and RPT203107 (40'). The loop stops at the first null size.
                for (int c = 6; c < 8 && m[i][c] != null; c++) container(no, no + c, m[i][c]);
            }
            // An empty-container bill (DT_TYPE E, weight 0) is added to the EW manifest and
            // carries one 20'. That is the empty 20' the export figures count.
            exec("INSERT INTO BMS_BILL_LADING (BL_NO, MANIFEST_NO, DT_TYPE, TOTAL_GW, COMPANY_ID) VALUES (?, ?, 'E', 0, 9301)", "RPT" + y + "E", "RPT" + y + "0");
            container("RPT" + y + "E", "RPT" + y + "E", "20");
        }
        Browser b = admin();
        // Both years are collected before any test, so base data exists for the report year and
        // for the year it is compared with.
        report(b, "doCollect", 2030);
        report(b, "doCollect", 2031);
        // Last year's stored monthly and seasonal rows that the year-on-year reports compare with.
        StringBuilder cols = new StringBuilder(), vals = new StringBuilder();
        // Builds ", NUM1, ..., NUM138" and the matching run of ", 10", so every numeric column of
        // each stored row is 10.
        for (int i = 1; i <= 138; i++) {
            cols.append(", NUM").append(i);
            vals.append(", 10");
        }
        // Each entry gives MONTH, PORT_ID and TYPE. "S1" stands in the month column for the
        // first-season row.
        String[][] prior = {{"1", "RPT", "TYPE5"}, {"1", "RPT", "TYPE6"}, {"1", "ZJRPT", "ZJTYPE"}, {"S1", "SRPT", "TYPE6"}};
        for (String[] p : prior) {
            exec("INSERT INTO REPORT_BASE_DATA (YEAR, MONTH, PORT_ID, TYPE" + cols + ") VALUES ('2030', ?, ?, ?" + vals + ")", p[0], p[1], p[2]);
        }
    }

    static void container(String bl, String no, String size) throws Exception {
        exec("INSERT INTO GEN_CONTAINER (CONTAINER_NO, CT_SIZE, CT_TYPE) VALUES (?, ?, 'GP')", no, size);
        exec("INSERT INTO BMS_BL_CONTAINERS_DT (BL_NO, CONTAINER_NO) VALUES (?, ?)", bl, no);
    }

    /** Runs a report flag for January (season 1) of the year, with more name/value pairs. */
    static String report(Browser b, String flag, int year, String... more) throws Exception {
        // Delegates with month 1.
        return report(b, flag, year, 1, more);
    }

    /** Runs a report flag for a month (season 1) of the year, with more name/value pairs. */
    static String report(Browser b, String flag, int year, int month, String... more) throws Exception {
        // For example, year 2031 and month 1 give the range 2031-01-01 to 2031-01-31. For a
        // February in a leap year such as 2032, lengthOfMonth gives day 29.
        String ym = String.format("%d-%02d", year, month);
        String[] p = {"action_flag", flag, "year", "" + year, "month", "" + month, "season", "1", "frmDate", ym + "-01",
            "toDate", ym + "-" + java.time.YearMonth.of(year, month).lengthOfMonth()};
        String[] all = new String[p.length + more.length];
        System.arraycopy(p, 0, all, 0, p.length);
        System.arraycopy(more, 0, all, p.length, more.length);
        String page = b.post("CtmsReportCtrl", all);
        // Every call fails the test if the page carries an error or exception marker, or the
        // process-error text.
        assertTrue(flag + page, !page.contains("msg_err") && !page.contains("msg_exp") && !page.contains("系统流程错误"));
        return page;
    }

    /** True when one shown report row (or map) holds every name=value pair given. */
    static boolean has(String page, String... pairs) {
        // Matches a header row directly followed by a data row, both made of cells with no nested
        // tags.
        Matcher m = Pattern.compile("<tr>((?:<th>[^<]*</th>)+)</tr><tr>((?:<td>[^<]*</td>)+)</tr>").matcher(page);
        while (m.find()) {
            // For headers a and b, "<th>a</th><th>b</th>" becomes ",a,b" and the data cells split
            // into ["", "1", "2"]. Index 0 is empty on both sides, so the names and values line up
            // from index 1.
            String row = "," + m.group(1).replace("</th>", "").replace("<th>", ",").substring(1);
            String[] k = row.split(","), v = m.group(2).replace("</td>", "").split("<td>", -1);
            String all = "";
            // Each pair is wrapped in bars, as in "|a=1||b=2|", so a sought "a=1" cannot match a
            // longer name or value.
            for (int i = 1; i < k.length; i++) all += "|" + k[i] + "=" + v[i] + "|";
            boolean ok = true;
            for (String p : pairs) ok &= all.contains("|" + p + "|");
            if (ok) return true;
        }
        // Reached only when no single table row holds all the pairs. Each pair is then looked for
        // separately as a header cell directly followed by its value cell, which is how maps are
        // rendered.
        boolean ok = true;
        for (String p : pairs) ok &= page.contains("<th>" + p.replace("=", "</th><td>") + "</td>");
        return ok;
    }

    @Test
    public void reportListFromTheMenu() throws Exception {
        Browser b = admin();
        assertTrue(b.get("LoginCtrl?action_flag=menu").contains("CtmsReportCtrl?action_flag=open"));
        String page = b.get("CtmsReportCtrl?action_flag=open");
        // Splitting on "粮食" into exactly two parts means the text appears once and not at the very
        // end of the page.
        assertTrue(page, has(page, "signal=5", "chnDesc=钢铁") && page.split("粮食").length == 2 && page.contains("<option>goZJRptNew</option>")
            && page.contains("<select name=\"reportType\"><option>daily</option>")
            && page.contains("<select name=\"month\"><option>1</option><option>2</option>") && page.contains("<option>12</option></select>"));
    }

    @Test
    public void collectStoresTheMonthsBaseData() throws Exception {
        // The voyage count, steel and other weights and pile-up number are entered by hand and
        // stored in the month's NIPBGOODSR row, alongside the derived figures.
        String page = report(admin(), "doCollect", 2031, "voyNo", "3", "stWt", "7", "otherWt", "2", "pileUpNum", "4");
        assertTrue(page, page.contains("报表基础数据更新成功"));
        // Stored NUM values come back with four decimal places, which are stripped before
        // comparing.
        assertEquals("3,7,21,2,4", value("SELECT NUM1||','||NUM2||','||NUM3||','||NUM4||','||NUM5 FROM REPORT_BASE_DATA"
            + " WHERE YEAR='2031' AND MONTH='1' AND PORT_ID='BR' AND TYPE='NIPBGOODSR'").toString().replace(".0000", ""));
        // EW to Hong Kong: full 20', empty 20', full 40'.
        assertEquals("1,1,1,0", value("SELECT NUM1||','||NUM2||','||NUM3||','||NUM4 FROM REPORT_BASE_DATA"
            + " WHERE YEAR='2031' AND MONTH='1' AND PORT_ID='HKHKG' AND TYPE='EWCTEP'").toString().replace(".0000", ""));
    }

    @Test
    public void goodsThroughput() throws Exception {
        Browser b = admin();
        String page = report(b, "gotoGoodsThruputA", 2031);
        // Code-2 goods are 12 t of foreign-trade export plus 3 t of domestic import, which gives a
        // total of 15. Code-17 goods are the 8 t foreign import.
        assertTrue(page, has(page, "goodsType=2", "exTopGw=12", "exwTopGw=12", "inTopGw=3", "topGw=15") && has(page, "goodsType=17", "inwTopGw=8"));
        assertTrue(has(report(b, "gotoGoodsThruputB", 2031), "arPortId=HKHKG", "goodsGw=12", "goodsType=2", "manifestType=EW"));
        assertTrue(has(report(b, "gotoGoodsThruputC", 2031), "goodsType=3", "exTopGw=5"));
        // No manifests exist in this far-off range, so the report shows its no-data message.
        page = b.post("CtmsReportCtrl", "action_flag", "gotoGoodsThruputA", "frmDate", "2040-01-01", "toDate", "2040-01-31");
        assertTrue(page, page.contains("没有符合条件的报表数据"));
        assertTrue(has(report(b, "gotoGoodsThruputANew", 2031, "reportType", "daily"), "goodsType=2", "topGw=15"));
        page = report(b, "gotoGoodsThruputANew", 2031, "reportType", "monthly");
        // 44 is the 28 t of goods plus 8 TEU at 2 t. 17 equals the import goods (8 t + 3 t) plus 3
        // TEU of tare, 27 the export goods (12 t + 5 t) plus 5 TEU, and 30 the foreign-trade goods
        // (12 t + 8 t) plus 5 TEU.
        assertTrue(page, has(page, "num5=44", "num6=17", "num7=27", "num8=30"));
        assertTrue(has(report(b, "gotoGoodsThruputANew", 2031, "reportType", "seasonal"), "num2=S1", "num5=44"));
        assertTrue(has(report(b, "gotoGoodsThruputBNew", 2031, "reportType", "monthly"), "num1=HKHKG", "num2=20", "num4=12"));
        assertTrue(has(report(b, "gotoGoodsThruputBNew", 2031, "reportType", "annals"), "num1=HKHKG", "num4=12"));
        assertTrue(report(b, "gotoGoodsThruputCNew", 2031, "reportType", "monthly").contains("<h3>paperWt</h3>8"));
        assertTrue(report(b, "gotoGoodsThruputCNew", 2031, "reportType", "seasonal").contains("<h3>paperWt</h3>8"));
        // The monthly new-style report also stores its totals, as a TYPE1 row under port RPT.
        assertEquals("44", value("SELECT NUM1 FROM REPORT_BASE_DATA WHERE YEAR='2031' AND MONTH='1' AND PORT_ID='RPT' AND TYPE='TYPE1'").toString().replace(".0000", ""));
    }

    @Test
    public void containerThroughput() throws Exception {
        Browser b = admin();
        String page = report(b, "ctthruputintA", 2031, "lineType", "all");
        // Keys read departure-arrival-full/empty-size. The EW manifest gives one full 20', one
        // full 40' and one empty 20' to Hong Kong.
        assertTrue(page, has(page, "51890-HKHKG-F-20=1", "51890-HKHKG-F-40=1", "51890-HKHKG-E-20=1", "51890-CNTAO-F-20=1"));
        // With the export line type the keys also carry the manifest type, and the total gross
        // weight is shown in tonnes as 12.0.
        assertTrue(has(report(b, "ctthruputintA", 2031, "lineType", "export"), "51890-HKHKG-EW-F-40=1", "51890-HKHKG-EW-TOTAL-GW=12.0"));
        assertTrue(has(report(b, "ctthruputintB", 2031, "lineType", "all"), "51890-HKHKG-F-20=1"));
        assertTrue(report(b, "ctthruputintB", 2031, "lineType", "import").contains("localTradeRptData"));
        // num11 is the 44 t including tare, and num12 the 28 t of goods alone.
        assertTrue(has(report(b, "ctthruputintANew", 2031, "reportType", "monthly", "lineType", "all"), "num11=44", "num12=28"));
        assertTrue(has(report(b, "ctthruputintANew", 2031, "reportType", "seasonal", "lineType", "all"), "num11=44", "num12=28"));
        assertTrue(has(report(b, "ctthruputintBNew", 2031, "reportType", "monthly", "lineType", "import"), "signal=HKHKG"));
        assertTrue(has(report(b, "goodsCtCategory", 2031, "reportType", "daily", "lineType", "all"), "goodsType=2", "topGw=15"));
        page = report(b, "goodsCtCategory", 2031, "reportType", "monthly");
        // The page holds a goods table and then a container table after the newCtAd heading.
        // Splitting there keeps each has() call to one of them.
        int ctAt = page.indexOf("<h3>newCtAd</h3>");
        assertTrue(page, has(page.substring(0, ctAt), "num5=44", "num6=17") && has(page.substring(ctAt), "num11=44"));
        page = report(b, "shipperContainerMonthly", 2031);
        // Keys start with the company short name 甲, followed by manifest type, full/empty and
        // size.
        assertTrue(page, has(page, "甲-EW-F-40=1", "甲-EW-E-20=1", "甲-IN-F-40=1", "portraitTotal20FEW=1"));
    }

    @Test
    public void throughputRelativity() throws Exception {
        Browser b = admin();
        // The earlier year is run first, so the comparison year's report exists before the current
        // one is read.
        report(b, "goThrptRelativityA", 2030);
        String page = report(b, "goThrptRelativityA", 2031);
        // 12 t foreign export plus 8 t foreign import make the 20.
        assertTrue(page, has(page, "num6=12", "num7=8", "num8=20"));
        // The year's 44 t against last year's 34 t (foreign trade halved): 129 %.
        page = report(b, "goThrptRelativityB", 2031);
        // The percentage comes back with four decimal places.
        assertTrue(page, has(page, "num1=44", "num3=129.0000"));
        assertTrue(has(report(b, "goThrptRelativityANew", 2031, "reportType", "daily"), "num6=12", "num8=20"));
        assertTrue(has(report(b, "goThrptRelativityANew", 2031, "reportType", "monthly"), "num88=5"));
        assertTrue(has(report(b, "goThrptRelativityBNew", 2031, "reportType", "daily"), "num1=44", "num3=129.0000"));
        assertTrue(has(report(b, "goThrptRelativityBNew", 2031, "reportType", "monthly"), "num21=44"));
        assertTrue(report(b, "goThrptRelativityBNew", 2031, "reportType", "seasonal").contains("<h3>newAd</h3><table"));
    }

    @Test
    public void topShippersAndConsignees() throws Exception {
        Browser b = admin();
        String page = report(b, "goTopShipperOfGoods", 2031);
        // Cells read goods code-shipper short name-kg: 15000 for code 2 (12000 + 3000) and 8000
        // for code 17.
        assertTrue(page, page.contains("<td>2-甲-15000</td>") && page.contains("<td>17-甲-8000</td>"));
        assertTrue(report(b, "goTopConsigneeOfGoods", 2031, "type", "1").contains("2#发货甲#12000"));
        assertTrue(report(b, "goTopConsigneeOfCt", 2031, "type", "1").contains("40#发货甲#1"));
    }

    @Test
    public void seasonalAndZjReports() throws Exception {
        Browser b = admin();
        // The monthly and seasonal new-style reports store their figures. They run first, so the
        // seasonal and ZJ reports below read rows for the report year.
        for (String t : new String[] {"monthly", "seasonal"}) {
            report(b, "gotoGoodsThruputANew", 2031, "reportType", t);
            report(b, "ctthruputintANew", 2031, "reportType", t, "lineType", "all");
        }
        // Same 44 t total. num3 matches the 27 t export figure of the monthly report.
        assertTrue(has(report(b, "goGTSeasonRpt1New", 2031), "num1=44", "num3=27"));
        assertTrue(report(b, "goGTSeasonRpt2New", 2031).contains("sRpt2TypeD"));
        assertTrue(has(report(b, "goGTSeasonRpt7New", 2031), "num1=44"));
        assertTrue(has(report(b, "goGTSeasonRpt7TypeNew", 2031, "lineType", "export"), "num1=27"));
        assertTrue(has(report(b, "goZJRptNew", 2031, "reportType", "monthly"), "num1=44"));
    }

    @Test
    public void counteractListsTheContainers() throws Exception {
        Browser b = admin();
        String page = report(b, "getRecords", 2031, "status", "A");
        // RPT20311 is the IW bill. Its only container is RPT20311 plus column index 6, a 20'.
        assertTrue(page, has(page, "IBlNo=RPT20311", "containerNo=RPT20311" + 6, "ctSize=20", "IShipName=报表轮"));
        // Filtering on the EW bill finds its second container, RPT203107, the 40'.
        assertTrue(has(report(b, "getRecords", 2031, "status", "A", "blNo", "RPT20310"), "containerNo=RPT203107", "ctSize=40"));
    }

    /** One manifest of each type (EW, IW, EN, IN) in the month, each with one full 20' on one bill. */
    static void manifests(String prefix, int year, int month) throws Exception {
        // Creates numbers prefix + index, exports from 51890 to HKHKG and imports from JPTYO to
        // 51890, each departing on day 10 and arriving on day 20 of the month.
        String[] t = {"EW", "IW", "EN", "IN"};
        for (int i = 0; i < t.length; i++) {
            String no = prefix + i;
            boolean ex = t[i].startsWith("E");
            exec("INSERT INTO BMS_MANIFEST_HD (MANIFEST_NO, MANIFEST_TYPE, ST_DATE, AR_DATE, ST_PORT_ID, AR_PORT_ID, TRADE_TYPE, STATUS, SHIP_ID, COMPANY_ID)"
                + " VALUES (?, ?, ?, ?, ?, ?, '2', 'Y', 9301, 9301)", no, t[i], java.sql.Date.valueOf(String.format("%d-%02d-10", year, month)),
                java.sql.Date.valueOf(String.format("%d-%02d-20", year, month)), ex ? "51890" : "JPTYO", ex ? "HKHKG" : "51890");
            // The bill number equals the manifest number, at 2000 kg each.
            exec("INSERT INTO BMS_BILL_LADING (BL_NO, MANIFEST_NO, DT_TYPE, TOTAL_GW, COMPANY_ID) VALUES (?, ?, 'F', 2000, 9301)", no, no);
            container(no, no, "20");
        }
    }

    @Test
    public void transitContainersOnSeveralBillsLeaveTheFullCountAlone() throws Exception {
        // Seeds a separate month and adds one trade-type-4 import from JPTYO whose single
        // container sits on two bills. The stored full-20' import count for that port must stay at
        // the one container from the regular IW manifest.
        Browser b = admin();
        manifests("RPTT", 2032, 3);
        // A trade-type-4 import from the same port, its container on two bills.
        exec("INSERT INTO BMS_MANIFEST_HD (MANIFEST_NO, MANIFEST_TYPE, AR_DATE, ST_PORT_ID, AR_PORT_ID, TRADE_TYPE, STATUS, SHIP_ID, COMPANY_ID)"
            + " VALUES ('RPTT4', 'IW', DATE '2032-03-21', 'JPTYO', '51890', '4', 'Y', 9301, 9301)");
        // The same container number is linked to both bills.
        for (String bl : new String[] {"RPTT4A", "RPTT4B"}) {
            exec("INSERT INTO BMS_BILL_LADING (BL_NO, MANIFEST_NO, DT_TYPE, TOTAL_GW, COMPANY_ID) VALUES (?, 'RPTT4', 'F', 1000, 9301)", bl);
            exec("INSERT INTO BMS_BL_CONTAINERS_DT (BL_NO, CONTAINER_NO) VALUES (?, 'RPTT4C')", bl);
        }
        exec("INSERT INTO GEN_CONTAINER (CONTAINER_NO, CT_SIZE, CT_TYPE) VALUES ('RPTT4C', '20', 'GP')");
        // The collect for that month stores the IWCTIP row read below.
        report(b, "doCollect", 2032, 3);
        assertEquals("1", value("SELECT NUM1 FROM REPORT_BASE_DATA WHERE YEAR='2032' AND MONTH='3' AND PORT_ID='JPTYO' AND TYPE='IWCTIP'").toString().replace(".0000", ""));
    }

    @Test
    public void monthReportsWithoutLastMonthOrLastYearStored() throws Exception {
        // Collects a month with no stored rows for the month before or the year before, and
        // reports on it.
        Browser b = admin();
        manifests("RPTM", 2032, 2);
        report(b, "doCollect", 2032, 2, "voyNo", "3", "stWt", "7", "otherWt", "2");
        // The relativity-B monthly report is run before relativity A reads the month.
        report(b, "goThrptRelativityBNew", 2032, 2, "reportType", "monthly");
        // One IN voyage plus the 3 entered; the 7 t and 2 t entered are added to the IN figures once.
        String page = report(b, "goThrptRelativityANew", 2032, 2, "reportType", "monthly");
        assertTrue(page, has(page, "num49=4", "num50=9", "num52=11"));
    }

    @Test
    public void relativityBWithoutLastYearsRow() throws Exception {
        Browser b = admin();
        // No base data is stored for this month of the year before.
        manifests("RPTB", 2032, 4);
        report(b, "doCollect", 2032, 4);
        // num1 16 is four bills of 2 t goods plus four 20' at 2 t tare.
        assertTrue(has(report(b, "goThrptRelativityB", 2032, 4), "num1=16", "num7=4.0"));
    }

    @Test
    public void unknownNumbersAndEmptyPeriodsFindNothing() throws Exception {
        Browser b = admin();
        // An unknown bill number in the counteract search shows the no-data message.
        assertTrue(b.post("CtmsReportCtrl", "action_flag", "getRecords", "status", "A", "blNo", "NO-SUCH-BL").contains("没有找到相关数据"));
        assertTrue(b.post("CtmsReportCtrl", "action_flag", "gotoGoodsThruputB", "frmDate", "1999-01-01", "toDate", "1999-01-31").contains("没有符合条件的报表数据"));
        // The new-style monthly report needs collected base data for the month. Without it, it
        // shows the message that the month has none.
        assertTrue(b.post("CtmsReportCtrl", "action_flag", "gotoGoodsThruputANew", "year", "1999", "month", "1", "reportType", "monthly").contains("该月没有基础数据"));
    }
}
