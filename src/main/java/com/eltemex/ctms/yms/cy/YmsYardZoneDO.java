/*
 * A serializable yard zone record with zoneNo, zoneDesc and Integer values blockNum, lineNum and
 * tierNum, which stay null until they are set.
 */
package com.eltemex.ctms.yms.cy;

import java.io.Serializable;
import java.util.Hashtable;

public class YmsYardZoneDO implements Serializable
{
  protected String zoneNo ;
  protected String zoneDesc ;
  protected Integer blockNum ;
  protected Integer lineNum ;
  protected Integer tierNum ;
  /**
   * Public, with no accessor, and left null by the constructor, so code using it must create it;
   * its contents must be serializable for the record to serialize.
   */
  public Hashtable hs = null ;
  public YmsYardZoneDO()
  {
  }

  public Integer getBlockNum()
  {
    return this.blockNum ;
  }

  public Integer getLineNum()
  {
    return this.lineNum ;
  }

  public Integer getTierNum()
  {
    return this.tierNum ;
  }

  public String getZoneDesc()
  {
    return this.zoneDesc ;
  }

  public String getZoneNo()
  {
    return this.zoneNo ;
  }

  public void setBlockNum(Integer blockNum)
  {
    this.blockNum = blockNum;
  }

  public void setLineNum(Integer lineNum)
  {
    this.lineNum = lineNum;
  }

  public void setTierNum(Integer tierNum)
  {
    this.tierNum = tierNum;
  }

  public void setZoneDesc(String zoneDesc)
  {
    this.zoneDesc = zoneDesc;
  }

  public void setZoneNo(String zoneNo)
  {
    this.zoneNo = zoneNo;
  }
}
