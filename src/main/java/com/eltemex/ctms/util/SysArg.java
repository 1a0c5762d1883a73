/*
 * Shared constants: row limits for queries and pages, the session key for the user, and string
 * codes for program functions. Most codes are hierarchical: a two-digit code names a module and a
 * three-digit code that starts with it names an action inside it, as "11" and "111". A few codes
 * break this pattern, as the comments below note.
 */
package com.eltemex.ctms.util;

public interface SysArg {
    /**
     * With 15 rows per page, the 5000-row cap fills at most 334 pages.
     */
    public static final int MAX_LINE = 5000; //最大返回行数
    public static final int PAGE_LINE = 15 ;   //每页行数
    
    /**
     * Code that stores or reads the user in the HTTP session must use this same key, or
     * getAttribute finds nothing and returns null.
     */
    public static final String SESSION_USER = "userInfo"; //Session中用户变量名	
    
    /**
     * Import manifest actions add a third digit to "11" and run from 111 to 118.
     */
    public static final String IN_MANIFEST="11" ;  //进口舱单
    public static final String IN_MANIFEST_INPUT = "111" ;  //进港舱单录入
    public static final String IN_MANIFEST_CONFIRM ="112" ; //进口舱单确认
    public static final String IN_MANIFEST_UNCONFIRM="113" ; //进口舱单变更
    public static final String IN_BILL_LADING_UPDATE = "114" ; //提单信息变更
    public static final String IN_MANIFEST_CIQ_UPLOAD = "115" ; //上载进口CIQ舱单  
    public static final String IN_MANIFEST_UPLOAD = "116" ; //上传进口舱单
    public static final String IN_BILL_LADING_PASS = "117" ; //提单放行 
    public static final String IN_CHARGE_CONFIRM = "118" ; //进口费用减免确认 
 
    /**
     * Export manifest actions extend "12" with no 127; CIQ_MANIFEST_DL uses "101", which does not
     * share this prefix.
     */
    public static final String EX_MANIFEST="12" ;   //出口舱单
    public static final String EX_MANIFEST_INPUT = "121" ;  //出港舱单录入
    public static final String EX_MANIFEST_CONFIRM ="122" ; //出口舱单确认
    public static final String EX_MANIFEST_UNCONFIRM="123" ; //出口舱单变更
    public static final String EX_BILL_LADING_UPDATE = "124" ; //订舱单变更 
    public static final String EX_MANIFEST_CIQ_UPLOAD = "125" ; //上载出口CIQ舱单  
    public static final String EX_MANIFEST_UPLOAD = "126" ; //上载出口舱单 
    public static final String EX_CHARGE_CONFIRM = "128" ; //出口费用减免确认 
    public static final String CIQ_MANIFEST_DL = "101" ; //CIQ舱单批量导入
        
    /**
     * Codes 131 to 138 all extend "13".
     */
    public static final String EQUIPMENT_RECEIPT="13" ;  //设备交接单
    public static final String EIR_INPUT = "131" ;  //设备交接单录入
    public static final String EIR_CONFIRM ="132" ; //设备交接单确认
    public static final String EIR_UNCONFIRM="133" ; //设备交接单变更
    public static final String EIR_PRINT = "134";     //设备交接单打印
    public static final String EIR_OWN_VEHILCE = "135";//设备交接单中船公司车辆
    public static final String EIR_PORT_VEHILCE = "136";//设备交接单中码头公司车辆
    public static final String EIR_BOTH_VEHILCE = "137";//设备交接单中船公司和码头公司车辆
    public static final String EIR_INTERFACE = "138";   //与海关接口
    
    /**
     * Actions 141 to 145 extend "14".
     */
    public static final String PROXY_REQUIRE = "14";  //委托书
    public static final String PROXY_INPUT = "141";   //委托书录入
    public static final String PROXY_CONFIRM = "142"; //委托书确认
    public static final String PROXY_UNCONFIRM = "143"; //委托书变更
    public static final String PROXY_PRINT = "144";   //委托书打印
    public static final String PROXY_INTERFACE = "145";   //与接口
    
