/*
 * Holds one container's registration data (number, owner code, size, type, seal, registration time
 * and user, remarks) as a serializable bean, and adds three database lookups. Each lookup opens
 * its own connection from DBBean, runs one query on the container number and closes the connection
 * in finally. getCtCyNo and getCtFeStatus each read one column of yms_container_current, and
 * getOtherManifest scans current manifests for other uses of the same container. All three need
 * containerNo set first and return an empty string when it is not 11 characters long. SQL errors
 * become a UserException coded "sql" plus the vendor error code, and other failures become
 * "err001".
 */
package com.eltemex.ctms.gen.container;

import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.DateUtil;
import com.eltemex.util.UserException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

//集装箱的VO对象 
public class GenContainerDO implements Serializable {
	protected String				containerNo;			//集装箱号码
	protected String				companyId;				//货主编码
	protected String				ctSize;					//箱尺寸
	protected String				ctType;					//箱类型
	protected String				sealNo;					//封条号码
	protected Timestamp				regDate;				//登录时间
	protected String				regUserId;				//登录人
	 
	public String			companyDesc;			//货主名称(冗余)
	protected String				optionalDesc;			//备注(封条附加说明)
	/**
	 * Written only by setCtCyNo; getCtCyNo does not read this field and queries the database
	 * instead.
	 */
	protected String             ctCyNo;   //集装箱的当前所在堆场
	
	public String getCompanyId() {
		return companyId;
	}
	public String getContainerNo() {
		return containerNo;
	}
	public String getCtSize() {
		return ctSize;
	}
	public String getCtType() {
		return ctType;
	}
	public Timestamp getRegDate() {
		return regDate;
	}
	public String getRegUserId() {
		return regUserId;
	}
	public String getSealNo() {
		return sealNo;
	}
	public void setCompanyId(String value) {
		this.companyId = value;
	}
	public void setContainerNo(String value) {
		this.containerNo = value;
	}
	public void setCtSize(String value) {
		this.ctSize = value;
	}
	public void setCtType(String value) {
		this.ctType = value;
	}
	public void setRegDate(Timestamp value) {
		this.regDate = value;
	}
	public void setRegUserId(String value) {
		this.regUserId = value;
	}
	public void setSealNo(String value) {
		this.sealNo = value;
	}
	public String getOptionalDesc() {
		return optionalDesc;
	}
	public void setOptionalDesc(String value) {
		this.optionalDesc = value;
	}
	/**
	 * 获得该集装箱的当前所在堆场
	 * @throws UserException 
	 */
	public String getCtCyNo() throws UserException {
		//下面检测集装箱编号是否合法, 目前只检查长度
	    if(containerNo.length() != 11){
	        // containerNo must not be null here: the length check sits outside the try, so a null
	        // throws NullPointerException to the caller rather than a UserException.
	        return "";
	    }
		Connection conn = null;
		String sqlStr = "";
		String cyNo="";
		try {
			conn = DBBean.getConnection();
			sqlStr = "select cy_no from yms_container_current where container_no=?";
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1, containerNo);
			ResultSet rst = stmt.executeQuery();
			// If several rows match, the last one read wins; with no row the method returns the
			// empty string set above.
			while(rst.next()){
			    cyNo=rst.getString(1);
			}
			stmt.close();
			return cyNo;
		} catch(SQLException sqlEx) {
			// For example, an SQLException with error code 1 becomes UserException("sql1").
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		} catch(Exception e) { 
			throw new UserException("err001",e);
		} finally { 
			if(conn != null) 
				try { conn.close(); } catch(Exception _ex) { } 
		}
	}
	public void setCtCyNo(String ctCyNo) {
		this.ctCyNo = ctCyNo;
	}
	/**
	 * 获得该集装箱当前的FE状态
	 * @throws UserException 
	 */
	public String getCtFeStatus() throws UserException {
		//下面检测集装箱编号是否合法, 目前只检查长度
	    if(containerNo.length() != 11){
	        return "";
	    }
		Connection conn = null;
		String sqlStr = "";
		String fe_status="";
		try {
			conn = DBBean.getConnection();
			sqlStr = "select fe_status from yms_container_current where container_no=?";
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1, containerNo);
			ResultSet rst = stmt.executeQuery();
			// Same single-column lookup as getCtCyNo but for fe_status, again keeping the last
			// matching row.
			while(rst.next()){
			    fe_status=rst.getString(1);
			}
			stmt.close();
			return fe_status;
		} catch(SQLException sqlEx) {
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		} catch(Exception e) { 
			throw new UserException("err001",e);
		} finally { 
			if(conn != null) 
				try { conn.close(); } catch(Exception _ex) { } 
		}
	}
	public String getOtherManifest(String manifest_no) throws UserException {
		//下面检测集装箱编号是否合法, 目前只检查长度
	    if(containerNo.length() != 11){
	        return "";
	    }
	    
	    // A null or empty manifest number skips the query and yields an empty string.
	    if(manifest_no==null||manifest_no.equalsIgnoreCase("")){
	    	return "";
	    }
		Connection conn = null;
		String sqlStr = "";
		String manifest_status="";
		try {
			conn = DBBean.getConnection();
			// Keeps manifests in status D, S, Y, A, P or R, of type EN or EW, whose st_date is
			// today or later, with today formatted as yyyy-MM-dd and inlined. It joins them to
			// ship names, bills of lading and each bill's containers, excluding the manifest
			// passed in.
			sqlStr = new StringBuffer("select container_no,M.* from bms_bl_containers_dt B,(select M.*,bl_no from bms_bill_lading B,")
			.append("(select CHN_NAME,M.MANIFEST_NO,M.SUBMIT_USER_ID,M.STATUS from bms_manifest_hd M,GEN_SHIP G where M.status in ('D','S','Y','A','P','R') and M.manifest_type in ('EN','EW') and M.st_date >= to_date('")
			.append(DateUtil.getNowStr("yyyy-MM-dd")).append("','yyyy-mm-dd') ")
			.append("AND M.SHIP_ID=G.SHIP_ID) M where M.manifest_no =B.MANIFEST_NO ) M ")
			.append("where B.bl_no=M.BL_NO and m.manifest_no!=?").toString();
			PreparedStatement stmt = conn.prepareStatement(sqlStr);
			stmt.setString(1, manifest_no);
			
			ResultSet rst = stmt.executeQuery();
			while(rst.next()){
				// Rows are filtered here rather than in SQL, comparing container numbers
				// case-insensitively; each match appends one sentence naming ship, manifest and
				// bill of lading, so two prior uses give two concatenated sentences.
				if(containerNo.equalsIgnoreCase(rst.getString("container_no"))){
		    		manifest_status=manifest_status+"集装箱("+rst.getString("container_no")+")"+"已经于"+"船舶("+rst.getString("chn_name")+")"+"航次("+rst.getString("manifest_no")+")"+"提单号("+rst.getString("bl_no")+")"+"使用过了！";
				}
			}
			stmt.close();
			// An empty result means the container appears on no other qualifying manifest.
			return manifest_status;
		} catch(SQLException sqlEx) {
			throw new UserException(new StringBuffer("sql").append(sqlEx.getErrorCode()).toString());
		} catch(Exception e) { 
			throw new UserException("err001",e);
		} finally { 
			if(conn != null) 
				try { conn.close(); } catch(Exception _ex) { } 
		}
	}	
}
