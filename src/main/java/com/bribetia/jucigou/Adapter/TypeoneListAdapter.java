/*
 * Shows a list of top-level types, one text row per bean, using its type name. getView inflates
 * type_one_item only when no recycled view is offered, and stores the single text view in a holder
 * set as the view's tag. Later binds reuse that holder. refreshData swaps the list and notifies
 * the list view.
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
import com.bribetia.jucigou.bean.Typeonebean;

import java.util.List;

/**
 * 类别的Adapter
 *
 */
public class TypeoneListAdapter extends BaseAdapter {
	private List<Typeonebean> listItems;
	private Context context;
	private LayoutInflater listContainer;
	private ListView listView;
	public TypeoneListAdapter(Context context,List<Typeonebean> TypeonebeanList,ListView TypeonebeanListview){
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.listView = TypeonebeanListview;
		listItems = TypeonebeanList;
	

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
			convertView = listContainer.inflate(R.layout.type_one_item, null);	
			listItemView = new ListItemView();
			//获取控件对象
			listItemView.typename = (TextView) convertView.findViewById(R.id.tvtype);
			//设置控件集到convertView
			convertView.setTag(listItemView);
		}else{
			listItemView = (ListItemView)convertView.getTag();
		}
		Typeonebean Typeonebean = listItems.get(position);
		// The name is set on every bind, which overwrites whatever a reused row showed before.
		listItemView.typename.setText(Typeonebean.getTypename());
		return convertView;
	}
static class ListItemView{
	public TextView typename;
}

/**
 * Holds the new list by reference and triggers a redraw.
 */
public void refreshData(List<Typeonebean> mListItems){
	this.listItems = mListItems;
	this.notifyDataSetChanged();
}
}
