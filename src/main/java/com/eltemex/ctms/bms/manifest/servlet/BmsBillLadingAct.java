/*
 * Handles bill-of-lading actions in one servlet. doPost reads an action flag from a
 * ServletCtrlUtil built for the request and dispatches to one handler per flag, and doGet does the
 * same. Each handler reads its inputs from request attributes, calls the shared BmsBillLadingBean,
 * and puts result keys such as retVal, infomsg or a loaded object back on the request before
 * forwarding with toNextPage. In every handler a UserException puts its message under errmsg, any
 * other exception puts err001 under expmsg, and both forward with toErrorPage. The upload path
 * writes posted content to a timestamped XML file in the web root's upload directory and sends it
 * by FTP; it then hands a T or F flag with bl_no to the next page, and the count actions read that
 * pair.
 */
package com.eltemex.ctms.bms.manifest.servlet;

import com.eltemex.ctms.bms.manifest.BmsBillLadingBean;
import com.eltemex.ctms.bms.manifest.BmsBillLadingDO;
import com.eltemex.util.DateUtil;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.net.ftp.FTPClient;

/**
 * Servlet implementation class BmsBillLadingAct
 */
public class BmsBillLadingAct extends HttpServlet {
        
        /**
         * A single bean, created in init, serves every request handled by this servlet instance,
         * so concurrent requests all call the same object.
         */
        private BmsBillLadingBean bean = null;

        /**
         * Set in init. Each handler logs FINER at the start and finish of its action, INFO with a
         * UserException, and WARNING with any other exception.
         */
        private Logger myLog = null;        
        
        /* (non-Javadoc)
         * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
         */
        @Override
        public void init(ServletConfig config) throws ServletException {
                // super.init stores the config, so getServletConfig and related inherited calls
                // work; it must run before the fields are set up.
                super.init(config);
                bean = new BmsBillLadingBean();
                myLog = MyLogger.getLogger("com.eltemex.ctms.bms.manifest.servlet");
        }

        /* (non-Javadoc)
         * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
         */
        @Override
        protected void doGet(HttpServletRequest request,
                        HttpServletResponse response) throws ServletException, IOException {
                // GET is handled exactly like POST, so any action can be reached by either method.
                doPost(request, response);
        }

