/*
 * Supplies Gallery items whose LinearLayout background is an image loaded by URL through
 * AsyncImageLoader. getView takes any drawable that loadDrawable returns at once; otherwise it
 * shows a default image and leaves the callback to paint the view it finds in the Gallery by tag.
 * refreshData swaps in a new list and asks the Gallery to redraw.
 */
package com.bribetia.jucigou.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Gallerybean;
import com.bribetia.jucigou.common.AsyncImageLoader;

import java.util.List;

@SuppressWarnings("deprecation")
public class GalleryAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater listContainer;
	private Gallery gallery;
	private List<Gallerybean> listItems;
	/**
	 * The Gallery is kept so that the load callback can search it by tag.
	 */
	public GalleryAdapter(Context context, List<Gallerybean> GallerybeanList, Gallery GallerybeanListview) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
	 	this.gallery = GallerybeanListview;
		this.listItems = GallerybeanList;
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
	

	

	static class ListItemView {		
		public LinearLayout image;

		}
	private AsyncImageLoader asyncImageLoader;
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ListItemView listItemView;
		if (convertView == null) {
			// Inflates gallery_item on first use and caches the home_img layout in the row's tag;
			// recycled rows reuse it.
			convertView = listContainer.inflate(R.layout.gallery_item, null);
			listItemView = new ListItemView(); 
			listItemView.image = (LinearLayout) convertView.findViewById(R.id.home_img);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		Gallerybean gallerybean = listItems.get(position);	
		String tag = gallerybean.getImageurl();
	     // A null URL gives a null tag. Otherwise the tag is the last path segment:
	     // "pics/banner3.png" gives "banner3.png".
	     tag = tag == null ? null : tag.substring(tag.lastIndexOf("/") + 1);
	     listItemView.image.setTag(tag);
	     Drawable cacheimage=null;
	     // Without a URL no load starts and cacheimage stays null, so the default image is shown.
	     if (gallerybean.getImageurl()!=null) {
	    	  cacheimage=asyncImageLoader.loadDrawable(context,gallerybean.getImageurl(),
									new AsyncImageLoader.ImageCallback() {				
										// The callback paints only a view still found in the
										// Gallery under the given tag with a non-null image. A row
										// recycled for another item or scrolled away is left
										// alone.
										public void imageLoaded(Drawable imageDrawable, String imageUrl) {
												LinearLayout imageViewByTag = (LinearLayout) gallery.findViewWithTag(imageUrl);												
												if (imageViewByTag != null && imageDrawable!=null) {
													imageViewByTag.setBackgroundDrawable(imageDrawable);
												}
										}
									});
		}
	     
		// A null result covers both a missing URL and a drawable not yet returned. Setting the
		// default also replaces any image a recycled view still shows.
		if (cacheimage==null) {
			listItemView.image.setBackgroundResource(R.drawable.index_defaultimage);
		} else {
			listItemView.image.setBackgroundDrawable(cacheimage);
		}
			

		return convertView;
	}

	 /**
	  * Replaces the list reference (no copy) and notifies, so the Gallery rebinds from the new
	  * list.
	  */
	 public void refreshData(List<Gallerybean> listItems) 
	    {
	        this.listItems = listItems;
	        this.notifyDataSetChanged();
	    }
}
