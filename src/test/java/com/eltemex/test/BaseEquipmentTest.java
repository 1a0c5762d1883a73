/*
 * Drives the base-data screens for manpower, vehicles, folders and containers through an
 * administrator browser session, posting forms to each controller and checking both the returned
 * HTML and the rows the database holds afterwards. Where a screen reads data that no form in these
 * tests writes, such as receipts, destinations and current yard positions, the tests insert those
 * rows with plain SQL first. The last test chains the company, container, receipt, vehicle and
 * gate screens in the order each step needs, then checks what the container view shows of that
 * history.
 */
package com.eltemex.test;

import static com.eltemex.test.BaseDataTest.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Base data: containers, vehicles, manpower, folders. */
public class BaseEquipmentTest extends WebTestSupport {
    static final String U = BaseDataTest.U;

    /**
     * Two workers are inserted so that query, popup search and delete each work on more than one
     * row; the person ID is generated by the server, so it is read back from the table by name.
     */
    @Test
    public void manpowerInsertDetailUpdateQueryDelete() throws Exception {
        Browser b = admin();
        has(b.get("GenManpowerCtrl?action_flag=open"), "<option value=\"DZ\"");
        has(b.get("GenManpowerCtrl?action_flag=new"), "<option value=\"DZ\"");
        // The response to the first insert is not checked; the second insert's response is
        // expected to list the new worker.
        b.post("GenManpowerCtrl", "action_flag", "insert", "name", "工" + U + "1", "opaPosition", "DZ", "status", "A");
        has(b.post("GenManpowerCtrl", "action_flag", "insert", "name", "工" + U + "2", "opaPosition", "DZ", "status", "A"), "工" + U + "2");
        String id = value("SELECT PERSON_ID FROM GEN_OPA_MANPOWER WHERE NAME=?", "工" + U + "1").toString();
        // The generated ID is expected to begin with the chosen position code, so a worker saved
        // with opaPosition DZ gets an ID starting "DZ".
        assertEquals("DZ", id.substring(0, 2));
        has(b.get("GenManpowerCtrl?action_flag=detail&personId=" + id), "value=\"工" + U + "1\"");
        b.post("GenManpowerCtrl", "action_flag", "update", "personId", id, "name", "工" + U + "1", "opaPosition", "DZ", "status", "B");
        // Status and last modifier are joined into one string so a single query checks both,
        // giving "B admin" after the update by the administrator session.
        assertEquals("B admin", value("SELECT STATUS||' '||LAST_MODI_USER_ID FROM GEN_OPA_MANPOWER WHERE PERSON_ID=?", id));
        has(b.post("GenManpowerCtrl", "action_flag", "query", "name", "工" + U), id, "工" + U + "2");
        // With mod_status=popsearch the same query renders the pick-a-worker popup rather than the
        // plain list, and it must still show the ID.
        has(b.post("GenManpowerCtrl", "action_flag", "query", "name", "工" + U, "mod_status", "popsearch"), "选择工人", id);
        String id2 = value("SELECT PERSON_ID FROM GEN_OPA_MANPOWER WHERE NAME=?", "工" + U + "2").toString();
        // Delete takes one repeated checkList value per ID, and the list it returns must no longer
        // show any name carrying the suffix.
        assertFalse(b.post("GenManpowerCtrl", "action_flag", "delete", "checkList", id, "checkList", id2).contains("工" + U));
        assertEquals(0, count("SELECT COUNT(*) FROM GEN_OPA_MANPOWER WHERE NAME LIKE ?", "工" + U + "%"));
        // A query that matches nothing is expected to show the no-data-found message rather than
        // an empty table.
        has(b.post("GenManpowerCtrl", "action_flag", "query", "name", "无" + U), "没有找到相关数据");
    }

