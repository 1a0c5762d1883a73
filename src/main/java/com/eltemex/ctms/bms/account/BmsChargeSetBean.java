/*
 * Reads fare definitions and contract prices from the BMS_CHARGE_SETUP, BMS_CHARGE_PRICE and
 * BMS_CHARGE_CONTRACT tables and turns each row into a BmsChargeSetDO or BmsChargePriceDO. Each
 * query builds its WHERE clause from optional keys in a Hashtable and collects the placeholder
 * values in a Vector, which setParams binds in the order they were appended. The public methods
 * open a connection from DBBean and close it in finally. They turn an SQLException into
 * UserException "sql" plus the error code, and any other exception into "err001". getDefCharges
 * combines both halves: for each fare it finds, it calls the three-argument getPrice on the same
 * open connection to attach that fare's prices.
 */
package com.eltemex.ctms.bms.account;

import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * 定价体系。
 */
public class BmsChargeSetBean {
	/**
	 * Every method logs its start at FINER, and its finish in finally, so the finish line appears
	 * even when the method throws.
	 */
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.bms.account");

/**
 * 按顺序绑定字符串参数。
 */
private void setParams(PreparedStatement stmt, Vector params) throws SQLException {
	// Every value is bound with setString, so callers must put only Strings in params. The index
	// is i + 1 because JDBC parameters start at 1. The Vector order must match the order of the ?
	// marks in the SQL.
	for (int i = 0; i < params.size(); i++)
		stmt.setString(i + 1, (String)params.elementAt(i));
}

/**
 * 判断排序条件是否为以逗号分隔的列名（可带 ASC/DESC）。
 */
private static boolean isOrderByList(String orderBy) {
	// The -1 limit keeps trailing empty pieces, so "fare_cd," yields an empty last item that fails
	// the pattern and rejects the whole list. An empty string gives one empty item and is rejected
	// the same way.
	String[] items = orderBy.split(",", -1);
	for (int i = 0; i < items.length; i++) {
		// Each item must be a name of letters, digits, underscores or dots, optionally followed by
		// ASC or DESC in any case. "fare_type DESC, fare_cd" passes; parentheses, quotes,
		// semicolons or spaces inside a name fail.
		if (!items[i].trim().matches("[A-Za-z0-9_.]+(\\s+(?i:ASC|DESC))?"))
			return false;
	}
	return true;
}

/**
 * 查询所有的费用类型。<br>
 * @param hs 查询条件。
 * <li>used_by 用于何种用途</li>
 * <li>fare_type 费用分类</li>
 * <li>fare_cd 费用代码</li>
 * <li>orderBy 排序方式</li>
 * @return 返回查询得到的BmsChargeSetDO列表<br>
 */
public Collection queryFareSets(Hashtable hs) throws UserException {
	Vector resV = new Vector();
	Connection conn = null;
	String sqlStr = "";

	try {
		myLog.log(LogLevel.FINER, "BmsChargeSetBean queryFareSets method Start...");
		conn = DBBean.getConnection();
		
		Vector params = new Vector();
		String tmp = (String)hs.get("used_by");
		if (tmp != null) {
			// Each condition starts with " AND" so the first one can be stripped later. used_by
			// and fare_cd are wrapped in % for a substring match, while fare_type must match
			// exactly.
			sqlStr += " AND used_by like ?";
			params.addElement("%"+tmp+"%");
		}
		tmp = (String)hs.get("fare_type");
		if (tmp != null) {
			sqlStr += " AND fare_type = ?";
			params.addElement(tmp);
		}
		tmp = (String)hs.get("fare_cd");
		if (tmp != null) {
			sqlStr += " AND fare_cd like ?";
			params.addElement("%"+tmp+"%");
		}
		
		// A length over 4 means at least one condition was added, and substring(4) drops the
		// leading " AND". For example, " AND fare_type = ?" becomes "SELECT * FROM
		// BMS_CHARGE_SETUP WHERE  fare_type = ?". With no keys, every row is returned.
		if (sqlStr.length() > 4)
			sqlStr = "SELECT * FROM BMS_CHARGE_SETUP WHERE " + sqlStr.substring(4);
		else 
			sqlStr = "SELECT * FROM BMS_CHARGE_SETUP ";
		
		tmp = (String)hs.get("orderBy");
		// orderBy is pasted into the SQL only when isOrderByList accepts it. A missing or rejected
		// value falls back to ordering by fare_type, then fare_cd.
		if (tmp != null && isOrderByList(tmp))
			sqlStr +=" ORDER BY "+tmp;
		else
			sqlStr +=" ORDER BY fare_type,fare_cd";
		PreparedStatement stmt = conn.prepareStatement(sqlStr);
		setParams(stmt, params);
		ResultSet rst = stmt.executeQuery();
		
		BmsChargeSetDO d = null;
		while (rst.next()) {
			d = new BmsChargeSetDO();
			d.setFareCd(rst.getString("fare_cd"));
			d.setFareDesc(rst.getString("fare_desc"));
			d.setFareType(rst.getString("fare_type"));
			d.setUsedType(rst.getString("used_by"));
			resV.addElement(d);
		}
		rst.close();
		stmt.close();
		return resV;
	} 
	catch (SQLException sqlEx) {
        // sqlStr holds the finished statement once prepare or execute fails, so the log shows the
        // exact SQL. The caller only gets a code, e.g. "sql942" for error code 942.
        String errMsg = "";
		
        errMsg += (sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode());
    	errMsg += "\nSQL statement:" + sqlStr;
        myLog.log(LogLevel.INFO, errMsg);
        myLog.log(LogLevel.FINE, "", sqlEx);
        sqlEx.printStackTrace();
        throw new UserException("sql"+sqlEx.getErrorCode());
    }
	catch (Exception e) {
		// A non-String value in hs fails its cast here and becomes err001, with the original
		// exception kept as the cause.
		myLog.log(LogLevel.WARNING, e.toString());
		throw new UserException("err001", e);
	}
	finally {
		//关闭数据库连接
		if (conn != null) {
			// A failed close is only logged, so it never replaces the method's result or the
			// exception already being thrown.
			try {
				conn.close();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING, "Connection Close Exception!");
			}
		}
        myLog.log(LogLevel.FINER, "BmsChargeSetBean queryFareSets method Finish.");
	}
}

