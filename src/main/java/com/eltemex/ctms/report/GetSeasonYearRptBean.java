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

/**
 * Report reader for the TYPE1 rows of REPORT_BASE_DATA. Each call reads a season or a whole year.
 * When the figures were summed from monthly rows, it also stores them back as a season or year
 * row.
 */
public class GetSeasonYearRptBean {

	private GetRptBean rptBean = new GetRptBean();
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");

	/**
	 * year is a numeric year string. season is "1" to "4", or null or empty for the whole year.
	 * The returned TransDO carries the keys in Num1 to Num4 (year, month code, port id, type) and
	 * the 138 figures in Num5 to Num142. Any failure, including an unparsable year, is thrown as
	 * UserException.
	 */
	public TransDO getGoodsRpt1Data(String year, String season)throws UserException{
		TransDO dmVO = new TransDO();
		String sqlStr = null;
		Statement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		try{
			conn = DBBean.getConnection();
			// The branch test below parses year and season joined as text. Year "2004" with season
			// "1" gives 20041 and reads stored rows; season "2" gives 20042 and sums monthly rows.
			// With an empty season, 2004 or later always sums. A null or non-numeric year makes
			// parseInt throw, which ends as UserException err001.
			stmt = conn.createStatement();
			// Up to the first season of 2004 the figures are read from stored season/year rows;
			// later ones are summed from the monthly rows.
			if(Integer.parseInt(year) < 2004 || (season != null && !season.equals("") 
					&& Integer.parseInt(year+season) <= 20041)){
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
				// A given season selects its stored season row (S1 to S4) under port SRPT. No
				// season selects the year row YR under port YRPT.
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
				// Summed path: adds up the monthly rows stored under port RPT. MONTH is compared
				// as text, '1' to '12'.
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
				// With no season there is no month filter, so all months of the year are summed.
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
			// The summed query has no GROUP BY, so it returns exactly one row, with null sums when
			// no month matches. The stored query can return zero rows, and then the TransDO comes
			// back without the loop having set anything.
			rs = stmt.executeQuery(sqlStr);
			// Every field is overwritten on each row, so if several rows match, the last one wins.
			while(rs.next()){
				// Num1 to Num4 hold the keys that the DELETE and INSERT below use to address the
				// stored row.
				dmVO.setNum1(year);
				// Only null counts as the whole year here. An empty season takes the else branch:
				// no month code is set and Num3 becomes SRPT. The block before the DELETE puts the
				// yearly keys back.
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
				// Result column n goes to Num(n+4): column 1 (NUM1) to Num5, column 138 (NUM138)
				// to Num142. The INSERT below relies on this same offset.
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
			rs.close();
			// Write-back runs exactly when the summed path ran, for a null, empty or one-digit
			// season. Example: 2003 with no season, or 2004 with season 1 (20041), skips it. 2004
			// with season 2 (20042) or 2005 with no season writes. Stored figures are therefore
			// never written back onto themselves.
			if((Integer.parseInt(year) > 2003 && (season == null || season.equals("")))
					||(season != null && Integer.parseInt(year+season) >= 20042)){
				// With an empty season the loop left the month code unset and Num3 as SRPT.
				// Without this, the DELETE and INSERT would not address the year row YR/YRPT.
				if((season == null || season.equals("")) && (dmVO.getNum2() == null 
						|| dmVO.getNum2().equals(""))){
					dmVO.setNum2("YR");
					dmVO.setNum3("YRPT");
				}
				// The existing row for the same year, month code, port and type is removed first.
				// Running the same report again therefore replaces the stored row instead of
				// adding another one.
				sqlStr = "DELETE REPORT_BASE_DATA WHERE YEAR = "
					   + StringUtil.toSQLchar(dmVO.getNum1())
					   + " AND MONTH = "
					   + StringUtil.toSQLchar(dmVO.getNum2())
					   + " AND PORT_ID = "
					   + StringUtil.toSQLchar(dmVO.getNum3())
					   + " AND TYPE = 'TYPE1'";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(
						LogLevel.WRITESQL,sqlStr));
				// The values must follow the column list in order: Num5 to Num142 fill NUM1 to
				// NUM138. Changing either list alone shifts every figure by one or more columns.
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
				// The INSERT is sent only after the DELETE has succeeded. If the DELETE throws,
				// nothing is inserted and the SQLException handler below runs.
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(
						LogLevel.WRITESQL,sqlStr));
			}
			// The same TransDO is returned whether or not it was written back, so callers see the
			// summed or stored figures either way.
			stmt.close();
			return dmVO;
		}catch (SQLException sqle) {
			// The log line carries the driver message, the vendor error code and the SQLState.
			String errMsg = sqle.getMessage()
							+ "\nErrCode:" + sqle.getErrorCode()
							+ "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			// Callers get only the vendor error code in the key, for example error code 942
			// becomes "sql942". The driver message stays in the log.
			throw new UserException("sql"+sqle.getErrorCode());
		}catch (Exception e){
			myLog.log(LogLevel.WARNING, e.toString());
			// Everything that is not an SQLException, including NumberFormatException from parsing
			// year or season, is reported under the single key err001 with the cause attached.
			throw new UserException("err001", e);
		}finally {
			// This runs on every path, success or failure. A failure to close the connection is
			// only logged, so it does not replace the returned value or the UserException already
			// being thrown.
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

}
