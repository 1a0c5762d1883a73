/*
 * A servlet that runs one action per request on proxy request records, chosen by the action flag
 * that ServletCtrlUtil reads from the request. Each handler takes its inputs from request or
 * session attributes, calls the shared BmsProxyBean (or BmsBillLadingBean for bill of lading
 * lookups), stores results and message codes back as request attributes, and then forwards to the
 * next page. On failure a UserException's message goes to "errmsg" (doDelete uses a fixed code
 * instead) and any other exception sets "expmsg" to err001 before forwarding to the error page.
 * doChangeIoType does not go through the bean; it writes one column straight to BMS_PROXY_REQ.
 */
package com.eltemex.ctms.bms.proxy.servlet;

import com.eltemex.ctms.bms.manifest.BmsBillLadingBean;
import com.eltemex.ctms.bms.manifest.BmsBillLadingDO;
import com.eltemex.ctms.bms.proxy.BmsProxyBean;
import com.eltemex.ctms.bms.proxy.BmsProxyCtDtDO;
import com.eltemex.ctms.bms.proxy.BmsProxyReqDO;
import com.eltemex.ctms.gen.define.GenDefineDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet keeps no per-request state; the three fields are set once in init and used by every
 * request.
 */
public class BmsProxyReqAct extends HttpServlet{

    /**
     * Bean behind most actions: query, insert, detail, update, delete, submit, confirm, shipper
     * and container location lookups.
     */
    private BmsProxyBean proxy = null;   
    /**
     * Used only by doBLInfo to load a bill of lading.
     */
    private BmsBillLadingBean billLading = null;   
   private Logger myLog = null;


    /**
     * @see javax.servlet.GenericServlet#init(ServletConfig)
     */
    public void init(ServletConfig config) throws ServletException {
          super.init(config);

          // The beans and logger are built here, so service depends on init having run first;
          // otherwise these fields are still null.
          proxy = new BmsProxyBean();
          billLading = new BmsBillLadingBean();
          myLog = MyLogger.getLogger("com.eltemex.ctms.bms.proxy.servlet");

    }

    /**
     * @see javax.servlet.http.HttpServlet#service(HttpServletRequest request,
     * 		HttpServletResponse response)
     */
    public void service(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        myLog.log(LogLevel.INFO, "BmsProxyReqAct service Start...");

        // The control utility gives each handler its request, session, current user and forwarding
        // methods.
        ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request, response);
        String actFlag = ctrlSer.getCurrentActFlag();
        // Flags are matched case-sensitively, and the flag must be non-null. A flag that matches
        // no branch calls no handler, so nothing is forwarded and only the start and finish log
        // lines are written.
        if (actFlag.equals("query")) doQuery(ctrlSer);
        else if (actFlag.equals("save")) doSave(ctrlSer);
        else if (actFlag.equals("detail")) doDetail(ctrlSer);
        else if (actFlag.equals("update")) doUpdate(ctrlSer);
        else if (actFlag.equals("changeIoType")) doChangeIoType(ctrlSer);
        else if (actFlag.equals("getBL")) doBLInfo(ctrlSer);
        else if (actFlag.equals("delete")) doDelete(ctrlSer);
         else if (actFlag.equals("submit")) doSubmit(ctrlSer);
        else if (actFlag.equals("opaConfirm")) doOpaConfirm(ctrlSer);
        else if (actFlag.equals("copy")) doCopy(ctrlSer);
            
