package com.eltemex.ctms.gen.define;

import java.io.Serializable;

/**
 * One GEN_DEFINE row: seq_id, def_type, signal, chn_desc, eng_desc and status. GenDefineBean also
 * uses it to carry goods-keyword pairs, with different fields holding the values.
 */
public class GenDefineDO implements Serializable {
    /**
     * A null id means the definition is not stored yet, and saveDefine then inserts it instead of
     * updating it.
     */
    protected Integer id;
    protected String defineType;
    protected String signal;
    protected String chnDesc;
    protected String engDesc;
    /**
     * In GenDefineBean, 'A' marks an active definition and 'C' a cancelled one.
     */
    protected String status;

    public GenDefineDO() {

    }

    /**
     * Copies each field reference; Integer and String cannot change, so the copy does not share
     * mutable state. A null argument throws NullPointerException.
     */
    public GenDefineDO(GenDefineDO defDo) {

    	this.id = defDo.getId();
        this.defineType = defDo.getDefineType();
        this.signal = defDo.getSignal();
        this.chnDesc = defDo.getChnDesc();
        this.engDesc = defDo.getEngDesc();
        this.status = defDo.getStatus();

    }

       /*
        * Access method for the chnDesc property.
        *
        * @return   the current value of the chnDesc property
        */
       public String getChnDesc() {
           return chnDesc;
       }

       /*
        * Access method for the defineType property.
        *
        * @return   the current value of the defineType property
        */
       public String getDefineType() {
           return defineType;
       }

       /*
        * Access method for the engDesc property.
        *
        * @return   the current value of the engDesc property
        */
       public String getEngDesc() {
           return engDesc;
       }

       /*
        * Access method for the id property.
        *
        * @return   the current value of the id property
        */
       public Integer getId() {
           return id;
       }

       /*
        * Access method for the signal property.
        *
        * @return   the current value of the signal property
        */
       public String getSignal() {
           return signal;
       }

       /*
        * Setter method for the chnDesc property.
        *
        * @param aChnDesc the new value for the chnDesc property
        */
       public void setChnDesc(String aChnDesc) {
           chnDesc = aChnDesc;
       }

       /*
        * Setter method for the defineType property.
        *
        * @param aDefineType the new value for the defineType property
        */
       public void setDefineType(String aDefineType) {
           defineType = aDefineType;
       }

       /*
        * Setter method for the engDesc property.
        *
        * @param aEngDesc the new value for the engDesc property
        */
       public void setEngDesc(String aEngDesc) {
           engDesc = aEngDesc;
       }

       /*
        * Setter method for the id property.
        *
        * @param aId the new value for the id property
        */
       public void setId(Integer aId) {
           id = aId;
       }

       /*
        * Setter method for the signal property.
        *
        * @param aSignal the new value for the signal property
        */
       public void setSignal(String aSignal) {
           signal = aSignal;
       }

	public String getStatus() {
		return status;
	}

	public void setStatus(String string) {
		status = string;
	}

}
