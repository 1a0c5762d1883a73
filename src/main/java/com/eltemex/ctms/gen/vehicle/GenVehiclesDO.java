/*
 * Serializable, mutable holder for one vehicle row: its number, ownership flag, driver id and
 * driver name, company id and company name, status, type, remarks, registration and last-change
 * audit fields, and last-used time. The servlet layer fills it from request attributes, stamps the
 * acting user into it, and passes it to the vehicle bean for inserts and updates. The copy
 * constructor copies every field from another instance through its getters, so the two objects
 * share the same Timestamp and String references.
 */
package com.eltemex.ctms.gen.vehicle;

import java.io.Serializable;
import java.sql.Timestamp;

public class GenVehiclesDO implements Serializable {
	/**
	 * Vehicle number; the servlet passes this same value alone to the bean for detail lookup,
	 * delete and release.
	 */
	protected String vehicleNo;
	protected String selfOwn;
	/**
	 * Holds a person id: the servlet's info query joins gen_vehicles.driver to
	 * gen_opa_manpower.person_id.
	 */
	protected String driver;//司机
	protected String dName;//司机名字
	protected String companyId;
	protected String chnName;//公司名称
	protected String status;
	protected String vehicleType;
	protected String remarks;
	protected Timestamp regDate;
	/**
	 * Filled by the servlet's insert action from the session user before the record is handed to
	 * the bean.
	 */
	protected String regUserId;
	protected Timestamp lastModiDate;
	/**
	 * Filled by the servlet's update action from the session user, the same way regUserId is on
	 * insert.
	 */
	protected String lastModiUserId;

	protected Timestamp lastUsedDate;

	/**
	 * Leaves every field null, so callers must set what the bean needs before an insert or update.
	 */
	public GenVehiclesDO() {
	}
    /**
     * Shallow copy of all fields, including dName, chnName and lastUsedDate; a null argument
     * throws NullPointerException at the first getter call.
     */
    public GenVehiclesDO(GenVehiclesDO dao){
    	this.vehicleNo=dao.getVehicleNo();
    	this.selfOwn=dao.getSelfOwn();
    	this.driver=dao.getDriver();
    	this.dName  = dao.getDName();
    	this.companyId=dao.getCompanyId();
    	this.status=dao.getStatus();
    	this.vehicleType=dao.getVehicleType();
    	this.remarks=dao.getRemarks();
    	this.regDate=dao.getRegDate();
    	this.regUserId=dao.getRegUserId();
    	this.lastModiDate=dao.getLastModiDate();
    	this.lastModiUserId=dao.getLastModiUserId();
    	this.chnName=dao.getChnName();
    	this.lastUsedDate=dao.getLastUsedDate();
    }
	public String getCompanyId() {
		return companyId;
	}

	public String getDriver() {
		return driver;
	}

	public Timestamp getLastModiDate() {
		return lastModiDate;
	}

	public String getLastModiUserId() {
		return lastModiUserId;
	}

	public Timestamp getRegDate() {
		return regDate;
	}

	public String getRegUserId() {
		return regUserId;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getSelfOwn() {
		return selfOwn;
	}

	public String getStatus() {
		return status;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public void setCompanyId(String value) {
		this.companyId = value;
	}

	
	public void setDriver(String value) {
		this.driver = value;
	}

	public void setLastModiDate(Timestamp value) {
		this.lastModiDate = value;
	}

	public void setLastModiUserId(String value) {
		this.lastModiUserId = value;
	}

	public void setRegDate(Timestamp value) {
		this.regDate = value;
	}

	public void setRegUserId(String value) {
		this.regUserId = value;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	public void setSelfOwn(String value) {
		this.selfOwn = value;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	public void setVehicleNo(String value) {
		this.vehicleNo = value;
	}

	public void setVehicleType(String value) {
		this.vehicleType = value;
	}
	public String getDName() {
		return dName;
	}

	public void setDName(String value) {
		this.dName = value;
	}
	public String getChnName() {
		return chnName;
	}

	public void setChnName(String value) {
		this.chnName = value;
	}

	public Timestamp getLastUsedDate() {
		return lastUsedDate;
	}

	public void setLastUsedDate(Timestamp lastUsedDate) {
		this.lastUsedDate = lastUsedDate;
	}
}
