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

public class GetSeasonYearRptBean {

	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");	
	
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
		// Result layout: 0 = top totals, 1/2/4 = paired values from d1, 3 = per-port rows (Vector
		// of TransDO), 5 = TYPE2 rows (Vector of TransDO), 6/7/8 = raw d1 values, 9 = index 2
		// paired with the port totals. The adds must stay in ascending index order, because each
		// add shifts the later elements.
		Vector v = new Vector();
		// Vector.add(index, obj) inserts rather than replaces, so these nine nulls are pushed
		// behind the ten entries added below. The returned vector has 19 elements: indexes 0 to 9
		// filled, 10 to 18 null.
		v.setSize(9);

		Connection conn = null;
		String sqlStr = null;

		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();

			TransDO d1 = getSYGoodsRptData(conn, year, season);
			// Each of the 18 report columns reads a block of six d1 fields, starting at 1, 7, 13,
			// 25, 31, 37, 43, 49, 55, 67, 73, 79, 85, 91, 97, 103, 115 and 127. Fields 19-24,
			// 61-66, 109-114 and 121-126 are never read. This row takes offset 0 of each block.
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

			// Offsets 0 and 3 of each block, for example num1 with num4 and num7 with num10.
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

			// Offsets 1 and 4 of each block, for example num2 with num5.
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

			// The port list also includes INCTIP, so a port with only INCTIP rows still gets a
			// row. Port '2200' is always excluded.
			sqlStr = new StringBuffer(
					"SELECT DISTINCT PORT_ID FROM REPORT_BASE_DATA WHERE YEAR = ")
					.append(StringUtil.toSQLchar(year)).append(
							" AND (TYPE = 'INCTGOODS' OR TYPE = 'INBGOODS' OR TYPE = 'INCTIP') ").append(
							"AND PORT_ID != '2200'").toString();
			// Only seasons "1" to "4" add a month filter. Any other non-empty value filters
			// nothing, the same as a whole-year query. MONTH is compared as a string, '1' to '12'.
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

				// stmt1 is created per port and reused for the INCTIP query, after rs1 has been
				// closed.
				Statement stmt1 = conn.createStatement();
				ResultSet rs1 = stmt1.executeQuery(sqlStr);
				if (rs1.next()) {
					// Column 1 is the sum of NUM1..NUM21. Then d.num3 takes NUM1, num4 takes
					// NUM2+NUM3, num10 takes NUM8+NUM9, num17 takes NUM16+NUM17, num18 takes
					// NUM18+NUM19, and num19 takes NUM21 alone.
					String tmp = rs1.getString(1);
					// With no matching INCTIP/INBGOODS rows every SUM is NULL. The port row then
					// keeps its "0" defaults and can still get a nonzero num2 and num19 from ctWt.
					if (tmp != null) {
						d.setNum2(tmp);
						d.setNum3(rs1.getString(2));
						// Paired columns go through getInt, which maps NULL to 0, so these fields
						// are never null. The single getString columns stay null if their SUM is
						// NULL, and parseInt below then throws, surfacing as UserException
						// "err001".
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
				ResultSet rs2 = stmt1.executeQuery(sqlStr);
				int ctWt = 0;
				if (rs2.next()) {
					// INCTIP sums are weighted and folded into the port total and num19. Example:
					// sums 10,0,5,0,3,0 give 10*2 + 5*4 + 3*4.5 = 53.5, which rounds to 54. A SQL
					// NULL sum reads as 0 through getInt, so a port with no INCTIP rows adds 0.
					ctWt = Math.round((rs2.getInt(1) + rs2.getInt(2)) * 2.0f
							+ (rs2.getInt(3) + rs2.getInt(4)) * 4.0f
							+ (rs2.getInt(5) + rs2.getInt(6)) * 4.5f);
				}
				rs2.close();

				stmt1.close();

				// Only num19 is guarded against null before parseInt; the other fields rely on the
				// non-null total.
				if (d.getNum19() == null)
					d.setNum19("0");
				d.setNum2(String.valueOf(Integer.parseInt(d.getNum2()) + ctWt));
				d
						.setNum19(String.valueOf(Integer.parseInt(d.getNum19())
								+ ctWt));
				vIp.addElement(d);

				// The totals are plain ints, so they wrap silently past Integer.MAX_VALUE.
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

			// Offsets 2 and 5 of each block, for example num3 with num6.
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

			// NUM4, NUM11, NUM19 and NUM21 are not selected. The 18 value columns fill d2.num2 to
			// num19 in order.
			sqlStr = new StringBuffer(
					"SELECT PORT_ID, NUM1, NUM2, NUM3, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, ")
					.append(
							"NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18, NUM20, NUM22 FROM REPORT_BASE_DATA WHERE YEAR = ")
					.append(StringUtil.toSQLchar(year)).append(
							" AND TYPE LIKE 'TYPE2-%'").toString();
			// TYPE2 rows carry the period in MONTH as 'S1'-'S4' or 'YR' instead of month numbers.
			// A non-empty season other than "1" to "4" adds no MONTH filter, so rows from every
			// 'SRPT%' season are returned together.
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

				// Rows with a NULL NUM1 are dropped. The 4-character 'SRPT' or 'YRPT' prefix,
				// guaranteed by the LIKE filter, is stripped to give num1.
				if (d2.getNum2() != null) {
					d2.setNum1(portId.substring(4));
					vEp.addElement(d2);
				}
				
			}
			rs1.close();
			v.add(5, vEp);

			// Rows 6, 7 and 8 copy offsets 3, 4 and 5 of each block unchanged.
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

			// topNISHD is built earlier, because it needs the i1..i18 totals from the port loop,
			// but it is added last so that it lands at index 9.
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
			// Only the connection is closed here. The statements are closed only on the success
			// path above.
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

}
