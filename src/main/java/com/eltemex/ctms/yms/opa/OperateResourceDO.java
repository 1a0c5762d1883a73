/*
 * Serializable value holder for one resource row of an operation request. It holds its own request
 * number and sequence, type, id, workload, unit, display name and consumption code, read and
 * written only through plain accessors.
 */
package com.eltemex.ctms.yms.opa;

public class OperateResourceDO implements java.io.Serializable
{
  /**
   * Rows are attached to a header by OperateReqDO.addResouce, but this reqNo is a separate field,
   * and nothing here ties it to the header's.
   */
  protected String reqNo;
  protected Integer seq;
  protected String opaType; /*PV:Port operate Vehicle;AM:After-sales market*/
  protected String opaPersonId; /* Pert-号 or  车号*/
  protected Float opaWorkload;/*DEC(8)*/
  protected String opaWorkunit;
  protected String name;        //在业务单详细信息显示中用到
  protected String opaConsumption;  //消费代码

  public String getOpaPersonId()
  {
    return opaPersonId;
  }

  public String getOpaType()
  {
    return opaType;
  }

  public Float getOpaWorkload()
  {
    return opaWorkload;
  }

  public String getOpaWorkunit()
  {
    return opaWorkunit;
  }

  public String getReqNo()
  {
    return reqNo;
  }

  public Integer getSeq()
  {
    return seq;
  }

  public void setOpaPersonId(String opaPersonId)
  {
    this.opaPersonId = opaPersonId;
  }

  public void setOpaType(String opaType)
  {
    this.opaType = opaType;
  }

  /**
   * Workload is a boxed Float, so it stays null until a value is set.
   */
  public void setOpaWorkload(Float opaWorkload)
  {
    this.opaWorkload = opaWorkload;
  }

  public void setOpaWorkunit(String opaWorkunit)
  {
    this.opaWorkunit = opaWorkunit;
  }

  public void setReqNo(String reqNo)
  {
    this.reqNo = reqNo;
  }

  public void setSeq(Integer seq)
  {
    this.seq = seq;
  }

  public String getName()
  {
      return name;
  }
    
  public void setName(String s)
  {
    name = s;
  }

  public String getOpaConsumption()
  {
    return opaConsumption;
  }
  public void setOpaConsumption(String opaConsumption)
  {
    this.opaConsumption = opaConsumption;
  }
  
}
