package com.bribetia.jucigou.detail;

import android.app.Activity;
import android.os.Bundle;

import com.bribetia.jucigou.R;

/**
 * Shows only its layout for now.
 */
public class GoodsOrder extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_order);
	}
}
