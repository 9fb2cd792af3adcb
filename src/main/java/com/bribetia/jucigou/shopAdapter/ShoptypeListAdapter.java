/*
 * Backs a ListView with one row per Shoptypebean, and each row shows the type name in the tvtype
 * TextView of big_type_item. The caller's list is held without copying it, and refreshData
 * replaces it and then notifies observers. Each inflated row caches its TextView in a ListItemView
 * tag so that reused rows skip the lookup.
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
import com.bribetia.jucigou.shopbean.Shoptypebean;

import java.util.List;


public class ShoptypeListAdapter extends BaseAdapter{
	private Context context;
	private List<Shoptypebean> listItems;
	private LayoutInflater listContainer;
	private ListView listView;

	public ShoptypeListAdapter(Context context,
			List<Shoptypebean> ShoptypebeanList,
			ListView ShoptypebeanListview) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		listView = ShoptypebeanListview;
		this.listItems = ShoptypebeanList;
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
	public long getItemId(int arg0) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		// Inflating only when convertView is null keeps the number of row views near the number
		// visible on screen rather than the size of the list.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.big_type_item,
					null);
			listItemView = new ListItemView();
			listItemView.typename = (TextView) convertView
					.findViewById(R.id.tvtype);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		Shoptypebean Shoptypebean = listItems.get(position);
		// The text is set on every call, so recycled rows never keep a stale type name.
		listItemView.typename.setText(Shoptypebean.getTypename());

		return convertView;
	}

	static class ListItemView {
		public TextView typename;

	}

	public void refreshData(List<Shoptypebean> listItems) {
		this.listItems = listItems;
		// The list is replaced by reference, so later changes the caller makes to it show up on
		// the next redraw.
		notifyDataSetChanged();  
	}
}
