/*
 * Dispatches gate requests by the action flag from ServletCtrlUtil to one private handler. Each
 * handler reads its inputs from request attributes, calls the shared gate bean, receipt bean or
 * database, and stores results as request attributes. On success it forwards to the next page; on
 * failure it sets errmsg or expmsg and forwards to the error page. getAll finds or creates the
 * gate record for a receipt, deriving its pass reason and in/out statuses from the receipt's
 * container statuses. doPass then turns that reason and the current receipt status into the next
 * status, stamps who registered the pass, records any new seal, and may compute the
 * vehicle-company fare.
 */
package com.eltemex.ctms.yms.gate.servlet;

import com.eltemex.ctms.util.DBBean;
import com.eltemex.ctms.yms.eir.YmsReceiptBean;
import com.eltemex.ctms.yms.eir.YmsReceiptDO;
import com.eltemex.ctms.yms.gate.YmsGateCtrlBean;
import com.eltemex.ctms.yms.gate.YmsGateCtrlDO;
import com.eltemex.ums.dao.SysUsersDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.db.DBTranscation;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collection;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hanyu.ctms.fms.FareComputer;

/**
 * SingleThreadModel makes the container run service for one instance on only one thread at a time.
 * The gateCtrl and myLog fields are therefore never used by two requests at once within an
 * instance.
 */
