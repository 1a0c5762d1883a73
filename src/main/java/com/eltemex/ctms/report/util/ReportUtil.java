/*
 * Static helpers that turn date strings and numeric strings into the values report pages show:
 * year, month and quarter from a yyyy-MM-dd date, and number text with zeros blanked, a trailing
 * ".0" trimmed, padded to four decimals, rounded, divided into a two-decimal percentage or
 * subtracted. The class keeps no state; getRptSeason and main build on getRptMonth, and every
 * other method stands alone. Most methods return a fallback for null or blank input, but their
 * parse calls still throw on text that is not a number; getDifference instead catches every
 * exception and returns "0".
 */
package com.eltemex.ctms.report.util;

public class ReportUtil {

    public static void main(String [] args) {
      // With this date the dash is at index 4, so the month is read from characters 5 to 7 and 10
      // is printed.
      System.out.println(getRptMonth("2003-10-01"));      	
    }
    
    /**
     * @Function:根据日期，转换为月份
     *
     * @parameter strDate
     * @return int
     */
    public static int getRptMonth(String strDate){	
		int month ;
		month=0;
    	if(strDate!=null){
            int indexOf = strDate.indexOf("-");
    		// Reads from just after the first dash up to the fixed index 7, so the input needs a
    		// four-digit year and a two-digit month; "2003-10-01" gives substring(5,7) = "10". A
    		// shorter string throws StringIndexOutOfBoundsException, and null gives 0.
    		month = Integer.parseInt(strDate.substring(indexOf+1,7));
    	}
    	return month;       
    }
    
    /**
     * @Function:根据日期，转换为季度（表现形式为,如3月10日，返回一季度）
     *
     * @parameter strDate
     * @return int
     */    
    public static int getRptSeason(String strDate){
		int season = 0;
    	
		// Months outside 1 to 12, including the 0 that a null date gives, miss every branch and
		// leave season 0; "2003-08-15" gives month 8 and so season 3.
		if(getRptMonth(strDate)>=1 && getRptMonth(strDate)<=3){
			season = 1;
		}else if(getRptMonth(strDate)>=4 && getRptMonth(strDate)<=6){
			season = 2;
		}else if(getRptMonth(strDate)>=7 && getRptMonth(strDate)<=9){
			season = 3;
		}else if(getRptMonth(strDate)>=10 && getRptMonth(strDate)<=12){
			season = 4;
		}
		
    	return season;     
    }
    
    /**
     * @Function:根据日期，转换为年份
     *
     * @parameter strDate 格式为：yyyy-MM-dd
     * @return int
     */    
    public static int getRptYear(String strDate){	
		int year;
		year = 0;
    	if(strDate!=null){
    		// Takes the first four characters as the year, so "2003-10-01" gives 2003; null gives
    		// 0, and a string shorter than four characters throws.
    		year = Integer.parseInt(strDate.substring(0,4));
    	}
    	return year;      	
    }
    
    /**
     * @Function:若入参是0.0,0或null,则返回""，否则返回该入参
     *
     * @parameter strNumber
     * @return String
     */        
    public static String getNonZeroNumber(String strNumber){	
		String finalStr;		
		finalStr = "";
    	// Only the exact texts "0" and "0.0" count as zero here; "0.00" or "00" are returned
    	// unchanged.
    	if(strNumber!=null && !strNumber.equals("0.0") && !strNumber.equals("0")){
    		int indexOf = strNumber.indexOf(".");
    		if(indexOf!=-1){
	    		String afterRadixPoint = strNumber.substring(indexOf,strNumber.length());
	    		// Only the exact fraction ".0" is cut, so "12.0" becomes "12" while "12.50" keeps
	    		// all its digits.
	    		if(afterRadixPoint.equals(".0")){
	    			finalStr = strNumber.substring(0,indexOf);
	    		}else{
	    			finalStr = strNumber;
	    		}
    		}else{
    			finalStr = strNumber;
    		}
    	}
    	return finalStr;  	      	
    } 

    /**
     * @Function:若入参与0.0等价,则返回"0",否则返回该入参
     *
     * @parameter strNumber
     * @return String
     */       
    public static String getZeroNumber(String strNumber){	
		String finalStr;		
		finalStr = "0";
    	// Null and "0.0" keep the default "0"; other values are trimmed as in getNonZeroNumber, so
    	// "0" stays "0" and "7.0" becomes "7".
    	if(strNumber!=null && !strNumber.equals("0.0")){
    		int indexOf = strNumber.indexOf(".");
    		if(indexOf!=-1){
	    		String afterRadixPoint = strNumber.substring(indexOf,strNumber.length());
	    		if(afterRadixPoint.equals(".0")){
	    			finalStr = strNumber.substring(0,indexOf);
	    		}else{
	    			finalStr = strNumber;
	    		}
    		}else{
    			finalStr = strNumber;
    		}
    	}
    	return finalStr;  	      	
    }    
   
    /**
     * @Function:若入参为0,与0等价或者为空,则返回"&nbsp;"；否则返回该入参
     *
     * @parameter strNumber
     * @return String
     */       
    public static String getZeroToSpace(String strNumber){	
   		// Null, "0" and "0.0" become the HTML entity &nbsp;; any other text, including "", is
   		// returned unchanged.
   		String finalStr = "&nbsp;";
    	
    	if(strNumber!=null && !strNumber.equals("0") && !strNumber.equals("0.0"))
    	{
    		finalStr = strNumber;
    	}
    	return finalStr;  	      	
    }    
    
