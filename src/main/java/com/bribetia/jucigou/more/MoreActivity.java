/*
 * Shows the installed versionName inside the version_name string. If the package lookup fails, it
 * shows the can_not_find_version_name text instead.
 */
package com.bribetia.jucigou.more;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.bribetia.jucigou.R;

/**
 * 更多: the app's version name, read from the package, and the about text (in the layout).
 */
public class MoreActivity extends Activity {

	private TextView version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		version = (TextView) findViewById(R.id.version);
		try {
			// Flags 0: only the basic package info is needed.
			String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			version.setText(getString(R.string.version_name, name));
		} catch (PackageManager.NameNotFoundException e) {
			version.setText(R.string.can_not_find_version_name);
		}
	}
}
