package org.hanyu.ctms.fms;

import com.eltemex.util.ExpressionParser;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The fare engine: computes the fares of a document from the fare tables (FMS_FARE_*) that
 * FareDefAct and FareContractAct maintain.
 * <p>
 * Each container of the document is priced with the valid fare items (FMS_FARE_SETUP, is_valid '1')
 * of the document's operation type: 'CV' for the vehicle fares of a gate pass, 'M' for the fares of
 * a manifest. The rates are those of the payer's contract (FMS_FARE_A_HD of the company, or one
 * naming it in FMS_FARE_A_PAYER), and of the standard contract (standard '0') for the fare items the
 * contract leaves out; a discount contract's rates (FMS_FARE_A_DISCOUNT, in percent) apply to them.
 * A rate applies when its io_type, ct_status and fare_area, where set, equal the container's, and
 * its condition equals the container size or, holding $V{..}, evaluates to true. The amount is
 * fare_value times the quantity, or the value_desc formula; variables: $V{VALUE} $V{QTY} $V{SIZE}
 * $V{TYPE} $V{STATUS} $V{IO} $V{AREA}. The fares of a document are computed anew while none of them
 * is billed (status '2' and above).
 */
public class FareComputer {

    private Logger myLog = MyLogger.getLogger("org.hanyu.ctms.fms");

    /** Fares of a vehicle company for the request reqNo. */
    public void doComputeCV(String reqNo, String vCompany, String sysId) throws UserException {
        Connection conn = null;
        try {
            conn = DBTools.getConnection();
            conn.setAutoCommit(false);
            List items = query(conn, "SELECT E.req_no voucher_no,E.container_no,E.bl_no||';' bl_no,NULL manifest_no,E.c_fare,"
                + "SUBSTR(E.req_type,1,1) io,NVL(NULLIF(E.ct_in_status,'N'),E.ct_out_status) status,E.fare_area area,C.ct_size sz,C.ct_type tp,"
                + "SYSDATE fare_date,(SELECT MIN(company_id) FROM GEN_COMPANY WHERE chn_name=?) payer_id "
                + "FROM YMS_EQUIPMENT_RECEIPT E LEFT JOIN GEN_CONTAINER C ON C.container_no=E.container_no WHERE E.req_no=?",
                new Object[] {vCompany, reqNo});
            String table = !items.isEmpty() && "1".equals(((Map) items.get(0)).get("c_fare")) ? "FMS_FARE_RECORD_CUSTOMER" : "FMS_FARE_RECORD";
            compute(conn, table, reqNo, items, vCompany, "CV", null, sysId, "0");
            conn.commit();
        } catch (UserException ue) {
            throw ue;
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        } finally {
            try {
                if (conn != null) {
                    conn.rollback();
                    conn.setAutoCommit(true);
                    conn.close();
                }
            } catch (Exception e) {
                myLog.log(LogLevel.WARNING, "Connection Close Exception!");
            }
        }
    }

    /** Fares of a manifest's voucher, computed on the caller's connection. */
    public void computeFaresByManifest(Connection conn, String voucherNo, String userId, String sysId, String flag) throws UserException {
        computeManifest(conn, "FMS_FARE_RECORD", "M.company_id", voucherNo, userId, sysId, flag);
    }

    /** Fares of a manifest's voucher for the customer side. */
    public void computeFaresByManifest_for_CS(Connection conn, String voucherNo, String userId, String sysId, String flag) throws UserException {
        computeManifest(conn, "FMS_FARE_RECORD_CUSTOMER", "B.company_id", voucherNo, userId, sysId, flag);
    }

