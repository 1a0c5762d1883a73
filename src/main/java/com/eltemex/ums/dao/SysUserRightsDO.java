/*
 * Serializable pair holding a String user id and an Integer module id; the copy constructor copies
 * both fields.
 */
package com.eltemex.ums.dao;

public class SysUserRightsDO implements java.io.Serializable {

  public SysUserRightsDO() {
  }

  public SysUserRightsDO(SysUserRightsDO dao) {
    userId = dao.getUserId();
    sysId = dao.getSysId();
  }

  public Integer getSysId() {
    return sysId;
  }

  public String getUserId() {
    return userId;
  }

  public void setSysId(Integer newSysId) {
    sysId = newSysId;
  }

  public void setUserId(String newUserId) {
    userId = newUserId;
  }

  protected String userId;
  protected Integer sysId;

}
