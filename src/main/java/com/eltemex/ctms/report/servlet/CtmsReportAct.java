/*
 * Serves port statistics report requests through one servlet that routes on an action flag taken
 * from ServletCtrlUtil. Each route reads its inputs as string request attributes and calls one of
 * three report beans. It stores the result under a request attribute, then forwards with
 * toNextPage. The beans and logger are created once in init and kept in instance fields, so every
 * request this servlet instance handles shares them. Each handler turns a UserException into its
 * message under "errmsg" and any other exception into the code "err001" under "expmsg", logs it,
 * and forwards with toErrorPage.
 */
package com.eltemex.ctms.report.servlet;

import com.eltemex.ctms.report.GetRptBaseDataBean;
import com.eltemex.ctms.report.GetRptBean;
import com.eltemex.ctms.report.GetSeasonYearRptBean;
import com.eltemex.ctms.report.TransDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 港务统计
 */
public class CtmsReportAct extends HttpServlet {
	/**
	 * Bean used only by doCollect, which rebuilds monthly base data.
	 */
	private GetRptBaseDataBean rptBase = null;
	/**
	 * Bean for the monthly reports; the seasonal paper-weight handler also calls it for
	 * getPaperWt.
	 */
	private GetRptBean rptData = null;
	/**
	 * Bean for the seasonal and yearly reports, called with a year and a season instead of a
	 * month.
	 */
	private GetSeasonYearRptBean rptSYData = null;
	/**
	 * Assigned in init, so service must not run before init has completed.
	 */
	private Logger myLog = null;

