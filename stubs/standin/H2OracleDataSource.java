/*
 * Stand-in for the Oracle database server that the code was written for, which cannot be had
 * here: a javax.sql.DataSource over H2 in Oracle mode, in process. jetty-env.xml binds
 * jdbc/ctmsDS and jdbc/smasDS to it. On first use it creates the schema and seed rows from the
 * schema script (ctms-schema.sql on the class path). What H2 lacks of Oracle is added here:
 * "(+)" outer joins are rewritten into ANSI joins (OuterJoinRewriter), numbers come back as
 * BigDecimal as Oracle's driver gives them, and a BLOB column answers an oracle.sql.BLOB whose
 * written bytes are stored in the row it was selected FOR UPDATE from. executeQuery runs an
 * INSERT, UPDATE or DELETE as Oracle's driver does. A duplicate key or a missing required value
 * fails with Oracle's error code (1, 1400).
 */
package standin;

import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

public class H2OracleDataSource implements DataSource {
    private static final Pattern FOR_UPDATE = Pattern.compile(
        "(?is)\\s*SELECT\\s+.+?\\s+FROM\\s+(\\w+)\\s+WHERE\\s+(.+?)\\s+FOR\\s+UPDATE.*");

    private String url = System.getProperty("ctms.db.url",
        "jdbc:h2:mem:ctms;MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=YEAR,MONTH");
    private String script = "ctms-schema.sql";
    private static final java.util.Set<String> created = new java.util.HashSet<String>();

    public void setUrl(String url) {
        this.url = url;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public Connection getConnection() throws SQLException {
        try {
            Class.forName("org.h2.Driver");
        } catch (ClassNotFoundException e) {
            throw new SQLException(e);
        }
        Connection conn = DriverManager.getConnection(url, "sa", "");
        synchronized (created) {
            if (created.add(url)) create(conn);
        }
        return wrap(Connection.class, conn, new ConnHandler(conn));
    }

    /** Runs the schema script unless its tables are there already. */
    private void create(Connection conn) throws SQLException {
        Statement st = conn.createStatement();
        ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME='SYS_USERS'");
        rs.next();
        if (rs.getInt(1) == 0) {
            st.execute("CREATE ALIAS IF NOT EXISTS TO_NUMBER FOR 'standin.H2OracleDataSource.toNumber'");
            st.execute("RUNSCRIPT FROM 'classpath:/" + script + "' CHARSET 'UTF-8'");
        }
        st.close();
    }

    /** Oracle's TO_NUMBER of a string; null for null or blank. */
    public static BigDecimal toNumber(String s) {
        return s == null || s.trim().length() == 0 ? null : new BigDecimal(s.trim());
    }

    /**
     * Both arguments are ignored: every connection is opened as user sa with an empty password,
     * whereas a DataSource's getConnection(user, password) is meant to log in with the given
     * credentials.
     */
    public Connection getConnection(String user, String password) throws SQLException {
        return getConnection();
    }

    public PrintWriter getLogWriter() {
        return null;
    }

    public void setLogWriter(PrintWriter out) {
    }

    /**
     * The timeout is discarded, so getLoginTimeout always answers 0 whatever was set here.
     */
    public void setLoginTimeout(int seconds) {
    }

    public int getLoginTimeout() {
        return 0;
    }

    public Logger getParentLogger() {
        return Logger.getLogger("standin");
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLException("not a wrapper");
    }

    public boolean isWrapperFor(Class<?> iface) {
        return false;
    }

    @SuppressWarnings("unchecked")
    static <T> T wrap(Class<T> type, Object target, InvocationHandler h) {
        return (T) Proxy.newProxyInstance(H2OracleDataSource.class.getClassLoader(), new Class[] {type}, h);
    }

    static Object call(Object target, Method m, Object[] args) throws Throwable {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            int code = code(e.getCause());
            if ((code != 90068 && code != 90016) || args == null || !(args[0] instanceof String)) throw oracle(e.getCause());
            args[0] = code == 90068 ? OuterJoinRewriter.distinctOrder((String) args[0]) : OuterJoinRewriter.aliasOrder((String) args[0]);
            try {
                return m.invoke(target, args);
            } catch (InvocationTargetException again) {
                throw oracle(again.getCause());
            }
        }
    }

    private static int code(Throwable t) {
        return t instanceof SQLException ? ((SQLException) t).getErrorCode() : 0;
    }

    /** H2's duplicate-key and missing-value errors under Oracle's codes 1 and 1400; others as they are. */
    private static Throwable oracle(Throwable t) {
        int code = code(t);
        if (code != 23505 && code != 23502) return t;
        return new SQLException(t.getMessage(), ((SQLException) t).getSQLState(), code == 23505 ? 1 : 1400, t);
    }

    /** Rewrites the SQL of every statement it makes. */
    static class ConnHandler implements InvocationHandler {
        final Connection conn;

