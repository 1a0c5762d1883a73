package com.eltemex.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * <p>Title: 格式化数字显示类</p>
 * <p>Description:用于根据条件配置，转换显示的内容</p>
 */
public class Jmaths {
  /**
   * formatNumber(double dbl,String formatPattern)
   * @param dbl double:要进行转换的数字
   * @param formatPattern String:根据指定的formatPattern格式转换
   * @return String 指定格式的字符串
   */
  public static String formatNumber(double dbl, String formatPattern) {
    // Nudges away from zero by 1e-8, or one ulp for large values, so exact halves round up
    // under DecimalFormat's default HALF_EVEN; 0.125 with "0.00" gives 0.13, not 0.12.
    dbl += Math.signum(dbl) * Math.max(1e-8, Math.ulp(dbl));
    DecimalFormat df = new DecimalFormat();
    String finalStr = "";
    try {
      // Grouping and decimal symbols follow the default locale.
      df = (DecimalFormat) NumberFormat.getInstance();
      // A null or empty pattern returns an empty string instead of applying a default format.
      if (formatPattern != null && !formatPattern.equals("")) {
        df.applyPattern(formatPattern);
        finalStr = df.format(dbl).toString();
      }
    }
    catch (ClassCastException e) {
      e.printStackTrace();
    }
    return finalStr;
  }

  public static String formatNumber(double value) {
    return formatNumber(value, "###,##0.00");
  }

  /**
   * 将字符串转换为double类型再调用formatNumber(double dbl,
   * String formatPattern)
   * @param strDouble String:要转换为double的字符串
   * @param formatPattern String
   * @return String
   */
  public static String formatNumber(String strDouble, String formatPattern) {
    if (strDouble != null && !strDouble.equals("")) {
      // A non-numeric string throws NumberFormatException; null or empty formats as 0.
      return formatNumber(Double.parseDouble(strDouble), formatPattern);
    }
    else {
      return formatNumber( (double) 0, formatPattern);
    }

  }

  public static String formatNumber(String strDouble) {
    return formatNumber(strDouble, "###,##0.00");
  }

  /**
   * formatNumber(int i,String formatPattern)
   * @param i int:要转换的整数
   * @param formatPattern String:格式
   * @return String
   */
  public static String formatNumber(int i, String formatPattern) {
    String finalStr = "";
    finalStr = formatNumber(String.valueOf(i), formatPattern);
    return finalStr;
  }

  public static String formatNumber(int i) {
    return formatNumber(i, "###,###");
  }

  /**
   * 测试入口
   * @param args String[]
   */
  public static void main(String[] args) {
    System.out.println(formatNumber("1234567890000.995"));
  }

}
