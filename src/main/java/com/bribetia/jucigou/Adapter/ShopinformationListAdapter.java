/*
 * Lists shop information entries as rows with a title and a creation time. getView inflates
 * shop_information_item only when no recycled view is offered, and keeps its two text views in a
 * holder stored in the view's tag. Every bind then sets both texts from the bean at that position.
 * refreshData replaces the list and calls notifyDataSetChanged so the list view rebinds its rows.
 */
package com.bribetia.jucigou.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Shopinformationbean;
import com.bribetia.jucigou.common.AsyncImageLoader;

import java.util.List;

public class ShopinformationListAdapter extends BaseAdapter {
	private List<Shopinformationbean> listItems;
	private Context context;
	private LayoutInflater listContainer;
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;

	public ShopinformationListAdapter(Context context,
			List<Shopinformationbean> ShopinformationbeanList,
			ListView ShopinformationbeanListview) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = ShopinformationbeanList;
		this.listView = ShopinformationbeanListview;
		this.asyncImageLoader = new AsyncImageLoader();

	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		// New views are inflated only when the list view offers none to reuse; a reused view
		// returns its holder through getTag.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.shop_information_item,
					null);
			listItemView = new ListItemView();
			// 获取控件对象
			listItemView.title = (TextView) convertView.findViewById(R.id.tv1);
			listItemView.createtime = (TextView) convertView
					.findViewById(R.id.tv2);
			convertView.setTag(listItemView);

		} else {

			listItemView = (ListItemView) convertView.getTag();
		}

		// 获取要加载的bean对象
		Shopinformationbean Shopinformationbean = listItems.get(position);
		// Both texts are set on every bind, so a recycled row never keeps an earlier entry's title
		// or time.
		String title = Shopinformationbean.getTitle();
		listItemView.title.setText(title);
		listItemView.createtime.setText(Shopinformationbean.getCreatetime());
		return convertView;
	}

	static class ListItemView {
		public TextView title;
		public TextView createtime;
	}

	/**
	 * Holds the new list by reference and triggers a redraw.
	 */
	public void refreshData(List<Shopinformationbean> mListItems) {
		this.listItems = mListItems;
		this.notifyDataSetChanged();
	}

}
