/*
 * Holds one bill of lading as plain data: party, address, contact and phone fields, the manifest
 * number, ports, package and weight totals, submit data, status flags and an upload count, plus
 * two growable lists of cargo and container entries. Values come in through setters or are copied
 * from another instance by the copy constructor. Entries are appended one at a time through
 * addCargoDt and addContainerDt and read back through the list getters. Equality checks a fixed
 * subset of the scalar fields, and hashing uses blNo alone. No call order is needed: every scalar
 * starts null and both lists start empty.
 */
package com.eltemex.ctms.bms.manifest;

import com.eltemex.ctms.gen.container.GenContainerDO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;
import java.util.Vector;

/**
 * A bill with entries serializes only if every element in cargoList and containerList is itself
 * serializable, since Java serialization walks into the list contents.
 */
public class BmsBillLadingDO implements Serializable{
	protected String	blNo;
	protected String	companyId;
	protected String	shipper;
	protected String	sAddress;
	protected String	sContact;
	protected String	sPhoneno;
	protected String	consignee;
	protected String	cAddress;
	protected String	cContact;
	protected String	cPhoneno;
	protected String	notify;
	protected String	nAddress;
	protected String	nContact;
	protected String	nPhoneno;	
	protected String	manifestNo;
	protected String	loadingPortId;
	protected String	dischargePortId;
	protected String	deliveryPlace;
	/**
	 * totalCbm holds whole numbers only because it is an Integer, while the two weights are Float.
	 * Nothing here sums the cargo lines, so these totals can differ from the entries in cargoList
	 * unless the caller keeps them in step.
	 */
	protected Integer	totalPkgs;
	protected Float		totalGw;
	protected Float		totalNw;
	protected Integer	totalCbm;
	protected String	payableAt;
	/**
	 * The Timestamp is stored and returned as the same instance, so a caller that changes it with
	 * setTime also changes this bill's submitDate.
	 */
	protected Timestamp	submitDate;
	protected String	submitUserId;
	protected String	dtType;
	protected String	remarks;
	protected String	passRemark;
	protected String	pkgsType;
	protected String	status;
	protected String	bgStatus;
	
	protected Integer	uploadCount;	

	/**
	 * These are raw Vectors. addCargoDt and addContainerDt add only their own entry type, but the
	 * list getters hand out the live Vector, which accepts any object.
	 */
	protected Vector	cargoList = new Vector();
	protected Vector	containerList = new Vector();
	
	/**
	 * Leaves every scalar field null. The two lists are still created by their field initializers,
	 * so a fresh bill returns empty lists rather than null.
	 */
	public BmsBillLadingDO()
	{
	}

	/**
	 * Copies each field assigned below from dao by reference, so submitDate stays one Timestamp
	 * shared by both bills; any other field keeps its null default. The lists are not carried
	 * over, so the copy starts with its own empty lists and entries must be re-added. A null dao
	 * throws NullPointerException at the first getter call.
	 */
	public BmsBillLadingDO(BmsBillLadingDO dao)
	{
		this.blNo = dao.getBlNo();
		this.companyId = dao.getCompanyId();
		this.shipper = dao.getShipper();
		this.sAddress = dao.getSAddress();
		this.sContact = dao.getSContact();
		this.sPhoneno = dao.getSPhoneno();
		this.consignee = dao.getConsignee();
		this.cAddress = dao.getCAddress();
		this.cContact = dao.getCContact();
		this.cPhoneno = dao.getCPhoneno();
		this.notify = dao.getNotify();
		this.nAddress = dao.getNAddress();
		this.nContact = dao.getNContact();
		this.nPhoneno = dao.getNPhoneno();		
		this.manifestNo = dao.getManifestNo();
		this.loadingPortId = dao.getLoadingPortId();
		this.dischargePortId = dao.getDischargePortId();
		this.deliveryPlace = dao.getDeliveryPlace();
		this.totalPkgs = dao.getTotalPkgs();
		this.totalGw = dao.getTotalGw();
		this.totalNw = dao.getTotalNw();
		this.totalCbm = dao.getTotalCbm();
		this.payableAt = dao.getPayableAt();
		this.submitDate = dao.getSubmitDate();
		this.submitUserId = dao.getSubmitUserId();
		this.dtType = dao.getDtType();
		this.pkgsType = dao.getPkgsType();
		this.remarks = dao.getRemarks();
		this.status = dao.getStatus();
		this.bgStatus=dao.getBgStatus();
		this.uploadCount=dao.getUploadCount();
		
	}

