package com.eltemex.ctms.report;

import java.io.Serializable;

/**
 * Holds 170 independent String slots named num1 to num170. No field is derived from another, and
 * no method reads or writes more than one field. Every field is a non-transient String, and String
 * is serializable, so default Java serialization writes all 170 values, nulls included, with no
 * custom code. No serialVersionUID is declared, so the runtime computes one from the class
 * structure. Adding, removing or renaming a field or a non-private method changes that value, and
 * streams written under the old shape then fail to deserialize with an InvalidClassException.
 * equals and hashCode come from Object, so two instances holding identical values, including a
 * copy and its source, compare unequal. Nothing is synchronized and no field is volatile, so an
 * instance written on one thread and read on another needs outside synchronization or a safe
 * hand-off.
 */
public class TransDO implements Serializable {

    /**
     * Each numN field appears in exactly four places: this declaration, one assignment in the copy
     * constructor, getNumN and setNumN. Adding or removing a slot means touching all four; a new
     * field left out of the copy constructor is silently null in every copy. The fields are
     * protected, so subclasses and other classes in com.eltemex.ctms.report can read and write them
     * directly without going through the setters. Every field starts as null, and the no-argument
     * constructor assigns nothing.
     */
    protected String    num1;
    protected String    num2;
    protected String    num3;
    protected String    num4;
    protected String    num5;
    protected String    num6;
    protected String    num7;
    protected String    num8;
    protected String    num9;
    protected String    num10;
    protected String    num11;
    protected String    num12;
    protected String    num13;
    protected String    num14;
    protected String    num15;
    protected String    num16;
    protected String    num17;
    protected String    num18;
    protected String    num19;
    protected String    num20;
    protected String    num21;
    protected String    num22;
    protected String    num23;
    protected String    num24;
    protected String    num25;
    protected String    num26;
    protected String    num27;
    protected String    num28;
    protected String    num29;
    protected String    num30;
    protected String    num31;
    protected String    num32;
    protected String    num33;
    protected String    num34;
    protected String    num35;
    protected String    num36;
    protected String    num37;
    protected String    num38;
    protected String    num39;
    protected String    num40;
    protected String    num41;
    protected String    num42;
    protected String    num43;
    protected String    num44;
    protected String    num45;
    protected String    num46;
    protected String    num47;
    protected String    num48;
    protected String    num49;
    protected String    num50;
    protected String    num51;
    protected String    num52;
    protected String    num53;
    protected String    num54;
    protected String    num55;
    protected String    num56;
    protected String    num57;
    protected String    num58;
    protected String    num59;
    protected String    num60;
    protected String    num61;
    protected String    num62;
    protected String    num63;
    protected String    num64;
    protected String    num65;
    protected String    num66;
    protected String    num67;
    protected String    num68;
    protected String    num69;
    protected String    num70;
    protected String    num71;
    protected String    num72;
    protected String    num73;
    protected String    num74;
    protected String    num75;
    protected String    num76;
    protected String    num77;
    protected String    num78;
    protected String    num79;
    protected String    num80;
    protected String    num81;
    protected String    num82;
    protected String    num83;
    protected String    num84;
    protected String    num85;
    protected String    num86;
    protected String    num87;
    protected String    num88;
    protected String    num89;
    protected String    num90;
    protected String    num91;
    protected String    num92;
    protected String    num93;
    protected String    num94;
    protected String    num95;
    protected String    num96;
    protected String    num97;
    protected String    num98;
    protected String    num99;
    protected String    num100;
    protected String    num101;
    protected String    num102;
    protected String    num103;
    protected String    num104;
    protected String    num105;
    protected String    num106;
    protected String    num107;
    protected String    num108;
    protected String    num109;
    protected String    num110;
    protected String    num111;
    protected String    num112;
    protected String    num113;
    protected String    num114;
    protected String    num115;
    protected String    num116;
    protected String    num117;
    protected String    num118;
    protected String    num119;
    protected String    num120;
    protected String    num121;
    protected String    num122;
    protected String    num123;
    protected String    num124;
    protected String    num125;
    protected String    num126;
    protected String    num127;
    protected String    num128;
    protected String    num129;
    protected String    num130;
    protected String    num131;
    protected String    num132;
    protected String    num133;
    protected String    num134;
    protected String    num135;
    protected String    num136;
    protected String    num137;
    protected String    num138;
    protected String    num139;
    protected String    num140;
    protected String    num141;
    protected String    num142;
    protected String    num143;
    protected String    num144;
    protected String    num145;
    protected String    num146;
    protected String    num147;
    protected String    num148;
    protected String    num149;
    protected String    num150;
    protected String    num151;
    protected String    num152;
    protected String    num153;
    protected String    num154;
    protected String    num155;
    protected String    num156;
    protected String    num157;
    protected String    num158;
    protected String    num159;
    protected String    num160;
    protected String    num161;
    protected String    num162;
    protected String    num163;
    protected String    num164;
    protected String    num165;
    protected String    num166;
    protected String    num167;
    protected String    num168;
    protected String    num169;
    /**
     * num170 is the highest slot and numbering starts at 1, so the valid range for every accessor
     * and for the copy constructor is num1 to num170.
     */
    protected String    num170;

    // default constructor
    public TransDO() {
    }

    // copy constructor

