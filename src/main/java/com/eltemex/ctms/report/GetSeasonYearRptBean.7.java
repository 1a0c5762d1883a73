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
 * Builds quarterly or yearly transport report rows from REPORT_BASE_DATA and from the totals
 * returned by getSYGoodsRptData.
 */
public class GetSeasonYearRptBean {
	//季度报表
	private GetRptBean rptBean=new GetRptBean();
	private Logger myLog=MyLogger.getLogger("com.eltemex.ctms.report");

	/**
	 * Builds the season/year report vectors for the given year, season and report type
	 * ("import" or otherwise export).
	 */
	public Vector getSeasonRpt7TypeData(String year,String season,String frmDate,String toDate,
						String type,String statNo,String goodsDesc)
			throws UserException{
		Vector v=new Vector();
		// Vector.add(index, x) inserts and shifts, so the four nulls from setSize end up at the
		// end. Import yields entries 0 to 4 followed by four nulls (size 9), and export yields
		// entries 0 to 3 followed by four nulls (size 8). Each add index must stay at or below the
		// current size, so the adds must keep this order.
		v.setSize(4);
		Connection conn=null;
		try{
			conn=DBBean.getConnection();
			Statement stmt=conn.createStatement();
			TransDO d1=getSYGoodsRptData(conn,year,season);//本期运输量
			int i=0;
			// A null type throws inside the try and comes out as UserException "err001". Any value
			// other than "import" builds the export report.
			if (type.equals("import")){
				i=rptBean.getPaperWt(frmDate,toDate,statNo,goodsDesc);
				TransDO topD=new TransDO();
				// d1 holds 22 groups of six fields. Import takes the second field of each group,
				// so column k reads Num(6k-4); for example, column 3 is Num14.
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
				// Only the import rows carry the getPaperWt result in Num23. Export leaves Num23
				// unset on its first row.
				topD.setNum23(String.valueOf(i));
				v.add(0,topD);				
				TransDO topNID=new TransDO();//套内卸船量
				// Column k passes Num(6k-4) and Num(6k-1) of d1, so column 3 uses Num14 and Num17.
				// topWID below repeats the Num(6k-1) values.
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
				// Port '2200' is excluded from the import port list. There is no ORDER BY, so port
				// rows arrive in whatever order the database returns.
				String sqlStr=new StringBuffer("SELECT DISTINCT PORT_ID FROM REPORT_BASE_DATA WHERE YEAR = ").
					  append(StringUtil.toSQLchar(year)).append(" AND (TYPE = 'INCTGOODS' OR TYPE = 'INBGOODS' OR TYPE = 'INCTIP') AND PORT_ID != '2200'").toString();
				// Season "1" to "4" limits MONTH to that quarter. Null, empty or any other value
				// leaves the whole year.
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
				
				int i1=0,i2=0,i3=0,i4=0,i5=0,i6=0,i7=0,i8=0,i9=0,i10=0,
						i11=0,i12=0,i13=0,i14=0,i15=0,i16=0,i17=0,i18=0,i19=0,i20=0,i21=0,i22=0;
				while(rs.next()){
					String portId=rs.getString(1);	
					TransDO d=new TransDO();
					d.setNum1(portId);			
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
					// A second statement is needed because running a new query on stmt would close
					// rs, which the outer loop is still reading.
					Statement stmt1=conn.createStatement();
					ResultSet rs1=stmt1.executeQuery(sqlStr);				
					if(rs1.next()){	
						String str=rs1.getString(1);						
						// A null total means the port has no INCTGOODS or INBGOODS rows in the
						// period, so the "0" defaults stay. When the total is non-null, every
						// per-column SUM is non-null too, because at least one row had all 21
						// columns set.
						if(str!=null){//有发运散装数据
							d.setNum2(str);d.setNum3(rs1.getString(2));
							// Some display columns pair two source sums: Num4 is result columns
							// 3+4, Num11 is 10+11, Num19 is 18+19 and Num21 is 20+21. The field
							// after each pair repeats its second sum alone.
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
					int ctWt=0;//转运货物吨位					
					if(rs2.next()){
						// Weighted and rounded sum of the six INCTIP sums: counts 3,1,2,0,1,1 give
						// 4*2 + 2*4 + 2*4.5 = 25. getInt returns 0 for SQL NULL, so a port with no
						// INCTIP rows adds 0.
						ctWt=Math.round((rs2.getInt(1)+rs2.getInt(2))*2.0f + (rs2.getInt(3)+rs2.getInt(4))*4.0f
							+ (rs2.getInt(5)+rs2.getInt(6))*4.5f);
					}
					rs2.close();
					stmt1.close();
					if(d.getNum23()==null)	d.setNum23("0");
					// ctWt goes into both the port total (Num2) and the last column (Num23), so i1
					// and i22 both include it.
					d.setNum2(String.valueOf(Integer.parseInt(d.getNum2())+ctWt));
					d.setNum23(String.valueOf(Integer.parseInt(d.getNum23())+ctWt));
					vIp.addElement(d);
					// parseInt throws on a null or non-integer field, which ends the whole report
					// with UserException "err001".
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
				TransDO topNISHD=new TransDO();//套内散装卸港量
				// The per-port totals i1..i22 are taken from topNID column by column through
				// ReportUtil.getDifference, in the same order as the port row fields Num2..Num23.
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
				v.add(4,topNISHD);
			}
			
			else {
				TransDO topD=new TransDO();
				// Export takes the third field of each six-field group, so column k reads
				// Num(6k-3); for example, column 3 is Num15.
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
				TransDO topNED=new TransDO();//套内卸港量
				// Column k uses Num(6k-3) and Num(6k) of d1, so column 3 uses Num15 and Num18.
				// topWED below repeats the Num(6k) values.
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
				String sqlStr=new StringBuffer("SELECT PORT_ID, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM10, NUM11, ").
						append("NUM12, NUM13, NUM14, NUM15, NUM16, NUM17, NUM18, NUM19, NUM20, NUM21, NUM22 FROM REPORT_BASE_DATA WHERE YEAR = ").
						append(StringUtil.toSQLchar(year)).append(" AND TYPE LIKE 'TYPE2-%'").toString();
					// Export rows are stored per period. A non-empty season selects MONTH 'S1' to
					// 'S4' with SRPT ports; otherwise MONTH 'YR' with YRPT ports is used. A
					// non-empty season outside 1 to 4 keeps only the SRPT filter, so rows from
					// every quarter match.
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
					if(d2.getNum2()!=null){
						// Drops the four-character SRPT or YRPT prefix, which the LIKE filter
						// guarantees is present. Rows with a null NUM1 are left out of the list.
						d2.setNum1(portId.substring(4));
						vEp.addElement(d2);
					}
				}
				rs1.close();
				v.add(2,vEp);				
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
			// The message is "sql" followed by the vendor error code, so code 17 gives "sql17".
			// The full text appears only in the log.
			throw new UserException(new StringBuffer("sql").append(sqle.getErrorCode()).toString());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}finally{
			// The connection is always closed here. A close failure is only logged and does not
			// replace the result or an exception already thrown.
			if(conn!=null)
				try{
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
		}
		return v;	
	}		
}