	/**
	 * A null obj gives false. The runtime classes must match exactly, so a subclass instance never
	 * equals a plain BmsBillLadingDO.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null || !this.getClass().equals(obj.getClass()))
			return false;
		else
		{
			// The cast cannot fail, because the class check above already matched.
			BmsBillLadingDO that = (BmsBillLadingDO)obj;
			// A field unset on both bills counts as equal. Address, contact, phone, remarks,
			// passRemark, pkgsType, status, bgStatus, uploadCount and both lists take no part in
			// equality.
			if(!Objects.equals(this.blNo, that.getBlNo()))
				return false;
			if(!Objects.equals(this.companyId, that.getCompanyId()))
				return false;
			if(!Objects.equals(this.shipper, that.getShipper()))
				return false;
			if(!Objects.equals(this.consignee, that.getConsignee()))
				return false;
			if(!Objects.equals(this.notify, that.getNotify()))
				return false;
			if(!Objects.equals(this.manifestNo, that.getManifestNo()))
				return false;
			if(!Objects.equals(this.loadingPortId, that.getLoadingPortId()))
				return false;
			if(!Objects.equals(this.dischargePortId, that.getDischargePortId()))
				return false;
			if(!Objects.equals(this.deliveryPlace, that.getDeliveryPlace()))
				return false;
			if(!Objects.equals(this.totalPkgs, that.getTotalPkgs()))
				return false;
			// Float comparison goes through Float.equals, which compares bit patterns: weights of
			// 0.0f and -0.0f make two bills unequal, while two NaN weights count as equal.
			if(!Objects.equals(this.totalGw, that.getTotalGw()))
				return false;
			if(!Objects.equals(this.totalNw, that.getTotalNw()))
				return false;
			if(!Objects.equals(this.totalCbm, that.getTotalCbm()))
				return false;
			if(!Objects.equals(this.payableAt, that.getPayableAt()))
				return false;
			// Timestamp equality includes nanoseconds, so two submit dates that differ by 1
			// nanosecond make the bills unequal.
			if(!Objects.equals(this.submitDate, that.getSubmitDate()))
				return false;
			if(!Objects.equals(this.submitUserId, that.getSubmitUserId()))
				return false;
			// The first differing field ends the check early; only a bill matching on all 17
			// compared fields reaches true.
			if(!Objects.equals(this.dtType, that.getDtType()))
				return false; 
			else
				return true;
		}
	}

	/**
	 * Based on blNo, which equal bills always share, so equal bills hash alike.
	 */
	public int hashCode()
	{
		// A null blNo hashes to 0, so every bill without a number falls into the same hash bucket.
		return blNo == null ? 0 : blNo.hashCode();
	}
	
	public String getBlNo()
	{
		return blNo;
	}

	public String getManifestNo()
	{
		return manifestNo;
	}

	public String getCompanyId()
	{
		return companyId;
	}

	public String getConsignee()
	{
		return consignee;
	}

	public String getDeliveryPlace()
	{
		return deliveryPlace;
	}

	public String getDischargePortId()
	{
		return dischargePortId;
	}

	public String getDtType()
	{
		return dtType;
	}

	public String getLoadingPortId()
	{
		return loadingPortId;
	}

	public String getNotify()
	{
		return notify;
	}

	public String getPayableAt()
	{
		return payableAt;
	}

	public String getShipper()
	{
		return shipper;
	}

	public Timestamp getSubmitDate()
	{
		return submitDate;
	}

	public String getSubmitUserId()
	{
		return submitUserId;
	}

	public Integer getTotalCbm()
	{
		return totalCbm;
	}

	public Float getTotalGw()
	{
		return totalGw;
	}

	public Float getTotalNw()
	{
		return totalNw;
	}

	public Integer getTotalPkgs()
	{
		return totalPkgs;
	}

	public void setBlNo(String blNo)
	{
		this.blNo = blNo;
	}

	public void setManifestNo(String manifestNo)
	{
		this.manifestNo = manifestNo;
	}