	/**
	 * The container calls this once per servlet instance before any request; super.init(config)
	 * runs first so that getServletConfig keeps working.
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		rptBase = new GetRptBaseDataBean();
		rptData = new GetRptBean();
		rptSYData = new GetSeasonYearRptBean();
		// The logger is looked up by the package name rather than the class name, so its level and
		// handlers are those configured for that name.
		myLog = MyLogger.getLogger("com.eltemex.ctms.report.servlet");
	}

	/**
	 * Overrides service itself, so GET, POST and every other HTTP method reach the same dispatch
	 * and the doGet/doPost split of HttpServlet is never used.
	 */
	public void service(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		myLog.log(LogLevel.FINER, "CtmsReportAct service Start...");

		// ServletCtrlUtil wraps this request and response; all inputs are read from it, and the
		// next or error page is chosen through it.
		ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request, response);
		// equals is called on the flag itself, so the flag must be non-null here.
		String actFlag = ctrlSer.getCurrentActFlag();
		// Exact, case-sensitive matching; a flag that matches no branch runs no handler, and this
		// method then neither forwards nor sets any attribute. Flags ending in SY, plus goGTSRpt7,
		// goGTSRpt7Type, goGTSRpt1 and goGTSRpt2, go to the seasonal bean; goZJRpt and the rest go
		// to the monthly bean.
		if (actFlag.equals("doCollect")  )
			doCollect(ctrlSer);
		else if (actFlag.equals("getA")  )
			getGoodsThruputA(ctrlSer);
		else if (actFlag.equals("getB")  )
			getGoodsThruputB(ctrlSer);
		else if (actFlag.equals("getC")  )
			getGoodsThruputC(ctrlSer);
		else if (actFlag.equals("getCtA")  )
			getCtThruputA(ctrlSer);
		else if (actFlag.equals("getTRA")  )
			getThrptRelativityA(ctrlSer);
		else if (actFlag.equals("getTRB")  )
			getThrptRelativityB(ctrlSer);
		else if (actFlag.equals("get2SY") )
			getGoodsThruputASY(ctrlSer);
		else if (actFlag.equals("get3SY") )
			getGoodsThruputBSY(ctrlSer);
		else if (actFlag.equals("get5SY") )
			getGoodsThruputCSY(ctrlSer);
		else if (actFlag.equals("get4SY") )
			getCtThruputASY(ctrlSer);
		else if (actFlag.equals("get6SY") )
			getThrptRelativityBSY(ctrlSer);
		else if (actFlag.equals("goGTSRpt7") )
			getGTRpt7SY(ctrlSer);
		else if (actFlag.equals("goGTSRpt7Type") )
			getGTRpt7SYType(ctrlSer);
		else if (actFlag.equals("goGTSRpt1") )
			getGTRpt1SY(ctrlSer);
		else if (actFlag.equals("goGTSRpt2") )
			getGTRpt2SY(ctrlSer);
		else if (actFlag.equals("goZJRpt") )
			getGtZJRpt(ctrlSer);
		// Logged after the chosen handler has returned, that is, after its forward to the next or
		// error page.
		myLog.log(LogLevel.FINER, "CtmsReportAct service Finish.");
	}

	/**
	 * Rebuilds the monthly base data for the given year and month, then applies five adjustment
	 * values, each of which falls back to a fixed default when absent.
	 */
	private void doCollect(ServletCtrlUtil ctrlSer) {
		String frmDate = (String) ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate = (String) ctrlSer.getCurrentReq().getAttribute("toDate");
		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String month =  (String)ctrlSer.getCurrentReq().getAttribute("month");
		String voyNo = (String)ctrlSer.getCurrentReq().getAttribute("voyNo");
		// A missing or empty voyNo becomes "0"; stWt, otherWt and pileUpNum get the same treatment
		// below, so the bean never receives null for them.
		if(voyNo==null || voyNo.equals("")){
			 voyNo = "0";
		}
		String stWt = (String)ctrlSer.getCurrentReq().getAttribute("stWt");
		if(stWt==null || stWt.equals("")){
			 stWt = "0";
		}
		String goodsTypeId = (String)ctrlSer.getCurrentReq().getAttribute("goodsTypeId");
		// Unlike the other four values, goodsTypeId defaults to "21" rather than "0".
		if(goodsTypeId==null || goodsTypeId.equals("")){
			 goodsTypeId = "21";
		}
		String otherWt = (String)ctrlSer.getCurrentReq().getAttribute("otherWt");
		if(otherWt==null || otherWt.equals("")){
			 otherWt = "0";
		}
		String pileUpNum = (String)ctrlSer.getCurrentReq().getAttribute("pileUpNum");
		if(pileUpNum==null || pileUpNum.equals("")){
			 pileUpNum = "0";
		}
		try {
			// Runs before getNInBRenew with the same year and month; if it throws, the second call
			// is skipped and the error page is shown.
			rptBase.getMonthRptBaseData(year,month);
			rptBase.getNInBRenew(year,month,voyNo,stWt,goodsTypeId,otherWt,pileUpNum);
			// Set only after both bean calls succeed; "OK" and the info code "inf029" are left for
			// the next page to read.
			ctrlSer.getCurrentReq().setAttribute("retVal", "OK");
			ctrlSer.getCurrentReq().setAttribute("infomsg", "inf029");
			ctrlSer.toNextPage();
		}
		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}
		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * Monthly goods report: only year and month reach the bean, and its TransDO is exposed as
	 * "newAd".
	 */
	private void getGoodsThruputA(ServletCtrlUtil ctrlSer) {
		TransDO newAd = new TransDO();
		String frmDate = (String) ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate = (String) ctrlSer.getCurrentReq().getAttribute("toDate");
		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String season = (String) ctrlSer.getCurrentReq().getAttribute("season");
		String month =  (String)ctrlSer.getCurrentReq().getAttribute("month");
		String inExType = (String) ctrlSer.getCurrentReq().getAttribute("inExType");
		try {
			// Replaces the empty TransDO made above; if the bean throws, "newAd" is never set.
			newAd = rptData.getGoodsRpt1Data(year,month);
			ctrlSer.getCurrentReq().setAttribute("newAd", newAd);
			ctrlSer.toNextPage();
		}
		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}
		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * Monthly goods report in a second layout, returned as a Vector under "gRpt2V".
	 */
	private void getGoodsThruputB(ServletCtrlUtil ctrlSer) {
		java.util.Vector v = new java.util.Vector();
		String frmDate = (String) ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate = (String) ctrlSer.getCurrentReq().getAttribute("toDate");
		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String season = (String) ctrlSer.getCurrentReq().getAttribute("season");
		String month =  (String)ctrlSer.getCurrentReq().getAttribute("month");
		String inExType = (String) ctrlSer.getCurrentReq().getAttribute("inExType");

		try {
			v = rptData.getGoodsRpt2Data(year,month);
			ctrlSer.getCurrentReq().setAttribute("gRpt2V", v);
			ctrlSer.toNextPage();
		}
		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}
		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * Combines the monthly goods report with a paper weight summed over the frmDate to toDate
	 * range, exposing both attributes to the same page.
	 */
	private void getGoodsThruputC(ServletCtrlUtil ctrlSer) {
		TransDO newAd = new TransDO();
		String paperWt = "0";
		String frmDate = (String) ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate = (String) ctrlSer.getCurrentReq().getAttribute("toDate");
		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String season = (String) ctrlSer.getCurrentReq().getAttribute("season");
		String month =  (String)ctrlSer.getCurrentReq().getAttribute("month");
		String inExType = (String) ctrlSer.getCurrentReq().getAttribute("inExType");

		try {
			newAd = rptData.getGoodsRpt1Data(year,month);
			// The fixed arguments "17" and "纸" go to getPaperWt unchanged; String.valueOf turns
			// its result into the text stored under "paperWt".
			paperWt = String.valueOf(rptData.getPaperWt(frmDate, toDate,"17", "纸"));
			// Both attributes are set only after both bean calls succeed, so a failure in
			// getPaperWt leaves neither in the request.
			ctrlSer.getCurrentReq().setAttribute("newAd", newAd);
			ctrlSer.getCurrentReq().setAttribute("paperWt", paperWt);
			ctrlSer.toNextPage();
		}
		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}
		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * Monthly container report; the attribute name of the result depends on the changeName
	 * attribute.
	 */
	private void getCtThruputA(ServletCtrlUtil ctrlSer) {
		java.util.Vector v = new java.util.Vector();
		v.setSize(5);
		String frmDate = (String) ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate = (String) ctrlSer.getCurrentReq().getAttribute("toDate");
		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String season = (String) ctrlSer.getCurrentReq().getAttribute("season");
		String month =  (String)ctrlSer.getCurrentReq().getAttribute("month");
		String inExType = (String) ctrlSer.getCurrentReq().getAttribute("inExType");
		String type = (String) ctrlSer.getCurrentReq().getAttribute("type");
		// Only a null type is replaced with "NOSAVE"; an empty string reaches the bean unchanged.
		if(type == null){
			type = "NOSAVE";
		}

		try {
			// The Vector returned by the bean replaces the local one, including its size.
			v = rptData.getCtRpt1Data(year,month,type);
			// Calling equals on the literal handles a missing changeName: null goes to "newAd",
			// and only "Y" goes to "newCtAd".
			if ("Y".equals(ctrlSer.getCurrentReq().getAttribute("changeName"))) {
				ctrlSer.getCurrentReq().setAttribute("newCtAd", v);
			}
			else {
				ctrlSer.getCurrentReq().setAttribute("newAd", v);
			}
			ctrlSer.toNextPage();
		}
		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}
		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * Monthly relativity report; unlike the others, it passes both year/month and the
	 * frmDate/toDate range to the bean.
	 */
	private void getThrptRelativityA(ServletCtrlUtil ctrlSer) {
		java.util.Vector v = new java.util.Vector();
		String frmDate = (String) ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate = (String) ctrlSer.getCurrentReq().getAttribute("toDate");
		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String season = (String) ctrlSer.getCurrentReq().getAttribute("season");
		String month =  (String)ctrlSer.getCurrentReq().getAttribute("month");

		try {

			v = rptData.getRpt5Data(year,month,frmDate,toDate);

			ctrlSer.getCurrentReq().setAttribute("newAd", v);
			ctrlSer.toNextPage();
		}
		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}
		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * Second monthly relativity report, using year and month only, exposed under "newAd".
	 */
	private void getThrptRelativityB(ServletCtrlUtil ctrlSer) {
		java.util.Vector v = new java.util.Vector();
		String frmDate = (String) ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate = (String) ctrlSer.getCurrentReq().getAttribute("toDate");
		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String season = (String) ctrlSer.getCurrentReq().getAttribute("season");
		String month =  (String)ctrlSer.getCurrentReq().getAttribute("month");

		try {
			v = rptData.getRpt6Data(year,month);

			ctrlSer.getCurrentReq().setAttribute("newAd", v);
			ctrlSer.toNextPage();
		}
		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}
		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * Seasonal counterpart of getGoodsThruputA; it stores its TransDO under the same "newAd" name.
	 */
	private void getGoodsThruputASY(ServletCtrlUtil ctrlSer) {
		TransDO newAd = new TransDO();
		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String season = (String) ctrlSer.getCurrentReq().getAttribute("season");
		String inExType = (String) ctrlSer.getCurrentReq().getAttribute("inExType");

		try {
			newAd = rptSYData.getGoodsRpt1Data(year, season);
			ctrlSer.getCurrentReq().setAttribute("newAd", newAd);
			ctrlSer.toNextPage();
		}
		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}
		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * Seasonal counterpart of getGoodsThruputB, using the same "gRpt2V" attribute name.
	 */
	private void getGoodsThruputBSY(ServletCtrlUtil ctrlSer) {
		Vector v = new java.util.Vector();
		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String season = (String) ctrlSer.getCurrentReq().getAttribute("season");
		String inExType = (String) ctrlSer.getCurrentReq().getAttribute("inExType");

		try {
			v = rptSYData.getGoodsRpt2Data(year, season);
			ctrlSer.getCurrentReq().setAttribute("gRpt2V", v);
			ctrlSer.toNextPage();
		}
		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}
		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * Seasonal goods report paired with a paper weight; the season data comes from rptSYData,
	 * while the paper weight still comes from the monthly bean over frmDate to toDate.
	 */
	private void getGoodsThruputCSY(ServletCtrlUtil ctrlSer) {
		TransDO newAd = new TransDO();
		String paperWt = "0";
		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String season = (String) ctrlSer.getCurrentReq().getAttribute("season");
		String frmDate = (String) ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate = (String) ctrlSer.getCurrentReq().getAttribute("toDate");
		try {
			newAd = rptSYData.getGoodsRpt1Data(year, season);
			// Uses the same fixed "17" and "纸" arguments as the monthly variant, so both pages
			// compute paper weight the same way.
			paperWt = String.valueOf(rptData.getPaperWt(frmDate, toDate, "17", "纸"));
			ctrlSer.getCurrentReq().setAttribute("newAd", newAd);
			ctrlSer.getCurrentReq().setAttribute("paperWt", paperWt);
			ctrlSer.toNextPage();
		}
		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}
		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * Seasonal container report with the same "NOSAVE" default and changeName routing as
	 * getCtThruputA.
	 */
	private void getCtThruputASY(ServletCtrlUtil ctrlSer) {
		java.util.Vector v = new java.util.Vector();
		v.setSize(5);
		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String season = (String) ctrlSer.getCurrentReq().getAttribute("season");
		String inExType = (String) ctrlSer.getCurrentReq().getAttribute("inExType");
		String type = (String) ctrlSer.getCurrentReq().getAttribute("type");
		if (type == null) {
			type = "NOSAVE";
		}
		String changeName = (String) ctrlSer.getCurrentReq().getAttribute("changeName");

		try {
			v = rptSYData.getCtRpt1Data(year, season, type);
			// the result goes under another attribute name when requested
			if (changeName != null && changeName.equals("Y")) {
				ctrlSer.getCurrentReq().setAttribute("newCtAd", v);
			}
			else {
				ctrlSer.getCurrentReq().setAttribute("newAd", v);
			}
			ctrlSer.toNextPage();
		}
		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}
		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * Seasonal relativity report from year and season, exposed under "newAd".
	 */
	private void getThrptRelativityBSY(ServletCtrlUtil ctrlSer) {
		java.util.Vector v = new java.util.Vector();
		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String season = (String) ctrlSer.getCurrentReq().getAttribute("season");

		try {
			v = rptSYData.getRpt6Data(year, season);

			ctrlSer.getCurrentReq().setAttribute("newAd", v);
			ctrlSer.toNextPage();
		}
		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}
		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * Seasonal report 7 from year and season, stored under "sRpt7V".
	 */
	private void getGTRpt7SY(ServletCtrlUtil ctrlSer) {
		java.util.Vector v = new java.util.Vector();

		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String season = (String) ctrlSer.getCurrentReq().getAttribute("season");

		try {

			v = rptSYData.getSeasonRpt7Data(year, season);

			ctrlSer.getCurrentReq().setAttribute("sRpt7V", v);
			ctrlSer.toNextPage();

		}

		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}

		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * Typed variant of report 7; the type comes from the "lineType" attribute, not from "type".
	 */
	private void getGTRpt7SYType(ServletCtrlUtil ctrlSer) {
		java.util.Vector v = new java.util.Vector();

		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String season = (String) ctrlSer.getCurrentReq().getAttribute("season");
		String frmDate = (String) ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate = (String) ctrlSer.getCurrentReq().getAttribute("toDate");
		 String type = (String)ctrlSer.getCurrentReq().getAttribute("lineType");

		try {
			// Passes the season, the date range, the line type and the fixed "17", "纸" pair; if
			// lineType is absent, null reaches the bean.
			v = rptSYData.getSeasonRpt7TypeData(year, season, frmDate, toDate, type,"17","纸");
			ctrlSer.getCurrentReq().setAttribute("sRpt7TypeV", v);
			ctrlSer.toNextPage();

		}

		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}

		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * Seasonal report 1 as a single TransDO under "sRpt1TypeD", built from season, date range and
	 * the fixed "17", "纸" pair.
	 */
	private void getGTRpt1SY(ServletCtrlUtil ctrlSer) {
		TransDO d = new TransDO();

		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String season = (String) ctrlSer.getCurrentReq().getAttribute("season");
		String frmDate = (String) ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate = (String) ctrlSer.getCurrentReq().getAttribute("toDate");
		try {

			d = rptSYData.getSeasonRpt1Data(year, season, frmDate, toDate,"17","纸");
			ctrlSer.getCurrentReq().setAttribute("sRpt1TypeD", d);
			ctrlSer.toNextPage();

		}
		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}
		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}
	}

	/**
	 * Reached from the goZJRpt flag, but it uses the monthly bean with year and month, and stores
	 * the Vector under "newAd".
	 */
	private void getGtZJRpt(ServletCtrlUtil ctrlSer) {
		java.util.Vector v = new java.util.Vector();
		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String month = (String) ctrlSer.getCurrentReq().getAttribute("month");
		try {
			v = rptData.getZJRpt(year, month);
			ctrlSer.getCurrentReq().setAttribute("newAd", v);
			ctrlSer.toNextPage();
		}
		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}
		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}

	}

	/**
	 * Seasonal report 2: only the year reaches the bean, so season and the date range do not
	 * affect the result stored under "sRpt2TypeD".
	 */
	private void getGTRpt2SY(ServletCtrlUtil ctrlSer) {
		TransDO d = new TransDO();

		String year = (String) ctrlSer.getCurrentReq().getAttribute("year");
		String season = (String) ctrlSer.getCurrentReq().getAttribute("season");
		String frmDate = (String) ctrlSer.getCurrentReq().getAttribute("frmDate");
		String toDate = (String) ctrlSer.getCurrentReq().getAttribute("toDate");
		try {

			d = rptSYData.getSeasonRpt2Data(year);
			ctrlSer.getCurrentReq().setAttribute("sRpt2TypeD", d);
			ctrlSer.toNextPage();

		}
		catch (UserException ue) {
			ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
			myLog.log(LogLevel.INFO, "", ue);
			ctrlSer.toErrorPage();
		}
		catch (Exception e) {
			ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
			myLog.log(LogLevel.WARNING, "", e);
			ctrlSer.toErrorPage();
		}

	}
}
