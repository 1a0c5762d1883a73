/*
 * Serves the fare contract screens: one servlet dispatches on the request's action flag to
 * handlers for the contract header (FMS_FARE_A_HD), its fare detail rows (FMS_FARE_A_DT), its
 * discounts (FMS_FARE_A_DISCOUNT) and its receivable payers (FMS_FARE_A_PAYER). Every handler
 * reads its inputs from request attributes through the ServletFlowCtrl, builds Oracle SQL by
 * string concatenation with escapeSql on the embedded values, and runs it through DBTools or, for
 * multi-table writes, a DBTranscation. Results and message codes go back as request attributes
 * before forwarding to the next page. A UserException becomes an errmsg code; any other exception
 * is logged and reported as expmsg exp100, and both go to the error page.
 */
package com.eltemex.fms.fare.servlet;

import com.eltemex.gen.codeseq.CodeSeqUtil;
import com.eltemex.servlet.ActionServlet;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.db.DBTranscation;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;

import java.io.IOException;
import java.sql.Timestamp;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FareContractAct extends ActionServlet{
	public FareContractAct(){}
	
	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
	 * becomes O''Neil. Null passes through as null, which StringBuffer.append writes as the four
	 * characters null, so the query then matches the literal 'null'.
	 */
	private static String escapeSql(String value){
		return value==null ? null : value.replaceAll("'","''");
	}
	
	/**
	 * Runs the base servlet's service first, then fetches the flow control for this request and
	 * dispatches on its action flag.
	 */
	public void service(HttpServletRequest req,HttpServletResponse res) throws ServletException,IOException{
		myLog.log(LogLevel.FINE,"FareContractAct start...");
		super.service(req, res);
	    ServletFlowCtrl flowCtrl = ServletFlowCtrl.getCurrFlowCtrl(req,res);
		String actFlag = flowCtrl.getCurrentActFlag();
	    myLog.log(LogLevel.FINE,(new StringBuffer("FareContractAct Action:")).append(actFlag).toString());
		// A null flag, or any flag not matched below, runs no handler and forwards nowhere from
		// this method.
		if(actFlag!=null){
			if(actFlag.equals("query")){      // 查询
				doQuery(flowCtrl);
			}else if(actFlag.equals("edit")){ //费用合同编辑
			    doEdit(flowCtrl);
			}else if(actFlag.equals("save")){ //费用合同保存
			    doSave(flowCtrl);
			}else if(actFlag.equals("copy")){ //费用合同复制
			    doCopy(flowCtrl);
			}else if(actFlag.equals("delete")){ //费用合同删除
			    doDelete(flowCtrl);
			}else if(actFlag.equals("fareEdit")){  //费用明细
			    doFareEdit(flowCtrl);
			}else if(actFlag.equals("fareSave")){  //费用明细保存
			    doFareSave(flowCtrl);
			}else if(actFlag.equals("fareDelete")){ //费用明细删除  
			    doFareDelete(flowCtrl);
			}else if(actFlag.equals("discountList")){ //折扣设置列表
			    doDiscountList(flowCtrl);
			}else if(actFlag.equals("saveDiscount")){ //折扣设置保存
			    doSaveDiscount(flowCtrl);
			}else if(actFlag.equals("payerList")){    //应收帐客户列表
			    doPayerList(flowCtrl);
			}else if(actFlag.equals("addPayer")){  //加入应收帐客户
			    doAddPayer(flowCtrl);
			}else if(actFlag.equals("delPayer")){ //删除应收帐客户
			    doDelPayer(flowCtrl);
			}else if(actFlag.equals("fareView")){ //费用分类查看
			    doFareView(flowCtrl);
			}
		}
	}

	/**
	 * Loads one fare detail row by seq for display, together with its fare name, the owning
	 * header's standard flag and validity dates, and the header company's Chinese name; the result
	 * is published as fareDt.
	 */
	private void doFareView(ServletFlowCtrl flowCtrl) {
		String sqlStr = "";
		try{
            String seq = (String)flowCtrl.getCurrentReq().getAttribute("seq");
            // Both a missing and an empty seq are rejected with exp101 before any query runs.
            if(seq==null||seq.equals(""))
                throw new UserException("exp101");
            
            // The (+) marker is Oracle's outer join on gen_company, so a header whose company_id
            // has no company row still returns its detail, with company_name null.
            sqlStr = (new StringBuffer("SELECT D.*,S.fare_name,C.chn_name as company_name,")
                    .append("H.standard,H.valid_s_date,H.valid_e_date ")
                    .append("FROM fms_fare_a_hd H,fms_fare_a_dt D,fms_fare_setup S,gen_company C ")
                    .append("WHERE H.contract_no=D.contract_no AND D.fare_cd=S.fare_cd AND ")
                    .append("H.company_id=C.company_id(+) ")
                    .append("AND D.seq='").append(escapeSql(seq)).append("'"))
                    .toString();
            
            DBSets db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sqlStr);
            
            flowCtrl.getCurrentReq().setAttribute("fareDt",db);
			
			flowCtrl.toNextPage();

		}catch(UserException ue){
			// A UserException carries a message code, which is published as errmsg for the error
			// page; the same two-branch handling recurs in every handler below.
			flowCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			flowCtrl.toErrorPage();
		}catch(Exception ex){
			// Any other failure is logged at SEVERE and shown as the generic code exp100 through
			// expmsg rather than the exception text.
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg","exp100");
			flowCtrl.toErrorPage();
		}
	}

	/**
	 * 折扣设置列表
	 * */
	public void doDiscountList(ServletFlowCtrl flowCtrl) {
	    String sqlStr = "";
		try{
			// Only null is rejected here; an empty contract number goes on to the queries and
			// simply matches nothing.
			String cno = (String)flowCtrl.getCurrentReq().getAttribute("contract_no");
			if(cno==null){
				throw new UserException("exp101");
			}
			
			// Checks whether this contract already has discount rows. The returned contract_no
			// comes from the detail row each discount's seq points at, so it names the contract
			// whose fares were discounted, which can differ from cno.
			sqlStr =   (new StringBuffer("SELECT F.contract_no FROM fms_fare_a_discount D,fms_fare_a_dt F ")
		               .append("WHERE D.seq=F.seq AND D.contract_no='").append(escapeSql(cno)).append("'"))
		               .toString();
			DBSets db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sqlStr);
			
			// No discounts yet: list the item fares (fare_type I) of the standard contract
			// (standard '0') that is valid at SYSDATE, each with a default discount of 100.
			if(db.isEmpty()){
				 // The pair of comparisons on is_valid excludes both '0' and null, because any
				 // comparison with null is false in SQL.
				 sqlStr =  "SELECT F.seq,F.fare_unit,F.condition,F.value_desc,S.fare_name,100 as discount "
                          +"FROM fms_fare_a_dt F,fms_fare_setup S,fms_fare_a_hd H "
                          +"WHERE F.fare_cd=S.fare_cd AND F.contract_no=H.contract_no AND SYSDATE BETWEEN H.valid_s_date AND H.valid_e_date "
                          +"AND H.standard='0' AND S.fare_type='I' AND (S.is_valid < '0' OR S.is_valid > '0')";
			}
			else{
				// Only the first discount row is read; its detail contract is taken as the base
				// whose fares are listed.
				db.next();
				// The first half lists the base contract's valid item fares, outer-joined to this
				// contract's discounts, with NVL giving 100 where none was saved. The second half
				// adds discounted fares that the first half filters out (non-item or marked
				// invalid), so saved discounts stay visible. UNION also drops exact duplicate
				// rows.
				sqlStr =  (new StringBuffer("SELECT F.seq,F.fare_unit,F.condition,F.value_desc,S.fare_name,")
						  .append("NVL(D.discount,100) as discount,D.last_modi_user,D.last_modi_time ")
						  .append("FROM (select * from fms_fare_a_dt where contract_no='").append(escapeSql(db.getStringValue("contract_no"))).append("') F")
						  .append(",(select * from fms_fare_a_discount where contract_no='").append(escapeSql(cno)).append("') D")
						  .append(",fms_fare_setup S ")
						  .append("WHERE F.fare_cd=S.fare_cd AND F.seq=D.seq(+) ")
						  .append("AND S.fare_type='I' AND (S.is_valid < '0' OR S.is_valid > '0')")
						  .append("UNION ")
						  .append("SELECT F.seq,F.fare_unit,F.condition,F.value_desc,S.fare_name,")
						  .append("D.discount,D.last_modi_user,D.last_modi_time ")
                          .append("FROM fms_fare_a_discount D,fms_fare_a_dt F,fms_fare_setup S ")
                          .append("WHERE D.seq=F.seq AND F.fare_cd=S.fare_cd AND D.contract_no='").append(escapeSql(cno)).append("' ")
                          .append("AND (S.fare_type!='I' OR S.is_valid='0')"))
                         .toString();
				
			}
			flowCtrl.getCurrentReq().setAttribute("fareDiscountList",DBTools.getDBSets(flowCtrl.getCurrUserID(),sqlStr));
			
			flowCtrl.toNextPage();

		}catch(UserException ue){
			flowCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			flowCtrl.toErrorPage();
		}catch(Exception ex){
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg","exp100");
			flowCtrl.toErrorPage();
		}
	}
	/**
	 * 折扣设置保存 
	 * */
	public void doSaveDiscount(ServletFlowCtrl flowCtrl) {
	    String sqlStr = "";
		try{
			// Expects the submitted discount as a record set under the discount attribute; null or
			// empty is rejected with exp101.
			DBSets db = (DBSets)flowCtrl.getCurrentReq().getAttribute("discount");
			if(db==null||db.isEmpty()){
				throw new UserException("exp101");
			}
			// Moves to the first record; only that one record is read and saved.
			db.next();		
			// Looks for an existing discount with the same seq and contract_no, which together
			// identify a discount row.
			sqlStr = (new StringBuffer("SELECT * FROM fms_fare_a_discount WHERE seq='")
                      .append(escapeSql(db.getStringValue("seq"))).append("'"))
                      .toString();
			sqlStr = (new StringBuffer(sqlStr)
			        .append(" AND contract_no='").append(escapeSql(db.getStringValue("contract_no"))).append("'")).toString();
			String user = flowCtrl.getCurrUserID();
            // The audit user and a SYSDATE expression are set on the record so they are written by
            // either the insert or the update.
            db.setValue("last_modi_user",user);
            db.setSqlStr("last_modi_time","SYSDATE");
            // Inserts when no row matches; otherwise marks contract_no and seq as the key columns
            // and updates that row.
            if(DBTools.getDBSets(flowCtrl.getCurrUserID(),sqlStr).isEmpty())
                DBTools.insertDB(db,"FMS_FARE_A_DISCOUNT",user);
            else{
                db.isPK("contract_no");
                db.isPK("seq");
                DBTools.updateDB(db,"FMS_FARE_A_DISCOUNT",user);
            }                
			
			// inf104 is the same message code the other insert-or-update paths in this servlet set
			// after saving.
			flowCtrl.getCurrentReq().setAttribute("infomsg","inf104");			
			
			flowCtrl.toNextPage();

		}catch(UserException ue){
			flowCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			flowCtrl.toErrorPage();
		}catch(Exception ex){
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg","exp100");
			flowCtrl.toErrorPage();
		}
	}

    
	/**
	 * 应收账客户列表
	 * */
	public void doPayerList(ServletFlowCtrl flowCtrl) {
	    String sqlStr = "";
		try{
			// Both contract_no and payerType must be present; either one being null gives exp101.
			String cno = (String)flowCtrl.getCurrentReq().getAttribute("contract_no");
			String payerType = (String)flowCtrl.getCurrentReq().getAttribute("payerType");
			if(cno==null||payerType==null){
				throw new UserException("exp101");
			}
			// Payer type 3 resolves payer names from GEN_SHIP by ship id; every other type
			// resolves them from GEN_COMPANY by company id. The outer join keeps payers that have
			// no name row, with payer_desc null.
			if(payerType.equals("3"))
			    sqlStr = "SELECT F.*,G.CHN_NAME payer_desc FROM FMS_FARE_A_PAYER F,GEN_SHIP G WHERE F.PAYER=G.SHIP_ID(+) ";
			else
			    sqlStr = "SELECT F.*,G.CHN_NAME payer_desc FROM FMS_FARE_A_PAYER F,GEN_COMPANY G WHERE F.PAYER=G.COMPANY_ID(+) ";
			// The base SQL ends in a space, so this appended AND clause joins onto it cleanly.
			sqlStr =   (new StringBuffer(sqlStr)
		               .append("AND F.contract_no='").append(escapeSql(cno)).append("'"))
		               .toString();
			DBSets db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sqlStr);
			
			// Published as fareCustList whichever name table was used.
			flowCtrl.getCurrentReq().setAttribute("fareCustList",db);
			
			flowCtrl.toNextPage();

		}catch(UserException ue){
			flowCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			flowCtrl.toErrorPage();
		}catch(Exception ex){
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg","exp100");
			flowCtrl.toErrorPage();
		}
	}

	/**
	 * 增加应收账客户
	 * */
	public void doAddPayer(ServletFlowCtrl flowCtrl) {
	    String sqlStr = "";
		try{
			// The payer to add arrives as a record set under the payer attribute; only its first
			// record is used.
			DBSets db = (DBSets)flowCtrl.getCurrentReq().getAttribute("payer");
			if(db==null||db.isEmpty()){
				throw new UserException("exp101");
			}
			db.next();		
			// The closing quote for the PAYER literal is not added here; it is the first character
			// appended on the next statement.
			sqlStr = (new StringBuffer("SELECT * FROM FMS_FARE_A_PAYER WHERE PAYER='")
                      .append(escapeSql(db.getStringValue("payer"))))
                      .toString();
			sqlStr = (new StringBuffer(sqlStr)
			        .append("' AND contract_no='").append(escapeSql(db.getStringValue("contract_no"))).append("'")).toString();
			// Status '1' is set on every add, so re-adding a payer that doDelPayer set to '0'
			// brings its row back with status '1' through the update branch.
			db.setValue("status","1");
			String user = flowCtrl.getCurrUserID();
            db.setValue("last_modi_user",user);
            db.setSqlStr("last_modi_time","SYSDATE");
            // Insert when no row exists for this contract and payer; otherwise update the existing
            // row keyed on contract_no and payer.
            if(DBTools.getDBSets(flowCtrl.getCurrUserID(),sqlStr).isEmpty())
                DBTools.insertDB(db,"FMS_FARE_A_PAYER",user);
            else{
                db.isPK("contract_no");
                db.isPK("payer");
                DBTools.updateDB(db,"FMS_FARE_A_PAYER",user);
            }                
									
			flowCtrl.getCurrentReq().setAttribute("infomsg","inf104");			
			
			flowCtrl.toNextPage();

		}catch(UserException ue){
			flowCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			flowCtrl.toErrorPage();
		}catch(Exception ex){
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg","exp100");
			flowCtrl.toErrorPage();
		}
	}
	
	/**
	 * 删除应收账客户
	 * */
	public void doDelPayer(ServletFlowCtrl flowCtrl) {
	    String sqlStr = "";
		try{
			// The payer to remove arrives under the same payer attribute that doAddPayer reads.
			DBSets db = (DBSets)flowCtrl.getCurrentReq().getAttribute("payer");
			if(db==null||db.isEmpty()){
				throw new UserException("exp101");
			}
			db.next();
			// contract_no and payer are marked as key columns before either branch, since both the
			// delete and the update match on them.
			db.isPK("contract_no");
			db.isPK("payer");
			// Loads the owning header only to read its valid_s_date; a missing header is rejected
			// with exp101.
			sqlStr = "SELECT * FROM FMS_FARE_A_HD WHERE contract_no='"+escapeSql(db.getStringValue("contract_no"))+"'";
			DBSets t = DBTools.getDBSets(flowCtrl.getCurrUserID(),sqlStr);
			if(t.isEmpty())
			    throw new UserException("exp101");
			t.next();
			String user = flowCtrl.getCurrUserID();
			Timestamp now = DateUtil.getNowTimestamp();
            // A contract that has not yet started lets its payer be deleted outright. Once it has
            // started, the row is kept and set to status '0' with audit fields. E.g. if
            // valid_s_date is next month the row is deleted; if it was last week the row is only
            // updated.
            if(now.before((Timestamp)t.getValue("valid_s_date"))) //生效日期大于当前当期为初始状态的，可以直接删除
                DBTools.deleteDB(db,"FMS_FARE_A_PAYER",user);
            else{
                // The status and audit columns are added to the record set before their values are
                // set, so the update writes them along with the key.
                db.addField("status",DataType.CHAR);
                db.setValue("status","0");
                db.addField("last_modi_user",DataType.STRING);
                db.setValue("last_modi_user",user);
                db.addField("last_modi_time",DataType.TIME);
                db.setSqlStr("last_modi_time","SYSDATE");
                DBTools.updateDB(db,"FMS_FARE_A_PAYER",user);
            }
			flowCtrl.getCurrentReq().setAttribute("infomsg","inf102");			
			
			flowCtrl.toNextPage();

		}catch(UserException ue){
			flowCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			flowCtrl.toErrorPage();
		}catch(Exception ex){
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg","exp100");
			flowCtrl.toErrorPage();
		}
	}
	

	
	/**
	 * Lists contract headers, with the customer short name, for the search screen. The optional
	 * filters are collected first as a string of AND clauses, then placed after the base SELECT's
	 * WHERE clause, and the ORDER BY goes last.
	 */
	public void doQuery(ServletFlowCtrl flowCtrl){
		String sqlStr = "";
		try{
			Integer page = (Integer)flowCtrl.getCurrentReq().getAttribute("page");
			DBSets parmDbs = (DBSets)flowCtrl.getCurrentReq().getAttribute("parmDbs");
	        String orderBy = (String)flowCtrl.getCurrentReq().getAttribute("orderBy");
			// When no filter record is supplied, no conditions are added at all, so standard '0'
			// contracts are then included as well.
			if(parmDbs!=null&&!parmDbs.isEmpty()){
			    parmDbs.next();
	            String tmp = parmDbs.getStringValue("contract_no");
                // Each empty filter value adds no condition; the contract number is a substring
                // match through LIKE with % on both sides.
                if(!tmp.equals(""))
                    sqlStr = (new StringBuffer(sqlStr)
                            .append(" AND F.contract_no like '%").append(escapeSql(tmp)).append("%'")
                            ).toString();
                tmp = parmDbs.getStringValue("company_id");
                if(!tmp.equals(""))
                    sqlStr = (new StringBuffer(sqlStr)
                            .append(" AND F.company_id = '").append(escapeSql(tmp)).append("'")
                            ).toString();
                // Dates are parsed as yyyy-MM-dd and compared after trunc drops the time, with
                // strict inequalities. Entering a start date lists only contracts starting on a
                // later day; contracts starting on that same day are excluded. The end date works
                // the other way round.
                tmp = parmDbs.getStringValue("valid_s_date");
                if(!tmp.equals(""))
                    sqlStr = (new StringBuffer(sqlStr)
                             .append(" AND trunc(F.valid_s_date) > to_date('").append(escapeSql(tmp)).append("','").append("yyyy-MM-dd").append("')")).toString();
                tmp = parmDbs.getStringValue("valid_e_date");
                if(!tmp.equals(""))
                    sqlStr = (new StringBuffer(sqlStr)
                            .append(" AND trunc(F.valid_e_date) < to_date('").append(escapeSql(tmp)).append("','").append("yyyy-MM-dd").append("')")).toString();
                // A chosen standard value must match exactly; leaving it empty excludes the
                // standard '0' contracts from the list.
                tmp = parmDbs.getStringValue("standard");
                if(!tmp.equals(""))
                    sqlStr = (new StringBuffer(sqlStr)
                            .append(" AND standard = '").append(escapeSql(tmp)).append("'")).toString();
                else 
                	sqlStr = (new StringBuffer(sqlStr)
                            .append(" AND standard != '0'")).toString();
			}
			sqlStr = (new StringBuffer("SELECT F.*,G.SHOT_NAME CUSTOMER FROM FMS_FARE_A_HD F,GEN_COMPANY G WHERE F.COMPANY_ID=G.COMPANY_ID(+) ")
					.append(sqlStr)
			        ).toString();
			
			// A supplied orderBy is appended as given after ORDER BY; without one the list is
			// sorted by contract_no.
			if(orderBy!=null)
	            orderBy = (new StringBuffer(" ORDER BY ").append(orderBy)).toString();
	        else
	            orderBy = " ORDER BY contract_no";
			sqlStr = (new StringBuffer(sqlStr).append(orderBy)).toString();
			
			DBSets db = null;
            // Paging applies only when a positive page is requested. With more than 15 matching
            // rows the total is published as record_sum and just that page is fetched. With 15 or
            // fewer, the page attribute is removed and all rows are returned in one set.
            if(page!=null && page.intValue()>0){
                int rNum = DBTools.getCounts(sqlStr);
                if(rNum>15){
                    flowCtrl.getCurrentReq().setAttribute("record_sum",new Integer(rNum));
                    db = DBTools.getPageSets(flowCtrl.getCurrUserID(),sqlStr,page);
                }else{
                    flowCtrl.getCurrentReq().removeAttribute("page");
                    db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sqlStr);
                }
            }else{
                db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sqlStr);
            }
			flowCtrl.getCurrentReq().setAttribute("fareHdList",db);
			flowCtrl.toNextPage();
		}catch(UserException ue){
			flowCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			flowCtrl.toErrorPage();
		}catch(Exception ex){
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg","exp100");
			flowCtrl.toErrorPage();
		}
	}
	
	public void doEdit(ServletFlowCtrl flowCtrl){
	    String sql = null;
		try{			
			// Both null and blank contract numbers are rejected with exp101 before the lookup.
			String contractNo = (String)flowCtrl.getCurrentReq().getAttribute("contract_no");
			if(contractNo==null||contractNo.trim().equals(""))
				throw new UserException("exp101");
			// Loads the header with the company short name as COMPANY; the outer join keeps
			// headers whose company is not found.
			sql = (new StringBuffer("SELECT F.*,C.SHOT_NAME AS COMPANY FROM FMS_FARE_A_HD F,GEN_COMPANY C ")
					.append("WHERE CONTRACT_NO='").append(escapeSql(contractNo)).append("'")
					.append("AND F.COMPANY_ID = C.COMPANY_ID(+)"))
					.toString();
			DBSets db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sql);
			flowCtrl.getCurrentReq().setAttribute("fareHd",db);
			flowCtrl.toNextPage();
		}catch(UserException ue){
			flowCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			flowCtrl.toErrorPage();
		}catch(Exception ex){
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg","exp100");
			flowCtrl.toErrorPage();
		}
	}
	/**
	 * Creates or updates a header inside one transaction, optionally adds every payer under the
	 * header's company, and commits once at the end, so a failure at any step rolls back the
	 * header change too.
	 */
	public void doSave(ServletFlowCtrl flowCtrl){
		DBTranscation trans = null;
        String sql = "";
		try{
			DBSets db = (DBSets)flowCtrl.getCurrentReq().getAttribute("fareHd");
			if(db==null||db.isEmpty())
				throw new UserException("exp101");
			db.next();
			trans = DBTranscation.getInstance();
			String user = getUserId(flowCtrl);
			String company = db.getStringValue("company_id");
			
			// Finds headers of the same company whose validity ends after the submitted start
			// date, which is the overlap that err136 refuses.
			sql= (new StringBuffer("SELECT * FROM fms_fare_a_hd WHERE company_id = '")
					.append(escapeSql(company)).append("' AND ")
					.append("valid_e_date > ")
					.append(StringUtil.toSQLdate((Timestamp)db.getValue("valid_s_date")))
                    )
                    .toString();
			DBSets v = trans.getDBSets(flowCtrl.getCurrUserID(),sql);
			myLog.log(LogLevel.INFO,db.getStringValue("contract_no"));
			// An empty contract_no marks a new header: any overlapping header rejects it, and
			// otherwise a fresh number is generated and the row inserted.
			if(db.getStringValue("contract_no").equals("")){
				
				if(!v.isEmpty()){
	            	throw new UserException("err136");
	            }
				// The generated value is prefixed with F, e.g. a generated 12345678 becomes
				// F12345678; a null from the generator gives err129.
				String contractNo = CodeSeqUtil.getPK("fare_contract_no",8);
				if(contractNo==null)
					throw new UserException("err129");
				contractNo = (new StringBuffer("F").append(contractNo)).toString();
				myLog.log(LogLevel.FINER,(new StringBuffer("reg new fare contract:")).append(contractNo).toString());
				
				db.setValue("contract_no",contractNo);
				
				db.addField("create_user",DataType.STRING);
				db.setValue("create_user",user);
				db.addField("create_time",DataType.STRING);
	            db.setSqlStr("create_time","SYSDATE");
				
				trans.insertDB(db,"FMS_FARE_A_HD",user);	
			
				// The new number is put back on the request so the next page can show the contract
				// just created.
				flowCtrl.getCurrentReq().setAttribute("contract_no",contractNo);
				flowCtrl.getCurrentReq().setAttribute("infomsg","inf104");
			}else{
	            // When updating, only the first overlapping row returned is compared; if it
	            // belongs to a different contract the save fails with err136.
	            if(!v.isEmpty()){
	                v.next();
	                if(!v.getStringValue("contract_no").equals(db.getStringValue("contract_no")))
	                    throw new UserException("err136");
	            }
				// contract_no becomes the update key, and the audit columns are added before being
				// set to the user and SYSDATE.
				db.isPK("contract_no");
				db.addField("last_modi_user",DataType.STRING);
				db.setValue("last_modi_user",user);
				db.addField("last_modi_time",DataType.DATE);
	            db.setSqlStr("last_modi_time","SYSDATE");
				
				trans.updateDB(db,"FMS_FARE_A_HD",user);
				
				flowCtrl.getCurrentReq().setAttribute("infomsg","inf101");
			}
			// This flag is read from the raw request parameter rather than from an attribute like
			// the other inputs.
			if("Y".equals(flowCtrl.getCurrentReq().getParameter("addAllPayer"))){
			    db.isEmpty();
                db.next();
                // Standard type 3 takes ship ids as payers, other types take company ids. Both
                // match by prefix: the company id without its last character, e.g. company ABC1
                // selects ids LIKE 'ABC%'.
                if(db.getStringValue("standard").equals("3")){
			    sql = (new StringBuffer("SELECT ship_id as payer FROM gen_ship WHERE company_id like '")
			            .append(escapeSql(company.substring(0,company.length()-1)))
			            .append("%'")).toString();
                }else{
			    sql = (new StringBuffer("SELECT company_id as payer FROM gen_company WHERE company_id like '")
			            .append(escapeSql(company.substring(0,company.length()-1)))
			            .append("%'")).toString();
                }
			    v = trans.getDBSets(flowCtrl.getCurrUserID(),sql);
			    if(!v.isEmpty()){
			        // Builds one multi-row record set: contract_no, the user and the timestamp are
			        // set once as SQL text, with the values already quoted, so they apply to every
			        // row, while payer is set per row.
			        DBSets p = new DBSets();
	                p.addField("contract_no",DataType.STRING);
	                p.addField("payer",DataType.STRING);
	                p.addField("last_modi_user",DataType.STRING);
	                p.addField("last_modi_time",DataType.TIME);
	                p.setSqlStr("contract_no",new StringBuffer("'").append(escapeSql(db.getStringValue("contract_no"))).append("'").toString());
	                p.setSqlStr("last_modi_user",new StringBuffer("'").append(escapeSql(user)).append("'").toString());
	                p.setSqlStr("last_modi_time","SYSDATE");
	                while(v.next()){
	                    p.newRecord();
	                    p.setValue("payer",v.getStringValue("payer"));
	                }
	                // The payer rows go in through the same transaction as the header write, so
	                // the commit below covers both.
	                trans.insertDB(p,"FMS_FARE_A_PAYER",user);
			    }
			}
			trans.commit();
			// refresh Y is set only after a successful commit.
			flowCtrl.getCurrentReq().setAttribute("refresh","Y");			
			flowCtrl.toNextPage();
		}catch(UserException ue){
		    // Each failure path rolls the transaction back first; an error during the rollback is
		    // only printed, so the error page is still shown.
		    try {trans.rollback();}catch(Exception e){e.printStackTrace();}
			flowCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			flowCtrl.toErrorPage();
		}catch(Exception ex){
		    try {trans.rollback();}catch(Exception e){e.printStackTrace();}
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg","exp100");
			
			flowCtrl.toErrorPage();
		}	
	}
	public void doDelete(ServletFlowCtrl flowCtrl){
	    DBTranscation trans = null;
		try{
			// Only a null contract number is rejected here.
			String contractNo = (String)flowCtrl.getCurrentReq().getAttribute("contract_no");
			if(contractNo==null)
				throw new UserException("exp101");
			String user = getUserId(flowCtrl);
			trans = DBTranscation.getInstance();
			
			// One single-record key set holding contract_no serves all four deletes below.
			DBSets db = new DBSets();
			db.newRecord();
			db.addPkField("contract_no",DataType.STRING);
			db.setValue("contract_no",contractNo);
			// Details, payers and discounts are removed before the header row, all in one
			// transaction, so either the whole contract goes or none of it does.
			trans.deleteDB(db,"FMS_FARE_A_DT",user);
			trans.deleteDB(db,"FMS_FARE_A_PAYER",user);
			trans.deleteDB(db,"FMS_FARE_A_DISCOUNT",user);
			trans.deleteDB(db,"FMS_FARE_A_HD",user);
			
			trans.commit();
			
			flowCtrl.getCurrentReq().setAttribute("infomsg","inf102");
			flowCtrl.toNextPage();
		}catch(UserException ue){
		    try {trans.rollback();}catch(Exception e){e.printStackTrace();}
			flowCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			flowCtrl.toErrorPage();
		}catch(Exception ex){
		    try {trans.rollback();}catch(Exception e){e.printStackTrace();}
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg","exp100");
			flowCtrl.toErrorPage();
		}
	}
	
	/**
	 * Copies a contract under a new number in one transaction: the header first, then either its
	 * discounts or its item fare details, depending on the source's standard value.
	 */
	public void doCopy(ServletFlowCtrl flowCtrl){
	    DBTranscation trans = null;
        String sql = "";
		try{
			String contractNo = (String)flowCtrl.getCurrentReq().getAttribute("contract_no");
			if(contractNo==null)
				throw new UserException("exp101");
            trans = DBTranscation.getInstance();
            // The keyword standard stands for the standard '0' contract valid at SYSDATE; if none
            // is valid the copy fails with exp161.
            if(contractNo.equals("standard")){
                sql = "SELECT contract_no FROM fms_fare_a_hd WHERE standard='0' AND SYSDATE BETWEEN valid_s_date AND valid_e_date";
                DBSets t = trans.getDBSets(flowCtrl.getCurrUserID(),sql);
                if(t.isEmpty())
                    throw new UserException("exp161");
                t.next();
                contractNo = t.getStringValue("contract_no");
            }
			String user = getUserId(flowCtrl);
			
			// The new number is generated before the source is read, so a missing source still
			// takes a number from the sequence.
			String newContractNo = CodeSeqUtil.getPK("fare_contract_no",8);
			if(newContractNo==null)
                throw new UserException("err129");
            newContractNo = (new StringBuffer("F")).append(newContractNo).toString();
			
			sql= (new StringBuffer("SELECT * FROM FMS_FARE_A_HD WHERE CONTRACT_NO='")
					.append(escapeSql(contractNo)).append("'")
                    )
                    .toString();
			DBSets db = trans.getDBSets(flowCtrl.getCurrUserID(),sql);
            String standard = "";
            if(db.isEmpty())
                throw new UserException("exp101");
			// The copy reuses the loaded header record: standard '0' becomes '2', company_id is
			// set to "0", create fields are restamped, and the last-modified columns are made
			// read-only so they are left out of the insert.
			db.next();
			standard = db.getStringValue("standard");
            if(standard.equals("0"))
                db.setValue("standard","2");
			db.setValue("contract_no",newContractNo);
			db.setValue("create_user",user);
            db.setSqlStr("create_time","SYSDATE");
            db.readOnly("last_modi_user");
            db.readOnly("last_modi_time");
            db.setValue("company_id","0");
			trans.insertDB(db,"FMS_FARE_A_HD",user);
            // A source with standard '1' has its discount rows copied, still pointing at the same
            // detail seqs. Any other source has its item-type (I) detail rows copied instead.
            if(standard.equals("1")){
                sql= (new StringBuffer("SELECT * FROM FMS_FARE_A_DISCOUNT WHERE CONTRACT_NO='")
                        .append(escapeSql(contractNo)).append("'")
                        )
                        .toString();
                db = trans.getDBSets(flowCtrl.getCurrUserID(),sql);
                if(!db.isEmpty()){
                    // Setting SQL text on the whole record set applies it to every copied row,
                    // replacing contract_no and the audit fields in each.
                    db.setSqlStr("contract_no",new StringBuffer("'").append(newContractNo).append("'").toString());
                    db.setSqlStr("last_modi_user",new StringBuffer("'").append(user).append("'").toString());
                    db.setSqlStr("last_modi_time","SYSDATE");
                    trans.insertDB(db,"FMS_FARE_A_DISCOUNT",user);
                }
            }else{
                sql= (new StringBuffer("SELECT * FROM FMS_FARE_A_DT WHERE CONTRACT_NO='")
                        .append(escapeSql(contractNo)).append("' ")
                        .append("AND fare_cd in (SELECT fare_cd FROM fms_fare_setup WHERE fare_type='I')")
                        )
                        .toString();
                db = trans.getDBSets(flowCtrl.getCurrUserID(),sql);
                if(!db.isEmpty()){
                    // Each copied detail row takes its own seq from the database sequence through
                    // nextVal in the insert.
                    db.setSqlStr("seq","SEQ_FMS_FARE_A_DT.nextVal");
                    db.setSqlStr("contract_no",new StringBuffer("'").append(newContractNo).append("'").toString());
                    db.setSqlStr("last_modi_user",new StringBuffer("'").append(user).append("'").toString());
                    db.setSqlStr("last_modi_time","SYSDATE");
                    trans.insertDB(db,"FMS_FARE_A_DT",user);
                }
            }
			trans.commit();
			
			flowCtrl.getCurrentReq().setAttribute("contract_no",newContractNo);
			flowCtrl.getCurrentReq().setAttribute("infomsg","inf100");
			flowCtrl.toNextPage();
		}catch(UserException ue){
			flowCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			// The rollback is guarded because an exception before the transaction exists would
			// leave trans null.
			try {if(trans!=null)trans.rollback();}catch(Exception e){e.printStackTrace();}
			flowCtrl.toErrorPage();
		}catch(Exception ex){
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg","exp100");
	        try {if(trans!=null)trans.rollback();}catch(Exception e){e.printStackTrace();}
			flowCtrl.toErrorPage();
		}
	}
	
    public void doFareEdit(ServletFlowCtrl flowCtrl){
        String sqlStr = null;
        try{
            Integer page = (Integer)flowCtrl.getCurrentReq().getAttribute("page");
            // fare_cd is not checked; a null value is embedded as the literal 'null' and the query
            // finds no rows.
            String contractNo = (String)flowCtrl.getCurrentReq().getAttribute("contract_no");
            String fareCd = (String)flowCtrl.getCurrentReq().getAttribute("fare_cd");
            if(contractNo==null||contractNo.trim().equals(""))
                throw new UserException("exp101");
            
            
            sqlStr = (new StringBuffer("SELECT D.*,S.FARE_NAME FROM FMS_FARE_A_DT D,FMS_FARE_SETUP S ")
                    .append("where D.contract_no='").append(escapeSql(contractNo)).append("' and D.FARE_CD = '").append(escapeSql(fareCd)).append("' ")
                    .append("AND D.fare_cd = S.fare_cd")
                    )
                    .toString();
            DBSets db = null;
            // Uses the same paging rule as doQuery: a total above 15 rows returns one page plus
            // record_sum, otherwise all rows are returned and page is removed.
            if(page!=null && page.intValue()>0){
                int rNum = DBTools.getCounts(sqlStr);
                if(rNum>15){
                    flowCtrl.getCurrentReq().setAttribute("record_sum",new Integer(rNum));
                    db = DBTools.getPageSets(flowCtrl.getCurrUserID(),sqlStr,page);
                }else{
                    flowCtrl.getCurrentReq().removeAttribute("page");
                    db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sqlStr);
                }
            }else{
                db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sqlStr);
            }
            flowCtrl.getCurrentReq().setAttribute("fareList",db);
            flowCtrl.toNextPage();
        }catch(UserException ue){
            flowCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            flowCtrl.toErrorPage();
        }catch(Exception ex){
            myLog.log(LogLevel.SEVERE,ex.toString());
            ex.printStackTrace();
            flowCtrl.getCurrentReq().setAttribute("expmsg","exp100");
            flowCtrl.toErrorPage();
        }
    }
    
    /**
     * Inserts or updates one fare detail row, after checking that no other row of the same
     * contract and fare code has the same condition.
     */
    public void doFareSave(ServletFlowCtrl flowCtrl){
        DBTranscation trans = null;
        try{
            trans = DBTranscation.getInstance();
            DBSets db = (DBSets)flowCtrl.getCurrentReq().getAttribute("inputFare");
            if(db==null)
                throw new UserException("exp101");
            
            String user = getUserId(flowCtrl);
            // Only the first record of the submitted set is read; a set that is present but empty
            // is not rejected by the null check above.
            db.isEmpty();
            db.next();
            
            String sql = (new StringBuffer("SELECT * FROM FMS_FARE_A_DT WHERE CONTRACT_NO='")
                    .append(escapeSql(db.getStringValue("contract_no")))
                    .append("' AND FARE_CD='")
                    .append(escapeSql(db.getStringValue("fare_cd")))
                    .append("'")
                    )
                    .toString();
            // The condition is added to the duplicate check only when it is filled in. With an
            // empty condition, any existing row of that fare code counts as a duplicate.
            if(!db.getStringValue("condition").equals(""))
                sql = (new StringBuffer(sql)
                .append(" AND condition = '")
                .append(escapeSql(db.getStringValue("condition")))
                .append("'")
                ).toString();
            DBSets tdb = DBTools.getDBSets(flowCtrl.getCurrUserID(),sql);
            
            // An empty seq means a new row: any match gives err135, and the seq comes from
            // SEQ_FMS_FARE_A_DT inside the insert.
            if(db.getStringValue("seq").equals("")){
                if(!tdb.isEmpty()){
                    throw new UserException("err135");
                }
                db.setSqlStr("seq","SEQ_FMS_FARE_A_DT.nextVal");
                db.addField("create_user",DataType.STRING);
                db.setValue("create_user",user);
                db.addField("create_time",DataType.DATE);
                db.setSqlStr("create_time","SYSDATE");
                trans.insertDB(db,"FMS_FARE_A_DT",user);
                flowCtrl.getCurrentReq().setAttribute("infomsg","inf104");
            }else{
                // For an existing row, only the first match is compared; a match with a different
                // seq gives err135, while a match with its own seq is allowed.
                if(!tdb.isEmpty()){
                    tdb.next();
                    if(!tdb.getStringValue("seq").equals(db.getStringValue("seq"))){
                        throw new UserException("err135");
                    }
                }
                // The update is keyed on seq alone, and the audit columns are added before being
                // set.
                db.isPK("seq");
                db.addField("last_modi_user",DataType.STRING);
                db.setValue("last_modi_user",user);
                db.addField("last_modi_time",DataType.DATE);
                db.setSqlStr("last_modi_time","SYSDATE");
                
                trans.updateDB(db,"FMS_FARE_A_DT",user);
                
                flowCtrl.getCurrentReq().setAttribute("infomsg","inf101");
            }
            trans.commit();
            flowCtrl.toNextPage();
        }catch(UserException ue){
            flowCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            flowCtrl.toErrorPage();
        }catch(Exception ex){
            myLog.log(LogLevel.SEVERE,ex.toString());
            ex.printStackTrace();
            flowCtrl.getCurrentReq().setAttribute("expmsg","exp100");
            flowCtrl.toErrorPage();
        }
    }
    /**
     * Deletes one detail row by seq through DBTools directly, without a transaction; only a null
     * seq is rejected.
     */
    public void doFareDelete(ServletFlowCtrl flowCtrl){
        try{
            String seq = (String)flowCtrl.getCurrentReq().getAttribute("seq");
            if(seq==null)
                throw new UserException("exp101");
            String user = getUserId(flowCtrl);
            
            DBSets db = new DBSets();
            db.newRecord();
            db.addPkField("seq",DataType.STRING);
            db.setValue("seq",seq);
            DBTools.deleteDB(db,"FMS_FARE_A_DT",user);
            
            flowCtrl.getCurrentReq().setAttribute("infomsg","inf102");
            flowCtrl.toNextPage();
        }catch(UserException ue){
            flowCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
            flowCtrl.toErrorPage();
        }catch(Exception ex){
            myLog.log(LogLevel.SEVERE,ex.toString());
            ex.printStackTrace();
            flowCtrl.getCurrentReq().setAttribute("expmsg","exp100");
            flowCtrl.toErrorPage();
        }
    }
	
}
