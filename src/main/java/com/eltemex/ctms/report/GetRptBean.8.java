package com.eltemex.ctms.report;

import com.eltemex.ctms.report.util.ReportUtil;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Logger;

public class GetRptBean {

	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");

	/**
	 * Builds the ZJ report for one year and month, with running totals since January and
	 * comparisons with the year before; from 20046 on it also stores the result.
	 */
	public Vector getZJRpt(String year, String month) throws UserException{
		Vector v = new Vector();
	    // The size is set to 2 so set(0) and set(1) work: index 0 holds the figures and index 1
	    // the year-on-year percentages.
	    v.setSize(2);
		TransDO d = new TransDO();
		TransDO compareD = new TransDO();

	    Connection conn = null;
	    String sqlStr = null;
	    
	    try {
	    	conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			
			//财务收支情况
			sqlStr = new StringBuffer("SELECT NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM136, NUM137, NUM138 FROM REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
				.append(" AND MONTH = ").append(StringUtil.toSQLchar(month)).append(" AND PORT_ID = 'RPT' AND TYPE = 'TYPE1'").toString();
			ResultSet rs = stmt.executeQuery(sqlStr);
	
			if(rs.next()) {
				d.setNum1(rs.getString("NUM1"));//通信收入
				d.setNum3(rs.getString("NUM2"));//保护自动化
				d.setNum5(rs.getString("NUM3"));//2+1系统
	
				// Net figure is NUM4 minus NUM136; getInt reads SQL NULL as 0.
				int tmp = rs.getInt("NUM4") - rs.getInt("NUM136");
				d.setNum13(String.valueOf(tmp));//我公司入股所得收益
				tmp = rs.getInt("NUM5") - rs.getInt("NUM137");
				d.setNum15(String.valueOf(tmp));//金华润溪站投融资
				tmp = rs.getInt("NUM6") - rs.getInt("NUM138");
				d.setNum17(String.valueOf(tmp));//金华疏港支线投融资
			}
			rs.close();
			
			String tmp0 = "0";
			String tmp1 = "0";
			String tmp2 = "0";
								
			//费用类科目余额（发生额累计）
			sqlStr = new StringBuffer("SELECT NUM1 FROM REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
				.append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
				.append(" AND (PORT_ID = 'RPT0' OR PORT_ID = 'RPT1' OR PORT_ID = 'RPT4')")
				.append(" AND (TYPE = 'TYPE4-0' OR TYPE = 'TYPE4-1' OR TYPE = 'TYPE4-4')")
				.append(" ORDER BY PORT_ID ASC").toString();
			ResultSet rs0 = stmt.executeQuery(sqlStr);
			
			// Slots fill in PORT_ID order (RPT0, RPT1, RPT4), but a slot counts as empty while it
			// holds "0", so a row whose value is "0" leaves its slot open for the next row.
			while(rs0.next()) {
				if(tmp0.equals("0")){
					tmp0 = rs0.getString(1);
				}else if(tmp1.equals("0")){
					tmp1 = rs0.getString(1);
				}else if(tmp2.equals("0")){
					tmp2 = rs0.getString(1);
				}
			}
			rs0.close();
			d.setNum7(tmp0);//运维成本
			d.setNum9(tmp1);//代投运维成本
			d.setNum11(tmp2);//综合管理费
			
			TransDO oldMD = new TransDO();
			// January has no earlier month in the same year, so the running total equals the
			// month's own value.
			if(month != null && !month.equals("1")) {
				// For example month "7" reads the record for month "6".
				String oldMonth = String.valueOf(Integer.parseInt(month) - 1);		
				oldMD = getOldMonthRpt(conn, "ZJ", year, oldMonth, oldMD);
				//上月合计+本月合计
				d.setNum2(String.valueOf(Integer.parseInt(d.getNum1()) + Integer.parseInt(oldMD.getNum1())));//通信收入
				// Each cumulative field in d pairs with the next lower number in oldMD (d.Num4
				// with oldMD.Num2, d.Num18 with oldMD.Num9).
				d.setNum4(String.valueOf(Integer.parseInt(d.getNum3()) + Integer.parseInt(oldMD.getNum2())));//保护自动化
				d.setNum6(String.valueOf(Integer.parseInt(d.getNum5()) + Integer.parseInt(oldMD.getNum3())));//2+1系统
				d.setNum8(String.valueOf(Integer.parseInt(d.getNum7()) + Integer.parseInt(oldMD.getNum4())));//运维成本
				d.setNum10(String.valueOf(Integer.parseInt(d.getNum9()) + Integer.parseInt(oldMD.getNum5())));//代投运维成本
				d.setNum12(String.valueOf(Integer.parseInt(d.getNum11()) + Integer.parseInt(oldMD.getNum6())));//综合管理费
				d.setNum14(String.valueOf(Integer.parseInt(d.getNum13()) + Integer.parseInt(oldMD.getNum7())));//我公司入股所得收益
				d.setNum16(String.valueOf(Integer.parseInt(d.getNum15()) + Integer.parseInt(oldMD.getNum8())));//金华润溪站投融资
				d.setNum18(String.valueOf(Integer.parseInt(d.getNum17()) + Integer.parseInt(oldMD.getNum9())));//金华疏港支线投融资
			}else {
				d.setNum2(String.valueOf(Integer.parseInt(d.getNum1())));
				d.setNum4(String.valueOf(Integer.parseInt(d.getNum3())));
				d.setNum6(String.valueOf(Integer.parseInt(d.getNum5())));
				d.setNum8(String.valueOf(Integer.parseInt(d.getNum7())));
				d.setNum10(String.valueOf(Integer.parseInt(d.getNum9())));
				d.setNum12(String.valueOf(Integer.parseInt(d.getNum11())));
				d.setNum14(String.valueOf(Integer.parseInt(d.getNum13())));
				d.setNum16(String.valueOf(Integer.parseInt(d.getNum15())));
				d.setNum18(String.valueOf(Integer.parseInt(d.getNum17())));
			}
			 
			TransDO oldYD = new TransDO();
			String oldYear = String.valueOf(Integer.parseInt(year) - 1);
			
			// Earlier years are never queried; oldYD then stays a fresh TransDO.
			if(Integer.parseInt(oldYear) >= 2003) {
				oldYD = getOldYearRpt(conn, "ZJ", oldYear, month, oldYD);
			}
			
			compareD.setNum1(ReportUtil.getPercent(d.getNum1(), oldYD.getNum1()));//通信收入
			compareD.setNum2(ReportUtil.getPercent(d.getNum2(), oldYD.getNum2()));
			compareD.setNum3(ReportUtil.getPercent(d.getNum3(), oldYD.getNum3()));//保护自动化
			compareD.setNum4(ReportUtil.getPercent(d.getNum4(), oldYD.getNum4()));
			compareD.setNum5(ReportUtil.getPercent(d.getNum5(), oldYD.getNum5()));//2+1系统
			compareD.setNum6(ReportUtil.getPercent(d.getNum6(), oldYD.getNum6()));
			compareD.setNum7(ReportUtil.getPercent(d.getNum7(), oldYD.getNum7()));//运维成本
			compareD.setNum8(ReportUtil.getPercent(d.getNum8(), oldYD.getNum8()));
			compareD.setNum9(ReportUtil.getPercent(d.getNum9(), oldYD.getNum9()));//代投运维成本
			compareD.setNum10(ReportUtil.getPercent(d.getNum10(), oldYD.getNum10()));
			compareD.setNum11(ReportUtil.getPercent(d.getNum11(), oldYD.getNum11()));//综合管理费
			compareD.setNum12(ReportUtil.getPercent(d.getNum12(), oldYD.getNum12()));
			compareD.setNum13(ReportUtil.getPercent(d.getNum13(), oldYD.getNum13()));//我公司入股所得收益
			compareD.setNum14(ReportUtil.getPercent(d.getNum14(), oldYD.getNum14()));
			compareD.setNum15(ReportUtil.getPercent(d.getNum15(), oldYD.getNum15()));//金华润溪站投融资
			compareD.setNum16(ReportUtil.getPercent(d.getNum16(), oldYD.getNum16()));
			compareD.setNum17(ReportUtil.getPercent(d.getNum17(), oldYD.getNum17()));//金华疏港支线投融资
			compareD.setNum18(ReportUtil.getPercent(d.getNum18(), oldYD.getNum18()));
			
			// Comparisons are built before the cost fields are divided by 100, so both years are
			// compared in the same stored units.
			v.set(1, compareD);
		
			// Cost fields are divided by 100 for the returned figures; the insert below multiplies
			// by 100 and rounds, so 1234 becomes "12.34" and is stored again as 1234.
			d.setNum7(String.valueOf(Float.parseFloat(d.getNum7())/100.0f));//运维成本比率
			d.setNum8(String.valueOf(Float.parseFloat(d.getNum8())/100.0f));//运维成本比率
			d.setNum9(String.valueOf(Float.parseFloat(d.getNum9())/100.0f));//代投运维成本比率
			d.setNum10(String.valueOf(Float.parseFloat(d.getNum10())/100.0f));//代投运维成本比率
			d.setNum11(String.valueOf(Float.parseFloat(d.getNum11())/100.0f));//综合管理费比率
			d.setNum12(String.valueOf(Float.parseFloat(d.getNum12())/100.0f));//综合管理费比率
			v.set(0, d);
	
			// The check parses year and month joined as text, not a date: "2004" and "6" give
			// 20046, "2004" and "12" give 200412, and "2005" and "1" give 20051.
			if(Integer.parseInt(year + month) >= 20046) {
				// The delete removes any earlier ZJRPT row for this year and month, so a rerun
				// leaves one row, not two.
				sqlStr = new StringBuffer("DELETE REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year))
					.append(" AND MONTH = ").append(StringUtil.toSQLchar(month)).append(" AND PORT_ID = 'ZJRPT' AND TYPE = 'ZJTYPE'").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
	
				sqlStr = new StringBuffer("INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, NUM11, NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18) ")
					.append("VALUES(").append(StringUtil.toSQLchar(year)).append(", ").append(StringUtil.toSQLchar(month)).append(",")
					.append(" 'ZJRPT', 'ZJTYPE',").append(" ").append(StringUtil.toInteger(d.getNum1())).append(", ").append(StringUtil.toInteger(d.getNum2())).append(",")
					.append(" ").append(StringUtil.toInteger(d.getNum3())).append(", ").append(StringUtil.toInteger(d.getNum4())).append(",")
					.append(" ").append(StringUtil.toInteger(d.getNum5())).append(", ").append(StringUtil.toInteger(d.getNum6())).append(",")
					.append(" ").append(Math.round(Float.parseFloat(d.getNum7())*100.0f)).append(", ").append(Math.round(Float.parseFloat(d.getNum8())*100.0f)).append(",")
					.append(" ").append(Math.round(Float.parseFloat(d.getNum9())*100.0f)).append(", ").append(Math.round(Float.parseFloat(d.getNum10())*100.0f)).append(",")
					.append(" ").append(Math.round(Float.parseFloat(d.getNum11())*100.0f)).append(", ").append(Math.round(Float.parseFloat(d.getNum12())*100.0f)).append(",")
					.append(" ").append(StringUtil.toInteger(d.getNum13())).append(", ").append(StringUtil.toInteger(d.getNum14())).append(",")
					.append(" ").append(StringUtil.toInteger(d.getNum15())).append(", ").append(StringUtil.toInteger(d.getNum16())).append(",")
					.append(" ").append(StringUtil.toInteger(d.getNum17())).append(", ").append(StringUtil.toInteger(d.getNum18())).append(")").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}
			
			stmt.close();
			
	    	return v;
    	}catch(SQLException sqle){
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\nErrCode:").append(sqle.getErrorCode()).append("\nSQL statement:").append(sqle.getSQLState()).toString();
			
			myLog.log(LogLevel.INFO, errMsg);
			
			// Only the SQL error code is passed on; the full message is logged above.
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
    	}catch(Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			
    	    throw new UserException("err001", e);
    	}finally {
    	    if(conn != null) {
	    	    try {
					conn.close();
	    	    }catch(Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
	    	    }
    	    }
    	}
	}

}
