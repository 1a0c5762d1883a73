/*
 * Routes each request to one handler chosen by the action flag that ServletCtrlUtil reports,
 * covering creation, display, change, deletion, search, submission, confirmation, cancellation and
 * printing of equipment receipt records and their destination rows. Handlers read inputs from
 * request attributes, session objects and a few raw parameters, then call the three beans built in
 * init or run SQL through DBTools or a DBTranscation. Results go back as request attributes before
 * a forward to the next page. Every handler maps a UserException to errmsg with its message and
 * INFO logging, and any other exception to expmsg err001 with WARNING logging, then forwards to
 * the error page.
 */
package com.eltemex.ctms.yms.eir.servlet;

import com.eltemex.ctms.gen.company.GenCompanyDO;
import com.eltemex.ctms.yms.eir.YmsDestinationBean;
import com.eltemex.ctms.yms.eir.YmsDestinationDO;
import com.eltemex.ctms.yms.eir.YmsReceiptBean;
import com.eltemex.ctms.yms.eir.YmsReceiptDO;
import com.eltemex.ctms.yms.gate.YmsGateCtrlBean;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.db.DBTranscation;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;
import com.eltemex.util.print.SimplePrintObj;

import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * One servlet instance serves every request, so the bean fields below are created once in init and
 * then used by all requests.
 */
public class YmsReceiptAct extends HttpServlet {

	/**
	 * Owns the main receipt operations: insert, detail, update, delete, search, confirm, cancel,
	 * container and damage checks.
	 */
	private YmsReceiptBean receipt=null;
	/**
	 * Reads and writes the destination rows keyed by a receipt's request number.
	 */
	private YmsDestinationBean destination=null;
	/**
	 * Only used to fetch gate control records for the detail view.
	 */
	private YmsGateCtrlBean gateCtrl=null;
	private Logger myLog=null;

	/**
	 * The container calls init before any service call, so the handlers can use the beans without
	 * null checks.
	 */
	public void init(ServletConfig config) throws ServletException {
		// super.init stores the config, which HttpServlet needs before getServletConfig and
		// getServletName will work.
		super.init(config);
		/**获得处理进出口通知单的Bean*/
		receipt=new YmsReceiptBean();
		/**获得处理进出口通知单目的地的Bean*/
		destination=new YmsDestinationBean();
		/**获得处理进出口通知单进出控制信息的Bean*/
		gateCtrl=new YmsGateCtrlBean();

		myLog=MyLogger.getLogger("com.eltemex.ctms.yms.eir.servlet");
	}

