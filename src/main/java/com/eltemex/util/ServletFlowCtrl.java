/*
 * Extends the request controller with steps that can end in an HTTP redirect, with logging through
 * MyLogger and a fixed GBK request encoding. getCurrFlowCtrl stores the controller under the same
 * request attribute as the base class. Servlets then queue steps and call toNextPage, which
 * forwards or redirects according to the next step's redirect setting. Before the browser is sent
 * to a redirect target, the query values in that target are URL-encoded in GBK. On a lost session
 * the controller is removed from the request, so the login handler starts a new flow.
 */
package com.eltemex.util;

import com.eltemex.util.logging.MyLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.Vector;
import java.util.logging.Level;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ServletFlowCtrl extends ServletCtrlUtil{

    /**
     * Unlike the base factory, the encoding is always GBK and no session is needed. If the
     * attribute holds a base ServletCtrlUtil or another type, the cast fails, the problem is
     * logged and null is returned.
     */
    public static ServletFlowCtrl getCurrFlowCtrl(HttpServletRequest request,HttpServletResponse response){
        try{
            ServletFlowCtrl ctlUtil=(ServletFlowCtrl)request.getAttribute(REQ_FLOW);
            if(ctlUtil==null){
                ctlUtil=new ServletFlowCtrl();
                ctlUtil.addFlowElement("","","");
                ctlUtil.req=request;
                ctlUtil.rep=response;
                // The servlet API applies this encoding only to parameters read after it, so it
                // must come before any getParameter call on the request.
                request.setCharacterEncoding("GBK");
                request.setAttribute(REQ_FLOW,ctlUtil);
            }
            return ctlUtil;
        }
        catch(UnsupportedEncodingException ce){
            ce.printStackTrace();
            return null;
        }
        catch(ClassCastException cce){
            //already exitst the same object with the key
            MyLogger.SysLog(Level.SEVERE,new StringBuffer("Exception:the reserve key of request attributi be used(").append(REQ_FLOW).append(")").toString());
            return null;
        }
    }

    public void addFlowElement(ServletFlow action){
        actFlow.addElement(action);
    }

    public void addFlowElement(String normalAct,String actFlag,String errorAct){
        addFlowElement(new ServletFlow(normalAct,actFlag,errorAct));
    }

    public void addFlowElement(String normalAct,String actFlag,String errorAct,String errFlag){
        addFlowElement(new ServletFlow(normalAct,actFlag,errorAct,errFlag));
    }
    
    public void addFlowElement(String normalAct,String actFlag,String errorAct,String errFlag,boolean rd){
        addFlowElement(new ServletFlow(normalAct,actFlag,errorAct,errFlag,rd));
    }
    
    public void addFlows(Vector flows){
        actFlow.addAll(flows);
    }

    public String getCurrentActFlag(){
        if(actFlow.size()>0) return((ServletFlow)actFlow.get(0)).getActFlag();
        else return null;
    }

    public String getControlActFlag(){
        String flag;
        if(actFlow.size()>0){
            flag=((ServletFlow)actFlow.get(0)).getActFlag();
            if(flag.equals("")) flag=req.getParameter(ACT_FLAG);
        }
        else flag=req.getParameter(ACT_FLAG);
        return flag;
    }

    /**
     * Hides the base static method: here the path always goes through encodeURL, and a missing
     * destination shows SysInfoDialog.jsp with exception code exp102.
     */
    static public void forwardPage(HttpServletRequest request,HttpServletResponse response,String whereToGo){
        if(whereToGo==null||whereToGo.equals("")){
            request.setAttribute(SysMessage.EXP_MSG,"exp102");
            whereToGo="util/SysInfoDialog.jsp";
        }
        try{
            RequestDispatcher rd=null;
            rd=request.getRequestDispatcher(response.encodeURL(whereToGo));
            MyLogger.SysLog(Level.FINE,new StringBuffer("forwardPage:").append(whereToGo).toString());
            rd.forward(request,response);
        }catch(Exception e){
            MyLogger.SysLog(Level.SEVERE,new StringBuffer("Exception when forwardPage:").append(e).toString());
            e.printStackTrace();
        }
    }

    /**
     * Worked case a.jsp?x=1 2&y=b. The first pass copies "a.jsp?x=", encodes "1 2" as "1+2" and
     * finds the next '=' at index 13. The second pass copies "&y=" and encodes "b", giving
     * a.jsp?x=1+2&y=b. Names and separators are never encoded.
     */
    static public void redirectPage(HttpServletRequest request,HttpServletResponse response,String whereToGo){
        if(whereToGo==null||whereToGo.equals("")){
            request.setAttribute(SysMessage.EXP_MSG,"exp102");
            whereToGo="util/SysInfoDialog.jsp";
        }
        try{
        	String newUrl = "" ;
        	int andIdx = 0 ;
        	int equalIdx = whereToGo.indexOf("=");
        	
        	// URL-encode every parameter value in GBK
        	while (equalIdx > -1){
        		newUrl = newUrl + whereToGo.substring(andIdx, equalIdx+1);
        		andIdx = whereToGo.indexOf("&", equalIdx);
        		if (andIdx != -1){
        			newUrl = newUrl + URLEncoder.encode(whereToGo.substring(equalIdx+1, andIdx), "GBK");
        			equalIdx = whereToGo.indexOf("=", andIdx);
        			// Text after the last '&' that contains no '=' is copied unchanged.
        			if (equalIdx == -1) newUrl = newUrl + whereToGo.substring(andIdx);
        		}else {
        			newUrl = newUrl + URLEncoder.encode(whereToGo.substring(equalIdx+1), "GBK");
        			equalIdx = -1;
                }
        	}
        			
        	// With no '=' in the target nothing was built, so the target is used as given.
        	if (newUrl.length() ==0) newUrl = whereToGo ;
        	
        	// The browser makes a new request, so request attributes set here do not reach the
        	// target page.
        	response.sendRedirect(newUrl);
        }catch(Exception e){
			MyLogger.SysLog(Level.SEVERE, new StringBuffer("Exception when forwardPage:").append(e).toString());
			e.printStackTrace();
        }
    }
    

    /**
     * Same step rule as the base class, but the next step's redirect setting chooses sendRedirect
     * or forward.
     */
    public void toNextPage(){
        ServletFlow act;
        if(actFlow.size()>1){
            actFlow.remove(0);
            act=(ServletFlow)actFlow.get(0);
            if (act.isRedirect()) { 
            	redirectPage(req,rep,act.getNormalAct());
            } else {  
            	forwardPage(req,rep,act.getNormalAct());
            }
        }
        else{
            MyLogger.SysLog(Level.SEVERE,"Lost servlet flow!");
            forwardPage(req,rep,"/error.jsp");
        }
    }

    public void toErrorPage(){
        ServletFlow act;
        if(actFlow.size()>0){
            act=(ServletFlow)actFlow.get(0);
            if(act.getErrorAct().equals("")) toNextPage();
            else{
                actFlow.removeAllElements();
                addFlowElement("",act.getErrorFlag(),"");
                // Error pages are always reached by forward, whatever the step's redirect setting.
                forwardPage(req,rep,act.getErrorAct());
            }
        }
    }

    /**
     * Redeclared here so the call resolves to this class's static forwardPage rather than the base
     * one.
     */
    public void toMessagePage(String msg){
        if(actFlow.size()>0) actFlow.removeAllElements();
        req.setAttribute(SysMessage.ERR_MSG,msg);
        forwardPage(req,rep,"util/SysInfoDialog.jsp");
    }

    static public void lostSession(HttpServletRequest request,HttpServletResponse response){
        request.getSession(true);
        MyLogger.SysLog(Level.INFO,new StringBuffer("Get Session From Cookie:").append(request.isRequestedSessionIdFromCookie()).toString());
        request.setAttribute(SysMessage.ERR_MSG,"err100");
        // Removing the controller lets the login servlet's getCurrFlowCtrl build a new one instead
        // of reusing this request's queue.
        request.removeAttribute(REQ_FLOW); 
        forwardPage(request,response,"/LoginCtrl?action_flag=sessionout"); 
    }

    public String getParameter(String key){
        if(req.getParameter(key)==null) return "";
        return req.getParameter(key);
    }

    public String getStringParameter(String key){
        String rtStr=req.getParameter(key);
        if(rtStr==null) return null;
        if(rtStr.trim().equals("")) return null;
        return rtStr.trim();
    }

    public Integer getIntegerParameter(String key){
        try{
            return new Integer(req.getParameter(key));
        }
        catch(Exception ex){
            return null;
        }
    }
    
    public Float getFloatParameter(String key){
        try{
            return new Float(req.getParameter(key));
        }
        catch(Exception ex){
            return null;
        }
    }
    
    public Timestamp getTimestampParameter(String key){
        try{
            return DateUtil.strToTimestamp(req.getParameter(key));
        }
        catch(Exception ex){
            return null;
        }
    }
    
    public HttpServletRequest getCurrentReq(){
        return req;
    }

    public HttpServletResponse getCurrentResp(){
        return rep;
    }

    public HttpSession getCurrentSession(){
        return req.getSession(false);
    }
}
