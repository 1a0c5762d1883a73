/*
 * Stores and reads container damage records: a header row in YMS_CONTAINER_DAMAGED_HD keyed by
 * SEQ_ID, plus detail rows in YMS_CONTAINER_DAMAGED_DT that carry the same SEQ_ID. Every method
 * takes its own connection from DBBean, builds the SQL text by string concatenation, and closes
 * the connection in its finally block. The write methods turn auto-commit off, so the header, the
 * details and the container status change are committed together. insertNew and updateRecord also
 * copy the damage grade into CT_STATUS of YMS_CONTAINER_CURRENT. SQL errors are logged and
 * rethrown as UserException "sql" plus the vendor code; other failures become "err001".
 */
package com.eltemex.ctms.yms.damaged;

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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Keeps no state between calls other than the logger, so each method stands alone and opens its
 * own connection.
 */
public class YmsCtDamagedBean{

    /**
     * All output goes to the logger named com.eltemex.ctms.bms.proxy: method start and finish at
     * FINER, every executed write statement at WRITESQL, SQL error details at INFO, and close or
     * rollback problems at WARNING.
     */
    private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.proxy");

    /**
     * Saves a new damage record and returns its SEQ_ID. A seqId already set on the dao is used as
     * given. Otherwise a new one is taken from the sequence and set on the dao, so the caller's
     * object holds the key even if a later step fails.
     */
    public Integer insertNew(YmsCtDamagedDO dao) throws UserException{
        myLog.log(LogLevel.FINER, "YmsCtDamagedBean insertNew method Start...");
        Connection conn = null;
        String pk = null;

        try{
            conn = DBBean.getConnection();
            Statement stmt = conn.createStatement();
            String sqlStr = null;

            // 从序列取残损记录的主键
            if(dao.getSeqId() == null){
                // The sequence is read before auto-commit is turned off, and a value drawn from an
                // Oracle sequence is not returned by a rollback, so a failed insert leaves a gap
                // in SEQ_ID numbering.
                sqlStr = "SELECT SEQ_YMS_CONTAINER_DAMAGED.nextval FROM DUAL";
                ResultSet rs = stmt.executeQuery(sqlStr);
                if(rs.next()){
                    // The sequence value is read as text and parsed into an Integer, so a value
                    // beyond the int range would end up in the generic err001 branch.
                    dao.setSeqId(new Integer(rs.getString(1)));
                }
                rs.close();
            }

            // From here on, the header insert, every detail insert and the status update form a
            // single transaction that is committed at the end or rolled back in the SQLException
            // branch.
            conn.setAutoCommit(false);

            // 插入残损主表和明细信息
            sqlStr = "INSERT INTO YMS_CONTAINER_DAMAGED_HD(";
            sqlStr += "SEQ_ID, ";
            sqlStr += "CONTAINER_NO, ";
            sqlStr += "VOUCHER_NO, ";
            sqlStr += "DAMAGED_GRADE, ";
            sqlStr += "REMARKS, ";
            sqlStr += "REPORTER, ";
            sqlStr += "REG_USER_ID, ";
            sqlStr += "REG_TIME";

            sqlStr += ") VALUES(";
            // SEQ_ID is written as a bare number. REG_TIME comes from the database clock
            // (SYSDATE), not from the dao, so any regTime set by the caller is ignored.
            sqlStr += dao.getSeqId() + ", ";
            sqlStr += StringUtil.toSQLchar(dao.getContainerNo()) + ", ";
            sqlStr += StringUtil.toSQLchar(dao.getVoucherNo()) + ", ";
            sqlStr += StringUtil.toSQLchar(dao.getDamagedGrade()) + ", ";
            sqlStr += StringUtil.toSQLchar(dao.getRemarks()) + ", ";
            sqlStr += StringUtil.toSQLchar(dao.getReporter()) + ", ";
            sqlStr += StringUtil.toSQLchar(dao.getRegUserId()) + ", ";
            sqlStr += "SYSDATE";
            sqlStr+=")";
            stmt.executeUpdate(sqlStr);
            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + dao.getRegUserId() + " \n" +sqlStr));

