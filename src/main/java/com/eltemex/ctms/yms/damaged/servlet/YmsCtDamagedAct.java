/*
 * Routes damage-record requests by action flag to private handlers, each of which reads its input
 * from request or session attributes. The handler calls the shared YmsCtDamagedBean, stores the
 * result back on the request and forwards through ServletCtrlUtil. Every handler follows the same
 * shape: success goes to toNextPage. A UserException puts its message in errmsg, is logged at INFO
 * and goes to the error page. Any other exception sets expmsg to "err001", is logged at WARNING
 * and goes to the error page.
 */
package com.eltemex.ctms.yms.damaged.servlet;

import com.eltemex.ctms.yms.damaged.YmsCtDamagedBean;
import com.eltemex.ctms.yms.damaged.YmsCtDamagedDO;
import com.eltemex.ctms.yms.eir.YmsReceiptDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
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

public class YmsCtDamagedAct extends HttpServlet
{
    /**
     * One bean instance, created in init, serves every request that reaches this servlet instance.
     */
    private YmsCtDamagedBean damaged = null;
    private Logger myLog = null;

    public YmsCtDamagedAct() {
		super();
    }
	/**
	 * Both fields stay null until this runs, so service depends on init having been called first.
	 */
	public void init(ServletConfig config) throws ServletException {
        super.init(config);
        damaged = new YmsCtDamagedBean();
        myLog = MyLogger.getLogger("com.eltemex.ctms.yms.damaged.servlet");
    }
    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        myLog.log(LogLevel.FINER, "YmsCtDamagedAct service Start...");

        ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request, response);
        String actFlag = ctrlSer.getCurrentActFlag();
        // Flags are matched exactly and case-sensitively with equals. An unmatched flag calls no
        // handler, so only the two log lines are written and nothing is forwarded. A null flag
        // would throw NullPointerException here, outside any try.
        if (actFlag.equals("query")){doQuery(ctrlSer);}
        else if (actFlag.equals("save")){doSave(ctrlSer);}
        else if (actFlag.equals("detail")){doDetail(ctrlSer);}
	    else if (actFlag.equals("update")){doUpdate(ctrlSer);}
	    else if (actFlag.equals("open")){doOpen(ctrlSer);}
	    else if (actFlag.equals("chkDamage")){chkDamage(ctrlSer);}
	    else if (actFlag.equals("delete")){doDelete(ctrlSer);}
	    else if (actFlag.equals("damagedQuery")){doDamagedQuery(ctrlSer);}
	    else if (actFlag.equals("deleteDamaged")){doDeleteDamaged(ctrlSer);}

        
		myLog.log(LogLevel.FINER, "YmsCtDamagedAct service Finish.");
	}
	/**
	 ** 查询残损通知信息
	 ** @param ctrlSer
	 */
	private void doQuery(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsCtDamagedAct doQuery Start...");
		Hashtable damagedQuery = (Hashtable)ctrlSer.getCurrentReq().getAttribute("damagedQuery");
		try {
			// Loads a single record from the criteria table and exposes it as damagedDetail;
			// doDamagedQuery is the handler that returns a list.
			YmsCtDamagedDO dao = damaged.getDetail(damagedQuery);
			ctrlSer.getCurrentReq().setAttribute("damagedDetail", dao);
			
		    myLog.log(LogLevel.FINER, "YmsCtDamagedAct doQuery Finish.");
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
	 ** 保存残损通知信息
	 ** @param ctrlSer
	 */
	private void doSave(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsCtDamagedAct doSave Start...");
	    YmsCtDamagedDO proxyDo = (YmsCtDamagedDO)ctrlSer.getCurrentReq().getAttribute("proxyDo");
	    // These lookups run before the try, so a missing proxyDo or userInfo throws
	    // NullPointerException out of the servlet instead of reaching the error page.
	    SysUsersDO userInfo = (SysUsersDO)ctrlSer.getCurrentSession().getAttribute("userInfo");
	    proxyDo.setRegUserId(userInfo.getUserId());
	    try {
	        Integer seqId = damaged.insertNew(proxyDo);
		    // Exposes the id returned by insertNew under seqId, the same attribute name doUpdate
		    // uses.
		    ctrlSer.getCurrentReq().setAttribute("seqId", seqId);
		    
		    myLog.log(LogLevel.FINER, "YmsCtDamagedAct doSave Finish.");
	        ctrlSer.toNextPage();
	    } catch (UserException ue) {
	        ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
	        myLog.log(LogLevel.INFO, "", ue);
	        ctrlSer.toErrorPage();
	    } catch(Exception e) {
	        ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
	        myLog.log(LogLevel.WARNING, "", e);
	        ctrlSer.toErrorPage();
	    }
	}

	/**
	 ** 显示残损通知信息
	 ** @param ctrlSer
	 */
	private void doDetail(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsCtDamagedAct doDetail Start...");
	    Integer seqId = (Integer)ctrlSer.getCurrentReq().getAttribute("seqId");
	    Hashtable detailHs = (Hashtable)ctrlSer.getCurrentReq().getAttribute("queryHs");
	    try {
	        YmsCtDamagedDO dao = new YmsCtDamagedDO();
	        // seqId wins when both are present. If neither is given, the blank object created
	        // above is forwarded, so the next page gets a damagedDetail whose fields are all null.
	        if (seqId != null){
		        dao = damaged.getDetail(seqId);
	        }else if (detailHs != null){
		        dao = damaged.getDetail(detailHs);
	        }
		    ctrlSer.getCurrentReq().setAttribute("damagedDetail", dao);
		    
	        myLog.log(LogLevel.FINER, "YmsCtDamagedAct doDetail Finish.");
	        ctrlSer.toNextPage();
	    } catch (UserException ue) {
	        ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
	        myLog.log(LogLevel.INFO, "", ue);
	        ctrlSer.toErrorPage();
	    } catch(Exception e) {
	        ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
	        myLog.log(LogLevel.WARNING, "", e);
	        ctrlSer.toErrorPage();
	    }
	}

	/**
	 ** 修改残损通知信息
	 ** @param ctrlSer
	 */
	private void doUpdate(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsCtDamagedAct doUpdate Start...");
	    YmsCtDamagedDO proxyDo = (YmsCtDamagedDO)ctrlSer.getCurrentReq().getAttribute("proxyDo");
	    SysUsersDO userInfo = (SysUsersDO)ctrlSer.getCurrentSession().getAttribute("userInfo");
	    proxyDo.setRegUserId(userInfo.getUserId());
	    try {
	        damaged.updateRecord(proxyDo);
		    // Echoes proxyDo's own seqId, so an update request that carried no seqId forwards a
		    // null here.
		    ctrlSer.getCurrentReq().setAttribute("seqId", proxyDo.getSeqId());
		    
	        myLog.log(LogLevel.FINER, "YmsCtDamagedAct doUpdate Finish.");
	        ctrlSer.toNextPage();
	    } catch (UserException ue) {
	        ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
	        myLog.log(LogLevel.INFO, "", ue);
	        ctrlSer.toErrorPage();
	    } catch(Exception e) {
	        ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
	        myLog.log(LogLevel.WARNING, "", e);
	        ctrlSer.toErrorPage();
	    }
	}

	/**
	 ** 打开编辑页面
	 ** @param ctrlSer
	 */
	private void doOpen(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsCtDamagedAct doOpen Start...");
	    Integer seqId = (Integer)ctrlSer.getCurrentReq().getAttribute("seqId");
	    Hashtable detailHs = (Hashtable)ctrlSer.getCurrentReq().getAttribute("queryHs");
	    try {
	        YmsCtDamagedDO dao = new YmsCtDamagedDO();
	        if (seqId != null){
		        dao = damaged.getDetail(seqId);
	        }else{
		        dao = damaged.getDetail(detailHs);
	        }
	        // A loaded record with a seqId opens the edit page and is exposed as damagedDetail.
	        // Otherwise the new-record page opens with no damagedDetail attribute. If getDetail
	        // returns null, this call throws NullPointerException, which the generic catch turns
	        // into "err001".
	        if (dao.getSeqId() != null){
			    ctrlSer.getCurrentReq().setAttribute("damagedDetail", dao);
			    // The target page is added as a flow element before toNextPage is called at the
			    // end of the try.
			    ctrlSer.addFlowElement("/ctms/yms/damaged/CtDamagedEdit.jsp","","");
	        }else
			    ctrlSer.addFlowElement("/ctms/yms/damaged/CtDamagedNew.jsp","","");
		    
	        myLog.log(LogLevel.FINER, "YmsCtDamagedAct doOpen Finish.");
	        ctrlSer.toNextPage();
	    } catch (UserException ue) {
	        ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
	        myLog.log(LogLevel.INFO, "", ue);
	        ctrlSer.toErrorPage();
	    } catch(Exception e) {
	        ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
	        myLog.log(LogLevel.WARNING, "", e);
	        ctrlSer.toErrorPage();
	    }
	}

	/**
	 ** 检查集装箱是否残损
	 ** @param ctrlSer
	 */
	private void chkDamage(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsCtDamagedAct chkDamage Start...");
		YmsReceiptDO infoDetail = (YmsReceiptDO)ctrlSer.getCurrentReq().getAttribute("infoDetail");
	    try {
	        // infoDetail is dereferenced inside the try, so a missing attribute ends on the error
	        // page with "err001".
	        String damagedGrade = damaged.checkDamaged(infoDetail.getContainerNo(), infoDetail.getReqNo());
		    ctrlSer.getCurrentReq().setAttribute("damagedGrade", damagedGrade);
		    
	        myLog.log(LogLevel.FINER, "YmsCtDamagedAct chkDamage Finish.");
	        ctrlSer.toNextPage();
	    } catch (UserException ue) {
	        ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
	        myLog.log(LogLevel.INFO, "", ue);
	        ctrlSer.toErrorPage();
	    } catch(Exception e) {
	        ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
	        myLog.log(LogLevel.WARNING, "", e);
	        ctrlSer.toErrorPage();
	    }
	
	}

	/**
	 ** 删除残损信息
	 ** @param ctrlSer
	 */
	private void doDelete(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsCtDamagedAct doDelete Start...");
	    YmsCtDamagedDO proxyDo = (YmsCtDamagedDO)ctrlSer.getCurrentReq().getAttribute("proxyDo");
	    try {
	    	// A proxyDo without a seqId deletes nothing but still proceeds to the next page; a
	    	// null proxyDo fails here inside the try.
	    	if (proxyDo.getSeqId() != null){
	    		damaged.deleteRecord(proxyDo.getSeqId());
	    	}
		    myLog.log(LogLevel.FINER, "YmsCtDamagedAct doDelete Finish.");
	        ctrlSer.toNextPage();
	    } catch (UserException ue) {
	        ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
	        myLog.log(LogLevel.INFO, "", ue);
	        ctrlSer.toErrorPage();
	    } catch(Exception e) {
	        ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
	        myLog.log(LogLevel.WARNING, "", e);
	        ctrlSer.toErrorPage();
	    }
	}

	/**
	 ** 查询残损通知信息
	 ** @param ctrlSer
	 */
	private void doDamagedQuery(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsCtDamagedAct doDamagedQuery Start...");
		Hashtable damagedHs = (Hashtable)ctrlSer.getCurrentReq().getAttribute("damagedHs");
		try {
			Collection col = damaged.getRecords(damagedHs);
		    ctrlSer.getCurrentReq().setAttribute("damagedList", col);
		    
		    myLog.log(LogLevel.FINER, "YmsCtDamagedAct doDamagedQuery Finish.");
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
	 ** 批量删除残损信息
	 ** @param ctrlSer
	 */
	private void doDeleteDamaged(ServletCtrlUtil ctrlSer) {
		myLog.log(LogLevel.FINER, "YmsCtDamagedAct doDeleteDamaged Start...");
		String[] seqIds = (String[])ctrlSer.getCurrentReq().getAttribute("seqIds");
	    try {
	    	// Ids are processed in order and the loop stops at the first failure. For example,
	    	// with {"12","x","15"}, deleteRecord is called for 12, "x" then throws
	    	// NumberFormatException, 15 is never attempted, and the request ends on the error page
	    	// with "err001". A null array fails on length the same way.
	    	for (int i=0;i<seqIds.length;i++){
	    		Integer seqId = Integer.valueOf(seqIds[i]);
	    		damaged.deleteRecord(seqId);
	    	}
		    myLog.log(LogLevel.FINER, "YmsCtDamagedAct doDeleteDamaged Finish.");
	        ctrlSer.toNextPage();
	    } catch (UserException ue) {
	        ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
	        myLog.log(LogLevel.INFO, "", ue);
	        ctrlSer.toErrorPage();
	    } catch(Exception e) {
	        ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
	        myLog.log(LogLevel.WARNING, "", e);
	        ctrlSer.toErrorPage();
	    }
	}

}