public class YmsGateCtrlAct extends HttpServlet
    implements SingleThreadModel
{

    /**
     * Both fields stay null until init runs, and the container calls init before the first service
     * call.
     */
    public YmsGateCtrlAct()
    {
        gateCtrl = null;
        myLog = null;
    }

    /**
     * Builds the one gate bean and logger that this instance reuses for every request. super.init
     * must run first so that getServletConfig still returns the config.
     */
    public void init(ServletConfig config)
        throws ServletException
    {
        super.init(config);
        gateCtrl = new YmsGateCtrlBean();
        myLog = MyLogger.getLogger("com.eltemex.ctms.yms.gate.servlet");
    }

    /**
     * Runs at most one handler per request, chosen by exact, case-sensitive match of the flag. An
     * unmatched flag only writes the two log lines and forwards nowhere. A null flag throws
     * NullPointerException from equals, and that exception leaves service.
     */
    public void service(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        myLog.log(LogLevel.INFO, "YmsGateCtrlAct service Start...");
        ServletCtrlUtil ctrlSer = ServletCtrlUtil.getCurrCtrlUtil(request, response);
        String actFlag = ctrlSer.getCurrentActFlag();
        if(actFlag.equals("getAll"))
            getAll(ctrlSer);
        else
        if(actFlag.equals("pass"))
            doPass(ctrlSer);
        else
        if(actFlag.equals("updVehicle"))
            doUpdVehicle(ctrlSer);
        else
        if(actFlag.equals("setCVFare"))
            doSetCVFare(ctrlSer);
        else
        if(actFlag.equals("upd_to_cy_no"))
            upd_to_cy_no(ctrlSer);
        else
        if(actFlag.equals("query"))
            doQuery(ctrlSer);
        else
        if(actFlag.equals("getByVehicle"))
            doGetByVehicle(ctrlSer);
        myLog.log(LogLevel.INFO, "YmsGateCtrlAct service Finish.");
    }

    /**
     * Sets the destination yard number on every inbound (move_type 'I') operation row of the
     * container in a single transaction. An update that matches no rows still commits and forwards
     * to the next page.
     */
    private void upd_to_cy_no(ServletCtrlUtil ctrlSer)
    {
        String to_cy_no = (String)ctrlSer.getCurrentReq().getAttribute("to_cy_no");
        String containerNo = (String)ctrlSer.getCurrentReq().getAttribute("containerNo");
        String sqlStr = "";
        Connection conn = null;
        PreparedStatement stmt = null;
        try
        {
            conn = DBBean.getConnection();
            // With auto-commit off, the update becomes visible only at commit. Any exception
            // before that rolls it back, and the finally block closes the statement and connection
            // on both paths.
            conn.setAutoCommit(false);
            sqlStr = "update yms_operate_container set to_cy_no=? where container_no=? and move_type='I'";
            stmt = conn.prepareStatement(sqlStr);
            stmt.setString(1, to_cy_no);
            stmt.setString(2, containerNo);
            stmt.executeUpdate();
            // The logged text holds the ? placeholders and the user ID, not the bound container
            // and yard values.
            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, (new StringBuffer("BY ")).append(ctrlSer.getCurrUserID()).append(" \n").append(sqlStr).toString()));
            stmt.close();
            conn.commit();
            ctrlSer.toNextPage();
        }
        catch(Exception e)
        {
            try
            {
                if(conn != null)
                    conn.rollback();
            }
            catch(Exception re) { }
            ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);
            ctrlSer.toErrorPage();
        }
        finally
        {
            try
            {
                if(stmt != null)
                    stmt.close();
            }
            catch(Exception se) { }
            try
            {
                if(conn != null)
                    conn.close();
            }
            catch(Exception ce) { }
        }
    }

    /**
     * Reuses the gate record already linked to reqNo, or else builds one from the receipt in the
     * infoDetail attribute. If that attribute is missing, the NullPointerException ends in the
     * generic err001 branch. In both cases the record is reloaded through getDetail and exposed as
     * gcDetail.
     */
    private void getAll(ServletCtrlUtil ctrlSer)
    {
        myLog.log(LogLevel.FINER, "YmsGateCtrlAct getAll Start...");
        String reqNo = (String)ctrlSer.getCurrentReq().getAttribute("reqNo");
        try
        {
            String gcNo = gateCtrl.checkGcNo(reqNo);
            String status = null;
            if(gcNo == null)
            {
                YmsGateCtrlDO dao = new YmsGateCtrlDO();
                dao.setReqNo(reqNo);
                YmsReceiptDO receiptDo = (YmsReceiptDO)ctrlSer.getCurrentReq().getAttribute("infoDetail");
                String currStatus = receiptDo.getStatus();
                // A receipt with status D is refused before anything is inserted. errmsg is set
                // here and again, to the same value, in the UserException catch.
                if(currStatus != null && currStatus.equals("D"))
                {
                    ctrlSer.getCurrentReq().setAttribute("errmsg", "err024");
                    throw new UserException("err024");
                }
                String vehicleNo = receiptDo.getVehicle1No();
                dao.setVehicleNo(vehicleNo);
                dao.setDriver(receiptDo.getDriver1());
                String containerNo = receiptDo.getContainerNo();
                // A receipt without a container gets reason B and status B in both directions. The
                // receipt status is kept so that the insert check below still applies.
                if(containerNo == null || containerNo.equals(""))
                {
                    status = currStatus;
                    dao.setPassReason("B");
                    dao.setPassInStatus("B");
                    dao.setPassOutStatus("B");
                } else
                {
                    // derive pass reason and in/out statuses from the receipt's container statuses
                    status = receiptDo.getStatus();
                    String ctInStatus = receiptDo.getCtInStatus();
                    String ctOutStatus = receiptDo.getCtOutStatus();
                    // Status 0 and status S run identical branches. Any other status, such as 1 or
                    // 3, sets no reason or statuses, yet the record is still inserted below with
                    // those fields null.
                    if(status != null)
                    {
                        if(status.equals("0"))
                        {
                            // When ctOutStatus is null, nothing is set. Container in F with out N
                            // gives in F, out N, reason S. Container in N with out E gives in N,
                            // out E, reason G.
                            if(ctOutStatus != null)
                                if(ctOutStatus.equals("N") && ctInStatus != null && !ctInStatus.equals("N"))
                                {
                                    if(ctInStatus.equals("E"))
                                        dao.setPassInStatus("E");
                                    else
                                    if(ctInStatus.equals("F"))
                                        dao.setPassInStatus("F");
                                    dao.setPassOutStatus("N");
                                    dao.setPassReason("S");
                                } else
                                if("N".equals(ctInStatus) && ctOutStatus != null && !ctOutStatus.equals("N"))
                                {
                                    if(ctOutStatus.equals("E"))
                                        dao.setPassOutStatus("E");
                                    else
                                    if(ctOutStatus.equals("F"))
                                        dao.setPassOutStatus("F");
                                    dao.setPassInStatus("N");
                                    dao.setPassReason("G");
                                } else
                                {
                                    // Fallback for every other pair, for example both E, or in
                                    // null with out F. It is treated as an outbound pass with
                                    // reason G and in status N. If ctOutStatus is neither F nor E,
                                    // the out status stays null.
                                    if(ctOutStatus.equals("F"))
                                        dao.setPassOutStatus("F");
                                    else
                                    if(ctOutStatus.equals("E"))
                                        dao.setPassOutStatus("E");
                                    dao.setPassInStatus("N");
                                    dao.setPassReason("G");
                                }
                        } else
                        if(status.equals("2"))
                        {
                            // Status 2 always yields reason S and out status N. The in status
                            // copies F or E, or stays null for any other container in-status.
                            if(ctInStatus != null)
                                if(ctInStatus.equals("F"))
                                    dao.setPassInStatus("F");
                                else
                                if(ctInStatus.equals("E"))
                                    dao.setPassInStatus("E");
                            dao.setPassOutStatus("N");
                            dao.setPassReason("S");
                        } else
                        if(status.equals("S"))
                            if(ctOutStatus != null)
                                if(ctOutStatus.equals("N") && ctInStatus != null && !ctInStatus.equals("N"))
                                {
                                    if(ctInStatus.equals("E"))
                                        dao.setPassInStatus("E");
                                    else
                                    if(ctInStatus.equals("F"))
                                        dao.setPassInStatus("F");
                                    dao.setPassOutStatus("N");
                                    dao.setPassReason("S");
                                } else
                                if("N".equals(ctInStatus) && ctOutStatus != null && !ctOutStatus.equals("N"))
                                {
                                    if(ctOutStatus.equals("E"))
                                        dao.setPassOutStatus("E");
                                    else
                                    if(ctOutStatus.equals("F"))
                                        dao.setPassOutStatus("F");
                                    dao.setPassInStatus("N");
                                    dao.setPassReason("G");
                                } else
                                {
                                    if(ctOutStatus.equals("F"))
                                        dao.setPassOutStatus("F");
                                    else
                                    if(ctOutStatus.equals("E"))
                                        dao.setPassOutStatus("E");
                                    dao.setPassInStatus("N");
                                    dao.setPassReason("G");
                                }
                    }
                }
                // Inserts only when status is non-null and not L, and uses the new number for the
                // lookup. For null or L, gcNo stays null and getDetail is called with null.
                if(status == null ? false : !status.equals("L"))
                    gcNo = gateCtrl.insertNew(dao);
            }
            YmsGateCtrlDO gcDetail = gateCtrl.getDetail(gcNo);
            ctrlSer.getCurrentReq().setAttribute("gcDetail", gcDetail);
            myLog.log(LogLevel.FINER, "YmsGateCtrlAct getAll Finish.");
            ctrlSer.toNextPage();
        }
        catch(UserException ue)
        {
            ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);
            ctrlSer.toErrorPage();
        }
        catch(Exception e)
        {
            ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);
            ctrlSer.toErrorPage();
        }
    }

    /**
     * Rejects the pass if the status submitted with the form differs from the stored one.
     * Otherwise it maps the pass reason and current status to the next receipt status in passHs
     * and sets the in- or out-registering user on the record. gateCtrl.doPass then persists both
     * and returns the location shown on the next page.
     */
    private void doPass(ServletCtrlUtil ctrlSer)
    {
        myLog.log(LogLevel.FINER, "YmsGateCtrlAct doPass Start...");
        String status = (String)ctrlSer.getCurrentReq().getAttribute("status");
        String reqNo = (String)ctrlSer.getCurrentReq().getAttribute("reqNo");
        String containerNo = (String)ctrlSer.getCurrentReq().getAttribute("containerNo");
        String ctInStatus = (String)ctrlSer.getCurrentReq().getAttribute("ctInStatus");
        String ctOutStatus = (String)ctrlSer.getCurrentReq().getAttribute("ctOutStatus");
        YmsGateCtrlDO dao = (YmsGateCtrlDO)ctrlSer.getCurrentReq().getAttribute("gateCtrlDao");
        // userInfo must be in the session. Its getUserId call sits outside the try, so a missing
        // user throws out of service instead of reaching the error page.
        SysUsersDO userInfo = (SysUsersDO)ctrlSer.getCurrentSession().getAttribute("userInfo");
        // Only non-null values are stored, and reqNo is also skipped when empty, because Hashtable
        // rejects null values. carrierNo comes from the request parameters, while the other values
        // come from request attributes.
        Hashtable passHs = new Hashtable();
        String tmp = (String)ctrlSer.getCurrentReq().getAttribute("reqNo");
        if(tmp != null && !tmp.equals(""))
            passHs.put("reqNo", tmp);
        tmp = (String)ctrlSer.getCurrentReq().getAttribute("vehicle1No");
        if(tmp != null)
            passHs.put("vehicle1No", tmp);
        tmp = (String)ctrlSer.getCurrentReq().getAttribute("vehicle2No");
        if(tmp != null)
            passHs.put("vehicle2No", tmp);
        tmp = (String)ctrlSer.getCurrentReq().getAttribute("driver1");
        if(tmp != null)
            passHs.put("driver1", tmp);
        tmp = (String)ctrlSer.getCurrentReq().getAttribute("driver2");
        if(tmp != null)
            passHs.put("driver2", tmp);
        tmp = ctrlSer.getCurrentReq().getParameter("carrierNo");
        if(tmp != null)
            passHs.put("carrierNo", tmp);
        tmp = userInfo.getUserId();
        if(tmp != null)
            passHs.put("userId", tmp);
        try
        {
            String location = null;
            String statusCurr = gateCtrl.checkStatus(reqNo);
            // status must be non-null, or equals throws and the generic error page is shown. Any
            // mismatch, including a null stored status, aborts with err040 before anything is
            // written.
            if(!status.equals(statusCurr))
            {
                ctrlSer.getCurrentReq().setAttribute("errmsg", "err040");
                throw new UserException("err040");
            }
            // work out the next receipt status from the pass reason and the current status
            if(dao.getPassReason() != null && dao.getPassReason().equals("G"))
            {
                // Reason G from status 0 or S is the inbound leg, giving status 1. From 1, it goes
                // to L when the record's out status is N, otherwise to F when the container
                // in-status is N, or to 2 for any other in-status. For example, out E with in N
                // gives F. The out user is stamped even when none of these cases set a status.
                if(status == null ? false : status.equals("0") || status.equals("S"))
                {
                    passHs.put("status", "1");
                    dao.setRegInUserId(userInfo.getUserId());
                } else
                if(status.equals("1"))
                {
                    if(dao.getPassOutStatus() != null && dao.getPassOutStatus().equals("N"))
                        passHs.put("status", "L");
                    else
                    if(dao.getPassOutStatus() != null && !dao.getPassOutStatus().equals("N"))
                        if(ctInStatus != null && ctInStatus.equals("N"))
                            passHs.put("status", "F");
                        else
                        if(ctInStatus != null && !ctInStatus.equals("N"))
                            passHs.put("status", "2");
                    dao.setRegOutUserId(userInfo.getUserId());
                }
            } else
            if(dao.getPassReason() != null && dao.getPassReason().equals("S"))
            {
                // Reason S replaces the record's vehicle and driver with the second vehicle and
                // driver from the request before the status is chosen.
                dao.setVehicleNo((String)ctrlSer.getCurrentReq().getAttribute("vehicle2No"));
                dao.setDriver((String)ctrlSer.getCurrentReq().getAttribute("driver2"));
                // From 0 or S with a non-N in status, the status becomes 3. An in status of N or
                // null sets no status and no user here.
                if(status == null ? false : status.equals("0") || status.equals("S"))
                {
                    if(dao.getPassInStatus() != null && !dao.getPassInStatus().equals("N"))
                    {
                        passHs.put("status", "3");
                        dao.setRegInUserId(userInfo.getUserId());
                    }
                } else
                if(status.equals("2"))
                {
                    // From 2, a non-N in status gives 3 with only the in user. N gives F and
                    // stamps both users, since the truck enters and leaves in one step.
                    if(dao.getPassInStatus() != null && !dao.getPassInStatus().equals("N"))
                    {
                        passHs.put("status", "3");
                        dao.setRegInUserId(userInfo.getUserId());
                    } else
                    if(dao.getPassInStatus() != null && dao.getPassInStatus().equals("N"))
                    {
                        passHs.put("status", "F");
                        dao.setRegInUserId(userInfo.getUserId());
                        dao.setRegOutUserId(userInfo.getUserId());
                    }
                } else
                if(status.equals("3"))
                {
                    passHs.put("status", "F");
                    dao.setRegOutUserId(userInfo.getUserId());
                }
            } else
            if(dao.getPassReason() != null && dao.getPassReason().equals("B"))
            {
                // Reason B moves 0 or S to 1 on entry, then 1 to F on exit.
                if(status == null ? false : status.equals("0") || status.equals("S"))
                {
                    passHs.put("status", "1");
                    dao.setRegInUserId(userInfo.getUserId());
                } else
                if(status.equals("1"))
                {
                    passHs.put("status", "F");
                    dao.setRegOutUserId(userInfo.getUserId());
                }
            } else
            if(dao.getPassReason() != null && dao.getPassReason().equals("I"))
            {
                if(status == null ? false : status.equals("0") || status.equals("S"))
                {
                    if(dao.getPassInStatus() != null && dao.getPassInStatus().equals("B"))
                    {
                        passHs.put("status", "3");
                        dao.setRegInUserId(userInfo.getUserId());
                    }
                } else
                if(status.equals("3"))
                {
                    passHs.put("status", "F");
                    dao.setRegOutUserId(userInfo.getUserId());
                }
            } else
            if(dao.getPassReason() != null && dao.getPassReason().equals("L"))
            {
                // Reason L always sets status L. It stamps the in user for 0, S or 2 and the out
                // user for 1 or 3.
                passHs.put("status", "L");
                if(status == null ? false : status.equals("0") || status.equals("S") || status.equals("2"))
                {
                    dao.setRegInUserId(userInfo.getUserId());
                } else
                {
                    if(status == null ? false : status.equals("1") || status.equals("3"))
                        dao.setRegOutUserId(userInfo.getUserId());
                }
            }
            // When no branch above applied, passHs carries no status key. The original form status
            // and the container statuses are passed alongside it.
            location = gateCtrl.doPass(dao, status, ctInStatus, ctOutStatus, containerNo, passHs);
            // A non-empty new_seal_no updates the GEN_CONTAINER row keyed by containerNo in a
            // separate DBTools call after the pass. seal_time is set by the SYSDATE SQL expression
            // rather than a bound value.
            String sealNo = ctrlSer.getCurrentReq().getParameter("new_seal_no");
            if(sealNo != null && !sealNo.equals(""))
            {
                DBSets db = new DBSets();
                db.addField("seal_no", DataType.STRING);
                db.addField("seal_time", DataType.TIME);
                db.addPkField("container_no", DataType.STRING);
                db.newRecord();
                db.setValue("container_no", containerNo);
                db.setValue("seal_no", sealNo);
                db.setSqlStr("seal_time", "SYSDATE");
                DBTools.updateDB(db, "GEN_CONTAINER", userInfo.getUserId());
            }
            // The fare step reads reqNo back from passHs, which is null when the request's reqNo
            // was empty. It runs only for a receipt with a non-empty BL number and F_status 0, and
            // a null F_status throws and ends in err001.
            YmsReceiptBean eir = new YmsReceiptBean();
            eir.setVCompanyByVehicle((String)passHs.get("reqNo"));
            YmsReceiptDO dao1 = eir.getDetail((String)passHs.get("reqNo"));
            if(dao1.getBlNo() != null && !dao1.getBlNo().equalsIgnoreCase("") && dao1.getF_status().equalsIgnoreCase("0"))
            {
                String v_company = eir.getVCompanyByVehicle((String)passHs.get("reqNo"));
                FareComputer fComputer = new FareComputer();
                if(v_company != null && !v_company.equalsIgnoreCase(""))
                {
                    // The fare computation runs inside a transaction opened on a fresh connection,
                    // and it is committed only after doComputeCV returns without an exception.
                    DBTranscation trans = DBTranscation.getInstance(DBBean.getConnection());
                    fComputer.doComputeCV((String)passHs.get("reqNo"), v_company, "CTMS");
                    trans.commit();
                }
            }
            ctrlSer.getCurrentReq().setAttribute("location", location);
            myLog.log(LogLevel.FINER, "YmsGateCtrlAct doPass Finish.");
            ctrlSer.toNextPage();
        }
        catch(UserException ue)
        {
            ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);
            ctrlSer.toErrorPage();
        }
        catch(Exception e)
        {
            ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);
            ctrlSer.toErrorPage();
        }
    }

    /**
     * Passes the gateCtrlHs table of criteria to getRecords. The resulting collection is stored as
     * gateCtrlList, with info message inf022 for the result page.
     */
    private void doQuery(ServletCtrlUtil ctrlSer)
    {
        myLog.log(LogLevel.FINER, "YmsGateCtrlAct doQuery Start...");
        Hashtable ht = (Hashtable)ctrlSer.getCurrentReq().getAttribute("gateCtrlHs");
        try
        {
            Collection col = gateCtrl.getRecords(ht);
            ctrlSer.getCurrentReq().setAttribute("gateCtrlList", col);
            ctrlSer.getCurrentReq().setAttribute("infomsg", "inf022");
            myLog.log(LogLevel.FINER, "YmsGateCtrlAct doQuery action Finish.");
            ctrlSer.toNextPage();
        }
        catch(UserException ue)
        {
            ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);
            ctrlSer.toErrorPage();
        }
        catch(Exception e)
        {
            ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);
            ctrlSer.toErrorPage();
        }
    }

    /**
     * Lists reason S gate records for one vehicle whose entry time lies within one day either side
     * of passinTime, newest first. In Oracle, adding 1 to a DATE adds a day, so the window spans
     * 48 hours around the given minute.
     */
    private void doGetByVehicle(ServletCtrlUtil ctrlSer)
    {
        String sqlStr = "";
        try
        {
            String vNo = (String)ctrlSer.getCurrentReq().getAttribute("vehicleNo");
            String pt = (String)ctrlSer.getCurrentReq().getAttribute("passinTime");
            // escape quotes since the values are embedded in SQL literals
            if(vNo != null)
                vNo = vNo.replace("'", "''");
            if(pt != null)
                pt = pt.replace("'", "''");
            // passinTime must match the YYYY-MM-DD HH24:MI pattern, or to_date fails and err001 is
            // shown. A null value is appended as the text null, so a null vehicle number is
            // compared with the literal 'null'.
            sqlStr = (new StringBuffer("select * from yms_gate_ctrl where pass_reason='S' and vehicle_no = '")).append(vNo).append("'").append(" and pass_in_time>=to_date('").append(pt).append("','").append("YYYY-MM-DD HH24:MI").append("')-1").append(" and pass_in_time<=to_date('").append(pt).append("','").append("YYYY-MM-DD HH24:MI").append("')+1").append(" order by pass_in_time desc").toString();
            ctrlSer.getCurrentReq().setAttribute("db", DBTools.getDBSets(ctrlSer.getCurrUserID(), sqlStr));
            ctrlSer.toNextPage();
        }
        catch(UserException ue)
        {
            ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);
            ctrlSer.toErrorPage();
        }
        catch(Exception e)
        {
            ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);
            ctrlSer.toErrorPage();
        }
    }

    /**
     * Computes the vehicle-company fare for reqNo whenever a vehicle company is found. Unlike
     * doPass, it has no BL number or F_status check. It forwards to the next page even when no
     * company is found.
     */
    private void doSetCVFare(ServletCtrlUtil ctrlSer)
    {
        String reqNo = (String)ctrlSer.getCurrentReq().getAttribute("reqNo");
        try
        {
            YmsReceiptBean eir = new YmsReceiptBean();
            eir.setVCompanyByVehicle(reqNo);
            String v_company = eir.getVCompanyByVehicle(reqNo);
            FareComputer fComputer = new FareComputer();
            if(v_company != null && !v_company.equalsIgnoreCase(""))
            {
                // Commit happens only after doComputeCV returns. An exception skips it and goes to
                // the error page.
                DBTranscation trans = DBTranscation.getInstance();
                fComputer.doComputeCV(reqNo, v_company, "CTMS");
                trans.commit();
            }
            ctrlSer.toNextPage();
        }
        catch(UserException ue)
        {
            ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);
            ctrlSer.toErrorPage();
        }
        catch(Exception e)
        {
            ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);
            ctrlSer.toErrorPage();
        }
    }

    /**
     * Reads snake_case attribute names, unlike the camelCase ones the other handlers use, and lets
     * updVehicle do the whole update.
     */
    private void doUpdVehicle(ServletCtrlUtil ctrlSer)
    {
        String reqNo = (String)ctrlSer.getCurrentReq().getAttribute("req_no");
        String gcNo = (String)ctrlSer.getCurrentReq().getAttribute("gc_no");
        String vehicleNo = (String)ctrlSer.getCurrentReq().getAttribute("vehicle_no");
        try
        {
            gateCtrl.updVehicle(gcNo, reqNo, vehicleNo);
            ctrlSer.toNextPage();
        }
        catch(UserException ue)
        {
            ctrlSer.getCurrentReq().setAttribute("errmsg", ue.getMessage());
            myLog.log(LogLevel.INFO, "", ue);
            ctrlSer.toErrorPage();
        }
        catch(Exception e)
        {
            ctrlSer.getCurrentReq().setAttribute("expmsg", "err001");
            myLog.log(LogLevel.WARNING, "", e);
            ctrlSer.toErrorPage();
        }
    }

    /**
     * Created once in init and shared by getAll, doPass, doQuery and doUpdVehicle.
     */
    private YmsGateCtrlBean gateCtrl;
    /**
     * Created once in init. It logs handler start and finish at FINER, business errors at INFO and
     * unexpected exceptions at WARNING.
     */
    private Logger myLog;
}
