/*
 * Wraps android.util.Log at four levels, each gated on the static debugEnabled flag, which starts
 * false; infoChunked splits long text into several log lines and ignores the flag.
 */
package com.mivonor.duoshoubang.util;

import android.util.Log;

public class LogUtil {

	private static boolean debugEnabled = false;

	public static void info(String tag, String msg) {
		if (debugEnabled) {
			Log.i(tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (debugEnabled) {
			Log.d(tag, msg);
		}
		
	}

	public static void warn(String tag, String msg) {
		if (debugEnabled) {
			Log.w(tag, msg);
		}
		
	}

	public static void error(String tag, String msg) {
		if (debugEnabled) {
			Log.e(tag, msg);
		}
	}
	
	
	/**
	 * 打印过长的日志
	 * @param url 
	 * @param maxLen 最大长度
	 */
	public static void infoChunked(String url,int maxLen) { 
		// Logs under the fixed tag "TAG" in pieces of at most maxLen characters: a 25-character
		// string with maxLen 10 logs 10 characters, then recurses on the remaining 15, logging 10
		// and then the final 5.
		int sub=maxLen;
	    if (url.length() > sub) { 
	        Log.i("TAG", ""+ url.substring(0, sub)); 
	        if (url.length()- sub > sub) { // 剩下的文本还是大于规定长度 
	            String sub1 = url.substring(sub, url.length()); 
	            infoChunked(sub1,maxLen); 
	        } else { 
	            Log.i("TAG", "" +  url.substring(sub, url.length()) ); 
	        } 
	    } else { 
	        Log.i("TAG", "" +url); 
	    } 
	}
	
	
}
