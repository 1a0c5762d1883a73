/*
 * Checks the operation-request controller by writing requests, containers, yard positions and
 * manifests directly with SQL, then driving OperateReqCtrl and reading the results back. key()
 * hands out suffixes that are unique for one class run; ct() and req() use them to build
 * containers on slots and requests that move those containers. manifest() combines them into a
 * finished discharge that queries and work sheets can find. A container has to be made with ct()
 * before req() names it, because req() copies the container's current slot.
 */
package com.eltemex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Operation requests: control board, resources, container plans, queries, work sheets (OperateReqCtrl). */
public class OperateTest extends WebTestSupport {
    /**
     * The run stamp is at most seven digits, so keys from different runs differ while they stay
     * short.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 10000000L);
    /**
     * Starts at 10, so the counter adds two digits per key for a long run of calls.
     */
    private static int n = 10;

    /**
     * Joins the stamp and the counter as text: with RUN "1234567" the first keys are "123456710"
     * and "123456711".
     */
    private static String key() {
        return RUN + (n++);
    }

    /** A container on the yard at the slot. */
    static String ct(String cyNo) throws Exception {
        String no = "OPAU" + key();
        // MERGE keeps company 101 single however many containers are made.
        exec("MERGE INTO GEN_COMPANY(company_id,shot_name) KEY(company_id) VALUES(101,'OPA')");
        exec("INSERT INTO GEN_CONTAINER(container_no,ct_size,ct_type,company_id) VALUES(?,'20','GP',101)", no);
        exec("INSERT INTO YMS_CONTAINER_CURRENT(container_no,cy_no,fe_status) VALUES(?,?,'F')", no, cyNo);
        return no;
    }

    /** A new request (status D) of the type, with the containers to move from their slots. */
    static String req(String type, String voucher, String... cts) throws Exception {
        // The request number starts with O and the type letter, so E gives "OE…".
        String no = "O" + type + key();
        exec("INSERT INTO YMS_OPERATE_REQ(req_no,req_type,voucher_no,status,req_time,req_user_id) VALUES(?,?,?,'D',SYSDATE,'admin')", no, type, voucher);
        for (int i = 0; i < cts.length; i++) {
            // Container rows are numbered from 1 in argument order. from_cy_no is read from
            // YMS_CONTAINER_CURRENT, so each container needs a current slot from ct() first.
            exec("INSERT INTO YMS_OPERATE_CONTAINER(req_no,seq,container_no,move_type,from_cy_no) VALUES(?,?,?,'M',"
                + "(SELECT cy_no FROM YMS_CONTAINER_CURRENT WHERE container_no=?))", no, i + 1, cts[i], cts[i]);
        }
        return no;
    }

    private static Object status(String reqNo) throws Exception {
        return value("SELECT status FROM YMS_OPERATE_REQ WHERE req_no=?", reqNo);
    }

    @Test
    public void controlBoardAssignsFinishesCancelsAndRejects() throws Exception {
        Browser b = admin();
        String r1 = req("E", "V" + key()), r2 = req("E", "V" + key());
        String page = b.get("OperateReqCtrl?action_flag=plat&sel_opa_type=");
        assertTrue(page, page.contains(r1) && page.contains(r2));
        page = b.get("OperateReqCtrl?action_flag=open&req_no=" + r1);
        assertTrue(page, page.contains("value=\"" + r1 + "\"") && page.contains("value=\"assign\""));
        // Assigning moves r1 to status P with admin as planner, and the returned board must still
        // list r2.
        page = b.post("OperateReqCtrl", "action_flag", "assign", "req_no", r1, "req_type", "E", "voucher_no", "", "remarks", "go");
        assertTrue(page, page.contains("作业安排成功") && page.contains(r2));
        assertEquals("admin", value("SELECT plan_user_id FROM YMS_OPERATE_REQ WHERE req_no=? AND status='P'", r1));
        // r1 has no containers, so nothing is left unfinished and finishing sets F.
        page = b.post("OperateReqCtrl", "action_flag", "finish", "req_no", r1, "req_type", "E", "voucher_no", "", "remarks", "ok");
        assertTrue(page, page.contains("作业已完成"));
        assertEquals("F", status(r1));
        // Cancelling keeps the row and records admin as confirming user; the later reject then
        // deletes the row.
        page = b.get("OperateReqCtrl?action_flag=cancel&req_no=" + r2);
        assertTrue(page, page.contains("取消成功"));
        assertEquals("admin", value("SELECT confirm_user_id FROM YMS_OPERATE_REQ WHERE req_no=?", r2));
        page = b.get("OperateReqCtrl?action_flag=reject&req_no=" + r2);
        assertTrue(page, page.contains("作业请求已删除"));
        assertEquals(null, status(r2));
    }

