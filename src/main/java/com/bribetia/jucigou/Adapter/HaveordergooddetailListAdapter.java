/*
 * Shows the goods of one order, one have_order_good_detail_item row per bean, with product name,
 * booking type, count, fee, price and a deposit label. Rows are recycled through a view holder
 * kept in each row's tag. The deposit label depends on the booking type text and is reset on every
 * bind. refreshData replaces the list and notifies the ListView.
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
import com.bribetia.jucigou.bean.Haveordergooddetailbean;
import com.bribetia.jucigou.common.AsyncImageLoader;

import java.util.List;

@SuppressWarnings("deprecation")
public class HaveordergooddetailListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater listContainer;
	private ListView listView;
	private List<Haveordergooddetailbean> listItems;

	/**
	 * Keeps the caller's list and ListView references as given.
	 */
	public HaveordergooddetailListAdapter(Context context, List<Haveordergooddetailbean> HaveordergooddetailbeanList, ListView HaveordergoodbeandetailListview) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listView = HaveordergoodbeandetailListview;
		this.listItems = HaveordergooddetailbeanList;
		asyncImageLoader = new AsyncImageLoader();
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return	listItems.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	



	/**
	 * Holder for the six TextViews of one row.
	 */
	static class ListItemView {
		public TextView  productname, price, bookcount,bookfee,booktype,dingjin;

	}

	private AsyncImageLoader asyncImageLoader;

	public View getView(final int position, View convertView,final ViewGroup parent) {
		final ListItemView listItemView;
		// Inflate and cache the six children on first use; on reuse read them back from the tag.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.have_order_good_detail_item, null);
			listItemView = new ListItemView();
			listItemView.productname = (TextView) convertView.findViewById(R.id.tv01);
			listItemView.booktype = (TextView) convertView.findViewById(R.id.tv02);
			listItemView.bookfee = (TextView) convertView.findViewById(R.id.tv05);
			listItemView.price = (TextView) convertView.findViewById(R.id.tv03);
			listItemView.bookcount = (TextView) convertView.findViewById(R.id.tv04);
			listItemView.dingjin = (TextView) convertView.findViewById(R.id.dingjin);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		Haveordergooddetailbean Haveordergooddetailbean = listItems.get(position);
		
		listItemView.productname.setText(Haveordergooddetailbean.getProductname());
		listItemView.booktype.setText(Haveordergooddetailbean.getBooktype());
		listItemView.bookcount.setText((Haveordergooddetailbean.getBookcount()));
		listItemView.bookfee.setText((Haveordergooddetailbean.getBookfee()));
		// Book type 1 (label "订金预约") adds the deposit label "定金:". Any other type clears it, which
		// also resets a recycled row. booktype must not be null.
		if (Haveordergooddetailbean.getBooktype().equals("订金预约")) {
			listItemView.dingjin.setText("定金:");
		} else {
			listItemView.dingjin.setText("");
		}
		// Every text field is set on each bind, so a recycled row never keeps the previous item's
		// values.
		listItemView.price.setText((Haveordergooddetailbean.getPrice()) );
		
		return convertView;
	}
	/**
	 * Swaps the list reference and notifies, so the ListView rebinds from the new list.
	 */
	public void refreshData(List<Haveordergooddetailbean> listItems) 
    {
        this.listItems = listItems;
        this.notifyDataSetChanged();
    }

}
