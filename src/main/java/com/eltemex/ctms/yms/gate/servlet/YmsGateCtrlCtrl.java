/*
 * Servlet entry point for gate pass and gate control screens. doPost first requires a
 * ServletCtrlUtil and a logged-in user in the session, then picks a branch by the control action
 * flag. Each branch copies request parameters into request attributes and adds flow elements in a
 * set order, each naming an action or page path, an action flag and a further page path.
 * toNextPage is called once at the end. For the "pass" flag, getGateCtrl first builds a
 * YmsGateCtrlDO from the parameters and stores it as the "gateCtrlDao" request attribute, which
 * doPost then reads back to decide whether to add an extra step.
 */
package com.eltemex.ctms.yms.gate.servlet;

import com.eltemex.ctms.yms.gate.YmsGateCtrlDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class YmsGateCtrlCtrl extends HttpServlet
{
  /**
   * Set only in init, so doPost depends on the container calling init before any request arrives.
   */
  private Logger myLog = null;
  public void init(ServletConfig config) throws ServletException
  {
    super.init(config);
    this.myLog = MyLogger.getLogger("com.eltemex.ctms.yms.gate.servlet");
  }
  public void destroy() 
  {
  }
  /** 当用户用get方式发出请求时调用这个方法 */
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
                        throws ServletException, IOException
  {
    this.doPost(request,response);    
  }
  /** 当用户用Post方式发出请求时调用这个方法 */
  protected void doPost(HttpServletRequest request, HttpServletResponse response)
                        throws ServletException, IOException
  {
    ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request,response);
    // Without a control util, or below without a "userInfo" user, lostSession is called and the
    // method returns before any flow element is added or toNextPage runs.
    if (ctrlSer==null)
    {
      this.myLog.log(LogLevel.INFO, "no get session..."); 
      ServletCtrlUtil.lostSession(request,response);
      return;
    }
    SysUsersDO user = (SysUsersDO)ctrlSer.getCurrentSession().getAttribute("userInfo");
    if (user==null)
    {
      ServletCtrlUtil.lostSession(request,response);
      return;
    }
    // A flag that matches none of the branches adds no flow element, but toNextPage is still
    // called at the end.
    String actFlag = ctrlSer.getControlActFlag();
    this.myLog.log(LogLevel.INFO, new StringBuffer("############ Action Flag :############").append(actFlag).toString());
    if (actFlag.equals("open")){
      //登记及修改登记
      ctrlSer.addFlowElement("/ctms/yms/gc/PassCardReg.jsp","",
                                "/ctms/yms/gc/PassCardReg.jsp");
    } else if (actFlag.equals("getAll")){
      //业务单详细信息
      request.setAttribute("reqNo",request.getParameter("reqNo"));
      // Order matters here: receipt detail, damage check and the gate pass lookup come first, all
      // after the reqNo attribute is set, and the page element comes last.
      ctrlSer.addFlowElement("/YmsReceiptAct","detail","/ctms/yms/gc/PassCardReg.jsp");
      //集装箱维修
      ctrlSer.addFlowElement("/YmsCtDamagedAct","chkDamage","/ctms/yms/gc/PassCardReg.jsp");
      //通行证
      ctrlSer.addFlowElement("/YmsGateCtrlAct","getAll","/ctms/yms/gc/PassCardReg.jsp");
      ctrlSer.addFlowElement("/ctms/yms/gc/PassCardReg.jsp","","");
    } else if (actFlag.equals("getAllByCt")) {
      //出口工作联通行证打印
      request.setAttribute("containerNo",request.getParameter("containerNo"));
      //业务单详细信息
      ctrlSer.addFlowElement("/YmsReceiptAct","detailByCt","/ctms/yms/gc/PassCardReg.jsp");
      ctrlSer.addFlowElement("/ctms/yms/gc/ForEirList.jsp","","");
    } else if (actFlag.equals("getByVehicle")) {
      //出门证
      //车牌号及当前日期查询记录
      request.setAttribute("vehicleNo",request.getParameter("vehicle_no"));
      // Underscored parameter names are stored under different attribute names: vehicle_no becomes
      // vehicleNo and pass_in_time becomes passinTime.
      request.setAttribute("passinTime",request.getParameter("pass_in_time"));
      ctrlSer.addFlowElement("/YmsGateCtrlAct","getByVehicle","/ctms/yms/gc/GateCtrlByVehicle.jsp");
      ctrlSer.addFlowElement("/ctms/yms/gc/GateCtrlByVehicle.jsp","","");
    } else if (actFlag.equals("pass")) {
      //提交登记
      //通过集装箱登记时带出的登记卡号和业务单号，将其传到 getGateCtrl()方法里
      this.getGateCtrl(ctrlSer);
      // getGateCtrl, called just above, must stay ahead of the gateCtrlDao read below; otherwise
      // that attribute is not yet in the request.
      request.setAttribute("reqNo",request.getParameter("reqNo"));
      request.setAttribute("containerNo",request.getParameter("containerNo"));

      request.setAttribute("ctInStatus",request.getParameter("ctInStatus"));
      request.setAttribute("ctOutStatus",request.getParameter("ctOutStatus"));      
      request.setAttribute("status",request.getParameter("status"));
      request.setAttribute("vehicle1No",request.getParameter("vehicle1No"));
      request.setAttribute("driver1",request.getParameter("driver1"));
      request.setAttribute("vehicle2No",request.getParameter("vehicle2No"));
      request.setAttribute("driver2",request.getParameter("driver2"));
      
      ctrlSer.addFlowElement("/YmsGateCtrlAct","pass","/ctms/yms/gc/PassCardReg.jsp");   
      
      // A pass reason of exactly "S" inserts an upd_to_cy_no step, fed by the to_cy_no parameter,
      // between the pass step and the page. Any other reason, or none, gives just the pass step
      // and then the page.
      YmsGateCtrlDO dao = (YmsGateCtrlDO)ctrlSer.getCurrentReq().getAttribute("gateCtrlDao");
      if (dao.getPassReason()!=null && dao.getPassReason().equals("S"))
      {
        request.setAttribute("to_cy_no",request.getParameter("to_cy_no"));
        ctrlSer.addFlowElement("/YmsGateCtrlAct","upd_to_cy_no","/ctms/yms/gc/PassCardReg.jsp");
      }
      ctrlSer.addFlowElement("/ctms/yms/gc/PassCardReg.jsp","","");             
    } else if (actFlag.equals("query")) {
      // Only parameters that are present and non-empty are put, which also keeps nulls out of the
      // Hashtable, whose put rejects them. For example, gcNo "G1" with an empty reqNo and no page
      // parameter gives {gcNo=G1, page=1}.
      Hashtable hs = new Hashtable();
      String tmpStr = request.getParameter("gcNo");
      if (tmpStr!=null && !tmpStr.equals("")) hs.put("gcNo",tmpStr);
      tmpStr = request.getParameter("reqNo");
      if (tmpStr!=null && !tmpStr.equals("")) hs.put("reqNo",tmpStr);      
      tmpStr = request.getParameter("vehicleNo");
      if (tmpStr!=null && !tmpStr.equals("")) hs.put("vehicleNo",tmpStr);     
      tmpStr = request.getParameter("driver");
      if (tmpStr!=null && !tmpStr.equals("")) hs.put("driver",tmpStr);    
      tmpStr = request.getParameter("status");
      if (tmpStr!=null && !tmpStr.equals("")) hs.put("status",tmpStr);    
      tmpStr = request.getParameter("self");
      if (tmpStr!=null && !tmpStr.equals("")) hs.put("self",tmpStr); 
      tmpStr = request.getParameter("containerNo");
      if (tmpStr!=null && !tmpStr.equals("")) hs.put("containerNo",tmpStr);      
          
      tmpStr = request.getParameter("reqDateFrm");
      if (tmpStr!=null && !tmpStr.equals("")) hs.put("reqDateFrm",tmpStr);     
      tmpStr = request.getParameter("reqDateTo");
      if (tmpStr!=null && !tmpStr.equals("")) hs.put("reqDateTo",tmpStr);    
      Integer page = ctrlSer.getIntegerParameter("page");
      if (page == null) page = new Integer(1);
      hs.put("page",page);
      request.setAttribute("gateCtrlHs", hs);
      ctrlSer.addFlowElement("/YmsGateCtrlAct","query","/ctms/yms/gc/GateCtrlQuery.jsp");
      ctrlSer.addFlowElement("/ctms/yms/gc/GateCtrlQuery.jsp","","");
    } else if (actFlag.equals("updVehicle")) {
      //关联车
      request.setAttribute("req_no",request.getParameter("req_no"));
      request.setAttribute("gc_no",request.getParameter("gc_no"));
      request.setAttribute("vehicle_no",request.getParameter("vehicle_no"));     
      
      // The update step has an empty third path, and the second element points back at this
      // servlet's own path with the "query" flag rather than at a page.
      ctrlSer.addFlowElement("/YmsGateCtrlAct","updVehicle","");
      ctrlSer.addFlowElement("/YmsGateCtrlCtrl","query","");             
    } else if (actFlag.equals("queryOpen")) {
      ctrlSer.addFlowElement("/ctms/yms/gc/GateCtrlQuery.jsp","",
                                "/ctms/yms/gc/GateCtrlQuery.jsp");
    }
    
    ctrlSer.toNextPage();    
  }
  /**
   * Builds the gate control record from request parameters and leaves it in the current request.
   * The status picks the vehicle and driver pair: "2" or "3" takes vehicle2No and driver2, and any
   * other value takes vehicle1No and driver1.
   */
  private void getGateCtrl(ServletCtrlUtil serCtrl)
  {
    YmsGateCtrlDO dao = new YmsGateCtrlDO();
    String status = serCtrl.getStringParameter("status");
    dao.setGcNo(serCtrl.getStringParameter("gcNo"));

    if (!status.equals("2") && !status.equals("3"))
    {
      dao.setVehicleNo(serCtrl.getStringParameter("vehicle1No"));
      dao.setDriver(serCtrl.getStringParameter("driver1"));
    }
    else
    {
      dao.setVehicleNo(serCtrl.getStringParameter("vehicle2No"));
      dao.setDriver(serCtrl.getStringParameter("driver2"));
    }
    dao.setPassInStatus(serCtrl.getStringParameter("passInStatus"));   
    dao.setPassOutStatus(serCtrl.getStringParameter("passOutStatus"));
    dao.setPassInTime(serCtrl.getTimestampParameter("passInTime"));
    dao.setPassOutTime(serCtrl.getTimestampParameter("passOutTime"));
    dao.setRegInUserId(serCtrl.getStringParameter("regInUserId"));
    dao.setRegOutUserId(serCtrl.getStringParameter("regOutUserId"));
    dao.setPassReason(serCtrl.getStringParameter("passReason"));
    dao.setReqNo(serCtrl.getStringParameter("reqNo"));
    dao.setRemarks(serCtrl.getStringParameter("remarks"));
    // Stored under the same attribute name that doPost reads in the pass branch.
    serCtrl.getCurrentReq().setAttribute("gateCtrlDao",dao);
  }

}
