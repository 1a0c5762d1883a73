/*
 * Serializable holder for one fare line, identified by blNo and seq. Every field except fareDesc
 * is reached through a getter and setter; fareDesc is public and is read and written directly.
 */
package com.eltemex.ctms.bms.account;

import java.io.Serializable;

public class BmsBLChargeDO implements Serializable{	
	protected String blNo;
	protected Integer seq;
	protected String fareCd;
	/**
	 * Public and with no accessor, unlike the other fields, so callers set and read it as a plain
	 * field.
	 */
	public String fareDesc;
	/**
	 * A boxed Float rather than a primitive, so an unset value stays null instead of 0.0 and
	 * callers must check for null before unboxing.
	 */
	protected Float fareValue;
	protected String moneyUnit;
	
	protected String optional1;
	protected String optional2;
	protected String noteNo;

	public BmsBLChargeDO() {

	}

	public String getBlNo() {
		return this.blNo;
	}

	public String getFareCd() {
		return this.fareCd;
	}
	
	public Float getFareValue() {
		return this.fareValue;
	}

	public String getMoneyUnit() {
		return this.moneyUnit;
	}

	public String getOptional1() {
		return this.optional1;
	}

	public String getOptional2() {
		return this.optional2;
	}

	public Integer getSeq() {
		return this.seq;
	}

	public void setBlNo(String value) {
		this.blNo = value;
	}

	public void setFareCd(String value) {
		this.fareCd = value;
	}
	
	public void setFareValue(Float value) {
		this.fareValue = value;
	}

	public void setMoneyUnit(String value) {
		this.moneyUnit = value;
	}

	public void setOptional1(String value) {
		this.optional1 = value;
	}

	public void setOptional2(String value) {
		this.optional2 = value;
	}

	public void setSeq(Integer value) {
		this.seq = value;
	}	

	 /**
         * @return Returns the noteNo.
         */
        public String getNoteNo() {
            return noteNo;
        }
        /**
         * @param value The noteNo to set.
         */
        public void setNoteNo(String value) {
            this.noteNo = value;
    }
}
