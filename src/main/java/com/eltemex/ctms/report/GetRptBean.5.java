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

/**
 * Builds the data for report 5 from base data, goods, voyage and turnover figures, and from the
 * previous month and previous year. From a fixed year and month onward, it also stores the result
 * in REPORT_BASE_DATA.
 */
public class GetRptBean{

	private ThrptRelativityRptBean rptBean = new ThrptRelativityRptBean();

	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");

	//产生报表5的数据：将数据保存在数据库中
	public Vector getRpt5Data(String year,String month,String frmDate,String toDate) throws UserException{

		// setSize(2) creates slots 0 and 1 so that set() can fill them. set() on an index at or
		// beyond the size throws.
		Vector v = new Vector();
		v.setSize(2);
		TransDO d=new TransDO();//初始化新实体类对象

		Connection conn=null;
		String sqlStr=null;
		try{
			conn=DBBean.getConnection();
			Statement stmt = conn.createStatement();

			// The voyage counts use the frmDate to toDate range, while most other figures use year
			// and month. The caller has to pass ranges that describe the same period.
			String num5 =rptBean.getFtNumOfVoyages(conn,"IW","CT",frmDate,toDate);
			String num12=rptBean.getFtNumOfVoyages(conn,"IW","B",frmDate,toDate);
			String num27=rptBean.getFtNumOfVoyages(conn,"EW","CT",frmDate,toDate);
			String num34=rptBean.getFtNumOfVoyages(conn,"EW","B",frmDate,toDate);
			String num49=rptBean.getItNumOfVoyages(conn,"IN",frmDate,toDate);
			String num64=rptBean.getItNumOfVoyages(conn,"EN",frmDate,toDate);

			int i =0,stWt=0,otherWt=0, pileUpNum = 0;

			sqlStr=new StringBuffer("SELECT ").append("NUM1, NUM2, NUM4, NUM5 FROM REPORT_BASE_DATA ")
										.append("WHERE YEAR = ").append(StringUtil.toSQLchar(year))
										.append(" AND MONTH = ").append(StringUtil.toSQLchar(month))
										.append(" AND PORT_ID = 'BR' AND TYPE = 'NIPBGOODSR'").toString();

			ResultSet rs=stmt.executeQuery(sqlStr);
			// When no base row exists for the month, i, stWt, otherWt and pileUpNum stay 0.
			if (rs.next()){
			   i=rs.getInt(1);
			   stWt=rs.getInt(2);
			   otherWt=rs.getInt(3);
			   pileUpNum=rs.getInt(4);
			}//end if
			rs.close();

			// tmpDate uses month as passed. For example, year "2005" and month "3" give "2005-3".
			String tmpDate = new StringBuffer().append(year).append("-").append(month).toString();

			int stWt1 = 0;

			// TRUNC to the month matches any AR_DATE within the month named by tmpDate.
			sqlStr=new StringBuffer("SELECT (SUM(D.GROSS_WEIGHT)/1000) FROM BMS_BILL_LADING B, BMS_BL_CARGO_DT D ")
											.append("WHERE B.MANIFEST_NO IN (SELECT MANIFEST_NO FROM BMS_MANIFEST_HD ")
											.append("WHERE MANIFEST_TYPE = 'IN' AND TRADE_TYPE = '2' AND TRUNC(AR_DATE, 'MONTH') = TO_DATE(")
											.append(StringUtil.toSQLchar(tmpDate)).append(", 'YYYY-MM'))")
											.append(" AND B.DT_TYPE = 'O' AND D.BL_NO = B.BL_NO AND D.STAT_NO = '5'").toString();

			ResultSet rs1 = stmt.executeQuery(sqlStr);
			if(rs1.next()){
				// When no rows match, SUM yields NULL and getFloat returns 0, so stWt1 stays 0.
				// For example, a sum of 12,345,600 divided by 1000 gives 12345.6, which rounds to
				// 12346.
				stWt1 = Math.round( rs1.getFloat(1) );
			}//end if
			rs1.close();

			num49=String.valueOf(Integer.parseInt(num49)+i);

			// Each goods call receives the container result and returns the object to use next.
			// The return value replaces d1, d2, d3 or d4.
			TransDO d1 = getCtDataByType(conn,year,month,"IWCTIP");
			d1 = getGoodsDataByType(conn,year,month,"IWCTIP",d1);
			TransDO d2 = getCtDataByType(conn,year,month,"EWCTEP");
			d2 = getGoodsDataByType(conn,year,month,"EWCTEP",d2);
			TransDO d3 = getCtDataByType(conn,year,month,"INCTIP");
			// The goods type for d3 and d4 differs from the container type passed just above.
			d3 = getGoodsDataByType(conn,year,month,"INIP",d3);
			TransDO d4 = getCtDataByType(conn,year,month,"ENCTEP");
			d4 = getGoodsDataByType(conn,year,month,"ENEP",d4);

			// The bulk figures d5 and d6 have no container part, so they start from an empty
			// TransDO.
			TransDO d5 = new TransDO();
			d5 = getGoodsDataByType(conn,year,month,"IWBIP",d5);

			TransDO d6 = new TransDO();
			d6 = getGoodsDataByType(conn,year,month,"EWBEP",d6);

			TransDO d7 = getTurnData(conn,year,month,"IP");
			TransDO d8 = getTurnData(conn,year,month,"EP");

			// d3's num11 and num12 are changed in place here, so every later read of them sees the
			// raised values. That includes num50 to num53 and opaNum.
			d3.setNum11(String.valueOf(Integer.parseInt(d3.getNum11())+stWt+otherWt));
			d3.setNum12(String.valueOf(Integer.parseInt(d3.getNum12())+stWt+otherWt));

			String oldYear = String.valueOf( Integer.parseInt(year)-1 );
			TransDO oldYD = new TransDO();
			// Previous-year data is read only when year-1 is at least 2003. Otherwise oldYD stays
			// a fresh TransDO, and every percentage below compares against its unset fields.
			if( Integer.parseInt(oldYear)>=2003 ){
				oldYD = getOldYearRpt(conn,"5",oldYear,month,oldYD);
			}//end if

			String oldMonth = null;
			// Month "1" has no previous month, so oldMD stays a fresh TransDO. month is compared
			// as text, so a padded "01" would not match and would give oldMonth "0".
			if( !month.equals("1") ){
				oldMonth = String.valueOf( Integer.parseInt(month)-1 );
			}

			TransDO oldMD = new TransDO();
			if(oldMonth != null){
				oldMD = getOldMonthRpt(conn,"5",year,oldMonth,oldMD);
			}//end if

			//将所有数据存入实体类。
			d.setNum1 (d1.getNum9());
			d.setNum2 (d1.getNum10());
			d.setNum3 (d1.getNum5());
			d.setNum4 (d1.getNum6());
			d.setNum5 (num5);
			d.setNum6 (d1.getNum12());
			// num7 is num11 minus num12 of the same source. For example, 500 - 320 gives 180.
			d.setNum7 (String.valueOf( Integer.parseInt(d1.getNum11()) - Integer.parseInt(d1.getNum12()) ));
			d.setNum8 (d1.getNum11());
			// Cumulative fields add this month's value to the matching field of the previous
			// month's stored report. When that field is null, the cumulative is this month's value
			// alone.
			if(oldMD.getNum1() != null)
				d.setNum9 (String.valueOf( Integer.parseInt(d1.getNum11()) + Integer.parseInt(oldMD.getNum1()) ));
			else
				d.setNum9 (d1.getNum11());

			d.setNum10(d1.getNum8());
			d.setNum11(d1.getNum4());
			d.setNum12(num12);
			d.setNum13(d5.getNum12());
			d.setNum14(d5.getNum12());
			if(oldMD.getNum2() != null)
				d.setNum15(String.valueOf( Integer.parseInt(d5.getNum12()) + Integer.parseInt(oldMD.getNum2()) ));
			else
				d.setNum15(d5.getNum12());

			// num16 and num17 add the bulk figure num12 to the container figures.
			d.setNum16(String.valueOf( Integer.parseInt(d1.getNum12()) + Integer.parseInt(d5.getNum12()) ));
			d.setNum17(String.valueOf( Integer.parseInt(d1.getNum11()) + Integer.parseInt(d5.getNum12()) ));
			if(oldMD.getNum3() != null)
				d.setNum18(String.valueOf( Integer.parseInt(d1.getNum11()) + Integer.parseInt(d5.getNum12()) + Integer.parseInt(oldMD.getNum3()) ));
			else
				d.setNum18(String.valueOf( Integer.parseInt(d1.getNum11()) + Integer.parseInt(d5.getNum12())  ));
			if(oldMD.getNum4() != null)
				d.setNum19(String.valueOf( Integer.parseInt( d1.getNum9()) + Integer.parseInt((oldMD.getNum4())) ));
			else
				d.setNum19(String.valueOf( Integer.parseInt( d1.getNum9()) ));
			if(oldMD.getNum5() != null)
				d.setNum20(String.valueOf( Integer.parseInt(d1.getNum10()) + Integer.parseInt(oldMD.getNum5()) ));
			else
				d.setNum20(String.valueOf( Integer.parseInt(d1.getNum10()) ));
			if(oldMD.getNum6() != null)
				d.setNum21(String.valueOf( Integer.parseInt( d1.getNum5()) + Integer.parseInt(oldMD.getNum6()) ));
			else
				d.setNum21(String.valueOf( Integer.parseInt( d1.getNum5()) ));
			if(oldMD.getNum7() != null)
				d.setNum22(String.valueOf( Integer.parseInt( d1.getNum6()) + Integer.parseInt(oldMD.getNum7()) ));
			else
				d.setNum22(String.valueOf( Integer.parseInt( d1.getNum6()) ));

			d.setNum23(d2.getNum9());
			d.setNum24(d2.getNum10());
			d.setNum25(d2.getNum5());
			d.setNum26(d2.getNum6());
			d.setNum27(num27);
			d.setNum28(d2.getNum12());
			d.setNum29(String.valueOf( Integer.parseInt(d2.getNum11())-Integer.parseInt(d2.getNum12()) ));
			d.setNum30(d2.getNum11());
			if(oldMD.getNum8() != null)
				d.setNum31(String.valueOf( Integer.parseInt(d2.getNum11()) + Integer.parseInt(oldMD.getNum8()) ));
			else
				d.setNum31(d2.getNum11());
			d.setNum32(d2.getNum4());
			d.setNum33(d2.getNum8());
			d.setNum34(num34);
			d.setNum35(d6.getNum12());
			d.setNum36(d6.getNum12());
			if(oldMD.getNum9() != null)
				d.setNum37(String.valueOf( Integer.parseInt(d6.getNum12()) + Integer.parseInt(oldMD.getNum9())));
			else
				d.setNum37(d6.getNum12());

			d.setNum38(String.valueOf( Integer.parseInt(d2.getNum12()) + Integer.parseInt(d6.getNum12()) ));
			d.setNum39(String.valueOf( Integer.parseInt(d2.getNum11()) + Integer.parseInt(d6.getNum12()) ));
			if(oldMD.getNum10() != null)
				d.setNum40(String.valueOf( Integer.parseInt(d2.getNum11()) + Integer.parseInt(d6.getNum12()) + Integer.parseInt(oldMD.getNum10()) ));
			else
				d.setNum40(String.valueOf( Integer.parseInt(d2.getNum11()) + Integer.parseInt(d6.getNum12()) ));
			if(oldMD.getNum11() != null)
				d.setNum41(String.valueOf( Integer.parseInt(d2.getNum9()) + Integer.parseInt(oldMD.getNum11()) ));
			else
				d.setNum41(String.valueOf( Integer.parseInt(d2.getNum9()) ));
			if(oldMD.getNum12() != null)
				d.setNum42(String.valueOf( Integer.parseInt(d2.getNum10()) + Integer.parseInt(oldMD.getNum12()) ));
			else
				d.setNum42(String.valueOf( Integer.parseInt(d2.getNum10()) ));
			if(oldMD.getNum13() != null)
				d.setNum43(String.valueOf( Integer.parseInt(d2.getNum5()) + Integer.parseInt(oldMD.getNum13()) ));
			else
				d.setNum43(String.valueOf( Integer.parseInt(d2.getNum5()) ));
			if(oldMD.getNum14() != null)
				d.setNum44(String.valueOf( Integer.parseInt(d2.getNum6()) + Integer.parseInt(oldMD.getNum14()) ));
			else
				d.setNum44(String.valueOf( Integer.parseInt(d2.getNum6()) ));

			d.setNum45(d3.getNum9());
			d.setNum46(d3.getNum10());
			d.setNum47(d3.getNum5());
			d.setNum48(d3.getNum6());
			d.setNum49(String.valueOf( Integer.parseInt(num49)+i ));
			d.setNum50(String.valueOf( Integer.parseInt(d3.getNum12()) + stWt + otherWt ));
			d.setNum51(String.valueOf( Integer.parseInt(d3.getNum11()) - Integer.parseInt(d3.getNum12()) ));
			d.setNum52(String.valueOf( Integer.parseInt(d3.getNum11()) + stWt + otherWt ));
			if(oldMD.getNum15() != null)
				d.setNum53(String.valueOf( Integer.parseInt(d3.getNum11()) + Integer.parseInt(oldMD.getNum15())));
			else
				d.setNum53(d3.getNum11());

			// num54 adds stWt from the base row to stWt1 from the bill-of-lading weight query.
			d.setNum54(String.valueOf( stWt + stWt1 ));
			if(oldMD.getNum16() != null)
				d.setNum55(String.valueOf( stWt + stWt1 + Integer.parseInt(oldMD.getNum16())));
			else
				d.setNum55(String.valueOf(stWt + stWt1));

			d.setNum56(d3.getNum4());
			d.setNum57(d3.getNum8());
			d.setNum58(d4.getNum4());
			d.setNum59(d4.getNum8());
			d.setNum60(d4.getNum9());
			d.setNum61(d4.getNum10());
			d.setNum62(d4.getNum5());
			d.setNum63(d4.getNum6());
			d.setNum64(num64);
			d.setNum65(d4.getNum12());
			d.setNum66(String.valueOf( Integer.parseInt(d4.getNum11()) - Integer.parseInt(d4.getNum12()) ));
			d.setNum67(d4.getNum11());
			if(oldMD.getNum17() != null)
				d.setNum68(String.valueOf( Integer.parseInt(d4.getNum11()) + Integer.parseInt(oldMD.getNum17())));
			else
				d.setNum68(d4.getNum11());

			// The sum is taken in int arithmetic and then doubled before the conversion to float.
			// For example, a sum of 1,250 gives 2,500, and Math.round leaves it as 2500.
			float opaNum =(Integer.parseInt(d1.getNum11()) +  Integer.parseInt(d2.getNum11()) + Integer.parseInt(d3.getNum11()) + Integer.parseInt(d4.getNum11())+ Integer.parseInt(d5.getNum11()) + Integer.parseInt(d6.getNum11()) + stWt + otherWt)*2  ;
			d.setNum69(String.valueOf(Math.round( opaNum ) ));
			if(oldMD.getNum18() != null)
				d.setNum70(String.valueOf( Math.round( opaNum ) + Integer.parseInt(oldMD.getNum18())) );
			else
				d.setNum70(String.valueOf( Math.round( opaNum )));

			// pileUpNum comes from NUM5 of the base row, read at the top of this method.
			d.setNum71(String.valueOf(pileUpNum));
			if(oldMD.getNum19() != null)
				d.setNum72(String.valueOf( (pileUpNum + Integer.parseInt(oldMD.getNum19()) ) ));
			else
				d.setNum72(String.valueOf( pileUpNum ));

			d.setNum73(String.valueOf( Integer.parseInt(d7.getNum8()) + Integer.parseInt(d7.getNum9()) ));
			d.setNum74(d7.getNum10());
			d.setNum75(String.valueOf( Integer.parseInt(d7.getNum4()) + Integer.parseInt(d7.getNum5()) ));
			d.setNum76(d7.getNum6());
			// num2 may hold a fraction, so it is parsed as a float, doubled and then rounded. For
			// example, "12.3" gives 24.6, which rounds to 25.
			d.setNum77(String.valueOf( Math.round( Float.parseFloat(d7.getNum2()) * 2 ) ));
			d.setNum78(String.valueOf( Math.round( Float.parseFloat(d7.getNum2()) * 2 ) ));
			if(oldMD.getNum20() != null)
				d.setNum79(String.valueOf(Math.round( Float.parseFloat(d7.getNum2()) * 2 + Integer.parseInt(oldMD.getNum20()) )));
			else
				d.setNum79(String.valueOf(Math.round( Float.parseFloat(d7.getNum2()) * 2 )));

			d.setNum80(String.valueOf( Integer.parseInt(d8.getNum8()) + Integer.parseInt(d8.getNum9()) ));
			d.setNum81(d8.getNum10());
			d.setNum82(String.valueOf( Integer.parseInt(d8.getNum4()) + Integer.parseInt(d8.getNum5()) ));
			d.setNum83(d8.getNum6());
			d.setNum84(String.valueOf( Math.round( Float.parseFloat(d8.getNum2()) * 2 ) ));
			d.setNum85(String.valueOf( Math.round( Float.parseFloat(d8.getNum2()) * 2 ) ));
			if(oldMD.getNum21() != null)
				d.setNum86(String.valueOf( Math.round( Float.parseFloat(d8.getNum2()) * 2 + Integer.parseInt(oldMD.getNum21()) ) ));
			else
				d.setNum86(String.valueOf( Math.round( Float.parseFloat(d8.getNum2()) * 2 ) ));

			d.setNum87(String.valueOf( getGoodsPkgNum(conn,year,month) ));//货物件数
			d.setNum88(String.valueOf( rptBean.getBlNum(conn,frmDate,toDate) ));//提单数

			// Slot 0 holds this month's figures and slot 1 holds the year-over-year percentages.
			v.set(0,d);
			TransDO compareD  = new TransDO();

			// compareD's numbering follows oldYD, not d. For example, compareD num5 pairs d's
			// num16 with oldYD's num5.
			compareD.setNum1(ReportUtil.getPercent(d.getNum1(),oldYD.getNum1()));
			compareD.setNum2(ReportUtil.getPercent(d.getNum2(),oldYD.getNum2()));
			compareD.setNum3(ReportUtil.getPercent(d.getNum3(),oldYD.getNum3()));
			compareD.setNum4(ReportUtil.getPercent(d.getNum4(),oldYD.getNum4()));
			compareD.setNum5(ReportUtil.getPercent(d.getNum16(),oldYD.getNum5()));
			compareD.setNum6(ReportUtil.getPercent(d.getNum17(),oldYD.getNum6()));
			compareD.setNum7(ReportUtil.getPercent(d.getNum23(),oldYD.getNum7()));
			compareD.setNum8(ReportUtil.getPercent(d.getNum24(),oldYD.getNum8()));
			compareD.setNum9(ReportUtil.getPercent(d.getNum25(),oldYD.getNum9()));
			compareD.setNum10(ReportUtil.getPercent(d.getNum26(),oldYD.getNum10()));
			compareD.setNum11(ReportUtil.getPercent(d.getNum38(),oldYD.getNum11()));
			compareD.setNum12(ReportUtil.getPercent(d.getNum39(),oldYD.getNum12()));
			compareD.setNum13(ReportUtil.getPercent(d.getNum50(),oldYD.getNum13()));
			compareD.setNum14(ReportUtil.getPercent(d.getNum52(),oldYD.getNum14()));
			compareD.setNum15(ReportUtil.getPercent(d.getNum65(),oldYD.getNum15()));
			compareD.setNum16(ReportUtil.getPercent(d.getNum67(),oldYD.getNum16()));

			v.set(1,compareD);

			//年份与月份拼接后的数值不小于20046时，重新写入报表数据
			if( Integer.parseInt( new StringBuffer().append(year).append(month).toString() ) >= 20046 )
			{
			    // The old 'RPT'/'TYPE5' row for this year and month is deleted before the insert
			    // so that only one row per month is kept. Both statements run on the same
			    // connection, so whether a failed insert leaves the delete in place depends on
			    // that connection's commit mode.
			    sqlStr=new StringBuffer("DELETE REPORT_BASE_DATA ").append("WHERE YEAR = ")
			                  .append(StringUtil.toSQLchar(year)).append(" AND MONTH = ")
			                  .append(StringUtil.toSQLchar(month)).append(" AND PORT_ID = 'RPT' AND TYPE = 'TYPE5'").toString();
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

				// The column list and the VALUES list must stay in the same order. Each of NUM1 to
				// NUM88 takes d's field of the same number.
				sqlStr=new StringBuffer("INSERT INTO REPORT_BASE_DATA")
						.append("(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, ")
						.append("NUM11, NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18, NUM19, NUM20, NUM21, NUM22, ")
						.append("NUM23, NUM24, NUM25, NUM26, NUM27, NUM28, NUM29, NUM30, NUM31, NUM32, NUM33, NUM34, ")
						.append("NUM35, NUM36, NUM37, NUM38, NUM39, NUM40, NUM41, NUM42, NUM43, NUM44, NUM45, NUM46, ")
						.append("NUM47, NUM48, NUM49, NUM50, NUM51, NUM52, NUM53, NUM54, NUM55, NUM56, NUM57, NUM58, ")
						.append("NUM59, NUM60, NUM61, NUM62, NUM63, NUM64, NUM65, NUM66, NUM67, NUM68, NUM69, NUM70, ")
						.append("NUM71, NUM72, NUM73, NUM74, NUM75, NUM76, NUM77, NUM78, NUM79, NUM80, NUM81, NUM82, ")
						.append("NUM83, NUM84, NUM85, NUM86, NUM87, NUM88) VALUES")
						.append("(").append(StringUtil.toSQLchar(year))
						.append(", ").append(StringUtil.toSQLchar(month)).append(",")
						.append(" 'RPT', 'TYPE5',")
						.append(" ").append(StringUtil.toInteger(d.getNum1())).append(", ").append(StringUtil.toInteger(d.getNum2())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum3())).append(", ").append(StringUtil.toInteger(d.getNum4())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum5())).append(", ").append(StringUtil.toInteger(d.getNum6())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum7())).append(", ").append(StringUtil.toInteger(d.getNum8())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum9())).append(", ").append(StringUtil.toInteger(d.getNum10())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum11())).append(", ").append(StringUtil.toInteger(d.getNum12())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum13())).append(", ").append(StringUtil.toInteger(d.getNum14())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum15())).append(", ").append(StringUtil.toInteger(d.getNum16())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum17())).append(", ").append(StringUtil.toInteger(d.getNum18())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum19())).append(", ").append(StringUtil.toInteger(d.getNum20())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum21())).append(", ").append(StringUtil.toInteger(d.getNum22())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum23())).append(", ").append(StringUtil.toInteger(d.getNum24())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum25())).append(", ").append(StringUtil.toInteger(d.getNum26())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum27())).append(", ").append(StringUtil.toInteger(d.getNum28())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum29())).append(", ").append(StringUtil.toInteger(d.getNum30())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum31())).append(", ").append(StringUtil.toInteger(d.getNum32())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum33())).append(", ").append(StringUtil.toInteger(d.getNum34())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum35())).append(", ").append(StringUtil.toInteger(d.getNum36())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum37())).append(", ").append(StringUtil.toInteger(d.getNum38())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum39())).append(", ").append(StringUtil.toInteger(d.getNum40())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum41())).append(", ").append(StringUtil.toInteger(d.getNum42())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum43())).append(", ").append(StringUtil.toInteger(d.getNum44())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum45())).append(", ").append(StringUtil.toInteger(d.getNum46())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum47())).append(", ").append(StringUtil.toInteger(d.getNum48())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum49())).append(", ").append(StringUtil.toInteger(d.getNum50())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum51())).append(", ").append(StringUtil.toInteger(d.getNum52())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum53())).append(", ").append(StringUtil.toInteger(d.getNum54())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum55())).append(", ").append(StringUtil.toInteger(d.getNum56())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum57())).append(", ").append(StringUtil.toInteger(d.getNum58())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum59())).append(", ").append(StringUtil.toInteger(d.getNum60())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum61())).append(", ").append(StringUtil.toInteger(d.getNum62())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum63())).append(", ").append(StringUtil.toInteger(d.getNum64())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum65())).append(", ").append(StringUtil.toInteger(d.getNum66())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum67())).append(", ").append(StringUtil.toInteger(d.getNum68())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum69())).append(", ").append(StringUtil.toInteger(d.getNum70())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum71())).append(", ").append(StringUtil.toInteger(d.getNum72())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum73())).append(", ").append(StringUtil.toInteger(d.getNum74())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum75())).append(", ").append(StringUtil.toInteger(d.getNum76())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum77())).append(", ").append(StringUtil.toInteger(d.getNum78())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum79())).append(", ").append(StringUtil.toInteger(d.getNum80())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum81())).append(", ").append(StringUtil.toInteger(d.getNum82())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum83())).append(", ").append(StringUtil.toInteger(d.getNum84())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum85())).append(", ").append(StringUtil.toInteger(d.getNum86())).append(",")
						.append(" ").append(StringUtil.toInteger(d.getNum87())).append(", ").append(StringUtil.toInteger(d.getNum88()))
						.append(")").toString();

				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}
        }catch(SQLException sqle){
        	String errMsg = new StringBuffer( String.valueOf(sqle.getMessage()) ).append( "\nErrCode:" ).append( sqle.getErrorCode() ).append( "\nSQL statement:" ).append( sqle.getSQLState() ).toString();
            myLog.log(LogLevel.INFO, errMsg);
			// SQL errors surface only as "sql" plus the vendor code, so error code 1 gives "sql1".
			throw new UserException("sql"+sqle.getErrorCode());
        }catch(Exception e){
        	myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001",e);
		}finally{
			 // The connection is closed on every path, including after a thrown UserException.
			 if (conn != null) {
	            try {
	                conn.close();
	            } catch (Exception e) {
	            	 myLog.log(LogLevel.WARNING,"Connection Close Exception!");
	            }
	        }//end if
		}//end try

		return v;
	}//end getRpt5Data

}
