/*
 * Dispatches seven container-report requests by action flag to handler methods. Each handler reads
 * dates and optional filters from request attributes, calls one of two shared report beans, copies
 * the results into request attributes and forwards to the next page. The two throughput handlers
 * unpack a Hashtable of named maps and publish it under names that depend on the trade line type.
 * The other handlers publish a single bean result unchanged. Any exception in a handler sends the
 * request to the error page with expmsg set to err001, and no handler here checks for an empty
 * result.
 */
package com.eltemex.ctms.report.servlet;

import com.eltemex.ctms.report.RptCtShipperBean;
import com.eltemex.ctms.report.RptCtThruputIntBean;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @brief  report act class.
 */
public class RptContainerAct extends HttpServlet{

	/**
	 * Both beans are built once in init and shared across handlers and requests. This bean serves
	 * the two throughput reports and the category report; the shipper bean serves the remaining
	 * four.
	 */
	private RptCtThruputIntBean listRptBean=null;
    private RptCtShipperBean listShipperBean=null;
	private Logger myLog=null;
	/**init*/
	public void init(ServletConfig config) throws ServletException{
		super.init(config);
		listRptBean=new RptCtThruputIntBean();
        listShipperBean=new RptCtShipperBean();
		myLog=MyLogger.getLogger("com.eltemex.ctms.report.servlet");
	}