    @Test
    public void unfinishedOrStartedWorkAndMissingNumbersAreRefused() throws Exception {
        Browser b = admin();
        // The request has one container that has not been moved yet.
        String r = req("E", "V" + key(), ct("Q101011"));
        String page = b.post("OperateReqCtrl", "action_flag", "finish", "req_no", r, "req_type", "E", "voucher_no", "");
        assertTrue(page, page.contains("还有集装箱未完成作业"));
        assertEquals("D", status(r));
        // Giving the container an actual slot marks it as worked, and a request with worked
        // containers must not be rejected.
        exec("UPDATE YMS_OPERATE_CONTAINER SET a_cy_no='Q101021' WHERE req_no=?", r);
        page = b.get("OperateReqCtrl?action_flag=reject&req_no=" + r);
        assertTrue(page, page.contains("已有集装箱完成作业"));
        assertEquals("D", status(r));
        // An empty request number must give the missing-data message and not an empty form.
        page = b.get("OperateReqCtrl?action_flag=open&req_no=");
        assertTrue(page, page.contains("缺少必要的数据"));
    }

    @Test
    public void resourcesAreSavedPerPersonAndUnit() throws Exception {
        Browser b = admin();
        String r = req("E", "V" + key()), p1 = "P" + key(), p2 = "P" + key();
        exec("INSERT INTO GEN_OPA_MANPOWER(person_id,name) VALUES(?,'甲')", p1);
        exec("INSERT INTO GEN_OPA_MANPOWER(person_id,name) VALUES(?,'乙')", p2);
        String page = b.get("OperateReqCtrl?action_flag=resEdit&req_no=" + r);
        assertTrue(page, page.contains("name=\"opa_workload_1\"") && page.contains("name=\"opaType\""));
        // Three resource groups are posted: p1 with the suffix "-甲" and figures, p2 with blank
        // figures, and a group with no person that must be skipped.
        page = b.post("OperateReqCtrl", "action_flag", "saveRes", "req_no", r, "opa_workunit", "1;",
            "opaType", "1", "opa_person_id", p1 + "-甲", "opa_workload_1", "2.5", "opa_consumption_1", "8",
            "opaType", "2", "opa_person_id", p2, "opa_workload_1", "", "opa_consumption_1", "",
            "opaType", "1", "opa_person_id", "", "opa_workload_1", "", "opa_consumption_1", "");
        assertTrue(page, page.contains("作业安排成功") && page.contains("甲") && page.contains("乙"));
        // Only the two groups with a person are saved.
        assertEquals(2, rows("SELECT * FROM YMS_OPERATE_RESOURCE WHERE req_no=?", r).size());
        // The "1;" unit list is stored as "1", and the "-甲" suffix is dropped so only p1 remains
        // as the person id.
        assertEquals("1", value("SELECT opa_workunit FROM YMS_OPERATE_RESOURCE WHERE req_no=? AND opa_person_id=? AND opa_workload=2.5", r, p1));
    }

    @Test
    public void containersArePlannedCancelledAndAutoPlanned() throws Exception {
        Browser b = admin();
        // "above" sits at the slot Q201012 beside c1's Q201011, and autoPlan below must pick it
        // up.
        String c1 = ct("Q201011"), c2 = ct("Q203011"), above = ct("Q201012");
        // c1 becomes seq 1 and c2 seq 2.
        String r = req("P", "V" + key(), c1, c2);
        assertTrue(b.get("OperateReqCtrl?action_flag=ctPlan&req_no=" + r).contains("action_flag=ctList"));
        assertTrue(b.get("OperateReqCtrl?action_flag=RcEdit&req_no=" + r).contains("action_flag=ctList"));
        String page = b.get("OperateReqCtrl?action_flag=ctList&req_no=" + r);
        assertTrue(page, page.contains(c1) && page.contains(c2));
        // With a seq given, planCt changes that row's target slot.
        page = b.post("OperateReqCtrl", "action_flag", "planCt", "req_no", r, "seq", "1", "to_cy_no", "Q3");
        assertEquals("Q3", value("SELECT to_cy_no FROM YMS_OPERATE_CONTAINER WHERE req_no=? AND seq=1", r));
        // With an empty seq, planCt adds a row, so c2 appears again as seq 3.
        page = b.post("OperateReqCtrl", "action_flag", "planCt", "req_no", r, "seq", "", "container_no", c2,
            "from_cy_no", "Q203011", "move_type", "M", "to_cy_no", "Q4");
        assertEquals(c2, value("SELECT container_no FROM YMS_OPERATE_CONTAINER WHERE req_no=? AND seq=3", r));
        // planCts sets the same target for every posted seq_no.
        page = b.post("OperateReqCtrl", "action_flag", "planCts", "req_no", r, "seq_no", "1", "seq_no", "2", "pl_cy_no", "Q5");
        assertEquals(2, rows("SELECT * FROM YMS_OPERATE_CONTAINER WHERE req_no=? AND to_cy_no='Q5'", r).size());
        // Cancelling the plan for seq 3 removes that row, leaving two.
        page = b.get("OperateReqCtrl?action_flag=cancelPlan&req_no=" + r + "&seq=3");
        assertEquals(2, rows("SELECT * FROM YMS_OPERATE_CONTAINER WHERE req_no=?", r).size());
        page = b.get("OperateReqCtrl?action_flag=autoPlan&req_no=" + r);
        assertTrue(page, page.contains(above) && !page.contains("msg_e"));
        // autoPlan adds a move-type P row for the "above" container with Q2 as target.
        assertEquals("Q2", value("SELECT to_cy_no FROM YMS_OPERATE_CONTAINER WHERE req_no=? AND container_no=? AND move_type='P'", r, above));
        page = b.get("OperateReqCtrl?action_flag=cydisplay&cy_no=Q201011");
        assertTrue(page, page.contains("Q201011") && page.contains(c1) && !page.contains("msg_e"));
        // A seq that is not a number must give the missing-data message.
        page = b.get("OperateReqCtrl?action_flag=cancelPlan&req_no=" + r + "&seq=x");
        assertTrue(page, page.contains("缺少必要的数据"));
    }