    public TransDO(final TransDO dao) {
        // The copy reads the source through its getters but writes this object's fields directly.
        // A subclass that overrides a getter therefore changes what is copied, while overridden
        // setters are never called here. Only references are copied, which is enough because
        // String is immutable, so a later setter call on either object leaves the other unchanged.
        // Fields a subclass adds are not copied unless its own constructor does so after
        // super(dao). A null argument throws NullPointerException at the first getter call, before
        // any field of the new object is assigned.
        num1 = dao.getNum1();
        num2 = dao.getNum2();
        num3 = dao.getNum3();
        num4 = dao.getNum4();
        num5 = dao.getNum5();
        num6 = dao.getNum6();
        num7 = dao.getNum7();
        num8 = dao.getNum8();
        num9 = dao.getNum9();
        num10 = dao.getNum10();
        num11 = dao.getNum11();
        num12 = dao.getNum12();
        num13 = dao.getNum13();
        num14 = dao.getNum14();
        num15 = dao.getNum15();
        num16 = dao.getNum16();
        num17 = dao.getNum17();
        num18 = dao.getNum18();
        num19 = dao.getNum19();
        num20 = dao.getNum20();
        num21 = dao.getNum21();
        num22 = dao.getNum22();
        num23 = dao.getNum23();
        num24 = dao.getNum24();
        num25 = dao.getNum25();
        num26 = dao.getNum26();
        num27 = dao.getNum27();
        num28 = dao.getNum28();
        num29 = dao.getNum29();
        num30 = dao.getNum30();
        num31 = dao.getNum31();
        num32 = dao.getNum32();
        num33 = dao.getNum33();
        num34 = dao.getNum34();
        num35 = dao.getNum35();
        num36 = dao.getNum36();
        num37 = dao.getNum37();
        num38 = dao.getNum38();
        num39 = dao.getNum39();
        num40 = dao.getNum40();
        num41 = dao.getNum41();
        num42 = dao.getNum42();
        num43 = dao.getNum43();
        num44 = dao.getNum44();
        num45 = dao.getNum45();
        num46 = dao.getNum46();
        num47 = dao.getNum47();
        num48 = dao.getNum48();
        num49 = dao.getNum49();
        num50 = dao.getNum50();
        num51 = dao.getNum51();
        num52 = dao.getNum52();
        num53 = dao.getNum53();
        num54 = dao.getNum54();
        num55 = dao.getNum55();
        num56 = dao.getNum56();
        num57 = dao.getNum57();
        num58 = dao.getNum58();
        num59 = dao.getNum59();
        num60 = dao.getNum60();
        num61 = dao.getNum61();
        num62 = dao.getNum62();
        num63 = dao.getNum63();
        num64 = dao.getNum64();
        num65 = dao.getNum65();
        num66 = dao.getNum66();
        num67 = dao.getNum67();
        num68 = dao.getNum68();
        num69 = dao.getNum69();
        num70 = dao.getNum70();
        num71 = dao.getNum71();
        num72 = dao.getNum72();
        num73 = dao.getNum73();
        num74 = dao.getNum74();
        num75 = dao.getNum75();
        num76 = dao.getNum76();
        num77 = dao.getNum77();
        num78 = dao.getNum78();
        num79 = dao.getNum79();
        num80 = dao.getNum80();
        num81 = dao.getNum81();
        num82 = dao.getNum82();
        num83 = dao.getNum83();
        num84 = dao.getNum84();
        num85 = dao.getNum85();
        num86 = dao.getNum86();
        num87 = dao.getNum87();
        num88 = dao.getNum88();
        num89 = dao.getNum89();
        num90 = dao.getNum90();
        num91 = dao.getNum91();
        num92 = dao.getNum92();
        num93 = dao.getNum93();
        num94 = dao.getNum94();
        num95 = dao.getNum95();
        num96 = dao.getNum96();
        num97 = dao.getNum97();
        num98 = dao.getNum98();
        num99 = dao.getNum99();
        num100 = dao.getNum100();
        num101 = dao.getNum101();
        num102 = dao.getNum102();
        num103 = dao.getNum103();
        num104 = dao.getNum104();
        num105 = dao.getNum105();
        num106 = dao.getNum106();
        num107 = dao.getNum107();
        num108 = dao.getNum108();
        num109 = dao.getNum109();
        num110 = dao.getNum110();
        num111 = dao.getNum111();
        num112 = dao.getNum112();
        num113 = dao.getNum113();
        num114 = dao.getNum114();
        num115 = dao.getNum115();
        num116 = dao.getNum116();
        num117 = dao.getNum117();
        num118 = dao.getNum118();
        num119 = dao.getNum119();
        num120 = dao.getNum120();
        num121 = dao.getNum121();
        num122 = dao.getNum122();
        num123 = dao.getNum123();
        num124 = dao.getNum124();
        num125 = dao.getNum125();
        num126 = dao.getNum126();
        num127 = dao.getNum127();
        num128 = dao.getNum128();
        num129 = dao.getNum129();
        num130 = dao.getNum130();
        num131 = dao.getNum131();
        num132 = dao.getNum132();
        num133 = dao.getNum133();
        num134 = dao.getNum134();
        num135 = dao.getNum135();
        num136 = dao.getNum136();
        num137 = dao.getNum137();
        num138 = dao.getNum138();
        num139 = dao.getNum139();
        num140 = dao.getNum140();
        num141 = dao.getNum141();
        num142 = dao.getNum142();
        num143 = dao.getNum143();
        num144 = dao.getNum144();
        num145 = dao.getNum145();
        num146 = dao.getNum146();
        num147 = dao.getNum147();
        num148 = dao.getNum148();
        num149 = dao.getNum149();
        num150 = dao.getNum150();
        num151 = dao.getNum151();
        num152 = dao.getNum152();
        num153 = dao.getNum153();
        num154 = dao.getNum154();
        num155 = dao.getNum155();
        num156 = dao.getNum156();
        num157 = dao.getNum157();
        num158 = dao.getNum158();
        num159 = dao.getNum159();
        num160 = dao.getNum160();
        num161 = dao.getNum161();
        num162 = dao.getNum162();
        num163 = dao.getNum163();
        num164 = dao.getNum164();
        num165 = dao.getNum165();
        num166 = dao.getNum166();
        num167 = dao.getNum167();
        num168 = dao.getNum168();
        num169 = dao.getNum169();
        // This is the last of 170 assignments, one per field from num1 to num170 in numeric order.
        // Because the accessors below are not in numeric order, this list is the easiest place to
        // spot a slot that was added or dropped.
        num170 = dao.getNum170();
    }

    /**
     * 返回 num1
     * 
     * @return String
     */
    public String getNum1() {
        // Getters return the stored reference as is, which may be null. Nothing is trimmed, parsed
        // or defaulted, and despite the num prefix the value is any String, never checked to be
        // numeric. Callers that need a number must parse it themselves and handle null and
        // non-numeric text.
        return num1;
    }

    /**
     * 返回 num10
     * 
     * @return String
     */
    public String getNum10() {
        // Accessors for 1 to 30 are ordered as strings, so getNum10 to getNum19 come before
        // getNum2, and getNum30 sits between getNum3 and getNum4. Later blocks run 31 and 32, 33
        // to 48, 100 to 135, 49 to 99, and 136 to 170, each with its getters before its setters.
        // Find a method by name, not by position; the order has no effect on behavior.
        return num10;
    }

    /**
     * 返回 num11
     * 
     * @return String
     */
    public String getNum11() {
        return num11;
    }

    /**
     * 返回 num12
     * 
     * @return String
     */
    public String getNum12() {
        return num12;
    }

    /**
     * 返回 num13
     * 
     * @return String
     */
    public String getNum13() {
        return num13;
    }

    /**
     * 返回 num14
     * 
     * @return String
     */
    public String getNum14() {
        return num14;
    }

    /**
     * 返回 num15
     * 
     * @return String
     */
    public String getNum15() {
        return num15;
    }

    /**
     * 返回 num16
     * 
     * @return String
     */
    public String getNum16() {
        return num16;
    }

    /**
     * 返回 num17
     * 
     * @return String
     */
    public String getNum17() {
        return num17;
    }

    /**
     * 返回 num18
     * 
     * @return String
     */
    public String getNum18() {
        return num18;
    }

    /**
     * 返回 num19
     * 
     * @return String
     */
    public String getNum19() {
        return num19;
    }

    /**
     * 返回 num2
     * 
     * @return String
     */
    public String getNum2() {
        return num2;
    }

    /**
     * 返回 num20
     * 
     * @return String
     */
    public String getNum20() {
        return num20;
    }

    /**
     * 返回 num21
     * 
     * @return String
     */
    public String getNum21() {
        return num21;
    }

    /**
     * 返回 num22
     * 
     * @return String
     */
    public String getNum22() {
        return num22;
    }

    /**
     * 返回 num23
     * 
     * @return String
     */
    public String getNum23() {
        return num23;
    }

    /**
     * 返回 num24
     * 
     * @return String
     */
    public String getNum24() {
        return num24;
    }

