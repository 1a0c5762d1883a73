/*
 * Holds one cargo line of a bill as plain data: sequence number, goods description, marks, package
 * count and type, gross and net weight, measurement, statNo and chnDesc, each with a getter and
 * setter. Instances start empty and are filled through setters or copied from another instance.
 */
package com.eltemex.ctms.bms.manifest;

import java.io.Serializable;

/**
 * Does not override equals or hashCode, so identity decides equality: Vector.contains or remove on
 * a bill's cargo list finds a line only by the same instance.
 */
public class BmsCargoDtDO implements Serializable{
	protected Integer	seqId;
	protected String	goodsDesc;
	protected String    statNo;
	protected String	marksNum;
	protected Integer	pkgsNum;
	protected String	pkgsType;
	protected Float		grossWt;
	protected Float		netWt;
	protected Integer	measurement;
	protected String    chnDesc;
    public BmsCargoDtDO() {
    }
	
	/**
	 * Copies only the fields assigned below from dao; statNo keeps its null default. A null dao
	 * throws NullPointerException.
	 */
	public BmsCargoDtDO(BmsCargoDtDO dao)
	{
		this.seqId = dao.getSeqId();
		this.goodsDesc = dao.getGoodsDesc();
		this.marksNum = dao.getMarksNum();
		this.pkgsNum = dao.getPkgsNum();
		this.pkgsType = dao.getPkgsType();
		this.grossWt = dao.getGrossWt();
		this.netWt = dao.getNetWt();
		this.measurement = dao.getMeasurement();
		this.chnDesc = dao.getChnDesc();
		} 

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public Float getGrossWt() {
		return grossWt;
	}

	public String getMarksNum() {
		return marksNum;
	}

	public Integer getMeasurement() {
		return measurement;
	}

	public Float getNetWt() {
		return netWt;
	}

	public Integer getPkgsNum() {
		return pkgsNum;
	}

	public String getPkgsType() {
		return pkgsType;
	}

	public Integer getSeqId() {
		return seqId;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public void setGrossWt(Float grossWt) {
		this.grossWt = grossWt;
	}

	public void setMarksNum(String marksNum) {
		this.marksNum = marksNum;
	}

	public void setMeasurement(Integer measurement) {
		this.measurement = measurement;
	}

	public void setNetWt(Float netWt) {
		this.netWt = netWt;
	}

	public void setPkgsNum(Integer pkgsNum) {
		this.pkgsNum = pkgsNum;
	}

	public void setPkgsType(String pkgsType) {
		this.pkgsType = pkgsType;
	}

	public void setSeqId(Integer seqId) {
		this.seqId = seqId;
	}

	public String getStatNo() {
		return statNo;
	}

	public void setStatNo(String statNo) {
		this.statNo = statNo;
	}

	public String getChnDesc() {
		return chnDesc;
	}

	public void setChnDesc(String chnDesc) {
		this.chnDesc = chnDesc;
	}

}
