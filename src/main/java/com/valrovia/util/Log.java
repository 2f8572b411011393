/*
 * Wraps android.util.Log behind the private flag m_isOutPut, which starts false and is not changed
 * here, so each call returns 0 and writes nothing. When the flag is true, each level forwards to
 * the platform and returns its result.
 */
package com.valrovia.util;

public class Log {
	
	 private static boolean m_isOutPut = false;
	 
	 public static int d(String tag, String msg) {
		  return m_isOutPut ? android.util.Log.d(tag, msg) : 0;
	 }
	 
	 public static int v(String tag, String msg) {
		  return m_isOutPut ? android.util.Log.v(tag, msg) : 0;
	 }
	 
	 public static int e(String tag, String msg) {
		  return m_isOutPut ? android.util.Log.e(tag, msg) : 0;
	 }
	 
	 public static int i(String tag, String msg) {
		  return m_isOutPut ? android.util.Log.i(tag, msg) : 0;
	 }
	 
	 public static int w(String tag, String msg) {
		  return m_isOutPut ? android.util.Log.w(tag, msg) : 0;
	 }

}
