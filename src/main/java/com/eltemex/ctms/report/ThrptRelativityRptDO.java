/*
 * Holds one row of a report as plain strings, with no calculation or checking of its own. Code
 * elsewhere fills the fields one by one through the setters, or clones a whole row with the copy
 * constructor, and reads them back through the getters. Fields come in blocks of three that end in
 * 20, 40 and 45. The blocks sit beside the report type, year and month, eight Gw fields and twelve
 * numbered fields. The only shared state is the fields themselves, and no call order is required:
 * any getter may be called before its setter and then returns null.
 */
package com.eltemex.ctms.report;

import java.io.Serializable;

/**
 * Every field is a String, so the whole object can be serialized as it stands. The no-argument
 * constructor plus the get/set pairs follow the JavaBeans pattern. Because the fields are
 * protected, a subclass can write them directly and skip the setters.
 */
public class ThrptRelativityRptDO implements Serializable {

    /**
     * These are kept as text with no parsing or range check, so "13" as a month or null is stored
     * exactly as given.
     */
    protected String reportType;
    protected String year;
    protected String month;

    /**
     * The twelve blocks are each a prefix (f or e) plus a middle part (Ip, Ep, IpN, EpN, TpI,
     * TpE), with 20, 40 and 45 at the end. Each field is an independent string, and nothing here
     * keeps totals or relations between them.
     */
    protected String fIp20;
    protected String fIp40;
    protected String fIp45;

    protected String eIp20;
    protected String eIp40;
    protected String eIp45;

    protected String fEp20;
    protected String fEp40;
    protected String fEp45;

    protected String eEp20;
    protected String eEp40;
    protected String eEp45;

    protected String fIpN20;
    protected String fIpN40;
    protected String fIpN45;

    protected String eIpN20;
    protected String eIpN40;
    protected String eIpN45;

    protected String fEpN20;
    protected String fEpN40;
    protected String fEpN45;

    protected String eEpN20;
    protected String eEpN40;
    protected String eEpN45;

    protected String fTpI20;
    protected String fTpI40;
    protected String fTpI45;

    protected String eTpI20;
    protected String eTpI40;
    protected String eTpI45;

    protected String fTpE20;
    protected String fTpE40;
    protected String fTpE45;

    protected String eTpE20;
    protected String eTpE40;
    protected String eTpE45;

    /**
     * The eight Gw fields come in ip/ep pairs. None of them is tied to the three-way blocks above.
     */
    protected String ipNGw;
    protected String epNGw;

    protected String ipWGw;
    protected String epWGw;

    protected String ipCtNGw;
    protected String epCtNGw;

    protected String ipCtWGw;
    protected String epCtWGw;

    /**
     * num1 to num12 are separate slots. Nothing in this class links any of them to another field
     * or to the month value.
     */
    protected String num1;
    protected String num2;
    protected String num3;
    protected String num4;
    protected String num5;
    protected String num6;
    protected String num7;
    protected String num8;
    protected String num9;
    protected String num10;
    protected String num11;
    protected String num12;

    /**
     * Leaves every field null. Callers must set whatever the report needs before reading it.
     */
    public ThrptRelativityRptDO() {
    }

