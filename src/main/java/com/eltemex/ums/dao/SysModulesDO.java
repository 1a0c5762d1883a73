/*
 * Serializable holder for one system module: a String id, Chinese and English descriptions, a
 * level and a URL. The copy constructor copies all five fields from another instance.
 */
package com.eltemex.ums.dao;

public class SysModulesDO implements java.io.Serializable {

  public SysModulesDO() {
  }

  public SysModulesDO(SysModulesDO dao) {
    sysId = dao.getSysId();
    chnDesc = dao.getChnDesc();
    engDesc = dao.getEngDesc();
    sysLevel = dao.getSysLevel();
    url = dao.getUrl();
  }

  public String getChnDesc() {
    return chnDesc;
  }

  public String getEngDesc() {
    return engDesc;
  }

  public String getSysId() {
    return sysId;
  }

  public String getSysLevel() {
    return sysLevel;
  }

  public String getUrl() {
    return url;
  }

  public void setChnDesc(String newChnDesc) {
    chnDesc = newChnDesc;
  }

  public void setEngDesc(String newEngDesc) {
    engDesc = newEngDesc;
  }

  public void setSysId(String newSysId) {
    sysId = newSysId;
  }

  public void setSysLevel(String newSysLevel) {
    sysLevel = newSysLevel;
  }

  public void setUrl(String newUrl) {
    url = newUrl;
  }

  /**
   * This id is a String, unlike the Integer sysId in SysModulesRelDO and SysUserRightsDO.
   */
  protected String sysId;
  protected String chnDesc;
  protected String engDesc;
  protected String sysLevel;
  protected String url;

}
