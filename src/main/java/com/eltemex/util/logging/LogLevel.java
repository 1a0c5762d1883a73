/*
 * Defines two extra java.util.logging levels for SQL messages, both above INFO (800): READSQL at
 * 820 and WRITESQL at 880.
 */
package com.eltemex.util.logging;

import java.util.logging.Level;

public class LogLevel extends Level{
	 public static final Level WRITESQL = new LogLevel("WRITESQL",INFO.intValue()+80);
	 public static final Level READSQL = new LogLevel("READSQL",INFO.intValue()+20);

	public LogLevel(String ln,int v){
		super(ln,v);
	}
}
