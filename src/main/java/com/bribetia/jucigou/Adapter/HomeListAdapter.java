/*
 * Binds Homebean items to rows of the home_first_item layout, showing name, prices, counts,
 * description, a logo loaded by URL and a background chosen from the item's recommend level.
 * getView reuses rows through a ListItemView holder kept in each row's tag and fills every field
 * from the bean at that position. It also strikes through the original fee and hands the logo URL
 * to ImageLoader. GetLevelImg turns the recommend level into a drawable id, and refreshData
 * replaces the list and triggers a redraw.
 */
package com.bribetia.jucigou.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.Homebean;
import com.util.ImageLoader;

import java.util.List;

public class HomeListAdapter extends BaseAdapter
{
	 private LayoutInflater listContainer;
	 private Context context;
	 private List<Homebean> listItems;
	 private ImageLoader asyncImageLoader;
	 private ListView listView;
	 
	 public HomeListAdapter(Context context, List<Homebean> listItems,ListView listView)
     {
        this.context = context;    
        listContainer = LayoutInflater.from(context);   //创建视图容器并设置上下文
        this.listItems=listItems;
        this.listView=listView;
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
	
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
        if (convertView == null) {
            //获取list_item布局文件的视图
            convertView = View.inflate(this.context, R.layout.home_first_item, null);
          
            listItemView = new ListItemView();
            //获取控件对象
            listItemView.productname = (TextView)convertView.findViewById(R.id.name);
            listItemView.original_fee=(TextView)convertView.findViewById(R.id.original_fee);
            listItemView.discount_fee=(TextView)convertView.findViewById(R.id.discount_fee);
            listItemView.clickcount=(TextView)convertView.findViewById(R.id.clickcount);
            listItemView.bookfee=(TextView)convertView.findViewById(R.id.bookfee);
            listItemView.content=(TextView)convertView.findViewById(R.id.content);
            listItemView.bookcount=(TextView)convertView.findViewById(R.id.bookcount);
            listItemView.logo = (ImageView)convertView.findViewById(R.id.imageview1);
            listItemView.recommend=(LinearLayout)convertView.findViewById(R.id.imageview2);
            
            // The holder goes into the tag so a recycled row skips the nine findViewById calls;
            // the else branch depends on this.
            convertView.setTag(listItemView);
            
        }else {
        	listItemView = (ListItemView)convertView.getTag();
        }
        // Every field is set on each call, since a reused row still holds the previous item's
        // values.
        final Homebean bean = listItems.get(position);
        listItemView.productname.setText(bean.getProductname());
        listItemView.discount_fee.setText(bean.getDiscount_fee());
        listItemView.content.setText(bean.getContent());
        listItemView.bookfee.setText(bean.getBookfee());
        listItemView.clickcount.setText(bean.getClickcount());
        listItemView.bookcount.setText(bean.getBookcount());
        listItemView.original_fee.setText(bean.getOriginal_fee());
        // Draws the original price with a line through it; setFlags replaces the paint's flags
        // with this single flag.
        listItemView.original_fee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // GetLevelImg returns 0 for any level other than 1, 2 or 3, and setBackgroundResource(0)
        // removes the background, so a reused row does not keep the previous item's badge.
        listItemView.recommend.setBackgroundResource((int)GetLevelImg(bean.getRecommend()));
        String imgurl=bean.getLogo();
        // The tag is the text after the last slash, e.g. "a/b/c.png" gives "c.png"; with no slash
        // lastIndexOf returns -1 and the whole string is used.
        String imgname=imgurl.substring(imgurl.lastIndexOf("/")+1);
        listItemView.logo.setTag(imgname);
        // Exceptions from the image load are caught and printed, so the row is still returned with
        // its text filled in.
        try {
			asyncImageLoader.DisplayImage(imgurl, listItemView.logo);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return convertView;
	}
	// drawable resource id for the recommend level, 0 if none
	public long GetLevelImg(String level)
    {
    	// The level is parsed as a number before comparing, so "1" and "1.0" both match level 1;
    	// text that is not a number, or null, makes Float.valueOf throw.
    	Float Level= Float.valueOf(level);
        if (Level== 1)
        {
            return R.drawable.icon_price;
        }
        else if (Level== 2)
        {
            return R.drawable.icon_uniquesell;
        }
        else if (Level== 3)
        {
            return R.drawable.icon_limit;
        }
        else
        {
            return 0;
        }        
    }

	/**
	 * Replaces the list reference and calls notifyDataSetChanged so the list rebinds its rows from
	 * the new data.
	 */
	public void refreshData(List<Homebean> listItems) {

        this.listItems = listItems;
        notifyDataSetChanged();
    }
	
	/**
	 * Holder for one row's views, created when the row is inflated and reused with it.
	 */
	static class ListItemView{    //自定义控件集合            
        public TextView  productname;
        public TextView  original_fee;
        public TextView  discount_fee;
        public TextView  clickcount;
        public TextView  bookfee;
        public TextView  content;
        public TextView  bookcount;
        public ImageView logo;
        public LinearLayout recommend;
}
}
