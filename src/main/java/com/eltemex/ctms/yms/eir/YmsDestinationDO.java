/*
 * Holds one YMS_ER_DESTINATION row as strings, with a getter and setter per column.
 * YmsDestinationBean fills it from result sets and reads it when writing. SEQ stays a String here;
 * the bean converts it with StringUtil.toInteger before it goes into SQL.
 */
package com.eltemex.ctms.yms.eir;

import java.io.Serializable;

public class YmsDestinationDO implements Serializable
{
	//EIR编号
	protected String reqNo;
	//EIR分送序号
	protected String seq;
	//送货地址
	protected String address;
	//联系人
	protected String contact;
	//电话号码
	protected String phoneNo;
	
	public YmsDestinationDO() 
	{
	}

	/**
	 * Copies each field from dao. The fields are Strings, which are immutable, so the copy and the
	 * source can change independently. A null dao throws NullPointerException.
	 */
	public YmsDestinationDO(YmsDestinationDO dao) 
	{
		reqNo=dao.getReqNo();
		seq=dao.getSeq();
		address=dao.getAddress();
		contact=dao.getContact();
		phoneNo=dao.getPhoneNo();
	}
	
	/**
	 * 获取地址
	 */
	public String getAddress() 
	{
		return (address);
	}

	/**
	 * 获取联系人
	 */
	public String getContact() 
	{
		return (contact);
	}

	/**
	 * 获取电话号码
	 */
	public String getPhoneNo() 
	{
		return (phoneNo);
	}

	/**
	 * 获取EIR编号
	 */
	public String getReqNo() 
	{
		return (reqNo);
	}

	/**
	 * 获取EIR分送序号
	 */
	public String getSeq() 
	{
		return (seq);
	}

	/**
	 * 设定地址
	 */
	public void setAddress(String address) 
	{
		this.address=address;
	}

	/**
	 * 设定联系人
	 */
	public void setContact(String contact) 
	{
		this.contact=contact;
	}

	/**
	 * 设定电话号码
	 */
	public void setPhoneNo(String phoneNo) 
	{
		this.phoneNo=phoneNo;
	}

	/**
	 * 设定EIR编号
	 */
	public void setReqNo(String reqNo) 
	{
		this.reqNo=reqNo;
	}

	/**
	 * 设定EIR分送序号
	 */
	public void setSeq(String seq) 
	{
		this.seq=seq;
	}

}
