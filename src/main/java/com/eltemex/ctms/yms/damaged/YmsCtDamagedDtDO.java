/*
 * Serializable data object for one detail entry: an id, a sequence string, a code, a place and two
 * Integer fields x and y. Every field is nullable and has a plain getter and setter.
 */
package com.eltemex.ctms.yms.damaged;

import java.io.Serializable;

public class YmsCtDamagedDtDO extends Object implements Serializable {

	protected Integer seqId;
	protected String seq;
	protected String damagedCd;
	protected String damagedPlace;
	protected Integer x;
	protected Integer y;
	
	public YmsCtDamagedDtDO() {
	}

	
	/**
	 * All six fields are immutable String or Integer values, so this copy shares no mutable state
	 * with the source; a null argument throws NullPointerException.
	 */
	public YmsCtDamagedDtDO(YmsCtDamagedDtDO dao) {
		super();

		this.seqId = dao.getSeqId();
		this.seq = dao.getSeq();
		this.damagedCd = dao.getDamagedCd();
		this.damagedPlace = dao.getDamagedPlace();
		this.x = dao.getX();
		this.y = dao.getY();
	}

	

	public String getDamagedCd() {
		return this.damagedCd;
	}

	public String getDamagedPlace() {
		return this.damagedPlace;
	}

	public String getSeq() {
		return this.seq;
	}

	public Integer getSeqId() {
		return this.seqId;
	}

	

	public void setDamagedCd(String newValue) {
		this.damagedCd = newValue;
	}

	public void setDamagedPlace(String newValue) {
		this.damagedPlace = newValue;
	}

	public void setSeq(String newValue) {
		this.seq = newValue;
	}

	public void setSeqId(Integer newValue) {
		this.seqId = newValue;
	}


	public Integer getX() {
		return x;
	}


	public Integer getY() {
		return y;
	}


	public void setX(Integer x) {
		this.x = x;
	}


	public void setY(Integer y) {
		this.y = y;
	}
	
}
