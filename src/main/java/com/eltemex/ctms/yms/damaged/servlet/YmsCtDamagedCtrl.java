/*
 * Handles every request for container damage records: it checks for a live session and a logged-in
 * user, reads the action flag, and queues an ordered chain of flow elements (action handlers and
 * JSP pages) on the per-request ServletCtrlUtil, then calls toNextPage once. Request attributes
 * such as defineType, queryHs, damagedHs, seqIds and proxyDo carry the inputs that the queued
 * handlers read. Save, update and delete first build a damage record with its detail rows from the
 * form. The user's company and rights narrow what is queried and which page is shown.
 */
package com.eltemex.ctms.yms.damaged.servlet;

import com.eltemex.ctms.util.SysArg;
import com.eltemex.ctms.yms.damaged.YmsCtDamagedDO;
import com.eltemex.ctms.yms.damaged.YmsCtDamagedDtDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class YmsCtDamagedCtrl extends HttpServlet {
    /**
     * Logger
     */
    private Logger myLog = null;
    private ResourceBundle hRes = null ;

    /**
     * Initializes the servlet.
     *
     * @throws ServletException if an Servlet error occurs
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
		// The logger is only assigned here, so doPost depends on init having run before any
		// request.
		myLog = MyLogger.getLogger("com.eltemex.ctms.yms.damaged.servlet");
    }

    /**
     * Destroys the servlet.
     */
    public void destroy() {

    }

    /**
     * Processes requests for both HTTP <code>GET</code> and <code>POST</code> methods.
     *
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if an Servlet error occurs
     * @throws IOException if an IOException error occurs
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // GET and POST take the same path, so every action flag works with either method.
        doPost(request,response);
    }

    /**
     * Processes requests for both HTTP <code>GET</code> and <code>POST</code> methods.
     *
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if an Servlet error occurs
     * @throws IOException if an IOException error occurs
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request,response);
        // With no control helper there is no usable session, so the request is sent to the
        // lost-session handling and nothing is queued.
        if (ctrlSer==null) {
            myLog.log(LogLevel.INFO,"no get session...");
            ServletCtrlUtil.lostSession(request,response);
            return;
        }
        SysUsersDO user = (SysUsersDO)ctrlSer.getCurrentSession().getAttribute("userInfo");
        // A session without a userInfo attribute is treated the same as a lost session; the later
        // branches call user methods and need this non-null.
        if (user==null) {
            ServletCtrlUtil.lostSession(request,response);
            return;
        }

        // The action flag picks exactly one branch below; a flag that matches none queues no flow
        // elements before toNextPage is called.
        String actFlag = ctrlSer.getControlActFlag();
        myLog.log(LogLevel.INFO,new StringBuffer("############ Action Flag :############").append(actFlag).toString());
        if (actFlag.equals("open")) {
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO QUERY PAGE START~~~~~~~~~~~~");
            String viewType = ctrlSer.getCurrentReq().getParameter("viewType");
            String tmp = null;
            Hashtable ht = new Hashtable();
            tmp = ctrlSer.getStringParameter("containerNo");
            if (tmp!=null) ht.put("containerNo",tmp);
            tmp = ctrlSer.getStringParameter("voucherNo");
            if (tmp!=null) ht.put("voucherNo",tmp);
            ctrlSer.getCurrentReq().setAttribute("queryHs",ht);
            // The ctDamage define type is handed to GenDefineAct getByDefType ahead of the damage
            // steps. The open, save, detail, update, delete and new branches all queue it.
            String[] defTypes = {"ctDamage"};
            request.setAttribute("defineType",defTypes);
            ctrlSer.addFlowElement("/GenDefineAct","getByDefType","");
            // Only viewType "F" opens the record read-only: the detail step is followed by the
            // view page. Any other value, including a missing one, queues the open step.
            if (viewType!=null&&viewType.equals("F")) {
                ctrlSer.addFlowElement("/YmsCtDamagedAct","detail","/YmsCtDamagedAct");
                ctrlSer.addFlowElement("/ctms/yms/damaged/CtDamagedView.jsp","","");
            } else {
                ctrlSer.addFlowElement("/YmsCtDamagedAct","open","/YmsCtDamagedAct");
            }
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO QUERY PAGE END");
        } else if (actFlag.equals("save")) {
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO SAVE ACTION START~~~~~~~~~~~~");
            // The cyAdd value is passed through unchanged so the edit page can keep it after
            // saving; the new branch sets it to "Y".
            request.setAttribute("cyAdd",ctrlSer.getStringParameter("cyAdd"));
            getProxyDO(ctrlSer);
            String[] defTypes = {"ctDamage"};
            request.setAttribute("defineType",defTypes);
            ctrlSer.addFlowElement("/GenDefineAct","getByDefType","");
            // After saving, detail is queued again so the edit page shows the stored record rather
            // than the raw form values.
            ctrlSer.addFlowElement("/YmsCtDamagedAct","save","/ctms/yms/damaged/CtDamagedEdit.jsp");
            ctrlSer.addFlowElement("/YmsCtDamagedAct","detail","/ctms/yms/damaged/CtDamagedEdit.jsp");
            ctrlSer.addFlowElement("/ctms/yms/damaged/CtDamagedEdit.jsp","","");
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO SAVE ACTION END~~~~~~~~~~~~");
        } else if (actFlag.equals("detail")) {
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO VIEW PAGE START~~~~~~~~~~~~");
            request.setAttribute("cyAdd",ctrlSer.getStringParameter("cyAdd"));
            request.setAttribute("status",ctrlSer.getStringParameter("status"));
            Hashtable ht = new Hashtable();
            Integer seqId = ctrlSer.getIntegerParameter("seqId");
            request.setAttribute("seqId",seqId);
            String tmp = ctrlSer.getStringParameter("containerNo");
            // Unlike the open branch, empty strings are left out here as well as nulls, so an
            // empty containerNo adds no key to queryHs.
            if (tmp!=null&&!tmp.equals("")) ht.put("containerNo",tmp);
            tmp = ctrlSer.getStringParameter("voucherNo");
            if (tmp!=null&&!tmp.equals("")) ht.put("voucherNo",tmp);
            ctrlSer.getCurrentReq().setAttribute("queryHs",ht);
            String[] defTypes = {"ctDamage"};

            request.setAttribute("defineType",defTypes);
            ctrlSer.addFlowElement("/GenDefineAct","getByDefType","");
            // 判断是否具有状态修改的权限
            if(user.checkRight(SysArg.CT_DAMAGE_INPUT)){
                ctrlSer.addFlowElement("/YmsCtDamagedAct","detail","/ctms/yms/damaged/CtDamagedEdit.jsp");
            ctrlSer.addFlowElement("/ctms/yms/damaged/CtDamagedEdit.jsp","","");
            } else {
                ctrlSer.addFlowElement("/YmsCtDamagedAct","detail","/ctms/yms/damaged/CtDamagedView.jsp");
                ctrlSer.addFlowElement("/ctms/yms/damaged/CtDamagedView.jsp","","");
            }
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO VIEW PAGE END~~~~~~~~~~~~");
        } else if (actFlag.equals("update")) {
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO UPDATE ACTION START~~~~~~~~~~~~");
            getProxyDO(ctrlSer);
            String[] defTypes = {"ctDamage"};
            request.setAttribute("defineType",defTypes);
            ctrlSer.addFlowElement("/GenDefineAct","getByDefType","");
            // Update mirrors save: the update step uses the proxyDo record, then detail reloads it
            // for the edit page.
            ctrlSer.addFlowElement("/YmsCtDamagedAct","update","/ctms/yms/damaged/CtDamagedEdit.jsp");
            ctrlSer.addFlowElement("/YmsCtDamagedAct","detail","/ctms/yms/damaged/CtDamagedEdit.jsp");
            ctrlSer.addFlowElement("/ctms/yms/damaged/CtDamagedEdit.jsp","","");
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO SAVE ACTION END~~~~~~~~~~~~");
        } else if (actFlag.equals("delete")) {
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO DELETE ACTION START~~~~~~~~~~~~");
            getProxyDO(ctrlSer);
            String[] defTypes = {"ctDamage"};
            request.setAttribute("defineType",defTypes);
            ctrlSer.addFlowElement("/GenDefineAct","getByDefType","");
            ctrlSer.addFlowElement("/YmsCtDamagedAct","delete","/ctms/yms/damaged/CtDamagedEdit.jsp");
            // After deleting, control goes back through this servlet with the open flag, with the
            // new-record page as the target.
            ctrlSer.addFlowElement("/YmsCtDamagedCtrl","open","/ctms/yms/damaged/CtDamagedNew.jsp");
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO DELETE ACTION END~~~~~~~~~~~~");
        } else if (actFlag.equals("openQuery")) {
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO OPEN QUERY ACTION START~~~~~~~~~~~~");
            ctrlSer.addFlowElement("/ctms/yms/damaged/CtDamagedQuery.jsp","","");
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO OPEN QUERY ACTION END~~~~~~~~~~~~");
        } else if (actFlag.equals("damagedQuery")) {
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO OPEN QUERY ACTION START~~~~~~~~~~~~");
            Hashtable hs = new Hashtable();
            String tmpStr = request.getParameter("containerNo");
            if(tmpStr != null && !tmpStr.equals("")) hs.put("containerNo",tmpStr);
            tmpStr = request.getParameter("companyId");
            if(tmpStr != null && !tmpStr.equals("")) hs.put("companyId",tmpStr);
            // A companyId from the request is replaced by the user's own company whenever the user
            // has one. For example, a user of company "A" who sends companyId=B still queries
            // company A; only users with no company keep the requested value.
            if(user.getCompanyId() != null && !user.getCompanyId().equals("")) hs.put("companyId",user.getCompanyId());
            tmpStr = request.getParameter("companyDesc");
            if(tmpStr != null && !tmpStr.equals("")) hs.put("companyDesc",tmpStr);
            tmpStr = request.getParameter("status");
            if(tmpStr != null && !tmpStr.equals("")) hs.put("status",tmpStr);
            // The page key is added only when the parameter parses to an Integer; otherwise
            // damagedHs has no page entry.
            Integer page = ctrlSer.getIntegerParameter("page");
            if(page!=null) hs.put("page",page);
            request.setAttribute("damagedHs",hs);
            ctrlSer.addFlowElement("/YmsCtDamagedAct","damagedQuery","/ctms/yms/damaged/CtDamagedQuery.jsp");
            ctrlSer.addFlowElement("/ctms/yms/damaged/CtDamagedQuery.jsp","","");
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO OPEN QUERY ACTION END~~~~~~~~~~~~");
        } else if (actFlag.equals("new")) {
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO NEW ACTION START~~~~~~~~~~~~");
            String[] defTypes = {"ctDamage"};
            request.setAttribute("defineType",defTypes);
            ctrlSer.addFlowElement("/GenDefineAct","getByDefType","");
            request.setAttribute("cyAdd","Y");
            ctrlSer.addFlowElement("/ctms/yms/damaged/CtDamagedNew.jsp","","");
            myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO NEW QUERY ACTION END~~~~~~~~~~~~");
        } else if (actFlag.equals("doBack")) {
                    //对查询条件的判断，防止越权查询
            String tmpStr = null;
            Hashtable hs = new Hashtable();
            // Going back rebuilds the query from the user's company and the status parameter only;
            // other filters are dropped and the list always restarts at page 1.
            if(user.getCompanyId() != null && !user.getCompanyId().equals("")) hs.put("companyId",user.getCompanyId());
            tmpStr = request.getParameter("status");
            if(tmpStr != null && !tmpStr.equals("")) hs.put("status",tmpStr);
            Integer page = new Integer(1);
            hs.put("page",page);
            request.setAttribute("damagedHs",hs);
            ctrlSer.addFlowElement("/YmsCtDamagedAct","damagedQuery","/ctms/yms/damaged/CtDamagedQuery.jsp");
            ctrlSer.addFlowElement("/ctms/yms/damaged/CtDamagedQuery.jsp","","");
        } else if (actFlag.equals("deleteDamaged")) {
        myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO DELETE DAMAGED RECORD ACTION START~~~~~~~~~~~~");
        // The checked rows arrive as repeated checkList values; if none are checked this array is
        // null and is still stored under seqIds.
        String[] seqIds = ctrlSer.getCurrentReq().getParameterValues("checkList");
        Hashtable hs = new Hashtable();
        if(user.getCompanyId() != null && !user.getCompanyId().equals("")) hs.put("companyId",user.getCompanyId());
        Integer page = ctrlSer.getIntegerParameter("page");
            // Without a page parameter the list reloads at page 1, so the user stays on the
            // current page only when the form sends it.
            if(page == null) page = new Integer(1);
        hs.put("page",page);
        request.setAttribute("damagedHs",hs);
        request.setAttribute("seqIds",seqIds);
        ctrlSer.addFlowElement("/YmsCtDamagedAct","deleteDamaged","/ctms/yms/damaged/CtDamagedQuery.jsp");
        // The damagedQuery step runs after deleteDamaged, so the list shown reflects the deletion.
        ctrlSer.addFlowElement("/YmsCtDamagedAct","damagedQuery","/ctms/yms/damaged/CtDamagedQuery.jsp");
        ctrlSer.addFlowElement("/ctms/yms/damaged/CtDamagedQuery.jsp","","");
        myLog.log(LogLevel.FINER,"~~~~~~~~~~~~ServletCtrl:GO TO DELETE DAMAGED RECORD ACTION END~~~~~~~~~~~~");
    }
        // Called once after any branch; the branches only register steps and set attributes.
        ctrlSer.toNextPage();
    }

    /**
     * Builds the damage record with its detail rows from the request
     * parameters and stores it as the "proxyDo" request attribute.
     */
    private void getProxyDO(ServletCtrlUtil serCtrl) {
        // Every field comes straight from the request; seqId may be null, for example when a new
        // record is saved.
        YmsCtDamagedDO dao = new YmsCtDamagedDO();
        dao.setSeqId(serCtrl.getIntegerParameter("seqId"));
        dao.setContainerNo(serCtrl.getStringParameter("containerNo"));
        dao.setRemarks(serCtrl.getStringParameter("remarks"));
        dao.setReporter(serCtrl.getStringParameter("reporter"));
        dao.setRemarks(serCtrl.getStringParameter("remarks"));
        dao.setRegTime(serCtrl.getTimestampParameter("regTime"));
        dao.setRegUserId(serCtrl.getStringParameter("regUserId"));
        dao.setVoucherNo(serCtrl.getStringParameter("voucherNo"));
        dao.setDamagedGrade(serCtrl.getStringParameter("damagedGrade"));
        // damage detail rows, passed as ';'-separated parameter lists
        Vector v = new Vector();
        // The four lists are read in parallel by position. For example, damagedPlace "door;;roof"
        // with damagedCd "D1;D2" gives places ["door","","roof"] and codes ["D1","D2"].
        String[] damagedPlaces = splitList(serCtrl.getCurrentReq().getParameter("damagedPlace"));
        String[] damagedCds = splitList(serCtrl.getCurrentReq().getParameter("damagedCd"));
        String[] pointXs= splitList(serCtrl.getCurrentReq().getParameter("pointX"));
        String[] pointYs= splitList(serCtrl.getCurrentReq().getParameter("pointY"));
        // The number of rows follows damagedPlace alone; shorter lists give null for missing
        // positions through itemAt.
        for (int i = 0; damagedPlaces != null && i < damagedPlaces.length; i++) {
            YmsCtDamagedDtDO dtDao = new YmsCtDamagedDtDO();
            // A position whose place noEmptyString reports as null is skipped, but seq still uses
            // the loop index. With places "door;;roof", the stored rows get seq "0" and "2", not
            // "0" and "1".
            if (StringUtil.noEmptyString(damagedPlaces[i]) != null) {
                // Each detail row copies the header's seqId so the rows stay tied to the record
                // being saved or updated.
                dtDao.setSeqId(serCtrl.getIntegerParameter("seqId"));
                dtDao.setSeq(String.valueOf(i));
                dtDao.setDamagedCd(itemAt(damagedCds, i));
                dtDao.setDamagedPlace(damagedPlaces[i]);
                // Coordinates are parsed here; a non-numeric pointX or pointY makes toInteger
                // throw NumberFormatException and the whole request fails.
                dtDao.setX(toInteger(itemAt(pointXs, i)));
                dtDao.setY(toInteger(itemAt(pointYs, i)));
                v.addElement(dtDao);
            }
        }

        // The vector may be empty when no places were sent; the record is still stored with an
        // empty list.
        dao.setDamagedDtV(v);
        serCtrl.getCurrentReq().setAttribute("proxyDo",dao);
    }

    private static String[] splitList(String value) {
        // A null parameter gives an empty array instead of null. The limit of -1 keeps trailing
        // empty entries, so "a;b;" gives ["a","b",""] and positions stay aligned across the lists.
        return value == null ? new String[0] : value.split(";", -1);
    }

    private static String itemAt(String[] items, int i) {
        // Reading past the end of a shorter list returns null instead of throwing; i is never
        // negative here, since the loop starts at 0.
        return i < items.length ? items[i] : null;
    }

    private static Integer toInteger(String value) {
        // Blank or null text maps to null, and surrounding spaces are trimmed before parsing, so "
        // 12 " gives 12 and "  " gives null.
        return value == null || value.trim().length() == 0 ? null : new Integer(value.trim());
    }
}
