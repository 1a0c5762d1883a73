/*
 * Starts one embedded Jetty server per JVM on first use, serving src/main/webapp with JSP support
 * on a random loopback port, and gives tests a cookie-keeping HTTP client plus direct JDBC access
 * through H2OracleDataSource. All Browser requests go through send, which calls base() to get the
 * root URL and start the server if needed. send replays stored cookies, follows up to five
 * redirects by hand, and decodes the body as GBK unless the response declares UTF-8. admin and
 * newUser build logged-in Browsers on top of login. rows, value, count and exec call base() before
 * opening a connection, so the application is running first.
 */
package com.eltemex.test;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

import com.eltemex.util.security.encrypt.MD5;

import standin.H2OracleDataSource;

/**
 * Starts the real web application once per test run (src/main/webapp with its web.xml and
 * jetty-env.xml, on the database stand-in) and drives it over HTTP as a browser would.
 */
public class WebTestSupport {
    /**
     * admin() logs in with these and asserts that the menu page comes back, so the database must
     * already hold this account.
     */
    public static final String ADMIN = "admin";
    public static final String ADMIN_PASSWORD = "admin123";
    /**
     * server stays null until the first base() call. Both fields are written only inside the
     * synchronized base(), so concurrent first callers start a single server.
     */
    private static Server server;
    private static String base;

    public static synchronized String base() throws Exception {
        if (server == null) {
            server = new Server();
            ServerConnector c = new ServerConnector(server);
            c.setHost("127.0.0.1");
            // Port 0 lets the operating system pick a free port, which is read back with
            // getLocalPort after start().
            c.setPort(0);
            server.addConnector(c);
            WebAppContext ctx = new WebAppContext();
            ctx.setContextPath("/");
            ctx.setResourceBase("src/main/webapp");
            ctx.setDescriptor("src/main/webapp/WEB-INF/web.xml");
            // Parent-first class loading makes the webapp use the classes on the test classpath
            // before any copies under WEB-INF.
            ctx.setParentLoaderPriority(true);
            // EnvConfiguration and PlusConfiguration process jetty-env.xml and its JNDI entries;
            // JettyWebXmlConfiguration reads any WEB-INF jetty-web.xml.
            ctx.setConfigurationClasses(new String[] {
                "org.eclipse.jetty.webapp.WebInfConfiguration",
                "org.eclipse.jetty.webapp.WebXmlConfiguration",
                "org.eclipse.jetty.webapp.MetaInfConfiguration",
                "org.eclipse.jetty.plus.webapp.EnvConfiguration",
                "org.eclipse.jetty.plus.webapp.PlusConfiguration",
                "org.eclipse.jetty.webapp.JettyWebXmlConfiguration"});
            // Jasper's initializer is registered by hand and run at context start by the starter
            // bean added below, so JSPs compile. The SimpleInstanceManager attribute is what
            // Jasper uses to create servlet and tag instances.
            List<ContainerInitializer> init = new ArrayList<ContainerInitializer>();
            init.add(new ContainerInitializer(new JettyJasperInitializer(), null));
            ctx.setAttribute("org.eclipse.jetty.containerInitializers", init);
            ctx.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
            ctx.addBean(new org.eclipse.jetty.annotations.ServletContainerInitializersStarter(ctx), true);
            server.setHandler(ctx);
            server.start();
            // Built only after start(), because getLocalPort reports the bound port only once the
            // connector is open.
            base = "http://127.0.0.1:" + c.getLocalPort() + "/";
        }
        return base;
    }

    /** One browser: its own cookies, so its own session. */
    public static class Browser {
        /**
         * Accepts every cookie, so the session cookie the application sets is kept between
         * requests. Each Browser has its own store, so two Browsers hold separate sessions.
         */
        private final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        /**
         * Status of the last response after redirects, for example 200 for the final page rather
         * than the 302 that led to it.
         */
        public int status;

        public String get(String path) throws Exception {
            return send(path, null);
        }

