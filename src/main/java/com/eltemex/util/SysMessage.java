package com.eltemex.util;

/**
 * Request attribute names for message pages. The values stored under them are message keys, such
 * as "err100" under ERR_MSG from lostSession, or "exp102" under EXP_MSG when a forward target is
 * missing.
 */
public interface SysMessage{
    //info message,such as login page message,operate success message and so on;
    //This message may not be a kind of message.It attend to show the last message to user;
    public static final String INF_MSG="infomsg"; 
    //The message in this section like infomation message,it not a kind of message too;
    public static final String ERR_MSG="errmsg";
    //The message show the waning like "discuss","support","opening",this is a kind of message;
    public static final String WAR_MSG="warnmsg";
    //The message in this section like error information.when exception happend,servlet will rebuild the message page,such as SysInfoDialog.jsp;
    public static final String EXP_MSG="expmsg";
    
    public static final String REF_MSG="refmsg";
    
    public static final String NO_GET_MSG="msgmiss";
    
    public static final String INF_MSG_LOGO="infoLogo";
    
    public static final String ERR_MSG_LOGO="errLogo";
    
    public static final String WAR_MSG_LOGO="warnLogo";
    
    public static final String EXP_MSG_LOGO="expLogo";
    
}
