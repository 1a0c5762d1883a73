/*
 * Holds one ship record as a serializable bean whose fields are all nullable boxed values or
 * strings: ship id, two names, company id, ship type, three tonnages, status, registration and
 * last-change audit data, two ciqNo values, descriptions, remarks and phone numbers. Instances are
 * filled through setters or copied from another instance by the copy constructor. equals and
 * hashCode work over the same fifteen fields, which leaves out shipTypeDesc, companyDesc, remarks,
 * phoneNo and mPhoneNo.
 */
package com.eltemex.ctms.gen.ship;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

/**
 * Fields are protected, so subclasses in the package tree can read and write them without the
 * accessors.
 */
public class GenShipDO implements Serializable {

    protected Integer shipId;  
    protected String chnName;  
    protected String engName;  
    protected Integer companyId;  
    protected String shipType;
    /**
     * Not copied by the copy constructor and not used by equals or hashCode; only its setter fills
     * it.
     */
    protected String shipTypeDesc;
    protected Integer netTon;  
    protected Integer loadTon;  
    protected Integer totalTon;
    protected String status;  
    protected Timestamp regDate;
    protected String regUserId;  
    protected String lastModiUserId;
    protected Timestamp lastModiDate;
    protected String ciqNo;  
    protected String bakCiqNo;
    /**
     * Like shipTypeDesc, it stays null after the copy constructor and has no effect on equality.
     */
    protected String companyDesc;
    /**
     * Copied by the copy constructor but ignored by equals and hashCode, as are phoneNo and
     * mPhoneNo below.
     */
    protected String remarks;
    protected String phoneNo;
    protected String mPhoneNo; 

    public GenShipDO() {

    }

    /**
     * Copies every field except shipTypeDesc and companyDesc, which stay null in the new object.
     * The two Timestamps are shared by reference, so changing one with Timestamp.setTime also
     * changes it in the copy. A null argument throws NullPointerException at the first getter
     * call.
     */
    public GenShipDO(GenShipDO dao) {
        this.shipId = dao.getShipId();
        this.chnName = dao.getChnName();
        this.engName = dao.getEngName();
        this.companyId = dao.getCompanyId();
        this.shipType = dao.getShipType();
        this.netTon = dao.getNetTon();
        this.loadTon = dao.getLoadTon();
        this.totalTon = dao.getTotalTon();
        this.status = dao.getStatus();
        this.regDate = dao.getRegDate();
        this.regUserId = dao.getRegUserId();
        this.lastModiUserId = dao.getLastModiUserId();
        this.lastModiDate = dao.getLastModiDate();
        this.ciqNo = dao.getCiqNo();
        this.bakCiqNo = dao.getBakCiqNo();
        this.remarks = dao.getRemarks();
        this.phoneNo = dao.getPhoneNo();
        this.mPhoneNo = dao.getMPhoneNo();
    }
    
    public String getChnName() {
        return chnName;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public String getEngName() {
        return engName;
    }

    public Timestamp getLastModiDate() {
        return lastModiDate;
    }

    public String getLastModiUserId() {
        return lastModiUserId;
    }

    public Integer getLoadTon() {
        return loadTon;
    }

    public Integer getNetTon() {
        return netTon;
    }

    public Timestamp getRegDate() {
        return regDate;
    }

    public String getRegUserId() {
        return regUserId;
    }

    public Integer getShipId() {
        return shipId;
    }

    public String getShipType() {
        return shipType;
    }

    public String getStatus() {
        return status;
    }

    public String getCiqNo() {
        return ciqNo;
    }

    public String getBakCiqNo() {
        return bakCiqNo;
    }

    public Integer getTotalTon() {
        return totalTon;
    }

    public String getCompanyDesc() {
        return companyDesc;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setChnName(String value) {
        this.chnName = value;
    }

    public void setCompanyId(Integer value) {
        this.companyId = value;
    }

    public void setEngName(String value) {
        this.engName = value;
    }

    public void setLastModiDate(Timestamp value) {
        this.lastModiDate = value;
    }

    public void setLastModiUserId(String value) {
        this.lastModiUserId = value;
    }

    public void setLoadTon(Integer value) {
        this.loadTon = value;
    }

    public void setNetTon(Integer value) {
        this.netTon = value;
    }

    public void setRegDate(Timestamp value) {
        this.regDate = value;
    }

    public void setRegUserId(String value) {
        this.regUserId = value;
    }

    public void setShipId(Integer value) {
        this.shipId = value;
    }

    public void setShipType(String value) {
        this.shipType = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public void setCiqNo(String value) {
        this.ciqNo = value;
    }

    public void setBakCiqNo(String value) {
        this.bakCiqNo = value;
    }

    public void setTotalTon(Integer value) {
        this.totalTon = value;
    }

    public void setCompanyDesc(String value) {
        this.companyDesc = value;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public boolean equals(Object obj) {
        // Comparing exact classes instead of using instanceof means a subclass instance never
        // equals a plain GenShipDO, so a.equals(b) and b.equals(a) always agree.
        if (obj != null && this.getClass().equals(obj.getClass())) {
            GenShipDO that = (GenShipDO) obj;
            // Two null fields are equal; a null field and a non-null field are not.
            // Timestamps are compared with Timestamp.equals, so nanoseconds count.
            if (
                Objects.equals(this.shipId, that.getShipId()) &&
                Objects.equals(this.chnName, that.getChnName()) &&
                Objects.equals(this.engName, that.getEngName()) &&
                Objects.equals(this.companyId, that.getCompanyId()) &&
                Objects.equals(this.shipType, that.getShipType()) &&
                Objects.equals(this.netTon, that.getNetTon()) &&
                Objects.equals(this.loadTon, that.getLoadTon()) &&
                Objects.equals(this.totalTon, that. getTotalTon()) &&
                Objects.equals(this.status, that.getStatus()) &&
                Objects.equals(this.ciqNo, that.getCiqNo()) &&
                Objects.equals(this.bakCiqNo, that.getBakCiqNo()) &&
                Objects.equals(this.regDate, that.getRegDate()) &&
                Objects.equals(this.regUserId, that.getRegUserId()) &&
                Objects.equals(this.lastModiUserId, that.getLastModiUserId()) &&
                Objects.equals(this.lastModiDate, that.getLastModiDate())) {
                    return true;
            }
            // The classes match but at least one of the fifteen compared fields differs.
            return false;
        }
        return false;
    }

    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects get equal hashes. For
        // example, two records that differ only in remarks are equal and hash alike. Changing any
        // of these fields while the object sits in a HashSet or is a HashMap key leaves it stored
        // under its old hash.
        return Objects.hash(shipId, chnName, engName, companyId, shipType, netTon, loadTon,
            totalTon, status, ciqNo, bakCiqNo, regDate, regUserId, lastModiUserId, lastModiDate);
    }

    public String getMPhoneNo() {
        return mPhoneNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    /**
     * mPhoneNo is kept separately from phoneNo; neither one affects equals or hashCode.
     */
    public void setMPhoneNo(String string) {
        mPhoneNo = string;
    }

    public void setPhoneNo(String string) {
        phoneNo = string;
    }
    
    public String getShipTypeDesc() {
        return shipTypeDesc;
    }

    /**
     * This is the only way shipTypeDesc gets a value, since the copy constructor does not carry it
     * over.
     */
    public void setShipTypeDesc(String string) {
        shipTypeDesc = string;
    }

}