    /** A finished discharge request, 40 days ago, of the container on a manifest of a company and ship with one bill of lading. */
    static String[] manifest(String ct) throws Exception {
        // One key serves as company id, ship id and suffix of the manifest, bill and short name,
        // so the rows belong together.
        String k = key(), m = "MI" + k;
        // k has at most nine digits, the seven-digit stamp plus a two-digit counter, so it fits in
        // an Integer.
        Integer co = Integer.valueOf(k);
        exec("INSERT INTO GEN_COMPANY(company_id,shot_name,chn_name) VALUES(?,?,?)", co, "S" + k, "公司" + k);
        exec("INSERT INTO GEN_SHIP(ship_id,chn_name,company_id) VALUES(?,?,?)", co, "船" + k, co);
        exec("INSERT INTO BMS_MANIFEST_HD(manifest_no,company_id,ship_id,voyage_no,status) VALUES(?,?,?,'V1','A')", m, co, co);
        // The arrival date is set 40 days back in a separate update after the insert.
        exec("UPDATE BMS_MANIFEST_HD SET ar_date=SYSDATE-40 WHERE manifest_no=?", m);
        exec("INSERT INTO BMS_BILL_LADING(bl_no,manifest_no,company_id,dt_type) VALUES(?,?,?,'I')", "B" + k, m, co);
        exec("INSERT INTO BMS_BL_CONTAINERS_DT(bl_no,container_no) VALUES(?,?)", "B" + k, ct);
        // The discharge request uses the manifest number as voucher and is then forced to F.
        String r = req("D", m, ct);
        exec("UPDATE YMS_OPERATE_REQ SET status='F' WHERE req_no=?", r);
        // The history row links the container to the request through in_opa_no.
        exec("INSERT INTO YMS_CONTAINER_HISTORY(seq_id,container_no,in_opa_no) VALUES(SEQ_YMS_CONTAINER_HISTORY.nextVal,?,?)", ct, r);
        return new String[] { m, r, "S" + k, "B" + k };
    }

    @Test
    public void queriesFindRequestsAndFares() throws Exception {
        Browser b = admin();
        // The result holds the manifest number, the request number, the company short name and the
        // bill number, in that order.
        String[] m = manifest(ct("Q901011"));
        assertTrue(b.get("OperateReqCtrl?action_flag=queryOpen").contains("value=\"queryHistory\""));
        String page = b.post("OperateReqCtrl", "action_flag", "query", "voucher_no", m[0]);
        assertTrue(page, page.contains(m[1]) && page.contains("共 1 页"));
        // The container filter is the run prefix, not one exact number.
        page = b.post("OperateReqCtrl", "action_flag", "queryHistory", "reqType", "D", "status", "F", "containerNo", "OPAU" + RUN);
        assertTrue(page, page.contains(m[1]) && page.contains(m[2]));
        // With only the discharge finished the fare is 100 + 12.5 = 112.5.
        page = b.post("OperateReqCtrl", "action_flag", "queryHistory_support_fare", "price", "12.5", "basic_fare", "100");
        assertTrue(page, page.contains(m[2]) && page.contains("112.5"));
        // Adds a finished request of type L on the same manifest for a second container.
        exec("UPDATE YMS_OPERATE_REQ SET status='F' WHERE req_no=?", req("L", m[0], ct("Q901012")));
        page = b.post("OperateReqCtrl", "action_flag", "queryHistory_support_fare", "price", "12.5", "basic_fare", "100");
        // The row now shows one and one, 12.5 each and a total of 125 = 100 + 12.5 + 12.5.
        assertTrue(page, page.contains(m[2] + "</a></td><td>1</td><td>1</td><td>12.5</td><td>12.5</td><td>125"));
        page = b.post("OperateReqCtrl", "action_flag", "queryHistory_support_fare_desc", "shotName", m[2]);
        assertTrue(page, page.contains(m[0]) && page.contains(m[3]));
        page = b.post("OperateReqCtrl", "action_flag", "query", "voucher_no", "NONE" + key());
        assertTrue(page, page.contains("没有找到相关数据"));
    }

    @Test
    public void workSheetListsTheManifestContainers() throws Exception {
        // The work sheet must show the discharge title, the container, its slot and the bill.
        String[] m = manifest(ct("Q901011"));
        String page = admin().get("OperateReqCtrl?action_flag=print&manifest_no=" + m[0]);
        assertTrue(page, page.contains("卸船工作单") && page.contains("OPAU") && page.contains("Q901011") && page.contains(m[3]));
    }
}
