/*
 * Runs the bill-of-lading charge and pay-note actions of a request flow. doGet reads the current
 * act flag from ServletCtrlUtil and calls one handler. Each handler takes its input from request
 * attributes set earlier in the flow, calls the shared BmsBLChargeBean, and puts the result or a
 * message code back on the request. It then calls toNextPage on success or toErrorPage on failure.
 * Each handler stores a UserException's message under errmsg and turns any other exception into
 * err001.
 */
package com.eltemex.ctms.bms.account.servlet;

import com.eltemex.ctms.bms.account.BmsBLChargeBean;
import com.eltemex.ctms.bms.account.BmsPayNoteDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BmsBlChargeAct extends HttpServlet {
  /**
   * One bean, built in init, serves every request this servlet instance handles, so request
   * threads can call it at the same time.
   */
  private BmsBLChargeBean bean=null;
  private Logger myLog=null;

  public void init(ServletConfig config) throws ServletException
  {
    super.init(config);
    bean=new BmsBLChargeBean();
    myLog=MyLogger.getLogger("com.eltemex.ctms.bms.account.servlet");
  } //end of init

  protected void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
  {
    ServletCtrlUtil serCtrl=ServletCtrlUtil.getCurrCtrlUtil(request,response);
    String actFlag=serCtrl.getCurrentActFlag();

    // A flag that matches none of these names runs no handler and calls neither toNextPage nor
    // toErrorPage.
    if(actFlag.equals("getCharges"))
      doGetCharges(serCtrl);
    else if(actFlag.equals("saveCharges"))
      doSaveCharges(serCtrl);
    else if(actFlag.equals("cancelNote"))
      doCancelNote(serCtrl);
    else if(actFlag.equals("viewNote"))
      doViewNote(serCtrl);
    else if(actFlag.equals("payCharges"))
      doPayCharges(serCtrl);
    else if(actFlag.equals("queryInCts"))
      doQueryInCts(serCtrl);
    else if(actFlag.equals("queryExCts"))
      doQueryExCts(serCtrl);
    else if(actFlag.equals("queryBLCharge"))
      doQueryBLCharge(serCtrl);
  } //end of doGet

  private void doQueryBLCharge(ServletCtrlUtil serCtrl){
    myLog.log(LogLevel.FINER,"BmsBlChargeAct queryBLCharge action start...");

    try{
      // selCriteria is the Hashtable that BmsBlChargeCtrl builds from company_id and the two
      // dates; a date key is absent when strToTimestamp gave null for it.
      Hashtable hs=(Hashtable)serCtrl.getCurrentReq().getAttribute("selCriteria");
      serCtrl.getCurrentReq().setAttribute("blChargeList",bean.queryBLCharge(hs));
      myLog.log(LogLevel.FINER,"BmsBlChargeAct queryBLCharge action normal Finish.");
      serCtrl.toNextPage();
    }
    catch(UserException ue){
      serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
      myLog.log(LogLevel.INFO,"User Exception",ue);
      serCtrl.toErrorPage();
    }
    catch(Exception ex){
     // Only toString is logged, without the stack trace, and the page gets the generic err001 code
     // instead of the cause.
     myLog.log(LogLevel.WARNING,ex.toString());
      serCtrl.getCurrentReq().setAttribute("errmsg","err001");
      serCtrl.toErrorPage();
    }
  }

  private void doQueryInCts(ServletCtrlUtil serCtrl){
    myLog.log(LogLevel.FINER,"BmsBlChargeAct queryInCts action start...");

    try{
      Hashtable hs=(Hashtable)serCtrl.getCurrentReq().getAttribute("selCriteria");
      // queryInCts and queryExCts both publish their result under ctList, so the next step reads
      // the same attribute name whichever query ran.
      serCtrl.getCurrentReq().setAttribute("ctList",bean.queryInCts(hs));
      myLog.log(LogLevel.FINER,"BmsBlChargeAct queryInCts action normal Finish.");
      serCtrl.toNextPage();
    }
    catch(UserException ue){
      serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
      myLog.log(LogLevel.INFO,"User Exception",ue);
      serCtrl.toErrorPage();
    }
    catch(Exception ex){
     myLog.log(LogLevel.WARNING,ex.toString());
      serCtrl.getCurrentReq().setAttribute("errmsg","err001");
      serCtrl.toErrorPage();
    }
  } //end of doQueryInCts

  private void doQueryExCts(ServletCtrlUtil serCtrl){
    myLog.log(LogLevel.FINER,"BmsBlChargeAct queryExCts action start...");

    try{
      Hashtable hs=(Hashtable)serCtrl.getCurrentReq().getAttribute("selCriteria");
      // The result goes under ctList, the same attribute doQueryInCts fills.
      serCtrl.getCurrentReq().setAttribute("ctList",bean.queryExCts(hs));
      myLog.log(LogLevel.FINER,"BmsBlChargeAct queryExCts action normal Finish.");
      serCtrl.toNextPage();
    }
    catch(UserException ue){
      serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
      myLog.log(LogLevel.INFO,"User Exception",ue);
      serCtrl.toErrorPage();
    }
    catch(Exception ex){
     myLog.log(LogLevel.WARNING,ex.toString());
      serCtrl.getCurrentReq().setAttribute("errmsg","err001");
      serCtrl.toErrorPage();
    }
  } //end of doQueryExCts

  private void doGetCharges(ServletCtrlUtil serCtrl){
    myLog.log(LogLevel.FINER,"BmsBlChargeAct getCharges action start...");

    try{
      String blNo=(String)serCtrl.getCurrentReq().getAttribute("bl_no");

      // The UserException thrown here is caught by this method's own catch below, so a null or
      // empty bl_no ends on the error page with err003.
      if(blNo==null||blNo.equals(""))
        throw new UserException("err003");
      serCtrl.getCurrentReq().setAttribute("chargeList",bean.getChargesOfBL(blNo));
      myLog.log(LogLevel.FINER,"BmsBlChargeAct getCharges action normal Finish.");
      serCtrl.toNextPage();
    }
    catch(UserException ue){
      serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
      myLog.log(LogLevel.INFO,"User Exception",ue);
      serCtrl.toErrorPage();
    }
    catch(Exception ex){
     myLog.log(LogLevel.WARNING,ex.toString());
      serCtrl.getCurrentReq().setAttribute("errmsg","err001");
      serCtrl.toErrorPage();
    }
  } //end of doGetCharges

  private void doSaveCharges(ServletCtrlUtil serCtrl){
    myLog.log(LogLevel.FINER,"BmsBlChargeAct saveCharges action start...");

    try{
      String blNo=(String)serCtrl.getCurrentReq().getAttribute("bl_no");
      Vector v=(Vector)serCtrl.getCurrentReq().getAttribute("bl_charges");

      // v is null both when bl_charges was never set and when BmsBlChargeCtrl dropped it after a
      // fare_val that did not parse. An empty Vector passes this check.
      if(blNo==null||blNo.equals("")||v==null)
        throw new UserException("err003");
      bean.saveChargesOfBL(v,blNo);
      // inf011 is set only after saveChargesOfBL returned without throwing.
      serCtrl.getCurrentReq().setAttribute("infomsg","inf011");
      myLog.log(LogLevel.FINER,"BmsBlChargeAct saveCharges action normal Finish.");
      serCtrl.toNextPage();
    }
    catch(UserException ue){
      serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
      myLog.log(LogLevel.INFO,"User Exception",ue);
      serCtrl.toErrorPage();
    }
    catch(Exception ex){
     myLog.log(LogLevel.WARNING,ex.toString());
      serCtrl.getCurrentReq().setAttribute("errmsg","err001");
      serCtrl.toErrorPage();
    }
  }

  private void doPayCharges(ServletCtrlUtil serCtrl){
    myLog.log(LogLevel.FINER,"BmsBlChargeAct payCharges action start...");

    try{
      BmsPayNoteDO d=(BmsPayNoteDO)serCtrl.getCurrentReq().getAttribute("payNoteDo");
      if(d==null)
        throw new UserException("err003");
      // The note number returned by newPayNote is written back onto the same BmsPayNoteDO, then
      // read from it again for retVal.
      d.setNoteNo(bean.newPayNote(d));
      serCtrl.getCurrentReq().setAttribute("infomsg","inf023");
      serCtrl.getCurrentReq().setAttribute("retVal",d.getNoteNo());

      myLog.log(LogLevel.FINER,"BmsBlChargeAct payCharges action normal Finish.");
      serCtrl.toNextPage();
    }
    catch(UserException ue){
      serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
      myLog.log(LogLevel.INFO,"User Exception",ue);
      serCtrl.toErrorPage();
    }
    catch(Exception ex){
      myLog.log(LogLevel.WARNING,ex.toString());
      serCtrl.getCurrentReq().setAttribute("errmsg","err001");
      serCtrl.toErrorPage();
    }
  } //end of doPayCharges

  private void doViewNote(ServletCtrlUtil serCtrl){
    myLog.log(LogLevel.FINER,"BmsBlChargeAct viewNote action start...");

    try{
      String nNo=(String)serCtrl.getCurrentReq().getAttribute("note_no");
      if(nNo==null||nNo.equals(""))
        throw new UserException("err003");

      // The loaded note is stored under payNoteDo, the same attribute name that doPayCharges reads
      // as its input.
      serCtrl.getCurrentReq().setAttribute("payNoteDo",bean.getPayNote(nNo));
      myLog.log(LogLevel.FINER,"BmsBlChargeAct viewNote action normal Finish.");
      serCtrl.toNextPage();
    }
    catch(UserException ue){
      serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
      myLog.log(LogLevel.INFO,"User Exception",ue);
      serCtrl.toErrorPage();
    }
    catch(Exception ex){
      myLog.log(LogLevel.WARNING,ex.toString());
      serCtrl.getCurrentReq().setAttribute("errmsg","err001");
      serCtrl.toErrorPage();
    }
  } //end of doViewNote

  private void doCancelNote(ServletCtrlUtil serCtrl)
  {
    myLog.log(LogLevel.FINER,"BmsBlChargeAct cancelNote action start...");

    try{
      String nNo=(String)serCtrl.getCurrentReq().getAttribute("note_no");
      if(nNo==null||nNo.equals(""))
        throw new UserException("err003");

      // The current user ID is passed along with the note number. retVal echoes the note number
      // from the request, not a value from the bean.
      bean.canclePayNote(nNo,serCtrl.getCurrUserID());
      serCtrl.getCurrentReq().setAttribute("infomsg","inf024");
      serCtrl.getCurrentReq().setAttribute("retVal",nNo);

      myLog.log(LogLevel.FINER,"BmsBlChargeAct cancelNote action normal Finish.");
      serCtrl.toNextPage();
    }
    catch(UserException ue){
      serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
      myLog.log(LogLevel.INFO,"User Exception",ue);
      serCtrl.toErrorPage();
    }
    catch(Exception ex){
      myLog.log(LogLevel.WARNING,ex.toString());
      serCtrl.getCurrentReq().setAttribute("errmsg","err001");
      serCtrl.toErrorPage();
    }
  } //end of doCancelNote

  protected void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
  {
    doGet(request,response);
  }
}
