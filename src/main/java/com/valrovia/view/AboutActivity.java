/*
 * Shows the about layout under the about title bar and fills txt_version_name with the version
 * name that the package manager reports for this app's own package.
 */
package com.valrovia.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.valrovia.R;

/**
 * About screen: the about texts and the app's version name.
 */
public class AboutActivity extends TitleActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		super.showAboutTitle();
		TextView txtVersionName = (TextView) findViewById(R.id.txt_version_name);
		try {
			// NameNotFoundException is checked and must be caught. When it is thrown, the text
			// keeps its layout value and only the stack trace is printed.
			txtVersionName.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
