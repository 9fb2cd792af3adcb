/*
 * Feeds a ListView with one row per Typeotherbean, showing only its subtype name in the
 * type_two_item layout. Rows are inflated once and then recycled: the TextView is looked up once
 * and cached in a ListItemView holder stored as the row's tag, so later binds skip findViewById.
 * The list given to the constructor is held by reference, and refreshData swaps in a new list and
 * asks the ListView to redraw.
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
import com.bribetia.jucigou.bean.Typeotherbean;

import java.util.List;

/**
 * 自定义适配器
 */
public class TypeotherListAdapter extends BaseAdapter {
	private List<Typeotherbean> listItems;// 数据集合
	private LayoutInflater listContainer;// 视图容器

	/**
	 * Holder cached on each row view so that a recycled row reuses the TextView found when it was
	 * inflated.
	 */
	static class ListItemView { // 自定义控件集合
		public TextView subtypename;
	}

	private ListView listView = null;
	private Context context;

	public TypeotherListAdapter(Context context,
			List<Typeotherbean> TypeotherbeanList,
			ListView TypeotherbeanListview) {
		this.context = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		listView = TypeotherbeanListview;
		listItems = TypeotherbeanList;
	}

	public int getCount() {
		// A null list throws here, so the constructor and refreshData must always receive non-null
		// lists.
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * ListView Item设置
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.type_two_item, null);
			listItemView = new ListItemView();
			// 获取控件对象
			listItemView.subtypename = (TextView) convertView.findViewById(R.id.tvtypename);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		Typeotherbean Typeotherbean = listItems.get(position);

		listItemView.subtypename.setText(Typeotherbean.getSubtypename());
		return convertView;
	}

	public void refreshData(List<Typeotherbean> listItems) {
		this.listItems = listItems;
		notifyDataSetChanged();
	}
}
