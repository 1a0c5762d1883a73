/*
 * Holds one payment note: its number, payment type, payer, payment time, status and remarks, plus
 * who created it and last changed it, and when. Plain getters and setters read and write the
 * fields. fareDts is public and starts as an empty Vector for the note's payment lines.
 */
package com.eltemex.ctms.bms.account;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * 缴费单数据对象。<br>
 * <li>payDate    缴费时间</li>
 * <li>payer   缴费人</li>
 * <li>payType    缴费方式</li>
 * <li>status  缴费单状态</li>
 */
public class BmsPayNoteDO {
	protected String noteNo;
	protected String payType;
	protected String payer;
	protected Timestamp payDate;
	protected String status;
	protected String remarks;
	
	/**
	 * Nothing here fills the audit fields, so they stay null until a caller sets them.
	 */
	protected String createUser;
	protected Timestamp createDate;
	protected String lastModiUser;
	protected Timestamp lastModiDate;
	
	/**
	 * 此缴费单对应的缴费内容。
	 */
	public Vector fareDts = new Vector();  
	public Timestamp getCreateDate() {
		return createDate;
	}
	public String getCreateUser() {
		return createUser;
	}
	public Timestamp getLastModiDate() {
		return lastModiDate;
	}
	public String getLastModiUser() {
		return lastModiUser;
	}
	public String getNoteNo() {
		return noteNo;
	}
	public Timestamp getPayDate() {
		return payDate;
	}
	public String getPayer() {
		return payer;
	}
	public String getPayType() {
		return payType;
	}
	public String getRemarks() {
		return remarks;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * Setters keep the Timestamp object they are given and getters return that same object, so
	 * changing it later also changes the note.
	 */
	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public void setLastModiDate(Timestamp lastModiDate) {
		this.lastModiDate = lastModiDate;
	}
	public void setLastModiUser(String lastModiUser) {
		this.lastModiUser = lastModiUser;
	}
	public void setNoteNo(String noteNo) {
		this.noteNo = noteNo;
	}
	public void setPayDate(Timestamp payDate) {
		this.payDate = payDate;
	}
	public void setPayer(String payer) {
		this.payer = payer;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
