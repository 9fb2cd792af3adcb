/*
 * Binds Hometypebean items to rows of the home_type_item layout with the same fields as the home
 * list: name, prices, counts, description, a logo loaded by URL and a recommend-level background.
 * getView reuses rows through a ListItemView holder kept in each row's tag and refills every field
 * from the bean at that position. GetLevelImg matches the level as a string to pick a drawable id.
 * addItem and clear change the held list in place, while refreshData swaps the list and triggers a
 * redraw.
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
import com.bribetia.jucigou.bean.Hometypebean;
import com.util.ImageLoader;

import java.util.List;

public class HometypeListAdapter extends BaseAdapter
{
	 private LayoutInflater listContainer;
	 private Context context;
	 private List<Hometypebean> listItems;
	 private ImageLoader asyncImageLoader;
	 private ListView listView;
	 
	 public HometypeListAdapter(Context context, List<Hometypebean> listItems,ListView listView)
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
	/**
	 * Appends to the list the adapter holds, which is the same object the caller passed in.
	 * Nothing is notified here, so the new row only appears after refreshData or
	 * notifyDataSetChanged is called.
	 */
	public void addItem(Hometypebean GridItem) {
		listItems.add(GridItem);
	}

	/**
	 * Empties that same list in place, so the caller's list is emptied too; as with addItem, the
	 * view updates only once the adapter is notified.
	 */
	public void clear() {
		this.listItems.clear();
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
        if (convertView == null) {
            //获取list_item布局文件的视图
            convertView = View.inflate(this.context, R.layout.home_type_item, null);
          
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
            
            // The holder is kept in the tag so a recycled row skips the findViewById calls.
            convertView.setTag(listItemView);
            
        }else {
        	listItemView = (ListItemView)convertView.getTag();
        }
        final Hometypebean bean = listItems.get(position);
        listItemView.productname.setText(bean.getProductname());
        listItemView.discount_fee.setText(bean.getDiscount_fee());
        listItemView.content.setText(bean.getContent());
        listItemView.bookfee.setText(bean.getBookfee());
        listItemView.clickcount.setText(bean.getClickcount());
        listItemView.bookcount.setText(bean.getBookcount());
        listItemView.original_fee.setText(bean.getOriginal_fee());
        // Draws the original price struck through; setFlags replaces the paint's flags with this
        // one.
        listItemView.original_fee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // A level outside "1" to "3" yields 0, and setBackgroundResource(0) removes the
        // background, so a reused row drops the previous badge.
        listItemView.recommend.setBackgroundResource((int)GetLevelImg(bean.getRecommend()));
        String imgurl=bean.getLogo();
        // The tag is the text after the last slash, e.g. "a/b/c.png" gives "c.png"; with no slash
        // the whole string is used.
        String imgname=imgurl.substring(imgurl.lastIndexOf("/")+1);
        listItemView.logo.setTag(imgname);
        // Exceptions from the image load are printed and the row is still returned with its text
        // set.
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
	        // Levels are matched as exact strings, so "1.0" or " 1" fall through to 0; a null
	        // level throws on equals.
	        if (level.equals("1"))
	        {
	            return R.drawable.icon_price;
	        }
	        else if (level.equals("2"))
	        {
	            return R.drawable.icon_uniquesell;
	        }
	        else if (level.equals("3"))
	        {
	            return R.drawable.icon_limit;
	        }
	        else
	        {
	            return 0;
	        }        
	    }
	 /**
	  * Replaces the list reference and calls notifyDataSetChanged so the list rebinds from the new
	  * data.
	  */
	 public void refreshData(List<Hometypebean> listItems) {

	        this.listItems = listItems;
	        notifyDataSetChanged();
	    }


	/**
	 * Holder for one row's views, created at inflation and reused with the row.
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
