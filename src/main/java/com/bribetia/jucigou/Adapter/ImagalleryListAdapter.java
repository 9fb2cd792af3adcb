/*
 * Feeds a Gallery with one item per Imagallerybean, each a LinearLayout from ima_gallery_item
 * whose background is the image at the bean's URL. getView asks AsyncImageLoader for the drawable.
 * A result returned at once becomes the background directly; otherwise the default image is used.
 * When the image callback runs, it looks up the layout in the gallery by tag and sets the loaded
 * drawable as its background. Items reuse a ListItemView holder kept in the tag, and refreshData
 * replaces the list and redraws.
 */
package com.bribetia.jucigou.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Imagallerybean;
import com.bribetia.jucigou.common.AsyncImageLoader;
import com.bribetia.jucigou.common.AsyncImageLoader.ImageCallback;

import java.util.List;

public class ImagalleryListAdapter extends BaseAdapter
{
	 private LayoutInflater listContainer;
	 private Context context;
	 private List<Imagallerybean> listItems;
	 private AsyncImageLoader asyncImageLoader;
	 private Gallery gallery;
	 
	 public ImagalleryListAdapter(Context context, List<Imagallerybean> listItems,Gallery gallery)
     {
        this.context = context;    
        listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文
        this.listItems=listItems;
        this.gallery=gallery;
        asyncImageLoader = new AsyncImageLoader();    
     }
	
	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
        if (convertView == null) {
            //获取list_item布局文件的视图
            convertView = listContainer.inflate(R.layout.ima_gallery_item, null);  
            listItemView = new ListItemView();
            //获取控件对象
             listItemView.image=(LinearLayout)convertView.findViewById(R.id.home_img);
       
            // The holder is kept in the tag so recycled items skip findViewById.
            convertView.setTag(listItemView);
        }else {
        	listItemView = (ListItemView)convertView.getTag();
        }   
        final Imagallerybean imabean = listItems.get(position);
        // The tag is the text after the last slash of the URL, e.g. "a/b/c.png" gives "c.png";
        // with no slash the whole URL is used.
        String imgname=imabean.getImageurl().substring(imabean.getImageurl().lastIndexOf("/") + 1);
        listItemView.image.setTag(imgname); 
        Drawable cachedImage = null;
        if (imabean.getImageurl() != null)
        {
	        // A non-null return is treated as an image available now; null means it is not ready
	        // yet.
	        cachedImage = asyncImageLoader.loadDrawable(context,imabean.getImageurl(),new ImageCallback() {   
	  			public void imageLoaded(Drawable imageDrawable, String image) {
	  				// The view is found by tag because it may
	  				// have been reused for another item before the load ended.
	  				LinearLayout imageViewByTag = (LinearLayout) gallery.findViewWithTag(image);  
	                  if (imageViewByTag != null && imageDrawable != null)
	                  {   
	                 	 imageViewByTag.setBackgroundDrawable(imageDrawable);
	                  } 
	  			}
	        });  
        }
        // The default background is set when nothing is ready, which also replaces the image left
        // from the item this view showed before.
        if (cachedImage == null) {
       	 listItemView.image.setBackgroundResource(R.drawable.index_defaultimage);
        }
        else {
       	 listItemView.image.setBackgroundDrawable(cachedImage); 
        }
        return convertView;
	}
	
	 /**
	  * Swaps the list reference and asks the gallery to rebind its items.
	  */
	 public void refreshData(List<Imagallerybean> listItems) {
         this.listItems = listItems;
         notifyDataSetChanged();
     }
	
	 /**
	  * Holder for the LinearLayout that carries the image as its background.
	  */
	 static class ListItemView{    //自定义控件集合            
	        public LinearLayout  image;
	       
	 }
}
