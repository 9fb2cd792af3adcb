package com.bribetia.jucigou.shop;

import android.app.Activity;
import android.os.Bundle;

import com.bribetia.jucigou.R;

/**
 * Shows only its layout for now.
 */
public class AddProductima extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_product_imag);
	}
}
