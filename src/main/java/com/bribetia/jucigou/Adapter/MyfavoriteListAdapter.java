/*
 * Fills favorite rows with a product image, shop name, product name and discount fee. getView
 * inflates myfavoriteitem only when no recycled view is offered, and caches its four child views
 * in a holder kept in the view's tag. It then fills them from the bean at that position. The image
 * view is tagged with the last path segment of the image URL, and the image is handed to
 * ImageLoader.DisplayImage. Any exception thrown by DisplayImage is printed and swallowed, so the
 * row is still returned with its text. refreshData swaps the list and notifies the list view.
 */
package com.bribetia.jucigou.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Myfavoritebean;
import com.util.ImageLoader;

import java.util.List;

public class MyfavoriteListAdapter extends BaseAdapter {
	private List<Myfavoritebean> listItems;
	private Context context;
	private LayoutInflater listContainer;
	private ImageLoader asyncImageLoader;
	private ListView listView;

	public MyfavoriteListAdapter(Context context,
			List<Myfavoritebean> MyfavoritebeanList,
			ListView MyfavoritebeanListview) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listView = MyfavoritebeanListview;
		listItems = MyfavoritebeanList;
		asyncImageLoader = new ImageLoader(context);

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
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.myfavoriteitem, null);
			listItemView = new ListItemView();
			// 获取控件对象
			listItemView.image = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			listItemView.shopname = (TextView) convertView
					.findViewById(R.id.ItemText);
			listItemView.productname = (TextView) convertView
					.findViewById(R.id.ItemTitle);
			listItemView.discount_fee = (TextView) convertView
					.findViewById(R.id.tv3);
			// 设置控件集到convertView

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 获取要加载的bean对象
		Myfavoritebean Myfavoritebean = listItems.get(position);

		String productname = Myfavoritebean.getProductname();
		listItemView.productname.setText(productname);

		listItemView.shopname.setText(Myfavoritebean.getShopname());

		listItemView.discount_fee.setText(Myfavoritebean.geDiscount_fee());
		// 给ImageView一个Tag值，方便之后找到该ImageView,进行图片的加载
		String imgurl = Myfavoritebean.getProductimg();
		// A null image URL throws a NullPointerException here, outside the try block below. For
		// example, "shop/p/12.jpg" gives the tag "12.jpg".
		String tag = imgurl.substring(imgurl.lastIndexOf("/") + 1);
		listItemView.image.setTag(tag);
		// Failures inside DisplayImage are only printed, so a bad image leaves the row without a
		// fresh picture but does not stop the list.
		try {
			asyncImageLoader.DisplayImage(imgurl,
					listItemView.image);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ListItemView {
		public ImageView image;
		public TextView shopname;
		public TextView discount_fee;
		public TextView productname;
	}

	/**
	 * The given list is held by reference, so later changes to it show up on the next redraw.
	 */
	public void refreshData(List<Myfavoritebean> mListItems) {
		this.listItems = mListItems;
		this.notifyDataSetChanged();
	}
}
