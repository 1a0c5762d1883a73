package com.eltemex.ctms.report;
import com.eltemex.ctms.util.DBBean;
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

public class GetSeasonYearRptBean{
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");

	/**
	 * For each TYPE2 port, sums 22 columns of REPORT_BASE_DATA for the year. Season "1" to "4"
	 * limits this to that quarter's months, and an empty or other season sums the whole year.
	 * Returns one TransDO per port that has data, with the port suffix in num1. For qualifying
	 * periods, the result also replaces the saved SRPT or YRPT rows.
	 */
	public Vector getGoodsRpt2Data(String year,String season) throws UserException{
		Vector v = new Vector();
		String sqlStr = null;
		Connection conn = null;

			try{

				conn = DBBean.getConnection();
				Statement stmt = conn.createStatement();

				Vector portIdV = new Vector();
				portIdV = getPortIdData(conn,year,season,"TYPE2");
				//========================= 查出所有的数据========================
				String portId = null;
				Iterator it = portIdV.iterator();
				while(it.hasNext()){
					portId = (String) it.next();
				  sqlStr = new StringBuffer("SELECT SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4),")
				            .append(" SUM(NUM5), SUM(NUM6), SUM(NUM7), SUM(NUM8), SUM(NUM9),")
				            .append(" SUM(NUM10), SUM(NUM11), SUM(NUM12), SUM(NUM13), SUM(NUM14),")
				            .append(" SUM(NUM15), SUM(NUM16), SUM(NUM17), SUM(NUM18), SUM(NUM19),")
				            .append(" SUM(NUM20), SUM(NUM21), SUM(NUM22) FROM REPORT_BASE_DATA")
				            .append(" WHERE YEAR = ").append(StringUtil.toSQLchar(year))
				            .append(" AND TYPE LIKE 'TYPE2-%'")
				            .append(" AND PORT_ID = ").append(StringUtil.toSQLchar(portId)).toString();

				  if( season != null && !season.equals("")){
				    if ( season.equals("1") ){
				      sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')").toString();
				    } else if ( season.equals("2") ) {
				      sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')").toString();
				    } else if ( season.equals("3") ) {
				      sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')").toString();
				    } else if ( season.equals("4") ) {
				      sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')").toString();
				    }
				  }
					ResultSet rs = stmt.executeQuery(sqlStr);

					TransDO d = new TransDO();

					if (rs.next()) {
						// Result column k goes into num(k+1) because num1 is kept for the port
						// suffix. The insert below writes num2 to num23 back into NUM1 to NUM22.
						d.setNum2(rs.getString(1));
						d.setNum3(rs.getString(2));
						d.setNum4(rs.getString(3));
						d.setNum5(rs.getString(4));
						d.setNum6(rs.getString(5));
						d.setNum7(rs.getString(6));
						d.setNum8(rs.getString(7));
						d.setNum9(rs.getString(8));
						d.setNum10(rs.getString(9));
						d.setNum11(rs.getString(10));
						d.setNum12(rs.getString(11));
						d.setNum13(rs.getString(12));
						d.setNum14(rs.getString(13));
						d.setNum15(rs.getString(14));
						d.setNum16(rs.getString(15));
						d.setNum17(rs.getString(16));
						d.setNum18(rs.getString(17));
						d.setNum19(rs.getString(18));
						d.setNum20(rs.getString(19));
						d.setNum21(rs.getString(20));
						d.setNum22(rs.getString(21));
						d.setNum23(rs.getString(22));
					}
					rs.close();
					// An aggregate SELECT with no GROUP BY always returns one row, with NULL sums
					// when nothing matches. A null num2 therefore means the port had no TYPE2
					// rows, and that port is left out.
					if (d.getNum2() != null) {
						// This drops the first three characters of the port id, so "ABC12" becomes
						// "12". An id shorter than three characters throws
						// StringIndexOutOfBoundsException.
						d.setNum1( portId.substring(3) );
						v.addElement(d);
					}

				}

				//========== 如果日期不早于 2004年2季度，则 将该时期的数据 存入 报表基础表  ==========
				if ( ( Integer.parseInt(year) > 2003
				    && ( season == null || season.equals("") ) )
				    || ( season != null && !season.equals("") &&
				         Integer.parseInt( new StringBuffer(year).append(season).toString() ) >= 20042 ) ) {


			    // Reached for a whole year after 2003, or when year and season joined as digits
			    // reach 20042. For example, "2004" with "2" gives 20042 and is saved, while "2004"
			    // with "1" gives 20041 and is only shown. A non-numeric year throws
			    // NumberFormatException, which surfaces as err001.
			    String month = null;
			    portId = null;
					if ( season != null && !season.equals("") ) {
					    if ( season.equals("1") ){
					      month = "S1";
					    } else if ( season.equals("2") ) {
					      month = "S2";
					    } else if ( season.equals("3") ) {
					      month = "S3";
					    } else if ( season.equals("4") ) {
					      month = "S4";
					    }
					  portId = "SRPT";
					} else {
						month = "YR";
						portId = "YRPT";
					}


					/* 先删除该时间段的数据 */
			    sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
			             .append(" AND MONTH = ").append(StringUtil.toSQLchar(month)).append(" AND PORT_ID LIKE '").append(portId)
			             .append("%' AND TYPE LIKE 'TYPE2-%'").toString();
			    // Old rows for this period are deleted first so that a rerun replaces the saved
			    // rows instead of duplicating them. The delete matches only SRPT or YRPT port ids
			    // with TYPE2- types.
			    stmt.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

					Iterator its = v.iterator();
					int i = 0;
					while ( its.hasNext() ) {


						// The prefix must be reset on every pass because portId is extended with
						// the suffix below. Without the reset, suffixes would pile up, as in
						// "SRPT12" followed by "SRPT1234".
						if ( season != null && !season.equals("") ) {
						    if ( season.equals("1") ){
						      month = "S1";
						    } else if ( season.equals("2") ) {
						      month = "S2";
						    } else if ( season.equals("3") ) {
						      month = "S3";
						    } else if ( season.equals("4") ) {
						      month = "S4";
						    }
						  portId = "SRPT";
						} else {
							month = "YR";
							portId = "YRPT";
						}

						// The counter is incremented before the empty-suffix check. TYPE2-n
						// therefore follows the position in v, even when a row is skipped.
						i++;

						TransDO d=(TransDO) its.next();
						portId = new StringBuffer(portId).append(d.getNum1()).toString();
						String type = new StringBuffer("TYPE2-").append(i).toString();
				    if (d.getNum1() != null && !d.getNum1().equals("")){
					    sqlStr = new StringBuffer("INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE,")
					              .append(" NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10,")
					              .append(" NUM11, NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18, NUM19,")
					              .append(" NUM20, NUM21, NUM22) VALUES(")
					              .append(StringUtil.toSQLchar(year)).append(", ")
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
					              .append(StringUtil.toInteger(d.getNum23())).append(")").toString();
				    stmt.executeUpdate(sqlStr);
				    myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
				    }
					}
				}

				stmt.close();
			}catch (SQLException sqle) {
				String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:")
				                .append(sqle.getErrorCode()).append("\nSQL statement:")
				                .append(sqle.getSQLState()).toString();
				myLog.log(LogLevel.INFO,errMsg);
				// The caller receives only "sql" plus the vendor error code. The message and
				// SQLState go to the log only.
				throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
			}catch (Exception e) {
				myLog.log(LogLevel.WARNING,e.toString());
				throw new UserException("err001", e);
			}
			finally{
				if( conn != null ){
					try{
						conn.close();
					}catch(Exception e){
						myLog.log(LogLevel.WARNING,"Connection Close Exception!");
					}
				}
			}
		return v;
	}

