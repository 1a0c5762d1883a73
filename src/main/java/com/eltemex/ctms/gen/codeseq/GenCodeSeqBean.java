/*
 * Hands out the next number for a code prefix from the GEN_CODE_SEQ table and returns it as the
 * prefix followed by a zero-padded number. It locks and increments the prefix's row, or inserts a
 * new row starting at 1. The caller supplies the connection and owns the transaction, since no
 * commit is issued here.
 */
package com.eltemex.ctms.gen.codeseq;

import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

public class GenCodeSeqBean
{
public GenCodeSeqBean()
	{
	}
	
	public static String getPK(String prex
							,int seqL
							,Connection conn
							,Logger myLog)throws UserException
	{
		String sqlStr;
		String res=null;
		PreparedStatement stmt=null;
		ResultSet rst=null;
		try
		{
			// FOR UPDATE makes concurrent callers on the same prefix wait until this caller's
			// transaction ends, so two callers cannot read the same value.
			sqlStr="SELECT CUR_SEQVAL FROM GEN_CODE_SEQ WHERE PRE_CD=? FOR UPDATE";
			stmt=conn.prepareStatement(sqlStr);
			stmt.setString(1,prex);
			rst=stmt.executeQuery();
			// Stays 1 for a new prefix, matching the value the insert stores.
			int seq=1;
			if(rst.next())
			{
				seq=rst.getInt(1);
				seq=seq+1;
				stmt.close();
				sqlStr="UPDATE GEN_CODE_SEQ SET CUR_SEQVAL="+seq;
				sqlStr+=",LAST_DATE=SYSDATE WHERE PRE_CD=?";
				stmt=conn.prepareStatement(sqlStr);
				stmt.setString(1,prex);
				stmt.executeUpdate();	
				myLog.log(LogLevel.WRITESQL
						,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));	
			}
			else
			{
				stmt.close();
				sqlStr="INSERT INTO GEN_CODE_SEQ(PRE_CD,CUR_SEQVAL,REG_DATE) ";
				sqlStr+="VALUES(?,1,SYSDATE)";
				stmt=conn.prepareStatement(sqlStr);
				stmt.setString(1,prex);
				stmt.executeUpdate();	
				myLog.log(LogLevel.WRITESQL
						,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));	
			}
			stmt.close();
			
			// write the sequence as a zero-padded number of seqL digits
			StringBuffer sb=new StringBuffer();
			// Each of the seqL positions is overwritten from right to left by the loop, so no
			// placeholder characters remain. A negative seqL throws here and surfaces as err001.
			sb.setLength(seqL);	
			int unit=1;
			while(seqL>0)
			{
				if(seq==0)	
					sb.setCharAt(seqL-1,'0');
				else
				{
					sb.setCharAt(seqL-1,((new Integer(seq%10)).toString()).charAt(0));	
					// Because unit stays 1, this divides by ten. For example, seq 42 with seqL 5
					// writes 2, then 4, then zeros, giving "00042". Digits beyond seqL are
					// dropped.
					seq=seq/(unit*10);
				}
				seqL--;
			}
			res=prex+sb.toString();
		}
		catch(java.sql.SQLException sqlEx)
		{
			String errMsg=sqlEx.getMessage();
			errMsg+="\nErrCode:"+String.valueOf(sqlEx.getErrorCode());
			errMsg+="\nSQL statement:"+sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			// Only the database error code reaches the caller, and the full message goes to the
			// log.
			throw new UserException("sql"+sqlEx.getErrorCode());
		}
		catch(Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			try{ if(rst!=null) rst.close(); }catch(SQLException ignore){}
			try{ if(stmt!=null) stmt.close(); }catch(SQLException ignore){}
		}
		return res;
	}
}
