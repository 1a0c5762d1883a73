/*
 * Holds one receipt request record as a serializable bean: request, bill-of-lading, booking and
 * container identifiers, goods, carrier, vehicle and driver details, sender and receiver contacts,
 * status codes, and who made, modified and confirmed the request and when. Callers fill it through
 * the setters, or clone another instance with the copy constructor, and read it back through
 * matching getters that return the stored references unchanged. Destination entries are gathered
 * in addressList, which grows by one element per setAddressList call and, after copying, is the
 * same list object in both instances.
 */
package com.eltemex.ctms.yms.eir;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * Serializable, so writing an instance out succeeds only if every field value is serializable,
 * including each element placed in addressList; String, Timestamp, Integer and Vector themselves
 * are.
 */
public class YmsReceiptDO implements Serializable {
  protected String reqNo, blNo, containerNo, goodsDesc, goodsGw;
  protected Timestamp preLdgTime, preBkTime;
  protected String carrierNo, vehicle1No, vehicle2No, driver1, driver2, ctInStatus, ctOutStatus, status, optional1;
  protected String reqUserId;
  protected java.sql.Timestamp reqDate;
  protected String expModiUserId;
  protected Timestamp expModiDate;

  protected String self, address, ctSize;

  protected String consigner, cContact, cPhone, consignee, csContact, csPhone;
  protected String companyId, remarks;
  /**
   * An Integer rather than an int, so it stays null until set and callers reading it must allow
   * for null before unboxing.
   */
  protected Integer goodsQuantity;
  protected String reqType;
  protected String confirmUserId;
  protected Timestamp confirmDate;
  protected String optional2, optional3;
  protected String fareArea, bookingNo, vCompany, erType;

  /**
   * Starts as an empty Vector for every instance, so a freshly built object never returns null
   * here; it changes only by appending through setAddressList or by the copy constructor pointing
   * it at another instance's list.
   */
  protected Vector addressList = new Vector();
  protected String f_status;
  protected String c_fare;
  protected String ctNum;

  /**
   * Leaves every field null except addressList, which holds an empty Vector.
   */
  public YmsReceiptDO() {
  }

  /**
   * Copies field by field through the source's getters, so a subclass that overrides a getter
   * supplies the copied value. address, ctSize, vCompany, f_status and ctNum are not among the
   * copied fields and stay null in the new instance. A null argument throws NullPointerException
   * at the first getter call.
   */
  public YmsReceiptDO(YmsReceiptDO dao) {
    this.reqNo = dao.getReqNo();
    this.blNo = dao.getBlNo();
    this.bookingNo = dao.getBookingNo();
    this.containerNo = dao.getContainerNo();
    this.goodsDesc = dao.getGoodsDesc();
    this.goodsGw = dao.getGoodsGw();
    // Timestamp is mutable and is copied by reference, so calling setTime on this value through
    // either instance changes what both return; the same holds for the other Timestamp fields
    // copied below.
    this.preLdgTime = dao.getPreLdgTime();
    this.preBkTime = dao.getPreBkTime();

    this.carrierNo = dao.getCarrierNo();
    this.vehicle1No = dao.getVehicle1No();
    this.vehicle2No = dao.getVehicle2No();
    this.driver1 = dao.getDriver1();
    this.driver2 = dao.getDriver2();
    this.ctInStatus = dao.getCtInStatus();
    this.ctOutStatus = dao.getCtOutStatus();
    this.status = dao.getStatus();
    this.reqUserId = dao.getReqUserId();
    this.reqDate = dao.getReqDate();
    this.expModiUserId = dao.getExpModiUserId();
    this.expModiDate = dao.getExpModiDate();
    this.optional1 = dao.getOptional1();
    this.self = dao.getSelf();

    this.consigner = dao.getConsigner();
    this.cContact = dao.getCContact();
    this.cPhone = dao.getCPhone();
    this.consignee = dao.getConsignee();
    this.csContact = dao.getCsContact();
    this.csPhone = dao.getCsPhone();
    this.companyId = dao.getCompanyId();
    this.remarks = dao.getRemarks();
    this.goodsQuantity = dao.getGoodsQuantity();
    this.reqType = dao.getReqType();

    this.confirmDate = dao.getConfirmDate();
    this.confirmUserId = dao.getConfirmUserId();
    this.optional2 = dao.getOptional2();
    this.optional3 = dao.getOptional3();
    this.fareArea = dao.getFareArea();
    this.c_fare = dao.getC_fare();
    this.erType = dao.getErType();

    // Assigns the source's own Vector, replacing the empty one from the field initializer, so a
    // destination appended later through either object appears in both.
    this.addressList = dao.getAddressList();
  }

  public String getBlNo() {
    return blNo;
  }

  public String getCarrierNo() {
    return carrierNo;
  }

  public String getContainerNo() {
    return containerNo;
  }

  public String getCtInStatus() {
    return ctInStatus;
  }

  public String getCtOutStatus() {
    return ctOutStatus;
  }

  public String getDriver1() {
    return driver1;
  }

  public String getDriver2() {
    return driver2;
  }

  public Timestamp getExpModiDate() {
    return expModiDate;
  }

  public String getExpModiUserId() {
    return expModiUserId;
  }

  public String getGoodsDesc() {
    return goodsDesc;
  }

  public String getGoodsGw() {
    return goodsGw;
  }

  public Timestamp getPreBkTime() {
    return preBkTime;
  }

