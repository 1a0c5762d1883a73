/*
 * HTTP entry point for vehicle management: service reads an action flag through ServletCtrlUtil
 * and dispatches to one handler per action (insert, detail, update, delete, query, list, release,
 * history, info). Every handler reads its input from request attributes or the session rather than
 * from raw parameters, then calls the one VehiclesOperaBean created in init, apart from the info
 * action, which queries through DBTools itself. Each handler stores its result or a message key as
 * a request attribute and then forwards with toNextPage; on failure it forwards with toErrorPage
 * instead. A UserException's message is placed in "errmsg", while any other exception is logged
 * and replaced by a fixed key in "expmsg".
 */
package com.eltemex.ctms.gen.vehicle.servlet;

import com.eltemex.ctms.gen.vehicle.GenVehiclesDO;
import com.eltemex.ctms.gen.vehicle.VehiclesOperaBean;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 车辆管理  Servlet
 */
public class GenVehiclesAct extends HttpServlet {
	/**
	 * Created once in init and then shared by every request this servlet instance serves, so it
	 * must not hold state for a single request.
	 */
	private VehiclesOperaBean vehicle = null;
	private Logger myLog = null;

	/**
	 * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		vehicle = new VehiclesOperaBean();
		myLog = MyLogger.getLogger("com.eltemex.ctms.gen.vehicle.servlet");
	}

	/**
	 * 根据动作标志分派请求
	 */
	public void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		myLog.log(LogLevel.FINER, "GenVehicleAct service Start...");
		ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request,
				response);
		// The flag is compared by calling equals on it, so a null flag throws
		// NullPointerException; a flag matching none of the branches forwards nowhere and only
		// logs the finish line.
		String actFlag = ctrlSer.getCurrentActFlag();
		if (actFlag.equals("insert")) { // 数据库新增
			insertInfo(ctrlSer);
		} else if (actFlag.equals("detail")) {
			detailInfo(ctrlSer);
		} else if (actFlag.equals("update")) {
			updateInfo(ctrlSer);
		} else if (actFlag.equals("delete")) {
			deleteInfo(ctrlSer);
		} else if (actFlag.equals("query")) {
			queryInfo(ctrlSer);
		}else if (actFlag.equals("getVehicle")){
			getVehicle(ctrlSer);
		}else if (actFlag.equals("doFree")) {
			doFree(ctrlSer);
		}else if (actFlag.equals("queryHistory")) {
			doQueryHistory(ctrlSer);
		}else if (actFlag.equals("getInfo")) {  
			doGetInfo(ctrlSer);
		}

		myLog.log(LogLevel.FINER, "GenVehicleAct service Finish.");
	}

	private void doGetInfo(ServletCtrlUtil flowCtrl) {
		try {
			// Reads the vehicle number from a request attribute; a null or empty value is rejected
			// with the "err112" message key before any SQL is built.
			String vNo =(String)flowCtrl.getCurrentReq().getAttribute("vehicleNo");
			if(vNo==null || vNo.equals(""))
				throw new UserException("err112");
			// The (+) markers are Oracle outer joins, so a vehicle with no matching company or
			// driver still returns a row whose company and driver columns are null; the company's
			// two phone numbers are joined with a space into a single column, and vNo is passed
			// through StringUtil.toSQLchar before being appended to the statement.
			String sql =new StringBuffer("select V.vehicle_no,V.status,P.name as driver,V.reg_user_id," ) 
						.append("V.reg_date,V.remarks,V.vehicle_type,C.chn_name as company," )
						.append("C.contact as company_contract,C.phone_no||' '||C.m_phone_no as company_phone ") 
						.append("from gen_vehicles V,gen_company C,gen_opa_manpower P ") 
							.append("where V.company_id=C.company_id(+) AND V.driver=P.person_id(+) AND V.vehicle_no=")
							.append(StringUtil.toSQLchar(vNo)).toString();
			
			// Runs the query under the current user's id and hands the result to the next page as
			// "vehicleInfo".
			flowCtrl.getCurrentReq().setAttribute("vehicleInfo", DBTools.getDBSets(flowCtrl.getCurrUserID(), sql));
			flowCtrl.toNextPage();
		} catch (UserException ue) {
			flowCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			flowCtrl.toErrorPage();
		} catch (Exception ex) {
			myLog.log(LogLevel.SEVERE, ex.toString());
			ex.printStackTrace();
			flowCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
			flowCtrl.toErrorPage();
		}
		
	}

	/**
	 * insertInfo 新增记录
	 * 
	 * @param ctrlSer
	 *            ServletCtrlUtil
	 */
	private void insertInfo(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "GenVehicleAct insertInfo Start...");
		// Both lookups and the call to setRegUserId run before the try, so a missing "vehiclesDao"
		// or "userInfo" attribute raises NullPointerException outside the handler's error-page
		// routing.
		GenVehiclesDO dao = (GenVehiclesDO) ctrlSer.getCurrentReq()
				.getAttribute("vehiclesDao");
		SysUsersDO userInfo = (SysUsersDO) ctrlSer.getCurrentSession()
				.getAttribute("userInfo");
		String regUserId = userInfo.getUserId(); // 从session中获得登录用户的信息
		// Only the registering user is stamped here; regDate is left as it arrived in the object.
		dao.setRegUserId(regUserId); // 设置注册用户ID
		try {
			vehicle.insertNew(dao);
			// "inf001" is the success key for insert; update, delete use "inf002" and "inf003".
			ctrlSer.getCurrentReq().setAttribute("infomsg", "inf001");
			myLog.log(LogLevel.FINER,
					"GenVehicleAct insertInfo action Finish.");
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
	 * detailInfo 查看详细记录信息
	 * 
	 * @param ctrlSer
	 *            ServletCtrlUtil
	 */
	private void detailInfo(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "GenVehicleAct detailInfo Start...");
		String vehicleNo = (String) ctrlSer.getCurrentReq().getAttribute(
				"vehicleNo");
		// This empty object is always replaced by the bean's result on the next line.
		GenVehiclesDO dao = new GenVehiclesDO();
		try {
			dao = vehicle.getDetail(vehicleNo);
			// A null result still forwards to the next page, with "errmsg" set and a null
			// "infoDetail", rather than going to the error page.
			if (dao == null) {
				ctrlSer.getCurrentReq().setAttribute("errmsg", "err001");
			}
			ctrlSer.getCurrentReq().setAttribute("infoDetail", dao);
			myLog.log(LogLevel.FINER, "GenVehicleAct detailInfo Finish.");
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
	 * updateInfo 更新记录
	 * 
	 * @param ctrlSer
	 *            ServletCtrlUtil
	 */
	private void updateInfo(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "GenVehicleAct updateInfo Start...");
		GenVehiclesDO dao = (GenVehiclesDO) ctrlSer.getCurrentReq()
				.getAttribute("vehiclesDao");
		// As with insert, the session user is read outside the try, and only lastModiUserId is
		// stamped; lastModiDate is left as received.
		SysUsersDO userInfo = (SysUsersDO) ctrlSer.getCurrentSession()
				.getAttribute("userInfo");
		String lastModiUserId = userInfo.getUserId();
		dao.setLastModiUserId(lastModiUserId); // 更新修改用户ID
		try {
			vehicle.updateRecord(dao);
			ctrlSer.getCurrentReq().setAttribute("infomsg", "inf002");
			myLog.log(LogLevel.FINER, "GenVehicleAct updateUserInfo Finish.");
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
	 * deleteInfo 根据ID删除记录信息, 可实现删除多记录操作
	 * 
	 * @param ctrlSer
	 *            ServletCtrlUtil
	 */
	private void deleteInfo(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "GenVehicleAct deleteInfo Start...");
		// Expects a String array attribute; a null array skips the loop and the success message is
		// still set.
		String[] vehicleNos = (String[]) ctrlSer.getCurrentReq().getAttribute(
				"vehicleNos");
		try {
			// 循环删除
			for (int i = 0; (vehicleNos != null)
					&& (i < vehicleNos.length); i++) {
				// Each number is deleted in its own bean call, and the first exception ends the
				// loop, so numbers after the failing one are never attempted.
				vehicle.deleteRecord(vehicleNos[i]);
			}
			ctrlSer.getCurrentReq().setAttribute("infomsg", "inf003");
			myLog.log(LogLevel.FINER, "GenVehicleAct deleteInfo Finish.");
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
	 * queryInfo 记录查询
	 * 
	 * @param ctrlSer
	 *            ServletCtrlUtil
	 */
	private void queryInfo(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "GenVehicleAct queryInfo Start...");
		// Criteria table built before this servlet runs; it is passed unchanged to the bean's
		// filtered getRecords.
		Hashtable ht = (Hashtable) ctrlSer.getCurrentReq().getAttribute(
				"vehicleHs");
		try {
			Collection col = vehicle.getRecords(ht); // 取得关键字查询信息集合清单
			ctrlSer.getCurrentReq().setAttribute("vehiclesList", col);
			myLog.log(LogLevel.FINER,
					"GenVehicleAct queryInfo action Finish.");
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
	
	private void getVehicle(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "GenVehicleAct getVehicle Start...");
		try {
			// Calls the bean's no-argument getRecords and stores the result under the same
			// "vehiclesList" name that queryInfo uses.
			Collection col = vehicle.getRecords();
			ctrlSer.getCurrentReq().setAttribute("vehiclesList", col);
			myLog.log(LogLevel.FINER,
					"GenVehicleAct getVehicle action Finish.");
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
	 * doFree 取消调度并释放车辆资源，可实现对多记录操作
	 *
	 * @param ctrlSer ServletCtrlUtil
	 */
	private void doFree(ServletCtrlUtil ctrlSer) {
		// Unlike the other handlers, this one logs start and finish at INFO and sets no "infomsg"
		// on success.
		myLog.log(LogLevel.INFO, "GenVehicleAct doFree Start...");
		String[] vehicleNos = (String[]) ctrlSer.getCurrentReq().getAttribute("vehicleNos");
		try {
			// 循环释放
			for (int i = 0; (vehicleNos != null) && (i < vehicleNos.length); i++) {
				// Releases one vehicle per call, in array order; as with delete, a null array does
				// nothing and an exception stops the remaining releases.
				vehicle.releaseVehicle(vehicleNos[i]);
			}
			myLog.log(LogLevel.INFO, "GenVehicleAct doFree action Finish.");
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
	/*
	 * 车辆调度历史记录查询
	 * */
	private void doQueryHistory(ServletCtrlUtil serCtrl) {
		try { 
			myLog.log(LogLevel.FINER, "GenVehicleAct doQueryHistory action Start...");
			// History criteria arrive under "vehHs", a different attribute name from the
			// "vehicleHs" that queryInfo reads, and the result goes out as "records".
			Hashtable vehHs = (Hashtable)serCtrl.getCurrentReq().getAttribute("vehHs");
			Collection col = vehicle.getVehicleRecords(vehHs);
			serCtrl.getCurrentReq().setAttribute("records", col);
			myLog.log(LogLevel.FINER, "GenVehicleAct doQueryHistory action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch (Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}
	
	/**
	 * @see javax.servlet.GenericServlet#destroy()
	 */
	public void destroy() {
	}

}
