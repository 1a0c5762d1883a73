/*
 * A zone record with the same fields as YmsYardZoneDO plus minblockNum, minlineNum, maxblockNum
 * and maxlineNum, and a query for the tier above the highest one in use. getUpperTier builds its
 * SQL from the YmsCyNo field expressions, reads the highest tier in yms_container_current for one
 * zone, block and line, and returns one more. It opens a DBBean connection on each call and closes
 * it in finally.
 */
package com.eltemex.ctms.yms.cy;

import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.UserException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

public class YmsYardZonePartDO implements Serializable
{
  protected String zoneNo ;
  protected String zoneDesc ;
  protected Integer blockNum ;
  protected Integer lineNum ;
  protected Integer tierNum ;
   protected Integer minblockNum ;
  protected Integer minlineNum ;
  protected Integer maxblockNum ;
  protected Integer maxlineNum ;
  /**
   * Public and left null by the constructor, as in YmsYardZoneDO.
   */
  public Hashtable hs = null ;
  public YmsYardZonePartDO()
  {
  }

  public Integer getBlockNum()
  {
    return this.blockNum ;
  }

  public Integer getLineNum()
  {
    return this.lineNum ;
  }

  public Integer getTierNum()
  {
    return this.tierNum ;
  }

  public String getZoneDesc()
  {
    return this.zoneDesc ;
  }

  public String getZoneNo()
  {
    return this.zoneNo ;
  }

  public void setBlockNum(Integer blockNum)
  {
    this.blockNum = blockNum;
  }

  public void setLineNum(Integer lineNum)
  {
    this.lineNum = lineNum;
  }

  public void setTierNum(Integer tierNum)
  {
    this.tierNum = tierNum;
  }

  public void setZoneDesc(String zoneDesc)
  {
    this.zoneDesc = zoneDesc;
  }

  public void setZoneNo(String zoneNo)
  {
    this.zoneNo = zoneNo;
  }

  public Integer getMaxblockNum()
  {
    return maxblockNum;
  }

  public void setMaxblockNum(Integer maxblockNum)
  {
    this.maxblockNum = maxblockNum;
  }

  public Integer getMaxlineNum()
  {
    return maxlineNum;
  }

  public void setMaxlineNum(Integer maxlineNum)
  {
    this.maxlineNum = maxlineNum;
  }

  public Integer getMinblockNum()
  {
    return minblockNum;
  }

  public void setMinblockNum(Integer minblockNum)
  {
    this.minblockNum = minblockNum;
  }

  public Integer getMinlineNum()
  {
    return minlineNum;
  }

  public void setMinlineNum(Integer minlineNum)
  {
    this.minlineNum = minlineNum;
  }


  /**
   * Returns 1 plus the highest tier among yms_container_current rows whose cy_no has the given
   * zone, block and line; tiers 1 and 2 in use give 3.
   */
  public int getUpperTier(String zoneNo, String block, String line)
      throws UserException
  {
    Connection conn = null ;
    int Tier = 1 ;
    try
    {
      conn = DBBean.getConnection() ;
      ResultSet rst = null ;
      // The zone is compared as the raw two-character substring, while block and line are bound as
      // strings against the numeric TO_NUMBER expressions, so the database must convert them to
      // numbers.
      String sqlStr = new StringBuffer("select max(").
                      append(YmsCyNo.getTierSQLExp("cy_no")).append(")").
                      append(" from yms_container_current").
                      append(" where ").
                      append("SUBSTR(cy_no,").append(YmsCyNo.ZONE_IDX + 1).append(",").
                      append(YmsCyNo.ZONE_LEN).append(")").append("=?").
                      append(" and ").
                      append(YmsCyNo.getBlockSQLExp("cy_no")).append("=?").
                      append(" and ").
                      append(YmsCyNo.getLineSQLExp("cy_no")).append("=?").
                      toString() ;
      PreparedStatement stmt = conn.prepareStatement(sqlStr) ;
      stmt.setString(1, zoneNo) ;
      stmt.setString(2, block) ;
      stmt.setString(3, line) ;
      rst = stmt.executeQuery() ;
      // MAX over no rows still returns one row holding NULL, and getInt reads SQL NULL as 0, so an
      // empty position gives tier 1.
      if(rst.next())
      {
        Tier = rst.getInt(1) + 1 ;
      }
      stmt.close() ;
    }
    catch(SQLException sqlEx)
            {
              // SQL errors become a UserException whose message is "sql" followed by the vendor
              // error code; any other failure becomes "err001" with the cause attached.
              throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
            }
            catch(Exception e)
            {
              throw new UserException("err001", e) ;
            }
            finally
            {
              // Close errors are ignored, so they cannot replace the exception being thrown or the
              // tier being returned.
              if(conn != null)
                try {conn.close() ;} catch(Exception e) {}
            }
    return Tier ;
  }

}