    /**
     * Copies the fields through the source's getters rather than its fields, so a subclass that
     * overrides a getter changes what gets copied. The copy shares the same String references, and
     * since String is immutable a later setter call on either object never affects the other. A
     * null argument fails with a NullPointerException on the first getter call, before any field
     * is set.
     */
    public ThrptRelativityRptDO(ThrptRelativityRptDO dao) {
        this.reportType = dao.getReportType();
        this.year = dao.getYear();
        this.month = dao.getMonth();

        this.fIp20 = dao.getFIp20();
        this.fIp40 = dao.getFIp40();
        this.fIp45 = dao.getFIp45();

        this.eIp20 = dao.getEIp20();
        this.eIp40 = dao.getEIp40();
        this.eIp45 = dao.getEIp45();

        this.fEp20 = dao.getFEp20();
        this.fEp40 = dao.getFEp40();
        this.fEp45 = dao.getFEp45();

        this.eEp20 = dao.getEEp20();
        this.eEp40 = dao.getEEp40();
        this.eEp45 = dao.getEEp45();

        this.fIpN20 = dao.getFIpN20();
        this.fIpN40 = dao.getFIpN40();
        this.fIpN45 = dao.getFIpN45();

        this.eIpN20 = dao.getEIpN20();
        this.eIpN40 = dao.getEIpN40();
        this.eIpN45 = dao.getEIpN45();

        this.fEpN20 = dao.getFEpN20();
        this.fEpN40 = dao.getFEpN40();
        this.fEpN45 = dao.getFEpN45();

        this.eEpN20 = dao.getEEpN20();
        this.eEpN40 = dao.getEEpN40();
        this.eEpN45 = dao.getEEpN45();

        // The TpE blocks are copied before the TpI blocks, the reverse of their declaration order.
        // Every assignment is independent, so the order has no effect on the result.
        this.fTpE20 = dao.getFTpE20();
        this.fTpE40 = dao.getFTpE40();
        this.fTpE45 = dao.getFTpE45();

        this.eTpE20 = dao.getETpE20();
        this.eTpE40 = dao.getETpE40();
        this.eTpE45 = dao.getETpE45();

        this.fTpI20 = dao.getFTpI20();
        this.fTpI40 = dao.getFTpI40();
        this.fTpI45 = dao.getFTpI45();

        this.eTpI20 = dao.getETpI20();
        this.eTpI40 = dao.getETpI40();
        this.eTpI45 = dao.getETpI45();

        this.ipNGw = dao.getIpNGw();
        this.epNGw = dao.getEpNGw();

        this.ipWGw = dao.getIpWGw();
        this.epWGw = dao.getEpWGw();

        this.ipCtNGw = dao.getIpCtNGw();
        this.epCtNGw = dao.getEpCtNGw();

        this.ipCtWGw = dao.getIpCtWGw();
        this.epCtWGw = dao.getEpCtWGw();

        // All twelve numbered fields are copied, so the new object matches the source field for
        // field.
        this.num1 = dao.getNum1();
        this.num2 = dao.getNum2();
        this.num3 = dao.getNum3();
        this.num4 = dao.getNum4();
        this.num5 = dao.getNum5();
        this.num6 = dao.getNum6();
        this.num7 = dao.getNum7();
        this.num8 = dao.getNum8();
        this.num9 = dao.getNum9();
        this.num10 = dao.getNum10();
        this.num11 = dao.getNum11();
        this.num12 = dao.getNum12();
    }

    /**
     * The field starts with a lowercase letter followed by an uppercase one. Under the JavaBeans
     * naming rules the property behind getEEp20 is therefore named "EEp20", not "eEp20", and any
     * expression that looks the value up by property name must use that spelling. The same holds
     * for every getter named get plus E or F plus another capital.
     */
    public String getEEp20() {
        return eEp20;
    }

    public String getEEp40() {
        return eEp40;
    }

    public String getEEp45() {
        return eEp45;
    }

    public String getEEpN20() {
        return eEpN20;
    }

    public String getEEpN40() {
        return eEpN40;
    }

    public String getEEpN45() {
        return eEpN45;
    }

    public String getEIp20() {
        return eIp20;
    }

    public String getEIp40() {
        return eIp40;
    }

    public String getEIp45() {
        return eIp45;
    }

    public String getEIpN20() {
        return eIpN20;
    }

    public String getEIpN40() {
        return eIpN40;
    }

    public String getEIpN45() {
        return eIpN45;
    }

    /**
     * Here only the first letter after "get" is capital, so the bean property name is the field
     * name itself, for example "epCtNGw". The same is true for the other Gw getters, getMonth,
     * getYear, getReportType and getNum1 to getNum12.
     */
    public String getEpCtNGw() {
        return epCtNGw;
    }

