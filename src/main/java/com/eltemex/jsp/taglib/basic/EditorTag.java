/*
 * JSP tag that writes a single HTML input element. It relies on FieldSupport.doStartTag having
 * already filled the value and maxLength from a DBSets field or from initVal. Its own type,
 * validate and size attributes come from the tag's setters.
 */
package com.eltemex.jsp.taglib.basic;

import com.eltemex.util.StringUtil;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import javax.servlet.jsp.JspTagException;

public class EditorTag extends FieldSupport{
	private String type;
	private String validate;
	private String size;


	/***
	 * to render the input field with its attributes
	 */
	public int doEndTag() throws JspTagException {
		try{
			// eletype=editor is always written first. For example, dbField ship_name, value Tom,
			// maxLength 20 and no type give: input eletype=editor type=text name=ship_name
			// value="Tom" maxLength=20.
			String htmlStr = "<input eletype=editor";

			// Each optional attribute is written only when StringUtil.noEmptyString returns
			// non-null for it; type falls back to text.
			if(StringUtil.noEmptyString(this.type)!=null){
				htmlStr = new StringBuffer(htmlStr)
				.append(" type=").append(this.type).toString();
			}else{
				htmlStr = new StringBuffer(htmlStr)
				.append(" type=text").toString();
			}
					
			if(StringUtil.noEmptyString(this.getDbField())!=null){
				htmlStr = new StringBuffer(htmlStr)
				.append(" name=").append(this.getDbField()).toString();
			}
			// Only the value is escaped and quoted; the other attribute values are written
			// unquoted.
			if(StringUtil.noEmptyString(this.value)!=null){
				htmlStr = new StringBuffer(htmlStr)
				.append(" value=\"").append(TableTag.escapeHtml(this.value)).append("\"").toString();
			}
			if(StringUtil.noEmptyString(this.validate)!=null){
				htmlStr = new StringBuffer(htmlStr)
				.append(" validate=").append(this.validate).toString();
			}
			if(StringUtil.noEmptyString(this.size)!=null){
				htmlStr = new StringBuffer(htmlStr)
				.append(" size=").append(this.size).toString();
			}
			if(StringUtil.noEmptyString(this.getMaxLength())!=null){
				htmlStr = new StringBuffer(htmlStr)
				.append(" maxLength=").append(this.getMaxLength()).toString();
			}
			htmlStr = new StringBuffer(htmlStr)
			.append(">").toString();
			
			pageContext.getOut().write(htmlStr);
		
			// EVAL_PAGE lets the rest of the JSP continue after the input.
			return EVAL_PAGE;
		}catch (Exception e){
			MyLogger.SysLog(LogLevel.SEVERE,e.getMessage());
			throw new JspTagException(e.getMessage());
		}
	}

	/**Note this must have set/get methods
	 * @return size
	 */
	public String getSize() {
		return size;
	}

	/**
	 * @param string
	 */
	public void setSize(String string) {
		size = string;
	}

	/**
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return validate
	 */
	public String getValidate() {
		return validate;
	}

	/**
	 * @param string
	 */
	public void setType(String string) {
		type = string;
	}

	/**
	 * @param string
	 */
	public void setValidate(String string) {
		validate = string;
	}

}
