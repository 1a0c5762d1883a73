/*
 * Executes the company actions that GenCompanyCtrl queues for it; the action flag selects
 * registration, update, search, loading one record or deletion. Each action reads its input from
 * request attributes the controller set (companyDo, selCriteria or company_id), calls
 * GenCompanyBean, stores the result or a message code back on the request, and asks
 * ServletCtrlUtil to move to the next queued page. Failures take one of two paths. A UserException
 * puts its message in errmsg and logs at INFO, while any other exception puts err001 in expmsg and
 * logs at WARNING, and both go to the error page.
 */
package com.eltemex.ctms.gen.company.servlet;

import com.eltemex.ctms.gen.company.GenCompanyBean;
import com.eltemex.ctms.gen.company.GenCompanyDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GenCompanyAct extends HttpServlet
{
   /**
    * Created once in init and shared by every request this servlet handles.
    */
   private GenCompanyBean bean=null;
   private Logger myLog = null;

   public void init(ServletConfig config)
      throws ServletException
   {
      super.init(config);
      bean = new GenCompanyBean();
      myLog = MyLogger.getLogger("com.eltemex.ctms.gen.company.servlet");
   }

   protected void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
   {
      // GET and POST are handled identically.
      this.doPost(request, response);
   }

   protected void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
   {
      ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);

      // An unrecognised flag matches no branch, so no action runs and toNextPage is not called
      // from this servlet.
      String actFlag = serCtrl.getCurrentActFlag();

      if (actFlag.equals("new") )
      {
         doNew(serCtrl);
      }
      else if (actFlag.equals("update") )
      {
         doUpdate(serCtrl);
      }
      else if (actFlag.equals("query") )
      {
         doQuery(serCtrl);
      }
      else if (actFlag.equals("open") )
      {
         doOpen(serCtrl);
      }
      else if(actFlag.equals("delete"))
      {
         doDel(serCtrl);
      }


   }

   private void doNew(ServletCtrlUtil serCtrl)
   {
      try
      {
         myLog.log(LogLevel.FINER, "GenCompanyAct new action Start...");

         // Set by GenCompanyCtrl.getDO in the newsave flow; if the attribute is absent, the next
         // line throws NullPointerException and the generic handler reports err001.
         GenCompanyDO d = (GenCompanyDO)serCtrl.getCurrentReq().getAttribute("companyDo");
         d.setRegUserId(serCtrl.getCurrUserID());

         String retVal = bean.newCompanyReg(d);
         // Builds a six-part reply joined by "$&$@": the bean's return value, then short name,
         // contact, phone number, address and chnName. A null part appears as the text "null", so
         // a missing contact gives "...$&$@null$&$@...".
         retVal = new StringBuffer(String.valueOf(retVal)).append("$&$@").append(d.getShotName()).append("$&$@").append(d.getContact()).append("$&$@").append(d.getPhoneNo()).append("$&$@").append(d.getAddress()).toString();
         retVal = new StringBuffer(String.valueOf(retVal)).append("$&$@").append(d.getChnName()).toString();
         serCtrl.getCurrentReq().setAttribute("retVal", retVal);
         serCtrl.getCurrentReq().setAttribute("infomsg", "inf001");

         myLog.log(LogLevel.FINER, "GenCompanyAct new action Finish.");
         serCtrl.toNextPage();

      }
      catch(UserException ue)
      {
         serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());

         myLog.log(LogLevel.INFO, "", ue);
         serCtrl.toErrorPage();
      }
      catch(Exception e)
      {
         serCtrl.getCurrentReq().setAttribute("expmsg","err001");

         myLog.log(LogLevel.WARNING, "", e);
         serCtrl.toErrorPage();
      }

   }

   private void doUpdate(ServletCtrlUtil serCtrl)
   {
      try
      {
          myLog.log(LogLevel.FINER, "GenCompanyAct update action Start...");

         GenCompanyDO d = (GenCompanyDO)serCtrl.getCurrentReq().getAttribute("companyDo");
         // Only the modifier id is stamped here; getDO leaves the registration fields null.
         d.setLastModiUserId(serCtrl.getCurrUserID());


         bean.saveCompanyInfo(d);
         // The next page receives only the short name as retVal, unlike the six-part value from
         // doNew.
         serCtrl.getCurrentReq().setAttribute("retVal", d.getShotName());
         serCtrl.getCurrentReq().setAttribute("infomsg","inf002");


         myLog.log(LogLevel.FINER, "GenCompanyAct update action Finish.");
         serCtrl.toNextPage();

      }
      catch(UserException ue)
      {
         serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());

         myLog.log(LogLevel.INFO, "", ue);
         serCtrl.toErrorPage();
      }
      catch(Exception e)
      {
         serCtrl.getCurrentReq().setAttribute("expmsg","err001");

         myLog.log(LogLevel.WARNING, "", e);
         serCtrl.toErrorPage();
      }

   }

   private void doQuery(ServletCtrlUtil serCtrl)
   {
      try
      {
          myLog.log(LogLevel.FINER, "GenCompanyAct query action Start...");

          // Contains only the criteria the controller found non-null, plus an Integer page and,
          // for plain queries, orderBy.
          Hashtable hs = (Hashtable)serCtrl.getCurrentReq().getAttribute("selCriteria");

          Collection res = bean.queryCompanys(hs);

          serCtrl.getCurrentReq().setAttribute("companyList", res);

          myLog.log(LogLevel.FINER, "GenCompanyAct query action Finish.");
          serCtrl.toNextPage();

      }
      catch(UserException ue)
      {
         serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());

         myLog.log(LogLevel.INFO, "", ue);
         serCtrl.toErrorPage();
      }
      catch(Exception e)
      {
         serCtrl.getCurrentReq().setAttribute("expmsg","err001");

         myLog.log(LogLevel.WARNING, "", e);
         serCtrl.toErrorPage();
      }

   }

   private void doOpen(ServletCtrlUtil serCtrl)
   {
      try
      {
          myLog.log(LogLevel.FINER, "GenCompanyAct open action Start...");

          String pk = (String)serCtrl.getCurrentReq().getAttribute("company_id");
          // Stored as companyDo so the update page queued after this action in GenCompanyCtrl
          // shows the loaded record.
          GenCompanyDO d = bean.getCompanyInfo(pk);
          serCtrl.getCurrentReq().setAttribute("companyDo", d);

          myLog.log(LogLevel.FINER, "GenCompanyAct open action Finish.");
          serCtrl.toNextPage();

      }
      catch(UserException ue)
      {
         serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());

         myLog.log(LogLevel.INFO, "", ue);
         serCtrl.toErrorPage();
      }
      catch(Exception e)
      {
         serCtrl.getCurrentReq().setAttribute("expmsg","err001");

         myLog.log(LogLevel.WARNING, "", e);
         serCtrl.toErrorPage();
      }

   }

   private void doDel(ServletCtrlUtil serCtrl)
   {
      try
      {
          myLog.log(LogLevel.FINER, "GenCompanyAct delete action Start...");

          // GenCompanyCtrl copies the del_pk parameter into this attribute and queues a fresh
          // query after the delete.
          String pk = (String)serCtrl.getCurrentReq().getAttribute("company_id");
          bean.deleteCompany(pk);
          serCtrl.getCurrentReq().setAttribute("infomsg","inf003");

          myLog.log(LogLevel.FINER, "GenCompanyAct delete action Finish.");
          serCtrl.toNextPage();

      }
      catch(UserException ue)
      {
         serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());

         myLog.log(LogLevel.INFO, "", ue);
         serCtrl.toErrorPage();
      }
      catch(Exception e)
      {
         serCtrl.getCurrentReq().setAttribute("expmsg","err001");

         myLog.log(LogLevel.WARNING, "", e);
         serCtrl.toErrorPage();
      }

   }


}
