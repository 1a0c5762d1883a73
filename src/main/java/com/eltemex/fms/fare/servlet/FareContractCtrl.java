/*
 * Routes each fare-contract request by its control action flag to a queue of flow steps. Most
 * branches queue an action servlet step and then either a JSP or this controller again under
 * another flag. The service method only copies parameters into request attributes or form
 * descriptors and queues steps on the ServletFlowCtrl, and serCtrl.toNextPage then runs them.
 * Save, copy, delete and the discount, payer and fare-delete actions loop back through this
 * controller, so each change is followed by a fresh view of the same contract.
 */
package com.eltemex.fms.fare.servlet;

import com.eltemex.servlet.ControlServlet;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.db.DBField;
import com.eltemex.util.logging.LogLevel;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FareContractCtrl extends ControlServlet{

	public void service(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {
		myLog.log(LogLevel.FINE , "FareContractCtrl start...");
        super.service(request, response);
        ServletFlowCtrl serCtrl = ServletFlowCtrl.getCurrFlowCtrl(request,response);
        SysUsersDO user = getUser(serCtrl);
        // With no user from getUser, lostSession handles the response, and the early return keeps
        // any step from being queued or toNextPage from running.
        if (user==null){
       	 ServletFlowCtrl.lostSession(request,response);        
        myLog.log(LogLevel.FINE , "FareContractCtrl end for Lost Control...");
       	 return ;
        }

       String actFlag = serCtrl.getControlActFlag();
       myLog.log(LogLevel.FINE , new StringBuffer("FareContractCtrl Action:").append(actFlag).toString());
       // With no flag, the controller queues itself under query, so a bare request ends up on the
       // query branch.
       if (actFlag == null) {
    	   serCtrl.addFlowElement("FareContractCtrl" , "query" , "");
       } else if ( actFlag.equals("query")) {
    	   // An empty page parameter becomes page 1; otherwise the text is parsed as an Integer,
    	   // so "3" gives 3 and a non-numeric value throws NumberFormatException.
    	   request.setAttribute("page", new Integer(
    			   serCtrl.getParameter("page").equalsIgnoreCase("")?"1":serCtrl.getParameter("page")));
    	   // These search field names go to setReqForm under the key parmDbs before
    	   // FareContractAct runs its query step.
    	   String parmDbs[] = {"contract_no","company_id","valid_s_date","valid_e_date"};
    	   setReqForm("parmDbs", parmDbs, request);
           serCtrl.addFlowElement("FareContractAct", "query" , "");        
           serCtrl.addFlowElement("fms/fare/FareCntrQuery.jsp" , "" , "");
           
       } else if (actFlag.equalsIgnoreCase("new")) {
           serCtrl.addFlowElement("fms/fare/FareCntrNew.jsp" , "" , "");
       } else if (actFlag.equalsIgnoreCase("edit")) {
    	   // An attribute set earlier in the same flow wins over the request parameter; save and
    	   // copy reach this branch by looping back through the controller.
    	   if(request.getAttribute("contract_no")==null){
    		   request.setAttribute("contract_no", serCtrl.getParameter("contract_no"));
    	   }
           serCtrl.addFlowElement("FareContractAct", "edit" , "");        
           serCtrl.addFlowElement("fms/fare/FareCntrEdit.jsp" , "" , "");
       } else if ( actFlag.equals("save")) {
           // The six fields are described as DBField entries and bundled by setReqForm under
           // fareHd; after FareContractAct saves, the controller reruns edit to show the contract
           // again.
           DBField dfs[] = new DBField[6];
           dfs[0] = new DBField("contract_no",0);
           dfs[1] = new DBField("company_id",0);
           dfs[2] = new DBField("valid_s_date",20);
           dfs[3] = new DBField("valid_e_date",20);
           dfs[4] = new DBField("remarks",0);
           dfs[5] = new DBField("standard",1);
    	   setReqForm("fareHd", dfs, request);
           serCtrl.addFlowElement("FareContractAct", "save" , "");
           serCtrl.addFlowElement("FareContractCtrl" , "edit" , "");
       }  else if ( actFlag.equals("copy")) {
    	   if(request.getAttribute("contract_no")==null){
    		   request.setAttribute("contract_no", serCtrl.getParameter("contract_no"));
    	   }
           serCtrl.addFlowElement("FareContractAct", "copy" , "");
           serCtrl.addFlowElement("FareContractCtrl" , "edit" , "");
       }  else if ( actFlag.equals("delete")) {
    	   if(request.getAttribute("contract_no")==null){
    		   // This branch falls back to the parameter named contractNo, not contract_no.
    		   request.setAttribute("contract_no", serCtrl.getParameter("contractNo"));
    	   }
           serCtrl.addFlowElement("FareContractAct", "delete" , "");
           serCtrl.addFlowElement("FareContractCtrl" , "query" , "");
       } else if ( actFlag.equals("fareOpen")) {
    	   if(request.getAttribute("contract_no")==null){
    		   request.setAttribute("contract_no", serCtrl.getParameter("contract_no"));
    	   }
           serCtrl.addFlowElement("fms/fare/FareInputMain.jsp", "" , "");
       } else if ( actFlag.equals("treeList")) {
    	   if(request.getAttribute("contract_no")==null){
    		   request.setAttribute("contract_no", serCtrl.getParameter("contract_no"));
    	   }
    	   // FareDefAct's popquery step reads both fare_type and contract_no, listing valid I-type
    	   // fares plus the fares already tied to this contract for FareInputLeft.jsp.
    	   request.setAttribute("fare_type","I");
    	   serCtrl.addFlowElement("FareDefAct", "popquery" , "" , "");
           serCtrl.addFlowElement("fms/fare/FareInputLeft.jsp" , "" , "");
      } else if ( actFlag.equals("fareDiscount")) {
    	   // This always overwrites contract_no from the parameter, so when saveDiscount loops
    	   // back here the contract comes from the contract_no parameter.
    	   request.setAttribute("contract_no", serCtrl.getParameter("contract_no"));
    	   serCtrl.addFlowElement("FareContractAct", "discountList" , "");
           serCtrl.addFlowElement("fms/fare/FareCntrDiscountList.jsp" , "" , "");
      } else if ( actFlag.equals("saveDiscount")) {
    	  String parmDbs[] = {"seq","contract_no","discount","last_modi_user","last_modi_time"};
    	  setReqForm("discount", parmDbs, request);
           serCtrl.addFlowElement("FareContractAct", "saveDiscount" , "");
           serCtrl.addFlowElement("FareContractCtrl" , "fareDiscount" , "");
      } else if ( actFlag.equals("matchCustomer")) {
    	   request.setAttribute("contract_no", serCtrl.getParameter("contract_no"));
    	   request.setAttribute("payerType", serCtrl.getParameter("payer_type"));
    	   serCtrl.addFlowElement("FareContractAct", "payerList" , "");
           serCtrl.addFlowElement("fms/fare/FareCntrCustomerList.jsp" , "" , "");
      } else if ( actFlag.equals("addPayer")) {
    	  String parmDbs[] = {"payer","contract_no","status","last_modi_user","last_modi_time"};
    	  // addPayer and delPayer both bundle under payer and return to matchCustomer, which
    	  // rebuilds the payer list for the contract.
    	  setReqForm("payer", parmDbs, request);
           serCtrl.addFlowElement("FareContractAct", "addPayer" , "");
           serCtrl.addFlowElement("FareContractCtrl" , "matchCustomer" , "");
      } else if ( actFlag.equals("delPayer")) {
    	  String parmDbs[] = {"payer","contract_no"};
    	  setReqForm("payer", parmDbs, request);
           serCtrl.addFlowElement("FareContractAct", "delPayer" , "");
           serCtrl.addFlowElement("FareContractCtrl" , "matchCustomer" , "");
      } else if ( actFlag.equals("fareDelete")) {
   		   // Contract, fare code and seq each come from an attribute if present, else from the
   		   // parameter; after the removal the flow reopens FareInputMain.jsp through fareOpen.
   		   if(request.getAttribute("contract_no")==null){
 		   request.setAttribute("contract_no", serCtrl.getParameter("contract_no"));
 	   }
  		   if(request.getAttribute("fare_cd")==null){
 		   request.setAttribute("fare_cd", serCtrl.getParameter("fare_cd"));
 	   }
    	   if(request.getAttribute("seq")==null){
   		   request.setAttribute("seq", serCtrl.getParameter("seq"));
   	   }
           serCtrl.addFlowElement("FareContractAct", "fareDelete" , "");
           serCtrl.addFlowElement("FareContractCtrl" , "fareOpen" , "");
      }else if ( actFlag.equals("viewFareDt")) {
		   request.setAttribute("seq", serCtrl.getParameter("seq"));
        serCtrl.addFlowElement("FareContractAct", "fareView" , "");
        serCtrl.addFlowElement("fms/fare/FareStandardDtView.jsp" , "" , "");
   }
       // Runs the steps the branch queued; a flag matching no branch queues nothing.
       serCtrl.toNextPage();
		myLog.log(LogLevel.FINE , "FareContractCtrl end...");
	}

}
