package com.bribetia.jucigou.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.jucigou.R;

/**
 * Left list of the type popup: one type name per row, the selected row drawn white and the
 * others light grey. A selected position outside the list just highlights no row.
 */
public class MyAdapter extends BaseAdapter
{
	 private LayoutInflater listContainer;
	 private Context context;
	 private String[] listItems;
	 private int selectedPosition = -1;
	 
	 public MyAdapter(Context context, String[] listItems)
     {
        this.context = context;    
        listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文
        this.listItems=listItems;
     }
	
	public int getCount() {
		return listItems.length;
	}

	public Object getItem(int position) {
		return listItems[position];
	}
	
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Takes effect on the next redraw; callers follow it with notifyDataSetInvalidated.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.type_one_item, null);  
            listItemView = new ListItemView();
            listItemView.tvtype = (TextView)convertView.findViewById(R.id.tvtype);
            
            convertView.setTag(listItemView);
        }else {
        	listItemView = (ListItemView)convertView.getTag();
        }   
        listItemView.tvtype.setText(listItems[position]);
        listItemView.tvtype.setTextColor(Color.BLACK);
        // Set on every call, since a reused row may have been the selected one.
        convertView.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.LTGRAY);
        
        return convertView;
	}
	
	static class ListItemView{    //自定义控件集合            
        public TextView  tvtype;
 }
}
