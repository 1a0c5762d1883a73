/*
 * Declares string codes for menu entries and user rights, grouped by numeric prefix. First-level
 * menus use short codes such as "20", and the codes beneath them start with their group's digits:
 * "20100" belongs to "20", and "2030101" belongs to the same group one level deeper. The values
 * are compared as text, so neither length nor declaration order carries meaning; for example,
 * "605010" follows "60509" in the same balance group.
 */
package com.eltemex.ums;

/**
 * Every field of an interface is implicitly public, static and final, so these are compile-time
 * constants that callers reference as SmasUserRights.NAME or inherit by implementing the
 * interface.
 */
public interface SmasUserRights {
//一级菜单
String		FOUNDATION_COMMAND		="1";
/**
 * The two single-digit codes sit outside the multiples of ten used by the other first-level menus.
 * When matched through checkRight's comma wrapping, "1" matches only ",1," and never the leading
 * digit of ",10,".
 */
String		SYS_HELP		        ="2";
String 		SYS_FOUNDATION 			="10";
String		SHIPPING_BUSINESS		="20";
String		SHIPPING_CONTROL		="30";
String		SHIP_MAINTAIN	        ="40";
String		SAILOR_MANAGEMENT		="50";
String		ACCOUNT_MAINTAIN		="60";
String		CUSTOMER_RELATION		="70";
String		REPORT_CENTER		    ="80";
//1级
//基础设置
String 		FOUNDATION_DEFINE		="900";

	//2级
	String 		CERTIFICATE_MAINTAIN	="10201";
	/**
	 * The certificate view and maintain codes use the 102 prefix under group "10", while
	 * FOUNDATION_DEFINE and USER_SETUP use the three-digit codes 900 and 901.
	 */
	String 		CERTIFICATE_LOOK		="10200";

	//2级
	String 		USER_SETUP				="901";
//航次运营
String		CARGO_DYNAMIC_QUERY		="20100";
/**
 * Cargo codes run without gaps from 20100 to 20108 inside the 201 block. A new right must not
 * reuse a value already declared here, because two names sharing one code would grant each other's
 * rights.
 */
String		CARGO_DYNAMIC_NEW		="20101";
String		CARGO_DYNAMIC_UPDATE	="20102";
String		CARGO_DYNAMIC_ASSIGN	="20103";
String		CARGO_DYNAMIC_CANCEL	="20104";
String		CARGO_ARRANGE_LOOK		="20105";
String		CARGO_ARRANGE_DELETE	="20106";
String		CARGO_CANCELED_LOOK  	="20107";
String		CARGO_DONE_LOOK  		="20108";
//计划任务
String		CONSIGN_TASK_LOOK		="20200";
String		CONSIGN_TASK_NEW		="20201";
String		CONSIGN_TASK_UPDATE		="20202";
String		CONSIGN_TASK_CANCEL		="20203";
	//2级
	String		CHARTER_PARTY_QUERY     = "2030101";
	String		CHARTER_PARTY_NEW       = "2030102";
	String		CHARTER_PARTY_UPDATE    = "2030103";
	String		CHARTER_PARTY_CANCEL    = "2030104";
	String		CHARTER_PARTY_DELETE    = "2030106";

	String		VOYAGE_CHARTER_PARTY_QUERY     = "2030201";
	String		VOYAGE_CHARTER_PARTY_NEW       = "2030202";
	String		VOYAGE_CHARTER_PARTY_UPDATE    = "2030203";
	String		VOYAGE_CHARTER_PARTY_CANCEL    = "2030204";
	String		VOYAGE_CHARTER_PARTY_DELETE    = "2030206";
    //动态管理
    String		SHIP_DYNAMIC_DISPLAY	="30100";
    String		SHIP_DYNAMIC_CHANGE		="30101";

    /**
     * Voyage rights share the 301 block with ship dynamics, numbered from 30150 upward.
     */
    String      SHIP_VOYAGE_NEW         ="30150";
    String      SHIP_VOYAGE_CANCEL      ="30151";
    String      SHIP_VOYAGE_MAINTAIN    ="30152";
    String      SHIP_VOYAGE_QUERY       ="30153";
//历史航迹
    String		SHIP_DYNAMIC_HISTORY	="30200";
//调度管理
    String      YARDMAN_RECORD_INPUT    ="30300";
    String      YARDMAN_RECORD_UPDATE   ="30301";
    String      YARDMAN_RECORD_LOOK     ="30302";
    String      YARDMAN_RECORD_DELETE   ="30303";
	String      YARDMAN_RECORD_ALERT    ="30304";
//调度接口
    String      GPS_INTERFACE              ="30400";
//船舶管理
    String		SHIP_INFO_LOOK			="40100";
    String		SHIP_REGISTER			="40101";
    String		SHIP_INFO_UPDATE		="40102";
    String		SHIP_DELETE				="40103";
    String      SHIP_DOCUMENT_LOOK      = "40104";
    String      SHIP_DOCUMENT_UPDATE    = "40105";
    String      SHIP_LOADLIMIT_LOOK     = "40106";
    String      SHIP_LOADLIMIT_UPDATE   = "40107";

