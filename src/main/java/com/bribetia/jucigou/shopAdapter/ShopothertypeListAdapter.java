/*
 * Feeds a ListView with one row per Shopothertypebean, and each row shows the subtype name in the
 * tvtype TextView of small_type_item. The list reference is held as given, and refreshData swaps
 * it and then notifies observers. Rows are reused through a ListItemView holder kept in each
 * inflated view's tag.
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
import com.bribetia.jucigou.shopbean.Shopothertypebean;

import java.util.List;


public class ShopothertypeListAdapter extends BaseAdapter{
	private Context context;
	private List<Shopothertypebean> listItems;
	private LayoutInflater listContainer;
	private ListView listView;

	public ShopothertypeListAdapter(Context context,
			List<Shopothertypebean> ShopothertypebeanList,
			ListView ShopothertypebeanListview) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		listView = ShopothertypebeanListview;
		this.listItems = ShopothertypebeanList;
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
		// Returns 0 for every position, so callers have to rely on the position rather than the
		// id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.small_type_item,
					null);
			listItemView = new ListItemView();
			listItemView.subtypename = (TextView) convertView
					.findViewById(R.id.tvtype);

			convertView.setTag(listItemView);
		} else {
			// A recycled view must have been inflated by this adapter, otherwise its tag is not a
			// ListItemView and the cast throws.
			listItemView = (ListItemView) convertView.getTag();
		}
		Shopothertypebean Shopothertypebean = listItems.get(position);
		// Rebinding on every call matters, because a reused row still shows the text of whatever
		// item it displayed before.
		listItemView.subtypename.setText(Shopothertypebean.getSubtypename());

		return convertView;
	}

	static class ListItemView {
		public TextView subtypename;

	}

	public void refreshData(List<Shopothertypebean> listItems) {
		// getCount and getView read the new list straight away once observers are notified.
		this.listItems = listItems;
		notifyDataSetChanged();  
	}
}
