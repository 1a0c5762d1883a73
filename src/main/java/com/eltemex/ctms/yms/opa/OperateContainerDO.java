/*
 * Serializable value holder for one container row of an operation request. It holds the request
 * number and sequence, container number and size, three CY numbers, move type, full or empty
 * status, a vehicle number, a name, a background colour, owner, requesting user and time, and seal
 * and booking numbers. Besides plain accessors, getBgColorFromChnName looks up a colour in a
 * delimited list string and returns it without storing it in bgColor.
 */
package com.eltemex.ctms.yms.opa;

public class OperateContainerDO implements java.io.Serializable
{
  protected String reqNo;
  protected Integer seq;
  protected String containerNo;
  protected String ctSize;
  protected String fromCyNo;
  protected String toCyNo;
  protected String aCyNo;
  protected String moveType;
  protected String feStatus;//空重状态F,E,B回空，
  //采集的未入库tms的车号
  protected String vehicle_no;
  protected String chn_name;
  protected String bgColor;
  protected String ct_owner;
  protected String req_user_id;
  protected String req_time;
  protected String seal_no;
  protected String booking_no;
  public String getFeStatus()
  {
    return feStatus;
  }
  public void setFeStatus(String feStatus)
  {
    this.feStatus = feStatus;
  }

  public String getContainerNo()
  {
    return containerNo;
  }

  public String getFromCyNo()
  {
    return fromCyNo;
  }

  public String getReqNo()
  {
    return reqNo;
  }

  public Integer getSeq()
  {
    return seq;
  }

  public String getToCyNo()
  {
    return toCyNo;
  }
  /**
   * The vehicle number lives in the field vehicle_no, so accessor and field names differ;
   * setChnName likewise stores its ship_name argument in chn_name.
   */
  public String getVehicleNo()
  {
    return vehicle_no;
  }

  public void setContainerNo(String containerNo)
  {
    this.containerNo = containerNo;
  }

  public void setFromCyNo(String fromCyNo)
  {
    this.fromCyNo = fromCyNo;
  }

  public void setReqNo(String reqNo)
  {
    this.reqNo = reqNo;
  }

  public void setSeq(Integer seq)
  {
    this.seq = seq;
  }

  public void setToCyNo(String toCyNo)
  {
    this.toCyNo = toCyNo;
  }

  public String getACyNo()
  {
    return aCyNo;
  }

  public void setACyNo(String aCyNo)
  {
    this.aCyNo = aCyNo;
  }

  public String getCtSize()
  {
    return ctSize;
  }

  public void setCtSize(String ctSize)
  {
    this.ctSize = ctSize;
  }

  public String getMoveType()
  {
    return moveType;
  }
  public void setMoveType(String moveType)
  {
    this.moveType = moveType;
  }
  public void setVehicleNo(String vehicleNo)
  {
    this.vehicle_no = vehicleNo;
  }
  public String getChnName()
  {
    return chn_name;
  }
  public void setChnName(String ship_name)
  {
    this.chn_name = ship_name;
  }

  public String getBgColor()
  {
    return bgColor;
  }
  
  /** 从 "船名...|颜色;" 格式的列表中取出该船名对应的颜色 */
  public String getBgColorFromChnName(String upLoadShipList,String ship_name)
  {
    // Returns null for an empty list or name, and at the next check when the name does not occur.
    // indexOf takes the first match, which may sit inside a longer name.
    if(upLoadShipList.equalsIgnoreCase("") || ship_name.equalsIgnoreCase(""))
      return null;
    int intShipPos=upLoadShipList.indexOf(ship_name);
    if(intShipPos<0)
      return null;
    // Skips the name plus one character, then takes the text between the next "|" and the next
    // ";". Example: list "ABC,x|1F2F3F;" with name "ABC" gives an after-position of 4, a prefix of
    // 4+1+1=6 and an end of 4+8=12, so the result is "#1F2F3F".
    int intAfterPos=intShipPos+ship_name.length()+1;
    int intPreFix=intAfterPos+upLoadShipList.substring(intAfterPos).indexOf("|")+1;
    int intAfterFix=intAfterPos+upLoadShipList.substring(intAfterPos).indexOf(";");
    return "#"+upLoadShipList.substring(intPreFix,intAfterFix);
  }
 
  
  
  public void setBgColor(String bgColor)
  {
    this.bgColor = bgColor;
  }
  public String getCt_owner()
  {
    return ct_owner;
  }
  public void setCt_owner(String ct_owner)
  {
    this.ct_owner = ct_owner;
  }
  public String getReq_time()
  {
    return req_time;
  }
  public void setReq_time(String req_time)
  {
    this.req_time = req_time;
  }
  public String getReq_user_id()
  {
    return req_user_id;
  }
  public void setReq_user_id(String req_user_id)
  {
    this.req_user_id = req_user_id;
  }
  public String getSeal_no()
  {
    return seal_no;
  }
  public void setSeal_no(String seal_no)
  {
    this.seal_no = seal_no;
  }
  public String getBooking_no()
  {
    return booking_no;
  }
  public void setBooking_no(String booking_no)
  {
    this.booking_no = booking_no;
  }
}
