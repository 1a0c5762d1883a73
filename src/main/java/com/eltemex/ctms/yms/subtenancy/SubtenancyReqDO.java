package com.eltemex.ctms.yms.subtenancy;

import com.eltemex.ctms.gen.company.GenCompanyDO;
import com.eltemex.ctms.gen.container.GenContainerDO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * 
 * Subtenancy Object class
 * 
 *
 */
 //转租申请表
public class SubtenancyReqDO implements Serializable {
	
    //$NON-TRANSLATABLE$
	//申请编号
    protected String reqNo;
    //$NON-TRANSLATABLE$
    //管理公司代码
    protected String fromCompany;
    //$NON-TRANSLATABLE$
    //顾客公司代码
    protected String toCompany;
    //$NON-TRANSLATABLE$
    //希望转租日
    protected Timestamp subtenancyDate;
    //$NON-TRANSLATABLE$
    //合同编号
    protected String payContract;
    //$NON-TRANSLATABLE$
    //申请者
    protected String reqUserId;
    //$NON-TRANSLATABLE$
    //申请日期
    protected Timestamp reqDate;
    //$NON-TRANSLATABLE$
    //承认者
    protected String confirmUserId;
    //$NON-TRANSLATABLE$
    //承认日期
    protected Timestamp confirmDate;
    //$NON-TRANSLATABLE$
    //备注
    protected String remarks;
    //$NON-TRANSLATABLE$
    //状态
    protected String status;
    
    public Vector ctList = new Vector();
    public GenCompanyDO fCompany;
    public GenCompanyDO tCompany;
	/**
	 * Method addCt.
	 * @param d
	 */
	public void addCt(GenContainerDO d) {
		ctList.addElement(d);
	}
	/**
	 * Returns the confirmDate.
	 * @return Timestamp
	 */
	public Timestamp getConfirmDate() {
		return confirmDate;
	}

	/**
	 * Returns the confirmUserId.
	 * @return String
	 */
	public String getConfirmUserId() {
		return confirmUserId;
	}

	/**
	 * Returns the fromCompany.
	 * @return String
	 */
	public String getFromCompany() {
		return fromCompany;
	}

	/**
	 * Returns the payContract.
	 * @return String
	 */
	public String getPayContract() {
		return payContract;
	}

	/**
	 * Returns the remarks.
	 * @return String
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * Returns the reqDate.
	 * @return Timestamp
	 */
	public Timestamp getReqDate() {
		return reqDate;
	}

	/**
	 * Returns the reqNo.
	 * @return String
	 */
	public String getReqNo() {
		return reqNo;
	}

	/**
	 * Returns the reqUserId.
	 * @return String
	 */
	public String getReqUserId() {
		return reqUserId;
	}

	/**
	 * Returns the subtenancyDate.
	 * @return Timestamp
	 */
	public Timestamp getSubtenancyDate() {
		return subtenancyDate;
	}

	/**
	 * Returns the toCompany.
	 * @return String
	 */
	public String getToCompany() {
		return toCompany;
	}

	/**
	 * Sets the confirmDate.
	 * @param confirmDate The confirmDate to set
	 */
	public void setConfirmDate(Timestamp confirmDate) {
		this.confirmDate = confirmDate;
	}

	/**
	 * Sets the confirmUserId.
	 * @param confirmUserId The confirmUserId to set
	 */
	public void setConfirmUserId(String confirmUserId) {
		this.confirmUserId = confirmUserId;
	}

	/**
	 * Sets the fromCompany.
	 * @param fromCompany The fromCompany to set
	 */
	public void setFromCompany(String fromCompany) {
		this.fromCompany = fromCompany;
	}

	/**
	 * Sets the payContract.
	 * @param payContract The payContract to set
	 */
	public void setPayContract(String payContract) {
		this.payContract = payContract;
	}

	/**
	 * Sets the remarks.
	 * @param remarks The remarks to set
	 */
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * Sets the reqDate.
	 * @param reqDate The reqDate to set
	 */
	public void setReqDate(Timestamp reqDate) {
		this.reqDate = reqDate;
	}

	/**
	 * Sets the reqNo.
	 * @param reqNo The reqNo to set
	 */
	public void setReqNo(String reqNo) {
		this.reqNo = reqNo;
	}

	/**
	 * Sets the reqUserId.
	 * @param reqUserId The reqUserId to set
	 */
	public void setReqUserId(String reqUserId) {
		this.reqUserId = reqUserId;
	}

	/**
	 * Sets the subtenancyDate.
	 * @param subtenancyDate The subtenancyDate to set
	 */
	public void setSubtenancyDate(Timestamp subtenancyDate) {
		this.subtenancyDate = subtenancyDate;
	}

	/**
	 * Sets the toCompany.
	 * @param toCompany The toCompany to set
	 */
	public void setToCompany(String toCompany) {
		this.toCompany = toCompany;
	}

	/**
	 * Returns the status.
	 * @return String
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Sets the status.
	 * @param status The status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

}
