package com.eltemex.gen.define;

public interface SysDefineType{
    //1.SYSTEM
	//1.1.主数据区
	//1.1.1.GENERAL
	public static final String GRADUATION       = "R~0~11";//学历
	public static final String AREA_TYPE        = "R~0~12";//地区 R~0~12
	public static final String TRAINING_TYPE    = "R~0~13";//培训类型 R~0~13
	//1.1.2.FLEET
	public static final String VESSEL_TYPE      = "R~1~101";//船舶类型 R~1~101
	public static final String SHIPPING_ZONE    = "R~1~102";  //航区 R~1~102
	public static final String VESSEL_LOAD_TYPE = "R~1~103";  //航线类型 R~1~103
	//1.1.3.ORGANIZATION
	public static final String COMPANY_TYPE     = "R~2~201";  //公司类型 R~2~201
	//1.1.4.CREW
	public static final String SAILOR_DUTY      = "R~3~301";//船员职务 R~3~301
	public static final String SAILOR_TRAINING_GRADE  = "R~3~302";//培训等级 R~3~302
	//1.1.5.CUSTOM
	public static final String CUSTOM_ZONE      = "R~6~601";//关区 R~6~601
	public static final String PACKAGE_TYPE     = "R~6~602";//包装类型 R~6~602
	//1.1.6.CARGO
	public static final String CARGO_TYPE       = "R~5~501";//货物类型 R~5~501
	public static final String CARGO_KEY        = "R~5~502";//CARGO_KEY R~5~502

    //3.MANAGE
	public static final String CARGO_DYN_DAYS   = "R~8~801";//费用动态 R~8~801

    //5.私有区
    public static final String MONEY_TYPE       = "moneyUnit";//货币类型
    public static final String COST_PARAMETERS  = "R~9~902";//费用参数 R~9~902 
    public static final String EXCH_RATE_TO_RMB = "R~9~903";//兑人民币汇率 R~9~903

    public static final String GOODS_TYPE       = "statNo";//商品类型
    public static final String DEST_AREA        = "destArea";//目的地
    public static final String BULK_CATAGORY    = "bulkCatagory";//件杂/集装箱
    public static final String BULK_AGENT_GRADE = "bulkAgentGrade";//代理等级
    public static final String FARE_FIN_TYPE    = "fareFinType";//费用分标准类型
    public static final String CT_SPEC_TYPE     = "ctType";//箱内货物类型
}
