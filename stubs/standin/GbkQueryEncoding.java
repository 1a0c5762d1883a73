/*
 * Host setting, the Jetty counterpart of the GBK URI encoding that the servlet container the code
 * was written for was set to: the query strings of the GBK pages' links and GET forms are read as
 * GBK (Jetty 9.4 reads them as UTF-8 unless a request says otherwise). WEB-INF/jetty-env.xml
 * registers it.
 */
package standin;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

public class GbkQueryEncoding implements ServletRequestListener {
    public void requestInitialized(ServletRequestEvent e) {
        e.getServletRequest().setAttribute("org.eclipse.jetty.server.Request.queryEncoding", "GBK");
    }

    public void requestDestroyed(ServletRequestEvent e) {
    }
}