    @Test
    public void vehiclesInsertDetailUpdateViewHistoryDelete() throws Exception {
        Browser b = admin();
        String v = "V" + U;
        has(b.get("GenVehiclesCtrl?action_flag=open"), "<option value=\"T\"");
        has(b.get("GenVehiclesCtrl?action_flag=new"), "name=\"vehicleNo\"", "action_flag=query&mod_status=popsearch");
        // An insert with none of the required fields is expected to return the
        // missing-required-data message instead of saving.
        has(b.post("GenVehiclesCtrl", "action_flag", "insert"), "缺少必填的数据");
        b.post("GenVehiclesCtrl", "action_flag", "insert", "vehicleNo", v + "1", "selfOwn", "Y", "vehicleType", "T", "status", "N");
        has(b.post("GenVehiclesCtrl", "action_flag", "insert", "vehicleNo", v + "2", "selfOwn", "Y", "vehicleType", "T", "status", "N"), v + "2");
        has(b.get("GenVehiclesCtrl?action_flag=detail&vehicleNo=" + v + "1"), "value=\"" + v + "1\"");
        // The update changes self-own, type and status together; the next assertion reads all
        // three plus the modifier as "N K H admin".
        b.post("GenVehiclesCtrl", "action_flag", "update", "vehicleNo", v + "1", "selfOwn", "N", "vehicleType", "K", "status", "H");
        assertEquals("N K H admin", value("SELECT SELF_OWN||' '||VEHICLE_TYPE||' '||STATUS||' '||LAST_MODI_USER_ID FROM GEN_VEHICLES WHERE VEHICLE_NO=?", v + "1"));
        has(b.post("GenVehiclesCtrl", "action_flag", "query", "vehicleNo", v), v + "1", v + "2");
        has(b.post("GenVehiclesCtrl", "action_flag", "query", "vehicleNo", v, "mod_status", "popsearch"), "选择车辆", v + "2");
        // viewInfo is expected to render the vehicle number, its status and its type in three
        // adjacent cells, in that order.
        has(b.get("GenVehiclesCtrl?action_flag=viewInfo&vehicleNo=" + v + "1"), "<td>" + v + "1</td><td>H</td><td>K</td>");
        // Without a vehicleNo, viewInfo shows the empty-plate-number message instead of a vehicle.
        has(b.get("GenVehiclesCtrl?action_flag=viewInfo"), "车牌号不能为空");
        has(b.get("GenVehiclesCtrl?action_flag=queryOpen"), "action_flag\" value=\"queryHistory\"", "GenVehiclesCtrl?action_flag=query&mod_status=popsearch");
        // The history query reads receipts that name the vehicle in VEHICLE1_NO together with
        // their destination, so one receipt and one destination are inserted directly under the
        // same request number.
        exec("INSERT INTO YMS_EQUIPMENT_RECEIPT(REQ_NO, STATUS, VEHICLE1_NO) VALUES(?, 'S', ?)", "R" + U, v + "1");
        exec("INSERT INTO YMS_ER_DESTINATION(REQ_NO, ADDRESS) VALUES(?, '青岛')", "R" + U);
        // The history row is expected to show request number, receipt status S and the vehicle,
        // plus the destination address from the second table.
        has(b.post("GenVehiclesCtrl", "action_flag", "queryHistory", "vehicleNo", v + "1"), "<td>R" + U + "</td><td>S</td><td>" + v + "1</td>", "<td>青岛</td>");
        b.post("GenVehiclesCtrl", "action_flag", "delete", "checkList", v + "1", "checkList", v + "2");
        assertEquals(0, count("SELECT COUNT(*) FROM GEN_VEHICLES WHERE VEHICLE_NO LIKE ?", v + "%"));
    }

