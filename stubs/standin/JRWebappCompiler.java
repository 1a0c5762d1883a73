/*
 * Stand-in for the report compiler JasperReports 0.6.6 picks by default: its Eclipse JDT
 * compiler does not run against the JDT that Jetty's JSP support brings, and its javac
 * compiler only sees java.class.path. This one is javac with the web application's class path
 * added; WEB-INF/jetty-env.xml names it in the system property jasper.reports.compiler.class.
 */
package standin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRJdk13Compiler;

public class JRWebappCompiler extends JRJdk13Compiler {
    public String compileClass(File source, String classpath) throws JRException {
        StringBuilder cp = new StringBuilder(classpath);
        for (ClassLoader l = Thread.currentThread().getContextClassLoader(); l != null; l = l.getParent()) {
            if (!(l instanceof URLClassLoader)) continue;
            for (URL u : ((URLClassLoader) l).getURLs()) {
                if (u.getProtocol().equals("file")) cp.append(File.pathSeparator).append(u.getPath());
            }
        }
        return super.compileClass(source, cp.toString());
    }
}
