/*
 * Binds a list of review beans to rows of the home_review_item layout, one row per bean, showing
 * content, time, user and a rating image. getView follows the view-holder pattern: a freshly
 * inflated row caches its four child views in its tag, and a recycled row reads them back. addItem
 * and clear edit the list given to the constructor in place and do not call notifyDataSetChanged.
 */
package com.bribetia.jucigou.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Homerevierbean;
import com.bribetia.jucigou.common.Pingjiaxx;

import java.util.List;

@SuppressWarnings("deprecation")
public class DataAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater listContainer;
	private List<Homerevierbean> listItems;
	/**
	 * The list reference is stored as given, so items the caller adds or removes later are seen by
	 * getCount and getView.
	 */
	public DataAdapter(Context context, List<Homerevierbean> HomerevierbeanList) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = HomerevierbeanList;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public void addItem(Homerevierbean bean) {
		listItems.add(bean);
	}

	public void clear() {
		listItems.clear();
	}

	/**
	 * Holder kept in each row's tag so that findViewById runs once per inflated row, not on every
	 * bind.
	 */
	static class ListItemView {		
		public TextView  commentcontent;
		public ImageView commentlevel;
		public TextView commenttime;
		public TextView commentuser;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ListItemView listItemView;
		// A null convertView means there is no row to recycle: inflate one and cache its children.
		// Otherwise the tag must hold the ListItemView set here earlier.
		if (convertView == null) {
			convertView =  View.inflate(context,R.layout.home_review_item, null);
			listItemView = new ListItemView(); 
			listItemView.commentcontent = (TextView) convertView.findViewById(R.id.tv3);
			listItemView.commentlevel = (ImageView) convertView.findViewById(R.id.iv3);
			listItemView.commenttime = (TextView) convertView.findViewById(R.id.tv4);
			listItemView.commentuser = (TextView) convertView.findViewById(R.id.tv2);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		Homerevierbean Homerevierbean = listItems.get(position);		
		listItemView.commentcontent.setText(Homerevierbean.getCommentcontent());
		listItemView.commenttime.setText(Homerevierbean.getCommenttime());
		listItemView.commentuser.setText(Homerevierbean.getCommentuser());
		// GetLevelImg returns a long, which is narrowed to int because setImageResource takes an
		// int resource id.
		listItemView.commentlevel.setImageResource((int)GetLevelImg(Homerevierbean.getCommentlevel()));
		return convertView;
	}
   // Maps a rating to its star drawable resource id
   public long GetLevelImg(String commentlevel){
	    return Pingjiaxx.GetLevelImg(commentlevel);
   }

}
