/*
 * Wraps java.util.logging lookups and formats log text. The two-argument SysLog passes its message
 * through getSQLStr, which adds a timestamp and a kind header and breaks long text into lines,
 * then logs it to an anonymous logger. showSysTips applies the same line breaking and prints to
 * standard output.
 */
package com.eltemex.util.logging;

import com.eltemex.util.DateUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MyLogger {

	public static Logger getLogger(String ns){
		Logger log = Logger.getLogger(ns);
		return log;
	}

	public static Logger getAnonymousLogger(){
		return Logger.getAnonymousLogger();
	}

	public static void SysLog(Level level,String msg){
		getAnonymousLogger().log(level,getSQLStr(level,msg));
	}

	public static void SysLog(Level level,String msg,Throwable thrown){
		Logger myLog = getAnonymousLogger();
		// Unlike the two-argument form, the message is logged as given, with no header or line
		// breaking.
		myLog.log(level,msg,thrown);
	}

	public static String getSQLStr(Level level,String msg){
		String head = level.equals(LogLevel.READSQL)?"select":level.equals(LogLevel.WRITESQL)?"change":"other";
		head += "(CTMS)";
		String result = "";
		String tmp = "";
		int b = 0;
		// Text longer than 120 characters is split at the last space in its first 120 characters,
		// or failing that at the last comma, and the break character starts the next piece. If
		// neither is found past position 0, the rest stays as one long line.
		if(msg.length()>120){
			while(msg.length()>120){
				tmp = msg.substring(0,120);
				b = tmp.lastIndexOf(" ");
				if(b<=0)
					b = tmp.lastIndexOf(",");
				if(b<=0)
					break;
				result += msg.substring(0,b)+"\n";
				msg = msg.substring(b);
			}
		}
		result = result+msg;
		// For READSQL the wrapping work is discarded and an empty string is returned, so SysLog
		// passes empty text at that level.
		if(level.equals(LogLevel.READSQL)){
			return "";
		}
		return DateUtil.getNowStr("yyyy-MM-dd HH:mm:ss")+"  "+head+"\n"+result;
	}

	/**
	 * 系统反馈信息
	 */
	public static void showSysTips(String msg){
		String result = "";
		String tmp = "";
		int b = 0;
		if(msg.length()>120){
			while(msg.length()>120){
				tmp = msg.substring(0,120);
				b = tmp.lastIndexOf(" ");
				if(b<=0)
					b = tmp.lastIndexOf(",");
				if(b<=0)
					break;
				result += msg.substring(0,b)+"\n";
				msg = msg.substring(b);
			}
		}
		result = result+msg;
		System.out.println(DateUtil.getNowStr("yyyy-MM-dd HH:mm:ss")+"  "+"\n"+result);
	}

}
