/*
 * An in-memory JasperReports data source whose rows are Hashtables keyed by field name. Rows are
 * added with newRecord and setField, or with setRecord, then read through next and getFieldValue.
 * The single field hs is both the record being filled and the current row.
 */
package com.eltemex.rms.jasper;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 用于传递值
 */
public class RptDataSource implements JRDataSource {
	
	private int index = -1;
	private Vector data = new Vector();
	private Hashtable hs = null;

	/**
	 * 新建一条记录并返回其HASHTABLE
	 */
	public Hashtable newRecord(){
		hs = new Hashtable();
		data.addElement(hs);
		return hs;
	}

	/**
	 * 添加字段(如果需要新的record,需要调用newRecord)
	 * @param fieldName
	 * @param fieldValue
	 */
	public void setField(String fieldName,Object fieldValue){
		// Null values are not stored, so such a field reads back as null.
		if(fieldValue != null){
			hs.put(fieldName,fieldValue);			
		}
	}

	/**
	 * 添加一条记录并设为当前记录
	 * @param recHs
	 */
	public void setRecord(Hashtable recHs){
		data.addElement(recHs);
		hs = recHs;
	}
	
	public boolean next() throws JRException {
		// The index starts at -1, so the first next moves to row 0.
		index ++;
		if(index<data.size()){
			hs = (Hashtable)data.get(index);
			return true;
		}
		return false;
	}

	public Object getFieldValue(JRField field) throws JRException {
		String fieldName = field.getName();
		// A field absent from the row returns null.
		return hs.get(fieldName); 
	}
	/**
	 * 将游标重置到开头
	 *
	 */
	public void reset(){
		// Only the cursor moves back; the stored rows are kept.
		index = -1;
	}
}
