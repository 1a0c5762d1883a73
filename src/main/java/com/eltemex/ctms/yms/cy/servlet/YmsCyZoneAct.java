/*
 * Runs the yard-area setup actions chosen by the current action flag, each as one step of the flow
 * kept by ServletCtrlUtil. Each handler reads its input from request attributes set by an earlier
 * step, such as YmsCyZoneCtrl, and calls the shared YardSetBean or queries the database directly.
 * It puts its result back as a request attribute and forwards with toNextPage. A UserException
 * stores its message under errmsg and is logged at INFO; any other exception stores a fixed code
 * under expmsg and is logged at WARNING; both then go to the error page.
 */
package com.eltemex.ctms.yms.cy.servlet;

import com.eltemex.ctms.yms.cy.YardSetBean;
import com.eltemex.ctms.yms.cy.YmsCyMatchDO;
import com.eltemex.ctms.yms.cy.YmsCyNo;
import com.eltemex.ctms.yms.cy.YmsYardZoneDO;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One instance serves every request and it does not implement SingleThreadModel, so the bean and
 * logger made in init are shared by concurrent requests.
 */
public class YmsCyZoneAct extends HttpServlet {
    private YardSetBean bean = null;
    private Logger myLog = null;

    /**
     * 初始化YmsCyZoneAct
     * 
     * @param config
     *            ServletConfig
     * @throws ServletException
     */
    public void init(ServletConfig config) throws ServletException {

        super.init(config);
        bean = new YardSetBean();
        myLog = MyLogger.getLogger("com.eltemex.ctms.yms.cy.servlet");
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }

    /**
     * 此方法用来按动作标志分派堆场区域设置的各动作.
     * 
     * @param request
     *            请求参数
     * @param response
     *            响应返回数据
     * @throws ServletException
     * @throws IOException
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        ServletCtrlUtil serCtrl = ServletCtrlUtil.getCurrCtrlUtil(request, response);
        String actFlag = serCtrl.getCurrentActFlag();
        // A flag that matches none of these branches returns without forwarding or setting any
        // attribute.
        if (actFlag.equals("save")) {
            doSave(serCtrl);
        } else if (actFlag.equals("delete")) {
            doDel(serCtrl);
        } else if (actFlag.equals("getZone")) {
            doGetZone(serCtrl);
        } else if (actFlag.equals("getYardPlots")) {
            doGetYardPlots(serCtrl);
        } else if (actFlag.equals("getAll")) {
            doGetAll(serCtrl);
        } else if (actFlag.equals("getCys")) {
            doGetCys(serCtrl);
        } else if (actFlag.equals("getCysInvalid")) {
            doGetCysInvalid(serCtrl);
        } else if (actFlag.equals("saveCys")) {
            doSaveCys(serCtrl);
        }
    }

    /**
     * 堆场区域设置.
     * 
     * @param serCtrl
     *            ServletCtrlUtil
     */
    private void doSave(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "YmsCyZoneAct save action Start...");
            // YmsCyZoneCtrl.getData builds this object from the form fields before this step is
            // queued.
            YmsYardZoneDO d = (YmsYardZoneDO) serCtrl.getCurrentReq().getAttribute("cyZoneDo");
            if (d == null) {
                throw new UserException("err003");
            }
            bean.saveZone(d);
            serCtrl.getCurrentReq().setAttribute("infomsg", "inf001");
            myLog.log(LogLevel.FINER, "YmsCyZoneAct save action Finish.");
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
     * 堆场区域删除.
     * 
     * @param serCtrl
     *            ServletCtrlUtil
     */
    private void doDel(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "YmsCyZoneAct delete action Start...");
            // Only null and empty are rejected; a zone number made of spaces still reaches
            // delZone.
            String zoneNo = (String) serCtrl.getCurrentReq().getAttribute("zone_no");
            if (zoneNo == null || zoneNo.equals("")) {
                throw new UserException("err003");
            }
            bean.delZone(zoneNo);
            // Success leaves an info code under infomsg for the next page; save uses a different
            // code.
            serCtrl.getCurrentReq().setAttribute("infomsg", "inf003");
            myLog.log(LogLevel.FINER, "YmsCyZoneAct delete action Finish.");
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

    // 根据区号查询
    private void doGetZone(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "YmsCyZoneAct getZone action Start...");
            String zoneNo = (String) serCtrl.getCurrentReq().getAttribute("zone_no");
            if (zoneNo == null || zoneNo.equals("")) {
                throw new UserException("err003");
            }
            // The result goes under cyZoneDo, the same attribute name that doSave reads.
            serCtrl.getCurrentReq().setAttribute("cyZoneDo", bean.getZoneInfo(zoneNo));
            myLog.log(LogLevel.FINER, "YmsCyZoneAct getZone action Finish.");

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

    // 查询堆场位置，可按区号过滤
    private void doGetYardPlots(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "YmsCyZoneAct getYardPlots action Start...");
            String zoneNo = (String) serCtrl.getCurrentReq().getAttribute("zone_no");
            Hashtable hs = new Hashtable();
            // Here a missing zone number is not an error, and Hashtable throws on a null value, so
            // the key is added only when present; an empty string is still passed on as a filter.
            if (zoneNo != null) {
                hs.put("zone_no", zoneNo);
            }
            serCtrl.getCurrentReq().setAttribute("cyPlotList", bean.getYardPlots(hs));
            myLog.log(LogLevel.FINER, "YmsCyZoneAct getYardPlots action Finish.");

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

