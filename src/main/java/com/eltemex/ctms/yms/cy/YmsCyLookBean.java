/*
 * Runs read-only container-yard queries over JDBC and returns their results as Vectors of data
 * objects. Each public method takes a connection from DBBean, builds its SQL, runs it and closes
 * the connection in finally. getCtsGroupByZone walks two zone-ordered result sets in one pass to
 * attach per-size/type container counts to each zone. The other three methods build WHERE clauses
 * from optional Hashtable filters, bind values through setParams in the order they were appended,
 * page rows 15 at a time (or read up to 5000 when no page is given), and end the Vector with an
 * Integer count in most cases. SQL failures are logged with the statement text and rethrown as
 * UserException "sql"+error code; other exceptions become "err001".
 */
package com.eltemex.ctms.yms.cy;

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
import java.util.Vector;
import java.util.logging.Logger;

public class YmsCyLookBean{
	/**
	 * One logger named after the package, shared by every method: FINER for start/finish, INFO for
	 * SQL errors with the statement, WARNING for other failures.
	 */
	private Logger myLog =
		MyLogger.getLogger("com.eltemex.ctms.yms.cy");

	/**
	 * Binds element k to placeholder k+1 as a string, so params must list values in exactly the
	 * order their "?" marks were appended to the SQL, and every element must be a String or the
	 * cast fails.
	 */
	private void setParams(PreparedStatement ps, Vector params) throws SQLException {
		for (int k = 0; k < params.size(); k++) {
			ps.setString(k + 1, (String)params.elementAt(k));
		}
	}

	/**
	 * Allows only word characters, whitespace, dots and commas because callers append the result
	 * straight into ORDER BY text; "zone_no, block" passes, while "cy_no;" or anything with quotes
	 * or parentheses throws err001. Null is returned as is so callers can fall back to their
	 * default ordering.
	 */
	private String checkOrderBy(String s) throws UserException {
		if(s != null && !s.matches("[\\w\\s.,]*")){
			throw new UserException("err001");
		}
		return s;
	}

