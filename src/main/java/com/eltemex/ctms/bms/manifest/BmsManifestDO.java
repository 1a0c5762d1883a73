/*
 * Holds one manifest record as plain data: voyage and port fields, departure, arrival and on-board
 * timestamps, ship identifiers, quantities, submit and confirm data, several status fields and an
 * upload count. Values come in through setters or are copied from another instance; nothing here
 * computes or validates them. Equality and hashing both depend only on manifestNo. Two records
 * with the same manifest number therefore act as the same key in a map or set, whatever their
 * other fields hold.
 */
package com.eltemex.ctms.bms.manifest;

import java.io.Serializable;
import java.sql.Timestamp;

public class BmsManifestDO implements Serializable{
	protected String	manifestNo;
	protected String	manifestType;
	protected String	tradeType;
	protected String	voyageNo;
	protected String	stPortId;
	protected String	arPortId;
	protected String	loadingPlace;
	/**
	 * The Timestamps are stored and returned as the same instances, and the copy constructor
	 * shares them too, so setTime on one changes every object that holds it.
	 */
	protected Timestamp	stDate;
	protected Timestamp	arDate;
	protected Timestamp	onBoardDate;
	protected String	companyId;
	/**
	 * shipId is an Integer here but a String in BmsManifestHRDO, so joining the two records by
	 * ship needs a conversion.
	 */
	protected Integer	shipId;
	protected String    shipCiqNo;
	/**
	 * These Integer counts are null until set, so unboxing an unset value throws
	 * NullPointerException.
	 */
	protected Integer	dQty;
	protected Integer	tQty;
	protected Timestamp	submitDate;
	protected String	submitUserId;
	protected Timestamp	confirmDate;
	protected String	confirmUserId;
	protected String	status;
	protected String	expModiUserId;
	protected Timestamp	expModiDate;
	protected String	optionalDesc;
	protected Integer	uploadCount;	
	protected String	fStatus;
	protected String	cfStatus;
	protected String	countBill;
	protected String	gw;
	/**
	 * stPortIdSeq is a String kept apart from stPortId; nothing here keeps the two in step.
	 */
	protected String	stPortIdSeq;
	public BmsManifestDO()
	{
	}

	/**
	 * Copies only the fields assigned below from dao, by reference. optionalDesc, fStatus,
	 * cfStatus, countBill and gw keep their null defaults. A null dao throws NullPointerException
	 * at the first getter.
	 */
	public BmsManifestDO(BmsManifestDO dao)
	{
		this.manifestNo = dao.getManifestNo();
		this.manifestType = dao.getManifestType();
		this.tradeType = dao.getTradeType();
		this.voyageNo = dao.getVoyageNo();
		this.stPortId = dao.getStPortId();
		this.arPortId = dao.getArPortId();
		this.stDate = dao.getStDate();
		this.arDate = dao.getArDate();
		this.onBoardDate = dao.getOnBoardDate();
		this.companyId = dao.getCompanyId();
		this.shipId = dao.getShipId();
		this.shipCiqNo = dao.getShipCiqNo();
		this.dQty = dao.getDQty();
		this.tQty = dao.getTQty();
		this.submitDate = dao.getSubmitDate();
		this.submitUserId = dao.getSubmitUserId();
		this.confirmDate = dao.getConfirmDate();
		this.confirmUserId = dao.getConfirmUserId();
		this.status = dao.getStatus();
		this.expModiUserId = dao.getExpModiUserId();
		this.expModiDate = dao.getExpModiDate();
		this.loadingPlace = dao.getLoadingPlace();
		this.uploadCount = dao.getUploadCount();
		this.stPortIdSeq = dao.getStPortIdSeq();
	}

	public Timestamp getArDate()
	{
		return arDate;
	}
	public Timestamp getOnBoardDate()
	{
		return onBoardDate;
	}
	
	public String getShipCiqNo()
	{
		return shipCiqNo;
	}		

	public String getArPortId()
	{
		return arPortId;
	}

	public String getManifestNo()
	{
		return manifestNo;
	}

	public String getCompanyId()
	{
		return companyId;
	}

	public Timestamp getConfirmDate()
	{
		return confirmDate;
	}

	public String getConfirmUserId()
	{
		return confirmUserId;
	}

	public Integer getDQty()
	{
		return dQty;
	}

	public Timestamp getExpModiDate()
	{
		return expModiDate;
	}

	public String getExpModiUserId()
	{
		return expModiUserId;
	}

	public String getManifestType()
	{
		return manifestType;
	}

	public Integer getShipId()
	{
		return shipId;
	}

	public String getStatus()
	{
		return status;
	}

