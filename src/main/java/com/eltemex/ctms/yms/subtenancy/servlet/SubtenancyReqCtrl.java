/*
 * Front controller for the subtenancy request screens. It checks that a session and logged-in user
 * exist, then turns the control action flag into a chain of flow elements ending in toNextPage.
 * Form parameters are copied into request attributes, or into a SubtenancyReqDO, before the
 * SubtenancyReqAct steps are queued. Those steps read these attributes and dispatch on the second
 * argument of each addFlowElement call ("open", "save", "confirm", "delete", "query",
 * "checkReSubCt"). Save, confirm and delete re-enter this servlet with "update", "init" or "query"
 * so the user lands back on an edit or list page.
 */
package com.eltemex.ctms.yms.subtenancy.servlet;

import com.eltemex.ctms.gen.container.GenContainerDO;
import com.eltemex.ctms.yms.subtenancy.SubtenancyReqDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Servlet implementation class
 * 
 * 
 */
public class SubtenancyReqCtrl extends HttpServlet {

    /**
     * Constructor.
     * 
     * @see HttpServlet#HttpServlet()
     */
    public SubtenancyReqCtrl() {
        super();
    }

    /**
     * 
     * This method is required.
     * 
     * @see javax.servlet.http.HttpServlet#doGet(HttpServletRequest request,
     *      HttpServletResponse response)
     */
    protected void doGet(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        // GET is routed to doPost, so both verbs follow the same session check and dispatch.
        this.doPost(request, response);
    }

