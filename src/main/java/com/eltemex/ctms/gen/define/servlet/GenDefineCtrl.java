/*
 * Controller servlet that turns the general-definition form parameters into request attributes. It
 * then queues the steps that handle them: GenDefineAct branches and a JSP page. doPost first
 * rejects requests whose session has no "userInfo" user. It then sets attributes according to the
 * control action flag and calls toNextPage to run the queued steps in the order they were added.
 * The save and cancel flags queue GenDefineAct and then this servlet's own "open" flag, so the
 * definition list is reloaded after the change. getData builds the GenDefineDO that GenDefineAct's
 * save branch reads.
 */
package com.eltemex.ctms.gen.define.servlet;

import com.eltemex.ctms.gen.define.GenDefineDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * <h3>GenDefineCtrl</h3>
 * </p>
 * <p>
 * Gen Define Control
 * </p>
 */

public class GenDefineCtrl extends HttpServlet {

   protected void doGet(HttpServletRequest request, HttpServletResponse response)
         throws ServletException, IOException {

      // GET and POST go through the same control path.
      this.doPost(request, response);

   }

   protected void doPost(HttpServletRequest request,
         HttpServletResponse response) throws ServletException, IOException {

      ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request,
            response);

      // When the controller or the logged-in user is missing, lostSession is called and the method
      // returns before any flow step is queued.
      if (serCtrl == null) {
         ServletCtrlUtil.lostSession(request, response);
         return;
      }

      SysUsersDO user = (SysUsersDO) serCtrl.getCurrentSession()
            .getAttribute("userInfo");

      if (user == null) {
         ServletCtrlUtil.lostSession(request, response);
         return;
      }

      String actFlag = serCtrl.getControlActFlag();

      if (actFlag.equals("open")) {

         String[] defTypes = new String[1];

         // If define_type is absent, only the main JSP is queued and GenDefineAct is not called.
         defTypes[0] = serCtrl.getStringParameter("define_type");

         if (defTypes[0] != null) {
            request.setAttribute("defineType", defTypes);

            String[] defStatus = new String[1];
            // Every define_type opened here is loaded with the status filter "AL".
            defStatus[0] = "AL";

            request.setAttribute("defStatus", defStatus);

            serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");

            // create Object
            if (request.getAttribute("genDefineDo") == null) {
               GenDefineDO d = new GenDefineDO();

               d.setDefineType(defTypes[0]);
               request.setAttribute("genDefineDo", d);
            }

         }

         serCtrl.addFlowElement("/ctms/gen/define/GenDefineMain.jsp", "", "");

      } else if (actFlag.equals("save")) {
         // Get Parameters
         getData(serCtrl);

         serCtrl.addFlowElement("/GenDefineAct", "save", "");
         serCtrl.addFlowElement("/GenDefineCtrl", "open", "");

      } else if (actFlag.equals("cancel")) {
         // Get Parameters
         Integer seq = serCtrl.getIntegerParameter("seq_id");

         if (seq != null) {
            request.setAttribute("seq_id", seq);
         }

         serCtrl.addFlowElement("/GenDefineAct", "cancel", "");
         serCtrl.addFlowElement("/GenDefineCtrl", "open", "");

      } else if (actFlag.equals("query")) {
         // Get Parameters
         Hashtable hs = new Hashtable();
         // Only parameters that are present go into the criteria. With none, the table is empty
         // but is still passed on.
         String tmp = serCtrl.getStringParameter("define_type");

         if (tmp != null) {
            hs.put("define_type", tmp);
         }

         tmp = serCtrl.getStringParameter("signal");

         if (tmp != null) {
            hs.put("signal", tmp);
         }

         request.setAttribute("selCriteria", hs);

         serCtrl.addFlowElement("/GenDefineAct", "query", "");
         serCtrl.addFlowElement("/ctms/gen/define/GenDefineQuery.jsp", "", "");

      } else if (actFlag.equals("defineGoods")) {
         // No defStatus is set here, so GenDefineAct loads "statNo" with a null status and stores
         // it as "statNos".
         String[] defTypes = { "statNo" };
         request.setAttribute("defineType", defTypes);
         serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
         serCtrl.addFlowElement("/ctms/gen/define/GenGoodsDefine.jsp", "", "");

      } else if (actFlag.equals("saveKind")) {
         // These values are raw getParameter values, not the getStringParameter values used
         // elsewhere. The statNo list is loaded before saveKind runs, so the page gets both
         // "statNos" and kindV.
         request.setAttribute("goodsTypeId", request
               .getParameter("goodsTypeId"));
         request.setAttribute("remarks", request.getParameter("remarks"));
         String[] defTypes = { "statNo" };
         request.setAttribute("defineType", defTypes);
         serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
         serCtrl.addFlowElement("/GenDefineAct", "saveKind",
               "/ctms/gen/define/GenGoodsDefine.jsp");
         serCtrl.addFlowElement("/ctms/gen/define/GenGoodsDefine.jsp", "", "");

      } else if (actFlag.equals("selectKind")) {
         request.setAttribute("goodsTypeId", request
               .getParameter("goodsTypeId"));
         String[] defTypes = { "statNo" };
         request.setAttribute("defineType", defTypes);
         serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
         serCtrl.addFlowElement("/GenDefineAct", "selectKind",
               "/ctms/gen/define/GenGoodsDefine.jsp");
         serCtrl.addFlowElement("/ctms/gen/define/GenGoodsDefine.jsp", "", "");

      } else if (actFlag.equals("getKind")) {
         request.setAttribute("remarks", request.getParameter("remarks"));
         serCtrl.addFlowElement("/GenDefineAct", "getKind",
               "/ctms/gen/define/GenGoodsKindList.jsp");
         serCtrl.addFlowElement("/ctms/gen/define/GenGoodsKindList.jsp", "", "");

      } else if (actFlag.equals("kindPrint")) {
         serCtrl.addFlowElement("/GenDefineAct", "kindPrint",
               "/ctms/gen/define/GenGoodsPrint.jsp");
         serCtrl.addFlowElement("/ctms/gen/define/GenGoodsPrint.jsp", "", "");

      }

      // This runs for every flag, including one that matched no branch and queued nothing.
      serCtrl.toNextPage();

   }

   private void getData(ServletCtrlUtil serCtrl) {
      GenDefineDO d = new GenDefineDO();

      // Every form field is copied as given, so missing ones stay null on the object that is
      // saved.
      d.setId(serCtrl.getIntegerParameter("seq_id"));
      d.setSignal(serCtrl.getStringParameter("signal"));
      d.setDefineType(serCtrl.getStringParameter("define_type"));
      d.setChnDesc(serCtrl.getStringParameter("chn_desc"));
      d.setEngDesc(serCtrl.getStringParameter("eng_desc"));

      serCtrl.getCurrentReq().setAttribute("genDefineDo", d);

   }

}
