/*
 * Lists Localbean entries by city name, one TextView per row in the local_item layout. A row is
 * inflated only when no convertView is given. Its TextView is then kept in a ListItemView holder
 * stored as the row's tag, so later binds skip findViewById. refreshData replaces the list and
 * redraws.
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
import com.bribetia.jucigou.bean.Localbean;

import java.util.List;

public class LocalListAdapter extends BaseAdapter
{
	 private LayoutInflater listContainer;
	 private Context context;
	 private List<Localbean> listItems;
	 private ListView listView;
	 
	 
	 public LocalListAdapter(Context context, List<Localbean> listItems,ListView listView)
     {
        this.context = context;    
        listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文
        this.listView=listView;
        this.listItems=listItems;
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
            convertView = listContainer.inflate(R.layout.local_item, null);  
            listItemView = new ListItemView();
            listItemView.tvdiqu = (TextView)convertView.findViewById(R.id.tvdiqu);
            
            // Storing the holder in the tag lets the else branch recover it when the row is
            // recycled.
            convertView.setTag(listItemView);
        }else {
        	listItemView = (ListItemView)convertView.getTag();
        }   
        final Localbean bean = listItems.get(position);
        // The text is rewritten on each call, because a reused row still shows the previous city.
        listItemView.tvdiqu.setText(bean.getCityname());
        
        return convertView;
	}
	
	 /**
	  * Replaces the list reference rather than copying it, then notifyDataSetChanged makes the
	  * list rebind every visible row.
	  */
	 public void refreshData(List<Localbean> listItems) {
         this.listItems = listItems;
         notifyDataSetChanged();
     }
	
	/**
	 * Holder for one row's TextView, created once per inflated row.
	 */
	static class ListItemView{    //自定义控件集合            
        public TextView  tvdiqu;
 }
}