    /**
     * 返回 num25
     * 
     * @return String
     */
    public String getNum25() {
        return num25;
    }

    /**
     * 返回 num26
     * 
     * @return String
     */
    public String getNum26() {
        return num26;
    }

    /**
     * 返回 num27
     * 
     * @return String
     */
    public String getNum27() {
        return num27;
    }

    /**
     * 返回 num28
     * 
     * @return String
     */
    public String getNum28() {
        return num28;
    }

    /**
     * 返回 num29
     * 
     * @return String
     */
    public String getNum29() {
        return num29;
    }

    /**
     * 返回 num3
     * 
     * @return String
     */
    public String getNum3() {
        return num3;
    }

    /**
     * 返回 num30
     * 
     * @return String
     */
    public String getNum30() {
        return num30;
    }

    /**
     * 返回 num4
     * 
     * @return String
     */
    public String getNum4() {
        return num4;
    }

    /**
     * 返回 num5
     * 
     * @return String
     */
    public String getNum5() {
        return num5;
    }

    /**
     * 返回 num6
     * 
     * @return String
     */
    public String getNum6() {
        return num6;
    }

    /**
     * 返回 num7
     * 
     * @return String
     */
    public String getNum7() {
        return num7;
    }

    /**
     * 返回 num8
     * 
     * @return String
     */
    public String getNum8() {
        return num8;
    }

    /**
     * 返回 num9
     * 
     * @return String
     */
    public String getNum9() {
        return num9;
    }

    /**
     * 设置 num1
     * 
     * @param String
     *            num1
     */
    public void setNum1(String num1) {
        // The parameter has the same name as the field, so this. is required. Without it the
        // assignment copies the parameter onto itself, the field keeps its old value, and the
        // compiler does not complain. Setters accept null and any text, store it unchanged and
        // validate nothing, so the last call wins.
        this.num1 = num1;
    }

    /**
     * 设置 num10
     * 
     * @param String
     *            num10
     */
    public void setNum10(String num10) {
        this.num10 = num10;
    }

    /**
     * 设置 num11
     * 
     * @param String
     *            num11
     */
    public void setNum11(String num11) {
        this.num11 = num11;
    }

    /**
     * 设置 num12
     * 
     * @param String
     *            num12
     */
    public void setNum12(String num12) {
        this.num12 = num12;
    }

    /**
     * 设置 num13
     * 
     * @param String
     *            num13
     */
    public void setNum13(String num13) {
        this.num13 = num13;
    }

    /**
     * 设置 num14
     * 
     * @param String
     *            num14
     */
    public void setNum14(String num14) {
        this.num14 = num14;
    }

    /**
     * 设置 num15
     * 
     * @param String
     *            num15
     */
    public void setNum15(String num15) {
        this.num15 = num15;
    }

    /**
     * 设置 num16
     * 
     * @param String
     *            num16
     */
    public void setNum16(String num16) {
        this.num16 = num16;
    }

    /**
     * 设置 num17
     * 
     * @param String
     *            num17
     */
    public void setNum17(String num17) {
        this.num17 = num17;
    }

    /**
     * 设置 num18
     * 
     * @param String
     *            num18
     */
    public void setNum18(String num18) {
        this.num18 = num18;
    }

    /**
     * 设置 num19
     * 
     * @param String
     *            num19
     */
    public void setNum19(String num19) {
        this.num19 = num19;
    }

    /**
     * 设置 num2
     * 
     * @param String
     *            num2
     */
    public void setNum2(String num2) {
        this.num2 = num2;
    }

    /**
     * 设置 num20
     * 
     * @param String
     *            num20
     */
    public void setNum20(String num20) {
        this.num20 = num20;
    }

    /**
     * 设置 num21
     * 
     * @param String
     *            num21
     */
    public void setNum21(String num21) {
        this.num21 = num21;
    }

    /**
     * 设置 num22
     * 
     * @param String
     *            num22
     */
    public void setNum22(String num22) {
        this.num22 = num22;
    }

    /**
     * 设置 num23
     * 
     * @param String
     *            num23
     */
    public void setNum23(String num23) {
        this.num23 = num23;
    }

    /**
     * 设置 num24
     * 
     * @param String
     *            num24
     */
    public void setNum24(String num24) {
        this.num24 = num24;
    }

    /**
     * 设置 num25
     * 
     * @param String
     *            num25
     */
    public void setNum25(String num25) {
        this.num25 = num25;
    }

    /**
     * 设置 num26
     * 
     * @param String
     *            num26
     */
    public void setNum26(String num26) {
        this.num26 = num26;
    }

    /**
     * 设置 num27
     * 
     * @param String
     *            num27
     */
    public void setNum27(String num27) {
        this.num27 = num27;
    }

    /**
     * 设置 num28
     * 
     * @param String
     *            num28
     */
    public void setNum28(String num28) {
        this.num28 = num28;
    }

    /**
     * 设置 num29
     * 
     * @param String
     *            num29
     */
    public void setNum29(String num29) {
        this.num29 = num29;
    }

    /**
     * 设置 num3
     * 
     * @param String
     *            num3
     */
    public void setNum3(String num3) {
        this.num3 = num3;
    }

    /**
     * 设置 num30
     * 
     * @param String
     *            num30
     */
    public void setNum30(String num30) {
        this.num30 = num30;
    }

    /**
     * 设置 num4
     * 
     * @param String
     *            num4
     */
    public void setNum4(String num4) {
        this.num4 = num4;
    }

    /**
     * 设置 num5
     * 
     * @param String
     *            num5
     */
    public void setNum5(String num5) {
        this.num5 = num5;
    }

    /**
     * 设置 num6
     * 
     * @param String
     *            num6
     */
    public void setNum6(String num6) {
        this.num6 = num6;
    }

    /**
     * 设置 num7
     * 
     * @param String
     *            num7
     */
    public void setNum7(String num7) {
        this.num7 = num7;
    }

    /**
     * 设置 num8
     * 
     * @param String
     *            num8
     */
    public void setNum8(String num8) {
        this.num8 = num8;
    }

    /**
     * 设置 num9
     * 
     * @param String
     *            num9
     */
    public void setNum9(String num9) {
        this.num9 = num9;
    }

    /**
     * 返回 num31
     * 
     * @return String
     */
    public String getNum31() {
        return num31;
    }

    /**
     * 返回 num32
     * 
     * @return String
     */
    public String getNum32() {
        return num32;
    }

    /**
     * 设置 num31
     * 
     * @param String
     *            num31
     */
    public void setNum31(String num31) {
        this.num31 = num31;
    }

    /**
     * 设置 num32
     * 
     * @param String
     *            num32
     */
    public void setNum32(String num32) {
        this.num32 = num32;
    }

    /**
     * 返回 num33
     * 
     * @return String
     */
    public String getNum33() {
        return num33;
    }

    /**
     * 返回 num34
     * 
     * @return String
     */
    public String getNum34() {
        return num34;
    }

    /**
     * 返回 num35
     * 
     * @return String
     */
    public String getNum35() {
        return num35;
    }

    /**
     * 返回 num36
     * 
     * @return String
     */
    public String getNum36() {
        return num36;
    }

    /**
     * 返回 num37
     * 
     * @return String
     */
    public String getNum37() {
        return num37;
    }