        /** Posts name/value pairs as a GBK form, as the pages do. */
        public String post(String path, String... nameValues) throws Exception {
            // Builds name=value pairs joined by '&', each side URL-encoded in GBK. A null value is
            // sent as empty, and an unpaired trailing name is dropped by the i + 1 < length test:
            // post(p, "a", "1", "b", null, "c") sends a=1&b=.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i + 1 < nameValues.length; i += 2) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(nameValues[i], "GBK")).append('=')
                  .append(URLEncoder.encode(nameValues[i + 1] == null ? "" : nameValues[i + 1], "GBK"));
            }
            return send(path, sb.toString().getBytes("GBK"));
        }

        /** Posts a multipart form with one file field and plain fields. */
        public String upload(String path, String fileField, String fileName, byte[] file, String... nameValues) throws Exception {
            // The boundary carries System.nanoTime() so it is unlikely to appear in the data.
            // Field names, values and the file name are written as given, encoded in GBK.
            String b = "----ctmsBoundary" + System.nanoTime();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i + 1 < nameValues.length; i += 2) {
                out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + nameValues[i] + "\"\r\n\r\n"
                    + nameValues[i + 1] + "\r\n").getBytes("GBK"));
            }
            out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
                + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("GBK"));
            out.write(file);
            // The CRLF ends the file part, and the trailing -- after the boundary marks the end of
            // the multipart body.
            out.write(("\r\n--" + b + "--\r\n").getBytes("GBK"));
            return send(path, out.toByteArray(), "multipart/form-data; boundary=" + b);
        }

        private String send(String path, byte[] body) throws Exception {
            // Plain form posts are labelled as GBK, matching the encoding post() uses.
            return send(path, body, "application/x-www-form-urlencoded; charset=GBK");
        }

        private String send(String path, byte[] body, String type) throws Exception {
            // The leading slash is stripped because base() already ends with '/', so "/LoginCtrl"
            // and "LoginCtrl" give the same URL.
            URL url = new URL(base() + (path.startsWith("/") ? path.substring(1) : path));
            // Makes at most five requests per call. If every one of them redirects, the loop ends
            // and the call throws.
            for (int hop = 0; hop < 5; hop++) {
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // Automatic following is off so that every hop, including redirect responses,
                // passes through the cookie handling below.
                con.setInstanceFollowRedirects(false);
                URI uri = url.toURI();
                // Builds the Cookie header from the store's cookies for this URI, for example
                // JSESSIONID=abc; x=1. No header is set when the store has none.
                StringBuilder ck = new StringBuilder();
                for (java.net.HttpCookie h : cookies.getCookieStore().get(uri)) {
                    ck.append(ck.length() == 0 ? "" : "; ").append(h.getName()).append('=').append(h.getValue());
                }
                if (ck.length() > 0) con.setRequestProperty("Cookie", ck.toString());
                // Only a call with a body becomes a POST; a null body gives a GET.
                if (body != null) {
                    con.setDoOutput(true);
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Content-Type", type);
                    OutputStream os = con.getOutputStream();
                    os.write(body);
                    os.close();
                }
                // getResponseCode sends the request. The headers of every response, including
                // redirects, are then stored as cookies.
                status = con.getResponseCode();
                cookies.put(uri, con.getHeaderFields());
                // Any 3xx with a Location is followed as a GET without a body, resolved against
                // the current URL so relative locations work. A POST that redirects therefore ends
                // with a GET of the target.
                if (status / 100 == 3 && con.getHeaderField("Location") != null) {
                    url = new URL(url, con.getHeaderField("Location"));
                    body = null;
                    continue;
                }
                // For 4xx and 5xx the body comes from getErrorStream, which can be null; that
                // gives an empty string.
                InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] b = new byte[8192];
                    for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
                    in.close();
                }
                String ct = con.getContentType();
                // UTF-8 is used only when the Content-Type contains charset=utf-8 in any letter
                // case. Otherwise the body is decoded as GBK, the encoding the forms are posted
                // in.
                String cs = ct != null && ct.toLowerCase().contains("charset=utf-8") ? "UTF-8" : "GBK";
                return buf.toString(cs);
            }
            throw new IllegalStateException("too many redirects");
        }

        /** Logs in the way the login page does: MD5 of user id + password + the page's checkRand. */
        public String login(String user, String password) throws Exception {
            // The page must be fetched first: it opens the session and supplies the checkRand
            // value the login post echoes back.
            String page = get("LoginCtrl");
            Matcher m = Pattern.compile("name=\"checkRand\" value=\"(\\d+)\"").matcher(page);
            assertTrue("login page shows a checkRand: " + page, m.find());
            String rand = m.group(1);
            // The hashed text is user, password and rand joined with no separators. For admin,
            // admin123 and rand 42 it is adminadmin12342.
            return post("LoginCtrl", "action_flag", "login", "userId", user, "checkRand", rand,
                "password", new MD5().getMD5ofStr(user + password + rand));
        }
    }

    /** A browser logged in as the seeded administrator. */
    public static Browser admin() throws Exception {
        Browser b = new Browser();
        String page = b.login(ADMIN, ADMIN_PASSWORD);
        // The page is included in the assertion message so a failed login shows what came back.
        assertTrue("administrator logs in: " + page, page.contains("action_flag=menu"));
        return b;
    }

    /** A browser logged in as a new user with no rights of its own, of the given company ("" for none), made on the user page. */
    public static Browser newUser(String companyId) throws Exception {
        // The id is n plus nanoTime modulo 100000000. For example, 123456789012 gives n56789012,
        // and leading zeros vanish, so 100000012 gives n12.
        String u = "n" + System.nanoTime() % 100000000L;
        // An administrator session creates the user at ROOT with level U, active, with password
        // pw. Neither this response nor the new user's login result is asserted.
        admin().post("SysUserCtrl", "action_flag", "userInfoSave", "parentId", "ROOT", "user_id", u, "user_level", "U",
            "active", "Y", "chn_name", u, "passwd", "pw", "company_id", companyId);
        Browser b = new Browser();
        b.login(u, "pw");
        return b;
    }

    /** Rows of a query on the application's database, columns by upper-case name. */
    public static List<Map<String, Object>> rows(String sql, Object... params) throws Exception {
        // Ensures the web application is started before the database is queried.
        base();
        Connection conn = new H2OracleDataSource().getConnection();
        try {
            PreparedStatement ps = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                // Keys are upper-cased column labels in select order. If two columns share a
                // label, the later value replaces the earlier one but keeps the first column's
                // position.
                for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                out.add(row);
            }
            return out;
        } finally {
            // Only the connection is closed here; the statement and result set are left to it.
            conn.close();
        }
    }

    /** The first column of the first row, or null. */
    public static Object value(String sql, Object... params) throws Exception {
        List<Map<String, Object>> r = rows(sql, params);
        // Relies on the LinkedHashMap's insertion order for the first column. Returns null both
        // when there are no rows and when the first value is null.
        return r.isEmpty() ? null : r.get(0).values().iterator().next();
    }

    /** The number in the first column of the first row. */
    public static int count(String sql, Object... params) throws Exception {
        // A COUNT(*) query returning 3 gives 3. With no rows, value gives null and the cast throws
        // a NullPointerException.
        return ((Number) value(sql, params)).intValue();
    }

    /** Runs an insert, update or delete on the application's database (to set up a case). */
    public static int exec(String sql, Object... params) throws Exception {
        base();
        Connection conn = new H2OracleDataSource().getConnection();
        try {
            PreparedStatement ps = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            // Returns the affected row count. No commit is issued, so the change relies on the
            // connection's auto-commit mode, which JDBC connections start in.
            return ps.executeUpdate();
        } finally {
            conn.close();
        }
    }
}
