/*
 * Adapter for a product's images, showing the product name, the image name and a thumbnail in
 * productimalist_item rows. getView reuses rows through a ListItemView cached in each tag, refills
 * the two texts and passes the image URL to ImageLoader.DisplayImage. refreshData swaps the list
 * and redraws.
 */
package com.bribetia.jucigou.shopAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.jucigou.R;
import com.bribetia.jucigou.shopbean.Productimabean;
import com.util.ImageLoader;

import java.util.List;

public class ProductimaListAdapter extends BaseAdapter {
	private Context context;// 运行上下文

	/**
	 * getCount and getItem call this list directly, so it must be non-null while the adapter is
	 * attached.
	 */
	private List<Productimabean> listItems;// 列表数据源

	private LayoutInflater listContainer;// 视图容器

	private ListView listView;// 上下文的ListView

	private ImageLoader asyncImageLoader;

	public ProductimaListAdapter(Context context,
			List<Productimabean> ProductimabeanList,
			ListView ProductimabeanListview) {
		this.context = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下
		listView = ProductimabeanListview;
		listItems = ProductimabeanList;
		asyncImageLoader = new ImageLoader(context);

	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	/**
	 * Every row returns id 0; only the position separates rows.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * ListView Item设置
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;

		// Inflation and the findViewById lookups happen only when no recycled row is given; the
		// found views are then stored in the tag.
		if (convertView == null) {

			convertView = listContainer.inflate(R.layout.productimalist_item,
					null);

			listItemView = new ListItemView();

			listItemView.productname = (TextView) convertView
					.findViewById(R.id.ItemTitle);

			listItemView.image = (ImageView) convertView
					.findViewById(R.id.ItemImage);

			listItemView.imagename = (TextView) convertView
					.findViewById(R.id.ItemText);

			convertView.setTag(listItemView);

		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		Productimabean Productimabean = listItems.get(position);

		listItemView.productname.setText(Productimabean.getProductname());
		listItemView.imagename.setText(Productimabean.getImagename());
		// 设置缩略图(防止加载错位)
		String imgurl = Productimabean.getImageurl();
		// The tag keeps only the part after the last '/', so "a/b/c.png" gives "c.png", and a URL
		// with no '/' is kept whole. getImageurl must be non-null, because this runs before the
		// try block.
		String tag = imgurl.substring(imgurl.lastIndexOf("/") + 1);
		listItemView.image.setTag(tag);

		try {
			asyncImageLoader.DisplayImage(imgurl,listItemView.image);
		} catch (Exception e) {
			// Image loading errors are printed and the row is still returned with its text set.
			e.printStackTrace();
			System.out.println(e);
		}

		return convertView;
	}

	static class ListItemView { // 自定义控件集合

		public TextView productname;
		public ImageView image;
		public TextView imagename;

	}

	public void refreshData(List<Productimabean> listItems) {

		// The adapter adopts the caller's list by reference, so the caller and the adapter share
		// it from then on.
		this.listItems = listItems;

		notifyDataSetChanged();
	}
}