    /**
     * 返回 num38
     * 
     * @return String
     */
    public String getNum38() {
        return num38;
    }

    /**
     * 返回 num39
     * 
     * @return String
     */
    public String getNum39() {
        return num39;
    }

    /**
     * 返回 num40
     * 
     * @return String
     */
    public String getNum40() {
        return num40;
    }

    /**
     * 返回 num41
     * 
     * @return String
     */
    public String getNum41() {
        return num41;
    }

    /**
     * 返回 num42
     * 
     * @return String
     */
    public String getNum42() {
        return num42;
    }

    /**
     * 返回 num43
     * 
     * @return String
     */
    public String getNum43() {
        return num43;
    }

    /**
     * 返回 num44
     * 
     * @return String
     */
    public String getNum44() {
        return num44;
    }

    /**
     * 返回 num45
     * 
     * @return String
     */
    public String getNum45() {
        return num45;
    }

    /**
     * 返回 num46
     * 
     * @return String
     */
    public String getNum46() {
        return num46;
    }

    /**
     * 返回 num47
     * 
     * @return String
     */
    public String getNum47() {
        return num47;
    }

    /**
     * 返回 num48
     * 
     * @return String
     */
    public String getNum48() {
        return num48;
    }

    /**
     * 设置 num33
     * 
     * @param String
     *            num33
     */
    public void setNum33(String num33) {
        this.num33 = num33;
    }

    /**
     * 设置 num34
     * 
     * @param String
     *            num34
     */
    public void setNum34(String num34) {
        this.num34 = num34;
    }

    /**
     * 设置 num35
     * 
     * @param String
     *            num35
     */
    public void setNum35(String num35) {
        this.num35 = num35;
    }

    /**
     * 设置 num36
     * 
     * @param String
     *            num36
     */
    public void setNum36(String num36) {
        this.num36 = num36;
    }

    /**
     * 设置 num37
     * 
     * @param String
     *            num37
     */
    public void setNum37(String num37) {
        this.num37 = num37;
    }

    /**
     * 设置 num38
     * 
     * @param String
     *            num38
     */
    public void setNum38(String num38) {
        this.num38 = num38;
    }

    /**
     * 设置 num39
     * 
     * @param String
     *            num39
     */
    public void setNum39(String num39) {
        this.num39 = num39;
    }

    /**
     * 设置 num40
     * 
     * @param String
     *            num40
     */
    public void setNum40(String num40) {
        this.num40 = num40;
    }

    /**
     * 设置 num41
     * 
     * @param String
     *            num41
     */
    public void setNum41(String num41) {
        this.num41 = num41;
    }

    /**
     * 设置 num42
     * 
     * @param String
     *            num42
     */
    public void setNum42(String num42) {
        this.num42 = num42;
    }

    /**
     * 设置 num43
     * 
     * @param String
     *            num43
     */
    public void setNum43(String num43) {
        this.num43 = num43;
    }

    /**
     * 设置 num44
     * 
     * @param String
     *            num44
     */
    public void setNum44(String num44) {
        this.num44 = num44;
    }

    /**
     * 设置 num45
     * 
     * @param String
     *            num45
     */
    public void setNum45(String num45) {
        this.num45 = num45;
    }

    /**
     * 设置 num46
     * 
     * @param String
     *            num46
     */
    public void setNum46(String num46) {
        this.num46 = num46;
    }

    /**
     * 设置 num47
     * 
     * @param String
     *            num47
     */
    public void setNum47(String num47) {
        this.num47 = num47;
    }

    /**
     * 设置 num48
     * 
     * @param String
     *            num48
     */
    public void setNum48(String num48) {
        this.num48 = num48;
    }

    /**
     * 返回 num100
     * 
     * @return String
     */
    public String getNum100() {
        // From here the getters for num100 to num135 come before those for num49 to num99, and the
        // setters further down follow the same split.
        return num100;
    }

    /**
     * 返回 num101
     * 
     * @return String
     */
    public String getNum101() {
        return num101;
    }

    /**
     * 返回 num102
     * 
     * @return String
     */
    public String getNum102() {
        return num102;
    }

    /**
     * 返回 num103
     * 
     * @return String
     */
    public String getNum103() {
        return num103;
    }

    /**
     * 返回 num104
     * 
     * @return String
     */
    public String getNum104() {
        return num104;
    }

    /**
     * 返回 num105
     * 
     * @return String
     */
    public String getNum105() {
        return num105;
    }

    /**
     * 返回 num106
     * 
     * @return String
     */
    public String getNum106() {
        return num106;
    }

    /**
     * 返回 num107
     * 
     * @return String
     */
    public String getNum107() {
        return num107;
    }

    /**
     * 返回 num108
     * 
     * @return String
     */
    public String getNum108() {
        return num108;
    }

    /**
     * 返回 num109
     * 
     * @return String
     */
    public String getNum109() {
        return num109;
    }

    /**
     * 返回 num110
     * 
     * @return String
     */
    public String getNum110() {
        return num110;
    }

    /**
     * 返回 num111
     * 
     * @return String
     */
    public String getNum111() {
        return num111;
    }

    /**
     * 返回 num112
     * 
     * @return String
     */
    public String getNum112() {
        return num112;
    }

    /**
     * 返回 num113
     * 
     * @return String
     */
    public String getNum113() {
        return num113;
    }

    /**
     * 返回 num114
     * 
     * @return String
     */
    public String getNum114() {
        return num114;
    }

    /**
     * 返回 num115
     * 
     * @return String
     */
    public String getNum115() {
        return num115;
    }

    /**
     * 返回 num116
     * 
     * @return String
     */
    public String getNum116() {
        return num116;
    }

    /**
     * 返回 num117
     * 
     * @return String
     */
    public String getNum117() {
        return num117;
    }

    /**
     * 返回 num118
     * 
     * @return String
     */
    public String getNum118() {
        return num118;
    }

    /**
     * 返回 num119
     * 
     * @return String
     */
    public String getNum119() {
        return num119;
    }

    /**
     * 返回 num120
     * 
     * @return String
     */
    public String getNum120() {
        return num120;
    }

    /**
     * 返回 num121
     * 
     * @return String
     */
    public String getNum121() {
        return num121;
    }

    /**
     * 返回 num122
     * 
     * @return String
     */
    public String getNum122() {
        return num122;
    }

    /**
     * 返回 num123
     * 
     * @return String
     */
    public String getNum123() {
        return num123;
    }

    /**
     * 返回 num124
     * 
     * @return String
     */
    public String getNum124() {
        return num124;
    }

    /**
     * 返回 num125
     * 
     * @return String
     */
    public String getNum125() {
        return num125;
    }

    /**
     * 返回 num126
     * 
     * @return String
     */
    public String getNum126() {
        return num126;
    }

    /**
     * 返回 num127
     * 
     * @return String
     */
    public String getNum127() {
        return num127;
    }

    /**
     * 返回 num128
     * 
     * @return String
     */
    public String getNum128() {
        return num128;
    }

    /**
     * 返回 num129
     * 
     * @return String
     */
    public String getNum129() {
        return num129;
    }

