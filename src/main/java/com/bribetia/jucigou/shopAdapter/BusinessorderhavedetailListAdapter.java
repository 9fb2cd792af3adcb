/*
 * Adapter for the lines of an order from the second order list, built on
 * Businessorderhavedetailbean and the business_have_order_detail_item layout. Each row shows
 * product name, price, booking type name, count and a payer label. Rows are recycled through a
 * ListItemView kept in the view tag, and refreshData replaces the data and redraws.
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
import com.bribetia.jucigou.shopbean.Businessorderhavedetailbean;

import java.util.List;

public class BusinessorderhavedetailListAdapter extends BaseAdapter 
{
	private Context context;// 运行上下文

	/**
	 * This must hold a non-null list while the adapter is attached, because size() and get() are
	 * called on it directly.
	 */
	private List<Businessorderhavedetailbean> listItems;// 列表数据源

	private LayoutInflater listContainer;// 视图容器

	private ListView listView;// 上下文的ListView

	private AsyncImageLoader asyncImageLoader;

	public BusinessorderhavedetailListAdapter(Context context,
			List<Businessorderhavedetailbean> BusinessorderhavedetailbeanList,
			ListView BusinessorderhavedetailbeanListview) {
		this.context = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下
		listView = BusinessorderhavedetailbeanListview;
		listItems = BusinessorderhavedetailbeanList;
		asyncImageLoader = new AsyncImageLoader();

	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	/**
	 * All rows share id 0, so the position is the only key for a row.
	 */
	public long getItemId(int position) {
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;

		// A null convertView triggers inflation and a single lookup of the five TextViews, which
		// are then cached in the tag.
		if (convertView == null) {

			convertView = listContainer.inflate(
					R.layout.business_have_order_detail_item, null);

			listItemView = new ListItemView();

			listItemView.productname = (TextView) convertView
					.findViewById(R.id.tv01);
			
			// Note the id mapping: tv03 is the price and tv02 the booking type name, which is not
			// the order in which the fields are declared.
			listItemView.price = (TextView) convertView
					.findViewById(R.id.tv03);

			listItemView.booktypename = (TextView) convertView
					.findViewById(R.id.tv02);

			listItemView.bookcount = (TextView) convertView
					.findViewById(R.id.tv04);

			listItemView.booktype = (TextView) convertView
					.findViewById(R.id.tv05);

			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		Businessorderhavedetailbean Businessorderhavedetailbean = listItems.get(position);

		listItemView.productname.setText(Businessorderhavedetailbean
				.getProductname());
		listItemView.price.setText(Businessorderhavedetailbean.getPrice());
		listItemView.booktypename.setText(Businessorderhavedetailbean.getBooktypename());
		listItemView.bookcount.setText(Businessorderhavedetailbean.getBookcount());
		// The code "1" maps to the customer-pays label and "2" to the merchant-pays label. Any
		// other value sets no text on the TextView, and a null code throws before any label is
		// set.
		if(Businessorderhavedetailbean.getBooktype().equals("1")){
			listItemView.booktype.setText("1(客户支付)");
		}
		else if(Businessorderhavedetailbean.getBooktype().equals("2")){
			listItemView.booktype.setText("2(商家支付)");
		}
		

		return convertView;
	}

	static class ListItemView { // 自定义控件集合

		public TextView productname;
		public TextView price;
		public TextView booktypename;
		public TextView bookcount;
		public TextView booktype;

	}

	public void refreshData(List<Businessorderhavedetailbean> listItems) {

		// The list is stored by reference, so the caller's later edits to it are shown at the next
		// redraw.
		this.listItems = listItems;

		notifyDataSetChanged();
	}
	
}
