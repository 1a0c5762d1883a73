/*
 * Feeds JasperReports rows kept as a list of name-to-value tables. Callers add rows with newRecord
 * and setField, or with setRecord, and the engine then walks them with next and reads columns with
 * getFieldValue. Both paths share the current-row field, so rows should be complete before
 * iteration starts, and reset rewinds the cursor so the rows can be read again.
 */
package com.eltemex.util.jasper;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import java.util.Hashtable;
import java.util.Vector;

public class RptDataSource implements JRDataSource {

	//记录行指针
	private int index = -1;

	//保存封包记录的堆栈
	private Vector data = new Vector();

	//保存一笔封包记录的Hash
	private Hashtable hs = null;

	//申请新封包记录
	public Hashtable newRecord() {
		hs = new Hashtable();
		data.addElement(hs);
		return hs;
	}

	//设定栏位到当前封包记录内
	public void setField(String fieldName, Object fieldValue) {
		// Hashtable rejects null values, so nulls are skipped here, and getFieldValue then returns
		// null for that field.
		if(fieldValue == null)
			return;
		hs.put(fieldName, fieldValue);
	}

	public void setRecord(Hashtable recHs){
		data.addElement(recHs);
		hs = recHs;
	}

	/**
	 * 指向下一笔记录
	 */
	public boolean next() throws JRException {
		index++;
		if (index < data.size()) {
			hs = (Hashtable) data.get(index);
			return true;
			}
		return false;
	}

	/**
	 * 取得指定Field值
	 */
	public Object getFieldValue(JRField field) throws JRException {
		String fieldName = field.getName();
		return hs.get(fieldName);
	}

	//重新设定记录行指针
	public void reset() {
		index = -1;
	}

}
