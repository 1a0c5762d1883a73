package com.eltemex.ctms.bms.proxy;

import java.sql.Timestamp;
import java.util.Vector;

public class BmsProxyReqDO implements java.io.Serializable {
	protected String reqNo ;
	protected Timestamp opaDate ;
	protected String blNo ;
	protected String remarks ;
	protected Timestamp reqDate ;
	protected String reqUserId ;
	protected String confirmUserId ;
	protected Timestamp confirmDate ;
	protected String status ;

	protected String consigner ;
	protected String contact ;
	protected String phoneNo ;

	protected String shipper ;
	protected String sContact ;
	protected String sPhoneNo ;

	protected Vector proxyCtDtDOV ;
	protected String proxyType;
	protected String reqType;
	protected String goodsDesc;
	protected String opaQty;
	protected String ioType;
/**
 * A default constructor.
 */
public BmsProxyReqDO() {
}
/**
 * This is the constructor with the information of the record
 * @param dao
 */
public BmsProxyReqDO(BmsProxyReqDO dao) {
	reqNo = dao.getReqNo() ; 
	opaDate = dao.getOpaDate() ; 
	blNo = dao.getBlNo() ; 
	remarks = dao.getRemarks() ; 
	reqDate = dao.getReqDate() ; 
	reqUserId = dao.getReqUserId() ; 
	confirmUserId = dao.getConfirmUserId() ; 
	confirmDate = dao.getConfirmDate() ; 
	status = dao.getStatus() ; 
	consigner= dao.getConsigner() ; 
	contact= dao.getContact() ; 
	phoneNo= dao.getPhoneNo() ; 
	shipper= dao.getShipper() ; 
	sContact= dao.getSContact() ; 
	sPhoneNo= dao.getSPhoneNo() ; 
	proxyType= dao.getProxyType();
	reqType= dao.getReqType();
	goodsDesc= dao.getGoodsDesc();
	opaQty= dao.getOpaQty();
	ioType= dao.getIoType();
	proxyCtDtDOV = dao.getProxyCtDtDOV() ; 
}

public String getBlNo() {
	return blNo;
}

public Timestamp getConfirmDate() {
	return confirmDate;
}

public String getConfirmUserId() {
	return confirmUserId;
}

public Timestamp getOpaDate() {
	return opaDate;
}

public String getRemarks() {
	return remarks;
}

public Timestamp getReqDate() {
	return reqDate;
}

public String getReqNo() {
	return reqNo;
}

public String getReqUserId() {
	return reqUserId;
}

public void setBlNo(String value) {
	blNo = value;
}

public void setConfirmDate(Timestamp value) {
	confirmDate = value;
}

public void setConfirmUserId(String value) {
	confirmUserId = value;
}

public void setOpaDate(Timestamp value) {
	opaDate = value;
}

public void setRemarks(String value) {
	remarks = value;
}

public void setReqDate(Timestamp value) {
	reqDate = value;
}

public void setReqNo(String value) {
	reqNo = value;

}

public void setReqUserId(String value) {
	reqUserId = value;
}

/**
 * @return Returns the proxyCtDtDOV.
 */
public Vector getProxyCtDtDOV() {
	return proxyCtDtDOV;
}
/**
 * @param value The proxyCtDtDOV to set.
 */
public void setProxyCtDtDOV(Vector value) {
	proxyCtDtDOV = value;
}
/**
 * @return Returns the status.
 */
public String getStatus() {
	return status;
}
/**
 * @param value The status to set.
 */
public void setStatus(String value) {
	status = value;
}
/**
 * @return Returns the consigner.
 */
public String getConsigner() {
	return consigner;
}
/**
 * @return Returns the contact.
 */
public String getContact() {
	return contact;
}
/**
 * @return Returns the phoneNo.
 */
public String getPhoneNo() {
	return phoneNo;
}
/**
 * @param value The consigner to set.
 */
public void setConsigner(String value) {
	consigner = value;
}
/**
 * @param value The contact to set.
 */
public void setContact(String value) {
	contact = value;
}
/**
 * @param value The phoneNo to set.
 */
public void setPhoneNo(String value) {
	phoneNo = value;
}
/**
 * @return Returns the sContact.
 */
public String getSContact() {
	return sContact;
}
/**
 * @return Returns the shipper.
 */
public String getShipper() {
	return shipper;
}
/**
 * @return Returns the sPhoneNo.
 */
public String getSPhoneNo() {
	return sPhoneNo;
}
/**
 * @param value The sContact to set.
 */
public void setSContact(String value) {
	sContact = value;
}
/**
 * @param value The shipper to set.
 */
public void setShipper(String value) {
	shipper = value;
}
/**
 * @param value The sPhoneNo to set.
 */
public void setSPhoneNo(String value) {
	sPhoneNo = value;
}
public String getGoodsDesc() {
	return goodsDesc;
}
public void setGoodsDesc(String goodsDesc) {
	this.goodsDesc = goodsDesc;
}
public String getOpaQty() {
	return opaQty;
}
public void setOpaQty(String opaQty) {
	this.opaQty = opaQty;
}
public String getProxyType() {
	return proxyType;
}
public void setProxyType(String proxyType) {
	this.proxyType = proxyType;
}
public String getReqType() {
	return reqType;
}
public void setReqType(String reqType) {
	this.reqType = reqType;
}
public String getIoType() {
	return ioType;
}
public void setIoType(String ioType) {
	this.ioType = ioType;
}

}
