/*
 * Mutable row holder for the GEN_OPA_MANPOWER table, with one field per column, plain getters and
 * setters and a field-by-field copy constructor. ManpowerOperaBean fills it from result sets and
 * reads it when building INSERT and UPDATE statements.
 */
package com.eltemex.ctms.gen.manpower;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 这个是数据对象; 对应于表: GEN_OPA_MANPOWER;
 */
public class GenOpaManpowerDO implements Serializable {

    /**
     * Key column PERSON_ID. ManpowerOperaBean.insertNew overwrites it with a generated value, and
     * updateRecord, deleteRecord and getDetail select the row by it.
     */
    protected String personId;
    protected String name;
    protected String gender;
    protected String opaPosition;
    protected String status;
    protected String remarks;
    /**
     * Both Timestamp fields are written by the database's SYSDATE in insertNew and updateRecord,
     * so values set here are only ever read back from queries and are never stored.
     */
    protected Timestamp regDate;
    protected String regUserId;
    protected Timestamp lastModiDate;
    protected String lastModiUserId;

    public GenOpaManpowerDO() {
    }

    /**
     * Copies each field reference, not the objects behind it, so the copy shares the same mutable
     * Timestamp instances as the source; a null argument throws NullPointerException at the first
     * getter call.
     */
    public GenOpaManpowerDO(GenOpaManpowerDO dao) {
        this.personId = dao.getPersonId();
        this.name = dao.getName();
        this.gender = dao.getGender();
        this.opaPosition = dao.getOpaPosition();
        this.status = dao.getStatus();
        this.remarks = dao.getRemarks();
        this.regDate = dao.getRegDate();
        this.regUserId = dao.getRegUserId();
        this.lastModiDate = dao.getLastModiDate();
        this.lastModiUserId = dao.getLastModiUserId();
    }

    public String getGender() {
        return gender;
    }

    public Timestamp getLastModiDate() {
        return lastModiDate;
    }

    public String getLastModiUserId() {
        return lastModiUserId;
    }

    public String getName() {
        return name;
    }

    public String getOpaPosition() {
        return opaPosition;
    }

    public String getPersonId() {
        return personId;
    }

    public Timestamp getRegDate() {
        return regDate;
    }

    public String getRegUserId() {
        return regUserId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setGender(String value) {
        this.gender = value;
    }

    public void setLastModiDate(Timestamp value) {
        this.lastModiDate = value;
    }

    public void setLastModiUserId(String value) {
        this.lastModiUserId = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setOpaPosition(String value) {
        this.opaPosition = value;
    }

    public void setPersonId(String value) {
        this.personId = value;
    }

    public void setRegDate(Timestamp value) {
        this.regDate = value;
    }

    public void setRegUserId(String value) {
        this.regUserId = value;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }

}
