package com.eltemex.jsp.taglib.basic;

import java.util.Locale;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Initializes the page response.
 */
public class PageInitTag extends TagSupport {
    public static final String LOCALE = "curr_locale";

    /**
     * Function:doStartTag Description:
     * sets the default content type when no locale is in the session
     */

    public int doStartTag()

    throws JspTagException {
        Locale locale =
            (Locale) pageContext.getAttribute(LOCALE,
                                              pageContext.SESSION_SCOPE);
        if (locale == null) {
            pageContext.getResponse().setContentType("text/html;charset=GBK");
        }

        return SKIP_BODY;
    }
    //NOTE that we have no set/get methods for this tag

}
