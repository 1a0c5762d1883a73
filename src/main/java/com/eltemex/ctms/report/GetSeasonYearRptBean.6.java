package com.eltemex.ctms.report;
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
 * Loads one row of yearly or seasonal goods statistics from REPORT_BASE_DATA into a TransDO.
 */
public class GetSeasonYearRptBean {
	
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");
	
	// 查询年度或季度的商品月统计资料
	public TransDO getSYGoodsRptData(Connection conn, String year, String season)
			throws UserException {
		// Returned as is when no row matches, so callers get an empty object rather than an
		// exception.
		TransDO data = new TransDO();
		String sqlStr = null;
		try {
			Statement stmt = conn.createStatement();
			// The year goes through StringUtil.toSQLchar before being joined into the query; TYPE
			// is always 'TYPE1'.
			sqlStr = new StringBuffer("SELECT * FROM REPORT_BASE_DATA WHERE YEAR = ").append(
					StringUtil.toSQLchar(year)).append(" AND TYPE = 'TYPE1'").toString();
			// A null or empty season selects the yearly row, MONTH 'YR' with PORT_ID 'YRPT'.
			if (season == null || season.equals("")) {
				sqlStr = new StringBuffer(sqlStr).append(" AND MONTH = 'YR' AND PORT_ID = 'YRPT'")
						.toString();
			} else {
				// Seasons "1" to "4" map to MONTH 'S1' to 'S4'; season "3" ends the query with "
				// AND MONTH = 'S3' AND PORT_ID = 'SRPT'".
				if (season.equals("1")) {
					sqlStr = new StringBuffer(sqlStr).append(" AND MONTH = 'S1'").toString();
				} else if (season.equals("2")) {
					sqlStr = new StringBuffer(sqlStr).append(" AND MONTH = 'S2'").toString();
				} else if (season.equals("3")) {
					sqlStr = new StringBuffer(sqlStr).append(" AND MONTH = 'S3'").toString();
				} else if (season.equals("4")) {
					sqlStr = new StringBuffer(sqlStr).append(" AND MONTH = 'S4'").toString();
				}
				// Added for every non-empty season, so a value other than "1" to "4" gives a query
				// with no MONTH condition, filtered only by year, type and port.
				sqlStr = new StringBuffer(sqlStr).append(" AND PORT_ID = 'SRPT'").toString();
			}
			ResultSet rs = stmt.executeQuery(sqlStr);
			// Only the first matching row is read; any further rows are ignored.
			if (rs.next()) {
				// Columns NUM1 to NUM132 are copied one to one as strings; an SQL NULL column
				// arrives as null.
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
			// String.valueOf turns a null message into "null" so building the log text cannot
			// fail.
			String errMsg = new StringBuffer(String.valueOf(sqle.getMessage())).append("\n").append("ErrCode:")
						.append(sqle.getErrorCode()).append("\n").append("SQL statement:").append(
						sqle.getSQLState()).toString();
				myLog.log(LogLevel.INFO, errMsg);
				// Callers see only "sql" plus the vendor error code, for example code 942 gives
				// "sql942"; the full message stays in the log.
				throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode())
					.toString());
		} catch (Exception e) {
			// Any other failure, such as a NullPointerException from a null connection, is
			// reported as "err001" with the cause attached.
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
		return data;
	}
	
}
