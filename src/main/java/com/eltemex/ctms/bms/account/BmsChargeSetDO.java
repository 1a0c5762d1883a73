package com.eltemex.ctms.bms.account;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 费用定义的数据对象。<br>
 * BMS_CHARGE_SETUP表<br>
 */
public class BmsChargeSetDO implements Serializable{
	protected String fareCd; //费用代码
	protected String fareType; //费类型
	protected String fareDesc; //费用描述
	protected String usedType; //用在哪个方面
	
	protected Hashtable hs;  //静态费用单价，用字符串 ctUnit 做key，ctUnit 为空时用 DEF
	/**
	 * DTS Price。<br>
	 * Vector 的元素为 BmsChargePriceDO 类型对象。<br>
	 * 保存的是 默认的DTS。<br>
	 */
	public Vector fareDts = new Vector();  

	/**
	 * Creating the map here means addUnitPrice and getUnitPrice never see a null map.
	 */
	public BmsChargeSetDO() {
		hs = new Hashtable();
	}

	public String getFareCd() {
		return fareCd;
	}

	public String getFareDesc() {
		return fareDesc;
	}

	public String getFareType() {
		return fareType;
	}

	public Hashtable getHs() {
		return hs;
	}

	public String getUsedType() {
		return usedType;
	}

	public void setFareCd(String fareCd) {
		this.fareCd = fareCd;
	}

	public void setFareDesc(String fareDesc) {
		this.fareDesc = fareDesc;
	}

	public void setFareType(String fareType) {
		this.fareType = fareType;
	}
	public void addUnitPrice(String ctUnit,Float unitPrice) {
		if (ctUnit == null || ctUnit.equals(""))
			ctUnit = "DEF";
		// A null price is ignored, so any existing entry for that ctUnit stays.
		if (unitPrice == null)
			return;
		hs.put(ctUnit, unitPrice);
	}
	public Float getUnitPrice(String ctUnit) {
		// An empty or null ctUnit reads the default stored under "DEF", as addUnitPrice does.
		if (ctUnit == null || ctUnit.equals(""))
			ctUnit = "DEF";
		return (Float)hs.get(ctUnit);
	}

	public void setUsedType(String usedType) {
		this.usedType = usedType;
	}
}
