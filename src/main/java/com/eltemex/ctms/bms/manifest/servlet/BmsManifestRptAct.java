/*
 * Builds two JasperReports printouts for a ship manifest and hands each to the next page as the
 * request attribute "jasperPrt". The "ctIORptByIn" action fills a compiled report directly from
 * the database, passing only a manifest number. The "manifestExport" action fills a report from an
 * in-memory RptDataSource that it builds from request attributes: bills of lading, their cargo and
 * containers, port definitions, and the manifest, company and ship objects. Both compiled reports
 * are cached in instance fields after the first request, so later requests skip compilation.
 * Failures set "errmsg" or "expmsg" on the request and forward to the error page.
 */
package com.eltemex.ctms.bms.manifest.servlet;

import com.eltemex.ctms.bms.manifest.BmsBillLadingDO;
import com.eltemex.ctms.bms.manifest.BmsCargoDtDO;
import com.eltemex.ctms.bms.manifest.BmsManifestDO;
import com.eltemex.ctms.gen.company.GenCompanyDO;
import com.eltemex.ctms.gen.container.GenContainerDO;
import com.eltemex.ctms.gen.define.GenDefineDO;
import com.eltemex.ctms.gen.ship.GenShipDO;
import com.eltemex.ctms.util.DBBean;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.jasper.RptDataSource;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;

import java.io.IOException;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Dispatches on the action flag from ServletCtrlUtil; any flag other than the two handled ones
 * leaves the response untouched.
 */
public class BmsManifestRptAct extends HttpServlet {
                /**
                 * Assigned only in init, so every request path depends on init having run first.
                 */
                private Logger myLog=null;
	/**
	 * Compiled report for the container in/out action; null until its first request compiles it.
	 */
	private JasperReport jrt=null;
	/**
	 * Compiled report for the manifest export; kept separately from jrt because it comes from a
	 * different template and path.
	 */
	private JasperReport mJrt=null;

	/**
	 * Only sets up the logger for this package name; the reports are compiled lazily on demand
	 * rather than here.
	 */
	public void init(ServletConfig config) throws ServletException {
		myLog=MyLogger.getLogger("com.eltemex.ctms.bms.manifest.servlet");
	}

	/**
	 * Routes "ctIORptByIn" inline and "manifestExport" to doExport; each branch ends by forwarding
	 * to either the next page or the error page.
	 */
	public void service(HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
			ServletCtrlUtil serCtrl=ServletCtrlUtil.getCurrCtrlUtil(request,response);
			String actFlag=serCtrl.getCurrentActFlag();
			if(actFlag.equals("ctIORptByIn")){
				try{
					myLog.log(LogLevel.FINER,"BmsManifestRptAct ctIORptByIn action Start...");
					// The report is compiled once from the web root and then kept in the
					// field for later requests.
					if(jrt==null){
						// The template path is built from ServletCtrlUtil's web root plus a
						// relative path, so the web root is expected to end with a separator.
						String fileName=new StringBuffer(String.valueOf(serCtrl.getWebRoot())).append("reports/ManifestCtIoRpt.jrxml").toString();
						System.out.println(fileName);
						jrt=JasperCompileManager.compileReport(fileName);
					}
					// The manifest number is read as a request attribute, not a request parameter,
					// and a blank value is rejected the same way as a missing one.
					String manifestNo=(String) request.getAttribute("manifest_no");
					if(manifestNo==null || manifestNo.trim().equals("")){
						throw new UserException("err003");
					}
					// Becomes the report parameter map; the template can see only the single
					// "manifestNo" key.
					Hashtable hs=new Hashtable();
					hs.put("manifestNo",manifestNo);
					// The connection is used only during the fill, and the finally block closes it
					// even when fillReport throws.
					Connection conn=DBBean.getConnection();
					try{
						serCtrl.getCurrentReq().setAttribute("jasperPrt",JasperFillManager.fillReport(jrt,hs,conn));
					}finally{
						conn.close();
					}
					myLog.log(LogLevel.FINER,"BmsManifestRptAct ctIORptByIn action Finish.");
					// Forwarding happens only after a successful fill, so the next page can expect
					// "jasperPrt" to be set.
					serCtrl.toNextPage();
				}catch(UserException ue){
					serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
					myLog.log(LogLevel.INFO,"UserException",ue);
					serCtrl.toErrorPage();
				}catch(JRException ue){
					serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
					myLog.log(LogLevel.INFO,"JRException",ue);
					serCtrl.toErrorPage();			
				}catch(Exception e){
					serCtrl.getCurrentReq().setAttribute("expmsg","err001");
					myLog.log(LogLevel.WARNING,"Exception",e);
					serCtrl.toErrorPage();			
				}
			}else if(actFlag.equals("manifestExport")){
				doExport(serCtrl);
			}
	}
	