    /**
     * 返回 num130
     * 
     * @return String
     */
    public String getNum130() {
        return num130;
    }

    /**
     * 返回 num131
     * 
     * @return String
     */
    public String getNum131() {
        return num131;
    }

    /**
     * 返回 num132
     * 
     * @return String
     */
    public String getNum132() {
        return num132;
    }

    /**
     * 返回 num133
     * 
     * @return String
     */
    public String getNum133() {
        return num133;
    }

    /**
     * 返回 num134
     * 
     * @return String
     */
    public String getNum134() {
        return num134;
    }

    /**
     * 返回 num135
     * 
     * @return String
     */
    public String getNum135() {
        return num135;
    }

    /**
     * 返回 num49
     * 
     * @return String
     */
    public String getNum49() {
        return num49;
    }

    /**
     * 返回 num50
     * 
     * @return String
     */
    public String getNum50() {
        return num50;
    }

    /**
     * 返回 num51
     * 
     * @return String
     */
    public String getNum51() {
        return num51;
    }

    /**
     * 返回 num52
     * 
     * @return String
     */
    public String getNum52() {
        return num52;
    }

    /**
     * 返回 num53
     * 
     * @return String
     */
    public String getNum53() {
        return num53;
    }

    /**
     * 返回 num54
     * 
     * @return String
     */
    public String getNum54() {
        return num54;
    }

    /**
     * 返回 num55
     * 
     * @return String
     */
    public String getNum55() {
        return num55;
    }

    /**
     * 返回 num56
     * 
     * @return String
     */
    public String getNum56() {
        return num56;
    }

    /**
     * 返回 num57
     * 
     * @return String
     */
    public String getNum57() {
        return num57;
    }

    /**
     * 返回 num58
     * 
     * @return String
     */
    public String getNum58() {
        return num58;
    }

    /**
     * 返回 num59
     * 
     * @return String
     */
    public String getNum59() {
        return num59;
    }

    /**
     * 返回 num60
     * 
     * @return String
     */
    public String getNum60() {
        return num60;
    }

    /**
     * 返回 num61
     * 
     * @return String
     */
    public String getNum61() {
        return num61;
    }

    /**
     * 返回 num62
     * 
     * @return String
     */
    public String getNum62() {
        return num62;
    }

    /**
     * 返回 num63
     * 
     * @return String
     */
    public String getNum63() {
        return num63;
    }

    /**
     * 返回 num64
     * 
     * @return String
     */
    public String getNum64() {
        return num64;
    }

    /**
     * 返回 num65
     * 
     * @return String
     */
    public String getNum65() {
        return num65;
    }

    /**
     * 返回 num66
     * 
     * @return String
     */
    public String getNum66() {
        return num66;
    }

    /**
     * 返回 num67
     * 
     * @return String
     */
    public String getNum67() {
        return num67;
    }

    /**
     * 返回 num68
     * 
     * @return String
     */
    public String getNum68() {
        return num68;
    }

    /**
     * 返回 num69
     * 
     * @return String
     */
    public String getNum69() {
        return num69;
    }

    /**
     * 返回 num70
     * 
     * @return String
     */
    public String getNum70() {
        return num70;
    }

    /**
     * 返回 num71
     * 
     * @return String
     */
    public String getNum71() {
        return num71;
    }

    /**
     * 返回 num72
     * 
     * @return String
     */
    public String getNum72() {
        return num72;
    }

    /**
     * 返回 num73
     * 
     * @return String
     */
    public String getNum73() {
        return num73;
    }

    /**
     * 返回 num74
     * 
     * @return String
     */
    public String getNum74() {
        return num74;
    }

    /**
     * 返回 num75
     * 
     * @return String
     */
    public String getNum75() {
        return num75;
    }

    /**
     * 返回 num76
     * 
     * @return String
     */
    public String getNum76() {
        return num76;
    }

    /**
     * 返回 num77
     * 
     * @return String
     */
    public String getNum77() {
        return num77;
    }

    /**
     * 返回 num78
     * 
     * @return String
     */
    public String getNum78() {
        return num78;
    }

    /**
     * 返回 num79
     * 
     * @return String
     */
    public String getNum79() {
        return num79;
    }

    /**
     * 返回 num80
     * 
     * @return String
     */
    public String getNum80() {
        return num80;
    }

    /**
     * 返回 num81
     * 
     * @return String
     */
    public String getNum81() {
        return num81;
    }

    /**
     * 返回 num82
     * 
     * @return String
     */
    public String getNum82() {
        return num82;
    }

    /**
     * 返回 num83
     * 
     * @return String
     */
    public String getNum83() {
        return num83;
    }

    /**
     * 返回 num84
     * 
     * @return String
     */
    public String getNum84() {
        return num84;
    }

    /**
     * 返回 num85
     * 
     * @return String
     */
    public String getNum85() {
        return num85;
    }

    /**
     * 返回 num86
     * 
     * @return String
     */
    public String getNum86() {
        return num86;
    }

    /**
     * 返回 num87
     * 
     * @return String
     */
    public String getNum87() {
        return num87;
    }

    /**
     * 返回 num88
     * 
     * @return String
     */
    public String getNum88() {
        return num88;
    }

    /**
     * 返回 num89
     * 
     * @return String
     */
    public String getNum89() {
        return num89;
    }

    /**
     * 返回 num90
     * 
     * @return String
     */
    public String getNum90() {
        return num90;
    }

    /**
     * 返回 num91
     * 
     * @return String
     */
    public String getNum91() {
        return num91;
    }

    /**
     * 返回 num92
     * 
     * @return String
     */
    public String getNum92() {
        return num92;
    }

    /**
     * 返回 num93
     * 
     * @return String
     */
    public String getNum93() {
        return num93;
    }

    /**
     * 返回 num94
     * 
     * @return String
     */
    public String getNum94() {
        return num94;
    }

    /**
     * 返回 num95
     * 
     * @return String
     */
    public String getNum95() {
        return num95;
    }

    /**
     * 返回 num96
     * 
     * @return String
     */
    public String getNum96() {
        return num96;
    }

    /**
     * 返回 num97
     * 
     * @return String
     */
    public String getNum97() {
        return num97;
    }

    /**
     * 返回 num98
     * 
     * @return String
     */
    public String getNum98() {
        return num98;
    }

    /**
     * 返回 num99
     * 
     * @return String
     */
    public String getNum99() {
        return num99;
    }

    /**
     * 设置 num100
     * 
     * @param String
     *            num100
     */
    public void setNum100(String num100) {
        this.num100 = num100;
    }

    /**
     * 设置 num101
     * 
     * @param String
     *            num101
     */
    public void setNum101(String num101) {
        this.num101 = num101;
    }

    /**
     * 设置 num102
     * 
     * @param String
     *            num102
     */
    public void setNum102(String num102) {
        this.num102 = num102;
    }

    /**
     * 设置 num103
     * 
     * @param String
     *            num103
     */
    public void setNum103(String num103) {
        this.num103 = num103;
    }

    /**
     * 设置 num104
     * 
     * @param String
     *            num104
     */
    public void setNum104(String num104) {
        this.num104 = num104;
    }

    /**
     * 设置 num105
     * 
     * @param String
     *            num105
     */
    public void setNum105(String num105) {
        this.num105 = num105;
    }

