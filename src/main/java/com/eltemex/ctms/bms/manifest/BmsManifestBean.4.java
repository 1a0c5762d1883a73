package com.eltemex.ctms.bms.manifest;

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
import java.util.Vector;
import java.util.logging.Logger;

public class BmsManifestBean
{
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.manifest") ;

	/**
	 *舱单表头查询
	 */
	public BmsManifestDO getManifest(String pk) throws UserException
	{
		myLog.log(LogLevel.FINER,"BmsManifestBean getManifest method Start...");
		BmsManifestDO d=null;
		Connection conn=null;
		try
		{
			conn=DBBean.getConnection();
			String sqlStr="SELECT * FROM BMS_MANIFEST_HD ";
			sqlStr+="WHERE manifest_no=?";
						
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1,pk);
			ResultSet rst=stmt.executeQuery();			
			if(rst.next())
			{	

				d=new BmsManifestDO();
				d.setManifestNo(rst.getString("manifest_no"));
				d.setManifestType(rst.getString("manifest_type"));
				d.setTradeType(rst.getString("trade_type"));
				d.setVoyageNo(rst.getString("voyage_no"));
				d.setStPortId(rst.getString("st_port_id"));
				d.setArPortId(rst.getString("ar_port_id"));
				d.setLoadingPlace(rst.getString("loading_place"));
				d.setStDate(rst.getTimestamp("st_date"));
				d.setArDate(rst.getTimestamp("ar_date"));
				d.setOnBoardDate(rst.getTimestamp("on_board_date"));
				d.setCompanyId(rst.getString("company_id"));
				if(rst.getString("ship_id")!=null){
					d.setShipId(new java.lang.Integer(rst.getInt("ship_id")));
				}
				d.setShipCiqNo(rst.getString("ship_ciq_no"));
				d.setDQty(new java.lang.Integer(rst.getInt("d_qty")));
				d.setTQty(new java.lang.Integer(rst.getInt("t_qty")));
				
				d.setStatus(rst.getString("status"));
				d.setSubmitUserId(rst.getString("submit_user_id"));
				d.setSubmitDate(rst.getTimestamp("submit_date"));
				d.setConfirmUserId(rst.getString("confirm_user_id"));
				d.setConfirmDate(rst.getTimestamp("confirm_date"));

				d.setExpModiDate(rst.getTimestamp("exp_modi_date"));
				d.setExpModiUserId(rst.getString("exp_modi_date"));
				
				d.setStPortIdSeq(rst.getString("st_port_id_seq"));
			}
			else{
				//提示：没有此舱单数据
				throw new UserException("inf021");
			}
			rst.close();stmt.close();
		}
		catch (SQLException sqlEx)
		{
			String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			if (conn != null)
			{
				try
				{
					conn.close();
					conn = null;
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsManifestBean getManifest method Finish.");
		}
		return d;
	}


	/**
	 *根据舱单号查询船员/人员管理数据
	 */
	public Collection getHRByManifest(String manifestNo) throws UserException
	{
		Vector res = new Vector();
		myLog.log(LogLevel.FINER,"BmsBillLadingBean getBlByManifest method Start...");
		Connection conn = null;
		try
		{
			 conn = DBBean.getConnection();
			 String sqlStr = "SELECT * FROM BMS_MANIFEST_HR_DT ";
			 sqlStr += "WHERE manifest_no="+StringUtil.toSQLchar(manifestNo)+" ";
			 sqlStr += "ORDER BY DUTY ASC, CREW ASC";
			 Statement stmt = conn.createStatement();
			 ResultSet rst=stmt.executeQuery(sqlStr);			
	
			 while(rst.next())
			 {
			   BmsManifestHRDO d=new BmsManifestHRDO();
			   d.setManifestNo(rst.getString("manifest_no"));
			   d.setShipId(rst.getString("ship_id"));
			   d.setCrew(rst.getString("crew"));
			   d.setDuty(rst.getString("duty"));
			   d.setLastModiDate(rst.getTimestamp("last_modi_date"));
			   d.setLastModiUser(rst.getString("last_modi_user"));
					
			   res.addElement(d);
			 }
			 rst.close();
			 stmt.close();
	
			 return res;
		}
		catch (SQLException sqlEx)
		{
			 String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			 errMsg+="\nSQL statement:"+sqlEx.getSQLState();
			 myLog.log(LogLevel.INFO,errMsg);
			 throw new UserException("sql"+sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			 myLog.log(LogLevel.WARNING,e.toString());
			 throw new UserException("err001",e);
		}
		finally
		{
			 if (conn != null)
			 {
				try
				{
				 conn.close();
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			 }
			 myLog.log(LogLevel.FINER,"BmsBillLadingBean getBlByManifest method Finish.");
		}
	}

		
	/**
	 *根据舱单号查询其下的所有集装箱
	 */
	public Collection getManifestCts(String pk) throws UserException
	{
		myLog.log(LogLevel.FINER,"BmsManifestBean getManifestCts method Start...");
		Connection conn=null;
		String sqlStr=null;
		Vector resV = new Vector();
		try
		{
			conn=DBBean.getConnection();
			sqlStr="SELECT container_no,count(container_no)";
			sqlStr+=" FROM BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D ";
			sqlStr+=" WHERE B.bl_no=D.bl_no AND B.manifest_no in (?)";
			sqlStr+=" GROUP BY container_no";
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1,pk);
			ResultSet rst=stmt.executeQuery();			
		
			while(rst.next())
			{	
				String tmp=rst.getString(1);
				tmp+="("+rst.getInt(2)+")";
				resV.addElement(tmp);
			}

			rst.close();
			stmt.close();
			
			return resV;
		}
		catch (SQLException sqlEx)
		{
			String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			if (conn != null)
			{
				try
				{
					conn.close();
					conn = null;
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsManifestBean getManifestCts method Finish.");
		}
	}


	/**
	 * 根据舱单号查询同一船舶自2010-01-01起的舱单
	 */
	public Collection getManifestLstByManifestNo(String pk) throws UserException
	{
		myLog.log(LogLevel.FINER,"BmsManifestBean getManifestCts method Start...");
		Connection conn=null;
		String sqlStr=null;
		Vector resV = new Vector();
		try
		{
			conn=DBBean.getConnection();
			sqlStr="SELECT MANIFEST_NO,AR_DATE,ST_DATE,STATUS,NVL(AR_DATE,ST_DATE) MDATE FROM BMS_MANIFEST_HD WHERE SHIP_ID IN (SELECT SHIP_ID FROM BMS_MANIFEST_HD WHERE MANIFEST_NO=?)";
			sqlStr="SELECT MANIFEST_NO,AR_DATE,ST_DATE,STATUS FROM ("+ sqlStr +") WHERE MDATE>=TO_DATE('2010-01-01','YYYY-MM-DD') ORDER BY MDATE,MANIFEST_NO DESC"; 
	
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1,pk);
			ResultSet rst=stmt.executeQuery();			
		
			while(rst.next())
			{	
				
				BmsManifestDO d=new BmsManifestDO();
				d.setManifestNo(rst.getString("manifest_no"));
				d.setStDate(rst.getTimestamp("st_date"));
				d.setArDate(rst.getTimestamp("ar_date"));
				d.setStatus(rst.getString("status"));
				
				resV.addElement(d);
			}

			rst.close();
			stmt.close();
			
			return resV;
		}
		catch (SQLException sqlEx)
		{
			String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}
		catch (Exception e)
		{
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			if (conn != null)
			{
				try
				{
					conn.close();
					conn = null;
				}
				catch (Exception e)
				{
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsManifestBean getManifestCts method Finish.");
		}
	}

	
	/**
	 * 删除状态为N的舱单；状态为D/S/R的舱单恢复为N状态
	 */
	public void delManifest(String manifestNo) throws UserException
	{
		myLog.log(LogLevel.FINER,"BmsManifestBean delManifest method Start...");
		Connection conn=null;
		try
		{
			conn=DBBean.getConnection();
			conn.setAutoCommit(false);
			String sqlStr="SELECT status FROM BMS_MANIFEST_HD WHERE manifest_no=?";
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1,manifestNo);
			ResultSet rst = stmt.executeQuery();

			if (rst.next())
			{
				String st=rst.getString(1);
				PreparedStatement upd;
				if(st!=null && st.equals("N"))
				{
					sqlStr="UPDATE BMS_BILL_LADING SET manifest_no=null,status='C' WHERE manifest_no=?";
					upd=conn.prepareStatement(sqlStr);
					upd.setString(1,manifestNo);
					upd.executeUpdate();
					upd.close();
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
					sqlStr="DELETE BMS_MANIFEST_HD WHERE manifest_no=?";
					upd=conn.prepareStatement(sqlStr);
					upd.setString(1,manifestNo);
					upd.executeUpdate();
					upd.close();
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
					conn.commit();
				}
				else if(st.equals("D") || st.equals("S") || st.equals("R"))
				{
					//将提单状态置为C
					sqlStr="UPDATE BMS_BILL_LADING SET status='C' WHERE manifest_no=?";
					upd=conn.prepareStatement(sqlStr);
					upd.setString(1,manifestNo);
					upd.executeUpdate();
					upd.close();
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
					sqlStr="UPDATE BMS_MANIFEST_HD SET status='N' WHERE manifest_no=?";
					upd=conn.prepareStatement(sqlStr);
					upd.setString(1,manifestNo);
					upd.executeUpdate();
					upd.close();
					myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
					conn.commit();
				}
				else
				{
					//提示：舱单当前状态不可删除
					throw new UserException("inf020");
				}
			}
			else
			{
				//提示：没有此舱单数据
				throw new UserException("inf021");
			}
			stmt.close();
		}
		catch(UserException ue){
			throw ue;
		}
		catch (SQLException sqlEx){
			try{ 
				conn.rollback(); 
			}
			catch (Exception e)
			{ 
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!"); 
			}
			
			String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}
		catch (Exception e){
			try{ conn.rollback(); }
			catch (Exception ex){ myLog.log(LogLevel.WARNING,"Connection Rollback Exception!"); }

			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally
		{
			if (conn != null){
				try
				{
					conn.setAutoCommit(true);
					conn.close();
				}
				catch (Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsManifestBean delManifest method Finish.");
		}
	}

	/**
	 *删除船员人员管理信息
	 */	
	public void delManifestHR(String manifestNo, String crew) throws UserException
	{
		myLog.log(LogLevel.FINER,"BmsManifestBean delManifestHR method Start...");
		Connection conn=null;
		try
		{
			conn=DBBean.getConnection();
			conn.setAutoCommit(false);
			String sqlStr;
			sqlStr="DELETE BMS_MANIFEST_HR_DT WHERE manifest_no=? and crew=?"; 
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1,manifestNo);
			stmt.setString(2,crew);
			stmt.executeUpdate();
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			conn.commit();
			stmt.close();
		}
		catch (SQLException sqlEx){
			try{ 
				conn.rollback(); 
			}
			catch (Exception e)
			{ 
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!"); 
			}
			
			String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}
		catch (Exception e){
			try{ conn.rollback(); }
			catch (Exception ex){ myLog.log(LogLevel.WARNING,"Connection Rollback Exception!"); }

			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally{
			if (conn != null){
				try{
					 conn.setAutoCommit(true);
					 conn.close();
				}
				catch (Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsManifestBean delManifest method Finish.");
		}
	}
	
	/**
	 * 保存船员人员管理信息
	 * @param manifestNo
	 * @param ship_id
	 * @param crew
	 * @param duty
	 * @param user_id
	 * @throws UserException
	 */
	public void saveManifestHR(String manifestNo, String ship_id, String[] crew, String[] duty, String user_id) throws UserException
	{
		myLog.log(LogLevel.FINER,"BmsManifestBean saveManifestHR method Start...");
		Connection conn=null;
		try
		{
			conn=DBBean.getConnection();
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();
			String sqlStr="";
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));

			for (int i = 0; crew!=null && i < crew.length; i++)
			{
				if( crew[i]!=null && !crew[i].equalsIgnoreCase("") )
				{
					sqlStr = "DELETE BMS_MANIFEST_HR_DT WHERE MANIFEST_NO=? AND CREW=?";
					PreparedStatement del = conn.prepareStatement(sqlStr);
					del.setString(1,manifestNo);
					del.setString(2,crew[i]);
					del.executeUpdate();
					del.close();
					sqlStr ="INSERT INTO BMS_MANIFEST_HR_DT(manifest_no,ship_id,crew,duty,last_modi_user,last_modi_date) values(";
					sqlStr+=StringUtil.toSQLchar(manifestNo)+",";
					sqlStr+=StringUtil.toSQLchar(ship_id)+",";
					sqlStr+=StringUtil.toSQLchar(crew[i])+",";
					sqlStr+=StringUtil.toSQLchar(duty[i])+",";
					sqlStr+=StringUtil.toSQLchar(user_id)+",SYSDATE)";
					stmt.executeUpdate(sqlStr);
				}
			}
			
			conn.commit();
			stmt.close();
		}
		catch (SQLException sqlEx){
			try{ 
				conn.rollback(); 
			}
			catch (Exception e)
			{ 
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!"); 
			}
			
			String errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlEx.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}
		catch (Exception e){
			try{ conn.rollback(); }
			catch (Exception ex){ myLog.log(LogLevel.WARNING,"Connection Rollback Exception!"); }

			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally{
			if (conn != null){
				try{
					 conn.setAutoCommit(true);
					 conn.close();
				}
				catch (Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,"BmsManifestBean saveManifestHR method Finish.");
		}
	}
	
}
