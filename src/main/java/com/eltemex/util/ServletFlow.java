/*
 * Holds one step of a servlet flow: the page shown on success, the action flag for that step, the
 * page and flag used on error, and whether the page is reached by redirect instead of forward.
 */
package com.eltemex.util;

public class ServletFlow{
    
    String normalAct;
    String actFlag;
    String errorAct;
    String errorFlag;
    boolean redirect; //if is true,then redirect ,else forward

    /**
     * errorFlag starts as "" and redirect as false, so a step built this way is forwarded to and
     * passes an empty flag on error.
     */
    public ServletFlow(String nAct,String aFlag,String eAct){
        normalAct=nAct;
        actFlag=aFlag;
        errorAct=eAct;
        errorFlag="";
    }
        
    public ServletFlow(String nAct,String aFlag,String eAct,String errFlag,boolean rd){
        normalAct=nAct;
        actFlag=aFlag;
        errorAct=eAct;
        errorFlag=errFlag;
        redirect=rd; 
    }

    public boolean isRedirect() {
		return redirect;
	}

	public void setRedirect(boolean redirect) {
		this.redirect = redirect;
	}

	/**
	 * redirect stays false, so such a step is reached by forward.
	 */
	public ServletFlow(String nAct,String aFlag,String eAct,String errFlag){
        normalAct=nAct;
        actFlag=aFlag;
        errorAct=eAct;
        errorFlag=errFlag;
    }

    public String getNormalAct(){
        return normalAct;
    }

    public void setNormalAct(String act){
        normalAct=act;
    }
        
    public String getActFlag(){
        return actFlag;
    }

    public void setActFlag(String flag){
        actFlag=flag;
    }
        
    public String getErrorAct(){
        return errorAct;
    }
        
    public void setErrorAct(String errAct){
        errorAct=errAct;
    }
    
    /**
     * Two steps are equal when their normal page, action flag and error page match, with null
     * matching null; errorFlag and redirect are ignored.
     */
    public boolean equals(Object obj){
        if(obj==null) return false;
        if(!(obj instanceof ServletFlow)) return false;
        
        ServletFlow that=(ServletFlow)obj;
        
        return(normalAct==null?that.getNormalAct()==null:normalAct.equals(that.getNormalAct())) &&
                (actFlag==null?that.getActFlag()==null:actFlag.equals(that.getActFlag())) &&
                (errorAct==null?that.getErrorAct()==null:errorAct.equals(that.getErrorAct()));
    }
        
    public String getErrorFlag(){
        return errorFlag;
    }
        
    public void setErrorFlag(String errFlag){
        errorFlag=errFlag;
    }

}