        ConnHandler(Connection conn) {
            this.conn = conn;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String n = m.getName();
            if ((n.equals("prepareStatement") || n.equals("prepareCall")) && args[0] instanceof String) {
                String sql = (String) args[0];
                args[0] = OuterJoinRewriter.rewrite(sql);
                Statement st = (Statement) call(conn, m, args);
                Class<?> type = n.equals("prepareCall") ? java.sql.CallableStatement.class : PreparedStatement.class;
                return wrap(type, st, new StmtHandler(st, sql, (Connection) proxy));
            }
            if (n.equals("createStatement")) {
                Statement st = (Statement) call(conn, m, args);
                return wrap(Statement.class, st, new StmtHandler(st, null, (Connection) proxy));
            }
            // Gives the underlying H2 connection whatever interface is asked for; JDBC's unwrap
            // instead throws an SQLException when the object does not implement that interface.
            if (n.equals("unwrap")) return conn;
            return call(conn, m, args);
        }
    }

    /** Rewrites SQL, moves parameters to where the rewrite put them, wraps result sets. */
    static class StmtHandler implements InvocationHandler {
        final Statement st;
        final String sql;
        final Connection owner;
        final List<List<Integer>> order;
        final Map<Integer, Object> params = new TreeMap<Integer, Object>();
        String lastSql;

        StmtHandler(Statement st, String sql, Connection owner) {
            this.st = st;
            this.sql = sql;
            this.owner = owner;
            this.order = OuterJoinRewriter.order(sql);
            this.lastSql = sql;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String n = m.getName();
            if (args != null && args.length > 0 && args[0] instanceof String && sql == null
                && (n.startsWith("execute") || n.equals("addBatch"))) {
                lastSql = (String) args[0];
                args[0] = OuterJoinRewriter.rewrite(lastSql);
            }
            if (n.startsWith("set") && args != null && args.length >= 2 && args[0] instanceof Integer && sql != null) {
                int i = (Integer) args[0];
                params.put(i, args[1]);
                if (order != null) {
                    for (int place : order.get(i - 1)) {
                        args[0] = place;
                        call(st, m, args);
                    }
                    return null;
                }
            }
            if (n.equals("getConnection")) return owner;
            // JDBC's executeQuery never returns null and throws for SQL that yields no result set;
            // here such SQL runs through execute and the caller gets null, so code reading the
            // result must not use it.
            if (n.equals("executeQuery") && !lastSql.trim().matches("(?is)(SELECT|WITH|\\().*")) {
                call(st, args == null ? PreparedStatement.class.getMethod("execute") : Statement.class.getMethod("execute", String.class), args);
                return null;
            }
            Object r = call(st, m, args);
            if (r instanceof ResultSet) {
                return wrap(ResultSet.class, r, new RsHandler((ResultSet) r, this));
            }
            return r;
        }
    }

    /** Oracle's answers: BigDecimal numbers, NUMERIC column types, oracle.sql.BLOB. */
    static class RsHandler implements InvocationHandler {
        final ResultSet rs;
        final StmtHandler stmt;

        RsHandler(ResultSet rs, StmtHandler stmt) {
            this.rs = rs;
            this.stmt = stmt;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String n = m.getName();
            if (n.equals("getBlob")) return blob(args[0]);
            if (n.equals("getMetaData")) {
                final ResultSetMetaData md = rs.getMetaData();
                return wrap(ResultSetMetaData.class, md, new InvocationHandler() {
                    public Object invoke(Object p, Method mm, Object[] a) throws Throwable {
                        Object r = call(md, mm, a);
                        if (mm.getName().equals("getColumnType")) {
                            int t = (Integer) r;
                            if (t == Types.BIGINT || t == Types.INTEGER || t == Types.SMALLINT || t == Types.TINYINT
                                || t == Types.DOUBLE || t == Types.FLOAT || t == Types.REAL || t == Types.DECIMAL) {
                                return Types.NUMERIC;
                            }
                        }
                        return r;
                    }
                });
            }
            // Hands back the raw H2 statement rather than the proxied one that made this result
            // set, so calls on it skip the SQL rewriting and parameter moving of StmtHandler;
            // JDBC's getStatement gives the statement that produced the result set.
            if (n.equals("getStatement")) return stmt.st;
            Object r = call(rs, m, args);
            if (n.equals("getObject") && args.length == 1 && r instanceof Number && !(r instanceof BigDecimal)) {
                return new BigDecimal(r.toString());
            }
            return r;
        }

        Object blob(Object col) throws SQLException {
            Blob b = col instanceof Integer ? rs.getBlob((Integer) col) : rs.getBlob((String) col);
            byte[] data = b == null ? null : b.getBytes(1, (int) b.length());
            final String colName = col instanceof Integer ? rs.getMetaData().getColumnName((Integer) col) : (String) col;
            Matcher m = stmt.lastSql == null ? null : FOR_UPDATE.matcher(stmt.lastSql);
            if (m == null || !m.matches()) return new oracle.sql.BLOB(data, null);
            final String update = "UPDATE " + m.group(1) + " SET " + colName + "=? WHERE " + m.group(2);
            final Connection conn = stmt.st.getConnection();
            return new oracle.sql.BLOB(data, new oracle.sql.BLOB.Writer() {
                public void write(byte[] bytes) throws SQLException {
                    PreparedStatement ps = conn.prepareStatement(update);
                    ps.setBytes(1, bytes);
                    int i = 2;
                    for (Object v : stmt.params.values()) ps.setObject(i++, v);
                    ps.executeUpdate();
                    ps.close();
                }
            });
        }
    }
}
