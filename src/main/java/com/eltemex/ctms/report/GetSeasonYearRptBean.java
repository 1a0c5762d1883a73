/*
 * Builds season and year report figures from the REPORT_BASE_DATA table and writes the summaries
 * back into that table so later reports can read them. Monthly rows with MONTH '1' to '12' are
 * summed over a season's three months or over the whole year. The builders then replace the
 * period's rows under MONTH 'S1' to 'S4' with a PORT_ID starting 'SRPT', or under 'YR' with a
 * PORT_ID starting 'YRPT', but only for years after 2003 and for seasons from 2004 season 2 on.
 * The readers depend on those stored rows: TYPE1 rows from getGoodsRpt1Data, TYPE2 rows from
 * getGoodsRpt2Data and TYPE4 rows from getCtRpt1Data, so a period's builders must run before its
 * readers. Public entry points open a DBBean connection and close it in finally, while helpers
 * that take a Connection use the caller's connection and leave it open.
 */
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
import java.util.logging.Logger;
import java.util.Iterator;
import java.util.Vector;
import com.eltemex.ctms.report.util.ReportUtil;
import java.sql.PreparedStatement;


/**
 * Its fields hold only a GetRptBean, used for paper weights, and the logger, so all period data
 * lives in method locals. Periods are passed as a year string and a season string "1" to "4". A
 * null or empty season means the whole year.
 */
public class GetSeasonYearRptBean {
	//季度报表
	private GetRptBean rptBean=new GetRptBean();

	// Initialize logger
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");

