/*
 * Reads and writes rows of the YMS_ER_DESTINATION table, each identified by a REQ_NO and a SEQ and
 * carrying an address, contact and phone number, passing them in and out as YmsDestinationDO
 * objects. Each public method gets its own connection from DBBean, runs one statement and closes
 * the connection in finally. The exception is the deleteRecord overload that takes a Connection,
 * which leaves that connection open for the caller. Failures reach callers as UserException:
 * database errors carry "sql" plus the vendor error code, and any other error carries "err001"
 * with the cause attached. getRecords filters and pages the table and appends a page count as its
 * last element, while getDetail returns every row of one REQ_NO.
 */
package com.eltemex.ctms.yms.eir;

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

public class YmsDestinationBean {
	/**
	 * Shared by all methods: start and finish are logged at FINER and statement text at INFO.
	 * Statements are logged again at WRITESQL once they succeed, SQL errors at INFO and other
	 * errors at WARNING.
	 */
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.yms.eir");

	public YmsDestinationBean() {
	}

	/**
	 * 这个方法执行增记录操作
	 * 
	 * @param dao
	 *            新纪录
	 */
	public void insertNew(YmsDestinationDO dao) throws UserException
	{
		myLog.log(LogLevel.FINER, "YmsDestinationBean insertNew method Start...");
		Connection conn=null;
		//	定义插入记录的sql语句
		String sqlStr="INSERT INTO YMS_ER_DESTINATION(";	// 设定SQL语句存放变量 
		sqlStr+="REQ_NO, ";
		sqlStr+="SEQ, ";
		sqlStr+="ADDRESS, ";
		sqlStr+="CONTACT, ";
		sqlStr+="PHONE_NO";
		sqlStr+=") VALUES(";
		sqlStr+="?, ";
		// SEQ is written into the SQL text as the result of StringUtil.toInteger rather than as a
		// placeholder. The four placeholders therefore bind REQ_NO, ADDRESS, CONTACT and PHONE_NO
		// in that order, as set below.
		sqlStr+=StringUtil.toInteger(dao.getSeq())+", ";
		sqlStr+="?, ";
		sqlStr+="?, ";
		sqlStr+="?";
		sqlStr+=")";

		try
		{
			conn=DBBean.getConnection();
			// 创建Statement对象，执行SQL语句
			PreparedStatement stmt=conn.prepareStatement(sqlStr);
			stmt.setString(1, dao.getReqNo());
			stmt.setString(2, dao.getAddress());
			stmt.setString(3, dao.getContact());
			stmt.setString(4, dao.getPhoneNo());
			// Only the statement text with its question marks is logged, never the bound values.
			myLog.log(LogLevel.INFO, sqlStr);
			stmt.executeUpdate();
			// Logged only after executeUpdate returns, so a failed insert leaves no WRITESQL
			// entry.
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY "+" \n"+sqlStr));

			stmt.close();		
			myLog.log(LogLevel.FINER, "YmsDestinationBean insertNew method Finish.");
		}
		catch(SQLException sqle)	// SQL异常
		{
			// The log gets the message, vendor error code and SQLState, but the caller only gets
			// "sql" plus the code (error code 1 gives "sql1"), with no cause attached.
			String errMsg=sqle.getMessage()+"\nErrCode:"+sqle.getErrorCode();
			errMsg+="\nSQL statement:"+sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);

			throw new UserException("sql"+sqle.getErrorCode());
		}
		catch(Exception e)		// 其它异常
		{
			// Any other exception becomes err001 and keeps the original as its cause.
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			// The connection is closed whether or not the statement succeeded. A failure to close
			// is only logged, so it never replaces the result or exception of the try block.
			if (conn != null) 
			{
				try 
				{
					conn.close();
				} 
				catch (Exception e) 
				{
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}	
			}
		}
	}

	/**
	 * 这个方法执行更新操作
	 * 
	 * @param dao
	 *            更新记录
	 */
	public void updateRecord(YmsDestinationDO dao) throws UserException
	{
		myLog.log(LogLevel.FINER, "YmsDestinationBean updateRecord method Start...");
		Connection conn=null;
		
		String reqNo=dao.getReqNo();
		
		// 定义更新记录的sql语句
		String sqlStr="UPDATE YMS_ER_DESTINATION SET ";
		// SEQ is inlined here too, so placeholders 1 to 5 are ADDRESS, CONTACT, PHONE_NO, REQ_NO
		// and the SEQ matched.
		sqlStr+="SEQ = "+StringUtil.toInteger(dao.getSeq())+", ";
		sqlStr+="ADDRESS = ?, ";
		sqlStr+="CONTACT = ?, ";
		sqlStr+="PHONE_NO = ?";

		// The match is on REQ_NO and SEQ, so only this destination row receives the values.
		sqlStr+=" WHERE REQ_NO = ? AND SEQ = ?";


		try
		{			
			conn=DBBean.getConnection();
			// 创建Statement对象，执行SQL语句
			PreparedStatement stmt=conn.prepareStatement(sqlStr);
			stmt.setString(1, dao.getAddress());
			stmt.setString(2, dao.getContact());
			stmt.setString(3, dao.getPhoneNo());
			stmt.setString(4, reqNo);
			// Both this value and the inlined SET value come from
			// StringUtil.toInteger(dao.getSeq()), so the row is matched on that SEQ and SEQ is
			// written back with the same value.
			stmt.setObject(5, StringUtil.toInteger(dao.getSeq()));
			myLog.log(LogLevel.INFO, sqlStr);
			// The update count is ignored, so a REQ_NO and SEQ pair that matches no row changes
			// nothing and raises no error.
			stmt.executeUpdate();
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

			stmt.close();

			myLog.log(LogLevel.FINER, "YmsDestinationBean updateRecord method Finish.");	
		}
		catch(SQLException sqle)	// SQL异常
		{
			String errMsg=sqle.getMessage()+"\nErrCode:"+sqle.getErrorCode();
			errMsg+="\nSQL statement:"+sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);

			throw new UserException("sql"+sqle.getErrorCode());
		}
		catch(Exception e)		// 其它异常
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			if (conn != null) 
			{
				try 
				{
					conn.close();
				} 
				catch (Exception e) 
				{
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}	
			}
		}
	}

	/**
	 * 这个方法执行删除操作
	 * 
	 * @param reqNo
	 *            要删除的记录编号
	 * @param con
	 *            使用的数据库连接，由调用者关闭
	 */
	public void deleteRecord(String reqNo, Connection con) throws UserException
	{
		myLog.log(LogLevel.FINER, "YmsDestinationBean deleteRecord method Start...");
		// Removes every row of the REQ_NO, whatever its SEQ.
		String sqlStr="DELETE YMS_ER_DESTINATION WHERE REQ_NO = ?";

		// Declared outside the try so that finally can close it even when execution fails. The
		// connection belongs to the caller and is neither obtained nor closed here, so the delete
		// runs within whatever transaction the caller has open on it.
		PreparedStatement stmt=null;
		try
		{
			// 创建Statement对象，执行SQL语句
			stmt=con.prepareStatement(sqlStr);
			stmt.setString(1, reqNo);
			myLog.log(LogLevel.INFO, sqlStr);
			stmt.executeUpdate();
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

			stmt.close();
			myLog.log(LogLevel.FINER, "YmsDestinationBean deleteRecord method Finish.");	
		}
		catch(SQLException sqle)	// SQL异常
		{
			String errMsg=sqle.getMessage()+"\nErrCode:"+sqle.getErrorCode();
			errMsg+="\nSQL statement:"+sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);

			throw new UserException("sql"+sqle.getErrorCode());
		}
		catch(Exception e)		// 其它异常
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			if (stmt != null) 
			{
				try 
				{
					stmt.close();
				} 
				catch (Exception e) 
				{
					myLog.log(LogLevel.WARNING, "Statement Close Exception!");
				}	
			}
		}
	}
	/**
	 * 删除指定编号的数据
	 * @param reqNo
	 * @throws UserException
	 */
	public void deleteRecord(String reqNo) throws UserException
	{
		myLog.log(LogLevel.FINER, "YmsDestinationBean deleteRecord method Start...");
		Connection conn=null;
		// Same delete as the overload above, but on a connection of its own that is closed in
		// finally, separate from any caller's transaction.
		String sqlStr="DELETE YMS_ER_DESTINATION WHERE REQ_NO = ?";

		try
		{
			conn=DBBean.getConnection();
			// 创建Statement对象，执行SQL语句
			PreparedStatement stmt=conn.prepareStatement(sqlStr);
			stmt.setString(1, reqNo);
			myLog.log(LogLevel.INFO, sqlStr);
			stmt.executeUpdate();
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

			stmt.close();
			myLog.log(LogLevel.FINER, "YmsDestinationBean deleteRecord method Finish.");	
		}
		catch(SQLException sqle)	// SQL异常
		{
			String errMsg=sqle.getMessage()+"\nErrCode:"+sqle.getErrorCode();
			errMsg+="\nSQL statement:"+sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);

			throw new UserException("sql"+sqle.getErrorCode());
		}
		catch(Exception e)		// 其它异常
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			if (conn != null) 
			{
				try 
				{
					conn.close();
				} 
				catch (Exception e) 
				{
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}	
			}
		}
	}

	/**
	 * Deletes only the row with this REQ_NO and SEQ. seq is concatenated into the text, so a null
	 * seq produces "SEQ = null", which in SQL matches no row and deletes nothing.
	 */
	public void deleteRecord(String reqNo, Integer seq) throws UserException
	{
		myLog.log(LogLevel.FINER, "YmsDestinationBean deleteRecord method Start...");
		Connection conn=null;
		String sqlStr="DELETE YMS_ER_DESTINATION WHERE REQ_NO = ? AND SEQ = "+seq;

		try
		{
			conn=DBBean.getConnection();
			// 创建Statement对象，执行SQL语句
			PreparedStatement stmt=conn.prepareStatement(sqlStr);
			stmt.setString(1, reqNo);
			myLog.log(LogLevel.INFO, sqlStr);
			stmt.executeUpdate();
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

			stmt.close();
			myLog.log(LogLevel.FINER, "YmsDestinationBean deleteRecord method Finish.");	
		}
		catch(SQLException sqle)	// SQL异常
		{
			String errMsg=sqle.getMessage()+"\nErrCode:"+sqle.getErrorCode();
			errMsg+="\nSQL statement:"+sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);

			throw new UserException("sql"+sqle.getErrorCode());
		}
		catch(Exception e)		// 其它异常
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			if (conn != null) 
			{
				try 
				{
					conn.close();
				} 
				catch (Exception e) 
				{
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}	
			}
		}
	}

	/**
	 * 这个方法取缺省的记录清单
	 * 
	 * @return Collection YmsDestinationDO，最后一个元素为总页数
	 */
	public Collection getRecords(Hashtable ht) throws UserException
	{
		myLog.log(LogLevel.FINER, "YmsDestinationBean getRecords method Start...");
		Vector v=new Vector();
		Connection conn=null;

		// 定义查询记录的sql语句
		String sql="";
		String tmp;
		// 查询条件的参数值，按占位符顺序存放
		Vector params=new Vector();

		// reqNo matches as a substring: "12" becomes the LIKE pattern "%12%". A null or empty
		// value adds no condition.
		tmp=(String)ht.get("reqNo");
		if(tmp!=null && !tmp.equals(""))
			{sql+="REQ_NO LIKE ?"; params.add("%"+tmp+"%");}

		// contact and phoneNo must match exactly. Each condition present is joined with AND, and
		// its value is added to params in the same order as its placeholder.
		tmp=(String)ht.get("contact");
		if(tmp!=null && !tmp.equals(""))
			{sql+=(sql.equals("")?"":" AND ")+"CONTACT = ?"; params.add(tmp);}

		tmp=(String)ht.get("phoneNo");
		if(tmp!=null && !tmp.equals(""))
			{sql+=(sql.equals("")?"":" AND ")+"PHONE_NO = ?"; params.add(tmp);}

		// With no filters, or only null or empty ones, every row of the table is selected.
		if(sql.equals(""))
			{sql="SELECT * FROM YMS_ER_DESTINATION";}
		else
			{sql="SELECT * FROM YMS_ER_DESTINATION WHERE "+sql;}

		try
		{
			conn=DBBean.getConnection();
			PreparedStatement stmt=conn.prepareStatement(sql);
			// JDBC placeholders count from 1, so params element k binds placeholder k+1.
			for(int k=0;k<params.size();++k)
				{stmt.setString(k+1,(String)params.get(k));}
			ResultSet rs=stmt.executeQuery();
			int i=0,p=0;
			// A missing or non-positive page leaves p at 0, meaning no paging and at most the
			// first 5000 rows. page must be an Integer; any other type fails the cast and reaches
			// the caller as err001.
			Integer page=(Integer)ht.get("page");
			if(page!=null && page.intValue()>0)
				{p=page.intValue();}

			if(p==0)
			{
				for(;i<5000 && rs.next();++i)
				{
					YmsDestinationDO dao=new YmsDestinationDO();
					dao.setReqNo(rs.getString("REQ_NO"));
					dao.setSeq(rs.getString("SEQ"));
					dao.setAddress(rs.getString("ADDRESS"));
					dao.setContact(rs.getString("CONTACT"));
					dao.setPhoneNo(rs.getString("PHONE_NO"));
					v.add(dao);
				}
			}
			else
			{
				// Page p covers rows (p-1)*15+1 to p*15. For page 3 the first loop skips 30 rows
				// and the second reads rows 31 to 45, or fewer if the result ends first.
				p=(p-1)*15;
				for(;i<p && rs.next();++i);
				for(p=p+15;i<p && rs.next();++i)
				{
					YmsDestinationDO dao=new YmsDestinationDO();
					dao.setReqNo(rs.getString("REQ_NO"));
					dao.setSeq(rs.getString("SEQ"));
					dao.setAddress(rs.getString("ADDRESS"));
					dao.setContact(rs.getString("CONTACT"));
					dao.setPhoneNo(rs.getString("PHONE_NO"));
					v.add(dao);
				}
			}
			while(rs.next()) ++i;
			// After the loop above drains the rest of the result, i holds the total number of
			// matching rows in either branch, even beyond 5000. The page count is therefore i/15
			// rounded up: 31 rows give 3 pages, 30 rows give 2.
			if(i%15==0)
				{p=i/15;}
			else
				{p=i/15+1;}

			// The page count always comes last, after the rows, so callers must not treat the
			// final element as a YmsDestinationDO.
			v.addElement(new Integer(p));
			rs.close();
			stmt.close();
			// A Vector holding only the page count means no row was read, either because nothing
			// matched or because the page lies past the end (page 4 of 31 rows). This is reported
			// as inf021.
			if(v.size()<=1)
				{throw new UserException("inf021");}

			myLog.log(LogLevel.FINER, "YmsDestinationBean getRecords method Finish.");	
		}
		catch(UserException ue)	// 用户定义的抛出异常
		{
			// Rethrown unchanged so that inf021 is not caught by the generic handler and turned
			// into err001.
			throw ue;
		}
		catch(SQLException sqle)	// SQL异常
		{
			String errMsg=sqle.getMessage()+"\nErrCode:"+sqle.getErrorCode();
			errMsg+="\nSQL statement:"+sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);

			throw new UserException("sql"+sqle.getErrorCode());
		}
		catch(Exception e)		// 其它异常
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			if (conn != null) 
			{
				try 
				{
					conn.close();
				} 
				catch (Exception e) 
				{
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}	
			}
		}
		return v;
	}

	/**
	 * Returns every row of one REQ_NO in the order the result set yields them, with no paging and
	 * no trailing page count. Unlike getRecords, no match gives an empty Vector rather than an
	 * exception.
	 */
	public Vector getDetail(String reqNo) throws UserException
	{
		myLog.log(LogLevel.FINER, "YmsDestinationBean getDetail method Start...");
		Vector v=new Vector();
		Connection conn=null;

		// 定义查询记录的sql语句
		String sql="SELECT * FROM YMS_ER_DESTINATION WHERE REQ_NO = ?";

		try
		{
			conn=DBBean.getConnection();
			PreparedStatement stmt=conn.prepareStatement(sql);
			stmt.setString(1, reqNo);
			ResultSet rs=stmt.executeQuery();
			while(rs.next())
			{
				YmsDestinationDO dao=new YmsDestinationDO();
				dao.setReqNo(rs.getString("REQ_NO"));
				dao.setSeq(rs.getString("SEQ"));
				dao.setAddress(rs.getString("ADDRESS"));
				dao.setContact(rs.getString("CONTACT"));
				dao.setPhoneNo(rs.getString("PHONE_NO"));
				v.addElement(dao);
			}
			rs.close();
			stmt.close();
			myLog.log(LogLevel.FINER, "YmsDestinationBean getDetail method Finish.");	
		}
		catch(SQLException sqle)	// SQL异常
		{
			String errMsg=sqle.getMessage()+"\nErrCode:"+sqle.getErrorCode();
			errMsg+="\nSQL statement:"+sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);

			throw new UserException("sql"+sqle.getErrorCode());
		}
		catch(Exception e)		// 其它异常
		{
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			if (conn != null) 
			{
				try 
				{
					conn.close();
				} 
				catch (Exception e) 
				{
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}	
			}
		}
		return v;
	}

}
