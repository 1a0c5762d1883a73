/*
 * Handles every request for vehicle master data. GET is passed to POST, which checks for a session
 * and a logged-in user, then reads an action flag from ServletCtrlUtil. Each flag sets request
 * attributes and queues flow elements in order; the single toNextPage call at the end runs that
 * queue. Insert, update and delete queue their GenVehiclesAct step and then this servlet again
 * with the query flag, so the list is shown afterwards. Query and history build filter tables from
 * the non-empty request parameters.
 */
package com.eltemex.ctms.gen.vehicle.servlet;

import com.eltemex.ctms.gen.vehicle.GenVehiclesDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>Title: GenVehiclesCtrl</p>
 * <p>Description: 车辆基础数据控制类</p>
 */
public class GenVehiclesCtrl extends HttpServlet {
  private ResourceBundle hRes = null;
  /**
   * Assigned in init and used in every branch of doPost, so doPost depends on the container having
   * called init first.
   */
  private Logger myLog= null;
  /**
   * 初始化servlet
   * @param config ServletConfig
   * @throws ServletException
   */
  public void init(ServletConfig config) throws ServletException {
    // Calling the superclass keeps the config available to the servlet's inherited methods;
    // leaving it out would lose that config.
    super.init(config);
    myLog = MyLogger.getLogger(
        "com.eltemex.ctms.gen.vehicle.servlet");
  }

  /**
   * 处理Get请求
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException
   * @throws IOException
   */
  protected void doGet(HttpServletRequest request,
                       HttpServletResponse response) throws ServletException,
      IOException {
    // GET and POST behave the same, so the action flag and parameters may come from a query string
    // or a posted form.
    doPost(request, response);
  }

  /**
   * 处理post请求
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException
   * @throws IOException
   */
  protected void doPost(HttpServletRequest request,
                        HttpServletResponse response) throws ServletException,
      IOException {
    // 设置servlet流程控制公共类，传入request与Response参数
    ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request, response);
    // A null helper means no current session could be obtained. lostSession produces the response,
    // and the return keeps toNextPage from running.
    if(ctrlSer == null){
      myLog.log(LogLevel.INFO, "no get session...");
      ServletCtrlUtil.lostSession(request,response);
      return;
    }

    // The session attribute userInfo marks a logged-in user. The query branch later reads its
    // company id, so a null user must stop here.
    SysUsersDO user = (SysUsersDO) ctrlSer.getCurrentSession().
        getAttribute("userInfo");
    if(user == null){
      ServletCtrlUtil.lostSession(request,response);
      return;
    }

    // 获取元件属性flag的值
    String actFlag = ctrlSer.getControlActFlag();
    // If the flag matches none of the branches below, no flow elements are queued before
    // toNextPage is called.
    myLog.log(LogLevel.INFO, "############ Action Flag :############" + actFlag);
    /***********进入车辆基础信息查询画面起**************/
    if (actFlag.equals("open")) {
      myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO QUERY PAGE START~~~~~~~~~~~~");
      // 对request中传递查询数据库的主键值
      String[] strs = {"vehicleType"};
      // The defineType array names the definition type for the /GenDefineAct getByDefType step
      // queued next. The new, detail, query and viewInfo branches queue the same pair ahead of
      // their page.
      request.setAttribute("defineType",strs);
      ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");
      ctrlSer.addFlowElement("/ctms/gen/vehicle/InfoQuery.jsp", "",
                             "/ctms/gen/vehicle/InfoQuery.jsp");
      myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO QUERY PAGE END");
    }

    /************进入新增画面起***************/
    else if (actFlag.equals("new")) {
      myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO NEW PAGE START~~~~~~~~~~~~");
      String[] strs = {"vehicleType"};
      request.setAttribute("defineType",strs);
      ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");
      ctrlSer.addFlowElement("/ctms/gen/vehicle/InfoNew.jsp", "",
                             "/ctms/gen/vehicle/InfoNew.jsp");
      myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GO TO NEW PAGE END~~~~~~~~~~~~");
    }

    /************进入新增动作起***************/
    else if (actFlag.equals("insert")) {
      myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:INSERT INFO START~~~~~~~~~~~~");
      // Stores the submitted form as the vehiclesDao attribute before the insert step is queued.
      getVehicle(ctrlSer);
      Hashtable hs = new Hashtable();
      // Page defaults to 1. With no page parameter, vehicleHs becomes {page=1}, so the list shown
      // after the insert still has a page number.
      Integer page = ctrlSer.getIntegerParameter("page");
      if (page == null) {
        page = new Integer(1);
      }
      hs.put("page", page);
      request.setAttribute("vehicleHs",hs);
      ctrlSer.addFlowElement("/GenVehiclesAct", "insert",
                             "/ctms/gen/vehicle/InfoNew.jsp");
      // Queues this servlet with the query flag, so the list page follows the insert step in the
      // same flow.
      ctrlSer.addFlowElement("/GenVehiclesCtrl", "query",
                             "/ctms/gen/vehicle/InfoQuery.jsp");

      myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:INSERT INFO END~~~~~~~~~~~~");
    }

