package com.eltemex.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ValueFormat{

    /**
     * No grouping: 1234.5 gives "1234.50".
     */
    final static public String DEFAULT_MONEY_FORMAT="#####0.00";

    /**
    *format any double to the pattern you set;
    */
    public static String formatNumber(double dbl,String formatPattern){
    
        // The nudge, away from zero by 1e-8 or one ulp for large values, makes values stored just
        // below a half round up: 1.005 is held as 1.00499..., and with the nudge it formats as "1.01".
        dbl=dbl+Math.signum(dbl)*Math.max(1e-8,Math.ulp(dbl));
        
        DecimalFormat df=new DecimalFormat();
        String finalStr="";
        try{
            // Uses the default locale's separators. If the instance is not a DecimalFormat, the
            // cast fails and "" is returned.
            df=(DecimalFormat)NumberFormat.getInstance();
            if(formatPattern==null||formatPattern.equals(""))   return finalStr;
            df.applyPattern(formatPattern);
            finalStr=df.format(dbl).toString();
        }
        catch(ClassCastException e){
            e.printStackTrace();
        }
        return finalStr;
    }
    
    public static String formatNumber(double dbl){
        return formatNumber(dbl,DEFAULT_MONEY_FORMAT);
    }
    
    /**
    *format any double to the pattern you set;
    */
    public static String formatNumber(String strDouble,String formatPattern){
        // Null or "" formats as zero; non-numeric text throws NumberFormatException.
        if(strDouble==null||strDouble.equals("")) return formatNumber(0.0,formatPattern);
        return formatNumber(Double.parseDouble(strDouble),formatPattern);
    }

    public static String formatNumber(String strDouble){
        // For example, "1234.5" gives "1,234.50".
        return formatNumber(strDouble,"###,##0.00");
    }

    /**
    *format any integer to the pattern you set;
    */
    public static String formatNumber(int i,String formatPattern){
        String finalStr="";
        finalStr=formatNumber(String.valueOf(i),formatPattern);
        return finalStr;
    }
    
    public static String formatNumber(int i){
        // For example, 1234567 gives "1,234,567".
        return formatNumber(i,"###,###");
    }
    
    public static void main(String[] s){
        System.out.println(ValueFormat.formatNumber("1234567890000.995"));
    }

}
