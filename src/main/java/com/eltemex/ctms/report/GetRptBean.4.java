package com.eltemex.ctms.report;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Builds monthly throughput and turnover figures from REPORT_BASE_DATA, writing the results into
 * the string fields of TransDO objects.
 */
public class GetRptBean 
{
	//日志类
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");

	/**
	 * Sums NUM1..NUM21 for one year, month and type code, and writes round(Num2 * 2) + sum into
	 * Num11 and the sum into Num12 of d. d itself is mutated and returned. Only the listed type
	 * codes build a query, and sqlStr stays null for any other type.
	 */
	public TransDO getGoodsDataByType(Connection conn,String year,String month,String type,TransDO d) throws UserException
	{
		String sqlStr = null;		
		try
		{
			Statement stmt = conn.createStatement();
			if ( type.equals("CT") )
			{
				//所有货物吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE LIKE '%CTGOODS%'").toString();
			}
			else if ( type.equals("CTIP") )
			{
				//内外贸进出口吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE = 'IWCTGOODS' OR TYPE = 'INCTGOODS')").toString();
			}
			else if ( type.equals("BIP") )
			{
				//散杂货进出口吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE = 'IWBGOODS' OR TYPE = 'INBGOODS')").toString();
			}
			else if ( type.equals("IWCTIP") )
			{
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'IWCTGOODS'").toString();
			}
			else if ( type.equals("IWBIP") )
			{
				//外贸散杂货吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'IWBGOODS'").toString();
			}
			else if ( type.equals("INIP") )
			{
				//国内贸易货物进出口吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE = 'INCTGOODS' OR TYPE = 'INBGOODS')").toString();
			}
			else if ( type.equals("INCTIP") )
			{
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'INCTGOODS'").toString();
			}
			else if ( type.equals("CTEP") )
			{
				//内外贸货物吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE LIKE 'EWCTGOODS%' OR TYPE LIKE 'ENCTGOODS%')").toString();
			}
			else if ( type.equals("BEP") )
			{
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE = 'EWBGOODS' OR TYPE = 'ENBGOODS')").toString();
			}
			else if ( type.equals("EWCTEP") )
			{
				//外贸货物集装箱进出口吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'EWCTGOODS'").toString();
			}
			else if ( type.equals("EWBEP") )
			{
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'EWBGOODS'").toString();
			}
			else if ( type.equals("ENEP") )
			{
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE = 'ENCTGOODS' OR TYPE = 'ENBGOODS')").toString();
			}
			else if ( type.equals("ENCTEP") )
			{
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'ENCTGOODS'").toString();
			}
			ResultSet rs = stmt.executeQuery(sqlStr);
			int iTop = 0;
			if( rs.next() )
			{	
				// SUM over no rows returns NULL, and getInt reads that as 0. So this branch
				// normally runs and sets Num11 even when no data exists.
				iTop = rs.getInt(1);
				if( d.getNum2() == null )
					d.setNum2("0");					
				// A non-numeric Num2 throws NumberFormatException here, which the general catch
				// turns into UserException("err001").
				float x = Float.parseFloat(d.getNum2()) * 2;
				//计算合计数'总计'
				int i = Math.round(x) + iTop;
				d.setNum11(String.valueOf(i));
				d.setNum12(String.valueOf(iTop));
			}
			if( d.getNum11() == null )
			{
				if( d.getNum2() == null )
					d.setNum2("0");					
				// Fallback when Num11 is still null after the query step: the total is just
				// round(Num2 * 2), and Num12 becomes "0". If the caller preset Num11, this is
				// skipped and that value is kept.
				d.setNum11(String.valueOf(String.valueOf(Math.round(Float.parseFloat(d.getNum2())*2))));    
				d.setNum12(String.valueOf("0"));
			}
			stmt.close();
			return d;
		}
		catch(SQLException sqle)
		{
			// Only the error code reaches the caller, for example code 942 becomes "sql942". The
			// message and SQL state are only logged.
			String errMsg = sqle.getMessage() + "\nErrCode:"+sqle.getErrorCode() +"\nSQL statement:"+ sqle.getSQLState(); 
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}
		catch(Exception e)
		{
			// Any other failure, such as a null type, d or Num2 that cannot be parsed, is reported
			// as "err001" with the cause attached.
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
	}
	
	/**
	 * For each TransDO in oldV, whose Num1 holds a port id, sets Num11 to round(Num2 * 2) plus
	 * that port's row value and Num12 to the row value. The returned Vector holds the same objects
	 * in the same order as oldV.
	 */
	public Vector getGoodsDataByPort(Connection conn,String year,String month,String type,Vector oldV) throws UserException
	{
		String sqlStr = null;		
		try
		{
			Statement stmt = conn.createStatement();
			if ( type.equals("CTIP") )
			{
				//内外贸进出口吞吐量
				sqlStr = (new StringBuffer("SELECT ")).
				    append("PORT_ID, ").
					append("(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE LIKE 'IWCTGOODS%' OR TYPE LIKE 'INCTGOODS%')").toString() +
					" ORDER BY PORT_ID ASC";
			}
			else if ( type.equals("CTEP") )
			{
				sqlStr = (new StringBuffer("SELECT ")).
				    append("PORT_ID, ").
					append("(").
				    append("NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21").
					append(")").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("(TYPE LIKE 'EWCTGOODS%' OR TYPE LIKE 'ENCTGOODS%')").toString() +
					" ORDER BY PORT_ID ASC";
			}
			// Only types "CTIP" and "CTEP" build a query. Unlike getGoodsDataByType, the rows here
			// are not summed.
			Vector v = new Vector();
			//以下的循环类似于左连接操作
			for( Iterator it=oldV.iterator(); it.hasNext( ); )
			{
				TransDO d = (TransDO)it.next();
				String portId = d.getNum1();
				if( d.getNum2() == null )
					d.setNum2("0");
				float x = Float.parseFloat(d.getNum2()) * 2;
				// The same query is run again for every element of oldV, and each element is
				// matched by scanning all rows. Cost grows as elements times rows.
				ResultSet rs = stmt.executeQuery(sqlStr);
				while( rs.next() )
				{
					String tmp = rs.getString(1);
					if ( tmp != null )
					{
						// Rows for ports 5201 and 5202 are both counted as port 5200. With ORDER
						// BY PORT_ID, the 5202 row comes after 5201 and overwrites it, so the two
						// are not added together.
						if ( tmp.equals("5201") || tmp.equals("5202") )
							tmp = "5200";
					}
					int wt = rs.getInt(2);						
					// When several rows match the same portId, each one overwrites Num11 and
					// Num12, so the last matching row wins. Values are never summed here.
					if ( tmp != null && tmp.equals(portId) )
					{
						//计算合计数
						int i = Math.round(x) + wt;
						d.setNum11(String.valueOf(i));
						d.setNum12(String.valueOf(wt));
					}
				}
				rs.close();
				if( d.getNum11() == null )
				{
					d.setNum11(String.valueOf(Math.round(x)));    
					d.setNum12("0");
				}
				v.addElement(d);
			}
			stmt.close();
			
			return v;
		}
		catch(SQLException sqle)
		{
			String errMsg = sqle.getMessage() + "\nErrCode:"+sqle.getErrorCode() +"\nSQL statement:"+ sqle.getSQLState(); 
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}
		catch(Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
	}
	/**
	 * Returns monthly turnover for type "IP" (TYPE 'CTIPT') or "EP" (TYPE 'CTEPT'). Num3 + Num7
	 * always equals Num2. For example, with NUM1..NUM6 = 1..6, Num2 = 1+2+6+8+10+12 = 39, Num3 =
	 * 2+8+12 = 22 and Num7 = 1+6+10 = 17.
	 */
	public TransDO getTurnData(Connection conn,String year,String month,String type) throws UserException
	{
		String sqlStr = null;		
		try
		{
			Statement stmt = conn.createStatement();
			if ( type.equals("IP") )
			{
				//内外贸进出口周转量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), ").
					append("SUM(NUM2+(NUM4*2)+(NUM6*2)), ").
					append("SUM(NUM6), ").
                    append("SUM(NUM4), ").
                    append("SUM(NUM2), ").
                    append("SUM(NUM1+(NUM3*2)+(NUM5*2)), ").
                    append("SUM(NUM5), ").
					append("SUM(NUM3), ").
					append("SUM(NUM1)").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'CTIPT'").toString();
			}
			else if ( type.equals("EP") )
			{
				//货物集装箱进出口周转量
				sqlStr = (new StringBuffer("SELECT ")).
					append("SUM(NUM1+NUM2+(NUM3*2)+(NUM4*2)+(NUM5*2)+(NUM6*2)), ").
					append("SUM(NUM2+(NUM4*2)+(NUM6*2)), ").
					append("SUM(NUM6), ").
                    append("SUM(NUM4), ").
                    append("SUM(NUM2), ").
                    append("SUM(NUM1+(NUM3*2)+(NUM5*2)), ").
                    append("SUM(NUM5), ").
					append("SUM(NUM3), ").
					append("SUM(NUM1)").
					append(" FROM REPORT_BASE_DATA").         	
					append(" WHERE ").
					append("YEAR = ").append(StringUtil.toSQLchar(year)).
					append(" AND ").
					append("MONTH = ").append(StringUtil.toSQLchar(month)).
					append(" AND ").
					append("TYPE = 'CTEPT'").toString();
			}
			ResultSet rs = stmt.executeQuery(sqlStr);
			TransDO d = new TransDO();			
			if( rs.next() )
			{	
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
			//如果查询不到任何记录，给其赋0值
			if( d.getNum2() == null )
			{
				d.setNum2("0");
				d.setNum3("0");
				d.setNum4("0");
				d.setNum5("0");
				d.setNum6("0");
				d.setNum7("0");
				d.setNum8("0");
				d.setNum9("0");
				d.setNum10("0");
			}
				
			rs.close();
			stmt.close();
			return d;
		}
		catch(SQLException sqle)
		{
			String errMsg = sqle.getMessage() + "\nErrCode:"+sqle.getErrorCode() +"\nSQL statement:"+ sqle.getSQLState(); 
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}
		catch(Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
	}

}
