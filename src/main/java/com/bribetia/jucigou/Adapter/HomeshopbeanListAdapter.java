/*
 * Binds Homeshopbean products to cells of a GridView with the home_shop_item layout, showing
 * product name, original and discounted price and a product image. Cells are reused through a
 * ListItemView holder kept in each cell's tag. Because of this, the view lookups and the
 * strike-through on the original price happen only when a cell is first inflated. The image URL
 * goes to ImageLoader.DisplayImage for the cell's image view, and refreshData replaces the list
 * and redraws.
 */
package com.bribetia.jucigou.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Homeshopbean;
import com.util.ImageLoader;

import java.util.List;

public class HomeshopbeanListAdapter extends BaseAdapter
{
	 private LayoutInflater listContainer;
	 private Context context;
	 private List<Homeshopbean> listItems;
	 private ImageLoader asyncImageLoader;
	 private GridView gridView;
	 
	 public HomeshopbeanListAdapter(Context context, List<Homeshopbean> listItems,GridView gridView)
     {
        this.context = context;    
        listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文
        this.listItems=listItems;
        this.gridView=gridView;
        asyncImageLoader = new ImageLoader(context);    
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
            convertView = View.inflate(this.context, R.layout.home_shop_item, null);
          
            listItemView = new ListItemView();
            //获取控件对象
            listItemView.discount_fee=(TextView)convertView.findViewById(R.id.tvdiscountfee);
            listItemView.original_fee=(TextView)convertView.findViewById(R.id.tvoriginalfee);
            // Set once here rather than on every bind: a reused cell keeps the same TextView, and
            // its paint keeps this flag.
            listItemView.original_fee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            listItemView.homeshopimage = (ImageView)convertView.findViewById(R.id.homeshopitemimg);
            listItemView.productname=(TextView)convertView.findViewById(R.id.tvproductname);
            
            convertView.setTag(listItemView);
            
        }else {
        	listItemView = (ListItemView)convertView.getTag();
        }
        // Text fields are set on every call, since a reused cell still shows the previous
        // product's values.
        final Homeshopbean bean = listItems.get(position);
        String title=bean.getProductlistproductname();
        listItemView.productname.setText(title);
        listItemView.original_fee.setText(bean.getProductlistoriginal_fee());
        listItemView.discount_fee.setText(bean.getProductlistdiscount_fee());
        String imgurl=bean.getProductlistlogo();
        // The tag is the text after the last slash, e.g. "a/b/c.png" gives "c.png"; with no slash
        // lastIndexOf returns -1 and the whole URL is used.
        String imgname=imgurl.substring(imgurl.lastIndexOf("/")+1);
        listItemView.homeshopimage.setTag(imgname);
        // Any exception from the image call is printed to the log and to standard output, and the
        // cell is still returned with its text set.
        try {
			asyncImageLoader.DisplayImage(imgurl, listItemView.homeshopimage);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		}
        return convertView;
	}
	
	 /**
	  * Replaces the list reference and calls notifyDataSetChanged so the grid rebinds from the new
	  * data.
	  */
	 public void refreshData(List<Homeshopbean> listItems) {

	        this.listItems = listItems;
	        notifyDataSetChanged();
	    }
	
	/**
	 * Holder for one cell's views, filled once at inflation.
	 */
	static class ListItemView{    //自定义控件集合            
        public TextView  original_fee;
        public TextView  discount_fee;
        public TextView  productname;
        public ImageView  homeshopimage;
}
}
