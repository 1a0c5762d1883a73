/*
 * Tracks where containers sit in the yard, using JDBC against yard, container, request and
 * manifest tables. regCyNo records a container's new slot in one transaction. checkCyNo and
 * checkVacantCyNo validate a target slot against matching and stacking rules. checkGetCt and
 * planGetCt work out which containers sit above one that is to be taken out. The zone queries feed
 * yard-map screens with container, owner, booking and ship-colour data. Most methods open their
 * own DBBean connection and close it in finally; checkGetCt and planGetCt(ctNo, conn) use the
 * caller's connection and leave closing to it. SQL errors are logged with the statement and
 * rethrown as UserException "sql" plus the vendor code, and other unexpected exceptions become
 * "err001".
 */
package com.eltemex.ctms.yms.cy;

import com.eltemex.ctms.bms.manifest.BmsManifestBean;
import com.eltemex.ctms.gen.company.GenCompanyDO;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.ctms.yms.eir.YmsReceiptBean;
import com.eltemex.ctms.yms.eir.YmsReceiptDO;
import com.eltemex.ctms.yms.opa.OperateContainerDO;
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
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Holds no state besides the logger, so one instance can serve any number of calls; every method
 * gets its connection and inputs per call.
 */
public class YmsCyBean {

	/**
	 * Shared by all methods: data-changing SQL goes out at WRITESQL prefixed with the acting user,
	 * failures at INFO or WARNING, and each method's exit at FINER.
	 */
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.yms.cy");

