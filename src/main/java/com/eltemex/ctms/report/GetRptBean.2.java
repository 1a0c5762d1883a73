package com.eltemex.ctms.report;

import com.eltemex.ctms.report.util.ReportUtil;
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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Report queries over REPORT_BASE_DATA and the bill of lading tables. Each public method takes its
 * own connection from DBBean and closes it before returning.
 */
public class GetRptBean {

	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");

	/**
	 * Builds per-port goods report rows for one year and month from REPORT_BASE_DATA, adding the
	 * export container weight. From 20046 on, the rows are also stored back as RPT/TYPE2 rows.
	 * Throws inf028 when checkData fails, "sql" plus the error code on SQL errors, and err001
	 * otherwise.
	 */
	public Vector getGoodsRpt2Data(String year, String month) 
		throws UserException
	{
		Vector v = new Vector();
		Hashtable ctHs = new Hashtable();

		Connection conn = null;
		
		String sqlStr = null;
		try
		{
		//
		// get export container data
		sqlStr = new StringBuffer("SELECT PORT_ID, TYPE, NUM1, NUM2, ")
							.append("NUM3, NUM4, NUM5, NUM6 FROM ")
							.append("REPORT_BASE_DATA")
							.append(" WHERE YEAR = ")
							.append(StringUtil.toSQLchar(year))
							.append(" AND MONTH = ")
							.append(StringUtil.toSQLchar(month))
							.append(" AND TYPE LIKE '%CTEP%' ORDER BY PORT_ID ASC")
							.toString();
		
		conn = DBBean.getConnection();

		Statement stmt = conn.createStatement();
		
		// When checkData finds no data for the month, this stops with inf028 before any rows are
		// read.
		boolean checkData = checkData(year, month, conn);
		if (!checkData)
		{
			throw new UserException("inf028");
		}		
		
		ResultSet rs1 = stmt.executeQuery(sqlStr);
		
		while (rs1.next())
		{
			String portId = rs1.getString(1);
			// Ports 5201 and 5202 are folded into 5200 so their rows accumulate under one key.
			if (portId != null && (portId.equals("5201") || portId.equals("5202"))) portId = "5200";
			// Weight of one export container row. The first two counts are taken once and the next
			// two pairs are doubled. For example, counts 10, 5, 3, 1, 2, 0 give 15 + 8 + 4 = 27.
			float ctWt = rs1.getFloat(3)
									 + rs1.getFloat(4)
									 + (rs1.getFloat(5) + rs1.getFloat(6)) * 2
									 + (rs1.getFloat(7) + rs1.getFloat(8)) * 2;

			if (ctHs.containsKey(portId))
			{
				ctWt += Float.parseFloat((String)ctHs.get(portId)) / 2;
			}
			// The map holds twice the running weight for a port, rounded to a whole number and
			// kept as a string. The line above halves it back before adding. For example, a first
			// row of 27 stores "54". A second row of 10 gives 10 + 54/2 = 37 and stores "74".
			ctHs.put(portId, String.valueOf(Math.round(ctWt * 2)));
		}
		
		rs1.close();
		
		// 
		// get data from report_baes_data table
		sqlStr = new StringBuffer("SELECT DISTINCT DECODE(PORT_ID,'5200','5200','5201','5200','5202','5200',PORT_ID) AS PORT_ID FROM ")
							.append("REPORT_BASE_DATA")
							.append(" WHERE YEAR = ")
							.append(StringUtil.toSQLchar(year))
							.append(" AND MONTH = ")
							.append(StringUtil.toSQLchar(month))
							.append(" ORDER BY PORT_ID ASC")
							.toString();
							
	  ResultSet rs = stmt.executeQuery(sqlStr);
	  
	  String checkPortId = null;
	  while (rs.next())
	  {
	  	String portId = rs.getString(1);
	  	
	  	if (checkPortId != null && checkPortId.substring(0, 2).equals("520") && portId.substring(0, 2).equals("520"))
	  	{
	  		continue;
	  	}
	  	System.out.println(new StringBuffer("+++++++++++++++++++").append(portId).toString());
		sqlStr = new StringBuffer("SELECT SUM(NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21), ")
							.append("SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6), ")
							.append("SUM(NUM7), SUM(NUM8), SUM(NUM9), SUM(NUM10), SUM(NUM11), ")
							.append("SUM(NUM12), SUM(NUM13), SUM(NUM14), SUM(NUM15), SUM(NUM16), ")
							.append("SUM(NUM17), SUM(NUM18), SUM(NUM19), SUM(NUM20), SUM(NUM21) ")
							.append("FROM ")
							.append("REPORT_BASE_DATA")
							.append(" WHERE YEAR = ")
							.append(StringUtil.toSQLchar(year))
							.append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
							.toString();
		// Any code of the 5200 group sums all three codes together, matching the DECODE in the
		// port list query.
		if (portId != null && (portId.equals("5200") || portId.equals("5201") || portId.equals("5202"))) 
			sqlStr = new StringBuffer(sqlStr)
									.append(" AND (PORT_ID = '5200' OR PORT_ID = '5201' OR PORT_ID = '5202')")
									.toString();
		else
			sqlStr = new StringBuffer(sqlStr)
									.append(" AND PORT_ID = ").append(StringUtil.toSQLchar(portId))
									.toString();
		
		sqlStr = new StringBuffer(sqlStr)
							.append(" AND (TYPE = 'EWCTGOODS' OR TYPE = 'EWBGOODS' OR TYPE = 'ENCTGOODS' OR TYPE = 'ENBGOODS') ORDER BY PORT_ID ASC")
							.toString();
							
		Statement stmt0 = conn.createStatement();
		ResultSet rs0 = stmt0.executeQuery(sqlStr);						
		
		// Fold again after the query so the lookup uses the same key as the map built above.
		if (portId != null && (portId.equals("5201") || portId.equals("5202"))) portId = "5200";	  							
		
		int ctWt = 0;
		if (ctHs.containsKey(portId))
		{
			// This reads the stored string as it is, so ctWt is the doubled value kept in the map,
			// such as 74 in the example above.
			ctWt =  ReportUtil.procStr2Int((String)ctHs.get(portId));
		}
		  
		if (rs0.next())
		{
			// 得到数据放入 TransDO
			TransDO d = new TransDO();

			// Total of all 21 goods columns plus the container weight for this port.
			String num2 = String.valueOf(rs0.getInt(1) + ctWt);
			String num3 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(2)));
			String num4 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(3)));
			String num5 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(4)));
			String num6 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(5)));
			String num7 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(6)));
			String num8 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(7)));
			String num9 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(8)));
			String num10 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(9)));
			String num11 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(10)));
			String num12 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(11)));					
			String num13 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(12)));	
			String num14 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(13)));	
			String num15 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(14)));
			String num16 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(15)));
			String num17 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(16)));
			String num18 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(17)));
			String num19 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(18)));
			String num20 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(19)));					
			String num21 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(20)));
			String num22 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(21)));					
			String num23 = String.valueOf(ReportUtil.procStr2Int(rs0.getString(22)));
							
				// num2 comes from String.valueOf of an int, so only the zero test can fail. Ports
				// with a zero total produce no row.
				if ((num2 != null) && !num2.equals("") && !num2.equals("0")) {
					d.setNum1(portId);
					d.setNum2(num2);
					d.setNum3(num3);
					// Setter numbering is shifted, so numK holds SUM(NUM(K-2)). The paired setters
					// add two adjacent sums; for example Num4 = SUM(NUM2) + SUM(NUM3). Num23 adds
					// the container weight to SUM(NUM21).
					d.setNum4(String.valueOf((ReportUtil.procStr2Int(num4)) + (ReportUtil.procStr2Int(num5))));
					d.setNum5(num5);
					d.setNum6(num6);
					d.setNum7(num7);
					d.setNum8(num8);
					d.setNum9(num9);
					d.setNum10(num10);
					d.setNum11(String.valueOf((ReportUtil.procStr2Int(num11)) + (ReportUtil.procStr2Int(num12))));
					d.setNum12(num12);
					d.setNum13(num13);
					d.setNum14(String.valueOf(num14));
					d.setNum15(num15);
					d.setNum16(num16);
					d.setNum17(num17);
					d.setNum18(num18);
					d.setNum19(String.valueOf((ReportUtil.procStr2Int(num19)) + (ReportUtil.procStr2Int(num20))));
					d.setNum20(num20);
					d.setNum21(String.valueOf((ReportUtil.procStr2Int(num21)) + (ReportUtil.procStr2Int(num22))));
					d.setNum22(num22);
					d.setNum23(String.valueOf((ReportUtil.procStr2Int(num23)) + ctWt));
						
					v.add(d);
				}
			}
			
			rs0.close();
			stmt0.close();	  	
			checkPortId = portId;
		}
  	
	  	rs.close();
	  
	  	//
  		// 从2004年6月的报表开始，需要把部分的基础数据保存在REPORT_BASE_DATA中
  		
		int datumDate = Integer.parseInt(new StringBuffer(String.valueOf(year)).append(month).toString());
		
  		if (datumDate >= 20046)
  		{
	  		// With no rows, previously saved TYPE2 rows for the month are left untouched.
	  		if (v != null && v.size() > 0)
	  		{
				// 删除
				sqlStr = new StringBuffer("DELETE ").append("REPORT_BASE_DATA")
						.append(" WHERE YEAR = ")
						.append(StringUtil.toSQLchar(year))
						.append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
						.append(" AND PORT_ID LIKE 'RPT%' AND TYPE LIKE 'TYPE2-%'")
						.toString();
				stmt.executeUpdate(sqlStr);
				
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));			
				
				// 插入 
				Iterator it = v.iterator();
				int i = 0;
				String portId = null;
				String type = null;
				while (it.hasNext())
				{
					// Numbering starts at 1 and advances even for rows skipped below, so TYPE2
					// suffixes follow list position. Port 5200 is saved with PORT_ID "RPT5200".
					i++;
					TransDO d = (TransDO)it.next();
					
					portId = new StringBuffer("RPT").append(d.getNum1()).toString();
					type = new StringBuffer("TYPE2-").append(i).toString();
					
					if (d.getNum1() != null && !d.getNum1().equals(""))
					{
						sqlStr = new StringBuffer("INSERT INTO ")
											.append("REPORT_BASE_DATA")
											.append("(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, ")
											.append("NUM7, NUM8, NUM9, NUM10, NUM11, NUM12, NUM13, NUM14, NUM15, NUM16, ")
											.append("NUM17, NUM18, NUM19, NUM20, NUM21, NUM22) ")
											.append("VALUES(").append(StringUtil.toSQLchar(year)).append(", ")
											.append(StringUtil.toSQLchar(month)).append(",")
											.append(" ").append(StringUtil.toSQLchar(portId)).append(", ")
											.append(StringUtil.toSQLchar(type)).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum2())).append(", ")
											.append(StringUtil.toInteger(d.getNum3())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum4())).append(", ")
											.append(StringUtil.toInteger(d.getNum5())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum6())).append(", ")
											.append(StringUtil.toInteger(d.getNum7())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum8())).append(", ")
											.append(StringUtil.toInteger(d.getNum9())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum10())).append(", ")
											.append(StringUtil.toInteger(d.getNum11())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum12())).append(", ")
											.append(StringUtil.toInteger(d.getNum13())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum14())).append(", ")
											.append(StringUtil.toInteger(d.getNum15())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum16())).append(", ")
											.append(StringUtil.toInteger(d.getNum17())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum18())).append(", ")
											.append(StringUtil.toInteger(d.getNum19())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum20())).append(", ")
											.append(StringUtil.toInteger(d.getNum21())).append(",")
											.append(" ").append(StringUtil.toInteger(d.getNum22())).append(", ")
											.append(StringUtil.toInteger(d.getNum23())).append(")")
											.toString();
						stmt.executeUpdate(sqlStr);
						
						myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));			
					}
				}
			}
  		}

	  	stmt.close();
		}
		catch (UserException userEx)
		{
			throw userEx;
		}
		catch (SQLException sqle)
		{
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage()))
										.append("\nErrCode:")
										.append(sqle.getErrorCode())
										.append("\nSQL statement:")
										.append(sqle.getSQLState())
										.toString();
			myLog.log(LogLevel.INFO, errMsg);

			// The caller gets only "sql" plus the vendor error code; the full message goes to the
			// log above.
			throw new UserException(new StringBuffer("sql")
										.append(sqle.getErrorCode())
										.toString());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());

			throw new UserException("err001", e);
		}
		finally
		{
			// The connection is closed on every path, including after inf028.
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
	 * Sums TOTAL_GW of bills whose cargo description contains goodsDesc, for the given STAT_NO and
	 * for IW manifests arriving between the two dates inclusive. Both dates must be YYYY-MM-DD
	 * strings.
	 */
	public int getPaperWt(String frmDate, String toDate, String statNo, String goodsDesc) 
		throws UserException
	{
		myLog.log(LogLevel.INFO, "GetRptBeseDate getPinCtNum method Start...");

		int tmp = 0;

		Connection conn = null;
		
		// goods description and date range are bound as parameters
		String sqlStr = new StringBuffer("SELECT SUM(B.TOTAL_GW) FROM BMS_BILL_LADING B, BMS_BL_CARGO_DT C ")
			.append("WHERE GOODS_DESC LIKE ? ")
			.append("AND STAT_NO = ").append(StringUtil.toSQLchar(statNo)).append(" ")
			.append("AND C.BL_NO = B.BL_NO ")
			.append("AND B.MANIFEST_NO IN (SELECT MANIFEST_NO FROM BMS_MANIFEST_HD WHERE MANIFEST_TYPE = 'IW' ")
			.append("AND (TRUNC(AR_DATE) >= TO_DATE(?, '").append("YYYY-MM-DD").append("') ")
			.append("AND TRUNC(AR_DATE) <= TO_DATE(?, '").append("YYYY-MM-DD").append("')))")
			.toString();
					
		try
		{		
			conn = DBBean.getConnection();

			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1, new StringBuffer("%").append(goodsDesc).append("%").toString());
			stmt.setString(2, frmDate);
			stmt.setString(3, toDate);

			ResultSet rs = stmt.executeQuery();

			while (rs.next())
			{
				// SUM without GROUP BY yields one row, and a null sum reads as 0. The result is
				// divided by 1000 and rounded, so 12500 gives 13 and 12499 gives 12.
				tmp = Math.round(rs.getFloat(1) / 1000);
			}

			rs.close();
			stmt.close();


			myLog.log(LogLevel.INFO, "GetRptBeseDate getPinCtNum method End.");

			return tmp;
		}
		catch (SQLException sqle)
		{
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage()))
										.append("\nErrCode:")
										.append(sqle.getErrorCode())
										.append("\nSQL statement:")
										.append(sqle.getSQLState())
										.toString();
			myLog.log(LogLevel.INFO, errMsg);

			throw new UserException(new StringBuffer("sql")
										.append(sqle.getErrorCode())
										.toString());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());

			throw new UserException("err001", e);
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
	 * Returns total, import, import foreign, import domestic, per-port import, export, export
	 * foreign, export domestic and per-port export at indices 0 to 8. When type is "SAVE" and the
	 * month is 20046 or later, the month's TYPE4 rows are rewritten. type must not be null.
	 */
	public Vector getCtRpt1Data(String year, String month, String type) throws UserException
	{
		Vector v = new Vector();

		String sqlStr = null;

		Connection conn = null;

		try
		{
		conn = DBBean.getConnection();
		
		// checkData uses the open connection. Without data for the month, inf028 is thrown before
		// any report query runs.
		boolean checkData = checkData(year, month, conn);
		if (!checkData)
		{
			throw new UserException("inf028");
		}
		
		TransDO dTop;
		dTop = new TransDO();
		dTop = getCtDataByType(conn, year, month, "CT");
		TransDO dIpTop;
		dIpTop = new TransDO();
		dIpTop = getCtDataByType(conn, year, month, "CTIP");
		TransDO dIpWTop;
		dIpWTop = new TransDO();
		dIpWTop = getCtDataByType(conn, year, month, "IWCTIP");
		TransDO dIpNTop;
		dIpNTop = new TransDO();
		dIpNTop = getCtDataByType(conn, year, month, "INCTIP");
		Vector vIp = new Vector();
		vIp = getCtDataByPort(conn, year, month, "CTIP");
		
		TransDO dEpTop;
		dEpTop = new TransDO();
		dEpTop = getCtDataByType(conn, year, month, "CTEP");
		TransDO dEpWTop;
		dEpWTop = new TransDO();
		dEpWTop = getCtDataByType(conn, year, month, "EWCTEP");
		TransDO dEpNTop;
		dEpNTop = new TransDO();
		dEpNTop = getCtDataByType(conn, year, month, "ENCTEP");
		Vector vEp = new Vector();
		vEp = getCtDataByPort(conn, year, month, "CTEP");			

		// The goods pass receives each container result and its return value replaces it, so it
		// must run after the container pass.
		dTop = getGoodsDataByType(conn, year, month, "CT", dTop);
		
		dIpTop = getGoodsDataByType(conn, year, month, "CTIP", dIpTop);
			
		dIpWTop = getGoodsDataByType(conn, year, month, "IWCTIP", dIpWTop);
		
		dIpNTop = getGoodsDataByType(conn, year, month, "INCTIP", dIpNTop);
			
		vIp = getGoodsDataByPort(conn, year, month, "CTIP", vIp);
		
		dEpTop = getGoodsDataByType(conn, year, month, "CTEP", dEpTop);
		
		dEpWTop = getGoodsDataByType(conn, year, month, "EWCTEP", dEpWTop);
		
		dEpNTop = getGoodsDataByType(conn, year, month, "ENCTEP", dEpNTop);
		
		vEp = getGoodsDataByPort(conn, year, month, "CTEP", vEp);
		
		// 总计的NUM11取进口与出口之和
		dTop.setNum11(String.valueOf(Integer.parseInt(dIpTop.getNum11())+Integer.parseInt(dEpTop.getNum11())));
			
		// setSize adds nine nulls, and each add below inserts in front of them. The vector
		// therefore ends with 18 entries: the nine blocks at 0 to 8 and nulls at 9 to 17.
		v.setSize(9);
		v.add(0,dTop);
		v.add(1,dIpTop);
		v.add(2,dIpWTop);
		v.add(3,dIpNTop);
		v.add(4,vIp);
		v.add(5,dEpTop);
		v.add(6,dEpWTop);
		v.add(7,dEpNTop);
		v.add(8,vEp);
		
		//
		// 从2004年6月的报表开始，需要把部分的基础数据保存在REPORT_BASE_DATA中
  		int datumDate = Integer.parseInt(new StringBuffer(String.valueOf(year)).append(month).toString());
  		if (datumDate >= 20046)
  		{
  			if (v != null && v.size() > 0)
  			{
  				if (type.equals("SAVE"))			
  				{			
					// 删除
					sqlStr = new StringBuffer("DELETE ").append("REPORT_BASE_DATA")
							.append(" WHERE YEAR = ")
							.append(StringUtil.toSQLchar(year))
							.append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
							.append(" AND PORT_ID LIKE 'RPT%' AND TYPE LIKE 'TYPE4-%'")
							.toString();
					Statement stmt = conn.createStatement();
					stmt.executeUpdate(sqlStr);
					
					myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));						

					// 总计	
					int i = 0;
					// i is the running sequence handed to insertRpt4. The seven summary rows take
					// 0 to 6, then per-port import rows follow, then per-port export rows.
					insertRpt4(conn, year, month, dTop, i);					
					i += 1;										
					// 进口
					insertRpt4(conn, year, month, dIpTop, i);	
					i += 1;									
					// 进口外资
					insertRpt4(conn, year, month, dIpWTop, i);
					i += 1;										
					// 进口内资
					insertRpt4(conn, year, month, dIpNTop, i);
					i += 1;										
					// 出口
					insertRpt4(conn, year, month, dEpTop, i);	
					i += 1;									
					// 出口外资
					insertRpt4(conn, year, month, dEpWTop, i);											
					i += 1;					
					// 出口内资
					insertRpt4(conn, year, month, dEpNTop, i);					
					i += 1;
					// 进口分口岸
					Iterator itI = vIp.iterator();		
					while (itI.hasNext())
					{
						TransDO d = (TransDO)itI.next();
						// Only ports with a non-zero NUM2 are saved, and only they consume a
						// sequence number.
						if (d.getNum2() != null && !d.getNum2().equals("") && !d.getNum2().equals("0"))
						{
							insertRpt4(conn, year, month, d, i);
							i += 1;						
						}
					}
					// 出口分口岸					
					Iterator itE = vEp.iterator();	
					while (itE.hasNext())
					{					
						TransDO d = (TransDO)itE.next();
						if (d.getNum2() != null && !d.getNum2().equals("") && !d.getNum2().equals("0"))
						{
							insertRpt4(conn, year, month, d, i);
							i += 1;						
						}
					}  					
  				}
  			}
  		}		
  		
		return v;
		}
		catch (UserException userEx)
		{
			throw userEx;
		}
		catch (SQLException sqle)
		{
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage()))
										.append("\nErrCode:")
										.append(sqle.getErrorCode())
										.append("\nSQL statement:")
										.append(sqle.getSQLState())
										.toString();
			myLog.log(LogLevel.INFO, errMsg);

			throw new UserException(new StringBuffer("sql")
										.append(sqle.getErrorCode())
										.toString());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING, e.toString());

			throw new UserException("err001", e);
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
}
