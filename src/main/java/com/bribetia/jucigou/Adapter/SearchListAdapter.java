package com.bribetia.jucigou.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Searchbean;

import java.util.List;

/**
 * Adapter listing one product name per search result. getItem returns the Searchbean.
 */
public class SearchListAdapter extends BaseAdapter
{
	 private LayoutInflater listContainer;
	 private Context context;
	 private List<Searchbean> listItems;
	 private ListView listView;
	 
	 
	 public SearchListAdapter(Context context, List<Searchbean> listItems,ListView listView)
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
            convertView = listContainer.inflate(R.layout.search_item, null);  
            listItemView = new ListItemView();
            listItemView.tvproduct = (TextView)convertView.findViewById(R.id.tvproduct);
            
            convertView.setTag(listItemView);
        }else {
        	listItemView = (ListItemView)convertView.getTag();
        }   
        final Searchbean bean = listItems.get(position);
        listItemView.tvproduct.setText(bean.getProductname());
        
        return convertView;
	}
	
	 /**
	  * Switches to the new list reference and redraws.
	  */
	 public void refreshData(List<Searchbean> listItems) {
         this.listItems = listItems;
         notifyDataSetChanged();
     }
	
	static class ListItemView{    //自定义控件集合            
        public TextView  tvproduct;
 }
}
