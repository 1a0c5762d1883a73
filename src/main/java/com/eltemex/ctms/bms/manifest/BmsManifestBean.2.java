package com.eltemex.ctms.bms.manifest;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

public class BmsManifestBean
{
    // Initialize the logger used by the manifest bean.
    private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.manifest");
    // Reverse a confirmation by updating the manifest header and reconciling its container operation records.
    public void unConfirmManifest(BmsManifestDO manifestDO) throws UserException
    {
        myLog.log(LogLevel.FINER, "BmsManifestBean unConfirmManifest method Start...");
        Connection conn = null;
        String sqlStr = null;
        try
        {
            conn = DBBean.getConnection();
            conn.setAutoCommit(false);

            // Write the editable header values back.
            sqlStr = "UPDATE BMS_MANIFEST_HD SET trade_type=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getTradeType()) + ",manifest_type=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getManifestType()) + ",voyage_no=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getVoyageNo()) + ",st_port_id=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getStPortId()) + ",ar_port_id=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getArPortId()) + ",loading_place=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getLoadingPlace()) + ",st_date=";
            sqlStr += StringUtil.toSQLdate(manifestDO.getStDate()) + ",ar_date=";
            sqlStr += StringUtil.toSQLdate(manifestDO.getArDate()) + ",company_id=";
            sqlStr += manifestDO.getCompanyId() + ",ship_id=";
            sqlStr += manifestDO.getShipId() + ",ship_ciq_no=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getShipCiqNo()) + ",d_qty=";
            sqlStr += manifestDO.getDQty() + ",t_qty=";
            sqlStr += manifestDO.getTQty();
            sqlStr += ",exp_modi_user_id=" + StringUtil.toSQLchar(manifestDO.getExpModiUserId());
            sqlStr += ",exp_modi_date=SYSDATE";
            sqlStr += ",st_port_id_seq=" + StringUtil.toSQLchar(manifestDO.getStPortIdSeq());
            sqlStr += " WHERE manifest_no=" + StringUtil.toSQLchar(manifestDO.getManifestNo());
            System.out.println(" 反确认了:" + sqlStr);
            Statement stmt = conn.createStatement();
            stmt.executeUpdate(sqlStr);
            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));

            // Reload the current manifest status before deciding whether operation-request cleanup is needed.
            sqlStr = "SELECT status FROM BMS_MANIFEST_HD WHERE manifest_no=";
            sqlStr += StringUtil.toSQLchar(manifestDO.getManifestNo());
            ResultSet rst = stmt.executeQuery(sqlStr);
            if (rst.next())
            {
                manifestDO.setStatus(rst.getString(1));
            }

            if (!"A".equals(manifestDO.getStatus()) && !"P".equals(manifestDO.getStatus()) && !"F".equals(manifestDO.getStatus()))
            {
                conn.commit();
                return;
            }

            myLog.log(LogLevel.FINER, "update operate info!");

            // Find the highest container sequence so newly inserted rows continue after it.
            sqlStr = "SELECT max(seq) FROM YMS_OPERATE_CONTAINER C,YMS_OPERATE_REQ R WHERE C.req_no=R.req_no";
            sqlStr += " AND R.voucher_no=" + StringUtil.toSQLchar(manifestDO.getManifestNo());
            ResultSet rst1 = stmt.executeQuery(sqlStr);
            int seq = 0;
            if (rst1.next())
            {
                seq = rst1.getInt(1);
            }
            myLog.log(LogLevel.FINER, "Get max opa container seq:" + seq);

            if (manifestDO.getManifestType().indexOf("I") > -1)
            {
                // Reconcile imported containers between the manifest details and the previously created discharge operation request.
                sqlStr = "SELECT C.container_no,B.dt_type,count(*) as record_num ";
                sqlStr += "FROM BMS_BL_CONTAINERS_DT C,BMS_BILL_LADING B";
                sqlStr += " WHERE B.BL_NO=C.BL_NO AND B.manifest_no=" + StringUtil.toSQLchar(manifestDO.getManifestNo());
                sqlStr += " GROUP BY C.container_no,B.dt_type ORDER BY C.container_no";
                Statement st1 = conn.createStatement();
                ResultSet rst11 = st1.executeQuery(sqlStr);

                sqlStr = "SELECT DISTINCT C.container_no,C.req_no";
                sqlStr += " FROM YMS_OPERATE_CONTAINER C,YMS_OPERATE_REQ R WHERE C.req_no=R.req_no";
                sqlStr += " AND C.move_type='D' AND R.voucher_no=" + StringUtil.toSQLchar(manifestDO.getManifestNo());
                sqlStr += " ORDER BY C.container_no";
                Statement st2 = conn.createStatement();
                ResultSet rst2 = st2.executeQuery(sqlStr);

                String ct1 = null;
                String ct2 = null;
                String reqNo = "";
                if (rst11.next())
                {
                    ct1 = rst11.getString(1);
                }
                if (rst2.next())
                {
                    ct2 = rst2.getString(1);
                    reqNo = rst2.getString(2);
                }
                else
                {
                    // No discharge request exists, so there is nothing to synchronize on the container side.
                    conn.commit();
                    return;
                }
                while (ct1 != null || ct2 != null)
                {
                    if (ct1 == null)
                    {
                        sqlStr = "DELETE YMS_OPERATE_CONTAINER WHERE req_no='" + reqNo;
                        sqlStr += "' AND container_no='" + ct2 + "'";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        sqlStr = "DELETE YMS_CONTAINER_CURRENT WHERE container_no='" + ct2 + "'";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            sqlStr = "DELETE YMS_CONTAINER_HISTORY WHERE container_no='" + ct2 + "'";
                            sqlStr += " AND ex_opa_no is null AND in_opa_no='" + reqNo + "'";
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        }
                        if (rst2.next())
                        {
                            ct2 = rst2.getString(1);
                        }
                        else
                        {
                            ct2 = null;
                        }
                    }
                    else if (ct2 == null)
                    {
                        sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no) VALUES('";
                        sqlStr += reqNo + "'," + (++seq) + ",'";
                        sqlStr += ct1 + "','D','S')";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        sqlStr = "INSERT INTO YMS_CONTAINER_CURRENT(container_no,cy_no,fe_status) VALUES('";
                        sqlStr += ct1 + "','S','";
                        if (rst11.getInt("record_num") > 1)
                        {
                            sqlStr += "P')";
                        }
                        else
                        {
                            sqlStr += rst11.getString(2) + "')";
                        }
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            sqlStr = "INSERT INTO YMS_CONTAINER_HISTORY (seq_id,container_no,in_opa_no,discharge_date) VALUES(";
                            sqlStr += "SEQ_YMS_CONTAINER_HISTORY.nextVal,'" + ct1 + "','" + reqNo + "',";
                            if (rst11.getString("dt_type").equals("E"))
                            {
                                sqlStr += StringUtil.toSQLdate(manifestDO.getArDate()) + ")";
                            }
                            else
                            {
                                sqlStr += "null)";
                            }
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        }
                        if (rst11.next())
                        {
                            ct1 = rst11.getString(1);
                        }
                        else
                        {
                            ct1 = null;
                        }
                    }
                    else if (ct1.compareTo(ct2) < 0)
                    {
                        sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no) VALUES('";
                        sqlStr += reqNo + "'," + (++seq) + ",'";
                        sqlStr += ct1 + "','D','S')";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        sqlStr = "INSERT INTO YMS_CONTAINER_CURRENT(container_no,cy_no,fe_status) VALUES('";
                        sqlStr += ct1 + "','S','";
                        if (rst11.getInt("record_num") > 1)
                        {
                            sqlStr += "P')";
                        }
                        else
                        {
                            sqlStr += rst11.getString(2) + "')";
                        }
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            sqlStr = "INSERT INTO YMS_CONTAINER_HISTORY (seq_id,container_no,in_opa_no,discharge_date) VALUES(";
                            sqlStr += "SEQ_YMS_CONTAINER_HISTORY.nextVal,'" + ct1 + "','" + reqNo + "',";
                            if (rst11.getString("dt_type").equals("E"))
                            {
                                sqlStr += StringUtil.toSQLdate(manifestDO.getArDate()) + ")";
                            }
                            else
                            {
                                sqlStr += "null)";
                            }
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        }
                        if (rst11.next())
                        {
                            ct1 = rst11.getString(1);
                        }
                        else
                        {
                            ct1 = null;
                        }
                    }
                    else if (ct1.compareTo(ct2) > 0)
                    {
                        sqlStr = "DELETE YMS_OPERATE_CONTAINER WHERE req_no='" + reqNo;
                        sqlStr += "' AND container_no='" + ct2 + "'";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        sqlStr = "DELETE YMS_CONTAINER_CURRENT WHERE container_no='" + ct2 + "'";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            sqlStr = "DELETE YMS_CONTAINER_HISTORY WHERE container_no='" + ct2 + "'";
                            sqlStr += " AND ex_opa_no is null AND in_opa_no='" + reqNo + "'";
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId() + " \n" + sqlStr));
                        }
                        if (rst2.next())
                        {
                            ct2 = rst2.getString(1);
                        }
                        else
                        {
                            ct2 = null;
                        }
                    }
                    else
                    {
                        if (rst11.next())
                        {
                            ct1 = rst11.getString(1);
                        }
                        else
                        {
                            ct1 = null;
                        }
                        if (rst2.next())
                        {
                            ct2 = rst2.getString(1);
                        }
                        else
                        {
                            ct2 = null;
                        }
                    }
                }
            }
            else
            {
                // Reconcile export containers between the manifest details and the previously created loading operation request.
                sqlStr = "SELECT DISTINCT C.container_no,Y.cy_no ";
                sqlStr += "FROM BMS_BL_CONTAINERS_DT C,BMS_BILL_LADING B,YMS_CONTAINER_CURRENT Y";
                sqlStr += " WHERE B.BL_NO=C.BL_NO AND C.container_no=Y.container_no(+) AND B.manifest_no=" + StringUtil.toSQLchar(manifestDO.getManifestNo());
                sqlStr += " ORDER BY C.container_no";
                Statement st1 = conn.createStatement();
                ResultSet rst11 = st1.executeQuery(sqlStr);

                sqlStr = "SELECT DISTINCT C.container_no,C.req_no";
                sqlStr += " FROM YMS_OPERATE_CONTAINER C,YMS_OPERATE_REQ R WHERE C.req_no=R.req_no";
                sqlStr += " AND R.voucher_no=" + StringUtil.toSQLchar(manifestDO.getManifestNo());
                sqlStr += " AND C.move_type='L'";
                sqlStr += " ORDER BY C.container_no";
                Statement st2 = conn.createStatement();
                ResultSet rst2 = st2.executeQuery(sqlStr);

                String ct1 = null;
                String ct2 = null;
                String reqNo = "";
                if (rst11.next())
                {
                    ct1 = rst11.getString(1);
                }
                if (rst2.next())
                {
                    ct2 = rst2.getString(1);
                    reqNo = rst2.getString(2);
                }
                else
                {
                    // No loading request exists, so there is nothing to synchronize on the container side.
                    conn.commit();
                    return;
                }
                while (ct1 != null || ct2 != null)
                {
                    if (ct1 == null)
                    {
                        sqlStr = "DELETE YMS_OPERATE_CONTAINER WHERE req_no='" + reqNo;
                        sqlStr += "' AND container_no='" + ct2 + "'";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            sqlStr = "UPDATE YMS_CONTAINER_HISTORY SET ex_opa_no=null WHERE container_no='" + ct2 + "'";
                            sqlStr += " AND ex_opa_no='" + reqNo + "'";
                            int x = stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                            if (x > 0)
                            {
                                sqlStr = "INSERT INTO YMS_CONTAINER_CURRENT(container_no,cy_no) VALUES('";
                                sqlStr += ct2 + "','S')";
                                stmt.executeUpdate(sqlStr);
                                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                            }
                        }
                        if (rst2.next())
                        {
                            ct2 = rst2.getString(1);
                        }
                        else
                        {
                            ct2 = null;
                        }
                    }
                    else if (ct2 == null)
                    {
                        sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no,to_cy_no) VALUES('";
                        sqlStr += reqNo + "'," + (++seq) + ",'";
                        sqlStr += ct1 + "','L','";
                        sqlStr += rst11.getString(2) + "','S')";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            sqlStr = "UPDATE YMS_CONTAINER_HISTORY SET ex_opa_no='" + reqNo;
                            sqlStr += "' WHERE container_no='" + ct1 + "'";
                            sqlStr += " AND ex_opa_no is null";
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                            sqlStr = "DELETE YMS_CONTAINER_CURRENT WHERE container_no='" + ct1 + "'";
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                        }
                        if (rst11.next())
                        {
                            ct1 = rst11.getString(1);
                        }
                        else
                        {
                            ct1 = null;
                        }
                    }
                    else if (ct1.compareTo(ct2) < 0)
                    {
                        sqlStr = "INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no,to_cy_no) VALUES('";
                        sqlStr += reqNo + "'," + (++seq) + ",'";
                        sqlStr += ct1 + "','L','";
                        sqlStr += rst11.getString(2) + "','S')";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            sqlStr = "UPDATE YMS_CONTAINER_HISTORY SET ex_opa_no='" + reqNo;
                            sqlStr += "' WHERE container_no='" + ct1 + "'";
                            sqlStr += " AND ex_opa_no is null";
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                            sqlStr = "DELETE YMS_CONTAINER_CURRENT WHERE container_no='" + ct1 + "'";
                            stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));

                        }
                        if (rst11.next())
                        {
                            ct1 = rst11.getString(1);
                        }
                        else
                        {
                            ct1 = null;
                        }
                    }
                    else if (ct1.compareTo(ct2) > 0)
                    {
                        sqlStr = "DELETE YMS_OPERATE_CONTAINER WHERE req_no='" + reqNo;
                        sqlStr += "' AND container_no='" + ct2 + "'";
                        stmt.executeUpdate(sqlStr);
                        myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                        if ("F".equals(manifestDO.getStatus()))
                        {
                            sqlStr = "UPDATE YMS_CONTAINER_HISTORY SET ex_opa_no=null WHERE container_no='" + ct2 + "'";
                            sqlStr += " AND ex_opa_no='" + reqNo + "'";
                            int x = stmt.executeUpdate(sqlStr);
                            myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                            if (x > 0)
                            {
                                sqlStr = "INSERT INTO YMS_CONTAINER_CURRENT(container_no,cy_no) VALUES('";
                                sqlStr += ct2 + "','S')";
                                stmt.executeUpdate(sqlStr);
                                myLog.log(LogLevel.WRITESQL, MyLogger.getSQLStr(LogLevel.WRITESQL, "BY " + manifestDO.getSubmitUserId()  + " \n" + sqlStr));
                            }
                        }
                        if (rst2.next())
                        {
                            ct2 = rst2.getString(1);
                        }
                        else
                        {
                            ct2 = null;
                        }
                    }
                    else
                    {
                        if (rst11.next())
                        {
                            ct1 = rst11.getString(1);
                        }
                        else
                        {
                            ct1 = null;
                        }
                        if (rst2.next())
                        {
                            ct2 = rst2.getString(1);
                        }
                        else
                        {
                            ct2 = null;
                        }
                    }
                }
            }

            stmt.close();
            conn.commit();
        }
        catch (SQLException sqlEx)
        {
            try
            {
                conn.rollback();
            }
            catch (Exception e)
            {
                myLog.log(LogLevel.WARNING, "Connection Rollback Exception!");
            }
            String errMsg = sqlEx.getMessage() + "\nErrCode:" + sqlEx.getErrorCode();
            errMsg += "\nSQL statement:" + sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql" + sqlEx.getErrorCode());
        }
        catch (Exception e)
        {
            try
            {
                conn.rollback();
            }
            catch (Exception ex)
            {
                myLog.log(LogLevel.WARNING, "Connection Rollback Exception!");
            }
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        }
        finally
        {
            if (conn != null)
            {
                try
                {
                    conn.setAutoCommit(true);
                    conn.close();
                }
                catch (Exception e)
                {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER, "BmsManifestBean unConfirmManifest method Finish.");
        }
    }

}
