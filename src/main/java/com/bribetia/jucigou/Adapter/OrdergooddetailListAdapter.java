/*
 * Shows the line items of an order: product name, booking type, count, booking fee, price and a
 * deposit label. getView inflates order_good_detail_item only when no recycled view is offered,
 * and caches the six text views in a holder kept in the view's tag. It then writes every field
 * from the bean at that position. The deposit label depends on the booking type text, so it is set
 * or cleared on each bind. refreshData swaps the list and notifies the list view.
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
import com.bribetia.jucigou.bean.Ordergooddetailbean;
import com.bribetia.jucigou.common.AsyncImageLoader;

import java.util.List;

public class OrdergooddetailListAdapter extends BaseAdapter {

	private List<Ordergooddetailbean> listItems;
	private Context context;
	private LayoutInflater listContainer;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;

	public OrdergooddetailListAdapter(Context context,
			List<Ordergooddetailbean> OrdergooddetailbeanList,
			ListView OrdergoodbeandetailListview) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listView = OrdergoodbeandetailListview;
		listItems = OrdergooddetailbeanList;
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
		// The children are looked up once per inflated view; later binds of that view read the
		// holder back from its tag.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.order_good_detail_item,
					null);
			listItemView = new ListItemView();
			// 获取控件对象
			listItemView.productname = (TextView) convertView
					.findViewById(R.id.tv01);
			listItemView.booktype = (TextView) convertView
					.findViewById(R.id.tv02);
			listItemView.bookfee = (TextView) convertView
					.findViewById(R.id.tv05);
			listItemView.price = (TextView) convertView.findViewById(R.id.tv03);
			listItemView.dingjin = (TextView) convertView
					.findViewById(R.id.dingjin);
			listItemView.bookcount = (TextView) convertView
					.findViewById(R.id.tv04);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 获取要加载的bean对象
		Ordergooddetailbean Ordergooddetailbean = listItems.get(position);
		String productname = Ordergooddetailbean.getProductname();
		listItemView.productname.setText(productname);
		listItemView.booktype.setText(Ordergooddetailbean.getBooktype());
		listItemView.bookcount.setText(Ordergooddetailbean.getBookcount());
		// Only book type 1 (label "订金预约") shows the deposit label; any other type clears it. Clearing matters
		// because a recycled row would otherwise keep the label. A null book type throws here.
		if (Ordergooddetailbean.getBooktype().equals("订金预约")) {
			listItemView.dingjin.setText("订金:");
		} else {
			listItemView.dingjin.setText("");
		}

		// The fee and price are written on every bind, whatever the booking type, so a reused row
		// always shows the current item's values.
		listItemView.bookfee.setText(Ordergooddetailbean.getBookfee());
		listItemView.price.setText(Ordergooddetailbean.getPrice());
		return convertView;
	}

	/**
	 * Holds the six text views of one row, so a reused row can be rebound without looking them up
	 * again.
	 */
	static class ListItemView {
		public TextView dingjin;
		public TextView bookcount;
		public TextView price;
		public TextView productname;
		public TextView booktype;
		public TextView bookfee;
	}

	/**
	 * Holds the new list by reference and triggers a redraw.
	 */
	public void refreshData(List<Ordergooddetailbean> mListItems) {
		this.listItems = mListItems;
		this.notifyDataSetChanged();
	}
}
