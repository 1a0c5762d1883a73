/*
 * Maintains a container yard's layout in the database: zones and their block, line and tier counts
 * in YMS_YARD_SETUP, one row per cy column in YMS_CY_NO, named colour matches in YMS_CY_MATCH, and
 * plot shapes read from YMS_YARD_PLOT. Every public method takes its own connection from DBBean,
 * builds the SQL text, reads or writes, and closes the connection in finally, so calls share
 * nothing but the logger. saveZone and delZone turn auto-commit off, so their statements commit or
 * roll back together, and they switch it back on before closing. saveCyMatch returns a match
 * number that updateCyMatchs can then assign to a set of cys. SQL failures are logged with the
 * statement text and rethrown as UserException "sql" plus the vendor error code; any other failure
 * becomes "err001".
 */
package com.eltemex.ctms.yms.cy;

import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

public class YardSetBean
{
    /**
     * A single logger serves every method, for start and finish traces, the SQL write log and
     * error messages.
     */
    private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.yms.cy");

    // doubles single quotes so a value can sit inside an SQL string literal
    private static String escapeQuotes(String value)
    {
        // Used where a value is pasted between quotes by hand, mostly in LIKE prefixes; for
        // example O'K becomes O''K, and null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Add a new zone, or change an old zone's information
     * @param d - zone information
     * @throws UserException if the operation fails
     */
    public void saveZone(YmsYardZoneDO d) 
        throws UserException
    {
        myLog.log(LogLevel.FINER,"YardSetBean saveZone method Start...");
        Connection conn = null;
        String sqlStr = null;
        // Collects every queued statement, each ending in ';'. It is never executed itself; it
        // only feeds the SQL log after the batch succeeds and the error message when the batch
        // fails.
        StringBuffer tmpStr = new StringBuffer();
        try {
            conn = DBBean.getConnection();
            // Auto-commit is off so that the setup row change and all the cy inserts and deletes
            // queued below land as one unit or not at all.
            conn.setAutoCommit(false);
            // The same Statement runs the lookup query and then carries the batch, so nothing it
            // queues runs until executeBatch.
            Statement stmt = conn.createStatement();
            sqlStr = new StringBuffer("SELECT * FROM YMS_YARD_SETUP ")
                .append("WHERE zone_no=").append(StringUtil.toSQLchar(d.getZoneNo())).toString();
            // Only the first row is read, and whether it exists decides between the update path
            // and the new-zone path.
            ResultSet rst = stmt.executeQuery(sqlStr);

            int oBlock, oLine;
            String tmpCy;
            if (rst.next()) {   //if the zone already exists
                // The old block and line counts are read before the UPDATE is queued, because the
                // branches below compare them with the new counts.
                oBlock = rst.getInt("block_num");
                oLine = rst.getInt("line_num");
                //update the zone information
                sqlStr = "UPDATE YMS_YARD_SETUP set zone_desc=";
                sqlStr += StringUtil.toSQLchar(d.getZoneDesc()) + ",block_num=";
                sqlStr += d.getBlockNum() + ",line_num=";
                sqlStr += d.getLineNum() + ",tier_num=";
                sqlStr += d.getTierNum() + " WHERE zone_no=";
                sqlStr += StringUtil.toSQLchar(d.getZoneNo());
                tmpStr.append(sqlStr + ";");
                // Only queued here; it runs first in the batch, ahead of the cy changes that
                // follow.
                stmt.addBatch(sqlStr);

                // Four cases follow, from comparing old and new block and line counts. The tier
                // count is only stored and never creates cy rows.
                if (oBlock < d.getBlockNum().intValue()) {   //if the block is added
                    // More blocks, same or fewer lines: first trim the lines in the existing
                    // columns, then add the new columns.
                    if (oLine >= d.getLineNum().intValue()) { //if lines do not increase
                        //delete cys beyond the new line count
                        sqlStr = new StringBuffer("DELETE YMS_CY_NO WHERE ")
                            .append("cy_no like '").append(escapeQuotes(d.getZoneNo())).toString();
                        sqlStr += "%' AND " + YmsCyNo.getLineSQLExp("cy_no") + " > ";
                        sqlStr += d.getLineNum();
                        tmpStr.append(sqlStr + ";");
                        stmt.addBatch(sqlStr);
                        //add block columns
                        sqlStr = "INSERT INTO YMS_CY_NO(cy_no,match_no) VALUES('";

                        for (int i=oBlock*2+1;i<=d.getBlockNum().intValue()*2-1;i+=2) {
                            for (int j=1;j<100 && j<=d.getLineNum().intValue();j++) {
                                // The composed number goes inside a quoted literal, so its quotes
                                // are doubled first; the fourth argument is always 0 in this
                                // method.
                                tmpCy = escapeQuotes(YmsCyNo.composeCyNo(d.getZoneNo(),i,j,0));
                                tmpStr.append(sqlStr + tmpCy + "',0);");
                                // Every cy created by saveZone starts with match_no 0.
                                stmt.addBatch(sqlStr + tmpCy + "',0)");
                            }
                        }
                    } else {    //if line increases
                        //add new lines to old columns
                        sqlStr = "INSERT INTO YMS_CY_NO(cy_no,match_no) VALUES('";
                        for (int i=1;i<=oBlock*2-1;i+=2) {
                            for (int j=oLine+1;j<100 && j<=d.getLineNum().intValue();j++) {
                                tmpCy = escapeQuotes(YmsCyNo.composeCyNo(d.getZoneNo(),i,j,0));
                                tmpStr.append(sqlStr + tmpCy + "',0);");
                                stmt.addBatch(sqlStr + tmpCy + "',0)");
                            }
                        }

                        //add block columns
                        for (int i=oBlock*2+1;i<=d.getBlockNum().intValue()*2-1;i+=2) {
                            for (int j=1;j<100 && j<=d.getLineNum().intValue();j++) {
                                tmpCy = escapeQuotes(YmsCyNo.composeCyNo(d.getZoneNo(),i,j,0));
                                tmpStr.append(sqlStr + tmpCy + "',0);");
                                stmt.addBatch(sqlStr + tmpCy + "',0)");
                            }
                        }
                    }
                } else {    //if no block is added
                    // Same or fewer blocks, same or fewer lines: one DELETE is enough. When both
                    // counts are unchanged it matches nothing, and only the UPDATE takes effect.
                    if (oLine >= d.getLineNum().intValue()) {   //if lines do not increase
                        //delete all the cys beyond the new blocks or lines
                        sqlStr = new StringBuffer("DELETE YMS_CY_NO ")
                            .append("WHERE cy_no like '").append(escapeQuotes(d.getZoneNo())).toString();
                        // A row goes if its column is past 2*newBlock-1 or its line is past the
                        // new count. With 2 blocks and 3 lines, columns above 3 or lines above 3
                        // are deleted.
                        sqlStr += "%' AND (" + YmsCyNo.getBlockSQLExp("cy_no") + " > ";
                        sqlStr += d.getBlockNum().intValue()*2-1;
                        sqlStr += " OR " + YmsCyNo.getLineSQLExp("cy_no") + " > ";
                        sqlStr += d.getLineNum() + ")";
                        tmpStr.append(sqlStr + ";");
                        stmt.addBatch(sqlStr);
                    } else {    //if line increases
                        //delete cys beyond the new block count
                        sqlStr = new StringBuffer("DELETE YMS_CY_NO WHERE ")
                            .append("cy_no like '").append(escapeQuotes(d.getZoneNo())).toString();
                        // Only columns are trimmed here, because the line count grows and no
                        // existing line falls out of range.
                        sqlStr += "%' AND " + YmsCyNo.getBlockSQLExp("cy_no") + " > ";
                        sqlStr += d.getBlockNum().intValue()*2-1;
                        tmpStr.append(sqlStr + ";");
                        stmt.addBatch(sqlStr);
                        //add more line cys
                        sqlStr = "INSERT INTO YMS_CY_NO(cy_no,match_no) VALUES('";
                        int beginLine = oLine + 1;
                        for (int i=beginLine;i<100 && i<=d.getLineNum().intValue();i++) {
                            for (int j=1;j<100 && j<=d.getBlockNum().intValue()*2-1;j+=2) {
                                // The loop variables are swapped against the other loops, so the
                                // column j is still passed as the second argument and the line i
                                // as the third.
                                tmpCy = escapeQuotes(YmsCyNo.composeCyNo(d.getZoneNo(),j,i,0));
                                tmpStr.append(sqlStr + tmpCy + "',0);");
                                stmt.addBatch(sqlStr + tmpCy + "',0)");
                            }
                        }
                    }
                }
            } else {    //if the zone is new
                sqlStr = "INSERT INTO YMS_YARD_SETUP(zone_no,zone_desc,";
                sqlStr += "block_num,line_num,tier_num,status) VALUES(";
                sqlStr += StringUtil.toSQLchar(d.getZoneNo()) + ",";
                sqlStr += StringUtil.toSQLchar(d.getZoneDesc()) + ",";
                sqlStr += d.getBlockNum() + ",";
                sqlStr += d.getLineNum() + ",";
                // A new zone is always stored with status 'Y'.
                sqlStr += d.getTierNum() + ",'Y')";
                tmpStr.append(sqlStr + ";");
                stmt.addBatch(sqlStr);

                //Add the cys
                sqlStr = "INSERT INTO YMS_CY_NO(cy_no,match_no) VALUES('";
                for (int i=1;i<100 && i<=d.getBlockNum().intValue()*2-1;i+=2) {
                    for (int j=1;j<100 && j<=d.getLineNum().intValue();j++) {
                        tmpCy = escapeQuotes(YmsCyNo.composeCyNo(d.getZoneNo(),i,j,0));
                        tmpStr.append(sqlStr + tmpCy + "',0);");
                        stmt.addBatch(sqlStr + tmpCy + "',0)");
                    }
                }
            }
            
            //execute the sql batch
            stmt.executeBatch();
            // The write log is only written after the whole batch has succeeded.
            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY  \n" + tmpStr.toString()));
            stmt.close();
            
            conn.commit();
        } catch (SQLException sqlEx) {
            // Rollback discards whatever part of the batch already ran. If getConnection itself
            // failed, conn is null, and the failing rollback is only logged, so the UserException
            // below still reaches the caller.
            try {
                conn.rollback();
            } catch (Exception ex) {
                myLog.log(LogLevel.WARNING, "Connection RollBack Exception!");
            }
            // The message carries every queued statement, because the failing one cannot be told
            // apart inside a batch.
            String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
            errMsg += "\nSQL statement:" + tmpStr;
            myLog.log(LogLevel.INFO, errMsg);
            // The caller gets only the code, such as sql942; the message and statements go to the
            // log.
            throw new UserException("sql" + sqlEx.getErrorCode());
        } catch (Exception e) {
            try {
                conn.rollback();
            } catch (Exception ex) {
                myLog.log(LogLevel.WARNING, "Connection RollBack Exception!");
            }
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001",e);
        } finally {
            if (conn!=null) {
                try {
                    // Auto-commit was turned off at the start, so it is switched back on before
                    // the connection is closed.
                    conn.setAutoCommit(true);
                    conn.close();
                } catch (Exception e) {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER,"YardSetBean saveZone method Finish.");
        }
    }

    /**
     * delete a zone information
     * @param zoneNo: the zone number
     * @throws UserException if the zone still holds containers or the operation fails
     */
    public void delZone(String zoneNo)
        throws UserException
    {
        myLog.log(LogLevel.FINER,"YardSetBean delZone method Start...");
        Connection conn = null;
        String sqlStr = null;
        try {
            conn = DBBean.getConnection();
            Statement stmt = conn.createStatement();

            // Any current container whose cy_no begins with the zone number blocks the deletion.
            sqlStr = new StringBuffer("SELECT * FROM YMS_CONTAINER_CURRENT")
                .append(" WHERE cy_no like '").append(escapeQuotes(zoneNo)).append("%'").toString();
            ResultSet rst = stmt.executeQuery(sqlStr);

            if (rst.next()) {
                // This is thrown before auto-commit is changed or any row is deleted, so there is
                // nothing to roll back.
                throw new UserException("err018");
            }

            // Only the two deletes run inside the transaction; the container check above does not.
            conn.setAutoCommit(false);
            //delete the cys
            sqlStr = new StringBuffer("DELETE YMS_CY_NO WHERE CY_NO like '")
                .append(escapeQuotes(zoneNo)).append("%'").toString();
            stmt.executeUpdate(sqlStr);
            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
            //delete the zone information
            sqlStr = new StringBuffer("DELETE YMS_YARD_SETUP ")
                .append("WHERE ZONE_NO=").append(StringUtil.toSQLchar(zoneNo)).toString();
            stmt.executeUpdate(sqlStr);
            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
            stmt.close();
            
            conn.commit();
        } catch (UserException usrEx) {
            throw usrEx;
        } catch (SQLException sqlEx) {
            try {
                conn.rollback();
            } catch (Exception ex) {
                myLog.log(LogLevel.WARNING, "Connection RollBack Exception!");
            }
            String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
            errMsg += "\nSQL statement:" + sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqlEx.getErrorCode());
        } catch (Exception e) {
            try {
                conn.rollback();
            } catch (Exception ex) {
                myLog.log(LogLevel.WARNING, "Connection RollBack Exception!");
            }
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001",e);
        } finally {
            if (conn!=null) {
                try {
                    // This runs even when the method left at the container check, where
                    // auto-commit had not been changed yet.
                    conn.setAutoCommit(true);
                    conn.close();
                } catch (Exception e) {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER,"YardSetBean delZone method Finish.");
        }
    }

    /**
     * get all the zones in the yard
     * @return a collection of zones' information
     * @throws UserException if the operation fails
     */
    public Collection getZones()
        throws UserException
    {
        myLog.log(LogLevel.FINER,"YardSetBean getZones method Start...");
        Connection conn = null;
        String sqlStr = null;
        // An empty setup table gives an empty Vector, never null.
        Vector v = new Vector();

        try {
            conn = DBBean.getConnection();
            Statement stmt = conn.createStatement();

            sqlStr = "SELECT * FROM YMS_YARD_SETUP ORDER BY ZONE_NO";

            ResultSet rst = stmt.executeQuery(sqlStr);
            while (rst.next()) {
                YmsYardZoneDO d = new YmsYardZoneDO();
                d.setZoneNo(rst.getString("zone_no"));
                d.setZoneDesc(rst.getString("zone_desc"));
                // getInt returns 0 for an SQL NULL, so a missing count shows up as 0 rather than
                // null.
                d.setBlockNum(new Integer(rst.getInt("block_num")));
                d.setLineNum(new Integer(rst.getInt("line_num")));
                d.setTierNum(new Integer(rst.getInt("tier_num")));
                v.addElement(d);
            }
            stmt.close();
            // The return happens inside try, and finally still closes the connection afterwards.
            return v;
        } catch (SQLException sqlEx) {
            String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
            errMsg += "\nSQL statement:" + sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqlEx.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001",e);
        } finally {
            if (conn!=null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER,"YardSetBean getZones method Finish.");
        }
    }

    /**
     * get the yard plots, optionally filtered by the "zone_no" prefix in hs
     * @return a vector of yard plots
     * @throws UserException if the operation fails
     */
    public Vector getYardPlots(Hashtable hs)
        throws UserException
    {
        myLog.log(LogLevel.FINER,"YardSetBean getYardPlots method Start...");
        Connection conn = null;
        String sqlStr = null;
        Vector v = new Vector();

        try {
            conn = DBBean.getConnection();
            Statement stmt = conn.createStatement();

            sqlStr = "SELECT * FROM YMS_YARD_PLOT";
            // A null map or a map without a "zone_no" key returns every plot. Otherwise the value
            // is a prefix, so "A" matches every zone_no that starts with A. A value that is not a
            // String fails the cast and becomes err001.
            if (hs !=null) {
                String t = (String)hs.get("zone_no");
                if (t!=null)
                    sqlStr += " WHERE zone_no LIKE '" + escapeQuotes(t) + "%'";
            }
            sqlStr += " ORDER BY ZONE_NO";

            ResultSet rst = stmt.executeQuery(sqlStr);
            while (rst.next()) {
                YmsYardPlotDO d = new YmsYardPlotDO();
                d.setZoneNo(rst.getString("zone_no"));
                d.setShape(rst.getString("shape"));
                d.setCoordinates(rst.getString("coordinates"));
                // seq_id is read as a string, whatever its column type.
                d.setSeqId(rst.getString("seq_id"));
                v.addElement(d);
            }
            stmt.close();
            return v;
        } catch (SQLException sqlEx) {
            String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
            errMsg += "\nSQL statement:" + sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqlEx.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001",e);
        } finally {
            if (conn!=null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER,"YardSetBean getYardPlots method Finish.");
        }
    }

    /**
     * get the spectial zone information
     * @param zoneNo - zone number
     * @return a zone object
     * @throws UserException if the operation fails
     */
    public YmsYardZoneDO getZoneInfo(String zoneNo)
        throws UserException
    {
        myLog.log(LogLevel.FINER,"YardSetBean getZoneInfo method Start...");
        Connection conn = null;
        String sqlStr = null;
        // It stays null when no row matches, so an unknown zone number gives the caller null, not
        // an exception.
        YmsYardZoneDO d = null;
        try {
            conn = DBBean.getConnection();
            Statement stmt = conn.createStatement();
            sqlStr = "SELECT * FROM YMS_YARD_SETUP ";
            sqlStr += "WHERE ZONE_NO=" + StringUtil.toSQLchar(zoneNo);
            ResultSet rst = stmt.executeQuery(sqlStr);
            // Only the first matching row is used.
            if (rst.next()) { //if the zone exists
                d = new YmsYardZoneDO();
                d.setZoneNo(rst.getString("zone_no"));
                d.setZoneDesc(rst.getString("zone_desc"));
                d.setBlockNum(new Integer(rst.getInt("block_num")));
                d.setLineNum(new Integer(rst.getInt("line_num")));
                d.setTierNum(new Integer(rst.getInt("tier_num")));
            }
            stmt.close();
            return d;
        } catch (SQLException sqlEx) {
            String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
            errMsg += "\nSQL statement:" + sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqlEx.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001",e);
        } finally {
            if (conn!=null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER,"YardSetBean getZoneInfo method Finish.");
        }
    }

    /**
     * get all the cy columns under a zone
     * @param zoneNo - zone number
     * @return a collection of cy columns' information
     * @throws UserException if the operation fails
     */
    public Collection getCysByZone(String zoneNo)
        throws UserException
    {
        myLog.log(LogLevel.FINER,"YardSetBean getCysByZone method Start...");
        Connection conn = null;
        String sqlStr = null;
        Vector v = new Vector();

        try {
            conn = DBBean.getConnection();
            Statement stmt = conn.createStatement();

            // This is an inner join, so a cy whose match_no has no row in YMS_CY_MATCH is left
            // out. That includes the match_no 0 rows created by saveZone unless a match row 0
            // exists.
            sqlStr = "SELECT C.cy_no,M.* FROM YMS_CY_NO C,YMS_CY_MATCH M WHERE ";
            sqlStr += " C.match_no=M.match_no AND c.cy_no like '"+escapeQuotes(zoneNo)+"%' order by ";
            // Rows come highest line first, and within a line in ascending column order.
            sqlStr += YmsCyNo.getLineSQLExp("cy_no") + " DESC,";
            sqlStr += YmsCyNo.getBlockSQLExp("cy_no") + " ASC";

            ResultSet rst = stmt.executeQuery(sqlStr);

            while (rst.next()) {
                YmsCyMatchDO d = new YmsCyMatchDO();
                d.setCyNo(rst.getString("cy_no"));
                d.setMatchNo(rst.getString("match_no"));
                d.setMatchStr(rst.getString("match_str"));
                d.setColor(rst.getString("color"));
                v.addElement(d);
            }
            stmt.close();
            return v;
        } catch (SQLException sqlEx) {
            String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
            errMsg += "\nSQL statement:" + sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqlEx.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001",e);
        } finally {
            if (conn!=null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER,"YardSetBean getCysByZone method Finish.");
        }
    }

    /**
     * add a new cy match or update an exsiting match
     * @param d - a new cy match object
     * @return the match number
     * @throws UserException if the operation fails
     */
    public String saveCyMatch(YmsCyMatchDO d)
        throws UserException
    {
        myLog.log(LogLevel.FINER,"YardSetBean saveCyMatch method Start...");
        Connection conn = null;
        String sqlStr = null;
        try {
            conn = DBBean.getConnection();

            Statement stmt = conn.createStatement();
            // The update is keyed on match_str, so every match row with that string gets the new
            // colour.
            sqlStr = "UPDATE YMS_CY_MATCH set color=";
            sqlStr += StringUtil.toSQLchar(d.getColor());
            sqlStr += " WHERE match_str = ";
            sqlStr += StringUtil.toSQLchar(d.getMatchStr());
            //if no match with this matchStr exists, insert a new one
            if (stmt.executeUpdate(sqlStr) == 0) {
                sqlStr = "INSERT INTO YMS_CY_MATCH(match_no,match_str,";
                sqlStr += "color) VALUES(SEQ_YMS_CY_MATCH.nextVal,";
                sqlStr += StringUtil.toSQLchar(d.getMatchStr())+",";
                sqlStr += StringUtil.toSQLchar(d.getColor())+")";
                stmt.executeUpdate(sqlStr);
            }
            // Only the last write is logged, which is either the UPDATE or the INSERT.
            myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

            // The match number is re-read by match_str in both branches, because the INSERT does
            // not return the sequence value.
            sqlStr = "SELECT match_no FROM YMS_CY_MATCH";
            sqlStr += " WHERE match_str = "+StringUtil.toSQLchar(d.getMatchStr());

            ResultSet rst = stmt.executeQuery(sqlStr);
            if (rst.next()) {
                // The passed object is changed in place. If no row is found, whatever match number
                // it already held is returned.
                d.setMatchNo(rst.getString(1));
            }
            stmt.close();
            return d.getMatchNo();
        } catch (SQLException sqlEx) {
            String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
            errMsg += "\nSQL statement:" + sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqlEx.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001",e);
        } finally {
            if (conn!=null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER,"YardSetBean saveCyMatch method Finish.");
        }
    }

    /**
     * update a group of cys' color
     * @param cyNos: cy numbers list
     * @param matchNo: match number
     * @throws UserException if the operation fails
     */
    public void updateCyMatchs(String[] cyNos, String matchNo)
        throws UserException
    {
        myLog.log(LogLevel.FINER,"YardSetBean updateCyMatchs method Start...");
        Connection conn = null;
        StringBuffer sqlStr = new StringBuffer();
        try {
            conn = DBBean.getConnection();

            sqlStr.append("UPDATE YMS_CY_NO SET match_no=?");
            sqlStr.append(" WHERE cy_no in (");

            // One placeholder per cy number, so three cys give "in (?,?,?)". An empty array leaves
            // the text ending in "in ()", and a null array throws here and becomes err001.
            for (int i=0;i<cyNos.length;i++) {
                sqlStr.append(i == 0 ? "?" : ",?");
            }
            sqlStr.append(")");

            PreparedStatement stmt = conn.prepareStatement(sqlStr.toString());
            // Parameter 1 is the match number, and the cys fill positions i+2; with three cys
            // those are 2, 3 and 4.
            stmt.setString(1, matchNo);
            for (int i=0;i<cyNos.length;i++) {
                stmt.setString(i + 2, cyNos[i]);
            }

            // The updated row count is ignored, so a cy number with no row simply changes nothing.
            stmt.executeUpdate();
            // The logged text shows the placeholders, not the bound values.
            myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr.toString()));

            stmt.close();
        } catch (SQLException sqlEx) {
            String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
            errMsg += "\nSQL statement:" + sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqlEx.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001",e);
        } finally {
            if (conn!=null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER,"YardSetBean updateCyMatchs method Finish.");
        }
    }
    
    
    /**
     * get the invalid cy spots under a zone, for each tier of the zone
     * @param zoneNo - zone number
     * @return a collection of invalid cy spots information
     * @throws UserException if the operation fails
     */
    public Collection getCysInvalidByZone(String zoneNo)
            throws UserException
        {
            myLog.log(LogLevel.FINER,"YardSetBean getCysByZone method Start...");
            Connection conn = null;
            String sqlStr = null;
            Vector v = new Vector();

            try {
                conn = DBBean.getConnection();
                // A scrollable result is needed because the same rows are rewound and read again
                // once per tier.
                Statement stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

                sqlStr = "SELECT C.cy_no,M.* FROM YMS_CY_NO C,YMS_CY_MATCH M WHERE ";
                // Only cys whose match string starts with N are returned.
                sqlStr += " C.match_no=M.match_no AND c.cy_no like '"+escapeQuotes(zoneNo)+"%' and M.match_str like 'N%' order by ";
                sqlStr += YmsCyNo.getLineSQLExp("cy_no") + " DESC,";
                sqlStr += YmsCyNo.getBlockSQLExp("cy_no") + " ASC";//返回所有的箱位无效的CY_NO右侧两边位

                ResultSet rst = stmt.executeQuery(sqlStr);
                // sqlStr is reused from here on, so a later failure logs this tier query rather
                // than the cy query.
                sqlStr = "select tier_num from yms_yard_setup where zone_no='"+escapeQuotes(zoneNo)+"'";
                Statement stmt0 = conn.createStatement();
                ResultSet rst0 = stmt0.executeQuery(sqlStr);
                int tier_num = 0;
                // If several rows come back the last one wins; if none do, tier_num stays 0, the
                // loop below never runs, and the result is empty.
                while(rst0.next()){
                    // The column is parsed from its string form, so a null or non-numeric value
                    // throws NumberFormatException and becomes err001.
                    tier_num = Integer.parseInt(rst0.getString("tier_num"));
                }
                // Tiers run from the highest down to 1, and each cy row is repeated once per tier
                // with the tier number appended. With tier 3 and rows X and Y the order is X3, Y3,
                // X2, Y2, X1, Y1.
                for(int i=tier_num;i>0;i--){
                    // first() is false on an empty result, which skips that tier; beforeFirst then
                    // rewinds so next() starts again at the first row.
                    if(rst.first()){
                        rst.beforeFirst();
                        while(rst.next()){
                            YmsCyMatchDO d = new YmsCyMatchDO();
                            d.setCyNo(rst.getString("cy_no")+i);
                            d.setMatchNo(rst.getString("match_no"));
                            d.setMatchStr(rst.getString("match_str"));
                            d.setColor(rst.getString("color"));
                            v.addElement(d);
                            // Each composed number is also printed to standard output, apart from
                            // the logger.
                            System.out.println(rst.getString("cy_no")+i);
                        }
                    }
                }
                
                stmt0.close();
                stmt.close();
                return v;
            } catch (SQLException sqlEx) {
                String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
                errMsg += "\nSQL statement:" + sqlStr;
                myLog.log(LogLevel.INFO, errMsg);
                throw new UserException("sql" + sqlEx.getErrorCode());
            } catch (Exception e) {
                myLog.log(LogLevel.WARNING, e.toString());
                throw new UserException("err001",e);
            } finally {
                if (conn!=null) {
                    try {
                        conn.close();
                    } catch (Exception e) {
                        myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                    }
                }
                myLog.log(LogLevel.FINER,"YardSetBean getCysByZone method Finish.");
            }
        }
}
