/*
 * Handles the data actions of the general-definition screens, after GenDefineCtrl has put the
 * inputs on the request as attributes. doGet picks a branch by the current action flag, calls
 * GenDefineBean, stores the result back on the request, and calls toNextPage so the next queued
 * step or JSP can read it. Inputs are defineType, defStatus, genDefineDo, seq_id, selCriteria,
 * goodsTypeId and remarks; results are the "<type>s" lists, defValList and kindV. Each branch
 * sends the request to the error page with an errmsg attribute when it fails.
 */
package com.eltemex.ctms.gen.define.servlet;

import com.eltemex.ctms.gen.define.GenDefineBean;
import com.eltemex.ctms.gen.define.GenDefineDO;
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

/**
 * <p>
 * <h3>GenDefineAct</h3>
 * </p>
 * <p>
 * Gen Define Business Action
 * </p>
 */
public class GenDefineAct extends HttpServlet {

   /** Define the Service Class */

   private GenDefineBean defBean = null;

   /** Get the Log related */
   private Logger myLog = null;

   public void init(ServletConfig config) throws ServletException {
      super.init(config);
      // One bean is created per servlet instance and shared by every request the servlet handles.
      defBean = new GenDefineBean();
      myLog = MyLogger.getLogger("com.eltemex.ctms.gen.define.servlet");
   }

   protected void doGet(HttpServletRequest request, HttpServletResponse response)
         throws ServletException, IOException {

      ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request,
            response);

      // The flag is the second argument GenDefineCtrl passes to addFlowElement for
      // "/GenDefineAct", for example "getByDefType". A flag that matches no branch does nothing,
      // and toNextPage is not called.
      String actFlag = serCtrl.getCurrentActFlag();

      if (actFlag.equals("getByDefType")) {
         myLog.log(LogLevel.FINER, "GenDefineAct getByDefType action start...");

         try {
            // These are parallel arrays: status[i] filters defType[i]. From the "open" control
            // flag they come in as {type} and {"AL"}. From defineGoods, saveKind and selectKind
            // only defineType {"statNo"} is set, so status is null.
            String[] defType = (String[]) request.getAttribute("defineType");
            String[] status = (String[]) request.getAttribute("defStatus");

            // A null defType skips the loop and the request still goes to the next page with no
            // lists. If status is shorter than defType, status[i] throws, and the generic catch
            // below turns that into err001.
            for (int i = 0; defType != null && i < defType.length; i++) {
               String st = null;

               if (status != null)
                  st = status[i];

               // The attribute name is the type plus "s". For example, defType "statNo" stores its
               // list under "statNos".
               request.setAttribute(defType[i] + "s", defBean.getByDefineType(
                     defType[i], st));
            }

            myLog
                  .log(LogLevel.FINER,
                        "GenDefineAct getByDefType action normal Finish.");

            serCtrl.toNextPage();

         } catch (UserException ue) {
            // The UserException message is passed on as the error code, for example "err003". The
            // generic catch below hides every other failure behind "err001" and logs only
            // toString(), not the stack trace.
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            myLog.log(LogLevel.INFO, "User Exception", ue);

            serCtrl.toErrorPage();

         } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());

            request.setAttribute("errmsg", "err001");

