package com.bribetia.jucigou.mine;

import android.app.Activity;
import android.os.Bundle;

import com.bribetia.jucigou.R;

/**
 * Shows only its layout for now.
 */
public class RegistSecond extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_second);
	}
}