	/**
	 * 登记场点
	 * @param ctNo 集装箱箱号
	 * @param cyNo 场点编号
	 * @param moveType 作业类别
	 * @param userId 登记用户号
	 */
	public String regCyNo(String ctNo, String curCy, String cyNo, String moveType, String userId)
			throws UserException {
		// Moves a container from curCy to cyNo and returns "refresh" when other pending operations
		// of that container had their start slot changed, otherwise "". The current-location
		// update, the operation-row updates and the history insert share one transaction,
		// committed together at the end or rolled back on SQLException. In finally, auto-commit is
		// switched back on before the connection is closed.
		Connection conn = null;
		String sqlStr = null;
		String retVal = "";   /*返回标记*/
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			// 检查是否能取
			if (curCy.length() > 2 && checkGetCt(curCy, conn) != 0) {
				throw new UserException("err016");
			}
			// 更新集装箱场点信息
			conn.setAutoCommit(false);
			sqlStr = "UPDATE YMS_CONTAINER_CURRENT SET cy_no=";
			sqlStr += StringUtil.toSQLchar(cyNo);
			sqlStr += " WHERE container_no='" + sqlEsc(ctNo) + "'";
			// Zero rows updated means the container has no current-location row, so the call ends
			// with err015 and nothing further is written.
			if (stmt.executeUpdate(sqlStr) == 0) {
				throw new UserException("err015");
			}
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+userId+" \n" + sqlStr));
			// 作业登记完后要更新作业场点
			if (moveType.equalsIgnoreCase("计划外移箱") || moveType.equalsIgnoreCase("盘箱")) {
				sqlStr = "UPDATE YMS_OPERATE_CONTAINER SET a_cy_no=";
				sqlStr += StringUtil.toSQLchar(cyNo);
				sqlStr += " WHERE a_cy_no IS NULL AND container_no='" + sqlEsc(ctNo) + "'";
			} else {
			 // 作业类别转为作业代码；同箱其他类别的未完成作业更新起始场点，有更新则返回refresh标记
				String move_type = "",sqlStr1 = "";
				// Maps the move label to the code stored in move_type. For example "收箱" gives "I"
				// and "查验拆箱" gives "0". Any label not in the chain falls through to "M".
				move_type = (moveType.equalsIgnoreCase("装船"))?"L":
										(moveType.equalsIgnoreCase("提箱") ?"E":
										(moveType.equalsIgnoreCase("收箱")?"I":
										(moveType.equalsIgnoreCase("卸船")?"D":
									 (moveType.equalsIgnoreCase("查验拆箱")?"0":
									 (moveType.equalsIgnoreCase("拆柜装车/入仓")?"1":
									 (moveType.equalsIgnoreCase("货柜场装")?"2":
									 (moveType.equalsIgnoreCase("货柜熏蒸")?"3":
									 (moveType.equalsIgnoreCase("清洗货柜")?"4":
									 (moveType.equalsIgnoreCase("其他作业")?"5":"M")))))))));

				sqlStr = "UPDATE YMS_OPERATE_CONTAINER SET a_cy_no=";
				sqlStr += StringUtil.toSQLchar(cyNo);
				sqlStr += " WHERE a_cy_no IS NULL AND container_no='" + sqlEsc(ctNo) +  "' AND move_type='"+move_type+"'";

				sqlStr1 = "UPDATE YMS_OPERATE_CONTAINER SET from_cy_no=";
				sqlStr1 += StringUtil.toSQLchar(cyNo);
				sqlStr1 += " WHERE a_cy_no IS NULL AND container_no='" + sqlEsc(ctNo) +  "' AND move_type!='"+move_type+"'";
				// Open operations of the same container with a different move type now start from
				// the new slot. If at least one row changed, the caller is told to refresh with
				// the "refresh" return value.
				if(stmt.executeUpdate(sqlStr1)!=0){
					retVal = "refresh";
					myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+userId+" \n" + sqlStr1));
				}
			}
			// The update built in either branch runs inside this log call, so removing or
			// reordering this line would drop the actual-slot update.
			myLog.log(LogLevel.INFO,"UPDATE RECORD NUM:"+stmt.executeUpdate(sqlStr)+":"+sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+userId+" \n" + sqlStr));

			// 加入移箱历史
			String fe_status = "";
			// Reads the full/empty status and the owning company to copy into the history row.
			// When either lookup finds no row, the value stays "".
			sqlStr = "select fe_status from yms_container_current where container_no='" + sqlEsc(ctNo) + "'";
			ResultSet rst_fe = stmt.executeQuery(sqlStr);
			if (rst_fe.next()) {
				fe_status = rst_fe.getString("fe_status");
			}
			/*变量：箱主代码*/
			String ct_ctrl_company_id = "";
			sqlStr = "select company_id from gen_container where container_no='" + sqlEsc(ctNo) + "'";
			ResultSet rst_company_id = stmt.executeQuery(sqlStr);
			if (rst_company_id.next()) {
				ct_ctrl_company_id = rst_company_id.getString("company_id");
			}
			// Appends one move-history row with a sequence id and the database clock, recording
			// curCy as the source and cyNo as the destination.
			sqlStr = "INSERT INTO YMS_CT_MOVE_HISTORY(SEQ_ID, CONTAINER_NO, MOVE_TYPE, FROM_CY_NO, TO_CY_NO," +
			         " MOVE_USER_ID, MOVE_DATE, FE_STATUS, CT_CTRL_COMPANY_ID) VALUES(SEQ_YMS_CT_MOVE_HISTORY.nextVal, '"
					+ sqlEsc(ctNo) + "', '" + sqlEsc(moveType) + "', '" + sqlEsc(curCy) + "', '" + sqlEsc(cyNo)
					+ "', '" + sqlEsc(userId) + "', SYSDATE,'" + sqlEsc(fe_status)+ "','" + sqlEsc(ct_ctrl_company_id)+"')";
			stmt.executeUpdate(sqlStr);
			myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL,"BY "+userId+" \n" + sqlStr));
			conn.commit();
			stmt.close();
		} catch(UserException ue) {
			throw ue;
		} catch (SQLException sqlEx) {
			// conn is always set here, because any SQLException comes after getConnection has
			// returned.
			try {
				conn.rollback();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING, "Connection RollBack Exception!");
			}
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(true);
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean regCyNo method Finish.");
		}
		// Reached only when no exception was thrown, so the caller sees either "" or "refresh".
		return retVal;
	}

	/**
	 * 获取移箱请求
	 * @return 移箱集装箱集合
	 */
	//参数orderBy中block和line的先后顺序决定排序顺序
	public Collection getMoveCts(String orderBy, String from_zone_no, String vehicle_no, String move_type_list, String ship_name, String container_no) throws UserException {
		// Lists pending move requests that have no actual slot yet, optionally filtered, as
		// OperateContainerDO objects. The first half of the UNION covers requests whose voucher is
		// a manifest and brings in the ship name. The second half covers all other move types
		// except L and D, with an empty ship name. Filters use "?" placeholders whose values are
		// collected in params in the same order as they are appended. Null filters are skipped.
		Connection conn = null;
		Vector v = new Vector();
		String sqlStr = null;
		// Default leading sort key is the first two characters of the from-slot, the zone part
		// also used by checkCyNo's two-character zone case.
		String orderStr_start =  "SUBSTR(FROM_CY_NO,0,2) ASC";//区域编号取前两位来比较
		// Trailing sort key: tier descending, so higher containers in a stack come first.
		String orderStr_end =  YmsCyNo.getTierSQLExp("from_cy_no") + " DESC";//按箱层倒序
		try {
			OperateContainerDO d = null;
			conn = DBBean.getConnection();
			Vector params = new Vector();
			sqlStr = "select * from (("+
			"SELECT GS.CHN_NAME,GC.SHOT_NAME,C.*,G.ct_size,G.ct_type,Y.fe_status,E.VEHICLE1_NO,E.VEHICLE2_NO,E.BOOKING_NO,R.REQ_USER_ID,R.REQ_TIME,DECODE(NEW_SEAL_NO,null,SEAL_NO,NEW_SEAL_NO) SEAL_NO "+
			"FROM BMS_MANIFEST_HD B,GEN_SHIP GS,YMS_OPERATE_CONTAINER C,YMS_OPERATE_REQ R,GEN_CONTAINER G,GEN_COMPANY GC,YMS_CONTAINER_CURRENT Y,YMS_EQUIPMENT_RECEIPT E WHERE GC.COMPANY_ID=G.COMPANY_ID AND C.req_no=R.req_no AND G.container_no=C.container_no AND C.container_no=Y.container_no(+) "+
			"AND R.status='P' AND C.a_cy_no IS NULL AND R.VOUCHER_NO=E.REQ_NO(+) AND R.voucher_no=B.manifest_no AND GS.ship_id=B.ship_id "+
			")" +
			" union (SELECT '' as chn_name,GC.SHOT_NAME,C.*,G.ct_size,G.ct_type,Y.fe_status,E.VEHICLE1_NO,E.VEHICLE2_NO,E.BOOKING_NO,R.REQ_USER_ID,R.REQ_TIME,DECODE(NEW_SEAL_NO,null,SEAL_NO,NEW_SEAL_NO) SEAL_NO "+
			"FROM YMS_OPERATE_CONTAINER C,YMS_OPERATE_REQ R,GEN_CONTAINER G,GEN_COMPANY GC,YMS_CONTAINER_CURRENT Y,YMS_EQUIPMENT_RECEIPT E WHERE GC.COMPANY_ID=G.COMPANY_ID AND C.req_no=R.req_no AND G.container_no=C.container_no AND C.container_no=Y.container_no(+) "+
			"AND R.status='P' AND C.a_cy_no IS NULL AND R.VOUCHER_NO=E.REQ_NO(+) "+
			"AND move_type!='L' And move_type!='D')) where 1=1";
			// The zone prefix is matched against both source and destination slot, so a request
			// moving into or out of the zone is listed.
			if (from_zone_no != null) {
				sqlStr += " AND (FROM_CY_NO LIKE ? or to_cy_no like ?)";
				params.addElement(from_zone_no.trim() + "%");
				params.addElement(from_zone_no.trim() + "%");
			}
			if (vehicle_no != null) {
				sqlStr += " AND vehicle1_no||vehicle2_no LIKE ?";
				params.addElement("%" + vehicle_no.trim() + "%");
			}
			if (ship_name != null) {
				sqlStr += " AND chn_name LIKE ?";
				params.addElement("%" + ship_name.trim() + "%");
			}
			if (container_no != null) {
				sqlStr += " AND container_no LIKE ?";
				params.addElement("%" + container_no.trim() + "%");
			}
			if (move_type_list != null) {
					// The last character is dropped as a trailing separator, then each item is
					// stripped of surrounding quotes and bound as its own placeholder. For example
					// "'L','E'," becomes "L" and "E" with "move_type in (?,?)". An empty string
					// throws from substring and ends as err001.
					String[] move_types = move_type_list.substring(0, move_type_list.length() - 1).split(",");
					String marks = "";
					for (int t = 0; t < move_types.length; t++) {
						marks += (t == 0) ? "?" : ",?";
						params.addElement(move_types[t].trim().replaceAll("^'|'$", ""));
					}
					sqlStr += " AND move_type in (" + marks + ")";
			}
			//在传入的排序中插入区域和箱层排序
			if(orderBy!=null){
				// Only comma-separated column names with optional ASC/DESC are accepted, because
				// orderBy is spliced into the SQL text rather than bound.
				if (!isOrderList(orderBy)) {
					throw new UserException("err001");
				}
				// orderBy must contain both "block" and "line", each followed by a comma, and must
				// end with a comma. If either word is missing, indexOf gives -1, substring throws
				// and the call ends with err001.
				int st_block = orderBy.indexOf("block");
				int end_block = orderBy.substring(st_block).indexOf(",")+st_block;
				int st_line = orderBy.indexOf("line");
				int end_line = orderBy.substring(st_line).indexOf(",")+st_line;
				//判断block和line在orderBy中的先后
				if(st_block<st_line){//orderStr_end在line后面插入
					// Tier is inserted after the later of the two keys, then zone before the
					// earlier one. For "block ASC,line DESC,": end_line=19 gives "block ASC,line
					// DESC,<tier> DESC,", then st_block=0 gives "<zone> ASC,block ASC,line
					// DESC,<tier> DESC,". Tier is spliced first so st_block and st_line still
					// point at the right places.
					orderBy = orderBy.substring(0,end_line)+","+orderStr_end+orderBy.substring(end_line);
					orderBy = orderBy.substring(0,st_block) + orderStr_start +","+ orderBy.substring(st_block);
				}else{//orderStr_end在block后面插入
					orderBy = orderBy.substring(0,end_block)+","+orderStr_end+orderBy.substring(end_block);
					orderBy = orderBy.substring(0,st_line) + orderStr_start +","+ orderBy.substring(st_line);
				}
				// The words block and line are swapped for the YmsCyNo expressions over
				// from_cy_no, and the trailing comma left by the caller's list is cut off.
				orderBy = orderBy.replaceAll("block",YmsCyNo.getBlockSQLExp("from_cy_no")).replaceAll("line",YmsCyNo.getLineSQLExp("from_cy_no"));
				orderBy = " ORDER BY "+ orderBy.substring(0,orderBy.length()-1);
			}else{//默认排序：区域、block、line、箱层
				// Without a caller order, rows sort by zone, block and line ascending, then tier
				// descending.
				orderBy = orderStr_start+","+YmsCyNo.getBlockSQLExp("from_cy_no")+","+YmsCyNo.getLineSQLExp("from_cy_no")+","+orderStr_end;
				orderBy = " ORDER BY "+ orderBy;
			}
			sqlStr += orderBy;
			// Values are bound by position (1-based), matching the order in which the filter
			// clauses were appended.
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			for (int p = 0; p < params.size(); p++) {
				stmt.setString(p + 1, (String) params.elementAt(p));
			}
			ResultSet rst = stmt.executeQuery();
			while (rst.next()) {
				d = new OperateContainerDO();
				d.setReqNo(rst.getString("req_no"));
				d.setContainerNo(rst.getString("container_no"));
				d.setMoveType(rst.getString("move_type"));
				d.setFromCyNo(rst.getString("from_cy_no"));
				d.setToCyNo(rst.getString("to_cy_no"));
				// Size and type are joined into one display value, for example "20" and "GP" give
				// "20GP".
				d.setCtSize(rst.getString("ct_size") + rst.getString("ct_type"));
				d.setFeStatus(rst.getString("fe_status"));
				d.setVehicleNo(rst.getString("vehicle1_no"));
				d.setChnName(rst.getString("chn_name")); //船名
				d.setCt_owner(rst.getString("shot_name"));  //箱主简称
				d.setReq_user_id(rst.getString("req_user_id")); //请求人
				d.setReq_time(rst.getString("req_time"));//请求时间
				d.setSeal_no(rst.getString("seal_no"));
				d.setBooking_no(rst.getString("booking_no"));
				v.addElement(d);
			}
			stmt.close();
			return v;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean getMoveCts method Finish.");
		}
	}

	/**
	 * Accepts orderBy when every comma-separated item, once trimmed, is empty or is letters,
	 * digits, underscores and dots optionally followed by ASC or DESC in any case. Empty items are
	 * allowed so that a trailing comma passes. For example "block asc,line DESC," passes, while
	 * anything with a space inside a name, a parenthesis or a quote returns false.
	 */
	private static boolean isOrderList(String orderBy) {
		String[] items = orderBy.split(",");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			if (item.length() > 0 && !item.matches("(?i)[A-Za-z0-9_.]+(\\s+(ASC|DESC))?")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Doubles every single quote so the value can sit inside a '...' SQL literal, for example
	 * "AB'C" gives "AB''C". A null input returns null, which string concatenation writes as the
	 * text null.
	 */
	private static String sqlEsc(String s) {
		return s == null ? null : s.replaceAll("'", "''");
	}

	/**
	 * 获取集装箱当前厂点信息
	 * @param ctNo 集装箱箱号
	 */
	public YmsContainerDO getCtCy(String ctNo) throws UserException {
		// Returns the container's master data with its current slot and full/empty status, or null
		// when the container has no row in both tables.
		Connection conn = null;
		String sqlStr = null;
		try {
			YmsContainerDO d = null;
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			sqlStr = "SELECT C.*,Y.cy_no,Y.fe_status FROM GEN_CONTAINER C,YMS_CONTAINER_CURRENT Y";
			sqlStr += " WHERE Y.container_no = C.container_no AND C.container_no='" + sqlEsc(ctNo) + "'";
			ResultSet rst = stmt.executeQuery(sqlStr);
			if (rst.next()) {
				d = new YmsContainerDO();
				// The number is taken from the argument, not the row, so it keeps the caller's
				// spelling.
				d.getCt().setContainerNo(ctNo);
				d.getCt().setCtSize(rst.getString("ct_size"));
				d.getCt().setCtType(rst.getString("ct_type"));
				d.getCt().setCompanyId(rst.getString("company_id"));
				d.setCyNo(rst.getString("cy_no"));
				d.setFeStatus(rst.getString("fe_status"));
				// A missing ct_owner is stored as an empty description via noNullString.
				d.ct.setOptionalDesc(StringUtil.noNullString(rst.getString("ct_owner")));
			}
			stmt.close();
			return d;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean getCtCy method Finish.");
		}
	}

	//验证操作的集装箱和 请求的companyId 是否一致
	public void getCheckCtCom(String ctNo, String companyId) throws UserException {
		// Succeeds silently when the container belongs to a company whose id starts with companyId
		// minus its last character. Otherwise it throws err028.
		Connection conn = null;
		String sqlStr = null;
		// Drops a trailing separator, for example "ABC," gives "ABC". This runs before the try, so
		// a null or empty companyId throws an unchecked exception instead of a UserException.
		companyId = companyId.substring(0,companyId.length()-1);
		try {
			YmsContainerDO d = null;
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			sqlStr = "SELECT CONTAINER_NO FROM GEN_CONTAINER";
			sqlStr += " WHERE CONTAINER_NO = " + StringUtil.toSQLchar(ctNo);
			// A prefix match, so the trimmed id "AB" also accepts a company "ABC".
			sqlStr += " AND COMPANY_ID LIKE '"+sqlEsc(companyId)+"%'";
			ResultSet rst = stmt.executeQuery(sqlStr);
			if (!rst.next()) {
				throw new UserException("err028");
			}
			stmt.close();
		} catch(UserException ue) {
			throw ue;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean getCtCy method Finish.");
		}
	}

	/**
	 * 检查场点号编号是否合法（2字节的编号为堆场区域）
	 * @param cyNo 场点编号
	 * @param ctNo 集装箱箱号
	 */
	public boolean checkCyNo(String cyNo, String ctNo) throws UserException {
		// Returns true when cyNo is a valid target for ctNo and otherwise throws a UserException
		// naming the broken rule. A two-character zone code only needs to exist in the yard setup.
		// A full slot must be well formed (err011), its row must be matched and not marked 'N'
		// (err011/err012), it must sit on an occupied slot when above tier 1 (err013), and it must
		// agree with nearby stacks (err014).
		Connection conn = null;
		String sqlStr = null;
		try {
			YmsContainerDO d = null;
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			ResultSet rst = null;

			// A bare zone code skips every slot rule and returns as soon as the zone exists.
			if (cyNo.length() <= 2) {
				sqlStr= "SELECT zone_no FROM YMS_YARD_SETUP WHERE zone_no='"+cyNo+"'";
			    rst = stmt.executeQuery(sqlStr);
			    if(!rst.next()){
			        throw new UserException("err011");
			    }
			    return true;
		   }
		    // 检查编号是否合法
			if (!YmsCyNo.isIntegrated(cyNo)) {
				throw new UserException("err011");
			}
			String filterStr = "";
			// Block, line and tier are decoded by YmsCyNo and reused below to compose neighbouring
			// slot numbers.
			int block = YmsCyNo.getBlockNum(cyNo);
			int line = YmsCyNo.getLineNum(cyNo);
			int tier = YmsCyNo.getTierNum(cyNo);
			// 构造排次信息
			if (block % 2 == 0) {
				filterStr = "('" + YmsCyNo.composeCyNo(YmsCyNo.getZoneNo(cyNo), block - 1, line, 0);
				filterStr += "','" + YmsCyNo.composeCyNo(YmsCyNo.getZoneNo(cyNo), block + 1, line, 0);
				filterStr += "')";
			} else {
				filterStr = "('" + YmsCyNo.composeCyNo(YmsCyNo.getZoneNo(cyNo), block, line, 0) + "')";
			}
			// 检查场点匹配限制
			sqlStr = "SELECT M.match_str FROM YMS_CY_NO C,YMS_CY_MATCH M";
			sqlStr += " WHERE C.match_no=M.match_no AND C.cy_no in " + filterStr;
			ResultSet rst1 = stmt.executeQuery(sqlStr);
			// Each looked-up row needs a match setting whose text does not start with 'N'. An even
			// block needs two such rows, so a missing second row is err011.
			if (rst1.next()) {
				if (rst1.getString(1).charAt(0) == 'N') {
					throw new UserException("err012");
				}
				if (block % 2 != 1) {
					if (!rst1.next()) {
						throw new UserException("err011");
					}
					if (rst1.getString(1).charAt(0) == 'N') {
						throw new UserException("err012");
					}
				}
			} else {
				throw new UserException("err011");
			}
			// 检查集装箱放置规则
			if (tier != 1) {
				sqlStr = "SELECT container_no FROM YMS_CONTAINER_CURRENT WHERE cy_no='";
				sqlStr += YmsCyNo.composeCyNo(YmsCyNo.getZoneNo(cyNo), block, line, tier-1) + "'";
				rst1 = stmt.executeQuery(sqlStr);
				if (!rst1.next()) {
					throw new UserException("err013");
				} else {
					if (rst1.getString(1).equals(ctNo)) {
						throw new UserException("err013");
					}
				}
			}

				// 查找附近的箱子
				if( block % 2 == 0 ) {
					filterStr = YmsCyNo.getBlockSQLExp( "cy_no" ) + " >= " + ( block - 2 );
					filterStr += " AND " + YmsCyNo.getBlockSQLExp( "cy_no" ) + " <= " + ( block + 2 );
				} else {
					filterStr = YmsCyNo.getBlockSQLExp( "cy_no" ) + " >= " + ( block - 1 );
					filterStr += " AND " + YmsCyNo.getBlockSQLExp( "cy_no" ) + " <= " + ( block + 1 );
				}

				// composeCyNoExp is given block 0 to build a LIKE pattern, and the block range
				// itself comes from filterStr.
				sqlStr = "SELECT cy_no, container_no FROM YMS_CONTAINER_CURRENT WHERE cy_no like '";
				sqlStr += YmsCyNo.composeCyNoExp(YmsCyNo.getZoneNo(cyNo), 0, line, tier) + "' AND ";
				sqlStr += filterStr;
				rst1 = stmt.executeQuery( sqlStr );

				// 取附近最后一个箱子，与本箱不一致则报错
				String tmp=null;
			 // Only the container of the final row read is kept. If any row came back and that
			 // container is not ctNo, the slot is refused with err014.
			 while( rst1.next()) {
					tmp=rst1.getString( 2 );
				}
				if(tmp!=null &&!ctNo.equals(tmp)){
					throw new UserException( "err014" );
				}

			stmt.close();
			return true;
		} catch(UserException uEx) {
			throw uEx;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean checkCyNo method Finish.");
		}
	}

	/**
	 * 取指定区域中集装箱箱号列表
	 * @param zone_no_selected 区域编号
	 */
	public Collection getCtsByZone(String zone_no_selected, String company_id, String manifestList) throws UserException {
		// Lists every container whose slot starts with the zone code, ordered line descending,
		// tier descending, block ascending. Each is tagged with its last booking number and, when
		// manifestList is given, the export manifest it belongs to. The lookup lists are fetched
		// once and scanned again for each row, so the work grows with rows times list length.
		Connection conn = null;
		Vector v = new Vector();
		Vector vv = new Vector();
		Vector vvv = new Vector();
		String sqlStr = null;
		YmsReceiptBean bean = new YmsReceiptBean();
		BmsManifestBean bean1 = new BmsManifestBean();
		try {
			YmsContainerDO d = null;
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			sqlStr = "SELECT C.*,G.ct_size,G.ct_type,G.company_id,GC.SHOT_NAME FROM YMS_CONTAINER_CURRENT C,GEN_CONTAINER G,GEN_COMPANY GC";
			// The zone code is used as a LIKE prefix, so an empty zone selects containers in every
			// zone.
			sqlStr += " WHERE C.container_no=G.container_no AND C.cy_no like '" + sqlEsc(zone_no_selected);
			sqlStr += "%' AND G.COMPANY_ID=GC.COMPANY_ID ORDER BY " + YmsCyNo.getLineSQLExp("C.cy_no");
			sqlStr += " DESC," + YmsCyNo.getTierSQLExp("C.cy_no") + " DESC,";
			sqlStr += YmsCyNo.getBlockSQLExp("C.cy_no") + " ASC";
			ResultSet rst = stmt.executeQuery(sqlStr);

			// 取各箱最后的订舱单号
			vv = bean.getLastCtbkNo(zone_no_selected);

			//[出口作业] 场点图显示，集装箱颜色区分
			if (manifestList == null || manifestList.equalsIgnoreCase("")) {
			} else {
				// Drops the trailing separator and joins items with "','", for example "M1,M2,"
				// gives "M1','M2" for getManifestCtsInfo.
				manifestList = manifestList.substring(0,manifestList.length()-1);
				manifestList = manifestList.replaceAll(",","','");
				vvv = (Vector)bean1.getManifestCtsInfo(manifestList);
			}

			while(rst.next()) {
				d = new YmsContainerDO();
				d.getCt().setContainerNo(rst.getString("container_no"));
				d.getCt().setCtSize(rst.getString("ct_size"));
				d.getCt().setCtType(rst.getString("ct_type"));
				d.getCt().setCompanyId(rst.getString("company_id"));
				d.setCyNo(rst.getString("cy_no"));
				d.setFeStatus(rst.getString("fe_status"));
				// Default shown when no receipt in vv matches this container.
				d.setLastBookingNo("未安排");
				Iterator its=vv.iterator();
				YmsReceiptDO dd = null;
				while(its.hasNext()){
					dd=(YmsReceiptDO)its.next();

					// The container number is compared without regard to case, and the first
					// matching receipt wins.
					if(dd.getContainerNo().equalsIgnoreCase(rst.getString("container_no"))){
						d.setLastBookingNo(dd.getBookingNo());
						break;
					}
				}
				// Default shown when no manifest entry mentions this container.
				d.setExManifestNo("无出口作业");
				if (manifestList == null || manifestList.equalsIgnoreCase("")) {
				} else {
					its=vvv.iterator();
					int i = 0;
					String ddd="";
					while(its.hasNext()){
						ddd=(String)its.next();
						i++;
						// An entry matches when it contains the container number anywhere. The
						// text after its first "/" becomes the manifest shown, for example
						// "X/M001" gives "M001".
						if(ddd.indexOf(rst.getString("container_no")) > -1){
							d.setExManifestNo(ddd.substring(ddd.indexOf("/")+1));
							break;
						}

					}
				}

				// The owner's short name is stored as the company description.
				d.getCt().companyDesc = rst.getString("shot_name");
				v.addElement(d);
			}
			stmt.close();
			return v;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean getCtsByZone method Finish.");
		}
	}

	/** 规划需要倒箱的箱子
	 * @param ctNo	需要取走的箱子
	 * @return 返回需倒箱的箱子列表及其所在的场点信息 Vector<YmsContainerDO>
	 */
	public Collection planGetCt(String ctNo) throws UserException {
		// Opens a connection, delegates to planGetCt(ctNo, conn) and always closes the connection.
		// Its result, including null when nothing has to be moved, is passed through unchanged.
		Connection conn = null;
		try {
			YmsContainerDO d = null;
			conn = DBBean.getConnection();
			return planGetCt(ctNo,conn);
		} catch (UserException ue){
			throw ue;
		}  catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean planGetCt method Finish.");
		}
	}

	/** 规划需要倒箱的箱子
	 * @param ctNo	需要取走的箱子
	 * @return 返回需倒箱的箱子列表及其所在的场点信息 Vector<YmsContainerDO>
	 */
	public Collection planGetCt(String ctNo,Connection conn) throws UserException {
		// Returns the containers that must be moved before ctNo can be taken out, or null when
		// none sit above it. The caller owns conn and must close it. A missing container or a
		// malformed slot gives inf021. Characters 0-5 of the slot name its stack, characters from
		// 6 on give its tier, and the first four form the prefix used when other lines have to be
		// listed.
		Vector v = new Vector();
		String sqlStr = null;
		try {
			YmsContainerDO d = null;
			Statement stmt = conn.createStatement();
			sqlStr = "SELECT * FROM YMS_CONTAINER_CURRENT";
			sqlStr += " WHERE container_no = '" + sqlEsc(ctNo) + "'";
			ResultSet rst = stmt.executeQuery(sqlStr);
			if(rst.next()){
				String cyNo = rst.getString("cy_no");
				if(!YmsCyNo.isIntegrated(cyNo)){
			        throw new UserException("inf021");
				}
				String preNo = cyNo.substring(0,4);
				int line = YmsCyNo.getLineNum(cyNo);
				//正数获取箱子大于倒入箱,负数获取箱子小于倒入箱
				int num = checkGetCt(cyNo,conn);
				// checkGetCt returns minus the number of containers above, or 0 when there are
				// none. The 0 case returns null, not an empty list.
				if(num == 0){
					stmt.close();
					return null; //无倒箱规划
				}
				// Lists everything higher in the same stack, top tier first, which is the order
				// they would be lifted off.
				sqlStr = "SELECT * FROM YMS_CONTAINER_CURRENT WHERE";
				sqlStr += " cy_no like '" + cyNo.substring(0,6) + "%' AND ";
				sqlStr += YmsCyNo.getTierSQLExp("cy_no") + ">" + cyNo.substring(6);
				sqlStr += " ORDER BY " + YmsCyNo.getTierSQLExp("cy_no") + " DESC";
				rst = stmt.executeQuery(sqlStr);
				int i = 0;
				while(rst.next()){
					d = new YmsContainerDO();
					d.getCt().setContainerNo(rst.getString("container_no"));
					d.setCyNo(rst.getString("cy_no"));
					d.setFeStatus(rst.getString("fe_status"));
					v.addElement(d);
					i++;
				}

				// When the row count matches checkGetCt's count, the stack list is the plan. A
				// different count means the stack changed between the two queries, and the
				// containers in other lines are added as well.
				if(Math.abs(num) == i){
					stmt.close();
					return v;
				}else{
					// A negative num lists lines below this one. Each row is inserted at index 0,
					// which reverses the query order, so the list starts with the lowest line and,
					// within a line, the highest tier. The stack list follows after them.
					if(num < 0){
						sqlStr = "SELECT * FROM YMS_CONTAINER_CURRENT WHERE";
						sqlStr += " cy_no like '" + preNo + "%' AND ";
						sqlStr += YmsCyNo.getLineSQLExp("cy_no") + "<" + line;
						sqlStr += " ORDER BY " + YmsCyNo.getLineSQLExp("cy_no") + " DESC,";
						sqlStr += YmsCyNo.getTierSQLExp("cy_no") + " ASC";
						rst = stmt.executeQuery(sqlStr);
						while(rst.next()){
							d = new YmsContainerDO();
							d.getCt().setContainerNo(rst.getString("container_no"));
							d.setCyNo(rst.getString("cy_no"));
							d.setFeStatus(rst.getString("fe_status"));
							v.add(0, d);
						}
					}else{
						sqlStr = "SELECT * FROM YMS_CONTAINER_CURRENT WHERE";
						sqlStr += " cy_no like '" + preNo + "%' AND ";
						sqlStr += YmsCyNo.getLineSQLExp("cy_no") + ">" + line;
						sqlStr += " ORDER BY " + YmsCyNo.getLineSQLExp("cy_no") + " ASC,";
						sqlStr += YmsCyNo.getTierSQLExp("cy_no") + " ASC";
						rst = stmt.executeQuery(sqlStr);
						while(rst.next()){
							d = new YmsContainerDO();
							d.getCt().setContainerNo(rst.getString("container_no"));
							d.setCyNo(rst.getString("cy_no"));
							d.setFeStatus(rst.getString("fe_status"));
							v.add(0, d);
						}
					}
				}
			} else {
				throw new UserException("inf021");
			}
			stmt.close();
			return v;
		} catch(UserException ue) {
			throw ue;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			myLog.log(LogLevel.FINER, "YmsCyBean planGetCt method Finish.");
		}
	}

	/** 鉴别此次取箱是否需要倒箱
	 * @param cyNo 取箱的场点号
	 * @param conn 数据库连接
	 * @return  正数获取箱子大于倒入箱,负数获取箱子小于倒入箱,零不需倒箱
	 * 使用的是此连接,但没有释放,需上级方法有finally
	*/
	public int checkGetCt(String cyNo, Connection conn) throws UserException{
		// Counts containers in the same stack (first six characters) whose tier is higher than
		// cyNo's. bNums and lNums stay 0, so the comparison is false and the result is minus that
		// count. For example two containers above gives -2, and none gives 0. The caller keeps
		// ownership of conn.
		String sqlStr  = null;
		try{
			Statement stmt = conn.createStatement();
			if(!YmsCyNo.isIntegrated(cyNo)){
		        throw new UserException("inf021");
			}
			int bNums = 0,lNums = 0;
			ResultSet rst = null;
			// The characters from index 6 onward are written as a number literal, for example "03"
			// gives "> 03".
			sqlStr = "SELECT COUNT(*) FROM YMS_CONTAINER_CURRENT WHERE";
			sqlStr += " cy_no like '" + cyNo.substring(0,6) + "%' AND ";
			sqlStr += YmsCyNo.getTierSQLExp("cy_no") + ">" + cyNo.substring(6);
			rst = stmt.executeQuery(sqlStr);
			rst.next();
			int cnt = rst.getInt(1);
			stmt.close();
			return (bNums < lNums )?  (bNums + cnt) : (-(lNums + cnt));
		} catch(UserException ue) {
			throw ue;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			myLog.log(LogLevel.FINER, "YmsCyBean checkGetCt method Finish.");
		}
	}

	public void changeCtFE(String containerNo, String feStatus) throws UserException{
		// Sets the full/empty status of one container in auto-commit mode. When no row matches,
		// nothing changes and no error is raised.
		String sqlStr = null;
		Connection conn = null;
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			sqlStr = "UPDATE YMS_CONTAINER_CURRENT SET FE_STATUS = "
			         + StringUtil.toSQLchar(feStatus)
			         + " WHERE CONTAINER_NO = " + StringUtil.toSQLchar(containerNo);
			// The log line has no user id after "BY", because the method is not given one.
			stmt.executeUpdate(sqlStr);
	        myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,"BY  \n" + sqlStr));
			stmt.close();
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean changeCtFE method Finish.");
		}
	}

	//获取指定区域中有待处理移动请求的集装箱列表
	public Collection getMoveCtsByZone(String zone_no_selected) throws UserException {
		// Lists containers in the zone that have an open request (status 'P') with no actual slot,
		// in the same line, tier and block order as the yard map. A container with several such
		// operation rows appears once per row.
		Connection conn = null;
		Vector v = new Vector();
		String sqlStr = null;
		try {
			YmsContainerDO d = null;
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			sqlStr = "SELECT Y.*,G.ct_size,G.ct_type,G.company_id FROM YMS_OPERATE_CONTAINER C,YMS_OPERATE_REQ R,GEN_CONTAINER G,YMS_CONTAINER_CURRENT Y";
			sqlStr += " WHERE C.req_no=R.req_no AND G.container_no=C.container_no AND C.container_no=Y.container_no(+) AND R.status='P' AND C.a_cy_no IS NULL";
			// Conditions on Y after the outer join mean only containers with a current row inside
			// the zone are returned.
			sqlStr += " AND Y.container_no=G.container_no AND Y.cy_no like '" + sqlEsc(zone_no_selected.trim());
			sqlStr += "%' ORDER BY " + YmsCyNo.getLineSQLExp("Y.cy_no");
			sqlStr += " DESC," + YmsCyNo.getTierSQLExp("Y.cy_no") + " DESC,";
			sqlStr += YmsCyNo.getBlockSQLExp("Y.cy_no") + " ASC";
			ResultSet rst = stmt.executeQuery(sqlStr);
			while(rst.next()) {
				d = new YmsContainerDO();
				d.getCt().setContainerNo(rst.getString("container_no"));
				d.getCt().setCtSize(rst.getString("ct_size"));
				d.getCt().setCtType(rst.getString("ct_type"));
				d.getCt().setCompanyId(rst.getString("company_id"));
				d.setCyNo(rst.getString("cy_no"));
				d.setFeStatus(rst.getString("fe_status"));
				v.addElement(d);
			}
			stmt.close();
			return v;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean getCtsByZone method Finish.");
		}
	}

	/**
	 * 获取当前场区中属于指定舱单的集装箱信息
	 * 根据舱单得到其所对应的集装箱信息
	 *
	 */
	public Collection getMarkCtsByZone(String zone_no_selected, String manifestNoList_ex_All) throws UserException {
		// Lists containers in the zone that appear on bills of lading of the given manifests, in
		// yard-map order. An empty manifest list returns an empty Vector without opening a
		// connection, and a null list ends as err001.
		Connection conn = null;
		Vector v = new Vector();
		String sqlStr = null;
		try {
			if (manifestNoList_ex_All.equalsIgnoreCase("")) {
				return v;
			}
			YmsContainerDO d = null;
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			sqlStr =  "SELECT container_no,count(container_no)";
			sqlStr +=  " FROM BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D ";
			// Accepts either "('M1','M2')" or "M1,M2". Parentheses and quotes are stripped, then
			// each number is escaped and quoted again, so both give "'M1','M2'".
			String[] manifests = manifestNoList_ex_All.trim().replaceAll("^\\(|\\)$", "").split(",");
			String inList = "";
			for (int m = 0; m < manifests.length; m++) {
				inList += (m == 0 ? "'" : ",'") + sqlEsc(manifests[m].trim().replaceAll("^'|'$", "")) + "'";
			}
			sqlStr +=  " WHERE B.bl_no=D.bl_no AND B.manifest_no in ("+inList+")";
			sqlStr +=  " GROUP BY container_no";
			// Grouping by container yields one row per container however many bills carry it. The
			// count is computed but not read.
			sqlStr = "("+sqlStr+")";

			sqlStr = "SELECT Y.*,G.ct_size,G.ct_type,G.company_id FROM "+sqlStr+" C,GEN_CONTAINER G,YMS_CONTAINER_CURRENT Y";
			sqlStr += " WHERE G.container_no=C.container_no AND C.container_no=Y.container_no(+)";
			sqlStr += " AND Y.container_no=G.container_no AND Y.cy_no like '" + sqlEsc(zone_no_selected.trim());
			sqlStr += "%' ORDER BY " + YmsCyNo.getLineSQLExp("Y.cy_no");
			sqlStr += " DESC," + YmsCyNo.getTierSQLExp("Y.cy_no") + " DESC,";
			sqlStr += YmsCyNo.getBlockSQLExp("Y.cy_no") + " ASC";
			ResultSet rst = stmt.executeQuery(sqlStr);
			while(rst.next()) {
				d = new YmsContainerDO();
				d.getCt().setContainerNo(rst.getString("container_no"));
				d.getCt().setCtSize(rst.getString("ct_size"));
				d.getCt().setCtType(rst.getString("ct_type"));
				d.getCt().setCompanyId(rst.getString("company_id"));
				d.setCyNo(rst.getString("cy_no"));
				d.setFeStatus(rst.getString("fe_status"));
				v.addElement(d);
			}
			stmt.close();
			return v;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean getCtsByZone method Finish.");
		}
	}

	/**
	 * 获取（当前场区中--所有在场出口）的集装箱信息
	 *
	 */
	public Collection getExportCtsByZone(String zone_no_selected) throws UserException {
		// Lists containers in the zone with an open load (L) request tied to a manifest, with the
		// ship name from the manifest header, in yard-map order.
		Connection conn = null;
		Vector v = new Vector();
		String sqlStr = null;
		try {
			YmsContainerDO d = null;
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			sqlStr = "SELECT GS.CHN_NAME,Y.*,G.ct_size,G.ct_type,G.company_id FROM BMS_MANIFEST_HD B,GEN_SHIP GS,YMS_OPERATE_CONTAINER C,YMS_OPERATE_REQ R,GEN_CONTAINER G,YMS_CONTAINER_CURRENT Y";
			sqlStr += " WHERE C.req_no=R.req_no AND G.container_no=C.container_no AND C.container_no=Y.container_no(+) AND R.status='P' AND C.a_cy_no IS NULL";
			sqlStr += " AND R.voucher_no=B.manifest_no AND GS.ship_id=B.ship_id AND MOVE_TYPE='L'";
			sqlStr += " AND Y.container_no=G.container_no AND Y.cy_no like '" + sqlEsc(zone_no_selected.trim());
			sqlStr += "%' ORDER BY " + YmsCyNo.getLineSQLExp("Y.cy_no");
			sqlStr += " DESC," + YmsCyNo.getTierSQLExp("Y.cy_no") + " DESC,";
			sqlStr += YmsCyNo.getBlockSQLExp("Y.cy_no") + " ASC";
			ResultSet rst = stmt.executeQuery(sqlStr);
			while(rst.next()) {
				d = new YmsContainerDO();
				d.getCt().setContainerNo(rst.getString("container_no"));
				d.getCt().setCtSize(rst.getString("ct_size"));
				d.getCt().setCtType(rst.getString("ct_type"));
				d.getCt().setCompanyId(rst.getString("company_id"));
				d.setCyNo(rst.getString("cy_no"));
				d.setFeStatus(rst.getString("fe_status"));
				d.setChnName(rst.getString("chn_name"));//船名
				v.addElement(d);
			}
			stmt.close();
			return v;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean getCtsByZone method Finish.");
		}
	}

	/**
	 * 获取（当前场区中--所有在场出口）的船名信息，格式为 船名|颜色;
	 *
	 */
	public String getExportShipByZone(String zone_no_selected) throws UserException {
		// Returns "shipName|RRGGBB;" for each distinct ship with open load requests in the zone.
		// Colours are spread evenly over the 24-bit range.
		Connection conn = null;
		String v = "";
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			sqlStr = "SELECT GS.CHN_NAME,Y.*,G.ct_size,G.ct_type,G.company_id FROM BMS_MANIFEST_HD B,GEN_SHIP GS,YMS_OPERATE_CONTAINER C,YMS_OPERATE_REQ R,GEN_CONTAINER G,YMS_CONTAINER_CURRENT Y";
			sqlStr += " WHERE C.req_no=R.req_no AND G.container_no=C.container_no AND C.container_no=Y.container_no(+) AND R.status='P' AND C.a_cy_no IS NULL";
			sqlStr += " AND R.voucher_no=B.manifest_no AND GS.ship_id=B.ship_id AND MOVE_TYPE='L'";
			sqlStr += " AND Y.container_no=G.container_no AND Y.cy_no like '" + sqlEsc(zone_no_selected.trim());
			sqlStr += "%' ORDER BY " + YmsCyNo.getLineSQLExp("Y.cy_no");
			sqlStr += " DESC," + YmsCyNo.getTierSQLExp("Y.cy_no") + " DESC,";
			sqlStr += YmsCyNo.getBlockSQLExp("Y.cy_no") + " ASC";
			// DISTINCT over the ordered inner query decides the final row order, so the inner
			// ORDER BY does not fix the order of ships.
			sqlStr = "select distinct chn_name from ("+sqlStr+")";
			ResultSet rst = stmt.executeQuery(sqlStr);

			// 各船名按序号均匀递进分配颜色
			int color = (int)Math.pow(2,8);
			// step is (16777216-256)/27, truncated to 621368. Ship i gets 256 + ((i-1)%26+1)*step,
			// so ship 1 gives 621624, hex "97c38", padded to "097c38". Ship 27 reuses ship 1's
			// colour.
			int step = (int)((Math.pow(2,24)-Math.pow(2,8))/27.0);
			String hexString = "";
			String zero = "000000";
			int i=0;
			while(rst.next()) {
				i++;
				hexString = Integer.toHexString(color + ((i - 1) % 26 + 1)*step);
				v += rst.getString("chn_name")+"|"+zero.substring(0, (6-hexString.length()))+hexString+";";
			}
			stmt.close();
			return v;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean getCtsByZone method Finish.");
		}
	}

	/**
	 * 获取待装船舱单的船名、舱单号及显示颜色，格式为 船名|舱单号|颜色;
	 *
	 */
	public String getUpLoadShipList() throws UserException {
		// Returns "shipName|manifestNo|RRGGBB;" for each open load request in confirm-time order,
		// so a ship appears once for each of its manifests.
		Connection conn = null;
		String v = "";
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			sqlStr = "SELECT S.chn_name,B.manifest_no FROM YMS_OPERATE_REQ R,BMS_MANIFEST_HD B,GEN_SHIP S WHERE R.voucher_no=B.manifest_no AND B.ship_id=S.ship_id AND R.req_type='L' AND  R.status='P' order by R.confirm_time";
			ResultSet rst = stmt.executeQuery(sqlStr);

			// 预定义装船舱单与颜色的显示关系
			String deploy_color_array[] = {
					"00FFFF",
					"FF00FF",
					"FF9900",
					"808080",
					"800000",
					"808000",
					"800080",
					"C0C0C0",
					"0C0C0C",
					"008080",
					"99CCFF",
					"993300",
					"009900",
					"99FF00",
					"33CC66",
					"00FFFF",
					"FF00FF",
					"FF9900",
					"808080",
					"800000",
					"808000",
					"800080",
					"C0C0C0",
					"0C0C0C",
					"008080",
					"99CCFF",
					"993300",
					"009900",
					"99FF00",
					"33CC66"
										      };
			int i=0;
			String hexString = "";
			String zero = "000000";
			while(rst.next()) {
				// Colours are taken in turn from the 30-entry table and wrap with the modulo.
				// Every entry is already six characters, so the zero padding adds nothing.
				hexString =  deploy_color_array[i % deploy_color_array.length];
				v += rst.getString("chn_name")+"|"+rst.getString("manifest_no")+"|"+zero.substring(0, (6-hexString.length()))+hexString+";";
				i++;
			}
			stmt.close();
			return v;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean getMoveCts method Finish.");
		}
	}

	/**
	 * 检查场点是否为空位
	 * @param cyNo 场点号
	 */
	public boolean checkVacantCyNo(String cyNo) throws UserException {
		// Checks that a target slot can be filled. An existing two-character zone passes at once.
		// A tier-1 slot passes after the format check. A higher slot passes only if the slot
		// directly below holds a container.
		Connection conn = null;
		String sqlStr = null;
		try {
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			ResultSet rst = null;
			// A two-character code that is not a known zone is not rejected here; it falls through
			// to the full-slot format check.
			if (cyNo.length() <= 2) {
				sqlStr= "SELECT zone_no FROM YMS_YARD_SETUP WHERE zone_no='"+cyNo+"'";
			    rst = stmt.executeQuery(sqlStr);
			    if(rst.next()){
			    	stmt.close();
			        return true;
			    }
			}
		    // 检查编号是否合法
			if (!YmsCyNo.isIntegrated(cyNo)) {
				throw new UserException("err011");
			}

			int block = YmsCyNo.getBlockNum(cyNo);
			int line = YmsCyNo.getLineNum(cyNo);
			int tier = YmsCyNo.getTierNum(cyNo);
			if (tier != 1) {
				sqlStr = "SELECT container_no FROM YMS_CONTAINER_CURRENT WHERE cy_no='";
				sqlStr += YmsCyNo.composeCyNo(YmsCyNo.getZoneNo(cyNo), block, line, tier - 1) + "'";
				ResultSet rst1 = stmt.executeQuery(sqlStr);
				if (!rst1.next()) {
					stmt.close();
					return false;
				}
			}
			stmt.close();
		} catch(UserException uEx) {
			throw uEx;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean checkCyNo method Finish.");
		}
		// Reached after finally for every path that did not return or throw earlier.
		return true;
	}

	public Collection getCtsOwnerByZone(String zone_no_selected) throws
			UserException {
		// Lists the distinct owning companies, as id and short name, of containers whose slot
		// starts with the zone code.
		Connection conn = null;
		Vector v = new Vector();
		String sqlStr = null;
		try {
			GenCompanyDO d = null;
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();
			sqlStr = "SELECT distinct G.company_id FROM YMS_CONTAINER_CURRENT C,GEN_CONTAINER G";
			sqlStr += " WHERE C.container_no=G.container_no AND C.cy_no like '" +
					sqlEsc(zone_no_selected);
			sqlStr += "%'";
			// The distinct company ids of the zone become an IN subquery, so each company appears
			// once.
			sqlStr =
					"select company_id,shot_name from gen_company where company_id in ("+ sqlStr + ")";
			ResultSet rst = stmt.executeQuery(sqlStr);
			while (rst.next()) {
				d = new GenCompanyDO();
				d.setCompanyId(rst.getString("company_id"));
				d.setShotName(rst.getString("shot_name"));

				v.addElement(d);
			}
			stmt.close();
			return v;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean getCtsByZone method Finish.");
		}
	}

	/*
	 * 通过所选择的箱主取得该箱主下位置在场的的所有定舱单号
	 */
	public Collection getbkNoByZone(String company_id,
	                                   String zone_no_selected) throws
			UserException {
		// Counts, for each booking number, export receipts (req_type 'E', status not 'L') for
		// containers now in the zone. A receipt counts only if it was made or changed on or after
		// the day its container was discharged in a history record with no export operation. A
		// container with several matching receipts or history rows adds one to the count for each
		// joined row.
		Connection conn = null;
		Vector v = new Vector();
		String sqlStr = null;
		String sqlStr1 = null;
		try {
			YmsReceiptDO d = null;
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();

			sqlStr="select C.container_no,G.company_id from YMS_CONTAINER_CURRENT C,GEN_CONTAINER G where C.cy_no like '"+sqlEsc(zone_no_selected);
			sqlStr+="%' AND C.container_no=G.container_no";

			// History rows with no export operation number. Joined on container number below, they
			// pin each receipt to the discharge it follows.
			sqlStr1 = "select H.container_no,H.discharge_date from YMS_CONTAINER_CURRENT C,YMS_CONTAINER_HISTORY H WHERE C.CONTAINER_NO=H.CONTAINER_NO AND H.EX_OPA_NO IS NULL";

			sqlStr = "SELECT E.booking_no,count(1) as ctNum FROM GEN_COMPANY GC,YMS_EQUIPMENT_RECEIPT E,("
					+ sqlStr + ") C,(" + sqlStr1 + ") H";
			sqlStr +=
			 " WHERE C.container_no=E.container_no AND E.company_id=GC.company_id AND E.status!='L' AND E.req_type='E'"+
			 " AND trunc(NVL(E.EXP_MODI_DATE,E.REQ_DATE))>=trunc(H.discharge_date)"+
			 " AND E.container_no=H.container_no"
			;
			// A null or empty company_id leaves out the owner filter.
			if (!(company_id == null ||
					company_id.equalsIgnoreCase(""))) {
				sqlStr +=
						" AND GC.company_id = '" + sqlEsc(company_id) + "'";
			}
			sqlStr += " GROUP BY E.booking_no";

			ResultSet rst = stmt.executeQuery(sqlStr);
			while (rst.next()) {
				d = new YmsReceiptDO();
				// A missing or empty booking number is shown as "空定舱单号", so those receipts form
				// one labelled group.
				if(!(rst.getString("booking_no") == null ||rst.getString("booking_no").equalsIgnoreCase("")) ){
					d.setBookingNo(rst.getString("booking_no"));
				}else{
					d.setBookingNo("空定舱单号");
				}

				d.setCtNum(rst.getString("ctNum"));

				v.addElement(d);
			}
			stmt.close();
			return v;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean getCtsByZone method Finish.");
		}
	}

	/*
	 * 通过所选择的箱主和舱单号取得下位置在场的集装箱数
	 */
	public Collection getmanifestCtByZone(String company_id,
            String zone_no_selected,
			String manifestList) throws
			UserException {
		// Same booking counts as getbkNoByZone, optionally limited to containers on bills of
		// lading of the given manifests.
		Connection conn = null;
		Vector v = new Vector();
		String sqlStr = null;
		String sqlStr1 = null;
		try {
			YmsReceiptDO d = null;
			conn = DBBean.getConnection();
			Statement stmt = conn.createStatement();

			sqlStr="select C.container_no,G.company_id from YMS_CONTAINER_CURRENT C,GEN_CONTAINER G where C.cy_no like '"+sqlEsc(zone_no_selected);
			sqlStr+="%' AND C.container_no=G.container_no";

			sqlStr1 = "select H.container_no,H.discharge_date from YMS_CONTAINER_CURRENT C,YMS_CONTAINER_HISTORY H WHERE C.CONTAINER_NO=H.CONTAINER_NO AND H.EX_OPA_NO IS NULL";

			sqlStr = "SELECT E.booking_no,count(1) as ctNum FROM GEN_COMPANY GC,YMS_EQUIPMENT_RECEIPT E,("
					+ sqlStr + ") C,(" + sqlStr1 + ") H";
			sqlStr +=
			 " WHERE C.container_no=E.container_no AND E.company_id=GC.company_id AND E.status!='L' AND E.req_type='E'"+
			 " AND trunc(NVL(E.EXP_MODI_DATE,E.REQ_DATE))>=trunc(H.discharge_date)"+
			 " AND E.container_no=H.container_no"
			;
			if (!(company_id == null ||
					company_id.equalsIgnoreCase(""))) {
				sqlStr +=
						" AND GC.company_id = '" + sqlEsc(company_id) + "'";
			}
			if (!(manifestList == null ||
					manifestList.equalsIgnoreCase(""))) {
				// Drops the trailing separator, escapes the list and quotes each item, for example
				// "M1,M2," gives "'M1','M2'".
				manifestList = manifestList.substring(0,manifestList.length()-1);
				manifestList = "'" + sqlEsc(manifestList).replaceAll(",","','") + "'";
				sqlStr+=" AND C.container_no in (select D.container_no from bms_bill_lading B,bms_bl_containers_dt D where B.bl_no=D.bl_no and B.manifest_no in ("+manifestList+"))";
							}
			sqlStr += " GROUP BY E.booking_no";
			ResultSet rst = stmt.executeQuery(sqlStr);
			// Shows the final SQL through MyLogger after it has run.
			MyLogger.showSysTips(sqlStr);
			while (rst.next()) {
				d = new YmsReceiptDO();
				if(rst.getString("booking_no") == null ||rst.getString("booking_no").equalsIgnoreCase("")){
					d.setBookingNo("空定舱单号");
				}else{
					d.setBookingNo(rst.getString("booking_no"));
				}

				d.setCtNum(rst.getString("ctNum"));

				v.addElement(d);
			}
			stmt.close();
			return v;
		} catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage();
			errMsg += "\nErrCode:" + sqlEx.getErrorCode();
			errMsg += "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		} catch (Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER, "YmsCyBean getCtsByZone method Finish.");
		}
	}

}
