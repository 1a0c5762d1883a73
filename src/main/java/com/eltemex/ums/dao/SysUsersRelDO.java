/*
 * Serializable holder for a link from a user id to a parent user id, with a comment. The copy
 * constructor copies all three fields.
 */
package com.eltemex.ums.dao;

public class SysUsersRelDO implements java.io.Serializable {

  public SysUsersRelDO() {
  }

  public SysUsersRelDO(SysUsersRelDO dao) {
    userId = dao.getUserId();
    parentUserId = dao.getParentUserId();
    comment = dao.getComment();
  }

  public String getComment() {
    return comment;
  }

  public String getParentUserId() {
    return parentUserId;
  }

  public String getUserId() {
    return userId;
  }

  public void setComment(String newComment) {
    comment = newComment;
  }

  /**
   * This is the only writer for parentUserId; there is no setParentUserId, so callers must use
   * this name.
   */
  public void setParentUser(String newParentUser) {
    parentUserId = newParentUser;
  }

  public void setUserId(String newUserId) {
    userId = newUserId;
  }

  protected String userId;
  protected String parentUserId;
  protected String comment;

}
