/*
 * Serializable holder for a link from a module id to its parent module id, both Integer, plus a
 * free-text comment. The copy constructor copies all three fields.
 */
package com.eltemex.ums.dao;

public class SysModulesRelDO implements java.io.Serializable {

  public SysModulesRelDO() {
  }

  public SysModulesRelDO(SysModulesRelDO dao) {
    sysId = dao.getSysId();
    parentSysId = dao.getParentSysId();
    comment = dao.getComment();
  }

  public String getComment() {
    return comment;
  }

  public Integer getParentSysId() {
    return parentSysId;
  }

  public Integer getSysId() {
    return sysId;
  }

  public void setComment(String newComment) {
    comment = newComment;
  }

  public void setParentSysId(Integer newParentSysId) {
    parentSysId = newParentSysId;
  }

  public void setSysId(Integer newSysId) {
    sysId = newSysId;
  }

  /**
   * Boxed ids may be null, and unboxing a null one into an int throws NullPointerException.
   */
  protected Integer sysId;
  protected Integer parentSysId;
  protected String comment;

}
