/*
 * Renders the page's info, error, warning and exception messages as styled list items. It picks a
 * resource bundle from the session locale and caches it in application scope. It then reads each
 * message key from the page scopes and resolves it through getMsgRsp. Keys may carry extra detail
 * after '&' or before '#'. A key that is missing from the bundle becomes the msgmiss text.
 */
package com.eltemex.jsp.taglib.basic;

import com.eltemex.util.SysMessage;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Renders the info, error, warn and exception messages of the page.
 */
public class MessageTag extends TagSupport implements SysMessage {
    /**
     * Base name of the message bundle; it also prefixes the cache key.
     */
    private String resource = "MessageResource";

    /**
     * Function:doEndTag Description:
     * writes the messages found in the page scopes
     */

    public int doEndTag()

    throws JspTagException {
        try {
            String htmlStr = "";
            ResourceBundle rs = null;
            //get current locale
            Locale locale = (Locale) pageContext.getAttribute(
                PageInitTag.LOCALE, PageContext.SESSION_SCOPE);
            //keep the base name unchanged across reuse of the tag
            String bundleName = resource;
            // The cache key gets the session locale added: language zh and country CN give
            // MessageResource_zh_CN. The base name itself stays unchanged between uses of the tag.
            if (locale != null) {
                bundleName = new StringBuffer(resource).append(
                    "_").append(locale.getLanguage()).append("_").append(locale.getCountry())
                    .toString();
            }
            //get resource from scope or load it by locale
            rs = (ResourceBundle) pageContext.getAttribute(bundleName,
                PageContext.APPLICATION_SCOPE);
            // Loads the bundle only on a cache miss, then stores it in application scope, where
            // every page shares it.
            if (rs == null) {
                if (locale != null) {
                    rs = ResourceBundle.getBundle(resource, locale);
                } else {
                    // Without a session locale, bundleName is still the base name, so the JVM's
                    // default locale chooses the bundle.
                    rs = ResourceBundle.getBundle(bundleName);
                }
                pageContext.setAttribute(bundleName, rs,
                    PageContext.APPLICATION_SCOPE);
            }
            //set default empty value
            String msg = "";
            //get info message
            msg = (String) pageContext.findAttribute("infomsg");
            // Only the info message falls back to a request parameter; the other three come only
            // from scoped attributes.
            if (msg == null) {
                msg = pageContext.getRequest().getParameter("infomsg");
            }
            // Messages are written in the order info, error, warning, exception, and each one gets
            // the same refmsg appended.
            if (msg != null && !msg.equals("")) {
                htmlStr = new StringBuffer(htmlStr).append(
                    getMsgRsp("msg_info",
                              msg, (String) pageContext.findAttribute("refmsg"),
                              rs)).
                    toString();
            }
            //get error message
            msg = (String) pageContext.findAttribute("errmsg");
            if (msg != null && !msg.equals("")) {
                htmlStr = new StringBuffer(htmlStr).append(
                    getMsgRsp("msg_err",
                              msg, (String) pageContext.findAttribute("refmsg"),
                              rs)).
                    toString();
            }
            //get warn message
            msg = (String) pageContext.findAttribute("warnmsg");
            if (msg != null && !msg.equals("")) {
                htmlStr = new StringBuffer(htmlStr).append(
                    getMsgRsp("msg_warn",
                              msg, (String) pageContext.findAttribute("refmsg"),
                              rs)).
                    toString();
            }
            //get exp message
            msg = (String) pageContext.findAttribute("expmsg");
            if (msg != null && !msg.equals("")) {
                htmlStr = new StringBuffer(htmlStr).append(
                    getMsgRsp("msg_exp",
                              msg, (String) pageContext.findAttribute("refmsg"),
                              rs)).
                    toString();
            }
            pageContext.getOut().write(htmlStr);

            return EVAL_PAGE;
        } catch (Exception e) {
        	e.printStackTrace();
            MyLogger.SysLog(LogLevel.SEVERE, e.getMessage());
            throw new JspTagException(e.getMessage());
        }
    }

    private String getMsgRsp(String format, String msg, String ref,
                             ResourceBundle rs) {
    	try{
	        //seperate msg,ref msg
	        String t = "";
	        // '&' is checked first: exp101&abc gives the key exp101 and the detail abc.
	        int idx = msg.indexOf('&');
	        if (idx > -1) {
	            t = msg.substring(idx + 1);
	            msg = msg.substring(0, idx);
	        }
	        //the actions also set "detail#key"
	        else if ((idx = msg.lastIndexOf('#')) > -1) {
	            t = ":" + msg.substring(0, idx);
	            msg = msg.substring(idx + 1);
	        }
	        //prepare the msg string
	        msg = new StringBuffer(rs.getString(msg)).append(escapeHtml(t)).toString();
	        
	        // The reference text follows a line break and is added as given.
	        if (ref != null && !ref.equals("")) {
	            msg = new StringBuffer(msg).append(":<br>")
	                  .append(ref).toString();
	        }
	        return new StringBuffer("<LI class=\"").append(format)
	                               .append("\">").append(msg)
	                               .append("</LI><BR>").toString();
    	}catch(Exception ex){
    		// A key missing from the bundle makes getString throw; the msgmiss text is then shown
    		// with the msg_exp style.
    		MyLogger.SysLog(LogLevel.SEVERE, new StringBuffer("in sys msg properties can not found msg:").append(msg).toString());
    		msg = rs.getString("msgmiss");
    		return new StringBuffer ("<LI class=\"msg_exp\">").append(msg)
    		.append("</LI><BR>").toString();
    	}
    }

    /**
     * Replaces the five HTML-special characters with entities, so the detail text stays literal in
     * the page.
     */
    private static String escapeHtml(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    //NOTE that we have no set/get methods for this tag

}
