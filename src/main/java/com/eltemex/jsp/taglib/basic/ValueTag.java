/*
 * Writes one field of the current DBSets row as HTML-escaped text at the start of the tag, and
 * never evaluates the body. The DBSets comes from the request attribute named by dbset. When a
 * datatype name is given, the value is converted through DataType.getDataType; otherwise the
 * field's own type applies. A blank dbset or dbField, or a missing set, writes an empty string.
 */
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
 * value 函数,
 * 
 */
public class ValueTag extends TagSupport {
	private String dbset; // db参数
	private String dbField; // db 关键字
	private String datatype;// 返回值类型

	public void setDbset(String dbset) {
		this.dbset = dbset;
	}

	public void setDbField(String dbField) {
		this.dbField = dbField;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public int doStartTag() throws JspTagException {
		try {
			String value = "";
			if (StringUtil.noEmptyString(dbset) != null) {
				DBSets dbSet = (DBSets) pageContext.getRequest().getAttribute(
						dbset);
				if (dbSet != null && StringUtil.noEmptyString(dbField) != null) {
					// Without a datatype, the field's own type name is stored in the datatype
					// field, so the handler keeps that name afterwards.
					if (StringUtil.noEmptyString(datatype) == null) {
						DBField field = dbSet.getField(dbField);
						datatype = DataType.getName(field.getDataType());
						value = dbSet.getStringValue(dbField);
					} else
						value = dbSet.getStringValue(dbField, DataType
								.getDataType(this.datatype));
				}
			}
			// Escaping &, <, >, " and ' lets the value sit inside element text or a quoted
			// attribute.
			pageContext.getOut().write(escapeHtml(value));
		} catch (Exception e) {
			MyLogger.SysLog(LogLevel.SEVERE, e.getMessage());
			throw new JspTagException(e.getMessage());
		}
		return SKIP_BODY;
	}

	/**
	 * Uses the same entity mapping as TableTag.escapeHtml; a null input returns null.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
