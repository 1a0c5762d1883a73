/*
 * JSP tag base with two private fields, dbset and dbField, and no methods.
 */
package com.eltemex.jsp.taglib.basic;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * 基础的数据域展示
 */
public class DataSupport extends TagSupport{

	private String dbset;
	private String dbField;
}
