/*
 * Shows one row per order, with the shop name, order number and total fee taken from order beans.
 * getView inflates order_good_item only when no recycled view is offered, and caches its three
 * text views in a holder stored in the view's tag. Each call then overwrites all three texts from
 * the bean at that position, so nothing from a previous item stays on a reused row. refreshData
 * replaces the list and notifies the list view to redraw.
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
import com.bribetia.jucigou.bean.Ordergoodbean;
import com.bribetia.jucigou.common.AsyncImageLoader;

import java.util.List;

public class OrdergoodListAdapter extends BaseAdapter {
	private List<Ordergoodbean> listItems;
	private Context context;
	private LayoutInflater listContainer;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;

	public OrdergoodListAdapter(Context context,
			List<Ordergoodbean> OrdergoodbeanList,
			ListView OrdergoodbeanListview) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listView = OrdergoodbeanListview;
		listItems = OrdergoodbeanList;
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
		// The holder avoids repeating findViewById on every bind; it is set in the tag on
		// inflation and read back when a view is reused.
		ListItemView listItemView;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.order_good_item, null);
			listItemView = new ListItemView();
			// 获取控件对象
			listItemView.shopname = (TextView) convertView
					.findViewById(R.id.textview02);
			listItemView.orderno = (TextView) convertView
					.findViewById(R.id.textview01);
			listItemView.totalfee = (TextView) convertView
					.findViewById(R.id.textview03);
			// 设置控件集到convertView

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 获取要加载的bean对象
		Ordergoodbean Ordergoodbean = listItems.get(position);

		String shopname = Ordergoodbean.getShopname();
		listItemView.shopname.setText(shopname);
		listItemView.orderno.setText(Ordergoodbean.getOrderno());
		listItemView.totalfee.setText(Ordergoodbean.getTotalfee());
		return convertView;
	}

	static class ListItemView {
		public TextView shopname;
		public TextView orderno;
		public TextView totalfee;
	}

	/**
	 * Holds the new list by reference and triggers a redraw.
	 */
	public void refreshData(List<Ordergoodbean> mListItems) {
		this.listItems = mListItems;
		this.notifyDataSetChanged();
	}
}
