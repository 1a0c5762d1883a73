/*
 * Serializable data holder for one node of a user tree: the node's user id, system id, level,
 * Chinese and English names, its parent's user id, and a Vector of child nodes. The copy
 * constructor fills each field from another instance through its getters.
 */
package com.eltemex.ums.dao;

import java.util.Vector;

public class DeptTreeDO implements java.io.Serializable {

  public DeptTreeDO() {
  }

  public DeptTreeDO(DeptTreeDO dao) {
    userId = dao.getUserId();
    userLevel = dao.getUserLevel();
    chnName = dao.getChnName();
    engName = dao.getEngName();
    parentUserId = dao.getParentUserId();
    // This copies the Vector reference, not its contents, so both nodes share one children list; a
    // child added through either object shows up in both.
    childrenDao = dao.getChildrenDao();
    sysId = dao.getSysId();
  }

  public Vector getChildrenDao() {
    return childrenDao;
  }

  public String getChnName() {
    return chnName;
  }

  public String getEngName() {
    return engName;
  }

  public String getParentUserId() {
    return parentUserId;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserLevel() {
    return userLevel;
  }

  public void setChildrenDao(Vector newChildrenDao) {
    childrenDao = newChildrenDao;
  }

  public void setChnName(String newChnName) {
    chnName = newChnName;
  }

  public void setEngName(String newEngName) {
    engName = newEngName;
  }

  public void setParentUserId(String newParentUserId) {
    parentUserId = newParentUserId;
  }

  public void setUserId(String newUserId) {
    userId = newUserId;
  }

  public void setUserLevel(String newUserLevel) {
    userLevel = newUserLevel;
  }

  public String getSysId() {
    return sysId;
  }

  public void setSysId(String newSysId) {
    this.sysId = newSysId;
  }

  protected String userId;
  protected String sysId;
  protected String userLevel;
  protected String chnName;
  protected String engName;
  protected String parentUserId;
  /**
   * A raw Vector, so the element type is not enforced here; readers must cast each child they take
   * out.
   */
  protected Vector childrenDao;

}
