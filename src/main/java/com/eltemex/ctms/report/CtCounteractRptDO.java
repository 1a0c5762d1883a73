/*
 * Holds one row of a container in/out cross-check report: the container's number, size and type,
 * its import-side manifest, date, ship, company and bill of lading, the export-side equivalents,
 * and a discharge timestamp. The report bean creates each row empty, fills it through setters from
 * query results and adds it to its result list. Every field is a String or java.sql.Timestamp, and
 * both types are serializable, so a whole row can be serialized.
 */
package com.eltemex.ctms.report;

import java.io.Serializable;

public class CtCounteractRptDO implements Serializable {
	   
    /**
     * The i-prefixed fields are filled from the report's main query and the e-prefixed ones from a
     * follow-up lookup. The e fields stay null for status "N" rows and whenever the lookup finds
     * no row. dischargeDate is set only for statuses "N" and "Y".
     */
    protected String containerNo;
    protected String ctSize;
    protected String ctType;	
    protected String iManifestNo;
    protected java.sql.Timestamp iDate;
    protected String eManifestNo;
    protected java.sql.Timestamp eDate;
    protected java.sql.Timestamp dischargeDate;
    protected String iShipName;
    protected String eShipName;
    protected String iCompanyName;
    protected String eCompanyName;
    protected String iBlNo;
    protected String eBlNo;
        
    /**
     * Every field starts null until a setter assigns it.
     */
    public CtCounteractRptDO() {
    }

	/**
	 * Copies each of the fourteen fields through its getter, and a null argument throws
	 * NullPointerException. The Timestamp fields are copied by reference, so the copy and the
	 * source share the same Timestamp objects, and a setTime on one changes both.
	 */
	public CtCounteractRptDO(CtCounteractRptDO dao) {
      containerNo = dao.getContainerNo();
      ctSize      = dao.getCtSize();
      ctType      = dao.getCtType();
      iManifestNo = dao.getIManifestNo();
      iDate       = dao.getIDate();
      eManifestNo = dao.getEManifestNo();
      eDate       = dao.getEDate();
      dischargeDate = dao.getDischargeDate();
      iShipName   = dao.getIShipName();
      eShipName   = dao.getEShipName();
      iCompanyName= dao.getICompanyName();
      eCompanyName= dao.getECompanyName();
      iBlNo       = dao.getIBlNo();
      eBlNo       = dao.getEBlNo();
    }

    public java.lang.String getContainerNo() {
        return containerNo;
    }

    /**
     * Returns the stored Timestamp itself, not a copy, so a caller that mutates it also changes
     * this row.
     */
    public java.sql.Timestamp getDischargeDate() {
        return dischargeDate;
    }

    public java.sql.Timestamp getEDate() {
        return eDate;
    }

    public java.lang.String getEManifestNo() {
        return eManifestNo;
    }

    public java.sql.Timestamp getIDate() {
        return iDate;
    }

    public java.lang.String getIManifestNo() {
        return iManifestNo;
    }

    public void setContainerNo(java.lang.String value) {
        this.containerNo = value;
    }

    public void setDischargeDate(java.sql.Timestamp date) {
        this.dischargeDate = date;
    }

    public void setEDate(java.sql.Timestamp date) {
        this.eDate = date;
    }

    public void setEManifestNo(java.lang.String value) {
        this.eManifestNo = value;
    }

    public void setIDate(java.sql.Timestamp date) {
        this.iDate = date;
    }

    public void setIManifestNo(java.lang.String value) {
        this.iManifestNo = value;
    }
      
    public java.lang.String getCtSize() {
      return this.ctSize;
    }
    
    public java.lang.String getCtType() {
      return this.ctType;
    }
    
    public void setCtSize(java.lang.String v) {
      ctSize = v;
    }
    
    public void setCtType(java.lang.String v) {
      ctType = v;
    }
    
    public java.lang.String getECompanyName() {
      return eCompanyName;
    }
    
    public java.lang.String getEShipName() {
      return eShipName;
    }
    
    public java.lang.String getICompanyName() {
      return iCompanyName;
    }
    
    public java.lang.String getIShipName() {
      return iShipName;
    }
    
    public void setECompanyName(java.lang.String v) {
      eCompanyName = v;
    }
    
    public void setEShipName(java.lang.String v) {
      eShipName = v;
    }
    
    public void setICompanyName(java.lang.String v) {
      iCompanyName = v;
    }
    
    public void setIShipName(java.lang.String v) {
      iShipName = v;
    }
    
    public java.lang.String getEBlNo() {
      return eBlNo;
    }
    
    public java.lang.String getIBlNo() {
      return iBlNo;
    }
    
    public void setEBlNo(java.lang.String v) {
      eBlNo = v;
    }
    
    public void setIBlNo(java.lang.String v) {
      iBlNo = v;
    }
}
