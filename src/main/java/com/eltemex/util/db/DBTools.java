/*
 * Runs SQL against data sources looked up through JNDI, copying query results into DBSets objects
 * or writing DBSets rows back as INSERT, UPDATE and DELETE statements. Each public call opens its
 * own connection through getConnection or getConnection_smas and closes it in a finally block.
 * Read methods run a query and hand the ResultSet to getDBSets(ResultSet), which copies every row
 * before the connection closes; paging methods wrap the query in ROWNUM bounds sized by
 * PAGE_ROWNUM, and getCounts and getPages size the whole result. Write methods build the column
 * part of the statement once, then rebuild the value part for each row as literal SQL text chosen
 * by each field's dataType. SQLExceptions from query and write methods are logged and rethrown as
 * a UserException whose code is "sql" followed by the vendor error code.
 */
package com.eltemex.util.db;

import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DBTools {
	/**
	 * Page size shared by getPageSets, getOrderPageSets and getPages, so row windows and page
	 * counts always agree; page n covers rows (n-1)*15+1 through n*15.
	 */
	public static final int PAGE_ROWNUM = 15; //每页显示多少条记录
	/**
	 * Public and not final, so callers can point later lookups at another JNDI name; each
	 * connection request reads the current value.
	 */
	public static String JNDI_DATASOURCE="java:comp/env/jdbc/ctmsDS";
	public static String JNDI_SMAS_DATASOURCE="java:comp/env/jdbc/smasDS";
	
	/**
	 * Looks up the DataSource on every call rather than caching it, so a changed JNDI_DATASOURCE
	 * takes effect on the next request. Any failure, whether in the naming lookup, the cast or the
	 * connection, is logged and turned into UserException "err120". The caller owns the returned
	 * connection and must close it.
	 */
	public static Connection getConnection() throws UserException{
		Connection conn=null;
		try{
			Context ctx = new InitialContext( );
	        DataSource ds = (DataSource) ctx.lookup( JNDI_DATASOURCE);
	        conn=ds.getConnection();
	        return conn;
		}catch(Exception nEx){
			nEx.printStackTrace();
			MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("can not get connection:").append(nEx.getMessage()).toString());
			throw new UserException("err120");
		}
	}

	/**
	 * Copies the whole result into memory: field definitions come from the metadata first, then
	 * each row becomes a new record whose values are set by column name. The cursor is read to its
	 * end but left open; closing it is the caller's job.
	 */
	public static DBSets getDBSets(ResultSet rst) throws UserException{
		try{
			DBSets dSet=new DBSets();
			ResultSetMetaData rmd=rst.getMetaData();
			int len;
			for(int i=1;i<=rmd.getColumnCount();i++){
				len=0;
				// If getPrecision throws NumberFormatException, the field is still added, with
				// length 0.
				try{
					len=rmd.getPrecision(i);
				}catch(NumberFormatException e){}
				// DataType.getDataType receives the JDBC type code and the column scale together,
				// so the same JDBC numeric type can map to different DBSets types depending on its
				// scale.
				dSet.addField(rmd.getColumnName(i),DataType.getDataType(rmd.getColumnType(i),rmd.getScale(i)),len);
			}
			// With no rows the loop never runs, and the result holds only the field definitions.
			while(rst.next()){
				dSet.newRecord();
				for(int i=1;i<=rmd.getColumnCount();i++){
					dSet.setValue(rmd.getColumnName(i),rst.getObject(i));
				}
			}
			return dSet;
		}catch (SQLException sqlEx){
			String errMsg=new StringBuffer(String.valueOf(sqlEx.getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode()).toString();
			errMsg=new StringBuffer(errMsg).append("\nSQL statement:").append(sqlEx.getSQLState()).toString();
			MyLogger.SysLog(LogLevel.WARNING,errMsg);
			sqlEx.printStackTrace();
			// The error code is carried in the exception text, e.g. vendor code 942 becomes
			// UserException "sql942".
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		}
	}

	/**
	 * Runs sqlStr as given and returns every row. The finally block closes the connection only
	 * after getDBSets has finished reading, because the return value is computed before finally
	 * runs.
	 */
	public static DBSets getDBSets(String user,String sqlStr) throws UserException {
		Connection conn =null;
		try{
			conn=getConnection();
			Statement stmt=conn.createStatement();
			ResultSet rst=stmt.executeQuery(sqlStr);
			return getDBSets(rst);
		}catch (UserException nEx){
			throw nEx;			
		}catch (SQLException sqlEx){
			String errMsg=new StringBuffer(String.valueOf(sqlEx.getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode()).toString();
			errMsg=new StringBuffer(errMsg).append("\nSQL statement:").append(sqlStr).toString();
			MyLogger.SysLog(LogLevel.WARNING,errMsg);
			sqlEx.printStackTrace();
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		}finally{
			try{
				if (conn!=null) conn.close();
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools close conn Exception:").append(ex.getMessage()).toString());
			}
		}
	}

	/**
	 * Turns the query into a window of one page by dropping its first seven characters and
	 * splicing in ROWNUM. The input must therefore begin with exactly "SELECT " followed by the
	 * column list. Example, page 2: "SELECT a FROM t" becomes "SELECT * FROM (SELECT ROWNUM AS
	 * ROWIDX,a FROM t) WHERE ROWIDX > 15 AND ROWIDX <= 30". ROWNUM is numbered at the same level
	 * as the original query here, so any ORDER BY in it is applied after numbering.
	 */
	public static DBSets getPageSets(String user,String sqlStr,int page) throws UserException {
		Connection conn =null;
		try{
			// Page 1 gives the bounds > 0 and <= 15. Page 0 or a negative page yields an upper
			// bound of 0 or less, so no rows come back.
			sqlStr=new StringBuffer("SELECT * FROM (SELECT ROWNUM AS ROWIDX,")
						.append(sqlStr.substring(7))
						.append(") WHERE ROWIDX > ")
						.append((page-1)*PAGE_ROWNUM)
						.append(" AND ROWIDX <= ")
						.append(page*PAGE_ROWNUM).toString();
						
			conn=getConnection();
			Statement stmt=conn.createStatement();
			ResultSet rst=stmt.executeQuery(sqlStr);
			return getDBSets(rst);
		}catch (UserException nEx){
			throw nEx;			
		}catch (SQLException sqlEx){
			String errMsg=new StringBuffer(String.valueOf(sqlEx.getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode()).toString();
			errMsg=new StringBuffer(errMsg).append("\nSQL statement:").append(sqlStr).toString();
			MyLogger.SysLog(LogLevel.WARNING,errMsg);
			sqlEx.printStackTrace();
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		}finally{
			try{
				if (conn!=null) conn.close();
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools close conn Exception:").append(ex.getMessage()).toString());
			}
		}
	}
	//排序分页查询
	public static DBSets getOrderPageSets(String user,String sqlStr,int page) throws UserException {
		// Wraps the whole query as inline view T before numbering it, so ROWNUM follows the order
		// the inner query already produced; this lets queries with ORDER BY page correctly. The
		// input is used unchanged, so it needs no fixed prefix. Example, page 3: the bounds are
		// ROWIDX > 30 AND ROWIDX <= 45. The result carries an extra ROWIDX column ahead of the
		// query's own columns.
		Connection conn =null;
		try{
			sqlStr=new StringBuffer("SELECT * FROM (SELECT ROWNUM AS ROWIDX,T.* FROM (")
						.append(sqlStr)
						.append(") T) WHERE ROWIDX > ")
						.append((page-1)*PAGE_ROWNUM)
						.append(" AND ROWIDX <= ")
						.append(page*PAGE_ROWNUM).toString();
						
			conn=getConnection();
			Statement stmt=conn.createStatement();
			ResultSet rst=stmt.executeQuery(sqlStr);
			return getDBSets(rst);
		}catch (UserException nEx){
			throw nEx;			
		}catch (SQLException sqlEx){
			String errMsg=new StringBuffer(String.valueOf(sqlEx.getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode()).toString();
			errMsg=new StringBuffer(errMsg).append("\nSQL statement:").append(sqlStr).toString();
			MyLogger.SysLog(LogLevel.WARNING,errMsg);
			sqlEx.printStackTrace();
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		}finally{
			try{
				if (conn!=null) conn.close();
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools close conn Exception:").append(ex.getMessage()).toString());
			}
		}
	}

	// the first FROM as a whole word, in any case
	private static final Pattern FROM_WORD=Pattern.compile("\\bFROM\\b",Pattern.CASE_INSENSITIVE);

	/**
	 * Counts the rows a query would return by keeping everything from its first whole-word FROM
	 * onward. Example: "SELECT a,b FROM t WHERE x=1" becomes "SELECT COUNT(*) FROM (SELECT 1 FROM
	 * t WHERE x=1) T". Because the match is a whole word in any case, a column such as FROMDATE or
	 * lowercase "from" is handled as expected.
	 */
	public static int getCounts(String sqlStr) throws UserException {
		Connection conn =null;
		try{
			Matcher from=FROM_WORD.matcher(sqlStr);
			from.find();
			// Replacing the select list with the constant 1 keeps the row count the same while
			// sparing the database from evaluating the original columns.
			sqlStr=new StringBuffer("SELECT COUNT(*) FROM (SELECT 1 ").append(sqlStr.substring(from.start())).append(") T").toString();
			conn=getConnection();
			Statement stmt=conn.createStatement();
			ResultSet rst=stmt.executeQuery(sqlStr);
			// A COUNT(*) query always yields exactly one row, so reading the first row without
			// checking suffices.
			rst.next();
			return rst.getInt(1);
		}catch (UserException nEx){
			throw nEx;
		}catch (SQLException sqlEx){
			String errMsg=new StringBuffer(String.valueOf(sqlEx.getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode()).toString();
			errMsg=new StringBuffer(errMsg).append("\nSQL statement:").append(sqlStr).toString();
			MyLogger.SysLog(LogLevel.WARNING,errMsg);
			sqlEx.printStackTrace();
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		}finally{
			try{
				if (conn!=null) conn.close();
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools close conn Exception:").append(ex.getMessage()).toString());
			}
		}
	}

	/**
	 * Normalises a numeric string before it is pasted into SQL. Surrounding blanks are trimmed,
	 * and toPlainString writes the number without an exponent, e.g. " 1E+3" becomes "1000".
	 * Unparseable text becomes an SQLException, so the caller's SQLException handler logs the
	 * statement and rolls back. A null input returns null, which StringBuffer.append writes as the
	 * text null, the SQL NULL literal.
	 */
	private static String toSQLnumber(String value) throws SQLException{
		if(value==null) return null;
		try{
			return new BigDecimal(value.trim()).toPlainString();
		}catch(NumberFormatException e){
			throw new SQLException(String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Rounds up without floating point: 31 rows gives (31+14)/15 = 3 pages, 30 rows gives 44/15 =
	 * 2, and 0 rows gives 0.
	 */
	public static int getPages(String sqlStr) throws UserException {
		int count=getCounts(sqlStr);
		if(count>0){
			return (count+PAGE_ROWNUM-1)/PAGE_ROWNUM;
		}else{
			return 0;
		}
	}
	/**
	 *  
	 * 	insert database
	 */
	public static void insertDB(DBSets dSet,String table,String user) throws UserException{
		// Inserts every record of dSet into table within one transaction. The connection is
		// obtained before the argument checks, so a connection failure (err120) is reported ahead
		// of err121 for an empty set or err122 for a blank table name. Fields marked readOnly are
		// left out of both the column list and the values.
		Connection conn =null;
		String sqlStr=null;
		try{
			conn=getConnection();
			// Turning auto-commit off makes all rows commit together at the single commit after
			// the loop, or none of them if a statement fails.
			conn.setAutoCommit(false);
			Statement stmt=conn.createStatement();
			if(dSet.isEmpty()) throw new UserException("err121");
			if(StringUtil.noEmptyString(table)==null) throw new UserException("err122");
			StringBuffer sql=new StringBuffer();
			sql.append("INSERT INTO ").append(table).append("(");
			Enumeration e=dSet.getFieldNames();
			DBField f;
			int fn=0;
			while(e.hasMoreElements()){
				f=dSet.getField(e.nextElement().toString());
				if(f.readOnly) continue;
				sql.append(f.getName()).append(",");
				fn++;
			}
			// err123 means every field is readOnly, which would leave an empty column list.
			if(fn==0) throw new UserException("err123");
			// Removes the trailing comma left by the column loop, e.g. "INSERT INTO T(A,B,"
			// becomes "INSERT INTO T(A,B".
			sql.deleteCharAt(sql.length()-1);
			sql.append(") VALUES(");
			// preLen marks the end of "VALUES(", so each record cuts the buffer back to this point
			// and reuses the fixed column prefix.
			int preLen=sql.length();
			while(dSet.next()){
				sql.delete(preLen,sql.length());
				// The field enumeration is fetched again for each record, and values are appended
				// in the same order as the column list built above, which keeps each column paired
				// with its value.
				e=dSet.getFieldNames();
				while(e.hasMoreElements()){
					f=dSet.getField(e.nextElement().toString());
					if(f.readOnly) continue;
					// A field with sqlStr set contributes that text as its value, e.g. a database
					// expression, in place of the record's own value.
					if(f.sqlStr!=null){
						sql.append(f.sqlStr);
					}else{
						// The tens digit of dataType picks the literal form: 10 to 19 are written
						// as numbers, 20 to 29 as date-times, and everything else as quoted text;
						// e.g. 12/10 = 1 takes the number branch.
						switch(f.dataType/10){
							case 1://number
								sql.append(toSQLnumber(StringUtil.noEmptyString(dSet.getStringValue(f.getName()))));
								break;
							case 2://date
								// The date branch casts the stored value to Timestamp, so a record
								// holding another type here fails with ClassCastException rather
								// than SQLException.
								sql.append(StringUtil.toSQLdatetime((Timestamp)dSet.getValue(f.getName())));
								break;
							default://char
								sql.append(StringUtil.toSQLchar(dSet.getStringValue(f.getName())));
						}
					}
					sql.append(",");
				}
				sql.deleteCharAt(sql.length()-1);
				sql.append(")");
				sqlStr=sql.toString();
				// Each record is sent as its own statement and logged with the user only after it
				// succeeds.
				stmt.executeUpdate(sqlStr);
				MyLogger.SysLog(LogLevel.WRITESQL,new StringBuffer("BY ").append(user).append(" \n").append(sqlStr).toString());
			}
			conn.commit();
		}catch (UserException nEx){
			throw nEx;
		}catch(SQLException sqlEx){
			String errMsg=new StringBuffer(String.valueOf(sqlEx.getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode()).toString();
			errMsg=new StringBuffer(errMsg).append("\nSQL statement:").append(sqlStr).toString();
			MyLogger.SysLog(LogLevel.WARNING,errMsg);
			try{
				conn.rollback();
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools rollback Exception:").append(ex.getMessage()).toString());
			}
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		}finally{
			try{
				if (conn!=null){
					// After a commit this rollback has nothing left to undo. On any other exit,
					// including a runtime exception that escaped the catch blocks, it discards
					// uncommitted rows. Auto-commit is then restored before the connection is
					// closed.
					conn.rollback();
					conn.setAutoCommit(true);
					conn.close();
				}
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools close conn Exception:").append(ex.getMessage()).toString());
			}
		}
	}
	/**
	 * 
	 * update database
	 */
	public static void updateDB(DBSets dSet,String table,String user) throws UserException{
		// Updates each record in table, keyed by its primary-key fields, within one transaction.
		// Key fields go only into the WHERE clause and non-key, non-readOnly fields go into SET.
		// err125 means there is nothing to set, and err126 means there is no key to match on.
		Connection conn =null;
		String sqlStr=null;
		try{
			conn=getConnection();
			conn.setAutoCommit(false);
			Statement stmt=conn.createStatement();
			if(dSet.isEmpty()) throw new UserException("err121");
			if(StringUtil.noEmptyString(table)==null) throw new UserException("err124");
			Enumeration e=dSet.getFieldNames();
			DBField f;
			Vector dfs=new Vector();
			Vector pks=new Vector();
			while(e.hasMoreElements()){
				f=dSet.getField(e.nextElement().toString());
				// The key test runs before the readOnly test, so a key field is never placed in
				// SET, even when it is not readOnly.
				if(f.isPK){ pks.addElement(f); continue;}
				if(f.readOnly) continue;
				dfs.addElement(f);
			}
			if(dfs.size()==0) throw new UserException("err125");
			if(pks.size()==0) throw new UserException("err126");
			StringBuffer sql=new StringBuffer();
			sql.append("UPDATE ").append(table).append(" SET ");
			int preLen=sql.length();
			while(dSet.next()){
				// preLen sits just after "SET ", so each record rebuilds both the SET list and the
				// WHERE clause from there.
				sql.delete(preLen,sql.length());
				e=dfs.elements();
				while(e.hasMoreElements()){
					f=(DBField)e.nextElement();
					// In SET, sqlStr supplies only the value after "name=".
					sql.append(f.getName()).append("=");
					if(f.sqlStr!=null){
						sql.append(f.sqlStr);
					}else{
						switch(f.dataType/10){
							case 1://number
								sql.append(toSQLnumber(StringUtil.noEmptyString(dSet.getStringValue(f.getName()))));
								break;
							case 2://date
								sql.append(StringUtil.toSQLdatetime((Timestamp)dSet.getValue(f.getName())));
								break;
							default://char
								sql.append(StringUtil.toSQLchar(dSet.getStringValue(f.getName())));
						}
					}
					sql.append(",");
				}
				sql.deleteCharAt(sql.length()-1);
				sql.append(" WHERE ");
				e=pks.elements();
				while(e.hasMoreElements()){
					f=(DBField)e.nextElement();
					// In WHERE, a key field's sqlStr is appended with no "name=" before it, so it
					// must be the complete condition for that key.
					if(f.sqlStr!=null){
						sql.append(f.sqlStr);
					}else{
						sql.append(f.getName()).append("=");
						switch(f.dataType/10){
							case 1://number
								sql.append(toSQLnumber(StringUtil.noEmptyString(dSet.getStringValue(f.getName()))));
								break;
							case 2://date
								sql.append(StringUtil.toSQLdatetime((Timestamp)dSet.getValue(f.getName())));
								break;
							default://char
								sql.append(StringUtil.toSQLchar(dSet.getStringValue(f.getName())));
						}
					}
					sql.append(" AND ");
				}
				// Removes the trailing " AND " (five characters), e.g. "UPDATE T SET A=1 WHERE
				// ID=5 AND " becomes "UPDATE T SET A=1 WHERE ID=5".
				sql.delete(sql.length()-5,sql.length());
				sqlStr=sql.toString();
				stmt.executeUpdate(sqlStr);
				MyLogger.SysLog(LogLevel.WRITESQL,new StringBuffer("BY ").append(user).append(" \n").append(sqlStr).toString());
			}
			conn.commit();
		}catch (UserException nEx){
			throw nEx;
		}catch(SQLException sqlEx){
			String errMsg=new StringBuffer(String.valueOf(sqlEx.getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode()).toString();
			errMsg=new StringBuffer(errMsg).append("\nSQL statement:").append(sqlStr).toString();
			MyLogger.SysLog(LogLevel.WARNING,errMsg);
			try{
				conn.rollback();
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools rollback Exception:").append(ex.getMessage()).toString());
			}
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		}finally{
			try{
				if (conn!=null){
					// As in insertDB, this rollback only affects work left uncommitted by an
					// abnormal exit, and auto-commit is reset before closing.
					conn.rollback();
					conn.setAutoCommit(true);
					conn.close();
				}
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools close conn Exception:").append(ex.getMessage()).toString());
			}
		}
	}


/**
	 * 
	 * delete data from database
	 */
	public static void deleteDB(DBSets dSet,String table,String user) throws UserException,Exception{
		// Deletes the rows matching each record's key fields within one transaction. Only fields
		// flagged isPK take part, so err126 is thrown when the set has none. Non-key values in the
		// records are ignored.
		Connection conn =null;
		String sqlStr=null;
		try{
			conn=getConnection();
			conn.setAutoCommit(false);
			Statement stmt=conn.createStatement();
			if(dSet.isEmpty()) throw new UserException("err121");
			if(StringUtil.noEmptyString(table)==null) throw new UserException("err124");
			Enumeration e=dSet.getFieldNames();
			DBField f;
			Vector pks=new Vector();
			while(e.hasMoreElements()){
				f=dSet.getField(e.nextElement().toString());
				if(f.isPK){ pks.addElement(f); continue;}
				if(f.readOnly) continue;
			}
			if(pks.size()==0) throw new UserException("err126");
			StringBuffer sql=new StringBuffer();
			// preLen is taken just after "WHERE ", so each record's key conditions replace the
			// previous record's.
			sql.append("DELETE ").append(table).append(" WHERE ");
			int preLen=sql.length();
			while(dSet.next()){
				sql.delete(preLen,sql.length());
				e=pks.elements();
				while(e.hasMoreElements()){
					f=(DBField)e.nextElement();
					
					// A key field with sqlStr supplies the whole condition, exactly as in
					// updateDB's WHERE clause.
					if(f.sqlStr!=null){
						sql.append(f.sqlStr);
					}else{
						sql.append(f.getName()).append("=");
						switch(f.dataType/10){
							case 1://number
								sql.append(toSQLnumber(StringUtil.noEmptyString(dSet.getStringValue(f.getName()))));
								break;
							case 2://date
								sql.append(StringUtil.toSQLdatetime((Timestamp)dSet.getValue(f.getName())));
								break;
							default://char
								sql.append(StringUtil.toSQLchar(dSet.getStringValue(f.getName())));
						}
					}
					sql.append(" AND ");
				}
				// Strips the last " AND " joiner, e.g. "DELETE T WHERE ID=5 AND K='a' AND "
				// becomes "DELETE T WHERE ID=5 AND K='a'".
				sql.delete(sql.length()-5,sql.length());
				sqlStr=sql.toString();
				
				stmt.executeUpdate(sqlStr);
				MyLogger.SysLog(LogLevel.WRITESQL,new StringBuffer("BY ").append(user).append(" \n").append(sqlStr).toString());
			}
			// All deletes for the set commit together here, so a failure on any record removes
			// none of them.
			conn.commit();
		}catch (UserException nEx){
			throw nEx;
		}catch(SQLException sqlEx){
			String errMsg=new StringBuffer(String.valueOf(sqlEx.getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode()).toString();
			errMsg=new StringBuffer(errMsg).append("\nSQL statement:").append(sqlStr).toString();
			MyLogger.SysLog(LogLevel.WARNING,errMsg);
			try{
				conn.rollback();
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools rollback Exception:").append(ex.getMessage()).toString());
			}
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		}finally{
			try{
				if (conn!=null){
					conn.rollback();
					conn.setAutoCommit(true);
					conn.close();
				}
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools close conn Exception:").append(ex.getMessage()).toString());
			}
		}
	}

	/**
	 *  
	 * 	insert database
	 */
	public static void insertDB_smas(DBSets dSet,String table,String user) throws UserException{
		// Same insert procedure as insertDB, with the same checks, readOnly handling and single
		// transaction, but the connection comes from getConnection_smas, so rows go to the
		// database behind JNDI_SMAS_DATASOURCE.
		Connection conn =null;
		String sqlStr=null;
		try{
			conn=getConnection_smas();
			conn.setAutoCommit(false);
			Statement stmt=conn.createStatement();
			if(dSet.isEmpty()) throw new UserException("err121");
			if(StringUtil.noEmptyString(table)==null) throw new UserException("err122");
			StringBuffer sql=new StringBuffer();
			sql.append("INSERT INTO ").append(table).append("(");
			Enumeration e=dSet.getFieldNames();
			DBField f;
			int fn=0;
			while(e.hasMoreElements()){
				f=dSet.getField(e.nextElement().toString());
				if(f.readOnly) continue;
				sql.append(f.getName()).append(",");
				fn++;
			}
			if(fn==0) throw new UserException("err123");
			sql.deleteCharAt(sql.length()-1);
			sql.append(") VALUES(");
			int preLen=sql.length();
			while(dSet.next()){
				sql.delete(preLen,sql.length());
				e=dSet.getFieldNames();
				while(e.hasMoreElements()){
					f=dSet.getField(e.nextElement().toString());
					if(f.readOnly) continue;
					if(f.sqlStr!=null){
						sql.append(f.sqlStr);
					}else{
						switch(f.dataType/10){
							case 1://number
								sql.append(toSQLnumber(StringUtil.noEmptyString(dSet.getStringValue(f.getName()))));
								break;
							case 2://date
								sql.append(StringUtil.toSQLdatetime((Timestamp)dSet.getValue(f.getName())));
								break;
							default://char
								sql.append(StringUtil.toSQLchar(dSet.getStringValue(f.getName())));
						}
					}
					sql.append(",");
				}
				sql.deleteCharAt(sql.length()-1);
				sql.append(")");
				sqlStr=sql.toString();
				stmt.executeUpdate(sqlStr);
				MyLogger.SysLog(LogLevel.WRITESQL,new StringBuffer("BY ").append(user).append(" \n").append(sqlStr).toString());
			}
			conn.commit();
		}catch (UserException nEx){
			throw nEx;
		}catch(SQLException sqlEx){
			String errMsg=new StringBuffer(String.valueOf(sqlEx.getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode()).toString();
			errMsg=new StringBuffer(errMsg).append("\nSQL statement:").append(sqlStr).toString();
			MyLogger.SysLog(LogLevel.WARNING,errMsg);
			try{
				conn.rollback();
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools rollback Exception:").append(ex.getMessage()).toString());
			}
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		}finally{
			try{
				if (conn!=null){
					conn.rollback();
					conn.setAutoCommit(true);
					conn.close();
				}
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools close conn Exception:").append(ex.getMessage()).toString());
			}
		}
	}
	
	/**
	 * Same lookup and error handling as getConnection, but against JNDI_SMAS_DATASOURCE. Failures
	 * are reported with the same code, err120, so callers cannot tell from the code which data
	 * source failed.
	 */
	public static Connection getConnection_smas() throws UserException{
		Connection conn=null;
		try{
			Context ctx = new InitialContext( );
	        DataSource ds = (DataSource) ctx.lookup( JNDI_SMAS_DATASOURCE);
	        conn=ds.getConnection();
	        return conn;
		}catch(Exception nEx){
			nEx.printStackTrace();
			MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("can not get connection:").append(nEx.getMessage()).toString());
			throw new UserException("err120");
		}
	}
	/**
	 * Builds the same UPDATE statements as updateDB but never turns auto-commit off, so the
	 * connection keeps whatever mode the data source supplies. Under JDBC's default of auto-commit
	 * on, each record's statement commits as soon as it runs, and records updated before a failure
	 * stay changed.
	 */
	public static void updateDB_no_wait(DBSets dSet,String table,String user) throws UserException{
		Connection conn =null;
		String sqlStr=null;
		try{
			conn=getConnection();
			Statement stmt=conn.createStatement();
			if(dSet.isEmpty()) throw new UserException("err121");
			if(StringUtil.noEmptyString(table)==null) throw new UserException("err124");
			Enumeration e=dSet.getFieldNames();
			DBField f;
			Vector dfs=new Vector();
			Vector pks=new Vector();
			while(e.hasMoreElements()){
				f=dSet.getField(e.nextElement().toString());
				if(f.isPK){ pks.addElement(f); continue;}
				if(f.readOnly) continue;
				dfs.addElement(f);
			}
			if(dfs.size()==0) throw new UserException("err125");
			if(pks.size()==0) throw new UserException("err126");
			StringBuffer sql=new StringBuffer();
			sql.append("UPDATE ").append(table).append(" SET ");
			int preLen=sql.length();
			while(dSet.next()){
				sql.delete(preLen,sql.length());
				// SET and WHERE are built exactly as in updateDB: key fields only in WHERE, and a
				// key field's sqlStr used as its whole condition.
				e=dfs.elements();
				while(e.hasMoreElements()){
					f=(DBField)e.nextElement();
					sql.append(f.getName()).append("=");
					if(f.sqlStr!=null){
						sql.append(f.sqlStr);
					}else{
						switch(f.dataType/10){
							case 1://number
								sql.append(toSQLnumber(StringUtil.noEmptyString(dSet.getStringValue(f.getName()))));
								break;
							case 2://date
								sql.append(StringUtil.toSQLdatetime((Timestamp)dSet.getValue(f.getName())));
								break;
							default://char
								sql.append(StringUtil.toSQLchar(dSet.getStringValue(f.getName())));
						}
					}
					sql.append(",");
				}
				sql.deleteCharAt(sql.length()-1);
				sql.append(" WHERE ");
				e=pks.elements();
				while(e.hasMoreElements()){
					f=(DBField)e.nextElement();
					if(f.sqlStr!=null){
						sql.append(f.sqlStr);
					}else{
						sql.append(f.getName()).append("=");
						switch(f.dataType/10){
							case 1://number
								sql.append(toSQLnumber(StringUtil.noEmptyString(dSet.getStringValue(f.getName()))));
								break;
							case 2://date
								sql.append(StringUtil.toSQLdatetime((Timestamp)dSet.getValue(f.getName())));
								break;
							default://char
								sql.append(StringUtil.toSQLchar(dSet.getStringValue(f.getName())));
						}
					}
					sql.append(" AND ");
				}
				// Removes the trailing five-character " AND " joiner before the statement is run.
				sql.delete(sql.length()-5,sql.length());
				sqlStr=sql.toString();
				stmt.executeUpdate(sqlStr);
				MyLogger.SysLog(LogLevel.WRITESQL,new StringBuffer("BY ").append(user).append(" \n").append(sqlStr).toString());
			}
			conn.commit();
		}catch (UserException nEx){
			throw nEx;
		}catch(SQLException sqlEx){
			String errMsg=new StringBuffer(String.valueOf(sqlEx.getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode()).toString();
			errMsg=new StringBuffer(errMsg).append("\nSQL statement:").append(sqlStr).toString();
			MyLogger.SysLog(LogLevel.WARNING,errMsg);
			try{
				conn.rollback();
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools rollback Exception:").append(ex.getMessage()).toString());
			}
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		}finally{
			try{
				// Only closes the connection; unlike updateDB, there is no rollback or auto-commit
				// reset here, since auto-commit was never changed.
				if (conn!=null){
					
					conn.close();
				}
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools close conn Exception:").append(ex.getMessage()).toString());
			}
		}
	}
	
	/**
	 * Deletes by primary key like deleteDB but leaves auto-commit as supplied. Under JDBC's
	 * default of auto-commit on, each record's DELETE takes effect on its own, so earlier
	 * deletions remain if a later record fails.
	 */
	public static void deleteDB_no_wait(DBSets dSet,String table,String user) throws UserException,Exception{
		Connection conn =null;
		String sqlStr=null;
		try{
			conn=getConnection();
			Statement stmt=conn.createStatement();
			if(dSet.isEmpty()) throw new UserException("err121");
			if(StringUtil.noEmptyString(table)==null) throw new UserException("err124");
			Enumeration e=dSet.getFieldNames();
			DBField f;
			Vector pks=new Vector();
			while(e.hasMoreElements()){
				f=dSet.getField(e.nextElement().toString());
				if(f.isPK){ pks.addElement(f); continue;}
				if(f.readOnly) continue;
			}
			if(pks.size()==0) throw new UserException("err126");
			StringBuffer sql=new StringBuffer();
			// The key conditions for each record are appended after this fixed prefix and joined
			// with " AND ".
			sql.append("DELETE ").append(table).append(" WHERE ");
			int preLen=sql.length();
			while(dSet.next()){
				sql.delete(preLen,sql.length());
				e=pks.elements();
				while(e.hasMoreElements()){
					f=(DBField)e.nextElement();
					
					if(f.sqlStr!=null){
						sql.append(f.sqlStr);
					}else{
						sql.append(f.getName()).append("=");
						switch(f.dataType/10){
							case 1://number
								sql.append(toSQLnumber(StringUtil.noEmptyString(dSet.getStringValue(f.getName()))));
								break;
							case 2://date
								sql.append(StringUtil.toSQLdatetime((Timestamp)dSet.getValue(f.getName())));
								break;
							default://char
								sql.append(StringUtil.toSQLchar(dSet.getStringValue(f.getName())));
						}
					}
					sql.append(" AND ");
				}
				// Strips the final " AND " so the WHERE clause ends on the last key condition.
				sql.delete(sql.length()-5,sql.length());
				sqlStr=sql.toString();
				
				stmt.executeUpdate(sqlStr);
				MyLogger.SysLog(LogLevel.WRITESQL,new StringBuffer("BY ").append(user).append(" \n").append(sqlStr).toString());
			}
			conn.commit();
		}catch (UserException nEx){
			throw nEx;
		}catch(SQLException sqlEx){
			String errMsg=new StringBuffer(String.valueOf(sqlEx.getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode()).toString();
			errMsg=new StringBuffer(errMsg).append("\nSQL statement:").append(sqlStr).toString();
			MyLogger.SysLog(LogLevel.WARNING,errMsg);
			try{
				conn.rollback();
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools rollback Exception:").append(ex.getMessage()).toString());
			}
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		}finally{
			try{
				if (conn!=null){
					// The connection is simply closed, because this method never changed its
					// auto-commit mode.
					conn.close();
				}
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools close conn Exception:").append(ex.getMessage()).toString());
			}
		}
	}
	

	/**
	 *  
	 * 	insert database
	 */
	public static void insertDB_no_wait(DBSets dSet,String table,String user) throws UserException{
		// Inserts like insertDB but leaves auto-commit as the data source supplies it. Under
		// JDBC's default of auto-commit on, each row is committed by its own INSERT, so a failure
		// partway leaves the earlier rows in the table. Column and value order still follow the
		// same readOnly filtering, so the two lists line up.
		Connection conn =null;
		String sqlStr=null;
		try{
			conn=getConnection();
			Statement stmt=conn.createStatement();
			if(dSet.isEmpty()) throw new UserException("err121");
			if(StringUtil.noEmptyString(table)==null) throw new UserException("err122");
			StringBuffer sql=new StringBuffer();
			sql.append("INSERT INTO ").append(table).append("(");
			Enumeration e=dSet.getFieldNames();
			DBField f;
			int fn=0;
			while(e.hasMoreElements()){
				f=dSet.getField(e.nextElement().toString());
				if(f.readOnly) continue;
				sql.append(f.getName()).append(",");
				fn++;
			}
			// err123 is thrown when every field is readOnly and the column list would be empty.
			if(fn==0) throw new UserException("err123");
			sql.deleteCharAt(sql.length()-1);
			sql.append(") VALUES(");
			// Marks the end of "VALUES(" so each record's values overwrite the previous record's.
			int preLen=sql.length();
			while(dSet.next()){
				sql.delete(preLen,sql.length());
				e=dSet.getFieldNames();
				while(e.hasMoreElements()){
					f=dSet.getField(e.nextElement().toString());
					if(f.readOnly) continue;
					if(f.sqlStr!=null){
						sql.append(f.sqlStr);
					}else{
						switch(f.dataType/10){
							case 1://number
								sql.append(toSQLnumber(StringUtil.noEmptyString(dSet.getStringValue(f.getName()))));
								break;
							case 2://date
								sql.append(StringUtil.toSQLdatetime((Timestamp)dSet.getValue(f.getName())));
								break;
							default://char
								sql.append(StringUtil.toSQLchar(dSet.getStringValue(f.getName())));
						}
					}
					sql.append(",");
				}
				sql.deleteCharAt(sql.length()-1);
				sql.append(")");
				sqlStr=sql.toString();
				// Each row is logged together with the user only after its INSERT succeeds, so the
				// log lists exactly the rows that were written.
				stmt.executeUpdate(sqlStr);
				MyLogger.SysLog(LogLevel.WRITESQL,new StringBuffer("BY ").append(user).append(" \n").append(sqlStr).toString());
			}
			conn.commit();
		}catch (UserException nEx){
			throw nEx;
		}catch(SQLException sqlEx){
			String errMsg=new StringBuffer(String.valueOf(sqlEx.getMessage())).append("\nErrCode:").append(sqlEx.getErrorCode()).toString();
			errMsg=new StringBuffer(errMsg).append("\nSQL statement:").append(sqlStr).toString();
			MyLogger.SysLog(LogLevel.WARNING,errMsg);
			try{
				conn.rollback();
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools rollback Exception:").append(ex.getMessage()).toString());
			}
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		}finally{
			try{
				if (conn!=null){					
					conn.close();
				}
			}catch(Exception ex){
				MyLogger.SysLog(LogLevel.SEVERE,new StringBuffer("com.eltemex.util.db.DBTools close conn Exception:").append(ex.getMessage()).toString());
			}
		}
	}

}
