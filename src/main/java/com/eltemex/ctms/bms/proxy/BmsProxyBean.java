/*
 * Stores and processes proxy-operation requests: a header row in BMS_PROXY_REQ and, for request
 * types other than "B", container detail rows in BMS_PROXY_CONTAINER_DT. Requests can be created,
 * edited, confirmed, given actual quantities, deleted, searched page by page and read back singly
 * with their containers. Type "B" keeps goods description, request type and quantity on the
 * header; any other type, null included, keeps them on each container row instead, and every
 * method that branches on the type follows this split. doSubmit turns a request into a
 * YMS_OPERATE_REQ with one line per container found in the yard, and deleteRecord refuses to
 * delete a request that such an operation request points to. Most methods take their own
 * connection from DBBean and close it in finally. SQL errors become UserException "sql" plus the
 * vendor error code, and other exceptions become "err001".
 */
package com.eltemex.ctms.bms.proxy;

import com.eltemex.ctms.gen.codeseq.GenCodeSeqBean;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.ctms.util.SysArg;
import com.eltemex.ctms.yms.opa.OperateReqBean;
import com.eltemex.util.DateUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTranscation;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import org.hanyu.ctms.fms.FareComputer;

/**
 * 功能：代操作逻辑类
 *
 */
public class BmsProxyBean{

	/**
	 * Shared by every method for start/finish tracing and for logging each executed statement at
	 * WRITESQL level.
	 */
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.proxy");

