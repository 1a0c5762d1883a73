/*
 * A serializable data holder that pairs a GenContainerDO with yard strings: cyNo, feStatus,
 * inOpaNo, exOpaNo, chnName, lastBookingNo and exManifestNo. The no-argument constructor creates
 * its own GenContainerDO, while the other constructor keeps the caller's object.
 */
package com.eltemex.ctms.yms.cy;

import com.eltemex.ctms.gen.container.GenContainerDO;

import java.io.Serializable;

public class YmsContainerDO implements Serializable
{
  protected GenContainerDO ct ;
  protected String cyNo ;
  protected String feStatus;
  protected String inOpaNo;
  protected String exOpaNo ;
  protected String chnName ;
  protected String lastBookingNo ;
  protected String exManifestNo ;
  
  public YmsContainerDO()
  {
    ct = new GenContainerDO() ;
  }

  public YmsContainerDO(GenContainerDO container)
  {
    this.ct = container ;
  }
  
  /**
   * Returns the held object itself, so changes made through it change this record.
   */
  public GenContainerDO getCt()
  {
    return ct ;
  }
  
  public String getCyNo()
  {
    return cyNo ;
  }
  
  public String getExOpaNo()
  {
    return exOpaNo ;
  }
  
  public String getFeStatus()
  {
    return feStatus ;
  }
  
  public String getInOpaNo()
  {
    return inOpaNo ;
  }
  
  /**
   * Copies company id, container number, size and type into the existing ct rather than replacing
   * it, so ct must not be null; after the one-argument constructor this writes into the caller's
   * object, and ct's other fields stay as they were.
   */
  public void setCt(GenContainerDO container)
  {
    ct.setCompanyId(container.getCompanyId());
    ct.setContainerNo(container.getContainerNo());
    ct.setCtSize(container.getCtSize());
    ct.setCtType(container.getCtType());
  }
  
  public void setCyNo(String cyNo)
  {
    this.cyNo = cyNo ;
  }
  
  public void setExOpaNo(String exOpaNo)
  {
    this.exOpaNo = exOpaNo ;
  }
  
  public void setFeStatus(String feStatus)
  {
    this.feStatus = feStatus ;
  }
  
  public void setInOpaNo(String inOpaNo)
  {
    this.inOpaNo = inOpaNo ;
  }
  public String getChnName()
  {
    return chnName;
  }
  public void setChnName(String chnName)
  {
    this.chnName = chnName;
  }
  public String getLastBookingNo()
  {
    return lastBookingNo;
  }
  public void setLastBookingNo(String lastBookingNo)
  {
    this.lastBookingNo = lastBookingNo;
  }
  public String getExManifestNo()
  {
    return exManifestNo;
  }
  public void setExManifestNo(String exManifestNo)
  {
    this.exManifestNo = exManifestNo;
  }


}