    String      SHIP_CERTIFICATE_LOOK    = "40108";
    String      SHIP_CERTIFICATE_UPDATE  = "40109";
    /**
     * "401010" differs from SHIP_REGISTER's "40101" only by a trailing 0. A plain substring search
     * for "40101" would also hit "401010", so exact matching needs delimiters such as checkRight's
     * commas.
     */
    String      SHIP_SAILORS_LOOK        = "401010";
    String      SHIP_CERTIFICATE_ALERT   = "40110";
//备件耗材    
    String      SHIP_REPAIR_LOOK               ="4070001";
    String      SHIP_REPAIR_UPDATE             ="4070002";
    String      SHIP_WASTAGE_LOOK              ="4070101";
    String      SHIP_WASTAGE_UPDATE            ="4070102";
    String      SHIP_OIL_LOOK                  ="40600";
    String      SHIP_OIL_UPDATE                ="40601";
    String      SHIP_MANAGE_COST_LOOK          ="4070201";
    String      SHIP_MANAGE_COST_UPDATE        ="4070202";
    String      SHIP_APPORTION_COST_LOOK       ="4070401";
    String      SHIP_APPORTION_COST_UPDATE     ="4070402";

    //港口信息
    String      PORT_INFO_LOOK           = "40400";
    String      PORT_REGISTER            = "40401";
    String      PORT_INFO_UPDATE         = "40402";
    String      PORT_INFO_DELETE         = "40403";

    /**
     * Further port rights continue the 404 block up to 40415. Most come in look and update pairs;
     * the two BAK entries have look codes only.
     */
    String		PORT_SHIP_CERTIFICATE_LOOK = "40404";
    String		PORT_SHIP_CERTIFICATE_UPDATE = "40405";
    String		PORT_SAILOR_CERTIFICATE_LOOK = "40406";
    String		PORT_SAILOR_CERTIFICATE_UPDATE = "40407";
    String      PORT_SHIP_BAK_LOOK       = "40408";
    String      PORT_SAILOR_BAK_LOOK     = "40409";
    String      PORT_DISTANCE_LOOK       = "40410";
    String      PORT_DISTANCE_UPDATE     = "40411";
    String      PORT_FARE_LOOK           = "40412";
    String      PORT_FARE_UPDATE         = "40413";
    String      PORT_FUEL_LOOK           = "40414";
    String      PORT_FUEL_UPDATE         = "40415";
//固定港口信息管理
    String      FIX_PORT_INFO_LOOK       = "40500";
    String      FIX_PORT_INFO_MAINTAIN   = "40501";
//船员管理
    String      SAILOR_INFO_QUERY        ="50100";
    String      SAILOR_INFO_REGISTER     ="50101";
    String      SAILOR_OFF_REGISTER      ="50102";
    String      SAILOR_INFO_UPDATE       ="50103";
    String      SAILOR_INOF_DELETE       ="50104";
    String      SAILOR_CERTIFICATE_LOOK  ="50105";
    String      SAILOR_CERTIFICATE_REGISTER="50106";
    String		SAILOR_CERTIFICATE_REUSE  ="50107";
	String		SAILOR_CERTIFICATE_DELETE = "50108";

    String      SAILOR_TRAINING_LOOK     ="50109";
    String      SAILOR_ATTEMPER_LOOK     ="50110";
	/**
	 * Sailor certificate rights are spread from 50105 to 50111, with update declared last at
	 * 50111, after the training and attemper entries.
	 */
	String		SAILOR_CERTIFICATE_UPDATE = "50111";

    String      CERTIFICATE_SAILOR_QUERY  ="50200";
    String      CERTIFICATE_SAILOR_ALERT  ="50202";

    String      TRAINING_INFO_QUERY      ="50300";
    String      TRAINING_INFO_REGISTER   ="50301";
    String      TRAINING_INFO_UPDATE     ="50302";
    String      TRAINING_INFO_DELETE     ="50303";
    String      TRAINING_SAILOR_LOOK     ="50304";
    String      TRAINING_SAILOR_REGISTER ="50305";
    String      TRAINING_SAILOR_UPDATE   ="50306";
    String      TRAINING_SAILOR_DELETE   ="50307";

