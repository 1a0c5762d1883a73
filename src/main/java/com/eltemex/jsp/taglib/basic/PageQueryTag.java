/*
 * Renders the pager links for a paged query at the end of the tag, as HTML whose links call a
 * JavaScript function defined on the page, passing it a page number. doEndTag reads the current
 * page, total pages and total records as Integer request attributes, under the names given by the
 * tag attributes or else under "page", "page_sum" and "record_sum". When only the record count is
 * present, the page count is derived from it. Labels come from a "Resource" bundle cached in
 * application scope, and then either the "simple" glyph format or the text format is built.
 * Nothing is written when the current page is absent.
 */
package com.eltemex.jsp.taglib.basic;

import com.eltemex.util.StringUtil;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.util.ResourceBundle;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 查询分页标签 所有样式和脚本在当前页面定义 PageContext.request() 标识 page：页码 在分页查询中 begin = (page-1)* page_max
 * 在分页查询中page_sum计算公式为：page_sum= int(record_sum/page_max) 如果余数不为零，则page_sum+1.
 * int(page_sum * page_max) =record_sum后没有记录数
 */

public class PageQueryTag extends TagSupport {
	/**
	 * Name of the request attribute that holds the current page as an Integer; a blank value means
	 * "page".
	 */
	private String currentPage; // 当前页面属性名
	private String totalPage; // 总页数属性名
	private String totalRecord;// 总记录数属性名
	/**
	 * Name of the JavaScript function that each link calls with a page number; a blank value means
	 * "doQuery".
	 */
	private String onQuery; // 查询动作
	/**
	 * Only "simple", in any letter case, selects the glyph pager; null or any other value gives
	 * the text pager.
	 */
	private String format;// = simple 查询格式

