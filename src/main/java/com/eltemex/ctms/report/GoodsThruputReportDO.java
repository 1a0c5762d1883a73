/*
 * Holds one row of a goods throughput report as plain mutable String fields, with a getter and
 * setter for each and no parsing, validation or arithmetic of its own.
 */
package com.eltemex.ctms.report;

import java.io.Serializable;

public class GoodsThruputReportDO implements Serializable{

  /**
   * Every value, including the figure fields, is stored as text, so any totals or number
   * formatting are left to the code that reads or writes the row. A field that is never set stays
   * null.
   */
  protected String goodsType;
  protected String topGw;
  protected String inTopGw;
  protected String exTopGw;
  protected String topwGw;
  protected String inwTopGw;
  protected String exwTopGw;
  protected String goodsGw;
  protected String manifestType;  
  protected String arPortId;
        
  	/**
  	 * All ten fields start null until set.
  	 */
  	public GoodsThruputReportDO() {
  	}
	/**
	 * Copies all ten fields through their getters, and a null argument throws
	 * NullPointerException. Strings are immutable, so sharing the references still leaves the copy
	 * unaffected by later setter calls on the source.
	 */
	public GoodsThruputReportDO(GoodsThruputReportDO dao) {
  	  goodsType     = dao.getGoodsType();
  	  topGw         = dao.getTopGw();
      inTopGw       = dao.getInTopGw();
      exTopGw       = dao.getExTopGw();
      inwTopGw      = dao.getInwTopGw();
      exwTopGw      = dao.getExwTopGw();
      manifestType  = dao.getManifestType();
      topwGw        = dao.getTopwGw();
      arPortId      = dao.getArPortId();
      goodsGw       = dao.getGoodsGw();
  	}
  	
  	public java.lang.String getGoodsType() {
    	return goodsType;
  	}
  	
  	public void setGoodsType(java.lang.String value) {
    	this.goodsType = value;
  	}
  	
  	public java.lang.String getManifestType() {
    	return manifestType;
  	}
  	
  	public void setManifestType(java.lang.String value) {
    	this.manifestType = value;
  	}
    
    public java.lang.String getExTopGw() {
    	return exTopGw;
  	}
  	
  	public java.lang.String getExwTopGw() {
    	return exwTopGw;
  	}
  	
  	public java.lang.String getGoodsGw() {
    	return goodsGw;
  	}
  	
  	public java.lang.String getInTopGw() {
    	return inTopGw;
  	}
  	
  	public java.lang.String getInwTopGw() {
    	return inwTopGw;
  	}
  	
  	public java.lang.String getTopGw() {
    	return topGw;
  	}
  	
  	public void setExTopGw(java.lang.String value) {
    	this.exTopGw = value;
  	}
  	
  	public void setExwTopGw(java.lang.String value) {
    	this.exwTopGw = value;
  	}
  	
  	public void setGoodsGw(java.lang.String value) {
    	this.goodsGw = value;
  	}
  	
  	public void setInTopGw(java.lang.String value) {
    	this.inTopGw = value;
  	}
  	
  	public void setInwTopGw(java.lang.String value) {
    	this.inwTopGw = value;
  	}
  	
  	public void setTopGw(java.lang.String value) {
    	this.topGw = value;
  	}
  	
  	public java.lang.String getTopwGw() {
    	return topwGw;
  	}
  	
  	public void setTopwGw(java.lang.String value) {
    	this.topwGw = value;
  	}
  	
  	public java.lang.String getArPortId() {
    	return arPortId;
  	}
  	
  	public void setArPortId(java.lang.String value) {
    	this.arPortId = value;
  	}
}