    /**
     * 设置 num106
     * 
     * @param String
     *            num106
     */
    public void setNum106(String num106) {
        this.num106 = num106;
    }

    /**
     * 设置 num107
     * 
     * @param String
     *            num107
     */
    public void setNum107(String num107) {
        this.num107 = num107;
    }

    /**
     * 设置 num108
     * 
     * @param String
     *            num108
     */
    public void setNum108(String num108) {
        this.num108 = num108;
    }

    /**
     * 设置 num109
     * 
     * @param String
     *            num109
     */
    public void setNum109(String num109) {
        this.num109 = num109;
    }

    /**
     * 设置 num110
     * 
     * @param String
     *            num110
     */
    public void setNum110(String num110) {
        this.num110 = num110;
    }

    /**
     * 设置 num111
     * 
     * @param String
     *            num111
     */
    public void setNum111(String num111) {
        this.num111 = num111;
    }

    /**
     * 设置 num112
     * 
     * @param String
     *            num112
     */
    public void setNum112(String num112) {
        this.num112 = num112;
    }

    /**
     * 设置 num113
     * 
     * @param String
     *            num113
     */
    public void setNum113(String num113) {
        this.num113 = num113;
    }

    /**
     * 设置 num114
     * 
     * @param String
     *            num114
     */
    public void setNum114(String num114) {
        this.num114 = num114;
    }

    /**
     * 设置 num115
     * 
     * @param String
     *            num115
     */
    public void setNum115(String num115) {
        this.num115 = num115;
    }

    /**
     * 设置 num116
     * 
     * @param String
     *            num116
     */
    public void setNum116(String num116) {
        this.num116 = num116;
    }

    /**
     * 设置 num117
     * 
     * @param String
     *            num117
     */
    public void setNum117(String num117) {
        this.num117 = num117;
    }

    /**
     * 设置 num118
     * 
     * @param String
     *            num118
     */
    public void setNum118(String num118) {
        this.num118 = num118;
    }

    /**
     * 设置 num119
     * 
     * @param String
     *            num119
     */
    public void setNum119(String num119) {
        this.num119 = num119;
    }

    /**
     * 设置 num120
     * 
     * @param String
     *            num120
     */
    public void setNum120(String num120) {
        this.num120 = num120;
    }

    /**
     * 设置 num121
     * 
     * @param String
     *            num121
     */
    public void setNum121(String num121) {
        this.num121 = num121;
    }

    /**
     * 设置 num122
     * 
     * @param String
     *            num122
     */
    public void setNum122(String num122) {
        this.num122 = num122;
    }

    /**
     * 设置 num123
     * 
     * @param String
     *            num123
     */
    public void setNum123(String num123) {
        this.num123 = num123;
    }

    /**
     * 设置 num124
     * 
     * @param String
     *            num124
     */
    public void setNum124(String num124) {
        this.num124 = num124;
    }

    /**
     * 设置 num125
     * 
     * @param String
     *            num125
     */
    public void setNum125(String num125) {
        this.num125 = num125;
    }

    /**
     * 设置 num126
     * 
     * @param String
     *            num126
     */
    public void setNum126(String num126) {
        this.num126 = num126;
    }

    /**
     * 设置 num127
     * 
     * @param String
     *            num127
     */
    public void setNum127(String num127) {
        this.num127 = num127;
    }

    /**
     * 设置 num128
     * 
     * @param String
     *            num128
     */
    public void setNum128(String num128) {
        this.num128 = num128;
    }

    /**
     * 设置 num129
     * 
     * @param String
     *            num129
     */
    public void setNum129(String num129) {
        this.num129 = num129;
    }

    /**
     * 设置 num130
     * 
     * @param String
     *            num130
     */
    public void setNum130(String num130) {
        this.num130 = num130;
    }

    /**
     * 设置 num131
     * 
     * @param String
     *            num131
     */
    public void setNum131(String num131) {
        this.num131 = num131;
    }

    /**
     * 设置 num132
     * 
     * @param String
     *            num132
     */
    public void setNum132(String num132) {
        this.num132 = num132;
    }

    /**
     * 设置 num133
     * 
     * @param String
     *            num133
     */
    public void setNum133(String num133) {
        this.num133 = num133;
    }

    /**
     * 设置 num134
     * 
     * @param String
     *            num134
     */
    public void setNum134(String num134) {
        this.num134 = num134;
    }

    /**
     * 设置 num135
     * 
     * @param String
     *            num135
     */
    public void setNum135(String num135) {
        this.num135 = num135;
    }

    /**
     * 设置 num49
     * 
     * @param String
     *            num49
     */
    public void setNum49(String num49) {
        this.num49 = num49;
    }

    /**
     * 设置 num50
     * 
     * @param String
     *            num50
     */
    public void setNum50(String num50) {
        this.num50 = num50;
    }

    /**
     * 设置 num51
     * 
     * @param String
     *            num51
     */
    public void setNum51(String num51) {
        this.num51 = num51;
    }

    /**
     * 设置 num52
     * 
     * @param String
     *            num52
     */
    public void setNum52(String num52) {
        this.num52 = num52;
    }

    /**
     * 设置 num53
     * 
     * @param String
     *            num53
     */
    public void setNum53(String num53) {
        this.num53 = num53;
    }

    /**
     * 设置 num54
     * 
     * @param String
     *            num54
     */
    public void setNum54(String num54) {
        this.num54 = num54;
    }

    /**
     * 设置 num55
     * 
     * @param String
     *            num55
     */
    public void setNum55(String num55) {
        this.num55 = num55;
    }

    /**
     * 设置 num56
     * 
     * @param String
     *            num56
     */
    public void setNum56(String num56) {
        this.num56 = num56;
    }

    /**
     * 设置 num57
     * 
     * @param String
     *            num57
     */
    public void setNum57(String num57) {
        this.num57 = num57;
    }

    /**
     * 设置 num58
     * 
     * @param String
     *            num58
     */
    public void setNum58(String num58) {
        this.num58 = num58;
    }

    /**
     * 设置 num59
     * 
     * @param String
     *            num59
     */
    public void setNum59(String num59) {
        this.num59 = num59;
    }

    /**
     * 设置 num60
     * 
     * @param String
     *            num60
     */
    public void setNum60(String num60) {
        this.num60 = num60;
    }

    /**
     * 设置 num61
     * 
     * @param String
     *            num61
     */
    public void setNum61(String num61) {
        this.num61 = num61;
    }

    /**
     * 设置 num62
     * 
     * @param String
     *            num62
     */
    public void setNum62(String num62) {
        this.num62 = num62;
    }

    /**
     * 设置 num63
     * 
     * @param String
     *            num63
     */
    public void setNum63(String num63) {
        this.num63 = num63;
    }

    /**
     * 设置 num64
     * 
     * @param String
     *            num64
     */
    public void setNum64(String num64) {
        this.num64 = num64;
    }

    /**
     * 设置 num65
     * 
     * @param String
     *            num65
     */
    public void setNum65(String num65) {
        this.num65 = num65;
    }

    /**
     * 设置 num66
     * 
     * @param String
     *            num66
     */
    public void setNum66(String num66) {
        this.num66 = num66;
    }

