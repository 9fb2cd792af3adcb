/*
 * Binds a list of grid beans to grid cells, each showing a type name as text and a picture as the
 * background of a LinearLayout. getView reuses cells through a holder kept in the view's tag and
 * sets the name. It then tags the picture container with the last path segment of the picture URL,
 * so that the asynchronous loader's callback can later find a matching container on the grid with
 * findViewWithTag. The loader may return a drawable at once; if it does not, a default image is
 * shown until the callback sets the loaded one. refreshData swaps in a new list and asks the grid
 * to redraw.
 */
package com.bribetia.jucigou.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.bean.MyGridViewbean;
import com.bribetia.jucigou.common.AsyncImageLoader;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
	private List<MyGridViewbean> listItems;
	private Context context;
	private LayoutInflater listContainer;
	private AsyncImageLoader asyncImageLoader;
	private GridView gridView;

	public MyGridViewAdapter(Context context,
			List<MyGridViewbean> MyGridViewbeanList,
			GridView MyGridViewbeanListview) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		listItems = MyGridViewbeanList;
		// The grid is kept for the load callback, which searches it by tag instead of holding on
		// to the cell that started the load.
		gridView = MyGridViewbeanListview;
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			// A cell is inflated and its children looked up only when no recycled view is offered;
			// recycled cells get their holder back from the tag.
			convertView = View.inflate(context, R.layout.gridview_item, null);
			listItemView = new ListItemView();
			listItemView.image = (LinearLayout) convertView
					.findViewById(R.id.lv);
			listItemView.typename = (TextView) convertView
					.findViewById(R.id.tv);
			convertView.setTag(listItemView);

		} else {

			listItemView = (ListItemView) convertView.getTag();
		}
		MyGridViewbean MyGridViewbean = listItems.get(position);
		listItemView.typename.setText(MyGridViewbean.getTypename());
		// 给图片容器一个Tag值，方便之后找到该控件,进行图片的加载
		String imgurl = MyGridViewbean.getPic();
		// The tag is the text after the last slash, e.g. "img/a/b.png" gives "b.png". A URL with
		// no slash gives the whole string, because lastIndexOf returns -1 and the substring starts
		// at 0. A null URL gives a null tag and skips the load below.
		String tag = imgurl == null ? null : imgurl.substring(imgurl.lastIndexOf("/") + 1);
		listItemView.image.setTag(tag);
		Drawable drawable =null;
		if(MyGridViewbean.getPic() !=null){
		// 异步加载图片，不阻塞UI线程
		drawable = asyncImageLoader.loadDrawable(context,
				MyGridViewbean.getPic(), new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,String image) {
						// The container is looked up by the string the loader passes back, not
						// taken from this call's holder, so a cell reused for another item with a
						// different tag is not painted. If no visible view carries that tag,
						// nothing is set.
						LinearLayout imageViewByTag = (LinearLayout) gridView
								.findViewWithTag(image);
						if (imageViewByTag != null && imageDrawable!=null) {
							imageViewByTag.setBackgroundDrawable(imageDrawable);
						}
					}
				});
		}
		// A null drawable means there is no URL or the image is not ready yet. The default is set
		// explicitly so a recycled cell never keeps the previous item's picture.
		if (drawable == null) {
			listItemView.image.setBackgroundResource(R.drawable.index_defaultimage);
		} else {
			listItemView.image.setBackgroundDrawable(drawable);
		}
		return convertView;
	}

	static class ListItemView {
		public LinearLayout image;
		public TextView typename;
	}
	
	/**
	 * Replaces the list reference without copying it and triggers a redraw of the grid.
	 */
	public void refreshData(List<MyGridViewbean> mListItems){
		this.listItems = mListItems; 
		this.notifyDataSetChanged();
	}
}