	/**
	 * Builds one data-source record for each bill that passes the filters, then copies manifest,
	 * ship and company header fields and the totals onto every record. If no bill qualifies, it
	 * makes a single header-only record so the report still prints.
	 */
	private void doExport(ServletCtrlUtil serCtrl){
		try{
                                 myLog.log(LogLevel.FINER,"BmsManifestRptAct manifestExport action Start...");
                                 // Each list attribute that is missing is replaced by an empty
                                 // Vector, so the loops below simply do nothing instead of
                                 // failing.
                                 Vector selfports=(Vector)serCtrl.getCurrentReq().getAttribute("selfports");
                                 if(selfports==null) selfports=new Vector();
                                 Vector exports=(Vector)serCtrl.getCurrentReq().getAttribute("exports");
                                 if(exports==null) exports=new Vector();
                                 Vector billLadingList=(Vector)serCtrl.getCurrentReq().getAttribute("billLadingList");
                                 if(billLadingList==null) billLadingList=new Vector();
                                 Vector manifestCts=(Vector)serCtrl.getCurrentReq().getAttribute("manifestCts");
                                 if(manifestCts==null) manifestCts=new Vector();
                                 // These three objects feed the header fields on every record, so
                                 // the export stops with "err003" if any of them is absent.
                                 BmsManifestDO manifestDo=(BmsManifestDO)serCtrl.getCurrentReq().getAttribute("manifestDo");
                                 GenCompanyDO companyDo=(GenCompanyDO)serCtrl.getCurrentReq().getAttribute("companyDo");
                                 GenShipDO shipDo=(GenShipDO)serCtrl.getCurrentReq().getAttribute("shipDo");
                                 if(manifestDo==null || companyDo==null || shipDo==null)
                                     throw new UserException("err003");

                                 RptDataSource rptDS=new RptDataSource();
                                 Iterator sts=selfports.iterator();
                                 String stPort="";
                                 String arPort="";
                                 // Each loop stops once both stPort and arPort are filled. Exports are
                                 // scanned after selfports, so a match there overwrites the
                                 // earlier value. The format is "desc(signal)".
                                 while(sts.hasNext()){
                                      GenDefineDO st=(GenDefineDO)sts.next();
                                      // Because of the else-if, a definition whose signal equals
                                      // both port ids fills only stPort.
                                      if(st.getSignal().equals(manifestDo.getStPortId())){
                                           stPort=new StringBuffer(String.valueOf(st.getChnDesc())).append("(").append(st.getSignal()).append(")").toString();
                                           if(stPort.length()>0 && arPort.length()>0) break;
                                      }else if(st.getSignal().equals(manifestDo.getArPortId())){
                                           arPort=new StringBuffer(String.valueOf(st.getChnDesc())).append("(").append(st.getSignal()).append(")").toString();
                                           if(stPort.length()>0 && arPort.length()>0) break;
                                      }
                                 }
                                 sts=exports.iterator();
                                 while(sts.hasNext()){
                                      GenDefineDO st=(GenDefineDO)sts.next();
                                      if(st.getSignal().equals(manifestDo.getStPortId())){
                                            stPort=new StringBuffer(String.valueOf(st.getChnDesc())).append("(").append(st.getSignal()).append(")").toString();
                                            if(stPort.length()>0 && arPort.length()>0) break;
                                      }else if(st.getSignal().equals(manifestDo.getArPortId())){
                                            arPort=new StringBuffer(String.valueOf(st.getChnDesc())).append("(").append(st.getSignal()).append(")").toString();
                                            if(stPort.length()>0 && arPort.length()>0) break;
                                      }
                                 }
                                 // An optional company id, an optional dt_type and an optional CIQ
                                 // voyage number; a null company or type disables that filter.
                                 String company=(String)serCtrl.getCurrentReq().getAttribute("sel_company");
                                 String dType=(String)serCtrl.getCurrentReq().getAttribute("dt_type");
                                 String ciqVoyageNo=(String)serCtrl.getCurrentReq().getAttribute("ciq_voyage_no");
                                 // With no CIQ voyage number supplied, the manifest's own voyage
                                 // number is printed in its place.
                                 if(ciqVoyageNo==null)ciqVoyageNo=manifestDo.getVoyageNo();
                                 // These two flags come from request parameters, unlike the other
                                 // inputs, and take effect only when the value is exactly "Y".
                                 String sAddress=serCtrl.getCurrentReq().getParameter("sAddress");
                                 String cAddress=serCtrl.getCurrentReq().getParameter("cAddress");
                                 Iterator ds=billLadingList.iterator();
                                 int i=0;
                                 int f20=0;
                                 int f40=0;
                                 int f45=0;
				    int e20=0;
                                 int e40=0;
                                 int e45=0;
                                 int pkgT=0;
                                 int gwT=0;
                                 String tmpStr="";
                                 sts=manifestCts.iterator();
                                 while(sts.hasNext()){     //收集不带(1)标记的舱单箱号，用于识别拼柜
                                 	String t=(String)sts.next();
                                 	// Entries are joined with no separator, so the later indexOf
                                 	// test is a substring search over one long string.
                                 	if(t.indexOf("(1)")==-1)
                                 		tmpStr=new StringBuffer(tmpStr).append(t).toString();
                                 }
                                 String pin="拼";
                                 while(ds.hasNext()){
                                           // i is counted after the filter, so blSum and the i>0
                                           // test below count only the kept bills.
                                           BmsBillLadingDO d=(BmsBillLadingDO)ds.next();
                                           // Skips a bill of another company, or one that fails
                                           // the type test. "O" keeps only bills without
                                           // containers, "G" keeps only bills with containers, and
                                           // any other value such as "F" keeps bills whose dtType
                                           // equals it and that have at least one container.
                                           if((company!=null&&!company.equals(d.getCompanyId())) ||
                                         ((dType!=null) && (dType.equals("O") ? d.getContainerList().size()>0 : dType.equals("G") ? d.getContainerList().size()==0 : ((!dType.equals(d.getDtType())) || d.getContainerList().size()==0)) ))
                                         		continue;
                                    i++;
                                    // Null shipper or consignee values become strings via
                                    // noNullString, so the appends below never print "null" from
                                    // these getters.
                                    String shipper=StringUtil.noNullString(d.getShipper());
                                    String consignee=StringUtil.noNullString(d.getConsignee());
                                    // With sAddress=Y, a shipper "A" with address "B" and phone
                                    // "C" becomes "A/B/C"; empty parts still keep their slashes.
                                    if(sAddress!=null && sAddress.equals("Y")){
                                         shipper=new StringBuffer(shipper).append("/").append(StringUtil.noNullString(d.getSAddress())).toString();
						   shipper=new StringBuffer(shipper).append("/").append(StringUtil.noNullString(d.getSPhoneno())).toString();
                                    }
                                    if(cAddress!=null && cAddress.equals("Y")){
                                         consignee=new StringBuffer(consignee).append("/").append(StringUtil.noNullString(d.getCAddress())).toString();
                                         consignee=new StringBuffer(consignee).append("/").append(StringUtil.noNullString(d.getCPhoneno())).toString();
                                    }
                                    String goodsDesc="";
                                    String marks="";
                                    // Joins the goods descriptions and marks of each cargo line
                                    // with commas; the trailing comma is removed afterwards.
                                    Iterator gds=d.getCargoList().iterator();
                                    while(gds.hasNext()){
                                         BmsCargoDtDO gd=(BmsCargoDtDO)gds.next();
                                         goodsDesc=new StringBuffer(goodsDesc).append(StringUtil.noNullString(gd.getGoodsDesc())).append(",").toString();
                                         marks=new StringBuffer(marks).append(StringUtil.noNullString(gd.getMarksNum())).append(",").toString();
                                    }
                                    // The length check keeps substring from running on an empty
                                    // string when a bill has no cargo lines.
                                    if(goodsDesc.length()>0) goodsDesc=goodsDesc.substring(0,goodsDesc.length()-1);
                                    if(marks.length()>0)marks=marks.substring(0,marks.length()-1);
                                    // Both totals are summed as int values, and only over bills
                                    // that passed the filter.
                                    gwT+=d.getTotalGw().intValue();
                                    pkgT+=d.getTotalPkgs().intValue();  
                                    // t20/t40/t45 count every container on this bill, consolidated
                                    // ones included, unlike the manifest-wide counters.
                                    Iterator cts=d.getContainerList().iterator();
                                    int t20=0;
                                    int t40=0;
                                    int t45=0;
                                    String ctStr="";
                                    while(cts.hasNext()){
                                         GenContainerDO ct=(GenContainerDO)cts.next();
                                         // The printed size carries the container type unless it
                                         // is "GP": for example, size "40" with type "HC" prints
                                         // "40HC", and a consolidated one prints "40HC拼".
                                         String ctSize=ct.getCtSize();
                                         if(!"GP".equals(ct.getCtType()))
                                         	ctSize=new StringBuffer(String.valueOf(ctSize)).append(ct.getCtType()).toString();
                                         if(tmpStr.indexOf(ct.getContainerNo())==-1){ //拼柜不计入箱量统计
                                	         // A container counts as full only when its bill's
                                	         // dtType is "F"; every other bill type goes into the
                                	         // e* counters that later feed eCtSum.
                                	         if(d.getDtType().equals("F")){
                                		         // The size matching tests the raw size, not the
                                		         // labelled one; any size other than "20" or "40" is
                                		         // counted in the 45 bucket.
                                		         if(ct.getCtSize().equals("20")) f20++; 
                                		         else if(ct.getCtSize().equals("40"))  f40++;
                                		         else f45++;
                                	         }else{
                                		         if(ct.getCtSize().equals("20"))  e20++; 
                                		         else if(ct.getCtSize().equals("40")) 	e40++;
                                		         else e45++;
                                	         }
                                         }else{
                                               ctSize=new StringBuffer(String.valueOf(ctSize)).append(pin).toString();
                                          }
                                          // Each container adds one line
                                          // "containerNo/sealNo/sizeLabel" followed by a newline,
                                          // and the whole block fills the "container" field.
                                          ctStr=new StringBuffer(ctStr).append(ct.getContainerNo()).append("/").append(StringUtil.noNullString(ct.getSealNo())).append("/").append(ctSize).append("\n").toString();
                                          if(ct.getCtSize().equals("20")) t20++;
                                          else if(ct.getCtSize().equals("40")) t40++;
                                          else t45++;
                                    }
                                    // stat holds text such as "2*20'1*40'" built from the per-bill
                                    // counts, but it is never put into a record.
                                    String stat="";
                                    if(t20>0) stat=new StringBuffer(stat).append(t20).append("*20'").toString();
                                    if(t40>0) stat=new StringBuffer(stat).append(t40).append("*40'").toString();
                                    if(t45>0)	stat=new StringBuffer(stat).append(t45).append("*45'").toString();
                                    // Starts a new record that the following setField calls fill
                                    // with this bill's own values.
                                    rptDS.newRecord();
                                    rptDS.setField("blNo",d.getBlNo());
                                    rptDS.setField("goodDesc",goodsDesc);
                                    rptDS.setField("marks",marks);
                                    rptDS.setField("pkgsNum",d.getTotalPkgs());
                                    rptDS.setField("pkgsType",d.getPkgsType());
                                    rptDS.setField("totalGW",d.getTotalGw());
                                    rptDS.setField("totalNW",d.getTotalNw());
                                    rptDS.setField("totalCBM",d.getTotalCbm());
                                    rptDS.setField("shipper",shipper);
                                    rptDS.setField("consignee",consignee);
                                    rptDS.setField("container",ctStr);
                                    rptDS.setField("remarks",d.getRemarks());
                               }  	
                               // With kept bills, the header and totals are written onto the
                               // records already made; otherwise a fresh record carries them
                               // alone, with zero totals.
                               if(i>0){
                                    // Moves through the records made in the bill loop so that each
                                    // one gets the same header and summary values as every other.
                                    while(rptDS.next()){
                                         rptDS.setField("manifestType",manifestDo.getManifestType());
                                         rptDS.setField("shipName",shipDo.getChnName());
                                         rptDS.setField("shipEngName",shipDo.getEngName());
                                         rptDS.setField("shipType",shipDo.getShipTypeDesc());
                                         rptDS.setField("netTon",shipDo.getNetTon());
                                         rptDS.setField("loadTon",shipDo.getLoadTon());
                                         rptDS.setField("totalTon",shipDo.getTotalTon());
                                         rptDS.setField("shipCiqNo",manifestDo.getShipCiqNo());
                                         rptDS.setField("ciqVoyageNo",ciqVoyageNo);
                                         rptDS.setField("voyageNo",manifestDo.getVoyageNo());
                                         rptDS.setField("companyName",companyDo.getChnName());
                                         rptDS.setField("companyAddress",companyDo.getAddress());
                                         rptDS.setField("companyContact",companyDo.getContact());
                                         rptDS.setField("companyPhone",companyDo.getPhoneNo());
                                         rptDS.setField("startPort",stPort);
                                         rptDS.setField("arrivePort",arPort);
                                         rptDS.setField("loadingPlace",manifestDo.getLoadingPlace());
                                         rptDS.setField("startDate",manifestDo.getStDate());
                                         rptDS.setField("arriveDate",manifestDo.getArDate());
                                         // Full and non-full counts are added for each size; for
                                         // example, 2 full and 1 empty 20' containers plus one 40'
                                         // give "3*20' 1*40' 0*45'".
                                         rptDS.setField("ctSumStr",new StringBuffer(String.valueOf(f20+e20)).append("*20' ").append(f40+e40).append("*40' ").append(f45+e45).append("*45'").toString());
                                         rptDS.setField("pkgSum",new Integer(pkgT));
                                         rptDS.setField("gwSum",new Integer(gwT));
                                         rptDS.setField("blSum",new Integer(i));
                                         rptDS.setField("ctSum",new Integer(f20+e20+f40+e40+f45+e45));
										// Counts only containers on bills whose dtType is not "F";
										// consolidated containers are excluded here, as they are
										// from ctSum.
										rptDS.setField("eCtSum",new Integer(e20+e40+e45));
                                     }
                                }else{
                                     // Header-only record so the report still prints the manifest
                                     // header when every bill was filtered out or the list was
                                     // empty.
                                     rptDS.newRecord();
                                         rptDS.setField("manifestType",manifestDo.getManifestType());
                                         rptDS.setField("shipName",shipDo.getChnName());
                                         rptDS.setField("shipEngName",shipDo.getEngName());
                                         rptDS.setField("shipType",shipDo.getShipTypeDesc());
                                         rptDS.setField("netTon",shipDo.getNetTon());
                                         rptDS.setField("loadTon",shipDo.getLoadTon());
                                         rptDS.setField("totalTon",shipDo.getTotalTon());
                                         rptDS.setField("shipCiqNo",manifestDo.getShipCiqNo());
                                         rptDS.setField("ciqVoyageNo",ciqVoyageNo);
                                         rptDS.setField("voyageNo",manifestDo.getVoyageNo());
                                         rptDS.setField("companyName",companyDo.getChnName());
                                         rptDS.setField("companyAddress",companyDo.getAddress());
                                         rptDS.setField("companyContact",companyDo.getContact());
                                         rptDS.setField("companyPhone",companyDo.getPhoneNo());
                                         rptDS.setField("startPort",stPort);
                                         rptDS.setField("arrivePort",arPort);
                                         rptDS.setField("loadingPlace",manifestDo.getLoadingPlace());
                                         rptDS.setField("startDate",manifestDo.getStDate());
                                         rptDS.setField("arriveDate",manifestDo.getArDate());
                                         rptDS.setField("ctSumStr",new StringBuffer(String.valueOf(f20+e20)).append("*20' ").append(f40+e40).append("*40' ").append(f45+e45).append("*45'").toString());
                                         rptDS.setField("pkgSum",new Integer(pkgT));
                                         rptDS.setField("gwSum",new Integer(gwT));
                                         rptDS.setField("blSum",new Integer(i));
                                         rptDS.setField("ctSum",new Integer(f20+e20+f40+e40+f45+e45));
										rptDS.setField("eCtSum",new Integer(e20+e40+e45));
                                }
                                
                                // Called between the header pass, which moved through the records
                                // with next(), and the fill, which reads the records again.
                                rptDS.reset();
				    // Compiled once like jrt, but the path comes from the request's real path of
				    // "/".
				    if(mJrt==null){
					    	String fileName=new StringBuffer(String.valueOf(serCtrl.getCurrentReq().getRealPath("/"))).append("/reports/ManifestView.jrxml").toString();
					       System.out.println(fileName);
					    	mJrt=JasperCompileManager.compileReport(fileName);
				    }
				    // No parameter map is passed, so this template gets every value, header values
				    // included, from data-source fields.
				    serCtrl.getCurrentReq().setAttribute("jasperPrt",JasperFillManager.fillReport(mJrt,null,rptDS));
				    myLog.log(LogLevel.FINER,"BmsManifestRptAct manifestExport action Finish.");
				    serCtrl.toNextPage();
                }catch(UserException ue){
				serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
				myLog.log(LogLevel.INFO,"UserException",ue);
				serCtrl.toErrorPage();
		 }catch(Exception e){
				serCtrl.getCurrentReq().setAttribute("expmsg","err001");
				myLog.log(LogLevel.WARNING,"",e);
				serCtrl.toErrorPage();			
		 }
	}
}
