/*
 * Fills find_item rows with shop data: address, content, name, a rating image, a recommendation
 * badge, distance, and a logo fetched by ImageLoader. Rows are recycled through a view holder kept
 * in each row's tag. One ImageLoader is created in the constructor and shared by every row. A
 * distance of "0" hides both the distance text and the view beside it.
 */
package com.bribetia.jucigou.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Findbean;
import com.bribetia.jucigou.common.Pingjiaxx;
import com.util.ImageLoader;

import java.util.List;

@SuppressWarnings("deprecation")
public class FindListAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater listContainer;
	private ListView listView;
	private List<Findbean> listItems;
	/**
	 * Keeps the caller's list reference and builds the single ImageLoader that every getView call
	 * uses for logos.
	 */
	public FindListAdapter(Context context, List<Findbean> FindbeanList, ListView FindbeanListview) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
	 	this.listView = FindbeanListview;
		this.listItems = FindbeanList;
		asyncImageLoader = new ImageLoader(context);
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

	@Override
	public int getItemViewType(int position) {
		return position;
	}


	public void addItem(Findbean bean) {
		listItems.add(bean);
	}

	public void clear() {
		listItems.clear();
	}

	

	/**
	 * Holder for the eight child views of one row, cached in the row's tag.
	 */
	static class ListItemView {		
		public ImageView logo,shopcommentlevel;
		public TextView  address,distanceother,mi,content,shopname;
		public LinearLayout recommend;
		}
	private ImageLoader asyncImageLoader;
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ListItemView listItemView;
		// Inflate and cache on first use; a recycled row must already carry a ListItemView tag.
		if (convertView == null) {
			convertView =  View.inflate(context,R.layout.find_item, null);
			listItemView = new ListItemView(); 
			listItemView.address = (TextView) convertView.findViewById(R.id.tvaddress);
			listItemView.logo = (ImageView) convertView.findViewById(R.id.logoima);
			listItemView.shopname = (TextView) convertView.findViewById(R.id.tvshop);
			listItemView.shopcommentlevel = (ImageView) convertView.findViewById(R.id.ivxingx);
			listItemView.content = (TextView) convertView.findViewById(R.id.content_one);
			listItemView.recommend = (LinearLayout) convertView.findViewById(R.id.imageview2);
			listItemView.distanceother = (TextView) convertView.findViewById(R.id.distance);
			listItemView.mi = (TextView) convertView.findViewById(R.id.mi);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		Findbean Findbean = listItems.get(position);		
		 listItemView.address.setText(Findbean.getAddress());
		 listItemView.content.setText(Findbean.getContent());
		 listItemView.shopname.setText(Findbean.getShopname());
		 
		 listItemView.shopcommentlevel.setImageResource((int)GetLevelImg(Findbean.getShopcommentlevel()));
		  // For a non-"1" value GetLevelImg1 returns 0, and a resource id of 0 removes the
		  // background, so a recycled row does not keep the previous shop's badge.
		  listItemView.recommend.setBackgroundResource((int)GetLevelImg1(Findbean.getRecommend()));
		 listItemView.distanceother.setText(Findbean.getDistance());
		 // The else branch is needed because a recycled row may still be hidden from an earlier
		 // "0" item. getDistance must not be null here.
		 if (Findbean.getDistance().equals("0")) {
			 listItemView.distanceother.setVisibility(View.GONE);	
			 listItemView.mi.setVisibility(View.GONE);	
		 } else {
			 listItemView.distanceother.setVisibility(View.VISIBLE);
			 listItemView.mi.setVisibility(View.VISIBLE);
		 }
				 
		 String imgurl = Findbean.getLogo();
	     // The tag is the text after the last '/': "img/shop/12.jpg" gives "12.jpg", and a value
	     // with no '/' gives lastIndexOf -1, so the whole string. getLogo must not be null, since
	     // this line runs outside the try.
	     String tag = imgurl.substring(imgurl.lastIndexOf("/") + 1);
	      listItemView.logo.setTag(tag);
	      // A failure inside DisplayImage is only printed; the row is still returned with its text
	      // fields set.
	      try {
	    	 asyncImageLoader.DisplayImage(imgurl, listItemView.logo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return convertView;
	}
   // Maps a rating to its star drawable resource id
   public long GetLevelImg(String commentlevel){
	    return Pingjiaxx.GetLevelImg(commentlevel);
   }
   
   // Recommended shops get a badge drawable, others no background
   public long GetLevelImg1(String recommend){
	    // Only the exact string "1" counts as recommended; recommend must not be null.
	    if (recommend.equals("1")) {
	    	return R.drawable.icon_specialtystore;
		}
	   	else {
	   		return 0;
		}
	   	   
   }
}
