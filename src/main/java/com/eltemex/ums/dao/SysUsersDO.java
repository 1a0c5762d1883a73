/*
 * Serializable holder for one user's account data plus a rightValue string used for module
 * permission checks. LoginAct.doCheckRights fills it from a SYS_USERS row after a successful login
 * and stores it in the session as "userInfo", and doLogout reads it back from there. checkRight
 * tests whether a module id appears in rightValue, wrapped in commas. The copy constructor copies
 * every field, including rightValue and both timestamps.
 */
package com.eltemex.ums.dao;

public class SysUsersDO implements java.io.Serializable {

  public SysUsersDO() {
  }

  public SysUsersDO(SysUsersDO dao) {
    userId = dao.getUserId();
    userLevel = dao.getUserLevel();
    active = dao.getActive();
    chnName = dao.getChnName();
    engName = dao.getEngName();
    email = dao.getEmail();
    phoneNo = dao.getPhoneNo();
    faxNo = dao.getFaxNo();
    gender = dao.getGender();
    position = dao.getPosition();
    companyId = dao.getCompanyId();
    remarks = dao.getRemarks();
    passwd = dao.getPasswd();
    regDate = dao.getRegDate();
    lastModiDate = dao.getLastModiDate();
    rightValue = dao.getRightValue();

  }

  public String getActive() {
    return active;
  }

  public String getChnName() {
    return chnName;
  }

  public String getCompanyId() {
    return companyId;
  }

  public String getEmail() {
    return email;
  }

  public String getEngName() {
    return engName;
  }

  public String getFaxNo() {
    return faxNo;
  }

  public String getGender() {
    return gender;
  }

  public String getPasswd() {
    return passwd;
  }

  public String getPhoneNo() {
    return phoneNo;
  }

  public String getPosition() {
    return position;
  }

  public String getRemarks() {
    return remarks;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserLevel() {
    return userLevel;
  }

  public void setActive(String newActive) {
    active = newActive;
  }

  public void setChnName(String newChnName) {
    chnName = newChnName;
  }

  public void setCompanyId(String newCompanyId) {
    companyId = newCompanyId;
  }

  public void setEmail(String newEmail) {
    email = newEmail;
  }

  public void setEngName(String newEngName) {
    engName = newEngName;
  }

  public void setFaxNo(String newFaxNo) {
    faxNo = newFaxNo;
  }

  public void setGender(String newGender) {
    gender = newGender;
  }

  public void setPasswd(String newPasswd) {
    passwd = newPasswd;
  }

  public void setPhoneNo(String newPhoneNo) {
    phoneNo = newPhoneNo;
  }

  public void setPosition(String newPosition) {
    position = newPosition;
  }

  public void setRemarks(String newRemarks) {
    remarks = newRemarks;
  }

  public void setUserId(String newUserId) {
    userId = newUserId;
  }

  public void setUserLevel(String newUserLevel) {
    userLevel = newUserLevel;
  }

  public java.sql.Timestamp getLastModiDate() {
    return lastModiDate;
  }

  public java.sql.Timestamp getRegDate() {
    return regDate;
  }

  public void setLastModiDate(java.sql.Timestamp newLastModiDate) {

    lastModiDate = newLastModiDate;
  }

  public void setRegDate(java.sql.Timestamp newRegDate) {
    regDate = newRegDate;
  }

  /**
   * This is a comma-delimited list of module ids that checkRight searches. LoginAct.doCheckRights
   * never sets it, so it stays null until setRightValue is called.
   */
  protected String rightValue;

  public String getRightValue() {
    return rightValue;
  }

  public void setRightValue(String newRightValue) {
    this.rightValue = newRightValue;
  }
  
  /**
   * Returns true only when sysId is non-empty and ",sysId," occurs in rightValue. Wrapping the id
   * in commas prevents partial matches: with rightValue ",12,3,", the id "2" builds ",2," and
   * fails, while "12" builds ",12," and passes. For this reason rightValue must start and end with
   * a comma, or its first and last ids never match.
   */
  public boolean checkRight(String sysId)
  {
	boolean pass=false;
	  
	// The pattern is built before the null check. A null sysId gives ",null,", but that value is
	// never searched because the check below fails first.
	String modeId=new StringBuffer(",").append(sysId).append(",").toString();
	
	if(sysId!=null&&!sysId.equals(""))
	{
		// If rightValue was never set, this throws NullPointerException instead of returning
		// false.
		if(rightValue.indexOf(modeId)>=0)
		{
			pass=true;
		}
	}  
    
    return pass;
  }

  protected String userId;
  protected String userLevel;
  protected String active;
  protected String chnName;
  protected String engName;
  protected String email;
  protected String phoneNo;
  protected String faxNo;
  protected String gender;
  protected String position;
  protected String companyId;
  protected String remarks;
  /**
   * After login this holds the hash the client submitted, not the stored password.
   */
  protected String passwd;
  /**
   * LoginAct sets this to the time of the successful login rather than reading it from the
   * database row.
   */
  protected java.sql.Timestamp regDate;
  protected java.sql.Timestamp lastModiDate;

}
