/*
 * Builds the request flow for editing bill-of-lading charges, creating and cancelling pay notes,
 * and the monthly fare and port-charge reports. It first checks that a ServletCtrlUtil and a
 * userInfo session entry exist, then reads the control act flag. Request parameters are copied
 * into request attributes or parsed objects, and flow elements that name servlet actions and a JSP
 * are queued before toNextPage is called. The attributes it sets (bl_no, bl_charges, payNoteDo,
 * note_no, selCriteria) are the ones BmsBlChargeAct reads. The flags it queues for /BmsBlChargeAct
 * are the names that servlet dispatches on. Each branch adds its data-loading actions before the
 * JSP.
 */
package com.eltemex.ctms.bms.account.servlet;

import com.eltemex.ctms.bms.account.BmsBLChargeDO;
import com.eltemex.ctms.bms.account.BmsPayNoteDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletCtrlUtil;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BmsBlChargeCtrl extends HttpServlet {

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);

		// Without a control utility or a logged-in user, the request goes to lostSession and
		// nothing is queued.
		if (serCtrl == null) {
			ServletCtrlUtil.lostSession(request, response);
			return;
		}

		SysUsersDO user = (SysUsersDO) serCtrl.getCurrentSession().getAttribute("userInfo");

		if (user == null) {
			ServletCtrlUtil.lostSession(request, response);
			return;
		}

		// This reads getControlActFlag, while BmsBlChargeAct dispatches on getCurrentActFlag.
		String actFlag = serCtrl.getControlActFlag();

    if (actFlag.equals("chargeEdit")) {
      request.setAttribute("used_by",request.getParameter("used_by"));
      // chargeEdit runs in two passes. On the first pass bl_no is not yet an attribute, so it is
      // copied from the parameter and the flow loads the bill of lading, the company and the
      // charges, then queues chargeEdit again. On that second pass bl_no is present, so the else
      // branch chooses the page.
      if ( request.getAttribute("bl_no") == null ){
        request.setAttribute("bl_no", serCtrl.getParameter("bl_no"));
        serCtrl.addFlowElement("/BmsBillLadingAct", "open", "");
        serCtrl.addFlowElement("/GenCompanyAct", "open", "");
        serCtrl.addFlowElement("/BmsBlChargeAct", "getCharges", "");
        serCtrl.addFlowElement("/BmsBlChargeCtrl", "chargeEdit", "");
      }
      else{
        // chargeList comes from the getCharges step of the first pass. When it is null or empty,
        // BmsChargeSetAct getCharges is queued ahead of the edit JSP.
        Vector v=(Vector)request.getAttribute("chargeList");
        if(v==null||v.size()==0)
          serCtrl.addFlowElement("/BmsChargeSetAct","getCharges","");
        serCtrl.addFlowElement("/ctms/bms/account/BmsBlChargeEdit.jsp", "", "");
      }
    //back from edit bl charge, then save charges.
    } else if (actFlag.equals("saveBlCharge")) {
      String blNo=serCtrl.getParameter("bl_no");
      request.setAttribute("bl_no",blNo);
      // fare_cd, fare_val and money_unit are read as parallel arrays matched by index, and the
      // loop runs over the length of fare_cd.
      String tmp1[]=request.getParameterValues("fare_cd");
      String tmp2[]=request.getParameterValues("fare_val");
      String tmp3[]=request.getParameterValues("money_unit");
      Vector v=new Vector();
      for (int i = 0; tmp1 != null && i < tmp1.length; i++) {
        // A row is kept only when both its code and its value are non-blank. For example, fare_cd
        // {"00",""} with fare_val {"12.5","3"} gives one BmsBLChargeDO with value 12.5, because
        // the second row has a blank code.
        if(tmp1[i]!=null&&!tmp1[i].trim().equals("")&&tmp2[i]!=null&&!tmp2[i].trim().equals("")){
          BmsBLChargeDO d=new  BmsBLChargeDO();
          d.setBlNo(blNo);
          d.setFareCd(tmp1[i]);
          // A fare_val that does not parse as a float leaves bl_charges unset, so saveCharges
          // saves nothing and reports err003 on the edit page.
          try {
            d.setFareValue(new Float(tmp2[i]));
          } catch (NumberFormatException e) {
            v = null;
            break;
          }
          d.setMoneyUnit(tmp3[i]);
          v.addElement(d);
        }
      }
      request.setAttribute("bl_charges",v);
      // saveCharges is queued ahead of the steps that reload the bill of lading, company and
      // charge list for the edit JSP.
      serCtrl.addFlowElement("/BmsBlChargeAct", "saveCharges", "");

      serCtrl.addFlowElement("/BmsBillLadingAct", "open", "");
      serCtrl.addFlowElement("/GenCompanyAct", "open", "");
      serCtrl.addFlowElement("/BmsBlChargeAct", "getCharges", "");
      serCtrl.addFlowElement("/ctms/bms/account/BmsBlChargeEdit.jsp", "", "");
    //pay charges of a list of BLs.
    } else if (actFlag.equals("payNote")) {
      // pay_date goes through DateUtil.strToTimestamp, and createUser comes from the session user,
      // not from the form.
      BmsPayNoteDO d=new BmsPayNoteDO();
      d.setPayDate(DateUtil.strToTimestamp(request.getParameter("pay_date")));
      d.setPayType(request.getParameter("pay_type"));
      d.setPayer(request.getParameter("payer"));
      d.setRemarks(request.getParameter("remarks"));
      d.setCreateUser(serCtrl.getCurrUserID());
      // charge_dts is split on commas. For example, "7,9,12" adds the strings "7", "9" and "12" to
      // fareDts in that order. StringTokenizer skips the empty tokens between adjacent commas.
      StringTokenizer str=new StringTokenizer(request.getParameter("charge_dts"),",");
      while(str.hasMoreTokens()){
        d.fareDts.addElement(str.nextToken());
      }
      request.setAttribute("payNoteDo",d);
      serCtrl.addFlowElement("/BmsBlChargeAct", "payCharges", "");
      serCtrl.addFlowElement("/util/submitOK.jsp", "", "");
    //cancel a pay note.
    } else if (actFlag.equals("cancelNote")) {
      // note_no goes through serCtrl.getParameter; doCancelNote rejects it with err003 when it is
      // null or empty.
      request.setAttribute("note_no",serCtrl.getParameter("note_no"));
      serCtrl.addFlowElement("/BmsBlChargeAct", "cancelNote", "");
      serCtrl.addFlowElement("/util/submitOK.jsp", "", "");
    //view a pay note.
    } else if (actFlag.equals("viewNote")) {
      request.setAttribute("note_no",serCtrl.getParameter("note_no"));
      serCtrl.addFlowElement("/BmsBlChargeAct", "viewNote", "");
      serCtrl.addFlowElement("/ctms/bms/account/BmsPayNoteView.jsp", "", "");
    } else if(actFlag.equals("inCtMonthFareRpt")){
      // The report branches query only when getStringParameter gives a company_id. Without one,
      // only the report JSP is queued.
      String tmp=serCtrl.getStringParameter("company_id");
      if(tmp!=null){
        request.setAttribute("companyId",tmp);
        Hashtable hs=new Hashtable();
        // The last character of company_id is cut off for selCriteria and for the company_id
        // attribute, while companyId keeps the full value. For example, "K7Z" becomes "K7".
        hs.put("company_id",tmp.substring(0,tmp.length()-1));
        request.setAttribute("company_id",tmp.substring(0,tmp.length()-1));

        // valid_date takes date1 and is overwritten by date2 when date2 parses, so with both dates
        // present it holds date2. A date that gives null is left out of selCriteria.
        Timestamp time=DateUtil.strToTimestamp(serCtrl.getStringParameter("date1"));
        if(time!=null){
          hs.put("date1",time);
          request.setAttribute("valid_date",time);
        }
        time=DateUtil.strToTimestamp(serCtrl.getStringParameter("date2"));
        if(time!=null){
          hs.put("date2",time);
          request.setAttribute("valid_date",time);
        }
        request.setAttribute("selCriteria",hs);
        serCtrl.addFlowElement("/BmsBlChargeAct","queryInCts","");
        // Each report branch sets its own fare_cd array before its BmsChargeSetAct step: {"00"}
        // here, {"01","02"} for exCtMonthFareRpt, and {"05"} and {"06"} for the two port-charge
        // reports.
        String fare[]={"00"};
        request.setAttribute("fare_cd",fare);
        serCtrl.addFlowElement("/BmsChargeSetAct","getPrice","");
        serCtrl.addFlowElement("/GenCompanyAct", "open", "");
      }
      serCtrl.addFlowElement("/ctms/bms/account/BmsInCtMonthFareRpt.jsp", "", "");
    } else if(actFlag.equals("exCtMonthFareRpt")){
      String tmp=serCtrl.getStringParameter("company_id");
      if(tmp!=null){
        request.setAttribute("companyId",tmp);
        Hashtable hs=new Hashtable();
        hs.put("company_id",tmp.substring(0,tmp.length()-1));
        request.setAttribute("company_id",tmp.substring(0,tmp.length()-1));

        Timestamp time=DateUtil.strToTimestamp(serCtrl.getStringParameter("date1"));
        if(time!=null){
          hs.put("date1",time);
          request.setAttribute("valid_date",time);
        }
        time=DateUtil.strToTimestamp(serCtrl.getStringParameter("date2"));
        if(time!=null){
          hs.put("date2",time);
          request.setAttribute("valid_date",time);
        }
        request.setAttribute("selCriteria",hs);
        serCtrl.addFlowElement("/BmsBlChargeAct","queryExCts","");
        // The same steps as inCtMonthFareRpt, but with queryExCts and a two-code fare_cd array.
        String fare[]={"01","02"};
        request.setAttribute("fare_cd",fare);
        serCtrl.addFlowElement("/BmsChargeSetAct","getPrice","");
        serCtrl.addFlowElement("/GenCompanyAct", "open", "");
      }
      serCtrl.addFlowElement("/ctms/bms/account/BmsExCtMonthFareRpt.jsp", "", "");
    } else if(actFlag.equals("blChargeMonthRpt")){
      // Unlike the other report branches, this one sets no companyId or fare_cd and queues no
      // company load. Only queryBLCharge comes before its JSP.
      String tmp=serCtrl.getStringParameter("company_id");
      if(tmp!=null){
        Hashtable hs=new Hashtable();
        hs.put("company_id",tmp.substring(0,tmp.length()-1));
        request.setAttribute("company_id",tmp.substring(0,tmp.length()-1));

        Timestamp time=DateUtil.strToTimestamp(serCtrl.getStringParameter("date1"));
        if(time!=null){
          hs.put("date1",time);
          request.setAttribute("valid_date",time);
        }
        time=DateUtil.strToTimestamp(serCtrl.getStringParameter("date2"));
        if(time!=null){
          hs.put("date2",time);
          request.setAttribute("valid_date",time);
        }
        request.setAttribute("selCriteria",hs);
        serCtrl.addFlowElement("/BmsBlChargeAct","queryBLCharge","");
      }
      serCtrl.addFlowElement("/ctms/bms/account/BmsBlChargeMonthRpt.jsp", "", "");
    } else if(actFlag.equals("inCtPortChargeRpt")){
      String tmp=serCtrl.getStringParameter("company_id");
      if(tmp!=null){
        request.setAttribute("companyId",tmp);
        Hashtable hs=new Hashtable();
        hs.put("company_id",tmp.substring(0,tmp.length()-1));
        request.setAttribute("company_id",tmp.substring(0,tmp.length()-1));

        Timestamp time=DateUtil.strToTimestamp(serCtrl.getStringParameter("date1"));
        if(time!=null){
          hs.put("date1",time);
          request.setAttribute("valid_date",time);
        }
        time=DateUtil.strToTimestamp(serCtrl.getStringParameter("date2"));
        if(time!=null){
          hs.put("date2",time);
          request.setAttribute("valid_date",time);
        }
        request.setAttribute("selCriteria",hs);
        serCtrl.addFlowElement("/BmsBlChargeAct","queryInCts","");
        // The port-charge reports reuse queryInCts and queryExCts but load rates with
        // getPortCharges instead of getPrice.
        String fare[]={"05"};
        request.setAttribute("fare_cd",fare);
        serCtrl.addFlowElement("/BmsChargeSetAct","getPortCharges","");
        serCtrl.addFlowElement("/GenCompanyAct", "open", "");
      }
      serCtrl.addFlowElement("/ctms/bms/account/BmsInCtPortChargeRpt.jsp", "", "");
    } else if(actFlag.equals("exCtPortChargeRpt")){
      String tmp=serCtrl.getStringParameter("company_id");
      if(tmp!=null){
        request.setAttribute("companyId",tmp);
        Hashtable hs=new Hashtable();
        hs.put("company_id",tmp.substring(0,tmp.length()-1));
        request.setAttribute("company_id",tmp.substring(0,tmp.length()-1));

        Timestamp time=DateUtil.strToTimestamp(serCtrl.getStringParameter("date1"));
        if(time!=null){
          hs.put("date1",time);
          request.setAttribute("valid_date",time);
        }
        time=DateUtil.strToTimestamp(serCtrl.getStringParameter("date2"));
        if(time!=null){
          hs.put("date2",time);
          request.setAttribute("valid_date",time);
        }
        request.setAttribute("selCriteria",hs);
        serCtrl.addFlowElement("/BmsBlChargeAct","queryExCts","");
        // Same steps as inCtPortChargeRpt, with queryExCts and fare code "06".
        String fare[]={"06"};
        request.setAttribute("fare_cd",fare);
        serCtrl.addFlowElement("/BmsChargeSetAct","getPortCharges","");
        serCtrl.addFlowElement("/GenCompanyAct", "open", "");
      }
      serCtrl.addFlowElement("/ctms/bms/account/BmsExCtPortChargeRpt.jsp", "", "");
    }

    // toNextPage is called for every flag, including one that matched no branch and queued nothing
    // here.
    serCtrl.toNextPage();
  }

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doGet(request, response);
	}

}
