/*
 * Hands out sequential, zero-padded codes per prefix from the GEN_CODE_SEQ table. The
 * connection-taking getPK locks the prefix row, increments or creates its counter, and formats the
 * new value to a fixed width. The two-argument getPK wraps it with its own pooled connection and
 * closes that connection afterwards.
 */
package com.eltemex.gen.codeseq;

import com.eltemex.util.UserException;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * 流水号获取处理
 * 返回的号码由系统自动根据当前最大号码获取,且系统自动更新当前表的最大号码.
 * 要保证不发生重复,必须将该操作做为1个事务处理,由调用它的处理来处理,它本身不做提交处理.
 */
public class CodeSeqUtil {

	/**
	 * 数据库连接关闭之前,获取1个主键
	 * @param prex	流水号前缀
	 * @param seqL	流水号长度
	 * @param conn	当前数据库连接实例
	 * @param myLog	日志记录实例
	 * @return		主键值
	 * @throws		UserException
	 */
	public static String getPK(String prex, int seqL, Connection conn, Logger myLog) throws UserException {
		String res = null;
		String sqlStr = null;
		PreparedStatement stmt = null;
		try {
			// FOR UPDATE holds a row lock on this prefix until the caller's transaction ends, so
			// two callers on the same prefix cannot read the same current value.
			sqlStr = "SELECT CUR_SEQVAL FROM GEN_CODE_SEQ WHERE PRE_CD=? FOR UPDATE";
			stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1, prex);
			ResultSet rst = stmt.executeQuery();
			// A prefix with no row yet starts at 1, and the insert branch stores 1 as its current
			// value.
			int seq = 1;
			if (rst.next()) {
				seq = rst.getInt(1)+ 1;
				stmt.close();
				sqlStr = "UPDATE GEN_CODE_SEQ SET CUR_SEQVAL=?,LAST_DATE=SYSDATE WHERE PRE_CD=?";
				myLog.log(LogLevel.INFO, sqlStr);
				stmt = conn.prepareStatement(sqlStr);
				stmt.setInt(1, seq);
				stmt.setString(2, prex);
				stmt.executeUpdate();
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			} else {
				stmt.close();
				sqlStr = "INSERT INTO GEN_CODE_SEQ(PRE_CD,CUR_SEQVAL,REG_DATE) VALUES(?,1,SYSDATE)";
				myLog.log(LogLevel.INFO, sqlStr);
				stmt = conn.prepareStatement(sqlStr);
				stmt.setString(1, prex);
				stmt.executeUpdate();
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}
			stmt.close();
			//转换成流水号返回
			StringBuffer sb = new StringBuffer();
			// Fills from the rightmost position: each pass writes the last decimal digit of seq,
			// then divides by 10 (unit stays 1), and once seq reaches 0 the remaining left
			// positions become '0'. Example: seq 123 with seqL 5 gives "00123"; seq 12345 with
			// seqL 3 keeps only the low digits, "345".
			sb.setLength(seqL);
			int unit = 1;
			while(seqL > 0) {
				if (seq == 0) {
					sb.setCharAt(seqL - 1, '0');
				} else {
					sb.setCharAt(seqL - 1, new StringBuffer("" + seq % 10).toString().charAt(0));
					seq = seq/(unit*10);
				}
				seqL--;
			}
			res = sb.toString();
			return res;
		} catch(SQLException sqlEx) {
			String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			// Callers receive only "sql" followed by the database error code; the message and SQL
			// text go to the log.
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		} catch(Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			e.printStackTrace();
			throw new UserException("exp100", e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException closeEx) {
					myLog.log(LogLevel.WARNING, closeEx.toString());
				}
			}
		}
	}

	/**
	 * 新的数据库连接池获取新的流水号
	 * @param prex	流水号前缀
	 * @param seqL	流水号长度
	 * @return		主键值
	 * @throws		UserException
	 */
	public static String getPK(String prex, int seqL) throws UserException {
		Connection conn = null;
		try {
			conn = DBTools.getConnection();
			// The anonymous JDK logger is used because no caller logger exists in this overload.
			return getPK(prex, seqL, conn, Logger.getAnonymousLogger());
		} catch (UserException ue) {
			throw ue;
		} finally {
			try {
				if (conn != null) {
					// Under the JDBC contract, if the pooled connection was in manual-commit mode,
					// turning auto-commit back on commits the counter update before the connection
					// is closed.
					conn.setAutoCommit(true);
					conn.close();
				}
			} catch (Exception ex) {
				MyLogger.SysLog(LogLevel.SEVERE,
					   new StringBuffer("com.eltemex.gen.codeseq.CodeSeqUtil ")
					   .append("connection close Exception:")
					   .append(ex.getMessage())
					   .toString());
			}
		}
	}
	

}