    public String getEpCtWGw() {
        return epCtWGw;
    }

    public String getEpNGw() {
        return epNGw;
    }

    public String getEpWGw() {
        return epWGw;
    }

    public String getFEp20() {
        return fEp20;
    }

    public String getFEp40() {
        return fEp40;
    }

    public String getFEp45() {
        return fEp45;
    }

    public String getFEpN20() {
        return fEpN20;
    }

    public String getFEpN40() {
        return fEpN40;
    }

    public String getFEpN45() {
        return fEpN45;
    }

    public String getFIp20() {
        return fIp20;
    }

    public String getFIp40() {
        return fIp40;
    }

    public String getFIp45() {
        return fIp45;
    }

    public String getFIpN20() {
        return fIpN20;
    }

    public String getFIpN40() {
        return fIpN40;
    }

    public String getFIpN45() {
        return fIpN45;
    }

    public String getIpCtNGw() {
        return ipCtNGw;
    }

    public String getIpCtWGw() {
        return ipCtWGw;
    }

    public String getIpNGw() {
        return ipNGw;
    }

    public String getIpWGw() {
        return ipWGw;
    }

    /**
     * Returns whatever string was last stored, or null if month was never set. No formatting or
     * padding is applied.
     */
    public String getMonth() {
        return month;
    }

    public String getReportType() {
        return reportType;
    }

    public String getYear() {
        return year;
    }

    /**
     * Like every setter here, this stores the value as given, with no trimming, validation or null
     * check. A second call replaces the first value.
     */
    public void setEEp20(String value) {
        this.eEp20 = value;
    }

    public void setEEp40(String value) {
        this.eEp40 = value;
    }

    public void setEEp45(String value) {
        this.eEp45 = value;
    }

    public void setEEpN20(String value) {
        this.eEpN20 = value;
    }

    public void setEEpN40(String value) {
        this.eEpN40 = value;
    }

    public void setEEpN45(String value) {
        this.eEpN45 = value;
    }

    public void setEIp20(String value) {
        this.eIp20 = value;
    }

    public void setEIp40(String value) {
        this.eIp40 = value;
    }

    public void setEIp45(String value) {
        this.eIp45 = value;
    }

    public void setEIpN20(String value) {
        this.eIpN20 = value;
    }

    public void setEIpN40(String value) {
        this.eIpN40 = value;
    }

    public void setEIpN45(String value) {
        this.eIpN45 = value;
    }

    /**
     * The Gw setters accept any text. If a caller needs a numeric value, it has to parse the
     * string itself.
     */
    public void setEpCtNGw(String value) {
        this.epCtNGw = value;
    }

    public void setEpCtWGw(String value) {
        this.epCtWGw = value;
    }

    public void setEpNGw(String value) {
        this.epNGw = value;
    }

    public void setEpWGw(String value) {
        this.epWGw = value;
    }

    public void setFEp20(String value) {
        this.fEp20 = value;
    }

    public void setFEp40(String value) {
        this.fEp40 = value;
    }

    public void setFEp45(String value) {
        this.fEp45 = value;
    }

    public void setFEpN20(String value) {
        this.fEpN20 = value;
    }

    public void setFEpN40(String value) {
        this.fEpN40 = value;
    }

    public void setFEpN45(String value) {
        this.fEpN45 = value;
    }

    public void setFIp20(String value) {
        this.fIp20 = value;
    }

    public void setFIp40(String value) {
        this.fIp40 = value;
    }

    public void setFIp45(String value) {
        this.fIp45 = value;
    }

    public void setFIpN20(String value) {
        this.fIpN20 = value;
    }

    public void setFIpN40(String value) {
        this.fIpN40 = value;
    }

    public void setFIpN45(String value) {
        this.fIpN45 = value;
    }

    public void setIpCtNGw(String value) {
        this.ipCtNGw = value;
    }

    public void setIpCtWGw(String value) {
        this.ipCtWGw = value;
    }

    public void setIpNGw(String value) {
        this.ipNGw = value;
    }

