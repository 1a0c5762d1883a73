/*
 * Holds one gate pass record as plain mutable fields. The fields are the record and request
 * numbers, the vehicle and driver, the in and out statuses with their timestamps, the users who
 * registered each pass, a pass reason and remarks. The gate servlet fills it from a receipt and
 * later changes its reason, statuses, vehicle and user IDs before handing it to the gate bean. The
 * copy constructor duplicates another instance field by field.
 */
package com.eltemex.ctms.yms.gate;

import java.io.Serializable;
import java.sql.Timestamp;

public class YmsGateCtrlDO
    implements Serializable
{

    public YmsGateCtrlDO()
    {
    }

    /**
     * Copies all twelve fields from the given instance, and a null argument throws
     * NullPointerException. The two Timestamp fields share the same objects with the source, so
     * mutating one through setTime changes both records. Strings are immutable, so sharing them
     * has no such effect.
     */
    public YmsGateCtrlDO(YmsGateCtrlDO dao)
    {
        gcNo = dao.getGcNo();
        vehicleNo = dao.getVehicleNo();
        driver = dao.getDriver();
        passInStatus = dao.getPassInStatus();
        passOutStatus = dao.getPassOutStatus();
        passInTime = dao.getPassInTime();
        passOutTime = dao.getPassOutTime();
        regInUserId = dao.getRegInUserId();
        regOutUserId = dao.getRegOutUserId();
        passReason = dao.getPassReason();
        reqNo = dao.getReqNo();
        // Reads the field directly rather than through getRemarks. Protected access within the
        // same class allows this, and the result is the same as the getter.
        remarks = dao.remarks;
    }

    public String getDriver()
    {
        return driver;
    }

    public String getGcNo()
    {
        return gcNo;
    }

    public String getPassInStatus()
    {
        return passInStatus;
    }

    public Timestamp getPassInTime()
    {
        return passInTime;
    }

    public String getPassOutStatus()
    {
        return passOutStatus;
    }

    public Timestamp getPassOutTime()
    {
        return passOutTime;
    }

    public String getPassReason()
    {
        return passReason;
    }

    public String getRegInUserId()
    {
        return regInUserId;
    }

    public String getRegOutUserId()
    {
        return regOutUserId;
    }

    public String getRemarks()
    {
        return remarks;
    }

    public String getReqNo()
    {
        return reqNo;
    }

    public String getVehicleNo()
    {
        return vehicleNo;
    }

    public void setDriver(String driver)
    {
        this.driver = driver;
    }

    public void setGcNo(String gcNo)
    {
        this.gcNo = gcNo;
    }

    public void setPassInStatus(String passInStatus)
    {
        this.passInStatus = passInStatus;
    }

    public void setPassInTime(Timestamp passInTime)
    {
        this.passInTime = passInTime;
    }

    public void setPassOutStatus(String passOutStatus)
    {
        this.passOutStatus = passOutStatus;
    }

    public void setPassOutTime(Timestamp passOutTime)
    {
        this.passOutTime = passOutTime;
    }

    public void setPassReason(String passReason)
    {
        this.passReason = passReason;
    }

    public void setRegInUserId(String regInUserId)
    {
        this.regInUserId = regInUserId;
    }

    public void setRegOutUserId(String regOutUserId)
    {
        this.regOutUserId = regOutUserId;
    }

    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }

    public void setReqNo(String reqNo)
    {
        this.reqNo = reqNo;
    }

    public void setVehicleNo(String vehicleNo)
    {
        this.vehicleNo = vehicleNo;
    }

    /**
     * The fields are protected, so subclasses and classes in this package can read and write them
     * without the accessors. Every field starts as null until a setter or the copy constructor
     * assigns it.
     */
    protected String gcNo;
    protected String vehicleNo;
    protected String driver;
    protected String passInStatus;
    protected String passOutStatus;
    protected Timestamp passInTime;
    protected Timestamp passOutTime;
    protected String regInUserId;
    protected String regOutUserId;
    protected String passReason;
    protected String reqNo;
    protected String remarks;
}