    /**
     * 设置 num67
     * 
     * @param String
     *            num67
     */
    public void setNum67(String num67) {
        this.num67 = num67;
    }

    /**
     * 设置 num68
     * 
     * @param String
     *            num68
     */
    public void setNum68(String num68) {
        this.num68 = num68;
    }

    /**
     * 设置 num69
     * 
     * @param String
     *            num69
     */
    public void setNum69(String num69) {
        this.num69 = num69;
    }

    /**
     * 设置 num70
     * 
     * @param String
     *            num70
     */
    public void setNum70(String num70) {
        this.num70 = num70;
    }

    /**
     * 设置 num71
     * 
     * @param String
     *            num71
     */
    public void setNum71(String num71) {
        this.num71 = num71;
    }

    /**
     * 设置 num72
     * 
     * @param String
     *            num72
     */
    public void setNum72(String num72) {
        this.num72 = num72;
    }

    /**
     * 设置 num73
     * 
     * @param String
     *            num73
     */
    public void setNum73(String num73) {
        this.num73 = num73;
    }

    /**
     * 设置 num74
     * 
     * @param String
     *            num74
     */
    public void setNum74(String num74) {
        this.num74 = num74;
    }

    /**
     * 设置 num75
     * 
     * @param String
     *            num75
     */
    public void setNum75(String num75) {
        this.num75 = num75;
    }

    /**
     * 设置 num76
     * 
     * @param String
     *            num76
     */
    public void setNum76(String num76) {
        this.num76 = num76;
    }

    /**
     * 设置 num77
     * 
     * @param String
     *            num77
     */
    public void setNum77(String num77) {
        this.num77 = num77;
    }

    /**
     * 设置 num78
     * 
     * @param String
     *            num78
     */
    public void setNum78(String num78) {
        this.num78 = num78;
    }

    /**
     * 设置 num79
     * 
     * @param String
     *            num79
     */
    public void setNum79(String num79) {
        this.num79 = num79;
    }

    /**
     * 设置 num80
     * 
     * @param String
     *            num80
     */
    public void setNum80(String num80) {
        this.num80 = num80;
    }

    /**
     * 设置 num81
     * 
     * @param String
     *            num81
     */
    public void setNum81(String num81) {
        this.num81 = num81;
    }

    /**
     * 设置 num82
     * 
     * @param String
     *            num82
     */
    public void setNum82(String num82) {
        this.num82 = num82;
    }

    /**
     * 设置 num83
     * 
     * @param String
     *            num83
     */
    public void setNum83(String num83) {
        this.num83 = num83;
    }

    /**
     * 设置 num84
     * 
     * @param String
     *            num84
     */
    public void setNum84(String num84) {
        this.num84 = num84;
    }

    /**
     * 设置 num85
     * 
     * @param String
     *            num85
     */
    public void setNum85(String num85) {
        this.num85 = num85;
    }

    /**
     * 设置 num86
     * 
     * @param String
     *            num86
     */
    public void setNum86(String num86) {
        this.num86 = num86;
    }

    /**
     * 设置 num87
     * 
     * @param String
     *            num87
     */
    public void setNum87(String num87) {
        this.num87 = num87;
    }

    /**
     * 设置 num88
     * 
     * @param String
     *            num88
     */
    public void setNum88(String num88) {
        this.num88 = num88;
    }

    /**
     * 设置 num89
     * 
     * @param String
     *            num89
     */
    public void setNum89(String num89) {
        this.num89 = num89;
    }

    /**
     * 设置 num90
     * 
     * @param String
     *            num90
     */
    public void setNum90(String num90) {
        this.num90 = num90;
    }

    /**
     * 设置 num91
     * 
     * @param String
     *            num91
     */
    public void setNum91(String num91) {
        this.num91 = num91;
    }

    /**
     * 设置 num92
     * 
     * @param String
     *            num92
     */
    public void setNum92(String num92) {
        this.num92 = num92;
    }

    /**
     * 设置 num93
     * 
     * @param String
     *            num93
     */
    public void setNum93(String num93) {
        this.num93 = num93;
    }

    /**
     * 设置 num94
     * 
     * @param String
     *            num94
     */
    public void setNum94(String num94) {
        this.num94 = num94;
    }

    /**
     * 设置 num95
     * 
     * @param String
     *            num95
     */
    public void setNum95(String num95) {
        this.num95 = num95;
    }

    /**
     * 设置 num96
     * 
     * @param String
     *            num96
     */
    public void setNum96(String num96) {
        this.num96 = num96;
    }

    /**
     * 设置 num97
     * 
     * @param String
     *            num97
     */
    public void setNum97(String num97) {
        this.num97 = num97;
    }

    /**
     * 设置 num98
     * 
     * @param String
     *            num98
     */
    public void setNum98(String num98) {
        this.num98 = num98;
    }

    /**
     * 设置 num99
     * 
     * @param String
     *            num99
     */
    public void setNum99(String num99) {
        this.num99 = num99;
    }

    /**
     * 返回 num136
     * 
     * @return String
     */
    public String getNum136() {
        return num136;
    }

    /**
     * 返回 num137
     * 
     * @return String
     */
    public String getNum137() {
        return num137;
    }

    /**
     * 返回 num138
     * 
     * @return String
     */
    public String getNum138() {
        return num138;
    }

    /**
     * 返回 num139
     * 
     * @return String
     */
    public String getNum139() {
        return num139;
    }

    /**
     * 返回 num140
     * 
     * @return String
     */
    public String getNum140() {
        return num140;
    }

    /**
     * 返回 num141
     * 
     * @return String
     */
    public String getNum141() {
        return num141;
    }

    /**
     * 返回 num142
     * 
     * @return String
     */
    public String getNum142() {
        return num142;
    }

    /**
     * 返回 num143
     * 
     * @return String
     */
    public String getNum143() {
        return num143;
    }

    /**
     * 返回 num144
     * 
     * @return String
     */
    public String getNum144() {
        return num144;
    }

    /**
     * 返回 num145
     * 
     * @return String
     */
    public String getNum145() {
        return num145;
    }

    /**
     * 返回 num146
     * 
     * @return String
     */
    public String getNum146() {
        return num146;
    }

    /**
     * 返回 num147
     * 
     * @return String
     */
    public String getNum147() {
        return num147;
    }

    /**
     * 返回 num148
     * 
     * @return String
     */
    public String getNum148() {
        return num148;
    }

    /**
     * 返回 num149
     * 
     * @return String
     */
    public String getNum149() {
        return num149;
    }

    /**
     * 返回 num150
     * 
     * @return String
     */
    public String getNum150() {
        return num150;
    }

    /**
     * 返回 num151
     * 
     * @return String
     */
    public String getNum151() {
        return num151;
    }

    /**
     * 返回 num152
     * 
     * @return String
     */
    public String getNum152() {
        return num152;
    }

    /**
     * 返回 num153
     * 
     * @return String
     */
    public String getNum153() {
        return num153;
    }

    /**
     * 返回 num154
     * 
     * @return String
     */
    public String getNum154() {
        return num154;
    }

    /**
     * 返回 num155
     * 
     * @return String
     */
    public String getNum155() {
        return num155;
    }

