package com.eltemex.ctms.report;

import com.eltemex.ctms.report.util.ReportUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Builds and runs SQL for report rows: it inserts a report record,
 * and it reads and totals report data by type and by port.
 */
public class GetRptBean {
    private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");

    /**
     * Insert one row of report 4 into REPORT_BASE_DATA
     * @param conn a DB Connection object
     * @param rptYear Report year
     * @param rptMonth Report month
     * @param d the wrapper object of the row data
     * @param i the row index, used for the type and for rows without a port
     * @throws UserException
     */
    public void insertRpt4(Connection conn, String rptYear,
        String rptMonth, TransDO d, int i) throws UserException {
        String sqlStr = null;

        try {
            String portId = d.getNum1();
            if (portId != null) {
                // NUM13 must be set whenever NUM1 is, because the port prefix depends on it. If
                // NUM13 contains "CTIP" the prefix is RPTI, otherwise RPTE; for example, port 12
                // of a CTIP row becomes "RPTI12". A null NUM13 ends in err001.
                if (d.getNum13().indexOf("CTIP") > -1)
                    portId = "RPTI" + portId;
                else
                    portId = "RPTE" + portId;
            } else {
                // Without a port the row index takes its place, so row 3 gives "RPT3" and type
                // "TYPE4-3".
                portId = "RPT" + i;
            }
            String type = "TYPE4-" + i;

            // Rows without a value in NUM2 are skipped
            if (d.getNum2() != null && !d.getNum2().equals("")) {
                // Values shift one column: NUM2 of d goes into column NUM1, and so on up to NUM12
                // into NUM11. NUM2, NUM3 and NUM7 are scaled by 100 and rounded, so "1.25" becomes
                // 125. An empty or missing NUM3 or NUM7 fails Float.parseFloat and ends in err001.
                sqlStr = new StringBuffer("INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, NUM11) VALUES(")
                    .append(StringUtil.toSQLchar(rptYear)).append(", ")
                    .append(StringUtil.toSQLchar(rptMonth)).append(", ")
                    .append(StringUtil.toSQLchar(portId)).append(", ")
                    .append(StringUtil.toSQLchar(type)).append(", ")
                    .append(Math.round(Float.parseFloat(d.getNum2()) * 100.0F)).append(", ")
                    .append(Math.round(Float.parseFloat(d.getNum3()) * 100.0F)).append(", ")
                    .append(StringUtil.toInteger(d.getNum4())).append(", ")
                    .append(StringUtil.toInteger(d.getNum5())).append(", ")
                    .append(StringUtil.toInteger(d.getNum6())).append(", ")
                    .append(Math.round(Float.parseFloat(d.getNum7()) * 100.0F)).append(", ")
                    .append(StringUtil.toInteger(d.getNum8())).append(", ")
                    .append(StringUtil.toInteger(d.getNum9())).append(", ")
                    .append(StringUtil.toInteger(d.getNum10())).append(", ")
                    .append(StringUtil.toInteger(d.getNum11())).append(", ")
                    .append(StringUtil.toInteger(d.getNum12())).append(")")
                    .toString();
                Statement stmt = conn.createStatement();
                stmt.executeUpdate(sqlStr);
                // Only statements that ran without error are logged.
                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
                stmt.close();
            }
        }
        catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\n" + 
                "ErrCode:" + sqle.getErrorCode() + "\n" + 
                "SQL statement:" + sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            // The message key carries the vendor error code, so code 1 gives "sql1". The
            // SQLException itself is not attached.
            throw new UserException("sql" + sqle.getErrorCode());
        }
        catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            // Any other failure, including number parsing errors, becomes err001 with the cause
            // attached.
            throw new UserException("err001", e);
        }
    }

    /**
     * Get the report data for CT in total
     * @param conn a DB Connection object
     * @param rptYear Report year
     * @param rptMonth Report month
     * @param type the variance type for CT operation
     * @return the wrapper object of output data 
     * @throws UserException
     */
    public TransDO getCtDataByType(Connection conn, String rptYear, 
        String rptMonth, String type) throws UserException {
        String sqlStr = null;
        ResultSet rs;

        try {
            Statement stmt = conn.createStatement();
            // Every branch computes the same nine sums. The first is NUM1 + NUM2 + 2 × (NUM3 to
            // NUM6), and it always equals the second plus the sixth. With NUM1..NUM6 = 1..6 the
            // total is 39, the second is 2+8+12 = 22 and the sixth is 1+6+10 = 17. The LIKE
            // patterns also match IWCTIP and EWCTEP, so CTIP covers IWCTIP plus INCTIP, CTEP
            // covers EWCTEP plus ENCTEP, and CT covers both. A null type ends in err001.
            if (type.equals("CT"))
                sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), SUM(NUM2+(NUM4*2)+(NUM6*2)), SUM(NUM6), SUM(NUM4), SUM(NUM2), SUM(NUM1+(NUM3*2)+(NUM5*2)), SUM(NUM5), SUM(NUM3), SUM(NUM1) FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("(TYPE LIKE '%CTEP%' OR TYPE LIKE '%CTIP%')")
                    .toString();
            else if (type.equals("CTIP"))
                sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), SUM(NUM2+(NUM4*2)+(NUM6*2)), SUM(NUM6), SUM(NUM4), SUM(NUM2), SUM(NUM1+(NUM3*2)+(NUM5*2)), SUM(NUM5), SUM(NUM3), SUM(NUM1) FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("TYPE LIKE '%CTIP%'")
                    .toString();
            else if (type.equals("IWCTIP"))
                sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), SUM(NUM2+(NUM4*2)+(NUM6*2)), SUM(NUM6), SUM(NUM4), SUM(NUM2), SUM(NUM1+(NUM3*2)+(NUM5*2)), SUM(NUM5), SUM(NUM3), SUM(NUM1) FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("TYPE = 'IWCTIP'")
                    .toString();
            else if (type.equals("INCTIP"))
                sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), SUM(NUM2+(NUM4*2)+(NUM6*2)), SUM(NUM6), SUM(NUM4), SUM(NUM2), SUM(NUM1+(NUM3*2)+(NUM5*2)), SUM(NUM5), SUM(NUM3), SUM(NUM1) FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("(TYPE LIKE '%CTIP%' AND TYPE <> 'IWCTIP')")
                    .toString();
            else if (type.equals("CTEP"))
                sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), SUM(NUM2+(NUM4*2)+(NUM6*2)), SUM(NUM6), SUM(NUM4), SUM(NUM2), SUM(NUM1+(NUM3*2)+(NUM5*2)), SUM(NUM5), SUM(NUM3), SUM(NUM1) FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("TYPE LIKE '%CTEP%'")
                    .toString();
            else if (type.equals("EWCTEP"))
                sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), SUM(NUM2+(NUM4*2)+(NUM6*2)), SUM(NUM6), SUM(NUM4), SUM(NUM2), SUM(NUM1+(NUM3*2)+(NUM5*2)), SUM(NUM5), SUM(NUM3), SUM(NUM1) FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("TYPE = 'EWCTEP'")
                    .toString();
            else if (type.equals("ENCTEP"))
                sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), SUM(NUM2+(NUM4*2)+(NUM6*2)), SUM(NUM6), SUM(NUM4), SUM(NUM2), SUM(NUM1+(NUM3*2)+(NUM5*2)), SUM(NUM5), SUM(NUM3), SUM(NUM1) FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("(TYPE LIKE '%CTEP%' AND TYPE <> 'EWCTEP')")
                    .toString();

            rs = stmt.executeQuery(sqlStr);
            TransDO d = new TransDO();
            // SUM without GROUP BY yields one row. When no rows match, every SUM is NULL, so NUM2
            // to NUM10 are set to null. NUM1 is never set here.
            while (rs.next()) {
                d.setNum2(rs.getString(1));
                d.setNum3(rs.getString(2));
                d.setNum4(rs.getString(3));
                d.setNum5(rs.getString(4));
                d.setNum6(rs.getString(5));
                d.setNum7(rs.getString(6));
                d.setNum8(rs.getString(7));
                d.setNum9(rs.getString(8));
                d.setNum10(rs.getString(9));
            }
            rs.close();
            stmt.close();
            
            return d;
        }
        catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\n" + 
                "ErrCode:" + sqle.getErrorCode() + "\n" + 
                "SQL statement:" + sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        }
        catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
    }

    /**
     * Get the report data for CT group by port
     * @param conn a DB Connection object
     * @param rptYear Report year
     * @param rptMonth Report month
     * @param type the variance type for CT operation
     * @return the wrapper object of output data 
     * @throws UserException
     */
    public Vector getCtDataByPort(Connection conn, String rptYear, 
        String rptMonth, String type) throws UserException {
        String sqlStr = null;
        ResultSet rs;
        
        try {
            Statement stmt = conn.createStatement();
            // Each row carries the same nine values as getCtDataByType, unsummed, with PORT_ID
            // first and TYPE last.
            if (type.equals("CTIP"))
                sqlStr = new StringBuffer("SELECT PORT_ID, (NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), (NUM2+(NUM4*2)+(NUM6*2)), NUM6, NUM4, NUM2, (NUM1+(NUM3*2)+(NUM5*2)), NUM5, NUM3, NUM1, TYPE FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("TYPE LIKE '%CTIP%'")
                    .append(" ORDER BY PORT_ID ASC")
                    .toString();
            else if (type.equals("CTEP"))
                sqlStr = new StringBuffer("SELECT PORT_ID, (NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), (NUM2+(NUM4*2)+(NUM6*2)), NUM6, NUM4, NUM2, (NUM1+(NUM3*2)+(NUM5*2)), NUM5, NUM3, NUM1, TYPE FROM REPORT_BASE_DATA WHERE ")
                    .append("YEAR = ").append(StringUtil.toSQLchar(rptYear)).append(" AND ")
                    .append("MONTH = ").append(StringUtil.toSQLchar(rptMonth)).append(" AND ")
                    .append("TYPE LIKE '%CTEP%'")
                    .append(" ORDER BY PORT_ID ASC")
                    .toString();
                            
            rs = stmt.executeQuery(sqlStr);
            Vector v = new Vector();
            String portId = null;
            TransDO d;

            /**
             * Ports 5201 and 5202 are combined into 5200,
             * and rows of the same port are summed into one
             */
            while (rs.next()) {
                // Rows are compared only with the last element of v. The merge therefore relies on
                // ORDER BY PORT_ID placing equal ports, and 5200, 5201 and 5202, next to each
                // other. portId holds "5200" even when the group began at 5201 or 5202, so later
                // rows of either still join it.
                if (portId != null && portId.equals("5200") && 
                    (rs.getString(1).equals("5201") || 
                     rs.getString(1).equals("5202"))) {
                    // The sums go into a new TransDO built from the last element, which then
                    // replaces that element, so v keeps one entry per port.
                    d = new TransDO((TransDO) v.lastElement());
                    d.setNum2(ReportUtil.getZeroNumber(
                        String.valueOf(rs.getFloat(2) + 
                            Float.parseFloat(d.getNum2()))));
                    d.setNum3(ReportUtil.getZeroNumber(
                        String.valueOf(rs.getFloat(3) + 
                            Float.parseFloat(d.getNum3()))));
                    // Integer columns are added with Integer.parseInt on the stored text, so they
                    // must come back as plain integers. A null or decimal value throws
                    // NumberFormatException and ends in err001.
                    d.setNum4(String.valueOf(
                        rs.getInt(4) + Integer.parseInt(d.getNum4())));
                    d.setNum5(String.valueOf(
                        rs.getInt(5) + Integer.parseInt(d.getNum5())));
                    d.setNum6(String.valueOf(
                        rs.getInt(6) + Integer.parseInt(d.getNum6())));
                    d.setNum7(ReportUtil.getZeroNumber(
                        String.valueOf(rs.getFloat(7) + 
                            Float.parseFloat(d.getNum7()))));
                    d.setNum8(String.valueOf(
                        rs.getInt(8) + Integer.parseInt(d.getNum8())));
                    d.setNum9(String.valueOf(
                        rs.getInt(9) + Integer.parseInt(d.getNum9())));
                    d.setNum10(String.valueOf(
                        rs.getInt(10) + Integer.parseInt(d.getNum10())));
                    // After a merge, NUM13 holds the TYPE of the latest row of the group.
                    d.setNum13(rs.getString(11));
                    v.remove(v.size() - 1);
                    v.addElement(d);
                } else if (portId != null && portId.equals(rs.getString(1))) {
                    d = new TransDO((TransDO) v.lastElement());
                    d.setNum2(ReportUtil.getZeroNumber(
                        String.valueOf(rs.getFloat(2) + 
                            Float.parseFloat(d.getNum2()))));
                    d.setNum3(ReportUtil.getZeroNumber(
                        String.valueOf(rs.getFloat(3) + 
                            Float.parseFloat(d.getNum3()))));
                    d.setNum4(String.valueOf(
                        rs.getInt(4) + Integer.parseInt(d.getNum4())));
                    d.setNum5(String.valueOf(
                        rs.getInt(5) + Integer.parseInt(d.getNum5())));
                    d.setNum6(String.valueOf(
                        rs.getInt(6) + Integer.parseInt(d.getNum6())));
                    d.setNum7(ReportUtil.getZeroNumber(
                        String.valueOf(rs.getFloat(7) + 
                            Float.parseFloat(d.getNum7()))));
                    d.setNum8(String.valueOf(
                        rs.getInt(8) + Integer.parseInt(d.getNum8())));
                    d.setNum9(String.valueOf(
                        rs.getInt(9) + Integer.parseInt(d.getNum9())));
                    d.setNum10(String.valueOf(
                        rs.getInt(10) + Integer.parseInt(d.getNum10())));
                    d.setNum13(rs.getString(11));
                    v.remove(v.size() - 1);
                    v.addElement(d);
                } else {
                    d = new TransDO();
                    portId = rs.getString(1);
                    // Any of the three ports starts the combined 5200 group, even when no 5200 row
                    // exists.
                    if (portId.equals("5200") || portId.equals("5201") || 
                        portId.equals("5202")) portId = "5200";
                    // Output layout: NUM1 is the port, NUM2 to NUM10 hold the nine values in query
                    // order, and NUM13 holds the TYPE.
                    d.setNum1(portId);
                    d.setNum2(rs.getString(2));
                    d.setNum3(rs.getString(3));
                    d.setNum4(rs.getString(4));
                    d.setNum5(rs.getString(5));
                    d.setNum6(rs.getString(6));
                    d.setNum7(rs.getString(7));
                    d.setNum8(rs.getString(8));
                    d.setNum9(rs.getString(9));
                    d.setNum10(rs.getString(10));
                    d.setNum13(rs.getString(11));
                    v.addElement(d);
                }
            }
            rs.close();
            stmt.close();

            return v;
        }
        catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\n" + 
                "ErrCode:" + sqle.getErrorCode() + "\n" + 
                "SQL statement:" + sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        }
        catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
    }
}