	public int doEndTag() throws JspTagException {
		try {
			Integer cp = null;
			Integer tp = null;
			Integer tR = null;
			// 查找Page_Request 中参数
			if (StringUtil.noEmptyString(this.currentPage) != null) {
				// Each lookup casts to Integer, so an attribute of another type throws
				// ClassCastException, which surfaces as a JspTagException.
				cp = (Integer) pageContext.getAttribute(currentPage,
						PageContext.REQUEST_SCOPE);
			} else {
				cp = (Integer) pageContext.getAttribute("page",
						PageContext.REQUEST_SCOPE);
			}
			if (StringUtil.noEmptyString(this.totalPage) != null) {
				tp = (Integer) pageContext.getAttribute(totalPage,
						PageContext.REQUEST_SCOPE);
			} else {
				tp = (Integer) pageContext.getAttribute("page_sum",
						PageContext.REQUEST_SCOPE);
			}
			if (StringUtil.noEmptyString(this.totalRecord) != null) {
				tR = (Integer) pageContext.getAttribute(totalRecord,
						PageContext.REQUEST_SCOPE);
			} else {
				tR = (Integer) pageContext.getAttribute("record_sum",
						PageContext.REQUEST_SCOPE);
			}
			// 根据纪录数算总页码
			if (tp == null && tR != null) {
				// Ceiling division of records by DBTools.PAGE_ROWNUM. If it were 20, 45 records
				// give 45/20 = 2 with remainder 5, so 3 pages, while exactly 40 gives 2. A page
				// count already present is kept as it is.
				int t = tR.intValue() / DBTools.PAGE_ROWNUM;
				if (tR.intValue() % DBTools.PAGE_ROWNUM != 0)
					t++;
				tp = new Integer(t);
			}
			// The default is stored in the field, so getOnQuery returns "doQuery" afterwards.
			if (StringUtil.noEmptyString(onQuery) == null)
				onQuery = "doQuery";
			// 定义html串
			ResourceBundle hRes = (ResourceBundle) pageContext.getAttribute(
					"Resource", pageContext.APPLICATION_SCOPE);
			// The bundle is loaded once with the default locale and then shared through
			// application scope.
			if (hRes == null) {
				hRes = ResourceBundle.getBundle("Resource");
				pageContext.setAttribute("Resource", hRes,
						PageContext.APPLICATION_SCOPE);
			}
			// Stays empty when there is no current page, so the tag writes nothing in that case.
			String htmlStr = "";
			// 有页码的情况
			if (cp != null) {
				if (this.format != null && format.equalsIgnoreCase("simple")) {
					// =====================当前页==0
					if (cp.intValue() == 0) {
						// Page 0 renders only one link, which calls the query function with page
						// 1.
						htmlStr += "<a href=\"javascript:"
								+ onQuery
								+ "(1);\">"
								+ hRes.getString("alt.pageView")
								+ "</a> ";
					} else {
						// For any other page, a link calling the function with 0 comes first,
						// followed by the navigation controls.
						htmlStr += "<a href=\"javascript:"
								+ onQuery
								+ "(0);\">"
								+ hRes.getString("alt.moreView")
								+ "</a> ";
						// First and previous are live links only past page 1. On page 1 or below
						// they appear as the same glyphs in a fixed colour with no link.
						if (cp.intValue() > 1) {
							// ============第一页
							htmlStr += "<a href=\"javascript:"
									+ onQuery
									+ "(1);\" title="
									+ hRes.getString("alt.firstPage")
									+ "><font size=2 face=webdings >9</font></a> ";
							// ============上一页
							htmlStr += "<a href=\"javascript:"
									+ onQuery
									+ "("
									+ (cp.intValue() - 1)
									+ ");\" title="
									+ hRes.getString("alt.prePage")
									+ "><font size=2 face=webdings >7</font></a> ";
						} else {
							// =====第一页
							htmlStr += "<font color=#990000 size=2 face=webdings >9</font>";
							// ============上一页
							htmlStr += "<font color=#990000 size=2 face=webdings >7</font>";
						}
						// Next and last need a known page count greater than the current page. On
						// page 3 of 5, next calls (4) and last calls (5); an unknown count shows
						// both disabled.
						if (tp != null && cp.intValue() < tp.intValue()) {
							// =============下一页
							htmlStr += "<a href=\"javascript:"
									+ onQuery
									+ "("
									+ (cp.intValue() + 1)
									+ ");\" title="
									+ hRes.getString("alt.nextPage")
									+ "><font size=2 face=webdings >8</font></a> ";
							// ===============最后一页
							htmlStr += "<a href=\"javascript:" + onQuery + "("
									+ tp.intValue() + ");\" title="
									+ hRes.getString("alt.lastPage")
									+ "><font size=2 face=webdings >:</font></a> ";
						} else {
							// =============下一页
							htmlStr += "<font color=#990000 size=2 face=webdings >8</font>";
							// ===============最后一页
							htmlStr += "<font color=#990000 size=2 face=webdings >:</font>";
						}
					}
				} else { // format != simple
					// =====================当前页==0
					if (cp.intValue() == 0) {
						// The text format follows the same page-0 rule, with "|" after each link
						// instead of a space.
						htmlStr += "<a href=\"javascript:"
								+ onQuery
								+ "(1);\">"
								+ hRes.getString("alt.pageView")
								+ "</a>|";
					} else {
						htmlStr += "<a href=\"javascript:"
								+ onQuery
								+ "(0);\">"
								+ hRes.getString("alt.moreView")
								+ "</a>|";
						// On page 1, first and previous are left out entirely rather than shown
						// disabled.
						if (cp.intValue() > 1) {
							// ============第一页
							htmlStr += "<a href=\"javascript:" + onQuery
									+ "(1);\">"
									+ hRes.getString("alt.firstPage")
									+ "</a>|";
							// ============上一页
							htmlStr += "<a href=\"javascript:"
									+ onQuery
									+ "(" + (cp.intValue() - 1) + ");\">"
									+ hRes.getString("alt.prePage") + "</a>|";
						}
						// The total page count is printed only in this branch, so it does not
						// appear on the last page.
						if (tp != null && cp.intValue() < tp.intValue()) {
							// =============下一页
							htmlStr += "<a href=\"javascript:"
									+ onQuery
									+ "("
									+ (cp.intValue() + 1)
									+ ");\">"
									+ hRes.getString("alt.nextPage")
									+ "</a>|";
							// ===============最后一页
							htmlStr += "<a href=\"javascript:" + onQuery + "("
									+ tp.intValue() + ");\">"
									+ hRes.getString("alt.lastPage")
									+ "</a>|";
							// ===============总页数
							htmlStr += hRes.getString("alt.totalPage") + "["
									+ tp.intValue() + "] ";
						}
						// With no page count the end is unknown, so next is always offered and
						// calls the current page plus one.
						if (tp == null) {
							// =============下一页
							htmlStr += "<a href=\"javascript:"
									+ onQuery
									+ "("
									+ (cp.intValue() + 1)
									+ ");\">"
									+ hRes.getString("alt.nextPage")
									+ "</a>|";
						}
						// ===============当前页
						htmlStr += hRes.getString("alt.currPage") + "["
								+ cp.intValue() + "] ";
					}
					// ===============记录总数
					if (tR != null) {
						// The total record count is appended whenever it is known, including on
						// page 0.
						htmlStr += hRes.getString("alt.totalRecord") + "["
								+ tR.intValue() + "] ";
					}
				}
			}
			// Any failure, including a missing bundle key, is logged and rethrown as a
			// JspTagException carrying the same message.
			pageContext.getOut().write(htmlStr);
		} catch (Exception e) {
			e.printStackTrace();
			MyLogger.SysLog(LogLevel.SEVERE, e.getMessage());
			throw new JspTagException(e.getMessage());

		}
		return TagSupport.EVAL_PAGE;
	}

	public String getOnQuery() {
		return onQuery;
	}

	public void setOnQuery(String value) {
		this.onQuery = value;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setCurrentPage(String value) {
		this.currentPage = value;
	}

	public void setTotalPage(String value) {
		this.totalPage = value;
	}

	public String getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(String value) {
		this.totalRecord = value;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String value) {
		this.format = value;
	}

}