	/**
	 * Returns one YmsYardZoneDO per zone that has capacity rows, in zone_no order; each object's
	 * hs holds "valid_num" plus one entry per container size+type currently stored there.
	 */
	public Vector getCtsGroupByZone() throws UserException{
		myLog.log(LogLevel.FINER,
			"YmsCyLookBean getCtsGroupByZone method Start...");
		Connection conn = null ;
		Vector v = new Vector();
		String sqlStr = null;
		try{
			YmsYardZoneDO d = null ;
			conn = DBBean.getConnection();
			// Capacity query: counts slot numbers whose first two characters equal the zone number
			// and whose match string does not start with N, multiplied by the tier count; 40 such
			// slots in a 4-tier zone give valid_num 160.
			sqlStr = "SELECT S.ZONE_NO,S.ZONE_DESC,S.BLOCK_NUM,S.LINE_NUM,S.TIER_NUM,";
			sqlStr += "COUNT(N.CY_NO)*S.TIER_NUM AS VALID_NUM";
			sqlStr += " FROM YMS_YARD_SETUP S,YMS_CY_NO N,YMS_CY_MATCH M";
			sqlStr += " WHERE S.ZONE_NO = SUBSTR(N.CY_NO,1,2) AND M.MATCH_NO = N.MATCH_NO";
			sqlStr += " AND M.MATCH_STR not like 'N%'";
			sqlStr += " GROUP BY S.ZONE_NO,S.ZONE_DESC,S.BLOCK_NUM,S.LINE_NUM,S.TIER_NUM";
			sqlStr += " ORDER BY S.ZONE_NO ";
			Statement stmt = conn.createStatement();
			ResultSet rst = stmt.executeQuery(sqlStr);
			// Stock query: counts containers now in the yard per zone, size and type. Both queries
			// sort by zone_no, which lets the loop below merge them without lookups.
			sqlStr = "SELECT S.ZONE_NO,G.CT_SIZE,G.CT_TYPE,COUNT(G.CONTAINER_NO) AS CT_SUM";
			sqlStr += " FROM YMS_YARD_SETUP S,YMS_CONTAINER_CURRENT C,GEN_CONTAINER G";
			sqlStr += " WHERE TRIM(S.ZONE_NO) = TRIM(SUBSTR(C.CY_NO,1,2)) AND C.CONTAINER_NO = G.CONTAINER_NO";
			sqlStr += " GROUP BY S.ZONE_NO,G.CT_SIZE,G.CT_TYPE ORDER BY S.ZONE_NO";
			Statement stmt2 = conn.createStatement();
			ResultSet rst2 = stmt2.executeQuery(sqlStr);

			String nextZone = null;
			// Primes the second cursor; nextZone always holds the zone of the current rst2 row, or
			// null once rst2 is exhausted.
			if(rst2.next()){
				nextZone = rst2.getString("zone_no");
			}

			while (rst.next()) {
				d = new YmsYardZoneDO();
				d.setZoneNo(rst.getString("zone_no"));
				d.setZoneDesc(rst.getString("zone_desc"));
				d.setBlockNum(new Integer(rst.getInt("block_num")));
				d.setLineNum(new Integer(rst.getInt("line_num")));
				d.setTierNum(new Integer(rst.getInt("tier_num")));

				d.hs = new Hashtable();
				d.hs.put("valid_num",new Integer(rst.getInt("valid_num")));

				//更行当前堆场箱子
				while(nextZone != null && nextZone.compareTo(rst.getString("zone_no")) < 0){
					if(rst2.next()){
						nextZone = rst2.getString("zone_no");
					}else{
						nextZone = null;
					}
				}
				// Consumes every stock row for this zone; the key joins size and type, so size
				// "20" with type "GP" is stored as "20GP" with its ct_sum.
				while(nextZone != null && nextZone.equals(d.getZoneNo())){
					String key = rst2.getString("ct_size") + rst2.getString("ct_type");
					d.hs.put(key, new Integer(rst2.getInt("ct_sum")));
					if(rst2.next()){
						nextZone = rst2.getString("zone_no");
					}else{
						nextZone = null;
					}
				}
				v.addElement(d);
			}
			stmt2.close();
			stmt.close();
			return v;
		}catch (SQLException sqlEx) {
			// sqlStr holds the last statement assigned, so once the second query has been built
			// the logged SQL is that one even if the first failed.
			String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg = errMsg + "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}finally{
			if(conn != null){
				try {
					conn.close();
				} catch (Exception ex5) {
					myLog.log(LogLevel.WARNING,
						"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,
				"YmsCyLookBean getCtsGroupByZone method Finish.");
		}
	}

	/**
	 * 按指定条件查询堆存集装箱
	 * @param hs hashtable
	 *      ship_id            船名,精确查询
	 *      voyage_no          VO号,like查询
	 *      bl_no              提单号,like查询
	 *      on_yard            在场,如果存在时为true,勿用sql null
	 *      company_id         所有人,like查询
	 *      zone_no            堆区,like查询
	 *      ct_size            尺寸,精准查询
	 *      fe_status          FE状态,精准查询
	 *      container_no       箱号,like查询
	 *      booking_no         打单号,like查询
	 *      page               指定分页号
	 *      orderBy            为空时为cy_no手动排序,否则参照字段排序
	 * @return Vector(YmsContainerDO)
	 * @throws UserException
	 */
	public Vector queryCts(Hashtable hs) throws UserException {
		myLog.log(LogLevel.FINER,"YmsCyLookBean queryCts method Start...");
		Connection conn = null ;
		Vector resV = new Vector();
		String sqlStr = null;

		// Default ordering parts: zone prefix ascending first, tier expression descending last;
		// block and line expressions go in between. Oracle treats SUBSTR start 0 as 1, so this is
		// the first two characters.
		String orderStr_start = "SUBSTR(Y.cy_no,0,2) ASC";
		String orderStr_end = YmsCyNo.getTierSQLExp("Y.cy_no") + " DESC";
		// Only used in vacant mode (vaCant "Y") to test each cy_no.
		YmsCyBean bean = new YmsCyBean();
		try{
			YmsContainerDO d = null ;
			conn = DBBean.getConnection();
			sqlStr = "SELECT DISTINCT G.*,Y.cy_no,Y.fe_status ";
			sqlStr += "FROM GEN_CONTAINER G,YMS_CONTAINER_CURRENT Y WHERE ";
			String fStr = "";
			Vector params = new Vector();
			Integer page = null;
			String tmp;
			String vaCant = "N";
			// A null table is replaced by an empty one, so the block below always runs and an
			// ORDER BY is always added.
			if(hs == null){
				hs = new Hashtable();
			}
			if(hs != null){
				page = (Integer)hs.get("page");

				// ship_id, voyage_no and bl_no filter on aliases M and B, which exist only in the
				// join built when fStr is non-empty below.
				tmp = (String)hs.get("ship_id");
				if(tmp != null){
					fStr += " AND M.ship_id=?";
					params.addElement(tmp);
				}

				// vaCant defaults to "N"; "Y" switches to vacant mode, which turns off paging and
				// changes what the trailing count means.
				tmp = (String)hs.get("vaCant");
				if(tmp != null){
					vaCant = tmp;
				}


				tmp = (String)hs.get("voyage_no");
				if(tmp != null){
					fStr += " AND M.voyage_no like ?";
					params.addElement(tmp + "%");
				}

				tmp = (String)hs.get("bl_no");
				if(tmp != null){
					fStr += " AND B.bl_no like ?";
					params.addElement("%" + tmp + "%");
				}

				tmp = (String)hs.get("ct_size");
				if(tmp != null){
					fStr += " AND G.CT_SIZE = ?";
					params.addElement(tmp);
				}

				tmp = (String)hs.get("fe_status");
				if(tmp != null){
					fStr += " AND Y.FE_STATUS = ?";
					params.addElement(tmp);
				}

				// Any of ship, voyage, bill, size or FE filters rebuilds the base query with the
				// bill-of-lading and manifest joins, so those filters also limit results to
				// containers that have a bill-of-lading row. With none of them, the two-table
				// query is kept.
				if(!fStr.equals("") ){
					sqlStr = "SELECT DISTINCT G.*,Y.cy_no,Y.fe_status ";
					sqlStr += "FROM GEN_CONTAINER G,YMS_CONTAINER_CURRENT Y,BMS_BL_CONTAINERS_DT D,";
					sqlStr += "BMS_BILL_LADING B,BMS_MANIFEST_HD M WHERE ";
					sqlStr += "G.container_no = D.container_no AND D.bl_no = B.bl_no AND ";
					sqlStr += "B.manifest_no = M.manifest_no";

					//在场
					tmp = (String)hs.get("on_yard");
					// Any value for on_yard, even an empty string, gives an inner join; without
					// it, the Oracle (+) outer join keeps containers that have no current yard
					// row, with null cy_no.
					if(tmp != null){
						sqlStr += " AND G.container_no = Y.container_no";
					}else{
						sqlStr += " AND G.container_no = Y.container_no(+)";
					}

					//船公司
					tmp = (String)hs.get("company_id");
					if(tmp != null){
						fStr += " AND G.company_id like ?";
						// The last character of company_id is dropped before the wildcard, so
						// "ABC1" matches "ABC%"; an empty string makes substring throw and ends as
						// err001.
						params.addElement(tmp.substring(0,tmp.length()-1) + "%");
					}
				}else{
					//在场
					tmp = (String)hs.get("on_yard");
					if(tmp != null){
						// No leading AND here because the two-table base string ends with "WHERE
						// ".
						sqlStr += " G.container_no = Y.container_no";
					}else{
						sqlStr += " G.container_no = Y.container_no(+)";
					}

					//船公司
					tmp = (String)hs.get("company_id");
					if(tmp != null){
						fStr += " AND G.company_id like ?";
						params.addElement(tmp.substring(0,tmp.length()-1) + "%");
					}
				}

				//堆场
				tmp = (String)hs.get("zone_no");
				if(tmp != null){
					fStr += " AND Y.cy_no like ?";
					params.addElement(tmp + "%");
				}

				//集装箱号
				tmp = (String)hs.get("container_no");
				if(tmp != null){
					fStr += " AND G.container_no like ?";
					params.addElement("%" + tmp + "%");
				}

				//打单号
				tmp = (String)hs.get("booking_no");
				if(tmp != null){
					// Must run before the rewrite at 262: at this point "FROM " occurs once, but
					// afterwards the derived table adds more, and replaceAll would insert the
					// receipt table into each of them.
					sqlStr = sqlStr.replaceAll("FROM ","FROM YMS_EQUIPMENT_RECEIPT E,");
					fStr += " AND Y.container_no=E.container_no(+) AND E.booking_no like ?";
					params.addElement(tmp + "%");
				}

				// Adds the arrival date and onYardDays, the whole days between today and arrival;
				// a container that arrived three days ago gets 3.
				sqlStr = sqlStr.replaceAll("DISTINCT ","DISTINCT X.ar_date,trunc(sysdate)-trunc(X.ar_date) as onYardDays,");
				// Places derived table X first in the FROM list. X gives an arrival date per
				// container whose history row has no exit operation: the manifest AR_DATE for 'D'
				// requests, or the gate PASS_IN_TIME for 'I' requests whose gate row has reason
				// 'S' and pass-out status 'N'.
				sqlStr = sqlStr.replaceAll("FROM ","FROM (SELECT M.AR_DATE,CH.CONTAINER_NO " +
					"FROM YMS_CONTAINER_HISTORY CH,BMS_MANIFEST_HD M,YMS_OPERATE_REQ YOR,YMS_CONTAINER_CURRENT CC " +
					"WHERE CH.EX_OPA_NO IS NULL AND YOR.REQ_NO = CH.IN_OPA_NO AND M.MANIFEST_NO = YOR.VOUCHER_NO " +
					"AND CH.CONTAINER_NO = CC.CONTAINER_NO AND YOR.REQ_TYPE='D' " +
					"UNION (SELECT G.PASS_IN_TIME AS AR_DATE,Y.CONTAINER_NO " +
					"FROM (SELECT YOR.VOUCHER_NO,CH.CONTAINER_NO FROM YMS_CONTAINER_HISTORY CH,YMS_OPERATE_REQ YOR,YMS_CONTAINER_CURRENT CC " +
					"WHERE CH.EX_OPA_NO IS NULL AND YOR.REQ_NO = CH.IN_OPA_NO AND CH.CONTAINER_NO = CC.CONTAINER_NO " +
					"AND YOR.REQ_TYPE='I') Y,YMS_GATE_CTRL G WHERE Y.VOUCHER_NO=G.REQ_NO AND G.PASS_REASON='S' AND G.PASS_OUT_STATUS='N')) X,");
				// X is outer-joined so containers with no arrival record still appear, with null
				// onYardDays.
				fStr += " AND G.container_no = X.container_no(+)";
				sqlStr += fStr;

				String orderBy = checkOrderBy((String)hs.get("orderBy"));
				if(orderBy == null){
					// Default order is zone, block, line, then tier descending, with each part
					// taken from the slot number by YmsCyNo expressions.
					orderBy = orderStr_start + "," + YmsCyNo.getBlockSQLExp("Y.cy_no") + "," + YmsCyNo.getLineSQLExp("Y.cy_no") + "," + orderStr_end;
					orderBy = " ORDER BY " + orderBy;
				}else{
					// A custom orderBy must contain the tokens "block" and "line", each followed
					// by a comma, or indexOf gives -1 and substring throws. Trace "block,line,":
					// the tier part is inserted after line, giving "block,line,TIER,", then the
					// zone part before block, giving "ZONE,block,line,TIER,". The tokens are then
					// replaced and the final comma cut off.
					int st_block = orderBy.indexOf("block");
					int end_block = orderBy.substring(st_block).indexOf(",") + st_block;
					int st_line = orderBy.indexOf("line");
					int end_line =orderBy.substring(st_line).indexOf(",") + st_line;
					if(st_block < st_line){
						orderBy = orderBy.substring(0, end_line) + "," + orderStr_end + orderBy.substring(end_line);
						orderBy = orderBy.substring(0, st_block) + orderStr_start + "," + orderBy.substring(st_block);
					}else{
						orderBy = orderBy.substring(0, end_block) + "," + orderStr_end + orderBy.substring(end_block);
						orderBy = orderBy.substring(0, st_line) + orderStr_start + "," + orderBy.substring(st_line);
					}
					orderBy = orderBy.replaceAll("block",YmsCyNo.getBlockSQLExp("Y.cy_no")).replaceAll("line",YmsCyNo.getLineSQLExp("Y.cy_no"));
					// Drops the last character, which assumes the caller's text ended with a comma
					// as in "block,line,".
					orderBy = orderBy.substring(0, orderBy.length()-1);
					orderBy = " ORDER BY " + orderBy;
				}
				sqlStr += orderBy;
			}

			// The base SQL has no placeholders, so params line up with the "?" marks in fStr in
			// the order they were added.
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			setParams(stmt, params);
			ResultSet rst = stmt.executeQuery();
			int p = 0;
			// Paging applies only when page > 0 and vacant mode is off; otherwise p stays 0 and up
			// to 5000 rows are read.
			if( (page != null) && (page.intValue() > 0) && (vaCant.equalsIgnoreCase("N"))){
				p = page.intValue();
			}
			int i;
			i = 0;
			int j = 0;
			if( p == 0){
				// i counts rows read, including vacant rows skipped in "Y" mode, and so bounds the
				// 5000 cap; j counts only the rows actually returned.
				while(i < 5000 && rst.next()){
					if(vaCant.equalsIgnoreCase("Y") && bean.checkVacantCyNo(rst.getString("cy_no"))){
						i++;
						continue;}
					d = new YmsContainerDO();

					d.ct.setContainerNo(rst.getString("container_no"));
					d.ct.setCompanyId(rst.getString("company_id"));
					d.ct.setCtSize(rst.getString("ct_size"));
					d.ct.setCtType(rst.getString("ct_type"));
					d.ct.setOptionalDesc(rst.getString("ct_owner"));

					d.setCyNo(rst.getString("cy_no"));
					d.setFeStatus(rst.getString("fe_status"));

					d.setExOpaNo(rst.getString("onYardDays"));

					resV.addElement(d);
					i++;
					j++;
				}
			}else{
				// Page n skips (n-1)*15 rows and then reads 15; page 3 skips 30 rows and returns
				// rows 31 to 45.
				p = (p-1)*15;
				i = 0;
				while(i < p && rst.next()){
					i++;
				}
				while(i < p + 15 && rst.next()){
					d = new YmsContainerDO();
					d.ct.setContainerNo(rst.getString("container_no"));
					d.ct.setCompanyId(rst.getString("company_id"));
					d.ct.setCtSize(rst.getString("ct_size"));
					d.ct.setCtType(rst.getString("ct_type"));
					d.ct.setOptionalDesc(rst.getString("ct_owner"));
					d.setCyNo(rst.getString("cy_no"));
					d.setFeStatus(rst.getString("fe_status"));

					d.setExOpaNo(rst.getString("onYardDays"));

					resV.addElement(d);
					i++;
				}
			}
			// Reads the remaining rows so that i ends as the total row count of the query.
			while(rst.next()){
				i++;
			}
			// The trailing Integer is the full row total in "N" mode, or the number of containers
			// returned in "Y" mode; any other vaCant value adds no count.
			if( vaCant.equalsIgnoreCase("N")){
				resV.addElement(new Integer(i));
			}else if(vaCant.equalsIgnoreCase("Y")){
				resV.addElement(new Integer(j));
			}
			rst.close();
			stmt.close();
			// A size of 0 or 1 means no container rows came back, reported as inf021.
			if(resV.size() <= 1){
				throw new UserException("inf021");
			}
			stmt.close();
			return resV;
		}
		catch(UserException usrEx){
			throw usrEx;
		}catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg = errMsg + "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}finally{
			if(conn != null){
				try {
					conn.close();
				} catch (Exception ex5) {
					myLog.log(LogLevel.WARNING,
						"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,
				"YmsCyLookBean queryCts method Finish.");
		}
	}


	/**
	 * 堆存集装箱超期报表
	 * @param hs hashtable
	 *      ship_id            船名,精确查询
	 *      voyage_no          VO号,like查询
	 *      bl_no              提单号,like查询
	 *      company_id         所有人,like查询
	 *      zone_no            堆区,like查询
	 *      container_no       箱号,like查询
	 *      alert_days         指定超期天数,比如指定为2,则显示超两天的箱子
	 *      page               指定分页号
	 *      orderBy            为空时为cy_no手动排序,否则参照字段排序
	 * @return Vector(YmsContainerDO)
	 * @throws UserException
	 */
	public Vector outdateCts(Hashtable hs) throws UserException {
		myLog.log(LogLevel.FINER,"YmsCyLookBean outdateCts method Start...");
		Connection conn = null ;
		Vector resV = new Vector();
		String sqlStr = null;
		try{
			YmsContainerDO d = null ;
			conn = DBBean.getConnection();

			// Only containers with a current yard row are considered (subquery G), joined to bill
			// of lading, ship, company and a manifest arrival table X; adds company short name,
			// ship name and onYardDays.
			sqlStr = "SELECT DISTINCT G.*,X.cy_no,X.fe_status,C.shot_name as companyName,S.chn_name as shipName," +
				"X.ar_date,trunc(sysdate)-trunc(X.ar_date) as onYardDays ";
			sqlStr += "FROM (SELECT G.* FROM GEN_CONTAINER G,YMS_CONTAINER_CURRENT C " +
				"WHERE G.CONTAINER_NO=C.CONTAINER_NO) G," +
				"BMS_BL_CONTAINERS_DT D,GEN_SHIP S,BMS_BILL_LADING B,GEN_COMPANY C,(SELECT M.MANIFEST_NO,M.VOYAGE_NO,M.AR_DATE,M.SHIP_ID,M.COMPANY_ID,CH.CONTAINER_NO,CC.CY_NO,CC.FE_STATUS " +
					"FROM YMS_CONTAINER_HISTORY CH,BMS_MANIFEST_HD M,YMS_OPERATE_REQ YOR,YMS_CONTAINER_CURRENT CC WHERE CH.EX_OPA_NO IS NULL " +
					"AND YOR.REQ_NO = CH.IN_OPA_NO AND M.MANIFEST_NO = YOR.VOUCHER_NO AND CH.CONTAINER_NO = CC.CONTAINER_NO) X";
			sqlStr += " WHERE G.company_id=C.company_id AND X.ship_id=S.ship_id AND ";
			sqlStr += "G.container_no = D.container_no AND G.container_no = X.container_no ";
			sqlStr += "AND D.bl_no = B.bl_no AND B.manifest_no = X.manifest_no";
			Integer tmpInt;
			String tmp;
			Integer page  = null;
			Vector params = new Vector();
			// Unlike queryCts, a null table means no filters, no paging and no ORDER BY.
			if(hs != null){
				page = (Integer)hs.get("page");
				tmp = (String)hs.get("ship_id");
				if(tmp != null){
					sqlStr += " AND X.ship_id=?";
					params.addElement(tmp);
				}

				tmp = (String)hs.get("voyage_no");
				if(tmp != null){
					sqlStr += " AND X.VOYAGE_NO like ?";
					params.addElement(tmp + "%");
				}

				tmp = (String)hs.get("bl_no");
				if(tmp != null){
					sqlStr += " AND B.bl_no like ?";
					params.addElement("%" + tmp + "%");
				}

				tmp = (String)hs.get("company_id");
				if(tmp != null){
					sqlStr += " AND G.company_id like ?";
					// Same last-character trim as queryCts: "ABC1" matches "ABC%".
					params.addElement(tmp.substring(0,tmp.length()-1) + "%");
				}

				tmp = (String)hs.get("zone_no");
				if(tmp != null){
					sqlStr += " AND X.cy_no like ?";
					params.addElement(tmp + "%");
				}

				tmp = (String)hs.get("container_no");
				if(tmp != null){
					sqlStr += " AND G.container_no like ?";
					params.addElement("%" + tmp + "%");
				}

				// alert_days is appended as an int literal; 2 gives ">= 2", keeping containers on
				// the yard two days or more.
				tmpInt = (Integer)hs.get("alert_days");
				if(tmpInt != null){
					sqlStr += " AND trunc(sysdate)-trunc(X.ar_date) >= " +
						tmpInt.intValue();
				}

				tmp = (String)hs.get("orderBy");
				if(tmp != null){
					// The validated orderBy is used as given, without the block/line rewriting
					// done in queryCts.
					sqlStr += " ORDER BY " + checkOrderBy(tmp);
				}
			}

			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			setParams(stmt, params);

			ResultSet rst = stmt.executeQuery();

			int p = 0;
			if( (page != null) && (page.intValue() > 0) ){
				p = page.intValue();
			}
			int i;
			if(p == 0){
				i = 0;
				while(i < 5000 && rst.next()){
					d = new YmsContainerDO();

					d.ct.setContainerNo(rst.getString("container_no"));
					d.ct.setCompanyId(rst.getString("company_id"));
					d.ct.companyDesc = rst.getString("companyName");
					d.ct.setOptionalDesc(rst.getString("shipName"));
					d.ct.setCtSize(rst.getString("ct_size"));
					d.ct.setCtType(rst.getString("ct_type"));
					d.setCyNo(rst.getString("cy_no"));
					d.setFeStatus(rst.getString("fe_status"));

					// The arrival date is stored formatted in inOpaNo and the day count in
					// exOpaNo.
					d.setInOpaNo(DateUtil.getDefDateFormat(rst.getTimestamp("ar_date")));
					//增加一列计算进堆天数
					d.setExOpaNo(rst.getString("onYardDays"));

					// Rows whose company name matches this fixed name, ignoring case, are left
					// out; i-- followed by i++ leaves i unchanged, so they count neither toward
					// the 5000 cap nor the page size.
					if (StringUtil.noNullString(d.getCt().companyDesc).equalsIgnoreCase("佛山新港(FSXG)")) {
						i--;
					} else {
						resV.addElement(d);
					}
					i++;
				}
			}else{
				p = (p-1)*15;
				i = 0;
				// Only rows that are not excluded advance the skip count, so page offsets refer to
				// visible rows; page 2 skips past the first 15 visible rows.
				while(i < p && rst.next()){
					if (!StringUtil.noNullString(rst.getString("companyName")).equalsIgnoreCase("佛山新港(FSXG)")) {
						i++;
					}
				}
				while(i < p + 15 && rst.next()){
					d = new YmsContainerDO();

					d.ct.setContainerNo(rst.getString("container_no"));
					d.ct.setCompanyId(rst.getString("company_id"));
					d.ct.companyDesc = rst.getString("companyName");
					d.ct.setOptionalDesc(rst.getString("shipName"));
					d.ct.setCtSize(rst.getString("ct_size"));
					d.ct.setCtType(rst.getString("ct_type"));
					d.setCyNo(rst.getString("cy_no"));
					d.setFeStatus(rst.getString("fe_status"));

					d.setInOpaNo(DateUtil.getDefDateFormat(rst.getTimestamp("ar_date")));
					//增加一列计算进堆天数
					d.setExOpaNo(rst.getString("onYardDays"));

					if (StringUtil.noNullString(d.getCt().companyDesc).equalsIgnoreCase("佛山新港(FSXG)")) {
						i--;
					} else {
						resV.addElement(d);
					}
					i++;
				}
			}
			// The total counts only visible rows, matching the paging above.
			while(rst.next()){
				if (!StringUtil.noNullString(rst.getString("companyName")).equalsIgnoreCase("佛山新港(FSXG)")) {
					i++;
				}
			}
			// Always appended here, so an empty search gives size 1 and inf021.
			resV.addElement(new Integer(i));
			rst.close();
			stmt.close();
			if(resV.size() <= 1){
				throw new UserException("inf021");
			}
			stmt.close();
			return resV;
		}
		catch(UserException usrEx){
			throw usrEx;
		}catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg = errMsg + "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}finally{
			if(conn != null){
				try {
					conn.close();
				} catch (Exception ex5) {
					myLog.log(LogLevel.WARNING,
						"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,
				"YmsCyLookBean outdateCts method Finish.");
		}
	}

	/**
	 * 过滤掉正在执行的进出作业。
	 * @param hs hashtable
	 *      ct_size            尺寸,精准查询
	 *      fe_status          FE状态,精准查询
	 *      container_no       箱号,like查询
	 *      page               指定分页号
	 *      orderBy            为空时为cy_no手动排序,否则参照字段排序
	 * @return Vector(YmsContainerDO)
	 * @throws UserException
	 */
	public Vector queryCts4ChooseCt(Hashtable hs) throws UserException {
		// Lists yard containers for picking, leaving out any that appear in an equipment receipt
		// with one of the listed statuses; filters, paging and the trailing total follow queryCts.
		myLog.log(LogLevel.FINER,"YmsCyLookBean queryCts method Start...");
		Connection conn = null ;
		Vector resV = new Vector();
		String sqlStr = null;

		// Unqualified cy_no because the final ORDER BY applies to the outer select wrapped around
		// the MINUS.
		String orderStr_start = "SUBSTR(cy_no,0,2) ASC";
		String orderStr_end = YmsCyNo.getTierSQLExp("cy_no") + " DESC";

		try{
			YmsContainerDO d = null ;
			conn = DBBean.getConnection();

			sqlStr = "SELECT DISTINCT G.*,Y.cy_no,Y.fe_status ";
			// "WHERE 1=1" lets every filter below start with AND.
			sqlStr += "FROM GEN_CONTAINER G,YMS_CONTAINER_CURRENT Y WHERE 1=1";
			Vector params = new Vector();

			Integer page = null;
			String tmp;

			if(hs == null){
				hs = new Hashtable();
			}
			if(hs != null){
				page = (Integer)hs.get("page");

				tmp = (String)hs.get("ct_size");
				if(tmp != null){
					sqlStr += " AND G.CT_SIZE = ?";
					params.addElement(tmp);
				}

				tmp = (String)hs.get("fe_status");
				if(tmp != null){
					sqlStr += " AND Y.FE_STATUS = ?";
					params.addElement(tmp);
				}

				//在场
				tmp = (String)hs.get("on_yard");
				if(tmp != null){
					// Same on_yard rule as queryCts: any value gives an inner join, absence gives
					// an outer join.
					sqlStr += " and G.container_no = Y.container_no";
				}else{
					sqlStr += " and G.container_no = Y.container_no(+)";
				}

				//船公司
				tmp = (String)hs.get("company_id");
				if(tmp != null){
					sqlStr += " AND G.company_id like ?";
					params.addElement(tmp.substring(0,tmp.length()-1) + "%");
				}

				//堆场
				tmp = (String)hs.get("zone_no");
				if(tmp != null){
					sqlStr += " AND Y.cy_no like ?";
					params.addElement(tmp + "%");
				}

				//集装箱号
				tmp = (String)hs.get("container_no");
				if(tmp != null){
					sqlStr += " AND G.container_no like ?";
					params.addElement("%" + tmp + "%");
				}

				//进堆天数
				sqlStr = sqlStr.replaceAll("DISTINCT ","DISTINCT X.ar_date,trunc(sysdate)-trunc(X.ar_date) as onYardDays,");
				sqlStr = sqlStr.replaceAll("FROM ","FROM (SELECT M.AR_DATE,CH.CONTAINER_NO " +
					"FROM YMS_CONTAINER_HISTORY CH,BMS_MANIFEST_HD M,YMS_OPERATE_REQ YOR,YMS_CONTAINER_CURRENT CC " +
					"WHERE CH.EX_OPA_NO IS NULL AND YOR.REQ_NO = CH.IN_OPA_NO AND M.MANIFEST_NO = YOR.VOUCHER_NO " +
					"AND CH.CONTAINER_NO = CC.CONTAINER_NO AND YOR.REQ_TYPE='D' " +
					"UNION (SELECT G.PASS_IN_TIME AS AR_DATE,Y.CONTAINER_NO " +
					"FROM (SELECT YOR.VOUCHER_NO,CH.CONTAINER_NO FROM YMS_CONTAINER_HISTORY CH,YMS_OPERATE_REQ YOR,YMS_CONTAINER_CURRENT CC " +
					"WHERE CH.EX_OPA_NO IS NULL AND YOR.REQ_NO = CH.IN_OPA_NO AND CH.CONTAINER_NO = CC.CONTAINER_NO " +
					"AND YOR.REQ_TYPE='I') Y,YMS_GATE_CTRL G WHERE Y.VOUCHER_NO=G.REQ_NO AND G.PASS_REASON='S' AND G.PASS_OUT_STATUS='N')) X,");
				// Inner join to X, so unlike queryCts only containers with an arrival record are
				// returned.
				sqlStr += " AND X.container_no = G.container_no";

				// Containers with an equipment receipt in one of these statuses are the ones
				// removed by the MINUS below.
				String sql = " AND G.container_no in (select distinct container_no from yms_equipment_receipt where status in ('D','S','0','1','2','3'))";

				// Builds A MINUS (A plus the receipt filter), so each filter placeholder now
				// appears twice in the statement.
				sqlStr = "select * from ("+sqlStr+" minus ("+sqlStr+sql+"))";
				// Binds the second copy of the filters: [size, fe] becomes [size, fe, size, fe].
				// The list is copied first so the values are appended from a snapshot.
				params.addAll(new Vector(params));

				// Same custom ordering rewrite as queryCts, using unqualified cy_no; "block" and
				// "line" must each be present and followed by a comma.
				String orderBy = checkOrderBy((String)hs.get("orderBy"));
				if(orderBy == null){
					orderBy = orderStr_start + "," + YmsCyNo.getBlockSQLExp("cy_no") + "," + YmsCyNo.getLineSQLExp("cy_no") + "," + orderStr_end;
					orderBy = " ORDER BY " + orderBy;
				}else{
					int st_block = orderBy.indexOf("block");
					int end_block = orderBy.substring(st_block).indexOf(",") + st_block;
					int st_line = orderBy.indexOf("line");
					int end_line =orderBy.substring(st_line).indexOf(",") + st_line;
					if(st_block < st_line){
						orderBy = orderBy.substring(0, end_line) + "," + orderStr_end + orderBy.substring(end_line);
						orderBy = orderBy.substring(0, st_block) + orderStr_start + "," + orderBy.substring(st_block);
					}else{
						orderBy = orderBy.substring(0, end_block) + "," + orderStr_end + orderBy.substring(end_block);
						orderBy = orderBy.substring(0, st_line) + orderStr_start + "," + orderBy.substring(st_line);
					}
					orderBy = orderBy.replaceAll("block",YmsCyNo.getBlockSQLExp("cy_no")).replaceAll("line",YmsCyNo.getLineSQLExp("cy_no"));
					orderBy = orderBy.substring(0, orderBy.length()-1);
					orderBy = " ORDER BY " + orderBy;
				}
				sqlStr += orderBy;
			}

			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			setParams(stmt, params);
			ResultSet rst = stmt.executeQuery();
			int p = 0;
			if( (page != null) && (page.intValue() > 0) ){
				p = page.intValue();
			}
			int i;
			// Without a page, up to 5000 rows are returned; page n returns rows (n-1)*15+1 to
			// n*15.
			if(p == 0){
				i = 0;
				while(i < 5000 && rst.next()){
					d = new YmsContainerDO();
					d.ct.setContainerNo(rst.getString("container_no"));
					d.ct.setCompanyId(rst.getString("company_id"));
					d.ct.setCtSize(rst.getString("ct_size"));
					d.ct.setCtType(rst.getString("ct_type"));
					d.ct.setOptionalDesc(rst.getString("ct_owner"));
					d.setCyNo(rst.getString("cy_no"));
					d.setFeStatus(rst.getString("fe_status"));
					d.setExOpaNo(rst.getString("onYardDays"));
					resV.addElement(d);
					i++;
				}
			}else{
				p = (p-1)*15;
				i = 0;
				while(i < p && rst.next()){
					i++;
				}
				while(i < p + 15 && rst.next()){
					d = new YmsContainerDO();
					d.ct.setContainerNo(rst.getString("container_no"));
					d.ct.setCompanyId(rst.getString("company_id"));
					d.ct.setCtSize(rst.getString("ct_size"));
					d.ct.setCtType(rst.getString("ct_type"));
					d.ct.setOptionalDesc(rst.getString("ct_owner"));
					d.setCyNo(rst.getString("cy_no"));
					d.setFeStatus(rst.getString("fe_status"));
					d.setExOpaNo(rst.getString("onYardDays"));
					resV.addElement(d);

					i++;
				}
			}
			// Counts the remaining rows so the trailing Integer is the full row total of the MINUS
			// query.
			while(rst.next()){
				i++;
			}
			resV.addElement(new Integer(i));
			rst.close();
			stmt.close();
			if(resV.size() <= 1){
				throw new UserException("inf021");
			}
			stmt.close();
			return resV;
		}
		catch(UserException usrEx){
			throw usrEx;
		}catch (SQLException sqlEx) {
			String errMsg = sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode();
			errMsg = errMsg + "\nSQL statement:" + sqlStr;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqlEx.getErrorCode());
		}catch (Exception e) {
			myLog.log(LogLevel.WARNING,e.toString());
			throw new UserException("err001",e);
		}finally{
			if(conn != null){
				try {
					conn.close();
				} catch (Exception ex5) {
					myLog.log(LogLevel.WARNING,
						"Connection Close Exception!");
				}
			}
			myLog.log(LogLevel.FINER,
				"YmsCyLookBean queryCts method Finish.");
		}
	}

}