/**
 * 获取费用的基本合同价格。<br>
 * 如果没有指定客户，则取标准合同(STD)的价格；指定客户但查不到时，同样取标准合同的价格<br>
 * @param fareCd  费用代码
 * @param hs  条件<br>
 * <li>company_id  客户ID，可以为null</li>
 * <li>valid_date  有效日期，可以为null</li>
 * @return Vector 的元素 BmsChargePriceDO类型数据
 */
public Vector getPrice(String fareCd,Hashtable hs) throws UserException{
	Vector resV = new Vector();
	Connection conn = null;
	String sqlStr = "";

	try {
		myLog.log(LogLevel.FINER, "BmsChargeSetBean getPrice method Start...");
		conn = DBBean.getConnection();
		// The overload below leaves the connection open; this wrapper owns it and closes it in
		// finally. A null fareCd comes back as null unchanged.
		return getPrice(fareCd,hs,conn);
	}
	catch (SQLException sqlEx) {
        String errMsg = "";
		
        errMsg += (sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode());
    	errMsg += "\nSQL statement:" + sqlEx.getSQLState();
        myLog.log(LogLevel.INFO, errMsg);
        myLog.log(LogLevel.FINE, "", sqlEx);
        sqlEx.printStackTrace();

        throw new UserException("sql"+sqlEx.getErrorCode());
    }
	catch (Exception e) {
		myLog.log(LogLevel.WARNING, e.toString());
		throw new UserException("err001", e);
	}
	finally {
		//关闭数据库连接
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING, "Connection Close Exception!");
			}
		}
        myLog.log(LogLevel.FINER, "BmsChargeSetBean getPrice method Finish.");
	}
}