    @Test
    public void foldersSaveListSelectDelete() throws Exception {
        Browser b = admin();
        // the menu's folder page starts at the folders' root; its new top-level folders get paths of their own
        Matcher m = Pattern.compile("href=\"/(GenFolderCtrl[^\"]*)\"").matcher(b.get("LoginCtrl?action_flag=menu"));
        assertTrue(m.find());
        // Inside the href the ampersands are HTML-escaped as &amp;, so they are turned back into &
        // before the link is requested.
        String list = b.get(m.group(1).replace("&amp;", "&"));
        // The list page carries the root path in its parent_path field, which the saves below
        // reuse as both tree_root and parent_path.
        Matcher root = Pattern.compile("name=\"parent_path\" value=\"([^\"]+)\"").matcher(list);
        assertTrue(list, root.find());
        for (String d : new String[] {"甲", "乙"}) {
            // An empty tree_path means a new folder under parent_path rather than an edit of an
            // existing one.
            b.post("GenFolderCtrl", "action_flag", "save", "tree_root", root.group(1), "tree_path", "", "parent_path", root.group(1), "folder_desc", d + U);
        }
        // Counting distinct paths proves the two top-level saves under the menu's root each got a
        // path of their own.
        assertEquals(2, count("SELECT COUNT(DISTINCT TREE_PATH) FROM GEN_FOLDER WHERE FOLDER_DESC IN (?, ?)", "甲" + U, "乙" + U));
        String r = "F" + U;
        // Under a fresh root r, the first child is expected to get path r-1 and the second r-2,
        // and the second save's response lists both.
        b.post("GenFolderCtrl", "action_flag", "save", "tree_root", r, "tree_path", "", "parent_path", r, "folder_desc", "甲");
        has(b.post("GenFolderCtrl", "action_flag", "save", "tree_root", r, "tree_path", "", "parent_path", r, "folder_desc", "乙"), r + "-1", r + "-2");
        // Saving with an existing tree_path renames that folder (r-1 becomes 丙) instead of adding
        // a new one.
        b.post("GenFolderCtrl", "action_flag", "save", "tree_root", r, "tree_path", r + "-1", "folder_desc", "丙");
        // This table records its modifier in MODI_USER_ID, unlike the LAST_MODI_USER_ID columns
        // checked in the other tests.
        assertEquals("丙 admin", value("SELECT FOLDER_DESC||' '||MODI_USER_ID FROM GEN_FOLDER WHERE TREE_PATH=?", r + "-1"));
        has(b.get("GenFolderCtrl?action_flag=list&tree_root=" + r), "action_flag=select&tree_root=" + r + "\"");
        has(b.get("GenFolderCtrl?action_flag=select&tree_root=" + r), "<td>丙</td>", "<td>乙</td>");
        // Deleting by path removes r-1 only, which leaves exactly one child, r-2, whose parent is
        // r.
        b.get("GenFolderCtrl?action_flag=delete&tree_root=" + r + "&tree_path=" + r + "-1");
        assertEquals(1, count("SELECT COUNT(*) FROM GEN_FOLDER WHERE PARENT_PATH=?", r));
        // A delete with no tree_path is expected to fail with the missing-or-nonexistent-data
        // message.
        has(b.get("GenFolderCtrl?action_flag=delete&tree_root=" + r), "缺少必要的数据或数据不存在");
    }

    @Test
    public void containersRegisterViewChangeQueryOwner() throws Exception {
        Browser b = admin();
        String c = "C" + U;
        has(b.get("GenContainerCtrl?action_flag=new"), "<option value=\"GP\"");
        for (String i : new String[] {"1", "2"}) {
            // Each newsave is expected to report success and to show an entry built from the
            // container number and its size 20.
            has(b.post("GenContainerCtrl", "action_flag", "newsave", "container_no", c + i, "ct_size", "20", "ct_type", "GP", "company_id", "1"), "提交成功", c + i + "$&amp;$@20");
            // The container view and the full/empty change read a current-yard row, so each
            // container gets one at position A0101 marked E.
            exec("INSERT INTO YMS_CONTAINER_CURRENT(CONTAINER_NO, CY_NO, FE_STATUS) VALUES(?, 'A0101', 'E')", c + i);
        }
        // Owner company 1 is inserted only when absent, so running the suite again does not hit a
        // duplicate key.
        exec("INSERT INTO GEN_COMPANY(COMPANY_ID, SHOT_NAME, CHN_NAME) SELECT 1, 'ONE', '箱主' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM GEN_COMPANY WHERE COMPANY_ID=1)");
        has(b.post("GenContainerCtrl", "action_flag", "checkNo", "container_no", c + "1"), "处理完成");
        // An empty container number is expected to be rejected with the missing-or-invalid-data
        // message.
        has(b.post("GenContainerCtrl", "action_flag", "checkNo", "container_no", ""), "缺少必要的数据或数据无效");
        // Saving a container number that already exists reports that the data already exists
        // instead of overwriting it.
        has(b.post("GenContainerCtrl", "action_flag", "newsave", "container_no", c + "1", "ct_size", "20"), "数据已存在");
        // This first seal change happens before any receipt names the container; genView is then
        // expected to show S1.
        b.post("GenContainerCtrl", "action_flag", "changeSealNo", "container_no", c + "1", "seal_no", "S1");
        has(b.get("GenContainerCtrl?action_flag=genView&container_no=" + c + "1"), "<td>" + c + "1</td>", "<td>S1</td>");
        // An export receipt carrying seal S1 is saved so that the next seal change runs while a
        // receipt exists.
        b.post("YmsReceiptCtrl", "action_flag", "save", "reqType", "E", "erType", "N", "status", "D", "containerNo", c + "1", "optional1", "S1");
        b.post("GenContainerCtrl", "action_flag", "changeSealNo", "container_no", c + "1", "seal_no", "S2", "seal_remarks", "broken");
        // With a receipt present, the change to S2 leaves SEAL_NO at S1 and writes S2 to
        // NEW_SEAL_NO, and the receipt keeps its own S1.
        assertEquals("S1 S2", value("SELECT SEAL_NO||' '||NEW_SEAL_NO FROM GEN_CONTAINER WHERE CONTAINER_NO=?", c + "1"));
        assertEquals("S1", value("SELECT OPTIONAL1 FROM YMS_EQUIPMENT_RECEIPT WHERE CONTAINER_NO=?", c + "1"));
        // changeFE turns the row inserted above from E to F, which both the table and the view are
        // then checked for.
        has(b.get("GenContainerCtrl?action_flag=changeFE&container_no=" + c + "1"), "处理完成");
        assertEquals("F", value("SELECT FE_STATUS FROM YMS_CONTAINER_CURRENT WHERE CONTAINER_NO=?", c + "1"));
        has(b.get("GenContainerCtrl?action_flag=view&container_no=" + c + "1"), "场位 A0101 空重 F");
        // The query page is expected to carry the owner-registration form with the searched number
        // in a hidden field, plus a ship popup-search link.
        has(b.post("GenContainerCtrl", "action_flag", "query", "container_no", c), c + "1", c + "2", "ctOwnerReg\"><input type=\"hidden\" name=\"container_no\" value=\"" + c + "\"", "GenShipCtrl?action_flag=query&mod_status=popsearch");
        // ctOwnerReg takes one repeated ct_no per container; both containers then carry the new
        // owner, so the count is 2.
        has(b.post("GenContainerCtrl", "action_flag", "ctOwnerReg", "ct_no", c + "1", "ct_no", c + "2", "ct_owner", "O" + U, "container_no", c), "<td>1</td><td>O" + U + "</td>");
        assertEquals(2, count("SELECT COUNT(*) FROM GEN_CONTAINER WHERE CT_OWNER=?", "O" + U));
    }

