/*
 * Handles container requests for a logged-in user. It checks the session and its "userInfo" user,
 * then branches on the action flag. Each recognized flag copies request parameters into request
 * attributes and queues flow elements on the ServletCtrlUtil, usually action steps followed by a
 * result JSP. Values reach the downstream actions only as request attributes, so the attribute
 * names set here must match what those actions read. A flag that matches no branch queues nothing,
 * yet toNextPage is still called.
 */
package com.eltemex.ctms.gen.container.servlet;

import com.eltemex.ctms.gen.container.GenContainerDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.StringUtil;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GenContainerCtrl extends HttpServlet
{	
	
	protected void doGet(HttpServletRequest request,
			          	 HttpServletResponse response)
						 throws ServletException, IOException {

		// GET and POST share one code path, so any action flag can be triggered by either method.
		doPost(request, response);
	}

	protected void doPost(HttpServletRequest request,
			              HttpServletResponse response)
						  throws ServletException, IOException
	{
			ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response); // 取得控制对象
	        if (serCtrl == null) { // 可能session已经失效
	            ServletCtrlUtil.lostSession(request,response);
	            return;
	        }
	        // The user is needed later by checkNo and query to fix the company id, so a session
	        // without "userInfo" ends the request here.
	        SysUsersDO user = (SysUsersDO) serCtrl.getCurrentSession().getAttribute("userInfo");
	        if(user==null){ // 可能session已经失效
	            ServletCtrlUtil.lostSession(request, response);
	            return;
	        }
	        
	        String actFlag = serCtrl.getControlActFlag();
	        // The "new" flag prefills a GenContainerDO through getDO and sets the "ctType" define
	        // type, so the GenDefineAct step can load container type definitions before the
	        // registration JSP renders.
	        if(actFlag.equals("new")){
	        	getDO(serCtrl);
	        	String defTypes[] = {"ctType"}; request.setAttribute("defineType", defTypes);
	        	serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
	        	serCtrl.addFlowElement("/ctms/gen/container/GenContainerReg.jsp", "", "");
	        }else if(actFlag.equals("newsave")){
	        	// The "newsave" flag rebuilds the DO from the submitted form for the
	        	// GenContainerAct "new" step, then shows the submit confirmation page.
	        	getDO(serCtrl);
	        	serCtrl.addFlowElement("/GenContainerAct", "new", "/GenContainerCtrl", "new");
	        	serCtrl.addFlowElement("/util/submitOK.jsp", "", "");
	        }else if (actFlag.equals("checkNo")) {
	            request.setAttribute("container_no", serCtrl.getParameter("container_no"));
	            String company_id = serCtrl.getParameter("company_id");//对应的客户代码
	            // The session user's company wins; the company_id parameter is used only when the
	            // user has none and the parameter is non-empty.
	            if(user!= null && user.getCompanyId() != null)request.setAttribute("companyId", user.getCompanyId());
	            else if(company_id != null && !company_id.equals(""))request.setAttribute("companyId", company_id);
	            serCtrl.addFlowElement("/GenContainerAct", "open", "");
	            serCtrl.addFlowElement("/util/processOK.jsp", "", "");
	        
	        }else if(actFlag.equals("genView")){
	        	request.setAttribute("container_no", serCtrl.getParameter("container_no"));
	        	// The genView flow loads the type definitions first, then the container record
	        	// selected by container_no, before the info page.
	        	String[] defTypes = {"ctType"};
	        	request.setAttribute("defineType", defTypes);
	        	serCtrl.addFlowElement("/GenDefineAct", "getByDefType", "");
	        	serCtrl.addFlowElement("/GenContainerAct", "open", "");
	        	serCtrl.addFlowElement("/ctms/gen/container/GenContainerInfo.jsp", "", "");	        	

		    }else if(actFlag.equals("view")){
		        request.setAttribute("container_no", serCtrl.getParameter("container_no"));
		        request.setAttribute("bl_date", StringUtil.noNullString(request.getParameter("bl_date")));

	        	// The view flow runs two GenContainerAct steps, getYmsCt and getCtInfo, both keyed
	        	// by the container_no and bl_date attributes set above.
	        	serCtrl.addFlowElement("/GenContainerAct", "getYmsCt", "");
	        	serCtrl.addFlowElement("/GenContainerAct", "getCtInfo", "");
	        	serCtrl.addFlowElement("/ctms/gen/container/YmsContainerInfo.jsp", "", "");
	        }else if(actFlag.equals("changeFE")){
	        	request.setAttribute("container_no", serCtrl.getParameter("container_no"));
	        	serCtrl.addFlowElement("/GenContainerAct", "changeFE", "");
	        	serCtrl.addFlowElement("/util/processOK.jsp", "", "");
	        }else if(actFlag.equals("changeSealNo")){
	        	request.setAttribute("container_no", serCtrl.getParameter("container_no"));
	        	request.setAttribute("seal_no", serCtrl.getParameter("seal_no"));
	        	request.setAttribute("seal_remarks", serCtrl.getParameter("seal_remarks"));
	        	serCtrl.addFlowElement("/GenContainerAct", "changeSealNo", "");
	        	serCtrl.addFlowElement("/util/processOK.jsp", "", "");
	        }else if(actFlag.equals("query")){
	        	// Hashtable rejects null values, so each criterion is added only when present;
	        	// ct_size, fe_status and orderBy are also skipped when empty.
	        	Hashtable hs=new Hashtable();    		        	
	    		String tmp;

	        	tmp = serCtrl.getStringParameter("container_no");
	    		if(tmp != null) hs.put("container_no", tmp);

	        	tmp = serCtrl.getStringParameter("voyage_no");
	    		if(tmp != null) hs.put("voyage_no", tmp);
	    		
	        	tmp = serCtrl.getStringParameter("ship_id");
	    		if(tmp != null) hs.put("ship_id", tmp);
	    		
	        	tmp = serCtrl.getStringParameter("bl_no");
	    		if(tmp != null) hs.put("bl_no", tmp);
	    		
	        	tmp = serCtrl.getStringParameter("on_yard");
	    		if(tmp != null) hs.put("on_yard", tmp);
	    		
	    		tmp=serCtrl.getStringParameter("company_id");
	    		if(tmp!=null) hs.put("company_id",tmp);
	    		// the logged-in user's own company takes precedence over the requested one
	    		tmp=user.getCompanyId();
	    		if(tmp!=null) hs.put("company_id",tmp);
	    		
	    		tmp = serCtrl.getStringParameter("ct_size");
	    		if(tmp != null && !tmp.equals("")) hs.put("ct_size", tmp);
	    		
	    		tmp=serCtrl.getStringParameter("fe_status");
	    		if(tmp!=null && !tmp.equals("")) hs.put("fe_status", tmp);
	    		
	    		tmp=serCtrl.getStringParameter("orderBy");
	    		if(tmp!=null && !tmp.equals("")) hs.put("orderBy", tmp);
	    		
	    		// The page number is stored as an Integer, unlike the other criteria, which are
	    		// strings.
	    		Integer p = serCtrl.getIntegerParameter("page");
	    		if(p != null) hs.put("page", p);
	    		
	        	tmp = serCtrl.getStringParameter("orderBy");
	    		if(tmp != null) hs.put("orderBy", tmp);
	     		    		
	    		request.setAttribute("selCriteria",hs);	        	    		
	        	// The lookup step is queued only when at least one criterion exists; with an empty
	        	// table the query page renders with only the empty selCriteria.
	        	if(hs.size()>0) serCtrl.addFlowElement("YmsCyLookAct", "queryCts", "");
	        	serCtrl.addFlowElement("/ctms/gen/container/GenContainerQuery.jsp", "", "");
	        }else if(actFlag.equals("ctOwnerReg")){
	            try	{	
	                // Every ct_no value is passed as one array, so a single request can assign the
	                // owner to several containers.
	                request.setAttribute("ctNos",  request.getParameterValues("ct_no"));	                
	                request.setAttribute("ctOwner",  request.getParameter("ct_owner"));
	                serCtrl.addFlowElement("GenContainerAct", "ctOwnerReg", "");
	            }catch(Exception ex){
	                // If setting the attributes or queueing the step throws, the error code err003
	                // is left for the pages; the query step below is queued either way.
	                request.setAttribute("errmsg", "err003");
	            }
	            // After owner registration the flow comes back to this servlet with the query
	            // action, so the list is shown again.
	            serCtrl.addFlowElement("GenContainerCtrl", "query", "");
	            
	        }
	        
			// Hands control to the queued flow elements; this runs for every branch, including
			// flags that match none.
			serCtrl.toNextPage();			
	}
	
	/**
	 * Builds a GenContainerDO from the form parameters and stores it as request attribute
	 * "containerDo" for the next step; ct_owner is kept in the optional description.
	 */
	private void getDO(ServletCtrlUtil serCtrl){
	    GenContainerDO d = new GenContainerDO();
	    d.setContainerNo(serCtrl.getStringParameter("container_no"));	    
	    d.setCtSize(serCtrl.getStringParameter("ct_size"));	    
	    d.setCtType(serCtrl.getStringParameter("ct_type"));	 
	    d.setCompanyId(serCtrl.getStringParameter("company_id"));
	    d.companyDesc = serCtrl.getStringParameter("companyDesc");
	    d.setOptionalDesc(StringUtil.noNullString(serCtrl.getParameter("ct_owner")));

	    
	    serCtrl.getCurrentReq().setAttribute("containerDo", d);
	}

}