            serCtrl.toErrorPage();

         }

      } else if (actFlag.equals("save")) {
         myLog.log(LogLevel.FINER, "GenDefineAct save action start...");

         try {
            GenDefineDO d = (GenDefineDO) request
                  .getAttribute("genDefineDo");

            // If GenDefineCtrl.getData did not run, the object is missing. That is reported as
            // user error err003 and nothing is saved.
            if (d == null) {
               throw new UserException("err003");
            }

            defBean.saveDefine(d);

            myLog.log(LogLevel.FINER, "GenDefineAct save action normal Finish.");

            serCtrl.toNextPage();

         } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            myLog.log(LogLevel.INFO, "User Exception", ue);

            serCtrl.toErrorPage();

         } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());

            request.setAttribute("errmsg", "err001");

            serCtrl.toErrorPage();

         }

      } else if (actFlag.equals("cancel")) {
         myLog.log(LogLevel.FINER, "GenDefineAct cancel action start...");

         try {
            Integer d = (Integer) request.getAttribute("seq_id");

            // GenDefineCtrl sets seq_id only when the parameter parsed to an Integer, so a missing
            // or bad id ends here as err003.
            if (d == null) {
               throw new UserException("err003");
            }

            defBean.cancelDefine(d);

            myLog.log(LogLevel.FINER, "GenDefineAct cancel action normal Finish.");

            serCtrl.toNextPage();

         } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            myLog.log(LogLevel.INFO, "User Exception", ue);

            serCtrl.toErrorPage();

         } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());

            request.setAttribute("errmsg", "err001");

            serCtrl.toErrorPage();

         }

      } else if (actFlag.equals("query")) {
         myLog.log(LogLevel.FINER, "GenDefineAct query action start...");

         try {
            // Get Parameters
            Hashtable hs = (Hashtable) request.getAttribute("selCriteria");

            // GenDefineCtrl always sets selCriteria, even as an empty table, so a query runs with
            // no filters when neither define_type nor signal was given. If the attribute is
            // absent, defValList is not set and the page still opens.
            if (hs != null) {
               request.setAttribute("defValList", defBean.doQuery(hs));
            }

            myLog
                  .log(LogLevel.FINER,
                        "GenDefineAct query action normal Finish.");

            serCtrl.toNextPage();

         } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());

            myLog.log(LogLevel.INFO, "User Exception", ue);

            serCtrl.toErrorPage();

         } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());

            request.setAttribute("errmsg", "err001");

            serCtrl.toErrorPage();

         }

      } else if (actFlag.equals("saveKind")) {
         myLog.log(LogLevel.FINER, "GenDefineAct save goods kind start...");

         try {
            String typeId = (String) request.getAttribute("goodsTypeId");
            String remarks = (String) request.getAttribute("remarks");
            // If the bean returns no key, kindV gets an empty GenDefineDO and not null, so the
            // page always has an object to read.
            String pk = defBean.saveRecords(typeId, remarks);
            GenDefineDO dao = new GenDefineDO();
            if (pk != null)
               dao = defBean.getRecords(pk);
            // In the saveKind and selectKind branches kindV holds a single GenDefineDO. In getKind
            // and kindPrint it holds a Vector.
            request.setAttribute("kindV", dao);
            myLog.log(LogLevel.FINER, "GenDefineAct save goods kind action normal Finish.");
            serCtrl.toNextPage();

         } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "User Exception", ue);
            serCtrl.toErrorPage();
         } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            request.setAttribute("errmsg", "err001");
            serCtrl.toErrorPage();
         }
      } else if (actFlag.equals("selectKind")) {

         myLog.log(LogLevel.FINER, "GenDefineAct select goods kind start...");
         try {
            String typeId = (String) request.getAttribute("goodsTypeId");
            // The typeId is the raw goodsTypeId request parameter and may be null. It is passed to
            // the bean unchecked.
            GenDefineDO dao = defBean.getRecords(typeId);
            request.setAttribute("kindV", dao);
            myLog.log(LogLevel.FINER, "GenDefineAct select goods kind action normal Finish.");
            serCtrl.toNextPage();
         } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "User Exception", ue);
            serCtrl.toErrorPage();
         } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            request.setAttribute("errmsg", "err001");
            serCtrl.toErrorPage();
         }
      } else if (actFlag.equals("getKind")) {
         myLog.log(LogLevel.FINER, "GenDefineAct get goods kind start...");
         try {
            String remarks = (String) request.getAttribute("remarks");
            Vector v = defBean.searchRecord(remarks);
            request.setAttribute("kindV", v);
            myLog.log(LogLevel.FINER, "GenDefineAct get goods kind action normal Finish.");
            serCtrl.toNextPage();
         } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "User Exception", ue);
            serCtrl.toErrorPage();
         } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            request.setAttribute("errmsg", "err001");
            serCtrl.toErrorPage();
         }
      } else if (actFlag.equals("kindPrint")) {
         // Unlike the other branches, this branch logs its start and finish at INFO.
         myLog.log(LogLevel.INFO, "GenDefineAct print goods kind start...");
         try {
            Vector v = defBean.doKindPrint();
            request.setAttribute("kindV", v);
            myLog.log(LogLevel.INFO, "GenDefineAct print goods kind action normal Finish.");
            serCtrl.toNextPage();
         } catch (UserException ue) {
            serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "User Exception", ue);
            serCtrl.toErrorPage();
         } catch (Exception ex) {
            myLog.log(LogLevel.WARNING, ex.toString());
            request.setAttribute("errmsg", "err001");
            serCtrl.toErrorPage();
         }
      }

   }

   /**
    * POST requests take the same path as GET.
    */
   protected void doPost(HttpServletRequest request,
         HttpServletResponse response) throws ServletException, IOException {
      doGet(request, response);

   }

}
