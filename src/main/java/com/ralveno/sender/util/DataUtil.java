/*
 * Static helpers that parse dates and numbers, check blank strings and email addresses, decode
 * server replies with Gson and read a stream into text. Each SimpleDateFormat is held in a
 * ThreadLocal. Most parsers turn bad input into a default value or null.
 */
package com.ralveno.sender.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class DataUtil {
    private final static Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    /**
     * SimpleDateFormat keeps parse state, so each thread gets its own instance.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new DateFormatThreadLocal();
    private static final ThreadLocal<SimpleDateFormat> DAY_FORMAT = new DayFormatThreadLocal();

    public static Date parseDate(String str) {
        // Stays null when the text doesn't match DATE_FORMAT.
        Date dt = null;
        try {
            dt = DATE_FORMAT.get().parse(str);
        } catch (ParseException e) {
        }
        return dt;
    }
    
    public static boolean isToday(String str) {
    	Date dst = parseDate(str);
    	Date now = new Date();
        // Compares both dates as day strings, so the time of day is ignored; unparseable input
        // gives false.
        return dst != null 
        		&& DAY_FORMAT.get().format(now).equals(DAY_FORMAT.get().format(dst));
    }
    
    public static long getTodayNumber() {
    	Calendar c = Calendar.getInstance();
    	// Strips '-' so the day string becomes a single number; Long.parseLong throws if the
    	// format leaves any other non-digit characters.
    	return Long.parseLong(DAY_FORMAT.get().format(c.getTime()).replace("-", ""));
    }
    
    public static boolean isBlank(String str) {
        if(str == null || "".equals(str)) {
            return true;
        } 
        // Only space, tab, CR and LF count as blank; other whitespace, such as a form feed, counts
        // as content.
        for(int i=0;i<str.length();i++) {
            char c = str.charAt(i);
            if(c!=' ' && c !='\t' && c!='\r' && c!='\n') {
                return false;
            }
        }
        return true;
    }
    
    //验证输入的Email是否符合规范  
    public static boolean isEmail(String email){
        if (email == null || email.trim().length() == 0)  
            return false;  
        return EMAIL_PATTERN.matcher(email).matches();  
    }   
    
    public static int parseInt(String txt, int defaultValue) {
        try {
            // Any failure, including null or out-of-range text, gives the default; for example,
            // parseInt("12a", 5) returns 5.
            return Integer.parseInt(txt);
        } catch(Exception e) {
            return defaultValue;
        }
    }
    
    public static int toInt(Object o) {
        if(o == null) {
            return 0;
        } else {
            // Goes through toString, so a Double 3.0 becomes "3.0", which doesn't parse, and the
            // result is 0.
            return parseInt(o.toString(), 0);
        }
    }
    
    /**
     * Reads a server reply. An empty or non-JSON body gives the bean's defaults with msg 服务端错误,
     * so its code -1 takes the caller's failure branch.
     */
    public static <T> T parseReply(String json, Class<T> type) {
        Gson gson = new Gson();
        try {
            T reply = gson.fromJson(json, type);
            if (reply != null) {
                return reply;
            }
        } catch (JsonParseException e) {
            // Not JSON: the failure bean below.
        }
        return gson.fromJson("{\"msg\":\"服务端错误\"}", type);
    }

    public static long parseLong(String txt, long defaultValue) {
        try {
            return Long.parseLong(txt);
        } catch(Exception e) {
            return defaultValue;
        }
        
    }
    
    public static boolean parseBoolean(String txt) {
        try {
            // Gives true only for "true" in any case; null and any other text give false.
            return Boolean.parseBoolean(txt);
        } catch (Exception e) {
            return false;
        }
        
    }
    
    /**
     * 将输入流转化成String型
     */
    public static String readStream(InputStream is) {
    	StringBuffer sb = new StringBuffer();
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		try {
			// readLine drops line terminators, so lines are joined with no separator: "a\nb" reads
			// as "ab". Bytes are decoded with the platform default charset.
			String readLine = br.readLine();
			while (readLine != null) {
				sb.append(readLine);
				readLine = br.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on every path, and close errors are swallowed.
			try {
				if (isr != null) {
					isr.close();
				}
				if (br != null) {
					br.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}
    	return sb.toString();
    }
    
    
    
}
