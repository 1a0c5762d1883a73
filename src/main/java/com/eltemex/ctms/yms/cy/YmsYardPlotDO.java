/*
 * A serializable record holding a seqId, a zoneNo and shape and coordinates strings; the empty
 * constructor leaves every field null, and the setters store values without checking them.
 */
package com.eltemex.ctms.yms.cy;

import java.io.Serializable;

public class YmsYardPlotDO implements Serializable
{
  protected String seqId;
  protected String zoneNo;
  protected String shape;
  protected String coordinates;
  
  public YmsYardPlotDO()
  {
  }
  
  public String getCoordinates()
  {
    return this.coordinates ;
  }
  
  public String getSeqId()
  {
    return this.seqId ;
  }
  
  public String getShape()
  {
    return this.shape ;
  }
  
  public String getZoneNo()
  {
    return this.zoneNo ;
  }
  
  public void setCoordinates(String coordinates)
  {
    this.coordinates = coordinates;
  }
  
  public void setSeqId(String seqId)
  {
    this.seqId = seqId;
  }
  
  public void setShape(String shape)
  {
    this.shape = shape;
  }
  
  public void setZoneNo(String zoneNo)
  {
    this.zoneNo = zoneNo;
  }
}
