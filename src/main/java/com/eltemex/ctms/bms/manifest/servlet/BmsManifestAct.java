/*
 * Serves the manifest pages as one servlet that reads an action flag and routes each request to a
 * private handler. Each handler takes its inputs from request attributes filled in by
 * ServletCtrlUtil, calls the manifest, bill-of-lading or container bean, and puts results or
 * message codes back on the request. It then forwards with toNextPage, or with toErrorPage after a
 * failure. Business exceptions (UserException) put their message in "errmsg". Any other exception
 * sets "expmsg" to err001. The three beans and the logger are built once in init and shared by
 * every request this servlet instance handles.
 */
package com.eltemex.ctms.bms.manifest.servlet;

import com.eltemex.ctms.bms.manifest.BmsBillLadingBean;
import com.eltemex.ctms.bms.manifest.BmsBillLadingDO;
import com.eltemex.ctms.bms.manifest.BmsManifestBean;
import com.eltemex.ctms.bms.manifest.BmsManifestDO;
import com.eltemex.ctms.gen.container.GenContainerBean;
import com.eltemex.ctms.gen.container.GenContainerDO;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BmsManifestAct  extends HttpServlet {

	/**
	 * Manifest bean used by almost every handler; servlets serve concurrent requests through one
	 * instance, so this field is shared rather than per request.
	 */
	private BmsManifestBean bean = null;
	/**
	 * Bill-of-lading bean, used only by the import and container-check handlers.
	 */
	private BmsBillLadingBean blBean = null;
	/**
	 * Container bean, used only when an inbound import brings new containers to register.
	 */
	private GenContainerBean ctBean = null;
	/**
	 * Logger for start/finish tracing at FINER, business errors at INFO and unexpected failures at
	 * WARNING.
	 */
	private Logger myLog = null;
	
	/**
	 * 初始化方法。
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		// The superclass call must come first so the servlet config is stored before the beans and
		// logger are created.
		super.init(config);
		bean = new BmsManifestBean();
		blBean = new BmsBillLadingBean();
		ctBean = new GenContainerBean();
		myLog = MyLogger.getLogger("com.eltemex.ctms.bms.manifest.servlet");
	}

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// GET and POST share one dispatch path, so an action behaves the same whichever method the
		// page uses.
		doPost(request, response);
	}

	/**
	 *运行指定的操作。
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) 
		throws ServletException, IOException {
		// Every handler below receives this controller and reaches the request, the response, the
		// current user and the page forwarding through it.
		ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);
		//获取当前的操作
		String actFlag = serCtrl.getCurrentActFlag();
		// The flag is compared by exact, case-sensitive string match. A flag that matches no
		// branch runs no handler and forwards nowhere from this servlet.
		if (actFlag.equals("new")) {
			doNew(serCtrl);
		} else if (actFlag.equals("prenew")) {
			doPreNew(serCtrl);
		} else if (actFlag.equals("update")) {
			// The four flags update, submit, confirm and finish share doUpdate and differ only in
			// the status letter passed: D, S, Y and F respectively.
			doUpdate(serCtrl, "D");
		} else if (actFlag.equals("submit")) {
			doUpdate(serCtrl, "S");
		} else if (actFlag.equals("confirm")) {
			doUpdate(serCtrl, "Y");
		} else if (actFlag.equals("finish")) {
			doUpdate(serCtrl, "F");
		} else if (actFlag.equals("unconfirm")) {
			doUnConfirm(serCtrl);
		} else if (actFlag.equals("cancel")) {
			doCancel(serCtrl);
		} else if (actFlag.equals("cancelHR")) {
			doCancelHR(serCtrl);
		} else if (actFlag.equals("saveHR")) {
			doSaveHR(serCtrl);
		} else if (actFlag.equals("copyHR")) {
			doCopyHR(serCtrl);
		} else if (actFlag.equals("query")) {
			doQuery(serCtrl);
		} else if (actFlag.equals("query_for_CS")) {
			doQuery_for_CS(serCtrl);
		} else if (actFlag.equals("query_in")) {
			doQuery_in(serCtrl);
		} else if (actFlag.equals("query_ex")) {
			doQuery_ex(serCtrl);
		} else if (actFlag.equals("open")) {
			doOpen(serCtrl);
		} else if (actFlag.equals("openHR")) {
			doOpenHR(serCtrl);
		} else if (actFlag.equals("getTxtStr")) {
			doGetTxtStr(serCtrl);
		} else if (actFlag.equals("uploadCount")) {
			doUpCount(serCtrl);
		} else if (actFlag.equals("getCts")) {
			doGetCts(serCtrl);
		} else if (actFlag.equals("getCts_ex_All")) {
			doGetCts_ex_All(serCtrl);
		} else if (actFlag.equals("getCts_in_All")) {
			doGetCts_in_All(serCtrl);
		} else if (actFlag.equals("updCtNo")) {
			doUpdCtNo(serCtrl);
		} else if (actFlag.equals("importM")) {
			doImportManifest(serCtrl);
		} else if (actFlag.equals("checkCt")) {
			doCheckCt(serCtrl);
		} else if (actFlag.equals("txt")) {
			getExTxt(serCtrl);
		}
	}

	/**
	 * 添加船舶准备前的准备页面处理。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doPreNew(ServletCtrlUtil serCtrl) {
		// Finds the header just prepared so the page can show its number. It searches by ship,
		// manifest type and one day that is used as both ends of the date range.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct pre new action Start...");
			// Unlike the other failure paths, the UserException catch here does not set "errmsg",
			// so the error page gets no specific message.
			BmsManifestDO d = (BmsManifestDO)serCtrl.getCurrentReq().getAttribute("manifestDo");
			if (d == null) {
				throw new UserException("err003");
			}
			//重设置查询条件值
			Hashtable hs = new Hashtable();
			hs.put("ship_id", d.getShipId().toString());
			hs.put("manifest_type", d.getManifestType());
			// A type containing "I" is searched by arrival date, and any other type by start date.
			// For example, an arrival of the 5th becomes ar_date1 = ar_date2 = the 5th in the
			// default format.
			if (d.getManifestType().indexOf("I") > -1) {
				hs.put("ar_date1", DateUtil.getDefDateFormat(d.getArDate()));
				hs.put("ar_date2", DateUtil.getDefDateFormat(d.getArDate()));
			} else {
				hs.put("st_date1", DateUtil.getDefDateFormat(d.getStDate()));
				hs.put("st_date2", DateUtil.getDefDateFormat(d.getStDate()));
			}
			//查详细
			Collection v = bean.queryManifests(hs);
			if (v != null) {
				// Only the first match is used. If the collection is non-null but empty, next()
				// throws NoSuchElementException, which lands in the generic catch as err001.
				d = (BmsManifestDO)v.iterator().next();
				serCtrl.getCurrentReq().setAttribute("manifestDo", d);
				serCtrl.getCurrentReq().setAttribute("manifest_no", d.getManifestNo());
			}
			myLog.log(LogLevel.FINER,"BmsManifestAct pre new action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}

	/**
	 * 添加船舶准备。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doNew(ServletCtrlUtil serCtrl) {
		// Creates a new manifest header from the bound form object and returns its generated key
		// to the maintenance page.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct new action Start...");
			BmsManifestDO d = (BmsManifestDO)serCtrl.getCurrentReq().getAttribute("manifestDo");
			if (d == null) {
				throw new UserException("err003");
			}
			//设置当前操作用户
			d.setSubmitUserId(serCtrl.getCurrUserID());
			String pk = bean.newManifestHd(d);
			//重设置维护页面当前关键字的值为最新添加的数据关键字
			serCtrl.getCurrentReq().setAttribute("manifest_no", pk);
			serCtrl.getCurrentReq().setAttribute("infomsg", "inf011");
			myLog.log(LogLevel.FINER,"BmsManifestAct new action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}

	/**
	 * 修改船舶准备。
	 * 
	 * @param serCtrl - 控制对象
	 * @param status - 状态
	 */
	private void doUpdate(ServletCtrlUtil serCtrl, String status) {
		// Saves the header and moves it to the given status letter. It then picks the info message
		// from that letter: S gives inf012, Y gives inf013, and D and F fall to inf011.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct update action Start...");
			// There is no null check on the form object here, unlike doNew and doPreNew. A missing
			// object surfaces as a generic exception (err001).
			BmsManifestDO d = (BmsManifestDO)serCtrl.getCurrentReq().getAttribute("manifestDo");
			d.setStatus(status);
			// Confirm records the confirming user, while draft (D) and submit (S) record the
			// submitting user. For F, no user field is set.
			if (status.equals("Y")) {//确认
				d.setConfirmUserId(serCtrl.getCurrUserID());
			} else if (status.equals("S") || status.equals("D")) {//暂存或提交
				d.setSubmitUserId(serCtrl.getCurrUserID());
			} else if (status.equals("U")) {//去掉确认
				//不变状态
				d.setStatus(null);
			}
			// F only changes the status through updateStatus. Every other letter goes through the
			// full header save.
			if (!status.equals("F")){
				//更新
				bean.saveManifestHd(d);
			} else if (status.equals("F")) {
				//已完成，更新状态
				bean.updateStatus(d);
			}
			if (status.equals("S")) {
				serCtrl.getCurrentReq().setAttribute("infomsg", "inf012");
			} else if (status.equals("Y")) {
				serCtrl.getCurrentReq().setAttribute("infomsg", "inf013");
			} else if (status.equals("U")) {
				serCtrl.getCurrentReq().setAttribute("infomsg", "inf018");
			} else {
				serCtrl.getCurrentReq().setAttribute("infomsg", "inf011");
			}
			myLog.log(LogLevel.FINER,"BmsManifestAct update action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}


	/**
	 * 取消船舶确认。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doUnConfirm(ServletCtrlUtil serCtrl) {
		// Reverses a confirmation through the bean, after recording the current user as the one
		// who modified it.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct unconfirm action Start...");
			BmsManifestDO d = (BmsManifestDO)serCtrl.getCurrentReq().getAttribute("manifestDo");
			//设置当前更新为反确认用户
			d.setExpModiUserId(serCtrl.getCurrUserID());
			System.out.println(serCtrl.getCurrUserID() + " 反确认了。");
			bean.unConfirmManifest(d);
			serCtrl.getCurrentReq().setAttribute("infomsg", "inf018");
			myLog.log(LogLevel.FINER,"BmsManifestAct unconfirm action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}
	
	/**
	 * 查询船舶准备主单。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doQuery(ServletCtrlUtil serCtrl) {
		// Runs the manifest search with the criteria table bound by the search form. The result
		// goes to "manifestList". doQuery_in and doQuery_ex differ only in the attribute name they
		// fill.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct query action Start...");
			Hashtable hs = (Hashtable)serCtrl.getCurrentReq().getAttribute("selCriteria");
			Collection res = bean.queryManifests(hs);
			serCtrl.getCurrentReq().setAttribute("manifestList", res);
			myLog.log(LogLevel.FINER,"BmsManifestAct query action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}

	/**
	 * 打开船舶准备明细。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doOpen(ServletCtrlUtil serCtrl) {
		// Loads one manifest by key for the detail page and fills in the company and ship
		// attributes the page needs.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct open action Start...");
			String pk = (String)serCtrl.getCurrentReq().getAttribute("manifest_no");
			BmsManifestDO d = bean.getManifest(pk);
			serCtrl.getCurrentReq().setAttribute("manifestDo", d);
			String company = (String)serCtrl.getCurrentReq().getAttribute("company_id");
			// The company passed in, minus its last character, is used as a substring test against
			// the manifest's company. For example, "AB1" becomes "AB", so a manifest company of
			// "AB2" matches and replaces the attribute. With no company passed, the manifest's own
			// company is always used. An empty string gives substring(0, -1), which throws and
			// ends as err001.
			if (company == null || d.getCompanyId().indexOf(company.substring(0,company.length() - 1)) > -1) {//存在关系
				serCtrl.getCurrentReq().setAttribute("company_id", d.getCompanyId());
			}
			// A ship id already on the request wins. The manifest's ship id is only a fallback.
			if (serCtrl.getCurrentReq().getAttribute("ship_id") == null)
				serCtrl.getCurrentReq().setAttribute("ship_id", d.getShipId());
			myLog.log(LogLevel.FINER,"BmsManifestAct open action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}

	/**
	 * 打开船舶出入港人员明细。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doOpenHR(ServletCtrlUtil serCtrl) {
		// Fills the detail and crew lists for one manifest. With no key, nothing is loaded and the
		// page still opens, without either list.
		try {
			myLog.log(LogLevel.FINER,"BmsBillLadingAct getHRByManifest action Start...");
			String pk = (String)serCtrl.getCurrentReq().getAttribute("manifest_no");
			if (pk != null) {
				//详细
				Collection e =  bean.getManifestLstByManifestNo(pk);
				serCtrl.getCurrentReq().setAttribute("manifestList", e);
				//人员
				Collection d = bean.getHRByManifest(pk);
				serCtrl.getCurrentReq().setAttribute("HRList", d);
			}
			myLog.log(LogLevel.FINER,"BmsBillLadingAct getHRByManifest action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}
	
	/**
	 * 保存船舶出入港人员明细。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doSaveHR(ServletCtrlUtil serCtrl) {
		// Saves crew members and their duties for one manifest. The crew and duty arrays are
		// handed to the bean unchanged, so any pairing of entries by position is left to the bean.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct cancelHR action Start...");
			String pk = (String)serCtrl.getCurrentReq().getAttribute("manifest_no");
			String ship_id = (String)serCtrl.getCurrentReq().getAttribute("ship_id");
			String[] crew = (String[])serCtrl.getCurrentReq().getAttribute("crew");
			String[] duty = (String[])serCtrl.getCurrentReq().getAttribute("duty");
			// Only the manifest key is required here. The ship id and both arrays may be null when
			// they reach the bean.
			if (pk == null) {
				throw new UserException("err003");
			}
			bean.saveManifestHR(pk, ship_id, crew, duty, serCtrl.getCurrUserID());
			// Returns the manifest key as retVal so the page can refresh the same manifest.
			serCtrl.getCurrentReq().setAttribute("retVal", pk);
			myLog.log(LogLevel.FINER,"BmsManifestAct cancelHR action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}
	
	/**
	 * 复制船舶出入港人员明细。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doCopyHR(ServletCtrlUtil serCtrl) {
		// Copies the crew list from a source manifest onto a target manifest for the current user.
		// Neither key is checked before the call.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct copyHR action Start...");
			String source_manifest_no = (String)serCtrl.getCurrentReq().getAttribute("source_manifest_no");
			String manifest_no = (String)serCtrl.getCurrentReq().getAttribute("manifest_no");
			bean.copyManifestHR(source_manifest_no, manifest_no, serCtrl.getCurrUserID());
			serCtrl.getCurrentReq().setAttribute("retVal", manifest_no);
			myLog.log(LogLevel.FINER,"BmsManifestAct copyHR action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}
	
	/**
	 * 删除船舶出入港人员明细。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doCancelHR(ServletCtrlUtil serCtrl) {
		// Removes one crew entry, a single string rather than an array, from a manifest. It echoes
		// that crew value back as retVal.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct cancelHR action Start...");
			String pk = (String)serCtrl.getCurrentReq().getAttribute("manifest_no");
			String crew = (String)serCtrl.getCurrentReq().getAttribute("crew");
			if (pk == null) {
				throw new UserException("err003");
			}
			bean.delManifestHR(pk, crew);
			serCtrl.getCurrentReq().setAttribute("retVal", crew);
			myLog.log(LogLevel.FINER,"BmsManifestAct cancelHR action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}

	/**
	 * 删除船舶准备。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doCancel(ServletCtrlUtil serCtrl) {
		// Here manifest_no is bound as an array, so several manifests can be deleted in one
		// request.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct cancel action Start...");
			String[] pk = (String[])serCtrl.getCurrentReq().getAttribute("manifest_no");
			if (pk == null) {
				throw new UserException("err003");
			}
			// Deletes one manifest at a time. If one delete throws, the loop stops there, and the
			// numbers after it are not attempted by this handler.
			for (int i = 0; i < pk.length; i++) {
				bean.delManifest(pk[i]);
			}
			myLog.log(LogLevel.FINER,"BmsManifestAct cancel action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}

	/**
	 * 获得船舶报检的所需要的TXT格式字符串。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doGetTxtStr(ServletCtrlUtil serCtrl) {
		// Builds the inspection text for one manifest. It passes along the optional "assistant"
		// table and stores the text as "manifestStr" for the next page.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct getTxtStr action Start...");
			String pk = (String)serCtrl.getCurrentReq().getAttribute("manifest_no");
			Hashtable hs = (Hashtable)serCtrl.getCurrentReq().getAttribute("assistant");
			// Both null and empty keys are rejected, because the text is built for one specific
			// manifest.
			if (pk == null || pk.equals("")) {
				throw new UserException("err003");
			}
			serCtrl.getCurrentReq().setAttribute("manifestStr", bean.getCiqTxtOfManifest(pk, hs));
			myLog.log(LogLevel.FINER,"BmsManifestAct getTxtStr action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}

	/**
	 * 处理上传轧卡。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doUpCount(ServletCtrlUtil serCtrl) {
		// Sends the count upload for one manifest through the bean and returns its key as retVal.
		// An empty key is rejected the same as null.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct uploadCount action Start...");
			String pk = (String)serCtrl.getCurrentReq().getAttribute("manifest_no");
			if (pk == null || pk.equals("")) {
				throw new UserException("err003");
			}
			bean.uploadCiqCount(pk);
			serCtrl.getCurrentReq().setAttribute("retVal", pk);
			myLog.log(LogLevel.FINER,"BmsManifestAct uploadCount action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}

	/**
	 * 获得船舶报检的集装箱信息。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doGetCts(ServletCtrlUtil serCtrl) {
		// Loads the container list of one manifest into "manifestCts". An empty key is not
		// rejected here, only null.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct getCts action Start...");
			String pk = (String)serCtrl.getCurrentReq().getAttribute("manifest_no");
			if (pk == null) {
				throw new UserException("err003");
			}
			serCtrl.getCurrentReq().setAttribute("manifestCts", bean.getManifestCts(pk));
			myLog.log(LogLevel.FINER,"BmsManifestAct getCts action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}

	/**
	 * 更新替换原来船舶报检的某批集装箱号。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doUpdCtNo(ServletCtrlUtil serCtrl) {
		// Replaces one container number with another on a manifest through the bean. The import
		// manifest number, the old number and the new number are required.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct updCtNo action Start...");
			String ipManifestNo = (String)serCtrl.getCurrentReq().getAttribute("ip_manifest_no");
			String arDate = (String)serCtrl.getCurrentReq().getAttribute("ar_date");
			String epManifestNo = (String)serCtrl.getCurrentReq().getAttribute("ep_manifest_no");
			String stDate = (String)serCtrl.getCurrentReq().getAttribute("st_date");
			String oldCt = (String)serCtrl.getCurrentReq().getAttribute("old_ct_no");
			String newCt = (String)serCtrl.getCurrentReq().getAttribute("new_ct_no");
			// The arrival date, export manifest number and start date are not checked, so they may
			// reach the bean as null or empty.
			if (ipManifestNo == null || ipManifestNo.equals("") || oldCt == null || oldCt.equals("") || newCt == null || newCt.equals("")) {
				throw new UserException("err003");
			}
			bean.updateManifestCtNo(ipManifestNo, arDate, epManifestNo, stDate, oldCt, newCt, serCtrl.getCurrUserID());
			serCtrl.getCurrentReq().setAttribute("retVal", ipManifestNo);
			serCtrl.getCurrentReq().setAttribute("infomsg", "inf014");
			myLog.log(LogLevel.FINER,"BmsManifestAct updCtNo action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}

	/**
	 * 转义SQL字符串中的单引号。
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal. For example,
		// O'K becomes O''K, and null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 导入船舶数据。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doImportManifest(ServletCtrlUtil serCtrl) {
		// Imports a manifest with its bills of lading. The checks run first: no bill may already
		// belong to a manifest, and for outbound imports every container must be in the yard and
		// owned by the right company. Only after that does it reuse or create the header and
		// insert the bills.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct doImportManifest action Start...");
			// Collects every bill that already belongs to a manifest as "manifestNo:blNo" pairs
			// joined by ';'. For example, two clashes give "M1:B1;M2:B2".
			String checkBl = null;
			//取出修改类型
			String modStatus = (String)serCtrl.getCurrentReq().getAttribute("mod_status");
			BmsManifestDO d = (BmsManifestDO)serCtrl.getCurrentReq().getAttribute("manifestDo");
			if (d == null) {
				throw new UserException("err003");
			}
			//提取主单
			Vector blV = (Vector)serCtrl.getCurrentReq().getAttribute("vBlInfos");
			//找出已存在的主单号
			Iterator blIt = blV.iterator();
			while (blIt.hasNext()) {
				BmsBillLadingDO dao = (BmsBillLadingDO)blIt.next();
				String manifestNo = blBean.checkBillLading(dao.getBlNo());
				if (manifestNo != null) {
					if (checkBl == null) {
						checkBl = manifestNo + ":" + dao.getBlNo(); 
					} else {
						checkBl += ";" + manifestNo + ":" + dao.getBlNo();
					}
				}
			}
			if (checkBl != null) {
				//已存在，
				throw new UserException(checkBl + "#" + "err035");
			}
			String pk = null;
			Integer shipId = d.getShipId();
			String portId = null;
			String shipDate = null;
			// A mod_status of "in" keys the duplicate check on arrival port and date. Anything
			// else, including null, uses the start port and date.
			if (modStatus != null && modStatus.equals("in")) {
				portId = d.getArPortId();
				shipDate = DateUtil.getDateFormat(d.getArDate(), "yyyy-MM-dd");
			} else {
				portId = d.getStPortId();
				shipDate = DateUtil.getDateFormat(d.getStDate(), "yyyy-MM-dd");
			}
			//检查是否已存在同类的出入港报检
			pk = bean.checkManifest(shipId, portId, shipDate, modStatus);
			Vector vCt = (Vector)serCtrl.getCurrentReq().getAttribute("newCts");
			if (vCt != null && vCt.size() > 0) {
				String sql = null;
				DBSets db = null;
				//有新集装箱信息
				if (modStatus != null && modStatus.equals("in")) {//入港报检
					Iterator itsCt = vCt.iterator();
					while (itsCt.hasNext()) {
						GenContainerDO daoCt = (GenContainerDO)itsCt.next();
						//设置登记人
						daoCt.setRegUserId(serCtrl.getCurrUserID());
						//添加集装箱
						ctBean.saveContainer(daoCt);
					}
				} else {//出港报检
					//有新集装箱信息
					sql = "SELECT container_no FROM yms_container_current WHERE container_no in ('";
					String ctNos = "";
					String sqlCtNos = "";
					Iterator itsCt = vCt.iterator();
					while (itsCt.hasNext()) {
						GenContainerDO daoCt = (GenContainerDO)itsCt.next();
						// Each number is followed by "','". For two containers A and B, ctNos ends
						// as "A','B','", and the query closes as "('A','B','')".
						ctNos += daoCt.getContainerNo() + "','";
						sqlCtNos += escapeSql(daoCt.getContainerNo()) + "','";
					}
					sql += sqlCtNos + "')";
					db = DBTools.getDBSets(serCtrl.getCurrUserID(), sql);
					sql = ctNos;
					//去掉场内已存在的集装箱
					if (!db.isEmpty()) {
						while (db.next()) {
							// Each yard match is removed together with its trailing "','", so what
							// remains lists only the containers not found. replaceAll reads the
							// number as a regular expression.
							sql = sql.replaceAll(db.getStringValue("container_no") + "','","");
						}
					} 
					// The leftover text decides the outcome. If every number was removed, it is
					// empty and the import goes on. A leftover of more than 11 characters aborts
					// the import with that text and err017. For example, one unmatched
					// 11-character number leaves "X...','", which is 14 characters.
					if (sql.length() > 11) {
						//有不在场内的集装箱
						throw new UserException(sql + "#err017");
					}
					// The manifest's company, minus its last character, is used as a LIKE prefix.
					// Containers whose company does not start with that prefix are listed and
					// rejected with err028. For example, "AB1" becomes the pattern "AB%".
					if (d.getCompanyId() != null) {
						//检查大柜是否与所属公司一致
						sql = "SELECT container_no FROM gen_container WHERE container_no in ('" + sqlCtNos +"') and " +
						"company_id not like '" + escapeSql(d.getCompanyId().substring(0, d.getCompanyId().length() - 1)) + "%'";
						db = DBTools.getDBSets(serCtrl.getCurrUserID(), sql);
						if (!db.isEmpty()) {
							sql = "";
							while (db.next()) {
								// The container numbers are appended with no separator between
								// them.
								sql += db.getStringValue("container_no");
							}
							throw new UserException(sql + "#err028");
						}
					}
				}
			}
			//设置当前操作用户
			d.setSubmitUserId(serCtrl.getCurrUserID());
			
			// A header is created only when the duplicate check found none. A blank key from the
			// create step leads to err029.
			if (pk == null || pk.equals("")) {
				//新船舶报检
				pk = bean.newManifestHd(d);
			}
			if (pk != null && !pk.equals("")) {
				if (pk != null && !pk.equals("")) {
					//船舶报检已添加主单
					Vector v = (Vector)serCtrl.getCurrentReq().getAttribute("vBlInfos");
					// Each bill gets the final manifest key and the current user before insertion.
					// The vector is read again from the request, so it is the same list that was
					// checked above.
					Iterator blIts = v.iterator();
					while (blIts.hasNext()) {
						//添加各集装箱主单信息
						BmsBillLadingDO dao = (BmsBillLadingDO)blIts.next();
						//设置所属报检
						dao.setManifestNo(pk);
						//设置当前用户
						dao.setSubmitUserId(serCtrl.getCurrUserID());
						//添加
						blBean.newBillLading(dao);
					}
				}
				serCtrl.getCurrentReq().setAttribute("infomsg", "inf026");
				myLog.log(LogLevel.FINER,"BmsManifestAct doImportManifest action Finish.");
				serCtrl.toNextPage();
			} else {
				//报检添加失败
				throw new UserException("err029");
			}
		} catch (UserException ue) {
			// Messages carrying '#' (err035, err017 and err028 with their details) reach the page
			// unchanged. Every other business error, including err003 and err029, is reported as
			// the generic err030.
			if (ue.getMessage() != null && ue.getMessage().indexOf("#") > -1) {
				serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			} else {
				//导入数据有误
				serCtrl.getCurrentReq().setAttribute("errmsg", "err030");
			}
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}
	
	/**
	 * 检查指定入港报检下的所有主单的集装箱信息是否ok。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doCheckCt(ServletCtrlUtil serCtrl) {
		// Runs the bean's container check on every bill of one inbound manifest. A failed check
		// shows up as a UserException message on the error page.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct doCheckCt action Start...");
			String manifestNo = (String)serCtrl.getCurrentReq().getAttribute("manifest_no");
			blBean.checkCtNo(manifestNo);
			myLog.log(LogLevel.FINER,"BmsManifestAct doCheckCt action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}
	
	/**
	 * 导出船舶报检txt文件
	 */
	private void getExTxt(ServletCtrlUtil serCtrl) {
		// Writes the inspection text straight to the response as a GBK-encoded download, instead
		// of forwarding to a page. The content type is set before the output stream is opened.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct getExTxt action Start...");
			serCtrl.getCurrentResp().setContentType("application/txt;charset=GBK");
			String manifestStr = (String)serCtrl.getCurrentReq().getAttribute("manifestStr");
			// Everything up to and including the first ':' is removed. For example, "H:abc"
			// becomes "abc". With no ':', indexOf gives -1, substring(0) keeps the whole string.
			int idx = manifestStr.indexOf(':');
			manifestStr = manifestStr.substring(idx+1);
			ServletOutputStream ouputStream = serCtrl.getCurrentResp().getOutputStream();
			byte[] bytes = manifestStr.getBytes("GBK");
			ouputStream.write(bytes, 0, bytes.length);
			ouputStream.flush();
			// Closing the stream ends the response. On failure, the catch still tries to forward
			// to the error page.
			ouputStream.close();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}
	
	/**
	 * 获得出港船舶报检的集装箱全部信息。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doGetCts_ex_All(ServletCtrlUtil serCtrl) {
		// Loads the container details of several outbound manifests, passed as one string. The
		// result goes to "manifestCts_ex_All". Only a null list is rejected.
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct getCts action Start...");
			String pks_ex_All = (String)serCtrl.getCurrentReq().getAttribute("manifestNoList_ex_All");
			if (pks_ex_All == null) {
				throw new UserException("err003");
			}
			serCtrl.getCurrentReq().setAttribute("manifestCts_ex_All", bean.getManifestCts_ex_All(pks_ex_All));
			myLog.log(LogLevel.FINER,"BmsManifestAct getCts action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}
	
	/**
	 * 查询船舶准备主单。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doQuery_in(ServletCtrlUtil serCtrl) {
		// Same search as doQuery, but it stores the result as "manifestList_in".
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct query action Start...");
			Hashtable hs = (Hashtable)serCtrl.getCurrentReq().getAttribute("selCriteria");
			Collection res = bean.queryManifests(hs);
			serCtrl.getCurrentReq().setAttribute("manifestList_in", res);
			myLog.log(LogLevel.FINER,"BmsManifestAct query action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}

	
	/**
	 * 查询船舶准备主单。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doQuery_ex(ServletCtrlUtil serCtrl) {
		// Same search as doQuery, but it stores the result as "manifestList_ex".
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct query action Start...");
			Hashtable hs = (Hashtable)serCtrl.getCurrentReq().getAttribute("selCriteria");
			Collection res = bean.queryManifests(hs);
			serCtrl.getCurrentReq().setAttribute("manifestList_ex", res);
			myLog.log(LogLevel.FINER,"BmsManifestAct query action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}
	
	/**
	 * 获得入港船舶报检的集装箱全部信息。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doGetCts_in_All(ServletCtrlUtil serCtrl) {
		// Inbound counterpart of doGetCts_ex_All. It reads "manifestNoList_in_All" and stores the
		// result as "manifestCts_in_All".
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct getCts action Start...");
			String pks_in_All = (String)serCtrl.getCurrentReq().getAttribute("manifestNoList_in_All");
			if (pks_in_All == null) {
				throw new UserException("err003");
			}
			serCtrl.getCurrentReq().setAttribute("manifestCts_in_All", bean.getManifestCts_in_All(pks_in_All));
			myLog.log(LogLevel.FINER,"BmsManifestAct getCts action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}
	
	/**
	 * 查询船舶准备主单（舱单类别）。
	 * 
	 * @param serCtrl - 控制对象
	 */
	private void doQuery_for_CS(ServletCtrlUtil serCtrl) {
		// Runs the bean's separate query_for_CS search using its own criteria attribute,
		// "selCriteria_for_CS". The result goes to "manifestList_for_CS".
		try {
			myLog.log(LogLevel.FINER,"BmsManifestAct query action Start...");
			Hashtable hs = (Hashtable)serCtrl.getCurrentReq().getAttribute("selCriteria_for_CS");
			Collection res = bean.queryManifests_for_CS(hs);
			serCtrl.getCurrentReq().setAttribute("manifestList_for_CS", res);
			myLog.log(LogLevel.FINER,"BmsManifestAct query action Finish.");
			serCtrl.toNextPage();
		} catch (UserException ue) {
			serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			serCtrl.toErrorPage();
		} catch(Exception e) {
			serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			serCtrl.toErrorPage();
		}
	}
}
