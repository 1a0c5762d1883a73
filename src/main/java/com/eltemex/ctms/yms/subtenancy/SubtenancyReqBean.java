/*
 * Stores, confirms, deletes, loads and lists container subtenancy requests, each a header row in
 * YMS_SUBTENANCY_REQ plus container rows in YMS_SUBTENANCY_CONTAINER_DT. Each public method takes
 * its own connection from DBBean and closes it in finally. The writing methods turn auto-commit
 * off so that all their statements commit or roll back together. saveReq creates or edits a
 * request in status 'D', and confirmReq moves its containers in GEN_CONTAINER to the receiving
 * company and sets status 'F'; deleteReq removes only requests not yet 'F'. Every failure reaches
 * the caller as a UserException with a message key, and SQL text and error details go only to the
 * log.
 */
package com.eltemex.ctms.yms.subtenancy;

import com.eltemex.ctms.gen.codeseq.GenCodeSeqBean;
import com.eltemex.ctms.gen.company.GenCompanyDO;
import com.eltemex.ctms.gen.container.GenContainerDO;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.DateUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

public class SubtenancyReqBean {
	/**
	 * One logger shared by all methods for trace, SQL-audit and error messages.
	 */
	private Logger myLog=MyLogger.getLogger("com.eltemex.ctms.yms.subtenancy");
	/**
	 * 转义SQL字符串常量中的单引号
	 * @param s
	 * @return
	 */
	private static String sqlEscape(String s){
		// Doubles each single quote so the value can sit inside a '...' SQL literal, e.g. O'NEIL
		// becomes O''NEIL; null comes back as null.
		return s==null?null:s.replace("'","''");
	}
	/**
	 * 保存转租申请
	 * @param d
	 * @throws UserException
	 */
	public String saveReq(SubtenancyReqDO d)throws UserException{
		myLog.log(LogLevel.FINER,"SubtenancyReqBean saveReq method Start...");
		Connection conn=null;
		String sqlStr=null;
		try{
			conn = DBBean.getConnection();
			// Auto-commit is off so the header write, the detail delete and the detail inserts
			// commit together at the end or roll back together.
			conn.setAutoCommit(false);
			Statement stmt=conn.createStatement();
			String prx=null;
			// A null request number means a new request; otherwise the existing one is
			// overwritten.
			if(d.getReqNo()==null){
				prx="DI";
				prx=prx+DateUtil.getNowStr("yyMMdd");
				// The new number starts with "DI" plus today's yyMMdd and is completed by
				// GenCodeSeqBean on this same connection; it is what the method returns.
				prx=GenCodeSeqBean.getPK(prx,3,conn,myLog);
				sqlStr="INSERT INTO YMS_SUBTENANCY_REQ(req_no,from_company,to_company,";
				sqlStr+="subtenancy_date,pay_contract,req_date,req_user_id,remarks,status)";
				sqlStr+=" VALUES("+StringUtil.toSQLchar(prx)+",?,?,";
				sqlStr+=StringUtil.toSQLdate(d.getSubtenancyDate())+",";
				sqlStr+=StringUtil.toSQLchar(d.getPayContract())+",";
				sqlStr+="SYSDATE,";
				sqlStr+=StringUtil.toSQLchar(d.getReqUserId())+",";
				// New requests start in status 'D', with req_date taken from the database clock.
				sqlStr+=StringUtil.toSQLchar(d.getRemarks())+",'D')";
				//保存
				PreparedStatement ps=conn.prepareStatement(sqlStr);
				ps.setString(1,d.getFromCompany());
				ps.setString(2,d.getToCompany());
				ps.executeUpdate();
				ps.close();
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
				"BY "+d.getReqUserId()+" \n"+sqlStr));
			}else{
				// Editing keeps the number, status, requester and request date; only the
				// companies, date, payment contract and remarks change.
				prx=d.getReqNo();
				//修改保存转租申请
				sqlStr="UPDATE YMS_SUBTENANCY_REQ SET from_company=?,to_company=?,subtenancy_date=";
				sqlStr+=StringUtil.toSQLdate(d.getSubtenancyDate())+",pay_contract=";
				sqlStr+=StringUtil.toSQLchar(d.getPayContract())+",remarks=";
				sqlStr+=StringUtil.toSQLchar(d.getRemarks());
				sqlStr+=" WHERE req_no="+StringUtil.toSQLchar(prx);
				PreparedStatement ps=conn.prepareStatement(sqlStr);
				ps.setString(1,d.getFromCompany());
				ps.setString(2,d.getToCompany());
				ps.executeUpdate();
				ps.close();
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
				"BY "+d.getReqUserId()+" \n"+sqlStr));
			}
			
			//删除原明细单中的柜信息
			sqlStr="DELETE YMS_SUBTENANCY_CONTAINER_DT WHERE req_no="+StringUtil.toSQLchar(prx);
			// Details are replaced, not merged: all old container rows go, then ctList is inserted
			// whole, so an empty ctList leaves the request with no containers.
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
					"BY "+d.getReqUserId()+" \n"+sqlStr));
			//存放明细单中的柜信息
			Iterator its=d.ctList.iterator();
			while(its.hasNext()){
				GenContainerDO dt=(GenContainerDO)its.next();
				sqlStr="INSERT INTO YMS_SUBTENANCY_CONTAINER_DT (req_no,container_no)";
				sqlStr+=" VALUES("+StringUtil.toSQLchar(prx)+",'";
				sqlStr+=sqlEscape(dt.getContainerNo())+"')";
				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
						"BY "+d.getReqUserId()+" \n"+sqlStr));
			}
			conn.commit();
			stmt.close();
			return prx;
		}catch(SQLException sqlEx){
			// A failed rollback only logs a warning; this also covers a failed getConnection,
			// where conn is still null.
			try{conn.rollback();}catch(Exception e){myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");}
			String  errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			// The caller gets only the key "sql" plus the vendor error code; the message and
			// statement are in the log entry above.
			throw new UserException("sql"+sqlEx.getErrorCode());
		}catch(Exception e){
			try{conn.rollback();}catch(Exception ex){myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");}
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		} finally{
		    if(conn!=null){
		    	try{
				    // Auto-commit is switched back on before close so the connection is not left
				    // in manual-commit mode.
				    conn.setAutoCommit(true);
					conn.close();
		    	}catch(Exception cse){
		    		myLog.log(LogLevel.WARNING,"Connection Close Exception!");
		    	}
			}
			myLog.log(LogLevel.FINER,"SubtenancyReqBean saveReq method Finish.");
	    }
	}
	/**
	 * 确认转租申请，将明细中的柜转到承租公司
	 * @param d
	 * @throws UserException
	 */
	public void confirmReq(SubtenancyReqDO d)throws UserException{
		myLog.log(LogLevel.FINER,"SubtenancyReqBean confirmReq method Start...");
		Connection conn=null;
		String sqlStr=null;
		try{
			conn = DBBean.getConnection();
			// The ownership check, the ownership update and the status change form one
			// transaction.
			conn.setAutoCommit(false);
			Statement stmt=conn.createStatement();
			Iterator its=d.ctList.iterator();
			String cts="";
			// Builds a quoted IN list; for containers A and B the loop gives A','B',' and the next
			// step cuts the last two characters and adds a leading quote, giving 'A','B'.
			while(its.hasNext()){
				GenContainerDO dt=(GenContainerDO)its.next();
				cts+=sqlEscape(dt.getContainerNo())+"','";
			}
			// With an empty ctList the check and transfer are skipped and only the status is set
			// to 'F'.
			if(cts.length()>0){
				cts="'"+cts.substring(0,cts.length()-2);
				sqlStr="SELECT count(1) FROM gen_container WHERE company_id not like '";
				// The last character of the from-company id is dropped and the rest is used as a
				// prefix, e.g. ABC1 matches any company_id starting with ABC; an empty id throws
				// here and ends as err001.
				sqlStr+=sqlEscape(d.getFromCompany().substring(0,d.getFromCompany().length()-1));
				sqlStr+="%' AND container_no in ("+cts+")";
				ResultSet rst=stmt.executeQuery(sqlStr);
				rst.next();
				// If even one listed container belongs to a company outside that prefix, err045 is
				// raised before anything is changed.
				if(rst.getInt(1)!=0){
					throw new UserException("err045");
				}
				// Every listed container is reassigned to the receiving company.
				sqlStr="UPDATE GEN_CONTAINER SET company_id=?";
				sqlStr+=" WHERE container_no in ("+cts+")";
				PreparedStatement ps=conn.prepareStatement(sqlStr);
				ps.setString(1,d.getToCompany());
				ps.executeUpdate();
				ps.close();
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
						"BY "+d.getConfirmUserId()+" \n"+sqlStr));
			}
			
			//保存
			sqlStr="UPDATE YMS_SUBTENANCY_REQ SET status='F',confirm_user_id=";
			sqlStr+=StringUtil.toSQLchar(d.getConfirmUserId());
			sqlStr+=",confirm_date=SYSDATE";
			sqlStr+=" WHERE req_no='"+sqlEscape(d.getReqNo())+"'";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,
					"BY "+d.getConfirmUserId()+" \n"+sqlStr));
			
			conn.commit();
			stmt.close();
		}catch(UserException uex){
			try{conn.rollback();}catch(Exception e){myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");}
			throw uex;
		}catch(SQLException sqlEx){
			try{conn.rollback();}catch(Exception e){myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");}
			String  errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}catch(Exception e){
			try{conn.rollback();}catch(Exception ex){myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");}
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		} finally{
		    if(conn!=null){
		    	try{
				    conn.setAutoCommit(true);
					conn.close();
		    	}catch(Exception cse){
		    		myLog.log(LogLevel.WARNING,"Connection Close Exception!");
		    	}
			}
			myLog.log(LogLevel.FINER,"SubtenancyReqBean confirmReq method Finish.");
	    }
	}
	/**
	 * 删除未确认的转租申请
	 * @param reqNo
	 * @param fromCompany 转出公司编号前缀,为null时不限
	 * @throws UserException
	 */
	public void deleteReq(String[] reqNo,String fromCompany)throws UserException{
		myLog.log(LogLevel.FINER,"SubtenancyReqBean deleteReq method Start...");
		Connection conn=null;
		String sqlStr=null;
		try{
			conn = DBBean.getConnection();
			conn.setAutoCommit(false);
			// A null array fails with err003 before any statement runs.
			if(reqNo==null) throw new UserException("err003");
			// Requests in status 'F' never match, so confirmed requests survive; the statement is
			// prepared once and re-bound for each number.
			sqlStr="DELETE YMS_SUBTENANCY_REQ WHERE status!='F' AND req_no=?";
			if(fromCompany!=null) sqlStr+=" AND from_company like ?";
			PreparedStatement stmt=conn.prepareStatement(sqlStr);
			for(int i=0;i<reqNo.length;i++){
				//删除
				stmt.setString(1,reqNo[i]);
				// The from-company value is a prefix, e.g. ABC matches ABC1 and ABC2.
				if(fromCompany!=null) stmt.setString(2,fromCompany+"%");
				// A number that matches no deletable row deletes nothing and raises no error.
				stmt.executeUpdate();
				myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
			}
			stmt.close();
			conn.commit();
		}catch(UserException ude){
			// Nothing was written yet, so err003 is passed on without a rollback.
			throw ude;
		}catch(SQLException sqlEx){
			try{conn.rollback();}catch(Exception e){myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");}
			String  errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}catch(Exception e){
			try{conn.rollback();}catch(Exception ex){myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");}
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		} finally{
		    if(conn!=null){
		    	try{
				    conn.setAutoCommit(true);
					conn.close();
		    	}catch(Exception cse){
		    		myLog.log(LogLevel.WARNING,"Connection Close Exception!");
		    	}
			}
			myLog.log(LogLevel.FINER,"SubtenancyReqBean deleteReq method Finish.");
	    }
	}
	/**
	 * 打开转租申请单
	 * @param reqNo
	 * @return
	 * @throws UserException
	 */
	public SubtenancyReqDO openReq(String  reqNo)throws UserException{
		myLog.log(LogLevel.FINER,"SubtenancyReqBean openReq method Start...");
		Connection conn=null;
		String sqlStr=null;
		try{
			conn = DBBean.getConnection();
			Statement stmt=conn.createStatement();
			// A null number fails with err003; there is no write, so auto-commit is left as it is.
			if(reqNo==null) throw new UserException("err003");
			sqlStr="SELECT * FROM YMS_SUBTENANCY_REQ WHERE req_no='"+sqlEscape(reqNo)+"'";
			ResultSet rst=stmt.executeQuery(sqlStr);
			SubtenancyReqDO d=new SubtenancyReqDO();
			if(rst.next()){
				d.setReqNo(reqNo);
				d.setFromCompany(rst.getString("from_company"));
				d.setToCompany(rst.getString("to_company"));
				d.setSubtenancyDate(rst.getTimestamp("subtenancy_date"));
				d.setPayContract(rst.getString("pay_contract"));
				d.setRemarks(rst.getString("remarks"));
				d.setStatus(rst.getString("status"));
				d.setReqUserId(rst.getString("req_user_id"));
				d.setReqDate(rst.getTimestamp("req_date"));
				d.setConfirmUserId(rst.getString("confirm_user_id"));
				d.setConfirmDate(rst.getTimestamp("confirm_date"));
			}else{
				// An unknown request number fails with inf021.
				throw new UserException("inf021");
			}
			
			//获取过户公司信息
			sqlStr="SELECT * FROM GEN_COMPANY WHERE company_id=?";
			PreparedStatement fps=conn.prepareStatement(sqlStr);
			fps.setString(1,d.getFromCompany());
			rst=fps.executeQuery();
			// If the company row is missing, fCompany is not filled; the same holds for tCompany
			// below.
			if(rst.next()){
				d.fCompany=new GenCompanyDO();
				d.fCompany.setCompanyId(d.getFromCompany());
				d.fCompany.setShotName(rst.getString("shot_name"));
				d.fCompany.setChnName(rst.getString("chn_name"));
				d.fCompany.setAddress(rst.getString("address"));
				d.fCompany.setContact(rst.getString("contact"));
				d.fCompany.setPhoneNo(rst.getString("phone_no"));
			}
			fps.close();
			//承租公司信息
			sqlStr="SELECT * FROM GEN_COMPANY WHERE company_id=?";
			PreparedStatement tps=conn.prepareStatement(sqlStr);
			tps.setString(1,d.getToCompany());
			rst=tps.executeQuery();
			if(rst.next()){
				d.tCompany=new GenCompanyDO();
				d.tCompany.setCompanyId(d.getToCompany());
				d.tCompany.setShotName(rst.getString("shot_name"));
				d.tCompany.setChnName(rst.getString("chn_name"));
				d.tCompany.setAddress(rst.getString("address"));
				d.tCompany.setContact(rst.getString("contact"));
				d.tCompany.setPhoneNo(rst.getString("phone_no"));
			}
			tps.close();
			//打开柜信息
			sqlStr="SELECT C.* FROM YMS_SUBTENANCY_CONTAINER_DT D,GEN_CONTAINER C ";
			sqlStr+="WHERE D.container_no=C.container_no AND D.req_no='"+sqlEscape(reqNo)+"'";
			rst=stmt.executeQuery(sqlStr);
			while(rst.next()){
				GenContainerDO dt=new GenContainerDO();
				dt.setContainerNo(rst.getString("container_no"));
				dt.setCompanyId(rst.getString("company_id"));
				dt.setCtSize(rst.getString("ct_size"));
				dt.setCtType(rst.getString("ct_type"));
				d.addCt(dt);
			}
			stmt.close();
			return d;
		}catch(UserException ude){
			throw ude;
		}catch(SQLException sqlEx){
			String  errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		} finally{
		    if(conn!=null){
		    	try{
					conn.close();
		    	}catch(Exception cse){
		    		myLog.log(LogLevel.WARNING,"Connection Close Exception!");
		    	}
			}
			myLog.log(LogLevel.FINER,"SubtenancyReqBean openReq method Finish.");
	    }
	}
	/**
	 * 查询转租申请单，最后一个元素为总页数
	 * @param hs
	 * @return
	 * @throws UserException
	 */
	public Vector queryReq(Hashtable hs)throws UserException{
		myLog.log(LogLevel.FINER,"SubtenancyReqBean queryReq method Start...");
		Connection conn=null;
		String sqlStr=null;
		try{
			conn = DBBean.getConnection();
			Statement stmt=conn.createStatement();
			Vector resV=new Vector();
			// The inner joins drop any request whose from or to company has no GEN_COMPANY row,
			// and the result rows carry the companies' short names.
			sqlStr="SELECT R.*,F.shot_name as fcompany,T.shot_name as tcompany";
			sqlStr+=" FROM YMS_SUBTENANCY_REQ R,GEN_COMPANY F,GEN_COMPANY T";
			sqlStr+=" WHERE R.from_company=F.company_id AND R.to_company=T.company_id";
			String tmpStr=null;
			Integer page=null;
			if(hs!=null){
				// The filter keys, all optional, are page, status, from_company, to_company,
				// req_no, dateFrm, dateTo, req_user_id and container_no.
				page=(Integer)hs.get("page");
				tmpStr=(String)hs.get("status");
				if(tmpStr!=null){//初始为D申请
					sqlStr+=" AND R.status='"+sqlEscape(tmpStr)+"'";
				}
				//从过户公司id
				tmpStr=(String)hs.get("from_company");
				if(tmpStr!=null){//过户公司
					sqlStr+=" AND R.from_company like '"+sqlEscape(tmpStr)+"%'";
				}
				//承租公司id
				tmpStr=(String)hs.get("to_company");
				if(tmpStr!=null){//承租公司
					sqlStr+=" AND R.to_company like '"+sqlEscape(tmpStr)+"%'";
				}
				//申请ID
				tmpStr=(String)hs.get("req_no");
				if(tmpStr!=null){//申请ID
					// The request number and container number filters match any substring, while
					// the company filters match prefixes.
					sqlStr+=" AND R.req_no like '%"+sqlEscape(tmpStr)+"%'";
				}
				//转租日期起
				tmpStr=(String)hs.get("dateFrm");
				if(tmpStr!=null&&!tmpStr.equals("")){
					// Dates must be yyyy-MM-dd and both bounds are inclusive; since sqlStr is
					// never empty here, " AND " is always added.
					sqlStr+=(sqlStr.equals("") ? "" :" AND ")+"SUBTENANCY_DATE >= TO_DATE('"+sqlEscape(tmpStr)+"','"+"YYYY-MM-DD"+"')";
				}
				//转租日期止
				tmpStr=(String)hs.get("dateTo");
				if(tmpStr!=null&&!tmpStr.equals("")){
					sqlStr+=(sqlStr.equals("") ? "" :" AND ")+"SUBTENANCY_DATE <= TO_DATE('"+sqlEscape(tmpStr)+"','"+"YYYY-MM-DD"+"')";
				}
				//用户id
				tmpStr=(String)hs.get("req_user_id");
				if(tmpStr!=null){//用户id
					sqlStr+=" AND R.req_user_id='"+sqlEscape(tmpStr)+"'";
				}
				//集装箱号
				tmpStr=(String)hs.get("container_no");
				if(tmpStr!=null){//集装箱号
					// Keeps requests that hold at least one container whose number contains the
					// given text.
					sqlStr+=" AND R.req_no in (SELECT req_no FROM YMS_SUBTENANCY_CONTAINER_DT WHERE container_no like '%"+sqlEscape(tmpStr)+"%')";
				}
			
			}
			sqlStr+=" order by req_no desc";
			ResultSet rst=stmt.executeQuery(sqlStr);
			int p=0;
			// A missing, zero or negative page selects the unpaged mode.
			if(page!=null&&page.intValue()>0) p=page.intValue();
			int i=0;	
			if(p==0){//如果使用默认的分页方式
				// Unpaged mode returns at most the first 5000 rows.
				while(i<5000 &&rst.next()){
					SubtenancyReqDO d=new  SubtenancyReqDO();
					d.setReqNo(rst.getString("req_no"));
					// Here fromCompany and toCompany hold short names, not the company ids that
					// openReq puts there.
					d.setFromCompany(rst.getString("fcompany"));
					d.setToCompany(rst.getString("tcompany"));
					d.setSubtenancyDate(rst.getTimestamp("subtenancy_date"));
					d.setPayContract(rst.getString("pay_contract"));
					d.setRemarks(rst.getString("remarks"));
					d.setStatus(rst.getString("status"));
					d.setReqUserId(rst.getString("req_user_id"));
					d.setReqDate(rst.getTimestamp("req_date"));
					d.setConfirmUserId(rst.getString("confirm_user_id"));
					d.setConfirmDate(rst.getTimestamp("confirm_date"));
					resV.add(d);
					i++;
				}	
			}else{//使用自定义的分页方式
				// Pages hold 15 rows; page 3 skips rows 1–30 and returns rows 31–45.
				int pg=(p-1)*15;
				while(i<pg && rst.next()){
					i++;
				}
				while(i<pg+15 &&rst.next()){
					SubtenancyReqDO d=new  SubtenancyReqDO();
					d.setReqNo(rst.getString("req_no"));
					d.setFromCompany(rst.getString("fcompany"));
					d.setToCompany(rst.getString("tcompany"));
					d.setSubtenancyDate(rst.getTimestamp("subtenancy_date"));
					d.setPayContract(rst.getString("pay_contract"));
					d.setRemarks(rst.getString("remarks"));
					d.setStatus(rst.getString("status"));
					d.setReqUserId(rst.getString("req_user_id"));
					d.setReqDate(rst.getTimestamp("req_date"));
					d.setConfirmUserId(rst.getString("confirm_user_id"));
					d.setConfirmDate(rst.getTimestamp("confirm_date"));
					resV.add(d);
					i++;
				}
			}	
			while(rst.next()) i++;
			// Rounds up to whole pages, e.g. 31 rows give 31/15 = 2 with a remainder, so 3 pages.
			if(i%15==0){
				p=i/15;
			}else{
				p=i/15 + 1;
			}
			// The page count is the last element, after the request objects.
			resV.addElement(new Integer(p));
			stmt.close();
			return resV;
		}catch(SQLException sqlEx){
			String  errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}finally {
		    if(conn!=null){
		    	try{
					conn.close();
		    	}catch(Exception cse){
		    		myLog.log(LogLevel.WARNING,"Connection Close Exception!");	
		    	}
			}
			myLog.log(LogLevel.FINER,"SubtenancyReqBean queryReq method Finish.");
	    }
		
	}
	/**
	 * 检测集装箱在没有走或走单状态下原申请单是否存在
	 * @param reqNo
	 * @param ctNo 
	 * @return
	 * @throws UserException
	 */
	public int checkCtSubtenancy(String reqNo,String ctNo)throws UserException{
		int r=0;
		// Counts requests that list this container with a subtenancy date after the request time
		// of the gate operation recorded in history, for history rows that have no exit operation.
		String sql="select count(1) from YMS_SUBTENANCY_CONTAINER_DT d,YMS_SUBTENANCY_REQ r,YMS_CONTAINER_HISTORY h,YMS_OPERATE_REQ o where h.ex_opa_no is null and o.req_no = h.in_opa_no and d.container_no=h.container_no and r.req_no = d.req_no and o.req_time < r.subtenancy_date and d.container_no='"+sqlEscape(ctNo)+"'";
		// When a request number is given, that request is left out, so editing a request does not
		// count itself.
		if(reqNo!=null&&!reqNo.equals("")){
			sql+="and r.req_no != '"+sqlEscape(reqNo)+"'";
		}
		Connection conn=null;
		try{
			conn = DBBean.getConnection();
			Statement stmt=conn.createStatement();
			ResultSet rst=stmt.executeQuery(sql);
			// Stays 0 if the query returns no row.
			if(rst.next()) r=rst.getInt(1);
		}catch(SQLException sqlEx){
			String  errMsg=sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg+="\nSQL statement:"+sql;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}finally {
		    if(conn!=null){
		    	try{
					conn.close();
		    	}catch(Exception cse){
		    		myLog.log(LogLevel.WARNING,"Connection Close Exception!");	
		    	}
			}
			myLog.log(LogLevel.FINER,"SubtenancyReqBean checkCtSubtenancy method Finish.");
	    }
		return r;
		
	}
}