    /**
     * Only one action, "152", sits under "15"; there is no 151.
     */
    public static final String SUBTENANCY_REQUIRE = "15" ;   //分舱通知
    public static final String SUBTENANCY_CONFIRM = "152";   //分舱确认
    
    /**
     * Actions 161 to 163 extend "16".
     */
    public static final String SHIP_BERTH = "16" ;   // 船舶待泊需求
    public static final String SHIP_BERTH_INPUT = "161" ;   // 船舶待泊需求录入
    public static final String SHIP_BERTH_CONFIRM = "162" ;   // 船舶待泊需求确认
    public static final String SHIP_BERTH_DELETE = "163" ;   // 船舶待泊需求删除
    
    /**
     * Master data modules run from 21 to 25; only company and ship have their own input and update
     * codes.
     */
    public static final String GEN_COMPANY="21";         //公司信息维护
    public static final String GEN_COMPANY_INPUT="211";   //公司信息录入
    public static final String GEN_COMPANY_UPDATE="212";  //公司信息变更
    
    public static final String GEN_SHIP = "22";           //船舶信息维护
    public static final String GEN_SHIP_INPUT = "221";    //船舶信息录入
    public static final String GEN_SHIP_UPDATE = "222";   //船舶信息变更
    
    public static final String GEN_DEFINE = "23";        //规范信息维护
    public static final String GEN_MANPOWER = "24";       //装卸工人信息维护
    public static final String GEN_VEHICLE = "25" ;       //车辆信息
    
    /**
     * OPERATE_UPDATE is "312", so by prefix it sits under OPERATE_ASSIGN "31", not under
     * OPERATE_QUERY "32".
     */
    public static final String OPERATE_ASSIGN = "31"; //调运工作指令
    public static final String OPERATE_QUERY = "32" ; //调运指令查询
    public static final String OPERATE_UPDATE = "312" ; //调运指令变更
 
    /**
     * Yard modules run from 41 to 45; some sub-codes take a prefix their names do not suggest, as
     * CT_FE_CHANGE "431" under CY_LOOK_UP "43", and CT_DAMAGE_VIEW is "450".
     */
    public static final String CY_ZONE_SET = "41";       //堆场区域维护
    public static final String CY_NO_REGISTER = "42";     //集装箱堆存登记
    public static final String CY_LOOK_UP = "43" ;        //集装箱箱位查询
    public static final String CT_FE_CHANGE = "431";   //重、空转换
    public static final String CY_CT_QUERY = "44";      //集装箱即时查询
    public static final String CY_CT_ALERT = "441";    //堆存预警
    public static final String CT_DAMAGE = "45";   //集装箱接收、报损
    public static final String CT_DAMAGE_VIEW = "450";   //集装箱残损报告查询
    public static final String CT_DAMAGE_INPUT = "451";   //集装箱残损报告录入
    
    /**
     * Gate and vehicle modules 51, 52, 61 and 62 have no three-digit action codes.
     */
    public static final String GATE_CTRL_REG="51";     //道口监控
    public static final String GATE_HISTORY_QUERY="52" ; //道口监控回放
    public static final String  VEHICLE_QUERY="61" ;      //车辆自动识别查询
    public static final String VEHICLE_CTRL_REG="62" ;   //车辆违章登记
    
    /**
     * COLLECT_REPORT_DATA has four digits, "8340", unlike every other code here.
     */
    public static final String BMS_CHARGE_CONTRACT="71";  //BMS收费合同
    public static final String BMS_CHARGE_CONTRACT_INPUT ="711"; //BMS收费合同录入
    public static final String BMS_CHARGE_CONTRACT_CONFIRM ="712"; //BMS收费合同确认
    public static final String STAT_REPORT="81";  //OIS统计报表
    public static final String COLLECT_REPORT_DATA = "8340"; //收集报表数据
}
