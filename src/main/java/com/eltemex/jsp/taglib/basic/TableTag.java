/*
 * Renders each row of a DBSets request attribute as an HTML table row, with every value passed
 * through escapeHtml. dbField and keyField are semicolon-separated field names. The key fields'
 * values are joined into a key_value attribute on the row tag, and each data field becomes a TD,
 * in list order. Nothing is written when the dbset attribute, the DBSets or dbField is missing, or
 * when the set is empty.
 */
package com.eltemex.jsp.taglib.basic;

import com.eltemex.util.StringUtil;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 通过dbset转换值到tr table,
 * 
 * 注意：
 * 
 * TableTag 与DBFields 必须为字符型或类型.
 */
public class TableTag extends TagSupport {
	private String dbset; // db参数
	private String dbField; // db 关键字
	private String keyField;// keyvalue 字段名

	public int doEndTag() throws JspTagException {
		try {
			// 定义html串
			String htmlStr = "";
			// 查找dbset在Page_Request 中参数
			if (StringUtil.noEmptyString(dbset) != null) {
				DBSets dbSet = (DBSets) pageContext.getRequest().getAttribute(
						dbset);
				if (dbSet != null && StringUtil.noEmptyString(dbField) != null) {
					// Each name list yields one value per entry, in the order the names are
					// written.
					String[] dFs = dbField.split(";");
					String[] kFs = keyField.split(";");
					if (!dbSet.isEmpty()) {
						// The tag walks the set by calling next(), so it moves the set's cursor
						// through every row.
						while (dbSet.next()) {
							htmlStr += "<TR key_value='";
							for (int i = 0; kFs != null && i < kFs.length; i++) {
								// Every key value is followed by "@&@", so keyField "id;type" with
								// values 7 and A gives key_value='7@&@A@&@'.
								htmlStr += escapeHtml(dbSet.getStringValue(kFs[i])) + "@&@";
							}
							htmlStr += "'/>";
							for (int i = 0; dFs != null && i < dFs.length; i++) {
								htmlStr += "<TD>"
										+ escapeHtml(dbSet.getStringValue(dFs[i]))
										+ "</TD>";
							}
							htmlStr += "</TR>";
						}
					}
				}

			}

			pageContext.getOut().write(htmlStr);
		} catch (Exception e) {
			e.printStackTrace();
			MyLogger.SysLog(LogLevel.SEVERE, e.getMessage());
			throw new JspTagException(e.getMessage());

		}
		return TagSupport.EVAL_PAGE;
	}

	/**
	 * Replaces the five HTML-special characters with entities so values cannot break element text
	 * or a quoted attribute; a null input returns null.
	 */
	static String escapeHtml(String s) {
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

	public String getDbField() {
		return dbField;
	}

	public String getDbset() {
		return dbset;
	}

	public String getKeyField() {
		return keyField;
	}

	public void setDbField(String value) {
		this.dbField = value;
	}

	public void setDbset(String value) {
		this.dbset = value;
	}

	public void setKeyField(String value) {
		this.keyField = value;
	}

}