    /**
     * @Function:把入参(String)转成Int型
     *
     * @parameter strValue
     * @return int
     */       
    public static int procStr2Int(String strValue){
    	int finalInt = 0;
    	if(strValue!=null && !strValue.equals(""))
    	{
    		// Null or empty gives 0; anything else must be plain integer text, since "1.5" makes
    		// Integer.parseInt throw NumberFormatException.
    		finalInt = Integer.parseInt(strValue);
    	}    	
    	return finalInt;
    }

    /**
     * @Function:把入参(String)转成double型
     *
     * @parameter strValue
     * @return double
     */       
    public static double procStr2Double(String strValue){
    	double finalDouble = 0;
    	if(strValue!=null && !strValue.equals(""))
    	{
    		// Null or empty gives 0.0; other text goes to Double.parseDouble, which also accepts
    		// forms such as "1.5" or "1e3".
    		finalDouble = Double.parseDouble(strValue);
    	}    	
    	return finalDouble;
    }    
    
    /**
     * @Function:若需要转的数字为整数型,则加上.0000
     *
     * @parameter strNumber
     * @return String
     */     
     public static String getDecimalDigits(String strNumber){
      	String tmp = null;

      // strNumber must not be null, since indexOf is called on it directly. Without a dot four
      // zeros are appended: "12" becomes "12.0000".
      if(strNumber.indexOf(".") < 0 )
      {
          tmp = strNumber + ".0000" ;

      }
      else if( (strNumber.substring( strNumber.indexOf(".") )).length() > 4 )
      {
          // A fraction of four or more digits (dot included, more than four characters) is left as
          // it is, so "1.23456" is not cut to four places.
          tmp = strNumber ;

      }
      else
      {
          // Pads the fraction to four digits: for "12.5" the part ".5" has length 2, so
          // "0000".substring(1) adds "000", giving "12.5000".
          tmp = strNumber + "0000".substring( (strNumber.substring( strNumber.indexOf(".") )).length() - 1 ) ;
      }


      return tmp;
   }   
    
    /**
     * @Function:根据入参进行四舍五入
     *
     * @parameter strNumber
     * @return String
     */      
    public static String getRoundInteger(String strNumber){
    	String finalStr;
    	
    	finalStr = "";
    	if(strNumber!=null && !strNumber.equals("") && !strNumber.equals("0.0") && !strNumber.equals("0")){
    		// Math.round rounds halves upward, so "2.5" gives "3" and "-2.5" gives "-2"; the long
    		// result has no decimal point. Null, empty, "0" and "0.0" give "".
    		finalStr = String.valueOf(Math.round(Double.parseDouble(strNumber)));    		
    	}
    	return finalStr;    	
    }
    
    /**
     * @Function: 若入参为空,则返回0;
     *
     * @parameter strValue
     * @return int
     */   
    public static int getZero(String strValue){
    	int tmp;

      if(strValue != null && !strValue.equals(""))
      {
          // Same result as procStr2Int: null or empty gives 0, and any other text must parse as an
          // int.
          tmp = Integer.parseInt(strValue);
      }
      else
      {
          tmp = 0;
      }

    	return tmp;
    }
    
    /**
     * @Function: 求两个字符串,根据两者相除的百分比
     *
     * @parameter strNum1
     * @parameter strNum2
     * @return String
     */     
    public static String getPercent(String strNum1,String strNum2){
      String result = null;
      String tmp = null;

       float value1 = Float.parseFloat(strNum1);
       float value2 = strNum2 == null ? 0F : Float.parseFloat(strNum2);

      // If either value is zero or negative, or the second is null, the result is "0".
      if(value1 > 0 && value2 > 0){
        // Scales the ratio by 10000, rounds, then divides by 100 to keep two decimals: "1" and "3"
        // give 3333.33, rounded to 3333, so 33.33.
        tmp = String.valueOf(Math.round(value1/value2*10000)/100f);
      }else{
        result = "0";
      }

      // Zeros are appended so the fraction has at least three characters, then it is cut to two
      // decimals: 50.0 becomes "50.0000" and then "50.00", and 33.33 becomes "33.33000" and then
      // "33.33".
      if(tmp!=null && tmp.indexOf(".") > 0){
        tmp = tmp + "000" ;
      }else if(tmp!=null && tmp.indexOf(".") < 0){
        tmp = tmp + ".000" ;
      }

      if( tmp!=null && (tmp.substring(tmp.indexOf("."))).length() > 3){
        result = tmp.substring( 0 , (tmp.indexOf(".")+3 ));
      }

	return result;
    }
    
    /**
     * @Function: 求两个字符串的差
     *
     * @parameter strNum1
     * @parameter strNum2
     * @return String
     */   
    public static String getDifference(String strNum1,String strNum2){

    	int num1;
    	int num2;
    	int differNum;

    	String result = "0";

    	try{
        // Any failure, such as null or non-integer text, is caught and leaves "0"; "50" and "8"
        // give "42". An int subtraction that overflows wraps around.
        num1 = Integer.parseInt(strNum1);
        num2 = Integer.parseInt(strNum2);

        differNum = num1 - num2;
        result = String.valueOf(differNum);
    	}
    	catch(Exception e){
    		}

    	return result;
    }
    

}