	/**
	 * Returns one TYPE1 row of 142 fields for the period. Num1 to Num4 carry year, period code,
	 * port id and type, and Num5 to Num142 carry the 138 figures NUM1 to NUM138, so figure n sits
	 * in field n plus four. For a period that qualifies for saving, the row is written back by a
	 * delete followed by an insert, so repeating the call replaces the period's summary row
	 * instead of adding a second one.
	 */
	public TransDO getGoodsRpt1Data(String year, String season)throws UserException{
		// Returned even when no row matched, in which case every field stays unset and callers see
		// nulls.
		TransDO dmVO = new TransDO();
		String sqlStr = null;
		Statement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		try{
			conn = DBBean.getConnection();
			stmt = conn.createStatement();
			// Up to the first season of 2004 the figures are read from stored season/year rows;
			// later ones are summed from the monthly rows.
			if(Integer.parseInt(year) < 2004 || (season != null && !season.equals("") 
					&& Integer.parseInt(year+season) <= 20041)){
				// Stored-row branch: selects all 138 figures of the single summary row, narrowed
				// below to 'S1' to 'S4' with 'SRPT' for a season or to 'YR' with 'YRPT' for the
				// year. Example: year "2004" with season "1" reads as 20041 and lands here, while
				// season "2" reads as 20042 and goes to the summing branch.
				sqlStr = "SELECT NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, "
					   + "NUM10, NUM11, NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18, "
					   + "NUM19, NUM20, NUM21, NUM22, NUM23, NUM24, NUM25, NUM26, NUM27, "
					   + "NUM28, NUM29, NUM30, NUM31, NUM32, NUM33, NUM34, NUM35, NUM36, "
					   + "NUM37, NUM38, NUM39, NUM40, NUM41, NUM42, NUM43, NUM44, NUM45, "
					   + "NUM46, NUM47, NUM48, NUM49, NUM50, NUM51, NUM52, NUM53, NUM54, "
					   + "NUM55, NUM56, NUM57, NUM58, NUM59, NUM60, NUM61, NUM62, NUM63, "
					   + "NUM64, NUM65, NUM66, NUM67, NUM68, NUM69, NUM70, NUM71, NUM72, "
					   + "NUM73, NUM74, NUM75, NUM76, NUM77, NUM78, NUM79, NUM80, NUM81, "
					   + "NUM82, NUM83, NUM84, NUM85, NUM86, NUM87, NUM88, NUM89, NUM90, "
					   + "NUM91, NUM92, NUM93, NUM94, NUM95, NUM96, NUM97, NUM98, NUM99, "
				 	   + "NUM100, NUM101, NUM102, NUM103, NUM104, NUM105, NUM106, NUM107, NUM108, NUM109, NUM110, NUM111, NUM112, "
					   + "NUM113, NUM114, NUM115, NUM116, NUM117, NUM118, NUM119, NUM120, NUM121, NUM122, NUM123, "
					   + "NUM124, NUM125, NUM126, NUM127, NUM128, NUM129, NUM130, NUM131, NUM132, NUM133, NUM134, "
					   + "NUM135, NUM136, NUM137, NUM138 "
					   + "FROM REPORT_BASE_DATA WHERE YEAR = "
					   + StringUtil.toSQLchar(year)
					   + " AND TYPE = 'TYPE1'";
				// A season string other than "1" to "4" adds no MONTH condition here but still
				// restricts the row to PORT_ID 'SRPT'.
				if(season != null && !season.equals("")){
					if(season.equals("1")){
						sqlStr = sqlStr + " AND MONTH = 'S1'";
					}else if(season.equals("2")){
						sqlStr = sqlStr + " AND MONTH = 'S2'";
					}else if(season.equals("3")){
						sqlStr = sqlStr + " AND MONTH = 'S3'";
					}else if(season.equals("4")){
						sqlStr = sqlStr + " AND MONTH = 'S4'";
					}
					sqlStr = sqlStr + " AND PORT_ID = 'SRPT'";
				}else{
					sqlStr = sqlStr + " AND MONTH = 'YR'" + " AND PORT_ID = 'YRPT'";
				}
			}else{
				// Summing branch: adds up the monthly rows of PORT_ID 'RPT' column by column, so
				// the result keeps the same 138-column order as the stored summary row. An
				// aggregate query without GROUP BY returns exactly one row even when nothing
				// matches, with every SUM then null.
				sqlStr = "SELECT SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6), SUM(NUM7), "
					   + "SUM(NUM8), SUM(NUM9), SUM(NUM10), SUM(NUM11), SUM(NUM12), SUM(NUM13), SUM(NUM14), SUM(NUM15), "
					   + "SUM(NUM16), SUM(NUM17), SUM(NUM18), SUM(NUM19), SUM(NUM20), SUM(NUM21), SUM(NUM22), SUM(NUM23), "
					   + "SUM(NUM24), SUM(NUM25), SUM(NUM26), SUM(NUM27), SUM(NUM28), SUM(NUM29), SUM(NUM30), SUM(NUM31), "
					   + "SUM(NUM32), SUM(NUM33), SUM(NUM34), SUM(NUM35), SUM(NUM36), SUM(NUM37), SUM(NUM38), SUM(NUM39), "
					   + "SUM(NUM40), SUM(NUM41), SUM(NUM42), SUM(NUM43), SUM(NUM44), SUM(NUM45), SUM(NUM46), SUM(NUM47), "
					   + "SUM(NUM48), SUM(NUM49), SUM(NUM50), SUM(NUM51), SUM(NUM52), SUM(NUM53), SUM(NUM54), SUM(NUM55), "
					   + "SUM(NUM56), SUM(NUM57), SUM(NUM58), SUM(NUM59), SUM(NUM60), SUM(NUM61), SUM(NUM62), SUM(NUM63), "
					   + "SUM(NUM64), SUM(NUM65), SUM(NUM66), SUM(NUM67), SUM(NUM68), SUM(NUM69), SUM(NUM70), SUM(NUM71), "
					   + "SUM(NUM72), SUM(NUM73), SUM(NUM74), SUM(NUM75), SUM(NUM76), SUM(NUM77), SUM(NUM78), SUM(NUM79), "
					   + "SUM(NUM80), SUM(NUM81), SUM(NUM82), SUM(NUM83), SUM(NUM84), SUM(NUM85), SUM(NUM86), SUM(NUM87), "
					   + "SUM(NUM88), SUM(NUM89), SUM(NUM90), SUM(NUM91), SUM(NUM92), SUM(NUM93), SUM(NUM94), SUM(NUM95), "
					   + "SUM(NUM96), SUM(NUM97), SUM(NUM98), SUM(NUM99), SUM(NUM100), SUM(NUM101), SUM(NUM102), SUM(NUM103), "
					   + "SUM(NUM104), SUM(NUM105), SUM(NUM106), SUM(NUM107), SUM(NUM108), SUM(NUM109), SUM(NUM110), SUM(NUM111), "
					   + "SUM(NUM112), SUM(NUM113), SUM(NUM114), SUM(NUM115), SUM(NUM116), SUM(NUM117), SUM(NUM118), SUM(NUM119), "
					   + "SUM(NUM120), SUM(NUM121), SUM(NUM122), SUM(NUM123), SUM(NUM124), SUM(NUM125), SUM(NUM126), SUM(NUM127), "
					   + "SUM(NUM128), SUM(NUM129), SUM(NUM130), SUM(NUM131), SUM(NUM132), SUM(NUM133), SUM(NUM134), SUM(NUM135), "
					   + "SUM(NUM136), SUM(NUM137), SUM(NUM138) "
					   + "FROM REPORT_BASE_DATA WHERE YEAR = "
					   + StringUtil.toSQLchar(year)
					   + " AND PORT_ID = 'RPT'"
					   + " AND TYPE = 'TYPE1'";
				// For the whole year no MONTH condition is added, so all monthly rows of the year
				// count. For a season, its three month codes are joined with OR, for example '4',
				// '5' and '6' for season "2".
				if(season != null && !season.equals("")){
					if(season.equals("1")){
						sqlStr = sqlStr + " AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')";
					}else if(season.equals("2")){
						sqlStr = sqlStr + " AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')";
					}else if(season.equals("3")){
						sqlStr = sqlStr + " AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')";
					}else if(season.equals("4")){
						sqlStr = sqlStr + " AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')";
					}
				}
			}
			// The same Statement later runs the DELETE and INSERT, so it stays open until the end
			// of the method.
			rs = stmt.executeQuery(sqlStr);
			// Each matching row overwrites the same object, so with more than one match the last
			// row read is kept. The summing query yields exactly one row.
			while(rs.next()){
				// Num1 to Num4 carry the key columns YEAR, MONTH, PORT_ID and TYPE that the save
				// step below writes back unchanged.
				dmVO.setNum1(year);
				// Only a null season maps to 'YR' and 'YRPT' here. An empty season takes the else
				// branch: it leaves Num2 unset and gets 'SRPT', which the save step repairs before
				// writing.
				if(season == null){
					dmVO.setNum2("YR");
					dmVO.setNum3("YRPT");
				}else{
					if(season.equals("1")){
						dmVO.setNum2("S1");
					}else if(season.equals("2")){
						dmVO.setNum2("S2");
					}else if(season.equals("3")){
						dmVO.setNum2("S3");
					}else if(season.equals("4")){
						dmVO.setNum2("S4");
					}
					dmVO.setNum3("SRPT");
				}
				dmVO.setNum4("TYPE1");
				// Figures start at Num5: result column k goes to field k plus four, so column 138
				// lands in Num142. The INSERT below reverses this offset when writing NUM1 to
				// NUM138.
				dmVO.setNum5(rs.getString(1));
				dmVO.setNum6(rs.getString(2));
				dmVO.setNum7(rs.getString(3));
				dmVO.setNum8(rs.getString(4));
				dmVO.setNum9(rs.getString(5));
				dmVO.setNum10(rs.getString(6));
				dmVO.setNum11(rs.getString(7));
				dmVO.setNum12(rs.getString(8));
				dmVO.setNum13(rs.getString(9));
				dmVO.setNum14(rs.getString(10));
				dmVO.setNum15(rs.getString(11));
				dmVO.setNum16(rs.getString(12));
				dmVO.setNum17(rs.getString(13));
				dmVO.setNum18(rs.getString(14));
				dmVO.setNum19(rs.getString(15));
				dmVO.setNum20(rs.getString(16));
				dmVO.setNum21(rs.getString(17));
				dmVO.setNum22(rs.getString(18));
				dmVO.setNum23(rs.getString(19));
				dmVO.setNum24(rs.getString(20));
				dmVO.setNum25(rs.getString(21));
				dmVO.setNum26(rs.getString(22));
				dmVO.setNum27(rs.getString(23));
				dmVO.setNum28(rs.getString(24));
				dmVO.setNum29(rs.getString(25));
				dmVO.setNum30(rs.getString(26));
				dmVO.setNum31(rs.getString(27));
				dmVO.setNum32(rs.getString(28));
				dmVO.setNum33(rs.getString(29));
				dmVO.setNum34(rs.getString(30));
				dmVO.setNum35(rs.getString(31));
				dmVO.setNum36(rs.getString(32));
				dmVO.setNum37(rs.getString(33));
				dmVO.setNum38(rs.getString(34));
				dmVO.setNum39(rs.getString(35));
				dmVO.setNum40(rs.getString(36));
				dmVO.setNum41(rs.getString(37));
				dmVO.setNum42(rs.getString(38));
				dmVO.setNum43(rs.getString(39));
				dmVO.setNum44(rs.getString(40));
				dmVO.setNum45(rs.getString(41));
				dmVO.setNum46(rs.getString(42));
				dmVO.setNum47(rs.getString(43));
				dmVO.setNum48(rs.getString(44));
				dmVO.setNum49(rs.getString(45));
				dmVO.setNum50(rs.getString(46));
				dmVO.setNum51(rs.getString(47));
				dmVO.setNum52(rs.getString(48));
				dmVO.setNum53(rs.getString(49));
				dmVO.setNum54(rs.getString(50));
				dmVO.setNum55(rs.getString(51));
				dmVO.setNum56(rs.getString(52));
				dmVO.setNum57(rs.getString(53));
				dmVO.setNum58(rs.getString(54));
				dmVO.setNum59(rs.getString(55));
				dmVO.setNum60(rs.getString(56));
				dmVO.setNum61(rs.getString(57));
				dmVO.setNum62(rs.getString(58));
				dmVO.setNum63(rs.getString(59));
				dmVO.setNum64(rs.getString(60));
				dmVO.setNum65(rs.getString(61));
				dmVO.setNum66(rs.getString(62));
				dmVO.setNum67(rs.getString(63));
				dmVO.setNum68(rs.getString(64));
				dmVO.setNum69(rs.getString(65));
				dmVO.setNum70(rs.getString(66));
				dmVO.setNum71(rs.getString(67));
				dmVO.setNum72(rs.getString(68));
				dmVO.setNum73(rs.getString(69));
				dmVO.setNum74(rs.getString(70));
				dmVO.setNum75(rs.getString(71));
				dmVO.setNum76(rs.getString(72));
				dmVO.setNum77(rs.getString(73));
				dmVO.setNum78(rs.getString(74));
				dmVO.setNum79(rs.getString(75));
				dmVO.setNum80(rs.getString(76));
				dmVO.setNum81(rs.getString(77));
				dmVO.setNum82(rs.getString(78));
				dmVO.setNum83(rs.getString(79));
				dmVO.setNum84(rs.getString(80));
				dmVO.setNum85(rs.getString(81));
				dmVO.setNum86(rs.getString(82));
				dmVO.setNum87(rs.getString(83));
				dmVO.setNum88(rs.getString(84));
				dmVO.setNum89(rs.getString(85));
				dmVO.setNum90(rs.getString(86));
				dmVO.setNum91(rs.getString(87));
				dmVO.setNum92(rs.getString(88));
				dmVO.setNum93(rs.getString(89));
				dmVO.setNum94(rs.getString(90));
				dmVO.setNum95(rs.getString(91));
				dmVO.setNum96(rs.getString(92));
				dmVO.setNum97(rs.getString(93));
				dmVO.setNum98(rs.getString(94));
				dmVO.setNum99(rs.getString(95));
				dmVO.setNum100(rs.getString(96));
				dmVO.setNum101(rs.getString(97));
				dmVO.setNum102(rs.getString(98));
				dmVO.setNum103(rs.getString(99));
				dmVO.setNum104(rs.getString(100));
				dmVO.setNum105(rs.getString(101));
				dmVO.setNum106(rs.getString(102));
				dmVO.setNum107(rs.getString(103));
				dmVO.setNum108(rs.getString(104));
				dmVO.setNum109(rs.getString(105));
				dmVO.setNum110(rs.getString(106));
				dmVO.setNum111(rs.getString(107));
				dmVO.setNum112(rs.getString(108));
				dmVO.setNum113(rs.getString(109));
				dmVO.setNum114(rs.getString(110));
				dmVO.setNum115(rs.getString(111));
				dmVO.setNum116(rs.getString(112));
				dmVO.setNum117(rs.getString(113));
				dmVO.setNum118(rs.getString(114));
				dmVO.setNum119(rs.getString(115));
				dmVO.setNum120(rs.getString(116));
				dmVO.setNum121(rs.getString(117));
				dmVO.setNum122(rs.getString(118));
				dmVO.setNum123(rs.getString(119));
				dmVO.setNum124(rs.getString(120));
				dmVO.setNum125(rs.getString(121));
				dmVO.setNum126(rs.getString(122));
				dmVO.setNum127(rs.getString(123));
				dmVO.setNum128(rs.getString(124));
				dmVO.setNum129(rs.getString(125));
				dmVO.setNum130(rs.getString(126));
				dmVO.setNum131(rs.getString(127));
				dmVO.setNum132(rs.getString(128));
				dmVO.setNum133(rs.getString(129));
				dmVO.setNum134(rs.getString(130));
				dmVO.setNum135(rs.getString(131));
				dmVO.setNum136(rs.getString(132));
				dmVO.setNum137(rs.getString(133));
				dmVO.setNum138(rs.getString(134));
				dmVO.setNum139(rs.getString(135));
				dmVO.setNum140(rs.getString(136));
				dmVO.setNum141(rs.getString(137));
				dmVO.setNum142(rs.getString(138));
			}
			// Closed before the same Statement runs the DELETE and INSERT below.
			rs.close();
			// Save condition: a whole year after 2003, or a season whose year and season digits
			// read together as a number of at least 20042. Example: "2004" plus "3" gives 20043
			// and is saved, while "2004" plus "1" gives 20041 and is not. For four-digit years and
			// one-digit seasons, only periods that took the summing branch reach this point, so
			// dmVO holds that branch's single row.
			if((Integer.parseInt(year) > 2003 && (season == null || season.equals("")))
					||(season != null && Integer.parseInt(year+season) >= 20042)){
				// Repairs the key for an empty season. The read loop left Num2 unset and Num3 as
				// 'SRPT', so the row is filed under 'YR' and 'YRPT' like a null season.
				if((season == null || season.equals("")) && (dmVO.getNum2() == null 
						|| dmVO.getNum2().equals(""))){
					dmVO.setNum2("YR");
					dmVO.setNum3("YRPT");
				}
				// Removes any earlier summary row for the same year, period code and port id, so a
				// rerun leaves one TYPE1 row per period instead of duplicates.
				sqlStr = "DELETE REPORT_BASE_DATA WHERE YEAR = "
					   + StringUtil.toSQLchar(dmVO.getNum1())
					   + " AND MONTH = "
					   + StringUtil.toSQLchar(dmVO.getNum2())
					   + " AND PORT_ID = "
					   + StringUtil.toSQLchar(dmVO.getNum3())
					   + " AND TYPE = 'TYPE1'";
				// Each write is logged at LogLevel.WRITESQL with its statement text after it has
				// run, so only statements that completed appear in that log.
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(
						LogLevel.WRITESQL,sqlStr));
				// Writes Num1 to Num3 as the key and Num5 to Num142 into NUM1 to NUM138, passing
				// each figure through StringUtil.toInteger. The type is always the literal
				// 'TYPE1'.
				sqlStr = "INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE"
					   + ", NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8"
					   + ", NUM9, NUM10, NUM11, NUM12, NUM13, NUM14, NUM15, NUM16"
					   + ", NUM17, NUM18, NUM19, NUM20, NUM21, NUM22, NUM23, NUM24"
					   + ", NUM25, NUM26, NUM27, NUM28, NUM29, NUM30, NUM31, NUM32"
					   + ", NUM33, NUM34, NUM35, NUM36, NUM37, NUM38, NUM39, NUM40"
					   + ", NUM41, NUM42, NUM43, NUM44, NUM45, NUM46, NUM47, NUM48"
					   + ", NUM49, NUM50, NUM51, NUM52, NUM53, NUM54, NUM55, NUM56"
					   + ", NUM57, NUM58, NUM59, NUM60, NUM61, NUM62, NUM63, NUM64"
					   + ", NUM65, NUM66, NUM67, NUM68, NUM69, NUM70, NUM71, NUM72"
					   + ", NUM73, NUM74, NUM75, NUM76, NUM77, NUM78, NUM79, NUM80"
					   + ", NUM81, NUM82, NUM83, NUM84, NUM85, NUM86, NUM87, NUM88"
					   + ", NUM89, NUM90, NUM91, NUM92, NUM93, NUM94, NUM95, NUM96"
					   + ", NUM97, NUM98, NUM99, NUM100, NUM101, NUM102, NUM103"
					   + ", NUM104, NUM105, NUM106, NUM107, NUM108, NUM109"
					   + ", NUM110, NUM111, NUM112, NUM113, NUM114, NUM115, NUM116, NUM117"
					   + ", NUM118, NUM119, NUM120, NUM121, NUM122, NUM123, NUM124, NUM125"
					   + ", NUM126, NUM127, NUM128, NUM129, NUM130, NUM131, NUM132, NUM133"
					   + ", NUM134, NUM135, NUM136, NUM137, NUM138) VALUES("
					   + StringUtil.toSQLchar(dmVO.getNum1()) + ", "
					   + StringUtil.toSQLchar(dmVO.getNum2()) + ", "
					   + StringUtil.toSQLchar(dmVO.getNum3()) + ", 'TYPE1'"
					   + ", "
					   + StringUtil.toInteger(dmVO.getNum5()) + ", "
					   + StringUtil.toInteger(dmVO.getNum6()) + ", "
					   + StringUtil.toInteger(dmVO.getNum7()) + ", "
					   + StringUtil.toInteger(dmVO.getNum8()) + ", "
					   + StringUtil.toInteger(dmVO.getNum9()) + ", "
					   + StringUtil.toInteger(dmVO.getNum10()) + ", "
					   + StringUtil.toInteger(dmVO.getNum11()) + ", "
					   + StringUtil.toInteger(dmVO.getNum12()) + ", "
					   + StringUtil.toInteger(dmVO.getNum13()) + ", "
					   + StringUtil.toInteger(dmVO.getNum14()) + ", "
					   + StringUtil.toInteger(dmVO.getNum15()) + ", "
					   + StringUtil.toInteger(dmVO.getNum16()) + ", "
					   + StringUtil.toInteger(dmVO.getNum17()) + ", "
					   + StringUtil.toInteger(dmVO.getNum18()) + ", "
					   + StringUtil.toInteger(dmVO.getNum19()) + ", "
					   + StringUtil.toInteger(dmVO.getNum20()) + ", "
					   + StringUtil.toInteger(dmVO.getNum21()) + ", "
					   + StringUtil.toInteger(dmVO.getNum22()) + ", "
					   + StringUtil.toInteger(dmVO.getNum23()) + ", "
					   + StringUtil.toInteger(dmVO.getNum24()) + ", "
					   + StringUtil.toInteger(dmVO.getNum25()) + ", "
					   + StringUtil.toInteger(dmVO.getNum26()) + ", "
					   + StringUtil.toInteger(dmVO.getNum27()) + ", "
					   + StringUtil.toInteger(dmVO.getNum28()) + ", "
					   + StringUtil.toInteger(dmVO.getNum29()) + ", "
					   + StringUtil.toInteger(dmVO.getNum30()) + ", "
					   + StringUtil.toInteger(dmVO.getNum31()) + ", "
					   + StringUtil.toInteger(dmVO.getNum32()) + ", "
					   + StringUtil.toInteger(dmVO.getNum33()) + ", "
					   + StringUtil.toInteger(dmVO.getNum34()) + ", "
					   + StringUtil.toInteger(dmVO.getNum35()) + ", "
					   + StringUtil.toInteger(dmVO.getNum36()) + ", "
					   + StringUtil.toInteger(dmVO.getNum37()) + ", "
					   + StringUtil.toInteger(dmVO.getNum38()) + ", "
					   + StringUtil.toInteger(dmVO.getNum39()) + ", "
					   + StringUtil.toInteger(dmVO.getNum40()) + ", "
					   + StringUtil.toInteger(dmVO.getNum41()) + ", "
					   + StringUtil.toInteger(dmVO.getNum42()) + ", "
					   + StringUtil.toInteger(dmVO.getNum43()) + ", "
					   + StringUtil.toInteger(dmVO.getNum44()) + ", "
					   + StringUtil.toInteger(dmVO.getNum45()) + ", "
					   + StringUtil.toInteger(dmVO.getNum46()) + ", "
					   + StringUtil.toInteger(dmVO.getNum47()) + ", "
					   + StringUtil.toInteger(dmVO.getNum48()) + ", "
					   + StringUtil.toInteger(dmVO.getNum49()) + ", "
					   + StringUtil.toInteger(dmVO.getNum50()) + ", "
					   + StringUtil.toInteger(dmVO.getNum51()) + ", "
					   + StringUtil.toInteger(dmVO.getNum52()) + ", "
					   + StringUtil.toInteger(dmVO.getNum53()) + ", "
					   + StringUtil.toInteger(dmVO.getNum54()) + ", "
					   + StringUtil.toInteger(dmVO.getNum55()) + ", "
					   + StringUtil.toInteger(dmVO.getNum56()) + ", "
					   + StringUtil.toInteger(dmVO.getNum57()) + ", "
					   + StringUtil.toInteger(dmVO.getNum58()) + ", "
					   + StringUtil.toInteger(dmVO.getNum59()) + ", "
					   + StringUtil.toInteger(dmVO.getNum60()) + ", "
					   + StringUtil.toInteger(dmVO.getNum61()) + ", "
					   + StringUtil.toInteger(dmVO.getNum62()) + ", "
					   + StringUtil.toInteger(dmVO.getNum63()) + ", "
					   + StringUtil.toInteger(dmVO.getNum64()) + ", "
					   + StringUtil.toInteger(dmVO.getNum65()) + ", "
					   + StringUtil.toInteger(dmVO.getNum66()) + ", "
					   + StringUtil.toInteger(dmVO.getNum67()) + ", "
					   + StringUtil.toInteger(dmVO.getNum68()) + ", "
					   + StringUtil.toInteger(dmVO.getNum69()) + ", "
					   + StringUtil.toInteger(dmVO.getNum70()) + ", "
					   + StringUtil.toInteger(dmVO.getNum71()) + ", "
					   + StringUtil.toInteger(dmVO.getNum72()) + ", "
					   + StringUtil.toInteger(dmVO.getNum73()) + ", "
					   + StringUtil.toInteger(dmVO.getNum74()) + ", "
					   + StringUtil.toInteger(dmVO.getNum75()) + ", "
					   + StringUtil.toInteger(dmVO.getNum76()) + ", "
					   + StringUtil.toInteger(dmVO.getNum77()) + ", "
					   + StringUtil.toInteger(dmVO.getNum78()) + ", "
					   + StringUtil.toInteger(dmVO.getNum79()) + ", "
					   + StringUtil.toInteger(dmVO.getNum80()) + ", "
					   + StringUtil.toInteger(dmVO.getNum81()) + ", "
					   + StringUtil.toInteger(dmVO.getNum82()) + ", "
					   + StringUtil.toInteger(dmVO.getNum83()) + ", "
					   + StringUtil.toInteger(dmVO.getNum84()) + ", "
					   + StringUtil.toInteger(dmVO.getNum85()) + ", "
					   + StringUtil.toInteger(dmVO.getNum86()) + ", "
					   + StringUtil.toInteger(dmVO.getNum87()) + ", "
					   + StringUtil.toInteger(dmVO.getNum88()) + ", "
					   + StringUtil.toInteger(dmVO.getNum89()) + ", "
					   + StringUtil.toInteger(dmVO.getNum90()) + ", "
					   + StringUtil.toInteger(dmVO.getNum91()) + ", "
					   + StringUtil.toInteger(dmVO.getNum92()) + ", "
					   + StringUtil.toInteger(dmVO.getNum93()) + ", "
					   + StringUtil.toInteger(dmVO.getNum94()) + ", "
					   + StringUtil.toInteger(dmVO.getNum95()) + ", "
					   + StringUtil.toInteger(dmVO.getNum96()) + ", "
					   + StringUtil.toInteger(dmVO.getNum97()) + ", "
					   + StringUtil.toInteger(dmVO.getNum98()) + ", "
					   + StringUtil.toInteger(dmVO.getNum99()) + ", "
					   + StringUtil.toInteger(dmVO.getNum100()) + ", "
					   + StringUtil.toInteger(dmVO.getNum101()) + ", "
					   + StringUtil.toInteger(dmVO.getNum102()) + ", "
					   + StringUtil.toInteger(dmVO.getNum103()) + ", "
					   + StringUtil.toInteger(dmVO.getNum104()) + ", "
					   + StringUtil.toInteger(dmVO.getNum105()) + ", "
					   + StringUtil.toInteger(dmVO.getNum106()) + ", "
					   + StringUtil.toInteger(dmVO.getNum107()) + ", "
					   + StringUtil.toInteger(dmVO.getNum108()) + ", "
					   + StringUtil.toInteger(dmVO.getNum109()) + ", "
					   + StringUtil.toInteger(dmVO.getNum110()) + ", "
					   + StringUtil.toInteger(dmVO.getNum111()) + ", "
					   + StringUtil.toInteger(dmVO.getNum112()) + ", "
					   + StringUtil.toInteger(dmVO.getNum113()) + ", "
					   + StringUtil.toInteger(dmVO.getNum114()) + ", "
					   + StringUtil.toInteger(dmVO.getNum115()) + ", "
					   + StringUtil.toInteger(dmVO.getNum116()) + ", "
					   + StringUtil.toInteger(dmVO.getNum117()) + ", "
					   + StringUtil.toInteger(dmVO.getNum118()) + ", "
					   + StringUtil.toInteger(dmVO.getNum119()) + ", "
					   + StringUtil.toInteger(dmVO.getNum120()) + ", "
					   + StringUtil.toInteger(dmVO.getNum121()) + ", "
					   + StringUtil.toInteger(dmVO.getNum122()) + ", "
					   + StringUtil.toInteger(dmVO.getNum123()) + ", "
					   + StringUtil.toInteger(dmVO.getNum124()) + ", "
					   + StringUtil.toInteger(dmVO.getNum125()) + ", "
					   + StringUtil.toInteger(dmVO.getNum126()) + ", "
					   + StringUtil.toInteger(dmVO.getNum127()) + ", "
					   + StringUtil.toInteger(dmVO.getNum128()) + ", "
					   + StringUtil.toInteger(dmVO.getNum129()) + ", "
					   + StringUtil.toInteger(dmVO.getNum130()) + ", "
					   + StringUtil.toInteger(dmVO.getNum131()) + ", "
					   + StringUtil.toInteger(dmVO.getNum132()) + ", "
					   + StringUtil.toInteger(dmVO.getNum133()) + ", "
					   + StringUtil.toInteger(dmVO.getNum134()) + ", "
					   + StringUtil.toInteger(dmVO.getNum135()) + ", "
					   + StringUtil.toInteger(dmVO.getNum136()) + ", "
					   + StringUtil.toInteger(dmVO.getNum137()) + ", "
					   + StringUtil.toInteger(dmVO.getNum138()) + ", "
					   + StringUtil.toInteger(dmVO.getNum139()) + ", "
					   + StringUtil.toInteger(dmVO.getNum140()) + ", "
					   + StringUtil.toInteger(dmVO.getNum141()) + ", "
					   + StringUtil.toInteger(dmVO.getNum142()) + ")";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(
						LogLevel.WRITESQL,sqlStr));
			}
			stmt.close();
			return dmVO;
		}catch (SQLException sqle) {
			// Logs the message, vendor error code and SQL state at INFO, then reports the failure
			// as a UserException keyed "sql" followed by the error code, for example "sql1" for
			// code 1.
			String errMsg = sqle.getMessage()
							+ "\nErrCode:" + sqle.getErrorCode()
							+ "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}catch (Exception e){
			// Any other failure, such as a NumberFormatException from a year that is not a number,
			// becomes UserException "err001" with the cause attached.
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}finally {
			// Runs on success and on failure. A failure to close is only logged, so it cannot
			// replace the returned value or the exception already on its way out.
			if(conn != null){
				try{
					conn.close();
				}
				catch(Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}			
			}
		}
	}

	/**
	 * Returns one entry per TYPE2 port that had figures, holding the port code in Num1 and 22
	 * summed figures in Num2 to Num23. For qualifying periods it also rewrites the period's TYPE2
	 * summary rows. The port list comes from getPortIdData on the same connection, and each port
	 * then gets its own aggregate query. Saving deletes every TYPE2 summary row of the period and
	 * inserts the entries under the period prefix plus port code, with TYPE 'TYPE2-' plus a
	 * running number starting at 1.
	 */
	public Vector getGoodsRpt2Data(String year,String season) throws UserException{
		Vector v = new Vector();
		String sqlStr = null;
		Connection conn = null;

			try{

				conn = DBBean.getConnection();
				// One Statement serves the per-port SELECTs and later the DELETE and INSERTs,
				// since each result set is closed before the next statement runs.
				Statement stmt = conn.createStatement();

				Vector portIdV = new Vector();
				// Distinct PORT_IDs starting with 'RPT' that have TYPE2 rows in the year, limited
				// to the season's months when a season is given. No ORDER BY is used, so the
				// database's order decides the TYPE2 numbers given out when saving.
				portIdV = getPortIdData(conn,year,season,"TYPE2");
				//========================= 查出所有的数据========================
				String portId = null;
				Iterator it = portIdV.iterator();
				while(it.hasNext()){
					portId = (String) it.next();
				  // Sums NUM1 to NUM22 over every 'TYPE2-' row of this port in the year. The
				  // season filter is appended below.
				  sqlStr = new StringBuffer("SELECT SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4),")
				            .append(" SUM(NUM5), SUM(NUM6), SUM(NUM7), SUM(NUM8), SUM(NUM9),")
				            .append(" SUM(NUM10), SUM(NUM11), SUM(NUM12), SUM(NUM13), SUM(NUM14),")
				            .append(" SUM(NUM15), SUM(NUM16), SUM(NUM17), SUM(NUM18), SUM(NUM19),")
				            .append(" SUM(NUM20), SUM(NUM21), SUM(NUM22) FROM REPORT_BASE_DATA")
				            .append(" WHERE YEAR = ").append(StringUtil.toSQLchar(year))
				            .append(" AND TYPE LIKE 'TYPE2-%'")
				            .append(" AND PORT_ID = ").append(StringUtil.toSQLchar(portId)).toString();

				  // Uses the same month mapping as the other builders. A null or empty season
				  // keeps all months of the year.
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
					// An aggregate without GROUP BY, so one row comes back. If the port has no
					// matching rows, every SUM is null.
					ResultSet rs = stmt.executeQuery(sqlStr);

					TransDO d = new TransDO();

					// Result column k goes to field k plus one, leaving Num1 free for the port
					// code set below.
					if (rs.next()) {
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
					// A null first sum means no row of this port had a NUM1 value in the period,
					// so the port is left out of the result and out of the save.
					if (d.getNum2() != null) {
						// Strips the three-character 'RPT' prefix that the port query matched, so
						// 'RPTxyz' becomes 'xyz'.
						d.setNum1( portId.substring(3) );
						v.addElement(d);
					}

				}

				//========== 如果日期不早于 2004年2季度，则 将该时期的数据 存入 报表基础表  ==========
				if ( ( Integer.parseInt(year) > 2003
				    && ( season == null || season.equals("") ) )
				    || ( season != null && !season.equals("") &&
				         Integer.parseInt( new StringBuffer(year).append(season).toString() ) >= 20042 ) ) {


			    // month and portId hold the period code and the PORT_ID prefix: 'S1' to 'S4' with
			    // 'SRPT' for a season, or 'YR' with 'YRPT' for the year.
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
			    // The delete matches PORT_ID LIKE the prefix followed by %, so one statement
			    // removes all per-port TYPE2 rows of the period, including rows for ports that no
			    // longer appear in the result.
			    stmt.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

					Iterator its = v.iterator();
					// i numbers the saved rows 1, 2, 3 in vector order. It is incremented before
					// the skip check below, so a skipped entry still uses up a number.
					int i = 0;
					while ( its.hasNext() ) {


						// The prefix is reset on every pass because the append below extends
						// portId with the port code. Without the reset, the second row would get
						// the prefix plus both codes.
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

						i++;

						TransDO d=(TransDO) its.next();
						// Example: season "2" and code 'xyz' give PORT_ID 'SRPTxyz'.
						// getSeasonRpt7Data and getSeasonRpt7TypeData later strip it back to 'xyz'
						// with substring(4).
						portId = new StringBuffer(portId).append(d.getNum1()).toString();
						// The TYPE value carries the running number, for example 'TYPE2-3' for the
						// third entry.
						String type = new StringBuffer("TYPE2-").append(i).toString();
				    // Every entry in v had Num1 set from substring, so this check skips only an
				    // empty code, which comes from a port id of exactly 'RPT'.
				    if (d.getNum1() != null && !d.getNum1().equals("")){
					    // Writes the 22 sums Num2 to Num23 into NUM1 to NUM22 through
					    // StringUtil.toInteger, reversing the plus-one offset of the read.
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
		// Returned after the connection is closed. The vector holds only ports with figures, in
		// the order the port query returned them.
		return v;
	}

	/**
	 * Builds the nine-part TYPE4 report for the period. Seven totals are each read by
	 * getTotalOfCtData from a fixed port id 'RPT0' to 'RPT6' paired with type 'TYPE4-0' to
	 * 'TYPE4-6'. Two per-port lists cover ports whose ids start with 'RPTI' and 'RPTE'. When type
	 * is "SAVE" and the period qualifies, the period's TYPE4 summary rows are replaced through
	 * insertRpt4. All helpers share the one connection opened here.
	 */
	public Vector getCtRpt1Data(String year , String season, String type)throws UserException{
		Vector v = new Vector();
		String sqlStr = null;
		Connection conn = null;
		try{
			conn = DBBean.getConnection();
			/*	总数	*/
		  TransDO dTop = new TransDO();
			// Each total sums the monthly rows of one fixed port id and type. The helper returns a
			// new object or throws, so the variable is never null afterwards.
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
			// getPortIdData with "I" lists the import ports, and getCtData sums each one and tags
			// it 'CTIPW' or 'CTIPN'. The "E" call below does the same for 'RPTE' ports, with tags
			// 'CTEPW' or 'CTEPN'.
			vIp = getCtData(conn, year, season, getPortIdData(conn, year, season, "I"), "I");
		  Vector vEp = new Vector();
			vEp = getCtData(conn, year, season, getPortIdData(conn, year, season, "E"), "E");

			// setSize(9) fills nine null slots, and each add(index, ...) inserts before them.
			// After the nine adds the parts sit at 0 to 8 and the nulls move to 9 to 17. Layout: 0
			// dTop; 1 to 3 dIpTop, dIpWTop and dIpNTop; 4 vIp; 5 to 7 dEpTop, dEpWTop and dEpNTop;
			// 8 vEp.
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
	      // Saving also needs type equal to "SAVE", and any other value only builds the result.
	      // type is only dereferenced for qualifying periods, where a null value ends as
	      // UserException "err001".
	      if ( v != null && v.size() > 0
	          && type.equals("SAVE") ){

			    // Uses the same period coding as the other builders. portId is only the prefix
			    // here, and insertRpt4 appends either the index or 'I' or 'E' plus the port code.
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
			    // Removes every 'TYPE4-' row whose PORT_ID starts with the period prefix before
			    // the new rows go in, so a rerun does not duplicate them.
			    stmt.executeUpdate(sqlStr);
			    myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

	        // i is the running index handed to insertRpt4. The seven totals take 0 to 6 in the
	        // order below, which fixes their port ids 'SRPT0' to 'SRPT6' (or 'YRPT0' to 'YRPT6')
	        // and their types 'TYPE4-0' to 'TYPE4-6'. getRpt6Data, getSeasonRpt1CtData and
	        // getSeasonRpt2Data read rows by these numbers.
	        int i = 0;
	        /* 将新的数据存入数据库 */
		    	insertRpt4(conn, year, month, portId, dTop, i++);
					insertRpt4(conn, year, month, portId, dIpTop, i++);
					insertRpt4(conn, year, month, portId, dIpWTop, i++);
					insertRpt4(conn, year, month, portId, dIpNTop, i++);
					insertRpt4(conn, year, month, portId, dEpTop, i++);
					insertRpt4(conn, year, month, portId, dEpWTop, i++);
					insertRpt4(conn, year, month, portId, dEpNTop, i++);

					// Only import rows with a non-empty Num2 are passed on, and only those consume
					// an index, so saved port rows get consecutive numbers starting at 7.
					Iterator itI = vIp.iterator();
					while ( itI.hasNext() ) {
						TransDO d = (TransDO) itI.next();
						if (d.getNum2() != null && !d.getNum2().equals("")){
							insertRpt4(conn, year, month, portId, d, i++);
						}
					}

					// Export ports follow the import ports and continue the same index sequence.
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
			// A UserException from a helper is passed on unchanged, so its "sql" code is not
			// replaced by the generic "err001" below.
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

    /**
     * Insert report data of rpt4 
     * @param year
     * @param month
     * @param portId
     * @param d
     * @param type : index appended to the port id and to the TYPE value
     * @throws UserException
     */
    public void insertRpt4(Connection conn, String year, String month, String portId, TransDO d, int type) throws UserException {
    	String sqlStr = null;
        try {
        	String num1 = null;
        	num1 = d.getNum1();
        	// A null Num1 marks one of the seven totals: its PORT_ID becomes the prefix plus the
        	// index, so 'SRPT' and 4 give 'SRPT4'. A port row carries its code in Num1 and gets
        	// 'I' or 'E' between the prefix and the code.
        	if (num1 != null){
        		// import ports get an "I" before the port number, export ports an "E"
        		if(d.getNum13().indexOf("CTIP") > -1){
        	 		// getCtData sets Num13 to 'CTIPW' or 'CTIPN' for import ports, and any value
        	 		// without 'CTIP' counts as export. A port row with a null Num13 fails here
        	 		// with NullPointerException, which is reported as "err001".
        	 		portId = portId + "I" + num1;
        		}else {
        			portId = portId + "E" + num1;
        		}
        	}else {
        		portId = portId + type;
        	}

            // The TYPE value reuses the same index for totals and port rows alike, so port rows
            // get 'TYPE4-7' and above.
            String dataType = "TYPE4-" + type;
        	// Rows with a null or empty Num2 are not written at all, and the caller gets no signal
        	// that the row was skipped.
        	if (d.getNum2()!= null && !d.getNum2().equals("")){
        		// amounts in NUM1, NUM2 and NUM6 are stored multiplied by 100
        		sqlStr = "INSERT INTO REPORT_BASE_DATA(YEAR, MONTH, PORT_ID, TYPE, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, "
        			+ "NUM8, NUM9, NUM10, NUM11) VALUES("
        			+ "?, ?,"
        			+ " ?, " 
        			+ "?," + " "
        			+ Math.round(Float.parseFloat(d.getNum2())*100) + ", "
        			+ Math.round(Float.parseFloat(d.getNum3())*100) + "," + " "
        			+ StringUtil.toInteger(d.getNum4()) + ", "
        			+ StringUtil.toInteger(d.getNum5()) + "," + " "
        			+ StringUtil.toInteger(d.getNum6()) + ", "
        			+ Math.round(Float.parseFloat(d.getNum7())*100) + "," + " "
        			+ StringUtil.toInteger(d.getNum8()) + ", "
        			+ StringUtil.toInteger(d.getNum9()) + "," + " "
        			+ StringUtil.toInteger(d.getNum10()) + ", "
        			+ StringUtil.toInteger(d.getNum11()) + "," + " "
        			+ StringUtil.toInteger(d.getNum12()) + ")";
        		
        		// Only the four key values are bound as parameters, since the eleven figures are
        		// already in the SQL text. Example: Num2 "12.34" becomes Math.round(12.34f*100) =
        		// 1234, undoing the division by 100 done when the figures were read. A null Num3
        		// or Num7 makes Float.parseFloat throw, which is reported as "err001".
        		PreparedStatement stmt = conn.prepareStatement(sqlStr);
        		stmt.setString(1, year);
        		stmt.setString(2, month);
        		stmt.setString(3, portId);
        		stmt.setString(4, dataType);
        		// Closed right after its single update, because a new PreparedStatement is built
        		// for every row.
        		stmt.executeUpdate();
        		stmt.close();
        		// The logged text is the SQL string, so it shows ? in place of the four bound key
        		// values.
        		myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));        		
        	}

        } catch (SQLException sqle) {
            // Uses the same error mapping as the public methods, but the connection stays open,
            // since the caller owns and closes it.
            String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode() + "\nSQL statement:" + sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }

    }
    
    /**
     * Get total of CT data configured by type
     * @param year
     * @param month : the season, "1" to "4"
     * @return
     * @throws UserException
     */
    public TransDO getTotalOfCtData(Connection conn, String year, String month, String portType, String type) throws UserException {
        String sqlStr = null;
        TransDO d = null;

        try {

        	// Sums the eleven figures of every monthly row with this port id and type in the year.
        	// The season, passed in as month, narrows the sum to its three month codes.
        	sqlStr = "SELECT SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6), SUM(NUM7), "
        	       + "SUM(NUM8), SUM(NUM9), SUM(NUM10), SUM(NUM11) FROM REPORT_BASE_DATA WHERE YEAR = "
        		   + "?" + " AND PORT_ID = " + "?"
        		   + " AND TYPE = " + "?";
        	// A null, empty or unrecognised value adds no month filter, so the sum covers the
        	// whole year.
        	if(month != null && !month.equals(""))
        	{
        		if(month.equals("1"))
        		{
                   sqlStr += " AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')";
        		}
        		else if(month.equals("2"))
        		{
                   sqlStr += " AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')";
        		}
        		else if(month.equals("3"))
        		{
                   sqlStr += " AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')";
        		}
        		else if(month.equals("4"))
        		{
                   sqlStr += " AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')";
        		}
        	}

        	// Year, port id and type are bound as parameters, and only the fixed month list is
        	// part of the SQL text.
        	PreparedStatement stmt = conn.prepareStatement(sqlStr);
        	stmt.setString(1, year);
        	stmt.setString(2, portType);
        	stmt.setString(3, type);
        	ResultSet rs = stmt.executeQuery();
        	// Created only after the query succeeds, so the method either returns a non-null
        	// object or throws.
        	d = new TransDO();
            // The aggregate returns exactly one row, so the loop body runs once.
            while (rs.next()) {
            	//amount sums are stored multiplied by 100
            	d.setNum2(ReportUtil.getZeroNumber(String.valueOf(rs.getFloat(1)/100)));
            	// Columns 1, 2 and 6 are read with getFloat, which returns 0 for a null sum, so
            	// these fields are set even for an empty period. Example: a stored sum of 1234
            	// becomes 12.34 before ReportUtil.getZeroNumber.
            	d.setNum3(ReportUtil.getZeroNumber(String.valueOf(rs.getFloat(2)/100)));
            	// Column k goes to field k plus one, the same layout insertRpt4 writes back.
            	// Columns read with getString stay null when nothing was summed.
            	d.setNum4(rs.getString(3));
            	d.setNum5(rs.getString(4));
            	d.setNum6(rs.getString(5));
            	d.setNum7(ReportUtil.getZeroNumber(String.valueOf(rs.getFloat(6)/100)));
            	d.setNum8(rs.getString(7));
            	d.setNum9(rs.getString(8));
            	d.setNum10(rs.getString(9));
            	d.setNum11(rs.getString(10));
            	d.setNum12(rs.getString(11));
            }
            rs.close();
            stmt.close();
        } catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode() + "\nSQL statement:" + sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
        return d;
    }

    /**
     * Get all port ids of the given type
     * @param year
     * @param month : the season, "1" to "4"
     * @param type
     * @return
     * @throws UserException
     */
    public Vector getPortIdData(Connection conn, String year, String month, String type) throws UserException 
    {
        Vector v = new Vector();
        String sqlStr = null;

        try 
        {
        	// Only the year is bound as a parameter, and the filters added below are fixed text.
        	// "I" and "E" pick ports starting 'RPTI' or 'RPTE' among 'TYPE4-' rows, and "TYPE2"
        	// picks ports starting 'RPT' among 'TYPE2-' rows. Any other type adds no port or type
        	// filter, so every distinct port of the year is returned.
        	sqlStr = "SELECT DISTINCT PORT_ID FROM REPORT_BASE_DATA WHERE YEAR = ?";
        	if(type.equals("I"))
        	{
        		sqlStr += " AND PORT_ID LIKE 'RPTI%' AND TYPE LIKE 'TYPE4-%'";
        	}
        	else if(type.equals("E"))
        	{
        		sqlStr += " AND PORT_ID LIKE 'RPTE%' AND TYPE LIKE 'TYPE4-%'";
        	}
        	else if(type.equals("TYPE2"))
        	{
        		sqlStr += " AND TYPE LIKE 'TYPE2-%' AND PORT_ID LIKE 'RPT%'";
        	}
        	// The season, named month here, narrows the list to ports with rows in its three
        	// months. A null or empty value keeps the whole year.
        	if(month != null && !month.equals(""))
        	{
        		if(month.equals("1"))
        		{
        			sqlStr += " AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')";
        		}
        		else if(month.equals("2"))
        		{
        			sqlStr += " AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')";
        		}
        		else if(month.equals("3"))
        		{
        			sqlStr += " AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')";
        		}
        		else if(month.equals("4"))
        		{
        			sqlStr += " AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')";
        		}
        	}

            PreparedStatement stmt = conn.prepareStatement(sqlStr);
            stmt.setString(1, year);
            ResultSet rs = stmt.executeQuery();
            // DISTINCT removes repeats, but no ORDER BY is given, so callers receive the ids in
            // database order.
            while (rs.next()) {
            	v.addElement(rs.getString(1));
            }
            rs.close();
            stmt.close();
        } catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode() + "\nSQL statement:" + sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
        return v;
    }
    
    /**
     * Get CT data by port id in the type
     * @param year
     * @param month : the season, "1" to "4"
     * @param type
     * @return
     * @throws UserException
     */
    public Vector getCtData(Connection conn, String year, String month, Vector portIdV, String type) throws UserException {
        Vector v = new Vector();
        String sqlStr = null;
        try {

            // Sums the eleven figures of one port over all 'TYPE4-' rows. Unlike getTotalOfCtData
            // the type is not fixed, so every TYPE4 type of that port counts.
            sqlStr = "SELECT SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6), SUM(NUM7), "
         	       + "SUM(NUM8), SUM(NUM9), SUM(NUM10), SUM(NUM11) FROM REPORT_BASE_DATA WHERE YEAR = "
         		   + "?" + " AND TYPE LIKE 'TYPE4-%'"
         		   + " AND PORT_ID = " + "?";
            if(month != null && !month.equals(""))
            {
            	if(month.equals("1"))
            	{
            		sqlStr += " AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')";
            	}
            	else if(month.equals("2"))
            	{
            		sqlStr += " AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')";
            	}
            	else if(month.equals("3"))
            	{
            		sqlStr += " AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')";
            	}
            	else if(month.equals("4"))
            	{
            		sqlStr += " AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')";
            	}
            }
        	// Prepared once before the loop and run again for each port with fresh parameters, so
        	// the same text is not prepared again per port.
        	PreparedStatement stmt = conn.prepareStatement(sqlStr);
            Iterator it = portIdV.iterator();
            while(it.hasNext()) {
                String portId = (String)it.next();
                stmt.setString(1, year);
                stmt.setString(2, portId);

            	ResultSet rs = stmt.executeQuery();
            	TransDO d = new TransDO();
            	// Drops the four-character 'RPTI' or 'RPTE' prefix matched by getPortIdData. The
            	// remaining port code is what insertRpt4 later writes after 'I' or 'E'.
            	d.setNum1(portId.substring(4));
                // The aggregate always yields one row, so every port in portIdV gets an entry,
                // even when all its sums are null.
                if (rs.next()) {
                	// Columns 1, 2 and 6 come back divided by 100 as in getTotalOfCtData, and
                	// insertRpt4 multiplies them by 100 again when saving.
                	d.setNum2(ReportUtil.getZeroNumber(String.valueOf(rs.getFloat(1)/100)));
                	d.setNum3(ReportUtil.getZeroNumber(String.valueOf(rs.getFloat(2)/100)));
                	d.setNum4(rs.getString(3));
                	d.setNum5(rs.getString(4));
                	d.setNum6(rs.getString(5));
                	d.setNum7(ReportUtil.getZeroNumber(String.valueOf(rs.getFloat(6)/100)));
                	d.setNum8(rs.getString(7));
                	d.setNum9(rs.getString(8));
                	d.setNum10(rs.getString(9));
                	d.setNum11(rs.getString(10));
                	d.setNum12(rs.getString(11));
                	// Num13 tags each row: import ports get 'CTIPW' or 'CTIPN', and export ports
                	// get 'CTEPW' or 'CTEPN'. The 'W' form is used only for the codes "110" and
                	// "121". insertRpt4 looks for 'CTIP' in this tag to choose 'I' or 'E'.
                	if(type.equals("I")){
                		if(portId.substring(4).equals("110") || portId.substring(4).equals("121")){
                			d.setNum13("CTIPW");
                		}else {
                			d.setNum13("CTIPN");
                		}
                	}else {
                		if(portId.substring(4).equals("110") || portId.substring(4).equals("121")){
                			d.setNum13("CTEPW");
                		}else {
                			d.setNum13("CTEPN");
                		}
                	}

                    v.addElement(d);
                }
                rs.close();
            }
            stmt.close();
        } catch (SQLException sqle) {
            String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode() + "\nSQL statement:" + sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqle.getErrorCode());
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
        return v;
    }

	/**
	 * 
	 * @param year
	 *            年份
	 * @param season
	 *            季度，为空时取年报
	 * @return 第0项为本期数据，第1项为与去年同期的比较结果
	 * @throws UserException
	 */
	public Vector getRpt6Data(String year, String season) throws UserException {

		// Index 0 receives the current figures and index 1 the comparison with the previous year.
		// Both are filled with v.set, so the size stays two.
		Vector v = new Vector();
		v.setSize(2);
		// Current-period fields: the even fields Num2 to Num30 hold fifteen figures, with the
		// amounts already divided by 100, and Num31 to Num42 hold twelve summed TYPE6 figures.
		TransDO d = new TransDO();
		String sqlStr = null;
		String errMsg = null;
		Connection conn = null;
		try {

			conn = DBBean.getConnection();
			// One Statement runs every query and update below, and each result set is closed
			// before the next statement runs.
			Statement stmt = conn.createStatement();

			// 季报
			if (season != null && !season.equals("")) {
				// 处理TYPE1
				sqlStr = "SELECT NUM3, NUM6, NUM2, NUM5, NUM1, NUM4 FROM REPORT_BASE_DATA WHERE YEAR = "
						+ StringUtil.toSQLchar(year) + " AND TYPE = 'TYPE1'";
				if (season.equals("4")) {
					sqlStr += " AND MONTH = 'S4'";
				} else if (season.equals("1")) {
					sqlStr += " AND MONTH = 'S1'";
				} else if (season.equals("2")) {
					sqlStr += " AND MONTH = 'S2'";
				} else if (season.equals("3")) {
					sqlStr += " AND MONTH = 'S3'";
				}
				sqlStr += " AND PORT_ID = 'SRPT'";

				// 执行sql
				ResultSet rs1 = stmt.executeQuery(sqlStr);
				// Reads the season's stored TYPE1 summary row written by getGoodsRpt1Data. Its
				// columns NUM3, NUM6, NUM2, NUM5, NUM1 and NUM4 go, in that order, to Num2, Num4,
				// Num12, Num14, Num22 and Num24. With no stored row these fields stay null.
				if (rs1.next()) {
					d.setNum2(rs1.getString(1));
					d.setNum4(rs1.getString(2));
					d.setNum12(rs1.getString(3));
					d.setNum14(rs1.getString(4));
					d.setNum22(rs1.getString(5));
					d.setNum24(rs1.getString(6));
				}
				rs1.close();

				// 处理TYPE4-4
				sqlStr = "SELECT NUM1, NUM6, NUM2 FROM REPORT_BASE_DATA WHERE YEAR = "
						+ StringUtil.toSQLchar(year) + " AND TYPE = 'TYPE4-4'";
				if (season.equals("4")) {
					sqlStr += " AND MONTH = 'S4'";
				} else if (season.equals("1")) {
					sqlStr += " AND MONTH = 'S1'";
				} else if (season.equals("2")) {
					sqlStr += " AND MONTH = 'S2'";
				} else if (season.equals("3")) {
					sqlStr += " AND MONTH = 'S3'";
				}
				sqlStr += " AND PORT_ID = 'SRPT4'";
				// Reads the total that getCtRpt1Data saved with index 4 ('SRPT4', 'TYPE4-4'). Its
				// NUM1, NUM6 and NUM2 are divided by 100 into Num6, Num8 and Num10.
				ResultSet rs4 = stmt.executeQuery(sqlStr);
				if (rs4.next()) {
					d.setNum6(String.valueOf(rs4.getFloat(1) / 100.0f));
					d.setNum8(String.valueOf(rs4.getFloat(2) / 100.0f));
					d.setNum10(String.valueOf(rs4.getFloat(3) / 100.0f));
				}
				rs4.close();

				// 处理TYPE4-1
				sqlStr = "SELECT NUM1, NUM6, NUM2 FROM REPORT_BASE_DATA WHERE YEAR = "
						+ StringUtil.toSQLchar(year) + " AND TYPE = 'TYPE4-1'";
				if (season.equals("4")) {
					sqlStr += " AND MONTH = 'S4'";
				} else if (season.equals("1")) {
					sqlStr += " AND MONTH = 'S1'";
				} else if (season.equals("2")) {
					sqlStr += " AND MONTH = 'S2'";
				} else if (season.equals("3")) {
					sqlStr += " AND MONTH = 'S3'";
				}
				sqlStr += " AND PORT_ID = 'SRPT1'";
				// Same for the total with index 1 ('SRPT1', 'TYPE4-1'), into Num16, Num18 and
				// Num20.
				ResultSet rs5 = stmt.executeQuery(sqlStr);
				if (rs5.next()) {
					d.setNum16(String.valueOf(rs5.getFloat(1) / 100.0f));
					d.setNum18(String.valueOf(rs5.getFloat(2) / 100.0f));
					d.setNum20(String.valueOf(rs5.getFloat(3) / 100.0f));
				}
				rs5.close();

				// 处理TYPE4-0
				sqlStr = "SELECT NUM1, NUM6, NUM2 FROM REPORT_BASE_DATA WHERE YEAR = "
						+ StringUtil.toSQLchar(year) + " AND TYPE = 'TYPE4-0'";
				if (season.equals("4")) {
					sqlStr += " AND MONTH = 'S4'";
				} else if (season.equals("1")) {
					sqlStr += " AND MONTH = 'S1'";
				} else if (season.equals("2")) {
					sqlStr += " AND MONTH = 'S2'";
				} else if (season.equals("3")) {
					sqlStr += " AND MONTH = 'S3'";
				}
				sqlStr += " AND PORT_ID = 'SRPT0'";
				// Same for the total with index 0 ('SRPT0', 'TYPE4-0'), into Num26, Num28 and
				// Num30. For example, a stored 1234 becomes 12.34.
				ResultSet rs6 = stmt.executeQuery(sqlStr);
				if (rs6.next()) {
					d.setNum26(String.valueOf(rs6.getFloat(1) / 100.0f));
					d.setNum28(String.valueOf(rs6.getFloat(2) / 100.0f));
					d.setNum30(String.valueOf(rs6.getFloat(3) / 100.0f));
				}
				rs6.close();
			}

			// 年报
			else {

				// 处理TYPE6，取本年最大月份的数据
				sqlStr = "SELECT NUM2, NUM4, NUM6, NUM8, NUM10, NUM12, NUM14, NUM16, "
						+ "NUM18, NUM20, NUM22, NUM24, NUM26, NUM28, NUM30 FROM REPORT_BASE_DATA "
						+ "WHERE YEAR = "
						+ StringUtil.toSQLchar(year)
						+ " AND PORT_ID = 'RPT' AND TYPE = 'TYPE6' AND MONTH IN"
						+ " (SELECT MAX(TO_NUMBER(MONTH)) FROM REPORT_BASE_DATA WHERE YEAR = "
						+ StringUtil.toSQLchar(year)
						+ " AND PORT_ID = 'RPT' AND TYPE = 'TYPE6')";

				// 执行sql
				ResultSet rs = stmt.executeQuery(sqlStr);
				// Takes the year's TYPE6 'RPT' row for its highest month. MONTH is compared as a
				// number through TO_NUMBER, so '12' ranks above '9'. The fifteen even fields
				// follow the season layout, with the amount fields divided by 100.
				if (rs.next()) {
					d.setNum2(rs.getString(1));
					d.setNum4(rs.getString(2));
					d.setNum6(String.valueOf(rs.getFloat(3) / 100.0f));
					d.setNum8(String.valueOf(rs.getFloat(4) / 100.0f));
					d.setNum10(String.valueOf(rs.getFloat(5) / 100.0f));
					d.setNum12(rs.getString(6));
					d.setNum14(rs.getString(7));
					d.setNum16(String.valueOf(rs.getFloat(8) / 100.0f));
					d.setNum18(String.valueOf(rs.getFloat(9) / 100.0f));
					d.setNum20(String.valueOf(rs.getFloat(10) / 100.0f));
					d.setNum22(rs.getString(11));
					d.setNum24(rs.getString(12));
					d.setNum26(String.valueOf(rs.getFloat(13) / 100.0f));
					d.setNum28(String.valueOf(rs.getFloat(14) / 100.0f));
					d.setNum30(String.valueOf(rs.getFloat(15) / 100.0f));
				}
			}

			// 汇总TYPE6的NUM31至NUM42
			sqlStr = "SELECT SUM(NUM31), SUM(NUM32), SUM(NUM33), SUM(NUM34), SUM(NUM35), SUM(NUM36), "
					+ "SUM(NUM37), SUM(NUM38), SUM(NUM39), SUM(NUM40), SUM(NUM41), SUM(NUM42) "
					+ "FROM REPORT_BASE_DATA "
					+ "WHERE YEAR = "
					+ StringUtil.toSQLchar(year)
					+ " AND PORT_ID = 'RPT' AND TYPE = 'TYPE6'";
			// Adds up NUM31 to NUM42 over the season's three monthly TYPE6 rows, or over the whole
			// year when the season is null or empty.
			if (season != null && !season.equals("")) {
				if (season.equals("4")) {
					sqlStr += " AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')";
				} else if (season.equals("1")) {
					sqlStr += " AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')";
				} else if (season.equals("2")) {
					sqlStr += " AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')";
				} else if (season.equals("3")) {
					sqlStr += " AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')";
				}
			}
			ResultSet rs2 = stmt.executeQuery(sqlStr);
			// Stored in Num31 to Num42, which are neither compared nor saved below.
			if (rs2.next()) {
				d.setNum31(rs2.getString(1));
				d.setNum32(rs2.getString(2));
				d.setNum33(rs2.getString(3));
				d.setNum34(rs2.getString(4));
				d.setNum35(rs2.getString(5));
				d.setNum36(rs2.getString(6));
				d.setNum37(rs2.getString(7));
				d.setNum38(rs2.getString(8));
				d.setNum39(rs2.getString(9));
				d.setNum40(rs2.getString(10));
				d.setNum41(rs2.getString(11));
				d.setNum42(rs2.getString(12));
			}
			rs2.close();

			// 得到本期的数据
			v.set(0, d);

			// 查询去年的数据
			String oldYear = String.valueOf(Integer.parseInt(year) - 1);
			TransDO oldYD = new TransDO();
			// For a season, the previous-year row is the TYPE6 'SRPT' row this method saved a year
			// earlier, whose NUM1 to NUM15 follow the insert layout below. For the whole year, it
			// is last year's 'RPT' row for the month number that is highest in the current year,
			// so both years are compared up to the same month.
			if (season != null && !season.equals("")) {
				sqlStr = "SELECT NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, "
						+ "NUM11, NUM12, NUM13, NUM14, NUM15 FROM REPORT_BASE_DATA WHERE YEAR = "
						+ StringUtil.toSQLchar(oldYear)
						+ " AND PORT_ID = 'SRPT' AND TYPE = 'TYPE6'";
				if (season.equals("4")) {
					sqlStr += " AND MONTH = 'S4'";
				} else if (season.equals("2")) {
					sqlStr += " AND MONTH = 'S2'";
				} else if (season.equals("3")) {
					sqlStr += " AND MONTH = 'S3'";
				} else if (season.equals("1")) {
					sqlStr += " AND MONTH = 'S1'";
				}
			} else {
				sqlStr = "SELECT NUM2, NUM4, NUM6, NUM8, NUM10, NUM12, NUM14, NUM16, "
						+ "NUM18, NUM20, NUM22, NUM24, NUM26, NUM28, NUM30 FROM REPORT_BASE_DATA "
						+ "WHERE YEAR = "
						+ StringUtil.toSQLchar(oldYear)
						+ " AND PORT_ID = 'RPT' AND TYPE = 'TYPE6' AND MONTH IN"
						+ " (SELECT MAX(TO_NUMBER(MONTH)) FROM REPORT_BASE_DATA WHERE YEAR = "
						+ StringUtil.toSQLchar(year)
						+ " AND PORT_ID = 'RPT' AND TYPE = 'TYPE6')";
			}

			// 执行sql
			ResultSet rs3 = stmt.executeQuery(sqlStr);
			// With no previous-year row, every field stays null and is passed to
			// ReportUtil.getPercent as null.
			if (rs3.next()) {
				oldYD.setNum1(rs3.getString(1));
				oldYD.setNum2(rs3.getString(2));
				oldYD.setNum3(rs3.getString(3));
				oldYD.setNum4(rs3.getString(4));
				oldYD.setNum5(rs3.getString(5));
				oldYD.setNum6(rs3.getString(6));
				oldYD.setNum7(rs3.getString(7));
				oldYD.setNum8(rs3.getString(8));
				oldYD.setNum9(rs3.getString(9));
				oldYD.setNum10(rs3.getString(10));
				oldYD.setNum11(rs3.getString(11));
				oldYD.setNum12(rs3.getString(12));
				oldYD.setNum13(rs3.getString(13));
				oldYD.setNum14(rs3.getString(14));
				oldYD.setNum15(rs3.getString(15));
			}
			rs3.close();

			// 将本期数据与去年数据进行比较
			TransDO compareD = new TransDO();
			// Each comparison pairs a current field with the previous-year field in the same
			// position. Amount fields are multiplied back by 100 first so both sides share the
			// stored scale: Num6 "12.34" becomes 1234.0 against a stored 1234. Float.parseFloat
			// needs every amount field set, so a missing season TYPE4 total or a missing year
			// TYPE6 row ends in UserException "err001".
			compareD.setNum1(ReportUtil.getPercent(d.getNum2(), oldYD.getNum1()));
			compareD.setNum2(ReportUtil.getPercent(d.getNum4(), oldYD.getNum2()));
			compareD.setNum3(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum6()) * 100.0f), oldYD
					.getNum3()));
			compareD.setNum4(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum8()) * 100.0f), oldYD
					.getNum4()));
			compareD.setNum5(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum10()) * 100.0f), oldYD
					.getNum5()));
			compareD.setNum6(ReportUtil.getPercent(d.getNum12(), oldYD.getNum6()));
			compareD.setNum7(ReportUtil.getPercent(d.getNum14(), oldYD.getNum7()));
			compareD.setNum8(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum16()) * 100.0f), oldYD
					.getNum8()));
			compareD.setNum9(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum18()) * 100.0f), oldYD
					.getNum9()));
			compareD.setNum10(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum20()) * 100.0f), oldYD
					.getNum10()));
			compareD.setNum11(ReportUtil.getPercent(d.getNum22(), oldYD.getNum11()));
			compareD.setNum12(ReportUtil.getPercent(d.getNum24(), oldYD.getNum12()));
			compareD.setNum13(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum26()) * 100.0f), oldYD
					.getNum13()));
			compareD.setNum14(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum28()) * 100.0f), oldYD
					.getNum14()));
			compareD.setNum15(ReportUtil.getPercent(String.valueOf(Float.parseFloat(d.getNum30()) * 100.0f), oldYD
					.getNum15()));

			v.set(1, compareD);

			//------------------------------------------------------------------
			// 将以上查询到的信息存入REPORT_BASE_DATA当中
			// 年报在2003年以后保存，季报从2004年第2季度起保存
			//------------------------------------------------------------------
			if ((Integer.parseInt(year) > 2003 && (season == null || season.equals("")))
					|| (season != null && Integer.parseInt(year + season) >= 20042)) {
				String month = null;
				String portId = null;
				if (season != null && !season.equals("")) {
					if (season.equals("1")) {
						month = "S1";
					} else if (season.equals("2")) {
						month = "S2";
					} else if (season.equals("3")) {
						month = "S3";
					} else if (season.equals("4")) {
						month = "S4";
					}
					portId = "SRPT";
				} else {
					month = "YR";
					portId = "YRPT";
				}

				// 先删除原有数据
				sqlStr = "DELETE REPORT_BASE_DATA WHERE YEAR = " + StringUtil.toSQLchar(year)
						+ " AND MONTH = " + StringUtil.toSQLchar(month) + " AND PORT_ID = "
						+ StringUtil.toSQLchar(portId) + " AND TYPE = 'TYPE6'";
				// Replaces the period's TYPE6 summary row, matched exactly on PORT_ID. The INSERT
				// that follows writes the fifteen current figures into NUM1 to NUM15, with the
				// amounts multiplied back by 100 through Math.round. A season row written here is
				// what the season comparison reads one year later.
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));

				// 再插入现有数据
				sqlStr = "INSERT INTO REPORT_BASE_DATA("
						+ "YEAR, MONTH, PORT_ID, TYPE, "
						+ "NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, "
						+ "NUM8, NUM9, NUM10, NUM11, NUM12, NUM13, NUM14, NUM15"
						+ ") VALUES("
						+ StringUtil.toSQLchar(year)
						+ ", "
						+ StringUtil.toSQLchar(month)
						+ ","
						+ " "
						+ StringUtil.toSQLchar(portId)
						+ ", 'TYPE6',"
						+ " "
						+ StringUtil.toInteger(d.getNum2())
						+ ", "
						+ StringUtil.toInteger(d.getNum4())
						+ ","
						+ " "
						+ Math.round(Float.parseFloat(d.getNum6()) * 100.0f)
						+ ", "
						+ Math.round(Float.parseFloat(d.getNum8()) * 100.0f)
						+ ","
						+ " "
						+ Math.round(Float.parseFloat(d.getNum10()) * 100.0f)
						+ ", "
						+ " "
						+ StringUtil.toInteger(d.getNum12())
						+ ", "
						+ StringUtil.toInteger(d.getNum14())
						+ ","
						+ " "
						+ Math.round(Float.parseFloat(d.getNum16()) * 100.0f)
						+ ", "
						+ Math.round(Float.parseFloat(d.getNum18()) * 100.0f)
						+ ","
						+ " "
						+ Math.round(Float.parseFloat(d.getNum20()) * 100.0f)
						+ ", "
						+ " "
						+ StringUtil.toInteger(d.getNum22())
						+ ", "
						+ StringUtil.toInteger(d.getNum24())
						+ ","
						+ " "
						+ Math.round(Float.parseFloat(d.getNum26()) * 100.0f)
						+ ", "
						+ Math.round(Float.parseFloat(d.getNum28()) * 100.0f)
						+ ","
						+ " "
						+ Math.round(Float.parseFloat(d.getNum30()) * 100.0f)
						+ ")";

				// 执行插入语句
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, sqlStr));
			}

			// 释放资源
			stmt.close();

		} catch (SQLException sqle) {
			errMsg = "" + sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode() + "\nSQL statement:"
					+ sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
		return v;
	}	
	
	/***************************************************************************/
	/**
	 *查询表7据,进径口岸,统计月份为传过来的season, season=="" or null,则查询出来的数据是整个年度的
	 *
	 * @param year
	 * @param season
	 * @exception UserException
	 * @return Vector
	 */
	public Vector getSeasonRpt7Data(String year, String season)
			throws UserException {
		// setSize(9) followed by the ten add calls below gives a vector of nineteen entries: the
		// ten parts at 0 to 9 and the nine initial nulls after them, because each add(index, ...)
		// inserts rather than replaces.
		Vector v = new Vector();
		v.setSize(9);

		Connection conn = null;
		String sqlStr = null;

		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();

			// Reads the stored TYPE1 summary row of the period. Its 132 figures form six-column
			// groups, and eighteen of them are used here: those starting at NUM1, NUM7, NUM13,
			// NUM25 and so on. The groups starting at NUM19, NUM61, NUM109 and NUM121 are left
			// out. With no stored row every field is null.
			TransDO d1 = getSYGoodsRptData(conn, year, season);
			// topD holds the first column of each used group.
			TransDO topD = new TransDO();
			topD.setNum1(d1.getNum1());
			topD.setNum2(d1.getNum7());
			topD.setNum3(d1.getNum13());
			topD.setNum4(d1.getNum25());
			topD.setNum5(d1.getNum31());
			topD.setNum6(d1.getNum37());
			topD.setNum7(d1.getNum43());
			topD.setNum8(d1.getNum49());
			topD.setNum9(d1.getNum55());
			topD.setNum10(d1.getNum67());
			topD.setNum11(d1.getNum73());
			topD.setNum12(d1.getNum79());
			topD.setNum13(d1.getNum85());
			topD.setNum14(d1.getNum91());
			topD.setNum15(d1.getNum97());
			topD.setNum16(d1.getNum103());
			topD.setNum17(d1.getNum115());
			topD.setNum18(d1.getNum127());
			v.add(0, topD);

			// topND pairs the first and fourth column of each group in ReportUtil.getDifference.
			TransDO topND = new TransDO();
			topND.setNum1(ReportUtil.getDifference(d1.getNum1(), d1.getNum4()));
			topND.setNum2(ReportUtil.getDifference(d1.getNum7(), d1.getNum10()));
			topND
					.setNum3(ReportUtil.getDifference(d1.getNum13(), d1
							.getNum16()));
			topND.setNum4(ReportUtil.getDifference(d1.getNum25(), d1
					.getNum28()));
			topND.setNum5(ReportUtil.getDifference(d1.getNum31(), d1
					.getNum34()));
			topND.setNum6(ReportUtil.getDifference(d1.getNum37(), d1
					.getNum40()));
			topND.setNum7(ReportUtil.getDifference(d1.getNum43(), d1
					.getNum46()));
			topND.setNum8(ReportUtil.getDifference(d1.getNum49(), d1
					.getNum52()));
			topND.setNum9(ReportUtil.getDifference(d1.getNum55(), d1
					.getNum58()));
			topND.setNum10(ReportUtil.getDifference(d1.getNum67(), d1
					.getNum70()));
			topND.setNum11(ReportUtil.getDifference(d1.getNum73(), d1
					.getNum76()));
			topND.setNum12(ReportUtil.getDifference(d1.getNum79(), d1
					.getNum82()));
			topND.setNum13(ReportUtil.getDifference(d1.getNum85(), d1
					.getNum88()));
			topND.setNum14(ReportUtil.getDifference(d1.getNum91(), d1
					.getNum94()));
			topND.setNum15(ReportUtil.getDifference(d1.getNum97(), d1
					.getNum100()));
			topND.setNum16(ReportUtil.getDifference(d1.getNum103(), d1
					.getNum106()));
			topND.setNum17(ReportUtil.getDifference(d1.getNum115(), d1
					.getNum118()));
			topND.setNum18(ReportUtil.getDifference(d1.getNum127(), d1
					.getNum130()));
			v.add(1, topND);

			// topNID pairs the second and fifth column of each group. It is also the base that the
			// port totals are compared against in topNISHD at the end.
			TransDO topNID = new TransDO();
			topNID.setNum1(ReportUtil.getDifference(d1.getNum2(),
					d1.getNum5()));
			topNID.setNum2(ReportUtil.getDifference(d1.getNum8(), d1
					.getNum11()));
			topNID.setNum3(ReportUtil.getDifference(d1.getNum14(), d1
					.getNum17()));
			topNID.setNum4(ReportUtil.getDifference(d1.getNum26(), d1
					.getNum29()));
			topNID.setNum5(ReportUtil.getDifference(d1.getNum32(), d1
					.getNum35()));
			topNID.setNum6(ReportUtil.getDifference(d1.getNum38(), d1
					.getNum41()));
			topNID.setNum7(ReportUtil.getDifference(d1.getNum44(), d1
					.getNum47()));
			topNID.setNum8(ReportUtil.getDifference(d1.getNum50(), d1
					.getNum53()));
			topNID.setNum9(ReportUtil.getDifference(d1.getNum56(), d1
					.getNum59()));
			topNID.setNum10(ReportUtil.getDifference(d1.getNum68(), d1
					.getNum71()));
			topNID.setNum11(ReportUtil.getDifference(d1.getNum74(), d1
					.getNum77()));
			topNID.setNum12(ReportUtil.getDifference(d1.getNum80(), d1
					.getNum83()));
			topNID.setNum13(ReportUtil.getDifference(d1.getNum86(), d1
					.getNum89()));
			topNID.setNum14(ReportUtil.getDifference(d1.getNum92(), d1
					.getNum95()));
			topNID.setNum15(ReportUtil.getDifference(d1.getNum98(), d1
					.getNum101()));
			topNID.setNum16(ReportUtil.getDifference(d1.getNum104(), d1
					.getNum107()));
			topNID.setNum17(ReportUtil.getDifference(d1.getNum116(), d1
					.getNum119()));
			topNID.setNum18(ReportUtil.getDifference(d1.getNum128(), d1
					.getNum131()));
			v.add(2, topNID);

			// Lists the ports with INCTGOODS, INBGOODS or INCTIP rows in the period, excluding
			// port id '2200'. There is no ORDER BY, so the port list follows database order.
			sqlStr = new StringBuffer(
					"SELECT DISTINCT PORT_ID FROM REPORT_BASE_DATA WHERE YEAR = ")
					.append(StringUtil.toSQLchar(year)).append(
							" AND (TYPE = 'INCTGOODS' OR TYPE = 'INBGOODS' OR TYPE = 'INCTIP') ").append(
							"AND PORT_ID != '2200'").toString();
			if (season != null && !season.equals("")) {
				if (season.equals("1"))
					sqlStr = new StringBuffer(sqlStr).append(
							" AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')")
							.toString();
				else if (season.equals("2"))
					sqlStr = new StringBuffer(sqlStr).append(
							" AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')")
							.toString();
				else if (season.equals("3"))
					sqlStr = new StringBuffer(sqlStr).append(
							" AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')")
							.toString();
				else if (season.equals("4"))
					sqlStr = new StringBuffer(sqlStr)
							.append(
									" AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')")
							.toString();
			}

			ResultSet rs = stmt.executeQuery(sqlStr);
			Vector vIp = new Vector();
			// i1 to i18 accumulate Num2 to Num19 over every port entry, giving the port totals
			// compared with topNID at the end.
			int i1 = 0;
			int i2 = 0;
			int i3 = 0;
			int i4 = 0;
			int i5 = 0;
			int i6 = 0;
			int i7 = 0;
			int i8 = 0;
			int i9 = 0;
			int i10 = 0;
			int i11 = 0;
			int i12 = 0;
			int i13 = 0;
			int i14 = 0;
			int i15 = 0;
			int i16 = 0;
			int i17 = 0;
			int i18 = 0;
			while (rs.next()) {
				String portId = rs.getString(1);

				// Every figure starts at "0", so a port with no goods rows still parses cleanly in
				// the totals below.
				TransDO d = new TransDO();
				d.setNum1(portId);
				d.setNum2("0");
				d.setNum3("0");
				d.setNum4("0");
				d.setNum5("0");
				d.setNum6("0");
				d.setNum7("0");
				d.setNum8("0");
				d.setNum9("0");
				d.setNum10("0");
				d.setNum11("0");
				d.setNum12("0");
				d.setNum13("0");
				d.setNum14("0");
				d.setNum15("0");
				d.setNum16("0");
				d.setNum17("0");
				d.setNum18("0");
				d.setNum19("0");
				// Column 1 adds NUM1 to NUM21 within each row and then sums the results. Because
				// SQL addition with a null operand yields null, a row with any null figure adds
				// nothing to that total while still counting in the single-column sums. Columns 2
				// to 22 are the separate sums of NUM1 to NUM21.
				sqlStr = new StringBuffer(
						"SELECT SUM(NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21)")
						.append(", SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5)")
						.append(", SUM(NUM6), SUM(NUM7), SUM(NUM8), SUM(NUM9), SUM(NUM10)")
						.append(", SUM(NUM11), SUM(NUM12), SUM(NUM13), SUM(NUM14), SUM(NUM15)")
						.append(", SUM(NUM16), SUM(NUM17), SUM(NUM18)")
						.append(", SUM(NUM19), SUM(NUM20), SUM(NUM21) ")
						.append("FROM REPORT_BASE_DATA WHERE YEAR = ").append(
								StringUtil.toSQLchar(year)).append(
								" AND (TYPE = 'INCTGOODS' OR TYPE = 'INBGOODS')")
						.append(" AND PORT_ID = ").append(
								StringUtil.toSQLchar(portId)).toString();
				if (season != null && !season.equals("")) {
					if (season.equals("1"))
						sqlStr = new StringBuffer(sqlStr)
								.append(
										" AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')")
								.toString();
					else if (season.equals("2"))
						sqlStr = new StringBuffer(sqlStr)
								.append(
										" AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')")
								.toString();
					else if (season.equals("3"))
						sqlStr = new StringBuffer(sqlStr)
								.append(
										" AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')")
								.toString();
					else if (season.equals("4"))
						sqlStr = new StringBuffer(sqlStr)
								.append(
										" AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')")
								.toString();
				}

				// A second Statement is needed because stmt still holds the open port list rs, and
				// running another query on stmt would close it.
				Statement stmt1 = conn.createStatement();
				ResultSet rs1 = stmt1.executeQuery(sqlStr);
				if (rs1.next()) {
					// A null total means no goods row added to it, and the zero defaults are kept.
					// Otherwise most fields copy one sum, while Num4, Num10, Num17 and Num18 each
					// add two adjacent sums through getInt, which reads a null sum as 0.
					String tmp = rs1.getString(1);
					if (tmp != null) {
						d.setNum2(tmp);
						d.setNum3(rs1.getString(2));
						d.setNum4(String.valueOf(rs1.getInt(3)
								+ rs1.getInt(4)));
						d.setNum5(rs1.getString(5));
						d.setNum6(rs1.getString(6));
						d.setNum7(rs1.getString(7));
						d.setNum8(rs1.getString(8));
						d.setNum9(rs1.getString(9));
						d.setNum10(String.valueOf(rs1.getInt(10)
								+ rs1.getInt(11)));
						d.setNum11(rs1.getString(12));
						d.setNum12(rs1.getString(13));
						d.setNum13(rs1.getString(14));
						d.setNum14(rs1.getString(15));
						d.setNum15(rs1.getString(16));
						d.setNum16(rs1.getString(17));
						d.setNum17(String.valueOf(rs1.getInt(18)
								+ rs1.getInt(19)));
						d.setNum18(String.valueOf(rs1.getInt(20)
								+ rs1.getInt(21)));
						d.setNum19(rs1.getString(22));
					}
				}
				rs1.close();

				sqlStr = new StringBuffer(
						"SELECT SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6)")
						.append(" FROM REPORT_BASE_DATA WHERE YEAR = ").append(
								StringUtil.toSQLchar(year)).append(
								" AND TYPE = 'INCTIP'").append(" AND PORT_ID = ")
						.append(StringUtil.toSQLchar(portId)).toString();
				if (season != null && !season.equals("")) {
					if (season.equals("1"))
						sqlStr = new StringBuffer(sqlStr)
								.append(
										" AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')")
								.toString();
					else if (season.equals("2"))
						sqlStr = new StringBuffer(sqlStr)
								.append(
										" AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')")
								.toString();
					else if (season.equals("3"))
						sqlStr = new StringBuffer(sqlStr)
								.append(
										" AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')")
								.toString();
					else if (season.equals("4"))
						sqlStr = new StringBuffer(sqlStr)
								.append(
										" AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')")
								.toString();
				}
				// Reuses stmt1 now that rs1 is closed.
				ResultSet rs2 = stmt1.executeQuery(sqlStr);
				int ctWt = 0;
				if (rs2.next()) {
					// Turns the six INCTIP sums into a weight: columns 1 and 2 count 2.0 each,
					// columns 3 and 4 count 4.0, and columns 5 and 6 count 4.5, rounded to int.
					// Example: sums 1, 1, 1, 1, 2 and 0 give 4 + 8 + 9 = 21. An empty period gives
					// 0, because getInt returns 0 for null.
					ctWt = Math.round((rs2.getInt(1) + rs2.getInt(2)) * 2.0f
							+ (rs2.getInt(3) + rs2.getInt(4)) * 4.0f
							+ (rs2.getInt(5) + rs2.getInt(6)) * 4.5f);
				}
				rs2.close();

				stmt1.close();

				// Num19 is null when the goods total was set but NUM21 summed to null, so it is
				// reset to "0" before parsing.
				if (d.getNum19() == null)
					d.setNum19("0");
				// The INCTIP weight is added to both the port total Num2 and Num19.
				d.setNum2(String.valueOf(Integer.parseInt(d.getNum2()) + ctWt));
				d
						.setNum19(String.valueOf(Integer.parseInt(d.getNum19())
								+ ctWt));
				vIp.addElement(d);

				// Every field must hold a whole number within int range. Integer.parseInt rejects
				// a sum with a decimal part, and that failure ends as "err001".
				i1 = i1 + Integer.parseInt(d.getNum2());
				i2 = i2 + Integer.parseInt(d.getNum3());
				i3 = i3 + Integer.parseInt(d.getNum4());
				i4 = i4 + Integer.parseInt(d.getNum5());
				i5 = i5 + Integer.parseInt(d.getNum6());
				i6 = i6 + Integer.parseInt(d.getNum7());
				i7 = i7 + Integer.parseInt(d.getNum8());
				i8 = i8 + Integer.parseInt(d.getNum9());
				i9 = i9 + Integer.parseInt(d.getNum10());
				i10 = i10 + Integer.parseInt(d.getNum11());
				i11 = i11 + Integer.parseInt(d.getNum12());
				i12 = i12 + Integer.parseInt(d.getNum13());
				i13 = i13 + Integer.parseInt(d.getNum14());
				i14 = i14 + Integer.parseInt(d.getNum15());
				i15 = i15 + Integer.parseInt(d.getNum16());
				i16 = i16 + Integer.parseInt(d.getNum17());
				i17 = i17 + Integer.parseInt(d.getNum18());
				i18 = i18 + Integer.parseInt(d.getNum19());
			}
			rs.close();
			v.add(3, vIp);

			// topNISHD pairs each topNID figure with the matching port total i1 to i18 in
			// ReportUtil.getDifference. It is placed last, at index 9.
			TransDO topNISHD = new TransDO();
			topNISHD
					.setNum1(ReportUtil.getDifference(topNID.getNum1(), String
							.valueOf(i1)));
			topNISHD
					.setNum2(ReportUtil.getDifference(topNID.getNum2(), String
							.valueOf(i2)));
			topNISHD
					.setNum3(ReportUtil.getDifference(topNID.getNum3(), String
							.valueOf(i3)));
			topNISHD
					.setNum4(ReportUtil.getDifference(topNID.getNum4(), String
							.valueOf(i4)));
			topNISHD
					.setNum5(ReportUtil.getDifference(topNID.getNum5(), String
							.valueOf(i5)));
			topNISHD
					.setNum6(ReportUtil.getDifference(topNID.getNum6(), String
							.valueOf(i6)));
			topNISHD
					.setNum7(ReportUtil.getDifference(topNID.getNum7(), String
							.valueOf(i7)));
			topNISHD
					.setNum8(ReportUtil.getDifference(topNID.getNum8(), String
							.valueOf(i8)));
			topNISHD
					.setNum9(ReportUtil.getDifference(topNID.getNum9(), String
							.valueOf(i9)));
			topNISHD.setNum10(ReportUtil.getDifference(topNID.getNum10(),
					String.valueOf(i10)));
			topNISHD.setNum11(ReportUtil.getDifference(topNID.getNum11(),
					String.valueOf(i11)));
			topNISHD.setNum12(ReportUtil.getDifference(topNID.getNum12(),
					String.valueOf(i12)));
			topNISHD.setNum13(ReportUtil.getDifference(topNID.getNum13(),
					String.valueOf(i13)));
			topNISHD.setNum14(ReportUtil.getDifference(topNID.getNum14(),
					String.valueOf(i14)));
			topNISHD.setNum15(ReportUtil.getDifference(topNID.getNum15(),
					String.valueOf(i15)));
			topNISHD.setNum16(ReportUtil.getDifference(topNID.getNum16(),
					String.valueOf(i16)));
			topNISHD.setNum17(ReportUtil.getDifference(topNID.getNum17(),
					String.valueOf(i17)));
			topNISHD.setNum18(ReportUtil.getDifference(topNID.getNum18(),
					String.valueOf(i18)));

			// topNED pairs the third and sixth column of each group.
			TransDO topNED = new TransDO();
			topNED.setNum1(ReportUtil.getDifference(d1.getNum3(), d1
					.getNum6()));
			topNED.setNum2(ReportUtil.getDifference(d1.getNum9(), d1
					.getNum12()));
			topNED.setNum3(ReportUtil.getDifference(d1.getNum15(),
					d1.getNum18()));
			topNED.setNum4(ReportUtil.getDifference(d1.getNum27(),
					d1.getNum30()));
			topNED.setNum5(ReportUtil.getDifference(d1.getNum33(),
					d1.getNum36()));
			topNED.setNum6(ReportUtil.getDifference(d1.getNum39(),
					d1.getNum42()));
			topNED.setNum7(ReportUtil.getDifference(d1.getNum45(),
					d1.getNum48()));
			topNED.setNum8(ReportUtil.getDifference(d1.getNum51(),
					d1.getNum54()));
			topNED.setNum9(ReportUtil.getDifference(d1.getNum57(),
					d1.getNum60()));
			topNED.setNum10(ReportUtil.getDifference(d1.getNum69(), d1
					.getNum72()));
			topNED.setNum11(ReportUtil.getDifference(d1.getNum75(), d1
					.getNum78()));
			topNED.setNum12(ReportUtil.getDifference(d1.getNum81(), d1
					.getNum84()));
			topNED.setNum13(ReportUtil.getDifference(d1.getNum87(), d1
					.getNum90()));
			topNED.setNum14(ReportUtil.getDifference(d1.getNum93(), d1
					.getNum96()));
			topNED.setNum15(ReportUtil.getDifference(d1.getNum99(), d1
					.getNum102()));
			topNED.setNum16(ReportUtil.getDifference(d1.getNum105(), d1
					.getNum108()));
			topNED.setNum17(ReportUtil.getDifference(d1.getNum117(), d1
					.getNum120()));
			topNED.setNum18(ReportUtil.getDifference(d1.getNum129(), d1
					.getNum132()));
			v.add(4, topNED);

			// Reads the TYPE2 summary rows that getGoodsRpt2Data saved for the period, sorted by
			// PORT_ID as text. NUM4, NUM11, NUM19 and NUM21 are not selected, so the eighteen
			// selected figures fill Num2 to Num19.
			sqlStr = new StringBuffer(
					"SELECT PORT_ID, NUM1, NUM2, NUM3, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, ")
					.append(
							"NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18, NUM20, NUM22 FROM REPORT_BASE_DATA WHERE YEAR = ")
					.append(StringUtil.toSQLchar(year)).append(
							" AND TYPE LIKE 'TYPE2-%'").toString();
			// A season reads 'S1' to 'S4' rows under 'SRPT' ids, and the year reads 'YR' rows
			// under 'YRPT' ids. Both prefixes are four characters long, which the substring(4)
			// below removes.
			if (season != null && !season.equals("")) {
				if (season.equals("1"))
					sqlStr = new StringBuffer(sqlStr)
							.append(" AND MONTH = 'S1'").toString();
				else if (season.equals("2"))
					sqlStr = new StringBuffer(sqlStr)
							.append(" AND MONTH = 'S2'").toString();
				else if (season.equals("3"))
					sqlStr = new StringBuffer(sqlStr)
							.append(" AND MONTH = 'S3'").toString();
				else if (season.equals("4"))
					sqlStr = new StringBuffer(sqlStr)
							.append(" AND MONTH = 'S4'").toString();
				
				sqlStr = new StringBuffer(sqlStr).append(
						" AND PORT_ID LIKE 'SRPT%'").toString();
			} else {
				sqlStr = new StringBuffer(sqlStr).append(
						" AND MONTH = 'YR' AND PORT_ID LIKE 'YRPT%'").toString();
			}
			sqlStr = new StringBuffer(sqlStr).append(" ORDER BY PORT_ID ASC")
					.toString();
			ResultSet rs1 = stmt.executeQuery(sqlStr);
			Vector vEp = new Vector();
			while (rs1.next()) {
				String portId = rs1.getString(1);

				TransDO d2 = new TransDO();
				d2.setNum2(rs1.getString(2));
				d2.setNum3(rs1.getString(3));
				d2.setNum4(rs1.getString(4));
				d2.setNum5(rs1.getString(5));
				d2.setNum6(rs1.getString(6));
				d2.setNum7(rs1.getString(7));
				d2.setNum8(rs1.getString(8));
				d2.setNum9(rs1.getString(9));
				d2.setNum10(rs1.getString(10));
				d2.setNum11(rs1.getString(11));
				d2.setNum12(rs1.getString(12));
				d2.setNum13(rs1.getString(13));
				d2.setNum14(rs1.getString(14));
				d2.setNum15(rs1.getString(15));
				d2.setNum16(rs1.getString(16));
				d2.setNum17(rs1.getString(17));
				d2.setNum18(rs1.getString(18));
				d2.setNum19(rs1.getString(19));

				// Rows with a null first figure are dropped. The rest get the port code back in
				// Num1, so 'SRPTxyz' gives 'xyz'.
				if (d2.getNum2() != null) {
					d2.setNum1(portId.substring(4));
					vEp.addElement(d2);
				}
				
			}
			rs1.close();
			v.add(5, vEp);

			// topWD, topWID and topWED copy the fourth, fifth and sixth column of each used group
			// unchanged.
			TransDO topWD = new TransDO();
			topWD.setNum1(d1.getNum4());
			topWD.setNum2(d1.getNum10());
			topWD.setNum3(d1.getNum16());
			topWD.setNum4(d1.getNum28());
			topWD.setNum5(d1.getNum34());
			topWD.setNum6(d1.getNum40());
			topWD.setNum7(d1.getNum46());
			topWD.setNum8(d1.getNum52());
			topWD.setNum9(d1.getNum58());
			topWD.setNum10(d1.getNum70());
			topWD.setNum11(d1.getNum76());
			topWD.setNum12(d1.getNum82());
			topWD.setNum13(d1.getNum88());
			topWD.setNum14(d1.getNum94());
			topWD.setNum15(d1.getNum100());
			topWD.setNum16(d1.getNum106());
			topWD.setNum17(d1.getNum118());
			topWD.setNum18(d1.getNum130());
			v.add(6, topWD);

			TransDO topWID = new TransDO();
			topWID.setNum1(d1.getNum5());
			topWID.setNum2(d1.getNum11());
			topWID.setNum3(d1.getNum17());
			topWID.setNum4(d1.getNum29());
			topWID.setNum5(d1.getNum35());
			topWID.setNum6(d1.getNum41());
			topWID.setNum7(d1.getNum47());
			topWID.setNum8(d1.getNum53());
			topWID.setNum9(d1.getNum59());
			topWID.setNum10(d1.getNum71());
			topWID.setNum11(d1.getNum77());
			topWID.setNum12(d1.getNum83());
			topWID.setNum13(d1.getNum89());
			topWID.setNum14(d1.getNum95());
			topWID.setNum15(d1.getNum101());
			topWID.setNum16(d1.getNum107());
			topWID.setNum17(d1.getNum119());
			topWID.setNum18(d1.getNum131());
			v.add(7, topWID);

			TransDO topWED = new TransDO();
			topWED.setNum1(d1.getNum6());
			topWED.setNum2(d1.getNum12());
			topWED.setNum3(d1.getNum18());
			topWED.setNum4(d1.getNum30());
			topWED.setNum5(d1.getNum36());
			topWED.setNum6(d1.getNum42());
			topWED.setNum7(d1.getNum48());
			topWED.setNum8(d1.getNum54());
			topWED.setNum9(d1.getNum60());
			topWED.setNum10(d1.getNum72());
			topWED.setNum11(d1.getNum78());
			topWED.setNum12(d1.getNum84());
			topWED.setNum13(d1.getNum90());
			topWED.setNum14(d1.getNum96());
			topWED.setNum15(d1.getNum102());
			topWED.setNum16(d1.getNum108());
			topWED.setNum17(d1.getNum120());
			topWED.setNum18(d1.getNum132());
			v.add(8, topWED);

			// Inserted at index 9, after the other parts, so callers find it just before the
			// trailing nulls.
			v.add(9, topNISHD);
			
			stmt.close();
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append(
					"\nErrCode:").append(sqle.getErrorCode()).append(
					"\nSQL statement:").append(sqle.getSQLState()).toString();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if(conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}

		return v;
	}
	
	// 查询年度或季度的商品月统计资料
	public TransDO getSYGoodsRptData(Connection conn, String year, String season)
			throws UserException {
		// Fields stay null when the period has no stored row, and callers that parse them then
		// fail with "err001".
		TransDO data = new TransDO();
		String sqlStr = null;
		try {
			// This helper creates and closes its own Statement on success but leaves the caller's
			// connection open.
			Statement stmt = conn.createStatement();
			// Reads the TYPE1 summary row that getGoodsRpt1Data stores: 'YR' under 'YRPT' for a
			// null or empty season, otherwise 'S1' to 'S4' under 'SRPT'. SELECT * is used and
			// columns are read by name, so column order in the table does not matter.
			sqlStr = new StringBuffer("SELECT * FROM REPORT_BASE_DATA WHERE YEAR = ").append(
					StringUtil.toSQLchar(year)).append(" AND TYPE = 'TYPE1'").toString();
			if (season == null || season.equals("")) {
				sqlStr = new StringBuffer(sqlStr).append(" AND MONTH = 'YR' AND PORT_ID = 'YRPT'")
						.toString();
			} else {
				if (season.equals("1")) {
					sqlStr = new StringBuffer(sqlStr).append(" AND MONTH = 'S1'").toString();
				} else if (season.equals("2")) {
					sqlStr = new StringBuffer(sqlStr).append(" AND MONTH = 'S2'").toString();
				} else if (season.equals("3")) {
					sqlStr = new StringBuffer(sqlStr).append(" AND MONTH = 'S3'").toString();
				} else if (season.equals("4")) {
					sqlStr = new StringBuffer(sqlStr).append(" AND MONTH = 'S4'").toString();
				}
				sqlStr = new StringBuffer(sqlStr).append(" AND PORT_ID = 'SRPT'").toString();
			}
			ResultSet rs = stmt.executeQuery(sqlStr);
			// Only the first matching row is read. NUM1 to NUM132 are copied into the fields of
			// the same number, and NUM133 to NUM138 are not read.
			if (rs.next()) {
				data.setNum1(rs.getString("NUM1"));
				data.setNum2(rs.getString("NUM2"));
				data.setNum3(rs.getString("NUM3"));
				data.setNum4(rs.getString("NUM4"));
				data.setNum5(rs.getString("NUM5"));
				data.setNum6(rs.getString("NUM6"));
				data.setNum7(rs.getString("NUM7"));
				data.setNum8(rs.getString("NUM8"));
				data.setNum9(rs.getString("NUM9"));
				data.setNum10(rs.getString("NUM10"));
				data.setNum11(rs.getString("NUM11"));
				data.setNum12(rs.getString("NUM12"));
				data.setNum13(rs.getString("NUM13"));
				data.setNum14(rs.getString("NUM14"));
				data.setNum15(rs.getString("NUM15"));
				data.setNum16(rs.getString("NUM16"));
				data.setNum17(rs.getString("NUM17"));
				data.setNum18(rs.getString("NUM18"));
				data.setNum19(rs.getString("NUM19"));
				data.setNum20(rs.getString("NUM20"));
				data.setNum21(rs.getString("NUM21"));
				data.setNum22(rs.getString("NUM22"));
				data.setNum23(rs.getString("NUM23"));
				data.setNum24(rs.getString("NUM24"));
				data.setNum25(rs.getString("NUM25"));
				data.setNum26(rs.getString("NUM26"));
				data.setNum27(rs.getString("NUM27"));
				data.setNum28(rs.getString("NUM28"));
				data.setNum29(rs.getString("NUM29"));
				data.setNum30(rs.getString("NUM30"));
				data.setNum31(rs.getString("NUM31"));
				data.setNum32(rs.getString("NUM32"));
				data.setNum33(rs.getString("NUM33"));
				data.setNum34(rs.getString("NUM34"));
				data.setNum35(rs.getString("NUM35"));
				data.setNum36(rs.getString("NUM36"));
				data.setNum37(rs.getString("NUM37"));
				data.setNum38(rs.getString("NUM38"));
				data.setNum39(rs.getString("NUM39"));
				data.setNum40(rs.getString("NUM40"));
				data.setNum41(rs.getString("NUM41"));
				data.setNum42(rs.getString("NUM42"));
				data.setNum43(rs.getString("NUM43"));
				data.setNum44(rs.getString("NUM44"));
				data.setNum45(rs.getString("NUM45"));
				data.setNum46(rs.getString("NUM46"));
				data.setNum47(rs.getString("NUM47"));
				data.setNum48(rs.getString("NUM48"));
				data.setNum49(rs.getString("NUM49"));
				data.setNum50(rs.getString("NUM50"));
				data.setNum51(rs.getString("NUM51"));
				data.setNum52(rs.getString("NUM52"));
				data.setNum53(rs.getString("NUM53"));
				data.setNum54(rs.getString("NUM54"));
				data.setNum55(rs.getString("NUM55"));
				data.setNum56(rs.getString("NUM56"));
				data.setNum57(rs.getString("NUM57"));
				data.setNum58(rs.getString("NUM58"));
				data.setNum59(rs.getString("NUM59"));
				data.setNum60(rs.getString("NUM60"));
				data.setNum61(rs.getString("NUM61"));
				data.setNum62(rs.getString("NUM62"));
				data.setNum63(rs.getString("NUM63"));
				data.setNum64(rs.getString("NUM64"));
				data.setNum65(rs.getString("NUM65"));
				data.setNum66(rs.getString("NUM66"));
				data.setNum67(rs.getString("NUM67"));
				data.setNum68(rs.getString("NUM68"));
				data.setNum69(rs.getString("NUM69"));
				data.setNum70(rs.getString("NUM70"));
				data.setNum71(rs.getString("NUM71"));
				data.setNum72(rs.getString("NUM72"));
				data.setNum73(rs.getString("NUM73"));
				data.setNum74(rs.getString("NUM74"));
				data.setNum75(rs.getString("NUM75"));
				data.setNum76(rs.getString("NUM76"));
				data.setNum77(rs.getString("NUM77"));
				data.setNum78(rs.getString("NUM78"));
				data.setNum79(rs.getString("NUM79"));
				data.setNum80(rs.getString("NUM80"));
				data.setNum81(rs.getString("NUM81"));
				data.setNum82(rs.getString("NUM82"));
				data.setNum83(rs.getString("NUM83"));
				data.setNum84(rs.getString("NUM84"));
				data.setNum85(rs.getString("NUM85"));
				data.setNum86(rs.getString("NUM86"));
				data.setNum87(rs.getString("NUM87"));
				data.setNum88(rs.getString("NUM88"));
				data.setNum89(rs.getString("NUM89"));
				data.setNum90(rs.getString("NUM90"));
				data.setNum91(rs.getString("NUM91"));
				data.setNum92(rs.getString("NUM92"));
				data.setNum93(rs.getString("NUM93"));
				data.setNum94(rs.getString("NUM94"));
				data.setNum95(rs.getString("NUM95"));
				data.setNum96(rs.getString("NUM96"));
				data.setNum97(rs.getString("NUM97"));
				data.setNum98(rs.getString("NUM98"));
				data.setNum99(rs.getString("NUM99"));
				data.setNum100(rs.getString("NUM100"));
				data.setNum101(rs.getString("NUM101"));
				data.setNum102(rs.getString("NUM102"));
				data.setNum103(rs.getString("NUM103"));
				data.setNum104(rs.getString("NUM104"));
				data.setNum105(rs.getString("NUM105"));
				data.setNum106(rs.getString("NUM106"));
				data.setNum107(rs.getString("NUM107"));
				data.setNum108(rs.getString("NUM108"));
				data.setNum109(rs.getString("NUM109"));
				data.setNum110(rs.getString("NUM110"));
				data.setNum111(rs.getString("NUM111"));
				data.setNum112(rs.getString("NUM112"));
				data.setNum113(rs.getString("NUM113"));
				data.setNum114(rs.getString("NUM114"));
				data.setNum115(rs.getString("NUM115"));
				data.setNum116(rs.getString("NUM116"));
				data.setNum117(rs.getString("NUM117"));
				data.setNum118(rs.getString("NUM118"));
				data.setNum119(rs.getString("NUM119"));
				data.setNum120(rs.getString("NUM120"));
				data.setNum121(rs.getString("NUM121"));
				data.setNum122(rs.getString("NUM122"));
				data.setNum123(rs.getString("NUM123"));
				data.setNum124(rs.getString("NUM124"));
				data.setNum125(rs.getString("NUM125"));
				data.setNum126(rs.getString("NUM126"));
				data.setNum127(rs.getString("NUM127"));
				data.setNum128(rs.getString("NUM128"));
				data.setNum129(rs.getString("NUM129"));
				data.setNum130(rs.getString("NUM130"));
				data.setNum131(rs.getString("NUM131"));
				data.setNum132(rs.getString("NUM132"));
			}
			rs.close();
			stmt.close();
		} catch (SQLException sqle) {
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\n").append("ErrCode:")
						.append(sqle.getErrorCode()).append("\n").append("SQL statement:").append(
						sqle.getSQLState()).toString();
				myLog.log(LogLevel.INFO, errMsg);
				throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode())
					.toString());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
		return data;
	}

	/**
	 * Builds the season/year report vectors for the given year, season and report type
	 * ("import" or otherwise export).
	 */
	public Vector getSeasonRpt7TypeData(String year,String season,String frmDate,String toDate,
						String type,String statNo,String goodsDesc)
			throws UserException{
		// setSize(4) followed by inserting: the import branch adds five parts at 0 to 4 and the
		// export branch four parts at 0 to 3, with the four initial nulls following them.
		Vector v=new Vector();
		v.setSize(4);
		Connection conn=null;
		try{
			conn=DBBean.getConnection();
			Statement stmt=conn.createStatement();
			// Uses the same stored TYPE1 row as getSeasonRpt7Data, but here all 22 six-column
			// groups are used. Import takes the second and fifth column of each group, and export
			// takes the third and sixth.
			TransDO d1=getSYGoodsRptData(conn,year,season);//本期运输量
			int i=0;
			// Only the exact string "import" selects the import report, and any other value builds
			// the export one. A null type fails with NullPointerException, which is reported as
			// "err001".
			if (type.equals("import")){
				// The paper weight comes from GetRptBean for the date range, stat number and goods
				// description. It is shown as Num23 of topD and topWID but is not added into any
				// figure here.
				i=rptBean.getPaperWt(frmDate,toDate,statNo,goodsDesc);
				TransDO topD=new TransDO();
				topD.setNum1(d1.getNum2());
				topD.setNum2(d1.getNum8());
				topD.setNum3(d1.getNum14());
				topD.setNum4(d1.getNum20());
				topD.setNum5(d1.getNum26());
				topD.setNum6(d1.getNum32());
				topD.setNum7(d1.getNum38());
				topD.setNum8(d1.getNum44());
				topD.setNum9(d1.getNum50());
				topD.setNum10(d1.getNum56());
				topD.setNum11(d1.getNum62());
				topD.setNum12(d1.getNum68());
				topD.setNum13(d1.getNum74());
				topD.setNum14(d1.getNum80());
				topD.setNum15(d1.getNum86());
				topD.setNum16(d1.getNum92());
				topD.setNum17(d1.getNum98());
				topD.setNum18(d1.getNum104());
				topD.setNum19(d1.getNum110());				
				topD.setNum20(d1.getNum116());
				topD.setNum21(d1.getNum122());
				topD.setNum22(d1.getNum128());
				topD.setNum23(String.valueOf(i));
				v.add(0,topD);				
				// Pairs the second and fifth column of each of the 22 groups in
				// ReportUtil.getDifference.
				TransDO topNID=new TransDO();//套内卸船量
				topNID.setNum1(ReportUtil.getDifference(d1.getNum2(),d1.getNum5()));
				topNID.setNum2(ReportUtil.getDifference(d1.getNum8(),d1.getNum11()));
				topNID.setNum3(ReportUtil.getDifference(d1.getNum14(),d1.getNum17()));
				topNID.setNum4(ReportUtil.getDifference(d1.getNum20(),d1.getNum23()));
				topNID.setNum5(ReportUtil.getDifference(d1.getNum26(),d1.getNum29()));
				topNID.setNum6(ReportUtil.getDifference(d1.getNum32(),d1.getNum35()));
				topNID.setNum7(ReportUtil.getDifference(d1.getNum38(),d1.getNum41()));
				topNID.setNum8(ReportUtil.getDifference(d1.getNum44(),d1.getNum47()));
				topNID.setNum9(ReportUtil.getDifference(d1.getNum50(),d1.getNum53()));
				topNID.setNum10(ReportUtil.getDifference(d1.getNum56(),d1.getNum59()));
				topNID.setNum11(ReportUtil.getDifference(d1.getNum62(),d1.getNum65()));
				topNID.setNum12(ReportUtil.getDifference(d1.getNum68(),d1.getNum71()));
				topNID.setNum13(ReportUtil.getDifference(d1.getNum74(),d1.getNum77()));
				topNID.setNum14(ReportUtil.getDifference(d1.getNum80(),d1.getNum83()));
				topNID.setNum15(ReportUtil.getDifference(d1.getNum86(),d1.getNum89()));
				topNID.setNum16(ReportUtil.getDifference(d1.getNum92(),d1.getNum95()));
				topNID.setNum17(ReportUtil.getDifference(d1.getNum98(),d1.getNum101()));
				topNID.setNum18(ReportUtil.getDifference(d1.getNum104(),d1.getNum107()));
				topNID.setNum19(ReportUtil.getDifference(d1.getNum110(),d1.getNum113()));				
				topNID.setNum20(ReportUtil.getDifference(d1.getNum116(),d1.getNum119()));
				topNID.setNum21(ReportUtil.getDifference(d1.getNum122(),d1.getNum125()));
				topNID.setNum22(ReportUtil.getDifference(d1.getNum128(),d1.getNum131()));
				v.add(1,topNID);				
				// Uses the same port list as getSeasonRpt7Data: ports with INCTGOODS, INBGOODS or
				// INCTIP rows in the period, excluding '2200', in database order.
				String sqlStr=new StringBuffer("SELECT DISTINCT PORT_ID FROM REPORT_BASE_DATA WHERE YEAR = ").
					  append(StringUtil.toSQLchar(year)).append(" AND (TYPE = 'INCTGOODS' OR TYPE = 'INBGOODS' OR TYPE = 'INCTIP') AND PORT_ID != '2200'").toString();
				if(season != null && !season.equals("")){ 
					if(season.equals("1")){
						sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')").toString();
					}else if(season.equals("2")){
						sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')").toString();
					}else if(season.equals("3")){
						sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')").toString();
					}else if(season.equals("4")){
						sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')").toString();
					}
				}
				ResultSet rs=stmt.executeQuery(sqlStr);
				Vector vIp=new Vector();
				
				// i1 to i22 accumulate Num2 to Num23 across ports for the topNISHD comparisons,
				// with i22 taking Num23.
				int i1=0,i2=0,i3=0,i4=0,i5=0,i6=0,i7=0,i8=0,i9=0,i10=0,
						i11=0,i12=0,i13=0,i14=0,i15=0,i16=0,i17=0,i18=0,i19=0,i20=0,i21=0,i22=0;
				while(rs.next()){
					String portId=rs.getString(1);	
					TransDO d=new TransDO();
					d.setNum1(portId);			
					// All 22 figures start at "0", so ports without goods rows still parse in the
					// totals.
					d.setNum2("0");d.setNum3("0");d.setNum4("0");d.setNum5("0");d.setNum6("0");
					d.setNum7("0");d.setNum8("0");d.setNum9("0");d.setNum10("0");d.setNum11("0");
					d.setNum12("0");d.setNum13("0");d.setNum14("0");d.setNum15("0");d.setNum16("0");
					d.setNum17("0");d.setNum18("0");d.setNum19("0");d.setNum20("0");d.setNum21("0");
					d.setNum22("0");d.setNum23("0");
					sqlStr=new StringBuffer("SELECT SUM(NUM1+NUM2+NUM3+NUM4+NUM5+NUM6+NUM7+NUM8+NUM9+NUM10+NUM11+NUM12+NUM13+NUM14+NUM15+NUM16+NUM17+NUM18+NUM19+NUM20+NUM21)").
						append(", SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6), SUM(NUM7), SUM(NUM8), SUM(NUM9), SUM(NUM10), SUM(NUM11), ").
						append("SUM(NUM12), SUM(NUM13), SUM(NUM14), SUM(NUM15), SUM(NUM16), SUM(NUM17), SUM(NUM18), SUM(NUM19), SUM(NUM20), SUM(NUM21) ").
						append("FROM REPORT_BASE_DATA WHERE YEAR = ").append(StringUtil.toSQLchar(year)).
						append(" AND (TYPE = 'INCTGOODS' OR TYPE = 'INBGOODS')").
						append(" AND PORT_ID = ").append(StringUtil.toSQLchar(portId)).toString();
					if(season != null && !season.equals("")){
						if(season.equals("1")){
							sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')").toString();
						}else if(season.equals("2")){
							sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')").toString();
						}else if(season.equals("3")){
							sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')").toString();
						}else if(season.equals("4")){
							sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')").toString();
						}
					}
					// A separate Statement keeps rs, the open port list on stmt, from being closed
					// by these per-port queries.
					Statement stmt1=conn.createStatement();
					ResultSet rs1=stmt1.executeQuery(sqlStr);				
					if(rs1.next()){	
						// With a non-null total, the 22 sums are spread over Num2 to Num23. Num4,
						// Num11, Num19 and Num21 each hold two adjacent columns added through
						// getInt, and the field after each repeats the second of those columns on
						// its own.
						String str=rs1.getString(1);						
						if(str!=null){//有发运散装数据
							d.setNum2(str);d.setNum3(rs1.getString(2));
							d.setNum4(String.valueOf(rs1.getInt(3)+rs1.getInt(4)));
							d.setNum5(rs1.getString(4));
							d.setNum6(rs1.getString(5));d.setNum7(rs1.getString(6));
							d.setNum8(rs1.getString(7));d.setNum9(rs1.getString(8));
							d.setNum10(rs1.getString(9));
							d.setNum11(String.valueOf(rs1.getInt(10)+rs1.getInt(11)));
							d.setNum12(rs1.getString(11));d.setNum13(rs1.getString(12));
							d.setNum14(rs1.getString(13));d.setNum15(rs1.getString(14));
							d.setNum16(rs1.getString(15));d.setNum17(rs1.getString(16));
							d.setNum18(rs1.getString(17));
							d.setNum19(String.valueOf(rs1.getInt(18)+rs1.getInt(19)));
							d.setNum20(rs1.getString(19));
							d.setNum21(String.valueOf(rs1.getInt(20)+rs1.getInt(21)));
							d.setNum22(rs1.getString(21));d.setNum23(rs1.getString(22));
						}
					}
					rs1.close();
					sqlStr=new StringBuffer("SELECT SUM(NUM1), SUM(NUM2), SUM(NUM3), SUM(NUM4), SUM(NUM5), SUM(NUM6) FROM REPORT_BASE_DATA ").
						append("WHERE YEAR = ").append(StringUtil.toSQLchar(year)).append(" AND TYPE = 'INCTIP'").
						append(" AND PORT_ID = ").append(StringUtil.toSQLchar(portId)).toString();
					if(season != null && !season.equals("")){
						if(season.equals("1")){
							sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')").toString();
						}else if(season.equals("2")){
							sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')").toString();
						}else if(season.equals("3")){
							sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')").toString();
						}else if(season.equals("4")){
							sqlStr = new StringBuffer(sqlStr).append(" AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')").toString();
						}
					}
					ResultSet rs2=stmt1.executeQuery(sqlStr);
					// Uses the same weighting as getSeasonRpt7Data, added to the port total Num2
					// and to Num23.
					int ctWt=0;//转运货物吨位					
					if(rs2.next()){
						ctWt=Math.round((rs2.getInt(1)+rs2.getInt(2))*2.0f + (rs2.getInt(3)+rs2.getInt(4))*4.0f
							+ (rs2.getInt(5)+rs2.getInt(6))*4.5f);
					}
					rs2.close();
					stmt1.close();
					// Num23 is null when NUM21 summed to null while the goods total did not.
					if(d.getNum23()==null)	d.setNum23("0");
					d.setNum2(String.valueOf(Integer.parseInt(d.getNum2())+ctWt));
					d.setNum23(String.valueOf(Integer.parseInt(d.getNum23())+ctWt));
					vIp.addElement(d);
					i1+=Integer.parseInt(d.getNum2());
					i2+=Integer.parseInt(d.getNum3());
					i3+=Integer.parseInt(d.getNum4());
					i4+=Integer.parseInt(d.getNum5());
					i5+=Integer.parseInt(d.getNum6());
					i6+=Integer.parseInt(d.getNum7());
					i7+=Integer.parseInt(d.getNum8());
					i8+=Integer.parseInt(d.getNum9());
					i9+=Integer.parseInt(d.getNum10());
					i10+=Integer.parseInt(d.getNum11());
					i11+=Integer.parseInt(d.getNum12());
					i12+=Integer.parseInt(d.getNum13());
					i13+=Integer.parseInt(d.getNum14());
					i14+=Integer.parseInt(d.getNum15());
					i15+=Integer.parseInt(d.getNum16());
					i16+=Integer.parseInt(d.getNum17());
					i17+=Integer.parseInt(d.getNum18());
					i18+=Integer.parseInt(d.getNum19());
					i19+=Integer.parseInt(d.getNum20());
					i20+=Integer.parseInt(d.getNum21());
					i21+=Integer.parseInt(d.getNum22());
					i22+=Integer.parseInt(d.getNum23());//散装总计					
				}//end while
				rs.close();
				stmt.close();
				v.add(2,vIp);				
				// Pairs each topNID figure with the matching port total i1 to i22.
				TransDO topNISHD=new TransDO();//套内散装卸港量
				topNISHD.setNum1(ReportUtil.getDifference(topNID.getNum1(),String.valueOf(i1)));
				topNISHD.setNum2(ReportUtil.getDifference(topNID.getNum2(),String.valueOf(i2)));
				topNISHD.setNum3(ReportUtil.getDifference(topNID.getNum3(),String.valueOf(i3)));
				topNISHD.setNum4(ReportUtil.getDifference(topNID.getNum4(),String.valueOf(i4)));
				topNISHD.setNum5(ReportUtil.getDifference(topNID.getNum5(),String.valueOf(i5)));
				topNISHD.setNum6(ReportUtil.getDifference(topNID.getNum6(),String.valueOf(i6)));
				topNISHD.setNum7(ReportUtil.getDifference(topNID.getNum7(),String.valueOf(i7)));
				topNISHD.setNum8(ReportUtil.getDifference(topNID.getNum8(),String.valueOf(i8)));
				topNISHD.setNum9(ReportUtil.getDifference(topNID.getNum9(),String.valueOf(i9)));
				topNISHD.setNum10(ReportUtil.getDifference(topNID.getNum10(),String.valueOf(i10)));
				topNISHD.setNum11(ReportUtil.getDifference(topNID.getNum11(),String.valueOf(i11)));
				topNISHD.setNum12(ReportUtil.getDifference(topNID.getNum12(),String.valueOf(i12)));
				topNISHD.setNum13(ReportUtil.getDifference(topNID.getNum13(),String.valueOf(i13)));
				topNISHD.setNum14(ReportUtil.getDifference(topNID.getNum14(),String.valueOf(i14)));
				topNISHD.setNum15(ReportUtil.getDifference(topNID.getNum15(),String.valueOf(i15)));
				topNISHD.setNum16(ReportUtil.getDifference(topNID.getNum16(),String.valueOf(i16)));
				topNISHD.setNum17(ReportUtil.getDifference(topNID.getNum17(),String.valueOf(i17)));
				topNISHD.setNum18(ReportUtil.getDifference(topNID.getNum18(),String.valueOf(i18)));
				topNISHD.setNum19(ReportUtil.getDifference(topNID.getNum19(),String.valueOf(i19)));
				topNISHD.setNum20(ReportUtil.getDifference(topNID.getNum20(),String.valueOf(i20)));
				topNISHD.setNum21(ReportUtil.getDifference(topNID.getNum21(),String.valueOf(i21)));
				topNISHD.setNum22(ReportUtil.getDifference(topNID.getNum22(),String.valueOf(i22)));
				// Copies the fifth column of each group and repeats the paper weight as Num23.
				TransDO topWID=new TransDO();//顶音舱卸船量
				topWID.setNum1(d1.getNum5());topWID.setNum2(d1.getNum11());
				topWID.setNum3(d1.getNum17());topWID.setNum4(d1.getNum23());
				topWID.setNum5(d1.getNum29());topWID.setNum6(d1.getNum35());
				topWID.setNum7(d1.getNum41());topWID.setNum8(d1.getNum47());
				topWID.setNum9(d1.getNum53());topWID.setNum10(d1.getNum59());
				topWID.setNum11(d1.getNum65());topWID.setNum12(d1.getNum71());
				topWID.setNum13(d1.getNum77());topWID.setNum14(d1.getNum83());
				topWID.setNum15(d1.getNum89());topWID.setNum16(d1.getNum95());
				topWID.setNum17(d1.getNum101());topWID.setNum18(d1.getNum107());
				topWID.setNum19(d1.getNum113());topWID.setNum20(d1.getNum119());
				topWID.setNum21(d1.getNum125());topWID.setNum22(d1.getNum131());
				topWID.setNum23(String.valueOf(i));
				v.add(3,topWID);				
				// The import result ends with topNISHD at index 4.
				v.add(4,topNISHD);
			}
			
			else {
				// Export report: topD copies the third column of each group.
				TransDO topD=new TransDO();
				topD.setNum1(d1.getNum3());
				topD.setNum2(d1.getNum9());
				topD.setNum3(d1.getNum15());
				topD.setNum4(d1.getNum21());
				topD.setNum5(d1.getNum27());
				topD.setNum6(d1.getNum33());
				topD.setNum7(d1.getNum39());
				topD.setNum8(d1.getNum45());
				topD.setNum9(d1.getNum51());
				topD.setNum10(d1.getNum57());
				topD.setNum11(d1.getNum63());
				topD.setNum12(d1.getNum69());
				topD.setNum13(d1.getNum75());
				topD.setNum14(d1.getNum81());
				topD.setNum15(d1.getNum87());
				topD.setNum16(d1.getNum93());
				topD.setNum17(d1.getNum99());
				topD.setNum18(d1.getNum105());
				topD.setNum19(d1.getNum111());				
				topD.setNum20(d1.getNum117());
				topD.setNum21(d1.getNum123());
				topD.setNum22(d1.getNum129());
				v.add(0,topD);
				// Pairs the third and sixth column of each group.
				TransDO topNED=new TransDO();//套内卸港量
				topNED.setNum1(ReportUtil.getDifference(d1.getNum3(),d1.getNum6()));
				topNED.setNum2(ReportUtil.getDifference(d1.getNum9(),d1.getNum12()));
				topNED.setNum3(ReportUtil.getDifference(d1.getNum15(),d1.getNum18()));
				topNED.setNum4(ReportUtil.getDifference(d1.getNum21(),d1.getNum24()));
				topNED.setNum5(ReportUtil.getDifference(d1.getNum27(),d1.getNum30()));
				topNED.setNum6(ReportUtil.getDifference(d1.getNum33(),d1.getNum36()));
				topNED.setNum7(ReportUtil.getDifference(d1.getNum39(),d1.getNum42()));
				topNED.setNum8(ReportUtil.getDifference(d1.getNum45(),d1.getNum48()));
				topNED.setNum9(ReportUtil.getDifference(d1.getNum51(),d1.getNum54()));
				topNED.setNum10(ReportUtil.getDifference(d1.getNum57(),d1.getNum60()));
				topNED.setNum11(ReportUtil.getDifference(d1.getNum63(),d1.getNum66()));
				topNED.setNum12(ReportUtil.getDifference(d1.getNum69(),d1.getNum72()));
				topNED.setNum13(ReportUtil.getDifference(d1.getNum75(),d1.getNum78()));
				topNED.setNum14(ReportUtil.getDifference(d1.getNum81(),d1.getNum84()));
				topNED.setNum15(ReportUtil.getDifference(d1.getNum87(),d1.getNum90()));
				topNED.setNum16(ReportUtil.getDifference(d1.getNum93(),d1.getNum96()));
				topNED.setNum17(ReportUtil.getDifference(d1.getNum99(),d1.getNum102()));
				topNED.setNum18(ReportUtil.getDifference(d1.getNum105(),d1.getNum108()));
				topNED.setNum19(ReportUtil.getDifference(d1.getNum111(),d1.getNum114()));				
				topNED.setNum20(ReportUtil.getDifference(d1.getNum117(),d1.getNum120()));
				topNED.setNum21(ReportUtil.getDifference(d1.getNum123(),d1.getNum126()));
				topNED.setNum22(ReportUtil.getDifference(d1.getNum129(),d1.getNum132()));
				v.add(1,topNED);				
				// Reads all 22 figures of the TYPE2 summary rows saved by getGoodsRpt2Data, where
				// getSeasonRpt7Data selects only eighteen. NUMk goes to field k plus one, since
				// column 1 is PORT_ID.
				String sqlStr=new StringBuffer("SELECT PORT_ID, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, NUM11, ").
						append("NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18, NUM19, NUM20, NUM21, NUM22 FROM REPORT_BASE_DATA WHERE YEAR = ").
						append(StringUtil.toSQLchar(year)).append(" AND TYPE LIKE 'TYPE2-%'").toString();
					if(season != null && !season.equals("")){
						if(season.equals("1"))	sqlStr = new StringBuffer(sqlStr).append(" AND MONTH = 'S1'").toString();
						else if(season.equals("2"))	sqlStr = new StringBuffer(sqlStr).append(" AND MONTH = 'S2'").toString();
						else if(season.equals("3"))	sqlStr = new StringBuffer(sqlStr).append(" AND MONTH = 'S3'").toString();
						else if(season.equals("4"))	sqlStr = new StringBuffer(sqlStr).append(" AND MONTH = 'S4'").toString();
						sqlStr = new StringBuffer(sqlStr).append(" AND PORT_ID LIKE 'SRPT%'").toString();
					}else
						sqlStr = new StringBuffer(sqlStr).append(" AND MONTH = 'YR' AND PORT_ID LIKE 'YRPT%'").toString();	
				sqlStr=new StringBuffer(sqlStr).append(" ORDER BY PORT_ID ASC").toString();
				ResultSet rs1=stmt.executeQuery(sqlStr);
				Vector vEp=new Vector();
				while(rs1.next()){//卸货港
					String portId=rs1.getString(1);					
					TransDO d2=new TransDO();
					d2.setNum2(rs1.getString(2));d2.setNum3(rs1.getString(3));
					d2.setNum4(rs1.getString(4));	d2.setNum5(rs1.getString(5));
					d2.setNum6(rs1.getString(6));	d2.setNum7(rs1.getString(7));
					d2.setNum8(rs1.getString(8));	d2.setNum9(rs1.getString(9));
					d2.setNum10(rs1.getString(10));	d2.setNum11(rs1.getString(11));
					d2.setNum12(rs1.getString(12));	d2.setNum13(rs1.getString(13));
					d2.setNum14(rs1.getString(14));	d2.setNum15(rs1.getString(15));
					d2.setNum16(rs1.getString(16));	d2.setNum17(rs1.getString(17));
					d2.setNum18(rs1.getString(18));	d2.setNum19(rs1.getString(19));
					d2.setNum20(rs1.getString(20));	d2.setNum21(rs1.getString(21));
					d2.setNum22(rs1.getString(22));	d2.setNum23(rs1.getString(23));
					// Rows with a null NUM1 are skipped. The rest get the port code by dropping
					// the four-character 'SRPT' or 'YRPT' prefix.
					if(d2.getNum2()!=null){
						d2.setNum1(portId.substring(4));
						vEp.addElement(d2);
					}
				}
				rs1.close();
				v.add(2,vEp);				
				// Copies the sixth column of each group.
				TransDO topWED=new TransDO();//上水面量
				topWED.setNum1(d1.getNum6());topWED.setNum2(d1.getNum12());
				topWED.setNum3(d1.getNum18());topWED.setNum4(d1.getNum24());
				topWED.setNum5(d1.getNum30());topWED.setNum6(d1.getNum36());
				topWED.setNum7(d1.getNum42());topWED.setNum8(d1.getNum48());
				topWED.setNum9(d1.getNum54());topWED.setNum10(d1.getNum60());
				topWED.setNum11(d1.getNum66());topWED.setNum12(d1.getNum72());
				topWED.setNum13(d1.getNum78());topWED.setNum14(d1.getNum84());
				topWED.setNum15(d1.getNum90());topWED.setNum16(d1.getNum96());
				topWED.setNum17(d1.getNum102());topWED.setNum18(d1.getNum108());
				topWED.setNum19(d1.getNum114());topWED.setNum20(d1.getNum120());
				topWED.setNum21(d1.getNum126());topWED.setNum22(d1.getNum132());
				v.add(3,topWED);
				}
			stmt.close();
		}catch(SQLException sqle){
			StringBuffer sb=new StringBuffer();
			sb.append(sqle.getMessage()).append("\nErrCode:").append(sqle.getErrorCode())
				.append("\nSQL statement:").append(sqle.getSQLState());
			myLog.log(LogLevel.INFO,sb.toString());
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}finally{
			if(conn!=null)
				try{
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
		}
		return v;	
	}

   /**
    * Builds one summary TransDO from the stored TYPE1 row, the stored TYPE4 totals with indexes 0,
    * 1, 2, 4 and 5, the paper weight from GetRptBean and the 'BR' sums from getBRData. Integer
    * arithmetic derives the remaining quantities, which fill Num1 to Num12, Num31 to Num36, Num43
    * to Num48, Num67 to Num84 and Num97 to Num114. Every figure used must be present and a whole
    * number. Any failure, SQL errors included, is reported as "err001", since only Exception is
    * caught.
    */
   public TransDO getSeasonRpt1Data(String year, String season, String frmDate, String toDate, String statNo, String goodsDesc) throws UserException {
      TransDO d = new TransDO();
      Connection conn = null;
      try {
         conn = DBBean.getConnection();

         TransDO d1 = getSYGoodsRptData(conn, year, season), d2, d3, d4, d5, d6;
         // i and x are each added to four of the derived quantities below (tmp18, tmp19, tmp22 and
         // tmp23), but not to tmp20 or tmp21.
         int i = rptBean.getPaperWt(frmDate, toDate, statNo, goodsDesc);
         int x = getBRData(conn, year, season);

         // Each call returns NUM1, NUM10 and NUM11 of one stored TYPE4 total as Num1 to Num3. The
         // types match the indexes that getCtRpt1Data gives its totals.
         d2 = getSeasonRpt1CtData(conn, year, season, "TYPE4-0");
         d3 = getSeasonRpt1CtData(conn, year, season, "TYPE4-1");
         d4 = getSeasonRpt1CtData(conn, year, season, "TYPE4-2");
         d5 = getSeasonRpt1CtData(conn, year, season, "TYPE4-4");
         d6 = getSeasonRpt1CtData(conn, year, season, "TYPE4-5");

         // tmp0 to tmp5 read the first six-column group in the order NUM1, NUM4, NUM3, NUM6, NUM2,
         // NUM5. This is the same reordering used when filling Num1 to Num6 below.
         int tmp0 = Integer.parseInt(d1.getNum1());
         int tmp1 = Integer.parseInt(d1.getNum4());
         int tmp2 = Integer.parseInt(d1.getNum3());
         int tmp3 = Integer.parseInt(d1.getNum6());
         int tmp4 = Integer.parseInt(d1.getNum2());
         int tmp5 = Integer.parseInt(d1.getNum5());

         // tmp6 to tmp11 take the NUM10 values of the TYPE4 totals. tmp7 combines indexes 2 and 5,
         // matching the combined field Num104 below.
         int tmp6 = Integer.parseInt(d2.getNum2());
         int tmp7 = Integer.parseInt(d4.getNum2()) + Integer.parseInt(d6.getNum2());
         int tmp8 = Integer.parseInt(d5.getNum2());
         int tmp9 = Integer.parseInt(d6.getNum2());
         int tmp10 = Integer.parseInt(d3.getNum2());
         int tmp11 = Integer.parseInt(d4.getNum2());

         // Example: tmp0 = 1000 and tmp6 = 200 give tmp12 = 800.
         int tmp12 = tmp0 - tmp6;             //一般贸易进口的K2
         int tmp13 = tmp1 - tmp7;             //一般贸易进口的实际毛重
         int tmp14 = tmp2 - tmp8;             //一般贸易进口的实收毛重
         int tmp15 = tmp3 - tmp9;             //一般贸易进口的订单毛重
         int tmp16 = tmp4 - tmp10;            //一般贸易进口的K100
         int tmp17 = tmp5 - tmp11;            //一般贸易进口的实收净重

         // Example: NUM25 = 100, i = 10 and x = 5 give tmp18 = 115.
         int tmp18 = Integer.parseInt(d1.getNum25()) + i + x;   //mzd in sz 202
         int tmp19 = Integer.parseInt(d1.getNum28()) + i + x;   //kilo's in sz 202
         int tmp20 = Integer.parseInt(d1.getNum27());           //real gwt in sz 202
         int tmp21 = Integer.parseInt(d1.getNum30());           //order gwt in sz 202
         int tmp22 = Integer.parseInt(d1.getNum26()) + i + x;   //mzd not in sz 202
         int tmp23 = Integer.parseInt(d1.getNum29()) + i + x;   //kilo's not in sz 202

         // Continuing the example with NUM13 = 50: tmp24 = 800 - 115 - 50 = 635. Each of the six
         // results subtracts the matching derived quantity and the matching column of the NUM13 to
         // NUM18 group, taken in the same reorder.
         int tmp24 = tmp12 - tmp18 - Integer.parseInt(d1.getNum13()); //一般贸易剩余待加工的K2 mzd
         int tmp25 = tmp13 - tmp19 - Integer.parseInt(d1.getNum16()); //一般贸易剩余待加工的实际毛重
         int tmp26 = tmp14 - tmp20 - Integer.parseInt(d1.getNum15()); //一般贸易剩余待加工的实收毛重
         int tmp27 = tmp15 - tmp21 - Integer.parseInt(d1.getNum18()); //一般贸易剩余待加工的订单毛重
         int tmp28 = tmp16 - tmp22 - Integer.parseInt(d1.getNum14()); //一般贸易剩余待加工的K100
         int tmp29 = tmp17 - tmp23 - Integer.parseInt(d1.getNum17()); //一般贸易剩余待加工的实收净重

         /******一、一般贸易进口加工贸易出口剩余待加工情况******/
         //1 一般贸易期初剩料
         d.setNum1(d1.getNum1());
         // Every copied group uses the reorder 1, 4, 3, 6, 2, 5 of its six columns. Num1 to Num6
         // come from NUM1, Num7 to Num12 from NUM13, Num43 to Num48 from NUM25, Num73 to Num78
         // from NUM49 and Num79 to Num84 from NUM79.
         d.setNum2(d1.getNum4());
         d.setNum3(d1.getNum3());
         d.setNum4(d1.getNum6());
         d.setNum5(d1.getNum2());
         d.setNum6(d1.getNum5());
         //2 一般贸易合同待加工
         d.setNum7(d1.getNum13());
         d.setNum8(d1.getNum16());
         d.setNum9(d1.getNum15());
         d.setNum10(d1.getNum18());
         d.setNum11(d1.getNum14());
         d.setNum12(d1.getNum17());

         //3 待202导入的进口加工贸易待加工的物料
         d.setNum31(String.valueOf(tmp18));
         d.setNum32(String.valueOf(tmp19));
         d.setNum33(String.valueOf(tmp20));
         d.setNum34(String.valueOf(tmp21));
         d.setNum35(String.valueOf(tmp22));
         d.setNum36(String.valueOf(tmp23));

         //4 一般贸易物料待已申报及待申报待加工
         d.setNum43(d1.getNum25());
         d.setNum44(d1.getNum28());
         d.setNum45(d1.getNum27());
         d.setNum46(d1.getNum30());
         d.setNum47(d1.getNum26());
         d.setNum48(d1.getNum29());

         //5 一般贸易剩余待加工剩料
         d.setNum67(String.valueOf(tmp24));
         d.setNum68(String.valueOf(tmp25));
         d.setNum69(String.valueOf(tmp26));
         d.setNum70(String.valueOf(tmp27));
         d.setNum71(String.valueOf(tmp28));
         d.setNum72(String.valueOf(tmp29));

         //6 加工贸易合同待加工
         d.setNum73(d1.getNum49());
         d.setNum74(d1.getNum52());
         d.setNum75(d1.getNum51());
         d.setNum76(d1.getNum54());
         d.setNum77(d1.getNum50());
         d.setNum78(d1.getNum53());
         //7 加工贸易待加工已申报待加工
         d.setNum79(d1.getNum79());
         d.setNum80(d1.getNum82());
         d.setNum81(d1.getNum81());
         d.setNum82(d1.getNum84());
         d.setNum83(d1.getNum80());
         d.setNum84(d1.getNum83());

         /******二、加工贸易出口待加工物料情况******/
         //1 总计(KG)
         d.setNum97(String.valueOf(Float.parseFloat(d2.getNum1()) / 100.0F));
         // Values read from NUM1 of the TYPE4 totals are divided by 100. Num98 adds indexes 2 and
         // 5 before dividing, so 1234 and 66 give 13.0.
         d.setNum98(String.valueOf((Float.parseFloat(d4.getNum1()) + Float.parseFloat(d6.getNum1())) / 100.0F));
         d.setNum99(String.valueOf(Float.parseFloat(d5.getNum1()) / 100.0F));
         d.setNum100(String.valueOf(Float.parseFloat(d6.getNum1()) / 100.0F));
         d.setNum101(String.valueOf(Float.parseFloat(d3.getNum1()) / 100.0F));
         d.setNum102(String.valueOf(Float.parseFloat(d4.getNum1()) / 100.0F));
         //2 总计(万元)
         d.setNum103(String.valueOf(Integer.parseInt(d2.getNum2())));
         // Num103 to Num108 hold NUM10 and Num109 to Num114 hold NUM11 of the same totals, parsed
         // as int. The same combination of indexes 2 and 5 appears in Num104 and Num110.
         d.setNum104(String.valueOf(Integer.parseInt(d4.getNum2()) + Integer.parseInt(d6.getNum2())));
         d.setNum105(String.valueOf(Integer.parseInt(d5.getNum2())));
         d.setNum106(String.valueOf(Integer.parseInt(d6.getNum2())));
         d.setNum107(String.valueOf(Integer.parseInt(d3.getNum2())));
         d.setNum108(String.valueOf(Integer.parseInt(d4.getNum2())));
         //3 总计(件)
         d.setNum109(String.valueOf(Integer.parseInt(d2.getNum3())));
         d.setNum110(String.valueOf(Integer.parseInt(d4.getNum3()) + Integer.parseInt(d6.getNum3())));
         d.setNum111(String.valueOf(Integer.parseInt(d5.getNum3())));
         d.setNum112(String.valueOf(Integer.parseInt(d6.getNum3())));
         d.setNum113(String.valueOf(Integer.parseInt(d3.getNum3())));
         d.setNum114(String.valueOf(Integer.parseInt(d4.getNum3())));
      } catch (Exception e) {
         myLog.log(LogLevel.WARNING, e.toString());
         throw new UserException("err001", e);
      } finally {
         if (conn != null) {
            try {
               conn.close();
            } catch (Exception e) {
               myLog.log(LogLevel.WARNING, "Connection Close Exception!");
            }
         }
      }
      return (d);
   }

   /** 获取指定年度的季度的出口货物的21B申报情况（前三项）—从REPORT_BASE_DATA表的TYPE4_X中获得 */
   public TransDO getSeasonRpt1CtData(Connection conn, String year, String season, String type) throws UserException {
      TransDO d = new TransDO();
      try {
         Statement stmt = conn.createStatement();
         // Matches the TYPE4 summary row by type, with PORT_ID LIKE the period prefix. For a total
         // type such as 'TYPE4-4' this finds the row stored under 'SRPT4' or 'YRPT4'. Only NUM1,
         // NUM10 and NUM11 are read.
         String sqlStr = "SELECT NUM1, NUM10, NUM11 FROM REPORT_BASE_DATA WHERE YEAR = " + StringUtil.toSQLchar(year) + " AND TYPE = " + StringUtil.toSQLchar(type);
         if (season == null || season.equals("")) {
            sqlStr = sqlStr + " AND MONTH = 'YR' AND PORT_ID LIKE 'YRPT%'";
         } else {
            if (season.equals("1")) {
               sqlStr = sqlStr + " AND MONTH = 'S1'";
            } else if (season.equals("2")) {
               sqlStr = sqlStr + " AND MONTH = 'S2'";
            } else if (season.equals("3")) {
               sqlStr = sqlStr + " AND MONTH = 'S3'";
            } else if (season.equals("4")) {
               sqlStr = sqlStr + " AND MONTH = 'S4'";
            }
            sqlStr = sqlStr + " AND PORT_ID LIKE 'SRPT%'";
         }

         ResultSet rs = stmt.executeQuery(sqlStr);
         // Only the first matching row is used. With none, the three fields stay null and the
         // caller's Integer.parseInt then fails.
         if (rs.next()) {
            d.setNum1(rs.getString(1));
            d.setNum2(rs.getString(2));
            d.setNum3(rs.getString(3));
         }
         rs.close();
         stmt.close();
      } catch (SQLException sqle) {
         String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode() + "\nSQL statement:" + sqle.getSQLState();
         myLog.log(LogLevel.INFO, errMsg);
         throw new UserException("sql" + sqle.getErrorCode());
      } catch (Exception e) {
         myLog.log(LogLevel.WARNING, e.toString());
         throw new UserException("err001", e);
      }
      return (d);
   }

   /**
    * Returns NUM2 plus NUM4 summed over the 'BR' rows of type 'NIPBGOODSR' for the period.
    * Example: sums 30 and 12 give 42.
    */
   public int getBRData(Connection conn, String year, String season) throws UserException {
      int i = 0;
      try {
         Statement stmt = conn.createStatement();
         String sqlStr = "SELECT SUM(NUM2), SUM(NUM4) FROM REPORT_BASE_DATA WHERE YEAR = " + StringUtil.toSQLchar(year) + " AND TYPE = 'NIPBGOODSR' AND PORT_ID = 'BR'";
         // Only a null season skips this block, but an empty season matches none of the four codes
         // and also adds no month filter, so both cover the whole year.
         if (season != null) {
            if (season.equals("1")) {
               sqlStr = sqlStr + " AND (MONTH = '1' OR MONTH = '2' OR MONTH = '3')";
            } else if (season.equals("2")) {
               sqlStr = sqlStr + " AND (MONTH = '4' OR MONTH = '5' OR MONTH = '6')";
            } else if (season.equals("3")) {
               sqlStr = sqlStr + " AND (MONTH = '7' OR MONTH = '8' OR MONTH = '9')";
            } else if (season.equals("4")) {
               sqlStr = sqlStr + " AND (MONTH = '10' OR MONTH = '11' OR MONTH = '12')";
            }
         }
         ResultSet rs = stmt.executeQuery(sqlStr);

         if (rs.next()) {
            // getInt reads a null sum as 0, so a period without rows returns 0.
            i = rs.getInt(1) + rs.getInt(2);
         }
      } catch (SQLException sqle) {
         String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode() + "\nSQL statement:" + sqle.getSQLState();
         myLog.log(LogLevel.INFO, errMsg);
         throw new UserException("sql" + sqle.getErrorCode());
      } catch (Exception e) {
         myLog.log(LogLevel.WARNING, e.toString());
         throw new UserException("err001", e);
      }
      return (i);
   }

   /** 年报表数据 */
   public TransDO getSeasonRpt2Data(String year) throws UserException {
      Connection conn = null;
      TransDO d = new TransDO();
      try {
         conn = DBBean.getConnection();
         Statement stmt = conn.createStatement();
         // Reads four figures of the stored year TYPE1 row that getGoodsRpt1Data writes under 'YR'
         // and 'YRPT'.
         String sqlStr = "SELECT NUM1, NUM3, NUM4, NUM6 FROM REPORT_BASE_DATA WHERE YEAR = " + StringUtil.toSQLchar(year) + " AND MONTH = 'YR' AND PORT_ID = 'YRPT' AND TYPE = 'TYPE1'";
         ResultSet rs = stmt.executeQuery(sqlStr);

         if (rs.next()) {
            // Each value is divided by 100, rounded, and divided by 100 again, which gives the
            // value over 10,000 to two decimals. For example, 1234567 becomes 12345.67, rounds to
            // 12346 and ends as 123.46. With no stored row the fields stay null.
            d.setNum1(String.valueOf(Math.round(rs.getInt(1) / 100.0F) / 100.0F));
            d.setNum2(String.valueOf(Math.round(rs.getInt(2) / 100.0F) / 100.0F));
            d.setNum3(String.valueOf(Math.round(rs.getInt(3) / 100.0F) / 100.0F));
            d.setNum4(String.valueOf(Math.round(rs.getInt(4) / 100.0F) / 100.0F));
         }

         // Reads the year total that getCtRpt1Data saved under index 0 ('YRPT0', 'TYPE4-0').
         sqlStr = "SELECT NUM1, NUM10, NUM11 FROM REPORT_BASE_DATA WHERE YEAR = " + StringUtil.toSQLchar(year) + " AND MONTH = 'YR' AND PORT_ID = 'YRPT0' AND TYPE = 'TYPE4-0'";
         // Running a new query on the same Statement closes the previous result set before rs is
         // reassigned.
         rs = stmt.executeQuery(sqlStr);
         if (rs.next()) {
            // NUM1 is scaled down one step further: 12345678 over 10,000 is 1234.5678, which
            // rounds to 1235 and ends as 12.35.
            d.setNum5(String.valueOf(Math.round(rs.getInt(1) / 10000.0F) / 100.0F));
            d.setNum6(String.valueOf(Math.round(rs.getInt(2) / 100.0F) / 100.0F));
            d.setNum7(String.valueOf(Math.round(rs.getInt(3) / 100.0F) / 100.0F));
         }
      } catch (SQLException sqle) {
         String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode() + "\nSQL statement:" + sqle.getSQLState();
         myLog.log(LogLevel.INFO, errMsg);
         throw new UserException("sql" + sqle.getErrorCode());
      } catch (Exception e) {
         myLog.log(LogLevel.WARNING, e.toString());
         throw new UserException("err001", e);
      } finally {
         if (conn != null) {
            try {
               conn.close();
            } catch (Exception e) {
               myLog.log(LogLevel.WARNING, "Connection Close Exception!");
            }
         }
      }
      return (d);
   }


}
