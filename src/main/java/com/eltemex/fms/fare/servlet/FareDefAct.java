/*
 * Serves fare definitions in FMS_FARE_SETUP for the flow step named by the current action flag. It
 * saves a posted record, opens one by fare code, lists all of them with an optional filter and
 * order, toggles a fare between valid and void, and lists fares for a contract. Each handler reads
 * its inputs from request attributes set by an earlier step and puts a DBSets or message code back
 * on the request. On success it calls toNextPage, and on failure toErrorPage. A UserException
 * message is stored as errmsg, while any other exception is logged and reported as expmsg exp100.
 */
package com.eltemex.fms.fare.servlet;

import com.eltemex.servlet.ActionServlet;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.db.DBTranscation;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FareDefAct extends ActionServlet{

	public void service(HttpServletRequest req,HttpServletResponse res) throws ServletException, IOException{

        myLog.log(LogLevel.FINE , "FareDefAct start...");
        super.service(req , res);
        ServletFlowCtrl flowCtrl = ServletFlowCtrl.getCurrFlowCtrl(req , res);
        // A missing flow controller ends the request through lostSession before any handler runs.
        if(flowCtrl == null){
        	myLog.log(LogLevel.WARNING , "FareDefAct will cancel due to session lost.");
        	ServletFlowCtrl.lostSession(req,res);
        	return;
        }
        	

        String actFlag = flowCtrl.getCurrentActFlag();
        // A null or empty flag returns at once and skips the end log, and a flag matching no
        // branch does nothing. Matching ignores case, and cancel maps to doFareDelete.
        if (actFlag == null || actFlag.equalsIgnoreCase("")) 
        	return ;
        else if(actFlag.equalsIgnoreCase("save")){
        	doFareDefSave(flowCtrl);
        }else if(actFlag.equalsIgnoreCase("list")){
        	doFareDefLst(flowCtrl);
        }else if(actFlag.equalsIgnoreCase("open")){
        	doFareDefOpen(flowCtrl);
        }else if(actFlag.equalsIgnoreCase("cancel")){
        	doFareDelete(flowCtrl);
        }else if( actFlag.equalsIgnoreCase("popquery") ) {  
        	doFarePopQuery(flowCtrl);
        }

        myLog.log(LogLevel.FINE , "FareDefAct end...");
		
	}

	/**
	 * Expects the DBSets placed under fareDef, raising exp101 when it is absent, and works only on
	 * the first record, which next() reaches.
	 */
	public void doFareDefSave(ServletFlowCtrl flowCtrl){
		try{
			String user = getUserId(flowCtrl);
			DBSets db = (DBSets)flowCtrl.getCurrentReq().getAttribute("fareDef");
			if(db == null)
				throw new UserException("exp101");
			// 得到经过初始化的DBSets db
			db.isEmpty();
			db.next();
 		    // 根据is_valid是否有值决定是进行插入操作还是更新操作 
			if (db.getStringValue("is_valid").equalsIgnoreCase("")){
				// New fares always start valid, and the insert reports inf104.
				db.setValue("is_valid", "1");
				DBTools.insertDB(db, "FMS_FARE_SETUP", user);
				flowCtrl.getCurrentReq().setAttribute("infomsg", "inf104");
			} else { 
				// Marking fare_cd as the key lets updateDB match the stored row by fare code.
				db.isPK("fare_cd");
				DBTools.updateDB(db, "FMS_FARE_SETUP", user);
				flowCtrl.getCurrentReq().setAttribute("infomsg", "inf101");
			}

			flowCtrl.toNextPage();
		}catch (UserException ue) {
            flowCtrl.getCurrentReq().setAttribute("errmsg" ,ue.getMessage());
            flowCtrl.toErrorPage();
        } catch (Exception ex) {
            myLog.log(LogLevel.SEVERE , ex.toString());
            ex.printStackTrace();
            flowCtrl.getCurrentReq().setAttribute("expmsg" , "exp100");
            flowCtrl.toErrorPage();
        }
          
	}

	public void doFareDefOpen(ServletFlowCtrl flowCtrl){
		String sql = null;
		try{
			String fareCd = (String) flowCtrl.getCurrentReq().getAttribute("fare_cd");
			if(fareCd == null || fareCd.equals(""))
				throw new UserException("exp101");
			// Doubling quotes keeps the code inside the literal, so O'K becomes 'O''K'. The result
			// goes under fareDef, the attribute that doFareDefSave reads.
			sql = new StringBuffer("Select * From FMS_FARE_SETUP Where fare_cd='")
		    .append(fareCd.replace("'", "''")).append("'").toString();
			DBSets db =  DBTools.getDBSets(flowCtrl.getCurrUserID(), sql);
			flowCtrl.getCurrentReq().setAttribute("fareDef", db);
            flowCtrl.toNextPage();	
		}catch (UserException ue) {
            flowCtrl.getCurrentReq().setAttribute("errmsg" ,ue.getMessage());
            flowCtrl.toErrorPage();
        } catch (Exception ex) {
            myLog.log(LogLevel.SEVERE , ex.toString());
            ex.printStackTrace();
            flowCtrl.getCurrentReq().setAttribute("expmsg" , "exp100");
            flowCtrl.toErrorPage();
        }
	}
	
	public void doFareDefLst(ServletFlowCtrl flowCtrl){
		String sql = null;
		try {
			sql = "Select * From FMS_FARE_SETUP WHERE 1=1 ORDER BY fare_cd";
			String orderby  = (String)flowCtrl.getCurrentReq().getAttribute("orderBy");
			// orderBy is used only if it holds nothing but word characters, dots, commas and
			// whitespace, such as "fare_cd desc, opa_type"; anything else, such as a semicolon,
			// keeps the default fare_cd order.
			if(orderby != null && !orderby.equals("") && orderby.matches("[\\w.,\\s]+")){
				sql = new StringBuffer("Select * From FMS_FARE_SETUP WHERE 1=1 ORDER BY ").append(orderby).toString();
			}
			String opa_type = (String)flowCtrl.getCurrentReq().getAttribute("opa_type");
			if(opa_type != null && !opa_type.equals("")){
				// The filter is spliced in by replacing the text WHERE 1=1, which both SQL forms
				// contain; for example, opa_type A gives WHERE 1=1 AND OPA_TYPE='A' ORDER BY
				// fare_cd.
				sql = sql.replace("WHERE 1=1",new StringBuffer("WHERE 1=1 AND OPA_TYPE='").append(opa_type.replace("'", "''")).append("'").toString());
			}
			
			MyLogger.showSysTips(sql);
			DBSets db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sql);
			flowCtrl.getCurrentReq().setAttribute("fareLst",db);
			flowCtrl.toNextPage();
		}catch (UserException ue) {
            flowCtrl.getCurrentReq().setAttribute("errmsg" ,ue.getMessage());
            flowCtrl.toErrorPage();
        } catch (Exception ex) {
            myLog.log(LogLevel.SEVERE , ex.toString());
            ex.printStackTrace();
            flowCtrl.getCurrentReq().setAttribute("expmsg" , "exp100");
            flowCtrl.toErrorPage();
        }
	}
	
	/**
	 * Toggles is_valid on one fare: 0 becomes 1, 1 becomes 0, and any other value raises err160.
	 * Both directions report inf126 and return the fare code as retVal.
	 */
	public void doFareDelete(ServletFlowCtrl flowCtrl)
	{		         
		try {
			
			String user = this.getUserId(flowCtrl);
		    String fare_cd = (String)flowCtrl.getCurrentReq().getAttribute("fare_cd");
		    
		    if(fare_cd == null || fare_cd.equalsIgnoreCase(""))
		    	throw new UserException("exp101");
			
		    String sql = new StringBuffer("SELECT fare_cd,is_valid FROM FMS_FARE_SETUP WHERE fare_cd='").append(fare_cd.replace("'", "''")).append("'").toString();
		    DBSets db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sql);
		    
		    db.isEmpty();
			db.next();
			
			if (db.getStringValue("is_valid").equals("0")){
				db.setValue("is_valid", "1");	
			}else if(db.getStringValue("is_valid").equals("1")){
				db.setValue("is_valid", "0");
			}else{
				throw new UserException("err160");
			}
			
			db.isPK("fare_cd");	
			
	//当运价作废时，写DB操作和删除FMS_FARE_A_DT表中属于该运价编码的未执行合约
			if (db.getStringValue("is_valid").equals("0")){
				// Voiding runs in one transaction, so the contract-detail delete and the flag
				// update commit together. Any failure rolls back and rethrows to the outer
				// handlers.
				DBTranscation trans = null;
				try{
					trans = DBTranscation.getInstance();
					DBSets t = new DBSets();
					// The delete condition is set as SQL text in the single key field wherestr. It
					// matches this fare's rows whose contract in fms_fare_a_hd has valid_s_date on
					// or after SYSDATE, so contracts already started keep their rows.
					t.addPkField("wherestr", DataType.STRING);
					t.newRecord();
					t.setSqlStr(
							"wherestr",
							new StringBuffer("fare_cd='").append(db.getStringValue("fare_cd").replace("'", "''")).append(
									"' and contract_no in ").append(
									"(select contract_no from fms_fare_a_hd where SYSDATE<=valid_s_date)").toString());
					trans.deleteDB(t, "FMS_FARE_A_DT", user);// 该运价被删除合约
					trans.updateDB(db, "FMS_FARE_SETUP", user);
					trans.commit();
				}catch (Exception e) {
					if (trans != null)
						trans.rollback();
					throw e;
				}        				       
			}else {
				// Reactivation is one update outside any transaction and touches no contract rows.
				DBTools.updateDB(db, "FMS_FARE_SETUP", user);
			}
			flowCtrl.getCurrentReq().setAttribute("retVal", fare_cd);
		    flowCtrl.getCurrentReq().setAttribute("infomsg", "inf126");
			
		    flowCtrl.toNextPage();
		} catch (UserException ue) {
	            flowCtrl.getCurrentReq().setAttribute("errmsg" , ue.getMessage());
	            flowCtrl.toErrorPage();
	        } catch (Exception e) {
	            myLog.log(LogLevel.SEVERE, e.toString());
	            e.printStackTrace();
	            flowCtrl.getCurrentReq().setAttribute("expmsg" ,  "exp100");
	            flowCtrl.toErrorPage();
	        }
	}

	public void doFarePopQuery(ServletFlowCtrl flowCtrl){
		String sql = null;
		try{
			String fare_type = (String)flowCtrl.getCurrentReq().getAttribute("fare_type");
			String contractNo = (String) flowCtrl.getCurrentReq().getAttribute("contract_no");
			// Testing < and > keeps every IS_VALID other than '0'; NULL values fail both tests and
			// are dropped.
			sql = "Select FFS.* From FMS_FARE_SETUP FFS Where (FFS.IS_VALID < '0' OR FFS.IS_VALID > '0') "; 
			if(fare_type != null && !fare_type.equalsIgnoreCase("")){
			    sql = new StringBuffer(sql).append("And FARE_TYPE = '").append(fare_type.replace("'", "''")).append("' ").toString();
			}
			if(contractNo != null && !contractNo.equalsIgnoreCase("")){
				sql = new StringBuffer(sql).append(" UNION Select FS.* From FMS_FARE_SETUP FS,FMS_FARE_A_DT FD Where " +
						"FD.contract_no='").append(contractNo.replace("'", "''")).append(
								"' AND FS.fare_cd = FD.fare_cd AND ( FS.is_valid = '0' OR (FS.fare_type<'I' OR FS.fare_type>'I'))").toString();
			}
			DBSets db = DBTools.getDBSets(flowCtrl.getCurrUserID(),sql);
			// The list goes under fareLst, the same attribute doFareDefLst fills.
			flowCtrl.getCurrentReq().setAttribute("fareLst",db);
			flowCtrl.toNextPage();
		}catch (UserException ue) {
            flowCtrl.getCurrentReq().setAttribute("errmsg" ,ue.getMessage());
            flowCtrl.toErrorPage();
        } catch (Exception ex) {
            myLog.log(LogLevel.SEVERE , ex.toString());
            ex.printStackTrace();
            flowCtrl.getCurrentReq().setAttribute("expmsg" , "exp100");
            flowCtrl.toErrorPage();
        }
		
	}
}
