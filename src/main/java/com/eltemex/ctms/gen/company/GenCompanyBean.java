/*
 * Reads and writes rows of the GEN_COMPANY table. It can run a filtered, paged search, load one
 * company, register a new one, update or delete one, and find an id from a name. Each public
 * method gets its own pooled connection from DBBean and closes it in its finally block, so no
 * connection is held between calls. SQL errors are logged and rethrown as a UserException coded
 * "sql" plus the vendor error code, and other failures as err001. The only state shared between
 * calls is the logger and the compiled ORDER BY pattern.
 */
package com.eltemex.ctms.gen.company;

import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class GenCompanyBean
{
  /**
   * Logger for the com.eltemex.ctms.gen.company category, set once in the constructor and used by
   * every method for start, finish, SQL and error messages.
   */
  private Logger myLog; 

  //A comma separated list of columns (or column positions), each optionally followed by ASC or DESC.
  private static final String ORDER_ITEM="([A-Za-z_][A-Za-z0-9_.$#]*|[0-9]+)(\\s+(?i:ASC|DESC))?";
  /**
   * Matches the whole orderBy text, for example "city DESC, 2" or "company_id". Input such as
   * "city; x" or "city DESC DESC" fails and is rejected before any SQL is run.
   */
  private static final Pattern ORDER_BY_PATTERN=
    Pattern.compile("\\s*"+ORDER_ITEM+"(\\s*,\\s*"+ORDER_ITEM+")*\\s*");
  
  public GenCompanyBean()
  {
    myLog = MyLogger.getLogger("com.eltemex.ctms.gen.company");
  }
	
  /**
   * Takes the filters from hs as String values and the page number as an Integer. It returns
   * matching GenCompanyDO objects followed by one trailing Integer that holds the total page count
   * at 15 rows a page, so callers must treat the last element differently.
   */
  public Collection queryCompanys(Hashtable hs) throws UserException
  {
    myLog.log(LogLevel.FINER,"GenCompanyBean queryCompanys method Start...");  		
		
    Connection conn=null;
    PreparedStatement stmt;
    ResultSet rst;
    String sqlStr;
    Integer page;
    String tmp;
    int p,i;
    GenCompanyDO d;
    // Values are added in the same order their conditions are appended, so position k in params
    // binds placeholder k+1.
    Vector resV=new Vector();
    //Values bound to the placeholders of the where clause, in order.
    Vector params=new Vector();

    try
    {
      //Create a connection by the DBBean from ConnectionPool.
      conn=DBBean.getConnection();         
		
      //Initial the query sql statement.
      sqlStr="";
	
      //Build the sql statement.
      tmp=(String)hs.get("chn_name");
      if( tmp!=null )
      {
        // A substring match, so the value is wrapped in % on both sides.
        sqlStr+="chn_name like ?";
        params.add("%"+tmp+"%");
      }
	
      tmp=(String)hs.get("eng_name");
      if( tmp!=null )
      {
	// Each later filter adds " AND " only when an earlier condition exists, so the first condition
	// found never starts with AND.
	sqlStr+=(sqlStr.equals("")?"":" AND ")+"eng_name like ?";
	params.add("%"+tmp+"%");
      }
	
      tmp=(String)hs.get("company_id");
      if( tmp!=null ) 
      {
	// A prefix match: only a trailing % is added, so "12" finds ids starting with 12.
	sqlStr+=(sqlStr.equals("")?"":" AND ")+"company_id like ?";
	params.add(tmp+"%");
      }

      tmp=(String)hs.get("shot_name");
      if( tmp!=null ) 
      {
	// Searches the short name and Chinese name joined together. The input is uppercased, which
	// fits newCompanyReg and saveCompanyInfo storing shot_name in upper case.
	sqlStr+=(sqlStr.equals("")?"":" AND ")+"shot_name||chn_name like ?";
	params.add("%"+tmp.toUpperCase()+"%");
      }

      tmp=(String)hs.get("city");
      if( tmp!=null )
      {
        sqlStr+=(sqlStr.equals("")?"":" AND ")+"city like ?";
        params.add("%"+tmp+"%");
      }

      tmp=(String)hs.get("company_type");
      if( tmp!=null )
      {
        sqlStr+=(sqlStr.equals("")?"":" AND ")+"company_type =?";
        params.add(tmp);
      }
      tmp=(String)hs.get("status");
      if( tmp!=null )
      {
        // No % is added, so LIKE here behaves as an exact match unless the caller puts wildcards
        // in the value.
        sqlStr+=(sqlStr.equals("")?"":" AND ")+"status like ?";
        params.add(tmp);
      }
	
      if( sqlStr.equals("") )
      {
        sqlStr="SELECT * FROM GEN_COMPANY";
      }
      else
      {
	sqlStr="SELECT * FROM GEN_COMPANY WHERE "+sqlStr;
      }
		
      //Add the Order By clause to the sql statement.
      tmp=(String)hs.get("orderBy");
      if( tmp!=null )
      {
        // orderBy cannot be bound as a parameter, so it is appended as text. Only text that passes
        // ORDER_BY_PATTERN gets through. Anything else throws err001, which the UserException
        // catch below passes on unchanged.
        if( !ORDER_BY_PATTERN.matcher(tmp).matches() ) throw new UserException("err001");
        sqlStr+=" ORDER BY "+tmp;
      }
			
      //Query the companys from DB.
      stmt=conn.prepareStatement(sqlStr);
      // All filter values are bound as strings, including company_type and status.
      for( int k=0; k<params.size(); k++ ) stmt.setString(k+1,(String)params.get(k));
      rst=stmt.executeQuery();
			
      //Retrieve the query result set.
      //Result set count.
      i=0;
      //Page start position.
      page=(Integer)hs.get("page");
      // p becomes 0 when page is missing, zero or negative, which selects the unpaged branch.
      p=0;
      if( page!=null && page.intValue() > 0 ) p=page.intValue();
      if( p==0)
      {
        // Unpaged mode returns at most 5000 rows. i<5000 is tested before rst.next(), so a row is
        // not consumed when the cap is reached and the counting loop below still counts it.
        while( i<5000 && rst.next() )
        {
          d=new GenCompanyDO();
	
	  d.setCompanyId(rst.getString("company_id"));
	  d.setCompanyType(rst.getString("company_type"));
	  d.setChnName(rst.getString("chn_name"));
	  d.setEngName(rst.getString("eng_name"));
	  d.setShotName(rst.getString("shot_name"));
	  d.setAddress(rst.getString("address"));
	  d.setCity(rst.getString("city"));
	  d.setContact(rst.getString("contact"));
	  d.setPhoneNo(rst.getString("phone_no"));
	  d.setMPhoneNo(rst.getString("m_phone_no"));
	  d.setEmail(rst.getString("email"));
	  d.setFaxNo(rst.getString("fax_no"));
	  // The zipcode is read as a String first only to detect SQL NULL. Without this check getInt
	  // would give 0 and a null zipcode would turn into 0.
	  if( rst.getString("zipcode") != null ) d.setZipcode(new Integer(rst.getInt("zipcode")));
	  d.setCountryId(rst.getString("country_id"));
	  d.setStatus(rst.getString("status"));
	  d.setRegDate(rst.getTimestamp("reg_date"));
	  d.setRegUserId(rst.getString("reg_user_id"));
	  d.setLastModiDate(rst.getTimestamp("last_modi_date"));
	  d.setLastModiUserId(rst.getString("last_modi_user_id"));

          resV.add(d);
          i++;
        }
      }
      else
      {
        // Converts the 1-based page number to rows to skip. Page 3 gives p=30: rows 1 to 30 are
        // skipped and rows 31 to 45 are collected, ending with i=45.
        p=(p-1)*15;
        //Move to the page start position.
        while( i<p && rst.next() ) i++;
        while( i<(p+15) && rst.next() )
        {
          //Add a GenCompanyDO into vector.
          d=new GenCompanyDO();
	
	  d.setCompanyId(rst.getString("company_id"));
	  d.setCompanyType(rst.getString("company_type"));
	  d.setChnName(rst.getString("chn_name"));
	  d.setEngName(rst.getString("eng_name"));
	  d.setShotName(rst.getString("shot_name"));
	  d.setAddress(rst.getString("address"));
	  d.setCity(rst.getString("city"));
	  d.setContact(rst.getString("contact"));
	  d.setPhoneNo(rst.getString("phone_no"));
	  d.setMPhoneNo(rst.getString("m_phone_no"));
	  d.setEmail(rst.getString("email"));
	  d.setFaxNo(rst.getString("fax_no"));
	  if( rst.getString("zipcode")!=null ) d.setZipcode(new Integer(rst.getInt("zipcode")));
	  d.setCountryId(rst.getString("country_id"));
	  d.setStatus(rst.getString("status"));
	  d.setRegDate(rst.getTimestamp("reg_date"));
	  d.setRegUserId(rst.getString("reg_user_id"));
	  d.setLastModiDate(rst.getTimestamp("last_modi_date"));
	  d.setLastModiUserId(rst.getString("last_modi_user_id"));

          resV.add(d);
          i++;
        }
      }
      //Get the max page number.
      while( rst.next() ) i++;
      // Rounds the page count up. 45 rows give 3 pages, 46 rows give 4, and 0 rows give 0.
      if( (i % 15) ==0 )
      {
        p=i/15;
      }
      else
      {
       	p=i/15+1;
      }
      //Add the max page number to the vector end.
      resV.addElement(new Integer(p));
      //Close resultset and statement.
      rst.close();
      stmt.close();
    	
      // A size of 1 or less means only the page count was added and no company. This happens both
      // when nothing matches and when the requested page is past the end.
      if( resV.size()<=1 )	throw new UserException("inf021");
			
      return resV;		
    }
    catch ( UserException ue )
    {
      // Rethrown as is so the codes set above are not rewrapped as err001 by the general handler.
      throw ue;
    }
    catch ( SQLException sqlEx )
    {
      String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();		
      errMsg+="\nSQL statement:"+sqlEx.getSQLState();
      myLog.log(LogLevel.INFO,errMsg);
      // The caller sees only the vendor error code, for example "sql942". The message and SQLState
      // go only to the log.
      throw new UserException("sql"+sqlEx.getErrorCode());
    }
    catch ( Exception e )
    {
      myLog.log(LogLevel.WARNING,e.toString());
      // Also catches ClassCastException when a filter in hs is not a String or page is not an
      // Integer.
      throw new UserException("err001",e);
    }
    finally
    {
      if( conn!=null )
      {
        try
        {
	  //Close the connection.
	  conn.close();
        }
        catch ( Exception e )
        {
	  // A failed close is only logged, so it never hides the result or the exception already on
	  // its way out.
	  myLog.log(LogLevel.WARNING,"Connection Close Exception!");
	}
      }
      myLog.log(LogLevel.FINER,"GenCompanyBean queryCompanys method Finish.");	  
    }
  }   	
	
  /**
   * Returns the company whose company_id equals id, or null when no row matches. Unlike
   * queryCompanys, it does not throw when nothing is found.
   */
  public GenCompanyDO getCompanyInfo(String id) throws UserException
  {
    myLog.log(LogLevel.FINER,"GenCompanyBean getCompanyInfo method Start...");  		
	
    Connection conn=null;
    PreparedStatement stmt;
    ResultSet rst;
    String sqlStr;
    GenCompanyDO d=null;

    try
    {
      //Create a connection by the DBBean from ConnectionPool.
      conn=DBBean.getConnection();         
			
      //Build the query sql statement.
      sqlStr="SELECT * FROM GEN_COMPANY WHERE company_id=?";

      //Query the company from DB.
      stmt=conn.prepareStatement(sqlStr);
      stmt.setString(1,id);
      rst=stmt.executeQuery();
			
      //Retrieve the query result.
      if( rst.next() )
      {
        //Set the GenCompanyDO's attributes.
        d=new GenCompanyDO();
	d.setCompanyId(rst.getString("company_id"));
	d.setCompanyType(rst.getString("company_type"));
	d.setChnName(rst.getString("chn_name"));
	d.setEngName(rst.getString("eng_name"));
	d.setShotName(rst.getString("shot_name"));
	d.setAddress(rst.getString("address"));
	d.setCity(rst.getString("city"));
	d.setContact(rst.getString("contact"));
	d.setPhoneNo(rst.getString("phone_no"));
	d.setMPhoneNo(rst.getString("m_phone_no"));
	d.setEmail(rst.getString("email"));
	d.setFaxNo(rst.getString("fax_no"));
	// This parses the zipcode text with new Integer. A non-numeric value throws
	// NumberFormatException, which the general handler turns into err001.
	if( rst.getString("zipcode") != null ) d.setZipcode(new Integer(rst.getString("zipcode")));
	d.setCountryId(rst.getString("country_id"));
	d.setStatus(rst.getString("status"));
	d.setRegDate(rst.getTimestamp("reg_date"));
	d.setRegUserId(rst.getString("reg_user_id"));
	d.setLastModiDate(rst.getTimestamp("last_modi_date"));
	d.setLastModiUserId(rst.getString("last_modi_user_id"));
      }

      //Close resultset and statement.
      rst.close();
      stmt.close();
    }
    catch ( SQLException sqlEx )
    {
      String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();		
      errMsg+="\nSQL statement:"+sqlEx.getSQLState();
      myLog.log(LogLevel.INFO,errMsg);
      throw new UserException("sql"+sqlEx.getErrorCode());
    }
    catch ( Exception e )
    {
      myLog.log(LogLevel.WARNING,e.toString());
      throw new UserException("err001",e);
    }
    finally
    {
      if( conn!=null )
      {
        try
        {
	  //Close the connection.
          conn.close();
        }
        catch ( Exception e )
        {
	  myLog.log(LogLevel.WARNING,"Connection Close Exception!");
	}
      }
      myLog.log(LogLevel.FINER,"GenCompanyBean getCompanyInfo method Finish.");	  
    }

    return d;
  }   	
  
  /**
   * Works out a new company_id, inserts the row with status 'A' and reg_date SYSDATE, and returns
   * the new id as a String.
   */
  public String newCompanyReg(GenCompanyDO d) throws UserException
  {
    myLog.log(LogLevel.FINER,"GenCompanyBean newCompanyReg method Start...");  		
	
    Connection conn=null;
    Statement stmt;
    ResultSet rst;
    String sqlStr=null;
    String pk=null;
				
    try
    {
      //Create a connection by the DBBean from ConnectionPool.
      conn=DBBean.getConnection();   
      stmt=conn.createStatement(); 
      		
      //Obtain the primary key.
      	//检查是有同一公司简称记录，有则加1
      sqlStr = "SELECT max(company_id) FROM GEN_COMPANY WHERE shot_name =";
      // The short name is uppercased before the lookup, the same way it is stored on insert, so
      // names that differ only in case share one id series.
      sqlStr +=StringUtil.toSQLchar(d.getShotName().toUpperCase());
      rst=stmt.executeQuery(sqlStr);
      if(rst.next()&&rst.getString(1)!=null)
      {
      	// The next id in the series is the current maximum plus one. For example, a maximum of
      	// 1230 gives 1231.
      	pk = ""+(rst.getInt(1)+1);
      	myLog.log(LogLevel.FINE,"NEW COMPANY:"+pk);
      	// Compares digit counts. A maximum of 9999 gives 10000, which is longer, so registration
      	// fails with a UserException and the id is not allowed to gain a digit.
      	if(pk.length()>rst.getString(1).length())
      	  throw new UserException("fuck!");
       }
      else     	  
      {
      	//若不存在同一公司简称记录则，用公司序列获得新的公司ID，并加0作为公司号
      		sqlStr = "SELECT SEQ_GEN_COMPANY.nextval FROM DUAL";
      		rst = stmt.executeQuery(sqlStr);
      		if(rst.next())
      		{
      			// A new short name starts its own series at the sequence value times ten. Sequence
      			// value 123 gives id 1230, and later companies with the same short name go on from
      			// 1231.
      			pk = ""+rst.getInt(1)*10;
      		}
      }      		
	
      //Create the new reg company SQL statement.
        sqlStr = "INSERT INTO GEN_COMPANY(company_id,chn_name,eng_name,company_type,shot_name,address,city,";
        sqlStr+="country_id,contact,email,phone_no,m_phone_no,fax_no,zipcode,reg_date,reg_user_id,status)";
        sqlStr+= " VALUES(";
        // pk is added without quotes, so company_id is written as a numeric literal.
        sqlStr+=pk+",";
        sqlStr+=StringUtil.toSQLchar(d.getChnName())+",";
        sqlStr+=StringUtil.toSQLchar(d.getEngName())+",";
		sqlStr+=StringUtil.toSQLchar(d.getCompanyType())+",";
        // The value is uppercased after StringUtil.toSQLchar has processed it, so whatever that
        // method adds is uppercased as well.
        sqlStr+=StringUtil.toSQLchar(d.getShotName()).toUpperCase()+",";
        sqlStr+=StringUtil.toSQLchar(d.getAddress())+",";
        sqlStr+=StringUtil.toSQLchar(d.getCity())+",";
        sqlStr+=StringUtil.toSQLchar(d.getCountryId())+",";
        sqlStr+=StringUtil.toSQLchar(d.getContact())+",";
		sqlStr+=StringUtil.toSQLchar(d.getEmail())+",";
        sqlStr+=StringUtil.toSQLchar(d.getPhoneNo())+",";
        sqlStr+=StringUtil.toSQLchar(d.getMPhoneNo())+",";
        sqlStr+=StringUtil.toSQLchar(d.getFaxNo())+",";
        // The zipcode is added without quotes. If getZipcode returns null, the concatenation
        // writes the SQL literal null.
        sqlStr+=d.getZipcode()+",SYSDATE,";
        sqlStr+=StringUtil.toSQLchar(d.getRegUserId())+",'A')";        
 
      stmt.executeUpdate(sqlStr);
      // The statement is logged only after executeUpdate succeeds. On a SQLException the text goes
      // into the error log entry instead.
      myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			
      stmt.close();
      
      return pk;
    }

    catch ( SQLException sqlEx )
    {
      String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();		
      // Unlike the query methods, this log entry records the full statement text, which helps
      // because the values are built into the SQL.
      errMsg+="\nSQL statement:"+sqlStr;
      myLog.log(LogLevel.INFO,errMsg);
      throw new UserException("sql"+sqlEx.getErrorCode());
    }

    catch ( Exception e )
    {
      myLog.log(LogLevel.WARNING,e.toString());
      throw new UserException("err001",e);
    }

    finally
    {
      if( conn!=null )
      {
        try
        {
	  //Close the connection.
          conn.close();
        }
        catch ( Exception e )
        {
          myLog.log(LogLevel.WARNING,"Connection Close Exception!");
        }
      }

      myLog.log(LogLevel.FINER,"GenCompanyBean newCompanyReg method Finish.");  		
    }
  }   
	
  /**
   * Overwrites every editable column of the row named by d.getCompanyId(), sets last_modi_date to
   * SYSDATE, and leaves the reg_* columns and status unchanged.
   */
  public void saveCompanyInfo(GenCompanyDO d) throws UserException
  {
    myLog.log(LogLevel.FINER,"GenCompanyBean saveCompanyInfo method Start...");  		

    Connection conn=null;
    PreparedStatement stmt;
    String sqlStr=null;

    try
    {
      //Create a connection by the DBBean from ConnectionPool.
      conn=DBBean.getConnection();         
			
      //Build the update sql statement.
      sqlStr ="UPDATE GEN_COMPANY SET chn_name=";
      sqlStr+=StringUtil.toSQLchar(d.getChnName())+",eng_name=";
      sqlStr+=StringUtil.toSQLchar(d.getEngName())+",company_type=";
      sqlStr+=StringUtil.toSQLchar(d.getCompanyType())+",shot_name=";
      sqlStr+=StringUtil.toSQLchar(d.getShotName()).toUpperCase()+",address=";
      sqlStr+=StringUtil.toSQLchar(d.getAddress())+",city=";
      sqlStr+=StringUtil.toSQLchar(d.getCity())+",country_id=";
      sqlStr+=StringUtil.toSQLchar(d.getCountryId())+",contact=";
      sqlStr+=StringUtil.toSQLchar(d.getContact())+",email=";
      sqlStr+=StringUtil.toSQLchar(d.getEmail())+",phone_no=";
      sqlStr+=StringUtil.toSQLchar(d.getPhoneNo())+",m_phone_no=";
      sqlStr+=StringUtil.toSQLchar(d.getMPhoneNo())+",fax_no=";
      sqlStr+=StringUtil.toSQLchar(d.getFaxNo())+",zipcode=";
      sqlStr+=d.getZipcode()+",last_modi_date=SYSDATE,last_modi_user_id=";
      // Only company_id is bound as a parameter. Every other value is passed through
      // StringUtil.toSQLchar and built into the statement text.
      sqlStr+=StringUtil.toSQLchar(d.getLastModiUserId())+" WHERE company_id=?";
	  //执行SQL语句
      stmt=conn.prepareStatement(sqlStr);
      stmt.setString(1,d.getCompanyId());
      // Zero updated rows means no company has that id. This is reported as inf021 and not treated
      // as silent success.
      if( stmt.executeUpdate() == 0 ) throw new UserException("inf021");
      myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
	  //关闭声明
      stmt.close();
    }
    catch ( UserException ue )
    {
      // Passes inf021 through unchanged instead of letting the general handler turn it into
      // err001.
      throw ue;
    }
    catch ( SQLException sqlEx )
    {
      String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();		
      errMsg+="\nSQL statement:"+sqlStr;
      myLog.log(LogLevel.INFO,errMsg);
      throw new UserException("sql"+sqlEx.getErrorCode());
    }
    catch ( Exception e )
    {
      myLog.log(LogLevel.WARNING,e.toString());
      throw new UserException("err001",e);
    }
    finally
    {
      if( conn!=null )
      {
	    try
        {
	      //Close the connection.
	      conn.close();
	    }
	    catch ( Exception e )
	    {
	      myLog.log(LogLevel.WARNING,"Connection Close Exception!");
	    }	  
      }
      //结束
      myLog.log(LogLevel.FINER,"GenCompanyBean saveCompanyInfo method Finish.");	  
    }
  }   
    
  /**
   * Deletes the row with the given company_id and throws inf021 when no row was deleted.
   */
  public void deleteCompany(String companyId) throws UserException
  {
    myLog.log(LogLevel.FINER,"GenCompanyBean deleteCompany method Start...");  		
    
    Connection conn=null;
    PreparedStatement stmt;
    String sqlStr=null;
    
    try
    {
      //Create a connection by the DBBean from ConnectionPool.
      conn=DBBean.getConnection();         
	
      //Build the delete sql statement.
      sqlStr="DELETE GEN_COMPANY WHERE company_id=?";

      stmt=conn.prepareStatement(sqlStr);
      stmt.setString(1,companyId);

      if( stmt.executeUpdate() == 0 ) throw new UserException("inf021");
      myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
      stmt.close();
    }
    catch ( UserException ue )
    {
      throw ue;
    }
    catch ( SQLException sqlEx )
    {
      String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();		
      errMsg+="\nSQL statement:"+sqlStr;
      myLog.log(LogLevel.INFO,errMsg);
      throw new UserException("sql"+sqlEx.getErrorCode());
    }
    catch ( Exception e )
    {
      myLog.log(LogLevel.WARNING,e.toString());
      throw new UserException("err001",e);
    }
    finally
    {
      if( conn!=null )
      {
        try
        {
          //Close the connection.
          conn.close();
        }
        catch ( Exception e )
        {
          myLog.log(LogLevel.WARNING,"Connection Close Exception!");
        }	  
      }
      myLog.log(LogLevel.FINER,"GenCompanyBean deleteCompany method Finish.");	  
    }
  }   

  /**
   * Looks up a company by exact short name or Chinese name and returns its smallest company_id as
   * a String, or "" when nothing matches.
   */
  public String getCompanyId(String company_desc) throws UserException
  {
  	  myLog.log(LogLevel.FINER,"GenCompanyBean getCompanyId method Start...");
  	  
  	  Connection conn=null;
      PreparedStatement stmt;
      ResultSet rst;
      String sqlStr=null;
      String pk=null;
      
      try
      {
      		conn=DBBean.getConnection();
      		//在公司简称和中文名称中检索该公司，取最小的公司ID
      		sqlStr = "SELECT company_id FROM GEN_COMPANY WHERE shot_name = ?"
              +" or chn_name = ?"
              +" order by company_id";
      		stmt = conn.prepareStatement(sqlStr);
      		stmt.setString(1,company_desc);
      		// The same value is bound to both placeholders and compared as given. It is not
      		// uppercased the way short names are stored.
      		stmt.setString(2,company_desc);
      		rst=stmt.executeQuery();
      		if(rst.next()&&rst.getString(1)!=null)
      		{
      			// The id goes through getInt, so the returned text is the integer form of the
      			// stored value.
      			pk = ""+rst.getInt(1);
      		}
      		else
      		{
      			// A miss returns "" and not null, so callers test for an empty string.
      			pk = "";
      		}
      		stmt.close();
      		
      		return pk;
          }
      catch ( SQLException sqlEx )
      {
        String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();		
        errMsg+="\nSQL statement:"+sqlStr;
        myLog.log(LogLevel.INFO,errMsg);
        throw new UserException("sql"+sqlEx.getErrorCode());
      }
      catch ( Exception e )
      {
        myLog.log(LogLevel.WARNING,e.toString());
        throw new UserException("err001",e);
      }
      finally
      {
        if( conn!=null )
        {
          try
          {
            //Close the connection.
            conn.close();
          }
          catch ( Exception e )
          {
            myLog.log(LogLevel.WARNING,"Connection Close Exception!");
          }
        }
  
        // Runs on both success and failure, after the connection has been handed back.
        myLog.log(LogLevel.FINER,"GenCompanyBean newCompanyReg method Finish.");  		
      } 
  }
}
