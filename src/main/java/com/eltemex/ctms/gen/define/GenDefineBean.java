/*
 * Reads and writes definition rows in GEN_DEFINE and keyword rows in GEN_GOODS_DEFINE through
 * JDBC, and returns each result row as a GenDefineDO. Every method gets its own connection from
 * DBBean, runs one or two statements and closes the connection in a finally block, so calls share
 * no state except the logger. SQLExceptions are logged and rethrown as UserException keyed "sql"
 * plus the vendor error code, and other exceptions become "err001". doQuery and searchRecord also
 * raise UserException when nothing matches, and rethrow it before the generic handler can wrap it.
 */
package com.eltemex.ctms.gen.define;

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

public class GenDefineBean {

	/**
	 * Shared by all methods; each call logs its start and finish on it, and SQL errors are logged
	 * at INFO, with the full exception at FINE.
	 */
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.gen.define");
	
	/**
	 * 根据字段名得到定义.
	 */
	public Collection getByDefineType(String defType, String status) throws UserException {
		// Returned as is when no row matches, so callers get an empty collection rather than an
		// exception.
		Vector resV = new Vector();
		Connection conn = null;
		String sqlStr = null;
		
		try {
			myLog.log(LogLevel.FINER,"GenDefineBean getByDefineType method Start...");
			
			//得到数据库连接
			conn = DBBean.getConnection();
			
			//构建动态查询语句
			if (status == null || status.equals("A")){
				// A null or "A" status hides cancelled rows ('C'), "C" returns only cancelled
				// rows, and any other value, such as "X", returns every row of the type. All three
				// order active and cancelled groups by status, then by sequence id.
				sqlStr = new StringBuffer("SELECT * FROM GEN_DEFINE WHERE def_type=?")
						.append(" AND status!='C' order by status,seq_id")
						.toString();
			}
			else if (status.equals("C")){
				 sqlStr = new StringBuffer("SELECT * FROM GEN_DEFINE WHERE def_type=?")
						.append(" AND status='C' order by status,seq_id")
						.toString();
			}else{
				sqlStr = new StringBuffer("SELECT * FROM GEN_DEFINE WHERE def_type=?")
						.append(" order by status,seq_id")
						.toString();
			}
			
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1, defType);
			ResultSet rst = stmt.executeQuery();
			
			while (rst.next()) {
				GenDefineDO d = new GenDefineDO();
				// getInt turns a SQL NULL seq_id into 0, so the id is never null for rows read
				// here.
				d.setId(new Integer(rst.getInt("seq_id")));
				// Taken from the argument instead of the column, because the WHERE clause only
				// matches rows whose def_type equals it.
				d.setDefineType(defType);
				d.setChnDesc(rst.getString("chn_desc"));
				d.setEngDesc(rst.getString("eng_desc"));
				d.setSignal(rst.getString("signal"));
				d.setStatus(rst.getString("status"));
				resV.add(d);
			}
			rst.close();
			stmt.close();
		}
		catch (SQLException sqlEx) {
					
			// Collects message, vendor code and SQL state into one INFO entry before the exception
			// is translated.
			String errMsg = new StringBuffer(String.valueOf(sqlEx.getMessage()))
				.append("\nErrCode:")
				.append(sqlEx.getErrorCode())
				.toString();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
				
			myLog.log(LogLevel.INFO,errMsg);
			myLog.log(LogLevel.FINE,"",sqlEx);
			//调试用
			sqlEx.printStackTrace();
			// The key carries only the vendor error code, so an error code of 942 becomes "sql942"
			// and the message text is lost to the caller.
			throw new UserException("sql" + sqlEx.getErrorCode());

		}
		catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			// Any non-SQL failure, including one from DBBean.getConnection, is wrapped with its
			// cause under the single key "err001".
			throw new UserException("err001", e);
		}
		finally {
			if(conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"GenDefineBean getByDefineType " +
					"method Finish.");
		}
		return resV;
	}
	
	/**
	 * 按条件查询定义.
	 */
	public Collection doQuery(Hashtable hs) throws UserException {
		Vector resV = new Vector();
		Connection conn = null;
		String sqlStr;
		try {
			myLog.log(LogLevel.FINER,"GenDefineBean doQuery method Start...");
			
			//得到数据库连接
			conn = DBBean.getConnection();
			
			//构建动态查询语句
			sqlStr ="";
			// Holds bind values in the same order as the "?" placeholders appended below, so the
			// binding loop can fill them by position.
			Vector params = new Vector();
			// Each filter key is optional; only non-null entries add a condition, joined with AND.
			// A non-String value causes a ClassCastException, reported as "err001".
			String tmp = (String)hs.get("define_type"); 
			if(tmp != null){ 
				sqlStr += "def_type = ?";
				params.add(tmp);
			}
			tmp = (String)hs.get("signal"); 
			if(tmp != null){ 
				// Matches against signal and chn_desc joined by a dash, so input "12" finds a row
				// with signal "12" as well as one whose description contains "12".
				sqlStr += (sqlStr.equals("")?"":" AND ")+
						"signal||'-'||chn_desc like ?";
				// Wrapped in % on both sides for a substring match; any % or _ inside the input
				// also acts as a wildcard.
				params.add("%"+tmp+"%");
			}
			tmp = (String)hs.get("chn_desc"); 
			if(tmp != null){ 
                sqlStr += (sqlStr.equals("")?"":" AND ")+"chn_desc like ?";
                params.add("%"+tmp+"%");
			}
			tmp = (String)hs.get("status"); 
			if(tmp != null){ 
				sqlStr += (sqlStr.equals("")?"":" AND ")+"status = ?";
				params.add(tmp);
			}

	        // With define_type "T" and status "A" set, this yields " WHERE def_type = ? AND status
	        // = ?" and params [T, A]; with no filters the clause is empty and every row is
	        // returned.
	        sqlStr = sqlStr.equals("")?"":new StringBuffer(" WHERE ").append(sqlStr).toString();
	        
	        sqlStr = new StringBuffer("SELECT * FROM GEN_DEFINE")
			.append(sqlStr)
			.append(" ORDER BY status,seq_id")
			.toString();

			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			// JDBC parameters are 1-based, hence i + 1 against the 0-based Vector.
			for (int i = 0; i < params.size(); i++) {
				stmt.setString(i + 1, (String)params.get(i));
			}
			ResultSet rst = stmt.executeQuery();
			
			while (rst.next()) {
				GenDefineDO d = new GenDefineDO();
				d.setId(new Integer(rst.getInt("seq_id")));
				d.setDefineType(rst.getString("def_type"));
				d.setChnDesc(rst.getString("chn_desc"));
				d.setEngDesc(rst.getString("eng_desc"));
				d.setSignal(rst.getString("signal"));
				d.setStatus(rst.getString("status"));
				resV.add(d);
			}
			rst.close();
			stmt.close();
			
			// An empty result is reported as "inf021" instead of an empty collection.
			if (resV.size() == 0) {
				throw new UserException("inf021");
			}
		}
		catch (UserException ex){
			// Rethrown unchanged so the catch-all below does not rewrap it as "err001".
			throw ex;
		}
		catch (SQLException sqlEx) {
					
			String errMsg = new StringBuffer(String.valueOf(sqlEx.getMessage()))
				.append("\nErrCode:")
				.append(sqlEx.getErrorCode())
				.toString();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
				
			myLog.log(LogLevel.INFO,errMsg);
			myLog.log(LogLevel.FINE,"",sqlEx);
			//调试用
			sqlEx.printStackTrace();
			throw new UserException("sql" + sqlEx.getErrorCode());

		}
		catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
		}
		finally {
	        if(conn != null) {
	            try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
	        }
			myLog.log(LogLevel.FINER,"GenDefineBean doQuery method Finish.");
	    	
		}
		return resV;
	}
	
	/**
	 * 保存定义.
	 */
	public void saveDefine(GenDefineDO d) throws UserException {
		Connection conn = null;
		
		try {
			myLog.log(LogLevel.FINER,"GenDefineBean saveDefine method Start...");
			
			//得到数据库连接
			conn = DBBean.getConnection();
			
			String sqlStr = null;
			// A non-null id updates that row and forces its status back to 'A', which also
			// reactivates a cancelled row. A null id inserts a new row whose id comes from
			// SEQ_GEN_DEFINE. def_type is never changed by an update.
			if (d.getId() != null ) {
				sqlStr = "UPDATE GEN_DEFINE SET signal=?,chn_desc=?,eng_desc=?,status='A' WHERE seq_id=?";
			}
			else {
				sqlStr = "INSERT INTO GEN_DEFINE (seq_id,def_type,signal,chn_desc,eng_desc,status)";
				sqlStr += " Values(SEQ_GEN_DEFINE.nextval,?,?,?,?,'A')";
			}
			myLog.log(LogLevel.INFO, sqlStr);
			
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			// idx keeps binds aligned with the two statement shapes: an insert binds def_type,
			// signal, chn_desc and eng_desc to 1–4; an update binds signal, chn_desc and eng_desc
			// to 1–3 and seq_id to 4.
			int idx = 1;
			if (d.getId() == null) {
				stmt.setString(idx++, d.getDefineType());
			}
			stmt.setString(idx++, d.getSignal());
			stmt.setString(idx++, d.getChnDesc());
			stmt.setString(idx++, d.getEngDesc());
			if (d.getId() != null) {
				stmt.setInt(idx++, d.getId().intValue());
			}
			// The affected row count is not checked, so an update whose seq_id matches no row
			// changes nothing and raises no error.
			stmt.executeUpdate();
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			stmt.close();
		}
		catch (SQLException sqlEx) {
					
			String errMsg = new StringBuffer(String.valueOf(sqlEx.getMessage()))
				.append("\nErrCode:")
				.append(sqlEx.getErrorCode())
				.toString();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
				
			myLog.log(LogLevel.INFO,errMsg);
			myLog.log(LogLevel.FINE,"",sqlEx);
			//调试用
			sqlEx.printStackTrace();
			throw new UserException("sql" + sqlEx.getErrorCode());

		}
		catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
		}
		finally {
	        if(conn != null) {
	            try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
	        }
			myLog.log(LogLevel.FINER,"GenDefineBean saveDefine method Finish.");
	    	
		}
	}

	/**
	 * 取消定义.
	 */
	public void cancelDefine(Integer seqId) throws UserException {
		Connection conn = null;
		
		try {
			myLog.log(LogLevel.FINER,"GenDefineBean cancelDefine method Start...");
			
			//得到数据库连接
			conn = DBBean.getConnection();
			
			// The id is concatenated into the SQL text; a null seqId gives "seq_id=null", which
			// matches no row. Cancelling keeps the row and only sets status 'C', which
			// getByDefineType hides by default.
			String sqlStr = new StringBuffer("UPDATE GEN_DEFINE SET status='C' WHERE seq_id=").append( seqId ).toString();
			
			myLog.log(LogLevel.INFO, sqlStr);
			
			Statement stmt = conn.createStatement();
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			stmt.close();

		}
		catch (SQLException sqlEx) {
					
			String errMsg = new StringBuffer(String.valueOf(sqlEx.getMessage()))
				.append("\nErrCode:")
				.append(sqlEx.getErrorCode())
				.toString();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
				
			myLog.log(LogLevel.INFO,errMsg);
			myLog.log(LogLevel.FINE,"",sqlEx);
			//调试用
			sqlEx.printStackTrace();
			throw new UserException("sql" + sqlEx.getErrorCode());

		}
		catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
		}
		finally {
	        if(conn != null) {
	            try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
	        }
			myLog.log(LogLevel.FINER,"GenDefineBean cancelDefine method Finish.");
	    	
		}

	}
	
	/**
	 * 得到货物种类对应的关键词.
	 */
	public GenDefineDO getRecords(String pk) throws UserException{
		Connection conn = null;
		try{
			myLog.log(LogLevel.FINER,"GenDefineBean getRecords method Start...");
			
			//得到数据库连接
			conn = DBBean.getConnection();
			// Returned even when no row matches, with all fields left null.
			GenDefineDO dao = new GenDefineDO();

			String sqlStr = "SELECT GOODS_TYPE_ID, REMARKS FROM GEN_GOODS_DEFINE WHERE GOODS_TYPE_ID = ?";
			myLog.log(LogLevel.INFO,sqlStr);
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1, pk);
			ResultSet rs = stmt.executeQuery();
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			// GOODS_TYPE_ID is stored in defineType and REMARKS in signal; if several rows
			// matched, the last one read would win.
			while(rs.next()){
				dao.setDefineType(rs.getString(1));
				dao.setSignal(rs.getString(2));
			}
			rs.close();
			stmt.close();
			
			return dao;
			
		}
	
		catch (SQLException sqlEx) {
						
			String errMsg = new StringBuffer(String.valueOf(sqlEx.getMessage()))
				.append("\nErrCode:")
				.append(sqlEx.getErrorCode())
				.toString();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
				
			myLog.log(LogLevel.INFO,errMsg);
			myLog.log(LogLevel.FINE,"",sqlEx);
			//调试用
			sqlEx.printStackTrace();
			throw new UserException("sql" + sqlEx.getErrorCode());
	
			}
			catch (Exception e) {
				myLog.log(LogLevel.WARNING, e.toString());
	            throw new UserException("err001", e);
			}
			finally {
		        if(conn != null) {
		            try {
						conn.close();
					} catch (Exception e) {
						myLog.log(LogLevel.WARNING,"Connection Close Exception!");
					}
		        }
				myLog.log(LogLevel.FINER,"GenDefineBean getRecords method Finish.");
		    	
			}
		}
		
	/**
	 * 设置货物种类对应关键词关系.
	 */
	public String saveRecords(String goodsTypeId, String remarks) throws UserException{
		Connection conn = null;
		try{
			myLog.log(LogLevel.FINER,"GenDefineBean saveRecords method Start...");
			
			//得到数据库连接
			conn = DBBean.getConnection();
			
			// Checks whether the goods type already exists, which decides between an update and an
			// insert below.
			String sqlStr  =  "SELECT * FROM GEN_GOODS_DEFINE WHERE GOODS_TYPE_ID = ?";
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1, goodsTypeId);
			ResultSet rs = stmt.executeQuery();
			myLog.log(LogLevel.INFO,sqlStr);
			
			PreparedStatement stmt1;
			// The UPDATE and INSERT take their binds in opposite orders, so each branch sets its
			// own parameter positions.
			if(rs.next())
			{
				sqlStr = "UPDATE GEN_GOODS_DEFINE SET REMARKS = ? WHERE GOODS_TYPE_ID = ?";
				stmt1 = conn.prepareStatement(sqlStr);
				stmt1.setString(1, remarks);
				stmt1.setString(2, goodsTypeId);
			}
			else
			{
				sqlStr = "INSERT INTO GEN_GOODS_DEFINE (GOODS_TYPE_ID, REMARKS) VALUES(?, ?)";
				stmt1 = conn.prepareStatement(sqlStr);
				stmt1.setString(1, goodsTypeId);
				stmt1.setString(2, remarks);
			}
			
			myLog.log(LogLevel.INFO,sqlStr);
			stmt1.executeUpdate();
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			
			stmt.close();
			stmt1.close();
			// Returns the id passed in, the same value whether the row was inserted or updated.
			return goodsTypeId;
		}
	
		catch (SQLException sqlEx) {
					
			String errMsg = new StringBuffer(String.valueOf(sqlEx.getMessage()))
				.append("\nErrCode:")
				.append(sqlEx.getErrorCode())
				.toString();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
				
			myLog.log(LogLevel.INFO,errMsg);
			myLog.log(LogLevel.FINE,"",sqlEx);
			//调试用
			sqlEx.printStackTrace();
			throw new UserException("sql" + sqlEx.getErrorCode());
	
			}
			catch (Exception e) {
				myLog.log(LogLevel.WARNING, e.toString());
	            throw new UserException("err001", e);
			}
			finally {
		        if(conn != null) {
		            try {
						conn.close();
					} catch (Exception e) {
						myLog.log(LogLevel.WARNING,"Connection Close Exception!");
					}
		        }
				myLog.log(LogLevel.FINER,"GenDefineBean saveRecords method Finish.");
		    	
			}
		
	}
	
	/**
	 * 由关键词查询货物种类.
	 */
	public Vector searchRecord(String remarks) throws UserException{
		Connection conn = null;
		try{
			myLog.log(LogLevel.FINER,"GenDefineBean searchRecord method Start...");
			
			//得到数据库连接
			conn = DBBean.getConnection();
		
			Vector v = new Vector();

			// Pairs each 'statNo' definition with its keyword row through a built id, e.g. signal
			// "3" joins GOODS_TYPE_ID "goodsKind3", and keeps only rows whose remarks contain the
			// search text.
			String sqlStr = new StringBuffer( "SELECT T2.SIGNAL, T2.CHN_DESC FROM GEN_GOODS_DEFINE T1, GEN_DEFINE T2 WHERE T2.DEF_TYPE = 'statNo' AND T1.GOODS_TYPE_ID = concat('goodsKind', T2.SIGNAL) AND T1.REMARKS LIKE ?" ).toString();

			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			// Substring match; a null remarks becomes "%null%" through string concatenation.
			stmt.setString(1, "%" + remarks + "%");
			myLog.log(LogLevel.INFO,sqlStr);
			ResultSet rs = stmt.executeQuery();
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			
			while(rs.next())
			{
				GenDefineDO dao = new GenDefineDO();
				dao.setSignal(rs.getString(1));
				dao.setChnDesc(rs.getString(2));
				v.add(dao);
			}
			
			stmt.close();
			// No match is reported as "err026", which the next catch passes through unchanged.
			if(v.size() < 1)
				throw new UserException("err026");
			return v;
		}
		
			catch (UserException ex){
		throw ex;
			}
		catch (SQLException sqlEx) {
					
			String errMsg = new StringBuffer(String.valueOf(sqlEx.getMessage()))
				.append("\nErrCode:")
				.append(sqlEx.getErrorCode())
				.toString();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
				
			myLog.log(LogLevel.INFO,errMsg);
			myLog.log(LogLevel.FINE,"",sqlEx);
			//调试用
			sqlEx.printStackTrace();
			throw new UserException("sql" + sqlEx.getErrorCode());
	
			}
			catch (Exception e) {
				myLog.log(LogLevel.WARNING, e.toString());
	            throw new UserException("err001", e);
			}
			finally {
		        if(conn != null) {
		            try {
						conn.close();
					} catch (Exception e) {
						myLog.log(LogLevel.WARNING,"Connection Close Exception!");
					}
		        }
				myLog.log(LogLevel.FINER,"GenDefineBean searchRecord method Finish.");
		    	
			}
	
		}
		
	/**
	 * 载入货物种类关键词打印条件界面.
	 */
	public Vector doKindPrint() throws UserException{
		Connection conn = null;
		try{
			myLog.log(LogLevel.INFO,"GenDefineBean searchRecord method Start...");
			
			//得到数据库连接
			conn = DBBean.getConnection();
		
			Vector v = new Vector();
			// The (+) outer join keeps every 'statNo' definition even without a keyword row,
			// giving null REMARKS. TRUNC on SIGNAL sorts by its numeric value, so "2" comes before
			// "10".
			String sqlStr = new StringBuffer( "SELECT D.CHN_DESC, G.REMARKS FROM GEN_DEFINE D, GEN_GOODS_DEFINE G WHERE D.DEF_TYPE = 'statNo' AND G.GOODS_TYPE_ID(+) = CONCAT('goodsKind', D.SIGNAL) ORDER BY TRUNC(D.SIGNAL) ASC" ).toString();

			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sqlStr);
			while(rs.next())
			{
				GenDefineDO dao = new GenDefineDO();
				// Here signal holds the Chinese description and chnDesc holds the remarks, so
				// callers must read the fields by this mapping rather than by their names.
				dao.setSignal(rs.getString(1));
				dao.setChnDesc(rs.getString(2));
				v.add(dao);
			}
			rs.close();
			stmt.close();
			// Unlike searchRecord, an empty list is returned rather than an exception.
			return v;
		}
	
		catch (SQLException sqlEx) {
					
			String errMsg = new StringBuffer(String.valueOf(sqlEx.getMessage()))
				.append("\nErrCode:")
				.append(sqlEx.getErrorCode())
				.toString();
			errMsg += "\nSQL statement:" + sqlEx.getSQLState();
				
			myLog.log(LogLevel.INFO,errMsg);
			myLog.log(LogLevel.FINE,"",sqlEx);
			//调试用
			sqlEx.printStackTrace();
			throw new UserException("sql" + sqlEx.getErrorCode());
	
			}
			catch (Exception e) {
				myLog.log(LogLevel.WARNING, e.toString());
	            throw new UserException("err001", e);
			}
			finally {
		        if(conn != null) {
		            try {
						conn.close();
					} catch (Exception e) {
						myLog.log(LogLevel.WARNING,"Connection Close Exception!");
					}
		        }
				myLog.log(LogLevel.INFO,"GenDefineBean searchRecord method Finish.");
		    	
			}
	
		}
}