/**
 * 获取费用的基本合同价格。<br>
 * 如果没有指定客户，则取标准合同(STD)的价格；指定客户但查不到时，同样取标准合同的价格<br>
 * @param fareCd  费用代码
 * @param hs  条件<br>
 * <li>company_id  客户ID，可以为null</li>
 * <li>valid_date  有效日期，可以为null</li>
 * @return Vector 的元素 BmsChargePriceDO类型数据
 */
public Vector getPrice(String fareCd,Hashtable hs,Connection conn) throws Exception{
	Vector resV = new Vector();
	String sqlStr = "";
	
	// Returns null rather than an empty Vector, before any SQL runs. getDefCharges stores that
	// null as is.
	if (fareCd == null)
		return null;
	BmsChargePriceDO d = null;
	ResultSet rst;
	Vector params = new Vector();
	// P is joined to S on fare_cd and to C on contract_cd using Oracle's (+) outer-join marker.
	sqlStr = "SELECT P.*,S.fare_desc FROM BMS_CHARGE_PRICE P,BMS_CHARGE_CONTRACT C,BMS_CHARGE_SETUP S WHERE P.fare_cd=S.fare_cd AND P.contract_cd=C.contract_cd(+)";
	
	String tmp = (String)hs.get("company_id");
	// company_id is matched as a prefix (tmp + "%"). Without it, only contracts whose code starts
	// with STD are read.
	if (tmp != null) {
		sqlStr += " AND C.company_id like ?";
		params.addElement(tmp+"%");
	}
	else
		sqlStr += " AND C.contract_cd like 'STD%'";
	
	Timestamp time = (Timestamp)hs.get("valid_date");
	String validOn;
	// The date window is kept in validOn so the fallback query can reuse it. A given valid_date is
	// written in as a literal through StringUtil.toSQLdate; otherwise SYSDATE is used. TRUNC makes
	// both ends compare whole days.
	if (time != null) {
		validOn = " AND TRUNC(C.start_date)<="+StringUtil.toSQLdate(time);
		validOn += " AND TRUNC(C.end_date)>="+StringUtil.toSQLdate(time);
	}
	else {
		validOn = " AND TRUNC(C.start_date)<=TRUNC(SYSDATE) AND TRUNC(C.end_date)>=TRUNC(SYSDATE)";
	}
	sqlStr += validOn;
	
	// fareCd is appended last, so its placeholder is number 2 when company_id was given and number
	// 1 otherwise.
	sqlStr += " AND S.fare_cd = ? ORDER BY P.seq";
	params.addElement(fareCd);

	PreparedStatement stmt = conn.prepareStatement(sqlStr);
	setParams(stmt, params);
	rst = stmt.executeQuery();
	
	if (rst.next()) { //按指定的合同查询费用
		do {
			d = new BmsChargePriceDO();
			d.setFareCd(rst.getString("fare_cd"));
			d.setFareDesc(rst.getString("fare_desc"));
			// getFloat returns 0 for an SQL NULL, so a missing unit_price is read as 0.0.
			d.setUnitPrice(new Float(rst.getFloat("unit_price")));
			d.setMoneyUnit(rst.getString("money_unit"));
			d.setCondition(rst.getString("condition"));
			resV.addElement(d);
		} while (rst.next());
	}
	else { //则按标准合同的费用查询
		
		// tmp still holds company_id here. The fallback runs only when a company was given and no
		// rows matched. It reads STD contracts valid on the same date as the first query.
		if (tmp != null){
			sqlStr = "SELECT P.*,S.fare_desc FROM BMS_CHARGE_PRICE P,BMS_CHARGE_CONTRACT C,BMS_CHARGE_SETUP S WHERE P.fare_cd=S.fare_cd AND P.contract_cd=C.contract_cd(+)";
			sqlStr += " AND C.contract_cd like 'STD%'" + validOn + " AND S.fare_cd = ? ORDER BY P.seq";

			// The first statement is closed before the variable is reused. The fallback SQL has
			// only one placeholder, the fare code.
			stmt.close();
			stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1, fareCd);
			rst = stmt.executeQuery();
			while (rst.next()) { 
				d = new BmsChargePriceDO();
				d.setFareCd(rst.getString("fare_cd"));
				d.setFareDesc(rst.getString("fare_desc"));
				d.setUnitPrice(new Float(rst.getFloat("unit_price")));
				d.setMoneyUnit(rst.getString("money_unit"));
				d.setCondition(rst.getString("condition"));
				resV.addElement(d);
			}
		}
	}
	// Closes whichever statement is current. The connection belongs to the caller and stays open.
	stmt.close();
	return resV;
}
/**
 * 查询所有费用的定价内容。<br>
 * @param hs 查询条件
 * <li>fare_cd 费用代码</li>
 * <li>contract_cd 合同号</li>
 * <li>company_id 客户ID </li>
 * @return Vector 的元素为 BmsChargePriceDO 类型对象
 */
