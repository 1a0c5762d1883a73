package com.eltemex.jsp.taglib.basic;

import com.eltemex.util.StringUtil;
import com.eltemex.util.db.DBField;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 基础的数据域展示
 */
public class FieldSupport extends TagSupport{

	//required fields
	private String dbset;
	private String dbField;
	//option fields
	/**
	 * 数据类型，缺省的是后台数据库的类型
	 */
	private String dataType;
	/**
	 * 初始值
	 */
	private String initVal;
	/**
	 * 最大长度
	 */
	private String maxLength;
	/**
	 * data value
	 * value 可以外加带入
	 */
	protected String value;        
    
	/***
	 * to resolve the field value and max length
	 */
	public int doStartTag() throws JspTagException {
		try{
			/*
			 * from the db format the value string
			 */
			if(StringUtil.noEmptyString(this.getDbset())!=null){
				DBSets dbSet = (DBSets)pageContext.getRequest()
					 .getAttribute(this.getDbset());
				if(dbSet!=null && StringUtil.noEmptyString(this.dbField)!=null){
					DBField field = dbSet.getField(this.dbField);
					int dataType;
					//若数据类型未指定则，默认为数据库中的数据类型
					if(StringUtil.noEmptyString(this.dataType)==null){
						this.dataType =DataType.getName(field.getDataType());
						this.value = dbSet.getStringValue(this.dbField);
					}else{
						dataType = DataType.getDataType(this.dataType);
						this.value = dbSet.getStringValue(this.dbField,dataType);
					}
					//若无默认的最大长度则，采用数据库中的长度
					if(StringUtil.noEmptyString(this.maxLength)==null){
						if(field.getLength()>0){
							this.maxLength = new StringBuffer()
							.append(field.getLength()).toString();
						}
					}
				}
			}else{
				if(StringUtil.noEmptyString(this.dbField)!=null){
					//当没有指定dbset的时候要检查是拥有initVal
					if(StringUtil.noEmptyString(this.initVal)!=null){
						this.value = this.initVal;
					}
				}//if(dbField not empty)
			}//if(dbset "" or null)
			
		}catch (Exception e){
			MyLogger.SysLog(LogLevel.SEVERE,e.getMessage());
			throw new JspTagException(e.getMessage());
		}//try

		return SKIP_BODY;
	}//doStartTag

	/**Note this must have set/get methods
	 * @return dbField
	 */
	public String getDbField() {
		return dbField;
	}

	/**
	 * @return dbset
	 */
	public String getDbset() {
		return dbset;
	}

	/**
	 * @param string
	 */
	public void setDbField(String string) {
		dbField = string;
	}

	/**
	 * @param string
	 */
	public void setDbset(String string) {
		dbset = string;
	}

	/**Note this must have set/get methods
	 * @return dataType
	 */
	public String getDataType() {
		return dataType;
	}

	/**
	 * @param string
	 */
	public void setDataType(String string) {
		dataType = string;
	}

	/**
	 * @return initVal
	 */
	public String getInitVal() {
		return initVal;
	}

	/**
	 * @param string
	 */
	public void setInitVal(String string) {
		initVal = string;
	}

	/**
	 * @return maxLength
	 */
	public String getMaxLength() {
		return maxLength;
	}

	/**
	 * @param string
	 */
	public void setMaxLength(String string) {
		maxLength = string;
	}

}
