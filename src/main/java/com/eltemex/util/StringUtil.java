/*
 * Static helpers for replacing text, sorting string arrays in place, converting strings to numbers
 * and escaping text for XML and HTML. The SQL helpers return literals ready to concatenate into a
 * statement, with the bare word null for a null value.
 */
package com.eltemex.util;

import java.sql.Timestamp;

public class StringUtil{

    /**
     * The search resumes after the inserted replacement, so text inside it is not scanned again:
     * replacing ' with '' in a'b gives a''b once.
     */
    public static String replaceString(String str,char ch,String rStr){
        if(str==null) return null;
        int idx=str.indexOf(ch);
        while(idx!=-1){
            str=new StringBuffer(str.substring(0,idx)).append(rStr).append(str.substring(idx+1)).toString();
            idx=str.indexOf(ch,idx+rStr.length());
        }
        return str;
    }

    public static String replaceString(String str,String ch,String rStr){
        if(str==null) return null;
        int idx=str.indexOf(ch);
        while(idx!=-1){
            str=new StringBuffer(str.substring(0,idx)).append(rStr).append(str.substring(idx+ch.length())).toString();
            idx=str.indexOf(ch,idx+rStr.length());
        }
        return str;
    }

    /**
     * Quicksort over the inclusive range startIdx..endIdx with the first element as pivot; order
     * true sorts ascending, false descending. Elements that beat the pivot are swapped forward,
     * then the pivot moves to pivotpos and each side is sorted recursively. A null element throws
     * NullPointerException.
     */
    public static void sortString(String[] strs,int startIdx,int endIdx,boolean order){
        if(startIdx<endIdx){
            int pivotpos=startIdx;
            String pivot=strs[startIdx];
            for(int i=startIdx+1;i<=endIdx;i++){
                if(order&&strs[i].compareTo(pivot)<0){
                    pivotpos++;
                    swap(strs,pivotpos,i);
                }
                else if(!order&&strs[i].compareTo(pivot)>0){
                    pivotpos++;
                    swap(strs,pivotpos,i);
                }
            }
            if(pivotpos!=startIdx) swap(strs,startIdx,pivotpos);
            sortString(strs,startIdx,pivotpos-1,order);
            sortString(strs,pivotpos+1,endIdx,order);
        }
    }

    public static void swap(String[] strs,int idx1,int idx2){
        String tmp=strs[idx1];
        strs[idx1]=strs[idx2];
        strs[idx2]=tmp;
    }
    
    /**
     * str must not be null.
     */
    public static int countChar(String str,char ch){
        int num=0;
        int idx=str.indexOf(ch);
        while(idx!=-1){
            num++;
            idx=str.indexOf(ch,idx+1);
        }
        return num;
    }
    
    /**
     * Doubling quotes keeps them inside the literal: O'Brien becomes 'O''Brien'.
     */
    public static String toSQLchar(String str){
        if(str==null) return "null";
        return new StringBuffer("'").append(replaceString(str,'\'',"''")).append("'").toString();
    }
    
    /**
     * Builds a TO_DATE call, so the text from DateUtil.getDefDateFormat must match the YYYY-MM-DD
     * mask.
     */
    public static String toSQLdate(Timestamp date){
        if(date==null) return "null";
        return new StringBuffer("TO_DATE('").append(DateUtil.getDefDateFormat(date)).append("','").append("YYYY-MM-DD").append("')").toString();
    }
    
    /**
     * Keeps minutes only; seconds are dropped.
     */
    public static String toSQLdatetime(Timestamp date){
        if(date==null) return "null";
        return new StringBuffer("TO_DATE('").append(DateUtil.getDateFormat(date,"yyyy-MM-dd HH:mm")).append("', '").append("YYYY-MM-DD HH24:MI").append("')").toString();
    }
    
    public static String noNullString(Object obj){
        if(obj==null) return "";
        return obj.toString();
    }
    
    public static Integer toInteger(String str){
        try{
            return Integer.valueOf(str);
        }
        catch(Exception ex){
            return null;
        }
    }
    
    public static Float toFloat(String str){
        try{
            return Float.valueOf(str);
        }
        catch(Exception ex){
            return null;
        }
    }
    
    /**
     * Only the empty string becomes null; whitespace-only text is kept.
     */
    public static String noEmptyString(String obj){
        if(obj!=null&&obj.equals("")) return null;
        return obj;
    }

    /**
    *convert PLAIN_TEXT to XML element text: null gives "", and &, < and > are escaped
    */
    public static String toXML(String originalStr){
        // & is replaced first, so the & in the later &lt; and &gt; is not escaped again.
        return noNullString(originalStr).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
    *convert PLAIN_TEXT to HTML_TEXT
    */
    public static String toHTML(String originalStr){
        char ch;
        String finalStr="";

        if(originalStr==null) return finalStr;
        if(originalStr.equals("")) return finalStr;
        // Besides markup characters, double quotes are escaped and each newline becomes <br>;
        // carriage returns are kept as they are.
        for(int i=0;i<originalStr.length();i++){
            ch=originalStr.charAt(i);
            switch (ch){
                case '<':
                    finalStr=new StringBuffer(finalStr).append("&lt;").toString();
                    break;
                case '>':
                    finalStr=new StringBuffer(finalStr).append("&gt;").toString();
                    break;
                case '&':
                    finalStr=new StringBuffer(finalStr).append("&amp;").toString();
                    break;
                case '"':
                    finalStr=new StringBuffer(finalStr).append("&quot;").toString();
                    break;
                case '\n':
                    finalStr=new StringBuffer(finalStr).append("<br>").toString();
                    break;
                default:
                    finalStr=new StringBuffer(finalStr).append(ch).toString();
                    break;
            }
        }
        return finalStr;
    }
}
