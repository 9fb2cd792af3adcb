/*
 * Fills shopping cart rows with product name, count, discount fee, total booking fee, shop name
 * and a logo image. getView inflates shop_cart_item only when no recycled view is offered, and
 * caches its six child views in a holder stored in the view's tag. It sets all the texts from the
 * bean at that position, tags the image view with the last path segment of the logo URL, and
 * passes the URL to ImageLoader.DisplayImage. Any exception thrown by DisplayImage is printed and
 * does not stop the row from being returned. refreshData replaces the list and notifies the list
 * view.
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
import com.bribetia.jucigou.bean.Shoppingcartbean;
import com.util.ImageLoader;

import java.util.List;

public class ShoppingcartListAdapter extends BaseAdapter {
	private List<Shoppingcartbean> listItems;
	private Context context;
	private LayoutInflater listContainer;
	private ImageLoader asyncImageLoader;
	private ListView listView;
	public ShoppingcartListAdapter(Context context,List<Shoppingcartbean> Shoppingcartbeanlist,ListView ShoppingcartbeanListview){
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listView = ShoppingcartbeanListview;
		listItems = Shoppingcartbeanlist;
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
		if(convertView == null){
			convertView = listContainer.inflate(R.layout.shop_cart_item, null);	
			listItemView = new ListItemView();
			//获取控件对象
			listItemView.productname = (TextView) convertView.findViewById(R.id.tv2);
			listItemView.image = (ImageView) convertView.findViewById(R.id.iv3);
			listItemView.count = (TextView) convertView.findViewById(R.id.tv7);
			listItemView.discount_fee = (TextView) convertView.findViewById(R.id.tv6);
			listItemView.shopname = (TextView) convertView.findViewById(R.id.tv4);
			listItemView.totalbookfee = (TextView) convertView.findViewById(R.id.tv5);
			//设置控件集到convertView
			convertView.setTag(listItemView);
		}else{
			listItemView = (ListItemView)convertView.getTag();
		}
		Shoppingcartbean Shoppingcartbean = listItems.get(position);
		listItemView.productname.setText(Shoppingcartbean.getProductname());
		listItemView.count.setText(Shoppingcartbean.getCount());
		listItemView.discount_fee.setText(Shoppingcartbean.getDiscount_fee());
		listItemView.totalbookfee.setText(Shoppingcartbean.getTotalbookfee());
		listItemView.shopname.setText(Shoppingcartbean.getShopname());
		//给ImageView一个Tag值，方便之后找到该ImageView,进行图片的加载
		String imgurl=Shoppingcartbean.getLogo();
		// A null logo URL throws a NullPointerException here, outside the try block. For example,
		// "logo/s/7.png" gives the tag "7.png"; a URL without a slash is used whole.
		String tag = imgurl.substring(imgurl.lastIndexOf("/")+1);
		listItemView.image.setTag(tag);
		//加载图片
		try {
			// Errors from the loader are printed twice, as a stack trace and as a line on standard
			// output, and then ignored.
			asyncImageLoader.DisplayImage(imgurl,listItemView.image);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		}		
		return convertView;
	}
static class ListItemView{
	public TextView count;
	public TextView discount_fee;
	public TextView shopname;
	public ImageView image;
	public TextView productname;
	public TextView totalbookfee;
}

/**
 * Holds the new list by reference and triggers a redraw.
 */
public void refreshData(List<Shoppingcartbean> mListItems){
	this.listItems = mListItems;
	this.notifyDataSetChanged();
}
}