	/**
	 * 功能：代操作申请
	 * @param dao BmsProxyReqDO
	 * @return String
	 * @throws UserException
	 */
	public String insertNew(BmsProxyReqDO dao) throws UserException {
		myLog.log(LogLevel.FINER,"BmsProxyBean insertNew method Start...");
        Connection conn = null;
        String pk = null;

        // Both values are read once and decide which optional columns go into the INSERT; the
        // column list and the VALUES list below must add the same optional columns in the same
        // order, or the statement fails.
        String proxyType = dao.getProxyType();
        String ioType = dao.getIoType();

	    try{
	        conn = DBBean.getConnection();
			// Auto-commit is turned off so the header row and all its container rows are committed
			// together or rolled back together; finally turns it back on before closing.
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();

			// The key prefix is "PR" followed by today's date as yyMMdd. The prefix, a width of 4,
			// the open connection and the logger are passed to GenCodeSeqBean.getPK, and its
			// result is the REQ_NO that this method returns.
			pk = "PR"+ DateUtil.getNowStr("yyMMdd");
            //生成PK值
            pk = GenCodeSeqBean.getPK(pk,4,conn,myLog);

			String sqlStr = "INSERT INTO BMS_PROXY_REQ(";
			sqlStr += "REQ_NO, ";
			sqlStr += "OPA_DATE, ";
			sqlStr += "BL_NO, ";
			sqlStr += "REMARKS, ";
			sqlStr += "STATUS, ";
			sqlStr += "CONSIGNER, ";
			sqlStr += "CONTACT, ";
			sqlStr += "PHONE_NO,";
			sqlStr += "SHIPPER_ID, ";
			sqlStr += "PROXY_TYPE, ";

			// Only type "B" stores goods description, request type and quantity on the header row;
			// the VALUES part below mirrors this test.
			if(proxyType !=null && proxyType.equals("B")){
			    sqlStr += "GOODS_DESC, ";
			    sqlStr += "REQ_TYPE, ";
			    sqlStr += "OPA_QTY, ";
			}

			// IO_TYPE is named in the column list only when a value was supplied; when it is null
			// the column is left out of the INSERT altogether.
			if(ioType !=null){
			    sqlStr += "IO_TYPE, ";
			}

			sqlStr += "REQ_USER_ID, ";
			sqlStr += "REQ_DATE";
			sqlStr += ") VALUES(";
			// Values are appended in exactly the order of the column list built above, including
			// the two optional groups.
			sqlStr += StringUtil.toSQLchar(pk) + ", ";
			sqlStr += StringUtil.toSQLdate(dao.getOpaDate()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getBlNo()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getRemarks()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getStatus()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getConsigner()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getContact()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getPhoneNo()) + ", ";
			sqlStr += StringUtil.toInteger(dao.getShipper()) + ", ";
			sqlStr += StringUtil.toSQLchar(dao.getProxyType()) + ", ";

			if(proxyType !=null && proxyType.equals("B")){
			    sqlStr += StringUtil.toSQLchar(dao.getGoodsDesc()) + ", ";
			    sqlStr += StringUtil.toSQLchar(dao.getReqType()) + ", ";
			    sqlStr += StringUtil.toFloat(dao.getOpaQty()) + ", ";
			}

			if(ioType !=null){
				sqlStr += StringUtil.toSQLchar(dao.getIoType()) + ", ";
			}

			sqlStr += StringUtil.toSQLchar(dao.getReqUserId()) + ", ";
			// REQ_DATE takes the database clock rather than a value from the caller.
			sqlStr += "SYSDATE";
			sqlStr += ")";

			stmt.executeUpdate(sqlStr);

			myLog.log(LogLevel.WRITESQL,sqlStr);

			// Container rows are written only for non-"B" types, and a null type counts as
			// non-"B". A null or empty vector writes the header alone.
			if(proxyType == null || (proxyType !=null && !proxyType.equals("B"))){
	            Vector v = dao.getProxyCtDtDOV();
				if(v!=null && v.size() > 0){
	                Iterator it = v.iterator();
	                while(it.hasNext()){
						BmsProxyCtDtDO dtDao = (BmsProxyCtDtDO)it.next();

						sqlStr = "INSERT INTO BMS_PROXY_CONTAINER_DT(";
						sqlStr += "REQ_NO, ";
						sqlStr += "SEQ, ";
						sqlStr += "CONTAINER_NO, ";
						sqlStr += "GOODS_DESC, ";
						sqlStr += "REQ_QTY, ";
						sqlStr += "REQ_TYPE, ";
						sqlStr += "C_FARE, ";
						sqlStr += "OPA_UNIT";
						sqlStr += ") VALUES(";
						sqlStr += StringUtil.toSQLchar(pk) + ", ";
						// SEQ is taken from each detail object as given and is not numbered here,
						// so the caller decides the sequence values within a request.
						sqlStr += StringUtil.toInteger(dtDao.getSeq()) + ", ";
						sqlStr += StringUtil.toSQLchar(dtDao.getContainerNo()) + ", ";
						sqlStr += StringUtil.toSQLchar(dtDao.getGoodsDesc()) + ", ";
						sqlStr += StringUtil.toFloat(dtDao.getReqQty()) + ", ";
						sqlStr += StringUtil.toSQLchar(dtDao.getReqType()) + ", ";
						sqlStr += StringUtil.toSQLchar(dtDao.getC_fare()) + ", ";
						sqlStr += StringUtil.toSQLchar(dtDao.getOpaUnit());
						sqlStr += ")";

						stmt.executeUpdate(sqlStr);
						myLog.log(LogLevel.WRITESQL,sqlStr);
	                }
	            }
			}

			// The commit covers the header insert and every detail insert made through this one
			// Statement.
			conn.commit();
			stmt.close();

			myLog.log(LogLevel.FINER,"BmsProxyBean insertNew method Finish.");

			return pk;
		}
		catch(SQLException sqle){
			try{
				conn.rollback();
			}catch(Exception e){
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			// The caller receives only a code, for example vendor error 1 becomes "sql1"; message
			// and SQLState go to the log.
			throw new UserException("sql" + sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}finally{
			// Auto-commit is restored before close so the connection is handed back in its default
			// mode.
			if( conn != null ){
				try{
		            conn.setAutoCommit(true);
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
		}
	}

	/**
	 * 功能：更新代操作申请
	 * @param dao BmsProxyReqDO
	 * @throws UserException
	 */
	public void updateRecord(BmsProxyReqDO dao) throws UserException{
		myLog.log(LogLevel.FINER,"BmsProxyBean updateRecord method Start...");
		Connection conn = null;

        String proxyType = dao.getProxyType();
	    try{
	        conn = DBBean.getConnection();
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();

			// The header is rewritten from the DO on every call; STATUS, PROXY_TYPE, IO_TYPE and
			// REQ_USER_ID are not part of this UPDATE and keep their stored values.
			String sqlStr = "UPDATE BMS_PROXY_REQ SET ";
			sqlStr += "OPA_DATE = " + StringUtil.toSQLdate(dao.getOpaDate()) + ", ";
			sqlStr += "BL_NO = " + StringUtil.toSQLchar(dao.getBlNo()) + ", ";
			sqlStr += "SHIPPER_ID = " + StringUtil.toInteger(dao.getShipper()) + ", ";
			sqlStr += "REMARKS = " + StringUtil.toSQLchar(dao.getRemarks()) + ", ";

			// The "B"-only columns are set only for that type, matching what insertNew stored.
			if(proxyType !=null && proxyType.equals("B")){
			    sqlStr += "GOODS_DESC = " + StringUtil.toSQLchar(dao.getGoodsDesc()) + ", ";
			    sqlStr += "REQ_TYPE = " + StringUtil.toSQLchar(dao.getReqType()) + ", ";
			    sqlStr += "OPA_QTY = " + StringUtil.toFloat(dao.getOpaQty()) + ", ";
			}


			sqlStr += "CONSIGNER = " + StringUtil.toSQLchar(dao.getConsigner()) + ", ";
			sqlStr += "CONTACT = " + StringUtil.toSQLchar(dao.getContact()) + ", ";
			// PHONE_NO is the last assignment, without a trailing comma, so the WHERE clause can
			// follow directly.
			sqlStr += "PHONE_NO = " + StringUtil.toSQLchar(dao.getPhoneNo());
			sqlStr += " WHERE REQ_NO = " + StringUtil.toSQLchar(dao.getReqNo());

			stmt.executeUpdate(sqlStr);

			myLog.log(LogLevel.WRITESQL,sqlStr);
            //先删除BMS_PROXY_CONTAINER_DT中所有记录
			if(proxyType == null || (proxyType !=null && !proxyType.equals("B"))){
				sqlStr = "DELETE BMS_PROXY_CONTAINER_DT WHERE REQ_NO = " + StringUtil.toSQLchar(dao.getReqNo());

				stmt.executeUpdate(sqlStr);
				myLog.log(LogLevel.WRITESQL,sqlStr);

                Vector v = dao.getProxyCtDtDOV();//再生成新纪录
	            // Here the vector has no null check, so callers must supply a non-null vector for
	            // non-"B" types; an empty vector leaves the request with no container rows.
	            if(v.size() > 0){
	                Iterator it = v.iterator();
	                while(it.hasNext()){
						BmsProxyCtDtDO dtDao = (BmsProxyCtDtDO)it.next();

						sqlStr = "INSERT INTO BMS_PROXY_CONTAINER_DT(";
						sqlStr += "REQ_NO, ";
						sqlStr += "SEQ, ";
						sqlStr += "CONTAINER_NO, ";
						sqlStr += "GOODS_DESC, ";
						sqlStr += "REQ_QTY, ";
						sqlStr += "REQ_TYPE, ";
						sqlStr += "C_FARE, ";
						sqlStr += "OPA_UNIT";
						sqlStr += ") VALUES(";
						// The new rows are keyed by the header's REQ_NO, not by any key held on
						// the detail objects.
						sqlStr += StringUtil.toSQLchar(dao.getReqNo()) + ", ";
						sqlStr += StringUtil.toInteger(dtDao.getSeq()) + ", ";
						sqlStr += StringUtil.toSQLchar(dtDao.getContainerNo()) + ", ";
						sqlStr += StringUtil.toSQLchar(dtDao.getGoodsDesc()) + ", ";
						sqlStr += StringUtil.toFloat(dtDao.getReqQty()) + ", ";
						sqlStr += StringUtil.toSQLchar(dtDao.getReqType()) + ", ";
						sqlStr += StringUtil.toSQLchar(dtDao.getC_fare()) + ", ";
						sqlStr += StringUtil.toSQLchar(dtDao.getOpaUnit());
						sqlStr += ")";

						stmt.executeUpdate(sqlStr);
						myLog.log(LogLevel.WRITESQL,sqlStr);
	                }
	            }
			}

			conn.commit();
			stmt.close();
			myLog.log(LogLevel.FINER,"BmsProxyBean updateRecord method Finish.");
		}
		catch(SQLException sqle){
			try{
				conn.rollback();
			}catch(Exception e){
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}finally{
			if( conn != null ){
				try{
		            conn.setAutoCommit(true);
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
		}
	}

	/**
	 * 功能：代操作确认
	 * @param hst Hashtable String reqNo 申请单号
	 *                      String status状态
	 *                      String userId确认人
	 * @throws UserException
	 */
	public void doConfirm(Hashtable hst) throws UserException {
		myLog.log(LogLevel.FINER,"BmsProxyBean doConfirm method Start...");
        Connection conn = null;

	    // A single UPDATE runs with auto-commit left on, so this method needs no commit or
	    // rollback. The keys "status", "userId" and "reqNo" are read from the Hashtable.
	    try{
	        conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();

			String sqlStr = "UPDATE BMS_PROXY_REQ SET ";
			sqlStr += "STATUS = " + StringUtil.toSQLchar((String)hst.get("status")) + ", ";
			sqlStr += "CONFIRM_USER_ID = " + StringUtil.toSQLchar((String)hst.get("userId")) + ", ";
			// The confirmation time comes from the database clock.
			sqlStr += "CONFIRM_DATE = SYSDATE ";
			sqlStr += "WHERE REQ_NO = " + StringUtil.toSQLchar((String)hst.get("reqNo"));

			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,sqlStr);

			stmt.close();
			myLog.log(LogLevel.FINER,"BmsProxyBean doConfirm method Finish.");
		}
		catch(SQLException sqle){
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}finally{
			if( conn != null ){
				try{
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
		}
	}

	/**
	 * 功能：更新实际操作次数
	 * @param dao BmsProxyReqDO
	 * @throws UserException
	 */
	public void getFactOpa(BmsProxyReqDO dao) throws UserException {
		myLog.log(LogLevel.FINER,"BmsProxyBean getFactOpa method Start...");
        Connection conn = null;

	    try{
	        conn = DBBean.getConnection();
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();

			// Only STATUS changes on the header; the detail loop that follows records the actual
			// operation quantity per container.
			String sqlStr = "UPDATE BMS_PROXY_REQ SET ";
			sqlStr += "STATUS = " + StringUtil.toSQLchar(dao.getStatus());

			sqlStr += " WHERE REQ_NO = " + StringUtil.toSQLchar(dao.getReqNo());

			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,sqlStr);

			Vector v = dao.getProxyCtDtDOV();

	        // The vector must be non-null; an empty vector updates the header status only.
	        if(v.size() > 0){
	            Iterator it = v.iterator();
	            while(it.hasNext()){
					BmsProxyCtDtDO dtDao = (BmsProxyCtDtDO)it.next();

					sqlStr = "UPDATE BMS_PROXY_CONTAINER_DT SET ";
					sqlStr += "OPA_QTY = " + StringUtil.toFloat(dtDao.getOpaQty());
					// Each row is matched by the detail object's own reqNo, not the header's, so
					// every detail must carry its request number. SEQ is written into the SQL
					// through toFloat.
					sqlStr += " WHERE REQ_NO = " + StringUtil.toSQLchar(dtDao.getReqNo());
                    sqlStr += " AND SEQ = " + StringUtil.toFloat(dtDao.getSeq());

					stmt.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL,sqlStr);
	            }
			}
			// Status change and quantity updates commit as one unit.
			conn.commit();
			stmt.close();
			myLog.log(LogLevel.FINER,"BmsProxyBean getFactOpa method Finish.");
		}
		catch(SQLException sqle){
			try{
				conn.rollback();
			}catch(Exception e){
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}finally{
			if( conn != null ){
				try{
		            conn.setAutoCommit(true);
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
		}
	}

	/**
	 * 功能：删除代操作申请单
	 * @param reqNo String代操作申请单号
	 * @throws UserException
	 */
	public void deleteRecord(String reqNo) throws UserException {
		myLog.log(LogLevel.FINER,"BmsProxyBean deleteRecord method Start...");
        Connection conn = null;

	    try{
	        conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			// doSubmit creates an operation request whose VOUCHER_NO is this request number. If
			// any such row exists, deletion is refused with "inf034" before anything is removed.
			String checkStr = "SELECT REQ_NO FROM YMS_OPERATE_REQ WHERE VOUCHER_NO = "
					+ StringUtil.toSQLchar(reqNo);

			ResultSet rs = stmt.executeQuery(checkStr);
			if (rs.next()){
				stmt.close();
				throw new UserException("inf034");
			}
			// Auto-commit is switched off only after the check passes, so the two deletes below
			// form one transaction.
			conn.setAutoCommit(false);


			// Container rows are removed before the header row.
			String sqlStr = "DELETE BMS_PROXY_CONTAINER_DT WHERE REQ_NO = ?";
			PreparedStatement pstmt = conn.prepareStatement(sqlStr);
			pstmt.setString(1, reqNo);
			pstmt.executeUpdate();
			pstmt.close();
			myLog.log(LogLevel.WRITESQL,sqlStr);
			//再删除BMS_PROXY_REQ中所有记录
			sqlStr = "DELETE BMS_PROXY_REQ WHERE REQ_NO = ?";
			pstmt = conn.prepareStatement(sqlStr);
			pstmt.setString(1, reqNo);
			pstmt.executeUpdate();
			pstmt.close();
			myLog.log(LogLevel.WRITESQL,sqlStr);
			conn.commit();
			stmt.close();
			myLog.log(LogLevel.FINER,"BmsProxyBean deleteRecord method Finish.");
		}
		catch(UserException ue){
		        throw ue;
		}
		catch(SQLException sqle){
			try{
				conn.rollback();
			}catch(Exception e){
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}finally{
			if( conn != null ){
				try{
		            conn.setAutoCommit(true);
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
		}
	}

	/**
	 * 功能：查询
	 * @param ht Hashtable
	 * @return Collection
	 * @throws UserException
	 */
	public Collection getRecords(Hashtable ht)
			throws UserException {
		myLog.log(LogLevel.FINER,"BmsProxyBean getRecords method Start...");

		// The returned vector holds the matching BmsProxyReqDO objects followed by one Integer,
		// the total page count, as its last element.
		Vector v = new Vector();

		Connection conn = null;
		String sql = "";
		// Each filter adds a "?" to sql and its value to params in the same order; setParams binds
		// them by position, so the order of the blocks below must stay the same.
		Vector params = new Vector();
		String tmp = (String)ht.get("reqNo");//申请单号

		if(tmp != null){
			// Request number is a substring match, for example "0315" finds any REQ_NO containing
			// it.
			sql += "T1.REQ_NO LIKE '%' || ? || '%'";
			params.addElement(tmp);
		}

		// This proxyType decides further down where reqType is matched.
		String proxyType = (String)ht.get("proxyType");

		tmp = (String)ht.get("proxyType");//代操作类型
		if(tmp != null){
			sql += (sql.equals("")?"":" AND ");
			sql += "T1.PROXY_TYPE = ?";
			params.addElement(tmp);
		}

		tmp = (String)ht.get("reqType");//箱型
		if(tmp != null){
			// For a given non-"B" type such as "C", reqType is matched against the container rows
			// through a subquery. For "B", or when no type was given, it is matched against the
			// header's REQ_TYPE.
			if(proxyType !=null && !proxyType.equals("B")){
			    sql += (sql.equals("")?"":" AND ");
			    sql += "T1.REQ_NO in (SELECT req_no ";
			    sql += "FROM BMS_PROXY_CONTAINER_DT where REQ_TYPE = ?)";
			    params.addElement(tmp);
	        }
			else{
				sql += (sql.equals("")?"":" AND ");
			    sql += "T1.REQ_TYPE = ?";
			    params.addElement(tmp);
			}
		}

		tmp = (String)ht.get("ioType");//进出口类型
		if(tmp != null){
			sql += (sql.equals("")?"":" AND ");
			sql += "T1.IO_TYPE = ?";
			params.addElement(tmp);
		}

		tmp = (String)ht.get("blNo");//提单号
		if(tmp != null){
			sql += (sql.equals("")?"":" AND ");
			sql += "T1.BL_NO = ?";
			params.addElement(tmp);
		}

		tmp = (String)ht.get("status");//状态
		if(tmp != null){
			sql += (sql.equals("")?"":" AND ");
			sql += "T1.STATUS = ?";
			params.addElement(tmp);
		}

		tmp = (String)ht.get("containerNo");//箱号
		if(tmp != null){
			sql += (sql.equals("")?"":" AND ");
			sql += "T1.REQ_NO in (SELECT req_no ";
			// Container number is a substring match on the detail rows, so a request is returned
			// if any one of its containers matches.
			sql += "FROM BMS_PROXY_CONTAINER_DT where CONTAINER_NO LIKE '%' || ? || '%')";
			params.addElement(tmp);
		}

		tmp = (String)ht.get("reqUserId");//申请人
		if(tmp != null){
			sql += (sql.equals("")?"":" AND ");
			sql += "T1.REQ_USER_ID = ?";
			params.addElement(tmp);
		}

		tmp = (String)ht.get("reqDate1");//开始申请日期
		if(tmp != null){
			sql += (sql.equals("")?"":" AND ");
			// Dates arrive as "YYYY-MM-DD" strings. TO_DATE gives midnight, and REQ_DATE holds a
			// time of day because it comes from SYSDATE, so requests made later on the end date
			// fall outside the range.
			sql += "T1.REQ_DATE >= TO_DATE(?,'" +"YYYY-MM-DD"+ "')";
			params.addElement(tmp);
		}

		tmp = (String)ht.get("reqDate2");//结束申请日期
		if(tmp != null){
			sql += (sql.equals("")?"":" AND ");
			sql += "T1.REQ_DATE <= TO_DATE(?,'" +"YYYY-MM-DD"+ "')";
			params.addElement(tmp);
		}
		
		tmp = (String)ht.get("companyId");//货主ID
		if(tmp != null){
			sql += (sql.equals("")?"":" AND ");
			// The company filter applies to the joined bill of lading, not to SHIPPER_ID on the
			// request.
			sql += "T3.COMPANY_ID = ?";
			params.addElement(tmp);
		}
		
		sql += (sql.equals("")?"":" AND ");
		// The outer join is always appended, so requests without a matching bill of lading still
		// appear; both the count query and the page query use this condition.
		sql += " T1.BL_NO = T3.BL_NO(+)";

		// The count query is built now, because sql is overwritten with the paged SELECT below;
		// both run with the same params.
		String sqlStr = "SELECT COUNT(1) FROM BMS_PROXY_REQ T1, BMS_BILL_LADING T3 WHERE "+sql;

		// The "page" entry must be an Integer. 0 returns the first SysArg.MAX_LINE rows; any other
		// value p returns 15-row page p, for example p = 3 gives ROWIDX > 30 AND ROWIDX <= 45.
		Integer page = (Integer)ht.get("page");//所在页数
        int p = 0;
		p = page.intValue();

		if( p == 0 ){
			if(sql.equals("")){
			    // ROWNUM is assigned outside the ordered subquery, so the row numbers follow
			    // REQ_NO descending, and ROWIDX can be filtered only in the outermost SELECT.
			    sql = "SELECT * FROM (SELECT ROWNUM AS ROWIDX, T.* FROM (SELECT * FROM BMS_PROXY_REQ ORDER BY REQ_NO DESC) T) WHERE ROWIDX > 0 AND ROWIDX <= " + SysArg.MAX_LINE;
			}
			else{
				sql = "SELECT * FROM (SELECT ROWNUM AS ROWIDX, T.* FROM (SELECT T1.* FROM BMS_PROXY_REQ T1, BMS_BILL_LADING T3 WHERE " + sql + " ORDER BY T1.REQ_NO DESC) T) " +
				"WHERE ROWIDX > 0 AND ROWIDX <= " + SysArg.MAX_LINE;
			}
		}
		else{
		    if(sql.equals("")){
				sql = "SELECT * FROM (SELECT ROWNUM AS ROWIDX, T.* FROM (SELECT * FROM BMS_PROXY_REQ ORDER BY REQ_NO DESC) T) WHERE ROWIDX > " + ((p - 1) * 15) + " AND ROWIDX <= " + (p * 15);
		    }
			else{
                sql = "SELECT * FROM (SELECT ROWNUM AS ROWIDX, T.* FROM (SELECT T1.* FROM BMS_PROXY_REQ T1, BMS_BILL_LADING T3 WHERE " + sql + " ORDER BY T1.REQ_NO DESC) T) " +
				"WHERE ROWIDX > " + ((p - 1) * 15) + " AND ROWIDX <= " + (p * 15);
			}
		}

		try{
			conn = DBBean.getConnection();

			PreparedStatement stmt = conn.prepareStatement(sql);
			setParams(stmt, params);

			ResultSet rs = stmt.executeQuery();

			while(rs.next()){
				BmsProxyReqDO dao = new BmsProxyReqDO();
				dao.setReqNo(rs.getString("REQ_NO"));
				dao.setBlNo(rs.getString("BL_NO"));
				dao.setShipper(rs.getString("SHIPPER_ID"));
				dao.setOpaDate(rs.getTimestamp("OPA_DATE"));
				dao.setReqDate(rs.getTimestamp("REQ_DATE"));
				dao.setReqUserId(rs.getString("REQ_USER_ID"));
				dao.setStatus(rs.getString("STATUS"));
				dao.setRemarks(rs.getString("REMARKS"));
				dao.setConsigner(rs.getString("CONSIGNER"));
				dao.setContact(rs.getString("CONTACT"));
				dao.setPhoneNo(rs.getString("PHONE_NO"));
				dao.setProxyType(rs.getString("PROXY_TYPE"));

				dao.setGoodsDesc(rs.getString("GOODS_DESC"));
				dao.setReqType(rs.getString("REQ_TYPE"));
				dao.setOpaQty(rs.getString("OPA_QTY"));

				v.add(dao);
			}
			rs.close();
			stmt.close();

			// Counts all matching rows with the same filters, independent of the page requested.
			PreparedStatement stmt1 = conn.prepareStatement(sqlStr);
			setParams(stmt1, params);
			ResultSet rs1 = stmt1.executeQuery();
			String allPage = "0";
			if(rs1.next()){
				int i = rs1.getInt(1);
				// Computes the ceiling of count / 15. For 31 rows m is about 2.07 and n is 2, so n
				// becomes 3; for 30 rows m equals n and the result stays 2.
				float m = ((float)i) / 15;
				float n = i / 15;
				if(m > n){
					n++;
				}
				allPage = String.valueOf((int)n);
			}
			rs1.close();
			stmt1.close();

			// Appended after the DOs, so callers read the page count from the last element.
			v.addElement(new Integer(allPage));

			// A size of 1 means only the page count is present and no request matched, which is
			// reported as "inf021".
			if( v.size() <= 1){
			    throw new UserException("inf021");
			}

			myLog.log(LogLevel.FINER,"BmsProxyBean getRecords method Finish.");

			return v;
		}catch(UserException ue){
		    throw ue;
		}catch(SQLException sqle){
		    String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}finally{
			if( conn != null ){
				try{
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
		}
	}

	/**
	 * Binds each collected value as a string at 1-based position i + 1, in the order the filters
	 * were added.
	 */
	private void setParams(PreparedStatement pstmt, Vector params) throws SQLException {
		for (int i = 0; i < params.size(); i++) {
			pstmt.setString(i + 1, (String)params.get(i));
		}
	}

	public BmsProxyReqDO getDetail(String reqNo) throws UserException {
        myLog.log(LogLevel.FINER,"BmsProxyBean getDetail method Start...");

		// If no row matches, this empty DO is returned and no exception is raised.
		BmsProxyReqDO dao = new BmsProxyReqDO();

		Connection conn = null;
		String sql = "SELECT * FROM BMS_PROXY_REQ WHERE REQ_NO = ?";
		try{
			conn = DBBean.getConnection();

			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, reqNo);

			ResultSet rs = stmt.executeQuery();

			// Every row found writes into the same DO, so with REQ_NO matched by equality the
			// result reflects the last row read.
			while(rs.next()){
				dao.setReqNo(rs.getString("REQ_NO"));
				dao.setBlNo(rs.getString("BL_NO"));
				dao.setOpaDate(rs.getTimestamp("OPA_DATE"));
				dao.setReqDate(rs.getTimestamp("REQ_DATE"));
				dao.setReqUserId(rs.getString("REQ_USER_ID"));
				dao.setStatus(rs.getString("STATUS"));
				dao.setRemarks(rs.getString("REMARKS"));
				dao.setConsigner(rs.getString("CONSIGNER"));
				dao.setContact(rs.getString("CONTACT"));
				dao.setPhoneNo(rs.getString("PHONE_NO"));
				dao.setConfirmUserId(rs.getString("CONFIRM_USER_ID"));
				dao.setConfirmDate(rs.getTimestamp("CONFIRM_DATE"));
				dao.setShipper(rs.getString("SHIPPER_ID"));
				dao.setIoType(rs.getString("IO_TYPE"));
				dao.setProxyType(rs.getString("PROXY_TYPE"));

				// "B" requests carry their goods data on the header; all other types, null
				// included, load their container rows instead.
				if(dao.getProxyType() != null && dao.getProxyType().equals("B")){
					dao.setGoodsDesc(rs.getString("GOODS_DESC"));
					dao.setReqType(rs.getString("REQ_TYPE"));
					dao.setOpaQty(rs.getString("OPA_QTY"));
			    }
			    else{
			    	Vector v = new Vector();
				    // The inner join with GEN_CONTAINER adds size and type, and it leaves out any
				    // detail row whose container is not in GEN_CONTAINER.
				    sql = "SELECT T1.*, T2.CT_SIZE, T2.CT_TYPE FROM BMS_PROXY_CONTAINER_DT T1, GEN_CONTAINER T2";
			        sql += " WHERE T1.REQ_NO = ? AND T2.CONTAINER_NO = T1.CONTAINER_NO";

		            PreparedStatement stmt1 = conn.prepareStatement(sql);
		            stmt1.setString(1, reqNo);
			        ResultSet rs1 = stmt1.executeQuery();
			        while(rs1.next()){
			            BmsProxyCtDtDO ctDao = new BmsProxyCtDtDO();
			            ctDao.setSeq(rs1.getString("SEQ"));
			            ctDao.setContainerNo(rs1.getString("CONTAINER_NO"));
			            ctDao.setGoodsDesc(rs1.getString("GOODS_DESC"));
			            ctDao.setOpaQty(rs1.getString("OPA_QTY"));
			            ctDao.setOpaUnit(rs1.getString("OPA_UNIT"));
			            ctDao.setReqQty(rs1.getString("REQ_QTY"));
			            ctDao.setReqType(rs1.getString("REQ_TYPE"));
			            ctDao.setCtSize(rs1.getString("CT_SIZE"));
			            ctDao.setCtType(rs1.getString("CT_TYPE"));
			            ctDao.setC_fare(rs1.getString("C_FARE"));

			            v.addElement(ctDao);
			        }
			        rs1.close();
		            stmt1.close();

					// The container vector is set only in this branch, so for "B" requests the
					// DO's container vector is whatever the DO holds by default.
					dao.setProxyCtDtDOV(v);
			    }
			}
			rs.close();
			stmt.close();

			myLog.log(LogLevel.FINER,"BmsProxyBean getDetail method Finish.");
			return dao;
		}catch(SQLException sqle){
		    String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}finally{
			if( conn != null ){
				try{
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
		}
	}

	public Collection getProxyNeedInfo(String blNo) throws UserException {
        myLog.log(LogLevel.INFO,"BmsProxyBean getProxyNeedInfo method Start...");

		Vector v = new Vector();

		Connection conn = null;
		String sql = "";
		String tmp = null;

		// The cargo table is joined on BL_NO alone, so a bill with several cargo lines gives one
		// row for each container and cargo-line pair.
		sql = "SELECT T1.CONTAINER_NO, T2.CT_SIZE, T2.CT_TYPE, T3.GOODS_DESC ";
		sql += "FROM BMS_BL_CONTAINERS_DT T1, GEN_CONTAINER T2, BMS_BL_CARGO_DT T3 ";
		sql += "WHERE T1.CONTAINER_NO(+) = T2.CONTAINER_NO ";
		sql += "AND T3.BL_NO(+) = T1.BL_NO ";
		sql += "AND T1.BL_NO = " + StringUtil.toSQLchar(blNo);

		try{
			conn = DBBean.getConnection();

			Statement stmt = conn.createStatement();

			ResultSet rs = stmt.executeQuery(sql);

			while(rs.next()){
				Hashtable blInfo = new Hashtable();

			    // Columns are read by position: container number, size, type, goods description. A
			    // null or empty value leaves its key out of the Hashtable.
			    tmp = rs.getString(1);
				if(tmp != null && !tmp.equals("")){
				    blInfo.put("containerNo", tmp);
				}

                tmp = rs.getString(2);
				if(tmp != null && !tmp.equals("")){
				    blInfo.put("ctSize", tmp);
				}

				tmp = rs.getString(3);
				if(tmp != null && !tmp.equals("")){
				    blInfo.put("ctType", tmp);
				}

				tmp = rs.getString(4);
				if(tmp != null && !tmp.equals("")){
				    blInfo.put("goodsDesc", tmp);
				}

				// Each row is added even when all four keys were left out, so the vector's size
				// equals the number of result rows.
				v.addElement(blInfo);
			}

			rs.close();
			stmt.close();

			myLog.log(LogLevel.INFO,"BmsProxyBean getProxyNeedInfo method Finish.");

			return v;
		}catch(SQLException sqle){
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001", e);
		}finally{
			if( conn != null ){
				try{
					conn.close();
				}catch(Exception e){
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
		}
	}

	/**
	 * 功能：代操作确认时自动生成作业申请
	 * @param submitHs
	 * @throws UserException
	 */
	public void doSubmit(Hashtable submitHs) throws UserException {
		myLog.log(LogLevel.FINER,"BmsProxyBean doSubmit method Start...");
		Connection conn = null;
		String sqlStr = null;
        try {
            // A missing argument is rejected with "err003" before any connection is taken.
            if (submitHs == null) {
                throw new UserException("err003");
            }
            conn = DBBean.getConnection();
            conn.setAutoCommit(false);
            Statement stmt = conn.createStatement();
            String reqNo = (String)submitHs.get("reqNo");
            String curUser = (String) submitHs.get("userId"); 
            
            //如果有未处理的作业申请单, 则删除
            sqlStr = "SELECT REQ_NO FROM YMS_OPERATE_REQ WHERE VOUCHER_NO = ? AND STATUS='D'";
            PreparedStatement pstmt1 = conn.prepareStatement(sqlStr);
            pstmt1.setString(1, reqNo);
            ResultSet rst1 = pstmt1.executeQuery();
            
            OperateReqBean bean = new OperateReqBean();
            while(rst1.next()){
            	if(rst1.getString("req_no")!=null&&!rst1.getString("req_no").equalsIgnoreCase("")){
            		bean.deleteOpaReq(rst1.getString("req_no"));
            	}
            }
            rst1.close();
            pstmt1.close();
            
            // Same key scheme as insertNew, with the prefix "OM".
            String pk = "OM"+ DateUtil.getNowStr("yyMMdd");
            //生成PK值
            pk = GenCodeSeqBean.getPK(pk,4,conn,myLog);

            // The new operation request has type 'M' and status 'D', and its voucher_no is the
            // proxy request number. A later doSubmit deletes it through the query above, and
            // deleteRecord refuses to delete while it exists.
            sqlStr = "INSERT INTO YMS_OPERATE_REQ(req_no,req_type,voucher_no,status,";
            sqlStr += "req_time,req_user_id) VALUES('"+pk+"','M',";
            sqlStr += StringUtil.toSQLchar(reqNo) + ",";
            sqlStr += "'D',SYSDATE,";
            sqlStr += StringUtil.toSQLchar(curUser) +")";

            stmt.executeUpdate(sqlStr);
            myLog.log(LogLevel.WRITESQL,sqlStr);

            // Only containers that have a row in YMS_CONTAINER_CURRENT produce operation lines.
            // DISTINCT folds repeated container, yard and request-type combinations into one line.
            sqlStr = "SELECT DISTINCT C.container_no,Y.cy_no,C.req_type ";
            sqlStr += "FROM BMS_PROXY_CONTAINER_DT C,YMS_CONTAINER_CURRENT Y";
            sqlStr += " WHERE C.container_no=Y.container_no AND C.req_no=" + StringUtil.toSQLchar(reqNo);

            ResultSet rst = stmt.executeQuery(sqlStr);

            int seq = 0;
            // A second Statement is needed because rst stays open on stmt, and running another
            // statement on stmt would close that ResultSet.
            Statement st = conn.createStatement();
            while(rst.next()){
                sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no) VALUES('";
                sqlStr += pk+"',";
                // Line numbers start at 1 and increase by one per container. Column 3 (req_type)
                // goes to move_type and column 2 (cy_no) to from_cy_no.
                sqlStr += (++seq)+",'";
                sqlStr += rst.getString(1) + "','";
                sqlStr += rst.getString(3) + "','";
                sqlStr += rst.getString(2) + "')";

                st.executeUpdate(sqlStr);
                myLog.log(LogLevel.WRITESQL,sqlStr);

			}
            rst.close();
            st.close();

            // The request is marked 'A' with the confirming user and time in the same transaction
            // as the operation request it produced.
            sqlStr = "UPDATE BMS_PROXY_REQ SET STATUS = 'A', ";
			sqlStr += "CONFIRM_USER_ID = " + StringUtil.toSQLchar(curUser) + ", ";
			sqlStr += "CONFIRM_DATE = SYSDATE ";
			sqlStr += "WHERE REQ_NO = " + StringUtil.toSQLchar(reqNo);
            stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL,sqlStr);

            conn.commit();
			stmt.close();

			myLog.log(LogLevel.FINER,"BmsProxyBean doSubmit method Finish.");
        }
        catch(UserException ue){
            throw ue;
        }
        catch(SQLException sqlEx){
        	try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
            String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			// Here the logged text is the SQL last built or run, held in sqlStr, rather than the
			// SQLState that the other methods log.
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}catch(Exception e){
			// Unlike most other methods, unexpected exceptions here also roll back the work done
			// so far.
			try {
				conn.rollback();
			} catch (Exception ex) {
				myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
			}
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally{
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
        }
	}

	/**
	 * 功能：
	 * @param opaQtyHs Hashtable
	                   String reqNo单号
	                   String opaQty操作次数
	 * @throws UserException
	 */
	public void doOpaConfirm(Hashtable opaQtyHs) throws UserException {
		myLog.log(LogLevel.FINER,"BmsProxyBean doOpaConfirm method Start...");
        Connection conn = null;

	    try{
	        conn = DBBean.getConnection();
			conn.setAutoCommit(false);

			Statement stmt = conn.createStatement();

			String sqlStr = null;

			// Type "C" records actual quantity and unit per container row; every other type, null
			// included, records a single quantity on the header.
			String proxyType = (String)opaQtyHs.get("proxyType");
			if(proxyType != null && proxyType.equals("C")){
				sqlStr = "UPDATE BMS_PROXY_REQ SET ";
				sqlStr += "REMARKS = " + StringUtil.toSQLchar((String)opaQtyHs.get("remarks"));
				sqlStr += " WHERE REQ_NO = " + StringUtil.toSQLchar((String)opaQtyHs.get("reqNo"));
				myLog.log(LogLevel.INFO,sqlStr);
				stmt.executeUpdate(sqlStr);
			    myLog.log(LogLevel.WRITESQL,sqlStr);

			    // The three arrays are parallel by index, so opaQtys and opaUnits must be at least
			    // as long as seqs.
			    String[] seqs = (String[])opaQtyHs.get("seqs");
				String[] opaQtys = (String[])opaQtyHs.get("opaQtys");
				String[] opaUnits = (String[])opaQtyHs.get("opaUnits");

				// A null seqs array skips the loop, leaving only the REMARKS update.
				for(int i = 0; seqs != null && i < seqs.length; i ++){
					String tmp = null;
				    sqlStr = "UPDATE BMS_PROXY_CONTAINER_DT SET ";

		            tmp = opaQtys[i];
					if(tmp != null && !tmp.equals("")){
					    sqlStr += "OPA_QTY = " + StringUtil.toFloat(tmp);
					}

					tmp = opaUnits[i];
					if(tmp != null && !tmp.equals("")){
				        // A comma goes in only when OPA_QTY was already set. With an empty
				        // quantity and a unit given, the clause reads "SET OPA_UNIT = …"; with
				        // both given, they are joined by a comma.
				        sqlStr += (sqlStr.endsWith("SET ") ? "" : ", ") + "OPA_UNIT = " + StringUtil.toSQLchar(tmp);
				    }
					// When both quantity and unit are empty no UPDATE is run for that index,
					// because "SET " with nothing after it is not valid SQL.
					if(sqlStr.endsWith("SET ")){
						continue;
					}
					sqlStr += " WHERE REQ_NO = " + StringUtil.toSQLchar((String)opaQtyHs.get("reqNo"));
					sqlStr += " AND SEQ = " + StringUtil.toInteger(seqs[i]);
					stmt.executeUpdate(sqlStr);
					myLog.log(LogLevel.WRITESQL,sqlStr);
				}
			}
			else{
			    // Quantity and remarks on the header are changed together in one statement.
			    sqlStr = "UPDATE BMS_PROXY_REQ SET OPA_QTY = " + StringUtil.toFloat((String)opaQtyHs.get("opaQty")) + "," ;
			    sqlStr += " REMARKS = " + StringUtil.toSQLchar((String)opaQtyHs.get("remarks"));
			    sqlStr += " WHERE REQ_NO = " + StringUtil.toSQLchar((String)opaQtyHs.get("reqNo"));
			    stmt.executeUpdate(sqlStr);
			    myLog.log(LogLevel.WRITESQL,sqlStr);
			}

			stmt.close();
			// The Statement is closed first, and the commit is still issued on the connection,
			// which is where the transaction is held.
			conn.commit();
			myLog.log(LogLevel.FINER,"BmsProxyBean doOpaConfirm method Finish.");
		}
		catch(SQLException sqle){
		    try{
				conn.rollback();
			}catch(Exception e){
				myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
			}
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally{
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
        }
	}

	//货主ID,电话,联系人,货代名
	/**
	 * 功能：获取货主名称
	 * @param id String
	 * @param type String
	 * @return Hashtable
	 * @throws UserException
	 */
	public Hashtable getShipper(String id, String type) throws UserException{
        myLog.log(LogLevel.FINER,"BmsProxyBean getShipper method Start...");
		Connection conn = null;
		Hashtable hs = new Hashtable();
		try{
			conn = DBBean.getConnection();

			Statement stmt = conn.createStatement();

			String sqlStr = null;

            // "BL" finds the company through the bill of lading, and "COM" treats id as a company
            // id. type must not be null; any other value leaves sqlStr null.
            if(type.equals("BL")){
			    sqlStr = "SELECT T1.CHN_NAME, T1.CONTACT, T1.PHONE_NO, T1.COMPANY_ID FROM GEN_COMPANY T1, BMS_BILL_LADING T2 WHERE T2.COMPANY_ID = T1.COMPANY_ID AND T2.BL_NO = " + StringUtil.toSQLchar(id);
			}
			else if(type.equals("COM")){
			    sqlStr = "SELECT CHN_NAME, CONTACT, PHONE_NO, COMPANY_ID FROM GEN_COMPANY WHERE COMPANY_ID = " + StringUtil.toInteger(id);
			}

			ResultSet rs = stmt.executeQuery(sqlStr);

			// Only the first row is used. Null or empty columns leave their keys out, so an
			// unmatched id returns an empty Hashtable.
			if(rs.next()){
				String tmp = rs.getString(1);
				if(tmp != null && !tmp.equals("")){
				    hs.put("shipper", tmp);
				}

				tmp = rs.getString(2);
				if(tmp != null && !tmp.equals("")){
				    hs.put("sContact", tmp);
				}

				tmp = rs.getString(3);
				if(tmp != null && !tmp.equals("")){
				    hs.put("sPhoneNo", tmp);
				}

				tmp = rs.getString(4);
				if(tmp != null && !tmp.equals("")){
				    hs.put("sCompanyId", tmp);
				}
			}

			stmt.close();
            myLog.log(LogLevel.FINER,"BmsProxyBean getShipper method Finish.");
			return hs;
		}
		catch(SQLException sqle){
		    String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally{
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
        }
	}

	/**
	 * 功能：获取集装箱所在堆场
	 * @param containerNo集装箱编号
	 * @return String
	 * @throws UserException
	 */
	public String getCtLocation(String containerNo) throws UserException{
		myLog.log(LogLevel.FINER,"BmsProxyBean getCtLocation method Start...");
		String cyNo = null;
		Connection conn = null;
		try{
			conn = DBBean.getConnection();

			Statement stmt = conn.createStatement();

			String sqlStr = "SELECT CY_NO FROM YMS_CONTAINER_CURRENT WHERE CONTAINER_NO = " + StringUtil.toSQLchar(containerNo);

			ResultSet rs = stmt.executeQuery(sqlStr);

			// Returns null when the container has no row in YMS_CONTAINER_CURRENT.
			if(rs.next()){
				cyNo = rs.getString(1);
			}

			stmt.close();
			myLog.log(LogLevel.FINER,"BmsProxyBean getCtLocation method Finish.");
			return cyNo;
		}
		catch(SQLException sqle){
		    String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqle.getErrorCode());
		}catch(Exception e){
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
		finally{
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING,"Connection Close Exception!");
				}
			}
        }
	}

	/*
	 * 功能：代操作确认数据库事务方法
	 * @param submitHs Hashtable 包括String reqNo申请单号
	 *                            String userId用户ID
	 * @throws UserException
	 */
	public void doProxyFare(Hashtable submitHs) throws UserException {
		// The start and finish messages reuse the doSubmit name, so log lines from both methods
		// look alike.
		myLog.log(LogLevel.FINER,"BmsProxyBean doSubmit method Start...");
		String sqlStr = null;
        DBTranscation trans = null;
        FareComputer fareC = null;

        try {
            if (submitHs == null) {
                throw new UserException("err003");
            }

            String reqNo = (String)submitHs.get("reqNo");
            String curUser = (String) submitHs.get("userId");

            // The update goes through a DBTranscation instead of a DBBean connection, and commit
            // and rollback are called on that object.
            trans = DBTranscation.getInstance();

			DBSets db = new DBSets();

			if (fareC == null) {
				fareC = new FareComputer();
			}

			// req_no is declared as the key field, which identifies the row to update; the other
			// three fields are the columns written.
			db.addPkField("req_no",DataType.STRING);
			db.addField("status",DataType.CHAR);
			db.addField("confirm_user_id",DataType.STRING);
			db.addField("confirm_date",DataType.TIME);

			db.newRecord();
			db.setValue("req_no", reqNo);
			db.setValue("status", "A");
			// confirm_date is given as the SQL expression SYSDATE, so the time comes from the
			// database clock, as it does in doSubmit.
			db.setSqlStr("confirm_date" , "SYSDATE");
			db.setValue("confirm_user_id" , curUser);

			// Marks the request 'A' with the confirming user in BMS_PROXY_REQ and then commits.
			trans.updateDB(db,"BMS_PROXY_REQ",curUser);
            trans.commit();
            myLog.log(LogLevel.FINER,"BmsProxyBean doSubmit method Finish.");
        }
        catch(UserException ue){
        	// Every failure path calls rollback. When trans was never obtained, for example after
        	// "err003", the failing rollback is only logged and the original exception is still
        	// thrown.
        	try {
        		trans.rollback();
        	} catch (Exception e) {
        		myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
        	}
            throw ue;
        }
        catch(SQLException sqlEx){
        	try {
           		trans.rollback();
           	} catch (Exception e) {
           		myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
           	}
            String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO,errMsg);
			throw new UserException("sql"+sqlEx.getErrorCode());
		}catch(Exception e){
			try {
					trans.rollback();
				} catch (Exception ex) {
					myLog.log(LogLevel.WARNING,"Connection Rollback Exception!");
				}
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}
	}
}
