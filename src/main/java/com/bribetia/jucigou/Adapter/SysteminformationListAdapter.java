/*
 * Lists system information entries as rows with a title and a creation time. getView inflates
 * system_information_item only when no recycled view is offered, and caches its two text views in
 * a holder kept in the view's tag. Every bind then writes both texts from the bean at that
 * position. refreshData replaces the list and calls notifyDataSetChanged so the list view rebinds.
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
import com.bribetia.jucigou.bean.Systeminformationbean;
import com.bribetia.jucigou.common.AsyncImageLoader;

import java.util.List;

public class SysteminformationListAdapter extends BaseAdapter {
	private List<Systeminformationbean> listItems;
	private Context context;
	private LayoutInflater listContainer;
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;

	public SysteminformationListAdapter(Context context,
			List<Systeminformationbean> SysteminformationbeanList,
			ListView SysteminformationbeanListview) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listItems = SysteminformationbeanList;
		this.listView = SysteminformationbeanListview;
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
		// Inflation and findViewById happen once per new view; reused views get the holder back
		// through getTag.
		if (convertView == null) {
			convertView = listContainer.inflate(
					R.layout.system_information_item, null);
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
		Systeminformationbean Systeminformationbean = listItems.get(position);
		// Both texts are overwritten on each bind, so a recycled row never shows a stale entry.
		String title = Systeminformationbean.getTitle();
		listItemView.title.setText(title);
		listItemView.createtime.setText(Systeminformationbean.getCreatetime());
		return convertView;
	}

	static class ListItemView {
		public TextView title;
		public TextView createtime;
	}

	/**
	 * Holds the new list by reference and triggers a redraw.
	 */
	public void refreshData(List<Systeminformationbean> mListItems) {
		this.listItems = mListItems;
		this.notifyDataSetChanged();
	}

}
