/*
 * Supplies a ListView with one row per Productnamebean, and each row shows only the product name.
 * The adapter keeps the list it is given or the one passed to refreshData without copying it, so
 * getCount, getItem and getView read that list's contents at the time of each call. The list must
 * not be null, because getCount calls size on it. getView reuses rows: it inflates
 * product_select_item once for each new view and caches that view's TextView in a ListItemView
 * stored as the view's tag.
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
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.shopbean.Productnamebean;

import java.util.List;


public class ProductnameListAdapter extends BaseAdapter{
	private Context context;
	private List<Productnamebean> listItems;
	private LayoutInflater listContainer;
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;

	public ProductnameListAdapter(Context context,
			List<Productnamebean> ProductnamebeanList,
			ListView ProductnamebeanListview) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		listView = ProductnamebeanListview;
		this.listItems = ProductnamebeanList;
		asyncImageLoader = new AsyncImageLoader();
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
		// Every row reports id 0, so rows can only be told apart by position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		// A null convertView means there is no recycled row to reuse. A reused row already carries
		// the ListItemView tag set here on an earlier call, so the findViewById lookup is skipped.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.product_select_item,
					null);
			listItemView = new ListItemView();
			listItemView.productname = (TextView) convertView
					.findViewById(R.id.tvproduct);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		Productnamebean Productnamebean = listItems.get(position);
		listItemView.productname.setText(Productnamebean.getProductname());
		return convertView;
	}

	static class ListItemView {
		public TextView productname;

	}

	public void refreshData(List<Productnamebean> listItems) {
		// Stores the new list reference and asks the attached views to redraw. Passing the same
		// list again only triggers a redraw.
		this.listItems = listItems;
		notifyDataSetChanged();  
	}
}
