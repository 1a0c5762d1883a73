package com.eltemex.ctms.bms.proxy;

public class BmsProxyCtDtDO implements java.io.Serializable {
	protected String reqNo ;
	protected String seq ;
	protected String containerNo ;
	protected String ctSize ;
	protected String ctType ;

	protected String goodsDesc ;
	protected String opaQty ;
	protected String opaUnit ;
	protected String reqQty ;
	protected String reqType ;
	protected String reqTypeDesc ;
	protected String ctPlace ;
	
	
	//弹码信息
	protected String c_fare;

public String getC_fare() {
	return c_fare;
}

public void setC_fare(String string) {
	c_fare = string;
}

/**
 * A default constructor.
 */
public BmsProxyCtDtDO() {
}
/**
 * This is the constructor with the information of the record
 * @param dao
 */
public BmsProxyCtDtDO(BmsProxyCtDtDO dao) {
	reqNo = dao.getReqNo() ; 
	seq =dao.getSeq() ; 
	containerNo = dao.getContainerNo() ; 
	ctSize = dao.getCtSize() ; 
	ctType = dao.getCtType() ; 
	goodsDesc = dao.getGoodsDesc() ; 
	opaQty = dao.getOpaQty() ; 
	opaUnit = dao.getOpaUnit() ; 
	reqQty = dao.getReqQty() ; 
	reqType = dao.getReqType();	 
	reqTypeDesc = dao.getReqTypeDesc();	 
	ctPlace = dao.getCtPlace();
	c_fare=dao.getC_fare();	 
}

public String getContainerNo() {
	return containerNo;
}

public String getGoodsDesc() {
	return goodsDesc;
}

public String getOpaQty() {
	return opaQty;
}

public String getOpaUnit() {
	return opaUnit;
}

public String getReqNo() {
	return reqNo;
}

public String getSeq() {
	return seq;
}

public void setContainerNo(String value) {
	containerNo = value;
}

public void setGoodsDesc(String value) {
	goodsDesc = value;
}

public void setOpaQty(String value) {
	opaQty = value;
}

public void setOpaUnit(String value) {
	opaUnit = value;
}

public void setReqNo(String value) {
	reqNo = value;

}

public void setSeq(String value) {
	seq = value;
}

/**
 * @return Returns the reqQty.
 */
public String getReqQty() {
	return reqQty;
}
/**
 * @param value The reqQty to set.
 */
public void setReqQty(String value) {
	reqQty = value;
}
/**
 * @return Returns the ctSize.
 */
public String getCtSize() {
	return ctSize;
}
/**
 * @param value The ctSize to set.
 */
public void setCtSize(String value) {
	ctSize = value;
}
/**
 * @return Returns the ctType.
 */
public String getCtType() {
	return ctType;
}
/**
 * @param value The ctType to set.
 */
public void setCtType(String value) {
	ctType = value;
}
/**
 * @return Returns the reqType.
 */
public String getReqType() {
	return reqType;
}
/**
 * @param value The reqType to set.
 */
public void setReqType(String value) {
	reqType = value;
}
/**
 * @return Returns the ctPlace.
 */
public String getCtPlace() {
	return ctPlace;
}
/**
 * @param value The ctPlace to set.
 */
public void setCtPlace(String value) {
	ctPlace = value;
}
/**
 * @return Returns the reqTypeDesc.
 */
public String getReqTypeDesc() {
	return reqTypeDesc;
}
/**
 * @param value The reqTypeDesc to set.
 */
public void setReqTypeDesc(String value) {
	reqTypeDesc = value;
}
}