public Vector queryPrice(Hashtable hs) throws UserException {
	Vector resV = new Vector();
	Connection conn = null;
	String sqlStr = "";
	
	try {
		myLog.log(LogLevel.FINER, "BmsChargeSetBean queryPrice method Start...");
		// A null hs returns null before any connection is opened; finally still runs and logs the
		// finish.
		if (hs == null)
			return null;
		conn = DBBean.getConnection();
		BmsChargePriceDO d = null;
		ResultSet rst;
		Vector params = new Vector();
		sqlStr = "SELECT P.*,S.fare_desc FROM BMS_CHARGE_PRICE P,BMS_CHARGE_CONTRACT C,BMS_CHARGE_SETUP S WHERE P.fare_cd=S.fare_cd AND P.contract_cd=C.contract_cd(+)";
		
		String tmp = (String)hs.get("fare_cd");
		// fare_cd is written into the SQL as a literal through StringUtil.toSQLchar rather than a
		// placeholder. It takes no slot in params, so the ? marks that follow are still numbered
		// from 1.
		if (tmp != null)
			sqlStr += " AND S.fare_cd = "+StringUtil.toSQLchar(tmp);
		
		tmp = (String)hs.get("company_id");
		// company_id and contract_cd are both prefix matches and can be combined. With no keys at
		// all, every price row is returned.
		if (tmp != null) {
			sqlStr += " AND C.company_id like ?";
			params.addElement(tmp+"%");
		}
		
		tmp = (String)hs.get("contract_cd");
		if (tmp != null) {
			sqlStr += " AND C.contract_cd like ?";
			params.addElement(tmp+"%");
		}
		
		// Orders rows by contract, then fare, then seq, so each contract's lines for a fare stay
		// together in seq order.
		sqlStr += " ORDER BY P.contract_cd,P.fare_cd,P.seq";
		
		PreparedStatement stmt = conn.prepareStatement(sqlStr);
		setParams(stmt, params);
		rst = stmt.executeQuery();
		
		while (rst.next()) {
			d = new BmsChargePriceDO();
			d.setFareCd(rst.getString("fare_cd"));
			d.setFareDesc(rst.getString("fare_desc"));
			d.setUnitPrice(new Float(rst.getFloat("unit_price")));
			d.setMoneyUnit(rst.getString("money_unit"));
			d.setCondition(rst.getString("condition"));
			resV.addElement(d);
		}
		stmt.close();
		return resV;
	}
	catch (SQLException sqlEx) {
		String errMsg = "";
		
		errMsg += (sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode());
		errMsg += "\nSQL statement:" + sqlEx.getSQLState();
		myLog.log(LogLevel.INFO, errMsg);
		myLog.log(LogLevel.FINE, "", sqlEx);
		sqlEx.printStackTrace();		
		throw new UserException("sql"+sqlEx.getErrorCode());
	}
	catch (Exception e) {
		myLog.log(LogLevel.WARNING, e.toString());
		throw new UserException("err001", e);
	}
	finally {
		//关闭数据库连接
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING, "Connection Close Exception!");
			}
		}
		myLog.log(LogLevel.FINER, "BmsChargeSetBean queryPrice method Finish.");
	}
}

