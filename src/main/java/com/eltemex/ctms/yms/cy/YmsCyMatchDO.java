/*
 * A serializable record tying a cyNo and a matchNo to a color and a match string; match reports
 * whether the given text occurs anywhere in matchStr.
 */
package com.eltemex.ctms.yms.cy;

import java.io.Serializable;

public class YmsCyMatchDO implements Serializable
{
  protected String cyNo ;
  protected String matchNo ;
  protected String color ;
  protected String matchStr ;
  
  public YmsCyMatchDO()
  {
  }
  
  public String getColor()
  {
    return this.color ;
  }
  
  public String getCyNo()
  {
    return this.cyNo ;
  }
  
  public String getMatchNo()
  {
    return this.matchNo ;
  }
  
  public void setColor(String color)
  {
    this.color = color ;
  }
  
  public void setCyNo(String cyNo)
  {
    this.cyNo = cyNo ;
  }
  
  public void setMatchNo(String matchNo)
  {
    this.matchNo = matchNo ;
  }
  
  public String getMatchStr()
  {
    return matchStr;
  }
  
  public void setMatchStr(String matchStr)
  {
    this.matchStr = matchStr;
  }
  
  public boolean match(String str)
  {
    // This is a substring test, not equality: with matchStr "A1,B2", both "B2" and "," match, and
    // an empty argument always matches. matchStr must be set first.
    if(matchStr.indexOf(str) > -1)
      return true ;
    else
      return false ;
  }

}
