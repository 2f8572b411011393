package com.valrovia.view;

import android.app.Application;
import android.content.Context;

import com.valrovia.model.AppStatus;

/**
 * Holds the application context and the app status shared by every screen through static fields.
 */
public class HisRemoteApplication extends Application {
	// global application context
	private static Context mcontext;
    //App status
	public static AppStatus appStatus = new AppStatus();
	
	@Override
	public void onCreate() {
		// get application context
		mcontext = getApplicationContext();

	}

	// get application context
	public static Context getAppContext() {
		// Null until onCreate has run.
		return mcontext;
	}
}
