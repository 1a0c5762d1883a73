package com.eltemex.ctms.bms.voyage;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 航次类船舶实体Data Object
 */

public class ShipBerthDO implements Serializable {

	protected Integer seqId;		//序号
	protected String shipId;		//船舶ID
	protected String companyId;	//船代ID
	protected String ioType;		//进出港标志（靠离泊标志）
	protected Timestamp berthTime;//靠离泊时间
	protected String status;		//状态
	protected String planUserId;	//填单人
	protected Timestamp planDate;	//填单日期
	protected String confirmUserId;//确认人
	protected Timestamp confirmDate;//确认日期
	protected String cargoDesc;    //货名
	protected String remarks;      //备注
	
	public String shipDesc;	
	public String companyDesc;	


	/**
	 * getBerthTime 方法
	 */
	public java.sql.Timestamp getBerthTime() {
		return this.berthTime;
	}

	/**
	 * getCompanyId 方法
	 */
	public String getCompanyId() {
		return this.companyId;
	}

	/**
	 * getConfirmDate 方法
	 */
	public java.sql.Timestamp getConfirmDate() {
		return this.confirmDate;
	}

	/**
	 * getConfirmUserId 方法
	 */
	public String getConfirmUserId() {
		return this.confirmUserId;
	}

	/**
	 * getIoType 方法
	 */
	public String getIoType() {
		return this.ioType;
	}

	/**
	 * getPlanDate 方法
	 */
	public java.sql.Timestamp getPlanDate() {
		return this.planDate;
	}

	/**
	 * getPlanUserId 方法
	 */
	public String getPlanUserId() {
		return this.planUserId;
	}

	/**
	 * getSeqId 方法
	 */
	public Integer getSeqId() {
		return this.seqId;
	}

	/**
	 * getShipId 方法
	 */
	public String getShipId() {
		return this.shipId;
	}

	/**
	 * getStatus 方法
	 */
	public String getStatus() {
		return this.status;
	}

	/**
	 * setBerthTime 方法
	 */
	public void setBerthTime(java.sql.Timestamp newBerthTime) {
		berthTime = newBerthTime;
	}

	/**
	 * setCompanyId 方法
	 */
	public void setCompanyId(String newCompanyId) {
		companyId = newCompanyId;
	}

	/**
	 * setConfirmDate 方法
	 */
	public void setConfirmDate(java.sql.Timestamp newConfirmDate) {
		confirmDate = newConfirmDate;
	}

	/**
	 * setConfirmUserId 方法
	 */
	public void setConfirmUserId(String newConfirmUserId) {
		confirmUserId = newConfirmUserId;
	}

	/**
	 * setIoType 方法
	 */
	public void setIoType(String newIoType) {
		ioType = newIoType;
	}

	/**
	 * setPlanDate 方法
	 */
	public void setPlanDate(java.sql.Timestamp newPlanDate) {
		planDate = newPlanDate;
	}

	/**
	 * setPlanUserId 方法
	 */
	public void setPlanUserId(String newPlanUserId) {
		planUserId = newPlanUserId;
	}

	/**
	 * setSeqId 方法
	 */
	public void setSeqId(Integer newSeqId) {
		seqId = newSeqId;
	}

	/**
	 * setShipId 方法
	 */
	public void setShipId(String newShipId) {
		shipId = newShipId;
	}

	/**
	 * setStatus 方法
	 */
	public void setStatus(String newStatus) {
		status = newStatus;
	}
	/**
	 * getRemarks 方法。
	 * @return String
	 */
	public String getRemarks() {
		return this.remarks;
	}

	/**
	 * setRemarks 方法。
	 * @param newRemarks String
	 */
	public void setRemarks(String newRemarks) {
		this.remarks = newRemarks;
	}
	/**
	 * getCargoDesc 方法。
	 * @return String
	 */
	public String getCargoDesc() {
		return this.cargoDesc;
	}

	/**
	 * setCargoDesc 方法。
	 * @param newCargoDesc String
	 */
	public void setCargoDesc(String newCargoDesc) {
		this.cargoDesc = newCargoDesc;
	}
}
