/*
 * Part of the database stand-in (see H2OracleDataSource): H2 does not accept Oracle's outer-join
 * form "a.x = b.y(+)". This rewrites each SELECT block that uses it into ANSI joins
 * ("a ... LEFT JOIN b ON a.x = b.y") before H2 sees the SQL. The places of the '?' parameters
 * may move; order() tells where each of them went. Oracle's "DELETE table WHERE ..." (no FROM)
 * gets its FROM. Oracle's TRUNC of a numeric code column (SIGNAL) becomes a CAST to a number, as H2 takes
 * a string in TRUNC for a date. TRUNC(date) - TRUNC(date) gives days as a number, TO_DATE takes a bare
 * date for a date-and-time format, a one-row COUNT(*) drops its ORDER BY, and SELECT DISTINCT gets
 * the expressions it is ordered by selected (distinctOrder, used when H2 refuses them). An ORDER BY
 * expression reads the select list's "expr AS alias" names as Oracle does (aliasOrder, used when H2
 * refuses them): the aliased expressions are put in their place, as H2 reads those names as columns of
 * the FROM clause.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OuterJoinRewriter {
    private static final Pattern DELETE = Pattern.compile("(?i)(\\s*DELETE)\\s+(?!FROM\\b)");
    private static final Pattern TRUNC_SIGNAL = Pattern.compile("(?i)TRUNC\\((\\s*(\\w+\\.)?SIGNAL\\s*)\\)");
    /** Oracle: a day difference is a number, and TO_DATE takes a date for a date-and-time format. */
    private static final Pattern DAYS = Pattern.compile("(?i)\\bTRUNC\\(\\s*([\\w.]*(?:DATE|TIME)\\w*)\\s*\\)\\s*-\\s*TRUNC\\(\\s*([\\w.]*(?:DATE|TIME)\\w*)\\s*\\)");
    private static final Pattern DAY_AS_TIME = Pattern.compile("(?i)(TO_DATE\\(\\s*'\\d{4}-\\d{2}-\\d{2}'\\s*,\\s*')YYYY-MM-DD HH24:MI:SS'");
    /** A one-row count needs no order; H2 refuses ORDER BY a column there. */
    private static final Pattern COUNT = Pattern.compile("(?i)\\s*SELECT\\s+COUNT\\(\\*\\)\\s");
    private static final Pattern PARAM = Pattern.compile("#P(\\d+)#");
    private static final Pattern OUTER_COL = Pattern.compile("([A-Za-z_][\\w$#]*)\\s*\\.\\s*[\\w$#]+\\s*\\(\\+\\)");

    /** The SQL with its outer joins and the forms above rewritten, or the same string when it has none. */
    public static String rewrite(String sql) {
        if (sql == null) return null;
        sql = forms(sql);
        if (sql.indexOf("(+)") < 0) return sql;
        return unmark(rewriteMarked(mark(sql)));
    }

    /** The rewrites other than the outer joins. */
    private static String forms(String sql) {
        if (DELETE.matcher(sql).lookingAt()) sql = DELETE.matcher(sql).replaceFirst("$1 FROM ");
        sql = TRUNC_SIGNAL.matcher(sql).replaceAll("CAST($1 AS DECIMAL)");
        if (COUNT.matcher(sql).lookingAt() && findTop(sql, "(?i)\\bGROUP\\s+BY\\b", 0) < 0) {
            int orderBy = findTop(sql, "(?i)\\bORDER\\s+BY\\b", 0);
            if (orderBy > 0) sql = sql.substring(0, orderBy);
        }
        sql = DAYS.matcher(sql).replaceAll("DATEDIFF('DAY', TRUNC($2), TRUNC($1))");
        sql = DAY_AS_TIME.matcher(sql).replaceAll("$1YYYY-MM-DD'");
        return truncDates(sql);
    }

    private static final Pattern ORDER_BY = Pattern.compile("(?i)\\bORDER\\s+BY\\b");
    private static final Pattern AS = Pattern.compile("(?is)\\s*(.+?)\\s+AS\\s+([A-Za-z_]\\w*)\\s*");
    private static final Pattern NAME = Pattern.compile("(?<![\\w.$#'])[A-Za-z_]\\w*(?![\\w.$#(])");

    /**
     * Each block (innermost first) whose ORDER BY names select-list aliases inside an expression gets the aliased
     * expressions there (used when H2 refuses such an ORDER BY).
     */
    public static String aliasOrder(String sql) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            int j = c == '\'' ? sql.indexOf('\'', i + 1) : c == '(' ? close(sql, i) : i;
            j = j < 0 ? sql.length() - 1 : j;
            sb.append(c == '(' ? "(" + aliasOrder(sql.substring(i + 1, j)) + ")" : sql.substring(i, j + 1));
            i = j;
        }
        String s = sb.toString();
        int sel = findTop(s, "(?i)\\bSELECT\\b", 0), f = findTop(s, "(?i)\\bFROM\\b", sel);
        Matcher o = ORDER_BY.matcher(mask(s));
        if (sel < 0 || f < 0 || !o.find(f)) return s;
        Map<String, String> as = new LinkedHashMap<String, String>();
        for (String e : splitTop(s.substring(sel + 6, f), ",", false)) {
            Matcher m = AS.matcher(e);
            if (m.matches() && m.group(1).indexOf('?') < 0) as.put(m.group(2).toUpperCase(), m.group(1));
        }
        StringBuilder out = new StringBuilder();
        for (String item : splitTop(s.substring(o.end()), ",", false)) {
            Matcher n = NAME.matcher(item);
            StringBuffer b = new StringBuffer();
            while (!item.trim().matches("(?i)\\w+(\\s+(ASC|DESC))?") && n.find()) {
                String e = as.get(n.group().toUpperCase());
                n.appendReplacement(b, Matcher.quoteReplacement(e == null ? n.group() : "(" + e + ")"));
            }
            n.appendTail(b);
            out.append(out.length() == 0 ? "" : ",").append(b);
        }
        return s.substring(0, o.end()) + out;
    }

    /** SELECT DISTINCT ... ORDER BY e: Oracle orders by expressions of selected columns, H2 wants e selected too. */
    public static String distinctOrder(String sql) {
        int o = findTop(sql, "(?i)\\bORDER\\s+BY\\b", 0), f = findTop(sql, "(?i)\\bFROM\\b", 0);
        if (o < 0 || f < 0 || o < f) return sql;
        StringBuilder add = new StringBuilder();
        for (String e : splitTop(sql.substring(o).replaceFirst("(?i)^ORDER\\s+BY", ""), ",", false)) {
            add.append(", ").append(e.replaceAll("(?i)\\s+(ASC|DESC)\\s*$", ""));
        }
        return sql.substring(0, f) + add + " " + sql.substring(f);
    }

    /** For each original parameter (0-based), its 1-based places in rewrite(sql); null when unmoved. */
    public static List<List<Integer>> order(String sql) {
        if (sql == null || sql.indexOf("(+)") < 0) return null;
        String out = rewriteMarked(mark(forms(sql)));
        List<List<Integer>> places = new ArrayList<List<Integer>>();
        Matcher m = PARAM.matcher(out);
        int k = 0;
        while (m.find()) {
            int p = Integer.parseInt(m.group(1));
            while (places.size() <= p) places.add(new ArrayList<Integer>());
            places.get(p).add(++k);
        }
        return places;
    }

    private static final Pattern TRUNC = Pattern.compile("(?i)\\bTRUNC\\s*\\(");
    private static final Pattern UNIT = Pattern.compile("(?s)(.*),\\s*'(\\w+)'\\s*");

    /** TRUNC(date, 'fmt') becomes DATE_TRUNC('unit', date); TRUNC with one argument stays. */
    private static String truncDates(String sql) {
        Matcher m = TRUNC.matcher(sql);
        int from = 0;
        while (m.find(from)) {
            int open = m.end() - 1, close = close(sql, open);
            Matcher u = UNIT.matcher(sql.substring(open + 1, close));
            from = m.end();
            if (!u.matches() || mask(u.group(1)).indexOf(',') >= 0) continue;
            String f = u.group(2).toUpperCase();
            String unit = f.startsWith("MI") ? "MINUTE" : f.startsWith("M") ? "MONTH" : f.startsWith("Y") ? "YEAR"
                : f.startsWith("H") ? "HOUR" : f.equals("Q") ? "QUARTER" : f.startsWith("D") && f.length() > 2 || f.equals("IW") ? "WEEK" : "DAY";
            sql = sql.substring(0, m.start()) + "DATE_TRUNC('" + unit + "', " + u.group(1) + ")" + sql.substring(close + 1);
            m = TRUNC.matcher(sql);
        }
        return sql;
    }

    private static String mark(String sql) {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        boolean q = false;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            if (c == '\'') q = !q;
            if (c == '?' && !q) sb.append("#P").append(n++).append('#');
            else sb.append(c);
        }
        return sb.toString();
    }

    private static String unmark(String sql) {
        return PARAM.matcher(sql).replaceAll("?");
    }

    /** Rewrites the innermost parenthesised sub-queries first, then the top level. */
    private static String rewriteMarked(String sql) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < sql.length()) {
            char c = sql.charAt(i);
            if (c == '\'') {
                int j = sql.indexOf('\'', i + 1);
                j = j < 0 ? sql.length() - 1 : j;
                sb.append(sql, i, j + 1);
                i = j + 1;
            } else if (c == '(') {
                int j = close(sql, i);
                String inner = sql.substring(i + 1, j);
                sb.append('(').append(inner.indexOf("(+)") >= 0 && !inner.trim().equals("+") ? rewriteMarked(inner) : inner).append(')');
                i = j + 1;
            } else {
                sb.append(c);
                i++;
            }
        }
        String s = sb.toString();
        if (s.indexOf("(+)") < 0) return s;
        // set operators split the level into blocks
        List<String> parts = splitTop(s, "(?i)(\\s|(?<=[')]))(UNION\\s+ALL|UNION|MINUS|INTERSECT)\\s", true);
        StringBuilder out = new StringBuilder();
        for (String p : parts) out.append(p.matches("(?is)\\s?(UNION\\s+ALL|UNION|MINUS|INTERSECT)\\s") ? p : block(p));
        return out.toString();
    }

    private static String block(String s) {
        if (s.indexOf("(+)") < 0) return s;
        int from = findTop(s, "(?i)\\bFROM\\b", 0);
        int where = findTop(s, "(?i)\\bWHERE\\b", from);
        if (from < 0 || where < 0) return s;
        int end = findTop(s, "(?i)\\b(GROUP\\s+BY|ORDER\\s+BY|HAVING|FOR\\s+UPDATE)\\b", where);
        if (end < 0) end = s.length();
        String head = s.substring(0, from + 4);
        List<String> tables = splitTop(s.substring(from + 4, where), ",", false);
        List<String> conds = splitTop(s.substring(where + 5, end), "(?i)(\\s|(?<=[')]))AND\\s", false);
        Map<String, String> byAlias = new LinkedHashMap<String, String>();
        for (String t : tables) byAlias.put(alias(t).toUpperCase(), t.trim());
        Map<String, List<String>> outer = new LinkedHashMap<String, List<String>>();
        List<String> rest = new ArrayList<String>();
        for (String c : conds) {
            Matcher m = OUTER_COL.matcher(c);
            if (m.find() && byAlias.containsKey(m.group(1).toUpperCase())) {
                String a = m.group(1).toUpperCase();
                if (!outer.containsKey(a)) outer.put(a, new ArrayList<String>());
                outer.get(a).add(c.replace("(+)", "").trim());
            } else {
                rest.add(c.trim());
            }
        }
        if (outer.isEmpty()) return s;
        StringBuilder f = new StringBuilder();
        List<String> placed = new ArrayList<String>();
        for (Map.Entry<String, String> e : byAlias.entrySet()) {
            if (outer.containsKey(e.getKey())) continue;
            f.append(placed.isEmpty() ? " " : " CROSS JOIN ").append(e.getValue());
            placed.add(e.getKey());
        }
        List<String> todo = new ArrayList<String>(outer.keySet());
        while (!todo.isEmpty()) {
            String next = todo.get(0);
            for (String a : todo) {
                if (refsPlaced(outer.get(a), a, placed, byAlias)) { next = a; break; }
            }
            todo.remove(next);
            f.append(" LEFT JOIN ").append(byAlias.get(next)).append(" ON ").append(String.join(" AND ", outer.get(next)));
            placed.add(next);
        }
        StringBuilder w = new StringBuilder();
        for (String c : rest) w.append(w.length() == 0 ? "" : " AND ").append(c);
        return head + f + (w.length() == 0 ? " " : " WHERE " + w + " ") + s.substring(end);
    }

    private static boolean refsPlaced(List<String> conds, String self, List<String> placed, Map<String, String> byAlias) {
        Matcher m = Pattern.compile("([A-Za-z_][\\w$#]*)\\s*\\.").matcher(String.join(" ", conds));
        while (m.find()) {
            String a = m.group(1).toUpperCase();
            if (!a.equals(self) && byAlias.containsKey(a) && !placed.contains(a)) return false;
        }
        return true;
    }

    private static String alias(String table) {
        String t = table.trim();
        Matcher m = Pattern.compile("([\\w$#]+)\\s*$").matcher(t);
        return m.find() ? m.group(1) : t;
    }

    private static int close(String s, int open) {
        int d = 0;
        boolean q = false;
        for (int i = open; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') q = !q;
            if (q) continue;
            if (c == '(') d++;
            if (c == ')' && --d == 0) return i;
        }
        return s.length() - 1;
    }

    /** Masks quoted and parenthesised text, so that patterns only match at the top level. */
    private static String mask(String s) {
        char[] m = s.toCharArray();
        int d = 0;
        boolean q = false;
        for (int i = 0; i < m.length; i++) {
            char c = m[i];
            if (c == '\'') q = !q;
            else if (!q && c == '(') d++;
            else if (!q && c == ')') d--;
            else if (q || d > 0) m[i] = '_';
        }
        return new String(m);
    }

    private static int findTop(String s, String regex, int from) {
        if (from < 0) return -1;
        Matcher m = Pattern.compile(regex).matcher(mask(s));
        return m.find(from) ? m.start() : -1;
    }

    private static List<String> splitTop(String s, String regex, boolean keep) {
        List<String> out = new ArrayList<String>();
        Matcher m = Pattern.compile(regex).matcher(mask(s));
        int last = 0;
        while (m.find()) {
            out.add(s.substring(last, m.start()));
            if (keep) out.add(s.substring(m.start(), m.end()));
            last = m.end();
        }
        out.add(s.substring(last));
        return out;
    }
}