	public void service(HttpServletRequest request,HttpServletResponse response)
			throws ServletException,IOException{
		myLog.log(LogLevel.FINER, "RptContainerAct service Start...");
		ServletCtrlUtil ctrlSer=ServletCtrlUtil.getCurrCtrlUtil(request,response);
		// equals is called on the flag itself, so the flag must be non-null; a flag that matches
		// none of the seven names runs no handler.
		String actFlag=ctrlSer.getCurrentActFlag();
		if(actFlag.equals("ctthruputintA")){
			listRptCtThruputIntA(ctrlSer);
		}else if(actFlag.equals("ctthruputintB")){
			listRptCtThruputIntB(ctrlSer);
        }else if(actFlag.equals("shipperContainerMonthly")){
            listRptCtShipperMonthly(ctrlSer);
		}else if(actFlag.equals("goodsCtCategory")){
			listRptGoodsCtCategory(ctrlSer);
		}else if(actFlag.equals("topShipperOfGoods")){
			listRptTopShipperOfGoods(ctrlSer);
        }else if(actFlag.equals("topConsigneeOfGoods")){
            listRptTopConsigneeOfGoods(ctrlSer);
        }else if(actFlag.equals("topConsigneeOfCt")){
            listRptTopConsigneeOfCt(ctrlSer);
        }

		myLog.log(LogLevel.FINER, "RptContainerAct service Finish.");
	}
	/**报表
	* @param ctrlSer 控制作业流程的servlet.
	*/
	private void listRptCtThruputIntA(ServletCtrlUtil ctrlSer){
		// The lineType read below selects both the bean overload and the attribute names under
		// which the results are published.
		myLog.log(LogLevel.FINER, "RptContainerAct list International container thruput reportA Start...");
		SysUsersDO dao=(SysUsersDO)ctrlSer.getCurrentReq().getAttribute("insertDao");
		String frmDate=(String)ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate=(String)ctrlSer.getCurrentReq().getAttribute("toDate");
		String lineType=(String)ctrlSer.getCurrentReq().getAttribute("lineType");
		Hashtable listRpt=new Hashtable();
		TreeMap exportRptData=new TreeMap();
		TreeMap importRptData=new TreeMap();
		Hashtable exportSumTotal=new Hashtable();
		Hashtable importSumTotal=new Hashtable();
		Hashtable exportLineDesc=new Hashtable();
		Hashtable importLineDesc=new Hashtable();
		Hashtable sumTotal=new Hashtable();
		try{
			// "export" or "import" selects the three-argument query with that type, and any other
			// value uses the two-argument query. A null lineType throws NullPointerException here;
			// because that happens inside the try, it ends on the error page with err001.
			if(lineType.equals("export")||lineType.equals("import")){
				listRpt=listRptBean.getThruputData(frmDate,toDate,lineType);
			}else{
				listRpt=listRptBean.getThruputData(frmDate,toDate);
			}
			// get returns Object, so each value is cast to the expected type. A value of another
			// type raises ClassCastException, which the catch turns into err001. A missing key
			// yields null, and setAttribute with null removes the attribute instead of storing it.
			exportRptData=(TreeMap)listRpt.get("exportRptData");
			importRptData=(TreeMap)listRpt.get("importRptData");
			exportLineDesc=(Hashtable)listRpt.get("exportLineDesc");
			importLineDesc=(Hashtable)listRpt.get("importLineDesc");
			exportSumTotal=(Hashtable)listRpt.get("exportSumTotal");
			importSumTotal=(Hashtable)listRpt.get("importSumTotal");
			sumTotal=(Hashtable)listRpt.get("sumTotal");

			// The same maps are published under two naming schemes. For lineType "import", for
			// example, the exportRptData map still goes to foreignTradeRptData and importRptData
			// to localTradeRptData. A page must therefore read the names that match the lineType
			// it sent.
			if(lineType.equals("export")||lineType.equals("import")){
				ctrlSer.getCurrentReq().setAttribute("foreignTradeRptData",exportRptData);
				ctrlSer.getCurrentReq().setAttribute("localTradeRptData",importRptData);
				ctrlSer.getCurrentReq().setAttribute("foreignTradeLineDesc",exportLineDesc);
				ctrlSer.getCurrentReq().setAttribute("localTradeLineDesc",importLineDesc);
				ctrlSer.getCurrentReq().setAttribute("foreignTradeSumTotal",exportSumTotal);
				ctrlSer.getCurrentReq().setAttribute("localTradeSumTotal",importSumTotal);
			}else{
				ctrlSer.getCurrentReq().setAttribute("exportRptData",exportRptData);
				ctrlSer.getCurrentReq().setAttribute("importRptData",importRptData);
				ctrlSer.getCurrentReq().setAttribute("exportLineDesc",exportLineDesc);
				ctrlSer.getCurrentReq().setAttribute("importLineDesc",importLineDesc);
				ctrlSer.getCurrentReq().setAttribute("exportSumTotal",exportSumTotal);
				ctrlSer.getCurrentReq().setAttribute("importSumTotal",importSumTotal);
			}
			// Published under the same name in both branches.
			ctrlSer.getCurrentReq().setAttribute("sumTotal",sumTotal);
			myLog.log(LogLevel.FINER, "RptContainerAct list report Finish.");
			ctrlSer.toNextPage();
		}catch(Exception e){
			// Every handler in this class reports failures this way: the fixed code err001 under
			// expmsg, the stack trace at WARNING, then toErrorPage. No errmsg is ever set here.
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}
	/**
	 * Makes the same bean calls and the same attribute mapping as listRptCtThruputIntA, with only
	 * the start log text differing. The flags ctthruputintA and ctthruputintB therefore produce
	 * identical request attributes.
	 */
	public void listRptCtThruputIntB(ServletCtrlUtil ctrlSer){
		myLog.log(LogLevel.FINER, "RptContainerAct list International container thruput reportB Start...");
		SysUsersDO dao=(SysUsersDO)ctrlSer.getCurrentReq().getAttribute("insertDao");
		String frmDate=(String)ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate=(String)ctrlSer.getCurrentReq().getAttribute("toDate");
		String lineType=(String)ctrlSer.getCurrentReq().getAttribute("lineType");
		Hashtable listRpt=new Hashtable();
		TreeMap exportRptData=new TreeMap();
		TreeMap importRptData=new TreeMap();
		Hashtable exportSumTotal=new Hashtable();
		Hashtable importSumTotal=new Hashtable();
		Hashtable exportLineDesc=new Hashtable();
		Hashtable importLineDesc=new Hashtable();
		Hashtable sumTotal=new Hashtable();
		try{
			if(lineType.equals("export")||lineType.equals("import")){
				listRpt=listRptBean.getThruputData(frmDate,toDate,lineType);
			}else{
				listRpt=listRptBean.getThruputData(frmDate,toDate);
			}
			exportRptData=(TreeMap)listRpt.get("exportRptData");
			importRptData=(TreeMap)listRpt.get("importRptData");
			exportLineDesc=(Hashtable)listRpt.get("exportLineDesc");
			importLineDesc=(Hashtable)listRpt.get("importLineDesc");
			exportSumTotal=(Hashtable)listRpt.get("exportSumTotal");
			importSumTotal=(Hashtable)listRpt.get("importSumTotal");
			sumTotal=(Hashtable)listRpt.get("sumTotal");
			if(lineType.equals("export")||lineType.equals("import")){
				ctrlSer.getCurrentReq().setAttribute("foreignTradeRptData",exportRptData);
				ctrlSer.getCurrentReq().setAttribute("localTradeRptData",importRptData);
				ctrlSer.getCurrentReq().setAttribute("foreignTradeLineDesc",exportLineDesc);
				ctrlSer.getCurrentReq().setAttribute("localTradeLineDesc",importLineDesc);
				ctrlSer.getCurrentReq().setAttribute("foreignTradeSumTotal",exportSumTotal);
				ctrlSer.getCurrentReq().setAttribute("localTradeSumTotal",importSumTotal);
			}else{
				ctrlSer.getCurrentReq().setAttribute("exportRptData",exportRptData);
				ctrlSer.getCurrentReq().setAttribute("importRptData",importRptData);
				ctrlSer.getCurrentReq().setAttribute("exportLineDesc",exportLineDesc);
				ctrlSer.getCurrentReq().setAttribute("importLineDesc",importLineDesc);
				ctrlSer.getCurrentReq().setAttribute("exportSumTotal",exportSumTotal);
				ctrlSer.getCurrentReq().setAttribute("importSumTotal",importSumTotal);
			}
			ctrlSer.getCurrentReq().setAttribute("sumTotal",sumTotal);
			myLog.log(LogLevel.FINER, "RptContainerAct list report Finish.");
			ctrlSer.toNextPage();
		}catch(Exception e){
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}
	/**报表
	* @param ctrlSer 控制作业流程的servlet.
	*/
	public void listRptCtShipperMonthly(ServletCtrlUtil ctrlSer){
		// Runs two queries in order: getShipperData supplies the per-line map and totals, and
		// getTurnPortInfo supplies a separate Hashtable. Both must succeed before any attribute is
		// set, because an exception from either one jumps straight to the catch.
		myLog.log(LogLevel.FINER, "RptContainerAct list Shipper container Monthly reportB Start...");
		SysUsersDO dao=(SysUsersDO)ctrlSer.getCurrentReq().getAttribute("insertDao");
		String frmDate=(String)ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate=(String)ctrlSer.getCurrentReq().getAttribute("toDate");
		TreeMap RptShipperData=new TreeMap();
		Hashtable listRpt=new Hashtable();
		Hashtable sumTotal=new Hashtable();
        Hashtable hs=new Hashtable();
		try{
            listRpt=listShipperBean.getShipperData(frmDate,toDate);
            hs=listShipperBean.getTurnPortInfo(frmDate,toDate);
			// The bean result stores the per-line data under the key perLineData, but it is
			// published as RptShipperData. The turn-port Hashtable is published whole as
			// turnportData.
			RptShipperData=(TreeMap)listRpt.get("perLineData");
			sumTotal=(Hashtable)listRpt.get("sumTotal");
			ctrlSer.getCurrentReq().setAttribute("RptShipperData",RptShipperData);
			ctrlSer.getCurrentReq().setAttribute("sumTotal",sumTotal);
            ctrlSer.getCurrentReq().setAttribute("turnportData",hs);
			myLog.log(LogLevel.FINER, "RptContainerAct list report Finish.");
			ctrlSer.toNextPage();
		}catch(Exception e){
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}
	/**
	 * 报表(E) 按照货物类别及使用的集装箱尺寸与载荷分货物看集装箱使用情况
	 * @param ctrlSer 控制类
	 */
	private void listRptGoodsCtCategory(ServletCtrlUtil ctrlSer){
		// Unlike the throughput handlers, this one passes lineType to getDataByAllCt without
		// checking or branching, so any value, null included, reaches the bean. The returned
		// Hashtable is published whole as tradeValues.
		myLog.log(LogLevel.FINER, "RptContainerAct list International container thruput reportE Start...");
		SysUsersDO dao=(SysUsersDO)ctrlSer.getCurrentReq().getAttribute("insertDao");
		String frmDate=(String)ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate=(String)ctrlSer.getCurrentReq().getAttribute("toDate");
		String lineType=(String)ctrlSer.getCurrentReq().getAttribute("lineType");
		Hashtable tradeValues=new Hashtable();
		try{
			tradeValues=listRptBean.getDataByAllCt(frmDate,toDate,lineType);
			ctrlSer.getCurrentReq().setAttribute("tradeValues",tradeValues);
			myLog.log(LogLevel.FINER, "RptContainerAct list report Finish.");
			ctrlSer.toNextPage();
		}catch(Exception e){
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}
	/**
	 * 报表 查询货物的主要发货企业
	 * @param ctrlSer 控制类
	 */
	private void listRptTopShipperOfGoods(ServletCtrlUtil ctrlSer){
		// Queries by date range only and publishes the bean's Hashtable as shipperValues.
		myLog.log(LogLevel.FINER, "RptContainerAct list Top Shipper of Goods report Start...");
		SysUsersDO dao=(SysUsersDO)ctrlSer.getCurrentReq().getAttribute("insertDao");
		String frmDate=(String)ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate=(String)ctrlSer.getCurrentReq().getAttribute("toDate");
		Hashtable shipperValues=new Hashtable();
		try{
			shipperValues=listShipperBean.getTopShipperOfGoods(frmDate,toDate);
			ctrlSer.getCurrentReq().setAttribute("shipperValues",shipperValues);
			myLog.log(LogLevel.FINER, "RptContainerAct list report Finish.");
			ctrlSer.toNextPage();
		}catch(Exception e){
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}
    /**
     * 报表 按类型查询货物的主要收货企业
     * @param ctrlSer 控制类
     */
    private void listRptTopConsigneeOfGoods(ServletCtrlUtil ctrlSer){
        // The type attribute is passed unchecked as the third argument, and the result is
        // published as consigneeValues. listRptTopConsigneeOfCt has the same structure and differs
        // only in the bean method it calls and its attribute name.
        myLog.log(LogLevel.FINER, "RptContainerAct list Top Customer of Goods report Start...");
        SysUsersDO dao=(SysUsersDO)ctrlSer.getCurrentReq().getAttribute("insertDao");
        String frmDate=(String)ctrlSer.getCurrentReq().getAttribute("frmDate");
        String toDate=(String)ctrlSer.getCurrentReq().getAttribute("toDate");
        String type=(String)ctrlSer.getCurrentReq().getAttribute("type");
        Hashtable consigneeValues=new Hashtable();
        try{
            consigneeValues=listShipperBean.getTopConsigneeOfGoods(frmDate,toDate,type);
            ctrlSer.getCurrentReq().setAttribute("consigneeValues",consigneeValues);
            myLog.log(LogLevel.FINER, "RptContainerAct list report Finish.");
            ctrlSer.toNextPage();
        }catch(Exception e){
            ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);
            ctrlSer.toErrorPage();
        }
    }
    /**
     * 报表 按类型查询货柜的主要收货企业
     * @param ctrlSer 控制类
     */
    private void listRptTopConsigneeOfCt(ServletCtrlUtil ctrlSer){
        // Publishes the result of getTopConsigneeOfCt as consigneeCtValues; type is passed to the
        // bean as read, without checking.
        myLog.log(LogLevel.FINER, "RptContainerAct list Top Customer of Ct report Start...");
        SysUsersDO dao=(SysUsersDO)ctrlSer.getCurrentReq().getAttribute("insertDao");
        String frmDate=(String)ctrlSer.getCurrentReq().getAttribute("frmDate");
        String toDate=(String)ctrlSer.getCurrentReq().getAttribute("toDate");
        String type=(String)ctrlSer.getCurrentReq().getAttribute("type");
        Hashtable consigneeCtValues=new Hashtable();
        try{
            consigneeCtValues=listShipperBean.getTopConsigneeOfCt(frmDate,toDate,type);
            ctrlSer.getCurrentReq().setAttribute("consigneeCtValues",consigneeCtValues);
            myLog.log(LogLevel.FINER, "RptContainerAct list report Finish.");
            ctrlSer.toNextPage();
        }catch(Exception e){
            ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);
            ctrlSer.toErrorPage();
        }
    }

}