    /**
     * 
     * This method is required
     * 
     * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest request,
     *      HttpServletResponse response)
     */
    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        //call the utility class to hold the common info
        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request,
                response);
        // With no control object the session is treated as lost and nothing else runs.
        if (serCtrl == null) {
            ServletCtrlUtil.lostSession(request, response);
            return;
        } else {
        	SysUsersDO user = (SysUsersDO) serCtrl.getCurrentSession().getAttribute(
            "userInfo");//$NON-NLS-1$
            // A session without a userInfo attribute is also treated as lost. The user object is
            // needed later by the init branch for its user ID.
            if (user == null)
                ServletCtrlUtil.lostSession(request, response);
            else {
                // This uses the control flag, which is distinct from the current act flag that
                // SubtenancyReqAct reads for each queued step.
                String actFlag = serCtrl.getControlActFlag();
                if (actFlag.equals("new")) {//$NON-NLS-1$
                    serCtrl
                            .addFlowElement(
                                    "/ctms/yms/subtenancy/SubtenancyReqEdit.jsp", "",
                                    "");
                } else if (actFlag.equals("update")) {
                    // An attribute set earlier in the same chain (for example req_no from
                    // SubtenancyReqAct's save) takes priority over the request parameter.
                    if (request.getAttribute("req_no") == null)
                        request
                                .setAttribute("req_no", serCtrl.getParameter("req_no"));//$NON-NLS-1$//$NON-NLS-2$
                    // The open step is queued ahead of the edit page, so the page is reached only
                    // after the record is loaded into subtenancyDo.
                    serCtrl.addFlowElement("/SubtenancyReqAct", "open",//$NON-NLS-1$//$NON-NLS-2$
                            "");
                    serCtrl.addFlowElement(
                            "/ctms/yms/subtenancy/SubtenancyReqEdit.jsp", "",
                            "");
                } else if (actFlag.equals("checkReSubCt")) {//$NON-NLS-1$
                    // For checkReSubCt both values are always taken from the parameters. An empty
                    // ct_no makes the check step fail with err003.
                    request.setAttribute("req_no", serCtrl.getParameter("req_no"));//$NON-NLS-1$//$NON-NLS-2$
                    request.setAttribute("ct_no", serCtrl.getParameter("ct_no"));//$NON-NLS-1$ //$NON-NLS-2$
                    serCtrl
                            .addFlowElement("/SubtenancyReqAct", "checkReSubCt",//$NON-NLS-1$ //$NON-NLS-2$
                                    "/util/submitOK.jsp");
                    serCtrl.addFlowElement("/util/processOK.jsp", "", "");
                } else if (actFlag.equals("view")) {
                    if (request.getAttribute("req_no") == null)
                        request
                                .setAttribute("req_no", serCtrl.getParameter("req_no"));//$NON-NLS-1$//$NON-NLS-2$
                    serCtrl.addFlowElement("/SubtenancyReqAct", "open",//$NON-NLS-1$//$NON-NLS-2$
                            "");
                    serCtrl.addFlowElement(
                            "/ctms/yms/subtenancy/SubtenancyReqView.jsp", "", "");
                } else if (actFlag.equals("save")) {
                    // The object is built fresh from the form on every save, so fields not sent by
                    // the form (status, dates set by the bean) start out null.
                    SubtenancyReqDO d = new SubtenancyReqDO();
                    d.setReqNo(serCtrl.getStringParameter("req_no"));//$NON-NLS-1$
                    d.setFromCompany(serCtrl.getStringParameter("from_company"));//$NON-NLS-1$
                    d.setToCompany(serCtrl.getStringParameter("to_company"));//$NON-NLS-1$
                    d.setRemarks(serCtrl.getStringParameter("remarks"));//$NON-NLS-1$
                    d.setSubtenancyDate(serCtrl.getTimestampParameter("subtenancy_date"));//$NON-NLS-1$
                    d.setPayContract(serCtrl.getStringParameter("pay_contract"));//$NON-NLS-1$
                    String tmp[] = serCtrl.getCurrentReq().getParameterValues(
                            "container_no");//$NON-NLS-1$
                    // Blank and null entries are skipped. For example, container_no values "C1",
                    // "", "C2" add two containers.
                    for (int i = 0; tmp != null && i < tmp.length; i++) {
                        if (tmp[i] != null && !tmp[i].equals("")) {//$NON-NLS-1$
                            GenContainerDO dt = new GenContainerDO();
                            dt.setContainerNo(tmp[i]);
                            d.addCt(dt);
                        }
                    }
                    request.setAttribute("subtenancyDo", d);//$NON-NLS-1$
                    // A null req_no means a new request. The two save registrations differ only in
                    // their third argument, which is the edit page for a new request and empty for
                    // an existing one.
                    if (d.getReqNo() == null)
                        serCtrl
                                .addFlowElement(
                                        "/SubtenancyReqAct",
                                        "save",
                                        "/ctms/yms/subtenancy/SubtenancyReqEdit.jsp");
                    else
                        serCtrl.addFlowElement("/SubtenancyReqAct", "save", "");//$NON-NLS-1$ //$NON-NLS-2$
                    // After saving, the chain re-enters this servlet as "update", which reopens
                    // the request by the number saved into req_no.
                    serCtrl.addFlowElement("/SubtenancyReqCtrl", "update", "");//$NON-NLS-1$ //$NON-NLS-2$
                } else if (actFlag.equals("confirm")) {
                    // The confirm branch builds the same object as the save branch, so unsaved
                    // edits are persisted before confirmation.
                    SubtenancyReqDO d = new SubtenancyReqDO();
                    d.setReqNo(serCtrl.getStringParameter("req_no"));//$NON-NLS-1$
                    d.setFromCompany(serCtrl.getStringParameter("from_company"));//$NON-NLS-1$
                    d.setToCompany(serCtrl.getStringParameter("to_company"));//$NON-NLS-1$
                    d.setRemarks(serCtrl.getStringParameter("remarks"));//$NON-NLS-1$
                    d.setSubtenancyDate(serCtrl.getTimestampParameter("subtenancy_date"));//$NON-NLS-1$
                    d.setPayContract(serCtrl.getStringParameter("pay_contract"));//$NON-NLS-1$
                    String tmp[] = serCtrl.getCurrentReq().getParameterValues(
                            "container_no");//$NON-NLS-1$
                    for (int i = 0; tmp != null && i < tmp.length; i++) {
                        if (tmp[i] != null && !tmp[i].equals("")) {//$NON-NLS-1$
                            GenContainerDO dt = new GenContainerDO();
                            dt.setContainerNo(tmp[i]);
                            d.addCt(dt);
                        }
                    }
                    request.setAttribute("subtenancyDo", d);//$NON-NLS-1$
                    if (d.getReqNo() == null)
                        serCtrl
                                .addFlowElement(
                                        "/SubtenancyReqAct",
                                        "save",
                                        "/ctms/yms/subtenancy/SubtenancyReqEdit.jsp");
                    else
                        serCtrl.addFlowElement("/SubtenancyReqAct", "save",//$NON-NLS-1$//$NON-NLS-2$
                                "/SubtenancyReqCtrl", "update");
                    // The queue is save, then confirm, then init, so confirmation works on the
                    // just-saved record and the user ends on the default list.
                    serCtrl.addFlowElement("/SubtenancyReqAct", "confirm",//$NON-NLS-1$//$NON-NLS-2$
                            "/SubtenancyReqCtrl", "update");
                    serCtrl.addFlowElement("/SubtenancyReqCtrl", "init", "");//$NON-NLS-1$//$NON-NLS-2$
                } else if (actFlag.equals("delete")) {//$NON-NLS-1$
                    // Unticked selCheck boxes send no values. If none are ticked, reqNos stays
                    // unset and the delete step reports err003.
                    String[] mNos = request.getParameterValues("selCheck");//$NON-NLS-1$
                    if (mNos != null)
                        request.setAttribute("reqNos", mNos);//$NON-NLS-1$
                    String company = serCtrl.getCurrCompany();
                    // Only company codes longer than 7 characters are used, with their last
                    // character dropped. For example, "ABCDEFGH" becomes "ABCDEFG".
                    if (company != null && company.length() > 7)
                        request.setAttribute("from_company", //$NON-NLS-1$
                        		company.substring(0, company.length() - 1));
                    serCtrl.addFlowElement("/SubtenancyReqAct", "delete", "");//$NON-NLS-1$//$NON-NLS-2$
                    serCtrl.addFlowElement("/SubtenancyReqCtrl", "query", "");//$NON-NLS-1$//$NON-NLS-2$
                } else if (actFlag.equals("init")) {
                    // The default list shows the current user's requests with status "D", starting
                    // at page 1.
                    Hashtable hs = new Hashtable();
                    hs.put("req_user_id", user.getUserId());//$NON-NLS-1$
                    hs.put("status", "D");//$NON-NLS-1$ //$NON-NLS-2$
                    Integer page = new Integer(1);
                    if (page != null)
                        hs.put("page", page);//$NON-NLS-1$
                    request.setAttribute("selCriteria", hs);//$NON-NLS-1$
                    serCtrl.addFlowElement("/SubtenancyReqAct", "query", "");//$NON-NLS-1$//$NON-NLS-2$
                    serCtrl.addFlowElement(
                            "/ctms/yms/subtenancy/SubtenancyReqQuery.jsp", "",
                            "");
                } else if (actFlag.equals("query")) {
                    Hashtable hs = new Hashtable();
                    // Each filter is added only when its parameter is present, so omitted fields
                    // leave no key in the criteria table.
                    String tmpStr = serCtrl.getStringParameter("req_no");//$NON-NLS-1$
                    if (tmpStr != null)
                        hs.put("req_no", tmpStr);//$NON-NLS-1$
                    tmpStr = serCtrl.getStringParameter("from_company");//$NON-NLS-1$
                    if (tmpStr != null)
                        hs.put("from_company", tmpStr);//$NON-NLS-1$
                    tmpStr = serCtrl.getStringParameter("to_company");//$NON-NLS-1$
                    if (tmpStr != null)
                        hs.put("to_company", tmpStr);//$NON-NLS-1$
                    tmpStr = serCtrl.getStringParameter("req_user_id");//$NON-NLS-1$
                    if (tmpStr != null)
                        hs.put("req_user_id", tmpStr);//$NON-NLS-1$
                    tmpStr = serCtrl.getStringParameter("status");//$NON-NLS-1$
                    if (tmpStr != null)
                        hs.put("status", tmpStr);//$NON-NLS-1$
                    tmpStr = serCtrl.getStringParameter("container_no");//$NON-NLS-1$
                    if (tmpStr != null)
                        hs.put("container_no", tmpStr);//$NON-NLS-1$
                    tmpStr = serCtrl.getStringParameter("dateFrm");//$NON-NLS-1$
                    if (tmpStr != null)
                        hs.put("dateFrm", tmpStr);//$NON-NLS-1$
                    tmpStr = serCtrl.getStringParameter("dateTo");//$NON-NLS-1$ 
                    if (tmpStr != null)
                        hs.put("dateTo", tmpStr);//$NON-NLS-1$
                    Integer page = serCtrl.getIntegerParameter("page");//$NON-NLS-1$
                    if (page != null)
                        hs.put("page", page);//$NON-NLS-1$
                    // The company value is put last, so it overwrites any from_company filter from
                    // the form. For example, a parameter "X" and company "ABCDEFGH" give
                    // "ABCDEFG".
                    tmpStr = serCtrl.getCurrCompany();
                    if (tmpStr != null && tmpStr.length() > 7)
                        hs.put("from_company", //$NON-NLS-1$
                        		tmpStr.substring(0, tmpStr.length() - 1));
                    request.setAttribute("selCriteria", hs);//$NON-NLS-1$
                    serCtrl.addFlowElement("/SubtenancyReqAct", "query", "");//$NON-NLS-1$//$NON-NLS-2$
                    serCtrl.addFlowElement(
                            "/ctms/yms/subtenancy/SubtenancyReqQuery.jsp", "",
                            "");
                }
                // This runs for every flag, including an unmatched one for which no flow element
                // was added.
                serCtrl.toNextPage();
            }
        }
    }
}
