/*
 * Shows withdrawal records in a ListView, binding four text fields of each Withdrawalnotesbean
 * into the withdrawal_notes_item layout. getView inflates a row only when the ListView offers no
 * recycled view, and caches its four TextViews in a ListItemView holder set as the row's tag. A
 * recycled row gets its holder back from the tag and is simply rebound. The backing list is held
 * by reference; refreshData replaces it and then triggers a redraw.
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
import com.bribetia.jucigou.bean.Withdrawalnotesbean;
import com.bribetia.jucigou.common.AsyncImageLoader;

import java.util.List;

/**
 * 自定义适配器
 */
public class WithdrawalnotesListAdapter extends BaseAdapter {
	private List<Withdrawalnotesbean> listItems;// 数据集合
	private LayoutInflater listContainer;// 视图容器

	/**
	 * Holder for one row's TextViews; the field order differs from the layout ids, so tv03 is
	 * bound to fee and tv04 to ispay.
	 */
	static class ListItemView { // 自定义控件集合
		public TextView alipayaccount;
		public TextView createtime;
		public TextView ispay;
		public TextView fee;
	}

	private ListView listView;
	
	private AsyncImageLoader asyncImageLoader;
	private Context context;
	
	public WithdrawalnotesListAdapter(Context context,
			List<Withdrawalnotesbean> WithdrawalnotesbeanList,
			ListView WithdrawalnotesbeanListview) {
		this.context = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		listView = WithdrawalnotesbeanListview;
		listItems = WithdrawalnotesbeanList;
		asyncImageLoader = new AsyncImageLoader();
	}

	public int getCount() {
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
		// Recycled rows were all built in this branch, so their tag is always a ListItemView and
		// the cast in the else branch holds.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.withdrawal_notes_item, null);
			listItemView = new ListItemView();
			// 获取控件对象
			listItemView.alipayaccount = (TextView) convertView.findViewById(R.id.tv01);
			listItemView.createtime = (TextView) convertView.findViewById(R.id.tv02);
			listItemView.fee = (TextView) convertView.findViewById(R.id.tv03);
			listItemView.ispay = (TextView) convertView.findViewById(R.id.tv04);

			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		Withdrawalnotesbean Withdrawalnotesbean = listItems.get(position);
		String alipayaccount =  Withdrawalnotesbean.getAlipayaccount();    
		
		listItemView.alipayaccount.setText(alipayaccount);
		// Every field is set on each bind, recycled rows included, so no text from an earlier
		// position is left on screen.
		listItemView.createtime.setText(Withdrawalnotesbean.getCreatetime());
		listItemView.ispay.setText(Withdrawalnotesbean.getIspay());
		listItemView.fee.setText(Withdrawalnotesbean.getFee());
	
		return convertView;
	}

	public void refreshData(List<Withdrawalnotesbean> listItems) {
		this.listItems = listItems;
		notifyDataSetChanged();
	}
}
