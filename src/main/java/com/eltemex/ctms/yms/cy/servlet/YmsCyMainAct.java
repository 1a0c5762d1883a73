/*
 * Serves container-yard requests by dispatching on the current action flag to one handler method
 * per action. Each handler reads values from request attributes, fetches data either through the
 * shared YmsCyBean or through SQL built here and run with DBTools, stores the results as request
 * attributes, and forwards to the next page. Errors go to the error page: a UserException sets
 * "errmsg" to its message and is logged at INFO, while any other exception sets "expmsg" to
 * "err001" and is logged at WARNING. sqlQuote and addWhereCondition support the SQL built in this
 * class.
 */
package com.eltemex.ctms.yms.cy.servlet;

import com.eltemex.ctms.gen.container.GenContainerDO;
import com.eltemex.ctms.yms.cy.YmsContainerDO;
import com.eltemex.ctms.yms.cy.YmsCyBean;
import com.eltemex.ctms.yms.cy.YmsCyNo;
import com.eltemex.util.Jmaths;
import com.eltemex.util.ServletCtrlUtil;
import com.eltemex.util.StringUtil;
import com.eltemex.util.UserException;
import com.eltemex.util.db.DBSets;
import com.eltemex.util.db.DBTools;
import com.eltemex.util.db.DataType;
import com.eltemex.util.logging.LogLevel;
import com.eltemex.util.logging.MyLogger;