    @Test
    public void yardViewShowsTheOwnerPassageAndReceipts() throws Exception {
        Browser b = admin();
        String c = "Y" + U, v = "YV" + U;
        // The owner company is created through its screen, and its generated ID is read back by
        // short name for the container save.
        b.post("GenCompanyCtrl", "action_flag", "newsave", "shot_name", c, "chn_name", "箱主" + U, "company_type", "1");
        String co = value("SELECT COMPANY_ID FROM GEN_COMPANY WHERE SHOT_NAME=?", c).toString();
        b.post("GenContainerCtrl", "action_flag", "newsave", "container_no", c, "ct_size", "20", "ct_type", "GP", "company_id", co);
        has(b.post("GenContainerCtrl", "action_flag", "query", "container_no", c), "共 1 条");
        // An import receipt is saved, submitted from the list by checkSubmit and then confirmed
        // with a vehicle; each step acts on the status the previous one left.
        b.post("YmsReceiptCtrl", "action_flag", "save", "reqType", "I", "erType", "N", "status", "D", "containerNo", c, "ctInStatus", "F", "ctOutStatus", "N", "optional1", "S1");
        String r = (String) value("SELECT REQ_NO FROM YMS_EQUIPMENT_RECEIPT WHERE CONTAINER_NO=?", c);
        b.post("YmsReceiptCtrl", "action_flag", "submit", "list", "Y", "page", "1", "reqType", "I", "checkSubmit", r);
        b.post("GenVehiclesCtrl", "action_flag", "insert", "vehicleNo", v, "selfOwn", "Y", "vehicleType", "T", "status", "N");
        b.post("YmsReceiptCtrl", "action_flag", "confirm", "reqNo1", r, "selfOwn", "Y", "vehicleNo", v, "driver", "D1");
        // getAll is requested before the gate-control number is read, and the pass post then names
        // that number together with the receipt's container, statuses and vehicle.
        b.get("YmsGateCtrlCtrl?action_flag=getAll&reqNo=" + r);
        b.post("YmsGateCtrlCtrl", "action_flag", "pass", "gcNo", (String) value("SELECT GC_NO FROM YMS_GATE_CTRL WHERE REQ_NO=?", r), "reqNo", r, "status", "0",
            "containerNo", c, "ctInStatus", "F", "ctOutStatus", "N", "passInStatus", "F", "passOutStatus", "N", "passReason", "S", "vehicle1No", v, "driver1", "D1");
        // The view is expected to show the owner's names, yard position O, an entry line with the
        // request number, and a receipt row with status 3, in-status F and out-status N.
        has(b.get("GenContainerCtrl?action_flag=view&container_no=" + c), "箱主 箱主" + U + " 场位 O", "进场: I  " + r, "<tr><td>" + r + "</td><td>3</td><td>F</td><td>N</td>");
    }
}
