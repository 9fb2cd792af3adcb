/*
 * Supplies Gallery items that show a shop name and address for each bean, using the
 * gallery_two_item layout. Views are recycled through a holder stored in each item's tag.
 * refreshData swaps the backing list and notifies the Gallery so that it rebinds.
 */
package com.bribetia.jucigou.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Gallerymapbean;
import com.bribetia.jucigou.common.AsyncImageLoader;

import java.util.List;

@SuppressWarnings("deprecation")
public class GallerymapAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater listContainer;
	private Gallery gallery;
	private List<Gallerymapbean> listItems;
	/**
	 * Stores the caller's list reference and the Gallery as given.
	 */
	public GallerymapAdapter(Context context, List<Gallerymapbean> GallerymapbeanList, Gallery GallerymapbeanListview) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
	 	this.gallery = GallerymapbeanListview;
		this.listItems = GallerymapbeanList;
		asyncImageLoader = new AsyncImageLoader();
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	

	

	/**
	 * Holds the two TextViews of one item, cached in its tag.
	 */
	static class ListItemView {		
		public TextView address,shopname;

		}
	private AsyncImageLoader asyncImageLoader;
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ListItemView listItemView;
		// Inflate and cache on first use; a recycled view must carry this holder in its tag.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.gallery_two_item, null);
			listItemView = new ListItemView(); 
			listItemView.address = (TextView) convertView.findViewById(R.id.address);
			listItemView.shopname = (TextView) convertView.findViewById(R.id.shopname);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		Gallerymapbean Gallerymapbean = listItems.get(position);
		listItemView.address.setText(Gallerymapbean.getAddress());
		listItemView.shopname.setText(Gallerymapbean.getShopname());

		return convertView;
	}

	 /**
	  * Replaces the list reference and calls notifyDataSetChanged, so getCount and getView read
	  * the new list from then on.
	  */
	 public void refreshData(List<Gallerymapbean> listItems) 
	    {
	        this.listItems = listItems;
	        this.notifyDataSetChanged();
	    }
}
