/*
 * Writes one localized message from a ResourceBundle at the end of the tag. The lookup key is the
 * key attribute, extended with a field value from a DBSets request attribute and then with a
 * string request attribute, when those are named. The bundle name is the resource attribute, else
 * the page attribute "page_resource", else a name derived from the servlet path. Bundles are
 * cached in application scope per name and session locale, and an empty key writes nothing.
 */
package com.eltemex.jsp.taglib.basic;

import com.eltemex.util.StringUtil;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * resource 为完整名 在web.xml中servlet 定义参数标记会多语言资源 参数名为 <init-param>
 * <param-name>resource</param-name>
 * <param-value>com.eltemex.standardMine.servlet.LoginResource</param-value>
 * </init-param>.
 */
public class ResourceTag extends TagSupport {
	private String resource; // 资源库
	private String key;// 关键字 如果是dbset 是dbfield
	/**
	 * When set, this is stored as the page attribute "page_resource", so later tags on the same
	 * page without a resource attribute use it.
	 */
	private String pageResource;// 页面资源 <%setAttribute("page_resource",
	// "com.eltemex.standard.abc);

	private String dbset; // db参数
	private String dbField; // db 关键字属性

	private String reqAttribute; // 请求参数

	public int doEndTag() throws JspTagException {
		// Saved here so the finally block can restore the attribute value that the fallbacks below
		// overwrite, leaving the handler as the container configured it if it is reused.
		String givenResource = this.resource;
		try {
			if (StringUtil.noEmptyString(pageResource) != null) {
				pageContext.setAttribute("page_resource", pageResource);
			}
			String k = key;
			// Key parts are appended in order: key, then dbField's value from the DBSets, then the
			// request attribute's value. For example, the key "status." with field value "1" gives
			// "status.1".
			if (StringUtil.noEmptyString(dbset) != null) {
				DBSets dbSet = (DBSets) pageContext.getRequest().getAttribute(
						dbset);
				if (dbSet != null && StringUtil.noEmptyString(dbField) != null)
					k += dbSet.getStringValue(dbField);

			}
			if (StringUtil.noEmptyString(reqAttribute) != null) {
				String v = (String) pageContext.getRequest().getAttribute(
						reqAttribute);
				MyLogger.SysLog(LogLevel.FINE, "getReqAttribute:" + v);

				if (StringUtil.noEmptyString(v) != null) {
					k += v;
				}
			}
			// Returning before the bundle lookup means an empty key produces no output and no
			// error.
			if (StringUtil.noEmptyString(k) == null)
				return TagSupport.EVAL_PAGE;
			if (StringUtil.noEmptyString(this.resource) == null)
				this.resource = (String) pageContext
						.getAttribute("page_resource");
			if (StringUtil.noEmptyString(this.resource) == null) { // 在page中没找到,
																	// 判断是否存在操作目录.
				resource = ((HttpServletRequest) pageContext.getRequest())
						.getServletPath();
				MyLogger.SysLog(LogLevel.FINE, "getServletName:" + resource);
				// The folders between the first and last slash become the package name.
				// "/admin/user/list.do" gives "admin.user.Resource", while a path with a single
				// slash, such as "/list.do", gives plain "Resource".
				if (resource.indexOf('/') != resource.lastIndexOf('/'))
					resource = resource.substring(resource.indexOf('/') + 1,
							resource.lastIndexOf('/'));
				else
					resource = "";
				if (resource.length() > 0) {
					resource = resource.replace('/', '.');
					resource += ".";
				}
				resource += "Resource";
				MyLogger.SysLog(LogLevel.FINE, "resource package:" + resource);
			}
			if (StringUtil.noEmptyString(this.resource) == null)
				throw new JspTagException("Can not found resouce!");
			ResourceBundle rs = null;
			// 查找Locale 设置资源文件
			Locale locale = (Locale) pageContext.getAttribute("curr_locale",
					PageContext.SESSION_SCOPE);
			// Language and country become part of the cache key, so each locale is cached under its own
			// application attribute.
			String cacheKey = this.resource;
			// For example, bundle "admin.Resource" with locale zh_CN is cached under
			// "admin.Resource_zh_CN".
			if (locale != null)
				cacheKey += "_" + locale.getLanguage() + "_"
						+ locale.getCountry();
			rs = (ResourceBundle) pageContext.getAttribute(cacheKey,
					pageContext.APPLICATION_SCOPE);
			if (rs == null) {
				if (locale != null)
					rs = ResourceBundle.getBundle(this.resource, locale);
				else
					rs = ResourceBundle.getBundle(this.resource);
				pageContext.setAttribute(cacheKey, rs,
						PageContext.APPLICATION_SCOPE);
			}
			// getString throws for a key the bundle lacks, and that surfaces as a JspTagException.
			pageContext.getOut().write(rs.getString(k));
		} catch (Exception e) {
			e.printStackTrace();
			MyLogger.SysLog(LogLevel.SEVERE, e.getMessage());
			throw new JspTagException(e.getMessage());

		} finally {
			this.resource = givenResource;
		}
		return TagSupport.EVAL_PAGE;

	}

	public String getKey() {
		return key;
	}

	public String getResource() {
		return resource;
	}

	public void setKey(String value) {
		this.key = value;
	}

	public void setResource(String value) {
		this.resource = value;
	}

	public String getPageResource() {
		return pageResource;
	}

	public void setPageResource(String value) {
		this.pageResource = value;
	}

	public String getDbField() {
		return dbField;
	}

	public String getDbset() {
		return dbset;
	}

	public void setDbField(String value) {
		this.dbField = value;
	}

	public void setDbset(String value) {
		this.dbset = value;
	}

	public String getReqAttribute() {
		return reqAttribute;
	}

	public void setReqAttribute(String reqAttribute) {
		this.reqAttribute = reqAttribute;
	}
}
