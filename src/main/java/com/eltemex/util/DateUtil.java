/*
 * Converts between dates and strings with SimpleDateFormat, building a new formatter on each call,
 * and shifts or compares dates relative to now. The formatting methods swallow errors and return
 * an empty string, and the parsing methods print the message and return null. The "now" and
 * relative-date methods have no catch, so a bad pattern throws to the caller.
 */
package com.eltemex.util;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p> 针对SimpleDateFormat定义不同的时间格式
 */
public class DateUtil {

  //yyyy-MM-dd
  public static final String DEF_DATE_FORMAT = "yyyy-MM-dd";

  //kk:mm
  public static final String DEF_TIME_FORMAT = "kk:mm";

  //yyyy-MM-dd HH:mm
  public static final String DEF_DATE_TIME = "yyyy-MM-dd HH:mm";

  //YYYY-MM-DD
  public static final String ORA_DATE_FORMAT = "YYYY-MM-DD";

  //HH24:MI
  public static final String ORA_TIME_FORMAT = "HH24:MI";

  //YYYY-MM-DD HH24:MI
  public static final String ORA_DATE_TIME = ORA_DATE_FORMAT + " " + ORA_TIME_FORMAT;

  /**
   *
   * @param adate Timestamp
   * @return String yyyy-MM-dd格式
   */
  public static String getDefDateFormat(Timestamp adate) {
    // Stays empty when format throws, for example on a null date.
    String m_date = "";
    try {
      SimpleDateFormat formatDate = new SimpleDateFormat(DEF_DATE_FORMAT);
      m_date = formatDate.format(adate);
      return m_date;
    }
    catch (Exception e) {}
    return m_date;
  }

  /**
   * 按指定格式格式化时间，出错时返回空串
   * @param adate
   * @param format
   * @return
   */
  public static String getDateFormat(Timestamp adate, String format) {
    String m_date = "";
    try {
      // An invalid or null pattern also lands in the catch and yields an empty string.
      SimpleDateFormat formatDate = new SimpleDateFormat(format);
      m_date = formatDate.format(adate);
      return m_date;
    }
    catch (Exception e) {}
    return m_date;
  }

  public static String getDefDateFormat(Date adate) {
    String m_date = "";
    try {
      SimpleDateFormat formatDate = new SimpleDateFormat(DEF_DATE_FORMAT);
      m_date = formatDate.format(adate);
      return m_date;
    }
    catch (Exception e) {}
    return m_date;
  }

  /**
   * 默认时间转化格式"yyyy-MM-dd"
   * @param dateStr String
   * @return Timestamp
   */
  public static Timestamp strToTimestamp(String dateStr) {
    Timestamp tempTs;
    try {
      SimpleDateFormat formatDate = new SimpleDateFormat(DEF_DATE_FORMAT);
      ParsePosition pos = new ParsePosition(0);
      // Parsing with a ParsePosition returns null instead of throwing on failure, so the next
      // line's getTime raises a NullPointerException that the catch turns into null. Text after a
      // valid date is ignored, and the lenient default rolls out-of-range fields over.
      Date tempDate = formatDate.parse(dateStr, pos);
      tempTs = new Timestamp(tempDate.getTime());
      return tempTs;
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
      return null;
    }
  }

  /**
   * 根据定义的俩参数 转化为 Timestamp
   * @param dateStr String <br>
   * @param formatStr String <br>
   * @return Timestamp <br>
   */
  public static Timestamp strToTimestamp(String dateStr, String formatStr) {
    Timestamp tempTs;
    try {
      SimpleDateFormat formatDate = new SimpleDateFormat(formatStr);
      ParsePosition pos = new ParsePosition(0);
      Date tempDate = formatDate.parse(dateStr, pos);
      // When a "yyyy-MM-dd HH:mm" parse fails, the error index is set but the index stays at 0, so
      // the retry reads the same string from the start as a date only; a value with no time
      // becomes midnight.
      if (DEF_DATE_TIME.equals(formatStr) && pos.getErrorIndex() > -1) {
        formatDate.applyPattern(DEF_DATE_FORMAT);
        tempDate = formatDate.parse(dateStr, pos);
      }
      tempTs = new Timestamp(tempDate.getTime());
      return tempTs;
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
      return null;
    }
  }

  /**
   * 获取 当前时间 格式由传递参数的确定
   * @param formatStr String
   * @return String
   */
  public static String getNowStr(String formatStr) {
    SimpleDateFormat formatDate = new SimpleDateFormat(formatStr);
    String tempStr = formatDate.format(new Date());
    return tempStr;
  }

  public static Timestamp getNowTimestamp() {
    Timestamp tempTs;
    tempTs = new Timestamp(new Date().getTime());
    return tempTs;
  }

  /**
   * 取得与当前日期相差days天的日期
   */
  public static String getAnotherDayStr(String formatStr, int days) {
    Calendar c = Calendar.getInstance();
    // Calendar.add normalizes, so crossing a month or year end carries over, and a negative count
    // moves back.
    c.add(Calendar.DAY_OF_YEAR, days);
    SimpleDateFormat formatDate = new SimpleDateFormat(formatStr);
    return formatDate.format(c.getTime());
  }

  /**
   * 取得与当前日期相差months月的日期
   */
  public static String getAnotherMonthStr(String formatStr, int months) {
    Calendar c = Calendar.getInstance();
    // Adding months keeps the day of month when it exists and otherwise clamps to the last day, so
    // the 31st plus one month in a 30-day month gives the 30th.
    c.add(Calendar.MONTH, months);
    SimpleDateFormat formatDate = new SimpleDateFormat(formatStr);
    return formatDate.format(c.getTime());
  }

  /**
   * 取得与当前日期相差years年的日期
   */
  public static String getAnotherYearStr(String formatStr, int years) {
    Calendar c = Calendar.getInstance();
    c.add(Calendar.YEAR, years);
    SimpleDateFormat formatDate = new SimpleDateFormat(formatStr);
    return formatDate.format(c.getTime());
  }

  /**
   * 取得与当前日期相差weeks周的日期
   */
  public static String getAnotherWeekStr(String formatStr, int weeks) {
    Calendar c = Calendar.getInstance();
    // Moves by seven days per week, keeping the weekday.
    c.add(Calendar.WEEK_OF_YEAR, weeks);
    SimpleDateFormat formatDate = new SimpleDateFormat(formatStr);
    return formatDate.format(c.getTime());
  }

  /**
   * 比较两个日期相差的天数（按东八区计算日界）
   * @param fDate Timestamp
   * @param sDate Timestamp
   * @return int 任一为null时返回0
   */
  public static int compareDays(Timestamp fDate, Timestamp sDate) {
    // A null on either side reads the same as the same day.
    if (fDate == null || sDate == null) {
      return 0;
    }
    // Adding 28,800,000 ms (8 hours) before integer division by 86,400,000 ms puts day boundaries
    // at UTC+8 midnight; fDate at 16:00 UTC and sDate at 15:59 UTC on the same day fall on
    // consecutive UTC+8 days, giving 1.
    int d = (int) ( (fDate.getTime() + 28800000) / (1440 * 60 * 1000) -
                   (sDate.getTime() + 28800000) / (1440 * 60 * 1000));
    return d;
  }

  /**
   *
   * @param adate Date
   * @return String yyyy-MM-dd HH:mm格式
   */
  public static String getDefTimeFormat(Date adate) {
    String m_date = "";
    try {
      SimpleDateFormat formatDate = new SimpleDateFormat(DEF_DATE_TIME);
      m_date = formatDate.format(adate);
      return m_date;
    }
    catch (Exception e) {}
    return m_date;
  }

}