    String      ASSIGN_INFO_QUERY        ="50400";
    String      ASSIGN_INFO_REGISTER     ="50401";
    String      ASSIGN_INFO_UPDATE       ="50402";
    String      ASSIGN_INFO_DELETE       ="50403";

    String      SAILOR_NOW_SHIP          ="50500";

    String      SAILOR_RECORD_LOOK       ="50600";
    String      SAILOR_RECORD_UPDATE     ="50601";
//账户管理
String      FARE_DEFINE_LOOK       =      "60100";
String      FARE_DEFINE_UPDATE     =      "60101";
String      FARE_DEFINE_DELETE     =      "60102";

String      VOYAGE_FIXED_COST_LOOK  =      "60200";
String      VOYAGE_FIXED_COST_UPDATE=     "60201";

String      FREIGHT_CONTRACT_LOOK  =       "60300";
String      FREIGHT_CONTRACT_REGISTER =    "60301";
String      FREIGHT_CONTRACT_UPDATE   =    "60302";
String      FREIGHT_CONTRACT_DELETE    =   "60303";
String		FREIGHT_CONTRACT_CONFIRM =     "60304";
String		FREIGHT_CONTRACT_COPY    =     "60305";

//运费核算
String	FREIGHT_CALCULATE_QUERY = 		"60401";
String	FREIGHT_CALCULATE_CAL   = 		"60402";
/**
 * FREIGHT_CALCULATE_LOOK is declared before RECAL but holds 60406, so this block runs from 60401
 * to 60408 in value order, not in line order.
 */
String 	FREIGHT_CALCULATE_LOOK  = 	    "60406";
String	FREIGHT_CALCULATE_RECAL =       "60403";
String	FREIGHT_CALCULATE_DONE  =       "60404";
String  MANIFEST_DOWN           =       "60405";
String  CALCULATE_CARGO_UPDATE  =       "60407";
String FREIGHT_CALCULATE_CANCEL  =      "60408";

//运费结算
String  FREIGHT_BALANCE_CT = "60500";
String  FREIGHT_BALANCE_CARGO = "60501";
String  FREIGHT_BALANCE_HIRESHIP= "60502";
String  FREIGHT_BALANCE_COUNT = "60503";

String  FREIGHT_BALANCE_CT_RECAL = "60504";
String  FREIGHT_BALANCE_CT_CONF  = "60505";
String  FREIGHT_BALANCE_CT_REV = "60506";
String  FREIGHT_BALANCE_CT_CHG = "60507";
String  FREIGHT_BALANCE_CT_DONE = "60508";
String  FREIGHT_BALANCE_CARGO_RECAL = "60509";
/**
 * From here the balance codes grow to six digits, 605010 to 605014, instead of running into the
 * 606 block used by charter party balances.
 */
String  FREIGHT_BALANCE_CARGO_CONF = "605010";
String  FREIGHT_BALANCE_CARGO_REV = "605011";
String  FREIGHT_BALANCE_CARGO_CHG = "605012";
String  FREIGHT_BALANCE_CARGO_DONE = "605013";
String  BALANCE_CARGO_UPDATE = "605014";

String 		 CHARTER_PARTY_BALANCE_LOOK=   "60600";
String		 CHARTER_PARTY_BALANCE = "60601";
String		 CHARTER_PARTY_UNBALANCE = "60602";

String 		 VOYAGE_CHARTER_PARTY_BALANCE_LOOK=   "60700";
String		 VOYAGE_CHARTER_PARTY_BALANCE = "60701";
String		 VOYAGE_CHARTER_PARTY_UNBALANCE = "60702";

String       VOYAGE_COST_LOOK  = "60800";
String       VOYAGE_COST_CAL   = "60801";
String       VOYAGE_COST_CANCEL  = "60802";
String       VOYAGE_COST_DONE    = "60803";
String       VOYAGE_COST_FIXED_UPDATE = "60804";
String       VOYAGE_COST_PORT_UPDATE   = "60805";

String       VOYAGE_WORKFARE_LOOK       = "60900";
String       VOYAGE_WORKFARE_UPDATE     = "60901";

//客户关系
//客户信息
String		COMPANY_INFO_LOOK		= "70100";
String		COMPANY_REGISTER		= "70101";
String		COMPANY_UPDATE			= "70102";
String		COMPANY_WORKFARE_SET	= "70103";
String		COMPANY_FEE_LOOK		= "70200";
String		COMPANY_FEE_UPDATE		= "70201";
//报表中心
//报表设计
String		REPORT_DEFINE			= "8010";
String		REPORT_DEFINE_LOOK		= "80101";
String		REPORT_DEFINE_UPDATE	= "80102";
String		REPORT_DEFINE_DELETE	= "80103";
//报表


String		REPORT_LOOK				= "8020";
String		REPORT_STAT				= "80210";

}
