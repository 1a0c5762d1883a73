/*
 * Builds goods-throughput report figures from the bill-of-lading, cargo, container and manifest
 * tables. getReportData opens a connection and drives the main path: getMidData calls getBaseData
 * for summed weights per goods category and manifest type, folds them into 21 category rows in
 * tonnes with import/export and hazardous splits, and adds getContainerTeu figures to category 21.
 * getReportData then appends a grand total row and a container row that combines getContainerTeu
 * with getCtGoodsGw. Methods given a Connection leave it open; getReportData, getBaseDataB,
 * getPort(String, String) and getContainerTeuB open one from DBBean and close it. A separate
 * export-by-arrival-port path uses getPort, getBaseDataB and getContainerTeuB.
 */
package com.eltemex.ctms.report;

import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.UserException;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

public class GoodsThruputReportBean {
	
	/**
	 * One logger per bean instance, shared by every method for start and end markers, SQL text and
	 * error details.
	 */
	private Logger myLog = MyLogger.getLogger("com.eltemex.ctms.report");
	
	/**
	 * Reads the summed gross weight per goods category and manifest type.
	 * 
	 * @param conn open database connection
	 * @param frmDate start date (YYYY-MM-DD)
	 * @param toDate end date (YYYY-MM-DD)
	 * @param inExType "export", "import" or null for both
	 * @return Vector of GoodsThruputReportDO
	 * @throws UserException 
	 * 
	 */
	public Vector getBaseData(Connection conn, String frmDate, String toDate, String inExType) throws UserException {
		
		myLog.log(LogLevel.INFO, "GoodsThruputReportBean getBaseDate method Start...");
		
		Vector v = new Vector();
		String sql = null;
		
		PreparedStatement stmt = null;
		try {
			// Sums TOTAL_GW per goods category, manifest type and DT_TYPE across the three joined
			// tables. Under SQL null comparison, DT_TYPE <> 'E' also drops rows whose DT_TYPE is
			// null.
			sql = "SELECT SUM(t1.TOTAL_GW), t2.STAT_NO, t3.MANIFEST_TYPE, t1.DT_TYPE FROM BMS_BILL_LADING t1, BMS_BL_CARGO_DT t2, BMS_MANIFEST_HD t3 " +
                   "WHERE t2.BL_NO = t1.BL_NO and t1.MANIFEST_NO = t3.MANIFEST_NO AND t1.DT_TYPE <> 'E'";
			
			// The parentheses depend on inExType. With null, this clause opens "((" and closes
			// one, and the import clause adds " OR (" and closes both. With "export", this clause
			// closes its own pair. Any other value adds neither clause, so no date filter is
			// applied and no parameters are bound.
			if(inExType == null || inExType.equals("export")) {
				sql += " AND ((TRUNC(t3.ST_DATE) >= to_date(?, 'YYYY-MM-DD')" +
				              " AND TRUNC(t3.ST_DATE) <= to_date(?, 'YYYY-MM-DD') AND t3.MANIFEST_TYPE like 'E%')" + (inExType == null ? "" : ")");
			}
			if(inExType == null || inExType.equals("import")) {
				// Import rows are matched on arrival date (AR_DATE), while export rows are matched
				// on start date (ST_DATE).
				sql += (inExType == null ? " OR (" : " AND ((") + "TRUNC(t3.AR_DATE) >= to_date(?, 'YYYY-MM-DD')" +
					   " AND TRUNC(t3.AR_DATE) <= to_date(?, 'YYYY-MM-DD') AND t3.MANIFEST_TYPE like 'I%'))";
			}
			
			sql += " GROUP BY t2.STAT_NO, t3.MANIFEST_TYPE, t1.DT_TYPE";
			
			stmt = conn.prepareStatement(sql);
			// Parameters are bound in the same order as the clauses were appended: the export pair
			// first, then the import pair. Reordering either block alone would shift the bindings.
			int paramIndex = 1;
			if(inExType == null || inExType.equals("export")) {
				stmt.setString(paramIndex++, frmDate);
				stmt.setString(paramIndex++, toDate);
			}
			if(inExType == null || inExType.equals("import")) {
				stmt.setString(paramIndex++, frmDate);
				stmt.setString(paramIndex++, toDate);
			}
			myLog.log(LogLevel.INFO, sql);
			ResultSet rs = stmt.executeQuery();
			
			// SUM over rows whose TOTAL_GW values are all null returns null here. getMidData later
			// replaces that null with "0".
			while(rs.next()) {
				GoodsThruputReportDO dao = new GoodsThruputReportDO();
				String goodsGw = rs.getString(1); // summed gross weight
				String type = rs.getString(2);  // goods category
				
				// rows without a category are counted as category 21
				if(type == null) {
					type = "21";
				}
				
				String manifestType = rs.getString(3);
				String dtType = rs.getString(4);
				
				// The SQL already excludes 'E'. This check keeps the same rule if the WHERE clause
				// changes.
				if(dtType != null && dtType.equals("E")) {
					continue;
				}
				
				dao.setGoodsGw(goodsGw);
				dao.setGoodsType(type);
				dao.setManifestType(manifestType);
				v.add(dao);
			}
			
			myLog.log(LogLevel.INFO, "GoodsThruputReportBean getBaseDate method End...");
			
			return v;
		} catch (SQLException sqle) {
			
			// The vendor error code and SQLState are logged, and only "sql" plus the code reaches
			// the caller.
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch(Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			// Runs on success and on failure. Closing the statement also closes its result set
			// under JDBC.
			closeStatement(stmt);
		}
	}
	
	/**
	 * Close failures are logged and swallowed, so they never replace the method's own result or
	 * exception.
	 */
	private void closeStatement(PreparedStatement stmt) {
		if(stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
				myLog.log(LogLevel.WARNING, "Statement Close Exception!");
			}
		}
	}
	
