/*
 * Serializable data object for one damage record. It holds container and voucher numbers, a damage
 * grade, remarks, the reporter, registration time and user, container size, type and status, plus
 * a Vector of detail entries. Instances are filled through setters or copied from another
 * instance. The damage servlet passes them around as request attributes.
 */
package com.eltemex.ctms.yms.damaged;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Vector;

public class YmsCtDamagedDO extends Object implements Serializable {

	protected Integer seqId;
	protected String containerNo;
	protected String voucherNo;
	protected String damagedGrade;
	protected String remarks;
	protected String reporter;
	protected Timestamp regTime;
	/**
	 * The servlet overwrites this from the session user before every insert and update, so any
	 * value set earlier is replaced.
	 */
	protected String regUserId;
	protected String ctSize;
	protected String ctType;
	protected String status;
	/**
	 * Raw Vector of detail entries; nothing here checks the element type, so readers must cast
	 * each element themselves.
	 */
	protected Vector damagedDtV;
	
	public YmsCtDamagedDO() {
	}

	
	/**
	 * Copies field by field through the source's getters, so the copy is shallow. The same
	 * Timestamp and the same Vector are shared, and adding to or removing from the detail list
	 * through either object shows in both. A null argument throws NullPointerException on the
	 * first getter call.
	 */
	public YmsCtDamagedDO(YmsCtDamagedDO dao) {
		super();

		this.seqId = dao.getSeqId();
		this.containerNo = dao.getContainerNo();
		this.voucherNo = dao.getVoucherNo();
		this.damagedGrade = dao.getDamagedGrade();
		this.remarks = dao.getRemarks();
		this.reporter = dao.getReporter();
		this.regTime = dao.getRegTime();
		this.regUserId = dao.getRegUserId();
		this.ctSize = dao.getCtSize();
		this.ctType = dao.getCtType();
		this.status = dao.getStatus();
		this.damagedDtV = dao.getDamagedDtV();
	}

	

	public String getContainerNo() {
		return this.containerNo;
	}

	public String getDamagedGrade() {
		return this.damagedGrade;
	}

	public Timestamp getRegTime() {
		return this.regTime;
	}

	public String getRegUserId() {
		return this.regUserId;
	}

	public String getRemarks() {
		return this.remarks;
	}

	public String getReporter() {
		return this.reporter;
	}

	public Integer getSeqId() {
		return this.seqId;
	}

	public String getVoucherNo() {
		return this.voucherNo;
	}

	

	public void setContainerNo(String newValue) {
		this.containerNo = newValue;
	}

	public void setDamagedGrade(String newValue) {
		this.damagedGrade = newValue;
	}

	public void setRegTime(Timestamp newValue) {
		this.regTime = newValue;
	}

	public void setRegUserId(String newValue) {
		this.regUserId = newValue;
	}

	public void setRemarks(String newValue) {
		this.remarks = newValue;
	}

	public void setReporter(String newValue) {
		this.reporter = newValue;
	}

	public void setSeqId(Integer newValue) {
		this.seqId = newValue;
	}

	public void setVoucherNo(String newValue) {
		this.voucherNo = newValue;
	}

	public Vector getDamagedDtV()
	{
		return damagedDtV;
	}

	public void setDamagedDtV(Vector damagedDtV)
	{
		this.damagedDtV = damagedDtV;
	}

	public String getCtSize() {
		return ctSize;
	}

	public String getCtType() {
		return ctType;
	}

	public void setCtSize(String ctSize) {
		this.ctSize = ctSize;
	}

	public void setCtType(String ctType) {
		this.ctType = ctType;
	}


	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}
	
}
