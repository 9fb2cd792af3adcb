/*
 * Adapter for a second order list, built on Businessorderhavebean, that fills
 * business_have_order_list_item rows with order number, nickname, total fee and creation time.
 * Each row caches its TextViews in a ListItemView stored in its tag, so scrolling reuses rows and
 * only rebinds text. refreshData swaps in a new list and redraws.
 */
package com.bribetia.jucigou.shopAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.shopbean.Businessorderhavebean;

import java.util.List;

public class BusinessorderhavaListAdapter extends BaseAdapter {
	private Context context;// 运行上下文

	/**
	 * getCount calls size() on this list, so it must be set to a non-null list before the adapter
	 * is attached.
	 */
	private List<Businessorderhavebean> listItems;// 列表数据源

	private LayoutInflater listContainer;// 视图容器

	private ListView listView;// 上下文的ListView

	private AsyncImageLoader asyncImageLoader;

	public BusinessorderhavaListAdapter(Context context,
			List<Businessorderhavebean> BusinessorderhavabeanList,
			ListView BusinessorderhavabeanListview) {
		this.context = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下
		listView = BusinessorderhavabeanListview;
		listItems = BusinessorderhavabeanList;
		asyncImageLoader = new AsyncImageLoader();

	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	/**
	 * Each row has id 0; listeners must identify a row by its position.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * ListView Item设置
	 */

	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;

		// Only a fresh row is inflated and searched with findViewById. A recycled row hands back
		// its holder from getTag, which saves repeated lookups while scrolling.
		if (convertView == null) {

			convertView = listContainer.inflate(
					R.layout.business_have_order_list_item, null);

			listItemView = new ListItemView();

			listItemView.orderno = (TextView) convertView
					.findViewById(R.id.textview01);

			listItemView.nickname = (TextView) convertView
					.findViewById(R.id.textview02);

			listItemView.totalfee = (TextView) convertView
					.findViewById(R.id.textview03);

			listItemView.createtime = (TextView) convertView
					.findViewById(R.id.textview04);

			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Each call overwrites all four fields, so a reused row never keeps text from the order it
		// showed before.
		Businessorderhavebean Businessorderhavebean = listItems.get(position);

		listItemView.orderno.setText(Businessorderhavebean.getOrderno());
		listItemView.nickname.setText(Businessorderhavebean.getNickname());
		listItemView.totalfee.setText(Businessorderhavebean.getTotalfee());
		listItemView.createtime.setText(Businessorderhavebean.getCreatetime());

		return convertView;
	}

	static class ListItemView { // 自定义控件集合

		public TextView orderno;
		public TextView nickname;
		public TextView totalfee;
		public TextView createtime;

	}

	public void refreshData(List<Businessorderhavebean> listItems) {

		// The adapter keeps the caller's list itself rather than a copy, and notifyDataSetChanged
		// makes the ListView query getCount and getView again.
		this.listItems = listItems;

		notifyDataSetChanged();
	}
}