	public void setCompanyId(String companyId)
	{
		this.companyId = companyId;
	}

	public void setConsignee(String consignee)
	{
		this.consignee = consignee;
	}

	public void setDeliveryPlace(String deliveryPlace)
	{
		this.deliveryPlace = deliveryPlace;
	}

	public void setDischargePortId(String dischargePortId)
	{
		this.dischargePortId = dischargePortId;
	}

	public void setDtType(String dtType)
	{
		this.dtType = dtType;
	}

	public void setLoadingPortId(String loadingPortId)
	{
		this.loadingPortId = loadingPortId;
	}

	public void setNotify(String notify)
	{
		this.notify = notify;
	}

	public void setPayableAt(String payableAt)
	{
		this.payableAt = payableAt;
	}

	public void setShipper(String shipper)
	{
		this.shipper = shipper;
	}

	public void setSubmitDate(Timestamp submitDate)
	{
		this.submitDate = submitDate;
	}

	public void setSubmitUserId(String submitUserId)
	{
		this.submitUserId = submitUserId;
	}

	public void setTotalCbm(Integer totalCbm)
	{
		this.totalCbm = totalCbm;
	}

	public void setTotalGw(Float totalGw)
	{
		this.totalGw = totalGw;
	}

	public void setTotalNw(Float totalNw)
	{
		this.totalNw = totalNw;
	}

	public void setTotalPkgs(Integer totalPkgs)
	{
		this.totalPkgs = totalPkgs;
	}

	public Vector getCargoList()
	{
		// Returns the live Vector, not a copy: adding or removing through it changes this bill
		// directly. Iterating while another thread appends needs the caller to synchronize on the
		// Vector.
		return cargoList;
	}

	public Vector getContainerList()
	{
		return containerList;
	}

	public void addCargoDt(BmsCargoDtDO d)
	{
		// Appends at the end, so entries keep call order; Vector.add also accepts duplicates and
		// null.
		this.cargoList.add(d);
	}

	public void addContainerDt(GenContainerDO d)
	{
		// Follows the same append rule as addCargoDt, applied to containerList.
		this.containerList.add(d);
	}

	public String getRemarks()
	{
		return remarks;
	}

	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}
	
	public String getPkgsType()
	{
		return pkgsType;
	}
	public void setPkgsType(String pkgsType)
	{
		this.pkgsType = pkgsType;
	}
	public String getSAddress()
	{
		return sAddress;
		
	}
	public String getSContact(){
		return sContact;
		
	}
	public String getSPhoneno(){
		return sPhoneno;
		
	}
	public void setSAddress(String address){
		 sAddress = address;
		
	}
	public void setSContact(String contact){
		 sContact = contact;
		
	}
	public void setSPhoneno(String phoneno){
		 sPhoneno = phoneno;
		
	}	
	public String getCAddress()
	{
		return cAddress;
		
	}
	public String getCContact(){
		return cContact;
		
	}
	public String getCPhoneno(){
		return cPhoneno;
		
	}
	public String getNAddress(){
		return nAddress;
		
	}
	public String getNContact(){
		return nContact;
		
	}
	public String getNPhoneno(){
		return nPhoneno;
		
	}
	public void setCAddress(String address){
		 cAddress = address;
		
	}
	public void setCContact(String contact){
		 cContact = contact;
		
	}
	public void setCPhoneno(String phoneno){
		 cPhoneno = phoneno;
		
	}
	public void setNAddress(String address){
		 nAddress = address;
		
	}
	public void setNContact(String contact){
		 nContact = contact;
		
	}
	public void setNPhoneno(String phoneno){
		 nPhoneno = phoneno;
		
	}	
	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getPassRemark() {
		return passRemark;
	}

	public void setPassRemark(String passRemark) {
		this.passRemark = passRemark;
	}

	public String getBgStatus() {
		return bgStatus;
	}

	public void setBgStatus(String bgStatus) {
		this.bgStatus = bgStatus;
	}

	/**
	 * Returns null until set, so unboxing the result straight into an int throws
	 * NullPointerException.
	 */
	public Integer getUploadCount() {
		return uploadCount;
	}

	public void setUploadCount(Integer uploadCount) {
		this.uploadCount = uploadCount;
	}

}