        /* (non-Javadoc)
         * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
         */
        @Override
        protected void doPost(HttpServletRequest request,
                        HttpServletResponse response) throws ServletException, IOException {

                // The helper is built from this request and response. It supplies the action flag,
                // the request attributes, the current user and company, and the forwarding calls
                // that every handler ends with.
                ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);
                String actFlag = serCtrl.getCurrentActFlag();
                // Flags are compared case-sensitively, except uploadFile2GZ and uploadFileCount,
                // which match in any case. A flag that matches no branch runs no handler, so
                // nothing is forwarded.
                if (actFlag.equals("new"))
                        doNew(serCtrl);
                else if (actFlag.equals("update"))
                        doUpdate(serCtrl);
                else if (actFlag.equals("updBlNo"))
                        doUpdBlNo(serCtrl);
                else if (actFlag.equals("delBL"))
                        doDelBL(serCtrl);
                else if (actFlag.equals("delCt"))
                        doDelCt(serCtrl);
                else if (actFlag.equals("getByManifest"))
                        doGetByManifest(serCtrl);
                else if (actFlag.equals("prepare"))
                        doPrePare(serCtrl);
                else if (actFlag.equals("open"))
                        doOpen(serCtrl);
                else if (actFlag.equals("cancel"))
                        doCancel(serCtrl);
                else if (actFlag.equals("pass"))
                        doPass(serCtrl);
                else if (actFlag.equals("query"))
                        doQuery(serCtrl);
                else if (actFlag.equals("getTxtStr"))
                        doGetTxtStr(serCtrl);
                else if (actFlag.equalsIgnoreCase("uploadFile2GZ"))
                        doUploadFile(request, serCtrl);
                else if (actFlag.equalsIgnoreCase("uploadFileCount"))
                        doUpLoadFileCount(serCtrl);
                else if (actFlag.equals("uploadCount")) {
                        // uploadCount differs from uploadFileCount only in first setting the flag
                        // attribute to T on the request. When the count handler then reads T, it
                        // calls uploadFileCount on the bean instead of only reporting inf035.
                        request.setAttribute("flag", "T");
                        doUpLoadFileCount(serCtrl);
                }
        }

        /**
         * Creates a bill from the billLadingDo object already placed on the request. The object is
         * stamped with the current user id before newBillLading, and its bill number is read after
         * that call into retVal for the next page.
         */
        private void doNew(ServletCtrlUtil serCtrl) {
                try {
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct new action Start...");
                        BmsBillLadingDO d = (BmsBillLadingDO) serCtrl.getCurrentReq()
                                        .getAttribute("billLadingDo");
                        // A missing object is a user error (err003), so it goes to errmsg rather
                        // than expmsg.
                        if (d == null)
                                throw new UserException("err003");
                        d.setSubmitUserId(serCtrl.getCurrUserID());
                        bean.newBillLading(d);
                        serCtrl.getCurrentReq().setAttribute("infomsg", "inf011");
                        serCtrl.getCurrentReq().setAttribute("retVal", d.getBlNo());
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct new action Finish.");
                        serCtrl.toNextPage();
                } catch (UserException ue) {
                        // UserException carries a message key for the error page and is logged at
                        // INFO with its stack.
                        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                        myLog.log(LogLevel.INFO, "", ue);
                        serCtrl.toErrorPage();
                } catch (Exception e) {
                        // Any other exception is shown only as the fixed key err001, while its
                        // details go to the log at WARNING.
                        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
                        myLog.log(LogLevel.WARNING, "", e);
                        serCtrl.toErrorPage();
                }

        }

        /**
         * Saves edits to an existing bill in three steps. The company is updated by bill number,
         * then the whole object is saved with the current user id, and then the bill is reloaded
         * so the container check sees the stored data.
         */
        private void doUpdate(ServletCtrlUtil serCtrl) {
                try {
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct update action Start...");
                        BmsBillLadingDO d = (BmsBillLadingDO) serCtrl.getCurrentReq()
                                        .getAttribute("billLadingDo");
                        if (d == null)
                                throw new UserException("err003");
                        // Runs before saveBillLading and uses the company id taken from the
                        // submitted object.
                        bean.updateCompany(d.getBlNo(),d.getCompanyId());                  
                        d.setSubmitUserId(serCtrl.getCurrUserID());                  
                        // 保存提单
                        bean.saveBillLading(d);
                        // The reload replaces d, so the DtType check and retVal below use the
                        // stored record rather than the submitted one.
                        d = bean.getBillLading(d.getBlNo());
                        if (d != null) {
                                Vector v = d.getContainerList();
                                // A bill with a null or empty container list gets DtType O and is
                                // saved a second time. A bill that has containers keeps whatever
                                // type the first save stored.
                                if (v == null || v.size() < 1) {
                                        d.setDtType("O");
                                        bean.saveBillLading(d);
                                }
                        }
                        serCtrl.getCurrentReq().setAttribute("infomsg", "inf012");
                        serCtrl.getCurrentReq().setAttribute("retVal", d.getBlNo());
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct update action Finish.");
                        serCtrl.toNextPage();
                } catch (UserException ue) {
                        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                        myLog.log(LogLevel.INFO, "", ue);
                        serCtrl.toErrorPage();
                } catch (Exception e) {
                        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
                        myLog.log(LogLevel.WARNING, "", e);
                        serCtrl.toErrorPage();
                }
        }

        /**
         * Renames a bill. old_bl_no names the existing record and new_bl_no the replacement, and
         * both must be present or err003 is raised before the bean is called. retVal carries the
         * new number.
         */
        private void doUpdBlNo(ServletCtrlUtil serCtrl) {
                try {
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct updBlNo action Start...");
                        String pk = (String) serCtrl.getCurrentReq().getAttribute(
                                        "old_bl_no");
                        String blNo = (String) serCtrl.getCurrentReq().getAttribute(
                                        "new_bl_no");
                        if (pk == null || blNo == null)
                                throw new UserException("err003");
                        bean.updateBlNo(pk, blNo);
                        serCtrl.getCurrentReq().setAttribute("retVal", blNo);
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct updBlNo action Finish.");
                        serCtrl.toNextPage();
                } catch (UserException ue) {
                        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                        myLog.log(LogLevel.INFO, "", ue);
                        serCtrl.toErrorPage();
                } catch (Exception e) {
                        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
                        myLog.log(LogLevel.WARNING, "", e);
                        serCtrl.toErrorPage();
                }

        }

        /**
         * Deletes the bill whose number is in bl_no and echoes that number back as retVal. This
         * path sets no infomsg.
         */
        private void doDelBL(ServletCtrlUtil serCtrl) {
                try {
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct delBL action Start...");
                        String pk = (String) serCtrl.getCurrentReq().getAttribute("bl_no");
                        if (pk == null)
                                throw new UserException("err003");
                        bean.deleteBL(pk);
                        serCtrl.getCurrentReq().setAttribute("retVal", pk);
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct delBL action Finish.");
                        serCtrl.toNextPage();
                } catch (UserException ue) {
                        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                        myLog.log(LogLevel.INFO, "", ue);
                        serCtrl.toErrorPage();
                } catch (Exception e) {
                        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
                        myLog.log(LogLevel.WARNING, "", e);
                        serCtrl.toErrorPage();
                }

        }

        /**
         * Removes one container from a bill, then reloads the bill so its type can be reset if it
         * is now empty.
         */
        private void doDelCt(ServletCtrlUtil serCtrl) {
                try {
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct delCt action Start...");
                        String pk = (String) serCtrl.getCurrentReq().getAttribute("bl_no");
                        String ctNo = (String) serCtrl.getCurrentReq().getAttribute(
                                        "container_no");
                        if (pk == null || ctNo == null)
                                throw new UserException("err003");
                        bean.deleteCt(pk, ctNo);
                        BmsBillLadingDO d = bean.getBillLading(pk);
                        // If the bill no longer loads, nothing is saved, and the handler still
                        // forwards with retVal set to the container number.
                        if (d != null) {
                                Vector v = d.getContainerList();
                                // DtType becomes O only when no containers remain, but the save
                                // below runs either way. For example, a bill that had two
                                // containers and loses one is saved again with its type unchanged.
                                if (v == null || v.size() < 1) {
                                        d.setDtType("O");
                                }
                                bean.saveBillLading(d);
                        }
                        serCtrl.getCurrentReq().setAttribute("retVal", ctNo);
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct delCt action Finish.");
                        serCtrl.toNextPage();
                } catch (UserException ue) {
                        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                        myLog.log(LogLevel.INFO, "", ue);
                        serCtrl.toErrorPage();
                } catch (Exception e) {
                        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
                        myLog.log(LogLevel.WARNING, "", e);
                        serCtrl.toErrorPage();
                }

        }

        /**
         * Lists the bills of one manifest under billLadingList. A missing manifest_no is not an
         * error: the attribute is left unset and the next page still opens.
         */
        private void doGetByManifest(ServletCtrlUtil serCtrl) {
                try {
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct getByManifest action Start...");
                        String pk = (String) serCtrl.getCurrentReq().getAttribute(
                                        "manifest_no");
                        if (pk != null) {
                                Collection d = bean.getBlByManifest(pk);
                                serCtrl.getCurrentReq().setAttribute("billLadingList", d);
                        }
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct getByManifest action Finish.");
                        serCtrl.toNextPage();
                } catch (UserException ue) {
                        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                        myLog.log(LogLevel.INFO, "", ue);
                        serCtrl.toErrorPage();
                } catch (Exception e) {
                        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
                        myLog.log(LogLevel.WARNING, "", e);
                        serCtrl.toErrorPage();
                }

        }

        /**
         * Loads one bill for display. When the request names a company, it also checks that the
         * bill belongs to that company before the page is shown.
         */
        private void doOpen(ServletCtrlUtil serCtrl) {
                try {
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct open action Start...");
                        String pk = (String) serCtrl.getCurrentReq().getAttribute("bl_no");
                        if (pk == null)
                                throw new UserException("err003");
                        BmsBillLadingDO d = bean.getBillLading(pk);
                        // The bill is placed on the request before the company check, so it is
                        // already set even when err046 sends the user to the error page.
                        serCtrl.getCurrentReq().setAttribute("billLadingDo", d);

                        if (serCtrl.getCurrentReq().getAttribute("company_id") != null) {
                                String c = (String) serCtrl.getCurrentReq().getAttribute(
                                                "company_id");
                                // The last character of the requested company id is dropped, and
                                // the rest must be a prefix of the bill's company id. For example,
                                // ABC1 accepts a bill of ABC9 but not one of ABD1. An empty id is
                                // rejected with err046 before substring could receive -1.
                                if (c.length() == 0 || !d.getCompanyId().startsWith(
                                                c.substring(0, c.length() - 1)))
                                        throw new UserException("err046");
                        }
                        // Replaces the request's company_id and manifest_no with the bill's own
                        // values for the next page.
                        serCtrl.getCurrentReq().setAttribute("company_id",
                                        d.getCompanyId());
                        serCtrl.getCurrentReq().setAttribute("manifest_no",
                                        d.getManifestNo());
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct open action Finish.");
                        serCtrl.toNextPage();
                } catch (UserException ue) {
                        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                        myLog.log(LogLevel.INFO, "", ue);
                        serCtrl.toErrorPage();
                } catch (Exception e) {
                        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
                        myLog.log(LogLevel.WARNING, "", e);
                        serCtrl.toErrorPage();
                }

        }

        /**
         * Prepares the edit form for bill bl_no within manifest mNo. An absent or empty bl_no
         * skips all work and just forwards.
         */
        private void doPrePare(ServletCtrlUtil serCtrl) {
                try {
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct prePare action Start...");
                        String pk = (String) serCtrl.getCurrentReq().getAttribute("bl_no");
                        String mNo = (String) serCtrl.getCurrentReq().getAttribute(
                                        "manifest_no");
                        if (pk != null && !pk.equals("")) {
                                BmsBillLadingDO d = bean.prepareDo(pk, mNo);
                                // A non-null status sets actionFlag to updsave and keeps the
                                // object's company. Otherwise, when the current user's company is
                                // known and differs from the object's company, the object takes
                                // the user's company. In both cases company_id below reflects the
                                // resulting value.
                                if (d.getStatus() != null) {
                                        serCtrl.getCurrentReq().setAttribute("actionFlag",
                                                        "updsave");
                                } else {
                                        String comp = serCtrl.getCurrCompany();
                                        if (comp != null && !comp.equals(d.getCompanyId())) {
                                                d.setCompanyId(comp);
                                        }
                                }
                                serCtrl.getCurrentReq().setAttribute("billLadingDo", d);
                                serCtrl.getCurrentReq().setAttribute("company_id",
                                                d.getCompanyId());
                        }

                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct prePare action Finish.");
                        serCtrl.toNextPage();
                } catch (UserException ue) {
                        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                        myLog.log(LogLevel.INFO, "", ue);
                        serCtrl.toErrorPage();
                } catch (Exception e) {
                        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
                        myLog.log(LogLevel.WARNING, "", e);
                        serCtrl.toErrorPage();
                }

        }

        /**
         * Cancels several bills at once. Here bl_no is read as a String array, unlike the single
         * string used by the other handlers, and the current user id is passed to the bean along
         * with it.
         */
        private void doCancel(ServletCtrlUtil serCtrl) {
                try {
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct cancel action Start...");
                        String[] pk = (String[]) serCtrl.getCurrentReq().getAttribute(
                                        "bl_no");
                        if (pk == null)
                                throw new UserException("err003");
                        bean.cancelBillLading(pk, serCtrl.getCurrUserID());
                        serCtrl.getCurrentReq().setAttribute("infomsg", "inf004");
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct cancel action Finish.");
                        serCtrl.toNextPage();
                } catch (UserException ue) {
                        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                        myLog.log(LogLevel.INFO, "", ue);
                        serCtrl.toErrorPage();
                } catch (Exception e) {
                        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
                        myLog.log(LogLevel.WARNING, "", e);
                        serCtrl.toErrorPage();
                }
        }

        /**
         * Records a pass for a bill. bl_no and pass_no are required, while the container list
         * ct_no and pass_remark are passed to the bean as they are and may be null. retVal carries
         * the pass number and infomsg is inf008.
         */
        private void doPass(ServletCtrlUtil serCtrl) {
                try {
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct pass action Start...");
                        String pk = (String) serCtrl.getCurrentReq().getAttribute("bl_no");
                        String[] cts = (String[]) serCtrl.getCurrentReq().getAttribute(
                                        "ct_no");
                        String pRemark = (String) serCtrl.getCurrentReq().getAttribute(
                                        "pass_remark");
                        String passNo = (String) serCtrl.getCurrentReq().getAttribute(
                                        "pass_no");
                        if (pk == null || passNo == null)
                                throw new UserException("err003");
                        bean.passBillLading(pk, pRemark, passNo, cts);
                        serCtrl.getCurrentReq().setAttribute("infomsg", "inf008");
                        serCtrl.getCurrentReq().setAttribute("retVal", passNo);
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct pass action Finish.");
                        serCtrl.toNextPage();
                } catch (UserException ue) {
                        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                        myLog.log(LogLevel.INFO, "", ue);
                        serCtrl.toErrorPage();
                } catch (Exception e) {
                        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
                        myLog.log(LogLevel.WARNING, "", e);
                        serCtrl.toErrorPage();
                }
        }

        /**
         * Runs a search with the selCriteria table and puts the results under blList. The criteria
         * are not checked here, so a null table reaches the bean unchanged.
         */
        private void doQuery(ServletCtrlUtil serCtrl) {
                try {
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct query action Start...");
                        Hashtable hs = (Hashtable) serCtrl.getCurrentReq().getAttribute(
                                        "selCriteria");
                        Collection res = bean.query(hs);
                        serCtrl.getCurrentReq().setAttribute("blList", res);
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct query action Finish.");
                        serCtrl.toNextPage();
                } catch (UserException ue) {
                        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                        myLog.log(LogLevel.INFO, "", ue);
                        serCtrl.toErrorPage();
                } catch (Exception e) {
                        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
                        myLog.log(LogLevel.WARNING, "", e);
                        serCtrl.toErrorPage();
                }
        }

        /**
         * Builds the text form of a bill in two steps. The bean's DBSets for bl_no are stored
         * under BillLadingDb, then read back and turned into text under BillLadingStr. Both
         * attributes remain on the request for the next page.
         */
        private void doGetTxtStr(ServletCtrlUtil serCtrl) {
                try {
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct getTxtStr action Start...");
                        String pk = (String) serCtrl.getCurrentReq().getAttribute("bl_no");
                        // An empty bl_no counts as missing here, whereas the open, delete and pass
                        // handlers reject only null.
                        if (pk == null || pk.equals(""))
                                throw new UserException("err003");
                        else {
                                serCtrl.getCurrentReq().setAttribute("BillLadingDb",
                                                bean.getGZDbOfBillLading(pk));
                                DBSets db = (DBSets) serCtrl.getCurrentReq().getAttribute(
                                                "BillLadingDb");
                                serCtrl.getCurrentReq().setAttribute("BillLadingStr",
                                                bean.getGZTxtOfBillLading(db));
                        }
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct getTxtStr action Finish.");
                        serCtrl.toNextPage();
                } catch (UserException ue) {
                        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                        myLog.log(LogLevel.INFO, "", ue);
                        serCtrl.toErrorPage();
                } catch (Exception e) {
                        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
                        myLog.log(LogLevel.WARNING, "", e);
                        serCtrl.toErrorPage();
                }
        }

        /**
         * Writes the posted content for bl_no to a file in the upload folder under the web root's
         * real path, then uploads that file by FTP. It passes the T or F result and bl_no to the
         * next page, which are the inputs the count step reads.
         */
        public void doUploadFile(HttpServletRequest request, ServletCtrlUtil serCtrl) {

                try {
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct UploadFile action Start...");
                        String content = (String) serCtrl.getCurrentReq().getAttribute(
                                        "content");
                        String bl_no = (String) serCtrl.getCurrentReq().getAttribute(
                                        "bl_no");
                        String filePath = new StringBuffer(String.valueOf(request.getRealPath("/"))).append("/upload").toString();
                        String fileName = "";
                        // Stays F unless the FTP upload reports success.
                        String flag="F";
                        if (content == null
                                        || content.equals("") || bl_no == null
                                        || bl_no.equals(""))
                                throw new UserException("err003");
                        else {
                                File dir = new File(filePath);   
                                // Created on first use. mkdir makes only this last level, so the
                                // web root path above it must already exist.
                                if (!dir.exists())    
                                        dir.mkdir();  
                                // The name is a minute-level timestamp, then the bill number, then
                                // .xml, such as <yyMMddHHmm>BL123.xml. Two uploads of the same
                                // bill within the same minute therefore get the same name.
                                fileName = new StringBuffer(String.valueOf(DateUtil.getNowStr("yyMMddHHmm")))
                                        .append(bl_no).append(".xml").toString();
                                filePath = new StringBuffer(String.valueOf(filePath))
                                        .append("/").append(fileName).toString();
                                File f=new File(filePath);
                                File parent = f.getCanonicalFile().getParentFile();
                                // The canonical parent must equal the upload directory, so a bill
                                // number that would place the file elsewhere is rejected with
                                // err003. For example, bl_no a/b makes the parent
                                // upload/<timestamp>a, which fails the check.
                                if (parent == null || !parent.equals(dir.getCanonicalFile()))
                                        throw new UserException("err003");
                                // A same-named file from an earlier upload in this minute is
                                // removed first. If it still exists afterwards, that existing file
                                // is uploaded as it is and the new content is not written.
                                f.delete();
                                if(f.exists()){
                                        flag=FTPUploadFile(serCtrl,filePath,fileName); 
                                }else{
                                        // String.getBytes uses the platform default charset, so
                                        // the file's bytes follow the server's setting.
                                        byte[] bytes = content.getBytes();
                                        FileOutputStream fs = new FileOutputStream(filePath);
                                        fs.write(bytes,0,bytes.length);
                                        // The stream is closed before the FTP step opens the file,
                                        // so the upload reads the complete bytes.
                                        fs.close();
                                        flag=FTPUploadFile(serCtrl,filePath,fileName);
                                }                          
                        }
                        // flag and bl_no are the two attributes doUpLoadFileCount reads when the
                        // next step runs.
                        serCtrl.getCurrentReq().setAttribute("flag", flag);
                        serCtrl.getCurrentReq().setAttribute("bl_no", bl_no);
                        serCtrl.toNextPage();
                }catch (UserException ue) {
                        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                        myLog.log(LogLevel.INFO, "", ue);
                        serCtrl.toErrorPage();
                } catch (Exception e) {
                        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
                        myLog.log(LogLevel.WARNING, "", e);
                        serCtrl.toErrorPage();
                }

        }

        /**
         * Acts on an earlier upload's result. With flag T it records the upload for bl_no through
         * the bean and sets inf030, while any other non-empty flag sets inf035 without calling the
         * bean. A missing or empty flag or bl_no raises err003. retVal is bl_no on both non-error
         * paths.
         */
        public void doUpLoadFileCount(ServletCtrlUtil serCtrl) {
                try {
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct UpLoadFileCount action Start...");
                        String flag = (String) serCtrl.getCurrentReq().getAttribute(
                                        "flag");
                        String bl_no = (String) serCtrl.getCurrentReq().getAttribute(
                                        "bl_no");
                        if(flag==null||flag.equals("")||bl_no==null||bl_no.equals(""))
                                throw new UserException("err003");
                        else{
                                if(flag.equals("T")){
                                        bean.uploadFileCount(bl_no);
                                        serCtrl.getCurrentReq().setAttribute("infomsg", "inf030");
                                }
                                else
                                        serCtrl.getCurrentReq().setAttribute("infomsg", "inf035");
                        }
                        serCtrl.getCurrentReq().setAttribute("retVal", bl_no);
                        myLog.log(LogLevel.FINER,
                                        "BmsBillLadingAct UpLoadFileCount action Finish.");
                        serCtrl.toNextPage();                       
                } catch (UserException ue) {
                        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                        myLog.log(LogLevel.INFO, "", ue);
                        serCtrl.toErrorPage();
                }  catch (Exception e) {
                        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
                        myLog.log(LogLevel.WARNING, "", e);
                        serCtrl.toErrorPage();
                }    
        }

        /**
         * Uploads the given local file to the FTP server's /in directory.
         * @param serCtrl
         * @param filePath
         * @param fileName
         * @return "T" when the file was uploaded, otherwise "F"
         */
        public String FTPUploadFile(ServletCtrlUtil serCtrl,String filePath,String fileName) {

                // Starts as F and changes only when login, the directory change and the file store
                // all succeed.
                String flag = "F";
                try {
                        if (filePath == null||filePath.equals(""))
                                throw new UserException("err003");
                        else{
                                File f=new File(filePath);
                                // When the local file does not exist, no connection is made and F
                                // is returned without an error page.
                                if(f.exists()){
                                        // Host, user and password come from JVM system properties.
                                        // Only the host has a default, a local one, while user and
                                        // password are null when unset.
                                        String ipAddress=System.getProperty("ctms.ftp.host","127.0.0.1");  //设置要连接的IP地址
                                        String user=System.getProperty("ctms.ftp.user");   //设置登录用户名
                                        String pwd=System.getProperty("ctms.ftp.password");    //设置登录密码
                                        FTPClient ftpClient=new FTPClient();
                                        // The port comes from the ctms.ftp.port system property
                                        // and is 21 when that property is unset or not a number.
                                        ftpClient.connect(ipAddress,Integer.getInteger("ctms.ftp.port",21));
                                        FileInputStream fis=null;
                                        try {
                                                // A refused login leaves flag at F without raising
                                                // an exception.
                                                if(ftpClient.login(user,pwd)){
                                                        File srcFile=new File(filePath);
                                                        fis=new FileInputStream(srcFile);//创建文件流对象
                                                        // && short-circuits, so if changing to /in fails the
                                                        // file is not stored and the result stays F.
                                                        if(ftpClient.changeWorkingDirectory("/in")//转移到FTP服务器目录
                                                                        && ftpClient.storeFile(fileName,fis))//上传文件
                                                                flag="T";
                                                }
                                        } finally {
                                                // The finally block closes the local stream and
                                                // disconnects even when login or the transfer
                                                // throws. connect runs before the try, so a failed
                                                // connect skips this block and goes to the outer
                                                // catch.
                                                if(fis!=null)
                                                        fis.close();
                                                ftpClient.disconnect();
                                        }
                                }
                        }                     
        
                } catch (UserException ue) {
                        // An empty path forwards to the error page, and F is still returned to the
                        // caller.
                        serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
                        myLog.log(LogLevel.INFO, "", ue);
                        serCtrl.toErrorPage();
                } catch (Exception e) {
                        // Connection and transfer errors also forward to the error page with
                        // err001 and return F to the caller.
                        serCtrl.getCurrentReq().setAttribute("expmsg", "err001");
                        myLog.log(LogLevel.WARNING, "", e);
                        serCtrl.toErrorPage();
                }
                return flag;
        }
}
