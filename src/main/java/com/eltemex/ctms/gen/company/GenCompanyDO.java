/*
 * Holds one company record as a serializable bean with getters and setters for nineteen fields,
 * and adds three database lookups against the SYSTEM connection. GenCompanyCtrl builds an instance
 * from request parameters, GenCompanyAct passes it to GenCompanyBean for saving, and loaded
 * instances come back on the request for display. Equality compares every field, while hashing
 * uses only companyId, so equal objects always hash alike. getRealCompanyId and getCurCts_Sel both
 * work on an id without its last position: the first zeroes the last digit, and the second drops
 * the last character and matches every id that shares the remaining prefix.
 */
package com.eltemex.ctms.gen.company;

import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

public class GenCompanyDO implements Serializable
{
   /**
    * Key field; it alone feeds hashCode, and getCurCts_Sel uses all but its last character as a
    * LIKE prefix.
    */
   protected String companyId;
   protected String shotName;
   protected String chnName;
   protected String engName;
   protected String companyType;
   protected String address;
   protected String city;
   protected String countryId;
   /**
    * Boxed so an absent zip code can stay null; GenCompanyCtrl fills it from getIntegerParameter.
    */
   protected Integer zipcode;
   protected String contact;
   protected String email;
   protected String faxNo;
   protected String phoneNo;
   protected String mPhoneNo;
   protected String status;
   /**
    * The registration and last-modified fields are not read from the edit form; GenCompanyAct
    * stamps regUserId or lastModiUserId before saving.
    */
   protected Timestamp regDate;
   protected String regUserId;
   protected Timestamp lastModiDate;
   protected String lastModiUserId;

   public GenCompanyDO()
   {

   }

   /**
    * Copies every field from dao by reference, so both objects share the same Timestamp instances;
    * a null dao throws NullPointerException.
    */
   public GenCompanyDO(GenCompanyDO dao)
   {
      companyId = dao.getCompanyId();
      shotName = dao.getShotName();
      chnName = dao.getChnName();
      engName = dao.getEngName();
      companyType = dao.getCompanyType();
      address = dao.getAddress();
      city = dao.getCity();
      countryId = dao.getCountryId();
      zipcode = dao.getZipcode();
      contact = dao.getContact();
      email = dao.getEmail();
      faxNo = dao.getFaxNo();
      phoneNo = dao.getPhoneNo();
      mPhoneNo = dao.getMPhoneNo();
      status = dao.getStatus();
      regDate = dao.getRegDate();
      regUserId = dao.getRegUserId();
      lastModiDate = dao.getLastModiDate();
      lastModiUserId = dao.getLastModiUserId();
   }

   public java.lang.String getAddress()
   {
      return address;
   }

   public java.lang.String getChnName()
   {
      return chnName;
   }

   public java.lang.String getCity()
   {
      return city;
   }

   public java.lang.String getCompanyId()
   {
      return companyId;
   }

   public java.lang.String getCompanyType()
   {
      return companyType;
   }

   public java.lang.String getContact()
   {
      return contact;
   }

   public java.lang.String getCountryId()
   {
      return countryId;
   }

   public java.lang.String getEmail()
   {
      return email;
   }

   public java.lang.String getEngName()
   {
      return engName;
   }

   public java.lang.String getFaxNo()
   {
      return faxNo;
   }

   public java.sql.Timestamp getLastModiDate()
   {
      return lastModiDate;
   }

   public java.lang.String getLastModiUserId()
   {
      return lastModiUserId;
   }

   public java.lang.String getPhoneNo()
   {
      return phoneNo;
   }

   public java.sql.Timestamp getRegDate()
   {
      return regDate;
   }

   public java.lang.String getRegUserId()
   {
      return regUserId;
   }

   public java.lang.String getShotName()
   {
      return shotName;
   }

   public java.lang.String getStatus()
   {
      return status;
   }

   public java.lang.Integer getZipcode()
   {
      return zipcode;
   }

   public void setAddress(String address)
   {
      this.address = address;
   }

   public void setChnName(String chnName)
   {
      this.chnName = chnName;
   }

   public void setCity(String city)
   {
      this.city = city;
   }

   public void setCompanyId(String companyId)
   {
      this.companyId = companyId;
   }

   public void setCompanyType(String companyType)
   {
      this.companyType = companyType;
   }

   public void setContact(String contact)
   {
      this.contact = contact;
   }

   public void setCountryId(String countryId)
   {
      this.countryId = countryId;
   }

   public void setEmail(String email)
   {
      this.email = email;
   }

   public void setEngName(String engName)
   {
      this.engName = engName;
   }

   public void setFaxNo(String faxNo)
   {
      this.faxNo = faxNo;
   }

   public void setLastModiDate(java.sql.Timestamp lastModiDate)
   {
      this.lastModiDate = lastModiDate;
   }

   public void setLastModiUserId(String lastModiUserId)
   {
      this.lastModiUserId = lastModiUserId;
   }

   public void setPhoneNo(String phoneNo)
   {
      this.phoneNo = phoneNo;
   }

   public void setRegDate(java.sql.Timestamp regDate)
   {
      this.regDate = regDate;
   }

   public void setRegUserId(String regUserId)
   {
      this.regUserId = regUserId;
   }

