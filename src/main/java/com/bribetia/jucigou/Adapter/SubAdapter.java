/*
 * Shows one row of a two-level string table: the rows come from products[firstposition], and each
 * entry is drawn as black text in a type_two_item view. getView reuses views through a ViewHolder
 * kept in the tag.
 */
package com.bribetia.jucigou.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.jucigou.R;

public class SubAdapter extends BaseAdapter {
	Context context;
	String[][] products;
	LayoutInflater layoutInflater;
	/**
	 * Picks the row of products to show. It is public, so it can be changed after construction,
	 * but the list only reflects the change once notifyDataSetChanged is called. A value outside
	 * the outer array makes getCount throw.
	 */
	public int firstposition;

	public SubAdapter(Context context, String[][] products, int position) {
		this.context = context;
		this.products = products;
		this.layoutInflater = (LayoutInflater) this.context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE); // 得到一个LayoutInflater对象用来导入布局
		firstposition = position;
	}

	public int getCount() {

		// For example, with products {{"a","b"},{"c"}} and firstposition 1, the count is 1 and
		// position 0 is "c".
		return products[firstposition].length;
	}

	public Object getItem(int position) {

		return products[firstposition][position];
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SubAdapter.ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.type_two_item, null);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.tvtypename);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SubAdapter.ViewHolder) convertView.getTag();
		}
		viewHolder.textView.setText(products[firstposition][position]);
		// The color is set on every bind, not only on inflation, so a reused view always ends up
		// black.
		viewHolder.textView.setTextColor(Color.BLACK);
		return convertView;
	}

	public static class ViewHolder {
		public TextView textView;
	}
}
