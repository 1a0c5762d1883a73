/*
 * Serializable holder for one contract price line: unitPrice, moneyUnit and condition as stored in
 * BMS_CHARGE_PRICE, plus fareCd and fareDesc. fareDesc comes from BMS_CHARGE_SETUP and is not
 * written back by save.
 */
package com.eltemex.ctms.bms.account;

import java.io.Serializable;

public class BmsChargePriceDO implements Serializable{
	
	/**
	 * A boxed Float that may be null; openWithFareDt sets 0.0 when the column is NULL.
	 */
	protected Float unitPrice;
	protected String moneyUnit;
	protected String condition;

	protected String fareCd;
	protected String fareDesc;
	
	public BmsChargePriceDO() {
	}

	public String getCondition() {
		return this.condition;
	}

	public String getMoneyUnit() {
		return this.moneyUnit;
	}

	public Float getUnitPrice() {
		return this.unitPrice;
	}

	public void setCondition(String value) {
		this.condition = value;
	}

	public void setMoneyUnit(String value) {
		this.moneyUnit = value;
	}

	public void setUnitPrice(Float value) {
		this.unitPrice = value;
	}

	public String getFareCd() {
		return fareCd;
	}

	public String getFareDesc() {
		return fareDesc;
	}

	public void setFareCd(String value) {
		this.fareCd = value;
	}

	public void setFareDesc(String value) {
		this.fareDesc = value;
	}
		
}
