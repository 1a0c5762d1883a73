/*
 * Keeps one controller per HTTP request, stored as a request attribute, and moves the request
 * along a queue of ServletFlow steps by forwarding to pages. A servlet gets the controller through
 * getCurrCtrlUtil and appends the steps it plans. It reads the current step's action flag to
 * decide what to do, then calls toNextPage on success or toErrorPage on failure. The head of the
 * queue is the step being handled, and each page change removes or replaces it. Helpers also read
 * typed request parameters, session data and locale bundles, and build a DBSets record from the
 * submitted form.
 */
package com.eltemex.util;

import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.db.DBSets;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ServletCtrlUtil{

    /**
     * Request attribute key under which the controller is kept; any other object stored there
     * makes the cast in getCurrCtrlUtil fail.
     */
    public static String REQ_FLOW="ServletFlows";
    public static String ACT_FLAG="action_flag";
    
    /**
     * Ordered ServletFlow steps: index 0 is the current step and later entries are the pages still
     * to visit.
     */
    protected Vector actFlow;
    protected HttpServletRequest req;
    protected HttpServletResponse rep;

    protected ServletCtrlUtil(){
        actFlow=new Vector();
    }

    /**
     * Returns this request's controller, or creates one seeded with an empty step so
     * getControlActFlag falls back to the action_flag parameter until a servlet adds its own
     * steps. The charset comes from the session's locale bundle; with no session getRsrBundle
     * throws NullPointerException and null is returned. Null is also returned when the attribute
     * holds another type or the charset is unsupported.
     */
    public static ServletCtrlUtil getCurrCtrlUtil(HttpServletRequest request,HttpServletResponse response){
        try{
            ServletCtrlUtil ctlUtil=(ServletCtrlUtil)request.getAttribute(REQ_FLOW);
            if(ctlUtil==null){
                ctlUtil=new ServletCtrlUtil();
                ctlUtil.addFlowElement("","","");
                ctlUtil.req=request;
                ctlUtil.rep=response;
                request.setAttribute(REQ_FLOW,ctlUtil);
                try{
                    request.setCharacterEncoding(ctlUtil.getRsrBundle("com.eltemex.jsp.util.UtilPage").getString("charset"));
                }
                catch(NullPointerException ne){
                    System.out.println("######No get session!######");
                    ctlUtil=null;
                }
           }
           return ctlUtil;
       }
       catch(UnsupportedEncodingException ce){
           ce.printStackTrace();
           return null;
       }
       catch(ClassCastException cce){
           System.out.println(new StringBuffer("Exception:the reserve key of request attributi be used(").append(REQ_FLOW).append(")").toString());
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

    public void addFlows(Vector flows){
        actFlow.addAll(flows);
    }

    public String getCurrentActFlag(){
        if(actFlow.size()>0) return((ServletFlow)actFlow.get(0)).getActFlag();
        else return null;
    }
    
    /**
     * Prefers the head step's flag; an empty flag, as in the seeded step, means the page chose the
     * action through the action_flag request parameter.
     */
    public String getControlActFlag(){
        String flag;
        if(actFlow.size()>0){
            flag=((ServletFlow)actFlow.get(0)).getActFlag();
            if(flag.equals("")) flag=req.getParameter(ACT_FLAG);
        }
        else flag=req.getParameter(ACT_FLAG);
        return flag;
    }
    
    static public void forwardPage(HttpServletRequest request,HttpServletResponse response,String whereToGo){
        if(whereToGo==null||whereToGo.equals("")){
            request.setAttribute("errormsg","Missing dest page to forward,Pls contact system developer!");
            whereToGo="showMessage.jsp";
        }
        try{
            RequestDispatcher rd=null;

            // When the session id did not come from a cookie, encodeURL puts it into the path so
            // the forwarded page keeps the session.
            if(request.isRequestedSessionIdFromCookie()) rd=request.getRequestDispatcher(whereToGo);
            else rd=request.getRequestDispatcher(response.encodeURL(whereToGo));
            
            rd.forward(request,response);
        }catch(Exception e){
            System.out.println(new StringBuffer("forwardPage:").append(e).toString());
            e.printStackTrace();
        }
    }

    /**
     * Drops the finished head step and forwards to the normal page of the step after it, so at
     * least two steps are needed; with only the head left it goes to /error.jsp.
     */
    public void toNextPage(){
        ServletFlow act;
        if(actFlow.size()>1){
            actFlow.remove(0);
            act=(ServletFlow)actFlow.get(0);
            forwardPage(req,rep,act.getNormalAct());
        }
        else{
            System.out.println("Lost servlet flow!");
            forwardPage(req,rep,"/error.jsp");
        }
    }

    /**
     * A step with no error page is treated as a success. Otherwise the queue is replaced by one
     * step carrying the error flag, so the error page's handler reads that flag from
     * getControlActFlag. An empty queue does nothing.
     */
    public void toErrorPage(){
        ServletFlow act;
        if(actFlow.size()>0){
            act=(ServletFlow)actFlow.get(0);
            if(act.getErrorAct().equals("")) this.toNextPage();
            else{
                actFlow.removeAllElements();
                addFlowElement("",act.getErrorFlag(),"");
                forwardPage(req,rep,act.getErrorAct());
            }
        }
    }

    /**
     * getSession(true) creates a fresh session before forwarding to the login redirect page with
     * error code err100.
     */
    static public void lostSession(HttpServletRequest request,HttpServletResponse response){
        request.getSession(true);
        System.out.println(new StringBuffer("*****").append(request.isRequestedSessionIdFromCookie()).toString());
        request.setAttribute("errmsg","err100");
        forwardPage(request,response,"/main/RedirectLogin.jsp");
    }

    /**
     * Null becomes "", so callers can compare the result without a null check.
     */
    public String getParameter(String key){
        if(req.getParameter(key)==null) return "";
        return req.getParameter(key);
    }

    /**
     * Missing or blank values become null; any other value is trimmed.
     */
    public String getStringParameter(String key){
        String rtStr=req.getParameter(key);
        if(rtStr==null) return null;
        if(rtStr.trim().equals("")) return null;
        return rtStr.trim();
    }

    /**
     * Missing, blank or non-numeric values, including padded ones such as " 12", give null.
     */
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
    
    /**
     * Does not create a session, so this returns null when none exists, and the session-based
     * methods below then throw NullPointerException.
     */
    public HttpSession getCurrentSession(){
        return req.getSession(false);
    }

    public void toMessagePage(String msg){
        if(actFlow.size()>0) actFlow.removeAllElements();
        req.setAttribute(SysMessage.ERR_MSG,msg);
        forwardPage(req,rep,"util/SysInfoDialog.jsp");
    }

    public ResourceBundle getRsrBundle(String srcKey) throws NullPointerException{
        // The user's locale is kept in the session as "curLocal"; without it Simplified Chinese is
        // used.
        Locale curLocale=(Locale)getCurrentSession().getAttribute("curLocal");
        if(curLocale==null)  curLocale=Locale.SIMPLIFIED_CHINESE;
        return ResourceBundle.getBundle(srcKey,curLocale);
    }
    
    /**
     * Requires a session whose userInfo attribute is a SysUsersDO.
     */
    public String getCurrUserID(){
        return ((SysUsersDO)getCurrentSession().getAttribute("userInfo")).getUserId();
    }
    
    public String getCurrCompany(){
        return ((SysUsersDO)getCurrentSession().getAttribute("userInfo")).getCompanyId();
    }
    
    public String getWebRoot(){
        return System.getProperty("eltemex.ctms.web.root");
    }
	
    /**
     * Builds a one-record DBSets with one field per name and fills only the fields whose parameter
     * was sent. It stores the record in the request under dbset so the page can show the form
     * again; null dbFields gives an empty record.
     */
    public DBSets setReqForm(String dbset,String[] dbFields,HttpServletRequest request){
    	DBSets db=new DBSets();
    	db.newRecord();
    	for( int i=0;dbFields!=null&&i<dbFields.length;i++){
    		db.addField(dbFields[i],-1);
    		if(request.getParameter(dbFields[i])!=null) db.setValue(dbFields[i],request.getParameter(dbFields[i]));
    	}
    	request.setAttribute(dbset,db);
    	return db;
    }
}