  public Timestamp getPreLdgTime() {
    return preLdgTime;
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

  public String getStatus() {
    return status;
  }

  public String getVehicle1No() {
    return vehicle1No;
  }

  public String getVehicle2No() {
    return vehicle2No;
  }

  public void setBlNo(String blNo) {
    this.blNo = blNo;
  }

  public void setCarrierNo(String carrierNo) {
    this.carrierNo = carrierNo;
  }

  public void setContainerNo(String containerNo) {
    this.containerNo = containerNo;
  }

  public void setCtInStatus(String ctInStatus) {
    this.ctInStatus = ctInStatus;
  }

  public void setCtOutStatus(String ctOutStatus) {
    this.ctOutStatus = ctOutStatus;
  }

  public void setDriver1(String driver1) {
    this.driver1 = driver1;
  }

  public void setDriver2(String driver2) {
    this.driver2 = driver2;
  }

  public void setExpModiDate(Timestamp expModiDate) {
    this.expModiDate = expModiDate;
  }

  public void setExpModiUserId(String expModiUserId) {
    this.expModiUserId = expModiUserId;
  }

  public void setGoodsDesc(String goodsDesc) {
    this.goodsDesc = goodsDesc;
  }

  public void setGoodsGw(String goodsGw) {
    this.goodsGw = goodsGw;
  }

  public void setPreBkTime(Timestamp preBkTime) {
    this.preBkTime = preBkTime;
  }

  public void setPreLdgTime(Timestamp preLdgTime) {
    this.preLdgTime = preLdgTime;
  }

  public void setReqDate(Timestamp reqDate) {
    this.reqDate = reqDate;
  }

  public void setReqNo(String reqNo) {
    this.reqNo = reqNo;
  }

  public void setReqUserId(String reqUserId) {
    this.reqUserId = reqUserId;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setVehicle1No(String vehicle1No) {
    this.vehicle1No = vehicle1No;
  }

  public void setVehicle2No(String vehicle2No) {
    this.vehicle2No = vehicle2No;
  }

  public String getOptional1() {
    return optional1;
  }

  public void setOptional1(String optional1) {
    this.optional1 = optional1;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String newAddress) {
    address = newAddress;
  }

  public String getCtSize() {
    return ctSize;
  }

  public void setCtSize(String newCtSize) {
    ctSize = newCtSize;
  }

  /**
   * Returns the live list, not a copy; elements the caller adds or removes change this object's
   * contents directly.
   */
  public Vector getAddressList() {
    return addressList;
  }

  /**
   * Despite the setter name, appends one destination to the end of addressList instead of
   * replacing it. Calling it twice with the same object adds it twice, and a null argument is
   * stored as a null element; getAddressList returns the elements in insertion order.
   */
  public void setAddressList(YmsDestinationDO dao) {
    addressList.addElement(dao);
  }

  public String getSelf() {
    return self;
  }

  public void setSelf(String self) {
    this.self = self;
  }

  public String getCContact() {
    return cContact;
  }

  public String getConsignee() {
    return consignee;
  }

  public String getConsigner() {
    return consigner;
  }

  public String getCPhone() {
    return cPhone;
  }

  public String getCsContact() {
    return csContact;
  }

  public String getCsPhone() {
    return csPhone;
  }

  public void setCContact(String cContact) {
    this.cContact = cContact;
  }

  public void setConsignee(String consignee) {
    this.consignee = consignee;
  }

  public void setConsigner(String consigner) {
    this.consigner = consigner;
  }

  public void setCPhone(String cPhone) {
    this.cPhone = cPhone;
  }

  public void setCsContact(String csContact) {
    this.csContact = csContact;
  }

  public void setCsPhone(String csPhone) {
    this.csPhone = csPhone;
  }

  public String getCompanyId() {
    return companyId;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

  public String getRemarks() {
    return remarks;
  }

  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }

  public Integer getGoodsQuantity() {
    return goodsQuantity;
  }

  public void setGoodsQuantity(Integer goodsQuantity) {
    this.goodsQuantity = goodsQuantity;
  }

  public String getReqType() {
    return reqType;
  }

  public void setReqType(String reqType) {
    this.reqType = reqType;
  }

  public Timestamp getConfirmDate() {
    return confirmDate;
  }

  public String getConfirmUserId() {
    return confirmUserId;
  }

  public void setConfirmDate(Timestamp confirmDate) {
    this.confirmDate = confirmDate;
  }

  public void setConfirmUserId(String confirmUserId) {
    this.confirmUserId = confirmUserId;
  }

  public String getOptional2() {
    return optional2;
  }

  public String getOptional3() {
    return optional3;
  }

  public void setOptional2(String optional2) {
    this.optional2 = optional2;
  }

  public void setOptional3(String optional3) {
    this.optional3 = optional3;
  }
  public String getFareArea() {
    return fareArea;
  }
  public void setFareArea(String fareArea) {
    this.fareArea = fareArea;
  }
  public String getErType() {
    return erType;
  }
  public void setErType(String erType) {
    this.erType = erType;
  }
  public String getBookingNo() {
    return bookingNo;
  }
  public void setBookingNo(String bookingNo) {
    this.bookingNo = bookingNo;
  }
  public String getVCompany() {
    return vCompany;
  }
  public void setVCompany(String vCompany) {
    this.vCompany = vCompany;
  }
  public String getC_fare() {
    return c_fare;
  }
  public void setC_fare(String c_fare) {
    this.c_fare = c_fare;
  }
  public String getF_status() {
    return f_status;
  }
  public void setF_status(String f_status) {
    this.f_status = f_status;
  }
  public String getCtNum() {
    return ctNum;
  }
  public void setCtNum(String ctNum) {
    this.ctNum = ctNum;
  }
}
