/*
 * Builds throughput comparison rows for a report page from data fetched through
 * ThrptRelativityRptBean, choosing one of two layouts by the current action flag. service sends
 * "getA" to getThrptRelativityA, which fills six TransDO rows, and "getB" to getThrptRelativityB,
 * which fills four. Both actions read frmDate, toDate, year and month from request attributes and
 * call getGoodsInfo with report type "RTYPE01". They treat the result as a current record at index
 * 0, a comparison record at index 1 and a vector of records at index 2. The rows go into a
 * fixed-size Vector stored as the request attribute "thruputV" before ServletCtrlUtil forwards to
 * the next page. A UserException or any other exception instead sets "errmsg" or "expmsg" and
 * forwards to the error page.
 */
package com.eltemex.ctms.report.servlet;

import com.eltemex.ctms.report.ThrptRelativityRptBean;
import com.eltemex.ctms.report.ThrptRelativityRptDO;
import com.eltemex.ctms.report.TransDO;
import com.eltemex.ctms.report.util.ReportUtil;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The two fields below are written only in init. All per-request data lives in locals of the
 * action methods, so one servlet instance can serve every request.
 */
public class ThrptRelativityAct extends HttpServlet {

    /**
     * Created once in init and used by every request; the actions only call getGoodsInfo on it.
     */
    private ThrptRelativityRptBean bean = null;

    /**
     * Logs at FINER around dispatch, and at INFO or WARNING inside the two actions and their error
     * paths.
     */
    private Logger myLog = null;

    /**
     * super.init(config) keeps the ServletConfig for the servlet. Both fields are then set before
     * any request reaches service.
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        bean = new ThrptRelativityRptBean();
        myLog = MyLogger.getLogger("com.eltemex.ctms.report.servlet");
    }

    /**
     * Overriding service means every HTTP method lands here and is routed only by the action flag.
     * A flag other than "getA" or "getB" logs start and finish and forwards nowhere. A null flag
     * throws NullPointerException from equals.
     */
    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        myLog.log(LogLevel.FINER, "ThrptRelativityAct service Start...");