/**
 * 查询所有的费用类型。<br>
 * BmsChargeSetDO 中加入DTS属性<br>
 * @param hs 查询条件。
 * <li>used_by 用于何种用途</li>
 * <li>fare_type 费用分类</li>
 * <li>fare_cd 费用代码</li>
 * @return 返回查询得到的BmsChargeSetDO列表<br>
 */
public Collection getDefCharges(Hashtable hs) throws UserException {
	Vector resV = new Vector();
	Connection conn = null;
	String sqlStr = "";

	try {
		myLog.log(LogLevel.FINER, "BmsChargeSetBean getDefCharges method Start...");
		conn = DBBean.getConnection();
		
		Vector params = new Vector();
		String tmp = (String)hs.get("used_by");
		if (tmp != null) {
			sqlStr += " AND used_by like ?";
			params.addElement("%"+tmp+"%");
		}
		tmp = (String)hs.get("fare_type");
		if (tmp != null) {
			sqlStr += " AND fare_type = ?";
			params.addElement(tmp);
		}
		tmp = (String)hs.get("fare_cd");
		if (tmp != null) {
			sqlStr += " AND fare_cd like ?";
			params.addElement("%"+tmp+"%");
		}
		
		// Uses the same filter as queryFareSets but adds no ORDER BY, so row order is left to the
		// database.
		if (sqlStr.length() > 4)
			sqlStr = "SELECT * FROM BMS_CHARGE_SETUP WHERE " + sqlStr.substring(4);
		else 
			sqlStr = "SELECT * FROM BMS_CHARGE_SETUP ";
		
		PreparedStatement stmt = conn.prepareStatement(sqlStr);
		setParams(stmt, params);
		ResultSet rst = stmt.executeQuery();
		
		BmsChargeSetDO d = null;
		while (rst.next()) {
			d = new BmsChargeSetDO();
			d.setFareCd(rst.getString("fare_cd"));
			d.setFareDesc(rst.getString("fare_desc"));
			d.setFareType(rst.getString("fare_type"));
			d.setUsedType(rst.getString("used_by"));
			// Runs one more query per fare on the same connection while rst is still open, reusing
			// hs. company_id and valid_date therefore choose the contract prices, and the other
			// keys are ignored there. A row with a null fare_cd gets null here.
			d.fareDts = this.getPrice(d.getFareCd(), hs, conn);
			resV.addElement(d);
		}
		rst.close();
		stmt.close();
		return resV;
	} 
	catch (SQLException sqlEx) {
        String errMsg = "";
		
        errMsg += (sqlEx.getMessage()+"\nErrCode:"+sqlEx.getErrorCode());
    	errMsg += "\nSQL statement:" + sqlStr;
        myLog.log(LogLevel.INFO, errMsg);
        myLog.log(LogLevel.FINE, "", sqlEx);
        sqlEx.printStackTrace();
        throw new UserException("sql"+sqlEx.getErrorCode());
    }
	catch (Exception e) {
		myLog.log(LogLevel.WARNING, e.toString());
		throw new UserException("err001", e);
	}
	finally {
		//关闭数据库连接
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				myLog.log(LogLevel.WARNING, "Connection Close Exception!");
			}
		}
        myLog.log(LogLevel.FINER, "BmsChargeSetBean getDefCharges method Finish.");
	}
}
}
