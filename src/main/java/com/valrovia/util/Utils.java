package com.valrovia.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.valrovia.view.HisRemoteApplication;

/**
 * Helpers shared by the screens; without an activity they work through the application context.
 */
public class Utils {

	/**
	 * Works through the application context, so no activity is needed.
	 */
	public static String getString(int resId) {
		return HisRemoteApplication.getAppContext().getString(resId);
	}

	public static void toast(int resId) {
		toast(resId, false);
	}

	public static void toast(int resId, boolean durationLong) {
		Toast.makeText(HisRemoteApplication.getAppContext(), resId,
				durationLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The last four characters, e.g. "00AA11BB22CC" gives "22CC"; a shorter text is kept whole.
	 */
	public static String subStringLast4(String str) {
		// Null and empty both give an empty string, never null.
		if (isEmpty(str)) {
			return "";
		}
		// "ABC" stays "ABC"; "ABCDE" gives "BCDE".
		return str.length() > 4 ? str.substring(str.length() - 4) : str;
	}

	/**
	 * Opens the soft keyboard on the view that has the focus, if any.
	 */
	public static void showSoftKeyBoard(Activity activity) {
		// With no focused view nothing happens.
		View view = activity.getCurrentFocus();
		if (view != null) {
			getInputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void hideSoftKeyBoard(Activity activity) {
		// Uses the decor view's token, so the keyboard closes whichever view has the focus.
		getInputMethodManager(activity).hideSoftInputFromWindow(
				activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	private static InputMethodManager getInputMethodManager(Activity activity) {
		return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