	public Timestamp getStDate()
	{
		return stDate;
	}

	public String getStPortId()
	{
		return stPortId;
	}

	public Timestamp getSubmitDate()
	{
		return submitDate;
	}

	public String getSubmitUserId()
	{
		return submitUserId;
	}

	public Integer getTQty()
	{
		return tQty;
	}

	public String getTradeType()
	{
		return tradeType;
	}

	public String getVoyageNo()
	{
		return voyageNo;
	}

	public void setArDate(Timestamp arDate)
	{
		this.arDate = arDate;
	}

	public void setOnBoardDate(Timestamp onBoardDate)
	{
		this.onBoardDate = onBoardDate;
	}

	public void setArPortId(String arPortId)
	{
		this.arPortId = arPortId;
	}
	
	public void setShipCiqNo(String shipCiqNo)
	{
		this.shipCiqNo = shipCiqNo;
	} 

	public void setManifestNo(String manifestNo)
	{
		this.manifestNo = manifestNo;
	}

	public void setManifestType(String manifestType)
	{
		this.manifestType = manifestType;
	}

	public void setCompanyId(String companyId)
	{
		this.companyId = companyId;
	}

	public void setConfirmDate(Timestamp confirmDate)
	{
		this.confirmDate = confirmDate;
	}

	public void setConfirmUserId(String confirmUserId)
	{
		this.confirmUserId = confirmUserId;
	}

	public void setDQty(Integer dQty)
	{
		this.dQty = dQty;
	}

	public void setExpModiDate(Timestamp expModiDate)
	{
		this.expModiDate = expModiDate;
	}

	public void setExpModiUserId(String expModiUserId)
	{
		this.expModiUserId = expModiUserId;
	}

	public void setShipId(Integer shipId)
	{
		this.shipId = shipId;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setStDate(Timestamp stDate)
	{
		this.stDate = stDate;
	}

	public void setStPortId(String stPortId)
	{
		this.stPortId = stPortId;
	}

	public void setSubmitDate(Timestamp submitDate)
	{
		this.submitDate = submitDate;
	}

	public void setSubmitUserId(String submitUserId)
	{
		this.submitUserId = submitUserId;
	}

	public void setTQty(Integer qty)
	{
		tQty = qty;
	}

	public void setTradeType(String tradeType)
	{
		this.tradeType = tradeType;
	}

	public void setVoyageNo(String voyageNo)
	{
		this.voyageNo = voyageNo;
	}


	/**
	 * Requires the exact same runtime class, so a subclass instance is never equal to a plain
	 * BmsManifestDO; after that, only manifestNo decides.
	 */
	public boolean equals(Object obj)
	{
		if(!this.getClass().equals(obj.getClass()))
			return false;
		else
		{
			BmsManifestDO that = (BmsManifestDO)obj;
			// Every other field is ignored: two records with manifestNo "M1" but a different
			// status or voyageNo are equal.
			if(!this.manifestNo.equals(that.getManifestNo()))
				return false;
			return true;
		}
	}

	public int hashCode()
	{
		// Uses the same single field as equals, so equal records hash alike; a null manifestNo
		// hashes to 0.
		return manifestNo == null ? 0 : manifestNo.hashCode();
	}

	public String getOptionalDesc()
	{
		return optionalDesc;
	}

	public void setOptionalDesc(String optionalDesc)
	{
		this.optionalDesc = optionalDesc;
	}

	public String getLoadingPlace()
	{
		return loadingPlace;
	}

	public void setLoadingPlace(String loadingPlace)
	{
		this.loadingPlace = loadingPlace;
	}

	public Integer getUploadCount()
	{
		return uploadCount;
	}

	public void setUploadCount(Integer uploadCount)
	{
		this.uploadCount = uploadCount;
	}

	public String getFStatus()
	{
		return fStatus;
	}

	/**
	 * The parameter is named status, but the value goes to fStatus; the status field is left
	 * untouched.
	 */
	public void setFStatus(String status)
	{
		fStatus = status;
	}

	public String getCountBill()
	{
		return countBill;
	}

	public void setCountBill(String countBill)
	{
		this.countBill = countBill;
	}

	public String getGw()
	{
		return gw;
	}

	public void setGw(String gw)
	{
		this.gw = gw;
	}

	public String getCfStatus()
	{
		return cfStatus;
	}

	public void setCfStatus(String cfStatus)
	{
		this.cfStatus = cfStatus;
	}

	public String getStPortIdSeq()
	{
		return stPortIdSeq;
	}

	public void setStPortIdSeq(String stPortIdSeq)
	{
		this.stPortIdSeq = stPortIdSeq;
	}
}
