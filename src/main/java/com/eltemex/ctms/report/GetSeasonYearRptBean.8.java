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

public class GetSeasonYearRptBean {
   private GetRptBean rptBean = new GetRptBean();
   private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");

   /**
    * Builds the season report over one shared connection, closed in the finally block. Every
    * figure arrives as a string and is parsed here, so any missing or non-integer value fails the
    * whole report as err001.
    */
   public TransDO getSeasonRpt1Data(String year, String season, String frmDate, String toDate, String statNo, String goodsDesc) throws UserException {
      TransDO d = new TransDO();
      Connection conn = null;
      try {
         conn = DBBean.getConnection();

         TransDO d1 = getSYGoodsRptData(conn, year, season), d2, d3, d4, d5, d6;
         // i and x are added to both the "in sz 202" and "not in sz 202" figures, but only for mzd
         // and kilos; the gross weights take neither.
         int i = rptBean.getPaperWt(frmDate, toDate, statNo, goodsDesc);
         int x = getBRData(conn, year, season);

         d2 = getSeasonRpt1CtData(conn, year, season, "TYPE4-0");
         d3 = getSeasonRpt1CtData(conn, year, season, "TYPE4-1");
         d4 = getSeasonRpt1CtData(conn, year, season, "TYPE4-2");
         d5 = getSeasonRpt1CtData(conn, year, season, "TYPE4-4");
         d6 = getSeasonRpt1CtData(conn, year, season, "TYPE4-5");

         int tmp0 = Integer.parseInt(d1.getNum1());
         int tmp1 = Integer.parseInt(d1.getNum4());
         int tmp2 = Integer.parseInt(d1.getNum3());
         int tmp3 = Integer.parseInt(d1.getNum6());
         int tmp4 = Integer.parseInt(d1.getNum2());
         int tmp5 = Integer.parseInt(d1.getNum5());

         int tmp6 = Integer.parseInt(d2.getNum2());
         // TYPE4-2 plus TYPE4-5 forms the combined column. The same sum is rebuilt for Num98,
         // Num104 and Num110, so change all four together.
         int tmp7 = Integer.parseInt(d4.getNum2()) + Integer.parseInt(d6.getNum2());
         int tmp8 = Integer.parseInt(d5.getNum2());
         int tmp9 = Integer.parseInt(d6.getNum2());
         int tmp10 = Integer.parseInt(d3.getNum2());
         int tmp11 = Integer.parseInt(d4.getNum2());

         int tmp12 = tmp0 - tmp6;             //一般贸易进口的K2
         int tmp13 = tmp1 - tmp7;             //一般贸易进口的实际毛重
         int tmp14 = tmp2 - tmp8;             //一般贸易进口的实收毛重
         int tmp15 = tmp3 - tmp9;             //一般贸易进口的订单毛重
         int tmp16 = tmp4 - tmp10;            //一般贸易进口的K100
         int tmp17 = tmp5 - tmp11;            //一般贸易进口的实收净重

         int tmp18 = Integer.parseInt(d1.getNum25()) + i + x;   //mzd in sz 202
         int tmp19 = Integer.parseInt(d1.getNum28()) + i + x;   //kilo's in sz 202
         int tmp20 = Integer.parseInt(d1.getNum27());           //real gwt in sz 202
         int tmp21 = Integer.parseInt(d1.getNum30());           //order gwt in sz 202
         int tmp22 = Integer.parseInt(d1.getNum26()) + i + x;   //mzd not in sz 202
         int tmp23 = Integer.parseInt(d1.getNum29()) + i + x;   //kilo's not in sz 202

         // Remaining stock is import minus the 202 total minus the contract amount. For example,
         // tmp12 = 500, num25 = 100, i = 15 and x = 5 give tmp18 = 120, and with num13 = 80, tmp24
         // = 500 - 120 - 80 = 300.
         int tmp24 = tmp12 - tmp18 - Integer.parseInt(d1.getNum13()); //一般贸易剩余待加工的K2 mzd
         int tmp25 = tmp13 - tmp19 - Integer.parseInt(d1.getNum16()); //一般贸易剩余待加工的实际毛重
         int tmp26 = tmp14 - tmp20 - Integer.parseInt(d1.getNum15()); //一般贸易剩余待加工的实收毛重
         int tmp27 = tmp15 - tmp21 - Integer.parseInt(d1.getNum18()); //一般贸易剩余待加工的订单毛重
         int tmp28 = tmp16 - tmp22 - Integer.parseInt(d1.getNum14()); //一般贸易剩余待加工的K100
         int tmp29 = tmp17 - tmp23 - Integer.parseInt(d1.getNum17()); //一般贸易剩余待加工的实收净重

         /******一、一般贸易进口加工贸易出口剩余待加工情况******/
         //1 一般贸易期初剩料
         d.setNum1(d1.getNum1());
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
         d.setNum98(String.valueOf((Float.parseFloat(d4.getNum1()) + Float.parseFloat(d6.getNum1())) / 100.0F));
         d.setNum99(String.valueOf(Float.parseFloat(d5.getNum1()) / 100.0F));
         d.setNum100(String.valueOf(Float.parseFloat(d6.getNum1()) / 100.0F));
         d.setNum101(String.valueOf(Float.parseFloat(d3.getNum1()) / 100.0F));
         d.setNum102(String.valueOf(Float.parseFloat(d4.getNum1()) / 100.0F));
         //2 总计(万元)
         d.setNum103(String.valueOf(Integer.parseInt(d2.getNum2())));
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
      } catch (SQLException sqle) {
         // SQL failures are logged at INFO and surface only as "sql" plus the vendor error code.
         // Other failures keep their cause under err001.
         String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode() + "\nSQL statement:" + sqle.getSQLState();
         myLog.log(LogLevel.INFO, errMsg);
         throw new UserException("sql" + sqle.getErrorCode());
      } catch (Exception e) {
         myLog.log(LogLevel.WARNING, e.toString());
         throw new UserException("err001", e);
      } finally {
         if (conn != null) {
            try {
               // A close failure is only logged, so an already built report is still returned.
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
         // Only the first matching row is used. With no row, the returned object has no values
         // set.
         if (rs.next()) {
            d.setNum1(rs.getString(1));
            d.setNum2(rs.getString(2));
            d.setNum3(rs.getString(3));
         }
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
    * Returns SUM(NUM2) + SUM(NUM4) of the BR rows for the year, limited to the season's three
    * months. Here only null is checked, but an empty or unknown season also covers the whole year
    * because no branch adds a clause.
    */
   public int getBRData(Connection conn, String year, String season) throws UserException {
      int i = 0;
      try {
         Statement stmt = conn.createStatement();
         String sqlStr = "SELECT SUM(NUM2), SUM(NUM4) FROM REPORT_BASE_DATA WHERE YEAR = " + StringUtil.toSQLchar(year) + " AND TYPE = 'NIPBGOODSR' AND PORT_ID = 'BR'";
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

         // SUM over no rows still yields one row of SQL NULLs, and getInt reads NULL as 0, so a
         // period with no data gives 0.
         if (rs.next()) {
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
         String sqlStr = "SELECT NUM1, NUM3, NUM4, NUM6 FROM REPORT_BASE_DATA WHERE YEAR = " + StringUtil.toSQLchar(year) + " AND MONTH = 'YR' AND PORT_ID = 'YRPT' AND TYPE = 'TYPE1'";
         ResultSet rs = stmt.executeQuery(sqlStr);

         if (rs.next()) {
            // Math.round(v / 100.0F) / 100.0F divides by 10000 and keeps two decimals: 1234567
            // becomes 12345.67, rounds to the int 12346, and prints as 123.46.
            d.setNum1(String.valueOf(Math.round(rs.getInt(1) / 100.0F) / 100.0F));
            d.setNum2(String.valueOf(Math.round(rs.getInt(2) / 100.0F) / 100.0F));
            d.setNum3(String.valueOf(Math.round(rs.getInt(3) / 100.0F) / 100.0F));
            d.setNum4(String.valueOf(Math.round(rs.getInt(4) / 100.0F) / 100.0F));
         }

         sqlStr = "SELECT NUM1, NUM10, NUM11 FROM REPORT_BASE_DATA WHERE YEAR = " + StringUtil.toSQLchar(year) + " AND MONTH = 'YR' AND PORT_ID = 'YRPT0' AND TYPE = 'TYPE4-0'";
         rs = stmt.executeQuery(sqlStr);
         // This reads PORT_ID exactly 'YRPT0', while getSeasonRpt1CtData matches any PORT_ID
         // starting with YRPT.
         if (rs.next()) {
            // NUM1 is divided by 10000.0F first, so it is scaled down by 1,000,000: 12345678 gives
            // 12.35.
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
