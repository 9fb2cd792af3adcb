/*
 * Binds a list of Haveordergoodbean items to rows of the have_order_good_item layout, showing each
 * item's shop name, order number and total fee as text. A new row is inflated only when the list
 * passes in no convertView. Its three TextViews are then looked up once and kept in a ListItemView
 * stored as the row's tag, so later binds reuse them. refreshData swaps in a new list and asks the
 * list to redraw.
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
import com.bribetia.jucigou.bean.Haveordergoodbean;
import com.bribetia.jucigou.common.AsyncImageLoader;

import java.util.List;

public class HaverdergoodListAdapter extends BaseAdapter
{
	 private LayoutInflater listContainer;
	 private Context context;
	 private List<Haveordergoodbean> listItems;
	 private AsyncImageLoader asyncImageLoader;
	 private ListView listView;
	 
	 public HaverdergoodListAdapter(Context context, List<Haveordergoodbean> listItems,ListView listView)
     {
        this.context = context;    
        listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文
        this.listView=listView;
        this.listItems=listItems;
        asyncImageLoader = new AsyncImageLoader();    
     }
	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}
	
	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
        if (convertView == null) {
            //获取list_item布局文件的视图
            convertView = listContainer.inflate(R.layout.have_order_good_item, null);  
            listItemView = new ListItemView();
            listItemView.shopname = (TextView)convertView.findViewById(R.id.textview02);
            listItemView.orderno=(TextView) convertView.findViewById(R.id.textview01);
            listItemView.totalfee=(TextView) convertView.findViewById(R.id.textview03);
            
            // The holder is stored in the tag so a recycled row can skip findViewById; the else
            // branch below relies on every row built here carrying one.
            convertView.setTag(listItemView);
        }else {
        	listItemView = (ListItemView)convertView.getTag();
        }   
        // All three texts are rewritten on every call, because a reused row still shows the values
        // of the item it held before.
        final Haveordergoodbean bean = listItems.get(position);
        String shopname=bean.getShopname();
        listItemView.shopname.setText(shopname);
        listItemView.orderno.setText(bean.getOrderno());
        listItemView.totalfee.setText(bean.getTotalfee());
        
        return convertView;
	}
	 /**
	  * The new list replaces the old reference rather than being copied into it;
	  * notifyDataSetChanged makes the list call getCount and getView again.
	  */
	 public void refreshData(List<Haveordergoodbean> listItems) {
	        this.listItems = listItems;
	        notifyDataSetChanged();
	    }
	
	/**
	 * Holder for one row's views, filled once when the row is inflated and read back from the tag
	 * on reuse.
	 */
	static class ListItemView{    //自定义控件集合            
	        public TextView  shopname;
	        public TextView  orderno;
	        public TextView  totalfee;
	 }
}
