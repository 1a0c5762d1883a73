/*
 * Serializable holder for a user's identity, login data and comma-delimited rights string;
 * checkRight tests whether a single right code is present in that string.
 */
package com.eltemex.ums;

import java.io.Serializable;

public class UserInfo implements Serializable {
	protected String userId;
	protected String chnName;
	protected String engName;
    protected String companyCd;
    protected String loginTime;
	protected String rightValue;
     protected String passwd;
	 /**
	  * Name of the session attribute from which ActionServlet and ControlServlet read the current
	  * user.
	  */
	 public static final String USER_INFO = "userInfo";
	public UserInfo() {
	}
	
	public boolean checkRight(String sysId)
	{
		boolean pass=false;
		// Wrapping the code in commas makes the match exact. With rightValue ",10,20100,",
		// checkRight("20100") is true, but checkRight("201") and checkRight("1") are false, so
		// rightValue needs commas at both ends.
		String modeId=new StringBuffer(",").append(sysId).append(",").toString();
		// A null or empty sysId returns false. A null rightValue with a non-empty sysId throws
		// NullPointerException.
		if (sysId!=null && !sysId.equals("")){
			if(rightValue.indexOf(modeId)>-1){pass=true;}
		}			
		return pass;
	}
	
	public String getChnName() {
		return chnName;
	}
	public String getEngName() {
		return engName;
	}
	public String getRightValue() {
		return rightValue;
	}
	public String getUserId() {
		return userId;
	}
	public void setChnName(String value) {
		this.chnName = value;
	}
	public void setEngName(String value) {
		this.engName = value;
	}
	public void setRightValue(String value) {
		this.rightValue = value;
	}
	public void setUserId(String value) {
		this.userId = value;
	}
    public String getLoginTime() {
        return loginTime;
    }
    public void setLoginTime(String value) {
        this.loginTime = value;
    }
    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getCompanyCd() {
        return companyCd;
    }

    public void setCompanyCd(String companyCd) {
        this.companyCd = companyCd;
    }
}
