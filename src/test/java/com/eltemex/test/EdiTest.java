/*
 * Posts receipt and proxy request numbers to the data-interchange controller and checks the text
 * it returns: a DATA document whose lines join fields with "||", where an empty field leaves
 * nothing between two separators.
 */
package com.eltemex.test;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** EDI data interchange (DataInterchangeCtrl). */
public class EdiTest extends WebTestSupport {

    @Test
    public void eirAndProxyNoticesAsXml() throws Exception {
        Browser b = admin();
        // The clock-based key keeps request numbers apart between runs.
        String k = "EDI" + System.nanoTime() % 100000000L;
        assertTrue(b.get("DataInterchangeCtrl?ediType=proxy").contains("value=\"proxy\" selected"));
        exec("INSERT INTO YMS_EQUIPMENT_RECEIPT (REQ_NO, CONTAINER_NO, REQ_TYPE, STATUS) VALUES (?, 'EDIU1', 'E', '0')", k + "A");
        exec("INSERT INTO YMS_EQUIPMENT_RECEIPT (REQ_NO, CONTAINER_NO, REQ_TYPE, STATUS) VALUES (?, 'EDIU2', 'I', '0')", k + "B");
        // The address holds <, > and &, which the output is expected to escape as &lt;, &gt; and
        // &amp;.
        exec("INSERT INTO YMS_ER_DESTINATION (REQ_NO, ADDRESS, CONTACT, PHONE_NO) VALUES (?, '港口路<3>&1', 'Li', '123')", k + "B");
        // Repeating req_no sends both receipts in one request, and the output holds each one's
        // header and destination.
        String page = b.post("DataInterchangeCtrl", "action_flag", "eir", "req_no", k + "A", "req_no", k + "B");
        assertTrue(page, page.startsWith("<DATA>") && page.contains("<HD>" + k + "A||EDIU1||||E||") && page.contains("<DEST>" + k + "B||港口路&lt;3&gt;&amp;1||Li||123</DEST>"));
        exec("INSERT INTO BMS_PROXY_REQ (REQ_NO, PROXY_TYPE, BL_NO, STATUS) VALUES (?, 'C', 'BLE', 'A')", k + "P");
        exec("INSERT INTO BMS_PROXY_CONTAINER_DT (REQ_NO, CONTAINER_NO, REQ_TYPE, REQ_QTY, OPA_UNIT) VALUES (?, 'EDIU3', '1', 2, 'T')", k + "P");
        page = b.post("DataInterchangeCtrl", "action_flag", "proxy", "req_no", k + "P");
        assertTrue(page, page.contains("<HD>" + k + "P||C||||BLE||") && page.contains("<CT>" + k + "P||EDIU3||||1||2||T</CT>"));
        // An unknown request number gives an ERROR element instead of data.
        assertTrue(b.post("DataInterchangeCtrl", "action_flag", "eir", "req_no", "NONE" + k).contains("<ERROR>NO DATA FOUND</ERROR>"));
        // A GET with no request number renders the system-prompt page rather than XML.
        page = b.get("DataInterchangeCtrl?action_flag=eir");
        assertTrue(page, page.contains("系统提示"));
    }
}
