package com.eltemex.ctms.report;

import com.eltemex.ctms.report.util.ReportUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Reads and writes REPORT_BASE_DATA rows for the seasonal report. Every method logs and then
 * rethrows failures as UserException: SQLException becomes "sql" plus the error code, and any
 * other exception becomes "err001".
 */
public class GetSeasonYearRptBean {

    // Logger object
    private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");

    /**
     * Insert report data of rpt4 
     * @param year
     * @param month
     * @param portId
     * @param d
     * @param type : index appended to the port id and to the TYPE value
     * @throws UserException
     */
    public void insertRpt4(Connection conn, String year, String month, String portId, TransDO d, int type) throws UserException {
    	String sqlStr = null;
        try {
        	String num1 = null;
        	num1 = d.getNum1();
        	// A non-null NUM1 carries a port number, and NUM13 must then be non-null. A NUM13
        	// containing "CTIP" adds "I" and anything else adds "E". For example, "RPT" with NUM1
        	// "110" and NUM13 "CTIPW" becomes "RPTI110", the shape getPortIdData matches with
        	// 'RPTI%'.
        	if (num1 != null){
        		// import ports get an "I" before the port number, export ports an "E"
        		if(d.getNum13().indexOf("CTIP") > -1){
        	 		portId = portId + "I" + num1;
        		}else {
        			portId = portId + "E" + num1;
        		}
        	}else {
        		// Without NUM1 the type index is the suffix, so type 2 gives portId + "2".
        		portId = portId + type;
        	}

            String dataType = "TYPE4-" + type;
        	// A null or empty NUM2 skips the insert silently, with no row and no error.
        	if (d.getNum2()!= null && !d.getNum2().equals("")){
        		// amounts in NUM1, NUM2 and NUM6 are stored multiplied by 100
        		sqlStr = "INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, "
        			+ "NUM8, NUM9, NUM10, NUM11) VALUES("
        			+ "?, ?,"
        			+ " ?, " 
        			+ "?," + " "
        			+ Math.round(Float.parseFloat(d.getNum2())*100) + ", "
        			+ Math.round(Float.parseFloat(d.getNum3())*100) + "," + " "
        			+ StringUtil.toInteger(d.getNum4()) + ", "
        			+ StringUtil.toInteger(d.getNum5()) + "," + " "
        			+ StringUtil.toInteger(d.getNum6()) + ", "
        			+ Math.round(Float.parseFloat(d.getNum7())*100) + "," + " "
        			+ StringUtil.toInteger(d.getNum8()) + ", "
        			+ StringUtil.toInteger(d.getNum9()) + "," + " "
        			+ StringUtil.toInteger(d.getNum10()) + ", "
        			+ StringUtil.toInteger(d.getNum11()) + "," + " "
        			+ StringUtil.toInteger(d.getNum12()) + ")";
        		
        		// Field numbers are one higher than column numbers: getNum2 fills NUM1 and
        		// getNum12 fills NUM11. The readers below shift back the same way. NUM3 and NUM7
        		// must parse as floats, or the insert fails as err001. "12.34" is stored as 1234.
        		PreparedStatement stmt = conn.prepareStatement(sqlStr);
        		stmt.setString(1, year);
        		stmt.setString(2, month);
        		stmt.setString(3, portId);
        		stmt.setString(4, dataType);
        		stmt.executeUpdate();
        		// This runs only after a successful update. The logged text shows year, month,
        		// port id and type as '?' placeholders.
        		myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));        		
        	}

        } catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode() + "\nSQL statement:" + sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }

    }
    
    /**
     * Get total of CT data configured by type
     * @param year
     * @param month : the season, "1" to "4"
     * @return
     * @throws UserException
     */
    public TransDO getTotalOfCtData(Connection conn, String year, String month, String portType, String type) throws UserException {
        String sqlStr = null;
        TransDO d = null;

        try {

        	// MONTH is compared as text, matching the string bound by insertRpt4.
        	sqlStr = "SELECT SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6), SUM(NUM7), "
        	       + "SUM(NUM8), SUM(NUM9), SUM(NUM10), SUM(NUM11) FROM REPORT_BASE_DATA WHERE YEAR = "
        		   + "?" + " AND PORT_ID = " + "?"
        		   + " AND TYPE = " + "?";
        	// Seasons "1" to "4" each cover three months. Null, empty or any other value adds no
        	// month filter, so the whole year is summed.
        	if(month != null && !month.equals(""))
        	{
        		if(month.equals("1"))
        		{
                   sqlStr += " AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')";
        		}
        		else if(month.equals("2"))
        		{
                   sqlStr += " AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')";
        		}
        		else if(month.equals("3"))
        		{
                   sqlStr += " AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')";
        		}
        		else if(month.equals("4"))
        		{
                   sqlStr += " AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')";
        		}
        	}

        	PreparedStatement stmt = conn.prepareStatement(sqlStr);
        	stmt.setString(1, year);
        	stmt.setString(2, portType);
        	stmt.setString(3, type);
        	ResultSet rs = stmt.executeQuery();
        	d = new TransDO();
            // An aggregate without GROUP BY returns exactly one row, so the returned object is
            // never null. With no matching rows the sums are NULL. getFloat then yields 0, so
            // amounts become getZeroNumber("0.0"), while the getString fields stay null.
            while (rs.next()) {
            	//amount sums are stored multiplied by 100
            	d.setNum2(ReportUtil.getZeroNumber(String.valueOf(rs.getFloat(1)/100)));
            	d.setNum3(ReportUtil.getZeroNumber(String.valueOf(rs.getFloat(2)/100)));
            	d.setNum4(rs.getString(3));
            	d.setNum5(rs.getString(4));
            	d.setNum6(rs.getString(5));
            	d.setNum7(ReportUtil.getZeroNumber(String.valueOf(rs.getFloat(6)/100)));
            	d.setNum8(rs.getString(7));
            	d.setNum9(rs.getString(8));
            	d.setNum10(rs.getString(9));
            	d.setNum11(rs.getString(10));
            	d.setNum12(rs.getString(11));
            }
            rs.close();
            stmt.close();
        } catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode() + "\nSQL statement:" + sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
        return d;
    }

    /**
     * Get all port ids of the given type
     * @param year
     * @param month : the season, "1" to "4"
     * @param type
     * @return
     * @throws UserException
     */
    public Vector getPortIdData(Connection conn, String year, String month, String type) throws UserException 
    {
        Vector v = new Vector();
        String sqlStr = null;

        try 
        {
        	sqlStr = "SELECT DISTINCT PORT_ID FROM REPORT_BASE_DATA WHERE YEAR = ?";
        	// Type must be non-null. Any value other than "I", "E" or "TYPE2" leaves only the year
        	// and season filters, so every port id is returned.
        	if(type.equals("I"))
        	{
        		sqlStr += " AND PORT_ID LIKE 'RPTI%' AND TYPE LIKE 'TYPE4-%'";
        	}
        	else if(type.equals("E"))
        	{
        		sqlStr += " AND PORT_ID LIKE 'RPTE%' AND TYPE LIKE 'TYPE4-%'";
        	}
        	else if(type.equals("TYPE2"))
        	{
        		sqlStr += " AND TYPE LIKE 'TYPE2-%' AND PORT_ID LIKE 'RPT%'";
        	}
        	if(month != null && !month.equals(""))
        	{
        		if(month.equals("1"))
        		{
        			sqlStr += " AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')";
        		}
        		else if(month.equals("2"))
        		{
        			sqlStr += " AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')";
        		}
        		else if(month.equals("3"))
        		{
        			sqlStr += " AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')";
        		}
        		else if(month.equals("4"))
        		{
        			sqlStr += " AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')";
        		}
        	}

            PreparedStatement stmt = conn.prepareStatement(sqlStr);
            stmt.setString(1, year);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
            	v.addElement(rs.getString(1));
            }
            rs.close();
            stmt.close();
        } catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode() + "\nSQL statement:" + sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
        return v;
    }
    
    /**
     * Get CT data by port id in the type
     * @param year
     * @param month : the season, "1" to "4"
     * @param type
     * @return
     * @throws UserException
     */
    public Vector getCtData(Connection conn, String year, String month, Vector portIdV, String type) throws UserException {
        Vector v = new Vector();
        String sqlStr = null;
        try {

            // TYPE LIKE 'TYPE4-%' adds up the rows of every type index for the port.
            sqlStr = "SELECT SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6), SUM(NUM7), "
         	       + "SUM(NUM8), SUM(NUM9), SUM(NUM10), SUM(NUM11) FROM REPORT_BASE_DATA WHERE YEAR = "
         		   + "?" + " AND TYPE LIKE 'TYPE4-%'"
         		   + " AND PORT_ID = " + "?";
            if(month != null && !month.equals(""))
            {
            	if(month.equals("1"))
            	{
            		sqlStr += " AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')";
            	}
            	else if(month.equals("2"))
            	{
            		sqlStr += " AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')";
            	}
            	else if(month.equals("3"))
            	{
            		sqlStr += " AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')";
            	}
            	else if(month.equals("4"))
            	{
            		sqlStr += " AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')";
            	}
            }
        	// One statement serves every port, and both parameters are rebound on each pass.
        	PreparedStatement stmt = conn.prepareStatement(sqlStr);
            Iterator it = portIdV.iterator();
            while(it.hasNext()) {
                String portId = (String)it.next();
                stmt.setString(1, year);
                stmt.setString(2, portId);

            	ResultSet rs = stmt.executeQuery();
            	TransDO d = new TransDO();
            	// This drops the four-character prefix, so "RPTI110" becomes "110". An id shorter
            	// than four characters fails the whole call as err001.
            	d.setNum1(portId.substring(4));
                // The aggregate always returns a row, so each input port id yields one element, in
                // input order.
                if (rs.next()) {
                	d.setNum2(ReportUtil.getZeroNumber(String.valueOf(rs.getFloat(1)/100)));
                	d.setNum3(ReportUtil.getZeroNumber(String.valueOf(rs.getFloat(2)/100)));
                	d.setNum4(rs.getString(3));
                	d.setNum5(rs.getString(4));
                	d.setNum6(rs.getString(5));
                	d.setNum7(ReportUtil.getZeroNumber(String.valueOf(rs.getFloat(6)/100)));
                	d.setNum8(rs.getString(7));
                	d.setNum9(rs.getString(8));
                	d.setNum10(rs.getString(9));
                	d.setNum11(rs.getString(10));
                	d.setNum12(rs.getString(11));
                	// insertRpt4 looks for "CTIP" to rebuild the "I" prefix, so any type other
                	// than "I" is written back as export. Ports "110" and "121" end in W and all
                	// others in N.
                	if(type.equals("I")){
                		if(portId.substring(4).equals("110") || portId.substring(4).equals("121")){
                			d.setNum13("CTIPW");
                		}else {
                			d.setNum13("CTIPN");
                		}
                	}else {
                		if(portId.substring(4).equals("110") || portId.substring(4).equals("121")){
                			d.setNum13("CTEPW");
                		}else {
                			d.setNum13("CTEPN");
                		}
                	}

                    v.addElement(d);
                }
                rs.close();
            }
            stmt.close();
        } catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode() + "\nSQL statement:" + sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
        return v;
    }
}