    // 查询所有堆场区域
    private void doGetAll(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "YmsCyZoneAct getAll action Start...");
            // Needs no input and stores the bean's zone list under cyZoneList.
            serCtrl.getCurrentReq().setAttribute("cyZoneList", bean.getZones());
            myLog.log(LogLevel.FINER, "YmsCyZoneAct getAll action Finish.");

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

    private void doGetCys(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "YmsCyZoneAct getCys action Start...");
            String zoneNo = (String) serCtrl.getCurrentReq().getAttribute("zone_no");
            if (zoneNo == null || zoneNo.equals("")) {
                throw new UserException("err003");
            }
            // Stores the areas of the given zone under cyMatchList.
            serCtrl.getCurrentReq().setAttribute("cyMatchList", bean.getCysByZone(zoneNo));
            myLog.log(LogLevel.FINER, "YmsCyZoneAct getCys action Finish.");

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

    private void doSaveCys(ServletCtrlUtil serCtrl) {
        try {
            myLog.log(LogLevel.FINER, "YmsCyZoneAct getCys action Start...");
            // YmsCyZoneCtrl's saveCyMatch branch sets both attributes: cyNos holds area numbers
            // split from one semicolon-separated parameter, and cyMatchDo holds the built match
            // string and color.
            String[] cyNos = (String[]) serCtrl.getCurrentReq().getAttribute("cyNos");
            YmsCyMatchDO d = (YmsCyMatchDO) serCtrl.getCurrentReq().getAttribute("cyMatchDo");
            if (cyNos == null || d == null) {
                throw new UserException("err003");
            }
            // saveCyMatch runs first and its return value is passed to updateCyMatchs with the
            // area numbers; if saving throws, updateCyMatchs is not called.
            bean.updateCyMatchs(cyNos, bean.saveCyMatch(d));
            myLog.log(LogLevel.FINER, "YmsCyZoneAct getCys action Finish.");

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
     * Lists the areas of one zone whose match string starts with N, with one row per area and
     * tier. It reads the zone's tier count from yms_yard_setup and builds one SELECT per tier that
     * appends the tier number to each area number. It then unions them and sorts by line
     * descending, tier descending and block ascending, using YmsCyNo's SQL expressions.
     */
    private void doGetCysInvalid(ServletCtrlUtil serCtrl) {
        Vector v = new Vector();
        try {
            myLog.log(LogLevel.FINER, "YmsCyZoneAct getCys action Start...");
            String zoneNo = (String) serCtrl.getCurrentReq().getAttribute("zone_no");
            if (zoneNo == null || zoneNo.equals("")) {
                throw new UserException("err003");
            }
            // Doubling each single quote keeps a quote in the zone number inside the SQL string
            // literal in both queries below.
            String safeZoneNo = zoneNo.replace("'", "''");
            String sqlStr = (new StringBuffer("select * from yms_yard_setup where zone_no='")).append(safeZoneNo).append("'").toString();
            DBSets db = DBTools.getDBSets(serCtrl.getCurrUserID(), sqlStr);
            int tier_num = 0;
            // Only the first setup row is read. With no setup row, cyInvalidList is never set; a
            // tier count of zero or less gives an empty list.
            if (!db.isEmpty()) {
                db.next();
                // A tier_num that is not a number throws NumberFormatException, which the general
                // catch turns into the expmsg code.
                tier_num = Integer.parseInt(db.getStringValue("tier_num"));
                if (tier_num > 0) {
                    // 每一层拼一段查询，再用 union 合并
                    sqlStr = "";
                    // Tiers go from highest to lowest. The zone number with a trailing % matches
                    // every area that starts with it, and || is SQL string concatenation. For
                    // example, with tier_num 2 and area A0101 the rows carry A01012 and then
                    // A01011.
                    for (int t = tier_num; t > 0; t--) {
                        sqlStr = (new StringBuffer(String.valueOf(sqlStr))).append("(SELECT C.cy_no||").append(t).append(
                                " as cy_no,M.* FROM YMS_CY_NO C,YMS_CY_MATCH M WHERE ").append(
                                "C.match_no=M.match_no AND c.cy_no like '").append(safeZoneNo).append("%' and M.match_str like 'N%') union ").toString();
                    }

                    // Each piece ends in ") union ", so cutting the last six characters drops
                    // "union " and leaves ") "; with tier_num 2 this gives select * from ((SELECT
                    // ...2...) union (SELECT ...1...) ) order by ...
                    sqlStr = (new StringBuffer("select * from (")).append(sqlStr.substring(0, sqlStr.length() - 6)).append(")").append(
                            " order by ").append(YmsCyNo.getLineSQLExp("cy_no")).append(" DESC,").append(YmsCyNo.getTierSQLExp("cy_no")).append(
                            " DESC,").append(YmsCyNo.getBlockSQLExp("cy_no")).append(" ASC").toString();

                    if (!sqlStr.equalsIgnoreCase("")) {
                        db = DBTools.getDBSets(serCtrl.getCurrUserID(), sqlStr);
                    }
                    // Each row becomes a YmsCyMatchDO whose area number is the tier-extended value
                    // built in the query.
                    if (!db.isEmpty()) {
                        while (db.next()) {
                            YmsCyMatchDO d = new YmsCyMatchDO();
                            d.setCyNo(db.getStringValue("cy_no"));
                            d.setMatchNo(db.getStringValue("match_no"));
                            d.setMatchStr(db.getStringValue("match_str"));
                            d.setColor(db.getStringValue("color"));
                            v.addElement(d);
                        }
                    }
                }
                // Set only inside the branch where a setup row was found.
                serCtrl.getCurrentReq().setAttribute("cyInvalidList", v);
            }
            myLog.log(LogLevel.FINER, "YmsCyZoneAct getCysInvalid action Finish.");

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
}
