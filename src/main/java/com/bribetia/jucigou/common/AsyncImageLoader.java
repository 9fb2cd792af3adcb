package com.bribetia.jucigou.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片. Loaded bitmaps stay in one cache shared by all instances.
 */
public class AsyncImageLoader {

	private static Map<String, SoftReference<Bitmap>> imageCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/**
	 * Returns the image at once when it is cached. Otherwise returns null, loads it on a worker
	 * thread and calls back on the UI thread with the drawable (null when loading failed) and the
	 * file name after the last "/" of the URL, the tag the adapters give their views. A null or
	 * empty URL returns null with no callback.
	 */
	public Drawable loadDrawable(final Context context, final String imageUrl,
			final ImageCallback imageCallback) {
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
		if (softReference != null && softReference.get() != null) {
			return new BitmapDrawable(context.getResources(), softReference.get());
		}
		final String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(imageUrl).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				}
				final Drawable drawable = bitmap == null ? null
						: new BitmapDrawable(context.getResources(), bitmap);
				handler.post(new Runnable() {
					public void run() {
						imageCallback.imageLoaded(drawable, fileName);
					}
				});
			}
		}.start();
		return null;
	}

	// 回调接口
	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String fileName);
	}
}
