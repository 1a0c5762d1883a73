package com.eltemex.ctms.bms.manifest;

import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Vector;
import java.util.logging.Logger;

public class BmsManifestBean {

    private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.manifest");

    /**
     * 修改残损记录中日期范围内的相关箱号信息
     */
    public void checkDamageCtInfo(Connection conn, String newCt, String oldCt,
                                  String arDate, String stDate) throws UserException {

        try {
            Statement stmt = conn.createStatement();
            String sqlStr = "SELECT DISTINCT SEQ_ID FROM YMS_CONTAINER_DAMAGED_HD ";
            sqlStr += "WHERE CONTAINER_NO = " + StringUtil.toSQLchar(oldCt)
                    + " AND TRUNC(REG_TIME) >= TO_DATE(" + StringUtil.toSQLchar(arDate)
                    + ", '" + "YYYY-MM-DD" + "')";
            if (stDate != null && !stDate.equals("")) {
                sqlStr += " AND TRUNC(REG_TIME) <= TO_DATE(" + StringUtil.toSQLchar(stDate)
                        + ", '" + "YYYY-MM-DD" + "')";
            }
            ResultSet rs = stmt.executeQuery(sqlStr);
            while (rs.next()) {
                String seq = rs.getString(1);
                sqlStr = "UPDATE YMS_CONTAINER_DAMAGED_HD SET CONTAINER_NO = "
                        + StringUtil.toSQLchar(newCt)
                        + " WHERE SEQ_ID = " + StringUtil.toInteger(seq)
                        + " AND CONTAINER_NO = " + StringUtil.toSQLchar(oldCt);
                Statement stmt1 = conn.createStatement();
                stmt1.executeUpdate(sqlStr);
                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
                stmt1.close();
            }
            rs.close();
            stmt.close();
        } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            throw new UserException("err001", ex);
        }

    }

    /**
     * 修改转租上下箱明细表的相关的箱号信息
     */
    public void checkSubtenancyCtInfo(Connection conn, String newCt, String oldCt,
                                      String arDate, String stDate) throws UserException {

        try {
            Statement stmt = conn.createStatement();
            String sqlStr = "SELECT DISTINCT S.REQ_NO FROM YMS_SUBTENANCY_REQ S, YMS_SUBTENANCY_CONTAINER_DT C";
            sqlStr += " WHERE C.CONTAINER_NO = " + StringUtil.toSQLchar(oldCt)
                    + " AND TRUNC(S.SUBTENANCY_DATE) >= TO_DATE(" + StringUtil.toSQLchar(arDate)
                    + ", '" + "YYYY-MM-DD" + "')";
            if (stDate != null && !stDate.equals("")) {
                sqlStr += " AND TRUNC(S.SUBTENANCY_DATE) <= TO_DATE(" + StringUtil.toSQLchar(stDate)
                        + ", '" + "YYYY-MM-DD" + "')";
            }
            ResultSet rs = stmt.executeQuery(sqlStr);
            while (rs.next()) {
                String seq = rs.getString(1);
                sqlStr = "UPDATE YMS_SUBTENANCY_CONTAINER_DT SET CONTAINER_NO = "
                        + StringUtil.toSQLchar(newCt)
                        + " WHERE REQ_NO = " + StringUtil.toSQLchar(seq)
                        + " AND CONTAINER_NO = " + StringUtil.toSQLchar(oldCt);
                Statement stmt1 = conn.createStatement();
                stmt1.executeUpdate(sqlStr);
                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
                stmt1.close();
            }
            rs.close();
            stmt.close();
        } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            throw new UserException("err001", ex);
        }

    }

    /**
     * 修改堆场箱的历史动态,把对应进场作业下原箱号的记录改为新箱号
     */
    public void checkHistoryCtInfo(Connection conn, String newCt, String oldCt,
                                   String ipManifestNo) throws UserException {

        try {
            Statement stmt = conn.createStatement();

            String sqlStr = "SELECT DISTINCT O.REQ_NO FROM YMS_OPERATE_REQ O, YMS_OPERATE_CONTAINER C";
            sqlStr += " WHERE C.CONTAINER_NO = " + StringUtil.toSQLchar(oldCt)
                    + " AND O.VOUCHER_NO = " + StringUtil.toSQLchar(ipManifestNo);
            sqlStr += " AND C.REQ_NO = O.REQ_NO";
            ResultSet rs = stmt.executeQuery(sqlStr);
            String oldHistoryReqNo = null;
            if (rs.next()) {
                oldHistoryReqNo = rs.getString(1);
            } else {
                // 找不到作业时，从未出场的设备交接单中查找
                sqlStr = "SELECT O.req_no FROM yms_operate_req O,yms_equipment_receipt E,";
                sqlStr += "bms_bill_lading B,bms_bl_containers_dt D ";
                sqlStr += "WHERE O.voucher_no=E.req_no AND E.ct_out_status='N' AND E.bl_no=B.bl_no ";
                sqlStr += "AND B.bl_no=D.bl_no AND E.container_no=D.container_no ";
                sqlStr += "AND D.container_no=" + StringUtil.toSQLchar(oldCt);
                rs = stmt.executeQuery(sqlStr);
                if (rs.next()) {
                    oldHistoryReqNo = rs.getString(1);
                }
            }
            if (oldHistoryReqNo != null) {
                sqlStr = "UPDATE YMS_CONTAINER_HISTORY SET CONTAINER_NO = "
                        + StringUtil.toSQLchar(newCt)
                        + " WHERE IN_OPA_NO = " + StringUtil.toSQLchar(oldHistoryReqNo)
                        + " AND CONTAINER_NO = " + StringUtil.toSQLchar(oldCt);
                Statement stmt1 = conn.createStatement();
                stmt1.executeUpdate(sqlStr);
                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
                stmt1.close();
            }
            rs.close();
            stmt.close();
        } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            throw new UserException("err001", ex);
        }
    }

    /**
     * 删除GEN_CONTAINER中原箱号的垃圾数据,如果被YMS_CONTAINER_HISTORY使用,
     * 就不删了
     */
    public void delectErrorCtInfo(Connection conn, String oldCt) throws UserException {
        try {
            Statement stmt = conn.createStatement();

            String sqlStr = "SELECT DISTINCT CONTAINER_NO FROM YMS_CONTAINER_HISTORY";
            sqlStr += " WHERE CONTAINER_NO = " + StringUtil.toSQLchar(oldCt);
            ResultSet rs = stmt.executeQuery(sqlStr);
            if (!rs.next()) {
                sqlStr = "DELETE GEN_CONTAINER WHERE container_no=" + StringUtil.toSQLchar(oldCt);
                stmt.executeUpdate(sqlStr);
                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
            }
            rs.close();
            stmt.close();
        } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            throw new UserException("err001", ex);
        }
    }

    /**
     * 处理箱动态表，如果原箱号生成箱动态了，就修改成新箱号。
     */
    public void checkCurrentCtInfo(Connection conn, String newCt, String oldCt)
            throws UserException {
        try {
            Statement stmt = conn.createStatement();

            String sqlStr = "SELECT DISTINCT CONTAINER_NO FROM YMS_CONTAINER_CURRENT";
            sqlStr += " WHERE CONTAINER_NO = " + StringUtil.toSQLchar(oldCt);
            ResultSet rs = stmt.executeQuery(sqlStr);
            while (rs.next()) {
                sqlStr = "UPDATE YMS_CONTAINER_CURRENT SET CONTAINER_NO = "
                        + StringUtil.toSQLchar(newCt)
                        + " WHERE CONTAINER_NO = " + StringUtil.toSQLchar(oldCt);
                Statement stmt1 = conn.createStatement();
                stmt1.executeUpdate(sqlStr);
                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
                stmt1.close();
            }
            rs.close();
            stmt.close();
        } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            throw new UserException("err001", ex);
        }
    }

    /**
     * 处理箱移动历史表，修改日期范围内的箱号信息
     */
    public void checkCtMoveHistory(Connection conn, String newCt, String oldCt, String arDate, String stDate) throws UserException {

        try {
            Statement stmt = conn.createStatement();
            String sqlStr = "SELECT DISTINCT SEQ_ID FROM YMS_CT_MOVE_HISTORY ";
            sqlStr += "WHERE CONTAINER_NO = " + StringUtil.toSQLchar(oldCt) + " AND";
            if (stDate != null && !stDate.equals("")) {
                if (stDate != null && !stDate.equals("")) {
                    sqlStr += " (";
                }
            }
            sqlStr += " TRUNC(MOVE_DATE) >= TO_DATE(" + StringUtil.toSQLchar(arDate)
                    + ", '" + "YYYY-MM-DD" + "')";
            if (stDate != null && !stDate.equals("")) {
                sqlStr += " AND TRUNC(MOVE_DATE) <= TO_DATE(" + StringUtil.toSQLchar(stDate)
                        + ", '" + "YYYY-MM-DD" + "'))";
            }
            ResultSet rs = stmt.executeQuery(sqlStr);
            while (rs.next()) {
                String seq = rs.getString(1);
                sqlStr = "UPDATE YMS_CT_MOVE_HISTORY SET CONTAINER_NO = "
                        + StringUtil.toSQLchar(newCt)
                        + " WHERE CONTAINER_NO = " + StringUtil.toSQLchar(oldCt)
                        + " AND SEQ_ID = " + StringUtil.toInteger(seq) + " AND";
                if (stDate != null && !stDate.equals("")) {
                    if (stDate != null && !stDate.equals("")) {
                        sqlStr += " (";
                    }
                }
                sqlStr += " TRUNC(MOVE_DATE) >= TO_DATE(" + StringUtil.toSQLchar(arDate)
                        + ", '" + "YYYY-MM-DD" + "')";
                if (stDate != null && !stDate.equals("")) {
                    sqlStr += " AND TRUNC(MOVE_DATE) <= TO_DATE(" + StringUtil.toSQLchar(stDate)
                            + ", '" + "YYYY-MM-DD" + "'))";
                }
                Statement stmt1 = conn.createStatement();
                stmt1.executeUpdate(sqlStr);
                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
                stmt1.close();
            }
            rs.close();
            stmt.close();

        } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            throw new UserException("err001", ex);
        }

    }

    /**
     * 得到舱单下提单的集装箱列表,每项为"箱号(出现次数)"
     */
    public Collection getManifestCts_ex_All(String pks_ex) throws UserException {
        myLog.log(LogLevel.FINER, "BmsManifestBean getManifestCts method Start...");
        Connection conn = null;
        String sqlStr = null;
        Vector resV = new Vector();

        try {
            if (pks_ex.equalsIgnoreCase("")) {
                return resV;
            }
            conn = DBBean.getConnection();

            sqlStr = "SELECT container_no,count(container_no)";
            sqlStr += " FROM BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D ";
            sqlStr += " WHERE B.bl_no=D.bl_no AND B.manifest_no in " + pks_ex;
            sqlStr += " GROUP BY container_no";
            Statement stmt = conn.createStatement();
            ResultSet rst = stmt.executeQuery(sqlStr);
            while (rst.next()) {
                String tmp = rst.getString(1);
                tmp += "(" + rst.getInt(2) + ")";
                resV.addElement(tmp);
            }

            rst.close();
            stmt.close();

            return resV;
        } catch (SQLException sqlEx) {
            String errMsg = sqlEx.getMessage();
            errMsg += "\nErrCode:" + sqlEx.getErrorCode();
            errMsg += "\nSQL statement:" + sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqlEx.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                    conn = null;
                } catch (Exception e) {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER, "BmsManifestBean getManifestCts method Finish.");
        }
    }

    /**
     * 得到舱单下提单的集装箱列表,每项为"箱号(出现次数)"
     */
    public Collection getManifestCts_in_All(String pks_in) throws UserException {
        myLog.log(LogLevel.FINER, "BmsManifestBean getManifestCts method Start...");
        Connection conn = null;
        String sqlStr = null;
        Vector resV = new Vector();

        try {
            if (pks_in.equalsIgnoreCase("")) {
                return resV;
            }
            conn = DBBean.getConnection();

            sqlStr = "SELECT container_no,count(container_no)";
            sqlStr += " FROM BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D ";
            sqlStr += " WHERE B.bl_no=D.bl_no AND B.manifest_no in " + pks_in;
            sqlStr += " GROUP BY container_no";
            Statement stmt = conn.createStatement();
            ResultSet rst = stmt.executeQuery(sqlStr);
            while (rst.next()) {
                String tmp = rst.getString(1);
                tmp += "(" + rst.getInt(2) + ")";
                resV.addElement(tmp);
            }

            rst.close();
            stmt.close();

            return resV;
        } catch (SQLException sqlEx) {
            String errMsg = sqlEx.getMessage();
            errMsg += "\nErrCode:" + sqlEx.getErrorCode();
            errMsg += "\nSQL statement:" + sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqlEx.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                    conn = null;
                } catch (Exception e) {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER, "BmsManifestBean getManifestCts method Finish.");
        }
    }


}