        // The helper wraps this request and response. Both actions read attributes and forward
        // only through it.
        ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request, response);

        String actFlag = ctrlSer.getCurrentActFlag();


        if (actFlag.equals("getA")) {
            getThrptRelativityA(ctrlSer);

        } else if (actFlag.equals("getB")) {
            getThrptRelativityB(ctrlSer);

        }

        myLog.log(LogLevel.FINER, "ThrptRelativityAct service Finish.");
    }

    /**
     * Row 0 comes from the Ip fields of d, row 1 from Ep, row 2 from IpN and row 3 from EpN. Row 4
     * comes from getNum9 and getNum12, and row 5 from the TpI and TpE fields. Rows 0-3 each pair a
     * value for d with a running total over daosV and, when dao is present, a percentage of d
     * against dao. The String locals num1-num21 are scratch slots whose meaning changes from row
     * to row, so they are reset to "0" between rows.
     */
    private void getThrptRelativityA(ServletCtrlUtil ctrlSer) {
        myLog.log(LogLevel.INFO, "ThrptRelativityAct getThrptRelativityA Start...");

        // These are read with getAttribute, not getParameter. Whatever earlier code stored is cast
        // to String and passed to the bean unchanged, null included.
        String frmDate = (String) ctrlSer.getCurrentReq().getAttribute("frmDate");
        String toDate = (String) ctrlSer.getCurrentReq().getAttribute("toDate");
        String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
        String month = (String) ctrlSer.getCurrentReq().getAttribute("month");
        Vector v = new Vector();


        Vector thruputV = new Vector();
        // setSize(6) creates six null slots so setElementAt can place each row by index; without
        // it setElementAt would throw ArrayIndexOutOfBoundsException. Slots stay null if no row is
        // built.
        thruputV.setSize(6);
        
        try {
            // The report type argument is fixed, and getThrptRelativityB passes the same value.
            v = bean.getGoodsInfo(frmDate, toDate, "RTYPE01", year, month);

            // An empty result becomes the user-facing code err025 through the UserException catch.
            // The reads below need at least three elements. A shorter non-empty result makes
            // Vector.get throw ArrayIndexOutOfBoundsException, which the generic catch reports as
            // err001.
            if (v.size() < 1) {
                throw new UserException("err025");
            }

            // d is the record being reported, dao is the base for every percentage, and daosV
            // holds the records summed into the total columns. If the bean returns other types,
            // the casts throw ClassCastException, which also ends at err001.
            ThrptRelativityRptDO d = (ThrptRelativityRptDO)v.get(0);
            ThrptRelativityRptDO dao = (ThrptRelativityRptDO)v.get(1);
            Vector daosV = (Vector)v.get(2);
            // Each slot starts at "0" so that a null getter still leaves text that
            // Float.parseFloat and Integer.parseInt can read. The later checks against "0" then
            // also skip columns that nothing wrote.
            String num1 = "0";
            String num2 = "0";
            String num3 = "0";
            String num4 = "0";
            String num5 = "0";
            String num6 = "0";
            String num7 = "0";
            String num8 = "0";
            String num9 = "0";
            String num10 = "0";
            String num11 = "0";
            String num12 = "0";
            String num13 = "0";
            String num14 = "0";
            String num15 = "0";
            String num16 = "0";
            String num17 = "0";
            String num18 = "0";
            String num19 = "0";
            String num20 = "0";
            String num21 = "0";

            // Without a current record carrying a report type, no row is built and the page
            // receives six null slots.
            if ((d != null) && (d.getReportType() != null)) {
                // Each non-null Ip value is copied to its TransDO column and kept in a numN slot
                // for the weight formula below. A null leaves the column unset and the slot at
                // "0".
                TransDO dos = new TransDO();
                if (d.getFIp40() != null) {
                    dos.setNum1(d.getFIp40());
                    num1 = d.getFIp40();
                } 
                if(d.getFIp20() != null) {
                    dos.setNum2(d.getFIp20());
                    num2 = d.getFIp20();
                }
                if (d.getEIp40() != null) {
                    dos.setNum3(d.getEIp40());
                    num3 = d.getEIp40();
                }
                if (d.getEIp20() != null) {
                    dos.setNum4(d.getEIp20());
                    num4 = d.getEIp20();
                }
                // getNum1 only fills Num5. IpCtWGw fills Num6 here and is parsed again for
                // ctTopWt.
                if (d.getNum1() != null) {
                    dos.setNum5(d.getNum1());
                }
                if (d.getIpCtWGw() != null) {
                    dos.setNum6(d.getIpCtWGw());
                }
                // The two 45 counts go to Num10 and Num27 and also feed the weight sum as num5 and
                // num6.
                if (d.getFIp45() != null) {
                    dos.setNum10(d.getFIp45());
                    num5 = d.getFIp45();
                }
                if (d.getEIp45() != null) {
                    dos.setNum27(d.getEIp45());
                    num6 = d.getEIp45();
                }

                // 40 and 45 counts weigh two, 20 counts weigh one, and the sum is doubled and
                // rounded. With FIp40=3, FIp20=4, EIp40=1, EIp20=2, FIp45=0 and EIp45=1:
                // (6+4+2+2+0+2)*2 = 32.
                int ipWCtWt = Math.round((Float.parseFloat(num1) * 2 +
                        Float.parseFloat(num2) +
                        Float.parseFloat(num3) * 2 +
                        Float.parseFloat(num4) +
                        Float.parseFloat(num5) * 2 +
                        Float.parseFloat(num6) * 2) * 2);
                // A zero result leaves the column unset rather than writing "0". The same pattern
                // holds for nearly every column in this method.
                if (ipWCtWt != 0) {
                    dos.setNum7(String.valueOf(ipWCtWt));
                }

                // IpCtWGw is parsed here even though the check above allowed null. A null or
                // non-integer value throws NumberFormatException, and the whole request ends at
                // err001. With ipWCtWt 32 and IpCtWGw "100", Num8 becomes "132".
                int ctTopWt = ipWCtWt + Integer.parseInt(d.getIpCtWGw());
                if (ctTopWt != 0) {
                    dos.setNum8(String.valueOf(ctTopWt));
                }
                // The accumulators are Strings, so each step parses, adds and formats again. They
                // stay integer text, which is why comparing with "0" means a zero total. Every
                // record field read in this loop must be non-null integer text, because the counts
                // are also read with Integer.parseInt.
                if (daosV != null && daosV.size() > 0) {
                    int ctWt;
                    ThrptRelativityRptDO recordsDo;
                    Iterator its = daosV.iterator();
                    while (its.hasNext()) {
                        recordsDo = (ThrptRelativityRptDO) its.next();
                        // The same weighting as ipWCtWt, applied to one record.
                        ctWt = Math.round((Float.parseFloat(recordsDo.getFIp40()) * 2 +
                                   Float.parseFloat(recordsDo.getFIp20()) +
                                   Float.parseFloat(recordsDo.getEIp40()) * 2 +
                                   Float.parseFloat(recordsDo.getEIp20()) +
                                   Float.parseFloat(recordsDo.getFIp45()) * 2 +
                                   Float.parseFloat(recordsDo.getEIp45()) * 2) * 2);
                        // num7 collects IpCtWGw plus the record weight, num8 collects IpWGw minus
                        // IpCtWGw, and num9 collects IpWGw plus the record weight. num10-num13
                        // total the four 40 and 20 counts. A record with IpCtWGw 100, IpWGw 250
                        // and ctWt 32 adds 132, 150 and 282.
                        num7 = String.valueOf(Integer.parseInt(num7) + Integer.parseInt(recordsDo.getIpCtWGw()) + ctWt);
                        num8 = String.valueOf(Integer.parseInt(num8) + (Integer.parseInt(recordsDo.getIpWGw()) - Integer.parseInt(recordsDo.getIpCtWGw())));
                        num9 = String.valueOf(Integer.parseInt(num9) + Integer.parseInt(recordsDo.getIpWGw()) + ctWt);
                        num10 = String.valueOf(Integer.parseInt(num10) + Integer.parseInt(recordsDo.getFIp40()));
                        num11 = String.valueOf(Integer.parseInt(num11) + Integer.parseInt(recordsDo.getFIp20()));
                        num12 = String.valueOf(Integer.parseInt(num12) + Integer.parseInt(recordsDo.getEIp40()));
                        num13 = String.valueOf(Integer.parseInt(num13) + Integer.parseInt(recordsDo.getEIp20()));
                    }
                }

                // Num9 pairs with Num8. Num8 is d's weighted count plus IpCtWGw, and num7 is the
                // same quantity summed over daosV.
                if (!num7.equals("0")) {
                    dos.setNum9(num7);
                }
                if (d.getNum2() != null) {
                    dos.setNum11(d.getNum2());
                }

                // Num12 is IpWGw minus IpCtWGw for d, which matches the per-record num8 total
                // placed in Num13. Both values are parsed before the null check on IpWGw below, so
                // a null IpWGw also ends at err001.
                if ((Integer.parseInt(d.getIpWGw()) - Integer.parseInt(d.getIpCtWGw())) != 0) {
                    dos.setNum12(String.valueOf(Integer.parseInt(d.getIpWGw()) - Integer.parseInt(d.getIpCtWGw())));
                }
                if (!num8.equals("0")) {
                    dos.setNum13(num8);
                }
                // num20 keeps IpWGw as the numerator of the num18 ratio.
                if (d.getIpWGw() != null) {
                    dos.setNum14(d.getIpWGw());
                    num20 = d.getIpWGw();
                }
                // Num15 adds the weighted count to IpWGw, e.g. 250 + 32 = 282, and matches the
                // per-record num9 total placed in Num16. num21 keeps the value as the numerator of
                // num19.
                if (d.getIpWGw() != null) {
                    dos.setNum15(String.valueOf(Integer.parseInt(d.getIpWGw()) + ipWCtWt));
                    num21 = String.valueOf(Integer.parseInt(d.getIpWGw()) + ipWCtWt);
                }
                if (!num9.equals("0")) {
                    dos.setNum16(num9);
                }
                // Percentages of d against dao are computed only when dao carries a report type.
                // Here ctWt is dao's own weighted count and is used only in the num19 base.
                if ((dao != null) && (dao.getReportType() != null)) {
                    int ctWt = Math.round((Float.parseFloat(dao.getFIp40()) * 2 +
                                   Float.parseFloat(dao.getFIp20()) +
                                   Float.parseFloat(dao.getEIp40()) * 2 +
                                   Float.parseFloat(dao.getEIp20()) +
                                   Float.parseFloat(dao.getFIp45()) * 2 +
                                   Float.parseFloat(dao.getEIp45()) * 2) * 2);
                    // Float division is rendered with String.valueOf. For example, num1 "50" and
                    // dao FIp40 "80" give 5000/80.0 = "62.5".
                    num14 = String.valueOf(Float.parseFloat(num1) * 100 / Float.parseFloat(dao.getFIp40()));
                    if (!num14.equals("0.0")) {
                        // This keeps two characters after the decimal point of the text padded by
                        // ReportUtil.getDecimalDigits(num14). For example, "66.666664" becomes
                        // "66.66" and "100.0" becomes "100.00". A "0.0" result is left whole.
                        num14 = ReportUtil.getDecimalDigits(num14).substring(0, ReportUtil.getDecimalDigits(num14).indexOf(".") + 3);
                    }

                    // The same ratio and two-digit cut are applied to FIp20, EIp40 and EIp20
                    // against dao.
                    num15 = String.valueOf(Float.parseFloat(num2) * 100 / Float.parseFloat(dao.getFIp20()));
                    if (!num15.equals("0.0")) {
                        num15 = ReportUtil.getDecimalDigits(num15).substring(0, ReportUtil.getDecimalDigits(num15).indexOf(".") + 3);
                    }

                    num16 = String.valueOf(Float.parseFloat(num3) * 100 / Float.parseFloat(dao.getEIp40()));
                    if (!num16.equals("0.0")) {
                        num16 = ReportUtil.getDecimalDigits(num16).substring(0, ReportUtil.getDecimalDigits(num16).indexOf(".") + 3);
                    }
                    
                    num17 = String.valueOf(Float.parseFloat(num4) * 100 / Float.parseFloat(dao.getEIp20()));
                    if (!num17.equals("0.0")) {
                        num17 = ReportUtil.getDecimalDigits(num17).substring(0, ReportUtil.getDecimalDigits(num17).indexOf(".") + 3);
                    }
                    // The multiplication is int and the division is float. num20 "250" over dao
                    // IpWGw "200" gives 25000/200.0 = "125.0", which is then cut to two decimals.
                    num18 = String.valueOf((Integer.parseInt(num20) * 100) / Float.parseFloat(dao.getIpWGw()));
                    if (!num18.equals("0.0")) {
                        num18 = ReportUtil.getDecimalDigits(num18).substring(0, ReportUtil.getDecimalDigits(num18).indexOf(".") + 3);
                    }
                    // The base is dao's IpWGw plus dao's weighted count, mirroring num21 = IpWGw +
                    // ipWCtWt for d. With num21 282, dao IpWGw 200 and ctWt 40, the result is
                    // 28200/240.0 = 117.5 before the cut.
                    num19 = String.valueOf((Integer.parseInt(num21) * 100) / Float.parseFloat(String.valueOf(Integer.parseInt(dao.getIpWGw()) + ctWt)));
                    if (!num19.equals("0.0")) {
                        num19 = ReportUtil.getDecimalDigits(num19).substring(0, ReportUtil.getDecimalDigits(num19).indexOf(".") + 3);
                    }
                }
                // These tests compare with the starting value "0", so they skip only ratios the
                // dao block never computed; a ratio that came out "0.0" is still written.
                // num14-num19 fill Num17-Num22, and the count totals num10-num13 fill Num23-Num26.
                if (!num14.equals("0")) {
                    dos.setNum17(num14);
                }
                if (!num15.equals("0")) {
                    dos.setNum18(num15);
                }
                if (!num16.equals("0")) {
                    dos.setNum19(num16);
                }
                if (!num17.equals("0")) {
                    dos.setNum20(num17);
                }
                if (!num18.equals("0")) {
                    dos.setNum21(num18);
                }
                if (!num19.equals("0")) {
                    dos.setNum22(num19); 
                }
                if (!num10.equals("0")) {
                    dos.setNum23(num10);
                }
                if (!num11.equals("0")) {
                    dos.setNum24(num11);
                }
                if (!num12.equals("0")) {
                    dos.setNum25(num12);
                }
                if (!num13.equals("0")) {
                    dos.setNum26(num13);
                }
                // Row 0 is complete, and dos is not touched again.
                thruputV.setElementAt(dos, 0);


                TransDO dos1 = new TransDO();
                // The slots must restart at "0". The loop below adds onto their current text, so
                // totals left over from row 0 would otherwise be folded into row 1.
                num1 = "0";
                num2 = "0";
                num3 = "0";
                num4 = "0";
                num5 = "0";
                num6 = "0";
                num7 = "0";
                num8 = "0";
                num9 = "0";
                num10 = "0";
                num11 = "0";
                num12 = "0";
                num13 = "0";
                num14 = "0";
                num15 = "0";
                num16 = "0";
                num17 = "0";
                num18 = "0";
                num19 = "0";
                num20 = "0";
                num21 = "0";

                // The export row mirrors the import row with Ep fields. Here FEp45 goes to
                // setNum10 and EEp45 goes to setNum27.
                if (d.getFEp40() != null) {
                    dos1.setNum1(d.getFEp40());
                    num1 = d.getFEp40();
                }
                if (d.getFEp20() != null) {
                    dos1.setNum2(d.getFEp20());
                    num2 = d.getFEp20();
                }
                if (d.getEEp40() != null) {
                    dos1.setNum3(d.getEEp40());
                    num3 = d.getEEp40();
                }
                if (d.getEEp20() != null) {
                    dos1.setNum4(d.getEEp20());
                    num4 = d.getEEp20();
                }
                // getNum3 and getNum4 take the places that getNum1 and getNum2 held in row 0.
                if (d.getNum3() != null) {
                    dos1.setNum5(d.getNum3());
                }
                if (d.getEpCtWGw() != null) {
                    dos1.setNum6(d.getEpCtWGw());
                }
                if (d.getFEp45() != null) {
                    dos1.setNum10(d.getFEp45());
                    num5 = d.getFEp45();
                }
                if (d.getEEp45() != null) {
                    dos1.setNum27(d.getEEp45());
                    num6 = d.getEEp45();
                }

                // The same weighting as row 0, applied to the Ep counts.
                int epWCtWt = Math.round((Float.parseFloat(num1) * 2 +
                        Float.parseFloat(num2) +
                        Float.parseFloat(num3) * 2 +
                        Float.parseFloat(num4) +
                        Float.parseFloat(num5) * 2 +
                        Float.parseFloat(num6) * 2) * 2);
                if (epWCtWt != 0) {
                    dos1.setNum7(String.valueOf(epWCtWt));
                }

                // ctTopWt is reused here, and EpCtWGw must parse as an int just as IpCtWGw did.
                ctTopWt = epWCtWt + Integer.parseInt(d.getEpCtWGw());
                if (ctTopWt != 0) {
                    dos1.setNum8(String.valueOf(ctTopWt));
                }
                // The totals are rebuilt from the Ep fields of each record, with the same
                // integer-text rule as the Ip loop.
                if (daosV != null && daosV.size() > 0) {
                    int ctWt;
                    ThrptRelativityRptDO recordsDo;
                    Iterator its = daosV.iterator();
                    while (its.hasNext()) {
                        recordsDo = (ThrptRelativityRptDO) its.next();
                        ctWt = Math.round((Float.parseFloat(recordsDo.getFEp40()) * 2 +
                                   Float.parseFloat(recordsDo.getFEp20()) +
                                   Float.parseFloat(recordsDo.getEEp40()) * 2 +
                                   Float.parseFloat(recordsDo.getEEp20()) +
                                   Float.parseFloat(recordsDo.getFEp45()) * 2 +
                                   Float.parseFloat(recordsDo.getEEp45()) * 2) * 2);
                        num7 = String.valueOf(Integer.parseInt(num7) + Integer.parseInt(recordsDo.getEpCtWGw()) + ctWt);
                        num8 = String.valueOf(Integer.parseInt(num8) + (Integer.parseInt(recordsDo.getEpWGw()) - Integer.parseInt(recordsDo.getEpCtWGw())));
                        num9 = String.valueOf(Integer.parseInt(num9) + Integer.parseInt(recordsDo.getEpWGw()) + ctWt);
                        num10 = String.valueOf(Integer.parseInt(num10) + Integer.parseInt(recordsDo.getFEp40()));
                        num11 = String.valueOf(Integer.parseInt(num11) + Integer.parseInt(recordsDo.getFEp20()));
                        num12 = String.valueOf(Integer.parseInt(num12) + Integer.parseInt(recordsDo.getEEp40()));
                        num13 = String.valueOf(Integer.parseInt(num13) + Integer.parseInt(recordsDo.getEEp20()));
                    }
                }

                if (!num7.equals("0")) {
                    dos1.setNum9(num7);
                }
                if (d.getNum4() != null) {
                    dos1.setNum11(d.getNum4());
                }

                // Num12 holds the EpWGw minus EpCtWGw gap for d, and Num13 holds the same gap
                // summed over daosV.
                if ((Integer.parseInt(d.getEpWGw()) - Integer.parseInt(d.getEpCtWGw())) != 0) {
                    dos1.setNum12(String.valueOf(Integer.parseInt(d.getEpWGw()) - Integer.parseInt(d.getEpCtWGw())));
                }
                if (!num8.equals("0")) {
                    dos1.setNum13(num8);
                }
                // num20 and num21 now carry the Ep values into the ratios below.
                if (d.getEpWGw() != null) {
                    dos1.setNum14(d.getEpWGw());
                    num20 = d.getEpWGw();
                }
                if (d.getEpWGw() != null) {
                    dos1.setNum15(String.valueOf(Integer.parseInt(d.getEpWGw()) + epWCtWt));
                    num21 = String.valueOf(Integer.parseInt(d.getEpWGw()) + epWCtWt);
                }
                if (!num9.equals("0")) {
                    dos1.setNum16(num9);
                }
                // Percentages for the Ep row use the same formulas as row 0, with Ep fields taken
                // from dao.
                if ((dao != null) && (dao.getReportType() != null)) {
                    int ctWt = Math.round((Float.parseFloat(dao.getFEp40()) * 2 +
                                   Float.parseFloat(dao.getFEp20()) +
                                   Float.parseFloat(dao.getEEp40()) * 2 +
                                   Float.parseFloat(dao.getEEp20()) +
                                   Float.parseFloat(dao.getFEp45()) * 2 +
                                   Float.parseFloat(dao.getEEp45()) * 2) * 2);
                    num14 = String.valueOf(Float.parseFloat(num1) * 100 / Float.parseFloat(dao.getFEp40()));
                    if (!num14.equals("0.0")) {
                        num14 = ReportUtil.getDecimalDigits(num14).substring(0, ReportUtil.getDecimalDigits(num14).indexOf(".") + 3);
                    }

                    num15 = String.valueOf(Float.parseFloat(num2) * 100 / Float.parseFloat(dao.getFEp20()));
                    if (!num15.equals("0.0")) {
                        num15 = ReportUtil.getDecimalDigits(num15).substring(0, ReportUtil.getDecimalDigits(num15).indexOf(".") + 3);
                    }
                    num16 = String.valueOf(Float.parseFloat(num3) * 100 / Float.parseFloat(dao.getEEp40()));
                    if (!num16.equals("0.0")) {
                        num16 = ReportUtil.getDecimalDigits(num16).substring(0, ReportUtil.getDecimalDigits(num16).indexOf(".") + 3);
                    }
                    num17 = String.valueOf(Float.parseFloat(num4) * 100 / Float.parseFloat(dao.getEEp20()));
                    if (!num17.equals("0.0")) {
                        num17 = ReportUtil.getDecimalDigits(num17).substring(0, ReportUtil.getDecimalDigits(num17).indexOf(".") + 3);
                    }
                    num18 = String.valueOf((Integer.parseInt(num20) * 100) / Float.parseFloat(dao.getEpWGw()));
                    if (!num18.equals("0.0")) {
                        num18 = ReportUtil.getDecimalDigits(num18).substring(0, ReportUtil.getDecimalDigits(num18).indexOf(".") + 3);
                    }
                    num19 = String.valueOf((Integer.parseInt(num21) * 100) / Float.parseFloat(String.valueOf(Integer.parseInt(dao.getEpWGw()) + ctWt)));
                    if (!num19.equals("0.0")) {
                        num19 = ReportUtil.getDecimalDigits(num19).substring(0, ReportUtil.getDecimalDigits(num19).indexOf(".") + 3);
                    }
                }
                // The column mapping is the same as row 0: ratios go to Num17-Num22 and count
                // totals to Num23-Num26.
                if (!num14.equals("0")) {
                    dos1.setNum17(num14);
                }
                if (!num15.equals("0")) {
                    dos1.setNum18(num15);
                }
                if (!num16.equals("0")) {
                    dos1.setNum19(num16);
                }
                if (!num17.equals("0")) {
                    dos1.setNum20(num17);
                }
                if (!num18.equals("0")) {
                    dos1.setNum21(num18);
                }
                if (!num19.equals("0")) {
                    dos1.setNum22(num19);
                }
                if (!num10.equals("0")) {
                    dos1.setNum23(num10);
                }
                if (!num11.equals("0")) {
                    dos1.setNum24(num11);
                }
                if (!num12.equals("0")) {
                    dos1.setNum25(num12);
                }
                if (!num13.equals("0")) {
                    dos1.setNum26(num13);
                }
                thruputV.setElementAt(dos1, 1);
                TransDO dos2 = new TransDO();
                // Only num1-num10 are reset because row 2 reads no higher slot. num11-num21 keep
                // row 1 values that nothing below uses.
                num1 = "0";
                num2 = "0";
                num3 = "0";
                num4 = "0";
                num5 = "0";
                num6 = "0";
                num7 = "0";
                num8 = "0";
                num9 = "0";
                num10 = "0";

                if (d.getFIpN40() != null) {
                    dos2.setNum1(d.getFIpN40());
                    num1 = d.getFIpN40();
                }
                if (d.getFIpN20() != null) {
                    dos2.setNum2(d.getFIpN20());
                    num2 = d.getFIpN20();
                }
                if (d.getEIpN40() != null) {
                    dos2.setNum3(d.getEIpN40());
                    num3 = d.getEIpN40();
                }
                if (d.getEIpN20() != null) {
                    dos2.setNum4(d.getEIpN20());
                    num4 = d.getEIpN20();
                }
                if (d.getNum5() != null) {
                    dos2.setNum5(d.getNum5());
                }
                if (d.getIpNGw() != null) {
                    dos2.setNum6(d.getIpNGw());
                }
                // Unlike rows 0 and 1, the IpN 45 counts only feed the weight and get no column of
                // their own.
                if (d.getFIpN45() != null) {
                    num5 = d.getFIpN45();
                }
                if (d.getEIpN45() != null) {
                    num6 = d.getEIpN45();
                }

                // The same weighting as the earlier rows, applied to the IpN counts.
                int ipNCtWt = Math.round((Float.parseFloat(num1) * 2 +
                        Float.parseFloat(num2) +
                        Float.parseFloat(num3) * 2 +
                        Float.parseFloat(num4) +
                        Float.parseFloat(num5) * 2 +
                        Float.parseFloat(num6) * 2) * 2);
                if (ipNCtWt != 0) {
                    dos2.setNum7(String.valueOf(ipNCtWt));
                }

                // topWt is kept as num9's numerator below, and IpNGw must be integer text. For
                // example, ipNCtWt 20 and IpNGw 80 give 100.
                int topWt = ipNCtWt + Integer.parseInt(d.getIpNGw());
                if (topWt != 0) {
                    dos2.setNum8(String.valueOf(topWt));
                }
                // This is set unconditionally, so a null from getNum7 is passed straight to
                // setNum12.
                dos2.setNum12(d.getNum7());
                // num7 sums IpNGw plus each record's weight, matching topWt for d. num10 sums each
                // record's getNum7, matching Num12.
                if (daosV != null && daosV.size() > 0) {
                    int ctWt;
                    ThrptRelativityRptDO recordsDo;
                    Iterator its = daosV.iterator();
                    while (its.hasNext()) {
                        recordsDo = (ThrptRelativityRptDO) its.next();
                        ctWt = Math.round((Float.parseFloat(recordsDo.getFIpN40()) * 2 +
                                   Float.parseFloat(recordsDo.getFIpN20()) +
                                   Float.parseFloat(recordsDo.getEIpN40()) * 2 +
                                   Float.parseFloat(recordsDo.getEIpN20()) +
                                   Float.parseFloat(recordsDo.getFIpN45()) * 2 +
                                   Float.parseFloat(recordsDo.getEIpN45()) * 2) * 2);
                        num7 = String.valueOf(Integer.parseInt(num7) + Integer.parseInt(recordsDo.getIpNGw()) + ctWt);
                        num10 = String.valueOf(Integer.parseInt(num10) + Integer.parseInt(recordsDo.getNum7()));
                    }
                }

                if (!num7.equals("0")) {
                    dos2.setNum9(num7);
                }

                // Row 2 has two percentages against dao. num8 compares IpNGw alone, and num9
                // compares the weighted total.
                if ((dao != null) && (dao.getReportType() != null)) {
                    int ctWt = Math.round((Float.parseFloat(dao.getFIpN40()) * 2 +
                                   Float.parseFloat(dao.getFIpN20()) +
                                   Float.parseFloat(dao.getEIpN40()) * 2 +
                                   Float.parseFloat(dao.getEIpN20()) +
                                   Float.parseFloat(dao.getFIpN45()) * 2 +
                                   Float.parseFloat(dao.getEIpN45()) * 2) * 2);
                     // d's IpNGw times 100 is int arithmetic, then divided as a float, e.g.
                     // 80*100/64.0 = "125.0".
                     num8 = String.valueOf(Integer.parseInt(d.getIpNGw()) *100 / Float.parseFloat(dao.getIpNGw()));
                    if (!num8.equals("0.0")) {
                        num8 = ReportUtil.getDecimalDigits(num8).substring(0, ReportUtil.getDecimalDigits(num8).indexOf(".") + 3);
                    }

                    // topWt * 100 is int, divided by dao's IpNGw plus dao's weighted count. For
                    // example, 100*100/125.0 = "80.0".
                    num9 = String.valueOf(topWt * 100 / Float.parseFloat(String.valueOf(Integer.parseInt(dao.getIpNGw()) + ctWt)));
                    if (!num9.equals("0.0")) {
                        num9 = ReportUtil.getDecimalDigits(num9).substring(0, ReportUtil.getDecimalDigits(num9).indexOf(".") + 3);
                    }
                }
                // num8 and num9 fill Num10 and Num11, columns that hold other values in rows 0 and
                // 1.
                if (!num8.equals("0")) {
                    dos2.setNum10(num8);
                }
                if (!num9.equals("0")) {
                    dos2.setNum11(num9);
                }                
                // Num13 is set every time, so it reads "0" rather than empty when daosV is null or
                // empty.
                dos2.setNum13(num10);
                thruputV.setElementAt(dos2, 2);
                // Row 3 repeats row 2 with the EpN fields. num10 is not reset because this row
                // does not read it.
                TransDO dos3 = new TransDO();
                num1 = "0";
                num2 = "0";
                num3 = "0";
                num4 = "0";
                num5 = "0";
                num6 = "0";
                num7 = "0";
                num8 = "0";
                num9 = "0";

                if (d.getFEpN40() != null) {
                    dos3.setNum1(d.getFEpN40());
                    num1 = d.getFEpN40();
                }
                if (d.getFEpN20() != null) {
                    dos3.setNum2(d.getFEpN20());
                    num2 = d.getFEpN20();
                }
                if (d.getEEpN40() != null) {
                    dos3.setNum3(d.getEEpN40());
                    num3 = d.getEEpN40();
                }
                if (d.getEEpN20() != null) {
                    dos3.setNum4(d.getEEpN20());
                    num4 = d.getEEpN20();
                }
                if (d.getNum6() != null) {
                    dos3.setNum5(d.getNum6());
                }
                if (d.getEpNGw() != null) {
                    dos3.setNum6(d.getEpNGw());
                }
                if (d.getFEpN45() != null) {
                    num5 = d.getFEpN45();
                }
                if (d.getEEpN45() != null) {
                    num6 = d.getEEpN45();
                }

                // The weighted EpN count uses the same formula.
                int epNCtWt = Math.round((Float.parseFloat(num1) * 2 +
                        Float.parseFloat(num2) +
                        Float.parseFloat(num3) * 2 +
                        Float.parseFloat(num4) +
                        Float.parseFloat(num5) * 2 +
                        Float.parseFloat(num6) * 2) * 2);
                if (epNCtWt != 0) {
                    dos3.setNum7(String.valueOf(epNCtWt));
                }

                // topWt is overwritten with the EpN total; row 2 no longer needs its value.
                topWt = epNCtWt + Integer.parseInt(d.getEpNGw());
                if (topWt != 0) {
                    dos3.setNum8(String.valueOf(topWt));
                }
                dos3.setNum12(d.getNum7());
                // Only the weight total is summed here. Unlike row 2, there is no per-record
                // getNum7 total, and Num13 stays unset.
                if (daosV != null && daosV.size() > 0) {
                    int ctWt;
                    ThrptRelativityRptDO recordsDo;
                    Iterator its = daosV.iterator();
                    while (its.hasNext()) {
                        recordsDo = (ThrptRelativityRptDO) its.next();
                        ctWt = Math.round((Float.parseFloat(recordsDo.getFEpN40()) * 2 +
                                   Float.parseFloat(recordsDo.getFEpN20()) +
                                   Float.parseFloat(recordsDo.getEEpN40()) * 2 +
                                   Float.parseFloat(recordsDo.getEEpN20()) +
                                   Float.parseFloat(recordsDo.getFEpN45()) * 2 +
                                   Float.parseFloat(recordsDo.getEEpN45()) * 2) * 2);
                        num7 = String.valueOf(Integer.parseInt(num7) + Integer.parseInt(recordsDo.getEpNGw()) + ctWt);
                    }
                }

                if (!num7.equals("0")) {
                    dos3.setNum9(num7);
                }
                // Percentages are taken against dao's EpNGw, once alone and once with dao's
                // weighted EpN count.
                if ((dao != null) && (dao.getReportType() != null)) {
                    int ctWt = Math.round((Float.parseFloat(dao.getFEpN40()) * 2 +
                                   Float.parseFloat(dao.getFEpN20()) +
                                   Float.parseFloat(dao.getEEpN40()) * 2 +
                                   Float.parseFloat(dao.getEEpN20()) +
                                   Float.parseFloat(dao.getFEpN45()) * 2 +
                                   Float.parseFloat(dao.getEEpN45()) * 2) * 2);
                    num8 = String.valueOf(Integer.parseInt(d.getEpNGw()) *100 / Float.parseFloat(dao.getEpNGw()));

                    if (!num8.equals("0.0")) {
                        num8 = ReportUtil.getDecimalDigits(num8).substring(0, ReportUtil.getDecimalDigits(num8).indexOf(".") + 3);
                    }

                    num9 = String.valueOf(topWt * 100 / Float.parseFloat(String.valueOf(Integer.parseInt(dao.getEpNGw()) + ctWt)));
                    if (!num9.equals("0.0")) {
                        num9 = ReportUtil.getDecimalDigits(num9).substring(0, ReportUtil.getDecimalDigits(num9).indexOf(".") + 3);
                    }
                }
                if (!num8.equals("0")) {
                    dos3.setNum10(num8);
                }
                if (!num9.equals("0")) {
                    dos3.setNum11(num9);
                }
                thruputV.setElementAt(dos3, 3);
                // Row 4 carries only getNum9 and getNum12 from d, plus the getNum9 total over
                // daosV.
                TransDO dos4 = new TransDO();
                // Only num7 is reset because it is the only slot row 4 uses.
                num7 = "0";
                if(d.getNum9() != null) {
                    dos4.setNum1(d.getNum9());
                }
                if (daosV != null && daosV.size() > 0) {
                    ThrptRelativityRptDO recordsDo;
                    Iterator its = daosV.iterator();
                    while (its.hasNext()) {
                        recordsDo = (ThrptRelativityRptDO) its.next();
                        // Each record's getNum9 must be integer text. For example, values 3 and 5
                        // give "8" for Num2.
                        num7 = String.valueOf(Integer.parseInt(num7) + Integer.parseInt(recordsDo.getNum9()));
                    }
                }
                if (!num7.equals("0")) {
                    dos4.setNum2(num7);
                }
                // This is set even when getNum12 returns null. Num3 is never set on this row.
                dos4.setNum4(d.getNum12());
                
                 thruputV.setElementAt(dos4, 4);
                // Row 5 holds two halves in one TransDO: the TpI values in Num1-Num6 and the TpE
                // values in Num7-Num12. Each half holds four counts, the weighted count of d, and
                // the weighted total over daosV.
                TransDO dos5 = new TransDO();
                num1 = "0";
                num2 = "0";
                num3 = "0";
                num4 = "0";
                num5 = "0";
                num6 = "0";
                num7 = "0";

                if (d.getFTpI40() != null) {
                    dos5.setNum1(d.getFTpI40());
                    num1 = d.getFTpI40();
                }
                if (d.getFTpI20() != null) {
                    dos5.setNum2(d.getFTpI20());
                    num2 = d.getFTpI20();
                }
                if (d.getETpI40() != null) {
                    dos5.setNum3(d.getETpI40());
                    num3 = d.getETpI40();
                }
                if (d.getETpI20() != null) {
                    dos5.setNum4(d.getETpI20());
                    num4 = d.getETpI20();
                }
                // The 45 counts only enter the weight.
                if (d.getFTpI45() != null) {
                    num5 = d.getFTpI45();
                }
                if (d.getETpI45() != null) {
                    num6 = d.getETpI45();
                }

                // The weighting is the same as before. This result goes to Num5, and the total
                // over daosV goes to Num6.
                int ctIWt = Math.round((Float.parseFloat(num1) * 2 +
                        Float.parseFloat(num2) +
                        Float.parseFloat(num3) * 2 +
                        Float.parseFloat(num4) +
                        Float.parseFloat(num5) * 2 +
                        Float.parseFloat(num6) * 2) * 2);
                if (ctIWt != 0) {
                    dos5.setNum5(String.valueOf(ctIWt));
                }
                if (daosV != null && daosV.size() > 0) {
                    int ctWt;
                    ThrptRelativityRptDO recordsDo;
                    Iterator its = daosV.iterator();
                    while (its.hasNext()) {
                        recordsDo = (ThrptRelativityRptDO) its.next();
                        ctWt = Math.round((Float.parseFloat(recordsDo.getFTpI40()) * 2 +
                                   Float.parseFloat(recordsDo.getFTpI20()) +
                                   Float.parseFloat(recordsDo.getETpI40()) * 2 +
                                   Float.parseFloat(recordsDo.getETpI20()) +
                                   Float.parseFloat(recordsDo.getFTpI45()) * 2 +
                                   Float.parseFloat(recordsDo.getETpI45()) * 2) * 2);
                        // Only weights are summed here. Unlike rows 0-3, no ...Gw value is added.
                        num7 = String.valueOf(Integer.parseInt(num7) + ctWt);
                    }
                }

                if (!num7.equals("0")) {
                    dos5.setNum6(num7);
                }
                // These slots are reset before the TpE half so that its weight and total do not
                // include TpI values.
                num1 = "0";
                num2 = "0";
                num3 = "0";
                num4 = "0";
                num5 = "0";
                num6 = "0";
                num7 = "0";

                if (d.getFTpE40() != null) {
                    dos5.setNum7(d.getFTpE40());
                    num1 = d.getFTpE40();
                }
                if (d.getFTpE20() != null) {
                    dos5.setNum8(d.getFTpE20());
                    num2 = d.getFTpE20();
                }
                if (d.getETpE40() != null) {
                    dos5.setNum9(d.getETpE40());
                    num3 = d.getETpE40();
                }
                if (d.getETpE20() != null) {
                    dos5.setNum10(d.getETpE20());
                    num4 = d.getETpE20();
                }
                if (d.getFTpE45() != null) {
                    num5 = d.getFTpE45();
                }
                if (d.getETpE45() != null) {
                    num6 = d.getETpE45();
                }

                // The TpE weight goes to Num11, and its total over daosV goes to Num12.
                int ctEWt = Math.round((Float.parseFloat(num1) * 2 +
                        Float.parseFloat(num2) +
                        Float.parseFloat(num3) * 2 +
                        Float.parseFloat(num4) +
                        Float.parseFloat(num5) * 2 +
                        Float.parseFloat(num6) * 2) * 2);
                if (ctEWt != 0) {
                    dos5.setNum11(String.valueOf(ctEWt));
                }
                if (daosV != null && daosV.size() > 0) {
                    int ctWt;
                    ThrptRelativityRptDO recordsDo;
                    Iterator its = daosV.iterator();
                    while (its.hasNext()) {
                        recordsDo = (ThrptRelativityRptDO) its.next();
                        ctWt = Math.round((Float.parseFloat(recordsDo.getFTpE40()) * 2 +
                                   Float.parseFloat(recordsDo.getFTpE20()) +
                                   Float.parseFloat(recordsDo.getETpE40()) * 2 +
                                   Float.parseFloat(recordsDo.getETpE20()) +
                                   Float.parseFloat(recordsDo.getFTpE45()) * 2 +
                                   Float.parseFloat(recordsDo.getETpE45()) * 2) * 2);
                        num7 = String.valueOf(Integer.parseInt(num7) + ctWt);
                    }
                }

                if (!num7.equals("0")) {
                    dos5.setNum12(num7);
                }
                
                // Row 5 fills the last slot, matching indices 0 to 5 from setSize(6).
                thruputV.setElementAt(dos5, 5);
            }
            // This is set even when d was missing, so on success the page always finds a six-slot
            // Vector.
            ctrlSer.getCurrentReq().setAttribute("thruputV", thruputV);

            myLog.log(LogLevel.INFO, "ThrptRelativityAct getThrptRelativityA action Finish.");

            // toNextPage is inside the try, so an exception it throws is also routed to the error
            // page.
            ctrlSer.toNextPage();

        } catch (UserException ue) {
            // A UserException carries a message code such as err025, which is passed to the page
            // as errmsg and logged only at INFO.
            ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            myLog.log(LogLevel.INFO, "", ue);

            ctrlSer.toErrorPage();

        } catch (Exception e) {
            // Any other failure, such as a NumberFormatException from non-integer text or an index
            // error on a short result, shows the fixed code err001 and is logged at WARNING.
            ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");

            myLog.log(LogLevel.WARNING, "", e);

            ctrlSer.toErrorPage();
        }

    }

    /**
     * Row 0 combines the Ip and IpN counts, row 1 the Ep and EpN counts, row 2 the sums of rows 0
     * and 1, and row 3 eight raw values from d. Rows 0-2 share one layout. For each of five
     * measures, three adjacent columns hold the value for d, the total over daosV and the
     * percentage of d against dao: Num1-3, Num4-6, Num7-9, Num10-12 and Num13-15.
     */
    private void getThrptRelativityB(ServletCtrlUtil ctrlSer) {
        myLog.log(LogLevel.INFO, "ThrptRelativityAct getThrptRelativityB Start...");

        // The inputs and the bean call are the same as in getThrptRelativityA.
        String frmDate = (String) ctrlSer.getCurrentReq().getAttribute("frmDate");
        String toDate = (String) ctrlSer.getCurrentReq().getAttribute("toDate");
        String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
        String month = (String) ctrlSer.getCurrentReq().getAttribute("month");
        Vector v = new Vector();


        Vector thruputV = new Vector();
        // Four null slots for rows 0-3, for the same setElementAt reason as in
        // getThrptRelativityA.
        thruputV.setSize(4);
        
        try {
            v = bean.getGoodsInfo(frmDate, toDate, "RTYPE01", year, month);

            // The empty-result and short-result behaviour is the same as in getThrptRelativityA.
            if (v.size() < 1) {
                throw new UserException("err025");
            }

            ThrptRelativityRptDO d = (ThrptRelativityRptDO)v.get(0);
            ThrptRelativityRptDO dao = (ThrptRelativityRptDO)v.get(1);
            Vector daosV = (Vector)v.get(2);
            // num1-num12 hold d's counts as text and num17-num28 hold dao's. num13-num16 and
            // num29-num32 hold weighted sums as floats. Starting at "0" lets a null getter still
            // parse.
            String num1 = "0";
            String num2 = "0";
            String num3 = "0";
            String num4 = "0";
            String num5 = "0";
            String num6 = "0";
            String num7 = "0";
            String num8 = "0";
            String num9 = "0";
            String num10 = "0";
            String num11 = "0";
            String num12 = "0";
            float num13 =0;
            float num14 =0;
            float num15 =0;
            float num16 =0;
            String num17 = "0";
            String num18 = "0";
            String num19 = "0";
            String num20 = "0";
            String num21 = "0";
            String num22 = "0";
            String num23 = "0";
            String num24 = "0";
            String num25 = "0";
            String num26 = "0";
            String num27 = "0";
            String num28 = "0";
            float num29 = 0;
            float num30 = 0;
            float num31 = 0;
            float num32 = 0;
            // Naming pattern for the Ip side: ...Ct are weighted counts and ...Wt are weights.
            // ...GoodsWt uses only the Ip counts (not IpN) plus IpWGw. L marks dao values, T marks
            // totals over daosV and P marks percentages.
            float fICt = 0;
            float eICt = 0;
            float ipCt = 0;
            int  iWt = 0;
            int iGoodsWt = 0;
            float fLICt = 0;
            float eLICt = 0;
            float ipLCt = 0;
            int iLWt = 0;
            int iLGoodsWt =0;
            float fPICt = 0;
            float ePICt = 0;
            float ipPCt = 0;
            float iPWt = 0;
            float iPGoodsWt =0;
            float fTICt = 0;
            float eTICt = 0;
            float wTICt = 0;
            float ipTCt = 0;
            int  wt = 0;
            int  goodsWt = 0;
            int iTWt = 0;
            int iTGoodsWt = 0;

           // Without d or its report type, all four slots stay null.
           if ((d != null) && (d.getReportType() != null)) {
                TransDO dos = new TransDO();
                // Only the numN slots are filled. Unlike getThrptRelativityA, raw counts are not
                // copied into columns for rows 0-2.
                if (d.getFIp40() != null) {
                    num1 = d.getFIp40();
                }
                if (d.getFIp20() != null) {
                    num2 = d.getFIp20();
                }
                if (d.getEIp40() != null) {
                    num3 = d.getEIp40();
                }
                if (d.getEIp20() != null) {
                    num4 = d.getEIp20();
                }
                if (d.getFIp45() != null) {
                    num5 = d.getFIp45();
                }
                if (d.getEIp45() != null) {
                    num6 = d.getEIp45();
                }
                if (d.getFIpN40() != null) {
                     num7 = d.getFIpN40();
                }
                if (d.getFIpN20() != null) {
                    num8 = d.getFIpN20();
                }
                if (d.getEIpN40() != null) {
                    num9 = d.getEIpN40();
                }
                if (d.getEIpN20() != null) {
                    num10 = d.getEIpN20();
                }
                if (d.getFIpN45() != null) {
                    num11 = d.getFIpN45();
                }
                if (d.getEIpN45() != null) {
                    num12 = d.getEIpN45();
                }
                
                // 40 and 45 counts weigh two and 20 counts weigh one, without the final doubling
                // used in getThrptRelativityA. Integer.parseInt requires integer text. With FIp40
                // 3, FIp20 4 and FIp45 0, num13 is 10.
                num13 = Integer.parseInt(num1)*2 + Integer.parseInt(num2) + Integer.parseInt(num5)*2;
                num14 = Integer.parseInt(num3)*2 + Integer.parseInt(num4) + Integer.parseInt(num6)*2;
                num15 = Integer.parseInt(num7)*2 + Integer.parseInt(num8) + Integer.parseInt(num11)*2;
                num16 = Integer.parseInt(num9)*2 + Integer.parseInt(num10) + Integer.parseInt(num12)*2;
                // fICt adds the F sums of both groups, eICt adds the E sums, and ipCt is their
                // total. With num13 10, num14 6, num15 5 and num16 3, fICt is 15, eICt is 9 and
                // ipCt is 24.
                fICt = num13 + num15;
                eICt = num14 + num16;
                ipCt = fICt + eICt;

                // The doubling happens here. iWt = round(24*2) + IpWGw + IpNGw, e.g. 48 + 100 + 50
                // = 198. iGoodsWt uses only the Ip counts: round((10+6)*2) + IpWGw = 32 + 100 =
                // 132. Both ...Gw fields must be integer text.
                iWt = Math.round(ipCt *2) + Integer.parseInt(d.getIpWGw()) + Integer.parseInt(d.getIpNGw());
                iGoodsWt = Math.round((num13 + num14)*2) + Integer.parseInt(d.getIpWGw());
                if (iWt != 0) {
                    dos.setNum1(String.valueOf(iWt));
                 }
                if (iGoodsWt != 0) {
                    dos.setNum4(String.valueOf(iGoodsWt));
                 }
                // The counts are floats, so the text carries a decimal part, e.g. "24.0".
                if (ipCt != 0) {
                dos.setNum7(String.valueOf(ipCt));
                }
                if (fICt != 0) {
                    dos.setNum10(String.valueOf(fICt));
                }
                if (eICt != 0) {
                    dos.setNum13(String.valueOf(eICt));
                }
                // Totals over daosV use the same weighting as for d. wTICt collects only the Ip
                // sums, like iGoodsWt, while fTICt and eTICt add both groups.
                if (daosV != null && daosV.size() > 0) {
                    float fWCt;
                    float eWCt;
                    float fNCt;
                    float eNCt;
                    ThrptRelativityRptDO recordsDo;
                    Iterator its = daosV.iterator();
                    while (its.hasNext()) {
                       recordsDo = (ThrptRelativityRptDO) its.next();
                       fWCt = Integer.parseInt(recordsDo.getFIp40()) * 2 + Integer.parseInt(recordsDo.getFIp20()) + Integer.parseInt(recordsDo.getFIp45()) * 2;
                       eWCt = Integer.parseInt(recordsDo.getEIp40()) * 2 + Integer.parseInt(recordsDo.getEIp20()) + Integer.parseInt(recordsDo.getEIp45()) * 2;

                       fNCt = Integer.parseInt(recordsDo.getFIpN40()) * 2 + Integer.parseInt(recordsDo.getFIpN20()) + Integer.parseInt(recordsDo.getFIpN45()) * 2;
                       eNCt = Integer.parseInt(recordsDo.getEIpN40()) * 2 + Integer.parseInt(recordsDo.getEIpN20()) + Integer.parseInt(recordsDo.getEIpN45()) * 2;

                       // wt and goodsWt are declared outside the loop, and row 1 reuses them after
                       // resetting them.
                       wt = wt + Integer.parseInt(recordsDo.getIpWGw()) + Integer.parseInt(recordsDo.getIpNGw());
                       goodsWt = goodsWt + Integer.parseInt(recordsDo.getIpWGw());

                       wTICt = wTICt + fWCt + eWCt;

                       fTICt = fTICt + fWCt + fNCt;
                       eTICt = eTICt + eWCt + eNCt;
                    }
                }
                // The totals follow the same formulas as iWt and iGoodsWt. For example, ipTCt 60
                // with wt 500 gives iTWt 620.
                ipTCt = fTICt + eTICt;
                iTWt = Math.round(ipTCt *2) + wt ;
                iTGoodsWt = Math.round(wTICt*2) + goodsWt ;

                if (iTWt != 0) {
                    dos.setNum2(String.valueOf(iTWt));
                }
                if (iTGoodsWt != 0) {
                    dos.setNum5(String.valueOf(iTGoodsWt));
                 }
                if (ipTCt != 0) {
                    dos.setNum8(String.valueOf(ipTCt));
                }
                if (fTICt != 0) {
                    dos.setNum11(String.valueOf(fTICt));
                }
                if (eTICt != 0) {
                    dos.setNum14(String.valueOf(eTICt));
                }
                // dao gets the same treatment. Without it the L values stay 0, and the percentage
                // guards below leave those columns unset.
                if ((dao != null) && (dao.getReportType() != null)) {
                        if (dao.getFIp40() != null) {
                            num17 = dao.getFIp40();
                        }
                        if (dao.getFIp20() != null) {
                            num18 = dao.getFIp20();
                        }
                        if (dao.getEIp40() != null) {
                            num19 = dao.getEIp40();
                        }
                        if (dao.getEIp20() != null) {
                            num20 = dao.getEIp20();
                        }
                        if (dao.getFIp45() != null) {
                            num21 = dao.getFIp45();
                        }
                        if (dao.getEIp45() != null) {
                            num22 = dao.getEIp45();
                        }
                        if (dao.getFIpN40() != null) {
                             num23 = dao.getFIpN40();
                        }
                        if (dao.getFIpN20() != null) {
                            num24 = dao.getFIpN20();
                        }
                        if (dao.getEIpN40() != null) {
                            num25 = dao.getEIpN40();
                        }
                        if (dao.getEIpN20() != null) {
                            num26 = dao.getEIpN20();
                        }
                        if (dao.getFIpN45() != null) {
                            num27 = dao.getFIpN45();
                        }
                        if (dao.getEIpN45() != null) {
                            num28 = dao.getEIpN45();
                        }
                        // The same weighted sums as num13-num16, applied to dao's fields.
                        num29 = Integer.parseInt(num17)*2 + Integer.parseInt(num18) + Integer.parseInt(num21)*2;
                        num30 = Integer.parseInt(num19)*2 + Integer.parseInt(num20) + Integer.parseInt(num22)*2;
                        num31 = Integer.parseInt(num23)*2 + Integer.parseInt(num24) + Integer.parseInt(num27)*2;
                        num32 = Integer.parseInt(num25)*2 + Integer.parseInt(num26) + Integer.parseInt(num28)*2;

                        fLICt = num29 + num31;
                        eLICt = num30 + num32;
                        ipLCt = fLICt + eLICt;

                        // The same formulas as iWt and iGoodsWt, applied to dao.
                        iLWt = Math.round(ipLCt *2) + Integer.parseInt(dao.getIpWGw()) + Integer.parseInt(dao.getIpNGw());
                        iLGoodsWt = Math.round((num29 + num30)*2) + Integer.parseInt(dao.getIpWGw());
                }


                 // Both weight percentages divide an int by an int, so they are whole numbers
                 // before being stored in the float, e.g. 198*100/220 = 90. The count percentages
                 // below divide floats and keep fractions, e.g. 24*100/30 = 80.0.
                 if (iLWt != 0) {
                    iPWt = (iWt * 100) / iLWt;
                }

                if (iLGoodsWt != 0) {
                    iPGoodsWt = (iGoodsWt * 100) / iLGoodsWt;
                }
                if (ipLCt != 0) {
                    ipPCt = (ipCt * 100) / ipLCt;
                }
                if (fLICt != 0) {
                    fPICt = (fICt * 100) / fLICt;
                }
                if (eLICt != 0) {
                    ePICt = (eICt * 100) / eLICt;
                }

                // Only non-zero percentages are formatted with ReportUtil.getDecimalDigits and
                // written to the third column of their measure.
                if (iPWt != 0) {
                    dos.setNum3(ReportUtil.getDecimalDigits(String.valueOf(iPWt)));
                }
                 if (iPGoodsWt != 0) {
                    dos.setNum6(ReportUtil.getDecimalDigits(String.valueOf(iPGoodsWt)));
                }
                 if (ipPCt != 0) {
                    dos.setNum9(ReportUtil.getDecimalDigits(String.valueOf(ipPCt)));
                }
                if (fPICt!= 0) {
                    dos.setNum12(ReportUtil.getDecimalDigits(String.valueOf(fPICt)));
                }
                 if (ePICt != 0) {
                    dos.setNum15(ReportUtil.getDecimalDigits(String.valueOf(ePICt)));
                }

                // Row 0 is stored. The code below resets or declares the locals for the Ep side.
                thruputV.setElementAt(dos, 0);



                     // Resetting every scratch value keeps row 0's counts out of row 1 when a
                     // getter returns null.
                     num1 = "0";
                     num2 = "0";
                     num3 = "0";
                     num4 = "0";
                     num5 = "0";
                     num6 = "0";

                     num7 = "0";
                     num8 = "0";
                     num9 = "0";
                     num10 = "0";
                     num11 = "0";
                     num12 = "0";

                     num13 =0;
                     num14 =0;
                     num15 =0;
                     num16 =0;

                     num17 = "0";
                     num18 = "0";
                     num19 = "0";
                     num20 = "0";
                     num21 = "0";
                     num22 = "0";

                     num23 = "0";
                     num24 = "0";
                     num25 = "0";
                     num26 = "0";
                     num27 = "0";
                     num28 = "0";

                     num29 = 0;
                     num30 = 0;
                     num31 = 0;
                     num32 = 0;

                     // The Ep counterparts of the Ip totals stay in scope for row 2, which adds
                     // the two sets together.
                     float fECt =0;
                     float eECt =0;
                     float epCt =0;
                     int eWt =0;
                     int eGoodsWt = 0;
                     float fLECt =0;
                     float eLECt =0;
                     float epLCt =0;
                     int eLWt =0;
                     int eLGoodsWt=0;
                     float  fPECt = 0;
                     float  ePECt = 0;
                     float  epPCt = 0;
                     float  ePWt = 0;
                     float  ePGoodsWt = 0;
                     float  fTECt = 0;
                     float  eTECt = 0;
                     float  wTECt = 0;
                     float  epTCt = 0;
                     // wt and goodsWt still hold row 0's totals and must restart at 0 before the
                     // Ep loop.
                     wt = 0;
                     goodsWt = 0;
                     int  eTWt = 0;
                     int  eTGoodsWt = 0;
                TransDO dos1 = new TransDO();
                if (d.getFEp40() != null) {
                    num1 = d.getFEp40();
                }
                if (d.getFEp20() != null) {
                    num2 = d.getFEp20();
                }
                if (d.getEEp40() != null) {
                    num3 = d.getEEp40();
                }
                if (d.getEEp20() != null) {
                    num4 = d.getEEp20();
                }
                if (d.getFEp45() != null) {
                    num5 = d.getFEp45();
                }
                if (d.getEEp45() != null) {
                    num6 = d.getEEp45();
                }
                if (d.getFEpN40() != null) {
                     num7 = d.getFEpN40();
                }
                if (d.getFEpN20() != null) {
                    num8 = d.getFEpN20();
                }
                if (d.getEEpN40() != null) {
                    num9 = d.getEEpN40();
                }
                if (d.getEEpN20() != null) {
                    num10 = d.getEEpN20();
                }
                if (d.getFEpN45() != null) {
                    num11 = d.getFEpN45();
                }
                if (d.getEEpN45() != null) {
                    num12 = d.getEEpN45();
                }

                // The same weighted sums as row 0, applied to the Ep and EpN fields.
                num13 = Integer.parseInt(num1)*2 + Integer.parseInt(num2) + Integer.parseInt(num5)*2;
                num14 = Integer.parseInt(num3)*2 + Integer.parseInt(num4) + Integer.parseInt(num6)*2;
                num15 = Integer.parseInt(num7)*2 + Integer.parseInt(num8) + Integer.parseInt(num11)*2;
                num16 = Integer.parseInt(num9)*2 + Integer.parseInt(num10) + Integer.parseInt(num12)*2;
                fECt = num13 + num15;
                eECt = num14 + num16;
                epCt = fECt + eECt;

                // EpWGw and EpNGw must be integer text, and the formula matches iWt and iGoodsWt.
                eWt = Math.round(epCt *2) + Integer.parseInt(d.getEpWGw()) + Integer.parseInt(d.getEpNGw());
                eGoodsWt = Math.round((num13 + num14)*2) + Integer.parseInt(d.getEpWGw());

                if (eWt != 0) {
                    dos1.setNum1(String.valueOf(eWt));
                 }
                if (eGoodsWt != 0) {
                    dos1.setNum4(String.valueOf(eGoodsWt));
                 }
                if (epCt != 0) {
                dos1.setNum7(String.valueOf(epCt));
                }
                if (fECt != 0) {
                    dos1.setNum10(String.valueOf(fECt));
                }
                if (eECt != 0) {
                    dos1.setNum13(String.valueOf(eECt));
                }
                // The same loop as row 0, run on the Ep fields of each record.
                if (daosV != null && daosV.size() > 0) {
                    float fWCt;
                    float eWCt;
                    float fNCt;
                    float eNCt;
                    ThrptRelativityRptDO recordsDo;
                    Iterator its = daosV.iterator();
                    while (its.hasNext()) {
                       recordsDo = (ThrptRelativityRptDO) its.next();
                       fWCt = Integer.parseInt(recordsDo.getFEp40()) * 2 + Integer.parseInt(recordsDo.getFEp20()) + Integer.parseInt(recordsDo.getFEp45()) * 2;
                       eWCt = Integer.parseInt(recordsDo.getEEp40()) * 2 + Integer.parseInt(recordsDo.getEEp20()) + Integer.parseInt(recordsDo.getEEp45()) * 2;

                       fNCt = Integer.parseInt(recordsDo.getFEpN40()) * 2 + Integer.parseInt(recordsDo.getFEpN20()) + Integer.parseInt(recordsDo.getFEpN45()) * 2;
                       eNCt = Integer.parseInt(recordsDo.getEEpN40()) * 2 + Integer.parseInt(recordsDo.getEEpN20()) + Integer.parseInt(recordsDo.getEEpN45()) * 2;

                       wt = wt + Integer.parseInt(recordsDo.getEpWGw()) + Integer.parseInt(recordsDo.getEpNGw());
                       goodsWt = goodsWt + Integer.parseInt(recordsDo.getEpWGw());

                       wTECt = wTECt + fWCt + eWCt;

                       fTECt = fTECt + fWCt + fNCt;
                       eTECt = eTECt + eWCt + eNCt;
                    }
                }
                epTCt = fTECt + eTECt;

                eTWt = Math.round(epTCt *2) + wt ;
                eTGoodsWt = Math.round(wTECt*2) + goodsWt ;
                if (eTWt != 0) {
                    dos1.setNum2(String.valueOf(eTWt));
                }
                if (eTGoodsWt != 0) {
                    dos1.setNum5(String.valueOf(eTGoodsWt));
                 }
                if (epTCt != 0) {
                    dos1.setNum8(String.valueOf(epTCt));
                }
                if (fTECt != 0) {
                    dos1.setNum11(String.valueOf(fTECt));
                }
                if (eTECt != 0) {
                    dos1.setNum14(String.valueOf(eTECt));
                }
                // dao's Ep fields give the base for row 1's percentages.
                if ((dao != null) && (dao.getReportType() != null)) {
                        if (dao.getFEp40() != null) {
                            num17 = dao.getFEp40();
                        }
                        if (dao.getFEp20() != null) {
                            num18 = dao.getFEp20();
                        }
                        if (dao.getEEp40() != null) {
                            num19 = dao.getEEp40();
                        }
                        if (dao.getEEp20() != null) {
                            num20 = dao.getEEp20();
                        }
                        if (dao.getFEp45() != null) {
                            num21 = dao.getFEp45();
                        }
                        if (dao.getEEp45() != null) {
                            num22 = dao.getEEp45();
                        }
                        if (dao.getFEpN40() != null) {
                             num23 = dao.getFEpN40();
                        }
                        if (dao.getFEpN20() != null) {
                            num24 = dao.getFEpN20();
                        }
                        if (dao.getEEpN40() != null) {
                            num25 = dao.getEEpN40();
                        }
                        if (dao.getEEpN20() != null) {
                            num26 = dao.getEEpN20();
                        }
                        if (dao.getFEpN45() != null) {
                            num27 = dao.getFEpN45();
                        }
                        if (dao.getEEpN45() != null) {
                            num28 = dao.getEEpN45();
                        }
                        num29 = Integer.parseInt(num17)*2 + Integer.parseInt(num18) + Integer.parseInt(num21)*2;
                        num30 = Integer.parseInt(num19)*2 + Integer.parseInt(num20) + Integer.parseInt(num22)*2;
                        num31 = Integer.parseInt(num23)*2 + Integer.parseInt(num24) + Integer.parseInt(num27)*2;
                        num32 = Integer.parseInt(num25)*2 + Integer.parseInt(num26) + Integer.parseInt(num28)*2;

                        fLECt = num29 + num31;
                        eLECt = num30 + num32;
                        epLCt = fLECt + eLECt;

                        eLWt = Math.round(epLCt *2) + Integer.parseInt(dao.getEpWGw()) + Integer.parseInt(dao.getEpNGw()) ;
                        eLGoodsWt = Math.round((num29 + num30)*2) + Integer.parseInt(dao.getEpWGw());
                }

                 // The percentage rules match row 0: the two weight ones use int arithmetic and
                 // the count ones use floats.
                 if (eLWt!= 0) {
                    ePWt = (eWt * 100) / eLWt;
                }

                if (eLGoodsWt != 0) {
                    ePGoodsWt = (eGoodsWt * 100) / eLGoodsWt;
                }
                if (epLCt != 0) {
                    epPCt = (epCt * 100) / epLCt;
                }
                if (fLECt != 0) {
                    fPECt = (fECt * 100) / fLECt;
                }
                if (eLECt != 0) {
                    ePECt = (eECt * 100) / eLECt;
                }

                if (ePWt != 0) {
                    dos1.setNum3(ReportUtil.getDecimalDigits(String.valueOf(ePWt)));
                }
                 if (ePGoodsWt != 0) {
                    dos1.setNum6(ReportUtil.getDecimalDigits(String.valueOf(ePGoodsWt)));
                }
                 if (epPCt != 0) {
                    dos1.setNum9(ReportUtil.getDecimalDigits(String.valueOf(epPCt)));
                }
                if (fPECt!= 0) {
                    dos1.setNum12(ReportUtil.getDecimalDigits(String.valueOf(fPECt)));
                }
                 if (ePECt != 0) {
                    dos1.setNum15(ReportUtil.getDecimalDigits(String.valueOf(ePECt)));
                }

                // Row 1 is stored. Row 2 is built only from the locals of rows 0 and 1.
                thruputV.setElementAt(dos1, 1);


                TransDO dos2 = new TransDO();

                // Row 2 values are written without a zero check, so a zero shows as "0" or "0.0"
                // rather than an empty column.
                dos2.setNum1(String.valueOf(iWt + eWt) );
                dos2.setNum2(String.valueOf(iTWt+ eTWt));

                dos2.setNum4(String.valueOf(iGoodsWt+ eGoodsWt));
                dos2.setNum5(String.valueOf(iTGoodsWt+eTGoodsWt));

                // The count sums are floats, so for example 24.0 + 18.0 gives "42.0".
                dos2.setNum7(String.valueOf(ipCt+ epCt));
                dos2.setNum8(String.valueOf(ipTCt+ epTCt));

                dos2.setNum10(String.valueOf(fICt + fECt));
                dos2.setNum11(String.valueOf(fTICt + fTECt));

                dos2.setNum13(String.valueOf(eICt + eECt));
                dos2.setNum14(String.valueOf(eTICt + eTECt));



                 // Row 2 percentages come from the summed parts, not from averaging rows 0 and 1.
                 // With iWt 198, eWt 102, iLWt 220 and eLWt 180, i01 = 30000/400 = 75. A zero base
                 // gives 0. i01 and i02 use int arithmetic, while i03-i05 divide floats.
                 float i01 = (iLWt + eLWt) != 0 ? ((iWt + eWt) * 100) / (iLWt + eLWt) : 0;

                 float i02 = (iLGoodsWt + eLGoodsWt) != 0 ? ((iGoodsWt + eGoodsWt) * 100) / (iLGoodsWt + eLGoodsWt) : 0;

                 float i03 = (ipLCt + epLCt) != 0 ? ((ipCt + epCt) * 100) / (ipLCt+ epLCt) : 0;
                 float i04 = (fLICt + fLECt) != 0 ? ((fICt + fECt) * 100) / (fLICt + fLECt) : 0;
                 float i05 = (eLICt + eLECt) != 0 ? ((eICt + eECt) * 100) / (eLICt + eLECt) : 0;

                 // Only the percentage columns keep the non-zero guard in this row.
                 if (i01 != 0) {
                    dos2.setNum3(ReportUtil.getDecimalDigits(String.valueOf(i01)));
                }
                 if (i02 != 0) {
                    dos2.setNum6(ReportUtil.getDecimalDigits(String.valueOf(i02)));
                }
                 if (i03 != 0) {
                    dos2.setNum9(ReportUtil.getDecimalDigits(String.valueOf(i03)));
                }
                if (i04!= 0) {
                    dos2.setNum12(ReportUtil.getDecimalDigits(String.valueOf(i04)));
                }
                 if (i05 != 0) {
                    dos2.setNum15(ReportUtil.getDecimalDigits(String.valueOf(i05)));
                }


                thruputV.setElementAt(dos2, 2);


                    // Row 3 copies eight raw values from d into Num1-Num8 and skips any equal to
                    // "0"; no weighting or totals apply. Each getter must return non-null, because
                    // equals is called on its result. A null throws NullPointerException, and the
                    // request ends at err001.
                    TransDO dos3 = new TransDO();
                    if(!d.getETpI40().equals("0"))
                    dos3.setNum1(d.getETpI40());
                    if(!d.getFIp45().equals("0"))
                    dos3.setNum2(d.getFIp45());
                    if(!d.getETpI20().equals("0"))
                    dos3.setNum3(d.getETpI20());
                    if(!d.getEIp45().equals("0"))
                    dos3.setNum4(d.getEIp45());
                    if(!d.getETpE40().equals("0"))
                    dos3.setNum5(d.getETpE40());

                    if(!d.getFEp45().equals("0"))
                    dos3.setNum6(d.getFEp45());
                    if(!d.getETpE20().equals("0"))
                    dos3.setNum7(d.getETpE20());
                    if(!d.getEEp45().equals("0"))
                    dos3.setNum8(d.getEEp45());

                    // This is the last slot, matching setSize(4).
                    thruputV.setElementAt(dos3, 3);
            }

            // As in getThrptRelativityA, this is set even when d was absent, in which case it
            // holds four null slots.
            ctrlSer.getCurrentReq().setAttribute("thruputV", thruputV);

            myLog.log(LogLevel.INFO, "ThrptRelativityAct getThrptRelativityB action Finish.");

            ctrlSer.toNextPage();

        } catch (UserException ue) {
            // The error handling is the same as in getThrptRelativityA: message codes go to
            // errmsg, and anything else becomes err001 in expmsg.
            ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            myLog.log(LogLevel.INFO, "", ue);

            ctrlSer.toErrorPage();

        } catch (Exception e) {
            ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");

            myLog.log(LogLevel.WARNING, "", e);

            ctrlSer.toErrorPage();
        }

    }

}
