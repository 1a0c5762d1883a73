/*
 * Fixed-width layout of a yard position code: two characters of zone, two digits of block, two of
 * line and one of tier. The get methods cut these fields out of a code, the SQL methods build
 * matching TO_NUMBER(SUBSTR(...)) expressions over a column, and the compose methods rebuild a
 * code or a pattern with % wildcards. All three families stay consistent only through the length
 * and offset constants.
 */
package com.eltemex.ctms.yms.cy;

public class YmsCyNo
{
  public static final int ZONE_LEN = 2 ;
  public static final int BLOCK_LEN = 2 ;
  public static final int LINE_LEN = 2 ;
  public static final int TIER_LEN = 1 ;
  
  public static final int ZONE_IDX = 0 ;
  /**
   * Each offset is the sum of the lengths before it: block at 2, line at 4 and tier at 6, so a
   * complete code has 7 characters.
   */
  public static final int BLOCK_IDX = ZONE_IDX + ZONE_LEN ;
  public static final int LINE_IDX = BLOCK_IDX + BLOCK_LEN ;
  public static final int TIER_IDX = LINE_IDX + LINE_LEN ;
  
  
  public static String getZoneNo(String cyNo)
  {
    // Null and codes of two characters or fewer are returned unchanged; longer ones give their
    // first two characters, so "A10305" gives "A1".
    if(cyNo != null && cyNo.length() > ZONE_LEN)
      return cyNo.substring(ZONE_IDX, ZONE_LEN) ;
    else
      return cyNo ;
  }

  public static int getBlockNum(String cyNo)
  {
    // "A10305" gives block 3 from "03"; a code too short for the field gives 0, and non-digit
    // characters in the field throw NumberFormatException.
    if(cyNo != null && cyNo.length() >= BLOCK_LEN+BLOCK_IDX)
      return Integer.parseInt(cyNo.substring(BLOCK_IDX, BLOCK_LEN+BLOCK_IDX)) ;
    else
      return 0 ;
  }

  public static int getLineNum(String cyNo)
  {
    if(cyNo != null && cyNo.length() >= LINE_IDX + LINE_LEN)
      return Integer.parseInt(cyNo.substring(LINE_IDX, LINE_IDX+LINE_LEN)) ;
    else
      return 0 ;
  }

  public static int getTierNum(String cyNo)
  {
    // The tier needs all 7 characters: "A103052" gives 2.
    if(cyNo != null && cyNo.length() >= TIER_IDX + TIER_LEN)
      return Integer.parseInt(cyNo.substring(TIER_IDX, TIER_IDX+TIER_LEN)) ;
    else
      return 0 ;
  }

  public static boolean isIntegrated(String cyNo)
  {
    // True for any code of at least 7 characters; the characters themselves are not checked.
    if(cyNo != null && cyNo.length() >= TIER_IDX + TIER_LEN)
      return true ;
    else
      return false ;
  }

  // SQL SUBSTR positions are 1-based
  public static String getBlockSQLExp(String fieldStr)
  {
    // SUBSTR counts from 1, hence the +1: for column cy_no this builds
    // TO_NUMBER(SUBSTR(cy_no,3,2)). fieldStr goes into the SQL text as given, so it must be a
    // column name or expression.
    return new StringBuffer("TO_NUMBER(SUBSTR(").
                            append(fieldStr).append(",").
                            append(YmsCyNo.BLOCK_IDX + 1).append(",").
                            append(YmsCyNo.BLOCK_LEN).append("))").toString() ;
  }
  
  public static String getLineSQLExp(String fieldStr)
  {
    // Gives TO_NUMBER(SUBSTR(field,5,2)).
    return new StringBuffer("TO_NUMBER(SUBSTR(").
                            append(fieldStr).append(",").
                            append(YmsCyNo.LINE_IDX + 1).append(",").
                            append(YmsCyNo.LINE_LEN).append("))").toString() ;
  }

  public static String getTierSQLExp(String fieldStr)
  {
    // Gives TO_NUMBER(SUBSTR(field,7,1)).
    return new StringBuffer("TO_NUMBER(SUBSTR(").
                            append(fieldStr).append(",").
                            append(YmsCyNo.TIER_IDX + 1).append(",").
                            append(YmsCyNo.TIER_LEN).append("))").toString() ;
  }


  public static String composeCyNo(String zone, int block, int line, int tier)
  {
    String cyNo = "" ;
    if(zone != null)
      cyNo = new StringBuffer(cyNo).append(zone).toString();
    // Values below 10 get a leading zero so they fill the two-digit field: block 3 becomes "03".
    if(block > 0)
      cyNo = new StringBuffer(cyNo).append((block<10 ? "0" : "")).
                                     append(block).toString() ;
    if(line > 0)
      cyNo = new StringBuffer(cyNo).append((line<10 ? "0" : "")).
                                     append(line).toString() ;
    if(tier > 0)
      cyNo = new StringBuffer(cyNo).append(tier).toString() ;
    return cyNo ;
  }

  public static String composeCyNoExp(String zone, int block, int line, int tier)
  {
    String cyNo = "" ;
    // Each missing part becomes a single %, so zone "A1" with block 3 and nothing else gives
    // "A103%%", a pattern for SQL LIKE, where % matches any run of characters.
    if(zone != null)
      cyNo = new StringBuffer(cyNo).append(zone).toString();
    else
      cyNo = new StringBuffer(cyNo).append("%").toString();
    if(block > 0)
      cyNo = new StringBuffer(cyNo).append((block<10 ? "0" : "")).
                                     append(block).toString() ;
    else
      cyNo = new StringBuffer(cyNo).append("%").toString();
    if(line > 0)
      cyNo = new StringBuffer(cyNo).append((line<10 ? "0" : "")).
                                     append(line).toString() ;
    else
      cyNo = new StringBuffer(cyNo).append("%").toString();
    if(tier > 0)
      cyNo = new StringBuffer(cyNo).append(tier).toString() ;
    else
      cyNo = new StringBuffer(cyNo).append("%").toString();
    return cyNo ;
  }


}
