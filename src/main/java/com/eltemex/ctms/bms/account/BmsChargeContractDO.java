/*
 * Serializable holder for one charge contract row together with its price lines. In
 * BmsChargeContractBean, fareDts holds BmsChargePriceDO entries filled by openWithFareDt and read
 * by save. companyDesc is public and set from GEN_COMPANY.shot_name on reads, but save never
 * writes it.
 */
package com.eltemex.ctms.bms.account;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Vector;

public class BmsChargeContractDO  implements Serializable{
	/**
	 * save treats null as a new contract and generates the code; a non-null value selects the row
	 * to update.
	 */
	protected String contractCd;
	protected String companyId;
	public String companyDesc;
	protected Timestamp startDate;
	protected Timestamp endDate;
	protected String remarks;

	/**
	 * Loaded from the database on reads, but save takes reg_user from lastModiUser and reg_date
	 * from SYSDATE instead.
	 */
	protected String regUser;
	protected Timestamp regDate;
	protected String lastModiUser;
	protected Timestamp lastModiDate;

	/**
	 * A raw Vector of BmsChargePriceDO. It is created in the constructor, so it is never null
	 * unless it is reassigned.
	 */
	public Vector fareDts;
	
	
	public BmsChargeContractDO() {
		 fareDts = new Vector();
	}

	public String getCompanyId() {
		return this.companyId;
	}

	public String getContractCd() {
		return this.contractCd;
	}

	public Timestamp getLastModiDate() {
		return this.lastModiDate;
	}

	public String getLastModiUser() {
		return this.lastModiUser;
	}

	public Timestamp getRegDate() {
		return this.regDate;
	}

	public String getRegUser() {
		return this.regUser;
	}

	public String getRemarks() {
		return this.remarks;
	}

	public void setCompanyId(String value) {
		this.companyId = value;
	}

	public void setContractCd(String value) {
		this.contractCd = value;
	}

	public void setLastModiDate(Timestamp value) {
		this.lastModiDate = value;
	}

	public void setLastModiUser(String value) {
		this.lastModiUser = value;
	}

	public void setRegDate(Timestamp value) {
		this.regDate = value;
	}

	public void setRegUser(String value) {
		this.regUser = value;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}
	public Timestamp getEndDate() {
		return this.endDate;
	}

	public Timestamp getStartDate() {
		return this.startDate;
	}

	public void setEndDate(Timestamp value) {
		this.endDate = value;
	}

	public void setStartDate(Timestamp value) {
		this.startDate = value;
	}
	
}