    public void setIpWGw(String value) {
        this.ipWGw = value;
    }

    public void setMonth(String value) {
        this.month = value;
    }

    public void setReportType(String value) {
        this.reportType = value;
    }

    public void setYear(String value) {
        this.year = value;
    }

    /**
     * The numbered accessors are spread through the class out of numeric order. Member order in a
     * Java class has no effect on behaviour or on bean property lookup.
     */
    public String getNum1() {
        return num1;
    }

    public String getNum2() {
        return num2;
    }

    public String getNum3() {
        return num3;
    }

    public String getNum4() {
        return num4;
    }

    public void setNum1(String value) {
        this.num1 = value;
    }

    public void setNum2(String value) {
        this.num2 = value;
    }

    public void setNum3(String value) {
        this.num3 = value;
    }

    public void setNum4(String value) {
        this.num4 = value;
    }

    public String getNum5() {
        return num5;
    }

    public String getNum6() {
        return num6;
    }

    public void setNum5(String value) {
        this.num5 = value;
    }

    public void setNum6(String value) {
        this.num6 = value;
    }

    public String getNum7() {
        return num7;
    }

    public String getNum8() {
        return num8;
    }

    public void setNum7(String value) {
        this.num7 = value;
    }

    public void setNum8(String value) {
        this.num8 = value;
    }

    /**
     * getNum10 is declared before getNum9. As with the other numbered accessors, this placement
     * changes nothing.
     */
    public String getNum10() {
        return num10;
    }

    public String getNum9() {
        return num9;
    }

    public void setNum10(String value) {
        this.num10 = value;
    }

    public void setNum9(String value) {
        this.num9 = value;
    }

    /**
     * The Tp getters return their fields unchanged, like the other getters. Their bean property
     * names follow the "ETpE20" pattern described for getEEp20.
     */
    public String getETpE20() {
        return eTpE20;
    }

    public String getETpE40() {
        return eTpE40;
    }

    public String getETpE45() {
        return eTpE45;
    }

    public String getETpI20() {
        return eTpI20;
    }

    public String getETpI40() {
        return eTpI40;
    }

    public String getETpI45() {
        return eTpI45;
    }

    public String getFTpE20() {
        return fTpE20;
    }

    public String getFTpE40() {
        return fTpE40;
    }

    public String getFTpE45() {
        return fTpE45;
    }

    public String getFTpI20() {
        return fTpI20;
    }

    public String getFTpI40() {
        return fTpI40;
    }

    public String getFTpI45() {
        return fTpI45;
    }

    /**
     * The Tp setters are independent of each other, so setting eTpE20 leaves eTpI20 and the
     * f-prefixed fields untouched.
     */
    public void setETpE20(String value) {
        this.eTpE20 = value;
    }

    public void setETpE40(String value) {
        this.eTpE40 = value;
    }

    public void setETpE45(String value) {
        this.eTpE45 = value;
    }

    public void setETpI20(String value) {
        this.eTpI20 = value;
    }

    public void setETpI40(String value) {
        this.eTpI40 = value;
    }

    public void setETpI45(String value) {
        this.eTpI45 = value;
    }

    public void setFTpE20(String value) {
        this.fTpE20 = value;
    }

    public void setFTpE40(String value) {
        this.fTpE40 = value;
    }

    public void setFTpE45(String value) {
        this.fTpE45 = value;
    }

    public void setFTpI20(String value) {
        this.fTpI20 = value;
    }

    public void setFTpI40(String value) {
        this.fTpI40 = value;
    }

    public void setFTpI45(String value) {
        this.fTpI45 = value;
    }

    /**
     * num11 and num12 behave like the other numbered fields: they are null until set and are
     * copied by the copy constructor.
     */
    public String getNum11() {
        return num11;
    }

    public String getNum12() {
        return num12;
    }

    public void setNum11(String value) {
        this.num11 = value;
    }

    public void setNum12(String value) {
        this.num12 = value;
    }
}