    /**
     * 返回 num156
     * 
     * @return String
     */
    public String getNum156() {
        return num156;
    }

    /**
     * 返回 num157
     * 
     * @return String
     */
    public String getNum157() {
        return num157;
    }

    /**
     * 返回 num158
     * 
     * @return String
     */
    public String getNum158() {
        return num158;
    }

    /**
     * 返回 num159
     * 
     * @return String
     */
    public String getNum159() {
        return num159;
    }

    /**
     * 返回 num160
     * 
     * @return String
     */
    public String getNum160() {
        return num160;
    }

    /**
     * 返回 num161
     * 
     * @return String
     */
    public String getNum161() {
        return num161;
    }

    /**
     * 返回 num162
     * 
     * @return String
     */
    public String getNum162() {
        return num162;
    }

    /**
     * 返回 num163
     * 
     * @return String
     */
    public String getNum163() {
        return num163;
    }

    /**
     * 返回 num164
     * 
     * @return String
     */
    public String getNum164() {
        return num164;
    }

    /**
     * 返回 num165
     * 
     * @return String
     */
    public String getNum165() {
        return num165;
    }

    /**
     * 返回 num166
     * 
     * @return String
     */
    public String getNum166() {
        return num166;
    }

    /**
     * 返回 num167
     * 
     * @return String
     */
    public String getNum167() {
        return num167;
    }

    /**
     * 返回 num168
     * 
     * @return String
     */
    public String getNum168() {
        return num168;
    }

    /**
     * 返回 num169
     * 
     * @return String
     */
    public String getNum169() {
        return num169;
    }

    /**
     * 返回 num170
     * 
     * @return String
     */
    public String getNum170() {
        return num170;
    }

    /**
     * 设置 num136
     * 
     * @param String
     *            num136
     */
    public void setNum136(String num136) {
        this.num136 = num136;
    }

    /**
     * 设置 num137
     * 
     * @param String
     *            num137
     */
    public void setNum137(String num137) {
        this.num137 = num137;
    }

    /**
     * 设置 num138
     * 
     * @param String
     *            num138
     */
    public void setNum138(String num138) {
        this.num138 = num138;
    }

    /**
     * 设置 num139
     * 
     * @param String
     *            num139
     */
    public void setNum139(String num139) {
        this.num139 = num139;
    }

    /**
     * 设置 num140
     * 
     * @param String
     *            num140
     */
    public void setNum140(String num140) {
        this.num140 = num140;
    }

    /**
     * 设置 num141
     * 
     * @param String
     *            num141
     */
    public void setNum141(String num141) {
        this.num141 = num141;
    }

    /**
     * 设置 num142
     * 
     * @param String
     *            num142
     */
    public void setNum142(String num142) {
        this.num142 = num142;
    }

    /**
     * 设置 num143
     * 
     * @param String
     *            num143
     */
    public void setNum143(String num143) {
        this.num143 = num143;
    }

    /**
     * 设置 num144
     * 
     * @param String
     *            num144
     */
    public void setNum144(String num144) {
        this.num144 = num144;
    }

    /**
     * 设置 num145
     * 
     * @param String
     *            num145
     */
    public void setNum145(String num145) {
        this.num145 = num145;
    }

    /**
     * 设置 num146
     * 
     * @param String
     *            num146
     */
    public void setNum146(String num146) {
        this.num146 = num146;
    }

    /**
     * 设置 num147
     * 
     * @param String
     *            num147
     */
    public void setNum147(String num147) {
        this.num147 = num147;
    }

    /**
     * 设置 num148
     * 
     * @param String
     *            num148
     */
    public void setNum148(String num148) {
        this.num148 = num148;
    }

    /**
     * 设置 num149
     * 
     * @param String
     *            num149
     */
    public void setNum149(String num149) {
        this.num149 = num149;
    }

    /**
     * 设置 num150
     * 
     * @param String
     *            num150
     */
    public void setNum150(String num150) {
        this.num150 = num150;
    }

    /**
     * 设置 num151
     * 
     * @param String
     *            num151
     */
    public void setNum151(String num151) {
        this.num151 = num151;
    }

    /**
     * 设置 num152
     * 
     * @param String
     *            num152
     */
    public void setNum152(String num152) {
        this.num152 = num152;
    }

    /**
     * 设置 num153
     * 
     * @param String
     *            num153
     */
    public void setNum153(String num153) {
        this.num153 = num153;
    }

    /**
     * 设置 num154
     * 
     * @param String
     *            num154
     */
    public void setNum154(String num154) {
        this.num154 = num154;
    }

    /**
     * 设置 num155
     * 
     * @param String
     *            num155
     */
    public void setNum155(String num155) {
        this.num155 = num155;
    }

    /**
     * 设置 num156
     * 
     * @param String
     *            num156
     */
    public void setNum156(String num156) {
        this.num156 = num156;
    }

    /**
     * 设置 num157
     * 
     * @param String
     *            num157
     */
    public void setNum157(String num157) {
        this.num157 = num157;
    }

    /**
     * 设置 num158
     * 
     * @param String
     *            num158
     */
    public void setNum158(String num158) {
        this.num158 = num158;
    }

    /**
     * 设置 num159
     * 
     * @param String
     *            num159
     */
    public void setNum159(String num159) {
        this.num159 = num159;
    }

    /**
     * 设置 num160
     * 
     * @param String
     *            num160
     */
    public void setNum160(String num160) {
        this.num160 = num160;
    }

    /**
     * 设置 num161
     * 
     * @param String
     *            num161
     */
    public void setNum161(String num161) {
        this.num161 = num161;
    }

    /**
     * 设置 num162
     * 
     * @param String
     *            num162
     */
    public void setNum162(String num162) {
        this.num162 = num162;
    }

    /**
     * 设置 num163
     * 
     * @param String
     *            num163
     */
    public void setNum163(String num163) {
        this.num163 = num163;
    }

    /**
     * 设置 num164
     * 
     * @param String
     *            num164
     */
    public void setNum164(String num164) {
        this.num164 = num164;
    }

    /**
     * 设置 num165
     * 
     * @param String
     *            num165
     */
    public void setNum165(String num165) {
        this.num165 = num165;
    }

    /**
     * 设置 num166
     * 
     * @param String
     *            num166
     */
    public void setNum166(String num166) {
        this.num166 = num166;
    }

    /**
     * 设置 num167
     * 
     * @param String
     *            num167
     */
    public void setNum167(String num167) {
        this.num167 = num167;
    }

    /**
     * 设置 num168
     * 
     * @param String
     *            num168
     */
    public void setNum168(String num168) {
        this.num168 = num168;
    }

    /**
     * 设置 num169
     * 
     * @param String
     *            num169
     */
    public void setNum169(String num169) {
        this.num169 = num169;
    }

    /**
     * 设置 num170
     * 
     * @param String
     *            num170
     */
    public void setNum170(String num170) {
        // Each getNumN and setNumN pair forms a read-write JavaBeans property named numN with type
        // String. Anything that binds by property name through introspection depends on these
        // exact method names and types, and renaming one breaks that binding without a compile
        // error.
        this.num170 = num170;
    }
}
