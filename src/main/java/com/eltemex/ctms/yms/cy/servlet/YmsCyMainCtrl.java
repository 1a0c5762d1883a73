/*
 * Handles container-yard requests. It first checks that a control helper and a logged-in user
 * exist, then picks one branch by the action flag that serCtrl reports. Each branch copies request
 * parameters into request attributes or into a Hashtable stored as selCriteria, often adding
 * defaults or light normalisation. It then registers an ordered series of action and JSP entries
 * through addFlowElement. Every attribute is set before the single toNextPage call at the end,
 * which runs for every flag, including flags that match no branch.
 */
package com.eltemex.ctms.yms.cy.servlet;

import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.StringUtil;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet has no fields, so each request works only with its own serCtrl, user and request
 * objects.
 */
public class YmsCyMainCtrl extends HttpServlet {
    public YmsCyMainCtrl() {
    }

    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response) throws ServletException,
        IOException {
        // GET requests take exactly the same path as POST, so every action flag can be sent either
        // way.
        doPost(request, response);
    }

    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response) throws
        ServletException, IOException {
        // The helper is built from the current request and response, and it supplies the action
        // flag, the parameters and the session. If it is null, lostSession is called and the
        // method returns before any flow entry is registered.
        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request,
            response);
        if (serCtrl == null) {
            // Returning right after lostSession matters: without it the code below would
            // dereference a null serCtrl.
            ServletCtrlUtil.lostSession(request, response);
            return;
        }

        // The logged-in user is read from the session attribute userInfo. From here on user is
        // non-null in every branch, and several query branches read its company id.
        SysUsersDO user = (SysUsersDO)serCtrl.getCurrentSession().getAttribute(
            "userInfo");
        if (user == null) {
            // A session without userInfo is treated the same as a missing helper: lostSession is
            // called and no page flow is built.
            ServletCtrlUtil.lostSession(request, response);
            return;
        }

        // 得到前加端判断得到的操作标记
        String actFlag = serCtrl.getControlActFlag();

        //5.移车板登记

        if (actFlag.equals("plat")) {
          // Only "plat" and "dropdown" are tested here. "dropdown" is matched case-insensitively,
          // while "plat" and every later flag must match exactly.
          serCtrl.addFlowElement( "/ctms/yms/cy/YmsCyRegPlat.jsp", "", "");
        }
        else if (actFlag.equalsIgnoreCase("dropdown")) {

        // This branch reads values with getParameter rather than getStringParameter. Each value is
        // copied to the current request only when present, so a missing container_no or company_id
        // leaves no attribute at all.
        String container_no = serCtrl.getParameter("container_no");
        if(container_no != null){//不为空
          serCtrl.getCurrentReq().setAttribute("container_no", container_no);
        }

        String company_id = serCtrl.getParameter("company_id");
        if(company_id != null){//不为空
          serCtrl.getCurrentReq().setAttribute("company_id", company_id);
        }

        // The YmsCyMainAct dropdown step is registered before SelectCtDropdown.jsp, so the JSP
        // comes after the data step in the flow.
        serCtrl.addFlowElement("/YmsCyMainAct", "dropdown", "");
        serCtrl.addFlowElement( "/ctms/yms/cy/SelectCtDropdown.jsp", "", "");


      }
        // 得到场存一览表
        else if (actFlag.equals("ctManifest")) {
           // If the caller gives no sort order, a fixed default column list is used. This keeps
           // the orderBy attribute always present for the move list.
           String orderBy = serCtrl.getStringParameter("orderBy");
           if (orderBy != null) {
              serCtrl.getCurrentReq().setAttribute("orderBy", orderBy);
           }
           else {
              serCtrl.getCurrentReq().setAttribute("orderBy", "REQ_NO,SEQ,block,line,");
           }


           String from_zone_no = serCtrl.getStringParameter("from_zone_no");
           if(from_zone_no != null){
             // A one-character zone is padded with a trailing space to length two. For example,
             // "A" becomes "A ". Longer values pass through unchanged.
             if (from_zone_no.length() < 2) {from_zone_no = from_zone_no +" "; }
             request.setAttribute("from_zone_no", from_zone_no);
           }

           String vehicle_no = serCtrl.getStringParameter("vehicle_no");
           if (vehicle_no != null) {
              serCtrl.getCurrentReq().setAttribute("vehicle_no", vehicle_no);
           }


           // Both the move-type list and its display variant are passed on only when sent. Neither
           // has a default.
           String move_type_list = serCtrl.getStringParameter("move_type_list");
           if (move_type_list != null) {
              serCtrl.getCurrentReq().setAttribute("move_type_list", move_type_list);
           }


          String move_type_list_chn = serCtrl.getStringParameter("move_type_list_chn");
          if (move_type_list_chn != null) {
             serCtrl.getCurrentReq().setAttribute("move_type_list_chn", move_type_list_chn);
          }


          String ship_name = serCtrl.getStringParameter("ship_name");
          if (ship_name != null) {
             serCtrl.getCurrentReq().setAttribute("ship_name", ship_name);
          }

           String container_no = serCtrl.getStringParameter("container_no");
           if(container_no != null){//不为空
             serCtrl.getCurrentReq().setAttribute("container_no", container_no);
           }


          // The steps run in this order: the zone list from YmsCyZoneAct getAll, then getMoveCts,
          // then the YmsCtMoveList.jsp page.
          serCtrl.addFlowElement("/YmsCyZoneAct", "getAll", "");
           serCtrl.addFlowElement("/YmsCyMainAct", "getMoveCts", "");
           serCtrl.addFlowElement( "/ctms/yms/cy/YmsCtMoveList.jsp", "", "");
        }
        // 查询吊箱作业历史
         else if (actFlag.equals("ctMoveHis")) {
            // The from_date and to_date values fall back to the current day, formatted by DateUtil
            // as yyyy-MM-dd. This way both attributes always hold a date string.
            String tmp = serCtrl.getStringParameter("from_date");
            if (tmp != null) {
              request.setAttribute("from_date", tmp);
            }
            else {
                request.setAttribute("from_date",
                                     DateUtil.getNowStr("yyyy-MM-dd"));
            }

            tmp = serCtrl.getStringParameter("to_date");
            if (tmp != null) {
                request.setAttribute("to_date", tmp);
            }
            else {
              request.setAttribute("to_date", DateUtil.getNowStr("yyyy-MM-dd"));
            }

            // Each filter in this history query that is not sent is stored as an empty string, not
            // left out. This means every one of these attributes is always set on the request.
            tmp = serCtrl.getStringParameter("ct_no");
            if (tmp != null) {
                request.setAttribute("ct_no", tmp);
            }
            else {
                request.setAttribute("ct_no", "");
            }

            tmp = serCtrl.getStringParameter("zone_no");
            if (tmp != null) {
                request.setAttribute("zone_no", tmp);
            }
            else {
                request.setAttribute("zone_no", "");
            }


            tmp = serCtrl.getStringParameter("user_id");
            if (tmp != null) {
                request.setAttribute("user_id", tmp);
            }
            else
                request.setAttribute("user_id", "");

            tmp = serCtrl.getStringParameter("move_type");
            if (tmp != null) {
                request.setAttribute("move_type", tmp);
            }
            else
                request.setAttribute("move_type", "");


            tmp = serCtrl.getStringParameter("ct_ctrl_company_id");
            if (tmp != null) {
                request.setAttribute("ct_ctrl_company_id", tmp);
            }
            else
                request.setAttribute("ct_ctrl_company_id", "");

            tmp = serCtrl.getStringParameter("companyDesc");
            if (tmp != null) {
                request.setAttribute("companyDesc", tmp);
            }
            else
               request.setAttribute("companyDesc", "");


            tmp = serCtrl.getStringParameter("fe_status");
            if (tmp != null) {
                request.setAttribute("fe_status", tmp);
            }
            else
                request.setAttribute("fe_status", "");


            // The history lookup step is registered before YmsCtMoveHistory.jsp.
            serCtrl.addFlowElement("/YmsCyMainAct", "ctMoveHis", "");
             serCtrl.addFlowElement( "/ctms/yms/cy/YmsCtMoveHistory.jsp", "", "");
         }


       //6.修改登记信息
        else if (actFlag.equals("regEdit")) {
         // The edit page is registered on its own, with no data step before it.
         serCtrl.addFlowElement( "/ctms/yms/cy/YmsCyRegEdit.jsp", "", "");
        }


        // 查询场存集装箱堆场图形表示
        // 动态改变高度、宽度
        else if (actFlag.equals("cydisplay")) {
           // These are the base layout sizes, kept as strings. They are scaled only when cy_scale
           // is sent. Otherwise they reach the page unchanged.
           String ct20_width = "20", ct40_width = "42", Interval_width = "2",
               ct_height = "8", gif_height = "8";
           String cy_scale = serCtrl.getStringParameter("cy_scale");
           if(cy_scale != null){//说明是改变了比例
             // The requested scale is clamped to the range 1 to 3. Example: cy_scale "2" gives
             // ct20_width "40.0", ct40_width "84.0", Interval_width "4.0" and both heights "16.0".
             // A value of "0.5" is raised to 1, giving "20.0". A value of "5" is lowered to 3,
             // giving "60.0". The results are double-to-string concatenations, so they keep the
             // ".0".
             double scale  = Double.parseDouble(cy_scale);
             //如果小于1，则等于1
             if(scale < 1) scale = 1;
             //如果大于3，则等于3
             if(scale > 3) scale = 3;
             //修改高、宽
             ct20_width =  ""+Double.parseDouble(ct20_width)*scale;
             ct40_width =  ""+Double.parseDouble(ct40_width)*scale;
             Interval_width =  ""+Double.parseDouble(Interval_width)*scale;
             ct_height =  ""+Double.parseDouble(ct_height)*scale;
             gif_height = ""+Double.parseDouble(gif_height)*scale;
             //放入设置参数
             request.setAttribute("cy_scale", ""+scale);
           }else{//说明没有变化
             // With no cy_scale, the attribute is set to "1.5", while the five size attributes
             // keep their unscaled base strings.
             request.setAttribute("cy_scale", "1.5");
           }

           request.setAttribute("ct20_width", ct20_width);
           request.setAttribute("ct40_width", ct40_width);
           request.setAttribute("Interval_width", Interval_width);
           request.setAttribute("ct_height", ct_height);
           request.setAttribute("gif_height", gif_height);

           //原来选中的箱子的信息
           String old_title = serCtrl.getStringParameter("old_title");
           if (old_title != null) {
             // The placeholder tokens in the stored title are turned back into real characters:
             // @and@ becomes "/", @space@ becomes a space and @J@ becomes "#". For example,
             // "AB@space@12@and@3" becomes "AB 12/3". None of the tokens contains a regex
             // metacharacter, so replaceAll treats them literally.
             request.setAttribute("old_title",old_title.replaceAll("@and@", "/").replaceAll("@space@", " ").replaceAll("@J@", "#"));
           }

           String old_innerHTML = serCtrl.getStringParameter("old_innerHTML");
           if (old_innerHTML != null) {
             // The inner HTML of the previously selected cell gets the same three token
             // replacements, applied in the same order.
             request.setAttribute("old_innerHTML",old_innerHTML.replaceAll("@and@", "/").replaceAll("@space@", " ").replaceAll("@J@", "#"));
           }


           String old_bgcolor = serCtrl.getStringParameter("old_bgcolor");
           if (old_bgcolor != null) {
             // A colour sent without "#" gets one prefixed. For example, "ff0000" becomes
             // "#ff0000". A value that already contains "#" anywhere is left as it is.
             if(old_bgcolor.indexOf("#") == -1) old_bgcolor = "#" + old_bgcolor;
             request.setAttribute("old_bgcolor", old_bgcolor);
           }

           // The cyDivX and cyDivY offsets default to "0" when absent, so both attributes are
           // always set.
           String cyDivX = serCtrl.getStringParameter("cyDivX");
           if (cyDivX != null) {
             request.setAttribute("cyDivX",cyDivX);
           }
           else {
             request.setAttribute("cyDivX","0");
           }

           String cyDivY = serCtrl.getStringParameter("cyDivY");
           if (cyDivY != null) {
             request.setAttribute("cyDivY",cyDivY);
           }
           else {
             request.setAttribute("cyDivY","0");
           }

          //2.1.选择该箱号,回到此界面
          String cy_no_selected = serCtrl.getStringParameter("cy_no_selected");
          if(cy_no_selected != null){
            // A short yard number is padded so that substring(0,2) below has two characters to
            // take. For example, "A" becomes "A ", which gives the zone "A ".
            if (cy_no_selected.length() < 2) {cy_no_selected = cy_no_selected +" "; }
            request.setAttribute("cy_no_selected", cy_no_selected);
            //zone_no自动设为cy_no的前两位
            request.setAttribute("zone_no_selected", cy_no_selected.substring(0,2));
            request.setAttribute("zone_no", cy_no_selected.substring(0,2));
          }

          //2.2.选择该分区,回到此界面
          String zone_no_selected = serCtrl.getStringParameter("zone_no_selected");
          if(zone_no_selected != null){
            // The explicit zone selection is handled after the yard-number branch. When both are
            // sent, zone_no_selected and zone_no end up holding this parameter, not the prefix
            // taken from cy_no_selected.
            if (zone_no_selected.length() < 2) {zone_no_selected = zone_no_selected +" "; }

            request.removeAttribute("zone_no_selected");
            request.setAttribute("zone_no_selected", zone_no_selected);

            //把已经选择了的分区信息,放到zone_no中
            request.removeAttribute("zone_no");
            request.setAttribute("zone_no", zone_no_selected);
          }



            // The zone list is registered for every cydisplay request, before any of the
            // zone-specific steps below.
            serCtrl.addFlowElement("/YmsCyZoneAct", "getAll", "");


           String company_id = serCtrl.getStringParameter("company_id");
           if (company_id != null) {
             request.setAttribute("company_id",company_id);
           }

          String booking_no = serCtrl.getStringParameter("booking_no");
          if (booking_no != null) {
            request.setAttribute("booking_no",booking_no);
          }

          //控制吊箱界面
          String manifestList = serCtrl.getStringParameter("manifestList");
          // The manifestList and shipList flags are copied only when sent. This branch only passes
          // them on and does not act on them itself.
          if (manifestList != null) {
            request.setAttribute("manifestList",manifestList);
          }

          //显示/不显示图形标志的标志
          String shipList = serCtrl.getStringParameter("shipList");
          if (shipList != null) {
            request.setAttribute("shipList",shipList);
          }

           //2.1.标志是第一次进这个页面,还是操作后跳回了这个页面,
           if(cy_no_selected != null || zone_no_selected != null ){
             // The list is looked for first among the raw request parameters. If that is empty, it
             // is looked for through serCtrl.getStringParameter. noNullString is applied to both
             // results before they are compared with "", so absent and empty values are both
             // treated as missing.
             String manifestNoList_ex_All = StringUtil.noNullString(request.getParameter("manifestNoList_ex_All"));
             if(manifestNoList_ex_All.equalsIgnoreCase("")){//从request中,没有得到
               manifestNoList_ex_All = StringUtil.noNullString(serCtrl.getStringParameter("manifestNoList_ex_All"));//2.再从session中去得到
             }
             if(!manifestNoList_ex_All.equalsIgnoreCase("")){
               request.setAttribute("manifestNoList_ex_All", manifestNoList_ex_All);
               // The marked-container step is added only for a non-empty list. It is registered
               // ahead of the getCys, getCysInvalid, getCtsByZone and getMoveCtsByZone steps.
               serCtrl.addFlowElement("/YmsCyMainAct", "getMarkCtsByZone_ex_All", "");
             }

             String mNo = serCtrl.getStringParameter("mNo");
             // mNo is copied only when it is present and non-empty.
             if(mNo != null && !mNo.equalsIgnoreCase("")){
               request.setAttribute("mNo", mNo);
              }

          serCtrl.addFlowElement("/YmsCyZoneAct", "getCys", "");
          serCtrl.addFlowElement("/YmsCyZoneAct", "getCysInvalid", "");

           serCtrl.addFlowElement("/YmsCyMainAct", "getCtsByZone", "");


           serCtrl.addFlowElement("/YmsCyMainAct", "getMoveCtsByZone", "");

         }

           // The display page is registered last in every cydisplay request, after whichever data
           // steps were added above.
           serCtrl.addFlowElement( "/ctms/yms/cy/YmsCyDisplay.jsp", "", "");
        }

        // 查询移箱一览表
        else if (actFlag.equals("view1")) {
           // The sizing and clamping here are the same as in cydisplay. For example, cy_scale "3"
           // gives ct40_width "126.0". Without cy_scale, the sizes are unscaled and the cy_scale
           // attribute is "1.5".
           String ct20_width = "20", ct40_width = "42", Interval_width = "2",
               ct_height = "8", gif_height = "8";
           String cy_scale = serCtrl.getStringParameter("cy_scale");
           if(cy_scale != null){//说明是改变了比例
             double scale  = Double.parseDouble(cy_scale);
             //如果小于1，则等于1
             if(scale < 1) scale = 1;
             //如果大于3，则等于3
             if(scale > 3) scale = 3;
             //修改高、宽
             ct20_width =  ""+Double.parseDouble(ct20_width)*scale;
             ct40_width =  ""+Double.parseDouble(ct40_width)*scale;
             Interval_width =  ""+Double.parseDouble(Interval_width)*scale;
             ct_height =  ""+Double.parseDouble(ct_height)*scale;
             gif_height = ""+Double.parseDouble(gif_height)*scale;
             //放入设置参数
             request.setAttribute("cy_scale", ""+scale);
           }else{//说明没有变化
             request.setAttribute("cy_scale", "1.5");
           }

           request.setAttribute("ct20_width", ct20_width);
           request.setAttribute("ct40_width", ct40_width);
           request.setAttribute("Interval_width", Interval_width);
           request.setAttribute("ct_height", ct_height);
           request.setAttribute("gif_height", gif_height);

           //已经选中的集装箱的.行的id
          String old_id = serCtrl.getStringParameter("old_id");
          // This view records the selected row by its id, instead of the title and innerHTML that
          // cydisplay carries.
          if (old_id != null) {
            request.setAttribute("old_id",old_id);
          }

          //已经选中的集装箱的.bgcolor
          String old_bgcolor = serCtrl.getStringParameter("old_bgcolor");
          if (old_bgcolor != null) {
            if(old_bgcolor.indexOf("#") == -1) old_bgcolor = "#" + old_bgcolor;
            request.setAttribute("old_bgcolor", old_bgcolor);
          }

           String cyDivX = serCtrl.getStringParameter("cyDivX");
           if (cyDivX != null) {
             request.setAttribute("cyDivX",cyDivX);
           }
           else {
             request.setAttribute("cyDivX","0");
           }

           String cyDivY = serCtrl.getStringParameter("cyDivY");
           if (cyDivY != null) {
             request.setAttribute("cyDivY",cyDivY);
           }
           else {
             request.setAttribute("cyDivY","0");
           }

          //2.1.选择该箱号,回到此界面
          String cy_no_selected = serCtrl.getStringParameter("cy_no_selected");
          if(cy_no_selected != null){
            // The padding and the two-character zone derivation work as in cydisplay. A
            // zone_no_selected parameter processed just below overrides both zone attributes.
            if (cy_no_selected.length() < 2) {cy_no_selected = cy_no_selected +" "; }
            request.setAttribute("cy_no_selected", cy_no_selected);
            //zone_no自动设为cy_no的前两位
            request.setAttribute("zone_no_selected", cy_no_selected.substring(0,2));
            request.setAttribute("zone_no", cy_no_selected.substring(0,2));
          }

          //2.2.选择该分区,回到此界面
          String zone_no_selected = serCtrl.getStringParameter("zone_no_selected");
          if(zone_no_selected != null){
            if (zone_no_selected.length() < 2) {zone_no_selected = zone_no_selected +" "; }

            request.removeAttribute("zone_no_selected");
            request.setAttribute("zone_no_selected", zone_no_selected);

            //把已经选择了的分区信息,放到zone_no中
            request.removeAttribute("zone_no");
            request.setAttribute("zone_no", zone_no_selected);
          }



            serCtrl.addFlowElement("/YmsCyZoneAct", "getAll", "");


           String company_id = serCtrl.getStringParameter("company_id");
           if (company_id != null) {
             request.setAttribute("company_id",company_id);
           }

          String booking_no = serCtrl.getStringParameter("booking_no");
          if (booking_no != null) {
            request.setAttribute("booking_no",booking_no);
          }


           //2.1.标志是第一次进这个页面,还是操作后跳回了这个页面,
           if(cy_no_selected != null || zone_no_selected != null ){
             // Unlike cydisplay, this view checks two manifest lists, ex_All and in_All. Each one
             // uses the same two-stage lookup and adds its own marked-container step only when
             // non-empty.
             String manifestNoList_ex_All = StringUtil.noNullString(request.getParameter("manifestNoList_ex_All"));
             if(manifestNoList_ex_All.equalsIgnoreCase("")){//从request中,没有得到
               manifestNoList_ex_All = StringUtil.noNullString(serCtrl.getStringParameter("manifestNoList_ex_All"));//2.再从session中去得到
             }

             if(!manifestNoList_ex_All.equalsIgnoreCase("")){
               request.setAttribute("manifestNoList_ex_All", manifestNoList_ex_All);
               serCtrl.addFlowElement("/YmsCyMainAct", "getMarkCtsByZone_ex_All", "");
              }

              String manifestNoList_in_All = StringUtil.noNullString(request.getParameter("manifestNoList_in_All"));
              if(manifestNoList_in_All.equalsIgnoreCase("")){//从request中,没有得到
                manifestNoList_in_All = StringUtil.noNullString(serCtrl.getStringParameter("manifestNoList_in_All"));//2.再从session中去得到
              }
              if(!manifestNoList_in_All.equalsIgnoreCase("")){
                request.setAttribute("manifestNoList_in_All", manifestNoList_in_All);
                serCtrl.addFlowElement("/YmsCyMainAct", "getMarkCtsByZone_in_All", "");
               }



          // The yard and container steps follow any marked-container steps and come before
          // YmsCyView1.jsp.
          serCtrl.addFlowElement("/YmsCyZoneAct", "getCys", "");
          serCtrl.addFlowElement("/YmsCyZoneAct", "getCysInvalid", "");

           serCtrl.addFlowElement("/YmsCyMainAct", "getCtsByZone", "");


           serCtrl.addFlowElement("/YmsCyMainAct", "getMoveCtsByZone", "");

         }
           serCtrl.addFlowElement( "/ctms/yms/cy/YmsCyView1.jsp", "", "");
        }

        // 登记堆存！
        else if (actFlag.equals("regCy")) {
            // The container and yard numbers are copied as given, even if null, while from_cy_no
            // is normalised by noNullString.
            request.setAttribute("ct_no", serCtrl.getParameter("ct_no"));
           request.setAttribute("cy_no", serCtrl.getParameter("cy_no"));
           request.setAttribute("from_cy_no",StringUtil.noNullString( serCtrl.getParameter("from_cy_no")));

           String moveType = serCtrl.getParameter("opa_type");
           // A missing or empty opa_type is replaced by a fixed default move-type label, so
           // moveType is never null or empty.
           if(moveType==null || moveType.equals("")) moveType="计划外移箱";
           request.setAttribute("moveType",moveType);

            // The registration step is added together with a result page argument, and
            // processOK.jsp is queued after it.
            serCtrl.addFlowElement("/YmsCyRegAct",  "regCyNo", "/util/submitOK.jsp");
           serCtrl.addFlowElement("/util/processOK.jsp", "", "");
        }

        // 查找吊箱时是否在此cont_no的上面还有其他集装箱需要挪位置，有的话不能允许吊箱
        else if (actFlag.equals("upperCt")) {
            // Only the yard number is passed on. The getUpperCt step fills the data that
            // YmsUpperCt.jsp shows.
            request.setAttribute("cy_no", serCtrl.getParameter("cy_no"));
            serCtrl.addFlowElement("/YmsCyMainAct", "getUpperCt", "");
            serCtrl.addFlowElement("/ctms/yms/cy/YmsUpperCt.jsp", "", "");
        }

        else if (actFlag.equals("checkNo")) {
         // The container_no parameter is stored under the attribute name ct_no.
         request.setAttribute("ct_no", serCtrl.getParameter("container_no"));
         request.setAttribute("manifest_no", serCtrl.getParameter("manifest_no"));

           String company_id = serCtrl.getParameter("company_id");
           // user was already checked to be non-null, so its company id wins whenever it is set.
           // The company_id parameter is used only when the user has no company id and the
           // parameter is non-empty. If neither applies, no companyId attribute is set.
           if(user!=null&&user.getCompanyId()!=null){
               request.setAttribute("companyId", user.getCompanyId());
           } else {
               if(company_id!=null&&!company_id.equals(""))
                  request.setAttribute("companyId", company_id);
           }
         serCtrl.addFlowElement("/YmsCyMainAct", "getCtCy", "");

         serCtrl.addFlowElement("/util/processOK.jsp", "", "");
        }

        else if (actFlag.equals("getCyNo")) {
           // The criteria map holds a single container_no entry, which queryCts receives through
           // the selCriteria attribute.
           Hashtable hs = new Hashtable();
           hs.put("container_no", serCtrl.getParameter("container_no"));

           request.setAttribute("selCriteria", hs);
           if (hs.size() > 0)
             serCtrl.addFlowElement("/YmsCyLookAct", "queryCts", "");
           serCtrl.addFlowElement("/ctms/yms/cy/GetCyNo.jsp", "", "");
        }

        // 根据booking得到箱号，进行空箱移动
        else if (actFlag.equals("getBkNoCy")) {
         // These three parameters are copied as given, including nulls, for the getBkNoCy step and
         // page.
         request.setAttribute("booking_no", serCtrl.getParameter("booking_no"));
         request.setAttribute("moveType", serCtrl.getParameter("moveType"));
         request.setAttribute("container_no", serCtrl.getParameter("container_no"));
            serCtrl.addFlowElement("/YmsCyMainAct", "getBkNoCy", "");
            serCtrl.addFlowElement("/ctms/yms/cy/GetBkNoCy.jsp", "", "");
        }

        //show whole cy
        else if (actFlag.equals("viewWholeCy")) {
            // The whole-yard view needs the plot layout first, then all zones, then the page.
            serCtrl.addFlowElement("/YmsCyZoneAct", "getYardPlots", "");
            serCtrl.addFlowElement("/YmsCyLookAct", "allCyZones", "");
            serCtrl.addFlowElement("/ctms/yms/cy/YmsCyWholeView.jsp", "", "");
        }


        // 查询在场箱
        else if (actFlag.equals("open")) {

            // Opening the query page loads only the zone list. No container search is run.
            serCtrl.addFlowElement("/YmsCyZoneAct", "getAll", "");
            serCtrl.addFlowElement("/ctms/yms/cy/YmsCtQuery.jsp", "", "");
        }

        // 取在场箱包装好条件,到Cmd中执行
        else if (actFlag.equals("ctQuery")) {
            // Each filter goes into hs only when present, so the search step sees only the keys
            // that were actually sent.
            Hashtable hs = new Hashtable();

           String tmp= serCtrl.getStringParameter("zone_no");
            if (tmp != null) {
                hs.put("zone_no", tmp);
            }

            tmp = serCtrl.getStringParameter("container_no");
            if (tmp != null) {
                hs.put("container_no", tmp);
            }
            tmp = serCtrl.getStringParameter("voyage_no");
            if (tmp != null) {
                hs.put("voyage_no", tmp);
            }
            tmp = serCtrl.getStringParameter("ship_id");
            if (tmp != null) {
                hs.put("ship_id", tmp);
            }
            tmp = serCtrl.getStringParameter("bl_no");
            if (tmp != null) {
                hs.put("bl_no", tmp);
            }

             tmp = serCtrl.getStringParameter("on_yard");
             if (tmp != null) {
                 hs.put("on_yard", tmp);
             }

              tmp = serCtrl.getStringParameter("company_id");
            if (tmp != null) {
                hs.put("company_id", tmp);
             }

            // The user's company id is put after the request parameter. When it is set,
            // Hashtable.put replaces the company_id taken from the request.
            tmp = user.getCompanyId();
            if(tmp!=null){
               hs.put("company_id", tmp);
           }


             tmp = serCtrl.getStringParameter("ct_size");
           if (tmp != null) {
               hs.put("ct_size", tmp);
            }


            tmp  = serCtrl.getStringParameter("fe_status");
            if(tmp!=null)
             hs.put("fe_status", tmp);

          tmp = serCtrl.getStringParameter("orderBy");
           if (tmp != null) {
               hs.put("orderBy", tmp);
            }else{//默认排序
               // The default sort uses the G. and Y. prefixes on some columns, unlike the
               // ctQuery4ChooseCt default, which names the same columns bare.
               hs.put("orderBy", "block,line desc,G.container_no,G.ct_size,Y.fe_status,");
            }

            // page is added only when the parameter gives an Integer. Otherwise the key is left
            // out.
            Integer p = serCtrl.getIntegerParameter("page");
            if (p != null)
                hs.put("page",p);


            tmp = serCtrl.getStringParameter("vaCant");
            if (tmp != null)
                hs.put("vaCant",tmp);

             tmp = serCtrl.getStringParameter("booking_no");
             if (tmp != null) {
                   hs.put("booking_no", tmp);
           }


            request.setAttribute("selCriteria", hs);
            // orderBy is always put above, so hs is never empty here and queryCts is always
            // registered.
            if (hs.size() > 0)
                serCtrl.addFlowElement("/YmsCyLookAct", "queryCts", "");

            serCtrl.addFlowElement("/YmsCyZoneAct", "getAll", "");
            serCtrl.addFlowElement("/ctms/yms/cy/YmsCtQuery.jsp", "", "");
        }

        // 取在场箱包装好条件,到Cmd中执行
        else if (actFlag.equals("ctQuery4ChooseCt")) {
            Hashtable hs = new Hashtable();

           String tmp= serCtrl.getStringParameter("zone_no");
            if (tmp != null) {
                hs.put("zone_no", tmp);
            }

            tmp = serCtrl.getStringParameter("container_no");
            if (tmp != null) {
                hs.put("container_no", tmp);
            }
            tmp = serCtrl.getStringParameter("voyage_no");
            if (tmp != null) {
                hs.put("voyage_no", tmp);
            }
            tmp = serCtrl.getStringParameter("ship_id");
            if (tmp != null) {
                hs.put("ship_id", tmp);
            }
            tmp = serCtrl.getStringParameter("bl_no");
            if (tmp != null) {
                hs.put("bl_no", tmp);
            }

             tmp = serCtrl.getStringParameter("on_yard");
             if (tmp != null) {
                 hs.put("on_yard", tmp);
             }

              tmp = serCtrl.getStringParameter("company_id");
            if (tmp != null) {
                hs.put("company_id", tmp);
             }

            // As in ctQuery, the user's company id overrides a company_id that came from the
            // request.
            tmp = user.getCompanyId();
            if(tmp!=null){
               hs.put("company_id", tmp);
           }

             tmp = serCtrl.getStringParameter("ct_size");
           if (tmp != null) {
               hs.put("ct_size", tmp);
            }


            tmp  = serCtrl.getStringParameter("fe_status");
            if(tmp!=null)
             hs.put("fe_status", tmp);

          tmp = serCtrl.getStringParameter("orderBy");
           if (tmp != null) {
               hs.put("orderBy", tmp);
            }else{//默认排序
               hs.put("orderBy", "block,line desc,container_no,ct_size,fe_status,");
            }

            Integer p = serCtrl.getIntegerParameter("page");
            if (p != null)
                hs.put("page",p);

            request.setAttribute("selCriteria", hs);
             // booking_no and companyDesc are copied straight from getParameter, so these
             // attributes may be set to null.
             String booking_no = serCtrl.getParameter("booking_no");
            request.setAttribute("booking_no",booking_no);

           String companyDesc = serCtrl.getParameter("companyDesc");
            request.setAttribute("companyDesc",companyDesc);
           // The orderBy default keeps hs non-empty, so queryCts4ChooseCt is always registered
           // before the zone list and page.
           if (hs.size() > 0)
                serCtrl.addFlowElement("/YmsCyLookAct", "queryCts4ChooseCt", "");

            serCtrl.addFlowElement("/YmsCyZoneAct", "getAll", "");
            serCtrl.addFlowElement("/ctms/yms/cy/YmsCtQuery4ChooseCt.jsp", "", "");
        }



        // 取在场箱包装好条件,到Cmd中执行
        else if (actFlag.equals("ctQuery4ChooseCy")) {
            Hashtable hs = new Hashtable();

           String tmp= serCtrl.getStringParameter("zone_no");
            if (tmp != null) {
                hs.put("zone_no", tmp);
            }

            tmp = serCtrl.getStringParameter("container_no");
            if (tmp != null) {
                hs.put("container_no", tmp);
            }
            tmp = serCtrl.getStringParameter("voyage_no");
            if (tmp != null) {
                hs.put("voyage_no", tmp);
            }
            tmp = serCtrl.getStringParameter("ship_id");
            if (tmp != null) {
                hs.put("ship_id", tmp);
            }
            tmp = serCtrl.getStringParameter("bl_no");
            if (tmp != null) {
                hs.put("bl_no", tmp);
            }

             tmp = serCtrl.getStringParameter("on_yard");
             if (tmp != null) {
                 hs.put("on_yard", tmp);
             }

              tmp = serCtrl.getStringParameter("company_id");
            if (tmp != null) {
                hs.put("company_id", tmp);
             }

            tmp = user.getCompanyId();
            if(tmp!=null){
               hs.put("company_id", tmp);
           }

             tmp = serCtrl.getStringParameter("ct_size");
           if (tmp != null) {
               hs.put("ct_size", tmp);
            }


            // fe_status is fixed here, not read from the request, so any fe_status the caller
            // sends is ignored in this search.
            hs.put("fe_status", "E");

          tmp = serCtrl.getStringParameter("orderBy");
           if (tmp != null) {
               hs.put("orderBy", tmp);
            }else{//默认排序
               hs.put("orderBy", "block,line desc,container_no,ct_size,fe_status,");
            }

            Integer p = serCtrl.getIntegerParameter("page");
            if (p != null)
                hs.put("page",p);

            request.setAttribute("selCriteria", hs);
           // cy_no is copied only when present, while booking_no and companyDesc below are set
           // even when null.
           String cy_no = serCtrl.getStringParameter("cy_no");

           if (cy_no != null) {
               request.setAttribute("cy_no",cy_no);
            }


             String booking_no = serCtrl.getParameter("booking_no");
            request.setAttribute("booking_no",booking_no);

           String companyDesc = serCtrl.getParameter("companyDesc");
            request.setAttribute("companyDesc",companyDesc);
           // Because of the fixed fe_status and the orderBy default, hs always has entries, so
           // queryCts4ChooseCy is always registered.
           if (hs.size() > 0)
                serCtrl.addFlowElement("/YmsCyLookAct", "queryCts4ChooseCy", "");

            serCtrl.addFlowElement("/YmsCyZoneAct", "getAll", "");
            serCtrl.addFlowElement("/ctms/yms/cy/YmsCtQuery4ChooseCy.jsp", "", "");
        }


        // 查询超期在场箱
        else if (actFlag.equals("outdateCts")) {
            Hashtable hs = new Hashtable();

           String tmp = serCtrl.getStringParameter("zone_no");
            if (tmp != null) {
                hs.put("zone_no", tmp);
            }

            tmp = serCtrl.getStringParameter("container_no");
            if (tmp != null) {
                hs.put("container_no", tmp);
            }
            tmp = serCtrl.getStringParameter("voyage_no");
            if (tmp != null) {
                hs.put("voyage_no", tmp);
            }
            tmp = serCtrl.getStringParameter("ship_id");
            if (tmp != null) {
                hs.put("ship_id", tmp);
            }
            tmp = serCtrl.getStringParameter("bl_no");
            if (tmp != null) {
                hs.put("bl_no", tmp);
            }

           // Here the user's company id is checked first. The request's company_id is read only
           // when the user has none, with the same result as putting the user's value last.
           tmp = user.getCompanyId();

           if(tmp!=null) {
              hs.put("company_id", tmp);
           } else {
              tmp = serCtrl.getStringParameter("company_id");
              if (tmp != null) {
                  hs.put("company_id", tmp);
              }
            }

             Integer p = serCtrl.getIntegerParameter("page");
            if (p != null)
                hs.put("page",p);

            tmp = serCtrl.getStringParameter("orderBy");
           if (tmp != null) {
               hs.put("orderBy", tmp);
            }else{//默认排序
               // The default sort is by days on yard, descending.
               hs.put("orderBy", "onYardDays desc");
            }

           // alert_days is trimmed and parsed. For example, " 30 " becomes 30, while "abc" fails
           // parsing and leaves alertDays null.
           tmp = serCtrl.getStringParameter("alert_days");
           Integer alertDays = null;
           if (tmp != null) {
              try {
                 alertDays = new Integer(tmp.trim());
              } catch (NumberFormatException e) {
                 alertDays = null;
              }
           }
           // With no usable alert_days, no alert_days criterion is added. Instead the define type
           // ctAlertDay is requested from GenDefineAct before the search step.
           if(alertDays==null) {
              String[] strs = {"ctAlertDay"};
              request.setAttribute("defineType", strs);
              serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
           } else {
                 hs.put("alert_days", alertDays);
           }
            request.setAttribute("selCriteria", hs);
            // orderBy keeps hs non-empty, so the outdateCts search is always registered before
            // YmsOutdateCtList.jsp.
            if (hs.size() > 0)
                serCtrl.addFlowElement("/YmsCyLookAct", "outdateCts", "");

            serCtrl.addFlowElement("/ctms/yms/cy/YmsOutdateCtList.jsp", "", "");
        }

       // 集装箱打印页面
       else if (actFlag.equals("ctPrint")) {
           Hashtable hs = new Hashtable();

          String tmp = serCtrl.getStringParameter("zone_no");
           // Unlike the other query branches, this print search skips empty strings as well as
           // nulls. An empty form field therefore adds no criterion.
           if (tmp != null && !tmp.equals("")) {
               hs.put("zone_no", tmp);
           }

           tmp = serCtrl.getStringParameter("container_no");
           if (tmp != null && !tmp.equals("")) {
               hs.put("container_no", tmp);
           }
           tmp = serCtrl.getStringParameter("voyage_no");
           if (tmp != null && !tmp.equals("")) {
               hs.put("voyage_no", tmp);
           }
           tmp = serCtrl.getStringParameter("ship_id");
           if (tmp != null && !tmp.equals("")) {
               hs.put("ship_id", tmp);
           }
           tmp = serCtrl.getStringParameter("bl_no");
           if (tmp != null && !tmp.equals("")) {
               hs.put("bl_no", tmp);
           }

            tmp = serCtrl.getStringParameter("on_yard");
            if (tmp != null && !tmp.equals("")) {
                hs.put("on_yard", tmp);
            }

             tmp = serCtrl.getStringParameter("company_id");
           if (tmp != null && !tmp.equals("")) {
               hs.put("company_id", tmp);
            }

           tmp = user.getCompanyId();
           // The user's company id replaces the request's company_id only when the user's id is
           // non-empty.
           if(tmp!=null && !tmp.equals("")){
              hs.put("company_id", tmp);
          }

            tmp = serCtrl.getStringParameter("ct_size");
          if (tmp != null && !tmp.equals("")) {
              hs.put("ct_size", tmp);
           }


           tmp  = serCtrl.getStringParameter("fe_status");
           if(tmp!=null && !tmp.equals(""))
            hs.put("fe_status", tmp);

         // There is no default sort here. If no criterion, sort or page is sent, hs stays empty
         // and queryCts is skipped, so only the zone list and YmsCtPrint.jsp are registered.
         tmp = serCtrl.getStringParameter("orderBy");
          if (tmp != null && !tmp.equals("")) {
              hs.put("orderBy", tmp);
           }

           Integer p = serCtrl.getIntegerParameter("page");
           if (p != null)
               hs.put("page",p);
           request.setAttribute("selCriteria", hs);
           String companyDesc = serCtrl.getStringParameter("companyDesc");
           if (companyDesc != null) {
               request.setAttribute("companyDesc",companyDesc);
           }

            // on_yard is also copied to a request attribute, apart from its entry in hs, so the
            // print page can read it even when it is empty.
            String on_yard = serCtrl.getStringParameter("on_yard");
           if (on_yard != null) {
               request.setAttribute("on_yard",on_yard);
           }
           if (hs.size() > 0)
               serCtrl.addFlowElement("/YmsCyLookAct", "queryCts", "");

           serCtrl.addFlowElement("/YmsCyZoneAct", "getAll", "");
           serCtrl.addFlowElement("/ctms/yms/cy/YmsCtPrint.jsp", "", "");
       }


        // This runs for every flag, including one that matched no branch, in which case no flow
        // entry was registered on this request.
        serCtrl.toNextPage();
    }

    // 按箱号、公司组装查询条件并执行查询
    private void doQuery( ServletCtrlUtil serCtrl ){
      // The two field names are handed to setReqForm together with the current request, under the
      // selCriteria key. Then the PortAct query step is registered.
      String [] sels = { "container_no", "company_id" };
      serCtrl.setReqForm("selCriteria", sels, serCtrl.getCurrentReq() );
      serCtrl.addFlowElement("PortAct", "query", "");
    }
}