import java.io.IOException;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class YmsCyMainAct extends HttpServlet
{
	
	/**
	 * One bean instance is created in init and shared by every request the servlet handles.
	 */
	private YmsCyBean bean=null;
	private Logger myLog=null;

	
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
		bean=new YmsCyBean();
		myLog=MyLogger.getLogger("com.eltemex.ctms.yms.cy.servlet");
	}
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		doPost(request, response);
	}
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException 
	{
			// The action flag picks the handler. A flag that matches no branch falls through, so
			// nothing is forwarded and no page is chosen.
			ServletCtrlUtil serCtrl=ServletCtrlUtil.getCurrCtrlUtil(request,response);
			String actFlag=serCtrl.getCurrentActFlag();
			if(actFlag.equals("getCtCy") )
			{
			    doGetCtCy(serCtrl);
			}
			else if(actFlag.equals("getMoveCts") )
			{
			    doGetMoveCts(serCtrl);
			}
			else if(actFlag.equals("ctMoveHis") )
			{
				doGetMoveCtsHistory(serCtrl);
			}
			else if(actFlag.equals("getCtsByZone") )
			{
			    doGetCtsByZone(serCtrl);
			}
			else if(actFlag.equals("getUpperCt") )
			{
			    doGetUpperCt(serCtrl);
			}
			else if(actFlag.equals("checkCyNo") )
			{
			    doCheckCyNo(serCtrl);
			}
			else if(actFlag.equals("changeCtFe") )
			{
			    doChangeCtFe(serCtrl);
			}
			else if(actFlag.equals("getMoveCtsByZone"))
			{
			    doGetMoveCtsByZone(serCtrl);
			}
			else if(actFlag.equals("getMarkCtsByZone_ex_All"))
			{
			    doGetMarkCtsByZone_ex_All(serCtrl);
			}
			else if(actFlag.equals("getMarkCtsByZone_in_All"))
			{
			    doGetMarkCtsByZone_in_All(serCtrl);
			}
			else if(actFlag.equals("dropdown") )
			{
			    doQuery(serCtrl);
			}
			else if(actFlag.equals("getBkNoCy"))
			{
			    doGetBkNoCy(serCtrl);
			}
	}
	
	//escapes single quotes so a value can be placed inside an SQL string literal
	private static String sqlQuote(String value)
	{
		// A null value stays null, so appending it to SQL gives the text "null".
		return value==null?null:value.replace("'","''");
	}
	
	//inserts a condition at the start of the WHERE clause, given as "where <condition> and"
	private static String addWhereCondition(String sql, String clause)
	{
		// The pattern "where" is a case-sensitive regex, and only its first match is replaced. The
		// clause starts with "where" and ends with "and", so each call puts its condition in front
		// of the existing ones. For example, "... where a=1 order by x" with "where b like '%k%'
		// and" becomes "... where b like '%k%' and a=1 order by x". quoteReplacement keeps a "$"
		// or "\" in the clause from being read as a group reference.
		return sql.replaceFirst("where",Matcher.quoteReplacement(clause));
	}
	
	private void doCheckCyNo(ServletCtrlUtil serCtrl)
	{
		try
		{
			myLog.log(LogLevel.FINER,"YmsCyMainAct checkCyNo action Start...");
			String cyNo=(String)serCtrl.getCurrentReq().getAttribute("cy_no");
			// A blank yard number is rejected before the bean is called. A null value is also
			// rejected, because the null test runs before trim.
			if((cyNo==null)||(cyNo.trim().equals("")))
			{
				throw new UserException("err003");
			}
			// The return value is ignored, so the yard number is echoed back only if this call
			// completes without throwing.
			bean.checkCyNo(cyNo,null);
			serCtrl.getCurrentReq().setAttribute("retVal",cyNo);
			myLog.log(LogLevel.FINER,"YmsCyMainAct checkCyNo action Finish.");
			serCtrl.toNextPage();
		}
		catch(UserException ue)
		{
			serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e)
		{
			serCtrl.getCurrentReq().setAttribute("expmsg","err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}
	}
	
	private void doGetMoveCts(ServletCtrlUtil serCtrl)
	{
		try
		{
			myLog.log(LogLevel.FINER,"YmsCyMainAct getMoveCts action Start...");
			String orderBy=(String)serCtrl.getCurrentReq().getAttribute("orderBy");
			String from_zone_no=(String)serCtrl.getCurrentReq().getAttribute("from_zone_no");
			String vehicle_no=(String)serCtrl.getCurrentReq().getAttribute("vehicle_no");
			String move_type_list=(String)serCtrl.getCurrentReq().getAttribute("move_type_list");
			String ship_name=(String)serCtrl.getCurrentReq().getAttribute("ship_name");
			String container_no=(String)serCtrl.getCurrentReq().getAttribute("container_no");
			// All six filters are passed through as read, including nulls. The bean decides how
			// each one narrows the list.
			serCtrl.getCurrentReq().setAttribute("moveCtList",bean.getMoveCts(orderBy,from_zone_no,vehicle_no,move_type_list,ship_name,container_no));
			serCtrl.getCurrentReq().setAttribute("upLoadShipList",bean.getUpLoadShipList());
			myLog.log(LogLevel.FINER,"YmsCyMainAct getMoveCts action Finish.");
			serCtrl.toNextPage();
		}
		catch(UserException ue)
		{
			serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e)
		{
			serCtrl.getCurrentReq().setAttribute("expmsg","err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}
	}
	
	private void doGetCtsByZone(ServletCtrlUtil serCtrl)
	{
		try
		{
			myLog.log(LogLevel.FINER,"YmsCyMainAct getCtsByZone action Start...");
			String zone_no_selected=(String)serCtrl.getCurrentReq().getAttribute("zone_no_selected");
			if((zone_no_selected==null)||(zone_no_selected.trim().equals("")))
			{
				throw new UserException("err003");
			}
			String company_id =(String)serCtrl.getCurrentReq().getAttribute("company_id");
			// A non-empty company on the current session replaces the company_id sent with the
			// request.
			if(serCtrl.getCurrCompany()!=null && ! serCtrl.getCurrCompany().equalsIgnoreCase(""))
			{
				company_id=serCtrl.getCurrCompany();
			}
			String manifestList=(String)serCtrl.getCurrentReq().getAttribute("manifestList");
			// The booking, container and owner lists all come from the same selected zone.
			serCtrl.getCurrentReq().setAttribute("bkNoList",bean.getbkNoByZone(company_id,zone_no_selected));
			serCtrl.getCurrentReq().setAttribute("ctList",bean.getCtsByZone(zone_no_selected,company_id,manifestList));
			serCtrl.getCurrentReq().setAttribute("ctOwnerList",bean.getCtsOwnerByZone(zone_no_selected));
			myLog.log(LogLevel.FINER,"YmsCyMainAct getCtsByZone action Finish.");
			serCtrl.toNextPage();
		}
		catch(UserException ue)
		{
			serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e)
		{
			serCtrl.getCurrentReq().setAttribute("expmsg","err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}
	}
	
	
	private void doGetCtCy(ServletCtrlUtil serCtrl)
	{
		try
		{
			myLog.log(LogLevel.FINER,"YmsCyMainAct getCtCy action Start...");
			String ctNo=(String)serCtrl.getCurrentReq().getAttribute("ct_no");
			if((ctNo==null)||(ctNo.trim().equals("")))
			{
				throw new UserException("err003");
			}
			String mNo=(String)serCtrl.getCurrentReq().getAttribute("manifest_no");
			String companyId=(String)serCtrl.getCurrentReq().getAttribute("companyId");
			String retVal=null;
			// Only a container number exactly 11 characters long is looked up. Any other length
			// leaves retVal null, and the next page still runs.
			if(ctNo.length()==11)
			{
				if(companyId!=null && !companyId.equals("") )
				{
					// The result is discarded. This check can change the flow only by throwing,
					// which sends the request to the error page.
					bean.getCheckCtCom(ctNo,companyId);
				}
				YmsContainerDO d=bean.getCtCy(ctNo);
				if(d!=null)
				{
					GenContainerDO ct = new GenContainerDO();	
					ct.setContainerNo(ctNo);	
					// With no manifest number, the other-manifest check is skipped and treated as
					// an empty result.
					String ct_m_Str=(mNo==null)?"":ct.getOtherManifest(mNo);
					if(ct_m_Str.equalsIgnoreCase(""))
					{
						serCtrl.getCurrentReq().setAttribute("ymsCtDo",d);
						// The reply is a "$&$@"-separated string:
						// containerNo$&$@size$&$@type/feStatus$&$@cyNo$&$@companyId. For example:
						// ABCD1234567$&$@20$&$@X/Y$&$@Z01$&$@C1.
						retVal=new StringBuffer(String.valueOf(d.getCt().getContainerNo())).append("$&$@").append(d.getCt().getCtSize())
						.append("$&$@").append(d.getCt().getCtType()).append("/").append(d.getFeStatus()).toString();
						retVal=new StringBuffer(retVal).append("$&$@").append(d.getCyNo())
										.append("$&$@").append( d.getCt().getCompanyId()).toString();
					}
					else
					{
						// A non-empty other-manifest text is returned with a warning prefix in
						// place of the container details, and ymsCtDo is not set.
						retVal=new StringBuffer("警告：").append(ct_m_Str).toString();
					}		
				}
				else
				{
					// No current-yard record gives a warning text built around the container
					// number.
					retVal=new StringBuffer("警告：").append(ctNo).append("不在场！").toString();
				}
			}
			serCtrl.getCurrentReq().setAttribute("retVal",retVal);
			myLog.log(LogLevel.FINER,"YmsCyMainAct getCtCy action Finish.");
			serCtrl.toNextPage();
		}
		catch(UserException ue)
		{
			serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e)
		{
			serCtrl.getCurrentReq().setAttribute("expmsg","err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}
	}
	
	private void doChangeCtFe(ServletCtrlUtil serCtrl)
	{
		try
		{
			myLog.log(LogLevel.FINER,"YmsCyMainAct doChangeCtFe action Start...");
			String containerNo=(String)serCtrl.getCurrentReq().getAttribute("ct_no");
			String feStatus=(String)serCtrl.getCurrentReq().getAttribute("fe_status");
			// Both values are passed to the bean without a blank check, so any validation is left
			// to changeCtFE.
			bean.changeCtFE(containerNo,feStatus);
			myLog.log(LogLevel.FINER,"YmsCyMainAct doChangeCtFe action Finish.");
			serCtrl.toNextPage();
		}
		catch(UserException ue)
		{
			serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e)
		{
			serCtrl.getCurrentReq().setAttribute("expmsg","err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}
	}
	
	private void doGetMoveCtsByZone(ServletCtrlUtil serCtrl)
	{
		try
		{
			myLog.log(LogLevel.FINER,"YmsCyMainAct getMoveCtsByZone action Start...");
			String zone_no_selected=(String)serCtrl.getCurrentReq().getAttribute("zone_no_selected");
			// The same zone drives the move list and the export list. The upload ship list does
			// not depend on the zone.
			serCtrl.getCurrentReq().setAttribute("moveCtListByZone",bean.getMoveCtsByZone(zone_no_selected));
			serCtrl.getCurrentReq().setAttribute("exportCtListByZone",bean.getExportCtsByZone(zone_no_selected));
			serCtrl.getCurrentReq().setAttribute("upLoadShipList",bean.getUpLoadShipList());
			myLog.log(LogLevel.FINER,"YmsCyMainAct getMoveCtsByZone action Finish.");
			serCtrl.toNextPage();
		}
		catch(UserException ue)
		{
			serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e)
		{
			serCtrl.getCurrentReq().setAttribute("expmsg","err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}
	}
	
	private void doGetMoveCtsHistory(ServletCtrlUtil serCtrl)
	{
		String sqlStr=null;
		String sqlStr1=null;
		try
		{
			myLog.log(LogLevel.FINER,"YmsCyMainAct getMoveCtsHistory action Start...");
			String from_date=(String)serCtrl.getCurrentReq().getAttribute("from_date");
			String to_date=(String)serCtrl.getCurrentReq().getAttribute("to_date");
			// from_date is inclusive and to_date is exclusive. Both must be text in the form
			// 'YYYY-MM-DD HH24:MI:SS' for to_date to parse them. The lowercase "where" in this
			// base query is the anchor that addWhereCondition replaces.
			sqlStr=new StringBuffer("select g.ct_size,g.ct_type,h.* FROM yms_ct_move_history h,gen_container g ")
				.append("where h.move_date >= to_date('").append(sqlQuote(from_date)).append("','YYYY-MM-DD HH24:MI:SS')")
				.append(" and h.move_date < to_date('").append(sqlQuote(to_date)).append("','YYYY-MM-DD HH24:MI:SS')")
				.append(" and h.container_no=g.container_no order by h.move_date desc").toString();
			//添加其他查询条件
			String ct_no=StringUtil.noNullString((String)serCtrl.getCurrentReq().getAttribute("ct_no"));
			// noNullString turns a missing attribute into a value that this test treats as empty,
			// so an absent filter adds no condition.
			if(!ct_no.equalsIgnoreCase(""))
			{
				sqlStr=addWhereCondition(sqlStr,new StringBuffer("where h.container_no like '%")
					.append(sqlQuote(ct_no)).append("%' and").toString());
			}
			String zone_no=StringUtil.noNullString((String)serCtrl.getCurrentReq().getAttribute("zone_no"));
			if(!zone_no.equalsIgnoreCase(""))
			{
				// Matches the zone text anywhere in the two yard numbers joined together, so one
				// filter covers both the source and the destination yard.
				sqlStr=addWhereCondition(sqlStr,new StringBuffer("where from_cy_no||to_cy_no like '%")
					.append(sqlQuote(zone_no)).append("%' and").toString());
			}
			String user_id=StringUtil.noNullString((String)serCtrl.getCurrentReq().getAttribute("user_id"));
			if(!user_id.equalsIgnoreCase(""))
			{
				sqlStr=addWhereCondition(sqlStr,new StringBuffer("where move_user_id like '%")
					.append(sqlQuote(user_id)).append("%' and").toString());
			}
			String ct_ctrl_company_id=StringUtil.noNullString((String)serCtrl.getCurrentReq().getAttribute("ct_ctrl_company_id"));
			if(!ct_ctrl_company_id.equalsIgnoreCase(""))
			{
				sqlStr=addWhereCondition(sqlStr,new StringBuffer("where ct_ctrl_company_id like '%")
					.append(sqlQuote(ct_ctrl_company_id)).append("%' and").toString());
			}
			String fe_status=StringUtil.noNullString((String)serCtrl.getCurrentReq().getAttribute("fe_status"));
			if(!fe_status.equalsIgnoreCase(""))
			{
				sqlStr=addWhereCondition(sqlStr,new StringBuffer("where fe_status like '%")
					.append(sqlQuote(fe_status)).append("%' and").toString());
			}
			//获得移动类型统计的搬移箱的总次数
			int moveCtCounts=DBTools.getCounts(sqlStr);
			//获得移动类型统计
			sqlStr1=new StringBuffer("select move_type,ct_size,ct_type,fe_status,count(1) as move_times from (")
				.append(sqlStr).append(") group by move_type,ct_size,ct_type,fe_status order by move_type,ct_size,ct_type,fe_status").toString();
			DBSets db=DBTools.getDBSets(serCtrl.getCurrUserID(),sqlStr1);
			//添加占比列
			db.addField("percent", DataType.STRING);
			if(db!=null && !db.isEmpty())
			{
				while(db.next())
			    {
					// The share is move_times * 100 / moveCtCounts, formatted by Jmaths, with "%"
					// appended. For example, 15 of 60 moves gives 25 plus "%". When moveCtCounts
					// is 0 the grouped set has no rows, so this division is not reached.
					db.setValue("percent",new StringBuffer().append(Jmaths.formatNumber(100.0*Double.parseDouble(db.getStringValue("move_times"))/moveCtCounts)).append("%").toString());
			    }
			}
			serCtrl.getCurrentReq().setAttribute("moveCtDesc",db);
			// The total is stored as a string next to the grouped statistics.
			serCtrl.getCurrentReq().setAttribute("moveCtCounts",new StringBuffer().append(moveCtCounts).toString());
			//添加搬移类型选择条件
			String move_type=StringUtil.noNullString((String)serCtrl.getCurrentReq().getAttribute("move_type"));
			if(!move_type.equalsIgnoreCase(""))
			{
				// The exact-match move type filter is added only now, so it narrows moveCtHis but
				// not the counts or percentages above.
				sqlStr=addWhereCondition(sqlStr,new StringBuffer("where move_type = '")
					.append(sqlQuote(move_type)).append("' and").toString());
			}
			//执行查询
			serCtrl.getCurrentReq().setAttribute("moveCtHis",DBTools.getDBSets(serCtrl.getCurrUserID(),sqlStr));
			myLog.log(LogLevel.FINER,"YmsCyMainAct getMoveCtsHistory action Finish.");
			serCtrl.toNextPage();
		}
		catch(UserException ue)
		{
			serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e)
		{
			serCtrl.getCurrentReq().setAttribute("expmsg","err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}
	}
	
	
	
	private void doGetMarkCtsByZone_ex_All(ServletCtrlUtil serCtrl)
	{
		try
		{
			myLog.log(LogLevel.FINER,"YmsCyMainAct doGetMarkCtsByZone action Start...");
			String zone_no_selected=(String)serCtrl.getCurrentReq().getAttribute("zone_no_selected");
			String manifestNoList_ex_All=(String)serCtrl.getCurrentReq().getAttribute("manifestNoList_ex_All");
			// The ex and in variants call the same bean method and differ only in which manifest
			// list attribute they read and which attribute they set.
			serCtrl.getCurrentReq().setAttribute("markCtList_ex_All",bean.getMarkCtsByZone(zone_no_selected,manifestNoList_ex_All));
			myLog.log(LogLevel.FINER,"YmsCyMainAct getMoveCtsByZone action Finish.");
			serCtrl.toNextPage();
		}
		catch(UserException ue)
		{
			serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e)
		{
			serCtrl.getCurrentReq().setAttribute("expmsg","err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}
	}
	
	private void doGetMarkCtsByZone_in_All(ServletCtrlUtil serCtrl)
	{
		try
		{
			myLog.log(LogLevel.FINER,"YmsCyMainAct doGetMarkCtsByZone action Start...");
			String zone_no_selected=(String)serCtrl.getCurrentReq().getAttribute("zone_no_selected");
			String manifestNoList_in_All=(String)serCtrl.getCurrentReq().getAttribute("manifestNoList_in_All");
			// Mirrors the ex variant above, with the in manifest list and the markCtList_in_All
			// result.
			serCtrl.getCurrentReq().setAttribute("markCtList_in_All",bean.getMarkCtsByZone(zone_no_selected,manifestNoList_in_All));
			myLog.log(LogLevel.FINER,"YmsCyMainAct getMoveCtsByZone action Finish.");
			serCtrl.toNextPage();
		}
		catch(UserException ue)
		{
			serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e)
		{
			serCtrl.getCurrentReq().setAttribute("expmsg","err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}
	}
	
	
	private void doGetUpperCt(ServletCtrlUtil serCtrl)
	{
		try
		{
			myLog.log(LogLevel.FINER,"YmsCyMainAct getCtsByZone action Start...");
			String cy_no=(String)serCtrl.getCurrentReq().getAttribute("cy_no");
			// The yard number must be non-blank. It also needs at least six characters, because a
			// shorter one makes substring(6) throw, which ends on the generic error page.
			if((cy_no==null)||(cy_no.trim().equals("")))
			{
				throw new UserException("err003");
			}
			// Selects rows whose yard number shares every character but the last, and whose text
			// from the seventh character onward sorts higher. SQL substr(cy_no,7) and Java
			// substring(6) both start at the seventh character. For example, "ABCDEFGH" gives
			// cy_no like 'ABCDEFG%' and substr(cy_no,7)>'GH'. Rows are ordered by the tier
			// expression from YmsCyNo, descending.
			String sqlStr=new StringBuffer("select * from yms_container_current where cy_no like '")
			.append(sqlQuote(cy_no.substring(0,cy_no.length()-1))).append("%' and substr(cy_no,7)>'")
			.append(sqlQuote(cy_no.substring(6))).append("' order by ").append(YmsCyNo.getTierSQLExp("cy_no")).append(" desc")
			.toString();
			DBSets db=DBTools.getDBSets(serCtrl.getCurrUserID(),sqlStr);
			serCtrl.getCurrentReq().setAttribute("db",db);
			myLog.log(LogLevel.FINER,"YmsCyMainAct getCtsByZone action Finish.");
			serCtrl.toNextPage();
		}
		catch(UserException ue)
		{
			serCtrl.getCurrentReq().setAttribute("errmsg",ue.getMessage());
			myLog.log(LogLevel.INFO,"",ue);
			serCtrl.toErrorPage();
		}
		catch(Exception e)
		{
			serCtrl.getCurrentReq().setAttribute("expmsg","err001");
			myLog.log(LogLevel.WARNING,"",e);
			serCtrl.toErrorPage();
		}
	}
	
	/**
	 * Only a single catch is used here. Every failure is logged at SEVERE and sent to the error
	 * page without setting errmsg or expmsg.
	 */
	public void doQuery(ServletCtrlUtil serCtrl) 
	{
		String sqlStr = "SELECT GC.CONTAINER_NO,gc.ct_size,gc.ct_type,yc.cy_no,yc.fe_status FROM GEN_CONTAINER GC,YMS_CONTAINER_CURRENT YC WHERE GC.CONTAINER_NO=YC.CONTAINER_NO";

		try 
		{
			String ctNo=(String)serCtrl.getCurrentReq().getAttribute("container_no");
			String companyId=(String)serCtrl.getCurrentReq().getAttribute("company_id");
			
			// The company id without its last character becomes a prefix match, and the container
			// number is a prefix match too. A null company_id throws before any query runs, and
			// the catch below handles it. For example, company "ABC" with container "XY" filters
			// on COMPANY_ID LIKE 'AB%' and CONTAINER_NO LIKE 'XY%'.
			sqlStr=new StringBuffer(sqlStr).append(" AND GC.COMPANY_ID LIKE '")
			.append(sqlQuote(companyId.substring(0,companyId.length()-1))).append("%'")
			.append(" AND YC.CONTAINER_NO LIKE '").append(sqlQuote(ctNo))
			.append("%' ORDER BY YC.CONTAINER_NO").toString();

			DBSets db = DBTools.getDBSets(serCtrl.getCurrUserID(),sqlStr);
			
			serCtrl.getCurrentReq().setAttribute("selectCtList",db);
			serCtrl.toNextPage();
		}
		catch (Exception ex)
		{
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			serCtrl.toErrorPage();
		}
	}
	
	public void doGetBkNoCy(ServletCtrlUtil serCtrl)
	{
		// Joins each current container to its receipts, company and move history. History rows are
		// matched only where they moved the container into its current yard, so one container can
		// appear once per such move.
		String sqlStr = "SELECT YC.CONTAINER_NO,yc.cy_no,yc.fe_status,C.CHN_NAME,H.MOVE_TYPE,H.FROM_CY_NO,H.MOVE_USER_ID,H.MOVE_DATE FROM YMS_CONTAINER_CURRENT YC,"
			+"YMS_EQUIPMENT_RECEIPT E,GEN_COMPANY C,YMS_CT_MOVE_HISTORY H"
			+" WHERE E.CONTAINER_NO=YC.CONTAINER_NO AND E.COMPANY_ID=C.COMPANY_ID AND YC.CY_NO=H.TO_CY_NO"
			+" AND YC.CONTAINER_NO=H.CONTAINER_NO";

		try
		{
			String booking_no=StringUtil.noNullString((String)serCtrl.getCurrentReq().getAttribute("booking_no"));
			
			// Without a booking number, no booking filter is added, and every joined container is
			// listed.
			if (!booking_no.equalsIgnoreCase(""))
			{
			sqlStr=new StringBuffer(sqlStr).append(" AND E.BOOKING_NO = '")
			.append(sqlQuote(booking_no)).append("'").toString();
			}
			
			// The ORDER BY is appended only after the optional filter, so the filter always comes
			// before it in the SQL.
			sqlStr=new StringBuffer(sqlStr).append(" ORDER BY H.MOVE_TYPE,H.MOVE_DATE").toString();
			DBSets db = DBTools.getDBSets(serCtrl.getCurrUserID(),sqlStr);
			
			serCtrl.getCurrentReq().setAttribute("bookingCtList",db);
			serCtrl.toNextPage();
		}
		catch (Exception ex)
		{
			myLog.log(LogLevel.SEVERE,ex.toString());
			ex.printStackTrace();
			serCtrl.toErrorPage();
		}
	}

}
