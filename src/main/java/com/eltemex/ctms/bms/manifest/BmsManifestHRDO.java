/*
 * Holds one crew entry of a manifest: manifest number, ship id, crew, duty, and the user and time
 * of the last change. Equality compares all six fields and hashCode combines the same six, so
 * equal entries hash alike. Instances are filled through setters or with the copy constructor,
 * which takes all six from its argument.
 */
package com.eltemex.ctms.bms.manifest;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

public class BmsManifestHRDO implements Serializable{
	protected String	manifestNo;
	protected String	shipId;
	protected String	crew;
	protected String	duty;
	protected Timestamp	lastModiDate;
	protected String	lastModiUser;
	
	public BmsManifestHRDO()
	{
	}

	/**
	 * lastModiDate is shared with dao as one Timestamp instance, so changing it with setTime shows
	 * in both entries.
	 */
	public BmsManifestHRDO(BmsManifestHRDO dao)
	{
		this.manifestNo = dao.getManifestNo();
		this.shipId = dao.getShipId();
		this.crew = dao.getCrew();
		this.duty = dao.getDuty();
		this.lastModiDate = dao.getLastModiDate();
		this.lastModiUser = dao.getLastModiUser();
	}

	public boolean equals(Object obj)
	{
		if(!this.getClass().equals(obj.getClass()))
			return false;
		else
		{
			BmsManifestHRDO that = (BmsManifestHRDO)obj;
			if(!this.manifestNo.equals(that.getManifestNo()))
				return false;
			if(!this.shipId.equals(that.getShipId()))
				return false;
			if(!this.crew.equals(that.getCrew()))
				return false;
			if(!this.duty.equals(that.getDuty()))
				return false;
			// Timestamp equality includes nanoseconds, so entries whose times differ by 1
			// nanosecond are unequal.
			if(!this.lastModiDate.equals(that.getLastModiDate()))
				return false;
			if(!this.lastModiUser.equals(that.getLastModiUser()))
				return false; 
			else
				return true;
		}
	}

	public int hashCode()
	{
		// Objects.hash combines the six values in this order, with null counting as 0, so changing
		// the argument order changes the result.
		return Objects.hash(manifestNo, shipId, crew, duty, lastModiDate, lastModiUser);
	}

	public String getManifestNo()
	{
		return manifestNo;
	}

	public void setManifestNo(String manifestNo)
	{
		this.manifestNo = manifestNo;
	}

	public String getDuty()
	{
		return duty;
	}

	public void setDuty(String duty)
	{
		this.duty = duty;
	}

	public Timestamp getLastModiDate()
	{
		return lastModiDate;
	}

	public void setLastModiDate(Timestamp lastModiDate)
	{
		this.lastModiDate = lastModiDate;
	}

	public String getLastModiUser()
	{
		return lastModiUser;
	}

	public void setLastModiUser(String lastModiUser)
	{
		this.lastModiUser = lastModiUser;
	}

	public String getCrew()
	{
		return crew;
	}

	public void setCrew(String crew)
	{
		this.crew = crew;
	}

	public String getShipId()
	{
		return shipId;
	}

	public void setShipId(String shipId)
	{
		this.shipId = shipId;
	}
	

}
