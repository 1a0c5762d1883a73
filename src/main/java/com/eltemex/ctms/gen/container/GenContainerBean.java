/*
 * Reads and writes container master rows in GEN_CONTAINER and assembles a container's yard stay,
 * meaning its entry, exit, equipment receipts and proxy requests, from the history,
 * operation-request, manifest, receipt, damage and proxy tables. Methods that use the conn field
 * assign a new connection from DBBean to it, run their statements and close it in their finally
 * block. That field is the only state the methods share, so two calls must not run at the same
 * time on one instance. Most queries bind their values through prepare. The others build SQL text
 * with StringUtil quoting and run it through a Statement or through DBTools.getDBSets. An
 * SQLException is reported as a UserException keyed "sql" plus the vendor error code, and any
 * other unexpected failure is wrapped as "err001".
 */
package com.eltemex.ctms.gen.container;

import com.eltemex.ctms.bms.proxy.BmsProxyReqDO;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.ctms.yms.cy.YmsContainerDO;
import com.eltemex.ctms.yms.eir.YmsReceiptDO;
import com.eltemex.util.DateUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Holds no cached data between calls. Every method reads or writes the database directly and
 * returns plain data objects, Vectors or DBSets.
 */
public class GenContainerBean {    
    /**
     * Replaced at the start of each method that opens a connection and closed in that method's
     * finally block. getCtIOInfo, getCtIOHistory and getCtBlInfo query through DBTools and never
     * assign it.
     */
    private Connection conn=null;
    private Logger myLog =MyLogger.getLogger("com.eltemex.ctms.gen.container");
    /**
     * Binds params[i] to placeholder i+1, so the array order must match the order of the question
     * marks in sql. For example, {"ABCU1234567", "M01"} fills the first "?" with the container
     * number and the second with the manifest number. Every value is bound with setString, so the
     * database converts it to the column's type. The conn field must already hold an open
     * connection.
     */
    private PreparedStatement prepare(String sql, String[] params) throws SQLException {
        PreparedStatement ps = this.conn.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setString(i + 1, params[i]);
        }
        return ps;
    }
    /**
     * 新增集装箱
     * @param d - GenContainerDO
     * @throws UserException
     */
    public void newContainer(GenContainerDO d) throws UserException{
        // Registration time comes from the database clock (SYSDATE), not from the client. The
        // description field of the data object is stored in the ct_owner column.
        myLog.log(LogLevel.FINER,"GenContainerBean newContainer method Start...");
        try {       
            this.conn=DBBean.getConnection();
            String sqlStr = "INSERT INTO GEN_CONTAINER(container_no,company_id,ct_owner,ct_size,ct_type,reg_date,reg_user_id)";
            sqlStr+=" VALUES(?,?,?,?,?,SYSDATE,?)";
            // The array order follows the column list: container_no, company_id, ct_owner,
            // ct_size, ct_type, then reg_user_id for the last placeholder. reg_date is not bound
            // because SYSDATE fills it.
            PreparedStatement stmt=prepare(sqlStr,new String[]{d.getContainerNo(),d.getCompanyId(),
                    StringUtil.noNullString(d.getOptionalDesc()),d.getCtSize(),d.getCtType(),d.getRegUserId()});
            stmt.executeUpdate();
            // The statement is logged only after executeUpdate returns, so a failing insert is
            // recorded only by the INFO message in the SQLException handler.
            myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));
            stmt.close();
        }
        catch (java.sql.SQLException sqlEx) {
            // Combines the driver's message with the vendor error code. The text appended after
            // "SQL statement:" is the SQLState, not the SQL text.
            String errMsg=sqlEx.getMessage()+"\nErrCode:"+
                             sqlEx.getErrorCode();
            errMsg+="\nSQL statement:"+sqlEx.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            // The caller sees only the vendor code as a message key. For example, a driver error
            // code of 1 becomes the key "sql1".
            throw new UserException("sql"+ sqlEx.getErrorCode());              
        }
        catch(Exception e) {
            myLog.log(LogLevel.WARNING,e.toString());
            // Any non-SQL failure, such as a NullPointerException from a missing field, is
            // reported under err001 with the original exception attached as the cause.
            throw new UserException("err001",e);            
        }
        finally{
            // Runs on both success and failure so the connection is released. A close failure is
            // only logged, so it never hides the exception thrown above.
            if(this.conn!=null){
                try{
                    this.conn.close();
                }
                catch(Exception e){
                    myLog.log(LogLevel.WARNING,"Connection Close Exception!");
                }
            }  
            myLog.log(LogLevel.FINER,"GenContainerBean newContainer method Finish.");
        }
    }
    /**
     * 更新集装箱，不存在时新增
     * @param d - GenContainerDO
     * @throws UserException
     */
    public void saveContainer(GenContainerDO d) throws UserException{
        // Performs an update-or-insert keyed on container_no. An existing row keeps its reg_date
        // and reg_user_id because the UPDATE does not touch them. Only a newly inserted row gets a
        // registration time and user.
        myLog.log(LogLevel.FINER,"GenContainerBean saveContainer method Start...");
        // Declared outside the try block so the SQLException handler can log the text of whichever
        // statement was running when it failed.
        String sqlStr=null;
        try {
            this.conn = DBBean.getConnection();
            sqlStr = "UPDATE GEN_CONTAINER SET company_id=?,ct_size=?,ct_type=?,ct_owner=? WHERE container_no=?";
            // The UPDATE branch upper-cases ct_type while the INSERT branch passes it as given. A
            // null ct type makes toUpperCase throw, which the generic handler reports as err001.
            PreparedStatement stmt=prepare(sqlStr,new String[]{d.getCompanyId(),d.getCtSize(),
                    d.getCtType().toUpperCase(),StringUtil.noNullString(d.getOptionalDesc()),
                    d.getContainerNo()});
            // executeUpdate returns the number of rows changed. Zero means no row has this
            // container_no, and only in that case is the INSERT run.
            if(stmt.executeUpdate()==0){
                // The UPDATE statement is closed before the variable is reused for the INSERT, so
                // it is not left open.
                stmt.close();
                sqlStr = "INSERT INTO GEN_CONTAINER(container_no,company_id,ct_owner,ct_size,ct_type,reg_date,reg_user_id)";
                sqlStr+=" VALUES(?,?,?,?,?,SYSDATE,?)";
                stmt=prepare(sqlStr,new String[]{d.getContainerNo(),d.getCompanyId(),
                        StringUtil.noNullString(d.getOptionalDesc()),d.getCtSize(),d.getCtType(),d.getRegUserId()});
                stmt.executeUpdate();
            }
            // sqlStr holds the text of the last statement that ran: the INSERT when the update
            // matched nothing, otherwise the UPDATE.
            myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));            
            stmt.close();
        }
        catch (java.sql.SQLException sqlEx) {
            String errMsg=sqlEx.getMessage()+"\nErrCode:"+
                             sqlEx.getErrorCode();
            // Unlike the other handlers, this one appends the real SQL text, so the log shows
            // whether the UPDATE or the INSERT failed.
            errMsg+="\nSQL statement:"+sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql"+ sqlEx.getErrorCode());              
        }
        catch(Exception e) {
            myLog.log(LogLevel.WARNING,e.toString());
            throw new UserException("err001",e);            
        }
        finally{
            if(this.conn!=null){
                try{
                    this.conn.close();
                }
                catch(Exception e){
                    myLog.log(LogLevel.WARNING,"Connection Close Exception!");
                }
            }  
            myLog.log(LogLevel.FINER,"GenContainerBean saveContainer method Finish.");
        }
    }
    /**
     * 按集装箱箱号，判断系统信息库中是否存在该箱
     * @param pk
     * @return GenContainerDO
     * @throws UserException
     */     
    public GenContainerDO getContainer(String pk) throws UserException{
        // Returns null when nothing matches. When several rows match, only the first row the
        // database returns is used. A null pk throws inside the try block and comes back as
        // err001.
        myLog.log(LogLevel.FINER,"GenContainerBean getContainer method Start...");
        GenContainerDO d = null;
        try {
            String companyId="";
            // pk may carry a company suffix after the first hyphen. For example,
            // "ABCU1234567-C0012" splits into container "ABCU1234567" and company "C0012". Any
            // later hyphens stay in companyId.
            if(pk.indexOf("-")>-1){
                companyId=pk.substring(pk.indexOf("-")+1);
                pk=pk.substring(0,pk.indexOf("-"));
            }
            this.conn = DBBean.getConnection();
            // The inner join with GEN_COMPANY means a container whose company_id has no company
            // row is reported as absent (null).
            String sqlStr = "SELECT T.*,C.chn_name FROM GEN_CONTAINER T,GEN_COMPANY C " +
            		"WHERE T.company_id=C.company_id AND container_no=?";
            String[] params=new String[]{pk};
            // An empty suffix, as in "ABCU1234567-", adds no company filter.
            if(companyId!=null&&!companyId.equalsIgnoreCase("")){
                sqlStr+=" AND T.company_id like ?";
                // Drops the last character of the suffix and appends "%" for a prefix match. For
                // example, "C0012" becomes "C001%", which matches "C0010" through "C0019" and
                // longer ids. A one-character suffix becomes "%" and matches every company.
                params=new String[]{pk,companyId.substring(0,companyId.length()-1)+"%"};
            }
            PreparedStatement stmt=prepare(sqlStr,params);
            ResultSet rst=stmt.executeQuery();            
            if(rst.next()){
                d=new GenContainerDO();
                d.setContainerNo(rst.getString("container_no"));                
                d.setCtSize(rst.getString("ct_size"));
                d.setCtType(rst.getString("ct_type"));
                d.setCompanyId(rst.getString("company_id"));
                // companyDesc is assigned as a field, not through a setter, and carries the
                // company's chn_name from the join.
                d.companyDesc=rst.getString("chn_name");
                d.setRegDate(rst.getTimestamp("reg_date"));
                d.setRegUserId(rst.getString("reg_user_id"));
                // ct_owner is read back into the description field, which mirrors how newContainer
                // and saveContainer store it.
                d.setOptionalDesc(StringUtil.noNullString(rst.getString("ct_owner")));
                d.setSealNo(StringUtil.noNullString(rst.getString("seal_no")));
            }                        
            rst.close();
            stmt.close();
        }
        catch (java.sql.SQLException sqlEx) {
            String errMsg=sqlEx.getMessage()+"\nErrCode:"+
                             sqlEx.getErrorCode();
            errMsg+="\nSQL statement:"+sqlEx.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql"+ sqlEx.getErrorCode());              
        }
        catch(Exception e) {
            myLog.log(LogLevel.WARNING,e.toString());
            throw new UserException("err001",e);            
        }
        finally{
            if(this.conn!=null){
                try{
                    this.conn.close();
                }
                catch(Exception e){
                    myLog.log(LogLevel.WARNING,"Connection Close Exception!");
                }
            }  
            myLog.log(LogLevel.FINER,"GenContainerBean getContainer method Finish.");
        }      
        return d;
    }
    /**
     * 按集装箱箱号，查询该箱最后一次信息。
     * @param pk - 集装箱箱号
     * @return YmsContainerDO
     * @throws UserException
     */   
    public YmsContainerDO getYmsContainer(String pk) throws UserException{
        // The (+) marks an Oracle outer join on YMS_CONTAINER_CURRENT. A registered container with
        // no current yard row is still returned, with null cy_no and fe_status. The inner join
        // with GEN_COMPANY still drops containers whose company is missing.
        myLog.log(LogLevel.FINER,"GenContainerBean getYmsContainer method Start...");
        YmsContainerDO d = null;
        try {
            this.conn = DBBean.getConnection();
            String sqlStr = "SELECT T.*,C.chn_name,Y.cy_no,Y.fe_status FROM GEN_CONTAINER T,GEN_COMPANY C,YMS_CONTAINER_CURRENT Y ";
            sqlStr += "WHERE T.container_no=Y.container_no(+) AND T.company_id=C.company_id AND T.container_no=?";
            PreparedStatement stmt=prepare(sqlStr,new String[]{pk});
            ResultSet rst=stmt.executeQuery();   
            if(rst.next()){
                d=new YmsContainerDO();
                d.getCt().setContainerNo(rst.getString("container_no"));                
                d.getCt().setCtSize(rst.getString("ct_size"));
                d.getCt().setCtType(rst.getString("ct_type"));
                d.getCt().setCompanyId(rst.getString("company_id"));
                d.getCt().companyDesc=rst.getString("chn_name");
                d.getCt().setRegDate(rst.getTimestamp("reg_date"));
                d.getCt().setRegUserId(rst.getString("reg_user_id"));
                // A non-empty new_seal_no takes precedence. For example, new_seal_no "S2" with
                // seal_no "S1" yields "S2", while a null or empty new_seal_no falls back to "S1".
                if(rst.getString("new_seal_no")!=null&&!rst.getString("new_seal_no").equals("")){
                    d.getCt().setSealNo(rst.getString("new_seal_no"));
                }
                else d.getCt().setSealNo(rst.getString("seal_no"));                
                d.setCyNo(rst.getString("cy_no"));
                d.setFeStatus(rst.getString("fe_status"));
            }  
            else {
                // Thrown inside the try block, so the UserException handler below must come before
                // the generic Exception handler. Otherwise this not-found error would be
                // re-wrapped as err001.
                throw new UserException("inf021");//集装箱信息不存在                
            }                      
            rst.close();
            stmt.close();
        }
        catch (UserException ue){
            throw ue;
        }        
        catch (java.sql.SQLException sqlEx) {
            String errMsg=sqlEx.getMessage()+"\nErrCode:"+
                             sqlEx.getErrorCode();
            errMsg+="\nSQL statement:"+sqlEx.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql"+ sqlEx.getErrorCode());              
        }
        catch(Exception e) {
            myLog.log(LogLevel.WARNING,e.toString());
            throw new UserException("err001",e);            
        }
        finally{
            if(this.conn!=null){
                try{
                    this.conn.close();
                }
                catch(Exception e){
                    myLog.log(LogLevel.WARNING,"Connection Close Exception!");
                }
            }  
            myLog.log(LogLevel.FINER,"GenContainerBean getYmsContainer method Finish.");
        }      
        return d;
    }   
    /**
     * 按集装箱箱号，查询该箱最后一次信息。
     * @param pk - 集装箱箱号
     * @return Vector
     * @throws UserException
     */   
    public Vector getCtLastInfo(String pk) throws UserException{
        // Uses only the newest history row (highest seq_id) for the container. Returns a Vector of
        // exactly four elements in this order: entry details (inV), exit details (exV, empty when
        // there is no exit operation), equipment receipts in the stay window, and proxy requests
        // in the same window. When the container has no history at all, inf021 is thrown instead.
        myLog.log(LogLevel.FINER,"GenContainerBean getYmsContainer method Start...");
        Vector v=new Vector();
        String sqlStr=null;
        try {
            this.conn = DBBean.getConnection();

            sqlStr = "SELECT H.*,R.* FROM YMS_CONTAINER_HISTORY H,YMS_OPERATE_REQ R ";
            sqlStr+=" WHERE H.in_opa_no=R.req_no AND H.container_no=?";
            sqlStr+=" ORDER BY H.seq_id DESC";
            PreparedStatement stmt=prepare(sqlStr,new String[]{pk});
            ResultSet rst=stmt.executeQuery();
            // exOpa holds the exit operation number of the history row. When it is null, no exit
            // lookup runs, outDate stays null and the later date windows have no upper bound.
            String exOpa=null;
            Vector inV;
            Vector exV;
            Timestamp inDate=null;
            Timestamp outDate=null;
            Timestamp dischargeDate=null;
            String dchgDate=null;
            if(rst.next()){
                String opaType=rst.getString("req_type");
                String voucherNo=rst.getString("voucher_no");
                exOpa=rst.getString("ex_opa_no");
                // inDate starts as the entry request time. For a discharge entry it is replaced by
                // the manifest arrival date further down, so the receipt and proxy windows then
                // start on that date.
                inDate=rst.getTimestamp("req_time");
                dischargeDate=rst.getTimestamp("discharge_date");
                if(dischargeDate!=null){
                    dchgDate=DateUtil.getDateFormat(dischargeDate,"yyyy-MM-dd");
                }
                // inV always starts with type, confirm time and voucher number, and always ends
                // with the damage grade (or "N") and the discharge date. The middle depends on the
                // type. "D" adds ship name, voyage, company short name, arrival date, detail type
                // and bill list. "I" adds consigner, in-status and request date. Any other type,
                // or a lookup that finds nothing, adds no middle fields. Readers must therefore
                // locate the last two fields by type.
                inV=new Vector();
                inV.addElement(opaType);
                inV.addElement(rst.getTimestamp("confirm_time"));
                inV.addElement(voucherNo);
                // A null req_type throws here and is reported as err001.
                if(opaType.equals("D")){//卸船
                    sqlStr = "SELECT DISTINCT M.voyage_no,B.BL_NO,B.dt_type,C.shot_name,S.chn_name,M.ar_date ";
                    sqlStr += "FROM BMS_MANIFEST_HD M,BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D,GEN_COMPANY C,GEN_SHIP S ";
                    sqlStr += "WHERE M.manifest_no=B.manifest_no AND M.company_id=C.company_id ";
                    sqlStr += "AND M.ship_id=S.ship_id AND B.bl_no=D.bl_no AND D.container_no=?";
                    sqlStr += " AND M.manifest_no=?";
                    stmt.close();
                    // For a discharge entry, the voucher number is the manifest number, so the
                    // bills are limited to that manifest and this container.
                    stmt = prepare(sqlStr,new String[]{pk,voucherNo});
                    rst = stmt.executeQuery();
                    if (rst.next()) {
                        inV.addElement(rst.getString("chn_name"));                        
                        inV.addElement(rst.getString("voyage_no"));
                        inV.addElement(rst.getString("shot_name"));
                        inV.addElement(rst.getTimestamp("ar_date"));
                        String blNo=rst.getString("bl_no");
                        String dtType=rst.getString("dt_type");
                        inDate=rst.getTimestamp("ar_date");
                        // Each remaining row adds its bill number, comma-separated. For example,
                        // bills "B1" and "B2" give "B1,B2". Other columns are taken from the first
                        // row only.
                        while(rst.next()){
                            blNo+=","+rst.getString("bl_no");
                        }
                        // A comma means more than one bill was found, so the detail type is forced
                        // to "P" whatever dt_type the first row had.
                        if(blNo.indexOf(',')>-1){
                            dtType="P";
                        }
                        inV.addElement(dtType);
                        inV.addElement(blNo);                        
                    }
                }
                else if(opaType.equals("I")){//进箱
                    sqlStr="SELECT * FROM YMS_EQUIPMENT_RECEIPT Y WHERE REQ_NO=?";
                    stmt.close();
                    // For a gate-in entry, the voucher number is the equipment receipt's request
                    // number.
                    stmt=prepare(sqlStr,new String[]{voucherNo});
                    rst=stmt.executeQuery();
                    if(rst.next()){
                        inV.addElement(rst.getString("consigner"));
                        inV.addElement(rst.getString("ct_in_status"));
                        inV.addElement(rst.getTimestamp("req_date"));
                    }
                }
                //判断集装箱是否已经损坏
                sqlStr = "SELECT damaged_grade FROM YMS_CONTAINER_DAMAGED_HD WHERE container_no=";
                // Matches the entry voucher exactly and only rows with STATUS 'N'. The first grade
                // found is appended. When no such row exists, "N" is appended as the placeholder.
                sqlStr += "? AND voucher_no=? AND STATUS = 'N'";
                stmt.close();
                stmt = prepare(sqlStr,new String[]{pk,voucherNo});
                rst = stmt.executeQuery();
                if (rst.next()) {
                    inV.addElement(rst.getString(1));
                }
                else{
                    inV.addElement("N");
                }
                // Appends the discharge date as yyyy-MM-dd text, or null when the history row has
                // none.
                inV.addElement(dchgDate);
                v.add(inV);
                exV=new Vector();
                // exV is added to the result even when empty, which keeps the result at four fixed
                // positions.
                if(exOpa!=null){
                    sqlStr = "SELECT * FROM YMS_OPERATE_REQ WHERE req_no=?";
                    stmt.close();
                    stmt = prepare(sqlStr,new String[]{exOpa});
                    rst = stmt.executeQuery();
                    if(rst.next()){
                        String opaType1=rst.getString("req_type");
                        String voucherNo1=rst.getString("voucher_no");
                        // outDate is the exit request's plan_time, not its confirm time. It
                        // becomes the inclusive upper bound of both the receipt window and the
                        // proxy window below.
                        outDate=rst.getTimestamp("plan_time");
                        exV.addElement(opaType1);
                        exV.addElement(rst.getTimestamp("confirm_time"));
                        exV.addElement(voucherNo1);
                        // Mirrors the discharge branch but uses the manifest's st_date. Unlike the
                        // entry side, it does not change outDate.
                        if(opaType1.equals("L")){//装船
                            sqlStr = "SELECT DISTINCT M.voyage_no,B.BL_NO,B.dt_type,C.shot_name,S.chn_name,M.st_date ";
                            sqlStr += "FROM BMS_MANIFEST_HD M,BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D,GEN_COMPANY C,GEN_SHIP S ";
                            sqlStr += "WHERE M.manifest_no=B.manifest_no AND M.company_id=C.company_id ";
                            sqlStr += "AND M.ship_id=S.ship_id AND B.bl_no=D.bl_no AND D.container_no=?";
                            sqlStr += " AND M.manifest_no=?";                            
                            stmt.close();
                            stmt = prepare(sqlStr,new String[]{pk,voucherNo1});
                            rst = stmt.executeQuery();
                            if (rst.next()) {
                                exV.addElement(rst.getString("chn_name"));  
                                exV.addElement(rst.getString("voyage_no"));                          
                                exV.addElement(rst.getString("shot_name"));
                                exV.addElement(rst.getTimestamp("st_date"));
                                String blNo=rst.getString("bl_no");
                                String dtType=rst.getString("dt_type");
                                while(rst.next()){
                                    blNo+=","+rst.getString("bl_no");
                                }
                                if(blNo.indexOf(',')>-1){
                                    dtType="P";
                                }
                                exV.addElement(dtType);
                                exV.addElement(blNo);  
                            }
                        }
                        else if(opaType1.equals("E")){//出箱
                            // For a gate-out exit, the receipt supplies the out-status instead of
                            // the in-status.
                            sqlStr="SELECT * FROM YMS_EQUIPMENT_RECEIPT Y WHERE REQ_NO=?";
                            stmt.close();
                            stmt=prepare(sqlStr,new String[]{voucherNo1});
                            rst=stmt.executeQuery();
                            if(rst.next()){
                                exV.addElement(rst.getString("consigner"));
                                exV.addElement(rst.getString("ct_out_status"));
                                exV.addElement(rst.getTimestamp("req_date"));
                            }   
                        }
                    }
                }
                v.add(exV);
                // Each receipt is dated by EXP_MODI_DATE when that is set, otherwise by REQ_DATE,
                // truncated to the day. The date bounds are inserted as literals through
                // StringUtil.toSQLdate, and only the container number is bound.
                sqlStr="SELECT * FROM YMS_EQUIPMENT_RECEIPT WHERE TRUNC(decode(EXP_MODI_DATE,null,REQ_DATE,EXP_MODI_DATE)) >= ";
                sqlStr += StringUtil.toSQLdate(inDate);
                // With no exit, only the lower bound applies, so every receipt from the entry day
                // onward is included.
                if(outDate!=null){
                    sqlStr += " AND TRUNC(decode(EXP_MODI_DATE,null,REQ_DATE,EXP_MODI_DATE)) <= "
                        + StringUtil.toSQLdate(outDate);
                }
                sqlStr += " AND container_no=?";
                
                stmt.close();
                stmt=prepare(sqlStr,new String[]{pk});
                rst=stmt.executeQuery();
                Vector eirV=new Vector();                
                while(rst.next()){                                
                    YmsReceiptDO d = new YmsReceiptDO();                
                    d.setBlNo(rst.getString("bl_no"));
                    d.setConsignee(rst.getString("consignee"));
                    d.setConsigner(rst.getString("consigner"));
                    d.setCompanyId(rst.getString("company_id"));
                    d.setCtInStatus(rst.getString("ct_in_status"));
                    d.setCtOutStatus(rst.getString("ct_out_status"));
                    d.setReqDate(rst.getTimestamp("req_date"));
                    d.setExpModiDate(rst.getTimestamp("exp_modi_date"));
                    d.setReqNo(rst.getString("req_no"));
                    d.setStatus(rst.getString("status"));
                    //判断集装箱是否已经修好
                    sqlStr = "SELECT damaged_grade FROM YMS_CONTAINER_DAMAGED_HD WHERE container_no=";
                    // The voucher is matched by prefix. For example, a receipt request "R100"
                    // picks up damage rows with voucher "R100" and also "R1001". The grade goes
                    // into optional1, with "N" when no open damage row exists.
                    sqlStr += "? AND STATUS = 'N' AND voucher_no like ?";
                    // A separate statement is needed because the outer stmt's result set is still
                    // being iterated. Re-preparing stmt would close it.
                    PreparedStatement stmt1 = prepare(sqlStr,new String[]{pk,d.getReqNo() + "%"});
                    ResultSet rst1 = stmt1.executeQuery();
                    if (rst1.next()) {
                        d.setOptional1(rst1.getString(1));
                    }
                    else{
                        d.setOptional1("N");
                    }
                    rst1.close();
                    stmt1.close();
                    eirV.add(d);
                }                
                v.add(eirV);
                // GEN_DEFINE rows of type 'proxyOpaType' translate the detail's REQ_TYPE into
                // CHN_DESC, which is stored as the remarks field. The shipper's company name
                // becomes the shipper field.
                sqlStr  = "SELECT P.BL_NO, P.REQ_NO, P.STATUS, P.REQ_DATE, P.CONSIGNER, C.CHN_NAME, G.CHN_DESC ";
                sqlStr += "FROM BMS_PROXY_REQ P, BMS_PROXY_CONTAINER_DT D, GEN_COMPANY C, GEN_DEFINE G ";
                sqlStr += "WHERE P.SHIPPER_ID = C.COMPANY_ID AND (D.REQ_TYPE = G.SIGNAL AND G.DEF_TYPE = 'proxyOpaType') AND ";
                if(outDate!=null){
                    // This opening parenthesis and the closing one added with the upper bound
                    // depend on the same outDate check. They must stay paired, or the query text
                    // becomes unbalanced.
                    sqlStr += "(";
                }
                // The window uses the proxy request date truncated to the day, with the same
                // bounds as the receipt query.
                sqlStr +=" TRUNC(P.REQ_DATE) >= "+StringUtil.toSQLdate(inDate);
                if(outDate!=null){
                    sqlStr +=" AND TRUNC(P.REQ_DATE) <= "+StringUtil.toSQLdate(outDate)+")";
                }
                sqlStr +=" AND D.REQ_NO = P.REQ_NO AND D.CONTAINER_NO = ?";
                stmt.close();
                stmt=prepare(sqlStr,new String[]{pk});
                rst=stmt.executeQuery();
                Vector proxyV = new Vector();
                while(rst.next()){                                
                    BmsProxyReqDO d = new BmsProxyReqDO();                
                    d.setBlNo(rst.getString("BL_NO"));
                    d.setRemarks(rst.getString("CHN_DESC"));
                    d.setShipper(rst.getString("CHN_NAME"));
                    d.setConsigner(rst.getString("CONSIGNER"));
                    d.setStatus(rst.getString("STATUS"));
                    d.setReqDate(rst.getTimestamp("REQ_DATE"));
                    d.setReqNo(rst.getString("REQ_NO"));
                    proxyV.add(d);
                }                
                v.add(proxyV);
                rst.close();
                stmt.close();
            }
            else {
                // Reached when the container has no history row joined to an operation request.
                // The UserException handler passes it through unchanged.
                throw new UserException("inf021");//集装箱信息不存在                
            }                      
        }
        catch (UserException ue){
            throw ue;
        }        
        catch (java.sql.SQLException sqlEx) {
            String errMsg=sqlEx.getMessage()+"\nErrCode:"+
                             sqlEx.getErrorCode();
            // Logs the SQL text that was running, which helps here because this method runs up to
            // eight different statements.
            errMsg+="\nSQL statement:"+sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql"+ sqlEx.getErrorCode());              
        }
        catch(Exception e) {
            myLog.log(LogLevel.WARNING,e.toString());
            throw new UserException("err001",e);            
        }
        finally{
            if(this.conn!=null){
                try{
                    this.conn.close();
                }
                catch(Exception e){
                    myLog.log(LogLevel.WARNING,"Connection Close Exception!");
                }
            }  
            myLog.log(LogLevel.FINER,"GenContainerBean getYmsContainer method Finish.");
        }      
        return v;
    }  
    
    /**
     * 按集装箱箱号的末尾部分，查询匹配的第一个集装箱。
     * @param pk - 集装箱箱号末尾部分
     * @return Collection
     * @throws UserException
     */   
    public Collection getContainersByLastSeq(String pk) throws UserException{
        // Matches container numbers by suffix. For example, pk "1234567" matches "ABCU1234567",
        // and an empty pk matches every container. Only the first row the database returns is
        // kept, so the collection holds exactly one element. When nothing matches, inf021 is
        // thrown instead of returning an empty collection.
        myLog.log(LogLevel.FINER,"GenContainerBean getContainersByLastSeq method Start...");
        Vector resV = new Vector();
        try {
            this.conn = DBBean.getConnection();
            String sqlStr = "SELECT T.*,C.chn_name FROM GEN_CONTAINER T,GEN_COMPANY C " +
            "WHERE T.company_id=C.company_id AND container_no like ?";
            PreparedStatement stmt=prepare(sqlStr,new String[]{"%"+pk});
            ResultSet rst=stmt.executeQuery();            
            if(rst.next()){
                GenContainerDO d=new GenContainerDO();
                d.setContainerNo(rst.getString("container_no"));                
                d.setCtSize(rst.getString("ct_size"));
                d.setCtType(rst.getString("ct_type"));
                d.setCompanyId(rst.getString("company_id"));
                d.companyDesc=rst.getString("chn_name");
                d.setRegDate(rst.getTimestamp("reg_date"));
                d.setRegUserId(rst.getString("reg_user_id"));
                d.setOptionalDesc(StringUtil.noNullString(rst.getString("ct_owner")));
                resV.add(d);
            }                        
            rst.close();
            stmt.close();
            if(resV.size()==0) 
                throw new UserException("inf021");
        }
        catch (UserException ue){
            throw ue;
        } 
        catch (java.sql.SQLException sqlEx) {
            String errMsg=sqlEx.getMessage()+"\nErrCode:"+
                             sqlEx.getErrorCode();
            errMsg+="\nSQL statement:"+sqlEx.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql"+ sqlEx.getErrorCode());              
        }
        catch(Exception e) {
            myLog.log(LogLevel.WARNING,e.toString());
            throw new UserException("err001",e);            
        }
        finally{
            if(this.conn!=null){
                try{
                    this.conn.close();
                }
                catch(Exception e){
                    myLog.log(LogLevel.WARNING,"Connection Close Exception!");
                }
            }  
            myLog.log(LogLevel.FINER,"GenContainerBean getContainersByLastSeq method Finish.");
        }      
        return resV;
    } 
    
    /**
     * 进行此操作前，进行集装箱可用性判断，
     * 判断在场箱中是否存在。
     * @param pk
     * @throws UserException
     */
    public void checkNoValidity(String pk) throws UserException {
        // pk is treated as a manifest number. Each container on that manifest's bills is checked
        // for a row in YMS_CONTAINER_CURRENT. No exception is thrown when none of them is present.
        myLog.log(LogLevel.INFO,"GenContainerBean CheckNoValidity method Start...");
        String sqlStr;
        try{
            this.conn = DBBean.getConnection();   
            Statement stmt=this.conn.createStatement();
            String tmpErr = null;
            sqlStr = "SELECT D.CONTAINER_NO FROM BMS_MANIFEST_HD M, BMS_BILL_LADING B, BMS_BL_CONTAINERS_DT D WHERE B.MANIFEST_NO = M.MANIFEST_NO AND D.BL_NO = B.BL_NO AND M.MANIFEST_NO = ";
            // The value is inserted into the SQL text through StringUtil.toSQLchar instead of
            // being bound as a parameter.
            sqlStr += StringUtil.toSQLchar(pk);
            ResultSet rs = stmt.executeQuery(sqlStr);
            while (rs.next()) {
                String containerNo = rs.getString(1);
                sqlStr = "SELECT * FROM YMS_CONTAINER_CURRENT WHERE CONTAINER_NO = ";
                sqlStr += StringUtil.toSQLchar(containerNo);
                // A second Statement is used because executing a new query on stmt would close rs
                // while it is still being iterated.
                Statement stmt1 = this.conn.createStatement();
                ResultSet rs1 = stmt1.executeQuery(sqlStr);
                if (rs1.next()) {
                    if (tmpErr == null) {
                        tmpErr = containerNo;
                    }
                    else {
                        // Containers found present are joined with "||". A container linked to
                        // several bills of the manifest is checked, and listed, once per link.
                        tmpErr += "||" + containerNo;
                    }
                }
                rs1.close();
                stmt1.close();
            }
            rs.close();
            stmt.close();
            if (tmpErr != null) {
                // The message carries the container list followed by "#" and the key. For example,
                // containers A and B give "A||B#err033".
                throw new UserException(tmpErr + "#" + "err033");
            }
        } catch (UserException ue){
            throw ue;
        } catch (java.sql.SQLException sqlEx) {
            String errMsg=sqlEx.getMessage()+"\nErrCode:"+
                             sqlEx.getErrorCode();
            errMsg+="\nSQL statement:"+sqlEx.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql"+ sqlEx.getErrorCode());              
        } catch(Exception e) {
            myLog.log(LogLevel.WARNING,e.toString());
            throw new UserException("err001",e);            
        } finally{
            if(this.conn!=null) {
                try{
                    this.conn.close();
                } catch(Exception e) {
                    myLog.log(LogLevel.WARNING,"Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.INFO,"GenContainerBean getContainersByLastSeq method Finish.");
        }      
    }
    
    /**
     * 切换场内箱的空重状态（E/F）。
     * @param containerNo
     * @throws UserException
     */
    public void changeFE(String containerNo) throws UserException {
        // Toggles FE_STATUS for one container. The read and the update run in one transaction with
        // autocommit off and are committed together.
        myLog.log(LogLevel.FINER,"GenContainerBean changeFE method Start...");
        try {            
            String feStatus=null;
            this.conn = DBBean.getConnection();            
            // Autocommit is turned off so that the commit below, or the rollback on SQLException,
            // covers the update.
            this.conn.setAutoCommit(false); 
            String sqlStr = "SELECT FE_STATUS FROM YMS_CONTAINER_CURRENT WHERE CONTAINER_NO = ";
            sqlStr += StringUtil.toSQLchar(containerNo);     
            Statement stmt=this.conn.createStatement();
            ResultSet rs = stmt.executeQuery(sqlStr);
            if (rs.next()) {
                feStatus = rs.getString("FE_STATUS");
            }
            rs.close();
            // Only an "E" becomes 'F'. Everything else, including "F", null or a missing row,
            // takes the 'E' branch. When no row exists, the UPDATE changes nothing and the commit
            // still runs.
            if (feStatus != null && feStatus.equals("E")) {
                sqlStr = "UPDATE YMS_CONTAINER_CURRENT SET FE_STATUS = 'F' WHERE CONTAINER_NO = ";
                sqlStr += StringUtil.toSQLchar(containerNo);
            }
            else {
                sqlStr = "UPDATE YMS_CONTAINER_CURRENT SET FE_STATUS = 'E' WHERE CONTAINER_NO = ";
                sqlStr += StringUtil.toSQLchar(containerNo);
            }
            // The same Statement is reused for the update. Its result set was already closed
            // above.
            stmt.executeUpdate(sqlStr);
            myLog.log(LogLevel.WRITESQL,MyLogger.getSQLStr(LogLevel.WRITESQL,sqlStr));            
            stmt.close();
            this.conn.commit();
            myLog.log(LogLevel.FINER,"GenContainerBean changeFE method Finish.");
        }
        catch(java.sql.SQLException sqle) {
            // Rollback is attempted only for SQLExceptions. A rollback failure is logged so that
            // the original SQL error code is still reported.
            try{
                this.conn.rollback();            
            } catch(Exception e) {
                myLog.log(LogLevel.WARNING,"Connection RollBack Exception!");
            }
            String errMsg=sqle.getMessage()+"\nErrCode:"+
                             sqle.getErrorCode();
            errMsg+="\nSQL statement:"+sqle.getSQLState();
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql"+ sqle.getErrorCode());            
        } catch(Exception e){
            myLog.log(LogLevel.WARNING,e.toString());
            throw new UserException("err001",e);            
        } finally {
            if(this.conn!=null){
                try{
                    // Autocommit is restored before closing, so the connection does not stay in
                    // manual-commit mode after this method.
                    this.conn.setAutoCommit(true);
                    this.conn.close();
                } catch(Exception e) {
                    myLog.log(LogLevel.WARNING,"Connection Close Exception!");
                }
            }
        }        
    }
    /**
     * 按集装箱箱号，查询该箱最后一次进出场日期。
     * 返回： InDate|OutDate
     * @param pk - 集装箱箱号
     * @return String
     * @throws UserException
     */  
    public String getCtIOInfo(String pk,String bl_date) throws UserException{
        // Returns "in|out" for the newest history row, or null when there is none. A non-empty
        // bl_date, given as yyyy-mm-dd text, limits the rows to those whose request day is on or
        // before that date. Queries run through DBTools with the "SYSTEM" name, not through the
        // conn field.
        myLog.log(LogLevel.FINER, "GenContainerBean getCtEirInfo method Start...");
        String sqlStr = null;
        try {
                sqlStr = "SELECT H.*,R.* FROM YMS_CONTAINER_HISTORY H,YMS_OPERATE_REQ R ";
                sqlStr += " WHERE H.in_opa_no=R.req_no AND H.container_no=" + StringUtil.toSQLchar(pk);
                if (bl_date!=null&&!bl_date.equalsIgnoreCase("")) {
                    sqlStr += " AND TRUNC(R.req_time)<=to_date("+StringUtil.toSQLchar(bl_date)+",'yyyy-mm-dd')";
                }
                sqlStr += " ORDER BY H.seq_id DESC";
                DBSets rst = DBTools.getDBSets("SYSTEM", sqlStr);
                // Both a null result and an empty one map to null.
                if(rst==null||rst.isEmpty()) return null;
                String exOpa=null;
                String inDate=null;
                String outDate=null;
                if(rst.next()){
                    exOpa=rst.getStringValue("ex_opa_no");
                    inDate=rst.getStringValue("req_time",DataType.DATE);
                    // A null or empty exit number leaves outDate null, so the part after "|" comes
                    // only from StringUtil.noNullString(null).
                    if (exOpa != null && !exOpa.equalsIgnoreCase("")) {
                        sqlStr = "SELECT * FROM YMS_OPERATE_REQ WHERE req_no="
                                + StringUtil.toSQLchar(exOpa);
                        DBSets rst1 = DBTools.getDBSets("SYSTEM", sqlStr);
                        rst1.isEmpty();
                        if (rst1.next()) {
                            // The exit side reports the exit request's plan_time, formatted by
                            // DBSets as a date.
                            outDate = rst1.getStringValue("plan_time",DataType.DATE);
                        }
                    }
                    return StringUtil.noNullString(inDate) + "|" + StringUtil.noNullString(outDate);
                }
                else {
                    return null;
                }
        } catch (UserException ue) {
            throw ue;
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        } finally {
            if (this.conn != null) {
                try {
                    this.conn.close();
                } catch (Exception e) {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER, "GenContainerBean getYmsContainer method Finish.");
        }
    }
    /**
     * 按集装箱箱号，查询该箱最后一次信息。
     * @param pk - 集装箱箱号
     * @return Vector
     * @throws UserException
     */   
    public Vector getCtOneInfo(String pk,String bl_date) throws UserException{
        // Builds the same four-part Vector as getCtLastInfo, with the same inV and exV layouts.
        // The difference is an optional bl_date cutoff that selects the newest stay requested on
        // or before that day. The proxy window is also dated from the linked operation request's
        // confirm time instead of the proxy request date.
        myLog.log(LogLevel.FINER,"GenContainerBean getYmsContainer method Start...");
        Vector v=new Vector();
        String sqlStr=null;
        try {
            this.conn = DBBean.getConnection();            
            sqlStr = "SELECT H.*,R.* FROM YMS_CONTAINER_HISTORY H,YMS_OPERATE_REQ R ";
            sqlStr+=" WHERE H.in_opa_no=R.req_no AND H.container_no=?";
            String[] params=new String[]{pk};
            if (bl_date!=null&&!bl_date.equalsIgnoreCase("")) {
                // The request time is truncated to the day, so history rows requested on the
                // cutoff day itself are included. bl_date is bound as the second parameter and
                // must match the yyyy-mm-dd mask.
                sqlStr += " AND TRUNC(R.req_time)<=to_date(?,'yyyy-mm-dd')";
                params=new String[]{pk,bl_date};
            }
            sqlStr+=" ORDER BY H.seq_id DESC";
            PreparedStatement stmt=prepare(sqlStr,params);
            ResultSet rst=stmt.executeQuery();
            String exOpa=null;
            Vector inV;
            Vector exV;
            Timestamp inDate=null;
            Timestamp outDate=null;
            Timestamp dischargeDate=null;
            String dchgDate=null;
            if(rst.next()){
                String opaType=rst.getString("req_type");
                String voucherNo=rst.getString("voucher_no");
                exOpa=rst.getString("ex_opa_no");
                inDate=rst.getTimestamp("req_time");
                dischargeDate=rst.getTimestamp("discharge_date");
                if(dischargeDate!=null){
                    dchgDate=DateUtil.getDateFormat(dischargeDate,"yyyy-MM-dd");
                }
                inV=new Vector();
                inV.addElement(opaType);
                inV.addElement(rst.getTimestamp("confirm_time"));
                inV.addElement(voucherNo);
                if(opaType.equals("D")){//卸船
                    sqlStr = "SELECT DISTINCT M.voyage_no,B.BL_NO,B.dt_type,C.shot_name,S.chn_name,M.ar_date ";
                    sqlStr += "FROM BMS_MANIFEST_HD M,BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D,GEN_COMPANY C,GEN_SHIP S ";
                    sqlStr += "WHERE M.manifest_no=B.manifest_no AND M.company_id=C.company_id ";
                    sqlStr += "AND M.ship_id=S.ship_id AND B.bl_no=D.bl_no AND D.container_no=?";
                    sqlStr += " AND M.manifest_no=?";
                    stmt.close();
                    stmt = prepare(sqlStr,new String[]{pk,voucherNo});
                    rst = stmt.executeQuery();
                    if (rst.next()) {
                        inV.addElement(rst.getString("chn_name"));                        
                        inV.addElement(rst.getString("voyage_no"));
                        inV.addElement(rst.getString("shot_name"));
                        inV.addElement(rst.getTimestamp("ar_date"));
                        String blNo=rst.getString("bl_no");
                        String dtType=rst.getString("dt_type");
                        inDate=rst.getTimestamp("ar_date");
                        while(rst.next()){
                            blNo+=","+rst.getString("bl_no");
                        }
                        if(blNo.indexOf(',')>-1){
                            dtType="P";
                        }
                        inV.addElement(dtType);
                        inV.addElement(blNo);                        
                    }
                }
                else if(opaType.equals("I")){//进箱
                    sqlStr="SELECT * FROM YMS_EQUIPMENT_RECEIPT Y WHERE REQ_NO=?";
                    stmt.close();
                    stmt=prepare(sqlStr,new String[]{voucherNo});
                    rst=stmt.executeQuery();
                    if(rst.next()){
                        inV.addElement(rst.getString("consigner"));
                        inV.addElement(rst.getString("ct_in_status"));
                        inV.addElement(rst.getTimestamp("req_date"));
                    }
                }
                //判断集装箱是否已经损坏
                sqlStr = "SELECT damaged_grade FROM YMS_CONTAINER_DAMAGED_HD WHERE container_no=";
                // Matches the entry voucher exactly and only rows with STATUS 'N'. The first grade
                // found is appended, or "N" when no such row exists.
                sqlStr += "? AND voucher_no=? AND STATUS = 'N'";
                stmt.close();
                stmt = prepare(sqlStr,new String[]{pk,voucherNo});
                rst = stmt.executeQuery();
                if (rst.next()) {
                    inV.addElement(rst.getString(1));
                }
                else{
                    inV.addElement("N");
                }
                inV.addElement(dchgDate);
                v.add(inV);
                exV=new Vector();
                if(exOpa!=null){
                    sqlStr = "SELECT * FROM YMS_OPERATE_REQ WHERE req_no=?";
                    stmt.close();
                    stmt = prepare(sqlStr,new String[]{exOpa});
                    rst = stmt.executeQuery();
                    if(rst.next()){
                        String opaType1=rst.getString("req_type");
                        String voucherNo1=rst.getString("voucher_no");
                        outDate=rst.getTimestamp("plan_time");
                        exV.addElement(opaType1);
                        exV.addElement(rst.getTimestamp("confirm_time"));
                        exV.addElement(voucherNo1);
                        if(opaType1.equals("L")){//装船
                            sqlStr = "SELECT DISTINCT M.voyage_no,B.BL_NO,B.dt_type,C.shot_name,S.chn_name,M.st_date ";
                            sqlStr += "FROM BMS_MANIFEST_HD M,BMS_BILL_LADING B,BMS_BL_CONTAINERS_DT D,GEN_COMPANY C,GEN_SHIP S ";
                            sqlStr += "WHERE M.manifest_no=B.manifest_no AND M.company_id=C.company_id ";
                            sqlStr += "AND M.ship_id=S.ship_id AND B.bl_no=D.bl_no AND D.container_no=?";
                            sqlStr += " AND M.manifest_no=?";                            
                            stmt.close();
                            stmt = prepare(sqlStr,new String[]{pk,voucherNo1});
                            rst = stmt.executeQuery();
                            if (rst.next()) {
                                exV.addElement(rst.getString("chn_name"));  
                                exV.addElement(rst.getString("voyage_no"));                          
                                exV.addElement(rst.getString("shot_name"));
                                exV.addElement(rst.getTimestamp("st_date"));
                                String blNo=rst.getString("bl_no");
                                String dtType=rst.getString("dt_type");
                                while(rst.next()){
                                    blNo+=","+rst.getString("bl_no");
                                }
                                if(blNo.indexOf(',')>-1){
                                    dtType="P";
                                }
                                exV.addElement(dtType);
                                exV.addElement(blNo);  
                            }
                        }
                        else if(opaType1.equals("E")){//出箱
                            sqlStr="SELECT * FROM YMS_EQUIPMENT_RECEIPT Y WHERE REQ_NO=?";
                            stmt.close();
                            stmt=prepare(sqlStr,new String[]{voucherNo1});
                            rst=stmt.executeQuery();
                            if(rst.next()){
                                exV.addElement(rst.getString("consigner"));
                                exV.addElement(rst.getString("ct_out_status"));
                                exV.addElement(rst.getTimestamp("req_date"));
                            }   
                        }
                    }
                }
                v.add(exV);
                sqlStr="SELECT * FROM YMS_EQUIPMENT_RECEIPT WHERE TRUNC(decode(EXP_MODI_DATE,null,REQ_DATE,EXP_MODI_DATE)) >= ";
                sqlStr += StringUtil.toSQLdate(inDate);
                if(outDate!=null){
                    sqlStr += " AND TRUNC(decode(EXP_MODI_DATE,null,REQ_DATE,EXP_MODI_DATE)) <= "
                        + StringUtil.toSQLdate(outDate);
                }
                sqlStr += " AND container_no=?";
                
                stmt.close();
                stmt=prepare(sqlStr,new String[]{pk});
                rst=stmt.executeQuery();
                Vector eirV=new Vector();                
                while(rst.next()){                                
                    YmsReceiptDO d = new YmsReceiptDO();                
                    d.setBlNo(rst.getString("bl_no"));
                    d.setConsignee(rst.getString("consignee"));
                    d.setConsigner(rst.getString("consigner"));
                    d.setCompanyId(rst.getString("company_id"));
                    d.setCtInStatus(rst.getString("ct_in_status"));
                    d.setCtOutStatus(rst.getString("ct_out_status"));
                    d.setReqDate(rst.getTimestamp("req_date"));
                    d.setExpModiDate(rst.getTimestamp("exp_modi_date"));
                    d.setReqNo(rst.getString("req_no"));
                    d.setStatus(rst.getString("status"));
                    //判断集装箱是否已经修好
                    sqlStr = "SELECT damaged_grade FROM YMS_CONTAINER_DAMAGED_HD WHERE container_no=";
                    // Prefix match on the receipt's request number, so a damage voucher that
                    // extends that number still counts for the receipt. A separate statement keeps
                    // the outer result set open.
                    sqlStr += "? AND STATUS = 'N' AND voucher_no like ?";
                    PreparedStatement stmt1 = prepare(sqlStr,new String[]{pk,d.getReqNo() + "%"});
                    ResultSet rst1 = stmt1.executeQuery();
                    if (rst1.next()) {
                        d.setOptional1(rst1.getString(1));
                    }
                    else{
                        d.setOptional1("N");
                    }
                    rst1.close();
                    stmt1.close();
                    eirV.add(d);
                }                
                v.add(eirV);
                // CONFIRM_DATE is also selected here and copied to each BmsProxyReqDO.
                sqlStr  = "SELECT P.BL_NO, P.REQ_NO, P.STATUS, P.REQ_DATE, P.CONSIGNER, C.CHN_NAME, G.CHN_DESC, P.CONFIRM_DATE ";
                sqlStr += "FROM YMS_OPERATE_REQ Y, BMS_PROXY_REQ P, BMS_PROXY_CONTAINER_DT D, GEN_COMPANY C, GEN_DEFINE G ";
                // The inner join to YMS_OPERATE_REQ through VOUCHER_NO keeps only proxy requests
                // that have an operation request.
                sqlStr += "WHERE P.REQ_NO=Y.VOUCHER_NO AND P.SHIPPER_ID = C.COMPANY_ID AND (D.REQ_TYPE = G.SIGNAL AND G.DEF_TYPE = 'proxyOpaType') AND ";
                if(outDate!=null){
                    sqlStr += "(";
                }
                // The date used is the first non-null of the operation's confirm time, the proxy
                // confirm date and the proxy request date, truncated to the day. For example, with
                // no operation confirm time but a proxy confirm date, the confirm date decides
                // whether the row falls inside the window.
                sqlStr +=" TRUNC(NVL(Y.CONFIRM_TIME,NVL(P.CONFIRM_DATE,P.REQ_DATE))) >= "+StringUtil.toSQLdate(inDate);
                if(outDate!=null){
                    sqlStr +=" AND TRUNC(NVL(Y.CONFIRM_TIME,NVL(P.CONFIRM_DATE,P.REQ_DATE))) <= "+StringUtil.toSQLdate(outDate)+")";
                }
                sqlStr +=" AND D.REQ_NO = P.REQ_NO AND D.CONTAINER_NO = ?";
                stmt.close();
                stmt=prepare(sqlStr,new String[]{pk});
                rst=stmt.executeQuery();
                Vector proxyV = new Vector();
                while(rst.next()){                                
                    BmsProxyReqDO d = new BmsProxyReqDO();                
                    d.setBlNo(rst.getString("BL_NO"));
                    d.setRemarks(rst.getString("CHN_DESC"));
                    d.setShipper(rst.getString("CHN_NAME"));
                    d.setConsigner(rst.getString("CONSIGNER"));
                    d.setStatus(rst.getString("STATUS"));
                    d.setReqDate(rst.getTimestamp("REQ_DATE"));
                    d.setConfirmDate(rst.getTimestamp("CONFIRM_DATE"));
                    d.setReqNo(rst.getString("REQ_NO"));
                    proxyV.add(d);
                }                
                v.add(proxyV);
                rst.close();
                stmt.close();
            }
            else {
                throw new UserException("inf021");//集装箱信息不存在                
            }                      
        }
        catch (UserException ue){
            throw ue;
        }        
        catch (java.sql.SQLException sqlEx) {
            String errMsg=sqlEx.getMessage()+"\nErrCode:"+
                             sqlEx.getErrorCode();
            errMsg+="\nSQL statement:"+sqlStr;
            myLog.log(LogLevel.INFO, errMsg);
            throw new UserException("sql"+ sqlEx.getErrorCode());              
        }
        catch(Exception e) {
            myLog.log(LogLevel.WARNING,e.toString());
            throw new UserException("err001",e);            
        }
        finally{
            if(this.conn!=null){
                try{
                    this.conn.close();
                }
                catch(Exception e){
                    myLog.log(LogLevel.WARNING,"Connection Close Exception!");
                }
            }  
            myLog.log(LogLevel.FINER,"GenContainerBean getYmsContainer method Finish.");
        }      
        return v;
    }
    /**
     * 按集装箱箱号，查询该箱进出场信息。
     * 返回： InDate|OutDate;InDate|OutDate;...
     * @param pk - 集装箱箱号
     * @return String
     * @throws UserException
     */ 
    public String getCtIOHistory(String pk) throws UserException{
        // Walks every history row, newest first, and appends "in|out;" for each one, so the result
        // always ends with ";". The result is an empty string when there is no history. For
        // example, two stays where only the older has exited give "in2|;in1|out1;".
        myLog.log(LogLevel.FINER, "GenContainerBean getCtIOHistory method Start...");
        String sqlStr = null;
        try {
            sqlStr = "SELECT H.*,R.* FROM YMS_CONTAINER_HISTORY H,YMS_OPERATE_REQ R ";
            sqlStr += " WHERE H.in_opa_no=R.req_no AND H.container_no=" + StringUtil.toSQLchar(pk);
            sqlStr += " ORDER BY H.seq_id DESC";
            DBSets db = DBTools.getDBSets("SYSTEM", sqlStr);
            String info_Lst = "";
            if (!db.isEmpty()) {
                String exOpa = "";
                String inDate = "";
                String outDate = "";
                while(db.next()) {
                    // Reset on each row so that an exit date from one stay is not carried into a
                    // stay with no exit.
                    outDate = "";
                    exOpa = db.getStringValue("ex_opa_no");
                    inDate = db.getStringValue("req_time", DataType.DATE);
                    if (exOpa != null && !exOpa.equalsIgnoreCase("")) {
                        sqlStr = "SELECT * FROM YMS_OPERATE_REQ WHERE req_no="
                                + StringUtil.toSQLchar(exOpa);
                        // Runs one extra query per history row that has an exit number.
                        DBSets db1 = DBTools.getDBSets("SYSTEM", sqlStr);
                        db1.isEmpty();
                        if (db1.next()) {
                            outDate = db1.getStringValue("plan_time", DataType.DATE);
                        }
                    }
                    info_Lst = info_Lst + StringUtil.noNullString(inDate) + "|" + StringUtil.noNullString(outDate)+ ";";
                }
                return info_Lst;
            } else {
                return info_Lst;
            }
        } catch (UserException ue) {
            throw ue;
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        } finally {
            myLog.log(LogLevel.FINER, "GenContainerBean getCtIOHistory method Finish.");
        }
    }
    
    /**
     * 按集装箱箱号，查询该箱所属的有效提单信息。
     * @param pk - 集装箱箱号
     * @return DBSets
     * @throws UserException
     */ 
    public DBSets getCtBlInfo(String pk) throws UserException{
        // Returns the non-cancelled bills carrying the container, oldest voyage first by arrival
        // date, or by sailing date when arrival is null. Returns null instead of an empty set.
        myLog.log(LogLevel.FINER, "GenContainerBean getCtBlInfo method Start...");
        // Only an 11-character number, after trimming, is looked up. Any other length returns null
        // without querying. A null pk throws a NullPointerException here, before the try block.
        if(pk.trim().length()!=11) return null;//箱号不正确
        String sqlStr = null;
        try {
            sqlStr  = "SELECT B.*,S.CHN_NAME AS SHIP_NAME,C.SHOT_NAME AS COMPANY_NAME ";
            sqlStr += "FROM BMS_BL_CONTAINERS_DT D,BMS_BILL_LADING B,BMS_MANIFEST_HD M,GEN_SHIP S,GEN_COMPANY C ";
            // Bills with STATUS 'C' are excluded.
            sqlStr += "WHERE D.CONTAINER_NO="+StringUtil.toSQLchar(pk.trim())+" AND B.BL_NO=D.BL_NO AND B.STATUS!='C' ";
            sqlStr += "AND B.MANIFEST_NO=M.MANIFEST_NO ";
            sqlStr += "AND M.SHIP_ID=S.SHIP_ID ";
            // The company is matched on the bill's shipper text equal to the company's chn_name,
            // so a bill whose shipper name has no exact company match is dropped.
            sqlStr += "AND B.SHIPPER=C.CHN_NAME ";
            sqlStr += "ORDER BY NVL(M.AR_DATE,M.ST_DATE)";
            DBSets db = DBTools.getDBSets("SYSTEM", sqlStr);
            // Both a null result and an empty one map to null, so callers test only for null.
            if(db==null||db.isEmpty()) return null;
            else return db;
        } catch (UserException ue) {
            throw ue;
        } catch (Exception e) {
            myLog.log(LogLevel.WARNING, e.toString());
            throw new UserException("err001", e);
        } finally {
            if (this.conn != null) {
                try {
                    this.conn.close();
                } catch (Exception e) {
                    myLog.log(LogLevel.WARNING, "Connection Close Exception!");
                }
            }
            myLog.log(LogLevel.FINER, "GenContainerBean getYmsContainer method Finish.");
        }
    }
}