        myLog.log(LogLevel.INFO, "BmsProxyReqAct service Finish.");

    }

    private void doQuery(ServletCtrlUtil ctrlSer) {
        myLog.log(LogLevel.INFO, "BmsProxyReqAct doQuery Start...");

        // The filter table is built by an earlier step and passed to getRecords unchanged.
        Hashtable proxyHs = (Hashtable) ctrlSer.getCurrentReq().getAttribute("proxyHs");

        try {
            Collection proxyList = proxy.getRecords(proxyHs);
            ctrlSer.getCurrentReq().setAttribute("proxyList", proxyList);

            myLog.log(LogLevel.INFO, "BmsProxyReqAct doQuery Finish.");
            ctrlSer.toNextPage();
        } catch (UserException ue) {
               ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
               myLog.log(LogLevel.INFO, "", ue);
               ctrlSer.toErrorPage();
           }catch (Exception e) {
               ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
               myLog.log(LogLevel.WARNING, "", e);
               ctrlSer.toErrorPage();
           }

    }

    private void doSave(ServletCtrlUtil ctrlSer) {
        myLog.log(LogLevel.INFO, "BmsProxyReqAct doSave Start...");

        BmsProxyReqDO dao = (BmsProxyReqDO) ctrlSer.getCurrentReq().getAttribute("proxyDo");
        // The session must hold userInfo. The requester id and the draft status "D" are set on the
        // DO before the insert, overriding anything the form put there.
        SysUsersDO userInfo = (SysUsersDO) ctrlSer.getCurrentSession().getAttribute("userInfo");
        dao.setReqUserId(userInfo.getUserId());
        dao.setStatus("D");
        try {

            // insertNew returns the request number of the new record, which is published as reqNo
            // so the next page can load it.
            String reqNo = proxy.insertNew(dao);
            ctrlSer.getCurrentReq().setAttribute("reqNo",reqNo);


            ctrlSer.getCurrentReq().setAttribute("infomsg", "inf011");            
            myLog.log(LogLevel.INFO, "BmsProxyReqAct doSave Finish.");
            ctrlSer.toNextPage();

        } catch (UserException ue) {
               ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
               myLog.log(LogLevel.INFO, "", ue);
               ctrlSer.toErrorPage();
           }catch (Exception e) {
               ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
               myLog.log(LogLevel.WARNING, "", e);
               ctrlSer.toErrorPage();
           }

    }
    private void doDetail(ServletCtrlUtil ctrlSer) {
        myLog.log(LogLevel.INFO, "BmsProxyReqAct doDetail Start...");

        String reqNo = (String) ctrlSer.getCurrentReq().getAttribute("reqNo");
        
        try {
            BmsProxyReqDO dao = proxy.getDetail(reqNo);
            ctrlSer.getCurrentReq().setAttribute("proxyDetail", dao);
            // The shipper lookup runs only when a detail was found and its shipper is non-empty.
            // The "COM" kind is passed to the bean, whereas doBLInfo passes "BL".
            if (dao != null && dao.getShipper() != null && !dao.getShipper().equals("")) {
                Hashtable hs = proxy.getShipper(dao.getShipper(), "COM");
                ctrlSer.getCurrentReq().setAttribute("shipperInfo", hs);
            }

            myLog.log(LogLevel.INFO, "BmsProxyReqAct doDetail Finish.");
            ctrlSer.toNextPage();

        } catch (UserException ue) {
               ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
               myLog.log(LogLevel.INFO, "", ue);
               ctrlSer.toErrorPage();
           }catch (Exception e) {
               ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
               myLog.log(LogLevel.WARNING, "", e);
               ctrlSer.toErrorPage();
           }

    }
    private void doUpdate(ServletCtrlUtil ctrlSer) {
        myLog.log(LogLevel.INFO, "BmsProxyReqAct doUpdate Start...");

        BmsProxyReqDO dao = (BmsProxyReqDO) ctrlSer.getCurrentReq().getAttribute("proxyDo");

        try {

            proxy.updateRecord(dao);
            // The reqNo is taken from the submitted DO so the next page can reload the record that
            // was just updated.
            ctrlSer.getCurrentReq().setAttribute("reqNo",dao.getReqNo());


            ctrlSer.getCurrentReq().setAttribute("infomsg", "inf014");
            myLog.log(LogLevel.INFO, "BmsProxyReqAct doUpdate Finish.");
            ctrlSer.toNextPage();

        } catch (UserException ue) {
               ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
               myLog.log(LogLevel.INFO, "", ue);
               ctrlSer.toErrorPage();
           }catch (Exception e) {
               ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
               myLog.log(LogLevel.WARNING, "", e);
               ctrlSer.toErrorPage();
           }

    }

    private void doBLInfo(ServletCtrlUtil ctrlSer) {
        myLog.log(LogLevel.INFO, "BmsProxyReqAct doBLInfo Start...");

        String blNo = (String) ctrlSer.getCurrentReq().getAttribute("blNo");
        String ioType = (String) ctrlSer.getCurrentReq().getAttribute("ioType");
        String companyId = (String) ctrlSer.getCurrentReq().getAttribute("companyId");
        // A company id, when given, is joined to the bill number for the lookup. For example, blNo
        // "ABC1" and companyId "C9" look up "ABC1@C9", and the code below cuts this back to "ABC1"
        // before the "BL" shipper lookup.
        if (companyId != null && !companyId.trim().equals(""))  blNo = blNo + "@" + companyId;
        try {
          BmsBillLadingDO d = billLading.getBillLading(blNo);
          if (blNo.indexOf("@") >-1) {
              blNo = blNo.substring(0, blNo.indexOf("@"));
          }
          Hashtable hs = new Hashtable();
          // With an empty bill number the shipper lookup is skipped and an empty table is
          // published as shipperInfo.
          if (blNo != null && !blNo.equals(""))  
          hs = proxy.getShipper(blNo, "BL"); 

          // With a non-empty ioType, it is compared, ignoring case, with the second character of
          // the manifest number. A manifest "XI07" gives "I", which matches "i", so blInfo is
          // published; on a mismatch the blNo attribute is removed instead. This needs a non-null
          // bill and a manifest number of at least two characters.
          if (ioType != null && !ioType.equalsIgnoreCase("")) {
              String editType = d.getManifestNo().substring(1,2);

              if (ioType.equalsIgnoreCase(editType)) {
                  ctrlSer.getCurrentReq().setAttribute("blInfo", d);
              } else {
                  ctrlSer.getCurrentReq().removeAttribute("blNo");
              }
          }
          // When no company was supplied, the bill of lading's own company id replaces the
          // attribute for the next page.
          if (companyId == null || companyId.trim().equals(""))  {
              ctrlSer.getCurrentReq().removeAttribute("companyId");
              ctrlSer.getCurrentReq().setAttribute("companyId", d.getCompanyId());
          }
          ctrlSer.getCurrentReq().setAttribute("shipperInfo", hs);


          myLog.log(LogLevel.INFO, "BmsProxyReqAct doBLInfo Finish.");
          ctrlSer.toNextPage();
          
        } catch (UserException ue) {
               ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
               myLog.log(LogLevel.INFO, "", ue);
               ctrlSer.toErrorPage();
           }catch (Exception e) {
               ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
               myLog.log(LogLevel.WARNING, "", e);
               ctrlSer.toErrorPage();
           }
    }

    private void doDelete(ServletCtrlUtil ctrlSer) {
       myLog.log(LogLevel.FINER, "BmsProxyReqAct doDelete Start...");

       // reqNos must be non-null here; this loop has no null check, unlike the one in doSubmit.
       String [] reqNos = (String [])ctrlSer.getCurrentReq().getAttribute("reqNos");

       try {

          // Records are deleted one at a time, so a failure stops the loop, and earlier deletions
          // are not undone by this method.
          for (int i=0; i<reqNos.length; i++) {
              String reqNo = reqNos[i];
              proxy.deleteRecord(reqNo);
          }

          ctrlSer.getCurrentReq().setAttribute("infomsg","inf003");
          myLog.log(LogLevel.FINER, "BmsProxyReqAct doDelete Finish.");
          ctrlSer.toNextPage();
       }
       catch (UserException ue) {
           // The fixed code err034 is shown instead of the exception's message.
           ctrlSer.getCurrentReq().setAttribute("errmsg","err034");
           myLog.log(LogLevel.INFO, "", ue);
           ctrlSer.toErrorPage();
       }
       catch (Exception e) {
          ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
          myLog.log(LogLevel.WARNING, "", e);
          ctrlSer.toErrorPage();
       }
    }
 private void doSubmit(ServletCtrlUtil ctrlSer) {
       myLog.log(LogLevel.FINER, "BmsProxyReqAct doSubmit Start...");

       String [] reqNos = (String[]) ctrlSer.getCurrentReq().getAttribute("reqNos");
       SysUsersDO userInfo = (SysUsersDO) ctrlSer.getCurrentSession().getAttribute("userInfo");
       String userId = userInfo.getUserId();


       try {

           // A null array is treated as empty, so the success message inf012 is still shown.
           for (int i=0; reqNos!=null &&i<reqNos.length; i++) {

               String reqNo = reqNos[i];
               // A fresh table is built for each request number. An empty or null reqNo is left
               // out of the table, but status "A" and the user id are still sent to the bean.
               Hashtable submitHs = new Hashtable();
               if (reqNo != null && !reqNo.equals(""))  submitHs.put("reqNo",reqNo);
               submitHs.put("status","A");
               submitHs.put("userId",userId);
               proxy.doSubmit(submitHs);
           }
           ctrlSer.getCurrentReq().setAttribute("infomsg", "inf012");
           myLog.log(LogLevel.FINER, "BmsProxyReqAct doSubmit action Finish.");
           ctrlSer.toNextPage();

       } catch (UserException ue) {
          ctrlSer.getCurrentReq().setAttribute("errmsg",ue.getMessage());
          myLog.log(LogLevel.INFO, "", ue);
          ctrlSer.toErrorPage();
       } catch (Exception e) {
           ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
           myLog.log(LogLevel.WARNING, "", e);
           ctrlSer.toErrorPage();
       }
    }
    private void doOpaConfirm(ServletCtrlUtil ctrlSer) {
       myLog.log(LogLevel.FINER, "BmsProxyReqAct doOpaConfirm Start...");

       // The table is handed to the bean unchanged; no info message is set on success.
       Hashtable opaQtyHs = (Hashtable) ctrlSer.getCurrentReq().getAttribute("opaQtyHs");


       try {
           proxy.doOpaConfirm(opaQtyHs);

           myLog.log(LogLevel.FINER, "BmsProxyReqAct doOpaConfirm action Finish.");
           ctrlSer.toNextPage();

       } catch (UserException ue) {
          ctrlSer.getCurrentReq().setAttribute("errmsg",ue.getMessage());
          myLog.log(LogLevel.INFO, "", ue);
          ctrlSer.toErrorPage();
       } catch (Exception e) {
           ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
           myLog.log(LogLevel.WARNING, "", e);
           ctrlSer.toErrorPage();
       }
    }

    private void doCopy(ServletCtrlUtil ctrlSer) {
        myLog.log(LogLevel.FINER, "BmsProxyReqAct doCopy Start...");

        // The detail and the list of operation-type definitions come from request attributes set
        // before this action.
        BmsProxyReqDO proxyDetail = (BmsProxyReqDO)ctrlSer.getCurrentReq().getAttribute("proxyDetail");
        Vector proxyOpaTypes = (Vector)ctrlSer.getCurrentReq().getAttribute("proxyOpaTypes");
        String proxyType = (String)ctrlSer.getCurrentReq().getAttribute("proxyType");
        Vector v = new Vector();
        try {
            int x = 0;
            int y = 0;
          // Only a non-null proxyType other than "B" walks the container rows; "B" or null takes
          // the quantity from the header instead.
          if (proxyType!= null && !proxyType.equals("B")) {

            Iterator blInfos = proxyDetail.getProxyCtDtDOV().iterator();
            while (blInfos.hasNext()) {
                BmsProxyCtDtDO dtDao = (BmsProxyCtDtDO) blInfos.next();
                // Rows with a container number get their current location and add reqQty to the
                // quantity; rows without one add reqQty to the weight. For example, rows "2" and
                // "5" with containers and "30" without give qty "7" and weight "30". A non-numeric
                // reqQty throws NumberFormatException, which reaches the generic err001 handler.
                String tmp = dtDao.getContainerNo();
                //set位置
                if (tmp != null && !tmp.equals("")) {
                    dtDao.setCtPlace(proxy.getCtLocation(tmp));
                    if (dtDao.getReqQty() != null)
                        x += Integer.valueOf(dtDao.getReqQty()).intValue();
                }
                else {//计重
                    if (dtDao.getReqQty() != null)
                    y += Integer.valueOf(dtDao.getReqQty()).intValue();
                }

                //匹配名称
                Iterator defs = proxyOpaTypes.iterator();
                // proxyOpaTypes must be non-null, because iterator() is called on it above. Each
                // definition whose signal equals the row's reqType sets the description, so with
                // several matches the last one wins, and with none the existing description stays.
                if (defs != null) {
                    while (defs.hasNext()) {
                        GenDefineDO def = (GenDefineDO)defs.next();
                        tmp = def.getSignal();
                        if (tmp.equals(dtDao.getReqType())) {
                            dtDao.setReqTypeDesc(def.getChnDesc());
                        }
                    }
                }

                // The rows are the same objects held by proxyDetail, changed in place and
                // collected again in order.
                v.addElement(dtDao);
            } //end of while
            
          }
          else {

              if (proxyDetail.getOpaQty() != null && !proxyDetail.getOpaQty().equals("")) {
                  // Only the header quantity is used here; weight stays 0.
                  x = Integer.parseInt(proxyDetail.getOpaQty());
              }
          }
            // In the "B" or null branch v is still empty, so the detail's rows are replaced by an
            // empty Vector.
            proxyDetail.setProxyCtDtDOV(v);
            ctrlSer.getCurrentReq().setAttribute("proxyDetail", proxyDetail);
            // Both totals are published as strings for the next page.
            ctrlSer.getCurrentReq().setAttribute("qty", String.valueOf(x));
            ctrlSer.getCurrentReq().setAttribute("weight", String.valueOf(y));

            myLog.log(LogLevel.FINER, "BmsProxyReqAct doCopy action Finish.");
            ctrlSer.toNextPage();

        } catch (UserException ue) {
         ctrlSer.getCurrentReq().setAttribute("errmsg",ue.getMessage());
         myLog.log(LogLevel.INFO, "", ue);
         ctrlSer.toErrorPage();
      } catch (Exception e) {
          ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
          myLog.log(LogLevel.WARNING, "", e);
          ctrlSer.toErrorPage();
      }
    }

   private void doChangeIoType(ServletCtrlUtil ctrlSer) {
       String reqNo = (String) ctrlSer.getCurrentReq().getAttribute("reqNo");
       String ioType = (String) ctrlSer.getCurrentReq().getAttribute("ioType");

       try {
           // One record is built, keyed by req_no, with io_type as its only updated column, and
           // written with the current user's id. Exceptions of any kind end up at the single
           // err001 handler.
           DBSets db = new DBSets();
           db.addPkField("req_no", DataType.STRING);             
               db.addField("io_type", DataType.STRING);                
 
               db.newRecord();
               db.setValue("req_no", reqNo);
               db.setValue("io_type", ioType);                                
               DBTools.updateDB_no_wait(db, "BMS_PROXY_REQ", ctrlSer.getCurrUserID());         
  
           ctrlSer.getCurrentReq().setAttribute("infomsg", "inf014");
           myLog.log(LogLevel.INFO, "BmsProxyReqAct doUpdate Finish.");
           ctrlSer.toNextPage();

       }catch (Exception e) {
           ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
           myLog.log(LogLevel.WARNING, "", e);
           ctrlSer.toErrorPage();
       }

   }
}
