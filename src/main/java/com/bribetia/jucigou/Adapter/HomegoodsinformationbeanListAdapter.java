/*
 * Shows one image per Homegoodsinformationbean in a GridView, using the
 * home_goods_information_item layout. For each position getView asks AsyncImageLoader for the
 * product image. A drawable returned at once is shown directly; otherwise the default image is
 * shown. When the image callback runs, it looks the ImageView up in the grid by tag and sets the
 * loaded drawable if a view is found. Rows reuse a ListItemView holder kept in the tag, and
 * refreshData replaces the list and redraws.
 */
package com.bribetia.jucigou.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Homegoodsinformationbean;
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.common.AsyncImageLoader.ImageCallback;

import java.util.List;

public class HomegoodsinformationbeanListAdapter extends BaseAdapter
{
	 private LayoutInflater listContainer;
	 private Context context;
	 private List<Homegoodsinformationbean> listItems;
	 private AsyncImageLoader asyncImageLoader;
	 private GridView gridView;
	 
	 public HomegoodsinformationbeanListAdapter(Context context, List<Homegoodsinformationbean> listItems,GridView gridView)
     {
        this.context = context;    
        listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文
        this.listItems=listItems;
        this.gridView=gridView;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
        if (convertView == null) {
            //获取list_item布局文件的视图
            convertView = View.inflate(this.context, R.layout.home_goods_information_item, null);
          
            listItemView = new ListItemView();
            //获取控件对象
            listItemView.image=(ImageView)convertView.findViewById(R.id.iv2);
            // The holder is kept in the tag so recycled cells skip findViewById.
            convertView.setTag(listItemView);
        }else {
        	listItemView = (ListItemView)convertView.getTag();
        }
        final Homegoodsinformationbean bean = listItems.get(position);
        // The tag is the text after the last slash of the image URL, e.g. "a/b/c.png" gives
        // "c.png"; with no slash the whole string is used.
        String imgname=bean.getProductimg().substring(bean.getProductimg().lastIndexOf("/") + 1);
        listItemView.image.setTag(imgname);
        Drawable cachedImage = null;
        if (bean.getProductimg() != null)
        {
	        // The callback searches the grid by the value it receives rather than using
	        // listItemView directly, because the cell may have been reused for another item by
	        // then. If no view matches, or the drawable is null, nothing is set.
	        cachedImage = asyncImageLoader.loadDrawable(context,bean.getProductimg(),new ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					ImageView imageViewByTag = (ImageView) gridView.findViewWithTag(imageUrl);
	                if (imageViewByTag != null && imageDrawable != null)
	                {
	                    imageViewByTag.setImageDrawable(imageDrawable);
	                }
				}
	        });
        }
        // A null result means no image is ready now, so the default image is set; this also
        // replaces any image left from the cell's previous item.
        if (cachedImage == null)
        {
        	listItemView.image.setImageResource(R.drawable.index_defaultimage);
        }
        else
        {
        	listItemView.image.setImageDrawable(cachedImage);
        }
        return convertView;	
	}
	
	 /**
	  * Swaps the list reference and asks the grid to rebind every visible cell.
	  */
	 public void refreshData(List<Homegoodsinformationbean> listItems) {

         this.listItems = listItems;
         notifyDataSetChanged();
     }
	 
	/**
	 * Holder for the single ImageView of a cell.
	 */
	static class ListItemView{    //自定义控件集合            
        public ImageView  image;
       
 }
}
