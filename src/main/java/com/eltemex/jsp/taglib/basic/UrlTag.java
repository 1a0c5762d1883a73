/*
 * Writes the url attribute with an application prefix added, then passes it through the response's
 * URL encoding. The prefix comes from the prefix field, else from the application attribute
 * "application.url", else from the JNDI entry of that name under java:comp/env, which is then
 * cached in application scope. An empty url writes nothing.
 */
package com.eltemex.jsp.taglib.basic;

import com.eltemex.util.StringUtil;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/*
 * 为url增加前缀
 * or  writeResponse
 */
public class UrlTag extends TagSupport {
	private String url;
	private String prefix;
	public static final String APPLICATION_URL = "application.url";

	public int doEndTag() throws JspTagException {
		try {
			if (StringUtil.noEmptyString(this.url) == null)
				return TagSupport.EVAL_PAGE;
			if (StringUtil.noEmptyString(this.prefix) == null) {
				prefix = (String) pageContext.getAttribute(APPLICATION_URL,
						PageContext.APPLICATION_SCOPE);
				if (StringUtil.noEmptyString(prefix) == null) {
					InitialContext ic = new InitialContext();
					Context ctx = (Context) ic.lookup("java:comp/env");
					prefix = (String) ctx.lookup(APPLICATION_URL);
					// A null lookup result becomes "", so the concatenation below never inserts
					// the text "null".
					if (prefix == null) {
						prefix = "";
					}
					pageContext.setAttribute(APPLICATION_URL, prefix,
							PageContext.APPLICATION_SCOPE);
					MyLogger.SysLog(LogLevel.INFO, "set application attribute:"
							+ APPLICATION_URL);
				}
			}
			// A url that already starts with the prefix is left unchanged. Otherwise one leading
			// slash is dropped, so prefix "ctx/" and url "/a.jsp" give "ctx/a.jsp".
			if (!url.startsWith(prefix)) {
				if (url.startsWith("/"))
					url = url.substring(1);
				url = prefix + url;
			}
			// Appends whatever encodeURL returns for an empty URL, such as a session id under URL
			// rewriting. This step is skipped when the url already contains "sessionid".
			if (url.indexOf("sessionid") == -1)
				url += ((HttpServletResponse) pageContext.getResponse())
						.encodeURL("");
			pageContext.getOut().write(url);
		} catch (Exception e) {
			e.printStackTrace();
			MyLogger.SysLog(LogLevel.SEVERE, e.getMessage());
			throw new JspTagException(e.getMessage());
		}
		return TagSupport.EVAL_PAGE;

	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String value) {
		this.url = value;
	}
}
