/*
 * Runs the action step for a feedback board: it reads the action flag chosen by the controller
 * flow and lists, opens, saves or replies to signs stored in FEEDBACK_SIGN. Each handler reads its
 * input from request attributes that FeedbackCtrl placed earlier (page, sign_id, feedback). It
 * then queries or inserts through DBTools and puts its results back on the request. On success it
 * advances the flow with toNextPage; on failure it sets errmsg (user errors) or expmsg "exp100"
 * (other exceptions) and goes to the error page.
 */
package com.eltemex.bbs.servlet;

import com.eltemex.gen.codeseq.CodeSeqUtil;
import com.eltemex.servlet.ActionServlet;
import com.eltemex.util.ServletFlowCtrl;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;

import java.io.IOException;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FeedbackAct
  extends ActionServlet
{
  public FeedbackAct()
  {
  }
  
  /**
   * A null or unrecognised action flag runs no handler, so this method then forwards nothing
   * itself.
   */
  public void service(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    myLog.log(LogLevel.FINE, "FeedbackAct start...");
    super.service(request, response);
    ServletFlowCtrl serCtrl = ServletFlowCtrl.getCurrFlowCtrl(request, response);
    


    String actFlag = serCtrl.getCurrentActFlag();
    
    myLog.log(LogLevel.FINE, new StringBuffer().append("FeedbackAct Action:").append(actFlag).toString());
    if (actFlag != null)
    {
      if (actFlag.equals("list")) {
        doList(serCtrl);
      } else if (actFlag.equals("save")) {
        doSave(serCtrl);
      } else if (actFlag.equals("reply")) {
        doReply(serCtrl);
      } else if (actFlag.equals("open")) {
        doOpen(serCtrl);
      }
    }
    myLog.log(LogLevel.FINE, "ShipAct end...");
  }
  





  /**
   * Without a positive page attribute, every sign is read, joined to its author's name, newest
   * first. Rows with an empty reply_id become top-level entries in signList, in query order. Other
   * rows are grouped in replyList under their parent's id. Both collections are always stored on
   * the request, even when the query returns no rows.
   */
  public void doList(ServletFlowCtrl serCtrl)
  {
    String sqlStr = null;
    try
    {
      Integer page = (Integer)serCtrl.getCurrentReq().getAttribute("page");
      sqlStr = "SELECT t1.sign_id,t1.reply_id,t1.sign_title,t1.sign_content,t2.chn_name as user_name,t1.reg_date FROM FEEDBACK_SIGN t1,SYS_USERS t2 WHERE t1.reg_user_id=t2.user_id order by t1.sign_id desc";
      DBSets db = null;
      

      // Paging applies only when more than 15 top-level signs exist. With 23, page_sum is
      // (23+9)/10 = 3, and page 2 selects row numbers above 10 and up to 20.
      if ((page != null) && (page.intValue() > 0)) {
        int rNum = DBTools.getCounts("select count(f.sign_id) FROM feedback_sign f where f.REPLY_ID is null");
        
        if (rNum > 15) {
          serCtrl.getCurrentReq().setAttribute("record_sum", new Integer(rNum));
          serCtrl.getCurrentReq().setAttribute("page_sum", new Integer((rNum + 9) / 10));
          // ten top-level signs per page, together with their replies
          sqlStr = new StringBuffer().append("select t1.*,t2.chn_name as user_name from feedback_sign t1,sys_users t2,").append("(select sign_id from ").append("(select rownum as rowidx,T.* from ").append("(select f.sign_id from feedback_sign f where f.REPLY_ID is null ").append("order by f.SIGN_ID desc) T)").append(" where rowidx>")
            .append((page.intValue() - 1) * 10).append(" and rowidx<=").append(page.intValue() * 10).append(") t3").append(" where t1.reg_user_id=t2.user_id and ").append("(t1.reply_id = t3.sign_id or t1.sign_id = t3.sign_id)").append(" order by t1.sign_id desc").toString();
        } else {
          // With 15 or fewer top-level signs the page attribute is dropped, so the full unpaged
          // query is used.
          serCtrl.getCurrentReq().removeAttribute("page");
        }
      }
      

      db = DBTools.getDBSets(serCtrl.getCurrUserID(), sqlStr);
      Vector signList = new Vector();
      TreeMap replyList = new TreeMap();
      if (!db.isEmpty()) {
        while (db.next())
        {
          Hashtable perList = new Hashtable();
          String signId = db.getStringValue("sign_id");
          String replyId = db.getStringValue("reply_id");
          perList.put("sign_id", signId);
          perList.put("reply_id", replyId);
          perList.put("sign_title", db.getStringValue("sign_title"));
          perList.put("sign_content", db.getStringValue("sign_content"));
          perList.put("reg_user_id", db.getStringValue("reg_user_id"));
          perList.put("user_name", db.getStringValue("user_name"));
          perList.put("reg_date", db.getStringValue("reg_date"));
          // A row whose reply_id reads as empty is a top-level sign; any other value names the
          // sign it answers.
          if (replyId.equals("")) {
            signList.add(perList);
          } else {
            TreeMap m = new TreeMap();
            if (replyList.get(replyId) != null) {
              m = (TreeMap)replyList.get(replyId);
            }
            // Replies are keyed "parent-child" in a per-parent TreeMap. Parent 12 with reply 40
            // gives "12-40". The keys sort as strings, so "12-100" comes before "12-40".
            m.put(new StringBuffer().append(String.valueOf(replyId)).append("-").append(signId).toString(), perList);
            replyList.put(replyId, m);
          }
        }
      }
      

      serCtrl.getCurrentReq().setAttribute("signList", signList);
      serCtrl.getCurrentReq().setAttribute("replyList", replyList);
      serCtrl.toNextPage();
    }
    catch (UserException ue)
    {
      serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
      serCtrl.toErrorPage();
    } catch (Exception ex) {
      myLog.log(LogLevel.SEVERE, ex.toString());
      ex.printStackTrace();
      serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
      serCtrl.toErrorPage();
    }
  }
  









  /**
   * Loads one sign by its id and stores the resulting DBSets as signDetail for the next page. A
   * missing, blank or non-numeric id fails with exp101.
   */
  public void doOpen(ServletFlowCtrl serCtrl)
  {
    String sql = null;
    try {
      String signId = (String)serCtrl.getCurrentReq().getAttribute("sign_id");
      if ((signId == null) || (signId.trim().equals(""))) throw new UserException("exp101");
      // the id is put into the SQL text, so only plain digits are accepted
      if (!signId.trim().matches("\\d+")) throw new UserException("exp101");
      
      sql = new StringBuffer().append("select * from FEEDBACK_SIGN where sign_id=").append(signId.trim()).append(" order by sign_id desc").toString();
      
      DBSets db = DBTools.getDBSets(serCtrl.getCurrUserID(), sql);
      serCtrl.getCurrentReq().setAttribute("signDetail", db);
      serCtrl.toNextPage();
    }
    catch (UserException ue)
    {
      serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
      serCtrl.toErrorPage();
    } catch (Exception ex) {
      myLog.log(LogLevel.SEVERE, ex.toString());
      ex.printStackTrace();
      serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
      serCtrl.toErrorPage();
    }
  }
  


  /**
   * Inserts a new sign from the form DBSets that FeedbackCtrl stores under "feedback". It assigns
   * a fresh key, records the current user and the registration date, and sets info message inf105.
   */
  public void doSave(ServletFlowCtrl serCtrl)
  {
    try
    {
      DBSets db = (DBSets)serCtrl.getCurrentReq().getAttribute("feedback");
      if (db == null) throw new UserException("exp101");
      String user = getUserId(serCtrl);
      
      System.out.println("sign&&&&&&&&&&&&&&&&&&&&&&");
      
      // A null key from the sequence helper stops the save with err129 before anything is written.
      String signId = CodeSeqUtil.getPK("sign_id", 4);
      if (signId == null) throw new UserException("err129");
      myLog.log(LogLevel.FINER, new StringBuffer().append("a new feedback sign:").append(signId).toString());
      

      // The generated key replaces any sign_id that came with the form.
      db.setValue("sign_id", signId);
      db.addField("reg_user_id", DataType.STRING);
      db.setValue("reg_user_id", user);
      db.addField("reg_date", DataType.DATE);
      // reg_date is given as the SQL text SYSDATE rather than a value, so the database's own date
      // is stored.
      db.setSqlStr("reg_date", "SYSDATE");
      
      DBTools.insertDB(db, "FEEDBACK_SIGN", user);
      
      serCtrl.getCurrentReq().setAttribute("ship", db);
      serCtrl.getCurrentReq().setAttribute("infomsg", "inf105");
      serCtrl.toNextPage();
    }
    catch (UserException ue)
    {
      serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
      serCtrl.toErrorPage();
    } catch (Exception ex) {
      myLog.log(LogLevel.SEVERE, ex.toString());
      ex.printStackTrace();
      serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
      serCtrl.toErrorPage();
    }
  }
  









  /**
   * Takes the same steps as doSave, with a different info message (inf106) and no "ship"
   * attribute. The link to the parent sign comes only from the reply_id field in the form DBSets.
   */
  public void doReply(ServletFlowCtrl serCtrl)
  {
    try
    {
      DBSets db = (DBSets)serCtrl.getCurrentReq().getAttribute("feedback");
      if (db == null) throw new UserException("exp101");
      String user = getUserId(serCtrl);
      
      System.out.println("reply&&&&&&&&&&&&&&&&&&&&&&");
      
      String signId = CodeSeqUtil.getPK("sign_id", 4);
      if (signId == null) throw new UserException("err129");
      myLog.log(LogLevel.FINER, new StringBuffer().append("reply feedback sign:").append(signId).toString());
      

      db.setValue("sign_id", signId);
      db.addField("reg_user_id", DataType.STRING);
      db.setValue("reg_user_id", user);
      db.addField("reg_date", DataType.DATE);
      db.setSqlStr("reg_date", "SYSDATE");
      
      DBTools.insertDB(db, "FEEDBACK_SIGN", user);
      
      serCtrl.getCurrentReq().setAttribute("infomsg", "inf106");
      serCtrl.toNextPage();
    }
    catch (UserException ue)
    {
      serCtrl.getCurrentReq().setAttribute("errmsg", ue.getMessage());
      serCtrl.toErrorPage();
    } catch (Exception ex) {
      myLog.log(LogLevel.SEVERE, ex.toString());
      ex.printStackTrace();
      serCtrl.getCurrentReq().setAttribute("expmsg", "exp100");
      serCtrl.toErrorPage();
    }
  }
}
