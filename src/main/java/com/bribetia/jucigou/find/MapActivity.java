/*
 * Turns the Mapbean array passed in extra "list" into Gallerymapbean items shown in a Gallery,
 * keeping only the shop id, name and address. Tapping an item opens HomeShop for that shop id, and
 * 列表 closes this screen.
 */
package com.bribetia.jucigou.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.bribetia.jucigou.Adapter.GallerymapAdapter;
import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Gallerymapbean;
import com.bribetia.jucigou.bean.Mapbean;
import com.bribetia.jucigou.detail.HomeShop;

import java.util.ArrayList;
import java.util.List;

/**
 * The shops of extra "list" (an Object array of Mapbean) by name and address in a Gallery; there is no
 * map widget. 列表 goes back to the list; a shop opens
 * HomeShop.
 */
@SuppressWarnings("deprecation")
public class MapActivity extends Activity {
	private Gallery gallery;
	private TextView liebiao;
	private List<Gallerymapbean> gallerymapbeanlist;
	private GallerymapAdapter gallerymapAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		// The extra must be present. HomeShop passes an Object[] from List.toArray, so it is cast
		// as Object[] and each element as Mapbean; a missing extra gives null, and list.length
		// then throws.
		Object[] list = (Object[]) getIntent().getSerializableExtra("list");
		gallerymapbeanlist = new ArrayList<Gallerymapbean>();
		for (int i = 0; i < list.length; i++) {
			Mapbean mapbean = (Mapbean) list[i];
			gallerymapbeanlist.add(new Gallerymapbean(mapbean.getShopid(), mapbean.getShopname(), mapbean.getAddress()));
		}
		gallery = (Gallery) findViewById(R.id.gallery);
		gallerymapAdapter = new GallerymapAdapter(this, gallerymapbeanlist, gallery);
		gallery.setAdapter(gallerymapAdapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter returns items as Gallerymapbean, and the shop id is the only value
				// passed on.
				Gallerymapbean obj = (Gallerymapbean) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), HomeShop.class);
				Bundle b1 = new Bundle();
				b1.putString("shopid", obj.getShopid());
				intent.putExtras(b1);
				startActivity(intent);
			}
		});
		// 列表: back to the shop list
		liebiao = (TextView) findViewById(R.id.liebiao);
		liebiao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
