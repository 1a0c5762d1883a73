/*
 * Serializable header of an operation request. It holds the request number, type, voucher number
 * and status, the user and timestamp for the request, plan and confirm stages, remarks, and three
 * optional strings. It also owns two lists of detail rows: container rows added through addCtDt
 * and resource rows added through addResouce. Both lists are created with the object and have no
 * setters, so their getters never return null.
 */
package com.eltemex.ctms.yms.opa;

import java.util.Vector;

public class OperateReqDO implements java.io.Serializable
{
  protected String reqNo;
  protected String reqType;// imp,exp,
  protected String voucherNo;
  protected String status;
  protected String reqUserId;
  protected java.sql.Timestamp reqTime;
  protected String planUserId;
  protected java.sql.Timestamp planTime;
  protected String confirmUserId;
  protected java.sql.Timestamp confirmTime;
  protected String remarks;
  /**
   * Three free optional strings; nothing in this class gives them a meaning.
   */
  protected String optinal1;
  protected String optinal2;
  protected String optinal3;
  /**
   * The getters hand out these Vector instances themselves, so rows added or removed through them
   * change this request directly.
   */
  private Vector ctDts = new Vector();
  private Vector resouces = new Vector();

  public java.sql.Timestamp getConfirmTime()
  {
    return confirmTime;
  }

  public String getConfirmUserId()
  {
    return confirmUserId;
  }

  
  public java.sql.Timestamp getPlanTime()
  {
    return planTime;
  }

  public String getPlanUserId()
  {
    return planUserId;
  }

  public String getRemarks()
  {
    return remarks;
  }

  public String getReqNo()
  {
    return reqNo;
  }

  public java.sql.Timestamp getReqTime()
  {
    return reqTime;
  }

  public String getReqType()
  {
    return reqType;
  }

  public String getReqUserId()
  {
    return reqUserId;
  }

  public String getStatus()
  {
    return status;
  }

  public String getVoucherNo()
  {
    return voucherNo;
  }

  public void setConfirmTime(java.sql.Timestamp confirmTime)
  {
    this.confirmTime = confirmTime;
  }

  public void setConfirmUserId(String confirmUserId)
  {
    this.confirmUserId = confirmUserId;
  }

  public void setPlanTime(java.sql.Timestamp planTime)
  {
    this.planTime = planTime;
  }

  public void setPlanUserId(String planUserId)
  {
    this.planUserId = planUserId;
  }

  public void setRemarks(String remarks)
  {
    this.remarks = remarks;
  }

  public void setReqNo(String reqNo)
  {
    this.reqNo = reqNo;
  }

  public void setReqTime(java.sql.Timestamp reqTime)
  {
    this.reqTime = reqTime;
  }

  public void setReqType(String reqType)
  {
    this.reqType = reqType;
  }

  public void setReqUserId(String reqUserId)
  {
    this.reqUserId = reqUserId;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }

  public void setVoucherNo(String voucherNo)
  {
    this.voucherNo = voucherNo;
  }

  public Vector getCtDts()
  {
    return ctDts;
  }

  public Vector getResouces()
  {
    return resouces;
  }

  /**
   * Appends in call order and keeps duplicates, since Vector.add does not check for them.
   */
  public void addCtDt(OperateContainerDO ctDt)
  {
    ctDts.add(ctDt);
  }
  public void addResouce(OperateResourceDO resource)
  {
    resouces.add(resource);
  }
  
  public String getOptinal1()
  {
    return optinal1;
  }
  public String getOptinal2()
  {
    return optinal2;
  }
  public void setOptinal1(String optinal1)
  {
    this.optinal1 = optinal1;
  }
  public void setOptinal2(String optinal2)
  {
    this.optinal2 = optinal2;
  }
  public String getOptinal3()
  {
    return optinal3;
  }
  public void setOptinal3(String optinal3)
  {
    this.optinal3 = optinal3;
  }
}
