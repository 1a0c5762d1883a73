/*
 * Front controller for the company screens. After checking the session and user rights, it picks a
 * branch by action flag, prepares request attributes, and queues a chain of flow elements that
 * toNextPage then runs in order. A typical chain calls GenCompanyAct to do the work, then
 * GenDefineAct to load definitions for the types named in defineType, and ends with a JSP. The
 * query and companyPrint flags need only a logged-in user; new, newsave, update, updsave and
 * delete also need GEN_COMPANY_INPUT. Both save flags build a GenCompanyDO from the form through
 * getDO before queuing the matching GenCompanyAct action.
 */
package com.eltemex.ctms.gen.company.servlet;

import com.eltemex.ctms.util.SysArg;
import com.eltemex.ctms.gen.company.GenCompanyDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GenCompanyCtrl extends HttpServlet
{

   public GenCompanyCtrl()
   {

   }

   protected void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
   {
      this.doPost(request, response);
   }

   protected void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
   {
      ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);
      // A null control object and a session without userInfo both end in lostSession, and nothing
      // is queued.
      if (serCtrl == null)
      {
         ServletCtrlUtil.lostSession(request, response);
         return;
      }
      SysUsersDO user = (SysUsersDO)serCtrl.getCurrentSession().getAttribute("userInfo");
      if (user == null)
      {
         ServletCtrlUtil.lostSession(request, response);
         return;
      }

      String actFlag = serCtrl.getControlActFlag();
      if (actFlag.equals("new"))
      {
         // Without the input right, the request gets errmsg err008 and leaves through lostSession,
         // the same exit as an expired session.
         if (user == null || !user.checkRight(SysArg.GEN_COMPANY_INPUT)) //判断是否有注册权限
         {
   	         serCtrl.getCurrentReq().setAttribute("errmsg", "err008");
         	 ServletCtrlUtil.lostSession(request, response);
         	 return;
         }
         //新增
         String[] defTypes = {"companyType","country"};
         request.setAttribute("defineType", defTypes);

         // Queued ahead of the JSP so the companyType and country definitions are loaded earlier
         // in the chain than the edit page.
         serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");

         //先尝试是不是错误后返回，如果不是，那就新建个
         GenCompanyDO d = (GenCompanyDO)request.getAttribute("companyDo");
         if(d == null)
         {
            d = new GenCompanyDO();
            // A fresh record is pre-filled only with the shot_name parameter, if one was sent.
            d.setShotName( serCtrl.getStringParameter("shot_name") );
            request.setAttribute("companyDo", d);
         }

         serCtrl.addFlowElement("/ctms/gen/company/CompanyRegEdit.jsp", "", "");

      }
      else if (actFlag.equals("newsave"))
      {
         if (user == null || !user.checkRight(SysArg.GEN_COMPANY_INPUT)) //判断是否有注册权限
         {
   	         serCtrl.getCurrentReq().setAttribute("errmsg", "err008");
         	 ServletCtrlUtil.lostSession(request, response);
         	 return;
         }
         //新增完毕保存
         getDO(serCtrl);

         // The four-argument form also names this controller with the same flag next to the
         // action; the OK page follows it in the chain.
         serCtrl.addFlowElement("/GenCompanyAct", "new", "/GenCompanyCtrl", "new");
         serCtrl.addFlowElement("/util/submitOK.jsp", "", "");

      }
      else if (actFlag.equals("update"))
      {
         if (user == null || !user.checkRight(SysArg.GEN_COMPANY_INPUT)) //判断是否有注册权限
         {
   	         serCtrl.getCurrentReq().setAttribute("errmsg", "err008");
         	 ServletCtrlUtil.lostSession(request, response);
         	 return;
         }
         //更新
         if (request.getAttribute("company_id") == null)
            request.setAttribute("company_id", serCtrl.getParameter("company_id"));

         // Open is queued first, so companyDo holds the stored record before the definitions load
         // and the update page runs last.
         serCtrl.addFlowElement("/GenCompanyAct", "open", "");

         String[] defTypes = {"companyType","country"};
         request.setAttribute("defineType", defTypes);

         serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");

         serCtrl.addFlowElement("/ctms/gen/company/CompanyInfoUpd.jsp", "", "");
      }
      else if (actFlag.equals("updsave"))
      {
         if (user == null || !user.checkRight(SysArg.GEN_COMPANY_INPUT)) //判断是否有注册权限
         {
   	         serCtrl.getCurrentReq().setAttribute("errmsg", "err008");
         	 ServletCtrlUtil.lostSession(request, response);
         	 return;
         }
         //更新保存
         getDO(serCtrl);

         // Same pattern as newsave, but routed to the update action, which stamps the modifier id.
         serCtrl.addFlowElement("/GenCompanyAct", "update", "/GenCompanyCtrl","update");
         serCtrl.addFlowElement("/util/submitOK.jsp", "", "");

      }
      else if (actFlag.equals("delete"))
      {
   		if (user == null || !user.checkRight(SysArg.GEN_COMPANY_INPUT)) //判断是否有注册权限
   		{
      	         serCtrl.getCurrentReq().setAttribute("errmsg", "err008");
         	 ServletCtrlUtil.lostSession(request, response);
         	 return;
   		}
         //删除
         request.setAttribute("company_id", serCtrl.getParameter("del_pk"));

         serCtrl.addFlowElement("/GenCompanyAct", "delete", "");
         serCtrl.addFlowElement("/GenCompanyCtrl", "query", "");
      }
      else if (actFlag.equals("query"))
      {
         //查询
         Hashtable hs = new Hashtable();
         // Each criterion is added only when present, because Hashtable rejects null values with
         // NullPointerException; GenCompanyAct passes the table to queryCompanys.
         String tmpStr = serCtrl.getStringParameter("chn_name");
         if(tmpStr != null)
            hs.put("chn_name", tmpStr);
         tmpStr = serCtrl.getStringParameter("eng_name");
         if(tmpStr != null)
            hs.put("eng_name", tmpStr);

         tmpStr = serCtrl.getStringParameter("shot_name");
         if(tmpStr != null)
            hs.put("shot_name", tmpStr);

         tmpStr = serCtrl.getStringParameter("company_type");
         if(tmpStr != null)
            hs.put("company_type", tmpStr);

         // Stored as an Integer, so the table mixes String and Integer values.
         Integer p = serCtrl.getIntegerParameter("page");
         if(p != null)
            hs.put("page", p);
         tmpStr = serCtrl.getStringParameter("orderBy");
         if(tmpStr != null)
             hs.put("orderBy", tmpStr);


         request.setAttribute("selCriteria", hs);
         serCtrl.addFlowElement("/GenCompanyAct", "query", "");

         String[] defTypes = {"companyType"};
         request.setAttribute("defineType", defTypes);

         serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");

         // popsearch selects one of the CompanyPopQuery pages, and fix_company_type=Y picks the
         // fixed-company-type variant; any other mod_status shows CompanyQuery.jsp.
         if(serCtrl.getParameter("mod_status").equals("popsearch"))
         {
             if (serCtrl.getParameter("fix_company_type").equals("Y"))
                serCtrl.addFlowElement("/ctms/gen/company/CompanyPopQuery_fix_company_type.jsp", "", "");
             else
                serCtrl.addFlowElement("/ctms/gen/company/CompanyPopQuery.jsp", "", "");
         }
         else
            serCtrl.addFlowElement("/ctms/gen/company/CompanyQuery.jsp", "", "");
      }
      else if (actFlag.equals("companyPrint"))
	  {
         //打印查询
         Hashtable hs = new Hashtable();
         // Builds the same criteria as query except orderBy, loads only the companyType
         // definitions, and renders CompanyPrint.jsp.
         String tmpStr = serCtrl.getStringParameter("chn_name");
         if(tmpStr != null)
            hs.put("chn_name", tmpStr);
         tmpStr = serCtrl.getStringParameter("eng_name");
         if(tmpStr != null)
            hs.put("eng_name", tmpStr);

         tmpStr = serCtrl.getStringParameter("shot_name");
         if(tmpStr != null)
            hs.put("shot_name", tmpStr);

         tmpStr = serCtrl.getStringParameter("company_type");
         if(tmpStr != null)
            hs.put("company_type", tmpStr);

         Integer p = serCtrl.getIntegerParameter("page");
         if(p != null)
            hs.put("page", p);


         request.setAttribute("selCriteria", hs);
         serCtrl.addFlowElement("/GenCompanyAct", "query", "");

         String[] defTypes = {"companyType"};
         request.setAttribute("defineType", defTypes);

         serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");


         serCtrl.addFlowElement("/ctms/gen/company/CompanyPrint.jsp", "", "");
      }
      // Runs the queued chain; for a flag matching no branch, nothing was queued.
      serCtrl.toNextPage();
   }

   /**
    * Builds a GenCompanyDO from 14 form parameters and stores it as companyDo for GenCompanyAct.
    * Status, both dates and both user ids stay null here; GenCompanyAct then sets regUserId or
    * lastModiUserId.
    */
   private void getDO(ServletCtrlUtil serCtrl)
   {
       GenCompanyDO d = new GenCompanyDO();
       d.setAddress( serCtrl.getStringParameter("address") );
       d.setChnName( serCtrl.getStringParameter("chn_name"));
       d.setCity( serCtrl.getStringParameter("city"));
       d.setCompanyId( serCtrl.getStringParameter("company_id"));
       d.setCompanyType( serCtrl.getStringParameter("company_type"));
       d.setContact( serCtrl.getStringParameter("contact"));
       d.setCountryId( serCtrl.getStringParameter("country_id"));
       d.setEmail( serCtrl.getStringParameter("email"));
       d.setEngName( serCtrl.getStringParameter("eng_name"));
       d.setFaxNo( serCtrl.getStringParameter("fax_no"));
       d.setPhoneNo( serCtrl.getStringParameter("phone_no"));
       d.setMPhoneNo( serCtrl.getStringParameter("m_phone_no"));
       d.setShotName( serCtrl.getStringParameter("shot_name"));
       d.setZipcode( serCtrl.getIntegerParameter("zipcode"));

       serCtrl.getCurrentReq().setAttribute("companyDo", d);
   }

}