   public void setShotName(String shotName)
   {
      this.shotName = shotName;
   }

   public void setStatus(String status)
   {
      this.status = status;
   }

   public void setZipcode(Integer zipcode)
   {
      this.zipcode = zipcode;
   }

   /**
    * Equal only when obj has exactly the same runtime class, so a subclass instance never equals a
    * GenCompanyDO, and when all nineteen fields match under Objects.equals, where two nulls count
    * as equal.
    */
   public boolean equals(Object obj)
   {
      if(obj != null && this.getClass().equals(obj.getClass()) )
      {
         GenCompanyDO that = (GenCompanyDO)obj;
         if(Objects.equals(this.companyId, that.getCompanyId()) &&
            Objects.equals(this.shotName, that.getShotName()) &&
            Objects.equals(this.chnName, that.getChnName()) &&
            Objects.equals(this.engName, that.getEngName()) &&
            Objects.equals(this.companyType, that.getCompanyType()) &&
            Objects.equals(this.address, that.getAddress()) &&
            Objects.equals(this.city, that.getCity()) &&
            Objects.equals(this.countryId, that.getCountryId()) &&
            Objects.equals(this.zipcode, that.getZipcode()) &&
            Objects.equals(this.contact, that.getContact()) &&
            Objects.equals(this.email, that.getEmail()) &&
            Objects.equals(this.faxNo, that.getFaxNo()) &&
            Objects.equals(this.phoneNo, that.getPhoneNo()) &&
            Objects.equals(this.mPhoneNo, that.getMPhoneNo()) &&
            Objects.equals(this.status, that.getStatus()) &&
            Objects.equals(this.regDate, that.getRegDate()) &&
            Objects.equals(this.regUserId, that.getRegUserId()) &&
            Objects.equals(this.lastModiDate, that.getLastModiDate()) &&
            Objects.equals(this.lastModiUserId, that.getLastModiUserId()) )
         {
            return true;
         }
         else
         {
            return false;
         }
      }
      else
      {
         return false;
      }

   }

   /**
    * Hashes only companyId, which stays consistent with equals because equal objects must have
    * equal ids; all records with a null id hash to 0.
    */
   public int hashCode()
   {
      return companyId == null ? 0 : companyId.hashCode();
   }

	public String getMPhoneNo()
	{
		return mPhoneNo;
	}

	public void setMPhoneNo(String pNoStr)
	{
		mPhoneNo = pNoStr;
	}

   /**
    * Returns the distinct SUBSTR(CONTAINER_NO,0,4) values of containers that also appear in
    * YMS_CONTAINER_CURRENT and belong to a company whose id starts with this id minus its last
    * character, or null when companyId is null. For companyId "12340" the filter becomes
    * COMPANY_ID LIKE '1234%', which matches 12340 through 12349 and any longer id with that
    * prefix. Any failure, including an empty id that makes substring throw, is rethrown as
    * UserException err001.
    */
   public DBSets getCurCts_Sel() throws UserException
   {
      if (companyId == null)
      {
         return null;
      }
      try{
         StringBuffer sqlStr = new StringBuffer("SELECT distinct SUBSTR(GC.CONTAINER_NO,0,4) as container_no ");
         sqlStr.append("FROM GEN_CONTAINER GC,YMS_CONTAINER_CURRENT YC ");
         sqlStr.append("WHERE GC.CONTAINER_NO=YC.CONTAINER_NO ");
         sqlStr.append("AND GC.COMPANY_ID LIKE '");
         // quotes are doubled so the value stays inside the SQL literal
         sqlStr.append(companyId.substring(0,companyId.length()-1).replace("'", "''")).append("%'" );

         return DBTools.getDBSets("SYSTEM", sqlStr.toString());
      }catch(Exception e){
         throw new UserException("err001",e);
      }

   }

   /**
    * Zeroes the last digit of a numeric id by integer-dividing by 10 and multiplying back: "12345"
    * gives "12340", and "-15" gives "-10" because the division truncates toward zero. A null or
    * non-numeric pk prints the stack trace and returns null.
    */
   public static String getRealCompanyId(String pk)
   {
       try{
           int iPk = Integer.parseInt(pk)/10*10;
           return new StringBuffer().append(iPk).toString();
       }catch(Exception e){
           e.printStackTrace();
       }
       return null;

   }
   /**
    * Looks up shot_name for a company whose chn_name or shot_name equals pk. Returns "" for a null
    * or empty pk, for no matching row, or on any exception.
    */
   public static String getShotNameByChnName (String pk)
   {
       if ((pk == null) || (pk.equalsIgnoreCase("")))
          return "";

       try
       {
           // quotes are doubled so the value stays inside the SQL literal
           String safePk = pk.replace("'", "''");
           StringBuffer sqlStr = new StringBuffer("select shot_name from gen_company where (chn_name='");
           sqlStr.append(safePk).append("' or shot_name='").append(safePk).append("')");
           DBSets db = DBTools.getDBSets("SYSTEM",sqlStr.toString());
           if (db.isEmpty() || (db == null))
              return "";
           // Only the first matching row is read, even when several companies match.
           db.next();
           return new StringBuffer().append(db.getStringValue("shot_name")).toString();
       }catch(Exception e)
       {
           e.printStackTrace();
       }
       return "";
   }
}