    /*************进入编辑页面起************/
    else if (actFlag.equals("detail")) {
      myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GET INFO DETAIL START~~~~~~~~~~~~");
      // 对request中传递查询数据库的主键值
      String vehicleNo = ctrlSer.getCurrentReq().getParameter("vehicleNo");
      ctrlSer.getCurrentReq().setAttribute("vehicleNo", vehicleNo);
      String[] strs = {"vehicleType"};
      request.setAttribute("defineType",strs);
      ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");
      // Order matters here: the definitions are loaded, then the vehicle detail, then the edit
      // page is queued.
      ctrlSer.addFlowElement("/GenVehiclesAct", "detail",
                             "/ctms/gen/vehicle/InfoEdit.jsp");
      ctrlSer.addFlowElement("/ctms/gen/vehicle/InfoEdit.jsp", "",
                             "/ctms/gen/vehicle/InfoEdit.jsp");
      myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:GET INFO DETAIL START~~~~~~~~~~~~");
    }
    /***********更新动作起***************/
    else if (actFlag.equals("update")) {
      myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:UPDATE INFO START~~~~~~~~~~~~");
      // Update repeats the insert sequence with the update step. It uses the same vehiclesDao
      // attribute, vehicleHs page default and query chain.
      getVehicle(ctrlSer);
      Hashtable hs = new Hashtable();
      Integer page = ctrlSer.getIntegerParameter("page");
      if (page == null) {
        page = new Integer(1);
      }
      hs.put("page", page);
      request.setAttribute("vehicleHs",hs);
      ctrlSer.addFlowElement("/GenVehiclesAct", "update",
                             "/ctms/gen/vehicle/InfoEdit.jsp");
      ctrlSer.addFlowElement("/GenVehiclesCtrl", "query",
                             "/ctms/gen/vehicle/InfoQuery.jsp");
      myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:UPDATE INFO END~~~~~~~~~~~~");
    }
    /************删除动作起***************/
    else if (actFlag.equals("delete")) {
      myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:DELECT INFO START~~~~~~~~~~~~");
      // 对request中传递查询数据库的主键值
      String[] vehicleNos = ctrlSer.getCurrentReq().getParameterValues(
          "checkList");
      // getParameterValues returns every value sent under checkList, or null when none was sent.
      // The array is passed on unchanged as vehicleNos.
      ctrlSer.getCurrentReq().setAttribute("vehicleNos", vehicleNos);
     
      // Same page default as insert and update, so the list shown after the delete has a page
      // number.
      Hashtable hs = new Hashtable();
      Integer page = ctrlSer.getIntegerParameter("page");
      if (page == null) {
        page = new Integer(1);
      }
      hs.put("page", page);
      request.setAttribute("vehicleHs",hs);
      ctrlSer.addFlowElement("/GenVehiclesAct", "delete",
                             "/ctms/gen/vehicle/InfoQuery.jsp");
      ctrlSer.addFlowElement("/GenVehiclesCtrl", "query",
                             "/ctms/gen/vehicle/InfoQuery.jsp");
      myLog.log(LogLevel.INFO, "~~~~~~~~~~~~ServletCtrl:DELECT INFO END~~~~~~~~~~~~");
    }
    /***********查询动作起**************/
    else if (actFlag.equals("query")) {
      // Parameters are added only when non-null and non-empty. Hashtable rejects null values, and
      // skipping blanks keeps unused filters out of the table.
      Hashtable hs = new Hashtable();
      // 车牌号
      String tmpStr = request.getParameter("vehicleNo");
      if ( (tmpStr != null) && (!tmpStr.equals(""))) {
        hs.put("vehicleNo", tmpStr);
      }
      // 自有
      tmpStr = request.getParameter("selfOwn");
      if ( (tmpStr != null) && (!tmpStr.equals(""))) {
        hs.put("selfOwn", tmpStr);
      }
      // 司机
      tmpStr = request.getParameter("driver");
      if ( (tmpStr != null) && (!tmpStr.equals(""))) {
        hs.put("driver", tmpStr);
      }
      // 公司代码：登录用户有公司代码时以其为准（去掉最后一位）
      tmpStr = request.getParameter("companyId");
      // A logged-in user's company id replaces the request parameter after its last character is
      // dropped. For example, user id "ABC1" gives the filter "ABC". A null id, or one of length
      // 1, leaves the request value in place.
      if (user.getCompanyId() != null &&
          user.getCompanyId().length() > 1)
        tmpStr = user.getCompanyId().substring(0,
            user.getCompanyId().length() - 1);

      if ( (tmpStr != null) && (!tmpStr.equals(""))) {
        hs.put("companyId", tmpStr);
      }

      // 公司名称
      tmpStr = request.getParameter("companyDesc");
      if ( (tmpStr != null) && (!tmpStr.equals(""))) {
        hs.put("companyDesc", tmpStr);
      }
      // 状态
      tmpStr = request.getParameter("status");
      if ( (tmpStr != null) && (!tmpStr.equals(""))) {
        hs.put("status", tmpStr);
      }
      // 车辆类型
      tmpStr = request.getParameter("vehicleType");
      if ( (tmpStr != null) && (!tmpStr.equals(""))) {
        hs.put("vehicleType", tmpStr);
      }
      // 备注
      tmpStr = request.getParameter("remarks");
      if ( (tmpStr != null) && (!tmpStr.equals(""))) {
        hs.put("remarks", tmpStr);
      }


      // Unlike the mutating branches, no default page is supplied here. Page is added only when
      // the parameter is present.
      Integer page = ctrlSer.getIntegerParameter("page");
      if (page != null) {
        hs.put("page", page);
      }
      request.setAttribute("vehicleHs",hs);

      String[] strs = {"vehicleType"};
      request.setAttribute("defineType",strs);
      ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");

      ctrlSer.addFlowElement("/GenVehiclesAct", "query", "");

      // The mod_status value popsearch sends the results to the popup page. Any other value uses
      // the normal query page.
      if (ctrlSer.getParameter("mod_status").equals("popsearch")) {
        ctrlSer.addFlowElement("/ctms/gen/vehicle/PopupQuery.jsp",
                               "", "");
      } else {
        ctrlSer.addFlowElement("/ctms/gen/vehicle/InfoQuery.jsp", "", "");
      }
    }
    /*******查询页面控制***********************/
    else if(actFlag.equals("queryOpen")){
      // Only the query page is queued; no data step runs before it.
      ctrlSer.addFlowElement("/ctms/gen/vehicle/VehicleQuery.jsp", "", "");

    }
    else if(actFlag.equals("viewInfo")){
      String vehicleNo = ctrlSer.getParameter("vehicleNo");
      // The vehicleNo attribute is set only when the parameter exists, before the getInfo step
      // reads vehicle data.
      if(vehicleNo != null)
      request.setAttribute("vehicleNo",vehicleNo);

      String[] strs = {"vehicleType"};
      request.setAttribute("defineType",strs);
      ctrlSer.addFlowElement("/GenDefineAct", "getByDefType", "");

      ctrlSer.addFlowElement("/GenVehiclesAct", "getInfo", "");

      ctrlSer.addFlowElement("/ctms/gen/vehicle/VehicleInfo.jsp", "", "");


    }
    else if(actFlag.equals("queryHistory")){
      // History filters go under the attribute vehHs, not vehicleHs. Each parameter is included
      // only when non-empty.
      Hashtable vehHs = new Hashtable();
      String tmp = ctrlSer.getStringParameter("vehicleNo");
      if(tmp != null && !tmp.equals(""))
      vehHs.put("vehicleNo", tmp);

      tmp = ctrlSer.getStringParameter("vehicleCompany");
       if(tmp != null && !tmp.equals(""))
      vehHs.put("vehicleCompany", tmp);

      tmp = ctrlSer.getStringParameter("driver");
       if(tmp != null && !tmp.equals(""))
      vehHs.put("driver", tmp);

      tmp = ctrlSer.getStringParameter("driverName");
       if(tmp != null && !tmp.equals(""))
      vehHs.put("driverName", tmp);

      tmp = ctrlSer.getStringParameter("carrierNo");
       if(tmp != null && !tmp.equals(""))
      vehHs.put("carrierNo", tmp);

      tmp = ctrlSer.getStringParameter("frmDate");
       if(tmp != null && !tmp.equals(""))
      vehHs.put("frmDate", tmp);

      tmp = ctrlSer.getStringParameter("toDate");
       if(tmp != null && !tmp.equals(""))
      vehHs.put("toDate", tmp);

      tmp = ctrlSer.getStringParameter("self");
       if(tmp != null && !tmp.equals(""))
      vehHs.put("self", tmp);

      Integer p = ctrlSer.getIntegerParameter("page");
      // Page is optional, as in the query branch.
      if(p != null)
        vehHs.put("page" ,p);

      request.setAttribute("vehHs", vehHs);
      ctrlSer.addFlowElement("/GenVehiclesAct", "queryHistory", "");
      ctrlSer.addFlowElement("/ctms/gen/vehicle/VehicleQuery.jsp", "", "");
    }

    // 转到下一页面
    ctrlSer.toNextPage();
  }

  /**
   * 将请求参数封装为车辆信息VO，并存入request的属性vehiclesDao
   * @param serCtrl ServletCtrlUtil
   */
  private void getVehicle(ServletCtrlUtil serCtrl) {
    // Called only by the insert and update branches, before their GenVehiclesAct step is queued.
    // Each field is read from the request parameter of the same name.
    GenVehiclesDO dao = new GenVehiclesDO();
    dao.setVehicleNo(serCtrl.getStringParameter("vehicleNo"));
    dao.setSelfOwn(serCtrl.getStringParameter("selfOwn"));
    dao.setDriver(serCtrl.getStringParameter("driver"));
    dao.setCompanyId(serCtrl.getStringParameter("companyId"));
    dao.setStatus(serCtrl.getStringParameter("status"));
    dao.setVehicleType(serCtrl.getStringParameter("vehicleType"));
    dao.setRemarks(serCtrl.getStringParameter("remarks"));
    serCtrl.getCurrentReq().setAttribute("vehiclesDao", dao);
  }

  public void destroy() {}
}
