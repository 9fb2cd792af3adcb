package com.bribetia.jucigou.find;

import android.app.Activity;
import android.os.Bundle;

import com.bribetia.jucigou.R;

/**
 * Shows only its layout for now.
 */
public class MapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
	}
}
