/*
 * Wraps the shared ImageResource instance. The constructor ignores its context, and DisplayImage
 * passes the view and the URL, in that order.
 */
package com.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows pictures through ImageResource (memory, then file cache, then network).
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	/**
	 * Sets the picture on the view now when it is cached, otherwise once it has loaded.
	 */
	public void DisplayImage(String url, ImageView imageView) {
		ImageResource.instance().getBitmap(imageView, url);
	}
}