            // Details are optional: a null or empty vector inserts the header alone. Each detail
            // row reuses the header's SEQ_ID, and its own SEQ is converted with
            // StringUtil.toInteger.
            Vector v = dao.getDamagedDtV();
            if(v!=null && v.size()>0){
                Iterator it = v.iterator();
                while(it.hasNext()){
                    YmsCtDamagedDtDO dtDao = (YmsCtDamagedDtDO)it.next();
                    sqlStr = "INSERT INTO YMS_CONTAINER_DAMAGED_DT(";
                    sqlStr += "SEQ_ID, ";
                    sqlStr += "SEQ, ";
                    sqlStr += "DAMAGED_CD, ";
                    sqlStr += "DAMAGED_PLACE, ";
                    sqlStr += "X, ";
                    sqlStr += "Y";

                    sqlStr += ") VALUES(";
                    sqlStr += dao.getSeqId() + ", ";
                    sqlStr += StringUtil.toInteger(dtDao.getSeq()) + ", ";
                    sqlStr += StringUtil.toSQLchar(dtDao.getDamagedCd()) + ", ";
                    sqlStr += StringUtil.toSQLchar(dtDao.getDamagedPlace()) + ", ";
                    sqlStr += dtDao.getX() + ", ";
                    sqlStr += dtDao.getY();
                    sqlStr+=")";
                    stmt.executeUpdate(sqlStr);
                    myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + dao.getRegUserId() + " \n" +sqlStr));
                }
            }

            // 更新箱当前表里的箱状态
			sqlStr = "UPDATE YMS_CONTAINER_CURRENT" +  
					 " SET CT_STATUS = " + StringUtil.toSQLchar(dao.getDamagedGrade())+" "+
					 "WHERE CONTAINER_NO = " + StringUtil.toSQLchar(dao.getContainerNo());
			// Sets the container's current status to the damage grade just recorded. If no
			// YMS_CONTAINER_CURRENT row has this container number, the update touches zero rows
			// and raises no error.
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + dao.getRegUserId()+" \n" + sqlStr));
            
            stmt.close();
            // The commit happens only after every statement has succeeded, so the three tables are
            // never left partly written by this method.
            conn.commit();
            myLog.log(LogLevel.FINER, "YmsCtDamagedBean insertNew method Finish.");
            return dao.getSeqId();
        }catch(SQLException sqle){
            try {
                conn.rollback();
            } catch (Exception e) {
				myLog.log(LogLevel.WARNING, "Connection RollBack Exception!");
            }		            
            String errMsg = sqle.getMessage();
            errMsg += "\nErrCode:"+ sqle.getErrorCode();
            errMsg += "\nSQL statement:"+ sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql"+sqle.getErrorCode());
        }catch(Exception e){
            // Failures that are not SQL errors, such as a bad number format, are logged and
            // wrapped as err001 with the cause attached.
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }finally{
            // Auto-commit is set back to true before close, so the connection is not handed on in
            // manual-commit mode.
            if (conn != null){
            	try{
            		conn.setAutoCommit(true);
					conn.close();
				}catch (Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
            }
        }
    }

    /**
     * Overwrites the header's container number, voucher number, grade and remarks, found by
     * SEQ_ID. REPORTER, REG_USER_ID and REG_TIME keep their stored values. Unlike insertNew, the
     * dao must already carry its SEQ_ID.
     */
    public void updateRecord(YmsCtDamagedDO dao) throws UserException{
        myLog.log(LogLevel.FINER, "YmsCtDamagedBean updateRecord method Start...");
        Connection conn = null;

        try{
            conn = DBBean.getConnection();
            conn.setAutoCommit(false);
            Statement stmt = conn.createStatement();
            String sqlStr = "UPDATE YMS_CONTAINER_DAMAGED_HD SET ";
            sqlStr += "CONTAINER_NO = " + StringUtil.toSQLchar(dao.getContainerNo()) + ", ";
            sqlStr += "VOUCHER_NO = " + StringUtil.toSQLchar(dao.getVoucherNo()) + ", ";
            sqlStr += "DAMAGED_GRADE = " + StringUtil.toSQLchar(dao.getDamagedGrade()) + ", ";
            sqlStr += "REMARKS = " + StringUtil.toSQLchar(dao.getRemarks()) + " ";            
            sqlStr += "WHERE SEQ_ID = " + dao.getSeqId();
            stmt.executeUpdate(sqlStr);
            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + dao.getRegUserId() + " \n" +sqlStr));

            // The detail rows are replaced as a whole: all existing rows for this SEQ_ID are
            // deleted, then the dao's list is inserted again. This happens in the same
            // transaction, so a failed insert also undoes the delete and the old details remain.
            sqlStr = "DELETE YMS_CONTAINER_DAMAGED_DT WHERE SEQ_ID = "+dao.getSeqId();
            stmt.executeUpdate(sqlStr);
            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + dao.getRegUserId() + " \n" +sqlStr));

            Vector v = dao.getDamagedDtV();
            // getDamagedDtV must return a vector here. An empty vector leaves the record with no
            // detail rows.
            if(v.size()>0){
                Iterator it = v.iterator();
                while(it.hasNext()){
                    YmsCtDamagedDtDO dtDao = (YmsCtDamagedDtDO)it.next();
                    sqlStr = "INSERT INTO YMS_CONTAINER_DAMAGED_DT(";
                    sqlStr += "SEQ_ID, ";
                    sqlStr += "SEQ, ";
                    sqlStr += "DAMAGED_CD, ";
                    sqlStr += "DAMAGED_PLACE, ";
                    sqlStr += "X, ";
                    sqlStr += "Y";

                    sqlStr += ") VALUES(";
                    sqlStr += dao.getSeqId() + ", ";
                    sqlStr += StringUtil.toInteger(dtDao.getSeq()) + ", ";
                    sqlStr += StringUtil.toSQLchar(dtDao.getDamagedCd()) + ", ";
                    sqlStr += StringUtil.toSQLchar(dtDao.getDamagedPlace()) + ", ";
                    sqlStr += dtDao.getX() + ", ";
                    sqlStr += dtDao.getY();
                    sqlStr+=")";
                    stmt.executeUpdate(sqlStr);
                    myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + dao.getRegUserId() + " \n" +sqlStr));
                }
            }

            // 更新箱当前表里的箱状态
			sqlStr = "UPDATE YMS_CONTAINER_CURRENT" +  
					 " SET CT_STATUS = " + StringUtil.toSQLchar(dao.getDamagedGrade())+" "+
					 "WHERE CONTAINER_NO = " + StringUtil.toSQLchar(dao.getContainerNo());
			// Only the container number now on the record gets the new status. If the update
			// changed CONTAINER_NO, the previous container's CT_STATUS stays as it was.
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + dao.getRegUserId()+" \n" + sqlStr));

            stmt.close();
            conn.commit();
            myLog.log(LogLevel.FINER, "YmsCtDamagedBean updateRecord method Finish.");
        }catch(SQLException sqle){
            try {
                conn.rollback();
            } catch (Exception e) {
				myLog.log(LogLevel.WARNING, "Connection RollBack Exception!");
            }		            
            String errMsg = sqle.getMessage();
            errMsg += "\nErrCode:"+ sqle.getErrorCode();
            errMsg += "\nSQL statement:"+ sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql"+sqle.getErrorCode());
        }catch(Exception e){
            // Unlike insertNew and deleteRecord, this method also rolls back on exceptions that
            // are not SQL errors, so the detail delete is undone in that case too.
            try {
                conn.rollback();
            } catch (Exception re) {
				myLog.log(LogLevel.WARNING, "Connection RollBack Exception!");
            }
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }finally{
            if (conn != null){
            	try{
            		conn.setAutoCommit(true);
					conn.close();
				}catch (Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
            }
        }
    }

    /**
     * Marks the record removed by setting STATUS to 'R' instead of deleting rows. Detail rows and
     * the container's CT_STATUS are left unchanged, and getRecords can filter on this status. No
     * user is known here, so the logged SQL carries no "BY" prefix.
     */
    public void deleteRecord(Integer seqId) throws UserException{
        myLog.log(LogLevel.FINER, "YmsCtDamagedBean deleteRecord method Start...");
        Connection conn = null;

        try{
            conn = DBBean.getConnection();
            conn.setAutoCommit(false);
            Statement stmt = conn.createStatement();

            String sqlStr = "UPDATE YMS_CONTAINER_DAMAGED_HD SET STATUS = 'R' WHERE SEQ_ID = "+seqId;
            stmt.executeUpdate(sqlStr);
            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

            stmt.close();
            conn.commit();
            myLog.log(LogLevel.FINER, "YmsCtDamagedBean deleteRecord method Finish.");
        }catch(SQLException sqle){
            try {
                conn.rollback();
            } catch (Exception e) {
				myLog.log(LogLevel.WARNING, "Connection RollBack Exception!");
            }		            
            String errMsg = sqle.getMessage();
            errMsg += "\nErrCode:"+ sqle.getErrorCode();
            errMsg += "\nSQL statement:"+ sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql"+sqle.getErrorCode());
        }catch(Exception e){
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }finally{
            if (conn != null){
            	try{
            		conn.setAutoCommit(true);
					conn.close();
				}catch (Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
            }
        }
    }

    /**
     * Searches damage headers using the optional keys in ht and returns the matching DOs, newest
     * SEQ_ID first, followed by one Integer holding the total page count. Each non-empty key adds
     * one condition joined with AND. Single quotes in values are doubled. When nothing matches,
     * inf021 is thrown.
     */
    public Collection getRecords(Hashtable ht) throws UserException{
        myLog.log(LogLevel.FINER, "YmsCtDamagedBean getRecords method Start...");
        Vector v = new Vector();
        Connection conn = null;

        String sql = "";
        String tmp = (String)ht.get("seqId");
        if (tmp != null && !tmp.equals("")){
            // SEQ_ID and container number are substring matches, so seqId "12" also matches 112
            // and 1205. Voucher, grade, reporter and status must match exactly.
            sql += "T1.SEQ_ID LIKE '%"+tmp.replace("'", "''")+"%'";
        }

        tmp = (String)ht.get("containerNo");
        if (tmp != null && !tmp.equals("")){
            sql += (sql.equals("")?"":" AND ");
            sql += "T1.CONTAINER_NO LIKE '%"+tmp.replace("'", "''")+"%'";
        }

        tmp = (String)ht.get("voucherNo");
        if (tmp != null && !tmp.equals("")){
            sql += (sql.equals("")?"":" AND ");
            sql += "T1.VOUCHER_NO = '"+tmp.replace("'", "''")+"'";
        }

        tmp = (String)ht.get("damagedGrade");
        if (tmp != null && !tmp.equals("")){
            sql += (sql.equals("")?"":" AND ");
            sql += "T1.DAMAGED_GRADE = '"+tmp.replace("'", "''")+"'";
        }

        tmp = (String)ht.get("companyId");
        String companyId = tmp;
        if (tmp != null && !tmp.equals("")){
            sql += (sql.equals("")?"":" AND ");
            // Only the first seven characters of companyId are used, as a prefix on GEN_CONTAINER.
            // For example, "ABCDEFG01" becomes COMPANY_ID LIKE 'ABCDEFG%'.
            sql += "T2.COMPANY_ID LIKE '"+tmp.substring(0, 7).replace("'", "''")+"%'";
        }

        tmp = (String)ht.get("reporter");
        if (tmp != null && !tmp.equals("")){
            sql += (sql.equals("")?"":" AND ");
            sql += "T1.REPORTER = '"+tmp.replace("'", "''")+"'";
        }

        tmp = (String)ht.get("status");
        if (tmp != null && !tmp.equals("")){
            sql += (sql.equals("")?"":" AND ");
            sql += "T1.STATUS = '"+tmp.replace("'", "''")+"'";
        }

        tmp = (String)ht.get("regDate1");
        if (tmp != null && !tmp.equals("")){
            sql += (sql.equals("")?"":" AND ");
            // Dates are parsed as YYYY-MM-DD, which gives midnight. regDate1 "2020-05-01"
            // therefore covers that whole day, but the same value as regDate2 keeps only records
            // registered exactly at midnight on that day.
            sql += "T1.REG_TIME >= TO_DATE('"+tmp.replace("'", "''")+"','"+"YYYY-MM-DD"+"')";
        }
		
        tmp = (String)ht.get("regDate2");
        if (tmp != null && !tmp.equals("")){
            sql += (sql.equals("")?"":" AND ");
            sql += "T1.REG_TIME <= TO_DATE('"+tmp.replace("'", "''")+"','"+"YYYY-MM-DD"+"')";
        }

        // The count query reuses the same conditions. It joins GEN_CONTAINER only when companyId
        // is given, because only that filter refers to T2. In that case sql is non-empty, so the
        // WHERE clause already exists for the join condition to be appended.
        String sqlStr = "SELECT DISTINCT COUNT(T1.CONTAINER_NO) FROM YMS_CONTAINER_DAMAGED_HD T1";
        if(companyId!=null && !companyId.equals("")){
            sqlStr += ", GEN_CONTAINER T2";
        }

        if(sql!=null && !sql.equals("")){
            sqlStr += " WHERE "+sql;
        }
        if(companyId!=null && !companyId.equals("")){
            sqlStr += " AND T1.CONTAINER_NO = T2.CONTAINER_NO";
        }

        // The page entry must be present. The value 0 is not a page: it means "return up to 5000
        // rows".
        Integer page = (Integer)ht.get("page");
        int p = 0;
        p = page;

        // 页码为0时最多取5000条，否则每页15条
        if(p==0){
            if(sql.equals("")){
                // ROWNUM is assigned in the outer select, after the inner ORDER BY, so row numbers
                // follow SEQ_ID in descending order. Every data query joins GEN_CONTAINER to
                // supply CT_SIZE and CT_TYPE.
                sql = "SELECT * FROM (SELECT ROWNUM AS ROWIDX, T.* FROM (SELECT DISTINCT T1.*, T2.CT_SIZE, T2.CT_TYPE FROM YMS_CONTAINER_DAMAGED_HD T1, GEN_CONTAINER T2 WHERE T1.CONTAINER_NO = T2.CONTAINER_NO ORDER BY SEQ_ID DESC) T) WHERE ROWIDX > 0 AND ROWIDX <= 5000";
            }else{
                sql = "SELECT * FROM (SELECT ROWNUM AS ROWIDX, T.* FROM (SELECT DISTINCT T1.*, T2.CT_SIZE, T2.CT_TYPE FROM YMS_CONTAINER_DAMAGED_HD T1, GEN_CONTAINER T2 WHERE " + sql + " AND T1.CONTAINER_NO = T2.CONTAINER_NO ORDER BY SEQ_ID DESC) T) WHERE ROWIDX > 0 AND ROWIDX <= "+5000;
            }
        }else{
            if(sql.equals("")){
                // Page p covers the rows numbered (p-1)*15+1 to p*15. For example, p=3 selects
                // ROWIDX 31 to 45.
                sql = "SELECT * FROM (SELECT ROWNUM AS ROWIDX, T.* FROM (SELECT DISTINCT T1.*, T2.CT_SIZE, T2.CT_TYPE FROM YMS_CONTAINER_DAMAGED_HD T1, GEN_CONTAINER T2 WHERE T1.CONTAINER_NO = T2.CONTAINER_NO ORDER BY SEQ_ID DESC) T) WHERE ROWIDX > " + (p-1)*15 + " AND ROWIDX <= " + (p)*15;
            }else{
                sql = "SELECT * FROM (SELECT ROWNUM AS ROWIDX, T.* FROM (SELECT DISTINCT T1.*, T2.CT_SIZE, T2.CT_TYPE FROM YMS_CONTAINER_DAMAGED_HD T1, GEN_CONTAINER T2 WHERE " + sql + " AND T1.CONTAINER_NO = T2.CONTAINER_NO ORDER BY SEQ_ID DESC) T) WHERE ROWIDX > " + (p-1)*15 + " AND ROWIDX <= " + (p)*15;
            }
        }
        
        try{
            conn = DBBean.getConnection();
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);

            while(rs.next()){
                YmsCtDamagedDO dao = new YmsCtDamagedDO();
                dao.setSeqId(new Integer(rs.getString("SEQ_ID")));
                dao.setContainerNo(rs.getString("CONTAINER_NO"));
                dao.setVoucherNo(rs.getString("VOUCHER_NO"));
                dao.setDamagedGrade(rs.getString("DAMAGED_GRADE"));
                dao.setRegTime(rs.getTimestamp("REG_TIME"));
                dao.setRegUserId(rs.getString("REG_USER_ID"));
                dao.setReporter(rs.getString("REPORTER"));
                dao.setRemarks(rs.getString("REMARKS"));
                dao.setCtSize(rs.getString("CT_SIZE"));
                dao.setCtType(rs.getString("CT_TYPE"));
                // STATUS is read here so that callers can see removed ('R') records in search
                // results; getDetail does not copy it.
                dao.setStatus(rs.getString("STATUS"));
                v.add(dao);
            }
            rs.close();
            stmt.close();

            // 总页数，按每页15条向上取整
            Statement stmt1 = conn.createStatement();
            ResultSet rs1 = stmt1.executeQuery(sqlStr);
            String allPage = "0";
            if(rs1.next()){
                int i = rs1.getInt(1);
                // Rounds the row count up to whole pages of 15 by comparing the exact quotient
                // with the truncated one. For 31 rows, m=2.07 and n=2, so n becomes 3. For 30
                // rows, m equals n and the result is 2. For 0 rows, the result is 0.
                float m = (float)i/(float)(15);
                float n = (float)(i/(15));
                if(m>n){
                    n++;
                }
                allPage = String.valueOf((int)n);
            }
            // The page count is always the last element, so callers must take it off before
            // treating the collection as records.
            v.addElement(new Integer(allPage));
            rs1.close();
            stmt1.close();

            // A size of 1 means only the page count was added, so no record matched and inf021 is
            // thrown.
            if(v.size()<=1){
                throw new UserException("inf021");
            }else{
                myLog.log(LogLevel.FINER, "YmsCtDamagedBean getRecords method Finish.");
                return v;
            }
        }catch(UserException ue){
            // Rethrown as is, so the inf021 code is not replaced by err001 in the generic branch.
            throw ue;
        }catch(SQLException sqle){
            String errMsg = sqle.getMessage();
            errMsg += "\nErrCode:"+ sqle.getErrorCode();
            errMsg += "\nSQL statement:"+ sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql"+sqle.getErrorCode());
        }catch(Exception e){
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }finally{
            // Only reads are done here and auto-commit was never changed, so the connection is
            // simply closed.
            if (conn != null){
            	try{
					conn.close();
				}catch (Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
            }
        }
    }
    
    /**
     * Loads one header by SEQ_ID, joined with GEN_CONTAINER for size and type, together with all
     * its detail rows. When nothing matches, an empty DO with null fields is returned instead of
     * an exception. STATUS is not copied.
     */
    public YmsCtDamagedDO getDetail(Integer seqId) throws UserException{
        myLog.log(LogLevel.FINER, "YmsCtDamagedBean getDetail method Start...");
        YmsCtDamagedDO dao = new YmsCtDamagedDO();
        Connection conn = null;

        String sql = "SELECT T1.*, T2.CT_SIZE, T2.CT_TYPE FROM YMS_CONTAINER_DAMAGED_HD T1, GEN_CONTAINER T2 WHERE T1.SEQ_ID = " + seqId + " AND T1.CONTAINER_NO = T2.CONTAINER_NO";
        try{
            conn = DBBean.getConnection();
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);

            // If the join produced several rows, each pass overwrites the DO and reloads its
            // details, so the last row wins.
            while(rs.next()){
                dao.setSeqId(new Integer(rs.getString("SEQ_ID")));
                dao.setContainerNo(rs.getString("CONTAINER_NO"));
                dao.setVoucherNo(rs.getString("VOUCHER_NO"));
                dao.setDamagedGrade(rs.getString("DAMAGED_GRADE"));
                dao.setRegTime(rs.getTimestamp("REG_TIME"));
                dao.setRegUserId(rs.getString("REG_USER_ID"));
                dao.setReporter(rs.getString("REPORTER"));
                dao.setRemarks(rs.getString("REMARKS"));
                dao.setCtSize(rs.getString("CT_SIZE"));
                dao.setCtType(rs.getString("CT_TYPE"));

                Vector v = new Vector();
                sql = "SELECT * FROM YMS_CONTAINER_DAMAGED_DT";
                sql += " WHERE SEQ_ID = "+seqId;
                Statement stmt1 = conn.createStatement();
                ResultSet rs1 = stmt1.executeQuery(sql);
                while(rs1.next()){
                    YmsCtDamagedDtDO ctDao = new YmsCtDamagedDtDO();
                    ctDao.setSeq(rs1.getString("SEQ"));
                    ctDao.setDamagedCd(rs1.getString("DAMAGED_CD"));
                    ctDao.setDamagedPlace(rs1.getString("DAMAGED_PLACE"));
                    // X and Y are read as text and converted with StringUtil.toInteger.
                    ctDao.setX(StringUtil.toInteger(rs1.getString("X")));
                    ctDao.setY(StringUtil.toInteger(rs1.getString("Y")));
                    v.addElement(ctDao);
                }
                rs1.close();
                stmt1.close();
                dao.setDamagedDtV(v);
            }
            rs.close();
            stmt.close();

            myLog.log(LogLevel.FINER, "YmsCtDamagedBean getDetail method Finish.");
            return dao;
        }catch(SQLException sqle){
            String errMsg = sqle.getMessage();
            errMsg += "\nErrCode:"+ sqle.getErrorCode();
            errMsg += "\nSQL statement:"+ sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql"+sqle.getErrorCode());
        }catch(Exception e){
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }finally{
            if (conn != null){
            	try{
					conn.close();
				}catch (Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
            }
        }
    }

    /**
     * Finds the newest record for a container number and/or voucher number. At least one of them
     * must be non-empty, because the built conditions follow WHERE directly.
     */
    public YmsCtDamagedDO getDetail(Hashtable ht) throws UserException{
        myLog.log(LogLevel.FINER, "YmsCtDamagedBean getDetail method Start...");
        YmsCtDamagedDO dao = new YmsCtDamagedDO();
        Connection conn = null;

        String sql = "";
        String tmp = (String)ht.get("containerNo");
        if (tmp != null && !tmp.equals("")){
            sql += "T1.CONTAINER_NO = '"+tmp.replace("'", "''")+"'";
        }

        tmp = (String)ht.get("voucherNo");
        if (tmp != null && !tmp.equals("")){
            sql += (sql.equals("")?"":" AND ");
            sql += "T1.VOUCHER_NO = '"+tmp.replace("'", "''")+"'";
        }

        sql = "SELECT T1.*, T2.CT_SIZE, T2.CT_TYPE FROM YMS_CONTAINER_DAMAGED_HD T1, GEN_CONTAINER T2 WHERE "+sql+" AND T1.CONTAINER_NO = T2.CONTAINER_NO"+" ORDER BY T1.SEQ_ID DESC";
        try{
            conn = DBBean.getConnection();
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);

            // 只取最新的一条记录
            if(rs.next()){
                dao.setSeqId(new Integer(rs.getString("SEQ_ID")));
                dao.setContainerNo(rs.getString("CONTAINER_NO"));
                dao.setVoucherNo(rs.getString("VOUCHER_NO"));
                dao.setDamagedGrade(rs.getString("DAMAGED_GRADE"));
                dao.setRegTime(rs.getTimestamp("REG_TIME"));
                dao.setRegUserId(rs.getString("REG_USER_ID"));
                dao.setReporter(rs.getString("REPORTER"));
                dao.setRemarks(rs.getString("REMARKS"));
                dao.setCtSize(rs.getString("CT_SIZE"));
                dao.setCtType(rs.getString("CT_TYPE"));

                Vector v = new Vector();
                sql = "SELECT * FROM YMS_CONTAINER_DAMAGED_DT";
                // Details are fetched by the SEQ_ID of the row found, not by the search keys.
                sql += " WHERE SEQ_ID = "+dao.getSeqId();
                Statement stmt1 = conn.createStatement();
                ResultSet rs1 = stmt1.executeQuery(sql);
                while(rs1.next()){
                    YmsCtDamagedDtDO ctDao = new YmsCtDamagedDtDO();
                    ctDao.setSeq(rs1.getString("SEQ"));
                    ctDao.setDamagedCd(rs1.getString("DAMAGED_CD"));
                    ctDao.setDamagedPlace(rs1.getString("DAMAGED_PLACE"));
                    ctDao.setX(StringUtil.toInteger(rs1.getString("X")));
                    ctDao.setY(StringUtil.toInteger(rs1.getString("Y")));
                    v.addElement(ctDao);
                }
                rs1.close();
                stmt1.close();
                dao.setDamagedDtV(v);
            }
            rs.close();
            stmt.close();

            myLog.log(LogLevel.FINER, "YmsCtDamagedBean getDetail method Finish.");
            return dao;
        }catch(SQLException sqle){
            String errMsg = sqle.getMessage();
            errMsg += "\nErrCode:"+ sqle.getErrorCode();
            errMsg += "\nSQL statement:"+ sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql"+sqle.getErrorCode());
        }catch(Exception e){
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }finally{
            if (conn != null){
            	try{
					conn.close();
				}catch (Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
            }
        }
    }

    /**
     * Returns DAMAGED_GRADE for the given container number and voucher number, or null when no
     * header matches. Records marked 'R' are not excluded. With several matches there is no ORDER
     * BY, so which row's grade is returned is up to the database.
     */
    public String checkDamaged(String containerNo, String voucherNo) throws UserException{
        myLog.log(LogLevel.FINER, "YmsCtDamagedBean checkDamaged method Start...");
        Connection conn = null;
        String damagedGrade = null;

        String sql = "SELECT DAMAGED_GRADE FROM YMS_CONTAINER_DAMAGED_HD WHERE CONTAINER_NO = "+StringUtil.toSQLchar(containerNo) +" AND VOUCHER_NO = " +StringUtil.toSQLchar(voucherNo);
        try{
            conn = DBBean.getConnection();
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(sql);

            if(rs.next()){
                damagedGrade = rs.getString("DAMAGED_GRADE");
            }
            rs.close();
            stmt.close();

            myLog.log(LogLevel.FINER, "YmsCtDamagedBean checkDamaged method Start...");
            return damagedGrade;
        }catch(SQLException sqle){
            String errMsg = sqle.getMessage();
            errMsg += "\nErrCode:"+ sqle.getErrorCode();
            errMsg += "\nSQL statement:"+ sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql"+sqle.getErrorCode());
        }catch(Exception e){
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }finally{
            if (conn != null){
            	try{
					conn.close();
				}catch (Exception e){
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
            }
        }
    }
}