    private void computeManifest(Connection conn, String table, String payerCol, String voucherNo, String userId, String sysId, String flag) throws UserException {
        try {
            List items = query(conn, "SELECT M.manifest_no voucher_no,T.container_no,B.bl_no||';' bl_no,M.manifest_no,SUBSTR(M.manifest_type,1,1) io,"
                + "NVL(B.dt_type,'F') status,NULL area,C.ct_size sz,C.ct_type tp,NVL(M.ar_date,M.st_date) fare_date," + payerCol + " payer_id,P.chn_name payer "
                + "FROM BMS_MANIFEST_HD M JOIN BMS_BILL_LADING B ON B.manifest_no=M.manifest_no JOIN BMS_BL_CONTAINERS_DT T ON T.bl_no=B.bl_no "
                + "LEFT JOIN GEN_CONTAINER C ON C.container_no=T.container_no LEFT JOIN GEN_COMPANY P ON P.company_id=" + payerCol
                + " WHERE M.manifest_no=? ORDER BY T.container_no", new Object[] {voucherNo});
            compute(conn, table, voucherNo, items, null, "M", userId, sysId, flag);
        } catch (UserException ue) {
            throw ue;
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
    }

    private void compute(Connection conn, String table, String voucherNo, List items, String payer, String opaType,
            String userId, String sysId, String status) throws Exception {
        if (!query(conn, "SELECT 1 FROM " + table + " WHERE voucher_no=? AND status>='2'", new Object[] {voucherNo}).isEmpty())
            return;
        update(conn, "DELETE FROM " + table + " WHERE voucher_no=?", new Object[] {voucherNo});
        ExpressionParser parser = new ExpressionParser();
        for (Iterator it = items.iterator(); it.hasNext();) {
            Map item = (Map) it.next();
            String payerName = payer != null ? payer : (String) item.get("payer");
            for (Iterator r = rates(conn, item.get("payer_id"), opaType).iterator(); r.hasNext();) {
                Map rate = (Map) r.next();
                if (!same(rate, "io_type", item, "io") || !same(rate, "ct_status", item, "status") || !same(rate, "fare_area", item, "area"))
                    continue;
                BigDecimal value = rate.get("fare_value") == null ? BigDecimal.ZERO : (BigDecimal) rate.get("fare_value");
                String cond = str(rate.get("condition"));
                if (cond.indexOf("$V{") >= 0 ? parser.evaluate(vars(cond, item, value)) != 1 : !cond.equals("") && !cond.equals(str(item.get("sz"))))
                    continue;
                String formula = str(rate.get("value_desc"));
                BigDecimal amount = formula.indexOf("$V{") >= 0 ? new BigDecimal(parser.evaluate(vars(formula, item, value))) : value;
                BigDecimal discount = new BigDecimal(str(rate.get("discount")));
                amount = amount.multiply(discount).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                update(conn, "INSERT INTO " + table + " (record_no,voucher_no,container_no,manifest_no,bl_no,payer,fare_cd,contract_no,"
                    + "fare_value,quantity,discount,amount,money_type,fare_date,status,sys_id,reg_user_id) "
                    + "VALUES (TO_CHAR(SEQ_FMS_FARE_RECORD.NEXTVAL),?,?,?,?,?,?,?,?,1,?,?,?,?,?,?,?)",
                    new Object[] {voucherNo, item.get("container_no"), item.get("manifest_no"), item.get("bl_no"), payerName,
                        rate.get("fare_cd"), rate.get("contract_no"), value, discount, amount, rate.get("money_type"),
                        item.get("fare_date"), status, sysId, userId});
            }
        }
    }

    /** The rates of the payer's contract valid today, completed by the standard contract's. */
    private List rates(Connection conn, Object payerId, String opaType) throws Exception {
        String id = payerId == null ? "" : payerId.toString();
        List c = query(conn, "SELECT contract_no FROM FMS_FARE_A_HD WHERE standard<>'0' AND SYSDATE BETWEEN valid_s_date AND valid_e_date "
            + "AND (TO_CHAR(company_id)=? OR contract_no IN (SELECT contract_no FROM FMS_FARE_A_PAYER WHERE payer=? AND status='1')) "
            + "ORDER BY valid_s_date DESC", new Object[] {id, id});
        String own = c.isEmpty() ? "" : (String) ((Map) c.get(0)).get("contract_no");
        return query(conn, "SELECT D.*,NVL(X.discount,100) discount FROM FMS_FARE_A_DT D JOIN FMS_FARE_SETUP S ON S.fare_cd=D.fare_cd "
            + "LEFT JOIN FMS_FARE_A_DISCOUNT X ON X.seq=D.seq AND X.contract_no=? WHERE S.is_valid='1' AND S.opa_type=? AND (D.contract_no=? "
            + "OR D.contract_no IN (SELECT contract_no FROM FMS_FARE_A_HD WHERE standard='0' AND SYSDATE BETWEEN valid_s_date AND valid_e_date) "
            + "AND D.fare_cd NOT IN (SELECT fare_cd FROM FMS_FARE_A_DT WHERE contract_no=?)) ORDER BY D.seq",
            new Object[] {own, opaType, own, own});
    }

    private static boolean same(Map rate, String col, Map item, String key) {
        String v = str(rate.get(col));
        return v.equals("") || v.equals(str(item.get(key)));
    }

    private static String vars(String exp, Map item, BigDecimal value) {
        exp = StringUtil.replaceString(exp, "$V{VALUE}", value.toString());
        exp = StringUtil.replaceString(exp, "$V{QTY}", "1");
        String[][] names = {{"SIZE", "sz"}, {"TYPE", "tp"}, {"STATUS", "status"}, {"IO", "io"}, {"AREA", "area"}};
        for (int i = 0; i < names.length; i++)
            exp = StringUtil.replaceString(exp, "$V{" + names[i][0] + "}", "'" + str(item.get(names[i][1])) + "'");
        return exp;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static List query(Connection conn, String sql, Object[] params) throws Exception {
        PreparedStatement stmt = conn.prepareStatement(sql);
        try {
            for (int i = 0; i < params.length; i++)
                stmt.setObject(i + 1, params[i]);
            ResultSet rst = stmt.executeQuery();
            ResultSetMetaData md = rst.getMetaData();
            List res = new ArrayList();
            while (rst.next()) {
                Map m = new HashMap();
                for (int i = 1; i <= md.getColumnCount(); i++)
                    m.put(md.getColumnLabel(i).toLowerCase(), rst.getObject(i));
                res.add(m);
            }
            return res;
        } finally {
            stmt.close();
        }
    }

    private static void update(Connection conn, String sql, Object[] params) throws Exception {
        PreparedStatement stmt = conn.prepareStatement(sql);
        try {
            for (int i = 0; i < params.length; i++)
                stmt.setObject(i + 1, params[i]);
            stmt.executeUpdate();
        } finally {
            stmt.close();
        }
    }
}
