/*
 * Static wrapper over android.util.Log that logs only while DEBUG is true. TAG and MSG are static
 * and are overwritten on each call, so a null tag or message reuses the last non-null one. They
 * start as "miniserver" and "null".
 */
package com.valrovia.upnp;

import android.util.Log;

public class Logger {
	private static String TAG = "miniserver";
	private static String MSG = "null";

	private static boolean DEBUG = true;

	/**
	 * For example, I("a","x") followed by I(null,"y") logs "y" under tag "a".
	 */
	public static void I(String Tag, String message) {
		if (DEBUG) {
			if (Tag != null) {
				TAG = Tag;
			}
			if (message != null) {
				MSG = message;
			}
			Log.i(TAG, MSG);
		}
	}

	public static void E(String Tag, String message) {
		if (DEBUG) {
			if (Tag != null) {
				TAG = Tag;
			}
			if (message != null) {
				MSG = message;
			}
			Log.e(TAG, MSG);
		}
	}

	public static void W(String Tag, String message) {
		if (DEBUG) {
			if (Tag != null) {
				TAG = Tag;
			}
			if (message != null) {
				MSG = message;
			}
			Log.w(TAG, MSG);
		}
	}

	/**
	 * printStackTrace writes to standard error, not through Log.
	 */
	public static void PrintStack(Exception e) {
		if (DEBUG) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}
}