	/**
	 * Totals the base data per goods category, in tonnes.
	 * 
	 * @param conn open database connection
	 * @param frmDate start date (YYYY-MM-DD)
	 * @param toDate end date (YYYY-MM-DD)
	 * @param inExType "export", "import" or null for both
	 * @return Vector of GoodsThruputReportDO, one per category
	 * @throws UserException 
	 * 
	 */
	public Vector getMidData(Connection conn, String frmDate, String toDate, String inExType) throws UserException {
		
		myLog.log(LogLevel.INFO, "GoodsThruputReportBean getMidDate method Start...");
		
		Vector v = new Vector();
		Vector baseV = new Vector();
		
		try {
			// Both queries run on the caller's connection. The container query runs before any
			// totals are built, so an err025 from it aborts the whole method.
			baseV = getBaseData(conn, frmDate, toDate, inExType);
			// With no containers in the period, getContainerTeu throws err025, which this method
			// passes on rather than returning zero TEU.
			GoodsThruputReportDO ctTeuDao = this.getContainerTeu(conn, frmDate, toDate);
			
			Iterator moreIts = baseV.iterator();
			Iterator its = null;
			int inTopGw = 0; // import total
			int exTopGw = 0; // export total
			int innTopGw = 0; // import, non-hazardous
			int exnTopGw = 0; // export, non-hazardous
			int inwTopGw = 0; // import, hazardous
			int exwTopGw = 0; // export, hazardous
			int topGw = 0; // overall total
			int topwGw = 0; // hazardous total
			
			if(moreIts != null) {
				// goods categories 1-21
				for(int i = 1; i <= 21; i++) {
					// One output row is built per category, even when no base row matches it; such
					// a row is all zeros.
					GoodsThruputReportDO dao = new GoodsThruputReportDO();
					String tmp = String.valueOf(i);
					
					inTopGw = 0;
					exTopGw = 0;
					innTopGw = 0;
					exnTopGw = 0;
					inwTopGw = 0;
					exwTopGw = 0;
					
					// A fresh iterator per category means the whole base list is scanned 21 times.
					its = baseV.iterator();
					
					while(its.hasNext()) {
						GoodsThruputReportDO baseDao = (GoodsThruputReportDO) its.next();
						
						// Normalising null to "0" mutates the base row, so later passes over the
						// same row see "0".
						if(baseDao.getGoodsGw() == null) {
							baseDao.setGoodsGw("0");
						}
						
						// Base rows whose category is outside "1".."21" never match and are left
						// out of every total.
						if(baseDao.getGoodsType().equals(tmp)) {
							
							// Only EW, IW, EN and IN are summed; any other manifest type is
							// ignored. Each weight is rounded to whole kilograms first.
							if(baseDao.getManifestType().equals("EW")) {
								exwTopGw += Math.round(Float.parseFloat(baseDao.getGoodsGw()));
							} else if(baseDao.getManifestType().equals("IW")) {
								inwTopGw += Math.round(Float.parseFloat(baseDao.getGoodsGw()));
							} else if(baseDao.getManifestType().equals("EN")) {
								exnTopGw += Math.round(Float.parseFloat(baseDao.getGoodsGw()));	
							} else if(baseDao.getManifestType().equals("IN")) {
								innTopGw += Math.round(Float.parseFloat(baseDao.getGoodsGw()));
							}
						}
					}
					
					// Each bucket is truncated to whole tonnes before summing. For example, inw
					// 1500 kg plus exw 1500 kg gives 1 + 1 = 2, not 3, and 999 kg in a bucket
					// contributes 0.
					topwGw = inwTopGw / 1000 + exwTopGw / 1000;
					topGw = innTopGw / 1000 + exnTopGw / 1000 + inwTopGw / 1000 + exwTopGw / 1000;
					inTopGw = inwTopGw / 1000 + innTopGw / 1000;
					exTopGw = exwTopGw / 1000 + exnTopGw / 1000;
					
					// category 21 also carries the container TEU figures
					if(tmp.equals("21")) {
						dao.setGoodsType(tmp);
						// Category 21 adds the container TEU figures (TEU doubled) to its tonnes,
						// column by column, so these values are mixed units.
						dao.setTopGw(String.valueOf(topGw + Integer.parseInt(ctTeuDao.getTopGw())));
						dao.setInTopGw(String.valueOf(inTopGw + Integer.parseInt(ctTeuDao.getInTopGw())));
						dao.setExTopGw(String.valueOf(exTopGw + Integer.parseInt(ctTeuDao.getExTopGw())));
						dao.setTopwGw(String.valueOf(topwGw + Integer.parseInt(ctTeuDao.getTopwGw())));
						// inwTopGw still holds kilograms at this point, so it is divided here just
						// as in the topwGw sum.
						dao.setInwTopGw(String.valueOf(inwTopGw / 1000 + Integer.parseInt(ctTeuDao.getInwTopGw())));
						dao.setExwTopGw(String.valueOf(exwTopGw / 1000 + Integer.parseInt(ctTeuDao.getExwTopGw())));
						v.add(dao);
					} else {
						dao.setGoodsType(tmp);
						dao.setTopGw(String.valueOf(topGw));
						dao.setInTopGw(String.valueOf(inTopGw));
						dao.setExTopGw(String.valueOf(exTopGw));
						dao.setTopwGw(String.valueOf(topwGw));
						dao.setInwTopGw(String.valueOf(inwTopGw / 1000));
						dao.setExwTopGw(String.valueOf(exwTopGw / 1000));
						v.add(dao);
					}
				}
			}
			
			myLog.log(LogLevel.INFO, "GoodsThruputReportBean getMidDate method End...");
			
			return v;
		} catch(UserException ue) {
			// Rethrown unchanged so err025 and the sql codes reach the caller instead of being
			// turned into err001.
			throw ue;
		} catch(Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}
	
	/**
	 * Builds the report rows: one per category, a grand total and the container row.
	 * 
	 * @param frmDate start date (YYYY-MM-DD)
	 * @param toDate end date (YYYY-MM-DD)
	 * @param inExType "export", "import" or null for both
	 * @return Vector of GoodsThruputReportDO
	 * @throws UserException 
	 * 
	 */
	public Vector getReportData(String frmDate, String toDate, String inExType) throws UserException {
		
		myLog.log(LogLevel.INFO, "GoodsThruputReportBean getReportDate method Start...");
		
		Vector v = new Vector();
		Vector midV = new Vector();
		Connection conn = null;
		
		try {
			// One connection serves every query in this report and is closed in the finally block.
			conn = DBBean.getConnection();
			
			midV = getMidData(conn, frmDate, toDate, inExType);
			
			Iterator its = midV.iterator();
			
			if(its != null) {
				GoodsThruputReportDO dao = new GoodsThruputReportDO();
				
				int inTopGw = 0; // import total
				int exTopGw = 0; // export total
				int inwTopGw = 0; // import, hazardous
				int exwTopGw = 0; // export, hazardous
				int topGw = 0; // overall total
				int topwGw = 0; // hazardous total

				// The category rows are passed through unchanged while their columns are summed.
				// The figures are integer strings, so the parse-and-round step returns the same
				// integer.
				while(its.hasNext()) {
					GoodsThruputReportDO baseDao = (GoodsThruputReportDO) its.next();
					topGw += Math.round(Float.parseFloat(baseDao.getTopGw()));
					inTopGw += Math.round(Float.parseFloat(baseDao.getInTopGw()));
					exTopGw += Math.round(Float.parseFloat(baseDao.getExTopGw()));
					topwGw += Math.round(Float.parseFloat(baseDao.getTopwGw()));
					inwTopGw += Math.round(Float.parseFloat(baseDao.getInwTopGw()));
					exwTopGw += Math.round(Float.parseFloat(baseDao.getExwTopGw()));
					v.add(baseDao);
				}
				
				// grand total row has category id 0
				dao.setGoodsType("0");
				dao.setTopGw(String.valueOf(topGw));
				dao.setInTopGw(String.valueOf(inTopGw));
				dao.setExTopGw(String.valueOf(exTopGw));
				dao.setTopwGw(String.valueOf(topwGw));
				dao.setInwTopGw(String.valueOf(inwTopGw));
				dao.setExwTopGw(String.valueOf(exwTopGw));
				
				v.add(dao);
				
				// getContainerTeu runs a second time here, after getMidData already ran it. Either
				// call throws err025 when its query finds no rows.
				GoodsThruputReportDO ctGoodsGwDao = this.getCtGoodsGw(conn, frmDate, toDate);
				GoodsThruputReportDO ctTeuDao = this.getContainerTeu(conn, frmDate, toDate);
				
				// container row: TEU figure plus containerised goods weight
				if(ctTeuDao.getGoodsType() != null && ctGoodsGwDao.getGoodsType() != null) {
					GoodsThruputReportDO dao1 = new GoodsThruputReportDO();
					dao1.setGoodsType("22");
					// Row 22 adds the doubled TEU figures to the containerised goods tonnes. For
					// example, 10 (5 TEU) plus 3 tonnes gives 13.
					dao1.setTopGw(String.valueOf(Integer.parseInt(ctTeuDao.getTopGw()) + Integer.parseInt(ctGoodsGwDao.getTopGw())));
					dao1.setInTopGw(String.valueOf(Integer.parseInt(ctTeuDao.getInTopGw()) + Integer.parseInt(ctGoodsGwDao.getInTopGw())));
					dao1.setExTopGw(String.valueOf(Integer.parseInt(ctTeuDao.getExTopGw()) + Integer.parseInt(ctGoodsGwDao.getExTopGw())));
					dao1.setTopwGw(String.valueOf(Integer.parseInt(ctTeuDao.getTopwGw()) + Integer.parseInt(ctGoodsGwDao.getTopwGw())));
					dao1.setInwTopGw(String.valueOf(Integer.parseInt(ctTeuDao.getInwTopGw()) + Integer.parseInt(ctGoodsGwDao.getInwTopGw())));
					dao1.setExwTopGw(String.valueOf(Integer.parseInt(ctTeuDao.getExwTopGw()) + Integer.parseInt(ctGoodsGwDao.getExwTopGw())));
					v.add(dao1);
				}
				
				myLog.log(LogLevel.INFO, "GoodsThruputReportBean getReportDate method End...");
				
				return v;
			} else {
				throw new UserException("err025");	
			}
		} catch(UserException ue) {
			throw ue;
		} catch(Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			// Close failures are logged only, so they never hide the returned rows or an earlier
			// exception.
			if(conn != null) {
				try{
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}
	
	/**
	 * Counts container TEU by manifest type.
	 * 
	 * @param conn open database connection
	 * @param frmDate start date (YYYY-MM-DD)
	 * @param toDate end date (YYYY-MM-DD)
	 * @return GoodsThruputReportDO with the TEU figures (TEU * 2)
	 * @throws UserException 
	 * 
	 */
	public GoodsThruputReportDO getContainerTeu(Connection conn, String frmDate, String toDate) throws UserException {
		
		myLog.log(LogLevel.INFO, "GoodsThruputReportBean getContainerTeu method Start...");
		
		GoodsThruputReportDO dao = new GoodsThruputReportDO();
		
		String sql = null;
		
		PreparedStatement stmt = null;
		try {
			// DISTINCT over manifest, container, size and type counts a container once per
			// manifest, even when it appears on several bills of that manifest. The same container
			// on two manifests counts twice.
			sql = "SELECT DISTINCT T4.MANIFEST_NO, T1.CONTAINER_NO, T2.CT_SIZE, T4.MANIFEST_TYPE " +
			//      1         2               3              4
					 "FROM BMS_BL_CONTAINERS_DT T1, GEN_CONTAINER T2, BMS_BILL_LADING T3, BMS_MANIFEST_HD T4 " +
			         "WHERE T3.MANIFEST_NO = T4.MANIFEST_NO AND T1.BL_NO = T3.BL_NO AND T1.CONTAINER_NO = T2.CONTAINER_NO";
			
			// The same export-by-start-date / import-by-arrival-date window as getBaseData with a
			// null inExType, always with four parameters.
			sql += " AND ((TRUNC(T4.ST_DATE) >= to_date(?, 'YYYY-MM-DD')" +
                          " AND TRUNC(T4.ST_DATE) <= to_date(?, 'YYYY-MM-DD') AND T4.MANIFEST_TYPE like 'E%')";
			sql += " OR (TRUNC(T4.AR_DATE) >= to_date(?, 'YYYY-MM-DD')" +
			       " AND TRUNC(T4.AR_DATE) <= to_date(?, 'YYYY-MM-DD') AND T4.MANIFEST_TYPE like 'I%'))";
			
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, frmDate);
			stmt.setString(2, toDate);
			stmt.setString(3, frmDate);
			stmt.setString(4, toDate);
			
			myLog.log(LogLevel.INFO, sql);
			
			ResultSet rs = stmt.executeQuery();
			
			float ctTeu = 0, ctInTeu = 0, ctExTeu = 0; // all containers
			float ctwTeu = 0, ctwInTeu = 0, ctwExTeu = 0; // hazardous cargo containers
			
			// An empty result set is reported as err025 rather than as zero TEU.
			if(!rs.next()) {
				throw new UserException("err025");
			}
			
			// the first row is already positioned by the emptiness check
			do {
				
				// A null size or manifest type raises NullPointerException, which the generic
				// catch turns into err001.
				String ctSize = rs.getString(3);
				String manifestType = rs.getString(4);
				// 20-foot counts as 1 TEU, 40 and 45-foot as 2 TEU
				if(manifestType.equals("IN")) {
					if(ctSize.equals("20")) {
						ctInTeu += 1.0F;
					} else if(ctSize.equals("40")) {
						ctInTeu += 2.0F;
					} else if(ctSize.equals("45")) {
						ctInTeu += Float.parseFloat("2");
					}
				} else if(manifestType.equals("EN")) {
					if(ctSize.equals("20")) {
						ctExTeu += 1.0F;
					} else if(ctSize.equals("40")) {
						ctExTeu += 2.0F;
					} else if(ctSize.equals("45")) {
						ctExTeu += Float.parseFloat("2");
					}
				} else if(manifestType.equals("IW")) {
					if(ctSize.equals("20")) {
						ctwInTeu += 1.0F;
					} else if(ctSize.equals("40")) {
						ctwInTeu += 2.0F;
					} else if(ctSize.equals("45")) {
						ctwInTeu += Float.parseFloat("2");
					}
				} else if(manifestType.equals("EW")) {
					if(ctSize.equals("20")) {
						ctwExTeu += 1.0F;
					} else if(ctSize.equals("40")) {
						ctwExTeu += 2.0F;
					} else if(ctSize.equals("45")) {
						ctwExTeu += Float.parseFloat("2");
					}
				}
			} while(rs.next());
			
			// The hazardous counts are folded into the import and export totals, so the totals
			// cover every container. For example, IN with one 20 and one 40 plus IW with one 45
			// gives ctInTeu 3 + 2 = 5.
			ctInTeu += ctwInTeu;
			ctExTeu += ctwExTeu;
			ctTeu = ctInTeu + ctExTeu;
			ctwTeu = ctwInTeu + ctwExTeu;
			
			dao.setGoodsType("22");
			// Every figure is doubled before rounding, so 5 TEU is stored as "10".
			dao.setTopGw(String.valueOf(Math.round(ctTeu * 2)));
			dao.setInTopGw(String.valueOf(Math.round(ctInTeu * 2)));
			dao.setExTopGw(String.valueOf(Math.round(ctExTeu * 2)));
			dao.setTopwGw(String.valueOf(Math.round(ctwTeu * 2)));
			dao.setInwTopGw(String.valueOf(Math.round(ctwInTeu * 2)));
			dao.setExwTopGw(String.valueOf(Math.round(ctwExTeu * 2)));
			
			myLog.log(LogLevel.INFO, "GoodsThruputReportBean getContainerTeu method End...");
			
			return dao;
		} catch(UserException ue) {
			throw ue;
		} catch (SQLException sqle) {
			
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch(Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			closeStatement(stmt);
		}
	}
	
	/**
	 * Sums the gross weight of goods shipped in containers, in tonnes.
	 * 
	 * @param conn open database connection
	 * @param frmDate start date (YYYY-MM-DD)
	 * @param toDate end date (YYYY-MM-DD)
	 * @return GoodsThruputReportDO with the containerised goods weight
	 * @throws UserException 
	 * 
	 */
	public GoodsThruputReportDO getCtGoodsGw(Connection conn, String frmDate, String toDate) throws UserException {
		
		myLog.log(LogLevel.INFO, "GoodsThruputReportBean getCtGoodsGw method Start...");
		
		GoodsThruputReportDO dao = new GoodsThruputReportDO();
		String sql = null;
		
		PreparedStatement stmt = null;
		try {
			// The subquery keeps each bill number that has at least one container exactly once, so
			// a bill with many containers is weighed a single time.
			sql = "SELECT T3.TOTAL_GW, T2.MANIFEST_TYPE, T3.DT_TYPE " +
			//			1             2              3
                  "FROM (SELECT DISTINCT B.BL_NO FROM BMS_BILL_LADING B, BMS_BL_CONTAINERS_DT C " +
                  "WHERE B.BL_NO = C.BL_NO) T1, BMS_MANIFEST_HD T2, BMS_BILL_LADING T3 " +
                  "WHERE T3.MANIFEST_NO = T2.MANIFEST_NO AND T3.BL_NO = T1.BL_NO";
			
			sql += " AND ((TRUNC(T2.ST_DATE) >= to_date(?, 'YYYY-MM-DD')" +
                          " AND TRUNC(T2.ST_DATE) <= to_date(?, 'YYYY-MM-DD') AND T2.MANIFEST_TYPE like 'E%')";
			sql += " OR (TRUNC(T2.AR_DATE) >= to_date(?, 'YYYY-MM-DD')" +
			       " AND TRUNC(T2.AR_DATE) <= to_date(?, 'YYYY-MM-DD') AND T2.MANIFEST_TYPE like 'I%'))";
			
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, frmDate);
			stmt.setString(2, toDate);
			stmt.setString(3, frmDate);
			stmt.setString(4, toDate);
			
			myLog.log(LogLevel.INFO, sql);
			
			ResultSet rs = stmt.executeQuery();
			int goodsGw = 0, goodsInGw = 0, goodsExGw = 0, goodswGw = 0, goodsInwGw = 0, goodsExwGw = 0;
			
			if(!rs.next()) {
				throw new UserException("err025");
			}
			
			// the first row is already positioned by the emptiness check
			do {
				// getFloat returns 0 for a null TOTAL_GW, so such bills add nothing.
				float totalGw = rs.getFloat(1); // gross weight
				String manifestType = rs.getString(2);
				String dtType = rs.getString(3);
				
				// Inside a do-while, continue jumps to the rs.next() condition, so skipped rows
				// still advance the cursor.
				if(dtType != null && dtType.equals("E")) {
					continue;
				}
				
				if(manifestType.equals("IN")) {
					goodsInGw += Math.round(totalGw);
				} else if(manifestType.equals("EN")) {
					goodsExGw += Math.round(totalGw);
				} else if(manifestType.equals("IW")) {
					goodsInwGw += Math.round(totalGw);
				} else if(manifestType.equals("EW")) {
					goodsExwGw += Math.round(totalGw);
				}
			} while(rs.next());
			
			// The statement is closed here and again in the finally block. Closing an already
			// closed JDBC statement has no effect.
			stmt.close();
			
			// Non-hazardous and hazardous kilograms are converted together and rounded once. For
			// example, IN 1400 kg plus IW 1300 kg gives round(1.4 + 1.3) = 3 tonnes.
			goodsInGw = Math.round(Float.parseFloat(String.valueOf(goodsInGw)) / 1000.0F 
				+ Float.parseFloat(String.valueOf(goodsInwGw)) / 1000.0F);
			goodsExGw = Math.round(Float.parseFloat(String.valueOf(goodsExGw)) / 1000.0F
				+ Float.parseFloat(String.valueOf(goodsExwGw)) / 1000.0F);
			// The overall total adds the two rounded sides, so it can differ by one from rounding
			// the combined weight.
			goodsGw = goodsInGw + goodsExGw;
			goodswGw = Math.round(Float.parseFloat(String.valueOf(goodsInwGw)) / 1000.0F
				+ Float.parseFloat(String.valueOf(goodsExwGw)) / 1000.0F);
			
			dao.setGoodsType("23");
			dao.setTopGw(String.valueOf(goodsGw));
			dao.setInTopGw(String.valueOf(goodsInGw));
			dao.setExTopGw(String.valueOf(goodsExGw));
			dao.setTopwGw(String.valueOf(goodswGw));
			// The hazardous columns are rounded alone. With 1300 kg, round(1.3) gives 1, so they
			// do not necessarily sum to the side totals.
			dao.setInwTopGw(String.valueOf(Math.round(Float.parseFloat(String.valueOf(goodsInwGw)) / 1000.0F)));
			dao.setExwTopGw(String.valueOf(Math.round(Float.parseFloat(String.valueOf(goodsExwGw)) / 1000.0F)));
			
			myLog.log(LogLevel.INFO, "GoodsThruputReportBean getCtGoodsGw method End...");
			
			return dao;
		} catch(UserException ue) {
			throw ue;
		} catch (SQLException sqle) {
			
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch(Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			closeStatement(stmt);
		}
	}
	
	/**
	 * Reads the export gross weight per goods category and arrival port.
	 * 
	 * @param frmDate start date (YYYY-MM-DD)
	 * @param toDate end date (YYYY-MM-DD)
	 * @return Vector of GoodsThruputReportDO
	 * @throws UserException 
	 * 
	 */
	public Vector getBaseDataB(String frmDate, String toDate) throws UserException {
		
		myLog.log(LogLevel.INFO, "GoodsThruputReportBean getBaseDataB method Start...");
		
		Vector v = new Vector();
		String sql = null;
		Connection conn = null;
		
		try {
			// Only export manifests whose start port is '51890' are included, grouped additionally
			// by arrival port. Unlike getBaseData, DT_TYPE is not filtered in SQL.
			sql = "SELECT SUM(T1.TOTAL_GW), T2.STAT_NO, T3.MANIFEST_TYPE, T3.AR_PORT_ID, T1.DT_TYPE " +
			//            1             2              3           4           5
                  "FROM BMS_BILL_LADING T1, BMS_BL_CARGO_DT T2, BMS_MANIFEST_HD T3 " +
                  "WHERE T2.BL_NO = T1.BL_NO AND T1.MANIFEST_NO = T3.MANIFEST_NO AND T3.ST_PORT_ID = '51890'";
			
			sql += " AND TRUNC(T3.ST_DATE) >= to_date(?, 'YYYY-MM-DD')" +
                   " AND TRUNC(T3.ST_DATE) <= to_date(?, 'YYYY-MM-DD') AND T3.MANIFEST_TYPE like 'E%'";
			sql += " GROUP BY T2.STAT_NO, T3.MANIFEST_TYPE, T3.AR_PORT_ID, t1.DT_TYPE";
			
			// The connection is opened after the SQL is built and is closed in the finally block.
			conn = DBBean.getConnection();
			
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, frmDate);
			stmt.setString(2, toDate);
			
			myLog.log(LogLevel.INFO, sql);
			
			ResultSet rs = stmt.executeQuery();
			
			while(rs.next()) {
				GoodsThruputReportDO dao = new GoodsThruputReportDO();
				// Each grouped sum is converted to tonnes and rounded per row. A null sum reads as
				// 0 and becomes "0".
				String goodGw = String.valueOf(Math.round(rs.getFloat(1) / 1000.0F)); // in tonnes
				String type = rs.getString(2); // goods category
				
				if(type == null) {
					type = "21";
				}
				
				String manifestType = rs.getString(3);
				String arPortId = rs.getString(4); // arrival port
				String dtType = rs.getString(5);
				
				// Rows with DT_TYPE 'E' are dropped here because the query keeps them.
				if(dtType != null && dtType.equals("E")) {
					continue;
				}
				
				dao.setGoodsGw(goodGw);
				dao.setGoodsType(type);
				dao.setManifestType(manifestType);
				dao.setArPortId(arPortId);
				v.add(dao);
			}
			
			myLog.log(LogLevel.INFO, "GoodsThruputReportBean getBaseDataB method End...");
			
			return v;
		} catch (SQLException sqle) {
			
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch(Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if(conn != null) {
				try{
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}
	
	/**
	 * Lists the arrival ports of exports in the period, using its own connection.
	 * 
	 * @param frmDate start date (YYYY-MM-DD)
	 * @param toDate end date (YYYY-MM-DD)
	 * @return Vector of GoodsThruputReportDO holding the port ids
	 * @throws UserException 
	 * 
	 */
	public Vector getPort(String frmDate, String toDate) throws UserException {
		
		myLog.log(LogLevel.INFO, "GoodsThruputReportBean getPort method Start...");
		
		Vector v = new Vector();
		Connection conn = null;
		String sql = null;
		
		try {
			// Distinct arrival ports of export manifests leaving '51890' in the period, sorted
			// ascending by port id.
			sql = "SELECT DISTINCT AR_PORT_ID FROM BMS_MANIFEST_HD WHERE ST_PORT_ID = '51890' ";
			sql += "AND TRUNC(ST_DATE) >= to_date(?, 'YYYY-MM-DD')" +
				   " AND TRUNC(ST_DATE) <= to_date(?, 'YYYY-MM-DD') AND MANIFEST_TYPE like 'E%'";
			sql += " ORDER BY AR_PORT_ID ASC";
			
			// Uses its own connection and closes it in the finally block, unlike the overload that
			// takes a connection.
			conn = DBBean.getConnection();
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, frmDate);
			stmt.setString(2, toDate);
			myLog.log(LogLevel.INFO, sql);
			ResultSet rs = stmt.executeQuery();
			
			while(rs.next()) {
				GoodsThruputReportDO dao = new GoodsThruputReportDO();
				dao.setArPortId(rs.getString(1));
				v.add(dao);
			}
			
			myLog.log(LogLevel.INFO, "GoodsThruputReportBean getPort method End...");
			
			return v;
		} catch(SQLException sqle) {
			
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			errMsg += "\nSQL statement:" + sqle.getSQLState();
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch(Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if(conn != null) {
				try{
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}
	
	/**
	 * Lists the arrival ports of exports in the period on the given connection.
	 * 
	 * @param conn open database connection
	 * @param frmDate start date (YYYY-MM-DD)
	 * @param toDate end date (YYYY-MM-DD)
	 * @return Vector of GoodsThruputReportDO holding the port ids
	 * @throws UserException 
	 * 
	 */
	public Vector getPort(Connection conn, String frmDate, String toDate) throws UserException {
		
		myLog.log(LogLevel.INFO, "GoodsThruputReportBean getPort method Start...");
		
		Vector v = new Vector();
		String sql = null;
		
		try {
			sql = "SELECT DISTINCT AR_PORT_ID FROM BMS_MANIFEST_HD WHERE ST_PORT_ID = '51890' ";
			sql += "AND TRUNC(ST_DATE) >= to_date(?, 'YYYY-MM-DD')" +
				   " AND TRUNC(ST_DATE) <= to_date(?, 'YYYY-MM-DD') AND MANIFEST_TYPE like 'E%'";
			sql += " ORDER BY AR_PORT_ID ASC";
			
			// Runs on the caller's connection and leaves it open. Only the statement is closed.
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, frmDate);
			stmt.setString(2, toDate);
			ResultSet rs = stmt.executeQuery();
			
			myLog.log(LogLevel.INFO, sql);
			
			while(rs.next()) {
				GoodsThruputReportDO dao = new GoodsThruputReportDO();
				dao.setArPortId(rs.getString(1));
				v.add(dao);
			}
			
			stmt.close();
			
			myLog.log(LogLevel.INFO, "GoodsThruputReportBean getPort method End...");
			
			return v;
		} catch(Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		}
	}
	
	/**
	 * Counts export container TEU per arrival port.
	 * 
	 * @param frmDate start date (YYYY-MM-DD)
	 * @param toDate end date (YYYY-MM-DD)
	 * @return Vector of GoodsThruputReportDO, one per port
	 * @throws UserException 
	 * 
	 */
	public Vector getContainerTeuB(String frmDate, String toDate) throws UserException {
		
		myLog.log(LogLevel.INFO, "GoodsThruputReportBean getContainerTeu method Start...");
		
		Connection conn = null;
		Vector v = new Vector();
		String sql = null;
		
		try {
			// A single connection serves both the port lookup and the per-port container queries.
			conn = DBBean.getConnection();
			
			// The port list uses the same start port, date range and export filter as the
			// container query, so each port id should have export manifests in range.
			Vector portV = this.getPort(conn, frmDate, toDate);
			
			sql = "SELECT DISTINCT T4.MANIFEST_NO, T1.CONTAINER_NO, T2.CT_SIZE, T4.AR_PORT_ID " +
			//      1     					  2               3         4
					 "FROM BMS_BL_CONTAINERS_DT T1, GEN_CONTAINER T2, BMS_BILL_LADING T3, BMS_MANIFEST_HD T4 " +
					 "WHERE T3.MANIFEST_NO = T4.MANIFEST_NO AND T1.BL_NO = T3.BL_NO AND T1.CONTAINER_NO = T2.CONTAINER_NO " +
					 "AND T4.ST_PORT_ID = '51890'";
			
			sql += " AND TRUNC(T4.ST_DATE) >= to_date(?, 'YYYY-MM-DD')" +
                   " AND TRUNC(T4.ST_DATE) <= to_date(?, 'YYYY-MM-DD')" +
                   " AND T4.MANIFEST_TYPE like 'E%' AND T4.AR_PORT_ID = ?";
			
			// One prepared statement is reused for every port. Under JDBC, each re-execution
			// closes the previous result set.
			PreparedStatement stmt = conn.prepareStatement(sql);
			
			if(portV != null && portV.size() > 0) {
				Iterator port = portV.iterator();
				
				while(port.hasNext()) {
					GoodsThruputReportDO portDo = (GoodsThruputReportDO)port.next();
					GoodsThruputReportDO dao = new GoodsThruputReportDO();
					
					String portId = portDo.getArPortId();
					
					// All three parameters are rebound for each port before executing.
					stmt.setString(1, frmDate);
					stmt.setString(2, toDate);
					stmt.setString(3, portId);
					
					ResultSet rs = stmt.executeQuery();
					myLog.log(LogLevel.INFO, sql);
					
					// A null port id still runs the query, but no row is added for it. A port with
					// no containers gets "0".
					if(portId != null) {
						float ctTeu = 0;
						
						while(rs.next()) {
							String ctSize = rs.getString(3);
							rs.getString(4);
							
							if(ctSize.equals("20")) {
								ctTeu += 1.0F;
							} else if(ctSize.equals("40")) {
								ctTeu += 2.0F;
							} else if(ctSize.equals("45")) {
								ctTeu += Float.parseFloat("2");
							} 
						}
						
						dao.setArPortId(portId);
						// Only TopGw is filled: the port's TEU doubled, so 3 TEU is stored as "6".
						dao.setTopGw(String.valueOf(Math.round(ctTeu * 2)));
						v.add(dao);
					}
				}
			}
			
			stmt.close();
			
			// err025 is thrown when no port produced a row, including when there were no ports at
			// all.
			if(v.size() < 1) {
				throw new UserException("err025");
			}
			
			myLog.log(LogLevel.INFO, "GoodsThruputReportBean getContainerTeu method End...");
			
			return v;
		} catch(UserException ue) {
			throw ue;
		} catch (SQLException sqle) {
			
			String errMsg = sqle.getMessage() + "\nErrCode:" + sqle.getErrorCode();
			// Unlike the other handlers, this one logs the SQL text itself with the error code.
			errMsg += "\nSQL statement:" + sql;
			myLog.log(LogLevel.INFO, errMsg);
			throw new UserException("sql" + sqle.getErrorCode());
		} catch(Exception e) {
			myLog.log(LogLevel.WARNING, e.toString());
			throw new UserException("err001", e);
		} finally {
			if(conn != null) {
				try{
					conn.close();
				} catch (Exception e) {
					myLog.log(LogLevel.WARNING, "Connection Close Exception!");
				}
			}
		}
	}
}