	/** SQL字符串常量中的单引号转义,null原样返回*/
	private static String escapeSql(String value) {
		// Doubling each single quote keeps a value inside one SQL string literal, e.g. O'BRIEN
		// becomes O''BRIEN; every SQL string built in this class passes its embedded values
		// through here.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Overriding service instead of doGet or doPost makes every HTTP method reach the same flag
	 * dispatch.
	 */
	public void service(HttpServletRequest request,
			HttpServletResponse response)
					throws ServletException, IOException {
		myLog.log(LogLevel.FINER, "YmsReceiptAct service Start...");
		ServletCtrlUtil ctrlSer=ServletCtrlUtil.getCurrCtrlUtil(request,
				response);
		// Flags are matched with case-sensitive equals; a flag that matches no branch runs no
		// handler and forwards nowhere, so only the start and finish log lines appear.
		String actFlag=ctrlSer.getCurrentActFlag();
		/** **************************************************************** *
		 * 根据提单号取出箱封号信息及用户所在公司Id
		 * ***************************************************************** */
		if (actFlag.equals("infoWithBL")) {
			getInfoWithBL(ctrlSer);
		} /**
		 * **************************************************************** *
		 * 手动输入生成进出口通知单中所有基本信息
		 * ***************************************************************** */
		else if (actFlag.equals("insert")) {
			insertInfo(ctrlSer);
		} /**
		 * **************************************************************** *
		 * 详细查看进出口通知单信息
		 * ***************************************************************** */
		else if (actFlag.equals("detail")) {
			detailInfo(ctrlSer);
		} /**
		 * **************************************************************** *
		 * 修改进出口通知单的信息
		 * ***************************************************************** */
		else if (actFlag.equals("update")) {
			updateInfo(ctrlSer);
		} /**
		 * **************************************************************** *
		 * 删除进出口通知单的信息
		 * ***************************************************************** */
		else if (actFlag.equals("delete")) {
			deleteInfo(ctrlSer);
		} /**
		 * **************************************************************** *
		 * 在进出口通知单各个状态下对其进行简单查询
		 * ***************************************************************** */
		else if (actFlag.equals("query")) {
			queryInfo(ctrlSer);
		} /**
		 * **************************************************************** *
		 * 提交进出口通知单
		 * ***************************************************************** */
		else if (actFlag.equals("submit")) {
			doSubmit(ctrlSer);
		} /**
		 * **************************************************************** *
		 * 进出口通知单复核
		 * ***************************************************************** */
		else if (actFlag.equals("confirm")) {
			doConfirm(ctrlSer);
		} /**
		 * **************************************************************** *
		 * 进出口通知单取消复核
		 * ***************************************************************** */
		else if (actFlag.equals("unconfirm")) {
			doUnConfirm(ctrlSer);
		} /**
		 * **************************************************************** *
		 * 库控查询
		 * ***************************************************************** */
		else if (actFlag.equals("controlQuery")) {
			doControlQuery(ctrlSer);
		}
		
		  else if(actFlag.equals("billPrint")) { 
		    doBillPrint(ctrlSer);
          }
		 
		  else if(actFlag.equals("detailByCt")) { detailByCt(ctrlSer);  }
		 
		
		else if (actFlag.equals("getCtInfo")) {
			getCtInfo(ctrlSer);
		} else if (actFlag.equals("getCompanyInfo")) {
			getCompanyInfo(ctrlSer);
		} else if (actFlag.equals("checkPass")) {
			checkPass(ctrlSer);
		} else if (actFlag.equals("doCancel")) {
			doCancel(ctrlSer);
		}
		else if (actFlag.equals("ctDamage")) {
			getDamage(ctrlSer);
		} 
		else if (actFlag.equals("setshotName2chnName")) {
			setshotName2chnName(ctrlSer);
		}
		myLog.log(LogLevel.FINER, "YmsReceiptAct service Finish.");
	}

	/**
	 * Expects a YmsReceiptDO already stored under infoDetail, the key detailInfo fills, and marks
	 * its remarks when the container has a damage header row with status N.
	 */
	private void getDamage(ServletCtrlUtil ctrlSer){
		YmsReceiptDO infoDetail=(YmsReceiptDO) ctrlSer.getCurrentReq().getAttribute("infoDetail"); 
		try {
			// The container number is escaped before it is placed inside the quoted literal.
			String sql=new StringBuffer("SELECT * FROM YMS_CONTAINER_DAMAGED_HD WHERE status='N' and container_no='").append(escapeSql(infoDetail.getContainerNo())).append("'").toString();
			DBSets db=DBTools.getDBSets(ctrlSer.getCurrUserID(),sql);
			if(!db.isEmpty()){
				// Only the first matching row is read; with several open damage rows the remarks
				// of the others are ignored.
				db.next();
				// Appends the marker and the row's remarks to the existing text, e.g. existing
				// "late" and row remarks "door dent" give "late--【该柜有破损】door dent".
				infoDetail.setRemarks(new StringBuffer(StringUtil.noNullString(infoDetail.getRemarks())).append("--【该柜有破损】").append(db.getStringValue("remarks")).toString());
			}
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg","err001");
			myLog.log(LogLevel.WARNING,"", e);
			ctrlSer.toErrorPage();
		}

	}
	/**
	 * Loads the container and seal list for a bill of lading and adds the company id of the
	 * logged-in user for the next page.
	 */
	private void getInfoWithBL(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsReceiptAct getInfoWithBL Start...");
		/** 请求的提单号*/
		String blNo = (String) ctrlSer.getCurrentReq().getAttribute("bl_no");
		/** 返回的箱封号List*/
		Vector v = new Vector();
		try {
			// The empty Vector created above is replaced by the bean's result, so the page always
			// gets whatever getContainer returns.
			v = receipt.getContainer(blNo);
			ctrlSer.getCurrentReq().setAttribute("containerV", v);
			/**
			 * ********************************************************** *
         * 从session中获得用户对象信息，并从中取得用户所在公司Id
			 * *********************************************************** *
			 */
			SysUsersDO user = (SysUsersDO) ctrlSer.getCurrentSession().
					getAttribute("userInfo");
			String company_id = user.getCompanyId();
			// When the user has no company id the attribute is left unset rather than stored as
			// null, so the page sees it as absent.
			if (company_id != null) {
				ctrlSer.getCurrentReq().setAttribute("company_id", company_id);
			}
			myLog.log(LogLevel.FINER,
					"YmsReceiptAct getInfoWithBL action Finish.");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * 生成进出申请
	 * @param ctrlSer
	 */
	private void insertInfo(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsReceiptAct insertInfo Start...");
		/**
		 * *********************************************************** *
		 * receiptV:进出口通知单信息
		 * destV:进出口通知单目的地信息,有可能为空
		 * *********************************************************** *
		 */
		Vector receiptV = (Vector) ctrlSer.getCurrentReq().getAttribute(
				"receiptV");
		// destV may be null or empty, in which case only the receipts are inserted.
		Vector destV = (Vector) ctrlSer.getCurrentReq().getAttribute("destV");
		SysUsersDO userInfo = (SysUsersDO) ctrlSer.getCurrentSession().
				getAttribute("userInfo");
		String reqUserId = userInfo.getUserId();
		String pk = null;
		try {
			if (receiptV != null) {
				Enumeration receiptE = receiptV.elements();
				// Each receipt in the loop gets the whole destV list, so two receipts and three
				// destinations with a sequence number produce six destination inserts.
				while (receiptE.hasMoreElements()) {
					YmsReceiptDO receiptDao = (YmsReceiptDO) receiptE.
							nextElement();
					receiptDao.setReqUserId(reqUserId);
					// pk is overwritten per receipt, so after the loop it holds only the last
					// receipt's key.
					pk = receipt.insertNew(receiptDao);
					/** 插入对应有此进出口通知单目的地信息(若有)*/
					if (destV != null && destV.size() > 0) {
						Enumeration destE = destV.elements();
						while (destE.hasMoreElements()) {
							YmsDestinationDO destDao = (YmsDestinationDO) destE.
									nextElement();
							String seqNo = destDao.getSeq();
							// Destinations with a null or empty sequence number are skipped.
							if (seqNo != null && !seqNo.equals("")) {
								// The same destination object is reused for every receipt, so its
								// reqNo is reset to the current receipt's key before each insert.
								destDao.setReqNo(pk);
								destination.insertNew(destDao);
							}
						}
					}
				}
			}
			/**
			 * ********************************************************** *
			 * 若有流水号，作为结果传递给页面
			 * *********************************************************** *
			 */
			if (pk != null) {
				ctrlSer.getCurrentReq().setAttribute("reqNo", pk);
			}
			/** 添加成功消息*/
			ctrlSer.getCurrentReq().setAttribute("infomsg", "inf011");
			myLog.log(LogLevel.FINER,
					"YmsReceiptAct insertInfo action Finish.");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * 显示出入申请详细信息
	 * @param ctrlSer
	 */
	private void detailInfo(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsReceiptAct detailInfo Start...");
		/** 请求的进出口通知单流水号*/
		String reqNo = (String) ctrlSer.getCurrentReq().getAttribute("reqNo");
		/** 返回的进出口通知单信息*/
		YmsReceiptDO dao = new YmsReceiptDO();
		/** 返回的进出口通知单目的地信息*/
		Vector v = new Vector();
		/** 返回的进出口通知单进出控制信息*/
		Vector gateV = new Vector();
		Hashtable ht = new Hashtable();
		ht.put("reqNo", reqNo);

		try {
			dao = receipt.getDetail(reqNo);
			// A missing record sets errmsg but does not stop the method: the next page still runs,
			// with a null infoDetail.
			if (dao == null) {
				ctrlSer.getCurrentReq().setAttribute("errmsg", "err001");
			}

			// The yard lookups only run when the receipt has a non-empty container number.
			if (dao != null && dao.getContainerNo() != null && !dao.getContainerNo().equals("")) {
				// 读取箱规格
				dao.setCtSize(receipt.getContainerInfo(dao.getContainerNo()));
				DBSets db=null;
				// Lists receipts sharing this booking number and company whose status is not L,
				// outer-joined to the current yard position of containers on operation requests
				// with status P; decode picks a_cy_no when present, otherwise from_cy_no, so a
				// pending move is matched against the yard it actually starts from.
				String sqlStr = new StringBuffer("select E.*,from_cy_no,to_cy_no,a_cy_no,cy_no from ").append("(select Y.cy_no,P.* from ").
				          append("(select container_no,from_cy_no,to_cy_no,a_cy_no from ").
				          append("yms_operate_container C,yms_operate_req R ").
				          append("where C.req_no=R.req_no and R.status='P') P,yms_container_current Y ").
				          append("where P.container_no=Y.CONTAINER_NO and Y.cy_no=decode(P.a_cy_no,null,P.from_cy_no,P.a_cy_no)) Y,(select * from ").
				          append("yms_equipment_receipt where booking_no = '").append(escapeSql(StringUtil.noNullString(dao.getBookingNo()))).append("'").
				          append(" and company_id = '").append(escapeSql(dao.getCompanyId())).append("'").
				          append(" and status != 'L') E").
				          append(" where E.container_no=Y.container_no(+) order by req_no").toString();
	
				db=DBTools.getDBSets(ctrlSer.getCurrUserID(),sqlStr);
				if (!db.isEmpty()) {
					// The full booking result set is exposed to the page under db as well as being
					// scanned here.
					ctrlSer.getCurrentReq().setAttribute("db",db);
					while (db.next()){
						// The container match ignores case, and the scan stops at the first
						// matching row.
						if (db.getStringValue("container_no").equalsIgnoreCase(dao.getContainerNo())){
							ctrlSer.getCurrentReq().setAttribute("cy_no",db.getStringValue("cy_no"));
							ctrlSer.getCurrentReq().setAttribute("to_cy_no",db.getStringValue("to_cy_no"));
							ctrlSer.getCurrentReq().setAttribute("consigner",db.getStringValue("consigner"));
							break;
						}
					}
				}
				// Runs after the booking scan on purpose: whenever the container has a current
				// yard row, this cy_no replaces the one taken from the pending-operation join.
				sqlStr=new StringBuffer("select cy_no from yms_container_current where container_no='").append(escapeSql(dao.getContainerNo())).append("'").toString(); 
				db=DBTools.getDBSets(ctrlSer.getCurrUserID(),sqlStr);
				if(!db.isEmpty()){
					db.next();
					ctrlSer.getCurrentReq().setAttribute("cy_no",db.getStringValue("cy_no"));
				}
			}
			/** 得到进出口通知单目的地*/
			v = destination.getDetail(reqNo);
			gateV = gateCtrl.getRecords(reqNo);

			ctrlSer.getCurrentReq().setAttribute("infoDetail", dao);
			ctrlSer.getCurrentReq().setAttribute("destDetail", v);
			ctrlSer.getCurrentReq().setAttribute("gateCtrlDetail", gateV);
			myLog.log(LogLevel.FINER,
					"YmsReceiptAct detailInfo Finish.");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * 修改通知单信息
	 * @param ctrlSer
	 */
	private void updateInfo(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsReceiptAct updateInfo Start...");
		/**
		 * ************************************************** * receiptV:修改的进出口通知单信息 destV:修改后的进出口通知单的目的地信息
		 * ************************************************** *
		 */
		Vector receiptV = (Vector) ctrlSer.getCurrentReq().getAttribute(
				"receiptV");
		Vector destV = (Vector) ctrlSer.getCurrentReq().getAttribute("destV");
		SysUsersDO userInfo = (SysUsersDO) ctrlSer.getCurrentSession().
				getAttribute("userInfo");
		String expModiUserId = userInfo.getUserId();

		try {
			if (receiptV != null) {
				Enumeration receiptE = receiptV.elements();
				while (receiptE.hasMoreElements()) {
					YmsReceiptDO receiptDao = (YmsReceiptDO) receiptE.
							nextElement();
					// The session user is recorded as the modifying user on every receipt in the
					// batch.
					receiptDao.setExpModiUserId(expModiUserId);
					receipt.updateRecord(receiptDao);
					// A null destV leaves existing destinations untouched, while an empty one
					// deletes them all and inserts nothing.
					if (destV != null) {
						Enumeration destE = destV.elements();
						String reqNo = receiptDao.getReqNo();
						/** 先删除以前的进出口通知单目的地信息*/
						destination.deleteRecord(reqNo);
						/** 增加修改后的进出口通知单目的地信息*/
						while (destE.hasMoreElements()) {
							YmsDestinationDO destDao = (YmsDestinationDO) destE.
									nextElement();
							// Unlike insertInfo, no reqNo is assigned here, so each destination is
							// inserted with the request number it already carries.
							destination.insertNew(destDao);
						}
					}
				}
			}
			ctrlSer.getCurrentReq().setAttribute("infomsg", "inf002");
			myLog.log(LogLevel.FINER,
					"YmsReceiptAct updateUserInfo Finish.");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * 删除通知单信息
	 * @param ctrlSer
	 */
	private void deleteInfo(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsReceiptAct deleteInfo Start...");
		/** 请求的进出口流水号数据*/
		String[] reqNos = (String[]) ctrlSer.getCurrentReq().getAttribute(
				"reqNos");
		try {           
			// A null reqNos array fails here and ends in the general catch with err001.
			for (int i = 0; i < reqNos.length; i++) {
				String reqNo = reqNos[i];
				/**
				 * ********************************************************** *
				 * 先删除相关的目的地信息 再删除相关的通知单信息
				 * *********************************************************** *
				 */
				destination.deleteRecord(reqNo);
				// Each pair of calls runs separately, so rows deleted before a failing number stay
				// deleted.
				receipt.deleteRecord(reqNo);
			}
			ctrlSer.getCurrentReq().setAttribute("infomsg", "inf003");
			myLog.log(LogLevel.FINER, "YmsReceiptAct deleteInfo Finish.");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * 查询通知单信息
	 * @param ctrlSer
	 */
	private void queryInfo(ServletCtrlUtil ctrlSer) {
		// Passes the search criteria hashtable prepared under receiptHs to the bean and returns
		// the matching receipts as receiptList.
		myLog.log(LogLevel.FINER, "YmsReceiptAct queryInfo Start...");
		/**
		 * ************************************************************ *
		 * 得到生成查询条件的Hashtable,最后返回查询结果的Collection
		 * ************************************************************* *
		 */
		Hashtable ht = (Hashtable) ctrlSer.getCurrentReq().getAttribute(
				"receiptHs");
		try {
			Collection col = receipt.getRecords(ht);
			ctrlSer.getCurrentReq().setAttribute("receiptList", col);
			ctrlSer.getCurrentReq().setAttribute("infomsg", "inf022");
			myLog.log(LogLevel.FINER,
					"YmsReceiptAct queryInfo action Finish.");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * 提交通知单信息
	 * @param ctrlSer
	 */
	private void doSubmit(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsReceiptAct doSubmit Start...");
		/** 请求的进出口流水号数据*/
		String[] reqNos = (String[]) ctrlSer.getCurrentReq().getAttribute(
				"reqNos");
		DBSets db=null;
		SysUsersDO userInfo = (SysUsersDO) ctrlSer.getCurrentSession().
				getAttribute("userInfo");
		String userId = userInfo.getUserId();
		/** **************************************************************** *
		 * 事务处理
		 ***************************************************************** */
		DBTranscation trans=null;
		try{
		    trans=DBTranscation.getInstance();
	        // The status D filter means only receipts still in that state are picked up; numbers
	        // in any other state are silently left out of the update.
	        String sql="select req_no,status,exp_modi_user_id,exp_modi_date from YMS_EQUIPMENT_RECEIPT where status='D' and req_no in ('";
          	// The loop stops one short of the end so the last number can be closed with "')"
          	// instead of "','", e.g. {"A1","B2"} gives in ('A1','B2'), and a null or empty array
          	// gives in ('').
          	for(int i=0;reqNos!=null && i<reqNos.length-1;i++){
          		String reqNo = reqNos[i];
          		sql=sql+escapeSql(reqNo)+"','";
          	}
          	if(reqNos!=null && reqNos.length>0)
          		sql=sql+escapeSql(reqNos[reqNos.length-1])+"')";
          	else
          	   sql=sql+"')";
            db=trans.getDBSets(ctrlSer.getCurrUserID(),sql);
          	//执行更新动作
            db.isPK("req_no");
          	// Values here are SQL expressions rather than data, which is why S and the user id are
          	// wrapped in quotes while SYSDATE is not.
          	db.setSqlStr("status","'S'");
          	db.setSqlStr("exp_modi_date","SYSDATE");
          	db.setSqlStr("exp_modi_user_id",new StringBuffer("'").append(userId).append("'").toString());
          	// The update and the commit share the transaction, so a failure before commit leaves
          	// no row changed once rollback runs.
          	trans.updateDB(db,"YMS_EQUIPMENT_RECEIPT",userId);
            trans.commit();
			ctrlSer.getCurrentReq().setAttribute("infomsg", "inf012");
			myLog.log(LogLevel.FINER, "YmsReceiptAct doSubmit action Finish.");
			ctrlSer.toNextPage();
		}catch(UserException ue){
		    // If trans is still null, rollback itself throws; that inner error is caught so the
		    // outer failure is still reported.
		    try{
		    	trans.rollback();	
		    }catch(Exception e){
		    	ctrlSer.getCurrentReq().setAttribute("errmsg", e.getMessage());
			}
			// In this branch the rollback error text, if any, is replaced by the UserException
			// message.
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}catch(Exception e){
		    try{
		    	trans.rollback();	
		    }catch(Exception ex){
		    	// In this branch a rollback error message stays in errmsg alongside expmsg.
		    	ctrlSer.getCurrentReq().setAttribute("errmsg", ex.getMessage());
			}
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * 复核通知单信息(一般1个)
	 * @param ctrlSer
	 */
	private void doConfirm(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsReceiptAct doConfirm Start...");
		SysUsersDO userInfo = (SysUsersDO) ctrlSer.getCurrentSession().
				getAttribute("userInfo");
		try {
			/** 获得参数*/
			Hashtable confirmHs = new Hashtable();
			// The receipt to confirm comes from the reqNo1 attribute; only non-empty values enter
			// the hashtable, so absent fields are left out rather than stored empty.
			String tmp = (String) ctrlSer.getCurrentReq().getAttribute("reqNo1");
			if (tmp != null && !tmp.equals(""))
				confirmHs.put("reqNo", tmp);
			//从用户信息中取得用户Id
			tmp = userInfo.getUserId();
			if (tmp != null && !tmp.equals(""))
				confirmHs.put("userId", tmp);
			tmp = (String) ctrlSer.getCurrentReq().getAttribute("self");
			if (tmp != null && !tmp.equals(""))
				confirmHs.put("self", tmp);
			/** 进出车号*/
			tmp = (String) ctrlSer.getCurrentReq().getAttribute("vehicleNo");
			if (tmp != null && !tmp.equals(""))
				confirmHs.put("vehicleNo", tmp);
			/** 外出单*/
			tmp = (String) ctrlSer.getCurrentReq().getAttribute("optional11");
			if (tmp != null && !tmp.equals(""))
				confirmHs.put("optional1", tmp);
			/** 驾驶员*/
			tmp = (String) ctrlSer.getCurrentReq().getAttribute("driver");
			if (tmp != null && !tmp.equals(""))
				confirmHs.put("driver", tmp);
			/** 承运人*/
			tmp = (String) ctrlSer.getCurrentReq().getAttribute("carrierNo");
			if (tmp != null && !tmp.equals(""))
				confirmHs.put("carrierNo", tmp);
			// vCompany and reqNo2 are read as raw request parameters, unlike the other inputs,
			// which are request attributes.
			tmp = ctrlSer.getCurrentReq().getParameter("vCompany");
			if (tmp != null && !tmp.equals("")) {
				confirmHs.put("vCompany", tmp);
			}
			/** 与之关联的进出口通知单号*/
			tmp = ctrlSer.getCurrentReq().getParameter("reqNo2");
			if (tmp != null && !tmp.equals("")) {
				confirmHs.put("doubleEir", tmp);
			}
			/**
			 * ********************************************************** *
			 * 将状态设置成0
			 * *********************************************************** *
			 */
			confirmHs.put("status", "0");
			receipt.doConfirm(confirmHs);

			/** 若存在另一进出口通知单号,将其也复核，交换reqNo和doubleEir*/
			if (tmp != null && !tmp.equals("")) {
				confirmHs.put("doubleEir", confirmHs.get("reqNo"));
				confirmHs.put("reqNo", tmp);
				/** 外出单*/
				tmp = (String) ctrlSer.getCurrentReq().getAttribute("optional12");
				if (tmp != null && !tmp.equals(""))
					confirmHs.put("optional1", tmp);
				/** 复核第二份通知单*/
				receipt.doConfirm(confirmHs);
			}
			ctrlSer.getCurrentReq().setAttribute("infomsg", "inf013");
			myLog.log(LogLevel.FINER, "YmsReceiptAct doConfirm action Finish.");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * 取消复核进出口通知单信息
	 * @param ctrlSer
	 */
	private void doUnConfirm(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsReceiptAct doUnConfirm Start...");
		/**
		 * ************************************************** * receiptV:修改的进出口通知单信息 destV:修改后的进出口通知单的目的地信息
		 * ************************************************** *
		 */
		Vector receiptV = (Vector) ctrlSer.getCurrentReq().getAttribute(
				"receiptV");
		Vector destV = (Vector) ctrlSer.getCurrentReq().getAttribute("destV");
		try {
			if (receiptV != null) {
				Enumeration receiptE = receiptV.elements();
				while (receiptE.hasMoreElements()) {
					YmsReceiptDO receiptDao = (YmsReceiptDO) receiptE.
							nextElement();
					HttpSession session = ctrlSer.getCurrentSession();
					String sU = (String) session.getAttribute("superUser");
					// A present superUser is used once and then cleared together with superRight,
					// so in a batch only the first receipt is stamped with it and later ones fall
					// back to the session user.
					if (sU != null && !sU.equals("")) {
						receiptDao.setExpModiUserId(sU);
						//将刚才session的SuperUser清空
						session.removeAttribute("superUser");
						session.removeAttribute("superRight");
					}
					else {
						SysUsersDO userInfo = (SysUsersDO) ctrlSer.getCurrentSession().
								getAttribute("userInfo");
						receiptDao.setExpModiUserId(userInfo.getUserId());
					}
					receipt.updateRecord(receiptDao);
					// Destination handling matches updateInfo: null destV keeps the rows, and
					// otherwise they are deleted and replaced by destV as supplied.
					if (destV != null) {
						Enumeration destE = destV.elements();
						String reqNo = receiptDao.getReqNo();
						/** 先删除以前的进出口通知单目的地信息*/
						destination.deleteRecord(reqNo);
						/** 增加修改后的进出口通知单目的地信息*/
						while (destE.hasMoreElements()) {
							YmsDestinationDO destDao = (YmsDestinationDO) destE.
									nextElement();
							destination.insertNew(destDao);
						}
					}
				}
			}
			ctrlSer.getCurrentReq().setAttribute("infomsg", "inf002");
			myLog.log(LogLevel.FINER, "YmsReceiptAct doUnConfirm Finish.");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * 库控查询功能
	 * @param ctrlSer
	 */
	private void doControlQuery(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsReceiptAct doControlQuery Start...");
		/**
		 * ************************************************************ *
		 * 得到生成查询条件的Hashtable,最后返回查询结果的Collection
		 * ************************************************************ *
		 */
		Hashtable cqHs = (Hashtable) ctrlSer.getCurrentReq().getAttribute(
				"cqHs");

		try {
			Collection col = receipt.getControlNeedInfo(cqHs);
			ctrlSer.getCurrentReq().setAttribute("infomsg", "inf022");
			ctrlSer.getCurrentReq().setAttribute("needInfoList", col);
			myLog.log(LogLevel.FINER, "YmsReceiptAct doControlQuery Finish.");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * 进出口货柜交接单打印
	 * @param ctrlSer
	 */
	private void doBillPrint(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsReceiptAct billPrint Start...");
		try {
			/** 取出进出编号*/
			String reqNo = (String) ctrlSer.getCurrentReq().getAttribute(
					"reqNo");
			// Only null is rejected; an empty reqNo still prints.
			if (reqNo == null) {
				throw new UserException("err003");
			}
			SimplePrintObj prt = new SimplePrintObj();
			prt.printText("示例港务集团", 70, 10, null, 18f);
			prt.printText("进出口货柜交接单", 80, 30, null, 14f);
			prt.printText(new StringBuffer("流水号：").append(reqNo).toString(), 10,
					50, null, 12f);
			/** 打一条长线*/
			prt.printLine(10, 55, 200, 55);
			Vector v = new Vector();
			v.add(prt);
			ctrlSer.getCurrentReq().setAttribute("simplePrint", v);
			myLog.log(LogLevel.FINER, "YmsReceiptAct billPrint Finish.");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * 详细信息（根据箱号）
	 * @param ctrlSer
	 */
	private void detailByCt(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsReceiptAct detailByCt Start...");
		/** 请求的箱号*/
		String containerNo = (String) ctrlSer.getCurrentReq().getAttribute(
				"containerNo");
		try {
			Collection col = receipt.getDetailByCtNo(containerNo);
			// A null or empty result sets errmsg but still forwards to the next page.
			if (col == null || col.size() < 1) {
				ctrlSer.getCurrentReq().setAttribute("errmsg", "err001");
			}
			ctrlSer.getCurrentReq().setAttribute("infoDetail", col);
			myLog.log(LogLevel.FINER, "YmsReceiptAct detailByCt Finish.");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * 取进出设备通知单对象
	 * @param ctrlSer
	 */
	private void getCtInfo(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsReceiptAct getCtInfo Start...");
		try {
			/** **************************************************************** *
		 * 1)从返回值中取出最后一个$&$@之后的部分作为货主Id
			 ***************************************************************** */
			String tmp = (String) ctrlSer.getCurrentReq().getAttribute("retVal");
			// A retVal without the separator is rejected with err017; a null retVal fails here and
			// is reported as err001.
			if (tmp.indexOf("$&$@") == -1) {
				throw new UserException("err017");
			}
			// Skips the four separator characters after its last occurrence, e.g. "A$&$@B$&$@C01"
			// yields C01.
			tmp = tmp.substring(tmp.lastIndexOf("$&$@") + 4);
			/** 获得货主Id*/
			ctrlSer.getCurrentReq().setAttribute("company_id", tmp);
			/** **************************************************************** *
		 * 2)校验该箱是否已有申请
			 ***************************************************************** */
			String ctNo = (String) ctrlSer.getCurrentReq().getAttribute("ct_no");
			String reqType = (String) ctrlSer.getCurrentReq().getAttribute(
			"reqType");
			int i = receipt.checkReq(ctNo, reqType);
			// Any count of one or more existing requests raises err036.
			if (i >= 1) {
				throw new UserException("err036");
			}
			myLog.log(LogLevel.FINER, "YmsReceiptAct getCtInfo End...");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * 取客户，承运人信息
	 * @param ctrlSer
	 */
	private void getCompanyInfo(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsReceiptAct getCompanyInfo Start...");
		String tmp = (String) ctrlSer.getCurrentReq().getAttribute("retVal");
		GenCompanyDO dao = (GenCompanyDO) ctrlSer.getCurrentReq().getAttribute(
				"companyDo");

		try {
			// String.valueOf turns a null retVal into the text null instead of failing, e.g. "X"
			// becomes X$&$@name$&$@contact$&$@phone.
			tmp = new StringBuffer(String.valueOf(tmp)).append("$&$@").append(dao.getChnName()).
			append("$&$@").append(dao.getContact()).append("$&$@").append(dao.getPhoneNo()).toString();
			/**
			 * ********************************************************** *
			 * 校验集装箱是否有未处理的破损信息,若有，返回信息以字符B结尾，否则以G结尾
			 * *********************************************************** *
			 */
			String ctNo = (String) ctrlSer.getCurrentReq().getAttribute("ct_no");
			boolean check = receipt.checkCtDmg(ctNo);
			// B is appended when checkCtDmg returns true and G otherwise, so the flag is always
			// the field after the last separator.
			if (check) {
				tmp = new StringBuffer(String.valueOf(tmp)).append("$&$@").append("B").toString();
			}
			else {
				tmp = new StringBuffer(String.valueOf(tmp)).append("$&$@").append("G").toString();
			}
			ctrlSer.getCurrentReq().setAttribute("retVal", tmp);
			myLog.log(LogLevel.FINER, "YmsReceiptAct getCompanyInfo End...");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}

	}

	/**
	 * 验证该箱是否能出
	 * @param ctrlSer
	 */
	private void checkPass(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsReceiptAct checkPass Start...");
		String reqNo = (String) ctrlSer.getCurrentReq().getAttribute("reqNo");
		String containerNo = (String) ctrlSer.getCurrentReq().getAttribute(
				"containerNo");
		try {
			boolean pass = receipt.checkPass(reqNo, containerNo);
			if (!pass) {
				throw new UserException("err037");
			}
			myLog.log(LogLevel.FINER, "YmsReceiptAct checkPass End...");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			// Every UserException, whether thrown here or by the bean, is reported as err037
			// rather than with its own message.
			ctrlSer.getCurrentReq().setAttribute("errmsg", "err037");
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * 进出口申请取消
	 * @param ctrlSer
	 */
	private void doCancel(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsReceiptAct doCancel Start...");
		String reqNo = (String) ctrlSer.getCurrentReq().getAttribute("reqNo");
		SysUsersDO userInfo = (SysUsersDO) ctrlSer.getCurrentSession().
				getAttribute("userInfo");
		String userId = userInfo.getUserId();
		try {
			receipt.cancelRecord(reqNo, userId);
			myLog.log(LogLevel.FINER, "YmsReceiptAct doCancel End...");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}
	
	/**
	 * 将通知单及费用记录中的公司简称替换为中文名称
	 * @param ctrlSer
	 */
	private void setshotName2chnName(ServletCtrlUtil ctrlSer){
		myLog.log(LogLevel.FINER, "YmsReceiptAct setshotName2chnName Start...");
		String sqlStr="";
		DBSets db=null;
		try {
			// Each select returns the key column plus a column aliased to the name of the target
			// column, so updateDB writes the selected value into that column for each key; an
			// alias that is not a real column name would break the update.
			sqlStr="select E.req_no,C.chn_name as consigner from yms_equipment_receipt E,gen_company C where E.consigner=C.shot_name and req_date >=to_date('2009-04-01','yyyy-mm-dd')";
			db=DBTools.getDBSets(ctrlSer.getCurrUserID(),sqlStr);
			// This call and every later statement use DBTools directly rather than one
			// DBTranscation, unlike doSubmit.
			db.isPK("req_no");
			if(db!=null && (!db.isEmpty()))
				DBTools.updateDB(db, "YMS_EQUIPMENT_RECEIPT", ctrlSer.getCurrUserID());
			
			// Same pattern for consignee, matching on the company short name.
			sqlStr="select E.req_no,C.chn_name as consignee from yms_equipment_receipt E,gen_company C where E.consignee=C.shot_name and req_date >=to_date('2009-04-01','yyyy-mm-dd')";
			db=DBTools.getDBSets(ctrlSer.getCurrUserID(),sqlStr);
			db.isPK("req_no");
			if(db!=null && (!db.isEmpty()))
				DBTools.updateDB(db, "YMS_EQUIPMENT_RECEIPT", ctrlSer.getCurrUserID());
			
			// Same pattern for v_company.
			sqlStr="select E.req_no,C.chn_name as v_company from yms_equipment_receipt E,gen_company C where E.v_company=C.shot_name and req_date >=to_date('2009-04-01','yyyy-mm-dd')";
			db=DBTools.getDBSets(ctrlSer.getCurrUserID(),sqlStr);
			db.isPK("req_no");
			if(db!=null && (!db.isEmpty()))
				DBTools.updateDB(db, "YMS_EQUIPMENT_RECEIPT", ctrlSer.getCurrUserID());
			
			// Same pattern for payer in the fare record table, keyed by record_no.
			sqlStr="select F.record_no,C.chn_name as payer from fms_fare_record F,gen_company C where F.payer=C.shot_name and fare_date >=to_date('2009-04-01','yyyy-mm-dd')";
			db=DBTools.getDBSets(ctrlSer.getCurrUserID(),sqlStr);
			db.isPK("record_no");
			if(db!=null && (!db.isEmpty()))
				DBTools.updateDB(db, "FMS_FARE_RECORD", ctrlSer.getCurrUserID());
			
			// Same pattern for payer in the customer fare record table.
			sqlStr="select F.record_no,C.chn_name as payer from fms_fare_record_customer F,gen_company C where F.payer=C.shot_name and fare_date >=to_date('2009-04-01','yyyy-mm-dd')";
			db=DBTools.getDBSets(ctrlSer.getCurrUserID(),sqlStr);
			db.isPK("record_no");
			if(db!=null && (!db.isEmpty()))
				DBTools.updateDB(db, "FMS_FARE_RECORD_CUSTOMER", ctrlSer.getCurrUserID());
			
			// Sets fare_date to the manifest's ar_date, or st_date when ar_date is null, wherever
			// the first ten characters of the two differ; the LIKE test matches a fare to every
			// bill number contained in its bl_no text.
			sqlStr="select F.record_no,NVL(M.ar_date,M.st_date) as fare_date from fms_fare_record F,bms_manifest_hd M,bms_bill_lading B where F.manifest_no=B.manifest_no and M.manifest_no=B.manifest_no and F.bl_no like '%'||B.bl_no||'%' and substr(F.fare_date,0,10)!=substr(NVL(M.ar_date,M.st_date),0,10) and NVL(M.ar_date,M.st_date)>=to_date('2009-01-01','yyyy-mm-dd')";
			db=DBTools.getDBSets(ctrlSer.getCurrUserID(),sqlStr);
			db.isPK("record_no");
			if(db!=null && (!db.isEmpty()))
				DBTools.updateDB(db, "FMS_FARE_RECORD", ctrlSer.getCurrUserID());
			
			// Same date alignment for the customer fare record table.
			sqlStr="select F.record_no,NVL(M.ar_date,M.st_date) as fare_date from fms_fare_record_customer F,bms_manifest_hd M,bms_bill_lading B where F.manifest_no=B.manifest_no and M.manifest_no=B.manifest_no and F.bl_no like '%'||B.bl_no||'%' and substr(F.fare_date,0,10)!=substr(NVL(M.ar_date,M.st_date),0,10) and NVL(M.ar_date,M.st_date)>=to_date('2009-01-01','yyyy-mm-dd')";
			db=DBTools.getDBSets(ctrlSer.getCurrUserID(),sqlStr);
			db.isPK("record_no");
			if(db!=null && (!db.isEmpty()))
				DBTools.updateDB(db, "FMS_FARE_RECORD_CUSTOMER", ctrlSer.getCurrUserID());
			myLog.log(LogLevel.FINER, "YmsReceiptAct setshotName2chnName action Finish.");
			ctrlSer.toNextPage();
		} catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		} catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}
}