	/**
	 * Returns a nine-slot Vector of TYPE4 totals and per-port import and export data for the year
	 * or quarter. Optionally stores them under SRPT or YRPT for qualifying periods.
	 */
	public Vector getCtRpt1Data(String year , String season, String type)throws UserException{
		Vector v = new Vector();
		String sqlStr = null;
		Connection conn = null;
		try{
			conn = DBBean.getConnection();
			/*	总数	*/
		  TransDO dTop = new TransDO();
			dTop = getTotalOfCtData(conn, year, season, "RPT0", "TYPE4-0");
			/* 进口减免	*/
		  TransDO dIpTop = new TransDO();
			dIpTop = getTotalOfCtData(conn, year, season, "RPT1", "TYPE4-1");
		  TransDO dIpWTop = new TransDO();
			dIpWTop = getTotalOfCtData(conn, year, season, "RPT2", "TYPE4-2");
		  TransDO dIpNTop = new TransDO();
			dIpNTop = getTotalOfCtData(conn, year, season, "RPT3", "TYPE4-3");
			/* 以上两项总数*/
			/* 出口减免		 */
		  TransDO dEpTop = new TransDO();
			dEpTop = getTotalOfCtData(conn, year, season, "RPT4", "TYPE4-4");
		  TransDO dEpWTop = new TransDO();
			dEpWTop = getTotalOfCtData(conn, year, season, "RPT5", "TYPE4-5");
		  TransDO dEpNTop = new TransDO();
			dEpNTop = getTotalOfCtData(conn, year, season, "RPT6", "TYPE4-6");
			/* 以上两项总数	*/
		  Vector vIp = new Vector();
			vIp = getCtData(conn, year, season, getPortIdData(conn, year, season, "I"), "I");
		  Vector vEp = new Vector();
			vEp = getCtData(conn, year, season, getPortIdData(conn, year, season, "E"), "E");

			// Vector.add(index, x) inserts and shifts the slots created by setSize. The nine parts
			// end up at indices 0 to 8, in the order totals, import totals, import rows, export
			// totals, export rows.
			v.setSize(9);
			v.add(0, dTop);
  		v.add(1, dIpTop);
  		v.add(2, dIpWTop);
  		v.add(3, dIpNTop);
  		v.add(4, vIp);
  		v.add(5, dEpTop);
  		v.add(6, dEpWTop);
  		v.add(7, dEpNTop);
  		v.add(8, vEp);


			//========== 如果日期不早于 2004年2季度，则 将该时期的数据 存入 报表基础表  ==========
			if ( ( Integer.parseInt(year) > 2003
			    && ( season == null || season.equals("") ) )
			    || ( season != null && !season.equals("") &&
			         Integer.parseInt( new StringBuffer(year).append(season).toString() ) >= 20042 ) ) {
	      // Rows are stored only when type is "SAVE". A null type throws here, but only for
	      // periods that pass the date check, and it is then reported as err001.
	      if ( v != null && v.size() > 0
	          && type.equals("SAVE") ){

			    String month = null;
			    String portId = null;
					if ( season != null && !season.equals("") ) {
					    if ( season.equals("1") ){
					      month = "S1";
					    } else if ( season.equals("2") ) {
					      month = "S2";
					    } else if ( season.equals("3") ) {
					      month = "S3";
					    } else if ( season.equals("4") ) {
					      month = "S4";
					    }
					  portId = "SRPT";
					} else {
						month = "YR";
						portId = "YRPT";
					}


					/* 先删除该时间段的数据 */
			    sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
			             .append(" AND MONTH = ").append(StringUtil.toSQLchar(month)).append(" AND PORT_ID LIKE '").append(portId)
			             .append("%' AND TYPE LIKE 'TYPE4-%'").toString();
			  Statement stmt = conn.createStatement();
			    stmt.executeUpdate(sqlStr);
			    myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

	        // The seven totals take indexes 0 to 6, and per-port rows continue from 7. Import rows
	        // come before export rows. A row with an empty num2 is skipped without using up an
	        // index.
	        int i = 0;
	        /* 将新的数据存入数据库 */
		    	insertRpt4(conn, year, month, portId, dTop, i++);
					insertRpt4(conn, year, month, portId, dIpTop, i++);
					insertRpt4(conn, year, month, portId, dIpWTop, i++);
					insertRpt4(conn, year, month, portId, dIpNTop, i++);
					insertRpt4(conn, year, month, portId, dEpTop, i++);
					insertRpt4(conn, year, month, portId, dEpWTop, i++);
					insertRpt4(conn, year, month, portId, dEpNTop, i++);

					Iterator itI = vIp.iterator();
					while ( itI.hasNext() ) {
						TransDO d = (TransDO) itI.next();
						if (d.getNum2() != null && !d.getNum2().equals("")){
							insertRpt4(conn, year, month, portId, d, i++);
						}
					}

					Iterator itE = vEp.iterator();
					while ( itE.hasNext() ) {
						TransDO d = (TransDO) itE.next();
						if (d.getNum2() != null && !d.getNum2().equals("")){
							insertRpt4(conn, year, month, portId, d, i++);
						}
					}
			}
			}
		}catch (UserException userEx) {
			throw userEx;
		}catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:")
			                .append(sqle.getErrorCode()).append("\nSQL statement:")
			                .append(sqle.getSQLState()).toString();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		}catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}
		finally{
			if( conn != null ){
				try{
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
		}

		return v;
	}
}
